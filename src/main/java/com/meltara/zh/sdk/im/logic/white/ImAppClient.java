/*
 * Acts as the IM SDK's application client: static accessors reach the singleton's services, local
 * services and context, and init sets up configuration and storage, schedules push registration
 * and notification clearing on the router's work handler, registers three services, binds each
 * manager interface to its implementation in the Router, and then reports success. Once IM init
 * succeeds, the public-account cache is initialised.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.app.NotificationManager;
import android.content.Context;

import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.frame.SystemConfig;
import com.meltara.zh.sdk.frame.ZHConfig;
import com.meltara.zh.sdk.frame.router.Router;
import com.meltara.zh.sdk.frame.statistics.LogcatFileManager;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.avatar.AvatarManager;
import com.meltara.zh.sdk.im.api.ext_cmb.CMBManager;
import com.meltara.zh.sdk.im.api.ext_yst.KeyboardManager;
import com.meltara.zh.sdk.im.api.ext_yst.TestManager;
import com.meltara.zh.sdk.im.api.ext_yst.YSTManager;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.friend.FriendManager;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.GroupManagerExt;
import com.meltara.zh.sdk.im.api.message.CmdMsgManager;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.MsgManagerExt;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManagerExt;
import com.meltara.zh.sdk.im.api.search.SearchManager;
import com.meltara.zh.sdk.im.api.session.SessionManager;
import com.meltara.zh.sdk.im.api.session.SessionManagerExt;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.UserManagerExt;
import com.meltara.zh.sdk.im.framework.ZHAppClient;
import com.meltara.zh.sdk.im.logic.black.service.api.ChatMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionService;
import com.meltara.zh.sdk.im.logic.black.service.message.ChatMsgServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.publicplatform.PublicServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.session.SessionServiceImpl;
import com.meltara.zh.sdk.im.logic.white.avatar.AvatarManagerImpl;
import com.meltara.zh.sdk.im.logic.white.impl_yst.KeyboardManagerImpl;
import com.meltara.zh.sdk.im.logic.white.impl_yst.TestManagerImpl;
import com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl;
import com.meltara.zh.sdk.im.logic.white.push.PushRegistrar;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.db.DbManager;
import app.publicaccount.CMBManagerImpl;

public final class ImAppClient extends ZHAppClient {

    public static ImAppClient getApp() {
        // Casts the base singleton, so calling this when the instance is another ZHAppClient
        // subclass throws ClassCastException.
        return (ImAppClient) getInstance();
    }

    /**
     * Managers use this to reach registered services; whatever getService yields, including null,
     * is returned unchecked.
     */
    public static <T> T findService(Class<T> clazz) {
        return getInstance().getService(clazz);
    }

    public static <T> T findLocalService(Class<T> clazz) {
        return getInstance().getLocalService(clazz);
    }

    public static Context getAppContext() {
        return getApp().mContext;
    }

    @Override
    protected void init(Context appContext, ZHConfig zhConfig, ZHInitListener listener) {

        // init reads the mContext field, not its appContext parameter; configuration and storage
        // are set up synchronously, before any service or manager below is created.
        SystemConfig.init(mContext, zhConfig, true);

        DbManager.getInstance().initStorage();

        // This runs later on the work handler's thread, so listener.onSuccess can fire before push
        // registration and notification clearing are done.
        Router.inst().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                try {

                    // Logcat capture to file starts only outside the PRD environment.
                    if (GlobalConf.ENV != ZHEnvironment.PRD) {
                        LogcatFileManager.inst().startLogcatManager();
                    }

                    PushRegistrar.registerPush(mContext, zhConfig.pushConfig);

                    // Clears push notifications, then cancels every notification of the app,
                    // skipping the latter when the context or the system service is null.
                    MiPushClient.clearNotification(mContext);
                    if (mContext != null) {
                        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null)
                            notificationManager.cancelAll();
                    }

                } catch (Exception e) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_EXT_INTERFACE)
                            .content("\u6e05\u7a7a\u901a\u77e5\u680f\u5f02\u5e38")
                            .stack(e));
                }
            }
        });

        // Services are registered before the managers are constructed.
        registerService(SessionService.class, new SessionServiceImpl());
        registerService(PublicService.class, new PublicServiceImpl());
        registerService(ChatMsgService.class, new ChatMsgServiceImpl());

        bindManager(TestManager.class, new TestManagerImpl());
        bindManager(UserManager.class, new UserManagerImpl());
        bindManager(GroupManager.class, new GroupManagerImpl());
        bindManager(GroupManagerExt.class, new GroupManagerExtImpl());

        bindManager(PublicManager.class, new PublicManagerImpl());
        bindManager(PublicManagerExt.class, new PublicManagerExtImpl());
        bindManager(SystemManager.class, new SystemManagerImpl());
        bindManager(SystemManagerExt.class, new SystemManagerExtImpl());
        // SessionManager is bound to SessionManagerImpl2 while SessionManagerExt below gets
        // SessionManagerImpl.
        bindManager(SessionManager.class, new SessionManagerImpl2());
        bindManager(SessionManagerExt.class, new SessionManagerImpl());
        bindManager(AvatarManager.class, new AvatarManagerImpl());
        bindManager(FavoriteManager.class, new FavoriteManagerImpl());
        bindManager(MsgManager.class, new MsgManagerImpl());
        bindManager(MsgManagerExt.class, new MsgManagerExtImpl());
        // Its constructor runs through ZHAspect's init advice.
        bindManager(CmdMsgManager.class, new CmdMsgManagerImpl());
        bindManager(AttachmentManager.class, new AttachmentManagerImpl());
        bindManager(SearchManager.class, new SearchManagerImpl());

        bindManager(YSTManager.class, new YstManagerImpl());
        bindManager(CMBManager.class, new CMBManagerImpl());
        bindManager(KeyboardManager.class, new KeyboardManagerImpl());

        bindManager(UserManagerExt.class, new UserManagerExtImpl());

        bindManager(FriendManager.class, new FriendManagerImpl());

        // Reached only if every registration and binding above returned normally; an exception
        // from any of them leaves the listener uncalled.
        listener.onSuccess();
    }

    /**
     * B extends T makes the compiler reject an implementation that does not implement the
     * interface; the pair goes to the Router singleton.
     */
    protected <T, B extends T> void bindManager(Class<T> interfaceClass, B imp) {
        Router.inst().registerManager(interfaceClass, imp);
    }

    @Override
    protected void onIMInitSuccess() {
        PublicAccountCache.init();
    }
}
