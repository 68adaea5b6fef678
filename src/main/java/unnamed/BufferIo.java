/*
 * Static byte-buffer helpers for file and stream I/O. One helper maps a whole file read-only into
 * memory. Another drains an InputStream into a direct ByteBuffer, reusing one shared 16 KiB
 * scratch array between calls. A third writes a buffer to a file from position zero and forces the
 * data to disk. Each helper that opens a channel closes it on both the normal and the failure
 * path.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BufferIo {
    /**
     * Holds at most one spare scratch array; getAndSet(null) hands it to exactly one caller at a
     * time, so concurrent readers never share it, and a caller that finds it empty allocates a
     * fresh one.
     */
    public static final AtomicReference bufferCache = new AtomicReference();

    public static MappedByteBuffer mapFile(File file) throws IOException {
        RandomAccessFile randomAccessFile = null;
        FileChannel channel = null;
        try {
            long length = file.length();
            // Mappings are capped at Integer.MAX_VALUE bytes because a MappedByteBuffer indexes
            // with int, and empty files are rejected as well.
            if (length > Integer.MAX_VALUE) {
                throw new IOException("File too large to map into memory");
            } else if (length == 0L) {
                throw new IOException("File unsuitable for memory mapping");
            } else {
                randomAccessFile = new RandomAccessFile(file, "r");
                channel = randomAccessFile.getChannel();
                // load() pages the whole mapping into memory up front; the mapping stays usable
                // after the channel and file below are closed.
                MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, length).load();
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
                return buffer;
            }
        } catch (Throwable th) {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
            }
            // Resources are released first, then the original failure propagates unchanged.
            throw th;
        }
    }

    public static ByteBuffer readToBuffer(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(16384);
        byte[] buffer = (byte[]) bufferCache.getAndSet(null);
        if (buffer == null) {
            buffer = new byte[16384];
        }
        while (true) {
            int bytesRead = input.read(buffer);
            if (bytesRead >= 0) {
                output.write(buffer, 0, bytesRead);
            } else {
                // The scratch array goes back to the cache only when the stream ends normally; if
                // read throws, it is dropped and a later call allocates a new one.
                bufferCache.set(buffer);
                byte[] rawData = output.toByteArray();
                // After put the position sits at the end of the data, so rewinding is needed for
                // readers to see it; for a 100-byte stream, capacity and limit are 100 and
                // position returns to 0.
                return rewind(ByteBuffer.allocateDirect(rawData.length).put(rawData));
            }
        }
    }

    /**
     * Only resets the position to 0; the limit and any mark are left as they are.
     */
    public static ByteBuffer rewind(ByteBuffer buffer) {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public static void writeToFile(ByteBuffer buffer, File dst) throws IOException {
        // Rewinding first means the whole buffer, from index 0 to its limit, is written, whatever
        // position earlier reads left behind.
        rewind(buffer);
        FileChannel fileChannel = null;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(dst, "rw");
            fileChannel = randomAccessFile.getChannel();
            fileChannel.write(buffer);
            // force(false) flushes the file contents to storage but not the file metadata.
            fileChannel.force(false);
            fileChannel.close();
            randomAccessFile.close();
        } catch (Throwable th) {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        // These repeat the closes already done inside the try; closing an already-closed channel
        // or file has no effect.
        try {
            fileChannel.close();
        } catch (IOException ignored) {
        }
        try {
            randomAccessFile.close();
        } catch (IOException ignored) {
        }
    }
}
