/*
 * Feeds a menu of camera settings items. Each row is newly inflated, and its icon and text colour
 * depend on the item's selected flag. Every row is turned to a shared rotation angle. After
 * startRotateAnimation, each row drawn next plays a 300 ms linear spin from startAngle to
 * endAngle. When a spin ends, its row keeps finalRotation and that value becomes the angle for
 * later rows. Items are copied into the adapter's own list, so later changes to the caller's list
 * show only after setItems.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.CameraSettingsMenuItem;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingsMenuAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never reassigned, so it is never null and only its contents change.
     */
    private List<CameraSettingsMenuItem> items = new ArrayList<>();
    /**
     * Static angle applied to every row; it becomes finalRotation when an animation ends.
     */
    private float rotation;
    /**
     * While true, each getView call starts the spin. The first animation to finish clears it.
     */
    private boolean animating;
    private float startAngle;
    private float endAngle;
    private float finalRotation;

    public CameraSettingsMenuAdapter(Context context, List<CameraSettingsMenuItem> items, float rotation) {
        this.context = context;
        this.rotation = rotation;
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    /**
     * Clears before copying, so null or empty input leaves an empty menu.
     */
    public void setItems(List<CameraSettingsMenuItem> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    public void startRotateAnimation(float startAngle, float endAngle, float rotation) {
        this.animating = true;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.finalRotation = rotation;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for out-of-range positions instead of throwing.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CameraSettingsMenuItem item = (CameraSettingsMenuItem) getItem(position);
        // Inflates a new row on every call without using convertView, so no animation or rotation
        // carries over from another item.
        View view = LayoutInflater.from(context).inflate(R.layout.mycamera_settings_menu, parent, false);
        ImageView mode_image = view.findViewById(R.id.iv_camera_mode);
        TextView mode_text = view.findViewById(R.id.tv_camera_mode);
        mode_text.setText(item.getTextId());
        if (item.getSelected()) {
            mode_image.setImageResource(item.getSelectedImageId());
            mode_text.setTextColor(context.getResources().getColor(R.color.camera_text_blue));
        } else {
            mode_image.setImageResource(item.getImageId());
            mode_text.setTextColor(context.getResources().getColor(R.color.white));
        }

        // The base angle is set even when no spin runs; for example, rotation 90 draws each row
        // turned 90 degrees.
        view.setRotation(rotation);
        if(this.animating) {
            // Drops any earlier animation on this row before starting the new one.
            view.clearAnimation();
            view.startAnimation(createRotateAnimation(view));
        }
        return view;

    }

    private Animation createRotateAnimation(final View view) {
        // Pivots at the centre of the view (0.5 of its own width and height). Fill-before applies
        // the start angle at once.
        Animation rotateAnimation =
                new RotateAnimation(startAngle, endAngle,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillBefore(true);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // An Animation only changes how the view is drawn, not its rotation property, so
                // the end angle is written to the property here. Later rows are then drawn at
                // finalRotation without spinning.
                view.setRotation(finalRotation);
                animating = false;
                rotation = finalRotation;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return rotateAnimation;
    }

}
