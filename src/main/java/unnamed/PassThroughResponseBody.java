/*
 * Wraps an OkHttp ResponseBody, forwarding its length and byte source unchanged while reporting
 * MediaTypes.DEFAULT as the content type, whatever the delegate declares.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class PassThroughResponseBody extends ResponseBody {
    public final ResponseBody delegate;

    public PassThroughResponseBody(ResponseBody initial) {
        this.delegate = initial;
    }

    @Override // okhttp3.ResponseBody
    public final long contentLength() {
        return this.delegate.contentLength();
    }

    @Override // okhttp3.ResponseBody
    public final MediaType contentType() {
        return MediaTypes.DEFAULT;
    }

    @Override // okhttp3.ResponseBody
    public final BufferedSource source() {
        return this.delegate.source();
    }
}
