/*
 * Declares the entry points for opening single, group and public-account chat screens. Some open
 * the screen scrolled to a given message, and some mark it as launched from a search result or a
 * notification. Some methods take a numeric id, others an open id string, and one opens a
 * public-account card instead of a chat.
 */
package app.chat;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * @Description navigating to chat page
 */
public interface ChatNavigator {
    void openGroupChat(Context context, long id);

    void openGroupChatAtMessage(Context context, long groupId, String messageId);

    void openGroupChatById(Context context, long userId);

    void openSingleChatWithUserInfo(Context context, long userId);

    void openSingleChatByOpenId(Context context, String userOpenId);

    void openPublicChatAtMessage(Context context, long userId, String messageId, String openUrl, boolean fromNotification);

    void openPublicAccountCard(Context context, long publicId, int needChat);

    void openSingleChatByOpenIdFromSearch(Context context, String userOpenId, String messageId, boolean fromSearch);

    void openSingleChatFromSearch(Context context, long userId, String messageId, boolean fromSearch);

    void openSingleChatFromNotification(Context context, long userId, boolean fromNotification);

    /**
     * Takes a Fragment rather than a Context so that the chat screen can return a result to that
     * fragment.
     */
    void openSingleChatForResult(Fragment fragment, long userId);

    void openPublicChat(Context context, long userId);

    void openChat(Context context, long userId, String messageId);

    void openSingleChat(Context context, long userId);

    void openGroupChatFromNotification(Context context, long userId, boolean fromNotification);
}
