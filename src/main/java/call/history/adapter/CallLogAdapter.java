/*
 * Feeds a RecyclerView from one mixed list of call log entries, local contacts, searched users and
 * conferences, choosing a row layout and holder by each entry's class. getItemViewType maps that
 * class to a number from 1 to 4, onCreateViewHolder inflates the layout for that number, and
 * onBindViewHolder hands the row to the holder's own bind, which casts the entry at that position
 * back to its class. Tapping a row opens a call dialog, joins a meeting or opens a details screen,
 * and call log rows can be deleted from storage and from the list after confirmation. The keyword
 * set through setKeyword is highlighted in phone numbers when rows are next bound.
 */
package call.history.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.IpCallLog;
import com.meltara.ipcall.data.model.LocalContact;
import com.meltara.ipcall.data.model.Meeting;
import com.meltara.ipcall.data.model.YstSearchUser;
import com.meltara.ipcall.helper.BroadcastReceiverMgr;
import com.meltara.ipcall.view.call.CallPhoneDetailsActivity;
import com.meltara.ipcall.view.call.IpDialFragment;
import com.meltara.ipcall.view.meeting.HistoryMeetingDetailsActivity;
import com.meltara.ipcall.widget.TextImgView;
import com.jm.toolkit.manager.conference.entity.Conference;

import java.util.ArrayList;
import java.util.List;

import base.BaseAdapter;
import viewholder.BaseViewHolder;
import ipcall.callui.ChooseCallDialog;
import ipcall.callui.FragmentHolder;
import app.dao.CallLogDao;
import app.dao.MeetingDao;
import app.dao.YstUserDao;
import dialog.MessageDialog;
import app.util.StringBuilderFactory;
import app.inject.AppUtils;
import app.ipcall.AppLog;
import app.ipcall.AvatarHelper;
import app.ipcall.DateTimeUtil;
import app.ipcall.DisplayUtil;
import app.ipcall.MeetingHelper;
import app.ipcall.PhoneLookup;
import app.ipcall.SmCryptoUtil;
import app.ipcall.ToastUtil;

public class CallLogAdapter extends BaseAdapter {
    /**
     * Log tag used when call log rows write their entry as JSON at debug level.
     */
    public final String TAG = CallLogAdapter.class.getSimpleName();

    /**
     * Used to inflate rows, resolve colors and strings, and start dialogs and activities from row
     * clicks.
     */
    public Context context;
    /**
     * Shared by every holder: bind reads the entry at its position from here and the delete
     * handler removes from it, so the list and the notify calls must stay in step.
     */
    public List<Object> items;
    /**
     * Starts empty and is matched against phone numbers when contact and user rows are bound.
     */
    public String keyword;
    /**
     * When set, the delete handler casts it to FragmentHolder to reach the fragment's empty
     * layout, so any listener given must be of that type.
     */
    public ItemListener listener;

    /**
     * Declares no methods; it serves as the type of the listener field.
     */
    public interface ItemListener {
    }

