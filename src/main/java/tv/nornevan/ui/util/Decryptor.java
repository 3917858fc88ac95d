/*
 * Turns a Base64 string into text in three stages: Base64-decode, undo a per-byte subtraction
 * keyed by the SHA-1 hex of the MD5 hex of the configured channel key, then AES/CBC-decrypt with
 * the MD5 hex string as key and the first block as IV. decrypt is the public entry that chains
 * these stages. md5Hex and sha1Hex are public hashing helpers that return lowercase hex. Any
 * failure in decrypt collapses to an empty string.
 */
package tv.nornevan.ui.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tv.nornevan.network.AppConfig;

public class Decryptor {

    /**
     * Widens a byte to 0..255, so (byte) 0xF0 reads as 240, not -16.
     */
    private static int unsignedByteAt(byte[] b, int i) {
        return b[i] & 0xFF;
    }

    /**
     * Gives 40 hex characters (SHA-1 is 20 bytes), used only as the key of the subtraction stage.
     */
    private static String getAesKey() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return sha1Hex(md5Hex(AppConfig.channelEncryptionKey));
    }

    /**
     * Any exception is swallowed and gives "", including the null array that aesDecrypt returns on
     * failure. trim also strips NUL and other control characters at the ends, since NoPadding
     * leaves whatever filler the last block held.
     */
    public static String decrypt(String source) {
        Logger.log("source input " + source);
        String result = "";
        try {
            String key = getAesKey();
            byte[] keyInput = xorDecode(Base64.decode(source, Base64.DEFAULT), key, key.length());
            byte[] chars = aesDecrypt(keyInput);

            result = new String(chars, "UTF-8").trim();
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Layout is IV then ciphertext: the first block-size bytes (16 for AES) are the IV and the
     * rest must be a whole number of blocks, or doFinal throws. Input shorter than one block fails
     * building the IV. Both failures print a stack trace and return null. The 32-character hex
     * string gives a 32-byte key.
     */
    private static byte[] aesDecrypt(byte[] data) {
        byte[] decrypted = null;

        if (data == null) {
            return decrypted;
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            IvParameterSpec ivParamsSpec = new IvParameterSpec(data, 0, cipher.getBlockSize());
            byte[] realDataToDecrypt = Arrays.copyOfRange(data, cipher.getBlockSize(), data.length);

            SecretKeySpec secretKeySpec = new SecretKeySpec(md5Hex(AppConfig.channelEncryptionKey).getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParamsSpec);
            decrypted = cipher.doFinal(realDataToDecrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypted;
    }

    /**
     * Subtracts the key character from each byte modulo 256, cycling through the key. With key
     * "ab" (97, 98) and bytes 5, 112: 5-97 = -92 becomes 164, and 112-98 = 14. lengthTrans must
     * not exceed the key's length. The output is as long as the input.
     */
    private static byte[] xorDecode(byte[] sourceArray, String transformerArray, int lengthTrans) {
        int lengthSource = sourceArray.length;
        char[] transformer = transformerArray.toCharArray();
        byte[] result = new byte[lengthSource];
        int indexTrans = 0;
        int num = 0;
        while (num < lengthSource) {
            if (indexTrans >= lengthTrans) {
                indexTrans = 0;
            }
            int d = unsignedByteAt(sourceArray, num) - transformer[indexTrans];
            if (d < 0) {
                d += 256;
            }
            result[num] = (byte) d;
            num++;
            indexTrans++;
        }
        return result;
    }

    /**
     * Digest of the message's UTF-8 bytes, returned as 32 lowercase hex characters.
     */
    public static String md5Hex(String message) throws UnsupportedEncodingException, java.security.NoSuchAlgorithmException {
        MessageDigest md =
                MessageDigest.getInstance("MD5");
        md.update(message.getBytes("UTF-8"), 0, message.length());
        return toHex(md.digest());
    }

    /**
     * Pads each byte to two digits, so 0x0A gives "0a" and 0xFF gives "ff"; a null array gives
     * null.
     */
    private static String toHex(byte[] bytes) {
        if (bytes == null)
            return null;
        int i = bytes.length;
        String result = "";
        for (int index = 0; index < i; index++) {
            if ((bytes[index] & 0XFF) < 16) {
                result += "0" + Integer.toHexString(bytes[index] & 0XFF);
            } else {
                result += Integer.toHexString(bytes[index] & 0XFF);
            }
        }
        return result;
    }

    /**
     * Same scheme as md5Hex but with SHA-1, giving 40 hex characters.
     */
    public static String sha1Hex(String message) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md =
                MessageDigest.getInstance("SHA-1");
        md.update(message.getBytes("UTF-8"), 0, message.length());
        return toHex(md.digest());
    }
}
