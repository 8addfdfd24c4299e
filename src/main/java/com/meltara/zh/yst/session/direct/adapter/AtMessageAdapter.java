/*
 * Renders mention messages as rows with the chat's avatar, its name, the sender's name with the
 * message text, and a time. Rows are recycled through a holder kept in the view's tag. Names come
 * from the session cache or from asynchronous group and user lookups. Each callback checks a tag
 * that holds the message id, so a late reply does not write into a row that has since been bound
 * to another message.
 */
package com.meltara.zh.yst.session.direct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.lib.ui.ZhCircleImageView;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.List;

import datetime.SessionTimeFormat;

public class AtMessageAdapter extends BaseAdapter {
    private Context context;
    private List<IMessage> messages;

    public void setMessages(List<IMessage> messages) {
        // The list is not copied, and nothing is redrawn until notifyDataSetChanged is called.
        this.messages = messages;
    }

    public AtMessageAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions past the list instead of throwing.
        return (messages != null && messages.size() > position) ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AtMessageHolder holder;
        // A view without a holder tag is inflated fresh; otherwise its holder is reused and
        // rebound.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.direct_at_item, null);
            holder = new AtMessageHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AtMessageHolder) convertView.getTag();
        }
        // Indexes directly: ListView only requests positions below getCount, which is 0 while the
        // list is null.
        holder.bind(messages.get(position));
        return convertView;
    }

    private class AtMessageHolder {
        ZhCircleImageView avatar;
        TextView targetName;
        TextView messageText;
        TextView timeText;

        AtMessageHolder(View itemView) {
            avatar = (ZhCircleImageView) itemView.findViewById(R.id.direct_at_avartar);
            targetName = (TextView) itemView.findViewById(R.id.direct_at_targetName);
            messageText = (TextView) itemView.findViewById(R.id.direct_at_msg);
            timeText = (TextView) itemView.findViewById(R.id.direct_at_time);
        }

        void bind(IMessage message) {
            if (message == null) {
                return;
            }
            // Only at-text payloads are rendered; null messages and other payloads return before
            // any field is set.
            if (!(message.getPayload() instanceof IAtTextPayload)) {
                return;
            }

            final long targetId = message.getTargetId();
            long senderId = message.getSenderId();
            final String content = ((IAtTextPayload) message.getPayload()).getContent();
            long time = message.getTime();

            // The avatar is bound by target id, with a group portrait as the fallback image.
            AvatarBinder.create(avatar)
                    .setDefaultRes(R.drawable.group_default_portrait)
                    .bind(targetId);

            UISession session = SessionCache.inst().findSession(targetId);
            // Tagging the name view with the message id before any lookup lets the callback tell
            // whether this row still shows the same message.
            targetName.setTag(message.getId());
            // A cached session supplies the name at once; otherwise the group info is fetched and
            // the name is set when it arrives.
            if (session != null) {
                String sessionName = session.getSession().getName();
                targetName.setText(sessionName);
            } else {
                ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(targetId, new SimpleCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onGroupInfo((IGroup) data);
                    }

                    public void onGroupInfo(final IGroup group) {
                        super.onSuccess(group);
                        String msgId = (String) targetName.getTag();
                        // If the row was recycled for message B while A's group fetch was pending,
                        // the tag now holds B's id and A's group name is dropped.
                        if (message.getId().equals(msgId)) {
                            targetName.setText(group.getName());
                        }
                    }
                });
            }

            messageText.setTag(message.getId());
            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(senderId, new SimpleCallback() {
                @Override
                public void onSuccess(Object data) {
                    onUserInfo((IUser) data);
                }

                public void onUserInfo(final IUser user) {
                    super.onSuccess(user);
                    String msgId = (String) messageText.getTag();
                    if (message.getId().equals(msgId)) {
                        // Produces the sender name, a full-width colon, then the content; the same
                        // tag check guards against recycled rows.
                        messageText.setText(user.getName() + "：" + content);
                    }
                }
            });

            timeText.setText(SessionTimeFormat.formatRecentTime(time));
        }
    }
}
