/*
 * Base holder for one chat message row. It binds a message to the avatar, name, time, send-status,
 * selection-checkbox and read-receipt views, and routes touches on the content area to overridable
 * tap, double-tap and long-press hooks. initItemHolder must run first: it sets up the views,
 * registers the holder as an attach-state listener and applies per-display-type layout, then calls
 * updateMsgPanel. updateMsgPanel can be called again to rebind, and it ends by passing the message
 * to the subclass's setMessage. Two observations are shared state: user-info updates refresh the
 * name view, and app-state changes close the long-press menu when the app goes to the background;
 * the row view's detach releases both.
 */
package com.meltara.zh.yst.chat.holder.base;

import org.aspectj.lang.JoinPoint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.im.api.system.constant.AppState;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.lib.aop.UIProtect;
import com.meltara.zh.ui.lib.ui.ZhBaseMessageItemHolder;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.chat.activity.ContactActivity;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.view.DialogFactory;

import app.account.SystemInterface;
import app.chat.ChatNavigator;

/**
 * Subclasses must implement setMessage to render the payload, and may override singleMsgTap,
 * onDoubleMsgTap and longPress to react to gestures on the content layout.
 */
@UIProtect
public abstract class AnalyticsTracker extends ZhBaseMessageItemHolder implements View.OnAttachStateChangeListener {

    /**
     * Replaced on every updateMsgPanel. The avatar listeners read it when the event fires rather
     * than capturing it, so a reused row acts on its latest message.
     */
    protected IMessage message;
    /**
     * Sender id whose user-info updates are currently observed; 0 until bindObservation first
     * runs.
     */
    private long observedUserId = 0L;
    private Observation userObservation;
    /**
     * Created on each long press that shows a menu, and cleared when the app goes to the
     * background or the row detaches.
     */
    Observation<AppState> appStateObservation;
    private Dialog progressDialog = null;
    /**
     * Stays -1 until setPosition is called.
     */
    private int position = -1;//对应数据列表中的位置
    /**
     * Set by onLongPress and reset on every ACTION_DOWN, so the up event that ends a long press is
     * not treated as a double tap.
     */
    boolean longPressed = false;

    /**
     * Menu from the most recent long press; the app-state observer dismisses it when the app moves
     * to the background.
     */
    protected PopupWindow popupWindow;
    /**
     * Window after the message time during which canRevoke can return true; protected so
     * subclasses can change it.
     */
    protected long revokeTimeLimit = MessageContextMenu.TWO_MINUTES_MILLIS;
    /**
     * Inflated only for sent messages in normal display; null otherwise, which makes
     * updateMsgPanel skip the read receipt.
     */
    private TextView readFlagView;
    /**
     * Looked up only for received messages in normal display. It is hidden while the checkbox
     * shows, and made invisible (still taking space) when the checkbox is dismissed.
     */
    private View placeholderView;

    /**
     * Current session cached by updateMsgPanel; updateLongClickFunction reads it without a null
     * check.
     */
    UISession session;

    /**
     * The message only decides the side: RECEIVE puts the row on the left. It is not stored, so
     * the message field stays null until updateMsgPanel runs.
     */
    public AnalyticsTracker(int disPlayType, Context mContext, final IMessage message) {
        super(disPlayType, message.getDirection() == MsgDirection.RECEIVE, mContext);
    }

