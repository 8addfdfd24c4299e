/*
 * List adapter for meeting members, backed by its own copy of the user list. Each row's holder
 * binds one user and subscribes to that user's info updates, re-rendering the row when an update
 * arrives. It fetches user info when the name is empty. boundUserId makes late updates and fetches
 * ignore a row that has since been rebound to another user. Received users replace the matching
 * list entry, so later getView calls draw fresh data, and subscriptions are dropped when a row's
 * view detaches.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.message.MsgUtil;

import java.util.ArrayList;
import java.util.List;

public class MeetingMemberAdapter2 extends BaseAdapter {

    private Context context;
    private List<IUser> users;

    public MeetingMemberAdapter2(Context context) {
        this.context = context;
        this.users = new ArrayList<>();
    }

    /**
     * Copies the contents, so later changes to the caller's list do not affect the adapter. No
     * change notification is sent, so the caller must refresh the list view.
     */
    public void setUsers(List<IUser> users) {
        this.users.clear();
        this.users.addAll(users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    protected View createItemView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        // A recycled view without a holder tag is treated like a new one and re-inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group_member, null);
            holder = new MemberViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        holder.bind(users.get(position), position);
        return convertView;
    }

    /**
     * Replaces the first entry with the same id at the same index and then stops. The list size
     * never changes, and a user not in the list is ignored.
     */
    private void updateUser(IUser user) {
        if (users == null || users.isEmpty()) {
            return;
        }

        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getId() == user.getId()) {
                users.remove(i);
                users.add(i, user);
                return;
            }
        }
    }

    class MemberViewHolder implements View.OnAttachStateChangeListener{
        CheckBox checkBox;
        ImageView avatarView;
        TextView nameView;
        ImageView creatorIconView;

        long boundUserId;
        Observation<IUser> userObservation;

        MemberViewHolder(View itemView) {
            checkBox = (CheckBox) itemView.findViewById(R.id.group_member_item_checked);
            avatarView = (ImageView) itemView.findViewById(R.id.contact_header);
            nameView = (TextView) itemView.findViewById(R.id.contact_name);
            creatorIconView = (ImageView) itemView.findViewById(R.id.group_member_item_creater_icon);
            itemView.addOnAttachStateChangeListener(this);
        }

        void bind(final IUser user, final int position) {
            // Set before subscribing, so every callback from this bind can check that the row
            // still shows this user.
            boundUserId = user.getId();
            // Detaching the previous observer stops updates for the row's former user from
            // reaching this holder.
            if (userObservation != null) {
                userObservation.setObserver(null);
            }

            userObservation = ZHOpenSDK.getManager(UserManager.class).observeUserInfoUpdate(user.getId());
            userObservation.setObserver(new EventObserver() {
                @Override
                public void onEvent(Object iUser) {
                    onUserUpdated((IUser) iUser);
                }

                public void onUserUpdated(IUser newUser){
                    updateUser(newUser);
                    bindUser(newUser,position);
                }
            });

            bindUser(user,position);
        }

        private void bindUser(final IUser newUser,int position){
            // Skips null updates and updates for a user this row no longer shows.
            if (newUser == null || newUser.getId() != boundUserId) {
                return;
            }
            // An empty name starts a fetch, while the current empty name is drawn below anyway.
            // The fetched name overwrites it only if the row is still bound to the same user.
            if (TextUtils.isEmpty(newUser.getName())) {
                ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(newUser.getId(), new SimpleCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        final IUser fetched = (IUser) result;
                        handleFetchedUser(fetched);
                    }

                    public void handleFetchedUser(IUser fetchedUser){
                        // The row may have been recycled for another user while the fetch was in
                        // flight.
                        if (boundUserId != newUser.getId()) {
                            return;
                        }
                        updateUser(fetchedUser);
                        nameView.setText(fetchedUser.getName());
                        MsgUtil.setContactPortrait(avatarView, fetchedUser.getId(), R.drawable.default_portrait);
                    }
                });
            }

            // checkbox
            checkBox.setVisibility(View.GONE);
            nameView.setText(newUser.getName());
            MsgUtil.setContactPortrait(avatarView, newUser.getId(), R.drawable.default_portrait);
            // 不显示群创建者标识
            creatorIconView.setVisibility(View.GONE);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        /**
         * Re-attaching does not subscribe again; only a later bind creates a new observation.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            if (userObservation != null){
                userObservation.setObserver(null);
                userObservation = null;
            }
        }
    }
}
