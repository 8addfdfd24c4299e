package com.meldenix.amoffice.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.FragmentLifecycleCallbacksImpl;
import com.meldenix.amoffice.model.bean.MoVersionResponseDataBean;
import com.meldenix.amoffice.model.bean.MsgCntCache;
import com.meldenix.amoffice.model.bean.MsgCntResultBean;
import com.meldenix.amoffice.model.bean.PushMessageInfoBean;
import com.meldenix.amoffice.ui.fragment.ContactFragment;
import com.meldenix.amoffice.ui.fragment.HomeFragment;
import com.meldenix.amoffice.ui.fragment.SetFragment;
import com.meldenix.amoffice.ui.fragment.TaskFragment;
import com.meldenix.amoffice.ui.service.AsynServiceTime;
import com.meldenix.amoffice.ui.service.GestureLoginService;
import com.meldenix.amoffice.ui.service.MsgCntService;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.ScreenUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.ui.activity.NoteListActivity;
import com.meltara.zh.yst.session.SessionListFragment;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.share.SelectForShareActivity;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.aop.AppEventLogAspect;
import app.data.ApplicationData;
import app.presenter.LoginPresenter;
import app.util2.AppLogUtils;
import app.util2.AppUpdateHelper;
import app.util2.ConfigRepository;
import app.util2.HailStateHelper;
import app.util2.KilledAppReminder;
import app.util2.LogInfo;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;
import callback.MainContract;
import dialog.UserStateDialogs;
import people.com.wifiauth.WiFiAuThActivity;
import people.com.wifiauth.bean.WifiAuthInfo;
import push.notify.NotificationHandler;

/**
 * 主页容器（中文版）：工作台、招呼、通讯录、我 四个页签
 */
public class ContainerActivity extends BaseActivity implements MainContract.View2, LogInfo {

    private final Logger logger = Logger.getLogger(ContainerActivity.class);

    /** 打开“添加我的应用”页的请求码，与首页 Fragment 的 CONFIG_CHANGED 一致 */
    private static final int REQUEST_CONFIG_CHANGED = 100;

    private static final int TAB_HOME = 0;
    private static final int TAB_HAIL = 1;
    private static final int TAB_CONTACT = 2;
    private static final int TAB_ME = 3;

    private final String[] fragmentTagArray = new String[]{"frag_home", "frag_hail", "frag_contact", "frag_setting"};
    private final Fragment[] fragmentArray = new Fragment[fragmentTagArray.length];
    private final ImageView[] tabIcons = new ImageView[fragmentTagArray.length];
    private final TextView[] tabTexts = new TextView[fragmentTagArray.length];

    private FragmentManager fragmentManager;
    private FragmentLifecycleCallbacksImpl fragmentLifecycleCallbacks;
    private View fakeStatusBar;
    private FrameLayout guideLayer;
    private boolean isPullRefresh = false;
    private String mdStartTime;
    private int mCurrentIndex = TAB_HOME;

    private final MainContract.Presenter presenter = new LoginPresenter();

