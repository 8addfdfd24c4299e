package com.meltara.zh.ui.lib.album.view.gestures;

/**
 * A Callback Interface for Gesture-Actions. These are not being called
 * directly. They are being dispatched by a class that implements the
 * {@link GestureDetector}-Interface
 */
public interface OnGestureListener {

    /**
     * Called when the User performs a Dragging-Move
     * 
     * @param dx
     *            movement on the X-Axis since last event
     * @param dy
     *            movement on the Y-Axis since last event
     */
    public void onDrag(float dx, float dy);

    /**
     * Called when the User performs a Fling-Move
     * 
     * @param startX
     * @param startY
     * @param velocityX
     * @param velocityY
     */
    public void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * Called when a Scaling Action has been detected
     * 
     * @param scaleFactor
     * @param focusX
     * @param focusY
     */
    public void onScale(float scaleFactor, float focusX, float focusY);
}
