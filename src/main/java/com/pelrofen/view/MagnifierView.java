/*
 * Draws a circular loupe that shows part of a bitmap around the touched point, with a crosshair
 * and a ring. setImage supplies the bitmap and the radius. update maps each touch into image
 * coordinates and picks a corner for the lens, and onDraw paints from the stored offset, lens
 * centre and rotation. dismiss hides the lens by making its centre negative, and bitmaps are freed
 * through recycleAllBitmap, recycleBGBitmap or on detach.
 */
package com.pelrofen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class MagnifierView extends View {
	private Bitmap image, backgroundImage;
	private Matrix imageMatrix = new Matrix();
	private Path clipPath = new Path();
	/**
	 * offsetX and offsetY hold the touch point in image coordinates; edgeThreshold is the size of
	 * the top-left zone that sends the lens to the opposite corner.
	 */
	private float offsetX, offsetY, edgeThreshold;
	/**
	 * Lens centre in view pixels; a negative value means hidden, and onDraw then draws nothing.
	 */
	private float touchX = -1, touchY = -1;
	/**
	 * Static, so the radius set by setImage on one instance is seen by every MagnifierView.
	 */
	private static float radius = 60f, baseRadius = radius;
	private int rotation = 0;

	public MagnifierView(Context context, Bitmap bgimage) {
		super(context);
		enableSoftwareLayer();
	}

	public MagnifierView(Context context,
                         AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		enableSoftwareLayer();
	}

	public MagnifierView(Context context, AttributeSet attrs) {
		super(context, attrs);
		enableSoftwareLayer();
	}

	private void enableSoftwareLayer() {
		// A software layer lets the canvas clip to the circular path; below API 12 the default
		// layer is kept.
		if (Build.VERSION.SDK_INT > 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public void dismiss() {
		touchX = -1;
		touchY = -1;
		invalidate();
		setVisibility(View.GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (backgroundImage != null && !backgroundImage.isRecycled()) {
			backgroundImage.recycle();
		}
		backgroundImage = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touchX < 0 || touchY < 0) {
			return;
		}
		if (image == null || image.isRecycled()) {
			return;
		}
		// Translating by touch minus offset puts the image point under the finger at the lens
		// centre, and the rotation then turns the image about that centre.
		imageMatrix.reset();
		// 图片移到控件相对位置
		imageMatrix.postTranslate(-offsetX + touchX, -offsetY + touchY);
		imageMatrix.postRotate(rotation, touchX, touchY);
		clipPath.reset();
		// 裁切控件大小
		clipPath.addCircle(touchX, touchY, radius - 6, Path.Direction.CW); //减去padding
		// The save and restore pair limits the circular clip to the black fill and the bitmap, so
		// the crosshair and ring below are drawn unclipped.
		canvas.save();
		try {
			canvas.clipPath(clipPath, Region.Op.INTERSECT);
		} catch (UnsupportedOperationException e) {
			// 不支持 clipPath 时改用软件绘制
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		canvas.drawColor(Color.BLACK); // 先涂黑底色，避免图片透明时透出背景
		canvas.drawBitmap(image, imageMatrix, null);
		canvas.restore();

		// 画放大镜内十字线
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		canvas.drawLine(touchX - 10, touchY, touchX + 10, touchY, paint);
		canvas.drawLine(touchX, touchY - 10, touchX, touchY + 10, paint);

		// 画放大镜边框
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(4);
		// A 4-pixel stroke centred at radius - 4 covers radius - 6 to radius - 2, so the ring
		// hides the edge of the clipped image.
		canvas.drawCircle(touchX, touchY, radius - 4, paint); //减去padding
	}

	public void recycleAllBitmap() {
		if (backgroundImage != null && !backgroundImage.isRecycled()) {
			backgroundImage.recycle();
			backgroundImage = null;
		}
		if (image != null && !image.isRecycled()) {
			image.recycle();
			image = null;
		}
	}

	public void recycleBGBitmap(){
		if (backgroundImage != null && !backgroundImage.isRecycled()) {
			backgroundImage.recycle();
			backgroundImage = null;
		}
	}
	/**
	 * 设置放大镜的图片、背景图和半径
	 */
	public void setImage(Bitmap image, RectF trimBounds, float radius,
                         float maxAngle, Bitmap backImage) {
		this.image = image;
		float right = trimBounds.right;
		float bottom = trimBounds.bottom;
		this.backgroundImage = backImage;
		this.radius = radius;
		this.baseRadius = this.radius;
		// baseRadius was just set equal to radius, so the threshold is three radii; for radius 60
		// it is 180.
		edgeThreshold = baseRadius + 2 * this.radius;
	}

	public void update(float x, float y, int rotate, Matrix baseMagnifierMatrix) {
		float[] point = { x, y };
		Matrix baseMatrix = new Matrix();
		// If the matrix cannot be inverted, invert leaves baseMatrix as the identity, and the raw
		// touch point is used as the offset.
		baseMagnifierMatrix.invert(baseMatrix);
		baseMatrix.mapPoints(point);
		offsetX = point[0];
		offsetY = point[1];
		rotation = rotate;
		// Example with radius 60 and width 1080: a touch at (100, 150) lies inside the 180-pixel
		// zone, so the lens centre becomes (1015, 65); anywhere else it sits at (60, 65) on the
		// left.
		if( x < edgeThreshold && y < edgeThreshold ) {	// 改到右上角
			touchX = getWidth() - radius - 5;	//减去padding 5
			touchY = radius + 5;	//padding 5
		} else {
			touchX = radius;
			touchY = radius + 5;
		}
		invalidate();
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
	}
}
