package app.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.callbacks.DeeplinkRouter
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.Gson
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import velnenix.com.flyy.views.FlyyOffersActivity
import co.valmera.app.ui.antmedia.ui.session.LiveSessionActivity

/** Opens the screen a deeplink names: the app's activity that handles its VIEW intent. */
object DeeplinkNavigator {

    @JvmStatic
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?) = start(context, deeplink, createIntent(context, deeplink))

    /** The HTTP methods a deeplink's paramOne names when it is an action (its URL in paramTwo) rather than a screen. */
    @JvmField
    val actions = setOf("GET", "PUT", "POST", "DELETE", "GRAPH")

    /**
     * Starts [intent]; a deeplink naming an HTTP action goes to the screen that routes deeplinks (the home), which runs it,
     * and a `WHATSAPP_SHARE` deeplink shares its text (paramOne) on WhatsApp.
     */
    private fun start(context: Context, deeplink: DeeplinkModel?, intent: Intent) =
        if (deeplink?.paramOne in actions && context is DeeplinkRouter) context.routeDeeplink(deeplink, null)
        else if (deeplink?.screen == "WHATSAPP_SHARE") ShareHelper.getInstance().shareOnWhatsApp(true, null, deeplink.paramOne, context)
        else context.startActivity(intent)

    /** The app's activity that shows each deeplink screen; other screens go out as a VIEW intent. */
    private val screens: Map<String, Class<out Activity>> = mapOf(
        "COURSE_DETAILS" to OnlineBatchDetailActivity::class.java,
        "FEE_MANAGEMENT" to co.valmera.app.ui.tutor.feemanagement.PaymentsActivity::class.java,
        "FREE_RESOURCES" to co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity::class.java,
        "CALL_BACK_REQUEST" to co.valmera.app.ui.tutor.callnhelp.CallBackRequestActivity::class.java,
        "WALLET_TRANSACTIONS" to co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity::class.java,
        "NOTICE_HISTORY" to notice.history.NoticeHistoryActivity::class.java,
        "BATCH_TESTS" to testlist.BatchTestsActivity::class.java,
        "POSTERS" to co.valmera.app.ui.tutor.grow.posters.PosterListActivity::class.java,
        "STUDY_MATERIAL" to co.valmera.app.ui.common.freeresources.studymaterial.StudyMaterialActivity::class.java,
        "FREE_VIDEOS" to co.valmera.app.ui.common.freeresources.videos.FreeVideosActivity::class.java,
        "BATCH_LIST" to co.valmera.app.ui.tutor.batches.BatchesActivity::class.java,
        "ENQUIRIES" to co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity::class.java,
        "TIMETABLE" to co.valmera.app.ui.common.timetable.TimetableActivity::class.java,
        "NOTIFICATION_SETTINGS" to co.valmera.app.ui.common.settings.NotificationSettingsActivity::class.java,
        "REWARDS" to FlyyOffersActivity::class.java,
        "AGORA_LIVE" to LiveSessionActivity::class.java,
        "AGORA_NEW" to LiveSessionActivity::class.java,
        "USER_PROFILE" to co.valmera.app.ui.common.userprofile.UserProfileActivity::class.java,
    )

    @JvmStatic
    fun createIntent(context: Context, deeplink: DeeplinkModel?): Intent =
        (screens[deeplink?.screen]?.let { Intent(context, it) } ?: Intent(Intent.ACTION_VIEW).setPackage(context.packageName))
        .putExtra("PARAM_DEEPLINK", Gson().toJson(deeplink))
        .addFlags(if (context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Opens [deeplink]'s screen; [userType] is the caller's user type, which the deeplink's screen reads. */
    @JvmStatic
    fun navigate(context: Context, deeplink: DeeplinkModel?, userType: Int?) =
        start(context, deeplink, createIntent(context, deeplink).putExtra("PARAM_USER_TYPE", userType))
    /** Opens [deeplink] for the given user type, when the caller knows it. */
    @JvmStatic
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?, userType: Int?) =
        start(context, deeplink, createIntent(context, deeplink).apply { userType?.let { putExtra("PARAM_USER_TYPE", it) } })
}
