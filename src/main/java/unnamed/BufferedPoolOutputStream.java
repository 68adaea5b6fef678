package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * A buffered output stream whose buffer is taken from a {@link ArrayPool} and given back to it
 * on close. This class does not use synchronization.
 */
public final class BufferedPoolOutputStream extends OutputStream {
  public int bufferPos;
  public final FileOutputStream out;
  public final ArrayPool bytePool;
  public byte[] buffer;

  /**
   * @param out The underlying output stream to write data to.
   * @param bytePool The pool to obtain a buffer from.
   */
  public BufferedPoolOutputStream(FileOutputStream out,ArrayPool bytePool) {
    this.out = out;
    this.bytePool = bytePool;
    // A 65536-byte buffer is requested from the pool; close gives it back.
    buffer =
        (byte[]) bytePool.get(byte[].class, 65536);
  }

  @Override
  public final void close() throws IOException {
      // The underlying stream is closed even if flush throws. In that case the exception
      // propagates and the buffer is not returned to the pool.
      try {
        flush();
      } finally {
        out.close();
      }
      byte[] buffer = this.buffer;
      // The field is cleared so a repeated close does not put the same buffer back twice.
      if (buffer != null) {
        bytePool.put(buffer);
        this.buffer = null;
      }
  }

  @Override
  public final void flush() throws IOException {
    if (bufferPos > 0) {
      out.write(buffer, 0, bufferPos);
      bufferPos = 0;
    }
      out.flush();
  }

  @Override
  public final void write(byte[] d, int offset, int byteCount) throws IOException {
    int written = 0;
    int pos;
    int remaining;
    do {
      remaining = byteCount - written;
      pos = offset + written;
      // With an empty buffer, a write at least as long as the buffer bypasses it; for example,
      // 70000 bytes go straight to out.
      if (bufferPos == 0 && remaining >= buffer.length) {
        out.write(d, pos, remaining);
        return;
      }
      // Copy what fits, and drain to out as soon as the buffer fills. A 100000-byte write after 10
      // buffered bytes copies 65526, drains, then sends 34474 straight to out.
      int copySize = Math.min(remaining, buffer.length - bufferPos);
      System.arraycopy(d, pos, buffer, bufferPos, copySize);
      bufferPos += copySize;
      written += copySize;
      if (bufferPos == buffer.length && bufferPos > 0) {
        out.write(buffer, 0, bufferPos);
        bufferPos = 0;
      }
    } while (written < byteCount);
  }

  @Override
  public final void write(byte[] buffer) throws IOException {
    write(buffer, 0, buffer.length);
  }

  @Override
  public final void write(int oneByte) throws IOException {
    byte[] buf = buffer;
    int pos = bufferPos++;
    buf[pos] = (byte) oneByte;
    if (bufferPos == buf.length && bufferPos > 0) {
      out.write(buf, 0, bufferPos);
      bufferPos = 0;
    }
  }
}
