/*
 * Turns fragment lifecycle callbacks into template hooks for subclasses. onCreate calls
 * initArguments. onCreateView keeps the inflater, builds the view through createContentView and
 * injects views into this fragment's fields. onActivityCreated then runs initView and
 * afterViewCreated, so both hooks see the injected fields. The resumed and hidden flags follow
 * onResume, onPause, onStop and onHiddenChanged, and onDetach clears the child fragment manager by
 * reflection.
 */
package com.meltara.ipcall.base.ap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.inject.AppUtils;
import app.inject.ViewFinder;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set only in onCreateView, so it is null until the view has first been created.
     */
    public LayoutInflater mLayoutInflater;
    /**
     * True from onResume until the next onPause or onStop clears it.
     */
    public boolean resumed;
    /**
     * Holds the last value passed to onHiddenChanged and starts out false.
     */
    public boolean hidden;

    public BaseFragment() {
    }

    public void afterViewCreated() {
    }

    public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(Bundle savedInstanceState);

    public void initArguments() {
    }

    public boolean shouldInterceptBack() {
        return false;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned, so the fields injected from the content view are
        // already filled in here.
        this.initView(savedInstanceState);
        this.afterViewCreated();
    }

    public void onClick(View v) {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initArguments();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mLayoutInflater = inflater;
        View contentView = this.createContentView(this.mLayoutInflater, container, savedInstanceState);
        // Injection reads from the content view before it is attached, so fields bound to views
        // outside that view are not found here.
        AppUtils.injectViews(this, new ViewFinder(contentView));
        return contentView;
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDetach() {
        super.onDetach();

        // Drop the support library's child fragment manager so it is not reused after detach.
        try {
            // The field is looked up by name on the support Fragment class; if the lookup or the
            // write fails, the stack trace is printed and detach still completes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!this.hidden && this.resumed) {
            ;
        }

    }

    public void onPause() {
        super.onPause();
        this.resumed = false;
        if (!this.hidden && this.resumed) {
            ;
        }

    }

    public void onResume() {
        super.onResume();
        this.resumed = true;
        if (!this.hidden && this.resumed) {
            ;
        }

    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onStop() {
        super.onStop();
        this.resumed = false;
        if (!this.hidden && this.resumed) {
            ;
        }

    }
}
