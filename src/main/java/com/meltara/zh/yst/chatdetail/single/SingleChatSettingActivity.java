/*
 * Settings screen for a one-to-one chat that acts only as the passive view of its presenter. It
 * binds the layout and forwards each click to the presenter. It then applies what the presenter
 * sends back: the pin state, the title, the peer contact, the progress dialog and the hidden pin
 * row. The presenter is created with the activity and gets this activity as its actor in
 * onInitPresenter. It must have that actor before initData calls loadSession, because loadSession
 * reports straight to the view. onDestroy calls release so the presenter detaches its session
 * listeners.
 */
package com.meltara.zh.yst.chatdetail.single;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chatdetail.group.fragment.GroupMembersManageFragment;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.view.DialogFactory;

public class SingleChatSettingActivity extends MVPBaseActivity implements SingleChatSettingContract.SingleChatSettingView {

    private ToggleButton mChatSetTopBtn = null;
    private View mChatBgSetPanel = null;
    private View mClearMsgPanel = null;
    private View mSearchChatLog = null;
    private RelativeLayout topLayout;
    private TextView topDivider;
    private TextView topTopDivider;

    private NavBarLayout navBarLayout;
    private GroupMembersManageFragment mGroupMembersManageFragment;

    /**
     * Created eagerly so it exists before any lifecycle callback needs it; it has no view until
     * onInitPresenter sets the actor.
     */
    private SingleChatSettingContract.SingleChatSettingPresenter mPresenter = new SingleChatSettingPresenterImpl();

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_singlechat_setting;
    }

    @Override
    protected void findViewById() {
        mChatSetTopBtn = findViewById(R.id.single_chat_top_togglebtn);
        mChatBgSetPanel = findViewById(R.id.singlechat_theme_setting_panel);
        mClearMsgPanel = findViewById(R.id.singlechat_clear_msg_panel);
        mSearchChatLog = findViewById(R.id.singlechat_search_enter);
        topLayout = findViewById(R.id.singleSetting_top_layout);
        topDivider = findViewById(R.id.singleSetting_top_divide);
        topTopDivider = findViewById(R.id.singleSetting_top_top_divider);
        // Shows the chat peer; setSingleContact writes into this fragment, so it must be found
        // here before the presenter delivers a user.
        mGroupMembersManageFragment = (GroupMembersManageFragment) findFragment(R.id.group_card_members);
        // All four tappable views share one listener, which tells them apart by view id in
        // singleTap.
        mChatSetTopBtn.setOnClickListener(zhClickListener);
        mChatBgSetPanel.setOnClickListener(zhClickListener);
        mClearMsgPanel.setOnClickListener(zhClickListener);
        mSearchChatLog.setOnClickListener(zhClickListener);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setTitle(R.string.chat_setting_title);
        navBarLayout.setHomeAsUp(this);
        this.navBarLayout = navBarLayout;
    }

    @Override
    public void updateTitle(String name) {
        if(navBarLayout != null){
            navBarLayout.setTitle(name);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent there is no user id to load, so the screen closes instead of showing
        // empty settings.
        if (intent == null) {
            finish();
            return;
        }
        // A missing "user_id" extra becomes 0; the presenter finishes the screen when no session
        // is found for the id it gets.
        mPresenter.loadSession(intent.getLongExtra("user_id", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are forwarded, so a cancelled child screen never reaches the
        // presenter's request-code switch.
        if(resultCode == Activity.RESULT_OK) {
            mPresenter.handleActivityResult(requestCode,data);
        }
    }

    @Override
    public void setChatTopBtnChecked(boolean isTop) {
        mChatSetTopBtn.setChecked(isTop);
    }


    @Override
    public void showDialog() {
        // Cancelling only hides the dialog; it does not stop the presenter's pending group
        // creation call, whose callbacks still run.
        showProgressDialog( 0, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void dismissProgressDialogIfExist() {
        dismissProgressDialog();
    }

    @Override
    public void setSingleContact(IUser user) {
        mGroupMembersManageFragment.setTarget(user);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.release();
    }

    private ZHClickListener zhClickListener = new ZHClickListener() {
        @Override
        public void singleTap(View v) {
            // Clearing messages is the only action confirmed first; the other three go straight to
            // the presenter.
            if (v.getId() == R.id.single_chat_top_togglebtn) {
                mPresenter.toggleTop();
            } else if (v.getId() == R.id.singlechat_theme_setting_panel) {
                mPresenter.openThemeSetting();
            } else if (v.getId() == R.id.singlechat_clear_msg_panel) {
                // Nothing is cleared here; the OK button of this dialog reaches
                // mDeleteMessageDialogListener, which asks the presenter to clear.
                DialogFactory.createWarningDialog(SingleChatSettingActivity.this,
                        getString(R.string.chat_setting_popup_titles),
                        getString(R.string.chat_setting_popups),
                        getString(R.string.general_ok),
                        getString(R.string.general_cancel),
                        0,
                        mDeleteMessageDialogListener);
            } else if (v.getId() == R.id.singlechat_search_enter) {
                mPresenter.openSearch();
            }
        }
    };

    /**
     * Only OK acts; the middle and cancel buttons do nothing, so the messages are kept.
     */
    private DialogFactory.WarningDialogListener mDeleteMessageDialogListener = new DialogFactory.WarningDialogListener() {
        @Override
        public void onWarningDialogOK() {
            mPresenter.clearMessages();
        }

        @Override
        public void onWarningDialogMiddle() {

        }

        @Override
        public void onWarningDialogCancel() {

        }
    };

    /**
     * Called for sessions the cache marks as fixed, removing the pin row and both dividers around
     * it.
     */
    @Override
    public void hideTopButton() {
        if(topLayout != null)   topLayout.setVisibility(View.GONE);
        if(topDivider != null) {
            topDivider.setVisibility(View.GONE);
            topTopDivider.setVisibility(View.GONE);
        }
    }
}
