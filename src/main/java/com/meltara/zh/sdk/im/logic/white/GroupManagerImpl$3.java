/*
 * Passes the outcome of a group rename to an optional caller callback and records it in the
 * business log. Entries use GROUP_MANAGE sub-type "08", with the new name as parameter and result
 * "1" on success or "0" on failure.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

/**
 * Reports the result of renaming a group.
 */
class GroupManagerImpl$3 implements ResultCallback {

      final GroupManagerImpl manager;
      final ResultCallback callback;
      final BusinessLog log;
      final long groupId;
      final String name;

      GroupManagerImpl$3(GroupManagerImpl manager, ResultCallback callback, BusinessLog log, long groupId, String name) {
        this.manager = manager;
        this.callback = callback;
        this.log = log;
        this.groupId = groupId;
        this.name = name;
      }


      @Override
      public void onSuccess(Object result) {
        // The result is cast to Void and otherwise ignored.
        this.notifyRenameSuccess((Void)result);
      }


      @Override
      public void onFailed(int code, String msg) {
              // A null callback is allowed; then only the log entry is written. The caller never
              // sees the incoming code or msg, only 203023 with a fixed message.
              if(this.callback != null) {
                 this.callback.onFailed(203023, "\u66f4\u6362\u7fa4\u540d\u5931\u8d25");
              }

                    this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("08").target(this.groupId + "")
                  .params(this.name).result("0").err("\u66f4\u6362\u7fa4\u540d\u5931\u8d25")
                  .write();
      }


      /**
       * Success is reported to the caller with a null payload before the log entry is written.
       */
      public void notifyRenameSuccess(Void result) {
        if(this.callback != null) {
           this.callback.onSuccess((Object)null);
        }

           // The name is logged as it was passed in, so a null name reaches params unchanged.
           this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("08").target(this.groupId + "")
              .params(this.name).result("1").write();
      }
}
