/*
 * Bottom-positioned dialog that asks the user to join a meeting and reports the choice to an
 * AddMeetingListener. Either button notifies the listener when one is set and then dismisses. The
 * back key is swallowed, so it cannot close the dialog.
 */
package app.meeting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.widget.dlg.BaseDialog;

/**
 * 邀请入会弹框
 */
public class AddMeetingDialog
        extends
        BaseDialog
        implements
        View.OnClickListener {

    private static final String TAG = AddMeetingDialog.class.getSimpleName();
    public AddMeetingListener listener;

    public TextView addButton;
    public TextView cancelButton;

    public AddMeetingDialog(Context context) {
        super(context, R.style.bottom_animation_dlg, true, false, Position.BOTTOM);
    }

    /**
     * Returns this, so the listener can be set in the same expression that creates and shows the
     * dialog.
     */
    public AddMeetingDialog setListener(AddMeetingListener meetingListener) {
        listener = meetingListener;
        return this;
    }

    @Override
    public void onClick(View view) {

        // dismiss runs even when no listener is set, so either button always closes the dialog.
        if (view.getId() == R.id.tv_add) {
                if (listener != null) {
                    listener.onAdd();
                }
                dismiss();
        } else if (view.getId() == R.id.tv_cancel) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();

        } else {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_add_meeting);
        setCancelable(true);
        addButton = (TextView) findViewById(R.id.tv_add);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        addButton.setOnClickListener(this);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes both its down and up events, so Back
                // never dismisses the dialog even though it is marked cancelable; other keys fall
                // through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Callbacks for the two buttons; each runs once per click, just before the dialog dismisses.
     */
    public interface AddMeetingListener {
        void onAdd();

        void onCancel();
    }
}
