package unnamed;

public final class ItemPair {
    public final ResultCallback first;
    public final IntentResultContract second;

    /**
     * Argument order is swapped: the callback becomes first and the contract second.
     */
    public ItemPair(IntentResultContract intentResultContract, ResultCallback itemTouchHelper) {
        this.first = itemTouchHelper;
        this.second = intentResultContract;
    }
}
