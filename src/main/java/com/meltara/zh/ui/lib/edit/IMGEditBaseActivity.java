/*
 * Base screen for the image editor. onCreate asks the subclass for the bitmap, inflates its layout
 * and binds the views; only then is the bitmap shown and onCreated called. Button clicks and
 * colour picks are turned into abstract callbacks. updateModeUI and setOpDisplay let the subclass
 * bring the mode buttons and the bottom bars in line with the view's current mode.
 */
package com.meltara.zh.ui.lib.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.meltara.zh.ui.lib.R;
import com.meltara.zh.ui.lib.edit.core.IMGMode;
import com.meltara.zh.ui.lib.edit.core.IMGText;
import com.meltara.zh.ui.lib.edit.core.sticker.OnShowRecycleBinListener;
import com.meltara.zh.ui.lib.edit.view.IMGView;

/**
 * 图片编辑界面的骨架：载入 getBitmap() 给出的图片，底部为涂鸦、文字、表情、马赛克、裁剪几种模式和
 * 取消、完成；涂鸦时可选颜色，涂鸦和马赛克可撤销；裁剪时换成取消、还原、旋转、确认一组操作。
 * 各操作交给子类实现的 on…Click 回调。贴纸拖到底部时显示垃圾桶。
 */
public abstract class IMGEditBaseActivity extends FragmentActivity implements View.OnClickListener,
        OnShowRecycleBinListener {

    public static final String TAG = "IMGEditBaseActivity";

    protected IMGView mImgView;
    private RadioGroup mModeGroup;
    private RadioGroup mColorGroup;
    private ViewSwitcher mOpSwitcher;
    private ViewSwitcher mOpSubSwitcher;
    private View mLayoutOpSub;
    private View mRecycleBin;
    private TextView mRecycleBinText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bitmap is requested before any layout. If it is null the screen closes, and
        // initViews and onCreated never run.
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            finish();
            return;
        }
        setContentView(getLayoutId());
        initViews();
        mImgView.setImageBitmap(bitmap);
        onCreated();
    }

    /**
     * Subclasses that override this must call super, or the fields stay null and clicks are not
     * wired.
     */
    protected void initViews() {
        mImgView = (IMGView) findViewById(R.id.image_edit_view);
        mModeGroup = (RadioGroup) findViewById(R.id.rg_modes);
        mOpSwitcher = (ViewSwitcher) findViewById(R.id.vs_option);
        mOpSubSwitcher = (ViewSwitcher) findViewById(R.id.vs_op_sub);
        mLayoutOpSub = findViewById(R.id.layout_op_sub);
        mColorGroup = (RadioGroup) findViewById(R.id.cg_colors);
        mRecycleBin = findViewById(R.id.fl_recycle_bin);
        mRecycleBinText = (TextView) findViewById(R.id.tv_recycle_bin);
        int[] clickable = {R.id.rb_doodle, R.id.btn_text, R.id.btn_emotion, R.id.rb_mosaic, R.id.btn_clip,
                R.id.btn_undo, R.id.tv_cancel, R.id.tv_done, R.id.ib_clip_cancel, R.id.ib_clip_done,
                R.id.tv_clip_reset, R.id.ib_clip_rotate};
        for (int id : clickable) {
            View v = findViewById(id);
            // A layout may leave out any of these views; missing ones are skipped.
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
        if (mColorGroup != null) {
            mColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any id other than white gives red, including the −1 reported when the check
                    // is cleared.
                    onColorChanged(checkedId == R.id.cr_white ? Color.WHITE : Color.RED);
                }
            });
        }
    }

    /**
     * 视图和图片都已就绪
     */
    protected void onCreated() {
    }

    @Override
    public void onClick(View v) {
        // Ids without a branch here do nothing.
        int id = v.getId();
        if (id == R.id.rb_doodle) {
            onModeClick(IMGMode.DOODLE);
        } else if (id == R.id.btn_text) {
            onTextModeClick();
        } else if (id == R.id.rb_mosaic) {
            onModeClick(IMGMode.MOSAIC);
        } else if (id == R.id.btn_clip) {
            onModeClick(IMGMode.CLIP);
        } else if (id == R.id.btn_undo) {
            onUndoClick();
        } else if (id == R.id.tv_done) {
            onDoneClick();
        } else if (id == R.id.tv_cancel) {
            onCancelClick();
        } else if (id == R.id.ib_clip_cancel) {
            onCancelClipClick();
        } else if (id == R.id.ib_clip_done) {
            onDoneClipClick();
        } else if (id == R.id.tv_clip_reset) {
            onResetClipClick();
        } else if (id == R.id.ib_clip_rotate) {
            onRotateClipClick();
        }
    }

    /**
     * 输入文字，确定后作为文字贴纸加到图片上
     */
    private void onTextModeClick() {
        View content = LayoutInflater.from(this).inflate(R.layout.zh_image_text_dialog, null);
        final EditText editText = (EditText) content.findViewById(R.id.et_text);
        new AlertDialog.Builder(this)
                .setView(content)
                .setPositiveButton(R.string.zh_image_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is added in red, whatever doodle colour is selected.
                        onText(new IMGText(editText.getText().toString(), Color.RED));
                    }
                })
                .setNegativeButton(R.string.zh_image_cancel, null)
                .show();
        // Runs as soon as the dialog is shown, not after confirmation; this method does not change
        // the mode.
        updateModeUI();
    }

    /**
     * 按当前模式选中模式按钮，并显示涂鸦的颜色或马赛克的提示
     */
    public void updateModeUI() {
        // Reads the mode from the view, so call this after the mode has changed.
        IMGMode mode = mImgView.getMode();
        if (mModeGroup != null) {
            if (mode == IMGMode.DOODLE) {
                mModeGroup.check(R.id.rb_doodle);
            } else if (mode == IMGMode.MOSAIC) {
                mModeGroup.check(R.id.rb_mosaic);
            } else if (mode == IMGMode.CLIP) {
                mModeGroup.check(R.id.btn_clip);
            } else {
                mModeGroup.clearCheck();
            }
        }
        if (mLayoutOpSub != null) {
            boolean sub = mode == IMGMode.DOODLE || mode == IMGMode.MOSAIC;
            mLayoutOpSub.setVisibility(sub ? View.VISIBLE : View.GONE);
            if (sub && mOpSubSwitcher != null) {
                mOpSubSwitcher.setDisplayedChild(mode == IMGMode.DOODLE ? 0 : 1);
            }
        }
    }

    /**
     * @param op 0 为常规操作，1 为裁剪操作
     */
    public void setOpDisplay(int op) {
        // Values outside the switcher's child range are ignored.
        if (mOpSwitcher != null && op >= 0 && op < mOpSwitcher.getChildCount()) {
            mOpSwitcher.setDisplayedChild(op);
        }
    }

    @Override
    public void onShowRecycleBin(boolean show) {
        if (mRecycleBin != null) {
            mRecycleBin.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRecycleBinEnable(boolean enable) {
        if (mRecycleBinText != null) {
            mRecycleBinText.setText(enable ? R.string.zh_image_recycle_bin_enable_tip : R.string.zh_image_recycle_bin_tip);
        }
    }

    @Override
    public void hideEmotionFragment() {
    }

    public void addFragment(int containerId, Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, fragment, tag);
        // commitAllowingStateLoss also works after the state is saved, at the cost that the change
        // may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        // A null fragment is ignored.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    public void hideFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public abstract Bitmap getBitmap();

    protected abstract int getLayoutId();

    public abstract void onText(IMGText text);

    public abstract void onEmotion(int resId);

    public abstract void onEmotion(Uri uri);

    public abstract void onModeClick(IMGMode mode);

    public abstract void onUndoClick();

    public abstract void onCancelClick();

    public abstract void onDoneClick();

    public abstract void onCancelClipClick();

    public abstract void onDoneClipClick();

    public abstract void onResetClipClick();

    public abstract void onRotateClipClick();

    public abstract void onColorChanged(int checkedColor);
}
