/*
 * Runs a chooser screen that sends outside shares, forwarded messages or a person card to chat
 * sessions. handleIntent reads the launching extras and sets shareMode: a "mode" entry in the
 * param map selects an internal mode, and anything else becomes "from_share". It then fills the
 * static forwardList and loads the session list, and a session-cache listener reloads that list on
 * every change. Taps reach onSelectionChanged and picker replies reach onActivityResult, and both
 * fill selectedModels before remarkListener sends on confirm. Outside shares are parsed once into
 * a cached ShareData and sent per resolved session, while forwards go through the static
 * sendForwardTo as a task.
 */
package com.meltara.zh.yst.session.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Display;
import android.widget.Toast;

import app.account.SystemInterface;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.bitmap.BitmapUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.chatdetail.publicaccount.PublicAccountListActivity;
import com.meltara.zh.yst.common.forward.ForwardBase;
import com.meltara.zh.yst.common.forward.ForwardImage;
import com.meltara.zh.yst.common.forward.ForwardPersonCard;
import com.meltara.zh.yst.common.forward.ForwardShareLink;
import com.meltara.zh.yst.common.forward.ForwardText;
import com.meltara.zh.yst.common.util.Const;
import com.meltara.zh.yst.common.util.FileBrowserUtils;
import com.meltara.zh.yst.common.util.FileType;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.commutil.FileUtils2;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.model.PersonCardResult;
import com.meltara.zh.yst.session.share.model.SelectSession;
import com.meltara.zh.yst.session.share.model.SelectedModel;
import com.meltara.zh.yst.session.share.model.SelectedSessions;
import com.meltara.zh.yst.session.share.model.SendCardImpl;
import com.meltara.zh.yst.view.DialogFactory;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能概述：转发/发名片界面通用presenter
 */

public class ShareForwardPresenter implements ShareContract.SharePresenter {
    private static final String TAG = ShareForwardPresenter.class.getSimpleName();
    /**
     * Empty until handleIntent runs; afterwards it is compared against "from_share", "send_card"
     * and "hail_fwd" to choose list content, picker mode and send path.
     */
    protected String shareMode = "";
    /**
     * Set in handleIntent from the isFromYST or isFromZH extras, at most one of the two; fromYst
     * is passed to view.waitLogin, and fromZh makes a finished share end with a toast and finish
     * instead of the success dialog.
     */
    protected boolean fromYst = false;
    protected boolean fromZh = false;
    private ShareContract.ShareView view;

    /**
     * The targets picked on this screen, in tap order; toggling is capped by maxSelectCount, and
     * the same list object is handed to the view in handleIntent, so in-place edits show after a
     * refresh.
     */
    private List<SelectedModel> selectedModels = new ArrayList<>();
    /**
     * Only grows in this class, through add and addAll; getSelectedSessions merges models into it
     * without duplicates.
     */
    private List<SelectSession> selectedSessions = new ArrayList<>();
    /**
     * Last list taken from SessionCache; when no filter is active, positions from the view index
     * into it.
     */
    private List<UISession> sessions = new ArrayList<>();
    /**
     * Starts at 9 and is replaced by the num field of each picker reply handled in
     * onActivityResult.
     */
    private int maxSelectCount = 9;
    private Bundle shareBundle;
    private SessionCache.SessionListChangeListener sessionListener;
    private ZHInitListener initListener;
    private Observation<ILoginEvent> loginObservation;
    /**
     * Static, so every presenter instance shares it; handleIntent writes it, and sendSelected,
     * remarkListener and forwardWithRemark read it.
     */
    public static List<ForwardBase> forwardList;
    /**
     * True while a non-empty search keyword is applied; it tells onSelectionChanged to index
     * filteredSessions instead of sessions.
     */
    private boolean filtering = false;
    private String searchKeyword;

    /**
     * Built on the first call to buildForwardList or sendShareContent and reused after that, so a
     * later bundle passed to either has no effect.
     */
    private ShareData shareData = null;
    private Dialog dialog;
    /**
     * Refilled in place by filterSessions, so the view holds a list that changes with each search.
     */
    private List<UISession> filteredSessions = new ArrayList<>();

    @Override
    public void setActor(ShareContract.ShareView actor) {
        setView(actor);
    }

    /**
     * The listeners are registered before any view is set, and both use view when they fire, so
     * setActor has to come before the first session change or login event.
     */
    ShareForwardPresenter() {
        registerListeners();
    }

    /**
     * Receives the remark typed in the confirm dialog. For "from_share" it resolves and sends to
     * each selected session; otherwise it forwards forwardList to all selected models, returns
     * RESULT_OK and finishes. Cancel clears only the view's marks, and selectedModels keeps its
     * entries.
     */
    DialogFactory.DialogRemarkListener remarkListener = new DialogFactory.DialogRemarkListener() {
        @Override
        public void onWarningDialogMiddle() {
        }

        @Override
        public void onWarningDialogOK(String remark) {
            if (shareMode.equals("from_share")) {
                sendToSelectedSessions(remark);
            } else {//转发
                sendForwardTo(view.getContext(), selectedModels, forwardList, remark, true);
                view.getContext().setResult(Activity.RESULT_OK);
                view.getContext().finish();
            }
        }

        @Override
        public void onWarningDialogCancel() {
            view.clearSelected();
        }
    };
    private com.meltara.zh.yst.commutil.PinyinHelper pinyinHelper;

