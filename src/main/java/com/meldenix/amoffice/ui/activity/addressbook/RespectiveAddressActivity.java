/*
 * Lets the user browse one level of an address book (org units, users, own teams or business
 * groups) and pick entries, behaving differently for each mode held in the shared
 * AddressSelectManager singleton. ContactSelectPresenter loads the level and reports through the
 * handler, which rebuilds the list adapter and restores check marks from the manager. Tapping an
 * org, team or group starts another instance of this activity with the same intent extras that
 * doOnCreate reads, so deeper levels stack up. Selections are written straight into the manager's
 * maps, and each user action passes through AppEventLogAspect with a map of log details.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import com.meldenix.amoffice.model.bean.VacationInfoBean;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.model.bean.BusinessGroupBean;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.OwnContactsBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.presenter.adapter.OrgAndUserAddressAdapter;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.LongClickIntoEditClosure;
import app.util2.LogInfo;
import app.popup.OrgTopPopWindow;
import addressbook.ContactSelectPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the bar buttons and as a LogInfo source, so the logging
 * aspect can ask it for a view id and extra details.
 */
public class RespectiveAddressActivity extends BaseActivity implements View.OnClickListener, LogInfo {
    private ListView branchAddressLV;
    private Context ctx;
    private RelativeLayout child_addr_layout;
    private LinearLayout operate;
    private TextView bt_operate_bt;
    private LinearLayout selectAll;
    private CheckBox bt_select_all_ck;
    private ImageView topBarLeft;
    private ImageView ivSubRight;
    private TextView topBarTv;
    private TextView topBarRight;
    /**
     * Only passed to OrgTopPopWindow and tested in onClick; this class never assigns it.
     */
    private PopupWindow popupWindow;
    private TextView emptyView;
    /**
     * Replaced with a new instance every time refreshAdapter runs, so any reference to an older
     * adapter goes stale after a reload.
     */
    private OrgAndUserAddressAdapter adapter;
    private OrgTopPopWindow popFactory;

    /**
     * Receives the presenter's status codes on the main thread: positive codes drive progress and
     * list refresh, and negative codes pick the text for the empty view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Load finished: the adapter is rebuilt from presenter.items, then dataBackPlay
                // copies saved selections back onto the new, unchecked adapter.
                case 1:
                    dismissLoadProgress();
                    refreshAdapter();
                    dataBackPlay();
                    presenter.showItems();
                    break;
                // Rebuilds the list without dataBackPlay, so check marks only come from what the
                // new adapter starts with.
                case 3:
                    dismissLoadProgress();
                    refreshAdapter();
                    break;
                case 2:
                    showLoadProgress();
                    break;
                // Each negative code stops the progress indicator and shows a fixed message in the
                // empty view; -5 instead takes its text from msg.obj as a String.
                case -1:
                    dismissLoadProgress();
                    emptyView.setText(R.string.not_have_org_user_native);
                    branchAddressLV.setEmptyView(emptyView);
                    break;
                case -5:
                    String errMsg = (String) msg.obj;
                    dismissLoadProgress();
                    emptyView.setText(errMsg);
                    branchAddressLV.setEmptyView(emptyView);
                    break;
                case -2:
                    dismissLoadProgress();
                    emptyView.setText(R.string.not_have_team_native);
                    branchAddressLV.setEmptyView(emptyView);
                    break;
                case -3:
                    dismissLoadProgress();
                    emptyView.setText(R.string.not_have_team_user_native);
                    branchAddressLV.setEmptyView(emptyView);
                    break;
                case -4:
                    dismissLoadProgress();
                    emptyView.setText(R.string.not_have_sup_org);
                    branchAddressLV.setEmptyView(emptyView);
                    break;
                case -6:
                    dismissLoadProgress();
                    emptyView.setText(R.string.not_have_team);
                    branchAddressLV.setEmptyView(emptyView);
                    break;
                case -7:
                    dismissLoadProgress();
                    emptyView.setText(R.string.not_have_contact);
                    branchAddressLV.setEmptyView(emptyView);
                    break;
                // Carries a HashMap of VacationInfoBean in msg.obj, and it is ignored if no
                // adapter has been built yet.
                case 190906:
                    HashMap<String, VacationInfoBean> vactions = (HashMap<String, VacationInfoBean>) msg.obj;
                    if (adapter != null) {
                        adapter.addVacationInfos(vactions);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Field initialisers run in textual order, so handler is already set when the presenter is
     * built with it; moving this field above handler would pass null.
     */
    private ContactSelectPresenter presenter = new ContactSelectPresenter(handler);

    /**
     * Reads the level to show from intent extras into the presenter before any view setup, because
     * initNavigationBar uses groupName for the title and loadItems uses orgId, email, localOnly
     * and ownerId.
     */
    @Override
    protected void doOnCreate() {
        // Phones are held in portrait; tablets keep whatever orientation the system gives.
        if (!AppUtils.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 禁止横屏
        }
        setContentView(R.layout.act_address_child);
        ctx = this;
        Intent goIntent = getIntent();
        presenter.groupName = goIntent.getStringExtra("text");
        presenter.orgId = goIntent.getStringExtra("id");
        presenter.email = goIntent.getStringExtra("groupEmail");
        // A missing "directMember" extra counts as false, and string extras that are absent leave
        // the presenter fields null.
        presenter.localOnly = goIntent.getBooleanExtra("directMember", false);
        presenter.ownerId = goIntent.getStringExtra("creatorid");
        // Pushed before initNavigationBar, which reads the title list from
        // LongClickIntoEditClosure, and matched by popAddressBook when this screen is left by back
        // or the left button.
        LongClickIntoEditClosure.pushAddressBook(presenter.groupName, this);
        initControls();
        initNavigationBar();
        // Loads the level, then calls showItems at once; results arrive later through the handler
        // codes.
        presenter.loadItems();
        presenter.showItems();
        setOnItemListener();
    }

