package com.meltara.zh.yst.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.account.SystemInterface;
import app.chat.ChatNavigator;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chat.activity.BaseChatActivity;
import com.meltara.zh.yst.chat.activity.ChatContract;
import com.meltara.zh.yst.chat.fragment.EmotionGroup;
import com.meltara.zh.yst.chat.fragment.EmotionMatch;
import com.meltara.zh.yst.chat.holder.ApprovalCardHolder;
import com.meltara.zh.yst.chat.holder.CallHistoryMessageHolder;
import com.meltara.zh.yst.chat.holder.CardMessageHolder;
import com.meltara.zh.yst.chat.holder.CommentMessageHolder;
import com.meltara.zh.yst.chat.holder.CrmCardMessageHolder;
import com.meltara.zh.yst.chat.holder.CustomFileMessageHolder;
import com.meltara.zh.yst.chat.holder.CustomTemplateHolder;
import com.meltara.zh.yst.chat.holder.ForwardHolder;
import com.meltara.zh.yst.chat.holder.GifHolder;
import com.meltara.zh.yst.chat.holder.GifMessageHolder;
import com.meltara.zh.yst.chat.holder.ImageMessageHolder;
import com.meltara.zh.yst.chat.holder.LinkCardHolder;
import com.meltara.zh.yst.chat.holder.MeetingCardHolder;
import com.meltara.zh.yst.chat.holder.MergeForwardHolder;
import com.meltara.zh.yst.chat.holder.MessageItemHolder_TYPE_TEXT;
import com.meltara.zh.yst.chat.holder.MsgHolderType;
import com.meltara.zh.yst.chat.holder.NotifyMessageHolder;
import com.meltara.zh.yst.chat.holder.NotifyMessageHolder2;
import com.meltara.zh.yst.chat.holder.OrderMessageHolder;
import com.meltara.zh.yst.chat.holder.PublicImageTextHolder;
import com.meltara.zh.yst.chat.holder.PublicNotifyMessageHolder;
import com.meltara.zh.yst.chat.holder.ReceiptMessageHolder;
import com.meltara.zh.yst.chat.holder.RestrictedFileTextHolder;
import com.meltara.zh.yst.chat.holder.RichTextMessageHolder;
import com.meltara.zh.yst.chat.holder.ShortVideoHolder;
import com.meltara.zh.yst.chat.holder.TextHolder;
import com.meltara.zh.yst.chat.holder.UnknownMessageHolder;
import com.meltara.zh.yst.chat.holder.VoiceMessageHolder;
import com.meltara.zh.yst.chat.holder.VoteMessageHolder;
import com.meltara.zh.yst.chat.holder.WebMessageHolder;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.chat.holder.base.VoiceMessageClickHandler;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.model.ApprovalBean;
import com.meltara.zh.yst.model.CustomNotifyBean;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import datetime.SessionTimeFormat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表Adapter
 */
public class MessageListAdapter extends BaseAdapter {

    private IMessage timeAnchorMessage = null;
    private Map<String, Boolean> timeVisibility = new HashMap<>();
    public BaseChatActivity chatActivity = null;
    public MsgActorType actorType;
    public IUser currentUser = null;
    public IUser peerUser = null;
    public IPublic publicInfo = null;
    private IMessage firstUnreadMessage = null;

    private List<IMessage> messages;
    private boolean hasMore = false;
    /** 会话是否为选择模式 */
    private boolean selectionMode;

