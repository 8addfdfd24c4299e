/*
 * Opens a one-to-one chat for the user whose id the web page passes. handleJsapi first looks in
 * the local user database, and when that record has a HailOpenID it enters the chat through SDKApi
 * at once. Otherwise it queries the server through MoApi, and the Retrofit callback passes the
 * body to doSingleChatCallBack. That method parses it with parseGetUserByYstID and then either
 * enters the chat or shows a toast. The parser reports its outcome through the result field, which
 * it resets on every parse.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.ToastUtil;

import avatar.MoApi;

import app.db2.UserDatabaseHelper;

import app.util2.ResponseParser;
import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleChat extends BaseJsapi {

    private Logger logger = Logger.getLogger(SingleChat.class);

    public SingleChat(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    /**
     * 检查传入的参数是否有效
     *
     * @return true:校验通过
     */
    @Override
    public boolean checkParams(final WebViewActivity activity) {
        // Both checks must pass, and the && means checkYstOrSapId only runs once id is known to be
        // non-empty.
        return WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "id") &&
                WebApiUtils.checkYstOrSapId(activity, activity.getWebview(), paramsMap, "id");
    }


    /**
     * 业务逻辑处理
     */
    @Override
    public void handleJsapi(final WebViewActivity activity, Object... args) {
        String id = SessionHelper.getMapValue(paramsMap, "id");

        // Repeats the emptiness test so handleJsapi stops with a toast even if it is reached
        // without a passing checkParams.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showLongToast(activity, activity.getString(R.string.id_or_sapid_empty));
            return;
        }

        // Entering a chat needs a logged-in SDK session, so nothing is looked up locally or on the
        // network until that holds.
        if (!SDKApi.inst().isLogged()) {
            ToastUtil.showLongToast(activity, activity.getString(R.string.login_zhaohu_hint));
            return;
        }

        UserDatabaseHelper dbHelper = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
        UsersBean userBean = dbHelper.getUserById(id);

        // A cached user without a HailOpenID is handled like an unknown one and sent to the server
        // lookup, because intoChat needs that id.
        if (userBean == null || TextUtils.isEmpty(userBean.getHailOpenID())) {

            // This new map shadows the paramsMap field, so the server query carries only the id
            // plus the op added later, not the other page parameters.
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("id", id);
            qryUserInfoByUserId(activity, paramsMap);

        } else {
            SDKApi.inst().intoChat(activity, userBean.getHailOpenID());
        }
    }

    private void qryUserInfoByUserId(final WebViewActivity activity, HashMap<String, String> paramsMap) {
        // With no network the request is not sent and no progress dialog is opened.
        if (!NetworkUtils2.isNetworkConnecting(activity)) {
            ToastUtil.showLongToast(activity, activity.getString(R.string.check_network_hint));
            return;
        }

        Callback<String> myCallback = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Both onResponse and onFailure close the progress dialog opened just before the
                // request was sent.
                activity.dismissLoadProgress();
                String body = SessionHelper.getResponseBody(response);
                doSingleChatCallBack(activity, body);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                activity.dismissLoadProgress();
                ToastUtil.showLongToast(activity, activity.getString(R.string.server_error_hint));
                logger.error(t.getMessage(), t);
            }
        };

        activity.showLoadProgress();
        paramsMap.put("op", "getuser");
        MoApi moApi = new MoApi();
        moApi.getUserQuery(myCallback, paramsMap);
    }

    private void doSingleChatCallBack(final WebViewActivity activity, String body) {
        List<UsersBean> listUsers = new ArrayList<UsersBean>();
        int result = parseGetUserByYstID(activity, body, listUsers);
        // Codes -2 and 0 need nothing more here because parseGetUserByYstID has already shown its
        // own toast for them.
        if (result == -3) {
            ToastUtil.showToast(activity, activity.getString(R.string.unexist_user_hint));
        } else if (result == 1) {

            // Code 1 is set only after a non-empty list was added, so index 0 exists; when the
            // server returns several users, only the first is used.
            UsersBean usersBean = listUsers.get(0);

            if (usersBean != null && !TextUtils.isEmpty(usersBean.getHailOpenID())) {
                SDKApi.inst().intoChat(activity, usersBean.getHailOpenID());
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.unopen_zhaohu_hint));
            }

        }
    }

    /**
     * Written by the parse callbacks and read back as parseGetUserByYstID's return value; it is a
     * field because the anonymous callback cannot assign a local variable.
     */
    private int result;

    /**
     * 解析用户查询结果
     *
     * @return 1:成功，-3:用户不存在，-2:数据异常，0:服务端返回失败
     */
    private int parseGetUserByYstID(final WebViewActivity activity, String body, final List<UsersBean> listUsers) {
        // Reset so that a value from an earlier parse cannot leak into this one; 0 remains the
        // answer if no callback changes it.
        result = 0;
        if (TextUtils.isEmpty(body)) {
            ToastUtil.showToast(activity, activity.getString(R.string.response_data_error));
            return -2;
        }
        ResponseParser.parseBean(body, OwnUserBean.class, new ResponseParser.BeanCallback<OwnUserBean>() {
            @Override
            public void parseBeanIsSuccess(OwnUserBean successBean) {

                List<UsersBean> usersList = successBean.getData();
                // A successful response whose data list is null or empty means the id matched no
                // one, reported as -3.
                if (usersList == null || usersList.isEmpty()) {
                    result = -3;
                    return;
                }

                UserDatabaseHelper dbHelper = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
                // The returned users are handed to the local database helper before being copied
                // out to the caller's list.
                dbHelper.syncUserOtherOrgs(usersList);

                listUsers.addAll(usersList);
                result = 1;
            }

            @Override
            public void parseBeanException(Exception e) {
                ToastUtil.showToast(activity, activity.getString(R.string.response_data_error));
                result = -2;
            }

            @Override
            public void parseBeanIsFail(OwnUserBean failBean) {
                ToastUtil.showToast(activity, activity.getString(R.string.requset_server_exception, failBean.getMessage()));
                result = 0;
            }
        });
        // Returns the field as it stands when parseBean returns, so only callback branches that
        // have run by then affect the result.
        return result;
    }

    @Override
    public void handleActivityResult(final WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }

}
