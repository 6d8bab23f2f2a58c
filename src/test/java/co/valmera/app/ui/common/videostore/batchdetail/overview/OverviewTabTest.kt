/*
 * Checks the course overview tab against the courses, orders and addresses in an ApiStandIn's
 * state, across student and tutor sessions. `openOverview` opens the course screen through
 * `openCourseScreen` and returns its single OnlineOverviewFragment. Tests drive it by tapping
 * views, by calling its public methods (refreshOverview, onCouponApplied, openContentDetail,
 * onDownloadClick), or through the dialogs and sheets it opens. They check the shown text, the
 * JSON it changes in the API state, and the intents it starts. Amounts in orders are in hundredths
 * of a rupee, and the coupon tests' numbers match a 10% reduction.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import co.valmera.app.ui.common.videostore.batchdetail.openCourseScreen
import testsupport.settleMainLooper
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.ValmeraApplication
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

    /**
     * single() fails unless the course screen holds exactly one overview fragment.
     */
    private fun openOverview(token: String, courseId: Int, type: CardTypes.UserType): OnlineOverviewFragment =
        openCourseScreen(api, token, courseId, type).supportFragmentManager.fragments.filterIsInstance<OnlineOverviewFragment>().single()

    private fun OnlineOverviewFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun overviewShowsTheCourseAndRefreshes() {
        val overview = openOverview("student-token", 3, CardTypes.UserType.STUDENT)
        assertEquals("Algebra Basics", overview.text(R.id.courseTitle))
        // Course 3's title is changed and its cardData replaced with one card; the overview shows
        // this only after refreshOverview and a settle.
        api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 3 }.apply {
            addProperty("title", "Algebra Basics II")
            add("cardData", com.google.gson.JsonParser.parseString("[{\"text\": \"Lifetime\", \"subText\": \"access\"}]"))
        }
        overview.refreshOverview()
        settle()
        assertEquals("Algebra Basics II", overview.text(R.id.courseTitle))
        val cards = overview.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvCourseSpecification)
        assertEquals(1, cards.adapter!!.itemCount)
    }

    /**
     * The cast fails if the latest dialog is not an AlertDialog.
     */
    private fun shownMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Only the coupon code is set; it is the input that onCouponApplied receives.
     */
    private fun coupon(code: String) = CouponsModel().apply { coupon = CouponsModel.Coupon().also { it.code = code } }

    @Test
    fun couponAppliesAndAnInvalidOneShowsTheServersMessage() {
        val overview = openOverview("student-token", 3, CardTypes.UserType.STUDENT)
        // onCouponApplied is called directly, without opening the coupon sheet; a valid code is
        // recorded under appliedCoupons["101"].
        overview.onCouponApplied(coupon("WELCOME10"))
        settle()
        assertEquals("Coupon WELCOME10 successfully applied", shownMessage())
        val course = api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 3 }
        assertEquals("WELCOME10", course.getAsJsonObject("appliedCoupons").get("101").asString)

        overview.onCouponApplied(coupon("BOGUS"))
        settle()
        // The invalid-code message is compared word for word with the text the dialog shows.
        assertEquals("BOGUS is not a valid coupon for this course", shownMessage())
    }

    /** Applies WELCOME10 from the coupon sheet that the coupons entry opens. */
    private fun OnlineOverviewFragment.applyFromTheSheet() {
        // The sheet is opened from the couponsAction entry; both lookups below find the same
        // latest dialog.
        tap(R.id.couponsAction)
        settle()
        ShadowDialog.getLatestDialog().findViewById<android.widget.EditText>(R.id.couponCodeStudent).setText("WELCOME10")
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.couponActionStudent).performClick()
        settle()
    }

    @Test
    fun aCouponAppliedFromItsSheetLowersTheOrderAndItsRemoveTakesItOff() {
        val overview = openOverview("student-token", 1, CardTypes.UserType.STUDENT)
        overview.applyFromTheSheet()
        assertEquals("Coupon WELCOME10 successfully applied", shownMessage())
        val course = api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 1 }
        assertEquals("WELCOME10", course.getAsJsonObject("appliedCoupons").get("101").asString)

        // 79900 × 0.9 = 71910, which is shown as ₹719.10.
        assertEquals("Buy now for ₹719.10", overview.text(R.id.btnBuy))
        overview.tap(R.id.purchaseButton)
        settle()
        val order = api.state.getAsJsonArray("orders").single().asJsonObject
        assertEquals(71910, order.get("amount").asInt)
        // An order placed with a coupon carries the redeemId "WELCOME10-1" and stays "unpaid".
        assertEquals("WELCOME10-1", order.get("redeemId").asString)
        assertEquals("unpaid", order.get("status").asString)

        // The checkout's coupon strip offers to remove it.
        overview.tap(R.id.couponsAction)
        settle()
        // The strip on the overview now offers REMOVE; clicking it deletes the student's entry
        // from appliedCoupons and switches it back to APPLY.
        val strip = overview.requireView().findViewById<TextView>(R.id.tvApplyCoupon)
        assertEquals("REMOVE", strip.text.toString())
        strip.performClick()
        settle()
        assertEquals(false, course.getAsJsonObject("appliedCoupons").has("101"))
        assertEquals("APPLY", strip.text.toString())
        overview.tap(R.id.purchaseButton)
        settle()
        // The first order stays in the list, so the order placed after the removal is at index 1,
        // at the full 79900 with an empty redeemId.
        val next = api.state.getAsJsonArray("orders")[1].asJsonObject
        assertEquals(79900, next.get("amount").asInt)
        assertEquals("", next.get("redeemId").asString)

        // So does the coupon sheet.
        overview.applyFromTheSheet()
        // After reapplying from the sheet, the sheet's own action button reads REMOVE and takes
        // the coupon off as well.
        overview.tap(R.id.couponsAction)
        settle()
        val remove = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.couponActionStudent)
        assertEquals("REMOVE", remove.text.toString())
        remove.performClick()
        settle()
        assertEquals(false, course.getAsJsonObject("appliedCoupons").has("101"))
    }

    @Test
    fun choosingAValidityShowsItsNewPrice() {
        val overview = openOverview("student-token", 3, CardTypes.UserType.STUDENT)
        val validities = overview.requireView().findViewById<RecyclerView>(R.id.rvMultipleValidity)
        val options = validities.adapter as MultipleValidityAdapter
        // Advances the main looper's clock by 100 ms so delayed work runs before a validity row is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        validities.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        // A fresh view holder is created and bound for position 0 outside the list, so its nested
        // price rows can be read without a layout pass.
        val rows = options.onCreateViewHolder(validities, 0).also { options.onBindViewHolder(it, 0) }.rows
        val prices = rows.adapter as CouponAdapter
        // The total row is the last item of CouponAdapter, so it is bound at itemCount - 1.
        val total = prices.onCreateViewHolder(rows, 0).also { prices.onBindViewHolder(it, prices.itemCount - 1) }
        assertEquals("₹899.10", total.value.text.toString())
    }

    @Test
    fun theChosenValidityPricesTheOrderWithACouponToo() {
        // Removing the first entry of course 3's studentIds lets this student buy course 3, unlike
        // in anEnrolledStudentIsOfferedNoBuy.
        api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 3 }.getAsJsonArray("studentIds").remove(0)
        val overview = openOverview("student-token", 3, CardTypes.UserType.STUDENT)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        overview.requireView().findViewById<RecyclerView>(R.id.rvMultipleValidity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        overview.tap(R.id.purchaseButton)
        settle()
        // The validity at position 1 prices the order at 149900; with WELCOME10 the next order is
        // 149900 × 0.9 = 134910.
        assertEquals(149900, api.state.getAsJsonArray("orders")[0].asJsonObject.get("amount").asInt)
        overview.applyFromTheSheet()
        overview.tap(R.id.purchaseButton)
        settle()
        assertEquals(134910, api.state.getAsJsonArray("orders")[1].asJsonObject.get("amount").asInt)
    }

    @Test
    fun anEnrolledStudentIsOfferedNoBuy() {
        val overview = openOverview("student-token", 3, CardTypes.UserType.STUDENT)
        // An enrolled student gets a hidden purchase bar and an empty buy label.
        assertEquals(android.view.View.GONE, overview.requireView().findViewById<android.view.View>(R.id.buttonPurchaseOverview).visibility)
        assertEquals("", overview.text(R.id.btnBuy))
    }

    @Test
    fun likingTheCourseRecordsItAndOffersUnlike() {
        val overview = openOverview("student-token", 3, CardTypes.UserType.STUDENT)
        assertEquals("Like course", overview.text(R.id.tvLike))
        overview.requireView().findViewById<android.view.View>(R.id.llLike).performClick()
        settle()
        assertEquals("Unlike course", overview.text(R.id.tvLike))
        val course = api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 3 }
        // A like adds 101 to likedBy exactly once, and the label flips to "Unlike course".
        assertEquals(101, course.getAsJsonArray("likedBy").single().asInt)
    }

    @Test
    fun openingAContentStartsTheContentScreen() {
        val overview = openOverview("student-token", 3, CardTypes.UserType.STUDENT)
        // Only the id and name are set on the content model passed to openContentDetail.
        overview.openContentDetail(co.valmera.app.data.model.videostore.content.ContentBaseModel().apply { id = 3; name = "Algebra worksheet" })
        val started = shadowOf(overview.requireActivity()).nextStartedActivityForResult
        assertEquals(co.valmera.app.ui.common.videostore.batchdetail.ContentActivity::class.java.name, started.intent.component!!.className)
        assertEquals(3, started.intent.getIntExtra("PARAM_COURSE_ID", -1))
    }

    @Test
    fun aFreeVideoOfTheOverviewDownloadsOfflineAndItsCancelIsConfirmed() {
        val overview = openOverview("student-token", 1, CardTypes.UserType.STUDENT)
        // Storage and media permissions are granted before the download tap.
        shadowOf(overview.requireActivity().application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, *listOf("IMAGES", "VIDEO", "AUDIO").map { "android.permission.READ_MEDIA_$it" }.toTypedArray())
        val free = overview.requireView().findViewById<RecyclerView>(R.id.rvClassContent)
        // The list is measured up to 4000 px tall and laid out to its measured height, so its
        // first row exists.
        free.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST))
        free.layout(0, 0, 1080, free.measuredHeight)
        val row = free.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Motion, lesson 1", row.findViewById<TextView>(R.id.contentName).text.toString())
        row.findViewById<android.view.View>(R.id.contentDownload).performClick()
        // After the tap, the presenter is expected to report state 2 for content "4".
        assertEquals(2, overview.presenter.getDownloadState("4"))
        // Calling onDownloadClick with true on the same content asks to cancel, which shows the
        // "DD" confirmation dialog.
        overview.onDownloadClick(co.valmera.app.data.model.videostore.content.ContentBaseModel().apply { id = 4; url = "https://videos.valmera.example/phy-1.m3u8" }, true)
        settle()
        val dialog = overview.childFragmentManager.findFragmentByTag("DD") as co.valmera.app.ui.common.utils.dialogs.CommonMessageDialog
        assertEquals("Are you sure you want to cancel the offline download?", dialog.requireView().findViewById<TextView>(R.id.tv_message).text.toString())
        dialog.requireView().findViewById<android.view.View>(R.id.btn_right).performClick()
        settle()
        // Confirming with the right-hand button removes the "DD" dialog from the child fragment
        // manager.
        assertEquals(null, overview.childFragmentManager.findFragmentByTag("DD"))
    }

    @Test
    fun aTutorDeletesALiveClassFromItsCard() {
        val overview = openOverview("tutor-token", 3, CardTypes.UserType.TUTOR)
        val pager = overview.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        // instantiateItem builds the first live-class card from the pager's adapter, without
        // laying out the pager.
        val card = pager.adapter!!.instantiateItem(pager, 0) as android.view.View
        assertEquals("Algebra doubt session", card.findViewById<TextView>(R.id.tv_upcoming_live_title).text.toString())
        // The card's menu opens an options dialog; its third option is followed by an AlertDialog
        // that must be confirmed.
        card.findViewById<android.view.View>(R.id.iv_upcoming_menu).performClick()
        (ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_option_3)).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        val course = api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 3 }
        // Course 3's liveClasses array is then empty.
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
        // Buying leaves an unpaid order and keeps the course screen open.
        assertEquals(false, overview.requireActivity().isFinishing)
    }

    /**
     * Shared tap helper, also used by applyFromTheSheet above.
     */
    private fun OnlineOverviewFragment.tap(id: Int) = requireView().findViewById<android.view.View>(id).performClick()

    /**
     * Reads a text view of the latest dialog, which is the pricing sheet in the import test.
     */
    private fun sheetText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun theOwnerPublishesTheCourseAndTheOverviewShowsItPublished() {
        val overview = openOverview("tutor-token", 1, CardTypes.UserType.TUTOR)
        // On course 1 the tutor session is offered "Publish course", confirmed in a dialog with
        // btn_right.
        assertEquals("Publish course", overview.text(R.id.purchaseButton))
        overview.tap(R.id.purchaseButton)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_right).performClick()
        settle()
        assertEquals(1, api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 1 }.get("isPublished").asInt)
        // Course 1 is stored with isPublished 1, and the purchase bar is hidden.
        assertEquals(android.view.View.GONE, overview.requireView().findViewById<android.view.View>(R.id.buttonPurchaseOverview).visibility)
    }

    @Test
    fun aTutorImportsASharedCourseOnceTheTermsAreAgreedThenSeesItsPricingSheets() {
        val overview = openOverview("tutor-token", 2, CardTypes.UserType.TUTOR)
        assertEquals("Add to my course", overview.text(R.id.purchaseButton))
        // The first tap unchecks the terms box and gives the "Please agree" message; the second
        // tap checks it again, and the import goes through.
        overview.tap(R.id.tncCheckbox)
        overview.tap(R.id.purchaseButton)
        assertEquals("Please agree to the terms and conditions", shownMessage())
        overview.tap(R.id.tncCheckbox)
        overview.tap(R.id.purchaseButton)
        settle()
        val course = api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 2 }
        // The import adds the tutor's id 201 to importedBy, and the button turns into "Set selling
        // price".
        assertEquals(201, course.getAsJsonArray("importedBy").single().asInt)
        assertEquals("Set selling price", overview.text(R.id.purchaseButton))
        overview.tap(R.id.purchaseButton)
        // The price sheet shows a 30% discount, and its pricing breakup shows a share of ₹300.
        assertEquals("30%", sheetText(R.id.tv_discount))
        overview.tap(R.id.tvPricingBreakup)
        assertEquals("₹300", sheetText(R.id.tv_your_share))
    }

    /** Taps the linked words of [id]'s text. */
    private fun OnlineOverviewFragment.tapLink(id: Int) {
        // The line's single ClickableSpan is invoked directly, since no touch event reaches it in
        // this test.
        val line = requireView().findViewById<TextView>(id)
        (line.text as android.text.Spanned).let { it.getSpans(0, it.length, android.text.style.ClickableSpan::class.java).single().onClick(line) }
    }

    @Test
    fun aSharedCoursesTermsLinesOpenItsTerms() {
        val overview = openOverview("tutor-token", 2, CardTypes.UserType.TUTOR)
        val screens = shadowOf(overview.requireActivity())
        assertEquals("I agree to the terms and conditions of reselling this course", overview.text(R.id.tncCheckbox))
        overview.tapLink(R.id.tncCheckbox)
        // Before the import, the checkbox's link opens the course's terms URL.
        assertEquals("https://valmera.example/terms/chemistry-crash-course", screens.nextStartedActivity.dataString)
        // Setting importedBy and refreshing switches the overview to the buyer's terms line, which
        // links to the same URL.
        api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 2 }.add("importedBy", com.google.gson.JsonArray().apply { add(201) })
        overview.refreshOverview()
        settle()
        assertEquals("By buying this course you agree to its terms and conditions.", overview.text(R.id.tvTnc))
        overview.tapLink(R.id.tvTnc)
        assertEquals("https://valmera.example/terms/chemistry-crash-course", screens.nextStartedActivity.dataString)
    }

    @Test
    fun permissionsFacultiesAndRecommendOpenTheirScreens() {
        val overview = openOverview("tutor-token", 2, CardTypes.UserType.TUTOR)
        val screens = shadowOf(overview.requireActivity())
        assertEquals("View permissions", overview.text(R.id.btnEditOverviewPermissions))
        overview.tap(R.id.btnEditOverviewPermissions)
        val permissions = screens.nextStartedActivity
        // Permissions are passed as a string list; PARAM_IS_EDITABLE must be present, since the
        // default -1 would fail.
        assertEquals(listOf("Sell at or above the minimum price", "Add your own videos"), permissions.getStringArrayListExtra("PARAM_PERMISSIONS"))
        assertEquals(0, permissions.getIntExtra("PARAM_IS_EDITABLE", -1))
        overview.tap(R.id.tvViewFaculties)
        // The faculties screen reads its course id under the lowercase key "param_course_id".
        assertEquals(2, screens.nextStartedActivity.getIntExtra("param_course_id", -1))
        overview.tap(R.id.shareButtonLayout)
        val recommend = screens.nextStartedActivity
        assertEquals(co.valmera.app.ui.common.videostore.recommendCourse.RecommendCourseActivity::class.java.name, recommend.component!!.className)
        // The share entry starts RecommendCourseActivity with the course name.
        assertEquals("Chemistry Crash Course", recommend.getStringExtra("PARAM_COURSE_NAME"))
    }

    @Test
    fun sellerChatReceiptCallInstalmentsAndCertificateStartTheirScreens() {
        // A paid order of course 1 by user 101 is seeded before the overview opens.
        api.state.add("orders", com.google.gson.JsonParser.parseString("""[{"orderId": 1, "userId": 101, "courseId": 1, "amount": 79900, "status": "paid"}]"""))
        shadowOf(ApplicationProvider.getApplicationContext<ValmeraApplication>()).grantPermissions(*listOf("CAMERA", "WRITE_EXTERNAL_STORAGE", "READ_MEDIA_IMAGES", "READ_MEDIA_VIDEO", "READ_MEDIA_AUDIO").map { "android.permission.$it" }.toTypedArray())
        val overview = openOverview("student-token", 1, CardTypes.UserType.STUDENT)
        val view = overview.requireView()
        assertEquals("₹799", overview.text(R.id.priceAmount))
        listOf(R.id.chatLayout, R.id.viewReceipt, R.id.tvPhoneNumber).forEach { view.findViewById<android.view.View>(it).performClick() }
        // findChildViewById looks inside the outer llCertificate's children for the nested view
        // with the same id, and that inner view is the one clicked.
        androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view.findViewById(R.id.llCertificate), R.id.llCertificate)!!.performClick()
        view.findViewById<android.view.View>(R.id.containerEmiInstallmentIntro).findViewById<android.view.View>(R.id.containerInstalments).performClick()
        val host = shadowOf(overview.requireActivity())
        // Every intent the clicks started is read, until nextStartedActivity returns null;
        // single{} then picks each intent by what it holds, not by order.
        val started = generateSequence { host.nextStartedActivity }.toList()
        assertEquals(1, started.single { it.component?.className == co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity::class.java.name }.getIntExtra("CONVERSATION_SOURCE_ID", -1))
        assertEquals("tel:9000000002", started.single { it.action == Intent.ACTION_DIAL }.data.toString())
        // Deeplink extras are parsed from JSON, and only their screen names are compared, as a
        // set.
        val deeplinks = started.mapNotNull { it.getStringExtra("PARAM_DEEPLINK") }.map { com.google.gson.Gson().fromJson(it, co.valmera.app.data.model.common.deeplink.DeeplinkModel::class.java).screen }
        assertEquals(setOf("COURSE_CERTIFICATE", "COURSE_INSTALLMENTS"), deeplinks.toSet())
        // The receipt is fetched by a started service whose "param_bundle" holds the download URL.
        assertEquals("https://files.valmera.example/receipts/1.pdf", host.nextStartedService.getBundleExtra("param_bundle")!!.getString("param_download_url"))
    }

    private fun sheetRows(): List<String> {
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_recipients)
        // The unchecked cast lets rows be created and bound through the adapter's generic methods.
        @Suppress("UNCHECKED_CAST") val rows = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each position is bound into a new view holder, so every row's text is read without
        // laying out the list.
        return (0 until rows.itemCount).map { i -> rows.createViewHolder(list, 0).also { rows.bindViewHolder(it, i) }.itemView.findViewById<TextView>(R.id.tv_row_text).text.toString() }
    }

    @Test
    fun restrictionAndDisclaimerSheetsShowTheirTextsAndClose() {
        val view = openOverview("student-token", 1, CardTypes.UserType.STUDENT).requireView()
        view.findViewById<android.view.View>(R.id.mobileAccessInfo).performClick()
        assertEquals(listOf("Video permission", "Videos play on this phone only"), sheetRows())
        view.findViewById<android.view.View>(R.id.whitelistInfoIcon).performClick()
        assertEquals(listOf("Views", "1. Each video plays 3 times", "Watch time", "1. Up to twice a video's length"), sheetRows())
        // tv_done closes the sheet, and the latest dialog then reports it is no longer showing.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_done).performClick()
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }
}
