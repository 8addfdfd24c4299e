/*
 * Lets the user replace a group's portrait. initPortrait reads the group id from the launching
 * intent; uploadPortrait sends a local image through AttachmentManager and keeps the returned URL
 * and file size. saveGroupPortrait then applies both to the group and finishes the activity.
 * bindView or setActor must run first, since every step uses the view and activity it stores.
 */
package com.meltara.zh.yst.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.group.GroupManagerExt;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;

import java.io.File;

public class GroupPortraitEditPresenter implements GroupPortraitContract.PortraitPresenter {

    private Activity activity;
    private GroupPortraitContract.PortraitView view;

    /**
     * Starts at 0 and is -1 when the intent lacks group_id; either value makes saveGroupPortrait
     * finish without saving.
     */
    private long groupId;
    /**
     * Set only by a successful upload; until then saveGroupPortrait just closes the screen.
     */
    private String portraitUrl;
    private long portraitSize;

    @Override
    public void setActor(GroupPortraitContract.PortraitView actor) {
        bindView(actor);
    }

    public void bindView(GroupPortraitContract.PortraitView view) {
        this.view = view;
        activity = view.getContext();
    }

    public void initPortrait() {
        Intent intent = activity.getIntent();

        if (intent == null) {
            activity.finish();
            return;
        }
        //获取传递过来的群聊id
        groupId = intent.getLongExtra("group_id", -1);
        view.initPortraitView();
    }

    public void uploadPortrait(final String filePath) {
        view.showProgressDialog(null);
        // The size is read before uploading because the local file is deleted after either
        // outcome; File.length() gives 0 for a missing file, which later makes saving skip the
        // update.
        final long size = new File(filePath).length();

        ZHOpenSDK.getManager(AttachmentManager.class).uploadFile(filePath,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String url) {
                        onUploaded(url);
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // The local file is deleted on failure as well as on success.
                        view.dismissProcess();
                        Toast.makeText(view.getContext(), R.string.portrait_upload_fail, Toast.LENGTH_LONG).show();
                        FileUtils.delete(filePath);
                    }

                    public void onUploaded(String url) {
                        portraitUrl = url;
                        portraitSize = size;
                        view.updatePortraitView(filePath);
                        view.dismissProcess();
                        FileUtils.delete(filePath);
                    }
                });
    }

    public void saveGroupPortrait() {
        // Example: groupId 42 with a URL but portraitSize 0 takes this branch and closes the
        // screen without calling the server.
        if (groupId <= 0 || TextUtils.isEmpty(portraitUrl) || portraitSize <= 0) {
            view.getContext().finish();
        } else {
            view.showProgressDialog(null);
            ZHOpenSDK.getManager(GroupManagerExt.class).updateGroupPortrait(portraitUrl, portraitSize, groupId,
                    new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void code) {
                            onPortraitSaved(code);
                        }

                        // On failure the screen stays open, so saving can be tried again with the
                        // same uploaded URL.
                        @Override
                        public void onFailed(int errorCode, String error) {
                            Toast.makeText(view.getContext(), R.string.portrait_change_fail, Toast.LENGTH_LONG).show();
                            view.dismissProcess();
                        }

                        public void onPortraitSaved(Void group) {
                            view.dismissProcess();
                            view.getContext().finish();
                        }
                    });
        }
    }

    public long getGroupId() {
        return groupId;
    }
}
