/*
 * Keeps call history for one logged-in user at a time and tells subscribers when a call reaches an
 * end state. setUserId must receive a positive id before any other method does work: it opens a
 * RtcUserProvider for that id and initialises CallHistoryDao with it, and until then every read or
 * write returns a failure value without touching storage. Inserts and state updates that carry an
 * end state go through notifyObservers, which loads the record again and posts it to every
 * registered CallHistoryObservation on the main thread, at most once per record id per user.
 * Fields get their values in initManager, which the constructor hands to ZHAspect inside a
 * closure.
 */
package com.meltara.zh.sdk.rtc.callhistory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.rtc.api.CallHistoryManager;
import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistoryInfo;
import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistorySetter;
import com.meltara.zh.sdk.rtc.api.data.constant.CallStateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ZHManager
public class CallHistoryManagerImpl implements CallHistoryManager {

    private static final String TAG = "CallHistory";

    private static JoinPoint.StaticPart constructorStaticPart;

    private Context context;
    private RtcUserProvider userProvider;
    /**
     * Record ids already reported to observers; cleared whenever the user changes, so ids from the
     * new user's database are reported again.
     */
    private Map<Long, Boolean> notifiedCallIds;
    /**
     * Stays 0 until setUserId receives a positive id; every public method treats userId <= 0 as
     * the logged-out case.
     */
    private long userId;
    private Handler mainHandler;
    /**
     * Grows with each observeNewCallHistory call and shrinks only when an observation's observer
     * is set to null.
     */
    private List<CallHistoryObservation<ICallHistoryInfo>> observers;

    static {
        initStaticParts();
    }

