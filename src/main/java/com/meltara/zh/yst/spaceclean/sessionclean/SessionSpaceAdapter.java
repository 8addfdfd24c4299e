/*
 * Displays a list of sessions with their reclaimable storage size in a ListView, one row per
 * ViewBean. getView inflates a row only when no recycled view is offered, and caches the row's
 * child views in a holder stored as the view's tag. bind looks up the session in SessionCache by
 * the bean's session id to fill in the name. It also formats the bean's byte size, mirrors the
 * bean's checked flag and picks a portrait. The list given to the constructor is read without
 * copying, so changes the caller makes to it show after notifyDataSetChanged.
 */
package com.meltara.zh.yst.spaceclean.sessionclean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.viewsupport.ContactHeaderView;
import com.meltara.zh.yst.common.viewsupport.GroupPortraitView;
import com.meltara.zh.yst.message.MsgUtil;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.spaceclean.ViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView Adapter for Session
 */
class SessionSpaceAdapter extends BaseAdapter {
    /**
     * Backing list, kept by reference; it is never null after construction, because a null
     * argument is replaced by an empty list.
     */
    private List<ViewBean> items;

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    SessionSpaceAdapter(List<ViewBean> items) {
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ViewBean getBean(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an item's id shifts when rows above it are
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 h;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_space, parent, false);
            h = new ViewHolder2(convertView);
            convertView.setTag(h);
        } else {
            // A recycled row already carries the holder that was set as its tag when it was first
            // inflated.
            h = (ViewHolder2) convertView.getTag();
        }
        // Every holder field is overwritten here, because a recycled row still shows the values of
        // its previous item.
        h.bind(items.get(position));
        return convertView;
    }

    private class ViewHolder2 {
        private ContactHeaderView avatarView;
        private GroupPortraitView groupAvatarView;
        private TextView spaceText;
        private TextView nameText;
        private CheckBox checkBox;

        ViewHolder2(View v) {
            this.avatarView = (ContactHeaderView) v.findViewById(R.id.session_list_item_avatar);
            this.groupAvatarView = (GroupPortraitView) v.findViewById(R.id.session_list_item_group_avatar);
            this.spaceText = (TextView) v.findViewById(R.id.tv_sessionlist_item_space);
            this.nameText = (TextView) v.findViewById(R.id.tv_sessionlist_item_name);
            checkBox = (CheckBox)v.findViewById(R.id.cb_sessionlist_item_select);
        }

        public void bind(ViewBean uiSession) {
            // The name and portrait come from the cached session; the bean supplies only the id,
            // the size and the checked flag.
            final UISession session = SessionCache.inst().findSession(uiSession.getSessionId());
            spaceText.setText(FileUtils.getFileSize(uiSession.getSize()));
            nameText.setText(session.getSession().getName());
            checkBox.setChecked(uiSession.isChecked());
            loadPortrait(session, groupAvatarView, avatarView);
        }

        private void loadPortrait(final UISession recent, GroupPortraitView groupAvatarView, ImageView avatarView) {
            // Every branch sets the visibility of both portrait views, because a recycled row may
            // still show the other one from an earlier item.
            switch (recent.getSession().getTargetType()) {
                case SINGLE: {
                    MsgUtil.setContactPortrait(avatarView, recent.getSession().getTargetId(), R.drawable.default_portrait);
                    avatarView.setVisibility(View.VISIBLE);
                    groupAvatarView.setVisibility(View.GONE);
                }
                break;
                case GROUP: {
                    // Groups that are not normal groups fall back to the default single portrait
                    // instead of the group composite.
                    if (recent.isNormalGroup()) {
                        groupAvatarView.setupGroupPortrait(recent.getSession().getTargetId());
                        avatarView.setVisibility(View.GONE);
                        groupAvatarView.setVisibility(View.VISIBLE);
                    } else {
                        avatarView.setImageResource(R.drawable.default_portrait);
                        avatarView.setVisibility(View.VISIBLE);
                        groupAvatarView.setVisibility(View.GONE);
                    }
                }
                break;
                case PUBLIC_PLATFORM: {
                    MsgUtil.setPublicPortrait(avatarView, recent.getSession().getTargetId());
                    avatarView.setVisibility(View.VISIBLE);
                    groupAvatarView.setVisibility(View.GONE);
                }
                break;
                default: {
                    ZLog.D("error");
                    avatarView.setImageResource(R.drawable.default_portrait);
                    avatarView.setVisibility(View.VISIBLE);
                    groupAvatarView.setVisibility(View.GONE);
                }
                break;
            }
        }

    }
}
