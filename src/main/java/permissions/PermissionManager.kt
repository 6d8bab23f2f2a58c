/*
 * request() builds a Request. When attached, the Request takes a code from a counter shared in the
 * companion and is stored in the pending map under that code. The code then goes to the system
 * along with the manifest names. handlePermissionResult takes the Request back out by that code
 * and has it re-check each permission against the activity, so the system's permissions and
 * grantResults arrays are never read. A code that is not in the map is ignored.
 */
package permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for runtime permissions through a fragment or an activity. The host hands the system's
 * answer to [handlePermissionResult], which tells the request's callback which permissions are
 * denied, which of those may be asked again with a rationale, and which are denied for good.
 */
class PermissionManager private constructor() {

    fun interface Callback {
        fun onResult(
            deniedPermissions: ArrayList<Permission>,
            rationalePermissions: ArrayList<Permission>,
            permanentlyDeniedPermissions: ArrayList<Permission>,
            permissions: ArrayList<Permission>
        )
    }

    class Request internal constructor(private val permissions: List<Permission>) {
        private var callback: Callback? = null

        fun withCallback(callback: Callback): Request {
            this.callback = callback
            return this
        }

        fun attach(fragment: Fragment) {
            fragment.requestPermissions(names(), register())
        }

        fun attach(activity: Activity) {
            ActivityCompat.requestPermissions(activity, names(), register())
        }

        private fun names() = permissions.map { it.toString() }.toTypedArray()

        /**
         * Each attach takes a fresh code, so attaching one Request twice stores it under two
         * codes.
         */
        private fun register(): Int {
            val code = nextRequestCode++
            pending[code] = this
            return code
        }

        /**
         * Grant state is read at delivery time, and a denied permission with no rationale counts
         * as permanently denied. Example: CAMERA denied with a rationale allowed and RECORD_AUDIO
         * denied without one gives denied [CAMERA, RECORD_AUDIO], rationale [CAMERA] and
         * permanentlyDenied [RECORD_AUDIO].
         */
        internal fun deliver(activity: Activity) {
            val denied = ArrayList(permissions.filter {
                ContextCompat.checkSelfPermission(activity, it.toString()) != PackageManager.PERMISSION_GRANTED
            })
            val rationale = ArrayList(denied.filter {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, it.toString())
            })
            val permanentlyDenied = ArrayList(denied.filter { it !in rationale })
            // With no callback set, the lists are built and dropped; the last list holds every
            // requested permission, granted or not.
            callback?.onResult(denied, rationale, permanentlyDenied, ArrayList(permissions))
        }
    }

    fun request(vararg permissions: Permission): Request = Request(permissions.toList())

    companion object {
        private val instance = PermissionManager()
        // Requests waiting for an answer, keyed by their code; an entry stays until its result is
        // handled.
        private val pending = HashMap<Int, Request>()
        // Counter for request codes, starting at 0x5000 and shared by all Requests.
        private var nextRequestCode = 0x5000

        @JvmStatic
        fun getInstance(): PermissionManager = instance

        @JvmStatic
        fun handlePermissionResult(fragment: Fragment, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            // remove makes a second result for the same code do nothing; requireActivity throws if
            // the fragment has no activity.
            pending.remove(requestCode)?.deliver(fragment.requireActivity())
        }

        @JvmStatic
        fun handlePermissionResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            pending.remove(requestCode)?.deliver(activity)
        }
    }
}
