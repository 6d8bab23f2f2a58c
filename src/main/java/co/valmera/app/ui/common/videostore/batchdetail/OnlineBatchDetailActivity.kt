/*
 * Shows a course in tabs, one page per title in the course_tabs array, and is the listener that
 * the overview, content and updates pages call back into. The overview page feeds this activity
 * its metadata, price, coupon, redeem id and address through setters. Buy requests from the
 * overview or from the content tab's buy sheet then send that state to createCourseOrder. The
 * metadata answers isPurchased and the live tab's edit flag. Network calls run on the io
 * scheduler, report back on the main thread and are disposed in onDestroy.
 */
package co.valmera.app.ui.common.videostore.batchdetail

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.databinding.ActivityOnlineBatchDetailBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.OnlineOverviewFragment
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentFragment
import app.videostore.content.ContentActionListener
import app.analytics.AnalyticsTracker
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.videostore.batchdetail.courseupdates.CourseUpdatesFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import overviewcontract.OnlineOverviewFragmentListener
import app.support.CardTypes
import co.valmera.app.ui.common.liveStream.LiveStreamContentFragment

/** The course screen: a course's overview, content, updates and live tabs. */
class OnlineBatchDetailActivity : BaseActivity(), CourseUpdatesFragment.FragmentListener, ContentActionListener, OnlineOverviewFragmentListener {

    lateinit var binding: ActivityOnlineBatchDetailBinding

