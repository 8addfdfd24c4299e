/*
 * Loads and changes the members of a contact group, both in the local database and on the server,
 * and reports each server call to a Handler. Every request goes through sendMemberRequest with its
 * own what code: 6 fetch, 7 add, 8 quit, 9 remove user, 10 remove contact. Each call ends in one
 * Message whose arg1 is -1 for no network or transport failure, -2 for an empty or unparsable
 * body, 0 for a server-reported failure with its message in obj, or 1 for success. members holds
 * the current list; loadMembers fills it from the database, and a successful reply with data
 * replaces it and syncs it back.
 */
package app.contacts.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.google.gson.Gson;

import app.util2.ResponseParser;
import app.util2.VacationHelper;
import app.util2.SessionHelper;

import app.db2.UserDatabaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import avatar.MoApi;

public class ShareGroupMemberManager {
    private static final Logger logger = Logger.getLogger(ShareGroupMemberManager.class);

    /**
     * Current member list; null until loadMembers or a successful reply fills it, so it must be
     * filled before removeMemberAt or buildSelectedParams run.
     */
    public List<UsersBean> members = null;

    public String groupId;
    /**
     * Group creator's id; isCreator compares it with the logged-in user, and deleteContact sends
     * it as creatorid.
     */
    public String creatorId;
    public String groupName;
    public String selectedId;

    private Handler handler;

    private MoApi netClient = new MoApi();

    public ShareGroupMemberManager(Handler handler) {
        this.handler = handler;
    }

    public boolean isCreator() {
        CacheDataBean.UserDataBean usersBean = SessionHelper.getCurrentUser();
        // False for an empty creatorId; otherwise a logged-in user must be present, since its id
        // is read directly.
        return !TextUtils.isEmpty(creatorId) && creatorId.equals(usersBean.getYstID());
    }

    public boolean loadMembers() {
        UserDatabaseHelper liteOrm = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
        this.members = liteOrm.getGroupUsers(groupId);
        // True only if the database already holds at least one member for groupId.
        return this.members.size() > 0;
    }

