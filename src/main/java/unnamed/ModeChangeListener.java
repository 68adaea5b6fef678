/*
 * Single-method callback, so a lambda or method reference can implement it.
 */
package unnamed;

/** Told the index of the tab picked in a TabBarHelper. */
public interface ModeChangeListener {
    void onModeChanged(int mode);
}
