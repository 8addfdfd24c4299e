/*
 * Draws a vertical strip of the letters A to Z plus # and turns touches on it into letter-change
 * callbacks for a contact list. The touch height is split into 27 equal slots. Each slot's letter
 * is looked up in the map set by setSortKey, and the listener gets the mapped position, or -1 when
 * the letter has no entry. Touch handling stays off until a map is set. The highlight comes either
 * from touch or from setChoosedAlphabet, and fromTouch blocks the latter during a gesture and for
 * 100 ms after it.
 */
package com.meltara.ipcall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meltara.ipcall.R;

import java.util.Map;

/**
 * 通讯录中右侧的字母排列条
 */
public class AlphabetView extends View {
    /**
     * 字母排列条Alphabets，包括#
     **/
    private static final String ABC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * A~Z的索引，若该索引没有对应联系人，则为-1
     **/
    private Map<String, Integer> sortKeyMap;
    /**
     * 触点所在字母索引，用于判断触点是否有移动
     **/
    private int selectedIndex = -1;
    /**
     * 画笔
     **/
    private Paint paint = new Paint();
    /**
     * 是否有触摸事件
     **/
    private boolean touching = false;

    /**
     * 触摸期间及抬起后短时间内为true，此时忽略外部设置的选中字母
     **/
    private boolean fromTouch = false;
    /**
     * 默认颜色
     **/
    private int defColor = Color.parseColor("#373737");
    /**
     * 选中颜色
     **/
    private int selectedColor = Color.parseColor("#3399ff");
    /**
     * 手指触点在字母排列条上滑动时的监听器
     **/
    private OnTouchingLetterChangedListener touchListener;

    /**
     * 手指触点在字母排列条上滑动时的监听器
     **/
    public interface OnTouchingLetterChangedListener {
        /**
         * position is the map value for the letter or -1; show is true while the finger is down
         * and false on release or cancel, when alphabet is empty.
         */
        public void onTouchingLetterChanged(int position, boolean show, String alphabet);
    }

    public AlphabetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlphabetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabetView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Without a sort-key map the event is not consumed, so the strip ignores touches until
        // setSortKey is called.
        if (sortKeyMap != null) {
            final int action = event.getAction();
            final float y = event.getY();
            final int oldChoose = selectedIndex;
            final OnTouchingLetterChangedListener listener = touchListener;
            // Maps y to a slot by proportion: with height 540 and y 110, 110/540 × 27 = 5.5
            // truncates to 5, the letter F. A y at or below the bottom gives 27 or more and is
            // dropped by the range checks. The cast truncates toward zero, so a y slightly above
            // the top still gives slot 0.
            final int index = (int) (y / getHeight() * 27);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    fromTouch = true;
                    // A press always reports its slot; moves report only when the slot changes. A
                    // letter with no contacts is reported with position -1 and does not update
                    // selectedIndex, so it is reported again on every move over it.
                    if (listener != null) {
                        if (index >= 0 && index < 27) {
                            if (sortKeyMap.get(String.valueOf(ABC.charAt(index))) != null) {
                                listener.onTouchingLetterChanged(
                                        sortKeyMap.get(String.valueOf(ABC.charAt(index))), true, String.valueOf(ABC.charAt(index)));
                                selectedIndex = index;
                                invalidate();
                            } else {
                                listener.onTouchingLetterChanged(-1, true, String.valueOf(ABC.charAt(index)));
                                invalidate();
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    touching = false;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(-1, false, "");
                    }
                    invalidate();
                    // selectedIndex is kept after release. fromTouch stays set for another 100 ms,
                    // so a setChoosedAlphabet call arriving just after the finger lifts cannot
                    // move the highlight.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fromTouch = false;
                        }
                    }, 100);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (oldChoose != index && listener != null) {
                        if (index >= 0 && index < 27) {
                            if (sortKeyMap.get(String.valueOf(ABC.charAt(index))) != null) {
                                listener.onTouchingLetterChanged(
                                        sortKeyMap.get(String.valueOf(ABC.charAt(index))), true, String.valueOf(ABC.charAt(index)));
                                selectedIndex = index;
                                invalidate();
                            } else {
                                listener.onTouchingLetterChanged(-1, true, String.valueOf(ABC.charAt(index)));
                                invalidate();
                            }
                        }
                    }
                    break;

                // Cancel is handled exactly like a release.
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(-1, false, "");
                    }
                    invalidate();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fromTouch = false;
                        }
                    }, 100);
                    break;

                default:
                    break;
            }
            // Every event is consumed once the map is set, so the strip receives the rest of the
            // gesture.
            return true;
        }
        return false;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int height = getHeight();
        final int width = getWidth();
        // Each letter gets height/27 pixels, truncated. At height 540 a cell is 20 px and C (i =
        // 2) has its baseline at 60, the bottom of its cell; any remainder from the division stays
        // empty below #.
        final int singleHeight = height / 27;
        for (int i = 0; i < 27; i++) {
            paint.setTypeface(Typeface.SANS_SERIF);
            paint.setAntiAlias(true);
            paint.setFakeBoldText(true);
            paint.setTextSize(getResources().getDimension(R.dimen.albt));

            // Letters other than the highlighted one use defColor during a touch and gray
            // otherwise; the highlighted slot always uses selectedColor.
            if (touching) {
                paint.setColor(defColor);
            } else {
                paint.setColor(Color.GRAY);
            }
            if (i == selectedIndex) {
                paint.setColor(selectedColor);
            }
            float xPos = width / 2 - paint.measureText(String.valueOf(ABC.charAt(i))) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(String.valueOf(ABC.charAt(i)), xPos, yPos, paint);
            // reset clears every paint setting, which is why typeface, antialiasing, bold and size
            // are applied again at the top of each pass.
            paint.reset();
        }
    }


    /**
     * 设置当前正在表示什么分组
     */
    public void setChoosedAlphabet(String alphabet) {
        // Ignored while fromTouch is set. indexOf gives -1 for a string not in the strip, which
        // highlights nothing; alphabet must not be null.
        if (!fromTouch) {
            selectedIndex = ABC.indexOf(alphabet);
            invalidate();
        }
    }


    /**
     * 设置手指触摸滑动监听器
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * 设置A~Z的索引map
     */
    public void setSortKey(Map<String, Integer> aMap) {
        // No redraw here; the map only affects touch handling and the positions passed to the
        // listener.
        sortKeyMap = aMap;
    }

    /**
     * 设置默认颜色
     */
    public void setDefColor(int defClr) {
        defColor = defClr;
        invalidate();
    }

    /**
     * 设置选中颜色
     */
    public void setSelectedColor(int slctClr) {
        selectedColor = slctClr;
        invalidate();
    }

}
