/*
 * Mutable, serializable holder for one long; toString prints the bare number, so 42 gives "42".
 */
package unnamed;

import java.io.Serializable;

public final class SerializableLong implements Serializable {
    public long value;
    public SerializableLong() {
    }

    public final String toString() {
        return String.valueOf(this.value);
    }
}
