/*
 * Wraps a Glide resource so its recycling can be held back: a recycle while locked only marks it
 * pending, and unlock then completes it. Wrappers come from a shared pool and return to it.
 */
package unnamed;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

/**
 * A wrapper resource that defers recycling of the wrapped resource until it is unlocked.
 */
public final class RefCountedResourceWrapper implements Resource, FactoryPools.Poolable {
    /**
     * Pool of reusable wrappers; recycle puts an instance back once the wrapped resource is
     * released.
     */
    public static final Pools.Pool POOL = AppStats.createPool(20, new PoolObjectFactory(24));

    public Resource resource;

    public boolean isLocked;
    public boolean isPendingRecycle;
    public final StateVerifier stateVerifier = new StateVerifier();

    /**
     * Throws IllegalStateException when not locked; a recycle requested while locked is carried
     * out here.
     */
    public final synchronized void unlock() {
        stateVerifier.throwIfRecycled();
        if (!isLocked) {
            throw new IllegalStateException("Already unlocked");
        }
        isLocked = false;
        if (isPendingRecycle) {
            recycle();
        }
    }

    @Override
    public final StateVerifier getStateVerifier() {
        return stateVerifier;
    }

    @Override
    public final Class getResourceClass() {
        return resource.getResourceClass();
    }

    @Override
    public final Object get() {
        return resource.get();
    }

    @Override
    public final int getSize() {
        return resource.getSize();
    }

    @Override
    public final synchronized void recycle() {
        stateVerifier.throwIfRecycled();
        isPendingRecycle = true;
        if (!isLocked) {
            resource.recycle();
            // The reference is dropped before the wrapper goes back to the pool, so a reused
            // wrapper holds no old resource.
            resource = null;
            POOL.release(this);
        }
    }

}
