/*
 * Plain string concatenation with no separator, e.g. profileSignText("abc", "u1", "2") gives
 * "abcu12".
 */
package unnamed;

/**
 * Builds the strings that requests send or sign.
 */
public final class RequestSigner {
    private RequestSigner() {
    }

    public static StringBuilder join(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** The one string that is signed for a profile field change: value, username and field type. */
    public static String profileSignText(String fieldValue, String username, String fieldType) {
        return join(fieldValue, username).append(fieldType).toString();
    }
}
