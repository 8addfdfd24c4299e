/*
 * Shows the user's team groups in a list and lets the user open a group, add one, edit or delete a
 * self-created group, or quit a shared group. onResume calls initData, which asks the TeamManager
 * presenter to fetch teams. The presenter reports back through the Handler, whose message codes
 * drive list refresh, empty-state text and toasts. The position field is set by an item click or
 * long click and is read by the popup menu, the confirm dialogs and the edit, delete, quit and
 * view actions, so it must be set before any of them run. Annotated actions pass through
 * AppEventLogAspect's around advice, and a matching _proceed method does the real work and returns
 * extra log fields.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.OwnContactsBean;
import com.meldenix.amoffice.presenter.adapter.OwnTeamAdapter;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DialogUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.contacts.presenter.TeamManager;
import app.popup.OrgTopPopWindow;
import app.util2.LongClickIntoEditClosure;
import app.util2.FileUtils2;
import app.util2.LogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 共享通讯录界面
 *
 */
public class OwnTeamActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PopupWindow.OnDismissListener,LogInfo {

    private ListView ownTeamLv;
    /**
     * Shown by the ListView when the adapter has no rows; the handler sets its text to either the
     * no-team string or an error message.
     */
    private TextView emptyView;


    private Context ctx;
    /**
     * Created once in initView over the navigation bar with the address-list titles, and shown
     * when the centre title area is tapped.
     */
    private OrgTopPopWindow popFactory;
    /**
     * Never assigned in this class, so OrgTopPopWindow always receives null here.
     */
    private PopupWindow popupWindow = null;
    /**
     * Index of the row last clicked or long-clicked. The popup, the dialogs and the actions all
     * resolve their team through it with adapter.getTeam(position).
     */
    private int position;

    /**
     * Replaced by a new instance on every refreshAdapter call.
     */
    private OwnTeamAdapter adapter;

    /**
     * Long-press action menu; it is null when no menu is shown.
     */
    private PopupWindow popWindow;
    /**
     * Row view last long-pressed; onDismiss resets the background of its second child.
     */
    private View view;

    /**
     * Receives presenter results. msg.what picks the case: 0x001 is the team list, 0x002 is quit
     * and 0x0003 is delete. arg1 equal to 1 means success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch, so every reply, success or failure, ends the progress shown
            // by initData, deleteOwnGroup_proceed or quitShareGroup_proceed.
            dismissLoadProgress();
            switch (msg.what) {
                case 0x001:
                    if (1 == msg.arg1) {
                        // Both branches rebuild the adapter. The empty branch also sets the
                        // no-team text and attaches it as the list's empty view.
                        if (presenter.teams != null && presenter.teams.size() > 0) {
                            refreshAdapter();
                        } else {
                            refreshAdapter();
                            emptyView.setText(R.string.not_have_team);
                            ownTeamLv.setEmptyView(emptyView);
                        }
                    } else {
                        // Error text is shown when no adapter exists yet or it has no rows. If rows
                        // are already listed, a failed refresh leaves them on screen.
                        if (adapter == null || adapter.getCount() <= 0) {
                            // arg1 0 uses msg.obj as the text, and -2 and -1 map to fixed strings.
                            // Any other value keeps the previous text but still attaches the empty
                            // view.
                            if (msg.arg1 == 0) {
                                emptyView.setText(String.valueOf(msg.obj));
                            } else if (msg.arg1 == -2) {
                                emptyView.setText(R.string.response_data_error);
                            } else if (msg.arg1 == -1) {
                                emptyView.setText(R.string.server_error_hint);
                            }
                            ownTeamLv.setEmptyView(emptyView);
                        }
                    }

                    break;
                case 0x002:
                    if (1 == msg.arg1) {
                        ToastUtil.showToast(OwnTeamActivity.this, getString(R.string.quit_team_success));
                        // On success the list is reloaded through initData, which redraws it and
                        // fetches it again.
                        initData();
                    } else {
                        // A message carried in msg.obj takes priority over the generic failure
                        // text.
                        if (msg.obj != null) {
                            ToastUtil.showToast(OwnTeamActivity.this, String.valueOf(msg.obj));
                        } else {
                            ToastUtil.showToast(OwnTeamActivity.this, getString(R.string.quit_team_fail));
                        }
                    }
                    break;

                case 0x0003:
                    if (1 == msg.arg1) {
                        ToastUtil.showToast(OwnTeamActivity.this, getString(R.string.delete_team_success));
                        // Same flow as quit: on success the list is reloaded, and on failure
                        // msg.obj or the generic delete-failure text is shown.
                        initData();
                    } else {
                        if (msg.obj != null) {
                            ToastUtil.showToast(OwnTeamActivity.this, String.valueOf(msg.obj));
                        } else {
                            ToastUtil.showToast(OwnTeamActivity.this, getString(R.string.delete_team_fail));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The handler field is declared above, so it is already non-null when this initializer runs.
     * The presenter owns the teams list that the adapter and handler read.
     */
    private TeamManager presenter = new TeamManager(handler);

