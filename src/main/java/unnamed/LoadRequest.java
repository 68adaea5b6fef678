/*
 * Pairs a cache key with the data fetcher that loads it; the constructor passes each argument
 * through the same not-null check before storing it.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

public final class LoadRequest {

    public final Key key;
    public final DataFetcher dataFetcher;

    public LoadRequest(Key key, DataFetcher dataFetcher) {
        List priorities = Collections.EMPTY_LIST;
        AppStats.checkNotNull(key, "Argument must not be null");
        this.key = key;
        AppStats.checkNotNull(priorities, "Argument must not be null");
        AppStats.checkNotNull(dataFetcher, "Argument must not be null");
        this.dataFetcher = dataFetcher;
    }
}
