package permissions

import android.Manifest

/** An Android runtime permission the app asks for, by its manifest name. */
enum class Permission(val value: String) {
    CAMERA(Manifest.permission.CAMERA),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS),
    SEND_SMS(Manifest.permission.SEND_SMS),
    READ_MEDIA_IMAGES("android.permission.READ_MEDIA_IMAGES"),
    READ_MEDIA_AUDIO("android.permission.READ_MEDIA_AUDIO"),
    READ_MEDIA_VIDEO("android.permission.READ_MEDIA_VIDEO");

    companion object {
        @JvmStatic
        fun fromValue(value: String): Permission? = values().firstOrNull { it.value == value }
    }
}
