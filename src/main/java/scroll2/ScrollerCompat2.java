/*
 * Backs the ScrollerCompat operations with a plain android.widget.Scroller, which has no
 * overscroll support. Calls are forwarded unchanged, except fling.
 */
package scroll2;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerCompat2 extends ScrollerCompat
{

    private final Scroller scroller;

    public ScrollerCompat2(Context context)
    {
        scroller = new Scroller(context);
    }

    @Override
    public boolean computeScroll()
    {
        // Advances the animation. Returns true while it is still moving and false once finished.
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY)
    {
        // overX and overY are dropped, so the fling stays within the min and max bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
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
