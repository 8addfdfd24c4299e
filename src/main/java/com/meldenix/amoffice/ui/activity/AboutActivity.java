/*
 * Shows the About screen: device model, app version name and code, device ID, and up to three
 * optional rows whose labels and click targets come from UpgradePresenter configs. Tapping the
 * check-update row checks the network and asks the presenter for the latest version.
 * showAppUpgrade prompts with the result and refreshes the red update dot, which onResume also
 * refreshes. The two click handlers run through AppEventLogAspect, each with a static forwarder
 * and a prebuilt method signature. The screen tags its log events with view id About and a
 * language.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.MoVersionResponseDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DeviceUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;

import app.data.ApplicationData;
import app.presenter.UpgradePresenter;
import app.util2.AppUpdateHelper;
import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.WebApiUtils;

import callback.AppUpdateContract;

import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends BaseActivity implements AppUpdateContract.View2,LogInfo{

    /**
     * Built with this activity as its view, so version results reach the AppUpdateContract.View2
     * callbacks below.
     */
    private UpgradePresenter presenter = new UpgradePresenter(this);

    @Override
    protected void doOnCreate() {
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, not only at creation, so the dot follows update state that
        // changed while the screen was hidden.
        AppUpdateHelper.updateViewVisibility(this, findViewById(R.id.red_about_update));
    }

    protected void initViews(){
        // Phones are locked to portrait; tablets keep the orientation the system chooses.
        if (!AppUtils.isTablet(AboutActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.act_about);
        initNavigationBar();
        findViewById(R.id.rl_check_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });

        //版本说明点击
        View rl_version_desc = findViewById(R.id.rl_version_desc);
        // Each optional row is hidden when its config is null and otherwise shows the config name.
        // Its click listener reads the config from the presenter again at click time instead of
        // using this local value.
        ConfigDataBean homeConfig = presenter.getHomeConfig();
        if(homeConfig == null){
            rl_version_desc.setVisibility(View.GONE);
        }else{
            rl_version_desc.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_version_desc)).setText(homeConfig.getName());
            rl_version_desc.setOnClickListener(v -> openFixedItem(presenter.getHomeConfig()));
        }

        //高效办公点击
        View rl_efficiency = findViewById(R.id.rl_efficiency);
        ConfigDataBean serviceConfig = presenter.getServiceConfig();
        if(serviceConfig == null){
            rl_efficiency.setVisibility(View.GONE);
        }else{
            rl_efficiency.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_efficiency)).setText(serviceConfig.getName());
            rl_efficiency.setOnClickListener(v -> openFixedItem(presenter.getServiceConfig()));
        }

        //设备型号
        ((TextView)findViewById(R.id.tv_deviceTypeValue)).setText(DeviceUtils.getDeviceModel());
        //app版本
        ((TextView)findViewById(R.id.tv_app_version)).setText(getString(
                R.string.app_version,
                getString(R.string.app_name),
                DeviceUtils.getAppVersionName(this),
                String.valueOf(DeviceUtils.getAppVersionCode(this))));
        //项目组点击
        View rl_prj_team = findViewById(R.id.rl_prj_team);
        ConfigDataBean webConfig = presenter.getWebConfig();
        if(webConfig == null){
            rl_prj_team.setVisibility(View.GONE);
        }else{
            rl_prj_team.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_prj_team)).setText(webConfig.getName());
            rl_prj_team.setOnClickListener(v -> openFixedItem(presenter.getWebConfig()));
        }

        //设备ID
        ((TextView)findViewById(R.id.tv_device_id)).setText(ApplicationData.getInstance().getDeviceId(this));
    }

    @AppEventLog(value = "CheckUpdate")
    private boolean checkUpdate(){
        // Builds the join point for this call. It then hands AppEventLogAspect a closure holding
        // this activity and the join point, plus the method's AppEventLog annotation read by
        // reflection; the boolean comes back from the aspect.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_checkUpdate, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.AboutActivityCheckUpdateClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    AboutActivity.class.getDeclaredMethod("checkUpdate").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, whether a NoSuchMethodException from the reflective lookup or one
            // from the method body, is rethrown as-is through ajc$sneaky without being declared.
            throw AboutActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static forwarder that takes the instance explicitly and runs checkUpdate_proceed on _self.
     */
    static final boolean checkUpdate_aroundBody0(AboutActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.checkUpdate_proceed();
    }

    /**
     * Without network it does nothing and returns false. With network it shows the progress
     * indicator, starts the version request on the presenter and returns true.
     */
    private boolean checkUpdate_proceed() {
        boolean hasIntranet = NetworkUtils2.checkNetworkAvailable(this);
        if(hasIntranet){
            showLoadProgress();
            presenter.checkVersion();
        }
        return hasIntranet;
    }

    /**
     * Static description of the private checkUpdate method, with no parameters and a boolean
     * result, used when building each join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_checkUpdate = new org.aspectj.runtime.reflect.Factory("AboutActivity.java", AboutActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("AboutActivity.java", AboutActivity.class).makeMethodSig(2, "checkUpdate", AboutActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);



    @AppEventLog(value = "OpenFixedItem")
    private Map<String, String> openFixedItem(ConfigDataBean item){
        // Same pattern as checkUpdate, but the aspect entry takes the returned map as extra log
        // info, and the item is carried in both the join point and the closure.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openFixedItem_1, this, this, item);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.AboutActivityOpenFixedItemClosure(new Object[]{this, item, ajc$jp}).linkClosureAndJoinPoint(69648),
                    AboutActivity.class.getDeclaredMethod("openFixedItem", ConfigDataBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw AboutActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> openFixedItem_aroundBody2(AboutActivity _self, ConfigDataBean item, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openFixedItem_proceed(item);
    }

    /**
     * Hands WebApiUtils.openBusinessSys an intent for WebViewActivity with the whole config, plus
     * the item's safe level and timeout. fromView records About as the source screen. item must be
     * non-null because its fields are read directly. The returned map holds webAppId set to the
     * item id.
     */
    private Map<String, String> openFixedItem_proceed(ConfigDataBean item) {
        Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
        intent.putExtra("fromView", getLogViewId());
        intent.putExtra("ConfigDataBean", item);
        WebApiUtils.openBusinessSys(this, item.getSafeLevel(), item.getTimeOut(), intent, false, -1);
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("webAppId",item.getId());
        return extInfo;
    }

    /**
     * Signature for openFixedItem: one ConfigDataBean parameter named item and a Map result.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openFixedItem_1 = new org.aspectj.runtime.reflect.Factory("AboutActivity.java", AboutActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("AboutActivity.java", AboutActivity.class).makeMethodSig(2, "openFixedItem", AboutActivity.class,
            new Class[]{ConfigDataBean.class}, new String[]{"item"}, new Class[0], Map.class), 0);


    private void initNavigationBar(){
        ImageView left = findViewById(R.id.iv_sub_nb_left);
        TextView center = findViewById(R.id.tv_sub_nb_center);
        center.setText(getString(R.string.about));
        center.setVisibility(View.VISIBLE);
        left.setImageResource(R.drawable.selector_back_icon);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    @Override
    public void showAppUpgrade(MoVersionResponseDataBean versionInfo) {
        // Passes true as the options flag, then refreshes the red dot at once instead of waiting
        // for the next onResume.
        AppUpdateHelper.promptUpdateWithOptions(this, versionInfo,true);
        refreshAppUpdateRed();
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity, so whoever keeps it does not
        // hold this activity alive.
        return getApplicationContext();
    }

    @Override
    public void refreshAppUpdateRed() {
        AppUpdateHelper.updateViewVisibility(this, findViewById(R.id.red_about_update));
    }

    @Override
    public String getLogViewId() {
        // Fixed view id, used in log events and as the fromView extra for opened web items.
        return "About";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> extInfo = new HashMap<>();
        // A true result from HailStateHelper.isOptionDisabled logs the language as zh, otherwise
        // en; a new map is built on every call.
        boolean isZh = HailStateHelper.isOptionDisabled(this);
        if (isZh) {
            extInfo.put("language", "zh");
        } else {
            extInfo.put("language", "en");
        }

        return extInfo;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
