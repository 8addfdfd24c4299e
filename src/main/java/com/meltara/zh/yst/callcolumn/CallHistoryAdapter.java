/*
 * Turns call history records into list rows. getView recycles row views through a CallItemHolder
 * kept in each row's tag, and the holder's bind picks the avatar, name, call type, time and a
 * status line from the record's call type and last state. When a record has no display name,
 * loadUserName fetches it asynchronously and checks a token stored in the target view's tag before
 * writing. The outgoing and duration fields are shared by every holder, so bind must set outgoing
 * before calling bindState, and bindState reads duration right after updateDuration writes it.
 */
package com.meltara.zh.yst.callcolumn;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistoryInfo;
import com.meltara.zh.ui.lib.ui.ZhCircleImageView;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.viewsupport.GroupCirclePortraitView;
import app.account.SystemInterface;
import app.meeting.util.TimeFormatter;
import datetime.SessionTimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter over call history records. bind fills a row only for P2P and VideoMeeting records, and
 * other call types leave the reused row's views as they were.
 */
public class CallHistoryAdapter extends BaseAdapter {

    /**
     * Held by reference from setItems, not copied, and the adapter never calls
     * notifyDataSetChanged itself, so callers do that after replacing it; getCount treats a null
     * list as zero rows.
     */
    private List<ICallHistoryInfo> items = new ArrayList<>();
    private Context context;
    // true when the current user placed the call
    private boolean outgoing;
    /**
     * Scratch output of updateDuration that bindState reads straight after; it is shared by all
     * rows, so its value only means anything within one bindState call.
     */
    private String duration = "";

    @Override
    public Object getItem(int position) {
        return getCallInfo(position);
    }

    public CallHistoryAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setItems(List<ICallHistoryInfo> newItems) {
        items = newItems;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public ICallHistoryInfo getCallInfo(int position) {
        // Returns null for positions outside the list instead of throwing, e.g. with three items
        // position 3 gives null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id moves to another record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallItemHolder holder;

        // A reused row already carries its holder in the tag, so the findViewById lookups run once
        // per inflated row.
        if (convertView == null) {
            // Inflated with a null root, so layout_* attributes on the item layout's root are not
            // applied and the ListView supplies default params.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_call, null);
            holder = new CallItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CallItemHolder) convertView.getTag();
        }
        holder.bind(getCallInfo(position));

        return convertView;
    }

    private class CallItemHolder {
        private ZhCircleImageView avatar;
        private GroupCirclePortraitView groupAvatar;
        private AvatarBinder avatarBinder;
        private TextView nameView;
        private ImageView statusIcon;
        private TextView typeView;
        private TextView contentView;
        private TextView timeView;

        CallItemHolder(View itemView) {
            avatar = (ZhCircleImageView) itemView
                    .findViewById(R.id.call_list_item_avatar);
            // One binder per row, kept across rebinds; bindAvatar either binds it to a peer id or
            // unbinds it.
            avatarBinder = AvatarBinder.create(avatar);
            groupAvatar = (GroupCirclePortraitView) itemView
                    .findViewById(R.id.call_list_item_group_avatar);
            nameView = (TextView) itemView.findViewById(R.id.call_item_name);
            statusIcon = (ImageView) itemView.findViewById(R.id.call_status_icon);
            typeView = (TextView) itemView.findViewById(R.id.call_type);
            contentView = (TextView) itemView.findViewById(R.id.call_content);
            timeView = (TextView) itemView.findViewById(R.id.call_datatime);
        }

        /**
         * Chooses which avatar view is visible from the call type. P2P loads the peer's portrait
         * by id with a default image, while VideoMeeting shows a fixed image and ignores peerId,
         * so bind passes 0 there. The default branch changes the image but not visibility, so a
         * recycled row keeps whichever avatar view was visible before.
         */
        private void bindAvatar(ICallHistoryInfo callHistoryInfo, long peerId) {
            switch (callHistoryInfo.getCallType()) {
                case P2P:
                    avatar.setVisibility(View.VISIBLE);
                    avatarBinder.setDefaultRes(R.drawable.default_call_portrait)
                            .bind(peerId);
                    groupAvatar.setVisibility(View.GONE);
                    break;
                case GROUP:
                    avatarBinder.unbind();
                    avatar.setVisibility(View.GONE);
                    groupAvatar.setVisibility(View.VISIBLE);
                    break;
                case VideoMeeting:
                    avatarBinder.unbind();
                    avatar.setVisibility(View.VISIBLE);
                    avatar.setImageResource(R.drawable.default_video_meeting_portrait);
                    groupAvatar.setVisibility(View.GONE);
                    break;
                default:
                    avatarBinder.unbind();
                    avatar.setImageResource(R.drawable.default_call_portrait);
                    break;
            }
        }



