/*
 * Settings screen offering two cache-clearing actions, each behind a confirmation dialog and
 * delegated to a CacheCleaner that holds this activity. The "other cache" row shows the size
 * reported by the cleaner at creation and again in onCleanOtherCacheSuccess. When the cleaner
 * reports nothing to clean, a toast replaces the dialog. Both clean actions run inside the
 * event-logging aspect before their _proceed bodies call the cleaner.
 */
package com.meldenix.amoffice.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.DialogUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.file.CacheCleaner;

import app.util2.HailStateHelper;
import app.util2.LogInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is the ui of cleaning cache
 */
public class CleanCacheActivity extends BaseActivity implements View.OnClickListener, LogInfo {

    /**
     * Title that embeds the current cache size; rewritten at creation and after the other cache is
     * cleaned.
     */
    private TextView mTvOtherCacheTitle;

    /**
     * Presenter
     */
    private CacheCleaner mPresenter = new CacheCleaner(this);

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.activity_clean_cache);

        findViewById(R.id.rl_clean_web_cache).setOnClickListener(this);
        findViewById(R.id.rl_clean_other_cache).setOnClickListener(this);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_sub_nb_left);
        ivBack.setImageResource(R.drawable.selector_back_icon);
        ivBack.setVisibility(View.VISIBLE);
        // Routed through onBackPressed so the arrow gets the same slide-out animation as the
        // system back key.
        ivBack.setOnClickListener(view -> onBackPressed());
        TextView tvCenterTitle = (TextView) findViewById(R.id.tv_sub_nb_center);
        tvCenterTitle.setText(getString(R.string.app_clean_cache));
        tvCenterTitle.setVisibility(View.VISIBLE);

        mTvOtherCacheTitle = (TextView) findViewById(R.id.tv_clean_cache_other);
        // The cleaner's size value is formatted into the app_clean_cache_other string resource.
        mTvOtherCacheTitle.setText(getString(R.string.app_clean_cache_other, mPresenter.getCacheSize()));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.finish_left_in,
                R.anim.finish_right_out);
    }

    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            // The web cache always asks for confirmation; the other cache first checks whether
            // there is anything to clean.
            if (viewId == R.id.rl_clean_web_cache) {
                DialogUtils.showConfirmDialog(this, getString(R.string.confirm_tips), getString(R.string.confirm_clean_cache), new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveCallBack() {
                        cleanWebCache();
                    }

                    @Override
                    public void onNegativeCallBack() {

                    }
                });
            } else if (viewId == R.id.rl_clean_other_cache) {
                if (mPresenter.isNothingToClean()){
                    ToastUtil.showToast(this, R.string.cache_already_clean);
                }else {
                    DialogUtils.showConfirmDialog(this, getString(R.string.confirm_tips), getString(R.string.confirm_clean_cache), new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveCallBack() {
                            cleanOtherCache();
                        }

                        @Override
                        public void onNegativeCallBack() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Runs cleanWebCache_proceed under the AppEventLogAspect around advice with this method's
     * annotation; failures are rethrown unchecked through ajc$sneaky.
     */
    @AppEventLog("CleanWebCache")
    private void cleanWebCache(){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cleanWebCache, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.CleanCacheActivityWebCacheClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    CleanCacheActivity.class.getDeclaredMethod("cleanWebCache").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw CleanCacheActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry taking the instance explicitly and forwarding to the body.
     */
    static final void cleanWebCache_aroundBody0(CleanCacheActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.cleanWebCache_proceed();
    }

    private void cleanWebCache_proceed() {
        mPresenter.clearWebCache();
    }

    /**
     * Join-point descriptor for cleanWebCache: modifier 2 (private), no parameters, void return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cleanWebCache = new org.aspectj.runtime.reflect.Factory("CleanCacheActivity.java", CleanCacheActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CleanCacheActivity.java", CleanCacheActivity.class).makeMethodSig(2, "cleanWebCache", CleanCacheActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Logged the same way as cleanWebCache, under the CleanOtherCache event name.
     */
    @AppEventLog("CleanOtherCache")
    private void cleanOtherCache(){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cleanOtherCache, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.CleanCacheActivityOtherCacheClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    CleanCacheActivity.class.getDeclaredMethod("cleanOtherCache").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw CleanCacheActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void cleanOtherCache_aroundBody2(CleanCacheActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.cleanOtherCache_proceed();
    }

    private void cleanOtherCache_proceed() {
        mPresenter.cleanOtherCache();
    }

    /**
     * Join-point descriptor for cleanOtherCache, with the same shape as the web-cache one.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cleanOtherCache = new org.aspectj.runtime.reflect.Factory("CleanCacheActivity.java", CleanCacheActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CleanCacheActivity.java", CleanCacheActivity.class).makeMethodSig(2, "cleanOtherCache", CleanCacheActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Only toasts, since the web-cache size is not shown on this screen.
     */
    public void onCleanWebCacheSuccess(){
        ToastUtil.showToast(this, R.string.clean_cache_success);
    }

    /**
     * Re-reads the size from the cleaner so the row reflects what remains after cleaning.
     */
    public void onCleanOtherCacheSuccess(){
        mTvOtherCacheTitle.setText(getString(R.string.app_clean_cache_other, mPresenter.getCacheSize()));
        ToastUtil.showToast(this, R.string.clean_cache_success);
    }

    @Override
    public String getLogViewId() {
        return "CleanCache";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // Adds a language tag: "zh" when HailStateHelper.isOptionDisabled returns true, otherwise
        // "en".
        Map<String, String> params = new HashMap<>();
        if (HailStateHelper.isOptionDisabled(this)){
            params.put("language", "zh");
        }else {
            params.put("language", "en");
        }
        return params;
    }



    /**
     * Rethrows any throwable unchecked, so the logged wrappers need no throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
