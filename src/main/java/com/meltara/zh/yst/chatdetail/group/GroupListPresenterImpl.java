/*
 * Presents the paged group list for one group type, either for opening a group chat or for picking
 * groups to forward or select. loadGroupInfo must run after setActor: it registers two SDK
 * observers, reads the list type and any JSON selection state from the activity intent, and pushes
 * the mode to the view. Pages from fetchGroups are appended to groupList, and the observers edit
 * that same list. After every change the view gets either groupList or, while searching is set,
 * filteredGroupList rebuilt from it. onItemClick toggles entries in selectedList, and
 * confirmSelection returns them as the activity result.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupChangeResult;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.GroupManagerExt;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.callcolumn.remind.SelectForReminderActivity;
import com.meltara.zh.yst.chat.activity.GroupChatActivity;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.commutil.PinyinHelper;
import com.meltara.zh.yst.session.share.model.SelectSession;
import com.meltara.zh.yst.session.share.model.SelectedSessions;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//讨论组列表
public class GroupListPresenterImpl implements GroupListContract.GroupListPresenter {
    /**
     * Compared against selectedMode in onItemClick: in forward mode a tap forwards at once,
     * otherwise it toggles a selection.
     */
    private final int forwardMode = 0;
    private final int selectMode = 1;
    /**
     * Number of groups requested per page; a page that comes back null or empty is reported to the
     * view as the end of the list.
     */
    private final int pageSize = 20;
    private SelectedSessions selectedSessions;
    /**
     * Starts empty so selectedList.size() works when the intent carries no selection;
     * loadGroupInfo replaces it with the list parsed from the intent.
     */
    private List<SelectSession> selectedList = new ArrayList<>();
    /**
     * Starts at forwardMode, is set from the intent in loadGroupInfo, and switches to selectMode
     * once anything is selected.
     */
    private int selectedMode = 0;
    /**
     * Read from the intent's selection state; stays 0 when no selection was passed.
     */
    private int maxSelect;
    private String searchKeyword;
    /**
     * Group type requested from the SDK and matched against incoming change events; fetchGroups
     * coerces anything but 2 and 4 to 1.
     */
    private int listType;
    /**
     * Both observers are registered in loadGroupInfo() and detached in release().
     */
    private Observation<List<GroupChangeResult>> groupChangeObservation; // 群列表（增删改）变更监听
    private Observation<IGroup> groupInfoObservation; // 群信息变更监听

    /**
     * Append-only store of every fetched page; the last element's id is the paging cursor for
     * loadMoreGroups.
     */
    private List<IGroup> groupList = new ArrayList<>(); // 全部群列表
    private List<IGroup> filteredGroupList = new ArrayList<>(); // 搜索后群列表
    private boolean searching = false; // 是否在搜索状态
    /**
     * When maxSelect equals this value, tapping a group in selection mode is refused with a toast.
     */
    private final int defaultMaxSelect = 8;
    private Activity activity;
    private GroupListContract.GroupListView view;
    private GroupSelectAdapter adapter;
    private PinyinHelper pinyinHelper = PinyinHelper.getInstance();

    public GroupListPresenterImpl(GroupSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setActor(GroupListContract.GroupListView actor) {
        bindView(actor);
    }

    public void bindView(GroupListContract.GroupListView v) {
        view = v;
        // activity is taken from the view here, so bindView must run before any other method that
        // uses it.
        activity = v.getContext();
    }

    @Override
    public void loadGroupInfo() {
        observeChanges();

        if (activity.getIntent() != null) {
            String strSelectedSessions = activity.getIntent().getStringExtra("selectedSessions");
            // Defaults to 1 when the extra is absent. Types 2 and 4 also set a title, and type 2
            // uses the counted form only when the SDK size query succeeds.
            listType = activity.getIntent().getIntExtra("list_type", 1);
            if (listType == 2) {
                Result<Integer> intResult = ZHOpenSDK.getManager(GroupManagerExt.class).getGroupSize(2);
                if (intResult.isSuc()) {
                    view.setListTitle(activity.getString(R.string.contact_custom_with_count, String.valueOf(intResult.result())));
                } else {
                    view.setListTitle(activity.getString(R.string.contact_custom_group));
                }
            }
            if (listType == 4) {
                view.setListTitle(activity.getString(R.string.contact_company_custom_group));
            }
            if (!TextUtils.isEmpty(strSelectedSessions)) {
                // The JSON carries the whole selection state: mode, selection limit and already
                // chosen sessions. The chosen sessions are also pushed to the adapter so it can
                // mark them.
                selectedSessions = GSON.fromJson(strSelectedSessions, SelectedSessions.class);
                selectedMode = selectedSessions.getSelectedMode();
                adapter.setMode(selectedMode);
                maxSelect = selectedSessions.getNum();

                selectedList = selectedSessions.getData();
                adapter.setSelectedSessions(selectedList);
            }
        }
        // Runs whether or not an intent or selection was found, so the view always gets a mode, by
        // default forwardMode with a count of 0.
        view.setCurrentMode(selectedMode, selectedList.size());
    }

    @Override
    public void loadGroups(String search) {
        // Starts from cursor 0, unlike loadMoreGroups, which passes the last loaded id.
        fetchGroups(0, search);

        // 刷新一下列表
        ZHOpenSDK.getManager(GroupManager.class).refreshGroupList(listType, null);
    }

    @Override
    public void loadMoreGroups(String search) {
        // Example: with 20 groups loaded and the last having id 1057, the next page is fetched
        // from cursor 1057; with nothing loaded the call does nothing.
        if (groupList != null && groupList.size() > 0) { // 分页使用最后一个ID加载更多
            fetchGroups(groupList.get(groupList.size() - 1).getId(), search);
        }
    }

    // 分页获取群列表
    private void fetchGroups(long uid, String search) {
        ResultCallback<List<IGroup>> callback = new ResultCallback<List<IGroup>>() {
            @Override
            public void onSuccess(List<IGroup> result) {
                handleGroups(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed fetch is reported with false, the same value a non-empty page gives.
                view.loadComplete(false);
                ZLog.E("群列表测试。。", "失败");
            }

            public void handleGroups(List<IGroup> result) {
                // A null or empty page calls loadComplete(true); any other page calls
                // loadComplete(false) and is then appended.
                if (result != null && result.size() != 0) {
                    view.loadComplete(false);
                    groupList.addAll(result);

                    ZLog.E("群列表测试。。", "成功，" + result.size());
                    // While a search is active, the whole grown list is re-filtered with the
                    // keyword passed to this fetch, not with searchKeyword.
                    if (searching) {
                        filterGroups(groupList, search);
                        view.updateListView(filteredGroupList);
                    } else {
                        view.updateListView(groupList);
                    }
                } else {
                    view.loadComplete(true);
                }
            }
        };

        // Example: list_type 3 or 1 both fetch type 1, and only 2 and 4 pass through. The field
        // itself is rewritten, so later event matching uses the coerced value.
        if (listType != 2 && listType != 4) {
            listType = 1;
        }

        ZHOpenSDK.getManager(GroupManager.class).fetchGroupList(uid, listType, pageSize, callback);
    }

    /**
     * 根据关键词过滤群列表
     */
    private void filterGroups(List<IGroup> allGroups, String keyword) {
        // An empty keyword returns at once and leaves filteredGroupList holding its previous
        // contents.
        if (!TextUtils.isEmpty(keyword)) {
            // Both sides are lowercased, so the name "Team" matches the keyword "TEAM"; pinyin is
            // computed from the lowercased name.
            keyword = keyword.toLowerCase();
            filteredGroupList.clear();

            if (allGroups != null) {
                for (IGroup group : allGroups) {
                    if (group != null && group.getName() != null) {
                        String groupName = group.getName().toLowerCase();

                        // 支持名称搜索和拼音搜索
                        if (groupName.contains(keyword)) {
                            filteredGroupList.add(group);
                        } else {
                            // 拼音搜索
                            String pinyin = pinyinHelper.toPinyin(groupName);
                            // The pinyin form is tried only when the plain name does not match, so
                            // each group is added at most once.
                            if (pinyin.contains(keyword)) {
                                filteredGroupList.add(group);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void filterGroups(String search) {
        // Kept for the observers, which re-filter with it when the list changes during a search.
        searchKeyword = search;

        // An empty search ends search mode and shows the full list without touching
        // filteredGroupList.
        if (!TextUtils.isEmpty(search)) {
            searching = true;
            filterGroups(groupList, search); // 根据关键词过滤群列表
            view.updateListView(filteredGroupList);
        } else {
            searching = false;
            view.updateListView(groupList);
        }
    }

    @Override
    public int getMode() {
        return selectedMode;
    }

    @Override
    public void confirmSelection() {
        // selectedList may have been replaced from the intent and edited by taps. It is copied
        // back before serialising under the same selectedSessions key that loadGroupInfo read.
        if(selectedSessions!=null){
            selectedSessions.setData(selectedList);
        }
        String strSelectedSessions = GSON.toJson(selectedSessions);
        Intent intent = new Intent();
        intent.putExtra("selectedSessions", strSelectedSessions);
        activity.setResult(activity.RESULT_OK, intent);
        activity.finish();
    }

    //选择分享，点击进入群聊
    @Override
    public void onItemClick(int position) {
        // position indexes whichever list is on screen: filteredGroupList while searching, else
        // groupList. An out-of-range position leaves group null, and the tap is ignored.
        if (groupList == null || (searching && filteredGroupList == null)) {
            return;
        }

        IGroup group = null;
        if (searching && position < filteredGroupList.size()) {
            group = filteredGroupList.get(position);
        }
        if (!searching && position < groupList.size()) {
            group = groupList.get(position);
        }
        if (group != null) {
            Intent comeIntent = activity.getIntent();
            Bundle bundle = comeIntent.getExtras();
            // Without the isFromYST extra the tap just opens the group chat; with it, the tap
            // forwards or selects.
            if (bundle != null && bundle.containsKey("isFromYST")) {
                if (selectedMode == forwardMode) {
                    BaseActivityBridge.onForward(activity, group);
                    return;
                } else {
                    // Selection is refused when maxSelect is 8 or when
                    // SelectForReminderActivity.currentUserId is positive.
                    if (maxSelect == defaultMaxSelect || SelectForReminderActivity.currentUserId > 0) {// 此场景不支持选择群
                        ToastUtils.showShortToast(activity, R.string.group_call_unsupported);
                        return;
                    }
                }
                // A tap on an already selected group deselects it; the count and the adapter are
                // refreshed in both branches.
                if (isSelected(group)) {

                    removeSelected(group);
                    view.setRightTitleCount(selectedList.size());
                    adapter.setSelectedSessions(selectedList);
                    adapter.notifyDataSetChanged();
                } else {
                    // Example: with maxSelect 9 and 9 groups chosen, a tenth tap only shows the
                    // dialog, whose listeners do nothing, and selects nothing.
                    if (selectedList.size() == maxSelect) {
                        view.showMultipleChoiceDialog(new DialogFactory.WarningDialogListener() {
                            @Override
                            public void onWarningDialogOK() {

                            }

                            @Override
                            public void onWarningDialogCancel() {

                            }

                            @Override
                            public void onWarningDialogMiddle() {

                            }
                        });
                        return;
                    }

                    // Matched later by fwdId against the group id in isSelected and
                    // removeSelected.
                    SelectSession select = new SelectSession(group.getId(), "", group.getName(), 1, 2);
                    selectedList.add(select);
                    view.setRightTitleCount(selectedList.size());
                    adapter.setSelectedSessions(selectedList);
                    adapter.notifyDataSetChanged();
                }
                // Once anything is selected the mode becomes selectMode; deselecting everything
                // leaves it there.
                if (selectedList.size() > 0) {

                    selectedMode = selectMode; // 可同时选择多条
                }
            } else {
                // The group id travels under the user_id extra.
                Intent intent = new Intent();
                intent.setClass(activity, GroupChatActivity.class);
                intent.putExtra("user_id", group.getId());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 是否已经被选中
     *
     * @return true or false
     */
    private boolean isSelected(IGroup group) {
        // Linear scan by fwdId; null entries are skipped.
        for (SelectSession session : selectedList) {
            if (session != null) {
                if (session.getFwdId() == group.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 移除已选中的群
     */
    private void removeSelected(IGroup group) {
        // Only the first match is removed, and the break right after remove ends the for-each
        // before its iterator can throw ConcurrentModificationException.
        for (SelectSession session : selectedList) {
            if (session != null) {
                if (session.getFwdId() == group.getId()) {
                    selectedList.remove(session);
                    break;
                }
            }
        }
    }

    // 观察群列表变化和群信息变化
    private void observeChanges() {
        groupChangeObservation = ZHOpenSDK.getManager(GroupManager.class).observeGroupListChange();
        groupChangeObservation.setObserver(new EventObserver<List<GroupChangeResult>>() {
            @Override
            public void onEvent(List<GroupChangeResult> list) {
                handleChanges(list);
            }

            public void handleChanges(List<GroupChangeResult> result) {
                for (GroupChangeResult change : result) {
                    IGroup g = change.getGroup();
                    // A null group or a different type is skipped, and the rest of the batch is
                    // still applied.
                    if (g == null || listType != g.getGroupType()) {
                        continue; // 群类型不匹配
                    }

                    // Only CREATE and DELETE change groupList; other change types leave it as is,
                    // yet the view is still refreshed below.
                    switch (change.getType()) {
                        case CREATE: {
                            // A created group is appended at the end, so it also becomes the next
                            // paging cursor.
                            groupList.add(g);
                            break;
                        }
                        case DELETE: {
                            // The explicit iterator lets every entry with the deleted id be
                            // removed during the scan.
                            for (Iterator<IGroup> it = groupList.iterator(); it.hasNext(); ) {
                                IGroup value = it.next();
                                if (value.getId() == g.getId()) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }

                if (searching) {
                    filterGroups(groupList, searchKeyword);
                    view.updateListView(filteredGroupList);
                } else {
                    view.updateListView(groupList);
                }
            }
        });

        groupInfoObservation = ZHOpenSDK.getManager(GroupManager.class).observeGroupInfoUpdate(0);
        groupInfoObservation.setObserver(new EventObserver<IGroup>() {
            @Override
            public void onEvent(IGroup group) {
                handleGroupInfo(group);
            }

            public void handleGroupInfo(IGroup group) {
                if (listType != group.getGroupType()) {
                    return;
                }

                // 更新群列表
                for (int i = 0; i < groupList.size(); i++) {
                    if (groupList.get(i).getId() == group.getId()) {
                        groupList.remove(i);
                        groupList.add(i, group);
                    }
                }

                if (searching) {
                    filterGroups(groupList, searchKeyword);
                    view.updateListView(filteredGroupList);
                } else {
                    view.updateListView(groupList);
                }
            }
        });
    }

    @Override
    public void release() {
        // Detaching the observers stops callbacks into the view; the observation fields themselves
        // are kept.
        if (groupInfoObservation != null) {
            groupInfoObservation.setObserver(null);
        }
        if (groupChangeObservation != null) {
            groupChangeObservation.setObserver(null);
        }
    }
}
