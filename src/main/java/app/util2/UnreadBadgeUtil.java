package app.util2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.db2.MessageDbHelper;

import com.meldenix.amofficebase.model.bean.CacheDataBean;

/**
 * Unread count of the message centre (push messages not shown yet) for the current user, and the
 * red dot that shows it.
 */
public class UnreadBadgeUtil {

    public static final String ACTION_UNREAD_CHANGE = "unread_msg_change_action";

    /**
     * 0 while nobody is logged in.
     */
    public static int getUnreadCount(Context context) {
        CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
        if (context == null || user == null) {
            return 0;
        }
        return MessageDbHelper.getInstance(context).countUnshownMessages(user.getYstID());
    }

    /**
     * Tells the home page and the web pages (receivers of unread_msg_change_action) the new count
     * in the "msgCnt" extra.
     */
    public static void sendUnreadChangeBroadcast(Context context) {
        Intent intent = new Intent(ACTION_UNREAD_CHANGE);
        intent.putExtra("msgCnt", getUnreadCount(context));
        context.sendBroadcast(intent);
    }

    /**
     * Shows the dot while at least minCount messages are unread, and hides it otherwise.
     */
    public static void updateBadge(Context context, ImageView badge, int minCount) {
        if (badge == null) {
            return;
        }
        badge.setVisibility(getUnreadCount(context) >= minCount ? View.VISIBLE : View.GONE);
    }
}
