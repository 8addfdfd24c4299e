/*
 * Starts the IM process in a fixed order: init first hands the context and config to SystemConfig,
 * then has DbManager register the shared database and reopen the last user's one, then binds each
 * service interface to one new implementation on this client, and only then calls the listener.
 * The registered services are state held by this client instance. ImClient's static lookups and
 * the app process then reach them by the interface class given at registration.
 */
package app;

import android.content.Context;

import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.frame.SystemConfig;
import com.meltara.zh.sdk.frame.ZHConfig;
import com.meltara.zh.sdk.im.logic.black.service.SessionThemeServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.ChatMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.CmdMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.EmotionService;
import com.meltara.zh.sdk.im.logic.black.service.api.ExternalMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.FavoriteService;
import com.meltara.zh.sdk.im.logic.black.service.api.FriendService;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.KeyboardItemService;
import com.meltara.zh.sdk.im.logic.black.service.api.NotifyService;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.PushConfigService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionThemeService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionService;
import com.meltara.zh.sdk.im.logic.black.service.api.SettingService;
import com.meltara.zh.sdk.im.logic.black.service.api.StoreService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserAccountService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.attachment.AttachmentServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.avatar.AvatarServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.cmdmsg.CmdMsgServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.favorite.FavoriteServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.friend.FriendServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.group.GroupServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.keyboarditem.KeyboardItemServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.message.ChatMsgServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.message.EmotionServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.message.ExternalMsgReceiveServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.notify.NotifyServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.notify.PushConfigServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.publicplatform.PublicServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.session.SessionServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.setting.SettingServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.system.StoreServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.system.SystemServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.system.UserAccountServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.user.UserServiceImpl;

import app.context.ImClient;
import app.db.DbManager;

/**
 * The IM process client that ZHIMClient creates in :CMCoreService. Init sets up config and
 * storage for this process and registers every black service, so that ImClient.lookupService
 * and the app process (through ZHIMServer.findService) can reach them.
 */
public class AttachmentObserverHost extends ImClient {

    /**
     * Runs once per client with the context, config and listener the IM framework supplies;
     * nothing here catches errors, so a failure in any step stops the remaining steps and
     * listener.onSuccess is never reached.
     */
    @Override
    protected void init(Context context, ZHConfig config, ZHInitListener listener) {
        // Done before storage and services so that everything created below is created after the
        // SDK's config has been set from this config.
        SystemConfig.init(context, config, false);

        // Storage comes before the services, so any database of the user who logged in last is
        // already registered when they are created; with no saved user, UserDbStorage.dbName stays
        // at the user-0 name until switchUser runs.
        DbManager.getInstance().initStorage();

        // Each call keys one implementation by an interface class; ImClient.lookupService passes
        // its type on to getService, so callers must ask for the interface class given here, not
        // the Impl class.
        registerService(StoreService.class, new StoreServiceImpl());
        registerService(SettingService.class, new SettingServiceImpl());
        registerService(UserAccountService.class, new UserAccountServiceImpl());
        registerService(SystemService.class, new SystemServiceImpl());
        registerService(UserService.class, new UserServiceImpl());
        registerService(GroupService.class, new GroupServiceImpl());
        registerService(FriendService.class, new FriendServiceImpl());
        registerService(PublicService.class, new PublicServiceImpl());
        registerService(SessionService.class, new SessionServiceImpl());
        registerService(ChatMsgService.class, new ChatMsgServiceImpl());
        registerService(AvatarService.class, new AvatarServiceImpl());
        registerService(AttachmentService.class, new AttachmentServiceImpl());
        registerService(FavoriteService.class, new FavoriteServiceImpl());
        registerService(CmdMsgService.class, new CmdMsgServiceImpl());
        // The key is ExternalMsgService even though the implementation is the receive-side class,
        // so lookups must use ExternalMsgService.
        registerService(ExternalMsgService.class, new ExternalMsgReceiveServiceImpl());
        // Only this service and NotifyService get parts of the init config; this one takes
        // config.emotionConfig as passed in, so the caller must have filled that field before
        // init.
        registerService(EmotionService.class, new EmotionServiceImpl(config.emotionConfig));
        registerService(KeyboardItemService.class, new KeyboardItemServiceImpl());
        registerService(SessionThemeService.class, new SessionThemeServiceImpl());
        registerService(PushConfigService.class, new PushConfigServiceImpl());
        // Also takes the process context, besides config.notifyConfig, unlike every other service
        // here.
        registerService(NotifyService.class, new NotifyServiceImpl(context, config.notifyConfig));

        // Reported only after every service is registered, so waiting lookups find them all.
        listener.onSuccess();
    }
}
