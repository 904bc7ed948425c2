package strings;

/**
 * Stand-in for the mod's string decoder. The mod's hidden strings stay encoded: decrypt returns its
 * input as given, so each hidden string comes out empty or still encoded.
 */
public final class StringDecoder {

    public static String decrypt(String data, int key) {
        // Returns data unchanged; the key has no effect.
        return data;
    }
}
