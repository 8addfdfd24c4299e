/*
 * Hosts the app's main screen: a tab bar (call, address, meeting) whose selection swaps fragments
 * in the content area through showFragment, plus a header whose right button and a login-status
 * banner change with the tab and the SIP account state. Setup runs as setContentLayout (layout
 * plus VoIP listener), initView (view lookup, permission request, call tab shown first) and
 * onInitialized (local receiver for the out_line action). onDestroy undoes the listener and
 * receiver and clears two static lookup caches. Registration events hide the banner once login
 * succeeds, and the back key is offered to visible fragments before the activity closes.
 */
package com.meltara.ipcall.view.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.BaseChildFragment;
import com.meltara.ipcall.base.CustomerActivity;
import com.meltara.ipcall.base.CustomerFragment;
import com.meltara.ipcall.helper.BroadcastReceiverMgr;
import com.meltara.ipcall.helper.PhoneDeviceHelper;
import com.meltara.ipcall.view.call.IpDialFragment;
import com.meltara.ipcall.view.meeting.HoldMeetingActivity;
import com.meltara.ipcall.view.seting.SettingActivity;
import com.meltara.ipcall.widget.radioView.RadioGp;
import com.meltara.ipcall.widget.radioView.RadioItem;
import com.jm.voiptoolkit.JMVoIPToolkit;
import com.jm.voiptoolkit.event.RegStateChangeEvent;

import app.ipcall.cache.IpAccountStore;
import app.ipcall.cache.PowerCache;
import app.ipcall.PhoneLookup;
import app.ipcall.SipHelper;
import app.ipcall.ToastUtil;
import app.ipcall.YstUserLoader;
import application.AppContext;

import listener.CheckChangeListener;
import home.FragmentFactory;
import home.OutLineReceiver;
import home.PermissionCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 程序主界面
 */
public class MainActivity extends CustomerActivity implements View.OnClickListener {

    /**
     * Log tag, used when showFragment finds no fragment list.
     */
    public final String TAG = MainActivity.class.getSimpleName();

    /**
     * Tab bar; its check-change listener is attached only at the end of initView.
     */
    public RadioGp radioGroup;
    public RadioItem callPhoneItem;
    public RadioItem addressItem;
    public RadioItem meetingItem;
    public ImageView headerImage;
    /**
     * Banner shown while the account is offline; tapping it retries login, and a successful
     * registration event hides it.
     */
    public TextView loginStatus;

    /**
     * The static helpers below give code holding a MainActivity reference access to its header
     * views, tab items and actions; several return the same view under different names, e.g.
     * headerRightOf and getHeaderRight both return headerRight.
     */
    public static void openFragment(MainActivity activity, String fragmentTag) {
        activity.showFragment(fragmentTag);
    }

    public static void ignoreBatteryOptimizations(MainActivity activity) {
        activity.requestIgnoreBatteryOptimizations();
    }

    public static LinearLayout headerRightOf(MainActivity activity) {
        return activity.headerRight;
    }

    public static TextView headerRightTextOf(MainActivity activity) {
        return activity.headerRightText;
    }

    public static TextView headerTitleOf(MainActivity activity) {
        return activity.headerTitle;
    }

    public static TextView rightTextOf(MainActivity activity) {
        return activity.headerRightText;
    }

    public static RadioItem addressItemOf(MainActivity activity) {
        return activity.addressItem;
    }

    public static LinearLayout rightLayoutOf(MainActivity activity) {
        return activity.headerRight;
    }

    public static TextView titleTextOf(MainActivity activity) {
        return activity.headerTitle;
    }

    public static TextView loginStatusOf(MainActivity activity) {
        return activity.loginStatus;
    }

    public static RadioItem callPhoneItemOf(MainActivity activity) {
        return activity.callPhoneItem;
    }

    public static TextView getHeaderTitle(MainActivity activity) {
        return activity.headerTitle;
    }

    public static LinearLayout headerLayoutOf(MainActivity activity) {
        return activity.headerRight;
    }

    public static TextView getHeaderRightText(MainActivity activity) {
        return activity.headerRightText;
    }

    public static ImageView headerImageOf(MainActivity activity) {
        return activity.headerImage;
    }

    public static LinearLayout getHeaderRight(MainActivity activity) {
        return activity.headerRight;
    }

    public static RadioItem meetingItemOf(MainActivity activity) {
        return activity.meetingItem;
    }

