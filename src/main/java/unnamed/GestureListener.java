/*
 * Single-method callback; each implementer decides what a finished pattern means.
 */
package unnamed;

/** Told the dots of a gesture drawn on a GestureLockView, as a string of digits 0 to 8. */
public interface GestureListener {
    void onGesture(String pattern);
}
