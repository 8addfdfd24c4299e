/*
 * Displays the messages packed inside one merged-forward message as a RecyclerView list, with one
 * row per inner message. The constructor flattens the payload's list, splitting every image-text
 * message into one row per entry, and keeps that list with the outer message and session id for
 * later taps. getItemViewType maps each payload type to a ViewTypeEnum value, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder sets the shared timeline lines and avatar
 * before calling that holder's bind method. All holders extend BaseViewHolder, which owns the
 * sender-info observation and attachment-cache listener of a row and drops or restores them as the
 * row view detaches from or attaches to the window.
 */
package com.meltara.zh.yst.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IShortVideoPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IUserCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.chat.FilePreviewUtil;
import com.meltara.zh.yst.chat.fragment.EmotionMatch;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.common.util.SpanClickUtil;
import com.meltara.zh.yst.common.util.UrlLinkify;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.message.MsgUtil;
import com.meltara.zh.yst.model.CustomFileBean;
import com.meltara.zh.yst.picture.activity.PlayVideoActivity;
import com.meltara.zh.yst.picture.preview.ImageDataMergeStrategy;
import com.meltara.zh.yst.webview.MessageWebViewActivity;
import com.obvalin.feiliao.utils.media.voice.OpenCoreAmr;

import app.account.SystemInterface;
import app.rtc.meeting2.VideoChatService;
import datetime.SessionTimeFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

/**
 * 合并转发的适配类
 *
 */
public class MergeForwardAdapter extends RecyclerView.Adapter {

    /**
     * Used for resources, dp conversion, the gesture detector and starting activities. Several tap
     * handlers cast it to Activity, and custom-file preview casts it to BaseActivity, so those
     * taps need an activity context of that kind.
     */
    private final Context context;
    /**
     * Flattened rows built once in the constructor. Every adapter position indexes this list, and
     * the image browser receives the whole list.
     */
    private List<IMergePayload.MergedMessage> mergedMessages;
    /**
     * The outer merged-forward message. Its id and target id are passed to the image browser and
     * web view together with the id of the tapped inner message.
     */
    private IMessage forwardMessage;

    /**
     * Only passed on to the zoomable image browser.
     */
    private long sessionId;

    /**
     * Precondition: message's payload must be an IMergePayload, or the cast below throws. Example:
     * inner messages [text, image-text with entries A and B, voice] become four rows [text,
     * image-text(A), image-text(B), voice]. Adapter positions therefore do not match indices in
     * the original merged list.
     */
    public MergeForwardAdapter(IMessage message, Context context, long sessionId) {
        forwardMessage = message;
        List<IMergePayload.MergedMessage> itemsAll = ((IMergePayload) forwardMessage.getPayload()).getMergedMsgList();
        // 添加合并消息中的图文消息
        mergedMessages = new ArrayList<>();
        // Rows keep the original message order. Split entries stay next to each other in their
        // original entry order.
        for (IMergePayload.MergedMessage messageItem : itemsAll) {
            // 图文消息按条目拆分
            if (messageItem.message.getPayload().getType() == PayloadTypeDef.IMAGE_TEXT) {
                // Each entry gets its own clone. From the clone's list, every entry whose
                // imgTextId differs from this entry's is removed. With unique ids this leaves
                // exactly one entry, and bindForward and the web-view POSITION extra both read
                // get(0) on that basis. Entries that share an id would each produce a row that
                // still holds all of them.
                for (IImageTextEntity msgItem : ((IImageTextPayload) messageItem.message.getPayload()).getList()) {
                    IMessage itemCopy = messageItem.message.deepClone();
                    Iterator<IImageTextEntity> iter = ((IImageTextPayload) itemCopy.getPayload()).getList().iterator();
                    while (iter.hasNext()) {
                        IImageTextEntity entity = iter.next();
                        if (!msgItem.getImgTextId().equals(entity.getImgTextId())) {
                            iter.remove();
                        }
                    }
                    // The split row keeps the sender name of the message it came from, so avatar
                    // grouping and the name line treat all entries as one sender.
                    IMergePayload.MergedMessage item = new IMergePayload.MergedMessage();
                    item.message = itemCopy;
                    item.senderName = messageItem.senderName;
                    mergedMessages.add(item);
                }
            } else {
                // Every other payload type is added as the same MergedMessage object the payload
                // holds.
                mergedMessages.add(messageItem);
            }
        }

        this.context = context;
        this.sessionId = sessionId;
    }

