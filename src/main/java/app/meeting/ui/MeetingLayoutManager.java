/*
 * Linear layout manager whose smooth scroll brings the target item's top edge to the top of the
 * list at a fixed speed per pixel.
 */
package app.meeting.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.meltara.ipcall.view.meeting.MeetingFragment;

public class MeetingLayoutManager
        extends
        LinearLayoutManager {

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView,
                  final android.support.v7.widget.RecyclerView.State state,
                  final int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel fall as screen density rises: at 480 dpi this is 10/480 ≈
                // 0.021 ms, so a 1000-pixel scroll takes about 21 ms.
                return 10f / (float) displayMetrics.densityDpi;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Ignores snapPreference and always aligns the starts. A view starting at 300 in a
                // box starting at 0 gives dt = -300, which moves it up to the top.
                return boxStart - viewStart;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public MeetingLayoutManager(MeetingFragment meetingFragment, Context context) {
        super(context);
    }
}
