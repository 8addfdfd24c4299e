/*
 * Activity that hosts one fragment chosen by a type string from a home tab entry. startActivity
 * puts the type into the intent; initData reads it back, asks HomeTabUtil for the matching
 * fragment and adds it to the content container.
 */
package com.meltara.zh.yst.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.session.HomeTabUtil;

/**
 * Activity 中只有一个Fragment 的
 */
public class PuppetActivity extends BaseActivity {

    private static final String FRAGMENT_TYPE = "type";
    public static void startActivity(Activity from, HomeTabUtil.HomeTabBean bean) {
        // A null bean or an empty type starts nothing.
        if (bean == null || TextUtils.isEmpty(bean.getType())) {
            return;
        }
        Intent intent = new Intent(from, PuppetActivity.class);
        intent.putExtra(FRAGMENT_TYPE, bean.getType());
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String type = getIntent().getStringExtra(FRAGMENT_TYPE);

        // The result is cast to BaseFragment, so the type must map to one.
        BaseFragment fragment = (BaseFragment) HomeTabUtil.createTabFragment(type);
        addFragment(R.id.layout_content,fragment);
    }

    @Override
    protected boolean isNeedLogin() {
        // Opened without requiring login.
        return false;
    }

    @Override
    protected boolean getCurActivityImmerseStyle() {
        return false;
    }

}
