/*
 * Switches a top bar between showing recognized or typed text in a read-only command TextView and
 * editing it in an EditText, and reports user actions to an OnTopEditListener. Tapping the edit
 * label or the command text hides the command view and its container, then calls the listener's
 * focus callback. Pressing Enter in the EditText hands its trimmed text to the listener. Callers
 * drive the swaps with requestFocusForShowEt, closeShowEt and openShowTv, and can use
 * isShouldHideInput to test whether a touch missed all three text views.
 */
package com.meldenix.amoffice.ui.customview.bdvoice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;

public class TopEditLinearLayout extends LinearLayout {
    private LinearLayout ll_bdvoice_edit_show;
    private TextView tv_bdvoice_edit;
    private TextView tv_bdvoice_show_command;
    private EditText et_bdvoice_show;
    private LinearLayout ll_bdvoice_edit;
    /**
     * Null until setOnTopEditListener is called, and while it is null both tap handlers do
     * nothing.
     */
    private OnTopEditListener onTopEditListener;
    /**
     * Callers set and read this value; nothing in this class reads it.
     */
    private int handleTime = 0;

    public TopEditLinearLayout(Context context) {
        super(context);
    }

    public TopEditLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopEditLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All four views must exist in the inflated layout, and the lookups and listener setup
        // below run once, after inflation.
        ll_bdvoice_edit_show = (LinearLayout) findViewById(R.id.ll_bdvoice_edit_show);

