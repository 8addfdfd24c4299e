/*
 * Dial-pad view that inflates twelve key labels plus keyboard, call and delete buttons, and sends
 * every tap through one click listener. A key label is inserted into the dial fragment's input
 * field, and delete removes the character before the cursor. The keyboard button asks the fragment
 * to show its input panel. Call opens a call-choice dialog for the typed number, or first fills in
 * the last dialled number when the field is empty. No tap does anything until a listener is set
 * through setOnKeyboardListener, and each branch treats that listener as a FragmentHolderTwo to
 * reach the fragment.
 */
package com.meltara.ipcall.widget.callKeyBoard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.call.IpDialFragment;

import app.ipcall.cache.LastCallCache;

import ipcall.callui.ChooseCallDialog;
import ipcall.callui.FragmentHolderTwo;

import keyboard.AttachmentObserverHost;
import keyboard.GetSupplierClosure;

import app.ipcall.ToastUtil;

public class CallPhoneKeyboardView extends LinearLayout {
    private final String TAG = CallPhoneKeyboardView.class.getSimpleName();
    public Context context;

    public TextView tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tvXing, tvJing;
    public RelativeLayout reKeyboard, reCall, reDelete;

    /**
     * Accepts any GetSupplierClosure, but the click handler casts it to FragmentHolderTwo, so
     * another type ends in a ClassCastException on the first tap.
     */
    public void setOnKeyboardListener(GetSupplierClosure onKeyboardListener) {
        this.keyboardListener = onKeyboardListener;
    }

    public GetSupplierClosure keyboardListener;
    /**
     * Dispatches by view id. The three button ids are checked first, and every other id is taken
     * to be one of the twelve key TextViews.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.re_call) {//call
                if (keyboardListener != null) {
                    //如果输入框的号码为空，直接取上一条拨号记录。如果上一条也是空，提示用户无号码，不允许拨号。
                    FragmentHolderTwo fragmentHolder = ((FragmentHolderTwo) keyboardListener);
                    // An empty field is not dialled. It is filled with the number stored under
                    // "last_call_no", the cursor is moved to its end, and the method returns, so
                    // the dialog opens only on the next tap.
                    if (TextUtils.isEmpty(IpDialFragment.getInputEdit(fragmentHolder.fragment).getText().toString())) {
                        String lastTimeNo = LastCallCache.cache.prefs.getString("last_call_no", null);
                        // With no stored number the user only sees a toast, and the field stays
                        // empty.
                        if (TextUtils.isEmpty(lastTimeNo)) {
                            ToastUtil.showToastRes(R.string.callphone_no_number);
                        } else {
                            IpDialFragment.getInputEdit(fragmentHolder.fragment).setText(lastTimeNo);
                            IpDialFragment.getInputEdit(fragmentHolder.fragment).setSelection(IpDialFragment.getInputEdit(fragmentHolder.fragment).getText().toString().length());
                        }
                        return;
                    }
                    // The dialog receives the host fragment's activity and the field's full text,
                    // including any separator spaces the field has added.
                    ChooseCallDialog dialog = new ChooseCallDialog(((FragmentHolderTwo) keyboardListener).fragment.getActivity(), null, IpDialFragment.getInputEdit(fragmentHolder.fragment).getText().toString());
                    dialog.show();
                }
            } else if (i == R.id.re_delete) {//Backspace
                if (keyboardListener != null) {
                    FragmentHolderTwo fragmentHolder = ((FragmentHolderTwo) keyboardListener);
                    // Deletes only when the field holds at least one character.
                    if (IpDialFragment.getInputEdit(fragmentHolder.fragment).length() - 1 >= 0){
                        IpDialFragment.getInputEdit(fragmentHolder.fragment).deleteLastChar();
                    }
                }
            } else if (i == R.id.re_keyboard) {
                if (keyboardListener != null) {
                    ((FragmentHolderTwo) keyboardListener).fragment.showInputPanel();
                }
            } else {
                // Any view that is not one of the buttons is cast to TextView, so only the key
                // views may share this listener.
                TextView tv = (TextView) view;
                if (keyboardListener != null) {
                    FragmentHolderTwo fragmentHolder = ((FragmentHolderTwo) keyboardListener);
                    IpDialFragment.getInputEdit(fragmentHolder.fragment).insertText(tv.getText().toString());
                }
            }
        }
    };

    public CallPhoneKeyboardView(Context context) {
        // Instances created in code take the XML path with no attributes, so both paths inflate
        // and wire the same keys.
        this(context, null);
    }

    public CallPhoneKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflation must come first, since every findViewById below searches the inflated layout.
        LinearLayout.inflate(this.context, R.layout.view_keyboard, this);
        tv0 = (TextView) findViewById(R.id.tv_0);
        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv_3);
        tv4 = (TextView) findViewById(R.id.tv_4);
        tv5 = (TextView) findViewById(R.id.tv_5);
        tv6 = (TextView) findViewById(R.id.tv_6);
        tv7 = (TextView) findViewById(R.id.tv_7);
        tv8 = (TextView) findViewById(R.id.tv_8);
        tv9 = (TextView) findViewById(R.id.tv_9);
        tvXing = (TextView) findViewById(R.id.tv_xing);
        tvJing = (TextView) findViewById(R.id.tv_jing);
        reKeyboard = (RelativeLayout) findViewById(R.id.re_keyboard);
        reCall = (RelativeLayout) this.findViewById(R.id.re_call);
        reDelete = (RelativeLayout) this.findViewById(R.id.re_delete);

        tv0.setOnClickListener(clickListener);
        tv1.setOnClickListener(clickListener);
        tv2.setOnClickListener(clickListener);
        tv3.setOnClickListener(clickListener);
        tv4.setOnClickListener(clickListener);
        tv5.setOnClickListener(clickListener);
        tv6.setOnClickListener(clickListener);
        tv7.setOnClickListener(clickListener);
        tv8.setOnClickListener(clickListener);
        tv9.setOnClickListener(clickListener);
        tvXing.setOnClickListener(clickListener);
        tvJing.setOnClickListener(clickListener);
        reCall.setOnClickListener(clickListener);
        reKeyboard.setOnClickListener(clickListener);
        reDelete.setOnClickListener(clickListener);

        // Long presses on delete go to a separate handler built around this view, not to
        // clickListener.
        reDelete.setOnLongClickListener(new AttachmentObserverHost(this));
    }

}
