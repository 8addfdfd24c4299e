/*
 * Creates a chat group from a page request that lists member IDs. checkParams rejects non-numeric
 * IDs and names that are too long. handleJsapi removes the current user, drops duplicates, caps
 * the list and asks the server through MoApi for the members' user records.
 * doCreateHailGroupCallBack turns those records into Hail open IDs and asks the user to confirm
 * when some members could not be resolved. startGroupNameEdit then opens the name editor with
 * request code 95, and handleActivityResult picks up that code to create the group through the SDK
 * GroupManager, with each outcome reported to the page through setResultToWebView.
 */
package com.meldenix.amoffice.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.CreateGroupResult;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.chat.group.TextElementEditActivity;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.DialogUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.TextHelper;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.ResponseParser;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;

import app.db2.UserDatabaseHelper;

import avatar.MoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateGroup extends BaseJsapi {

    /**
     * Per-instance log4j logger; releaseRes writes to it at error level.
     */
    private Logger logger = Logger.getLogger(CreateGroup.class);

    public CreateGroup(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(final WebViewActivity activity) {
        // checkRequiredParam reports a missing groupMember to the page itself, so the else branch
        // only has to return false.
        if (WebApiUtils.checkRequiredParam(activity, activity.getWebview(), paramsMap, "groupMember")) {
            final String mStrGroupChatOpenIdList = SessionHelper.getParam(paramsMap, "groupMember");
            // One non-numeric piece anywhere in the comma-separated list fails the whole request
            // with code -1.
            String[] sIDs_group = mStrGroupChatOpenIdList.split("\\,");
            for (String sIDs_group_ID : sIDs_group) {
                if (!TextHelper.isNumeric(sIDs_group_ID)) {
                    WebApiUtils.callbackToWeb(activity, activity.getWebview(), paramsMap, "-1",
                            "传递的群组成员ID中包含非法ID");
                    return false;
                }
            }
            String strGroupName = SessionHelper.getParam(paramsMap, "groupName");
            // Android's default charset is UTF-8, where a Chinese character takes 3 bytes, so the
            // 150-byte cap equals the 50-character limit named in the message. An absent name
            // passes and is replaced by a default later.
            if (!TextUtils.isEmpty(strGroupName) && strGroupName.getBytes().length > 150) {
                WebApiUtils.callbackToWeb(activity, activity.getWebview(), paramsMap, "-1",
                        "传递的群组名称不能超过50个汉字的长度");
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void handleJsapi(final WebViewActivity activity, Object... args) {
        String ystID = "";
        String sapID = "";
        // When no user is cached, ystID and sapID stay empty, so no ID is removed as the user's
        // own.
        CacheDataBean.UserDataBean mUserDataBean = SessionHelper.getCurrentUser();
        if (null != mUserDataBean) {
            ystID = mUserDataBean.getYstID();
            sapID = mUserDataBean.getSapID();
        }
        final String groupMember = SessionHelper.getParam(paramsMap, "groupMember");
        String[] mIDsGroup = groupMember.split("\\,");
        // The set drops duplicates, so "12,34,12" plus the user's own ID counts as 2 members. That
        // count becomes the idCount later used to work out how many members were not resolved.
        Set<String> mIDsGroupSet = new HashSet<>();
        for (String id : mIDsGroup) {
            // 移除自己，传入的可能是sapID或ystID，所以都处理下
            if (!id.equals(ystID) && !id.equals(sapID))
                mIDsGroupSet.add(id);
        }
        int ids_size = mIDsGroupSet.size();
        // Zero remaining members, or more than 999, ends the request with -1 before any network
        // call.
        if (ids_size == 0) {
            activity.setResultToWebView(paramsMap,
                    WebApiUtils.buildResult(paramsMap, "-1", activity.getString(R.string.hail_group_not_have_member)));
            return;
        } else if (ids_size > 999) {
            activity.setResultToWebView(paramsMap,
                    WebApiUtils.buildResult(paramsMap, "-1", activity.getString(R.string.hail_group_member_count_limit)));
            return;
        }
        // Group creation needs the SDK login, so the user sees a tip and the page gets the same
        // text with -1.
        if (!SDKApi.inst().isLogged()) {
            ToastUtil.showTip(activity, activity.getString(R.string.login_zhaohu_hint));
            activity.setResultToWebView(paramsMap,
                    WebApiUtils.buildResult(paramsMap, "-1", activity.getString(R.string.login_zhaohu_hint)));
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // All remaining IDs go out as one comma-joined "id" value, e.g. "12,34".
        map.put("id", TextHelper.joinWithComma(mIDsGroupSet));
        qryUserInfoByUserId(activity, map, ids_size);
    }

    /**
     * 根据成员ID查询成员信息
     *
     * @param paramsMap 查询参数
     * @param idCount   成员ID个数
     */
    private void qryUserInfoByUserId(final WebViewActivity activity, HashMap<String, String> paramsMap, final int idCount) {
        // With no network only a tip is shown, and this happens before the loading indicator
        // appears.
        if (!NetworkUtils2.isNetworkConnected(activity)) {
            ToastUtil.showTip(activity, activity.getString(R.string.check_network_hint));
            return;
        }
        // The paramsMap parameter is the query map and hides the field, so onFailure uses
        // CreateGroup.this.paramsMap to answer the page's request.
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The loader is hidden before parsing because the next step may open a dialog or
                // another screen.
                activity.dismissLoadProgress();
                String responseData = SessionHelper.getResponseBody(response);
                doCreateHailGroupCallBack(activity, responseData, idCount);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                activity.dismissLoadProgress();
                // The user sees a generic server error, while the page receives the more specific
                // member-query failure text.
                ToastUtil.showTip(activity, activity.getString(R.string.server_error_hint));
                activity.setResultToWebView(CreateGroup.this.paramsMap,
                        WebApiUtils.buildResult(CreateGroup.this.paramsMap, "-1",
                                activity.getString(R.string.hail_group_qry_member_info_failed)));
                logger.error(t.getMessage(), t);
            }
        };
        activity.showLoadProgress();
        new MoApi().getUserPost(callback, paramsMap);
    }

    /**
     * Maps the parse code to an outcome: -3 means the server returned no users, 1 means users were
     * added to mUserList, and 0 or -2 fall through to the generic failure at the end.
     */
    private void doCreateHailGroupCallBack(WebViewActivity activity, String responseData, int idCount) {
        List<UsersBean> mUserList = new ArrayList<>();
        int result = parseGetUserByYstID(activity, responseData, mUserList);
        if (result == -3) {
            ToastUtil.show(activity, activity.getString(R.string.hail_group_qry_no_member_info));
            activity.setResultToWebView(paramsMap,
                    WebApiUtils.buildResult(paramsMap, "-1", activity.getString(R.string.hail_group_qry_no_member_info)));
        } else if (result == 1) {
            ArrayList<String> mGroupChatOpenIdList = new ArrayList<>();
            for (UsersBean bean : mUserList) {
                // Users without a Hail open ID are skipped here and counted below as
                // mNoHailIdCount.
                if (bean != null && !TextUtils.isEmpty(bean.getHailOpenID())) {
                    mGroupChatOpenIdList.add(bean.getHailOpenID());
                }
            }
            int mTotalMemberCount = idCount;
            int mNoHailIdCount = 0;
            int mNoMemberInfoCount = 0;
            // Example: 5 requested IDs and 4 returned users, 3 of them with open IDs, give
            // mNoMemberInfoCount 1 and mNoHailIdCount 1. Because 3 < 5, the confirm dialog is
            // shown. The guards keep both counts from going negative if more users come back than
            // were asked for.
            if (mTotalMemberCount > mUserList.size()) {
                mNoMemberInfoCount = mTotalMemberCount - mUserList.size();
            }
            if (mUserList.size() > mGroupChatOpenIdList.size()) {
                mNoHailIdCount = mUserList.size() - mGroupChatOpenIdList.size();
            }
            // The three counts fill the resource placeholders in this order: total, without user
            // info, without open ID.
            if (mGroupChatOpenIdList.size() == 0) {
                String info = activity.getString(R.string.hail_group_member_id_all_error, mTotalMemberCount, mNoMemberInfoCount, mNoHailIdCount);
                ToastUtil.show(activity, info);
                activity.setResultToWebView(paramsMap, WebApiUtils.buildResult(paramsMap, "-1", info));
            } else if (mGroupChatOpenIdList.size() < mTotalMemberCount) {
                String info = activity.getString(R.string.hail_group_member_id_part_error, mTotalMemberCount, mNoMemberInfoCount, mNoHailIdCount);
                showCreateGroupConfirmDialog(activity, info, mGroupChatOpenIdList);
            } else {
                // Every requested member resolved, so the editor opens without a prompt.
                startGroupNameEdit(activity, mGroupChatOpenIdList);
            }
        } else {
            ToastUtil.show(activity, activity.getString(R.string.hail_group_qry_member_info_failed));
            activity.setResultToWebView(paramsMap,
                    WebApiUtils.buildResult(paramsMap, "-1", activity.getString(R.string.hail_group_qry_member_info_failed)));
        }
    }

    /**
     * 部分群聊成员通过OpenChat ID查询对应的Hail没有成功
     */
    private void showCreateGroupConfirmDialog(final WebViewActivity activity, String tips, final ArrayList<String> mGroupChatOpenIdList) {
        // Confirming continues with only the resolved members; declining answers the page with -1.
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.confirm_tips), tips, new DialogUtils.DialogCallback() {
            @Override
            public void onPositiveCallBack() {
                startGroupNameEdit(activity, mGroupChatOpenIdList);
            }

            @Override
            public void onNegativeCallBack() {
                cancelCreateGroupWithPartialMember(activity);
            }
        });
    }

    /**
     * 进入群名编辑界面，进行群聊创建
     *
     * @param mGroupChatOpenIdList 不包含自己的OpenChat ID List
     */
    public void startGroupNameEdit(WebViewActivity context, ArrayList<String> mGroupChatOpenIdList) {
        // When no user is cached, no editor is started.
        CacheDataBean.UserDataBean mUserDataBean = SessionHelper.getCurrentUser();
        if (null != mUserDataBean) {
            final String strGroupName = SessionHelper.getParam(paramsMap, "groupName");
            // An absent groupName is replaced by the group_create resource formatted with the
            // user's name.
            String strDefaultGroupName = TextUtils.isEmpty(strGroupName) ? context.getString(R.string.group_create, mUserDataBean.getName()) : strGroupName;
            // The caller's list was built without the user's own open ID and is changed in place
            // here, so the editor receives the full membership.
            mGroupChatOpenIdList.add(mUserDataBean.getHailOpenID());

            Intent intent = new Intent(context, TextElementEditActivity.class);
            intent.putExtra("type", 4100);
            intent.putExtra("list", mGroupChatOpenIdList);
            intent.putExtra("name", strDefaultGroupName);
            // Request code 95 must match the case in handleActivityResult, which reads the "name"
            // and "list" extras back from the returned Intent.
            context.startActivityForResult(intent, 95);
        }
    }

    /**
     * 取消通过部分群聊成员来创建群聊
     */
    public void cancelCreateGroupWithPartialMember(WebViewActivity activity) {
        // Code -1 tells the page the user declined to create the group with only some of its
        // members.
        activity.setResultToWebView(paramsMap, WebApiUtils.buildResult(paramsMap, "-1", "不使用部分群成员创建群聊"));
    }

    /**
     * Kept in a field because the anonymous BeanCallback below cannot assign a local variable of
     * the enclosing method. It is reset to 0 at the start of each parse.
     */
    private  int result;

    /**
     * Returns 1 when users were parsed and added to listUsers, -3 when the data list is null or
     * empty, 0 when the server reported failure, and -2 when the response is empty or fails to
     * parse.
     */
    private int parseGetUserByYstID(final WebViewActivity activity, String response, final List<UsersBean> listUsers) {
        result = 0;
        if (TextUtils.isEmpty(response)) {
            ToastUtil.show(activity, activity.getString(R.string.response_data_error));
            result = -2;
        } else {
            ResponseParser.parseBean(response, OwnUserBean.class, new ResponseParser.BeanCallback<OwnUserBean>() {
                @Override
                public void parseBeanIsSuccess(OwnUserBean ownUserBean) {
                    List<UsersBean> users = ownUserBean.getData();
                    if (users != null && !users.isEmpty()) {
                        // The returned users are synced into the current user's local database
                        // before being handed back.
                        UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).syncUserOtherOrgs(users);
                        listUsers.addAll(users);
                        result = 1;
                    } else {
                        result = -3;
                    }
                }

                @Override
                public void parseBeanIsFail(OwnUserBean ownUserBean) {
                    ToastUtil.show(activity, activity.getString(R.string.requset_server_exception, ownUserBean.getMessage()));
                    result = 0;
                }

                @Override
                public void parseBeanException(Exception e) {
                    ToastUtil.show(activity, activity.getString(R.string.response_data_error));
                    result = -2;
                }
            });
        }
        return result;
    }

    @Override
    public void handleActivityResult(final WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        // Only request code 95, started by startGroupNameEdit, is handled; other codes are
        // ignored.
        switch (requestCode) {
            case 95:
                if (resultCode == Activity.RESULT_OK) {
                    // The name and member list come from the editor's result, so any change the
                    // user made there is what gets created.
                    String strGroupName = data.getStringExtra("name");
                    ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("list");
                    activity.showLoadProgress();
                    GroupManager groupManager = ZHOpenSDK.getManager(GroupManager.class);
                    groupManager.createGroupWithOpenId(strGroupName, list, new ResultCallback<CreateGroupResult>() {
                        @Override
                        public void onSuccess(CreateGroupResult data) {
                            activity.dismissLoadProgress();
                            ToastUtil.show(activity, activity.getString(R.string.create_hail_group_success));
                            // On success the new group's chat opens and the page gets 0. Failure
                            // reports 1 and cancel reports 2, unlike the -1 used for validation
                            // and lookup errors.
                            SDKApi.inst().intoGroupChat(activity, data.getGroup().getId());
                            activity.setResultToWebView(paramsMap, WebApiUtils.buildResult(paramsMap, "0", ""));
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            activity.dismissLoadProgress();
                            ToastUtil.show(activity, activity.getString(R.string.create_hail_group_failed, message));
                            activity.setResultToWebView(paramsMap, WebApiUtils.buildResult(paramsMap, "1", ""));
                        }
                    });
                } else {
                    ToastUtil.show(activity, activity.getString(R.string.cancel_create_hail_group));
                    activity.setResultToWebView(paramsMap, WebApiUtils.buildResult(paramsMap, "2", ""));
                }
                break;
        }
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
