/*
 * Abstract FlagHolder subclass that adds the constant FLAG_NONE, set to 0.
 */
package unnamed;

public abstract class FlagsBase extends FlagHolder {
    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
    }
}
