/*
 * Renders meeting attenders in a list view, one row per attender, showing avatar, name label, an
 * audience section header, and microphone and camera state. setMembers replaces the backing list.
 * getView reuses the holder stored in a recycled row's tag, so each bind only points the existing
 * child views at the attender at that position. The current user ID passed to the constructor
 * decides which row gets the highlighted self label.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.ipcall.widget.CircleImageView;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.avatar.AvatarBinder;

import java.util.ArrayList;
import java.util.List;

public class MeetingMemberAdapter extends BaseAdapter {
    private List<IMeetingAttenderEntity> members = new ArrayList<>();
    private Context context;
    private String currentUserId;

    public MeetingMemberAdapter(Context context, String currentUserId) {
        this.context = context;
        this.currentUserId = currentUserId;
    }

    /**
     * Copies the given list into the adapter's own list, so later edits to the caller's list are
     * not seen until the next call; no change notification is sent here.
     */
    public void setMembers(List<IMeetingAttenderEntity> members) {
        this.members.clear();
        this.members.addAll(members);
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    protected View bindView(int position, View view, ViewGroup parent) {

        MemberViewHolder holder;
        // A recycled row without a holder tag is treated like a fresh one and inflated again, so
        // the cast below only runs on views this adapter tagged.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.meeting_call_member_adapter, null);
            holder = new MemberViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MemberViewHolder) view.getTag();
        }
        holder.bindPosition(position);
        return view;
    }

    public class MemberViewHolder implements View.OnAttachStateChangeListener {
        CircleImageView headIcon;
        MeetingAudioView audioView;
        ImageView cameraIcon;
        TextView nameView;
        TextView tipsView;
        View soundsLayout;

        MemberViewHolder(View view) {
            headIcon = view.findViewById(R.id.contact_header);
            nameView = view.findViewById(R.id.contact_name);
            audioView = view.findViewById(R.id.audio_auth);
            cameraIcon = view.findViewById(R.id.camera_auth);
            tipsView = view.findViewById(R.id.tv_item_tips);
            soundsLayout = view.findViewById(R.id.layout_sounds);
            view.addOnAttachStateChangeListener(this);
        }

        void bindPosition(int position) {
            bindEntity(position);
        }

        private void bindEntity(int position) {
            IMeetingAttenderEntity entity = members.get(position);
            nameView.setTag(entity.getAttenderId());
            bindName(entity);

            // Attender IDs that parse as a long bind the avatar by number; any other ID falls back
            // to binding by the raw string.
            try {
                long id = Long.parseLong(entity.getAttenderId());
                AvatarBinder.create(headIcon).setDefaultRes(R.drawable.default_portrait).bind(id);
            } catch (Exception e) {
                AvatarBinder.create(headIcon).setDefaultRes(R.drawable.default_portrait).bind(entity.getAttenderId());
            }

            // The header shows only on the first utype 2 row of a run: for utypes [0, 1, 2, 2] it
            // appears at position 2 and stays hidden at 3, so those rows are expected to sit
            // together in the list.
            if (entity.getUtype() == 2 && (position == 0 ||
                    entity.getUtype() != members.get(position - 1).getUtype()))//普通观众
            {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText("与会观众");
            } else {
                tipsView.setVisibility(View.GONE);
            }

            // utype 2 rows hide the whole microphone and camera area.
            soundsLayout.setVisibility(entity.getUtype() == 2 ? View.GONE : View.VISIBLE);
            if (!entity.isAudio())//静音
            {
                audioView.setAudioRes(R.drawable.meeting_call_meeber_mic_mute);
            } else //有声音
            {
                audioView.setAudioRes(R.drawable.meeting_call_meeber_mic_animation);
                // Only a positive volume is passed on; a zero volume sets the animation resource
                // without a volume update.
                if (entity.getVolume() > 0)//设置音量
                    audioView.setVolume(entity.getVolume());
            }

            if (entity.isVideo())//打开摄像头
            {
                cameraIcon.setImageResource(R.drawable.meeting_call_meeber_video_open);
            } else {
                cameraIcon.setImageResource(R.drawable.meeting_call_meeber_video_close);
            }
        }

        private void bindName(IMeetingAttenderEntity entity) {
            // The self check comes first, so a current user who is also utype 0 gets the
            // highlighted self suffix and not the host suffix; the HTML string lets only the
            // suffix take the blue color.
            if (currentUserId.equals(entity.getAttenderId())) {//我
                String name = entity.getName() + "<font color='#5BA0FF'>(我)</font>";
                nameView.setText(Html.fromHtml(name));
            } else if (entity.getUtype() == 0) {//主持人
                nameView.setText(entity.getName() + "(主持人)");
            } else {
                nameView.setText(entity.getName());
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    }
}
