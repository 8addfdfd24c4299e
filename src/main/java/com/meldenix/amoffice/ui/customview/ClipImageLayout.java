/*
 * Stacks a zoomable image view under a clipping-border view and gives both the same horizontal
 * padding, derived from the screen size, so clip() can cut the bordered area out of the zoomed
 * image.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {
    private ClipImageBorderView mClipImageView;
    private int mHorizontalPadding;
    private ClipZoomImageView mZoomImageView;
    private int widthScreen = getResources().getDisplayMetrics().widthPixels;
    private int heightScreen = getResources().getDisplayMetrics().heightPixels;
    /**
     * Holds the smaller of the two screen dimensions, measured once at construction.
     */
    private int smallBorader;

    public ClipZoomImageView getmZoomImageView() {
        return this.mZoomImageView;
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (this.widthScreen < this.heightScreen) {
            this.smallBorader = this.widthScreen;
        } else {
            this.smallBorader = this.heightScreen;
        }
        // The clip width is three quarters of the smaller side, but never under 320 pixels, and
        // the padding centres it in the screen width. Example: a 1080x1920 screen gives 1080/4*3 =
        // 810 and padding (1080-810)/2 = 135; a 400-pixel side gives 300, so 320 is used and the
        // padding is 40.
        if ((this.smallBorader / 4) * 3 >= 320) {
            this.mHorizontalPadding = (getResources().getDisplayMetrics().widthPixels - ((this.smallBorader / 4) * 3)) / 2;
        } else {
            this.mHorizontalPadding = (getResources().getDisplayMetrics().widthPixels - 320) / 2;
        }
        getClipRect(context);
    }

    private void getClipRect(Context context) {
        this.mZoomImageView = new ClipZoomImageView(context);
        this.mClipImageView = new ClipImageBorderView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The border view is added second so that RelativeLayout draws it above the image.
        addView(this.mZoomImageView, lp);
        addView(this.mClipImageView, lp);
        this.mZoomImageView.setHorizontalPadding(this.mHorizontalPadding);
        this.mClipImageView.setHorizontalPadding(this.mHorizontalPadding);
    }

    /**
     * Each call applies the new padding to the existing zoom and border views.
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
        this.mZoomImageView.setHorizontalPadding(this.mHorizontalPadding);
        this.mClipImageView.setHorizontalPadding(this.mHorizontalPadding);
    }

    public Bitmap clip() {
        // The cropping itself is done entirely by the zoom view.
        return this.mZoomImageView.clip();
    }
}
