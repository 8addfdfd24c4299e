/*
 * Builds the list of entries shown for one organization, combining its sub-organizations and
 * members from either the local user database or the server. Callers set orgId, currentOrg and
 * onlyUsers, then call loadItems for the cached tree or fetchRemoteItems for a fresh one. The
 * remote path caches the reply and rebuilds items, then signals the Handler with what 1 on success
 * or what -1 with a message string. showItems then passes the current items and the Handler to
 * VacationHelper. Both build paths apply the same rule for mixing sub-organizations and members.
 */
package app.contacts.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.DirectAllBean;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.popup.OrgTopPopWindow;

import app.util2.VacationHelper;
import app.util2.SessionHelper;

import app.db2.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import avatar.MoApi;

public class OrgMemberLoader {
    /**
     * Source of the orgid and path copied into the synthetic staff entry; it must be set before
     * building whenever the org has both sub-orgs and members.
     */
    public OrgBean currentOrg;
    /**
     * Id of the organization whose direct children are loaded; used both as the database key and
     * as the server request id.
     */
    public String orgId;

    /**
     * Mixed list of OrgBean and UsersBean entries, replaced as a whole by each build rather than
     * edited in place.
     */
    public List<Object> items = new ArrayList<>();
    public OrgTopPopWindow callback;

    /**
     * When true, only members are listed and sub-organizations are dropped.
     */
    public boolean onlyUsers = false;

    private Handler handler;
    private MoApi netClient = new MoApi();

    public OrgMemberLoader(Handler handler) {
        this.handler = handler;
    }

    public void loadItems() {
        List<Object> items = new ArrayList<>();

        UserDatabaseHelper liteOrm = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());

        List<UsersBean> members = liteOrm.getDirectUsersInOrg(orgId);
        List<OrgBean> groups = liteOrm.getDirectOrgsInOrg(orgId);

        if (onlyUsers) {
            if (members.size() > 0) {
                for (int i = 0; i < members.size(); i++) {
                    items.add(members.get(i));
                }
            }
        } else {
            // With sub-orgs present, members are not listed one by one; if any exist they sit
            // behind one staff entry placed first. Example: 2 sub-orgs and 3 members give [staff,
            // org1, org2]; 0 sub-orgs and 3 members give the 3 members; 2 sub-orgs and no members
            // give [org1, org2].
            if (groups.size() > 0) {
                if (members.size() > 0) {
                    // 添加分组用户组, 当员工存在的情况下
                    OrgBean iitem = new OrgBean();
                    iitem.setGroupName(MainApplication.getInstance().getString(R.string.cmb_staff));
                    iitem.setOrgid(currentOrg.getOrgid());
                    iitem.setPathId(currentOrg.getPathId());
                    iitem.setPathName(currentOrg.getPathName());
                    items.add(iitem);
                }
                // 添加组织
                for (int i = 0; i < groups.size(); i++) {
                    items.add(groups.get(i));
                }
            } else {
                // 仅保留员工
                if (members.size() > 0) {
                    for (int i = 0; i < members.size(); i++) {
                        items.add(members.get(i));
                    }
                }
            }
        }

