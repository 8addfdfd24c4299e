/*
 * Builds a dialog-based popup menu near a touch point, listing either plain text items or
 * icon-and-text rows. Callers must call showAt first, because it inflates the layout and creates
 * the dialog that every setter and show call later uses. Items are then queued with addItem or
 * addIconItem, and showTextMenu or showIconMenu turns the queued list into views and shows the
 * dialog. Each item's listener gets a 1-based index, and the dialog is dismissed after the
 * listener returns. The item lists stay on the instance, so one instance can be shown only once
 * without adding its views a second time.
 */
package com.meltara.zh.yst.session;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.yst.R;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private ScrollView scrollView;
    private LinearLayout lLayout_content;
    private boolean showTitle = false;
    private List<TextItem> sheetItems;
    private List<IconItem> iconItems;
    private Display display;
    private ViewGroup cancelLayout;
    private View menuContentView;
    /**
     * Height of each text item in dp; buildTextItems converts it to pixels with the screen
     * density.
     */
    private int itemMinHeightDp = 45;
    /**
     * Minimum menu width in dp; positionWindow also uses it as the horizontal offset and the
     * left-edge threshold.
     */
    private int menuMinWidthDp = 80;

    public PopupMenu(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen height from this display is used both for placing the window and for capping a
        // long text list at half the screen.
        display = windowManager.getDefaultDisplay();
    }

    public PopupMenu showAt(int menuX, int menuY) {
        // 获取布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the dialog's content view supplies the real layout
        // parameters once setContentView runs.
        menuContentView = inflater.inflate(R.layout.view_popup_menu, null);
        menuContentView.setMinimumWidth(DipPixUtil.dip2px(context, menuMinWidthDp));//左侧弹出菜单最小宽度的设定
        // 获取控件
        scrollView = (ScrollView) menuContentView.findViewById(R.id.scrolview_Layout_content);
        lLayout_content = (LinearLayout) menuContentView
                .findViewById(R.id.lLayout_content);
        txt_title = (TextView) menuContentView.findViewById(R.id.txt_title);
        cancelLayout = (ViewGroup) menuContentView.findViewById(R.id.bottom_menu_cancel_btn_layout);
        // The cancel row is wired here, but it is shown or hidden only through setCancelVisible.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.PopupShowMenuStyle);
        dialog.setContentView(menuContentView);
        Window dialogWindow = dialog.getWindow();
        // With LEFT|TOP gravity, lp.x and lp.y count from the screen's top-left corner, so
        // positionWindow can write absolute coordinates.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        positionWindow(lp, menuX, menuY);
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Chooses the window corner from the touch point. At density 2, the 80dp width is 160px and
     * the 45dp item is 90px. When menuX is 100 (below 160), the menu opens to the right at x=100.
     * When menuX is 400, it opens leftward at x=240. Vertically, when menuY is above screen height
     * minus 180, the menu is raised by 180px. Otherwise it is raised by 45px, which is half an
     * item.
     */
    private void positionWindow(WindowManager.LayoutParams lp, int menuX, int menuY) {
        // Despite its name, this holds the menu minimum width in pixels, not an item height.
        int itemHeightDp = DipPixUtil.dip2px(context, menuMinWidthDp);
        int itemHeight = DipPixUtil.dip2px(context, itemMinHeightDp) ;

        if(menuX<itemHeightDp){
            if(display.getHeight()-itemHeight*2<menuY){
                lp.x = menuX;
                lp.y = menuY-itemHeight*2;   // 新位置Y坐标
            } else {
                lp.x = menuX;
                lp.y = menuY-itemHeight/2;
            }
        }else {
            if(display.getHeight()-itemHeight*2<menuY){
                lp.x = menuX-DipPixUtil.dip2px(context, menuMinWidthDp);
                lp.y = menuY-itemHeight*2;   // 新位置Y坐标
            } else {
                lp.x = menuX-DipPixUtil.dip2px(context, menuMinWidthDp);
                lp.y = menuY-itemHeight/2;
            }
        }
    }

    public void dismiss(){
        dialog.dismiss();
    }

    /**
     * Needs showAt to have run first; otherwise cancelLayout is still null.
     */
    public PopupMenu setCancelVisible(boolean isVisible){
        if (isVisible){
            cancelLayout.setVisibility(View.VISIBLE);
        }else{
            cancelLayout.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 是否可取消
     * @param cancel
     * @return
     */
    public PopupMenu setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 是否触摸外围可取消
     * @param setItemCancelableOutsideTouch
     * @return
     */
    public PopupMenu setCloseOnTouchOutside(boolean setItemCancelableOutsideTouch) {
        dialog.setCanceledOnTouchOutside(setItemCancelableOutsideTouch);
        return this;
    }

    /**
     * 添加文字item
     * @param strItem
     * @param color
     * @param listener
     * @return
     */
    public PopupMenu addItem(String strItem, SheetItemColor color,
                             ItemClickListener listener) {
        if (sheetItems == null) {
            sheetItems = new ArrayList<TextItem>();
        }
        sheetItems.add(new TextItem(strItem, color, listener));
        return this;
    }


    public PopupMenu addIconItem(String itemName, int resourseId,
                             SheetItemColor color,
                             ItemClickListener listener) {
        if (iconItems == null) {
            iconItems = new ArrayList<IconItem>();
        }
        iconItems.add(new IconItem(itemName, resourseId, color, listener));
        return this;
    }

    /**
     * Counts only text items; icon items added with addIconItem are not included.
     */
    public int getItemCount(){
        return null != sheetItems ? sheetItems.size() : 0;
    }

    /**
     * Adds one TextView per queued text item, plus a 1px divider between neighbours. Each pressed
     * background is shaped to fit its place in the list.
     */
    private void buildTextItems() {
        if (null != sheetItems && sheetItems.size() > 0) {   // 依次添加选项
            int size = sheetItems.size();
            // Seven or more items fix the scroll area at half the screen height, so the list
            // scrolls instead of growing past the screen.
            if(size>=7){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView
                        .getLayoutParams();
                params.height = display.getHeight() / 2;
                scrollView.setLayoutParams(params);
            }

            int    DEF_SIDE_PADDING = context.getResources()
                    .getDimensionPixelSize(R.dimen.dimens_10dp) ;

            for (int i = 1; i <= size; i++) {
                //get item param.
                TextItem textItemIt = sheetItems.get(i-1);
                String strItem = textItemIt.text ;
                SheetItemColor color = textItemIt.color;
                ItemClickListener listenerWith = textItemIt.listener ;

                //add item.
                TextView text = new TextView(context);
                text.setText(strItem);
                text.setTextSize(14);
                text.setGravity(Gravity.CENTER);


                StateListDrawable stateDrawable = new StateListDrawable() ;
                float cornerRadius=0 ;
                float[] topAndbottomRadius=null ;
                // With several items, the first gets rounded top corners and the last rounded
                // bottom corners. Middle items leave topAndbottomRadius null and fall back to a 0
                // radius. A lone item gets all four corners rounded.
                if(size > 1) {
                    float radius = context.getResources().getDimension(R.dimen.dimens_5dp);
                    if(i == 1) {
                        topAndbottomRadius = new float[]{radius,radius,radius,radius,0, 0, 0, 0};
                    } else if(i == size) {
                        topAndbottomRadius = new float[]{0, 0, 0, 0,radius,radius,radius,radius};
                    }
                } else {
                    cornerRadius = context.getResources().getDimension(R.dimen.dimens_5dp);
                }

                GradientDrawable gd = new GradientDrawable();
                gd.setColor(0xFFF2F2F2);
                gd.setShape(GradientDrawable.RECTANGLE);
                if (topAndbottomRadius != null) {
                    gd.setCornerRadii(topAndbottomRadius);
                } else {
                    gd.setCornerRadius(cornerRadius);
                }

                // The pressed state is added before the empty catch-all state; StateListDrawable
                // picks the first match, so the reverse order would never show the pressed colour.
                stateDrawable.addState(new int[]{android.R.attr.state_pressed}, gd);
                stateDrawable.addState(new int[]{}, new ColorDrawable(0));
                text.setPadding(DEF_SIDE_PADDING,0 , DEF_SIDE_PADDING, 0);
                text.setClickable(true);
                text.setBackground(stateDrawable);
                // A null colour falls back to Blue.
                if (color == null) {
                    text.setTextColor(Color.parseColor(SheetItemColor.Blue
                            .getColor()));
                } else {
                    text.setTextColor(Color.parseColor(color.getColor()));
                }

                // 高度
                float scale = context.getResources().getDisplayMetrics().density;
                // Converts dp to px with rounding; at density 1.5, 45dp gives 67.5 + 0.5, which
                // truncates to 68px.
                int density = (int) (itemMinHeightDp * scale + 0.5f);

                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,density);

                text.setLayoutParams(llp);

                // i starts at 1, so listeners receive 1-based positions.
                final int index = i;
                final ItemClickListener listener = listenerWith;
                text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onClick(index);
                        dialog.dismiss();
                    }
                });
                lLayout_content.addView(text);
                // No divider goes after the last item.
                if (i != size) {
                    TextView splite = new TextView(context);
                    LinearLayout.LayoutParams split_llp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    split_llp.setMargins(DEF_SIDE_PADDING,0,DEF_SIDE_PADDING,0);
                    splite.setLayoutParams(split_llp);
                    splite.setBackgroundColor(0xFFF2F2F2);
                    lLayout_content.addView(splite);
                }

            }
        }
    }

    /**
     * Builds a TableLayout with one row per icon item: a 60x60 px icon, then the title. Divider
     * rows sit between items.
     */
    private void buildIconItems() {
        if (null != iconItems && iconItems.size() > 0) {
            // Icon menus swap in their own background drawable for the whole content view.
            menuContentView.setBackgroundResource(R.drawable.special_group_list_menu) ;
            int size = iconItems.size();
            if(size>=7){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView
                        .getLayoutParams();
                // Seven or more icon items set the scroll area back to wrap its content instead of
                // using a fixed height.
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                scrollView.setLayoutParams(params);
            }
            TableLayout table = new TableLayout(context);
            table.isColumnStretchable(1);
            for (int i = 1; i <= size; i++) {
                //get item param.
                IconItem iconItemIt = iconItems.get(i-1);
                String strItem = iconItemIt.text ;
                SheetItemColor color = iconItemIt.color;
                ItemClickListener listenerWith = iconItemIt.listener ;
                int resourseId = iconItemIt.iconRes;

                //add icon item.
                TableRow btnRow = new TableRow(context);
                // The padding here and the icon size below are raw pixels, not dp, so their
                // on-screen size changes with density.
                btnRow.setPadding(50,45,40,45);
                btnRow.setBackgroundResource(R.drawable.selectable_item_popmenu_dark);
                btnRow.setLayoutParams(new LinearLayout.LayoutParams(ListPopupWindow.MATCH_PARENT, ListPopupWindow.WRAP_CONTENT));

                ImageView icon = new ImageView(context);
                TableRow.LayoutParams iconTableLayoutParams = new TableRow.LayoutParams(60, 60);

                icon.setImageResource(resourseId);
                iconTableLayoutParams.setMarginEnd(20);
                icon.setLayoutParams(iconTableLayoutParams);
                btnRow.addView(icon);

                TextView tvTitle = new TextView(context);
                tvTitle.setText(strItem);
                tvTitle.setTextSize(14);

                if (color == null) {
                    tvTitle.setTextColor(Color.parseColor(SheetItemColor.Blue
                            .getColor()));
                } else {
                    tvTitle.setTextColor(Color.parseColor(color.getColor()));
                }
                tvTitle.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

                final ItemClickListener listener = listenerWith;
                final int index = i;
                btnRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(index);
                        dialog.dismiss();
                    }
                });
                btnRow.addView(tvTitle);
                table.addView(btnRow);

                //add split view...
                if (i != size) {
                    TableRow splitRow = new TableRow(context);
                    splitRow.setLayoutParams(new LinearLayout.LayoutParams(ListPopupWindow.MATCH_PARENT, ListPopupWindow.WRAP_CONTENT));
                    splitRow.setPadding(50,0,0,0);

                    TextView splite = new TextView(context);
                    TableRow.LayoutParams iconTableLayoutParams1 = new TableRow.LayoutParams(ListPopupWindow.WRAP_CONTENT, 1);
                    // Placing the divider in column 1 puts it under the title column only, leaving
                    // the icon column without a line.
                    iconTableLayoutParams1.column=1;
                    splite.setLayoutParams(iconTableLayoutParams1);
                    splite.setBackgroundColor(context.getResources().getColor(R.color.gary_cccccc));
                    splitRow.addView(splite);
                    table.addView(splitRow);
                }
            } // end for.

            lLayout_content.addView(table);
        }
    }

    /**
     * Must follow showAt and the addItem calls; items added after this are not shown.
     */
    public void showTextMenu() {
        buildTextItems();
        dialog.show();
    }

    public void showIconMenu() {
        buildIconItems() ;
        dialog.show();
    }

    /**
     *
     * @内部类
     * @Explain item
     */
    public class TextItem {
        /**
         * Plain holder for one text item; buildTextItems reads these fields directly.
         */
        String text;
        SheetItemColor color;
        ItemClickListener listener;

        public TextItem(String text,
                        SheetItemColor color, ItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * Holder for one icon row; iconRes is a drawable resource id passed to
     * ImageView.setImageResource.
     */
    public class IconItem {
        String text;
        SheetItemColor color;
        ItemClickListener listener;
        int iconRes;
        public IconItem(String text, int iconResource, SheetItemColor color, ItemClickListener listener) {
            this.text = text;
            this.iconRes = iconResource;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * 字号颜色
     *
     */
    public enum SheetItemColor {
        //黑色深一些
        DarkGray("#333333"),Black("#000000"), Blue("#037BFF"), Red("#FD4A2E"),Light("#FFFFFF") ,
        Gray_555("#555555");

        /**
         * Hex string later parsed by Color.parseColor, so it must stay in a form that method
         * accepts.
         */
        private String colorStr;

        SheetItemColor(String colorStr) {
            this.colorStr = colorStr;
        }

        public String getColor() {
            return colorStr;
        }

        /**
         * Changes the colour on the shared enum constant itself, so every later menu in the
         * process that uses that constant picks up the new value.
         */
        public void setmColor(String mColor) {
            this.colorStr = mColor;
        }

    }

    /**
     *
     * @内部类
     * @Explain 菜单选项被选中的事件回调
     */
    public interface ItemClickListener {
        /**
         * clickIndex is the item's 1-based position in the order it was added.
         */
        void onClick(int clickIndex);
    }

}
