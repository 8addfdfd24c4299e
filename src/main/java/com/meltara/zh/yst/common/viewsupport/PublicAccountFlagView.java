/*
 * A horizontal container that inflates one header layout, shows a fixed default icon, and passes
 * taps on that layout to a listener set from outside. setDefaultResId replaces the icon with a
 * round-cornered bitmap decoded from a resource.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.commutil.BitmapUtils2;

public class PublicAccountFlagView extends LinearLayout implements View.OnClickListener{
    private ImageView mPAccountFlagImageView;
    private OnClickListener mClickListener;
    private Context mContext;
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    
    
    public PublicAccountFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PublicAccountFlagView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setClickListener(OnClickListener listener) {
        mClickListener = listener;
    }
    
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_publicaccount_view,null);
        // The click is set on the inflated child, not on this container, so the outside listener
        // receives the child view as its argument.
        view.setOnClickListener(this);
        addView(view, params);
        mPAccountFlagImageView = (ImageView) view.findViewById(R.id.contacts_list_item_header_imageview);
        mPAccountFlagImageView.setImageDrawable(getResources().getDrawable(R.drawable.session_list));
    }
    
    public void setDisplayText(String displayText) {
    }
    
    
    public void setStateImageVisible(boolean isVisible) {
    }

    public void setDefaultResId(int resId) {
        // The resource is decoded at full size and rounded with radius 400, which makes most
        // icon-sized bitmaps look circular.
        mPAccountFlagImageView.setImageBitmap(BitmapUtils2.roundCorners(BitmapFactory.decodeResource(getResources(), resId), 400));
    }
    
    public void setStateImageResId(int resId) {
    }
    
    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            mClickListener.onClick(v);
        }
    }

}
