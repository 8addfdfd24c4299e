/*
 * Lists the organisation path nodes held by OrgPathLoader and lets the user open any of them in
 * DirectOrgActivity. initData asks the loader to build the path straight away. If it cannot, a
 * progress dialog shows while loadOrgs runs, and the handler rebuilds the adapter on message 1 or
 * shows a no-superior-organisation text on -1 or -2. Row taps and the close-all icon go through
 * AppEventLogAspect around advice, with closures calling static aroundBody methods that forward to
 * the _proceed bodies. The title pushed in initView is popped by both back paths before finish.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.meldenix.amoffice.model.bean.SupArgDataBean;
import com.meldenix.amoffice.presenter.adapter.SupArgAdapter;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;

import app.util2.LongClickIntoEditClosure;
import app.util2.LogInfo;
import app.popup.OrgTopPopWindow;
import app.contacts.presenter.OrgPathLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the chain of superior organisations, and tapping one opens DirectOrgActivity for it. Each
 * such screen registers its title in LongClickIntoEditClosure, so the chain can be closed one screen
 * at a time or all together.
 */
public class SuperiorOrgActivity extends BaseActivity implements LogInfo {
    private TextView          emptyView;
    private ListView          supArgLv;
    private SupArgAdapter     adapter;
    private OrgPathLoader superiorOrgActivityPresenter;
    private OrgTopPopWindow   popFactory;
    private PopupWindow       popupWindow = null;
    /**
     * Both failure codes are handled the same way: the progress dialog closes and the empty view
     * shows the no-superior-organisation text.
     */
    private Handler           handler = new Handler() {
                                          @Override
                                          public void handleMessage(Message msg) {
                                              switch (msg.what) {
                                                  case 1:
                                                      // The adapter is rebuilt from the loader's pathNodes
                                                      // before the dialog closes.
                                                      refreshAdapter();
                                                      dismissLoadProgress();
                                                      break;
                                                  case -2:
                                                  case -1:
                                                      dismissLoadProgress();
                                                      emptyView.setText(R.string.not_have_sup_org);
                                                      supArgLv.setEmptyView(emptyView);
                                                      break;
                                              }
                                          }
                                      };

    public SuperiorOrgActivity() {
        // handler is assigned by its field initializer before this body runs, so the loader never
        // receives null.
        superiorOrgActivityPresenter = new OrgPathLoader(handler);
    }

    @Override
    protected void doOnCreate() {
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still showing, for example when the screen is left before
        // loadOrgs has answered.
        dismissLoadProgress();
    }

    private void initView() {
        // Phones are locked to portrait; tablets keep the orientation they are in.
        if (!AppUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_direct_arg);
        supArgLv = (ListView) findViewById(R.id.contacts_lv);
        emptyView = (TextView) findViewById(R.id.empty);
        TextView tvCenter;
        ImageView ivLeft;
        ImageView ivRight;
        ivLeft = (ImageView) findViewById(R.id.iv_sub_nb_left);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.selector_back_icon);

        ivRight = (ImageView) findViewById(R.id.iv_sub_nb_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.selector_close_all);

        // The title from the "text" extra is pushed together with this activity, so the chain can
        // later pop or finish it.
        String centerTitle = getIntent().getStringExtra("text");
        LongClickIntoEditClosure.pushAddressList(centerTitle, this);
        tvCenter = (TextView) findViewById(R.id.tv_sub_nb_center);
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText(centerTitle);

