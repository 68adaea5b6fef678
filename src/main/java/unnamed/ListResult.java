/*
 * Carrier set once in the constructor, so the list crosses threads as a single final reference.
 */
package unnamed;

import java.util.List;

/**
 * A loaded list handed to the main thread; data is the list.
 */
public class ListResult {
    public final List data;

    public ListResult(List data) {
        this.data = data;
    }
}
