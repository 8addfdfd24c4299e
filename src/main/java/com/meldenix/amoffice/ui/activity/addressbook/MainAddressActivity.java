/*
 * Shows the top-level address book screen for picking people, departments or chat targets, while
 * the selection itself lives in the AddressSelectManager singleton rather than in the activity.
 * doOnCreate registers the screen with that manager, has ContactListBuilder build the main list,
 * and wires a main list plus a keyword search list. Both presenters post their results back
 * through the shared handler, which feeds the adapters. Taps on either list go through branches
 * keyed by mode strings such as "hail", "hail_fwd", "send_card", "email" and "dept", which decide
 * which id keys the selection. dataBackPlay redraws the check marks from the manager on resume,
 * after the org loads and when the search is cleared.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import com.meldenix.amoffice.model.bean.VacationInfoBean;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.chatdetail.group.GroupListActivity;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.model.bean.AddressDataBean;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.presenter.adapter.ContactAdapter;
import com.meldenix.amoffice.presenter.adapter.ContactsAdapter;
import com.meldenix.amoffice.ui.customview.SideBar;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.ClearEditText;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.ToastUtil;

import addressbook.ContactListBuilder;
import addressbook.UserSearchPresenter;
import app.util2.LongClickIntoEditClosure;
import app.util2.AppLogUtils;
import app.util2.KeyboardUtil;
import app.util2.LogInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录主界面
 */
public class MainAddressActivity extends BaseActivity implements View.OnClickListener , LogInfo {

    /**
     * Request code passed to startActivityForResult when openZHGroup_proceed opens
     * GroupListActivity.
     */
    public static final int REQ_HAIL_GROUP_LIST = 99;

    private LinearLayout mRootLl;
    private ListView mSearchLv; // 搜索到的联系人列表视图
    private ContactsAdapter mSearchAdapter;//搜索的适配器
    /**
     * mSearchLv shows this view while its adapter is empty; the handler either sets it to the
     * no-result message or clears it.
     */
    private TextView mEmptyView;
    private ListView mAdmLv; // 所有联系人接口返回的数据
    /**
     * ADM的适配器
     */
    private ContactAdapter mAdmAdapter;
    /**
     * ADM的右边菜单，A~Z及说明
     */
    private TextView mAdmDialogTv;
    private SideBar mAdmSb; //ADM右边的侧边索引

    /**
     * Hidden in dept mode. Every text change switches between the main list and the search list.
     */
    private ClearEditText mFilterEdit; // 检索输入框

    private LinearLayout mSearchLoadingLl; // 搜索等待
    private LinearLayout mSearchLl; // 搜索数据的根视图
    /**
     * Made visible whenever a non-empty keyword is typed, together with mSearchLl.
     */
    private FrameLayout mResultFL;
    private ImageView topBarLeft;//取消
    private TextView topBarRight;//右上角按钮

    private RelativeLayout mBottomRl;
    private LinearLayout mOperateLl;//查看已选
    /**
     * Both refresh methods rewrite this label with the manager's getTotalCount. It stays null
     * until initView reaches its findViewById call.
     */
    private TextView mOperateTv;//已选 ？人
    private LinearLayout mSelectAllLl;//全选
    /**
     * After every change this box is set to mAdmAdapter.isAllSelected(). selectAll_proceed reads
     * it first to choose between clearing and filling.
     */
    private CheckBox mSelectAllCb;//全选 checkBox

    @Override
    protected void doOnCreate() {
        // Phones are locked to portrait. Tablets keep whatever orientation the system gives them.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.act_address_main);

        // initFromIntent runs only when no activity is registered with the manager yet. Otherwise
        // this instance calls finish(), and the rest of this method still runs afterwards.
        if (AddressSelectManager.getInstance().getActivity() == null) {
            AddressSelectManager.getInstance().initFromIntent(this);
        } else {
            finish();//已有通讯录界面时，销毁此界面
        }
        LongClickIntoEditClosure.startAddressBook(this, getLogViewId());

        // Below the root org, a cached org from selectLocalOrg is used if there is one. If not, a
        // progress dialog is shown and requestOrg runs; handler cases 1, -1 and 3 dismiss that
        // dialog. At the root, the manager is marked confirmed at once, and isConfirmed later
        // decides whether tapping a group opens it or toggles it.
        if (!AddressSelectManager.getInstance().isRootOrg()) {
            if (!presenter.selectLocalOrg()) {
                showLoadProgress();
                presenter.requestOrg();
            }
        } else {
            AddressSelectManager.getInstance().setConfirmed(true);
        }
        // buildList has to run before initView. initView builds mAdmAdapter from
        // presenter.contactItems and headerItems and reads indexLetters and recommendItems.
        presenter.buildList();
        presenter.sendList();
        // initNavigationBar runs before initView because initView calls refreshAdmAdpter. In
        // hail_fwd single-select mode that method writes to topBarRight, which would still be
        // null. setEditListener comes last because it needs mFilterEdit and the lists from
        // initView.
        initNavigationBar();
        initView();
        setEditListener();
    }

