/*
 * Supplies the compare-and-set operations an AbstractResolvableFuture relies on, by locking on the
 * future itself. Each cas method compares the current field with the expected value by reference,
 * writes only on a match, and returns whether it wrote. casState takes no new value: on a match it
 * installs ListenerNode.SENTINEL. setNext and setThread are plain field writes without locking.
 */
package unnamed;

import androidx.concurrent.futures.AbstractResolvableFuture;

public final class SynchronizedAtomicHelper extends CoroutineUtils {
    @Override // unnamed.CoroutineUtils
    public final void setNext(Waiter waiter, Waiter next) {
        waiter.next = next;
    }

    @Override // unnamed.CoroutineUtils
    public final void setThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    @Override // unnamed.CoroutineUtils
    public final boolean casWaiter(AbstractResolvableFuture future, Waiter expect, Waiter update) {
        synchronized (future) {
            // Reference comparison under the future's lock makes the check and the write one step
            // for other callers of these methods.
            if (future.waiters != expect) {
                return false;
            }
            future.waiters = update;
            return true;
        }
    }

    @Override // unnamed.CoroutineUtils
    public final boolean casItem(AbstractResolvableFuture future, Object expect, Object update) {
        synchronized (future) {
            if (future.value != expect) {
                return false;
            }
            future.value = update;
            return true;
        }
    }

    @Override // unnamed.CoroutineUtils
    public final boolean casState(AbstractResolvableFuture future, ListenerNode expect) {
        // The replacement is always the shared sentinel node.
        ListenerNode sentinel = ListenerNode.SENTINEL;
        synchronized (future) {
            if (future.listeners != expect) {
                return false;
            }
            future.listeners = sentinel;
            return true;
        }
    }
}
