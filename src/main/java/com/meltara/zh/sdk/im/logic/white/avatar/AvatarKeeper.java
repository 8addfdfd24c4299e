/*
 * Holds one actor's avatar state and fans changes out to observers. Observations from observe
 * register EventObservers in a lazily built queue. They request a fetch when the local avatar file
 * is missing or the held info reports something new. Fetches go through updateAvatar, which routes
 * via ReqMergeAspect before updateAvatarBody asks AvatarService, with this keeper as the callback.
 * Results land in onSuccess, which stores the info and posts observer notifications to the
 * handler. Info pushed in through updateInfo triggers a fetch only while a replay observation
 * holds an observer.
 */
package com.meltara.zh.sdk.im.logic.white.avatar;

import android.os.Handler;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.aop.ReqMergeAspect;
import com.meltara.zh.sdk.im.api.avatar.AvatarInfo;
import com.meltara.zh.sdk.im.api.avatar.AvatarObj;
import com.meltara.zh.sdk.im.api.avatar.AvatarObservation;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.avatar.ZHAvatarInfo;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.concurrent.atomic.AtomicInteger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.meltara.zhaohu.godseye.FastRemoveQueue;
import org.meltara.zhaohu.godseye.TravelQueue;

@Keep
class AvatarKeeper extends PendingCallbackQueue<ZHAvatarInfo> implements AvatarObj {


    private static JoinPoint.StaticPart updateAvatarJoinPoint;
    /**
     * Cached ReqMerge annotation of updateAvatar, looked up by reflection on first use.
     */
    private static Annotation updateAvatarAnnotation;
    /**
     * Builds the static join point that describes updateAvatar's signature; the static block runs
     * it at class load, so the field is set before any updateAvatar call reads it.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AvatarKeeper.java", AvatarKeeper.class);
        updateAvatarJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "updateAvatar", "com.meltara.zh.sdk.im.logic.white.avatar.AvatarKeeper", "long:com.meltara.zh.sdk.baselib.api.ResultCallback", "actorId:callback", "", "void"), 90);
    }


    static {
        AvatarKeeper.initJoinPoints();
    }


    @Override
    public long actorId() {
        return actorId;
    }

    @Override
    public String openId() {
        return openId;
    }

    private final Handler handler;
    final long actorId;
    private String openId;
    /**
     * Volatile so a replacement made in onSuccess or updateInfo on one thread is visible to
     * readers on others; it starts as a fresh ZHAvatarInfo for this actor.
     */
    private volatile ZHAvatarInfo info;
    /**
     * Created on demand by observers(); onSuccess reads the field directly, so nothing is posted
     * until some observer has been attached.
     */
    private TravelQueue<EventObserver<AvatarInfo>> observers;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String localPath() {
        // The file name is derived from actorId alone; a missing file yields null, which
        // observations treat as a reason to fetch.
        String path = ContextUtil.DirectoryBuilder.getAvatarFullFileName(actorId);
        if (!new File(path).exists()) {
            return null;
        }
        return path;
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        ZLog.E("", "---------------------- fetch avatar fail:" + errMsg);
        super.onFailed(errCode, errMsg);
    }

    /**
     * Counts replay observations that currently hold an observer; updateInfo fetches only while it
     * is above zero.
     */
    private AtomicInteger needUpdateCount;

    AvatarKeeper(long actorId, Handler handler) {
        this.actorId = actorId;
        this.handler = handler;
        info = new ZHAvatarInfo(this.actorId);
        needUpdateCount = new AtomicInteger(0);
    }

    void updateInfo(ZHAvatarInfo info) {
        this.info = info;
        // Example: one replay observation holding an observer gives a count of 1, so pushed info
        // triggers update(); at 0 the info is only stored.
        if (needUpdateCount.get() > 0) {
            update();
        }
    }

    private void update() {
        // Passes this keeper as the callback, so the service result comes back through onSuccess
        // or onFailed.
        updateAvatar(actorId, this);
    }

