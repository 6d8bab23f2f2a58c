/*
 * Loads an existing live class through the presenter and lets the user change it, then saves it as
 * an update or, in duplicate mode, as a new class. onCreate seeds the course list with the entity
 * id, wires the course and folder pickers, attaches the presenter and asks for the existing
 * session. onExistingSession fills the form and replaces the course list and folder. Picker
 * results come back through onActivityResult and overwrite the same courseIds and folderId that
 * save reads. The presenter reports success through onLiveSessionCreated and failure through
 * onCreateSessionError; the remaining view callbacks do nothing here.
 */
package co.valmera.app.ui.common.renleRel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.support.DateUtils3
import app.valtevex.LiveSessionView
import co.valmera.app.data.model.antmedia.CreateSessionErrorModel
import co.valmera.app.data.model.antmedia.createSessionRM.CreateData
import co.valmera.app.data.model.antmedia.getExistingSession.ExistingData
import co.valmera.app.data.model.renleRel.AssigneeData
import co.valmera.app.data.model.renleRel.CreateLiveSessionResponseModel
import co.valmera.app.data.model.renleRel.LiveDataResponseModel
import co.valmera.app.data.model.renleRel.SessionResponse
import co.valmera.app.databinding.ActivityAgoraRenleRelBinding
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import javax.inject.Inject

/**
 * Edits or duplicates ([PARAM_IS_DUPLICATE]) the live class [PARAM_SOURCE_ID] of the course
 * `PARAM_ENTITY_ID`: its title, start, duration, courses and folder; a save the server takes
 * returns RESULT_OK.
 */
class AgoraRenleRelActivity : BaseActivity(), LiveSessionView {

    @Inject
    lateinit var presenter: RenleRelMvpPresenter<LiveSessionView>

