/*
 * Adapts one session list. Rows are laid out as an optional conference entry (home list with a
 * ConverseBean), then min(headerOffset, specialGroups.size()) special-group entries (home list
 * only), then the sessions. getItem walks these blocks by subtracting each block's count, and
 * getItemViewType and getView pick a row kind by the returned object's class. The setters only
 * store state; none calls notifyDataSetChanged, so the new values show on the next rebind.
 * openedItem and editMode together keep a swiped row's front panel shifted across view recycling.
 */
package com.meltara.zh.yst.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.group.util.SpecialGroupExtBean;
import com.meltara.zh.yst.common.util.ImageLoader;
import com.meltara.zh.yst.common.viewsupport.GroupPortraitView;
import com.meltara.zh.yst.common.viewsupport.SwipeListView;
import com.meltara.zh.yst.message.MsgUtil;
import com.meltara.zh.yst.model.ConverseBean;
import com.meltara.zh.yst.model.MessageView;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.ArrayList;
import java.util.List;

import datetime.SessionTimeFormat;

/**
 * 会话列表。首页列表（isHome）在会话之前依次显示“音视频会议”入口和专属群入口（行类型
 * VIEW_TYPE_ENTRY，无长按菜单），公众号会话的行类型为 VIEW_TYPE_PUBLIC（长按只能删除），
 * 其余会话为 VIEW_TYPE_SESSION。当前打开的会话高亮；finishOnDelete 时当前会话从列表消失即结束宿主页面。
 */
