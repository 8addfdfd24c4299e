// Stand-in for pl.droidsonroids.gif.GifDrawableBuilder (android-gif-drawable): builds a GifDrawable
// from a file path or a resource, with options.
package pl.droidsonroids.gif;

import android.content.res.Resources;

import java.io.IOException;

public class GifDrawableBuilder {
    private String path;
    private Resources res;
    private int resId;
    private GifOptions options;

    public GifDrawableBuilder from(String filePath) {
        this.path = filePath;
        this.res = null;
        return this;
    }

    public GifDrawableBuilder from(Resources res, int resId) {
        this.res = res;
        this.resId = resId;
        this.path = null;
        return this;
    }

    public GifDrawableBuilder options(GifOptions options) {
        this.options = options;
        return this;
    }

    public GifDrawable build() throws IOException {
        if (path != null) return new GifDrawable(null, GifDrawable.decodeFile(path, options));
        if (res != null) return new GifDrawable(res, GifDrawable.decodeResource(res, resId, options));
        throw new IllegalStateException("Source is not set");
    }
}
