/*
 * Creates or edits a personal contact group and reports the result to a SaveGroupContract view.
 * addGroup and updateGroup build a parameter map, and postGroup adds op and sends the map when the
 * network is up. handleSaveGroupResponse turns the reply into view calls: -1 for no network or a
 * failed request, -2 for an empty or unparsable body, 0 with the server's message for a reported
 * failure, otherwise success.
 */
package app.contacts.presenter;

import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.OwnContactsBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.NetworkUtils2;

import callback.SaveGroupContract;

import app.util2.ResponseParser;
import app.util2.SessionHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import avatar.MoApi;

/**
 * 个人分组保存操作：新建、修改
 */
public class GroupSavePresenter
        implements SaveGroupContract.Presenter {

    MoApi netClient = new MoApi();

    private SaveGroupContract.View2 view;

    public GroupSavePresenter(SaveGroupContract.View2 view) {
        this.view = view;
    }

    @Override
    public void addGroup(String groupName, String groupDesc) {
        HashMap<String, String> params = new HashMap<>();

        // Without a logged-in user no group fields are added, and the map is still posted carrying
        // only op.
        CacheDataBean.UserDataBean usersBean = SessionHelper.getCurrentUser();
        if (usersBean != null) {
            // A new group's creator is the logged-in user.
            params.put("creatorid", usersBean.getYstID());

            // Name and description are URL-encoded as GB2312, and an empty description is sent as
            // ""; if encoding fails the exception is dropped and only the entries put before it
            // are sent.
            try {
                params.put("groupname", URLEncoder.encode(groupName, "GB2312"));
                if (!TextUtils.isEmpty(groupDesc)) {
                    params.put("groupdesc", URLEncoder.encode(groupDesc, "GB2312"));
                } else {
                    params.put("groupdesc", "");
                }
            } catch (UnsupportedEncodingException ignored) {}
        }
        postGroup(params);
    }

    @Override
    public void updateGroup(OwnContactsBean.OwnTeamBean group) {
        HashMap<String, String> params = new HashMap<>();

        CacheDataBean.UserDataBean usersBean = SessionHelper.getCurrentUser();
        if (usersBean != null) {
            // An update differs from an add only by groupid; creatorid comes from the group
            // itself, so the logged-in user only gates whether any fields are sent.
            params.put("groupid", group.getGroupId());
            params.put("creatorid", group.getCreatorId());
            try {
                params.put("groupname", URLEncoder.encode(group.getGroupName(), "GB2312"));

                if (!TextUtils.isEmpty(group.getDesc())) {
                    params.put("groupdesc", URLEncoder.encode(group.getDesc(), "GB2312"));
                } else {
                    params.put("groupdesc", "");
                }
            } catch (UnsupportedEncodingException ignored) {}
        }
        postGroup(params);
    }

    private void postGroup(HashMap<String, String> params) {
        retrofit2.Callback<String> resultCallback = new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                String content = SessionHelper.getResponseBody(response);

                // 处理返回结果
                handleSaveGroupResponse(content);
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                view.showSavePsnGroupFailed(-1, null);
            }
        };

        if (NetworkUtils2.isNetworkConnecting(MainApplication.getInstance())) {
            // op is added here rather than by the callers, and only when a request will really be
            // sent; add and update use the same op value.
            params.put("op", "savepsngroup");
            netClient.getUserQuery(resultCallback, params);
        } else {
            view.showSavePsnGroupFailed(-1, null);
        }
    }

    private void handleSaveGroupResponse(String contentStr) {
        // An empty body and a parse exception both give -2.
        if (TextUtils.isEmpty(contentStr)) {
            view.showSavePsnGroupFailed(-2, null);
            return;
        }

        ResponseParser.parseBean(contentStr, OwnContactsBean.class, new ResponseParser.BeanCallback() {
            @Override
            public void parseBeanIsFail(Object responseObj) {
                OwnContactsBean contactData = (OwnContactsBean) responseObj;
                onSaveFailure(contactData);
            }

            @Override
            public void parseBeanIsSuccess(Object responseObj) {
                OwnContactsBean contactData = (OwnContactsBean) responseObj;
                onSaveSuccess(contactData);
            }

            void onSaveSuccess(OwnContactsBean contactData) {
                view.showSavePsnGroupSuccess();
            }

            void onSaveFailure(OwnContactsBean contactData) {
                // Code 0 carries the server's own message for the view to show.
                String tipMsg = contactData.getMessage();

                view.showSavePsnGroupFailed(0, tipMsg);
            }

            @Override
            public void parseBeanException(Exception e) {
                view.showSavePsnGroupFailed(-2, null);
            }
        });
    }

}
