/*
 * Wraps a single image view that shows either a group's fetched avatar or, through
 * setUpSepcialGroupPotrait, a fixed default portrait.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.avatar.AvatarFetcher;
import com.meltara.zh.yst.common.avatar.SimpleAvatarDelegate;

public class GroupPortraitView extends LinearLayout {
    private ImageView mSingle;

    public GroupPortraitView(Context context) {
        super(context);
        init();
    }

    public GroupPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setupGroupPortrait(long imId) {

        // Type argument 1 is passed to fetchAvatar; the delegate gets this view's image and
        // group_default_portrait as its fallback.
        AvatarFetcher.inst().fetchAvatar(1, imId, new SimpleAvatarDelegate(mSingle, R.drawable.group_default_portrait));
    }


    public void setUpSepcialGroupPotrait() {
        mSingle.setImageResource(R.drawable.default_portrait);
    }

    private void init() {
        // Inflated against this view so its layout params resolve, but attached by the addView
        // call below, not by the inflater.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_group_portrait, this, false);
        mSingle = (ImageView) view.findViewById(R.id.group_portrait_single);
        addView(view);
    }


}
