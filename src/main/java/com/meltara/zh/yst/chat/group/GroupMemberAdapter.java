/*
 * Shows a group's members in a grid, including add and remove placeholder cells. setMembers
 * replaces the list and redraws. Each cell's holder subscribes to user-info updates for its member
 * and, when the user or display name is missing, also fetches the user once. Arriving user data
 * replaces the matching list entry through updateMember and redraws that cell directly, without
 * notifyDataSetChanged. Holders drop their subscription when the cell leaves the window and
 * resubscribe on the next bind; setGroup supplies the owner id used for the creator icon.
 */
package com.meltara.zh.yst.chat.group;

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
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chatdetail.group.fragment.GroupMember;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.viewsupport.ContactHeaderView;
import com.meltara.zh.yst.message.MsgUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

    /**
     * The adapter keeps its own list; setMembers clears and refills it, so later changes to the
     * caller's list are not seen.
     */
    private ArrayList<GroupMember> members = new ArrayList<>();
    private Context context = null;
    private LayoutInflater inflater = null;
    private IGroup group = null;

    public GroupMemberAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setMembers(List<GroupMember> listMember) {
        members.clear();
        members.addAll(listMember);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int i) {
        return getMember(i);
    }

    /**
     * A position outside 0..getCount()-1 throws IndexOutOfBoundsException, as ArrayList.get does.
     */
    public GroupMember getMember(int i) {
        return members.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        GroupMemberViewHolder holder;
        // A recycled view without a holder tag is inflated again rather than cast from a null tag.
        if (convertView == null || convertView.getTag() == null) {
            // Inflating with a null parent ignores the item root's layout params.
            convertView = inflater.inflate(R.layout.grid_item_group_member, null);
            holder = new GroupMemberViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupMemberViewHolder) convertView.getTag();
        }
        holder.bind(members.get(i));
        return convertView;
    }

    /**
     * No redraw is triggered here; the creator icon follows the new owner only when a cell is next
     * bound or updated.
     */
    public void setGroup(IGroup group) {
        this.group = group;
    }

    /**
     * Holds one grid cell's views and its live user-info subscription; registering as attach
     * listener lets it cancel that subscription when the cell is detached.
     */
    class GroupMemberViewHolder implements View.OnAttachStateChangeListener {

        TextView nameView;
        ContactHeaderView portraitView;
        ImageView identityIcon;
        ImageView creatorIcon;
        /**
         * Member id the cell shows; showMember ignores data for any other id, which drops late
         * callbacks meant for the cell's previous member.
         */
        long boundUserId;
        Observation<IUser> userObservation;

        GroupMemberViewHolder(View view) {
            this.nameView = ((TextView) view.findViewById(R.id.group_member_item_name));
            this.portraitView = ((ContactHeaderView) view.findViewById(R.id.group_member_item_portrait));
            this.identityIcon = ((ImageView) view.findViewById(R.id.group_member_item_identity_icon));
            this.creatorIcon = ((ImageView) view.findViewById(R.id.group_member_item_creater_icon));
            portraitView.setFocusable(false);
            view.addOnAttachStateChangeListener(this);
        }


        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Clearing the observation makes the next bind see a null userObservation and
            // subscribe again, even for the same member.
            if (userObservation != null){
                userObservation.setObserver(null);
                userObservation = null;
            }
        }

        void bind(GroupMember member) {
            // Resubscribes only when the recycled cell moves to another member or its subscription
            // was dropped on detach; rebinding the same member keeps the existing observation.
            if (boundUserId != member.getMemberId() || userObservation == null) {
                // The old observer is unhooked first so updates for the previous member stop
                // reaching this cell.
                if (userObservation != null) {
                    userObservation.setObserver(null);
                }
                boundUserId = member.getMemberId();
                // -10000001 为添加成员占位项，-10000002 为删除成员占位项
                if (boundUserId != -10000001L && boundUserId != -10000002L) {
                    userObservation = ZHOpenSDK.getManager(UserManager.class).observeUserInfoUpdate(member.getMemberId());
                    userObservation.setObserver(new EventObserver<IUser>() {
                        @Override
                        public void onEvent(IUser obj) {
                            handleUser(obj);
                        }

                        public void handleUser(IUser user) {
                            GroupMember groupMember = new GroupMember(user);
                            updateMember(groupMember);
                            showMember(groupMember);
                        }
                    });
                } else {
                    userObservation = null;
                }
            }
            showMember(member);
            // This one-shot fetch is not cancelled on rebind; its result still goes through
            // updateMember, while showMember draws it only if the cell still shows that id.
            if (boundUserId != -10000001L && boundUserId != -10000002L && (member.getUser() == null || TextUtils.isEmpty(member.getDisplayName()))) {
                ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(member.getMemberId(), new SimpleCallback<IUser>() {
                    @Override
                    public void onSuccess(IUser obj) {
                        handleUser(obj);
                    }

                    public void handleUser(IUser user) {
                        GroupMember newMember = new GroupMember(user);
                        updateMember(newMember);
                        showMember(newMember);
                    }
                });
            }
        }

        void showMember(GroupMember member) {
            if (member == null)
                return;
            // For example, after this cell is rebound from member 5 to member 8, a late update for
            // member 5 is dropped here.
            if (member.getMemberId() != boundUserId) {
                return;
            }

            if (member.getMemberId() == -10000001L) {
                nameView.setVisibility(View.INVISIBLE);
                portraitView.setTag(null);
                AvatarBinder.create(portraitView).unbind();//remove binder
                portraitView.setImageResource(R.drawable.group_member_add);
                identityIcon.setVisibility(View.GONE);
                creatorIcon.setVisibility(View.GONE);
            } else if (member.getMemberId() == -10000002L) {
                nameView.setVisibility(View.INVISIBLE);
                portraitView.setTag(null);
                AvatarBinder.create(portraitView).unbind();//remove binder
                portraitView.setImageResource(R.drawable.group_member_delete);
                identityIcon.setVisibility(View.GONE);
                creatorIcon.setVisibility(View.GONE);
            } else {
                // With no group set, the creator icon stays hidden for everyone.
                if (group != null){
                    if (member.getMemberId() == group.getOwnerId()){
                        creatorIcon.setVisibility(View.VISIBLE);
                    }else {
                        creatorIcon.setVisibility(View.GONE);
                    }
                }else{
                    creatorIcon.setVisibility(View.GONE);
                }

                nameView.setVisibility(View.VISIBLE);
                nameView.setText(member.getDisplayName());
                MsgUtil.setContactPortrait(portraitView, member.getMemberId(), R.drawable.default_portrait);
                identityIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the first entry with the same member id in place, keeping its position; ids not in
     * the list are ignored and no redraw is requested.
     */
    private void updateMember(GroupMember member) {
        if (members == null || members.size() == 0) {
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            GroupMember item = members.get(i);
            if (item.getMemberId() == member.getMemberId()) {
                members.remove(i);
                members.add(i, member);
                break;
            }
        }
    }
}
