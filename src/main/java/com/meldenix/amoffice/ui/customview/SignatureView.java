/*
 * A signature pad that records each finger stroke twice. One copy is a path in view pixels, drawn
 * on screen with a 10 px stroke. The other is scaled to dstW by dstH and drawn with a 2.5 px
 * stroke into an offscreen bitmap that savePicture hands back. That bitmap is only created on a
 * draw pass after setDstWH has given positive sizes. clear sets a flag that the next onDraw acts
 * on: it empties both paths and drops the bitmap, so a fresh one is made on the following pass.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.apache.log4j.Logger;

public class SignatureView extends View {
	
	private static Logger logger = Logger.getLogger(SignatureView.class);
	
	private Paint paint = new Paint();
	private Path path = new Path();
	private Paint spaint = new Paint();
	private Path spath = new Path();
	/** x,y坐标 */
	private float downX, downY, otherX, otherY;
	/** 压缩后签名板图片上的x,y坐标。这里是未压缩坐标那两个的坐标基础上计算获得的*/
	private float sdownX, sdownY, sotherX, sotherY;
	/** cX,cY坐标是download坐标与other坐标的中间位置 */
	private float cX, cY;
	/** 压缩后签名板图片上的的cX,cY坐标。这里是在未压缩坐标那两个的坐标基础上计算获得的*/
	private float scX, scY;
	/** previousX, previousY坐标的作用就是在手指移动过程中，保存上一次触摸点的坐标 */
	private float previousX, previousY;
	/** 同上，为压缩后位置*/
	private float spreviousX, spreviousY;
	/**
	 * dx,dy是前后两点间的x,y差值的绝对值，用dx,dy判断移动是否有效，即是否移动了足够远的距离
	 */
	private float dx, dy;
	/** 目标宽度 */
	private float dstW;
	/** 目标高度 */
	private float dstH;
	/**
	 * Set by clear and consumed by the next onDraw, so erasing happens in draw order rather than
	 * at call time.
	 */
	private boolean needClear = false;
	/**
	 * 签名board的Bitmap
	 */
	private Bitmap signBitmap;
	/**
	 * 签名board的Canvas
	 */
	private Canvas signBitmapCanvas;
	public SignatureView(Context context,AttributeSet attrs){
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(10);
		// 设置缩放STROKE宽度
		spaint.setAntiAlias(true);
		spaint.setColor(Color.BLACK);
		spaint.setStyle(Paint.Style.STROKE);
		spaint.setStrokeJoin(Paint.Join.ROUND);
		spaint.setStrokeWidth(2.5f);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if(signBitmap==null || signBitmapCanvas==null){
			if(dstW>0&&dstH>0){
				signBitmap =Bitmap.createBitmap((int)dstW, (int)dstH, Bitmap.Config.ARGB_8888);
				signBitmapCanvas = new Canvas(signBitmap);
			}
		}
		canvas.drawPath(path, paint);
		if(signBitmapCanvas!=null){
			// The bitmap is wiped and the whole scaled path redrawn on every pass, so it holds
			// exactly the current strokes.
			signBitmapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			signBitmapCanvas.drawPath(spath, spaint);
		}
		if(needClear == true){
			path.reset();
			path = null;
			path = new Path();
			spath.reset();
			spath = null;
			spath = new Path();
			canvas.drawPath(path, paint);
			if(signBitmapCanvas!=null){
				signBitmapCanvas.drawPath(spath, spaint);
			}
			needClear = false;
			// Dropping the bitmap makes the pass triggered by invalidate build a new one; until
			// then savePicture returns null.
			signBitmap = null;
			this.invalidate();
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handle = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			// Scales the touch to the target size: a view 1000 px wide with dstW 250 maps x = 400
			// to 100.
			sdownX = (downX*dstW/this.getWidth());
			sdownY = (downY*dstH/this.getHeight());
			path.moveTo(downX, downY);
			spath.moveTo(sdownX, sdownY);
			break;
		}
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP: {
			otherX = event.getX();
			otherY = event.getY();
			sotherX = (otherX*dstW/this.getWidth());
			sotherY = (otherY*dstH/this.getHeight());
			previousX = downX;
			previousY = downY;
			spreviousX = sdownX;
			spreviousY = sdownY;
			dx = Math.abs(otherX - previousX);
			dy = Math.abs(otherY - previousY);
			// Moves under 3 px on both axes are skipped without updating the start point, so small
			// steps add up until one passes the threshold.
			if (dx >= 3 || dy >= 3) {
				cX = (otherX + previousX) / 2;
				cY = (otherY + previousY) / 2;
				scX = (sotherX + spreviousX) / 2;
				scY = (sotherY + spreviousY) / 2;
				// Each segment curves through the last kept point and ends halfway to the new one,
				// which smooths the line between samples.
				path.quadTo(previousX, previousY, cX, cY);
				spath.quadTo(spreviousX, spreviousY, scX, scY);
				// 第二次执行时，第一次结束调用的坐标值将作为第二次调用的初始坐标值
				downX = otherX;
				downY = otherY;
				sdownX = sotherX;
				sdownY = sotherY;
			}
			invalidate();
			break;
		}
		default:
			// Other actions, such as cancel, are reported as not handled.
			handle = false;
		}
		return handle;
	}
	/**
	 * 保存图像
	 */
	public Bitmap savePicture(String filePath) {
		if(TextUtils.isEmpty(filePath)){
			logger.error("SignatureView ----> 签名保存路径为null");
			return null;
		}
		if(signBitmap == null){
			logger.error("SignatureView ----> 签名signBitmap为null");
			return null;
		}
		signBitmapCanvas.save(Canvas.ALL_SAVE_FLAG);
		signBitmapCanvas.restore();
		// Returns the live bitmap the view keeps drawing into, not a copy; filePath is only
		// checked for being non-empty.
		return signBitmap;
	}
	/**
	 * 清除图像
	 */
	public void clear(String filePath) {
		needClear = true;
		invalidate();
		// The file is deleted right away, while the on-screen erase waits for the next draw.
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * 设置目标压缩宽高
	 * @param dstW
	 * @param dstH
	 */
	public void setDstWH(float dstW,float dstH){
		this.dstW = dstW;
		this.dstH = dstH;
	}
}
