package scroll2;

import android.content.Context;
import android.os.Build;

/**
 * Scroller of a fling, over the platform scroller that the device has: OverScrollerCompat (with
 * overscroll) from Android 2.3, ScrollerCompat2 before.
 */
public abstract class ScrollerCompat {

    public static ScrollerCompat getScroller(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new ScrollerCompat2(context);
        }
        return new OverScrollerCompat(context);
    }

    /**
     * Advances the animation; true while it is still running.
     */
    public abstract boolean computeScroll();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                               int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