    @Override
    public void onClick(View v) {
        if (v == headerBack) {
            finish();
        } else if (v == headerRight) {
            if (callPhoneItem.isChecked()) {
                // Settings are only reachable while the account is logged in.
                if (IpAccountStore.isOutLine()) {
                    ToastUtil.showToastRes(R.string.not_login_alert);
                    return;
                }
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            } else if (meetingItem.isChecked()) {
                // Checks run in this order, so with no network and no login only the network toast
                // appears.
                if (!AppContext.isNetworkAvailable()) {
                    ToastUtil.showToastRes(R.string.no_network);
                    return;
                }
                if (IpAccountStore.isOutLine()) {
                    ToastUtil.showToastRes(R.string.not_login_alert);
                    return;
                }
                // A meeting can't be started while a phone call is in progress.
                if (BroadcastReceiverMgr.isCallActive()) {
                    ToastUtil.showToastRes(R.string.mobile_calling);
                    return;
                }
                Intent intent = new Intent(MainActivity.this, HoldMeetingActivity.class);
                startActivity(intent);
            }
        } else if (v == loginStatus) {
            // Retries login with the stored account; the banner stays visible with the logging-in
            // text until onEvent hides it on success.
            SipHelper.getInstance().loginWithSavedAccount();
            loginStatus.setText(R.string.account_logining);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static caches drops lookup results that would otherwise outlive this
        // activity.
        PhoneLookup.attrCache.clear();
        YstUserLoader.userCache.clear();
        // Pairs with registerListener in setContentLayout.
        JMVoIPToolkit.instance().unregisterListener(this);
        // Null until onInitialized creates the receiver, so it is only unregistered once it has
        // been registered.
        if (outLineReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(outLineReceiver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegStateChangeEvent event) {
        // Runs on the main thread per ThreadMode.MAIN. Code 200 marks a successful registration;
        // the banner is hidden only when it is showing and the store no longer reports the account
        // offline.
        if (200 == event.getCode() && loginStatus.getVisibility() == View.VISIBLE && !IpAccountStore.isOutLine()) {
            // Hides the banner after 500 ms; the isFinishing check skips the change if the
            // activity started closing during the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        loginStatus.setVisibility(View.GONE);
                    }
                }
            }, 500);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here; repeats from a held key go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            List<Fragment>  fragments = getSupportFragmentManager().getFragments();
            if(fragments != null){
                for (int i = 0; i <fragments.size() ; i++) {
                    // Each visible CustomerFragment may consume back by returning true from
                    // shouldInterceptBack; the first that does ends the handling and the activity
                    // stays open.
                    if(fragments.get(i) != null && fragments.get(i).isVisible() && fragments.get(i) instanceof CustomerFragment && ((CustomerFragment) fragments.get(i)).shouldInterceptBack()){
                        return true;
                    }
                }
            }
            // Finishing directly, rather than passing to super, means the back-stack entries that
            // showFragment adds on each tab switch are never popped one at a time.
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onInitialized() {
        // Kept in a field so onDestroy can unregister it; it listens only on the local broadcast
        // bus for the out_line action.
        outLineReceiver = new OutLineReceiver(this);
        IntentFilter intentFilter = new IntentFilter("out_line");
        LocalBroadcastManager.getInstance(this).registerReceiver(outLineReceiver, intentFilter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        headerBack.setOnClickListener(this);
        headerRight.setVisibility(View.GONE);
        headerRight.setOnClickListener(this);
        radioGroup = (RadioGp) findViewById(R.id.rgp_content);
        callPhoneItem = (RadioItem) findViewById(R.id.ri_call_phone);
        addressItem = (RadioItem) findViewById(R.id.ri_address);
        meetingItem = (RadioItem) findViewById(R.id.ri_meeting);
        headerImage = (ImageView) findViewById(R.id.iv_header_right);
        loginStatus = (TextView) findViewById(R.id.tv_login_status);
        loginStatus.setOnClickListener(this);
        headerTitle.setText("");
        // Asks for contacts, calling and phone-state permissions; the results go to a
        // PermissionCallback bound to this activity.
        askPermissions(new PermissionCallback(this),
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE);

        // The call tab is selected and its fragment shown before the check listener is set below,
        // so this initial selection cannot reach CheckChangeListener.
        radioGroup.setcheck(callPhoneItem.getId());
        showFragment(IpDialFragment.TAG);
        headerTitle.setText(R.string.tab_call_title);
        headerRight.setVisibility(View.VISIBLE);
        headerRightText.setVisibility(View.GONE);

        // With a SIP landline the header-right image is shown for the call tab; without one the
        // whole header-right button is hidden again.
        if (IpAccountStore.hasSipLandline()) {
            headerImage.setVisibility(View.VISIBLE);
        } else {
            headerRight.setVisibility(View.GONE);
        }

        radioGroup.setOnCheckChangeListener(new CheckChangeListener(this));
        // An offline account starts with the logged-out banner visible; tapping it triggers the
        // login retry in onClick.
        if (IpAccountStore.isOutLine()) {
            loginStatus.setVisibility(View.VISIBLE);
            loginStatus.setText(R.string.account_logout);
        }
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ip_call_activity_main);
        // Registered here and unregistered in onDestroy.
        JMVoIPToolkit.instance().registerListener(this);
    }

    /**
     * 忽略电池优化的界面跳转
     */
    public final void requestIgnoreBatteryOptimizations() {
        // The battery-optimization whitelist check exists only from API 23; older systems skip the
        // whole method.
        if (Build.VERSION.SDK_INT >= 23) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            boolean isIgnoring = pm.isIgnoringBatteryOptimizations(packageName);
            try {
                if (!isIgnoring) {
                    // On Smartisan devices the request screen opens at most once, tracked by the
                    // power_checked flag in PowerCache; on other brands it opens on every call
                    // while the app is still optimized.
                    if (PhoneDeviceHelper.getDeviceBrand() == PhoneDeviceHelper.DeviceBrand.Smartisan) {
                        boolean isChecked = PowerCache.cache.getBoolean("power_checked");
                        if (!isChecked) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            intent.setData(Uri.parse("package:" + packageName));
                            startActivity(intent);
                            // The flag is written only after startActivity returns, so if
                            // launching throws, e.g. no activity handles the intent, the catch
                            // skips it and the next call tries again.
                            PowerCache.cache.putBoolean("power_checked", true);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports whether this is the first call ever: reads isFirst with default true and, when true,
     * writes false with commit, which saves synchronously. The first call returns true, every
     * later one false, until the app's data is cleared.
     */
    public static boolean isFirstOpen(MainActivity context) {
        SharedPreferences preferences = context.
                getSharedPreferences("first_open", Context.MODE_PRIVATE);
        boolean isFirstOpen = preferences.getBoolean("isFirst", true);
        if (isFirstOpen) {
            SharedPreferences.Editor editor = context.
                    getSharedPreferences("first_open", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isFirst", false);
            editor.commit();
        }
        return isFirstOpen;
    }

    /**
     * Receiver for the local out_line action; set in onInitialized, unregistered in onDestroy.
     */
    public BroadcastReceiver outLineReceiver;

    @SuppressLint("RestrictedApi")
    public final void showFragment(String fragmentTag) {
        // Shows the fragment for fragmentTag and hides the others in one transaction, creating it
        // through FragmentFactory the first time the tag is requested.
        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        List<Fragment>  fragments = getSupportFragmentManager().getFragments();
        Fragment      tempFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                // Every other fragment is hidden except BaseChildFragment instances, which keep
                // their current visibility.
                if (fragments.get(i) != tempFragment && fragments.get(i) != null && !(fragments.get(i) instanceof  BaseChildFragment)) {
                    ts.hide(fragments.get(i));
                }
            }
            if (tempFragment == null) {
                // The factory singleton is created lazily on first need.
                if(null == FragmentFactory.instance){
                    FragmentFactory.instance = new FragmentFactory();
                }
                tempFragment = FragmentFactory.instance.create(getSupportFragmentManager(), fragmentTag);
                // Added to the fl_content container under the tag, so the next call with the same
                // tag finds and reuses it.
                ts.add(R.id.fl_content, tempFragment, fragmentTag);
            }
            // A detached fragment is reattached first, since show alone would not restore its
            // view.
            if (tempFragment.isDetached()) {
                ts.attach(tempFragment);
            }
            ts.show(tempFragment);
            // Each switch adds a back-stack entry; onKeyDown finishes the activity instead of
            // popping them.
            ts.addToBackStack(null);
            // commitAllowingStateLoss avoids an exception when called after state has been saved;
            // executePendingTransactions applies it at once so a following findFragmentByTag sees
            // the new fragment.
            ts.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        } else {
            // Without a fragment list nothing is hidden; only a newly created fragment is added
            // and shown.
            if (tempFragment == null) {
                if(null == FragmentFactory.instance){
                    FragmentFactory.instance = new FragmentFactory();
                }
                tempFragment = FragmentFactory.instance.create(getSupportFragmentManager(), fragmentTag);
                ts.add(R.id.fl_content, tempFragment, fragmentTag);
                ts.show(tempFragment);
                ts.addToBackStack(null);
                ts.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
            Log.d(TAG, "fragments null!");
        }
    }

}
