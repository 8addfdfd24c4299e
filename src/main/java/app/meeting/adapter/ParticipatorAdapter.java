/*
 * Renders the participants of a live conference as adapter cells, with an optional trailing "add"
 * cell. A name is resolved in this order: the current account ("me"), meetingUsers by call number,
 * meetingUsers by SIP account, then ystUsers by SIP account. Mute and volume select the status
 * icon, and the participant's state selects a dimmed look with a mask label. setParticipators,
 * putYstUser and putVolume update data and share the notifyScheduled flag. Through it, bursts of
 * updates produce one delayed notifyDataSetChanged. setParticipators also moves the current
 * account to the front.
 */
package app.meeting.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.widget.TextImgView;
import com.jm.toolkit.manager.conference.entity.Participator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.ItemClickAdapter;
import app.ipcall.cache.IpAccountStore;
import app.meeting.ui.ChooseMeetingPersonDialog2;
import app.ipcall.AppLog;
import app.ipcall.AvatarHelper;
import app.ipcall.SipHelper;

public class ParticipatorAdapter extends ItemClickAdapter {
    /**
     * Replaced in place by setParticipators; getView indexes into it directly.
     */
    public List<Participator> participators = new ArrayList<>();
    public Context context;
    /**
     * When true, getCount adds one cell past the last participant for the add button.
     */
    public boolean showAddButton;
    /**
     * Read in getView by participant ID. A value above zero for an unmuted participant shows the
     * volume icon.
     */
    public Map<String, Integer> volumeMap;
    /**
     * Keyed by SIP account. It supplies names once resolved, and the YstUser attached to the
     * entries passed to the add dialog.
     */
    public Map<String, YstUser> ystUsers;
    /**
     * Shared by all three setters. While a refresh is pending, later updates only change data and
     * rely on that pending refresh.
     */
    public boolean notifyScheduled;
    /**
     * Keyed by call number or SIP account. getView adds a SIP-account entry whenever it finds a
     * participant by call number.
     */
    public Map<String, MeetingUser> meetingUsers;
    public final String TAG = ParticipatorAdapter.class.getSimpleName();

    public ParticipatorAdapter(Context context) {
        this.context = context;
        this.showAddButton = false;
        volumeMap = new HashMap<>();
        ystUsers = new HashMap<>();
        meetingUsers = new HashMap<>();
    }

