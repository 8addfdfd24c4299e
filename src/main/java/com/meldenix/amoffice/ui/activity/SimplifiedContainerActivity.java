/*
 * A two-tab home screen (home and settings) that hosts two fragments, routes config items and
 * incoming data URIs to native screens, web views or an authorization login screen, and keeps the
 * tab badges current. doOnCreate starts a background service, registers a receiver for update and
 * badge broadcasts, clears cached message counts, builds the views and asks the presenter to check
 * the login state; the presenter then reports back through the View2 methods such as
 * getConfigSuccess and getConfigFailed. initViews rebuilds the layout and fragments, and it runs
 * again after settings return OK and on configuration changes. mCurrentIndex picks both the
 * visible fragment and the page id used for duration logging, while mdStartTime marks when the
 * current timed interval began. Tab clicks pass through an event-logging around advice before
 * switchTab_aroundBody0 performs the switch.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.FragmentLifecycleCallbacksImpl;
import com.meldenix.amoffice.model.bean.MoVersionResponseDataBean;
import com.meldenix.amoffice.model.bean.MsgCntCache;
import com.meldenix.amoffice.model.bean.MsgCntResultBean;
import com.meldenix.amoffice.ui.fragment.SetFragment;
import com.meldenix.amoffice.ui.fragment.SimplifiedHomeFragment;
import com.meldenix.amoffice.ui.service.AsynServiceTime;
import com.meldenix.amoffice.ui.service.GestureLoginService;
import com.meldenix.amoffice.ui.service.MsgCntService;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.ui.activity.NoteListActivity;

import app.data.ApplicationData;
import dialog.UserStateDialogs;
import app.presenter.MainPresenter;
import app.util2.AppLogUtils;
import app.util2.AppUpdateHelper;
import app.util2.ConfigRepository;
import app.util2.KilledAppReminder;
import app.util2.LogInfo;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;

import callback.AccountSettingsContract;

import java.lang.annotation.Annotation;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.aop.AppEventLogAspect;

import people.com.wifiauth.WiFiAuThActivity;
import people.com.wifiauth.bean.WifiAuthInfo;

public class SimplifiedContainerActivity extends BaseActivity implements AccountSettingsContract.View2, LogInfo {

    private final Logger logger = Logger.getLogger(SimplifiedContainerActivity.class);
    /**
     * Request code checked in onActivityResult; only this code together with RESULT_OK rebuilds
     * the views.
     */
    public static final int SETTING = 503;

    /**
     * Fragment tags, index-aligned with fragmentArray (0 home, 1 settings); initFragments uses
     * them to find fragments the manager already holds.
     */
    private String[] fragmentTagArray;

    private Fragment[] fragmentArray;
    private ImageView iv_tab_home, iv_tab_setting;
    private TextView tv_tab_home, tv_tab_setting;
    /**
     * Set by startConfigRefresh so the next config callback stops the home fragment's
     * pull-to-refresh; updatePullRefresh clears it after one use.
     */
    private boolean isPullRefresh = false;

    private FragmentManager fragmentManager;
    private FragmentLifecycleCallbacksImpl fragmentLifecycleCallbacks;
    /**
     * Start of the interval being timed for the visible tab, as formatted server time with millis;
     * null until onStart sets it, and logging is skipped while it is empty.
     */
    private String mdStartTime;
    /**
     * Selected tab, 0 for home and 1 for settings; it is not reset by initViews, so a rebuilt
     * layout shows the same tab again.
     */
    private int mCurrentIndex = 0;
    /**
     * Created with this view at field initialization; its results come back through the View2
     * callbacks below.
     */
    private AccountSettingsContract.Presenter presenter = new MainPresenter(this);
    private CacheDataBean.UserDataBean currentUser;

    @Override
    protected void doOnCreate() {
        // The light status bar flag and Context.getColor(int) both need API 23, so older devices
        // keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //白底黑字
            getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //由窗口绘制状态栏背景
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置为白色
            getWindow().setStatusBarColor(getColor(R.color.white));
        }
        //asynService
        AppUtils.startServiceCompat(this, new Intent(this, AsynServiceTime.class));
        // Registered before the views exist so no update or badge broadcast is missed; onDestroy
        // unregisters it.
        registerIntentFilter();
        // Empties the shared count cache and push info so the refreshUI_MsgCnt call inside
        // initViews starts from no counts.
        MsgCntCache.getInstance().clearMsgCnts();
        MsgCntCache.getInstance().setPushMessageInfo(null);
        initViews();
        presenter.checkLoginState();
        // Handles any data URI in the launch intent; onNewIntent calls this again for later
        // intents.
        openAuthLogin();
        KilledAppReminder.showKilledAppReminder(this);
    }

    //页面统计
    @Override
    protected void onStop() {
        super.onStop();
        // Logs time spent on the visible tab, e.g. on tab 1 it logs "Me" with {"language":"en"},
        // then restarts the interval so time is not counted twice.
        String viewCode = getFragmentViewId();
        if (!TextUtils.isEmpty(viewCode) && !TextUtils.isEmpty(mdStartTime)) {
            AppLogUtils.getInstance().logViewDuration(this, viewCode, mdStartTime, getFragmentExtInfo());
            mdStartTime = DateUtil.formatServerTimeWithMillis(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // openAuthLogin reads getIntent(), so without replacing the stored intent the old launch
        // URI would be handled again.
        setIntent(intent);
        openAuthLogin();
    }

    //页面统计
    @Override
    protected void onStart() {
        super.onStart();
        mdStartTime = DateUtil.formatServerTimeWithMillis(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the presenter whether the app version changed, then checks overdue files and
        // refreshes the settings-tab red dot on each resume.
        boolean versionChanged = AppUtils.isVersionChanged(this);
        presenter.fetchConfig(versionChanged);
        presenter.checkFileOverdue();
        updateTabMeRedDotState();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebuilding the views reloads the layout and fragments so changes made in settings
        // appear.
        if (SETTING == requestCode && RESULT_OK == resultCode) {
            initViews();
        }
    }

    @Override
    public void onBackPressed() {
        //app退回到后台，不结束页面
        if (moveTaskToBack(true)) {
            ApplicationData.getInstance().setGuideShown(true);
            if (!ApplicationData.getInstance().isPushEnabled()) {
                ApplicationData.getInstance().setPushEnabled(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is applied to both the activity and application contexts, and initViews then
        // reinflates the layout so its strings use that locale.
        LocaleUtils.applyUserLocale(this);
        LocaleUtils.applyUserLocale(getApplicationContext());
        initViews();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An update broadcast prompts only when it carries a version bean, but the red dot is
            // refreshed either way because the "couldUpdate" preference feeds it.
            if ("app_update_action".equals(action)) {
                MoVersionResponseDataBean versionBean = (MoVersionResponseDataBean) intent.getSerializableExtra("app_update_bean");
                if (versionBean != null) {
                    AppUpdateHelper.promptUpdate(SimplifiedContainerActivity.this, versionBean);
                }
                updateTabMeRedDotState();
            } else if ("update_workbench_superscripts_action".equals(action)) {
                refreshUI_MsgCnt();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is ignored so destruction can go on.
        if (mBroadcastReceiver != null) {
            try {
                unregisterReceiver(mBroadcastReceiver);
            } catch (IllegalArgumentException ex) {
            }
        }
        // Any exception from the base onDestroy is logged under "ContainerOnDestroy" instead of
        // propagating.
        try {
            super.onDestroy();
        } catch (Exception e) {
            Log.e("ContainerOnDestroy", e.getMessage(), e);
        }
    }

    /**
     * Used for items opened from an incoming URI: the view id is this activity's "HomeEN" and the
     * mode is "passive".
     */
    private void openItem(final ConfigDataBean dataBean) {
        openItem(dataBean, getLogViewId(), "passive");
    }

    /**
     * Public overload that marks the open as "active" with the caller's view id.
     */
    public void openItem(final ConfigDataBean dataBean, String logViewId) {
        openItem(dataBean, logViewId, "active");
    }

    /**
     * Dispatches on itemType: "0" is a native feature chosen by id, "1" opens a web view, "2"
     * launches an external app through authorization login, and "3" or anything else shows the
     * unsupported-version toast; a null bean does nothing.
     */
    public void openItem(final ConfigDataBean dataBean, final String viewId, final String eventType) {
        if (dataBean != null) {
            if ("0".equals(dataBean.getItemType())) {
                // id为0008时提示版本不支持
                if (dataBean.getId().equals("0008")) {
                    ToastUtil.showToast(this, getString(R.string.version_unsupport));
                } else if ("YstNote".equals(dataBean.getId())) {
                    NoteListActivity.startActivity(this);
                } else if ("CMBWIFI".equals(dataBean.getId())) {
                    // WiFi authorization needs the signed-in user's name and ID; with no current
                    // user it shows a re-login toast and stops.
                    CacheDataBean.UserDataBean userInfo = SessionHelper.getCurrentUser();
                    if (userInfo == null) {
                        ToastUtil.showToast(this, getString(R.string.user_error_relogin));
                        return;
                    }
                    new WifiAuthInfo.Builder()
                            .setAccessUrl(dataBean.getWebUrl())
                            .setUserName(userInfo.getName())//用户姓名
                            .setYstId(userInfo.getYstID()).build();//用户一账通ID
                    Intent gotoNext = new Intent(this, WiFiAuThActivity.class);
                    startActivity(gotoNext);
                } else {
                    ToastUtil.showToast(this, getString(R.string.version_unsupport));
                }
            } else if ("1".equals(dataBean.getItemType())) {
                // 打开webView，启业务系统
                Intent webViewIntent = new Intent(this, WebViewActivity.class);
                // The web view gets the source view id and the bean, with openType 1;
                // openBusinessSys receives the bean's safe level and timeout along with the
                // intent.
                webViewIntent.putExtra("fromView", viewId);
                webViewIntent.putExtra("ConfigDataBean", dataBean);
                webViewIntent.putExtra("openType", 1);
                WebApiUtils.openBusinessSys(this, dataBean.getSafeLevel(), dataBean.getTimeOut(), webViewIntent, true, 102);
            } else if ("2".equals(dataBean.getItemType())) {
                String packageID = dataBean.getPackageID();
                String scheme = dataBean.getScheme();
                if (!TextUtils.isEmpty(packageID) && !TextUtils.isEmpty(scheme)) {
                    // When the package is missing, the dialog's positive button opens the same
                    // item in the web view instead, started directly rather than through
                    // openBusinessSys.
                    if (!AppUtils.isPackageInstalled(this, packageID)) {
                        //apk未安装，弹窗提示
                        final com.meldenix.amofficebase.ui.customview.MaterialDialog dialog = new com.meldenix.amofficebase.ui.customview.MaterialDialog(this);
                        dialog.setTitle(R.string.alert_tips);
                        dialog.setMessage(R.string.download_app);
                        dialog.setPositiveButton(R.string.record_yes, new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent webViewIntent = new Intent(SimplifiedContainerActivity.this, WebViewActivity.class);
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
                    } else {
                        // 检查apk是否支持对应的scheme，支持则跳转对外系统授权登录页面
                        final boolean isAvailable = AppUtils.isAppAvailable(this, packageID, scheme);
                        if (!isAvailable) {
                            ToastUtil.showToast(this, getString(R.string.out_app_scheme_error));
                            return;
                        }
                        // The authorization login screen gets the event type as "mode", so it can
                        // tell active from passive opens.
                        Intent authLoginIntent = new Intent(this, AuthorizeLoginActivity.class);
                        authLoginIntent.putExtra("fromView", viewId);
                        authLoginIntent.putExtra("mode", eventType);
                        authLoginIntent.putExtra("ConfigDataBean", dataBean);
                        WebApiUtils.openBusinessSys(this, dataBean.getSafeLevel(), dataBean.getTimeOut(), authLoginIntent, true, 102);
                    }
                } else {
                    // Both a package ID and a scheme are required; if either is empty, a no-config
                    // toast is shown.
                    ToastUtil.showToast(this, getString(R.string.out_app_no_config));
                }
            } else if ("3".equals(dataBean.getItemType())) {
                // 暂不支持
                ToastUtil.showToast(this, getString(R.string.version_unsupport));
            } else {
                ToastUtil.showToast(this, getString(R.string.version_unsupport));
            }
        }
    }

    /**
     * The order matters: the new layout replaces the old hierarchy, existing fragments are hidden,
     * local config is synced, fragments are re-added or reattached, and only then does initTab
     * call setSelected, which depends on fragmentArray.
     */
    private void initViews() {
        // Phones are locked to portrait; tablets may rotate.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.simplified_act_container);
        hideAllFragments();
        //同步本地配置
        presenter.syncLocalConfig();
        //初始化页面
        initFragments();
        initTab();
        updateTabMeRedDotState();
        refreshUI_MsgCnt();
    }
    /**
     * Reuses fragments found by tag, for example after recreation or a second initViews, and
     * creates only the missing ones; lifecycle callbacks are registered once because of the null
     * check.
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        if (fragmentLifecycleCallbacks == null) {
            fragmentLifecycleCallbacks = new FragmentLifecycleCallbacksImpl();
            fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
        }
        fragmentTagArray = new String[]{"frag_home","frag_setting"};
        fragmentArray = new Fragment[fragmentTagArray.length];
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentTagArray.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTagArray[i]);
            if (fragment == null) {
                fragment = getFragmentInstance(i);
                transaction.add(R.id.layout_act_container, fragment, fragmentTagArray[i]);
            } else {
                // Detach then attach rebuilds the fragment's view so it lands in the newly
                // inflated container.
                transaction.detach(fragment).attach(fragment);
            }
            fragmentArray[i] = fragment;
            // Only the fragment at mCurrentIndex is shown; the other is hidden in the same
            // transaction.
            if (i == mCurrentIndex) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        // Committing while allowing state loss avoids an exception when this runs after the state
        // has been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Index 0 gives the home fragment and 1 the settings fragment; any other index returns null.
     */
    private Fragment getFragmentInstance(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = new SimplifiedHomeFragment();
                break;
            case 1:
                fragment = new SetFragment();
                break;
            default:
                break;
        }
        return fragment;
    }
    /**
     * Hides every fragment the manager holds, not only the tagged ones; a null or empty list is
     * skipped.
     */
    private void hideAllFragments() {
        fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if(fragments != null && fragments.size() > 0){
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (int i = 0; i <fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
    /**
     * Both tab containers share one listener that forwards the clicked view id to switchTab;
     * setSelected(mCurrentIndex) then restores the highlight for the current tab.
     */
    private void initTab() {
        iv_tab_home = (ImageView) findViewById(R.id.iv_sub_tab_home);
        iv_tab_setting = (ImageView) findViewById(R.id.iv_sub_tab_setting);
        tv_tab_home = (TextView) findViewById(R.id.tv_sub_tab_home);
        tv_tab_setting = (TextView) findViewById(R.id.tv_sub_tab_setting);
        View rvHome = findViewById(R.id.rv_home);
        View rvSetting = findViewById(R.id.rv_setting);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(v.getId());
            }
        };
        rvHome.setOnClickListener(onClickListener);
        rvSetting.setOnClickListener(onClickListener);
        setSelected(mCurrentIndex);
    }
    /**
     * Builds a join point with the boxed view id, reads this method's AppEventLog annotation
     * ("SwitchTab") by reflection on each call, and hands a closure holding this, the id and the
     * join point to AppEventLogAspect's around advice, which returns the extra info map.
     */
    @AppEventLog("SwitchTab")
    private Map<String, String> switchTab(int viewId) {
        JoinPoint joinPoint = Factory.makeJP(switchTabJoinPoint, this, this, Conversions.intObject(viewId));
        try {
            Annotation annotation = SimplifiedContainerActivity.class.getDeclaredMethod("switchTab", int.class).getAnnotation(AppEventLog.class);
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new SimplifiedContainerSwitchTabClosure(
                    new Object[]{this, Conversions.intObject(viewId), joinPoint}).linkClosureAndJoinPoint(69648), (AppEventLog) annotation);
        } catch (Throwable thrown) {
            // Rethrows any Throwable unwrapped, checked ones included, even though the method
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Does the actual switch, recording the page id before and after. Going from home to settings
     * returns {"currentTab":"WorkPlatformEN","toTab":"Me"}; clicking the tab already shown returns
     * null. An unknown view id selects nothing and also returns null.
     */
    static final Map<String, String> switchTab_aroundBody0(SimplifiedContainerActivity _self, int viewId, JoinPoint joinPoint) {
        String currentTab = _self.getFragmentViewId();
        if (viewId == R.id.rv_home) {
            _self.setSelected(0);
        } else if (viewId == R.id.rv_setting) {
            _self.setSelected(1);
        }
        String toTab = _self.getFragmentViewId();
        Map<String, String> extInfo;
        if (!currentTab.equals(toTab)) {
            extInfo = new HashMap<>();
            extInfo.put("currentTab", currentTab);
            extInfo.put("toTab", toTab);
        } else {
            extInfo = null;
        }
        return extInfo;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Static signature data for switchTab, built once in the static block and passed to
     * Factory.makeJP on every call.
     */
    private static final JoinPoint.StaticPart switchTabJoinPoint;

    static {
        Factory factory = new Factory("SimplifiedContainerActivity.java", SimplifiedContainerActivity.class);
        switchTabJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "switchTab",
                "com.meldenix.amoffice.ui.activity.SimplifiedContainerActivity", "int", "viewId", "", "java.util.Map"), 363);
    }

    /**
     * Updates icon selection and text colors for the chosen tab, then switches fragments;
     * positions other than 0 and 1 are ignored.
     */
    public void setSelected(int position) {
        switch (position) {
            case 0:
                iv_tab_home.setSelected(true);
                iv_tab_setting.setSelected(false);
                tv_tab_home.setTextColor(getResources().getColor(R.color.choose_text_color));
                tv_tab_setting.setTextColor(getResources().getColor(R.color.unchoose_text_color));
                // This runs before setFragmentSelected updates mCurrentIndex, so config is fetched
                // again only when arriving from the other tab.
                if (mCurrentIndex != position) {
                    //重新从服务器获取配置
                    presenter.fetchConfig(false);
                }
                setFragmentSelected(0);
                break;
            case 1:
                iv_tab_home.setSelected(false);
                iv_tab_setting.setSelected(true);
                tv_tab_home.setTextColor(getResources().getColor(R.color.unchoose_text_color));
                tv_tab_setting.setTextColor(getResources().getColor(R.color.choose_text_color));
                setFragmentSelected(1);
                // The cast assumes slot 1 holds the SetFragment made by getFragmentInstance(1);
                // the overdue-file alert is offered each time settings is selected.
                if(fragmentArray != null && fragmentArray.length > 0){
                    ((SetFragment) fragmentArray[1]).showFileOverdueAlertDialog();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Maps the tab index to the page id used for logging; any other index gives null, which the
     * logging checks skip.
     */
    public String getFragmentViewId(){
        String viewId = null;
        if (mCurrentIndex == 0) {
            viewId = "WorkPlatformEN";
        }else if (mCurrentIndex == 1) {
            viewId = "Me";
        }
        return viewId;
    }
    /**
     * Only the settings tab carries extra info, {"language":"en"}; home returns null.
     */
    public Map<String, String> getFragmentExtInfo(){
        Map<String, String> extInfo = null;
        if (mCurrentIndex == 1) {
            extInfo = new HashMap<>();
            extInfo.put("language","en");
        }
        return extInfo;
    }
    /**
     * On a real change, the duration of the tab being left is logged under its id (mCurrentIndex
     * is still the old value here), and the interval then restarts. For example, going from 0 to 1
     * logs "WorkPlatformEN" with null extra info.
     */
    private void setFragmentSelected(int position) {
        if (mCurrentIndex != position) {
            String viewId = getFragmentViewId();
            if (!TextUtils.isEmpty(viewId) && !TextUtils.isEmpty(mdStartTime)) {
                AppLogUtils.getInstance().logViewDuration(this, viewId, mdStartTime, getFragmentExtInfo());
                mdStartTime = DateUtil.formatServerTimeWithMillis(this);
            }
        }
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentArray[position];
        if(position == 1){
            // show and hide do not run fragment lifecycle callbacks, so the settings fragment's
            // onResume is called directly to refresh it on selection.
            fragment.onResume();
        }
        for (int i = 0; i < fragmentArray.length; i++) {
            if (i == position) {
                if (fragment != null) {
                    mFragmentTransaction.show(fragmentArray[i]);
                } else {
                    fragment = getFragmentInstance(i);
                    fragmentArray[i] = fragment;
                    mFragmentTransaction.add(R.id.layout_act_container, fragment,
                            fragmentTagArray[i]);
                }
                // mCurrentIndex changes only here, inside the loop, after the target fragment is
                // shown or added.
                mCurrentIndex = position;
            } else {
                if (fragment != null) {
                    mFragmentTransaction.hide(fragmentArray[i]);
                } else {
                    fragment = getFragmentInstance(i);
                    fragmentArray[i] = fragment;
                }
            }
        }
        mFragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * Listens for exactly the two actions mBroadcastReceiver handles.
     */
    private void registerIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app_update_action");
        intentFilter.addAction("update_workbench_superscripts_action");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * The red dot is shown when any of four preferences is true. Three keys end with the user's
     * ID, and with no user the suffix becomes the text "null". "notHasNumPwd" defaults to true, so
     * the dot stays until that key is stored as false.
     */
    public void updateTabMeRedDotState() {
        View tabMeRedDot = findViewById(R.id.me_red);
        String ystId = null;

        CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
        if (user != null) {
            ystId = user.getYstID();
        }
        boolean showTabMeRed = (boolean) SharedPrefUtils.getSharedPreference(this, "couldUpdate", false) ||
                (boolean) SharedPrefUtils.getSharedPreference(this, "feedbackReplyUnread" + ystId, false) ||
                (boolean) SharedPrefUtils.getSharedPreference(this, "noheadimage" + ystId, false) ||
                (boolean) SharedPrefUtils.getSharedPreference(this, "notHasNumPwd" + ystId, true);
        if (showTabMeRed) {
            tabMeRedDot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's layout space.
            tabMeRedDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * If any cached count entry asks for a UI update, the home fragment reloads its data; the home
     * badge then follows the presenter's total file count.
     */
    public void refreshUI_MsgCnt() {
        boolean shouldUpdateMyApplication = false;
        Collection<MsgCntResultBean.MsgCntDataBean> msgCnts = MsgCntCache.getInstance().getMsgCntMap().values();
        for (MsgCntResultBean.MsgCntDataBean msgBean : msgCnts) {
            if (msgBean.isUiNeedUpate()) {
                shouldUpdateMyApplication = true;
                break;
            }
        }
        if (shouldUpdateMyApplication) {
            updateMyApplication();
        }
        int todoCnt =0;
        todoCnt += presenter.getTotalFileCount();
        refreshHomeTab(todoCnt);
    }
    private void refreshHomeTab(int todoCnt) {
        TextView unreadMsgNumber = (TextView) findViewById(R.id.unread_msg_number_hall);
        // Only visibility changes, not the text: a count of zero or less hides the badge.
        if (todoCnt > 0) {
            unreadMsgNumber.setVisibility(View.VISIBLE);
        } else {
            unreadMsgNumber.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * SessionHelper classifies the intent's data URI. Type 1 looks up the "sysId" query parameter
     * in config and opens the item passively, falling back to the authorization login screen
     * without a bean; type 4 opens the whole URI in a web view; all other types do nothing.
     */
    private void openAuthLogin() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        switch (SessionHelper.getUriType(uri)) {
            //外部系统通过sysId跳入
            case 1:
                String sysId = uri.getQueryParameter("sysId");
                ConfigDataBean dataBean = ConfigRepository.findAnyConfig(sysId);
                if (dataBean != null) {
                    openItem(dataBean);
                } else {
                    Intent authLoginIntent = new Intent(this, AuthorizeLoginActivity.class);
                    authLoginIntent.putExtra("fromView", getLogViewId());
                    authLoginIntent.putExtra("mode", "passive");
                    startActivity(authLoginIntent);
                }
                break;
            //以H5页面打开链接
            case 4:
                // The bean is built locally, so the safe level and timeout given to
                // openBusinessSys are the bean's own defaults; "N" is set for the web nav bar.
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

    //下拉刷新
    public void startConfigRefresh() {
        // The flag lets the config callbacks stop the pull-to-refresh; user info is requested
        // alongside config.
        isPullRefresh = true;
        presenter.fetchConfig(false);
        presenter.fetchUserInfo();
    }

    @Override
    public Context getContext(){
        // Returns the application context, not the activity.
        return getApplicationContext();
    }
    @Override
    public void getConfigFailed() {
        updatePullRefresh(false);
    }
    @Override
    public void getConfigSuccess(String upDateFlag){
        // Flag "1" reloads both fragments; on any success the pull-to-refresh is stopped and the
        // count service is started to refresh the badges, which the failure path does not do.
        if ("1".equals(upDateFlag)) {// 有更新
            updateMyApplication();
            updateSetFragment();
        }
        //通知pull to refresh loading view停止滚动
        updatePullRefresh(true);
        startRefreshMsgCnt();
    }

    private void updateMyApplication() {
        // The casts rely on initFragments having filled fragmentArray in home-then-settings order.
        SimplifiedHomeFragment homeFragment = (SimplifiedHomeFragment) fragmentArray[0];
        if (homeFragment != null) {
            homeFragment.updateFragmentData();
        }
    }

    private void updateSetFragment() {
        SetFragment setFragment = (SetFragment) fragmentArray[1];
        if(setFragment != null){
            setFragment.initControls();
        }
    }
    private void updatePullRefresh(boolean isSuccess) {
        // Only a refresh started by startConfigRefresh is finished, so config fetches from
        // onResume or tab switches leave the refresh view alone.
        if (isPullRefresh) {
            SimplifiedHomeFragment fragment = (SimplifiedHomeFragment) fragmentArray[0];
            if (fragment != null) {
                fragment.finishPullToRefresh(isSuccess);
            }
            isPullRefresh = false;
        }
    }
    private void startRefreshMsgCnt() {
        // 启动角标数量刷新服务
        AppUtils.startServiceCompat(this,new Intent(this, MsgCntService.class));
    }
    @Override
    public void showUserRebind(String userName) {
        UserStateDialogs.showRebindDialog(this, "", userName);
    }
    @Override
    public void showUserLogout(String userName) {
        UserStateDialogs.showLogoutDialog(this, "", userName);
    }

    @Override
    public void showUserDelete(String userName) {
        UserStateDialogs.showDeleteDialog(this, "", userName);
    }

    @Override
    public void turnToGestureLogin() {
        // Gesture login starts as a service, not as an activity.
        AppUtils.startServiceCompat(this,new Intent(this, GestureLoginService.class));
    }

    @Override
    public String getLogViewId() {
        // "HomeEN" is the fromView for opens triggered by an incoming URI and for passive openItem
        // calls.
        return "HomeEN";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }
}
