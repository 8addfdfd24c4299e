/*
 * Lists the sessions offered as share targets; each row shows a portrait, the session name, a
 * member count for groups and, in select mode 1, a check mark. getView reuses rows through a
 * SessionViewHolder in the view tag. Binding draws from the cached UISession, then asks the group
 * or user manager for a target that is missing. A reply is dropped if the holder now shows another
 * target id; otherwise it is stored on the session and the row is redrawn only if the stored
 * object changed. The session list and the selected list are both held by reference as the caller
 * sets them.
 */
package com.meltara.zh.yst.session.share;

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
import com.meltara.zh.yst.session.share.model.SelectedModel;

import java.util.ArrayList;
import java.util.List;

public class SessionListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns 0 before setSessions.
     */
    private List<UISession> sessions = new ArrayList<>();
    /**
     * Only the value 1 shows check boxes; any other value hides them.
     */
    private int selectMode = 0;
    /**
     * Stays null until setSelectedModels; isSelected iterates it directly, so it must be set
     * before rows bind in select mode 1.
     */
    private List<SelectedModel> selectedModels;

    public SessionListAdapter(Context ctx) {
        context = ctx;
    }

    public void setSessions(List<UISession> data) {
        this.sessions = data;
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return getSession(position);
    }

    public UISession getSession(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a session or target id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionViewHolder holder;
        if (null == convertView || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_last_chat, null);
            holder = new SessionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SessionViewHolder) convertView.getTag();
        }
        holder.bind(sessions.get(position), position);

        return convertView;
    }

    /**
     * Uses the target id directly, so it needs no loaded user or group to pick the portrait.
     */
    private void bindPortrait(UISession session, GroupPortraitView portrait, ImageView avatar) {
        switch (session.getSession().getTargetType()) {
            case GROUP:
                portrait.setupGroupPortrait(session.getSession().getTargetId());
                avatar.setVisibility(View.GONE);
                portrait.setVisibility(View.VISIBLE);
                break;
            case SINGLE:
                MsgUtil.setContactPortrait(avatar, session.getSession().getTargetId(), R.drawable.default_portrait);
                avatar.setVisibility(View.VISIBLE);
                portrait.setVisibility(View.GONE);
                break;
            // Unknown target types only reset the avatar image and leave both visibilities
            // unchanged.
            default:
                ZLog.D("error");
                avatar.setImageResource(R.drawable.default_portrait);
                break;
        }
    }

    /**
     * Nothing is redrawn here; rows pick up the new mode when they next bind.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectedModels(List<SelectedModel> selectedModels) {
        this.selectedModels = selectedModels;
    }

    /**
     * Matches on id alone: true at the first non-null selected model whose forward id equals the
     * target id. Example: forward ids [3, 8] and target 8 return true at the second entry; target
     * 5 returns false after checking both; null entries are skipped.
     */
    private boolean isSelected(UISession session) {
        boolean select = false;
        for (SelectedModel fwdModel : selectedModels) {
            if (fwdModel != null) {
                if (fwdModel.getSession().getFwdId() == session.getSession().getTargetId()) {
                    select = true;
                    break;
                }
            }
        }
        return select;
    }


    /**
     * Holds the row's views and the last bound session, which onTargetUpdated compares against.
     */
    private class SessionViewHolder {
        TextView nameView;
        TextView groupNumView;
        ImageView headerView;
        GroupPortraitView groupHeader;
        RelativeLayout itemLayout;
        ImageView checkBox;
        UISession session;

        public SessionViewHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.contact_name);
            groupNumView = (TextView) itemView.findViewById(R.id.group_num);
            headerView = (ImageView) itemView.findViewById(R.id.contact_header);
            groupHeader = (GroupPortraitView) itemView.findViewById(R.id.group_header);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.last_chat_item);
            checkBox = (ImageView) itemView.findViewById(R.id.checkbox_at);
        }

        public void bind(UISession s, int position) {
            // Set before any fetch starts, so replies for this bind are checked against this
            // session.
            this.session = s;

            // Fetches start first but the row is drawn now from cached values; replies redraw it
            // through onTargetUpdated.
            updatePortrait(s);

            bindPortrait(s, groupHeader, headerView);

            nameView.setText(s.getSession().getName());

            if (s.getSession().getTargetType() == MsgActorType.GROUP) {
                if (s.getGroup() != null) {
                    // The count appears only once the group is loaded; otherwise it is hidden, so
                    // a reused row never keeps the previous group's count.
                    groupNumView.setText("(" + s.getGroup().getMemberCount() + "人)");
                    groupNumView.setVisibility(View.VISIBLE);
                } else {
                    groupNumView.setVisibility(View.GONE);
                }
            } else {
                groupNumView.setVisibility(View.GONE);
            }

            // select mode 1 shows a check box on every item
            if (selectMode == 1) {
                checkBox.setVisibility(View.VISIBLE);
                if (isSelected(s)) {
                    checkBox.setImageResource(R.drawable.remind_selected);
                } else {
                    checkBox.setImageResource(R.drawable.remind_normal);
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }

        private void updatePortrait(UISession session) {
            switch (session.getSession().getTargetType()) {
                case GROUP:
                    if (session.getGroup() == null) {
                        fetchGroup(session.getSession().getTargetId());
                    }
                    break;

                case SINGLE:
                    // A single target is fetched again when its name is empty, even if the user is
                    // already loaded.
                    if (session.getUser() == null || TextUtils.isEmpty(session.getSession().getName())) {
                        fetchUser(session.getSession().getTargetId());
                    }
                    break;
                default:
                    break;
            }
        }

        private void fetchGroup(long id) {
            ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(id, new SimpleCallback() {
                @Override
                public void onSuccess(Object data) {
                    onGroupLoaded((IGroup) data);
                }

                public void onGroupLoaded(IGroup group) {
                    // Passes the numeric value of GROUP; updateTarget maps it back with
                    // typeOfValue.
                    onTargetUpdated(id, group, MsgActorType.GROUP.getValue());
                }
            });
        }

        private void fetchUser(long id) {
            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(id, new SimpleCallback() {
                @Override
                public void onSuccess(Object data) {
                    onUserLoaded((IUser) data);
                }

                public void onUserLoaded(IUser user) {
                    onTargetUpdated(id, user, MsgActorType.SINGLE.getValue());
                }
            });
        }

        /**
         * Compares by reference: it stores and returns true only when the new object differs from
         * the cached one, so the same object returned again causes no redraw.
         */
        private boolean updateTarget(UISession s, Object target, int targetType) {
            boolean changed = false;
            MsgActorType actorType = MsgActorType.typeOfValue(targetType);
            if (actorType == MsgActorType.GROUP) {
                if (s.getGroup() != target) {
                    s.setGroup((IGroup) target);
                    changed = true;
                }
            } else if (actorType == MsgActorType.SINGLE) {
                if (s.getUser() != target) {
                    s.setUser((IUser) target);
                    changed = true;
                }
            }
            return changed;
        }

        private void onTargetUpdated(long id, Object target, int targetType) {
            // Drops replies for an id the holder no longer shows, for example a row reused from
            // target 4 to 6 before the reply for 4 arrives.
            if (session.getSession().getTargetId() != id) {
                return;
            }
            if (updateTarget(session, target, targetType)) {
                nameView.setText(session.getSession().getName());
                bindPortrait(session, groupHeader, headerView);
                // The member count is only refreshed for groups, and only when a group is now
                // present.
                if (MsgActorType.typeOfValue(targetType) == MsgActorType.GROUP) {
                    if (session.getGroup() != null) {
                        groupNumView.setText("(" + session.getGroup().getMemberCount() + "人)");
                        groupNumView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