        final LinearLayout centerLayout = (LinearLayout) findViewById(R.id.center_llayout);
        final LinearLayout sub_navigation_bar = (LinearLayout) findViewById(R.id.sub_navigation_bar);
        // 单击导航栏右按钮
        ivRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The right icon closes every registered screen at once.
                quickExit();
            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Popping before finish keeps the registry in step with the screens that are still
                // open.
                LongClickIntoEditClosure.popAddressList();
                finish();
                overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
            }
        });
        ImageView centerRightImage = (ImageView) findViewById(R.id.sub_center_right_view);
        // These are the registered titles; when there is at least one, tapping the centre of the
        // bar shows the popup built below.
        List<String> list = LongClickIntoEditClosure.getAddressListTitles();
        if (null != list && list.size() > 0) {
            centerRightImage.setVisibility(View.VISIBLE);
            centerLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // popFactory is read when the tap happens, by which time it has been created
                    // further down.
                    popFactory.showPopup();
                }
            });
        }
        // Created once, with a null PopupWindow and the title list, which may be null or empty.
        if (null == popFactory) {
            popFactory = new OrgTopPopWindow(popupWindow, this, sub_navigation_bar, list, 2);
        }
        setOnItemClick();

    }

    /**
     * Runs quickExit_proceed inside AppEventLogAspect's around advice, with a closure holding this
     * and the join point, and with this method's AppEventLog annotation read by reflection to name
     * the event "QuickExit"; any Throwable is rethrown undeclared.
     */
    @AppEventLog(value = "QuickExit")
    private void quickExit() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_quickExit, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.addresslist.SuperiorOrgQuickExitClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SuperiorOrgActivity.class.getDeclaredMethod("quickExit").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SuperiorOrgActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry point used by the closure; it forwards to the instance body.
     */
    static final void quickExit_aroundBody0(SuperiorOrgActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.quickExit_proceed();
    }

    private void quickExit_proceed() {
        // Only the registry is asked to finish the chain; this method neither pops nor calls
        // finish itself.
        LongClickIntoEditClosure.finishAddressList();
    }

    /**
     * Static signature of the private, no-argument, void quickExit, used for each join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_quickExit = new org.aspectj.runtime.reflect.Factory("SuperiorOrgActivity.java", SuperiorOrgActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SuperiorOrgActivity.java", SuperiorOrgActivity.class).makeMethodSig(2, "quickExit", SuperiorOrgActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /***
     * 加载上级机构的数据，刷新adapter
     */
    private void initData() {
        // When buildPaths returns true the list is shown at once; when it returns false, a
        // progress dialog stays up while loadOrgs runs, and the handler completes the work when
        // the reply arrives.
        if (!superiorOrgActivityPresenter.buildPaths()) {
            showLoadProgress();
            superiorOrgActivityPresenter.loadOrgs();
        } else {
            refreshAdapter();
        }
    }

    /**
     * 刷新adapter数据
     */
    private void refreshAdapter() {
        // A new adapter is made over the loader's pathNodes list each time, instead of updating
        // the old one.
        adapter = new SupArgAdapter(this, superiorOrgActivityPresenter.pathNodes);
        supArgLv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * 列表项绑定事件（点击上级机构，显示该机构的下级机构和成员）
     */
    private void setOnItemClick() {
        supArgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                viewDirectOrgAndUser(position);
            }
        });
    }

    /**
     * Wraps viewDirectOrgAndUser_proceed in the aspect's around advice the same way quickExit
     * does, adding the boxed position to the closure state; the map the body returns is the
     * aspect's extra info and this method's result.
     */
    @AppEventLog(value = "ViewDirectOrgAndUser")
    private Map<String, String> viewDirectOrgAndUser(int position) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewDirectOrgAndUser_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.SuperiorOrgViewDirectOrgAndUserClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    SuperiorOrgActivity.class.getDeclaredMethod("viewDirectOrgAndUser", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SuperiorOrgActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> viewDirectOrgAndUser_aroundBody2(SuperiorOrgActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.viewDirectOrgAndUser_proceed(position);
    }

    private Map<String, String> viewDirectOrgAndUser_proceed(int position) {
        // position comes from a row of the adapter built over this same pathNodes list, so it
        // indexes a loaded node.
        SupArgDataBean pathBean = superiorOrgActivityPresenter.pathNodes.get(position);
        Intent intent = new Intent(this, DirectOrgActivity.class);
        Bundle bundle = new Bundle();
        OrgBean orgBean = new OrgBean();
        // The node's path ID becomes the organisation ID of the screen being opened, and its own
        // path ID and path name are set to empty strings.
        orgBean.setOrgid(pathBean.getPathId());
        orgBean.setGroupName(pathBean.getOrgName());
        orgBean.setPathId("");
        orgBean.setPathName("");
        bundle.putSerializable("org_bean", orgBean);
        intent.putExtras(bundle);
        // fromView is "MySuperOrgList", taken from getLogViewId.
        intent.putExtra("fromView", getLogViewId());
        startActivity(intent);
        overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);

        Map<String, String> res = new HashMap<String, String>();
        // The opened organisation's ID is returned for the event log under orgId.
        res.put("orgId", orgBean.getOrgid());
        return res;
    }

    /**
     * Static signature of the private viewDirectOrgAndUser(int), which returns a Map.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewDirectOrgAndUser_1 = new org.aspectj.runtime.reflect.Factory("SuperiorOrgActivity.java", SuperiorOrgActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SuperiorOrgActivity.java", SuperiorOrgActivity.class).makeMethodSig(2, "viewDirectOrgAndUser", SuperiorOrgActivity.class,
            new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


    /**
     * 当点击Back键时
     */
    @Override
    public void onBackPressed() {
        // Same steps as the left arrow: pop the title, finish, and play the slide-back animation,
        // instead of calling super.
        LongClickIntoEditClosure.popAddressList();
        finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    @Override
    public String getLogViewId() {
        // Serves as the fromView extra for the screens this one opens and as this screen's log ID.
        return "MySuperOrgList";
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
