/*
 * Handles the result of fetching a group. On failure it logs and reports error 203015 to the
 * caller. On success, a single-member group is answered at once with an empty list. Otherwise one
 * page of member ids is read from local storage through GroupService and passed, with the caller's
 * callback, to the manager's loadUsersByIds. Each path except the single-member shortcut writes
 * one GROUP_MANAGE business-log entry with sub-type "06", the group id as target and memberSize as
 * its parameter.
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
 * Loads one page of the group's member ids from local storage once the group has been fetched.
 */
class GroupManagerImpl$24 implements ResultCallback {

      /**
       * The constructor sets every field once; both callback paths then read them and never change
       * them.
       */
      final GroupManagerImpl manager;
      final BusinessLog log;
      final long groupId;
      final int memberSize;
      final ResultCallback callback;
      final int pageSize;

      GroupManagerImpl$24(GroupManagerImpl manager, BusinessLog log, long groupId, int memberSize, ResultCallback callback, int pageSize) {
        this.manager = manager;
        this.log = log;
        this.groupId = groupId;
        this.memberSize = memberSize;
        this.callback = callback;
        this.pageSize = pageSize;
      }


      @Override
      public void onSuccess(Object result) {
        // The result is cast to ZHGroup, so a result of any other type throws ClassCastException
        // here.
        this.loadMembers((ZHGroup)result);
      }

      @Override
      public void onFailed(int code, String msg) {
                        // The incoming code and msg are dropped: the log records result "0" with a
                        // fixed message, and the caller always receives 203015.
                        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target(this.groupId + "")
                  .params(this.memberSize + "").result("0").err("\u83b7\u53d6\u7fa4\u6210\u5458\u5931\u8d25")
                  .write();
                this.callback.onFailed(203015, "\u83b7\u53d6\u7fa4\u6210\u5458\u5931\u8d25");
      }


      public void loadMembers(ZHGroup group) {
        // A member count of exactly 1 skips the storage query and writes no log entry. Any other
        // count, including 0, runs the query; for example, 5 members leads to a page query.
        if(group.getMemberCount() == 1) {
           this.callback.onSuccess(new ArrayList<>());
        } else {
           GroupService groupService = ImAppClient.findService(GroupService.class);
           // memberSize and pageSize are passed through unchanged to pick the page of ids.
           Result result = groupService.queryLocalGroupMemberIdsPage(this.groupId, this.memberSize, this.pageSize);
           if(result.isSuc()) {
              // The success entry is written after loadUsersByIds returns, so it records that the
              // ids were read, not that the users finished loading.
              this.manager.loadUsersByIds((List)result.result(), this.callback);
              this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target(this.groupId + "")
                        .params(this.memberSize + "").result("1").write();
           } else {
              this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target(this.groupId + "")
                        .params(this.memberSize + "").result("0").err("\u83b7\u53d6\u7fa4\u6210\u5458\u5931\u8d25")
                        .write();
              // Besides the business-log entry, a ZhLog error tagged
              // GROUP_SUBTYPE_FETCH_GROUP_MEMBERS records the group id and size.
              ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_MEMBERS)
                        .content("\u83b7\u53d6\u7fa4\u6210\u5458\u5931\u8d25 groupId:" + this.groupId + ",size\uff1a" + this.memberSize));
              this.callback.onFailed(203015, "\u83b7\u53d6\u7fa4\u6210\u5458\u5931\u8d25");
           }
        }

      }
}
