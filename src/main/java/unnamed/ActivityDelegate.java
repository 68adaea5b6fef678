/*
 * Declares an object that can report whether it is ready and can be reset.
 */
package unnamed;

public abstract class ActivityDelegate {
    public abstract boolean isReady();

    public abstract void reset();
}
