/*
 * Binds four fixed shortcut slots when inflated from XML and fills them from a list of config
 * beans. onFinishInflate looks up each slot's views into parallel arrays, so inflation must finish
 * before initView is called. initView shows the first four beans (icon and name), hides the slots
 * that have no bean, and gives each visible slot a click handler that passes its bean to the
 * registered ItemOpenListener. The bean whose id is "add" gets a bundled icon; any other bean gets
 * a placeholder that is then replaced by an image Glide loads by the bean's picId.
 */
package com.meldenix.amoffice.ui.customview.bdvoice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import java.util.List;
import com.meldenix.amoffice.application.AppHostImpl;

/**
 * 显示最多四个快捷入口（图标和文字）的布局
 */
public class BottomContainerLinearlayout extends LinearLayout {

    /**
     * Parallel per-slot arrays: index i holds the views of slot i, where rls controls visibility
     * and lls receives clicks.
     */
    private RelativeLayout[] rls = new RelativeLayout[4];
    private LinearLayout[] lls = new LinearLayout[4];
    private ImageView[] ivs = new ImageView[4];
    private TextView[] tvs = new TextView[4];

    /**
     * Resource ids in slot order; the position in these arrays decides which view becomes slot i.
     */
    private int[] ivIds = new int[]{R.id.iv_shortcut_extrance_01, R.id.iv_shortcut_extrance_02, R.id.iv_shortcut_extrance_03, R.id.iv_shortcut_extrance_04};
    private int[] tvIds = new int[]{R.id.tv_shortcut_extrance_01, R.id.tv_shortcut_extrance_02, R.id.tv_shortcut_extrance_03, R.id.tv_shortcut_extrance_04};
    private int[] rlIds = new int[]{R.id.rl_shortcut_extrance_01, R.id.rl_shortcut_extrance_02, R.id.rl_shortcut_extrance_03, R.id.rl_shortcut_extrance_04};
    private int[] llIds = new int[]{R.id.ll_shortcut_extrance_01, R.id.ll_shortcut_extrance_02, R.id.ll_shortcut_extrance_03, R.id.ll_shortcut_extrance_04};
    private Context context;

    public BottomContainerLinearlayout(Context context) {
        super(context);
        this.context = context;
    }

    public BottomContainerLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BottomContainerLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < 4; i++) {
            lls[i] = (LinearLayout) this.findViewById(llIds[i]);
            rls[i] = (RelativeLayout) this.findViewById(rlIds[i]);
            ivs[i] = (ImageView) findViewById(ivIds[i]);
            tvs[i] = (TextView) findViewById(tvIds[i]);

        }


    }


    /**
     * 将获取的配置bean显示在快捷入口中（图标，文字），并设置点击事件
     */
    public void initView(final List<ConfigDataBean> mConfigs) {
        // A null or empty list returns at once and leaves the slots as they were.
        if (mConfigs != null && mConfigs.size() > 0) {
            int size = mConfigs.size();
            // Hides the trailing 4 - size slots. With 2 configs, slots 3 and 2 are hidden and
            // slots 0 and 1 are filled and made visible.
            if (size < 4) {
                for (int i = 0; i < 4 - size; i++) {
                    rls[3 - i].setVisibility(View.GONE);

                }
                for (int i = 0; i < size; i++) {
                    ConfigDataBean config = mConfigs.get(i);
                    setShortcutExtranceIcon(ivs[i], config);
                    tvs[i].setText(config.getName());
                    rls[i].setVisibility(View.VISIBLE);
                }
            } else {
                // With four or more beans only the first four are shown and the rest are ignored.
                for (int i = 0; i < 4; i++) {
                    ConfigDataBean config = mConfigs.get(i);
                    setShortcutExtranceIcon(ivs[i], config);
                    tvs[i].setText(config.getName());
                    rls[i].setVisibility(View.VISIBLE);
                }
            }
            // After the filling above, exactly the slots that have a bean are visible, so
            // mConfigs.get(i) stays in range here.
            for (int i = 0; i < 4; i++) {
                if (rls[i].getVisibility() == View.VISIBLE) {
                    // The bean is captured per slot, so each listener opens its own entry.
                    final ConfigDataBean config = mConfigs.get(i);
                    lls[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onOpenItemListener != null) {
                                // Shortcut taps always report position -1 and pass true for both
                                // flags.
                                onOpenItemListener.openItem(config, -1, true, true);
                            }
                        }
                    });
                }
            }
        }
    }

    private void setShortcutExtranceIcon(ImageView imageView, ConfigDataBean config) {
        Bitmap bitmap = null;
        String configId = config.getId();
        String picID = config.getPicId();
        // The "add" entry uses a bundled icon and skips the network load.
        if ("add".equals(configId)) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_fav_add);
            imageView.setImageBitmap(bitmap);
            return;
        } else if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        } else {
            // The placeholder stays until Glide finishes; DiskCacheStrategy.SOURCE keeps the
            // downloaded original on disk for later loads.
            imageView.setImageResource(R.drawable.default_config_img);
            Glide.with(context).load(AppHostImpl.url("https://mo.bank.example/MobileOA/MoService/ImageProvider.ashx?id=" + picID)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
    }


    public interface ItemOpenListener {
        void openItem(ConfigDataBean config, int position, boolean isInternalCallback, boolean isTap);
    }

    /**
     * May be null, in which case taps are ignored.
     */
    private ItemOpenListener onOpenItemListener;

    /**
     * Returns the internal array itself, so changes a caller makes to its views show in this
     * layout.
     */
    public RelativeLayout[] getRls() {
        return rls;
    }

    public LinearLayout[] getLls() {
        return lls;
    }

    public void setOnOpenItemListener(ItemOpenListener onOpenItemListener) {
        this.onOpenItemListener = onOpenItemListener;
    }


}
