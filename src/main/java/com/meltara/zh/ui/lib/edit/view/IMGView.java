/*
 * Shows one Bitmap fitted and centered through matrix, with inverse mapping view touches back to
 * image pixels. Strokes and the clip rectangle are therefore stored in image coordinates and need
 * no change when the view resizes. The mode decides who gets touches: in NONE they reach the
 * sticker children, otherwise onInterceptTouchEvent takes them for drawing or for dragging the
 * clip rectangle. doClip and doRotate first bake the strokes into a copy with renderImageLayer,
 * then load the result through setImageBitmap, which clears strokes and resets the clip rectangle.
 * saveBitmap renders the same layer and draws every child onto it through inverse.
 */
package com.meltara.zh.ui.lib.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meltara.zh.ui.lib.edit.core.IMGMode;
import com.meltara.zh.ui.lib.edit.core.IMGText;
import com.meltara.zh.ui.lib.edit.core.sticker.OnShowRecycleBinListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑视图：图片居中适配显示；涂鸦（画笔颜色可选）、马赛克各自可撤销；裁剪模式下拖动裁剪框的边角
 * 调整范围，可旋转 90°、还原或确认裁剪；文字、表情贴纸作为子视图叠在图片上。saveBitmap 按图片原始
 * 分辨率合成所有编辑结果。涂鸦、马赛克路径和裁剪框都以图片坐标保存。
 */
public class IMGView extends FrameLayout {

    /**
     * Widths and the clip touch radius are in dp and are converted to image pixels at touch down,
     * so strokes look the same size on screen whatever the fit scale.
     */
    private static final float DOODLE_WIDTH_DP = 4f;
    private static final float MOSAIC_WIDTH_DP = 24f;
    /**
     * Each mosaic cell covers roughly 16x16 image pixels.
     */
    private static final int MOSAIC_BLOCK = 16;
    private static final float CLIP_TOUCH_DP = 24f;

    /**
     * One finger path in image coordinates, with its color and width fixed when it started; mosaic
     * drawing never reads the color.
     */
    private static class Stroke {
        final Path path = new Path();
        final int color;
        final float width;

        Stroke(int color, float width) {
            this.color = color;
            this.width = width;
        }
    }

