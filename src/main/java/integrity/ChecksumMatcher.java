package integrity;

import strings.Digests;

import strings.StringDecoder;

final class ChecksumMatcher implements StringVerifier {

    private static final String[] parts = {
            StringDecoder.decrypt("", 1312155884), StringDecoder.decrypt("", 2116586261),
            StringDecoder.decrypt("", -1776186275), StringDecoder.decrypt("", -1612238934),
            StringDecoder.decrypt("", 1026612974), StringDecoder.decrypt("", -319800817),
            StringDecoder.decrypt("", 267242706), StringDecoder.decrypt("", 479280732)
    };

    @Override
    public boolean matches(String s) {
        if (s == null || s.isBlank()) {
            return false;
        }

        String expected = joinParts();
        String actual = Digests.hexDigest(s);

        return constantTimeEquals(expected, actual);
    }

    private static String joinParts() {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(part);
        }
        return joined.toString();
    }

    private static boolean constantTimeEquals(String expected, String actual) {
        if (expected == null || actual == null || expected.length() != actual.length()) {
            return false;
        }

        int diff = 0;
        for (int i = 0; i < expected.length(); i++) {
            diff |= expected.charAt(i) ^ actual.charAt(i);
        }
        return diff == 0;
    }
}
