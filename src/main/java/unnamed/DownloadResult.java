/*
 * Immutable result set once in the constructor; success and cancelled are separate flags, read by
 * whoever handles the finished run.
 */
package unnamed;

/** Outcome of one MediaDownloader run; message is shown on a failed task. */
public final class DownloadResult {
    public final String message;
    public final boolean success;
    public final boolean cancelled;

    public DownloadResult(String message, boolean success, boolean cancelled) {
        this.message = message;
        this.success = success;
        this.cancelled = cancelled;
    }
}
