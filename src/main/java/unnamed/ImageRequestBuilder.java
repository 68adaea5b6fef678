/*
 * Glide RequestBuilder subclass whose overrides forward to the base class or its helpers and cast
 * each result to ImageRequestBuilder before returning it. The cast checks at runtime that every
 * chained call still yields this type; a base call returning another builder type would throw
 * ClassCastException at the call site. Several methods share a path: clone and cloneOptions both
 * go through copy(), apply uses applyOptions, and downsample uses set().
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class ImageRequestBuilder extends RequestBuilder {

    public ImageRequestBuilder(Glide glide, RequestManager rq, Class cls, Context context) {
        super(glide, rq, cls, context);
    }

    @Override
    public final RequestBuilder addListener(RequestListener listener) {
        return (ImageRequestBuilder) super.addListener(listener);
    }

    @Override
    public final RequestBuilder setListener(RequestListener listener) {
        return (ImageRequestBuilder) super.setListener(listener);
    }

    @Override
    public final RequestBuilder applyOptions(BaseRequestOptions options) {
        return (ImageRequestBuilder) super.applyOptions(options);
    }

    @Override
    public final RequestBuilder loadString(String str) {
        // Calls setModel directly rather than super.loadString, so the string goes through the
        // same path as load(Object).
        return (ImageRequestBuilder) setModel(str);
    }

    @Override
    public final RequestBuilder load(Object obj) {
        return (ImageRequestBuilder) setModel(obj);
    }

    @Override
    public final RequestBuilder copy() {
        return (ImageRequestBuilder) super.copy();
    }

    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final BaseRequestOptions dontAnimate() {
        return (ImageRequestBuilder) super.dontAnimate();
    }

    @Override
    public final BaseRequestOptions circleCrop() {
        return (ImageRequestBuilder) super.circleCrop();
    }

    @Override
    public final BaseRequestOptions centerInside() {
        return (ImageRequestBuilder) super.centerInside();
    }

    @Override
    public final BaseRequestOptions centerCrop() {
        return (ImageRequestBuilder) super.centerCrop();
    }

    @Override
    public final BaseRequestOptions fitCenter() {
        return (ImageRequestBuilder) super.fitCenter();
    }

    @Override
    public final BaseRequestOptions override(int width, int height) {
        return (ImageRequestBuilder) super.override(width, height);
    }

    @Override
    public final BaseRequestOptions dontTransform() {
        return (ImageRequestBuilder) super.dontTransform();
    }

    @Override
    public final BaseRequestOptions transform(Transformation transformation) {
        // Uses applyTransform with the flag set to true instead of calling super.transform.
        return (ImageRequestBuilder) applyTransform(transformation, true);
    }

    @Override
    public final BaseRequestOptions errorDrawable(ColorDrawable colorDrawable) {
        return (ImageRequestBuilder) super.errorDrawable(colorDrawable);
    }

    @Override
    public final BaseRequestOptions placeholderDrawable(ColorDrawable colorDrawable) {
        return (ImageRequestBuilder) super.placeholderDrawable(colorDrawable);
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy mode) {
        // Goes through set(), so the mode is stored under DownsampleStrategy.OPTION like any other
        // option.
        return (ImageRequestBuilder) set(DownsampleStrategy.OPTION, mode);
    }

    @Override
    public final BaseRequestOptions placeholder(int resId) {
        return (ImageRequestBuilder) super.placeholder(resId);
    }

    @Override
    public final Object clone() {
        // Returns copy() rather than calling super.clone(), so clone and cloneOptions give the
        // same kind of result.
        return (ImageRequestBuilder) super.copy();
    }

    @Override
    public final BaseRequestOptions signature(Key key) {
        return (ImageRequestBuilder) super.signature(key);
    }

    @Override
    public final BaseRequestOptions decode(Class cls) {
        return (ImageRequestBuilder) super.decode(cls);
    }

    @Override
    public final BaseRequestOptions lock() {
        // Sets the flag itself and returns this, with no base call and no cast.
        isLocked = true;
        return this;
    }

    @Override
    public final BaseRequestOptions cloneOptions() {
        return (ImageRequestBuilder) super.copy();
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public final BaseRequestOptions apply(BaseRequestOptions options) {
        // Forwards to applyOptions, so apply and applyOptions behave the same.
        return (ImageRequestBuilder) super.applyOptions(options);
    }

    @Override
    public final BaseRequestOptions set(Option key, Object value) {
        // downsample also comes through here.
        return (ImageRequestBuilder) super.set(key, value);
    }
}
