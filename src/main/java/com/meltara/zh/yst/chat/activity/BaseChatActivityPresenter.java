/*
 * Presenter for one chat screen: it sits between a ChatContract.ChatView and the SDK managers and
 * MsgCache, reading intent extras, restoring the draft, loading the background theme and the first
 * page of messages, then paging older or newer messages as the list scrolls. It also runs the
 * long-press actions on a single message (delete, favorite, copy, quote, forward, revoke, edit)
 * and a multi-select mode. In that mode, selected messages and their sender names live in
 * mSelectedMessages for one-by-one forward, merge forward, delete or email. Camera, album, emotion
 * and contact pickers are started for a result and answered in onActivityResult by request code,
 * while mAttachmentItemIsClick blocks a second launch until a result arrives. setActor must run
 * first because it builds the adapter, and initIntentData must set mPeerId before initChildData or
 * setDataBySession use it. cleanUpResources drops the adapter and the MsgCache and emoticon hooks.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import app.account.SystemInterface;
import app.blockcanary.EmoticonCache;
import app.chat.ChatNavigator;
import app.velvidor.VelviDorHelper;
import app.qrcode.QrScanHandler;
import app.qrcode.ScanResultListener;
import session.SessionAction;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.SimpleTaskListener;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.lang.LocalStringUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.ext_yst.SessionTheme;
import com.meltara.zh.sdk.im.api.ext_yst.YSTManager;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.model.IMsgReceiveEvent;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IUnknownPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.sdk.im.api.session.SessionManager;
import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.ui.lib.album.PreviewPictureActivity;
import com.meltara.zh.ui.lib.album.ZHAlbumActivity;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.ui.lib.album.util.AlbumsImageDataUtil;
import com.meltara.zh.ui.lib.edit.ZHImageEdit;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.camera.ActivityCamera;
import com.meltara.zh.yst.camera.ActivityCameraForShortVideo;
import com.meltara.zh.yst.chat.adapter.MessageListAdapter;
import com.meltara.zh.yst.chat.fragment.ChatInputFragment;
import com.meltara.zh.yst.chat.group.ReceiptEditActivity;
import com.meltara.zh.yst.chat.holder.base.EmailUtil;
import com.meltara.zh.yst.chat.holder.base.MessageContextMenu;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.chat.theme.ThemeResources;
import com.meltara.zh.yst.common.HailUtils;
import com.meltara.zh.yst.common.forward.ForwardBase;
import com.meltara.zh.yst.common.forward.ForwardPersonCard;
import com.meltara.zh.yst.common.forward.MessageForwardFactory;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.common.util.ClipboardUtils;
import com.meltara.zh.yst.common.util.SDKVersionUtil;
import com.meltara.zh.yst.common.util.SystemUtils;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.viewsupport.FixedMsgPullDownViewListView;
import com.meltara.zh.yst.commutil.PermissionAspect;
import com.meltara.zh.yst.commutil.PermissionType;
import com.meltara.zh.yst.commutil.PictureFileUtil;
import com.meltara.zh.yst.commutil.QueryPermissionAnno;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.message.MsgUtil;
import com.meltara.zh.yst.model.CustomVoteBean;
import com.meltara.zh.yst.model.VoteContent;
import com.meltara.zh.yst.picture.activity.ImageEditActivity;
import com.meltara.zh.yst.picture.activity.ImageProcessorActivity;
import com.meltara.zh.yst.picture.activity.PlayVideoActivity;
import com.meltara.zh.yst.session.FunctionMenuPlugin;
import com.meltara.zh.yst.session.HomeTabUtil;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.SelectForShareActivity;
import com.meltara.zh.yst.session.share.model.PersonCardResult;
import com.meltara.zh.yst.view.DialogFactory;
import com.meltara.zh.yst.webview.CommonWebViewActivity;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Abstract: subclasses supply registerListener and unRegisterListener, which setDataBySession and
 * cleanUpResources call. This class only reads mSession, apart from clearing it in
 * onMsgNotifyClick, so mSession must be assigned before setDataBySession runs or the activity is
 * finished.
 */
public abstract class BaseChatActivityPresenter implements ChatContract.ChatPresenter {

    private static final String FETCHING_FROM_CLOUD = "正在从云端同步消息";
    /**
     * Same value as the literal 99 checked in isOutOfMaxSelectedMessageCount, where an image-text
     * message counts once per entry rather than once per message.
     */
    public static final int MAX_MERGER_FORWARD_COUNT = 99;
    /**
     * Same threshold as the literal in setData: the unread panel appears only when the initial
     * unread count is at least 10.
     */
    public static final int MIN_UNREAD_COUNT = 10;
    /**
     * Size of the first page that fetchMessageList asks MsgCache for;
     * fetchMessageListWhenClickUnReadPanel compares the unread count against the same literal 20.
     */
    public static final int PAGE_MAX_COUNT = 20;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on the same numbers as
     * literals, so a changed value here needs the matching case changed there as well.
     */
    protected static final int REQUEST_CODE_CAPTURE_IMAGE = 2;
    protected static final int REQUEST_CODE_DISMISS_CHECKBOX = 4;
    protected static final int REQUEST_CODE_IMAGE = 1;
    protected static final int REQUEST_CODE_IMAGE_EMOATION = 3;
    protected static final int REQUEST_CODE_PROCESS_IMAGE = 10;
    protected static final int REQUEST_CODE_PUBLIC_ACCOUNT = 12;
    protected static final int REQUEST_CODE_RECEIPT_EDIT = 13;
    protected static final int REQUEST_CODE_THEMESETTING = 11;
    protected static final int REQUEST_CODE_VOTE_ANNOUNCE = 14;
    /**
     * 24 is the code selectConTactToAt starts the mention picker with and the case in
     * onActivityResult that inserts the chosen contacts.
     */
    public static final int SELECT_ONE_TO_CALL_OUT = 25;
    public static final int SELECT_PERSON = 24;
    /**
     * Quote decoration set in the static block; quote() wraps the sender name and text in
     * quoteMarkLeft and quoteMarkRight, separated by quoteMark, and follows it with quoteMarkLine.
     */
    public static String quoteMark;
    public static String quoteMarkLeft;
    public static String quoteMarkLine;
    public static String quoteMarkRight;

    /**
     * Static, so it is shared by every presenter instance: createChatAct overwrites it, and
     * tryFinishPro finishes only the activity registered last. The weak reference does not keep
     * that activity alive.
     */
    private static WeakReference<BaseChatActivity> mChatAct;
    /**
     * Gesture state: onMsgListTouch writes startY, endY, tops and isDown, and onScrollStateChanged
     * compares them to decide whether to hide the unread panel.
     */
    private float endY;
    private ChatContract.ChatView iActor;
    private boolean isDown;
    /**
     * Gates doClickAvatar; it starts true.
     */
    private boolean isFirstClick = true;
    /**
     * Re-entry guards for the two paging methods, so a second trigger while a page is being merged
     * returns at once.
     */
    private boolean isLoadingLastPage;
    private boolean isLoadingNextPage;
    private boolean isShowingCheckBox;
    /**
     * Time of the oldest message known locally, passed to MsgCache.fetchEarlyMessage. 0 means no
     * time is known yet; the clear-messages callback resets it to 0.
     */
    private long lastFetchHistoryTime;
    /**
     * Last scroll state. 0 (idle) lets a holder-callback attachment download start at once;
     * otherwise the id is queued in downloadAttach for downloadAttachments.
     */
    private int mListViewScrollStatus;
    /**
     * Created in initChildData for mPeerId; cleanUpResources removes its observer and drops it.
     */
    private Observation<IMsgReceiveEvent> msgReceiveEventObservation;
    /**
     * Recent picture found by fetchPictureInfo, shown in the popup and reused by
     * intoPreviewPictureActivity.
     */
    private PictureInfo pictureInfo;
    /**
     * Message to open the chat at, taken from the intent. When it is set, setData passes -1 as the
     * unread count and starts at position 0 instead of the last message.
     */
    protected String selectionMessageId;
    private float startY;
    private int tops;
    /**
     * When false, fetchLastPageMessageList stops at the local cache; when true it falls back to
     * fetching older messages from the server.
     */
    protected boolean isAllowCloud = false;
    static {
        // Runs first so the join-point descriptions for takePhoto and takeShortVideo exist before
        // either method can be called.
        ajc$preClinit();
        quoteMarkLeft = "「";
        quoteMarkRight = "」";
        quoteMark = "：";
        quoteMarkLine = "--------------------------";
    }


    /**
     * Kind of bulk action on selected messages. showConfirmDialog uses it to choose what runs
     * after confirmation, and filterTransferMessages uses it to choose the filter rules.
     */
    enum OperateTypeEnum {
        UNKNOWN(-1),
        ONE_BY_ONE_FORWARD(0),
        MERGE_FORWARD(1),
        EMAIL(2);

        int value;

        OperateTypeEnum(int value) {
            this.value = value;
        }

        /**
         * Maps the stored int back to a constant; any value outside 0 to 2 gives UNKNOWN. This
         * overloads, and does not replace, the built-in valueOf(String).
         */
        static OperateTypeEnum valueOf(int value) {
            switch (value) {
                case 0:
                    return ONE_BY_ONE_FORWARD;
                case 1:
                    return MERGE_FORWARD;
                case 2:
                    return EMAIL;
                default:
                    return UNKNOWN;
            }
        }

    }

    /**
     * Must be the first call: it stores the view and builds the adapter from the view's context.
     * That context is cast to BaseChatActivity, so any other activity type fails here with a
     * ClassCastException.
     */
    @Override
    public void setActor(ChatContract.ChatView iActor) {
        this.iActor = iActor;
        this.mAdapter = new MessageListAdapter((BaseChatActivity) this.iActor.getContext());
    }

    /**
     * Finishes the activity held by the shared weak reference, but only if it was registered, has
     * not been collected and is not already destroyed.
     */
    @Override
    public void tryFinishPro() {
        if (mChatAct != null && mChatAct.get() != null && !mChatAct.get().isDestroyed()) {
            mChatAct.get().finish();
        }
    }

    /**
     * Points the shared weak reference at this presenter's activity, replacing whatever an earlier
     * presenter stored.
     */
    @Override
    public void createChatAct() {
        mChatAct = new WeakReference<>((BaseChatActivity) iActor.getContext());
    }

    /**
     * Watches incoming-message events for mPeerId, so initIntentData must have run first. A
     * HISTORY event reloads the earlier page with a null selection id, which
     * fetchLastPageMessageList handles by placing the list just below the old first row.
     */
    @Override
    public void initChildData() {
        this.msgReceiveEventObservation = ZHOpenSDK.getManager(MsgManager.class).observeReceiveMsg(this.mPeerId);
        this.msgReceiveEventObservation.setObserver(event -> {
            if (event.type() == IMsgReceiveEvent.ReceiveType.HISTORY) {
                fetchLastPageMessageList(null);
            }
        });
    }

