/*
 * Shows remote meeting participants as fixed-size video tiles in a RecyclerView. When bound, each
 * RemoteUserView item takes one of four tile states: left, full video, no video (avatar and name),
 * or live video, whose view is moved into the tile's frame. Voice icons follow each item's
 * micState, with a per-user delayed task hiding the icon after the mic opens; refreshVoice reaches
 * an attached tile directly without a rebind. Tile size is computed once, in the constructor, from
 * the window width and orientation.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.rtc.RTCConst;
import com.meltara.zh.yst.rtc.model.RemoteUserView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingVideoAdapter extends RecyclerView.Adapter<MeetingVideoAdapter.VideoViewHolder> {

    /**
     * Held by reference, not copied: setItems stores the caller's list, so updateItem, removeItem
     * and updateItemById change that same list.
     */
    private CopyOnWriteArrayList<RemoteUserView> items;

    private int itemWidth;
    private int itemHeight;
    private int margin;
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * One hide task per user ID, created on first use and kept for reuse, so a later mute or
     * volume change can cancel a pending hide.
     */
    private Map<String, HideViewTask> hideTasks = new HashMap<>();
    private RTCConst.MeetingType meetingType;

    public MeetingVideoAdapter(Context context) {
        this.context = context;
        margin = context.getResources().getDimensionPixelSize(R.dimen.dimens_10dp);
        // Example: with a 1080 px window and a 30 px margin, windowWidth is 1050; portrait gives
        // itemWidth (int)(1050 / 4.5) = 233, and itemHeight is (233 - 30) * 84 / 70 = 243 by
        // integer division.
        int windowWidth = DipPixUtil.getWindowDisplay(context).getWidth() - margin;
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemWidth = (int) (windowWidth / 4.5f);
        } else {
            itemWidth = (int) (windowWidth / 6.5f);
        }
        // Height keeps a 70:84 width-to-height ratio after taking the margin off the width.
        itemHeight = (itemWidth - margin) * 84 / 70;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's one, so inflation uses the
        // RecyclerView's context.
        context = parent.getContext();
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_meeting_video, parent, false));
    }

    public void bindView(final VideoViewHolder holder, final int position) {
        final RemoteUserView item = items.get(position);
        IMeetingAttenderEntity entity = item.attenderEntity;
        String name = "";
        if (entity != null) {
            name = entity.getName();
        }
        // The listener reads the holder's current adapter position when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = holder.getAdapterPosition();
                if (itemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClicked(currentPosition, item);
                }
            }
        });
        FrameLayout container = holder.videoFrame;
        // Holders are recycled, so the voice icon, name strip, background and margins are reset
        // first; each branch below then turns on only what its state needs.
        holder.voiceIcon.setVisibility(View.GONE);
        holder.fullScreenText.setBackgroundResource(R.color.meeting_video_full);
        holder.nameLayout.setVisibility(View.GONE);
        ((ViewGroup.MarginLayoutParams) holder.container.getLayoutParams()).setMargins(0, 0, 0, 0);
        // An item with a leave time shows the quit text whatever its video flags say.
        if (item.leaveTimeMillis > 0) {
            container.removeAllViews();
            holder.headIcon.setVisibility(View.GONE);
            holder.fullScreenText.setVisibility(View.VISIBLE);
            holder.fullScreenText.setText(R.string.already_quit_video_chat);
        } else {
            // In the full-video state the tile holds no video, only the full-screen notice on a
            // bordered background, plus an avatar in DETAIL meetings.
            if (item.showingFullVideo) {
                container.removeAllViews();
                if (meetingType != null && RTCConst.MeetingType.DETAIL == meetingType) {
                    holder.headIcon.setVisibility(View.VISIBLE);
                    // Open IDs bind the avatar by string; other IDs bind by number, falling back
                    // to the item's hashCode when the ID does not parse as a long.
                    if (ZHUtils.isOpenId(item.userId)) {
                        AvatarBinder.create(holder.headIcon).setDefaultRes(R.drawable.ic_default_user_no_video).bind(item.userId);
                    } else {
                        long id;
                        try {
                            id = Long.parseLong(item.userId);
                        } catch (Exception e) {
                            id = item.hashCode();
                        }
                        AvatarBinder.create(holder.headIcon).setDefaultRes(R.drawable.ic_default_user_no_video).bind(id);
                    }
                } else {
                    holder.headIcon.setVisibility(View.GONE);
                }
                holder.fullScreenText.setVisibility(View.VISIBLE);
                holder.fullScreenText.setBackgroundResource(R.drawable.cmbzh_bg_video_border);
                holder.fullScreenText.setText(R.string.already_fullscreen_video_chat);
            } else if (!item.showingVideo) {
                container.removeAllViews();
                if (TextUtils.isEmpty(name)) {
                    // With no name, the label falls back to the connection state plus one, so
                    // connectionState 0 shows "No.1".
                    bindAttenderInfo(holder.nameLayout, holder.nameView, "No." + (item.connectionState + 1), item.attenderEntity);
                } else {
                    bindAttenderInfo(holder.nameLayout, holder.nameView, name, item.attenderEntity);
                }
                if (meetingType != null && RTCConst.MeetingType.DETAIL == meetingType) {
                    holder.headIcon.setVisibility(View.VISIBLE);
                    if (ZHUtils.isOpenId(item.userId)) {
                        AvatarBinder.create(holder.headIcon).setDefaultRes(R.drawable.ic_default_user_no_video).bind(item.userId);
                    } else {
                        long id;
                        try {
                            id = Long.parseLong(item.userId);
                        } catch (Exception e) {
                            id = item.hashCode();
                        }
                        AvatarBinder.create(holder.headIcon).setDefaultRes(R.drawable.ic_default_user_no_video).bind(id);
                    }
                } else {
                    // Outside DETAIL meetings every no-video tile uses the same default image
                    // instead of a per-user avatar.
                    holder.headIcon.setVisibility(View.VISIBLE);
                    holder.headIcon.setImageResource(R.drawable.ic_default_user_no_video);
                }

                updateVoiceState(item, holder.voiceIcon);
                holder.fullScreenText.setVisibility(View.GONE);
            } else {
                // Only this live-video branch gives the last tile a right margin; the reset at the
                // top clears it for every other state.
                holder.headIcon.setVisibility(View.GONE);
                holder.fullScreenText.setVisibility(View.GONE);
                if (item.videoView != null) {
                    // A view can have only one parent, so the video view is detached from wherever
                    // it was shown before being added here; without this addView would throw.
                    if (item.videoView.getParent() != null) {
                        ((ViewGroup) item.videoView.getParent()).removeView(item.videoView);
                    }
                    container.addView(item.videoView);
                    item.videoView.setZOrderMediaOverlay(true);
                }
                updateVoiceState(item, holder.voiceIcon);
                if (!TextUtils.isEmpty(name)) {
                    bindAttenderInfo(holder.nameLayout, holder.nameView, name, item.attenderEntity);
                } else {
                    bindAttenderInfo(holder.nameLayout, holder.nameView, "No." + (item.connectionState + 1), item.attenderEntity);
                }
                ((ViewGroup.MarginLayoutParams) holder.container.getLayoutParams()).setMargins(0, 0, position == getItemCount() - 1 ? margin : 0, 0);
            }
        }
    }

    private void bindAttenderInfo(View nameLayout, TextView view, String name, IMeetingAttenderEntity entity) {
        nameLayout.setVisibility(View.VISIBLE);
        // A null entity counts as UNKNOWN, which clears any source icon left over from a recycled
        // tile.
        IMeetingAttenderEntity.From from = IMeetingAttenderEntity.From.UNKNOWN;
        if (entity != null) {
            from = entity.getUserFrom();
        }
        view.setText(name);
        if (from == IMeetingAttenderEntity.From.APP) {
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.meeting_app, 0, 0, 0);
        } else if (from == IMeetingAttenderEntity.From.PC) {
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.meeting_pc, 0, 0, 0);
        } else if (from == IMeetingAttenderEntity.From.WEB) {
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.meeting_web, 0, 0, 0);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(CopyOnWriteArrayList<RemoteUserView> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void updateItem(int position, RemoteUserView item) {
        // Ignored when there is no list, the item is null or the position is past the end.
        if (items != null && item != null && position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    public void refreshVoice(RemoteUserView item) {
        // Finds the voice icon without a rebind: when the video view sits in a tile, its parent is
        // that tile's video frame, and the frame's parent is searched for img_voice. Nothing
        // happens if the video view has no parent or grandparent.
        if (item.videoView != null) {
            ViewParent layout = item.videoView.getParent();
            if (layout != null) {
                ViewParent parent = layout.getParent();
                if (parent != null) {
                    updateVoiceState(item, (ImageView) ((ViewGroup) parent).findViewById(R.id.img_voice));
                }
            }
        }
    }

    public void updateVoiceState(RemoteUserView item, ImageView voiceIcon) {
        if (item == null || voiceIcon == null) {
            return;
        }
        // In the full-video state the icon is hidden whatever micState says.
        if (item.showingFullVideo) {
            voiceIcon.setVisibility(View.GONE);
        } else {
            HideViewTask task = hideTasks.get(item.userId);
            // micState 0 and 2 cancel this user's pending hide first, so a delayed hide posted
            // after the mic opened cannot blank the icon they just showed.
            if (item.micState == 0) {// 关麦
                voiceIcon.removeCallbacks(task);
                voiceIcon.setVisibility(View.VISIBLE);
                voiceIcon.setImageResource(R.drawable.ic_video_chat_mute_mic);
            } else if (item.micState == 2) {// 音量变化
                voiceIcon.removeCallbacks(task);
                voiceIcon.setVisibility(View.VISIBLE);
                // The animation is only set and started when the icon is not already animating, so
                // repeated volume events do not restart it.
                if (!(voiceIcon.getDrawable() instanceof AnimationDrawable)) {
                    voiceIcon.setImageResource(R.drawable.meeting_voice_animation);
                    AnimationDrawable drawable = (AnimationDrawable) voiceIcon.getDrawable();
                    drawable.start();
                }
            } else {// 开麦，延时隐藏图标
                // Any micState other than 0 and 2 schedules a hide 500 ms later; the task is
                // pointed at the current icon each time, so on a recycled tile it hides the icon
                // that tile now shows.
                if (task == null) {
                    task = new HideViewTask(item.userId) {
                        @Override
                        public void run() {
                            getImageView().setVisibility(View.GONE);
                        }
                    };
                    hideTasks.put(item.userId, task);
                }
                task.setImageView(voiceIcon);
                voiceIcon.postDelayed(task, 500);
            }
        }
    }

    public void removeItem(RemoteUserView item) {
        // The position is read before removal so notifyItemRemoved reports where the item was;
        // only the first equal item is removed.
        if (items != null && items.contains(item)) {
            int position = items.indexOf(item);
            items.remove(item);
            notifyItemRemoved(position);
        }
    }

    /**
     * 按 userId 找到对应项并替换
     *
     * @param item 用户项
     */
    public void updateItemById(RemoteUserView item) {
        if (item == null) {
            return;
        }
        // Matches on userId and replaces only the first matching item; an item whose user is not
        // in the list is dropped without a notification.
        int size = items == null ? 0 : items.size();
        RemoteUserView itemUpdate;
        for (int i = 0; i < size; i++) {
            itemUpdate = items.get(i);
            if (item.userId.equals(itemUpdate.userId)) {
                items.set(i, item);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void setMeetingType(RTCConst.MeetingType meetingType) {
        this.meetingType = meetingType;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;
        public TextView nameView;
        public FrameLayout videoFrame;
        public ImageView voiceIcon;
        public TextView fullScreenText;
        public FrameLayout nameLayout;
        public ImageView headIcon;

        public VideoViewHolder(View container) {
            super(container);
            // Each tile gets the fixed size computed in the adapter constructor, so tiles keep the
            // size worked out for the orientation at construction time.
            this.container = (FrameLayout) container;
            videoFrame = container.findViewById(R.id.id_frame_video);
            nameView = container.findViewById(R.id.tv_name);
            fullScreenText = container.findViewById(R.id.tv_full_screen);
            voiceIcon = container.findViewById(R.id.img_voice);
            nameLayout = container.findViewById(R.id.name_layout);
            headIcon = container.findViewById(R.id.id_video_chat_user_head_icon);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            this.container.setLayoutParams(params);
        }
    }

    public interface OnItemClickListener {

        void onItemClicked(int position, RemoteUserView userView);
    }

    /**
     * Base task for hiding a voice icon; its own run() does nothing, and updateVoiceState supplies
     * the hiding run() as an anonymous subclass.
     */
    class HideViewTask implements Runnable {

        private String userId;
        private ImageView imageView;

        public HideViewTask(String userId) {
            this.userId = userId;
        }

        @Override
        public void run() {

        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }
    }
}
