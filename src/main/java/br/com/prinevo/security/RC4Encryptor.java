/*
 * Encrypts text with RC4 and returns Base64, using a key made from the MD5 digest of a fixed key
 * string. Decrypts raw bytes with an RC4 key produced by a key generator seeded from that same
 * string.
 */
package br.com.prinevo.security;

import android.os.Build;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class RC4Encryptor {
    private static String KEY = "YOUR_RC4_KEY";

    private static String algorithm = "RC4";

    public static String encrypt(String plainText) {
        try {
            // MD5 always yields a 16-byte RC4 key, whatever the length of the key string.
            byte[] pass = MessageDigest.getInstance("MD5").digest(KEY.getBytes("UTF-8"));

            Cipher rc4 = Cipher.getInstance(algorithm);
            rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(pass, algorithm));

            byte[] decrypted = rc4.doFinal(plainText.getBytes("UTF-8"));

            // java.util.Base64 exists only from API level 26 (Android O); older devices use the
            // Apache Commons codec, whose encodeBase64 also produces unchunked standard Base64.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return new String(java.util.Base64.getEncoder().encode(decrypted), "UTF-8");
            }

            return new String(org.apache.commons.codec.binary.Base64.encodeBase64(decrypted), "UTF-8");
        } catch (Exception ex) {
            // Any failure, such as a missing RC4 provider, returns the input unchanged instead of
            // throwing.
            return plainText;
        }
    }

    public static String decrypt(byte[] code) throws Exception {
        SecureRandom sr = new SecureRandom(KEY.getBytes());
        KeyGenerator kg = KeyGenerator.getInstance(algorithm);
        kg.init(sr);

        SecretKey sk = kg.generateKey();
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, sk);

        byte[] decryptedData = cipher.doFinal(code);
        return new String(decryptedData);
    }
}
