/*
 * A Glide ModelLoaderFactory that hands Glide an OkHttpUrlLoader backed by an OkHttp Call.Factory.
 * The no-arg constructor uses one OkHttpClient shared by the whole process. The other constructor
 * takes any factory supplied.
 */
package unnamed;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class OkHttpCallFactory implements ModelLoaderFactory {
    /**
     * Volatile, so the double-checked creation below never publishes a half-built client to
     * another thread.
     */
    public static volatile OkHttpClient sharedClient;
    public final Call.Factory callFactory;

    public OkHttpCallFactory() {
        this(ensureSharedClient());
    }

    // Lazily creates the client shared by all instances
    private static OkHttpClient ensureSharedClient() {
        // The unlocked check skips locking once the client exists. The second check inside the
        // lock stops two threads from each creating one.
        if (sharedClient == null) {
            synchronized (OkHttpCallFactory.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient();
                }
            }
        }
        return sharedClient;
    }

    @Override
    public final ModelLoader createCall(MultiModelLoaderFactory multiFactory) {
        // Each call returns a new loader, but all of them issue requests through the same
        // callFactory.
        return new OkHttpUrlLoader(this.callFactory);
    }

    public OkHttpCallFactory(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }
}
