/*
 * Hosts SessionListFragment inside the shared base layout under a titled navigation bar with an up
 * button. It opts out of the login requirement and the immersive style.
 */
package com.meltara.zh.yst.session;

import android.os.Bundle;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;

public class SessionListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void initTitle(NavBarLayout navigation) {
        navigation.setTitle(getString(R.string.zhaohu));
        navigation.setHomeAsUp(this) ;
    }

    @Override
    protected void findViewById() {}

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment goes into layout_content of activity_base, the layout returned by
        // getLayoutId.
        addFragment(R.id.layout_content, new SessionListFragment());
    }

    @Override
    protected boolean isNeedLogin() {
        return false;
    }

    @Override
    protected boolean getCurActivityImmerseStyle() {
        return false ;
    }
}
