package com.meltara.zh.sdk.im.api.message;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

import java.util.List;

/**
 * 消息管理类扩展<br>
 */
public interface MsgManagerExt {

    /**
     * 批量发送消息<br>
     *
     * @param msgs 消息列表
     * @param callback 执行结果的回调
     */
    public void sendMessageSyn(List<IMessage> msgs, ResultCallback<Void> callback);

    /**
     * 单独发送消息<br>
     *
     * @param msg {@link IMessage}
     * @param callback <br>
     */
    public void sendMsgOnly(IMessage msg,ResultCallback<Void> callback);

    /**
     * 单独发送消息，附带校验 <br>
     * 
     * @param msg {@link IMessage}
     * @param callback 返回码
     */
    public void sendMsgOnlyWithVerify(IMessage msg,ResultCallback<Void> callback);

    /**
     * 反馈消息<br>
     * 
     * @param feedBackParam 反馈消息参数<br>
     * @param callback 返回void
     */
    public void feedbackMsg(FeedbackParam feedBackParam,ResultCallback<Void> callback);

    /**
     * 从后台拉取消息记录<br/>
     * 
     * @param sessionId 会话ID <br/>
     * @param timestamp long 从哪一时间戳开始 <br/>
     * @param count int 需要拉取多少条消息 <br/>
     * @param call 结果回调 <br/>
     */
    public void fetchMsgHistory(long sessionId, long timestamp, int count, ResultCallback<Long> call);

    /**
     * 消息存本地 <br/>
     * 
     * @param message 要保存的消息<br/>
     * @return
     */
    public Result<Void> saveToLocal(IMessage message);

    /**
     * 消息存本地 <br/>
     * 
     * @param message 要保存的消息<br/>
     * @param param 保存参数<br/>
     * @return
     */
    public Result<Void> saveToLocal(IMessage message, MsgSaveParam param);
}
