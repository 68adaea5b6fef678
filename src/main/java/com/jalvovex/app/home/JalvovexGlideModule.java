/*
 * Configures Glide so URL images are fetched through an OkHttp client with a 15-second connect
 * timeout, a 25-second read timeout and a RequestInterceptor on every request. registerComponents
 * swaps the default GlideUrl loader for this one. Manifest parsing is turned off, so Glide modules
 * are not read from the manifest.
 */
package com.jalvovex.app.home;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import unnamed.RequestInterceptor;

/**
 * Glide configuration that loads images through an OkHttp client
 * with its own timeouts and request interceptor.
 */
@GlideModule
public final class JalvovexGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .build();
        // replace removes the registered GlideUrl to InputStream loaders and puts this factory in
        // their place, rather than adding it beside them.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(httpClient));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