    /**
     * 接收 Presenter 的结果：1 配置获取成功（obj 为 retCode），2 配置获取失败（obj 为失败信息或空），
     * 9 工作台系统列表已变更，10 提示信息，11/12/13 鉴权失败、服务繁忙、网络异常
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onConfigLoaded("1".equals(msg.obj));
                    break;
                case 2:
                    updatePullRefresh(false);
                    if (msg.obj != null) {
                        ToastUtil.showToast(ContainerActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case 9:
                    updateMyApplication();
                    break;
                case 10:
                    if (msg.obj != null) {
                        ToastUtil.showToast(ContainerActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case 11:
                    UserStateDialogs.showRebindDialog(ContainerActivity.this, "", String.valueOf(msg.obj));
                    break;
                case 12:
                    UserStateDialogs.showLogoutDialog(ContainerActivity.this, "", String.valueOf(msg.obj));
                    break;
                case 13:
                    ToastUtil.showToast(ContainerActivity.this, String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    private final SessionCache.UnReadCountChangeListener unReadListener = new SessionCache.UnReadCountChangeListener() {
        @Override
        public void onUnReadCountChange(int sourceType, int unReadCount) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateHailMsgCnt();
                }
            });
        }
    };

    @Override
    protected void doOnCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 状态栏透明，首页头图延伸到状态栏下，其他页签用占位条让出状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        AppUtils.startServiceCompat(this, new Intent(this, AsynServiceTime.class));
        registerIntentFilter();
        MsgCntCache.getInstance().clearMsgCnts();
        MsgCntCache.getInstance().setPushMessageInfo(null);
        presenter.attach(this, handler);
        presenter.setUnReadListener(unReadListener);
        presenter.initSession();
        initViews();
        presenter.resumeLogin();
        openAuthLogin();
        KilledAppReminder.showKilledAppReminder(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mdStartTime = DateUtil.formatServerTimeWithMillis(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.fetchConfig(AppUtils.isVersionChanged(this));
        presenter.checkFileOverdue();
        updateMeRedState();
        updateHailMsgCnt();
    }

    @Override
    protected void onStop() {
        super.onStop();
        String viewCode = getFragmentViewId();
        if (!TextUtils.isEmpty(viewCode) && !TextUtils.isEmpty(mdStartTime)) {
            AppLogUtils.getInstance().logViewDuration(this, viewCode, mdStartTime, getFragmentExtInfo());
            mdStartTime = DateUtil.formatServerTimeWithMillis(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openAuthLogin();
        openThirdShare();
        openSessionDetail();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.applyUserLocale(this);
        LocaleUtils.applyUserLocale(getApplicationContext());
        initViews();
    }

    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current instanceof HomeFragment && ((HomeFragment) current).onBackPressed()) {
            return;
        }
        if (current instanceof ContactFragment && ((ContactFragment) current).onBackPressed()) {
            return;
        }
        //app退回到后台，不结束页面
        if (moveTaskToBack(true)) {
            ApplicationData.getInstance().setGuideShown(true);
            if (!ApplicationData.getInstance().isPushEnabled()) {
                ApplicationData.getInstance().setPushEnabled(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        handler.removeCallbacksAndMessages(null);
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException ex) {
            logger.error("receiver not registered", ex);
        }
        try {
            super.onDestroy();
        } catch (Exception e) {
            Log.e("ContainerOnDestroy", e.getMessage(), e);
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("app_update_action".equals(action)) {
                MoVersionResponseDataBean versionBean = (MoVersionResponseDataBean) intent.getSerializableExtra("app_update_bean");
                if (versionBean != null) {
                    AppUpdateHelper.promptUpdate(ContainerActivity.this, versionBean);
                }
                updateMeRedState();
            } else if ("update_workbench_superscripts_action".equals(action)) {
                refreshUI_MsgCnt();
            } else if ("notification_msg_action".equals(action)) {
                // alerts to show: new ones as they arrive, or the one whose notification was tapped
                for (PushMessageInfoBean alert : (ArrayList<PushMessageInfoBean>) intent.getSerializableExtra("notification_msg_data")) {
                    SessionHelper.showNotificationDialog(ContainerActivity.this, alert);
                }
            }
        }
    };

    private void registerIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app_update_action");
        intentFilter.addAction("update_workbench_superscripts_action");
        intentFilter.addAction("notification_msg_action");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void initViews() {
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.act_container);
        fakeStatusBar = findViewById(R.id.fake_status_bar);
        ViewGroup.LayoutParams lp = fakeStatusBar.getLayoutParams();
        lp.height = ScreenUtils.getStatusBarHeight(this);
        fakeStatusBar.setLayoutParams(lp);
        guideLayer = (FrameLayout) findViewById(R.id.fl_detail_guide);
        guideLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLayer.removeAllViews();
                guideLayer.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.iv_shortcut_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideShortcutEntrance();
            }
        });
        initFragments();
        initTab();
        updateMeRedState();
        refreshUI_MsgCnt();
        updateHailMsgCnt();
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        if (fragmentLifecycleCallbacks == null) {
            fragmentLifecycleCallbacks = new FragmentLifecycleCallbacksImpl();
            fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentTagArray.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTagArray[i]);
            if (fragment == null) {
                fragment = getFragmentInstance(i);
                transaction.add(R.id.layout_act_container, fragment, fragmentTagArray[i]);
            } else {
                transaction.detach(fragment).attach(fragment);
            }
            fragmentArray[i] = fragment;
            if (i == mCurrentIndex) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private Fragment getFragmentInstance(int index) {
        switch (index) {
            case TAB_HOME:
                return new HomeFragment();
            case TAB_HAIL:
                // 招呼未开通时显示提示页
                return HailStateHelper.isHailAccountUnset() ? new TaskFragment() : new SessionListFragment();
            case TAB_CONTACT:
                return new ContactFragment();
            default:
                return new SetFragment();
        }
    }

    private void initTab() {
        int[] tabIds = {R.id.rv_home, R.id.rv_hail, R.id.rv_contact, R.id.rv_setting};
        int[] iconIds = {R.id.iv_sub_tab_home, R.id.iv_sub_tab_hail, R.id.iv_sub_tab_contact, R.id.iv_sub_tab_setting};
        int[] textIds = {R.id.tv_sub_tab_home, R.id.tv_sub_tab_hail, R.id.tv_sub_tab_contact, R.id.tv_sub_tab_setting};
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(v.getId());
            }
        };
        for (int i = 0; i < tabIds.length; i++) {
            tabIcons[i] = (ImageView) findViewById(iconIds[i]);
            tabTexts[i] = (TextView) findViewById(textIds[i]);
            findViewById(tabIds[i]).setOnClickListener(onClickListener);
        }
        setSelected(mCurrentIndex);
    }

    @AppEventLog("SwitchTab")
    private Map<String, String> switchTab(int viewId) {
        JoinPoint joinPoint = Factory.makeJP(switchTabJoinPoint, this, this, Conversions.intObject(viewId));
        try {
            Annotation annotation = ContainerActivity.class.getDeclaredMethod("switchTab", int.class).getAnnotation(AppEventLog.class);
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new ContainerActivitySwitchTabClosure(
                    new Object[]{this, Conversions.intObject(viewId), joinPoint}).linkClosureAndJoinPoint(69648), (AppEventLog) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Map<String, String> switchTab_aroundBody2(ContainerActivity _self, int viewId, JoinPoint joinPoint) {
        String currentTab = _self.getFragmentViewId();
        if (viewId == R.id.rv_home) {
            _self.setSelected(TAB_HOME);
        } else if (viewId == R.id.rv_hail) {
            _self.setSelected(TAB_HAIL);
        } else if (viewId == R.id.rv_contact) {
            _self.setSelected(TAB_CONTACT);
        } else if (viewId == R.id.rv_setting) {
            _self.setSelected(TAB_ME);
        }
        String toTab = _self.getFragmentViewId();
        Map<String, String> extInfo = null;
        if (!currentTab.equals(toTab)) {
            extInfo = new HashMap<>();
            extInfo.put("currentTab", currentTab);
            extInfo.put("toTab", toTab);
        }
        return extInfo;
    }

    /**
     * 快捷入口（语音助手等）页的打开
     */
    @AppEventLog("ShortcutEntrance")
    private void showOrHideShortcutEntrance() {
        JoinPoint joinPoint = Factory.makeJP(shortcutEntranceJoinPoint, this, this);
        try {
            Annotation annotation = ContainerActivity.class.getDeclaredMethod("showOrHideShortcutEntrance").getAnnotation(AppEventLog.class);
            AppEventLogAspect.aspectOf().aroundEventCall(new ContainerActivityShortcutEntranceClosure(
                    new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648), (AppEventLog) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final void showOrHideShortcutEntrance_aroundBody0(ContainerActivity _self, JoinPoint joinPoint) {
        Intent intent = new Intent(_self, ShortcutExtranceActivity.class);
        intent.putExtra("fromView", _self.getFragmentViewId());
        _self.startActivity(intent);
        _self.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 切换到指定页签：0 工作台，1 招呼，2 通讯录，3 我
     */
    public void setSelected(int position) {
        if (position < 0 || position >= fragmentArray.length || tabIcons[0] == null) {
            return;
        }
        for (int i = 0; i < fragmentArray.length; i++) {
            tabIcons[i].setSelected(i == position);
            tabTexts[i].setTextColor(getResources().getColor(i == position ? R.color.choose_text_color : R.color.unchoose_text_color));
        }
        if (position == TAB_HOME && mCurrentIndex != position) {
            //重新从服务器获取配置
            presenter.fetchConfig(false);
        }
        setFragmentSelected(position);
        if (position == TAB_CONTACT) {
            ((ContactFragment) fragmentArray[TAB_CONTACT]).onTabToFragment();
        } else if (position == TAB_ME) {
            ((SetFragment) fragmentArray[TAB_ME]).showFileOverdueAlertDialog();
        }
        if (position != TAB_HOME) {
            setCanEdit(false);
        }
        setOtherFragmentFakeStatusBar();
    }

    private void setFragmentSelected(int position) {
        if (mCurrentIndex != position) {
            String viewId = getFragmentViewId();
            if (!TextUtils.isEmpty(viewId) && !TextUtils.isEmpty(mdStartTime)) {
                AppLogUtils.getInstance().logViewDuration(this, viewId, mdStartTime, getFragmentExtInfo());
                mdStartTime = DateUtil.formatServerTimeWithMillis(this);
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentArray.length; i++) {
            if (i == position) {
                transaction.show(fragmentArray[i]);
            } else {
                transaction.hide(fragmentArray[i]);
            }
        }
        mCurrentIndex = position;
        transaction.commitAllowingStateLoss();
    }

    public Fragment getCurrentFragment() {
        return fragmentArray[mCurrentIndex];
    }

    public String getFragmentViewId() {
        switch (mCurrentIndex) {
            case TAB_HOME:
                return "WorkPlatform";
            case TAB_HAIL:
                return "Hail";
            case TAB_CONTACT:
                return "Contact";
            default:
                return "Me";
        }
    }

    public Map<String, String> getFragmentExtInfo() {
        Map<String, String> extInfo = null;
        if (mCurrentIndex == TAB_ME) {
            extInfo = new HashMap<>();
            extInfo.put("language", "zh");
        }
        return extInfo;
    }

    /**
     * 首页头图延伸到状态栏下，不需要占位条
     */
    public void setHomeFragmentMarginTop() {
        if (mCurrentIndex == TAB_HOME && fakeStatusBar != null) {
            fakeStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * 首页以外的页签用占位条让出状态栏
     */
    public void setOtherFragmentFakeStatusBar() {
        if (fakeStatusBar != null) {
            fakeStatusBar.setVisibility(mCurrentIndex == TAB_HOME ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 工作台编辑模式
     */
    public void setCanEdit(boolean canEdit) {
        Fragment home = fragmentArray[TAB_HOME];
        if (home instanceof HomeFragment && home.getView() != null) {
            ((HomeFragment) home).setCanEdit(canEdit);
        }
    }

    public boolean isPullingDown() {
        return isPullRefresh;
    }

    //下拉刷新
    public void startConfigRefresh() {
        isPullRefresh = true;
        presenter.fetchConfig(false);
        presenter.fetchUserInfo();
    }

    /**
     * 打开“添加我的应用”页，结果回到首页 Fragment
     */
    public void openAppStack() {
        Fragment home = fragmentArray[TAB_HOME];
        home.startActivityForResult(new Intent(this, AddMyApplicationActivity.class), REQUEST_CONFIG_CHANGED);
    }

    /**
     * 应用图标上的未读数：大于 99 显示 99+，没有未读时隐藏
     */
    public void setTextViewText(int count, TextView badgeView, ImageView iconView) {
        if (badgeView == null) {
            return;
        }
        if (count > 0) {
            badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
        if (iconView != null) {
            iconView.setContentDescription(count > 0 ? String.valueOf(count) : null);
        }
    }

    /**
     * 详情模式引导一：在开关位置(x, y)处显示
     */
    public void showDetailGuide1(int x, int y) {
        showGuide(R.drawable.guide_detail_mode_1, x, y);
    }

    /**
     * 详情模式引导二：在纵向位置 y 处显示
     */
    public void showDetailGuide2(int y) {
        showGuide(R.drawable.guide_detail_mode_2, 0, y);
    }

    private void showGuide(int drawableRes, int x, int y) {
        ImageView guide = new ImageView(this);
        guide.setImageResource(drawableRes);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        guideLayer.addView(guide, lp);
        guideLayer.setVisibility(View.VISIBLE);
    }

    public void openItem(final ConfigDataBean dataBean, String logViewId) {
        openItem(dataBean, logViewId, "active");
    }

    private void openItem(final ConfigDataBean dataBean, final String viewId, final String eventType) {
        if (dataBean == null) {
            return;
        }
        if ("0".equals(dataBean.getItemType())) {
            if ("0008".equals(dataBean.getId())) {
                // 通讯录
                setSelected(TAB_CONTACT);
            } else if ("YstNote".equals(dataBean.getId())) {
                NoteListActivity.startActivity(this);
            } else if ("CMBWIFI".equals(dataBean.getId())) {
                CacheDataBean.UserDataBean userInfo = SessionHelper.getCurrentUser();
                if (userInfo == null) {
                    ToastUtil.showToast(this, getString(R.string.user_error_relogin));
                    return;
                }
                new WifiAuthInfo.Builder()
                        .setAccessUrl(dataBean.getWebUrl())
                        .setUserName(userInfo.getName())
                        .setYstId(userInfo.getYstID()).build();
                startActivity(new Intent(this, WiFiAuThActivity.class));
            } else {
                ToastUtil.showToast(this, getString(R.string.version_unsupport));
            }
        } else if ("1".equals(dataBean.getItemType())) {
            Intent webViewIntent = new Intent(this, WebViewActivity.class);
            webViewIntent.putExtra("fromView", viewId);
            webViewIntent.putExtra("ConfigDataBean", dataBean);
            webViewIntent.putExtra("openType", 1);
            WebApiUtils.openBusinessSys(this, dataBean.getSafeLevel(), dataBean.getTimeOut(), webViewIntent, true, 102);
        } else if ("2".equals(dataBean.getItemType())) {
            String packageID = dataBean.getPackageID();
            String scheme = dataBean.getScheme();
            if (TextUtils.isEmpty(packageID) || TextUtils.isEmpty(scheme)) {
                ToastUtil.showToast(this, getString(R.string.out_app_no_config));
            } else if (!AppUtils.isPackageInstalled(this, packageID)) {
                final com.meldenix.amofficebase.ui.customview.MaterialDialog dialog = new com.meldenix.amofficebase.ui.customview.MaterialDialog(this);
                dialog.setTitle(R.string.alert_tips);
                dialog.setMessage(R.string.download_app);
                dialog.setPositiveButton(R.string.record_yes, new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent webViewIntent = new Intent(ContainerActivity.this, WebViewActivity.class);
                        webViewIntent.putExtra("fromView", viewId);
                        webViewIntent.putExtra("ConfigDataBean", dataBean);
                        webViewIntent.putExtra("openType", 1);
                        startActivity(webViewIntent);
                    }
                });
                dialog.setNegativeButton(R.string.record_no, new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (!AppUtils.isAppAvailable(this, packageID, scheme)) {
                ToastUtil.showToast(this, getString(R.string.out_app_scheme_error));
            } else {
                Intent authLoginIntent = new Intent(this, AuthorizeLoginActivity.class);
                authLoginIntent.putExtra("fromView", viewId);
                authLoginIntent.putExtra("mode", eventType);
                authLoginIntent.putExtra("ConfigDataBean", dataBean);
                WebApiUtils.openBusinessSys(this, dataBean.getSafeLevel(), dataBean.getTimeOut(), authLoginIntent, true, 102);
            }
        } else if ("3".equals(dataBean.getItemType())) {
            // an IM (招呼) web app: only once the IM is logged in
            if (!SDKApi.inst().isLogged()) {
                ToastUtil.showToast(this, getString(R.string.hail_not_login));
            } else {
                SDKApi.inst().openZHWebView(dataBean.getWebUrl(), dataBean.getName());
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.version_unsupport));
        }
    }

    /**
     * 外部链接进入：按 sysId 打开业务系统，或以网页打开链接
     */
    private void openAuthLogin() {
        Uri uri = getIntent().getData();
        switch (SessionHelper.getUriType(uri)) {
            case 1:
                String sysId = uri.getQueryParameter("sysId");
                ConfigDataBean dataBean = ConfigRepository.findAnyConfig(sysId);
                if (dataBean != null) {
                    openItem(dataBean, getLogViewId(), "passive");
                } else {
                    Intent authLoginIntent = new Intent(this, AuthorizeLoginActivity.class);
                    authLoginIntent.putExtra("fromView", getLogViewId());
                    authLoginIntent.putExtra("mode", "passive");
                    startActivity(authLoginIntent);
                }
                break;
            case 4:
                ConfigDataBean configDataBean = new ConfigDataBean();
                configDataBean.setName("");
                configDataBean.setWebUrl(uri.toString());
                configDataBean.setWebNavBar("N");
                Intent webViewIntent = new Intent(this, WebViewActivity.class);
                webViewIntent.putExtra("fromView", getLogViewId());
                webViewIntent.putExtra("ConfigDataBean", configDataBean);
                WebApiUtils.openBusinessSys(this, configDataBean.getSafeLevel(), configDataBean.getTimeOut(), webViewIntent, false, -1);
                break;
            default:
                break;
        }
    }

    public void updateMeRedState() {
        View tabMeRedDot = findViewById(R.id.me_red);
        if (tabMeRedDot == null) {
            return;
        }
        String ystId = null;
        CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
        if (user != null) {
            ystId = user.getYstID();
        }
        boolean showTabMeRed = (boolean) SharedPrefUtils.getSharedPreference(this, "couldUpdate", false) ||
                (boolean) SharedPrefUtils.getSharedPreference(this, "feedbackReplyUnread" + ystId, false) ||
                (boolean) SharedPrefUtils.getSharedPreference(this, "noheadimage" + ystId, false) ||
                (boolean) SharedPrefUtils.getSharedPreference(this, "notHasNumPwd" + ystId, true);
        tabMeRedDot.setVisibility(showTabMeRed ? View.VISIBLE : View.INVISIBLE);
    }

    public void refreshUI_MsgCnt() {
        Collection<MsgCntResultBean.MsgCntDataBean> msgCnts = MsgCntCache.getInstance().getMsgCntMap().values();
        for (MsgCntResultBean.MsgCntDataBean msgBean : msgCnts) {
            if (msgBean.isUiNeedUpate()) {
                updateMyApplication();
                break;
            }
        }
        int todoCnt = 0;
        for (MsgCntResultBean.MsgCntDataBean msgBean : msgCnts) {
            todoCnt += msgBean.getiMsgCnt();
        }
        TextView unreadMsgNumber = (TextView) findViewById(R.id.unread_msg_number_hall);
        if (unreadMsgNumber != null) {
            unreadMsgNumber.setVisibility(todoCnt > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void onConfigLoaded(boolean updated) {
        if (updated) {
            updateMyApplication();
            Fragment setFragment = fragmentArray[TAB_ME];
            if (setFragment instanceof SetFragment && setFragment.getView() != null) {
                ((SetFragment) setFragment).initControls();
            }
        }
        updatePullRefresh(true);
        // 用户自选的应用按已到的工作台配置对应，故在配置之后取
        presenter.loadConfig(true);
        // 启动角标数量刷新服务
        AppUtils.startServiceCompat(this, new Intent(this, MsgCntService.class));
    }

    private void updateMyApplication() {
        presenter.refreshConfigs();
        org.greenrobot.eventbus.EventBus.getDefault().post(com.meldenix.amoffice.presenter.adapter.home.HomeConfigAdapter.RefreshEvent.reloadEvent());
        Fragment home = fragmentArray[TAB_HOME];
        if (home instanceof HomeFragment && home.getView() != null) {
            ((HomeFragment) home).onResume();
            ((HomeFragment) home).upateAid();
            ((HomeFragment) home).myRecycViewAdapter.notifyDataSetChanged();
        }
    }

    private void updatePullRefresh(boolean isSuccess) {
        if (isPullRefresh) {
            Fragment home = fragmentArray[TAB_HOME];
            if (home instanceof HomeFragment) {
                ((HomeFragment) home).finishPullToRefresh(isSuccess);
            }
            isPullRefresh = false;
        }
    }

    @Override
    public void showMyConfigLoading() {
        showLoadProgress();
    }

    @Override
    public void hideMyConfigLoading() {
        dismissLoadProgress();
    }

    /**
     * 从招呼消息通知进入时切到招呼页签
     */
    @Override
    public void openSessionDetail() {
        Intent intent = getIntent();
        if ("zhaohu".equals(intent.getStringExtra("AppFunc"))) {
            intent.removeExtra("AppFunc");
            setSelected(TAB_HAIL);
            // the tapped notification: its chat, or an outside system's message
            ZhServiceLocator.getService(NotificationHandler.class).handleNotification(this);
        }
    }

    @Override
    public void turnToChangeCurrentUser() {
        ActivityStack.finishAll();
        Intent intent = new Intent(this, ChangeCurrentUser.class);
        intent.putExtra("fromView", getLogViewId());
        intent.putExtra("from_other_baseactivity", true);
        startActivity(intent);
        finish();
    }

    /**
     * 第三方分享进入：登录后转到招呼的分享选择页
     */
    @Override
    public void openThirdShare() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("isThirdShare", false)) {
            intent.removeExtra("isThirdShare");
            Intent share = new Intent(this, SelectForShareActivity.class);
            if (intent.getExtras() != null) {
                share.putExtras(intent.getExtras());
            }
            startActivity(share);
        }
    }

    @Override
    public void turnToGestureLogin() {
        AppUtils.startServiceCompat(this, new Intent(this, GestureLoginService.class));
    }

    @Override
    public void updateIptelEntrance() {
        Fragment home = fragmentArray[TAB_HOME];
        if (home instanceof HomeFragment && home.getView() != null) {
            ((HomeFragment) home).updateIptelEntrance();
        }
    }

    /**
     * 招呼页签上的未读消息数
     */
    @Override
    public void updateHailMsgCnt() {
        TextView badge = (TextView) findViewById(R.id.unread_msg_number_hail);
        if (badge != null) {
            setTextViewText(presenter.getMsgCount(), badge, tabIcons[TAB_HAIL]);
        }
    }

    @Override
    public String getLogViewId() {
        return "Home";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final JoinPoint.StaticPart shortcutEntranceJoinPoint;
    private static final JoinPoint.StaticPart switchTabJoinPoint;

    static {
        Factory factory = new Factory("ContainerActivity.java", ContainerActivity.class);
        shortcutEntranceJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "showOrHideShortcutEntrance",
                "com.meldenix.amoffice.ui.activity.ContainerActivity", "", "", "", "void"), 388);
        switchTabJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "switchTab",
                "com.meldenix.amoffice.ui.activity.ContainerActivity", "int", "viewId", "", "java.util.Map"), 350);
    }
}