    private Bitmap image;
    /**
     * Lazily built pixelated copy of image; setImageBitmap clears it so it always matches the
     * current image.
     */
    private Bitmap mosaicImage;
    /**
     * Image-to-view fit transform; updateMatrix rebuilds it and inverse together.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Maps view points to image pixels, both for touches and for placing children in saveBitmap.
     */
    private final Matrix inverse = new Matrix();
    private IMGMode mode = IMGMode.NONE;
    private int penColor = Color.RED;
    /**
     * Doodles and mosaics live in separate lists so each can be undone on its own; the last
     * element is always the newest stroke.
     */
    private final List<Stroke> doodles = new ArrayList<>();
    private final List<Stroke> mosaics = new ArrayList<>();
    /**
     * The stroke in progress, already added to its list; null between gestures.
     */
    private Stroke current;
    /**
     * Shared stroke paint; each doodle sets its own color and width on it before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stored in image pixels; empty while there is no image.
     */
    private final RectF clipRect = new RectF();
    private boolean portrait;
    private float portraitRatio = 1f;
    /**
     * Bit set of EDGE_* flags chosen at touch down and cleared on up or cancel.
     */
    private int clipEdges;
    /**
     * Previous touch point in image coordinates: the delta origin when clipping, the curve control
     * point when drawing.
     */
    private float lastX, lastY;
    /**
     * Stays null unless the Context implements the listener; stickers then get null.
     */
    private OnShowRecycleBinListener recycleBinListener;

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; this lets the image draw beneath the children.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        // Round caps and joins make each stroke a smooth band.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        clipPaint.setStyle(Paint.Style.STROKE);
        clipPaint.setColor(Color.WHITE);
        clipPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        if (context instanceof OnShowRecycleBinListener) {
            recycleBinListener = (OnShowRecycleBinListener) context;
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        // Drops the pixelated cache, strokes and clip so nothing from the previous image carries
        // over.
        mosaicImage = null;
        doodles.clear();
        mosaics.clear();
        resetClipRect();
        // While the view has no size yet, the matrices stay identity until onSizeChanged refits.
        updateMatrix();
        invalidate();
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setMode(IMGMode mode) {
        // Null falls back to NONE. Entering CLIP always starts from a fresh rectangle, discarding
        // any unconfirmed one.
        this.mode = mode == null ? IMGMode.NONE : mode;
        if (this.mode == IMGMode.CLIP) {
            resetClipRect();
        }
        invalidate();
    }

    public void setPenColor(int color) {
        // Affects only strokes started afterwards; existing strokes keep their own color.
        this.penColor = color;
    }

    /**
     * 裁剪框固定比例（头像用 1:1）
     */
    public void setPortrait(boolean portrait, float ratio) {
        this.portrait = portrait;
        // Non-positive ratios fall back to 1, so resetClipRect never divides by zero.
        this.portraitRatio = ratio <= 0 ? 1f : ratio;
        resetClipRect();
        invalidate();
    }

    public void undoDoodle() {
        if (!doodles.isEmpty()) {
            // Removes only the newest doodle; an empty list is a no-op.
            doodles.remove(doodles.size() - 1);
            invalidate();
        }
    }

    public void undoMosaic() {
        if (!mosaics.isEmpty()) {
            mosaics.remove(mosaics.size() - 1);
            invalidate();
        }
    }

    public void addStickerText(IMGText text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        addSticker(IMGStickerView.createText(getContext(), text, recycleBinListener));
    }

    public void addStickerEmotion(int resId) {
        addSticker(IMGStickerView.createImage(getContext(), resId, null, recycleBinListener));
    }

    public void addStickerEmotion(Uri uri) {
        if (uri != null) {
            addSticker(IMGStickerView.createImage(getContext(), 0, uri, recycleBinListener));
        }
    }

    private void addSticker(IMGStickerView sticker) {
        // Each sticker starts centered in this view.
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    /*裁剪*/

    public void cancelClip() {
        // Unlike doClip, the image is left untouched: the rectangle returns to its default and the
        // mode leaves CLIP.
        resetClipRect();
        mode = IMGMode.NONE;
        invalidate();
    }

    public void resetClip() {
        // Restores the default rectangle but stays in CLIP mode.
        resetClipRect();
        invalidate();
    }

    /**
     * 按裁剪框裁出新图（涂鸦、马赛克先合入），回到无模式
     */
    public void doClip() {
        if (image == null) {
            return;
        }
        // Strokes are baked in first because setImageBitmap below clears them.
        Bitmap merged = renderImageLayer();
        // Rounds the float rectangle and clamps it to the merged bitmap. For example, on a
        // 600-wide image, left 99.6 and width 500.4 give left 100 and width min(500, 500) = 500.
        int left = Math.max(0, Math.round(clipRect.left));
        int top = Math.max(0, Math.round(clipRect.top));
        int width = Math.min(merged.getWidth() - left, Math.round(clipRect.width()));
        int height = Math.min(merged.getHeight() - top, Math.round(clipRect.height()));
        // A degenerate rectangle leaves the image and strokes as they were, but still exits CLIP.
        if (width > 0 && height > 0) {
            setImageBitmap(Bitmap.createBitmap(merged, left, top, width, height));
        }
        mode = IMGMode.NONE;
        invalidate();
    }

    /**
     * 图片顺时针旋转 90°（涂鸦、马赛克先合入）
     */
    public void doRotate() {
        if (image == null) {
            return;
        }
        // Strokes are merged before rotating because their paths are not rotated with the image.
        Bitmap merged = renderImageLayer();
        Matrix rotate = new Matrix();
        rotate.postRotate(90);
        // A 90-degree matrix swaps the dimensions, so 400x300 becomes 300x400; setImageBitmap then
        // refits the view and resets the clip rectangle to the new size.
        setImageBitmap(Bitmap.createBitmap(merged, 0, 0, merged.getWidth(), merged.getHeight(), rotate, true));
        // CLIP survives a rotation so cropping can continue; any other mode ends.
        if (mode != IMGMode.CLIP) {
            mode = IMGMode.NONE;
        }
    }

    /**
     * 合成图片、马赛克、涂鸦和贴纸，按图片原始分辨率输出；没有图片时为 null
     */
    public Bitmap saveBitmap() {
        if (image == null) {
            return null;
        }
        // Starts from the same merged layer as doClip, sized to the image rather than the view.
        Bitmap result = renderImageLayer();
        Canvas canvas = new Canvas(result);
        // Maps view coordinates to image pixels, so children laid out on screen land at the
        // matching spot and size in the saved bitmap.
        canvas.concat(inverse);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            canvas.save();
            // Rebuilds each child's transform the way its parent draws it: layout position first,
            // then its own matrix with translation, scale and rotation.
            canvas.translate(child.getLeft(), child.getTop());
            canvas.concat(child.getMatrix());
            child.draw(canvas);
            canvas.restore();
        }
        return result;
    }

    private Bitmap renderImageLayer() {
        // The mutable ARGB_8888 copy gives a canvas target and leaves image itself unchanged.
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        drawStrokes(canvas);
        return result;
    }

    private void drawStrokes(Canvas canvas) {
        // Mosaics are drawn first so doodles sit on top of them.
        if (!mosaics.isEmpty()) {
            // Copies paint to keep the round caps, then adds a shader so the stroke takes its
            // pixels from the pixelated bitmap at the same coordinates.
            Paint mosaicPaint = new Paint(paint);
            mosaicPaint.setShader(new BitmapShader(mosaicImage(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            for (Stroke stroke : mosaics) {
                mosaicPaint.setStrokeWidth(stroke.width);
                canvas.drawPath(stroke.path, mosaicPaint);
            }
        }
        for (Stroke stroke : doodles) {
            // Each doodle sets its own color and width on the shared paint.
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, paint);
        }
    }

    /**
     * 与原图同尺寸的马赛克图：缩小后再放大
     */
    private Bitmap mosaicImage() {
        if (mosaicImage == null) {
            // Shrinks by MOSAIC_BLOCK without filtering, then enlarges back, giving hard-edged
            // cells. For example, 800x600 becomes 50x37 and back. Each side is at least 1 pixel
            // for tiny images.
            int w = Math.max(1, image.getWidth() / MOSAIC_BLOCK);
            int h = Math.max(1, image.getHeight() / MOSAIC_BLOCK);
            Bitmap small = Bitmap.createScaledBitmap(image, w, h, false);
            mosaicImage = Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), false);
        }
        return mosaicImage;
    }

    private void resetClipRect() {
        if (image == null) {
            clipRect.setEmpty();
            return;
        }
        float w = image.getWidth();
        float h = image.getHeight();
        if (portrait) {
            // Largest centered rectangle with width/height equal to the ratio. For example,
            // 1000x800 with ratio 1 gives an 800x800 rectangle starting at x 100.
            float cw = Math.min(w, h * portraitRatio);
            float ch = cw / portraitRatio;
            clipRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        } else {
            // Without a fixed ratio the rectangle covers the whole image.
            clipRect.set(0, 0, w, h);
        }
    }

    private void updateMatrix() {
        matrix.reset();
        // Without an image or a size, both matrices are left as identity until a later call refits
        // them.
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            inverse.reset();
            return;
        }
        // Fit-center, where the smaller ratio wins. For example, a 1000x500 image in a 500x500
        // view scales by 0.5 and is shifted down by 125.
        float scale = Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2);
        matrix.invert(inverse);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits on every resize; stored strokes need no change because they are in image
        // coordinates.
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        canvas.save();
        // Everything below is drawn in image coordinates under the fit matrix.
        canvas.concat(matrix);
        canvas.drawBitmap(image, 0, 0, null);
        drawStrokes(canvas);
        if (mode == IMGMode.CLIP) {
            canvas.drawRect(clipRect, clipPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While drawing or clipping the image takes the touches, not the stickers.
        return mode != IMGMode.NONE || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In NONE, touches that no sticker took get default handling.
        if (image == null || mode == IMGMode.NONE) {
            return super.onTouchEvent(event);
        }
        float[] pt = {event.getX(), event.getY()};
        inverse.mapPoints(pt);
        float density = getResources().getDisplayMetrics().density;
        // Image pixels per view pixel. A fit scale of 0.5 gives 2, so at density 3 a 4dp doodle is
        // 24 image pixels wide and shows as 12px, which is 4dp on screen.
        float toImage = inverse.mapRadius(1f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == IMGMode.CLIP) {
                    // The touch slop is 24dp converted to image pixels.
                    clipEdges = findClipEdges(pt[0], pt[1], CLIP_TOUCH_DP * density * toImage);
                } else {
                    boolean doodle = mode == IMGMode.DOODLE;
                    current = new Stroke(penColor, (doodle ? DOODLE_WIDTH_DP : MOSAIC_WIDTH_DP) * density * toImage);
                    current.path.moveTo(pt[0], pt[1]);
                    (doodle ? doodles : mosaics).add(current);
                }
                // Stored in image coordinates for the next MOVE.
                lastX = pt[0];
                lastY = pt[1];
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == IMGMode.CLIP) {
                    // The delta in image pixels since the last event moves the edges chosen at
                    // down.
                    moveClipEdges(pt[0] - lastX, pt[1] - lastY);
                } else if (current != null) {
                    // Curves through the previous point to the midpoint, smoothing the polyline.
                    // For example, moveTo(0,0), then a touch at (10,0) adds quadTo(0,0,5,0), and a
                    // touch at (20,10) adds quadTo(10,0,15,5).
                    current.path.quadTo(lastX, lastY, (lastX + pt[0]) / 2, (lastY + pt[1]) / 2);
                }
                lastX = pt[0];
                lastY = pt[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    // Finishes the path from the last midpoint to the lift point.
                    current.path.lineTo(pt[0], pt[1]);
                    current = null;
                }
                // Cleared here so a MOVE without a preceding DOWN moves no edge.
                clipEdges = 0;
                invalidate();
                return true;
            default:
                // Other actions are consumed and ignored; only the first pointer's coordinates are
                // ever read.
                return true;
        }
    }

    /**
     * Bit flags let a corner select two edges at once; EDGE_ALL means dragging the whole
     * rectangle.
     */
    private static final int EDGE_LEFT = 1, EDGE_TOP = 2, EDGE_RIGHT = 4, EDGE_BOTTOM = 8, EDGE_ALL = 16;

    /**
     * 按下点附近的裁剪框边；都不靠近而在框内时整体拖动
     */
    private int findClipEdges(float x, float y, float slop) {
        int edges = 0;
        // Edges are tested independently, so a point within slop of both the left and top edges
        // selects LEFT|TOP = 3.
        if (Math.abs(x - clipRect.left) < slop) edges |= EDGE_LEFT;
        if (Math.abs(x - clipRect.right) < slop) edges |= EDGE_RIGHT;
        if (Math.abs(y - clipRect.top) < slop) edges |= EDGE_TOP;
        if (Math.abs(y - clipRect.bottom) < slop) edges |= EDGE_BOTTOM;
        // A point far from every edge and outside the box gives 0, so the drag moves nothing.
        if (edges == 0 && clipRect.contains(x, y)) {
            edges = EDGE_ALL;
        }
        return edges;
    }

    private void moveClipEdges(float dx, float dy) {
        float w = image.getWidth();
        float h = image.getHeight();
        // Minimum side is a tenth of the shorter image side, for example 60px for 800x600.
        float min = Math.min(w, h) / 10f;
        if ((clipEdges & EDGE_ALL) != 0) {
            // Clamps the delta so the whole rectangle stays inside the image. For example, left 10
            // with dx -30 moves it by only -10.
            dx = Math.max(-clipRect.left, Math.min(w - clipRect.right, dx));
            dy = Math.max(-clipRect.top, Math.min(h - clipRect.bottom, dy));
            clipRect.offset(dx, dy);
            return;
        }
        // Each dragged edge stays inside the image and at least min away from its opposite edge.
        if ((clipEdges & EDGE_LEFT) != 0) clipRect.left = Math.max(0, Math.min(clipRect.right - min, clipRect.left + dx));
        if ((clipEdges & EDGE_RIGHT) != 0) clipRect.right = Math.min(w, Math.max(clipRect.left + min, clipRect.right + dx));
        if ((clipEdges & EDGE_TOP) != 0) clipRect.top = Math.max(0, Math.min(clipRect.bottom - min, clipRect.top + dy));
        if ((clipEdges & EDGE_BOTTOM) != 0) clipRect.bottom = Math.min(h, Math.max(clipRect.top + min, clipRect.bottom + dy));
        // With a fixed ratio, the free edges are then recomputed from the dragged ones.
        if (portrait) {
            if ((clipEdges & (EDGE_LEFT | EDGE_RIGHT)) == 0) {
                // Top or bottom edge alone: keep the fixed ratio by following the height.
                float width = Math.min(clipRect.height() * portraitRatio, w - clipRect.left);
                float height = width / portraitRatio;
                if ((clipEdges & EDGE_TOP) != 0) {
                    // A top drag anchors the bottom; otherwise the bottom moves and the top stays
                    // fixed.
                    clipRect.top = clipRect.bottom - height;
                } else {
                    clipRect.bottom = clipRect.top + height;
                }
                clipRect.right = clipRect.left + width;
                return;
            }
            // Keep the fixed ratio by following the width.
            float height = clipRect.width() / portraitRatio;
            // If the derived height would pass the image bottom, the height is clamped and the
            // width shrinks to match. For example, ratio 1, top 500 and width 200 on a 600-high
            // image give height 100 and width 100.
            if (clipRect.top + height > h) {
                height = h - clipRect.top;
                clipRect.right = clipRect.left + height * portraitRatio;
            }
            // The top stays fixed on this path, so a horizontal drag grows or shrinks the
            // rectangle downward.
            clipRect.bottom = clipRect.top + height;
        }
    }
}
