/*
 * Holds the state of one address-book selection session in a single process-wide instance and
 * turns that state into the result returned to the caller. initFromIntent must run first. It reads
 * the "param_map" extras of the hosting MainAddressActivity into mode, root org, deletability,
 * preselected entries and limits, and it parses any forwarded-session payload. While the user
 * picks, the UI reads and changes the selectedUsers and fixedUsers maps or, for session
 * forwarding, the paired sessionList and sessionMap. confirmSelect or cancelSelect then builds a
 * retCode/retMsg/asyncData/data map with Gson, delivers it as the activity result or through the
 * stored ResultCallback in "iptel" mode, and reset finishes the activity and clears the session
 * state.
 */
package com.meldenix.amoffice.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.session.share.model.SelectSession;
import com.meltara.zh.yst.session.share.model.SelectedSessions;
import com.meltara.zh.yst.view.DialogFactory;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.AppHostImpl;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.ui.activity.addressbook.MainAddressActivity;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.util2.LongClickIntoEditClosure;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class AddressSelectManager {

    /**
     * Created on the first getInstance call with no locking, so every caller shares this one
     * object for the life of the process. Its fields describe whichever session initFromIntent
     * last started.
     */
    private static AddressSelectManager instance;

    private Logger logger = Logger.getLogger(AddressSelectManager.class);

    private AddressSelectManager() {
    }

    /**
     * Returns the shared instance, creating it only when none exists yet.
     */
    public static AddressSelectManager getInstance() {
        if (instance == null) {
            instance = new AddressSelectManager();
        }
        return instance;
    }

    /**
     * 请求模式
     */
    private String mode;
    /**
     * 请求限定部门
     */
    private String rootOrgId;
    /**
     * 顶层部门显示名称
     */
    private String rootOrgName;
    /**
     * 是否允许删除已经选择的人或群
     */
    private boolean canDelete;
    /**
     * 请求初始选中数据
     */
    private String selected;
    /**
     * 最大选择人数
     */
    private int maxCount;
    /**
     * 异步回调数据
     */
    private String asyncData;
    /**
     * iptel接口使用，存储callback
     */
    private ResultCallback<String> callback;
    /**
     * 中间页activity
     */
    private MainAddressActivity activity;
    private String pendingTag;
    /**
     * 选中
     */
    private HashMap<String, Object> selectedUsers;
    /**
     * 固定选中（不可删除）
     */
    private HashMap<String, Object> fixedUsers;

    /**
     * 是否隐藏群列表
     */
    private boolean hideGroup;

    /**
     * Only set and read through setConfirmed and isConfirmed. reset leaves it untouched, so its
     * value carries over from one session to the next.
     */
    private boolean confirmed;

    /**
     * selectMode is compared with SINGLE_SELECT, and any other value counts as multi-select. reset
     * writes 0, which equals MULTI_SELECT.
     */
    public static final int SINGLE_SELECT = 1;
    public static final int MULTI_SELECT = 0;

    /**
     * 当前选择模式 1-单选 0-多选
     */
    private int selectMode = MULTI_SELECT;

    /**
     * 最大选择数
     */
    private int maxSelectCount = 9;

    /**
     * Same key for the forwarded-session JSON read from the intent extras in initFromIntent and
     * written back into the result in "hail_fwd" mode.
     */
    public static final String SELECTED_SESSIONS = "selectedSessions";

    /**
     * 招乎转发选中的会话
     */
    private SelectedSessions selectedSessions;
    /**
     * sessionList and sessionMap hold the same SelectSession objects. The list keeps insertion
     * order and gives the counts for isFull and getSelectedCount. The map, keyed by forward open
     * id or by group id as a string, serves lookups and removals.
     */
    private List<SelectSession> sessionList;
    private HashMap<String, SelectSession> sessionMap;

    /**
     * Kept only for callers through the getter and setter. reset does not clear it.
     */
    private int retryCount = 0;

    /**
     * Binds the hosting activity and rebuilds every session setting from the intent's "param_map"
     * extra. Missing values fall back to defaults so the rest of the class can rely on rootOrgId,
     * rootOrgName and maxCount being set.
     */
    public void initFromIntent(MainAddressActivity activity) {
        this.activity = activity;
        // Both branches end with a new empty map. Clearing first also empties any reference a
        // caller still holds from an earlier session.
        if (fixedUsers != null && fixedUsers.size() != 0) {
            fixedUsers.clear();
            fixedUsers = new HashMap<>();
        } else {
            fixedUsers = new HashMap<>();
        }
        if (selectedUsers != null && selectedUsers.size() != 0) {
            selectedUsers.clear();
            selectedUsers = new HashMap<>();
        } else {
            selectedUsers = new HashMap<>();
        }

        // Without extras none of the settings below are touched, and the two maps stay empty.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            // The extra must be a HashMap of strings. The cast is unchecked, so a map with other
            // value types fails only later, when a value is read as a String.
            HashMap<String, String> map = (HashMap<String, String>) bundle.get("param_map");

            // 地址本请求模式
            mode = map.get("mode");
            // In iptel mode the result goes back through the callback parked in MainApplication
            // rather than through setResult, so it is fetched here.
            if (mode.equals("iptel")) {
                // iptel接口使用，存储callback
                callback = MainApplication.getInstance().getPendingCallback();
            }

            // parseBoolean gives false for null or for any text other than "true" in any letter
            // case, so the group list is shown by default.
            hideGroup = Boolean.parseBoolean(map.get("shouldHideGroup"));

            // 限定根节点
            rootOrgId = map.get("rootOrgId");
            // A missing root, or email mode with any root, becomes "100001", the value isRootOrg
            // checks. For example, rootOrgId "2000" with mode "email" still ends up as "100001".
            if (TextUtils.isEmpty(rootOrgId)) {
                rootOrgId = "100001";
            } else if ("email".equals(mode)) {
                rootOrgId = "100001";
            }

            // 顶层部门名称
            rootOrgName = map.get("rootOrgName");
            // Same rule as the root id: if the name is empty or the mode is email, the string
            // resource replaces it.
            if (TextUtils.isEmpty(rootOrgName)) {
                rootOrgName = activity.getString(R.string.cmb);
            } else if ("email".equals(mode)) {
                rootOrgName = activity.getString(R.string.cmb);
            }

            // 已选中是否可删除
            String can = map.get("canDel");
            // Only the exact value "N" turns deletion off. Null, empty, "n" or "Y" all keep
            // canDelete true.
            if (TextUtils.isEmpty(can)) {
                canDelete = true;
            } else if ("N".equals(can)) {
                canDelete = false;
            } else {
                canDelete = true;
            }

            // 已选中
            selected = map.get("selected");
            // Preselected entries in hail and iptel always become fixed. Other modes put them in
            // selectedUsers when deletion is allowed, and otherwise in fixedUsers, where they are
            // shown but cannot be removed.
            if (!TextUtils.isEmpty(selected)) {
                if (isMode("hail") || isMode("iptel")) {
                    fixedUsers.putAll(parseSelected(selected));
                } else if (canDelete) {
                    selectedUsers.putAll(parseSelected(selected));
                } else {
                    fixedUsers.putAll(parseSelected(selected));
                }
            }

            // 最大选择人数
            String count = map.get("maxCount");
            // A missing or non-numeric value gives 0, which isMaxReached treats as no limit.
            if (!TextUtils.isEmpty(count)) {
                try {
                    maxCount = Integer.parseInt(count);
                } catch (NumberFormatException e) {
                    maxCount = 0;
                }
            } else {
                maxCount = 0;
            }
            // In hail and iptel the limit covers only new picks, so fixed users are subtracted.
            // For example, maxCount 10 with 3 fixed gives 7. With 10 or more fixed it becomes -1,
            // and isMaxReached then returns true at once because any size is at least -1.
            if ("hail".equals(mode) || "iptel".equals(mode)) {
                if (maxCount > 0) {
                    if (maxCount > fixedUsers.size()) {
                        maxCount = maxCount - fixedUsers.size();
                    } else {
                        maxCount = -1;
                    }
                }
            }

            // 异步回调数据
            asyncData = map.get("asyncData");

            // Runs even when the extra is absent. Null then goes to initSelectedSessions, so
            // sessionList and sessionMap are non-null after this call.
            parseSelectedSessions(bundle.getString(SELECTED_SESSIONS));
        }
    }

    /**
     * Flag 1 means the user confirmed, 0 means the user cancelled.
     */
    public void confirmSelect() {
        finishWithResult(1);
    }

    public void cancelSelect() {
        finishWithResult(0);
    }

    /**
     * Builds the result for the given flag, delivers it in the way the mode requires, and always
     * ends with reset, which also finishes the activity.
     */
    private void finishWithResult(int flag) {
        // With no activity bound there is nowhere to deliver a result, so the state is only
        // cleared.
        if (activity == null) {
            reset();
            return;
        }

        HashMap<String, Object> returnDataMap = new HashMap<>();
        if (1 == flag) {
            // Forwarding mode returns the session JSON under SELECTED_SESSIONS instead of the
            // usual result map, and it never uses the iptel callback.
            if (isMode("hail_fwd")) {
                Intent data = new Intent();
                data.putExtra(SELECTED_SESSIONS, getSelectedSessionsJson());
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, data);
                }
                reset();
                return;
            }

            // Each selected entry becomes a flat map whose keys depend on the entry type and, for
            // users, on the mode. A UsersBean in any other mode, such as "dept", is left out.
            // HashMap iteration order is not defined, so the order of data is arbitrary.
            if (selectedUsers != null && selectedUsers.size() > 0) {
                List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
                Iterator<String> iterator = selectedUsers.keySet().iterator();
                while (iterator.hasNext()) {
                    Object o = selectedUsers.get(iterator.next());
                    // Departments are written with the same five keys that parseSelected reads in
                    // "dept" mode, so a returned list can be passed back in as "selected".
                    if (o instanceof OrgBean) {
                        OrgBean orgBean = (OrgBean) o;
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("orgId", orgBean.getOrgid());
                        map.put("groupId", orgBean.getGroupId());
                        map.put("groupName", orgBean.getGroupName());
                        map.put("pathId", orgBean.getPathId());
                        map.put("pathName", orgBean.getPathName());
                        data.add(map);
                    } else if (o instanceof UsersBean) {
                        UsersBean usersBean = (UsersBean) o;
                        // Email results use the keys parseSelected reads for email. A blank
                        // position is replaced by the group-email string resource.
                        if ("email".equals(mode)) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("name", usersBean.getUserName());
                            map.put("email", usersBean.getEmailID());
                            map.put("sapId", usersBean.getSapID());
                            if (TextUtils.isEmpty(usersBean.getPosition())) {
                                map.put("position", activity.getString(R.string.group_email));
                            } else {
                                map.put("position", usersBean.getPosition());
                            }
                            data.add(map);
                        } else if ("user".equals(mode)) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("openId", usersBean.getOpenID());
                            map.put("userId", usersBean.getUserID());
                            map.put("userName", usersBean.getUserName());
                            map.put("orgId", usersBean.getOrgID());
                            map.put("sapId", usersBean.getSapID());
                            map.put("pathName", usersBean.getPathName());
                            map.put("pathId", usersBean.getPathId());
                            map.put("emailId", usersBean.getEmailID());
                            map.put("position", usersBean.getPosition());
                            data.add(map);
                        } else if ("hail".equals(mode)) {
                            HashMap<String, Object> map = new HashMap<>();
                            // The numeric hail number is sent as a string. UserName joins name and
                            // SAP id with a slash, so name "A" with SAP id "123" becomes "A/123".
                            map.put("HailNO", String.valueOf(usersBean.getHailNO()));
                            map.put("OpenNo", usersBean.getHailOpenID());
                            map.put("UserName", usersBean.getUserName() + "/" + usersBean.getSapID());
                            data.add(map);
                        } else if ("iptel".equals(mode)) {
                            HashMap<String, Object> map = new HashMap<>();
                            // String.valueOf turns a null user id into the text "null" rather than
                            // leaving it out.
                            map.put("userId", String.valueOf(usersBean.getUserID()));
                            map.put("userName", usersBean.getUserName());
                            map.put("pathName", usersBean.getPathName());
                            map.put("mobile", usersBean.getMobile());
                            map.put("ipTelExt", usersBean.getIpTelExt());
                            map.put("ipTel", usersBean.getIpTel());
                            map.put("openId", usersBean.getHailOpenID());
                            map.put("ipPhone", usersBean.getIpPhone());
                            data.add(map);
                        }
                    } else if (o instanceof IGroup) {
                        IGroup group = (IGroup) o;
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("FwdType", "1");
                        map.put("FwdID", String.valueOf(group.getId()));
                        map.put("FwdName", group.getName());
                        data.add(map);
                    }
                }
                // Only a confirm that has at least one selection gives retCode "0" and a data
                // list.
                returnDataMap.put("retCode", "0");
                returnDataMap.put("retMsg", "");
                returnDataMap.put("asyncData", asyncData);
                returnDataMap.put("data", data);
            } else {
                returnDataMap.put("retCode", "1");
                returnDataMap.put("retMsg", activity.getString(R.string.user_cancel_select));
                returnDataMap.put("asyncData", asyncData);
            }
        } else {
            // Cancel reply. It has no data key, only retCode "1", the message and asyncData.
            if (flag == 0) {
                returnDataMap.put("retCode", "1");
                returnDataMap.put("retMsg", activity.getString(R.string.user_cancel_select));
                returnDataMap.put("asyncData", asyncData);
            }
        }
        // Gson skips null fields by default, so a null asyncData does not appear. A success looks
        // like {"retCode":"0","retMsg":"","asyncData":...,"data":[...]}.
        Gson gson = new Gson();
        String str = gson.toJson(returnDataMap);
        logger.info("MainAddressActivity|returndata>>>" + str);
        // The iptel callback receives only the JSON of the data list on success, or onFailed with
        // code 400 on cancel. The pending callback in MainApplication is cleared in both cases. If
        // no callback was stored, nothing is delivered.
        if (isMode("iptel")) {
            if (callback != null) {
                String retCode = (String) returnDataMap.get("retCode");
                if ("0".equals(retCode)) {
                    callback.onSuccess(new Gson().toJson(returnDataMap.get("data")));
                    MainApplication.getInstance().setPendingCallback(null);
                } else if ("1".equals(retCode)) {
                    callback.onFailed(400, activity.getString(R.string.user_cancel_select));
                    MainApplication.getInstance().setPendingCallback(null);
                }
            }
        } else {
            // Every other mode returns the whole JSON string under one fixed extra key, with
            // RESULT_OK even for a cancel. The caller tells the two apart by retCode.
            Intent result = new Intent();
            // 通讯录组件只通过固定的key进行数据返回
            result.putExtra("resultOfAddress", str);
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, result);
            }
        }
        reset();
    }

    /**
     * Replies with a contact card instead of a selection list. It uses retCode "1", the remark
     * from the dialog, and the card fields under "data". The activity must be bound here, because
     * it is used without a null check.
     */
    private void returnBusinessCard(String remark, UsersBean usersBean) {
        Gson gson = new Gson();
        HashMap<String, Object> returnDataMap = new HashMap<>();
        returnDataMap.put("retCode", "1");
        returnDataMap.put("remark", remark);

        HashMap<String, String> card = new HashMap<>();
        try {
            // The user name is URL-encoded as UTF-8 inside the contact-detail URI. If encoding
            // throws, the card simply has no "uri" entry.
            card.put("uri", "CMBMobileOA:///?sysId=showContactDetail&ystId=" + usersBean.getUserID() + "&userName=" + URLEncoder.encode(usersBean.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        card.put("cardOpenId", String.valueOf(usersBean.getHailOpenID()));
        card.put("cardName", usersBean.getUserName());
        card.put("department", usersBean.getPathName());
        card.put("phoneNumber", usersBean.getMobile());

        returnDataMap.put("data", card);

        Intent result = new Intent();
        result.putExtra("resultOfAddress", gson.toJson(returnDataMap));
        activity.setResult(Activity.RESULT_OK, result);

        reset();
    }

    /**
     * Compares in this direction so that a null mode gives false. targetMode itself must not be
     * null.
     */
    public boolean isMode(String targetMode) {
        return targetMode.equals(mode);
    }

    /**
     * True only for the default root that initFromIntent uses when none is given or the mode is
     * email.
     */
    public boolean isRootOrg() {
        return "100001".equals(rootOrgId);
    }

    /**
     * @return 是否已达最大选择人数
     */
    public boolean isMaxReached() {
        // Counts only selectedUsers. Fixed users are already subtracted from maxCount in hail and
        // iptel. For example, maxCount 5 with 5 picks returns true, and maxCount 0 never does.
        if (maxCount != 0 && getSelectedUsers().size() >= maxCount) {
            return true;
        }
        return false;
    }

    /**
     * @return 会话选择是否已满
     */
    public boolean isFull() {
        // maxSelectCount starts at 9 and reset restores 9; a parsed SelectedSessions
        // payload can change it.
        if (getSessionList().size() >= maxSelectCount) {
            // Full once the list holds maxSelectCount entries, for example 9 of 9 by default.
            return true;
        }
        return false;
    }

    /**
     * Counts forwarded sessions, not entries in selectedUsers.
     */
    public int getSelectedCount() {
        return getSessionList().size();
    }

    /**
     * Both maps are created lazily by their getters, so this works even after reset has set them
     * to null.
     */
    public int getTotalCount() {
        return getFixedUsers().size() + getSelectedUsers().size();
    }

    /**
     * Opens the forward-confirm dialog for one user with that user's avatar. On OK the user is
     * recorded as a forwarded session and the selection is confirmed at once.
     */
    public void forwardToUser(final Context context, final UsersBean usersBean) {
        // A one-element array lets the Glide callback below replace the bitmap, because locals
        // captured by anonymous classes must stay effectively final.
        final Bitmap[] bitmap = new Bitmap[1];

        String url = AppHostImpl.url("https://address.example/MobileAddress/web/ImageProvider.ashx?imageType=smallHeadImg&id=" + usersBean.getUserID());
        String userId = usersBean.getUserID();
        // The StringSignature is part of Glide's cache key. A new SP hash therefore forces a fresh
        // download, while without one the cached image stays tied to the user id.
        String signature = userId;
        if (!TextUtils.isEmpty(usersBean.getSp_Hash())) {
            // 如果有SPHash，就用SPHash做签名，否则就用用户ID
            signature = usersBean.getSp_Hash();
        }

        if (bitmap[0] == null) {
            String userGender = usersBean.getGender();
            if (userGender != null) {
                // Only "F" picks the female placeholder. Any other value, or null, gets the male
                // one. The placeholder is used if the avatar download fails.
                if ("F".equals(userGender)) {
                    bitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_icon_female);
                } else {
                    bitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_icon_male);
                }
            } else {
                bitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_icon_male);
            }
        }

        // confirmSelect runs right after addUser, so the session JSON returned in hail_fwd mode
        // already contains this user and remark.
        final DialogFactory.DialogRemarkListener dialogListener = new DialogFactory.DialogRemarkListener() {
            @Override
            public void onWarningDialogOK(String remark) {
                addUser(usersBean, remark);
                confirmSelect();
                // 自己启动通讯录，返回
                if (!(context instanceof MainAddressActivity)) {
                    LongClickIntoEditClosure.finishAddressBook();
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onWarningDialogMiddle() {

            }

            @Override
            public void onWarningDialogCancel() {
            }
        };
        // SOURCE caches the original downloaded data. Success and failure open the same dialog:
        // success with the downloaded avatar, failure with the placeholder.
        Glide.with(context).load(url).signature(new StringSignature(signature)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                bitmap[0] = BitmapUtil.drawableToBitmap(resource);
                SDKApi.inst().createForwardDialog4YST(context, usersBean.getHailOpenID(), bitmap[0], dialogListener);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                SDKApi.inst().createForwardDialog4YST(context, usersBean.getHailOpenID(), bitmap[0], dialogListener);
            }
        });
    }

    /**
     * Opens the same forward dialog for a group, with no avatar and the group id as a string. On
     * OK the group is recorded, the calling activity is finished and the selection is confirmed.
     */
    public void forwardToGroup(final Context context, final IGroup group) {
        DialogFactory.DialogRemarkListener dialogListener = new DialogFactory.DialogRemarkListener() {
            @Override
            public void onWarningDialogOK(String remark) {
                addGroup(group, remark);
                ((Activity) context).finish();
                confirmSelect();
            }

            @Override
            public void onWarningDialogMiddle() {

            }

            @Override
            public void onWarningDialogCancel() {
            }
        };
        SDKApi.inst().createForwardDialog4YST(context, String.valueOf(group.getId()), null, dialogListener);
    }

    /**
     * Asks the SDK to show a business-card dialog for the user. On OK the card becomes the
     * activity result. If URL encoding throws, no dialog is shown.
     */
    public void sendBusinessCard(final Activity context, final UsersBean usersBean) {
        DialogFactory.DialogRemarkListener dialogListener = new DialogFactory.DialogRemarkListener() {
            @Override
            public void onWarningDialogOK(String remark) {
                returnBusinessCard(remark, usersBean);
                // 自己启动通讯录，返回
                if (!(context instanceof MainAddressActivity)) {
                    LongClickIntoEditClosure.finishAddressBook();
                    context.finish();
                }
            }

            @Override
            public void onWarningDialogMiddle() {

            }

            @Override
            public void onWarningDialogCancel() {
            }
        };
        try {
            String uri = "CMBMobileOA:///?sysId=showContactDetail&ystId=" + usersBean.getUserID() + "&userName=" + URLEncoder.encode(usersBean.getUserName(), "UTF-8");
            SDKApi.inst().sendBusinessCard(context, usersBean.getHailOpenID(), usersBean.getUserName(), usersBean.getPathName(), usersBean.getMobile(), uri, dialogListener);
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Shows a brief dialog that cannot be cancelled, with the action as title and "name/SAP id",
     * or the name alone when there is no SAP id. A delayed post on the dialog view closes it after
     * 500 ms.
     */
    public void showHint(Context context, String action, UsersBean usersBean) {
        View dialogView = View.inflate(context, R.layout.address_hint_msg, null);
        ((TextView) dialogView.findViewById(R.id.hint_title)).setText(action);
        if (TextUtils.isEmpty(usersBean.getSapID())) {
            ((TextView) dialogView.findViewById(R.id.hint_content)).setText(usersBean.getUserName());
        } else {
            ((TextView) dialogView.findViewById(R.id.hint_content)).setText(usersBean.getUserName() + "/" + usersBean.getSapID());
        }
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setCustomView(dialogView);
        dialog.setCancelable(false);
        dialog.show();
        dialogView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 500);
    }

    /**
     * One-button notice about multi-forwarding. Every listener callback is empty, so pressing the
     * button only closes the dialog.
     */
    public void showMultiForwardTips(final Context context) {
        DialogFactory.createWarningDialog(
                context,
                "",
                context.getString(R.string.mutiforward_tips),
                context.getString(R.string.iknowed), "", null, 0,
                new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                    }

                    @Override
                    public void onWarningDialogMiddle() {
                    }

                    @Override
                    public void onWarningDialogCancel() {
                    }
                });
    }

    /**
     * Finishes and detaches the activity and drops the session data. The maps and lists become
     * null, and the getters or initFromIntent rebuild them. Limits return to maxCount 0,
     * multi-select and 9 sessions. mode, hideGroup, canDelete, callback, retryCount and confirmed
     * keep their values.
     */
    private void reset() {
        if (activity != null) {
            activity.finish();
            activity = null;
        }
        if (fixedUsers != null) {
            fixedUsers.clear();
            fixedUsers = null;
        }
        if (selectedUsers != null) {
            selectedUsers.clear();
            selectedUsers = null;
        }
        rootOrgId = null;
        rootOrgName = null;
        selected = null;
        maxCount = 0;
        asyncData = null;
        pendingTag = null;
        selectMode = 0;
        selectedSessions = null;
        if (sessionList != null) {
            sessionList.clear();
            sessionList = null;
        }
        if (sessionMap != null) {
            sessionMap.clear();
            sessionMap = null;
        }
        maxSelectCount = 9;
    }

    /**
     * Reads a JSON array of string maps and builds one bean per entry, keyed by an id that depends
     * on the mode. hail uses OpenNo, iptel and user use userId, email uses the address, and dept
     * uses orgId. A repeated key keeps the later entry, and any other mode gives an empty map.
     */
    private HashMap<String, Object> parseSelected(String selected) {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(selected)) {
            try {
                // Any parse or conversion error is logged, and the map is returned with the
                // entries built before the failure.
                List<HashMap<String, String>> usersList = new Gson().fromJson(selected, new TypeToken<List<HashMap<String, String>>>() {
                }.getType());
                if (isMode("hail")) {
                    for (int i = 0; i < usersList.size(); i++) {
                        HashMap<String, String> usersMap = usersList.get(i);
                        UsersBean usersBean = new UsersBean();
                        // A missing or non-numeric HailNO makes parseLong throw. The catch below
                        // then stops the loop, keeping the users already added.
                        usersBean.setHailNO(Long.parseLong(usersMap.get("HailNO")));
                        usersBean.setHailOpenID(usersMap.get("OpenNo"));
                        usersBean.setUserName(usersMap.get("UserName"));
                        map.put(usersBean.getHailOpenID(), usersBean);
                    }
                } else if (isMode("iptel")) {
                    for (int i = 0; i < usersList.size(); i++) {
                        HashMap<String, String> usersMap = usersList.get(i);
                        UsersBean usersBean = new UsersBean();
                        // iptel keeps only the user id. The other fields stay unset until the list
                        // supplies them.
                        usersBean.setUserID(usersMap.get("userId"));
                        map.put(usersBean.getUserID(), usersBean);
                    }
                } else if (isMode("email")) {
                    for (int i = 0; i < usersList.size(); i++) {
                        HashMap<String, String> usersMap = usersList.get(i);
                        UsersBean usersBean = new UsersBean();
                        usersBean.setUserName(usersMap.get("name"));
                        usersBean.setEmailID(usersMap.get("email"));
                        usersBean.setSapID(usersMap.get("sapId"));
                        usersBean.setPosition(usersMap.get("position"));
                        map.put(usersBean.getEmailID(), usersBean);
                    }
                } else if (isMode("user")) {
                    for (int i = 0; i < usersList.size(); i++) {
                        HashMap<String, String> usersMap = usersList.get(i);
                        UsersBean usersBean = new UsersBean();
                        usersBean.setUserID(usersMap.get("userId"));
                        usersBean.setUserName(usersMap.get("userName"));
                        usersBean.setOrgID(usersMap.get("orgId"));
                        usersBean.setSapID(usersMap.get("sapId"));
                        usersBean.setPathName(usersMap.get("pathName"));
                        usersBean.setPathId(usersMap.get("pathId"));
                        usersBean.setEmailID(usersMap.get("emailId"));
                        usersBean.setPosition(usersMap.get("position"));
                        usersBean.setOpenID(usersMap.get("openId"));
                        map.put(usersBean.getUserID(), usersBean);
                    }
                } else if (isMode("dept")) {
                    for (int i = 0; i < usersList.size(); i++) {
                        HashMap<String, String> usersMap = usersList.get(i);
                        OrgBean orgBean = new OrgBean();
                        orgBean.setOrgid(usersMap.get("orgId"));
                        orgBean.setGroupId(usersMap.get("groupId"));
                        orgBean.setGroupName(usersMap.get("groupName"));
                        orgBean.setPathId(usersMap.get("pathId"));
                        orgBean.setPathName(usersMap.get("pathName"));
                        map.put(orgBean.getOrgid(), orgBean);
                    }
                }
            } catch (Exception e) {
                logger.error("解析JSON失败", e);
            }
        }
        return map;
    }

    /**
     * Restores the forwarding selection from JSON. An empty string, a JSON null or an error leaves
     * empty, non-null containers. The select mode and the limit are taken from the payload even
     * when its data list is empty.
     */
    public void parseSelectedSessions(String selected) {
        if (TextUtils.isEmpty(selected)) {
            initSelectedSessions();
        } else {
            try {
                selectedSessions = new Gson().fromJson(selected, SelectedSessions.class);
                if (selectedSessions != null) {
                    selectMode = selectedSessions.getSelectedMode();
                    maxSelectCount = selectedSessions.getNum();
                    if (selectedSessions.getData() != null && selectedSessions.getData().size() > 0) {
                        if (sessionList == null) {
                            sessionList = new ArrayList<>();
                        }
                        if (sessionMap == null) {
                            sessionMap = new HashMap<>();
                        }
                        // Clearing before addAll makes a repeated call replace the list instead of
                        // adding to it.
                        sessionList.clear();
                        sessionList.addAll(selectedSessions.getData());

                        sessionMap.clear();
                        for (SelectSession selectSession : sessionList) {
                            // Sessions from the payload are keyed by forward open id only, the
                            // same key removeUser looks up.
                            sessionMap.put(selectSession.getFwdOpenId(), selectSession);
                        }
                    } else {
                        initSelectedSessions();
                    }
                } else {
                    initSelectedSessions();
                }
            } catch (JsonSyntaxException e) {
                // When parsing fails, selectedSessions keeps whatever object it held before, and
                // only missing containers are created.
                initSelectedSessions();
                logger.error("解析招乎转发已选会话失败", e);
            }
        }
    }

    /**
     * Makes sure the session object, list and map exist, and gives the session object the current
     * sessionList as its data.
     */
    private void initSelectedSessions() {
        if (selectedSessions == null) {
            selectedSessions = new SelectedSessions();
        }
        if (sessionList == null) {
            sessionList = new ArrayList<>();
        }
        if (sessionMap == null) {
            sessionMap = new HashMap<>();
        }
        selectedSessions.setData(sessionList);
    }

    public boolean isSingleSelect() {
        return SINGLE_SELECT == selectMode;
    }

    /**
     * Looks the session up by the user's hail open id. If there is none, the list is left
     * unchanged, because ArrayList.remove(null) finds nothing here. The data is then set again
     * from the list.
     */
    public void removeUser(UsersBean usersBean) {
        getSessionList().remove(getSessionMap().get(usersBean.getHailOpenID()));
        getSessionMap().remove(usersBean.getHailOpenID());
        selectedSessions.setData(getSessionList());
    }

    public void addUser(UsersBean usersBean, String remark) {
        // There is no duplicate check. Adding the same user twice puts two entries in the list,
        // while the map keeps the later one.
        SelectSession selectSession = new SelectSession(usersBean.getHailNO(), usersBean.getHailOpenID(), usersBean.getUserName(), 0, 1);
        getSessionList().add(selectSession);
        getSessionMap().put(selectSession.getFwdOpenId(), selectSession);
        selectedSessions.setData(getSessionList());
        selectedSessions.setRemark(remark);
    }

    public void addGroup(IGroup group, String remark) {
        // Group sessions are stored in the map under their id as a string, unlike users, which are
        // keyed by open id.
        SelectSession selectSession = new SelectSession(group.getId(), group.getName(), 1, 1);
        getSessionList().add(selectSession);
        getSessionMap().put(String.valueOf(selectSession.getFwdId()), selectSession);
        selectedSessions.setData(getSessionList());
        selectedSessions.setRemark(remark);
    }

    public String getRootOrgId() {
        return rootOrgId;
    }

    public String getRootOrgName() {
        return rootOrgName;
    }

    public void setRootOrgName(String name) {
        rootOrgName = name;
    }

    public void setPendingTag(String pendingTag) {
        this.pendingTag = pendingTag;
    }

    /**
     * Creates an empty map on demand, so callers get a non-null map even after reset.
     */
    public HashMap<String, Object> getSelectedUsers() {
        if (selectedUsers == null) {
            selectedUsers = new HashMap<>();
        }
        return selectedUsers;
    }

    public HashMap<String, Object> getFixedUsers() {
        if (fixedUsers == null) {
            fixedUsers = new HashMap<>();
        }
        return fixedUsers;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public MainAddressActivity getActivity() {
        return activity;
    }

    /**
     * Returns the text "null" when no session object exists, for example after reset.
     */
    public String getSelectedSessionsJson() {
        return new Gson().toJson(selectedSessions);
    }

    /**
     * Can be null after reset until initFromIntent or parseSelectedSessions runs again.
     */
    public List<SelectSession> getSessionList() {
        return sessionList;
    }

    public HashMap<String, SelectSession> getSessionMap() {
        return sessionMap;
    }

    public boolean isHideGroup() {
        return hideGroup;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
