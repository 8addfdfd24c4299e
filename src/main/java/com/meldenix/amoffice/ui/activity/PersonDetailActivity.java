/*
 * Shows one directory contact's details and the actions a user can take on that contact.
 * `doOnCreate` asks the presenter to read the intent, then `initData` settles which user record to
 * show. It uses the intent bean refreshed from the local database, a lookup by Hail open id, or a
 * lookup by ystId, and falls back to a network query when the database has no row. The presenter
 * shares `userDetail`, `vacationInfo` and top state with this screen. It reports asynchronous
 * results by posting numbered messages to `handler`, which re-renders the screen, retries a chat
 * action or shows a toast. Most user actions go through `AppEventLogAspect`, which logs an event
 * named by each method's `@AppEventLog` annotation around the `_proceed` method that does the
 * work.
 */
package com.meldenix.amoffice.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.ipcall.IpCall;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.UserBranchBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DialogUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.PermissionHelper;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.db2.UserDatabaseHelper;
import app.popup.OrgTopPopWindow;
import app.presenter.UserDetailPresenter;
import app.util2.LongClickIntoEditClosure;
import app.util2.ContactsExporter;
import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.PhoneUtil;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;
import avatar.AvatarLoader;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles every button and menu item through the single `onClick` dispatch. As a `LogInfo`, it
 * supplies the view id and extra key/value data attached to each logged event.
 */
public class PersonDetailActivity extends BaseActivity implements View.OnClickListener, LogInfo {
    /**
     * Handed to `OrgTopPopWindow` when that helper is built, and dismissed and cleared by
     * `dismissPopupWindow` when it is showing.
     */
    private PopupWindow popupWindow;
    private LinearLayout mTelLl;

    /**
     * Either this scroll view with the contact's fields or the hint text below it is visible. Load
     * failures hide the scroll view and show the hint, and a successful `initUIData` does the
     * reverse.
     */
    private View sv_user_detail;
    private TextView tv_hint_msg;

    private RelativeLayout rl_ystId;
    private TextView ystIdTv;
    private TextView userNameTv;
    private TextView tv_pathname;
    private TextView telTv;
    private TextView mobileTv;

    private LinearLayout ll_position;
    private TextView positionTv;
    private TextView emailTv;
    private LinearLayout ll_othergroup;
    private TextView othergroup_value;
    private LinearLayout ll_job_desc;
    private TextView jobDescTv;
    /**
     * Shown by `initUIData` whenever at least one of position, other groups or note is present.
     */
    private View dv_group;
    /**
     * Visible only when position is shown and at least two of the three info sections are present.
     */
    private View dv_position_other_group;
    /**
     * Visible only when both the other-groups section and the job note are present.
     */
    private View dv_other_group_job_desc;

    private ImageView iv_gender;
    private ImageView userIcon;

    /**
     * Built once in `initData` when the screen was opened from the org tree. The center title
     * listener is attached only on that path, so `onClick` reaches `showPopup` only when this is
     * set.
     */
    private OrgTopPopWindow popFactory;

    private LinearLayout call_user;
    private LinearLayout video_chat;

    private View v_divider;//显示职位信息和休假信息的分隔线
    private View ll_user_va_status;//休假信息父布局
    private ImageView va_icon;//休假信息类型图标
    private TextView va_info;//休假信息详细说明

    /**
     * Request code passed to `SDKApi.sendPersonCard` when sharing the contact card.
     */
    public static final int USER_OR_GROUP = 998;

    private Dialog videoChatMenuDialog;
    private TextView menu_video_chat;
    private TextView menu_audio_chat;

    /**
     * Result codes delivered to the `callOut` listener in `intoVideoChat`. Only the success code
     * closes the chat menu, and each of the others shows its own toast.
     */
    public static final int CALL_STATE_SUCCESS = 0;
    public static final int CALL_STATE_FAILURE = -1;
    public static final int CALL_STATE_GOING = -2;
    public static final int CALL_STATE_EXPECT = -100;

    /**
     * Call type passed to `SDKApi.callOut`, chosen by the video or audio entry of the chat menu.
     */
    public static final int CALL_TYPE_VIDEO = 1;
    public static final int CALL_TYPE_AUDIO = 2;

    /**
     * Recreated on every `showUserOperateDialog`. The dismiss helper null-checks it because menu
     * actions can run before the menu was ever opened.
     */
    private Dialog userOperateMenuDialog;
    private ImageView mImgTopIcon;

    /**
     * The intent must be read first, because every later step reads presenter fields it fills. A
     * status that is non-null and neither "A" (any case) nor "1" closes the screen at once. For
     * example, status "X" toasts and finishes, while a null status passes. `initView` must run
     * before the others because they write into the views it looks up. `initData` may also replace
     * `userDetail` with the database copy that `initBar` and `initUIData` then render.
     */
    @Override
    protected void doOnCreate() {
        presenter.readIntent(getIntent());

        if (presenter.userDetail != null
                && presenter.userDetail.getStatus() != null
                && !"A".equalsIgnoreCase(presenter.userDetail.getStatus())
                && !"1".equals(presenter.userDetail.getStatus())) {
            ToastUtil.showToast(this, getString(R.string.user_status_error));
            finish();
        } else {
            initView();
            initData();
            initBar();
            initUIData();
        }
    }

    /**
     * Any popup opened from the org title is closed whenever a configuration change is delivered
     * to this activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissPopupWindow();
    }

    /**
     * Phones are locked to portrait while tablets keep free rotation. Every tappable contact row
     * and icon is routed to this activity's `onClick`.
     */
    private void initView() {
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.act_user_detail);
        ystIdTv = (TextView) findViewById(R.id.yst_id_value);
        rl_ystId = (RelativeLayout) findViewById(R.id.rl_ystId);
        userNameTv = (TextView) findViewById(R.id.tv_username);
        tv_pathname = (TextView) findViewById(R.id.tv_pathname);
        telTv = (TextView) findViewById(R.id.tel_value);
        ll_position = (LinearLayout) findViewById(R.id.ll_position);
        positionTv = (TextView) findViewById(R.id.tv_position);
        mobileTv = (TextView) findViewById(R.id.dir_mobile_value);
        emailTv = (TextView) findViewById(R.id.dir_email_address_value);
        ll_othergroup = (LinearLayout) findViewById(R.id.ll_othergroup);
        othergroup_value = (TextView) findViewById(R.id.othergroup_value);
        ll_job_desc = (LinearLayout) findViewById(R.id.ll_job_desc);
        jobDescTv = (TextView) findViewById(R.id.tv_job_desc);
        dv_position_other_group = findViewById(R.id.dv_position_other_group);
        dv_other_group_job_desc = findViewById(R.id.dv_other_group_job_desc);
        dv_group = findViewById(R.id.dv_group);

        ImageButton call_mobile = (ImageButton) findViewById(R.id.call_mobile);
        ImageButton call_tel = (ImageButton) findViewById(R.id.call_tel);
        ImageButton dir_email_address = (ImageButton) findViewById(R.id.send_email);
        ImageButton send_mobile = (ImageButton) findViewById(R.id.sms_mobile);

