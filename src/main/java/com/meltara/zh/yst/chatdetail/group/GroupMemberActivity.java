/*
 * Lists a group's members and routes selection, deletion, owner change, search and invitations
 * through a MemberContract presenter. The presenter's getSelectedCount value acts as the screen
 * mode. Value 1 adds a delete button, 2 and 3 set titles for choosing a new owner or a single
 * member and add a search box, and any other value shows an add button. initData builds the
 * adapter, calls toggleDeleteMode and copies that mode into the adapter. Users returned by an
 * address picker become invitations, either after a confirmation dialog or directly. A loading
 * dialog from showProgressDialog is dismissed automatically 10 s after the latest call.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import app.chat.groupmember.GroupMemberAdapter;
import app.common.util.RepeatingTimer;

import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.HailUser;
import com.meltara.zh.yst.common.HailUtils;
import com.meltara.zh.yst.common.util.LoadMoreListView;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.common.view.SearchEdit;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.List;

public class GroupMemberActivity extends MVPBaseActivity implements TextWatcher, AdapterView.OnItemClickListener, GroupMemberAdapter.ActionListener,MemberContract.MemberView {

    private LoadMoreListView mListView;
    private GroupMemberAdapter membersAdapter = null;
    /**
     * Created at field initialisation, so the presenter exists before onInitPresenter binds it and
     * requests the members.
     */
    private MemberContract.MemberPresenter mPresenter = new MemberPresenterImpl();
    private Dialog mContactDialog = null;
    private View emptyView;
    private SearchEdit mSearchEdt;
    /**
     * Timeout in milliseconds before showProgressDialog's timer dismisses the loading dialog.
     */
    private static final long PROGRESSTIME = 10000;
    /**
     * Raised by each showProgressDialog call. Each timer compares the value it captured against
     * this field.
     */
    private int mProgressGeneration = 0;

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
        mPresenter.loadMembers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_members;
    }

    @Override
    protected void findViewById() {
        mListView = (LoadMoreListView) findViewById(R.id.listview);
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // A load-more scroll calls confirmMembers; the presenter reports the outcome
                // through loadComplete.
                mPresenter.confirmMembers();
            }
        });
    }

    @Override
    public void loadComplete(boolean status) {
        mListView.setLoadFinish(status);
    }


    @Override
    protected void initTitle(final NavBarLayout navBarLayout) {
        refreshTitle(mPresenter.getMode());
        navBarLayout.setHomeAsUp(this);
        // Branches on the mode value, as described for the screen as a whole.
        if (mPresenter.getSelectedCount() == 1) {
            navBarLayout.setRightBtnTitle(R.string.delete,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prompt counts the adapter's selected users at tap time. With two
                        // selected it names "选中的2个群成员".
                        DialogFactory.createYesNoWarningDialog(GroupMemberActivity.this,
                            GroupMemberActivity.this.getString(R.string.general_tips),
                            GroupMemberActivity.this.getString(R.string.group_remove_member_peompt, "选中的" + membersAdapter.getSelectedUsers().size() + "个群成员"),
                            0, mWarningDialogListener);
                    }
                });
            navBarLayout.changeRightBtnColor(R.drawable.bg_delete_text_color);
            // The delete button starts disabled. showButtonDelect, goneButtonDelect and
            // setLayoutRightBtnEnable switch it later.
            navBarLayout.setRightBtnEnabled(false);
        } else if (mPresenter.getSelectedCount() == 2) {
            navBarLayout.setTitle(R.string.group_choose_new_creator);
        } else if (mPresenter.getSelectedCount() == 3) {
            navBarLayout.setTitle(R.string.group_choose_one_group_member);
        } else
            navBarLayout.setRightBtnTitle(R.string.add, new ZHClickListener() {
                @Override
                public void singleTap(View v) {
                    mPresenter.selectAll();
                }
            });

    }

    @Override
    public void showProgressDialog() {
        if (!isFinishing()) {
            // The dialog is created once and then reused. Later calls only show it again if it is
            // hidden.
            if (mContactDialog == null) {
                mContactDialog = DialogFactory.createIndeterminateProgressDialog(this,
                    R.string.odc_loading == 0 ? getString(R.string.general_pleasewait) : getString(R.string.odc_loading),
                    false, null);
                mContactDialog.show();
            } else if (!mContactDialog.isShowing()) {
                mContactDialog.show();
            }
            // Every call starts its own 10000 ms timer that calls dismissDialog only if no later
            // call has started another timer since.
            final int generation = ++mProgressGeneration;
            new RepeatingTimer(PROGRESSTIME) {

                @Override
                public void onFinish() {
                    // With calls at 0 s and 4 s, the first timer fires at 10 s, sees 1 against 2
                    // and does nothing. The second timer fires at 14 s and dismisses the dialog.
                    if (generation == mProgressGeneration) {
                        dismissDialog();
                    }
                }
            }.start();
        }
    }


    @Override
    public void dismissDialog() {
        // Dismisses the own dialog only while it is showing and the activity is not finishing. It
        // also closes the base class progress dialog, which other paths open with
        // showProgressDialog(0, true, null).
        if (mContactDialog != null && mContactDialog.isShowing() && !isFinishing()) {
            mContactDialog.dismiss();
        }
        dismissProgressDialog();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        membersAdapter = new GroupMemberAdapter(this);
        // toggleDeleteMode runs before getSelectedCount is read, so the adapter mode and the
        // search setup below use the updated value.
        mPresenter.toggleDeleteMode();
        membersAdapter.setMode(mPresenter.getSelectedCount());
        mListView.setAdapter(membersAdapter);
        membersAdapter.setActionListener(this);
        mListView.setOnItemClickListener(this);

        // Only modes 2 and 3 create the search box. This is also the only place mSearchEdt and
        // emptyView are assigned and afterTextChanged is registered.
        if (mPresenter.getSelectedCount() == 2 || mPresenter.getSelectedCount() == 3)
            initSearchView();
    }

    private void initSearchView() {
        View spaceView = findViewById(R.id.spaceView);
        spaceView.setVisibility(View.GONE);
        mSearchEdt = new SearchEdit(this);
        mSearchEdt.addSearchInputWatcher(this);
        ((ViewGroup) spaceView.getParent()).addView(mSearchEdt, 0);
        emptyView = findViewById(R.id.txt_no_result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Handles only a successful result for request code 2 that carries data.
        if (resultCode == RESULT_OK && requestCode == 2 && data != null) {
            HailUtils.dispatchAddressResult(data, new HailUtils.HailListCallback() {
                @Override
                public void onUsersParsed(List<HailUser> users) {
                    if (users != null && users.size() > 0) {
                        long ownId = mPresenter.getOwnerId();
                        IGroup group = mPresenter.getGroup();
                        // If the group's owner id differs from presenter.getOwnerId() and join
                        // approval is open, the user confirms through showInviteDialog first.
                        // Otherwise, including when there is no group, a progress dialog shows and
                        // the users go straight to setMenuItems.
                        if (group != null
                            && group.getOwnerId() != ownId
                            && group.isGroupApplyOpen()) {
                            showInviteDialog(users);
                        } else {
                            showProgressDialog(0, true, null);
                            mPresenter.setMenuItems(users);
                        }

                    }
                }
            });
        }
    }

    public void showInviteDialog(final List<HailUser> hailUsers) {
        DialogFactory.createInviteWarningDialog(this, null, getString(R.string.group_apply_invite_dialog), 0,
            new DialogFactory.WarningDialogListener() {
                @Override
                public void onWarningDialogOK() {
                    // Only OK passes the picked users on; cancel and middle drop them.
                    mPresenter.setMenuItems(hailUsers);
                }

                @Override
                public void onWarningDialogMiddle() {

                }

                @Override
                public void onWarningDialogCancel() {

                }
            });
    }

    @Override
    public void showMembers(List<IUser> members, IUser owner) {
        // owner may be null; the search path passes null.
        membersAdapter.setMembers(members, owner);
        membersAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshTitle(int selectCount) {
        if (mNavBarLayout != null) {
            // With 5 the title is the group_members string followed by "(5)". The null check skips
            // the update when the nav bar has not been set yet.
            String title = getString(R.string.group_members) + "(" + selectCount + ")";
            mNavBarLayout.setTitle(title);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPresenter.onMemberItemClick(view, position);
    }

    private DialogFactory.WarningDialogListener mWarningDialogListener = new DialogFactory.WarningDialogListener() {

        @Override
        public void onWarningDialogOK() {
            // Requires both a group and a selected-user list. It then shows progress, hands the
            // selection to the presenter and disables the delete button.
            if (mPresenter.getGroup() != null
                && membersAdapter.getSelectedUsers() != null) {
                showProgressDialog(0, true, null);
                mPresenter.setSelectedMembers(membersAdapter.getSelectedUsers());
                mNavBarLayout.setRightBtnEnabled(false);
            }
        }

        @Override
        public void onWarningDialogCancel() {
            // Clears both the selected users and the checked positions so the rows and the
            // selection stay in step, then disables delete.
            membersAdapter.getSelectedUsers().clear();
            membersAdapter.getCheckedPositions().clear();
            membersAdapter.notifyDataSetChanged();
            mNavBarLayout.setRightBtnEnabled(false);
        }

        @Override
        public void onWarningDialogMiddle() {

        }
    };

    @Override
    public void deleteMemberAct(View view) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.group_member_item_checked);
        // Inverts the row's checkbox and then notifies the adapter so the list redraws.
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        membersAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeOwnerAct(String toShowString){
        // The message places toShowString as the chosen new owner and warns that the current user
        // gives up ownership.
        DialogFactory.createYesNoWarningDialog(this, getString(R.string.group_change_creator),
            "确定选择 "+toShowString+" 为新群主，您将自动放弃群主身份。", 0, mCreatorChangeListener);
    }

    private DialogFactory.WarningDialogListener mCreatorChangeListener = new DialogFactory.WarningDialogListener() {
        @Override
        public void onWarningDialogOK() {
            // On OK, shows progress and asks the presenter to reload the members.
            showProgressDialog(0, true, null);
            mPresenter.reloadMembers();
        }

        @Override
        public void onWarningDialogCancel() {
        }

        @Override
        public void onWarningDialogMiddle() {
        }
    };

    @Override
    public void showButtonDelect() {
        mNavBarLayout.setRightBtnEnabled(true);
    }

    @Override
    public void goneButtonDelect() {
        mNavBarLayout.setRightBtnEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() >= 0) {
            // The query comes from mSearchEdt rather than s. Results are shown without an owner,
            // and the "no result" view appears when the list is empty.
            String key = mSearchEdt.getSearchInput();
            List<IUser> list = mPresenter.searchMembers(key);
            showMembers(list, null);
            if (list.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            showMembers(mPresenter.getSelectedMembers(), null);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish(long id) {
        Intent intent = new Intent();
        // Returns the chosen id under "selected_member_zhaohu_id" with RESULT_OK. It then closes
        // through the no-argument finish(), not this overload.
        intent.putExtra("selected_member_zhaohu_id", id);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's selection when the screen is destroyed.
        mPresenter.clearSelection();
    }

    @Override
    public void setLayoutRightBtnEnable(boolean enabled){
        mNavBarLayout.setRightBtnEnable(enabled);
    }

}
