/*
 * Encrypts with CryptoHelper and decrypts with plain JCE, so the test pins the scheme. The key
 * comes from PBKDF2WithHmacSHA1 with 1024 iterations and a 256-bit length over the hex-decoded
 * salt. The cipher is AES/CBC/PKCS5Padding with the hex-decoded iv.
 */
package app.common

import org.junit.Assert.assertEquals
import org.junit.Test
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class CryptoHelperTest {

    @Test
    fun aesEncryptThenDecryptGivesTheTextBack() {
        val salt = CryptoHelper.md5("salt")
        // md5 returns hex, and an MD5 digest is 16 bytes, the AES block size that the CBC iv
        // needs.
        val iv = CryptoHelper.md5("co.valmera.app")
        val passphrase = CryptoHelper.md5("passphrase")
        val cipherHex = CryptoHelper.encryptAes(salt, iv, "{\"event\":\"app_open\"}", passphrase)

        val spec = PBEKeySpec(passphrase.toCharArray(), CryptoHelper.hexToBytes(salt), 1024, 256)
        val key = SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(CryptoHelper.hexToBytes(iv)))
        assertEquals("{\"event\":\"app_open\"}", String(cipher.doFinal(CryptoHelper.hexToBytes(cipherHex))))
    }

    @Test
    fun toHexPadsEachByteToTwoDigits() {
        // Each byte becomes two lowercase digits with any leading zero kept: 0x0f gives 0f and 0
        // gives 00. A null input gives null.
        assertEquals("0fa000ff", CryptoHelper.toHex(byteArrayOf(0x0f, 0xa0.toByte(), 0, 0xff.toByte())))
        assertEquals(null, CryptoHelper.toHex(null))
    }
}
