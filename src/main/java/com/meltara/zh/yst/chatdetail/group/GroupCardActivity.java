/*
 * Shows a group's settings card and routes user actions to a GroupSettingPresenter, which reports
 * back through the GroupSettingView callbacks. onInitPresenter binds this activity and requests
 * the group info, which fills the screen through showGroupInfo and showGroupMembers; toggles are
 * reported through refreshTopStatus and onDNDSet. Panel taps go through one ZHClickListener into
 * onSingleTap, which picks a presenter action by view id. The message-setting panel is the
 * exception: it opens a popup whose choice returns through onPopMenuItemClick. Members picked and
 * returned through onActivityResult are added either directly or after a confirmation dialog,
 * depending on the owner check and whether group applications are open.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.account.SystemInterface;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.group.ChatPictureHistoryFragment;
import com.meltara.zh.yst.chatdetail.group.fragment.GroupMembersManageFragment;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.List;

public class GroupCardActivity extends MVPBaseActivity implements GroupSettingContract.GroupSettingView, PopupMenuWindow.OnPopMenuItemClickListener {
    /**
     * request code: 聊天主题的设置
     */
    private static final int REQUEST_CODE_GROUP_CHAT_THEME_SET = 0;

    /**
     * request code: 群聊名称的设置
     */
    private static final int REQUEST_CODE_GROUP_CHAT_NAME = 1;

    /**
     * Ids for the two popup entries. onPopMenuItemClick treats only id 2 as do-not-disturb, and
     * any other id except -1 as receive-and-notify.
     */
    private final int MENU_ITEM_ID_RECEIVE_AND_NOTIFY_GROUP_MSG = 1;
    private final int MENU_ITEM_ID_RECEIVE_NOT_NOTIFY_GROUP_MSG = 2;

    private View mGroupNamePanel = null;
    private View mGroupQRCodePanel = null;
    private ToggleButton mChatSetTopBtn = null;
    private View mChatBgSetPanel = null;
    private View mChatFilePanel = null;
    private View mGroupCardAvatar = null;
    private View mMsgSettingPanel = null;
    private View mClearMsgPanel = null;
    private View mGroupCardAllMember = null;
    private View mGroupCardNameIcon = null;
    private View mGroupCardHistoryMsgPanel = null;
    private View mGroupManagePanel = null;
    private View mGroupNoticePanel = null;
    private TextView mGroupNoticeContent = null;
    private Button mQuitOrDissolve = null;
    private TextView mGroupName = null;
    private TextView mGroupMsgSettingText = null;
    private GroupMembersManageFragment mGroupMembersManageFragment;
    private ChatPictureHistoryFragment mChatPictureHistoryFragment;
    private TextView mAllMemberCountTv;
    private PopupMenuWindow popMenuWindowView;
    /**
     * Created along with the activity, so it already exists when onInitPresenter binds it.
     */
    private GroupSettingContract.GroupSettingPresenterApi presenter = new GroupSettingPresenter();
    /**
     * Filled from the group in showGroupInfo. Together with ownerId and userId, it decides whether
     * invites need a confirmation dialog.
     */
    private boolean isGroupApplyOpen = false;
    /**
     * Both ids start at 0, so until showGroupInfo runs they compare equal and picked members are
     * invited without the confirmation dialog.
     */
    private long userId = 0;
    private long ownerId = 0;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onInitPresenter() {
        // The view is bound first, and only then is the group info load requested.
        presenter.setActor(this);
        presenter.loadGroupInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_card;
    }

    @Override
    protected void findViewById() {
        mGroupNamePanel = findViewById(R.id.group_card_name_panel);
        mGroupQRCodePanel = findViewById(R.id.group_card_qrcode_panel);
        mChatSetTopBtn = (ToggleButton) findViewById(R.id.group_card_chat_top_togglebtn);
        mChatBgSetPanel = findViewById(R.id.group_card_chatbg_setting_panel);
        mGroupCardAvatar = findViewById(R.id.group_card_avatar);
        mChatFilePanel = findViewById(R.id.group_card_chat_file_panel);
        // On the special channel the chat file panel is hidden, though it still gets the click
        // listener below.
        if (ZhServiceLocator.getService(SystemInterface.class).isSpecialChannel()) {
            mChatFilePanel.setVisibility(View.GONE);
        }
        mGroupCardAllMember = findViewById(R.id.group_card_all_menber);
        mGroupCardHistoryMsgPanel = findViewById(R.id.group_card_history_msg_panel);
        mGroupCardNameIcon = findViewById(R.id.group_card_name_icon);
        mMsgSettingPanel = findViewById(R.id.group_card_msg_setting_panel);
        mClearMsgPanel = findViewById(R.id.group_card_clear_msg_panel);
        mQuitOrDissolve = (Button) findViewById(R.id.group_card_quit_or_dissolve);
        mGroupManagePanel = findViewById(R.id.group_manage);
        mGroupNoticePanel = findViewById(R.id.group_notice_pannel);
        mGroupNoticeContent = (TextView) findViewById(R.id.group_notice_content);

        mGroupName = (TextView) findViewById(R.id.group_card_name_content);
        mGroupMsgSettingText = (TextView) findViewById(R.id.group_card_msg_setting_content);

        mGroupMembersManageFragment = (GroupMembersManageFragment) findFragment(R.id.group_card_members);
        mChatPictureHistoryFragment = (ChatPictureHistoryFragment) findFragment(R.id.chat_picture_history_fragment);
        mAllMemberCountTv = (TextView) findViewById(R.id.all_member_count_tv);
        // Kept local because only its click listener is needed; onSingleTap tells its taps apart
        // by id.
        View mSearchRecordPanel = findViewById(R.id.group_chat_search_enter);

        // The name panel is not wired here. showGroupInfo attaches its listener once a group has
        // arrived, so the name cannot be edited before that.
        mGroupQRCodePanel.setOnClickListener(zhClickListener);
        mChatSetTopBtn.setOnClickListener(zhClickListener);
        mChatBgSetPanel.setOnClickListener(zhClickListener);
        mGroupCardAvatar.setOnClickListener(zhClickListener);
        mMsgSettingPanel.setOnClickListener(zhClickListener);
        mChatFilePanel.setOnClickListener(zhClickListener);
        mClearMsgPanel.setOnClickListener(zhClickListener);
        mQuitOrDissolve.setOnClickListener(zhClickListener);
        mGroupCardAllMember.setOnClickListener(zhClickListener);
        mGroupCardHistoryMsgPanel.setOnClickListener(zhClickListener);
        mGroupManagePanel.setOnClickListener(zhClickListener);
        mGroupNoticePanel.setOnClickListener(zhClickListener);
        mSearchRecordPanel.setOnClickListener(zhClickListener);
    }

    @Override
    protected void initTitle(NavBarLayout navBar) {
        navBar.setTitle(R.string.group_setting_title);
        navBar.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        popMenuWindowView = new PopupMenuWindow(GroupCardActivity.this, true);
        // The popup is anchored to the base activity's content layout.
        popMenuWindowView.setAnchorView(mContentLayout);

        // The picture history fragment is keyed by the group id that the presenter supplies.
        mChatPictureHistoryFragment.setPeerId(presenter.getGroupId());
        presenter.toggleTop();
    }


    @Override
    public void showGroupMembers(IGroup group) {
        if (null != group) {
            // Shows the member label followed by the count in parentheses, e.g. the label then (5)
            // for five members. A null group leaves the views unchanged.
            mAllMemberCountTv.setText(getString(R.string.all_group_member) + "(" + group.getMemberCount() + ")");
            mGroupMembersManageFragment.setTarget(group);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private ZHClickListener zhClickListener = new ZHClickListener() {
        @Override
        public void singleTap(View v) {
            onSingleTap(v);
        }
    };

    /**
     * Each branch compares the tapped view's id with one layout id and calls a single presenter
     * method. The message-setting branch builds the popup instead, and unmatched ids are ignored.
     */
    private void onSingleTap(View v) {
        if (v.getId() == R.id.group_card_name_panel) {
            presenter.updateGroupName(mGroupName.getText());
        } else if (v.getId() == R.id.group_card_qrcode_panel) {
            presenter.showMembers();
        } else if (v.getId() == R.id.group_card_chat_top_togglebtn) {
            presenter.exitGroup();
        } else if (v.getId() == R.id.group_card_avatar) {
            presenter.dissolveGroup();
        } else if (v.getId() == R.id.group_card_chatbg_setting_panel) {
            presenter.openAvatar();
        } else if (v.getId() == R.id.group_card_chat_file_panel) {
            presenter.reportGroup();
        } else if (v.getId() == R.id.group_card_msg_setting_panel) {
            // The entry whose label equals the current setting text is drawn in blue_light and the
            // other in black, so the popup highlights the active mode.
            int color = getResources().getColor(R.color.blue_light);
            int colorBlack = getResources().getColor(R.color.black);

            popMenuWindowView.addMenuItem(getString(R.string.group_setting_alert), (mGroupMsgSettingText.getText().equals(getString(R.string.group_setting_alert)) ? color : colorBlack), MENU_ITEM_ID_RECEIVE_AND_NOTIFY_GROUP_MSG);
            popMenuWindowView.addMenuItem(getString(R.string.group_setting_receive), (mGroupMsgSettingText.getText().equals(getString(R.string.group_setting_receive)) ? color : colorBlack), MENU_ITEM_ID_RECEIVE_NOT_NOTIFY_GROUP_MSG);
            popMenuWindowView.setItemListener(GroupCardActivity.this);
            popMenuWindowView.show();

        } else if (v.getId() == R.id.group_card_clear_msg_panel) {
            presenter.clearChatRecord();
        } else if (v.getId() == R.id.group_card_quit_or_dissolve) {
            presenter.transferOwner();
        } else if (v.getId() == R.id.group_card_all_menber) {
            presenter.toggleNotify();
        } else if (v.getId() == R.id.group_card_history_msg_panel) {
            presenter.editName();
        } else if (v.getId() == R.id.group_manage) {
            presenter.openMemberList();
        } else if (v.getId() == R.id.group_notice_pannel) {
            presenter.inviteMembers();
        } else if (v.getId() == R.id.group_chat_search_enter) {
            presenter.openNotice();
        }
    }

    public void showNoticePermissionTip(String message) {
        ToastUtils.showShortToast(this, getString(R.string.group_notice_no_permission, message));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, a cancel included, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A theme result that carries data closes this screen.
            case REQUEST_CODE_GROUP_CHAT_THEME_SET:
                if (null != data) {
                    finish();
                }
                break;

            case REQUEST_CODE_GROUP_CHAT_NAME:
                // Only a non-empty returned name replaces the one shown.
                if (null != data) {
                    String name = data.getStringExtra("name");
                    if (!TextUtils.isEmpty(name)) {
                        mGroupName.setText(name);
                    }
                }
                break;
            // Request code 2 carries members picked for invitation; a null or empty pick is
            // dropped.
            case 2:
                if (null != data) {
                    ContactIntents.deliverSelectedOpenIds(data, new ContactIntents.OpenIdCallback() {
                        @Override
                        public void onOpenIdsSelected(List<String> openIdList) {
                            if (null == openIdList || 1 > openIdList.size()) {
                                return;
                            }

                            // When ownerId and userId differ and applications are open, the user
                            // must confirm first. For example, ownerId 10 and userId 20 with
                            // applications open shows the dialog. Equal ids, or applications
                            // closed, invite at once.
                            if (ownerId != userId && isGroupApplyOpen) {
                                showInviteDialog(openIdList);
                            } else {
                                inviteUsers(openIdList);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onPopMenuItemClick(int itemId) {
        // The popup is dismissed on every callback, but itemId -1 skips the update and shows no
        // progress.
        popMenuWindowView.dismiss();
        if (itemId != -1) {
            // This progress dialog is dismissed in onDNDSet.
            showProgressDialog(0, true, null);
            boolean isDnd = (MENU_ITEM_ID_RECEIVE_NOT_NOTIFY_GROUP_MSG == itemId);
            presenter.setDnd(isDnd);
        }
    }

    @Override
    public void refreshTopStatus(boolean isTop) {
        this.mChatSetTopBtn.setChecked(isTop);
    }

    @Override
    public void onDNDSet(boolean isDnd, boolean success) {
        // On success the label is set to match the new mode. On failure only a toast is shown and
        // the old label stays, so the popup keeps highlighting the old mode.
        dismissProgressDialog();

        if (isDnd && success) {
            mGroupMsgSettingText.setText(getString(R.string.group_setting_receive));
        } else if (!isDnd && success) {
            mGroupMsgSettingText.setText(getString(R.string.group_setting_alert));
        } else {
            ToastUtils.showLongToast(this, R.string.settings_setfailure);
        }
    }

    @Override
    public void showGroupInfo(final IGroup contact) {
        if (null != contact) {
            // userId comes from the presenter's getOwnerId and ownerId from the group. The avatar
            // and manage panels appear only when the two match and the group type is 1.
            userId = presenter.getOwnerId();
            mGroupName.setText(contact.getName());
            mAllMemberCountTv.setText(getString(R.string.all_group_member) + "(" + contact.getMemberCount() + ")");
            ownerId = contact.getOwnerId();
            if (ownerId == userId && 1 == contact.getGroupType()) {
                mGroupCardAvatar.setVisibility(View.VISIBLE);
                mGroupManagePanel.setVisibility(View.VISIBLE);
            } else {
                mGroupCardAvatar.setVisibility(View.GONE);
                mGroupManagePanel.setVisibility(View.GONE);
            }

            if (contact.isDND()) {
                mGroupMsgSettingText.setText(getString(R.string.group_setting_receive));
            } else {
                mGroupMsgSettingText.setText(getString(R.string.group_setting_alert));
            }

            String announcement = contact.getAnnouncement();
            mGroupNoticeContent.setText(announcement);
            // Visibility is set only when it differs. The notice text is hidden when the
            // announcement is null or empty.
            if (TextUtils.isEmpty(announcement)) {
                if (View.GONE != mGroupNoticeContent.getVisibility())
                    mGroupNoticeContent.setVisibility(View.GONE);
            } else {
                if (View.VISIBLE != mGroupNoticeContent.getVisibility())
                    mGroupNoticeContent.setVisibility(View.VISIBLE);
            }

            isGroupApplyOpen = contact.isGroupApplyOpen();

            // Runs after the owner check. For type 1 it shows the other panels but leaves
            // mGroupCardAvatar as the owner check set it; any other type hides the avatar along
            // with the rest.
            updateViewWithGroupType(contact.getGroupType() != 1);

            // Attached only once a non-null group is shown, so a tap passes the loaded name to
            // updateGroupName.
            mGroupNamePanel.setOnClickListener(zhClickListener);
        }
    }


    /**
     * isApplyGroup is true for every group type except 1.
     */
    private void updateViewWithGroupType(boolean isApplyGroup) {
        if (isApplyGroup) {
            mGroupQRCodePanel.setVisibility(View.GONE);
            mGroupCardAllMember.setVisibility(View.GONE);
            mGroupCardAvatar.setVisibility(View.GONE);
            mQuitOrDissolve.setVisibility(View.GONE);
            mGroupNoticePanel.setVisibility(View.GONE);
        } else {
            mGroupQRCodePanel.setVisibility(View.VISIBLE);
            mGroupCardAllMember.setVisibility(View.VISIBLE);
            mQuitOrDissolve.setVisibility(View.VISIBLE);
            mGroupNoticePanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void showDialog(String yes, String no, String title, String content, DialogFactory.WarningDialogListener listener) {
        DialogFactory.createWarningDialog(GroupCardActivity.this, yes, no, title, content, null, 0, listener);
    }

    @Override
    public void showProgress(int resId, boolean show, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(resId, show, cancelListener);
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * Only the OK button invites; the middle and cancel buttons do nothing.
     */
    public void showInviteDialog(final List<String> openIdList) {
        DialogFactory.createInviteWarningDialog(this, null, getString(R.string.group_apply_invite_dialog),
                0, new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        inviteUsers(openIdList);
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
     * The progress dialog is dismissed on both outcomes. A failure also shows a short toast,
     * without the returned code or message.
     */
    public void inviteUsers(List<String> openIdList) {
        presenter.addMembers(openIdList, new ResultCallback() {
            @Override
            public void onFailed(int code, String msg) {
                dismissProgressDialog();
                Toast.makeText(GroupCardActivity.this, "邀人入群失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object obj) {
                dismissProgressDialog();
            }
        });
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onDestroy() {
        // The presenter refresh runs after the base class teardown.
        super.onDestroy();
        presenter.refreshStatus();
    }
}
