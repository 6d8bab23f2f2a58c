package p7

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebView

/** Versions of the platform and of the browsers on this device, for analytics. */
object DeviceInfo {

    fun getCurrentAndroidVersion(): String = Build.VERSION.RELEASE

    /** The version of the WebView the app's web pages run in, or null when none is installed. */
    fun getWebViewVersion(context: Context): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WebView.getCurrentWebViewPackage()?.versionName
        else getPackageVersion(context, "com.google.android.webview")

    /** The version of Chrome, or null when it isn't installed. */
    fun getChromeVersion(context: Context): String? = getPackageVersion(context, "com.android.chrome")

    private fun getPackageVersion(context: Context, packageName: String): String? = try {
        context.packageManager.getPackageInfo(packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
