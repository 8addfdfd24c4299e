/*
 * Opens the native group chat screen for the group id passed by the web page as groupId.
 * checkParams requires groupId to be non-empty and numeric. handleJsapi parses it, asks the SDK's
 * GroupManager to fetch the group, and starts GroupChatActivity only from the success callback. No
 * result is sent back to the web page on any path; problems are shown to the user as long toasts.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.chat.activity.GroupChatActivity;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.HashMap;

/**
 * 跳转至群聊界面
 **/
public class GroupChat extends BaseJsapi {

    public GroupChat(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity webViewActivity) {
        return WebApiUtils.checkNotEmpty(webViewActivity, webViewActivity.getWebview(), paramsMap, "groupId")
                && WebApiUtils.checkNumeric(webViewActivity, webViewActivity.getWebview(), paramsMap, "groupId");
    }

    @Override
    public void handleJsapi(final WebViewActivity webViewActivity, Object... args) {
        String mGroupId = SessionHelper.getMapValue(paramsMap, "groupId");
        // groupId stays 0 whenever parsing is skipped or fails, and the check below then skips the
        // fetch.
        long groupId = 0;
        // handleJsapi repeats the emptiness check on its own, so it does not rely on checkParams
        // having run first.
        if (TextUtils.isEmpty(mGroupId)) {
            ToastUtil.showLongToast(webViewActivity, webViewActivity.getString(R.string.zhaohu_groupid_empty));
        } else {
            try {
                // Long.parseLong throws for input such as "abc" or for a value beyond the long
                // range, such as 99999999999999999999. Either case shows the toast and leaves
                // groupId at 0.
                groupId = Long.parseLong(mGroupId);
            } catch (Exception e) {
                ToastUtil.showLongToast(webViewActivity, webViewActivity.getString(R.string.zhaohu_groupid_empty));
            }
        }

        // A parsed value of 0 or below, for example "0", skips the fetch without any toast.
        if (groupId > 0) {
            GroupManager groupManager = ZHOpenSDK.getManager(GroupManager.class);
            // Fetching first confirms that the group exists before the chat screen opens; the
            // callbacks run after handleJsapi has returned.
            groupManager.fetchGroupInfo(groupId, new ResultCallback<IGroup>() {
                @Override
                public void onFailed(int code, String message) {
                    ToastUtil.showLongToast(webViewActivity, webViewActivity.getString(R.string.zhaohu_group_not_exist));
                }

                @Override
                public void onSuccess(IGroup iGroup) {
                    Intent intent = new Intent();
                    intent.setClass(webViewActivity, GroupChatActivity.class);
                    // The extra is named user_id but carries the id of the group returned by the
                    // SDK.
                    intent.putExtra("user_id", iGroup.getId());
                    webViewActivity.startActivity(intent);
                }
            });
        }

    }

    /**
     * This handler starts no activity for a result, so this only logs.
     */
    @Override
    public void handleActivityResult(WebViewActivity webViewActivity, int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }

}
