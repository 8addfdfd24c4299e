/*
 * Shows the detail card of one public account and forwards each user action to a
 * PublicDetailPresenterImpl, which reports back through the PublicDetailView methods. The
 * presenter gets this activity in onInitPresenter, reads the account from the launching intent in
 * initData, and has its onDestroy called in onDestroy. Clicks that change state (follow, receive
 * messages, do-not-disturb) open a progress dialog first, and the matching success or failure
 * callback closes it. showPublicInfo redraws the card from an IPublic, and showFollow picks which
 * panels, buttons and nav-bar menu appear, depending on whether the account is followed and which
 * options it allows.
 */
package com.meltara.zh.yst.chatdetail.publicaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;
import com.meltara.zh.yst.view.DialogFactory;

/**
 * 公众号详情页面
 */
public class PublicAccountCardActivity extends MVPBaseActivity implements PublicDetailContract.PublicDetailView {

    private ImageView headerView;
    private TextView nameView;
    private TextView idView;
    private View mMainView;
    /** 接收消息panel */
    private View mViewAndReceiveMessagePanel;

    /** 设置是否接收消息 */
    private ToggleButton mMsgReceiveBtn = null;

    /** 设置阅读历史button */
    private View mViewHistoryPanel = null;

    /** 未关注时显示的按钮 */
    private Button mFocusedButton = null;

    /** 已关注时显示的按钮 */
    private Button intoPublicBtn = null;

    /** 公众号介绍 */
    private TextView mIntroduceContent = null;

    /** 勿打扰panel */
    private View mViewDndPanel = null;

    /** 勿扰模式的toggle按钮 */
    private ToggleButton mMsgDndBtn = null;

