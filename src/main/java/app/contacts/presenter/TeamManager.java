/*
 * Keeps the logged-in user's contact groups in teams, split into groups they created and groups
 * shared with them. loadTeams reads the cached list from the user database. fetchTeams, deleteTeam
 * and quitTeam go to the server through sendTeamRequest, with what codes 1, 3 and 2. Each call
 * posts one Message to the Handler whose arg1 is -1 for no network or transport failure, -2 for an
 * empty or unparsable body, 0 with the server message in obj, or 1 for success. A successful reply
 * carrying data is cached and replaces teams.
 */
package app.contacts.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.OwnContactsBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.NetworkUtils2;

import app.util2.ResponseParser;
import app.util2.SessionHelper;

import app.db2.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import avatar.MoApi;

public class TeamManager {
    private static final Logger logger = Logger.getLogger(TeamManager.class);

    /**
     * Ordered list with self-created groups first; null until loadTeams or a successful reply
     * fills it.
     */
    public List<OwnContactsBean.OwnTeamBean> teams = null;

    private Handler handler;

    MoApi netClient = new MoApi();

    public TeamManager(Handler handler) {
        this.handler = handler;
    }

    public boolean loadTeams() {
        UserDatabaseHelper liteOrm = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());

        List<OwnContactsBean.OwnTeamBean> localResults = liteOrm.getOwnTeams();
        // An empty cache returns false and leaves teams as it was.
        if (localResults.size() > 0) {
            markTeamTypes(localResults);
            return true;
        }

        return false;
    }

    /**
     * 对联系人分组数据进行自建分组、共享分组划分，自建分组在前
     */
    private void markTeamTypes(List<OwnContactsBean.OwnTeamBean> collectTeams) {
        // Null or empty input leaves teams unchanged, and so does a missing logged-in user.
        if (collectTeams != null && collectTeams.size() > 0) {
            List<OwnContactsBean.OwnTeamBean> selfTeamList = new ArrayList<>();
            List<OwnContactsBean.OwnTeamBean> shareTeamList = new ArrayList<>();

            CacheDataBean.UserDataBean usersBean = SessionHelper.getCurrentUser();
            if (usersBean != null) {
                String creatorId;

                for (int i = 0; i < collectTeams.size(); i++) {
                    OwnContactsBean.OwnTeamBean item = collectTeams.get(i);
                    creatorId = item.getCreatorId();
                    // A group with no creator id is treated as the user's own.
                    if (TextUtils.isEmpty(creatorId)) {
                        item.setTeamType("SELF");
                        selfTeamList.add(item);
                        continue;
                    }

                    if (creatorId.equals(usersBean.getYstID())) {
                        item.setTeamType("SELF");
                        selfTeamList.add(item);
                    } else {
                        item.setTeamType("SHARE");
                        shareTeamList.add(item);
                    }
                }

                // Own groups keep their order and shared groups follow in theirs. Example: [A by
                // me, B by another, C with no creator] are tagged A SELF, B SHARE, C SELF and
                // ordered [A, C, B].
                if (shareTeamList.size() > 0) {
                    selfTeamList.addAll(shareTeamList);
                }

                this.teams = selfTeamList;
            }
        }
    }

    public void fetchTeams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "getopsn");
        sendTeamRequest(1, params);
    }

    public void saveTeams(List<OwnContactsBean.OwnTeamBean> teams) {
        UserDatabaseHelper liteOrm = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
        liteOrm.syncOwnTeams(teams);
    }

    public void deleteTeam(OwnContactsBean.OwnTeamBean collectGroupManager) {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "delpsngroup");
        params.put("groupid", collectGroupManager.getGroupId());
        // Deletion sends the group's own creator id, not the logged-in user's.
        params.put("creatorid", collectGroupManager.getCreatorId());

        sendTeamRequest(3, params);
    }

    public void quitTeam(OwnContactsBean.OwnTeamBean collect) {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "quitsharegroup");
        params.put("groupid", collect.getGroupId());

        CacheDataBean.UserDataBean usersBean = SessionHelper.getCurrentUser();
        // Without a logged-in user the quit request is still sent, just without curuserid.
        if (usersBean != null) {
            params.put("curuserid", usersBean.getYstID());
        }

        sendTeamRequest(2, params);
    }

    public void sendTeamRequest(final int what, HashMap<String, String> params) {
        retrofit2.Callback<String> resultCallback = new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                String content = SessionHelper.getResponseBody(response);
                // 处理返回结果
                handleTeamResponse(content, what);
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                logger.error(t.getMessage(), t);
                notifyResult(what);
            }
        };

        // Offline, no request is made and arg1 -1 is posted, the same as for a transport failure.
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

    private void handleTeamResponse(String content, final int what) {
        // The message is built first and sent once at the end; the parser callbacks only set arg1
        // and obj.
        Message msg = handler.obtainMessage();
        msg.what = what;

        if (TextUtils.isEmpty(content)) {
            msg.arg1 = -2;
            msg.sendToTarget();
            return;
        }

        ResponseParser.parseBean(content, OwnContactsBean.class, new ResponseParser.BeanCallback() {
            @Override
            public void parseBeanIsFail(Object responseObj) {
                OwnContactsBean contactData = (OwnContactsBean) responseObj;
                onTeamFailure(contactData);
            }

            @Override
            public void parseBeanIsSuccess(Object responseObj) {
                OwnContactsBean contactData = (OwnContactsBean) responseObj;
                onTeamSuccess(contactData);
            }

            void onTeamSuccess(OwnContactsBean contactData) {
                if (contactData.getData() != null) {
                    List<OwnContactsBean.OwnTeamBean> rows = contactData.getData();
                    // Rows are synced to the database before markTeamTypes tags and reorders them,
                    // and this happens for every operation whose success reply has data.
                    saveTeams(rows);
                    markTeamTypes(rows);
                }

                // Success is 1 even without data; teams then keeps its previous value.
                msg.arg1 = 1;
            }

            void onTeamFailure(OwnContactsBean contactData) {
                msg.arg1 = 0;
                msg.obj = contactData.getMessage();
            }

            @Override
            public void parseBeanException(Exception e) {
                logger.error(e.getMessage(), e);
                msg.arg1 = -2;
            }
        });

        msg.sendToTarget();
    }
}
