/*
 * Hosts a ContactFragment as a standalone contacts entry opened with a web app id in the
 * "webAppId" intent extra. doOnCreate sets the ApplicationData flag to true, inflates the layout
 * and attaches or reuses the fragment. Each onResume rewires the back icon and asks the fragment
 * to refresh its recommendations. Leaving by the back icon or the back key finishes with the same
 * transition and sets the flag back to false. Only the icon path is wrapped for event logging
 * through AppEventLogAspect.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.ui.fragment.ContactFragment;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;

import app.data.ApplicationData;

import app.util2.LogInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录快捷入口
 */
public class ContactShortcutActivity extends BaseActivity implements LogInfo{

    /**
     * Set in initFragment, so it is null only if onResume ever ran before that, which the null
     * check guards against.
     */
    private ContactFragment contactFragment;
    private String webAppId;

    @Override
    protected void doOnCreate() {
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏不可以旋转屏幕
        }
        // This is null when the extra is absent; it is only passed on as the webAppId log value.
        webAppId = this.getIntent().getStringExtra("webAppId");
        // The flag is set before the fragment is created, and both exit paths reset it to false.
        ApplicationData.getInstance().setEnabled(true);
        setContentView(R.layout.act_contact_shortcut);

        initFragment();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the click listener is replaced each time rather than added
        // again.
        initNavigationBar();
        if(contactFragment!=null){
            contactFragment.queryRecommendData();
        }
    }

    private void initFragment(){
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment into the container by
        // itself, so reusing it here avoids stacking a second ContactFragment.
        Fragment existing = fm.findFragmentById(R.id.fl_contact_shortcut);
        if (existing instanceof ContactFragment) {
            contactFragment = (ContactFragment) existing;
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        //加载联系人列表fragment
        contactFragment = new ContactFragment();
        ft.add(R.id.fl_contact_shortcut,contactFragment);
        // This does not throw if the state was already saved, but in that case the add may be
        // lost.
        ft.commitAllowingStateLoss();
    }
    private void initNavigationBar(){
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_sub_nb_left);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.drawable.selector_back_icon);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitContactShotcut();
            }
        });
    }
    @AppEventLog("QuitContactShortcut")
    private void quitContactShotcut() {
        // Builds the join point and hands the closure to AppEventLogAspect with the
        // QuitContactShortcut event name, which is read from the annotation by reflection.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_quitContactShotcut, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.ContactShortcutActivityQuitClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ContactShortcutActivity.class.getDeclaredMethod("quitContactShotcut").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Rethrows any Throwable unchanged, including a checked reflection exception.
            throw ContactShortcutActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void quitContactShotcut_aroundBody0(ContactShortcutActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.quitContactShotcut_proceed();
    }

    private void quitContactShotcut_proceed() {
        finish();
        // The transition override is applied right after finish so that it takes effect for this
        // exit.
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
        ApplicationData.getInstance().setEnabled(false);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_quitContactShotcut = new org.aspectj.runtime.reflect.Factory("ContactShortcutActivity.java", ContactShortcutActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ContactShortcutActivity.java", ContactShortcutActivity.class).makeMethodSig(2, "quitContactShotcut", ContactShortcutActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);

    @Override
    public void onBackPressed() {
        // Same exit steps as the back icon, but without a logged event.
        finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
        ApplicationData.getInstance().setEnabled(false);
    }

    @Override
    public String getLogViewId() {
        return "ContactShortcut";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String,String> params = new HashMap<String, String>();
        // HashMap accepts a null value, so a missing webAppId is reported as null rather than
        // failing.
        params.put("webAppId",webAppId);
        return params;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        // The unchecked cast lets any Throwable escape without a throws clause, and the method
        // never returns normally.
        throw (T) t;
    }
}
