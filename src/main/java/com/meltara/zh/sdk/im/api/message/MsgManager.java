package com.meltara.zh.sdk.im.api.message;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IExternalReceiveEvent;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.message.model.IMsgChangeEvent;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.model.IMsgReceiveEvent;

import java.util.List;

/**
 * 消息管理类<br>
 * <p>
 * 功能描述:<br>
 * 负责所有消息的组装、发送、读取管理<br>
 */
public interface MsgManager {

    /**
     * 监听消息中的变化事件<br>
     * 
     * @param changeType 事件类型<br>
     * @param targetId 会话ID<br>
     * @param msgId 消息ID
     * @return Observation<IMsgChangeEvent> <br>
     */
    public Observation<IMsgChangeEvent> observeMsgChange(IMsgChangeEvent.ChangeType changeType,
            long targetId, String msgId);

    /**
     * 创建消息对象<br>
     * <p>
     * 1. 输入参数说明:<br>
     * 1.1 MsgActor 消息发送目标或会话<br>
     * 1.2 IMsgPayload 消息内容<br>
     * <p>
     * 2. 输出参数说明:<br>
     * IMessage 消息对象<br>
     * 
     * @param actor IMsgActor<br>
     * @param payload IMsgPayload<br>
     * @return 消息对象<br>
     */
    public Result<IMessage> newMsg(IMsgActor actor, IMsgPayload payload);

    /**
     * 创建消息对象<br>
     * 
     * @return Result<IMessage>
     * 
     */
    public Result<IMessage> newMsg(IMsgActor actor, int payloadType);


    /** 发送消息
     * <br>
     * @param message 要发送的消息<br>
     * @param callback 返回void<br>
     */
    public void sendMsg(IMessage message,  ResultCallback<Void> callback);

    /**
     * 发送消息，附带校验<br>
     * @param message 要发送的消息<br>
     * @param callback 返回void<br>
     */
    public void sendMsgWithVerify(IMessage message,  ResultCallback<Void> callback);
    /**
     * 查询消息实例<br>
     *
     * @param msgId  消息ID
     * @return <br>
     */
    Result<IMessage> getMsg(String msgId, long docCode);

    /** 精简查询消息<br>
     * @param queryParam 查询参数<br>
     * @return Result<List<IMessage>> <br>
     */
    public Result<List<IMessage>> getMessages(SimpleQueryParam queryParam);

    /**
     * 检查过期未读消息<br>
     *
     * @param queryParam 查询参数
     * @return <br>
     */
    public Result checkOverdueUnreadMsg(MsgQueryParam queryParam);

    /**
     * 查询消息(分页)
     *
     * @param queryParam 查询参数
     * @return Result<List<IMessage>> 查询消息列表
     */
    public Result<List<IMessage>> queryMessages(MsgQueryParam queryParam);

    /**
     *
     * 设置语音消息是否已播放 <br>
     *
     * @param msgId  消息ID
     * @param targetId 会话ID
     * @return Result<Void> <br>
     */
    public Result<Void> setVoiceListen(String msgId, long targetId);

    /**
     * 设置消息的自定义高度<br>
     *
     * @param message
     * @param customHeight
     * @return
     */
    public Result<Void> setCustomHeight(IMessage message, long customHeight);

    /**
     * 创建IMsgPayload对象<br>
     *
     * @param type IMsgPayloadType<br>
     * @param <T> IMsgPayload子类 <br>
     * @return <T extends IMsgPayload>
     */
    public <T extends IMsgPayload> Result<T> newPayload(int type);


    /**
     * 删除消息<br>
     *
     * @param msg 要删除的消息<br>
     * @return <br>
     */
    public Result<Void> deleteMsg(IMessage msg);


    /**
     * 快速删除消息<br>
     *
     * @param queryParam 删除参数<br>
     * @return <br>
     */
    public Result<Void> deleteQuickMsg(QuickDeleteParam queryParam);

    /**
     * 快速查询消息<br>
     *
     * @param  queryParam 查询参数<br>
     * @return <br>
     */
    public Result<List<IMessage>> queryQuickMsg(QuickQueryParam queryParam);

    /** 注册接收消息监听<br>
     *
     * @param targetId 接收的会话<br>
     * @return Observation<IMsgReceiveEvent><br>
     */
    public Observation<IMsgReceiveEvent> observeReceiveMsg(long targetId);

    /**
     * 监听外部消息接收事件<br>
     *
     * @return Observation<IExternalReceiveEvent>
     * @see IExternalReceiveEvent <br>
     */
    public Observation<IExternalReceiveEvent> observeExternalReceiveMsg();

    /**
     * 获取外部消息
     * 
     * @param call 结果回调
     */
    public void getExternalMessages(ResultCallback<String> call);

    /**
     * 上传未读数<br>
     *
     * @param targetId 会话ID<br>
     * @param count 未读数<br>
     * @param callback <br>
     */
    public void uploadUnread(long targetId, int count, ResultCallback<Void> callback);

    /**
     * 上传已读消息列表<br>
     *
     * @param msgIds 消息ID列表<br>
     * @param callback <br>
     */
    public void uploadReadMsg(List<Long> msgIds, ResultCallback<List<Long>> callback);
    /**
     * 撤回消息<br>
     *
     * @param msg 消息参数<br>
     * @param callback 返回void<br>
     */
    void undoMsg(IMessage msg,ResultCallback<Void> callback);

    /**
     * 标记消息为已读 <br>
     * 
     * @param msg 单聊、群聊、公众号消息<br>
     * @return
     */
    public Result<Void> readMsg(IMessage msg);

}
