/*
 * An immutable value passed from the network calls to the main-thread tasks. success decides which
 * state changes and which local texts the callers use.
 */
package unnamed;

/**
 * Outcome of a user or content call: message is the server's (or a local) text to show.
 */
public final class ApiResult {
    public final int kind;
    public final String message;
    public final boolean success;

    public ApiResult(int kind, String message, boolean success) {
        this.kind = kind;
        this.message = message;
        this.success = success;
    }
}
