/*
 * Dialog showing one meeting member's name, avatar, optional department and phone numbers; tapping
 * a number opens a call chooser. The member is given at construction and read in onCreate.
 * onCreate builds the number list from the member's extension data when present, or from its plain
 * number otherwise, then replaces the adapter's list and refreshes it. Both a number tap and the
 * close icon dismiss the dialog.
 */
package app.meeting.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.data.model.TitlePhone;
import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.widget.TextImgView;
import com.meltara.ipcall.widget.dlg.BaseDialog;

import app.ipcall.AppLog;
import app.ipcall.AvatarHelper;
import app.meeting.adapter.PhoneListAdapter;
import adapter.ItemClickAdapter;
import ipcall.callui.ChooseCallDialog;

import java.util.ArrayList;
import java.util.List;

// 会议成员详情弹框
public class MeetingUserDialog extends BaseDialog {

    public final String tag = MeetingUserDialog.class.getSimpleName();
    public RecyclerView recyclerView;
    public ImageView closeView;
    public PhoneListAdapter adapter;
    public TextView nameView;
    public TextView deptView;
    public MeetingUser user;
    public TextImgView avatarView;

    /**
     * The member is logged as JSON here, before onCreate reads it to fill the views.
     */
    public MeetingUserDialog(Context context, MeetingUser user) {
        super(context, R.style.ipcall_common_dlg, false, false, Position.DEFAULT);
        this.user = user;
        AppLog.debug(tag, JSON.toJSONString(this.user));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_user_dlg);
        avatarView = (TextImgView) findViewById(R.id.tiv_avatar);
        // Enlarges the text on the avatar's inner text view before the avatar text is applied.
        avatarView.getTv().setTextSize(20f);
        nameView = (TextView) findViewById(R.id.tv_name);
        deptView = (TextView) findViewById(R.id.tv_dept);
        recyclerView = (RecyclerView) findViewById(R.id.recv_content);
        closeView = (ImageView) findViewById(R.id.iv_close);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, the number list does not pass scroll gestures to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new PhoneListAdapter(context);
        recyclerView.setAdapter(adapter);
        nameView.setText(user.getName());
        AvatarHelper.setAvatarFromText(user.getName(), avatarView);
        // Extension data, when present, is read as a YstUser and supplies the department path and
        // up to three numbers.
        if (user.getExt() != null) {
            YstUser ystUser = (YstUser) user.getExt();
            deptView.setVisibility(View.VISIBLE);
            deptView.setText(ystUser.getDisplayPathName());
            List<TitlePhone> phones = new ArrayList<>();
            // Numbers are added in a fixed order (short number, tel number, mobile), each only
            // when non-empty. A user with only a mobile gets one row; one with none gets an empty
            // list.
            if (!TextUtils.isEmpty(ystUser.getIpTelExt())) {
                TitlePhone phone = new TitlePhone();
                phone.setTitle(context.getString(R.string.short_number));
                phone.setPhone(ystUser.getIpTelExt());
                phones.add(phone);
            }
            if (!TextUtils.isEmpty(ystUser.getIpTel())) {
                TitlePhone phone = new TitlePhone();
                phone.setTitle(context.getString(R.string.tel_number));
                phone.setPhone(ystUser.getIpTel());
                phones.add(phone);
            }
            if (!TextUtils.isEmpty(ystUser.getMobile())) {
                TitlePhone phone = new TitlePhone();
                phone.setTitle(context.getString(R.string.mobile_number));
                phone.setPhone(ystUser.getMobile());
                phones.add(phone);
            }
            // Clearing before addAll replaces any earlier rows instead of appending to them.
            adapter.phones.clear();
            adapter.phones.addAll(phones);
            adapter.notifyDataSetChanged();
        } else {
            // Without extension data, the department line is hidden and exactly one row shows the
            // member's plain number, whatever its value.
            deptView.setVisibility(View.GONE);
            List<TitlePhone> phones = new ArrayList<>();
            TitlePhone phone = new TitlePhone();
            phone.setTitle(context.getString(R.string.nor_number));
            phone.setPhone(user.getNumber());
            phones.add(phone);
            adapter.phones.clear();
            adapter.phones.addAll(phones);
            adapter.notifyDataSetChanged();
        }
        adapter.listener = new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A tapped number is offered for calling, as everywhere in the module.
                new ChooseCallDialog(context, user.getName(), adapter.phones.get(position).getPhone()).show();
                // The chooser is built from the tapped row's number and shown before this dialog
                // is dismissed.
                dismiss();
            }
        };
        // The close icon only dismisses; no callback reports it.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
