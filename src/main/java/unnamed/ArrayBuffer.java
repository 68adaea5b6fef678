package unnamed;

public final class ArrayBuffer {
    public final BufferNode[] nodes;
    public final Object[] values;

    /**
     * Both arrays have length i and start filled with nulls.
     */
    public ArrayBuffer(BufferContext context, int i) {
        this.values = new Object[i];
        this.nodes = new BufferNode[i];
    }
}
