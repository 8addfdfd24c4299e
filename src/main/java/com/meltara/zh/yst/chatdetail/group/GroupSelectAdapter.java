/*
 * Backs a ListView that lets the user pick groups. getView reuses a GroupItemHolder stored in each
 * row's tag, and bind points that holder at the row's group, subscribes to that group's info
 * updates and draws the portrait, the name and, in multi mode, a checkmark. Update events and
 * fetch results are written back into the shared groups list through updateGroup, so later rebinds
 * show the newer data. Selection is read from the selectedSessions list by id, so
 * setSelectedSessions must be called before rows render in multi mode. A row's subscription ends
 * when its view detaches from the window.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.viewsupport.GroupPortraitView;
import com.meltara.zh.yst.session.share.model.SelectSession;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts empty, so getCount is 0 before setGroups; setGroups replaces the reference, and
     * updateGroup edits whichever list is held in place.
     */
    private List<IGroup> groups = new ArrayList<>();

    private List<SelectSession> selectedSessions;

    /**
     * Values for setMode; only modeMulti shows the checkmark, and any other value hides it.
     */
    private final int modeSingle = 0;
    private final int modeMulti = 1;

    private int mode = modeSingle;

    public GroupSelectAdapter(Context context){
        this.context = context;
    }

    /**
     * Does not call notifyDataSetChanged, so callers must do that for the list to redraw.
     */
    public void setGroups(List<IGroup> groups){
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroupAt(position);
    }

    /**
     * Returns null for positions out of range instead of throwing, e.g. position 5 in a 3-item
     * list gives null.
     */
    public IGroup getGroupAt(int position){

        IGroup group = null;
        if(position >= 0 && position < groups.size()){
            group = groups.get(position);
        }

        return group;
    }

    /**
     * Uses the group id as the row id, and 0 for positions out of range.
     */
    @Override
    public long getItemId(int position) {

        long peerid = 0;
        if (position >= 0 && position < groups.size()){
            peerid = groups.get(position).getId();
        }

        return peerid;
    }

    /**
     * Linear scan comparing each session's forward id with the group id; an empty list gives
     * false.
     */
    private boolean isSelected(IGroup group){
        boolean ret = false;
        for(SelectSession s : selectedSessions){
            if(s.getFwdId() == group.getId()){
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Per-row view cache and update subscriber; groupId records which group the row shows now, so
     * late callbacks meant for a recycled row can be ignored.
     */
    class GroupItemHolder implements View.OnAttachStateChangeListener {
        private long groupId;

        public GroupPortraitView portraitView;
        public TextView nameView;
        public ImageView checkView;

        public Observation<IGroup> observation;

        GroupItemHolder(View view) {
            portraitView = view.findViewById(R.id.group_list_item_portrait);
            nameView = view.findViewById(R.id.group_list_item_name);
            checkView = view.findViewById(R.id.checkbox_at);

            view.addOnAttachStateChangeListener(this);
        }

        /**
         * Detaches the observer of any earlier subscription before subscribing to the new group,
         * so a recycled row stops reacting to the group it showed before.
         */
        void bind(IGroup group) {
            this.groupId = group.getId();

            if (observation != null) {
                observation.setObserver(null);
            }

            // 全量信息更新
            observation = ZHOpenSDK.getManager(GroupManager.class).observeGroupInfoUpdate(group.getId());
            observation.setObserver(new EventObserver<IGroup>() {
                @Override
                public void onEvent(IGroup result) {
                    updateGroup(result);
                    updateViews(result);
                }
            });

            // Draws at once from the passed data; the subscription only covers later changes.
            updateViews(group);
        }

        private void updateViews(final IGroup group) {
            // Ignores data for any group other than the one this row is bound to now, which
            // happens after the row has been recycled.
            if(group == null || group.getId() != groupId){
                return;
            }

            // An empty name triggers a full fetch; the views are still drawn below with the data
            // at hand and are overwritten when the fetch succeeds.
            if (TextUtils.isEmpty(group.getName())) {
                // 补偿方式，拉取全量信息
                ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(group.getId(), new SimpleCallback<IGroup>() {
                    @Override
                    public void onSuccess(IGroup result) {

                        // Checked again inside the callback because the row may have been rebound
                        // while the fetch was in flight.
                        if(groupId == group.getId()){

                            updateGroup(result);
                            if (result.getGroupType() != 1) {
                                portraitView.setUpSepcialGroupPotrait();
                            } else {
                                portraitView.setupGroupPortrait(result.getId());
                            }
                            nameView.setText(result.getName());
                        }
                    }
                });
            }

            // Type 1 gets a portrait built from the group id; every other type gets
            // setUpSepcialGroupPotrait.
            if (group.getGroupType() != 1) {
                portraitView.setUpSepcialGroupPotrait();
            } else {
                portraitView.setupGroupPortrait(group.getId());
            }
            nameView.setText(group.getName());

            // 是否是多选模式
            if(mode == modeMulti){
                checkView.setVisibility(View.VISIBLE);

                // 是否被选中
                if(isSelected(group)){
                    checkView.setImageResource(R.drawable.remind_selected);
                }else{
                    checkView.setImageResource(R.drawable.remind_normal);
                }
            }else{
                checkView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (observation != null) {
                observation.setObserver(null);
                observation = null;
            }
        }
    }

    /**
     * Puts the new record at the position of the first entry with the same id, keeping list order;
     * nothing changes if the list is null or empty or no id matches.
     */
    protected void updateGroup(IGroup group){

        if(groups == null || groups.size() == 0){
            return;
        }

        int size = groups.size();
        IGroup tmp = null;
        for(int i = 0;i < size;i++){
            tmp = groups.get(i);
            if(tmp.getId() == group.getId()){
                groups.remove(i);
                groups.add(i, group);
                break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        GroupItemHolder holder;
        // New views get a holder stored as their tag; recycled views reuse it, and bind moves its
        // subscription to this row's group.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_group, null);
            holder = new GroupItemHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupItemHolder)convertView.getTag();
        }

        holder.bind(getGroupAt(position));


        return view;
    }

    public void setSelectedSessions(List<SelectSession> selectedSessions){
        this.selectedSessions = selectedSessions;
    }

    /**
     * Any int is stored; only 1, the value of modeMulti, turns checkmarks on.
     */
    public void setMode(int mode){
        this.mode = mode;
    }
}
