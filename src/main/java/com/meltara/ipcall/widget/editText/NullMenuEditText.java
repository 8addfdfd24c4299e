/*
 * Phone-number input field that hides the text selection menu and handles and reformats its text
 * on every change. Numbers starting with 01 or 02 get a space after three digits, and other
 * numbers starting with 0 get one after four. Numbers starting with 1 get spaces after three and
 * seven digits, and any other text has its spaces removed. The dial pad edits the field through
 * insertText and deleteLastChar, which record the cursor in lastSelection. The text watcher then
 * classifies the text, reformats it or strips its spaces, and restores the cursor using
 * lastSelection, formatCode and pendingCursorOffset, which these steps pass between them.
 */
package com.meltara.ipcall.widget.editText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ipcall.callui.SearchTextWatcher;

import java.lang.reflect.Field;

import app.ipcall.AppLog;
import app.ipcall.PhoneLookup;

public class NullMenuEditText extends EditText implements ActionMode.Callback, View.OnTouchListener {
    public final String TAG = NullMenuEditText.class.getSimpleName();
    //组织形式
    private enum FormatType {defaultType, mobilePhoneNumberType, telPhoneNumberType, mostPhoneNumberType}

    /**
     * Cursor position just before the latest dial-pad edit, or -1 until the first one.
     * setTextKeepingCursor uses it to tell how many separator spaces stood before the cursor.
     */
    public int lastSelection = -1;
    /**
     * Set only when the text matches a number pattern. For other text it keeps its previous value,
     * so space stripping works from the layout the text had just before.
     */
    public int formatCode = -1;//1为座机,2为手机号，3为其他电话号码

    /**
     * The checks run on the text without spaces and in this order, so 01 and 02 prefixes are
     * caught before the general 0 case. For all-digit input, "0101234" is the landline type,
     * "0571123" the other-0 type and "138" the mobile type. Empty text, or text starting with any
     * other character, stays default.
     */
    private FormatType getFormatType() {
        FormatType formatType = FormatType.defaultType;
        String phoneNum = getText().toString().replaceAll(" ", "");
        if ((phoneNum.startsWith("01") || phoneNum.startsWith("02")) && PhoneLookup.isDigits(phoneNum)) {//座机
            formatType = FormatType.telPhoneNumberType;
            formatCode = 1;
        } else if (phoneNum.startsWith("0") && PhoneLookup.isDigits(phoneNum)) {//其他0开头的号码
            formatType = FormatType.mostPhoneNumberType;
            formatCode = 3;
        } else if (phoneNum.startsWith("1") && PhoneLookup.isDigits(phoneNum)) {//手机号
            formatType = FormatType.mobilePhoneNumberType;
            formatCode = 2;
        }
        return formatType;
    }


    /**
     * Extra cursor shift recorded by setTextKeepingCursor for the next formatText call, which adds
     * it after setting the text and then resets it to -1.
     */
    public int pendingCursorOffset = -1;

