/*
 * Runs one chat conversation screen. It builds the message list, the pull-down history view, the
 * input fragment and its emoticon and "more" panels, and hands nearly every user action to a
 * ChatContract presenter. basePresenter has to be set before onCreate, because onCreate and the
 * lifecycle and listener methods use it without a null check. The presenter answers through the
 * ChatContract.ChatView methods, and many of them post their edits onto the message list's queue
 * so they run on the UI thread. The ScrollType field is shared by the scroll listener, the unread
 * panel and setScrollType, and it decides when new rows pull the list to the bottom. Leaving
 * through finishAndClear or slidingFinish saves the draft and detaches the MsgCache callbacks.
 */
package com.meltara.zh.yst.chat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.InputMethodUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.ui.lib.ui.ZhBaseMessageItemHolder;
import com.meltara.zh.ui.lib.view.RoundAngleImageView;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.adapter.MessageListAdapter;
import com.meltara.zh.yst.chat.fragment.ChatInputFragment;
import com.meltara.zh.yst.chat.fragment.ChatMoreBtnPanel;
import com.meltara.zh.yst.chat.fragment.EmoticonFragment;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.util.ImgLoad;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.common.viewsupport.FixedMsgPullDownViewListView;
import com.meltara.zh.yst.common.viewsupport.GroupCirclePortraitView;
import com.meltara.zh.yst.common.viewsupport.MsgPullDownView;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.session.ContextMenuFrag;
import com.meltara.zh.yst.session.FunctionMenuPlugin;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.view.DialogFactory;
import com.meltara.zh.yst.view.media.VoiceRecordWindow;

import app.common.util.RepeatingTimer;
import app.rtc.config.DisplayParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract base for chat screens. Subclasses supply the title view, the unread panel and the real
 * send methods, and this class collects input and routes it to them or to the presenter.
 */
@SuppressLint("NewApi")
public abstract class BaseChatActivity extends MVPBaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, ChatContract.ChatView {

    private static final String TAG = BaseChatActivity.class.getSimpleName();

    /**
     * Presenter that owns the chat data and logic. It stays null until setBasePresenter is called,
     * and the lifecycle callbacks below use it unchecked.
     */
    protected ChatContract.ChatPresenter basePresenter;

    private boolean isFromCloud;

    /**
     * Must be called by the subclass before onCreate runs, because onCreate, findViewById and
     * onResume all call through basePresenter.
     */
    protected void setBasePresenter(ChatContract.ChatPresenter basePresenter) {
        this.basePresenter = basePresenter;
    }

    @Override
    protected void onInitPresenter() {
        // Registers this activity as the presenter's view, so presenter callbacks such as
        // showMsgNotifyInSession reach it.
        basePresenter.setActor(this);
    }

    /**
     * Bar holding the forward and delete buttons. setMultiSelectViewDisplay shows it and
     * setCommonViewDisplay hides it.
     */
    private FrameLayout mLlOperate;

    /**
     * 点击更多按钮弹框
     */
    protected PopupMenuWindow popMenuWindowView;

    /**
     * 多选模式下的转发、删除按钮
     */
    protected ImageButton mBtnForward;
    /**
     * Delete button for the selected messages. enableBtnConfirm always enables or disables it
     * together with mBtnForward.
     */
    private ImageButton mBtnDel;


    /**
     * 进度框超时时间
     */
    private final static long PROGRESSTIME = 10000L;

    // 输入框相关
    protected InputMethodManager mInputMethodManager;

    /**
     * Message list. Besides showing rows, it is the view whose post() queue defers most of the
     * edits this class makes to the input.
     */
    private FixedMsgPullDownViewListView mMsgListView;

    /**
     * Static, so the value is shared by every chat activity in the process. When it is true at
     * onResume, showSoftInputFromWindow focuses the input after 500 ms and then resets it to
     * false, making it a one-shot request.
     */
    public static boolean mFocusAutomate = false;

    /**
     * Container (chat_action_panle) that hosts the input, emoticon and "more" fragments. It is
     * hidden for message-notify and fixed sessions, and it is the anchor for the voice record
     * window.
     */
    private View mParentPanel;
    /**
     * Created lazily the first time setVoiceMode(true) runs. The onRecordMove, onRecordUp and
     * onRecordDown callbacks call it directly.
     */
    private VoiceRecordWindow mVoiceWindow = null;

    /**
     * 这是一个Fragment，输入和录音技能所在的布局
     */
    protected ChatInputFragment mInputFragment;
    /**
     * Stays null until the emoticon panel is first opened by mShowEmoticonFragmentRunnable, which
     * is why most uses check it for null first.
     */
    protected EmoticonFragment mEmoticonFragment;
    /**
     * Created or restored in findViewById and hidden at once, so later code uses it without null
     * checks.
     */
    protected ChatMoreBtnPanel mChatMoreFragment;
    /**
     * Progress dialog. It is built once by showProgressDialog and then reshown on later calls.
     */
    private Dialog mContactDialog;

    /**
     * Panel that announces unread messages. Tapping it runs mUnReadMsgPanelClicker, which asks the
     * presenter to load and jump to them.
     */
    protected View mUnReadMsgPanel;

    protected TextView mUnReadCountTv;

    /**
     * Banner for unread messages in another session. Its tag holds the UISession it last showed,
     * which showMsgNotifyInSession reuses and mMsgNotifyClickListener passes to the presenter.
     */
    private View mMsgNotifyPanel = null;

    private ImageView mMsgNotifyAvatar = null;

    private GroupCirclePortraitView mMsgNotifyGroupAvatar = null;

    private TextView mMsgNotifyName = null;

    private TextView mMsgNotifyCount = null;

    /**
     * Small preview popup for a picture, shown above the input bar. It is dismissed by most panel
     * actions and by a 10-second timer.
     */
    protected PopupWindow mPopupImageWindow;

    // 软键盘显示相关
    private int mKeyboardHeight = -1;

    /**
     * DEFAULT until the list first shows a row, then SCROLL, in which the list follows new content
     * to the bottom. NO_SCROLL is set after any user scroll or an unread-panel tap and stops that
     * following until setScrollType changes it.
     */
    private ScrollType mScrollType = ScrollType.DEFAULT;

    /**
     * Receives the title string from setNavBarTitle, despite the parameter name.
     */
    protected abstract void initChildView(String avatar);

    /**
     * Abstract send hooks: the base class only gathers the file path, URI or pictures and calls
     * these, and the subclass performs the actual send.
     */
    protected abstract void sendAudio(String audioPath);

    protected abstract void sendImage(Uri imageUri);

    protected abstract void sendImage(ArrayList<PictureInfo> pictureInfos);

    // 发送文本消息
    public abstract void sendTxtMessage(String message);

    // 发送自定义消息
    public abstract void sendUserDefinedMessage(IMessage msg);

