/*
 * Lets the user view and change a group's portrait. initData asks the presenter to initialise, and
 * the presenter calls initPortraitView to bind the current avatar by group id. Tapping the avatar
 * area opens the album picker, which hands a chosen path to IMGPortraitEditActivity through a
 * static listener. A RESULT_OK result carrying a "PATH" extra is passed to uploadPortrait. The
 * presenter shows the new file through updatePortraitView, and the OK button asks it to save.
 */
package com.meltara.zh.yst.chat.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltara.zh.ui.lib.album.ZHAlbumActivity;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.util.ZHClickListener;

public class GroupPortraitActivity extends MVPBaseActivity implements GroupPortraitContract.PortraitView {

    // UI
    private ImageView mAvatarImageView;
    private RelativeLayout mAvatarLayout;
    /**
     * Bound to this view in onInitPresenter before initData uses it.
     */
    private GroupPortraitEditPresenter mPresenter = new GroupPortraitEditPresenter();
    /**
     * Request code sent with the album launch and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PORTRAIT_EDIT = 100;

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onInitPresenter() {
        mPresenter.bindView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_portrait_text_edit;
    }

    @Override
    protected void findViewById() {
        mAvatarImageView = (ImageView) findViewById(R.id.text_edit_avatar);
        mAvatarLayout = (RelativeLayout) findViewById(R.id.text_edit_avatar_layout);
        mAvatarLayout.setOnClickListener(mClickListener);
    }

    @Override
    protected void initTitle(NavBarLayout uiTitleBar) {
        uiTitleBar.setTitle(R.string.group_portrait);
        // Back finishes without saving anything.
        uiTitleBar.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        uiTitleBar.setRightBtnTitle(R.string.common_ok, new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                mPresenter.saveGroupPortrait();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.initPortrait();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the OK result and this request code are required, so a cancelled pick or an
        // unrelated result uploads nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PORTRAIT_EDIT) {
            String filePath = data.getStringExtra("PATH");
            mPresenter.uploadPortrait(filePath);
        }
    }

    @Override
    public void initPortraitView() {
        // Shows the default group drawable and binds the avatar by the presenter's group id.
        AvatarBinder.create(mAvatarImageView).setDefaultRes(R.drawable.group_default_portrait)
                .bind(mPresenter.getGroupId());
    }

    @Override
    public void updatePortraitView(String filePath) {
        // If decoding gives null or a recycled bitmap, the previous avatar stays on screen.
        Bitmap bitmap = BitmapUtils2.decodeLimitedFile(filePath);
        if (bitmap != null && !bitmap.isRecycled()) {
            mAvatarImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener listener) {
        // Adapts the contract's one-argument form to the base class's three-argument
        // showProgressDialog, passing the cancel listener through.
        showProgressDialog(0, true, listener);
    }

    @Override
    public void dismissProcess() {
        dismissProgressDialog();
    }

    ZHClickListener mClickListener = new ZHClickListener() {
        @Override
        public void singleTap(View v) {
            // Only the avatar layout is handled.
            if (v.getId() == R.id.text_edit_avatar_layout) {
                Intent intent = new Intent(GroupPortraitActivity.this, ZHAlbumActivity.class);
                intent.putExtra("type", 2);
                // The listener is set on ZHAlbumActivity before launch so it is in place when the
                // user picks an image.
                ZHAlbumActivity.setOnGroupPortraitItemClickListener(new ZHAlbumActivity.OnGroupPortraitItemClickListener() {
                    @Override
                    public void toPortraitEdit(Activity activity, String path) {
                        IMGPortraitEditActivity.start(activity, path, 32);
                    }
                });
                startActivityForResult(intent, REQUEST_CODE_PORTRAIT_EDIT);
            }
        }
    };
}
