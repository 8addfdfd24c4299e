/*
 * Shows the sub-organizations and members of one organization as a list, and lets the user drill
 * into a child organization or open a person's detail screen. doOnCreate copies the launch extras
 * into the shared OrgMemberLoader, records the org id and flag in shared preferences, and pushes
 * the group name onto the LongClickIntoEditClosure address-list stack. It then builds the views
 * and loads data: cached items are shown at once when present, and a remote fetch is always
 * started. The loader is built with this activity's handler, whose messages rebuild the list, show
 * an error text or attach vacation data. Item clicks and the close button pass through
 * AppEventLogAspect, which receives the annotation and, for item clicks, the map each body
 * returns.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;
import com.meldenix.amoffice.presenter.adapter.DirectOrgAdapter;
import com.meldenix.amoffice.ui.activity.PersonDetailActivity;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import app.util2.LongClickIntoEditClosure;
import app.util2.LogInfo;
import app.popup.OrgTopPopWindow;
import app.contacts.presenter.OrgMemberLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements LogInfo through getLogViewId and getLogExtInfo, which give the view id and the
 * org-related extra values for event logging.
 */
public class DirectOrgActivity extends BaseActivity implements View.OnClickListener, LogInfo {
    // 添加统计叶面信息
    private String fromView;
    /**
     * Holds this activity; it is the Context for the adapter and for outgoing intents.
     */
    private Context ctx;
    /**
     * Stays null until the first refreshAdapter call and is replaced by a new instance on every
     * later call.
     */
    private DirectOrgAdapter adapter;

    private ListView directOrgLV;
    private TextView emptyView;

    /**
     * Never assigned in this class; it is handed as-is to OrgTopPopWindow.
     */
    private PopupWindow popupWindow = null;
    /**
     * Runs on the thread that creates the activity and receives the loader's results: what 1 means
     * items are ready, and -1 carries an error String in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissLoadProgress();
                    // Rebuilds the adapter from the loader's current items, so a later fetch
                    // replaces what the cached load showed.
                    refreshAdapter();
                    break;
                case -1:
                    dismissLoadProgress();
                    // obj must be a String here, or the cast throws.
                    emptyView.setText((String) msg.obj);
                    // Setting the empty view only on error means an empty but successful load
                    // shows no message.
                    directOrgLV.setEmptyView(emptyView);
                    break;
                //获取假期数据
                case 190906:
                    // The cast is unchecked, so obj must really be a HashMap of String to
                    // VacationInfoBean.
                    @SuppressWarnings("unchecked")
                    HashMap<String, VacationInfoBean> vacationinfoMap = (HashMap<String, VacationInfoBean>) msg.obj;
                    // Vacation data that arrives before the first adapter exists is dropped.
                    if (adapter != null) {
                        adapter.addVacationInfos(vacationinfoMap);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Field initializers run top to bottom, so handler is already built when it is passed here;
     * moving this line above handler would pass null.
     */
    private OrgMemberLoader directOrgActivityPresenter = new OrgMemberLoader(handler);

    @Override
    protected void doOnCreate() {
        ctx = this;

        // The launch intent must carry extras with an OrgBean under "org_bean", or the next lines
        // fail; "is_direct_user" reads as false when absent.
        Bundle bundleData = getIntent().getExtras();
        directOrgActivityPresenter.onlyUsers = bundleData.getBoolean("is_direct_user");
        directOrgActivityPresenter.currentOrg = (OrgBean) bundleData.getSerializable("org_bean");
        // Each push here is matched by popAddressList on back or on the left button.
        LongClickIntoEditClosure.pushAddressList(directOrgActivityPresenter.currentOrg.getGroupName(), this);
        directOrgActivityPresenter.orgId = directOrgActivityPresenter.currentOrg.getOrgid();
        fromView = bundleData.getString("fromView");
        SharedPrefUtils.putSharedPreference(this, "orgId", directOrgActivityPresenter.currentOrg.getOrgid());
        SharedPrefUtils.putSharedPreference(this, "isDirectOrg", Boolean.valueOf(directOrgActivityPresenter.onlyUsers));
        // initView must come first because initData may call refreshAdapter, which uses
        // directOrgLV.
        initView();
        initData();
    }


    private void initView() {
        // Phones are locked to portrait; tablets keep their orientation.
        if (!AppUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.act_direct_arg);

        directOrgLV = (ListView) findViewById(R.id.contacts_lv);
        emptyView = (TextView) findViewById(R.id.empty);

        ImageView ivLeft = (ImageView) findViewById(R.id.iv_sub_nb_left);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.selector_back_icon);
        ivLeft.setOnClickListener(this);

        ImageView ivRight = (ImageView) findViewById(R.id.iv_sub_nb_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.selector_close_all);
        ivRight.setOnClickListener(this);

