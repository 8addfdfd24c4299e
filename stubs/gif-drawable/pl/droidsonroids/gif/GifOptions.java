// Stand-in for pl.droidsonroids.gif.GifOptions (android-gif-drawable): decoding options (sample size).
package pl.droidsonroids.gif;

public class GifOptions {
    int inSampleSize = 1;

    public void setInSampleSize(int sampleSize) {
        inSampleSize = sampleSize < 1 ? 1 : sampleSize;
    }
}
