/*
 * Lets the user set how many times a test may be attempted and its start and end time, then saves
 * them for that test. The test arrives in PARAM_TEST, and its stored values seed the fields. The
 * attempts and time bottom sheets report choices back through callbacks, which update the fields
 * and redraw the labels, and Save posts the values. After a successful save the save sheet is
 * shown, and only its dismissal sets RESULT_OK and closes the screen.
 */
package co.valmera.app.ui.common.freeresources.freetest.addtests

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.support.DateUtils3
import callback.FreeTestBottomSheetCallback
import co.valmera.app.R
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.databinding.ActivityImportTestTimelineBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.freeresources.freetest.bottomsheets.FreeTestSaveBottomSheet
import co.valmera.app.ui.common.freeresources.freetest.bottomsheets.FreeTestStudentAttemptsBottomSheet
import co.valmera.app.ui.common.freeresources.freetest.bottomsheets.FreeTestStudentTimeBottomSheet
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

/** A free test's settings (attempts, start and end time), saved through `diy/shared-test/update/{id}`; RESULT_OK once saved. */
class ImportTestTimelineActivity : BaseActivity(), FreeTestBottomSheetCallback, FreeTestSaveBottomSheet.Callback {

    private lateinit var binding: ActivityImportTestTimelineBinding
    private val disposables = CompositeDisposable()
    private var test: TestFolderListItem? = null
    private var isEdit = false
    /**
     * Holds either a number as text or the unlimited label; save turns anything that isn't a
     * number into -1.
     */
    private var attempts = ""
    private var startText: String? = null
    /**
     * -1 means no start time; startText is then null and the label shows anytime. The end pair
     * follows the same rule.
     */
    private var startMillis = -1L
    private var endText: String? = null
    private var endMillis = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityImportTestTimelineBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        test = intent.getSerializableExtra(PARAM_TEST) as? TestFolderListItem
        isEdit = intent.getBooleanExtra(PARAM_EDIT, false)
        // A stored count of 0 or less, or none at all, shows as unlimited; a count of 3 shows as
        // "3".
        attempts = test?.noOfAttempts?.takeIf { it > 0 }?.toString() ?: getString(R.string.unlimited)
        test?.epochStartTime?.let { startMillis = it; startText = DateUtils3.formatDate(it) }
        test?.epochEndTime?.let { endMillis = it; endText = DateUtils3.formatDate(it) }
        binding.tvTestName.text = test?.name
        binding.tvAttempts.setOnClickListener {
            FreeTestStudentAttemptsBottomSheet(this, attempts).show(supportFragmentManager, "FreeTestStudentAttemptsBottomSheet")
        }
        // Both time rows open the same sheet, which receives the current texts of both ends.
        val timeSheet = View.OnClickListener { FreeTestStudentTimeBottomSheet(this, startText, endText).show(supportFragmentManager, "FreeTestStudentTimeBottomSheet") }
        binding.tvStartTime.setOnClickListener(timeSheet)
        binding.tvEndTime.setOnClickListener(timeSheet)
        binding.btnSave.setOnClickListener { save() }
        showSettings()
    }

    private fun showSettings() {
        binding.tvAttempts.text = getString(R.string.attempts_x, attempts)
        binding.tvStartTime.text = getString(R.string.start_time_x, startText ?: getString(R.string.anytime))
        binding.tvEndTime.text = getString(R.string.end_time_x, endText ?: getString(R.string.anytime))
    }

    override fun onAttemptsSelected(attempts: String) {
        this.attempts = attempts
        showSettings()
    }

    override fun onStartTimeSelected(text: String, millis: Long) {
        // A millis of -1 clears the time, so the label falls back to anytime.
        startText = if (millis == -1L) null else text
        startMillis = millis
        showSettings()
    }

    override fun onEndTimeSelected(text: String, millis: Long) {
        endText = if (millis == -1L) null else text
        endMillis = millis
        showSettings()
    }

    private fun save() {
        val body = JsonObject().apply {
            // -1 is unlimited attempts and an unset time, as the share dialog reads them.
            addProperty("noOfAttempts", attempts.toIntOrNull() ?: -1)
            addProperty("epochStartTime", startMillis)
            addProperty("epochEndTime", endMillis)
        }
        // The loader is hidden again in both the success branch and the error branch.
        baseViewModel.showLoading(true)
        disposables.add(
            dataManager.updateSharedTest(dataManager.getAccessToken(), test?.id, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    baseViewModel.showLoading(false)
                    FreeTestSaveBottomSheet(this, isEdit).show(supportFragmentManager, "FreeTestSaveBottomSheet")
                }, {
                    baseViewModel.showLoading(false)
                    // Prefers the server's message from a RetrofitException, and otherwise uses
                    // the throwable's own message.
                    baseViewModel.showToast((it as? RetrofitException)?.errorMessage ?: it.message)
                })
        )
    }

    /**
     * RESULT_OK is set only here, after the save sheet closes, not when the call succeeds.
     */
    override fun onSaveSheetDismissed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        // Disposes the save call if the screen goes away first, so its callbacks don't run on a
        // destroyed screen.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val PARAM_TEST = "param_test_folder_list_item"
        const val PARAM_EDIT = "param_test_edit_type"
    }
}
