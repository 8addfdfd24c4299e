/*
 * Provides an in-call dial pad of twelve key views inflated from the calling_keyboard layout.
 * Tapping a key inserts its label into the text field and sends the same label as a DTMF tone
 * through the toolkit's SIP call manager. Both constructors inflate into this view and then bind
 * the keys, so the layout must contain every id that initViews looks up.
 */
package com.meltara.ipcall.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.jm.voiptoolkit.JMVoIPToolkit;

/**
 * 电话键盘
 *
 */
public class CallingKeyboardView extends LinearLayout implements View.OnClickListener {

    private TextView key0;
    private TextView key1;
    private TextView key2;
    private TextView key3;
    private TextView key4;
    private TextView key5;
    private TextView key6;
    private TextView key7;
    private TextView key8;
    private TextView key9;
    private TextView keyHash;
    private TextView keyStar;
    private EditText numberInput;

    public CallingKeyboardView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.calling_keyboard, this, true);
        initViews();
    }


    /**
     * 初始化数字键盘
     *
     */
    private void initViews() {
        numberInput =  findViewById(R.id.et_content);
        key0 = findViewById(R.id.tv_0);
        key1 = findViewById(R.id.tv_1);
        key2 = findViewById(R.id.tv_2);
        key3 = findViewById(R.id.tv_3);
        key4 = findViewById(R.id.tv_4);
        key5 = findViewById(R.id.tv_5);
        key6 = findViewById(R.id.tv_6);
        key7 = findViewById(R.id.tv_7);
        key8 = findViewById(R.id.tv_8);
        key9 = findViewById(R.id.tv_9);
        // TYPE_NULL gives the field no text input type, so its content is meant to come from the
        // keys below.
        numberInput.setInputType(InputType.TYPE_NULL);
        keyStar = findViewById(R.id.tv_xing);
        keyHash = findViewById(R.id.tv_jing);
        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        keyStar.setOnClickListener(this);
        keyHash.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The cast holds because this listener is registered only on the twelve key TextViews. The
        // label goes in at the selection start and is then sent as DTMF: tapping 5 with the cursor
        // after 12 shows 125 and sends 5.
        TextView textView = (TextView) v;
        int cursor = numberInput.getSelectionStart();
        numberInput.getText().insert(cursor,textView.getText().toString());
        JMVoIPToolkit.instance().getSipCallManager().sendDtmf(textView.getText().toString());
    }

    public CallingKeyboardView(Context context, AttributeSet attrs) {
        // Passing 0 as defStyleAttr applies no default style attribute; inflation and key binding
        // match the one-argument constructor.
        super(context, attrs, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.calling_keyboard, this, true);
        initViews();
    }


}
