/*
 * Runs a server-side user search for a key and reports the result to a Handler: -1 for an empty
 * key, 1 for success, -2 for errors, with the no-result text attached as obj when there is one.
 * Each new search cancels earlier requests, and the list of in-flight calls decides which failure
 * is reported. A successful response is parsed into users, and the found users are synced to the
 * local database. bindUsers then hands users to VacationHelper to refresh vacation status.
 */
package app.contacts.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.QryVacationStatusBean;
import com.meldenix.amoffice.model.bean.SuperiorOrgAndSearchBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.utils.NetworkUtils2;

import app.db2.UserDatabaseHelper;
import app.util2.ResponseParser;
import app.util2.SessionHelper;
import app.util2.VacationHelper;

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

    private static Logger logger = Logger.getLogger(UserSearchPresenter.class);

    private MoApi apiClient = new MoApi();
    /**
     * Holds the last search result that had rows. Only a non-empty result replaces it, so a search
     * with no rows leaves the previous users here.
     */
    public List<UsersBean> users = null;
    /** 处理结果handler。 */
    private Handler handler;
    /**
     * Passed to VacationHelper on each bindUsers and replaced by the call that VacationHelper
     * returns.
     */
    private Call<QryVacationStatusBean> searchCall;
    private String errorMessage;
    private boolean parseFailed;
    /**
     * Entries leave this list only when their own callback runs, because cancelCalls cancels calls
     * without removing them.
     */
    private List<Call<String>> calls = new ArrayList<>();

    public UserSearchPresenter(Handler handler){
        this.handler = handler;
    }

    public void search(String searchKey){
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                calls.remove(call);
                String result = SessionHelper.getResponseBody(response);
                handleResult(result);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // In Retrofit, a cancelled call also ends in onFailure, so only the newest call
                // may report -2. Example: with [A], a new search cancels A and adds B, giving [A,
                // B]. A then fails at index 0 while size - 1 is 1, so nothing is sent and the list
                // becomes [B]. If B then fails, 0 == 0 and -2 is sent.
                if(calls.indexOf(call) == calls.size() - 1) {
                    handler.sendEmptyMessage(-2);
                }
                calls.remove(call);
            }
        };
        // An empty key sends -1. With no network, nothing is sent at all. An encoding or request
        // exception is only logged.
        if (TextUtils.isEmpty(searchKey)){
            handler.sendEmptyMessage(-1);
        } else if (NetworkUtils2.checkNetworkAvailable(MainApplication.getInstance())) {

            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("key", URLEncoder.encode(searchKey, "GB2312"));
                // Earlier calls are cancelled before the new one is added, which keeps the new
                // call as the last entry for the check in onFailure.
                cancelCalls();
                calls.add(apiClient.searchFromEs(callback, params));
            } catch (Exception e){
                logger.error("服务器高级查询错误[" + e.getMessage() + "]", e);
            }
        }
    }

    public void cancelCalls(){
        for (Call<String> call : calls){
            call.cancel();
        }
    }

    private void handleResult(String result){
        if (TextUtils.isEmpty(result)) {
            handler.sendEmptyMessage(-2);
        } else {
            // A body that cannot be parsed sends -2. Otherwise a null or empty message counts as
            // success and sends 1. Any text goes out as obj with -2.
            String message = parseResult(result);
            if (parseFailed){
                handler.sendEmptyMessage(-2);
            } else if (TextUtils.isEmpty(message)){
                handler.sendEmptyMessage(1);
            } else {
                Message msg = handler.obtainMessage();
                msg.what = -2;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        }
    }

    private String parseResult(String result){
        // Both fields are reset because the parse callbacks set them and handleResult reads them
        // right after this returns. A body of "null" or of only spaces sets neither, which
        // handleResult treats as success.
        errorMessage = null;
        parseFailed = false;
        String json = String.valueOf(result).replaceAll(" ", "");
        if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
            ResponseParser.parseBean(json, SuperiorOrgAndSearchBean.class, new ResponseParser.BeanCallback<SuperiorOrgAndSearchBean>() {
                @Override
                public void parseBeanIsSuccess(SuperiorOrgAndSearchBean resultBean) {
                    handleSuccess(resultBean);
                }

                @Override
                public void parseBeanIsFail(SuperiorOrgAndSearchBean resultBean) {
                    handleFailure(resultBean);
                }

                @Override
                public void parseBeanException(Exception e) {
                    parseFailed = true;
                }

                public void handleSuccess(SuperiorOrgAndSearchBean usersBean) {
                    List<UsersBean> users1 = usersBean.getData();
                    if (users1 != null && users1.size() > 0) {
                        // The found users are written to the current user's local database before
                        // being kept in users.
                        UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).syncUserOtherOrgs(users1);
                        users = users1;
                    } else {
                        // An empty data list becomes the no-result text, which handleResult sends
                        // as obj with -2.
                        errorMessage = MainApplication.getInstance().getString(R.string.search_no_result);
                    }
                }

                public void handleFailure(SuperiorOrgAndSearchBean resultBean) {

                }
            });
        }
        return errorMessage;
    }

    /**
     * Works on whatever users holds, which is null until a search has returned rows.
     */
    public void bindUsers(){
       searchCall = VacationHelper.refreshVacationStatus(searchCall, users, handler);
    }
}
