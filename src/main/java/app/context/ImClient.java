package app.context;

import android.content.Context;

import com.meltara.zh.sdk.frame.ZHConfig;
import com.meltara.zh.sdk.im.framework.ZHIMClient;

/**
 * The IM process (black) client. Its static methods reach the single instance that
 * {@link ZHIMClient} creates in the :CMCoreService process, the services registered on it, and
 * the context and config it was started with.
 */
public abstract class ImClient extends ZHIMClient {

    /**
     * Returns null until the IM process client has been initialised.
     */
    public static ImClient getClient() {
        return (ImClient) ZHIMClient.getInstance();
    }

    /**
     * The service registered for type in this process, or null while there is no client or no
     * such service.
     */
    public static <T> T lookupService(Class<T> type) {
        ImClient client = getClient();
        return client == null ? null : client.getService(type);
    }

    public static Context getContext() {
        ImClient client = getClient();
        return client == null ? null : client.context;
    }

    public static ZHConfig getConfig() {
        ImClient client = getClient();
        return client == null ? null : client.config;
    }
}
