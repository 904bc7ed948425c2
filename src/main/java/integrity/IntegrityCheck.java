package integrity;

import config.SafeguardFeatures;

public final class IntegrityCheck {

    private static final StringVerifier verifier = new ChecksumMatcher();

    public static boolean checkSelf() {
        return check(SafeguardFeatures.selfHash.get());
    }

    public static boolean check(String s) {
        return verifier.matches(s);
    }

}
