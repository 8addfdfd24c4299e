/*
 * Shows the members of one shared contact group in a list and lets the user open a member's
 * details, add members, edit or delete a member, or leave the group. Intent extras fill the
 * ShareGroupMemberManager presenter in doOnCreate, and every onResume calls initData, which shows
 * cached members when loadMembers succeeds and then asks fetchMembers for fresh data. The
 * presenter reports back by posting Messages to handler, whose what codes lead to setData, a
 * toast, an initData reload or finishActivity. The position field, set by a long press, is shared
 * by the popup's edit and delete actions. Each @AppEventLog action runs through AppEventLogAspect,
 * with its real work in the matching _proceed method.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;
import com.meldenix.amoffice.presenter.adapter.UserContactsAdapter;
import com.meldenix.amoffice.ui.activity.PersonDetailActivity;
import com.meldenix.amoffice.ui.activity.addressbook.MainAddressActivity;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DialogUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.contacts.presenter.ShareGroupMemberManager;
import app.popup.OrgTopPopWindow;
import app.util2.LongClickIntoEditClosure;
import app.util2.FileUtils2;
import app.util2.LogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for clicks, list item clicks, long clicks and popup dismissal,
 * and as LogInfo it supplies the view id and extra fields that event logging reads.
 */
public class OwnUserActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PopupWindow.OnDismissListener, LogInfo{

    /**
     * Built once in initView over presenter.members, and refreshed through setUsers whenever
     * members are reloaded.
     */
    private UserContactsAdapter adapter;

    private ListView ownUserLv;
    private TextView emptyView;

    /**
     * The edit/delete popup opened by a long press; it is set to null again after
     * dismissPopupWindow closes it.
     */
    private PopupWindow popWindow;
    /**
     * The row view and list index of the last long press; onDismiss restores that row's
     * background, and the popup's edit and delete actions act on presenter.members at this index.
     */
    private View view;
    private int position;

    /**
     * Request code passed to startActivityForResult by addInnerUser_proceed and matched again in
     * onActivityResult.
     */
    public static final int ADD_INNER_USER = 1;

    private Context ctx;
    /**
     * Built once in initView from the address list titles, and shown when the navigation bar's
     * centre area is tapped.
     */
    private OrgTopPopWindow popFactory;

