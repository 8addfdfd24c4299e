/*
 * Continues a member invitation after a user-info lookup and passes 1 as the third argument of
 * inviteMembersRemote. Each unresolved id becomes a ZHUser built from the id parsed as a long and
 * is added to failedMembers with code 203004. Found users are appended to users, and the invite
 * runs with the shared lists. When the lookup fails and covered every requested id, the caller
 * gets 203002 and nothing is invited. This class writes no business-log entry.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.user.UserInfoReqResult;

import java.util.Iterator;
import java.util.List;

class GroupManagerImpl$8 implements ResultCallback {

      final GroupManagerImpl manager;
      final List userIds;
      final List requestedIds;
      final ResultCallback callback;
      final List failedMembers;
      final long groupId;
      final List users;

      GroupManagerImpl$8(GroupManagerImpl manager, List userIds, List requestedIds, ResultCallback callback, List failedMembers, long groupId, List users) {
        this.manager = manager;
        this.userIds = userIds;
        this.requestedIds = requestedIds;
        this.callback = callback;
        this.failedMembers = failedMembers;
        this.groupId = groupId;
        this.users = users;
      }


      @Override
      public void onSuccess(Object result) {
        this.handleInitialUsers((UserInfoReqResult)result);
      }


      @Override
      public void onFailed(int code, String msg) {
           // Equal sizes mean the failed lookup covered the whole request, so nothing is left to
           // invite. A null callback means the failure is dropped silently.
           if(this.userIds.size() == this.requestedIds.size()) {
              if(this.callback != null) {
                 this.callback.onFailed(203002, "\u521b\u5efa\u7fa4\u7ec4\u5931\u8d25");
              }
           } else {
              Iterator idIterator = this.userIds.iterator();

              while(idIterator.hasNext()) {
                 String id  = (String) idIterator.next();
                 // Ids are parsed with Long.valueOf, so a non-numeric id throws
                 // NumberFormatException and stops the invite.
                 ZHUser user = new ZHUser(Long.valueOf(id).longValue());
                 this.failedMembers.add(new GroupManagerImpl.MemberOpResultImpl(203004, user));
              }

              // With a partial lookup failure, the ids in userIds are all marked 203004, and the
              // invite continues with whatever users already holds.
              this.manager.inviteMembersRemote(this.groupId, this.users, 1, this.failedMembers, this.callback);
           }

      }


      public void handleInitialUsers(UserInfoReqResult result) {
        List failedIds = result.failedIds();
        // A null or empty failedIds list adds no failures.
        if(failedIds != null && failedIds.size() > 0) {
           Iterator idIterator = failedIds.iterator();

           while(idIterator.hasNext()) {
              String id = (String)idIterator.next();
              ZHUser user = new ZHUser(Long.valueOf(id).longValue());
              this.failedMembers.add(new GroupManagerImpl.MemberOpResultImpl(203004, user));
           }
        }

        List foundUsers = result.getUsers();
        // Found users are appended, not replacing any users already in the shared list.
        this.users.addAll(foundUsers);
        // The invite runs after every successful lookup, even when no users were found.
        this.manager.inviteMembersRemote(this.groupId, this.users, 1, this.failedMembers, this.callback);
      }
}
