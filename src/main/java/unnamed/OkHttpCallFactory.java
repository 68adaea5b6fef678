package unnamed;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Instances built without arguments share one OkHttpClient, and with it its connection pool and
 * dispatcher.
 */
public final class OkHttpCallFactory implements CallFactoryProvider {
    public static volatile OkHttpClient sharedClient;
    public final Call.Factory callFactory;

    public OkHttpCallFactory() {
        this(ensureSharedClient());
    }

    // Lazily creates the client shared by all instances
    private static OkHttpClient ensureSharedClient() {
        // The volatile field and the second check inside the lock mean racing first calls build
        // only one client.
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
    public final Call2 createCall(PendingQueue pendingQueue) {
        return new OkHttpCall(this.callFactory);
    }

    public OkHttpCallFactory(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }
}
