/*
 * Encrypts event data into a hex string. The passphrase and salt are MD5 hex digests of fixed
 * strings, and the IV is the MD5 hex of the app package. encryptAes then derives an AES-256 key
 * with PBKDF2 and encrypts in CBC mode. hexToBytes and toHex convert between hex text and raw
 * bytes on either side of the cipher.
 */
package app.common;

import android.content.Context;

import java.security.MessageDigest;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

    /**
     * Emits two lowercase hex digits per byte, adding a leading zero below 16: byte 10 gives "0a"
     * and byte -1 gives "ff". Null input returns null, and an empty array returns the empty
     * string.
     */
    public static String toHex(byte[] buf)
    {
        if (buf == null)
            return null;
        int len = buf.length;
        String result = "";
        for (int i = 0; i < len; i++) {
            if ((buf[i] & 0xFF) < 16)
                result = result + "0" + Integer.toHexString(buf[i] & 0xFF);
            else
                result = result + Integer.toHexString(buf[i] & 0xFF);
        }
        return result;

    }

    /**
     * Salt and IV arrive as hex text. The IV must decode to exactly 16 bytes or cipher init
     * throws, and a 32-character MD5 hex string satisfies that. Key derivation runs 1024
     * PBKDF2-HMAC-SHA1 iterations for a 256-bit key, and every failure is thrown to the caller.
     */
    public static String encryptAes(String salt, String iv, String plainText, String passphrase) throws Exception {
        String AES_MODE = "AES/CBC/PKCS5Padding";
        final String AES_ALGORITHM = "AES";
        final String KEY_DERIVATION_ALGORITHM = "PBKDF2WithHmacSHA1";
        int iterationCount = 1024;
        int derivedKeyLength = 256;
        SecretKeyFactory factory = SecretKeyFactory.getInstance(KEY_DERIVATION_ALGORITHM);
        KeySpec spec = new PBEKeySpec(passphrase.toCharArray(), hexToBytes(salt), iterationCount, derivedKeyLength);
        SecretKey tmp = factory.generateSecret(spec);
        SecretKeySpec key = new SecretKeySpec(tmp.getEncoded(), AES_ALGORITHM);

        byte[] originalBytes = hexToBytes(iv);
        new String(originalBytes);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(originalBytes);

        Cipher cipher = Cipher.getInstance(AES_MODE);
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);

        // getBytes uses the platform's default charset.
        byte[] encrypted = cipher.doFinal(plainText.getBytes());

        // Hex-encoded ciphertext
        return new String(toHex(encrypted));
    }

    /**
     * Returns the empty string when context is null or when anything in derivation or encryption
     * throws. On success the result is the hex ciphertext, never null.
     */
    public static String buildAppData(Context context, String eventName, Object eventData, boolean eventNameIsErrorMessage) {
        if (context == null)
            return "";

        final String passphrase = CryptoHelper.md5("PASSPHRASE_PLACEHOLDER");
        final String salt = CryptoHelper.md5("SALT_PLACEHOLDER");
        final String iv = CryptoHelper.md5(FlyyHelper.getAppPackage(context));
        final String eventJson = FlyyHelper.buildEventJson(context, eventName, eventData, eventNameIsErrorMessage);

        try {
            return CryptoHelper.encryptAes(salt, iv, eventJson, passphrase);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Reads two hex digits per byte, so "0aff" gives {10, -1}. Null input or fewer than 2
     * characters returns null, an odd trailing character is ignored, and a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String str) {
        if (str==null) {
            return null;
        } else if (str.length() < 2) {
            return null;
        } else {
            int len = str.length() / 2;
            byte[] buffer = new byte[len];
            for (int i=0; i<len; i++) {
                buffer[i] = (byte) Integer.parseInt(
                        str.substring(i*2,i*2+2),16);
            }
            return buffer;
        }
    }

    /**
     * Returns 32 lowercase hex characters, zero-padding each byte as toHex does. On any exception,
     * including a null argument, it prints the stack trace and returns the empty string.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
