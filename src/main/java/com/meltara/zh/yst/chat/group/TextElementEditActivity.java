/*
 * Edits one text field of a group, such as a name, a nickname or a new group's name, and for some
 * types a group portrait. The CreateGroupPresenter holds the edit type and drives the screen
 * through the View2 methods: initViewContent sets the text, limit and title, initPortraitView
 * reveals the avatar row, and the progress-dialog calls wrap its work. Typing trims and caps the
 * text, refreshes the counter and shows the OK button, whose click passes the trimmed text to
 * onConfirm when a user is logged in. A path returned from the album is handed to uploadPortrait.
 */
package com.meltara.zh.yst.chat.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.zh.ui.lib.album.ZHAlbumActivity;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.view.DialogFactory;

/**
 * 用于群资料中组建的编辑，可以编辑到名称、头像、群昵称以及群名称
 *
 */
public class TextElementEditActivity extends MVPBaseActivity implements GroupEditContract.View2{

    /**
     * Request code for the album launch; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_PORTRAIT_EDIT = 100;


    private EditText mMultilineEditText;
    private TextView mCurrentEditTextType;
    private TextView mInputMonitorTextView; // 字数统计
    private ImageView mAvatarImageView;
    private RelativeLayout mAvatarLayout;

    private Dialog mProgressDialog = null;

    /**
     * Stays 0 until initViewContent sets it. The watcher truncates to this length, so it must be
     * set before text goes into the field, as initViewContent does.
     */
    private int mMaxWord = 0; // 最大可输入的字数

    /**
     * Type codes compared with mPresenter.getType(). The two create codes make back navigation ask
     * for confirmation instead of finishing.
     */
    public static final int EDIT_ELEMENT_NAME = 0X1001;  // 编辑组名
    public static final int EDIT_ELEMENT_MOOD = 0X1002; // 编辑群昵称

    public static final int EDIT_GROUP_NAME = 0X1003;      // 编辑群名称
    public static final int EDIT_GROUP_NAME_CREATE = 0X1004;  //  创建群名称

    public static final int EDIT_GROUP_NAME_CREATE_YST = 0X1005;

    private CreateGroupPresenter mPresenter = new CreateGroupPresenter();


    ZHClickListener mClickListener = new ZHClickListener() {
        @Override
        public void singleTap(View view) {
            int id = view.getId();
            if (id == R.id.text_edit_avatar_layout) {
                Intent intent = new Intent(TextElementEditActivity.this, ZHAlbumActivity.class);
                intent.putExtra("type", 2);
                // The listener is registered statically on the album class before the launch. It
                // opens the portrait editor from inside the album activity with request code 32,
                // so the editor's result goes to that album activity.
                ZHAlbumActivity.setOnGroupPortraitItemClickListener(new ZHAlbumActivity.OnGroupPortraitItemClickListener() {
                    @Override
                    public void toPortraitEdit(Activity activity, String tempPhotoPath) {
                        IMGPortraitEditActivity.start(activity, tempPhotoPath, 32);
                    }
                });
                // onActivityResult handles the result of this launch and reads a "PATH" extra from
                // it.
                startActivityForResult(intent,REQUEST_CODE_PORTRAIT_EDIT);
            }
        }
    };

