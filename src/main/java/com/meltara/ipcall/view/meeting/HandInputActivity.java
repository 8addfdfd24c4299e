/*
 * Lets the user add one meeting participant by typing a name and phone number. A confirm tap
 * validates the number format and name, rejects numbers already in the list received in the
 * un_selected extra or belonging to the user, then saves the entry through SelfInputDao, announces
 * it with a local broadcast and closes. The header-right button opens HistoryAddActivity for
 * result 1001; when that screen reports added contacts, onActivityResult sets returnedFromAdd and
 * the following onResume closes this screen too.
 */
package com.meltara.ipcall.view.meeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerActivity;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.data.model.SelfInputUser;

import app.inject.AppUtils;

import app.ipcall.cache.IpAccountStore;

import app.dao.SelfInputDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ipcall.ToastUtil;

import app.meeting.ui.NameTextWatcher;
import app.meeting.ui.PhoneTextWatcher;

/**
 * 参会人员手动输入
 */
public class HandInputActivity extends CustomerActivity {

    //姓名标签
    public TextView nameLabel;
    //联系电话
    public TextView phoneLabel;
    //成员姓名
    public EditText nameInput;
    //手机号码
    public EditText phoneInput;
    //确定按钮
    public TextView confirmButton;
    //从添加界面返回,关闭当前界面
    public boolean returnedFromAdd = false;

    //之前未选中的人，与已选中人一起不能再次添加
    public List<MeetingUser> unselectedUsers = new ArrayList<>();

    /**
     * 根据输入内容切换确定按钮背景
     */
    public static void updateConfirmButton(HandInputActivity activity) {
        // Only recolours the button: selector background when the phone passes isValidPhone and
        // the trimmed name is not blank, plain background otherwise; onClick validates again
        // regardless.
        String name = activity.nameInput.getText().toString().trim();
        if (activity.isValidPhone(activity.phoneInput.getText().toString().trim()) && !AppUtils.isBlank(name)) {
            activity.confirmButton.setBackgroundResource(R.drawable.meeting_hold_bt_selector);
        } else {
            activity.confirmButton.setBackgroundResource(R.drawable.meeting_hold_bt_normal);
        }
    }

    public static EditText getNameInput(HandInputActivity activity) {
        return activity.nameInput;
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hand_input);
        // onClick iterates this list, so the starting intent must carry the un_selected extra.
        unselectedUsers = (List<MeetingUser>) getIntent().getSerializableExtra("un_selected");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is both the request code used in onClick and the result code HistoryAddActivity
        // sets on confirm, where data_extra holds the number chosen. Example: two contacts
        // confirmed gives add_count 2, so this screen closes on resume; confirming with none keeps
        // it open.
        if (resultCode == 1001 && requestCode == 1001) {
            int add_count = data.getIntExtra("data_extra", 0);
            if (add_count > 0) {
                returnedFromAdd = true;
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == this.headerRight) {
            Intent intent = new Intent(HandInputActivity.this, HistoryAddActivity.class);
            intent.putExtra("un_selected", (Serializable) unselectedUsers);
            startActivityForResult(intent, 1001);

        } else if (this.headerBack == v) {
            finish();
        } else if (this.confirmButton == v) {
            // Checks run in order: number format, name, duplicate among unselectedUsers, then the
            // user's own number; each failure shows a toast and keeps the form open.
            if (!isValidPhone(phoneInput.getText().toString().trim())) {
                ToastUtil.showToastRes(R.string.phone_number_toast);
                return;
            }
            if (AppUtils.isBlank(nameInput.getText().toString())) {
                ToastUtil.showToastRes(R.string.meeting_person_toast);
                return;
            }
            boolean need_return = false;
            for (MeetingUser user : unselectedUsers) {
                // Duplicates are exact string matches against the trimmed input.
                if (user.getNumber().equals(phoneInput.getText().toString().trim())) {
                    need_return = true;
                    break;
                }
            }
            if (need_return) {
                ToastUtil.showToastRes(R.string.hand_input_person_toast);
                return;
            }
            if (IpAccountStore.isYstUserNumber(phoneInput.getText().toString().trim())) {
                ToastUtil.showToastRes(R.string.hand_input_self_toast);
                return;
            }
            // Disabling the button before saving keeps a second tap from saving and broadcasting
            // the same person again while the screen closes.
            confirmButton.setEnabled(false);
            confirmButton.setClickable(false);
            SelfInputUser user = new SelfInputUser();
            user.setName(nameInput.getText().toString().trim());
            user.setPhone(phoneInput.getText().toString().trim());
            SelfInputDao.getInstance().saveSelfInputUser(user);
            broadcastNewUser(this, user);
            ToastUtil.showToastRes(R.string.add_success);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by onActivityResult, which runs before onResume when returning from
        // HistoryAddActivity.
        if (returnedFromAdd) {
            finish();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        headerRight.setVisibility(View.VISIBLE);
        headerRightText.setText(getString(R.string.history_add));
        headerRight.setOnClickListener(this);
        headerBack.setOnClickListener(this);
        headerTitle.setText(getString(R.string.add_phone_number));
        nameInput = ((EditText) findViewById(R.id.ed_name));
        phoneInput = ((EditText) findViewById(R.id.ed_phone_number));
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        phoneLabel = ((TextView) findViewById(R.id.tv_phone));
        nameLabel = (TextView) findViewById(R.id.tv_name);
        confirmButton.setOnClickListener(this);
        nameInput.addTextChangedListener(new NameTextWatcher(this));
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        AppUtils.highlightText(phoneLabel, phoneLabel.getText().toString(), "*", "#ff3b30");
        AppUtils.highlightText(nameLabel, nameLabel.getText().toString(), "*", "#ff3b30");
    }

    @Override
    public void onInitialized() {
        // After 300 ms the name field takes focus and the soft keyboard is toggled; the
        // isFinishing check skips this if the screen is closing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    getNameInput(HandInputActivity.this).requestFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 300);
    }

    public void broadcastNewUser(Context context, SelfInputUser user) {
        // Sends the saved user under data_extra on the local broadcast bus with the
        // refresh.hand.input action.
        Intent intent = new Intent("com.meltara.ipcall.refresh.hand.input");
        intent.putExtra("data_extra", user);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * 验证号码格式是否正确
     */
    public final boolean isValidPhone(String phoneStr) {
        // Accepts by first character and length only; the characters are not checked to be digits.
        if (AppUtils.isBlank(phoneStr)) {
            return false;
        } else {
            if (phoneStr.startsWith("1")) {
                // Leading 1: exactly 11 characters or at most 6, e.g. "10000000000" and "12345"
                // pass, "1234567" fails.
                return phoneStr.length() == 11 || phoneStr.length() <= 6 ? true : false;
            } else if (phoneStr.startsWith("0")) {
                // Leading 0: more than 6 characters, e.g. "0101234" passes, "010123" fails.
                return phoneStr.length() > 6 ? true : false;
            } else if (!phoneStr.startsWith("1") && !phoneStr.startsWith("0") && phoneStr.length() <= 8) {
                // Any other first character: at most 8 characters, e.g. "87654321" passes,
                // "876543210" fails.
                return true;
            }
            return false;
        }
    }

}
