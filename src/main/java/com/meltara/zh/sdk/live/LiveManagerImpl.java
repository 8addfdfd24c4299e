/*
 * Creates the live module's controllers and players; LiveComponent registers it with Router. Its
 * no-arg constructor wraps itself in a join point and hands a ManagerInitClosure to
 * ZHAspect.aroundInitManager. The closure runs constructorBody, which is empty, so construction
 * does nothing beyond what the aspect does. Each create method returns a new LiveController,
 * VodController or KsyVideoPlayer.
 */
package com.meltara.zh.sdk.live;

import android.app.Activity;
import android.view.ViewGroup;

import app.player.KsyVideoPlayer;

import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.live.api.ILiveController;
import com.meltara.zh.sdk.live.api.IVideoPlayer;
import com.meltara.zh.sdk.live.api.LiveManager;
import com.ksyun.media.player.KSYTextureView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ZHManager
public class LiveManagerImpl implements LiveManager {
    /**
     * Describes the constructor execution; it is built once in the static initializer before any
     * instance is created.
     */
    private static JoinPoint.StaticPart constructorStaticPart;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("LiveManagerImpl.java", LiveManagerImpl.class);
        constructorStaticPart = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "com.meltara.zh.sdk.live.LiveManagerImpl", "", "", ""), 17);
    }

    // 初始化由 ZHAspect 环绕执行
    public LiveManagerImpl() {
        try {
            JoinPoint joinPoint = Factory.makeJP(constructorStaticPart, this, this);
            ZHAspect aspect = ZHAspect.aspectOf();
            // The order must match ManagerInitClosure.run: the instance first, then the join
            // point.
            Object[] args = {this, joinPoint};
            aspect.aroundInitManager(new ManagerInitClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked ones included, reaches the caller unchanged.
            throw rethrow(throwable);
        }
    }

    static final void constructorBody(LiveManagerImpl manager, JoinPoint joinPoint) {
    }

    @Override
    public ILiveController createLiveController(Activity activity, ViewGroup container,
                                                IVideoPlayer player, String serverId, String liveId) {
        // serverId and liveId are passed on as the controller's liveId and liveKey, in that order.
        return new LiveController(activity, container, player, serverId, liveId);
    }
    @Override
    public ILiveController createVodController(Activity activity, ViewGroup container,
                                               IVideoPlayer player, String serverId, String liveId) {
        return new VodController(activity, container, player, serverId, liveId);
    }
    @Override
    public IVideoPlayer createKSYTexturePlayer(KSYTextureView view) {
        // Each call wraps the given texture view in a new player.
        return new KsyVideoPlayer(view);
    }

    // 不经检查地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
