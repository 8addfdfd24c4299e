/*
 * Abstract entry point through which meeting code reaches the host app's chat, account and
 * environment features. getInstance returns one shared CallBridgeImpl, which a holder class builds
 * on first use. Every operation is abstract and implemented in that subclass.
 */
package app.meeting;

import android.app.Activity;
import android.content.Context;

import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.yst.rtc.model.RemindMember;

import java.util.List;

public abstract class CallBridge {

    /**
     * The nested holder delays creating the instance until getInstance first touches it, and class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        private static CallBridge INSTANCE = new CallBridgeImpl();
    }


    public static CallBridge getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Protected so only subclasses can construct it; all other code goes through getInstance.
     */
    protected CallBridge() {
    }

    public abstract void startReminderSelect(Activity activity, int intentRequsetCode,String action, List<RemindMember> callbackActions);

    public abstract void shareMeetingCard(Activity activity,String meetingId, int sessionType);

    public abstract boolean isStaging();

    public abstract boolean isLogged();

    public abstract long getAccountId();
    public abstract String getAccountName();

    public abstract void sendCallSignalMessage(Context context, ICallSignalEntity jsonData, String message);

    public abstract void sendCustomMessage(Context context, long peer, long groupId, String message);
}