    /**
     * Created with the activity; it is given this view in onInitPresenter, and its onDestroy runs
     * before the activity's own teardown.
     */
    private PublicDetailContract.PublicDetailPresenter presenter = new PublicDetailPresenterImpl();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publicaccount_card;
    }

    @Override
    protected void findViewById() {
        mMainView = findViewById(R.id.layout_content);

        // 接收消息
        mViewAndReceiveMessagePanel = findViewById(R.id.publicaccount_card_Viewandreceive_panel);
        mMsgReceiveBtn = (ToggleButton)findViewById(R.id.publicaccount_card_chat_top_togglebtn);
        mViewHistoryPanel = findViewById(R.id.publicaccount_card_viewhistory_panel);
        mFocusedButton = (Button)findViewById(R.id.publicaccount_card_interest);
        intoPublicBtn = (Button) findViewById(R.id.btn_public_into);
        // The follow button's label and background are set only here; showFollow changes just its
        // visibility.
        mFocusedButton.setText(R.string.public_details_follow);
        mFocusedButton.setBackgroundResource(R.drawable.btn_public_follow_blue);
        headerView = (ImageView)findViewById(R.id.header_imageview);
        nameView = (TextView)findViewById(R.id.account_name);
        idView = (TextView)findViewById(R.id.account_id);
        mIntroduceContent = (TextView)findViewById(R.id.publicaccount_card_introduction_content);
        mMsgReceiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The progress dialog opened here is closed by showSetReceiveMsgSuccess or
                // showSetReceiveMsgFailed.
                showProgressDialog(0, true, null);
                presenter.toggleReceiveMsg();
            }
        });
        // ZHClickListener delivers the tap to singleTap; opening history needs no progress dialog.
        mViewHistoryPanel.setOnClickListener(new ZHClickListener() {

            @Override
            public void singleTap(View v) {
                presenter.openHistory();
            }
        });
        mFocusedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same call as the unfollow confirmation: the presenter flips the follow state,
                // and showFollowSuccess or showFollowFailed closes the dialog.
                showProgressDialog(0, true, null);
                presenter.toggleFollow();
            }
        });
        intoPublicBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.openChat();
            }
        });
        // Starts checked; showFollow sets the account's real value when the receive panel is
        // shown.
        mMsgReceiveBtn.setChecked(true);

        // 勿打扰
        mViewDndPanel = findViewById(R.id.publicaccount_card_msguntrouble_panel);
        mMsgDndBtn = (ToggleButton)findViewById(R.id.publicaccount_card_msguntrouble_chat_top_togglebtn);
        mMsgDndBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed by showSetDNDSuccess or showSetDNDFailed.
                showProgressDialog(0, true, null);
                presenter.toggleDnd();
            }
        });
    }

    @Override
    protected void initTitle(NavBarLayout baseBarLayout) {
        baseBarLayout.setTitle(R.string.public_list_titles);
        baseBarLayout.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The account comes from the launching intent; the card keeps its initial layout until the
        // presenter calls showPublicInfo.
        presenter.loadFromIntent(getIntent());
    }

    /**
     * Asks for confirmation before unfollowing. The prompt names the account, and only the red
     * confirm item calls toggleFollow.
     */
    private void showUnFollowPop(IPublic iPublic) {
        final PopupMenuWindow popupMenuWindow = new PopupMenuWindow(this, true);
        popupMenuWindow.addMenuItem(getString(R.string.public_details_unfollow_ok), getResources().getColor(R.color.red), R.string.public_details_unfollow_ok);
        popupMenuWindow.setTitle(getString(R.string.public_details_unfollow_prompt, iPublic.getName()));
        popupMenuWindow.setAnchorView(mMainView);
        popupMenuWindow.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {
            @Override
            public void onPopMenuItemClick(int itemId) {
                // Menu items are identified by the string resource id given to addMenuItem, so the
                // id checked here must match the one used when adding the item.
                if(itemId == R.string.public_details_unfollow_ok) {
                    showProgressDialog(0, true, null);
                    presenter.toggleFollow();
                }
            }
        });
        popupMenuWindow.show();
    }

    /**
     * 显示公众号资料
     * @param publicId
     */
    @Override
    public void showPublicInfo(IPublic publicId) {
        // A null account leaves every view as it was.
        if (publicId == null) {
            return;
        }
        // The presenter draws the avatar into the view returned by getAvatarView.
        presenter.loadAvatar();
        nameView.setText(publicId.getName());
        idView.setVisibility(View.VISIBLE);
        mIntroduceContent.setText(publicId.getDescription());
        showFollow(publicId);
    }

    /** 显示是否关注，以及关注的话是否要显示接收消息，或 者勿打扰 */
    private void showFollow(final IPublic publicId) {
        // Followed accounts get the nav-bar more menu, the optional receive and do-not-disturb
        // panels, and the enter-chat button. Unfollowed accounts get only the follow button, with
        // the right nav button and both panels hidden.
        if (publicId.isFollowed()) {
            // mNavBarLayout comes from the base activity; when it is null the menu is skipped, but
            // the panels and buttons below are still updated.
            if(mNavBarLayout != null) {
                mNavBarLayout.setRightBtnVisibility(View.VISIBLE);
                mNavBarLayout.setRightBtnIcon(R.drawable.icon_navbar_more_menu, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The menu is rebuilt on each tap and acts on the account passed
                                // to the showFollow call that set this listener.
                                final PopupMenuWindow popupMenuWindow = new PopupMenuWindow(PublicAccountCardActivity.this, true);
                                popupMenuWindow.addMenuItem(getString(R.string.public_card_send), getResources().getColor(R.color.black), R.string.public_card_send);
                                popupMenuWindow.addMenuItem(getString(R.string.public_details_del_message), getResources().getColor(R.color.black), R.string.public_details_del_message);
                                popupMenuWindow.addMenuItem(getString(R.string.public_details_unfollow), getResources().getColor(R.color.red), R.string.public_details_unfollow);
                                popupMenuWindow.setAnchorView(mMainView);
                                popupMenuWindow.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {
                                    @Override
                                    public void onPopMenuItemClick(int itemId) {
                                        if(itemId == R.string.public_details_del_message) {
                                            showClearPublicMessageDialog();
                                        } else if(itemId == R.string.public_card_send) {
                                            presenter.forwardCard();
                                        } else if(itemId == R.string.public_details_unfollow) {
                                            showUnFollowPop(publicId);
                                        }
                                    }
                                });
                                popupMenuWindow.show();
                            }
                        });
            }
            // 设置免打扰
            if (publicId.isDNDShown()) {
                mViewDndPanel.setVisibility(View.VISIBLE);
                mMsgDndBtn.setChecked(publicId.isDND());
            } else {
                mViewDndPanel.setVisibility(View.GONE);
            }
            //设置接收消息
            if (publicId.isReceiveMsgShown()) {
                mViewAndReceiveMessagePanel.setVisibility(View.VISIBLE);
                mMsgReceiveBtn.setChecked(publicId.isReceiveMsg());
            } else {
                mViewAndReceiveMessagePanel.setVisibility(View.GONE);
            }
            //关注和进入聊天按钮显示与隐藏
            mFocusedButton.setVisibility(View.GONE);
            intoPublicBtn.setVisibility(View.VISIBLE);
        } else {
            if(mNavBarLayout != null) {
                // Clears the nav-bar menu listener and hides the right button, so an unfollowed
                // account offers no more menu.
                mNavBarLayout.setNavBarMenuListener(null);
                mNavBarLayout.setRightBtnVisibility(View.GONE);
            }
            mViewAndReceiveMessagePanel.setVisibility(View.GONE);
            mViewDndPanel.setVisibility(View.GONE);
            mFocusedButton.setVisibility(View.VISIBLE);
            intoPublicBtn.setVisibility(View.GONE);
        }
        // The history panel depends only on isShowHistory, in both the followed and the unfollowed
        // case.
        if (publicId.isShowHistory()) {
            mViewHistoryPanel.setVisibility(View.VISIBLE);
        } else {
            mViewHistoryPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出一个对话框，提示是否删除所有消息
     */
    private void showClearPublicMessageDialog() {
        DialogFactory.WarningDialogListener listenr = new DialogFactory.WarningDialogListener() {

            @Override
            public void onWarningDialogOK() {
                // The success toast appears right after clearHistory returns, without waiting for
                // any result from the presenter.
                presenter.clearHistory();
                ToastUtils.showShortToast(PublicAccountCardActivity.this, getString(R.string.general_operation_successful));
            }

            @Override
            public void onWarningDialogMiddle() {
            }

            @Override
            public void onWarningDialogCancel() {
            }
        };

        // Warning dialog with OK and cancel buttons; only OK clears the messages, and the middle
        // and cancel handlers do nothing.
        DialogFactory.createWarningDialog(this, getString(R.string.clear_local_message_title), null, getString(R.string.general_ok),
                getString(R.string.general_cancel), 0, listenr);
    }

    @Override
    public ImageView getAvatarView() {
        return headerView;
    }

    @Override
    public void showFollowFailed() {
        // Closes the progress dialog opened by the follow click and shows a fixed failure message.
        dismissProgressDialog();
        ToastUtils.showShortToast(this, "关注失败，您不能关注该订阅号!");
    }

    @Override
    public void showFollowSuccess() {
        dismissProgressDialog();
    }

    @Override
    public void showSetReceiveMsgFailed() {
        // A failed receive-message change only closes the dialog and shows no message.
        dismissProgressDialog();

    }

    @Override
    public void showSetReceiveMsgSuccess() {
        dismissProgressDialog();
    }

    @Override
    public void showSetDNDFailed() {
        // A failed do-not-disturb change only closes the dialog and shows no message.
        dismissProgressDialog();
    }

    @Override
    public void showSetDNDSuccess() {
        dismissProgressDialog();
    }

    @Override
    protected void onInitPresenter() {
        // Gives the presenter this activity as its view, which it uses for its callbacks and for
        // getContext.
        presenter.setActor(this);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The presenter's onDestroy runs before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