    public void fetchMembers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "getopsnuser");
        params.put("id", groupId);
        sendMemberRequest(6, params);
    }

    public void showMembers() {
        VacationHelper.queryUserListBatches(this.members, handler);
    }

    /**
     * The callback captures the what code so the Handler can tell which operation a result belongs
     * to.
     */
    public void sendMemberRequest(final int what, HashMap<String, String> params) {
        retrofit2.Callback<String> resultCallback = new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                String content = SessionHelper.getResponseBody(response);
                // 处理返回结果
                handleMemberResponse(content, what);
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                logger.error(t.getMessage(), t);
                notifyResult(what);
            }
        };

        // Offline, the request is skipped and the same arg1 -1 result is posted as for a transport
        // failure.
        if (NetworkUtils2.isNetworkConnecting(MainApplication.getInstance())) {
            netClient.getUserQuery(resultCallback, params);
        } else {
            notifyResult(what);
        }
    }

    private void notifyResult(int what) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = -1;
        msg.sendToTarget();
    }

    private void handleMemberResponse(String content, final int what) {
        // One message is prepared up front; the parser callbacks only fill arg1 and obj, and it is
        // sent once after parseBean returns.
        Message msg = handler.obtainMessage();
        msg.what = what;

        if (TextUtils.isEmpty(content)) {
            msg.arg1 = -2;
            msg.sendToTarget();
            return;
        }

        ResponseParser.parseBean(content, OwnUserBean.class, new ResponseParser.BeanCallback() {
            @Override
            public void parseBeanIsFail(Object responseObj) {
                OwnUserBean memberData = (OwnUserBean) responseObj;
                onMemberFailure(memberData);
            }

            @Override
            public void parseBeanIsSuccess(Object responseObj) {
                OwnUserBean memberData = (OwnUserBean) responseObj;
                onMemberSuccess(memberData);
            }

            void onMemberSuccess(OwnUserBean memberData) {
                if (memberData.getData() != null) {

                    // A successful reply that carries data, for any of the operations, replaces
                    // members and is synced to the database under groupId.
                    members = memberData.getData();

                    // 缓存到本地
                    UserDatabaseHelper liteOrm = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
                    liteOrm.syncGroupUsers(groupId, members);
                }

                // arg1 is 1 even when the reply has no data, in which case members is left
                // unchanged.
                msg.arg1 = 1;
            }

            void onMemberFailure(OwnUserBean memberData) {
                msg.arg1 = 0;
                msg.obj = memberData.getMessage();
            }

            @Override
            public void parseBeanException(Exception e) {
                logger.error(e.getMessage(), e);
                msg.arg1 = -2;
            }
        });

        msg.sendToTarget();
    }

    public void addMember(String selectedId) {
        CacheDataBean.UserDataBean usersBean = SessionHelper.getCurrentUser();

        HashMap<String, String> params = new HashMap<>();
        params.put("op", "addpsnuser");
        params.put("groupid", groupId);
        // A logged-in user must be present here, since its id is read directly.
        params.put("curuserid", usersBean.getYstID());
        params.put("userid", selectedId);

        sendMemberRequest(7, params);
    }

    public void removeMemberAt(int position) {
        UsersBean users = members.get(position);
        // Members of type U are removed with delpsnuser; every other type is removed as a contact
        // with delpsncontactor, which also sends the creator and the encoded name.
        if ("U".equals(users.getUserType())) {
            deleteUser(users);
        } else {
            deleteContact(users);
        }
    }

    /**
     * 退出共享分组
     */
    public void quitGroup() {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "quitsharegroup");
        params.put("groupid", groupId);

        CacheDataBean.UserDataBean usersBean = SessionHelper.getCurrentUser();
        // Without a logged-in user the quit request is still sent, just without curuserid.
        if (usersBean != null) {
            params.put("curuserid", usersBean.getYstID());
        }

        sendMemberRequest(8, params);
    }

    /**
     * 删除自建分组成员
     */
    private void deleteUser(UsersBean groupUsersBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "delpsnuser");
        params.put("groupid", groupId);
        params.put("userid", groupUsersBean.getUserID());

        sendMemberRequest(9, params);
    }

    /**
     * 删除联系人
     */
    public void deleteContact(UsersBean groupUsersBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "delpsncontactor");
        params.put("groupid", groupId);
        params.put("creatorid", creatorId);
        params.put("contactorid", groupUsersBean.getUserID());

        try {
            // If GB2312 encoding fails, contactorname is left out and the request is sent anyway.
            params.put("contactorname", URLEncoder.encode(groupUsersBean.getUserName(), "GB2312"));
        } catch (UnsupportedEncodingException ignored) {}

        sendMemberRequest(10, params);
    }

    /**
     * 构建选人框参数，只包含类型为 U 的成员
     *
     * @return 选人框参数
     */
    public HashMap<String, String> buildSelectedParams() {
        // Example: members [U alice, C bob] give one entry in selected, for alice only; the list
        // of maps is serialized to JSON with Gson.
        HashMap<String, String> params = new HashMap<>();
        params.put("mode", "user");

        List<HashMap<String, String>> selected = new ArrayList<>();

        UsersBean items;
        for (int i = 0; i < members.size(); i++) {
            items = members.get(i);
            if ("U".equals(items.getUserType())) {
                HashMap<String, String> item = new HashMap<>();
                item.put("userId", items.getUserID());
                item.put("userName", items.getUserName());
                item.put("orgId", items.getOrgID());
                item.put("sapId", items.getSapID());
                item.put("pathName", items.getPathName());
                item.put("pathId", items.getPathId());
                item.put("emailId", items.getEmailID());
                item.put("position", items.getPosition());

                selected.add(item);
            }
        }

        params.put("selected", new Gson().toJson(selected));

        // 组织用户 已有员工，无法取消
        params.put("canDel", "N");

        return params;
    }

    public String parseUserIds(String selResult) {
        try {
            JSONObject json = new JSONObject(selResult);
            // getString throws if retCode is missing, which lands in the catch and ends in "".
            String retCode = json.getString("retCode");

            // 0 成功
            if ("0".equals(retCode)) {
                JSONArray contacts = json.getJSONArray("data");

                if (contacts != null && contacts.length() > 0) {
                    JSONObject contact;

                    String contactId = "";
                    for (int i = 0; i < contacts.length(); i++) {
                        contact = (JSONObject) contacts.get(i);
                        contactId += contact.getString("userId") + ",";
                    }

                    // Each id is followed by a comma, so the last character is cut: ids a and b
                    // build "a,b," and return "a,b".
                    return contactId.substring(0, contactId.length() - 1);
                }
            }
        } catch (JSONException e) {
            logger.error("解析地址本返回的行内联系人数据失败", e);
        }

        // A non-zero retCode, an empty data array or a JSON error all yield an empty string.
        return "";
    }
}
