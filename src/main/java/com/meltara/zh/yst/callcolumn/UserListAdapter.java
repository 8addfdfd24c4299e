/*
 * Shows a list of users as rows with each user's contact portrait. getView reuses a row when it
 * already has a UserHolder in its tag and inflates one otherwise, and bind loads the portrait by
 * user id with a default image and keeps the single-contact avatar visible over the group one.
 */
package com.meltara.zh.yst.callcolumn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.viewsupport.ContactHeaderView;
import com.meltara.zh.yst.common.viewsupport.GroupPortraitView;
import com.meltara.zh.yst.message.MsgUtil;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {
    /**
     * setUsers keeps the given list by reference, and getCount and getUser read it directly, so it
     * must not be null and a position past its end throws IndexOutOfBoundsException.
     */
    private List<IUser> users = new ArrayList<>();
    Context context;

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public UserListAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setUsers(List<IUser> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    public IUser getUser(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserHolder holder;
        // A view without a tag is not reused and is replaced by a fresh inflation.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_dialog_session, null);
            holder = new UserHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserHolder) convertView.getTag();
        }

        holder.bind(users.get(position));

        return convertView;
    }

    class UserHolder {
        ContactHeaderView avatar;
        GroupPortraitView groupAvatar;
        TextView nameView;

        UserHolder(View view) {
            avatar = (ContactHeaderView) view.findViewById(R.id.session_list_item_avatar);
            groupAvatar = (GroupPortraitView) view.findViewById(R.id.session_list_item_group_avatar);
            nameView = (TextView) view.findViewById(R.id.multiforward_name);
        }

        void bind(IUser user) {
            MsgUtil.setContactPortrait(avatar, user.getId(), R.drawable.default_portrait);
            avatar.setVisibility(View.VISIBLE);
            groupAvatar.setVisibility(View.GONE);
        }

    }
}
