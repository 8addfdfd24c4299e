/*
 * Shows one user's profile and offers chat, call, video and SMS actions for that user. The
 * presenter is created with the activity, bound to it in onInitPresenter, and asked to load the
 * user in initData. The loaded user comes back through updateView, which fills each field and
 * hides the call and SMS buttons whose number is empty. Every action reads the target user id from
 * the presenter at tap time, and onDestroy stops the presenter's observation before the base
 * teardown.
 */
package com.meltara.zh.yst.chat.activity;

import app.rtc.RecordApi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.constant.GenderType;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.rtc.p2p.VideoVoiceSelectActivity;

public class ContactActivity extends MVPBaseActivity implements UserDetailContract.UserDetailView {
    private TextView nameView;
    private TextView departmentView;
    private TextView accountView;
    private TextView emailView;
    private TextView mobileView;
    private TextView telView;
    private ImageView sexView;
    private ImageView avatarView;
    private View smsButton;
    private View telButton;
    private View mobileButton;
    private View chatView;
    private View videoView;
    private NavBarLayout mNavBarLayout;
    /**
     * Created with the activity so it already exists when onInitPresenter binds this view; every
     * click handler below reads the user id from it.
     */
    private UserDetailContract.UserDetailPresenterApi mPresenter = new UserDetailPresenter();

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_odc_person;
    }

    @Override
    protected void findViewById() {
        avatarView = (ImageView) findViewById(R.id.avatarView);
        nameView = (TextView) findViewById(R.id.nameView);
        departmentView = (TextView) findViewById(R.id.departmentView);
        accountView = (TextView) findViewById(R.id.account);
        emailView = (TextView) findViewById(R.id.email);
        mobileView = (TextView) findViewById(R.id.mobile);
        telView = (TextView) findViewById(R.id.tel);

        sexView = (ImageView) findViewById(R.id.sexView);

        chatView = findViewById(R.id.chat);
        chatView.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View view) {
                // The user id is fetched when the tap happens, not when the listener is set, so
                // the chat opens with whichever user the presenter holds at that moment.
                SDKApi.inst().intoChat(ContactActivity.this, mPresenter.getUserId());
            }
        });

        videoView = findViewById(R.id.video);
        videoView.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View view) {
                // Each tap runs both steps in this order: endCall on the RecordApi service with
                // this activity, the presenter's user id and 0L, then entry source 1 is recorded
                // on VideoVoiceSelectActivity.
                ZhServiceLocator.getService(RecordApi.class).endCall(ContactActivity.this, mPresenter.getUserId(), 0L);
                VideoVoiceSelectActivity.setEntrySource(1);
            }
        });

        telButton = findViewById(R.id.tel_tel);
        telButton.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View view) {
                // updateView hides this button when the office number is empty, so after a load it
                // is only offered when there is a number.
                mPresenter.callOffice();
            }
        });
        mobileButton = findViewById(R.id.tel_mobile);
        mobileButton.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View view) {
                // Shares the mobile-number condition in updateView with the SMS button below.
                mPresenter.callMobile();
            }
        });
        smsButton = findViewById(R.id.sms_mobile);
        smsButton.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View view) {
                mPresenter.sendSms();
            }
        });
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeAsUp(this);
        // Kept because updateView sets the title to the user's name; initTitle must have run
        // before updateView, which dereferences this field whenever the name is non-empty.
        mNavBarLayout = navBarLayout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts the load; the result arrives later through updateView.
        mPresenter.loadUser();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The presenter stops observing before the base class tears the activity down.
        mPresenter.stopObserving();
        super.onDestroy();
    }

    @Override
    public void updateView(IUser user) {
        // Each field is read once up front; null and empty strings both count as missing
        // (TextUtils.isEmpty) and are shown as the odc_nodata text.
        String officeNumber = user.getOfficeTel();
        String email = user.getEmail();
        String account = user.getExtSysId();
        String mobileNumber = user.getMobileNumber();
        GenderType gender = user.getGender();
        String department = user.getDepartment();
        String name = user.getName();

        // The avatar is bound by user id, with default_portrait as the default resource.
        AvatarBinder.create(avatarView).setDefaultRes(R.drawable.default_portrait).bind(user.getId());

        // 姓名
        if (!TextUtils.isEmpty(name)) {
            // When the name is missing the title keeps whatever initTitle left, and only the name
            // field shows odc_nodata.
            mNavBarLayout.setTitle(user.getName());   //设置标题为人名
            nameView.setText(name);
        } else {
            nameView.setText(R.string.odc_nodata);
        }

        // 工作电话
        if (!TextUtils.isEmpty(officeNumber)) {
            // Button visibility and text are set in both branches, so a second updateView with a
            // different user fully overwrites the first.
            telButton.setVisibility(View.VISIBLE);
            telView.setText(officeNumber);
        } else {
            telButton.setVisibility(View.GONE);
            telView.setText(R.string.odc_nodata);
        }
        // 邮箱
        if (!TextUtils.isEmpty(email)) {
            emailView.setText(email);
        } else {
            emailView.setText(R.string.odc_nodata);
        }
        // 移动电话
        if (!TextUtils.isEmpty(mobileNumber)) {
            // One check drives both the call and the SMS button, since both act on the mobile
            // number; an empty number hides both.
            mobileButton.setVisibility(View.VISIBLE);
            smsButton.setVisibility(View.VISIBLE);
            mobileView.setText(mobileNumber);
        } else {
            mobileButton.setVisibility(View.GONE);
            smsButton.setVisibility(View.GONE);
            mobileView.setText(R.string.odc_nodata);
        }
        // 工号
        if (!TextUtils.isEmpty(account)) {
            accountView.setText(account);
        } else {
            accountView.setText(R.string.odc_nodata);
        }
        // 性别
        switch (gender) {
            case MALE:
                sexView.setVisibility(View.VISIBLE);
                sexView.setImageResource(R.drawable.odc_male);
                break;
            case FEMALE:
                sexView.setVisibility(View.VISIBLE);
                sexView.setImageResource(R.drawable.odc_female);
                break;
            default:
                sexView.setVisibility(View.GONE);
                break;
        }

        // 部门
        if (!TextUtils.isEmpty(department)) {
            departmentView.setText(department);
        } else {
            departmentView.setText(R.string.odc_nodata);
        }
    }
}
