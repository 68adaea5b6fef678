/*
 * Builds font-variation typefaces through one shared Paint and keeps them in an LRU cache. The
 * cache key is the base typeface, the settings string and the weight shift.
 * createVariationTypeface checks the cache first. It then rewrites every wght axis, or adds one,
 * by the shift. It applies the result to the paint and caches the typeface the paint produces. The
 * remaining methods are thin TextView wrappers for autosize and variation settings.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.fonts.FontVariationAxis;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Objects;

public abstract class FontVariationHelper {

    /**
     * Shared by every call to createVariationTypeface and built with capacity 30. Only typefaces
     * the paint accepted are stored here.
     */
    public static final LruCache typefaceCache = new LruCache(30);

    /**
     * Created on first use and reused, so it keeps the typeface and settings of the previous call.
     */
    public static Paint sharedPaint;

    /**
     * Applies the variation settings to the typeface with every weight axis shifted by weightShift. It
     * returns null when the paint rejects the settings, and null results are not cached.
     */
    public static Typeface createVariationTypeface(Typeface typeface, String variationSettings, int weightShift) {
        TypefaceCacheKey typefaceCacheKey = new TypefaceCacheKey(typeface, variationSettings, weightShift);
        LruCache lruCache = typefaceCache;
        Typeface cached = (Typeface) lruCache.get(typefaceCacheKey);
        if (cached != null) {
            return cached;
        }
        Paint paint = sharedPaint;
        if (paint == null) {
            paint = new Paint();
            sharedPaint = paint;
        }
        String settings = variationSettings;
        if (weightShift != 0) {
            // Empty settings start with no axes, so the result holds only the added weight axis. A
            // null result from the parser leaves the settings string unchanged.
            FontVariationAxis[] axes = TextUtils.isEmpty(variationSettings) ? new FontVariationAxis[0] : FontVariationAxis.fromFontVariationSettings(variationSettings);
            if (axes != null) {
                // Shift every weight axis by the given amount, clamped to 1..1000
                boolean hasWeight = false;
                for (int index = 0; index < axes.length; index++) {
                    FontVariationAxis fontVariationAxis = axes[index];
                    if ("wght".equals(fontVariationAxis.getTag())) {
                        float styleValue = fontVariationAxis.getStyleValue() + weightShift;
                        // For example, wght 900 with shift 300 gives 1200, which is clamped to
                        // 1000. wght 100 with shift -200 gives -100, which is clamped to 1.
                        axes[index] = new FontVariationAxis("wght", styleValue < 1.0f ? 1.0f : Math.min(styleValue, 1000.0f));
                        hasWeight = true;
                    }
                }
                // No weight axis yet: add one relative to the regular weight 400
                if (!hasWeight) {
                    FontVariationAxis[] fontVariationAxisArr = new FontVariationAxis[axes.length + 1];
                    System.arraycopy(axes, 0, fontVariationAxisArr, 0, axes.length);
                    // For example, weightShift = 300 gives wght 700, and -500 gives -100, which is
                    // clamped to 1.
                    float weight = weightShift + 400;
                    fontVariationAxisArr[axes.length] = new FontVariationAxis("wght", weight < 1.0f ? 1.0f : Math.min(weight, 1000.0f));
                    axes = fontVariationAxisArr;
                }
                settings = FontVariationAxis.toFontVariationSettings(axes);
            }
        }
        // If the paint already holds this exact string, it is cleared first. Otherwise the set
        // call below could be treated as a no-op and the variations would not be applied to the
        // newly set base typeface.
        if (Objects.equals(paint.getFontVariationSettings(), settings)) {
            paint.setFontVariationSettings(null);
        }
        paint.setTypeface(typeface);
        // A false return means the paint rejected the settings. Nothing is cached, so a later call
        // with the same key tries again.
        if (paint.setFontVariationSettings(settings)) {
            Typeface derived = paint.getTypeface();
            lruCache.put(typefaceCacheKey, derived);
            return derived;
        }
        return null;
    }

    public static int getAutoSizeStepGranularity(TextView textView) {
        return textView.getAutoSizeStepGranularity();
    }

    public static String getFontVariationSettings(TextView textView) {
        return textView.getFontVariationSettings();
    }

    public static void setAutoSizeUniform(TextView textView, int minSize, int maxSize, int stepGranularity) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the sizes and the step are in pixels.
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, stepGranularity, 0);
    }

    public static void setAutoSizePresetSizes(TextView textView, int[] presetSizes) {
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, 0);
    }

    public static void setFontVariationSettings(TextView textView, String settings) {
        // Same reset as in createVariationTypeface: an empty string first forces the TextView to
        // reapply an identical settings string.
        if (Objects.equals(textView.getFontVariationSettings(), settings)) {
            textView.setFontVariationSettings("");
        }
        textView.setFontVariationSettings(settings);
    }
}