        userIcon = (ImageView) findViewById(R.id.iv_usericon);
        iv_gender = (ImageView) findViewById(R.id.iv_gender);
        call_user = (LinearLayout) findViewById(R.id.call_user);
        video_chat = (LinearLayout) findViewById(R.id.video_chat);
        tv_hint_msg = (TextView) findViewById(R.id.tv_hint_msg);
        sv_user_detail = findViewById(R.id.sv_user_detail);
        mImgTopIcon = (ImageView) findViewById(R.id.img_contact_top);

        call_mobile.setOnClickListener(this);
        call_tel.setOnClickListener(this);
        dir_email_address.setOnClickListener(this);
        send_mobile.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        call_user.setOnClickListener(this);
        video_chat.setOnClickListener(this);

        mTelLl = (LinearLayout) findViewById(R.id.tel_layout);
        v_divider = findViewById(R.id.divider);
        ll_user_va_status = findViewById(R.id.ll_user_vacation_status);
        va_icon = (ImageView) findViewById(R.id.iv_vacation_icon);
        va_info = (TextView) findViewById(R.id.tv_vacation_status);
    }

    /**
     * Also re-run by `initUserCallBack` after a network load, so it sets every visibility
     * explicitly rather than relying on layout defaults. With no user yet, the title falls back to
     * the name from the intent, or empty, and the add button is hidden.
     */
    private void initBar() {
        ImageView leftBtn = (ImageView) findViewById(R.id.iv_sub_nb_left);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setImageResource(R.drawable.selector_back_icon);
        leftBtn.setOnClickListener(this);

        TextView centerText = (TextView) findViewById(R.id.tv_sub_nb_center);
        centerText.setVisibility(View.VISIBLE);

        ImageView rightBrn = (ImageView) findViewById(R.id.iv_sub_nb_right);
        rightBrn.setVisibility(View.VISIBLE);
        rightBrn.setImageResource(R.drawable.selector_add);
        rightBrn.setOnClickListener(this);

        if (presenter.userDetail == null) {
            if (TextUtils.isEmpty(presenter.userName)) {
                centerText.setText("");
            } else {
                centerText.setText(presenter.userName);
            }
            rightBrn.setVisibility(View.INVISIBLE);
        } else {
            centerText.setText(presenter.userDetail.getUserName());
            rightBrn.setVisibility(View.VISIBLE);
            // When no Hail account is set, the chat and call buttons are hidden, and the ystId row
            // is left as laid out.
            if (HailStateHelper.isHailAccountUnset()) {
                call_user.setVisibility(View.INVISIBLE);
                video_chat.setVisibility(View.INVISIBLE);
            } else {
                // Only "U" users get the chat and call buttons and keep the ystId row. Every other
                // user type hides the buttons and removes the row.
                if (!"U".equals(presenter.userDetail.getUserType())) {
                    call_user.setVisibility(View.INVISIBLE);
                    video_chat.setVisibility(View.INVISIBLE);
                } else {
                    call_user.setVisibility(View.VISIBLE);
                    video_chat.setVisibility(View.VISIBLE);
                }
                if (!"U".equals(presenter.userDetail.getUserType())) {
                    rl_ystId.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Picks the user in priority order: an intent bean, then `openNo`, then `targetYstId`. Each
     * lookup tries the local database before the network. A network query answers later through
     * handler message 1 or 2, which `initUserCallBack` renders, and offline lookups show the
     * no-user hint instead. If none of the three is present, nothing is loaded and the layout
     * stays as inflated.
     */
    private void initData() {
        if (presenter.userDetail != null) {
            // Prefers the fresher database row for the same user id, and keeps the intent copy
            // when the database has no such row.
            UsersBean tempBean = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).getUserById(presenter.userDetail.getUserID());
            if (tempBean != null) {
                presenter.userDetail = tempBean;
            }
            // Pushes this contact's name onto the `LongClickIntoEditClosure` address list, which
            // `finishActivity` pops again. The title arrow and the tap-to-open popup are enabled
            // only when that list has titles.
            if (presenter.fromOrg) {
                LongClickIntoEditClosure.pushAddressList(presenter.userDetail.getUserName(), this);
                LinearLayout titleView = (LinearLayout) findViewById(R.id.center_llayout);
                LinearLayout llTitle = (LinearLayout) findViewById(R.id.sub_navigation_bar);
                ImageView ivRight = (ImageView) findViewById(R.id.sub_center_right_view);
                List<String> names = LongClickIntoEditClosure.getAddressListTitles();
                if (null != names && names.size() > 0) {
                    ivRight.setVisibility(View.VISIBLE);
                    titleView.setOnClickListener(this);
                }
                if (popFactory == null) {
                    popFactory = new OrgTopPopWindow(popupWindow,
                            this, llTitle, names,
                            2);
                }
            }

            // This branch starts no vacation load and renders whatever `vacationInfo` the
            // presenter already holds. The other branches call `loadVacationStatus`, whose result
            // comes back as handler message 11.
            updateUserVaInfo();
        } else {
            if (!TextUtils.isEmpty(presenter.openNo)) {
                presenter.userDetail = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).getUserByHailOpenId(this.presenter.openNo);
                if (presenter.userDetail != null) {
                    presenter.loadVacationStatus();
                } else {
                    if (NetworkUtils2.isNetworkConnecting(this)) {
                        showLoadProgress();
                        presenter.queryByHailOpenId();
                    } else {
                        sv_user_detail.setVisibility(View.GONE);
                        tv_hint_msg.setVisibility(View.VISIBLE);
                        tv_hint_msg.setText(getString(R.string.no_hail_user_native));
                    }
                }
            } else {
                if (!TextUtils.isEmpty(presenter.targetYstId)) {
                    presenter.userDetail = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).getUserById(presenter.targetYstId);
                    if (presenter.userDetail != null) {
                        // Same status rule as in `doOnCreate`. Execution still continues to the
                        // vacation load after `finish` is requested.
                        if (presenter.userDetail.getStatus() != null
                                && !"A".equalsIgnoreCase(presenter.userDetail.getStatus())
                                && !"1".equals(presenter.userDetail.getStatus())) {
                            ToastUtil.showToast(this, getString(R.string.user_status_error));
                            finish();
                        }
                        presenter.loadVacationStatus();
                    } else {
                        if (NetworkUtils2.isNetworkConnecting(this)) {
                            showLoadProgress();
                            presenter.queryUser(2);
                        } else {
                            sv_user_detail.setVisibility(View.GONE);
                            tv_hint_msg.setVisibility(View.VISIBLE);
                            tv_hint_msg.setText(getString(R.string.no_hail_user_native));
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when `vacationInfo` is null, so the layout defaults stand. Codes "A" to "E"
     * pick a label prefix and icon, and the label is followed by the remark. For example, "B" with
     * remark "R" shows "出差:R" with the business-trip icon. Any other code restores the divider and
     * hides the status row. Showing the status replaces the plain divider.
     */
    private void updateUserVaInfo() {
        if (presenter.vacationInfo != null) {//有休假信息
            v_divider.setVisibility(View.GONE);
            ll_user_va_status.setVisibility(View.VISIBLE);
            if ("A".equals(presenter.vacationInfo.getDUTFG())) {//休假
                va_info.setText("休假:" + presenter.vacationInfo.getREMRK());
                va_icon.setImageResource(R.drawable.va_holiday);
            } else if ("B".equals(presenter.vacationInfo.getDUTFG())) {//出差
                va_info.setText("出差:" + presenter.vacationInfo.getREMRK());
                va_icon.setImageResource(R.drawable.va_business_trip);
            } else if ("C".equals(presenter.vacationInfo.getDUTFG())) {//婚假
                va_info.setText("婚假:" + presenter.vacationInfo.getREMRK());
                va_icon.setImageResource(R.drawable.va_wedding);
            } else if ("D".equals(presenter.vacationInfo.getDUTFG())) {//产假
                va_info.setText("产假:" + presenter.vacationInfo.getREMRK());
                va_icon.setImageResource(R.drawable.va_maternity);
            } else if ("E".equals(presenter.vacationInfo.getDUTFG())) {//离职
                va_info.setText("离职:" + presenter.vacationInfo.getREMRK());
                va_icon.setImageResource(R.drawable.va_dismission);
            } else {
                v_divider.setVisibility(View.VISIBLE);
                ll_user_va_status.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs at start-up and again after network loads, so it repeats the status check and resets
     * each section in both directions. It stores the shown user id under the shared preference key
     * "ystId". The name gets "/sapID" appended when a SAP id exists: name "A" with sapID "7" shows
     * "A/7".
     */
    private void initUIData() {
        if (presenter.userDetail != null) {
            if (presenter.userDetail.getStatus() != null
                    && !"A".equalsIgnoreCase(presenter.userDetail.getStatus())
                    && !"1".equals(presenter.userDetail.getStatus())) {
                ToastUtil.showToast(this, getString(R.string.user_status_error));
                finish();
                return;
            }
            sv_user_detail.setVisibility(View.VISIBLE);
            tv_hint_msg.setText("");
            tv_hint_msg.setVisibility(View.GONE);

            ystIdTv.setText(presenter.userDetail.getUserID());
            String sapID = presenter.userDetail.getSapID();
            SharedPrefUtils.putSharedPreference(this, "ystId",
                    presenter.userDetail.getUserID());
            if (!TextUtils.isEmpty(sapID)) {
                userNameTv.setText(presenter.userDetail.getUserName() + "/" + sapID);
            } else {
                userNameTv.setText(presenter.userDetail.getUserName());
            }
            tv_pathname.setText(presenter.userDetail.getPathName());

            // The desk phone row is hidden entirely when there is no number, while mobile and
            // email are always set even if empty.
            if (TextUtils.isEmpty(presenter.userDetail.getTel())) {
                mTelLl.setVisibility(View.GONE);
            } else {
                telTv.setText(presenter.userDetail.getTel());
                mTelLl.setVisibility(View.VISIBLE);
            }
            mobileTv.setText(presenter.userDetail.getMobile());
            emailTv.setText(presenter.userDetail.getEmailID());
            // Only "U" users load a real avatar and have the presenter refresh their hash. A later
            // handler message 6 with `arg1` 1 reloads the avatar. Every other type gets the
            // default icon.
            if ("U".equals(presenter.userDetail.getUserType())) {
                getSmallPhoto();
                presenter.updateUserHash();
            } else {
                userIcon.setImageResource(R.drawable.default_avatar_icon);
            }

            // A null gender leaves the icon as laid out, "F" and "M" pick their icons, and any
            // other value hides it.
            String gender = presenter.userDetail.getGender();
            if (gender != null) {
                if ("F".equals(gender)) {
                    iv_gender.setImageResource(R.drawable.female);
                } else if ("M".equals(gender)) {
                    iv_gender.setImageResource(R.drawable.male);
                } else {
                    iv_gender.setVisibility(View.GONE);
                }
            }

            // `infoCount` counts position, other groups and note, while `info2Count` counts only
            // other groups and note. The divider checks below use these counts. For example,
            // position plus note gives 2 and 1, so the position divider stays and the other-groups
            // divider is hidden. All three sections give 3 and 2, so both stay.
            int infoCount = 0;
            if (!TextUtils.isEmpty(presenter.userDetail.getPosition())) {
                infoCount++;
                ll_position.setVisibility(View.VISIBLE);
                positionTv.setText(presenter.userDetail.getPosition());
                dv_position_other_group.setVisibility(View.VISIBLE);
            } else {
                ll_position.setVisibility(View.GONE);
                positionTv.setText("");
                dv_position_other_group.setVisibility(View.GONE);
            }

            int info2Count = 0;
            List<UserBranchBean> otherGroup = presenter.userDetail.getOtherOrgGroup();
            StringBuilder sb = new StringBuilder();
            if (otherGroup != null && otherGroup.size() > 0) {
                info2Count++;
                infoCount++;
                // Writes one line per extra group as "PATHNAME(POSITION)", dropping the
                // parentheses when the position is empty. For example, groups "G1" with "P" and
                // "G2" with none give "G1(P)\nG2".
                for (int i = 0; i < otherGroup.size(); i++) {
                    if (i > 0) {
                        sb.append("\n");
                    }
                    sb.append(otherGroup.get(i).getPATHNAME());
                    if (!TextUtils.isEmpty(otherGroup.get(i).getPOSITION())) {
                        sb.append("(").append(otherGroup.get(i).getPOSITION()).append(")");
                    }
                }
                ll_othergroup.setVisibility(View.VISIBLE);
                othergroup_value.setText(sb.toString());
                dv_other_group_job_desc.setVisibility(View.VISIBLE);
            } else {
                ll_othergroup.setVisibility(View.GONE);
                othergroup_value.setText("");
                dv_other_group_job_desc.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(presenter.userDetail.getNote())) {
                info2Count++;
                infoCount++;
                ll_job_desc.setVisibility(View.VISIBLE);
                jobDescTv.setText(presenter.userDetail.getNote());
            } else {
                ll_job_desc.setVisibility(View.GONE);
                jobDescTv.setText("");
            }

            if (info2Count > 0 || infoCount > 0) {
                dv_group.setVisibility(View.VISIBLE);
            } else {
                dv_group.setVisibility(View.GONE);
            }

            // At most one section shown means no divider between sections is needed, even if a
            // branch above made it visible.
            if (infoCount <= 1) {
                dv_position_other_group.setVisibility(View.GONE);
            }

            if (info2Count <= 1) {
                dv_other_group_job_desc.setVisibility(View.GONE);
            }
            if (presenter.isTop()) {
                mImgTopIcon.setVisibility(View.VISIBLE);
            } else {
                mImgTopIcon.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Loads the avatar for the current `userDetail` into the header icon. It is called again when
     * the handler learns the picture is ready.
     */
    private void getSmallPhoto() {
        AvatarLoader.showUserAvatar(userIcon, presenter.userDetail);
    }

    /**
     * Pops one title off the address list stack, then finishes with the slide-out animation. The
     * back button also comes here, so every exit path pops the stack once.
     */
    private void finishActivity() {
        LongClickIntoEditClosure.popAddressList();
        finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    /**
     * One dispatch for the nav bar, contact rows, both bottom menus and the org title. The row
     * actions read `presenter.userDetail` directly, so they assume a user is loaded. Ids that
     * match nothing are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        {
            if (id == R.id.iv_sub_nb_left) {
                finishActivity();
            } else if (id == R.id.iv_sub_nb_right) {
                showUserOperateDialog();
            } else if (id == R.id.call_mobile) {
                callTel(presenter.userDetail.getMobile());
            } else if (id == R.id.call_tel) {
                callTel(presenter.userDetail.getTel());
            } else if (id == R.id.send_email) {
                sendEmail();
            } else if (id == R.id.sms_mobile) {
                sendSms();
            } else if (id == R.id.iv_usericon) {
                viewHeadImage();
            } else if (id == R.id.call_user) {
                callUserByZhaoHu();
            } else if (id == R.id.video_chat) {
                showVideoChatDialog();
            } else if (id == R.id.menu_cancel) {
                dismissUserOperateMenuDialog();
            } else if (id == R.id.menu_video_chat) {
                clickMenuVideoChat();
            } else if (id == R.id.menu_audio_chat) {
                clickMenuAudioChat();
            } else if (id == R.id.menu_cancel_chat) {
                dismissVideoChatMenuDialog();
            } else if (id == R.id.menu_share_card) {
                clickMenuShareCard();
            } else if (id == R.id.menu_add_to_no_group) {
                topOrUnTopUser();
            } else if (id == R.id.menu_save_to_device) {
                saveToPhone();
            } else if (id == R.id.menu_del_from_group) {
                clickMenuDelFromGroup();
            } else if (id == R.id.center_llayout) {
                popFactory.showPopup();
            } else {
            }
        }
    }

    /**
     * 置顶和取消置顶操作
     */
    private void topOrUnTopUser() {
        // The menu is closed before the network check so it does not linger behind the toast.
        // Being offline aborts without changing state. Whether the contact is topped now decides
        // the direction of the toggle.
        dismissUserOperateMenuDialog();

        if (!NetworkUtils2.isNetworkConnecting(this)) {
            ToastUtil.showToast(this, getString(R.string.network_error));
            return;
        }
        if (presenter.isTop()) {
            unTopUser();
        } else {
            topUser();
        }
    }

    @AppEventLog(useViewExtInfo = true, value = "UnTopUser")
    private boolean unTopUser() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_unTopUser, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.PersonDetailUnTopUserClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("unTopUser").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry that the closure invokes. It forwards to the instance method that holds the
     * real work.
     */
    static final boolean unTopUser_aroundBody0(PersonDetailActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.unTopUser_proceed();
    }

    /**
     * The confirmation is skipped when this user earlier ticked "no longer remind" or when
     * `presenter.hasRecentOrder()` is true. The preference key ends with the signed-in user's
     * ystID, so the choice is kept per account. When the dialog is shown this returns false, and
     * the actual toggle happens later through `sureToUnTopUser`. It returns true only when a
     * toggle request is started.
     */
    private boolean unTopUser_proceed() {
        boolean noShow = (boolean) SharedPrefUtils.getSharedPreference(this,
                "contact_no_longer_remind_del_my_user" + SessionHelper.getCurrentUser().getYstID(), false)
                || presenter.hasRecentOrder();
        if (!noShow) {
            showDelConfirmDialog();
        } else {
            if (presenter.userDetail != null) {
                showLoadProgress();
                presenter.toggleTop();
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Signature descriptor for the join point, built once per class and reused on every call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_unTopUser = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "unTopUser", PersonDetailActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);



    /**
     * Logged under the same "UnTopUser" event name as `unTopUser`. It is called only from the
     * confirm dialog's positive button.
     */
    @AppEventLog(useViewExtInfo = true, value = "UnTopUser")
    private boolean sureToUnTopUser() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_sureToUnTopUser, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.PersonDetailSureToUnTopUserClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("sureToUnTopUser").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean sureToUnTopUser_aroundBody2(PersonDetailActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.sureToUnTopUser_proceed();
    }

    /**
     * Starts the presenter's top toggle with a progress indicator. Handler cases 7 and 8 are the
     * ones that show or hide the top icon and clear the progress. It returns false when no user is
     * loaded.
     */
    private boolean sureToUnTopUser_proceed() {
        if (presenter.userDetail != null) {
            showLoadProgress();
            presenter.toggleTop();
            return true;
        }
        return false;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_sureToUnTopUser = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "sureToUnTopUser", PersonDetailActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    /**
     * Pinning needs no confirmation, so the logged wrapper goes straight to the toggle.
     */
    @AppEventLog(useViewExtInfo = true, value = "TopUser")
    private void topUser() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_topUser, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.PersonDetailTopUserClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("topUser").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void topUser_aroundBody4(PersonDetailActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.topUser_proceed();
    }

    /**
     * The progress indicator shown here is cleared when the handler receives the presenter's
     * reply.
     */
    private void topUser_proceed() {
        showLoadProgress();
        presenter.toggleTop();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_topUser = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "topUser", PersonDetailActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog(useViewExtInfo = true, value = "SaveToPhone")
    private boolean saveToPhone() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_saveToPhone, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.PersonDetailSaveToPhoneClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("saveToPhone").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean saveToPhone_aroundBody6(PersonDetailActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.saveToPhone_proceed();
    }

    /**
     * The write-contacts permission is requested first. `&&` means read-contacts is requested only
     * when write was granted. If either request returns false, a toast asks the user to enable
     * them. `reqXPermissionBaseAct_Callback` can still add the contact later once write access
     * arrives.
     */
    private boolean saveToPhone_proceed() {
        dismissUserOperateMenuDialog();
        if (reqXPermissionBaseAct("写通讯录", PermissionHelper.extraPermissions[3])
        && reqXPermissionBaseAct("读通讯录", PermissionHelper.extraPermissions[5])) {
            addUser2LocalContact();
            return true;
        } else {
            ToastUtil.showToastLong(this, getString(R.string.open_rw_contact_permission));
            return false;
        }
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_saveToPhone = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "saveToPhone", PersonDetailActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    /**
     * Requires confirmation naming both the group and the contact, and only the positive button
     * deletes. The menu entry exists only for group creators who came from the org tree.
     */
    private void clickMenuDelFromGroup() {
        dismissUserOperateMenuDialog();
        DialogUtils.showConfirmDialog(this, getString(R.string.confirm_tips),
                getString(R.string.confirm_del_from_group, presenter.groupName, presenter.userDetail.getUserName()),
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveCallBack() {
                        deleteUserFromGroup();
                    }

                    @Override
                    public void onNegativeCallBack() {
                    }
                });
    }

    @AppEventLog(useViewExtInfo = true, value = "DeleteFromGroup")
    private void deleteUserFromGroup() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_deleteUserFromGroup, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.PersonDetailDeleteUserFromGroupClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("deleteUserFromGroup").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void deleteUserFromGroup_aroundBody8(PersonDetailActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.deleteUserFromGroup_proceed();
    }

    /**
     * "U" users are removed from the group, and every other type is removed as a contactor. Either
     * reply arrives as handler message 9 or 10, which closes this screen on success.
     */
    private void deleteUserFromGroup_proceed() {
        showLoadProgress();
        if ("U".equals(presenter.userDetail.getUserType())) {
            presenter.removeFromGroup();
        } else {//delete from contactor
            presenter.removeContactor();
        }
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_deleteUserFromGroup = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "deleteUserFromGroup", PersonDetailActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);



    /**
     * Picks the `ContactsExporter` entry point by whether the contact has an email address.
     */
    private void addUser2LocalContact() {
        if (!TextUtils.isEmpty(presenter.userDetail.getEmailID())) {
            ContactsExporter.addContact(this, presenter.userDetail);
        } else {
            ContactsExporter.addNewContact(this, presenter.userDetail);
        }
    }

    @AppEventLog(useViewExtInfo = true, value = "ViewHeadImage")
    private void viewHeadImage() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewHeadImage, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.PersonDetailViewHeadImageClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("viewHeadImage").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void viewHeadImage_aroundBody10(PersonDetailActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.viewHeadImage_proceed();
    }

    /**
     * Opens the avatar preview with the whole user bean as a serializable extra. It passes this
     * screen's log view id as "fromView" and uses request code 10015.
     */
    private void viewHeadImage_proceed() {
        Intent intent = new Intent(PersonDetailActivity.this, PreviewActivity.class);
        intent.putExtra("fromView", getLogViewId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_bean", presenter.userDetail);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10015);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewHeadImage = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "viewHeadImage", PersonDetailActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog(useViewExtInfo = true, value = "SendEmail")
    private boolean sendEmail() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_sendEmail, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.PersonDetailSendEmailClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("sendEmail").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean sendEmail_aroundBody12(PersonDetailActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.sendEmail_proceed();
    }

    /**
     * Checks the email text shown on screen rather than the bean field, and returns false with a
     * toast when it is empty. Otherwise the presenter builds a web config, which
     * `WebApiUtils.openBusinessSys` opens with that config's safe level and timeout.
     */
    private boolean sendEmail_proceed() {
        if (TextUtils.isEmpty(emailTv.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.send_empty_email));
            return false;
        }
        ConfigDataBean tDataBean = this.presenter.buildEmailConfig();
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("fromView", getLogViewId());
        intent.putExtra("ConfigDataBean", tDataBean);
        WebApiUtils.openBusinessSys(this, tDataBean.getSafeLevel(), tDataBean.getTimeOut(), intent, false, -1);
        return true;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_sendEmail = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "sendEmail", PersonDetailActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    @AppEventLog(useViewExtInfo = true, value = "SendMsg")
    private boolean sendSms() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_sendSms, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.PersonDetailSendSmsClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("sendSms").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean sendSms_aroundBody14(PersonDetailActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.sendSms_proceed();
    }

    /**
     * Needs telephony hardware and a non-empty mobile number, taken trimmed from the displayed
     * text. `ACTION_SENDTO` with an "smsto:" URI opens the messaging app addressed to that number
     * without sending anything. Each early exit returns false after a toast.
     */
    private boolean sendSms_proceed() {
        if (AppUtils.hasTelephony(this)) {
            String sPhoneNum = mobileTv.getText().toString().trim();
            if (TextUtils.isEmpty(sPhoneNum)) {
                ToastUtil.showToast(this, getString(R.string.sendmsg_empty_number));
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("smsto:" + sPhoneNum));
            startActivity(intent);
            return true;
        } else {
            ToastUtil.showToast(this, getString(R.string.unsupport_sendmsg));
            return false;
        }
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_sendSms = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "sendSms", PersonDetailActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    /**
     * An empty number stops with a toast. When the signed-in user has an IP-phone uid, calls go
     * through `IpCall`; otherwise they go through the system dialer.
     */
    private void callTel(String number) {
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showToast(this, getString(R.string.call_empty_number));
        } else {
            if (TextUtils.isEmpty(getCurrentUserDataBean().getIpTelUid())) {
                callBySystem(number);
            } else {
                callByIp(number);
            }
        }
    }

    @AppEventLog(useViewExtInfo = true, value = "CallPhone")
    private boolean callBySystem(String number) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_callBySystem_1, this, this, number);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.PersonDetailCallBySystemClosure(new Object[]{this, number, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("callBySystem", String.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean callBySystem_aroundBody16(PersonDetailActivity _self, String number, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.callBySystem_proceed(number);
    }

    /**
     * `PhoneUtil.parseFirstNumber` picks one number from the field according to the contact's user
     * type. `ACTION_DIAL` only pre-fills the dialer, and the `resolveActivity` guard avoids a
     * crash when no dialer exists. It still returns true in that case. Devices without telephony
     * return false after a toast.
     */
    private boolean callBySystem_proceed(String number) {
        if (AppUtils.hasTelephony(this)) {
            String phoneNumber = PhoneUtil.parseFirstNumber(presenter.userDetail.getUserType(), number);
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            return true;
        } else {
            ToastUtil.showToast(this, getString(R.string.unsupport_call));
            return false;
        }
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_callBySystem_1 = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "callBySystem", PersonDetailActivity.class,
            new Class[]{String.class}, new String[]{"number"}, new Class[0], boolean.class), 0);



    @AppEventLog(useViewExtInfo = true, value = "CallIPPhone")
    private void callByIp(String number) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_callByIp_1, this, this, number);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.PersonDetailCallByIpClosure(new Object[]{this, number, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("callByIp", String.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void callByIp_aroundBody18(PersonDetailActivity _self, String number, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.callByIp_proceed(number);
    }

    /**
     * When the contact has an IP-phone uid and the chosen number is not their mobile, the call
     * goes to their IP number, or to their extension when no IP number is set. Otherwise the
     * parsed number itself is dialled over IP. For example, tapping the mobile row parses to the
     * mobile, which matches, so that mobile is dialled.
     */
    private void callByIp_proceed(String number) {
        String ip_call_no = PhoneUtil.parseFirstNumber(presenter.userDetail.getUserType(), number);
        if (!TextUtils.isEmpty(presenter.userDetail.getIpTelUid()) && !ip_call_no.equals(presenter.userDetail.getMobile())) {
            if (TextUtils.isEmpty(presenter.userDetail.getIpTel())) {
                IpCall.makeCall(this, presenter.userDetail.getUserID(),
                        presenter.userDetail.getUserName(), presenter.userDetail.getIpTelExt());
            } else {
                IpCall.makeCall(this, presenter.userDetail.getUserID(),
                        presenter.userDetail.getUserName(), presenter.userDetail.getIpTel());
            }
        } else {
            IpCall.makeCall(this, presenter.userDetail.getUserID(),
                    presenter.userDetail.getUserName(), ip_call_no);
        }
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_callByIp_1 = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "callByIp", PersonDetailActivity.class,
            new Class[]{String.class}, new String[]{"number"}, new Class[0], void.class), 0);


    @AppEventLog(useViewExtInfo = true, value = "SendHello")
    private boolean callUserByZhaoHu() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_callUserByZhaoHu, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.PersonDetailCallUserByZhaoHuClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("callUserByZhaoHu").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean callUserByZhaoHu_aroundBody20(PersonDetailActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.callUserByZhaoHu_proceed();
    }

    /**
     * The button stays disabled while the request runs and is re-enabled on every early exit. On
     * the network path it stays disabled until `callUserCallBack` handles message 3. With a known
     * Hail open id the chat opens at once. Otherwise `queryUser(3)` fetches the user, and a
     * successful reply calls this method again.
     */
    private boolean callUserByZhaoHu_proceed() {
        call_user.setEnabled(false);
        if (!SDKApi.inst().isLogged()) {
            ToastUtil.showToast(this, getString(R.string.login_zhaohu_hint));
            call_user.setEnabled(true);
            return false;
        }
        if (presenter.userDetail != null && !TextUtils.isEmpty(presenter.userDetail.getHailOpenID())) {
            SDKApi.inst().intoChat(this, presenter.userDetail.getHailOpenID());
            call_user.setEnabled(true);
            return true;
        } else {
            if (!NetworkUtils2.isNetworkConnecting(this)) {
                ToastUtil.showToast(this, getString(R.string.open_wifi_network));
                call_user.setEnabled(true);
                return false;
            }
            showLoadProgress();
            presenter.queryUser(3);
        }
        return false;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_callUserByZhaoHu = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "callUserByZhaoHu", PersonDetailActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);



    @AppEventLog(useViewExtInfo = true, value = "VideoChat")
    private boolean clickMenuVideoChat() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickMenuVideoChat, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.PersonDetailClickMenuVideoChatClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("clickMenuVideoChat").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean clickMenuVideoChat_aroundBody22(PersonDetailActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickMenuVideoChat_proceed();
    }

    /**
     * Same flow as the chat button, but uses query code 4 and re-enables the video menu item. The
     * chat menu stays open until `callOut` reports success.
     */
    private boolean clickMenuVideoChat_proceed() {
        menu_video_chat.setEnabled(false);
        if (!SDKApi.inst().isLogged()) {
            ToastUtil.showToast(PersonDetailActivity.this, R.string.login_zhaohu_hint);
            menu_video_chat.setEnabled(true);
            return false;
        }

        if (!TextUtils.isEmpty(presenter.userDetail.getHailOpenID())) {
            menu_video_chat.setEnabled(true);
            intoVideoChat(CALL_TYPE_VIDEO);
            return true;
        } else {
            if (NetworkUtils2.isNetworkConnecting(this)) {
                showLoadProgress();
                presenter.queryUser(4);
                return false;
            } else {
                ToastUtil.showToast(PersonDetailActivity.this, R.string.open_wifi_network);
                menu_video_chat.setEnabled(true);
                return false;
            }
        }
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickMenuVideoChat = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "clickMenuVideoChat", PersonDetailActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);



    @AppEventLog(useViewExtInfo = true, value = "VoiceChat")
    private boolean clickMenuAudioChat() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickMenuAudioChat, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.PersonDetailClickMenuAudioChatClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("clickMenuAudioChat").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean clickMenuAudioChat_aroundBody24(PersonDetailActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickMenuAudioChat_proceed();
    }

    /**
     * Same flow as the video entry, using query code 5 and audio call type `CALL_TYPE_AUDIO`.
     */
    private boolean clickMenuAudioChat_proceed() {
        menu_audio_chat.setEnabled(false);
        if (!SDKApi.inst().isLogged()) {
            ToastUtil.showToast(PersonDetailActivity.this, getString(R.string.login_zhaohu_hint));
            menu_audio_chat.setEnabled(true);
            return false;
        }

        if (!TextUtils.isEmpty(presenter.userDetail.getHailOpenID())) {
            menu_audio_chat.setEnabled(true);
            intoVideoChat(CALL_TYPE_AUDIO);
            return true;
        } else {
            if (NetworkUtils2.isNetworkConnecting(this)) {
                showLoadProgress();
                presenter.queryUser(5);
                return false;
            } else {
                ToastUtil.showToast(PersonDetailActivity.this, R.string.open_wifi_network);
                menu_audio_chat.setEnabled(true);
                return false;
            }
        }
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickMenuAudioChat = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "clickMenuAudioChat", PersonDetailActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    @AppEventLog(useViewExtInfo = true, value = "ShareTelvaVia")
    private boolean clickMenuShareCard() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickMenuShareCard, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.PersonDetailClickMenuShareCardClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonDetailActivity.class.getDeclaredMethod("clickMenuShareCard").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonDetailActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean clickMenuShareCard_aroundBody26(PersonDetailActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickMenuShareCard_proceed();
    }

    /**
     * Cards need a Hail account and a logged-in SDK. The link carries the ystId and the UTF-8
     * URL-encoded user name, so a name "A B" becomes "A+B". Title is sent empty. Any exception
     * while building or sending shows a share-failed toast but still returns true, and only the
     * not-logged-in path returns false.
     */
    private boolean clickMenuShareCard_proceed() {
        dismissUserOperateMenuDialog();

        boolean hailAccountUnset = HailStateHelper.isHailAccountUnset();
        if (hailAccountUnset) {
            ToastUtil.showToast(this, getString(R.string.unsupport_card_share));
            return false;
        }

        if (SDKApi.inst().isLogged()) {
            try {
                String shareUrl = "ExampleOA:///?sysId=showContactDetail&ystId=" + presenter.userDetail.getUserID()
                        + "&userName="
                        + URLEncoder.encode(presenter.userDetail.getUserName(), "UTF-8");

                String openID = presenter.userDetail.getHailOpenID();
                String name = presenter.userDetail.getUserName();
                String department = presenter.userDetail.getPathName();
                String phone = presenter.userDetail.getMobile();
                String title = "";
                SDKApi.inst().sendPersonCard(this, openID, name, department, phone, title, shareUrl, USER_OR_GROUP);
            } catch (Exception e) {
                ToastUtil.showToastLong(PersonDetailActivity.this,
                        PersonDetailActivity.this.getString(R.string.share_failed));
            }
            return true;
        } else {
            ToastUtil.showToastLong(PersonDetailActivity.this, getString(R.string.login_zhaohu_hint));
        }
        return false;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickMenuShareCard = new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonDetailActivity.java", PersonDetailActivity.class).makeMethodSig(2, "clickMenuShareCard", PersonDetailActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    /**
     * The no-argument `Handler` binds to the thread running the field initializer, which is the
     * activity's main thread, so UI updates here are safe. Every message first clears the progress
     * indicator. Codes 1–2 render a loaded user, 3–5 finish a pending chat action, 6 reloads the
     * avatar, 7–8 report top changes, 9–10 report group removal, and 11 refreshes vacation info.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoadProgress();
            switch (msg.what) {
                case 1:
                case 2:
                    initUserCallBack(msg);
                    break;
                case 3:
                case 4:
                case 5:
                    callUserCallBack(msg);
                    break;
                case 6:
                    // `arg1` 1 means a new avatar is ready. Other values change nothing.
                    if (1 == msg.arg1) {
                        getSmallPhoto();
                    }
                    break;
                case 7:
                    dismissLoadProgress();
                    // On failure, a non-null `msg.obj` is shown as the server's own message,
                    // otherwise a default failure string.
                    if (1 == msg.arg1) {
                        ToastUtil.showToast(PersonDetailActivity.this,
                                getString(R.string.add_contact_success, presenter.userDetail.getUserName()));
                        mImgTopIcon.setVisibility(View.VISIBLE);
                    } else {
                        if (null != msg.obj) {
                            ToastUtil.showToast(PersonDetailActivity.this, String.valueOf(msg.obj));
                        } else {
                            ToastUtil.showToast(PersonDetailActivity.this,
                                    PersonDetailActivity.this.getString(R.string.add_contact_failed_hint));
                        }
                    }
                    break;
                case 8:
                    dismissLoadProgress();
                    if (1 == msg.arg1) {
                        ToastUtil.showToast(PersonDetailActivity.this,
                                getString(R.string.delete_contact_success, presenter.userDetail.getUserName()));
                        mImgTopIcon.setVisibility(View.GONE);
                    } else {
                        if (null != msg.obj) {
                            ToastUtil.showToast(PersonDetailActivity.this, String.valueOf(msg.obj));
                        } else {
                            ToastUtil.showToast(PersonDetailActivity.this,
                                    PersonDetailActivity.this.getString(R.string.delete_contact_failed));
                        }
                    }
                    break;

                case 9:
                case 10:
                    dismissLoadProgress();
                    // Success closes the screen through `finishActivity`, so the address stack is
                    // popped as on a normal back press.
                    if (1 == msg.arg1) {
                        ToastUtil.showToast(PersonDetailActivity.this,
                                PersonDetailActivity.this.getString(R.string.del_from_group_success));
                        PersonDetailActivity.this.finishActivity();
                    } else {
                        if (null != msg.obj) {
                            ToastUtil.showToast(PersonDetailActivity.this, String.valueOf(msg.obj));
                        } else {
                            ToastUtil.showToast(PersonDetailActivity.this,
                                    PersonDetailActivity.this.getString(R.string.del_from_group_failed));
                        }
                    }
                    break;
                case 11:
                    updateUserVaInfo();
                    break;
            }
        }
    };

    /**
     * Must stay declared after `handler`. Field initializers run in source order, so moving it
     * earlier would pass a null handler to the presenter.
     */
    private UserDetailPresenter presenter = new UserDetailPresenter(handler);

    /**
     * The dialog cannot be dismissed by back or outside taps. It is sized to 4/5 of the display
     * width, so a 1080-pixel display gives 864. The checkbox writes the "no longer remind"
     * preference on every toggle, so the choice is stored even when the user then taps cancel.
     */
    private void showDelConfirmDialog() {
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View contentView = layoutInflater.inflate(R.layout.dialog_contact_cancel_top, null);

        final AlertDialog dialog = new AlertDialog
                .Builder(this, R.style.dialog_contact_cancel_top)
                .setCancelable(false)
                .setView(contentView)
                .create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
        window.setAttributes(params);

        TextView mTxtMsg = (TextView) contentView.findViewById(R.id.txt_message);
        mTxtMsg.setText(getString(R.string.alert_confirm_del_cur_contact, presenter.userDetail.getUserName()));
        TextView mTxtExtraMsg = (TextView) contentView.findViewById(R.id.txt_extra_message);
        mTxtExtraMsg.setText(getString(R.string.alert_extra_del_cur_contact));
        contentView.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged unpin runs before the dialog is dismissed. The confirmed request
                // therefore starts whether or not the dismiss succeeds.
                sureToUnTopUser();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        CheckBox mcb = (CheckBox) contentView.findViewById(R.id.checkbox);
        mcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefUtils.putSharedPreference(PersonDetailActivity.this,
                        "contact_no_longer_remind_del_my_user" + SessionHelper.getCurrentUser().getYstID(), isChecked);
            }
        });
        dialog.show();
    }

    /**
     * Online, moves the contact to the default group through the presenter with a progress
     * indicator. Offline, it only shows the network-error toast.
     */
    private void deleteNoGroupPerson() {
        if (NetworkUtils2.isNetworkConnecting(this)) {
            showLoadProgress();
            presenter.moveToDefaultGroup();
        } else {
            ToastUtil.showToast(this, getString(R.string.network_error));
        }

    }

    /**
     * Online, asks the presenter to add this user to personal contacts. Offline, it only shows the
     * network-error toast.
     */
    private void addPersonalContacts() {
        if (NetworkUtils2.isNetworkConnecting(this)) {
            showLoadProgress();
            presenter.addContactUser();
        } else {
            ToastUtil.showToast(this, getString(R.string.network_error));
        }
    }

    /**
     * Routed through `finishActivity` so the back key also pops the address stack and plays the
     * exit animation.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * A fresh bottom sheet is built each time. `menu_video_chat` and `menu_audio_chat` are
     * reassigned here, so the enable and disable calls in the chat handlers act on the items of
     * the dialog currently shown. It spans the full width, wraps its height, and closes on outside
     * taps.
     */
    private void showVideoChatDialog() {
        videoChatMenuDialog = new Dialog(this, R.style.bottom_menu_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.menu_item_video_chat, null);
        menu_video_chat = (TextView) root.findViewById(R.id.menu_video_chat);
        menu_video_chat.setOnClickListener(this);
        menu_audio_chat = (TextView) root.findViewById(R.id.menu_audio_chat);
        menu_audio_chat.setOnClickListener(this);
        root.findViewById(R.id.menu_cancel_chat).setOnClickListener(this);

        videoChatMenuDialog.setContentView(root);
        Window dialogWindow = videoChatMenuDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottom_menu_animate);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        videoChatMenuDialog.setCanceledOnTouchOutside(true);
        videoChatMenuDialog.show();
    }


    private void showUserOperateDialog() {
        userOperateMenuDialog = new Dialog(this, R.style.bottom_menu_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.menu_item_user_operate, null);

        TextView menu_del_from_group = (TextView) root.findViewById(R.id.menu_del_from_group);
        View divider_del_from_group = root.findViewById(R.id.divider_line_1);
        // The delete entry is revealed only for a creator who arrived from the org tree. Otherwise
        // it keeps its layout visibility and gets no click listener.
        if (presenter.fromOrg && presenter.isCreator()) {
            menu_del_from_group.setVisibility(View.VISIBLE);
            divider_del_from_group.setVisibility(View.VISIBLE);
            menu_del_from_group.setOnClickListener(this);
        }

        TextView menu_add_to_no_group = (TextView) root.findViewById(R.id.menu_add_to_no_group);
        View divider_line_2 = root.findViewById(R.id.divider_line_2);
        View divider_line_3 = root.findViewById(R.id.divider_line_3);
        TextView menu_share_card = (TextView) root.findViewById(R.id.menu_share_card);

        // Non-"U" users lose the pin and share entries and their dividers. For "U" users, the pin
        // label reads remove or add according to the current top state.
        if (!"U".equals(presenter.userDetail.getUserType())) {
            divider_line_2.setVisibility(View.GONE);
            divider_line_3.setVisibility(View.GONE);
            menu_add_to_no_group.setVisibility(View.GONE);
            menu_share_card.setVisibility(View.GONE);
        } else {
            menu_add_to_no_group.setOnClickListener(this);
            menu_share_card.setOnClickListener(this);
            menu_add_to_no_group.setText(presenter.isTop() ?
                    R.string.del_person_contact : R.string.add_person_contact);
        }

        TextView menu_save_to_device = (TextView) root.findViewById(R.id.menu_save_to_device);
        menu_save_to_device.setOnClickListener(this);
        root.findViewById(R.id.menu_cancel).setOnClickListener(this);

        userOperateMenuDialog.setContentView(root);
        Window dialogWindow = userOperateMenuDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottom_menu_animate);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        userOperateMenuDialog.setCanceledOnTouchOutside(true);
        userOperateMenuDialog.show();
    }

    private void dismissVideoChatMenuDialog() {
        if (videoChatMenuDialog != null) {
            videoChatMenuDialog.dismiss();
        }
    }

    private void dismissUserOperateMenuDialog() {
        if (userOperateMenuDialog != null) {
            userOperateMenuDialog.dismiss();
        }
    }

    /**
     * Places the Hail call to the contact's open id. The listener toasts for expected,
     * already-going or failed states, and only success closes the chat menu. Result codes outside
     * the four constants are ignored.
     */
    private void intoVideoChat(int type) {
        //展示呼叫状态
        SDKApi.inst().callOut(this, presenter.userDetail.getHailOpenID(), type, new SDKApi.callOutListener() {
            @Override
            public void onResult(int result) {
                switch (result) {
                    case CALL_STATE_EXPECT:
                        ToastUtil.showToast(PersonDetailActivity.this, R.string.call_state_expect);
                        break;
                    case CALL_STATE_GOING:
                        ToastUtil.showToast(PersonDetailActivity.this, R.string.call_state_going);
                        break;
                    case CALL_STATE_FAILURE:
                        ToastUtil.showToast(PersonDetailActivity.this, R.string.call_state_failure);
                        break;
                    case CALL_STATE_SUCCESS:
                        dismissVideoChatMenuDialog();
                        break;
                }
            }
        });
    }

    /**
     * `arg1` 1 rebuilds the bar and details, then starts the vacation load that returns as message
     * 11. Failures swap in the hint view: -3 means no such user, 0 shows `msg.obj` or a default,
     * -2 is bad data and -1 a server error. Any other code leaves the hint text unchanged.
     */
    private void initUserCallBack(Message msg) {
        if (1 == msg.arg1) {
            initBar();
            initUIData();
            presenter.loadVacationStatus();
        } else {
            sv_user_detail.setVisibility(View.GONE);
            tv_hint_msg.setVisibility(View.VISIBLE);
            if (msg.arg1 == -3) {
                tv_hint_msg.setText(R.string.unexist_user_display_hint);
            } else if (msg.arg1 == 0) {
                if (null == msg.obj) {
                    tv_hint_msg.setText(getString(R.string.response_data_failed));
                } else {
                    tv_hint_msg.setText(String.valueOf(msg.obj));
                }
            } else if (msg.arg1 == -2) {
                tv_hint_msg.setText(R.string.response_data_error);
            } else if (msg.arg1 == -1) {
                tv_hint_msg.setText(R.string.server_error_hint);
            }
        }
    }

    /**
     * On success the details are refreshed and the action matching `msg.what` is retried, now with
     * the open id loaded. That retry runs through its logged wrapper again. If the id is still
     * missing, a toast says the contact has no Hail account. Failures toast by the same `arg1`
     * codes as `initUserCallBack`. The control that started the request is re-enabled at the end
     * in every case.
     */
    private void callUserCallBack(Message msg) {
        if (1 == msg.arg1) {
            initUIData();
            if (presenter.userDetail == null || TextUtils.isEmpty(presenter.userDetail.getHailOpenID())) {
                ToastUtil.showToast(PersonDetailActivity.this, R.string.unopen_zhaohu_hint);
            } else {
                if (msg.what == 3) {
                    callUserByZhaoHu();
                } else if (msg.what == 4) {
                    clickMenuVideoChat();
                } else if (msg.what == 5) {
                    clickMenuAudioChat();
                }
            }
        } else if (msg.arg1 == -3) {
            ToastUtil.showToast(PersonDetailActivity.this, R.string.unexist_user_hint);
        } else if (msg.arg1 == 0) {
            if (null == msg.obj) {
                ToastUtil.showToast(PersonDetailActivity.this, R.string.response_data_failed);
            } else {
                ToastUtil.showToast(PersonDetailActivity.this, String.valueOf(msg.obj));
            }
        } else if (msg.arg1 == -2) {
            ToastUtil.showToast(PersonDetailActivity.this, R.string.response_data_error);
        } else if (msg.arg1 == -1) {
            ToastUtil.showToast(PersonDetailActivity.this, R.string.server_error_hint);
        }
        if (msg.what == 3) {
            call_user.setEnabled(true);
        } else if (msg.what == 4) {
            menu_video_chat.setEnabled(true);
        } else if (msg.what == 5) {
            menu_audio_chat.setEnabled(true);
        }
    }

    /**
     * Dismisses and forgets the popup only while it is showing. A popup that was already closed
     * keeps its reference.
     */
    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Returns the shown contact's id, or null before any user is resolved. `getLogExtInfo` relies
     * on that null to skip its extra fields.
     */
    public String getYstId() {
        return presenter.userDetail != null ? presenter.userDetail.getUserID() : null;
    }

    /**
     * The SMS permission (index 0) only explains a refusal. For write-contacts (index 3), a
     * non-retry result shows the no-permission dialog and a retry result saves the contact after
     * all. Other permissions, including read-contacts, are not handled here.
     */
    @Override
    public void reqXPermissionBaseAct_Callback(boolean autoRetry, String perm, String permShowName) {
        if (PermissionHelper.extraPermissions[0].equals(perm)) {
            if (!autoRetry) {
                PermissionHelper.getInstance().showNoPermissionDialog(this, perm, "短信", true);
            }
        } else if (PermissionHelper.extraPermissions[3].equals(perm)) {
            if (!autoRetry) {
                PermissionHelper.getInstance().showNoPermissionDialog(this, perm, "通讯录", false);
            } else {
                addUser2LocalContact();
            }
        }
    }

    /**
     * Fixed view id for event logs, also sent as the "fromView" extra to the preview and web
     * screens.
     */
    @Override
    public String getLogViewId() {
        return "ContactDetail";
    }

    /**
     * Returns an empty map until a contact id is known. With a group id, "shareFlag" is "N" for
     * the group's creator and "Y" for everyone else.
     */
    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> res = new HashMap<>();
        if (!TextUtils.isEmpty(getYstId())) {
            res.put("fromView", presenter.getFromView());
            res.put("otherYstId", getYstId());
            if (null != presenter.userDetail) {
                res.put("userType", presenter.userDetail.getUserType());
            }
            if (!TextUtils.isEmpty(presenter.getGroupId())) {
                res.put("groupId", presenter.getGroupId());
                res.put("shareFlag", presenter.isCreator() ? "N" : "Y");
            }
        }
        return res;
    }


    /**
     * Lets a checked `Throwable` leave a method that declares none. Callers fix `T` as
     * `RuntimeException`, and the unchecked cast is erased, so the original object is thrown
     * unchanged. The return type lets call sites write "throw" so the compiler sees the branch
     * end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
