/*
 * Activity base that calls the subclass's onInitPresenter first, then switches to the half-screen
 * theme if isHalf is set, before BaseActivity's onCreate runs.
 */
package com.meltara.zh.yst.base.mvpbase;

import android.os.Bundle;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivity;

public abstract class MVPBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化 MVP及子类
        onInitPresenter();
        if (isHalf) {
            // This is done before super.onCreate so the theme is already in place when the window
            // is built.
            this.setTheme(R.style.HalfChatStyle);
            overridePendingTransition(R.anim.zh_slide_in_from_bottom, 0);
        }

        super.onCreate(savedInstanceState);
    }

    protected abstract void onInitPresenter();
}
