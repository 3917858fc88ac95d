/*
 * Encrypts a string with AES in GCM mode and returns one line of URL-safe Base64. The key is the
 * SHA-256 digest of the password, and a fresh 12-byte nonce is placed before the cipher output so
 * a decryptor can recover it.
 */
package tv.nornevan.eMedia.security;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class AesEncryptor {

    private static final Random  random = new Random(System.currentTimeMillis());
    protected static final char[] hexDigits = "0123456789abcdef".toCharArray();

    public static final String encrypt(final String password, final String plainText) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final MessageDigest digest;
        digest = MessageDigest.getInstance("SHA-256");
        digest.update(password.getBytes("ASCII"));
        // SHA-256 always yields 32 bytes, so a password of any length becomes a 256-bit AES key.
        byte[] passwordBytes = digest.digest();

        final SecureRandom rnd = new SecureRandom();
        final byte[] iv = new byte[12];
        // A new random nonce on each call means the same password and text give different output
        // each time.
        rnd.nextBytes(iv);

        final org.bouncycastle.crypto.modes.AEADBlockCipher cipher =  new org.bouncycastle.crypto.modes.GCMBlockCipher(new org.bouncycastle.crypto.engines.AESEngine());

        final org.bouncycastle.crypto.params.AEADParameters params = new org.bouncycastle.crypto.params.AEADParameters(
                new org.bouncycastle.crypto.params.KeyParameter(passwordBytes), 128, iv /*nonce*/);
        cipher.init(true, params);

        // Encrypt plain text
        byte[] plainBytes = plainText.getBytes("ASCII");
        // The output size includes the 128-bit tag, so a 10-byte text gives a 26-byte buffer.
        byte[] cipherText = new byte[cipher.getOutputSize(plainBytes.length)];

        try {
            int outputLen = cipher.processBytes(plainBytes, 0, plainBytes.length, cipherText, 0);
            cipher.doFinal(cipherText, outputLen);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // result is the IV followed by the cipher text
        byte[] completeCipherText = new byte[iv.length + cipherText.length];
        System.arraycopy(iv, 0, completeCipherText, 0, iv.length);
        System.arraycopy(cipherText, 0, completeCipherText, iv.length, cipherText.length);

        String res = "";
        try {
            // Flag 8 is Base64.URL_SAFE, which uses '-' and '_' but still wraps lines, hence the
            // newline removal below.
            byte b[] = Base64.encode(completeCipherText, 8);
            String BASE64msg = new String(b, "ASCII");
            res = BASE64msg.trim();
            res = res.replaceAll("\n", "");
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty string if encoding fails.
        return res;
    }
}
