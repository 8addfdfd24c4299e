/*
 * Drives the chat screen's bottom input bar: text entry with smiley formatting, a press-to-record
 * voice button, an emoticon toggle, a photo button and a public-account menu panel with up to
 * three entries. Taps, key presses and touches all arrive through onClick and several listeners,
 * which switch the views between text, record and menu layouts and report user actions to the
 * hosting screen through ChatInputListener and PublicMenuListener. @-mentions live as
 * AtSomebodyModel spans inside the EditText; backspace handling removes a whole mention, and
 * sending orders the remaining spans by position, fills in the text around them and passes their
 * user ids along. Text replacement runs as posted runnables that share the pending mContent field,
 * and createView must run before any method that touches the views.
 */
package com.meltara.zh.yst.chat.fragment;

import org.aspectj.lang.JoinPoint;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.publicplatform.constant.PublicMenuType;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublicMenu;
import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseFragment;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.activity.AtSomebodyModel;
import com.meltara.zh.yst.chat.activity.BaseChatActivity;
import com.meltara.zh.yst.common.util.DuplicateClickUtil;
import com.meltara.zh.yst.commutil.PermissionType;
import com.meltara.zh.yst.commutil.QueryPermissionAnno;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.view.media.VoiceButton;

import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 聊天输入框
 */
