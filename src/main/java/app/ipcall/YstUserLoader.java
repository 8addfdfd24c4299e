/*
 * Resolves numbers to user records and runs user search. bindUserName serves names from a memory
 * map; on a miss it blanks and tags the view, then queues a UserLoadTask that tries the DAO and
 * then fetchYstUser. fetchYstUser chooses which IpCall.getYstUser argument carries the number, and
 * userCallback parses the reply and posts the outcome to the main thread. searchUser uses the same
 * parse-and-post path for search results.
 */
package app.ipcall;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import app.dao.YstUserDao;
import app.inject.AppUtils;

import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.view.call.IpDialFragment;
import com.meltara.ipcall.widget.TextImgView;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.yst.ipcall.IpCall;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YstUserLoader {
    public final static String logTag = "Da";

    /**
     * Three worker threads run UserLoadTasks; any further tasks wait in the pool's queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Worker threads write to this map and the main thread reads it, which is why a
     * ConcurrentHashMap is used.
     */
    public static Map<String, YstUser> userCache = new ConcurrentHashMap<>();

    public static void bindUserName(@NonNull final String number, @NonNull final TextView textView, @Nullable final TextImgView imgView) {

        // An empty number returns before the view is touched, so the view keeps its old tag and
        // text.
        if (TextUtils.isEmpty(number)) {
            AppLog.error(logTag, "number null");
            return;
        }

        // A cache hit fills the view synchronously and queues nothing. Setting the tag here makes
        // any still-pending task for an earlier number see a mismatch and leave this view alone.
        if (userCache.get(number) != null) {
            textView.setTag(number);
            textView.setText(userCache.get(number).getUserName());
            if (imgView != null) AvatarHelper.setAvatarFromText(userCache.get(number).getUserName(), imgView);
            AppLog.error(logTag, "use memory cache" + number);
            return;
        }

        WeakReference textRef = new WeakReference<>(textView);
        WeakReference imgRef = new WeakReference<>(imgView);

        // The tag lets the task's result check that the view still belongs to this number.
        // Blanking the text keeps a reused view from showing a stale name while the lookup runs.
        textView.setTag(number);
        textView.setText("");

        if (imgView != null) AvatarHelper.setAvatarFromText("", imgView);

        executor.submit(new UserLoadTask(number, textRef, imgRef));
    }

    /**
     * For numbers PhoneLookup treats as unknown, ensures a DAO record exists. A raw thread checks
     * the DAO and, if no record is found, fetches the user and saves it with its SIP account set
     * to this account. No memory cache or view is touched; other numbers only log.
     */
    public static void checkYstUser(String account) {
        if (!PhoneLookup.isUnknownNumber(account)) {
            AppLog.error(logTag, "checkYstUserByIpAcc  not ipAcc");

            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                YstUser user = YstUserDao.getInstance().getYstUserByNumber(account);

                if (user == null) {
                    AppLog.error(logTag, "checkYstUserByIpAcc  get user");
                    fetchYstUser(account, new UserFetchListener() {
                        @Override
                        public void onFailure(int code) {
                            AppLog.error(logTag, "get yst user failure:" + code);
                        }

                        @Override
                        public void onUserLoaded(YstUser user) {
                            user.setSipAccount(account);
                            YstUserDao.getInstance().saveYstUser(user);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Picks the getYstUser argument by number kind: mobile goes in the first slot, short in the
     * second, area in the third, and anything else in the fourth, with the rest passed as empty
     * strings. The tests run mobile, area, then short, so a number matching several kinds uses the
     * first match.
     */
    public static void fetchYstUser(String number, UserFetchListener listener) {

        if (PhoneLookup.isMobileNumber(number)) {
            IpCall.getYstUser(number, "", "", "", userCallback(listener));
        } else if (PhoneLookup.isAreaNumber(number)) {
            IpCall.getYstUser("", "", number, "", userCallback(listener));
        } else if (PhoneLookup.isShortNumber(number)) {
            IpCall.getYstUser("", number, "", "", userCallback(listener));
        } else {
            IpCall.getYstUser("", "", "", number, userCallback(listener));
        }

    }


    /**
     * Wraps the listener in a UserLookupHolder so the posted runnables can reach it. Every outcome
     * reaches the listener on the main thread: a server failure forwards its code, a parse
     * exception becomes -1, and a parsed list goes to UserListCallbackRunnable.
     */
    public static final ResultCallback<String> userCallback(final UserFetchListener listener) {
        return new UserLookupHolder(listener) {
            @Override
            public void onFailed(final int code, String msg) {
                AppLog.error(logTag, "getYstNUser user error:" + code + "  " + msg);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(code);
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                AppLog.debug(logTag, "getYstNUser result=" + result);
                try {
                    List users = (List) AppUtils.parseObject(result, new YstUserListType(this));
                    new Handler(Looper.getMainLooper()).post(new UserListCallbackRunnable(this, users));
                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new UserLookupFailureRunnable(this));
                }
            }
        };
    }


    /**
     * Sends the key to IpCall.searchYstUser. The listener must be an IpDialFragment
     * SearchCallback, because every path casts it to that type. A server failure forwards its
     * code, a parse exception posts -1, and a parsed list (even null) goes to
     * SearchResultRunnable.
     */
    public static void searchUser(String key, final UserSearchListener listener) {
        IpCall.searchYstUser(key, new SearchCallbackHolder(listener) {

            @Override
            public void onFailed(final int code, String msg) {
                AppLog.debug(logTag, "searchUserList failure--" + code + "  " + msg);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((IpDialFragment.SearchWatcher.SearchCallback) listener).onSearchFailed(code);
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                AppLog.debug(logTag, "searchUserList result=" + result);
                try {
                    List users = AppUtils.parseObject(result, new YstUserSearchListType(this));
                    new Handler(Looper.getMainLooper()).post(new SearchResultRunnable(this, users));
                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new SearchFailureRunnable(this));
                }
            }
        });
    }

    /**
     * 查询单个用户的回调，持有结果监听
     */
    public abstract static class UserLookupHolder implements ResultCallback<String> {
        /**
         * Read by UserListCallbackRunnable and UserLookupFailureRunnable when they run on the main
         * thread.
         */
        public final UserFetchListener listener;

        public UserLookupHolder(UserFetchListener listener) {
            this.listener = listener;
        }
    }

    /**
     * 搜索用户的回调，持有结果监听
     */
    public abstract static class SearchCallbackHolder implements ResultCallback<String> {
        /**
         * Read by SearchResultRunnable and SearchFailureRunnable, which cast it to
         * IpDialFragment's SearchCallback.
         */
        public final UserSearchListener listener;

        public SearchCallbackHolder(UserSearchListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Result contract for single-user lookups; when reached through userCallback, both methods run
     * on the main thread.
     */
    public interface UserFetchListener {
        void onUserLoaded(YstUser user);

        void onFailure(int error);
    }

    /**
     * Declares no methods; results are delivered by casting implementations to IpDialFragment's
     * SearchCallback.
     */
    public interface UserSearchListener {
    }
}
