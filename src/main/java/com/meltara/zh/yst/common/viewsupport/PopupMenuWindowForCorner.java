/*
 * Builds a bottom-anchored popup menu: a list of text rows plus an optional bold Cancel row, with
 * the host Activity's window dimmed while the menu is open. The constructor inflates the view tree
 * and list adapter once, setData fills the adapter, and show() adds the cancel row if needed,
 * creates and displays the PopupWindow, and starts the dimming animation. Dismissing through any
 * path clears the popupWindow field and replays the animation the other way, so brightness
 * returns. The static helpers bundle the usual sequence of construct, setData, setItemListener and
 * show.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import datetime.AttachmentObserverHost;

import com.meltara.zh.yst.R;
import com.nineoldandroids.animation.Animator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PopupMenuWindowForCorner {
    private ListView mMenuItemsContainer;
    private LinearLayout mMenuBottomContainer;
    private PopupListAdapter mAdapter;
    private View mMenuRegion;
    private PopupWindow popupWindow = null;
    private View anchorView;
    private OnPopMenuItemClickListener itemListener;
    private AttachmentObserverHost animUtil;
    private Context mContext;
    private boolean isCancelMenuItemShow;
    private int mPadding = 0;
    /**
     * Last alpha applied to the host window; only the progress listener writes it.
     */
    private float bgAlpha = 1.0f;
    /**
     * Direction flag for the shared animation: false means the next run dims, true means it
     * brightens; it flips when each run ends.
     */
    private boolean bright = false;
    /**
     * Guards toggleBright so the progress and end listeners are attached only once, even though it
     * runs on every show and every dismiss.
     */
    private boolean listenersAdded = false;

    public interface OnPopMenuItemClickListener {
        public void onPopMenuItemClick(long id, String text);
    }

    /**
     * Builds, fills and shows a menu of preset reject-call replies in one call; the row the user
     * taps reaches the listener with its index as the id.
     */
    public static PopupMenuWindowForCorner showRejectCallPopupMenu(Context context,OnPopMenuItemClickListener listener) {
        PopupMenuWindowForCorner popupMenu = null;
        popupMenu = new PopupMenuWindowForCorner(context, true);
        String[] datas = { "抱歉，我现在不方便通话。", "马上到。", "稍后给您回复，好吗？", "抱歉，我正在开会。","自定义消息" };
        popupMenu.setData(datas);
        popupMenu.setItemListener(listener);
        popupMenu.show();
        return popupMenu;
    }
    
    public static PopupMenuWindowForCorner showCallTimeoutPopupMenu(Context context,OnPopMenuItemClickListener listener) {
        PopupMenuWindowForCorner popupMenu = null;
        popupMenu = new PopupMenuWindowForCorner(context, true);
        String[] datas = { "您好，有事找，稍后请给我回电", "您好，请回电", "稍后给我回复，好吗？","自定义消息" };
        popupMenu.setData(datas);
        popupMenu.setItemListener(listener);
        popupMenu.show();
        return popupMenu;
    }

    public PopupMenuWindowForCorner(Context context) {
        this(context, true);
    }

    /**
     * The padding comes from the av_navbar_title_top dimension, so all constructors but the
     * three-argument one share the same inset.
     */
    public PopupMenuWindowForCorner(Context context,
            boolean isCancelMenuItemShow) {
        this(context, isCancelMenuItemShow, (int) context.getResources()
                .getDimension(R.dimen.av_navbar_title_top));
    }
    
    public PopupMenuWindowForCorner(Context context, int padding) {
        this(context, true, padding);
    }

    /**
     * The cancel-row flag and the padding must be set before createView, because createView
     * applies mPadding to the inflated root.
     */
    public PopupMenuWindowForCorner(Context context,
            boolean isCancelMenuItemShow, int padding) {
        mContext = context;
        this.isCancelMenuItemShow = isCancelMenuItemShow;
        this.mPadding = padding;
        animUtil = new AttachmentObserverHost();
        createView();
    }

    private void createView() {
        mMenuRegion = LayoutInflater.from(mContext).inflate(
                R.layout.layout_pop_menu_window_for_video, null, false);
        mMenuRegion.setPadding(mPadding, mPadding, mPadding, mPadding);
        mMenuItemsContainer = (ListView) mMenuRegion
                .findViewById(R.id.pop_menu_list);
        mMenuBottomContainer = (LinearLayout) mMenuRegion
                .findViewById(R.id.pop_menu_bottom);

        // A tap on the padded root outside the list rows closes the menu.
        mMenuRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        mAdapter = new PopupListAdapter(mContext);
        mMenuItemsContainer.setAdapter(mAdapter);
        mMenuItemsContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The popup is dismissed before the callback runs, so the listener may open
                // another menu without two being on screen.
                popupWindow.dismiss();
                if (itemListener != null) {
                    // The id is the row position, because the adapter's getItemId returns it;
                    // tapping the second row sends id 1 and that row's text.
                    itemListener.onPopMenuItemClick(id,
                            (String) parent.getItemAtPosition(position));
                }

            }
        });
        // The inflated root doubles as the anchor passed to showAtLocation.
        setAnchorView(mMenuRegion);
    }

    private void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setItemListener(OnPopMenuItemClickListener listener) {
        itemListener = listener;
    }

    /**
     * The order matters: the cancel row must exist before the window is built, and the dimming
     * starts only after the popup is on screen.
     */
    public void show() {
        checkCancelMenu();
        loadView();
        toggleBright();
    }

    /**
     * Setting the field to null here and in the dismiss listener lets the next show() create a
     * fresh PopupWindow.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void loadView() {
        // A popup that is already showing is not rebuilt, so calling show() twice does not stack
        // windows.
        if (popupWindow == null) {

            popupWindow = new PopupWindow(mMenuRegion, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.anim_popup_dir);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow
                    .showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            // Runs for every kind of dismissal (outside touch, back key, row tap, cancel tap) and
            // replays the animation to undo the dimming.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    popupWindow = null;
                    toggleBright();

                }
            });
        }
    }

    private void checkCancelMenu() {
        if (isCancelMenuItemShow) {
            mMenuBottomContainer.setVisibility(View.VISIBLE);
            // The child-count check keeps repeated show() calls from adding a second Cancel row.
            if (mMenuBottomContainer.getChildCount() == 0) {
                loadCancelItem();
            }
        } else {
            mMenuBottomContainer.setVisibility(View.GONE);
        }
    }

    private void loadCancelItem() {
        TextView cancelText = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext
                        .getResources().getDimension(
                                R.dimen.video_popup_menu_item_height));
        params.topMargin = (int) mContext.getResources().getDimension(
                R.dimen.video_popup_bottom_padding);
        cancelText.setLayoutParams(params);
        cancelText.setGravity(Gravity.CENTER);
        cancelText.setTextSize(19);
        cancelText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        cancelText.setBackgroundResource(R.drawable.video_pop_menu_item_bg_for_bottom);
        cancelText.setText(mContext.getString(R.string.general_cancel));
        cancelText.setTextColor(mContext.getResources().getColor(
                R.color.blue_light));
        cancelText.setOnClickListener(onClickListener);
        mMenuBottomContainer.addView(cancelText);
    }

    /**
     * Shared by the Cancel row; it goes through the same dismiss listener, so brightness is
     * restored.
     */
    private android.view.View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();

        }
    };

    /**
     * The adapter copies the items into its own list, so later changes to the caller's list do not
     * reach the menu until setData is called again.
     */
    public void setData(List<String> items) {
        mAdapter.setData(items);
        mAdapter.notifyDataSetChanged();
    }

    public void setData(String[] items) {
        if (items != null) {
            setData(Arrays.asList(items));
        }
    }

    /**
     * If the array id cannot be resolved, the exception is swallowed and the menu keeps its
     * previous rows.
     */
    public void setData(int arrayId) {
        try {
            String[] items = mContext.getResources().getStringArray(arrayId);
            setData(items);
        } catch (Exception e) {

        }
    }

    /**
     * Requires the context to be an Activity, since the cast is unchecked; it changes the alpha of
     * that Activity's whole window.
     */
    private void backgroundAlpha(float alpha) {
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void toggleBright() {
        // The range is set again on every call, so dimming and restoring both use 0.2 to 1.0 over
        // 200.
        animUtil.configure(0.2f, 1.0f, 200);
        if (!listenersAdded) {
        listenersAdded = true;
        animUtil.addProgressListener(new AttachmentObserverHost.QrCodeSharePresenter() {

            @Override
            public void progress(float progress) {
                // With progress between 0.2 and 1.0, the dimming run computes 1.20 - progress, so
                // 0.2 gives 1.0 and 1.0 gives 0.2. The brightening run uses progress directly and
                // rises back to 1.0.
                bgAlpha = bright ? progress : 1.20f - progress;
                backgroundAlpha(bgAlpha);
            }

        });

        animUtil.addEndListener(new AttachmentObserverHost.AttachmentListener() {

            @Override
            public void endUpdate(Animator animator) {
                // Flips only when a run finishes, so the next toggle goes the other way.
                bright = !bright;

            }
        });
        }

        animUtil.start();
    }

    /**
     * Holds the context weakly, so the adapter does not keep the Activity alive by itself.
     */
    private static class PopupListAdapter extends BaseAdapter {
        private WeakReference<Context> mContext = null;
        private List<String> mItemList = null;

        public PopupListAdapter(Context context) {
            super();
            mContext = new WeakReference<Context>(context);
        }

        public void setData(List<String> items) {
            if (mItemList == null) {
                mItemList = new ArrayList<String>();
            }
            mItemList.clear();
            mItemList.addAll(items);
        }

        @Override
        public int getCount() {
            // Before the first setData, the list is null and the menu shows no rows.
            return mItemList == null ? 0 : mItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemList == null ? null : mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = null;
            int count = getCount();
            Context context = mContext.get();

            if (convertView == null) {
                view = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) context
                                .getResources()
                                .getDimension(
                                        R.dimen.video_popup_menu_item_height));
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.BLACK);
                view.setTextSize(19);
                view.setLayoutParams(params);
                view.setSingleLine();
                view.setEllipsize(TextUtils.TruncateAt.END);

                int padding = (int) context.getResources().getDimension(
                        R.dimen.av_navbar_title_top);
                view.setPadding(padding, 0, padding, 0);
            } else {
                view = (TextView) convertView;
            }

            view.setText((String) getItem(position));
            // The background depends on the row's place in the list: with 3 rows, positions 0, 1
            // and 2 get the upper-corner, plain and lower-corner drawables, and a single row gets
            // the fully rounded one.
            if (count == 1) {
                view.setBackgroundResource(R.drawable.video_pop_menu_item_bg_for_corner);
            } else if (position == 0) {
                view.setBackgroundResource(R.drawable.video_pop_menu_item_bg_for_upper_corner);
            } else if (position == count - 1) {
                view.setBackgroundResource(R.drawable.video_pop_menu_item_bg_for_lower_corner);
            } else {
                view.setBackgroundResource(R.drawable.video_pop_menu_item_bg);
            }
            return view;

        }
    }
}
