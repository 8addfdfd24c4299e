/*
 * Answers the IP-call module's user lookups and its user-picker request. Each lookup builds a
 * parameter map whose "op" entry names the server query, checks for a network, and sends it
 * through MoApi.getUserQuery. A Retrofit callback then parses the reply as IptelSearchBean and
 * flattens each user into an eight-key string map. It serializes the list to JSON for
 * resultCallback.onSuccess. Every failure path reports code 400 with a localized message.
 * selectYstUser opens the address book in "iptel" mode and parks the callback on MainApplication,
 * so the picker screen delivers the answer later.
 */
package com.meldenix.amoffice.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.yst.ipcall.IpCall;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.IptelSearchBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.ui.activity.addressbook.MainAddressActivity;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import avatar.MoApi;

import app.util2.SessionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YstUserBridge implements IpCall.IpCallBridge {
    private static final Logger log = Logger.getLogger(YstUserBridge.class);

    /**
     * Used for the network check and for localized error strings; selectYstUser uses its own
     * context argument instead.
     */
    private Context context;

    public YstUserBridge(Context context) {
        this.context = context;
    }

    @Override
    public void getYstUser(String telNumber, String ipTelNumberExt, String mobileNumber, String ipTelNum, final ResultCallback<String> resultCallback) {
        // Runs when the request finishes and always ends in exactly one onSuccess or onFailed
        // call, unless the parsing itself throws something other than JsonSyntaxException.
        Callback<String> callback = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String respbody = SessionHelper.getResponseBody(response);
                try {
                    // Gson returns null for a null or empty body, and that case reaches the bean
                    // == null branch below.
                    IptelSearchBean bean = new Gson().fromJson(respbody, IptelSearchBean.class);
                    if (bean != null) {
                        boolean isSuccess = bean.isSuccess();
                        if (isSuccess) {
                            List<UsersBean> userList = bean.getData();
                            List<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
                            // Each user becomes a map keyed userId, userName, pathName, mobile,
                            // ipTelExt, ipTel, openId and ipPhone, so the caller gets a JSON array
                            // of such objects.
                            for (UsersBean user : userList) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                // The user ID goes through String.valueOf so every map value is
                                // text; an ID of 42 is sent as "42".
                                map.put("userId", String.valueOf(user.getUserID()));
                                map.put("userName", user.getUserName());
                                map.put("pathName", user.getPathName());
                                map.put("mobile", user.getMobile());
                                map.put("ipTelExt", user.getIpTelExt());
                                map.put("ipTel", user.getIpTel());
                                map.put("openId", user.getHailOpenID());
                                map.put("ipPhone", user.getIpPhone());
                                resultList.add(map);
                            }
                            String result = new Gson().toJson(resultList);
                            resultCallback.onSuccess(result);
                        } else {
                            // The server replied but flagged failure; the empty string fills the
                            // message's format argument.
                            resultCallback.onFailed(400, context.getString(R.string.get_user_info_failed, ""));
                        }
                    } else {
                        resultCallback.onFailed(400, context.getString(R.string.get_user_info_failed, ""));
                    }
                } catch (JsonSyntaxException e) {
                    log.error(e.getMessage(), e);
                    resultCallback.onFailed(400, context.getString(R.string.get_user_info_failed, ""));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport-level failure such as a timeout; the throwable's message is placed
                // into the localized text.
                resultCallback.onFailed(400, context.getString(R.string.get_user_info_failed, t.getMessage()));
                log.error(t.getMessage(), t);
            }
        };
        // When offline, no request is made and onFailed runs at once on the calling thread.
        if (NetworkUtils2.isNetworkConnecting(context)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("op", "getusersbyexacttelnumber");
            params.put("moNumber", telNumber);
            params.put("iptelext", ipTelNumberExt);
            // The mobileNumber argument is sent under "iptel" and ipTelNum under "ipteluid"; the
            // server keys, not the parameter names, decide the query.
            params.put("iptel", mobileNumber);
            params.put("ipteluid", ipTelNum);

            // A new MoApi is built for every call; no client state is shared between lookups.
            MoApi api = new MoApi();
            api.getUserQuery(callback, params);
        } else {
            resultCallback.onFailed(400, context.getString(R.string.get_user_info_failed));
        }
    }

    @Override
    public void searchYstUser(String searchWord, final ResultCallback<String> resultCallback) {
        // Parses and reports exactly as getYstUser does; only the query name and its single
        // "telnumber" parameter differ.
        Callback<String> callback = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String respbody = SessionHelper.getResponseBody(response);
                try {
                    IptelSearchBean bean = new Gson().fromJson(respbody, IptelSearchBean.class);
                    if (bean != null) {
                        boolean isSuccess = bean.isSuccess();
                        if (isSuccess) {
                            List<UsersBean> userList = bean.getData();
                            List<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
                            for (UsersBean user : userList) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("userId", String.valueOf(user.getUserID()));
                                map.put("userName", user.getUserName());
                                map.put("pathName", user.getPathName());
                                map.put("mobile", user.getMobile());
                                map.put("ipTelExt", user.getIpTelExt());
                                map.put("ipTel", user.getIpTel());
                                map.put("openId", user.getHailOpenID());
                                map.put("ipPhone", user.getIpPhone());
                                resultList.add(map);
                            }
                            String result = new Gson().toJson(resultList);
                            resultCallback.onSuccess(result);
                        } else {
                            resultCallback.onFailed(400, context.getString(R.string.get_user_info_failed, ""));
                        }
                    } else {
                        resultCallback.onFailed(400, context.getString(R.string.get_user_info_failed, ""));
                    }
                } catch (JsonSyntaxException e) {
                    log.error(e.getMessage(), e);
                    resultCallback.onFailed(400, context.getString(R.string.get_user_info_failed, ""));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                resultCallback.onFailed(400, context.getString(R.string.get_user_info_failed, t.getMessage()));
                log.error(t.getMessage(), t);
            }
        };
        if (NetworkUtils2.isNetworkConnecting(context)) {
            HashMap<String, String> params = new HashMap<String, String>();
            // Looks users up by a free search word sent as a telephone number.
            params.put("op", "getusersbytelnumber");
            params.put("telnumber", searchWord);

            MoApi api = new MoApi();
            api.getUserQuery(callback, params);
        } else {
            resultCallback.onFailed(400, context.getString(R.string.get_user_info_failed));
        }
    }

    /**
     * Returns without calling resultCallback; the answer depends on MainAddressActivity picking up
     * the callback parked on MainApplication.
     */
    @Override
    public void selectYstUser(Context context, int maxCount, String selected, final ResultCallback<String> resultCallback) {

        Intent intent = new Intent(context, MainAddressActivity.class);

        HashMap<String, String> paramMap = new HashMap<String, String>();

        Bundle bundle = new Bundle();
        // "iptel" mode with hidden groups limits the address book to picking users, at most
        // maxCount of them, with "selected" passed through as given.
        paramMap.put("mode", "iptel");
        paramMap.put("shouldHideGroup", "true");
        paramMap.put("maxCount", String.valueOf(maxCount));
        paramMap.put("selected", selected);
        bundle.putSerializable("param_map", paramMap);

        // Stored before the activity starts so the callback is already in place when the picker
        // screen needs it.
        MainApplication.getInstance().setPendingCallback(resultCallback);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
