/*
 * Immutable pair of a success flag and an untyped payload, which callers cast to the type they
 * expect.
 */
package unnamed;

/**
 * Outcome of the phone check: data is the server message.
 */
public final class CallResult {
    public final boolean success;
    public final Object data;

    public CallResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }
}