    TextView.OnEditorActionListener mEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Consumes the action only when it comes with an Enter key event; IME actions without
            // a key event (event null) get default handling.
            return event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() ? true : false;
        }
    };

    @Override
    public Activity getContext() {
        return TextElementEditActivity.this;
    }

    @Override
    protected void onInitPresenter() {
        mPresenter.setView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_text_edit;
    }

    @Override
    protected void findViewById() {
        mMultilineEditText = (EditText) findViewById(R.id.personal_card_text_edit_multi);
        mInputMonitorTextView = (TextView) findViewById(R.id.personal_card_text_edit_count);
        mCurrentEditTextType = (TextView) findViewById(R.id.text_edit_type);
        mAvatarImageView = (ImageView) findViewById(R.id.text_edit_avatar);
        mAvatarLayout = (RelativeLayout) findViewById(R.id.text_edit_avatar_layout);

        // Hidden by default; only initPortraitView makes it visible.
        mAvatarLayout.setVisibility(View.GONE);

        mMultilineEditText.addTextChangedListener(watcher);
        mAvatarLayout.setOnClickListener(mClickListener);
        mMultilineEditText.setOnEditorActionListener(mEditorListener);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                // Same branching as onBackPressed, so the toolbar back button and the system back
                // key behave alike.
                if (mPresenter.getType() == EDIT_GROUP_NAME_CREATE || mPresenter.getType() == EDIT_GROUP_NAME_CREATE_YST) {
                    showCancelCreateGroupDialog();
                } else {
                    TextElementEditActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.init();
    }


    @Override
    public void initPortraitView() {
        mAvatarLayout.setVisibility(View.VISIBLE);
        mAvatarImageView.setBackgroundResource(R.drawable.group_portrait_default);
    }

    @Override
    public void updatePortraitView(String path) {
        Bitmap bitmap = BitmapUtils2.decodeLimitedFile(path);
        if (bitmap != null && !bitmap.isRecycled()) {
            mAvatarImageView.setImageBitmap(bitmap);
            mAvatarImageView.setBackgroundResource(R.drawable.corner_shape_group_portrait);
        }

    }


    @Override
    public void onBackPressed() {
        hideSoftKeyBoard();
        if (mPresenter.getType() == EDIT_GROUP_NAME_CREATE || mPresenter.getType() == EDIT_GROUP_NAME_CREATE_YST) {
            showCancelCreateGroupDialog();
        } else {
            super.onBackPressed();
        }
    }
    
    private void showCancelCreateGroupDialog() {
        // Warning dialog with an empty title. Only OK finishes the screen; middle and cancel leave
        // it open.
        DialogFactory.createWarningDialog(this, "", getString(R.string.general_group_abandon),
                getString(R.string.common_ok), getString(R.string.common_cancel), null, 0,
                new DialogFactory.WarningDialogListener() {

                    @Override
                    public void onWarningDialogOK() {
                        TextElementEditActivity.this.finish();
                    }

                    @Override
                    public void onWarningDialogMiddle() {
                    }

                    @Override
                    public void onWarningDialogCancel() {
                    }
                });
    }

    /**
     * 初始化编辑界面，主要是对传递的数据进行处理
     */
    @Override
    public void initViewContent(String content, int maxCount, int contentSize, String title) {

        mMaxWord = maxCount;

        mMultilineEditText.setVisibility(View.VISIBLE);
        mCurrentEditTextType.setVisibility(View.VISIBLE);

        // The existing text is selected whole, so typing replaces it.
        if (!TextUtils.isEmpty(content)) {
            mMultilineEditText.setText(content);
            mMultilineEditText.selectAll();
        }

        if (mNavBarLayout != null) {
            mNavBarLayout.setTitle(title);
        }

        // The counter starts from the size given by the presenter, not from content.length().
        updateInputCount(contentSize);

        // 软键盘弹出
        showSoftKeyBoard();
    }

    /**
     * 文本框获取焦点
     */
    private void showSoftKeyBoard() {
        // The focusable flags are set first, because requestFocus does nothing on a view that is
        // not focusable.
        mMultilineEditText.setFocusable(true);
        mMultilineEditText.setFocusableInTouchMode(true);
        mMultilineEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mMultilineEditText.getContext().getSystemService(
                INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mMultilineEditText, 0);
    }

    @Override
    public void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mMultilineEditText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mMultilineEditText.getWindowToken(), 0);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            CharSequence text = s.toString();
            CharSequence temp = mPresenter.trimLineBreaks(text.toString());
            int selectionEnd = temp.length();
            // The length after trimLineBreaks is checked against mMaxWord. For example, with a
            // limit of 10 and 12 characters after trimming, the first 10 are written back and the
            // cursor is moved to 10.
            if (selectionEnd > mMaxWord) {
                temp = temp.subSequence(0, mMaxWord);
                int tempSelection = temp.length();
                // setText fires this watcher again with the shortened text before the current call
                // finishes.
                mMultilineEditText.setText(temp);
                mMultilineEditText.setSelection(tempSelection);
            }
            // The OK button is installed on the first change and set again on each later one.
            mNavBarLayout.setRightBtnTitle(R.string.button_ok, navBarMenuListener);
            // The counter uses the untrimmed length, and updateInputCount caps it at mMaxWord.
            updateInputCount(text.length());

        }
    };

    View.OnClickListener navBarMenuListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only a logged-in session submits; otherwise a short toast is shown and nothing is
            // sent.
            if (SDKApi.inst().isLogged()) {

                // The text is trimmed at both ends; a null text reaches onConfirm as null.
                String result = mMultilineEditText.getText() == null ? null : mMultilineEditText.getText().toString().trim();

                mPresenter.onConfirm(result);

            } else {
                Toast.makeText(getApplicationContext(), R.string.public_add_find_failure, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and data is read only in that case.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PORTRAIT_EDIT) {
                String path= data.getStringExtra("PATH");
                mPresenter.uploadPortrait(path);
            }
        }
    }

    @Override
    public void showCreateGroupDialog(int messageResId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(messageResId,cancelable,cancelListener);
    }


    @Override
    public void showProgressDialog(int messageResId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Nothing is shown once the activity is finishing, since its window is being torn down.
        if (!isFinishing()) {
            // The dialog is built once and reused. Later calls only show it again, so the message,
            // the cancelable flag and the listener from the first call stay in effect.
            if (mProgressDialog == null) {
                String dialogContent;
                // 0 means no message was given, and the generic please-wait text is used instead.
                if (messageResId == 0) {
                    dialogContent = getString(R.string.general_pleasewait);
                } else {
                    dialogContent = getString(messageResId);
                }
                mProgressDialog = DialogFactory.createIndeterminateProgressDialog(this,dialogContent,
                        cancelable,cancelListener);
                mProgressDialog.show();
            } else  if (!mProgressDialog.isShowing()){
                    mProgressDialog.show();
            }
        }
    }



    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing() && ! isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 更新字数数据
     */
    private void updateInputCount(int Count) {
        // For example, a count of 15 with a limit of 12 displays "12/12".
        if (Count >= mMaxWord) {
            Count = mMaxWord;
        }
        mInputMonitorTextView.setText(Count + "/" + mMaxWord);
    }

    @Override
    public void showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        // Uses the default wait message and a cancelable dialog.
        showProgressDialog(0, true, cancelListener);
    }

    @Override
    public void dismissProcess() {
        dismissProgressDialog();
    }
}
