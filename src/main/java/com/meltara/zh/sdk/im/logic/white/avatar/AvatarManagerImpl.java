/*
 * Hands out one AvatarKeeper per actor id, cached through soft references so unused keepers can be
 * collected and their entries pruned on a later lookup. Construction runs through ZHAspect; the
 * init body creates the cache and a main-looper handler and registers for SDK init. After a
 * successful init the manager subscribes to AvatarService updates. Pushed ZHAvatarInfo arrives in
 * onEvent and is routed to a live cached keeper. The openId lookup resolves the user id locally or
 * through UserService before handing back a keeper.
 */
package com.meltara.zh.sdk.im.logic.white.avatar;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.im.api.avatar.AvatarManager;
import com.meltara.zh.sdk.im.api.avatar.AvatarObj;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.avatar.ZHAvatarInfo;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ZHManager
public class AvatarManagerImpl implements EventObserver, ZHInitListener, AvatarManager {

    /**
     * Receives KeeperRefs once their keepers are collected; obtainKeeper drains it.
     */
    private ReferenceQueue<AvatarKeeper> keeperQueue;
    private ConcurrentHashMap<Long, KeeperRef> keeperCache;
    /**
     * Main-looper handler shared by every keeper, so observer notifications run on the main
     * thread.
     */
    private Handler mainHandler;
    private static JoinPoint.StaticPart constructorPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("AvatarManagerImpl.java", AvatarManagerImpl.class);
        constructorPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.white.avatar.AvatarManagerImpl", "", "", ""), 52);
    }


    static {
        AvatarManagerImpl.initJoinPoints();
    }


    @Override
    public void onEvent(Object data) {
        // Any other payload type fails the cast with ClassCastException.
        pushInfo((ZHAvatarInfo) data);
    }

    // Construction runs through ZHAspect's manager-init advice.
    public AvatarManagerImpl() {
        try {
            JoinPoint point = Factory.makeJP(constructorPoint, this, this);
            ZHAspect aspect = ZHAspect.aspectOf();
            Object[] state = {this, point};
            // The fields stay null until the advice proceeds into initManagerBody through the
            // closure, whose state order (this, join point) must match InitManagerClosure.
            aspect.aroundInitManager(new InitManagerClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Original constructor body, invoked by the aspect.
    static final void initManagerBody(AvatarManagerImpl manager, JoinPoint point) {
        manager.keeperQueue = new ReferenceQueue<>();
        manager.keeperCache = new ConcurrentHashMap<>();
        manager.mainHandler = new Handler(Looper.getMainLooper());
        // Registers for SDK init; onSuccess and onError both unregister, so a registration handles
        // a single outcome.
        ZHOpenSDK.regInitListener(manager, true);
    }

    @Override
    public void onSuccess() {
        // Subscribes only after init succeeds, which makes this manager's onEvent the target for
        // pushed avatar info.
        ImAppClient.findService(AvatarService.class).setAvatarUpdateObserver(this);
        ZHOpenSDK.regInitListener(this, false);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        ZLog.E("AvatarManager", "----------------- sdk init error:" + errCode + "-" + errMsg);
        ZHOpenSDK.regInitListener(this, false);
    }

    @NonNull
    private AvatarKeeper obtainKeeper(long uid, String openId) {
        KeeperRef keeperRef = keeperCache.get(uid);
        AvatarKeeper keeper = null;
        // The lock-free path returns an existing live keeper; the check is repeated under the
        // lock, so two threads asking for the same uid create just one keeper.
        if (keeperRef == null || (keeper = keeperRef.get()) == null) {
            boolean isNew = false;
            synchronized (keeperCache) {
                keeperRef = keeperCache.get(uid);
                if (keeperRef == null || (keeper = keeperRef.get()) == null) {
                    keeperCache.put(uid, keeperRef = new KeeperRef(keeper = new AvatarKeeper(uid, mainHandler), keeperQueue));
                    isNew = true;
                }
            }
            if (isNew) {
                ZLog.I("AvatarManager", "======================= new keeper:" + uid);
            }
        }
        // Drop cache entries whose keepers have been collected.
        while ((keeperRef = (KeeperRef) keeperQueue.poll()) != null) {
            ZLog.D("AvatarManager", "------------------ released keeper:" + keeperRef.actorId);
            // The two-argument remove deletes the entry only if it still maps to this collected
            // ref. Example: the keeper for 42 is collected, a lookup stores new ref R2 for 42,
            // then the queue yields old R1; remove(42, R1) leaves R2 in place.
            keeperCache.remove(keeperRef.actorId, keeperRef);
        }
        // A null openId keeps whatever openId the keeper already has, so getAvatar(long) never
        // clears it.
        if (openId != null) {
            keeper.setOpenId(openId);
        }
        return keeper;
    }

    @NonNull
    @Override
    public AvatarObj getAvatar(long uid) {
        return obtainKeeper(uid, null);
    }

    public void pushInfo(ZHAvatarInfo info) {
        // Only keepers already cached and still reachable get the info; no keeper is created for
        // an actor not yet requested.
        KeeperRef ref = keeperCache.get(info.actorId());
        if (ref != null) {
            AvatarKeeper keeper = ref.get();
            if (keeper != null) {
                keeper.updateInfo(info);
            }
        }
    }

    @Override
    public void getAvatar(final String openId, final ResultCallback<AvatarObj> callback) {
        // Without a callback there is nowhere to report, so nothing is done.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId)) {
            callback.onFailed(214001, "OpenID不可为空");
            return;
        }
        ZHResult<ZHUser> hr = ImAppClient.findService(UserService.class).queryZHUserByOpenId(openId);
        // A local hit completes synchronously on the calling thread; a miss falls back to an
        // asynchronous refresh whose failure is reported as 214002 with the service message
        // appended.
        if (hr.isSuc()) {
            callback.onSuccess(obtainKeeper(hr.result().getId(), openId));
            return;
        }
        ImAppClient.findService(UserService.class).refreshZHUserInfo(openId, new ResultCallback<ZHUser>() {
            @Override
            public void onSuccess(ZHUser result) {
                resolveUser(result);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                callback.onFailed(214002, "OpenID转换失败：" + errMsg);
            }

            public void resolveUser(ZHUser zhUser) {
                callback.onSuccess(obtainKeeper(zhUser.getId(), openId));
            }
        });
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    private static class KeeperRef extends SoftReference<AvatarKeeper> {
        /**
         * Copied at construction because get() returns null once the keeper is collected, and the
         * queue drain still needs the key.
         */
        final long actorId;

        KeeperRef(AvatarKeeper keeper, ReferenceQueue<? super AvatarKeeper> refQueue) {
            super(keeper, refQueue);
            actorId = keeper.actorId;
        }
    }
}
