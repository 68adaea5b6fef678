/*
 * Implements an okio Sink in one of two modes fixed by the constructor. Mode 0 wraps another Sink
 * so that each close, flush and write chunk runs between enter() and exit() of an AsyncTimeout,
 * and a call that outlives the deadline fails with the timeout's exception. Mode 1 copies Buffer
 * segments straight into an OutputStream, checking a plain Timeout before each segment and
 * recycling drained segments. The roles of owner and delegate change with the mode: mode 0 holds
 * (AsyncTimeout, Sink) and mode 1 holds (OutputStream, Timeout). Checked exceptions leave the Sink
 * methods through sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import okio.AsyncTimeout;
import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class TimeoutSink implements Sink {
    /**
     * 0 for the AsyncTimeout wrapper, 1 for the OutputStream writer; set only by the two
     * constructors.
     */
    public final int mode;
    /**
     * The AsyncTimeout in mode 0, the OutputStream in mode 1.
     */
    public final Object owner;
    /**
     * The wrapped Sink in mode 0, the Timeout in mode 1.
     */
    public final Object delegate;

    public TimeoutSink(AsyncTimeout asyncTimeout, Sink sink) {
        mode = 0;
        this.owner = asyncTimeout;
        this.delegate = sink;
    }

    @Override
    public final void close() {
        try {
            switch (mode) {
                case 0:
                    AsyncTimeout asyncTimeout = (AsyncTimeout) owner;
                    Sink sink = (Sink) delegate;
                    // Arms the timeout before the delegate call; exit() below disarms it and
                    // reports whether the deadline passed meanwhile.
                    asyncTimeout.enter();
                    try {
                        try {
                            // Lets the compiler accept the IOException handler below.
                            if (false) {
                                throw (IOException) null;
                            }
                            sink.close();
                        } catch (IOException e) {
                            // An IOException becomes the timeout's exception, with the IOException
                            // as cause, only when exit() reports the deadline passed; otherwise it
                            // is rethrown unchanged.
                            throw asyncTimeout.exit() ? asyncTimeout._access$newTimeoutException(e) : e;
                        }
                    } catch (Throwable th) {
                        // Any other throwable also disarms the timeout before it propagates.
                        asyncTimeout.exit();
                        throw th;
                    }
                    // A call that returned normally but after the deadline still fails, with a
                    // timeout exception that has no cause.
                    if (asyncTimeout.exit()) {
                        throw asyncTimeout._access$newTimeoutException(null);
                    }
                    return;
                // The stream is closed directly, without consulting the Timeout.
                default:
                    ((OutputStream) owner).close();
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void flush() {
        try {
            switch (mode) {
                case 0:
                    AsyncTimeout asyncTimeout = (AsyncTimeout) owner;
                    Sink sink = (Sink) delegate;
                    // Flush gets the same enter/exit wrapping as close().
                    asyncTimeout.enter();
                    try {
                        try {
                            // Lets the compiler accept the IOException handler below.
                            if (false) {
                                throw (IOException) null;
                            }
                            sink.flush();
                        } catch (IOException e) {
                            throw asyncTimeout.exit() ? asyncTimeout._access$newTimeoutException(e) : e;
                        }
                    } catch (Throwable th) {
                        asyncTimeout.exit();
                        throw th;
                    }
                    if (asyncTimeout.exit()) {
                        throw asyncTimeout._access$newTimeoutException(null);
                    }
                    return;
                // The stream is flushed directly, without consulting the Timeout.
                default:
                    ((OutputStream) owner).flush();
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Timeout timeout() {
        // Mode 0 reports the AsyncTimeout itself, so callers configure the same object that guards
        // each call.
        switch (mode) {
            case 0:
                return (AsyncTimeout) owner;
            default:
                return (Timeout) delegate;
        }
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 0:
                return "AsyncTimeout.sink(" + ((Sink) delegate) + ")";
            default:
                return "sink(" + ((OutputStream) owner) + ")";
        }
    }

    @Override
    public final void write(Buffer source, long byteCount) {
        try {
            switch (mode) {
                case 0:
                    {
                        // byteCount is checked against the buffer size before any byte moves.
                        Checks.checkOffsetAndCount(source.size, 0, byteCount);
                        // Each chunk is written under its own enter/exit window, so the deadline
                        // applies per chunk and not to the whole write.
                        while (byteCount > 0L) {
                            long toWrite = 0;
                            Segment segment = source.head;
                            segment.getClass();
                            // Gather whole segments until at least 64 KiB or the full count is covered.
                            while (true) {
                                // With 8192-byte segments and byteCount 100000, eight segments
                                // reach 65536 and that becomes the first chunk. The second pass
                                // then has 34464 left and caps toWrite at that. A count smaller
                                // than the head segment is written in one chunk.
                                if (toWrite < 65536) {
                                    toWrite += segment.limit - segment.pos;
                                    if (toWrite < byteCount) {
                                        segment = segment.next;
                                        segment.getClass();
                                        continue;
                                    } else {
                                        toWrite = byteCount;
                                    }
                                }
                                break;
                            }

                            {
                                AsyncTimeout asyncTimeout = (AsyncTimeout) owner;
                                Sink sink = (Sink) delegate;
                                asyncTimeout.enter();
                                try {
                                    try {
                                        // Lets the compiler accept the IOException handler below.
                                        if (false) {
                                            throw (IOException) null;
                                        }
                                        sink.write(source, toWrite);
                                    } catch (IOException e) {
                                        throw asyncTimeout.exit() ? asyncTimeout._access$newTimeoutException(e) : e;
                                    }
                                } catch (Throwable th) {
                                    asyncTimeout.exit();
                                    throw th;
                                }
                                if (asyncTimeout.exit()) {
                                    throw asyncTimeout._access$newTimeoutException(null);
                                }
                            }
                            // The loop relies on the delegate write taking toWrite bytes out of
                            // source, so the next pass starts from the new head.
                            byteCount -= toWrite;
                        }
                        return;
                    }
                default:
                    Checks.checkOffsetAndCount(source.size, 0, byteCount);
                    // The Timeout is checked before each segment, so an expired deadline or an
                    // interrupted thread stops the copy between segments.
                    while (byteCount > 0) {
                        ((Timeout) delegate).throwIfReached();
                        Segment segment = source.head;
                        segment.getClass();
                        // The write is capped by the remaining count: a segment with pos 100 and
                        // limit 8192 and a count of 5000 writes 5000 bytes.
                        int iMin = (int) Math.min(byteCount, segment.limit - segment.pos);
                        ((OutputStream) owner).write(segment.data, segment.pos, iMin);
                        // The read position, the remaining count and the buffer size all shrink by
                        // the same amount, so the buffer stays consistent if a later segment
                        // fails.
                        segment.pos += iMin;
                        byteCount -= iMin;
                        source.size -= iMin;
                        // A fully drained segment is popped from the head and recycled; a partly
                        // read one stays at the head.
                        if (segment.pos == segment.limit) {
                            source.head = segment.pop();
                            SegmentRecycler.recycle(segment);
                        }
                    }
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The stream is null-checked at once; the Timeout is stored unchecked.
     */
    public TimeoutSink(OutputStream out, Timeout timeout) {
        this.mode = 1;
        out.getClass();
        this.owner = out;
        this.delegate = timeout;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the throwable leaves unchanged; the RuntimeException
        // return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