    /**
     * The bottom bar is only wired when the mode is neither "hail_fwd" nor "send_card"; in those
     * modes operate, bt_operate_bt, selectAll and bt_select_all_ck stay null, which is why later
     * code checks bt_operate_bt and selectAll for null.
     */
    private void initControls() {
        branchAddressLV = (ListView) findViewById(R.id.address_lv);
        emptyView = (TextView) findViewById(R.id.empty);
        child_addr_layout = (RelativeLayout) findViewById(R.id.child_addr_layout);

        if (!AddressSelectManager.getInstance().isMode("hail_fwd") && !AddressSelectManager.getInstance().isMode("send_card")) {
            operate = (LinearLayout) findViewById(R.id.bt_operate);
            bt_operate_bt = (TextView) findViewById(R.id.bt_operate_bt);
            operate.setOnClickListener(this);
            selectAll = (LinearLayout) findViewById(R.id.bt_select_all);
            bt_select_all_ck = (CheckBox) findViewById(R.id.bt_select_all_ck);
            bt_select_all_ck.setBackgroundDrawable(BitmapUtil.createCheckboxDrawable(getResources()));
            selectAll.setOnClickListener(this);
        } else {
            child_addr_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the back button and title, the title drop-down, and one of three right-hand buttons
     * chosen by mode.
     */
    private void initNavigationBar() {
        topBarLeft = (ImageView) findViewById(R.id.iv_sub_nb_left);
        topBarLeft.setVisibility(View.VISIBLE);
        topBarLeft.setImageResource(R.drawable.selector_back_icon);
        topBarLeft.setOnClickListener(this);
        topBarTv = (TextView) findViewById(R.id.tv_sub_nb_center);
        topBarTv.setText(presenter.groupName);
        topBarTv.setVisibility(View.VISIBLE);

        LinearLayout top_right_title = (LinearLayout) findViewById(R.id.subnag_lll);
        // The popup is anchored to the parent layout of the right-hand title block, not to the
        // block itself.
        LinearLayout linearLayout = (LinearLayout) top_right_title.getParent();
        LinearLayout center_llayout = (LinearLayout) findViewById(R.id.center_llayout);
        ImageView center_right_view = (ImageView) findViewById(R.id.sub_center_right_view);

        // The title becomes tappable, with its arrow shown, only when the shared title list is
        // non-empty; a null or empty list leaves center_llayout without a click listener.
        List<String> arrays = LongClickIntoEditClosure.getAddressBookTitles();
        if (arrays != null && arrays.size() > 0) {
            center_right_view.setVisibility(View.VISIBLE);
            center_llayout.setOnClickListener(this);
        }
        popFactory = new OrgTopPopWindow(popupWindow, this, linearLayout, arrays, 0x01);

        // In "hail_fwd" mode, isSingleSelect false gives a close icon wired to backToMain, while
        // isSingleSelect true gives a text button showing the selected count and wired to
        // finishSelect. In "send_card" mode there is always a close icon, and in every other mode
        // an OK text button.
        if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
            if (!AddressSelectManager.getInstance().isSingleSelect()) {
                ivSubRight = (ImageView) findViewById(R.id.iv_sub_nb_right);
                ivSubRight.setVisibility(View.VISIBLE);
                ivSubRight.setImageResource(R.drawable.selector_close_all);
                ivSubRight.setOnClickListener(this);
            } else {
                topBarRight = (TextView) findViewById(R.id.tv_sub_nb_right);
                topBarRight.setText(getString(R.string.confirm_and_count, AddressSelectManager.getInstance().getSelectedCount()));
                topBarRight.setVisibility(View.VISIBLE);
                topBarRight.setOnClickListener(this);
            }
        } else if (AddressSelectManager.getInstance().isMode("send_card")) {
            ivSubRight = (ImageView) findViewById(R.id.iv_sub_nb_right);
            ivSubRight.setVisibility(View.VISIBLE);
            ivSubRight.setImageResource(R.drawable.selector_close_all);
            ivSubRight.setOnClickListener(this);
        } else {
            topBarRight = (TextView) findViewById(R.id.tv_sub_nb_right);
            topBarRight.setText(getString(R.string.ok));
            topBarRight.setVisibility(View.VISIBLE);
            topBarRight.setOnClickListener(this);
        }
    }

    /**
     * Called after returning from a deeper level or from LookSelectAddressActivity, so marks
     * changed there in the shared manager show up on this list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dataBackPlay();
    }

    /**
     * Builds a fresh adapter on presenter.items and this level's orgId; all check state starts
     * over from the adapter's defaults, so callers that need saved marks must run dataBackPlay
     * afterwards.
     */
    private void refreshAdapter() {
        adapter = new OrgAndUserAddressAdapter(ctx, presenter.items, presenter.orgId);
        branchAddressLV.setAdapter(adapter);
        refreshAdapterAndUI();
    }

    /**
     * Requires a non-null adapter. The bottom label shows the manager's total count, for example 3
     * with three entries chosen. In "hail_fwd" mode with isSingleSelect true, the top text button
     * is refreshed with getSelectedCount.
     */
    public void refreshAdapterAndUI() {
        adapter.notifyDataSetChanged();
        if (bt_operate_bt != null) {
            bt_operate_bt.setText(getString(R.string.add_has_select, AddressSelectManager.getInstance().getTotalCount()));
        }

        if (AddressSelectManager.getInstance().isMode("hail_fwd") && AddressSelectManager.getInstance().isSingleSelect()) {
            topBarRight.setText(getString(R.string.confirm_and_count, AddressSelectManager.getInstance().getSelectedCount()));
        }
    }

    /**
     * Click positions index presenter.items directly, the same list handed to the adapter, so the
     * two must stay in step.
     */
    private void setOnItemListener() {
        branchAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object obj = presenter.items.get(position);
                if (obj instanceof OrgBean) {
                    final OrgBean orgBean = (OrgBean) obj;
                    // In "dept" mode an org with children opens as a new level and a leaf org
                    // toggles selection; in every other mode an org always opens as a new level.
                    if (AddressSelectManager.getInstance().isMode("dept")) {
                        if (((OrgBean) obj).isHasChild()) {
                            openDirectOrgAndUser(orgBean);
                        } else {
                            selectOrg(orgBean, position);
                        }
                    } else {
                        openDirectOrgAndUser(orgBean);
                    }
                } else if (obj instanceof UsersBean) {
                    final UsersBean usersBean = (UsersBean) obj;
                    selectUser(usersBean, position);
                } else if (obj instanceof OwnContactsBean.OwnTeamBean) {
                    openMyGroupUserList(obj);
                } else if (obj instanceof BusinessGroupBean) {
                    openBizGroupAndUser(obj);
                }
            }
        });

    }

    /**
     * The annotated entry point: it builds an AspectJ join point from this, the argument and the
     * static signature part, and hands a closure plus the method's AppEventLog annotation to
     * AppEventLogAspect. The map of log details comes back as the result.
     */
    @AppEventLog("OpenDirectOrgAndUser")
    private Map<String, String> openDirectOrgAndUser(OrgBean orgBean) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openDirectOrgAndUser_1, this, this, orgBean);
        try {
            // The annotation is looked up by reflection on every call, so renaming the method or
            // changing its parameter types makes getDeclaredMethod throw NoSuchMethodException,
            // which the catch below rethrows unchecked.
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.RespectiveOpenDirectOrgAndUserClosure(new Object[]{this, orgBean, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RespectiveAddressActivity.class.getDeclaredMethod("openDirectOrgAndUser", OrgBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // ajc$sneaky always throws, so this throw statement only satisfies the compiler; the
            // original Throwable reaches the caller unchanged.
            throw RespectiveAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge with the closure's argument layout (instance, argument, join point) that
     * forwards to the real body.
     */
    static final Map<String, String> openDirectOrgAndUser_aroundBody0(RespectiveAddressActivity _self, OrgBean orgBean, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openDirectOrgAndUser_proceed(orgBean);
    }

    /**
     * Opens the tapped org as a new instance of this activity and returns its id for the log. The
     * "groupEmail" extra is set only when the org has a non-empty email.
     */
    private Map<String, String> openDirectOrgAndUser_proceed(OrgBean orgBean) {
        Map<String, String> logInfo = new HashMap<String, String>();
        logInfo.put("orgId", orgBean.getOrgid());
        Intent intent = new Intent(ctx, RespectiveAddressActivity.class);
        intent.putExtra("text", orgBean.getGroupName());
        intent.putExtra("id", orgBean.getOrgid());
        if (!TextUtils.isEmpty(orgBean.getOrgEmail())) {
            intent.putExtra("groupEmail", orgBean.getOrgEmail());
        }
        // Only an org whose name equals the cmb_staff string gets "directMember" true, which
        // doOnCreate stores as presenter.localOnly. The log records "Y" or "N" to match, and a
        // null group name would throw here.
        if (orgBean.getGroupName().equals(getString(R.string.cmb_staff))) {
            intent.putExtra("directMember", true);
            logInfo.put("isDirectUser", "Y");
        } else {
            logInfo.put("isDirectUser", "N");
        }

        startActivity(intent);
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);

        return logInfo;
    }

    /**
     * Describes the method for the join point: kind "method-execution", modifier 2
     * (Modifier.PRIVATE), the parameter type and name, and the Map return type. These must match
     * the real signature.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openDirectOrgAndUser_1 = new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class).makeMethodSig(2, "openDirectOrgAndUser", RespectiveAddressActivity.class,
            new Class[]{OrgBean.class}, new String[]{"orgBean"}, new Class[0], Map.class), 0);


    /**
     * Logged entry point for opening one of the user's own teams as a new level.
     */
    @AppEventLog("OpenGroupUserList")
    private Map<String, String> openMyGroupUserList(Object obj) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openMyGroupUserList_1, this, this, obj);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.RespectiveOpenMyGroupUserListClosure(new Object[]{this, obj, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RespectiveAddressActivity.class.getDeclaredMethod("openMyGroupUserList", Object.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RespectiveAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> openMyGroupUserList_aroundBody2(RespectiveAddressActivity _self, Object obj, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openMyGroupUserList_proceed(obj);
    }

    /**
     * The argument must be an OwnContactsBean.OwnTeamBean, or the cast throws ClassCastException;
     * the click dispatcher only calls it with that type.
     */
    private Map<String, String> openMyGroupUserList_proceed(Object obj) {
        OwnContactsBean.OwnTeamBean ownTeamBean = (OwnContactsBean.OwnTeamBean) obj;
        Intent intent = new Intent(ctx, RespectiveAddressActivity.class);
        intent.putExtra("text", ownTeamBean.getGroupName());
        intent.putExtra("id", ownTeamBean.getGroupId());
        // The team's creator id travels as "creatorid" and becomes presenter.ownerId on the new
        // screen.
        intent.putExtra("creatorid", ownTeamBean.getCreatorId());

        startActivity(intent);
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);

        Map<String, String> logInfo = new HashMap<String, String>();
        logInfo.put("groupId", ownTeamBean.getGroupId());
        // shareFlag is the inverse of canManageTeam: "N" when the team can be managed here,
        // otherwise "Y".
        logInfo.put("shareFlag", presenter.canManageTeam(ownTeamBean) ? "N" : "Y");

        return logInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openMyGroupUserList_1 = new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class).makeMethodSig(2, "openMyGroupUserList", RespectiveAddressActivity.class,
            new Class[]{Object.class}, new String[]{"obj"}, new Class[0], Map.class), 0);


    /**
     * Logged entry point for opening a business group as a new level.
     */
    @AppEventLog("OpenBizGroupAndUser")
    private Map<String, String> openBizGroupAndUser(Object obj) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openBizGroupAndUser_1, this, this, obj);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.RespectiveOpenBizGroupAndUserClosure(new Object[]{this, obj, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RespectiveAddressActivity.class.getDeclaredMethod("openBizGroupAndUser", Object.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RespectiveAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> openBizGroupAndUser_aroundBody4(RespectiveAddressActivity _self, Object obj, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openBizGroupAndUser_proceed(obj);
    }

    /**
     * Same pattern as opening an org: name and id always go into the intent, and the email only
     * when it is non-empty.
     */
    private Map<String, String> openBizGroupAndUser_proceed(Object obj) {
        BusinessGroupBean bizGroupBean = (BusinessGroupBean) obj;
        Intent intent = new Intent(ctx, RespectiveAddressActivity.class);
        intent.putExtra("text", bizGroupBean.getGroupName());
        intent.putExtra("id", bizGroupBean.getGroupID());

        if (!TextUtils.isEmpty(bizGroupBean.getGroupEmail())) {
            intent.putExtra("groupEmail", bizGroupBean.getGroupEmail());
        }

        startActivity(intent);
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);

        Map<String, String> logInfo = new HashMap<String, String>();
        logInfo.put("bizGroupId", bizGroupBean.getGroupID());

        return logInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openBizGroupAndUser_1 = new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class).makeMethodSig(2, "openBizGroupAndUser", RespectiveAddressActivity.class,
            new Class[]{Object.class}, new String[]{"obj"}, new Class[0], Map.class), 0);


    /**
     * Logged entry point for toggling an org's selection, reached only in "dept" mode for orgs
     * without children.
     */
    @AppEventLog("SelectOrg")
    private Map<String, String> selectOrg(OrgBean orgBean, int position) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectOrg_2, this, this, orgBean, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.SelectOrgClosure(new Object[]{this, orgBean, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    RespectiveAddressActivity.class.getDeclaredMethod("selectOrg", OrgBean.class, int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RespectiveAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> selectOrg_aroundBody6(RespectiveAddressActivity _self, OrgBean orgBean, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.selectOrg_proceed(orgBean, position);
    }

    /**
     * Toggles the org at position, keyed by its org id in the manager's selected map. It returns
     * null, and nothing is changed, when the org is fixed or the selection limit is reached.
     */
    private Map<String, String> selectOrg_proceed(OrgBean orgBean, int position) {
        SparseBooleanArray arrays = adapter.getCheckedStates();
        String key = orgBean.getOrgid();
        Map<String, String> logInfo = getLogExtInfo();
        logInfo.put("orgId", key);
        // Fixed entries cannot be toggled, so a tap on them does nothing and records no log
        // details.
        if (!AddressSelectManager.getInstance().getFixedUsers().containsKey(key)) {
            // Reads the current mark from the adapter's checked states; bt_select_all_ck is
            // non-null here because this path only runs in "dept" mode.
            if (arrays.get(position)) {// isChecked = true;
                arrays.put(position, false);
                bt_select_all_ck.setChecked(false);
                AddressSelectManager.getInstance().getSelectedUsers().remove(key);
                logInfo.put("mode", "N");
            } else {
                // The limit is checked only when adding; removing is always allowed.
                if (AddressSelectManager.getInstance().isMaxReached()) {
                    ToastUtil.showToast(RespectiveAddressActivity.this, getString(R.string.adress_limit));
                    return null;
                }

                // Select-all is re-derived after each add, so checking the last unchecked
                // selectable row also ticks the select-all box.
                arrays.put(position, true);
                if (adapter.isAllSelected()) {
                    bt_select_all_ck.setChecked(true);
                } else {
                    bt_select_all_ck.setChecked(false);
                }

                // 添加
                AddressSelectManager.getInstance().getSelectedUsers().put(key, presenter.items.get(position));
                logInfo.put("mode", "Y");
            }
            // Updates the counts and redraws; it runs only when the state really changed.
            refreshAdapterAndUI();
        } else {
            return null;
        }

        return logInfo;
    }

    /**
     * Signature record for selectOrg with its (OrgBean, int) parameters; the int is boxed with
     * Conversions.intObject when the join point is made.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectOrg_2 = new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class).makeMethodSig(2, "selectOrg", RespectiveAddressActivity.class,
            new Class[]{OrgBean.class, int.class}, new String[]{"orgBean", "position"}, new Class[0], Map.class), 0);


    /**
     * Logged entry point that hands one user to the manager's forward action in "hail_fwd" mode
     * when isSingleSelect is false.
     */
    @AppEventLog("SelectFinish")
    private Map<String, String> hailFwdSelectFinish(UsersBean usersBean) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_hailFwdSelectFinish_1, this, this, usersBean);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.RespectiveHailFwdSelectFinishClosure(new Object[]{this, usersBean, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RespectiveAddressActivity.class.getDeclaredMethod("hailFwdSelectFinish", UsersBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RespectiveAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> hailFwdSelectFinish_aroundBody8(RespectiveAddressActivity _self, UsersBean usersBean, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.hailFwdSelectFinish_proceed(usersBean);
    }

    /**
     * The key is not checked again here, because selectUser_proceed only calls this after
     * confirming a non-empty hail open id.
     */
    private Map<String, String> hailFwdSelectFinish_proceed(UsersBean usersBean) {

        AddressSelectManager.getInstance().forwardToUser(this, usersBean);
        Map<String, String> logInfo = getLogExtInfo();
        logInfo.put("hailOpenId", usersBean.getHailOpenID());

        return logInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_hailFwdSelectFinish_1 = new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class).makeMethodSig(2, "hailFwdSelectFinish", RespectiveAddressActivity.class,
            new Class[]{UsersBean.class}, new String[]{"usersBean"}, new Class[0], Map.class), 0);


    /**
     * Logged entry point for "send_card" mode that passes the tapped user to the manager's
     * business card action.
     */
    @AppEventLog("SelectFinish")
    private Map<String, String> hailSendCardSelectFinish(UsersBean usersBean) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_hailSendCardSelectFinish_1, this, this, usersBean);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.RespectiveHailSendCardSelectFinishClosure(new Object[]{this, usersBean, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RespectiveAddressActivity.class.getDeclaredMethod("hailSendCardSelectFinish", UsersBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RespectiveAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> hailSendCardSelectFinish_aroundBody10(RespectiveAddressActivity _self, UsersBean usersBean, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.hailSendCardSelectFinish_proceed(usersBean);
    }

    /**
     * Like the forward action, it relies on selectUser_proceed having rejected users without a
     * hail open id.
     */
    private Map<String, String> hailSendCardSelectFinish_proceed(UsersBean usersBean) {
        AddressSelectManager.getInstance().sendBusinessCard(this, usersBean);
        Map<String, String> logInfo = this.getLogExtInfo();
        logInfo.put("hailOpenId", usersBean.getHailOpenID());

        return logInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_hailSendCardSelectFinish_1 = new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class).makeMethodSig(2, "hailSendCardSelectFinish", RespectiveAddressActivity.class,
            new Class[]{UsersBean.class}, new String[]{"usersBean"}, new Class[0], Map.class), 0);


    /**
     * Logged entry point for every tap on a user row; it returns null whenever nothing was
     * selected or deselected, so only real toggles carry log details.
     */
    @AppEventLog("SelectUser")
    private Map<String, String> selectUser(UsersBean usersBean, int position) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectUser_2, this, this, usersBean, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.RespectiveSelectUserClosure(new Object[]{this, usersBean, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    RespectiveAddressActivity.class.getDeclaredMethod("selectUser", UsersBean.class, int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RespectiveAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> selectUser_aroundBody12(RespectiveAddressActivity _self, UsersBean usersBean, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.selectUser_proceed(usersBean, position);
    }

    /**
     * Chooses the key and action by mode. "hail_fwd" and "send_card" need a hail open id. "hail"
     * keys by hail open id, "email" by email id, and every other mode by user id. The last three
     * share the fixed/limit/toggle logic used for orgs.
     */
    private Map<String, String> selectUser_proceed(UsersBean usersBean, int position) {
        Map<String, String> logInfo = this.getLogExtInfo();
        SparseBooleanArray arrays = adapter.getCheckedStates();
        // Starts as the hail open id; the "email" and default branches below replace it before it
        // is used as a map key.
        String key = usersBean.getHailOpenID();
        if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
            // A missing hail open id shows a toast: a user of type "C" gets just the name, any
            // other type gets name/SapID, and nothing is selected.
            if (TextUtils.isEmpty(key)) {
                ToastUtil.showToast(RespectiveAddressActivity.this,
                        "C".equals(usersBean.getUserType()) ?
                                getString(R.string.no_hail_id, usersBean.getUserName()) :
                                getString(R.string.no_hail_id, usersBean.getUserName() + "/" + usersBean.getSapID()));
                return null;
            } else {
                // With isSingleSelect false the tap acts at once through hailFwdSelectFinish,
                // whose own log replaces this one, so null is returned here.
                if (!AddressSelectManager.getInstance().isSingleSelect()) {
                    hailFwdSelectFinish(usersBean);
                    return null;
                }

                logInfo.put("hailOpenId", key);
                // With isSingleSelect true the user is toggled through the manager's addUser and
                // removeUser, not through the selected map, and the select-all box is not touched
                // because it is null in this mode.
                if (arrays.get(position)) {
                    arrays.put(position, false);
                    AddressSelectManager.getInstance().removeUser(usersBean);
                    logInfo.put("mode", "N");
                } else {
                    // A full list blocks only adding: the manager shows its tip and nothing
                    // changes.
                    if (AddressSelectManager.getInstance().isFull()) {
                        AddressSelectManager.getInstance().showMultiForwardTips(this);
                        return null;
                    }

                    // 多选模式
                    arrays.put(position, true);
                    AddressSelectManager.getInstance().addUser(usersBean, "");
                    logInfo.put("mode", "Y");
                }

                refreshAdapterAndUI();
            }
        } else if (AddressSelectManager.getInstance().isMode("send_card")) {
            if (TextUtils.isEmpty(key)) {
                ToastUtil.showToast(RespectiveAddressActivity.this,
                        "C".equals(usersBean.getUserType()) ?
                                getString(R.string.no_hail_id, usersBean.getUserName()) :
                                getString(R.string.no_hail_id, usersBean.getUserName() + "/" + usersBean.getSapID()));
                return null;
            } else {
                hailSendCardSelectFinish(usersBean);
                return null;
            }
        } else {
            // The three remaining modes pick the key here, then share one toggle block below,
            // where bt_select_all_ck is non-null because these modes keep the bottom bar.
            if (AddressSelectManager.getInstance().isMode("hail")) {
                if (TextUtils.isEmpty(key)) {
                    ToastUtil.showToast(RespectiveAddressActivity.this,
                            "C".equals(usersBean.getUserType()) ?
                                    getString(R.string.no_hail_id, usersBean.getUserName()) :
                                    getString(R.string.no_hail_id, usersBean.getUserName() + "/" + usersBean.getSapID()));
                    return null;
                }

                logInfo.put("hailOpenId", key);
            } else if (AddressSelectManager.getInstance().isMode("email")) {
                if ("C".equals(usersBean.getUserType()) && TextUtils.isEmpty(usersBean.getEmailID())) {
                    ToastUtil.showToast(RespectiveAddressActivity.this, getString(R.string.no_email_id, usersBean.getUserName()));
                    return null;
                }
                key = usersBean.getEmailID();
                logInfo.put("emailId", key);
            } else {
                key = usersBean.getUserID();
                logInfo.put("otherYstId", key);
            }

            // The same key must be used for the fixed check, the mark and the selected map, or
            // dataBackPlay and selectAll would not find the entry again.
            if (!AddressSelectManager.getInstance().getFixedUsers().containsKey(key)) {
                if (arrays.get(position)) {// isChecked = true;
                    arrays.put(position, false);
                    bt_select_all_ck.setChecked(false);
                    AddressSelectManager.getInstance().getSelectedUsers().remove(key);
                    logInfo.put("mode", "N");
                } else {
                    if (AddressSelectManager.getInstance().isMaxReached()) {
                        ToastUtil.showToast(RespectiveAddressActivity.this, getString(R.string.adress_limit));
                        return null;
                    }

                    arrays.put(position, true);
                    if (adapter.isAllSelected()) {
                        bt_select_all_ck.setChecked(true);
                    } else {
                        bt_select_all_ck.setChecked(false);
                    }

                    // 添加
                    AddressSelectManager.getInstance().getSelectedUsers().put(key, presenter.items.get(position));
                    logInfo.put("mode", "Y");
                }
                refreshAdapterAndUI();
            } else {
                return null;
            }
        }

        return logInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectUser_2 = new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class).makeMethodSig(2, "selectUser", RespectiveAddressActivity.class,
            new Class[]{UsersBean.class, int.class}, new String[]{"usersBean", "position"}, new Class[0], Map.class), 0);


    /**
     * Dispatches on view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            // The back button and onBackPressed do the same three steps, and popAddressBook undoes
            // the push made in doOnCreate.
            if (viewId == R.id.iv_sub_nb_left) {
                LongClickIntoEditClosure.popAddressBook();
                finish();
                overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
            } else if (viewId == R.id.iv_sub_nb_right) {
                backToMain();
            } else if (viewId == R.id.bt_operate) {
                lookSelect();
            } else if (viewId == R.id.bt_select_all) {
                selectAll();
            } else if (viewId == R.id.center_llayout) {
                // popupWindow is only read here, so the branch taken depends on that field as this
                // class holds it.
                if (popupWindow == null) {
                    popFactory.showPopup();
                } else {
                    popFactory.dismissPopup();
                }
            } else if (viewId == R.id.tv_sub_nb_right) {
                finishSelect();
            } else {
            }
        }
    }

    /**
     * Logged entry point for the confirm button; with useViewExtInfo set on the annotation, it
     * returns nothing and uses the general aroundEventCall.
     */
    @AppEventLog(value = "FinishSelect", useViewExtInfo = true)
    private void finishSelect() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_finishSelect, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addressbook.RespectiveFinishSelectClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RespectiveAddressActivity.class.getDeclaredMethod("finishSelect").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RespectiveAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void finishSelect_aroundBody14(RespectiveAddressActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.finishSelect_proceed();
    }

    /**
     * Ends the address book flow through LongClickIntoEditClosure, then asks the manager to
     * confirm the current selection, in that order.
     */
    private void finishSelect_proceed() {
        LongClickIntoEditClosure.finishAddressBook();
        AddressSelectManager.getInstance().confirmSelect();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_finishSelect = new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class).makeMethodSig(2, "finishSelect", RespectiveAddressActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Logged entry point for the close icon shown in "hail_fwd" (isSingleSelect false) and
     * "send_card" modes.
     */
    @AppEventLog(value = "BackToMain", useViewExtInfo = true)
    private void backToMain() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_backToMain, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addressbook.RespectiveBackToMainClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RespectiveAddressActivity.class.getDeclaredMethod("backToMain").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RespectiveAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void backToMain_aroundBody16(RespectiveAddressActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.backToMain_proceed();
    }

    /**
     * Unlike finishSelect, it ends the flow without calling confirmSelect.
     */
    private void backToMain_proceed() {
        LongClickIntoEditClosure.finishAddressBook();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_backToMain = new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class).makeMethodSig(2, "backToMain", RespectiveAddressActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Logged entry point for the bottom select-all row; the box's state before the click decides
     * whether it clears or fills.
     */
    @AppEventLog(value = "SelectAll", useViewExtInfo = true)
    private Map<String, String> selectAll() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectAll, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.RespectiveSelectAllClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RespectiveAddressActivity.class.getDeclaredMethod("selectAll").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RespectiveAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> selectAll_aroundBody18(RespectiveAddressActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.selectAll_proceed();
    }

    /**
     * Walks the adapter's selectable positions. When the box is ticked it clears every checked,
     * non-fixed entry; otherwise it checks every unchecked entry it can until the limit is
     * reached. It then re-derives the box from isAllSelected.
     */
    private Map<String, String> selectAll_proceed() {
        SparseBooleanArray listbool = adapter.getSelectableStates();
        SparseBooleanArray listboolmapcheckbox = adapter.getCheckedStates();
        List<Object> list = adapter.getItems();
        String key = "";
        // Keys are worked out per item with the same mode rules as selectUser_proceed and
        // selectOrg_proceed, so the right map entries are removed or added.
        if (bt_select_all_ck.isChecked()) { // 如果当前是全选状态，则取消所有选择
            // Treats the selectable states' keys as positions 0 to size()-1 that also index
            // adapter.getItems, so the adapter must store an entry for each position from 0
            // upward.
            for (int i = 0; i < listbool.size(); i++) {
                if (listbool.get(i) && listboolmapcheckbox.get(i)) {
                    Object obj = list.get(i);
                    if (obj instanceof UsersBean) {
                        UsersBean usersBean = (UsersBean) obj;
                        if (AddressSelectManager.getInstance().isMode("hail")) {
                            key = usersBean.getHailOpenID();
                        } else if (AddressSelectManager.getInstance().isMode("email")) {
                            key = usersBean.getEmailID();
                        } else {
                            key = usersBean.getUserID();
                        }
                    } else if (obj instanceof OrgBean) {
                        key = ((OrgBean) obj).getOrgid();
                    }

                    // Fixed entries keep their mark and stay in the selected map, so after a
                    // clear-all the box can still be re-ticked by isAllSelected when every
                    // selectable row is fixed.
                    if (!AddressSelectManager.getInstance().getFixedUsers().containsKey(key)) {
                        listboolmapcheckbox.put(i, false);
                        AddressSelectManager.getInstance().getSelectedUsers().remove(key);
                    }
                }
            }
        } else {
            for (int i = 0; i < listbool.size(); i++) {
                if (listbool.get(i) && !listboolmapcheckbox.get(i)) {
                    Object obj = list.get(i);
                    if (obj instanceof UsersBean) {
                        UsersBean usersBean = (UsersBean) obj;
                        if (AddressSelectManager.getInstance().isMode("hail")) {
                            key = usersBean.getHailOpenID();
                            if (TextUtils.isEmpty(key)) {
                                ToastUtil.showToast(RespectiveAddressActivity.this,
                                        "C".equals(usersBean.getUserType()) ?
                                                getString(R.string.no_hail_id, usersBean.getUserName()) :
                                                getString(R.string.no_hail_id, usersBean.getUserName() + "/" + usersBean.getSapID()));
                                // A user who can't be added is skipped with a toast, and the loop
                                // goes on with the next row, so one click can show several toasts.
                                continue;
                            }
                        } else if (AddressSelectManager.getInstance().isMode("email")) {
                            if ("C".equals(usersBean.getUserType()) && TextUtils.isEmpty(usersBean.getEmailID())) {
                                ToastUtil.showToast(RespectiveAddressActivity.this, getString(R.string.no_email_id, usersBean.getUserName()));
                                continue;
                            }
                            key = usersBean.getEmailID();
                        } else {
                            key = usersBean.getUserID();
                        }
                    } else if (obj instanceof OrgBean) {
                        key = ((OrgBean) obj).getOrgid();
                    }

                    // The limit ends the whole fill. For example, with 5 selectable rows, 2
                    // checked and room for one more, one row is checked, the loop breaks, and the
                    // box stays unticked.
                    if (AddressSelectManager.getInstance().isMaxReached()) {
                        ToastUtil.showToast(RespectiveAddressActivity.this, getString(R.string.adress_limit));
                        break;
                    }

                    // 如果没有被选择，则选中
                    listboolmapcheckbox.put(i, true);
                    AddressSelectManager.getInstance().getSelectedUsers().put(key, list.get(i));
                }
            }
        }

        // The mode is read before the box is re-derived, so "N" records a clear-all click and "Y"
        // a select-all click.
        Map<String, String> logInfo = getLogExtInfo();
        logInfo.put("mode", bt_select_all_ck.isChecked() ? "N" : "Y");

        if (adapter.isAllSelected()) {
            bt_select_all_ck.setChecked(true);
        } else {
            bt_select_all_ck.setChecked(false);
        }

        refreshAdapterAndUI();
        return logInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectAll = new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class).makeMethodSig(2, "selectAll", RespectiveAddressActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Logged entry point for the bottom "selected" button, shown only outside "hail_fwd" and
     * "send_card" modes.
     */
    @AppEventLog(value = "ViewSelected", useViewExtInfo = true)
    private void lookSelect() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_lookSelect, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addressbook.RespectiveLookSelectClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RespectiveAddressActivity.class.getDeclaredMethod("lookSelect").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RespectiveAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void lookSelect_aroundBody20(RespectiveAddressActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.lookSelect_proceed();
    }

    /**
     * Opens the screen listing the current selection; onResume re-syncs marks when the user comes
     * back.
     */
    private void lookSelect_proceed() {
        startActivity(new Intent(ctx, LookSelectAddressActivity.class));
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_lookSelect = new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RespectiveAddressActivity.java", RespectiveAddressActivity.class).makeMethodSig(2, "lookSelect", RespectiveAddressActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * The system back key has the same effect as the top-left button.
     */
    @Override
    public void onBackPressed() {
        LongClickIntoEditClosure.popAddressBook();
        finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    /**
     * Copies selections kept in AddressSelectManager onto the adapter's checked states, then
     * redraws. It does nothing before the first adapter exists and nothing in "send_card" mode.
     */
    private void dataBackPlay() {
        if (adapter == null || AddressSelectManager.getInstance().isMode("send_card")) {
            return;
        }

        // In "hail_fwd" mode marks are only restored when isSingleSelect is true, the case where
        // rows are toggled.
        if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
            if (!AddressSelectManager.getInstance().isSingleSelect()) {
                return;
            }
            // Every selectable row is set to match the manager's session map by hail open id, both
            // checked and unchecked. This assumes each selectable row in this mode is a UsersBean,
            // or the cast throws ClassCastException.
            SparseBooleanArray checkMap = adapter.getSelectableStates();
            for (int i = 0; i < checkMap.size(); i++) {
                if (checkMap.get(i)) {
                    UsersBean usersBean = (UsersBean) presenter.items.get(i);
                    String key = usersBean.getHailOpenID();
                    if (AddressSelectManager.getInstance().getSessionMap().get(key) != null) {
                        adapter.getCheckedStates().put(i, true);
                    } else {
                        adapter.getCheckedStates().put(i, false);
                    }
                }
            }
        } else {
            // In the other modes marks are only ever set, never cleared: a row is checked when the
            // key from presenter.getOrgIdAt is either selected or fixed.
            SparseBooleanArray checkMap = adapter.getSelectableStates();
            for (int i = 0; i < checkMap.size(); i++) {
                if (checkMap.get(i)) {
                    String key = presenter.getOrgIdAt(i);
                    if (AddressSelectManager.getInstance().getSelectedUsers().containsKey(key) || AddressSelectManager.getInstance().getFixedUsers().containsKey(key)) {
                        adapter.getCheckedStates().put(i, true);
                    }
                }
            }

            // The select-all row is hidden when the level has no selectable rows, and otherwise
            // shown with its box matching isAllSelected.
            if (selectAll != null) {
                if (adapter.getSelectableCount() > 0) {
                    selectAll.setVisibility(View.VISIBLE);
                    if (adapter.isAllSelected()) {
                        bt_select_all_ck.setChecked(true);
                    } else {
                        bt_select_all_ck.setChecked(false);
                    }
                } else {
                    selectAll.setVisibility(View.GONE);
                }
            }
        }

        refreshAdapterAndUI();
    }

    /**
     * Names the screen for logging from the manager's retry count and mode. Counts 2 and 3 also
     * tell a root level (empty orgId) from a child level: for example count 2, mode "hail" and an
     * empty orgId give "HailSuperOrgList". Mode and count pairs not listed return null.
     */
    @Override
    public String getLogViewId() {
        String logViewId = null;

        int retryCount = AddressSelectManager.getInstance().getRetryCount();
        switch (retryCount) {
            case 1:
                if (AddressSelectManager.getInstance().isMode("user")) {
                    logViewId = "UserDirectOrgAndUserList";
                } else if (AddressSelectManager.getInstance().isMode("dept")) {
                    logViewId = "DeptDirectOrgList";
                } else if (AddressSelectManager.getInstance().isMode("email")) {
                    logViewId = "EmailDirectOrgAndUserList";
                } else if (AddressSelectManager.getInstance().isMode("hail")) {
                    logViewId = "HailDirectOrgAndUserList";
                } else if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
                    logViewId = "HailFwdDirectOrgAndUserList";
                } else if (AddressSelectManager.getInstance().isMode("send_card")) {
                    logViewId = "SendCardDirectOrgAndUserList";
                } else if (AddressSelectManager.getInstance().isMode("iptel")) {
                    logViewId = "IpTelDirectOrgAndUserList";
                }
                break;
            // Modes "user" and "dept" have no name under counts 2 and 3 and fall through to null.
            case 2:
                boolean isRoot = TextUtils.isEmpty(presenter.orgId);
                if (AddressSelectManager.getInstance().isMode("email")) {
                    logViewId = isRoot ? "EmailSuperOrgList" : "EmailDirectOrgAndUserList";
                } else if (AddressSelectManager.getInstance().isMode("hail")) {
                    logViewId = isRoot ? "HailSuperOrgList" : "HailDirectOrgAndUserList";
                } else if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
                    logViewId = isRoot ? "HailFwdSuperOrgList" : "HailFwdDirectOrgAndUserList";
                } else if (AddressSelectManager.getInstance().isMode("send_card")) {
                    logViewId = isRoot ? "SendCardSuperOrgList" : "SendCardDirectOrgAndUserList";
                } else if (AddressSelectManager.getInstance().isMode("iptel")) {
                    logViewId = isRoot ? "IpTelSuperOrgList" : "IpTelDirectOrgAndUserList";
                }
                break;
            case 3:
                isRoot = TextUtils.isEmpty(presenter.orgId);
                if (AddressSelectManager.getInstance().isMode("email")) {
                    logViewId = isRoot ? "EmailMyGroupList" : "EmailMyGroupUserList";
                } else if (AddressSelectManager.getInstance().isMode("hail")) {
                    logViewId = isRoot ? "HailMyGroupList" : "HailMyGroupUserList";
                } else if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
                    logViewId = isRoot ? "HailFwdMyGroupList" : "HailFwdMyGroupUserList";
                } else if (AddressSelectManager.getInstance().isMode("send_card")) {
                    logViewId = isRoot ? "SendCardMyGroupList" : "SendCardMyGroupUserList";
                } else if (AddressSelectManager.getInstance().isMode("iptel")) {
                    logViewId = isRoot ? "IpTelMyGroupList" : "IpTelMyGroupUserList";
                }
                break;
            case 4:
                logViewId = "EmailBizGroupAndUserList";
                break;
            default:
                break;
        }

        return logViewId;
    }

    /**
     * Builds the base detail map that the select methods extend, again chosen by retry count; it
     * returns a new map on each call, so callers may add to it freely.
     */
    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> logInfo = new HashMap<String, String>();

        int retryCount = AddressSelectManager.getInstance().getRetryCount();
        switch (retryCount) {
            case 1:
                // Under count 1 orgId is put even when null, and isDirectUser is left out only in
                // "dept" mode.
                logInfo.put("orgId", presenter.orgId);
                if (!AddressSelectManager.getInstance().isMode("dept")) {
                    logInfo.put("isDirectUser", presenter.localOnly ? "Y" : "N");
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(presenter.orgId)) {
                    logInfo.put("orgId", presenter.orgId);
                    logInfo.put("isDirectUser", presenter.localOnly ? "Y" : "N");
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(presenter.orgId)) {
                    logInfo.put("groupId", presenter.orgId);
                    logInfo.put("shareFlag", presenter.isGroupOwner() ? "N" : "Y");
                }
                break;
            case 4:
                // Under count 4 an empty or null orgId is logged as "1" rather than left out.
                logInfo.put("bizGroupId", TextUtils.isEmpty(presenter.orgId) ? "1" : presenter.orgId);
                break;
            default:
                break;
        }

        // Only "hail_fwd" mode adds a selectMode entry, derived from isSingleSelect as written.
        if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
            logInfo.put("selectMode", AddressSelectManager.getInstance().isSingleSelect() ? "multiple" : "single");
        }

        return logInfo;
    }

    /**
     * Rethrows any Throwable without declaring it. At each call site T is inferred as
     * RuntimeException, so checked exceptions from the aspect or from reflection pass through the
     * private methods' unchecked signatures.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        // The unchecked cast is erased at run time, so the original exception object is thrown as
        // it is and never wrapped.
        throw (T) t;
    }
}