    /**
     * Installs one session-list listener on SessionCache, which onBackPressed removes, and a
     * login-status observer that finishes the screen on a forced or voluntary logout.
     */
    private void registerListeners() {
        pinyinHelper = com.meltara.zh.yst.commutil.PinyinHelper.getInstance();

        sessionListener = new SessionCache.SessionListChangeListener() {
            @Override
            public void onSessionListChange() {
                loadSessions2();
            }
        };
        SessionCache.inst().setSessionListChangeListener(sessionListener);

        loginObservation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
        loginObservation.setObserver(new EventObserver<ILoginEvent>() {

            @Override
            public void onEvent(ILoginEvent data) {
                handleLoginEvent(data);
            }

            public void handleLoginEvent(ILoginEvent loginEvent) {
                if (loginEvent.getLoginStatus() == LoginStatus.OFFLINE_FORCE || loginEvent.getLoginStatus() == LoginStatus.OFFLINE_SELF) {
                    view.getContext().finish();
                }
            }
        });
    }

    public void setView(ShareContract.ShareView view) {
        this.view = view;
    }

    /**
     * Without a session cache or a logged-in user it returns at once, asking the view to wait for
     * login only in "from_share" mode. "send_card" lists single sessions only and other modes list
     * forward sessions. Any stored keyword is applied again, so a reload keeps the current search.
     */
    private void loadSessions2() {
        SessionCache inst = SessionCache.inst();
        if (inst == null || ZhServiceLocator.getService(SystemInterface.class).getLoginUser() == null) {
            if (shareMode.equalsIgnoreCase("from_share")) {
                view.waitLogin(fromYst);
            }
            return;
        }
        if ("send_card".equals(shareMode)) {
            sessions = SessionCache.inst().getSingleSessions();
        } else {
            sessions = SessionCache.inst().getForwardSessions();
        }
        if (!TextUtils.isEmpty(searchKeyword)) {
            filtering = true;
            filterSessions(sessions, searchKeyword);
            view.onLoadComplete(filteredSessions);
        } else {
            filtering = false;
            view.onLoadComplete(sessions);
        }
    }

    /**
     * Parses an outside-share bundle into one contentType: 1 for a single stream, 2 for a stream
     * list, 3 for plain text, 4 for a link or file. It stays 0 when nothing matches, and 0 makes
     * sendShareContent send nothing and buildForwardList return an empty list.
     */
    private class ShareData{
        String url;
        String text;
        String title;
        Uri streamUri;
        ArrayList<Uri> streamUris;
        String subject;
        String filePath;
        int appType;
        long fileSize = 0;
        int contentType;
        ShareData(Bundle bundle){
            url = bundle.getString("url");
            text = bundle.getString(Intent.EXTRA_TEXT);
            if (text == null) {
                text = bundle.getString("weixin_text");
            }
            text = text != null ? text.trim() : text;
            // The last index of APPNAMES is the default; the marker checks below may replace it,
            // and the index is later used both for APPNAMES.get and as appType + 2.
            appType = Const.APPNAMES.size() - 1;// 默认为其他类型
            if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(text)) {
                String regex = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";//判断字符串中是否有链接
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    url = matcher.group();
                }
            }
            if (url != null && text != null) {
                if (url.toLowerCase().endsWith("jpg")) {
                    url = null;
                    text = null;
                } else {
                    text = text.replace(url, "");
                }
            }
            streamUri = bundle.getParcelable(Intent.EXTRA_STREAM);
            streamUris = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
            title = bundle.getString(Intent.EXTRA_TITLE);
            if (title == null) {
                title = bundle.getString("weixin_title");// 获取msg_title
            }
            subject = bundle.getString(Intent.EXTRA_SUBJECT);
            // Fallback order is the title extra, then subject, then the text when non-empty, else
            // the url.
            title = title != null ? title : (subject != null ? subject : (TextUtils.isEmpty(text) ? url : text));

            filePath = bundle.getString("file");

