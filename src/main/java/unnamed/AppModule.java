package unnamed;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.LibraryGlideModule;

public abstract class AppModule extends LibraryGlideModule {

    /**
     * Optionally applies customizations to {@link GlideBuilder}. Does nothing by default.
     */
    public void applyOptions(Context context, GlideBuilder builder) {}

    /**
     * Whether or not manifest parsing should be enabled for this application.
     */
    public boolean isManifestParsingEnabled() {
        // Manifest parsing stays on unless a subclass overrides this to return false.
        return true;
    }
}
