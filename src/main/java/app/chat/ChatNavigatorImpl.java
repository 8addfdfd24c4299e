/*
 * Opens chat screens by building explicit Intents for the group, public-account, single-chat or
 * public-account-card activities, carrying the conversation id under "user_id" plus optional
 * message, notification and search extras. Some methods launch at once; others first fetch user or
 * group info through ZHOpenSDK managers and launch from the success callback, so the screen opens
 * later or not at all. When the Context is an Activity, the public, group and generic paths use
 * startActivityForResult with request code 5 for public, 7 for group and 8 for single chats;
 * otherwise they call startActivity.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.chat.activity.GroupChatActivity;
import com.meltara.zh.yst.chat.activity.PublicChatActivity;
import com.meltara.zh.yst.chat.activity.SingleChatActivity;
import com.meltara.zh.yst.chatdetail.publicaccount.PublicAccountCardActivity;

public class ChatNavigatorImpl implements ChatNavigator {
    /**
     * 进入群聊聊天页
     *
     * @param context
     * @param id
     */
    @Override
    public void openGroupChat(Context context, long id) {
        // Delegates with fromNotification false, so the group screen gets FROM_NOTIFICATION false
        // and, from an Activity, request code 7.
        openGroupChatFromNotification(context, id ,false);
    }

    /**
     * 进入群聊聊天页并定位到指定消息
     *
     * @param context
     * @param id
     * @param messageId
     */
    @Override
    public void openGroupChatAtMessage(Context context, long id, final String messageId) {
        // A null messageId opens nothing; an empty string still passes and is sent as the
        // selection target.
        if (messageId == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, GroupChatActivity.class);
        // The group id travels under the same "user_id" key that the single and public chat
        // screens read.
        intent.putExtra("user_id", id);
        intent.putExtra("selectionMessageId", messageId);
        // Unlike openGroupChatFromNotification this always uses plain startActivity, so no result
        // comes back even when context is an Activity.
        context.startActivity(intent);
    }

    /**
     * 根据ID拉取群信息后进入群聊聊天页
     *
     * @param userId
     */
    @Override
    public void openGroupChatById(final Context context, final long userId) {
        // Group info is fetched only to confirm the group can be loaded; the chat opens on
        // success, and a failure shows the contact_failed toast instead.
        ZHOpenSDK.getManager(GroupManager.class)
                .fetchGroupInfo(userId, new ResultCallback<IGroup>() {
                    @Override
                    public void onSuccess(IGroup group) {
                        onGroupLoaded(group);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        Toast.makeText(context, R.string.contact_failed, Toast.LENGTH_LONG).show();
                    }

                    // The loaded group object is not read; the chat opens with the id originally
                    // passed in.
                    void onGroupLoaded(IGroup group) {
                        openGroupChat(context, userId);
                    }
                });
    }

    /**
     * 根据ID进入单聊聊天页
     *
     * @param userId
     */
    @Override
    public void openSingleChatWithUserInfo(final Context context, final long userId) {
        // Opens the chat only after the user record loads, using the id from the returned user
        // rather than the argument.
        ZHOpenSDK.getManager(UserManager.class)
                .fetchUserInfo(userId, new ResultCallback<IUser>() {
                    @Override
                    public void onSuccess(IUser user) {
                        onUserLoaded(user);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        Toast.makeText(context, R.string.contact_failed, Toast.LENGTH_LONG).show();
                    }

                    void onUserLoaded(IUser user) {
                        openSingleChat(context, user.getId());
                    }
                });
    }

    /**
     * 仅根据id搜索（open id搜索）进入用户聊天页面
     *
     * @param context
     * @param userOpenId
     */
    @Override
    public void openSingleChatByOpenId(final Context context, final String userOpenId) {
        // Resolves the open id string to a user and opens the single chat with that user's numeric
        // id; on failure only a toast appears.
        ZHOpenSDK.getManager(UserManager.class)
                .fetchOpenUserInfo(userOpenId, new ResultCallback<IUser>() {
                    @Override
                    public void onSuccess(IUser user) {
                        onUserLoaded(user);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        Toast.makeText(context, R.string.contact_failed, Toast.LENGTH_LONG).show();
                    }

                    void onUserLoaded(IUser user) {
                        openSingleChat(context, user.getId());
                    }
                });
    }

    /**
     * 进入公众号聊天页并定位到指定消息
     *
     * @param context
     * @param id
     * @param messageId
     * @param openUrl
     * @param fromNotification
     */
    @Override
    public void openPublicChatAtMessage(Context context, long id, final String messageId, String openUrl, boolean fromNotification) {
        // This screen reads the message under "message_id" and a page address under "URL", not
        // "selectionMessageId" as the group and single screens do.
        Intent intent = new Intent();
        intent.setClass(context, PublicChatActivity.class);
        intent.putExtra("user_id", id);
        intent.putExtra("URL", openUrl);
        intent.putExtra("message_id", messageId);
        intent.putExtra("FROM_NOTIFICATION", fromNotification);
        // Request code 5 marks a public chat when the result returns to the calling Activity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 5);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void openPublicAccountCard(Context context, long publicId, int needChat) {
        // The card screen gets the public id, and needChat under "type". FLAG_ACTIVITY_NO_HISTORY
        // keeps it out of the back stack once the user leaves it, and setFlags replaces any flags
        // already on the Intent.
        Intent intent = new Intent(context, PublicAccountCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("publicId", publicId);
        bundle.putInt("type", needChat);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 仅根据id搜索（open id搜索）进入用户聊天页面
     *
     * @param context
     * @param userOpenId
     */
    @Override
    public void openSingleChatByOpenIdFromSearch(final Context context, final String userOpenId, final String messageId, final boolean fromSearch) {

        // A null messageId opens nothing.
        if (messageId == null) {
            return;
        }
        // getLoginUser answers synchronously; a successful, non-null login user lets the helper
        // run at once, otherwise the open user info is fetched first.
        final Result<IUser> loginUser = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();

        if (loginUser.isSuc() && loginUser.result() != null) {
            startSingleChatByOpenIdFromSearch(context, userOpenId, messageId, fromSearch);
        } else {

            // On success the helper fetches the same open user info a second time to get the
            // numeric id; no failure handler is defined here, so no toast is shown.
            ZHOpenSDK.getManager(UserManager.class)
                    .fetchOpenUserInfo(userOpenId, new SimpleCallback<IUser>() {
                        @Override
                        public void onSuccess(IUser user) {
                            onUserLoaded(user);
                        }

                        void onUserLoaded(IUser user) {
                            startSingleChatByOpenIdFromSearch(context, userOpenId, messageId, fromSearch);
                        }
                    });
        }
    }

    /**
     * 根据id搜索（user id搜索）进入用户聊天页面
     *
     * @param context
     * @param userId
     */
    @Override
    public void openSingleChatFromSearch(final Context context, final long userId, final String messageId, final boolean fromSearch) {

        if (messageId == null) {
            return;
        }

        // Same login check as the open-id variant: a logged-in user goes straight to the helper,
        // otherwise user info is fetched first.
        final Result<IUser> loginUser = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();

        if (loginUser.isSuc() && loginUser.result() != null) {
            startSingleChatFromSearch(context, userId, messageId, fromSearch);
        } else {
            ZHOpenSDK.getManager(UserManager.class)
                    .fetchUserInfo(userId, new SimpleCallback<IUser>() {
                        @Override
                        public void onSuccess(IUser user) {
                            onUserLoaded(user);
                        }

                        void onUserLoaded(IUser user) {
                            // The fetched user is not read; the original userId is passed on.
                            startSingleChatFromSearch(context, userId, messageId, fromSearch);
                        }
                    });
        }
    }


    /**
     * 根据ID进入单聊聊天页
     *
     * @param userId
     */
    @Override
    public void openSingleChatFromNotification(final Context context, final long userId, final boolean fromNotification) {
            // Opens only after the user record loads, passing the fetched id and the notification
            // flag to startSingleChat; a failed fetch shows the contact_failed toast.
            ZHOpenSDK.getManager(UserManager.class)
                    .fetchUserInfo(userId, new ResultCallback<IUser>() {
                        @Override
                        public void onSuccess(IUser user) {
                            onUserLoaded(user);
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            Toast.makeText(context, R.string.contact_failed, Toast.LENGTH_LONG).show();
                        }

                        void onUserLoaded(IUser user) {
                            startSingleChat(context, user.getId(), fromNotification);
                        }
                    });
    }

    /**
     * 进入单聊聊天页，需要返回结果
     *
     * @param fragment
     * @param userId
     */
    @Override
    public void openSingleChatForResult(Fragment fragment, long userId) {
        // A null fragment returns without launching anything.
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), SingleChatActivity.class);
        intent.putExtra("user_id", userId);
        // With CLEAR_TOP, if a SingleChatActivity is already in the task, the activities above it
        // are finished before the Intent is delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result for request code 8 goes to this fragment's onActivityResult.
        fragment.startActivityForResult(intent, 8);
    }

    @Override
    public void openPublicChat(Context context, long userId) {
        Intent intent = new Intent();
        intent.setClass(context, PublicChatActivity.class);
        intent.putExtra("user_id", userId);
        // Unlike openPublicChatAtMessage, no URL or message id is sent and the notification flag
        // is fixed to false.
        intent.putExtra("FROM_NOTIFICATION", false);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 5);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void openChat(Context context, long id, String selecMessageId) {
        Intent intent = new Intent();
        intent.putExtra("user_id", id);
        // A null or empty message id leaves the extra out, so the screen gets no selection target.
        if (!TextUtils.isEmpty(selecMessageId)) {
            intent.putExtra("selectionMessageId", selecMessageId);
        }
        int activityId = -1;
        // The kind of id decides the screen and request code, checked in the order public, group,
        // then single. An id that is neither public nor group goes to SingleChatActivity with code
        // 8, so the -1 start value is never used.
        if (ZHUtils.isPublicId(id)) {
            intent.setClass(context, PublicChatActivity.class);
            activityId = 5;
        } else if (ZHUtils.isGroupId(id)) {
            intent.setClass(context, GroupChatActivity.class);
            activityId = 7;
        } else {
            intent.setClass(context, SingleChatActivity.class);
            activityId = 8;
        }
        // From an Activity the request code chosen above comes back in onActivityResult; other
        // contexts get a plain start.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, activityId);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void openSingleChat(Context context, long userId) {
        startSingleChat(context, userId, false);
    }

    /**
     * Shared by openSingleChat and the notification path; it always uses startActivity with
     * CLEAR_TOP, so activities above an existing single-chat screen in the task are cleared.
     */
    private void startSingleChat(Context context, long userId, boolean fromNotification) {
        Intent intent = new Intent();
        intent.setClass(context, SingleChatActivity.class);
        intent.putExtra("FROM_NOTIFICATION", fromNotification);
        intent.putExtra("user_id", userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void openGroupChatFromNotification(Context context, long id, boolean fromNotification) {
        Intent intent = new Intent();
        intent.setClass(context, GroupChatActivity.class);
        intent.putExtra("user_id", id);
        intent.putExtra("FROM_NOTIFICATION", fromNotification);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 7);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Unlike startSingleChat it adds no CLEAR_TOP flag, and it sends fromSearch and the selection
     * message id.
     */
    private void startSingleChatFromSearch(Context context, long userId, String messageId, boolean fromSearch) {
        Intent intent = new Intent();
        intent.setClass(context, SingleChatActivity.class);
        intent.putExtra("fromSearch", fromSearch);
        intent.putExtra("user_id", userId);
        intent.putExtra("selectionMessageId", messageId);
        context.startActivity(intent);
    }

    private void startSingleChatByOpenIdFromSearch(final Context context, final String userOpenId, final String messageId, final boolean fromSearch) {
        // Maps the open id to a user record and builds the Intent from that user's numeric id, so
        // nothing opens until the fetch succeeds.
        ZHOpenSDK.getManager(UserManager.class)
                .fetchOpenUserInfo(userOpenId, new SimpleCallback<IUser>() {
                    @Override
                    public void onSuccess(IUser user) {
                        onUserLoaded(user);
                    }

                    void onUserLoaded(IUser user) {
                        Intent intent = new Intent();
                        intent.setClass(context, SingleChatActivity.class);
                        intent.putExtra("fromSearch", fromSearch);
                        intent.putExtra("user_id", user.getId());
                        intent.putExtra("selectionMessageId", messageId);
                        context.startActivity(intent);
                    }
                });
    }
}
