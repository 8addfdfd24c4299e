/*
 * Avatar ImageView that draws extra layers after the image itself. An optional top drawable fills
 * the padded content area. An optional overlay badge is drawn at the bottom-right corner, moved
 * inward by the right and bottom offsets. The badge uses the size from setOverlaySize, or the
 * drawable's intrinsic size when that is not positive. In grayscale mode, bitmaps passed to
 * setImageBitmap are converted to gray and rounded before display.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.commutil.BitmapUtils2;

/**
 * 联系人头像控件
 */
public class ContactHeaderView extends ImageView implements android.view.View.OnClickListener {

    /**
     * Corner badge. Its drawable state follows the view's state, for example pressed.
     */
    private Drawable mOverlay;
    private Drawable mTop;
    private Drawable mDefaultAvatar;
    private boolean markEnable = true;
    private boolean mHasGrayscaleOverlay = false;

    public ContactHeaderView(Context context) {
        this(context, null);
    }

    public ContactHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The image is scaled to fit inside the view while keeping its aspect ratio.
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mOverlay != null && mOverlay.isStateful()) {
            mOverlay.setState(getDrawableState());
            invalidate();
        }
    }

    public void setOverlayDrawable(int resid) {
        mOverlay = getResources().getDrawable(resid);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTop != null) {

            // Covers the area inside the padding, drawn on top of the image.
            mTop.setBounds(0 + getPaddingLeft(), 0 + getPaddingTop(),
                    getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            mTop.draw(canvas);
        }
        // The badge is skipped when marking is off, when no overlay is set, or when the drawable
        // has no intrinsic size.
        if (markEnable && mOverlay != null && mOverlay.getIntrinsicWidth() != 0 && mOverlay.getIntrinsicHeight() != 0) {

            mOverlay.setBounds(0, 0, getOverlayWidth(), getOverlayHeight());

            // Save and restore keep the translation from affecting anything drawn afterward.
            final int saveCount = canvas.getSaveCount();
            canvas.save();

            // Example: view width 100, badge width 20, paddingRight 4 and right offset 2 put the
            // badge's left edge at x = 74.
            canvas.translate(getWidth() - getOverlayWidth() - getPaddingRight() - mOverlyRightOffset,
                    getHeight() - getOverlayHeight() - getPaddingBottom() - mOverlyBottomOffset);

            mOverlay.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    public void setImageToDefault() {
        if (mDefaultAvatar == null) {
            // The default drawable is loaded once and reused on later calls.
            mDefaultAvatar = getResources().getDrawable(R.drawable.default_portrait);
        }
        this.setImageDrawable(mDefaultAvatar);
    }

    @Override
    public void onClick(View v) {

    }

    int mOverlyRightOffset = 0;
    int mOverlyBottomOffset = 0;
    int mOverlayWidth = 0;
    int mOverlayHeight = 0;

    /**
     * A width of zero or less falls back to the intrinsic width. This needs mOverlay to be
     * non-null, which onDraw checks before calling.
     */
    public int getOverlayWidth() {
        return mOverlayWidth <= 0 ? mOverlay.getIntrinsicWidth() : mOverlayWidth;
    }

    public int getOverlayHeight() {
        return mOverlayHeight <= 0 ? mOverlay.getIntrinsicHeight() : mOverlayHeight;
    }

    public void setOverlaySize(int width, int height) {
        mOverlayWidth = width;
        mOverlayHeight = height;
        invalidate();
    }

    public boolean isMarkEnable() {
        return markEnable;
    }

    public void setMarkEnable(boolean markEnable) {
        // Does not invalidate, so the change shows on the next redraw.
        this.markEnable = markEnable;
    }

    public void setOverlyRightOffset(int rightOffset) {
        mOverlyRightOffset = rightOffset;
    }

    public void setOverlyBottomOffset(int bottomOffset) {
        mOverlyBottomOffset = bottomOffset;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Bitmap shownBitmap = bm;
        // Only bitmaps set through this method are converted. Drawables and resource images are
        // shown unchanged.
        if (mHasGrayscaleOverlay) {
            shownBitmap = BitmapUtils2.toGrayscale(bm);
            shownBitmap = BitmapUtils2.roundCorners(shownBitmap, 400.0F);
        }
        super.setImageBitmap(shownBitmap);
    }

    public void setHasGrayscaleOverlay(boolean hasGrayscaleOverlay) {
        // Only triggers a redraw. The bitmap already shown is not reprocessed, so the mode takes
        // effect on the next setImageBitmap.
        if (mHasGrayscaleOverlay != hasGrayscaleOverlay) {
            invalidate();
        }
        mHasGrayscaleOverlay = hasGrayscaleOverlay;
    }

}
