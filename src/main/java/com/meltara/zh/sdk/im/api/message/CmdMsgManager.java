package com.meltara.zh.sdk.im.api.message;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

/**
 * Command messages reach callers two ways: offline batches through observeOfflineCommandMsg and
 * online ones through observeReceiveCommandMsg, so a caller wanting both must observe both.
 */
public interface CmdMsgManager {

     ICmdMsg createCmdMsg(String content);

     /**
      * 插入呼叫中心呼叫记录
      * @param message
      * @return
      */
     Result<Integer> insertCallHistoryMsg(IMessage message);

     /**
      * 监听离线命令消息<br/>
      * <br/>
      * 
      * @return IOfflineCmdMsgReceiveEvent 离线命令消息接收事件<br/>
      */
     Observation<IOfflineCmdMsgReceiveEvent> observeOfflineCommandMsg();

     /**
      * 监听接收到的命令消息 <br/>
      * <p>当需要监听在线命令消息时，可使用此接口注册监听器 <br/>
      * <br/>
      * 
      * @return ICmdMsg  命令消息<br/>
      */
     Observation<ICmdMsg> observeReceiveCommandMsg();

     /**
      * 发送命令消息<br/>
      * <br/>
      *
      * @param message 命令消息 <br/>
      * @param callback 发送结果回调 <br/>
      */
     void sendCommandMsg(IMessage message,ResultCallback<Void> callback);
}
