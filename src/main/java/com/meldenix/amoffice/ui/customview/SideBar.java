/*
 * A vertical index strip that draws a letter list in rows sized as if all 27 entries of
 * SIDE_FULL_STRINGS were shown, centring a shorter list by starting it part way down.
 * dispatchTouchEvent maps a touch back to a row and stores it in choose, which onDraw highlights.
 * It also reports the letter to the listener and shows it in the optional dialog TextView. Lifting
 * the finger clears the choice and hides that TextView.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.utils.AppUtils;

public class SideBar extends View {

	/**
	 * 屏幕密度
	 */
	private static float density;
	/**
	 * 全英文字母
	 */
	public static final String[] SIDE_FULL_STRINGS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
		"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	/**
	 * 存储当前需要显示的英文字母
	 */
	private String[] mCurrentSideStrings = SIDE_FULL_STRINGS;
	/**
	 * 选择index
	 */
    private int choose = -1;
	/**
	 * Shared by all rows and reset after each letter, so every row starts from default paint
	 * settings.
	 */
	private Paint paint = new Paint();
	/**
	 * 对话框所显示的TextView
	 */
	private TextView mTextDialog;
	/**
	 * 选中变化的监听器
	 */
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private final Context context;

	/**
	 * 触摸事件监听器
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	/**
	 * 加载文件xml时用免
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 界面中声明SideBar,使用构造器初始化时用免
	 * 
	 * @param context
	 * @param attrs
	 */
	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SideBar(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 在布局中引用侧栏时，需要注册一个TextView,以对当前值进行显示
	 * 
	 * @param mTextDialog
	 */
	public void setTextView(TextView mTextDialog) {
		// Optional; when it is null the strip only highlights and calls the listener.
		this.mTextDialog = mTextDialog;
	}
	/**
	 * 设置当前需要显示的英文字母
	 */
	public void setCurrentSideStrings(String[] currentSideStrings) {
		this.mCurrentSideStrings = currentSideStrings;
		//刷新视图
		invalidate();
	}
	/**
	 * 重写onDraw方法
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 获取高和宽
		int height = getHeight();
		int width = getWidth();
		//每个item的高度
		int singleHeight = height / SIDE_FULL_STRINGS.length;
		// 子缩影开始下标
		int childIndexStart = (SIDE_FULL_STRINGS.length - mCurrentSideStrings.length)/2;
		//去中间那部分，上下两边留白
		for (int i = 0; i < mCurrentSideStrings.length; i++) {
			// paint.reset() at the end of each pass wipes colour, face, size and bold, so all of
			// them are set again for every letter.
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			density = getResources().getDisplayMetrics().density;
			// 平板使用较大字体
			if (AppUtils.isTablet(context)) {
				paint.setTextSize(19 * density);
			} else {
				paint.setTextSize(14 * density);
			}
			// 选中的状态
			if (i == choose) {
				// Only the row matching choose is recoloured and bolded; choose -1 highlights
				// nothing.
				paint.setColor(getResources().getColor(R.color.sidebar_text_color));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-str.length()/2
			float xPos = width / 2 - paint.measureText(mCurrentSideStrings[i])/2;
			// Baseline of row i+childIndexStart: with height 540 and 7 letters, rows are 20 px,
			// the start is (27-7)/2 = 10, and letter 0 sits on y = 220.
			float yPos = singleHeight * i + singleHeight + (childIndexStart * singleHeight);
			canvas.drawText(mCurrentSideStrings[i], xPos, yPos, paint);
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// 子缩影开始下标
		final int childIndexStart = (SIDE_FULL_STRINGS.length - mCurrentSideStrings.length)/2;
		// 按全字母表计算位置，再减去居中显示的起始偏移
		final int position = (int) (y / (getHeight() / SIDE_FULL_STRINGS.length)) - childIndexStart;

		// Example with 7 letters: a touch in drawn row 13 (rows height / 27 rounded down) gives 13 -
		// 10 = 3. Positions outside 0..n-1 fall through with no callback.
		switch (action) {
		// 手指移动停止
		case MotionEvent.ACTION_UP:
			// Lifting the finger clears the highlight and hides the dialog but sends no callback.
			choose = -1;
			//界面刷新
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// 判断index超出数组
			if (oldChoose != position && position >=0 && position < mCurrentSideStrings.length) {
				if (listener != null) {
					listener.onTouchingLetterChanged(mCurrentSideStrings[position]);
				}

				if (mTextDialog != null) {
					mTextDialog.setText(mCurrentSideStrings[position]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = position;
				invalidate();
			}
			break;
		}
		// Returning true for every action keeps the whole gesture, including moves past the list's
		// rows, delivered to this view.
		return true;
	}

	/**
	 * 向外公开的方法
	 * 
	 * @param listener
	 */
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener){
		this.onTouchingLetterChangedListener = listener;
	}
}
