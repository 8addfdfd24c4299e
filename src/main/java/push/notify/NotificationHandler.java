/*
 * Contract for a handler that stores a launch Intent at startup and acts on notification taps
 * later.
 */
package push.notify;

import android.app.Activity;

public interface NotificationHandler {
    /**
     * 处理启动过程中需要获取的推送信息
     */
    void onAppStartUp(Activity activity);

    /**
     * 处理通知栏推送消息
     */
    int handleNotification(Activity activity);
}
