/*
 * Screen for choosing check-in and check-out reminder times. Each of two switches enables or
 * disables its row and labels. Tapping a row records which row it was in pickerType and opens one
 * shared hour-and-minute picker, whose callback writes the chosen time into that row's label. Save
 * shows a success toast and closes the screen, and the back row also closes it.
 */
package com.talnolin.ipsa.punchtheclock.activity;

import listener.OnTimeSelectListener;

import builder.TimePickerBuilder;

import view.TimePickerView;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnolin.ipsa.punchtheclock.R;
import com.talnolin.ipsa.punchtheclock.view.SwitchButton;

import util.SecurityChecker;
import util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 考勤提醒设置
 */

public class AttendanceAlertActivity extends BaseActivity {
    private SwitchButton switchButtonIn;
    private LinearLayout lvCheckIn;
    private TextView tvCheckIn;
    private TextView tvCeckinTime;
    private SwitchButton switchButtonOut;
    private LinearLayout lvCheckOut;
    private TextView tvCeckout;
    private TextView tvCeckoutTime;
    private Button btnSave;


    private TimePickerView pvTime;

    /**
     * Records which row opened the picker: 0 before any tap, 1 for check-in, 2 for check-out. The
     * picker callback reads it to choose the label to fill.
     */
    private int pickerType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendancealert);
        SecurityChecker.setRootViewFitsSystemWindows(this,true);
        SecurityChecker.setTranslucentStatus(this);
        // If the dark status-bar theme cannot be applied, a fixed status-bar colour is set
        // instead.
        if (!SecurityChecker.setStatusBarDarkTheme(this, true)) {
            SecurityChecker.setStatusBarColor(this,1426063360);
        }

        switchButtonIn = (SwitchButton) findViewById(R.id.switchButtonIn);
        lvCheckIn = (LinearLayout) findViewById(R.id.lvCheckIn);
        tvCheckIn = (TextView) findViewById(R.id.tvCheckIn);
        tvCeckinTime = (TextView) findViewById(R.id.tvCeckinTime);
        switchButtonOut = (SwitchButton) findViewById(R.id.switchButtonOut);
        lvCheckOut = (LinearLayout) findViewById(R.id.lvCheckOut);
        tvCeckout = (TextView) findViewById(R.id.tvCeckout);
        tvCeckoutTime = (TextView) findViewById(R.id.tvCeckoutTime);
        btnSave = (Button) findViewById(R.id.btnSave);

        //时间选择器
        pvTime = new TimePickerBuilder(this, listener)
                .setType(new boolean[]{false, false, false, true, true, false})//分别对应年月日时分秒
                .build();

        findViewById(R.id.lvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttendanceAlertActivity.this.finish();
            }
        });

        // Both rows share one picker instance, so pickerType must be set before show() for the
        // callback to fill the right label.
        lvCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerType = 1;
                pvTime.show();
            }
        });
        lvCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerType = 2;
                pvTime.show();
            }
        });

        // Each toggle enables or disables the row and both of its labels together.
        switchButtonIn.setOnToggleChanged(new SwitchButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    lvCheckIn.setEnabled(true);
                    tvCheckIn.setEnabled(true);
                    tvCeckinTime.setEnabled(true);
                } else {
                    lvCheckIn.setEnabled(false);
                    tvCheckIn.setEnabled(false);
                    tvCeckinTime.setEnabled(false);
                }
            }
        });
        switchButtonOut.setOnToggleChanged(new SwitchButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    lvCheckOut.setEnabled(true);
                    tvCeckout.setEnabled(true);
                    tvCeckoutTime.setEnabled(true);
                } else {
                    lvCheckOut.setEnabled(false);
                    tvCeckout.setEnabled(false);
                    tvCeckoutTime.setEnabled(false);
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show(AttendanceAlertActivity.this, "保存成功");
                finish();
            }
        });

        // Initial state: the check-in reminder is on and the check-out reminder is off.
        switchButtonIn.toggleOn();
        switchButtonOut.toggleOff();


    }

    /**
     * Assigned as a field initializer, so it already exists when onCreate passes it to
     * TimePickerBuilder.
     */
    private OnTimeSelectListener listener = new OnTimeSelectListener() {

        @Override
        public void onTimeSelect(Date date, View v) {//选中事件回调
            // HH:mm is a 24-hour pattern, so a time of 9:05 in the evening is shown as 21:05.
            String time = new SimpleDateFormat("HH:mm").format(date);
            // When pickerType is still 0, a selection changes no label.
            if (pickerType == 1) {
                tvCeckinTime.setText(time);
            } else if (pickerType == 2) {
                tvCeckoutTime.setText(time);
            }

        }
    };
}
