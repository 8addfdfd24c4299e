/*
 * Continues removing members from a group after a user-info lookup. On success, each unresolved id
 * is added to failedMembers with code 203001, and each found user goes into both users and
 * userMap. kickMembersRemote then runs with the three shared lists. On failure, the whole removal
 * fails when userIds matches requestedIds in size. Otherwise those ids are marked failed with -1
 * and the removal continues. failedMembers, users and userMap come in through the constructor and
 * are changed here before being passed on.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.user.UserInfoReqResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Collects user info for the members to be removed, then removes them from the group.
 */
class GroupManagerImpl$6 implements ResultCallback {

      final GroupManagerImpl manager;
      /**
       * userIds and requestedIds are compared only by size in onFailed, which decides between
       * failing everything and failing just these ids.
       */
      final List userIds;
      final List requestedIds;
      final ResultCallback callback;
      final BusinessLog log;
      final long groupId;
      final List failedMembers;
      final List users;
      final HashMap userMap;

      GroupManagerImpl$6(GroupManagerImpl manager, List userIds, List requestedIds, ResultCallback callback, BusinessLog log, long groupId, List failedMembers, List users, HashMap userMap) {
        this.manager = manager;
        this.userIds = userIds;
        this.requestedIds = requestedIds;
        this.callback = callback;
        this.log = log;
        this.groupId = groupId;
        this.failedMembers = failedMembers;
        this.users = users;
        this.userMap = userMap;
      }


      @Override
      public void onSuccess(Object result) {
        this.handleKickResult((UserInfoReqResult)result);
      }


      @Override
      public void onFailed(int code, String msg) {
           // For example, if 5 ids were requested and all 5 are in userIds, the caller gets 203002
           // and a sub-type "11" log entry. If only 3 are in userIds, those 3 are marked failed
           // and kickMembersRemote still runs with whatever users holds.
           if(this.userIds.size() == this.requestedIds.size()) {
               if(this.callback != null) {
                  this.callback.onFailed(203002, "\u8e22\u4eba\u51fa\u7fa4\u5931\u8d25");
               }
              // Only this all-failed branch writes a log entry here, with the requested count as
              // its parameter. The partial branch leaves logging to kickMembersRemote, if it logs
              // at all.
              this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("11").target(this.groupId + "")
                            .params(this.requestedIds.size() + "").result("0").err("\u8e22\u4eba\u51fa\u7fa4\u5931\u8d25")
                            .write();
           } else {
              Iterator idIterator = this.userIds.iterator();

              while(idIterator.hasNext()) {
                 String id = (String)idIterator.next();
                 ZHUser user = new ZHUser(id);
                 // Ids that failed here carry code -1, which is different from the 203001 used for
                 // ids the lookup reported as unresolved.
                 this.failedMembers.add(new GroupManagerImpl.MemberOpResultImpl(-1, user));
              }

              this.manager.kickMembersRemote(this.groupId, this.users, this.userMap, this.failedMembers, this.callback);
           }

      }


      public void handleKickResult(UserInfoReqResult result) {
        List failedIds = result.failedIds();
        // A null or empty failedIds list adds nothing to failedMembers.
        if(failedIds != null && failedIds.size() > 0) {
           Iterator idIterator = failedIds.iterator();

           while(idIterator.hasNext()) {
              String id = (String)idIterator.next();
              ZHUser user = new ZHUser(id);
              this.failedMembers.add(new GroupManagerImpl.MemberOpResultImpl(203001, user));
           }
        }

        Iterator userIterator = result.getUsers().iterator();

        while(userIterator.hasNext()) {
           ZHUser user = (ZHUser)userIterator.next();
           // userMap is keyed by user id, so with a duplicate id the map keeps the later user
           // while users holds both entries.
           this.userMap.put(user.getId(), user);
           this.users.add(user);
        }

        // kickMembersRemote runs after every successful lookup, even when getUsers returned no
        // users.
        this.manager.kickMembersRemote(this.groupId, this.users, this.userMap, this.failedMembers, this.callback);
      }
}
