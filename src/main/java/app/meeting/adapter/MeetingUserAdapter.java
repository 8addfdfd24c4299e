/*
 * Lists meeting users as checkable rows whose swipe layout exposes a delete button. Each bind
 * matches the user's number against existingUsers and selectedUsers to choose a grey, ticked or
 * empty check. Taps go to UserSelectListener as add or remove requests under a nine-person cap.
 * Delete asks for confirmation, removes the user's SelfInputUser record through SelfInputDao,
 * drops the row from users and reports it to the listener as a removal. The caller fills users and
 * existingUsers directly and passes the selection in through setUsers.
 */
package app.meeting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.data.model.SelfInputUser;
import com.meltara.ipcall.widget.recyclerView.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

import app.dao.SelfInputDao;
import dialog.MessageDialog;
import app.ipcall.ToastUtil;
import viewholder.BaseViewHolder;

public class MeetingUserAdapter extends RecyclerView.Adapter
{
    /**
     * Chosen users, matched by number. setUsers replaces this list.
     */
    public List<MeetingUser> selectedUsers = new ArrayList<MeetingUser>();

    /**
     * Users already in the meeting. Their rows are greyed, cannot be swiped and ignore taps.
     */
    public List<MeetingUser> existingUsers = new ArrayList<MeetingUser>();

    /**
     * Rows shown by the list. The delete action removes entries from this list in place.
     */
    public List<MeetingUser> users = new ArrayList<MeetingUser>();

    public Context context;

    public MeetingUserAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Receives add and remove requests. The adapter does not update selectedUsers from taps, so
     * the caller passes the new selection back through setUsers.
     */
    public interface UserSelectListener
    {
        void onAdd(int position, MeetingUser user);

        void onRemove(int position, MeetingUser user);
    }

    public UserSelectListener listener;

    @Override
    public int getItemCount()
    {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        ((BaseViewHolder) holder).bind(((BaseViewHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row layout contains the swipe container, content area and delete button looked up by
        // UserViewHolder.
        return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_add_list, parent, false), viewType);
    }

    class UserViewHolder extends BaseViewHolder
    {
        public TextView nameView;

        public TextView phoneView;

        public TextView avatarView;

        public ImageView checkView;

        public TextView deleteView;

        public LinearLayout contentLayout;

        public SwipeItemLayout swipeLayout;

        public UserViewHolder(View itemView, int viewType)
        {
            super(itemView, viewType);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            avatarView = (TextView) itemView.findViewById(R.id.tiv_avatar);
            checkView = (ImageView) itemView.findViewById(R.id.iv_check);
            deleteView = (TextView) itemView.findViewById(R.id.tv_del);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.swipe_layout);
        }

        @Override
        public void bind(final BaseViewHolder holder, final int position)
        {
            final MeetingUser user = users.get(position);
            avatarView.setText(user.getName().substring(0, 1));
            nameView.setText(user.getName());
            // Strips everything but ASCII letters and digits before display, so "+86 138-0000"
            // becomes "861380000". The stored number used for matching is unchanged.
            phoneView.setText(user.getNumber().replaceAll("[^0-9a-zA-Z]", ""));
            // Existing users are tested first, so they stay grey and locked even if also selected.
            // Swipe is turned off for them and back on in the other branches because rows are
            // recycled.
            if (isExistingUser(MeetingUserAdapter.this, user))
            {
                contentLayout.setEnabled(false);
                contentLayout.setClickable(false);
                swipeLayout.setSwipeEnable(false);
                checkView.setImageResource(R.mipmap.ic_check_gray);
            }
            else
            {
                if (isSelectedUser(MeetingUserAdapter.this, user))
                {
                    contentLayout.setEnabled(true);
                    contentLayout.setClickable(true);
                    checkView.setImageResource(R.mipmap.ic_check_yes);
                    swipeLayout.setSwipeEnable(true);
                }
                else
                {
                    contentLayout.setEnabled(true);
                    contentLayout.setClickable(true);
                    checkView.setImageResource(R.mipmap.ic_check_no);
                    swipeLayout.setSwipeEnable(true);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    // Checked again at tap time, so tapping an existing user's row does nothing.
                    if (isExistingUser(MeetingUserAdapter.this, user))
                    {
                        return;
                    }
                    if (isSelectedUser(MeetingUserAdapter.this, user))
                    {
                        if (null != listener)
                        {
                            listener.onRemove(position, user);
                        }
                    }
                    else if (selectedUsers.size() + existingUsers.size() >= 9)
                    {
                        // Nine is the combined limit. 6 selected plus 3 existing gives 9 >= 9, so
                        // no more users can be added.
                        ToastUtil.showToastRes(R.string.max_choose_person_toast);
                    }
                    else
                    {
                        listener.onAdd(position, user);
                    }
                }
            });

            // Nothing is removed until the MessageDialog confirmation callback runs.
            deleteView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    MessageDialog.ConfirmDialogBuilder builder = MessageDialog.ConfirmDialogBuilder.create(context).setMessage(context.getString(R.string.confirm_del_hand_input));
                    builder.params.callback = new MessageDialog.DialogCallback()
                    {
                        @Override
                        public boolean onConfirm()
                        {
                            // Expects the row's extra object to be a SelfInputUser. Its id
                            // identifies the stored record to delete.
                            SelfInputUser selfInputUser = (SelfInputUser) users.get(position).getExt();
                            SelfInputDao.getInstance().deleteSelfInputUser(selfInputUser.getId());
                            // The stored record is deleted before the row, and the listener is
                            // told afterwards. The full rebind reattaches click handlers, so each
                            // remaining row captures its shifted position.
                            users.remove(position);
                            if (null != listener)
                            {
                                listener.onRemove(position, user);
                            }
                            MeetingUserAdapter.this.notifyDataSetChanged();
                            return true;
                        }


                        @Override
                        public boolean onCancel()
                        {
                            return true;
                        }
                    };
                    builder.show();
                }
            });
        }
    }


    /**
     * Scans the selection linearly, comparing numbers by equals. Returns false for an empty
     * selection.
     */
    public static boolean isSelectedUser(MeetingUserAdapter adapter, MeetingUser contact)
    {
        boolean isSelected = false;
        for (int i = 0; i < adapter.selectedUsers.size(); i++)
        {
            if (adapter.selectedUsers.get(i).getNumber().equals(contact.getNumber()))
            {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Replaces selectedUsers, not the displayed rows in users, then rebinds all rows to refresh
     * the checks.
     */
    public void setUsers(List<MeetingUser> selectedUsers)
    {
        this.selectedUsers.clear();
        this.selectedUsers.addAll(selectedUsers);
        notifyDataSetChanged();
    }

    /**
     * Uses the same number comparison, but against existingUsers.
     */
    public static boolean isExistingUser(MeetingUserAdapter adapter, MeetingUser contact)
    {
        boolean isExisting = false;
        for (int i = 0; i < adapter.existingUsers.size(); i++)
        {
            if (adapter.existingUsers.get(i).getNumber().equals(contact.getNumber()))
            {
                isExisting = true;
                break;
            }
        }
        return isExisting;
    }
}
