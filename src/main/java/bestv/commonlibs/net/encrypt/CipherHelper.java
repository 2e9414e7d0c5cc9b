/*
 * Produces MD5 digests of a text's UTF-8 bytes as uppercase hex strings.
 */
package bestv.commonlibs.net.encrypt;

import java.security.MessageDigest;

/**
 * Digests and their hex form.
 */
public class CipherHelper {

    public static String encryptMD5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return bytesToHexString(md5.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any failure, including a null text, returns an empty string.
            return "";
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking to 0..255 gives two uppercase digits per byte, e.g. -1 becomes "FF", so a
            // 16-byte MD5 digest becomes 32 characters.
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