    @Override
    public int getCount() {
        if (showAddButton) {
            // For example, four participants with the add button give five cells; the fifth is the
            // add cell.
            return participators.size() + 1;
        } else {
            return participators.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for participant positions; the add cell's position equals
        // participators.size() and has no element here.
        return participators.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ParticipatorViewHolder holder = null;
        if (convertView == null) {
            holder = new ParticipatorViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_meeting_details_numbe_item, null);
            holder.avatar = (TextImgView) convertView.findViewById(R.id.tiv_avatar);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.ic_status);
            holder.maskText = (TextView) convertView.findViewById(R.id.tv_mask_text);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            RelativeLayout rlAvatar = (RelativeLayout) convertView.findViewById(R.id.rl_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ParticipatorViewHolder) convertView.getTag();
        }
        // The extra cell after the last participator is the "add" button
        if (position == participators.size()) {
            // The cell may have been a participant cell before, so its text, icons and mask are
            // cleared before the add image is shown.
            holder.avatar.getTv().setText("");
            holder.statusIcon.setVisibility(View.GONE);
            holder.maskText.setVisibility(View.GONE);
            holder.nameText.setText("");
            holder.avatar.getIv().setImageResource(R.mipmap.ic_meeting_details_add);
            holder.avatar.getIv().setVisibility(View.VISIBLE);


            // The add cell is hidden when exactly nine participants are listed, and shown for any
            // other count. INVISIBLE still keeps its space in the layout.
            boolean display = !(participators.size() == 9);
            if (display) {
                convertView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a fresh MeetingUser list from the current participants, resolving
                        // names in the same order as the participant cells. The current account's
                        // entry never gets a YstUser attached.
                        List<MeetingUser> users = new ArrayList<>();
                        for (int i = 0; i < participators.size(); i++) {
                            MeetingUser user = new MeetingUser();
                            user.setNumber(participators.get(i).getCallNumber());
                            user.setName(participators.get(i).getName());
                            String numberTxt = participators.get(i).getName();
                            if (SipHelper.getInstance().isSameAccount(participators.get(i).getSipAccount())) {
                                numberTxt = context.getString(R.string.meeting_display_me);
                            } else if (meetingUsers.get(participators.get(i).getCallNumber()) != null) {
                                numberTxt = meetingUsers.get(participators.get(i).getCallNumber()).getName();
                                // Aliases the entry under the SIP account, so later lookups by SIP
                                // account also find it.
                                meetingUsers.put(participators.get(i).getSipAccount(), meetingUsers.get(participators.get(i).getCallNumber()));
                            } else if (meetingUsers.get(participators.get(i).getSipAccount()) != null) {
                                numberTxt = meetingUsers.get(participators.get(i).getSipAccount()).getName();
                            }
                            user.setName(numberTxt);
                            YstUser ystUser = ystUsers.get(participators.get(i).getSipAccount());
                            if (ystUser != null) {
                                if (!SipHelper.getInstance().isSameAccount(participators.get(i).getSipAccount())) {
                                    user.setExt(ystUser);
                                }
                            }
                            users.add(user);
                        }
                        AppLog.debug(TAG, "yst user-" + JSON.toJSONString(users));
                        ChooseMeetingPersonDialog2 dialog = new ChooseMeetingPersonDialog2(context, users);
                        dialog.show();
                    }
                });
            } else {
                // Hidden cells get no new click listener.
                convertView.setVisibility(View.INVISIBLE);
            }
        } else {
            Participator participator = participators.get(position);
            // Visibility is reset because a reused view may previously have been the hidden add
            // cell.
            convertView.setVisibility(View.VISIBLE);
            AppLog.debug(TAG, "fdsfdas--" + JSON.toJSONString(participator));
            String numberTxt = participator.getName();
            if (SipHelper.getInstance().isSameAccount(participator.getSipAccount())) {
                numberTxt = context.getString(R.string.meeting_display_me);
            } else if (meetingUsers.get(participator.getCallNumber()) != null) {
                numberTxt = meetingUsers.get(participator.getCallNumber()).getName();
                meetingUsers.put(participator.getSipAccount(), meetingUsers.get(participator.getCallNumber()));
            } else if (meetingUsers.get(participator.getSipAccount()) != null) {
                numberTxt = meetingUsers.get(participator.getSipAccount()).getName();
            } else if (!TextUtils.isEmpty(participator.getSipAccount())) {
                YstUser ystUser = ystUsers.get(participator.getSipAccount());
                if (ystUser != null) {
                    numberTxt = ystUser.getUserName();
                } else {
                    numberTxt = "";
                }
            }
            AvatarHelper.setAvatarFromText(numberTxt, holder.avatar);
            holder.nameText.setText(numberTxt);

            // This VISIBLE is always overwritten below. A muted participant shows the no-speak
            // icon. An unmuted one shows the volume icon only when its volume is above zero, and
            // otherwise shows nothing.
            holder.statusIcon.setVisibility(View.VISIBLE);
            if (participator.isMute()) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.mipmap.ic_meeting_details_no_speak);
            } else {
                holder.statusIcon.setVisibility(View.GONE);
                // Checked for null first because a missing key returns null, and unboxing that in
                // the comparison would throw.
                if (volumeMap.get(participator.getParticipatorID()) != null) {
                    if (volumeMap.get(participator.getParticipatorID()) > 0) {
                        holder.statusIcon.setImageResource(R.mipmap.ic_meeting_details_volume);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The ready, calling, idle and fail states dim the text to half alpha, hide the avatar
            // image and hide the status icon, which overrides the mute or volume icon. They show a
            // mask label: blank, calling, offline or failure. Holding, connected and video restore
            // full alpha and the image and hide the mask; they keep the status icon. Any other
            // state dims the cell and shows a blank mask.
            switch (participator.getState()) {
                case STATE_READY:
                    holder.avatar.getIv().setVisibility(View.INVISIBLE);
                    holder.avatar.getTv().setAlpha(0.5f);
                    holder.maskText.setVisibility(View.VISIBLE);
                    holder.maskText.setText("");
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case STATE_CALLING:
                    holder.avatar.getIv().setVisibility(View.INVISIBLE);
                    holder.avatar.getTv().setAlpha(0.5f);
                    holder.maskText.setVisibility(View.VISIBLE);
                    holder.maskText.setText(context.getString(R.string.meeting_calling));
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case STATE_IDLE:
                    holder.avatar.getIv().setVisibility(View.INVISIBLE);
                    holder.avatar.getTv().setAlpha(0.5f);
                    holder.maskText.setVisibility(View.VISIBLE);
                    holder.maskText.setText(context.getString(R.string.meeting_outline));
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case STATE_FAIL:
                    holder.maskText.setVisibility(View.VISIBLE);
                    holder.avatar.getIv().setVisibility(View.INVISIBLE);
                    holder.avatar.getTv().setAlpha(0.5f);
                    holder.maskText.setText(context.getString(R.string.meeting_call_failure));
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case STATE_HOLDING:
                case STATE_CONNECTED:
                case STATE_VIDEO:
                    holder.avatar.getIv().setVisibility(View.VISIBLE);
                    holder.avatar.getTv().setAlpha(1.0f);
                    holder.maskText.setVisibility(View.GONE);
                    break;
                default:
                    holder.avatar.getTv().setVisibility(View.INVISIBLE);
                    holder.avatar.getTv().setAlpha(0.5f);
                    holder.maskText.setVisibility(View.VISIBLE);
                    holder.maskText.setText("");
                    holder.statusIcon.setVisibility(View.GONE);
            }
            // Runs after the switch, so the current account's own cell always appears connected,
            // whatever its reported state.
            if (SipHelper.getInstance().isSameAccount(participator.getSipAccount())) {
                holder.avatar.getIv().setVisibility(View.VISIBLE);
                holder.avatar.getTv().setAlpha(1.0f);
                holder.maskText.setVisibility(View.GONE);
            }


            // 点击头像
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the participant's position to the listener from ItemClickAdapter; no
                    // callback is made if no listener is set.
                    if (listener != null) {
                        listener.onItemClick(position, v);
                    }
                }
            });
        }

        return convertView;
    }


    private class ParticipatorViewHolder {
        public TextImgView avatar;
        public TextView maskText;
        public ImageView statusIcon;
        public TextView nameText;
    }

    /**
     * Linear search by SIP account. It returns the first match, or null when none matches, and
     * needs a non-null argument because equals is called on it.
     */
    public Participator findParticipator(String sipAccount) {
        for (int i = 0; i < participators.size(); i++) {
            if (sipAccount.equals(participators.get(i).getSipAccount())) {
                return participators.get(i);
            }
        }
        return null;
    }

    /**
     * Copies the given list in, so a null argument leaves the list empty. It then moves the
     * current account to index 0 and schedules a refresh 200ms later, unless one is already
     * pending.
     */
    public synchronized void setParticipators(List<Participator> participators, boolean show) {
        this.showAddButton = show;
        this.participators.clear();
        if (participators != null) {
            this.participators.addAll(participators);
        }

        // Move the own account to the front of the list
        Participator self = null;
        // The loop decrements i after each removal so the element that shifts into that index is
        // still checked. For example, [A, self, B] becomes [A, B], and then [self, A, B] after the
        // insert below.
        for (int i = 0; i < this.participators.size(); i++) {
            if (IpAccountStore.getIpAccount().equals(this.participators.get(i).getSipAccount())) {
                self = this.participators.get(i);
                this.participators.remove(i);
                i--;
            }
        }
        if (self != null) {
            this.participators.add(0, self);
        }

        // Coalesce frequent updates into one delayed refresh
        if (!notifyScheduled) {
            notifyScheduled = true;
            // A Handler built with no arguments posts to the calling thread's Looper. Callers must
            // therefore be on a Looper thread, normally the main thread, for the refresh to run
            // there.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The flag is cleared only after notifying, so the next update schedules a new
                    // refresh.
                    notifyDataSetChanged();
                    notifyScheduled = false;
                }
            }, 200);
        }

    }

    /**
     * Caches a YstUser under its SIP account and schedules a refresh 100ms later. If another
     * setter already scheduled one, that refresh and its delay apply instead.
     */
    public synchronized void putYstUser(String ipAccount, YstUser user) {
        this.ystUsers.put(ipAccount, user);
        if (!notifyScheduled) {
            notifyScheduled = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    notifyDataSetChanged();
                    notifyScheduled = false;
                }
            }, 100);
        }
    }

    /**
     * Stores a volume under the key that getView looks up by participant ID. The refresh here is
     * scheduled 300ms later, unless one is already pending.
     */
    public synchronized void putVolume(String ip, int volume) {
        this.volumeMap.put(ip, volume);
        if (!notifyScheduled) {
            notifyScheduled = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    notifyDataSetChanged();
                    notifyScheduled = false;
                }
            }, 300);
        }
    }

    /**
     * Plain lookup: the key may be a call number or a SIP account, since getView stores entries
     * under both.
     */
    public MeetingUser getMeetingUser(String ip) {
        return meetingUsers.get(ip);
    }
}
