package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

/**
 * Each override narrows the return type so that chained calls stay on ImageRequestBuilder. Each
 * cast expects the base call to return an ImageRequestBuilder and throws ClassCastException
 * otherwise.
 */
public final class ImageRequestBuilder extends RequestBuilderBase {

    public ImageRequestBuilder(com.bumptech.glide.a glide, RequestManager rq, Class cls, Context context) {
        super(glide, rq, cls, context);
    }

    @Override
    public final RequestBuilderBase addListener(LoadListener listener) {
        return (ImageRequestBuilder) super.addListener(listener);
    }

    @Override
    public final RequestBuilderBase setListener(LoadListener listener) {
        return (ImageRequestBuilder) super.setListener(listener);
    }

    @Override
    public final RequestBuilderBase applyOptions(RequestOptionsBase options) {
        return (ImageRequestBuilder) super.applyOptions(options);
    }

    @Override
    public final RequestBuilderBase loadString(String str) {
        // The string overload stores the string as the model, the same as load(Object).
        return (ImageRequestBuilder) setModel(str);
    }

    @Override
    public final RequestBuilderBase load(Object obj) {
        return (ImageRequestBuilder) setModel(obj);
    }

    @Override
    public final RequestBuilderBase copy() {
        return (ImageRequestBuilder) super.copy();
    }

    @Override
    public final RequestOptionsBase optionalCenterCrop() {
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final RequestOptionsBase dontAnimate() {
        return (ImageRequestBuilder) super.dontAnimate();
    }

    @Override
    public final RequestOptionsBase circleCrop() {
        return (ImageRequestBuilder) super.circleCrop();
    }

    @Override
    public final RequestOptionsBase centerInside() {
        return (ImageRequestBuilder) super.centerInside();
    }

    @Override
    public final RequestOptionsBase centerCrop() {
        return (ImageRequestBuilder) super.centerCrop();
    }

    @Override
    public final RequestOptionsBase fitCenter() {
        return (ImageRequestBuilder) super.fitCenter();
    }

    @Override
    public final RequestOptionsBase override(int width, int height) {
        return (ImageRequestBuilder) super.override(width, height);
    }

    @Override
    public final RequestOptionsBase dontTransform() {
        return (ImageRequestBuilder) super.dontTransform();
    }

    @Override
    public final RequestOptionsBase transform(BitmapTransform transformation) {
        return (ImageRequestBuilder) applyTransform(transformation, true);
    }

    @Override
    public final RequestOptionsBase errorDrawable(ColorDrawable colorDrawable) {
        return (ImageRequestBuilder) super.errorDrawable(colorDrawable);
    }

    @Override
    public final RequestOptionsBase placeholderDrawable(ColorDrawable colorDrawable) {
        return (ImageRequestBuilder) super.placeholderDrawable(colorDrawable);
    }

    @Override
    public final RequestOptionsBase downsample(DownsampleMode mode) {
        // Goes through set(), so the mode is stored under DownsampleMode.OPTION like any other
        // option.
        return (ImageRequestBuilder) set(DownsampleMode.OPTION, mode);
    }

    @Override
    public final RequestOptionsBase placeholder(int resId) {
        return (ImageRequestBuilder) super.placeholder(resId);
    }

    @Override
    public final Object clone() {
        // Uses copy() rather than Object.clone. clone(), copy() and cloneOptions() therefore all
        // yield the same kind of copy.
        return (ImageRequestBuilder) super.copy();
    }

    @Override
    public final RequestOptionsBase signature(SignatureKey key) {
        return (ImageRequestBuilder) super.signature(key);
    }

    @Override
    public final RequestOptionsBase decode(Class cls) {
        return (ImageRequestBuilder) super.decode(cls);
    }

    @Override
    public final RequestOptionsBase lock() {
        // Unlike the other overrides, this does not delegate to super. It marks the receiver
        // itself and returns it.
        isLocked = true;
        return this;
    }

    @Override
    public final RequestOptionsBase cloneOptions() {
        return (ImageRequestBuilder) super.copy();
    }

    @Override
    public final RequestOptionsBase diskCacheStrategy(CacheStrategy strategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public final RequestOptionsBase apply(RequestOptionsBase options) {
        // Delegates to applyOptions, so apply and applyOptions behave the same.
        return (ImageRequestBuilder) super.applyOptions(options);
    }

    @Override
    public final RequestOptionsBase set(OptionKey key, Object value) {
        return (ImageRequestBuilder) super.set(key, value);
    }
}
