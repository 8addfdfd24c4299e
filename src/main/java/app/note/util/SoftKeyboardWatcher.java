/*
 * Detects the soft keyboard showing or hiding by watching the visible display frame of an
 * activity's window. Each global layout pass compares the frame height with the last recorded one.
 * A drop of more than 200 pixels is reported as a show and a rise of more than 200 as a hide, each
 * with the height difference. register builds a watcher and attaches the listener.
 */
package app.note.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹起监听
 *
 */
public class SoftKeyboardWatcher {

    private View                decorView;

    private SoftKeyboardListener listener;

    /**
     * 0 means no layout pass has been seen yet; the first pass only records the baseline.
     */
    int                          lastHeight;

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    int height = rect.height();
                    System.out.println("" + height);
                    if (lastHeight == 0) {
                        lastHeight = height;
                    } else if (lastHeight != height) {
                        // Changes of 200 pixels or less leave lastHeight unchanged, so small
                        // layout shifts don't move the baseline; 1800 then 1000 reports
                        // onKeyboardShow(800).
                        if (lastHeight - height > 200) {             // 软键盘弹出
                            if (listener != null) {
                                listener.onKeyboardShow(lastHeight - height);
                            }
                            lastHeight = height;
                        } else if (height - lastHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardHide(height - lastHeight);
                            }
                            lastHeight = height;
                        }
                    }
                }
            });
    }

    /**
     * Set after the constructor adds the layout listener; passes before then update lastHeight but
     * report nothing.
     */
    private void setListener(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     *注册键盘监听器
     */
    public static void register(Activity activity, SoftKeyboardListener listener) {
        // The layout listener registered on the decor view keeps the watcher reachable, so the
        // caller holds no reference.
        SoftKeyboardWatcher softKeyboardListener = new SoftKeyboardWatcher(activity);
        softKeyboardListener.setListener(listener);
    }

    public interface SoftKeyboardListener {

        /**
         * 键盘弹起事件
         */
        void onKeyboardShow(int y);

        /**
         * 键盘隐藏事件
         */
        void onKeyboardHide(int y);

    }

}
