/*
 * Shows a group's avatar in a circular image view taken from an inflated layout with several
 * slots, of which setupPortrait uses only the top-left one and hides the rest. The avatar is
 * requested from AvatarFetcher with a delegate given the group default drawable as fallback.
 * setCircleBackground can also paint a rounded, single-colour bitmap behind the view, but only
 * after layout has given the view a size.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meltara.zh.ui.lib.ui.ZhCircleImageView;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.avatar.AvatarFetcher;
import com.meltara.zh.yst.common.avatar.SimpleAvatarDelegate;
import com.meltara.zh.yst.commutil.BitmapUtils2;

/**
 * 群头像
 */
public class GroupCirclePortraitView extends LinearLayout {
    private ZhCircleImageView mTopLeft;
    private ZhCircleImageView mTopRight;
    private View mBottomPanel;
    /**
     * Set as soon as setCircleBackground queues its work, so later calls do nothing even if the
     * queued run found a zero size and drew nothing.
     */
    private boolean hasBackground;

    public GroupCirclePortraitView(Context context) {
        super(context);
        init();
    }

    public GroupCirclePortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setupPortrait(long imId) {

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // -1 is the value RelativeLayout uses for a true rule, so the top-left image is centred
        // while it fills its parent.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        // Only the top-left slot stays visible; the top-right view's parent is cast to
        // RelativeLayout, so the layout must nest it in one.
        mTopLeft.setVisibility(View.VISIBLE);
        ((RelativeLayout) mTopRight.getParent()).setVisibility(View.GONE);
        mBottomPanel.setVisibility(View.GONE);
        mTopLeft.setLayoutParams(lp);
        setupPortrait(imId, mTopLeft);
    }

    private void setupPortrait(long imId, ImageView iv) {
        // Every group lookup here passes type argument 1 to fetchAvatar, with
        // group_default_portrait as the delegate's fallback drawable.
        AvatarFetcher.inst().fetchAvatar(1, imId, new SimpleAvatarDelegate(iv, R.drawable.group_default_portrait));
    }

    public void setCircleBackground() {
        if (!hasBackground) {
            // Posted so the size is read after layout; if width or height is still zero, nothing
            // is drawn and no retry happens.
            post(new Runnable() {
                @Override
                public void run() {
                    int w = getWidth();
                    int h = getHeight();
                    if (w > 0 && h > 0) {
                        int colorBackground = 0xD0D5D4;
                        // One int per pixel, all set to the same colour; a 100x100 view fills
                        // 10,000 entries before the bitmap is made.
                        int[] pix = new int[w * h];
                        for (int i = 0; i < pix.length; i++)
                            pix[i] = colorBackground;
                        Bitmap bitmap = Bitmap.createBitmap(pix, w, h, Bitmap.Config.RGB_565);
                        if (bitmap != null) {
                            setBackgroundDrawable(new BitmapDrawable(BitmapUtils2.roundCorners(bitmap, 400.0F)));
                        }
                    }
                }
            });

            hasBackground = true;
        }
    }

    private void init() {
        // Inflated without a parent and then added with MATCH_PARENT params so the inner layout
        // fills this LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_group_portrait_circle, null);
        mBottomPanel = view.findViewById(R.id.group_portrait_bottom_panel);
        mTopLeft = (ZhCircleImageView) view.findViewById(R.id.group_portrait_top_left);
        mTopRight = (ZhCircleImageView) view.findViewById(R.id.group_portrait_top_right);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

}
