/*
 * Encrypts strings with DES through the JCE, and decrypts Base64 text by decoding it first and
 * then decrypting.
 */
package android.helper;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCipher {
    /**
     * Returns an empty array instead of throwing on any failure. For example, DESKeySpec rejects a
     * key shorter than 8 bytes, and only the first 8 key bytes are used. Key and text bytes use
     * the platform default charset.
     */
    public static byte[] encrypt(String str, String key) {
        byte[] en_code;
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            // The bare "DES" name leaves mode and padding to the provider default; decrypt must
            // use the same name for the bytes to round-trip.
            Cipher cip = Cipher.getInstance("DES");
            cip.init(Cipher.ENCRYPT_MODE, securekey, sr);
            en_code = cip.doFinal(str.getBytes());
        } catch (Throwable e) {
            Logger.error("DES", "encryt string error. + String:" + e.getLocalizedMessage());
            en_code = new byte[0];
        }
        return en_code;
    }

    /**
     * Returns null on any failure, including a wrong key or bad padding.
     */
    private static String decrypt(byte[] bytesrc, String key) {
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            Cipher cip = Cipher.getInstance("DES");
            cip.init(Cipher.DECRYPT_MODE, securekey, sr);
            return new String(cip.doFinal(bytesrc));
        } catch (Throwable e) {
            Logger.error("DES", "encryt string error. + String:" + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * A null argument returns null before any decoding. Base64 errors other than truncation
     * propagate as RuntimeException.
     */
    public static String decryptFromBase64(String str, String key) {
        if (str == null || key == null) {
            return null;
        }
        return decrypt(Base64.decode(str), key);
    }
}
