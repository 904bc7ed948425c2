package integrity;

interface StringVerifier {
    boolean matches(String s);
}
