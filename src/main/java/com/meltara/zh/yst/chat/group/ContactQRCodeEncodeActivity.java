/*
 * Shows a group's QR code image, fetched by a presenter, with buttons to save it and a menu item
 * to share it. initData shows a progress dialog and calls fetchQRCode. The presenter answers
 * through one of three callbacks: getQRBitMapSuccessAct, fetchQRFailedAct or showGroupApply. Each
 * callback dismisses the dialog first and returns early if the activity is finishing, so no views
 * change on a closing screen. onDestroy clears the image view and then asks the presenter to
 * release its bitmaps.
 */
package com.meltara.zh.yst.chat.group;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.base.navigation.NavBarMenuListener;
import com.meltara.zh.yst.base.navigation.NavMenu;
import com.meltara.zh.yst.base.navigation.NavMenuItem;
import com.meltara.zh.yst.common.util.ToastUtils;

public class ContactQRCodeEncodeActivity extends MVPBaseActivity implements View.OnClickListener, QRCodeEncodeContract.View2 {
    ImageView mImageView;

    TextView mContentView;

    private TextView mFailedTextView;

    private Button mSaveButton;

    /**
     * Created with the field, then given this activity as its view in onInitPresenter before any
     * fetch, save or share call.
     */
    private QRCodeEncodeContract.Presenter presenter = new GroupQrCodePresenter();

    @Override
    protected void onInitPresenter() {
        presenter.setActor(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code_encoder;

    }

    @Override
    protected void findViewById() {
        mSaveButton = (Button) findViewById(R.id.save_qr_code_btn);
        mImageView = (ImageView) findViewById(R.id.image_view);
        mContentView = (TextView) findViewById(R.id.contents_text_view);
        mFailedTextView = (TextView) findViewById(R.id.fail_text_view);
        // 二维码保存按钮监听
        mSaveButton.setOnClickListener(this);

    }

    @Override
    protected void initTitle(NavBarLayout bar) {
        bar.setTitle(R.string.general_qrcode);
        bar.setHomeAsUp(this);
        // Cancels any showing toast before finishing, so it does not stay on screen after the
        // activity is gone.
        bar.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.cancelToast();
                ContactQRCodeEncodeActivity.this.finish();
            }
        });
        // Only menu_one is handled: it starts sharing and returns true to mark the event consumed.
        // Other ids return false. getMenu builds a new, empty NavMenu on every call, and setMenu
        // ignores its argument.
        bar.setNavBarMenuListener(new NavBarMenuListener() {
            @Override
            public boolean onMenuItemSelected(NavMenuItem item) {
                boolean intercept = false;
                int id = item.getItemId();
                if (id == R.id.menu_one) {
                    presenter.shareQRCode();
                    intercept = true;
                }
                return intercept;
            }

            @Override
            public void setMenu(NavMenu menu) {
            }

            @Override
            public NavMenu getMenu() {
                return new NavMenu();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every result callback dismisses this dialog, so the presenter must call one of them to
        // clear it.
        showProgressDialog(R.string.general_pleasewait, true, null);
        presenter.fetchQRCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the save button's click is acted on; other views reaching this listener are
        // ignored.
        if (v.getId() == R.id.save_qr_code_btn) {
            presenter.saveQRCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap reference is dropped before releaseBitmaps runs, so mImageView is null from this
        // point on.
        if (mImageView != null) {
            mImageView.setImageBitmap(null);
            mImageView = null;
        }
        presenter.releaseBitmaps();
    }

    @Override
    public void onBackPressed() {
        // The toast is cancelled after the default back handling.
        super.onBackPressed();
        ToastUtils.cancelToast();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * The dialog is dismissed before the isFinishing check, so it is closed even when the rest is
     * skipped.
     */
    @Override
    public void fetchQRFailedAct(int bizCode) {
        dismissProgressDialog();
        if (isFinishing()) {
            ZLog.D("on failed isFinishing");
            return;
        }
        // INVISIBLE keeps the save button's layout space, while the QR image and text collapse
        // with GONE.
        mSaveButton.setVisibility(View.INVISIBLE);
        mContentView.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        mFailedTextView.setVisibility(View.VISIBLE);
        ZLog.D("on failed get qr code");
        // Known business codes get their own message. Any code not listed, including unexpected
        // values, falls to the generic load-failed toast.
        switch (bizCode) {
            case 203004:
                // GROUP_ID_IS_EMPTY
                ToastUtils.showLongToast(this.getApplicationContext(), R.string.group_id_is_null);
                break;
            case 203006:
                // 用户不是群管理员
                ToastUtils.showLongToast(this.getApplicationContext(), R.string.group_is_manager);
                break;
            case 203007:
                // 用户不在群内
                ToastUtils.showLongToast(this.getApplicationContext(), R.string.user_is_not_in_group);
                break;
            case 203008:
                ToastUtils.showLongToast(this.getApplicationContext(), R.string.group_qr_send_request_failed);
                break;
            default:
                ToastUtils.showLongToast(this.getApplicationContext(), R.string.group_qr_load_failed);
        }
    }

    @Override
    public void getQRBitMapSuccessAct(Bitmap qrBitmap, String groupName) {
        dismissProgressDialog();
        if (isFinishing()) {
            ZLog.D("getQRBitMapSuccessAct isFinishing");
            return;
        }
        mFailedTextView.setVisibility(View.GONE);
        mSaveButton.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageBitmap(qrBitmap);
        mContentView.setVisibility(View.VISIBLE);
        // Displays the group name, a line break, and a fixed Chinese note in full-width
        // parentheses saying the code is valid for 90 days.
        mContentView.setText(groupName + "\n" + "（ " + "二维码有效期90天" + " ）");
    }

    @Override
    public void toastWarn(String text) {
        ToastUtils.showLongToast(this, text);
    }

    @Override
    public void toastFailed(Context act) {
        // Uses the context passed in rather than this activity.
        ToastUtils.showLongToast(act, R.string.save_failed);
    }

    @Override
    public void showGroupApply() {
        dismissProgressDialog();
        if (isFinishing()) {
            ZLog.D("showGroupApply isFinishing");
            return;
        }
        mFailedTextView.setVisibility(View.GONE);
        mSaveButton.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        mContentView.setText(R.string.group_apply_QRCode_close);
        // These padding values are raw pixels, so the visible inset varies with screen density.
        mContentView.setPadding(180, 400, 180, 400);
        mContentView.setTextColor(Color.GRAY);
    }

}