    /** The course: [PARAM_COURSE_ID], or the course deeplink's first parameter. */
    val courseId: Int by lazy {
        intent.getIntExtra("PARAM_COURSE_ID", 0).takeIf { it != 0 }
            ?: Gson().fromJson(intent.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)?.paramOne?.toIntOrNull() ?: 0
    }
    val courseName: String? get() = intent.getStringExtra("PARAM_COURSE_NAME")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityOnlineBatchDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        courseName?.let { title = it }
        // The tab count follows this array; positions from 3 on all make the live page in
        // tabFragment.
        val titles = resources.getStringArray(R.array.course_tabs)
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = titles.size
            override fun createFragment(position: Int) = tabFragment(position)
        }
        // attach links tab titles to pager positions; the pager's adapter must be set before this
        // call.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position -> tab.text = titles[position] }.attach()
    }

    /** The page of each tab: overview, content, updates, live. */
    fun tabFragment(position: Int): Fragment = when (position) {
        // Pages are built when the pager first needs them, so the live branch below reads whatever
        // metadata the overview has reported by then; before that it is null and the edit flag
        // false.
        0 -> OnlineOverviewFragment.newInstance(courseId, false, courseName)

        1 -> ContentFragment.create(-1, courseId)

        2 -> CourseUpdatesFragment.newInstance(courseId, courseName.orEmpty())

        else -> LiveStreamContentFragment.newInstance(courseId, CardTypes.SourceType.COURSE.value, courseName, metadata?.canEditPermissions == 1)
    }

    /** The played position that the updates tab saves with a content's progress: none is kept here. */
    override fun getSeekPosition(): Long = 0L

    override fun onContentProgressSaved(contentId: Int, seekPosition: Long, courseId: Int, contentName: String) {
        // Stored by content id as a string, with the position converted by toInt.
        dataManager.setVideoProgress(contentId.toString(), seekPosition.toInt())
    }

    /** Content opened from the content tab: a folder's list or a content's detail on the content screen. */
    override fun openContent(pos: Int, item: ContentBaseModel, itemId: Long, documentId: String) =
        startActivityForResult(ContentActivity.contentIntent(this, pos, item, itemId), ContentActivity.REQUEST_CONTENT)

    override fun postCourseEvent(id: Int, itemId: Long, contentType: Int, documentId: String) =
        ContentActivity.logContentEvent(this, id, contentType, documentId)

    /** Whether the viewer bought the course, as its overview says. */
    override fun isPurchased(): Boolean = metadata?.isPurchased == 1

    /** The price the content tab's buy sheet asks: the course's payable amount in paise, none once bought. */
    override fun getDownloadId(): Long? = payableAmount.takeUnless { isPurchased() }

    /**
     * Same answer as isPurchased, so before the overview reports metadata it is false.
     */
    override fun isContentAvailable(): Boolean = isPurchased()

    override fun showPurchaseSuccess() = showToast(getString(R.string.course_purchased))

    override fun isLoading(): Boolean = isProcessing()

    override fun showDownloadError() = showToast(getString(R.string.sampling_not_enabled))

    /**
     * FragmentStateAdapter adds its pages to this activity's fragment manager, so the content
     * tab's fragment is found here if it has been created.
     */
    override fun refreshContent() {
        supportFragmentManager.fragments.filterIsInstance<ContentFragment>().forEach { it.unlockFreeContent() }
    }

    /** The content tab's buy sheet ("course_content") starts the same buy as the overview's buy button. */
    override fun updateContentState(id: String, isEnabled: Boolean) {
        AnalyticsTracker.logEvent(id, mapOf("course_id" to courseId), this)
        // Passing false keeps this screen open after the order is created.
        if (id == "course_content") initiatePayment(id, false)
    }

    override fun updateDownloadState(id: String, isEnabled: Boolean) = AnalyticsTracker.logEvent(id, mapOf("course_id" to courseId), this)

    @Inject
    lateinit var dataManager: DataManager

    /** The overview's checkout state: amount in paise, coupon, redeem id, address and a guest's pending action. */
    private var payableAmount = 0L
    private var couponStatus = 0
    private var couponText: String? = null
    private var redeemId: String? = null
    private var addressId: Int? = null
    private var pendingAction: String? = null
    /**
     * Reset to true by initialize and set by the overview through setFirstLoad.
     */
    private var firstLoad = true

    /** Order and publish requests in flight, dropped when the screen is destroyed. */
    private val disposables = CompositeDisposable()

    /** The course's metadata from its overview: its purchase state and what the viewer may manage. */
    private var metadata: GetOverviewModel.MetaData? = null

    override fun openContentTab() {
        // Position 1 is the content page in tabFragment.
        binding.pager.currentItem = 1
    }

    override fun onOverviewButtonClick() {
        binding.pager.currentItem = 0
    }

    override fun publishCourse() {
        val body = JsonObject()
        body.addProperty("courseId", courseId)
        body.addProperty("status", 1)
        // The course id goes with status 1. On success the overview pages reload; on failure the
        // error's message is toasted, empty when it has none.
        disposables.add(dataManager.updateCourseStatus(dataManager.getAccessToken(), body)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ refreshOverview() }, { showToast(it.message ?: "") }))
    }

    override fun openBuyFlow() = initiatePayment("course_overview", false)

    override fun setPendingAction(action: String, isFromDeeplink: Boolean) {
        pendingAction = action
    }

    override fun shareSocialLinks(socialLinks: JsonObject) = showSocialLinks(socialLinks)

    override fun showSocialLinks(socialLinks: JsonObject) {
        // Example: {"a":"b","c":{"d":1}} becomes the lines a: b and c: {"d":1}; primitives lose
        // their JSON quotes, objects and arrays are written as JSON.
        val text = socialLinks.entrySet().joinToString("\n") { "${it.key}: ${if (it.value.isJsonPrimitive) it.value.asString else it.value}" }
        // Sent as plain text through the system chooser, so the user picks the app.
        startActivity(android.content.Intent.createChooser(android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain").putExtra(android.content.Intent.EXTRA_TEXT, text), null))
    }

    override fun onMetadataLoaded(metadata: GetOverviewModel.MetaData, overview: GetOverviewModel.OverViewModel?) {
        // Kept for isPurchased and the live tab's edit flag; the overview's course name, when
        // present, replaces the title from the intent.
        this.metadata = metadata
        overview?.overViewCourseModel?.details?.name?.let { title = it }
    }

    override fun setCourseName(name: String?) {
        name?.let { title = it }
    }

    override fun setPayableAmount(amount: Number) {
        // toLong drops any fraction, e.g. 499.9 becomes 499.
        payableAmount = amount.toLong()
    }

    override fun setRecommendedCourseAvailable(available: Boolean) {}

    override fun setStateOfPurchase(state: String) {}

    override fun sendCourseEvent(event: String, couponLoaded: Boolean) {
        AnalyticsTracker.logEvent(event, hashMapOf<String, Any>("course_id" to courseId, "has_coupon" to couponLoaded), this)
    }

    override fun setCouponState(couponStatus: Int, couponText: String?) {
        this.couponStatus = couponStatus
        this.couponText = couponText
    }

    override fun setCouponDetails(couponStatus: Int, couponText: String?) = setCouponState(couponStatus, couponText)

    override fun setFirstLoad(firstLoad: Boolean) {
        this.firstLoad = firstLoad
    }

    /**
     * Writes the same field as setPayableAmount, so whichever runs last sets the order amount.
     */
    override fun setPurchaseAmount(amount: Long) {
        payableAmount = amount
    }

    override fun setRedeemId(redeemId: String?) {
        this.redeemId = redeemId
    }

    override fun setSelectedAddressId(addressId: Int?) {
        this.addressId = addressId
    }

    override fun logCheckoutEvent(event: String, couponLoaded: Boolean) = sendCourseEvent(event, couponLoaded)

    /** Creates the course's order; the payment gateway (a stand-in here) reports whether it was paid. */
    override fun initiatePayment(source: String, shouldFinish: Boolean) {
        val body = JsonObject()
        body.addProperty("courseId", courseId)
        // The amount sent is whatever setPayableAmount or setPurchaseAmount stored last, or 0 if
        // neither ran.
        body.addProperty("amount", payableAmount)
        // Gson stores a null redeem id or address id as JSON null rather than leaving the key out.
        body.addProperty("redeemId", redeemId)
        body.addProperty("addressId", addressId)
        body.addProperty("source", source)
        disposables.add(dataManager.createCourseOrder(dataManager.getAccessToken(), body)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (shouldFinish) finish() }, { showToast(it.message ?: "") }))
    }

    override fun onDestroy() {
        // Dropping the pending order and publish requests keeps their callbacks from touching a
        // destroyed screen.
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * getPayableAmount and getAmount return the same stored amount.
     */
    override fun getPayableAmount(): Long = payableAmount

    override fun getAmount(): Long = payableAmount

    override fun initialize() {
        firstLoad = true
    }

    override fun refreshOverview() {
        // Reaches the overview page through this activity's fragment manager, where
        // FragmentStateAdapter adds its pages; nothing happens if that page has not been created
        // yet.
        supportFragmentManager.fragments.filterIsInstance<OnlineOverviewFragment>().forEach { it.refreshOverview() }
    }
}
