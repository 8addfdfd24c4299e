/*
 * Shows an emotion message as a 90dp square image on a transparent bubble. setMessage resolves an
 * EmotionMatch through MessageListAdapter.findEmotion. Animated ones go through loadGif, which
 * caches the GifDrawable in DrawableCache under the message id plus the context class name. Static
 * ones are decoded from the asset path or loaded from the resource id. recycler clears the image
 * and also runs on detach.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.adapter.MessageListAdapter;
import com.meltara.zh.yst.chat.fragment.EmotionMatch;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.commutil.DrawableCache;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

public class GifHolder extends AnalyticsTracker {


    private View processPanel;
    private ImageView contentImage;
    private EmotionMatch mediaInfo;

    @Override
    protected View getChildMsgView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_gif, null);
        processPanel = v.findViewById(R.id.session_item_image_left_process_panel);
        contentImage = (ImageView) v.findViewById(R.id.session_item_image_left_context);
        return v;
    }

    @Override
    public void setMessage(IMessage msg) {
        mContentLayout.setBackgroundResource(R.drawable.transparent);

        // mediaInfo must be set here before loadGif, which reads its resource id and asset path.
        mediaInfo = MessageListAdapter.findEmotion(msg, mContext);

        if (mediaInfo.isGif()) {
            loadGif(contentImage);
        } else {
            // For static images a non-empty asset path file takes precedence over the resource id.
            if (!TextUtils.isEmpty(mediaInfo.getAssetPath())) {
                contentImage.setImageBitmap(BitmapFactory.decodeFile(mediaInfo.getAssetPath()));
            } else {
                contentImage.setImageResource(mediaInfo.getResId());
            }
        }
        contentImage.setVisibility(View.VISIBLE);
        // Both branches of createLayoutParams give the same size, so the true argument changes
        // nothing.
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(true);
        contentImage.setLayoutParams(layoutParams);
        processPanel.setVisibility(View.GONE);
    }

    @Override
    public void recycler() {
        super.recycler();
        contentImage.setImageDrawable(null);
    }

    private GifHolder() {
        this(null, null);
    }

    public GifHolder(Context context, IMessage msg) {
        super(context, msg);
        setMsgOnLongClickFunction(525);
    }

    private void loadGif(ImageView view) {
        DrawableCache cache = DrawableCache.getInstance();
        GifDrawable gifDrawable = null;
        int resid = mediaInfo.getResId();
        // Example key: message id "m1" shown in context class "a.B" gives "m1a.B", so the same
        // message in different screens gets separate drawables.
        if (cache.getDrawable(message.getId() + mContext.getClass().getName()) != null) {
            gifDrawable = (GifDrawable) cache
                    .getDrawable(message.getId() + mContext.getClass().getName());
        } else {
            try {
                // On IOException gifDrawable stays null, so nothing is cached and the view is left
                // unchanged.
                if (!TextUtils.isEmpty(mediaInfo.getAssetPath())) {
                    gifDrawable = new GifDrawableBuilder().from(mediaInfo.getAssetPath()).build();
                } else {
                    gifDrawable = new GifDrawableBuilder().from(view.getResources(), resid).build();
                }
                cache.putDrawable(message.getId() + mContext.getClass().getName(), gifDrawable);

                gifDrawable.setLoopCount(0); // 0 means "loop forever"

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (gifDrawable != null) {
            // The drawable is reassigned only when it differs. setCallback lets the animation
            // invalidate this view for each new frame.
            if (view.getDrawable() != gifDrawable) {
                view.setImageDrawable(gifDrawable);
                gifDrawable.setCallback(view);
            }
        }
    }

    /**
     * Width and height are both 90dp converted to pixels for the screen density; the parameter
     * does not change the result.
     */
    private RelativeLayout.LayoutParams createLayoutParams(boolean isLeft) {
        int marginLeft;
        if (isLeft) {
            marginLeft = DipPixUtil.dip2px(contentImage.getContext(), 90);
        } else {
            marginLeft = DipPixUtil.dip2px(contentImage.getContext(), 90);
        }

        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(marginLeft,
                marginLeft);
        return fl;
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        super.onViewDetachedFromWindow(view);
        // After detach the image stays empty until setMessage runs again.
        recycler();
    }
}
