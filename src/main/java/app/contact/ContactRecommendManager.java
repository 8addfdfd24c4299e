/*
 * Builds the signed-in user's recommended-contact list from a JSON reply. The reply is read from
 * shared preferences under "contact_my_user" plus the user ID, or fetched from the server when
 * that entry is empty. refreshUserList must run first: it creates the lists and loads ungrouped
 * users from the local user database. loadLocalOrRemote then parses the cached reply or starts a
 * remote fetch, and parsing turns each recommended ID into a UserStatusBean in selectedItems. The
 * constructor's Handler is told the outcome: message 0 after the cached list is copied into
 * displayItems, message 1 after a server user query refills selectedItems. When the cached update
 * time is newer than the server's, the cached top flags are uploaded instead of applied.
 */
package app.contact;

import android.os.Handler;
import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.ContactRecommendBean;
import com.meldenix.amoffice.model.bean.ContactRecommendRepBean;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.UserStatusBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import avatar.MoApi;

import app.data.ApplicationData;
import app.db2.UserDatabaseHelper;
import app.sort.UserPinYinFirstComparator;
import app.util2.ResponseParser;
import app.util2.SessionHelper;
import app.util2.VacationHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactRecommendManager {
    /**
     * True after construction, when no cached reply exists, or when a successful reply carries no
     * recommendation list; set false when a cached reply is about to be parsed.
     */
    public boolean needsSync;
    private MoApi httpClient;
    private MainApplication app;
    Logger logger = Logger.getLogger(ContactRecommendManager.class);
    private Handler handler;

    /**
     * displayItems is refilled from selectedItems only on the cache path; selectedItems is the
     * list that parsing clears and fills.
     */
    public List<UserStatusBean> displayItems;
    public List<UserStatusBean> selectedItems;


    /**
     * After refreshUserList this holds the same user objects as recommendUsers, in sorted order.
     */
    public List<UsersBean> allUsers = null;

    public ArrayList<UsersBean> recommendUsers;


    public ContactRecommendManager(Handler handler) {
        needsSync = true;
        httpClient = new MoApi();
        app = MainApplication.getInstance();
        this.handler = handler;
    }


    /**
     * selectedItems must already exist, which refreshUserList ensures.
     */
    public void sendRecommendations() {

        VacationHelper.queryWrappedUserBatches(selectedItems, handler);
    }


    /**
     * Must run before loadLocalOrRemote, whose parsing clears and fills selectedItems.
     * displayItems is created only together with selectedItems.
     */
    public void refreshUserList() {
        if (allUsers == null) {
            this.allUsers = new ArrayList<>();
        }

        if (recommendUsers == null) {
            this.recommendUsers = new ArrayList<>();
        }

        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
            displayItems = new ArrayList<>();
        }
        // Both lists are emptied before reloading so that repeated refreshes do not duplicate
        // users; loadAllUsers clears recommendUsers once more before filling it.
        allUsers.clear();
        recommendUsers.clear();
        this.loadAllUsers();


        // A first letter that is empty or not exactly one uppercase A–Z character becomes "#". For
        // example "a", "AB", "" and "↑" all become "#", so after this loop only A–Z and "#" remain
        // and the comparator places "#" last.
        for (int i = 0; i < recommendUsers.size(); i++) {
            if (TextUtils.isEmpty(recommendUsers.get(i).getPinYinFirst()) || !recommendUsers.get(i).getPinYinFirst().matches("[A-Z]")) {
                recommendUsers.get(i).setPinYinFirst("#");
            }
        }
        // Collections.sort is stable, so users with the same first letter keep the order the
        // database returned.
        Collections.sort(recommendUsers, new UserPinYinFirstComparator());

        allUsers.addAll(recommendUsers);
    }


    public void loadLocalOrRemote() {

        // The empty-string default marks "no cache"; the key is specific to the current user's ID.
        String jsonStr = (String) SharedPrefUtils.getSharedPreference(app, "contact_my_user" + SessionHelper.getCurrentUser().getYstID(), "");
        if (!TextUtils.isEmpty(jsonStr)) {

            this.needsSync = false;
            // mIsCache is true, so the reply is not written back to preferences and the matched
            // list is shown at once through message 0.
            this.parseAndSave(jsonStr, true, false);

        } else {

            this.needsSync = true;

            // Passing false allows one follow-up fetch when the server reply lacks a
            // recommendation list; that follow-up passes true, so the request is not repeated
            // again.
            this.fetchRemoteList(false);
        }

    }


    /**
     * skipLoadRemote is passed through to parseAndSave and stops it from starting another fetch
     * when the reply has no recommendation list.
     */
    public void fetchRemoteList(final boolean skipLoadRemote) {
        Callback<String> callback = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String str = SessionHelper.getResponseBody(response);

                // An empty body is ignored, and onFailure is empty, so a failed request leaves
                // every list and flag as it was.
                if (!TextUtils.isEmpty(str)) {
                    parseAndSave(str, false, skipLoadRemote);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        };

        httpClient.getRecentUsers(callback);
    }


    /**
     * topusers is a comma-separated ID list in the form buildTopUserIds produces, and it is
     * inserted into the request body as-is.
     */
    public void uploadTopUsers(String topusers) {
        Callback<String> callback = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String jsonStr = SessionHelper.getResponseBody(response);
                if (TextUtils.isEmpty(jsonStr)) {
                    // The same message is shown for an empty body and for a reply whose success
                    // flag is false or that parses to null.
                    ToastUtil.showToast(app, "\u6570\u636e\u540c\u6b65\u5931\u8d25\uff0c\u5c06\u5728\u4e0b\u62c9\u5237\u65b0\u6216\u91cd\u65b0\u8fdb\u5165\u901a\u8baf\u5f55\u65f6\u81ea\u52a8\u540c\u6b65");
                } else {
                    Gson gson = new Gson();
                    ContactRecommendRepBean contactRep = gson.fromJson(jsonStr, ContactRecommendRepBean.class);
                    if (null == contactRep || !contactRep.isSuccess()) {
                        ToastUtil.showToast(app, "\u6570\u636e\u540c\u6b65\u5931\u8d25\uff0c\u5c06\u5728\u4e0b\u62c9\u5237\u65b0\u6216\u91cd\u65b0\u8fdb\u5165\u901a\u8baf\u5f55\u65f6\u81ea\u52a8\u540c\u6b65");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtil.showToast(app, "\u7f51\u7edc\u72b6\u51b5\u4e0d\u4f73");
            }
        };
        // Example: ID "u1" and topusers "a,b" give {"id":"u1","topuser":"a,b","type":2}.
        String sendModel = "{\"id\":\"" + SessionHelper.getCurrentUser().getYstID() + "\",\"topuser\":\"" + topusers + "\",\"type\":2}";
        httpClient.updateTopUser(callback, sendModel);
    }

    /**
     * mIsCache marks jsonStr as the stored cache rather than a server reply; mSkipLoadRemote
     * blocks a further fetch when the reply has no recommendation list.
     */
    private void parseAndSave(String jsonStr, final boolean mIsCache, final boolean mSkipLoadRemote) {
        try {
            final Type type = new TypeToken<ContactRecommendRepBean>() {
            }.getType();
            final ContactRecommendRepBean ret = new Gson().fromJson(jsonStr, type);

            if (null != ret && ret.isSuccess()) {

                // The selection is cleared only for a successful reply, so a failed or unparseable
                // reply keeps the previous selection.
                selectedItems.clear();

                ContactRecommendRepBean contactLocal = null;
                String jsonTem = (String) SharedPrefUtils.getSharedPreference(app, "contact_my_user" + SessionHelper.getCurrentUser().getYstID(), "");
                // The stored reply is read again even when jsonStr is that same cache; in that
                // case both update times are equal, the comparison below is false, and parsing
                // continues normally.
                contactLocal = new Gson().fromJson(jsonTem, type);

                // Example: local updateTime 2000 against server 1500 means the local top flags are
                // uploaded and the server list is neither saved nor applied; at 1500 or lower the
                // server reply wins.
                if (null != contactLocal && (contactLocal.getData().getUpdateTime() > ret.getData().getUpdateTime())) {
                    this.uploadTopUsers(this.buildTopUserIds(contactLocal.getData().getRecommendContacts()));
                } else {

                    if (!mIsCache) {
                        // Only server replies are stored; re-saving the cache it was read from
                        // would be redundant.
                        SharedPrefUtils.putSharedPreference(app, "contact_my_user" + SessionHelper.getCurrentUser().getYstID(), jsonStr);
                    }


                    final List<ContactRecommendBean> mRecommendContacts = ret.getData().getRecommendContacts();
                    if (null != mRecommendContacts) {
                        this.matchContacts(mRecommendContacts, mIsCache);
                    } else {
                        // A successful reply without a list still marks the data as needing sync.
                        this.needsSync = true;
                        if (!mSkipLoadRemote) {
                            this.fetchRemoteList(true);
                        }
                    }
                }
            }
        } catch (final JsonSyntaxException e) {
            // Only JSON syntax errors are caught; they are logged and the lists stay as they were
            // after any clearing above.
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Stores remoteUsers as a successful reply stamped with the current time. A later parseAndSave
     * can then find this local copy newer than the server's and upload its top flags.
     */
    public void saveRecommendCache(List<ContactRecommendBean> remoteUsers) {

        long serviceTime = ApplicationData.getInstance().getServiceTime(app);
        long phoneTime = ApplicationData.getInstance().getPhoneTime(app);

        long currentTime;
        if (-1 == serviceTime) {
            currentTime = System.currentTimeMillis();
        } else {
            // The server time is advanced by the phone time elapsed since it was taken. Example:
            // serviceTime 1,000,000, phoneTime 400,000 and now 450,000 give 1,050,000; a
            // serviceTime of -1 falls back to the device clock.
            currentTime = serviceTime + ((System.currentTimeMillis()) - phoneTime);
        }

        ContactRecommendRepBean rep = new ContactRecommendRepBean();
        rep.setIsSuccess(true);

        ContactRecommendRepBean.Data data = new ContactRecommendRepBean.Data();
        data.setUpdateTime(currentTime);
        data.setRecommendContacts(remoteUsers);
        rep.setData(data);

        SharedPrefUtils.putSharedPreference(app, "contact_my_user" + SessionHelper.getCurrentUser().getYstID(), new Gson().toJson(rep));
    }

    /**
     * Joins the IDs of contacts flagged top with commas. Example: tops "a" and "c" build "a,c,"
     * and the last comma is cut to give "a,c"; no tops returns "".
     */
    private String buildTopUserIds(List<ContactRecommendBean> recommendContacts) {
        final StringBuilder sbTopUserId = new StringBuilder();

        for (ContactRecommendBean user : recommendContacts) {
            if (user.isTop()) {
                sbTopUserId.append(user.getYstID()).append(",");
            }
        }

        if (sbTopUserId.length() == 0) {
            return "";
        } else {
            return sbTopUserId.subSequence(0, sbTopUserId.lastIndexOf(",")).toString();
        }
    }

    /**
     * Contacts found in the local user database are removed from mRecommendContacts and added to
     * selectedItems in list order; contacts not found stay in the list. The copy keeps every
     * original ID for the server query below.
     */
    private void matchContacts(List<ContactRecommendBean> mRecommendContacts, final boolean mIsCache) {
        ArrayList<ContactRecommendBean> originalRecommendUsers = new ArrayList<>();
        originalRecommendUsers.addAll(mRecommendContacts);

        for (int i = 0; i < mRecommendContacts.size(); ) {
            ContactRecommendBean recommendUser = mRecommendContacts.get(i);

            UserDatabaseHelper userDbHelper = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
            UsersBean user = userDbHelper.getUserById(recommendUser.getYstID());

            if (user == null) {
                // The index advances only on a miss, because remove(i) shifts the next contact
                // into position i.
                i++;
                continue;
            }

            mRecommendContacts.remove(i);

            UserStatusBean status = new UserStatusBean();
            status.setProgress(recommendUser.getRecommendPercent());
            status.setChecked(recommendUser.isTop());
            status.setCount(recommendUser.getRecentOrder());
            status.setUser(user);
            selectedItems.add(status);
        }

        // Cached data is shown immediately. Server data additionally triggers a query for every
        // original ID, including those already matched locally.
        if (mIsCache) {
            displayItems.clear();
            displayItems.addAll(selectedItems);
            handler.sendEmptyMessage(0);
        } else {

            String manyId = "";
            for (int i = 0; i < originalRecommendUsers.size(); i++) {
                String singleId = originalRecommendUsers.get(i).getYstID();
                // Example: IDs a, b and c build "a,b,c,", and substring then drops the trailing
                // comma to send "a,b,c".
                manyId = manyId + singleId + ",";
            }

            // manyId is empty only when the recommendation list itself was empty, in which case no
            // query is sent.
            if (!TextUtils.isEmpty(manyId)) {
                HashMap<String, String> queryParam = new HashMap<String, String>();
                queryParam.put("op", "getuser");
                queryParam.put("id", manyId.substring(0, manyId.length() - 1));
                Callback<String> userQueryCallback = new Callback<String>() {

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String resStr = SessionHelper.getResponseBody(response);
                        fetchUserDetails(resStr, originalRecommendUsers);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        logger.error(t.getMessage(), t);
                        // Dropping the stored reply on a network failure makes the next
                        // loadLocalOrRemote fetch from the server instead of using the cache.
                        SharedPrefUtils.removeSharedPreference(app, "contact_my_user" + SessionHelper.getCurrentUser().getYstID());
                    }
                };
                httpClient.getUserQuery(userQueryCallback, queryParam);
            }
        }
    }

    /**
     * Parses the user query reply and rebuilds selectedItems from the users returned, keeping the
     * recommendation order of rawRecommendUsers.
     */
    private void fetchUserDetails(String resStr, List<ContactRecommendBean> rawRecommendUsers) {

        final List<ContactRecommendBean> contacts = rawRecommendUsers;
        ResponseParser.parseBean(resStr, OwnUserBean.class, new ResponseParser.BeanCallback() {
            @Override
            public void parseBeanIsSuccess(Object obj) {
                OwnUserBean userBean = (OwnUserBean) obj;
                applyUsers(userBean);

            }

            @Override
            public void parseBeanIsFail(Object obj) {
                OwnUserBean responseBean = (OwnUserBean) obj;
                onUsersFailed(responseBean);
            }

            @Override
            public void parseBeanException(Exception e) {

                logger.error(e.getMessage(), e);
            }

            public void applyUsers(OwnUserBean mOwnUserBean) {

                // The locally matched selection is replaced. Each contact takes the first returned
                // user whose user ID equals its ID, and contacts with no returned user are left
                // out.
                selectedItems.clear();
                List<UsersBean> users = mOwnUserBean.getData();
                if (null != users) {
                    for (int i = 0; i < contacts.size(); i++) {
                        for (int j = 0; j < users.size(); ) {
                            if (users.get(j).getUserID().equals(contacts.get(i).getYstID())) {
                                UserStatusBean status = new UserStatusBean();
                                status.setUser(users.get(j));
                                status.setProgress(contacts.get(i).getRecommendPercent());
                                status.setChecked(contacts.get(i).isTop());
                                status.setCount(contacts.get(i).getRecentOrder());
                                selectedItems.add(status);
                                break;
                            } else {
                                j++;
                            }

                        }
                    }


                    // Passes the returned users to the local user database's syncUserOtherOrgs.
                    UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).syncUserOtherOrgs(users);

                    // Message 1 is sent only when at least one contact matched; displayItems is
                    // not updated on this path.
                    if (selectedItems.size() > 0) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }

            public void onUsersFailed(OwnUserBean usersBean) {

            }
        });
    }

    /**
     * Fills recommendUsers with the database's ungrouped users; a null or empty result leaves it
     * empty.
     */
    private void loadAllUsers() {
        recommendUsers.clear();
        List<UsersBean> mUsersBean = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).getUngroupedUsers();
        if (null != mUsersBean && mUsersBean.size() > 0) {
            recommendUsers.addAll(mUsersBean);
        }
    }

}
