/*
 * Runnable that shows the add-member failure toast when run, so a callback can post it to a
 * Handler.
 */
package app.meeting.ui;

import com.meltara.ipcall.R;

import app.ipcall.ToastUtil;

/**
 * 添加成员失败toast
 */
public class AddMemberFailureToast
        implements
        Runnable {

    public AddMemberFailureToast(AddParticipatorCallback addParticipatorCallback) {
    }

    @Override
    public void run() {
        ToastUtil.showToastRes(R.string.meeting_add_member_failure);
    }

}
