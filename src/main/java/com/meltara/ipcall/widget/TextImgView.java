/*
 * Compound view that inflates a text-and-image layout into itself and keeps references to its text
 * view and circular image view. Image, text and click setters are forwarded to those children.
 * Each constructor inflates and then binds the children, so the setters work right after
 * construction.
 */
package com.meltara.ipcall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;

public class TextImgView extends LinearLayout {
    public TextView tv;
    public CircleImageView iv;

    /**
     * Must run after the layout has been inflated into this view, because both lookups search
     * inside it.
     */
    public final void findViews() {
        tv = (TextView) findViewById(R.id.tv);
        iv = (CircleImageView) findViewById(R.id.iv);
    }

    public CircleImageView getIv() {
        return iv;
    }

    public TextView getTv() {
        return tv;
    }

    public void setImg(Bitmap pathName) {
        iv.setImageBitmap(pathName);
    }


    public void setImg(Drawable drawable) {
        iv.setImageDrawable(drawable);
    }

    public void setImg(int res) {
        iv.setImageResource(res);
    }

    /**
     * Click and long-click listeners go to the image only, so taps on the text or on the rest of
     * the layout do not reach them.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        iv.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener onLongClickListener) {
        iv.setOnLongClickListener(onLongClickListener);
    }

    public void setText(String text) {
        tv.setText(text);
    }

    /**
     * Looks the id up as a string resource first, so textRes must name a string.
     */
    public void setText(int textRes) {
        tv.setText(getResources().getString(textRes));
    }

    public TextImgView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.text_img_layout, this, true);
        findViews();
    }

    public TextImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.text_img_layout, this, true);
        findViews();
    }

    public TextImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.text_img_layout, this, true);
        findViews();
    }
}
