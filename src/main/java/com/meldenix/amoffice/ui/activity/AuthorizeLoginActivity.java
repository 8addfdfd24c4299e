/*
 * Asks the user to confirm logging into another app, described by a ConfigDataBean passed in the
 * intent, and then hands control back to that app. AuthLoginPresenterImpl receives this activity
 * as its view, and initData passes it the bean through showAppInfo. The View2 methods here render
 * the app name, icon, hint texts and button state. updateView stores a state code that onBtnClick
 * later reads to request a new token (4) or to confirm the login (3). Confirm and cancel are both
 * logged through AppEventLogAspect and both finish the screen; startOtherActivity launches the
 * target app by URI scheme and package, optionally carrying data and a token.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.presenter.AuthLoginPresenterImpl;

import app.util2.HailStateHelper;
import app.util2.LogInfo;

import callback.ConfigContract;

import java.util.HashMap;
import java.util.Map;

public class AuthorizeLoginActivity extends BaseActivity implements ConfigContract.View2 ,LogInfo{

    private ImageView iv_auth_app_icon;
    private TextView tv_auth_app_name;
    private TextView tv_auth_hint_title;
    private TextView tv_auth_hint_content;
    private TextView tv_auth_login;
    private AuthLoginPresenterImpl presenter;
    private ConfigDataBean configDataBean;
    /**
     * Last code passed to updateView; it starts at 0, which onBtnClick ignores.
     */
    private int state;
    private ImageView iv_sub_nb_left;
    private TextView tv_sub_nb_center;
    private String fromView;
    /**
     * Optional extra; getLogExtInfo reports "active" when it is missing or empty.
     */
    private String mode;

    @Override
    protected void doOnCreate() {
        // Created first, because initData calls into it right away.
        presenter = new AuthLoginPresenterImpl(this);
        initViews();
        initNavigationBar();
        initData();
    }

    private void initViews() {
        // Phones are locked to portrait before the layout is set; tablets keep their default
        // orientation.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.act_authorize_login);
        fromView = getIntent().getStringExtra("fromView");
        mode = getIntent().getStringExtra("mode");
        iv_auth_app_icon = (ImageView) findViewById(R.id.iv_auth_app_icon);
        tv_auth_app_name = (TextView) findViewById(R.id.tv_auth_app_name);
        tv_auth_hint_title = (TextView) findViewById(R.id.tv_auth_hint_title);
        tv_auth_hint_content = (TextView) findViewById(R.id.tv_auth_hint_content);
        tv_auth_login = (TextView) findViewById(R.id.tv_auth_login);
        tv_auth_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClick();
            }
        });
    }

    private void initNavigationBar(){
        iv_sub_nb_left = (ImageView) findViewById(R.id.iv_sub_nb_left);
        tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        tv_sub_nb_center.setText(getString(R.string.app_name));
        tv_sub_nb_center.setVisibility(View.VISIBLE);
        iv_sub_nb_left.setImageResource(R.drawable.selector_back_icon);
        iv_sub_nb_left.setVisibility(View.VISIBLE);
        iv_sub_nb_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow and the system back key both go through cancelAuthLogin, so any
                // exit this way is logged as a cancel.
                cancelAuthLogin();
            }
        });
    }

    private void initData() {
        // The bean is null when the extra is missing; onBtnClick and getLogExtInfo check for that.
        configDataBean = (ConfigDataBean) getIntent().getSerializableExtra("ConfigDataBean");
        presenter.showAppInfo(configDataBean);
    }

    @Override
    public void onBackPressed() {
        cancelAuthLogin();
    }

    @Override
    public void showAppName(String appName) {
        // Skips the update if the views have not been bound by initViews.
        if (tv_auth_app_name != null) {
            tv_auth_app_name.setText(appName);
        }
    }

    @Override
    public void showAppIcon(String iconUrl) {
        if (iv_auth_app_icon != null) {
            Glide.with(this)
                    .load(iconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            GlideDrawable drawable = (GlideDrawable) resource;
                            onDrawableReady(drawable, glideAnimation);
                        }

                        public void onDrawableReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // The drawable is converted to a Bitmap with BitmapUtil before being
                            // shown.
                            iv_auth_app_icon.setImageBitmap(BitmapUtil.drawableToBitmap(resource));
                        }
                    });
        }
    }

    @Override
    public void updateView(int state) {
        this.state = state;
        // Codes 1 and 3 give the same UI. Code 2 shows the error texts and disables the button.
        // Code 4 keeps the button enabled but labels it to fetch authorization again. Any other
        // code is stored but changes nothing on screen.
        switch (state) {
            case 1:
                showSuccessHint();
                tv_auth_login.setBackgroundResource(R.drawable.selector_logingbutton);
                tv_auth_login.setClickable(true);
                tv_auth_login.setText(R.string.btn_auth_login);
                break;
            case 2:
                showErrorHint();
                tv_auth_login.setBackgroundResource(R.drawable.login_button_unable);
                tv_auth_login.setClickable(false);
                tv_auth_login.setText(R.string.btn_auth_login);
                break;
            case 3:
                showSuccessHint();
                tv_auth_login.setBackgroundResource(R.drawable.selector_logingbutton);
                tv_auth_login.setClickable(true);
                tv_auth_login.setText(R.string.btn_auth_login);
                break;
            case 4:
                showSuccessHint();
                tv_auth_login.setBackgroundResource(R.drawable.selector_logingbutton);
                tv_auth_login.setClickable(true);
                tv_auth_login.setText(R.string.btn_get_auth_again);
                break;
        }
    }

    @Override
    public void showShort(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * 跳转应用
     */
    @Override
    public void startOtherActivity(ConfigDataBean configDataBean, String data, String token, boolean isSession) {
        // Builds an implicit VIEW intent limited to the target app's package.
        Intent intent = new Intent();
        StringBuilder sb = new StringBuilder(configDataBean.getScheme());
        sb.append(":///?");
        if (isSession){
            sb.append("data").append("=").append(Uri.encode(data));
            sb.append("&").append("token").append("=").append(Uri.encode(token));
        }

        intent.setData(Uri.parse(sb.toString()));
        // setPackage keeps another app that handles the same scheme from receiving the intent;
        // startActivity throws ActivityNotFoundException if nothing in that package matches.
        intent.setPackage(configDataBean.getPackageID());
        intent.setAction(Intent.ACTION_VIEW);

        startActivity(intent);
    }

    /**
     * Only states 4 and 3 lead to an action here; every other state ignores the tap.
     */
    private void onBtnClick(){
        if (4 == state) {
            if (configDataBean != null) {
                // Asks again for a token for this app's id; without the bean the tap does nothing.
                presenter.requestToken(configDataBean.getId());
            }
        }else if (3 == state) {
            doAuthLogin();
        }
    }

    /**
     * Logged as ClickAuthLogin with useViewExtInfo set. The annotation is read by reflection on
     * each call and passed to the aspect along with a closure around doAuthLogin_proceed.
     */
    @AppEventLog(value = "ClickAuthLogin" ,useViewExtInfo = true)
    private void doAuthLogin() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_doAuthLogin, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.AuthorizeLoginDoAuthClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    AuthorizeLoginActivity.class.getDeclaredMethod("doAuthLogin").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Rethrows the aspect's or the reflection's throwable unchanged.
            throw AuthorizeLoginActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void doAuthLogin_aroundBody0(AuthorizeLoginActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.doAuthLogin_proceed();
    }

    private void doAuthLogin_proceed() {
        // The presenter is asked to open the app before this screen finishes.
        presenter.openAppAndFinish(configDataBean);
        finish();
    }

    /**
     * Join-point description of doAuthLogin: private (2), no parameters, void.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_doAuthLogin = new org.aspectj.runtime.reflect.Factory("AuthorizeLoginActivity.java", AuthorizeLoginActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("AuthorizeLoginActivity.java", AuthorizeLoginActivity.class).makeMethodSig(2, "doAuthLogin", AuthorizeLoginActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Logged as CancelAuthLogin, with the same join point and closure pattern as doAuthLogin.
     */
    @AppEventLog(value = "CancelAuthLogin" ,useViewExtInfo = true)
    private void cancelAuthLogin() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cancelAuthLogin, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.AuthorizeLoginCancelClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    AuthorizeLoginActivity.class.getDeclaredMethod("cancelAuthLogin").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw AuthorizeLoginActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry the closure uses to run the cancel body on the given instance.
     */
    static final void cancelAuthLogin_aroundBody2(AuthorizeLoginActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.cancelAuthLogin_proceed();
    }

    private void cancelAuthLogin_proceed() {
        // Uses openApp rather than openAppAndFinish, then closes this screen.
        presenter.openApp(configDataBean);
        finish();
    }

    /**
     * Join-point description of cancelAuthLogin: private (2), no parameters, void.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cancelAuthLogin = new org.aspectj.runtime.reflect.Factory("AuthorizeLoginActivity.java", AuthorizeLoginActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("AuthorizeLoginActivity.java", AuthorizeLoginActivity.class).makeMethodSig(2, "cancelAuthLogin", AuthorizeLoginActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Fills the title and content with the error texts, skipping any view that is not bound.
     */
    private void showErrorHint() {
        if (null != tv_auth_hint_title) {
            tv_auth_hint_title.setText(R.string.auth_login_error_title);
        }
        if (null != tv_auth_hint_content) {
            tv_auth_hint_content.setText(R.string.auth_login_error_content);
        }
    }

    private void showSuccessHint() {
        if (null != tv_auth_hint_title) {
            tv_auth_hint_title.setText(R.string.auth_login_success_title);
        }
        if (null != tv_auth_hint_content) {
            tv_auth_hint_content.setText(R.string.auth_login_success_content);
        }
    }

    @Override
    public String getLogViewId() {
        return "AuthLogin";
    }

    /**
     * Reports fromView (null if the extra is absent) and mode, which defaults to "active".
     * webAppId is added only when the bean is present, and language is "zh" when
     * HailStateHelper.isOptionDisabled is true and "en" otherwise.
     */
    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> mapExt= new HashMap<>();
        mapExt.put("fromView",fromView);
        if(!TextUtils.isEmpty(mode)){
            mapExt.put("mode",mode);
        }else{
            mapExt.put("mode","active");
        }
        if(configDataBean != null){
            mapExt.put("webAppId",configDataBean.getId());
        }
        if (HailStateHelper.isOptionDisabled(this)) {
            mapExt.put("language","zh");
        }else{
            mapExt.put("language","en");
        }
        return mapExt;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
