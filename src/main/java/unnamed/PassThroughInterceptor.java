/*
 * An OkHttp interceptor that forwards each request as it is and returns the chain's response.
 * Adding it to a client changes nothing about the traffic.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class PassThroughInterceptor implements Interceptor {
    static {
        Arrays.asList("kd", "utoken", "sid", "csk", "avc", "pn", "mac", "Referer", "User-Agent");
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Passes the request on unchanged; no headers are added here.
        return chain.proceed(chain.request());
    }
}
