/*
 * Shows one switch for the user's auto-reply setting, plus a hint that is visible only while the
 * setting is off. On start it asks the presenter to load the current status, and the presenter
 * answers through updateView. Each user toggle goes to the presenter, which saves it and calls
 * updateView again with the final state. The updatingView flag is shared by updateView and the
 * switch listener, so a state set by code is never sent back as a user change.
 */
package com.meltara.zh.yst.session.find;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;

import org.meltara.zh.Annotations.route;

@route("autoreplay")
public class AutoReplyActivity extends MVPBaseActivity implements AutoReplyContract.View2 {
    private ToggleButton toggleButton;
    private TextView auto_reply_tips;
    /**
     * True only while updateView sets the switch, so the change listener can tell a change made by
     * code from a user tap.
     */
    private boolean updatingView;
    private AutoReplyContract.Presenter presenter = new AutoReplyPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_eply;
    }

    @Override
    protected void initTitle(NavBarLayout title) {
        title.setTitle(R.string.auto_reply);
        title.setHomeAsUp(this);
    }

    @Override
    protected void findViewById() {
        auto_reply_tips = findViewById(R.id.auto_reply_tip);
        toggleButton = findViewById(R.id.auto_reply);
        // Every change of the switch's checked state made by the user is forwarded to the presenter,
        // which saves it remotely.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!updatingView) {
                    presenter.setAutoReplyEnabled(isChecked);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter.loadStatus();
    }


    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onInitPresenter() {
        presenter.setActor(this);
    }

    @Override
    public void showProgressDialog(int msgId) {
        showProgressDialog(msgId, false, null);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public void updateView(boolean bIsOpen) {
        updatingView = true;
        toggleButton.setChecked(bIsOpen);
        updatingView = false;
        // The hint is only shown while auto reply is off
        if (bIsOpen) {
            auto_reply_tips.setVisibility(View.GONE);
        } else {
            auto_reply_tips.setVisibility(View.VISIBLE);
        }
    }
}
