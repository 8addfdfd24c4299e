package com.meltara.zh.yst.session.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IInnerNotifyPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IOuterNotifyPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicNotifyPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the system notification screen: the time and the text of each notice.
 */
public class NotificationAdapter extends BaseAdapter {

    private final Context context;
    private List<IMessage> messages = new ArrayList<>();

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<IMessage> messages) {
        this.messages = messages == null ? new ArrayList<IMessage>() : messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zh_item_system_notification, parent, false);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.zh_notification_time);
            holder.content = (TextView) convertView.findViewById(R.id.zh_notification_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IMessage message = messages.get(position);
        holder.time.setText(TimeUtils.formatItemTime(context, message.getTime()));
        holder.content.setText(textOf(message));
        return convertView;
    }

    /** The readable text of a notice, whatever payload carries it. */
    public static String textOf(IMessage message) {
        IMsgPayload payload = message.getPayload();
        String text = null;
        if (payload instanceof IInnerNotifyPayload) {
            text = ((IInnerNotifyPayload) payload).getContent();
        } else if (payload instanceof IOuterNotifyPayload) {
            text = ((IOuterNotifyPayload) payload).getContent();
        } else if (payload instanceof ITextPayload) {
            text = ((ITextPayload) payload).getContent();
        } else if (payload instanceof IPublicNotifyPayload) {
            IPublicNotifyPayload notify = (IPublicNotifyPayload) payload;
            text = TextUtils.isEmpty(notify.getDescription()) ? notify.getTitle()
                    : notify.getTitle() + "\n" + notify.getDescription();
        } else if (payload instanceof ICustomPayload) {
            text = ((ICustomPayload) payload).getSummary();
        }
        return text == null ? "" : text;
    }

    private static class ViewHolder {
        TextView time;
        TextView content;
    }
}