    @Override
    protected void doOnCreate() {
        // Kept for building the adapter and the OwnUserActivity intent.
        ctx = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means the list is reloaded after returning from the edit or
        // member screens.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still open in case no reply arrived before destruction.
        dismissLoadProgress();
    }

    private void initView() {
        // Only non-tablet devices are locked to portrait.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.act_direct_arg);
        ownTeamLv = (ListView) findViewById(R.id.contacts_lv);
        emptyView = (TextView) findViewById(R.id.empty);
        ImageView iv = (ImageView) findViewById(R.id.iv_sub_nb_left);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.drawable.selector_back_icon);
        ImageView addPopImg = (ImageView) findViewById(R.id.iv_sub_nb_right);
        addPopImg.setVisibility(View.VISIBLE);
        addPopImg.setImageResource(R.drawable.add_psn_group);
        // The title comes from the launching intent's "text" extra. pushAddressList here is paired
        // with popAddressList in onBackPressed and in the back icon branch of onClick, so every
        // exit path must keep that call.
        final String centertext = getIntent().getStringExtra("text");
        LongClickIntoEditClosure.pushAddressList(centertext, this);
        TextView tvTitle = ((TextView) findViewById(R.id.tv_sub_nb_center));
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(centertext);

        LinearLayout centerLLayout = (LinearLayout) findViewById(R.id.center_llayout);
        LinearLayout subNavigationBarLl = (LinearLayout) findViewById(R.id.sub_navigation_bar);
        addPopImg.setOnClickListener(this);
        iv.setOnClickListener(this);

        ImageView centerRightView = (ImageView) findViewById(R.id.sub_center_right_view);

        // The dropdown arrow and the title-area click listener are enabled only when there are
        // titles. With a null or empty list, taps on the title do nothing.
        List<String> itemList = LongClickIntoEditClosure.getAddressListTitles();
        if (itemList != null && itemList.size() > 0) {
            centerRightView.setVisibility(View.VISIBLE);
            centerLLayout.setOnClickListener(this);
        }

