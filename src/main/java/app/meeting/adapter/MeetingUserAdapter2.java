/*
 * Shows the members of a meeting as rows in an adapter view, taking them from the public
 * meetingUsers list. The current account appears as "mine". A member with a name shows that name
 * and a matching avatar. A member without one gets its name and avatar filled from its number by
 * YstUserLoader. Numbers that PhoneLookup reports as unknown also trigger a YstUser check. Tapping
 * any other member looks up its YstUser by number, stores the result on the member and opens
 * MeetingUserDialog.
 */
package app.meeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dao.YstUserDao;
import app.meeting.ui.MeetingUserDialog;
import app.ipcall.AvatarHelper;
import app.ipcall.PhoneLookup;
import app.ipcall.SipHelper;
import app.ipcall.YstUserLoader;

import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.widget.TextImgView;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemClickAdapter;

public class MeetingUserAdapter2 extends ItemClickAdapter {
    /**
     * Filled by the caller; getCount, getItem and getView read it directly, so the caller must
     * notify the adapter after any change.
     */
    public List<MeetingUser> meetingUsers;
    public Context context;
    private String TAG = MeetingUserAdapter2.class.getSimpleName();

    public MeetingUserAdapter2(Context context) {
        meetingUsers = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return meetingUsers.size();
    }

    @Override
    public Object getItem(final int position) {
        return meetingUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;
        // The row view is inflated only when no view is available to reuse; the holder is stored
        // as the view's tag so that reused views skip the findViewById calls.
        if (convertView == null) {
            holder = new UserViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_meeting_details_item, null);
            holder.avatar = (TextImgView) convertView.findViewById(R.id.tiv_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        if (SipHelper.getInstance().isSameAccount(meetingUsers.get(position).getSipAccount())) {
            holder.nameText.setText(context.getString(R.string.mine));
            AvatarHelper.setAvatarFromText(context.getString(R.string.mine), holder.avatar);
        } else if (TextUtils.isEmpty(meetingUsers.get(position).getName())) {
            YstUserLoader.bindUserName(meetingUsers.get(position).getNumber(), holder.nameText, holder.avatar);
        } else {
            holder.nameText.setText(meetingUsers.get(position).getName());
            AvatarHelper.setAvatarFromText(meetingUsers.get(position).getName(), holder.avatar);
        }
        String number = meetingUsers.get(position).getNumber();
        // Runs independently of the naming branch above, so a named member with an unknown number
        // is still checked.
        if (PhoneLookup.isUnknownNumber(number)) {
            YstUserLoader.checkYstUser(number);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current account's own row does nothing.
                if (!SipHelper.getInstance().isSameAccount(meetingUsers.get(position).getSipAccount())) {
                    YstUser user = YstUserDao.getInstance().getYstUserByNumber(meetingUsers.get(position).getNumber());
                    MeetingUser meetingUser = meetingUsers.get(position);
                    if (user != null) {
                        // The extension is overwritten on every tap, and set to null when no
                        // YstUser exists, so the dialog never shows a lookup left over from an
                        // earlier tap.
                        meetingUser.setExt(user);
                    } else {
                        meetingUser.setExt(null);
                    }
                    MeetingUserDialog dialog = new MeetingUserDialog(context, meetingUser);
                    dialog.show();
                }
            }
        });
        return convertView;
    }


    private class UserViewHolder {
        public TextImgView avatar;
        public TextView nameText;
    }
}
