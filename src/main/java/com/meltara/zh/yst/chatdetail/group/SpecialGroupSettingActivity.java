/*
 * Shows one switch that turns notifications on or off for a special group and passes each change
 * to the presenter. The presenter is attached in onInitPresenter, and findViewById sets the
 * switch's starting state from the presenter before adding the change listener. The presenter
 * answers through toastSetOk and refreshAllowNotifyStatus.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;

/**
 * 特殊群设置
 */
public class SpecialGroupSettingActivity extends MVPBaseActivity implements SpecialGroupSettingContract.SpecialGroupSettingView {

    //view
    private ToggleButton mToggle;
    //presenter
    private SpecialGroupSettingPresenter mPresenter = new SpecialGroupSettingPresenter();

    @Override
    protected void onInitPresenter() {
        // Must run before findViewById, which asks the presenter for the current setting.
        mPresenter.attachView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_setting;
    }

    @Override
    protected void findViewById() {
        mToggle = (ToggleButton) findViewById(R.id.allow_inner_notify_togglebtn);
        if (mPresenter.isAllowNotify()) {
            mToggle.setChecked(true);
        } else {
            mToggle.setChecked(false);
        }
        // Added after the starting state is set, so setting the starting state does not call
        // setAllowNotify.
        mToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.setAllowNotify(isChecked);
            }
        });
    }

    @Override
    protected void initTitle(NavBarLayout navBar) {
        navBar.setTitle(R.string.special_group_setting_title);
        navBar.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    //of view
    @Override
    public void toastSetOk(String hint) {
        Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshAllowNotifyStatus(boolean isAllow) {
        // The listener is attached by now, so a call that changes the switch's state also calls
        // setAllowNotify with the new value.
        mToggle.setChecked(isAllow);
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
