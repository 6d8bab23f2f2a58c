package utils

import android.os.Build

/** Platform versions whose storage permissions differ. */
object AndroidVersion {

    /** Android 10 and later keep each app's files apart: writing needs no storage permission. */
    fun isScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** Android 13 and later ask for images, audio and video instead of storage. */
    fun isAndroid13(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