    @Override
    public void replaceEditTextEnd(final CharSequence queryText,
                                   final List<IUser> targets) {
        // toString takes a snapshot, so later changes to the caller's CharSequence cannot alter
        // the text used in the posted runnable.
        final String findMsg = queryText.toString();
        // Posting defers the edit to the UI thread after the list's pending work.
        this.mMsgListView.post(new Runnable() {
            @Override
            public void run() {
                // 清除输入框中多余的文本信息
                mInputFragment.mInputContent.setText(VoiceManager
                        .getInstance()
                        .formatSmileys(
                                findMsg,
                                (int) mInputFragment.mInputContent
                                        .getTextSize(), true, false));

                // 对输入框中的每一个联系人进行文字替换为文字的名称
                List<Integer> temp = new ArrayList<Integer>();
                for (int i = 0; i < targets.size(); i++) {
                    IUser user = targets.get(i);
                    // The presenter builds the styled mention for this user, and its plain text is
                    // also the search key.
                    SpannableStringBuilder replaceString = basePresenter.getRemindContactString(user);

                    // 为Spannable搜索符合remind中的内容，并进行替换
                    Pattern pattern = Pattern
                            .compile(Pattern.quote(replaceString.toString()));
                    Matcher matcher = pattern.matcher(findMsg);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        // An end offset already in temp belongs to an occurrence an earlier target
                        // has claimed, so the loop moves on to the next match.
                        if (!temp.contains(end)) {
                            temp.add(end);
                            mInputFragment.mInputContent.getText().replace(start, end,
                                    replaceString);
                            // Stops after the first unclaimed match, so each target replaces at
                            // most one occurrence.
                            break;
                        }
                    }

                    // 设置光标位置
                    mInputFragment.mInputContent.setSelection(findMsg.length());
                }
            }
        });
    }

    /**
     * Restores the activity's own state first, then lets the presenter read back what it saved in
     * onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        basePresenter.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The presenter writes its state into the same Bundle after the framework's views and
     * fragments have saved theirs.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        basePresenter.onSaveInstanceState(outState);
    }

    /**
     * Inserts at the input's current selection end, which is the cursor position rather than the
     * end of the text. The insert is posted to the UI thread.
     */
    @Override
    public void insertEditTextEnd(final CharSequence str) {
        mMsgListView.post(new Runnable() {

            @Override
            public void run() {
                // 将内容添加至合适的位置
                mInputFragment.mInputContent.getText().insert(
                        mInputFragment.mInputContent.getSelectionEnd(), str);
            }
        });
    }

    /**
     * Posted, and it checks mInputFragment for null because onDestroy sets it to null and the
     * runnable may run later.
     */
    @Override
    public void setEditTextContent(final CharSequence str) {
        mMsgListView.post(new Runnable() {

            @Override
            public void run() {
                if (mInputFragment != null) {
                    mInputFragment.setEditText(str.toString());
                }
            }
        });
    }


    @Override
    protected boolean isSupportPadModel() {
        return true;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * super.onCreate runs first. The presenter then gets tryFinishPro before createChatAct, so
     * basePresenter must already be set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        basePresenter.tryFinishPro();

        basePresenter.createChatAct();
    }

    /**
     * The peer is marked as the current session in SessionCache before super.onResume runs.
     */
    @Override
    protected void onResume() {
        SessionCache.inst().setCurrentIndex(basePresenter.getPeerId());

        super.onResume();

        // The input listener is attached again on each resume. Focus is cleared, and the keyboard
        // is raised only if mFocusAutomate requested it.
        if (mInputFragment != null) {
            mInputFragment.setListener(mOperateListener);
            mInputFragment.mInputContent.clearFocus();
            showSoftInputFromWindow();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        basePresenter.onActivityStop();
    }

    /**
     * The destroyed flag is public for other code to check. mInputFragment is set to null, so
     * posted runnables that null-check it do nothing after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        basePresenter.cleanUpResources();

        mInputFragment = null;

        // removeOnGlobalLayoutListener exists only from API 16. Below that, the listener added in
        // findViewById is not removed here.
        if (Build.VERSION.SDK_INT >= 16) {
            if (mMsgListView != null) {
                ViewTreeObserver vto = this.mMsgListView
                        .getViewTreeObserver();
                vto.removeOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    /**
     * 获取当前会话
     *
     * @return
     */
    public UISession getSession() {
        return basePresenter.getSession();
    }

    /**
     * 获取当前会话peerId
     *
     * @return
     */
    public long getPeerId() {
        return basePresenter.getPeerId();
    }

    /**
     * View setup hook. Intent data is parsed first, because the session checks just below query
     * the presenter's peer id.
     */
    @Override
    protected void findViewById() {
        //initialize the data which from the other activity for the intent
        basePresenter.initIntentData();

        mLlOperate = (FrameLayout) findViewById(R.id.ll_operate);

        this.mBtnForward = (ImageButton) findViewById(R.id.item_favorite_msg_forward_btn);
        mBtnDel = (ImageButton) findViewById(R.id.item_favorite_msg_del_btn);

        mBtnForward.setOnClickListener(mOnClickConfirmButtonListener);
        mBtnDel.setOnClickListener(mOnClickDelButtonListener);

        this.mThemeView = (ImageView) this
                .findViewById(R.id.chat_theme_bg_imageview);

        this.mParentPanel = findViewById(R.id.chat_action_panle);

        // 输入框
        if (SessionCache.inst().isMessageNotify(getPeerId())
                || SessionCache.inst().isSessionFixed(getPeerId())) {
            mParentPanel.setVisibility(View.GONE);
        }
        // Fragments are looked up by tag before being created, so a fragment restored after
        // recreation is reused and not added twice. The tags "input", "photo" and "emoticon" must
        // stay consistent with mShowEmoticonFragmentRunnable.
        this.mInputFragment = (ChatInputFragment) getSupportFragmentManager()
                .findFragmentByTag("input");
        if (this.mInputFragment == null) {
            this.mInputFragment = new ChatInputFragment(mOperateListener);
            this.addFragment(R.id.chat_action_panle, mInputFragment, "input");
        }

        // 图标
        mChatMoreFragment = (ChatMoreBtnPanel) getSupportFragmentManager()
                .findFragmentByTag("photo");
        if (mChatMoreFragment == null) {
            mChatMoreFragment = new ChatMoreBtnPanel(onTakingPhotoListener);
            this.addFragment(R.id.chat_action_panle, mChatMoreFragment, "photo");
        }
        // The "more" panel starts hidden and is shown only through mShowPhotoFragmentRunnable.
        hideFragment(mChatMoreFragment);

        // 未读消息panel
        mUnReadMsgPanel = findViewById(R.id.chat_unread_msg_panel);

        mUnReadCountTv = (TextView) findViewById(R.id.unread_count_tv);

        mUnReadMsgPanel.setOnClickListener(mUnReadMsgPanelClicker);

        // 消息列表
        mMsgListView = (FixedMsgPullDownViewListView) findViewById(R.id.chat_msg_list);
        // In normal transcript mode, the list jumps to new rows only when its last row is already
        // visible.
        mMsgListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        mMsgListView.setOnScrollListener(this.mOnScrollListener);
        mMsgListView.setOnItemClickListener(this.mOnListViewItemClickListener);
        mMsgListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mMsgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The presenter gets every touch on the list with its action and y position, and
                // its return value decides whether the touch is consumed.
                return basePresenter.onMsgListTouch(event.getAction(), event.getY());
            }
        });
        mMsgListView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // When a row leaves the screen, its message holder is told to recycle, so per-row
                // resources can be released before the view is reused.
                if (view.getTag() != null && view.getTag() instanceof ZhBaseMessageItemHolder) {
                    ((ZhBaseMessageItemHolder) view.getTag()).recycler();
                }
            }
        });


        ViewTreeObserver vto = this.mMsgListView
                .getViewTreeObserver();
        // Listens to global layout to detect keyboard height changes in onGlobalLayout. The
        // listener is removed in onDestroy.
        vto.addOnGlobalLayoutListener(this);

        // 支持头部下拉
        this.mmPullDownView = (MsgPullDownView) this.findViewById(R.id.chat_pull_down_view);
        this.mmPullDownView.setTopViewInitialize(false);
        this.mmPullDownView.setIsCloseTopAllowRefresh(true);
        this.mmPullDownView.setTopViewInitialize(true);
        this.mmPullDownView.setIsCloseTopAllowRefresh(false);
        this.mmPullDownView.setHasbottomViewWithoutscroll(false);
        this.mmPullDownView
                .setOnRefreshAdapterDataListener(this.mOnRefreshAdapterDataListener);
        this.mmPullDownView
                .setOnListViewTopListener(this.mOnListViewTopListener);
        // Lifting a finger on the pull-down area closes the keyboard. The listener returns false,
        // so scrolling still works.
        this.mmPullDownView.setOnTouchListener(this.mChatMsgViewOnTouchListener);
        this.mmPullDownView.setBackgroundResource(R.drawable.transparent);

        this.mMsgNotifyPanel = findViewById(R.id.chat_msg_notify_panel);
        this.mMsgNotifyAvatar = (ImageView) findViewById(R.id.chat_msg_notify_single_img);
        this.mMsgNotifyGroupAvatar = (GroupCirclePortraitView) findViewById(R.id.chat_msg_notify_group_img);
        this.mMsgNotifyName = (TextView) findViewById(R.id.chat_msg_notify_name);
        this.mMsgNotifyCount = (TextView) findViewById(R.id.chat_msg_notify_count);

    }

    @Override
    protected void initTitle(NavBarLayout mNavBarLayout) {
        // Home/back goes through finishAndClear, so the draft is saved and the MsgCache callbacks
        // are detached before finishing.
        mNavBarLayout.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndClear();
            }
        });
        mNavBarLayout
                .findViewById(R.id.layout_nav_bar_title_area)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeSoftKeyboard();
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 处理子view数据
        basePresenter.initChildData();

        if (mChatMoreFragment != null) {
            mChatMoreFragment.setSingleChatPage();
        }
    }

    @Override
    public void setNavBarTitle(String title) {
        // The title goes to the subclass through initChildView.
        this.initChildView(title);
    }

    // message list view
    @Override
    public FixedMsgPullDownViewListView getMsgListView() {
        return mMsgListView;
    }

    protected ImageView mThemeView;

    @Override
    public void setBackgroundRes(int res) {
        mThemeView.setImageResource(res);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        mThemeView.setImageDrawable(background);
    }

    @Override
    public void initManager() {
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    public void doSendText(String text) {
        // Does nothing when the presenter has no session. Otherwise it resets the input style and
        // deletes the stored draft before the subclass sends.
        if (basePresenter.getSession() != null) {
            mInputFragment.resetStyle(true);
            basePresenter.deleteDraftMessage();
            sendTxtMessage(text);
        }
    }

    /**
     * Overload for text with mentions. Note the argument order changes: sendTxtMessage receives
     * input first, then at and atInput.
     */
    private void doSendText(String at, String atInput, String input) {
        if (basePresenter.getSession() != null) {
            mInputFragment.resetStyle(true);
            basePresenter.deleteDraftMessage();
            sendTxtMessage(input, at, atInput);
        }
    }

    /**
     * Empty by default. Subclasses that support mentions override it to send the text together
     * with its @ data.
     */
    protected void sendTxtMessage(String text, String at, String atInput) {

    }

    @Override
    public void doSendImage(final Uri imagePath) {
        // Both doSendImage overloads pass straight through to the subclass's sendImage.
        sendImage(imagePath);
    }

    @Override
    public void doSendImage(final ArrayList<PictureInfo> path) {
        sendImage(path);
    }

    /*
     * 关闭软键盘
     */
    @Override
    public void closeSoftKeyboard() {
        // Acts only while the input method manager reports active. It hides the keyboard using the
        // list's window token, clears the input focus and resets the adapter's last clicked
        // position to -1.
        if (mInputMethodManager != null && mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(
                    mMsgListView.getWindowToken(), 0); // 隐藏键盘
            if (mInputFragment != null) {
                mInputFragment.mInputContent.clearFocus();
                MessageListAdapter.setLastClickedPosition(-1);
            }
        }
    }

    @Override
    public void showSoftKeyboard() {
        // The showSoftInput request is posted on the input view, so it runs after the view's
        // pending layout. It is skipped if the input manager was never set.
        if (mInputFragment != null) {
            mInputFragment.mInputContent.post(new Runnable() {

                @Override
                public void run() {
                    if (mInputMethodManager != null) {
                        mInputMethodManager.showSoftInput(mInputFragment.mInputContent, 0);
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter gets the key first and returns true to consume it. Otherwise the default
        // handling runs.
        if (basePresenter.onBackKeyPressed(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the presenter, which matches the request codes itself.
        basePresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the progress dialog, building it only once and reshowing it if it is hidden. Each call
     * also starts a RepeatingTimer of PROGRESSTIME (10,000 ms, so 10 s) whose finish calls
     * dismissDialog. Nothing is shown once the activity is finishing.
     */
    @Override
    public void showProgressDialog() {
        if (!isFinishing()) {
            if (mContactDialog == null) {
                mContactDialog = DialogFactory.createIndeterminateProgressDialog(BaseChatActivity.this, R.string.odc_loading == 0 ? getString(R.string.general_pleasewait) : getString(R.string.odc_loading), false, null);
                mContactDialog.show();
            } else if (!mContactDialog.isShowing()) {
                mContactDialog.show();
            }
            new RepeatingTimer(PROGRESSTIME) {
                @Override
                public void onFinish() {
                    dismissDialog();
                }
            }.start();
        }
    }

    @Override
    public void dismissDialog() {
        // Dismisses only a showing dialog on a live activity, then also calls the base class's
        // dismissProgressDialog.
        if (mContactDialog != null && mContactDialog.isShowing()
                && !this.getContext().isFinishing()) {
            mContactDialog.dismiss();
        }
        dismissProgressDialog();
    }

    // 滚动到底层时候，执行
    public void checkMsgScroll() {
        // Jumps to the bottom only when the user is already there. With 20 rows, a last visible
        // position of 19 (count - 1) qualifies and 17 does not. The jump is posted, and it reads
        // the adapter count when it runs, so rows added in the meantime are included.
        int last = mMsgListView.getLastVisiblePosition();
        ZLog.D("last: " + last + " total: " + mMsgListView.getCount());
        if (last >= mMsgListView.getCount() - 1) {
            mMsgListView.clearFocus();
            mMsgListView.post(new Runnable() {

                @Override
                public void run() {
                    if (mMsgListView != null && basePresenter.getAdapter() != null) {
                        int lastPosition = basePresenter.getAdapter().getCount();
                        ZLog.D("last: " + lastPosition + " total: " + mMsgListView.getCount());
                        mMsgListView.setSelection(lastPosition);
                    }
                }
            });
        }

    }

    /**
     * 去除屏幕上的fragment
     */
    @Override
    public void dismissFragments() {
        // Hides the emoticon and "more" panels and the image popup, each only if it is currently
        // showing.
        if (mEmoticonFragment != null && mEmoticonFragment.isVisible()) {
            hideFragment(mEmoticonFragment);
        }
        if (mChatMoreFragment.isVisible()) {
            hideFragment(mChatMoreFragment);
        }
        if (mPopupImageWindow != null && mPopupImageWindow.isShowing()) {
            mPopupImageWindow.dismiss();
        }
    }

    /**
     * Unlike checkMsgScroll, this scrolls right away and regardless of the current position, as
     * long as an adapter exists.
     */
    public void scrollListViewToBottom() {
        mMsgListView.clearFocus();
        if (basePresenter.getAdapter() != null) {
            mMsgListView.setSelection(basePresenter.getAdapter()
                    .getCount());
        }
    }

    @Override
    public void handlerAddEmotion(PictureInfo pictureInfo) {
        if (mEmoticonFragment != null) {
            mEmoticonFragment.handlerAddEmoation(pictureInfo);
        }
    }


    public boolean isCustomer() {
        // True only for a session flagged as a special group; a missing session gives false.
        UISession session = basePresenter.getSession();
        return session != null && session.isSpecialGroup();
    }

    public int getGroupType() {
        UISession session = basePresenter.getSession();
        // Returns -1 when there is no session.
        return session != null ? session.getGroupType() : -1;
    }

    public boolean isNormalCustomer() {
        UISession session = basePresenter.getSession();
        // True only when the session exists and its group type equals 2.
        return session != null && session.getGroupType() == 2;
    }

    @Override
    public void setUnReadMsgPanelVisibility(int visibility) {
        mUnReadMsgPanel.setVisibility(visibility);
    }

    @Override
    public int getMsgListFirstVisiblePosition() {
        return mMsgListView.getFirstVisiblePosition();
    }

    @Override
    public void showMsgNotifyInSession(long peerId) {
        // The banner's tag is reused when it already holds this peer's session. Otherwise the
        // presenter looks the session up, and if it returns null nothing is shown.
        UISession uiSession = (UISession) mMsgNotifyPanel.getTag();

        if (uiSession == null || uiSession.getSession().getTargetId() != peerId) {
            uiSession = basePresenter.getSessionByPeerId(peerId);
        }

        if (uiSession != null) {
            switch (uiSession.getSession().getTargetType()) {
                case GROUP:
                    mMsgNotifyAvatar.setVisibility(View.GONE);
                    mMsgNotifyGroupAvatar.setVisibility(View.VISIBLE);

                    IGroup group = uiSession.getGroup();

                    // A group session that already carries its group info fills the banner at
                    // once, except for a do-not-disturb group, which gets no banner.
                    if (group != null) {
                        if (!group.isDND()) {
                            mMsgNotifyGroupAvatar.setCircleBackground();
                            setupPortrait(uiSession, mMsgNotifyGroupAvatar, mMsgNotifyAvatar);
                            setMsgNotifyPanelInfo(uiSession);
                        }
                    } else {
                        // 会话中没有群信息时，从群管理中拉取群信息
                        final UISession temp = uiSession;
                        // With no group info cached, it is fetched asynchronously and the banner
                        // is finished in the callback.
                        ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(uiSession.getSession().getTargetId()
                                , new SimpleCallback<IGroup>(){
                            @Override
                            protected void onResult(int error, Object result) {
                                // On failure the result is the error message, not a group.
                                IGroup data = result instanceof IGroup ? (IGroup) result : null;
                                mMsgNotifyGroupAvatar.setCircleBackground();
                                if (error == 0) {
                                    IGroup group = data;
                                    // A do-not-disturb group returns before setMsgNotifyPanelInfo,
                                    // so no banner appears for it.
                                    if (group.isDND()) {
                                        return;
                                    }
                                    temp.setGroup(group);
                                    mMsgNotifyAvatar.setVisibility(View.GONE);
                                    mMsgNotifyGroupAvatar.setVisibility(View.VISIBLE);

                                    setupPortrait(temp, mMsgNotifyGroupAvatar, mMsgNotifyAvatar);
                                } else {
                                    mMsgNotifyAvatar.setImageResource(R.drawable.default_portrait);
                                    mMsgNotifyAvatar.setVisibility(View.VISIBLE);
                                    mMsgNotifyGroupAvatar.setVisibility(View.GONE);
                                }
                                // Runs after both the success and failure paths, so the unread
                                // count and name are shown either way.
                                setMsgNotifyPanelInfo(temp);
                            }
                        });
                    }
                    break;

                case SINGLE:
                    // A single chat shows the plain avatar and fills the panel directly.
                    mMsgNotifyAvatar.setVisibility(View.VISIBLE);
                    mMsgNotifyGroupAvatar.setVisibility(View.GONE);
                    setupPortrait(uiSession, mMsgNotifyGroupAvatar, mMsgNotifyAvatar);
                    setMsgNotifyPanelInfo(uiSession);
                    break;

                default:
                    break;
            }
        }
    }

    private void setMsgNotifyPanelInfo(UISession uiSession) {
        // A count of zero or less clears the text and hides the banner.
        int count = uiSession.getSession().getUnreadCount();
        if (count <= 0) {
            mMsgNotifyCount.setText("");
            mMsgNotifyPanel.setVisibility(View.GONE);
            return;
        }

        // Counts above 99 display as "99+", so 150 shows "99+" and 42 shows "42".
        if (count > 99) {
            mMsgNotifyCount.setText("99+");
        } else {
            mMsgNotifyCount.setText(String.valueOf(count));
        }

        String sessionName = uiSession.getSession().getName();
        if (!TextUtils.isEmpty(sessionName)) {
            // Names longer than four characters are cut to four plus "...", so "Project Team"
            // becomes "Proj...". An empty or null name becomes "".
            if (sessionName.length() > 4) {
                sessionName = sessionName.substring(0, 4) + "...";
            }
        } else {
            sessionName = "";
        }

        mMsgNotifyPanel.setVisibility(View.VISIBLE);
        mMsgNotifyName.setText(sessionName);

        // The session is stored in the tag for the click listener and for reuse by the next
        // showMsgNotifyInSession call.
        mMsgNotifyPanel.setTag(uiSession);
        mMsgNotifyPanel.setOnClickListener(mMsgNotifyClickListener);
    }

    @Override
    public void setScrollType(ScrollType scrollType) {
        this.mScrollType = scrollType;
    }

    @Override
    public int getBottomForMsgListViewChild(int index) {
        // Reports the bottom edge of child 0 of the list, or 0 when no child is attached.
        View child = mMsgListView.getChildAt(0);
        return child != null ? child.getBottom() : 0;
    }

    /**
     * Finishes this chat first, saving the draft and detaching callbacks, then lets the presenter
     * open the session stored in the banner's tag.
     */
    private View.OnClickListener mMsgNotifyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAndClear();
            basePresenter.onMsgNotifyClick(v.getTag());
        }
    };

    /**
     * Values for mScrollType: DEFAULT before the first row is shown, SCROLL while following new
     * rows, and NO_SCROLL after user scrolling or an unread-panel jump.
     */
    protected enum ScrollType {
        DEFAULT, SCROLL, NO_SCROLL
    }

    /**
     * Callbacks from the input fragment. The record callbacks assume mVoiceWindow already exists,
     * and it is created in setVoiceMode(true).
     */
    private ChatInputFragment.ChatInputListener mOperateListener = new ChatInputFragment.ChatInputListener() {

        @Override
        public void onRecordMove(float x, float y) {
            mVoiceWindow.updateCancelByPosition(x, y);
        }

        @Override
        public void onRecordUp() {
            mVoiceWindow.dismissWindow();
        }

        @Override
        public void onRecordDown() {
            // Voice playback stops before the record window appears, and the list jumps to the
            // bottom.
            basePresenter.stopPlayVoice();
            mVoiceWindow.showAtAnchor();
            if (mMsgListView != null) {
                scrollListViewToBottom();
            }

        }

        @Override
        public void sendText(String text) {
            doSendText(text);
        }

        @Override
        public void sendTextWithAt(String text, String at, String atInput) {
            // Scrolls to the bottom before sending, then uses the private overload that carries
            // the mention data.
            if (mMsgListView != null) {
                scrollListViewToBottom();
            }
            doSendText(at, atInput, text);
        }

        // Switching to voice creates the record window once, closes the keyboard and hides both
        // panels. Switching back shows the keyboard and hides only the "more" panel. Both paths
        // close the image popup first.
        @Override
        public void setVoiceMode(boolean showVoice) {
            if (mPopupImageWindow != null && mPopupImageWindow.isShowing()) {
                mPopupImageWindow.dismiss();
            }
            if (showVoice) {
                if (mVoiceWindow == null) {
                    mVoiceWindow = new VoiceRecordWindow(BaseChatActivity.this,
                            mParentPanel, mStopRecordListener);
                }
                /**
                 *弹出语音时弹出要先所有表情之类的都需要收起
                 */
                closeSoftKeyboard();
                if (mChatMoreFragment.isVisible()) {
                    hideFragment(mChatMoreFragment);
                }
                if (mEmoticonFragment != null && mEmoticonFragment.isVisible()) {
                    hideFragment(mEmoticonFragment);
                }
            } else {
                showSoftKeyboard();
                if (mChatMoreFragment.isVisible()) {
                    hideFragment(mChatMoreFragment);
                }

            }
        }

        @Override
        public void onCancelSend() {

        }

        @Override
        public void onInputTouch() {
            // Tapping the input jumps the list to the end only if it has rows, resets the last
            // clicked row, and closes panels and the popup so the keyboard has the space.
            if (mMsgListView != null && basePresenter.getAdapter() != null) {
                int lastPosition = basePresenter.getAdapter().getCount();
                MessageListAdapter.setLastClickedPosition(-1);
                if (lastPosition > 0) {
                    mMsgListView.setSelection(lastPosition);
                }
            }
            hideFragment(mEmoticonFragment);
            if (mChatMoreFragment.isVisible()) {
                hideFragment(mChatMoreFragment);
            }
            if (mPopupImageWindow != null && mPopupImageWindow.isShowing()) {
                mPopupImageWindow.dismiss();
            }
        }

        // Toggles the emoticon panel. Opening closes the keyboard, jumps the list to its end, and
        // shows the panel 100 ms later through mHandler rather than at once.
        @Override
        public void onEmoticonClick() {
            if (mPopupImageWindow != null && mPopupImageWindow.isShowing()) {
                mPopupImageWindow.dismiss();
            }
            if (mEmoticonFragment != null && mEmoticonFragment.isVisible()) {
                hideFragment(mEmoticonFragment);
            } else {
                closeSoftKeyboard();
                if (mMsgListView != null && basePresenter.getAdapter() != null) {
                    int lastPosition = basePresenter.getAdapter().getCount();
                    if (lastPosition > 0) {
                        mMsgListView.setSelection(lastPosition);
                    }
                }
                mHandler.postDelayed(mShowEmoticonFragmentRunnable, 100);
            }
        }

        @Override
        public void onPublicMenuOpen() {
            closeSoftKeyboard();
            dismissFragments();
        }

        // With the "more" panel visible, a tap hides it and asks the presenter for picture info.
        // Otherwise it closes the keyboard and scrolls. Then it either just closes a showing image
        // popup, or shows the panel after 100 ms.
        @Override
        public void onPhotoClick() {
            if (mChatMoreFragment.isVisible()) {
                if (mPopupImageWindow != null && mPopupImageWindow.isShowing()) {
                    mPopupImageWindow.dismiss();
                }
                hideFragment(mChatMoreFragment);
                basePresenter.fetchPictureInfo();

            } else {
                closeSoftKeyboard();
                if (mMsgListView != null && basePresenter.getAdapter() != null) {
                    int lastPosition = basePresenter.getAdapter().getCount();
                    if (lastPosition > 0) {
                        mMsgListView.setSelection(lastPosition);
                    }
                }

                if (mPopupImageWindow != null && mPopupImageWindow.isShowing()) {
                    mPopupImageWindow.dismiss();
                } else {
                    mHandler.postDelayed(mShowPhotoFragmentRunnable, 100);
                }
            }
        }

    };

    /**
     * The forward button opens a menu with email, one-by-one forward and merge forward. The menu
     * is built once and anchored to the content layout. Each item's int value goes back through
     * OperateTypeEnum.valueOf to choose the presenter call.
     */
    private View.OnClickListener mOnClickConfirmButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mContentLayout != null) {
                if (popMenuWindowView == null) {
                    popMenuWindowView = new PopupMenuWindow(BaseChatActivity.this, true);
                    popMenuWindowView.setAnchorView(mContentLayout);
                }
                popMenuWindowView.addMenuItem("发送至邮件", Color.BLACK, BaseChatActivityPresenter.OperateTypeEnum.EMAIL.value);
                popMenuWindowView.addMenuItem(getString(R.string.one_by_one_forward), Color.BLACK, BaseChatActivityPresenter.OperateTypeEnum.ONE_BY_ONE_FORWARD.value);
                popMenuWindowView.addMenuItem(getString(R.string.merge_forward), Color.BLACK, BaseChatActivityPresenter.OperateTypeEnum.MERGE_FORWARD.value);
                popMenuWindowView.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {
                    @Override
                    public void onPopMenuItemClick(int type) {
                        switch (BaseChatActivityPresenter.OperateTypeEnum.valueOf(type)) {
                            case ONE_BY_ONE_FORWARD:
                                basePresenter.onOneByOneForwardButtonClick();
                                break;
                            case MERGE_FORWARD:
                                basePresenter.onMergeForwardButtonClick();
                                break;
                            case EMAIL:
                                basePresenter.onSendEmailClick();
                                break;
                        }
                    }
                });
                popMenuWindowView.show();
            }
        }
    };

    private View.OnClickListener mOnClickDelButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Delete asks for confirmation first. Only the OK button deletes the selected
            // messages, and the middle and cancel buttons do nothing.
            DialogFactory.createWarningDialog(BaseChatActivity.this
                    .getContext(), "", BaseChatActivity.this.getString(R.string.merge_msg_del_confirm), BaseChatActivity.this
                    .getString(R.string.common_ok), BaseChatActivity.this
                    .getString(R.string.common_cancel), null, 0,
                    new DialogFactory.WarningDialogListener() {

                        @Override
                        public void onWarningDialogOK() {

                            basePresenter.deleteMessages();
                        }

                        @Override
                        public void onWarningDialogMiddle() {

                        }

                        @Override
                        public void onWarningDialogCancel() {

                        }
                    });
        }

    };

    public boolean isEmotionShowing() {
        // True only when the emoticon panel exists and is visible.
        return ((mEmoticonFragment != null) && mEmoticonFragment.isVisible());
    }

    @Override
    protected void showFragment(Fragment fragment) {
        // Showing either the emoticon panel or the "more" panel hides the input's send button.
        super.showFragment(fragment);

        if (fragment == mEmoticonFragment) {
            if (mInputFragment != null) {
                mInputFragment.setSendBtnVisible(View.GONE);
            }
        }
        if (fragment == mChatMoreFragment) {
            if (mInputFragment != null) {
                mInputFragment.setSendBtnVisible(View.GONE);
            }
        }
    }

    @Override
    public void setCommonViewDisplay() {
        // Leaves multi-select mode: restores the nav bar buttons, hides the forward/delete bar,
        // shows the input and lets list rows receive touches again.
        mNavBarLayout.setHomeIconVisible(true);
        mLlOperate.setVisibility(View.GONE);
        mInputFragment.getView().setVisibility(View.VISIBLE);
        mNavBarLayout.setCloseIconVisibility(View.GONE);
        mNavBarLayout.setRightBtnVisibility(View.VISIBLE);
        mNavBarLayout.setRightBtn2Visibility(View.VISIBLE);
        mMsgListView.setInterceptTouchEvent(false);
    }

    public void clickAvatar(IUser user) {
        basePresenter.doClickAvatar(user);
    }

    /**
     * Enters multi-select mode: hides the nav buttons, panels and input, and shows the
     * forward/delete bar. A cancel close icon calls dismissCheckBox on the presenter, and the list
     * intercepts touches while selecting.
     */
    @Override
    public void setMultiSelectViewDisplay() {
        mNavBarLayout.setHomeIconVisible(false);
        mNavBarLayout.setRightBtnVisibility(View.GONE);
        mNavBarLayout.setRightBtn2Visibility(View.GONE);

        if (mEmoticonFragment != null && mEmoticonFragment.isVisible()) {
            hideFragment(mEmoticonFragment);
        }
        if (mChatMoreFragment.isVisible()) {
            hideFragment(mChatMoreFragment);
        }
        mLlOperate.setVisibility(View.VISIBLE);
        mInputFragment.getView().setVisibility(View.GONE);
        mNavBarLayout.setCloseIconVisibility(View.VISIBLE);
        mNavBarLayout.setCloseIcon(R.string.send_card_dialog_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                basePresenter.dismissCheckBox();
            }
        });

        mMsgListView.setInterceptTouchEvent(true);

    }

    @Override
    public void enableBtnConfirm(boolean enable) {
        // Both action buttons always share one enabled state.
        if (enable) {
            mBtnForward.setEnabled(true);
            mBtnDel.setEnabled(true);
            return;
        }
        mBtnForward.setEnabled(false);
        mBtnDel.setEnabled(false);
    }

    /**
     * Picks the avatar view by target type. Single and public-platform targets load by target id
     * with their own default image. Groups use the circle view only when they are normal groups,
     * and system sessions use a fixed notification icon. Any other type only sets the default
     * portrait and leaves the visibility unchanged.
     */
    private void setupPortrait(UISession uiSession, GroupCirclePortraitView groupImg, ImageView singleImg) {

        ISession session = uiSession.getSession();
        if (session.getTargetType() == MsgActorType.SINGLE) {
            AvatarBinder.create(singleImg)
                    .setDefaultRes(R.drawable.default_portrait)
                    .bind(uiSession.getSession().getTargetId());
            singleImg.setVisibility(View.VISIBLE);
            groupImg.setVisibility(View.GONE);
        } else if (session.getTargetType() == MsgActorType.GROUP) {
            if (!uiSession.isNormalGroup()) {
                singleImg.setImageResource(R.drawable.default_portrait);
                singleImg.setVisibility(View.VISIBLE);
                groupImg.setVisibility(View.GONE);
            } else {
                groupImg.setCircleBackground();
                groupImg.setupPortrait(uiSession.getSession().getTargetId());
                singleImg.setVisibility(View.GONE);
                groupImg.setVisibility(View.VISIBLE);
            }
        } else if (session.getTargetType() == MsgActorType.SYSTEM) {
            singleImg.setImageResource(R.drawable.eut_system_notification);
            singleImg.setVisibility(View.VISIBLE);
            groupImg.setVisibility(View.GONE);
        } else if (session.getTargetType() == MsgActorType.PUBLIC_PLATFORM) {
            AvatarBinder.create(singleImg)
                    .setDefaultRes(R.drawable.default_public_platform_portrait)
                    .bind(uiSession.getSession().getTargetId());
            singleImg.setVisibility(View.VISIBLE);
            groupImg.setVisibility(View.GONE);
        } else {
            singleImg.setImageResource(R.drawable.default_portrait);
        }
    }

    // 选择联系人进行@
    public void selectConTactToAt() {
        // Forwards the mention-picker request to the presenter.
        basePresenter.selectConTactToAt();
    }

    /*
     * 软键盘弹起、隐藏的监听
     */
    @Override
    public void onGlobalLayout() {
        // Detects the keyboard from the window's visible frame. heightDiff is the root height
        // minus the visible bottom, so with a root of 1920 px and a visible bottom of 1080 it is
        // 840 px, while the keyboard is open. mKeyboardHeight starts at -1, so the first layout
        // always records a value. Work happens only when the gap changes and the input exists.
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int heightDiff = getWindow().getDecorView().getRootView().getHeight()
                - r.bottom;
        if (mKeyboardHeight != heightDiff && mInputFragment != null) {
            mKeyboardHeight = heightDiff;
            // A gap of zero or less means the keyboard is hidden, so the last clicked row is reset
            // to -1.
            if (heightDiff <= 0) {
                // 软键盘隐藏
                MessageListAdapter.setLastClickedPosition(-1);
            }
        }
    }

    /*
     * 消息菜单项点击
     */
    private ContextMenuFrag.ContextMenuItemClickListener itemClickListener = new ContextMenuFrag.ContextMenuItemClickListener() {

        @Override
        public void onMenuItemClick(String key, IMessage msg, View v) {
            // Context menu clicks on a message pass the menu key, the message and the clicked
            // view's tag to the presenter.
            basePresenter.onMessagePopupMenuItemClick(key, msg, v.getTag());
        }
    };

    public ContextMenuFrag.ContextMenuItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public void onBackPressed() {
        // Back via the system button resets the session's unread count to 0 after the default
        // handling.
        super.onBackPressed();

        basePresenter.setSessionUnreadCount(0);
        ZLog.D("BaseChatActivity onBackPressed");

    }

    @Override
    public void showImagePopupWindow(PictureInfo PictureInfo) {
        // Builds the picture preview popup. It does nothing if the input fragment has no view yet.
        if (mInputFragment.getView() != null) {
            View emoticonBtn = mInputFragment.getView().findViewById(R.id.chat_bottom_emoticon_button);
            View input = mInputFragment.getView().findViewById(R.id.chat_bottom_input_panel);
            View showPopView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_image_window, null);
            mPopupImageWindow = new PopupWindow(showPopView);

            // The popup size scales from the emoticon button: a 100×100 px button gives a 240×310
            // px popup.
            int emotionImageWidth = (int) ((double) emoticonBtn.getWidth() * 2.4);
            int emotionImageHeight = (int) ((double) emoticonBtn.getHeight() * 3.1);
            mPopupImageWindow.setWidth(emotionImageWidth);
            mPopupImageWindow.setHeight(emotionImageHeight);
            mPopupImageWindow.update();

            RoundAngleImageView showPic = (RoundAngleImageView) showPopView.findViewById(R.id.pop_image);

            final String path = PictureInfo.path;

            ImgLoad.inst()
                    .loadFile(path)
                    .asBitmap()
                    .placeholder(R.drawable.gradient_gray)
                    .fit()
                    .centerCrop()
                    .tag(getContext())
                    .into(showPic);
            showPic.setOnClickListener(mOnClickImagePopUpWindowListener);

            int[] locBtn = new int[2];
            emoticonBtn.getLocationOnScreen(locBtn);
            int[] locInput = new int[2];
            input.getLocationOnScreen(locInput);
            int margin = 6;
            int height = mPopupImageWindow.getHeight();
            // The popup is placed at the button's x, with its bottom 6 px above the input panel's
            // top. With the input top at y=1500 and a height of 310, the popup top is at 1500 -
            // 310 - 6 = 1184.
            mPopupImageWindow.showAtLocation(emoticonBtn, Gravity.NO_GRAVITY, locBtn[0], locInput[1] - height - margin);

            if (this.mChatMoreFragment != null) {
                // Touching the "more" panel's pager closes the popup, and returning false lets the
                // pager still handle the swipe.
                this.mChatMoreFragment.mViewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (mPopupImageWindow != null && mPopupImageWindow.isShowing()) {
                            mPopupImageWindow.dismiss();
                        }
                        return false;
                    }
                });
            }
            // Any earlier pending dismiss is removed before a new one is queued, so each popup
            // gets a full 10 seconds (10 × 1000 ms).
            mHandler.removeCallbacks(mDismissImagePopUpRunnable);
            mHandler.postDelayed(mDismissImagePopUpRunnable, 10 * 1000);
        }
    }

    public void showSoftInputFromWindow() {
        // One-shot auto focus: after 500 ms it focuses the input and shows the keyboard, then
        // clears mFocusAutomate even if the fragment is gone by then.
        if (mFocusAutomate) {
            mInputFragment.mInputContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mInputFragment != null) {
                        mInputFragment.mInputContent.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(mInputFragment.mInputContent, 0);
                    }
                    mFocusAutomate = false;
                }
            }, 500);
        }
    }

    /**
     * Tapping the preview closes it and opens the full picture preview through the presenter.
     */
    private View.OnClickListener mOnClickImagePopUpWindowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPopupImageWindow != null && mPopupImageWindow.isShowing()) {
                mPopupImageWindow.dismiss();
            }
            basePresenter.intoPreviewPictureActivity();
        }
    };

    private Runnable mDismissImagePopUpRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPopupImageWindow != null && mPopupImageWindow.isShowing()) {
                mPopupImageWindow.dismiss();
            }
        }
    };


    @Override
    public void onRevokeClick(String lastText) {
        // Puts recalled text back into the input. The old input text plus lastText is formatted
        // for smileys at the current text size, the cursor moves to the end, panels close, the
        // keyboard opens and a posted scroll moves the list to the bottom.
        int textSize = (int) mInputFragment.mInputContent.getTextSize();
        lastText = mInputFragment.mInputContent.getText() + lastText;
        mInputFragment.inputMode();

        mInputFragment.mInputContent.setText(VoiceManager.getInstance().formatSmileys(lastText, textSize, true, false));
        mInputFragment.mInputContent.setSelection(mInputFragment.mInputContent.getText().toString().length());

        dismissFragments();
        showSoftKeyboard();

        if (mMsgListView != null) {
            mMsgListView.post(new Runnable() {
                @Override
                public void run() {
                    scrollListViewToBottom();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen pauses, as long as the input fragment still
        // exists.
        if (mInputFragment != null) {
            InputMethodUtil.hideInputMethod(mInputFragment.mInputContent);
        }
    }

    public boolean destroyed = false;

    /**
     * Any change in scroll state, including a user fling, sets NO_SCROLL and stops automatic
     * bottom-following. The presenter also gets the state and the row count.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollType = ScrollType.NO_SCROLL;

            basePresenter.onScrollStateChanged(scrollState, mMsgListView.getCount());
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // Moves from DEFAULT to SCROLL once the list reports a last visible position other
            // than -1, meaning at least one row is laid out.
            if (mScrollType == ScrollType.DEFAULT) {
                if (mMsgListView.getLastVisiblePosition() != -1) {
                    mScrollType = ScrollType.SCROLL;
                }
            }

            if (mScrollType == ScrollType.SCROLL) {
                View lastItemView = view.getChildAt(visibleItemCount - 1);
                // While following, a last visible row whose bottom extends past the height minus
                // both paddings triggers a posted jump to the bottom. With a measured height of
                // 1000 and paddings of 10 and 10, a row bottom of 990 is past 980 and triggers it.
                if (lastItemView != null
                        && lastItemView.getBottom() > view.getMeasuredHeight()
                        - view.getPaddingBottom() - view.getPaddingTop()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollListViewToBottom();
                        }
                    });
                }
            }
        }
    };

    public void stopPullDownProgress() {
        // Both pull-down helpers quietly do nothing before findViewById has bound the view.
        if (this.mmPullDownView != null) {
            this.mmPullDownView.stopProgressShow();
        }
    }

    protected abstract void showUnReadMsgPanel(int count);


    private MsgPullDownView mmPullDownView;

    /**
     * Only pulling down does work: it asks the presenter for the previous page of messages.
     * Pulling up is ignored.
     */
    private MsgPullDownView.OnRefreshAdapterDataListener mOnRefreshAdapterDataListener = new MsgPullDownView.OnRefreshAdapterDataListener() {

        @Override
        public void pullUpRefreshData() {
        }

        @Override
        public void pullDownRefreshData() {
            basePresenter.fetchLastPageMessageList(null);
        }
    };

    private AdapterView.OnItemClickListener mOnListViewItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Row clicks pass the position and the row's tag to the presenter.
            basePresenter.msgListItemClick(position, view.getTag());
        }
    };

    public void setPullDownText(String text) {
        if (this.mmPullDownView != null) {
            this.mmPullDownView.setProgressText(text);
        }
    }

    @Override
    public void setListViewSelection(int count, int height) {
        // Places row `count` at `height` pixels from the top of the list.
        this.mMsgListView.setSelectionFromTop(count, height);
    }

    @Override
    public void finishAndClear() {
        // Saves the draft and detaches the MsgCache callbacks before finishing. slidingFinish
        // follows the same order for the swipe-to-close path.
        closeSoftKeyboard();
        clear();
        finish();
    }

    @Override
    public void slidingFinish() {
        closeSoftKeyboard();
        clear();
        super.slidingFinish();
    }

    private void clear() {
        /**
         * 保存输入框草稿
         */
        if (basePresenter != null) {
            // The draft is saved from the input view, or from null when the fragment was already
            // released in onDestroy.
            basePresenter.saveDraftAndClear(mInputFragment == null ? null : mInputFragment.mInputContent);
        }

        // Clearing the three MsgCache callbacks stops the cache from calling into this finishing
        // activity.
        MsgCache.inst().setClearMsgCallback(null);
        MsgCache.inst().setMsgListUpdateCallback(null);
        MsgCache.inst().setOtherSessionMsgCallback(null);
    }

    /**
     * Tells the pull-down view whether the list is at its top. While an unread-panel jump is
     * pending it always reports false. Otherwise it reports true for an empty list, or when the
     * child at the index equal to the first visible position has its top at 0, which at the very
     * top is child 0.
     */
    private MsgPullDownView.OnListViewTopListener mOnListViewTopListener = new MsgPullDownView.OnListViewTopListener() {
        @Override
        public boolean getIsListViewToTop() {
            boolean isListViewToTop = false;
            View firstView = mMsgListView.getChildAt(mMsgListView.getFirstVisiblePosition());

            //if click unReadPanel,listview isn't at top
            if(!basePresenter.isClickUnReadPanel()){
                if (mMsgListView.getCount() == 0 || firstView != null && firstView.getTop() == 0) {
                    isListViewToTop = true;
                }
            }

            return isListViewToTop;
        }
    };

    /**
     * Returns false, so touches still reach the pull-down view after the keyboard is closed on
     * finger up.
     */
    private View.OnTouchListener mChatMsgViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    closeSoftKeyboard();
                    break;
            }
            return false;
        }
    };

    private VoiceRecordWindow.RecordResultListener mStopRecordListener = new VoiceRecordWindow.RecordResultListener() {
        @Override
        public void onRecordFinished(String path) {
            // A finished recording is sent only if its file exists. A missing file is reported as
            // too short a recording.
            File file = new File(path);
            if (file.exists()) {
                sendAudio(path);
            } else {
                ToastUtils.showShortToast(BaseChatActivity.this, R.string.record_time_tooshort);
            }
        }
    };

    /**
     * Hides the "more" panel, then reuses the "emoticon" fragment or creates it on first use.
     * Packages are refreshed on every opening, before the fragment is shown.
     */
    private Runnable mShowEmoticonFragmentRunnable = new Runnable() {

        @Override
        public void run() {
            if (mChatMoreFragment.isVisible()) {
                hideFragment(mChatMoreFragment);
            }

            mEmoticonFragment = (EmoticonFragment) getSupportFragmentManager().findFragmentByTag("emoticon");
            if (mEmoticonFragment == null) {
                mEmoticonFragment = new EmoticonFragment(mEmoticonListener);
                addFragment(R.id.chat_action_panle, mEmoticonFragment, "emoticon");
            }
            mEmoticonFragment.refreshEmoticonPackages();
            showFragment(mEmoticonFragment);
        }
    };

    /**
     * Hides the emoticon panel if open, shows the "more" panel and asks the presenter for picture
     * info.
     */
    private Runnable mShowPhotoFragmentRunnable = new Runnable() {

        @Override
        public void run() {
            if (mEmoticonFragment != null && mEmoticonFragment.isVisible()) {
                hideFragment(mEmoticonFragment);
            }
            showFragment(mChatMoreFragment);
            basePresenter.fetchPictureInfo();
        }
    };

    private ZHClickListener mUnReadMsgPanelClicker = new ZHClickListener() {
        @Override
        public void singleTap(View v) {
            // NO_SCROLL keeps onScroll from pulling the list back down while it jumps to the
            // unread messages.
            mScrollType = ScrollType.NO_SCROLL;
            basePresenter.fetchMessageListWhenClickUnReadPanel();
        }
    };

    @Override
    public void showUnReadMsgPanelView(int count) {
        showUnReadMsgPanel(count);
    }

    @Override
    public void setMsgListViewScrollToPosition(int index) {
        mMsgListView.smoothScrollToPosition(index);
    }

    @Override
    public void setDataWhenUnReadPanelClick(final boolean needHideUnReadPanelView, final int position) {
        // After 250 ms the list scrolls smoothly to `position`, and the unread panel is hidden
        // only when asked. Clearing the click flag afterwards lets getIsListViewToTop report the
        // top again.
        mMsgListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needHideUnReadPanelView) {
                    setMsgListViewScrollToPosition(position);
                    mUnReadMsgPanel.setVisibility(View.GONE);
                } else {
                    setMsgListViewScrollToPosition(position);
                }
                basePresenter.setClickUnReadPanel(false);
            }
        }, 250);
    }

    @Override
    public void remindContacts(IUser uiUser) {
        // A mention starts typing: the input switches to text mode, the keyboard opens and the
        // presenter inserts the user's mention text.
        mInputFragment.inputMode();
        showSoftKeyboard();
        basePresenter.setRemindContactString(uiUser);
    }

    @Override
    public void deleteEditTextContent(int atIndex) {
        mInputFragment.deleteContent(atIndex);
    }

    @Override
    public void dismissLoading() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // isDestroyed exists only from API 17, so older devices check isFinishing
                    // alone before returning the pull-down view to its home position.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) || isFinishing()) {
                        return;
                    }
                    mmPullDownView.scrollDownToHomePosition();
                }
            });
        }

    }

    /*
     * 表情弹窗中的点击
     */
    private EmoticonFragment.EmoticonListener2 mEmoticonListener = new EmoticonFragment.EmoticonListener2() {

        // Emoticon panel callbacks. Image emoticons are sent as a text message of their id, custom
        // ones are sent as images from their path, plain emoticons are appended to the input, and
        // onOpenEmoticonSet is wired to the input's delete key.
        @Override
        public void onSendClicked() {
            if (mInputFragment != null) {
                mInputFragment.performSend();
            }
        }

        @Override
        public void onAddCustomEmoticon() {
            basePresenter.intoSelectEmotionPictureActivity();
        }

        @Override
        public void onCustomEmoticonSelected(int index, String name, String path) {
            BaseChatActivity.this.sendImage(Uri.parse(path));
        }

        @Override
        public void onImageEmoticonSelected(String id) {
            if (id != null) {
                BaseChatActivity.this.sendTxtMessage(id);
            }
        }

        @Override
        public void onEmoticonSelected(int index, String value) {
            mInputFragment.addContent(value);
        }

        @Override
        public void onOpenEmoticonSet() {
            mInputFragment.onDeleteKey();
        }
    };

    private ChatMoreBtnPanel.TakePhotoListener onTakingPhotoListener = new ChatMoreBtnPanel.TakePhotoListener() {

        // Items in the "more" panel. Each opens a presenter flow, and most also log a business
        // click event with their own target code.
        @Override
        public void onReceipt() {
            basePresenter.intoReceiptEdit();
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("02").target("07"));
        }

        @Override
        public void onPicture() {
            basePresenter.intoSelectPictureActivity();
        }

        @Override
        public void onCamera() {
            basePresenter.takePhotoGraph();
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("02").target("10"));
        }

        @Override
        public void onVideoCall() {
            // The call display size is set before the presenter starts the video call, and a UI
            // event is logged for the call screen.
            DisplayParams.setSize(5, 2);
            basePresenter.clickVideoChatBtn();

            // 上报通话界面事件
            RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_SINGLE_CHAT_VIDEO_CALL);
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("02").target("05"));
        }

        @Override
        public void onAudioCall() {
            DisplayParams.setSize(5, 2);
            basePresenter.clickAudioChatBtn();
            RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_SINGLE_CHAT_VOICE_CALL);

            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("02").target("06"));
        }

        @Override
        public void onCrmControl() {
            basePresenter.onCompanyCustomerControlClick();
        }

        @Override
        public void onFavorite() {
            basePresenter.intoFavoriteActivity();
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("02").target("11"));
        }

        @Override
        public void openCloud(String source) {
            basePresenter.intoCMBCloud(source);
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("02").target("12"));
        }

        @Override
        public void onDeliveryInfo() {
            basePresenter.intoPublicAccount();
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("02").target("13"));
        }

        @Override
        public void onVotePlugin(FunctionMenuPlugin plugin) {
            basePresenter.intoVoteAnnounce(plugin);
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("02").target("14"));
        }

        @Override
        public void onBiying() {
            basePresenter.intoBiYin();
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("02").target("15"));
        }

        @Override
        public void onVideoMeeting() {
            // The video meeting sets its own display size, logs the click, then starts through the
            // presenter.
            DisplayParams.setSize(5, 0);
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("02").target("05"));
            basePresenter.clickVideoCardBtn();
        }

        @Override
        public void onCustomMenu(String nativeLinkUrl) {
            // Custom menu items and keyboard settings pass their url straight to the presenter.
            basePresenter.intoMoreItem(nativeLinkUrl);
        }

        @Override
        public void onKeyboardSetting(String url) {
            basePresenter.intoMoreSetting(url);
        }
    };
}
