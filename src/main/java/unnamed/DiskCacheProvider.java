/*
 * Lazily creates and caches one value using double-checked locking on a volatile field. get() asks
 * a wrapped ServiceProvider once and caches its non-null result. getDiskCache() builds a disk
 * cache in the app cache directory, or falls back to MediaHelper(25).
 */
package unnamed;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

import com.bumptech.glide.load.engine.cache.DiskCache;

public final class DiskCacheProvider implements ServiceProvider {
    /**
     * volatile so a value written inside the lock is fully visible to threads that read it without
     * locking.
     */
    public volatile Object contextSource;
    public final Object instance;

    public DiskCacheProvider() {
        this.instance = new CopyOnWriteArraySet<>();
    }

    public DiskCache getDiskCache() {
        if (((DiskCache) this.contextSource) == null) {
            synchronized (this) {
                if (((DiskCache) this.contextSource) == null) {
                    File cacheDir = ((MediaDataSource) ((ListenerHolder) this.instance).source).context.getCacheDir();
                    ContentDialog diskCache = null;
                    if (cacheDir != null) {
                        cacheDir = new File(cacheDir, "image_manager_disk_cache");
                    }
                    // The cache uses an "image_manager_disk_cache" subfolder; if that is neither
                    // an existing directory nor creatable, no disk cache is built here.
                    if (cacheDir != null && (cacheDir.isDirectory() || cacheDir.mkdirs())) {
                        diskCache = new ContentDialog(cacheDir);
                    }
                    this.contextSource = diskCache;
                }
                // Covers both a missing cache directory and a failed mkdirs, so a non-null cache
                // is returned.
                if (((DiskCache) this.contextSource) == null) {
                    this.contextSource = new MediaHelper(25);
                }
            }
        }
        return (DiskCache) this.contextSource;
    }

    public DiskCacheProvider(Object source) {
        this.instance = source;
    }

    @Override // unnamed.ServiceProvider
    public Object get() {
        if (this.contextSource == null) {
            synchronized (this) {
                if (this.contextSource == null) {
                    Object value = ((ServiceProvider) this.instance).get();
                    // A null from the wrapped provider fails here instead of being cached.
                    AppStats.checkNotNull1(value, "Argument must not be null");
                    this.contextSource = value;
                }
            }
        }
        return this.contextSource;
    }
}
