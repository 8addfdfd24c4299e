/*
 * Shows the system settings screen, where the user toggles the call reminder, following the system
 * font size, the splash screen, the snapshot sound and the app language, and opens cache cleaning.
 * initViews builds the layout and initControl reads each stored preference to set the switch
 * icons, so a rebuild always reflects the saved state. Clicks come into one onClick, which sends
 * each one to a private action. Most actions are wrapped so the call goes through
 * AppEventLogAspect with its AppEventLog annotation, and their "_proceed" twin does the real work
 * and returns the extra log fields. Changing the language logs the SDK out, finishes every
 * activity and starts WelcomeActivity again.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import avatar.MoApi;

import app.data.ApplicationData;

import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统设置
 *
 */
public class SysSetingActivity extends BaseActivity implements OnClickListener, LogInfo {
	/**
	 * Call-reminder switch icon; its on/off image mirrors the global "callRemindSwitch"
	 * preference, which is not tied to the current user.
	 */
	private ImageView callWarn;
	private ImageView wakeup_iv;
	/**
	 * Network model used only to report the splash-screen setting to the server.
	 */
	private MoApi mNetModel = new MoApi(); //业务模块
	private ImageView mImgSplashSwitch; // 闪屏开关按钮切换
	private TextView tv_language_set_value; // 语言设置值
	/**
	 * Index 0 is Chinese and 1 is English, matching the stored language codes "0" and "1", so a
	 * dialog choice index can be saved directly with String.valueOf.
	 */
	private String[] ARRAY_LANGUAGE_TYPE;   // 可选语言
	private AlertDialog mDialogLanguage;
	/**
	 * Selected index for the language dialog; stays 0 when the stored language is neither "0" nor
	 * "1".
	 */
	private int mLanguageType;

	private ImageView mImgSnapshotSoundSwitch;
	private ImageView text_size_iv;
	/**
	 * Set once the font-size switch is tapped; both back paths then return RESULT_OK so the caller
	 * knows the font setting may have changed.
	 */
	private boolean hasClickTextSize;


    @Override
    protected void doOnCreate() {
		// The views come first and the language array second; the array is read only later, when
		// the language row is clicked.
		initViews();
		ARRAY_LANGUAGE_TYPE = new String[]{getString(R.string.app_language_chinese),
				getString(R.string.app_language_english)};
    }

