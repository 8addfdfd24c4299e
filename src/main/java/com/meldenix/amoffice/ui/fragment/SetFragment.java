/*
 * Drives the settings tab inside a container activity. It shows the current user's name, path
 * name, optional "inuse" identity and avatar, and wires each row to an action. Rows backed by a
 * config entry are shown only when the presenter returns config for that id, and the same id is
 * reused when the row is clicked. Red dots for a missing avatar, an unset number password, unread
 * feedback replies and overdue local files come from per-user SharedPreferences keys, each built
 * as a prefix plus the user's ystID, and are recomputed in onResume. Most row actions go through
 * AppEventLogAspect: an annotated entry method builds a join point and closure, a static
 * aroundBody bridge forwards to a _proceed method, and that method does the work.
 */
package com.meldenix.amoffice.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.MsgPushSettingResponseBean;
import com.meldenix.amoffice.ui.activity.AboutActivity;
import com.meldenix.amoffice.ui.activity.ChangeCurrentUser;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.activity.MsgPushSettingActivity;
import com.meldenix.amoffice.ui.activity.PersonalInformationActivity;
import com.meldenix.amoffice.ui.activity.PreviewActivity;
import com.meldenix.amoffice.ui.activity.SimplifiedContainerActivity;
import com.meldenix.amoffice.ui.activity.SysSetingActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.activity.filemgr.FileLocalMgrActivity;
import com.meldenix.amoffice.ui.activity.gesture.GestureManageActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.google.gson.Gson;

import app.msgpush.MsgPushContract;
import app.contact.MsgPushSettingPresenter;
import app.util2.AppLogUtils;
import app.util2.AppUpdateHelper;
import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;
import avatar.AvatarLoader;
import snapshot.SnapshotManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for every row, as the MsgPushView that receives presenter
 * callbacks, and as the LogInfo source of the view id and extra info attached to logged events and
 * launch intents.
 */
public class SetFragment extends Fragment implements View.OnClickListener, MsgPushContract.MsgPushView, LogInfo {
    /**
     * Used both for the config lookup that decides whether the virtual account row appears and as
     * the menu name passed to openFixedItem on click, so both uses must keep this one value.
     */
    private static final String VIRTUAL_ACCOUNT_MGR_SYS_ID = "0014";
    private ImageView userIcon;
    private TextView tvUserName;
    private TextView tvPathName;
    private TextView tvInuseName;
    private TextView red_about;
    private TextView red_advice;
    private TextView file_local_mgr_red_dot;
    private TextView noheadred;

