// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable, whose decoder is a native library
// for Android devices only): hands on to the framework's BitmapDrawable, showing the GIF's first frame
// as BitmapFactory decodes it. Loop count is kept; there is no animation.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private int loopCount;
    private boolean running;
    private boolean recycled;

    public GifDrawable(String filePath) throws IOException {
        this(null, decodeFile(filePath, null));
    }

    public GifDrawable(File file) throws IOException {
        this(file.getPath());
    }

    public GifDrawable(Resources res, int id) throws IOException {
        this(res, decodeResource(res, id, null));
    }

    GifDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    static Bitmap decodeFile(String path, GifOptions options) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path, toOptions(options));
        if (bitmap == null) throw new IOException("cannot decode " + path);
        return bitmap;
    }

    static Bitmap decodeResource(Resources res, int id, GifOptions options) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id, toOptions(options));
        if (bitmap == null) throw new IOException("cannot decode resource " + id);
        return bitmap;
    }

    private static BitmapFactory.Options toOptions(GifOptions options) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (options != null) o.inSampleSize = options.inSampleSize;
        return o;
    }

    /**
     * Only stored, since this stub never plays a loop.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    /**
     * Always 1 here, unlike the library, which returns the GIF's real frame count.
     */
    public int getNumberOfFrames() {
        return 1;
    }

    public void recycle() {
        recycled = true;
        running = false;
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    public boolean isRecycled() {
        return recycled;
    }

    /**
     * Only sets a flag and no frame ever advances, unlike the library's GifDrawable, which
     * animates the GIF.
     */
    @Override
    public void start() {
        running = !recycled;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
