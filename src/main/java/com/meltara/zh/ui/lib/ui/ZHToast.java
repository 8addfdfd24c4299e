/*
 * Wraps one Android Toast, created with empty text and short duration, behind chainable setters
 * that all return the same instance. The text and image setters branch on whether a library layout
 * was inflated by one of the two style methods: with it they write into that layout's views,
 * without it text goes to the toast itself. So call a style method before setText or setImageRes,
 * because inflating replaces the toast's view and any text set earlier is lost. setCanClick uses
 * reflection to read the toast's private window parameters and rewrite their flags.
 */
package com.meltara.zh.ui.lib.ui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.zh.ui.lib.R;

import java.lang.reflect.Field;

public class ZHToast {
    /**
     * Null until setUseLibViewStyle or setUseTwoLineLibViewStyle inflates the layout, and each of
     * those calls replaces it with a fresh one.
     */
    private View libToastStyle;
    private Context context;
    private Toast toast;

    /**
     * Private, so instances come only from create; makeText gives the toast its default text view,
     * which setText relies on when no library style is set.
     */
    private ZHToast(Context context) {
        this.toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        this.context = context;
    }

    public void show(){
        this.toast.show();
    }

    public static ZHToast create(Context context){
        return new ZHToast(context);
    }

    public ZHToast setText(String text){
        if(null != libToastStyle){
            TextView title =  libToastStyle.findViewById(R.id.title);
            title.setText(text);
        }else
            this.toast.setText(text);
        return this;
    }

    public ZHToast setText(int resId){
        if(null != libToastStyle){
            TextView title =  libToastStyle.findViewById(R.id.title);
            title.setText(resId);
        }else
            this.toast.setText(resId);
        return this;
    }


    public ZHToast setUseLibViewStyle(){
        // Inflated with no parent, so the XML root's layout params are not applied; the inner view
        // with id "toast" is sized instead from the dimens_200dp and dimens_90dp resources.
        libToastStyle = LayoutInflater.from(context).inflate(R.layout.cmbzh_layout_pop_tips,null,false);
        LinearLayout.LayoutParams layoutParams=  new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dimens_200dp), context.getResources().getDimensionPixelSize(R.dimen.dimens_90dp));
        libToastStyle.findViewById(R.id.toast).setLayoutParams(layoutParams);
        this.toast.setView(libToastStyle);
        return this;
    }

    public ZHToast setUseTwoLineLibViewStyle(){
        libToastStyle = LayoutInflater.from(context).inflate(R.layout.cmbzh_layout_pop_tips,null,false);
        // Same as setUseLibViewStyle except the height comes from dimens_120dp, making the box
        // taller.
        LinearLayout.LayoutParams layoutParams=  new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dimens_200dp), context.getResources().getDimensionPixelSize(R.dimen.dimens_120dp));
        libToastStyle.findViewById(R.id.toast).setLayoutParams(layoutParams);
        this.toast.setView(libToastStyle);
        return this;
    }

    public ZHToast setImageRes(@DrawableRes int resId){
        // Without a library style this call changes nothing.
        if(null != libToastStyle){
            ImageView image =  libToastStyle.findViewById(R.id.toast_img);
            image.setImageResource(resId);
        }
        return this;
    }

    public ZHToast setCustomView(View view){
        // Leaves libToastStyle untouched, so if a style was set earlier, later setText and
        // setImageRes calls still write into that detached layout and not into this view.
        this.toast.setView(view);
        return this;
    }

    public ZHToast setDuration(int duration) {
        this.toast.setDuration(duration);
        return  this;
    }

    public ZHToast setGravity(int gravity){
        this.toast.setGravity(gravity, 0, 0);
        return this;
    }

    public ZHToast setGravity(int gravity, int xOffset, int yOffset) {
        this.toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }


    /**
     * 设置toast可以点击
     *
     */
    public ZHToast setCanClick(){
        // Looks up the private field mTN on the toast, then mParams on that object, and edits the
        // flags only if the value really is WindowManager.LayoutParams.
        try {
            Object mTnObj = getField(toast, "mTN");
            if (mTnObj != null) {
                Object mParamsObj = getField(mTnObj, "mParams");
                if (mParamsObj != null
                        && mParamsObj instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams lp = (WindowManager.LayoutParams) mParamsObj;
                    // Plain assignment rather than OR, so every flag not listed here,
                    // FLAG_NOT_TOUCHABLE included, is cleared.
                    lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }
            }
        }catch (NoSuchFieldException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }

        return this;
    }


    /**
     * 获取属性
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    private Object getField(Object object, String name)
            throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only the object's exact runtime class, not its superclasses,
        // and throws NoSuchFieldException rather than returning null when the name is absent.
        Field field = object.getClass().getDeclaredField(name);
        Object out = null;
        if (null != field) {
            field.setAccessible(true);
            out = field.get(object);
        }
        return out;
    }

}