    /**
     * 初始化导航栏
     */
    private void initNavigationBar() {
        topBarLeft = (ImageView) findViewById(R.id.iv_sub_nb_left);
        topBarLeft.setVisibility(View.VISIBLE);
        topBarLeft.setImageResource(R.drawable.selector_back_icon);
        topBarLeft.setOnClickListener(this);

        topBarRight = (TextView) findViewById(R.id.tv_sub_nb_right);
        topBarRight.setVisibility(View.VISIBLE);
        topBarRight.setOnClickListener(this);
        // In hail_fwd with isSingleSelect true, the button shows the confirm text with the
        // selected count, and the refresh methods keep that count current. hail_fwd otherwise, and
        // send_card, show the exit text; every other mode shows ok. finishSelect_proceed calls
        // cancelSelect in exactly the cases labelled exit.
        if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
            if (AddressSelectManager.getInstance().isSingleSelect()) {
                topBarRight.setText(getString(R.string.confirm_and_count, AddressSelectManager.getInstance().getSelectedCount()));
            } else {
                topBarRight.setText(getString(R.string.cam_btn_exit));
            }
        } else if (AddressSelectManager.getInstance().isMode("send_card")) {
            topBarRight.setText(getString(R.string.cam_btn_exit));
        } else {
            topBarRight.setText(getString(R.string.ok));
        }
        TextView center = (TextView) findViewById(R.id.tv_sub_nb_center);
        center.setVisibility(View.VISIBLE);
        center.setText(getString(R.string.address_book));
    }

    /**
     * 在搜索结果中选人
     * @param position 选中位置
     */
    @AppEventLog("SelectUser")
    private Map<String,String> selectSearchUser(int position) {
        // Builds an AspectJ join point for this call and hands AppEventLogAspect a closure that
        // leads back to selectSearchUser_proceed. It also passes this method's AppEventLog
        // annotation, read by reflection. The aspect returns the log map or null, and that value
        // is returned here.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectSearchUser_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.MainSelectSearchUserClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("selectSearchUser", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, checked or not, is rethrown unchanged through ajc$sneaky. No throws
            // clause is needed because ajc$sneaky is typed to return RuntimeException.
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry point that the closure calls. It only forwards to the instance body with the
     * same position.
     */
    static final Map<String,String> selectSearchUser_aroundBody0(MainAddressActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.selectSearchUser_proceed(position);
    }

    /**
     * In hail_fwd and send_card a user without a hail openId is rejected with a toast. hail_fwd
     * with isSingleSelect false, and send_card always, finish the action on the first tap; the
     * other branches toggle the user in the manager's selection.
     */
    private Map<String,String> selectSearchUser_proceed(int position) {
        // Positions here index addressSearchActivityP.users and the search adapter's own check
        // flags, not the adm list. dataBackPlay rebuilds the adm marks when the search is cleared.
        // A null return means no selection changed.
        KeyboardUtil.hideKeyboard(mFilterEdit, MainAddressActivity.this);
        Map<String, String> map = getLogExtInfo();

        // Assumes the search adapter lists addressSearchActivityP.users in the same order. Handler
        // case 2 passes that same list to setUsers.
        final UsersBean item = addressSearchActivityP.users.get(position);
        SparseBooleanArray checkedFlags = mSearchAdapter.getCheckedStates();
        // The hail openId is the default key. The last branch swaps it for the email id or the
        // user id by mode, and that id then keys selectedUsers and fixedUsers.
        String selectId = item.getHailOpenID(); //招呼openId
        if (AddressSelectManager.getInstance().isMode("hail_fwd")) { // 转发
            if (TextUtils.isEmpty(selectId)) {
                // Users of type "C" are named alone; everyone else is shown as name/SAP id. For
                // example, name "Li" with SAP id "123" gives "Li/123" in the message.
                ToastUtil.showToast(MainAddressActivity.this,
                        "C".equals(item.getUserType()) ? getString(R.string.no_hail_id, item.getUserName()) : getString(
                                R.string.no_hail_id, item.getUserName() + "/" + item.getSapID()));
                map = null;
            } else if (!AddressSelectManager.getInstance().isSingleSelect()) {
                hailFwdSelectFinish(item);
                map = null;
            } else {
                map.put("hailOpenId" , selectId);
                // hail_fwd single-select toggles through the manager's removeUser and addUser, not
                // the selectedUsers map, and it checks capacity with isFull instead of
                // isMaxReached.
                if (checkedFlags.get(position)) { // unselect
                    checkedFlags.put(position, false);
                    AddressSelectManager.getInstance().removeUser(item);

                    map.put("mode" , "N");
                } else { // select
                    if (AddressSelectManager.getInstance().isFull()) {
                        AddressSelectManager.getInstance().showMultiForwardTips(MainAddressActivity.this);
                        // Returns before refreshSearchAdapter, so the row flag and the counts stay
                        // as they were.
                        return null;
                    }
                    checkedFlags.put(position, true);
                    AddressSelectManager.getInstance().addUser(item, "");

                    map.put("mode" , "Y");
                }
                refreshSearchAdapter();
            }
        } else if (AddressSelectManager.getInstance().isMode("send_card")) { // 发送名片
            if (TextUtils.isEmpty(selectId)) {
                ToastUtil.showToast(MainAddressActivity.this,
                        "C".equals(item.getUserType()) ? getString(R.string.no_hail_id, item.getUserName()) : getString(
                                R.string.no_hail_id, item.getUserName() + "/" + item.getSapID()));
                map = null;
            } else {
                hailSendCardSelectFinish(item);
                map = null;
            }
        } else {
            // Only hail mode rejects a missing id here. In email and other modes the id is used as
            // it comes, even when empty.
            if (AddressSelectManager.getInstance().isMode("hail")) { // 招呼选人
                if (TextUtils.isEmpty(selectId)) {
                    ToastUtil.showToast(MainAddressActivity.this,
                            "C".equals(item.getUserType()) ? getString(R.string.no_hail_id, item.getUserName()) : getString(
                                    R.string.no_hail_id, item.getUserName() + "/" + item.getSapID()));
                    return null;
                }
                map.put("hailOpenId" , selectId);
            } else if (AddressSelectManager.getInstance().isMode("email")) { // email选人
                selectId = item.getEmailID();
                map.put("emailId" , selectId);
            } else {
                selectId = item.getUserID();
                map.put("otherYstId" , selectId);
            }

            // Fixed users are locked. Tapping one returns null and changes no flag or entry.
            if (AddressSelectManager.getInstance().getFixedUsers().containsKey(selectId)) {
                map = null;
            } else {
                if (checkedFlags.get(position)) { // unselect
                    checkedFlags.put(position, false);
                    AddressSelectManager.getInstance().getSelectedUsers().remove(selectId);

                    map.put("mode" , "N");
                } else { // select
                    // The limit is checked only when adding, so a deselect is always allowed even
                    // at the maximum.
                    if (AddressSelectManager.getInstance().isMaxReached()) {
                        ToastUtil.showToast(MainAddressActivity.this, getString(R.string.adress_limit));
                        return null;
                    }
                    checkedFlags.put(position, true);
                    // The value is the search list's UsersBean, keyed by the mode's id. Because
                    // selectedUsers is a map, a person already picked from the main list under the
                    // same id is replaced, not added twice.
                    AddressSelectManager.getInstance().getSelectedUsers().put(selectId, addressSearchActivityP.users.get(position));

                    map.put("mode" , "Y");
                }
                refreshSearchAdapter();
            }
        }

        return map;
    }

    /**
     * Static description of the join point: execution of the private method (modifier 2 is
     * Modifier.PRIVATE) selectSearchUser(int) returning Map. The wrapper passes it to
     * Factory.makeJP.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectSearchUser_1 = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "selectSearchUser", MainAddressActivity.class,
            new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


    /**
     * 初始化view
     */
    private void initView() {
        mRootLl = (LinearLayout) findViewById(R.id.addressmain_ll);
        mFilterEdit = (ClearEditText) findViewById(R.id.filter_edit);

        mFilterEdit.setVisibility(View.VISIBLE);
        mSearchLv = (ListView) findViewById(R.id.search_result_lv);
        // The search adapter starts empty and is filled only by handler cases 2 and -2.
        mSearchAdapter = new ContactsAdapter(this);
        mSearchLv.setAdapter(mSearchAdapter);
        mSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSearchUser(position);
            }
        });
        mEmptyView = (TextView) findViewById(R.id.empty); //加载为空的的layout
        // With this empty view set, mEmptyView appears whenever the search adapter has no rows.
        // Its text comes from the handler or is cleared in afterTextChanged.
        mSearchLv.setEmptyView(mEmptyView);//设置该layout为listView为空的view

        mAdmLv = (ListView) findViewById(R.id.lv_adm);
        // Dept mode hides the search box, so departments can only be picked from the main list.
        if (AddressSelectManager.getInstance().isMode("dept")) {
            mFilterEdit.setVisibility(View.GONE);
        }
        // The adapter receives presenter.contactItems and the number of header rows. The click
        // listener below indexes that same list by position, so the two must stay aligned.
        mAdmAdapter = new ContactAdapter(this, presenter.contactItems, presenter.headerItems.size());
        mAdmLv.setAdapter(mAdmAdapter);

        // mOperateTv is still null at this point, so this call only notifies the adapter and
        // updates the right button. The count label is filled later, for example by dataBackPlay
        // in onResume.
        refreshAdmAdpter();

        mAdmLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                KeyboardUtil.hideKeyboard(MainAddressActivity.this.mFilterEdit,MainAddressActivity.this);
                AddressDataBean address = presenter.contactItems.get(position);
                // Rows of type 1 or 2 are treated as groups, which carry ids such as "G00001".
                // Every other type is a person and goes to clickItemOfCkCouldSee.
                switch (address.getType()) {
                    case 1:
                    case 2:
                        String id = address.getId();
                        String orgName = address.getName();
                        Intent intent = new Intent(MainAddressActivity.this, RespectiveAddressActivity.class);
                        intent.putExtra("text", orgName);
                        // Until the manager is confirmed, tapping a group row selects it instead
                        // of opening it. In dept mode that means selectOrg; in any other mode it
                        // means the person toggle.
                        if (!AddressSelectManager.getInstance().isConfirmed()) {
                            clickItemCKOrg(position);
                        } else {
                            // Fixed ids go to dedicated openers, and each sets its own retry count
                            // from 1 to 5 on the manager before navigating. Any other id opens
                            // RespectiveAddressActivity through openDirectOrgAndUser, which builds
                            // its own intent.
                            switch (id) {
                                case "G00001"://招商银行组织
                                    openCMB(intent);
                                    break;
                                case "G00002"://超级部门
                                    openSuperOrg(intent);
                                    break;
                                case "G00003"://我的群组
                                    openMyGroup(intent);
                                    break;
                                case "G00004"://技术客服
                                    openBizGroup(intent);
                                    break;
                                case "G00005"://招呼群组
                                    openZHGroup();
                                    break;
                                default://一般的分组
                                    openDirectOrgAndUser(orgName, id);
                                    break;
                            }
                        }
                        break;
                    default:
                        clickItemOfCkCouldSee(position);
                        break;
                }
            }
        });

        // The row check box always goes through clickItemCKOrg, even after confirmation. So in
        // dept mode a check box tap selects the org while a row tap opens it.
        mAdmAdapter.setItemCheckListener(new ContactAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(int position) {
                clickItemCKOrg(position);
            }
        });
        mAdmDialogTv = (TextView) findViewById(R.id.tv_adm_dialog);
        mAdmSb = (SideBar) findViewById(R.id.sb_adm);
        // The side index is shown only in these five modes. afterTextChanged repeats the same mode
        // list when the search is cleared, so both places must change together.
        if(AddressSelectManager.getInstance().isMode("hail") || AddressSelectManager.getInstance().isMode("iptel") || AddressSelectManager.getInstance().isMode("hail_fwd") || AddressSelectManager.getInstance().isMode("send_card") || AddressSelectManager.getInstance().isMode("email")) {
            mAdmSb.setVisibility(View.VISIBLE); //显示ADM右边的索引
        } else {
            mAdmSb.setVisibility(View.GONE);
        }
        mAdmSb.setTextView(mAdmDialogTv);//将右边的dialog设置给侧边索引
        mAdmSb.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The section is the first character of the touched index string. A result of -1
                // means no row starts with it, and the list does not scroll.
                int position = mAdmAdapter.getPositionForSection(s.charAt(0));//该字母对应的ListView的item
                if (position != -1) {
                    mAdmLv.setSelection(position);
                }
            }
        });

        // With no index letters the side bar is hidden whatever the mode.
        String[] strings = presenter.indexLetters.toArray(new String[0]);//将indexLetters转为数组
        if (strings.length != 0) {
            mAdmSb.setCurrentSideStrings(strings);//设置侧边索引的字符
        } else {
            mAdmSb.setVisibility(View.GONE);//隐藏索引
        }

        mSearchLl = (LinearLayout) findViewById(R.id.ll_search); // 将搜索结果的view获取到
        mResultFL = (FrameLayout) findViewById(R.id.fl_result);
        mSearchLoadingLl = (LinearLayout) findViewById(R.id.ll_search_loading);

        // 底部操作栏
        mBottomRl = (RelativeLayout) findViewById(R.id.address_bottom_layout);
        // 查看已选
        mOperateLl = (LinearLayout) findViewById(R.id.bt_operate);
        mOperateTv = (TextView) findViewById(R.id.bt_operate_bt);// 已选？人
        mOperateLl.setOnClickListener(this);

        // 全选
        mSelectAllLl = (LinearLayout) findViewById(R.id.bt_select_all);
        mSelectAllLl.setOnClickListener(this);

        // Select-all shows only when there are recommended items and the mode is hail, iptel or
        // email. INVISIBLE keeps the space it takes in the bottom bar.
        if (presenter.recommendItems != null && presenter.recommendItems.size() > 0) {
            if (AddressSelectManager.getInstance().isMode("hail") || AddressSelectManager.getInstance().isMode("iptel") || AddressSelectManager.getInstance().isMode("email")) {
                mSelectAllLl.setVisibility(View.VISIBLE);
            } else {
                mSelectAllLl.setVisibility(View.INVISIBLE);
            }
        } else {
            mSelectAllLl.setVisibility(View.INVISIBLE);
        }

        mSelectAllCb = (CheckBox) findViewById(R.id.bt_select_all_ck);
        // The check box background comes from BitmapUtil, built from this activity's resources.
        mSelectAllCb.setBackgroundDrawable(BitmapUtil.createCheckboxDrawable(getResources()));

        // 转发和发送名片时隐藏操作栏
        if (AddressSelectManager.getInstance().isMode("hail_fwd") || AddressSelectManager.getInstance().isMode("send_card")) {
            mBottomRl.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新adm数据，并重置其中的操作及底部显示
     */
    private void refreshAdmAdpter() {
        // Redraws the main list from its flags, so a check box the user toggled on screen goes
        // back to the stored state. Then the count label and the hail_fwd confirm button are
        // updated.
        mAdmAdapter.notifyDataSetChanged();
        // Guards the first call from initView, which runs before mOperateTv is assigned.
        if (mOperateTv != null) {
            mOperateTv.setText(getString(R.string.add_has_select, AddressSelectManager.getInstance().getTotalCount()));
        }
        if(AddressSelectManager.getInstance().isMode("hail_fwd") && AddressSelectManager.getInstance().isSingleSelect()) {
            topBarRight.setText(getString(R.string.confirm_and_count ,AddressSelectManager.getInstance().getSelectedCount()));
        }
    }

    /**
     * 刷新搜索列表
     */
    private void refreshSearchAdapter() {
        // The same steps as refreshAdmAdpter, except that the search adapter is notified. Both
        // show the manager's totals, so the counts agree whichever list made the change.
        mSearchAdapter.notifyDataSetChanged();
        if (mOperateTv != null) {
            mOperateTv.setText(getString(R.string.add_has_select, AddressSelectManager.getInstance().getTotalCount()));
        }
        if(AddressSelectManager.getInstance().isMode("hail_fwd") && AddressSelectManager.getInstance().isSingleSelect()) {
            topBarRight.setText(getString(R.string.confirm_and_count ,AddressSelectManager.getInstance().getSelectedCount()));
        }
    }

    /**
     * 打开招商银行组织
     *
     * @param intent
     */
    @AppEventLog(value = "OpenCMB" , useViewExtInfo = true )
    private void openCMB(Intent intent){
        // Same logging wrapper as selectSearchUser. aroundEventCall returns nothing here, and the
        // annotation sets useViewExtInfo.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openCMB_1, this, this, intent);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addressbook.MainOpenCMBClosure(new Object[]{this, intent, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("openCMB", Intent.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void openCMB_aroundBody2(MainAddressActivity _self, Intent intent, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openCMB_proceed(intent);
    }

    private void openCMB_proceed(Intent intent) {
        // Sets retry count 1 and passes the manager's root org id as "id". The caller has already
        // put the row name under "text".
        AddressSelectManager.getInstance().setRetryCount(1);
        intent.putExtra("id", AddressSelectManager.getInstance().getRootOrgId());
        startActivity(intent);
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openCMB_1 = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "openCMB", MainAddressActivity.class,
            new Class[]{Intent.class}, new String[]{"intent"}, new Class[0], void.class), 0);


    /**
     * 打开超级部门
     *
     * @param intent
     */
    @AppEventLog(value = "OpenSuperOrg" , useViewExtInfo = true )
    private void openSuperOrg(Intent intent){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openSuperOrg_1, this, this, intent);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addressbook.MainOpenSuperOrgClosure(new Object[]{this, intent, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("openSuperOrg", Intent.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void openSuperOrg_aroundBody4(MainAddressActivity _self, Intent intent, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openSuperOrg_proceed(intent);
    }

    /**
     * Sets retry count 2. Unlike openCMB_proceed, it starts the intent with only the "text" extra
     * and no "id".
     */
    private void openSuperOrg_proceed(Intent intent) {
        AddressSelectManager.getInstance().setRetryCount(2);
        startActivity(intent);
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openSuperOrg_1 = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "openSuperOrg", MainAddressActivity.class,
            new Class[]{Intent.class}, new String[]{"intent"}, new Class[0], void.class), 0);


    /**
     * 打开我的群组
     *
     * @param intent
     */
    @AppEventLog(value = "OpenMyGroup" , useViewExtInfo = true )
    private void openMyGroup(Intent intent) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openMyGroup_1, this, this, intent);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addressbook.MainOpenMyGroupClosure(new Object[]{this, intent, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("openMyGroup", Intent.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void openMyGroup_aroundBody6(MainAddressActivity _self, Intent intent, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openMyGroup_proceed(intent);
    }

    private void openMyGroup_proceed(Intent intent) {
        // Sets retry count 3 and starts the same RespectiveAddressActivity intent with only the
        // "text" extra.
        AddressSelectManager.getInstance().setRetryCount(3);
        startActivity(intent);
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openMyGroup_1 = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "openMyGroup", MainAddressActivity.class,
            new Class[]{Intent.class}, new String[]{"intent"}, new Class[0], void.class), 0);


    /**
     * 打开技术客服
     *
     * @param intent
     */
    @AppEventLog("OpenBizGroup")
    private void openBizGroup(Intent intent) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openBizGroup_1, this, this, intent);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addressbook.MainOpenBizGroupClosure(new Object[]{this, intent, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("openBizGroup", Intent.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void openBizGroup_aroundBody8(MainAddressActivity _self, Intent intent, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openBizGroup_proceed(intent);
    }

    private void openBizGroup_proceed(Intent intent) {
        // Sets retry count 4. The transition matches the other openers.
        AddressSelectManager.getInstance().setRetryCount(4);
        startActivity(intent);
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openBizGroup_1 = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "openBizGroup", MainAddressActivity.class,
            new Class[]{Intent.class}, new String[]{"intent"}, new Class[0], void.class), 0);


    /**
     * 打开招呼群组
     */
    @AppEventLog("OpenZHGroup")
    private boolean openZHGroup(){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openZHGroup, this, this);
        try {
            // aroundEventCallWithBool is used because openZHGroup_proceed returns whether the
            // group list was opened.
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.addressbook.MainOpenZHGroupClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("openZHGroup").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean openZHGroup_aroundBody10(MainAddressActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openZHGroup_proceed();
    }

    /**
     * Works only while SDKApi reports a login. It passes isFromYST as true and the manager's
     * selected sessions as JSON under "selectedSessions". When not logged in, it shows a long
     * toast and returns false without touching the retry count.
     */
    private boolean openZHGroup_proceed() {
            if (SDKApi.inst().isLogged()) {
                AddressSelectManager.getInstance().setRetryCount(5);
                Intent it = new Intent();
                it.setClass(this, GroupListActivity.class);
                it.putExtra("isFromYST", true);
                it.putExtra("selectedSessions", AddressSelectManager.getInstance().getSelectedSessionsJson());
                startActivityForResult(it, REQ_HAIL_GROUP_LIST);
                overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
                return true;
            } else {
                ToastUtil.showLongToast(this, getString(R.string.login_zhaohu_hint));
                return false;
            }
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openZHGroup = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "openZHGroup", MainAddressActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    /**
     * 打开正常的部门及返回用户的页面
     * @param orgName
     * @param id
     */
    @AppEventLog("OpenDirectOrgAndUser")
    private Map<String,String> openDirectOrgAndUser(String orgName , String id){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openDirectOrgAndUser_2, this, this, orgName, id);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.MainOpenDirectOrgAndUserClosure(new Object[]{this, orgName, id, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("openDirectOrgAndUser", String.class, String.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String,String> openDirectOrgAndUser_aroundBody12(MainAddressActivity _self, String orgName, String id, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openDirectOrgAndUser_proceed(orgName, id);
    }

    private Map<String,String> openDirectOrgAndUser_proceed(String orgName , String id) {

        // The log map records the org id, and isDirectUser becomes "Y" or "N" below.
        Map<String, String> ext = new HashMap<>();
        ext.put("orgId", id);

        AddressSelectManager.getInstance().setRetryCount(1);
        Intent intent = new Intent(MainAddressActivity.this, RespectiveAddressActivity.class);
        intent.putExtra("text", orgName);
        intent.putExtra("id", id);
        // 直连成员的标志
        if (orgName.equals(getString(R.string.cmb_staff))) {
            intent.putExtra("directMember", true);
            ext.put("isDirectUser" , "Y");
        }else {
            ext.put("isDirectUser" , "N");
        }
        startActivity(intent);
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);

        return ext;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openDirectOrgAndUser_2 = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "openDirectOrgAndUser", MainAddressActivity.class,
            new Class[]{String.class, String.class}, new String[]{"orgName", "id"}, new Class[0], Map.class), 0);


    /**
     * 在部门列表进行选择
     * @param position
     */
    private void clickItemCKOrg(int position){
        // Dept mode selects the row as an org. Every other mode sends it through the person
        // toggle, even when the row is a group.
        if (AddressSelectManager.getInstance().isMode("dept")) {
            selectOrg(position);
        }else{
            clickItemOfCkCouldSee(position);
        }
    }

    /**
     * 选择自己部门
     */
    @AppEventLog("SelectOrg")
    private Map<String,String> selectOrg(int position){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectOrg_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.MainSelectOrgClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("selectOrg", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String,String> selectOrg_aroundBody14(MainAddressActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.selectOrg_proceed(position);
    }

    private Map<String,String> selectOrg_proceed(int position) {

        Map<String, String> ext ;

            // The org id keys selectedUsers, so selecting the same org twice cannot add it twice.
            final AddressDataBean item = presenter.contactItems.get(position);
            String key = item.getId();
            ext = getLogExtInfo();
            ext.put("orgId", key);

            SparseBooleanArray checkedFlags = mAdmAdapter.getCheckedFlags();
            boolean wasChecked = checkedFlags.get(position);
            if (wasChecked) { // unselect
                checkedFlags.put(position, false);
                // Removing any org means the list can no longer be all selected, so the select-all
                // box is cleared without asking the adapter.
                mSelectAllCb.setChecked(false);

                AddressSelectManager.getInstance().getSelectedUsers().remove(key);

                ext.put("mode" , "N");

            } else {
                if (AddressSelectManager.getInstance().isMaxReached()) {
                    ToastUtil.showToast(MainAddressActivity.this, getString(R.string.adress_limit));

                    refreshAdmAdpter(); //当选择到了最大值时，需要将管理选中的状态复原
                    return null;
                }
                checkedFlags.put(position, true); // select
                // After an add, the select-all box follows isAllSelected. If this pick completes
                // the list, the box turns on.
                if (mAdmAdapter.isAllSelected()) {
                    mSelectAllCb.setChecked(true);
                } else {
                    mSelectAllCb.setChecked(false);
                }
                // A new OrgBean with the row's id and name is stored as the value, in the same map
                // that holds users in other modes.
                OrgBean orgBean = new OrgBean();
                orgBean.setOrgid(item.getId());
                orgBean.setGroupName(item.getName());
                AddressSelectManager.getInstance().getSelectedUsers().put(key, orgBean);

                ext.put("mode" , "Y");
            }
            refreshAdmAdpter();

        return ext;

    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectOrg_1 = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "selectOrg", MainAddressActivity.class,
            new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


    /**
     * 转发至选中的人
     */
    @AppEventLog("SelectFinish")
    private Map<String,String> hailFwdSelectFinish(UsersBean usersBean) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_hailFwdSelectFinish_1, this, this, usersBean);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.MainHailFwdSelectFinishClosure(new Object[]{this, usersBean, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("hailFwdSelectFinish", UsersBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String,String> hailFwdSelectFinish_aroundBody16(MainAddressActivity _self, UsersBean usersBean, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.hailFwdSelectFinish_proceed(usersBean);
    }

    private Map<String,String> hailFwdSelectFinish_proceed(UsersBean usersBean) {

        Map<String ,String> map ;

        // The manager does the forwarding. This body only adds the hail openId to the log map.
        AddressSelectManager.getInstance().forwardToUser(this, usersBean);

            map = getLogExtInfo();
            map.put("hailOpenId" , usersBean.getHailOpenID()) ;

        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_hailFwdSelectFinish_1 = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "hailFwdSelectFinish", MainAddressActivity.class,
            new Class[]{UsersBean.class}, new String[]{"usersBean"}, new Class[0], Map.class), 0);


    /**
     * 发送名片至选中的人
     */
    @AppEventLog("SelectFinish")
    private Map<String,String> hailSendCardSelectFinish(UsersBean usersBean) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_hailSendCardSelectFinish_1, this, this, usersBean);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.MainHailSendCardSelectFinishClosure(new Object[]{this, usersBean, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("hailSendCardSelectFinish", UsersBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String,String> hailSendCardSelectFinish_aroundBody18(MainAddressActivity _self, UsersBean usersBean, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.hailSendCardSelectFinish_proceed(usersBean);
    }

    private Map<String,String> hailSendCardSelectFinish_proceed(UsersBean usersBean) {

        Map<String ,String> map ;

        // The manager sends the card. The log map records the recipient's hail openId as in
        // hailFwdSelectFinish_proceed.
        AddressSelectManager.getInstance().sendBusinessCard(this, usersBean);

            map = getLogExtInfo();
            map.put("hailOpenId" , usersBean.getHailOpenID()) ;

        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_hailSendCardSelectFinish_1 = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "hailSendCardSelectFinish", MainAddressActivity.class,
            new Class[]{UsersBean.class}, new String[]{"usersBean"}, new Class[0], Map.class), 0);


    /**
     * 在列表中选择人员，支持多选
     * @param position 选中位置
     */
    @AppEventLog("SelectUser")
    private Map<String,String> clickItemOfCkCouldSee(int position){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickItemOfCkCouldSee_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.MainClickItemOfCkCouldSeeClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("clickItemOfCkCouldSee", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String,String> clickItemOfCkCouldSee_aroundBody20(MainAddressActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickItemOfCkCouldSee_proceed(position);
    }

    private Map<String,String> clickItemOfCkCouldSee_proceed(int position) {
        Map<String, String> map;

            map = getLogExtInfo();

            // The row is converted to a UsersBean first. That bean supplies the hail openId, email
            // id and user id used by the mode branches below.
            final AddressDataBean dataBean = presenter.contactItems.get(position);
            final UsersBean item = presenter.toUsersBean(dataBean);

            String hailId = item.getHailOpenID(); //招呼openId
            String key = item.getUserID();
            SparseBooleanArray checkedFlags = mAdmAdapter.getCheckedFlags();
            // 逻辑控制
            if (AddressSelectManager.getInstance().isMode("hail_fwd")) { // 转发
                if (TextUtils.isEmpty(hailId)) {
                    ToastUtil.showToast(MainAddressActivity.this,
                            "C".equals(item.getUserType()) ? getString(R.string.no_hail_id, item.getUserName()) : getString(
                                    R.string.no_hail_id, item.getUserName() + "/" + item.getSapID()));

                    // Redraws the list so the check box the user just tapped goes back to the
                    // stored state, because no flag was changed.
                    refreshAdmAdpter();
                    return null;
                } else {
                    // With isSingleSelect false, a tap forwards to that person at once and no flag
                    // is kept.
                    if (!AddressSelectManager.getInstance().isSingleSelect()) {
                        hailFwdSelectFinish(item);
                        return null;
                    } else {
                        map.put("hailOpenId" , item.getHailOpenID()) ;

                        boolean wasChecked = checkedFlags.get(position);
                        if (wasChecked) {
                            checkedFlags.put(position, false);
                            AddressSelectManager.getInstance().removeUser(item);

                            map.put("mode" , "N");
                        } else {
                            // Capacity here is the manager's isFull, not isMaxReached, and a
                            // refusal shows the manager's own forward tip.
                            if (AddressSelectManager.getInstance().isFull()) {
                                AddressSelectManager.getInstance().showMultiForwardTips(MainAddressActivity.this);

                                refreshAdmAdpter();
                                return null;
                            }
                            checkedFlags.put(position, true);
                            AddressSelectManager.getInstance().addUser(item, "");

                            map.put("mode" , "Y");
                        }
                        refreshAdmAdpter();
                    }
                }
            } else if (AddressSelectManager.getInstance().isMode("send_card")) { // 发送名片
                // Neither send_card path refreshes the list. The adapter gets a fresh start
                // through dataBackPlay, which returns early for this mode.
                if (TextUtils.isEmpty(hailId)) {
                    ToastUtil.showToast(MainAddressActivity.this,
                            "C".equals(item.getUserType()) ? getString(R.string.no_hail_id, item.getUserName()) : getString(
                                    R.string.no_hail_id, item.getUserName() + "/" + item.getSapID()));
                    return null;
                } else {
                    hailSendCardSelectFinish(item);
                    return null;
                }
            } else if (AddressSelectManager.getInstance().isMode("hail")) { // 招呼选人
                if (TextUtils.isEmpty(hailId)) {
                    ToastUtil.showToast(MainAddressActivity.this,
                            "C".equals(item.getUserType()) ? getString(R.string.no_hail_id, item.getUserName()) : getString(
                                    R.string.no_hail_id, item.getUserName() + "/" + item.getSapID()));
                    refreshAdmAdpter();//复原勾选
                    return null;
                } else if (AddressSelectManager.getInstance().getFixedUsers().containsKey(hailId)) {
                    refreshAdmAdpter();
                    return null;
                } else {
                    map.put("hailOpenId" , item.getHailOpenID());

                    boolean wasChecked = checkedFlags.get(position);
                    if (wasChecked) { // unselect
                        checkedFlags.put(position, false);
                        // Unchecking any row means the list is no longer fully selected, so the
                        // box is cleared directly.
                        mSelectAllCb.setChecked(false);
                        AddressSelectManager.getInstance().getSelectedUsers().remove(hailId);//删除这个人的招呼id

                        map.put("mode" , "N");
                    } else { // select
                        if (AddressSelectManager.getInstance().isMaxReached()) {
                            ToastUtil.showToast(MainAddressActivity.this, getString(R.string.adress_limit));
                            refreshAdmAdpter();//复原勾选
                            return null;
                        }
                        checkedFlags.put(position, true);
                        if (mAdmAdapter.isAllSelected()) {
                            mSelectAllCb.setChecked(true);
                        } else {
                            mSelectAllCb.setChecked(false);
                        }
                        // The row is converted again rather than reusing item, so the stored value
                        // is a new UsersBean keyed by the hail openId.
                        AddressSelectManager.getInstance().getSelectedUsers().put(hailId, presenter.toUsersBean(presenter.contactItems.get(position)));

                        map.put("mode" , "Y");

                    }
                    refreshAdmAdpter();
                }
            } else if (AddressSelectManager.getInstance().isMode("email")) {// email选人
                String emailId = item.getEmailID();//邮箱id
                // A person with no email id cannot be picked in email mode. The toast names only
                // the user, without the SAP id.
                if (TextUtils.isEmpty(emailId)) {
                    ToastUtil.showToast(MainAddressActivity.this, getString(R.string.no_email_id, item.getUserName()));
                    refreshAdmAdpter();//复原勾选
                    return null;
                } else if (AddressSelectManager.getInstance().getFixedUsers().containsKey(emailId)) {
                    refreshAdmAdpter();
                    return null;
                } else {
                    map.put("emailId" , item.getEmailID()) ;

                    boolean wasChecked = checkedFlags.get(position);
                    if (wasChecked) { // unselect
                        checkedFlags.put(position, false);
                        mSelectAllCb.setChecked(false);
                        AddressSelectManager.getInstance().getSelectedUsers().remove(emailId);//删除这个人的邮箱id

                        map.put("mode" , "N");
                    } else { // select
                        if (AddressSelectManager.getInstance().isMaxReached()) {
                            ToastUtil.showToast(MainAddressActivity.this, getString(R.string.adress_limit));
                            refreshAdmAdpter();//复原勾选
                            return null;
                        }
                        checkedFlags.put(position, true);
                        if (mAdmAdapter.isAllSelected()) {
                            mSelectAllCb.setChecked(true);
                        } else {
                            mSelectAllCb.setChecked(false);
                        }
                        // Keyed by the email id, which matches the key dataBackPlay and
                        // selectAll_proceed use in email mode.
                        AddressSelectManager.getInstance().getSelectedUsers().put(emailId, presenter.toUsersBean(presenter.contactItems.get(position)));

                        map.put("mode" , "Y");

                    }
                    refreshAdmAdpter();
                }
            } else {
                // In every mode not handled above, the user id is both the log value and the
                // selectedUsers key.
                map.put("otherYstId" ,item.getUserID());

                if (AddressSelectManager.getInstance().getFixedUsers().containsKey(item.getUserID())) {
                    // 该ID已经被选中，刷新adapter
                    refreshAdmAdpter();
                    return null;
                } else {
                    if (checkedFlags.get(position)) { // unselect
                        checkedFlags.put(position, false);
                        mSelectAllCb.setChecked(false);
                        AddressSelectManager.getInstance().getSelectedUsers().remove(key);

                        map.put("mode" , "N");
                    } else { // select
                        // The limit is checked only before adding, so at the limit a person can
                        // still be removed but not added.
                        if (AddressSelectManager.getInstance().isMaxReached()) {
                            ToastUtil.showToast(MainAddressActivity.this, getString(R.string.adress_limit));
                            refreshAdmAdpter();
                            return null;
                        }
                        checkedFlags.put(position, true);
                        if (mAdmAdapter.isAllSelected()) {
                            mSelectAllCb.setChecked(true);
                        } else {
                            mSelectAllCb.setChecked(false);
                        }
                        AddressSelectManager.getInstance().getSelectedUsers().put(key, presenter.toUsersBean(presenter.contactItems.get(position)));
                        map.put("mode" , "Y");
                    }
                    refreshAdmAdpter();
                }
            }

        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickItemOfCkCouldSee_1 = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "clickItemOfCkCouldSee", MainAddressActivity.class,
            new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


    /**
     * Handler
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message codes: 2 means search results arrived and -2 means the search failed. -1 and
            // 1 only close the progress dialog, 3 means the org list is ready, and 190906 carries
            // the vacation map. Any other code is ignored.
            switch (msg.what) {
                case 2://获取到了联系人列表
                    mSearchLoadingLl.setVisibility(View.GONE);
                    if (mSearchAdapter != null) {
                        // The current trimmed keyword is handed over together with the shared
                        // users list.
                        mSearchAdapter.setUsers(addressSearchActivityP.users, key);
                    }
                    // Zero rows shows the no-result text. Otherwise the text is cleared and the
                    // search presenter's refreshStatus is called.
                    if (mSearchAdapter.getCount() == 0) {// 服务端返回为0
                        mEmptyView.setText(getString(R.string.search_no_result));
                    } else {
                        mEmptyView.setText("");//清空原有提示
                        addressSearchActivityP.refreshStatus();//更新
                    }
                    break;
                case -2:// 失败
                    mSearchLoadingLl.setVisibility(View.GONE);
                    mEmptyView.setText("");
                    // On failure the shared users list is emptied and handed back, so the search
                    // list shows no stale rows and no message.
                    addressSearchActivityP.users.clear();
                    if (mSearchAdapter != null) {
                        mSearchAdapter.setUsers(addressSearchActivityP.users, key);
                    }
                    break;
                case -1:
                    dismissLoadProgress();
                    break;
                case 3:
                    dismissLoadProgress();
                    // After the org arrives, dataBackPlay rebinds the adapter to the rebuilt
                    // contactItems and redraws marks before sendList runs.
                    dataBackPlay();
                    presenter.sendList();
                    break;
                case 1:
                    dismissLoadProgress();
                    break;
                case 190906: //获取到休假信息
                    // msg.obj must be a HashMap from String to VacationInfoBean, or this cast
                    // fails with a ClassCastException. The map goes to both adapters.
                    HashMap<String, VacationInfoBean> obj = (HashMap<String, VacationInfoBean>) msg.obj;
                    if (mAdmAdapter != null) {
                        mAdmAdapter.putVacationInfos(obj);
                    }
                    if (mSearchAdapter != null) {
                        mSearchAdapter.setVacationInfo(obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The trimmed keyword of the latest search request. It is "" until the first search, and
     * handler cases 2 and -2 pass it to the search adapter.
     */
    private String key = "";
    /**
     * Holds the raw, untrimmed text of the latest non-empty keyword. It is logged and cleared when
     * the box is emptied.
     */
    private String lastKeyWords = ""; //上一次的搜索关键字

    /**
     * Field initializers run in source order. handler is declared above these two presenters, so
     * they receive the real handler instead of null.
     */
    private ContactListBuilder presenter = new ContactListBuilder(handler); //有条件限制的列表
    private UserSearchPresenter addressSearchActivityP = new UserSearchPresenter(handler); // 通讯录搜索的p层

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws marks from the manager whenever the screen comes back to the front, so they
        // follow whatever the manager holds at that moment.
        dataBackPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with startAddressBook in doOnCreate.
        LongClickIntoEditClosure.finishAddressBook();
    }

    /**
     * 检索后这里要恢复
     */
    private void dataBackPlay() {
        // mAdmAdapter is null until initView has run, so the method does nothing before that.
        if (mAdmAdapter != null) {
            // Rebinding to presenter.contactItems replaces any list the adapter held, including
            // after the org reload in handler case 3.
            mAdmAdapter.setData(presenter.contactItems, presenter.headerItems.size());
            // send_card keeps no marks, so it returns before refreshAdmAdpter.
            if(AddressSelectManager.getInstance().isMode("send_card")) {
                //不需要选中处理
                return;
            } else if(AddressSelectManager.getInstance().isMode("hail_fwd")) {
                // hail_fwd without single-select forwards on each tap, so there are no marks to
                // restore.
                if (!AddressSelectManager.getInstance().isSingleSelect()){
                    return;
                }
                SparseBooleanArray enabledFalgs = mAdmAdapter.getEnabledFlags();
                SparseBooleanArray checkedFlags = mAdmAdapter.getCheckedFlags();
                // The index i is both the loop bound and the key, so this expects the enabled
                // flags to hold one entry per row from 0 upward. For example, flags for rows 0, 1
                // and 2 give size 3 and visit exactly those rows.
                for (int i = 0; i < enabledFalgs.size(); i++) {
                    if (enabledFalgs.get(i)) {
                        String id = presenter.contactItems.get(i).getHailOpenID();
                        // A row is checked when the manager's session map has an entry for its
                        // hail openId, and unchecked otherwise.
                        if (AddressSelectManager.getInstance().getSessionMap().get(id) != null) {
                            checkedFlags.put(i, true);
                        } else {
                            checkedFlags.put(i, false);
                        }
                    }
                }
            } else{//可多选模式
                SparseBooleanArray enabledFalgs = mAdmAdapter.getEnabledFlags();
                SparseBooleanArray checkedFlags = mAdmAdapter.getCheckedFlags();
                for (int i = 0; i < enabledFalgs.size(); i++) {
                    if (enabledFalgs.get(i)) {//enable状态
                        AddressDataBean dataBean = presenter.contactItems.get(i);
                        // The key follows the mode: the row id by default, the email id in email
                        // mode, the hail openId in hail mode. Fixed users also show as checked.
                        String id = dataBean.getId();//默认是Id
                        if (AddressSelectManager.getInstance().isMode("email")) {
                            id = dataBean.getEmailID();
                        } else if (AddressSelectManager.getInstance().isMode("hail")) {
                            id = dataBean.getHailOpenID();
                        }
                        if (AddressSelectManager.getInstance().getSelectedUsers().containsKey(id) || (AddressSelectManager.getInstance().getFixedUsers().containsKey(id))) {
                            checkedFlags.put(i, true);
                        } else {
                            checkedFlags.put(i, false);
                        }
                    }
                }

                // The select-all box is recomputed from the restored flags so it matches what the
                // list now shows.
                if (mAdmAdapter.isAllSelected()) {
                    mSelectAllCb.setChecked(true);
                } else {
                    mSelectAllCb.setChecked(false);
                }
            }

            refreshAdmAdpter();
        }
    }

    /**
     * 完成选择
     */
    @AppEventLog(value = "FinishSelect" , useViewExtInfo = true )
    private void finishSelect(){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_finishSelect, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addressbook.MainFinishSelectClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("finishSelect").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void finishSelect_aroundBody22(MainAddressActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.finishSelect_proceed();
    }

    private void finishSelect_proceed() {
        // hail_fwd with single-select and every ordinary mode confirm through the manager.
        // hail_fwd otherwise, and send_card, cancel, since each tap in those modes already
        // forwarded or sent the card.
        if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
            if (AddressSelectManager.getInstance().isSingleSelect()) {
                AddressSelectManager.getInstance().confirmSelect();
            } else {
                AddressSelectManager.getInstance().cancelSelect();
            }
        } else if (AddressSelectManager.getInstance().isMode("send_card")) {
            AddressSelectManager.getInstance().cancelSelect();
        } else { // 正常选择返回已选Intent
            AddressSelectManager.getInstance().confirmSelect();
        }
        // The finish transition is set after the manager call in both branches.
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_finishSelect = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "finishSelect", MainAddressActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);



    /**
     * 取消选择
     */
    @AppEventLog(value = "CancelSelect" , useViewExtInfo = true )
    private void cancelSelect(){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cancelSelect, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addressbook.MainCancelSelectClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("cancelSelect").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void cancelSelect_aroundBody24(MainAddressActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.cancelSelect_proceed();
    }

    private void cancelSelect_proceed() {
            // Same manager call as onBackPressed, but with the event log and the finish
            // transition.
            AddressSelectManager.getInstance().cancelSelect();
            overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cancelSelect = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "cancelSelect", MainAddressActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 查看已选
     */
    @AppEventLog("ViewSelected")
    private void viewSelected(){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewSelected, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addressbook.MainViewSelectedClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("viewSelected").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void viewSelected_aroundBody26(MainAddressActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.viewSelected_proceed();
    }

    private void viewSelected_proceed() {
        // Opens the selected-items page. On return, onResume redraws marks from the manager.
        startActivity(new Intent(this, LookSelectAddressActivity.class));
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewSelected = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "viewSelected", MainAddressActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @Override
    public void onClick(View view) {
        {
            final int clickedId = view.getId();
            // The four ids are the buttons that this activity registered as listener in
            // initNavigationBar and initView. Other ids are ignored.
            if (clickedId == R.id.bt_operate) { // 查看已选
                viewSelected();
            } else if (clickedId == R.id.bt_select_all) { // 全选 or 全消
                selectAll();
            } else if (clickedId == R.id.iv_sub_nb_left) { // 取消
                cancelSelect();
            } else if (clickedId == R.id.tv_sub_nb_right) { // 完成选择
                finishSelect();
            } else {
            }
        }

    }


    /**
     * 全选
     */
    @AppEventLog("SelectAll")
    private Map<String,String> selectAll(){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectAll, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addressbook.MainSelectAllClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MainAddressActivity.class.getDeclaredMethod("selectAll").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MainAddressActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String,String> selectAll_aroundBody28(MainAddressActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.selectAll_proceed();
    }

    private Map<String,String> selectAll_proceed() {

        // When the box is checked, every enabled, checked, non-fixed row is deselected, so fixed
        // rows stay checked. When it is unchecked, every enabled row that is not yet checked is
        // added.
        SparseBooleanArray enableFlags = mAdmAdapter.getEnabledFlags();
        SparseBooleanArray checkedFlags = mAdmAdapter.getCheckedFlags();
        if (mSelectAllCb.isChecked()) { // 删除全部以前选中
            for (int i = 0; i < enableFlags.size(); i++) {
                if (enableFlags.get(i)) {
                    if (checkedFlags.get(i)) {
                        UsersBean usersBean = presenter.toUsersBean(presenter.contactItems.get(i));
                        // The key follows the mode: the user id by default, the hail openId in
                        // hail mode, the email id in email mode.
                        String flagId = usersBean.getUserID();
                        if (AddressSelectManager.getInstance().isMode("hail")) { // 招呼
                            flagId = usersBean.getHailOpenID();
                        } else if (AddressSelectManager.getInstance().isMode("email")) { // 邮箱
                            flagId = usersBean.getEmailID();
                        }
                        if (!AddressSelectManager.getInstance().getFixedUsers().containsKey(flagId)) {
                            AddressSelectManager.getInstance().getSelectedUsers().remove(flagId);
                            checkedFlags.put(i, false);
                        }
                    }
                }
            }
        } else { // 选中全部
            for (int i = 0; i < enableFlags.size(); i++) {
                // Rows that are already checked are skipped, so existing entries are never put
                // twice.
                if (enableFlags.get(i) && !checkedFlags.get(i)) {
                    UsersBean usersBean = presenter.toUsersBean(presenter.contactItems.get(i));
                    // 默认用Id判断，替换
                    String flagId = usersBean.getUserID();
                    if (AddressSelectManager.getInstance().isMode("hail")) { // 招呼选人
                        flagId = usersBean.getHailOpenID();
                    } else if (AddressSelectManager.getInstance().isMode("email")) { // email
                        flagId = usersBean.getEmailID();
                    }

                    // Each row without the id its mode needs gets its own toast and is skipped,
                    // while the loop goes on to the next row.
                    if (AddressSelectManager.getInstance().isMode("hail") && TextUtils.isEmpty(usersBean.getHailOpenID())) { // 招呼没有openId也不允许
                        ToastUtil.showToast(MainAddressActivity.this,
                                getString(R.string.no_hail_id, usersBean.getUserName() + "/" + usersBean.getSapID()));
                    } else if (AddressSelectManager.getInstance().isMode("email") && TextUtils.isEmpty(
                            usersBean.getEmailID())) { // email没有邮箱id也不允许
                        ToastUtil.showToast(MainAddressActivity.this,
                                getString(R.string.no_email_id, usersBean.getUserName() + "/" + usersBean.getSapID()));
                    } else {
                        // At the limit, one toast is shown and the loop stops. For example, with
                        // three open rows and room for one: the first row is added, the second
                        // triggers the toast and the break, and the third is left untouched.
                        if (AddressSelectManager.getInstance().isMaxReached()) {
                            ToastUtil.showToast(MainAddressActivity.this, getString(R.string.adress_limit));
                            break;
                        }
                        checkedFlags.put(i, true);
                        AddressSelectManager.getInstance().getSelectedUsers().put(flagId, usersBean);
                    }
                }
            }

        }
        Map<String, String> map = new HashMap<String, String>();
        // Read before the box is updated: a checked box means this call cleared the list, logged
        // as "N", and an unchecked box means it filled it, logged as "Y".
        map.put("mode" , mSelectAllCb.isChecked() ? "N" : "Y");

        // The box then follows the adapter, so a fill that stopped at the limit leaves it
        // unchecked.
        if (mAdmAdapter.isAllSelected()) {
            mSelectAllCb.setChecked(true);
        } else {
            mSelectAllCb.setChecked(false);
        }
        refreshAdmAdpter();

        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectAll = new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MainAddressActivity.java", MainAddressActivity.class).makeMethodSig(2, "selectAll", MainAddressActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Back goes straight to the manager's cancelSelect,
        // without the event log and transition that the left button adds.
        AddressSelectManager.getInstance().cancelSelect();
    }

    // 监听
    private void setEditListener() {
        mFilterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable edt) {
                mEmptyView.setText(""); // 从有到没有，需要设置值，否则显示的时候不会刷新
                // An empty box logs a SearchAddress event with the last keyword, then resets that
                // keyword and cancels outstanding search requests. It then shows the main list
                // again and redraws marks from the manager.
                if (TextUtils.isEmpty(edt.toString())) { // 没有搜索关键字
                    Map<String, String> extInfo = getLogExtInfo() ;
                    extInfo.put("keywords" , lastKeyWords);
                    AppLogUtils.getInstance().logEvent(MainAddressActivity.this.getApplicationContext(), "SearchAddress", getLogViewId(),extInfo);

                    lastKeyWords = "";
                    addressSearchActivityP.cancelRequests();
                    mSearchLl.setVisibility(View.GONE);
                    mAdmLv.setVisibility(View.VISIBLE);
                    dataBackPlay();
                    // This repeats the mode list from initView, but it ignores whether
                    // indexLetters was empty there.
                    if(AddressSelectManager.getInstance().isMode("hail") || AddressSelectManager.getInstance().isMode("iptel") || AddressSelectManager.getInstance().isMode("hail_fwd") || AddressSelectManager.getInstance().isMode("send_card") || AddressSelectManager.getInstance().isMode("email")) {
                        mAdmSb.setVisibility(View.VISIBLE); //显示ADM右边的索引
                    } else {
                        mAdmSb.setVisibility(View.GONE);
                    }
                    // Select-all comes back for hail, iptel and email without the recommendItems
                    // check that initView makes.
                    if (AddressSelectManager.getInstance().isMode("hail") ||
                            AddressSelectManager.getInstance().isMode("iptel") ||
                            AddressSelectManager.getInstance().isMode("email")) {
                        mSelectAllLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Each non-empty change starts a search right away, and the IME search action
                    // below starts one as well.
                    lastKeyWords = edt.toString();
                    mAdmSb.setVisibility(View.GONE);
                    if (AddressSelectManager.getInstance().isMode("hail") ||
                            AddressSelectManager.getInstance().isMode("iptel") ||
                            AddressSelectManager.getInstance().isMode("email")) {
                        // Select-all is hidden while searching because it acts only on the main
                        // list's flags.
                        mSelectAllLl.setVisibility(View.GONE);
                    }
                    // 显示搜索视图
                    mSearchLl.setVisibility(View.VISIBLE);
                    mAdmLv.setVisibility(View.GONE);
                    mResultFL.setVisibility(View.VISIBLE);
                    requestContactSearch();
                }

            }
        });
        mFilterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestContactSearch();
                }
                // Returning false lets the default editor-action handling go ahead after the
                // search.
                return false;
            }
        });
    }

    /**
     * 单独的请求方法
     */
    private void requestContactSearch() {
        // The keyword is trimmed, so text of only spaces counts as empty. For example, typing one
        // space switches to the search view and then shows the search hint toast.
        key = mFilterEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            // Without a network no request is sent and the loading view stays hidden.
            if (NetworkUtils2.checkNetworkAvailable(this)) {
                searchRemote(key);
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.search_criteria_hint));
        }
    }

    private void searchRemote(String key) {
        // The loading view stays up until handler case 2 or -2 hides it.
        mSearchLoadingLl.setVisibility(View.VISIBLE);
        addressSearchActivityP.searchUsers(key);
    }

    @Override
    public String getLogViewId() {
        // Modes not in this chain leave the view id null, and that null goes to the event log.
        String viewId = null;
        if (AddressSelectManager.getInstance().isMode("user")) {
            viewId = "UserSelectorMainList";
        } else if (AddressSelectManager.getInstance().isMode("dept")) {
            viewId = "DeptSelectorMainList";
        } else if (AddressSelectManager.getInstance().isMode("email")) {
            viewId = "EmailSelectorMainList";
        } else if (AddressSelectManager.getInstance().isMode("hail")) {
            viewId = "HailSelectorMainList";
        } else if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
            viewId = "HailFwdSelectorMainList";
        } else if (AddressSelectManager.getInstance().isMode("send_card")) {
            viewId = "SendCardSelectorMainList";
        } else if (AddressSelectManager.getInstance().isMode("iptel")) {
            viewId = "IpTelSelectorMainList";
        }
        return viewId;
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // A new map is built on every call, so callers can add their own keys without affecting
        // each other. Only hail_fwd adds a selectMode entry.
        Map<String, String> extInfo = new HashMap<>();
        if(AddressSelectManager.getInstance().isMode("hail_fwd")) {
            extInfo.put("selectMode" , AddressSelectManager.getInstance().isSingleSelect() ? "multiple" : "single");
        }
        return extInfo;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
