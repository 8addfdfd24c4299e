/*
 * Shows a NavMenu's visible items in a modal ListPopupWindow anchored to a view, and reports the
 * chosen item to a MenuItemClickListener. Each tryShow dismisses any open popup and builds a fresh
 * MenuAdapter over the current menu. It sizes the popup to its widest row and registers for global
 * layout so the popup follows or closes with its anchor. onDismiss drops the popup and unregisters
 * that listener, so setMenu and an anchor must be in place before each show.
 */
package com.meltara.zh.yst.base.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.SystemUtils;

public class MenuPopupHelper implements View.OnKeyListener,
        ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener, MenuPopup {
    private View anchorView;
    private Context context;
    private NavMenu menu;

    private MenuAdapter adapter;

    private LayoutInflater inflater;
    /**
     * Upper bound for the content width: the larger of half the screen width and
     * config_prefDialogWidth, so a 1080 px wide screen gives at least 540.
     */
    private int popupMaxWidth;
    private MenuItemClickListener itemClickListener;
    private ListPopupWindow listPopup;
    /**
     * Non-null exactly while the global layout listener is registered; tryShow uses null to decide
     * whether to add it, and onDismiss removes it and resets the field to null.
     */
    private ViewTreeObserver viewTreeObserver;

    final static int popupItemLayout = R.layout.popup_menu_item_layout;
    /**
     * Parent created on the first measurement and passed to adapter.getView, so inflated rows get
     * layout params before measure.
     */
    private ViewGroup frameParent;

    public MenuPopupHelper(Context context, View anchorView) {
        this(context, anchorView, false);
    }

    /**
     * Only computes the width cap and stores the anchor; no popup exists until tryShow.
     */
    public MenuPopupHelper(Context context, View anchorView,
            boolean overlapAnchor) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        final Resources res = context.getResources();
        popupMaxWidth = Math.max(res.getDisplayMetrics().widthPixels / 2,
                res.getDimensionPixelSize(R.dimen.config_prefDialogWidth));
        this.anchorView = anchorView;
    }

    public void setMenu(NavMenu menu) {
        this.menu = menu;
    }

    public void setAnchorView(View anchorView){
        this.anchorView = anchorView;
    }

    /**
     * Same as tryShow, but a missing anchor raises IllegalStateException instead of returning
     * false.
     */
    public void show() {
        if (!tryShow()) {
            throw new IllegalStateException(
                    "MenuPopupHelper cannot be used without an anchor");
        }
    }

    /**
     * Returns false, with nothing shown, when no anchor is set; any open popup is dismissed first
     * so only one exists at a time. setMenu must have run, since the adapter reads the menu's
     * visible items while measuring.
     */
    public boolean tryShow() {
        dismiss();
        listPopup = new ListPopupWindow(context, null, 0);
        listPopup.setOnDismissListener(this);
        listPopup.setOnItemClickListener(this);
        adapter = new MenuAdapter(this.menu);
        listPopup.setAdapter(adapter);
        listPopup.setModal(true);

        final View anchor = this.anchorView;
        if (anchor != null) {
            // Adding only when none is registered keeps repeated shows from stacking duplicate
            // listeners.
            final boolean addGlobalListener = viewTreeObserver == null;
            viewTreeObserver = anchor.getViewTreeObserver(); // Refresh to latest
            if (addGlobalListener)
                viewTreeObserver.addOnGlobalLayoutListener(this);

            listPopup.setAnchorView(anchor);
            // Widest measured row, capped: rows measuring 700 px against a 540 cap give 540.
            listPopup.setContentWidth(Math.min(measureContentWidth(adapter), popupMaxWidth));
            listPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            // On a landscape tablet the popup is shifted left so its right edge ends 10 px past
            // the anchor's right edge: popup width 400 and anchor width 100 give an offset of
            // -290.
            if (SystemUtils.isPadDevice(context) && context.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                // pad横屏
                listPopup.setHorizontalOffset(-listPopup.getWidth()+anchorView.getWidth()+10);
            } else {
                // phone 或者pad竖屏
                listPopup.setHorizontalOffset(0);
            }
            listPopup.show();
            // The list view exists only after show, so the key listener is attached here.
            listPopup.getListView().setOnKeyListener(this);
            return true;
        }
        return false;
    }

    public void dismiss() {
        if (isShowing()) {
            listPopup.dismiss();
        }
    }

    /**
     * Runs on every dismissal. A dead cached observer is replaced by the anchor's current one
     * first, because removing a listener from a dead ViewTreeObserver throws
     * IllegalStateException.
     */
    @Override
    public void onDismiss() {
        listPopup = null;
        if (viewTreeObserver != null) {
            if (!viewTreeObserver.isAlive()) {
                viewTreeObserver = anchorView.getViewTreeObserver();
            }
            viewTreeObserver.removeGlobalOnLayoutListener(this);
            viewTreeObserver = null;
        }
    }

    public boolean isShowing() {
        return listPopup != null && listPopup.isShowing();
    }

    /**
     * The adapter is copied before dismiss, and the position is resolved against its visible
     * items; the listener gets the menu and that item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        final MenuAdapter adapter = this.adapter;
        dismiss();
        if (itemClickListener != null) {
            itemClickListener.onClickMenuItem(menu,
                    adapter.getMenuItemAt(position));
        }
    }

    public void setItemClickListener(MenuItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * Only the release of the MENU key closes the popup and consumes the event; every other key
     * passes through.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Measures each row with no size limit and returns the largest width, or 0 for an empty menu.
     * A row view is reused while consecutive positions share a view type and dropped when the type
     * changes.
     */
    private int measureContentWidth(ListAdapter adapter) {
        int width = 0;

        View itemView = null;
        int itemType = 0;

        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            if (frameParent == null) {
                frameParent = new FrameLayout(context);
            }
            itemView = adapter.getView(i, itemView, frameParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            width = Math.max(width, itemWidth);
        }
        return width;
    }

    /**
     * Runs on each layout pass of the anchor's tree: closes the popup when the anchor is gone or
     * not shown, otherwise calls show again so the open popup follows the anchor's new position.
     */
    @Override
    public void onGlobalLayout() {
        if (isShowing()) {
            final View anchor = this.anchorView;
            if (anchor == null || !anchor.isShown()) {
                dismiss();
            } else if (isShowing()) {
                listPopup.show();
            }
        }
    }

    /**
     * Refreshes the rows of the adapter from the last tryShow; before any show there is no adapter
     * and the call does nothing.
     */
    public void notifyMenuChanged(boolean menuIsStructureChanged) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the menu's visible items afresh on every call, so hiding an item changes the count and
     * the positions at once.
     */
    private class MenuAdapter extends BaseAdapter {

        private NavMenu menu;

        public MenuAdapter(NavMenu menu) {
            this.menu = menu;
        }

        public int getCount() {
            return menu.getVisibleItems().size();
        }

        public Object getItem(int position) {
            return getMenuItemAt(position);
        }

        public NavMenuItem getMenuItemAt(int index) {
            return menu.getVisibleItems().get(index);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates popup_menu_item_layout when no view is recycled; its root must implement
         * MenuItemView.ItemViewBinder or the cast throws ClassCastException.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            if (itemView == null) {
                itemView = inflater.inflate(popupItemLayout, parent, false);
            }

            MenuItemView.ItemViewBinder itemViewBinder = (MenuItemView.ItemViewBinder) itemView;
            itemViewBinder.initialize(getMenuItemAt(position));

            return itemView;
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }



    }
}
