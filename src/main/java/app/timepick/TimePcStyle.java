/*
 * Holds the appearance settings for the time picker: values shared by the wheels plus one
 * TimePcItemStyle for each of the three columns. The constructor seeds the three item styles from
 * itemHeight and totalHeight, so later edits to those outer fields are not copied into them. The
 * exception is totalHeight set through setTotalHeight, which updates all four places and returns
 * this for chaining.
 */
package app.timepick;

import android.graphics.Color;

import java.util.Calendar;

import app.ipcall.DisplayUtil;

public class TimePcStyle {

    public String yearSuffix = "年";
    public String monthSuffix = "月";

    public long minTime;

    /**
     * Defaults to the current time at the moment of construction.
     */
    public long initTime = Calendar.getInstance().getTimeInMillis();
    public int visibleItems = 10;
    public int selectedColor = 0xffffffff;
    public int totalHeight;
    /**
     * 50dp converted to pixels using the screen density at construction.
     */
    public int itemHeight = DisplayUtil.dpToPx(50.0F);
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public int offset = 0;

    public int shadowColor = Color.parseColor("#25112233");
    public int dividerColor = Color.parseColor("#e6e6e6");

    public TimePcItemStyle yearStyle = new TimePcItemStyle();
    public TimePcItemStyle monthStyle = new TimePcItemStyle();
    public TimePcItemStyle lastStyle = new TimePcItemStyle();

    public TimePcStyle() {
        // totalHeight is still 0 here, so the item styles start at 0 until setTotalHeight is
        // called.
        yearStyle.totalHeight = totalHeight;
        yearStyle.itemHeight = itemHeight;
        yearStyle.backgroundColor = Color.TRANSPARENT;
        yearStyle.textSize = DisplayUtil.spToPx(15.0F);
        yearStyle.textColor = Color.GRAY;

        monthStyle.totalHeight = totalHeight;
        monthStyle.itemHeight = itemHeight;
        monthStyle.backgroundColor = Color.TRANSPARENT;
        monthStyle.textSize = DisplayUtil.spToPx(15.0F);
        monthStyle.textColor = Color.GRAY;

        lastStyle.totalHeight = totalHeight;
        lastStyle.itemHeight = itemHeight;
        lastStyle.backgroundColor = Color.TRANSPARENT;
        lastStyle.textSize = DisplayUtil.spToPx(15.0F);
        lastStyle.textColor = Color.GRAY;
    }

    public static class TimePcItemStyle {
        public int backgroundColor;
        public int itemHeight;
        public int totalHeight;
        public int textColor;
        /**
         * In pixels; the row adapter applies it with COMPLEX_UNIT_PX.
         */
        public int textSize;
    }

    public TimePcStyle setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
        yearStyle.totalHeight = totalHeight;
        monthStyle.totalHeight = totalHeight;
        lastStyle.totalHeight = totalHeight;
        return this;
    }
}
