package unnamed;

/**
 * A request URL (first) with the signature sent with it (second), as PushDownloadHelper.buildRequest
 * makes them.
 */
public class RequestPair {
    public final Object first;
    public final Object second;

    public RequestPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
