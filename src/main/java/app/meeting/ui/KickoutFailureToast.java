/*
 * Runnable that shows the kick-out failure toast; KickoutMemberCallback posts it to the main
 * looper when removal fails.
 */
package app.meeting.ui;

import com.meltara.ipcall.R;

import app.ipcall.ToastUtil;

/**
 * 踢人失败toast
 */
public class KickoutFailureToast
        implements
        Runnable {

    public KickoutFailureToast(KickoutMemberCallback kickoutMemberCallbeck) {
    }

    @Override
    public void run() {
        ToastUtil.showToastRes(R.string.meeting_kickout_member_failure);
    }

}