        tv_bdvoice_edit = (TextView) findViewById(R.id.tv_bdvoice_edit);
        tv_bdvoice_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTopEditListener !=null){
                    // closeShowTv runs before the listener call, so the command text is already
                    // GONE and its container hidden when the listener reacts.
                    closeShowTv();
                    onTopEditListener.requestFoucesForShowEt();
                }
            }
        });

        tv_bdvoice_show_command = (TextView) findViewById(R.id.tv_bdvoice_show_command);
        tv_bdvoice_show_command.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTopEditListener !=null){
                    closeShowTv();
                    onTopEditListener.requestFoucesForShowEt();
                }
            }
        });

        et_bdvoice_show = (EditText) findViewById(R.id.et_bdvoice_show);
        // Select-all on focus means typing right after focus replaces the whole current content.
        et_bdvoice_show.setSelectAllOnFocus(true);

        et_bdvoice_show.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_bdvoice_show.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // IME_NULL with a non-null KeyEvent is how the Enter key arrives, and returning
                // true consumes it, while other actions return false and keep the default
                // handling.
                if(actionId == EditorInfo.IME_NULL){
                    if(event != null){

                        if (onTopEditListener != null) {
                            onTopEditListener.onEditorAction(et_bdvoice_show.getText().toString().trim());
                        }
                        return true;
                    }
                }
                return false;
            }

        });
    }

    /**
     * Returns true only when the touch lies outside the EditText, the edit label and the command
     * text, and returns false while the EditText is still null.
     */
    public  boolean isShouldHideInput(MotionEvent event) {
        if (et_bdvoice_show != null) {
            boolean inShowEdit = false;
            boolean inEditText = false;
            boolean inCommandText = false;
            int[] leftTop = {0, 0};
            int[] textleftTop = {0, 0};
            int[] commandleftTop = {0, 0};
            //获取输入框当前的location位置
            et_bdvoice_show.getLocationInWindow(leftTop);
            tv_bdvoice_edit.getLocationInWindow(textleftTop);
            tv_bdvoice_show_command.getLocationInWindow(commandleftTop);

            int left = leftTop[0];
            int top = leftTop[1];
            int textlleft =  textleftTop[0];
            int textltop =  textleftTop[1];
            int commandlleft =  commandleftTop[0];
            int commandltop =   commandleftTop[1];

            // Each rectangle is window position plus size, and the strict comparisons below count
            // a touch on an edge as outside: for an EditText at (100, 200) sized 300 by 80, a
            // touch at (150, 250) is inside, so the method returns false.
            int bottom = top + et_bdvoice_show.getHeight();
            int right = left + et_bdvoice_show.getWidth();

            int textbottom = textltop + tv_bdvoice_edit.getHeight();
            int textright = textlleft + tv_bdvoice_edit.getWidth();

            int commandbottom = commandltop + tv_bdvoice_show_command.getHeight();
            int commandright = commandlleft + tv_bdvoice_show_command.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留事件
                inShowEdit = true;

            }

            if (event.getX() > textlleft && event.getX() < textright
                    && event.getY() > textltop && event.getY() < textbottom) {
                inEditText = true;

            }

            if (event.getX() > commandlleft && event.getX() < commandright
                    && event.getY() > commandltop && event.getY() < commandbottom) {
                inCommandText = true;

            }

            if(inShowEdit || inEditText || inCommandText){
                return false;
            }
            else{
                return true;
            }
        }
        return false;
    }

    //控制切换edit
    public void requestFocusForShowEt(boolean isFinal, String recognizeStr){

        // 1.判断 是否是第一次
        String wordStr = et_bdvoice_show.getText().toString().trim();

        // An empty field (after trim) always takes the recognized text, and a non-empty one is
        // replaced only when isFinal is false: with "hello" in the field, a call with "hel" and
        // isFinal false gives "hel", while a call with "help" and isFinal true leaves "hello".
        if(TextUtils.isEmpty(wordStr)){
            // 输入框为空时直接显示识别文本
            et_bdvoice_show.setText(recognizeStr);
        }else{
            if(isFinal){
            }else{
                // 替换中间语音文本
                et_bdvoice_show.setText(recognizeStr);
            }
        }

        // 2.显示 edittext
        et_bdvoice_show.setVisibility(View.VISIBLE);
        // requestFocus works only on a focusable view, so focusability is set first.
        et_bdvoice_show.setFocusable(true);
        et_bdvoice_show.requestFocus();
    }
    public EditText getShowEt(){
        return et_bdvoice_show;
    }
    public void closeShowEt(String recognizeStr){
        // Acts only while the EditText is visible, so a second call without reopening it changes
        // nothing.
        if(et_bdvoice_show.getVisibility() == View.VISIBLE){
            et_bdvoice_show.setVisibility(View.INVISIBLE);
            tv_bdvoice_show_command.setVisibility(View.VISIBLE);
            // The command text gets the untrimmed field text while the check below trims, so a
            // field of only spaces counts as empty and the command text shows recognizeStr when
            // that is non-empty.
            tv_bdvoice_show_command.setText(et_bdvoice_show.getText().toString());
            ll_bdvoice_edit_show.setVisibility(View.VISIBLE);
            
            String wordStr = et_bdvoice_show.getText().toString().trim();
            
            if(!TextUtils.isEmpty(recognizeStr) && TextUtils.isEmpty(wordStr)){
                tv_bdvoice_show_command.setText(recognizeStr);
                tv_bdvoice_show_command.setVisibility(View.VISIBLE);
                et_bdvoice_show.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void closeShowTv(){
        // INVISIBLE on the container keeps its space in the layout, unlike GONE on the command
        // text.
        tv_bdvoice_show_command.setVisibility(View.GONE);
        ll_bdvoice_edit_show.setVisibility(View.INVISIBLE);
    }
    public void openShowTv(String content){
        tv_bdvoice_show_command.setText(content);
        tv_bdvoice_show_command.setVisibility(View.VISIBLE);

        // INVISIBLE keeps the EditText's space, and unlike closeShowEt this leaves the container's
        // visibility unchanged.
        et_bdvoice_show.setVisibility(View.INVISIBLE);
    }

    public void openTipsView(){
        // Shows only the container, and the command text and EditText keep their current
        // visibility.
        ll_bdvoice_edit_show.setVisibility(View.VISIBLE);
    }
    /**
     * Sets the command text without changing any visibility.
     */
    public void setShowTvText(String showStr) {
        tv_bdvoice_show_command.setText(showStr);
    }

    /**
     * Replaces the field text without changing visibility or focus.
     */
    public void setShowEtText(String showStr) {
        et_bdvoice_show.setText(showStr);
    }
    /**
     * 设置监听
     *
     * @param onTopEditListener 监听器
     */
    public void setOnTopEditListener(OnTopEditListener onTopEditListener) {
        this.onTopEditListener = onTopEditListener;
    }

    /**
     * 顶层输入框的监听
     */
    public interface OnTopEditListener {
        void requestFoucesForShowEt();

        void onEditorAction(String keywords);
    }

    public int getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(int handleTime) {
        this.handleTime = handleTime;
    }

}
