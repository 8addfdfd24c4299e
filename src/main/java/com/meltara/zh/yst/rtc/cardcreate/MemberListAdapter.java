/*
 * Feeds a RecyclerView with one row per RemindMember, each showing an avatar and a name.
 * setMembers replaces the whole backing list and triggers a full refresh. Each row is inflated
 * from meeting_detail_user, and the holder looks up its two child views once. onBindViewHolder
 * then fills them for each position.
 */
package com.meltara.zh.yst.rtc.cardcreate;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.ipcall.widget.CircleImageView;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.rtc.model.RemindMember;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {
    /**
     * The adapter owns this list: setMembers copies the entries into it instead of keeping the
     * caller's list, so later edits to the caller's list only show up after another setMembers
     * call.
     */
    List<RemindMember> members = new ArrayList<>();
    private Activity activity;

    public MemberListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears before adding and then calls notifyDataSetChanged, so the result is always a full
     * replace, never an append, and every visible row is rebound.
     */
    public void setMembers(List<RemindMember> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_detail_user, parent, false);
        return new MemberViewHolder(view);
    }



    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        final RemindMember member = members.get(position);
        // The avatar is keyed by the member's open id, with default_portrait passed as the default
        // resource.
        AvatarBinder.create(holder.avatarView)
                .setDefaultRes(R.drawable.default_portrait)
                .bind(member.getRemindOpenId());

        holder.nameView.setText(member.getRemindName());
    }


    @Override
    public int getItemCount() {
        return members.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            // Both child views are looked up once per holder, so binding a recycled row never
            // repeats findViewById.
            avatarView = (CircleImageView) itemView.findViewById(R.id.user_iv);
            nameView  = (TextView) itemView.findViewById(R.id.user_tv);
        }
    }
}
