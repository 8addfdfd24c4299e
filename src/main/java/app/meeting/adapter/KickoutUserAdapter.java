/*
 * Lists meeting members in a RecyclerView and lets the user invite one back by tapping their row.
 * Each row shows the first character of the name as an avatar, the name, and the number stripped
 * to letters and digits. A tap first checks maxCount, then shows either a "full" toast or a
 * confirmation dialog. Confirming sends a local broadcast carrying that one member and finishes
 * the hosting screen, so the context passed in must be an Activity. The caller fills members
 * directly; nothing here notifies the RecyclerView when it changes.
 */
package app.meeting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.MeetingUser;

import java.util.ArrayList;
import java.util.List;

import dialog.MessageDialog;
import app.ipcall.ToastUtil;
import viewholder.BaseViewHolder;

/**
 * 被踢出会议室成员列表适配器
 */
public class KickoutUserAdapter extends RecyclerView.Adapter {

    /**
     * Read by position when a row is bound, so the caller must refresh the adapter after changing
     * it.
     */
    public List<MeetingUser> members = new ArrayList<>();
    public Context context;
    /**
     * Compared against 9 on each tap; at 9 or above no re-invite dialog is offered.
     */
    public int maxCount;

    public KickoutUserAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a KickoutViewHolder, so this cast holds,
        // and binding is handed to the holder.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.bind(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_kickout_user_list, parent, false);
        return new KickoutViewHolder(view, viewType);
    }

    class KickoutViewHolder extends BaseViewHolder {
        public TextView avatarView;
        public TextView nameView;
        public TextView phoneView;

        public KickoutViewHolder(View view, int viewType) {
            super(view, viewType);

            nameView = view.findViewById(R.id.tv_name);
            phoneView = view.findViewById(R.id.tv_phone);
            avatarView = view.findViewById(R.id.tiv_avatar);
        }

        @Override
        public void bind(BaseViewHolder viewHolder, int pos) {
            // Final, so the click and dialog callbacks below use this row's member rather than
            // reading the list again later.
            final MeetingUser user = members.get(pos);
            // Needs a non-empty name, because substring(0, 1) throws on an empty string.
            avatarView.setText(user.getName().substring(0, 1));
            nameView.setText(user.getName());
            // Removes every character that is not an ASCII letter or digit, so "+86 138-0000" is
            // shown as "861380000".
            String phone = user.getNumber().replaceAll("[^0-9a-zA-Z]", "");
            phoneView.setText(phone);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (maxCount >= 9) {
                        ToastUtil.showToastRes(R.string.meeting_members_full);
                    } else {
                        // The format string receives the member's name as its only argument.
                        String message = String.format(context.getString(R.string.re_invite_meeting_member), user.getName());
                        MessageDialog.ConfirmDialogBuilder builder = MessageDialog.ConfirmDialogBuilder.create(context).setMessage(message);
                        MessageDialog.DialogCallback callback = new MessageDialog.DialogCallback() {
                            @Override
                            public boolean onConfirm() {
                                // Wrapped in an ArrayList, which is Serializable, so putExtra can
                                // carry it; the element must also serialize when the intent is
                                // sent.
                                ArrayList<MeetingUser> userList = new ArrayList<>();
                                userList.add(user);
                                Intent addIntent = new Intent("com.meltara.ipcall.add.meeting.number");
                                addIntent.putExtra("data_extra", userList);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(addIntent);
                                ((Activity) context).finish();
                                return true;
                            }

                            @Override
                            public boolean onCancel() {
                                return true;
                            }
                        };
                        // The callback is stored on the builder's params before show, so the
                        // dialog already has it when it appears.
                        builder.params.callback = callback;
                        builder.show();
                    }
                }
            });
        }
    }
}