        // The list is built locally and swapped into the field only once it is complete.
        this.items = items;
    }

    public void fetchRemoteItems() {
        retrofit2.Callback<String> resultCallback = new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                String content = SessionHelper.getResponseBody(response);
                // 处理返回结果
                handleRemoteResponse(content);
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                notifyRemoteError();
            }
        };
        // Offline, no request is made and the Handler gets what -1 with the
        // not_have_org_user_native message rather than the remote error.
        if (NetworkUtils2.isNetworkConnecting(MainApplication.getInstance())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", orgId);
            netClient.getSubOrgs(resultCallback, params);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = -1;
            msg.obj = MainApplication.getInstance().getString(R.string.not_have_org_user_native);
            handler.sendMessage(msg);
        }
    }

    public void showItems() {
        VacationHelper.queryObjectBatches(this.items, handler);
    }

    /**
     * Transport failures map to what -1 with the request_remote_error string, the same message an
     * empty reply gets.
     */
    private void notifyRemoteError() {
        Message msg = handler.obtainMessage();
        msg.what = -1;
        msg.obj = MainApplication.getInstance().getString(R.string.request_remote_error);
        handler.sendMessage(msg);
    }

    private void saveDirectCache(DirectAllBean directAllBean) {
        if (directAllBean != null) {
            // 本地缓存
            UserDatabaseHelper liteOrm = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
            liteOrm.syncOrgTree(orgId, directAllBean);
        }
    }

    private void handleRemoteResponse(String content) {
        if (TextUtils.isEmpty(content)) {
            Message msg = handler.obtainMessage();
            msg.what = -1;
            msg.obj = MainApplication.getInstance().getString(R.string.request_remote_error);
            handler.sendMessage(msg);
            return;
        }

        MainApplication app = MainApplication.getInstance();

        // Starts as success; each failure branch below clears it and sets the message sent with
        // what -1.
        boolean submitSuccess = true;
        String tipMessage = null;

        // 解析服务器返回结果
        DirectAllBean directAllBean = parseDirectAllBean(content);
        if (directAllBean == null) {
            submitSuccess = false;
            tipMessage = app.getString(R.string.request_server_error);
        } else {
            if (directAllBean.isSuccess()) {
                // The reply is cached before the list is built, so even a reply with no rows is
                // synced for orgId.
                saveDirectCache(directAllBean);
                boolean hasRows = buildItemsFromBean(directAllBean);
                // A successful reply that yields no entries is still reported as a failure, with
                // what -1 and the not_have_org_user message.
                if (!hasRows) {
                    submitSuccess = false;
                    tipMessage = app.getString(R.string.not_have_org_user);
                }
            } else {
                submitSuccess = false;
                tipMessage = MainApplication.getInstance().getString(R.string.server_error_data);
            }
        }

        if (!submitSuccess) {
            Message msg = handler.obtainMessage();
            msg.what = -1;
            msg.obj = tipMessage;
            handler.sendMessage(msg);
        } else {
            // what 1 carries no payload; the new entries are read from items.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 请求“下级组织和人员”后的json解析转换
     *
     * @param content json字符串
     * @return 对象
     */
    private DirectAllBean parseDirectAllBean(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                Gson gson = new Gson();
                // A malformed body is caught below and yields null, which the caller reports as
                // request_server_error.
                return gson.fromJson(String.valueOf(content), DirectAllBean.class);
            } catch (JsonSyntaxException ignored) {// 单次解析异常
            }
        }
        return null;
    }

    /**
     * Applies the same mixing rule as loadItems to the server's org and user lists and returns
     * whether any entry resulted; items is replaced even when the new list is empty.
     */
    private boolean buildItemsFromBean(DirectAllBean contacts) {
        if (contacts != null) {
            List<Object> items = new ArrayList<>();
            List<OrgBean> groups = contacts.getOrgs();
            List<UsersBean> members = contacts.getUsers();

            if (onlyUsers) {
                if (members.size() > 0) {
                    for (int i = 0; i < members.size(); i++) {
                        items.add(members.get(i));
                    }
                }
            } else {
                if (groups.size() > 0) {
                    if (members.size() > 0) {
                        // 添加分组用户组, 当员工存在的情况下
                        OrgBean iitem = new OrgBean();
                        iitem.setGroupName(MainApplication.getInstance().getString(R.string.cmb_staff));
                        iitem.setOrgid(currentOrg.getOrgid());
                        iitem.setPathId(currentOrg.getPathId());
                        iitem.setPathName(currentOrg.getPathName());
                        items.add(iitem);

                    }

                    // 添加组织
                    for (int i = 0; i < groups.size(); i++) {
                        items.add(groups.get(i));
                    }
                } else {
                    if (members.size() > 0) {
                        for (int i = 0; i < members.size(); i++) {
                            items.add(members.get(i));
                        }
                    }
                }
            }

            this.items = items;
            // Example: onlyUsers true with 4 orgs and 0 users gives an empty list, so false.
            return items.size() != 0;
        }

        return false;
    }
}