    lateinit var binding: ActivityAgoraRenleRelBinding
    /**
     * These ids are sent with the save and handed to both pickers. The list starts as just the
     * entity's course and is replaced whole by the existing session or by the course picker.
     */
    private var courseIds = arrayListOf<Int>()
    /**
     * Null until the existing session or the folder picker supplies a folder. It is sent as it
     * stands, so null goes out as JSON null.
     */
    private var folderId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityAgoraRenleRelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Seeded before the session loads so the pickers have a course to start from. A missing
        // extra puts -1 in the list.
        courseIds.add(intent.getIntExtra("PARAM_ENTITY_ID", -1))
        binding.btnCourses.setOnClickListener { startActivityForResult(CoursePickerActivity.newIntent(this, courseIds), REQ_COURSES) }
        // The folder picker receives the courses as they stand at the moment of the tap, together
        // with the current folder.
        binding.btnFolder.setOnClickListener { startActivityForResult(GlobalFolderPickerActivity.newIntent(this, courseIds, folderId), REQ_FOLDER) }
        binding.btnSave.setOnClickListener { save() }
        presenter.attachView(this)
        // The source id arrives as a String and is parsed; a missing or non-numeric id becomes
        // null. PARAM_IS_AGORA was put as a nullable Int, so it is read back as a Serializable and
        // cast, giving null when it is absent.
        presenter.getExistingSession(intent.getStringExtra(PARAM_SOURCE_ID)?.toIntOrNull(), intent.getSerializableExtra(PARAM_IS_AGORA) as Int?)
    }

    private fun save() {
        val body = JsonObject().apply {
            addProperty("title", binding.etTitle.text.toString())
            // The start field's text is parsed with DateUtils3.parseDate. onExistingSession fills
            // that field using DateUtils3.formatDate.
            addProperty("startTime", DateUtils3.parseDate(binding.etStart.text.toString()))
            // A duration that is not a whole number is sent as null. For example, "45" goes as 45,
            // but "45 min" goes as null.
            addProperty("duration", binding.etDuration.text.toString().toIntOrNull())
            add("courseIds", JsonArray().apply { courseIds.forEach { add(it) } })
            addProperty("folderId", folderId)
        }
        // A duplicate is created without a session id. An edit adds sessionId to the same body and
        // sends an update; sessionId is the source id parsed to an Int, or null if it is not
        // numeric.
        if (intent.getBooleanExtra(PARAM_IS_DUPLICATE, false)) presenter.createLiveSession(body)
        else presenter.updateLiveSession(body.apply { addProperty("sessionId", intent.getStringExtra(PARAM_SOURCE_ID)?.toIntOrNull()) })
    }

    private fun showCourses(ids: ArrayList<Int>, titles: List<String?>) {
        // Replaces the list object rather than its contents, so the next picker launch receives
        // the new ids.
        courseIds = ids
        binding.tvCourses.text = titles.joinToString(", ")
    }

    override fun onExistingSession(existingData: ExistingData) {
        binding.etTitle.setText(existingData.title)
        binding.etStart.setText(existingData.scheduleTime?.let { DateUtils3.formatDate(it.toLong()) })
        binding.etDuration.setText(existingData.duration?.toString())
        // The ids skip courses with a null id, while the titles keep every course.
        existingData.courses?.let { courses -> showCourses(ArrayList(courses.mapNotNull { it.id }), courses.map { it.title }) }
        folderId = existingData.folderId
        binding.tvFolder.text = existingData.folderName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or one that returns no data, leaves the form unchanged.
        if (resultCode != RESULT_OK || data == null) return
        if (requestCode == REQ_COURSES) {
            // The !! relies on CoursePickerActivity putting both lists whenever it returns
            // RESULT_OK.
            showCourses(data.getIntegerArrayListExtra(CoursePickerActivity.PARAM_COURSE_IDS)!!, data.getStringArrayListExtra(CoursePickerActivity.PARAM_COURSE_TITLES)!!)
        } else if (requestCode == REQ_FOLDER) {
            // A result without a folder id sets folderId to 0.
            folderId = data.getIntExtra(GlobalFolderPickerActivity.PARAM_FOLDER_ID, 0)
            binding.tvFolder.text = data.getStringExtra(GlobalFolderPickerActivity.PARAM_FOLDER_NAME)
        }
    }

    override fun onLiveSessionCreated(sessionResponse: CreateLiveSessionResponseModel) {
        // RESULT_OK tells the caller the save went through, and the screen closes without any
        // further message.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The form stays open, so the user can correct it and save again. A null message shows empty
     * dialog text.
     */
    override fun onCreateSessionError(response: CreateSessionErrorModel) = showDialog(response.message.orEmpty())

    override fun showProgress2() = showProgress()

    override fun hideProgress3() = hideProgress()

    /**
     * These LiveSessionView callbacks are not used by this screen.
     */
    override fun onSessionResponse(sessionResponse: SessionResponse) {}

    override fun onCreateSessionSuccess(createData: CreateData) {}

    override fun onLiveDataLoaded(body: LiveDataResponseModel) {}

    override fun showAssignees(assigneeList: ArrayList<AssigneeData>) {}

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_SOURCE_TYPE = "PARAM_SOURCE_TYPE"
        const val PARAM_SOURCE_ID = "PARAM_SOURCE_ID"
        const val PARAM_IS_AGORA = "PARAM_IS_AGORA"
        const val PARAM_SESSION_ID = "PARAM_SESSION_ID"
        const val PARAM_IS_DUPLICATE = "PARAM_IS_DUPLICATE"
        const val PARAM_IS_FROM_NOTIFICATION = "PARAM_IS_FROM_NOTIFICATION"
        /**
         * These request codes tell the two pickers' results apart in onActivityResult.
         */
        private const val REQ_COURSES = 1
        private const val REQ_FOLDER = 2

        fun createIntent(context: Context, sourceType: String, sourceId: String?, isAgora: Int?, sessionId: String? = null, isDuplicate: Boolean = false, isFromNotification: Boolean = false): Intent =
            Intent(context, AgoraRenleRelActivity::class.java)
                .putExtra(PARAM_SOURCE_TYPE, sourceType)
                .putExtra(PARAM_SOURCE_ID, sourceId)
                .putExtra(PARAM_IS_AGORA, isAgora)
                .putExtra(PARAM_SESSION_ID, sessionId)
                .putExtra(PARAM_IS_DUPLICATE, isDuplicate)
                .putExtra(PARAM_IS_FROM_NOTIFICATION, isFromNotification)
    }
}
