/*
 * Passes the outcome of setting a group's message type to an optional caller callback and logs it
 * under GROUP_MANAGE sub-type "10". The boolean flag is logged as one of two fixed strings chosen
 * by its value, and result is "1" or "0".
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

/**
 * Reports the result of setting a group's message type.
 */
class GroupManagerImpl$4 implements ResultCallback {

      final GroupManagerImpl manager;
      final ResultCallback callback;
      final BusinessLog log;
      final long groupId;
      final boolean enabled;

      GroupManagerImpl$4(GroupManagerImpl manager, ResultCallback callback, BusinessLog log, long groupId, boolean enabled) {
        this.manager = manager;
        this.callback = callback;
        this.log = log;
        this.groupId = groupId;
        this.enabled = enabled;
      }

      @Override
      public void onSuccess(Object result) {
        // The Void result carries no data; only the fact of success matters.
        this.notifyMsgTypeSet((Void)result);
      }


      @Override
      public void onFailed(int code, String msg) {
            // If the callback is null, the failure is only logged. Otherwise the caller gets
            // 203008 with a fixed message in place of the incoming code and msg.
            if(this.callback != null) {
               this.callback.onFailed(203008, "\u8bbe\u7f6e\u7fa4\u6d88\u606f\u7c7b\u578b\u5931\u8d25");
            }
              this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("10").target(this.groupId + "")
                  .params(this.enabled?"\u662f":"\u5426").result("0").err("\u8bbe\u7f6e\u7fa4\u6d88\u606f\u7c7b\u578b\u5931\u8d25")
                  .write();
      }


      public void notifyMsgTypeSet(Void result) {
        // The caller receives null on success, then the entry with result "1" is written.
        if(this.callback != null) {
           this.callback.onSuccess((Object)null);
        }

           this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("10").target(this.groupId + "")
              .params(this.enabled?"\u662f":"\u5426").result("1").write();
      }
}