    /**
     * viewType always comes from getItemViewType, and valueOf turns any unrecognised int into
     * UNKNOWN. UNKNOWN and UNSAFE have no case and reach default, which creates a TextViewHolder.
     * onBindViewHolder depends on that when it casts for bindUnknown and bindUnsafe.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (ViewTypeEnum.valueOf(viewType)) {
            case TEXT:
                holder = new MergeForwardAdapter.TextViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.list_item_merge_forward_detail_text, viewGroup, false));
                break;
            case IMAGE:
                holder = new MergeForwardAdapter.ImageViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.list_item_merge_forward_detail_image, viewGroup, false));
                break;
            case FORWARD:
                holder = new MergeForwardAdapter.ForwardViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.list_item_merge_forward_detail_forward, viewGroup, false));
                break;
            case VOICE:
                holder = new VoiceViewHolder(LayoutInflater.from(viewGroup
                    .getContext()).inflate(R.layout.list_item_merge_forward_detail_voice,
                    viewGroup, false));
                break;
            case CARD:
                holder = new MergeForwardAdapter.CardViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.list_item_merge_forward_detail_card, viewGroup, false));
                break;
            // Stickers reuse the image layout. EmotionViewHolder then resizes its image to a 90dp
            // square.
            case EMOTION:
                holder = new EmotionViewHolder(LayoutInflater.from(viewGroup
                    .getContext()).inflate(R.layout.list_item_merge_forward_detail_image,
                    viewGroup, false));
                break;
            // Short videos also reuse the image layout. Their holder makes the play icon in that
            // layout visible.
            case SHORTVIDEO:
                holder = new ShortVideoViewHolder(LayoutInflater.from(viewGroup
                    .getContext()).inflate(R.layout.list_item_merge_forward_detail_image,
                    viewGroup, false));
                break;
            default:
                holder = new MergeForwardAdapter.TextViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.list_item_merge_forward_detail_text, viewGroup, false));
                break;
        }
        return holder;
    }

    /**
     * Every holder created above extends BaseViewHolder, so the shared views are set here before
     * the type-specific bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final IMergePayload.MergedMessage item = mergedMessages.get(position);

        // Only the last row shows end_line, and every other row shows middle_line, so the timeline
        // runs down the list and closes at the final message. With three rows, positions 0 and 1
        // show middle_line and position 2 shows end_line.
        if (position == getItemCount() -1) {
            ((BaseViewHolder) holder).endLineView.setVisibility(View.VISIBLE);
            ((BaseViewHolder) holder).middleLineView.setVisibility(View.GONE);
        } else {
            ((BaseViewHolder) holder).endLineView.setVisibility(View.GONE);
            ((BaseViewHolder) holder).middleLineView.setVisibility(View.VISIBLE);
        }

        // The avatar shows only on the first row of each run of consecutive messages from the same
        // sender. INVISIBLE instead of GONE keeps the avatar's space, so content stays aligned.
        // Example: senders [7, 7, 9] give visible, invisible, visible. Rows split from one
        // image-text message share a sender, so only the first entry shows the avatar.
        if (position == 0 || item.message.getSenderId() != mergedMessages.get(position - 1).message.getSenderId()) {
            ((BaseViewHolder) holder).avatarView.setVisibility(View.VISIBLE);
        } else {
            ((BaseViewHolder) holder).avatarView.setVisibility(View.INVISIBLE);
        }

        // The type is computed again instead of read from the holder. It has to match the type
        // used when the holder was created, or the casts below throw ClassCastException.
        switch (ViewTypeEnum.valueOf(getItemViewType(position))) {
            case TEXT:
                ((MergeForwardAdapter.TextViewHolder) holder).bindText(item);
                break;
            case IMAGE:
                ((MergeForwardAdapter.ImageViewHolder) holder).bindImage(item, position);
                break;
            case FORWARD:
                ((ForwardViewHolder) holder).bindForward(item);
                break;
            case VOICE:
                ((VoiceViewHolder) holder).bindVoice(item);
                break;
            case CARD:
                ((CardViewHolder) holder).bindCard(item);
                break;
            case EMOTION:
                ((EmotionViewHolder) holder).bindEmotion(item, position);
                break;
            case SHORTVIDEO:
                ((ShortVideoViewHolder) holder).bindShortVideo(item, position);
                break;
            case UNKNOWN:
                ((TextViewHolder) holder).bindUnknown(item);
                break;
            case UNSAFE:
                ((TextViewHolder) holder).bindUnsafe(item);
            default:
                break;
        }
    }

    /**
     * Some payload types map to different view types depending on their content or on
     * SystemInterface.isSpecialChannel().
     */
    @Override
    public int getItemViewType(int position) {
        IMessage message = mergedMessages.get(position).message;
        switch (message.getPayload().getType()) {
            case PayloadTypeDef.TEXT: // 文本
            case PayloadTypeDef.AT_TEXT: // @文本
                // Text or @-text is drawn as a sticker when findEmotion matches its content, and
                // stays plain text otherwise. bindEmotion repeats the same lookup.
                EmotionMatch emotionMatch = MessageListAdapter.findEmotion(message, context);
                if (emotionMatch != null && emotionMatch.isMatched()) {
                    return ViewTypeEnum.EMOTION.getValue();
                } else {
                    return ViewTypeEnum.TEXT.getValue();
                }
            case PayloadTypeDef.IMAGE: // 图片
                // When isSpecialChannel() is true, images are not shown. The row goes to
                // bindUnsafe, which shows a fixed hint text instead.
                if (ZhServiceLocator.getService(SystemInterface.class).isSpecialChannel()) {
                    return ViewTypeEnum.UNSAFE.getValue();
                } else {
                    return ViewTypeEnum.IMAGE.getValue();
                }
            case PayloadTypeDef.USER_CARD: // 个人名片
            case PayloadTypeDef.PUBLIC_CARD: // 公众号名片
                return ViewTypeEnum.CARD.getValue();
            case PayloadTypeDef.VOICE: // 语音
                return ViewTypeEnum.VOICE.getValue();
            case PayloadTypeDef.IMAGE_TEXT: // 图文
            case PayloadTypeDef.WEB_LINK: // 网页链接
            case PayloadTypeDef.PUBLIC_FORWARD: // 公众号转发
                // These three types share ForwardViewHolder, which fills title, description and
                // icon separately for each type.
                return ViewTypeEnum.FORWARD.getValue();
            case PayloadTypeDef.FILE_LINK: // 文件链接
                // File links follow the same channel rule as images. Outside that channel they use
                // the forward-style row.
                if (ZhServiceLocator.getService(SystemInterface.class).isSpecialChannel()) {
                    return ViewTypeEnum.UNSAFE.getValue();
                } else {
                    return ViewTypeEnum.FORWARD.getValue();
                }
            case PayloadTypeDef.SHORT_VIDEO: // 短视频
                return ViewTypeEnum.SHORTVIDEO.getValue();
            case PayloadTypeDef.CUSTOM: // 自定义消息，子类型4为文件
                // Only custom payloads with SUBTYPE_FILE are replaced in the special channel.
                // Every other custom subtype, in either channel, becomes FORWARD, but bindForward
                // fills content only for the file subtype.
                if (ZhServiceLocator.getService(SystemInterface.class).isSpecialChannel() && ((ICustomPayload) message.getPayload()).getSubType() == ICustomPayload.SUBTYPE_FILE) {
                    return ViewTypeEnum.UNSAFE.getValue();
                } else {
                    return ViewTypeEnum.FORWARD.getValue();
                }
            // Any payload type not listed gets a plain row with the can_not_recognise text.
            default:
                return ViewTypeEnum.UNKNOWN.getValue();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, and the list size otherwise.
        return mergedMessages == null || mergedMessages.size() == 0 ? 0 : mergedMessages.size();
    }

    /**
     * Base for every row holder. It holds the name, time, avatar and timeline views, plus at most
     * one sender observation and one attachment listener at a time. It registers itself as
     * attach-state listener on its own itemView. Subscriptions are then released when a row leaves
     * the window, and the attachment listener comes back when the row returns.
     */
    private class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnAttachStateChangeListener {
        /**
         * Current sender-info subscription. observeSenderInfo replaces it, and detaching from the
         * window clears it.
         */
        Observation observation;
        /**
         * Listener for the attachment this row displays, paired with the attachment it was
         * registered for. onViewAttachedToWindow needs both to register the listener again.
         */
        AttachmentCache.AttachmentChangeListener attachmentListener;
        IAttachment listenedAttachment;
        TextView nameView;
        TextView timeView;
        ImageView avatarView;
        View endLineView;
        View middleLineView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            avatarView = (ImageView) itemView.findViewById(R.id.session_list_item_avatar);
            endLineView = itemView.findViewById(R.id.end_line);
            middleLineView = itemView.findViewById(R.id.middle_line);
            itemView.addOnAttachStateChangeListener(this);
        }

        /**
         * Any listener from an earlier bind is removed first, so a recycled holder does not redraw
         * target for an old attachment. A null attachment leaves no listener registered.
         * listenedAttachment keeps its old value, but reattaching checks both fields, so nothing
         * is restored.
         */
        void bindAttachment(final IAttachment attachment, final ImageView target, final boolean flushPara) {
            if (attachmentListener != null) {
                AttachmentCache.getInstance().removeListener(attachmentListener);
                attachmentListener = null;
            }
            if (attachment == null) {
                return;
            }

            attachmentListener = new AttachmentCache.AttachmentChangeListener() {
                @Override
                public void onAttachmentChange(IAttachment updatedattachment) {
                    // Only the TRANSFERRED status redraws the image, and other status changes are
                    // ignored. With flushPara true, as short videos use it, the view is also
                    // resized to the new drawable through computeImageLayoutParams.
                    if (updatedattachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                        MsgUtil.setImageView(context, target, updatedattachment);
                        if (flushPara)
                            target.setLayoutParams(computeImageLayoutParams(context, target.getDrawable(), target.getLayoutParams()));
                    }
                }
            };
            // The cache looks up listeners by attachment id, so the same id must be used to find
            // this attachment again on reattach.
            AttachmentCache.getInstance().addListener(attachment.getId(), attachmentListener);
            listenedAttachment = attachment;
        }

        /**
         * The observer on the previous observation is cleared before a new subscription starts, so
         * an old sender's updates stop writing into a recycled row. User ids subscribe through
         * UserManager and public ids through PublicManager. An id of neither kind subscribes to
         * nothing and leaves the old observation referenced with no observer.
         */
        void observeSenderInfo(final long userId, final ImageView avatarView, final TextView nameView) {
            if (observation != null) {
                observation.setObserver(null);
            }
            if (ZHUtils.isUserId(userId)) {
                observation = ZHOpenSDK.getManager(UserManager.class).observeUserInfoUpdate(userId);
                observation.setObserver(new EventObserver<IUser>() {
                    @Override
                    public void onEvent(IUser user) {
                        // A null user resets both portrait and name. A user with an empty name
                        // still gets its portrait looked up, but the name shows the 未知
                        // placeholder.
                        if (user != null) {
                            MsgUtil.setContactPortrait(avatarView, user.getId(), R.drawable.default_portrait);
                            if (!TextUtils.isEmpty(user.getName())) {
                                nameView.setText(user.getName());
                            } else {
                                nameView.setText("未知");
                            }
                        } else {
                            avatarView.setImageResource(R.drawable.default_portrait);
                            nameView.setText("未知");
                        }
                    }
                });
            } else if (ZHUtils.isPublicId(userId)) {
                observation = ZHOpenSDK.getManager(PublicManager.class).observePublicInfoUpdate(userId);
                observation.setObserver(new EventObserver<IPublic>() {
                    @Override
                    public void onEvent(IPublic publicObject) {
                        MsgUtil.showPublicInfo(publicObject, avatarView, nameView);
                    }
                });
            }
        }

        /**
         * The listener is removed before it is added, so it ends up registered once whether or not
         * a previous detach already removed it.
         */
        @Override
        public void onViewAttachedToWindow(View v) {
            if (attachmentListener != null && listenedAttachment != null) {
                AttachmentCache.getInstance().removeListener(attachmentListener);
                AttachmentCache.getInstance().addListener(listenedAttachment.getId(), attachmentListener);
            }
        }

        /**
         * The observation is dropped completely and comes back only on the next bind. The
         * attachment listener is only unregistered, and its reference is kept so
         * onViewAttachedToWindow can add it again.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            if (observation != null) {
                observation.setObserver(null);
                observation = null;
            }
            if (attachmentListener != null) {
                AttachmentCache.getInstance().removeListener(attachmentListener);
            }
        }
    }

    /**
     * Also used for UNKNOWN and UNSAFE rows, because onCreateViewHolder's default branch creates
     * this holder.
     */
    private class TextViewHolder extends BaseViewHolder {
        private TextView contentView;

        private GestureDetectorCompat gestureDetector = null;

        TextViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);

            // The detector is created once per holder. A confirmed single tap, reported only when
            // no second tap follows, passes the event to SpanClickUtil with contentView. Returning
            // true marks the tap as consumed.
            gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {
                    SpanClickUtil.onClickImpl(context, contentView, event);
                    return true;
                }
            });
        }

        /**
         * Precondition: the payload is AT_TEXT or TEXT, because the else branch casts anything
         * else to ITextPayload. getItemViewType returns TEXT only for these two types.
         */
        void bindText(final IMergePayload.MergedMessage item) {
            IMessage message = item.message;
            String content = "";
            if (message.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
                content = ((IAtTextPayload) message.getPayload()).getContent();
            } else {
                content = ((ITextPayload) message.getPayload()).getContent();
            }

            // The two profile calls run first and the stored senderName is written after them, so
            // senderName is what shows right after binding. An observer event that fires later can
            // still replace it with the profile name.
            observeSenderInfo(message.getSenderId(), avatarView, nameView);
            MsgUtil.showUserInfo(message.getSenderId(), avatarView, nameView);
            nameView.setText(item.senderName);
            timeView.setText(SessionTimeFormat.formatPeriodTime(context, message.getTime()));
            contentView.setText(content);
            contentView.setTag(message);

            // 消息中的url地址的处理
            UrlLinkify.addLinks(contentView, 15);
            // This movement method is removed again by enableLinkTouch at the end of the method,
            // which sends touches through the gesture detector instead.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // The text is built in stages, and each stage reads the result of the one before it.
            // URL links are added to the plain text, mentions are turned into link spans, then
            // smileys are swapped in at the view's current text size.
            CharSequence commonLinkText = UrlLinkify.extractMention2Link(contentView.getText());
            CharSequence spannable = VoiceManager.getInstance().formatSmileysSized(commonLinkText,
                contentView.getTextSize(), true);
            contentView.setText(spannable);

            // Touch handling is installed last, so it replaces the movement method set above.
            enableLinkTouch(contentView);
        }

        /**
         * Shows the sender header and the fixed can_not_recognise string. It never reads the
         * payload, so it works for any type.
         */
        void bindUnknown(final IMergePayload.MergedMessage item) {
            IMessage message = item.message;
            observeSenderInfo(message.getSenderId(), avatarView, nameView);
            MsgUtil.showUserInfo(message.getSenderId(), avatarView, nameView);
            nameView.setText(item.senderName);
            timeView.setText(SessionTimeFormat.formatPeriodTime(context, message.getTime()));
            contentView.setText(R.string.can_not_recognise);
        }

        /**
         * Shows a hint instead of the blocked content. It returns before touching any view when
         * the message is null or the current user id is 0.
         */
        void bindUnsafe(final IMergePayload.MergedMessage item) {
            boolean isOurside = false;
            IMessage message = item.message;
            if (message == null) {
                return;
            }

            long ownerId = ZhServiceLocator.getService(SystemInterface.class).getUserId();
            if (ownerId == 0) {
                return;
            }
            // A message sent by the current user selects the wording in buildUnsafeFileHint that
            // says the user sent it from another client.
            if (ownerId == message.getSenderId()) {
                isOurside = true;
            }

            observeSenderInfo(message.getSenderId(), avatarView, nameView);
            MsgUtil.showUserInfo(message.getSenderId(), avatarView, nameView);
            nameView.setText(item.senderName);
            timeView.setText(SessionTimeFormat.formatPeriodTime(context, message.getTime()));

            String msgText = "";
            // Images get a fixed hint. Custom files take their name from the JSON content, with
            // 未知文件 as fallback. File links use their title. Custom payloads of other subtypes get
            // empty text, but getItemViewType never sends them here.
            if (message.getPayload().getType() == PayloadTypeDef.IMAGE) {
                msgText = "收到一张图片，但由于安全策略，暂时无法查看";
            } else if (message.getPayload().getType() == PayloadTypeDef.CUSTOM) {
                if (((ICustomPayload) message.getPayload()).getSubType() == ICustomPayload.SUBTYPE_FILE) {
                    CustomFileBean customFileBean = GSON.fromJson(((ICustomPayload) message.getPayload()).getContent(), CustomFileBean.class);
                    String fileName = customFileBean.getFileName();
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = "未知文件";
                    }
                    msgText = buildUnsafeFileHint(fileName, isOurside);
                } else {
                    msgText = "";
                }
            } else if (message.getPayload().getType() == PayloadTypeDef.FILE_LINK) {
                String fileName = ((IFileLinkPayload) message.getPayload()).getTitle();
                msgText = buildUnsafeFileHint(fileName, isOurside);
            }
            contentView.setText(msgText);
        }

        /**
         * Example: for a file named report.pdf from another sender the result is
         * 接收到一个文件名为"report.pdf"的文件，但由于安全策略，暂时无法查看. For the current user's own message the opening
         * becomes 您在他端发送一个文件名为. An empty name is replaced by 未知文件 first.
         */
        private String buildUnsafeFileHint(String fileName, boolean ownerIsUs) {
            if (TextUtils.isEmpty(fileName)) {
                fileName = "未知文件";
            }
            StringBuilder stringBuilder = new StringBuilder();
            if (!ownerIsUs) {
                stringBuilder.append("接收到一个文件名为");
            } else {
                stringBuilder.append("您在他端发送一个文件名为");
            }
            stringBuilder.append("\"").append(fileName).append("\"").append("的文件，但由于安全策略，暂时无法查看");
            return stringBuilder.toString();
        }

        /**
         * Clears the movement method and sends every touch to the gesture detector, so only
         * confirmed single taps reach SpanClickUtil. Because the listener returns the detector's
         * result, the TextView's own touch handling runs only for events the detector does not
         * consume.
         */
        private void enableLinkTouch(TextView contentView) {
            contentView.setMovementMethod(null);
            contentView.setFocusable(true);
            contentView.setClickable(true);
            contentView.setOnTouchListener(new android.view.View.OnTouchListener() {
                @Override
                public boolean onTouch(android.view.View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Shows an inner image and opens the zoomable browser on tap.
     */
    private class ImageViewHolder extends BaseViewHolder {
        private ImageView imageView;
        private IAttachment attachment;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        }

        void bindImage(final IMergePayload.MergedMessage item, final int position) {
            IMessage message = item.message;
            MsgUtil.showUserInfo(message.getSenderId(), avatarView, nameView);
            IImagePayload payload = (IImagePayload) message.getPayload();
            nameView.setText(item.senderName);
            timeView.setText(SessionTimeFormat.formatPeriodTime(context, message.getTime()));
            // The full image is looked up first and the thumbnail is the fallback. The one found
            // is both shown and watched until its transfer completes. If neither is cached, no
            // listener is registered and the default image icon resource is passed to
            // setImageView.
            attachment = AttachmentCache.getInstance().getAttachment2(payload.getFileId());
            if (attachment == null) {
                attachment = AttachmentCache.getInstance().getAttachment2(payload.getThumbId());
            }
            // flushPara is false, so a finished transfer redraws the image without resizing the
            // view.
            bindAttachment(attachment, imageView, false);

            observeSenderInfo(message.getSenderId(), avatarView, nameView);
            MsgUtil.setImageView(imageView, attachment, R.drawable.image_icon_default);
            imageView.setOnClickListener(new ZHClickListener() {
                @Override
                public void singleTap(android.view.View v) {
                    // Start point for the browser's zoom animation. x is the view's screen x. y is
                    // its screen y minus its top inside its parent, plus 50dp. Example: screen y
                    // 800, top 20 and 50dp at 3x density (150px) give 780 + 150 = 930.
                    int[] arrayLocation = new int[2];
                    v.getLocationOnScreen(arrayLocation);
                    int startX = arrayLocation[0];
                    int statusBarbottom = v.getTop();
                    int startY = arrayLocation[1] - statusBarbottom;
                    // The browser gets the whole flattened list with the tapped row's message id
                    // and the outer message id. position was captured at bind time, and the id is
                    // read from mergedMessages when the tap happens.
                    ActivityJumper.intoBrowseImageActivityCanZoom(context,
                        startX,
                        startY + DipPixUtil.dip2px(context, 50),
                        v.getWidth(), v.getHeight(), sessionId,
                        new ImageDataMergeStrategy(mergedMessages,
                            mergedMessages.get(position).message.getId(), forwardMessage.getId()));
                }
            });
        }
    }

    /**
     * Shows a user card or public-account card. The card's subject is watched through a second
     * observation, so watching it does not replace the sender observation held by the base class.
     */
    private class CardViewHolder extends BaseViewHolder {
        /**
         * Avatar of the card's subject, separate from the sender avatar in the row header.
         */
        private final ImageView avatarView3;
        private TextView cardTypeNameView;
        private TextView cardNameView;
        private TextView cardInfoView;
        private LinearLayout contentArea;

        Observation userObservation;

        public CardViewHolder(View itemView) {
            super(itemView);
            avatarView3 = (ImageView) itemView.findViewById(R.id.imageview_favorite_head);
            cardTypeNameView = (TextView) itemView.findViewById(R.id.tv_favorite_card_type_name);
            cardNameView = (TextView) itemView.findViewById(R.id.tv_favorite_card_name);
            cardInfoView = (TextView) itemView.findViewById(R.id.tv_left_card_info);
            contentArea = (LinearLayout) itemView.findViewById(R.id.ll_content_area);

        }

        /**
         * Same steps as observeSenderInfo but stored in userObservation, so the sender and the
         * card subject can be watched at once without cancelling each other.
         */
        private void observeSenderInfo2(final long userId, final ImageView avatarView, final TextView nameView) {
            if (userObservation != null) {
                userObservation.setObserver(null);
            }
            if (ZHUtils.isUserId(userId)) {
                userObservation = ZHOpenSDK.getManager(UserManager.class).observeUserInfoUpdate(userId);
                userObservation.setObserver(new EventObserver<IUser>() {
                    @Override
                    public void onEvent(IUser user) {
                        if (user != null) {
                            MsgUtil.setContactPortrait(avatarView, user.getId(), R.drawable.default_portrait);
                            if (!TextUtils.isEmpty(user.getName())) {
                                nameView.setText(user.getName());
                            } else {
                                nameView.setText("未知");
                            }
                        } else {
                            avatarView.setImageResource(R.drawable.default_portrait);
                            nameView.setText("未知");
                        }
                    }
                });
            } else if (ZHUtils.isPublicId(userId)) {
                userObservation = ZHOpenSDK.getManager(PublicManager.class).observePublicInfoUpdate(userId);
                userObservation.setObserver(new EventObserver<IPublic>() {
                    @Override
                    public void onEvent(IPublic publicObject) {
                        MsgUtil.showPublicInfo(publicObject, avatarView, nameView);
                    }
                });
            }
        }

        /**
         * The base runs first, so the sender observation and attachment listener are dropped too.
         * Then the card-subject observation is cleared.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            super.onViewDetachedFromWindow(v);
            if (userObservation != null) {
                userObservation.setObserver(null);
                userObservation = null;
            }
        }

        /**
         * Any payload other than PUBLIC_CARD is cast to IUserCardPayload. getItemViewType returns
         * CARD only for USER_CARD and PUBLIC_CARD.
         */
        void bindCard(final IMergePayload.MergedMessage item) {
            final IMessage message = item.message;
            observeSenderInfo(message.getSenderId(), avatarView, nameView);
            MsgUtil.showUserInfo(message.getSenderId(), avatarView, nameView);
            nameView.setText(item.senderName);

            if (message.getPayload().getType() == PayloadTypeDef.PUBLIC_CARD) {
                final IPublicCardPayload publicCard = (IPublicCardPayload) message.getPayload();
                cardTypeNameView.setText(R.string.message_card_type_public_name);
                // Public cards have no info line, so cardInfoView is hidden.
                cardInfoView.setVisibility(View.GONE);

                // As in bindText, the profile lookups run first and the name stored in the payload
                // is written after them.
                observeSenderInfo2(publicCard.getPublicId(), avatarView3, cardNameView);
                MsgUtil.showUserInfo(publicCard.getPublicId(), avatarView3, cardNameView);

                timeView.setText(SessionTimeFormat.formatPeriodTime(context, message.getTime()));
                cardNameView.setText(publicCard.getPublicName());

                contentArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SDKApi.inst().intoPublicCardActivity(context, publicCard.getPublicId(), 2);
                    }
                });
            } else {
                final IUserCardPayload userCard = (IUserCardPayload) message.getPayload();
                cardTypeNameView.setText(R.string.message_card_type_contack_name);
                cardInfoView.setText(userCard.getDepartment());

                observeSenderInfo2(userCard.getUserId(), avatarView3, cardNameView);
                MsgUtil.showUserInfo(userCard.getUserId(), avatarView3, cardNameView);

                timeView.setText(SessionTimeFormat.formatPeriodTime(context, message.getTime()));
                cardNameView.setText(userCard.getUserName());

                contentArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a user card opens the URL carried in the card payload through
                        // BaseActivityBridge. This requires context to be an Activity.
                        BaseActivityBridge.urlJump((Activity) context, userCard.getUrl());
                    }
                });
            }
        }
    }

    private class VoiceViewHolder extends BaseViewHolder {
        private TextView contentView;
        private ImageView voiceIconView;
        private LinearLayout contentArea;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.favorite_msg_content);
            voiceIconView = (ImageView) itemView.findViewById(R.id.favorite_voice_icon);
            contentArea = (LinearLayout) itemView.findViewById(R.id.ll_content_area);
        }

        /**
         * The duration text comes from the payload's total time. The attachment is loaded
         * asynchronously to prepare playback and, when the total time is 0, to work out the
         * duration from the file.
         */
        void bindVoice(final IMergePayload.MergedMessage item) {
            final IMessage message = item.message;
            final IVoicePayload voicePayload = (IVoicePayload) message.getPayload();

            observeSenderInfo(message.getSenderId(), avatarView, nameView);
            MsgUtil.showUserInfo(message.getSenderId(), avatarView, nameView);
            nameView.setText(item.senderName);

            timeView.setText(SessionTimeFormat.formatPeriodTime(context, message.getTime()));
            contentView.setText(SystemUtils2.formatTimeText((int) voicePayload.getTotalTime()));

            AttachmentCache.getInstance().loadAttachment(voicePayload.getVoiceId(), new SimpleCallback() {
                @Override
                public void onSuccess(Object obj) {
                    final IAttachment attachment = (IAttachment) obj;
                    MsgUtil.prepareVoice(attachment, null);
                    // A missing duration is measured from the loaded file in milliseconds and
                    // stored back on the payload in whole seconds. For example, 4500 ms becomes 4.
                    // contentView was set before this callback, so the stored value only shows on
                    // a later bind.
                    if ((int) voicePayload.getTotalTime() == 0) {
                        int duration = OpenCoreAmr.computePeriodInMillisec(4, attachment.getPath()) / 1000;
                        voicePayload.setTotalTime(duration);
                    }
                }
            });

            // Playback needs the whole message and the voice icon view. stopVoice stops it from
            // outside the adapter.
            contentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MsgUtil.playVoice(context, message, voiceIconView);
                }
            });
        }
    }

    /**
     * One row layout for public forwards, file links, custom files, web links and split image-text
     * entries. Title, description and icon are filled for each type, and one click listener
     * branches on the same type.
     */
    private class ForwardViewHolder extends BaseViewHolder {
        private TextView titleView;
        private ImageView outlinkImageView;
        private TextView contentView;
        private RelativeLayout realContentLayout;

        ForwardViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            outlinkImageView = (ImageView) itemView.findViewById(R.id.outlink_image);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            realContentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_real_content);
        }

        void bindForward(final IMergePayload.MergedMessage item) {
            final IMessage sourceMessage = item.message;
            // One-element arrays let the click listener read values that are only set later in
            // this method, because captured locals must be effectively final.
            final boolean[] isVideoChat = {false};
            final String[] urlHolder = {null};

            timeView.setText(SessionTimeFormat.formatPeriodTime(context, sourceMessage.getTime()));
            observeSenderInfo(sourceMessage.getSenderId(), avatarView, nameView);
            MsgUtil.showUserInfo(sourceMessage.getSenderId(), avatarView, nameView);
            nameView.setText(item.senderName);

            // Captured by the click listener, so the tap branches on the same type the bind used.
            final int type = sourceMessage.getPayload().getType();
            if (type == PayloadTypeDef.PUBLIC_FORWARD) {
                IPublicForwardPayload forward = (IPublicForwardPayload) sourceMessage.getPayload();
                titleView.setText(forward.getTitle());
                contentView.setText(forward.getDescription());

                // The cover image comes from the attachment cache and is watched until its
                // transfer completes, like the other image-bearing types here.
                IAttachment attachment = AttachmentCache.getInstance().getAttachment2(forward.getImageId());
                bindAttachment(attachment, outlinkImageView, false);
                MsgUtil.setImageView(outlinkImageView, attachment, R.drawable.image_icon_default);

            } else if (type == PayloadTypeDef.FILE_LINK) {
                final IFileLinkPayload fileLink = (IFileLinkPayload) sourceMessage.getPayload();
                titleView.setText(fileLink.getTitle());
                // File links show their title in both text views and get an icon chosen by file
                // type.
                contentView.setText(fileLink.getTitle());

                FilePreviewUtil.setFileIcon(fileLink.getFileType(), outlinkImageView);
            } else if (type == PayloadTypeDef.CUSTOM) {
                ICustomPayload customPayload = (ICustomPayload) sourceMessage.getPayload();
                if (customPayload.getSubType() == ICustomPayload.SUBTYPE_FILE) {
                    // The extension is the text after the last dot. report.final.docx gives docx,
                    // and a name with no dot gives an empty extension. Custom payloads of other
                    // subtypes leave the title, content and icon views as they were.
                    CustomFileBean customFileBean = GSON.fromJson(customPayload.getContent(), CustomFileBean.class);
                    titleView.setText(customFileBean.getFileName());
                    String fileExt = "";
                    int pos = customFileBean.getFileName().lastIndexOf(".");
                    if (pos != -1) {
                        fileExt = customFileBean.getFileName().substring(pos + 1);
                    }

                    // Whether a preview is possible picks the hint text here. The same check in
                    // the click handler decides whether tapping does anything.
                    if (FilePreviewUtil.isPreviewable(fileExt)) {
                        contentView.setText(R.string.custom_file_preview);
                    } else {
                        contentView.setText(R.string.custom_file_pc);
                    }
                    FilePreviewUtil.setFileIcon(fileExt, outlinkImageView);
                }

            } else if (type == PayloadTypeDef.WEB_LINK) {
                final IWebLinkPayload webLink = (IWebLinkPayload) sourceMessage.getPayload();
                urlHolder[0] = webLink.getUrl();
                // Title and content each fall back to the other when empty. If both are empty,
                // both views stay empty.
                titleView.setText(TextUtils.isEmpty(webLink.getTitle()) ? webLink.getContent() : webLink.getTitle());
                contentView.setText(TextUtils.isEmpty(webLink.getContent()) ? webLink.getTitle() : webLink.getContent());

                // A video-chat link with a non-empty URL shows a fixed video icon and sets
                // isVideoChat, so a tap hands the URL to VideoChatService instead of opening the
                // web view.
                if (!TextUtils.isEmpty(urlHolder[0]) && webLink.isVideoChat()) {
                    isVideoChat[0] = true;
                    outlinkImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.video_chat_icon));
                } else {
                    IAttachment attachment = AttachmentCache.getInstance().getAttachment2(webLink.getImageId());
                    bindAttachment(attachment, outlinkImageView, false);
                    MsgUtil.setImageView(outlinkImageView, attachment, R.drawable.image_icon_default);
                }
            } else if (type == PayloadTypeDef.IMAGE_TEXT) {
                final IImageTextPayload payload = (IImageTextPayload) sourceMessage.getPayload();
                // Reads entry 0. After the constructor's split, that is the one entry this row
                // stands for.
                IImageTextEntity entity = payload.getList().get(0);

                IAttachment attachment = AttachmentCache.getInstance().getAttachment2(entity.getImageId());
                titleView.setText(entity.getTitle());
                contentView.setText(entity.getDescription());

                bindAttachment(attachment, outlinkImageView, false);
                MsgUtil.setImageView(outlinkImageView, attachment, R.drawable.image_icon_default);
            }

            // An Intent to MessageWebViewActivity is always created first. The branches add extras
            // for their type or return early, and the shared block at the end adds the common
            // extras and starts it.
            realContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MessageWebViewActivity.class);

                    // Public forwards and image-text entries open the web view with the public
                    // flag and AUTHORIZE_TYPE set to 2.
                    if (type == PayloadTypeDef.PUBLIC_FORWARD || type == PayloadTypeDef.IMAGE_TEXT) {
                        intent.putExtra("public", true);
                        intent.putExtra("AUTHORIZE_TYPE", 2);

                    } else if (type == PayloadTypeDef.FILE_LINK) {
                        final IFileLinkPayload file = (IFileLinkPayload) sourceMessage.getPayload();
                        String url = file.getUrl();
                        BaseActivityBridge.urlJump((Activity) context, url);

                    } else if (type == PayloadTypeDef.WEB_LINK) {
                        // Video chats return here, before the shared block, so no web view is
                        // started.
                        if (isVideoChat[0]) {
                            VideoChatService.getInstance().configure(v.getContext(), urlHolder[0]);
                            return;
                        } else {
                            intent.putExtra("URL", urlHolder[0]);
                            intent.putExtra("TITLE", ((IWebLinkPayload) sourceMessage.getPayload()).getTitle());
                            intent.putExtra("TRANSMIT_FLAG", true);
                        }

                    } else if (type == PayloadTypeDef.CUSTOM) {
                        ICustomPayload customPayload = (ICustomPayload) sourceMessage.getPayload();
                        if (customPayload.getSubType() == ICustomPayload.SUBTYPE_FILE) {
                            CustomFileBean customFileBean = GSON.fromJson(customPayload.getContent(), CustomFileBean.class);
                            String fileExt = "";
                            int pos = customFileBean.getFileName().lastIndexOf(".");
                            if (pos != -1) {
                                fileExt = customFileBean.getFileName().substring(pos + 1);
                            }
                            // Files that cannot be previewed return here, matching the
                            // custom_file_pc hint shown for them.
                            if (!FilePreviewUtil.isPreviewable(fileExt)) {
                                return;
                            }
                            // A progress dialog covers the preview load, and both callbacks
                            // dismiss it. On failure, loadFailedRunnable is posted to the SDK's
                            // main handler to show a toast. This cast requires context to be a
                            // BaseActivity.
                            final BaseActivity activity = (BaseActivity) context;
                            activity.showProgressDialog(R.string.odc_loading, false, null);
                            FilePreviewUtil.openFilePreview(customFileBean, context, new ResultCallback() {
                                @Override
                                public void onSuccess(Object callbackObj) {
                                    activity.dismissProgressDialog();
                                }

                                @Override
                                public void onFailed(int code, String desc) {
                                    activity.dismissProgressDialog();
                                    ZHOpenSDK.getMainHandler().post(loadFailedRunnable);
                                }
                            });
                        }
                    }

                    // The common extras identify the outer message, its target and the tapped
                    // inner message. POSITION is the entry's imgTextId for image-text rows and the
                    // inner message id for everything else.
                    if (intent != null) {
                        intent.putExtra("KEY", true);
                        intent.putExtra("message_id", forwardMessage.getId());
                        intent.putExtra("peerid", forwardMessage.getTargetId());
                        intent.putExtra("sub_message_id", sourceMessage.getId());
                        if (type == PayloadTypeDef.IMAGE_TEXT) {
                            intent.putExtra("POSITION",
                                ((IImageTextPayload) sourceMessage.getPayload()).getList().get(0).getImgTextId());
                        } else {
                            intent.putExtra("POSITION", sourceMessage.getId());
                        }

                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Shared toast action. Posting it through ZHOpenSDK.getMainHandler() runs it on that handler's
     * thread, no matter which thread calls onFailed.
     */
    private Runnable loadFailedRunnable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(context, R.string.group_qr_load_failed, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sticker rows reuse the image layout. The constructor sets the image to a 90dp square once
     * per holder, because stickers are drawn at a fixed size.
     */
    private class EmotionViewHolder extends BaseViewHolder {
        private ImageView imageView;

        EmotionViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = layoutParams.height = DipPixUtil.dip2px(context, 90);
            imageView.setLayoutParams(layoutParams);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            super.onViewAttachedToWindow(v);
        }

        /**
         * Runs the same findEmotion lookup that getItemViewType used. If it does not match,
         * nothing is set on imageView.
         */
        void bindEmotion(final IMergePayload.MergedMessage item, final int position) {
            final IMessage message = item.message;
            observeSenderInfo(message.getSenderId(), avatarView, nameView);
            MsgUtil.showUserInfo(message.getSenderId(), avatarView, nameView);
            nameView.setText(item.senderName);

            timeView.setText(SessionTimeFormat.formatPeriodTime(context, message.getTime()));
            EmotionMatch emotionMatch = MessageListAdapter.findEmotion(message, context);
            if (emotionMatch != null && emotionMatch.isMatched()) {
                // GIF stickers load from the resource id when there is no asset path, and from the
                // path otherwise. A loop count of 0 makes the GIF repeat forever, and setting the
                // image view as callback lets the drawable invalidate it for each frame. An
                // IOException is only printed, and the image stays as it was.
                if (emotionMatch.isGif()) {
                    try {
                        GifDrawable gifFromResource = null;
                        if (TextUtils.isEmpty(emotionMatch.getAssetPath())) {
                            gifFromResource = new GifDrawableBuilder().from(context.getResources(),
                                emotionMatch.getResId()).build();
                        } else {
                            gifFromResource = new GifDrawableBuilder().from(emotionMatch.getAssetPath()).build();
                        }
                        gifFromResource.setLoopCount(0);
                        imageView.setImageDrawable(gifFromResource);
                        gifFromResource.setCallback(imageView);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Static stickers use the resource id when there is no asset path, and
                    // otherwise decode the file at that path into a bitmap.
                    if (TextUtils.isEmpty(emotionMatch.getAssetPath())) {
                        imageView.setImageResource(emotionMatch.getResId());
                    } else {
                        imageView.setImageBitmap(BitmapFactory.decodeFile(emotionMatch.getAssetPath()));
                    }
                }
            }
        }
    }

    /**
     * Shows a video thumbnail with the play icon. A tap opens PlayVideoActivity with the inner
     * message.
     */
    private class ShortVideoViewHolder extends BaseViewHolder {
        private ImageView imageView;
        private IAttachment attachment;
        private ImageView videoPlayView;

        ShortVideoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            videoPlayView = (ImageView) itemView.findViewById(R.id.video_play_msg);
            videoPlayView.setVisibility(View.VISIBLE);
        }

        void bindShortVideo(final IMergePayload.MergedMessage item, final int position) {
            final IMessage msg = item.message;
            MsgUtil.showUserInfo(msg.getSenderId(), avatarView, nameView);

            final IShortVideoPayload payload = (IShortVideoPayload) msg.getPayload();
            nameView.setText(item.senderName);
            timeView.setText(SessionTimeFormat.formatPeriodTime(context, msg.getTime()));
            attachment = AttachmentCache.getInstance().getAttachment2(payload.getFileId());
            if (attachment == null) {
                attachment = AttachmentCache.getInstance().getAttachment2(payload.getFileId());
            }
            // flushPara is true, so when the attachment finishes transferring, the listener also
            // resizes the view to the new drawable, as the initial sizing below does.
            bindAttachment(attachment, imageView, true);

            observeSenderInfo(msg.getSenderId(), avatarView, nameView);
            MsgUtil.setImageView(context, imageView, attachment);
            // The size is computed from whatever drawable setImageView just set. With no drawable,
            // the existing params are set to 100x80dp.
            imageView.setLayoutParams(computeImageLayoutParams(context, imageView.getDrawable(), imageView.getLayoutParams()));

            imageView.setOnClickListener(new ZHClickListener() {
                @Override
                public void singleTap(android.view.View v) {
                    PlayVideoActivity.intoActivity(context, msg, false);
                }
            });
        }
    }

    /**
     * Public hook for the hosting screen to stop voice playback through MsgUtil's shared voice
     * sensor. No code in this adapter calls it.
     */
    public void stopVoice() {
        MsgUtil.getmVoiceSensor().stop();
    }

    /**
     * Values are the ints RecyclerView receives as view types, and valueOf(int) maps them back.
     * Any int outside 1 to 8 becomes UNKNOWN. This valueOf overloads the built-in valueOf(String)
     * by parameter type.
     */
    private enum ViewTypeEnum {
        UNKNOWN(0),
        TEXT(1),
        IMAGE(2),
        FORWARD(3),
        CARD(4),
        VOICE(5),
        EMOTION(6),
        SHORTVIDEO(7),
        UNSAFE(8);

        private int value;

        ViewTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ViewTypeEnum valueOf(int value) {
            switch (value) {
                case 1:
                    return ViewTypeEnum.TEXT;
                case 2:
                    return ViewTypeEnum.IMAGE;
                case 3:
                    return ViewTypeEnum.FORWARD;
                case 4:
                    return ViewTypeEnum.CARD;
                case 5:
                    return ViewTypeEnum.VOICE;
                case 6:
                    return ViewTypeEnum.EMOTION;
                case 7:
                    return ViewTypeEnum.SHORTVIDEO;
                case 8:
                    return ViewTypeEnum.UNSAFE;
                default:
                    return ViewTypeEnum.UNKNOWN;
            }
        }
    }

    /**
     * Fits the drawable into a 130dp box while keeping its aspect ratio, using integer division,
     * then raises each side to at least 50dp. Example at 1x density: 400x200 gives 130x65, 100x400
     * gives 32x130 and then width 50, and equal sides give 130x130. With a drawable it returns new
     * FrameLayout params. Without one it sets 100x80dp on the params it was given and returns
     * them.
     */
    private ViewGroup.LayoutParams computeImageLayoutParams(Context context, Drawable drawable,
                                                            ViewGroup.LayoutParams originLayoutParams) {
        int maxSize = DipPixUtil.dip2px(context, 130);
        int defaultsize = DipPixUtil.dip2px(context, 130);
        int minWidth = DipPixUtil.dip2px(context, 50);
        int minHeight = DipPixUtil.dip2px(context, 50);

        int width = 0;
        int height = 0;
        if (drawable != null) {
            if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
                width = maxSize;
                height = maxSize * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            } else if (drawable.getIntrinsicWidth() < drawable.getIntrinsicHeight()) {
                width = drawable.getIntrinsicWidth() * defaultsize / drawable.getIntrinsicHeight();
                height = defaultsize;
            } else if (drawable.getIntrinsicWidth() == drawable.getIntrinsicHeight()) {
                width = maxSize;
                height = maxSize;
            }

            // The minimums stop a very long or very tall image from shrinking to a sliver that is
            // hard to tap. For example, 1000x20 gives a height of 2, which is raised to 50dp.
            if (width < minWidth) {
                width = minWidth;
            }

            if (height < minHeight) {
                height = minHeight;
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.width = width;
            params.height = height;
            originLayoutParams = params;
        } else {
            originLayoutParams.width = DipPixUtil.dip2px(context, 100);
            originLayoutParams.height = DipPixUtil.dip2px(context, 80);
        }

        return originLayoutParams;
    }
}
