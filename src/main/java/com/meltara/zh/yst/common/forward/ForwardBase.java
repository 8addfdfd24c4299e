/*
 * Forwards a batch of items to one chat target. Each subclass turns itself into an IM payload
 * through createMsgPayload, and the static helpers wrap each payload in a message and send the
 * batch in one call. syncSendList checks the network and resolves the target id to a user or a
 * group by session type. sendSyncMsgList then opens the session and, inside a task, calls
 * addPayloadAndSend once for the items and once more for the optional extra text.
 * addPayloadAndSend counts callbacks down with an AtomicInteger, so the batch is sent only after
 * every item has reported, with either a payload or a failure.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.MsgManagerExt;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.session.cache.SessionCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息转发基类
 */
public abstract class ForwardBase implements Parcelable {

    /**
     * Session type values accepted by syncSendList; any other value falls to the default branch
     * and sends nothing.
     */
    public static final int SESSION_SINGLE = 0;
    public static final int SESSION_GROUP = 1;

    /**
     * 同步发送消息到转发会话列表
     */
    public static void syncSendList(List<ForwardBase> list, String text, Context context, long chatTargetId, int sessionType) {
        // With no network the forward stops here: only a toast is shown, and no lookup or message
        // is attempted.
        if (NetworkUtils.isNetworkAvailable(context)) {
            switch (sessionType) {
                case SESSION_SINGLE:
                    // The target id is resolved to a full user before sending; only onSuccess is
                    // overridden here, so a failed lookup sends nothing from this code.
                    ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(chatTargetId, new SimpleCallback<IUser>() {
                        @Override
                        public void onSuccess(IUser param) {
                            sendToUser(param);
                        }

                        public void sendToUser(IUser user) {
                            sendSyncMsgList(user, list, text);
                        }
                    });
                    break;

                case SESSION_GROUP:
                    // Same flow as the single case, with the id looked up as a group instead.
                    ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(chatTargetId, new SimpleCallback<IGroup>() {
                        @Override
                        public void onSuccess(IGroup param) {
                            sendToGroup(param);
                        }

                        public void sendToGroup(IGroup group) {
                            sendSyncMsgList(group, list, text);
                        }
                    });
                    break;

                default:
                    break;
            }
        } else {
            ToastUtils.showShortToast(context, R.string.forward_failed_by_net);
        }
    }

    /**
     * The session is created for the target with -1, and the callback's session value is not used.
     * The callback only starts a task that hands over the forwarded items first and the optional
     * text as a separate second batch.
     */
    private static void sendSyncMsgList(IMsgActor to, List<ForwardBase> list, String text) {
        SessionCache.inst().createSession(to, -1, uiSession -> TaskMaker.create(taskExecutor -> {
            addPayloadAndSend(list, to);

            // Empty or null text adds no second batch; otherwise the text is wrapped as a
            // one-element ForwardText list and goes through the same path as the items.
            if (!TextUtils.isEmpty(text)) {
                ForwardText forwardText = new ForwardText(text);
                List<ForwardBase> textList = new ArrayList<>();
                textList.add(forwardText);

                addPayloadAndSend(textList, to);
            }

            return null;
        }).listen(null));
    }

    private static void addPayloadAndSend(List<ForwardBase> list, IMsgActor msgActor) {
        // Counts outstanding payload callbacks. It starts at the list size and each callback
        // decrements it exactly once, on success or failure, so the last callback to arrive
        // triggers the send. Example: three items where one payload is null give counts 2, 1, 0
        // and a send of the two built messages. An empty list starts at zero, registers no
        // callbacks and sends nothing.
        final AtomicInteger check = new AtomicInteger(list.size());
        List<IMessage> messageList = new ArrayList<>();

        // A null target only logs an error; no payload is requested and nothing is sent.
        if (msgActor == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FORWARD_MESSAGE).content("转发消息异常，IMsgActor为空, messages:" + list));
        } else {
            for (ForwardBase forwardMessage : list) {
                forwardMessage.createMsgPayload(new PayloadCallback() {
                    @Override
                    public void onPayloadReady(IMsgPayload payload) {
                        if (payload != null) {
                            // Each ready payload is wrapped into a message addressed to msgActor;
                            // messages are collected in the order their callbacks arrive.
                            Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(msgActor, payload);
                            if (msgResult.isSuc()) {
                                IMessage message = msgResult.result();
                                messageList.add(message);
                                // Only the callback that brings the count to zero sends the
                                // collected list.
                                if (check.decrementAndGet() <= 0) {
                                    ZHOpenSDK.getManager(MsgManagerExt.class).sendMessageSyn(messageList, null);
                                }
                            } else {
                                // A failed newMsg is logged and still counted, so the remaining
                                // messages are still sent.
                                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FORWARD_MESSAGE).content("转发消息异常，MsgManager#newMsg失败, ForwardBase:" + forwardMessage));
                                if (check.decrementAndGet() <= 0) {
                                    ZHOpenSDK.getManager(MsgManagerExt.class).sendMessageSyn(messageList, null);
                                }
                            }
                        } else {
                            // A null payload from the subclass is logged and counted the same way,
                            // so one bad item does not hold back the rest of the batch.
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FORWARD_MESSAGE).content("转发消息异常，createMsgPayload为空, ForwardBase:" + forwardMessage));
                            if (check.decrementAndGet() <= 0) {
                                ZHOpenSDK.getManager(MsgManagerExt.class).sendMessageSyn(messageList, null);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 创建不同类型的payload
     */
    protected abstract void createMsgPayload(PayloadCallback callback);

    /**
     * 获取转发内容的文本, 用于展示
     */
    public abstract String getForWardText(Context context);


    /**
     * Result channel for createMsgPayload; the implementations here call it at most once per
     * request and pass null when no payload can be built.
     */
    public interface PayloadCallback {

        void onPayloadReady(IMsgPayload payload);
    }
}
