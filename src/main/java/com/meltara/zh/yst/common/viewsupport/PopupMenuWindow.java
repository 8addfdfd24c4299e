/*
 * Builds a full-screen menu that rises from the bottom, from one inflated layout. Callers add
 * buttons, may set a title and anchor, then call show, which adds the cancel button if enabled,
 * creates the PopupWindow on first use and displays it. Tapping a clickable button dismisses the
 * menu and passes that button's tag to the listener, while tapping the surrounding region only
 * closes it. Every dismissal empties the item container, so items must be added again before each
 * showing; the cancel button stays once loaded.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.yst.R;

/**
 * 弹出的菜单框
 */
public class PopupMenuWindow {

	public interface OnPopMenuItemClickListener {
		public void onPopMenuItemClick(int itemTag);
	}

	private Context mContext;
	private RelativeLayout mPopWindowRel;
	private LinearLayout mMenuItemsContainer;
	private LinearLayout mMenuCancelContainerLayout;
	private View mTitleContainer;
	private View mMenuRegion;
	private OnPopMenuItemClickListener itemListener;
	// 是否有取消这个菜单项
	private boolean isCancelMenuItemShow = false;
	private PopupWindow popupWindow = null;
	private final int MENU_ITEM_TYPE_CANCEL = 1;
	private final int MENU_ITEM_TYPE_COMMON = 2;
	private final int MENU_ITEM_TYPE_SPECIAL = 3;

	public final int MENU_ITEM_BLUE = 1;
	public final int MENU_ITEM_RED = 2;
	public final int MENU_ITEM_COMMON = 3;
	private TextView mTitle;

	private View anchorView;

	public PopupMenuWindow(Context context) {
		this(context, true);
		this.isCancelMenuItemShow = true;
	}

	public PopupMenuWindow(Context context, boolean isCancelMenuItemShow) {
		this.mContext = context;
		this.isCancelMenuItemShow = isCancelMenuItemShow;
		createView();
	}

	public void setAnchorView(View v) {
		this.anchorView = v;
	}

	/**
	 * The child-count check stops a second cancel button from being added on later shows, because
	 * clear empties only the main item container.
	 */
	private void checkCancelMenu() {
		if (isCancelMenuItemShow) {
			mMenuCancelContainerLayout.setVisibility(View.VISIBLE);
			if (mMenuCancelContainerLayout.getChildCount() == 0) {
				loadCancelItem();
			}
		} else {
			mMenuCancelContainerLayout.setVisibility(View.GONE);
		}
	}

	private void loadCancelItem() {
		// The cancel button carries tag -1, so a listener receives -1 when it is tapped.
		addMenuItem(mMenuCancelContainerLayout, mContext
				.getString(R.string.general_cancel), Color.BLACK, -1);
	}

	/**
	 * Hiding the title means a later show without setTitle has no leftover title. This assumes
	 * show has already created popupWindow.
	 */
	public void dismiss() {
		mTitleContainer.setVisibility(View.GONE);
		popupWindow.dismiss();
		clear();
	}

