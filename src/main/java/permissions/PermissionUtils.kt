package permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {

    /** Whether the app holds the permission now; false for one the app doesn't know. */
    @JvmStatic
    fun hasPermission(context: Context, permission: Permission?): Boolean =
        permission != null && ContextCompat.checkSelfPermission(context, permission.toString()) == PackageManager.PERMISSION_GRANTED
}
