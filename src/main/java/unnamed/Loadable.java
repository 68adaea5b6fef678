/*
 * Contract for an object that can be reset and then loaded, where loading may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface Loadable {
    void reset();

    Object load() throws IOException;
}
