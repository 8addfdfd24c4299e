/*
 * Stores pass-through (external) messages from the protocol layer in a content-provider table and
 * republishes them as ExternalReceiveEvent on the GodsEye bus. The constructor hands
 * ZHAspect.aroundInitService a closure that, when run, calls init$_aroundBody0 to register the
 * instance as the IExternalHandler with ServiceRouter and subscribe it to login-success and
 * system-notice events. Online messages go through insertMsg one at a time and offline packets
 * through one bulk insert in insertBatchMsg; both write a business log per message with result "1"
 * or "0|4". Both inserts, onLoginSuc and getAllMessages first run the table-creation SQL.
 * onToFront, routed through LoginAuthAspect, prunes stored messages older than three days once IM
 * init completes.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import app.db.ProviderDbOps;
import app.db.RawSqlExecutor;

import app.db.schema.MessageTable;
import app.db.schema.ProviderQuery;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.ExternalMsgService;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IExternalHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.message.event.ExternalReceiveEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.SystemNotice;
import com.meltara.zh.sdk.im.logic.black.service.system.event.SystemNoticeEvent;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

@ZHService
@Observer(value = "ExternalMsgReceiveServiceImpl")
public class ExternalMsgReceiveServiceImpl implements ExternalMsgService, IExternalHandler {
    /**
     * Cached LoginAuth annotation of onToFront, looked up by reflection on the first call and
     * reused after that.
     */
    private static Annotation ajc$anno$0;
    /**
     * Static join-point descriptions built once in ajc$preClinit: ajc$tjp_0 for constructor
     * execution, ajc$tjp_1 for onToFront execution.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        // Must run before any instance exists, since the constructor and onToFront read ajc$tjp_0
        // and ajc$tjp_1.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExternalMsgReceiveServiceImpl.java", ExternalMsgReceiveServiceImpl.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1",
                        "com.meltara.zh.sdk.im.logic.black.service.message.ExternalMsgReceiveServiceImpl", "", "", ""), 48);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "onToFront",
                        "com.meltara.zh.sdk.im.logic.black.service.message.ExternalMsgReceiveServiceImpl",
                        "com.meltara.zh.sdk.im.logic.black.service.system.event.SystemNoticeEvent", "event", "", "void"), 64);
    }

    /**
     * Builds a join point for this construction and passes ZHAspect a closure holding this and
     * that join point; the registration and subscriptions happen only when the aspect runs the
     * closure.
     */
    public ExternalMsgReceiveServiceImpl() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            ZHAspect aspect = ZHAspect.aspectOf();
            Object[] closureState = {this, joinPoint};
            aspect.aroundInitService(new ExternalMsgReceiveServiceImpl$AjcClosure1(closureState)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, leaves the constructor unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Registers this instance as ServiceRouter's handler for IExternalHandler, then subscribes it
     * on the global bus to LoginEvent with CONNECT_SUCCESS status and to every SystemNoticeEvent.
     */
    static final void init$_aroundBody0(ExternalMsgReceiveServiceImpl impl, JoinPoint joinPoint) {
        ServiceRouter.registerHandler(IExternalHandler.class, impl);
        GodsEye.global()
            .watch(GodsEye.focusOn(new LoginEvent(LoginStatus.CONNECT_SUCCESS)))
            .assignTo(impl);
        GodsEye.global()
            .watch(GodsEye.focusOn(SystemNoticeEvent.class))
            .assignTo(impl);
    }

    /**
     * After a successful connect, makes sure the external message table exists before any message
     * arrives.
     */
    @ActionToken(action = "*")
    void onLoginSuc(LoginEvent event) {
        createExternalTable();
    }

    /**
     * Acts only on the IM_INIT_OK notice: loads every stored external message and collects those
     * whose time lies more than 259200000 ms (3 × 24 × 3600 × 1000) before now, so a message
     * stamped 4 days ago is deleted and one from 2 days ago stays. Nothing is deleted when the
     * query fails, or when the table is empty, since getAllMessages reports that with code 201095
     * instead of an empty list.
     */
    static final void onToFront_aroundBody2(ExternalMsgReceiveServiceImpl impl, SystemNoticeEvent event,
            JoinPoint joinPoint) {
        SystemNotice notice = event.getNotice();
        if (SystemNotice.IM_INIT_OK.equals(notice)) {
            // The cast holds because getAllMessages builds every result it returns as a ZHResult.
            ZHResult<List<ZHMessage>> messages = (ZHResult<List<ZHMessage>>) impl.getAllMessages();
            List<String> msgIds = null;
            if (messages.isSuc()) {
                List<ZHMessage> messageList = messages.result();
                if (messageList != null || messageList.size() > 0) {
                    msgIds = new ArrayList<String>();
                    long curTime = System.currentTimeMillis();
                    for (ZHMessage message : messageList) {
                        if (curTime - message.getTime() > 259200000L)
                            msgIds.add(message.getId());
                    }
                }
            }
            //删除3天前的数据
            if (msgIds != null && msgIds.size() > 0) {
                // Only the expired ids are passed; deleteExternalMessages removes them in a single
                // provider delete.
                impl.deleteExternalMessages(msgIds);
            }
        }
    }

    /**
     * Does not prune directly: builds the join point and a closure over onToFront_aroundBody2,
     * fetches the LoginAuth annotation, and hands both to LoginAuthAspect.aroundInvoke.
     */
    @LoginAuth(needUser = true)
    @ActionToken(action = "*")
    void onToFront(SystemNoticeEvent event) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, event);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            // Order must match AjcClosure3.run, which reads instance, event and join point at
            // indexes 0, 1 and 2.
            Object[] closureState = {this, event, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ExternalMsgReceiveServiceImpl$AjcClosure3(closureState)
                    .linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = ExternalMsgReceiveServiceImpl.class.getDeclaredMethod("onToFront", SystemNoticeEvent.class)
                        .getAnnotation(LoginAuth.class);
                ajc$anno$0 = annotation;
            }
            aspect.aroundInvoke(proceedingJoinPoint, (LoginAuth) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Parses one protocol message and inserts it; only a successful insert publishes an
     * ExternalReceiveEvent with offline false. Either way a subtype "01" business record is
     * logged, result "1" on success or "0|4" on failure, and the insert outcome is returned to the
     * caller.
     */
    @Override
    public boolean onMsgOnline(MessageInfo protoMessage) {
        ZHMessage msg = MessageParser.parseReceived(protoMessage);
        boolean status = insertMsg(msg);
        if (status) {
            //发布在线透传消息
            ExternalReceiveEvent event = new ExternalReceiveEvent();
            event.setOffline(false);
            event.setMsg(msg);
            GodsEye.global().publish(GodsEye.possessOn(event));
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                    .subType("01").target(msg.getId())
                    .param(MsgLogUtil.getMessageParams(msg)).result("1"));
        } else {
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                    .subType("01").target(msg.getId())
                    .param(MsgLogUtil.getMessageParams(msg)).result("0|4"));
        }
        return status;
    }

    /**
     * Unlike the online path, offline messages are published whether or not storage worked, as one
     * ExternalReceiveEvent carrying the whole list. The return value tells the caller which ids
     * failed: null when the batch counts as stored, otherwise every id in the packet, because bulk
     * insert only reports a count.
     */
    @Override
    public List<String> onMsgOffline(boolean isLastPacket, List<MessageInfo> protoMessageList) {

        List<ZHMessage> msgList = new ArrayList<>();
        List<String> errorList = new ArrayList<>();
        // One ContentValues slot per input message, filled in the same order; an empty list gives
        // an empty array.
        ContentValues[] values = new ContentValues[protoMessageList.size()];
        for (int i = 0; i < protoMessageList.size(); i++) {
            ZHMessage msg = MessageParser.parseReceived(protoMessageList.get(i));
            msgList.add(msg);
            values[i] = MessageBox.save(msg);
            // Every id is collected up front, so a failed batch reports all of them.
            errorList.add(msg.getId());
        }
        // A partial insert still counts as success here, so those messages log "1" and the method
        // returns null.
        boolean batchRet = insertBatchMsg(values);
        if (batchRet) {
            for (ZHMessage msg : msgList) {
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                        .subType("02").target(msg.getId())
                        .param(MsgLogUtil.getMessageParams(msg)).result("1"));
            }
        } else {
            for (ZHMessage msg : msgList) {
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                        .subType("02").target(msg.getId())
                        .param(MsgLogUtil.getMessageParams(msg)).result("0|4"));
            }
        }
        //发出消息
        ExternalReceiveEvent event = new ExternalReceiveEvent();
        event.setOffline(true);
        event.setMsgList(msgList);
        GodsEye.global().publish(GodsEye.possessOn(event));
        return batchRet ? null : errorList;
    }

    /**
     * Creates the table if needed, then turns every row of the external URI into a message through
     * MessageBox.restore; try-with-resources closes the cursor on both paths.
     */
    @Override
    public Result<List<ZHMessage>> getAllMessages() {
        ZHResult<List<ZHMessage>> result;
        createExternalTable();
        List<ZHMessage> messages = new ArrayList<>();
        ProviderQuery providerQuery = new ProviderQuery(MessageTable.getExternalUri());
        try (Cursor cursor = providerQuery.query()) {
            while (cursor.moveToNext()) {
                ZHMessage message = MessageBox.restore(cursor);
                messages.add(message);
            }
            // No rows gives error 201095 and any query exception gives 201096, so a caller never
            // gets an empty success list.
            if (messages.size() > 0) {
                result = new ZHResult<>(messages);
            } else {
                result = new ZHResult<>(201095, "查询透传消息为空");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_QUERY_MSGS)
                    .content("查询透传消息异常").stack(e));
            result = new ZHResult<>(201096, "查询透传消息数据库异常");
        }
        return result;
    }

    /**
     * Looks up by msg_id and returns only the first matching row; no row gives 201093 and an
     * exception gives 201094. Unlike getAllMessages it does not run the table-creation SQL first.
     */
    @Override
    public Result<ZHMessage> getMsgById(String messageId) {
        ZHResult<ZHMessage> result;
        Cursor cursor = null;
        String selection = "msg_id =? ";
        String[] selectArgs = {messageId};
        try {
            cursor = ProviderDbOps.queryRows(MessageTable.getExternalUri(), null, selection, selectArgs, null);
            if (cursor.moveToNext()) {
                ZHMessage message = MessageBox.restore(cursor);
                result = new ZHResult<>(message);
            } else {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_GET_MSG_BY_ID).content("查询透传不存在  messageId=" + messageId));
                result = new ZHResult<>(201093, "查询透传消息不存在");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_GET_MSG_BY_ID).content("查询透传消息异常  messageId=" + messageId).stack(e));
            result = new ZHResult<>(201094, "查询透传消息数据库异常");
        } finally {
            // cursor is still null if queryRows throws, hence the check before close.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes every row of the external table with no selection; zero rows deleted, including an
     * already empty table, is reported as failure 201097, and an exception as 201098.
     */
    @Override
    public Result<Void> deleteAllMessages() {
        ZHResult<Void> result;
        try {
            int num = ProviderDbOps.deleteRows(MessageTable.getExternalUri(), null, null);
            if (num > 0) {
                result = new ZHResult<>(null);
            } else {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_DELETE_MSG).content("删除所有透传消息失败"));
                result = new ZHResult<>(201097, "删除所有透传消息失败");
            }

        } catch (Exception exception) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_DELETE_MSG).content("删除所有透传消息异常").stack(exception));
            result = new ZHResult<>(201098, "删除所有透传消息异常");
        }
        return result;
    }

    /**
     * 实现根据msgId列表批量删除数据
     */
    @Override
    public ZHResult<Void> deleteExternalMessages(List<String> messageIds) {
        // A null or empty list is rejected with 201116 before any provider call.
        if (messageIds != null && messageIds.size() > 0) {
            ProviderQuery providerQuery = new ProviderQuery(MessageTable.getExternalUri());
            try {
                // Passes the whole id array to addEquals on msg_id and deletes in one call;
                // success is returned whatever number of rows was removed.
                providerQuery.addEquals("msg_id", messageIds.toArray())
                        .delete();
                return new ZHResult<>(null);
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_DELETE_MSG).content("批量删除透传消息异常").stack(e));
                return new ZHResult<>(201117, "批量删除透传消息异常");
            }
        } else {
            return new ZHResult<>(201116, "批量删除透传消息，参数错误");
        }
    }

    /**
     * Creates the table if needed, inserts one row built by MessageBox.save, and treats any result
     * code above zero as success. A zero or negative code and an exception both return false after
     * logging the message id, sequence and target id.
     */
    private boolean insertMsg(ZHMessage msg) {
        boolean status;
        long peerId = msg.getTargetId();
        long resCode;

        createExternalTable();
        try {
            // 插入数据库
            resCode = ProviderDbOps.insertRow(MessageTable.getExternalUri(), MessageBox.save(msg));
            if (resCode > 0) {
                status = true;
            } else {
                status = false;
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_INSERT)
                        .content("插入透传消息失败,返回resCode=" + resCode
                                + ",messageID:" + msg.getId()
                                + ",messageSequence:" + msg.getSequence()
                                + ",peerId:" + peerId
                        )
                );
            }
        } catch (Exception e) {
            status = false;
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_INSERT)
                    .content("插入透传消息异常,messageID:" + msg.getId()
                            + ",messageSequence:" + msg.getSequence()
                            + ",peerId:" + peerId
                    ).stack(e)
            );
        }
        return status;
    }

    /**
     * 不负责错误处理
     */
    private boolean insertBatchMsg(ContentValues[] values) {
        // Returns false only when no row was inserted or bulkInsert threw; a partial insert such
        // as num=3 of total=5 is logged and still returns true. For an empty array num 0 is not
        // below length 0, so it returns true without logging.
        boolean ret = true;

        createExternalTable();
        ProviderQuery providerQuery = new ProviderQuery(MessageTable.getExternalUri());
        try {
            int num = providerQuery.bulkInsert(values);
            if (num < values.length) {
                if (num > 0) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_INSERT).
                            content("批量插入离线透传消息部分失败，num=" + num
                                    + ",total=" + values.length));
                } else {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_INSERT).
                            content("批量插入离线透传消息全部失败，num=" + num
                                    + ",total=" + values.length));
                    ret = false;
                }
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_INSERT)
                    .content("批量插入离线透传消息发生异常").stack(e));
            ret = false;
        }
        return ret;
    }

    /**
     * Executes MessageTable's creation SQL through RawSqlExecutor on every call, with no flag
     * recording that it already ran.
     */
    private void createExternalTable() {
        // 创建外部表
        RawSqlExecutor.execRawSql(MessageTable.getExternalCreateSql());
    }

    // 将受检异常原样抛出，无需声明
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the original Throwable is thrown
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...), and the method never returns.
        throw (T) thrown;
    }

}
