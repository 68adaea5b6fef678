/*
 * Interceptor that adds no headers and retries nothing; it only forwards the chain.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Interceptor of Glide's image requests; like PassThroughInterceptor it passes each request on as it is. */
public final class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