            // With no url and no file path the type comes from the stream extras, then the text;
            // if url or file path is present the type is 4, though later branches may change it.
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(filePath)) {
                if (streamUri != null) {
                    contentType = 1;
                } else if (streamUris != null) {
                    contentType = 2;
                } else if (!TextUtils.isEmpty(text)) {
                    contentType = 3;
                }
            } else {
                contentType = 4;
                // Each branch tests marker substrings in the file path, URL, text or subject, or
                // looks for a vendor extra, and sets appType; the first matching branch wins and
                // the rest are skipped.
                String isUcm = bundle.getString("isUCM");
                if (isUcm != null && isUcm.equals("true")) {
                    if (url != null && url.contains("mparticle.uc.cn")) {
                        appType = 4;
                    } else {
                        String content = shareBundle.getString("content");
                        if (TextUtils.isEmpty(content)) {
                            appType = 16;
                        }
                    }
                } else if ((filePath != null && filePath.contains("QQBrowser"))
                        || (streamUri != null && streamUri.toString().contains("QQBrowser"))) {
                    appType = 3;//qq浏览器
                } else if (text != null && text.contains("更多精彩尽在360手机浏览器")) {// 360浏览器
                    appType = 5;
                } else if ((url != null && url.contains("mbrowser.baidu.com"))
                        || (text != null && (text.contains("分享自百度浏览器") || text.contains("@百度手机浏览器")))) {// 百度浏览器
                    // A known subject sentence switches the type to 1, so the share is treated as
                    // a single image even though a url or file path is present.
                    if ("我看到一张很赞的图片，分享一下！".equals(subject)) {
                        contentType = 1;
                    }
                    appType = 2;
                } else if (url != null && (url.contains("mse.sogou.com") || url.indexOf("t.sg.cn") > 0)) {// 搜狗浏览器
                    appType = 9;
                } else if ((filePath != null && filePath.contains("kbrowser_fast")) || (url != null && url.contains("liebao"))) {// 猎豹浏览器
                    appType = 6;
                } else if (bundle.getInt("org.chromium.chrome.extra.TASK_ID") > 0) {// chrome浏览器
                    appType = 7;
                } else if (text != null && text.contains("@傲游浏览器")) {// 傲游浏览器
                    appType = 11;
                } else if (text != null && text.contains("@欧朋浏览器")) {// 欧朋浏览器
                    if (text.contains("我分享了一张图片，分享")) {
                        url = url.substring(0, url.lastIndexOf("http"));
                    }
                    appType = 12;
                } else if (bundle.getString("com.miui.share.extra.url") != null) {// MIUI系统浏览器
                    appType = 13;
                }else if(bundle.containsKey("isFromZH")){
                    appType = 15;
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            fileSize = file.length();
                        }
                    }
                }
                try {
                    // Cuts to 85 UTF-16 units when the UTF-8 form exceeds 255 bytes; each unit
                    // takes at most 3 bytes, so 85 units fit in 255.
                    if (title != null && title.getBytes("UTF-8").length > 255) {
                        title = title.substring(0, 85);
                    }
                    if (text != null && text.getBytes("UTF-8").length > 255) {
                        text = text.substring(0, 85);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A file inside the app's own data directory is dropped, and isInAppDataDir treats
                // an unresolvable path as inside.
                if (!TextUtils.isEmpty(filePath) && isInAppDataDir(filePath)) {
                    filePath = null;
                }
                // Copies the file into the image directory under a millisecond timestamp name that
                // keeps the extension, for example "<millis>.png"; if the copy fails, filePath
                // keeps the original path.
                if (!TextUtils.isEmpty(filePath) && !bundle.containsKey("isFromZH")) {
                    int dot = filePath.lastIndexOf(".");
                    String newPath = ContextUtil.DirectoryBuilder.DIR_IMAGE
                            + System.currentTimeMillis() + (dot >= 0 ? filePath.substring(dot) : "");
                    try {
                        FileUtils.copyFile(filePath, newPath);
                        filePath = newPath;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With the isUCM extra and no pageUrl or text, the type is decided again: 1 if
                    // the stream decodes as an image, else 2 if a stream list exists, else 4.
                    if (isUcm != null && isUcm.equals("true")) {
                        String pageUrl = bundle.getString("pageUrl");
                        if (TextUtils.isEmpty(pageUrl) && TextUtils.isEmpty(text)) {
                            if (streamUri == null) {
                                streamUri = FileUtils.getUri(new File(filePath));
                            }
                            if (BitmapUtils.getImageDataByUri(streamUri, view.getContext()) != null) {
                                contentType = 1;
                            } else if (streamUris != null) {
                                contentType = 2;
                            } else {
                                contentType = 4;
                            }
                        }
                    }
                }
                // A stream URI wins over the file path: the path is replaced by the one resolved
                // from the URI, and the size is reset to 0 when no path resolves.
                if (streamUri != null) {
                    fileSize = FileUtils2.getFileSize(streamUri.getPath());
                    filePath = FileUtils.getImagePath(view.getContext(), streamUri);
                    if (filePath == null) {
                        fileSize = 0;
                    }
                }
            }
        }
    }
    /**
     * Compares canonical paths, so with a data dir of "/d/app", "/d/app/../app/x" counts as
     * inside, while "/d/app2/x" does not because the separator is required; an IOException counts
     * as inside.
     */
    private boolean isInAppDataDir(String path) {
        try {
            String dataDir = new File(view.getContext().getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Resolves the target before sending. Type 0 fetches a user, by numeric id when fromMode is 3
     * or by open id when it is 1, and other fromModes do nothing; type 1 fetches a group. A
     * session is then created and handed to sendShareContent in its callback. Failed user lookups
     * are dropped silently, and failed group lookups are only logged.
     */
    private void forwardToSelectedSession(final SelectSession session, final Bundle forwardBundle, final String remark) {
        if (session != null) {
            if (session.getFwdType() == 0) {
                if (session.getFromMode() == 3) {
                    ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(session.getFwdId(), new ResultCallback<IUser>() {
                        @Override
                        public void onSuccess(IUser model) {
                            handleUser(model);
                        }

                        @Override
                        public void onFailed(int code, String msg) {

                        }

                        public void handleUser(IUser iUser) {
                            SessionCache.inst().createSession(iUser, -1,
                                    uiSession -> ShareForwardPresenter.this.sendShareContent(uiSession, forwardBundle, remark));
                        }
                    });
                } else if (session.getFromMode() == 1) {
                    ZHOpenSDK.getManager(UserManager.class).fetchOpenUserInfo(session.getFwdOpenId(), new ResultCallback<IUser>() {
                        @Override
                        public void onSuccess(IUser model) {
                            handleUser(model);
                        }

                        @Override
                        public void onFailed(int code, String msg) {

                        }

                        public void handleUser(IUser iUser) {
                            SessionCache.inst().createSession(iUser, -1,
                                    uiSession -> ShareForwardPresenter.this.sendShareContent(uiSession, forwardBundle, remark));
                        }
                    });
                }
            } else if (session.getFwdType() == 1) {
                ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(session.getFwdId(), new ResultCallback<IGroup>() {
                    @Override
                    public void onSuccess(IGroup model) {
                        handleGroup(model);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ZLog.D("failed","faildinto group");
                    }

                    public void handleGroup(IGroup group) {
                        SessionCache.inst().createSession(group, -1,
                                uiSession -> ShareForwardPresenter.this.sendShareContent(uiSession, forwardBundle, remark));
                    }
                });
            }
        }
    }
    /**直接分享到聊天
     * @param session
     * @param forwardBundle
     */
    private void sendShareContent(UISession session, Bundle forwardBundle,String remark) {
        // Builds ShareData from this bundle only on first use; in every case the remark goes out
        // as a separate text after the send result, through SendTextCallback.
        if (shareData == null){
            shareData = new ShareData(forwardBundle);
        }
        switch (shareData.contentType){
            case 1:
                MsgCache.inst().sendImageMessage(session, shareData.streamUri, new SendTextCallback(remark, session));
                break;
            case 2:
                // Only the first image sent carries the remark, because it is nulled afterwards:
                // three images give one remark, after the first one; non-image files are skipped.
                String imageRemark = remark;
                for(Uri uri:shareData.streamUris){
                    String imagePath = FileUtils.getImagePath(view.getContext(), uri);
                    if (imagePath != null) {
                        FileType fileType = FileBrowserUtils.getFileType(imagePath);
                        if (fileType == FileType.image) {
                            MsgCache.inst().sendImageMessage(session, uri, new SendTextCallback(imageRemark, session));
                            imageRemark = null;
                        }
                    }
                }
                break;
            case 3:
                MsgCache.inst().sendTextMessage(session, shareData.text, new SendTextCallback(remark, session));
                break;
            case 4:
                // The description is the subject when present, else the text, and the app label is
                // APPNAMES at appType.
                MsgCache.inst().sendShareLinkMessage(session, shareData.title, shareData.url,
                        (shareData.subject != null ? shareData.subject : shareData.text),
                        Const.APPNAMES.get(shareData.appType),
                        shareData.filePath,
                        new SendTextCallback(remark, session));

                break;
            default:
                break;
        }

    }
    /**
     * Turns the cached ShareData into ForwardBase items for the confirm dialog and sendForwardTo;
     * stream files that are not images are skipped, so the list may be empty.
     */
    private List<ForwardBase> buildForwardList(Bundle forwardBundle){
        List<ForwardBase> forwardList = new ArrayList<>();
        if (shareData == null){
            shareData = new ShareData(forwardBundle);
        }
        switch (shareData.contentType){
            case 1:
                String imagePath = FileUtils.getImagePath(view.getContext(),shareData.streamUri);
                if (imagePath != null){
                    File file = new File(imagePath);
                    // An oversize GIF shows a toast and finishes the screen, and the list returned
                    // stays empty.
                    if(imagePath.toLowerCase().endsWith(".gif") && file.exists() && FileUtils2.isGifOversize(imagePath,file.length())){
                        ToastUtils.showShortToast(view.getContext(), view.getContext().getString(R.string.over_image_max_size));//GIF过大不能发送
                        view.getContext().finish();
                        break;
                    }
                    FileType fileType = FileBrowserUtils.getFileType(imagePath);
                    if (fileType == FileType.image) {
                        forwardList.add(new ForwardImage(shareData.streamUri.toString()));
                    }
                }
                break;
            case 2:
                for(Uri uri:shareData.streamUris){
					String imagePath1 = FileUtils.getImagePath(view.getContext(), uri);
					if (imagePath1 != null) {
						FileType fileType = FileBrowserUtils.getFileType(imagePath1);
						if (fileType == FileType.image) {
                            forwardList.add(new ForwardImage(uri.toString()));
						}
					}
				}

                break;
            case 3:
                forwardList.add(new ForwardText(shareData.text));
                break;
            case 4:
                // The source id is appType + 2 as text, so appType 7 gives "9".
                forwardList.add(new ForwardShareLink(shareData.title, shareData.fileSize, shareData.url, shareData.text, String.valueOf(shareData.appType + 2), Const.APPNAMES.get(shareData.appType), shareData.filePath));
                break;
            default:
                break;
        }
        return forwardList;
    }
    /**
     * Null extras finish the screen, but the session list is still loaded and bound. Otherwise the
     * mode and forward items are read first, so loadSessions2 sees the final shareMode.
     */
    @Override
    public void handleIntent(Intent intent) {
        shareBundle = intent.getExtras();
        if (shareBundle != null) {
            for (String keyF : shareBundle.keySet()) {
                ZLog.D("outer share " + keyF + " CNS = \t" + shareBundle.get(keyF));
            }
            // A param map with a "mode" key marks an internal launch; without one the extras are
            // treated as an outside share.
            HashMap hashMap = (HashMap) shareBundle.get("param_map");
            if (hashMap != null && hashMap.containsKey("mode")) {
                shareMode = (String) hashMap.get("mode");
                if (shareMode.equals("send_card")) {
                    view.setDeliverInfoMode();
                } else {
                    // "iForward" holds a single item or a list; in "hail_fwd" mode, a missing item
                    // or list logs an error and finishes.
                    Object obj = shareBundle.get("iForward");
                    if (obj instanceof ForwardBase) {
                        forwardList = new ArrayList<ForwardBase>();
                        forwardList.add((ForwardBase) obj);
                    } else if (obj instanceof List) {
                        forwardList = shareBundle.getParcelableArrayList("iForward");
                    }
                    //Check是否有可转发的对象。
                    if (shareMode.equals("hail_fwd") && (obj == null || forwardList == null)) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FORWARD_MESSAGE)
                                .content("转发对象列表为空"));
                        view.getContext().finish();
                    }
                }
            } else {//第三方分享
                // Outside shares record the launch type and build forwardList from the extras
                // through ShareData.
                shareMode = "from_share";
                UILogUtil.setStartupIncome(UILogUtil.LAUNCH_TYPE.SHARE);// 日志统计

                if (shareBundle.containsKey("isFromYST")) {
                    fromYst = true;
                }else if (shareBundle.containsKey("isFromZH")) {
                    fromZh = true;
                }
                forwardList = buildForwardList(shareBundle);
            }
            // With exactly one item, the id of MsgCache's selected message, if there is one, is
            // registered with the view's revoke watch.
            if (forwardList != null && forwardList.size() == 1) {//检测撤回消息
                IMessage msg = MsgCache.inst().getSelectedMessage();
                if (msg != null){
                    view.registerMsgRevoked(msg.getId());
                }

            }

        } else {
            view.getContext().finish();
        }
        loadSessions2();
        view.bindSelectSessionList2adapter(selectedModels);
    }

    /**
     * Only clears the current selection; onSelectionChanged calls it before a single-tap send so
     * that one tap targets one session.
     */
    @Override
    public void loadSessions() {
        selectedModels.clear();
    }

    @Override
    public int getSelectedCount() {
        return selectedModels.size();
    }

    /**
     * Adds each model's session to selectedSessions unless an equal one is already there, and
     * returns that accumulating list, which keeps earlier entries.
     */
    @Override
    public List<SelectSession> getSelectedSessions() {
        for (SelectedModel model : selectedModels) {
            SelectSession selectedSession = model.getSession();
            if (selectedSession != null && !selectedSessions.contains(selectedSession)) {
                selectedSessions.add(selectedSession);
            }
        }
        return selectedSessions;
    }
    //发送
    @Override
    public void sendSelected() {
        // An empty forwardList shows the invalid-resource toast and finishes; the dialog opens
        // only when there are both targets and items, and it is kept so onBackPressed can dismiss
        // it.
        if (forwardList.size() == 0) {
            ToastUtils.showLongToast(view.getContext(), R.string.selectforshare_invalid_prompt);//非法资源，分享失败
            view.getContext().finish();
        }
        if (selectedModels.size() > 0 && forwardList.size() > 0) {
            String title;
            title = view.getContext().getString(R.string.send_dialog_title);
            dialog = DialogFactory.createWarningDialogMultiForward(view.getContext(), 0, title, selectedModels,
                    view.getContext().getString(R.string.general_send),
                    view.getContext().getString(R.string.common_cancel),
                    remarkListener, forwardList);
        }
    }

    /**
     * Needs a network, else it shows a toast and returns; "send_card" opens the contact picker
     * directly, and other modes pass the current selection to it. Both use request code 17.
     */
    @Override
    public void selectItem(int type) {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            ToastUtils.showLongToast(view.getContext(), R.string.forward_failed_by_net);
            return;
        }
        if ("send_card".equals(shareMode)) {
            Intent intent = ContactIntents.buildSelectIntent(null, view.getContext(), null, "send_card", false);
            view.getContext().startActivityForResult(intent, 17);
        } else {
            // Builds the picker's preselection as JSON: retCode 0, the given selection mode, and
            // each entry marked with fromMode 3.
            SelectedSessions reuslt = new SelectedSessions();
            reuslt.setRetCode(0);
            reuslt.setSelectedMode(type);
            List<SelectSession> list = new ArrayList<>();
            for (SelectedModel sess:selectedModels){
                list.add(new SelectSession(sess.getSession().getFwdId(),
                        sess.getSession().getFwdOpenId(), sess.getSession().getFwdName(), sess.getSession().getFwdType(), 3));
            }
            reuslt.setData(list);
            String selectedSessions = GSON.toJson(reuslt);

            Intent intent = ContactIntents.buildSelectIntent(null, view.getContext(), selectedSessions, "hail_fwd", false);
            ZLog.D("gotoContacts:" + type);
            view.getContext().startActivityForResult(intent, 17);
        }
    }

    /**
     * Request 17 carries either a person-card reply or a session selection; request 290 is passed
     * back unchanged as RESULT_OK and the screen finishes.
     */
    @Override
    public void onActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 17:
                if (data != null) {
                    // A person-card reply with retCode "1" returns the card under
                    // "node_data_forward" and the remark under "node_data_ext"; other codes show
                    // the reply's message, and parse errors are only printed.
                    String resultOfPersonCard = data.getStringExtra("resultOfAddress");
                    if (!TextUtils.isEmpty(resultOfPersonCard)) {
                        try {
                            PersonCardResult<ForwardPersonCard> result = GSON.fromJson(resultOfPersonCard,
                                    new TypeToken<PersonCardResult<ForwardPersonCard>>() {
                                    }.getType());
                            if (result != null) {
                                if ("1".equals(result.getRetCode())) {
                                    Intent intent = new Intent();
                                    intent.putExtra("node_data_forward", (Parcelable) result.getData());
                                    intent.putExtra("node_data_ext", result.getRemark());
                                    view.getContext().setResult(Activity.RESULT_OK, intent);
                                    view.getContext().finish();
                                } else {
                                    ToastUtils.showLongToast(view.getContext(), result.getRetMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A session reply also resets maxSelectCount to its num; selection mode 0
                        // means a single target, and any other value replaces the selection strip.
                        if (data.getStringExtra("selectedSessions") != null) {
                            String sessions = data.getStringExtra("selectedSessions");
                            final SelectedSessions reuslt = GSON.fromJson(sessions, SelectedSessions.class);
                            maxSelectCount = reuslt.getNum();
                            if (reuslt.getSelectedMode() == 0) {//单选
                                if (shareMode.equals("from_share")) {
                                    List<SelectSession> data2 = reuslt.getData();
                                    SelectSession ss;
                                    if (data2 != null && data2.size() > 0) {
                                        ss = data2.get(0);
                                        // Here a target needs a positive id or a non-empty open
                                        // id; otherwise a toast is shown and break leaves the
                                        // switch, skipping the success handling.
                                        if (ss.getFwdId() > 0 || !TextUtils.isEmpty(ss.getFwdOpenId())) {
                                            if (shareBundle != null){
                                                forwardToSelectedSession(ss, shareBundle, reuslt.getRemark());
                                                view.getContext().setResult(Activity.RESULT_OK);
                                            }
                                            selectedSessions.add(ss);
                                        } else {
                                            Toast.makeText(view.getContext(), R.string.cant_find_id, Toast.LENGTH_SHORT).show();
                                            break;
                                        }
                                    }
                                    if (fromZh){
                                        Toast.makeText(view.getContext(), R.string.general_forward_ok, Toast.LENGTH_SHORT).show();
                                        view.getContext().finish();
                                    }else{
                                        // The success dialog is posted 300 ms later instead of
                                        // being shown at once.
                                        Handler handler = new Handler();
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                view.showSendMsgSucDialog();
                                            }
                                        };
                                        handler.postDelayed(runnable, 300);
                                    }
                                } else {
                                    // Internal modes parse the JSON again and forward to the first
                                    // entry.
                                    forwardSingleSession(sessions);
                                }
                            } else {
                                selectedSessions.addAll(reuslt.getData());
                                setSelectedSessions(reuslt.getData());
                            }
                        }
                    }
                }
                break;
            case 290:
                view.getContext().setResult(Activity.RESULT_OK, data);
                view.getContext().finish();
                break;
            default:
                break;
        }
    }

    /**
     * session是否被选中
     * @param session
     * @return
     */
    private boolean isSessionSelected(UISession session) {
        for (SelectedModel userModel : selectedModels) {
            if ((userModel != null) && userModel.getSession().getFwdId() == session.getSession().getTargetId()) {
                return true;
            }
        }
        return false;
    }
    //view中的联系人被选中/取消
    @Override
    public void onSelectionChanged(int pos, int type) {
        // pos indexes filteredSessions while a filter is active, else sessions, so it must match
        // the list last passed to onLoadComplete.
        UISession s;
		if (filtering) {
			s = filteredSessions.get(pos);
		} else {
			s = sessions.get(pos);
		}

		// Type 0 is a single-tap send that first clears the selection. In "send_card" mode the
		// person card is fetched by open id, and the result is applied through runOnUiThread,
		// skipped when the activity is gone or finishing.
		if (type == 0) {//单击确认
            loadSessions();
            if ("send_card".equals(shareMode)) {
                BaseActivityBridge.getPersonMsg(s.getUser().getOpenId(), new BaseActivityBridge.PersonMsgCallback() {
                    @Override
                    public void onCallback(final String resultOfPersonCard) {
                        try {
                            final PersonCardResult<ForwardPersonCard> result = GSON.fromJson(resultOfPersonCard,
                                    new TypeToken<PersonCardResult<ForwardPersonCard>>() {
                                    }.getType());
                            if (view.getContext() != null && !view.getContext().isFinishing()) {
                                view.getContext().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result != null && "1".equals(result.getRetCode())) {
                                            SendCardImpl sendCard = new SendCardImpl();
                                            sendCard.send(view.getContext(), (ForwardBase) result.getData());
                                        } else if (result != null) {
                                            ToastUtils.showLongToast(view.getContext(), result.getRetMsg());
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                // Otherwise only this session is selected and the confirm dialog opens right away.
                selectSession(s);
                sendSelected();
            }
        } else {
			// Other types toggle the session; at the cap, for example a tenth tap with 9 selected,
			// an info dialog opens and the method returns without a refresh.
			if (s != null){
				boolean selected = isSessionSelected(s);
				if (selected) {
					deselectSession(s);
				} else {
					if (selectedModels.size() == maxSelectCount) {
						DialogFactory.createWarningDialog(view.getContext(), "", view.getContext().getString(R.string.mutiforward_tips), view.getContext().getString(R.string.iknowed), "", null, 0,
								new DialogFactory.WarningDialogListener() {
									@Override
									public void onWarningDialogOK() {

									}

									@Override
									public void onWarningDialogMiddle() {

									}

									@Override
									public void onWarningDialogCancel() {

									}
								});
						return;
					} else {
						selectSession(s);
					}
				}
			}
            view.refreshSelectedSessions(type, selectedModels.size() > 0);//刷新界面
            updateGridWidth(true);
        }

    }

    /**
     * Width is avatar side × count plus 5dp per gap, capped at the window width minus 150dp: a
     * 40px side, 3 selected and 10px per 5dp give 120 + 20 = 140px.
     */
    private void updateGridWidth(boolean animate) {
        int selectedModelsSize = selectedModels.size();
        int width = view.getContext().getResources().getDimensionPixelOffset(R.dimen.sessionlist_item_headphoto_sidelength) * selectedModelsSize;
        int padding = 0;
        if (selectedModelsSize > 1) {
            padding = DipPixUtil.dip2px(view.getContext(), 5) * (selectedModelsSize - 1);
        }
        width = width + padding;
        DipPixUtil.DisplayRect display = DipPixUtil.getWindowDisplay(view.getContext());
        int topLayoutWidth = display.getWidth() - DipPixUtil.dip2px(view.getContext(), 150);
        if(width > topLayoutWidth){
            width = topLayoutWidth;
        }
        view.setGridWidth(width, animate);
    }

    /**
     * Removes the first model whose fwdId equals the session's target id.
     */
    private void deselectSession(UISession session) {
        SelectedModel userModel = null;
        for (SelectedModel model : selectedModels) {
            if (model.getSession().getFwdId() == session.getSession().getTargetId()) {
                userModel = model;
                break;
            }
        }
        selectedModels.remove(userModel);
    }

    /**
     * Appends without a duplicate check; onSelectionChanged calls isSessionSelected first when
     * toggling.
     */
    private void selectSession(UISession session) {
        SelectedModel userModel = new SelectedModel(session);
        selectedModels.add(userModel);
    }
    /**
     * Removes the model at pos, which must lie within selectedModels, then refreshes without
     * animation.
     */
    @Override
    public void setGridSize(int pos, int type) {
        SelectedModel userModel = selectedModels.get(pos);
        selectedModels.remove(userModel);
        view.refreshSelectedSessions(type, selectedModels.size() > 0);//刷新界面：列的长度将重新生成
        updateGridWidth(false);
    }

    /**
     * Replaces the whole strip with the picker's list, a null list leaving it empty, and refreshes
     * with column value 1.
     */
    private void setSelectedSessions(List<SelectSession> selectedSessions) {
        selectedModels.clear();
        if (selectedSessions != null) {
            for (SelectSession session : selectedSessions) {
                SelectedModel model = new SelectedModel(session);
                selectedModels.add(model);
            }
        }
        view.refreshSelectedSessions(1, selectedModels.size() > 0);//刷新界面：1--列的长度将为1
        updateGridWidth(false);
    }

    /**
     * Unlike the "from_share" path, this one requires a positive numeric id; an entry with only an
     * open id gets the cannot-find toast.
     */
    private void forwardSingleSession(final String sessions) {
        final SelectedSessions reuslt = GSON.fromJson(sessions, SelectedSessions.class);
        List<SelectSession> data = reuslt.getData();
        SelectSession ss;
        if (data != null && data.size() > 0) {
            ss = data.get(0);
            if (ss.getFwdId() > 0) {
                selectedSessions.addAll(data);
                forwardWithRemark(ss, reuslt.getRemark());
                view.getContext().setResult(Activity.RESULT_OK);
                view.getContext().finish();

            } else {
                Toast.makeText(view.getContext(), R.string.cant_find_id, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**直接分享到聊天界面
     * @param remark
     */
    private void sendToSelectedSessions(String remark) {
        // Each selected model is resolved and sent on its own, and RESULT_OK is set after each
        // send is started; the success toast or dialog follows once the loop ends.
        for (SelectedModel model : selectedModels) {
            if (model != null && shareBundle != null) {
                forwardToSelectedSession(model.getSession(), shareBundle, remark);
                view.getContext().setResult(Activity.RESULT_OK);
            }
        }
        if (fromZh){
            Toast.makeText(view.getContext(),R.string.general_forward_ok, Toast.LENGTH_SHORT).show();
            view.getContext().finish();
        }else{
            view.showSendMsgSucDialog();
        }
    }

    /**
     * Wraps the single session into a one-element model list so it can use the same static forward
     * path.
     */
    private void forwardWithRemark(SelectSession session, String remark) {
        if (forwardList != null) {
            SelectedModel model = new SelectedModel(session);
            List<SelectedModel> models = new ArrayList<>();
            models.add(model);
            sendForwardTo(view.getContext(), models, forwardList, remark, true);
        }
    }

    /**
     * @param models
     * @param forwardList
     * @param isToast     是否显示toast
     */
    public static void sendForwardTo(final Context context, final List<SelectedModel> models, final List<ForwardBase> forwardList, final String remark, final boolean isToast) {
        // Returns silently on null arguments and with a short toast without a network; each
        // selected model receives the whole forwardList through syncSendList with its id and type.
        // The toast follows the call that starts the task, not a completion callback.
        if (models == null || forwardList == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showShortToast(context, R.string.forward_failed_by_net);
            return;
        }
        if (models.size() > 0 && forwardList.size() > 0) {
            TaskMaker.create(new ITaskWorker() {

                @Override
                public Object work(ITaskJob job) throws Throwable {
                    return sendToAll(job);
                }

                public Void sendToAll(ITaskJob<Void> job) throws Throwable {

                    for (SelectedModel model : models) {
                        ForwardBase.syncSendList(forwardList, remark, context, model.getSession().getFwdId(), model.getSession().getFwdType());
                    }
                    return null;
                }
            }).onUI().listen(null);
            if (isToast) {
                Toast.makeText(context, R.string.general_forward_ok, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Removes the session-list listener and the init listener if present, and dismisses an open
     * send dialog, clearing each field so repeated calls are harmless.
     */
    @Override
    public void onBackPressed() {
        if (sessionListener != null) {
            SessionCache.inst().removeSessionListChangeListener(sessionListener);
            sessionListener = null;
        }
        if (initListener != null) {
            SDKApi.inst().regInitListener(initListener, false);
            initListener = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
    @Override
    public void setGridColumns(int columns) {
        // A column count of zero empties the selection; other values leave it as it is.
        if (columns == 0)
            selectedModels.clear();
    }

    /**
     * Sends its text as a follow-up message once the send result arrives, whatever the result
     * code; a null or empty text sends nothing.
     */
    private static class SendTextCallback extends SimpleCallback<Void> {
        String   text;
        UISession session;

        public SendTextCallback(String text, UISession session) {
            this.text = text;
            this.session = session;
        }

        @Override
        protected void onResult(int resultCode, Object resultDesc) {
            if (!TextUtils.isEmpty(text)) {
                MsgCache.inst().sendTextMessage(session, text);
            }

        }
    }

    /**
     * Opens the public account list in "send_card" mode with request code 290, whose result
     * onActivityResult passes back before finishing.
     */
    @Override
    public void onDestroy() {
        Intent intent = new Intent(view.getContext(), PublicAccountListActivity.class);
        intent.putExtra("mode", "send_card");
        view.getContext().startActivityForResult(intent, 290);
    }

    /**
     * Stores the keyword as the search term and shows the filtered list; an empty keyword clears
     * filtering and shows every session.
     */
    @Override
    public void onMsgRevoked(String keyword) {
        searchKeyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            filtering = true;
            filterSessions(sessions, keyword);
            view.onLoadComplete(filteredSessions);
        } else {
            filtering = false;
            view.onLoadComplete(sessions);
        }
    }

    /**
     * Case-insensitive match on the session name or the pinyin of the lowercased name: "zh"
     * matches a name containing "zh" or whose pinyin does. Sessions with no name are skipped, and
     * an empty keyword leaves filteredSessions unchanged.
     */
    private void filterSessions(List<UISession> iList, String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            String keywordLower = keyword.toLowerCase();
            filteredSessions.clear();
            if (iList != null) {
                for (UISession session : iList) {
                    if (session != null && session.getSession() != null && !TextUtils.isEmpty(session.getSession().getName())) {
                        String name = session.getSession().getName().toLowerCase();
                        if (name.contains(keywordLower)
                                || this.pinyinHelper.toPinyin(name).contains(keywordLower)) {
                            filteredSessions.add(session);
                        }
                    }
                }
            }
        }
    }
}
