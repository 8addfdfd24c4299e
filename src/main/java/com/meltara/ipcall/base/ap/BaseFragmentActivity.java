/*
 * Base activity that runs a fixed setup order and keeps a shared registry of live activities.
 * onCreate adds a weak reference to AppContext.activityRefs and, when shouldInit agrees, calls
 * initData, initView and onInitialized in that order. onDestroy releases the input method
 * manager's hold on this window and removes this activity's entry from the registry.
 * setContentView injects views right after inflating the layout. Saved state is restored only when
 * allowRestoreState is set.
 */
package com.meltara.ipcall.base.ap;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.inject.AppUtils;
import app.inject.ViewFinder;

import app.ipcall.AppLog;

import application.AppContext;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    public final String TAG = BaseFragmentActivity.class.getSimpleName();
    /**
     * False by default, so onRestoreInstanceState skips the super call and the framework does not
     * restore saved view state.
     */
    public boolean allowRestoreState = false;

    // Releases the input method manager's references to this activity's window to avoid leaks.
    public void hideInputMethod(final Activity context) {
        // The counter is raised before each attempt and the method returns when it reaches 5, so
        // at most four attempts run; the loop stops early once mLastSrvView has been cleared.
        int i = 0;
        if (context != null) {
            do {
                ++i;
                if (i == 5) {
                    return;
                }

                try {
                    // "input_method" is the service name behind Context.INPUT_METHOD_SERVICE.
                    final InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
                    if (imm != null) {
                        // getMethod and getDeclaredField throw instead of returning null when the
                        // member is missing, so a missing member ends up in the catch block and
                        // the next attempt starts.
                        final Method method = InputMethodManager.class.getMethod("windowDismissed", new Class[]{IBinder.class});
                        if (method != null) {
                            method.invoke(imm, new Object[]{context.getWindow().getDecorView().getWindowToken()});
                        }

                        final Field field = InputMethodManager.class.getDeclaredField("mLastSrvView");
                        if (field != null) {
                            field.setAccessible(true);
                            field.set(imm, (Object) null);
                            break;
                        }
                    }
                } catch (Exception e) {
                    AppLog.debug(this.TAG, e.getMessage());
                }
            } while (true);
        }

    }

    public void onClick(View v) {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A weak reference lets the registry list an activity without keeping it alive.
        AppContext.activityRefs.add(new WeakReference(this));
        // A subclass that returns false from shouldInit skips all three setup hooks.
        if (this.shouldInit(savedInstanceState)) {
            this.initData(savedInstanceState);
            this.initView(savedInstanceState);
            this.onInitialized();
        }

    }

    public void onDestroy() {
        // Called before super.onDestroy, while the window and its decor view can still supply a
        // token.
        hideInputMethod(this);
        super.onDestroy();

        for (int i = 0; i < AppContext.activityRefs.size(); ++i) {
            // Entries that are null, or whose referent is gone, are passed over; only the entry
            // pointing at this activity is removed.
            if (AppContext.activityRefs.get(i) != null && AppContext.activityRefs.get(i).get() == this) {
                AppContext.activityRefs.remove(i);
            }
        }

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (this.allowRestoreState) {
            super.onRestoreInstanceState(savedInstanceState);
        }

    }

    public void onInitialized() {

    }

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public boolean shouldInit(Bundle savedInstanceState) {
        return true;
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are injected right after the layout is inflated, so subclasses should call this
        // before they use injected fields, for example in initView.
        AppUtils.injectViews(this, new ViewFinder(this));
    }

}
