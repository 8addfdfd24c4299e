/*
 * Draws text line by line with its own wrapping when adjustment is enabled, instead of using
 * TextView's layout. onMeasure and onDraw each rebuild a wrapped string through one of two
 * splitters, chosen by the ellipsize style attribute. The file-name splitter keeps at most two
 * lines and ends a cut name with its last two characters and extension. The general splitter
 * breaks at view width and trims to the configured maximum with an ellipsis. Both store their
 * break count in mLines, which onMeasure turns into a line count and onDraw into the number of
 * segments to paint.
 */
package com.meltara.zh.yst.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meltara.zh.yst.R;

public class AdjustTextView extends TextView {
	private int mLineCount;  // 消息折叠，配置显示行数; 最大折叠行数
	/**
	 * Counts breaks, not lines: three breaks mean four lines, hence the mLines + 1 used when no
	 * limit applies.
	 */
	private int mLines = 0;      // 拆分文本后得到的换行数
	private boolean mEnabled;
	private static final String ELLIPSIZE = "...";
	/**
	 * Read from the ellipsize attribute with default 0; 1 selects autoSplitFileText and any other
	 * value selects autoSplitText.
	 */
	private int type;

	private int mLineY;

	public AdjustTextView(Context context) {
		super(context);
	}

	public AdjustTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.cmbzh_adjust_textview);
			type = a.getInt(R.styleable.cmbzh_adjust_textview_cmbzh_ellipsize, 0);
			a.recycle();
		}
	}

	public AdjustTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.cmbzh_adjust_textview);
			type = a.getInt(R.styleable.cmbzh_adjust_textview_cmbzh_ellipsize, 0);
			a.recycle();
		}
	}

	public void setAdjustEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Splitting needs the width from an earlier pass. Until then, or while disabled, mLines
		// stays 0 and the view gets one line. Example: three breaks with a maximum of 2 give
		// setLines(2), and with no maximum setLines(4).
		mLines = 0;
		if (getMeasuredWidth() > 0 && mEnabled) {
			if (type == 1) {
				autoSplitFileText(this);
			} else {
				autoSplitText(this);
			}
		}
		if (mLineCount > 0 && mLineCount <= mLines + 1) {
			setLines(mLineCount);
		} else {
			setLines(mLines + 1);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint=getPaint();//获得当前textview的画笔对象
		if (getWidth() <= 0 || getHeight() <= 0 || !mEnabled) {
			super.onDraw(canvas);
			return;
		}
		mLineY = 0;//第一行文字的位置
		mLines = 0;
		mLineY += getTextSize();//获得文字的大小

		String str = "";
		if (type == 1) {
			str = autoSplitFileText(this);
		} else {
			str = autoSplitText(this);
		}

		if (!TextUtils.isEmpty(str)) {
			if (str.contains("\n")) {
				if (mLineCount > 0 && mLineCount <= mLines) {
					drawContent(0, str, 0, canvas, paint, mLineCount);
				} else {
					drawContent(0, str, 0, canvas, paint, mLines + 1);
				}
			} else {
				canvas.drawText(str,0, mLineY,paint);
			}
		}
	}

	/**
	 * Paints up to lines segments, each ending at the next newline found after first + 1, and
	 * moves mLineY down one line height each time. The tail after the last newline starts at first
	 * + 1, so that newline is not drawn.
	 */
	private void drawContent(int position, String str, int start, Canvas canvas, TextPaint paint, int lines) {
		int first = start;
		for (int i = 1; i <= lines; i++) {
			int second = str.indexOf("\n", first + 1);
			if (second > 0) {
				String temp = str.substring(first, second);
				canvas.drawText(temp,0, mLineY,paint);
			} else {
				String temp = str.substring(first + 1, str.length());
				canvas.drawText(temp,0, mLineY,paint);
				second = first;
			}
			mLineY += getLineHeight();
			first = second;
		}
	}

	/**
	 * 文件名称自动换行
	 */
	private String autoSplitFileText(TextView textView) {
		// Allows at most two lines. All newlines are removed and the name is split at the last
		// dot, so a dot at index 0 or no dot leaves name and suffix empty.
		final String originalText = getText().toString();
		final Paint paint = textView.getPaint();

		final float tvWidth = textView.getMeasuredWidth() ;

		String content = originalText.replaceAll("\n","");
		String suffix = "";
		String name = "";
		int index = -1;
		index = content.lastIndexOf(".");
		if (index > 0) {
			name = content.substring(0, index);
			suffix = content.substring(index + 1);
		}
		String shortName = "";
		// Example: name "summary" with suffix "pdf" gives "...ry.pdf".
		if (name.length() > 2) {
			shortName = "..." + name.substring(name.length() - 2) + "." + suffix;
		}
		StringBuffer sb = new StringBuffer();  //分好行的文本
		int rows = 0;
		float widthTemp = 0;
		int diff = 0;

		for (int i = 0; i < content.length(); i++){
			char ch = content.charAt(i);
			float chWidth = paint.measureText(String.valueOf(ch)); //测量字符宽度
			widthTemp += chWidth;

			if (widthTemp <= tvWidth) {
				sb.append(ch);
			} else {
				rows ++;
				if (rows > 1) {  //只显示两行，多余部分四目来代替
					break;
				}
				sb.append("\n");
				widthTemp = 0;
				// i-- re-measures the overflowing character on the new line; a second overflow
				// ends the loop.
				i--;
			}
		}

		mLines = rows > 1 ? 1 : rows;
		String shortStr = sb.toString();
		// After a cut, trailing characters are dropped until their width reaches shortName's, and
		// then shortName is appended. If shortName measures 40 px and each character 10 px, four
		// are dropped.
		if (rows > 1 && shortStr.length()>0 ) {
			float maxWidth = paint.measureText(shortName);
			diff = shortStr.length()-1;
			float shortWidth = 0;
			int count = 0;
			for (int i = diff; i > 0; i--) {
				char ch = shortStr.charAt(i);
				float chWidth = paint.measureText(String.valueOf(ch)); //测量字符宽度
				shortWidth += chWidth;
				count++;
				if (shortWidth >= maxWidth) {
					break;
				}
			}
			shortStr = shortStr.substring(0, shortStr.length() - count);
			return shortStr + shortName;
		} else {
			return shortStr;
		}
	}

	private String autoSplitText(TextView tv) {
		final String originalText = getText().toString();

		final TextPaint tvPaint = tv.getPaint();

		final float tvWidth = tv.getMeasuredWidth() ;

		StringBuilder sb = new StringBuilder();  //分好行的文本
		String content = originalText.replaceAll("\n","");
		int rows = 0;
		if (tvPaint.measureText(content) <= tvWidth) {
			sb.append(content);
			rows = 0;
		} else {
			float widthTemp = 0;
			for (int i = 0; i < content.length(); i++){

				char ch = content.charAt(i);
				float chWidth = tvPaint.measureText(String.valueOf(ch)); //测量字符宽度
				widthTemp += chWidth;

				// The widthTemp == chWidth test always keeps a line's first character, even one
				// wider than the view, so the i-- step cannot repeat forever.
				if (widthTemp <= tvWidth || widthTemp == chWidth) {
					sb.append(ch);
				} else {
					rows ++;
					sb.append("\n");
					widthTemp = 0;
					i--;
				}
			}
		}
		// content holds no newline, so the check below always removes this one again and restores
		// rows.
		sb.append("\n");
		rows += 1;
		if (!content.endsWith("\n")) {
			sb.deleteCharAt(sb.length()-1);
			rows -=1;
		}
		// Cuts when the rows + 1 lines exceed mLineCount, replacing the three characters before
		// the mLineCount-th newline with the ellipsis. With mLineCount 2, "abcdef\nghijkl\nmnop"
		// becomes "abcdef\nghi...".
		if (mLineCount > 0 && mLineCount <= rows) {
			String str = sb.toString();
			if (str.contains("\n")) {
				int index = 0;
				int first = 0;
				for (int i = 1; i <= mLineCount; i++) {
					index = str.indexOf("\n", first + 1);
					if (index > 0) {
						first = index;
					}
				}
				if (index > 3) {
					index = index - ELLIPSIZE.length();
					String temp = str.substring(0, index) + ELLIPSIZE;
					sb = new StringBuilder(temp);
				}
			}
		}

		// Stores the count from before truncation, so onDraw's mLineCount <= mLines test then
		// draws mLineCount lines.
		mLines = rows;
		return sb.toString();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Overrides without calling super: only positive values are kept, in mLineCount.
	 */
	@Override
	public void setMaxLines(int maxLines) {
		if (maxLines > 0) {
			mLineCount = maxLines;
		}
	}
}
