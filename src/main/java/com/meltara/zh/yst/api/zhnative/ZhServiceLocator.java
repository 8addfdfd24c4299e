/*
 * Static registry that maps interface classes to implementation instances and is filled on the
 * first getService call. A lazily created singleton separately exposes id-classification helpers
 * and the channel id, delegating to ZHUtils and GlobalConf. Both getService and getInstance are
 * synchronized on the class, so concurrent first calls still register services and create the
 * instance once.
 */
package com.meltara.zh.yst.api.zhnative;

import app.account.DefaultQrCodeParser;
import app.account.QrCodeParser;
import app.account.SystemInterface;
import app.account.SystemInterfaceImpl;
import app.chat.ChatNavigator;
import app.chat.ChatNavigatorImpl;
import app.rtc.RecordApi;
import app.rtc.RtcInterfaceImpl;
import push.notify.NotificationHandler;
import push.notify.PushNotificationHandler;
import session.FavoriteListAction;
import session.SessionAction;
import share.ShareLauncher;
import share.ShareLauncherImpl;

import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务容器.
 *
 */

public class ZhServiceLocator {

    /**
     * Keys are interface classes; looking up a class that is not registered returns null.
     */
    private static Map<Class, Object> services = new HashMap<>();

    private static void registerServices() {
        services.put(RecordApi.class, new RtcInterfaceImpl());
        services.put(ChatNavigator.class, new ChatNavigatorImpl());
        services.put(NotificationHandler.class, new PushNotificationHandler());

        services.put(ZhOpenApi.class, new ZhOpenApiImpl());
        services.put(SessionAction.class, new FavoriteListAction());

        services.put(QrCodeParser.class, new DefaultQrCodeParser());
        services.put(ShareLauncher.class, new ShareLauncherImpl());
        services.put(SystemInterface.class, new SystemInterfaceImpl());
    }


    /**
     * The unchecked cast holds because each value is registered under an interface it implements.
     * The empty-map check only triggers before the first registration, since nothing in this class
     * removes entries.
     */
    public synchronized static <T> T getService(Class<T> clazz) {
        if (services.size() == 0) {
            registerServices();
        }
        return (T) services.get(clazz);
    }

    /**
     * The instance returned by getInstance is independent of the static services map; its methods
     * only delegate.
     */
    private static ZhServiceLocator instance = null;

    public synchronized static ZhServiceLocator getInstance() {
        if (instance == null) {
            instance = new ZhServiceLocator();
        }
        return instance;
    }

    // utils function
    public boolean isPublicId(long id) {
        return ZHUtils.isPublicId(id);
    }

    public boolean isSystemNotifyId(long id) {
        return ZHUtils.isSystemNotifyId(id);
    }

    public boolean isUserId(long id) {
        return ZHUtils.isUserId(id);
    }

    public boolean isGroupId(long id) {
        return ZHUtils.isGroupId(id);
    }

    public String getChannelId() {
        return GlobalConf.CHANNEL_ID;
    }
}
