package unnamed;

/** What the download list rows ask of their screen. */
public interface DownloadListener {
    void onOpen(DownloadTask task);

    void onPauseResume(DownloadTask task);

    void onMore(DownloadTask task);

    void onSelectionChanged();
}