    // Runs the update through ReqMergeAspect's around advice.
    @ReqMerge(isAsync = true)
    private void updateAvatar(long actorId, ResultCallback<ZHAvatarInfo> cb) {
        try {
            // The state order (this, boxed actorId, callback, join point) is the order
            // UpdateAvatarClosure unpacks; changing one requires changing the other.
            JoinPoint point = Factory.makeJP(updateAvatarJoinPoint, this, this, Conversions.longObject(actorId), cb);
            ReqMergeAspect aspect = ReqMergeAspect.aspectOf();
            Object[] state = {this, Conversions.longObject(actorId), cb, point};
            ProceedingJoinPoint proceedingPoint = new UpdateAvatarClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = updateAvatarAnnotation;
            // Reflection runs only while the cache is empty; a checked exception from
            // getDeclaredMethod is rethrown unchanged by the catch below.
            if (annotation == null) {
                annotation = AvatarKeeper.class.getDeclaredMethod("updateAvatar", long.class, ResultCallback.class)
                        .getAnnotation(ReqMerge.class);
                updateAvatarAnnotation = annotation;
            }
            // The advice gets the annotation with isAsync set; updateAvatarBody runs only when the
            // advice proceeds through the closure.
            aspect.aroundRequest(proceedingPoint, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Original body of updateAvatar, invoked by the aspect.
    static final void updateAvatarBody(AvatarKeeper keeper, long actorId, ResultCallback callback, JoinPoint point) {
        // Sends the actor id and the held info's new id, or null when no info is held, together
        // with the given callback.
        ImAppClient.findService(AvatarService.class).updateInfo(actorId,
                keeper.info == null ? null : keeper.info.getNewId(), callback);
    }

    @Override
    public void onSuccess(ZHAvatarInfo result) {
        // Info is replaced before the pending callbacks are completed, so anything that reads info
        // from them already sees this result.
        info = result;
        super.onSuccess(result);
        if (observers!=null) {
            // Observers are notified on the handler's thread rather than the one that delivered
            // the result; AvatarManagerImpl supplies a main-looper handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventObserver<AvatarInfo> observer : observers) {
                        observer.onEvent(result);
                    }
                }
            });
        }
    }

    @Override
    public void refresh(final ResultCallback<AvatarInfo> cb) {
        // When startCall returns false the refresh stops here and no service request is made;
        // otherwise this keeper becomes the service callback.
        if (!startCall(cb)) {
            return;
        }
        ImAppClient.findService(AvatarService.class).refreshInfo(actorId,
                info == null ? null : info.getNewId(), this);

    }

    /**
     * Double-checked creation under the keeper's monitor, so concurrent first observers share one
     * queue.
     */
    private TravelQueue<EventObserver<AvatarInfo>> observers() {
        if (observers == null) {
            synchronized (this) {
                if (observers == null) {
                    observers = new TravelQueue<>();
                }
            }
        }
        return observers;
    }

    @Override
    public AvatarObservation observe(boolean replay) {
        // The flag picks the observation kind: replay observations also count toward
        // needUpdateCount, while the setObserver flag separately controls immediate delivery.
        return replay ? new ReplayObservation() : new KeeperObservation();
    }

    /**
     * Throws any Throwable, checked or not, without wrapping; the RuntimeException return type
     * lets callers write throw rethrow(t), so the method ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private class KeeperObservation implements AvatarObservation {

        @Override
        public void setObserver(EventObserver<AvatarInfo> observer) {
            setObserver(observer, false);
        }

        FastRemoveQueue.Remover remover;

        @Override
        public void setObserver(EventObserver<AvatarInfo> observer, boolean replay) {
            // Each observation holds at most one observer: the previous registration is removed
            // before a new one is added or the slot is cleared.
            if (remover != null) {
                remover.remove(null);
            }
            if (observer != null) {
                if (replay) {
                    // With replay, the observer gets the currently held info synchronously, before
                    // it is appended to the queue.
                    observer.onEvent(info);
                }
                remover = observers().append(observer);
            } else {
                remover = null;
                return;
            }
            // A missing local file forces a fetch; otherwise a fetch happens only when the held
            // info reports something new, so each call makes at most one update.
            if (localPath() == null) {
                update();
                return;
            }
            if (info != null && info.hasNew()) {
                update();
            }
        }

        @Override
        public AvatarObj avatar() {
            return AvatarKeeper.this;
        }
    }

    private class ReplayObservation extends KeeperObservation {
        @Override
        public void setObserver(EventObserver<AvatarInfo> observer, boolean replay) {
            // Transitions drive the counter: none to observer increments, observer to none
            // decrements, and swapping observers leaves it alone. Example: set A gives 1, set B
            // stays 1, set null gives 0, and a second null changes nothing.
            if (remover != null) {
                remover.remove(null);
                remover = null;
                if (observer == null) {
                    needUpdateCount.decrementAndGet();
                    return;
                }
            } else if (observer == null) {
                return;
            } else {
                needUpdateCount.incrementAndGet();
            }
            if (replay) {
                observer.onEvent(info);
            }
            remover = observers().append(observer);
            // Same fetch rule as the base class, folded into one condition.
            if (localPath() == null || (info != null && info.hasNew())) {
                update();
            }
        }
    }
}