    /**
     * Posts the finish instead of calling it directly, so it runs after the current call returns.
     * new Handler() binds to the calling thread's looper, so this must be called on a looper
     * thread.
     */
    void finishActivityByHandler() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                iActor.getContext().finish();
            }
        });
    }

    /**
     * Fills the screen from mSession. With no session or no adapter it only logs and finishes the
     * activity. isNewSession true also installs MsgCache callbacks, the subclass listeners and the
     * current-session entry, so repeat calls with false only refresh the title, draft, theme and
     * messages. The messages load asynchronously and arrive through setData.
     */
    void setDataBySession(boolean isNewSession) {
        if (mSession == null || mAdapter == null) {
            ZLog.D("BaseChat mSession NOT SETTED");
            finishActivityByHandler();

        } else {
            if (isNewSession) {
                initCallback();
            }
            // -1 marks that the unread count has not been read yet. Only the first call copies it
            // from the session, so a later refresh after the count has been cleared keeps the
            // original number for the unread panel.
            if (-1 == unReadCount) {
                unReadCount = mSession.getSession().getUnreadCount();
            }
            if (isNewSession) {
                registerListener();
                SessionCache.inst().setCurrentSession(mSession);
            }
            setNavBarTitle(mSession.getSession().getName());

            // Draft and theme are applied before the message fetch starts; initChatBackGround
            // calls notifyDataSetChanged on the adapter, which is non-null here because of the
            // check above.
            initEditTextContent(mSession);
            initChatBackGround();
            iActor.initManager();
            // The adapter reports selection clicks back to this presenter.
            mAdapter.setSelectionListener(this);
            fetchMessageList(mPeerId);
            mAdapter.loadSessionInfo();
        }
    }

    void setNavBarTitle(String title) {
        iActor.setNavBarTitle(title);
    }

    @Override
    public void onActivityStop() {
        stopPlayVoice();
    }

    /**
     * Leaves multi-select: resets the flag checked by onBackKeyPressed, turns off check boxes in
     * the adapter, empties mSelectedMessages and restores the normal bottom bar.
     */
    @Override
    public void dismissCheckBox() {
        isShowingCheckBox = false;
        mAdapter.exitSelectMode();
        clearSelectedMessages();
        iActor.setCommonViewDisplay();
    }

    /**
     * Returns true only when Back just closed multi-select mode. Otherwise it asks the view to
     * finish and clear, and still returns false so the caller's default handling also runs; other
     * keys also return false.
     */
    @Override
    public boolean onBackKeyPressed(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowingCheckBox) {
                dismissCheckBox();
                return true;
            }else{
                ZLog.D("BaseChatActivity backToSessionList");
                iActor.finishAndClear();
            }
        }
        return false;
    }

    /**
     * Null check because cleanUpResources sets mAdapter to null and onActivityStop can come after
     * it.
     */
    @Override
    public void stopPlayVoice() {
        if (mAdapter != null) {
            mAdapter.stopVoicePlayback();
        }

    }

    /**
     * Tears down in this order: adapter released and nulled, subclass listeners removed, queued
     * downloads dropped, this peer's holder callback removed, receive observer detached, then the
     * emoticon listener unregistered and its callback nulled. After this, methods that use
     * mAdapter without a null check must not be called.
     */
    @Override
    public void cleanUpResources() {
        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }
        unRegisterListener();
        downloadAttach.clear();

        MsgCache.inst().removeHolderCallback(mPeerId);
        if (msgReceiveEventObservation != null) {
            msgReceiveEventObservation.setObserver(null);
            msgReceiveEventObservation = null;
        }

        EmoticonCache.unregisterDownloadListener(BaseChatActivityPresenter.class.getSimpleName());
        onRefresh = null;

    }

    abstract void registerListener();

    abstract void unRegisterListener();

    /**
     * Clears the SDK's stored unread count for mPeerId, and only when the session still has unread
     * messages, which avoids a needless call when the count is already 0.
     */
    @Override
    public void setSessionUnreadCount(int count) {
        if (mSession != null && mSession.getSession().getUnreadCount() > 0) {
            ZHOpenSDK.getManager(SessionManager.class).clearUnreadCount(mPeerId);
        }
    }

    @Override
    public UISession getSession() {
        return mSession;
    }

    @Override
    public MessageListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public long getPeerId() {
        return mPeerId;
    }

    /**
     * Reads the launch extras: "message_id", "user_id" (defaulting to -1 when absent), "URL",
     * "FROM_NOTIFICATION" and "selectionMessageId". A selection id turns off automatic scrolling
     * so the list can open at that message. The emoticon listener is registered under this class's
     * simple name, the same key cleanUpResources unregisters with.
     */
    @Override
    public void initIntentData() {
        Intent intent = this.iActor.getContext().getIntent();
        if (intent != null) {
            mMsgId = intent.getStringExtra("message_id");
            mPeerId = intent.getLongExtra("user_id", -1);
            url = intent.getStringExtra("URL");
            fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false);
            selectionMessageId = intent.getStringExtra("selectionMessageId");
            if (!TextUtils.isEmpty(selectionMessageId)) {
                iActor.setScrollType(BaseChatActivity.ScrollType.NO_SCROLL);
            }
        }
        EmoticonCache.registerListListener(BaseChatActivityPresenter.class.getSimpleName(), onRefresh);
    }

    /**
     * Selected message mapped to its sender's display name, which is filled in once the sender
     * lookup returns. Writes are made while holding this presenter's monitor because
     * addSelectedMessage finishes inside an asynchronous callback.
     */
    private Map<IMessage, String> mSelectedMessages = new HashMap<>();

    /**
     * Lookup is by map key, so it relies on IMessage's equals and hashCode.
     */
    @Override
    public boolean isSelectedMessage(IMessage message) {
        if (mSelectedMessages.containsKey(message)) {
            return true;
        }
        return false;
    }

    /**
     * Skips messages that are already selected, inner notifications and revoked messages. The
     * entry is added, and the row's check mark set, only when the sender lookup succeeds, so the
     * selection lags the tap by one callback. Enabling the confirm button happens in the same
     * step.
     */
    private void addSelectedMessage(final IMessage message, final Object tag) {

        if (!isSelectedMessage(message) && message.getPayload().getType() != PayloadTypeDef.INNER_NOTIFY && message.getStatus() != MsgStatus.REVOKED) {
            MsgUtil.getDetailFromId(message.getSenderId(), new SimpleCallback<IMsgActor>() {
                @Override
                public void onSuccess(IMsgActor user) {
                    onActorLoaded(user);
                }

                public void onActorLoaded(IMsgActor user) {
                    synchronized (BaseChatActivityPresenter.this) {
                        mSelectedMessages.put(message, user.getName());
                        if (tag instanceof AnalyticsTracker) {
                            ((AnalyticsTracker) tag).check();
                        }
                        iActor.enableBtnConfirm(true);
                    }
                }
            });

        }
    }

    /**
     * Returns true when the message was selected. Emptying the map disables the confirm button, so
     * the bottom bar never offers an action with nothing selected.
     */
    private boolean removeSelectedMessage(IMessage message) {
        synchronized (this) {
            String userName = mSelectedMessages.remove(message);
            boolean reslut = userName != null;
            if (mSelectedMessages.size() == 0) {
                iActor.enableBtnConfirm(false);
            }
            return reslut;
        }

    }

    /**
     * Held under the same monitor as add and remove so a pending sender lookup cannot interleave
     * with the clear.
     */
    private void clearSelectedMessages() {
        synchronized (this) {
            mSelectedMessages.clear();
        }
    }

    /**
     * Opens a profile only when the session is not a group, is a normal group, or the avatar is
     * the login user's own. For example, in a group where isNormalGroup() is false, tapping
     * another member does nothing, while tapping one's own avatar proceeds. A failed login-user
     * lookup gives id 0, which matches no real user. A user with an empty open id is ignored.
     */
    @Override
    public void doClickAvatar(IUser user) {
        if (user != null && isFirstClick) {
            Result<IUser> result = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
            IUser me = null;
            if (result.isSuc()) {
                me = result.result();
            }
            long loginUserId = me == null ? 0 : me.getId();
            if (mSession == null || mSession.getSession().getTargetType() != MsgActorType.GROUP || mSession.isNormalGroup() || loginUserId == user.getId()) {
                try {
                    if (!TextUtils.isEmpty(user.getOpenId())) {
                        iActor.showProgressDialog();
                        // Shows progress while the person detail page is resolved. On failure it
                        // falls back to ContactActivity with the numeric id under "user_id", and
                        // the dialog is dismissed on both outcomes.
                        BaseActivityBridge.onPersonDetail(iActor.getContext(), user.getOpenId(), new ResultCallback<Void>() {

                            @Override
                            public void onSuccess(Void result) {
                                onPersonDetailLoaded(result);
                            }

                            @Override
                            public void onFailed(int code, String reason) {
                                Intent intent = new Intent(iActor.getContext(), ContactActivity.class);
                                intent.putExtra("user_id", user.getId());
                                iActor.getContext().startActivity(intent);
                                iActor.dismissDialog();
                            }

                            void onPersonDetailLoaded(Void result) {
                                iActor.dismissDialog();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ContactIntents.startUserCard(iActor.getContext(), user);
                }
            }
        }
    }

    /**
     * Short video is offered only when the SHORTVIDEO config is exactly "1" and the chat is single
     * or a normal group; everything else takes a photo. Because && short-circuits, mSession is
     * dereferenced only when the config is "1", so it must be non-null in that case.
     */
    @Override
    public void takePhotoGraph() {
        String shortvideoconfig = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.SHORTVIDEO);
        if (!TextUtils.isEmpty(shortvideoconfig) && shortvideoconfig.equals("1") && (mSession.getSession().getTargetType() == MsgActorType.SINGLE || mSession.isNormalGroup())) {
            this.takeShortVideo();
        } else {
            this.takePhoto();
        }
    }

    /**
     * Calls reach the camera only through PermissionAspect.aroundPermissionCheck, which gets a
     * closure carrying this presenter and the join point, together with the method's
     * QueryPermissionAnno. The annotation is looked up once by reflection and cached in a static
     * field. Any throwable is rethrown unchecked.
     */
    @QueryPermissionAnno(permission = PermissionType.CAMERA)
    private void takePhoto(){
        try {
            JoinPoint joinPoint = Factory.makeJP(takePhotoJoinPoint, this, this);
            PermissionAspect permissionAspect = PermissionAspect.getInstance();
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = BaseChatActivityPresenter.class.getDeclaredMethod("takePhoto", new Class[0]).getAnnotation(QueryPermissionAnno.class);
                ajc$anno$0 = (QueryPermissionAnno) annotation;
            }
            permissionAspect.aroundPermissionCheck(new TakePhotoClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648), (QueryPermissionAnno) annotation);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Real photo body, run from the permission closure. It needs storage and no other picker
     * already open, then sets mAttachmentItemIsClick so a double tap cannot start a second camera;
     * onActivityResult resets it. The output file is "<current millis>.jpg" under DCIM/Camera when
     * hasFroyo() is true, otherwise under DIR_IMAGE. Its Uri is kept in mImageUir because the
     * result is handled in case 2 of onActivityResult.
     */
    static final void takePhotoBody(BaseChatActivityPresenter presenter, JoinPoint joinPoint) {
        if (SystemUtils2.checkSdcard(presenter.iActor.getContext()) && !presenter.mAttachmentItemIsClick) {
            presenter.mAttachmentItemIsClick = true;
            Intent intent = new Intent(presenter.iActor.getContext(), ActivityCamera.class);
            String dir = ContextUtil.DirectoryBuilder.DIR_IMAGE;
            if (SDKVersionUtil.hasFroyo()) {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
            }
            String filename = System.currentTimeMillis() + ".jpg";
            File parentDir = new File(dir);
            if (!parentDir.exists()) {
                // Created on demand so the camera has a directory to write the file into.
                parentDir.mkdirs();
            }
            // Stored on the presenter, not only in the intent, so onActivityResult and
            // onSaveInstanceState can reach it.
            presenter.mImageUir = Uri.fromFile(new File(dir, filename));
            intent.putExtra("output", presenter.mImageUir.toString());
            presenter.iActor.getContext().startActivityForResult(intent, 2);
        }
    }

    /**
     * Same permission path as takePhoto, but the annotation asks for both camera and audio, and it
     * has its own cached annotation field.
     */
    @QueryPermissionAnno(permission = {PermissionType.CAMERA, PermissionType.AUDIO})
    private void takeShortVideo() {
        try {
            JoinPoint joinPoint = Factory.makeJP(takeShortVideoJoinPoint, this, this);
            PermissionAspect permissionAspect = PermissionAspect.getInstance();
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = BaseChatActivityPresenter.class.getDeclaredMethod("takeShortVideo", new Class[0]).getAnnotation(QueryPermissionAnno.class);
                ajc$anno$1 = (QueryPermissionAnno) annotation;
            }
            permissionAspect.aroundPermissionCheck(new TakeShortVideoClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648), (QueryPermissionAnno) annotation);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Same steps as takePhotoBody but opens the short-video camera. It reuses request code 2 and a
     * ".jpg" output name, so its result goes through the same image-processing branch of
     * onActivityResult.
     */
    static final void takeShortVideoBody(BaseChatActivityPresenter presenter, JoinPoint joinPoint) {
        if (SystemUtils2.checkSdcard(presenter.iActor.getContext()) && !presenter.mAttachmentItemIsClick) {
            presenter.mAttachmentItemIsClick = true;
            Intent intent = new Intent(presenter.iActor.getContext(), ActivityCameraForShortVideo.class);
            String dir = ContextUtil.DirectoryBuilder.DIR_IMAGE;
            if (SDKVersionUtil.hasFroyo()) {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
            }
            String filename = System.currentTimeMillis() + ".jpg";

            File parentDir = new File(dir);
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            presenter.mImageUir = Uri.fromFile(new File(dir, filename));
            intent.putExtra("output", presenter.mImageUir.toString());
            presenter.iActor.getContext().startActivityForResult(intent, 2);
        }
    }

    /**
     * Launch state set by initIntentData. mPeerId stays 0 until then and is -1 when the "user_id"
     * extra is missing. mSession and mAdapter start null, and most methods dereference them, so
     * they must be set first.
     */
    protected String mMsgId = "";
    protected long mPeerId = 0;
    protected String senderName = "";
    protected UISession mSession = null;
    protected String url = "";
    protected boolean fromNotification = false;
    protected MessageListAdapter mAdapter = null;
    /**
     * Keeps the pending camera output across activity recreation so a capture result can still
     * find its file; onRestoreInstanceState reads the same "imageUri" key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mImageUir != null) {
            outState.putString("imageUri", mImageUir.toString());
        }
    }

    /**
     * Hands text to the view's re-edit path; holder event 9 in handleHolderCallback also ends
     * here.
     */
    public void revokeEdit(String msg) {
        iActor.onRevokeClick(msg);
    }

    protected Uri mImageUir = null;

    /**
     * A missing bundle or key leaves mImageUir unchanged rather than clearing it.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String imageString = savedInstanceState.getString("imageUri", null);
            if (imageString != null) {
                mImageUir = Uri.parse(imageString);
            }
        }
    }


    /**
     * True while a picker or camera started here is open; the launch methods check it and
     * onActivityResult clears it.
     */
    protected boolean mAttachmentItemIsClick = false;
    /**
     * -1 means "not read yet"; setDataBySession fills it once from the session.
     */
    private int unReadCount = -1;


    /**
     * Opens the other chat from an in-session notification, choosing group or single by target
     * type, then nulls mSession. From then on, methods that read mSession need a new session
     * first.
     */
    @Override
    public void onMsgNotifyClick(Object session) {
        UISession us = (UISession) session;
        switch (us.getSession().getTargetType()) {
            case GROUP:
                ZhServiceLocator.getService(ChatNavigator.class).openGroupChat(iActor.getContext(), us.getSession().getTargetId());
                break;
            case SINGLE:
                ZhServiceLocator.getService(ChatNavigator.class).openSingleChatWithUserInfo(iActor.getContext(), us.getSession().getTargetId());
                break;
            default:
                break;
        }
        mSession = null;
    }

    /**
     * Appends one @-mention per user at the end of the input. A null array still inserts an empty
     * builder.
     */
    @Override
    public void setRemindContactString(IUser... selectedContact) {
        SpannableStringBuilder stringFromEdittext = new SpannableStringBuilder();
        if (selectedContact != null) {
            for (IUser iUser : selectedContact) {
                stringFromEdittext.append(getRemindContactString(iUser));
            }
        }
        iActor.insertEditTextEnd(stringFromEdittext);
    }

    @Override
    public SpannableStringBuilder getRemindContactString(IUser iUser) {
        SpannableStringBuilder stringFromEdittext = new SpannableStringBuilder();
        if (iUser != null) {
            String userName = getNameSub(iUser.getName());
            long userId = iUser.getId();

            AtSomebodyModel modle = new AtSomebodyModel(0);
            modle.setUserId(userId);
            modle.setUserName(userName);
            modle.setUserNameWithAt("@" + userName + " ");
            modle.setLength(2 + userName.length());

            SpannableString spannableString = new SpannableString(modle.getUserNameWithAt());

            spannableString.setSpan(modle, 0, modle.getLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringFromEdittext.append(spannableString);
        }
        return stringFromEdittext;
    }

    @Override
    public void clickVideoCardBtn() {


    }

    @Override
    public void clickVideoChatBtn() {


    }

    @Override
    public void clickAudioChatBtn() {


    }

    /**
     * Cuts the display name at the first full-width "（", or failing that at the first "/".
     * Examples: "Ann（Sales）" gives "Ann", "Ann/Dept" gives "Ann", and "Ann" stays "Ann". A null or
     * empty name gives "", and a name starting with the cut mark also gives "".
     */
    private String getNameSub(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return "";
        }
        int pos;
        if (displayName.contains("（")) {
            pos = displayName.indexOf("（");
        } else {
            pos = displayName.indexOf("/");
        }
        return pos != -1 ? displayName.substring(0, pos) : displayName;
    }

    /**
     * Restores a saved draft into the input. When the draft message can be loaded, TEXT content is
     * set directly. AT_TEXT content waits until every mentioned user has been looked up and then
     * replaces the input with the content and the resolved users. When the draft message cannot be
     * loaded, the stored draft summary is shown instead, if it is not empty.
     */
    private void initEditTextContent(UISession session) {
        if (session != null && !TextUtils.isEmpty(session.getSession().getDraftMsgId())) {
            Result<IMessage> result = ZHOpenSDK.getManager(MsgManager.class).getMsg(session.getSession().getDraftMsgId(), session.getSession().getTargetId());
            if (result.isSuc()) {
                IMsgPayload payload = result.result().getPayload();
                if (payload.getType() == PayloadTypeDef.TEXT) {
                    iActor.setEditTextContent(((ITextPayload) payload).getContent());
                } else if (payload.getType() == PayloadTypeDef.AT_TEXT) {
                    // userCount is the number of lookups to wait for; count is reset under the
                    // class monitor, which also guards every increment in the callbacks below.
                    int userCount = ((IAtTextPayload) payload).getAtUsers().size();
                    synchronized (BaseChatActivityPresenter.class) {
                        count = 0;
                    }
                    Iterator<Long> it = ((IAtTextPayload) payload).getAtUsers().iterator();
                    final List<IUser> paylols = new ArrayList<IUser>();
                    final String dcontent = ((IAtTextPayload) payload).getContent();
                    while (it.hasNext()) {
                        MsgUtil.getDetailFromId(it.next(), new ResultCallback<IUser>() {
                            @Override
                            public void onSuccess(IUser user) {
                                onUserLoaded(user);
                            }

                            @Override
                            public void onFailed(int code, String reason) {
                                synchronized (BaseChatActivityPresenter.class) {
                                    count++;
                                }
                            }

                            // With three mentioned users, the third success raises count to 3,
                            // equal to userCount, and triggers the single replace call.
                            public void onUserLoaded(IUser user) {
                                synchronized (BaseChatActivityPresenter.class) {
                                    count++;
                                    paylols.add(user);
                                    if (userCount == count) {
                                        iActor.replaceEditTextEnd(dcontent, paylols);
                                    }
                                }
                            }
                        });
                    }

                }
            } else if (!TextUtils.isEmpty(session.getSession().getDraftMsgSummary())) {
                iActor.setEditTextContent(session.getSession().getDraftMsgSummary());
            }
        }
    }

    /**
     * Finished mention lookups for the current draft restore, guarded by the class monitor.
     */
    int count = 0;


    /**
     * Reads the session theme on a worker and applies it on the UI thread; errors are ignored,
     * leaving the current background. notifyDataSetChanged runs at once, before the theme arrives,
     * so mAdapter must be non-null.
     */
    @Override
    public void initChatBackGround() {
        ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task<SessionTheme>() {
            @Override
            public SessionTheme work() {
                Result<SessionTheme> sessionTheme = ZHOpenSDK.getManager(YSTManager.class).getSessionTheme(mPeerId);
                SessionTheme theme = null;
                if (sessionTheme.isSuc()) {
                    theme = sessionTheme.result();
                }
                return theme;
            }

            @Override
            public void onError(Exception e) {

            }
        }).resultOnUI().execute(new ZhTaskMaker.ITaskListener<SessionTheme>() {
            @Override
            public void onResult(SessionTheme sessionTheme) {
                onThemeLoaded(sessionTheme);
            }

            void onThemeLoaded(SessionTheme theme) {
                setSessionTheme(theme);
            }
        });

        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null theme means no custom theme: isSetTheme is cleared and the common background color is
     * used. For built-in themes, themePath holds an index into ThemeResources.themeImages; for
     * example, "3" selects themeImages[3]. Text that does not parse gives 0, and index 0 also
     * clears isSetTheme. Otherwise themePath is a file decoded into a drawable, and a failed
     * decode leaves the background unchanged.
     */
    private void setSessionTheme(SessionTheme theme) {
        if (theme != null) {
            SessionCache.isSetTheme = true;
            if (!TextUtils.isEmpty(theme.themePath)) {
                if (theme.isInnerResource) {
                    int themeindex = 0;
                    try {
                        themeindex = Integer.parseInt(theme.themePath);
                    } catch (Exception e) {

                    }
                    if (themeindex == 0) {
                        SessionCache.isSetTheme = false;
                    }
                    iActor.setBackgroundRes(ThemeResources.themeImages[themeindex]);
                } else {
                    BitmapDrawable drawable = (BitmapDrawable) BitmapDrawable.createFromPath(theme.themePath);
                    if (drawable != null) {
                        iActor.setBackgroundDrawable(drawable);
                    }
                }
            }
        } else {
            SessionCache.isSetTheme = false;
            iActor.setBackgroundDrawable(new ColorDrawable(iActor.getContext().getResources().getColor(R.color.common_background_color)));
        }
    }

    /**
     * When opening at a selected message, it waits until the list has been laid out, and if the
     * list is shorter than the window it also loads the earlier page so the screen fills. In every
     * case it asks MsgCache for up to 20 messages around the selection on a worker and passes them
     * to setData on the UI thread; load errors are ignored.
     */
    private void fetchMessageList(final long peerId) {
        if (!TextUtils.isEmpty(selectionMessageId)) {
            final ListView msgListView = iActor.getMsgListView();
            msgListView.post(new Runnable() {
                @Override
                public void run() {
                    if (msgListView.getHeight() < DipPixUtil.getWindowDisplay(iActor.getContext()).getHeight()) {
                        fetchLastPageMessageList(selectionMessageId);
                    }
                }
            });


        }
        ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task<List<IMessage>>() {
            @Override
            public List<IMessage> work() {
                return MsgCache.inst().getMessagesLimitCount(peerId, PAGE_MAX_COUNT, selectionMessageId);
            }

            @Override
            public void onError(Exception e) {

            }
        }).resultOnUI().execute(new ZhTaskMaker.ITaskListener<List<IMessage>>() {
            @Override
            public void onResult(List<IMessage> iMessages) {
                onMessagesLoaded(iMessages);
            }

            private void onMessagesLoaded(List<IMessage> list) {
                setData(list);
            }
        });
    }

    /**
     * With no selection, it starts at the last message and keeps the stored unread count; with a
     * selection, it starts at position 0 and passes -1 so no unread marker is drawn. The adapter
     * is re-attached each time. Example: 20 messages with no selection gives position 19, and
     * setSelectionFromTop(9, 0) puts message 9 at the top. The unread panel appears for 10 or more
     * unread.
     */
    protected void setData(List<IMessage> list) {
        int unReadCount = -1;
        int position = 0;
        if (TextUtils.isEmpty(this.selectionMessageId)) {
            unReadCount = this.unReadCount;
            position = list.size() - 1;
        }
        if (this.mAdapter != null) {
            this.mAdapter.loadMessages(list, unReadCount);
            ListView msgListView = this.iActor.getMsgListView();
            if (msgListView != null) {
                msgListView.setAdapter(this.mAdapter);
                this.mAdapter.notifyDataSetChanged();
                ZLog.D("testlii", "bottom1:");
                msgListView.setSelectionFromTop(position - 10, 0);
            }
            if (unReadCount >= 10) {
                this.iActor.showUnReadMsgPanelView(unReadCount);
            }
        }
    }

    /**
     * Acts only in selection mode. Deselecting clears the check mark at once, while selecting sets
     * it later, when addSelectedMessage's sender lookup returns. New selections are refused once
     * the 99-item limit would be passed.
     */
    @Override
    public void msgListItemClick(int position, Object tag) {
        if (mAdapter.isSelectionMode()) {
            if (isSelectedMessage(mAdapter.getMessage(position))) {
                if (tag instanceof AnalyticsTracker) {
                    ((AnalyticsTracker) tag).unCheck();
                }
                removeSelectedMessage(mAdapter.getMessage(position));
            } else {
                if (!isOutOfMaxSelectedMessageCount(mAdapter.getMessage(position))) {
                    addSelectedMessage(mAdapter.getMessage(position), tag);
                }
            }
        }
    }

    /**
     * Counts the current selection with each image-text message weighted by its number of entries
     * and every other message as 1, then adds the candidate the same way. Example: one text plus
     * an image-text with 5 entries gives 6; a candidate image-text with 94 entries makes 100,
     * which is over 99, so the dialog shows and true is returned. A text candidate taking the
     * total to 99 is still allowed.
     */
    private boolean isOutOfMaxSelectedMessageCount(IMessage message) {
        boolean result = false;
        int selectedMessageCount = 0;
        Set<IMessage> set = mSelectedMessages.keySet();
        Iterator<IMessage> iterator = set.iterator();
        while (iterator.hasNext()) {
            IMessage msg = iterator.next();
            if (msg.getPayload().getType() == PayloadTypeDef.IMAGE_TEXT) {
                selectedMessageCount += ((IImageTextPayload) msg.getPayload()).getList().size();
            } else {
                selectedMessageCount += 1;
            }
        }
        if (message.getPayload().getType() == PayloadTypeDef.IMAGE_TEXT) {
            if (selectedMessageCount + ((IImageTextPayload) message.getPayload()).getList().size() > 99) {
                showExceedingDialog();
                result = true;
            }
        } else {
            if (selectedMessageCount + 1 > 99) {
                showExceedingDialog();
                result = true;
            }
        }

        return result;
    }

    /**
     * Delegates to the SessionAction service with the current session.
     */
    @Override
    public void intoFavoriteActivity() {
        ZhServiceLocator.getService(SessionAction.class).execute(this.iActor.getContext(), this.mSession);
    }


    /**
     * Opens the address as given, without the targetID rewrite that intoMoreItem applies.
     */
    @Override
    public void intoCMBCloud(String webUrl) {
        BaseActivityBridge.urlJump(this.iActor.getContext(), webUrl);
    }

    /**
     * Uses server config "crmControll" as the page address after handleUrl adds this chat's peer
     * id; a failed config read only shows a toast.
     */
    @Override
    public void onCompanyCustomerControlClick() {
        Result<String> result = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("crmControll");
        if (result.isSuc()) {
            String url = handleUrl(result.result());
            BaseActivityBridge.urlJump(this.iActor.getContext(), url);
            return;
        }
        ToastUtils.showShortToast(this.iActor.getContext(), R.string.get_config_failed);
    }

    /**
     * Finds the "webConfig" query parameter, URL-decodes and Base64-decodes it to JSON, sets
     * query.targetID to this chat's peer id as a string, creating "query" if it is missing, then
     * writes it back Base64- and URL-encoded in place of the old value. Example: with peer 42, the
     * query map gains targetID "42". An address without "?", undecodable data or a "query" that is
     * not a map throws, and the address is then returned as it was before the failing parameter.
     */
    private String handleUrl(String url) {
        Map<String, Object> webConfig;
        Map<Object, Object> roomData;
        String[] strArr = url.split("\\?");
        try {
            String encodedWebConfig = null;
            for (String str : strArr[1].split("&")) {
                if (str.startsWith("webConfig")) {
                    encodedWebConfig = str.split("=")[1];
                    String webConfigJson = new String(Base64.decode(URLDecoder.decode(encodedWebConfig, "UTF-8"), Base64.DEFAULT));
                    // Parsed with Gson so the nested "query" object stays a map.
                    webConfig = GSON.global().fromJson(webConfigJson, Map.class);
                    Object queryObj = webConfig.get("query");
                    if (queryObj != null) {
                        roomData = (Map) queryObj;
                        roomData.put("targetID", String.valueOf(getPeerId()));
                    } else {
                        roomData = new HashMap();
                        webConfig.put("query", roomData);
                        roomData.put("targetID", String.valueOf(getPeerId()));
                    }
                    url = url.replace(encodedWebConfig, URLEncoder.encode(new String(Base64.encode(GSON.global().toJson(webConfig).getBytes(), Base64.DEFAULT)), "UTF-8"));
                }
            }
            return url;
        } catch (Exception e) {
            return url;
        }

    }

    @Override
    public void intoSelectPictureActivity() {
        Activity act = this.iActor.getContext();
        if (SystemUtils2.checkSdcard(act) && !this.mAttachmentItemIsClick) {
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("02").target("03"));
            Intent intent = new Intent(act, ZHAlbumActivity.class);
            intent.putExtra("is_need_edit", true);
            if (this.mSession != null && (this.mSession.getSession().getTargetType() == MsgActorType.SINGLE || (this.mSession.getSession().getTargetType() == MsgActorType.GROUP && this.mSession.getGroupType() == 1))) {
                intent.putExtra("need_show_short_video", true);
            }
            PreviewPictureActivity.setOnEditClickListener(new PreviewPictureActivity.OnEditClickListener() {
                @Override
                public void toEditPicture(final Activity activity, PictureInfo info, final PreviewPictureActivity.OnEditSuccessListener successListener) {
                    ImageEditActivity.start(activity, info.path, 2);
                    ImageEditActivity.setOnDoneListener(new ZHImageEdit.OnDoneListener() {
                        @Override
                        public void onSuccess(String s) {
                            if (successListener != null) {
                                successListener.success(s);
                            }
                        }

                        @Override
                        public void onFailed(String s) {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).content(s));
                        }
                    });
                }
            });
            // The guard flag is set after launching; onActivityResult clears it whatever the
            // result.
            act.startActivityForResult(intent, 1);
            this.mAttachmentItemIsClick = true;
        }
    }

    /**
     * Passes the key as the "type" extra.
     */
    @Override
    public void intoMoreSetting(String configKey) {
        Intent intent = new Intent(this.iActor.getContext(), KeyboardSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", configKey);
        intent.putExtras(bundle);
        this.iActor.getContext().startActivity(intent);
    }

    /**
     * Ignores an empty address; otherwise adds the targetID through handleUrl before opening it in
     * the in-app web view.
     */
    @Override
    public void intoMoreItem(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = handleUrl(url);
            Intent intent = new Intent(this.iActor.getContext(), CommonWebViewActivity.class);
            intent.putExtra("URL", url);
            this.iActor.getContext().startActivity(intent);
        }
    }

    /**
     * Opens the receipt editor for this peer with request code 13.
     */
    @Override
    public void intoReceiptEdit() {
        Activity act = this.iActor.getContext();
        Intent intent = new Intent(act, ReceiptEditActivity.class);
        intent.putExtra("user_id", this.mPeerId);
        act.startActivityForResult(intent, 13);
    }

    /**
     * A null plugin only produces the load-failed toast.
     */
    @Override
    public void intoVoteAnnounce(FunctionMenuPlugin plugin) {
        if (plugin == null) {
            ToastUtils.showShortToast(this.iActor.getContext(), this.iActor.getContext().getString(R.string.group_qr_load_failed));
        } else {
            HomeTabUtil.openPluginPage(plugin.getPluginURL(), plugin, this.iActor.getContext());
        }
    }

    /**
     * In a single chat it loads two person cards, the login user's and the peer's, through one
     * OnlyOnce created with 2. onOver reads entries 0 and 1 and builds text such as
     * "Ann/101;Bob/202". An empty result list shows the network toast. Other session types jump at
     * once with empty card text, and no session shows the failure toast. The peer's open id comes
     * from SessionCache's current session, not mSession.
     */
    @Override
    public void intoBiYin() {
        final  StringBuilder cardNames = new StringBuilder();
        if (this.mSession != null && this.mSession.getSession().getTargetType().equals(MsgActorType.SINGLE)) {
            String myOpenId = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
            IUser iUser = SessionCache.inst().getCurrentSession().getUser();
            String targetOpenId = "";
            if (iUser != null) {
                targetOpenId = iUser.getOpenId();
            }

            BaseActivityBridge.OnlyOnce onlyOnce = new BaseActivityBridge.OnlyOnce(2) {
                @Override
                public void onOver(List<String> ss) {
                    if (!ss.isEmpty()) {
                        if (!TextUtils.isEmpty(ss.get(0))) {
                            PersonCardResult result = GSON.fromJson(ss.get(0), (new TypeToken<PersonCardResult<ForwardPersonCard>>() {
                            }).getType());
                            if (result != null&&result.getData()!=null) {
                                ForwardPersonCard forwardPersonCard = (ForwardPersonCard) result.getData();
                                cardNames.append(forwardPersonCard.getCardName()).append("/").append(forwardPersonCard.getCardUserId()).append(";");
                            }
                        }
                        if (!TextUtils.isEmpty(ss.get(1))) {
                            PersonCardResult result = GSON.fromJson(ss.get(1), (new TypeToken<PersonCardResult<ForwardPersonCard>>() {
                            }).getType());
                            if (result != null&&result.getData()!=null) {
                                ForwardPersonCard forwardPersonCard = (ForwardPersonCard) result.getData();
                                cardNames.append(forwardPersonCard.getCardName()).append("/").append(forwardPersonCard.getCardUserId());
                            }
                        }
                        ActivityJumper.jumpBiYing(iActor.getContext(), mSession.getSession().getTargetId(), "", cardNames);
                    } else {
                        ToastUtils.showShortToast(iActor.getContext(), R.string.add_to_biyin_failed_networkunavailable);
                    }
                }
            };
            BaseActivityBridge.getPersonMsg(myOpenId, onlyOnce);
            BaseActivityBridge.getPersonMsg(targetOpenId, onlyOnce);
            return;
        }
        if (this.mSession != null) {
            ActivityJumper.jumpBiYing(this.iActor.getContext(), this.mSession.getSession().getTargetId(), "", cardNames);
            return;
        }
        ToastUtils.showShortToast(this.iActor.getContext(), R.string.add_to_biyin_failed);
    }

    /**
     * Opens emotion management as request 3, with the same storage and double-launch guards as the
     * other pickers.
     */
    @Override
    public void intoSelectEmotionPictureActivity() {
        Activity act = this.iActor.getContext();
        if (SystemUtils2.checkSdcard(act) && !this.mAttachmentItemIsClick) {
            act.startActivityForResult(new Intent(act, EmotionManageActivity.class), 3);
            this.mAttachmentItemIsClick = true;
        }
    }

    /**
     * Set when the unread panel is tapped and read back by the view through isClickUnReadPanel.
     */
    private boolean isClickUnReadPanel = false;

    /**
     * The local unReadCount is MsgCache's current count, which shadows the field holding the count
     * at open. If the field is over 20, the list jumps to the top and enough messages are loaded
     * to cover the unread ones; otherwise the adapter's current size is used. The offset passed on
     * is the first unread row. Example: 20 rows with 12 unread gives 20 - 12 = 8.
     */
    @Override
    public void fetchMessageListWhenClickUnReadPanel() {
        this.isClickUnReadPanel = true;
        int unReadCount = MsgCache.inst().getUnReadCount(this.mPeerId);
        int lastCacheSize;
        if (this.unReadCount > 20) {
            this.iActor.setMsgListViewScrollToPosition(0);
            lastCacheSize = MsgCache.inst().getMessagesLimitCount(this.mPeerId, unReadCount, this.selectionMessageId).size();
        } else {
            lastCacheSize = this.mAdapter.getCount();
        }
        this.mAdapter.setMessageList(MsgCache.inst().getCacheList());
        this.mAdapter.notifyDataSetChanged();
        this.mAdapter.setUnreadLineEnabled(true);
        this.iActor.setDataWhenUnReadPanelClick(this.mAdapter.hasMore(), lastCacheSize - unReadCount);
    }

    @Override
    public void setClickUnReadPanel(boolean clickUnReadPanel) {
        this.isClickUnReadPanel = clickUnReadPanel;
    }

    @Override
    public boolean isClickUnReadPanel() {
        return isClickUnReadPanel;
    }

    /**
     * Loads earlier messages and compares cache sizes before and after; the id "-1" is treated
     * like null. When the cache grew, the list keeps the old rows in place. For example, growing
     * from 20 to 40 with a null id puts row 21 just below the first child plus 60 px, while a
     * given id puts row 20 at the top. With no growth and cloud allowed, it asks the server for
     * messages older than lastFetchHistoryTime.
     */
    @Override
    public void fetchLastPageMessageList(String selectionMessageId) {
        if (this.mAdapter != null && !this.isLoadingLastPage) {
            this.isLoadingLastPage = true;
            int lastCacheSize = MsgCache.inst().getCacheSize();
            List<IMessage> nexList;
            if("-1".equals(selectionMessageId)){
                nexList = MsgCache.inst().getEarlyMessage(this.mPeerId,null);
            }else {
                nexList = MsgCache.inst().getEarlyMessage(this.mPeerId, selectionMessageId);

            }
            int nexCacheSize = nexList.size();
            if (lastCacheSize != nexCacheSize) {
                this.mAdapter.setMessageList(nexList);
                this.mAdapter.notifyDataSetChanged();
                if (selectionMessageId == null) {
                    int bottom = this.iActor.getBottomForMsgListViewChild(0);
                    this.iActor.setListViewSelection((nexCacheSize - lastCacheSize) + 1, bottom + 60);
                } else {
                    this.iActor.setListViewSelection(nexCacheSize - lastCacheSize, 0);
                }
                this.iActor.dismissLoading();
                this.isLoadingLastPage = false;
                if (this.isAllowCloud) {
                    if (nexList.size() > 0) {
                        // Remembers the oldest loaded time so the next cloud fetch starts below
                        // it; an empty list resets it to 0.
                        this.lastFetchHistoryTime = nexList.get(0).getTime();
                        return;
                    } else {
                        nexCacheSize = nexList.size();
                        this.lastFetchHistoryTime = 0;
                        return;
                    }
                }
                return;
            } else if (this.isAllowCloud) {
                MsgCache.inst().fetchEarlyMessage(this.mPeerId, this.lastFetchHistoryTime, new ResultCallback<Long>() {

                    @Override
                    public void onSuccess(Long result) {
                        onEarlyTimeFetched(result);
                    }

                    // Only moves the mark backwards in time; 0 means unset, so the first returned
                    // time is always taken.
                    void onEarlyTimeFetched(Long time) {
                        if (lastFetchHistoryTime == 0) {
                            lastFetchHistoryTime = time;
                        } else if (time < lastFetchHistoryTime) {
                            lastFetchHistoryTime = time;
                        }
                        iActor.dismissLoading();
                        isLoadingLastPage = false;
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        Toast.makeText(iActor.getContext(), "同步云历史消息失败,请稍后再试..", Toast.LENGTH_SHORT).show();
                        iActor.dismissLoading();
                        isLoadingLastPage = false;
                    }
                });
                // The flag is cleared right after the request is issued as well as in both
                // callbacks.
                this.iActor.dismissLoading();
                this.isLoadingLastPage = false;
                return;
            } else {
                this.iActor.dismissLoading();
                this.isLoadingLastPage = false;
                return;
            }
        }
    }

    /**
     * Loads newer messages when the list reaches its end. If the cache grew, the old last row is
     * placed near the bottom, at the window height minus 49 dp minus the status bar. For example,
     * 1920 px minus 147 px (49 dp at density 3) minus 72 px gives 1701 px. The selection is posted
     * so it applies after the adapter's new rows are laid out.
     */
    private void fetchNextPageMessageList() {
        if (!this.isLoadingNextPage) {
            this.isLoadingNextPage = true;
            int lastCacheSize = MsgCache.inst().getCacheSize();
            List<IMessage> nextList = MsgCache.inst().getNextPageMessage(this.mPeerId);
            ZLog.D("pull down refresh :" + nextList.size());
            if (!(this.mAdapter == null || lastCacheSize == nextList.size())) {
                this.mAdapter.setMessageList(nextList);
                this.mAdapter.notifyDataSetChanged();
                final int selectFrom = (DipPixUtil.getWindowDisplay(this.iActor.getContext()).getHeight() - DipPixUtil.dip2px(this.iActor.getContext(), 49.0f)) - SystemUtils.getStatusBarHeight(this.iActor.getContext());
                this.iActor.getMsgListView().post(new Runnable() {

                    @Override
                    public void run() {
                        iActor.setListViewSelection(lastCacheSize, selectFrom);
                    }
                });
            }
            this.isLoadingNextPage = false;
        }
    }

    /**
     * Dispatches by comparing the tapped label with localized resource strings, so the labels must
     * match those strings exactly. payload is treated as an image-text entry only for image-text
     * messages. mSelectedMessage is set first because every helper reads it.
     */
    @Override
    public void onMessagePopupMenuItemClick(String text, IMessage message, Object payload) {
        IImageTextEntity iImageTextEntity = null;
        if (message.getPayload() instanceof IImageTextPayload) {
            iImageTextEntity = (IImageTextEntity) payload;
        }
        mSelectedMessage = message;
        Resources res = iActor.getContext().getResources();
        if (text.equals(res.getString(R.string.general_delete))) {
            delete();
        } else if (text.equals(res.getString(R.string.general_favorite))) {
            favorite(iImageTextEntity);
        } else if (text.equals(res.getString(R.string.general_copy))) {
            copy();
        } else if (text.equals(res.getString(R.string.general_quote))) {
            // Quoting waits for the sender's name; if the lookup fails, the quote is still made
            // with an empty name.
            senderName = "";
            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(mSelectedMessage.getSenderId(), new SimpleCallback<IUser>() {
                @Override
                public void onSuccess(IUser user) {
                    onUserFetched(user);
                }

                @Override
                public void onFailed(int errCode, String reason) {
                    quote();
                }

                void onUserFetched(IUser user) {
                    senderName = user.getName();
                    quote();
                }
            });
        } else if (text.equals(res.getString(R.string.general_silent_play))) {
            silentPlay();
        } else if (text.equals(res.getString(R.string.general_alert))) {
            alert();
        } else if (text.equals(res.getString(R.string.general_forward))) {
            transmit(iImageTextEntity);
        } else if (text.equals(res.getString(R.string.message_undo))) {
            revoke();
        } else if (text.equals(res.getString(R.string.general_more))) {
            onMore(mSelectedMessage);
        } else if (text.equals(res.getString(R.string.general_edit))) {
            edit();
        }
    }

    /**
     * Enters multi-select and preselects the long-pressed message, using its MsgCache position as
     * the adapter position. A message not found in the cache is only logged.
     */
    public void onMore(IMessage msg) {
        isShowingCheckBox = true;
        mAdapter.enterSelectMode();
        iActor.setMultiSelectViewDisplay();
        int pos = MsgCache.inst().findMessageCache(msg.getId());
        if (pos > -1) {
            msgListItemClick(pos, mAdapter.getViewTag(pos));
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_LONG_CLICK).content("长按的消息未在消息列表中"));
        }
    }

    /**
     * Message targeted by the last long-press menu action; the private helpers below all read it.
     */
    private IMessage mSelectedMessage = null;

    /**
     * Casts the payload to an image, so it expects the menu to offer edit only on images. Editing
     * needs the full-size attachment to be cached with a local path; otherwise it shows the
     * cannot-edit toast.
     */
    private void edit() {
        IImagePayload payload = (IImagePayload) mSelectedMessage.getPayload();
        IAttachment attachment = AttachmentCache.getInstance().getAttachment2(payload.getFileId());
        if (attachment == null) {
            ToastUtils.showShortToast(iActor.getContext(), R.string.general_can_not_edit);
        } else {
            String path = attachment.getPath();
            if (path == null || TextUtils.isEmpty(path)) {
                ToastUtils.showShortToast(iActor.getContext(), R.string.general_can_not_edit);
            } else {
                intoImageEdit(path);
            }
        }
    }

    /**
     * Counts forwardable messages without removing any. 0 shows a toast; fewer than selected asks
     * for confirmation first; all valid forwards at once. Example: 5 selected with 2 failed gives
     * 3, so the confirm dialog is shown.
     */
    @Override
    public void onOneByOneForwardButtonClick() {
        if (mSelectedMessages.size() > 0) {

            int count = filterTransferMessages(mSelectedMessages, OperateTypeEnum.ONE_BY_ONE_FORWARD, false);
            if (count == 0) {
                ToastUtils.showShortToast(iActor.getContext(), iActor.getContext().getString(R.string.select_no_valid_messages));
            } else {
                if (count < mSelectedMessages.size()) {
                    showConfirmDialog(OperateTypeEnum.ONE_BY_ONE_FORWARD);
                } else {
                    multiTransfer();
                }
            }
        }
    }

    /**
     * Same flow as the one-by-one button, using the merge rules in filterTransferMessages.
     */
    @Override
    public void onMergeForwardButtonClick() {
        if (mSelectedMessages.size() > 0) {
            int count = filterTransferMessages(mSelectedMessages, OperateTypeEnum.MERGE_FORWARD, false);
            if (count == 0) {
                ToastUtils.showShortToast(iActor.getContext(), iActor.getContext().getString(R.string.select_no_valid_messages));
            } else {
                if (count < mSelectedMessages.size()) {
                    showConfirmDialog(OperateTypeEnum.MERGE_FORWARD);
                } else {
                    mergeTransfer();
                }
            }
        }
    }

    @Override
    public void onSendEmailClick() {
        EmailUtil.sendChatRecordEmail(mSession, mSelectedMessages, new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                onEmailSent(token);
            }

            void onEmailSent(final String token) {
                ZHOpenSDK.getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (!iActor.getContext().isFinishing()) {
                            StringBuilder urlBuilder = new StringBuilder();
                            urlBuilder.append("CMBMobileOA:///?sysId=0001");
                            Map<String, Object> webConfig = new HashMap<String, Object>();
                            // the host appends query to the page's address as it is (SimpleConfigDataBean.query)
                            webConfig.put("query", "emailToken=" + token);
                            webConfig.put("webType", "3");
                            webConfig.put("webUrl", EmailUtil.getEmailUrl());
                            String webConfigValue = GSON.global().toJson(webConfig);
                            try {
                                webConfigValue = new String(Base64.encode(webConfigValue.getBytes(), Base64.DEFAULT));
                                webConfigValue = URLEncoder.encode(webConfigValue, "UTF-8");
                                urlBuilder.append("&webConfig=");
                                urlBuilder.append(webConfigValue);
                                BaseActivityBridge.urlJump(iActor.getContext(), urlBuilder.toString());
                            } catch (Exception e) {
                                ZLog.E("", "", e);
                            }
                            dismissCheckBox();
                        }

                    }
                });

            }

            @Override
            public void onFailed(final int code, final String msg) {
                ZLog.E("SendEmail Failed>>>" + code + ":" + msg);
                ZHOpenSDK.getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (!iActor.getContext().isFinishing()) {
                            if (code == -3) {
                                ToastUtils.showShortToast(iActor.getContext(), msg);
                            } else {
                                ToastUtils.showShortToast(iActor.getContext(), "招乎消息发送至邮件失败");
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * OK runs the forward matching the type; other types do nothing.
     */
    private void showConfirmDialog(final OperateTypeEnum type) {
        String str = iActor.getContext().getString(R.string.multi_transfer_confirm);
        if (type == OperateTypeEnum.MERGE_FORWARD) {
            str = iActor.getContext().getString(R.string.multi_merge_transfer_confirm);
        }

        DialogFactory.createWarningDialog(iActor.getContext(), "", str, iActor.getContext().getString(R.string.common_ok), iActor.getContext().getString(R.string.common_cancel), null, 0,
                new DialogFactory.WarningDialogListener() {

                    @Override
                    public void onWarningDialogOK() {
                        switch (type) {
                            case ONE_BY_ONE_FORWARD:
                                multiTransfer();
                                break;
                            case MERGE_FORWARD:
                                mergeTransfer();
                                break;
                            default:

                                break;
                        }
                    }

                    @Override
                    public void onWarningDialogCancel() {

                    }

                    @Override
                    public void onWarningDialogMiddle() {

                    }
                });
    }

    /**
     * Informational only; neither button does anything beyond closing the dialog.
     */
    private void showExceedingDialog() {
        Activity context = iActor.getContext();
        DialogFactory.createWarningDialog(context, "", context.getString(R.string.exceeding_prompt), context.getString(R.string.common_ok), context.getString(R.string.common_cancel), 0,
                new DialogFactory.WarningDialogListener() {

                    @Override
                    public void onWarningDialogOK() {

                    }

                    @Override
                    public void onWarningDialogCancel() {

                    }

                    @Override
                    public void onWarningDialogMiddle() {

                    }
                });
    }

    /**
     * Only normal groups offer the mention picker; mSession must be set. The result returns as
     * request 24.
     */
    @Override
    public void selectConTactToAt() {
        if (mSession.isNormalGroup()) {
            Intent intent = new Intent(iActor.getContext(), AtSomebodyActivity.class);
            intent.putExtra("peerid", mPeerId);
            iActor.getContext().startActivityForResult(intent, 24);
        }
    }

    /**
     * Empty text deletes the draft. Text equal to the stored summary is not saved again. Otherwise
     * mentions the user has edited are dropped, and the draft is saved with type 263 plus user ids
     * when mentions remain, or type 256 without. A session with no messages and empty text is
     * deleted. Unread is then cleared, read state uploaded and the current session cleared.
     */
    @Override
    public void saveDraftAndClear(EditText editText) {
        if (mSession != null) {
            if (editText != null) {
                Editable eedittext = editText.getText();
                String str = eedittext.toString();
                if (LocalStringUtils.isEmpty(str)) {
                    deleteDraftMessage();
                } else if (!str.equals(mSession.getSession().getDraftMsgSummary())) {
                    // Example: the user deletes one letter of "@Ann ", leaving "@An "; the span's
                    // text no longer equals "@Ann ", so that mention is removed and saved as plain
                    // text.
                    AtSomebodyModel modles[] = eedittext.getSpans(0, eedittext.length(), AtSomebodyModel.class);
                    for (AtSomebodyModel modle : modles) {
                        int str_before_pos = eedittext.getSpanStart(modle);
                        int str_after_pos = eedittext.getSpanEnd(modle);
                        String edt = eedittext.toString().substring(str_before_pos, str_after_pos);
                        if (!edt.equals(modle.getUserNameWithAt())) {
                            eedittext.removeSpan(modle);
                        }
                    }
                    AtSomebodyModel modless[] = eedittext.getSpans(0, eedittext.length(), AtSomebodyModel.class);
                    if (modless.length > 0) {
                        String userStrs = ChatInputFragment.getUserIds(modless, editText);
                        IMessage message = MsgCache.inst().createDraftMessage(mSession, 263, str, userStrs);
                        ZHOpenSDK.getManager(SessionManager.class).saveToDraft(message);
                        resetModel(modless, eedittext);
                    } else {
                        IMessage message = MsgCache.inst().createDraftMessage(mSession, 256, str, null);
                        ZHOpenSDK.getManager(SessionManager.class).saveToDraft(message);
                    }
                }
                if (mSession.getSession().getLastMsgTime() <= 0 && TextUtils.isEmpty(str)) {
                    ZHOpenSDK.getManager(SessionManager.class).deleteSession(mSession.getSession().getTargetId());
                }
            }
            if (mSession.getSession().getUnreadCount() > 0) {
                ZHOpenSDK.getManager(SessionManager.class).clearUnreadCount(mPeerId);
            }
            mSession.uploadReadMsg();
            SessionCache.inst().clearCurrentSession();
        }
    }

    private void resetModel(AtSomebodyModel[] modless, Editable eedittext) {
        int dstart = 0;
        String str = eedittext.toString();
        for (AtSomebodyModel modle : modless) {
            int str_before_pos = eedittext.getSpanStart(modle);
            int str_after_pos = eedittext.getSpanEnd(modle);
            if (str_before_pos != 0 && dstart < str_before_pos) {
                modle.setStr_before(str.substring(dstart, str_before_pos));
            }
            if (modless[modless.length - 1].equals(modle) && str_after_pos != eedittext.length()) {
                modle.setStr_after(str.substring(str_after_pos));
            }
            dstart = str_after_pos;
        }
    }

    /**
     * Only clears when a draft time is recorded.
     */
    @Override
    public void deleteDraftMessage() {
        if (mSession != null && mSession.getSession().getDraftMsgTime() > 0) {
            ZHOpenSDK.getManager(SessionManager.class).clearDraft(mPeerId);
        }
    }

    /**
     * Deletes every selected message from MsgCache, stopping playback if one of them is the voice
     * clip playing, then leaves selection mode, which empties the map.
     */
    @Override
    public void deleteMessages() {
        Set<IMessage> set = mSelectedMessages.keySet();
        Iterator<IMessage> iterator = set.iterator();
        while (iterator.hasNext()) {
            IMessage msg = iterator.next();
            MsgCache.inst().deleteMessage(msg);
            checkAndStopVoice(msg);
        }

        dismissCheckBox();
    }

    /**
     * Single-message form of deleteMessages for the long-press menu.
     */
    private void delete() {
        MsgCache.inst().deleteMessage(mSelectedMessage);
        checkAndStopVoice(mSelectedMessage);

    }

    /**
     * Stops the player only when the deleted voice's local file is the one currently playing;
     * other playback continues.
     */
    private void checkAndStopVoice(IMessage message) {
        if (message.getPayload() != null && message.getPayload().getType() == PayloadTypeDef.VOICE) {
            IAttachment audio = AttachmentCache.getInstance().getAttachment2(((IVoicePayload) message.getPayload()).getVoiceId());
            if (audio != null) {
                String path = audio.getPath();
                if (!(path == null || VoiceManager.getInstance().isPlaying() == false)) {
                    String playPath = VoiceManager.getInstance().getPlayingPath();
                    if (playPath != null && playPath.equals(path)) {
                        VoiceManager.getInstance().stopPlayer();
                    }
                }
            }
        }
    }

    /**
     * Checks in order: empty text, revoked, failed, sending, each with its own toast. For
     * image-text, a deep clone keeps only the tapped entry so just that article is saved; with no
     * entry nothing is saved and no toast shows. Failure code 207009 shows the favorite-failed
     * toast, and any other failure the empty toast.
     */
    private void favorite(IImageTextEntity imgtxtModel) {
        if (mSelectedMessage != null) {
            if (favoriteIsEmpty()) {
                Toast.makeText(iActor.getContext(), R.string.fav_is_empty, Toast.LENGTH_SHORT).show();
            } else if (mSelectedMessage.getStatus() == MsgStatus.REVOKED) {
                Toast.makeText(iActor.getContext(), R.string.fav_is_revoke, Toast.LENGTH_SHORT).show();
            } else if (mSelectedMessage.getStatus() == MsgStatus.FAILED) {
                Toast.makeText(iActor.getContext(), R.string.fav_is_failed, Toast.LENGTH_SHORT).show();
            } else if (mSelectedMessage.getStatus() == MsgStatus.SENDING) {
                Toast.makeText(iActor.getContext(), R.string.fav_is_sending, Toast.LENGTH_SHORT).show();
            } else {
                Result<Void> result = null;
                if (mSelectedMessage.getPayload().getType() == PayloadTypeDef.IMAGE_TEXT) {
                    if (imgtxtModel != null) {
                        IMessage iMessage = mSelectedMessage.deepClone();
                        Iterator<IImageTextEntity> it = ((IImageTextPayload) iMessage.getPayload()).getList().iterator();
                        while (it.hasNext()) {
                            IImageTextEntity iImageTextEntity = it.next();
                            if (!imgtxtModel.getImgTextId().equals(iImageTextEntity.getImgTextId())) {
                                it.remove();
                            }
                        }
                        result = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(iMessage);

                    }
                } else {
                    result = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(mSelectedMessage);
                }
                if (result != null) {
                    if (result.isSuc()) {
                        ToastUtils.showShortToast(iActor.getContext(), R.string.general_collected);
                    } else if (result.code() == 207009) {
                        ToastUtils.showShortToast(iActor.getContext(), R.string.general_favoritefailed);
                    } else {
                        ToastUtils.showShortToast(iActor.getContext(), R.string.fav_is_empty);
                    }
                }
            }
        }
    }

    /**
     * Only text and @-text can count as empty; every other payload type is reported as non-empty.
     */
    private boolean favoriteIsEmpty() {
        if (mSelectedMessage.getPayload().getType() == PayloadTypeDef.TEXT) {
            if (TextUtils.isEmpty(((ITextPayload) mSelectedMessage.getPayload()).getContent())) {
                return true;
            }
        } else if (mSelectedMessage.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
            if (TextUtils.isEmpty(((IAtTextPayload) mSelectedMessage.getPayload()).getContent())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only text, @-text and unknown payloads (their tip) have copyable text; other types copy
     * nothing.
     */
    private void copy() {
        String content = null;
        if (mSelectedMessage.getPayload().getType() == PayloadTypeDef.TEXT) {
            content = ((ITextPayload) mSelectedMessage.getPayload()).getContent();
        } else if (mSelectedMessage.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
            content = ((IAtTextPayload) mSelectedMessage.getPayload()).getContent();
        } else if (mSelectedMessage.getPayload().getType() == PayloadTypeDef.UNKNOWN) {
            content = ((IUnknownPayload) mSelectedMessage.getPayload()).getTip();
        }
        if (content != null) {
            ClipboardUtils.copyText(this.iActor.getContext(), content, content, true);
        }
    }

    /**
     * Wraps the sender and text in the quote marks and adds the separator line, for example
     * "「Ann：hello」" then the dashed line, each followed by a newline. The result goes into the
     * input through onRevokeClick. A failed name lookup leaves the name part empty.
     */
    private void quote() {
        String content = null;
        if (mSelectedMessage.getPayload().getType() == PayloadTypeDef.TEXT) {
            content = ((ITextPayload) mSelectedMessage.getPayload()).getContent();
        } else if (mSelectedMessage.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
            content = ((IAtTextPayload) mSelectedMessage.getPayload()).getContent();
        } else if (mSelectedMessage.getPayload().getType() == PayloadTypeDef.UNKNOWN) {
            content = ((IUnknownPayload) mSelectedMessage.getPayload()).getTip();
        }
        if (content != null) {
            iActor.onRevokeClick(quoteMarkLeft + senderName + quoteMark + content + quoteMarkRight + "\n" + quoteMarkLine + "\n");
        }
    }

    /**
     * Opens playback of the selected message with its flag set to true.
     */
    private void silentPlay() {
        PlayVideoActivity.intoActivity(this.iActor.getContext(), this.mSelectedMessage, true);
    }

    /**
     * Sending and failed messages cannot be forwarded, and neither can empty text or @-text. A
     * message without an id shows the loading toast. Otherwise the forward is built, the message
     * is stored in MsgCache, and the contact picker opens for it.
     */
    private void transmit(IImageTextEntity imgTextModel) {
        boolean found = false;
        if (mSelectedMessage.getStatus() == MsgStatus.SENDING || mSelectedMessage.getStatus() == MsgStatus.FAILED) {
            ToastUtils.showShortToast(iActor.getContext(), R.string.general_can_not_forward);
        } else {
            if (mSelectedMessage.getPayload().getType() == PayloadTypeDef.TEXT) {
                ITextPayload payload = (ITextPayload) mSelectedMessage.getPayload();
                if (payload.getContent() == null || payload.getContent().equals("")) {
                    found = true;
                    Toast.makeText(iActor.getContext(), R.string.trans_is_empty, Toast.LENGTH_SHORT).show();
                }
            } else if (mSelectedMessage.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
                IAtTextPayload payload = (IAtTextPayload) mSelectedMessage.getPayload();
                if (payload.getContent() == null || payload.getContent().equals("")) {
                    found = true;
                    Toast.makeText(iActor.getContext(), R.string.trans_is_empty, Toast.LENGTH_SHORT).show();
                }
            }
            if (!found) {
                Intent intent_trans = null;
                if (mSelectedMessage == null || mSelectedMessage.getId() == null) {
                    ToastUtils.showShortToast(iActor.getContext(), R.string.add_addloading);
                } else {
                    ForwardBase forwardBase = MessageForwardFactory.createForward(mSelectedMessage, imgTextModel);
                    MsgCache.inst().setSelectedMessage(mSelectedMessage);
                    intent_trans = ContactIntents.buildForwardIntent(null, iActor.getContext(), forwardBase);
                }
                if (intent_trans != null) {
                    iActor.getContext().startActivity(intent_trans);
                }
            }
        }
    }

    /**
     * Clears the row's check mark when its view tag is a tracker.
     */
    private void uncheckSelectMsg(int position) {
        Object tag = mAdapter.getViewTag(position);
        if (tag instanceof AnalyticsTracker) {
            ((AnalyticsTracker) tag).unCheck();
        }
    }

    /**
     * Returns how many selected messages can be forwarded with the given rule. With removeFlag it
     * also drops the rest from the map and unchecks their rows. isFiltered keeps a message caught
     * by the status or empty checks from being counted again. Example (one-by-one): text, failed
     * text, unknown and a file custom message give 4 - 2 = 2, since the failed and unknown
     * messages are counted and the file is kept.
     */
    private int filterTransferMessages(Map<IMessage, String> msgMap, OperateTypeEnum type, boolean removeFlag) {

        Iterator<?> it = msgMap.entrySet().iterator();
        int emptyCount = 0;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            IMessage msg = (IMessage) entry.getKey();
            // set once the message has already been counted as not forwardable
            boolean isFiltered = false;
            if (msg.getStatus() == MsgStatus.SENDING || msg.getStatus() == MsgStatus.FAILED) {
                isFiltered = true;
                if (removeFlag) {
                    it.remove();
                    uncheckSelectMsg(MsgCache.inst().findMessageCache(msg.getId()));
                }
                emptyCount++;
            }

            if (isEmptyText(msg)) {
                if (!isFiltered) {
                    if (removeFlag) {
                        it.remove();
                        uncheckSelectMsg(MsgCache.inst().findMessageCache(msg.getId()));
                    }
                    emptyCount++;
                    isFiltered = true;
                }
            }

            // Merge forwarding excludes notices, merged records, unknown, call history, orders,
            // video-chat links, non-file custom messages and sending, failed or revoked ones.
            if (type == OperateTypeEnum.MERGE_FORWARD) {
                int msgType = msg.getPayload().getType();
                if ((msgType == PayloadTypeDef.PUBLIC_NOTIFY || msgType == PayloadTypeDef.MERGE || msgType == PayloadTypeDef.UNKNOWN
                        || msgType == PayloadTypeDef.CALL_HISTORY_MSG || msg.getStatus() == MsgStatus.SENDING || msg.getStatus() == MsgStatus.FAILED || msg.getStatus() == MsgStatus.REVOKED || msgType
                        == PayloadTypeDef.ORDER || (msgType == PayloadTypeDef.WEB_LINK && ((IWebLinkPayload) msg.getPayload()).isVideoChat())) && !isFiltered
                        || msgType == PayloadTypeDef.CUSTOM && ((ICustomPayload) msg.getPayload()).getSubType() != ICustomPayload.SUBTYPE_FILE) {
                    if (!isFiltered && removeFlag) {
                        it.remove();
                        uncheckSelectMsg(MsgCache.inst().findMessageCache(msg.getId()));
                    }
                    emptyCount++;
                }
            } else if (type == OperateTypeEnum.ONE_BY_ONE_FORWARD) {
                int msgType = msg.getPayload().getType();
                if ((msgType == PayloadTypeDef.PUBLIC_NOTIFY || msgType == PayloadTypeDef.CUSTOM || msgType == PayloadTypeDef.UNKNOWN
                        || msgType == PayloadTypeDef.CALL_HISTORY_MSG || msg.getStatus() == MsgStatus.SENDING || msgType == PayloadTypeDef.ORDER || msg.getStatus() == MsgStatus.FAILED || msg.getStatus() == MsgStatus.REVOKED) && !isFiltered) {
                    // continue keeps these custom subtypes selected without counting them: files,
                    // custom cards, and votes whose content allows forwarding.
                    if (msgType == PayloadTypeDef.CUSTOM) {
                        // custom messages that may still be forwarded stay selected
                        ICustomPayload payload = (ICustomPayload) msg.getPayload();
                        if (payload.getSubType() == ICustomPayload.SUBTYPE_FILE) {
                            continue;
                        }
                        if (payload.getSubType() == ICustomPayload.SUBTYPE_CUSTOM_CARD) {
                            continue;
                        }
                        // Vote content is parsed from the payload's JSON to read its forward flag.
                        if (payload.getSubType() == ICustomPayload.SUBTYPE_VOTE && ((VoteContent) GSON.fromJson(payload.getContent(), VoteContent.class)).getCanforward()) {
                            continue;
                        }
                        if (payload.getSubType() == ICustomPayload.SUBTYPE_FLUTTER_VOTE) {
                            CustomVoteBean bean = (CustomVoteBean) GSON.fromJson(payload.getContent(), CustomVoteBean.class);
                            if (bean != null && bean.isCanforward()) {
                                continue;
                            }
                        }
                    }
                    if (removeFlag) {
                        it.remove();
                        uncheckSelectMsg(MsgCache.inst().findMessageCache(msg.getId()));
                    }
                    emptyCount++;

                }
            }

        }
        return msgMap.size() - emptyCount;
    }

    /**
     * Removes the messages that cannot be forwarded, sorts the rest by time from oldest to newest,
     * and expands each image-text message into one forward per entry. Messages without an id are
     * skipped. The picker result, request 4, leaves selection mode.
     */
    private void multiTransfer() {
        List<ForwardBase> forwards = new ArrayList<ForwardBase>();
        filterTransferMessages(mSelectedMessages, OperateTypeEnum.ONE_BY_ONE_FORWARD, true);

        List selectedMessages = new ArrayList(mSelectedMessages.keySet());
        Collections.sort(selectedMessages, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByTime((IMessage) o1, (IMessage) o2);
            }

            private int compareByTime(IMessage msg1, IMessage msg2) {
                return Long.compare(msg1.getTime(), msg2.getTime());
            }
        });
        for (int i = 0; i < selectedMessages.size(); i++) {
            IMessage msg = (IMessage) selectedMessages.get(i);
            if (msg.getId() != null) {
                if (msg.getPayload().getType() == PayloadTypeDef.IMAGE_TEXT) {
                    for (IImageTextEntity model : ((IImageTextPayload) msg.getPayload()).getList()) {
                        forwards.add(MessageForwardFactory.createForward(msg, model));
                    }
                } else {
                    forwards.add(MessageForwardFactory.createForward(msg, null));
                }
            }
        }


        if (forwards.size() != 0) {
            Intent intent = ContactIntents.buildForwardListIntent(null, this.iActor.getContext(), forwards);
            this.iActor.getContext().startActivityForResult(intent, 4);
        }
    }

    /**
     * The title is the group name with "群" appended when it does not already contain it (or just
     * "群" for an empty name), or, in a single chat, the login user's name with "无名氏" as fallback.
     * It is then followed by "的聊天记录". Example: group "Team" gives "Team群的聊天记录". All remaining
     * selected messages go into one merged forward.
     */
    private void mergeTransfer() {
        filterTransferMessages(mSelectedMessages, OperateTypeEnum.MERGE_FORWARD, true);
        List<ForwardBase> forwards = new ArrayList<ForwardBase>();
        String groupName = null;
        if (mSession.getSession().getTargetType() == MsgActorType.GROUP) {
            groupName = mSession.getSession().getName();
            ZLog.D("Group Name = " + groupName);
            if (!TextUtils.isEmpty(groupName)) {
                if (!groupName.contains("群")) {
                    groupName += "群";
                }
            } else {
                groupName = "群";
            }
        } else {
            Result<IUser> res = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
            if (res.isSuc()) {
                groupName = res.result().getName();
                ZLog.D("User Name = " + groupName);
            }
            if (TextUtils.isEmpty(groupName)) {
                groupName = "无名氏";
            }

        }

        forwards.add(MessageForwardFactory.createMergeForward(groupName + "的聊天记录", mSelectedMessages));

        if (forwards.size() != 0) {
            Intent intent = ContactIntents.buildForwardListIntent(null, this.iActor.getContext(), forwards);
            this.iActor.getContext().startActivityForResult(intent, 4);
        }
    }

    /**
     * Opens the remind popup anchored to the message list for the selected message.
     */
    private void alert() {
        VelviDorHelper.showRemindPopup(iActor.getContext(), iActor.getMsgListView(), mSelectedMessage, mSession);
    }

    /**
     * A failure shows a toast that depends on login state; success needs no action here.
     */
    private void revoke() {
        if (mSelectedMessage != null) {
            ZHOpenSDK.getManager(MsgManager.class).undoMsg(mSelectedMessage, new ResultCallback<Void>() {

                @Override
                public void onSuccess(Void result) {
                    onRevoked(result);
                }

                void onRevoked(Void result) {
                }

                @Override
                public void onFailed(int code, String message) {
                    showRetractFailed();
                }
            });
        }
    }

    private void showRetractFailed() {
        if (ZhServiceLocator.getService(SystemInterface.class).isLoggedIn()) {
            ToastUtils.showLongToast(iActor.getContext(), iActor.getContext().getResources().getString(R.string.undo_message_failed));
        } else {
            ToastUtils.showLongToast(iActor.getContext(), iActor.getContext().getResources().getString(R.string.undo_message_failed_networkunavailable));
        }
    }

    @Override
    public UISession getSessionByPeerId(long peedId) {
        return SessionCache.inst().findSession(peedId);
    }

    /**
     * Action 0 is ACTION_DOWN: it records the first visible row and the start Y. On ACTION_UP it
     * hides open panels, closes the keyboard only if a down was seen, and stores the end Y.
     * Returns false so the list still handles the event.
     */
    @Override
    public boolean onMsgListTouch(int action, float y) {
        switch (action) {
            case 0:
                this.isDown = true;
                this.tops = this.iActor.getMsgListFirstVisiblePosition();
                this.startY = y;
                break;
            case MotionEvent.ACTION_UP:
                this.iActor.dismissFragments();
                if (this.isDown) {
                    this.iActor.closeSoftKeyboard();
                    this.isDown = false;
                }
                this.endY = y;
                break;
        }
        return false;
    }

    /**
     * The guard flag is cleared for every result, cancelled ones included, so the attachment
     * buttons work again. The numeric cases match the request constants: 1 album or preview, 2
     * camera, 3 emotion, 4 forward, 10 processed image, 12 public account card, 24 mention
     * contacts, 200 QR result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.mAttachmentItemIsClick = false;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        ArrayList list = (ArrayList) data.getSerializableExtra("list");
                        this.iActor.doSendImage(list);
                    }
                    return;
                // The camera result goes through the image processor as request 10 before sending.
                case 2:
                    if (this.mImageUir != null) {
                        Intent intent = new Intent();
                        intent.setClass(this.iActor.getContext(), ImageProcessorActivity.class);
                        intent.putExtra("entirePath", this.mImageUir.toString());
                        intent.putExtra("savePath", ContextUtil.DirectoryBuilder.DIR_IMAGE);
                        this.iActor.getContext().startActivityForResult(intent, 10);
                        // The media-scan broadcast lets the gallery index the new file.
                        this.iActor.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", this.mImageUir));
                    }
                    return;
                case 3:
                    if (data != null) {
                        this.iActor.handlerAddEmotion((PictureInfo) data.getSerializableExtra("content"));
                        return;
                    }
                    return;
                case 4:
                    dismissCheckBox();
                    return;
                case 10:
                    if (data != null) {
                        String path = data.getStringExtra("big_img_out_path");
                        if (path == null) {
                            ToastUtils.showShortToast(this.iActor.getContext(), R.string.chat_picture_exist);
                            return;
                        } else {
                            this.iActor.doSendImage(Uri.parse(path));
                            return;
                        }
                    }
                    return;
                case 12:
                    if (data != null) {
                        final String groupId = data.getStringExtra("node_data_ext");
                        ForwardBase base = (ForwardBase) data.getParcelableExtra("node_data_forward");
                        if (base != null) {
                            sendPublicAccount(base, groupId);
                            return;
                        }
                        return;
                    }
                    return;
                case 24:
                    List selectConactList = data.getParcelableArrayListExtra("contacts");
                    this.iActor.deleteEditTextContent(1);
                    setRemindContactString((IUser[]) selectConactList.toArray(new IUser[0]));
                    // Shows the keyboard after 500 ms on the timer's own thread, then cancels the
                    // timer so its thread ends.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            iActor.showSoftKeyboard();
                            timer.cancel();
                        }
                    }, 500);

                    return;
                case 200:
                    handleQRResult(data);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Sends the chosen card on a worker to this session's target, with 0 for single chats and 1
     * otherwise. No listener is attached to the outcome.
     */
    private void sendPublicAccount(final ForwardBase forward, final String groupId) {
        TaskMaker.create(new ITaskWorker<Void, Void>() {
            @Override
            public Void work(ITaskJob<Void> job) throws Throwable {
                ISession session = mSession.getSession();
                List<ForwardBase> forwards = new ArrayList<ForwardBase>(1);
                forwards.add(forward);
                ForwardBase.syncSendList(forwards, groupId, iActor.getContext(), session.getTargetId(), session.getTargetType() == MsgActorType.SINGLE ? 0 : 1);
                return null;
            }
        }).onUI().listen(null);
    }

    /**
     * Opens the share picker in "send_card" mode for this target; the result returns as request
     * 12.
     */
    @Override
    public void intoPublicAccount() {
        Intent intent = new Intent(iActor.getContext(), SelectForShareActivity.class);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        ISession session = getSession().getSession();
        paramMap.put("mode", "send_card");
        intent.putExtra("param_map_node", session.getTargetId());
        intent.putExtra("param_map", paramMap);
        iActor.getContext().startActivityForResult(intent, 12);
    }

    /**
     * Opens the editor in mode 1 for the selected message. The done listener is set through a
     * static call, so it replaces whatever listener intoSelectPictureActivity set earlier.
     */
    public void intoImageEdit(String path) {
        ImageEditActivity.start(iActor.getContext(), path, 1, mSelectedMessage.getId());
        ImageEditActivity.setOnDoneListener(new ZHImageEdit.OnDoneListener() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s) {

            }
        });

    }

    /**
     * State 0 is idle. The unread panel (8 is View.GONE) hides after a downward swipe that ends at
     * the top, or when the first visible row is within the read part. Example: 50 rows with 10
     * unread gives limit 39, so first visible at or below 39 hides it. Queued image downloads then
     * start, and reaching the last row loads the next page.
     */
    @Override
    public void onScrollStateChanged(int scrollState, int totalItemCount) {
        this.mListViewScrollStatus = scrollState;
        switch (scrollState) {
            case 0:
                int firstVib = this.iActor.getMsgListFirstVisiblePosition();
                if (firstVib <= this.tops && firstVib == 0 && this.startY < this.endY) {
                    this.iActor.setUnReadMsgPanelVisibility(8);
                }
                if (firstVib == 0 || firstVib <= (totalItemCount - MsgCache.inst().getUnReadCount(this.mPeerId)) - 1) {
                    this.iActor.setUnReadMsgPanelVisibility(8);
                }
                downloadAttachments();
                if (this.iActor.getMsgListView().getLastVisiblePosition() == this.iActor.getMsgListView().getCount() - 1) {
                    fetchNextPageMessageList();

                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * For each visible image message, picks the first of thumb, file or origin id that a holder
     * event queued while scrolling, loads the attachment and downloads it; rows with no queued id
     * are skipped.
     */
    private void downloadAttachments() {
        FixedMsgPullDownViewListView listView = this.iActor.getMsgListView();
        if (listView != null) {
            int startPosition = listView.getFirstVisiblePosition();
            int endposition = listView.getLastVisiblePosition();
            for (int i = startPosition; i <= endposition; i++) {
                IMessage msg = mAdapter.getMessage(i);
                if (msg != null) {
                    IMsgPayload payload = msg.getPayload();
                    if (payload != null && payload.getType() == PayloadTypeDef.IMAGE) {
                        final IImagePayload imagePayload = (IImagePayload) payload;
                        String attId;
                        if (downloadAttach.containsKey(imagePayload.getThumbId())) {
                            attId = imagePayload.getThumbId();
                        } else if (downloadAttach.containsKey(imagePayload.getFileId())) {
                            attId = imagePayload.getFileId();

                        } else if (downloadAttach.containsKey(imagePayload.getOriginId())) {
                            attId = imagePayload.getOriginId();
                        } else {
                            attId = "";
                        }
                        if (!TextUtils.isEmpty(attId)) {
                            AttachmentCache.getInstance().loadAttachment(attId, new SimpleCallback<IAttachment>() {

                                @Override
                                public void onSuccess(IAttachment message) {
                                    onAttachmentLoaded(message);
                                }

                                void onAttachmentLoaded(IAttachment attachment) {
                                    ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, null);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Used as a set of queued attachment ids; the values are always null.
     */
    private Map<String, Byte> downloadAttach = new HashMap();

    /**
     * Looks for a recent picture on a worker. On the UI thread it shows a popup after 100 ms, but
     * only if it is not an oversize GIF and not the same path as the last popup recorded in
     * SessionCache, so one picture is offered once across chats.
     */
    @Override
    public void fetchPictureInfo() {
        TaskMaker.create(new ITaskWorker<Void, PictureInfo>() {

            @Override
            public PictureInfo work(ITaskJob<Void> iTaskJob) throws Throwable {
                return loadPictureInfo(iTaskJob);
            }
            public PictureInfo loadPictureInfo(ITaskJob<Void> iTaskJob) throws Throwable {
                return AlbumsImageDataUtil.getInstance().getThirtySecondPicture(iActor.getContext());
            }
        }).onUI().listen(new SimpleTaskListener<PictureInfo>() {
            @Override
            public void onResult(PictureInfo info) {
                handlePictureInfo(info);
            }

            private void handlePictureInfo(PictureInfo info) {
                if (info != null) {
                    pictureInfo = info;
                    if (!PictureFileUtil.isGifOversize(pictureInfo.path, (int) pictureInfo.size)) {
                        String newPath = pictureInfo.path;
                        String cached = SessionCache.inst().getLastPopUpImg();
                        if (!TextUtils.isEmpty(cached) && cached.equals(newPath)) {
                            return;
                        }

                        SessionCache.inst().setLastPopUpImg(newPath);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iActor.showImagePopupWindow(pictureInfo);
                            }
                        }, 100);

                    }
                }
            }
        });
    }

    /**
     * Shows the picture from fetchPictureInfo alone by replacing the shared album list, then opens
     * the preview as request 1 so a confirmed picture is sent through the album branch.
     */
    @Override
    public void intoPreviewPictureActivity() {
        List<PictureInfo> pictureInfos = new ArrayList<>();
        pictureInfos.add(pictureInfo);
        AlbumsImageDataUtil.getInstance().clear();
        AlbumsImageDataUtil.getInstance().setPictureInfoList(pictureInfos);
        Intent preViewIntent = new Intent();
        preViewIntent.setClass(iActor.getContext(), PreviewPictureActivity.class);
        preViewIntent.putExtra("POSITION", 0);
        preViewIntent.putExtra("KEY", false);
        preViewIntent.putExtra("pop_image", true);
        iActor.getContext().startActivityForResult(preViewIntent, 1);
    }


    /**
     * Installs the MsgCache hooks for this screen. Clearing empties the list and resets the cloud
     * time mark; list updates reload the whole cache list; messages for other sessions show a
     * notice. The holder callback is keyed by mPeerId and removed in cleanUpResources. Each hook
     * does nothing once the adapter is gone.
     */
    private void initCallback() {
        MsgCache.inst().setClearMsgCallback(ignored -> {
            if (mAdapter != null) {
                lastFetchHistoryTime = 0;
                mAdapter.setMessageList(new ArrayList<IMessage>());
                mAdapter.notifyDataSetChanged();
                iActor.setUnReadMsgPanelVisibility(View.GONE);
            }
        });
        MsgCache.inst().setMsgListUpdateCallback(ignored -> {
            if (mAdapter != null) {
                mAdapter.setMessageList(MsgCache.inst().getCacheList());
                mAdapter.notifyDataSetChanged();
            }
        });

        MsgCache.inst().setOtherSessionMsgCallback(peerId -> {
            if (mAdapter != null) {
                iActor.showMsgNotifyInSession(peerId);
            }
        });
        MsgCache.inst().setHolderCallback(mPeerId, new MsgCache.HolderCallback() {
            @Override
            public boolean onHolderEvent(MsgCache.HolderMessage holderMessage) {
                return handleHolderCallback(holderMessage);
            }
        });
    }

    /**
     * Handles only events keyed to this peer and returns true for them, false otherwise. The type
     * selects the action: 1 attachment download, 2 sender tap, 3 enter multi-select, 4 and 9
     * re-edit text, 5 and 6 screen-on flag, 7 refresh, 8 scroll check, 10 QR scan of an image, 11
     * open the scanned content.
     */
    private boolean handleHolderCallback(MsgCache.HolderMessage msg) {
        if (msg != null && mPeerId == msg.key) {
            switch (msg.type) {
                case 1:
                    IAttachment attachment = (IAttachment) msg.data;
                    if (mListViewScrollStatus == 0) {
                        ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, null);
                    } else {
                        // While the list scrolls, the download is deferred; downloadAttachments
                        // starts it once scrolling stops.
                        downloadAttach.put(attachment.getId(), null);
                    }
                    break;
                case 2:
                    long senderId = (Long) msg.data;
                    // Tapping one's own avatar does nothing. A public platform opens its card.
                    // Otherwise the user is fetched: single chats store the user on the session,
                    // and normal groups insert a mention.
                    if (ZhServiceLocator.getService(SystemInterface.class).getUserId() != senderId) {
                        final MsgActorType actorType = mSession.getSession().getTargetType();
                        if (actorType == MsgActorType.PUBLIC_PLATFORM) {
                            ZhServiceLocator.getService(ChatNavigator.class).openPublicAccountCard(this.iActor.getContext(), senderId, 0);
                        } else {
                            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(senderId, new SimpleCallback<IUser>() {
                                @Override
                                public void onSuccess(IUser user) {
                                    onUserFetched(user);
                                }

                                void onUserFetched(IUser user) {
                                    if (actorType == MsgActorType.SINGLE) {
                                        mSession.setUser(user);
                                    } else if (actorType == MsgActorType.GROUP) {
                                        UISession session = SessionCache.inst().getCurrentSession();
                                        if (session != null) {
                                            if (session.isNormalGroup()) {
                                                iActor.remindContacts(user);
                                            }
                                        }
                                    }
                                }
                            });
                        }

                    }
                    break;
                case 3:
                    onMore((IMessage) msg.data);
                    break;
                case 4:
                    String revoke = (String) msg.data;
                    iActor.onRevokeClick(revoke);
                    break;
                // 6 keeps the screen on and 5 clears that flag.
                case 6:
                    iActor.getContext().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 5:
                    iActor.getContext().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 7:
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 8:
                    if (this.iActor.getContext() instanceof BaseChatActivity) {
                        ((BaseChatActivity) this.iActor.getContext()).checkMsgScroll();
                    }
                    break;
                case 9:
                    String msgContent = (String) msg.data;
                    revokeEdit(msgContent);
                    break;
                case 10:
                    IMessage message = (IMessage) msg.data;
                    if (message != null) {
                        checkIfImage(message);
                    }
                    break;
                case 11:
                    decodeQR();
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Refreshes the list when emoticons finish loading; initIntentData registers it and
     * cleanUpResources nulls it.
     */
    private EmoticonCache.EmoticonCallback onRefresh = new EmoticonCache.EmoticonCallback() {

        @Override
        public void onResult(Object cacheList) {
            refreshAdapter(cacheList);
        }

        @Override
        public void onError(String errorCallback) {
        }

        public void refreshAdapter(Object cacheList) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Only text and @-text can be empty; other payloads return false.
     */
    private boolean isEmptyText(IMessage msg) {
        boolean isEmpty = false;
        if (msg.getPayload().getType() == PayloadTypeDef.TEXT) {
            isEmpty = TextUtils.isEmpty(((ITextPayload) msg.getPayload()).getContent());
        } else if (msg.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
            if (TextUtils.isEmpty(((IAtTextPayload) msg.getPayload()).getContent())) {
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    /**
     * The most recent scanner created by checkIfImage; decodeQR and handleQRResult act on it and
     * do nothing while it is null.
     */
    private QrScanHandler mQRDecodeProxy = null;

    /**
     * Payload type 257 is the one getImagePath casts to an image. The cached local file is
     * scanned, and a QR code found adds the QR item to the message menu. A fresh scanner replaces
     * the previous one on each call.
     */
    private void checkIfImage(IMessage message) {
        if (message != null && 257 == message.getPayload().getType()) {
            mQRDecodeProxy = new QrScanHandler(this.iActor.getContext(), new ScanResultListener() {
                @Override
                public void onScanResult(boolean success) {
                    if (success) {
                        MessageContextMenu.addQrCodeItem();
                    }
                }

            });
            String imageUrl = getImagePath(message);
            if (imageUrl != null && !"".equals(imageUrl)) {
                mQRDecodeProxy.scanFile(this.iActor.getContext(), imageUrl);
            }
        }
    }

    /**
     * Prefers the full-size cached file and falls back to the thumbnail; returns null when neither
     * is cached or the type is not 257.
     */
    private String getImagePath(IMessage message) {
        String imagePath = null;
        if (257 == message.getPayload().getType()) {
            IImagePayload imagePayload = (IImagePayload) message.getPayload();
            IAttachment originalAttachment = AttachmentCache.getInstance().getAttachment2(imagePayload.getFileId());
            if (originalAttachment != null) {
                imagePath = originalAttachment.getPath();
            } else {
                IAttachment thumbnailAttachment = AttachmentCache.getInstance().getAttachment2(imagePayload.getThumbId());
                if (thumbnailAttachment != null) {
                    imagePath = thumbnailAttachment.getPath();
                }
            }
        }
        return imagePath;
    }


    private void decodeQR() {
        if (mQRDecodeProxy != null) {
            mQRDecodeProxy.openScannedContent();
        }
    }

    private void handleQRResult(Intent data) {
        if (mQRDecodeProxy != null) {
            mQRDecodeProxy.handleIntentResult(data);
        }
    }
    /**
     * Builds the static join-point descriptions that takePhoto and takeShortVideo pass to the
     * permission aspect.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseChatActivityPresenter.java", BaseChatActivityPresenter.class);
        takePhotoJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "takePhoto", "com.meltara.zh.yst.chat.activity.BaseChatActivityPresenter", "", "", "", "void"), 599);

        takeShortVideoJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "takeShortVideo", "com.meltara.zh.yst.chat.activity.BaseChatActivityPresenter", "", "", "", "void"), 626);
    }

    /**
     * Cached QueryPermissionAnno for takePhoto and takeShortVideo, filled on first use.
     */
    private static Annotation ajc$anno$0;
    private static Annotation ajc$anno$1;
    private static JoinPoint.StaticPart takePhotoJoinPoint;
    private static JoinPoint.StaticPart takeShortVideoJoinPoint;

    // lets a checked throwable pass through without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Body of {@link #takePhoto} for the around closure. */
    static void takePhoto_aroundBody0(BaseChatActivityPresenter ajc$this, JoinPoint joinPoint) {
        takePhotoBody(ajc$this, joinPoint);
    }

    /** Body of {@link #takeShortVideo} for the around closure. */
    static void takeShortVideo_aroundBody2(BaseChatActivityPresenter ajc$this, JoinPoint joinPoint) {
        takeShortVideoBody(ajc$this, joinPoint);
    }
}
