package app.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.Gson

/** Opens the screen a deeplink names: the app's activity that handles its VIEW intent. */
object DeeplinkNavigator {

    @JvmStatic
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?) = context.startActivity(createIntent(context, deeplink))

    @JvmStatic
    fun createIntent(context: Context, deeplink: DeeplinkModel?): Intent = Intent(Intent.ACTION_VIEW)
        .setPackage(context.packageName)
        .putExtra("PARAM_DEEPLINK", Gson().toJson(deeplink))
        .addFlags(if (context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Opens [deeplink] for the given user type, when the caller knows it. */
    @JvmStatic
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?, userType: Int?) =
        context.startActivity(createIntent(context, deeplink).apply { userType?.let { putExtra("PARAM_USER_TYPE", it) } })
}
