/*
 * Common interface the factory returns, so callers handle every detector variant alike.
 */
package ui.gesture;

import android.view.MotionEvent;

public interface GestureDetector2 {
	public void setListener(GestureListener listener);
	public boolean isInProgress();
	public boolean onTouchEvent(MotionEvent ev);
}
