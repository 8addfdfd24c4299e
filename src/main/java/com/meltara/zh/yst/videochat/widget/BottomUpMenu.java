/*
 * Builds a bottom-anchored action sheet dialog whose rows are text items with click callbacks.
 * build has to come first: it inflates the layout, creates the Dialog and binds the title,
 * content, scroll and cancel views that the setters and show use. addItem only queues items, and
 * show turns the queue into TextViews and displays the dialog. Setters return this, so calls chain
 * as new BottomUpMenu(ctx).build().addItem(...).show(). Tapping a row calls its listener with the
 * row's 1-based position and then dismisses the dialog, while the cancel area only dismisses.
 */
package com.meltara.zh.yst.videochat.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltara.zh.yst.R;

import java.util.ArrayList;
import java.util.List;

// 自定义位置的actionsheet
public class BottomUpMenu {

    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private LinearLayout contentLayout;
    private ViewGroup cancelButtonLayout;
    private List<SheetItem> items;
    /**
     * Default display, used to cap the list height at half the screen once there are many items.
     */
    private Display display;
    private ScrollView scrollView; // 滚动视图

    /**
     * Read only in populateItems, to choose a row background.
     */
    private boolean useBottomStyle = false;
    /**
     * Row height in dp, converted to pixels for each row in populateItems.
     */
    private int itemHeightDp = 55; // 菜单项的高度

    public BottomUpMenu(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    public BottomUpMenu build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_actionsheet_new, null);
        // Setting the minimum width to the screen width makes the sheet span the full width.
        int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        view.setMinimumWidth(screenWidth);

        // 获取自定义Dialog布局中的控件
        scrollView = (ScrollView) view
                .findViewById(R.id.scrolview_Layout_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        cancelButtonLayout = (ViewGroup) view.findViewById(R.id.bottom_menu_cancel_btn_layout);
        // dialog is assigned later in build, but a click can only happen once the dialog is shown,
        // so the field is set by then.
        cancelButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.Bottom2UpShowMenuStyle);
        dialog.setContentView(view);
        // 设置Dialog位于左下角
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with x and y set to 0 places the window flush against the
        // bottom-left corner.
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Requires build first, since cancelButtonLayout is bound there; GONE also removes the space
     * it takes up.
     */
    public BottomUpMenu setCancelVisible(boolean visible) {
        if (visible) {
            cancelButtonLayout.setVisibility(View.VISIBLE);
        } else {
            cancelButtonLayout.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Requires build first, since the dialog is created there.
     */
    public BottomUpMenu setCancelableOnOutsideTouch(boolean cancelOnOutsideTouch) {
        dialog.setCanceledOnTouchOutside(cancelOnOutsideTouch);
        return this;
    }

    /**
     * Only stores the item; its view is made in show. A null color falls back to blue at that
     * point. The listener is called directly on click, so it needs to be non-null.
     */
    public BottomUpMenu addItem(String strItem, SheetItemColor color,
                          OnItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<SheetItem>();
        }
        items.add(new SheetItem(strItem, color, listener));
        return this;
    }

    // 动态添加菜单内容
    private void populateItems() {

        // add items into dialog
        if (items == null || items.size() <= 0)  return ;

        int size = items.size();
        // From 7 items up, the scroll view is capped at half the display height, so the list
        // scrolls instead of growing; with fewer items the layout keeps its own height.
        if (size >= 7) {
            LayoutParams params = (LayoutParams) scrollView
                    .getLayoutParams();
            params.height = display.getHeight() / 2;
            scrollView.setLayoutParams(params);
        }
        // The loop runs from 1 to size so that i is the 1-based position handed to the listener;
        // items.get(i - 1) maps it back to the list.
        for (int i = 1; i <= size; i++) {
            SheetItem item = items.get(i - 1);
            String strItem = item.text;
            SheetItemColor color = item.color;
            final OnItemClickListener listener = item.listener;

            TextView textView = new TextView(context);
            textView.setText(strItem);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);

            // Every branch sets the same middle selector, so a row's position does not change its
            // background.
            if (size == 1) {
                if (useBottomStyle) {
                    textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                } else {
                    textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                }
            } else {
                if (useBottomStyle) {
                    if (i >= 1 && i < size) {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    }
                } else {
                    if (i == 1) {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else if (i < size) {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    }
                }
            }

            if (color == null) {
                textView.setTextColor(Color.parseColor(SheetItemColor.Blue.getColor()));
            } else {
                textView.setTextColor(Color.parseColor(color.getColor()));
            }

            // 控制item的高度
            int itemHeight = itemHeightDp ;
            // For example, 55 dp at density 2.0 gives (int)(110 + 0.5) = 110 px, and at density
            // 1.5 gives (int)(82.5 + 0.5) = 83 px; adding 0.5 rounds to the nearest pixel.
            float density = context.getResources().getDisplayMetrics().density;
            int pxHeight = (int) (itemHeight * density + 0.5f);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, pxHeight);
            textView.setLayoutParams(lp);

            // Copied into a final local so the anonymous listener captures this row's position;
            // the third row reports 3.
            final int index = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so the dialog is still open while it runs.
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });
            contentLayout.addView(textView);
        }

    }

    /**
     * Must follow build, because populateItems and dialog.show use the views and dialog created
     * there.
     */
    public void show() {
        populateItems();
        dialog.show();
    }

    public class SheetItem {
        String text;
        OnItemClickListener listener;
        SheetItemColor color;

        public SheetItem(String text, SheetItemColor color,
                   OnItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }

    }

    /**
     * Each constant holds a hex color string that populateItems passes to Color.parseColor.
     */
    public enum SheetItemColor {
        DarkGray("#333333"), Black("#000000"), Blue("#037BFF"), Red("#FD4A2E");

        private String mColor;

        private SheetItemColor(String mColor) {
            this.mColor = mColor;
        }

        public String getColor() {
            return mColor;
        }

        /**
         * Changes the string on the shared enum constant, so every menu that uses this color
         * afterward gets the new value.
         */
        public void setmColor(String mColor) {
            this.mColor = mColor;
        }
    }

    /**
     * which is the 1-based row position, from 1 to the number of items.
     */
    public interface OnItemClickListener {
        void onClick(int which);
    }

}