    /**
     * Only the XML-inflation constructor exists. Selection, long-click and the selection action
     * mode are all turned off, and the formatting watcher is attached.
     */
    public NullMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextIsSelectable(false);
        setLongClickable(false);
        setOnTouchListener(this);
        setCustomSelectionActionModeCallback(this);
        addTextChangedListener(textWatcher);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Reformatting calls setText, which runs this watcher again on the new text. That
                // nested pass finds the text already in final form and changes nothing, which ends
                // the recursion.
                if (getFormatType() == FormatType.defaultType) {// 非号码格式时去掉空格
                    setTextKeepingCursor(NullMenuEditText.this, s.toString().replaceAll(" ", ""));
                } else {// 号码格式时按规则插入空格
                    applyFormat(NullMenuEditText.this, s, start, before);
                }
            } catch (Exception e) {
                // Any exception from reformatting is logged and dropped, so typing continues.
                AppLog.error(TAG, "onTextChanged-- " + e.toString());
                e.printStackTrace();
            }
        }

        //当输入框的字数有变化的时候，才会走这里
        @Override
        public void afterTextChanged(Editable s) {
            // The listener is cast to SearchTextWatcher, so it must be that type. It receives the
            // text with its spaces.
            if (changeListener != null) {
                ((SearchTextWatcher) changeListener).onTextChanged(s.toString());
            }
        }
    };


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false cancels the selection action mode, so no cut, copy or paste menu
        // appears.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On every press, reflection turns off the editor's insertion and selection controllers so
        // no cursor or selection handles show; a lookup failure only prints the exception.
        // Returning false lets normal touch handling still move the cursor.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                Field f = TextView.class.getDeclaredField("mEditor");
                f.setAccessible(true);
                Object editor = f.get(this);
                Class<?> clazz = Class.forName("android.widget.Editor");
                Field mInsertionControllerEnabledField = clazz.getDeclaredField("mInsertionControllerEnabled");
                mInsertionControllerEnabledField.setAccessible(true);
                mInsertionControllerEnabledField.set(editor, false);
                Field mSelectionControllerEnabledField = clazz.getDeclaredField("mSelectionControllerEnabled");
                mSelectionControllerEnabledField.setAccessible(true);
                mSelectionControllerEnabledField.set(editor, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

        }
        return super.onTouchEvent(event);
    }

    public interface OnTextChangeListener {
        void onTextChanged(String keyword);

    }

    public OnTextChangeListener changeListener;

    public void setEditTextChangeListener(OnTextChangeListener textChangeListener) {
        this.changeListener = textChangeListener;
    }


    /**
     * before is onTextChanged's before: 0 for an insertion and 1 for a single-character
     * deletion.
     */
    public static void applyFormat(NullMenuEditText editText, CharSequence charSequence, int start, int before) {
        editText.formatText(charSequence, start, before);
    }

    /**
     * Rebuilds the text, keeping a character only if it is not a space or sits at a separator
     * index of the input. A space is inserted before the character that brings the result to a
     * separator length. For "13812345678", the digit that makes length 4 gets a space before it,
     * giving "138 1". The same happens at length 9, ending as "138 1234 5678".
     */
    public final void formatText(CharSequence s, int start, int before) {
        if (s == null || s.length() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        switch (getFormatType()){
            case mobilePhoneNumberType:
                for (int i = 0; i < s.length(); i++) {
                    if (i == 3 || i == 8 || s.charAt(i) != ' ') {//分隔位置保留原字符，其余位置跳过空格
                        builder.append(s.charAt(i));
                        if ((builder.length() == 4 || builder.length() == 9) && builder.charAt(builder.length() - 1) != ' ') {//当字符串的长度是4或者是9，且最后一个字符不是空格的时候，在最后一个字符前面插入一个空格
                            builder.insert(builder.length() - 1, ' ');
                        }
                    }
                }
                break;
            case telPhoneNumberType:
                for (int i = 0; i < s.length(); i++) {
                    if (i == 3 || s.charAt(i) != ' ') {//分隔位置保留原字符，其余位置跳过空格
                        builder.append(s.charAt(i));
                        if (builder.length() == 4 && builder.charAt(builder.length() - 1) != ' ') {//当字符串的长度是4，且最后一个字符不是空格的时候，在最后一个字符前面插入一个空格
                            builder.insert(builder.length() - 1, ' ');
                        }
                    }
                }
                break;
            case mostPhoneNumberType:
                for (int i = 0; i < s.length(); i++) {
                    if (i == 4 || s.charAt(i) != ' ') {//分隔位置保留原字符，其余位置跳过空格
                        builder.append(s.charAt(i));
                        if (builder.length() == 5 && builder.charAt(builder.length() - 1) != ' ') {//当字符串的长度是5，且最后一个字符不是空格的时候，在最后一个字符前面插入一个空格
                            builder.insert(builder.length() - 1, ' ');
                        }
                    }
                }
                break;
        }
        if (!builder.toString().equals(s.toString())) {//当格式化之后的字符串不等于s的时候，才去设置全新的字符串
            // The cursor goes just after the edited character, then past a space that landed at
            // start: one further for an insertion, or one back for a deletion. Typing "1" after
            // "138" gives s "1381", start 3 and builder "138 1", so the cursor lands at 5, after
            // the new digit. Either deletion case puts the cursor at start.
            int index = start + 1;
            if (builder.charAt(start) == ' ') {
                if (before == 0) {
                    index++;
                } else {
                    index--;
                }
            } else {
                if (before == 1) {
                    index--;
                }
            }
            setText(builder.toString());
            // Adds back the 2 or 1 positions that setTextKeepingCursor took away, then clears the
            // offset so it applies only once.
            if (pendingCursorOffset == 2) {
                setSelection(index + 2);
            } else if (pendingCursorOffset == 1) {
                setSelection(index += 1);
            } else {
                setSelection(index);
            }
            pendingCursorOffset = -1;
        }
    }

    /**
     * Replaces the text with the space-free number and moves the cursor left by the separators
     * that stood before it, judged from formatCode and lastSelection. For a mobile layout with
     * lastSelection 6, one space (index 3) came before it, so the cursor moves back 1 and
     * pendingCursorOffset becomes 1. Nothing happens if the text is unchanged.
     */
    public static void setTextKeepingCursor(NullMenuEditText editText, String number) {
        if (!editText.getText().toString().equals(number)) {
            int index = editText.getSelectionStart();
            editText.setText(number);
            if (editText.formatCode == 2) {
                if (editText.lastSelection > 3 && editText.lastSelection <= 8) {
//                    需要再向后移动一位
                    index -= 1;
                    editText.setSelection(index);
                    editText.pendingCursorOffset = 1;
                } else if (editText.lastSelection > 7) {
//                    需要再向后移动两位
                    index -= 2;
                    editText.setSelection(index);
                    editText.pendingCursorOffset = 2;
                } else {
                    editText.setSelection(index);
                    editText.pendingCursorOffset = -1;
                }
            } else if (editText.formatCode == 1) {//座机
                if (editText.lastSelection > 3) {
//                    需要再向后移动一位
                    index -= 1;
                    editText.setSelection(index);
                    editText.pendingCursorOffset = 1;
                } else {
                    editText.setSelection(index);
                    editText.pendingCursorOffset = -1;
                }

            } else if (editText.formatCode == 3) {//其他带有0开头的号码
                if (editText.lastSelection > 4) {
//                    需要再向前移动一位
                    index -= 1;
                    editText.setSelection(index);
                    editText.pendingCursorOffset = 1;
                } else {
                    editText.setSelection(index);
                    editText.pendingCursorOffset = -1;
                }
            }
        }
    }

    /**
     * Deletes the character before the cursor. When that character is a separator space, the space
     * and the digit before it are both removed. With the cursor at 4 in "138 1234", "8 " goes,
     * leaving "131234", which the watcher reformats to "131 234". At cursor 0 nothing happens.
     */
    public void deleteLastChar() {
        int selectionEnd = getSelectionStart();
        Editable editTextChar = this.getText();
        lastSelection = selectionEnd;
        if (selectionEnd - 1 >= 0) {
            if (editTextChar.charAt(selectionEnd - 1) == ' ') {
                editTextChar.delete(selectionEnd - 2, selectionEnd);
            } else {
                editTextChar.delete(selectionEnd - 1, selectionEnd);
            }
        }
    }

    /**
     * Ignores the key when a number starting with 1 already has 11 digits, or one starting with a
     * single 0 already has 12. Numbers starting with 00, and other text, have no limit, and spaces
     * are not counted. Otherwise the cursor is recorded in lastSelection and the text is inserted
     * there.
     */
    public void insertText(String text) {
        String phoneNum = getText().toString().replaceAll(" ", "");
        if (phoneNum.length() > 10 && phoneNum.startsWith("1")) {
            return;
        }
        if (phoneNum.length() > 11 && phoneNum.startsWith("0") && !phoneNum.startsWith("00")) {
            return;
        }
        int selectionEnd = getSelectionStart();
        lastSelection = selectionEnd;
        getText().insert(selectionEnd, text);
    }


}
