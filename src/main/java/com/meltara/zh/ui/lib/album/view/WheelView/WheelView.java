/*
 * A vertical picker that lays its models out as rows of equal height, with the selected row in the
 * middle. The chained settings only take effect in build, which works out the row height, clamps
 * the selection and rebuilds the rows. A drag shifts all rows by an offset that is clamped at both
 * ends. On release the offset is rounded to whole rows, the selection moves by that many rows, the
 * offset goes back to zero and the rows are rebuilt around the new selection.
 */
package com.meltara.zh.ui.lib.album.view.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动，松手后对齐到最近一项，居中一行为选中项。先以 lists、fontSize、showCount、
 * select、fontColor、padding、textGravity、listener 设定，再 build。
 * <pre>
 * wheel.lists(items).fontSize(48).showCount(3).select(0).build();
 * </pre>
 */
public class WheelView extends View {

    /**
     * 一项：显示的文字和附带的数据
     */
    public static class WheelSelectModel {
        private String title;
        private Object tag;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }

    public interface OnWheelViewItemSelectListener {
        void onItemSelect(int index);
    }

    private List<WheelSelectModel> models = new ArrayList<>();
    private final List<WheelItem> items = new ArrayList<>();
    private int fontSize = 40;
    private int fontColor = Color.BLACK;
    private int showCount = 3;
    private int selectIndex = 0;
    private int padding = 0;
    private int textGravity = 1;
    private OnWheelViewItemSelectListener listener;

    private int itemHeight;
    private float offset;
    private float lastY;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        super(context);
        linePaint.setColor(Color.LTGRAY);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.LTGRAY);
    }

    public WheelView lists(List<WheelSelectModel> models) {
        // A null list becomes an empty one; otherwise the caller's own list object is stored.
        this.models = models == null ? new ArrayList<WheelSelectModel>() : models;
        return this;
    }

    public WheelView fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public WheelView fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public WheelView showCount(int showCount) {
        // An even count becomes the next odd one, e.g. 4 becomes 5, so that a single row sits in
        // the middle.
        this.showCount = showCount % 2 == 0 ? showCount + 1 : showCount;
        return this;
    }

    public WheelView select(int index) {
        this.selectIndex = index;
        return this;
    }

    public WheelView padding(int padding) {
        this.padding = padding;
        return this;
    }

    /**
     * @param gravity Gravity.LEFT、Gravity.RIGHT，其余为居中
     */
    public WheelView textGravity(int gravity) {
        this.textGravity = gravity;
        return this;
    }

    public WheelView listener(OnWheelViewItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void build() {
        // Row height is the font size plus padding above and below, e.g. 48 + 2 * 8 = 64;
        // requestLayout follows because the measured height is this value times showCount.
        itemHeight = fontSize + padding * 2;
        // With an empty list the inner min gives -1, and the outer max lifts it to 0.
        selectIndex = Math.max(0, Math.min(selectIndex, models.size() - 1));
        offset = 0;
        requestLayout();
        rebuildItems();
    }

    /**
     * 换一组数据并选中第 index 项
     */
    public void resetData(List<WheelSelectModel> models, int index) {
        lists(models);
        select(index);
        build();
    }

    public Object getSelectItemTag() {
        return selectIndex >= 0 && selectIndex < models.size() ? models.get(selectIndex).getTag() : null;
    }

    private void rebuildItems() {
        items.clear();
        // Before layout this width is 0; onSizeChanged rebuilds the rows once the real width is
        // known.
        int width = getWidth();
        for (int i = 0; i < models.size(); i++) {
            // Row showCount / 2 is the middle row, so the selected model starts there: with
            // showCount 3 and height 48 it sits at 48, its neighbours at 0 and 96, and models
            // farther away lie outside the view.
            float startY = (i - selectIndex + showCount / 2) * itemHeight + offset;
            items.add(new WheelItem(startY, width, itemHeight, fontColor, fontSize, textGravity, models.get(i)));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until build sets a row height, the view takes whatever height the parent offers.
        int height = itemHeight > 0 ? itemHeight * showCount : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rebuildItems();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (WheelItem item : items) {
            item.onDraw(canvas);
        }
        // The two lines frame the middle row, e.g. at 48 and 96 for three rows of 48.
        float top = itemHeight * (showCount / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemHeight == 0 || models.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parent views from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // Dragging stops at the first and the last item.
                float min = -(models.size() - 1 - selectIndex) * itemHeight;
                float max = selectIndex * itemHeight;
                // With 5 models, selectIndex 1 and height 48, the offset stays between -144 and
                // 48, so neither the first nor the last model can be dragged past the middle row.
                float newOffset = Math.max(min, Math.min(max, offset + dy));
                // dy is recomputed from the clamped offset so the rows move only as far as the
                // offset did.
                dy = newOffset - offset;
                offset = newOffset;
                for (WheelItem item : items) {
                    item.adjust(dy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A negative offset means the rows moved up, toward later models: an offset of -70
                // at height 48 rounds to 1 and selects the next model.
                int moved = Math.round(-offset / itemHeight);
                int index = Math.max(0, Math.min(models.size() - 1, selectIndex + moved));
                boolean changed = index != selectIndex;
                selectIndex = index;
                // The offset is cleared because rebuildItems places the rows from the new
                // selectIndex alone.
                offset = 0;
                rebuildItems();
                // The listener hears only real changes, not a drag that settles back on the same
                // row.
                if (changed && listener != null) {
                    listener.onItemSelect(selectIndex);
                }
                return true;
            default:
                return true;
        }
    }
}
