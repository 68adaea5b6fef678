/*
 * Implements okio's BufferedSink on top of a plain Sink by staging every write in its own Buffer.
 * Each write method checks the closed flag, appends to the buffer and then calls
 * emitCompleteSegments, which passes only filled segments downstream. emit, flush and close push
 * the whole buffer, including any partial tail segment. After close, write methods report "closed"
 * through Logger.fail and return null or 0 instead of writing.
 */
package unnamed;

import java.nio.ByteBuffer;

import okio.Buffer;
import okio.BufferedSink;
import okio.ByteString;
import okio.Sink;
import okio.Source;
import okio.Timeout;

/**
 * Collects writes in a Buffer and passes only complete segments to the sink, so the sink sees
 * fewer, larger writes.
 */
public final class RealBufferedSink implements BufferedSink {
    /**
     * Owned by this sink; holds the bytes accepted but not yet passed downstream.
     */
    public final Buffer buffer;
    /**
     * Set only by close and never cleared, so a closed sink stays closed.
     */
    public boolean closed;
    public final Sink sink;

    public RealBufferedSink(Sink sink) {
        if (sink == null) {
            throw new NullPointerException();
        }
        this.sink = sink;
        this.buffer = new Buffer();
    }

    @Override
    public void write(Buffer source, long byteCount) {
        if (source == null) {
            throw new NullPointerException();
        }
        if (this.closed) {
            Logger.fail("closed");
        } else {
            // Moves byteCount bytes out of source into the staging buffer, which removes them from
            // source.
            this.buffer.write(source, byteCount);
            emitCompleteSegments();
        }
    }

    @Override
    public void flush() {
        if (this.closed) {
            Logger.fail("closed");
            return;
        }
        // The whole buffer, partial segment included, is written downstream, and then the sink is
        // flushed; sink.flush runs even when nothing was staged.
        long byteCount = this.buffer.size;
        Sink sink = this.sink;
        if (byteCount > 0) {
            sink.write(this.buffer, byteCount);
        }
        sink.flush();
    }

    @Override
    public BufferedSink writeDecimalLong(long v) {
        if (this.closed) {
            Logger.fail("closed");
            return null;
        }
        this.buffer.writeDecimalLong(v);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeUtf8(String string) {
        if (string == null) {
            throw new NullPointerException();
        }
        if (this.closed) {
            Logger.fail("closed");
            return null;
        }
        this.buffer.writeUtf8(string);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink write(byte[] source) {
        if (source == null) {
            throw new NullPointerException();
        }
        if (this.closed) {
            Logger.fail("closed");
            return null;
        }
        Buffer buffer2 = this.buffer;
        int length = source.length;
        buffer2.write(source, 0, length);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink emitCompleteSegments() {
        if (this.closed) {
            Logger.fail("closed");
            return null;
        }
        Buffer buffer2 = this.buffer;
        // Counts only bytes in filled segments: with 8192-byte segments and 20000 bytes staged,
        // 16384 go downstream and 3616 stay behind.
        long completeSegmentByteCount = buffer2.completeSegmentByteCount();
        if (completeSegmentByteCount > 0) {
            this.sink.write(buffer2, completeSegmentByteCount);
        }
        return this;
    }

    @Override
    public Timeout timeout() {
        return this.sink.timeout();
    }

    @Override
    public void close() {
        Sink sink = this.sink;
        // Calling close again does nothing, so the staged bytes are drained at most once.
        if (this.closed) {
            return;
        }
        Throwable th = null;
        // A failure while draining is held rather than thrown, so the downstream sink still gets
        // closed.
        try {
            Buffer buffer2 = this.buffer;
            long byteCount = buffer2.size;
            if (byteCount > 0) {
                sink.write(buffer2, byteCount);
            }
            th = null;
        } catch (Throwable th2) {
            th = th2;
        }
        try {
            sink.close();
        } catch (Throwable th3) {
            // When both the drain and the close fail, the first failure is the one rethrown.
            if (th == null) {
                th = th3;
            }
        }
        // Marked closed before rethrowing, so a failed close cannot be retried to drain the buffer
        // again.
        this.closed = true;
        if (th != null) {
            throw rethrowUnchecked(th);
        }
    }

    public String toString() {
        return "buffer(" + this.sink + ")";
    }

    @Override
    public BufferedSink writeByteString(ByteString byteString) {
        if (byteString == null) {
            throw new NullPointerException();
        }
        if (this.closed) {
            Logger.fail("closed");
            return null;
        }
        this.buffer.writeByteString(byteString);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink emit() {
        if (this.closed) {
            Logger.fail("closed");
            return null;
        }
        Buffer buffer2 = this.buffer;
        long byteCount = buffer2.size;
        if (byteCount > 0) {
            this.sink.write(buffer2, byteCount);
        }
        return this;
    }

    @Override
    public BufferedSink writeHexadecimalUnsignedLong(long v) {
        if (this.closed) {
            Logger.fail("closed");
            return null;
        }
        this.buffer.writeHexadecimalUnsignedLong(v);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeBytes(int i, byte[] bArr, int i2) {
        if (bArr == null) {
            throw new NullPointerException();
        }
        if (this.closed) {
            Logger.fail("closed");
            return null;
        }
        this.buffer.write(bArr, i, i2);
        return emitCompleteSegments();
    }

    @Override
    public Buffer buffer2() {
        return this.buffer;
    }

    @Override
    public boolean isOpen() {
        return !this.closed;
    }

    @Override
    public long readAll(Source source) {
        long j = 0;
        while (true) {
            long read = source.read(this.buffer, 8192L);
            if (read == -1) {
                return j;
            }
            j += read;
            emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeByte(int b) {
        if (this.closed) {
            Logger.fail("closed");
            return null;
        }
        this.buffer.writeByte(b);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeInt(int i) {
        if (this.closed) {
            Logger.fail("closed");
            return null;
        }
        this.buffer.writeInt(i);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeShort(int s) {
        if (this.closed) {
            Logger.fail("closed");
            return null;
        }
        this.buffer.writeShort(s);
        return emitCompleteSegments();
    }

    @Override
    public int write(ByteBuffer source) {
        if (source == null) {
            throw new NullPointerException();
        }
        if (this.closed) {
            Logger.fail("closed");
            return 0;
        }
        // Returns the count the Buffer accepted, not the number of bytes that reached the sink.
        int write = this.buffer.write(source);
        emitCompleteSegments();
        return write;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked generic cast lets a checked exception escape without a throws clause; the
        // RuntimeException return type exists only so callers can write "throw
        // rethrowUnchecked(...)".
        throw (T) thrown;
    }
}