    private ChatContract.ChatPresenter selectionListener;
    private static final SparseArray<Class<? extends AnalyticsTracker>> holderTypes = new SparseArray<>();
    /** 是否显示未读红线 */
    private boolean unreadLineEnabled = false;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Object> positionTags = new HashMap<>();
    private static int lastClickedPosition = -1;

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    static {
        holderTypes.put(MsgHolderType.TEXT.getValue(), MessageItemHolder_TYPE_TEXT.class);
        holderTypes.put(MsgHolderType.CUSTOM_TEXT.getValue(), TextHolder.class);
        holderTypes.put(MsgHolderType.CARD.getValue(), CardMessageHolder.class);
        holderTypes.put(MsgHolderType.VOICE.getValue(), VoiceMessageHolder.class);
        holderTypes.put(MsgHolderType.LINK_CARD.getValue(), LinkCardHolder.class);
        holderTypes.put(MsgHolderType.USER_DEFINED_FILE.getValue(), CustomFileMessageHolder.class);
        holderTypes.put(MsgHolderType.CUSTOM_TEMPLATE.getValue(), CustomTemplateHolder.class);
        holderTypes.put(MsgHolderType.CUSTOM_TEMPLATE_NOAVATAR.getValue(), CustomTemplateHolder.class);
        holderTypes.put(MsgHolderType.CUSTOM_TEMPLATE_TOP.getValue(), CustomTemplateHolder.class);
        holderTypes.put(MsgHolderType.USER_DEFINED.getValue(), WebMessageHolder.class);
        holderTypes.put(MsgHolderType.USER_DEFINED_TOP.getValue(), WebMessageHolder.class);
        holderTypes.put(MsgHolderType.USER_DEFINED_NO_AVATAR.getValue(), WebMessageHolder.class);
        holderTypes.put(MsgHolderType.MESSAGE_NOTIFY.getValue(), NotifyMessageHolder2.class);
        holderTypes.put(MsgHolderType.MESSAGE_NOTIFY_NOAVATAR.getValue(), NotifyMessageHolder2.class);
        holderTypes.put(MsgHolderType.UNKNOWN.getValue(), UnknownMessageHolder.class);
        holderTypes.put(MsgHolderType.FORWARD.getValue(), ForwardHolder.class);
        holderTypes.put(MsgHolderType.RECEIPT.getValue(), ReceiptMessageHolder.class);
        holderTypes.put(MsgHolderType.PUBLIC_NOTIFICATION.getValue(), PublicNotifyMessageHolder.class);
        holderTypes.put(MsgHolderType.ORDER.getValue(), OrderMessageHolder.class);
        holderTypes.put(MsgHolderType.COMMENT.getValue(), CommentMessageHolder.class);
        holderTypes.put(MsgHolderType.NOTIFICATION.getValue(), NotifyMessageHolder.class);
        holderTypes.put(MsgHolderType.IMAGE.getValue(), ImageMessageHolder.class);
        holderTypes.put(MsgHolderType.SHORT_VIDEO.getValue(), ShortVideoHolder.class);
        holderTypes.put(MsgHolderType.RICHTEXT.getValue(), RichTextMessageHolder.class);
        holderTypes.put(MsgHolderType.CALL_HISTORY.getValue(), CallHistoryMessageHolder.class);
        holderTypes.put(MsgHolderType.CRM_CARD.getValue(), CrmCardMessageHolder.class);
        holderTypes.put(MsgHolderType.EMOTION.getValue(), GifHolder.class);
        holderTypes.put(MsgHolderType.MERGE_FORWARD.getValue(), MergeForwardHolder.class);
        holderTypes.put(MsgHolderType.IMAGE_TEXT.getValue(), PublicImageTextHolder.class);
        holderTypes.put(MsgHolderType.GIF.getValue(), GifMessageHolder.class);
        holderTypes.put(MsgHolderType.VOTE.getValue(), VoteMessageHolder.class);
        holderTypes.put(MsgHolderType.MEETING_CARD.getValue(), MeetingCardHolder.class);
        holderTypes.put(MsgHolderType.SAFE_CONTROL.getValue(), RestrictedFileTextHolder.class);
        holderTypes.put(MsgHolderType.APPROVAL_CARD.getValue(), ApprovalCardHolder.class);
    }

    public MessageListAdapter(BaseChatActivity activity) {
        super();
        chatActivity = activity;
    }

    public void loadMessages(List<IMessage> records, int count) {
        if (count >= 10) {
            hasMore = true;
        }

        currentUser = ZhServiceLocator.getService(SystemInterface.class).getLoginUser();

        setMessageList(records);
    }

