/*
 * Callbacks sent by the detectors: drag deltas, pinch scale with its focus point, and fling start
 * with velocity.
 */
package gesture;

public interface OnGestureListener
{

	public void onDrag(float dx, float dy);

	public void onScale(float scaleFactor, float focusX, float focusY);

	public void onFling(float startX, float startY, float velocityX, float velocityY);
}
