/*
 * Backs the session clean list: each row shows a session's name, last message time, avatar and a
 * checkbox, and the adapter records checked sessions by target id. The activity supplies rows
 * through setSessions. Row taps, selectAll and clearSelection change the selectedIds list that
 * getSelectedIds hands out. Because rows are recycled, each bind sets the checkbox again from
 * selectedIds rather than keeping the recycled view's state.
 */
package com.meltara.zh.yst.spaceclean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.ArrayList;
import java.util.List;

import datetime.SessionTimeFormat;

/**
 * 会话清理列表的适配器
 *
 */
public class SessionListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Target ids of the checked sessions; getSelectedIds returns this same list object.
     */
    private ArrayList<Long> selectedIds = new ArrayList<>();

    /**
     * Stays null until the first setSessions call, so getCount reports 0 until then.
     */
    private List<UISession> sessions;

    public SessionListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sessions == null ? 0 : sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取每一项子条目
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder2 holder;
        // A row is inflated only when there is no view to recycle; the holder stored in its tag
        // avoids repeating the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_clean_session, null);
            holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        final UISession uiSession = sessions.get(position);
        holder.bind(uiSession.getSession());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_sessionlist);

        final UISession uiSession = sessions.get(position);
        final ISession session = uiSession.getSession();
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            // Passing a boxed Long selects List.remove(Object), so the id is removed by value and
            // not treated as an index.
            selectedIds.remove(Long.valueOf(session.getTargetId()));
        } else {
            checkBox.setChecked(true);
            selectedIds.add(Long.valueOf(session.getTargetId()));
        }
    }

    /**
     * 设置会话列表
     * @param sessions
     */
    public void setSessions(List<UISession> sessions) {
        // A null list is ignored and the current rows stay.
        if (sessions != null) {
            this.sessions = sessions;
            notifyDataSetChanged();
        }
    }

    /**
     * 获取选中的会话id
     * @return
     */
    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Clearing first keeps each id in the list once; only the sessions currently set on the
        // adapter get selected.
        selectedIds.clear();
        for (UISession uiSession : sessions) {
            selectedIds.add(uiSession.getSession().getTargetId());
        }
        // The redraw makes bind tick the visible checkboxes from the new selection.
        notifyDataSetChanged();
    }

    /**
     * 清空所有选择
     */
    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * 子条目相应的视图持有者
     */
    private class ViewHolder2 {
        public TextView nameView;
        public TextView timeView;
        public CheckBox checkBox;
        public ImageView avatarView;

        public ViewHolder2(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_session_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            checkBox = (CheckBox) view.findViewById(R.id.cb_sessionlist);
            avatarView = (ImageView) view.findViewById(R.id.view_session_avatar);
        }

        public void bind(ISession item) {
            // A null session leaves the recycled row showing whatever it showed before.
            if (item != null) {
                nameView.setText(item.getName());
                timeView.setText(SessionTimeFormat.formatSessionTime(context, item.getLastMsgTime()));
                checkBox.setChecked(selectedIds.contains(item.getTargetId()));
                AvatarBinder.create(avatarView)
                        .setDefaultRes(R.drawable.default_portrait)
                        .bind(item.getTargetId());
            }
        }
    }
}
