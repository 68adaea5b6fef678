package unnamed;

public final class CloneableMarker implements Cloneable {

    public CloneableMarker() {
    }

    @Override public final CloneableMarker clone() {
        try {
            return (CloneableMarker) super.clone();
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so super.clone cannot throw here. The catch only
            // satisfies the checked exception.
            throw new RuntimeException(e);
        }
    }

    /** Any instance is as good as any other. */
    @Override public final boolean equals(Object o) {
        return o instanceof CloneableMarker && matchesType(o);
    }

    @Override public final int hashCode() {
        // Every instance returns the same hash, which matches equals treating any two instances as
        // equal.
        return SharedPools.pool.hashCode();
    }

    /** Any instance is as good as any other. */
    public final boolean matchesType(Object o) {
        return o instanceof CloneableMarker;
    }
}
