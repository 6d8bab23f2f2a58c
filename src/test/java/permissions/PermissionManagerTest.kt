/*
 * Checks how PermissionManager sorts the answers to a three-permission request. Camera is granted,
 * record-audio and write-contacts are denied, and only record-audio is set to show a rationale.
 * The request is attached to ForwardingFragment. The answer is fed back through the activity,
 * which hands it to the fragment. The fragment's override passes it to
 * PermissionManager.handlePermissionResult, and the callback then receives the denied, rationale,
 * permanently denied and all lists.
 */
package permissions

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Hands the answer on as BaseFragment does. */
class ForwardingFragment : Fragment() {
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // In this test, this is the only path by which the permission answer reaches
        // PermissionManager.
        PermissionManager.handlePermissionResult(this, requestCode, permissions, grantResults)
    }
}

@RunWith(RobolectricTestRunner::class)
class PermissionManagerTest {

    @Test
    fun sortsTheDeniedPermissionsIntoRationaleAndPermanentlyDenied() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_CONTACTS)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The rationale is on only for record-audio. Of the two denied permissions, record-audio
        // goes to the rationale list and write-contacts to the permanently denied list.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        val fragment = ForwardingFragment()
        // commitNow adds the fragment synchronously, so it is attached to the activity before the
        // request below is made.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()

        var result: List<List<Permission>>? = null
        PermissionManager.getInstance()
            .request(Permission.CAMERA, Permission.RECORD_AUDIO, Permission.WRITE_CONTACTS)
            .withCallback { denied, rationale, permanentlyDenied, all -> result = listOf(denied, rationale, permanentlyDenied, all) }
            .attach(fragment)
        // Reads back the request that was made through the activity, with its request code and its
        // order of permissions.
        val request = shadowOf(activity).lastRequestedPermission
        // The answers are built in the request's own order, so the grant lines up with camera
        // wherever it appears.
        val answers = request.requestedPermissions.map {
            if (it == Manifest.permission.CAMERA) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }.toIntArray()
        // Called on the activity with the same request code, so the answer is routed to the
        // fragment that asked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers)

        assertEquals(
            listOf(
                listOf(Permission.RECORD_AUDIO, Permission.WRITE_CONTACTS),
                listOf(Permission.RECORD_AUDIO),
                listOf(Permission.WRITE_CONTACTS),
                listOf(Permission.CAMERA, Permission.RECORD_AUDIO, Permission.WRITE_CONTACTS)
            ),
            result
        )
    }
}
