/*
 * Supplies ViewPager pages that each show one user's avatar and name, taken from a private copy of
 * the given user list. With a null or empty list the pager still reports one page, which is built
 * with no user data, so the avatar loader gets a null ID and hash and the name is left unset. Each
 * page's avatar box is sized from the screen metrics at the moment the page is created.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import avatar.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前类名：ChangeUserImgPageAdapter
 */

public class ChangeUserImgPageAdapter extends PagerAdapter {
    private Context mContext;
    private List<CacheDataBean.UserDataBean> userdatas;
    private CacheDataBean.UserDataBean userDataBean;
    private String smallPhotoHash;
    private String ystID;

    /**
     * Copies the entries so later changes to the caller's list do not alter the pages; a null list
     * leaves the copy empty.
     */
    public ChangeUserImgPageAdapter(Context mContext, List<CacheDataBean.UserDataBean> userdatas) {
        this.mContext = mContext;
        this.userdatas = new ArrayList<>();
        if (userdatas != null && !userdatas.isEmpty()){
            this.userdatas.addAll(userdatas);
        }
    }


    /**
     * Never returns less than 1: for example 3 users give 3 pages, and 0 users give 1 placeholder
     * page.
     */
    @Override
    public int getCount() {
        int size = userdatas!=null && userdatas.size()>0 ? userdatas.size() : 1;
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The user's bean, hash and ID are held in fields and read further down. They are assigned
        // only when the list has entries, so on the placeholder page they stay null.
        if(userdatas!=null && userdatas.size()>0){
            userDataBean = userdatas.get(position);
            smallPhotoHash = userDataBean.getSmallPhotoHash();
            ystID = userDataBean.getYstID();
        }
        View view =View.inflate(mContext,R.layout.item_pager,null);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity= Gravity.CENTER_HORIZONTAL;

        view.setLayoutParams(layoutParams);
        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_icon);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        int size ;
        // 头像区域边长取屏幕宽高中较小值的三分之一
        if (width>=height){
            size=height;
        }else {
            size=width;
        }
        // For example a 1080 by 1920 pixel screen gives size 1080 and an icon box of 360 by 360
        // pixels.
        LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(size/3, size/3);
        rl.setLayoutParams(lp);
        TextView name = (TextView) view.findViewById(R.id.name);
        AvatarLoader.showAvatarWithHash(iv,ystID,smallPhotoHash);
        if(userDataBean!=null){
            name.setText(userDataBean.getName());
        }
        // The view is added to the container and returned as the page key, which lets
        // isViewFromObject match it and destroyItem remove it.
        container.addView(view);
        return view;
    }
}
