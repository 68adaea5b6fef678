/*
 * Receives progress for one file transfer as running byte counts.
 */
package unnamed;

/** Bytes of one file received so far, and its total (-1 when unknown). */
public interface ByteProgressCallback {
    void onProgress(long transferred, long total);
}
