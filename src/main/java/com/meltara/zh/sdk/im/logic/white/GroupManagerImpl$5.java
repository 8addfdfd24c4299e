/*
 * Passes the outcome of changing a group's owner to an optional caller callback and records it
 * under GROUP_MANAGE sub-type "09". The owner id is logged as a decimal string, and result is "1"
 * on success or "0" on failure.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

/**
 * Reports the result of changing a group's owner.
 */
class GroupManagerImpl$5 implements ResultCallback {

      final GroupManagerImpl manager;
      final ResultCallback callback;
      final BusinessLog log;
      final long groupId;
      final long ownerId;

      GroupManagerImpl$5(GroupManagerImpl manager, ResultCallback callback, BusinessLog log, long groupId, long ownerId) {
        this.manager = manager;
        this.callback = callback;
        this.log = log;
        this.groupId = groupId;
        this.ownerId = ownerId;
      }


      @Override
      public void onSuccess(Object result) {
        // The result is cast to Void and not otherwise used.
        this.notifyOwnerChanged((Void)result);
      }


      @Override
      public void onFailed(int code, String msg) {
            // A null callback means failure is only logged. Otherwise the caller gets 203024 with
            // a fixed message, whatever code and msg arrived.
            if(this.callback != null) {
               this.callback.onFailed(203024, "\u66f4\u6362\u7fa4\u4e3b\u5931\u8d25");
            }
              this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("09").target(this.groupId + "")
                  .params(this.ownerId + "").result("0")
                  .err("\u66f4\u6362\u7fa4\u4e3b\u5931\u8d25").write();
      }


      public void notifyOwnerChanged(Void result) {
         if(this.callback != null) {
            // On success the caller gets null, and then the entry with result "1" is written.
            this.callback.onSuccess((Object)null);
         }

            this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("09").target(this.groupId + "")
              .params(this.ownerId + "").result("1").write();
      }
}
