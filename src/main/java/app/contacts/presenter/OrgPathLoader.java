/*
 * Fetches the current user's record from the server and turns each user's slash-separated path ID
 * and path name into a flat list of name/ID nodes in pathNodes. The outcome goes to the Handler as
 * a message code. buildPaths does the same splitting from the session's cached user instead of the
 * network, and it also stores that user's org ID in shared preferences. Both builders share
 * pathNodes, but buildPathNodes replaces its contents while buildPaths appends to whatever is
 * already there.
 */
package app.contacts.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.SuperiorOrgAndSearchBean;
import com.meldenix.amoffice.model.bean.SupArgDataBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import app.util2.ResponseParser;
import app.util2.SessionHelper;

import avatar.MoApi;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrgPathLoader {

    public OrgPathLoader(Handler handler){
        this.handler = handler;
    }

    /**
     * Stays null until buildPaths or buildPathNodes runs. Callers read the built nodes from here
     * after receiving message 1 or a true return.
     */
    public List<SupArgDataBean> pathNodes = null;
    /** 处理结果handler。 */
    private Handler handler;
    Logger logger = Logger.getLogger(OrgPathLoader.class);
    MoApi apiClient = new MoApi();
    private MainApplication app = MainApplication.getInstance();
    /**
     * Written by the success callback in parseUsers and returned from it. It is reset to null at
     * the start of each parse.
     */
    private List<UsersBean> users;

    //拉取组织结构树
    public void loadOrgs(){
        // Handler codes: 1 when at least one node was built. -2 for an empty body or for users
        // without usable paths. -1 when no users were parsed or the request failed.
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = SessionHelper.getResponseBody(response);
                if (TextUtils.isEmpty(result)) {
                    handler.sendEmptyMessage(-2);
                } else {
                    List<UsersBean> users = parseUsers(result);
                    if (users != null && users.size() > 0){
                        if (buildPathNodes(users)) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(-2);
                        }
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                handler.sendEmptyMessage(-1);
            }
        };
        apiClient.getCurrentUser(callback);
    }

    /**
     * Builds nodes from the session's cached user, not from the network. It returns true only when
     * that user has both a path ID and a path name.
     */
    public boolean buildPaths(){
        boolean result = false;
        if (pathNodes == null){
            pathNodes = new ArrayList<>();
        }
        // The orgId preference is written on every call, as an empty string when there is no user
        // or no org ID. This way a value left from an earlier user is overwritten.
        CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getOrgID())){
            SharedPrefUtils.putSharedPreference(MainApplication.getInstance(), "orgId", currentUser.getOrgID());
        } else {
            SharedPrefUtils.putSharedPreference(MainApplication.getInstance(), "orgId", "");
        }
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getPathID()) && !TextUtils.isEmpty(currentUser.getPathName())) {
                result = true;
                String pathID = currentUser.getPathID();
                // Spaces are removed from the name path only. The ID path is split as it is.
                String pathName = currentUser.getPathName().replaceAll(" ", "");
                String[] pathArr = null;
                // A leading slash is dropped before splitting because String.split keeps a leading
                // empty segment: "/a/b" gives ["", "a", "b"], while "a/b" gives ["a", "b"].
                if (pathID.startsWith("/")) {
                    pathArr = pathID.substring(1).split("/");
                } else {
                    pathArr = pathID.split("/");
                }
                String[] nameArr = null;
                if (pathName.startsWith("/")) {
                    nameArr = pathName.substring(1).split("/");
                } else {
                    nameArr = pathName.split("/");
                }
                // Segment i of the IDs is paired with segment i of the names, so the name path
                // needs at least as many segments. For example, IDs "a/b" and names "A/B" add (A,
                // a) and then (B, b), root first.
                for (int i = 0; i < pathArr.length; i++) {

                    SupArgDataBean pathDataBean = new SupArgDataBean();
                    pathDataBean.setOrgName(nameArr[i]);
                    pathDataBean.setPathId(pathArr[i]);
                    pathNodes.add(pathDataBean);
                }
        }
        if(pathNodes.size()<=0){
            result = false;
        }
        return result;
    }

    /**
     * The return value is the users field set by the success callback, so it is non-null only if
     * ResponseParser runs that callback before parseBean returns. A parse failure leaves it null.
     * An exception also leaves it null and is logged.
     */
    private List<UsersBean> parseUsers(String result){
        users = null;
        // String.valueOf turns null into "null", so the emptiness check below skips parsing only
        // for a body made up entirely of spaces.
        String json = String.valueOf(result).replaceAll(" ", "");
        if (!TextUtils.isEmpty(json)) {
            ResponseParser.parseBean(json, SuperiorOrgAndSearchBean.class, new ResponseParser.BeanCallback<SuperiorOrgAndSearchBean>() {
                @Override
                public void parseBeanIsSuccess(SuperiorOrgAndSearchBean bean) {
                    handleSuccess(bean);
                }

                @Override
                public void parseBeanIsFail(SuperiorOrgAndSearchBean bean) {
                    handleFailure(bean);
                }

                @Override
                public void parseBeanException(Exception e) {
                    logger.error(e.getMessage(), e);
                }

                public void handleSuccess(SuperiorOrgAndSearchBean bean) {
                    users = bean.getData();
                }

                public void handleFailure(SuperiorOrgAndSearchBean bean) {

                }
            });
        }
        return users;
    }

    /**
     * Flattens the paths of all users into one list in user order. Null users and users with no
     * path ID are skipped. It returns true when at least one node results.
     */
    private boolean buildPathNodes(List<UsersBean> users){
        boolean result = false;
        if (users != null && users.size() > 0){
            // pathNodes is created here when buildPaths has not run yet. The nodes built here
            // replace any earlier ones.
            if (pathNodes == null) {
                pathNodes = new ArrayList<>();
            } else {
                pathNodes.clear();
            }
            for (int i=0; i<users.size(); i++){

                UsersBean bean = users.get(i);
                if (bean !=  null && !TextUtils.isEmpty(bean.getPathId())) {
                    String pathID = bean.getPathId();
                    // As in buildPaths, spaces are removed from the name only, and segment j of
                    // the IDs is paired with segment j of the names.
                    String pathName = bean.getPathName().replaceAll(" ", "");
                    String[] pathArr = null;
                    if (pathID.startsWith("/")) {
                        pathArr = pathID.substring(1).split("/");
                    } else {
                        pathArr = pathID.split("/");
                    }
                    String[] nameArr = null;
                    if (pathName.startsWith("/")) {
                        nameArr = pathName.substring(1).split("/");
                    } else {
                        nameArr = pathName.split("/");
                    }
                    for (int j = 0; j < pathArr.length; j++) {

                        SupArgDataBean pathDataBean = new SupArgDataBean();
                        pathDataBean.setOrgName(nameArr[j]);
                        pathDataBean.setPathId(pathArr[j]);
                        pathNodes.add(pathDataBean);
                    }
                }
            }
        }
        if(pathNodes != null && pathNodes.size() > 0){
            result = true;
        }
        return result;
    }
}