    /**
     * Builds the description of the constructor that the constructor later passes to
     * Factory.makeJP.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("CallHistoryManagerImpl.java", CallHistoryManagerImpl.class);
        constructorStaticPart = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "com.meltara.zh.sdk.rtc.callhistory.CallHistoryManagerImpl",
                        "android.content.Context", "context", ""), 32);
    }

    // 成员初始化，由切面在构造时调用
    static final void initManager(CallHistoryManagerImpl manager, Context context, JoinPoint joinPoint) {
        // Called from InitManagerClosure.run with the state array built in the constructor; these
        // assignments are the only place the fields get their starting values, so the rest of the
        // class depends on this having run.
        manager.notifiedCallIds = new HashMap<>();
        manager.userId = 0L;
        manager.mainHandler = new Handler(Looper.getMainLooper());
        manager.observers = new ArrayList<>();
        manager.context = context;
    }

    public CallHistoryManagerImpl(Context context) {
        try {
            // The constructor assigns no field itself: it packs this, context and the join point
            // into the closure state, in the order InitManagerClosure.run reads them, and hands
            // the closure to ZHAspect.aroundInitManager.
            JoinPoint joinPoint = Factory.makeJP(constructorStaticPart, this, this, context);
            ZHAspect aspect = ZHAspect.aspectOf();
            Object[] closureState = {this, context, joinPoint};
            aspect.aroundInitManager(new InitManagerClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves the constructor unwrapped through
            // rethrowUnchecked.
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    public void setUserId(long userId) {
        ZLog.E("CallHistory", "call curId=" + this.userId + ", userId=" + userId);
        // Ids of 0 or below, or a repeat of the current id, change nothing; for example, calling
        // setUserId(42) twice opens the database only once.
        if (userId > 0 && this.userId != userId) {
            if (userProvider != null) {
                // 关闭旧的数据库
                userProvider.release();
            }
            // 新建dao
            userProvider = new RtcUserProvider(context, String.valueOf(userId));
            // 初始化数据库
            CallHistoryDao.init(userProvider);
            // 清空
            notifiedCallIds.clear();
            // 设置用户id
            this.userId = userId;
        }
    }

    @Override
    public long insertCallHistory(ICallHistorySetter callHistorySetter) {
        // Return values: -1 when no user is set, 0 for a null setter or for one that is not a
        // CallHistoryRecord, and otherwise the id the DAO returns.
        long callHistoryId = 0;
        if (userId <= 0) {
            ZLog.I(TAG, "call curId=" + userId);
            return -1;
        }
        if (callHistorySetter == null) {
            return callHistoryId;
        }
        // Only CallHistoryRecord instances, such as those from getCallHistorySetter, are stored; a
        // record inserted already in an end state notifies observers at once with the new id.
        if (callHistorySetter instanceof CallHistoryRecord) {
            callHistoryId = CallHistoryDao.getInstance().insertCallHistory((CallHistoryRecord) callHistorySetter);
            // 如果最新的通话信息是已完成状态，通知观察者
            if (((CallHistoryRecord) callHistorySetter).getCallLastState() != null && ((CallHistoryRecord) callHistorySetter).getCallLastState().getIsEndState()) {
                notifyObservers(callHistoryId);
            }
        }
        return callHistoryId;
    }

    @Override
    public ICallHistorySetter getCallHistorySetter() {
        return new CallHistoryRecord();
    }

    @Override
    public boolean updateLastState(long callHistoryId, CallStateType callLastState) {
        boolean ret = false;
        if (userId <= 0) {
            ZLog.I(TAG, "call curId=" + userId);
            return false;
        }
        // This class passes selector 0 here, 1 in setUnReaded, 3 in updateJoinTime and 4 in
        // updateEndTime; callLastState must be non-null because getValue is called on it.
        int dbRet = CallHistoryDao.getInstance().updateCallHistoryLong(callHistoryId, 0, callLastState.getValue());

        // Observers are notified for any end state whatever dbRet is, and notifyObservers itself
        // drops repeats of the same id.
        if (callLastState.getIsEndState()) {
            notifyObservers(callHistoryId);
        }

        // True only when exactly one row was reported changed.
        if (dbRet == 1) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setUnReaded(long callHistoryId, boolean isUnread) {
        boolean ret = false;
        if (userId <= 0) {
            ZLog.I(TAG, "call curId=" + userId);
            return false;
        }
        int dbRet = CallHistoryDao.getInstance().updateCallHistoryLong(callHistoryId, 1, isUnread ? 1 : 0);

        if (dbRet == 1) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setUiShowName(long callHistoryId, String name) {
        if (userId <= 0) {
            ZLog.I(TAG, "call curId=" + userId);
            return false;
        }
        // Ids of 0 or below and null or empty names are refused before the DAO is called.
        if (callHistoryId <= 0 || TextUtils.isEmpty(name)) {
            return false;
        }
        int dbRet = CallHistoryDao.getInstance().updateUiShowName(callHistoryId, 1, name);
        boolean ret = dbRet == 1;

        return ret;
    }

    @Override
    public boolean setReadedAll() {
        if (userId <= 0) {
            ZLog.I(TAG, "call curId=" + userId);
            return false;
        }
        int dbRet = CallHistoryDao.getInstance().setAllRead();
        return dbRet == 1;
    }

    @Override
    public boolean updateJoinTime(long callHistoryId) {
        if (userId <= 0) {
            ZLog.I(TAG, "call curId=" + userId);
            return false;
        }
        // Stores the current wall-clock time in milliseconds.
        int dbRet = CallHistoryDao.getInstance().updateCallHistoryLong(callHistoryId, 3, System.currentTimeMillis());
        return dbRet == 1;
    }

    @Override
    public boolean deleteCallHistoryById(long callHistoryId) {
        if (userId <= 0) {
            ZLog.I(TAG, "call curId=" + userId);
            return false;
        }
        long dbRet = CallHistoryDao.getInstance().deleteCallHistoryById(callHistoryId);
        // Any DAO result other than -1 counts as success, including 0.
        return dbRet != -1L;
    }

    @Override
    public boolean updateEndTime(long callHistoryId) {
        if (userId <= 0) {
            ZLog.I(TAG, "call curId=" + userId);
            return false;
        }
        int dbRet = CallHistoryDao.getInstance().updateCallHistoryLong(callHistoryId, 4, System.currentTimeMillis());
        return dbRet == 1;
    }

    @Override
    public Result<ICallHistoryInfo> getCallHistoryById(long callHistoryId) {
        if (userId <= 0) {
            ZLog.I(TAG, "call curId=" + userId);
            return new ZHResult(-1, "用户未登录");
        }
        // The DAO result, which may be null, is wrapped without a check here; notifyObservers
        // tests both isSuc and a null result().
        final CallHistoryRecord callHistory = CallHistoryDao.getInstance().getCallHistoryById(callHistoryId);
        return new ZHResult(callHistory);
    }

    @Override
    public void getAllCallHistory(ResultCallback<List<ICallHistoryInfo>> resultCallback) {
        if (userId <= 0) {
            ZLog.I(TAG, "call curId=" + userId);
            return;
        }
        // The callback runs synchronously on the calling thread; with no user set, or with a null
        // callback, nothing is called back at all.
        if (resultCallback != null) {
            final List<ICallHistoryInfo> allCallHistory = CallHistoryDao.getInstance().getAllCallHistory();
            resultCallback.onSuccess(allCallHistory);
        }
    }

    @Override
    public Result<List<ICallHistoryInfo>> getAllCallHistory() {
        if (userId <= 0) {
            ZLog.I(TAG, "call curId=" + userId);
            return new ZHResult(-1, "用户未登录");
        }
        final List<ICallHistoryInfo> allCallHistory = CallHistoryDao.getInstance().getAllCallHistory();
        return new ZHResult(allCallHistory);
    }

    private void notifyObservers(final long callHistoryId) {
        // The id is recorded before the lookup, so a second end-state update for the same id
        // returns here even if the first lookup found no record.
        if (notifiedCallIds.containsKey(callHistoryId)) {
            return;
        }
        notifiedCallIds.put(callHistoryId, true);
        // 如果找不到对应的call id，即不回调
        Result<ICallHistoryInfo> callHistoryResult = getCallHistoryById(callHistoryId);
        if (!callHistoryResult.isSuc()) {
            return;
        }
        if (callHistoryResult.result() == null) {
            return;
        }
        // Each observation posts to the main handler, so observers run on the main looper rather
        // than on the caller's thread.
        for (CallHistoryObservation<ICallHistoryInfo> observer : observers) {
            observer.dispatchEvent(callHistoryResult.result());
        }
    }

    @Override
    public Observation<ICallHistoryInfo> observeNewCallHistory() {
        // Each call adds a new observation that delivers nothing until setObserver gives it a
        // non-null observer.
        CallHistoryObservation<ICallHistoryInfo> observation = new CallHistoryObservation<>();
        observers.add(observation);
        return observation;
    }

    /**
     * The cast to T erases to Object, so a checked Throwable leaves without being declared or
     * wrapped; the RuntimeException return type only lets callers write throw in front of the
     * call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    class CallHistoryObservation<T> implements Observation<T> {
        @Override
        public void setObserver(final EventObserver<T> observer) {
            // Setting null unsubscribes by removing this observation from the manager's list;
            // setting a non-null observer later does not add it back.
            if (observer == null) {
                observers.remove(this);
            }
            this.observer = observer;
        }

        public void dispatchEvent(final T data) {
            // observer is read when the Runnable runs on the main thread, so clearing it after a
            // post stops that pending delivery.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (observer != null) {
                        observer.onEvent(data);
                    }
                }
            });
        }

        private EventObserver<T> observer;
    }

}
