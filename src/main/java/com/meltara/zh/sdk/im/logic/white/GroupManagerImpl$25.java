/*
 * Handles the result of fetching a group and then reads member ids from local storage without
 * paging. A failed fetch is logged and reported as 203015. A group whose count is 1 gets an empty
 * list. Otherwise GroupService.queryLocalGroupMemberIds supplies ids that the manager's
 * loadUsersByIds turns into users for the caller's callback. Outcomes are logged under
 * GROUP_MANAGE sub-type "06", except the single-member shortcut.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the group's member ids from local storage once the group has been fetched.
 */
class GroupManagerImpl$25 implements ResultCallback {

      /**
       * The constructor sets these fields and they stay fixed for the life of the callback.
       */
      final GroupManagerImpl manager;
      final BusinessLog log;
      final long groupId;
      final int memberSize;
      final ResultCallback callback;

      GroupManagerImpl$25(GroupManagerImpl manager, BusinessLog log, long groupId, int memberSize, ResultCallback callback) {
        this.manager = manager;
        this.log = log;
        this.groupId = groupId;
        this.memberSize = memberSize;
        this.callback = callback;
      }


      @Override
      public void onSuccess(Object result) {
        // A non-ZHGroup result makes this cast throw ClassCastException.
        this.loadMembers((ZHGroup)result);
      }


      @Override
      public void onFailed(int code, String msg) {
           // The failure code and message from the fetch are not forwarded; the caller always gets
           // 203015 and a fixed message.
           this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target(this.groupId + "")
              .params(this.memberSize + "").result("0").err("\u83b7\u53d6\u7fa4\u6210\u5458\u5931\u8d25").write();
                this.callback.onFailed(203015, "\u83b7\u53d6\u7fa4\u6210\u5458\u5931\u8d25");
      }


      public void loadMembers(ZHGroup group) {
        // Only a count equal to 1 returns early, so a count of 0 still queries storage.
        if(group.getMemberCount() == 1) {
           this.callback.onSuccess(new ArrayList<>());
        } else {
           GroupService groupService = ImAppClient.findService(GroupService.class);
           // Only the group id and memberSize select the ids; no page size applies here.
           Result result = groupService.queryLocalGroupMemberIds(this.groupId, this.memberSize);
           if(result.isSuc()) {
              // The ids list is handed on as a raw List, and the manager reports to the caller
              // through the same callback.
              this.manager.loadUsersByIds((List)result.result(), this.callback);
              this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target(this.groupId + "")
                        .params(this.memberSize + "").result("1").write();
           } else {
              this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target(this.groupId + "")
                        .params(this.memberSize + "").result("0").err("\u83b7\u53d6\u7fa4\u6210\u5458\u5931\u8d25")
                        .write();
              // An error is also sent to ZhLog under GROUP_SUBTYPE_FETCH_GROUP_MEMBERS, carrying
              // the group id and memberSize.
              ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_MEMBERS)
                        .content("\u83b7\u53d6\u7fa4\u6210\u5458\u5931\u8d25 groupId:" + this.groupId + ",size\uff1a" + this.memberSize));
              this.callback.onFailed(203015, "\u83b7\u53d6\u7fa4\u6210\u5458\u5931\u8d25");
           }
        }

      }
}
