/*
 * Lists past meetings in a RecyclerView and lets the user open, re-hold or delete each one. The
 * caller fills the public meetings list, and every row reads it by position. A row shows the
 * title, the creation time, the member count in parentheses, and either member initials or a
 * fallback avatar. Tapping the content opens HistoryMeetingDetailsActivity with the meeting. Hold
 * opens ConfirmMeetingDialog. Delete asks for confirmation, removes the meeting's database rows,
 * drops it from the list and, once the list is empty, shows the owning fragment's mask view.
 */
package app.meeting.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viewholder.BaseViewHolder;
import app.dao.CallLogDao;
import app.dao.MeetingDao;
import dialog.MessageDialog;
import app.meeting.ui.ConfirmMeetingDialog;
import app.meeting.ui.MeetingFragmentListener;
import app.ipcall.DateTimeUtil;
import app.ipcall.DisplayUtil;
import app.ipcall.SipHelper;

import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.Meeting;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.view.meeting.HistoryMeetingDetailsActivity;
import com.meltara.ipcall.view.meeting.MeetingFragment;

import java.util.ArrayList;
import java.util.List;

public class HistoryMeetingAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Mutable and public: getItemCount and every bind read it directly, so callers that change it
     * must notify the adapter themselves.
     */
    public List<Meeting> meetings = new ArrayList<>();
    /**
     * Read only on the delete path, where it is cast to MeetingFragmentListener, so any non-null
     * value assigned here must be of that type.
     */
    public HistoryListCallback callback;

    public HistoryMeetingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return meetings.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder=(BaseViewHolder)holder;
        // The cast holds because onCreateViewHolder only ever creates HistoryViewHolder instances.
        // The row's content comes from the holder's own bind.
        baseViewHolder.bind(baseViewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it; RecyclerView attaches it later.
        View view=LayoutInflater.from(context).inflate(R.layout.meeting_history_list_item,parent,false);

        return new HistoryViewHolder(view,viewType);
    }

    class HistoryViewHolder extends BaseViewHolder {
        public LinearLayout contentLayout;
        public TextView holdText;
        public TextView deleteText;
        public RelativeLayout avatarNormal;
        public RelativeLayout avatarError;
        public TextView startTimeText;
        public TextView nameText;
        public TextView nameFirst;
        public TextView nameSecond;
        public TextView nameThird;
        public TextView nameFourth;
        public TextView nameSixth;
        public TextView countText;


        public HistoryViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
            avatarNormal = (RelativeLayout) itemView.findViewById(R.id.rl_avatar_nor);
            avatarError = (RelativeLayout) itemView.findViewById(R.id.re_avatar_error);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            startTimeText = (TextView) itemView.findViewById(R.id.tv_start_time);
            TextView endTimeText = (TextView) itemView.findViewById(R.id.tv_end_time);
            holdText = (TextView) itemView.findViewById(R.id.tv_hold);
            deleteText = (TextView) itemView.findViewById(R.id.tv_del);
            nameFirst = (TextView) itemView.findViewById(R.id.tv_name_first);
            nameSecond = (TextView) itemView.findViewById(R.id.tv_name_second);
            nameThird = (TextView) itemView.findViewById(R.id.tv_name_three);
            nameFourth = (TextView) itemView.findViewById(R.id.tv_name_four);
            nameSixth = (TextView) itemView.findViewById(R.id.tv_name_six);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            // Caps the title width at the screen width minus 222dp so a long title cannot push the
            // times and actions out of the row. This relies on DisplayUtil.screenWidth already
            // being set when holders are created.
            nameText.setMaxWidth(DisplayUtil.screenWidth - DisplayUtil.dpToPx(222));
        }

        @Override
        public void bind(BaseViewHolder holder, int position) {
            // Holders are recycled, so every initial slot is hidden first. Otherwise a row bound
            // after a larger meeting would keep that meeting's initials. The three size branches
            // below cover every count, so the two avatar containers are always set on each bind.
            nameFirst.setVisibility(View.GONE);
            nameSecond.setVisibility(View.GONE);
            nameThird.setVisibility(View.GONE);
            nameFourth.setVisibility(View.GONE);
            nameSixth.setVisibility(View.GONE);
            Meeting meeting = meetings.get(position);
            startTimeText.setText(DateTimeUtil.formatFullDateTime(Long.valueOf(meeting.getCreateTime())));
            nameText.setText(meeting.getTitle());
            countText.setText("(" + meeting.getUserList().size() + ")");
            // Fewer than three members: show the fallback avatar instead of initials
            if (meeting.getUserList().size() < 3) {
                avatarNormal.setVisibility(View.GONE);
                avatarError.setVisibility(View.VISIBLE);
            } else if (meeting.getUserList().size() == 3) {
                avatarNormal.setVisibility(View.VISIBLE);
                avatarError.setVisibility(View.GONE);
                setAvatarText(nameSixth, meeting.getUserList().get(0));
                setAvatarText(nameThird, meeting.getUserList().get(1));
                setAvatarText(nameFourth, meeting.getUserList().get(2));
            } else if (meeting.getUserList().size() > 3) {
                avatarNormal.setVisibility(View.VISIBLE);
                avatarError.setVisibility(View.GONE);
                setAvatarText(nameFirst, meeting.getUserList().get(0));
                setAvatarText(nameSecond, meeting.getUserList().get(1));
                setAvatarText(nameThird, meeting.getUserList().get(2));
                setAvatarText(nameFourth, meeting.getUserList().get(3));

            }

            // Listeners are reattached on every bind. This one captures the Meeting object bound
            // now, so the details screen receives that object.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HistoryMeetingDetailsActivity.class);
                    intent.putExtra("data_extra", meeting);
                    context.startActivity(intent);
                }
            });


            holdText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the content click, this looks the meeting up at click time, by the
                    // position captured when the row was bound.
                    ConfirmMeetingDialog confirmMeetingDialog = new ConfirmMeetingDialog(context, meetings.get(position));
                    confirmMeetingDialog.show();
                }
            });


            // The delete path keeps the bound position in a small listener chain: the click
            // listener opens the dialog, and its confirm callback performs the deletion.
            deleteText.setOnClickListener(new DeleteClickListener(this, position));
        }


        class DeleteClickListener implements View.OnClickListener {
            private final HistoryViewHolder holder;
            private final int position;

            public DeleteClickListener(HistoryViewHolder holder, int position) {
                this.holder = holder;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                MessageDialog.ConfirmDialogBuilder builder = MessageDialog.ConfirmDialogBuilder.create(context)
                        .setMessage(context.getString(R.string.confirm_del_meeting));
                DeleteConfirmCallback confirmCallback = new DeleteConfirmCallback(this);
                // The callback has to be placed on the builder's params before show(), so that the
                // dialog's confirm and cancel reach DeleteConfirmCallback.
                builder.params.callback = confirmCallback;
                builder.show();
            }

            class DeleteConfirmCallback extends MessageDialog.DialogCallback {
                private final DeleteClickListener listener;

                public DeleteConfirmCallback(DeleteClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public boolean onConfirm() {

                    // The meeting is read from the list before it is removed, because both
                    // database deletes need it. The meeting row goes by id, and its call log
                    // entries go by meeting serial number.
                    Meeting meeting = meetings.get(listener.position);
                    MeetingDao.getInstance().deleteMeeting(meeting.getId());
                    CallLogDao.getInstance().deleteByMeetingSeriNo(meeting.getMeetingSeriNo());

                    meetings.remove(listener.position);
                    // notifyItemRemoved animates the single removal. notifyItemRangeChanged then
                    // rebinds the rows from that index on, so their listeners capture the shifted
                    // positions. For example, deleting index 2 of 5 rebinds the rows now at 2 and
                    // 3.
                    notifyItemRemoved(listener.position);
                    notifyItemRangeChanged(listener.position, meetings.size());
                    // The empty state appears only when the last meeting is deleted and a callback
                    // has been set.
                    if (meetings.size() == 0 && callback != null) {
                        MeetingFragmentListener meetingFragmentListener = (MeetingFragmentListener) callback;
                        MeetingFragment.getMaskView(meetingFragmentListener.fragment).setVisibility(View.VISIBLE);
                    }
                    return true;
                }

                @Override
                public boolean onCancel() {
                    return true;
                }
            }
        }
    }

    /**
     * Bounds-checked accessor: it returns null for any index outside 0..size-1, such as -1 or
     * size, instead of throwing.
     */
    public Meeting getMeeting(int position) {
        if (position < 0 || position >= meetings.size()) {
            return null;
        }
        return meetings.get(position);
    }

    /**
     * Puts one initial in an avatar slot and makes that slot visible. The current account's own
     * member shows the first character of the "mine" string instead of its name. A null or empty
     * name leaves a blank but visible slot.
     */
    public final void setAvatarText(TextView textView, MeetingUser meetingUser) {
        String textNumber = meetingUser.getName();
        if (SipHelper.getInstance().isSameAccount(meetingUser.getSipAccount())) {
            textNumber = context.getString(R.string.mine);
        }
        textView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(textNumber)) {
            textView.setText(textNumber.substring(0, 1));
        } else {
            textView.setText("");
        }

    }

    /**
     * Declares no methods; it only serves as the type of the callback field.
     */
    public interface HistoryListCallback {

    }
}
