/*
 * Backs the ScrollerCompat operations with an android.widget.OverScroller, forwarding fling, stop
 * and position calls unchanged. Flings can therefore run past their bounds by the given overscroll
 * distances. computeScroll advances the animation and reports whether it is still running. The
 * caller reads getCurrX and getCurrY after each step.
 */
package scroll2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerCompat extends ScrollerCompat
{
    protected final OverScroller scroller;
    private boolean needsOffsetUpdate = false;

    public OverScrollerCompat(Context context)
    {
        scroller = new OverScroller(context);
    }


    @Override
    public boolean computeScroll()
    {
        if (needsOffsetUpdate)
        {
            scroller.computeScrollOffset();
            needsOffsetUpdate = false;
        }
        // Returns true while the animation is still moving, and false once it has finished.
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY)
    {
        // overX and overY set how far beyond the min and max bounds the fling may travel.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public void forceFinished(boolean finished)
    {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean isFinished()
    {
        return scroller.isFinished();
    }

    @Override
    public int getCurrX()
    {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY()
    {
        return scroller.getCurrY();
    }


}
