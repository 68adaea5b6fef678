/*
 * Callbacks a download list row sends to the screen that hosts it, each carrying the row's task.
 */
package unnamed;

/** What the download list rows ask of their screen. */
public interface DownloadListener {
    void onOpen(DownloadTask task);

    void onPauseResume(DownloadTask task);

    /** The row's more button: delete it. */
    void onMore(DownloadTask task);

    void onSelectionChanged();
}
