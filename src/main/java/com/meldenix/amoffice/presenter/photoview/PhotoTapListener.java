/*
 * Handles single and double taps for an image shown through an ImageZoomer. A single tap inside
 * the displayed image goes to the photo tap listener in relative coordinates; otherwise the view
 * tap listener gets the raw position. A double tap steps the zoom through medium, maximum and
 * minimum scale.
 */
package com.meldenix.amoffice.presenter.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The class is used to listen to tap events on a view of a particular
 * ImageView
 *
 * 单击，双击监听
 */
public class PhotoTapListener implements GestureDetector.OnDoubleTapListener {

    private ImageZoomer attacher;

    public PhotoTapListener(ImageZoomer attacher) {
        this.setAttacher(attacher);
    }

    public void setAttacher(ImageZoomer attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {

        if (null != attacher) {
            /*
             * 获取点击的图片
			 */
            ImageView imageView = attacher.getImageView();
			/*
			 * 监听点击图片的事件
			 */
            if (null != attacher.getOnPhotoTapListener()) {
                final RectF displayRect = attacher.getDisplayRect();
                if (null != displayRect) {
                    final float x = ev.getX(), y = ev.getY();
					/*
					 * 判断点击的区域是否在图片内
					 */
                    if (displayRect.contains(x, y)) {
                        // Coordinates are relative to the displayed image, from 0 to 1: with a
                        // rect at left 100, top 50, width 400 and height 200, a tap at (300, 150)
                        // gives (0.5, 0.5).
                        float xResult = (x - displayRect.left)
                                / displayRect.width();
                        float yResult = (y - displayRect.top)
                                / displayRect.height();
                        attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult,
                                yResult);
                        // A handled photo tap returns true and skips the view tap listener.
                        return true;
                    }
                }
            }
			/*
			 * 监听点击ImageView的事件
			 */
            if (null != attacher.getOnViewTapListener()) {
                // Reached when no photo listener is set, the display rect is null, or the tap
                // falls outside the image; the result stays false even after notifying.
                attacher.getOnViewTapListener().onViewTap(imageView,
                        ev.getX(), ev.getY());
            }
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        boolean handled = false;
        if (null != attacher) {
            handled = true;
            // An ArrayIndexOutOfBoundsException thrown while scaling is swallowed, and the tap
            // still counts as handled.
            try {
                float scale = attacher.getScale();
                float x = ev.getX();
                float y = ev.getY();
				/*
				 * 当前缩放倍数小于中间值则设置成中间缩放值
				 */
                if (scale < attacher.getMediumScale()) {
                    // With minimum 1, medium 2 and maximum 3, scale 1.5 goes to 2, scale 2.5 goes
                    // to 3, and scale 3 or more goes back to 1, each centred on the tap point.
                    attacher.setScale(attacher.getMediumScale(), x, y, true);
                } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
                    attacher.setScale(
                            attacher.getMaximumScale(), x, y, true);
                } else {

                    attacher.setScale(
                            attacher.getMinimumScale(), x, y, true);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // Ignored
            }
        }
        return handled;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the intermediate double tap events unhandled.
        return false;
    }

}
