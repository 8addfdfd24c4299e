/*
 * Backs a list of the chosen meeting members followed by one trailing "add" cell. getCount reports
 * the member count plus one. getView draws the last position as an add button that opens
 * ChooseMeetingPersonDialog with the current members; the button is hidden once there are 9
 * members. Every other position is a member with a delete icon that reports its position to
 * deleteListener, except the member whose name equals the "mine" string. getOtherMembers returns
 * every member except the first.
 */
package app.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.MeetingUser;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemClickAdapter;
import app.meeting.ui.ChooseMeetingPersonDialog;

/**
 * 会议成员号码适配器
 */
public class MeetingNumberAdapter extends ItemClickAdapter {

    public List<MeetingUser> members = new ArrayList<>();
    public Context context;

    public MeetingNumberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The extra slot is the add cell, so with 3 members positions 0 to 2 are members and
        // position 3 is the add cell.
        return members.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for member positions; the add cell's position is one past the end of the
        // list.
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NumberViewHolder holder;
        // Views are reused through the tag holder, so each branch below must reset any visibility
        // and listeners it may have changed.
        if (convertView == null) {
            holder = new NumberViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_meeting_numbers_item, null);
            holder.avatarText = convertView.findViewById(R.id.tv_first_name);
            holder.deleteView = convertView.findViewById(R.id.iv_delete);
            holder.avatarImage = convertView.findViewById(R.id.iv_image);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (NumberViewHolder) convertView.getTag();
        }
        if (position == getCount() - 1) {
            holder.avatarText.setText("");
            holder.deleteView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
            holder.avatarImage.setImageResource(R.mipmap.ic_meeting_add);
            // With exactly 9 members the add cell is hidden; INVISIBLE, unlike GONE, keeps its
            // space in the layout.
            boolean notFull = (members.size() == 9) ? false : true;
            if (notFull) {
                convertView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog receives the live members list, not a copy.
                        new ChooseMeetingPersonDialog(context, members).show();
                    }
                });
            } else {
                convertView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);
            // Clears the add-cell click listener that a reused view may still carry.
            convertView.setOnClickListener(null);
            // Compares against the localized "mine" string; that member gets no delete icon.
            if (members.get(position).getName().equals(context.getString(R.string.mine))) {
                holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.deleteView.setVisibility(View.VISIBLE);
            }
            holder.nameView.setText(members.get(position).getName());
            holder.avatarText.setText(members.get(position).getName().substring(0, 1));
            holder.avatarImage.setImageResource(R.mipmap.ic_address_avatar_bg);
            // position is captured, so the listener reports the position this view was bound to.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Copies the list and drops index 0, leaving members itself untouched; with no members,
     * remove(0) throws IndexOutOfBoundsException.
     */
    public List<MeetingUser> getOtherMembers() {
        List<MeetingUser> result = new ArrayList<>();
        result.addAll(members);
        result.remove(0);
        return result;
    }

    /**
     * Set by the owner; while it is null, taps on the delete icons do nothing.
     */
    public OnNumberDeleteListener deleteListener;

    private class NumberViewHolder {
        public TextView avatarText;
        public ImageView deleteView;
        public TextView nameView;
        public ImageView avatarImage;
    }

    public interface OnNumberDeleteListener {
        void onDelete(int pos);
    }
}
