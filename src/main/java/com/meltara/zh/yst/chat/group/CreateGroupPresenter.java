/*
 * Drives a single text-input screen that either edits a profile name, a signature or a group name,
 * or creates a group, depending on the integer "type" extra of the launching intent. setView must
 * run before init, because init and every later step use the activity taken from the view. init
 * sets the input's length limit and hint for the type. onConfirm branches on the same type: a
 * group rename goes through the group manager and hands the new name back with returnResult.
 * Creating from a member list calls the SDK or opens a single chat, while plain creation returns
 * the name and the uploaded portrait data to the caller as a result intent.
 */
package com.meltara.zh.yst.chat.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.group.CreateGroupResult;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.GroupManagerExt;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;

import app.chat.ChatNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CreateGroupPresenter implements GroupEditContract.Presenter {

    private GroupEditContract.View2 view;
    private Activity activity;
    private String originalName;                        //原始群名
    private long groupId;                               //需要修改群名的群Id
    /**
     * Starts at 1 but init overwrites it with the intent extra, or -1 when the extra is absent; -1
     * matches no case, so the view is then left unconfigured.
     */
    private int type = 1;                               //创建类型
    private String newName;                             //修改之后的群名
    private boolean editCancelled;                           //对话框取消标志
    /**
     * Set by the create dialog's cancel listener and read in the create success callback, where it
     * skips opening the chat but still finishes the screen.
     */
    private boolean createCancelled = false;                 //创建群组对话框取消标志

    /**
     * Filled only by a successful upload, so it stays null and portraitSize stays 0 when no
     * portrait was chosen; both are passed on as they are.
     */
    private String portraitId;                          //群组头像Id
    private long portraitSize;                          //群组头像的Size
    /**
     * True from the start of createGroupWithOpenId until its success callback; onConfirm reads it
     * right after starting creation to decide whether to finish now.
     */
    private boolean creating;                                //标志位，用于启动群聊跳转

    @Override
    public void setActor(GroupEditContract.View2 actor) {
        setView(actor);
    }

    /**
     * Caches the activity from the view; init, onConfirm and every callback below dereference it.
     */
    public void setView(GroupEditContract.View2 view) {
        this.view = view;
        activity = view.getContext();
    }

    public void init() {

        Intent intent = activity.getIntent();
        // Without a launching intent there is no type or name to work with, so the screen closes
        // at once.
        if (intent == null) {
            activity.finish();
            return;
        }

        type = intent.getIntExtra("type", -1);
        originalName = intent.getStringExtra("name");

        int maxLength = 0;
        String hint = null;
        // The "name" extra must be present, since its length is taken before any type check; it is
        // passed to the view as the current character count.
        int groupNameLength = originalName.length();            //当前群名的长度
        // Names and group names allow 50 characters and signatures 85; 4100 and 4101 share one
        // branch that also shows the portrait picker.
        switch (type) {
            case 4097:                                          //修改名称
                maxLength = 50;
                hint = activity.getString(R.string.profile_name);
                view.initViewContent(originalName, maxLength, groupNameLength, hint);
                break;
            case 4098:                                          //修改签名
                maxLength = 85;
                hint = activity.getString(R.string.profile_impresa);
                view.initViewContent(originalName, maxLength, groupNameLength, hint);
                break;
            case 4099:                                          //修改群名
                maxLength = 50;
                hint = activity.getString(R.string.general_groupname);
                // Only the rename type reads a group id, defaulting to -1; modifyGroupName sends
                // it unchanged.
                groupId = intent.getLongExtra("group_id", -1);
                view.initViewContent(originalName, maxLength, groupNameLength, hint);
                break;
            case 4101:                                          //通过成员列表创建群组
            case 4100:                                          //创建群组
                maxLength = 50;
                hint = activity.getString(R.string.create_group);
                view.initViewContent(originalName, maxLength, groupNameLength, hint);
                view.initPortraitView();
                break;
            default:
                break;
        }
    }

    /**
     * Removes every CR and LF anywhere in the string, e.g. "ab\r\ncd" becomes "abcd"; null or
     * empty input is returned as is.
     */
    public String trimLineBreaks (String input) {
        if (!TextUtils.isEmpty(input)) {
            return Pattern.compile("\r|\n").matcher(input).replaceAll("");
        }
        return input;
    }

    /**
     * 上传图片，并显示在UI上
     */
    public void uploadPortrait (final String path) {
        view.showProgressDialog(null);
        // The size is taken before uploading because both callbacks delete the file, after which
        // its length would read as 0.
        final long size = new File(path).length();
        AttachmentManager aManager = ZHOpenSDK.getManager(AttachmentManager.class);
        aManager.uploadFile(path, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // These values are later read by onConfirm for the result intent or the group
                // creation request.
                portraitId = data;
                portraitSize = size;
                view.updatePortraitView(path);
                view.dismissProcess();
                FileUtils.delete(path);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                view.dismissProcess();
                // On failure the file is still deleted, and any previously uploaded portraitId and
                // size are kept.
                FileUtils.delete(path);
            }
        });
    }

    /**
     * 修改群名
     * @param groupName
     */
    private void modifyGroupName(String groupName) {
        GroupManager gManager = ZHOpenSDK.getManager(GroupManager.class);
        // Success hands newName back through returnResult; failure only shows a toast and keeps
        // the screen open so the user can try again.
        gManager.modifyName(groupId, groupName, new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {

                view.dismissProcess();
                returnResult();
            }

            @Override
            public void onFailed(int i, String s) {

                view.dismissProcess();
                Toast.makeText(activity, "更改群名失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void onConfirm(String input) {
        newName = input;
        // Empty input is rejected with a toast for every type before any branch runs.
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(activity, R.string.none_group_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == 4099) {
            // An unchanged group name finishes without setResult, so the caller sees a cancelled
            // result and no request is sent.
            if (newName.equals(originalName)) {
                activity.finish();
            } else {
                editCancelled = false;
                if(!TextUtils.isEmpty(newName)){
                    // The dialog's cancel listener only records the cancellation; the rename
                    // request below is sent regardless.
                    view.showProgressDialog(new DialogInterface.OnCancelListener(){

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            editCancelled = true;
                        }
                    });
                    modifyGroupName(newName);
                }
            }
        } else if(type == 4100) {
            if(!TextUtils.isEmpty(newName)){
                view.hideSoftKeyBoard();
                Intent data;
                // The launching intent itself becomes the result, carrying the name plus
                // portraitID (null if none) and portraitSize (0 if none).
                if (null != (data = activity.getIntent())) {

                    data.putExtra("name", newName);
                    data.putExtra("portraitID", portraitId);
                    data.putExtra("portraitSize", portraitSize);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            }
        } else if(type == 4101){
            if(!TextUtils.isEmpty(newName)){
                view.hideSoftKeyBoard();
                Intent data;
                if (null != (data = activity.getIntent())) {
                    // createGroupFromList sets creating synchronously when it starts a
                    // multi-member creation, so the check below already sees it.
                    createGroupFromList(data.getStringArrayListExtra("list"), newName, portraitId, portraitSize);
                    // While a group is being created, the screen stays open until the create
                    // callback, which uses this activity for navigation and toasts.
                    if (!creating) {
                        activity.finish();
                    }
                }
            }
        } else {
            // Profile name and signature types only hide the keyboard here; nothing is saved or
            // returned.
            view.hideSoftKeyBoard();
        }
    }

    /**
     * 组装 openId 创建群组
     *
     * @param list
     * @param groupName
     * @param portraitId
     */
    public void createGroupFromList(ArrayList<String> list, String groupName, String portraitId, long portraitSize) {

        // More than one id creates a group; exactly one opens a single chat with that id instead,
        // and an empty list does nothing, after which onConfirm finishes the screen.
        if (list.size() > 1 && groupName != null) {
            createGroupWithOpenId(list, groupName, portraitId, portraitSize);

        } else if (list.size() == 1) {
            ZhServiceLocator.getService(ChatNavigator.class).openSingleChatByOpenId(activity, list.get(0));
        }
    }


    /**
     * 通过openId 创建群组
     *
     * @param list
     * @param groupName
     */
    private void createGroupWithOpenId(List<String> list, String groupName, String portraitId, long portraitSize) {
        creating = true;
        // Both flags are reset before the request so a cancellation from an earlier attempt cannot
        // suppress navigation.
        createCancelled = false;
        ZHOpenSDK.getManager(GroupManagerExt.class).createGroupWithOpenId(groupName, portraitId, portraitSize, list, new ResultCallback<CreateGroupResult>() {
            @Override
            public void onSuccess(CreateGroupResult aVoid) {

                view.dismissProcess();
                // A cancelled dialog only skips opening the chat; the group already exists and the
                // screen finishes either way.
                if(!createCancelled){
                    if (creating) {
                        ZhServiceLocator.getService(ChatNavigator.class).openGroupChat(activity, aVoid.getGroup().getId());
                    }
                }
                creating = false;
                activity.finish();
            }

            @Override
            public void onFailed(int i, String s) {
                // Failure shows a toast and leaves the screen open rather than finishing it.
                view.dismissProcess();
                ToastUtils.showShortToast(activity, R.string.create_group_failed);
            }
        });
        // The blocking dialog is shown after the request is issued; cancelling it only sets
        // createCancelled.
        view.showCreateGroupDialog(0, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                createCancelled = true;
            }
        });
    }

    public int getType() {
        return type;
    }

    /**
     * Writes newName into the launching intent and returns it as RESULT_OK; if there is no intent,
     * nothing is returned and the screen stays open.
     */
    public void returnResult() {
        view.hideSoftKeyBoard();
        Intent data;
        if (null != (data = activity.getIntent())) {
            data.putExtra("name", newName);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