    public void setSelectionListener(
        ChatContract.ChatPresenter selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setMessageList(List<IMessage> messageList) {
        messages = messageList;
        computeTimeVisibility(messageList);
        updateFirstUnread();
    }

    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    public IMessage getMessage(int position) {
        if (position >= 0 && position < messages.size()) {
            return messages.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMessage msg = getMessage(position);

        View result = convertView;
        if (null == msg) {
            ZLog.E("SessionAdapter", "getItem return null!" + "-------position:" + position);
        } else {

            AnalyticsTracker msgItemHolder = null;
            String timeStr = "";
            Boolean timeVisible = timeVisibility.get(msg.getId());
            boolean isShowTime = (timeVisible != null) && timeVisible;

            Class<? extends AnalyticsTracker> viewHolderClass =
                holderTypes.get(getItemViewType(position));
            if (viewHolderClass == null) {
                viewHolderClass = UnknownMessageHolder.class;
            }

            if (null == convertView
                || viewHolderClass != convertView.getTag().getClass()
                || ((AnalyticsTracker) convertView.getTag()).isLeft() != (msg
                .getDirection() == MsgDirection.RECEIVE)) {

                try {
                    msgItemHolder =
                        viewHolderClass.getConstructor(Context.class, IMessage.class)
                            .newInstance(chatActivity, msg);
                    msgItemHolder.setPosition(position);
                    msgItemHolder.initItemHolder(msg);

                    result = msgItemHolder.getMsgItemView();
                    result.setTag(msgItemHolder);
                } catch (Exception e) {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.SYS_WIDGET_SUBTYPE_VIEW)
                            .content("会话列表反射异常")
                            .stack(e)
                            .level(ErrLevel.FATAL));

                    msgItemHolder = new UnknownMessageHolder(parent.getContext(), msg);
                    msgItemHolder.setPosition(position);
                    msgItemHolder.initItemHolder(msg);

                    result = msgItemHolder.getMsgItemView();
                    result.setTag(msgItemHolder);
                }
            } else {
                msgItemHolder = (AnalyticsTracker) convertView.getTag();
                msgItemHolder.setPosition(position);
                msgItemHolder.updateMsgPanel(msg);
            }
            if (msgItemHolder != null) {
                if (isShowTime) {
                    timeStr = SessionTimeFormat.formatRecentTime(msg.getTime());
                }
                msgItemHolder.setTimeView(timeStr);
                msgItemHolder.showUnReadLine(isFirstUnread(msg));
                // 选择框
                if (selectionMode && msg.getStatus() != MsgStatus.REVOKED) {
                    if (selectionListener != null && selectionListener.isSelectedMessage(msg)) {
                        msgItemHolder.check();
                    } else {
                        msgItemHolder.unCheck();
                    }
                } else {
                    msgItemHolder.dismissCheckBox();
                    if (msg.getPayload().getType() == PayloadTypeDef.VOICE) {
                        // 停止语音播放
                        VoiceManager.getInstance().stopPlayerIfPlaying(msg);
                    }
                }
                positionTags.put(position, result.getTag());
            }

        }
        return result;
    }

    private boolean isFirstUnread(IMessage msg) {
        return isUnreadLineEnabled() && getFirstUnreadMessage() != null && msg.getId().equals(getFirstUnreadMessage().getId());
    }

