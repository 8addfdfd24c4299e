/*
 * Continues a member invitation after a user-info lookup and passes 2 as the third argument of
 * inviteMembersRemote. Unresolved ids become ZHUser objects built from the id string and are added
 * to failedMembers with code 203004. Found users are appended to users before the invite runs.
 * When a failed lookup covered every requested id, a GROUP_MANAGE sub-type "12" entry with result
 * "0" is written and the caller gets 203002. A partial failure marks only those ids and continues.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.user.UserInfoReqResult;

import java.util.Iterator;
import java.util.List;

class GroupManagerImpl$9 implements ResultCallback {

      final GroupManagerImpl manager;
      /**
       * userIds is compared with requestedIds only by size. Equal sizes make a lookup failure
       * fatal for the whole call.
       */
      final List userIds;
      final List requestedIds;
      final BusinessLog log;
      final long groupId;
      final ResultCallback callback;
      final List failedMembers;
      final List users;

      GroupManagerImpl$9(GroupManagerImpl manager, List userIds, List requestedIds, BusinessLog log, long groupId, ResultCallback callback, List failedMembers, List users) {
        this.manager = manager;
        this.userIds = userIds;
        this.requestedIds = requestedIds;
        this.log = log;
        this.groupId = groupId;
        this.callback = callback;
        this.failedMembers = failedMembers;
        this.users = users;
      }


      @Override
      public void onSuccess(Object result) {
        this.handleCreateUsers((UserInfoReqResult)result);
      }


      @Override
      public void onFailed(int code, String msg) {
           if(this.userIds.size() == this.requestedIds.size()) {
              // The parameter is the number of requested ids; for example, a request for 4 ids
              // logs "4". The log is written before the optional callback is notified.
              this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("12").target(this.groupId + 
                  "").params(this.requestedIds.size() + "").result("0").err("\u521b\u5efa\u7fa4\u7ec4\u5931\u8d25")
                  .write();
              if(this.callback != null) {
                 this.callback.onFailed(203002, "\u521b\u5efa\u7fa4\u7ec4\u5931\u8d25");
              }
           } else {
              Iterator idIterator = this.userIds.iterator();

              // For example, a failed lookup of 2 out of 6 requested ids adds 2 entries with code
              // 203004, and the invite goes ahead with the users collected so far.
              while(idIterator.hasNext()) {
                 String id = (String)idIterator.next();
                 // The id string is passed to ZHUser as it stands, with no numeric parsing.
                 ZHUser user = new ZHUser(id);
                 this.failedMembers.add(new GroupManagerImpl.MemberOpResultImpl(203004, user));
              }

              this.manager.inviteMembersRemote(this.groupId, this.users, 2, this.failedMembers, this.callback);
           }

      }


      public void handleCreateUsers(UserInfoReqResult result) {
        List failedIds = result.failedIds();
        // A null or empty failedIds list leaves failedMembers unchanged.
        if(failedIds != null && failedIds.size() > 0) {
           Iterator idIterator = failedIds.iterator();

           while(idIterator.hasNext()) {
              String id = (String)idIterator.next();
              ZHUser user = new ZHUser(id);
              this.failedMembers.add(new GroupManagerImpl.MemberOpResultImpl(203004, user));
           }
        }

        List foundUsers = result.getUsers();
        // Found users are appended to the shared users list, so users placed in it earlier are
        // kept.
        this.users.addAll(foundUsers);
        // The invite runs after every successful lookup, even when the list of users is empty.
        this.manager.inviteMembersRemote(this.groupId, this.users, 2, this.failedMembers, this.callback);
      }
}
