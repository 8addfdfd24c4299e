/*
 * Connects the OkHttp fetcher to Glide. The factory builds a loader that holds a Call.Factory, and
 * the loader creates one OkHttpDataFetcher per image request with that client. Width and height
 * are passed in but never used.
 */
package com.meldenix.amoffice.presenter.bitmap;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.meltara.zh.sdk.frame.http.HttpHandler;

import java.io.InputStream;

import okhttp3.Call;

public class OkHttpModelLoader implements StreamModelLoader {

    private final Call.Factory clientFactory;

    @Override
    public DataFetcher getResourceFetcher(Object model, int width, int height) {
        // The model must be a GlideUrl; any other type fails the cast with a ClassCastException.
        return this.buildFetcher((GlideUrl) model, width, height);
    }

    public OkHttpModelLoader(Call.Factory client) {
        this.clientFactory = client;
    }

    public DataFetcher<InputStream> buildFetcher(GlideUrl model, int width, int height) {
        return new com.meldenix.amoffice.presenter.bitmap.OkHttpDataFetcher(this.clientFactory, model);
    }

    public static class OkHttpModelLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Shared by every factory built with the no-argument constructor. It is created once from
         * HttpHandler through double-checked locking, which depends on the field being volatile.
         */
        private static volatile Call.Factory defaultClient;
        private Call.Factory clientFactory;

        public OkHttpModelLoaderFactory() {
            this(getDefaultClient());
        }

        public OkHttpModelLoaderFactory(Call.Factory client) {
            this.clientFactory = client;
        }

        private static Call.Factory getDefaultClient() {
            if (OkHttpModelLoaderFactory.defaultClient == null) {
                synchronized (OkHttpModelLoaderFactory.class) {
                    if (OkHttpModelLoaderFactory.defaultClient == null) {
                        OkHttpModelLoaderFactory.defaultClient = HttpHandler.inst().getClient();
                    }
                }
            }
            return OkHttpModelLoaderFactory.defaultClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new OkHttpModelLoader(this.clientFactory);
        }

        /**
         * Nothing is released here.
         */
        @Override
        public void teardown() {
        }
    }
}
