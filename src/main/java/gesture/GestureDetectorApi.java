/*
 * Common contract for the version-specific detectors that GestureDetectorFactory builds.
 */
package gesture;

import android.view.MotionEvent;

public interface GestureDetectorApi
{
	public void setListener(OnGestureListener listener);

	public boolean isInProgress();

	public boolean onTouchEvent(MotionEvent ev);
}