    public Object getViewTag(int position) {
        return positionTags.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        IMessage msg = getMessage(position);
        int content;
        if (msg == null) {
            return -1;
        }

        IMsgPayload payload = msg.getPayload();
        if (payload == null) {
            return -1;
        }

        int type = msg.getPayload().getType();

        // 判断消息是否撤回
        if (msg.getStatus() == MsgStatus.REVOKED) {
            return MsgHolderType.NOTIFICATION.getValue();
        }

        // 自定义消息按子类型区分
        if (payload.getType() == PayloadTypeDef.CUSTOM) {
            int subType = ((ICustomPayload) payload).getSubType();
            if (subType == 1) {
                content = MsgHolderType.CUSTOM_TEXT.getValue();
            } else if (subType == 4) {
                content =
                    isSafeControlEnabled() ? MsgHolderType.SAFE_CONTROL.getValue()
                        : MsgHolderType.USER_DEFINED_FILE.getValue();
            } else if (subType == 6) {
                content = MsgHolderType.RECEIPT.getValue();
            } else if (subType == 7) {// CRM卡片类型
                content = MsgHolderType.CRM_CARD.getValue();
            } else if (subType == 8) {
                ICustomPayload payload1 = (ICustomPayload) msg.getPayload();
                CustomNotifyBean notifyBean =
                    GSON.fromJson(payload1.getContent(), CustomNotifyBean.class);
                if ("1".equals(notifyBean.getType())) {
                    switch (payload1.getDisplayType()) {
                        case 2:
                            content = MsgHolderType.MESSAGE_NOTIFY_NOAVATAR.getValue();
                            break;

                        default:
                            content = MsgHolderType.MESSAGE_NOTIFY.getValue();
                            break;
                    }
                } else {
                    content = MsgHolderType.UNKNOWN.getValue();
                }
            } else if (subType == 1001 || subType == 1002) {
                ICustomPayload payload1 = (ICustomPayload) payload;
                if (payload1.getDisplayType() == 2){
                    content = MsgHolderType.CUSTOM_TEMPLATE_NOAVATAR.getValue();
                } else if (payload1.getDisplayType() == 1){
                    content = MsgHolderType.CUSTOM_TEMPLATE_TOP.getValue();
                } else {
                    content = MsgHolderType.CUSTOM_TEMPLATE.getValue();
                }
            } else if (subType == 18) {
                content = MsgHolderType.FLUTTER_VOTE.getValue();
            } else if (subType == 17) {
                content = MsgHolderType.VOTE.getValue();
            } else if (subType == 15) {
                content = MsgHolderType.COMMENT.getValue();
            } else if (subType == 12) {
                content = MsgHolderType.RICHTEXT.getValue();
            } else if (subType == 19) {
                content = MsgHolderType.MEETING_CARD.getValue();
            } else if (subType == 20) {
                ApprovalBean bean = GSON.fromJson(((ICustomPayload) payload).getContent(), ApprovalBean.class);
                if (bean != null && bean.getType() == 1) {
                    content = MsgHolderType.APPROVAL_CARD.getValue();
                } else {
                    content = MsgHolderType.UNKNOWN.getValue();
                }
            } else if (subType == 2) {
                int displayType = ((ICustomPayload) payload).getDisplayType();
                switch (displayType) {
                    case 0:
                        content = MsgHolderType.USER_DEFINED.getValue();
                        break;
                    case 1:
                        content = MsgHolderType.USER_DEFINED_TOP.getValue();
                        break;
                    case 2:
                        content = MsgHolderType.USER_DEFINED_NO_AVATAR.getValue();
                        break;
                    default:
                        content = -1;
                        break;
                }
            } else {
                content = MsgHolderType.UNKNOWN.getValue();
            }
        } else {
            switch (type) {
                case 256:
                    EmotionMatch match = findEmotion(msg, chatActivity);
                    if (match != null && match.isMatched()) {
                        // 匹配到表情则按表情消息展示
                        content = MsgHolderType.EMOTION.getValue();
                    } else {
                        content = MsgHolderType.TEXT.getValue();
                    }
                    break;
                case 257:
                    IImagePayload imagePayload = (IImagePayload) msg.getPayload();
                    if (isSafeControlEnabled()) {
                        content = MsgHolderType.SAFE_CONTROL.getValue();
                    } else {
                        content =
                            imagePayload.isGif() ? MsgHolderType.GIF.getValue()
                                : MsgHolderType.IMAGE.getValue();
                    }
                    break;
                case 258:
                    content = MsgHolderType.VOICE.getValue();
                    break;
                case 259:// 单图文
                    content = MsgHolderType.IMAGE_TEXT.getValue();
                    break;
                case 260:
                    content = MsgHolderType.NOTIFICATION.getValue();
                    break;
                case 261:
                case 262:
                    content = MsgHolderType.CARD.getValue();
                    break;
                case 263:
                    content = MsgHolderType.TEXT.getValue();
                    break;
                case 264:
                    if (isSafeControlEnabled()) {
                        content = MsgHolderType.SAFE_CONTROL.getValue();
                    } else {
                        content = MsgHolderType.LINK_CARD.getValue();
                    }
                    break;
                case 265:
                    content = MsgHolderType.LINK_CARD.getValue();
                    break;
                case 277:
                    content = MsgHolderType.SHORT_VIDEO.getValue();
                    break;
                case 267:
                    content = MsgHolderType.ORDER.getValue();
                    break;
                case 268:
                    content = MsgHolderType.FORWARD.getValue();
                    break;
                // 服务号消息
                case 269:
                    content = MsgHolderType.PUBLIC_NOTIFICATION.getValue();
                    break;
                case 271:// 合并转发
                    content = MsgHolderType.MERGE_FORWARD.getValue();
                    break;
                case 274:// 视频音频通话类型
                    content = MsgHolderType.CALL_HISTORY.getValue();
                    break;
                default:
                    content = MsgHolderType.UNKNOWN.getValue();
                    break;
            }
        }
        return content;
    }

    @Override
    public int getViewTypeCount() {
        return MsgHolderType.values().length;
    }

