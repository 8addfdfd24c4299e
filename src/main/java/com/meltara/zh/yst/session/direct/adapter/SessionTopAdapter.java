/*
 * Feeds a RecyclerView of pinned top sessions that collapses to six cells and can expand to show
 * all of them. Each entry in the session list is either a session or null, and a null entry is
 * drawn as the meeting cell from meetingBean. With more than six entries, position 5 becomes the
 * expand/collapse cell and every later position maps to the entry one index lower. getItemCount,
 * getItemViewType and getSessionAt all apply that same shift, so they must change together.
 */
package com.meltara.zh.yst.session.direct.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.model.ConverseBean;
import com.meltara.zh.yst.session.cache.UISession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SessionTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<UISession> sessions;
    /**
     * Only matters with more than six entries; setSessions clears it when the list shrinks to six
     * or fewer.
     */
    private boolean expanded;
    private ConverseBean meetingBean = null;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder creates every holder this adapter hands out.
        bindHolder((TopSessionHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Item view types, with the int values returned by getItemViewType; IGNORE marks a value that
     * matches no other type.
     */
    public enum SessionHolderType implements Serializable {
        IGNORE(-1),
        MEETING(0),
        SESSION(1),
        MORE(2);

        private final int value;

        SessionHolderType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Linear search over the constants. An unknown value such as 7 comes back as IGNORE, for
         * which bindHolder only hides the badges.
         */
        public static SessionHolderType typeOfValue(int value) {
            SessionHolderType[] values = SessionHolderType.values();
            for (int i = 0; i < values.length; ++i) {
                if (value == values[i].value) {
                    return values[i];
                }
            }
            return IGNORE;
        }
    }

    public SessionTopAdapter(Context c) {
        context = c;
        sessions = new ArrayList<>();
        expanded = false;
    }

    public void setSessions(List<UISession> sessions) {
        // Copies the entries, so later changes to the caller's list do not affect the adapter; a
        // null argument would throw.
        this.sessions.clear();
        this.sessions.addAll(sessions);
        // With six or fewer entries there is no expand cell, so a stale expanded flag is cleared.
        if (this.sessions.size() <= 6) {
            this.expanded = false;
        }

        notifyDataSetChanged();
    }

    public void toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();
    }

    public void setMeetingBean(ConverseBean meetingBean) {
        // Stored without a refresh; the meeting cell shows the new bean only after the next notify
        // call.
        this.meetingBean = meetingBean;
    }

    @NonNull
    public TopSessionHolder inflateHolder(@NonNull ViewGroup parent, int type) {
        // All types share one layout and differ only in binding. attachToRoot is false because
        // RecyclerView attaches item views itself.
        return new TopSessionHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.top_session_item_layout, parent, false)
        );
    }

    public void bindHolder(@NonNull TopSessionHolder holder, int position) {
        if (sessions == null || context == null) {
            return;
        }

        ImageView iconView = holder.avatar;
        TextView nameView = holder.nameView;
        TextView unreadView = holder.unreadCount;
        View maskView = holder.maskView;

        // Both badges are hidden first so a recycled holder does not keep the previous cell's
        // badge.
        unreadView.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);

        int itemViewType = getItemViewType(position);
        SessionHolderType type = SessionHolderType.typeOfValue(itemViewType);
        switch (type) {
            case MEETING: {
                if (meetingBean != null) {
                    nameView.setText(meetingBean.getTitleRes());
                    iconView.setImageResource(meetingBean.getLocalIconRes());
                    bindUnreadBadge(meetingBean.getUnreadCount(), unreadView, maskView, meetingBean.isMask());
                }
            }
            break;
            case SESSION: {
                // Not null here: SESSION is chosen only when the entry at the same shifted index
                // is non-null.
                UISession session = (UISession) getSessionAt(position);
                bindName(session, nameView);
                bindAvatar(session, iconView);
                bindUnreadBadge(session.getUnreadCount(), unreadView, maskView, session.isMask());
            }
            break;
            case MORE: {
                // When expanded it shows the up arrow with the collapse label 收起; when collapsed,
                // the down arrow with the expand label 展开.
                if (expanded) {
                    iconView.setImageResource(R.drawable.session_top_up);
                    nameView.setText("收起");
                } else {
                    iconView.setImageResource(R.drawable.session_top_down);
                    nameView.setText("展开");
                }
            }
            break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 8 entries: position 5 is MORE, positions 0 to 4 read entries 0 to 4, and
        // positions 6 to 8 read entries 5 to 7.
        if (sessions.size() > 6) {
            if (position == 5) {
                return SessionHolderType.MORE.getValue();
            } else {
                if (position >= 6) {
                    position -= 1;
                }
                UISession sess = sessions.get(position);
                if (sess != null) {
                    return SessionHolderType.SESSION.getValue();
                } else if (sess == null) {
                    return SessionHolderType.MEETING.getValue();
                }
            }
        } else {
            // With six or fewer entries, positions map one to one, and a null entry becomes the
            // meeting cell.
            UISession sess = sessions.get(position);
            if (sess != null) {
                return SessionHolderType.SESSION.getValue();
            } else if (sess == null) {
                return SessionHolderType.MEETING.getValue();
            }
        }
        return SessionHolderType.IGNORE.getValue();
    }

    private void bindName(UISession sess, TextView nameView) {
        if (sess.getSession().getTargetType() == MsgActorType.SYSTEM) {
            nameView.setText(R.string.system_notification);
        } else {
            nameView.setText(sess.getSession().getName());
        }
    }

    private void bindUnreadBadge(int cnt, TextView unreadView, View maskView, boolean mask) {
        maskView.setVisibility(View.GONE);
        unreadView.setVisibility(View.GONE);
        // When mask is set, only the mask view appears, and only if something is unread. Otherwise
        // the count is shown capped: 150 reads 99+, 7 reads 7, and 0 shows nothing.
        if (mask) {
            if (cnt > 0) {
                maskView.setVisibility(View.VISIBLE);
            }
        } else {
            if (cnt > 99) {
                unreadView.setText("99+");
                unreadView.setVisibility(View.VISIBLE);
            } else if (cnt > 0) {
                unreadView.setText(String.valueOf(cnt));
                unreadView.setVisibility(View.VISIBLE);
            }
        }
    }

    public Object getSessionAt(int position) {
        // Undoes the MORE cell's slot, so position 6 reads entry 5; out-of-range positions give
        // null.
        if (position >= 6) {
            position -= 1;
        }
        return sessions != null && position >= 0 && position < sessions.size() ? sessions.get(position) : null;
    }

    private void bindAvatar(UISession session, ImageView head) {
        Long sid = session.getSession().getTargetId();
        AvatarBinder binder = AvatarBinder.create(head);
        // Groups that are not normal groups skip the per-id image and show the plain default
        // portrait.
        if (session.getSession().getTargetType() == MsgActorType.GROUP && !session.isNormalGroup()) {
            binder.unbind();
            head.setImageResource(R.drawable.default_portrait);
        } else {
            // Types that load by id get a type-specific fallback drawable, while system and
            // unknown types unbind and show a fixed drawable.
            switch (session.getSession().getTargetType()) {
                case SINGLE:
                    binder.setDefaultRes(R.drawable.default_portrait);
                    binder.bind(sid);
                    break;

                case GROUP:
                    binder.setDefaultRes(R.drawable.group_default_portrait);
                    binder.bind(sid);
                    break;

                case SYSTEM:
                    binder.unbind();
                    head.setImageResource(R.drawable.eut_system_notification);
                    break;

                case PUBLIC_PLATFORM:
                    binder.setDefaultRes(R.drawable.default_public_platform_portrait);
                    binder.bind(sid);
                    break;

                default:
                    binder.unbind();
                    head.setImageResource(R.drawable.default_portrait);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Collapsed, more than six entries show as six cells, the sixth being MORE. Expanded, one
        // cell is added for MORE, so 8 entries give 9 cells. Six or fewer entries give one cell
        // each.
        int count = sessions.size();
        if (expanded) {
            if (count > 6) {
                count += 1;
            }
        } else {
            if (count > 6) {
                count = 6;
            }
        }
        return count;
    }

    static class TopSessionHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameView;
        TextView unreadCount;
        View maskView;

        public TopSessionHolder(View v) {
            super(v);
            avatar = v.findViewById(R.id.item_portrait);
            nameView = v.findViewById(R.id.item_name);
            unreadCount = v.findViewById(R.id.item_unread_count);
            maskView = v.findViewById(R.id.item_mask_unread);
        }
    }
}