        TextView tvLeft;
        tvLeft = (TextView) findViewById(R.id.tv_sub_nb_center);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(directOrgActivityPresenter.currentOrg.getGroupName());

        LinearLayout center_llayout = (LinearLayout) findViewById(R.id.center_llayout);

        LinearLayout mNBSubNavigationBar = (LinearLayout) findViewById(R.id.sub_navigation_bar);

        // Must run after directOrgLV is looked up above.
        setOnItemListener();

        ImageView iv = (ImageView) findViewById(R.id.sub_center_right_view);
        List<String> addressListTitles = LongClickIntoEditClosure.getAddressListTitles();
        // The title dropdown icon and its click handler are enabled only when the address-list
        // stack has titles.
        if (addressListTitles != null && addressListTitles.size() > 0) {
            iv.setVisibility(View.VISIBLE);
            center_llayout.setOnClickListener(this);
        }
        // The popup callback is created only once per loader and is used by onClick when the
        // center area is tapped.
        if (directOrgActivityPresenter.callback == null) {
            directOrgActivityPresenter.callback = new OrgTopPopWindow(popupWindow, this, mNBSubNavigationBar, addressListTitles, 2);
        }
    }


    private void initData() {

        // Guarantees a non-null list before loadItems fills it from any stored data.
        if (directOrgActivityPresenter.items == null)
            directOrgActivityPresenter.items = new ArrayList<>();
        directOrgActivityPresenter.loadItems(); //尝试加载数据

        // With cached items the list appears at once; otherwise a progress indicator waits for
        // handler message 1 or -1.
        if (directOrgActivityPresenter.items !=null && directOrgActivityPresenter.items.size() > 0) {
            refreshAdapter();
            directOrgActivityPresenter.showItems(); //显示数据
        } else {
            showLoadProgress();
        }
        // Runs in every case, so cached data is always followed by a refresh through the handler.
        directOrgActivityPresenter.fetchRemoteItems(); //后台加载最新数据
    }

    private void refreshAdapter() {
        // A fresh adapter is bound over the loader's item list each time, and the old one is
        // discarded.
        adapter = new DirectOrgAdapter(ctx, directOrgActivityPresenter.orgId, directOrgActivityPresenter.items);
        directOrgLV.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        directOrgActivityPresenter.showItems(); //显示请求到的数据
    }

    private void setOnItemListener() {
        directOrgLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only OrgBean and UsersBean items react; any other item type is ignored.
                Object object = adapter.getItem(position);
                if (object instanceof OrgBean) {
                    viewDirectOrgAndUser(object);
                } else if (object instanceof UsersBean) {
                    viewContactDetail(object, position);
                }
            }
        });
    }

    /**
     * Wraps the real body: it builds a join point, hands a closure plus this method's AppEventLog
     * annotation (read by reflection) to AppEventLogAspect.aroundEventCallWithExtInfo, and returns
     * what the aspect returns. Any Throwable, checked or not, is rethrown unchanged through
     * ajc$sneaky.
     */
    @AppEventLog("ViewContactDetail")
    private Map<String, String> viewContactDetail(Object dto, int position) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewContactDetail_2, this, this, dto, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.ViewContactDetailClosure(new Object[]{this, dto, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    DirectOrgActivity.class.getDeclaredMethod("viewContactDetail", Object.class, int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DirectOrgActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static forwarder to the real body, taking the instance as its first argument.
     */
    static final Map<String, String> viewContactDetail_aroundBody0(DirectOrgActivity _self, Object dto, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.viewContactDetail_proceed(dto, position);
    }

    /**
     * Opens PersonDetailActivity for the clicked user and returns a map whose "otherYstId" is that
     * user's id, for the event log.
     */
    private Map<String, String> viewContactDetail_proceed(Object dto, int position) {
        UsersBean user = (UsersBean) dto;
        Intent intent = new Intent(ctx, PersonDetailActivity.class);
        intent.putExtra("fromView", getLogViewId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("userdetail", user);
        // Vacation info is added only when the adapter holds an entry for this position.
        VacationInfoBean vacationInfo = adapter.getVacationInfo(position);
        if (vacationInfo != null) {
            bundle.putSerializable("uservastatus", vacationInfo);
        }
        bundle.putBoolean("isFromOrg", true);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);

        Map<String, String> map = new HashMap<>();
        map.put("otherYstId", user.getUserID());
        return map;
    }

    /**
     * Describes the wrapped method's signature for the join point; modifier 2 is Java's private
     * flag.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewContactDetail_2 = new org.aspectj.runtime.reflect.Factory("DirectOrgActivity.java", DirectOrgActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DirectOrgActivity.java", DirectOrgActivity.class).makeMethodSig(2, "viewContactDetail", DirectOrgActivity.class,
            new Class[]{Object.class, int.class}, new String[]{"dto", "position"}, new Class[0], Map.class), 0);


    /**
     * Same wrapping pattern as viewContactDetail, around the child-organization handler.
     */
    @AppEventLog("ViewDirectOrgAndUser")
    private Map<String, String> viewDirectOrgAndUser(Object dto) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewDirectOrgAndUser_1, this, this, dto);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.ViewDirectOrgAndUserClosure(new Object[]{this, dto, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DirectOrgActivity.class.getDeclaredMethod("viewDirectOrgAndUser", Object.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DirectOrgActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> viewDirectOrgAndUser_aroundBody2(DirectOrgActivity _self, Object dto, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.viewDirectOrgAndUser_proceed(dto);
    }

    /**
     * Opens another instance of this activity for the clicked organization. If its id equals the
     * current orgId (for example both "A"), the new screen gets is_direct_user true and the log
     * says "Y"; for a different id such as "B", the flag is left out, so it reads as false, and
     * the log says "N".
     */
    private Map<String, String> viewDirectOrgAndUser_proceed(Object dto) {
        OrgBean org = (OrgBean) dto;
        Intent intent = new Intent(ctx, DirectOrgActivity.class);
        // 在日志统计中添加view标记
        intent.putExtra("fromView", getLogViewId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("org_bean", org);
        // getOrgid on the clicked org must not be null, or equals throws.
        if (org.getOrgid().equals(directOrgActivityPresenter.orgId)) {
            bundle.putBoolean("is_direct_user", true);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);

        Map<String, String> map = new HashMap<>();
        map.put("orgId", org.getOrgid());
        map.put("isDirectUser", org.getOrgid().equals(directOrgActivityPresenter.orgId)?"Y":"N");
        return map;
    }

    /**
     * Signature description for the viewDirectOrgAndUser join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewDirectOrgAndUser_1 = new org.aspectj.runtime.reflect.Factory("DirectOrgActivity.java", DirectOrgActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DirectOrgActivity.java", DirectOrgActivity.class).makeMethodSig(2, "viewDirectOrgAndUser", DirectOrgActivity.class,
            new Class[]{Object.class}, new String[]{"dto"}, new Class[0], Map.class), 0);


    @Override
    public void onBackPressed() {
        // Pops the entry pushed in doOnCreate before finishing, keeping the stack in step with
        // open screens.
        LongClickIntoEditClosure.popAddressList();
        finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }


    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            if (viewId == R.id.center_llayout) {
                // callback is always set by initView, and this branch is reachable only when the
                // center click listener was registered.
                directOrgActivityPresenter.callback.showPopup();
            } else if (viewId == R.id.iv_sub_nb_left) {
                LongClickIntoEditClosure.popAddressList();
                finish();
                overridePendingTransition(R.anim.finish_left_in,
                        R.anim.finish_right_out);
            //退出
            } else if (viewId == R.id.iv_sub_nb_right) {
                // The right-side close button.
                quickExit();
            }
        }
    }

    /**
     * Wrapped like the other logged methods, but through aroundEventCall, which takes no
     * extra-info map because this body returns nothing.
     */
    @AppEventLog("QuickExit")
    private void quickExit() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_quickExit, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addresslist.QuickExitClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DirectOrgActivity.class.getDeclaredMethod("quickExit").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DirectOrgActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void quickExit_aroundBody4(DirectOrgActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.quickExit_proceed();
    }

    /**
     * Delegates to LongClickIntoEditClosure.finishAddressList instead of finishing only this
     * screen.
     */
    private void quickExit_proceed() {
        LongClickIntoEditClosure.finishAddressList();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_quickExit = new org.aspectj.runtime.reflect.Factory("DirectOrgActivity.java", DirectOrgActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DirectOrgActivity.java", DirectOrgActivity.class).makeMethodSig(2, "quickExit", DirectOrgActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Also sent as "fromView" in every intent this screen starts, so the next screen logs where it
     * came from.
     */
    @Override
    public String getLogViewId() {
        return "DirectOrgAndUserList";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // Returns an empty map when orgId is empty; otherwise fromView (null if the extra was
        // missing), the Y/N direct-user flag and the org id.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(directOrgActivityPresenter.orgId)) {
            map = new HashMap<>();
            map.put("fromView", fromView);
            map.put("isDirectUser", directOrgActivityPresenter.onlyUsers?"Y":"N");
            map.put("orgId", directOrgActivityPresenter.orgId);
        }
        return map;
    }



    /**
     * T is erased, so the cast does nothing at run time and throw rethrows the original Throwable,
     * even a checked one. The method never returns; callers write "throw ajc$sneaky(t)" only so
     * the compiler accepts the missing return.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
