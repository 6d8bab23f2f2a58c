package co.valmera.app.ui.common.videostore.batchdetail.overview

import co.valmera.app.ui.common.videostore.batchdetail.openCourseScreen
import testsupport.settleMainLooper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.overview.CouponsModel
import org.robolectric.shadows.ShadowDialog
import app.support.CardTypes
import co.valmera.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

/** The course screen's overview tab against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class OverviewTabTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    private fun settle() = settleMainLooper()

    private fun openOverview(token: String, courseId: Int, type: CardTypes.UserType): OnlineOverviewFragment =
        openCourseScreen(api, token, courseId, type).supportFragmentManager.fragments.filterIsInstance<OnlineOverviewFragment>().single()

    private fun OnlineOverviewFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun overviewShowsTheCourseAndRefreshes() {
        val overview = openOverview("student-token", 3, CardTypes.UserType.STUDENT)
        assertEquals("Algebra Basics", overview.text(R.id.courseTitle))
        api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 3 }.addProperty("title", "Algebra Basics II")
        overview.refreshOverview()
        settle()
        assertEquals("Algebra Basics II", overview.text(R.id.courseTitle))
    }

    private fun shownMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun coupon(code: String) = CouponsModel().apply { coupon = CouponsModel.Coupon().also { it.code = code } }

    @Test
    fun couponAppliesAndAnInvalidOneShowsTheServersMessage() {
        val overview = openOverview("student-token", 3, CardTypes.UserType.STUDENT)
        overview.onCouponApplied(coupon("WELCOME10"))
        settle()
        assertEquals("Coupon successfully applied", shownMessage())
        val course = api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 3 }
        assertEquals("WELCOME10", course.getAsJsonObject("appliedCoupons").get("101").asString)

        overview.onCouponApplied(coupon("BOGUS"))
        settle()
        assertEquals("BOGUS is not a valid coupon for this course", shownMessage())
    }

    @Test
    fun choosingAValidityShowsItsNewPrice() {
        val overview = openOverview("student-token", 3, CardTypes.UserType.STUDENT)
        val validities = overview.requireView().findViewById<RecyclerView>(R.id.rvMultipleValidity)
        val options = validities.adapter as MultipleValidityAdapter
        options.setSelectedPosition(0)
        overview.onValiditySelected(0)
        settle()
        val rows = options.onCreateViewHolder(validities, 0).also { options.onBindViewHolder(it, 0) }.rows
        val prices = rows.adapter as CouponAdapter
        val total = prices.onCreateViewHolder(rows, 0).also { prices.onBindViewHolder(it, prices.itemCount - 1) }
        assertEquals("₹899.10", total.value.text.toString())
    }

    @Test
    fun likingTheCourseRecordsItAndOffersUnlike() {
        val overview = openOverview("student-token", 3, CardTypes.UserType.STUDENT)
        assertEquals("Like course", overview.text(R.id.tvLike))
        overview.requireView().findViewById<android.view.View>(R.id.llLike).performClick()
        settle()
        assertEquals("Unlike course", overview.text(R.id.tvLike))
        val course = api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 3 }
        assertEquals(101, course.getAsJsonArray("likedBy").single().asInt)
    }

    @Test
    fun openingAContentStartsTheContentScreen() {
        val overview = openOverview("student-token", 3, CardTypes.UserType.STUDENT)
        overview.openContentDetail(co.valmera.app.data.model.videostore.content.ContentBaseModel().apply { id = 3; name = "Algebra worksheet" })
        val started = shadowOf(overview.requireActivity()).nextStartedActivityForResult
        assertEquals(co.valmera.app.ui.common.videostore.batchdetail.ContentActivity::class.java.name, started.intent.component!!.className)
        assertEquals(3, started.intent.getIntExtra("PARAM_COURSE_ID", -1))
    }

    @Test
    fun aVideoDownloadsOfflineAndItsCancelIsConfirmed() {
        val overview = openOverview("student-token", 3, CardTypes.UserType.STUDENT)
        shadowOf(overview.requireActivity().application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, *listOf("IMAGES", "VIDEO", "AUDIO").map { "android.permission.READ_MEDIA_$it" }.toTypedArray())
        val video = co.valmera.app.data.model.videostore.content.ContentBaseModel().apply { id = 7; name = "Lesson 1"; url = "https://cdn.example/7.m3u8" }
        overview.onDownloadClick(video, false)
        assertEquals(2, overview.presenter.getDownloadState("7"))
        overview.onDownloadClick(video, true)
        settle()
        val dialog = overview.childFragmentManager.findFragmentByTag("DD") as co.valmera.app.ui.common.utils.dialogs.CommonMessageDialog
        assertEquals("Are you sure wanna cancel offline download", dialog.requireView().findViewById<TextView>(R.id.tv_message).text.toString())
        dialog.requireView().findViewById<android.view.View>(R.id.btn_right).performClick()
        settle()
        assertEquals(null, overview.childFragmentManager.findFragmentByTag("DD"))
    }

    @Test
    fun aTutorDeletesALiveClassFromItsCard() {
        val overview = openOverview("tutor-token", 3, CardTypes.UserType.TUTOR)
        val pager = overview.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        val card = pager.adapter!!.instantiateItem(pager, 0) as android.view.View
        assertEquals("Algebra doubt session", card.findViewById<TextView>(R.id.tv_upcoming_live_title).text.toString())
        card.findViewById<android.view.View>(R.id.iv_upcoming_menu).performClick()
        (ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_option_3)).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        val course = api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 3 }
        assertEquals(0, course.getAsJsonArray("liveClasses").size())
    }

    @Test
    fun buyingPlacesAnOrderThatStaysUnpaid() {
        val overview = openOverview("student-token", 1, CardTypes.UserType.STUDENT)
        overview.requireView().findViewById<android.view.View>(R.id.purchaseButton).performClick()
        settle()
        val order = api.state.getAsJsonArray("orders").single().asJsonObject
        assertEquals(1, order.get("courseId").asInt)
        assertEquals("unpaid", order.get("status").asString)
        assertEquals(false, overview.requireActivity().isFinishing)
    }

    private fun OnlineOverviewFragment.tap(id: Int) = requireView().findViewById<android.view.View>(id).performClick()

    private fun sheetText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun theOwnerPublishesTheCourseAndTheOverviewShowsItPublished() {
        val overview = openOverview("tutor-token", 1, CardTypes.UserType.TUTOR)
        assertEquals("Publish course", overview.text(R.id.purchaseButton))
        overview.tap(R.id.purchaseButton)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_right).performClick()
        settle()
        assertEquals(1, api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 1 }.get("isPublished").asInt)
        assertEquals(android.view.View.GONE, overview.requireView().findViewById<android.view.View>(R.id.buttonPurchaseOverview).visibility)
    }

    @Test
    fun aTutorImportsASharedCourseOnceTheTermsAreAgreedThenSeesItsPricingSheets() {
        val overview = openOverview("tutor-token", 2, CardTypes.UserType.TUTOR)
        assertEquals("Add to my course", overview.text(R.id.purchaseButton))
        overview.tap(R.id.purchaseButton)
        assertEquals("Agree terms conditions", shownMessage())
        overview.tap(R.id.tncCheckbox)
        overview.tap(R.id.purchaseButton)
        settle()
        val course = api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 2 }
        assertEquals(201, course.getAsJsonArray("importedBy").single().asInt)
        assertEquals("Set selling price", overview.text(R.id.purchaseButton))
        overview.tap(R.id.purchaseButton)
        assertEquals("30%", sheetText(R.id.tv_discount))
        overview.tap(R.id.tvPricingBreakup)
        assertEquals("₹300", sheetText(R.id.tv_your_share))
    }

    @Test
    fun permissionsFacultiesAndRecommendOpenTheirScreens() {
        val overview = openOverview("tutor-token", 2, CardTypes.UserType.TUTOR)
        val screens = shadowOf(overview.requireActivity())
        assertEquals("View permissions", overview.text(R.id.btnEditOverviewPermissions))
        overview.tap(R.id.btnEditOverviewPermissions)
        val permissions = screens.nextStartedActivity
        assertEquals(listOf("Sell at or above the minimum price", "Add your own videos"), permissions.getStringArrayListExtra("PARAM_PERMISSIONS"))
        assertEquals(0, permissions.getIntExtra("PARAM_IS_EDITABLE", -1))
        overview.tap(R.id.tvViewFaculties)
        assertEquals(2, screens.nextStartedActivity.getIntExtra("param_course_id", -1))
        overview.tap(R.id.shareButtonLayout)
        val recommend = screens.nextStartedActivity
        assertEquals(co.valmera.app.ui.common.videostore.recommendCourse.RecommendCourseActivity::class.java.name, recommend.component!!.className)
        assertEquals("Chemistry Crash Course", recommend.getStringExtra("PARAM_COURSE_NAME"))
    }
}
