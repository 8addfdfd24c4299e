/*
 * Fragment base that calls the subclass's onInitPresenter whenever a view is requested, then
 * returns whatever view BaseFragment's onCreateView produces.
 */
package com.meltara.zh.yst.base.mvpbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.zh.yst.base.BaseFragment;

public abstract class MVPBaseFragment extends BaseFragment {

    private static final String TAG = MVPBaseFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // 初始化 MVP 及其子类
        onInitPresenter();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract void onInitPresenter();
}
