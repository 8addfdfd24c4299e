/*
 * Abstract video-chat service exposed as one shared VideoChatCardHandler instance.
 */
package app.rtc.meeting2;

import android.content.Context;

public abstract class VideoChatService {
    public abstract void attachCredentials(Context context, String first, String second);

    public abstract void configure(Context context, String value);

    public abstract void createVideoChat(Context context, String value, VideoChatCreator.VideoCreateCallback videoCreateCallback);

    /**
     * The JVM initializes this holder only on the first getInstance call, so the instance is built
     * once, under class-initialization locking.
     */
    private static class InstanceHolder {
        private static final VideoChatService INSTANCE = new VideoChatCardHandler();
    }

    public static VideoChatService getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
