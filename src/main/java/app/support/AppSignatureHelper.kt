/*
 * Derives short signing hashes for the running app. The property reads every signature recorded
 * for this package and passes each one to hashSignature, together with the package name, to get an
 * 11-character Base64 string. Only non-null hashes are kept, so a missing digest algorithm or a
 * failed package lookup yields a shorter or empty list instead of an exception.
 */
package app.support

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Arrays

class AppSignatureHelper(context: Context) : ContextWrapper(context) {
    /**
     * Get all the app signatures for the current package
     */
    val appSignatures: ArrayList<String?>
        get() {
            // This list is returned as it stands when the package lookup fails, so callers get an
            // empty list and never null.
            val appCodes = ArrayList<String?>()

            try {
                // Get all package signatures by calling PackageManager.getPackageInfo with
                // flag = PackageManager.GET_SIGNATURES.
                val packageName = packageName
                val packageManager = packageManager
                val signatures = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                ).signatures


                for (signature in signatures) {
                    // toCharsString gives the signature bytes as hex text, and it is that text,
                    // not the raw bytes, that goes into the hash.
                    val hash = hashSignature(packageName, signature.toCharsString())
                    if (hash != null) {
                        appCodes.add(String.format("%s", hash))
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                println("Unable to find package to obtain hash.")
                Log.e(TAG, "Unable to find package to obtain hash.", e)
            }
            return appCodes
        }

    /**
     * Generate a hash code in SHA-256 hash type for the provided package name and signature
     */
    fun hashSignature(packageName: String, signature: String): String? {
        // Package name and signature are joined by one space, so changing the separator or the
        // order changes every hash.
        val appInfo = "$packageName $signature"
        try {

            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(appInfo.toByteArray(StandardCharsets.UTF_8))
            var hashSignature = messageDigest.digest()

            // truncated to the first 9 bytes
            hashSignature = Arrays.copyOfRange(hashSignature, 0, 9)
            // encode into Base64
       var baseEncode = Base64.encodeToString(hashSignature, Base64.NO_PADDING or Base64.NO_WRAP)
            // 9 bytes encode to exactly 12 Base64 characters (9 / 3 × 4 = 12), so no padding
            // appears and this keeps the first 11 of the 12.
            baseEncode = baseEncode.substring(0, 11)
            println("hash generated : $baseEncode")
            return baseEncode
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "hash:NoSuchAlgorithm", e)
            println("hash:NoSuchAlgorithm")
        }
        // This is reached only when SHA-256 is unavailable, so callers must handle null.
        return null
    }

    companion object {
        private val TAG: String = AppSignatureHelper::class.java.getSimpleName()
    }
}
