/*
 * Hosts a single ContentFragment chosen from the intent extras and answers that fragment's
 * ContentActionListener calls. Purchase state here comes only from the price extra: a missing or
 * non-positive price counts as bought. Opening further content starts another instance of this
 * screen for result through contentIntent, so folders nest screen by screen.
 */
package co.valmera.app.ui.common.videostore.batchdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsTracker
import app.support.CardTypes
import app.videostore.content.ContentActionListener
import co.valmera.app.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentFragment

/**
 * A course's content on its own screen: a folder's list (PARAM_FOLDER_ID, PARAM_IS_FREE_CONTENT)
 * or one content's detail (PARAM_IS_DETAIL_VIEW with PARAM_CONTENT_MODEL). PARAM_AMOUNT is the
 * course's price in paise, which the content list shows on its buy button.
 */
class ContentActivity : BaseActivity(), ContentActionListener {

    /**
     * Read from the intent on every access; -1 when the extra is missing.
     */
    val courseId: Int get() = intent.getIntExtra(PARAM_COURSE_ID, -1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_content)
        observeBaseViewModel()
        // PARAM_TITLE, set by contentIntent, wins over the course name an opener may pass.
        title = intent.getStringExtra("PARAM_TITLE") ?: intent.getCharSequenceExtra("PARAM_COURSE_NAME")?.toString()
        // On recreation the fragment manager restores the fragment itself; replacing again would
        // build a second one.
        if (savedInstanceState == null) {
            val model = intent.getSerializableExtra(PARAM_CONTENT_MODEL) as? ContentBaseModel
            // The detail view needs both the flag and a model that casts to ContentBaseModel;
            // failing either, the folder list is shown, with -1 for a missing folder id or
            // free-content flag.
            val fragment = if (intent.getBooleanExtra(PARAM_IS_DETAIL_VIEW, false) && model != null) ContentFragment.createDetail(courseId, model)
            else ContentFragment.create(intent.getIntExtra(PARAM_FOLDER_ID, -1), courseId, intent.getIntExtra(PARAM_IS_FREE_CONTENT, -1))
            supportFragmentManager.beginTransaction().replace(R.id.content_container, fragment).commit()
        }
    }

    override fun openContent(pos: Int, item: ContentBaseModel, itemId: Long, documentId: String) =
        startActivityForResult(contentIntent(this, pos, item, itemId), REQUEST_CONTENT)

    override fun postCourseEvent(id: Int, itemId: Long, contentType: Int, documentId: String) =
        logContentEvent(this, id, contentType, documentId)

    /**
     * Example: a price of 0 or no price extra counts as bought; 49900 does not.
     */
    override fun isPurchased(): Boolean = (getDownloadId() ?: 0L) <= 0L

    /** The course's price in paise, as the opener passed it. */
    override fun getDownloadId(): Long? = (intent.extras?.get(PARAM_AMOUNT) as? Number)?.toLong()

    override fun isContentAvailable(): Boolean = isPurchased()

    override fun showPurchaseSuccess() {
        // RESULT_OK lets the screen that started this one for result learn of the purchase.
        setResult(Activity.RESULT_OK)
        showToast(getString(R.string.course_purchased))
    }

    override fun isLoading(): Boolean = isProcessing()

    override fun showDownloadError() = showToast(getString(R.string.sampling_not_enabled))

    override fun refreshContent() {
        // Asks every ContentFragment attached to this activity, the one shown here included, to
        // unlock its free content.
        supportFragmentManager.fragments.filterIsInstance<ContentFragment>().forEach { it.unlockFreeContent() }
    }

    override fun updateContentState(id: String, isEnabled: Boolean) = AnalyticsTracker.logEvent(id, mapOf("course_id" to courseId), this)

    override fun updateDownloadState(id: String, isEnabled: Boolean) = AnalyticsTracker.logEvent(id, mapOf("course_id" to courseId), this)

    companion object {
        const val PARAM_IS_DETAIL_VIEW = "PARAM_IS_DETAIL_VIEW"
        const val PARAM_AMOUNT = "PARAM_AMOUNT"
        const val PARAM_CONTENT_MODEL = "PARAM_CONTENT_MODEL"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        const val PARAM_IS_FREE_CONTENT = "PARAM_IS_FREE_CONTENT"
        // Request code both hosts use when starting this screen from contentIntent.
        const val REQUEST_CONTENT = 6008

        /** A folder opens its list, any other content its detail, both in this screen. */
        fun contentIntent(context: Context, courseId: Int, item: ContentBaseModel, amount: Long): Intent {
            val intent = Intent(context, ContentActivity::class.java)
                .putExtra(PARAM_COURSE_ID, courseId)
                .putExtra(PARAM_AMOUNT, amount)
                .putExtra("PARAM_TITLE", item.name)
            // Example: a folder item gets only PARAM_FOLDER_ID and so opens a list; any other type
            // gets the detail flag and the whole model.
            return if (item.type == CardTypes.ContentType.FOLDER.value) intent.putExtra(PARAM_FOLDER_ID, item.id)
            else intent.putExtra(PARAM_IS_DETAIL_VIEW, true).putExtra(PARAM_CONTENT_MODEL, item)
        }

        // Logs one course_content_view event with the content id, course id and content name.
        fun logContentEvent(context: Context, id: Int, courseId: Int, name: String) =
            AnalyticsTracker.logEvent("course_content_view", mapOf("content_id" to id, "course_id" to courseId, "content_name" to name), context)
    }
}
