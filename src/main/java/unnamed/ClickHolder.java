/*
 * Holds the target of a row tap, untyped so any screen or callback can be stored.
 */
package unnamed;

/** The screen or callback a list row's DispatchClickListener reports its tap to. */
public final class ClickHolder {
    public final Object host;

    public ClickHolder(Object host) {
        this.host = host;
    }
}
