/*
 * Builds a form in code with two text fields filled from the intent's extras and a save button,
 * and hands the edited values to the injected presenter. The presenter is attached in onCreate and
 * detached in onDestroy. Its onBatchUpdated callback shows a toast, reports RESULT_OK to the
 * caller and closes the screen. newIntent builds the launching intent with the two extras this
 * screen reads.
 */
package co.valmera.app.ui.tutor.createbatch.batchupdate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import batchupdate.UpdateBatchMvpPresenter
import batchupdate.UpdateBatchMvpView
import co.valmera.app.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/** Edits a batch's name and code. */
class UpdateBatchActivity : BaseActivity(), UpdateBatchMvpView {

    @Inject
    lateinit var presenter: UpdateBatchMvpPresenter<UpdateBatchMvpView>

    lateinit var name: EditText
    lateinit var code: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        val form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // setText with a missing extra's null leaves the field empty.
        name = EditText(this).apply { setHint(R.string.batch_name); setText(intent.getStringExtra(PARAM_BATCH_NAME)) }.also { form.addView(it) }
        code = EditText(this).apply { setHint(R.string.batch_code); setText(intent.getStringExtra(PARAM_BATCH_CODE)) }.also { form.addView(it) }
        Button(this).apply { setText(R.string.save); setOnClickListener { save() } }.also { form.addView(it) }
        setContentView(form)
        title = getString(R.string.edit_info)
        presenter.attachView(this)
    }

    /**
     * The batch is identified by the code from the launching intent, while the typed code goes
     * into the model, so the code itself can be changed. A null extra is passed on as it is.
     */
    fun save() = presenter.updateBatch(intent.getStringExtra(PARAM_BATCH_CODE), BatchBaseModel().apply {
        name = this@UpdateBatchActivity.name.text.toString()
        batchCode = code.text.toString()
    })

    override fun onBatchUpdated(fullBatchObj: BatchBaseModel) {
        showToast(getString(R.string.batch_updated))
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_BATCH_NAME = "PARAM_BATCH_NAME"

        @JvmStatic
        fun newIntent(context: Context, batchCode: String?, batchName: String?): Intent =
            Intent(context, UpdateBatchActivity::class.java).putExtra(PARAM_BATCH_CODE, batchCode).putExtra(PARAM_BATCH_NAME, batchName)
    }
}
