/*
 * Static helpers that turn bytes into Base64 or hex text and Base64 text back into bytes; Base64
 * uses Android's DEFAULT flags both ways.
 */
package app.codec;

import android.util.Base64;

public class Base64Codec {
    private static final char[] BASE_62_CHARS =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

    public static String encodeBase64(final byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static String encodeHex(final byte[] bytes) {
        return TextEncoder.encode(bytes);
    }

    public static byte[] decodeBase64(final String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