    /**
     * Both flags are assigned only in onResume, so until the first resume they are false and
     * showFileOverdueAlertDialog shows nothing; isKnownOverdue is true when the stored
     * acknowledgement date is less than three days old.
     */
    private boolean isFileOverdue;
    private boolean isKnownOverdue;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment. It is declared above setFragmentPresenter because field
     * initialisers run in textual order and the presenter receives this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // 用户头像变更
                case 6:
                    // Only arg1 equal to 1 redraws the avatar; what 6 with any other arg1, and
                    // every other what code, is ignored.
                    if (1 == message.arg1) {
                        setUserIcon();
                    }
                    break;
            }
        }

    };
    /**
     * Single presenter for the fragment's lifetime; the fragment calls it for the current user,
     * config lookups by id, the user-info refresh and the message-push settings request.
     */
    private MsgPushContract.MsgPushPresenter setFragmentPresenter = new MsgPushSettingPresenter(handler, this);
    /**
     * Looked up in initUserInfo and looked up again on demand wherever it is still null, so
     * helpers that run without initUserInfo can still use it.
     */
    private TextView pwd_mgr_red_dot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_set, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the host is already finishing, no views are looked up and no listeners are
        // attached.
        if (!getActivity().isFinishing()) {
            // Runs before initControls and calls getView without the null check that initControls
            // makes.
            initNavigationBar();
            initControls();
        }

    }

    public void initControls() {
        // Returns early when the view is gone, so the findViewById calls below never run on a null
        // root.
        if (getView() == null) {
            return;
        }

        userIcon = (ImageView) getView().findViewById(R.id.iv_usericon);
        tvUserName = (TextView) getView().findViewById(R.id.tv_username);
        tvPathName = (TextView) getView().findViewById(R.id.tv_pathname);
        tvInuseName = (TextView) getView().findViewById(R.id.tv_inusename);
        RelativeLayout userInfoRl = (RelativeLayout) getView().findViewById(R.id.user_info_rl);
        userInfoRl.setOnClickListener(this);
        // Must follow the assignments above, because initUserInfo writes to userIcon and the three
        // TextViews.
        initUserInfo();

        // Unlike the presenter's user, this session user may be null and is checked before
        // vAccountNum is read.
        CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();

        RelativeLayout gesture_manage = (RelativeLayout) getView().findViewById(R.id.gesture_manage);
        gesture_manage.setOnClickListener(this);
        RelativeLayout sysSetingRl = (RelativeLayout) getView().findViewById(R.id.sys_seting);
        sysSetingRl.setOnClickListener(this);

        // 虚拟账户管理的布局逻辑限制
        RelativeLayout virtualAccountMgr = (RelativeLayout) getView().findViewById(R.id.rl_virtual_account_mgr);
        ConfigDataBean configRes = setFragmentPresenter.getConfigData(VIRTUAL_ACCOUNT_MGR_SYS_ID);
        if (configRes == null) {
            virtualAccountMgr.setVisibility(View.GONE);
        } else {
            TextView tv_virtual_account_mgr = (TextView) getView().findViewById(R.id.tv_virtual_account_mgr);
            // The row becomes visible and clickable only when config exists and the user has at
            // least one virtual account. If config exists but the count is 0, visibility stays as
            // the layout declares it and no listener is attached, though the label is still set
            // from config.
            if (null != currentUser && currentUser.getvAccountNum() > 0) {
                virtualAccountMgr.setVisibility(View.VISIBLE);
                virtualAccountMgr.setOnClickListener(this);
            }
            tv_virtual_account_mgr.setText(configRes.getName());
        }

        RelativeLayout localFileMgr = (RelativeLayout) getView().findViewById(R.id.local_file_mgr);
        localFileMgr.setOnClickListener(this);

        RelativeLayout cloudDiskMgr = (RelativeLayout) getView().findViewById(R.id.cloud_disk_mgr);
        // Same gating pattern: with no config the row is GONE, taking no space, and has no
        // listener; otherwise it is shown, clickable and labelled with the config name.
        ConfigDataBean cloudDiskDataBean = setFragmentPresenter.getConfigData("0007");//获取配置表数据，作用控制云盘入口
        if (cloudDiskDataBean == null) {
            cloudDiskMgr.setVisibility(View.GONE);
        } else {
            cloudDiskMgr.setVisibility(View.VISIBLE);
            cloudDiskMgr.setOnClickListener(this);
            ((TextView) getView().findViewById(R.id.tv_cloud_disk_mgr)).setText(cloudDiskDataBean.getName());//设置云盘入口的名称
        }

        RelativeLayout about_rl = (RelativeLayout) getView().findViewById(R.id.about_rl);
        red_about = (TextView) getView().findViewById(R.id.red_about);
        about_rl.setOnClickListener(this);

        RelativeLayout about_advice = (RelativeLayout) getView().findViewById(R.id.about_advice);
        red_advice = (TextView) getView().findViewById(R.id.red_advice);
        // onResume repeats this lookup to decide whether to fetch the unread feedback count, so a
        // row hidden here also never gets its dot updated.
        ConfigDataBean adviceRes = setFragmentPresenter.getConfigData("0005");
        if (adviceRes == null) {
            about_advice.setVisibility(View.GONE);
        } else {
            about_advice.setVisibility(View.VISIBLE);
            TextView advice = (TextView) getView().findViewById(R.id.advice);
            advice.setText(adviceRes.getName());
            about_advice.setOnClickListener(this);
        }
        RelativeLayout estimate_App = (RelativeLayout) getView().findViewById(R.id.about_estimate_app);//我来评价入口
        // Same show-and-label pattern as the rows above, keyed by config id "0013".
        ConfigDataBean estimateAppRes = setFragmentPresenter.getConfigData("0013");
        if (estimateAppRes == null) {
            estimate_App.setVisibility(View.GONE);
        } else {
            estimate_App.setVisibility(View.VISIBLE);
            TextView estimate = (TextView) getView().findViewById(R.id.estimate_app);
            estimate.setText(estimateAppRes.getName());
            estimate_App.setOnClickListener(this);
        }

        RelativeLayout about_msg_push = (RelativeLayout) getView().findViewById(R.id.about_msg_push);
        about_msg_push.setOnClickListener(this);

        // The exit row opens a confirmation dialog first; logout runs only from its confirm
        // button.
        TextView exit = (TextView) getView().findViewById(R.id.exit);
        exit.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        final FragmentActivity activity = getActivity();
        // Every step below touches the activity or views, so a detached fragment or a destroyed
        // view leaves all state unchanged.
        if (activity == null || getView() == null) {
            return;
        }

        // Redraws the avatar and the missing-avatar dot on each resume, so a photo changed on
        // another screen shows on return.
        setUserIcon();

        // AppUpdateHelper receives the about-row dot and decides its visibility.
        AppUpdateHelper.updateViewVisibility(activity, red_about);

        ConfigDataBean adviceRes = setFragmentPresenter.getConfigData("0005");
        if (adviceRes != null) {
            // When the count is above 0, the dot becomes visible and "feedbackReplyUnread"+ystID
            // is stored as true. Otherwise the dot is INVISIBLE, which keeps its layout space, and
            // false is stored, so the preference follows the latest count.
            SessionHelper.fetchMsgCount(activity, new SessionHelper.MsgCountCallback() {
                @Override
                public void onMsgCountReady(int msgCount) {
                    if (msgCount > 0) {
                        red_advice.setVisibility(View.VISIBLE);
                        SharedPrefUtils.putSharedPreference(getActivity(), "feedbackReplyUnread" + setFragmentPresenter.getCurrentUser().getYstID(), true);
                    } else {
                        red_advice.setVisibility(View.INVISIBLE);
                        SharedPrefUtils.putSharedPreference(getActivity(), "feedbackReplyUnread" + setFragmentPresenter.getCurrentUser().getYstID(), false);
                    }
                }
            });
        }

        // getSharedPreference returns Object, hence the casts; with no stored flag the file is
        // treated as not overdue.
        isFileOverdue = (Boolean) SharedPrefUtils.getSharedPreference(getActivity(), "isFileOverdue" + setFragmentPresenter.getCurrentUser().getYstID(), false);
        // The acknowledgement date is stored as text in the yyyy-MM-dd form parsed below.
        String timeKnownFileOverdue = (String) SharedPrefUtils.getSharedPreference(getActivity(), "timeKnownFileOverdue" + setFragmentPresenter.getCurrentUser().getYstID(), "");
        // Parsing a date-only pattern yields midnight of that day in the default time zone, so
        // elapsed time is measured from that midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Looked up here when initUserInfo has not already cached it.
        if (null == file_local_mgr_red_dot) {
            file_local_mgr_red_dot = (TextView) getView().findViewById(R.id.file_local_mgr_red_dot);
        }
        // If the stored text does not parse, including when nothing is stored, ParseException is
        // swallowed and isKnownOverdue keeps its value from the previous resume, which is false at
        // first.
        try {
            long currentTime = System.currentTimeMillis();
            long formerTime = sdf.parse(timeKnownFileOverdue).getTime();
            // The threshold is 3*24*60*60*1000 = 259,200,000 ms, which fits in int, so the product
            // does not overflow before it is widened to long. A date two days back gives two days
            // plus the time since today's midnight, under the threshold, so isKnownOverdue is
            // true. A date four days back makes it false.
            if (currentTime - formerTime >= 3 * 24 * 60 * 60 * 1000) {
                isKnownOverdue = false;
            } else {
                isKnownOverdue = true;
            }
        } catch (ParseException e) {
        }
        // Same condition as showFileOverdueAlertDialog_proceed: the dot shows only for overdue
        // files without an acknowledgement from the last three days.
        if (isFileOverdue && !isKnownOverdue) {
            file_local_mgr_red_dot.setVisibility(View.VISIBLE);
        } else {
            file_local_mgr_red_dot.setVisibility(View.INVISIBLE);
        }

        // After the local dots are updated, the host recomputes its own tab badge; only
        // ContainerActivity also gets the fake status bar call.
        if (activity instanceof ContainerActivity) {
            ContainerActivity containerActivity = (ContainerActivity) activity;
            containerActivity.updateMeRedState();
            containerActivity.setOtherFragmentFakeStatusBar();
        } else if (activity instanceof SimplifiedContainerActivity) {
            ((SimplifiedContainerActivity) activity).updateTabMeRedDotState();
        }
    }

    @AppEventLog("OverDueFileRemind")
    public boolean showFileOverdueAlertDialog() {
        // The join point binds this fragment as both this and target and carries no arguments.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_showFileOverdueAlertDialog, this, this);
        try {
            // getDeclaredMethod looks the method up by name; renaming the method without changing
            // this string and the static part's signature name makes the lookup throw
            // NoSuchMethodException, which the catch below rethrows.
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.fragment.ShowFileOverdueAlertClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SetFragment.class.getDeclaredMethod("showFileOverdueAlertDialog").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Every Throwable, checked or not, is rethrown unchanged through ajc$sneaky instead of
            // being wrapped.
            throw SetFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge that receives the fragment and the join point and forwards to the _proceed
     * method; the join point is not used here.
     */
    static final boolean showFileOverdueAlertDialog_aroundBody0(SetFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.showFileOverdueAlertDialog_proceed();
    }

    /**
     * The OK button only dismisses. Nothing here writes timeKnownFileOverdue, so showing the
     * dialog does not change the red-dot state. The return value reports whether the dialog was
     * shown.
     */
    private boolean showFileOverdueAlertDialog_proceed() {
        boolean isShowPrompt = false;
        if (isFileOverdue && !isKnownOverdue) {
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.hint))
                    .setMessage(getString(R.string.expire_file_exist_notify))
                    .setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
            isShowPrompt = true;
        }
        return isShowPrompt;
    }

    /**
     * Static join point metadata built once at class initialisation: a method-execution signature
     * giving name, declaring class, parameter types and names, exception types and return type,
     * reused for every call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_showFileOverdueAlertDialog = new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class).makeMethodSig(2, "showFileOverdueAlertDialog", SetFragment.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    /**
     * Relies on onActivityCreated having checked that the host is not finishing; the view itself
     * is not null-checked here.
     */
    private void initNavigationBar() {

        TextView title = (TextView) getView().findViewById(R.id.tv_sub_nb_center);
        title.setText(getString(R.string.bar_settings));
        title.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化个人用户信息和图标
     */
    private void initUserInfo() {
        // The presenter's user is used without a null check. For example, a user named N with SAP
        // id 1001 is shown as "N/1001".
        CacheDataBean.UserDataBean currentUser = setFragmentPresenter.getCurrentUser();
        tvUserName.setText(currentUser.getName() + "/" + currentUser.getSapID());
        tvPathName.setText(currentUser.getPathName());
        // With an empty or null inuse id the line is GONE; otherwise a formatted string shows the
        // inuse name followed by the inuse id.
        if (TextUtils.isEmpty(currentUser.getInuseID())) {
            tvInuseName.setVisibility(View.GONE);
        } else {
            tvInuseName.setVisibility(View.VISIBLE);
            tvInuseName.setText(getString(R.string.virtual_user_in_fact_user, currentUser.getInuseName(), currentUser.getInuseID()));
        }
        // These three dot views are cached here so the helpers below can reuse them; each helper
        // also looks them up again when null.
        noheadred = (TextView) getView().findViewById(R.id.noheadred);
        pwd_mgr_red_dot = (TextView) getView().findViewById(R.id.pwd_mgr_red_dot);
        file_local_mgr_red_dot = (TextView) getView().findViewById(R.id.file_local_mgr_red_dot);
        // setUserIcon needs noheadred, assigned just above. The presenter refresh is issued last;
        // the presenter holds the handler, whose what 6 case redraws the avatar.
        setUserIcon();
        showNoHeadPrompt();
        setNumPwdRedDot();
        setFragmentPresenter.refreshUserInfo();
        // A tap on the avatar goes through the logged viewBigHeadPhoto rather than starting the
        // preview directly.
        userIcon.setOnClickListener(v -> viewBigHeadPhoto());
    }

    /**
     * Logged like the other actions; useViewExtInfo is part of the annotation that the entry
     * method passes to the aspect.
     */
    @AppEventLog(value = "OpenBigImage", useViewExtInfo = true)
    private void viewBigHeadPhoto() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewBigHeadPhoto, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.ViewBigHeadPhotoClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SetFragment.class.getDeclaredMethod("viewBigHeadPhoto").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SetFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void viewBigHeadPhoto_aroundBody2(SetFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.viewBigHeadPhoto_proceed();
    }

    private void viewBigHeadPhoto_proceed() {
        Intent intentheadshowbig = new Intent(getActivity(), PreviewActivity.class);
        intentheadshowbig.putExtra("fromView", getLogViewId());// 添加入口ViewId
        // Uses the fragment's own startActivityForResult with request code 10015, so the result is
        // delivered to this fragment's onActivityResult.
        startActivityForResult(intentheadshowbig, 10015);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewBigHeadPhoto = new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class).makeMethodSig(2, "viewBigHeadPhoto", SetFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Shows the avatar prompt the first time a user without a photo reaches this screen. For
     * example, with no hash and "hadUsed"+ystID unset, it switches tabs, shows the prompt and sets
     * the flag, so the next call skips all three. A user who has a photo skips it without setting
     * the flag.
     */
    private void showNoHeadPrompt() {
        CacheDataBean.UserDataBean currentUser = setFragmentPresenter.getCurrentUser();
        String smallPhotoHash = currentUser.getSmallPhotoHash();
        String ystId = currentUser.getYstID();

        // 第一次使用提示去设置我的头像
        if (TextUtils.isEmpty(smallPhotoHash) && !(Boolean) SharedPrefUtils.getSharedPreference(getActivity(), "hadUsed" + ystId, false)) {
            // Selects tab index 3 on ContainerActivity or index 1 on SimplifiedContainerActivity
            // before the prompt is shown.
            if (getActivity() instanceof ContainerActivity) {
                ((ContainerActivity) getActivity()).setSelected(3);
            } else if (getActivity() instanceof SimplifiedContainerActivity) {
                ((SimplifiedContainerActivity) getActivity()).setSelected(1);
            }
            showSetHeadImagePrompt();
            // The flag is written right after the prompt opens, whichever button is pressed later,
            // so each ystID sees the prompt at most once.
            SharedPrefUtils.putSharedPreference(getActivity(), "hadUsed" + ystId, true);
        }

    }

    /**
     * 设置密码管理入口的小红点
     */
    private void setNumPwdRedDot() {
        // With no session user the dot is left as it is.
        CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();
        if (currentUser == null) {
            return;
        }
        String ystId = currentUser.getYstID();
        boolean notHasNumPwd;
        // The default is true, so the dot stays visible until openPdManage_proceed stores false
        // for this user.
        notHasNumPwd = (Boolean) SharedPrefUtils.getSharedPreference(getActivity(), "notHasNumPwd" + ystId, true);

        if (null == pwd_mgr_red_dot) {
            pwd_mgr_red_dot = (TextView) getView().findViewById(R.id.pwd_mgr_red_dot);
        }
        if (notHasNumPwd) {
            pwd_mgr_red_dot.setVisibility(View.VISIBLE);
        } else {
            pwd_mgr_red_dot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * SharedPreferences设置个人信息头像缓存
     */

    private void setUserIcon() {
        // The small photo hash acts as the avatar key: AvatarLoader receives it together with the
        // ystID.
        CacheDataBean.UserDataBean currentUser = setFragmentPresenter.getCurrentUser();
        String userIconUrl = currentUser.getSmallPhotoHash();
        String ystId = currentUser.getYstID();
        if (null == noheadred) {
            noheadred = (TextView) getView().findViewById(R.id.noheadred);
        }

        // "noheadimage"+ystID mirrors whether the user lacks a photo; both branches below write it
        // only when the stored value differs.
        boolean hasBadge = (boolean) SharedPrefUtils.getSharedPreference(getActivity(), "noheadimage" + ystId, false);

        if (!TextUtils.isEmpty(userIconUrl)) {
            AvatarLoader.showAvatarWithHash(userIcon, ystId, userIconUrl);
            if (hasBadge) {
                SharedPrefUtils.putSharedPreference(getActivity(), "noheadimage" + ystId, false);
            }
            noheadred.setVisibility(View.INVISIBLE);

        } else {
            // No photo: the flag becomes true and the dot is shown. The ImageView is not touched
            // in this branch.
            if (!hasBadge) {
                SharedPrefUtils.putSharedPreference(getActivity(), "noheadimage" + ystId, true);
            }
            noheadred.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 密码管理
     */
    @AppEventLog(value = "OpenMgrPwd", useViewExtInfo = true)
    private void openPdManage() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openPdManage, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.OpenPdManageClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SetFragment.class.getDeclaredMethod("openPdManage").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SetFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void openPdManage_aroundBody4(SetFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openPdManage_proceed();
    }

    private void openPdManage_proceed() {
        // The password flag is cleared and the dot hidden before launch, so the dot stays hidden
        // on return. With no session user this part is skipped, but the launch below still
        // happens.
        CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();
        if (null != currentUser) {
            SharedPrefUtils.putSharedPreference(getActivity(), "notHasNumPwd" + currentUser.getYstID(), false);
            if (null == pwd_mgr_red_dot) {
                pwd_mgr_red_dot = (TextView) getView().findViewById(R.id.pwd_mgr_red_dot);
            }
            pwd_mgr_red_dot.setVisibility(View.INVISIBLE);
        }

        // GestureManageActivity is not started here. Its intent travels as the
        // "startBusinessSys_intent" extra of the LockActivity intent, so the lock screen is what
        // actually starts.
        Intent gestureManageIntent = new Intent(getActivity(), GestureManageActivity.class);
        Intent lockIntent = new Intent(getActivity(), LockActivity.class);
        lockIntent.putExtra("loginFromBusinessSys", true);
        lockIntent.putExtra("startBusinessSys_intent", gestureManageIntent);
        lockIntent.putExtra("fromView", getLogViewId());// 添加入口ViewId;
        startActivity(lockIntent);
        // overridePendingTransition is called right after startActivity, which is when it applies
        // the slide animation.
        getActivity().overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openPdManage = new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class).makeMethodSig(2, "openPdManage", SetFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 系统设置
     */
    @AppEventLog(value = "OpenSysSettings", useViewExtInfo = true)
    private void openSysSettings() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openSysSettings, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.OpenSysSettingsClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SetFragment.class.getDeclaredMethod("openSysSettings").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SetFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void openSysSettings_aroundBody6(SetFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openSysSettings_proceed();
    }

    private void openSysSettings_proceed() {
        Intent sysSettings = new Intent(getActivity(), SysSetingActivity.class);
        // Started through the host activity with request code 503, so the result goes to the
        // activity's onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(sysSettings, 503);
        getActivity().overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openSysSettings = new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class).makeMethodSig(2, "openSysSettings", SetFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 关于我们
     */
    @AppEventLog(value = "OpenAbout", useViewExtInfo = true)
    private void openAbout() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openAbout, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.OpenAboutClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SetFragment.class.getDeclaredMethod("openAbout").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SetFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void openAbout_aroundBody8(SetFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openAbout_proceed();
    }

    private void openAbout_proceed() {
        Intent about = new Intent(getActivity(), AboutActivity.class);
        // Plain launch through the host activity with the same slide transition; no result is
        // expected.
        getActivity().startActivity(about);
        getActivity().overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openAbout = new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class).makeMethodSig(2, "openAbout", SetFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 点击个人信息栏
     */
    @AppEventLog(value = "OpenSelfDetail", useViewExtInfo = true)
    private void openSelfDetail() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openSelfDetail, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.OpenSelfDetailClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SetFragment.class.getDeclaredMethod("openSelfDetail").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SetFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void openSelfDetail_aroundBody10(SetFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openSelfDetail_proceed();
    }

    private void openSelfDetail_proceed() {
        Intent selfDetail = new Intent(getActivity(), PersonalInformationActivity.class);
        // Same launch pattern as openAbout_proceed, opening PersonalInformationActivity without
        // the "beSlect" extra that the avatar prompt adds.
        getActivity().startActivity(selfDetail);
        getActivity().overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openSelfDetail = new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class).makeMethodSig(2, "openSelfDetail", SetFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 本地文件
     */
    @AppEventLog(value = "OpenLocalFile", useViewExtInfo = true)
    private void openLocalFile() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openLocalFile, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.OpenLocalFileClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SetFragment.class.getDeclaredMethod("openLocalFile").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SetFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void openLocalFile_aroundBody12(SetFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openLocalFile_proceed();
    }

    private void openLocalFile_proceed() {
        Intent localFile = new Intent(getActivity(), FileLocalMgrActivity.class);
        // Same launch pattern as openAbout_proceed, opening FileLocalMgrActivity.
        getActivity().startActivity(localFile);
        getActivity().overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openLocalFile = new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class).makeMethodSig(2, "openLocalFile", SetFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Fixed item
     */
    @AppEventLog("OpenFixedItem")
    private Map<String, String> openFixedItem(String menuName) {
        // menuName is bound as the join point argument and also put in the closure array, so both
        // the aspect and the bridge receive it.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openFixedItem_1, this, this, menuName);
        try {
            // The map returned here comes from aroundEventCallWithExtInfo. The lookup passes
            // String.class to match this method's single String parameter.
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.fragment.OpenFixedItemClosure(new Object[]{this, menuName, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SetFragment.class.getDeclaredMethod("openFixedItem", String.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SetFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> openFixedItem_aroundBody14(SetFragment _self, String menuName, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openFixedItem_proceed(menuName);
    }

    /**
     * With no config for menuName it returns null and opens nothing. For example, "0005" with
     * config present and the Hail option disabled opens the web view and returns {language=zh,
     * webAppId=0005}.
     */
    private Map<String, String> openFixedItem_proceed(String menuName) {
        ConfigDataBean configDataBean = setFragmentPresenter.getConfigData(menuName);
        if (configDataBean == null) {
            return null;
        }
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("ConfigDataBean", configDataBean);
        intent.putExtra("fromView", getLogViewId());// 添加入口ViewId
        // WebApiUtils receives the config's safe level and timeout along with the prepared
        // WebViewActivity intent, and decides how to open it.
        WebApiUtils.openBusinessSys(getActivity(), configDataBean.getSafeLevel(), configDataBean.getTimeOut(),
                intent, false, -1);

        Map<String, String> extInfo = getLogExtInfo();
        extInfo.put("webAppId", menuName);
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openFixedItem_1 = new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class).makeMethodSig(2, "openFixedItem", SetFragment.class,
            new Class[]{String.class}, new String[]{"menuName"}, new Class[0], Map.class), 0);


    /**
     * Dispatches by view id. The virtual account, cloud disk, advice and estimate rows get
     * listeners only when their config exists, so their branches run only in that case.
     */
    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            // The message-push row starts no activity itself: it asks the presenter for the
            // settings, and turnToMsgPushSetting below is the MsgPushView callback that opens the
            // screen.
            if (viewId == R.id.user_info_rl) {
                // 点击个人信息栏
                openSelfDetail();
            } else if (viewId == R.id.gesture_manage) {
                // 手势密码
                openPdManage();
            } else if (viewId == R.id.rl_virtual_account_mgr) {
                // 虚拟账户管理
                openFixedItem(VIRTUAL_ACCOUNT_MGR_SYS_ID);
            } else if (viewId == R.id.sys_seting) {
                // 系统设置
                openSysSettings();
            } else if (viewId == R.id.local_file_mgr) {
                // 本地文件
                openLocalFile();
            } else if (viewId == R.id.about_rl) {
                // 关于
                openAbout();
            } else if (viewId == R.id.about_advice) {
                // 意见反馈
                openFixedItem("0005");
            } else if (viewId == R.id.cloud_disk_mgr) {
                // 云盘管理
                openFixedItem("0007");
            } else if (viewId == R.id.about_estimate_app) {
                // 评价
                openFixedItem("0013");
            } else if (viewId == R.id.about_msg_push) {
                //消息推送设置入口
                setFragmentPresenter.requestMsgPushSetting();
            } else if (viewId == R.id.exit) {
                // Opens a confirmation dialog; no logout happens until the user confirms.
                exit();
            }
        }
    }

    private void exit() {
        // setCancelable(false) means the dialog closes only through its two buttons.
        final MaterialDialog dialog = new MaterialDialog(getActivity())
                .setTitle(getString(R.string.cam_btn_exit))
                .setMessage(getString(R.string.sure_exit_current_user)).setCancelable(false);
        dialog.setPositiveButton(getResources().getString(R.string.alert_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before logout, which goes on to call
                // ActivityStack.finishAll.
                dialog.dismiss();
                logout();
            }
        }).setNegativeButton(getResources().getString(R.string.alert_cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 注销
     */
    @AppEventLog(value = "Logout", useViewExtInfo = true)
    private void logout() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_logout, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.LogoutClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SetFragment.class.getDeclaredMethod("logout").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SetFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void logout_aroundBody16(SetFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.logout_proceed();
    }

    /**
     * The order is: mark "hasLogout", log out of the SDK with a null argument, clear the snapshot
     * auth params, finish the stacked activities, then start ChangeCurrentUser flagged with
     * "from_other_baseactivity".
     */
    private void logout_proceed() {
        SharedPrefUtils.putSharedPreference(getActivity(), "hasLogout", true);
        SDKApi.inst().logout(null);
        SnapshotManager.getInstance().getAuthParams().clear();
        ActivityStack.finishAll();
        Intent intent = new Intent(getActivity(), ChangeCurrentUser.class);
        intent.putExtra("fromView", getLogViewId());// 添加入口ViewId
        intent.putExtra("from_other_baseactivity", true);
        // The launch is issued from the host activity after finishAll has run, and carries the
        // "Me" view id as fromView.
        getActivity().startActivity(intent);

    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_logout = new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SetFragment.java", SetFragment.class).makeMethodSig(2, "logout", SetFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * The prompt's own time is captured before the dialog is shown, and each button handler
     * captures its own click time, so the three log events carry separate timestamps.
     */
    private void showSetHeadImagePrompt() {
        String clickEventTime = DateUtil.formatServerTimeWithMillis(getActivity());
        LinearLayout toast_image_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.headprompt, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The width is 4/5 of the shorter screen side. On a 1080x1920 portrait screen sw < sh, so
        // the width is 1080*4/5 = 864 px; in landscape the height is used instead.
        int sw = getResources().getDisplayMetrics().widthPixels;
        int sh = getResources().getDisplayMetrics().heightPixels;
        if (sw < sh) {
            window.setLayout(sw * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setLayout(sh * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Set after show(), so this content replaces the layout that AlertDialog installs when it
        // is first shown.
        window.setContentView(toast_image_layout);
        TextView iknow = (TextView) toast_image_layout.findViewById(R.id.iknow);
        TextView goset = (TextView) toast_image_layout.findViewById(R.id.goset);
        iknow.setOnClickListener(v -> {
            String iKnowClickTime = DateUtil.formatServerTimeWithMillis(getActivity());
            alertDialog.dismiss();
            AppLogUtils.getInstance().logEventWithStart(getActivity(), "HeadImageSetIKnown", getLogViewId(), iKnowClickTime, getLogExtInfo());
        });
        goset.setOnClickListener(v -> {
            String goSetClickTime = DateUtil.formatServerTimeWithMillis(getActivity());
            alertDialog.dismiss();
            Intent intent = new Intent(getActivity(),
                    PersonalInformationActivity.class);
            intent.putExtra("beSlect", true);
            startActivity(intent);
            AppLogUtils.getInstance().logEventWithStart(getActivity(), "HeadImageSetGoToSet", getLogViewId(), goSetClickTime, getLogExtInfo());
        });
        // Only the two buttons dismiss the prompt; back presses and outside taps are ignored.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppLogUtils.getInstance().logEventWithStart(getActivity(), "ShowHeadImageSet", getLogViewId(), clickEventTime, getLogExtInfo());
    }

    @Override
    public void showLoadProgress() {
        // The null check covers only detachment; the host must be a BaseActivity, or the cast
        // throws ClassCastException.
        if (null != getActivity()) {
            ((BaseActivity) getActivity()).showLoadProgress();
        }
    }

    @Override
    public void dismissLoadDialog() {
        // Same precondition as showLoadProgress: a detached fragment does nothing, and the host
        // must be a BaseActivity.
        if (null != getActivity()) {
            ((BaseActivity) getActivity()).dismissLoadProgress();
        }
    }

    @Override
    public void turnToMsgPushSetting(List<MsgPushSettingResponseBean.MsgPushSettingBean> data) {
        Intent intent = new Intent(getActivity(), MsgPushSettingActivity.class);
        // The list travels as a Gson JSON string under "msgPushSettingData", so the receiver must
        // parse it into the same bean type.
        String dataJson = new Gson().toJson(data);
        intent.putExtra("msgPushSettingData", dataJson);
        startActivity(intent);

    }

    @Override
    public String getLogViewId() {
        // This constant is sent as the "fromView" extra on launch intents and as the view id of
        // logged events.
        return "Me";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // A new map is built on each call, so openFixedItem_proceed can add webAppId without
        // affecting other callers. The value is "zh" when HailStateHelper.isOptionDisabled returns
        // true, otherwise "en".
        Map<String, String> extInfo = new HashMap<>();
        if (HailStateHelper.isOptionDisabled(getActivity())) {
            extInfo.put("language", "zh");
        } else {
            extInfo.put("language", "en");
        }
        return extInfo;
    }

    /**
     * The cast to T is unchecked and erased, so this rethrows any Throwable, checked ones
     * included, without declaring it. The RuntimeException return type lets callers write "throw"
     * before the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
