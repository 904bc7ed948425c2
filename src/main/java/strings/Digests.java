/*
 * Computes SHA-256 digests as lower-case hex, 64 characters for any input. The String form hashes
 * UTF-8 bytes, so it matches hashing a file that holds the same text.
 */
package strings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public final class Digests {

    public static String hexDigest(String text) {
        return hexDigest(text.getBytes(StandardCharsets.UTF_8));
    }

    // SHA-256 in lower-case hex
    public static String hexDigest(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this checked exception is only rethrown
            // as unchecked.
            throw new IllegalStateException(e);
        }
    }
}
