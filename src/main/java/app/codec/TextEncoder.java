/*
 * Writes each byte as two lowercase hex digits, high nibble first.
 */
package app.codec;

/** Turns a digest into text: lowercase hex, two characters per byte. */
public class TextEncoder {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String encode(final byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes sign extension: byte 0xAB is -85, -85 >> 4 is -6, and & 0x0f gives
            // 10, which maps to 'a'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
