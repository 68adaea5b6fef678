/*
 * A ring buffer whose head index, tail index and two flags all live in one long, changed only by
 * compare-and-swap through sun.misc.Unsafe. offer claims a tail index and then writes the slot.
 * poll reads the head slot and then advances the head. grow freezes a buffer and publishes a
 * successor of twice the capacity through _next. offer and poll follow that link while frozen so
 * work in flight lands in the successor. close sets the closed flag so later offers return 2.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import sun.misc.Unsafe;

public final class LockFreeRingBuffer {
    /**
     * Returned by poll instead of an element once this buffer is frozen.
     */
    public static final QueueSignal REMOVED_SIGNAL = new QueueSignal("REMOVE_FROZEN", 1);
    
    /**
     * Field offsets of _state and _next, found once in the static block; every compare-and-swap
     * here depends on them.
     */
    public static final long stateOffset;
    public static final long nextOffset;

    public final int capacity;
    public final int mask;
    public final boolean growable;
    public final AtomicReferenceArray slots;
    private volatile Object _next;
    /**
     * Bits 0-29 hold the head index, bits 30-59 the tail index, bit 60 the frozen flag and bit 61
     * the closed flag. Indices wrap at 2^30 and are reduced by mask only when a slot is addressed.
     */
    private volatile long _state;

    static {
        try {
            Unsafe unsafe = UnsafeHolder.unsafe;
            nextOffset = unsafe.objectFieldOffset(LockFreeRingBuffer.class.getDeclaredField("_next"));
            stateOffset = unsafe.objectFieldOffset(LockFreeRingBuffer.class.getDeclaredField("_state"));
        } catch (Throwable tr) {
            throw rethrow(tr);
        }
    }

    /**
     * capacity has to be a power of two with mask at most 2^30-1, or the constructor throws.
     * Capacity 8 gives mask 7 and 8 & 7 == 0, while capacity 6 fails because 6 & 5 == 4.
     */
    public LockFreeRingBuffer(int capacity, boolean growable) {
        this.capacity = capacity;
        this.growable = growable;
        this.mask = capacity - 1;
        this._next = null;
        this._state = 0L;
        this.slots = new AtomicReferenceArray(capacity);
        if (mask > 1073741823) {
            LogUtil.error("Check failed.");
            throw null;
        }
        if ((capacity & mask) != 0) {
            LogUtil.error("Check failed.");
            throw null;
        }
    }

    /**
     * Returns 0 when the element was stored, 2 when closed, and 1 when frozen, full or refused.
     */
    public final int offer(Object obj) {
        LockFreeRingBuffer lockFreeRingBuffer;
        Object obj2;
        while (true) {
            long j = this._state;
            if ((j & 3458764513820540928L) != 0) {
                return (j & 2305843009213693952L) != 0 ? 2 : 1;
            }
            int i = (int) (1073741823 & j);
            int i2 = (int) ((1152921503533105152L & j) >> 30);
            int i3 = this.mask;
            // Full once tail + 2 meets head, so the buffer keeps two slots unused. With capacity 8
            // and head 0, the offer at tail 6 is refused, leaving at most 6 elements.
            if (((i2 + 2) & i3) == (i & i3)) {
                return 1;
            }
            // A non-growable buffer also needs the tail slot empty, since a poll advances the head
            // before it clears the slot.
            if (this.growable || this.slots.get(i2 & i3) == null) {
                // The tail index is claimed before the slot is written, so a poll can meanwhile
                // find the claimed slot still null.
                if (UnsafeHolder.unsafe.compareAndSwapLong(this, stateOffset, j, (((long) ((i2 + 1) & 1073741823)) << 30) | (j & -1152921503533105153L))) {
                    this.slots.set(i2 & i3, obj);
                    lockFreeRingBuffer = this;
                    // While frozen, also place the element into the placeholder slot of the grown buffer
                    while ((lockFreeRingBuffer._state & 1152921504606846976L) != 0) {
                        lockFreeRingBuffer = lockFreeRingBuffer.grow();
                        AtomicReferenceArray atomicReferenceArray = lockFreeRingBuffer.slots;
                        int i4 = lockFreeRingBuffer.mask;
                        int i5 = i2 & i4;
                        obj2 = atomicReferenceArray.get(i5);
                        // Only a SlotMarker carrying this same unmasked index is replaced; any
                        // other content ends the walk.
                        if (obj2 instanceof SlotMarker && ((SlotMarker) obj2).index == i2) {
                            atomicReferenceArray.set(i5, obj);
                        } else {
                            lockFreeRingBuffer = null;
                        }
                        if (lockFreeRingBuffer == null) {
                            break;
                        }
                    }
                    return 0;
                }
            } else {
                int i6 = this.capacity;
                // With the slot still occupied, capacities below 1024 give up at once. Larger ones
                // give up only when more than half the slots are in use, and otherwise retry.
                if (i6 < 1024 || ((i2 - i) & 1073741823) > (i6 >> 1)) {
                    break;
                }
            }
        }
        return 1;
    }

    /**
     * Returns true when this call or an earlier one set the closed flag, and false when the buffer
     * is already frozen.
     */
    public final boolean close() {
        long j;
        do {
            j = this._state;
            if ((j & 2305843009213693952L) != 0) {
                return true;
            }
            if ((j & 1152921504606846976L) != 0) {
                return false;
            }
        } while (!UnsafeHolder.unsafe.compareAndSwapLong(this, stateOffset, j, j | 2305843009213693952L));
        return true;
    }

    public final int size() {
        long j = this._state;
        // The difference is masked to 30 bits, so head 2^30-2 with tail 1 gives a size of 3.
        return 1073741823 & (((int) ((j & 1152921503533105152L) >> 30)) - ((int) (j & 1073741823)));
    }

    public final boolean isEmpty() {
        long j = this._state;
        return ((int) (1073741823 & j)) == ((int) ((j & 1152921503533105152L) >> 30));
    }

    // Freezes this buffer and returns its successor of twice the capacity holding the live slots
    public final LockFreeRingBuffer grow() {
        while (true) {
            long j = this._state;
            long frozen;
            // The first caller sets the frozen flag; later callers reuse the frozen state as it
            // stands.
            if ((j & 1152921504606846976L) != 0) {
                frozen = j;
            } else {
                frozen = j | 1152921504606846976L;
                if (!UnsafeHolder.unsafe.compareAndSwapLong(this, stateOffset, j, frozen)) {
                    continue;
                }
            }
            while (true) {
                LockFreeRingBuffer it = (LockFreeRingBuffer) this._next;
                if (it != null) {
                    return it;
                }
                LockFreeRingBuffer more = new LockFreeRingBuffer(this.capacity * 2, growable);
                int i = (int) (frozen & 1073741823);
                int i2 = (int) ((frozen & 1152921503533105152L) >> 30);
                while (true) {
                    int i3 = this.mask;
                    int i4 = i & i3;
                    if (i4 == (i2 & i3)) {
                        break;
                    }
                    Object obj = this.slots.get(i4);
                    // A claimed but unwritten slot gets a SlotMarker holding its logical index,
                    // which a late offer fills in.
                    if (obj == null) {
                        obj = new SlotMarker(i);
                    }
                    // The new mask is applied to the unmasked index, so growing capacity 4 to 8
                    // moves index 5 from slot 1 to slot 5.
                    more.slots.set(more.mask & i, obj);
                    i++;
                }
                // The successor gets the same head, tail and closed flag, without the frozen flag.
                more._state = frozen & -1152921504606846977L;
                Unsafe unsafe;
                long j3;
                do {
                    unsafe = UnsafeHolder.unsafe;
                    j3 = nextOffset;
                } while (!unsafe.compareAndSwapObject(this, j3, null, more) && unsafe.getObjectVolatile(this, j3) == null);
            }
        }
    }

    public final Object poll() {
        LockFreeRingBuffer more = this;
        while (true) {
            long j = this._state;
            if ((j & 1152921504606846976L) != 0) {
                return REMOVED_SIGNAL;
            }
            int i = (int) (1073741823 & j);
            int i2 = this.mask;
            int i3 = i & i2;
            int i4 = (int) ((j & 1152921503533105152L) >> 30);
            if ((i2 & i4) == i3) {
                return null;
            }
            Object obj2 = this.slots.get(i3);
            // A null head slot means the tail was claimed but not yet written. A non-growable
            // buffer spins here; a growable one returns null, as it does for a SlotMarker.
            if (obj2 == null) {
                if (!this.growable) {
                    continue;
                }
            } else if (!(obj2 instanceof SlotMarker)) {
                long j2 = (i + 1) & 1073741823;
                // The head is advanced before the slot is cleared, so only the thread whose
                // compare-and-swap wins returns the element.
                if (UnsafeHolder.unsafe.compareAndSwapLong(this, stateOffset, j, (j & -1073741824) | j2)) {
                    this.slots.set(this.mask & i, null);
                    return obj2;
                }
                // After a failed compare-and-swap, a growable buffer follows grow until it reaches
                // a buffer that is not frozen. It sets that buffer's head to i + 1, clears the
                // slot at its old head, and returns the element read here.
                if (this.growable) {
                    while (true) {
                        long j3 = more._state;
                        int i5 = (int) (j3 & 1073741823);
                        if ((j3 & 1152921504606846976L) != 0) {
                            more = more.grow();
                        } else {
                            if (!UnsafeHolder.unsafe.compareAndSwapLong(more, stateOffset, j3, (j3 & -1073741824) | j2)) {
                                continue;
                            }
                            more.slots.set(i5 & more.mask, null);
                            more = null;
                        }
                        if (more == null) {
                            return obj2;
                        }
                    }
                }
                // A non-growable buffer retries from a fresh read of the state.
                continue;
            }
            return null;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
