/*
 * One page of the workbench favourites grid, laid out in four stretched columns. Each click or
 * long click is forwarded to the owning FavFuncViewPager together with this page's fixed index and
 * the item position, so the pager can tell which page's item was touched.
 */
package com.meldenix.amoffice.ui.customview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meldenix.amoffice.ui.activity.ContainerActivity;

/**
 * 工作台常用应用的一页宫格：点击、长按交给所在的分页控件处理（打开应用、进入编辑）
 */
public class FavFuncGridView extends GridView {

    private static final int COLUMNS = 4;

    private final FavFuncViewPager pager;
    private final int pageIndex;

    public FavFuncGridView(FavFuncViewPager pager, ContainerActivity activity, int pageIndex) {
        super(activity);
        this.pager = pager;
        this.pageIndex = pageIndex;
        setNumColumns(COLUMNS);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setSelector(android.R.color.transparent);
        setVerticalScrollBarEnabled(false);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FavFuncGridView.this.pager.handleClick(FavFuncGridView.this.pageIndex, position);
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The pager's result is returned unchanged; true consumes the long click so no
                // item click follows it.
                return FavFuncGridView.this.pager.handleLongClick(view, FavFuncGridView.this.pageIndex, position);
            }
        });
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 一页的宫格全部展开，不在页内滚动（由分页控件左右翻页）
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its size in the low 30 bits, so shifting the largest int right by
        // two gives the largest size it can hold; under AT_MOST the grid takes the full height of
        // all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
