/*
 * Renders the chosen sessions as small cells with a portrait and a forward name. getView reuses a
 * cell when its tag holds a SessionHolder and inflates a new one otherwise, and bind sets the
 * avatar through bindSessionAvatar and the text from getFwdName.
 */
package com.meltara.zh.yst.callcolumn.remind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.viewsupport.ContactHeaderView;
import com.meltara.zh.yst.common.viewsupport.GroupPortraitView;
import com.meltara.zh.yst.session.share.model.SelectSession;

import java.util.ArrayList;
import java.util.List;

public class SelectedSessionAdapter extends BaseAdapter {
    /**
     * setSessions keeps the caller's list by reference, so changes to that list show on the next
     * notifyDataSetChanged; getCount and getSession need it non-null and a valid position.
     */
    private List<SelectSession> sessions = new ArrayList<>();
    Context context;

    @Override
    public Object getItem(int position) {
        return getSession(position);
    }

    public SelectedSessionAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setSessions(List<SelectSession> newSessions) {
        sessions = newSessions;
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    public SelectSession getSession(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All cells report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_dialog_session, null);
            holder = new SessionHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SessionHolder) convertView.getTag();
        }

        holder.bind(sessions.get(position));

        return convertView;
    }

    class SessionHolder {
        ContactHeaderView avatar;
        GroupPortraitView groupAvatar;
        TextView nameView;

        SessionHolder(View itemView) {
            avatar = (ContactHeaderView) itemView.findViewById(R.id.session_list_item_avatar);
            groupAvatar = (GroupPortraitView) itemView.findViewById(R.id.session_list_item_group_avatar);
            nameView = (TextView) itemView.findViewById(R.id.multiforward_name);
        }

        void bind(SelectSession session) {
            bindSessionAvatar(session, groupAvatar, avatar);
            nameView.setText(session.getFwdName());
        }
    }


    /**
     * Always uses the single-contact avatar keyed by the session's forward id with a default
     * image, and hides the group view; a null session leaves both views unchanged. A new
     * AvatarBinder is created on every bind.
     */
    private static void bindSessionAvatar(SelectSession session, GroupPortraitView groupAvatarView, ImageView avatarView) {
        if (null != session) {
            AvatarBinder.create(avatarView)
                    .setDefaultRes(R.drawable.default_portrait)
                    .bind(session.getFwdId());
            avatarView.setVisibility(View.VISIBLE);
            groupAvatarView.setVisibility(View.GONE);
        }
    }

}
