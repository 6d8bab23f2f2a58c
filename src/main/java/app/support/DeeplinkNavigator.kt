package app.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.Gson
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity

/** Opens the screen a deeplink names: the app's activity that handles its VIEW intent. */
object DeeplinkNavigator {

    @JvmStatic
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?) = context.startActivity(createIntent(context, deeplink))

    /** The app's activity that shows each deeplink screen; other screens go out as a VIEW intent. */
    private val screens: Map<String, Class<out Activity>> = mapOf(
        "COURSE_DETAILS" to OnlineBatchDetailActivity::class.java,
        "FEE_MANAGEMENT" to co.valmera.app.ui.tutor.feemanagement.PaymentsActivity::class.java,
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
        context.startActivity(createIntent(context, deeplink).putExtra("PARAM_USER_TYPE", userType))
    /** Opens [deeplink] for the given user type, when the caller knows it. */
    @JvmStatic
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?, userType: Int?) =
        context.startActivity(createIntent(context, deeplink).apply { userType?.let { putExtra("PARAM_USER_TYPE", it) } })
}
