/*
 * Wraps one centered TextView or ImageView in a FrameLayout that acts as a movable sticker.
 * Touches go to an IMGStickerMoveHelper built around this view, unless setIsMoving has raised the
 * moving flag, in which case they are swallowed. Scale is kept in a field and mirrored to the
 * view's X and Y scale. remove and resetSticker decide from the parent and the sticker's
 * translated center. Recycle-bin state changes are forwarded to the optional listener passed at
 * creation.
 */
package com.meltara.zh.ui.lib.edit.view;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.ui.lib.edit.core.IMGText;
import com.meltara.zh.ui.lib.edit.core.sticker.IMGSticker;
import com.meltara.zh.ui.lib.edit.core.sticker.IMGStickerMoveHelper;
import com.meltara.zh.ui.lib.edit.core.sticker.OnShowRecycleBinListener;

/**
 * 图片上的贴纸（文字或表情图）：单指拖动，双指缩放旋转；拖到屏幕底部的垃圾桶区域松手即删除，
 * 拖出图片范围松手则回到拖动前的位置。
 */
public class IMGStickerView extends FrameLayout implements IMGSticker {

    /**
     * Built in the constructor with this view; touch handling and the snap-back in resetSticker
     * are delegated to it.
     */
    private final IMGStickerMoveHelper moveHelper;
    /**
     * May be null; every forward to it is null-checked.
     */
    private final OnShowRecycleBinListener recycleBinListener;
    /**
     * Kept apart from getScaleX so addScale multiplies the last value set here; starts at 1.
     */
    private float scale = 1f;
    /**
     * Changed only through onEnable; remove refuses while it is false.
     */
    private boolean enableRemove;
    /**
     * While true, onTouchEvent consumes every event without reaching the move helper.
     */
    private boolean moving;

    private IMGStickerView(Context context, View content, OnShowRecycleBinListener listener) {
        super(context);
        this.recycleBinListener = listener;
        // The content wraps its own size and is centered, so the sticker's bounds follow the text
        // or image.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        moveHelper = new IMGStickerMoveHelper(this);
    }

    /**
     * 文字贴纸
     */
    public static IMGStickerView createText(Context context, IMGText text, OnShowRecycleBinListener listener) {
        TextView textView = new TextView(context);
        textView.setText(text.getText());
        textView.setTextColor(text.getColor());
        // Fixed 24sp size; the text and color come straight from the IMGText.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        return new IMGStickerView(context, textView, listener);
    }

    /**
     * 表情贴纸（资源图片或图片 Uri）
     */
    public static IMGStickerView createImage(Context context, int resId, Uri uri, OnShowRecycleBinListener listener) {
        ImageView imageView = new ImageView(context);
        // An 80dp square in pixels; for example, density 3 gives 240px.
        int size = (int) (context.getResources().getDisplayMetrics().density * 80);
        imageView.setLayoutParams(new LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A non-null uri wins over resId, which is why the uri variant in IMGView passes 0.
        if (uri != null) {
            imageView.setImageURI(uri);
        } else {
            imageView.setImageResource(resId);
        }
        IMGStickerView view = new IMGStickerView(context, imageView, listener);
        // The constructor re-added the child with wrap-content params, which replaced the fixed
        // size set earlier; this restores the square and keeps it centered.
        view.getChildAt(0).setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While snapping back, touches are ignored.
        if (moving) {
            return true;
        }
        // FrameLayout handling runs only when the helper does not consume the event.
        return moveHelper.onTouch(this, event) || super.onTouchEvent(event);
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
        // Scales about the view's pivot, which defaults to its center, so the sticker grows in
        // place.
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void addScale(float scale) {
        // Multiplicative: scale 1.5 followed by addScale(2) gives 3.
        setScale(this.scale * scale);
    }

    @Override
    public void onEnable(boolean enable) {
        // Records whether a drop would delete the sticker before telling the host to update its
        // bin.
        enableRemove = enable;
        if (recycleBinListener != null) {
            recycleBinListener.onRecycleBinEnable(enable);
        }
    }

    @Override
    public void onShowRecycleBin(boolean show) {
        if (recycleBinListener != null) {
            recycleBinListener.onShowRecycleBin(show);
        }
    }

    @Override
    public boolean remove() {
        // A detached sticker, or one not over an enabled bin, reports false and stays put.
        if (!enableRemove || getParent() == null) {
            return false;
        }
        ((ViewGroup) getParent()).removeView(this);
        // Resets the bin state through onEnable once the sticker is gone.
        onEnable(false);
        return true;
    }

    @Override
    public void resetSticker() {
        if (getParent() == null) {
            return;
        }
        View parent = (View) getParent();
        // The center in parent coordinates includes the drag translation. For example, left 100,
        // translationX -150 and width 80 give cx -10, which is outside the parent.
        float cx = getLeft() + getTranslationX() + getWidth() / 2f;
        float cy = getTop() + getTranslationY() + getHeight() / 2f;
        // A center lying exactly on the parent's edge counts as inside; only a center strictly
        // beyond an edge triggers the reset.
        if (cx < 0 || cy < 0 || cx > parent.getWidth() || cy > parent.getHeight()) {
            moveHelper.reset();
        }
    }

    public void setIsMoving(boolean moving) {
        this.moving = moving;
    }
}