        if (null == popFactory) {
            popFactory = new OrgTopPopWindow(popupWindow, this, subNavigationBarLl, itemList, 2);
        }
        ownTeamLv.setOnItemClickListener(this);
        ownTeamLv.setOnItemLongClickListener(this);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Creates an empty list when missing, so the adapter is never built over null.
        if (null == presenter.teams) {
            presenter.teams = new ArrayList<OwnContactsBean.OwnTeamBean>();
        }
        // When loadTeams returns true, the current presenter.teams is shown at once; otherwise
        // progress covers the wait. fetchTeams runs in both cases, and its result arrives as
        // message 0x001.
        if (presenter.loadTeams()) {
            refreshAdapter();
        } else {
            showLoadProgress();
        }
        presenter.fetchTeams();
    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        // isFinishing stops the rebuild when a handler message arrives after the activity has
        // started closing.
        if (null == this || isFinishing()) {
            return;
        }
        if (ownTeamLv != null) {
            // A fresh adapter over presenter.teams is attached on every call instead of updating
            // the old one.
            adapter = new OwnTeamAdapter(ctx, presenter.teams);
            ownTeamLv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Pops the title pushed in initView, then finishes with the reverse slide animation. The
        // back icon branch in onClick repeats these three steps.
        LongClickIntoEditClosure.popAddressList();
        finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    /**
     * 展示PopupWindow
     */
    private void showPopWindow(View anchor) {
        View content = getLayoutInflater().inflate(R.layout.popup_own_team, null, false);
        // Teams of type SELF get the update and delete entries, and any other type gets only quit.
        // Each entry routes to onClick by its view id.
        if ("SELF".equals(adapter.getTeam(position).getTeamType())) {
            TextView updateT = (TextView) content.findViewById(R.id.tv_update_own_team);
            updateT.setVisibility(View.VISIBLE);
            updateT.setOnClickListener(this);
            TextView deleteT = (TextView) content.findViewById(R.id.tv_delete_own_team);
            deleteT.setVisibility(View.VISIBLE);
            deleteT.setOnClickListener(this);
        } else {
            TextView quitT = (TextView) content.findViewById(R.id.tv_quit_team);
            quitT.setVisibility(View.VISIBLE);
            quitT.setOnClickListener(this);
        }
        // The returned window is kept so dismissPopupWindow can close it later.
        popWindow = FileUtils2.showPopupWindow(this, anchor, content, this);
    }

    /**
     * 关闭popupWindow
     */
    private void dismissPopupWindow() {
        // Nulling after dismiss makes a repeated call, for example from onConfigurationChanged, do
        // nothing.
        if (null != popWindow && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The menu is anchored to a row view, so it is closed when the configuration changes.
        dismissPopupWindow();
    }

    @AppEventLog("AddGroup")
    private void openAddGroup() {
        // Builds the join point and hands AppEventLogAspect a closure holding this instance and
        // the join point, plus the method's AppEventLog annotation read by reflection.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openAddGroup, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addresslist.OpenAddGroupClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OwnTeamActivity.class.getDeclaredMethod("openAddGroup").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, checked or not, is rethrown unchanged through ajc$sneaky.
            throw OwnTeamActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry that takes the instance and join point and delegates to openAddGroup_proceed;
     * nothing in this class calls it directly.
     */
    static final void openAddGroup_aroundBody0(OwnTeamActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openAddGroup_proceed();
    }

    private void openAddGroup_proceed() {
        // Opens the editor without a "data" extra, unlike openEditGroup, which passes the selected
        // team.
        startActivity(new Intent(getApplicationContext(), OwnTeamEditActivity.class));
    }

    /**
     * Describes openAddGroup's execution join point: modifier 2 (private), no parameters and a
     * void return type.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openAddGroup = new org.aspectj.runtime.reflect.Factory("OwnTeamActivity.java", OwnTeamActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnTeamActivity.java", OwnTeamActivity.class).makeMethodSig(2, "openAddGroup", OwnTeamActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("EditGroup")
    private Map<String, String> openEditGroup() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openEditGroup, this, this);
        try {
            // Returns whatever aroundEventCallWithExtInfo returns for this call, which the caller
            // in onClick ignores.
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.OpenEditGroupClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OwnTeamActivity.class.getDeclaredMethod("openEditGroup").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw OwnTeamActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> openEditGroup_aroundBody2(OwnTeamActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openEditGroup_proceed();
    }

    private Map<String, String> openEditGroup_proceed() {
        // Closes the menu, then opens the editor with the team at position as the "data" extra.
        // The returned map carries that team's groupId for the log.
        dismissPopupWindow();
        OwnContactsBean.OwnTeamBean ownTeamBean = adapter.getTeam(position);
        Intent intent = new Intent(OwnTeamActivity.this, OwnTeamEditActivity.class);
        intent.putExtra("data", ownTeamBean);
        startActivity(intent);
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("groupId", ownTeamBean.getGroupId());
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openEditGroup = new org.aspectj.runtime.reflect.Factory("OwnTeamActivity.java", OwnTeamActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnTeamActivity.java", OwnTeamActivity.class).makeMethodSig(2, "openEditGroup", OwnTeamActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @Override
    public void onClick(View v) {
        {
            // Dispatches both the toolbar buttons and the long-press menu entries wired in
            // showPopWindow. Unknown ids fall through to the empty else branch.
            final int viewId = v.getId();
            if (viewId == R.id.center_llayout) {
                popFactory.showPopup();
            } else if (viewId == R.id.iv_sub_nb_left) {
                LongClickIntoEditClosure.popAddressList();
                this.finish();
                overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
            } else if (viewId == R.id.tv_delete_own_team) {
                confirmDelOwnTeam();
            } else if (viewId == R.id.tv_quit_team) {
                confirmQuitShareTeam();
            } else if (viewId == R.id.tv_update_own_team) {
                openEditGroup();
            } else if (viewId == R.id.iv_sub_nb_right) {
                openAddGroup();
            } else {
            }
        }
    }

    /**
     * 删除自己建立的团队
     */

    private void confirmDelOwnTeam() {
        // The menu closes before the dialog opens, and position stays set, so the dialog callback
        // still acts on the same row.
        dismissPopupWindow();
        DialogUtils.showConfirmDialog(this,
                getString(R.string.confirm_tips),
                getString(R.string.confirm_del_team,
                        adapter.getTeam(position).getGroupName()),
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveCallBack() {
                        // Only the positive button deletes; the negative callback does nothing.
                        deleteOwnGroup();
                    }

                    @Override
                    public void onNegativeCallBack() {
                    }
                });
    }

    @AppEventLog("DeleteGroup")
    private Map<String, String> deleteOwnGroup() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_deleteOwnGroup, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.DeleteOwnGroupClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OwnTeamActivity.class.getDeclaredMethod("deleteOwnGroup").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw OwnTeamActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> deleteOwnGroup_aroundBody4(OwnTeamActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.deleteOwnGroup_proceed();
    }

    private Map<String, String> deleteOwnGroup_proceed() {
        // Progress stays up until the handler receives 0x0003. The team at position is read again
        // after deleteTeam for the groupId logged in the returned map.
        showLoadProgress();
        presenter.deleteTeam(adapter.getTeam(position));
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("groupId", adapter.getTeam(position).getGroupId());
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_deleteOwnGroup = new org.aspectj.runtime.reflect.Factory("OwnTeamActivity.java", OwnTeamActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnTeamActivity.java", OwnTeamActivity.class).makeMethodSig(2, "deleteOwnGroup", OwnTeamActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * 退出共享团队
     */

    private void confirmQuitShareTeam() {
        // Same flow as confirmDelOwnTeam, but the positive button runs quitShareGroup and the
        // prompt uses the quit text.
        dismissPopupWindow();
        DialogUtils.showConfirmDialog(this,
                getString(R.string.confirm_tips),
                getString(R.string.confirm_quit_team,
                        adapter.getTeam(position).getGroupName()),
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveCallBack() {
                        quitShareGroup();
                    }

                    @Override
                    public void onNegativeCallBack() {
                    }
                });
    }

    @AppEventLog("QuitShareGroup")
    private Map<String, String> quitShareGroup() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_quitShareGroup, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.OwnTeamQuitShareGroupClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OwnTeamActivity.class.getDeclaredMethod("quitShareGroup").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw OwnTeamActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> quitShareGroup_aroundBody6(OwnTeamActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.quitShareGroup_proceed();
    }

    private Map<String, String> quitShareGroup_proceed() {
        showLoadProgress();
        // The result comes back as message 0x002, whose success path reloads the list.
        presenter.quitTeam(adapter.getTeam(position));
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("groupId", adapter.getTeam(position).getGroupId());
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_quitShareGroup = new org.aspectj.runtime.reflect.Factory("OwnTeamActivity.java", OwnTeamActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnTeamActivity.java", OwnTeamActivity.class).makeMethodSig(2, "quitShareGroup", OwnTeamActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ((ViewGroup) view).getChildAt(1).setBackgroundResource(R.color.line_and_item);
        // Highlights the row's second child, then records the row and position for onDismiss and
        // for whichever menu action follows. The menu itself is anchored to that child.
        this.view = view;
        this.position = position;
        showPopWindow(((ViewGroup) view).getChildAt(1));
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the tapped index so viewGroupUser_proceed can read it through the logging
        // wrapper.
        this.position = position;
        viewGroupUser();
    }

    @AppEventLog("ViewGroupUser")
    private Map<String, String> viewGroupUser() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewGroupUser, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.OwnTeamViewGroupUserClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OwnTeamActivity.class.getDeclaredMethod("viewGroupUser").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw OwnTeamActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> viewGroupUser_aroundBody8(OwnTeamActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.viewGroupUser_proceed();
    }

    private Map<String, String> viewGroupUser_proceed() {
        Map<String, String> extInfo = null;
        // A missing list or an out-of-range position returns null without navigating, so the log
        // gets no extra info. For example, position 3 with only 3 teams returns here.
        if (presenter.teams == null || position < 0 || position >= presenter.teams.size()) {
            return null;
        }
        OwnContactsBean.OwnTeamBean ownTeamBean = presenter.teams.get(position);
        // The member screen receives the group name, group id and creator id of the tapped team.
        Intent intent = new Intent(ctx, OwnUserActivity.class);
        intent.putExtra("groupname", ownTeamBean.getGroupName());
        intent.putExtra("groupid", ownTeamBean.getGroupId());
        intent.putExtra("creatorid", ownTeamBean.getCreatorId());
        startActivity(intent);
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
        extInfo = new HashMap<>();
        // shareFlag is "N" for teams of type SELF and "Y" for every other type. For example, a
        // team whose type is SELF logs shareFlag N. These values are read through the adapter,
        // while the intent used presenter.teams directly.
        extInfo.put("groupId", adapter.getTeam(position).getGroupId());
        extInfo.put("shareFlag", "SELF".equals(adapter.getTeam(position).
                getTeamType()) ? "N" : "Y");
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewGroupUser = new org.aspectj.runtime.reflect.Factory("OwnTeamActivity.java", OwnTeamActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnTeamActivity.java", OwnTeamActivity.class).makeMethodSig(2, "viewGroupUser", OwnTeamActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @Override
    public void onDismiss() {
        // view is set only by a long press, so a dismiss before any long press changes nothing.
        // Otherwise the second child's normal selector background is restored.
        if (view != null) {

            ((ViewGroup) view).getChildAt(1).setBackgroundResource(R.drawable.comm_item_selector);
        }
    }

    @Override
    public String getLogViewId() {
        // Fixed view id reported through LogInfo; getLogExtInfo adds no screen-level fields.
        return "MyGroup";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
