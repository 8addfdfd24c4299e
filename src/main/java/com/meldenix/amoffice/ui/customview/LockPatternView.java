/*
 * Lets the user draw an unlock pattern on a 3×3 grid. Touches map to grid points, and each newly
 * reached point, plus any point jumped over in a straight line, is appended to the pattern and
 * marked in a matching table. The listener hears of the start, each added point, the finished
 * pattern on release and a cancelled touch. The pattern stays shown until clearPattern, the next
 * touch or, in Wrong mode, a delayed clear. onDraw paints the grid from the same table and list,
 * hiding track and highlights in stealth mode unless the result is wrong.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 手势密码盘：手指依次划过的点组成手势，抬起时通知监听者
 */
public class LockPatternView extends View {

    private static final int SIZE = 3;
    /** 错误状态在无新输入时自动清除的时间 */
    private static final long CLEAR_DELAY = 1000;

    /**
     * 手势盘上的一个点（行、列均为 0..2）
     */
    public static final class Cell {
        /**
         * The only nine instances; of hands out these shared objects, so cells with the same row
         * and column are the same object.
         */
        private static final Cell[][] CELLS = new Cell[SIZE][SIZE];

        static {
            for (int r = 0; r < SIZE; r++) {
                for (int c = 0; c < SIZE; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
                throw new IllegalArgumentException("row and column must be in 0.." + (SIZE - 1));
            }
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    /**
     * 显示状态：正确、动画演示、错误
     */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private final ArrayList<Cell> pattern = new ArrayList<>(SIZE * SIZE);
    /**
     * Set for exactly the cells in pattern, so each point joins the pattern once; addCell sets
     * entries and clearPattern resets them.
     */
    private final boolean[][] drawn = new boolean[SIZE][SIZE];

    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inStealthMode = false;
    private boolean inProgress = false;
    private float touchX = -1;
    private float touchY = -1;

    /**
     * Posted by setDisplayMode for Wrong and removed by it and by clearPattern, so at most one
     * delayed clear is pending.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * 隐身模式：不画出手势轨迹
     */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        // Any earlier pending clear is dropped first, so only the latest Wrong starts the delay
        // and switching to another mode cancels it.
        removeCallbacks(clearRunnable);
        if (displayMode == DisplayMode.Wrong) {
            postDelayed(clearRunnable, CLEAR_DELAY);
        }
        invalidate();
    }

    public void clearPattern() {
        removeCallbacks(clearRunnable);
        pattern.clear();
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                drawn[r][c] = false;
            }
        }
        // Does not call the listener; only a cancelled touch reports onPatternCleared.
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    public void disableInput() {
        // While off, onTouchEvent returns false and the view ignores touches.
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        // With an unspecified height, as in a scrolling parent, the width alone sets the square;
        // otherwise the smaller side wins, so 1080 wide by 1500 high gives 1080x1080.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        }
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        // Uses the smaller padded side so all three cells fit both ways.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellSize() + cellSize() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellSize() + cellSize() / 2;
    }

    /**
     * 触点落在某点的感应圆内时返回该点
     */
    private Cell hitCell(float x, float y) {
        // The hit radius is larger than the drawn ring (0.3 of a cell) but below half a cell, so
        // the zones never overlap and at most one cell matches. With 300-pixel cells the touch
        // zone has radius 105 and the ring 90.
        float radius = cellSize() * 0.35f;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (!pattern.isEmpty()) {
            // 经过两点连线中间的点也计入手势
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.getRow() - last.getRow();
            int dc = cell.getColumn() - last.getColumn();
            // Both steps are 0 or ±2 and not both 0, because the new cell is unused, so this is a
            // straight jump over one point. (0,0) to (0,2) passes (0,1) and (0,0) to (2,2) passes
            // (1,1), while (0,0) to (1,2) passes none. An already used middle point is not added
            // again.
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                Cell middle = Cell.of(last.getRow() + dr / 2, last.getColumn() + dc / 2);
                if (!drawn[middle.getRow()][middle.getColumn()]) {
                    drawn[middle.getRow()][middle.getColumn()] = true;
                    pattern.add(middle);
                    notifyCellAdded();
                }
            }
        }
        drawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        notifyCellAdded();
    }

    private void notifyCellAdded() {
        if (listener != null) {
            // The listener gets a copy, so changing it leaves the view's pattern untouched.
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Only the single-pointer actions below are handled; any other action returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch discards the shown pattern and any pending Wrong clear.
                clearPattern();
                Cell first = hitCell(x, y);
                // A touch that starts off every point still returns true so moves keep arriving;
                // the pattern then starts at the first point passed over.
                if (first != null) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                    addCell(first);
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                Cell hit = hitCell(x, y);
                // Points already in the pattern are passed over without change.
                if (hit != null && !drawn[hit.getRow()][hit.getColumn()]) {
                    if (!inProgress) {
                        inProgress = true;
                        if (listener != null) {
                            listener.onPatternStart();
                        }
                    }
                    addCell(hit);
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                // -1 stops the line to the finger from being drawn.
                touchX = -1;
                touchY = -1;
                // A release without any point reports nothing; the pattern is left on screen.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int normal = Color.parseColor("#C8CDD2");
        int active = displayMode == DisplayMode.Wrong ? Color.parseColor("#F25B5B") : Color.parseColor("#3E8EF7");
        // A wrong result is shown even in stealth mode.
        boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
        float radius = cellSize() * 0.3f;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                boolean on = drawn[r][c] && showPath;
                circlePaint.setColor(on ? active : normal);
                canvas.drawCircle(centerX(c), centerY(r), radius, circlePaint);
                dotPaint.setColor(on ? active : normal);
                canvas.drawCircle(centerX(c), centerY(r), radius / 3, dotPaint);
            }
        }
        if (showPath && !pattern.isEmpty()) {
            path.reset();
            Cell first = pattern.get(0);
            path.moveTo(centerX(first.getColumn()), centerY(first.getRow()));
            for (int i = 1; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
            // The loose end follows the finger only while drawing.
            if (inProgress && touchX >= 0) {
                path.lineTo(touchX, touchY);
            }
            linePaint.setColor(active);
            canvas.drawPath(path, linePaint);
        }
    }
}
