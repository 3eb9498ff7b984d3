/*
 * Computes MD5 digests of raw bytes, or of a string's UTF-8 bytes rendered as hex text through
 * Base64Codec.
 */
package app.codec;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class Md5Hash {
    private static final SecureRandom random = new SecureRandom();

    public static String hashString(final String input) {
        try {
            final byte[] digest = md5Digest(input.getBytes(StandardCharsets.UTF_8));
            return Base64Codec.encodeHex(digest);
        } catch (final Exception e) {
            // Unchecked exceptions pass through unchanged, and checked ones are wrapped, so the
            // method declares no throws.
            throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    public static byte[] md5Digest(byte[] value) {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            return digest.digest(value);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }
}
