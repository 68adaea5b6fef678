/*
 * Single-method callback that UpdateDialogHolder implements to show the percent.
 */
package unnamed;

/**
 * Told the percent of the update APK download, or -1 while its size is unknown.
 */
public interface UpdateProgressCallback {
    void onProgress(int percent);
}
