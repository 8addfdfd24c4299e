/*
 * Shows a group's members for picking and keeps the list current. parseArguments fetches the
 * members, sorts them with UserCompare and hands them to the view, then observeUpdates subscribes
 * to member joins and leaves and to profile changes, re-sorting and re-showing after each. members
 * holds the full list and filteredMembers the keyword subset; filtering decides which of the two
 * item positions and refreshes use. When opened from a group search, a tap opens SearchActivity
 * for that user. Otherwise a tap picks one user and finishes, or in multi-select toggles users
 * until confirmSelection returns them.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.lang.CharacterParser;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.MemberChangeResult;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.common.util.UserCompare;
import com.meltara.zh.yst.session.search.SearchActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GroupMemberSelectPresenter implements UserSelectContract.Presenter {
    private UserSelectContract.View2 view;
    private Activity activity;
    private long groupId;

    /**
     * Full sorted member list; position lookups use it while filtering is false.
     */
    private List<IUser> members = new ArrayList<>();
    /**
     * Users picked so far, returned to the caller by confirmSelection.
     */
    private List<IUser> selectedUsers = new ArrayList<>();
    /**
     * Kept so clearSelection can detach the observers later.
     */
    private Observation<List<MemberChangeResult>> memberObservation;
    private Observation<IUser> userObservation;

    /**
     * Read from the launching intent; it switches taps from selecting to opening SearchActivity,
     * and it is what isSelectAll reports.
     */
    private boolean fromGroupSearch;

    // 过滤
    private List<IUser> filteredMembers = new ArrayList<>();
    /**
     * Once true, item positions and update refreshes refer to filteredMembers instead of members.
     */
    private boolean filtering = false;
    /**
     * Last keyword, reused when observer updates rebuild the filtered list.
     */
    private String keyword;
    private UserCompare userComparator = new UserCompare();

    @Override
    public void setActor(UserSelectContract.View2 actor) {
        attach(actor);
    }

    /**
     * Needs the activity's intent: without one the activity finishes and groupId stays 0. groupId
     * comes from the peerid extra, defaulting to 0, and must be set before parseArguments runs.
     */
    public void attach(UserSelectContract.View2 view) {
        this.view = view;
        this.activity = view.getContext();
        Intent intent = activity.getIntent();
        if (intent == null) {
            this.activity.finish();
            return;
        }
        groupId = intent.getLongExtra("peerid", 0);
        fromGroupSearch = intent.getBooleanExtra("fromGroupSearch", false);

    }

    @Override
    public boolean isSelectAll() {
        return fromGroupSearch;
    }

    @Override
    public void parseArguments(Bundle arguments) {
        // The arguments bundle is not read; members are fetched for groupId, and observers are
        // registered on both success and failure so later changes still arrive.
        ZHOpenSDK.getManager(GroupManager.class).fetchGroupMembers(groupId, -1, new SimpleCallback<List<IUser>>() {
            @Override
            public void onSuccess(List<IUser> iUsers) {
                handleMembers(iUsers);
            }

            @Override
            public void onFailed(int i, String s) {
                // 获取成员失败时，仍监听会话成员变更
                observeUpdates();
            }

            private void handleMembers(List<IUser> iUsers) {
                members.clear();
                // In group-search mode the logged-in user is added to the fetched list before
                // sorting, but only when the login lookup reports success.
                if (fromGroupSearch) {
                    Result<IUser> loginUser = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                    if (loginUser.isSuc()) {
                        iUsers.add(loginUser.result());
                    }
                }
                // Sorted before copying, so members, the adapter data and the title count all
                // reflect the same ordered list.
                Collections.sort(iUsers, userComparator);
                members.addAll(iUsers);
                view.setDataAndNotify(members);
                view.refreshTitle(members.size());
                // Observers start only after the first list is loaded, so join and leave events
                // apply to members already present.
                observeUpdates();
            }
        });
        // Requests a refresh of the group's data with no callback, so its result is not handled
        // here.
        ZHOpenSDK.getManager(GroupManager.class).refreshGroupTotalInfo(groupId, null);
    }

    @Override
    public void onItemClick(View parent, int position) {
        // Indexes whichever list is shown, filteredMembers while filtering and members otherwise,
        // so position must come from that same list.
        if (members == null || (filtering
                && filteredMembers == null))
            return;
        IUser iUser = filtering ? filteredMembers.get(position)
                : members.get(position);
        long userId = iUser.getId();
        if (fromGroupSearch) {
            Intent it = new Intent(activity, SearchActivity.class);
            it.putExtra("SearchUserId", userId);
            it.putExtra("peerid", groupId);
            activity.startActivity(it);
        } else {
            // Multi-select: toggleSelect only reports whether the user is already picked; removing
            // or adding the user and switching the checkbox icon happen here.
            if (view.isMultiple()) {
                // 该成员是否已经被选择
                boolean falg = toggleSelect(iUser);
                if (falg) {
                    // Removes every entry with this id, so duplicates by id are cleared together.
                    Iterator<IUser> i = selectedUsers.iterator();
                    while (i.hasNext()) {
                        IUser u = i.next();
                        if (u.getId() == iUser.getId()) {
                            i.remove();
                        }
                    }
                    ((ImageView) parent.findViewById(R.id.checkbox_at)).setImageResource(R.drawable.remind_normal);
                } else {
                    selectedUsers.add(iUser);
                    ((ImageView) parent.findViewById(R.id.checkbox_at)).setImageResource(R.drawable.remind_selected);
                }
            } else {
                // Single-select: the new choice replaces any earlier one, and confirmSelection
                // finishes the activity right away.
                selectedUsers.clear();
                selectedUsers.add(iUser);
                confirmSelection();
            }
            // The confirm button is enabled exactly when at least one user is picked; this also
            // runs after a single-select finish.
            if (selectedUsers == null || selectedUsers.size() == 0) {
                view.setNavBarLayoutButtonEnable(false);
            } else {
                view.setNavBarLayoutButtonEnable(true);
            }
        }
    }

    /**
     * Linear scan by id that skips null entries; it returns true if iUser is already picked and
     * does not change selectedUsers.
     */
    @Override
    public boolean toggleSelect(IUser iUser) {
        boolean falg = false;
        Iterator<IUser> i = selectedUsers.iterator();
        while (i.hasNext()) {
            IUser u = i.next();
            if (u != null) {
                if (u.getId() == iUser.getId()) {
                    falg = true;
                    break;
                }
            }
        }
        return falg;
    }

    @Override
    public List<IUser> getSelectedUsers() {

        return selectedUsers;
    }

    @Override
    public void confirmSelection() {
        Intent intent = new Intent();
        // Copied into a raw ArrayList so it can be passed to putParcelableArrayListExtra; the
        // caller reads it under the contacts key with RESULT_OK.
        ArrayList list = new ArrayList<>();
        list.addAll(selectedUsers);
        intent.putParcelableArrayListExtra("contacts", list);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Only detaches both observers; selectedUsers and the member lists stay as they are.
     */
    @Override
    public void clearSelection() {
        if (memberObservation != null) {
            memberObservation.setObserver(null);
        }
        if (userObservation != null) {
            userObservation.setObserver(null);
        }
    }

    /**
     * Each call creates new observations and replaces the stored ones.
     */
    public void observeUpdates() {
        memberObservation = ZHOpenSDK.getManager(GroupManager.class).observeGroupMembersUpdate(groupId);
        memberObservation.setObserver(new EventObserver<List<MemberChangeResult>>() {
            @Override
            public void onEvent(List<MemberChangeResult> memberChangeResults) {
                handleMemberChanges(memberChangeResults);
            }

            public void handleMemberChanges(List<MemberChangeResult> memberChangeResults) {
                for (MemberChangeResult memberChangeResult : memberChangeResults) {
                    switch (memberChangeResult.type()) {
                        case JOIN:
                            // The profile arrives later; once appended, the list is sorted and
                            // shown again.
                            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(memberChangeResult.getUserId(), new SimpleCallback<IUser>() {
                                @Override
                                public void onSuccess(IUser iUser) {
                                    addMember(iUser);
                                }

                                public void addMember(IUser iUser) {
                                    members.add(iUser);
                                    // Calling the handler again with an empty list skips the loop
                                    // and only re-sorts and refreshes, now with the fetched user
                                    // included.
                                    handleMemberChanges(new ArrayList<MemberChangeResult>());
                                }
                            });

                            break;
                        case LEAVE:

                            // Removes only the first member with the leaving id, then stops.
                            Iterator<IUser> iterator = members.iterator();
                            while (iterator.hasNext()) {
                                IUser m = iterator.next();
                                if (m.getId() == memberChangeResult.getUserId()) {
                                    iterator.remove();
                                    break;
                                }
                            }

                            break;
                    }
                }
                // Runs once after the whole batch, so several changes lead to one refresh. While
                // filtering, the subset is rebuilt from the updated members using the stored
                // keyword.
                Collections.sort(members, userComparator);
                if (filtering) {
                    filterMembers(keyword);
                    Collections.sort(filteredMembers, userComparator);
                    view.setDataAndNotify(filteredMembers);
                } else {
                    view.setDataAndNotify(members);
                }
            }
        });

        userObservation = ZHOpenSDK.getManager(UserManager.class).observeUserInfoUpdate(0);
        userObservation.setObserver(new EventObserver<IUser>() {
            @Override
            public void onEvent(IUser iUser) {
                handleUserUpdate(iUser);
            }

            // Every member with a matching id is replaced by the new object, but the view
            // refreshes only when a name differs. For example, member 5 renamed from Li to Lin
            // sets update, which re-sorts the list and shows it again. Other profile changes are
            // stored without a refresh.
            public void handleUserUpdate(IUser o) {
                boolean update = false;
                for (int i = 0; i < members.size(); i++) {
                    IUser m = members.get(i);
                    if (m.getId() == o.getId()) {
                        if (!TextUtils.equals(m.getName(), o.getName()))
                            update = true;
                        members.remove(i);
                        members.add(i, o);
                    }
                }
                if (update) {
                    Collections.sort(members, userComparator);
                    if (filtering) {
                        filterMembers(keyword);
                        Collections.sort(filteredMembers, userComparator);
                        view.setDataAndNotify(filteredMembers);
                    } else {
                        view.setDataAndNotify(members);
                    }
                }
            }
        });
    }

    /**
     * Turns filtering on for every call, including one with an empty keyword.
     */
    @Override
    public void filterUsers(String keyword) {
        filtering = true;
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword is kept so observer updates can re-run the same filter.
            this.keyword = keyword;
            filterMembers(keyword);
            Collections.sort(filteredMembers, userComparator);
            view.setDataAndNotify(filteredMembers);
        } else {
            // With an empty keyword, the full sorted list is shown and copied into
            // filteredMembers, so positions stay valid while filtering remains true.
            this.keyword = "";
            Collections.sort(members, userComparator);
            filteredMembers.clear();
            filteredMembers.addAll(members);
            view.setDataAndNotify(members);
        }
    }

    /**
     * Builds one letter per character from the first letter of CharacterParser's spelling, so a
     * three-character name yields a three-letter string for prefix matching.
     */
    private String toPinyinInitials(String chinese) {
        StringBuilder pinyin = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            String ch = chinese.substring(i, i + 1);
            pinyin.append(CharacterParser.getInstance().getSelling(ch).charAt(0));
        }
        return pinyin.toString();
    }

    /**
     * Rebuilds filteredMembers in the order of members and skips null users and null names.
     */
    private void filterMembers(String keyword) {
        filteredMembers.clear();
        for (IUser iUser : members) {
            if (iUser == null) {
                continue;
            }
            String name = iUser.getName();
            if (name == null) {
                continue;
            }
            // A match is either the keyword anywhere in the name (case-sensitive), or the name's
            // full spelling or its initials starting with the keyword, both compared lowercased.
            if (name != null && (name.indexOf(keyword) != -1
                    || CharacterParser.getInstance().getSelling(name).toLowerCase().startsWith(keyword.toLowerCase())
                    || toPinyinInitials(name).toLowerCase().startsWith(keyword.toLowerCase()))) {
                filteredMembers.add(iUser);
            }
        }
    }
}
