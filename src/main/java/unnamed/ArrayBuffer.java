package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class ArrayBuffer {
    public final ThreadContextElement[] nodes;
    public final Object[] values;

    /**
     * Both arrays have the given length and start filled with nulls.
     */
    public ArrayBuffer(CoroutineContext context, int length) {
        this.values = new Object[length];
        this.nodes = new ThreadContextElement[length];
    }
}
