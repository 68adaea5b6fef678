/*
 * Serves as an image-loading cache key for a URL given as a String or as a URL object.
 * getUrlString yields its text, which drives equals, hashCode, toString and the bytes fed to
 * updateDigest; getEscapedUrl percent-encodes that text on demand and caches it. The hash and the
 * digest bytes are computed once, on first use.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;

/**
 * The key holds either a string or a URL, and exactly one of them is non-null. The signature is
 * always Headers.DEFAULT here.
 */
public final class UrlCacheKey implements Key {
    public final URL url;
    public final String stringUrl;
    public String escapedUrl;
    public final Headers signature;
    public int cachedHash;
    public URL cachedUrl;
    public volatile byte[] cachedBytes;

    public UrlCacheKey(String stringUrl){
        LazyHeaders key = Headers.DEFAULT;

        this.url = null;

        if (TextUtils.isEmpty(stringUrl)) {

            // A null or empty string is rejected here, before stringUrl or signature are set.
            LogUtil.throwArgumentError("Must not be null or empty");

            throw null;
        }
        this.stringUrl = stringUrl;
        AppStats.checkNotNull(key, "Argument must not be null");
        this.signature = key;
    }

    public UrlCacheKey(URL url) {
        LazyHeaders key = Headers.DEFAULT;

        AppStats.checkNotNull(url, "Argument must not be null");
        this.url = url;
        this.stringUrl = null;
        AppStats.checkNotNull(key, "Argument must not be null");
        this.signature = key;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // The text is encoded with Key.CHARSET once and kept in a volatile field, so later digests
        // reuse the same bytes.
        if (this.cachedBytes == null) {
            this.cachedBytes = getUrlString().getBytes(Key.CHARSET);
        }
        messageDigest.update(this.cachedBytes);
    }

    public String getUrlString() {
        String str = this.stringUrl;
        if (str != null) {
            return str;
        }
        URL url = this.url;
        AppStats.checkNotNull(url, "Argument must not be null");
        return url.toString();
    }

    public String getEscapedUrl() {
        // The escaped form is rebuilt while the cached value is empty; the listed characters, %
        // among them, stay as they are, so a space becomes %20 while '/', '?' and an existing %20
        // are kept.
        if (TextUtils.isEmpty(this.escapedUrl)) {
            String str = this.stringUrl;
            if (TextUtils.isEmpty(str)) {
                URL url = this.url;
                AppStats.checkNotNull(url, "Argument must not be null");
                str = url.toString();
            }
            this.escapedUrl = Uri.encode(str, "@#&=*+-_.,:!?()/~'%;$");
        }
        return this.escapedUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UrlCacheKey)) {
            return false;
        }
        UrlCacheKey glideUrl = (UrlCacheKey) obj;
        // Equality compares text forms, so a String key and a URL key with the same text are
        // equal.
        return getUrlString().equals(glideUrl.getUrlString()) && this.signature.equals(glideUrl.signature);
    }

    @Override
    public int hashCode() {
        int hash = this.cachedHash;
        // 0 marks a hash not yet computed; for example text hash h and signature hash s give h *
        // 31 + s.
        if (hash == 0) {
            hash = (getUrlString().hashCode() * 31) + this.signature.hashCode();
            this.cachedHash = hash;
        }
        return hash;
    }

    public String toString() {
        return getUrlString();
    }

}
