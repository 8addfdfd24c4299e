/*
 * Stacks a message's images vertically in a RelativeLayout, each one full width with a height set
 * by its own scale ratio. setEntity clears the layout and creates one ScaleImageView per entry,
 * numbering ids upward from STARTID and placing each image below the id before it. Each image is
 * loaded by URL through ImgLoad with a placeholder drawable. Images with a non-empty subvalue open
 * it on tap via RichTextView.openWebView with their subtype, log the click, and receive the
 * long-click listener that was set beforehand.
 */
package com.meltara.zh.yst.chat.viewsurpport;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.ui.lib.ui.ZHClickListener;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.ImgLoad;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.model.ImageEntity;
import com.meltara.zh.yst.model.ImageValue;

import java.util.List;

/**
 * 复合图片
 */
public class RichTextForImage extends RelativeLayout {
    /**
     * This is the base view id. Entry i gets STARTID + i, and createImageView uses the test id >
     * STARTID to place every image except the first below id - 1.
     */
    private static final int STARTID = 100000000;
    private View.OnLongClickListener mListener;

    public RichTextForImage(Context context) {
        this(context, null);
    }

    public RichTextForImage(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextForImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.dimens_10dp), 0, context.getResources().getDimensionPixelSize(R.dimen.dimens_5dp));
    }

    public void setEntity(ImageEntity imageEntity, IMessage message) {
        this.removeAllViews();
        if (imageEntity != null && imageEntity.getImageList() != null) {
            List<ImageValue> list = imageEntity.getImageList();
            // The index advances for every entry, null or not, so each id always equals STARTID
            // plus the list position.
            int index = 0;
            for (ImageValue imageValue : list) {
                ImageView imageView = createImageView(imageValue, STARTID + index);
                index++;
                if (imageView != null) {
                    imageView.setTag(message);
                    addView(imageView);
                }
            }
        }
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        mListener = listener;
    }

    /**
     * 根据ID创建ImageView
     */
    private ImageView createImageView(final ImageValue imageValue, int id) {
        ImageView imageView = null;
        if (imageValue != null) {
            imageView = new ScaleImageView(getContext());
            imageView.setId(id);
            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // For example, the third entry gets id STARTID + 2 and is placed below STARTID + 1.
            if (id > STARTID) {
                layoutParams.addRule(RelativeLayout.BELOW, id - 1);
            }
            imageView.setLayoutParams(layoutParams);
            final String subtype = imageValue.getSubtype();
            final String subvalue = imageValue.getSubvalue();
            ((ScaleImageView) imageView).setScale(imageValue.getScale());
            // Only images with a subvalue get the click and long-click handlers; the others ignore
            // taps.
            if (!TextUtils.isEmpty(subvalue)) {
                imageView.setOnClickListener(new ZHClickListener() {
                    @Override
                    public void singTap(View view) {
                        RichTextView.openWebView(subvalue, subtype);
                        IMessage message = (IMessage) view.getTag();
                        if (message != null) {
                            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId()).param(UILogUtil.getMessageParams(message)));
                        }
                    }
                });
                // The listener is copied at creation time, so setLongClickListener has to be
                // called before setEntity to reach these images.
                imageView.setOnLongClickListener(mListener);
            }

            // Loads the URL as a bitmap, with R.drawable.image_load_failed_2 passed as the
            // placeholder.
            ImgLoad.inst().load(imageValue.getUrl()).asBitmap().placeholder(R.drawable.image_load_failed_2).into(imageView);
        }
        return imageView;
    }

    /**
     * An ImageView whose height equals its measured width times scale, with the image stretched by
     * FIT_XY to fill that box.
     */
    private static class ScaleImageView extends ImageView {
        private float scale = 1.0f;

        public ScaleImageView(Context context) {
            this(context, null);
        }

        public ScaleImageView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        private void init(Context context) {
            setScaleType(ScaleType.FIT_XY);
        }

        public void setScale(float scale) {
            // A zero or negative scale falls back to 1.0, which makes the image square.
            if (scale <= 0) {
                this.scale = 1.0f;
            } else {
                this.scale = scale;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int newHeightSpec = heightMeasureSpec;
            // setScale never stores a value of zero or less, and the default is 1.0, so the height
            // spec is always replaced. For example, a width of 1080 px with a scale of 0.5 gives
            // exactly 540 px; the int cast drops any fraction.
            if (scale != 0.0f) {
                newHeightSpec = MeasureSpec.makeMeasureSpec((int) (width * scale), MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, newHeightSpec);
        }
    }
}