    /**
     * Also called again after a font-size toggle, so it must be safe to repeat: it resets the
     * content view and rereads every switch from storage.
     */
    protected void initViews() {
		// Only phones are locked to portrait; tablets keep any orientation.
		if (!AppUtils.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        setContentView(R.layout.activity_sys_seting);
        initNavigationBar();
    	initControl();
	}


	/**
	 * 设置主标题
	 */
	private void initNavigationBar() {
		ImageView reset = (ImageView) findViewById(R.id.iv_sub_nb_left);
		TextView nb_text = (TextView) findViewById(R.id.tv_sub_nb_center);
		nb_text.setText(getString(R.string.sys_seting));
		nb_text.setVisibility(View.VISIBLE);
		reset.setImageResource(R.drawable.selector_back_icon);
		reset.setVisibility(View.VISIBLE);
		reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors onBackPressed, so the toolbar back button and the system back key report
				// the same result and use the same exit animation.
				if (hasClickTextSize) {
					setResult(RESULT_OK);
				}
				finish();
				overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
			}
		});
	}

	private void initControl() {

		RelativeLayout callWarn_rl = (RelativeLayout) findViewById(R.id.callwarn_rl);
		callWarn_rl.setOnClickListener(this);
		callWarn = (ImageView) findViewById(R.id.itemswitch);
		// Defaults to off when the key has never been written.
		boolean callRemindBoolean = (Boolean) SharedPrefUtils.getSharedPreference(SysSetingActivity.this, "callRemindSwitch", false);
		if (callRemindBoolean) {
			callWarn.setImageResource(R.drawable.as_depo_on);
		} else {
			callWarn.setImageResource(R.drawable.as_depo_off);
		}
		callWarn.setOnClickListener(this);
		//---- 字体大小  ----
		RelativeLayout text_rl = (RelativeLayout) findViewById(R.id.text_size_rl);
		text_rl.setOnClickListener(this);
		text_size_iv = (ImageView) findViewById(R.id.text_size_iv);
		if (ApplicationData.getInstance().isTextSizeSwitchOn(this)) {
			text_size_iv.setImageResource(R.drawable.as_depo_on);
		} else {
			text_size_iv.setImageResource(R.drawable.as_depo_off);
		}
		text_size_iv.setOnClickListener(this);


		//闪屏开关
		findViewById(R.id.rl_splash).setOnClickListener(this);
		mImgSplashSwitch = (ImageView) findViewById(R.id.iv_splash_switch);
		// The key ends with the current user's id, so each account keeps its own splash setting;
		// it defaults to on.
		boolean booleanValue = (boolean) SharedPrefUtils.getSharedPreference(SysSetingActivity.this,
				"SP_KEY_IS_SPLASH_PUSH_OPEN" + SessionHelper.getCurrentUser().getYstID(), true);
		mImgSplashSwitch.setSelected(booleanValue);

		//语言切换
		RelativeLayout oriaent = (RelativeLayout) findViewById(R.id.rl_language_set);
		oriaent.setOnClickListener(this);
		tv_language_set_value = (TextView) findViewById(R.id.tv_language_set_value);
		String language = ApplicationData.getInstance().getLanguage(this);
		// The label is only set for the two known codes; any other value leaves the layout's
		// default text.
		if ("0".equals(language)) {
			tv_language_set_value.setText(R.string.app_language_chinese);
			mLanguageType = 0;
		} else if ("1".equals(language)) {
			tv_language_set_value.setText(R.string.app_language_english);
			mLanguageType = 1;
		}
		//清空缓存
		findViewById(R.id.rl_clean_cache).setOnClickListener(this);

		findViewById(R.id.rl_snapshot_sound_set).setOnClickListener(this);
		mImgSnapshotSoundSwitch = (ImageView) findViewById(R.id.iv_snapshot_sound_switch);
		// Per-user key like the splash setting, and also on by default.
		boolean snapshotSoundSwitch = (boolean) SharedPrefUtils.getSharedPreference(SysSetingActivity.this,
				"isSnapshotSoundOpen" + SessionHelper.getCurrentUser().getYstID(), true);
		mImgSnapshotSoundSwitch.setSelected(snapshotSoundSwitch);
	}

	/**
	 * Row clicks call performClick on their switch icon, so tapping the row or the icon runs the
	 * same handler and the toggle logic lives in one place.
	 */
	@Override
	public void onClick(View v) {
		{
		    final int viewId = v.getId();
		    if (viewId == R.id.callwarn_rl) {
	    		callWarn.performClick();
		    } else if (viewId == R.id.itemswitch) {
	    		callRemind(v);
		    } else if (viewId == R.id.text_size_rl) {
				text_size_iv.performClick();
		    } else if (viewId == R.id.text_size_iv) {
				showTextSizeDialog(v);
				// The flag is set after the toggle, even though the user may have switched the
				// setting back.
				hasClickTextSize = true;
		    } else if (viewId == R.id.rl_splash) {
				switchScreenAD();
		    } else if (viewId == R.id.rl_snapshot_sound_set) {
				setPhotoVoice();
		    } else if (viewId == R.id.rl_language_set) {
				// The dialog is built once and reused; its checked item is the mLanguageType value
				// read when it was first created.
				if (mDialogLanguage == null) {
					mDialogLanguage = new AlertDialog.Builder(this, R.style.LanguageDialog)
							.setTitle(R.string.language_choice_dialog_title)
							.setSingleChoiceItems(ARRAY_LANGUAGE_TYPE, mLanguageType,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// The dialog is closed before switching, because
											// switchLanguage may finish this activity and restart
											// the app.
											switchLanguage(which);
										}
									})
							.create();
				}
				mDialogLanguage.show();
		    } else if (viewId == R.id.rl_clean_cache) {
				openCacheClean();
		    } else {
		    }
		}
	}

	/**
	 * 闪屏开关
	 *
	 */
	@AppEventLog(value = "SwitchScreenAD")
	private Map<String, String> switchScreenAD() {
	    // Builds a join point and hands a closure to AppEventLogAspect's around call together with
	    // this method's AppEventLog annotation; the closure ends up in switchScreenAD_aroundBody0,
	    // which runs the real body.
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_switchScreenAD, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SysSetingSwitchScreenAdClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                SysSetingActivity.class.getDeclaredMethod("switchScreenAD").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        // Any Throwable from the advice, including checked ones, is rethrown unchanged through
	        // ajc$sneaky.
	        throw SysSetingActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	/**
	 * Static bridge the closure calls to run the real body on the given instance.
	 */
	static final Map<String, String> switchScreenAD_aroundBody0(SysSetingActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.switchScreenAD_proceed();
	}

	private Map<String, String> switchScreenAD_proceed() {
		// Toggles the selected state first; the stored value, the server flag and the log mode
		// below are all read back from it.
		mImgSplashSwitch.setSelected(!mImgSplashSwitch.isSelected());

		SharedPrefUtils.putSharedPreference(this, "SP_KEY_IS_SPLASH_PUSH_OPEN" +
		            SessionHelper.getCurrentUser().getYstID(), mImgSplashSwitch.isSelected());
		// The response and any failure are ignored, so the local preference stays changed even if
		// the server call fails.
		mNetModel.setMsgPushSetting("9998", mImgSplashSwitch.isSelected() ? "Y" : "N", new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
			}
			@Override
			public void onFailure(Call<String> call, Throwable t) {
			}
		});
		// Extra log field "mode" with "on" or "off", handed back to the aspect.
		Map<String, String> ext = new HashMap<>();
		ext.put("mode", mImgSplashSwitch.isSelected() ? "on" : "off");
		return ext;
	}

	/**
	 * Static description of switchScreenAD's signature, built when the class loads and used when
	 * each join point is made.
	 */
	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_switchScreenAD = new org.aspectj.runtime.reflect.Factory("SysSetingActivity.java", SysSetingActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SysSetingActivity.java", SysSetingActivity.class).makeMethodSig(2, "switchScreenAD", SysSetingActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


	/**
	 * 设置图片语音提示开关
	 *
	 */
	@AppEventLog(value = "SwitchPhotoVoice")
	private Map<String, String> setPhotoVoice() {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_setPhotoVoice, this, this);
	    try {
	        // Same routing as switchScreenAD: the aspect runs the closure, which reaches
	        // setPhotoVoice_aroundBody2.
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SysSetingSetPhotoVoiceClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                SysSetingActivity.class.getDeclaredMethod("setPhotoVoice").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw SysSetingActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> setPhotoVoice_aroundBody2(SysSetingActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.setPhotoVoice_proceed();
	}

	private Map<String, String> setPhotoVoice_proceed() {
        // Unlike the splash switch, this only flips and saves the per-user flag; nothing is sent
        // to the server.
        mImgSnapshotSoundSwitch.setSelected(!mImgSnapshotSoundSwitch.isSelected());
        SharedPrefUtils.putSharedPreference(this, "isSnapshotSoundOpen" + SessionHelper.getCurrentUser().getYstID(), mImgSnapshotSoundSwitch.isSelected());
        Map<String, String> ext = new HashMap<>();
        ext.put("mode", mImgSnapshotSoundSwitch.isSelected() ? "on" : "off");
        return ext;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_setPhotoVoice = new org.aspectj.runtime.reflect.Factory("SysSetingActivity.java", SysSetingActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SysSetingActivity.java", SysSetingActivity.class).makeMethodSig(2, "setPhotoVoice", SysSetingActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


	/**
	 * 呼叫提醒
	 *
	 */
	@AppEventLog(value = "SwitchCallRemind")
	private Map<String, String> callRemind(View v) {
	    // The clicked view is passed in the join point and the closure, so the body can change
	    // that exact icon.
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_callRemind_1, this, this, v);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SysSetingCallRemindClosure(new Object[]{this, v, ajc$jp}).linkClosureAndJoinPoint(69648),
	                SysSetingActivity.class.getDeclaredMethod("callRemind", View.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw SysSetingActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> callRemind_aroundBody4(SysSetingActivity _self, View v, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.callRemind_proceed(v);
	}

	/**
	 * Flips the global reminder flag and swaps the icon to match; for example, stored false
	 * becomes true, the icon turns on, and the log mode is "on".
	 */
	private Map<String, String> callRemind_proceed(View v) {
        Map<String, String> ext = new HashMap<>();
        if ((Boolean) SharedPrefUtils.getSharedPreference(this, "callRemindSwitch", false)) {
            SharedPrefUtils.putSharedPreference(this, "callRemindSwitch", false);
            ((ImageView) v).setImageResource(R.drawable.as_depo_off);
            ext.put("mode", "off");

        } else {
            // The notice dialog appears only when the reminder is turned on, not when it is turned
            // off.
            dialog();
            SharedPrefUtils.putSharedPreference(this, "callRemindSwitch", true);
            ((ImageView) v).setImageResource(R.drawable.as_depo_on);
            ext.put("mode", "on");
        }
        return ext;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_callRemind_1 = new org.aspectj.runtime.reflect.Factory("SysSetingActivity.java", SysSetingActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SysSetingActivity.java", SysSetingActivity.class).makeMethodSig(2, "callRemind", SysSetingActivity.class,
	        new Class[]{View.class}, new String[]{"v"}, new Class[0], Map.class), 0);



	/**
	 * 切换语言
	 *
	 * @param which
	 */
	@AppEventLog(value = "SwitchLanguage")
	private Map<String, String> switchLanguage(int which) {
	    // The int argument is boxed for the join point and the closure before the aspect runs
	    // switchLanguage_proceed.
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_switchLanguage_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(which));
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SysSetingSwitchLanguageClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(which), ajc$jp}).linkClosureAndJoinPoint(69648),
	                SysSetingActivity.class.getDeclaredMethod("switchLanguage", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw SysSetingActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> switchLanguage_aroundBody6(SysSetingActivity _self, int which, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.switchLanguage_proceed(which);
	}

	/**
	 * Returns null when the chosen language is already active, so nothing restarts and no language
	 * field is logged.
	 */
	private Map<String, String> switchLanguage_proceed(int which) {
        Map<String, String> ext = null;
        if (!ApplicationData.getInstance().getLanguage(this).equals(String.valueOf(which))) {
            // Order matters: save the code, update the label, apply the locale to this activity
            // and the application context, log the SDK out, finish every activity, then launch
            // WelcomeActivity so the whole UI reloads in the new language.
            ApplicationData.getInstance().setLanguage(this, String.valueOf(which));
            tv_language_set_value.setText(ARRAY_LANGUAGE_TYPE[which]);

            // 重置本地资源
            LocaleUtils.applyUserLocale(this);
            LocaleUtils.applyUserLocale(getApplicationContext());

            // sdk 退出
            ZHOpenSDK.getManager(SystemManager.class).logout(null);

            // 清空已启动所有Activity
            ActivityStack.finishAll();
            // 重启应用
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            ext = new HashMap<>();
            // Index 0 is logged as "zh" and any other index as "en".
            ext.put("language", which == 0 ? "zh" : "en");
        }
        return ext;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_switchLanguage_1 = new org.aspectj.runtime.reflect.Factory("SysSetingActivity.java", SysSetingActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SysSetingActivity.java", SysSetingActivity.class).makeMethodSig(2, "switchLanguage", SysSetingActivity.class,
	        new Class[]{int.class}, new String[]{"which"}, new Class[0], Map.class), 0);



	/**
	 * 打开清理缓存界面
	 *
	 */
	@AppEventLog(value = "OpenCleanCache")
	private void openCacheClean() {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openCacheClean, this, this);
	    try {
	        // Uses aroundEventCall, not the WithExtInfo form, because this action returns no extra
	        // log fields.
	        app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.SysSetingOpenCacheCleanClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                SysSetingActivity.class.getDeclaredMethod("openCacheClean").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw SysSetingActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final void openCacheClean_aroundBody8(SysSetingActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    _self.openCacheClean_proceed();
	}

	/**
	 * Only opens the cache cleaning screen; no setting is changed here.
	 */
	private void openCacheClean_proceed() {
        Intent intent = new Intent(this, CleanCacheActivity.class);
        startActivity(intent);
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openCacheClean = new org.aspectj.runtime.reflect.Factory("SysSetingActivity.java", SysSetingActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SysSetingActivity.java", SysSetingActivity.class).makeMethodSig(2, "openCacheClean", SysSetingActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], void.class), 0);


	/**
	 * Confirmation-only notice shown after the call reminder is turned on; it can be cancelled and
	 * the button just closes it.
	 */
	private void dialog() {
		final MaterialDialog materialDialog = new MaterialDialog(SysSetingActivity.this);
		materialDialog.setTitle(getString(R.string.hint));
		materialDialog.setMessage(getString(R.string.callin_remind));
		materialDialog.setPositiveButton(getString(R.string.alert_confirm), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				materialDialog.dismiss();

			}
		});
		materialDialog.setCancelable(true);
		materialDialog.show();

	}

	/**
	 * 跟随系统字体大小
	 *
	 * @param v
	 */
	@AppEventLog(value = "SwitchFontSizeFollowSys")
	private Map<String, String> showTextSizeDialog(View v) {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_showTextSizeDialog_1, this, this, v);
	    try {
	        // The closure reaches showTextSizeDialog_aroundBody10, which runs the body with the
	        // clicked icon.
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SysSetingShowTextSizeDialogClosure(new Object[]{this, v, ajc$jp}).linkClosureAndJoinPoint(69648),
	                SysSetingActivity.class.getDeclaredMethod("showTextSizeDialog", View.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw SysSetingActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> showTextSizeDialog_aroundBody10(SysSetingActivity _self, View v, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.showTextSizeDialog_proceed(v);
	}

	/**
	 * isTextSizeOn holds the value from before the toggle, so it picks the message: a switch that
	 * was on gets the "off" text, and the reverse.
	 */
	private Map<String, String> showTextSizeDialog_proceed(View v) {
        boolean isTextSizeOn = ApplicationData.getInstance().isTextSizeSwitchOn(this);
        if (isTextSizeOn) {
            ApplicationData.getInstance().setTextSizeSwitch(this, false);
            ((ImageView) v).setImageResource(R.drawable.as_depo_off);
        } else {
            ApplicationData.getInstance().setTextSizeSwitch(this, true);
            ((ImageView) v).setImageResource(R.drawable.as_depo_on);
        }
        // The locale is applied again to this activity and the application context so the new font
        // setting takes effect before the layout is rebuilt.
        LocaleUtils.applyUserLocale(this);
        LocaleUtils.applyUserLocale(getApplicationContext());
        // Rebuilding the views rereads every switch from storage, including the font-size icon
        // just saved.
        initViews();
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(getString(R.string.hint));
        if (isTextSizeOn) {
            materialDialog.setMessage(getString(R.string.app_text_size_settings_off));
        } else {
            materialDialog.setMessage(getString(R.string.app_text_size_settings_on));
        }
        materialDialog.setPositiveButton(getString(R.string.alert_confirm), new OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
        materialDialog.setCancelable(true);
        materialDialog.show();
        Map<String, String> ext = new HashMap<>();
        // Mode is read from storage after the toggle, so it shows the new state.
        ext.put("mode", ApplicationData.getInstance().isTextSizeSwitchOn(this) ? "on" : "off");
        return ext;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_showTextSizeDialog_1 = new org.aspectj.runtime.reflect.Factory("SysSetingActivity.java", SysSetingActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SysSetingActivity.java", SysSetingActivity.class).makeMethodSig(2, "showTextSizeDialog", SysSetingActivity.class,
	        new Class[]{View.class}, new String[]{"v"}, new Class[0], Map.class), 0);



	/**
	 * Handles the system back key with the same result and animation as the toolbar back button.
	 */
	@Override
	public void onBackPressed() {
		if (hasClickTextSize) {
			setResult(RESULT_OK);
		}
		finish();
		overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
	}

	@Override
	public String getLogViewId() {
		// Fixed page id this screen reports for logging.
		return "SystemSettings";
	}

	@Override
	public Map<String, String> getLogExtInfo() {
		Map<String, String> logExtMap = new HashMap<>();
		// The language log field depends only on HailStateHelper.isOptionDisabled: true logs "zh",
		// false logs "en".
		if (HailStateHelper.isOptionDisabled(this)) {
			logExtMap.put("language", "zh");
		} else {
			logExtMap.put("language", "en");
		}
		return logExtMap;
	}

    /**
     * Rethrows any Throwable without declaring it; the cast to T is not checked at run time, so
     * checked exceptions also pass through as they are.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
