/*
 * Pulls the user's groups of one type from the server page by page and reconciles them with the
 * local store. The first page loads the stored groups of that type into localGroups. Each page
 * then inserts new groups, updates changed ones and removes every match from localGroups. Whatever
 * remains after the last page is absent on the server and gets deleted. start() must be called
 * once to begin; each page reply calls it again while the server flags more pages, and the
 * callback gets the total only after the final page.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import android.text.TextUtils;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.group.GroupChangeResult;
import com.meltara.zh.sdk.im.api.group.constant.GroupChangeType;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEventList;
import com.meltara.zh.sdk.im.protocol.group.GroupListCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;

public class GroupListByPageReq extends GroupListCallback {

    /**
     * Sum of group entries received over all pages, including entries skipped for an invalid id.
     */
    private int total = 0;
    /**
     * Offset sent with the next page request; 0 marks the first page, which is what triggers
     * loading the local list.
     */
    private int index = 0;
    private long userId;
    private int groupType;
    private ResultCallback<Integer> callback;

    /**
     * Starts empty and is replaced by the stored groups on the first page. If that query fails it
     * stays empty, so nothing is deleted at the end.
     */
    private List<ZHGroup> localGroups;

    public GroupListByPageReq(long userId, int type, ResultCallback<Integer> callback) {
        this.userId = userId;
        this.groupType = type;
        this.callback = callback;
        localGroups = new ArrayList<>();
    }

    public void start() {
        // A new request object is created for each page, carrying the current offset.
        GroupListRequest request = new GroupListRequest(userId, groupType, index);
        request.send();
    }

    @Override
    public void onGetGroupListOk(List<ZHGroup> list, int count, boolean flag) {

        // Sync runs before index advances, so on the first page syncGroupList still sees index 0.
        syncGroupList(list);

        total += list.size();
        // The offset grows by the count the server reports, not by the list size. Example: a reply
        // with count 20 moves the offset from 0 to 20.
        index += count;
        if (flag) {
            start();
        } else {
            //网络获取群列表成功后，才删除已经被移除的群
            if (localGroups.size() > 0) {
                GroupChangeEventList event = new GroupChangeEventList();

                List<GroupChangeResult> eventList = new ArrayList<>();
                List<Long> deleteGroupIds = new ArrayList<>();
                for (ZHGroup group : localGroups) {
                    eventList.add(new GroupChangeEvent(group, GroupChangeType.DELETE));
                    deleteGroupIds.add(group.getId());
                }
                // DELETE events are added only if the batch delete succeeds; otherwise nothing is
                // published for the leftover groups.
                Result result = ImClient.lookupService(GroupService.class).deleteGroupList(deleteGroupIds);
                if(result.isSuc()){
                    event.addAll(eventList);
                }
                if (event.getList().size() > 0) {
                    GodsEye.global().publish(GodsEye.possessOn(event));
                }
            }

            callback.onSuccess(total);
        }

    }

    @Override
    public void onTypeError() {
        callback.onFailed(203005, "\u7fa4\u7c7b\u578b\u9519\u8bef");
    }

    @Override
    public void onIndexError() {
        callback.onFailed(203005, "\u504f\u79fb\u91cf\u5df2\u8d8a\u754c");
    }

    @Override
    public void onGetGroupListFailed() {
        callback.onFailed(203005, "\u540c\u6b65\u670d\u52a1\u7aef\u7fa4\u5217\u8868\u5931\u8d25");
    }

    /**
     * 同步服务端群列表
     */
    private void syncGroupList(List<ZHGroup> groupList) {
        GroupService businessService = ImClient.lookupService(GroupService.class);
        if (index == 0) {
            //如果是第一次请求（index==0）,获取本地群列表，
            //用于对比服务端群列表的-如果再次返回新老群列表中都有相同群id，需要更新群信息，
            //-如果老群列表中存在，而最新群列表中不存在，删除此群
            ZHResult<List<ZHGroup>> result = businessService.queryGroupListByType(groupType);
            if (result.isSuc()) {
                localGroups = result.result();
            }
        }


        ZLog.I("GroupList", "localGroups:" + localGroups.size());
        //fire头像更新事件
        AvatarService avatarService = ImClient.lookupService(AvatarService.class);

        GroupChangeEventList event = new GroupChangeEventList();
        for (ZHGroup zhGroup : groupList) {

            // Entries with an id of zero or below are logged and skipped, so they are neither
            // stored nor removed from localGroups.
            if (zhGroup.getId() <= 0) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_REFRESH_GROUP_LIST)
                        .content("\u7fa4\u5217\u8868\u8bf7\u6c42\u8fd4\u56de\u7fa4ID\u975e\u6cd5\uff0cgroupId=" + zhGroup.getId()));
                continue;
            }

            //更新头像
            avatarService.fireAvatarUpdate(zhGroup.getId(),zhGroup.getAvatarId(),null);

            // Removing the match marks the group as still present on the server, so it is not
            // deleted after the final page.
            ZHGroup oldZhgroup = getAndRemoveExist(zhGroup.getId(), localGroups);
            if (oldZhgroup != null) {//已经存在
                // If the stored group has no positive maximum, the incoming object gets the
                // default of 1000. The check below then skips the equality test, so such a group
                // is always rewritten.
                if(oldZhgroup.getMaxMemberCount()<=0){
                    zhGroup.setMaxMemberCount(1000);
                }
                if (oldZhgroup.getMaxMemberCount() > 0 && isSame(oldZhgroup, zhGroup)) {
                    continue;
                }
                Result result = businessService.updateZHGroup(zhGroup);
                if (result.isSuc()) {
                    GodsEye.global().publish(GodsEye.possessOn(zhGroup));
                }
            } else {
                // New groups also start with the default maximum of 1000. Each successful insert
                // is collected into one CREATE event list published after the loop, while updated
                // groups are published one at a time.
                zhGroup.setMaxMemberCount(1000);
                Result result = businessService.insertZHGroup(zhGroup);
                if (result.isSuc()) {
                    event.add(new GroupChangeEvent(zhGroup, GroupChangeType.CREATE));
                }
            }
        }
        if (event.getList().size() > 0) {
            GodsEye.global().publish(GodsEye.possessOn(event));
        }

    }

    /**
     * Linear search by id that also removes the found entry from the given list. It returns null
     * when the id is absent, and if an id occurs twice only the first match is removed.
     */
    private ZHGroup getAndRemoveExist(long groupId, List<ZHGroup> localGroups) {
        Iterator<ZHGroup>  iterator = localGroups.iterator();
        while (iterator.hasNext()){
            ZHGroup zhGroup = iterator.next();
            if (zhGroup.getId()==groupId) {
                iterator.remove();
                return zhGroup;
            }
        }

        return null;
    }

    /**
     * 新老群对象群名、群别名、群成员数或群主有一个不同就返回false
     */
    private boolean isSame(ZHGroup oldZhgroup, ZHGroup zhGroup) {
        // An empty name or alias on the incoming group counts as unchanged; for example, an empty
        // alias matches any stored alias. Member count and owner id must be equal. No other
        // fields, such as the avatar id, are compared.
        return (TextUtils.isEmpty(zhGroup.getName())
                || zhGroup.getName().equals(oldZhgroup.getName()))
                && (TextUtils.isEmpty(zhGroup.getAliasName())
                || zhGroup.getAliasName().equals(oldZhgroup.getAliasName()))
                && zhGroup.getMemberCount() == oldZhgroup.getMemberCount()
                && zhGroup.getOwnerId() == oldZhgroup.getOwnerId();
    }
}