    /**
     * Still null when it is handed to the OrgTopPopWindow constructor; this class never assigns
     * it.
     */
    private PopupWindow popupWindow = null;
    @Override
    protected void doOnCreate() {
        this.ctx = this;

        Intent intent = this.getIntent();
        // selectedId and groupName both come from the "groupname" extra; selectedId becomes the
        // title text and the key pushed onto the address list stack.
        presenter.selectedId = intent.getStringExtra("groupname");
        presenter.groupId = intent.getStringExtra("groupid");
        presenter.creatorId = intent.getStringExtra("creatorid");
        presenter.groupName = intent.getStringExtra("groupname");

        // The push happens before initView, which reads getAddressListTitles to decide whether the
        // title arrow and its tap target are shown; finishActivity makes the matching pop.
        LongClickIntoEditClosure.pushAddressList(presenter.selectedId, this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume, not once in doOnCreate, makes the list refresh after returning
        // from the edit, add or detail screens.
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-selecting the current first visible row keeps the list's scroll position when the
        // activity becomes visible again.
        int firstPos = ownUserLv.getFirstVisiblePosition();
        ownUserLv.setSelection(firstPos);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes any spinner still open from a request whose reply never arrived before
        // destruction.
        dismissLoadProgress();
    }

    private void initView() {

        // Phones are locked to portrait; tablets keep any orientation.
        if (!AppUtils.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.setContentView(R.layout.act_direct_arg);

        ownUserLv = (ListView) this.findViewById(R.id.contacts_lv);
        emptyView = (TextView) this.findViewById(R.id.empty);

        ImageView leftIv = (ImageView) this.findViewById(R.id.iv_sub_nb_left);
        leftIv.setVisibility(View.VISIBLE);
        leftIv.setImageResource(R.drawable.selector_back_icon);
        leftIv.setOnClickListener(this);

        // A group creator gets the add-user icon on the right of the bar; any other member gets
        // the quit-team text in that place instead, so exactly one right-hand control is shown and
        // wired.
        if (presenter.isCreator()) {
            ImageView addUserIv = (ImageView) this.findViewById(R.id.iv_sub_nb_right);
            addUserIv.setVisibility(View.VISIBLE);
            addUserIv.setImageResource(R.drawable.add_psn_user);
            addUserIv.setOnClickListener(this);

        } else {
            TextView quitTeamTv = (TextView) this.findViewById(R.id.tv_sub_nb_right);
            quitTeamTv.setVisibility(View.VISIBLE);
            quitTeamTv.setText(R.string.quit_team);
            quitTeamTv.setOnClickListener(this);
        }

        TextView titleTv = (TextView) this.findViewById(R.id.tv_sub_nb_center);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(presenter.selectedId);

        LinearLayout navigationBar = (LinearLayout) findViewById(R.id.sub_navigation_bar);
        LinearLayout centerll = (LinearLayout) findViewById(R.id.center_llayout);
        ImageView arrowGroupView = (ImageView) findViewById(R.id.sub_center_right_view);
        List<String> list = LongClickIntoEditClosure.getAddressListTitles();
        // The arrow appears and the centre area listens for taps only when there is at least one
        // title; popFactory is built in either case, with the same list.
        if (list != null && list.size() > 0) {
            arrowGroupView.setVisibility(View.VISIBLE);
            centerll.setOnClickListener(this);
        }
        if (popFactory == null) {
            popFactory = new OrgTopPopWindow(popupWindow, this, navigationBar, list, 2);
        }

        // Gives the adapter a non-null list, so it can be created before any data has loaded.
        if (presenter.members == null) {
            presenter.members = new ArrayList<>();
        }
        adapter = new UserContactsAdapter(ctx, presenter.members);

        ownUserLv.setAdapter(adapter);
        ownUserLv.setOnItemClickListener(this);
        ownUserLv.setOnItemLongClickListener(this);
    }

    private void initData() {
        // When loadMembers returns false nothing is cached, so a spinner covers the wait; when it
        // returns true the cached members are shown at once.
        if(!presenter.loadMembers()){
            showLoadProgress();
        }else{
            adapter.setUsers(presenter.members);
            presenter.showMembers();
        }

        // The fetch runs in both cases; its reply comes back as handler message 6, whose arg1 is
        // then passed to setData.
        presenter.fetchMembers();
    }

    /**
     * Applies a fetch result: 1 means success, and an empty member list shows the not_have_contact
     * text as the list's empty view. Other results change the screen only while the adapter is
     * empty: for example, result -1 with zero rows shows server_error_hint, while result -1 with 5
     * rows leaves those rows on screen.
     */
    private void setData(int result) {
        if (1 == result) {
            if(presenter.members.size() == 0){
                adapter.setUsers(presenter.members);
                emptyView.setText(R.string.not_have_contact);
                ownUserLv.setEmptyView(emptyView);
            }else{
                adapter.setUsers(presenter.members);
                presenter.showMembers();
            }

        } else if (adapter.getCount() <= 0) {
            if (result == 0) {
                emptyView.setText(R.string.response_data_failed);
            } else if (-2 == result) {
                emptyView.setText(R.string.response_data_error);
            } else if (-1 == result) {
                emptyView.setText(R.string.server_error_hint);
            }
            ownUserLv.setEmptyView(emptyView);
        }
    }

    /**
     * The only place the address list stack is popped, so the back arrow, the back key and a
     * successful quit all keep the push from doOnCreate and this pop paired.
     */
    private void finishActivity() {
        LongClickIntoEditClosure.popAddressList();
        this.finish();
        this.overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        {
            // One handler covers the navigation bar, the long-press popup and the bottom add-user
            // menu, telling them apart by view id.
            final int viewId = v.getId();
            if (viewId == R.id.iv_sub_nb_left) {
                finishActivity();
            } else if (viewId == R.id.iv_sub_nb_right) {
                this.showAddUserMenuDialog();
            } else if (viewId == R.id.tv_sub_nb_right) {
                confirmQuitShareTeam();
            } else if (viewId == R.id.center_llayout) {
                popFactory.showPopup();
            } else if (viewId == R.id.tv_update_own_user) {
                this.editOuterUser();
            } else if (viewId == R.id.tv_del_own_user) {
                confirmDelOwnUser();
            } else if (viewId == R.id.menu_add_inner_user) {
                this.addInnerUser();
            } else if (viewId == R.id.menu_add_outer_user) {
                this.addOuterUser();
            } else if (viewId == R.id.menu_cancel) {
                this.dismissAddUserMenuDialog();
            } else {
            }
        }
    }

    /** 选人插入组内人员 */
    @AppEventLog(value = "AddInnerUser")
    private void addInnerUser() {
        // Builds the join point for this call and gives it to AppEventLogAspect together with a
        // closure and the method's @AppEventLog annotation; the menu and picker work is in
        // addInnerUser_proceed, reached through addInnerUser_aroundBody0.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_addInnerUser, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addresslist.OwnUserAddInnerUserClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OwnUserActivity.class.getDeclaredMethod("addInnerUser").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // ajc$sneaky rethrows any Throwable unchanged, including checked ones such as
            // NoSuchMethodException from getDeclaredMethod, without declaring them.
            throw OwnUserActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry point taking the activity as _self; it only forwards to the instance method.
     */
    static final void addInnerUser_aroundBody0(OwnUserActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.addInnerUser_proceed();
    }

    private void addInnerUser_proceed() {
        // The bottom menu is closed before the picker starts, so it is not still showing when the
        // user comes back.
        this.dismissAddUserMenuDialog();
        Intent intent = new Intent(this, MainAddressActivity.class);
        // The picker receives buildSelectedParams as "param_map"; its answer returns through
        // onActivityResult with request code ADD_INNER_USER.
        intent.putExtra("param_map", presenter.buildSelectedParams());
        this.startActivityForResult(intent, ADD_INNER_USER);
    }

    /**
     * Static description of the private, no-argument, void addInnerUser signature, used by makeJP
     * on each call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_addInnerUser = new org.aspectj.runtime.reflect.Factory("OwnUserActivity.java", OwnUserActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnUserActivity.java", OwnUserActivity.class).makeMethodSig(2, "addInnerUser", OwnUserActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /** 输入非组内人员 */
    @AppEventLog(value = "AddOuterUser")
    private void addOuterUser() {
        // Same logging path as addInnerUser; the body is addOuterUser_proceed.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_addOuterUser, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addresslist.OwnUserAddOuterUserClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OwnUserActivity.class.getDeclaredMethod("addOuterUser").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw OwnUserActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void addOuterUser_aroundBody2(OwnUserActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.addOuterUser_proceed();
    }

    /**
     * Opens the contact edit screen with only the group id; unlike editOuterUser_proceed, it sends
     * no "data" extra.
     */
    private void addOuterUser_proceed() {
        this.dismissAddUserMenuDialog();
        Intent intent = new Intent();
        intent.setClass(this, OwnContactsEditActivity.class);
        intent.putExtra("groupid", presenter.groupId);
        this.startActivity(intent);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_addOuterUser = new org.aspectj.runtime.reflect.Factory("OwnUserActivity.java", OwnUserActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnUserActivity.java", OwnUserActivity.class).makeMethodSig(2, "addOuterUser", OwnUserActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /** 组内人员修改 */
    @AppEventLog(value = "EditOuterUser")
    private Map<String, String> editOuterUser() {
        // Uses aroundEventCallWithExtInfo, so the map returned by editOuterUser_proceed passes
        // through the aspect and becomes this method's return value.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_editOuterUser, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.OwnUserEditOuterUserClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OwnUserActivity.class.getDeclaredMethod("editOuterUser").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw OwnUserActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> editOuterUser_aroundBody4(OwnUserActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.editOuterUser_proceed();
    }

    /**
     * Works on the member at position, the index saved by the last long press on a row.
     */
    private Map<String, String> editOuterUser_proceed() {
        this.dismissPopupWindow();
        Intent intent = new Intent();
        intent.setClass(this, OwnContactsEditActivity.class);
        intent.putExtra("groupid", presenter.groupId);
        // The chosen UsersBean goes to the edit screen as the "data" extra, next to the group id.
        intent.putExtra("data", presenter.members.get(position));
        this.startActivity(intent);

        // Extra log fields: the member's user id under "otherYstId" and the member's type under
        // "userType".
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("otherYstId", presenter.members.get(position).getUserID());
        extInfo.put("userType", presenter.members.get(position).getUserType());
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_editOuterUser = new org.aspectj.runtime.reflect.Factory("OwnUserActivity.java", OwnUserActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnUserActivity.java", OwnUserActivity.class).makeMethodSig(2, "editOuterUser", OwnUserActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Closes the row popup, then asks for confirmation with the group name in the message; only
     * the positive button calls quitShareGroup, and the negative button does nothing.
     */
    private void confirmQuitShareTeam() {
        this.dismissPopupWindow();
        DialogUtils.showConfirmDialog(this, this.getString(R.string.confirm_tips),
                getString(R.string.confirm_quit_team, presenter.groupName), new DialogUtils.DialogCallback() {
                    @Override
                    public void onNegativeCallBack() {

                    }

                    @Override
                    public void onPositiveCallBack() {
                        quitShareGroup();
                    }
                });
    }

    /** 退出共享组 */
    @AppEventLog(value = "QuitShareGroup", useViewExtInfo = true)
    private void quitShareGroup() {
        // Logged through the aspect like the other annotated actions; the annotation also sets
        // useViewExtInfo, and the body is quitShareGroup_proceed.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_quitShareGroup, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addresslist.OwnUserQuitShareGroupClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OwnUserActivity.class.getDeclaredMethod("quitShareGroup").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw OwnUserActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void quitShareGroup_aroundBody6(OwnUserActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.quitShareGroup_proceed();
    }

    private void quitShareGroup_proceed() {
        // The spinner stays up until handler message 8 brings the quit result.
        showLoadProgress();
        presenter.quitGroup();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_quitShareGroup = new org.aspectj.runtime.reflect.Factory("OwnUserActivity.java", OwnUserActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnUserActivity.java", OwnUserActivity.class).makeMethodSig(2, "quitShareGroup", OwnUserActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    private void confirmDelOwnUser() {
        this.dismissPopupWindow();
        // Returns without a dialog when there are no members or the long-pressed entry is null.
        if (presenter.members == null || presenter.members.size()<=0 || presenter.members.get(position) == null){
            return;
        }
        DialogUtils.showConfirmDialog(this, this.getString(R.string.confirm_tips),
                getString(R.string.confirm_del_from_group, presenter.groupName, presenter.members.get(position).getUserName()),
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onNegativeCallBack() {

                    }

                    @Override
                    public void onPositiveCallBack() {
                        delOwnUser();
                    }
                });
    }

    /** 组内人员删除 */
    @AppEventLog(value = "DeleteGroupUser")
    private Map<String, String> delOwnUser() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_delOwnUser, this, this);
        try {
            // Returns the extInfo map built in delOwnUser_proceed through the aspect.
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.OwnUserDelOwnUserClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OwnUserActivity.class.getDeclaredMethod("delOwnUser").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw OwnUserActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> delOwnUser_aroundBody8(OwnUserActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.delOwnUser_proceed();
    }

    private Map<String, String> delOwnUser_proceed() {
        // The spinner is shown before the removal request; the result arrives as handler message 9
        // or 10.
        showLoadProgress();
        // Removal uses the index from the last long press, as editing does.
        presenter.removeMemberAt(position);

        // Extra log fields read from presenter.members at the same position right after
        // removeMemberAt.
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("otherYstId", presenter.members.get(position).getUserID());
        extInfo.put("userType", presenter.members.get(position).getUserType());
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_delOwnUser = new org.aspectj.runtime.reflect.Factory("OwnUserActivity.java", OwnUserActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnUserActivity.java", OwnUserActivity.class).makeMethodSig(2, "delOwnUser", OwnUserActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Plain taps open details; long presses go to onItemLongClick instead.
        viewContactDetail(position);
    }

    @AppEventLog(value = "ViewContactDetail")
    private Map<String, String> viewContactDetail(int position) {
        // The int position is boxed so it can be stored as the join point's single argument and
        // passed on to the closure.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewContactDetail_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.OwnUserViewContactDetailClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    OwnUserActivity.class.getDeclaredMethod("viewContactDetail", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw OwnUserActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> viewContactDetail_aroundBody10(OwnUserActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.viewContactDetail_proceed(position);
    }

    private Map<String, String> viewContactDetail_proceed(int position) {
        // Reads straight from presenter.members, the same list the adapter was built over, so the
        // tapped row index chooses the member.
        UsersBean user = presenter.members.get(position);
        Intent intent = new Intent(ctx, PersonDetailActivity.class);
        // The detail screen gets this screen's log view id, "MyGroupUserList", as "fromView".
        intent.putExtra("fromView", getLogViewId());
        intent.putExtra("userdetail", user);
        // Vacation status is added only when the adapter holds an entry for this row, filled from
        // handler message 190906.
        VacationInfoBean vacationInfoBean = adapter.getVacationInfo(position);
        if (vacationInfoBean != null) {
            intent.putExtra("uservastatus", vacationInfoBean);
        }
        // Group id, creator id and group name are forwarded along with the isFromOrg flag.
        intent.putExtra("isFromOrg", true);
        intent.putExtra("groupid", presenter.groupId);
        intent.putExtra("creatorid", presenter.creatorId);
        intent.putExtra("groupname", presenter.groupName);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);

        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("otherYstId", user.getUserID());
        extInfo.put("userType", user.getUserType());
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewContactDetail_1 = new org.aspectj.runtime.reflect.Factory("OwnUserActivity.java", OwnUserActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnUserActivity.java", OwnUserActivity.class).makeMethodSig(2, "viewContactDetail", OwnUserActivity.class,
            new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


    /**
     * Holds the most recent add-user bottom menu; each showAddUserMenuDialog call replaces it with
     * a new Dialog.
     */
    private Dialog addUserMenuDialog;
    private void showAddUserMenuDialog() {
        addUserMenuDialog = new Dialog(this, R.style.bottom_menu_dialog);

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.menu_item_add_user, null);

        // All three menu items use this activity as listener, so their taps reach onClick by id.
        layout.findViewById(R.id.menu_add_inner_user).setOnClickListener(this);
        layout.findViewById(R.id.menu_add_outer_user).setOnClickListener(this);
        layout.findViewById(R.id.menu_cancel).setOnClickListener(this);

        addUserMenuDialog.setContentView(layout);
        Window dialogWindow = addUserMenuDialog.getWindow();
        // Pinned to the bottom at full screen width, with the height wrapping the menu's content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottom_menu_animate);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        // Touching outside the menu closes it without picking anything.
        addUserMenuDialog.setCanceledOnTouchOutside(true);
        addUserMenuDialog.show();
    }

    private void dismissAddUserMenuDialog() {
        // Null check because the menu may never have been opened, for example when the user is not
        // the creator.
        if (addUserMenuDialog != null) {
            addUserMenuDialog.dismiss();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a group creator gets the edit/delete popup; for other users the long press does
        // nothing but is still consumed.
        if (presenter.isCreator()) {
            ((ViewGroup) view).getChildAt(0).setBackgroundResource(R.color.line_and_item);
            // The row view and index are saved before showPopWindow, which reads this.position,
            // and they stay for the edit and delete actions.
            this.view = view;
            this.position = position;
            this.showPopWindow(view);
        }

        // Returning true consumes the long press, so onItemClick is not also called for the same
        // touch.
        return true;
    }

    @Override
    public void onDismiss() {
        // Restores the background of the row darkened in onItemLongClick; view stays null until
        // the first long press.
        if (view != null) {
            ((ViewGroup) view).getChildAt(0).setBackgroundResource(R.drawable.comm_item_selector);
        }
    }

    private void showPopWindow(View view) {
        LayoutInflater inflater = this.getLayoutInflater();
        View popupLayout = inflater.inflate(R.layout.popup_own_user, null, false);
        // The user is taken from the adapter at the saved index, so the choice of actions matches
        // the row that was pressed.
        UsersBean user = adapter.getUser(this.position);
        TextView tvUpdate =(TextView) popupLayout.findViewById(R.id.tv_update_own_user);
        TextView tvDelete =(TextView) popupLayout.findViewById(R.id.tv_del_own_user);
        // For user type "U" the update action is hidden and only delete is wired; for any other
        // type both actions are wired.
        if ("U".equals(user.getUserType())) {
            tvUpdate.setVisibility(View.GONE);
            tvDelete.setOnClickListener(this);
        } else {
            tvUpdate.setOnClickListener(this);
            tvDelete.setOnClickListener(this);
        }

        // The popup is anchored to the pressed row, and this activity is passed along with the
        // layout.
        this.popWindow = FileUtils2.showPopupWindow(this, view, popupLayout, this);
    }

    private void dismissPopupWindow() {
        // Only a popup that is still showing is dismissed and cleared; a reference to one that is
        // already closed is left as is.
        if (this.popWindow != null && this.popWindow.isShowing()) {
            this.popWindow.dismiss();
            this.popWindow = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A popup anchored to a list row is closed when the configuration changes.
        dismissPopupWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If no user ids parse from the picker result, nothing is sent and no spinner is shown.
        if (ADD_INNER_USER == requestCode && RESULT_OK == resultCode) {
             // On RESULT_OK the returned Intent is read without a null check for its
             // "resultOfAddress" string.
             String resultOfAddress = data.getStringExtra("resultOfAddress");
            String userids = presenter.parseUserIds(resultOfAddress);
            if (!TextUtils.isEmpty(userids)) {
                showLoadProgress();
                presenter.addMember(userids);
            }
        }
    }

    /**
     * The Handler is created while the activity is constructed, so its callbacks run on that
     * thread's looper; every branch that ends a request first closes the spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fetch result: arg1 is the result code that setData interprets.
                case 6:
                    dismissLoadProgress();
                    setData(msg.arg1);
                    break;

                // Add result: arg1 equal to 1 shows success and reloads through initData.
                case 7:
                    dismissLoadProgress();
                    if (1 == msg.arg1) {
                        ToastUtil.showToast(OwnUserActivity.this,
                                OwnUserActivity.this.getString(R.string.add_inner_user_success));
                        OwnUserActivity.this.initData();

                    } else {
                        // Any other arg1 shows the text in msg.obj when it is present, and a fixed
                        // failure string otherwise; the quit and delete branches below follow the
                        // same rule.
                        if (null != msg.obj) {
                            ToastUtil.showToast(OwnUserActivity.this,
                                    String.valueOf(msg.obj));
                        } else {
                            ToastUtil.showToast(OwnUserActivity.this,
                                    OwnUserActivity.this.getString(R.string.add_inner_user_fail));
                        }
                    }
                    break;

                // Quit result: on success the activity closes through finishActivity, which also
                // pops the address list stack.
                case 8:
                    dismissLoadProgress();

                    if (1 == msg.arg1) {
                        ToastUtil.showToast(OwnUserActivity.this,
                                OwnUserActivity.this.getString(R.string.quit_team_success));
                        OwnUserActivity.this.finishActivity();

                    } else {
                        if (null != msg.obj) {
                            ToastUtil.showToast(OwnUserActivity.this,
                                    String.valueOf(msg.obj));
                        } else {
                            ToastUtil.showToast(OwnUserActivity.this,
                                    OwnUserActivity.this.getString(R.string.quit_team_fail));
                        }
                    }
                    break;
                // Messages 9 and 10 share the same delete handling, reloading the list on success.
                case 9:
                case 10:
                    dismissLoadProgress();

                    if (1 == msg.arg1) {
                        ToastUtil.showToast(OwnUserActivity.this,
                                OwnUserActivity.this.getString(R.string.del_from_group_success));
                        OwnUserActivity.this.initData();
                    } else {
                        if (null != msg.obj) {
                            ToastUtil.showToast(OwnUserActivity.this,
                                    String.valueOf(msg.obj));
                        } else {
                            ToastUtil.showToast(OwnUserActivity.this,
                                    OwnUserActivity.this.getString(R.string.del_from_group_failed));
                        }
                    }

                    break;

                // msg.obj is cast to a map of VacationInfoBean values and merged into the adapter,
                // which viewContactDetail_proceed later reads per row.
                case 190906:
                    HashMap<String, VacationInfoBean> result = (HashMap<String, VacationInfoBean>) msg.obj;
                    if (adapter != null) {
                        adapter.addVacationInfos(result);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Instance fields are initialised in the order they are written, so handler above is already
     * set when the presenter is built with it.
     */
    private ShareGroupMemberManager presenter = new ShareGroupMemberManager(handler);

    @Override
    public String getLogViewId() {
        // Fixed log view id, also sent to the detail screen as "fromView".
        return "MyGroupUserList";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> extInfo = new HashMap<String, String>();
        if(presenter != null){
            extInfo.put("groupId", presenter.groupId);
            extInfo.put("shareFlag", presenter.isCreator() ? "N" : "Y");
        }
        return extInfo;
    }

    /**
     * Casting to the type parameter T lets a checked Throwable be thrown without being declared;
     * the method never returns normally, so throw ajc$sneaky(t) at the call sites only gives those
     * lines a throw statement.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