    public CallLogAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        keyword = "";
    }

    public class ContactViewHolder extends BaseViewHolder {

        public TextImgView avatarView;
        public TextView nameView;
        public TextView numberAttrView;
        public TextView phoneView;

        public ContactViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            avatarView = (TextImgView) itemView.findViewById(R.id.tiv_avatar);
            numberAttrView = (TextView) itemView.findViewById(R.id.tv_number_attr);
        }

        @Override
        public void bind(BaseViewHolder holder, int position) {
            // The cast holds because this holder is built only for view type 2, which
            // getItemViewType gives to LocalContact entries.
            final LocalContact contact = (LocalContact) items.get(position);
            nameView.setText(contact.getChinName());
            PhoneLookup.showAttr(contact.getPhoneNo(), numberAttrView);
            AvatarHelper.setAvatarFromContact(contact, avatarView);
            // Marks the keyword inside the phone number in the pressed-tab color.
            AppUtils.highlightTextWithColor(phoneView, contact.getPhoneNo(), keyword, R.color.tab_title_color_press);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ChooseCallDialog(context, contact.getChinName(), contact.getPhoneNo()).show();
                }
            });
        }

    }

    public class MeetingViewHolder extends BaseViewHolder {

        public TextView titleView;

        public MeetingViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bind(BaseViewHolder holder, int position) {
            // View type 4 is given only to Conference entries, so this cast matches.
            final Conference conference = (Conference) items.get(position);
            titleView.setText(conference.getSubject());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joining is refused while a mobile call is going on
                    if (BroadcastReceiverMgr.isCallActive()) {
                        ToastUtil.showToastRes(R.string.mobile_calling);
                    } else {
                        MeetingHelper.getInstance().joinMeeting(context, conference);
                    }
                }
            });
        }

    }

    public class UserViewHolder extends BaseViewHolder {

        public TextImgView avatarView;
        public TextView nameView;
        public TextView phoneView;
        public TextView numberAttrView;

        public UserViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            avatarView = (TextImgView) itemView.findViewById(R.id.tiv_avatar);
            numberAttrView = (TextView) itemView.findViewById(R.id.tv_number_attr);
        }

        @Override
        public void bind(BaseViewHolder holder, int position) {
            final YstSearchUser user = (YstSearchUser) items.get(position);
            nameView.setText(user.getName());
            PhoneLookup.showAttr(user.getPhone(), numberAttrView);
            // A searched user has no contact record, so the avatar is built from the name text.
            AvatarHelper.setAvatarFromText(user.getName(), avatarView);
            AppUtils.highlightTextWithColor(phoneView, user.getPhone(), keyword, R.color.tab_title_color_press);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ChooseCallDialog(context, user.getName(), user.getPhone()).show();
                    // The underlying user record is stored once the user is tapped, after the
                    // dialog is shown.
                    YstUserDao.getInstance().saveYstUser(user.getOrigUser());
                }
            });
        }

    }

    public class CallLogViewHolder extends BaseViewHolder {

        public LinearLayout contentLayout;
        public ImageView stateIcon;
        public TextView timeView;
        public TextView operatorView;
        public TextView nameView;
        public ImageView warningIcon;
        public TextView deleteView;
        public TextView meetingTagView;

        public CallLogViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_phone_state);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            operatorView = (TextView) itemView.findViewById(R.id.tv_operator);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            warningIcon = (ImageView) itemView.findViewById(R.id.ic_warning);
            deleteView = (TextView) itemView.findViewById(R.id.tv_del);
            meetingTagView = (TextView) itemView.findViewById(R.id.tv_meeting_tag);
        }

        @Override
        public void bind(BaseViewHolder holder, final int position) {
            // View type 3 is given only to IpCallLog entries, so this cast matches.
            final IpCallLog callLog = (IpCallLog) items.get(position);
            AppLog.debug(TAG, JSON.toJSONString(callLog));
            // The call number is held encrypted, so it is decrypted before the carrier lookup here
            // and before dialing below.
            PhoneLookup.showAttr(SmCryptoUtil.decrypt(callLog.getCallNumber()), operatorView);
            // Holders are recycled, so the default color is reset first; otherwise a red or
            // highlighted name from an earlier row would remain.
            nameView.setTextColor(context.getResources().getColor(R.color.black_333));
            // The status code selects the direction/result icon
            if ("1".equals(callLog.getStatus())) {
                stateIcon.setImageResource(R.mipmap.ic_dial_in_fail);
                // Only status 1 also turns the name red.
                nameView.setTextColor(context.getResources().getColor(R.color.red_ff3b30));
            } else if ("2".equals(callLog.getStatus())) {
                stateIcon.setImageResource(R.mipmap.ic_dial_in);
            } else if ("3".equals(callLog.getStatus())) {
                // Statuses 3, 4 and 5 share this icon, just as 6 and 7 share the outgoing icon and
                // 2 and 8 the incoming one.
                stateIcon.setImageResource(R.mipmap.ic_dial_out_fail);
            } else if ("4".equals(callLog.getStatus())) {
                stateIcon.setImageResource(R.mipmap.ic_dial_out_fail);
            } else if ("5".equals(callLog.getStatus())) {
                stateIcon.setImageResource(R.mipmap.ic_dial_out_fail);
            } else if ("6".equals(callLog.getStatus())) {
                stateIcon.setImageResource(R.mipmap.ic_dial_out);
            } else if ("7".equals(callLog.getStatus())) {
                stateIcon.setImageResource(R.mipmap.ic_dial_out);
            } else if ("8".equals(callLog.getStatus())) {
                stateIcon.setImageResource(R.mipmap.ic_dial_in);
            }
            // A status outside 1 to 8, or none, sets no image, so the icon from the view's last
            // use remains. The name is capped at the screen width less 115dp for the rest of the
            // row.
            nameView.setMaxWidth(DisplayUtil.screenWidth - DisplayUtil.dpToPx(115.0F));
            // Hidden on every bind so a recycled meeting row does not keep its tag.
            meetingTagView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(callLog.getDisplayName())) {
                if (TextUtils.isEmpty(callLog.getMeetingSeriNo())) {
                    String name = callLog.getDisplayName();
                    // Example: display name "Alice" with a count of 3 shows "Alice (3)"; a count
                    // of 0 or 1 shows the name alone.
                    if (callLog.getRecentUnAcceptCount() > 1) {
                        name += " (" + callLog.getRecentUnAcceptCount() + ")";
                    }
                    nameView.setText(name);
                } else {
                    // Meeting entries leave room for the meeting tag
                    nameView.setMaxWidth(DisplayUtil.screenWidth - DisplayUtil.dpToPx(160.0F));
                    meetingTagView.setVisibility(View.VISIBLE);
                    // Meeting names use the pressed-tab color instead of the black set above and
                    // never get the count suffix.
                    nameView.setTextColor(context.getResources().getColor(R.color.tab_title_color_press));
                    nameView.setText(callLog.getDisplayName());
                }
            } else {
                // Without a display name the number is shown: the suffix, e.g. " (3)", is built
                // here and passed with the still-encrypted number to bindDecryptedText.
                String number = "";
                if (callLog.getRecentUnAcceptCount() > 1) {
                    number = StringBuilderFactory.create(" (").
                            append(callLog.getRecentUnAcceptCount()).
                            append(")").toString();
                }
                SmCryptoUtil.bindDecryptedText(callLog.getCallNumber(), number, nameView);
            }
            // createTime must be a numeric string; null or other text makes parseLong throw
            // NumberFormatException and the bind fails.
            timeView.setText(DateTimeUtil.formatDateLabel(Long.parseLong(callLog.getCreateTime())));
            // The warning icon opens details: the call details screen with this entry for a plain
            // call, or the meeting history screen when the entry carries a meeting serial number.
            warningIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(callLog.getMeetingSeriNo())) {
                        Intent intent = new Intent(context, CallPhoneDetailsActivity.class);
                        intent.putExtra("data_extra", callLog);
                        context.startActivity(intent);
                    } else {
                        // Looked up from storage on each tap; if no meeting matches, the tap does
                        // nothing.
                        Meeting meeting = MeetingDao.getInstance().getMeetingBySeriNo(callLog.getMeetingSeriNo());
                        if (meeting != null) {
                            Intent intent = new Intent(context, HistoryMeetingDetailsActivity.class);
                            intent.putExtra("data_extra", meeting);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            // Tapping the row body dials plain calls with the display name and decrypted number;
            // meeting entries open the same meeting history screen as the warning icon.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(callLog.getMeetingSeriNo())) {
                        new ChooseCallDialog(context, callLog.getDisplayName(), SmCryptoUtil.decrypt(callLog.getCallNumber())).show();
                    } else {
                        Meeting meeting = MeetingDao.getInstance().getMeetingBySeriNo(callLog.getMeetingSeriNo());
                        if (meeting != null) {
                            Intent intent = new Intent(context, HistoryMeetingDetailsActivity.class);
                            intent.putExtra("data_extra", meeting);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Nothing changes until the user confirms and onConfirm runs.
                    MessageDialog.ConfirmDialogBuilder builder = MessageDialog.ConfirmDialogBuilder.create(context)
                            .setMessage(context.getString(R.string.confirm_del_calllog));
                    builder.params.callback = new MessageDialog.DialogCallback() {
                        @Override
                        public boolean onConfirm() {
                            // Remove the entry from storage and from the list; show the empty view when nothing is left
                            if (callLog.isYstIdLegal()) {
                                // A legal YstId is the delete key; otherwise the stored,
                                // still-encrypted call number is used.
                                CallLogDao.getInstance().deleteByYstId(callLog.getYstId());
                            } else {
                                CallLogDao.getInstance().deleteByCallNumber(callLog.getCallNumber());
                            }
                            // position is the one captured when this row was last bound.
                            items.remove(position);
                            notifyItemRemoved(position);
                            // Re-binds the rows from the removed one onward so their click
                            // handlers capture their new, shifted positions.
                            notifyItemRangeChanged(position, items.size());
                            if (items.size() == 0 && listener != null) {
                                // Relies on listener being a FragmentHolder; with no listener set
                                // the empty view is not shown.
                                IpDialFragment.getEmptyLayout(((FragmentHolder) listener).fragment).setVisibility(View.VISIBLE);
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel() {
                            return true;
                        }
                    };
                    builder.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // YstSearchUser gives 1, LocalContact 2, IpCallLog 3 and Conference 4; any other entry
        // falls back to the base adapter's type.
        return items.get(position) instanceof YstSearchUser ? 1 :
                items.get(position) instanceof LocalContact ? 2 :
                        items.get(position) instanceof IpCallLog ? 3 :
                                items.get(position) instanceof Conference ? 4 : super.getItemViewType(position);
    }

    /**
     * Each holder binds itself from items at the position; the holder is passed again as bind's
     * first argument.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(((BaseViewHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Contact and user rows share one search-item layout but bind different entry types; any
        // type other than 1 to 4 gets an EmptyViewHolder around a bare LinearLayout.
        return 3 == viewType ? new CallLogViewHolder(LayoutInflater.from(context).inflate(R.layout.view_call_phone_list_item, parent, false), viewType) :
                2 == viewType ? new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.view_cal_phone_dial_seaerch_list_item, parent, false), viewType) :
                        1 == viewType ? new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.view_cal_phone_dial_seaerch_list_item, parent, false), viewType) :
                                4 == viewType ? new MeetingViewHolder(LayoutInflater.from(context).inflate(R.layout.view_call_phone_meeting_item, parent, false), viewType) :
                                        new EmptyViewHolder(this, new LinearLayout(context), viewType);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to data are not seen; null
     * just empties the list. The full refresh re-binds every row.
     */
    public void setItems(List<Object> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the given call logs, as setItems does.
     */
    public void setData(List<? extends Object> data) {
        // A List<? extends Object> cannot be passed where List<Object> is required, so it is
        // copied into a new ArrayList first; null stays null and clears the list.
        setItems(data == null ? null : new ArrayList<Object>(data));
    }

    /**
     * Only stores the keyword and returns this for chaining; rows already on screen keep the old
     * highlight until they are bound again, e.g. after setItems.
     */
    public CallLogAdapter setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /**
     * Scans every entry; e.g. a list of two call logs and three conferences gives 3.
     */
    public int countMeetings() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Conference) {
                count++;
            }
        }
        return count;
    }

}
