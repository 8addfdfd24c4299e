/*
 * Supplies the rows of a list of sessions, each showing a portrait, the session name, a member
 * count for groups and a selection mark. The owner hands in the rows with setSessions and the
 * chosen entries with setSelectedSessions. setSelectedSessions must come before the first row is
 * drawn, because isSelected walks that list directly. getView reuses row views through a holder
 * kept in the view tag. Binding a holder starts a fetch of any missing group or user, and the
 * fetch callback redraws that holder only if it still shows the same target.
 */
package com.meltara.zh.yst.callcolumn.remind;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.viewsupport.GroupPortraitView;
import com.meltara.zh.yst.message.MsgUtil;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.model.SelectSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表适配器
 *
 */
public class LastChatAdapter extends BaseAdapter {

    /**
     * Row source: getCount and getView index straight into whatever list was last passed to
     * setSessions.
     */
    private List<UISession> sessions = new ArrayList<>();

    /**
     * Entries whose fwdId is compared with each row's target id to choose the check image; it
     * stays null until setSelectedSessions is called.
     */
    private List<SelectSession> selectedSessions;

    private Context context;

    public LastChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference; visible rows change when the list view next asks for views, which
     * this method does not trigger.
     */
    public void setSessions(List<UISession> sessions) {
        this.sessions = sessions;
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    public UISession getSessionAt(int position) {
        return sessions.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getSessionAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a session when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view without a tag holds no holder, so it is handled like a missing view and
        // a fresh row is inflated.
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_last_chat, null);
            LastChatViewHolder holder = new LastChatViewHolder(convertView);
            convertView.setTag(holder);
        }
        LastChatViewHolder holder = (LastChatViewHolder) convertView.getTag();
        // The holder is rebound on every call, which also replaces the session its pending
        // callbacks compare against.
        holder.bind(sessions.get(position), position);
        return convertView;
    }

    /**
     * For group and single targets exactly one of the two portrait views is shown. For any other
     * type only the contact image is reset, and both visibilities stay as the row's previous
     * binding left them.
     */
    private void bindPortrait(
            UISession session, GroupPortraitView groupPortraitView, ImageView imageView) {
        switch (session.getSession().getTargetType()) {
            case GROUP:
                groupPortraitView.setupGroupPortrait(session.getSession().getTargetId());
                imageView.setVisibility(View.GONE);
                groupPortraitView.setVisibility(View.VISIBLE);
                break;
            case SINGLE:
                MsgUtil.setContactPortrait(imageView, session.getSession().getTargetId(),
                        R.drawable.default_portrait);
                imageView.setVisibility(View.VISIBLE);
                groupPortraitView.setVisibility(View.GONE);
                break;
            default:
                ZLog.D("error");
                imageView.setImageResource(R.drawable.default_portrait);
                break;
        }
    }

    /**
     * Holds one row's child views plus the session currently shown, so a fetch started for an
     * earlier binding can tell whether the row has since been reused.
     */
    private class LastChatViewHolder{

        RelativeLayout itemLayout;
        ImageView headerView;
        ImageView checkBox;
        GroupPortraitView groupHeaderView;
        TextView nameView;
        TextView groupNumView;
        /**
         * Set by bind; onActorInfoLoaded reads it to drop results for targets the row no longer
         * shows.
         */
        UISession session;

        public LastChatViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.contact_name);
            groupNumView = (TextView) view.findViewById(R.id.group_num);
            headerView = (ImageView) view.findViewById(R.id.contact_header);
            groupHeaderView = (GroupPortraitView) view.findViewById(R.id.group_header);
            itemLayout = (RelativeLayout) view.findViewById(R.id.last_chat_item);
            checkBox  = (ImageView) view.findViewById(R.id.checkbox_at);
        }

        public void bind(UISession session, int position) {
            this.session = session ;

            // The fetch starts before the row is filled, so the first draw uses whatever group,
            // user and name are cached, and a later callback fills in the rest.
            loadMissingInfo(session);
            bindPortrait(session, groupHeaderView, headerView);
            nameView.setText(session.getSession().getName());
            if (session.getSession().getTargetType() == MsgActorType.GROUP) {

                // While the group is not loaded, the count view is hidden here.
                // onActorInfoLoaded sets and shows it once the group arrives.
                if (session.getGroup() != null) {
                    // The count comes from the cached group, e.g. a group with 12 members shows
                    // "(12人)".
                    groupNumView.setText("(" + session.getGroup().getMemberCount() + "人)");
                    groupNumView.setVisibility(View.VISIBLE);
                } else {
                    groupNumView.setVisibility(View.GONE);
                }
            } else {
                groupNumView.setVisibility(View.GONE);
            }

            /*
			 * 是否是选中
			 */
            checkBox.setVisibility(View.VISIBLE);

            // Matching is by target id only, so one selected entry marks every row that has the
            // same id.
            if(isSelected(session)){
                checkBox.setImageResource(R.drawable.remind_selected);
            }else{
                checkBox.setImageResource(R.drawable.remind_normal);
            }
        }

        /**
         * A group is fetched only when no group object is cached. A single user is also refetched
         * when the session name is empty, even if the user object is present. Each bind of a row
         * with missing data starts another request.
         */
        private void loadMissingInfo(UISession session) {
            switch (session.getSession().getTargetType()) {
                case GROUP:
                    if (session.getGroup() == null) {

                        loadGroupInfo(session.getSession().getTargetId());
                    }
                    break;
                case SINGLE:
                    if (session.getUser() == null || TextUtils.isEmpty(session.getSession().getName())) {
                        loadUserInfo(session.getSession().getTargetId());
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * The callback keeps the requested id, which onActorInfoLoaded compares with the holder's
         * current session to reject late results.
         */
        private void loadGroupInfo(final long groupId) {
            ZHOpenSDK.getManager(GroupManager.class)
                    .fetchGroupInfo(groupId, new SimpleCallback() {
                        @Override
                        public void onSuccess(Object loadedData) {
                            IGroup group = (IGroup) loadedData;
                            onGroupLoaded(group);
                        }

                        public void onGroupLoaded(IGroup group) {
                            onActorInfoLoaded(groupId, group, MsgActorType.GROUP.getValue());
                        }
                    });
        }

        private void loadUserInfo(final long userId) {
            ZHOpenSDK.getManager(UserManager.class)
                    .fetchUserInfo(userId, new SimpleCallback() {
                        @Override
                        public void onSuccess(Object loadedData) {
                            IUser user = (IUser) loadedData;
                            onUserLoaded(user);
                        }

                        public void onUserLoaded(IUser user) {
                            onActorInfoLoaded(userId, user, MsgActorType.SINGLE.getValue());
                        }
                    });
        }

        /**
         * 更新用户或群组信息
         */
        private boolean updateActor(UISession session, Object actor, int actorType) {
            boolean dataModified = false;
            // The int type is turned back into the enum, so a value that is neither GROUP nor
            // SINGLE leaves the session unchanged and returns false.
            switch (MsgActorType.typeOfValue(actorType)) {
                case GROUP:
                    IGroup currentGroup = session.getGroup();
                    // Comparison is by reference: a newly fetched object that is a different
                    // instance counts as a change even if its content is the same.
                    if (currentGroup != actor) {
                        session.setGroup((IGroup) actor);
                        dataModified = true;
                    }
                    break;
                case SINGLE:
                    IUser currentUser = session.getUser();
                    if (currentUser != actor) {
                        session.setUser((IUser) actor);
                        dataModified = true;
                    }
                    break;
                default:
                    break;
            }
            return dataModified;
        }

        /**
         * 用户或群组信息加载完成回调
         */
        private void onActorInfoLoaded(long targetId, Object actor, int actorType) {
            // Because rows are recycled, the holder may now show another session; a result is
            // applied only for the target the holder currently shows.
            if (session.getSession().getTargetId() == targetId) {

                if (updateActor(session, actor, actorType)) {
                    nameView.setText(session.getSession().getName());
                    bindPortrait(session, groupHeaderView, headerView);
                    // Unlike bind, this path never hides the count; it only sets and shows it when
                    // a group result arrives and a group is present.
                    if((MsgActorType.typeOfValue(actorType) == MsgActorType.GROUP) && session.getGroup() != null ){
                        groupNumView.setText("(" + session.getGroup().getMemberCount() + "人)");
                        groupNumView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 设置已选中的会话列表
     */
    public void setSelectedSessions(List<SelectSession> selectedSessions) {
        // Stores the reference, so changes the caller makes to that list in place are seen on the
        // next bind.
        this.selectedSessions = selectedSessions;
    }

    private boolean isSelected(UISession session) {

        // Linear scan: null entries are skipped and the first id match decides.
        for (SelectSession sessionTemp : selectedSessions) {
            if (sessionTemp != null && sessionTemp.getFwdId() == session.getSession().getTargetId()) {
                return true;
            }
        }

        return false;
    }
}
