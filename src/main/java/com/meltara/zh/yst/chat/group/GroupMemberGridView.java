/*
 * A GridView that measures itself at its full content height, so every row is laid out and it does
 * not scroll on its own, for use inside a scrolling parent.
 */
package com.meltara.zh.yst.chat.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 限制GirdView高度，禁止滑动
 */
public class GroupMemberGridView extends GridView {

    public GroupMemberGridView(Context context) {
        super(context);
    }

    public GroupMemberGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupMemberGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Integer.MAX_VALUE >> 2，里面的＞＞表示右移
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits. Shifting right by 2 gives the largest
        // size that fits in the remaining 30 bits. With AT_MOST, this lets the grid take as much
        // height as all its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
