package unnamed;

import android.content.Context;

/**
 * Builds each AppRequestManager from the four arguments as given.
 */
public final class RequestManagerFactory implements Transformer {

    @Override
    public final RequestManager createRequestManager(com.bumptech.glide.a glide, ImageCache imageCache, ArrayPool arrayPool, Context context) {
        return new AppRequestManager(glide, imageCache, arrayPool, context);
    }
}
