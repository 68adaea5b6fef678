/*
 * One-method callback; the result string arrives as onTextResult's argument.
 */
package unnamed;

/** Told a text that another screen or dialog returns, such as a verified phone number. */
public interface TextResultListener {
    void onTextResult(String text);
}