	private void createView() {
		mMenuRegion = LayoutInflater.from(mContext).inflate(
				R.layout.layout_pop_menu_window, null, false);
		mPopWindowRel = (RelativeLayout) mMenuRegion
				.findViewById(R.id.pop_menu_window_region);
		mMenuItemsContainer = (LinearLayout) mMenuRegion
				.findViewById(R.id.pop_menu_window_body);
		mMenuCancelContainerLayout = (LinearLayout) mMenuRegion
				.findViewById(R.id.pop_menu_window_cancel_body);
		mTitleContainer = mMenuRegion.findViewById(R.id.pop_menu_window_info);
		mTitle = (TextView) mMenuRegion
				.findViewById(R.id.pop_menu_window_info_text);

		// Closing here triggers the onDismiss listener, which clears the items, but the title
		// stays visible.
		mPopWindowRel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	public OnPopMenuItemClickListener getItemListener() {
		return itemListener;
	}

	public void setItemListener(OnPopMenuItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	public void addMenuItemWithHeight(String title, int itemColor, int itemTag,
			int textsize, int LIheight, boolean clickable) {
		addMenuItem(mMenuItemsContainer, title, itemColor, itemTag, textsize,
				LIheight, clickable);
	}

	public void addMenuItem(String title, int itemColor, int itemTag) {
		addMenuItem(mMenuItemsContainer, title, itemColor, itemTag);
	}

	private void clear() {
		mMenuItemsContainer.removeAllViews();
	}

	private void addMenuItem(ViewGroup menuContainer, String title,
			int textColor, int itemTag) {

		// Passing 0 for text size and height keeps the layout's defaults, because createItemView
		// applies only positive values.
		menuContainer.addView(createItemView(title, itemTag, textColor, 0, 0,
				true));
	}

	private void addMenuItem(ViewGroup menuContainer, String title,
			int textColor, int itemTag, int textsize, int LIheight,
			boolean clickable) {
		menuContainer.addView(createItemView(title, itemTag, textColor,
				textsize, LIheight, clickable));
	}

	/*
	 * show at the bottom, deprecated
	 */
	@Deprecated
	public void showAtLocation(View parent) {

		anchorView = parent;
		loadView();
		// Unlike show, this skips checkCancelMenu, so the cancel container keeps whatever
		// visibility it already had.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/*
	 * 在底部弹起框
	 */
	public void show() {
		checkCancelMenu();
		loadView();
		// anchorView must be set through setAnchorView before this call.
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}

	private void loadView() {
		// The window and its dismiss listener are created once and reused for every later show.
		if (popupWindow == null) {

			popupWindow = new PopupWindow(mMenuRegion, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setAnimationStyle(R.style.AnimationFade_PW);
			popupWindow.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.color.transparent_65));
			popupWindow.setOutsideTouchable(true);
			// Together with the background drawable, these settings let outside taps and the back
			// key close the window, and each of these paths clears the items.
			popupWindow.setFocusable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					clear();
				}
			});
		}
	}

	private View createItemView(String title, int itemTag, int textColor,
			int textsize, int LIheight, boolean clickable) {
		View menuItemView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_pop_menu_item, null, false);
		Button btn = (Button) menuItemView
				.findViewById(R.id.pop_menu_item_button);
		// For example, LIheight 120 sets the button height to 120 pixels, and textsize 18 is
		// applied in scaled pixels.
		if(LIheight > 0){
			ViewGroup.LayoutParams btnParams = btn.getLayoutParams();
			btnParams.height = LIheight;
			btn.setLayoutParams(btnParams);
		}
		if(textsize > 0){
			btn.setTextSize(textsize);
		}
		// A non-clickable button gets no listener and keeps the layout's background, so it acts as
		// a label.
		if(clickable){
			btn.setOnClickListener(onClickListener);
			btn.setBackgroundResource(R.drawable.btn_common_whitetogrey);
		}
		// The int tag is boxed to Integer here and unboxed in onClickListener.
		btn.setTag(itemTag);
		btn.setText(title);
		btn.setTextColor(textColor);
		return menuItemView;
	}

	public boolean isShowing() {
		return popupWindow != null ? popupWindow.isShowing() : false;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// With no listener set, a tap does nothing and does not even close the menu.
			if (itemListener != null) {
				// Dismissing first clears the old items, so a callback that adds items and shows
				// again is not wiped.
				dismiss();
				int i = (Integer) v.getTag();
				itemListener.onPopMenuItemClick(i);
			}
		}
	};

	/**
	 * The title is hidden on every dismiss, so setTitle must be called again before each show that
	 * needs it.
	 */
	public void setTitle(String title) {
		mTitleContainer.setVisibility(View.VISIBLE);
		mTitle.setText(title);
		mTitle.setTextColor(mContext.getResources().getColor(
				R.color.fetion_buddy_color));
	}

}
