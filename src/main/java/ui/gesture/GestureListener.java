/*
 * Callbacks through which the detectors report drag deltas, flings and pinch scaling.
 */
package ui.gesture;

public interface GestureListener {
	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
}
