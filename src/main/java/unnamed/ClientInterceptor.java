/*
 * OkHttp interceptor that copies the package name, mac and version code from the DeviceInfo
 * singleton into headers before passing the request down the chain.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the client's own headers (package name pn, device mac, app version avc, of those that
 * PassThroughInterceptor names) to each request that lacks them.
 */
public final class ClientInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        DeviceInfo info = DeviceInfo.INSTANCE;
        Request.Builder builder = request.newBuilder();
        addHeader(request, builder, "pn", info.packageName);
        addHeader(request, builder, "mac", info.mac);
        // The version code becomes text, so it is never empty and is sent whenever the request has
        // no avc header.
        addHeader(request, builder, "avc", String.valueOf(info.versionCode));
        return chain.proceed(builder.build());
    }

    private static void addHeader(Request request, Request.Builder builder, String name, String value) {
        // A header the caller already set wins, and null or empty values are never sent.
        if (request.header(name) == null && value != null && !value.isEmpty()) {
            builder.header(name, value);
        }
    }
}
