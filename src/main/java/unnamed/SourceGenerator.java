/*
 * Looks in Glide's disk cache for a transformed resource and, on a hit, starts a fetcher on the
 * cached file. startNext walks each pair of source key and usable resource class, builds a
 * CachedResourceKey for the pair and asks the disk cache for a file. The first file whose model
 * loaders yield a request with a load path is fetched, with this object as the callback. The
 * indices and loader list persist between calls, so each call resumes where the last one stopped.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.provider.ModelToResourceClassCache;
import com.bumptech.glide.util.MultiClassKey;

public final class SourceGenerator implements FetcherGenerator, DataFetcher.DataCallback {

    public final LoadHelper helper;
    public final FetcherCallback callback;
    /**
     * Indexes the resource class list, starting at -1 so that the first advance lands on 0.
     */
    public int sourceIdIndex = -1;
    public Key currentKey;
    public List modelLoaders;
    public int modelLoaderIndex;
    public volatile LoadRequest loadData;
    public File cacheFile;
    /**
     * Indexes the source keys. The class index runs fastest, so keys k0 and k1 with classes c0 and
     * c1 are visited as k0c0, k0c1, k1c0, k1c1.
     */
    public int loadDataListIndex;
    public CachedResourceKey originalKey;

    public SourceGenerator(LoadHelper helper, FetcherCallback callback) {
        super();
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final boolean startNext() {
        ArrayList sourceIds = this.helper.getCacheKeys();
        // With no source keys the call returns false without touching the cache.
        if (!sourceIds.isEmpty()) {
            LoadHelper helper = this.helper;
            Registry registry = helper.glideContext.getRegistry();
            Class modelClass = helper.model.getClass();
            Class resourceClass = helper.resourceClass;
            Class transcodeClass = helper.transcodeClass;

            // Resource classes per class triple are cached; the lookup key object is reused
            ModelToResourceClassCache classCache = registry.resourceClassCache;
            // Taking the shared key with getAndSet(null) stops two threads from changing the same
            // key. A thread that finds the key already taken builds a new one.
            MultiClassKey key = (MultiClassKey) ((AtomicReference) classCache.keyRef).getAndSet(null);
            if (key == null) {
                key = new MultiClassKey(modelClass, resourceClass, transcodeClass);
            } else {
                key.first = modelClass;
                key.second = resourceClass;
                key.third = transcodeClass;
            }

            List list;
            synchronized ((ArrayMapBase) classCache.entries) {
                list = (List) ((ArrayMapBase) classCache.entries).get(key);
            }

            ((AtomicReference) classCache.keyRef).set(key);

            // On a miss, the list gets each class the decoders can make from any of the model's
            // data classes, provided it can also be transcoded to the target class. Duplicates are
            // left out, and the list is stored unmodifiable.
            if (list == null) {
                ArrayList rList = new ArrayList<>();
                list = rList;

                ArrayList dataClasses = registry.modelLoaderRegistry.getDataClasses(modelClass);
                int size = dataClasses.size();
                int index = 0;
                while (index < size) {
                    Object dataEntry = dataClasses.get(index);
                    index++;
                    Class dataClass = (Class) dataEntry;
                    ArrayList candidates = registry.decoderRegistry.getResourceClasses(dataClass, resourceClass);
                    int candidateCount = candidates.size();
                    int candidateIndex = 0;
                    while (candidateIndex < candidateCount) {
                        Object candidate = candidates.get(candidateIndex);
                        candidateIndex++;
                        Class next = (Class) candidate;
                        if (!registry.transcoderRegistry.getTranscodeClasses(next, transcodeClass).isEmpty() && !rList.contains(next)) {
                            rList.add(next);
                        }
                    }
                }

                registry.resourceClassCache.put(modelClass, resourceClass, transcodeClass, Collections.unmodifiableList(list));
            }

            if (!list.isEmpty()) {
                while (true) {
                    List loaders = this.modelLoaders;
                    // Once a cached file has loaders, they are tried in order until one builds a
                    // request whose data class has a load path. The call then returns whether a
                    // fetch started, without moving on to the next pair.
                    if (loaders != null && this.modelLoaderIndex < loaders.size()) {
                        this.loadData = null;
                        boolean started = false;

                        while (!started && this.modelLoaderIndex < this.modelLoaders.size()) {
                            ModelLoader loader = (ModelLoader) this.modelLoaders.get(this.modelLoaderIndex++);
                            File cacheFile = this.cacheFile;
                            LoadHelper current = this.helper;

                            this.loadData = loader.buildLoadRequest(cacheFile, current.width, current.height, current.options);
                            if (this.loadData != null && this.helper.getLoadPath(this.loadData.dataFetcher.getDataClass()) != null) {
                                this.loadData.dataFetcher.loadData(this.helper.priority, this);
                                started = true;
                            }
                        }

                        return started;
                    }

                    ++this.sourceIdIndex;
                    if (this.sourceIdIndex >= list.size()) {
                        ++this.loadDataListIndex;
                        // Running past the last key ends the search with false.
                        if (this.loadDataListIndex >= sourceIds.size()) return false;
                        else this.sourceIdIndex = 0;
                    }

                    Key sourceId = (Key) sourceIds.get(this.loadDataListIndex);
                    Class resultClass = (Class) list.get(this.sourceIdIndex);
                    Transformation transformation = this.helper.getTransformation(resultClass);
                    LoadHelper current = this.helper;
                    // The key combines the source key, the signature, the target size, this
                    // class's transformation, the class itself and the options, so a change in any
                    // of them misses the cache.
                    this.originalKey = new CachedResourceKey(current.glideContext.arrayPool, sourceId, current.signature, current.width, current.height, transformation, resultClass, current.options);

                    File file = current.diskCacheProvider.getDiskCache().get(this.originalKey);
                    this.cacheFile = file;
                    // On a miss the spent loader list is kept, so the loop moves on to the next
                    // pair.
                    if (file != null) {
                        this.currentKey = sourceId;
                        this.modelLoaders = this.helper.glideContext.getRegistry().getModelLoaders(file);
                        this.modelLoaderIndex = 0;
                    }
                }
            }

            // Reached only when no resource class fits. That is an error, unless the request asks
            // for a File, in which case the call just returns false.
            if (!File.class.equals(this.helper.transcodeClass)) {
                throw new IllegalStateException("Failed to find any load path from " + String.valueOf(this.helper.model.getClass()) + " to " + this.helper.transcodeClass);
            }
        }

        return false;
    }

    @Override
    public final void cancel() {
        // The volatile field is read once, so the null check and the cancel see the same request.
        LoadRequest request = this.loadData;
        if (request != null) {
            request.dataFetcher.cancel();
        }

    }

    @Override
    public final void onLoadFailed(Exception e) {
        FetcherCallback target = this.callback;
        CachedResourceKey key = this.originalKey;
        LoadRequest request = this.loadData;
        target.onDataFetcherFailed(key, e, request.dataFetcher, 4);
    }

    @Override
    public final void onDataReady(Object data) {
        FetcherCallback target = this.callback;
        Key key = this.currentKey;
        LoadRequest request = this.loadData;
        // Success reports the source key with the cache key as an extra, while failure reports the
        // cache key.
        target.onDataFetcherReady(key, data, request.dataFetcher, 4, this.originalKey);
    }
}