@SuppressLint("ValidFragment")
public class ChatInputFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = ChatInputFragment.class.getSimpleName();

    /**
     * Upper bound on input length in characters; the text watcher cuts anything longer back to
     * this many, so a paste that yields 3005 characters keeps only the first 3000.
     */
    public static final int INPUT_MAX_LENGTH = 3000;

    /**
     * Mention spans last read from the input, refreshed on each backspace key-down and again on
     * send; deleteModel, resetModel and getUserIds work on arrays taken from here.
     */
    private AtSomebodyModel[] mAtSombodyModels;
    /**
     * 聊天输入回调
     */
    public ChatInputListener mListener;
    /**
     * 输入框
     */
    public EditText mInputContent;
    /**
     * Press-to-record button, visible only in record mode while mInputContent is hidden.
     */
    private VoiceButton mRecordButton;

    private Button mSendButton;
    private ImageButton mEmoticonButton;
    private ImageButton mCancelButton;
    private ImageButton mVoiceButton;
    private ImageButton mTextButton;
    /**
     * Hidden by messageMode, which a click on it also runs; sendStyle and resetStyle(true)
     * re-enable it with its normal icon.
     */
    private ImageButton mFreeSmsButton;
    private ImageButton mPublicKeyboardDown;
    private ImageButton mPublicKeyboardUp;
    private ImageButton mPhotoButton;
    /**
     * Text size captured in init and used whenever the whole text is reformatted through
     * formatSmileys; it stays 0 until init runs.
     */
    private int mFontSize = 0;
    private View mPublicAccountInputPanel, mPublicAccountMenuPanel;
    private View emotionFrag;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the fragment; it carries the voice-start delay and the typing timer.
     */
    private Handler mHandler = new Handler();
    /**
     * Menu slots use index 0 for left, 1 for middle and 2 for right, and the text and arrow arrays
     * below use the same indexes, so setPublicMenu fills entry i of all three together.
     */
    private View[] mPublicAccountMenuViews = new View[3];
    private TextView[] mPublicMenuTextView = new TextView[3];
    private ImageView[] mPublicMenuImageArrow = new ImageView[3];
    private TextView mMenuDevideLine1, mMenuDevideLine2;
    /**
     * Kept from the last setPublicMenu call; a null or empty list switches the bar back to the
     * plain input panel.
     */
    private List<IPublicMenu> mPublicMenuList;
    private PublicMenuListener mPublicMenuListener;

    /**
     * When false, setVoiceButtonVisibility leaves the voice mode button untouched.
     */
    private boolean isVoiceButtonEnable = true;

    /**
     * Public no-argument constructor, which the system uses when it recreates the fragment; a
     * listener must then be supplied through setListener.
     */
    public ChatInputFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public ChatInputFragment(ChatInputListener listener) {
        super();
        this.mListener = listener;
    }

    public void setListener(ChatInputListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_input;
    }

    @Override
    public void initTitle(NavBarLayout navBar) {

    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup root, View view, Bundle savedInstanceState) {
        // Looks up every view from the inflated layout; later methods assume these fields are set,
        // so this must finish before the fragment is driven from outside.
        mRecordButton = (VoiceButton) view.findViewById(R.id.chat_bottom_voice);
        mPublicAccountInputPanel = view.findViewById(R.id.chat_bottom_input_panel);
        mPublicAccountMenuPanel = view.findViewById(R.id.chat_bottom_publicaccount_panel);
        mSendButton = (Button) view.findViewById(R.id.chat_bottom_send_button);
        mInputContent = (EditText) view.findViewById(R.id.chat_bottom_input_edittext);
        mEmoticonButton = (ImageButton) view.findViewById(R.id.chat_bottom_emoticon_button);
        mCancelButton = (ImageButton) view.findViewById(R.id.chat_bottom_send_cancel);
        mVoiceButton = (ImageButton) view.findViewById(R.id.chat_bottom_mode_voice);
        mTextButton = (ImageButton) view.findViewById(R.id.chat_bottom_mode_text);
        mFreeSmsButton = (ImageButton) view.findViewById(R.id.chat_bottom_clear_freesms_button);
        mPublicKeyboardDown = (ImageButton) view.findViewById(R.id.chat_bottom_publicaccount_keyboard_down);
        mPublicKeyboardUp = (ImageButton) view.findViewById(R.id.chat_bottom_publicaccount_keyboard_up);
        mPhotoButton = (ImageButton) view.findViewById(R.id.chat_bottom_photo);
        mPublicAccountMenuViews[0] = view.findViewById(R.id.chat_bottom_publicaccount_menuleft);
        mPublicAccountMenuViews[1] = view.findViewById(R.id.chat_bottom_publicaccount_menumiddle);
        mPublicAccountMenuViews[2] = view.findViewById(R.id.chat_bottom_publicaccount_menuright);

        mPublicMenuImageArrow[0] = (ImageView) view.findViewById(R.id.chat_publicaccount_menu_arrow_left);
        mPublicMenuImageArrow[1] = (ImageView) view.findViewById(R.id.chat_publicaccount_menu_arrow_middle);
        mPublicMenuImageArrow[2] = (ImageView) view.findViewById(R.id.chat_publicaccount_menu_arrow_right);

        mMenuDevideLine1 = (TextView) view.findViewById(R.id.menu_devide_line1);
        mMenuDevideLine2 = (TextView) view.findViewById(R.id.menu_devide_line2);

        mPublicMenuTextView[0] = (TextView) view.findViewById(R.id.chat_bottom_publicaccount_menuleft_text);
        mPublicMenuTextView[1] = (TextView) view.findViewById(R.id.chat_bottom_publicaccount_menumiddle_text);
        mPublicMenuTextView[2] = (TextView) view.findViewById(R.id.chat_bottom_publicaccount_menuright_text);

        emotionFrag = view.findViewById(R.id.chat_bottom_emoticon_fragement);


        // All buttons and the three menu slots share this fragment's onClick, which branches on
        // the view id.
        mPublicKeyboardUp.setOnClickListener(this);
        mPublicKeyboardDown.setOnClickListener(this);
        mPublicAccountMenuViews[0].setOnClickListener(this);
        mPublicAccountMenuViews[1].setOnClickListener(this);
        mPublicAccountMenuViews[2].setOnClickListener(this);
        mSendButton.setOnClickListener(this);
        mEmoticonButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mVoiceButton.setOnClickListener(this);
        mTextButton.setOnClickListener(this);
        mFreeSmsButton.setOnClickListener(this);
        // Installed here and removed again by clean().
        mInputContent.addTextChangedListener(mContentChange);

        mInputContent.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of a delete press is handled, so each press is checked
                // once.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 每次按下退格键时都检查是否有需要删除的自定义AtSombodyModel
                    mAtSombodyModels = mInputContent.getText().getSpans(0,
                            mInputContent.getText().length(),
                            AtSomebodyModel.class);

                    deleteModel(mAtSombodyModels);

                }
                // Returning false lets the EditText still run its own delete after deleteModel,
                // which is how a mention disappears in one press: deleteModel removes all but its
                // last character and this default delete removes the rest.
                return false;
            }
        });
        // This listener also returns false, so focus and cursor placement still work.
        mInputContent.setOnTouchListener(mEditTextTouchListener);
        mPhotoButton.setOnClickListener(this);
        // This listener handles move, release and cancel, while the long press that starts
        // recording arrives through the press callback set below.
        mRecordButton.setOnTouchListener(mVoiceButtonTouchListener);

        setHasNavBar(false);

        mRecordButton.setVoiceRecordListener(new VoiceButton.VoicePressListener() {
            @Override
            public void onVoicePressed(View v) {
                ZLog.D("onLongClick");
                onStart(v);
            }
        });
    }

    /**
     * 长按录音按钮开始录音，需要录音权限
     */
    @QueryPermissionAnno(permission = PermissionType.AUDIO)
    private void onStart(View v) {
        // Recording is reported 100 ms later through mVoiceDownRunnable; a release or cancel
        // before then removes the pending runnable, so onRecordDown is never called.
        mHandler.postDelayed(mVoiceDownRunnable, 100L);
        v.setBackgroundResource(R.drawable.bg_voice_input_pressed);
        mRecordButton.setText(R.string.chat_voice_end);
        // Long clicks are turned off while recording and turned back on at ACTION_UP.
        mRecordButton.setLongClickable(false);
    }

    private View.OnTouchListener mVoiceButtonTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every branch returns false, so the button's own touch handling still sees each
            // event.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ZLog.D("ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mListener != null) {
                        // Raw screen coordinates are reported on every move, not coordinates
                        // relative to the view.
                        mListener.onRecordMove(event.getRawX(), event.getRawY());
                    }
                    v.setBackgroundResource(R.drawable.bg_voice_input_pressed);
                    mRecordButton.setText(R.string.chat_voice_end);
                    break;
                case MotionEvent.ACTION_UP:
                    ZLog.D("ACTION_UP");
                    mRecordButton.setLongClickable(true);
                    // Removing the delayed start first means a release inside the 100 ms window
                    // can still end with onRecordUp but never reaches onRecordDown.
                    mHandler.removeCallbacks(mVoiceDownRunnable);
                    // onRecordUp is reported only when external storage is mounted, both on
                    // release and on cancel.
                    if (mListener != null && SystemUtils2.isSdcardMounted()) {
                        ZLog.D("ACTION_UP onRecordUp()");
                        mListener.onRecordUp();
                    }
                    v.setBackgroundResource(R.drawable.bg_voice_input_normal);
                    mRecordButton.setText(R.string.chat_voice_begin);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    ZLog.D("ACTION_CANCEL");
                    mHandler.removeCallbacks(mVoiceDownRunnable);
                    if (mListener != null && SystemUtils2.isSdcardMounted()) {
                        mListener.onRecordUp();
                    }
                    v.setBackgroundResource(R.drawable.bg_voice_input_normal);
                    mRecordButton.setText(R.string.chat_voice_begin);
                    break;
            }
            return false;
        }
    };

    /**
     * Runs on mHandler 100 ms after onStart; onRecordDown is called only when a listener is set
     * and checkSdcard, given the activity, passes.
     */
    private Runnable mVoiceDownRunnable = new Runnable() {

        @Override
        public void run() {
            if (mListener != null) {
                if (SystemUtils2.checkSdcard(getActivity())) {
                    mListener.onRecordDown();
                }
            }
        }
    };

    @Override
    public void init(Bundle bundle) {
        // Runs after createView, so the EditText exists; the pixel size is cut to an int for later
        // reformatting.
        mFontSize = (int) mInputContent.getTextSize();
    }

    public void addContent(String text) {
        // Formats the text with the EditText's current size and inserts it at the selection end
        // without replacing any selected text.
        CharSequence str = VoiceManager.getInstance().formatSmileys(text, mInputContent.getTextSize(), false, false);
        mInputContent.getText().insert(mInputContent.getSelectionEnd(), str);
    }

    public void onDeleteKey() {
        // Builds a single delete key-down and feeds it to the EditText's own onKeyDown, as if the
        // key were pressed once.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        mInputContent.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    /**
     * Removes the selection if there is one; otherwise removes length characters before the
     * cursor, or one when length is 0 or less. Example: cursor at 10 with length 4 deletes 6 to
     * 10, while a cursor at 0 deletes nothing.
     */
    public void deleteContent(int length) {
        int start = mInputContent.getSelectionStart();
        int end = mInputContent.getSelectionEnd();
        if (end != start) {
            mInputContent.getText().delete(start, end);
        } else {
            if (start > 0) {
                if (length > 0) {
                    mInputContent.getText().delete(start - length, start);
                } else {
                    mInputContent.getText().delete(start - 1, start);
                }
            }
        }
    }

    /**
     * 删除@内容时保留最后一个字符，由退格键的默认处理删除
     */
    public void deleteMentionKeepingLastChar(int length) {
        int start = mInputContent.getSelectionStart();
        int end = mInputContent.getSelectionEnd();
        if (end != start) {
            mInputContent.getText().delete(start, end);
        } else {
            if (start > 0) {
                if (length > 0) {
                    // Example: cursor at 10 with length 4 deletes 6 to 9, so the character that
                    // was at 9 moves to 6, just before the cursor now at 7, and the default
                    // backspace removes it.
                    mInputContent.getText().delete(start - length, start - 1);
                } else {
                    mInputContent.getText().delete(start - 1, start);
                }
            }
        }
    }

    /**
     * Pending text shared by setEditText and addInputText; the posted runnables read it when they
     * run, so two calls made before the queue drains both use the later value.
     */
    private String mContent;

    private Runnable mRefreshEditText = new Runnable() {

        @Override
        public void run() {
            // Skipped once the fragment has no activity, since the runnable can run after
            // detachment.
            if (getActivity() != null) {
                // Replaces all text, reformatted at mFontSize, and puts the cursor at the end of
                // the new text.
                mInputContent.setText(VoiceManager.getInstance().formatSmileys(mContent, mFontSize, true, false));
                int curPos = mInputContent.getText().toString().length();
                mInputContent.setSelection(curPos);
            }
        }
    };

    public void setEditText(String content) {
        mContent = content;
        // Posted to the EditText's queue rather than applied now, so the change happens on a later
        // turn of the UI thread.
        mInputContent.post(mRefreshEditText);
    }

    /**
     * Returns an empty string before createView has set the field.
     */
    public String getEditText() {
        return (mInputContent == null) ? "" : mInputContent.getText().toString();
    }

    private Runnable mUpdateEditText = new Runnable() {

        @Override
        public void run() {
            // Replaces the current selection with mContent, or inserts it at the cursor when
            // nothing is selected. Example: text "hello" with selection 1 to 3 and mContent "XY"
            // becomes "hXYlo" with the cursor at 3.
            int start = mInputContent.getSelectionStart();
            int end = mInputContent.getSelectionEnd();

            String oldStr1 = mInputContent.getText().toString();
            String oldStr2;
            String newStr;
            if (start == end) {
                oldStr1 = oldStr1.substring(0, start);
                oldStr2 = mInputContent.getText().toString().substring(start);
            } else {
                oldStr1 = oldStr1.substring(0, start);
                oldStr2 = mInputContent.getText().toString().substring(end);
            }
            newStr = oldStr1 + mContent + oldStr2;
            int newEnd = start + mContent.length();
            // The whole string, not just the inserted part, goes through formatSmileys at
            // mFontSize.
            mInputContent.setText(VoiceManager.getInstance().formatSmileys(newStr, mFontSize, true, false));
            mInputContent.setSelection(newEnd);
        }
    };

    public void addInputText(String inputText) {
        mContent = inputText;
        // Posted like setEditText and shares mContent with it.
        mInputContent.post(mUpdateEditText);
    }

    private void deleteModel(AtSomebodyModel[] mAtSombodyModels) {
        for (AtSomebodyModel atSombodyModel : mAtSombodyModels) {
            int start = mInputContent.getText().getSpanStart(atSombodyModel);
            int end = mInputContent.getText().getSpanEnd(atSombodyModel);
            // 如果检查到了删除键时光标位置在自定义Span的结尾，则删除这一段Span中的文字内容
            if (mInputContent.getSelectionStart() == end) {
                if (mInputContent.getText().subSequence(start, end).toString().equals(atSombodyModel.getUserNameWithAt())) {
                    mInputContent.getText().removeSpan(atSombodyModel);
                    deleteMentionKeepingLastChar(atSombodyModel.getLength());
                }
            }
        }
    }

    public static String getUserIds(AtSomebodyModel[] mAtSombodyModels, EditText inputContent) {
        StringBuilder sb = new StringBuilder();
        for (AtSomebodyModel atSombodyModel : mAtSombodyModels) {
            int start = inputContent.getText().getSpanStart(atSombodyModel);
            int end = inputContent.getText().getSpanEnd(atSombodyModel);
            if (end - start == atSombodyModel.getLength()
                    && inputContent.getText().subSequence(start, end).toString().equals(atSombodyModel.getUserNameWithAt())) {
                sb.append(atSombodyModel.getUserId());
                sb.append(",");
            }
        }
        // Drops the trailing comma; a single id x first builds "x," of length 2, so it too is
        // trimmed to "x".
        if (sb.length() > 1 && sb.charAt((sb.length() - 1)) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();

    }

    /**
     * Goes through the send button's click handler, so sending takes the same path as a tap; does
     * nothing before createView.
     */
    public void performSend() {
        if (mSendButton != null) {
            mSendButton.performClick();
        }
    }

    public void setVoiceButtonVisibility(boolean visibile) {
        if (mVoiceButton != null && isVoiceButtonEnable) {
            mVoiceButton.setVisibility(visibile ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id; every branch that reports to mListener checks it for
        // null first.
        int id = v.getId();
        if (id == R.id.chat_bottom_send_button) {
            if (mListener != null) {

                String content = mInputContent.getText().toString();
                // Whitespace is trimmed only when the text holds nothing else, so "   " becomes
                // empty and is not sent, while " hi " is sent with its spaces.
                if (content.trim().equals("")) {
                    content = content.trim();
                }
                if (!TextUtils.isEmpty(content)) {
                    // Marks typing as finished and stops any pending typing timer.
                    mSendTypingNow = true;
                    mHandler.removeCallbacks(mNoteTypingTimeRunnable);

                    // Mention spans are read, those whose text no longer equals the @name or whose
                    // user name is empty are removed, and the spans are then read again so only
                    // the remaining ones are used.
                    mAtSombodyModels = mInputContent.getText().getSpans(0,
                            mInputContent.getText().length(),
                            AtSomebodyModel.class);

                    for (AtSomebodyModel atSombodyModel : mAtSombodyModels) {
                        int start = mInputContent.getText().getSpanStart(atSombodyModel);
                        int end = mInputContent.getText().getSpanEnd(atSombodyModel);
                        // Span中的文字与@名字不一致时，移除AtSomebodyModel
                        if (!mInputContent.getText().toString().substring(start, end).equals(atSombodyModel.getUserNameWithAt())) {
                            mInputContent.getText().removeSpan(atSombodyModel);
                        }
                        // 如果不包含UserName的话，也removeSpan
                        else if (TextUtils.isEmpty(atSombodyModel.getUserName())) {
                            mInputContent.getText().removeSpan(atSombodyModel);
                        }
                    }
                    AtSomebodyModel[] actualModel;
                    mAtSombodyModels = mInputContent.getText().getSpans(0,
                            mInputContent.getText().length(),
                            AtSomebodyModel.class);

                    // 按出现位置记录所有@的名字
                    TreeMap<Integer, AtSomebodyModel> temp = new TreeMap<Integer, AtSomebodyModel>();
                    // Each occurrence of each span's @name in the sent text is keyed by its start
                    // index, so the TreeMap lists them from left to right.
                    for (AtSomebodyModel atSombodyModel : mAtSombodyModels) {
                        int start = 0;
                        int index;
                        while ((index = content.indexOf(atSombodyModel.getUserNameWithAt(), start)) != -1) {
                            temp.put(index, atSombodyModel);
                            start = index + atSombodyModel.getUserNameWithAt().length();
                        }
                    }
                    actualModel = new AtSomebodyModel[mAtSombodyModels.length];
                    int j = 0;
                    // Position order is used only when the number of occurrences equals the number
                    // of spans; otherwise, for example when a name was also typed as plain text,
                    // the order from getSpans is kept. Example: spans "@A" at 5 and "@B" at 0 give
                    // {0: B, 5: A}, so the order becomes B then A.
                    if (temp.size() == actualModel.length) {
                        Iterator it = temp.keySet().iterator();
                        while (it.hasNext()) {
                            Object key = it.next();
                            actualModel[j++] = temp.get(key);
                        }
                    } else {
                        actualModel = mAtSombodyModels;
                    }
                    if (actualModel.length > 0) {
                        // Fills in the text before and after the mentions first, since those
                        // fields sit on the same objects whose ids are sent next.
                        resetModel(actualModel, mInputContent.getText().toString());
                        // The login user is looked up only for mention sends; plain sends skip it.
                        Result<IUser> result = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                        if (result.isSuc()) {
                            // The third argument is the login user's name. If that lookup fails
                            // nothing is sent and the input is kept.
                            mListener.sendTextWithAt(content, getUserIds(actualModel, mInputContent), result.result().getName());
                        } else {
                            return;
                        }
                    } else {
                        mListener.sendText(content);
                    }
                    // The input is cleared only after a send call; empty text or a null listener
                    // leaves it unchanged.
                    mInputContent.setText("");
                }
            }
        } else if (id == R.id.chat_bottom_emoticon_button) {
            // Switches back to the text layout before the listener reacts to the emoticon tap.
            inputMode();
            if (mListener != null) {
                mListener.onEmoticonClick();
            }
        } else if (id == R.id.chat_bottom_send_cancel) {
            if (mListener != null) {
                // The cancel button restores the send look before the listener is told.
                sendStyle();
                mListener.onCancelSend();
            }
        } else if (id == R.id.chat_bottom_mode_voice) {
            recordMode();
            if (mListener != null) {
                mListener.setVoiceMode(true);
            }
        } else if (id == R.id.chat_bottom_mode_text) {
            inputMode();
            if (mListener != null) {
                mListener.setVoiceMode(false);
            }
        } else if (id == R.id.chat_bottom_clear_freesms_button) {
            messageMode();
        } else if (id == R.id.chat_bottom_publicaccount_keyboard_down) {
            // isFastClick filters out a repeat tap in quick succession, so the panel swap does not
            // run twice.
            if (!DuplicateClickUtil.isFastClick()) {
                // 打开菜单页面，隐藏键盘；展示菜单及向上键盘
                if (mListener != null) {
                    mListener.onPublicMenuOpen();
                }
                mPublicAccountInputPanel.setVisibility(View.GONE);
                mPublicAccountMenuPanel.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.chat_bottom_publicaccount_keyboard_up) {
            // 打开键盘页面，隐藏菜单；展示键盘及向下菜单
            if (!DuplicateClickUtil.isFastClick()) {
                mPublicAccountMenuPanel.setVisibility(View.GONE);
                mPublicAccountInputPanel.setVisibility(View.VISIBLE);
                // Unlike publicaccountMode, which hides this toggle, this branch shows it so the
                // user can return to the menu.
                mPublicKeyboardDown.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.chat_bottom_publicaccount_menuleft) {
            // 点击左侧菜单，由外部实现
            if (mPublicMenuListener != null) {
                mPublicMenuListener.onLeftMenuClick(mPublicAccountMenuViews[0]);
            }
        } else if (id == R.id.chat_bottom_publicaccount_menumiddle) {
            // 点击中间菜单，由外部实现
            if (mPublicMenuListener != null) {
                mPublicMenuListener.onMiddleMenuClick(mPublicAccountMenuViews[1]);
            }
        } else if (id == R.id.chat_bottom_publicaccount_menuright) {
            // 点击右侧菜单，由外部实现
            if (mPublicMenuListener != null) {
                mPublicMenuListener.onRightMenuClick(mPublicAccountMenuViews[2]);
            }
        } else if (id == R.id.chat_bottom_photo) {
            // 点击照相按钮，由外部实现
            if (mListener != null) {
                mListener.onPhotoClick();
            }
        }
    }

    private void resetModel(AtSomebodyModel[] mAtSombodyModels, String content) {
        int start;
        int end;
        int i = 0;
        for (AtSomebodyModel atSombodyModel : mAtSombodyModels) {
            start = mInputContent.getText().getSpanStart(atSombodyModel);
            end = mInputContent.getText().getSpanEnd(atSombodyModel);
            // No before text is set for a span starting at 0, nor when the spans are out of order
            // so that start falls behind the previous end.
            if (start != 0 && i <= start) {
                atSombodyModel.setStr_before(content.substring(i, start));
            }
            // The last element is found by equals, and no after text is set when that span ends
            // exactly at the end of the text.
            if (mAtSombodyModels[mAtSombodyModels.length - 1].equals(atSombodyModel) && end != mInputContent.getText().length()) {
                atSombodyModel.setStr_after(content.substring(end));
            }
            i = end;
        }
    }

    /**
     * Callbacks to the hosting screen for recording start, move and stop, emoticon and photo taps,
     * plain and mention sends, voice mode switches, input touches, cancel and opening of the
     * public menu.
     */
    public interface ChatInputListener {
        public void onRecordDown();

        public void onRecordUp();

        void onRecordMove(float x, float y);

        public void onEmoticonClick();

        public void onPhotoClick();

        public void sendText(String text);

        /**
         * Called with the sent text, the comma-joined user ids from getUserIds and the login
         * user's name taken in onClick.
         */
        public void sendTextWithAt(String text, String userIds, String userNames);

        public void setVoiceMode(boolean isVoice);

        public void onInputTouch();

        public void onCancelSend();

        public void onPublicMenuOpen();
    }

    /**
     * Receives the tapped slot's view for the left, middle and right public-menu entries.
     */
    public interface PublicMenuListener {
        public void onLeftMenuClick(View view);

        public void onMiddleMenuClick(View view);

        public void onRightMenuClick(View view);
    }

    /**
     * Shows the text layout: send appears only when there is text and the cancel button is hidden,
     * the emotion area and emoticon button are shown, the input takes focus and the record button
     * is hidden.
     */
    public void inputMode() {
        mTextButton.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mInputContent.getText())) {
            setVoiceButtonVisibility(true);
            mSendButton.setVisibility(View.GONE);
        } else {
            setVoiceButtonVisibility(true);
            if (mCancelButton.getVisibility() == View.GONE) {
                mSendButton.setVisibility(View.VISIBLE);
            }
        }
        emotionFrag.setVisibility(View.VISIBLE);
        mEmoticonButton.setVisibility(View.VISIBLE);
        mInputContent.setVisibility(View.VISIBLE);
        mInputContent.requestFocus();
        mRecordButton.setVisibility(View.GONE);
    }

    /**
     * The reverse of inputMode: hides the input, emotion area, emoticon and voice mode buttons and
     * shows the text mode button and the record button.
     */
    private void recordMode() {
        emotionFrag.setVisibility(View.GONE);
        mVoiceButton.setVisibility(View.GONE);
        mTextButton.setVisibility(View.VISIBLE);
        mInputContent.setVisibility(View.GONE);
        mRecordButton.setVisibility(View.VISIBLE);
        mEmoticonButton.setVisibility(View.GONE);
    }

    /**
     * True at first, after a send and when the typing timer expires; the first change that leaves
     * text in the input sets it to false.
     */
    private boolean mSendTypingNow = true;
    /**
     * Counts the one-second ticks of mNoteTypingTimeRunnable.
     */
    private int mNotTypingCount = 0;
    /**
     * Text length captured in beforeTextChanged so that onTextChanged can tell growth from
     * deletion.
     */
    private int mBeforeLength;

    private TextWatcher mContentChange = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            if (s.toString().length() > INPUT_MAX_LENGTH) {
                // The watcher is removed around setText, which would otherwise call this method
                // again on the replaced text.
                mInputContent.removeTextChangedListener(this);
                String cont = s.toString().substring(0, INPUT_MAX_LENGTH);
                mInputContent.setText(VoiceManager.getInstance().formatSmileys(cont, mFontSize, true, false));
                mInputContent.setSelection(cont.length());
                mInputContent.addTextChangedListener(this);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mBeforeLength = s.length();
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = mInputContent.getText().toString().length();
            if (length > 0) {
                // Send and emoticon take over from photo only when neither send nor cancel is
                // showing; while the activity shows its emotion panel, photo stays visible and
                // send stays hidden.
                if (mSendButton.getVisibility() == View.GONE && mCancelButton.getVisibility() == View.GONE) {
                    mSendButton.setVisibility(View.VISIBLE);
                    mEmoticonButton.setVisibility(View.VISIBLE);
                    mPhotoButton.setVisibility(View.GONE);
                    if (getActivity() instanceof BaseChatActivity) {
                        if (((BaseChatActivity) getActivity()).isEmotionShowing()) {
                            mSendButton.setVisibility(View.GONE);
                            mPhotoButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
                setVoiceButtonVisibility(true);
                if (mSendTypingNow) {
                    mSendTypingNow = false;
                }

                // The @ check runs only when the text grew, and count - before == 1 limits it to
                // one net added character, so typing "@" in a group chat opens the contact picker
                // but pasting "@abc" does not.
                if (mBeforeLength < length) {
                    if (getActivity() instanceof BaseChatActivity) {
                        if (selectContact(s.toString(), start)) {
                            if (count - before == 1) {
                                ((BaseChatActivity) getActivity()).selectConTactToAt();
                            }
                        }
                    }
                }
            } else {
                // With empty text the photo button replaces send.
                setVoiceButtonVisibility(true);
                mSendButton.setVisibility(View.GONE);
                mPhotoButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Reposts itself every 1000 ms, adding one to mNotTypingCount each time; once the count
     * exceeds 5 it sets mSendTypingNow and stops. From a count of 0 that is six reposts, so the
     * flag is set on the seventh run, about 6 seconds after the first.
     */
    private Runnable mNoteTypingTimeRunnable = new Runnable() {
        public void run() {
            if (mNotTypingCount > 5) {
                mSendTypingNow = true;
                mHandler.removeCallbacks(mNoteTypingTimeRunnable);
            } else {
                mNotTypingCount++;
                mHandler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Restores the normal send look: text and emoticon buttons enabled, the free-SMS button
     * enabled with its normal icon, send shown and cancel hidden.
     */
    public void sendStyle() {
        enableTextAndEmotionStyle();
        mFreeSmsButton.setEnabled(true);
        mFreeSmsButton.setImageResource(R.drawable.icon_freesms_clear_normal);
        mSendButton.setVisibility(View.VISIBLE);
        mCancelButton.setVisibility(View.GONE);
    }

    public void enableTextAndEmotionStyle() {
        mTextButton.setEnabled(true);
        mEmoticonButton.setEnabled(true);
    }

    /**
     * Hides the cancel and text mode buttons and shows send only when there is text; flag also
     * re-enables the free-SMS button with its normal icon, and a touch on the input calls this
     * with false.
     */
    public void resetStyle(boolean flag) {
        if (flag) {
            mFreeSmsButton.setEnabled(true);
            mFreeSmsButton.setImageResource(R.drawable.icon_freesms_clear_normal);
        }
        mCancelButton.setVisibility(View.GONE);
        mTextButton.setVisibility(View.GONE);
        if (mInputContent.getText().length() == 0) {
            setVoiceButtonVisibility(true);
            mSendButton.setVisibility(View.GONE);
        } else {
            setVoiceButtonVisibility(true);
            mSendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the normal message hint, hides the free-SMS button and shows send only for non-empty
     * text.
     */
    public void messageMode() {
        mInputContent.setHint(R.string.general_messages);
        mFreeSmsButton.setVisibility(View.GONE);
        mEmoticonButton.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mInputContent.getText().toString())) {
            mSendButton.setVisibility(View.GONE);
            setVoiceButtonVisibility(true);
        } else {
            mSendButton.setVisibility(View.VISIBLE);
            setVoiceButtonVisibility(true);
        }
        mTextButton.setEnabled(true);
        mEmoticonButton.setEnabled(true);
    }

    /**
     * 控制发送按钮
     */
    public void setSendBtnVisible(int visible) {
        // Any value other than VISIBLE hides send with GONE, and the photo button always takes the
        // opposite state.
        if (mSendButton != null) {
            mSendButton.setVisibility(visible == View.VISIBLE ? View.VISIBLE : View.GONE);
            mPhotoButton.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 控制照相按钮
     */
    public void setPhotoBtnVisible(int visible) {
        if (mPhotoButton != null) {
            // Passes the value through unchanged, so INVISIBLE keeps the button's space while GONE
            // does not.
            mPhotoButton.setVisibility(visible);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Detaches the text watcher and removes runnables queued on the EditText by setEditText and
     * addInputText; does nothing before createView.
     */
    public void clean() {
        if (mInputContent != null) {
            mInputContent.removeTextChangedListener(mContentChange);
            mInputContent.removeCallbacks(mNoteTypingTimeRunnable);
            mInputContent.removeCallbacks(mRefreshEditText);
            mInputContent.removeCallbacks(mUpdateEditText);
        }
    }

    public void setPublicMenuListener(PublicMenuListener publicMenuListener) {
        this.mPublicMenuListener = publicMenuListener;
    }

    /**
     * Puts a public-account chat on the menu panel with the keyboard toggle hidden; setPublicMenu
     * shows the toggle again once it gets a non-empty list.
     */
    public void publicaccountMode() {
        mPublicAccountMenuPanel.setVisibility(View.VISIBLE);
        mPublicAccountInputPanel.setVisibility(View.GONE);
        mPublicKeyboardDown.setVisibility(View.GONE);
    }

    /**
     * Sizes the menu bar to the list: one entry hides the middle and right slots and both
     * dividers, two hide the right slot and the second divider, and three or more hide nothing,
     * with only the first three filled.
     */
    public void setPublicMenu(List<IPublicMenu> publicMenuList) {
        mPublicMenuList = publicMenuList;
        if (mPublicMenuList != null && mPublicMenuList.size() > 0) {
            if (mPublicKeyboardDown != null && mPublicKeyboardDown.getVisibility() == View.GONE) {
                mPublicKeyboardDown.setVisibility(View.VISIBLE);
            }
            switch (mPublicMenuList.size()) {
                case 1:
                    mPublicAccountMenuViews[1].setVisibility(View.GONE);
                    mPublicAccountMenuViews[2].setVisibility(View.GONE);
                    mMenuDevideLine1.setVisibility(View.GONE);
                    mMenuDevideLine2.setVisibility(View.GONE);
                    break;
                case 2:
                    mPublicAccountMenuViews[2].setVisibility(View.GONE);
                    mMenuDevideLine2.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            for (int i = 0; i < mPublicMenuList.size(); i++) {
                if (i == 3) {
                    break;
                }
                IPublicMenu childMenu = mPublicMenuList.get(i);
                // A null entry is skipped, so that slot keeps its earlier text and arrow.
                if (childMenu == null) {
                    continue;
                }
                if (childMenu.name() != null) {
                    mPublicMenuTextView[i].setText(childMenu.name());
                } else {
                    mPublicMenuTextView[i].setText("");
                }
                // URL and TEXT entries, and LIST entries without sub-items, hide the arrow with
                // INVISIBLE so its space is kept; a LIST with sub-items keeps the arrow's current
                // visibility.
                if (childMenu.getType() == PublicMenuType.URL) {
                    mPublicMenuImageArrow[i].setVisibility(View.INVISIBLE);
                } else if (childMenu.getType() == PublicMenuType.TEXT) {
                    mPublicMenuImageArrow[i].setVisibility(View.INVISIBLE);
                } else if (childMenu.getType() == PublicMenuType.LIST) {
                    if (childMenu.menuList() == null || childMenu.menuList().size() <= 0) {
                        mPublicMenuImageArrow[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // A null or empty list switches back to the input panel and hides the menu and its
            // toggle.
            mPublicKeyboardDown.setVisibility(View.GONE);
            mPublicAccountMenuPanel.setVisibility(View.GONE);
            mPublicAccountInputPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the session targets a group, the character at the change start is '@' and
     * the text is not a saved draft ending in '@'; otherwise, or when there is no session, it
     * returns false.
     */
    private boolean selectContact(String inputStr, int start) {
        if (((BaseChatActivity) getActivity()).getSession() != null) {
            boolean isAt = ((BaseChatActivity) getActivity()).getSession().getSession().getTargetType() == MsgActorType.GROUP;
            if (isAt && inputStr.length() > 0 && inputStr.charAt(start) == '@' && !isDraftAt()) {
                return true;
            }
        }
        return false;
    }

    private boolean isDraftAt() {
        ISession item = ((BaseChatActivity) getActivity()).getSession().getSession();
        // Without a draft time above 0 the text is not treated as a draft.
        if (item == null || !(item.getDraftMsgTime() > 0)) {
            return false;
        }
        String reallyDraft = item.getDraftMsgSummary();
        // Matches only when the input equals the saved draft summary exactly and that draft ends
        // with '@', so text equal to such a draft does not count as a new @.
        return mInputContent.getText().toString().equals(reallyDraft) && (reallyDraft.charAt(reallyDraft.length() - 1) == '@');
    }

    private View.OnTouchListener mEditTextTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only release and cancel react, and returning false lets the EditText still place the
            // cursor and take focus.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    resetStyle(false);
                    if (mListener != null) {
                        mListener.onInputTouch();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };


    /** Body of {@link #onStart} for the around closure. */
    static void onStart_aroundBody0(ChatInputFragment ajc$this, View a0, JoinPoint joinPoint) {
        ajc$this.onStart(a0);
    }
}