        public void bind(ICallHistoryInfo callHistoryInfo) {
            // Clearing both tags makes any loadUserName request still pending from this row's
            // previous record skip its write, because its callback compares the tag with its own
            // token.
            nameView.setTag(null);
            contentView.setTag(null);
            switch (callHistoryInfo.getCallType()) {
                case P2P:
                    long peerId;
                    // The current account id decides direction: a record whose caller is this
                    // account is treated as outgoing.
                    long accountId = ZhServiceLocator.getService(SystemInterface.class).getUserId();
                    // for outgoing calls the peer is the first entry of the peer id list
                    if (callHistoryInfo.getCallerId() == accountId) {
                        // Stays 0 when the peer id string is empty. For "1001,1002" the split
                        // gives two entries and peerId becomes 1001; a non-numeric first entry
                        // makes Long.parseLong throw NumberFormatException.
                        peerId = 0;
                        if (!TextUtils.isEmpty(callHistoryInfo.getPeerIds())) {
                            String[] peerIds = callHistoryInfo.getPeerIds().split(",");
                            if (peerIds != null && peerIds.length > 0) {
                                peerId = Long.parseLong(peerIds[0]);
                            }
                        }
                        // Written to the adapter-wide field so that bindState, called below for
                        // this same row, picks outgoing or incoming icons.
                        outgoing = true;
                    } else {
                        peerId = callHistoryInfo.getCallerId();
                        outgoing = false;
                    }
                    // With no display name in the record the text is cleared first, so a recycled
                    // row does not show the previous name while loadUserName fetches it by peerId
                    // with no prefix.
                    if (TextUtils.isEmpty(callHistoryInfo.getUiShowName())) {
                        nameView.setText("");
                        loadUserName("", peerId, nameView);
                        ZLog.I("UiShowName null getName");
                    } else {
                        nameView.setText(callHistoryInfo.getUiShowName());
                        ZLog.I("UiShowName not null set UiShowName="+callHistoryInfo.getUiShowName());
                    }
                    // Reset to black on every bind because several bindState branches turn the
                    // name red, and a reused row would otherwise keep that color.
                    nameView.setTextColor(context.getResources().getColor(R.color.black));


                    typeView.setVisibility(View.VISIBLE);
                    if (callHistoryInfo.isVideoShow()) {
                        typeView.setText(R.string.general_videocall_fortime);
                    } else {
                        typeView.setText(R.string.general_audiocall_fortime);
                    }
                    bindAvatar(callHistoryInfo, peerId);
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(SessionTimeFormat.formatShortTime(context, callHistoryInfo.getMeetingStartTime()));
                    // Must run after outgoing is set above, since the Hangup and Error branches
                    // read it.
                    bindState(callHistoryInfo);
                    break;
                case VideoMeeting:
                    // The id is unused for VideoMeeting avatars, so 0 is passed.
                    bindAvatar(callHistoryInfo, 0l);
                    // The status icon and type are hidden here and shown again on the P2P path, so
                    // a recycled row can switch between the two types.
                    statusIcon.setVisibility(View.GONE);
                    typeView.setVisibility(View.GONE);
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(SessionTimeFormat.formatShortTime(context, callHistoryInfo.getMeetingStartTime()));
                    nameView.setTextColor(context.getResources().getColor(R.color.black));
                    nameView.setText(callHistoryInfo.getUiShowName());
                    long callerId = callHistoryInfo.getCallerId();
                    // The content line gets the caller's fetched name after a fixed prefix; this
                    // branch writes contentView only through that callback.
                    loadUserName("发起人： ", callerId, contentView);
                    break;
                default:
                    break;
            }
        }