    /**
     * 进入选择模式
     */
    public void enterSelectMode() {
        selectionMode = true;
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * 退出选择模式
     */
    public void exitSelectMode() {
        selectionMode = false;
        notifyDataSetChanged();
    }

    /**
     * 停止语音播放
     */
    public void stopVoicePlayback() {
        if (VoiceManager.getInstance().isPlaying()) {
            VoiceManager.getInstance().stopPlayer();
            VoiceMessageClickHandler.getInstance().stopVoiceAnimation();
        }
    }

    public void loadSessionInfo() {
        UISession uiSession = SessionCache.inst().getCurrentSession();
        if (uiSession != null) {
            actorType = uiSession.getSession().getTargetType();
            if (actorType == MsgActorType.SINGLE) {
                peerUser = uiSession.getUser();
                if (peerUser == null) {
                    ZHOpenSDK.getManager(UserManager.class)
                        .fetchUserInfo(uiSession.getSession().getTargetId(),
                            new SimpleCallback<IUser>() {
                                @Override
                                public void onSuccess(IUser user) {
                                    handleUser(user);
                                }

                                public void handleUser(IUser user) {
                                    peerUser = user;
                                    notifyDataSetChanged();
                                }
                            });
                }

            } else if (actorType == MsgActorType.PUBLIC_PLATFORM) {
                publicInfo = uiSession.getPublic();
                if (publicInfo == null) {
                    ZHOpenSDK.getManager(PublicManager.class)
                        .fetchPublicInfo(uiSession.getSession().getTargetId(),
                            new SimpleCallback<IPublic>() {
                                @Override
                                public void onSuccess(IPublic public1) {
                                    handlePublic(public1);
                                }

                                public void handlePublic(IPublic public1) {
                                    publicInfo = public1;
                                    notifyDataSetChanged();
                                }
                            });
                }
            }
        }
    }

    // 与上一条显示时间的消息相隔一分钟以上才显示时间
    private void computeTimeVisibility(List<IMessage> messageList) {
        if (messageList != null && messageList.size() > 0) {
            IMessage prevMsg = null;
            boolean first = true;
            int length = messageList.size();
            boolean forceReload = timeVisibility.size() > length;
            for (int i = 0; i < length; ++i) {
                IMessage msg = messageList.get(i);
                if (!forceReload && timeVisibility.containsKey(msg.getId())) {
                    continue;
                }
                if (msg.getStatus() == MsgStatus.REVOKED ||
                    msg.getPayload().getType() == PayloadTypeDef.INNER_NOTIFY) {
                    timeVisibility.put(msg.getId(), false);
                    continue;
                }

                if (first) {
                    if (i != 0 && timeAnchorMessage != null &&
                        (msg.getTime() - timeAnchorMessage.getTime()) < 60 * 1000L) {
                        timeVisibility.put(msg.getId(), false);
                    } else {
                        timeVisibility.put(msg.getId(), true);
                        if (timeAnchorMessage == null || msg.getTime() > timeAnchorMessage.getTime()) {
                            timeAnchorMessage = msg;
                        }
                    }
                    prevMsg = msg;
                    first = false;
                } else {
                    if (msg.getTime() - prevMsg.getTime() >= 60 * 1000L) {
                        timeVisibility.put(msg.getId(), true);
                        if (msg.getTime() > timeAnchorMessage.getTime()) {
                            timeAnchorMessage = msg;
                        }
                        prevMsg = msg;
                    } else {
                        timeVisibility.put(msg.getId(), false);
                    }
                }
            }
        }
    }

    private ImageView leftAvatarView = null;
    private ImageView rightAvatarView = null;

    public View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            long userId = (long) view.getTag(R.id.portrait_user_id);

            if (!SessionCache.inst().isMessageNotify(userId)) {
                if (actorType == MsgActorType.PUBLIC_PLATFORM) {
                    ZhServiceLocator.getService(ChatNavigator.class)
                        .openPublicAccountCard(chatActivity, userId, 0);
                } else {
                    ZHOpenSDK.getManager(UserManager.class)
                        .fetchUserInfo(userId, new SimpleCallback<IUser>() {
                            @Override
                            public void onSuccess(IUser user) {
                                handleUser(user);
                            }

                            public void handleUser(IUser user) {
                                if (chatActivity != null) {
                                    chatActivity.clickAvatar(user);
                                }

                            }
                        });
                    ZHOpenSDK.getManager(UserManager.class)
                        .refreshUserInfo(String.valueOf(userId), new SimpleCallback<IUser>() {
                            @Override
                            public void onSuccess(IUser user) {
                                handleUser(user);
                            }

                            public void handleUser(IUser user) {
                                if (actorType == MsgActorType.SINGLE) {
                                    peerUser = user;
                                }

                            }
                        });
                }
            }
        }
    };
    public View.OnClickListener selfAvatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (currentUser != null) {
                chatActivity.clickAvatar(currentUser);
                if (!SessionCache.inst().isMessageNotify(currentUser.getId())) {
                    ZHOpenSDK.getManager(UserManager.class)
                        .refreshUserInfo(String.valueOf(currentUser.getId()),
                            new SimpleCallback<IUser>() {
                                @Override
                                public void onSuccess(IUser user) {
                                    handleUser(user);
                                }

                                public void handleUser(IUser user) {
                                    currentUser = user;
                                }
                            });
                }
            }
        }
    };

    public View.OnLongClickListener avatarLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            long userId = (long) view.getTag(R.id.portrait_user_id);
            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(userId, new SimpleCallback<IUser>() {
                @Override
                public void onSuccess(IUser user) {
                    handleUser(user);
                }

                public void handleUser(IUser user) {
                    if (actorType == MsgActorType.SINGLE) {
                        peerUser = user;
                    } else if (actorType == MsgActorType.GROUP) {
                        UISession uiSession = SessionCache.inst().getCurrentSession();
                        if (uiSession != null && uiSession.isNormalGroup()) {
                            chatActivity.remindContacts(user);
                        }
                    }

                }
            });

            if (actorType == MsgActorType.PUBLIC_PLATFORM) {
                ZhServiceLocator.getService(ChatNavigator.class)
                    .openPublicAccountCard(chatActivity, userId, 0);
            }
            return true;
        }
    };

    public View.OnClickListener resendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            resendMessage(view);
        }
    };

    private boolean isSafeControlEnabled() {
        SystemInterface manager = ZhServiceLocator.getService(SystemInterface.class);
        return manager.isSpecialChannel();
    }

    public void release() {
        if (leftAvatarView != null) {
            leftAvatarView.setImageBitmap(null);
            leftAvatarView.setImageDrawable(null);
        }

        if (rightAvatarView != null) {
            rightAvatarView.setImageBitmap(null);
            rightAvatarView.setImageDrawable(null);
        }

        this.chatActivity = null;
    }

    private void resendMessage(View view) {
        View parentView = (View) view.getTag();
        if (parentView != null) {
            final IMessage message = (IMessage) parentView.getTag();
            UISession session = SessionCache.inst().getCurrentSession();
            SystemInterface manager = ZhServiceLocator.getService(SystemInterface.class);
            if (!manager.isLoggedIn()) {
                ZLog.D("no network cancel resend");
                ToastUtils.showShortToast(chatActivity, R.string.unlogin_tip);
            } else if (session == null || message == null) {
                ToastUtils.showShortToast(chatActivity, R.string.resend_failed);
            } else {
                ZHOpenSDK.getManager(MsgManager.class).sendMsg(message, null);
                view.setVisibility(View.GONE);
                if (message.getPayload().getType() != PayloadTypeDef.IMAGE) {
                    parentView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public boolean isUnreadLineEnabled() {
        return unreadLineEnabled;
    }

    public void setUnreadLineEnabled(boolean unreadLineEnabled) {
        this.unreadLineEnabled = unreadLineEnabled;
    }

    public IMessage getFirstUnreadMessage() {
        return firstUnreadMessage;
    }

    public static EmotionMatch findEmotion(IMessage msg, Context cxt) {
        if (msg.getPayload().getType() == PayloadTypeDef.TEXT) {
            return EmotionGroup.isInEmotion(((ITextPayload) msg.getPayload()).getContent(), cxt);
        } else if (msg.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
            return EmotionGroup
                .isInEmotion(((IAtTextPayload) msg.getPayload()).getContent(), cxt);
        }
        return null;
    }

    public void updateFirstUnread() {
        int firstUnreadIndex = MsgCache.inst().getUnReadCount(selectionListener.getPeerId());
        if (hasMore && firstUnreadIndex <= messages.size() && firstUnreadIndex > 0) {
            firstUnreadMessage = messages.get(messages.size() - firstUnreadIndex);
        }
    }

    public static int getLastClickedPosition() {
        return lastClickedPosition;
    }

    public static void setLastClickedPosition(int lastClickedPosition) {
        MessageListAdapter.lastClickedPosition = lastClickedPosition;
    }

}
