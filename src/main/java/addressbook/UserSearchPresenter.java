/*
 * Runs remote user searches for the address-selection screen and keeps the matching users in the
 * public users list. searchUsers cancels earlier requests, sends one search and tracks its Call in
 * pendingCalls. The response callback parses the reply, filters users by the current selection
 * mode, syncs them into the local database, and signals the handler with what 2 on success or -2
 * on failure. refreshStatus then passes users to a vacation-status refresh that reuses the
 * previous Call.
 */
package addressbook;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.model.bean.QryVacationStatusBean;
import com.meldenix.amoffice.model.bean.SuperiorOrgAndSearchBean;
import com.meldenix.amoffice.model.bean.UsersBean;

import app.util2.ResponseParser;
import app.util2.SessionHelper;
import app.util2.VacationHelper;

import app.db2.UserDatabaseHelper;
import avatar.MoApi;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserSearchPresenter {

    private Logger logger = Logger.getLogger(UserSearchPresenter.class);
    private MainApplication app = MainApplication.getInstance();
    /**
     * Replaced, not cleared, on each successful parse; it can become null when the server returns
     * no data list.
     */
    public List<UsersBean> users = new ArrayList<UsersBean>();
    /**
     * Calls still awaiting a callback; an entry leaves only when its callback runs, not when it is
     * cancelled.
     */
    private List<Call<String>> pendingCalls = new ArrayList<Call<String>>();
    private MoApi client = new MoApi();
    /**
     * Set to true by parseSearchResult and cleared only by its success callback.
     */
    private boolean parseError;
    private Handler handler;
    private Call<QryVacationStatusBean> vacationCall;

    public UserSearchPresenter(Handler resultHandler) {
        this.handler = resultHandler;
    }

    public void searchUsers(String query) {

        Callback<String> callback = new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only a failure of the newest tracked call sends -2, so older calls cancelled by
                // a later search fail quietly. If the call is missing and the list is empty,
                // indexOf gives -1, which equals size-1, so -2 is still sent.
                if (pendingCalls.indexOf(call) == pendingCalls.size() - 1) {
                    handler.sendEmptyMessage(-2);
                }
                pendingCalls.remove(call);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any response is parsed and overwrites users, including one from an older search
                // that has not yet been cancelled.
                pendingCalls.remove(call);
                handleSearchResult(SessionHelper.getResponseBody(response));
            }

          };

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // The query is URL-encoded in GB2312 before it goes into the params.
            params.put("key", URLEncoder.encode(query, "GB2312"));
            // Earlier calls are cancelled before the new one is added, so the new call ends up
            // last in pendingCalls.
            cancelRequests();

            // Outside "user" mode the search goes to searchFromEs; in "user" mode it goes to
            // searchFromOrg, scoped to the manager's root org id.
            if(!AddressSelectManager.getInstance().isMode("user")) {
                pendingCalls.add(client.searchFromEs(callback, params));
            } else {
                params.put("orgid", AddressSelectManager.getInstance().getRootOrgId());
                pendingCalls.add(client.searchFromOrg(callback, params));
            }
        } catch (Exception e) {
            // An encoding or request-setup exception is only logged, and the handler gets no
            // message.
            logger.error(app.getString(R.string.server_query_error, e.getMessage()), e);
        }
    }

    public void cancelRequests() {
        for (Call<String> call : pendingCalls) {
            call.cancel();
        }
    }

    /**
     * An empty body sends -2 with the remote-error text. Otherwise the handler gets -2 with no
     * text on a parse failure, or 2 once users holds the filtered result.
     */
    private void handleSearchResult(String result) {
        if (TextUtils.isEmpty(result)) {
            Message msg = handler.obtainMessage();
            msg.what = -2;
            msg.obj = app.getString(R.string.request_remote_error);
            handler.sendMessage(msg);
        } else {
            boolean failed = parseSearchResult(result);
            if (failed) {
                handler.sendEmptyMessage(-2);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    public void refreshStatus() {
        // The returned call is kept and handed back on the next refresh.
        vacationCall = VacationHelper.refreshVacationStatus(vacationCall, users, handler);
    }

    // 返回 true 表示解析失败
    private boolean parseSearchResult(String result) {
        parseError = true;
        // Every space is stripped from the whole body, including inside values, before parsing; a
        // literal "null" body is skipped and counts as a failure.
        result = String.valueOf(result).replaceAll(" ", "");
        if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
            ResponseParser.parseBean(result, SuperiorOrgAndSearchBean.class, new ResponseParser.BeanCallback() {

                @Override
                public void parseBeanIsFail(Object o) {
                    SuperiorOrgAndSearchBean superiorOrgAndSearchBean = (SuperiorOrgAndSearchBean) o;
                    handleFailure(superiorOrgAndSearchBean);
                }

                @Override
                public void parseBeanIsSuccess(Object o) {
                    SuperiorOrgAndSearchBean superiorOrgAndSearchBean = (SuperiorOrgAndSearchBean) o;
                    handleSuccess(superiorOrgAndSearchBean);
                }

                @Override
                public void parseBeanException(Exception e) {
                    logger.error(app.getString(R.string.server_query_fail), e);
                }

                // A non-empty list is filtered into users while the unfiltered list is synced to
                // the database; an empty or null list is assigned as it is.
                public void handleSuccess(SuperiorOrgAndSearchBean bean) {
                    List<UsersBean> list = bean.getData();
                    parseError = false;
                    if(list != null && list.size() > 0) {
                        filterUsers(list);
                        UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).syncUserOtherOrgs(list);
                    } else {
                        users = list;
                    }
                }

                public void handleFailure(SuperiorOrgAndSearchBean bean) {
                    logger.error(app.getString(R.string.server_query_fail));
                }
            });
        }
        return parseError;
    }

    /**
     * Keeps users with an emailID in "email" mode, users with a hailOpenID in "hail", "hail_fwd"
     * or "send_card" mode, and everyone otherwise. For example, three results where one lacks an
     * emailID leave two in email mode.
     */
    private void filterUsers(List<UsersBean> list) {
        List<UsersBean> source = new ArrayList<UsersBean>();
        if(AddressSelectManager.getInstance().isMode("email")) {
            for (UsersBean usersBean : list) {
                if (!TextUtils.isEmpty(usersBean.getEmailID())) {
                    source.add(usersBean);
                }
            }
        } else if(AddressSelectManager.getInstance().isMode("hail")
        || AddressSelectManager.getInstance().isMode("hail_fwd")
        || AddressSelectManager.getInstance().isMode("send_card")) {
            for (UsersBean usersBean : list) {
                if (!TextUtils.isEmpty(usersBean.getHailOpenID())) {
                    source.add(usersBean);
                }
            }
        } else {
            source.addAll(list);
        }
        this.users = source;
    }
}
