/*
 * Drives a group member list screen. It reads a group id, a mode and a total count from the
 * launching intent, loads the login user, the group and its owner, then pages members twenty at a
 * time into one shared list that is kept owner-first and rendered through the view. Kick, invite,
 * owner transfer and live SDK events all edit that same list, and a filtered copy of it serves
 * keyword search. Calls must come in order: loadMembers sets the group id and activity, then
 * toggleDeleteMode fetches the group and owner and starts paging. Update observers are registered
 * only after a non-empty page arrives.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.MemberChangeResult;
import com.meltara.zh.sdk.im.api.group.MemberOpResult;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.UserInfoResult;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.chat.activity.ContactActivity;
import com.meltara.zh.yst.common.HailUtils;
import com.meltara.zh.yst.common.HailUser;
import com.meltara.zh.yst.common.util.UserCompare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MemberPresenterImpl implements MemberContract.MemberPresenter {

    /**
     * Selects how item clicks behave: 1 opens the delete action for non-owners, 2 picks a transfer
     * target, 3 returns the clicked id, and any other value opens the member's profile. Modes 0
     * and 1 also keep the owner first on each page, and mode 0 disables the right button when the
     * group is full.
     */
    private int mode = 0;

    /**
     * Loaded members in display order. Paging offsets, kicks, invites, joins, leaves and owner
     * changes all change this one list, and the view is handed this same instance.
     */
    private List<IUser> members = new ArrayList<>();
    private IGroup group;
    private IUser loginUser;
    private IUser owner;
    /**
     * Last search keyword, reused by filterMembers when events re-filter the list.
     */
    private String keyword;

    private MemberContract.MemberView view;

    private Activity activity;

    private long groupId;
    /**
     * Read from the "total_count" extra and returned by getMode; nothing else in this class reads
     * it.
     */
    private int totalCount;
    private UserCompare userComparator = new UserCompare();
    private Observation<List<MemberChangeResult>> memberObservation;
    private Observation<IUser> userObservation;
    private Observation<IGroup> groupObservation;

    /**
     * Member picked by a mode 2 click; reloadMembers transfers ownership to it and does nothing
     * while it is null.
     */
    private IUser transferTarget;
    /**
     * Set to true by searchMembers and not reset anywhere in this class, so from the first search
     * on, clicks index filteredMembers and events render the filtered list.
     */
    private boolean searching;
    /**
     * Subset of members that match keyword; it is rebuilt in place, so the reference returned by
     * searchMembers stays current.
     */
    private List<IUser> filteredMembers = new ArrayList<>();

    @Override
    public void setActor(MemberContract.MemberView actor) {
        attachView(actor);
    }

    @Override
    public void loadMembers() {
        // Must run before any call that shows toasts or starts activities, because activity is
        // assigned only here.
        activity = view.getContext();

        Intent intent = activity.getIntent();
        if (intent == null) {
            activity.finish();
        } else {
            // Missing extras default to mode 0, group id 0 and count 0. A group id of 0 or below
            // finishes the screen, and the method still returns normally.
            mode = intent.getIntExtra("type", 0);
            groupId = intent.getLongExtra("peerid", 0);
            totalCount = intent.getIntExtra("total_count", 0);

            if (groupId <= 0) {
                activity.finish();
            }
        }
    }

    @Override
    public int getMode() {
        return totalCount;
    }

    @Override
    public void toggleDeleteMode() {
        // The login user is cached first because sortOwnerFirst skips all reordering while it is
        // null; a failed lookup keeps any earlier value.
        Result<IUser> loginUserResult = ZHOpenSDK.getManager(SystemManager.class)
                .getLoginUser();
        if (loginUserResult.isSuc()) {
            loginUser = loginUserResult.result();
        }

        // 获取群信息
        ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(groupId,
                new ResultCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        onGroupFetched((IGroup) o);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        view.loadComplete(false);
                    }

                    public void onGroupFetched(IGroup group) {
                        MemberPresenterImpl.this.group = group;
                        // In mode 0 a full group (member count equal to the maximum, e.g. 200 of
                        // 200) disables the right button before members load.
                        if (mode == 0
                                && MemberPresenterImpl.this.group.getMemberCount()
                                    == MemberPresenterImpl.this.group.getMaxMemberCount()) {
                            view.setLayoutRightBtnEnable(false);
                        }

                        // 获取群主
                        long owner = MemberPresenterImpl.this.group.getOwnerId();

                        // 群主有可能是自己
                        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(owner,
                                new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        onOwnerFetched((IUser) o);
                                    }

                                    @Override
                                    public void onFailed(int i, String s) {
                                        view.loadComplete(false);
                                    }

                                    public void onOwnerFetched(IUser user) {
                                        MemberPresenterImpl.this.owner = user;

                                        // 刷新UI
                                        members.clear();
                                        confirmMembers();
                                    }
                                });

                    }
                });
    }

    @Override
    public IGroup getGroup() {
        return group;
    }

    @Override
    public void confirmMembers() {
        // The offset is the number of members already held, e.g. after two full pages of 20 the
        // next request starts at 40. Requires group to be fetched, since group.getId() is read
        // directly.
        int offset = members.size();
        ZHOpenSDK.getManager(GroupManager.class).fetchGroupMembers(group.getId(),
                20, offset, new ResultCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        onMembersFetched((List<IUser>) o);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        view.loadComplete(false);
                    }

                    public void onMembersFetched(List<IUser> users) {
                        // A null or empty page tells the view there is nothing more to load
                        // (loadComplete(true)); a non-empty page reports false so paging can
                        // continue.
                        if (users == null || users.size() == 0) {
                            view.loadComplete(true);
                            return;
                        }

                        view.loadComplete(false);
                        members.addAll(users);
                        // Owner-first ordering is applied to the whole accumulated list, not just
                        // the new page, and only in modes 0 and 1.
                        if (mode == 0
                                || mode == 1) {
                            sortOwnerFirst(group, members);
                        }

                        view.showMembers(members, owner);

                        // Every non-empty page detaches the previous observations, registers all
                        // three again and overwrites the observation fields.
                        observeUpdates();
                    }

                });
    }

    /**
     * 保证群主排列在最前
     */
    private void sortOwnerFirst(IGroup group, List<IUser> users) {
        // Without the login user no ordering is applied, because both branches compare against its
        // id.
        if (loginUser == null) {
            return;
        }

        if (group != null && group.getOwnerId() != 0
                && group.getOwnerId() != loginUser.getId()) {
            /*
             * 如果群主不是自己，处理一下，
             */
            long ownerId = group.getOwnerId();
            IUser owner = null;
            int existOwnerIndex = -1; // 已存在的群主索引
            // Only the first entry with the owner's id is found and removed; any later entry with
            // the same id stays where it is.
            for (int i = 0; i < users.size(); i++) {
                if (ownerId == users.get(i).getId()) {
                    owner = users.get(i);
                    existOwnerIndex = i;
                    break;
                }
            }
            if (existOwnerIndex >= 0) {
                users.remove(existOwnerIndex);
            }

            if (owner != null) {
                // List.remove goes through equals, so the login user is only moved if IUser
                // equality matches the loaded entry.
                // 排序：自己在第二， 群主在第一
                if (users.remove(loginUser)) {
                    users.add(0, loginUser);
                }
                // Trace with owner O and login user Me: [A, Me, O, B] loses O and then Me, giving
                // [A, B]; Me goes to index 0, then O goes to index 0, ending as [O, Me, A, B].
                users.add(0, owner);
            } else {
                // 将自己放在最前
                users.remove(loginUser);
                // Here the login user is put at the front even if it was not in the list, because
                // the add does not depend on the remove.
                users.add(0, loginUser);
            }
        } else if (group != null && group.getOwnerId() != 0
                && group.getOwnerId() == loginUser.getId()) {
            // 当自己是群主时，就将自己放在最前
            members.remove(loginUser);
            // This branch edits the members field rather than the users parameter; every caller in
            // this class passes members, so both are the same list.
            members.add(0, loginUser);
        }
    }

    @Override
    public List<IUser> getSelectedMembers() {
        // Returns the live members list itself, so callers share every later change made to it.
        return members;
    }

    @Override
    public void setSelectedMembers(List<IUser> users) {
        // Kicks the given users from the group. Local entries are removed only after the SDK
        // returns its per-user results.
        List<Long> ids = new ArrayList<>();
        for (IUser user : users) {
            ids.add(user.getId());
        }

        ZHOpenSDK.getManager(GroupManager.class).kickMembers(group.getId(),
                ids, new ResultCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        onKickResult((List<MemberOpResult>) o);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        view.dismissDialog();
                        // The right button is re-enabled on failure so the action can be retried.
                        view.setLayoutRightBtnEnable(true);
                        Toast.makeText(activity, "踢人出群失败", Toast.LENGTH_SHORT).show();
                    }

                    public void onKickResult(List<MemberOpResult> result) {
                        // Each returned result removes the first member with that user id;
                        // afterwards only the dialog is dismissed.
                        for (MemberOpResult mor : result) {
                            long userId = mor.getUser().getId();
                            for (Iterator<IUser> itMem = members.iterator(); itMem
                                    .hasNext(); ) {
                                if (itMem.next().getId() == userId) {
                                    itMem.remove();
                                    break;
                                }
                            }
                        }
                        view.dismissDialog();
                    }
                });
    }

    @Override
    public void setMenuItems(final List<HailUser> members) {
        // Returns without a request while the group is not loaded, because the invite needs its
        // id.
        if (group == null) {
            return;
        }

        // Invitees arrive as open numbers and are first resolved to users, because the invite call
        // takes numeric user ids.
        List<String> nos = new ArrayList<>();
        for (HailUser selected : members) {
            nos.add(selected.getOpenNo());
        }

        ZHOpenSDK.getManager(UserManager.class).fetchOpenUserInfos(nos,
                new ResultCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        onOpenUsersFetched((UserInfoResult<String>) o);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        view.dismissDialog();
                        Toast.makeText(activity, "邀人入群失败", Toast.LENGTH_SHORT).show();
                    }

                    public void onOpenUsersFetched(UserInfoResult<String> results) {
                        List<IUser> users = results.getUsers();
                        List<Long> invites = new ArrayList<>();
                        for (IUser user : users) {
                            invites.add(user.getId());
                        }
                        // If none of the open numbers resolve, no invite is sent and the failure
                        // toast is shown.
                        if (invites.size() == 0) {
                            view.dismissDialog();
                            Toast.makeText(activity, "邀人入群失败", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ZHOpenSDK.getManager(GroupManager.class).inviteMembersWithUserIds(
                                group.getId(), invites, new ResultCallback() {

                                    @Override
                                    public void onSuccess(Object o) {
                                        onInviteResult((List<MemberOpResult>) o);
                                    }

                                    @Override
                                    public void onFailed(int i, String s) {
                                        view.dismissDialog();
                                        Toast.makeText(activity, "邀人入群失败", Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                    public void onInviteResult(List<MemberOpResult> results) {
                                        // Ids of current members are collected so a result for
                                        // someone already listed, or for the owner, is not added
                                        // twice; only results with code 0 are appended.
                                        List<Long> ids = new ArrayList<>();
                                        for (Iterator<IUser> it = MemberPresenterImpl.this.members
                                                .iterator(); it.hasNext(); ) {
                                            IUser user = it.next();
                                            ids.add(user.getId());
                                        }
                                        for (MemberOpResult result : results) {
                                            long id = result.getUser().getId();
                                            if (!ids.contains(id) && id != owner.getId()) {
                                                if (result.getCode() == 0) {
                                                    MemberPresenterImpl.this.members
                                                            .add(result.getUser());
                                                }
                                            }

                                        }
                                        // refreshMembers re-sorts and re-renders the whole list,
                                        // including the new entries.
                                        refreshMembers();
                                        view.dismissDialog();
                                    }

                                });
                    }
                });
    }

    @Override
    public List<IUser> searchMembers(String keyword) {
        // An empty member list returns filteredMembers as it stands, and an empty keyword copies
        // every member. Matching is a case-sensitive substring test on the name.
        searching = true;
        this.keyword = keyword;
        if (members.size() <= 0) {
            return filteredMembers;
        }
        if ("".equals(keyword)) {
            filteredMembers.clear();
            filteredMembers.addAll(members);
            return filteredMembers;
        }

        filterMembers();
        return filteredMembers;

    }

    private void filterMembers() {
        // Rebuilds in place from members and the stored keyword; event handlers call it so new or
        // changed members are filtered the same way.
        filteredMembers.clear();

        if (keyword.equals("")) {
            filteredMembers.addAll(members);
        } else {
            for (IUser user : members) {
                if (user.getName().contains(keyword)) {
                    filteredMembers.add(user);
                }
            }

        }
    }

    @Override
    public void reloadMembers() {
        // Transfers ownership to the member chosen by a mode 2 click.
        if (group == null || transferTarget == null) {
            return;
        }

        ZHOpenSDK.getManager(GroupManager.class).transferOwner(group.getId(),
                transferTarget.getId(), new ResultCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        onTransferResult((Void) o);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        view.dismissDialog();
                        Toast.makeText(activity, "转让群主失败", Toast.LENGTH_SHORT).show();
                    }

                    public void onTransferResult(Void v) {
                        view.dismissDialog();
                        // After the transfer the new owner is fetched, so the list can drop the
                        // old owner and put the new one at index 0 before the screen closes.
                        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(
                                transferTarget.getId(), new SimpleCallback() {

                                    @Override
                                    public void onSuccess(Object o) {
                                        onTransferUserFetched((IUser) o);
                                    }

                                    public void onTransferUserFetched(IUser newOwner) {
                                        // remove(owner) matches by equals against the stored owner
                                        // object.
                                        members.remove(owner);
                                        owner = newOwner;
                                        members.add(0, owner);

                                        activity.finish();
                                    }
                                });

                    }

                });
    }

    public void attachView(MemberContract.MemberView view) {
        this.view = view;
    }

    @Override
    public int getSelectedCount() {
        return mode;
    }

    @Override
    public void selectAll() {
        // Opens a contact picker preloaded with every current member plus the login user, capped
        // at the group's maximum, using request code 2 for the result.
        if (group == null) {
            return;
        }
        List<IUser> allUserList = new ArrayList<>();

        if (members != null) {
            allUserList.addAll(members);
        }
        if (loginUser != null && !allUserList.contains(loginUser)) {
            allUserList.add(loginUser);
        }
        // A trailing entry with a negative id is dropped before the list is passed on; only the
        // last entry is checked.
        if (allUserList.size() > 0 && allUserList.get(allUserList.size() - 1).getId() < 0) {
            allUserList.remove(allUserList.size() - 1);
        }

        try {
            Intent targetSelectIntent = ContactIntents.buildContactIntentWithMaxCount(
                    allUserList, group.getMaxMemberCount(), activity);
            activity.startActivityForResult(targetSelectIntent,
                    2);
        } catch (Exception e) {
            // If building or starting the first picker intent throws, a second picker intent is
            // built and the same users are attached under "selectedUsers".
            Intent intent = HailUtils.buildSelectContactIntent(allUserList, activity);
            ArrayList<IUser> arrayList = new ArrayList<IUser>();
            for (IUser user : allUserList) {
                arrayList.add(user);
            }
            intent.putParcelableArrayListExtra("selectedUsers", arrayList);
            activity.startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onMemberItemClick(View view, int position) {
        // Returns early when nothing is loaded, or while searching with no matches, so the
        // position lookups below have a list to index.
        if (members == null || members.size() == 0 || searching
                && (filteredMembers == null || filteredMembers.size() == 0)) {
            return;
        }

        IUser member;
        // The position indexes the list the view shows: filteredMembers once searching is set,
        // members otherwise.
        if (searching) {
            member = filteredMembers.get(position);
        } else {
            member = members.get(position);
        }

        if (mode == 1) {
            // In mode 1, clicking the owner does nothing.
            if (owner.getId() != member.getId()) {
                this.view.deleteMemberAct(view);
            }
        } else if (mode == 2) {
            // In mode 2, a member without a name cannot become the transfer target.
            if (TextUtils.isEmpty(member.getName())) {
                return;
            }
            transferTarget = member;
            this.view.changeOwnerAct(transferTarget.getName());
        } else if (mode == 3) {
            this.view.finish(member.getId());
        } else {
            // 刷新该用户信息
            if (member.getId() > 0) {
                // Members with positive ids get a user info refresh requested before the profile
                // opens; no callback is passed.
                ZHOpenSDK.getManager(UserManager.class).refreshUserInfo(String.valueOf(member.getId()),
                        null);
            }
            try {
                // The profile opens only when the member has an open id. If it fails,
                // ContactActivity opens with the numeric user id, and any exception thrown here
                // falls back to the user card.
                if(!TextUtils.isEmpty(member.getOpenId())){
                    this.view.showProgressDialog();
                    final IUser target = member;
                    BaseActivityBridge.onPersonDetail(activity,
                            member.getOpenId(), new ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    onPersonDetailResult((Void) o);
                                }
                                @Override
                                public void onFailed(int i, String s) {
                                    Intent intent = new Intent(activity,ContactActivity.class);
                                    intent.putExtra("user_id", target.getId());
                                    activity.startActivity(intent);
                                    MemberPresenterImpl.this.view.dismissDialog();
                                }
                                public void onPersonDetailResult(Void v) {
                                    MemberPresenterImpl.this.view.dismissDialog();
                                }
                    });
                }
            } catch (Exception e) {
                ContactIntents.startUserCard(activity,
                        member);
            }
        }
    }

    @Override
    public void clearSelection() {
        // Detaches the three observers set by observeUpdates; each field is null-checked, so this
        // can run before anything was registered.
        if (memberObservation != null) {
            memberObservation.setObserver(null);
        }
        if (userObservation != null) {
            userObservation.setObserver(null);
        }
        if (groupObservation != null) {
            groupObservation.setObserver(null);
        }
    }

    @Override
    public Long getOwnerId() {
        // Returns the login user's id, not the group owner's, and 0 when the login user cannot be
        // read.
        Result<IUser> ownerInfoResult = ZHOpenSDK.getManager(SystemManager.class)
                .getLoginUser();
        if (!ownerInfoResult.isSuc()) {
            return Long.valueOf(0);
        }
        return ownerInfoResult.result().getId();
    }

    public void observeUpdates() {
        // Detaching first keeps only one set of observers active, because this method runs again
        // after each non-empty page.
        clearSelection();
        memberObservation = ZHOpenSDK.getManager(GroupManager.class)
                .observeGroupMembersUpdate(groupId);
        memberObservation.setObserver(new EventObserver() {
            @Override
            public void onEvent(Object o) {
                onMemberChanged((List<MemberChangeResult>) o);
            }

            public void onMemberChanged(List<MemberChangeResult> results) {
                ZLog.D("jiantingqunchengyuan", "zhedne jianting dao qunchengyuan bianhua le");
                // Events that arrive before the group and owner are loaded are ignored.
                if (group == null || owner == null) {
                    return;
                }
                for (MemberChangeResult result : results) {
                    switch (result.type()) {
                        case JOIN:
                            // The fetch is asynchronous. The render below runs before the joined
                            // user is appended, so the list is rendered again once it is appended.
                            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(
                                    result.getUserId(), new SimpleCallback() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            onJoinedUserFetched((IUser) o);
                                        }

                                        public void onJoinedUserFetched(IUser user) {
                                            members.add(user);
                                            if (searching) {
                                                filterMembers();
                                                view.showMembers(filteredMembers, owner);
                                            } else {
                                                refreshMembers();
                                            }
                                        }
                                    });
                            break;
                        case LEAVE:
                            // A leave removes the first member whose id matches.
                            for (Iterator<IUser> it = members.iterator(); it.hasNext(); ) {
                                IUser leaved = it.next();
                                if (leaved.getId() == result.getUserId()) {
                                    it.remove();
                                    break;
                                }
                            }
                            break;
                    }

                    // The list is re-rendered after each change result, so a batch of n results
                    // renders n times, plus once more for each fetched joiner.
                    if (searching) {
                        filterMembers();
                        view.showMembers(filteredMembers, owner);

                    } else {
                        refreshMembers();
                    }
                }
            }
        });

        // Registered with 0 as given; each update is matched against members by id.
        userObservation = ZHOpenSDK.getManager(UserManager.class).observeUserInfoUpdate(0);
        userObservation.setObserver(new EventObserver() {
            @Override
            public void onEvent(Object o) {
                onUserUpdated((IUser) o);
            }

            public void onUserUpdated(IUser newUserInfo) {
                if (group == null || owner == null) {
                    return;
                }
                boolean update = false;
                for (int i = 0; i < members.size(); i++) {
                    IUser member = members.get(i);
                    if (member.getId() == newUserInfo.getId()) {
                        if (!TextUtils.isEmpty(member.getName()) && !member.getName()
                                .equals(newUserInfo.getName())) {
                            update = true;
                        }
                        // The entry is replaced even when only fields other than the name changed,
                        // so the list holds the newest object without a redraw.
                        members.remove(i);
                        members.add(i, newUserInfo);
                        break;
                    }
                }
                if (update) {
                    if (searching) {
                        filterMembers();
                        view.showMembers(filteredMembers, owner);
                    } else {
                        refreshMembers();
                    }
                }
            }
        });

        groupObservation = ZHOpenSDK.getManager(GroupManager.class).observeGroupInfoUpdate(groupId);
        groupObservation.setObserver(new EventObserver() {
            @Override
            public void onEvent(Object o) {
                onGroupUpdated((IGroup) o);
            }

            public void onGroupUpdated(IGroup updated) {
                // owner is only assigned after group has been set, so a non-null owner means group
                // can be read below.
                if (owner == null) {
                    return;
                }

                // The old owner and member count are read before group is replaced, so the
                // update's changes can be detected.
                long oldOwner = group.getOwnerId();

                int originMemberCount = group.getMemberCount();
                group = updated;
                if (originMemberCount != group.getMemberCount()) {
                    view.refreshTitle(group.getMemberCount());
                }

                long newOwner = group.getOwnerId();
                if (newOwner != oldOwner) {
                    // Only an owner change triggers a fetch; its callback re-sorts owner-first and
                    // renders the full members list even while searching.
                    ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(updated.getOwnerId(),
                            new SimpleCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    onNewOwnerFetched((IUser) o);
                                }

                                public void onNewOwnerFetched(IUser user) {
                                    owner = user;
                                    sortOwnerFirst(group, members);
                                    view.showMembers(members, owner);
                                }
                            });
                }
            }
        });
    }

    private void refreshMembers() {
        // Sorts with UserCompare first and then lifts the owner and login user to the front, so
        // the comparator order holds for everyone else.
        Collections.sort(members, userComparator);
        sortOwnerFirst(group, members);

        view.showMembers(members, owner);

        // In mode 0 a full group disables the right button after each refresh.
        if (mode == 0 && group.getMemberCount() == group
                .getMaxMemberCount()) {
            view.setLayoutRightBtnEnable(false);
        }
    }
}
