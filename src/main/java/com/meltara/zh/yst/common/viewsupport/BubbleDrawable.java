/*
 * Draws a bitmap clipped to a speech-bubble outline: a rounded rectangle with a triangular arrow
 * on one side. On each bounds change, onBoundsChange scales the bitmap to cover the bounds through
 * a shader matrix and rebuilds the outline path. After that, draw only fills the path with the
 * shader paint. Nothing is drawn until non-empty bounds arrive for a non-null bitmap.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 气泡形状的图片：圆角矩形，一侧带小三角箭头，图片按“裁剪居中”填满气泡。
 */
public class BubbleDrawable extends Drawable {

    public enum ArrowLocation {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private final Bitmap bitmap;
    private final ArrowLocation arrowLocation;
    /**
     * Corner radius, used for both axes of the rounded body.
     */
    private final float angle;
    /**
     * arrowWidth is how far the arrow sticks out from the body, arrowHeight the length of its base
     * along the body edge, and arrowPosition the offset of that base from the body's top edge
     * (LEFT/RIGHT) or left edge (TOP/BOTTOM).
     */
    private final float arrowWidth;
    private final float arrowHeight;
    private final float arrowPosition;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BubbleDrawable(Bitmap bitmap, ArrowLocation arrowLocation, float angle, float arrowWidth,
                          float arrowHeight, float arrowPosition) {
        this.bitmap = bitmap;
        this.arrowLocation = arrowLocation;
        this.angle = angle;
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        this.arrowPosition = arrowPosition;
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        super.onBoundsChange(bounds);
        if (bitmap == null || bounds.width() == 0 || bounds.height() == 0) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the image cover the whole bounds, like centre-crop. For example,
        // bounds 200x100 and a 100x100 bitmap give scale 2 and a 200x200 image.
        float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        // Centres the scaled image, so the overflow is cut equally from both sides; in the example
        // above y shifts by (100-200)/2 = -50, so the middle 100 rows show.
        m.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2,
                bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        buildPath(new RectF(bounds));
    }

    /**
     * The body is the bounds minus arrowWidth on the arrow side. The triangle's tip touches the
     * outer edge at the middle of its base, and the base lies on the body edge; the default branch
     * is BOTTOM. Example with LEFT, bounds (0,0,100,80), arrowWidth 6, arrowHeight 10,
     * arrowPosition 12: body left becomes 6, tip at (0,17), base from (6,12) to (6,22).
     */
    private void buildPath(RectF r) {
        path.reset();
        RectF body = new RectF(r);
        switch (arrowLocation) {
            case LEFT:
                body.left += arrowWidth;
                path.moveTo(r.left, body.top + arrowPosition + arrowHeight / 2);
                path.lineTo(body.left, body.top + arrowPosition);
                path.lineTo(body.left, body.top + arrowPosition + arrowHeight);
                break;
            case RIGHT:
                body.right -= arrowWidth;
                path.moveTo(r.right, body.top + arrowPosition + arrowHeight / 2);
                path.lineTo(body.right, body.top + arrowPosition);
                path.lineTo(body.right, body.top + arrowPosition + arrowHeight);
                break;
            case TOP:
                body.top += arrowWidth;
                path.moveTo(body.left + arrowPosition + arrowHeight / 2, r.top);
                path.lineTo(body.left + arrowPosition, body.top);
                path.lineTo(body.left + arrowPosition + arrowHeight, body.top);
                break;
            default:
                body.bottom -= arrowWidth;
                path.moveTo(body.left + arrowPosition + arrowHeight / 2, r.bottom);
                path.lineTo(body.left + arrowPosition, body.bottom);
                path.lineTo(body.left + arrowPosition + arrowHeight, body.bottom);
                break;
        }
        // Closes the triangle as its own contour before the rounded body is added as a second one;
        // drawPath fills both with the same shader.
        path.close();
        path.addRoundRect(body, angle, angle, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners and the area beside the arrow stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 reports no intrinsic size while there is no bitmap.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }
}
