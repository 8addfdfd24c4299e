/*
 * A dialog anchored to the bottom of the screen that wraps a TimePickView for choosing a month.
 * Callers set style, texts and listener through the static setters before the dialog is shown,
 * because onCreate reads them once when setting up the views. On confirm, the picked Calendar is
 * checked against the MeetingFragment behind the listener. A month with history becomes the
 * fragment's selected time and month label; any other month gets a toast naming it. The dialog
 * closes in both cases, and also on cancel.
 */
package app.timepick;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.meeting.MeetingFragment;
import com.meltara.ipcall.widget.dlg.BaseDialog;
import com.meltara.ipcall.widget.timepc.TimePickView;

import java.util.Calendar;

import app.ipcall.ToastUtil;

public class TimePickDialog extends BaseDialog implements View.OnClickListener {
    /**
     * 样式
     */
    public TimePcStyle style;

    /**
     * Declares no methods; the confirm handler casts it to MeetingFragment.MonthPickListener to
     * reach the fragment.
     */
    public static interface OnDateSelectedListener {
    }

    public OnDateSelectedListener listener;
    /**
     * 取消按钮
     */
    public TextView cancelView;
    /**
     * 确定按钮
     */
    public TextView confirmView;
    /**
     * 标题
     */
    public TextView titleView;
    /**
     * 自定义时间选择器
     */
    public TimePickView pickView;

    public String cancelText;
    public String confirmText;
    public String titleText;

    /*
     * The meeting list sets up the dialog through these, before it is shown.
     */

    public static void setStyle(TimePickDialog dialog, TimePcStyle style) {
        dialog.style = style;
    }

    public static void setCancelText(TimePickDialog dialog, String text) {
        dialog.cancelText = text;
    }

    public static void setConfirmText(TimePickDialog dialog, String text) {
        dialog.confirmText = text;
    }

    public static void setTitleText(TimePickDialog dialog, String text) {
        dialog.titleText = text;
    }

    public static void setOnDateSelectedListener(TimePickDialog dialog, OnDateSelectedListener listener) {
        dialog.listener = listener;
    }

    public TimePickDialog(Context context) {
        super(context, R.style.bottom_animation_dlg, true, false, BaseDialog.Position.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmView) {
            // Without a listener, confirm only closes the dialog.
            if (listener != null) {
                Calendar calendar = pickView.getCurCalendar();
                // the listener belongs to MeetingFragment, whose month filter is updated here
                MeetingFragment fragment = ((MeetingFragment.MonthPickListener) listener).fragment;
                // A listener of any other type makes the cast above throw ClassCastException.
                if (MeetingFragment.hasMonthHistory(fragment, calendar)) {
                    MeetingFragment.setSelectedTime(fragment, calendar.getTimeInMillis());
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so index 2 becomes 3 and is padded to "03".
                    int month = calendar.get(Calendar.MONTH) + 1;
                    MeetingFragment.getMonthView(fragment).setText(year + "-" + (month < 10 ? "0" + month : month));
                } else {
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    // The message is formatted with the same zero-padded year-month text used for
                    // the label.
                    ToastUtil.showToast(String.format(fragment.getString(R.string.meeting_no_month_history),
                            year + "-" + (month < 10 ? "0" + month : month)));
                }
                dismiss();
            } else {
                dismiss();
            }
        } else if (v == cancelView) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.timepc_dlg);

        pickView = findViewById(R.id.tpc_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        titleView = findViewById(R.id.tv_title);

        // Falls back to the default styling when setStyle was not called.
        if (style == null) {
            style = new TimePcStyle();
        }

        pickView.setStyle(style);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // When a text is null, the button or title keeps the text the layout defines.
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }

        if (confirmText != null) {
            confirmView.setText(confirmText);
        }

        if (titleText != null) {
            titleView.setText(titleText);
        }

    }
}