    public AnalyticsTracker(Context mContext, final IMessage message) {
        super(DISPLAY_NORMAL, message.getDirection() == MsgDirection.RECEIVE, mContext);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Shows the checkbox with the selected image and hides the placeholder so the checkbox takes
     * its place; unCheck differs only in the image.
     */
    public void check() {
        if (mCheckBox != null) {
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setImageResource(R.drawable.remind_selected);
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
    }

    public void unCheck() {
        if (mCheckBox != null) {
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setImageResource(R.drawable.remind_normal);
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the placeholder invisible rather than gone, so received rows keep the same horizontal
     * space when selection mode ends.
     */
    public void dismissCheckBox() {
        if (mCheckBox != null) {
            mCheckBox.setVisibility(View.GONE);
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Rebinds every view to the given message. With no current session it returns right after
     * storing the message, so avatar, gestures, status, long-click flags and setMessage are all
     * skipped.
     */
    public void updateMsgPanel(final IMessage message) {
        this.message = message;
        session =  SessionCache.inst().getCurrentSession();
        if (session == null) {
            return;
        }
        // The static theme flag picks the time-label background and a text color that contrasts
        // with it.
        if(SessionCache.isSetTheme){
            timeView.setBackgroundResource(R.drawable.common_bg_chat_round_notify_theme);
            timeView.setTextColor(Color.BLACK);
        }else{
            timeView.setBackgroundResource(R.drawable.common_bg_chat_round_notify);
            timeView.setTextColor(Color.WHITE);
        }
        // Avatar-less display types get no avatar, name, user observation or avatar listeners.
        if (getDisPlayType() != DISPLAY_NOAVATAR) {
            showProfileView(this.message.getTargetId(), this.message.getSenderId());
            showNameView(this.message.getSenderId());
            bindObservation(this.message.getSenderId());

            avatarView.setOnClickListener(new com.meltara.zh.ui.lib.ui.ZHClickListener() {
                @Override
                public void singTap(View view) {
                    intoCard(AnalyticsTracker.this.message.getSenderId());
                }
            });
            // Forwards the target id, a constant and the sender id to MsgCache; returning true
            // consumes the event so the tap listener does not also fire.
            avatarView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    MsgCache.inst().notifyHolderCallback(AnalyticsTracker.this.message.getTargetId(), 2, AnalyticsTracker.this.message.getSenderId());
                    return true;
                }
            });
        }
        // Registered on every bind, so the touch listener always points at this holder's detector.
        registMsgGestureDetector(mContentLayout);
        // Only sent messages, shown on the right, display a sending or failed state.
        if (!isLeft()) {
            messageStatus(message);
        }
        updateLongClickFunction();
        setMessage(message);
        // The receipt shows only when the session has a read version above 0, the message
        // succeeded, and the sender is not the session target. A message with time at or below the
        // read version counts as read: with read version 5000, time 4800 gets the read label (or
        // the fetched label for voice), and time 5200 gets the unread label in a different color.
        if (readFlagView != null) {//已读回执
            UISession session = SessionCache.inst().getCurrentSession();
            readFlagView.setVisibility(View.GONE);
            if (session != null && session.getReadVersion() > 0L && message.getStatus() == MsgStatus.SUCCESS && session.getSession().getTargetId() != message.getSenderId()) {
                readFlagView.setVisibility(View.VISIBLE);
                boolean isFetch = message.getPayload().getType() == PayloadTypeDef.VOICE;
                if (message.getTime() <= session.getReadVersion()) {
                    readFlagView.setTextColor(0xFF999999);
                    readFlagView.setText(isFetch ? R.string.msg_get_tag : R.string.msg_read_tag);
                } else {
                    readFlagView.setTextColor(0xFF2882D7);
                    readFlagView.setText(R.string.msg_un_read_tag);
                }
            }
        }
    }

    public abstract void setMessage(IMessage message);

    /**
     * Acts only when some long-click bits are already set. It always adds 0x40, and also adds 0x10
     * for sent messages outside groups, in normal groups or in group type 2. For example, 0x01 on
     * a sent one-to-one message becomes 0x51, and on a received one becomes 0x41. It expects
     * session to be non-null, which updateMsgPanel ensures before calling it.
     */
    public void updateLongClickFunction() {
        if (msgOnLongClickFunction > 0) {
            if (!isLeft() && (session.getSession().getTargetType() != MsgActorType.GROUP || session.isNormalGroup() || session.getGroupType() == 2)) {
                setMsgOnLongClickFunction(msgOnLongClickFunction | 0x40 | 0x10);
            } else {
                setMsgOnLongClickFunction(msgOnLongClickFunction | 0x40);
            }
        }
    }


    /**
     * Built in a field initializer, which runs after the superclass constructor, so mContext is
     * already set here.
     */
    protected GestureDetectorCompat gestureDetector = new GestureDetectorCompat(mContext, new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Fires the hook only on the final up event and not after a long press; all other
            // double-tap events are still consumed by returning true.
            if (!longPressed && e.getAction() == MotionEvent.ACTION_UP) {
                return onDoubleMsgTap(e);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean isOK = false;
            long currentTime = System.currentTimeMillis();
            // Debounces against the shared last-click time. If the last click was at 1000 ms, a
            // tap at 1200 ms (200 ≤ 300) is dropped, the last time becomes 1200 and false is
            // returned. A tap at 1600 ms (400 > 300) calls singleMsgTap.
            if (currentTime - ZHClickListener.getLastTime() > 300) {
                isOK = singleMsgTap(e);
            } else {
                ZHClickListener.setLastTime(currentTime);
            }
            return isOK;

        }

        @Override
        public void onLongPress(MotionEvent e) {
            longPressed = true;
            // A null anchor makes longPress fall back to the content layout.
            longPress(null);
        }

    });

    /**
     * Making the view focusable and clickable lets it receive the whole touch sequence, so the
     * detector sees the down, move and up events it needs to tell taps from long presses.
     */
    protected void registMsgGestureDetector(final View view) {
        view.setFocusable(true);
        view.setClickable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clears the long-press flag at the start of each gesture so it only blocks the
                // double tap of the same gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    longPressed = false;
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Default hooks do nothing but report the event as handled.
     */
    protected boolean singleMsgTap(MotionEvent e) {
        return true;
    }

    protected boolean onDoubleMsgTap(MotionEvent e) {
        return true;
    }

    /**
     * Shows no menu when no long-click bits are set. The anchor is tagged with this holder so the
     * menu code can reach it from the view.
     */
    protected void longPress(View anchor) {
        if (getMsgOnLongClickFunction() != 0) {
            if (anchor == null) {
                anchor = mContentLayout;
            }
            anchor.setTag(this);
            popupWindow = MessageContextMenu.showMessageMenu(mContext, anchor, isLeft(), message);
            // Drops the observer from any earlier menu before subscribing, so only the newest menu
            // is closed on background.
            if (appStateObservation != null) {
                appStateObservation.setObserver(null);
            }
            appStateObservation = ZHOpenSDK.getManager(SystemManagerExt.class).observeAppStateChange();
            appStateObservation.setObserver(new EventObserver() {
                @Override
                public void onEvent(Object result) {
                    onAppStateChanged((AppState) result);
                }

                public void onAppStateChanged(AppState appState) {
                    // Dismisses and unsubscribes only when a menu exists. If popupWindow is null,
                    // the observer stays registered until detach.
                    if (appState == AppState.BACK) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            appStateObservation.setObserver(null);
                            appStateObservation = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * Both indicators are hidden first so a reused row drops the previous message's state; SUCCESS
     * and any unlisted status leave them hidden.
     */
    private void messageStatus(IMessage message) {
        if (message == null || statusProgress == null || statusView == null) {
            return;
        }
        statusProgress.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);

        switch (message.getStatus()) {
            case SENDING: //发送中
                statusProgress.setVisibility(View.VISIBLE);
                Drawable drawable = statusProgress.getIndeterminateDrawable();
                if (drawable != null && drawable instanceof Animatable) {
                    Animatable anim = (Animatable) drawable;
                    anim.start();
                }
                break;
            case SUCCESS: //成功
                break;
            // Chains tags for the resend listener: statusView's tag is the progress view, whose
            // tag is the message.
            case FAILED: //失败图标
                statusView.setImageResource(R.drawable.chat_navi_send_fail_state);  //failed icon
                statusProgress.setTag(message);
                statusView.setTag(statusProgress);
                statusView.setVisibility(View.VISIBLE);
                statusView.setOnClickListener(MessageClickUtil.resendClickListener);
                break;
        }
    }

    /**
     * Must be called once per holder: the ViewStub removes itself when inflated, so a second call
     * would not find it.
     */
    public void initItemHolder(IMessage item) {
        initView();
        msgItemView.addOnAttachStateChangeListener(this);
        timeView.setBackgroundResource(R.drawable.common_bg_chat_round_notify);
        timeView.setTextColor(mContext.getResources().getColor(R.color.white));
        if (getDisPlayType() == DISPLAY_NORMAL) {
            mContentLayout.setBackgroundResource(isLeft() ? R.drawable.bg_inbox : R.drawable.bg_outbox_fetion);
            avatarView.setCircle(false);
            // Adds a 4dp margin on the left side for received rows and on the right side for sent
            // rows.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mContentLayout.getLayoutParams();
            int v = DipPixUtil.dip2px(mContext, 4);
            mlp.setMargins(isLeft() ? v : 0, 0, isLeft() ? 0 : v, 0);
            if (!isLeft()) {
                readFlagView = (TextView) ((ViewStub) msgItemView.findViewById(R.id.read_flag_a)).inflate();
            } else {
                placeholderView = msgItemView.findViewById(com.meltara.zh.ui.lib.R.id.placeholder);
            }
        } else if (getDisPlayType() == DISPLAY_WIDESCREEN) {
            avatarView.setCircle(false);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mContentLayout.getLayoutParams();
            int v = DipPixUtil.dip2px(mContext, 4);
            mlp.setMargins(0, v, 0, 0);
            mContentLayout.setBackgroundResource(R.drawable.bg_inbox__top_left);
        }
        updateMsgPanel(item);
    }

    /**
     * Opens person details when there is no session, the session is not a group, the group is
     * normal, or the member is the logged-in user. A failed login lookup gives id 0, which no
     * member id is compared as equal to unless it is 0.
     */
    public void doClickAvatar(IUser member) {
        if (member != null) {
            Result<IUser> result = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
            IUser loginUser = null;
            if (result.isSuc()) {
                loginUser = result.result();
            }
            long loginmemberId = loginUser != null ? loginUser.getId() : 0;
            UISession uiSession = SessionCache.inst().getCurrentSession();

            if (uiSession == null || uiSession.getSession().getTargetType() != MsgActorType.GROUP
                    || uiSession.isNormalGroup() || loginmemberId == member.getId()) {
                try {
                    // Without an open id nothing happens. Otherwise the progress dialog is shown
                    // and dismissed on either callback, and a failure falls back to
                    // ContactActivity with the user id.
                    if (!TextUtils.isEmpty(member.getOpenId())) {
                        showProgressDialog();
                        BaseActivityBridge.onPersonDetail((Activity) mContext, member.getOpenId(), new ResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                onPersonDetailDone(result);
                            }

                            @Override
                            public void onFailed(int code, String errorMsg) {
                                Intent intent = new Intent(mContext, ContactActivity.class);
                                intent.putExtra("user_id", member.getId());
                                mContext.startActivity(intent);
                                dismissDialog();
                            }

                            public void onPersonDetailDone(Void result) {
                                dismissDialog();
                            }
                        });
                    }
                } catch (Exception e) {
                    dismissDialog();
                    e.printStackTrace();
                    ContactIntents.startUserCard(mContext, member);
                }

            }
        }
    }

    /**
     * Skips a finishing Activity. The dialog is created once, lazily, and reused by later calls.
     */
    protected void showProgressDialog() {
        if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
            if (progressDialog == null) {
                int msgId = R.string.odc_loading;
                String text = msgId == 0 ? mContext.getString(R.string.general_pleasewait) : mContext.getString(msgId);
                progressDialog = DialogFactory.createIndeterminateProgressDialog(mContext, text, false, null);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    protected void dismissDialog() {
        if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Senders flagged as message notifications open nothing. Public ids open the public account
     * card. Other ids fetch the user and go on to doClickAvatar, while a refresh of the same user
     * is requested in parallel.
     */
    private void intoCard(final long senderId) {
        if (SessionCache.inst().isMessageNotify(senderId)) {
            return;
        }
        if (ZHUtils.isPublicId(senderId)) {
            ZhServiceLocator.getService(ChatNavigator.class).openPublicAccountCard(mContext, senderId, 0);
        } else {
            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(senderId, new SimpleCallback<IUser>() {
                @Override
                public void onSuccess(IUser iUser) {
                    onUserFetched(iUser);
                }

                public void onUserFetched(IUser member) {
                    doClickAvatar(member);
                }
            });
            ZHOpenSDK.getManager(UserManager.class).refreshUserInfo(String.valueOf(senderId), null);
        }
    }

    /**
     * Uses the public-platform placeholder only when the conversation is a public account and the
     * sender is not the logged-in user; everything else gets the default portrait.
     */
    protected void showProfileView(long aid, long senderId) {
        AvatarBinder binder = AvatarBinder.create(avatarView);
        if (SDKApi.inst().isPublicAccount(aid) && (senderId != ZhServiceLocator.getService(SystemInterface.class).getUserId())) {
            binder.setDefaultRes(R.drawable.default_public_platform_portrait);
        } else {
            binder.setDefaultRes(R.drawable.default_portrait);
        }
        binder.bind(senderId);
    }

    /**
     * Reads message.getTargetId, so the message must be bound first. In groups the name shows at
     * once and its text arrives asynchronously. Elsewhere the name is hidden unless a
     * public-account sender is shown in wide-screen mode, where it appears once the info is
     * fetched.
     */
    protected void showNameView(long senderId) {
        if (nameView == null) return;
        if (SDKApi.inst().isGroup(message.getTargetId())) {
            nameView.setVisibility(View.VISIBLE);
            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(senderId, new SimpleCallback<IUser>() {
                @Override
                public void onSuccess(IUser iUser) {
                    showName(iUser);
                }

                public void showName(IUser member) {
                    nameView.setText(member.getName());
                }
            });

        } else {
            nameView.setVisibility(View.GONE);
            if (SDKApi.inst().isPublicAccount(senderId) && disPlayType == DISPLAY_WIDESCREEN) {
                ZHOpenSDK.getManager(PublicManager.class).fetchPublicInfo(senderId, new SimpleCallback<IPublic>() {
                    @Override
                    public void onSuccess(IPublic iPublic) {
                        showPublicName(iPublic);
                    }

                    public void showPublicName(IPublic iPublic) {
                        super.onSuccess(iPublic);
                        if (nameView != null) {
                            nameView.setText(iPublic.getName());
                            nameView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Resubscribes only when the sender changes or no subscription exists, so rebinding the same
     * sender keeps the existing one. Each update re-runs showNameView for the updated user.
     */
    private void bindObservation(long newObvId) {
        if (observedUserId != newObvId || userObservation == null) {
            if (userObservation != null) {
                userObservation.setObserver(null);
            }
            userObservation = ZHOpenSDK.getManager(UserManager.class).observeUserInfoUpdate(newObvId);
            userObservation.setObserver(new EventObserver() {
                @Override
                public void onEvent(Object result) {
                    onUserUpdated((IUser) result);
                }

                public void onUserUpdated(IUser user) {
                    showNameView(user.getId());
                }
            });

            observedUserId = newObvId;
        }
    }

    /**
     * Revocable only if the base allows it, the target is not a public id, the message succeeded,
     * and now is at most the message time plus revokeTimeLimit.
     */
    @Override
    public boolean canRevoke() {
        return super.canRevoke() && !ZHUtils.isPublicId(this.message.getTargetId()) && message.getStatus() == MsgStatus.SUCCESS && this.message.getTime() + revokeTimeLimit >= System.currentTimeMillis();
    }

    /**
     * Nothing to restore here; the next updateMsgPanel resubscribes, because detach left
     * userObservation null.
     */
    @Override
    public void onViewAttachedToWindow(View v) {

    }

    /**
     * Unsubscribing on detach stops off-screen rows from receiving user and app-state events.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        if (userObservation != null) {
            userObservation.setObserver(null);
            userObservation = null;
        }
        if (appStateObservation != null) {
            appStateObservation.setObserver(null);
            appStateObservation = null;
        }
    }

    /** Body of {@link #bindObservation} for the around closure. */
    static void bindObservationBody(AnalyticsTracker ajc$this, long a0, JoinPoint joinPoint) {
        // Passes the argument through unchanged; the join point is not read.
        ajc$this.bindObservation(a0);
    }

    /** Body of {@link #canRevoke} for the around closure. */
    static boolean canRevokeBody(AnalyticsTracker ajc$this, JoinPoint joinPoint) {
        return ajc$this.canRevoke();
    }

    /** Body of {@link #check} for the around closure. */
    static void checkBody(AnalyticsTracker ajc$this, JoinPoint joinPoint) {
        ajc$this.check();
    }

    /** Body of {@link #dismissCheckBox} for the around closure. */
    static void dismissCheckBoxBody(AnalyticsTracker ajc$this, JoinPoint joinPoint) {
        ajc$this.dismissCheckBox();
    }

    /** Body of {@link #dismissDialog} for the around closure. */
    static void dismissDialogBody(AnalyticsTracker ajc$this, JoinPoint joinPoint) {
        ajc$this.dismissDialog();
    }

    /** Body of {@link #doClickAvatar} for the around closure. */
    static void doClickAvatarBody(AnalyticsTracker ajc$this, IUser a0, JoinPoint joinPoint) {
        ajc$this.doClickAvatar(a0);
    }

    /** Body of {@link #getPosition} for the around closure. */
    static int getPositionBody(AnalyticsTracker ajc$this, JoinPoint joinPoint) {
        // Returns the instance result as is, ignoring the join point.
        return ajc$this.getPosition();
    }

    /** Body of {@link #initItemHolder} for the around closure. */
    static void initItemHolderBody(AnalyticsTracker ajc$this, IMessage a0, JoinPoint joinPoint) {
        ajc$this.initItemHolder(a0);
    }

    /** Body of {@link #intoCard} for the around closure. */
    static void intoCardBody(AnalyticsTracker ajc$this, long a0, JoinPoint joinPoint) {
        ajc$this.intoCard(a0);
    }

    /** Body of {@link #longPress} for the around closure. */
    static void longPressBody(AnalyticsTracker ajc$this, View a0, JoinPoint joinPoint) {
        ajc$this.longPress(a0);
    }

    /** Body of {@link #messageStatus} for the around closure. */
    static void messageStatusBody(AnalyticsTracker ajc$this, IMessage a0, JoinPoint joinPoint) {
        ajc$this.messageStatus(a0);
    }

    /** Body of {@link #onDoubleMsgTap} for the around closure. */
    static boolean onDoubleMsgTapBody(AnalyticsTracker ajc$this, MotionEvent a0, JoinPoint joinPoint) {
        // The boolean from the instance hook, including any subclass override, is returned
        // unchanged.
        return ajc$this.onDoubleMsgTap(a0);
    }

    /** Body of {@link #setPosition} for the around closure. */
    static void setPositionBody(AnalyticsTracker ajc$this, int a0, JoinPoint joinPoint) {
        ajc$this.setPosition(a0);
    }

    /** Body of {@link #showNameView} for the around closure. */
    static void showNameViewBody(AnalyticsTracker ajc$this, long a0, JoinPoint joinPoint) {
        ajc$this.showNameView(a0);
    }

    /** Body of {@link #showProfileView} for the around closure. */
    static void showProfileViewBody(AnalyticsTracker ajc$this, long a0, long a1, JoinPoint joinPoint) {
        ajc$this.showProfileView(a0, a1);
    }

    /** Body of {@link #showProgressDialog} for the around closure. */
    static void showProgressDialogBody(AnalyticsTracker ajc$this, JoinPoint joinPoint) {
        ajc$this.showProgressDialog();
    }

    /** Body of {@link #singleMsgTap} for the around closure. */
    static boolean singleMsgTapBody(AnalyticsTracker ajc$this, MotionEvent a0, JoinPoint joinPoint) {
        // Dispatches virtually, so a subclass's singleMsgTap runs.
        return ajc$this.singleMsgTap(a0);
    }

    /** Body of {@link #unCheck} for the around closure. */
    static void unCheckBody(AnalyticsTracker ajc$this, JoinPoint joinPoint) {
        ajc$this.unCheck();
    }

    /** Body of {@link #updateMsgPanel} for the around closure. */
    static void updateMsgPanelBody(AnalyticsTracker ajc$this, IMessage a0, JoinPoint joinPoint) {
        ajc$this.updateMsgPanel(a0);
    }

    /** Body of {@link #registMsgGestureDetector} for the around closure. */
    static void registMsgGestureBody(AnalyticsTracker ajc$this, View view, JoinPoint joinPoint) {
        // Forwards the view to the instance method, which replaces that view's touch listener.
        ajc$this.registMsgGestureDetector(view);
    }

    /** Body of {@link #updateLongClickFunction} for the around closure. */
    static void updateLongClickBody(AnalyticsTracker ajc$this, JoinPoint joinPoint) {
        ajc$this.updateLongClickFunction();
    }

    /** Body of {@link #onViewAttachedToWindow} for the around closure. */
    static void viewAttachedBody(AnalyticsTracker ajc$this, View v, JoinPoint joinPoint) {
        ajc$this.onViewAttachedToWindow(v);
    }

    /** Body of {@link #onViewDetachedFromWindow} for the around closure. */
    static void viewDetachedBody(AnalyticsTracker ajc$this, View v, JoinPoint joinPoint) {
        // Forwards to the detach handler, which releases both observations.
        ajc$this.onViewDetachedFromWindow(v);
    }
}