        private void bindState(ICallHistoryInfo callHistoryInfo) {
            // Made visible again because VideoMeeting rows hide it.
            statusIcon.setVisibility(View.VISIBLE);
            switch (callHistoryInfo.getCallLastState()) {
                case CallConnect_Hangup:
                    // A hang-up with a joined time of 0 or less means the call never connected, so
                    // it is shown as an incoming timeout with a red name.
                    if (callHistoryInfo.getMeetingJoinedTime() <= 0) {
                        statusIcon.setImageResource(R.drawable.call_in_failed);
                        contentView.setText(R.string.call_in_timeout);
                        nameView.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        // Duration runs from joined time to end time, e.g. joined 1000 and end
                        // 61000 gives formatDuration(60000).
                        updateDuration(callHistoryInfo.getMeetingJoinedTime(), callHistoryInfo.getMeetingEndTime());
                        contentView.setText(duration);
                        if (outgoing)
                            statusIcon.setImageResource(R.drawable.call_out_success);
                        else
                            statusIcon.setImageResource(R.drawable.call_in_success);
                    }
                    break;
                case CallConnect_Error:
                    if (outgoing)
                        statusIcon.setImageResource(R.drawable.call_out_failed);
                    else
                        statusIcon.setImageResource(R.drawable.call_in_failed);
                    contentView.setText(R.string.call_connect_error);
                    nameView.setTextColor(context.getResources().getColor(R.color.red));
                    break;
                // These outgoing states leave the name black; red is set only by Hangup without a
                // join, Error, AutoReject, Be_Canceled, CallIn_TimeOut and the default branch.
                case CallOut_CANCEL:
                    statusIcon.setImageResource(R.drawable.call_out_failed);
                    contentView.setText(R.string.call_out_cancle);
                    break;
                case CallOut_BeRejected:
                    statusIcon.setImageResource(R.drawable.call_out_failed);
                    contentView.setText(R.string.call_out_be_rejected);
                    break;
                case CallOut_TimeOut:
                    statusIcon.setImageResource(R.drawable.call_out_failed);
                    contentView.setText(R.string.p2p_call_history_peer_not_accept);
                    break;
                case CallIn_AutoReject:
                    statusIcon.setImageResource(R.drawable.call_in_failed);
                    contentView.setText(R.string.call_in_reject);
                    nameView.setTextColor(context.getResources().getColor(R.color.red));
                    break;
                case CallIn_Be_Canceled:
                    statusIcon.setImageResource(R.drawable.call_in_failed);
                    contentView.setText(R.string.call_in_be_canceled);
                    nameView.setTextColor(context.getResources().getColor(R.color.red));
                    break;
                case CallIn_Reject:
                    statusIcon.setImageResource(R.drawable.call_in_failed);
                    contentView.setText(R.string.call_in_reject);
                    break;
                // Rejecting with a message is shown the same as a plain reject.
                case CallIn_RejectAndMsg:
                    statusIcon.setImageResource(R.drawable.call_in_failed);
                    contentView.setText(R.string.call_in_reject);
                    break;
                case CallIn_TimeOut:
                    statusIcon.setImageResource(R.drawable.call_in_failed);
                    contentView.setText(R.string.call_in_timeout);
                    nameView.setTextColor(context.getResources().getColor(R.color.red));
                    break;
                // Answered on another device gets the success icon even though this device never
                // joined.
                case CallIn_Other_Device_Accept:
                    statusIcon.setImageResource(R.drawable.call_in_success);
                    contentView.setText(R.string.p2p_call_history_other_device_accept);
                    break;
                case CallIn_Other_Device_Reject:
                    statusIcon.setImageResource(R.drawable.call_in_failed);
                    contentView.setText(R.string.p2p_call_history_other_device_reject);
                    break;
                // Any other state is shown as a connection error with a red name.
                default:
                    statusIcon.setImageResource(R.drawable.call_in_failed);
                    contentView.setText(R.string.call_connect_error);
                    nameView.setTextColor(context.getResources().getColor(R.color.red));
                    break;
            }
        }
    }

    /**
     * Fetches the user by id and writes pre plus the name into txtView, unless txtView has been
     * rebound since. On failure it writes pre plus a fixed placeholder. The callback holds txtView
     * until it runs.
     */
    private void loadUserName(String pre, Long id, TextView txtView) {
        // The callbacks compare the tag with this object by identity, so only the latest request
        // made for the view can write to it.
        final Object token = new Object();
        txtView.setTag(token);
        // The long id is autoboxed to Long here, and the callback may run after the row has been
        // recycled, which is what the token check covers.
        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(id, new SimpleCallback<IUser>() {
            @Override
            public void onSuccess(IUser result) {
                showUserName(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                String callName = "未知";
                ZLog.I("UiShowName null fetchUserInfo callName="+callName);
                if (txtView.getTag() == token) {
                    txtView.setText(pre + callName);
                }
            }
            public void showUserName(IUser result) {
                String callName = result.getName();
                ZLog.I("UiShowName null fetchUserInfo onSuccess callName="+callName);
                if (txtView.getTag() == token) {
                    txtView.setText(pre + callName);
                }
            }
        });
    }

    private void updateDuration(long start, long end) {
        // A start after the end yields the placeholder text instead of a negative duration; equal
        // times give formatDuration(0).
        if (start > end) {
            duration = "未知";
        } else {
            // The Date objects round-trip to the same millisecond values, so the result is simply
            // end minus start.
            Date startDate = new Date(start);
            Date endDate = new Date(end);
            duration = TimeFormatter.formatDuration(endDate.getTime() - startDate.getTime());
        }
    }

}
