/*
 * Wraps the layout_nav_bar layout and exposes setters for its home icon, title, subtitle, close
 * text and two right-hand buttons. The first right button also anchors a popup menu. A
 * NavBarMenuListener supplies the NavMenu, showPopupMenu hands it to a MenuPopupHelper, and
 * clicked items return through onClickMenuItem to the listener's onMenuItemSelected. Several
 * setters act on views cached in fields, so they only work after the matching setRightBtn,
 * setRightBtn2 or setCloseIcon call has looked the view up.
 */
package com.meltara.zh.yst.base.navigation;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.StateDrawable;

/**
 * 自定义导航条。
 */
public class NavBarLayout extends FrameLayout implements
        MenuPopup.MenuItemClickListener {

    /**
     * Root of the inflated layout; every child lookup goes through it.
     */
    private View contextView;

    private TextView mRightBtnTv;
    private TextView mRightBtn2Tv;
    /**
     * Set true only by setRightBtn2; until then setRightBtn2Visibility leaves the second button
     * alone.
     */
    private boolean mRightBtn2TvInitVisiable = false;
    /**
     * Looked up by setCloseIcon or setCloseText; null before either runs.
     */
    private TextView closeIv;
    private MenuPopupHelper mPopup;
    /**
     * Alpha passed to StateDrawable for the pressed state of right button icons.
     */
    private int alpha = 70;

    private NavMenu menu;


    private NavBarMenuListener navBarMenuListener;

    public NavBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextView = LayoutInflater.from(context).inflate(
                R.layout.layout_nav_bar, null);
        addView(contextView);
    }

    public NavBarLayout(Context context) {
        this(context, null);
    }


    public void setNavBarBackgroundColor(int rid) {
        contextView.findViewById(R.id.nav_bar_layout).setBackgroundDrawable(new ColorDrawable(rid));
    }
    public void setNavBarBackgroundRes(int rid) {
        contextView.findViewById(R.id.nav_bar_layout).setBackgroundResource(rid);
    }

    /**
     * A zero resId makes the icon INVISIBLE, so it keeps its space, and leaves the old image in
     * place; the click listener is replaced in both cases.
     */
    private void setHomeIcon(int resId, OnClickListener listener) {
        ImageView homeIv = (ImageView) contextView
                .findViewById(R.id.nav_bar_icon);
        if(resId!=0){
            homeIv.setVisibility(View.VISIBLE);
        }else{
            homeIv.setVisibility(View.INVISIBLE);
        }
        if (resId != 0) {
            homeIv.setImageDrawable(this.getResources().getDrawable(resId));
        }
        homeIv.setOnClickListener(listener);
    }
    /**
     * Unlike setHomeIcon, hiding here uses GONE, so the icon frees its space.
     */
    public void setHomeIconVisible(boolean isVisible){
        ImageView homeIv = (ImageView) contextView
                .findViewById(R.id.nav_bar_icon);
        if(isVisible){
            homeIv.setVisibility(View.VISIBLE);
        }else{
            homeIv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the back arrow and finishes the given activity on click; setHomesAsUp does the same
     * with an icon the caller chooses.
     */
    public void setHomeAsUp(final Activity activity) {
        setHomeIcon(R.drawable.icon_navbar_back, new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
    public void setHomesAsUp(int resId,final Activity activity) {
    	setHomeIcon(resId, new OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			activity.finish();
    		}
    	});
    }

    public void setHomeBackListener(OnClickListener listener) {
        setHomeIcon(R.drawable.icon_navbar_back, listener);
    }

    //显示关闭按钮
    public void setCloseIcon(int resId, OnClickListener listener) {
        closeIv = (TextView) contextView.findViewById(R.id.nav_bar_close_text);
        // A zero resId keeps the current text; only the listener changes.
        if (resId != 0) {
            closeIv.setText(getContext().getResources().getString(resId));
        }
        closeIv.setOnClickListener(listener);
    }
    //设置关闭按钮文字
    public void setCloseText(int resId) {
        closeIv = (TextView) contextView.findViewById(R.id.nav_bar_close_text);
        if (resId != 0) {
            closeIv.setText(getContext().getResources().getString(resId));
        }
    }
    //设置关闭按钮显隐藏
    public void setCloseIconVisibility(int visibility) {
        // Has no effect until setCloseIcon or setCloseText has cached the view.
        if(closeIv!=null) {
        	closeIv.setVisibility(visibility);
        }
    }


    /**
     * Zero clears the title instead of looking up a resource.
     */
    public void setTitle(int resId) {
        if (resId != 0)
            ((TextView) contextView.findViewById(R.id.nav_bar_title)).setText(resId);
        else
            ((TextView) contextView.findViewById(R.id.nav_bar_title)).setText(null);
    }

    public void setTitle(String resId) {
    	((TextView) contextView.findViewById(R.id.nav_bar_title)).setText(resId);
    }
    
    public String getTitle(){
    	return ((TextView) contextView.findViewById(R.id.nav_bar_title)).getText().toString();
    }
    public void setTitleColor(int color){
    	((TextView) contextView.findViewById(R.id.nav_bar_title)).setTextColor(color);
    }
    /**
     * Size is in raw pixels, not sp.
     */
    public void setTitleSize(float size){
    	((TextView) contextView.findViewById(R.id.nav_bar_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
    
    /**
     * Zero hides the subtitle with GONE; setSubTitle(String) does the same for null or empty text.
     */
    public void setSubTitle(int resId){
        TextView subTitleT = (TextView) contextView.findViewById(R.id.nav_bar_subtitle);
        if (resId == 0) {
            subTitleT.setVisibility(View.GONE);
        }
        else {
            subTitleT.setVisibility(View.VISIBLE);
            subTitleT.setText(resId);
        }
    }

    public void setSubTitle(String text) {
        TextView subTitleT = (TextView) contextView.findViewById(R.id.nav_bar_subtitle);
        if (TextUtils.isEmpty(text)) {
            subTitleT.setVisibility(View.GONE);
        }
        else {
            subTitleT.setVisibility(View.VISIBLE);
            subTitleT.setText(text);
        }
    }
    public void setSubTitleColor(int color){
    	((TextView) contextView.findViewById(R.id.nav_bar_subtitle)).setTextColor(color);
    }


    public void setRightBtnTitle(int resId ,
                                   OnClickListener listener) {
        setRightBtn(resId, 0, listener);
    }

    /**
     * This method, changeRightBtnTitle, changeRightBtnColor and setRightBtnEnabled use the cached
     * right button and throw NullPointerException if setRightBtn, setRightBtnTextColor or
     * showPopupMenu has not run yet.
     */
    public void setRightBtnEnable(boolean enable){
        mRightBtnTv.setEnabled(enable);
    }
    public void setRightBtnTitle(int textResId, int iconResId,
                                   OnClickListener listener) {
        setRightBtn(textResId, iconResId, listener);
    }

    public void setRightBtnIcon(int iconResId, OnClickListener listener) {
        setRightBtn(0, iconResId, listener);
    }
    public void setRightBtn2Icon(int iconResId, OnClickListener listener) {
    	setRightBtn2(0, iconResId, listener);
    }

    /**
     * Shows the first right button, with the icon on its left as a drawable that has a pressed
     * variant. A zero text or icon id keeps what the button already had, so only the listener is
     * always replaced.
     */
    private void setRightBtn(int textResId, int iconResId,OnClickListener listener) {

        mRightBtnTv = (TextView) contextView.findViewById(R.id.nav_bar_action_visiable_item_text);
        mRightBtnTv.setVisibility(View.VISIBLE);
        if (iconResId != 0) {
            StateListDrawable sd = getStateListDrawable(iconResId);
            mRightBtnTv.setCompoundDrawablesWithIntrinsicBounds(sd, null, null,
                    null);
        }

        if (textResId != 0) {
            mRightBtnTv.setText(getContext().getResources().getString(textResId));
        }
        mRightBtnTv.setOnClickListener(listener);
    }
    /**
     * Same as setRightBtn for the second button, and also marks it as set up for
     * setRightBtn2Visibility.
     */
    private void setRightBtn2(int textResId, int iconResId,OnClickListener listener) {

    	mRightBtn2Tv = (TextView) contextView.findViewById(R.id.nav_bar_action_right_btn_2);
    	mRightBtn2Tv.setVisibility(View.VISIBLE);
    	mRightBtn2TvInitVisiable = true;
    	if (iconResId != 0) {
    		StateListDrawable sd = getStateListDrawable(iconResId);
    		mRightBtn2Tv.setCompoundDrawablesWithIntrinsicBounds(sd, null, null,
    				null);
    	}
    	
    	if (textResId != 0) {
    		mRightBtn2Tv.setText(getContext().getResources().getString(textResId));
    	}
    	mRightBtn2Tv.setOnClickListener(listener);
    }
    
    /**
     * Also caches and shows the right button; true picks color_menu_text and false picks
     * btn_notenable.
     */
    public void setRightBtnTextColor(boolean enable){
        mRightBtnTv = (TextView) contextView.findViewById(R.id.nav_bar_action_visiable_item_text);
        mRightBtnTv.setVisibility(View.VISIBLE);
        if(enable){
            mRightBtnTv.setTextColor(getResources().getColor(R.color.color_menu_text));
        }else{
            mRightBtnTv.setTextColor(getResources().getColor(R.color.btn_notenable));
        }

    }
    /**
     * Zero is ignored and leaves the title unchanged.
     */
    public void changeRightBtnTitle(int resId){
        if (resId != 0) {
            changeRightBtnTitle( getContext().getResources().getString(resId));
        }
    }
    
    public void changeRightBtnTitle(String title){
    	mRightBtnTv.setText(title);
    }


    public void changeRightBtnColor(int resColor){
        mRightBtnTv.setTextColor(getContext().getResources().getColorStateList(resColor));
    }
    
    public void setRightBtnEnabled(boolean boo){
        mRightBtnTv.setEnabled(boo);
    }

    public void setRightBtnVisibility(int visibility){
    	if(mRightBtnTv!=null)
    		mRightBtnTv.setVisibility(visibility);
    }
    /**
     * Ignored until setRightBtn2 has run at least once.
     */
    public void setRightBtn2Visibility(int visibility){
    	if(mRightBtn2Tv!=null&&mRightBtn2TvInitVisiable)
    		mRightBtn2Tv.setVisibility(visibility);
    }

    /**
     * The menu is fetched from the listener right away; a null listener clears it, so getMenuItem
     * then returns null.
     */
    public void setNavBarMenuListener(NavBarMenuListener navBarMenuListener) {
        this.navBarMenuListener = navBarMenuListener;
        if(navBarMenuListener==null){
            menu =null;
        }else{
            menu = navBarMenuListener.getMenu();
        }

    }

    public NavMenuItem getMenuItem(int id){
        if(menu!=null){
            return menu.findItem(id);
        }else {
            return null;
        }
    }



    /**
     * If the listener returned no menu when it was set, the menu is requested again on each layout
     * pass until one arrives.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
    		int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
        if (navBarMenuListener != null) {
            if (menu == null)
                menu = navBarMenuListener.getMenu();
        }
    }

    /**
     * The not-pressed state shows the drawable as is; the pressed state shows it wrapped in
     * StateDrawable with the alpha field.
     */
    private StateListDrawable getStateListDrawable(int resId) {
    	Drawable d = this.getContext().getResources().getDrawable(resId);
    	StateListDrawable sd = new StateListDrawable();
    	sd.addState(new int[] { -android.R.attr.state_pressed },d);
    	sd.addState(new int[] { android.R.attr.state_pressed }, new StateDrawable(d,alpha));
    	return sd;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onClickMenuItem(NavMenu menu, NavMenuItem item) {
        if(navBarMenuListener!=null){
            navBarMenuListener.onMenuItemSelected(item);
        }

    }

    // ACTION MENU

    public void dismiss() {
        if (mPopup != null)
            mPopup.dismiss();
    }

    public boolean isShowing() {
        if (mPopup == null)
            return false;
        return mPopup.isShowing();
    }

    /**
     * Creates the helper once; later calls keep the first instance and do not change its anchor.
     */
    public void initPopupMenu(View anchor) {
        if (this.mPopup == null) {
            mPopup = new MenuPopupHelper(getContext(), anchor);
            mPopup.setItemClickListener(this);
        }
    }

    /**
     * The right button is looked up if needed and set as the anchor on every call. Nothing opens
     * when there is no menu or it has no visible items. Otherwise the menu goes to the helper, its
     * rows are refreshed, the menu is handed back to the listener, and the popup is shown.
     */
    public void showPopupMenu() {
    	if(mRightBtnTv==null){
    		mRightBtnTv = (TextView) contextView.findViewById(R.id.nav_bar_action_visiable_item_text);
    	}
		initPopupMenu(mRightBtnTv);
		if (this.mPopup != null){
			mPopup.setAnchorView(mRightBtnTv);
		}
        if (mPopup == null || menu == null
                || menu.getVisibleItems().size() <= 0) {
        } else {
            this.mPopup.setMenu(menu);
            mPopup.notifyMenuChanged(true);
            if(navBarMenuListener!=null)
                navBarMenuListener.setMenu(menu);
            this.mPopup.show();
        }
    }
}
