/*
 * Renders a call-history chat bubble and turns a tap on it into a new voice or video call.
 * getChildMsgView builds the views once. It picks the left or right icon and, for left bubbles
 * only, adds an unread dot in the side area. setMessage then fills the icon, dot and text from the
 * call-history payload, so getChildMsgView must run first. Tapping an incoming (left) bubble marks
 * it read, stores that change and calls back at once. Tapping an outgoing bubble calls again
 * directly in a one-to-one chat, or in a group first checks that the peer is still a member.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.CmdMsgManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICallHistoryPayload;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.api.model.CallType;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chat.holder.base.MessageClickUtil;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.manager.VoiceManager;
import app.rtc.RecordApi;
import app.rtc.config.DisplayParams;

import java.util.List;

public class CallHistoryMessageHolder extends AnalyticsTracker {
    /**
     * Holds the call summary text; found in getChildMsgView and filled by setMessage.
     */
    private TextView textView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    /**
     * Found only for left-side bubbles, so it stays null on the right; only left-side paths in
     * setMessage and callBackFromLeft touch it.
     */
    private ImageView unreadDot;

    private CallHistoryMessageHolder() {
        this(null, null);
    }

    public CallHistoryMessageHolder(Context context, IMessage message) {
        super(context, message);
    }

    @Override
    protected View getChildMsgView() {
        View childView = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_call_history, null);
        textView = (TextView) childView.findViewById(R.id.session_item_text_left_context);
        leftIcon = childView.findViewById(R.id.id_call_left_icon);
        rightIcon = childView.findViewById(R.id.id_call_right_icon);

        // Left bubbles get an extra view in the side area that reuses the voice layout only for
        // its unread dot; the layout's time field is hidden so the dot is the only thing shown
        // there.
        if (isLeft()) {
            FrameLayout fll = leftMoreView.inflate().findViewById(R.id.base_item_more);
            View view = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_voice_right_content, null);
            fll.addView(view);
            unreadDot = (ImageView) view.findViewById(R.id.session_item_voice_is_listen);
            TextView timeView = (TextView) view.findViewById(R.id.session_item_voice_context_time);
            timeView.setVisibility(View.GONE);
            leftIcon.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);
        } else {
            rightIcon.setVisibility(View.VISIBLE);
            leftIcon.setVisibility(View.GONE);
        }
        return childView;
    }

    @Override
    public void setMessage(IMessage message) {
        // The long-press menu flags are set on every bind, before the payload is read.
        setMsgOnLongClickFunction(0x200 | 0x40 | 0x1);

        String text = null;
        boolean isVideoCall = false;
        boolean isUnread = false;
        // 274: 通话历史消息
        if (message.getPayload() != null && message.getPayload().getType() == PayloadTypeDef.CALL_HISTORY_MSG) {
            // The cast is guarded by the payload type check. Any other type keeps null text, a
            // voice icon and a hidden dot.
            ICallHistoryPayload payload = (ICallHistoryPayload) message.getPayload();
            if (payload != null) {
                text = payload.getContent();
                isVideoCall = payload.isVideoCall();
                isUnread = payload.isUnread();
            }
        }

        // Only the icon on the visible side is updated, and the unread dot exists only on the
        // left, so its visibility is set only in this branch.
        if (isLeft()) {
            if (isVideoCall) {
                leftIcon.setImageResource(R.drawable.messageitemholder_type_call_history_left_video);
            } else {
                leftIcon.setImageResource(R.drawable.messageitemholder_type_call_history_left_voice);
            }
            if (isUnread) {
                unreadDot.setVisibility(View.VISIBLE);
            } else {
                unreadDot.setVisibility(View.GONE);
            }
        } else {
            if (isVideoCall) {
                rightIcon.setImageResource(R.drawable.messageitemholder_type_call_history_right_video);
            } else {
                rightIcon.setImageResource(R.drawable.messageitemholder_type_call_history_right_voice);
            }
        }

        // Null content becomes empty text; other content has surrounding whitespace trimmed before
        // its length is checked.
        if (text == null) {
            text = "";
        } else {
            text = text.trim();
        }
        // Text longer than 1000 characters is shortened by cutAtHash at 1000. For example, a
        // 1500-character summary goes through it, while a 40-character one is shown as is.
        String lastStr = text.length() > 1000 ? MessageClickUtil.cutAtHash(text, 1000) : text;

        // The size is set first so that getTextSize, which returns pixels, gives formatSmileys the
        // current scale to draw emoji at.
        textView.setTextSize(16);
        CharSequence charSequence = VoiceManager.getInstance().formatSmileys(lastStr, (int) textView.getTextSize(), true, true);
        textView.setText(charSequence);
    }

    @Override
    protected boolean singleMsgTap(MotionEvent e) {
        // Every tap logs a click event with the message id before any call starts, whichever side
        // the bubble is on.
        ZhLog.business(ZhLog.BizBuilder
                .create(BusinessEvent.MSG_CLICK)
                .subType("01")
                .target(message.getId())
                .param(UILogUtil.getMessageParams(message)));

        // Left bubbles come from the other party, so a tap clears the unread state and calls back;
        // right bubbles go to messageStatus.
        if (isLeft()) {
            callBackFromLeft(message);
        } else {
            messageStatus(message);
        }
        // After the call is started, the tap is still passed to the base class and its result is
        // returned.
        return super.singleMsgTap(e);
    }

    /**
     * Starts a new call from an outgoing call record. Without a group id it calls the chat target
     * directly. With a group id it fetches the member list first and calls only if the peer id is
     * in it; otherwise a long toast is shown. A null message or payload, or a payload of another
     * type, does nothing.
     */
    private void messageStatus(IMessage message) {
        ZLog.I("video_chat---->", "click call history, should callOut");
        if (message == null || message.getPayload() == null) {
            return;
        }
        if (message.getPayload() instanceof ICallHistoryPayload) {
            final ICallHistoryPayload payload = (ICallHistoryPayload) message.getPayload();
            if (TextUtils.isEmpty(payload.getGroupId())) { //私聊
                // The one-to-one path sets one pair of display params before startCall; the group
                // paths set a different pair.
                DisplayParams.setSize(10, 0);
                ZhServiceLocator.getService(RecordApi.class).startCall(
                        mContext,
                        message.getTargetId(),//私聊，对方id就在这里，就是targetId
                        0,//私聊，群id是空
                        payload.isVideoCall() ? CallType.VIDEO : CallType.VOICE);
            } else { //群聊
                GroupManager groupManager = ZHOpenSDK.getManager(GroupManager.class);
                // Members arrive asynchronously, and only onSuccess is overridden here, so a call
                // can start only from that callback.
                groupManager.fetchGroupMembers(message.getTargetId(), -1, new SimpleCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The result object is cast unchecked to a list of users.
                        handleMembers((List<IUser>) o);
                    }

                    public void handleMembers(List<IUser> groupMembers) {
                        boolean existPeerInGroup = false;
                        // 校验对方是否仍在群内
                        for (IUser user : groupMembers) {
                            // The scan does not stop at a match; one matching id anywhere in the
                            // list is enough to allow the call.
                            if (payload.getPeerId() == user.getId()) {
                                existPeerInGroup = true;
                            }
                        }
                        if (existPeerInGroup) {
                            DisplayParams.setSize(6, 1);
                            // This branch runs only with a non-empty group id, so it is always
                            // parsed with Long.parseLong, which throws on a non-numeric value. The
                            // call goes to the peer id, not the chat target id.
                            ZhServiceLocator.getService(RecordApi.class).startCall(mContext, payload.getPeerId(),
                                    TextUtils.isEmpty(payload.getGroupId()) ? 0 : Long.parseLong(payload.getGroupId()),
                                    payload.isVideoCall() ? CallType.VIDEO : CallType.VOICE);
                        } else {
                            ToastUtils.showLongToast(mContext, mContext.getString(R.string.custrom_group_p2p_peer_not_exist_group));
                        }
                    }
                });
            }
        }
    }

    /**
     * 自己点击别人发起的手机通话历史消息，主动回拨
     */
    private void callBackFromLeft(IMessage message) {
        ZLog.I("video_chat---->", "click left call history, should callOut");
        // The dot is hidden as soon as the bubble is tapped, before the payload is checked, so it
        // disappears even if no call follows.
        unreadDot.setVisibility(View.GONE);
        if (message.getPayload() == null) {
            return;
        }
        if (message.getPayload() instanceof ICallHistoryPayload) {
            ICallHistoryPayload payload = (ICallHistoryPayload) message.getPayload();
            // The read flag is cleared on the payload object first, so the message passed to
            // insertCallHistoryMsg carries the new state.
            payload.setUnread(false);
            //改成已读消息
            CmdMsgManager cmdMsgManager = ZHOpenSDK.getManager(CmdMsgManager.class);
            cmdMsgManager.insertCallHistoryMsg(message);

            if (TextUtils.isEmpty(payload.getGroupId())) { //私聊
                DisplayParams.setSize(10, 0);
                ZhServiceLocator.getService(RecordApi.class).startCall(
                        mContext,
                        message.getTargetId(),//私聊，对方id就在这里，就是targetId
                        0, // 私聊，群id是空
                        payload.isVideoCall() ? CallType.VIDEO : CallType.VOICE);
            } else { //群聊
                // Unlike messageStatus, a group call-back here starts at once, without checking
                // that the peer is still in the group.
                DisplayParams.setSize(6, 1);
                ZhServiceLocator.getService(RecordApi.class).startCall(mContext, payload.getPeerId(),
                        TextUtils.isEmpty(payload.getGroupId()) ? 0 : Long.parseLong(payload.getGroupId()),
                        payload.isVideoCall() ? CallType.VIDEO : CallType.VOICE);
            }
        }
    }
}