public class SessionListAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_SESSION = 0;
    public static final int VIEW_TYPE_ENTRY = 1;
    /**
     * The value is 12, not 2, so getViewTypeCount must stay above it.
     */
    public static final int VIEW_TYPE_PUBLIC = 12;

    private final Context context;
    private final SwipeListView listView;
    private final boolean isHome;

    /**
     * setSessions stores a copy, so later changes to the caller's list do not show here until
     * setSessions is called again.
     */
    private List<UISession> sessions = new ArrayList<>();
    private List<SpecialGroupExtBean> specialGroups = new ArrayList<>();
    private int headerOffset;
    private ConverseBean converseBean;
    private MessageView currentSession;
    private boolean finishOnDelete;
    private boolean editMode;
    /**
     * -1 means no row is swiped open.
     */
    private int openedItem = -1;

    public SessionListAdapter(Context context, SwipeListView listView, boolean isHome) {
        this.context = context;
        this.listView = listView;
        this.isHome = isHome;
    }

    public void setSessions(List<UISession> sessions) {
        // Copying first means the check below runs against the new list.
        this.sessions = sessions == null ? new ArrayList<UISession>() : new ArrayList<>(sessions);
        // contains uses equals. When the open session is no longer in the new list and
        // finishOnDelete is set, the host Activity finishes. A non-Activity context makes this a
        // no-op.
        if (finishOnDelete && currentSession != null && currentSession.getSession() != null
                && !this.sessions.contains(currentSession.getSession()) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void setSpecialGroups(List<SpecialGroupExtBean> specialGroups) {
        // Unlike sessions, this list is stored as given, not copied.
        this.specialGroups = specialGroups == null ? new ArrayList<SpecialGroupExtBean>() : specialGroups;
    }

    /**
     * 显示在会话之前的专属群入口个数
     */
    public void setHeaderOffset(int headerOffset) {
        this.headerOffset = headerOffset;
    }

    public void setConverseBean(ConverseBean converseBean) {
        this.converseBean = converseBean;
    }

    public void setCurrentSession(MessageView currentSession) {
        this.currentSession = currentSession;
    }

    public void setFinishOnDelete(boolean finishOnDelete) {
        this.finishOnDelete = finishOnDelete;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode forgets the swiped row, so no row is shifted after the next rebind.
        if (!editMode) {
            openedItem = -1;
        }
    }

    /**
     * 记下被滑开的行，重新绑定时保持其前景滑开；关上时清除。
     */
    public void setOpenedItem(int position, boolean opened) {
        // Closing a row other than the recorded one changes nothing. Example: row 3 opened, then
        // row 5 closed, leaves openedItem at 3.
        if (opened) {
            openedItem = position;
        } else if (openedItem == position) {
            openedItem = -1;
        }
    }

    public int getItemHeight(int position) {
        // The position is ignored, so every row gets the same height. getView uses this value as
        // the swipe distance.
        return context.getResources().getDimensionPixelSize(R.dimen.common_listview_item_height);
    }

    private int converseCount() {
        return isHome && converseBean != null ? 1 : 0;
    }

    private int specialCount() {
        // Example: headerOffset 3 with 2 groups gives 2 rows. headerOffset 0 gives none, and a
        // list that is not the home list always gives 0.
        return isHome ? Math.min(headerOffset, specialGroups.size()) : 0;
    }

    @Override
    public int getCount() {
        return converseCount() + specialCount() + sessions.size();
    }

    @Override
    public Object getItem(int position) {
        // Example: home list, converse entry present, 2 special groups and 5 sessions. Position 0
        // is the entry, 1–2 are the groups, 3 maps to sessions[0], and getCount is 8.
        if (position < converseCount()) {
            return converseBean;
        }
        position -= converseCount();
        if (position < specialCount()) {
            return specialGroups.get(position);
        }
        position -= specialCount();
        // An out-of-range position gives null. getItemViewType then reports it as VIEW_TYPE_ENTRY,
        // and getView binds nothing for it.
        return position >= 0 && position < sessions.size() ? sessions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        Object item = getItem(position);
        // Entry rows get negative ids from their position (position 0 gives -1, position 1 gives
        // -2), so they differ from each other.
        return item instanceof UISession ? ((UISession) item).getTargetId() : -position - 1;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires each getItemViewType result to lie in 0..count-1, so 13 is needed to
        // cover type 12.
        return 13;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // The converse entry, special groups and a null item all count as VIEW_TYPE_ENTRY.
        if (!(item instanceof UISession)) {
            return VIEW_TYPE_ENTRY;
        }
        return ((UISession) item).getTargetType() == MsgActorType.PUBLIC_PLATFORM ? VIEW_TYPE_PUBLIC : VIEW_TYPE_SESSION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zh_session_list_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Recycled rows can keep another row's offset, so the offset is reset before possibly
        // shifting again.
        holder.front.setTranslationX(0);
        if (editMode && position == openedItem && listView != null) {
            // The front panel moves left by the getItemHeight value, and only for the recorded row
            // while in edit mode.
            holder.front.setTranslationX(-getItemHeight(position));
        }
        Object item = getItem(position);
        if (item instanceof ConverseBean) {
            ConverseBean bean = (ConverseBean) item;
            holder.showAvatar(bean.getLocalIconRes());
            holder.name.setText(bean.getTitleRes());
            // These fields are cleared because a recycled view may still show another row's text.
            holder.content.setText("");
            holder.time.setText("");
            bindUnread(holder, bean.getUnreadCount(), bean.isMask());
        } else if (item instanceof SpecialGroupExtBean) {
            SpecialGroupExtBean bean = (SpecialGroupExtBean) item;
            // An icon resource of 0 means none. The default portrait is shown, then replaced by
            // the icon URL through ImageLoader when one is present.
            if (bean.getLocalIconRes() != 0) {
                holder.showAvatar(bean.getLocalIconRes());
            } else {
                holder.showAvatar(R.drawable.default_portrait);
                if (!TextUtils.isEmpty(bean.getIconurl())) {
                    ImageLoader.loadImage(holder.avatar, bean.getIconurl());
                }
            }
            // A title resource wins over the plain title string.
            holder.name.setText(bean.getTitleRes() != 0 ? context.getString(bean.getTitleRes()) : bean.getTitle());
            UISession last = bean.getSession();
            // The group entry shows its latest session's summary and time, or blanks when it has
            // none.
            holder.content.setText(last == null ? "" : summary(last.getSession()));
            holder.time.setText(last == null ? "" : time(last.getSession()));
            bindUnread(holder, bean.getUnreadCount(), bean.isMask());
        } else if (item instanceof UISession) {
            UISession session = (UISession) item;
            ISession iSession = session.getSession();
            bindPortrait(holder, session);
            holder.name.setText(iSession.getName());
            holder.content.setText(summary(iSession));
            holder.time.setText(time(iSession));
            bindUnread(holder, session.getUnreadCount(), session.isMask());
            // This is a reference comparison, unlike the equals-based contains in setSessions.
            boolean current = currentSession != null && currentSession.getSession() == session;
            holder.front.setBackgroundResource(current ? R.color.common_background_color : R.color.white);
        }
        return convertView;
    }

    private void bindPortrait(Holder holder, UISession session) {
        long targetId = session.getTargetId();
        // Only normal groups use the composite group portrait. Other group sessions fall through
        // and keep the default portrait, because neither branch below matches them.
        if (session.getTargetType() == MsgActorType.GROUP && session.isNormalGroup()) {
            holder.avatar.setVisibility(View.GONE);
            holder.groupAvatar.setVisibility(View.VISIBLE);
            holder.groupAvatar.setupGroupPortrait(targetId);
            return;
        }
        // The default is set first, which also hides the group portrait. Target types other than
        // single and public platform keep this default.
        holder.showAvatar(R.drawable.default_portrait);
        if (session.getTargetType() == MsgActorType.SINGLE) {
            MsgUtil.setContactPortrait(holder.avatar, targetId, R.drawable.default_portrait);
        } else if (session.getTargetType() == MsgActorType.PUBLIC_PLATFORM) {
            MsgUtil.setPublicPortrait(holder.avatar, targetId);
        }
    }

    /**
     * 有草稿时显示草稿，否则显示最后一条消息
     */
    private String summary(ISession session) {
        // A non-empty draft always wins over the last message, even when the draft is older.
        // time(), by contrast, takes the later of the two.
        if (!TextUtils.isEmpty(session.getDraftMsgSummary())) {
            return session.getDraftMsgSummary();
        }
        return session.getLastMsgSummary() == null ? "" : session.getLastMsgSummary();
    }

    private String time(ISession session) {
        // Example: last message time 1000 and draft time 0 give 1000. When both are 0 the row
        // shows "".
        long time = Math.max(session.getLastMsgTime(), session.getDraftMsgTime());
        return time > 0 ? SessionTimeFormat.formatSessionTime(context, time) : "";
    }

    /**
     * 免打扰的会话只显示红点，其余显示未读数（超过 99 显示 99+）
     */
    private void bindUnread(Holder holder, int count, boolean mask) {
        // Both badges are hidden first, so a recycled row does not keep an old badge.
        holder.unread.setVisibility(View.GONE);
        holder.mask.setVisibility(View.GONE);
        // Zero or negative counts show no badge at all.
        if (count <= 0) {
            return;
        }
        if (mask) {
            holder.mask.setVisibility(View.VISIBLE);
        } else {
            holder.unread.setVisibility(View.VISIBLE);
            // Example: 99 shows "99", 100 shows "99+".
            holder.unread.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    private static class Holder {
        final View front;
        final ImageView avatar;
        final GroupPortraitView groupAvatar;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView unread;
        final View mask;

        Holder(View v) {
            front = v.findViewById(R.id.session_list_item_front);
            avatar = (ImageView) v.findViewById(R.id.session_list_item_avatar);
            groupAvatar = (GroupPortraitView) v.findViewById(R.id.session_list_item_group_avatar);
            name = (TextView) v.findViewById(R.id.session_list_item_name);
            content = (TextView) v.findViewById(R.id.session_list_item_content);
            time = (TextView) v.findViewById(R.id.session_list_item_time);
            unread = (TextView) v.findViewById(R.id.session_list_item_unread);
            mask = v.findViewById(R.id.session_list_item_mask);
        }

        /**
         * The group portrait is hidden whenever a plain avatar is shown, so only one portrait is
         * visible at a time.
         */
        void showAvatar(int resId) {
            groupAvatar.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
            avatar.setImageResource(resId);
        }
    }
}
