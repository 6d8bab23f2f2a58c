/*
 * Checks which of a given set of package names are installed and reports their labels. isSecure
 * runs the package scan on the IO dispatcher, then switches to the main dispatcher to deliver the
 * result, so the callback runs on the main thread.
 */
package app.support

import android.content.Context
import android.content.pm.PackageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SecureLayer(private val context: Context) {

    interface SecureLayerCallback {
        fun onResult(packageNames: List<String>)
    }

    // Map every installed package name to its app label
    private fun getInstalledAppLabels(): Map<String, String> {
        val packages = context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        val appLabels = HashMap<String, String>(packages.size)
        for (packageInfo in packages) {
            val appName = context.packageManager.getApplicationLabel(packageInfo).toString()
            appLabels[packageInfo.packageName] = appName
        }
        return appLabels
    }


    /**
     * The result keeps the input order and drops names that are not installed. Each remaining
     * entry is reported by its app label rather than its package name, and a name repeated in the
     * input appears once per repeat.
     */
    public suspend fun isSecure(packageNames: ArrayList<String>, listener: SecureLayerCallback) {
        withContext(Dispatchers.IO) {
            val appLabels = getInstalledAppLabels()

            // Check which packages exist in the appLabels map
            val installedPackages = packageNames.filter { appLabels.containsKey(it) }.let { installedPackages ->
                installedPackages.map { packageName -> appLabels[packageName] ?: packageName }
            }

            withContext(Dispatchers.Main) {
                listener.onResult(installedPackages)
            }
        }
    }
}
