/*
 * Bottom-sheet action menu for one meeting participant, with rows for recall, mute or unmute, and
 * kick out. The constructor flags decide which rows are shown and whether the mute row reads as
 * mute or unmute. A row click forwards to the listener, if one is set, and then closes the dialog.
 * The listener is a public field the caller assigns; the dialog never sets it.
 */
package app.meeting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.widget.dlg.BaseDialog;

/**
 * 会议静音对话框
 */
public class MeetingMuteDialog extends BaseDialog implements View.OnClickListener {
    public LinearLayout recallLayout;
    public LinearLayout muteLayout;
    public LinearLayout kickoutLayout;
    public TextView muteText;
    public TextView cancelText;

    /**
     * These flags only ever turn rows on: onCreate makes a row visible when its flag is true and
     * otherwise leaves the layout's own visibility.
     */
    public boolean showRecall = false;
    public boolean showMute = false;
    public boolean muted = false;
    public boolean showKickout = false;

    public MuteDialogListener listener;

    static {
        MeetingMuteDialog.class.getSimpleName();
    }

    public MeetingMuteDialog(Context context, boolean showRecall, boolean showMute,
                             boolean showKickout, boolean muted) {
        super(context, R.style.bottom_animation_dlg, true, false, Position.BOTTOM);
        this.showRecall = showRecall;
        this.showMute = showMute;
        this.showKickout = showKickout;
        this.muted = muted;
    }

    /**
     * For menus without a mute row. Since muted is false here, the mute label would read as mute
     * if the row were shown.
     */
    public MeetingMuteDialog(Context context, boolean showRecall, boolean showKickout) {
        super(context, R.style.bottom_animation_dlg, true, false, Position.BOTTOM);
        this.showRecall = showRecall;
        this.showMute = false;
        this.showKickout = showKickout;
        this.muted = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_meeting_setmute);
        setCancelable(true);
        recallLayout = (LinearLayout) findViewById(R.id.ll_recall);
        muteLayout = (LinearLayout) findViewById(R.id.ll_mute);
        kickoutLayout = (LinearLayout) findViewById(R.id.ll_kickout);
        muteText = (TextView) findViewById(R.id.tv_mute);
        // muted picks the label only. The actual mute or unmute is left to the listener's onMute.
        if (muted) {
            muteText.setText(R.string.meeting_set_unmute);
        } else {
            muteText.setText(R.string.meeting_set_mute);
        }

        if (showKickout) {
            kickoutLayout.setVisibility(View.VISIBLE);
        }

        if (showMute) {
            muteLayout.setVisibility(View.VISIBLE);
        }

        if (showRecall) {
            recallLayout.setVisibility(View.VISIBLE);
        }

        cancelText = (TextView) findViewById(R.id.tv_cancel);

        // Click listeners are set on all three rows whatever their visibility.
        recallLayout.setOnClickListener(this);
        muteLayout.setOnClickListener(this);
        kickoutLayout.setOnClickListener(this);
        cancelText.setVisibility(View.VISIBLE);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_mute) {
                // Each action checks the listener first, so a dialog without a listener just
                // closes.
                if (listener != null) {
                    listener.onMute();
                }
                dismiss();
        } else if (v.getId() == R.id.ll_recall) {
                if (listener != null) {
                    listener.onRecall();
                }
                dismiss();
        } else if (v.getId() == R.id.ll_kickout) {
                if (listener != null) {
                    listener.onKickout();
                }
                dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
                dismiss();
        }
    }

    /**
     * onMute serves both labels; the dialog does not tell the listener which one was shown.
     */
    public interface MuteDialogListener {
        void onMute();
        void onRecall();
        void onKickout();
    }
}
