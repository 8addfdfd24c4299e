/*
 * Runs a full-screen voice command screen that listens through a speech recognizer, lets the user
 * switch to typed input, sends the text to VoiceCommandPresenter and shows the outcome as a user
 * list, a business or link list, a spoken hint or an error. Recognizer and server events arrive as
 * Message codes on mHandler, which updates the views and, after a recognition success, calls
 * presenter.requestCommand; a non-failed server reply goes to presenter.handleCommandResult, and
 * runActionByOperation dispatches the operation, entity and words it is given. The fields
 * voiceRaw, serverBackResult, isStopHint, cancelVoiceAnimation and isFirstEnter are shared by
 * these paths and decide what the top edit bar shows, whether the hint and wave animations keep
 * looping, and whether the entrance sequence runs. Chosen items are launched by item type through
 * showBizAddDialog or openItem, and closing releases the recognizer and synthesizer before a leave
 * animation ends in finish().
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.MoAssistantOAResBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.presenter.adapter.BizConfigAdapter;
import com.meldenix.amoffice.presenter.adapter.UserSelectAdapter;
import com.meldenix.amoffice.ui.customview.ColorGradientTextView;
import com.meldenix.amoffice.ui.customview.bdvoice.BDVoiceRelativeLayout;
import com.meldenix.amoffice.ui.customview.bdvoice.BottomContainerLinearlayout;
import com.meldenix.amoffice.ui.customview.bdvoice.ErrorShowLinearLayout;
import com.meldenix.amoffice.ui.customview.bdvoice.TipsShowLinearLayout;
import com.meldenix.amoffice.ui.customview.bdvoice.TopEditLinearLayout;
import com.meldenix.amoffice.ui.customview.bdvoice.VoicingRelativeLayout;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.DensityUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.PermissionHelper;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.ui.activity.NoteListActivity;

import app.voice3.AnimationHelper;
import app.voice3.SpeechRecognizerHelper;
import app.voice3.SpeechSynthesizerHelper;

import app.presenter.VoiceCommandPresenter;

import dialog.AddBizDialog;

import app.util2.ConfigRepository;
import app.util2.SessionHelper;
import app.util2.UrlRouter;
import app.util2.WebApiUtils;

import app.data.ApplicationData;

import callback.AssistantContract;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度语音命令主页面
 */
public class ShortcutExtranceActivity extends BaseActivity implements View.OnClickListener, UserSelectAdapter.ActionListener, TopEditLinearLayout.OnTopEditListener,
    VoicingRelativeLayout.OnVoicingRetryListener, AssistantContract.View2, BottomContainerLinearlayout.ItemOpenListener {

    /**
     * Request code handed to WebApiUtils.startWithSafeCheck when a business item opens
     * WebViewActivity or AuthorizeLoginActivity; the mail pages pass -1 instead.
     */
    public static final int RESULT = 102;

    /**
     * Last operation given to runActionByOperation; the business list click handler reads it to
     * decide between opening a link by id and running performSelectBiz.
     */
    private String voiceOperation = "";
    private String voiceEntities = "";
    /**
     * Last command text, recognized or typed; showError, showNoExist, viewHint and the delayed
     * closeCommandEt put it back into the top edit bar, so it must be set before those run.
     */
    private String voiceRaw = "";
    private LinearLayout ll_bdvoice_search_unknow;// 无法识别的控制块
    private TextView tv_bdvoice_search_recognize, tv_voice_result;// 百度语音提示识别内容
    /**
     * Pixel margin recomputed in each onResume from the device type and orientation; used as the
     * root bottom margin on first entry and by the slide and expand animations.
     */
    private int targetTopMargin;// 上下移动动画目标位置
    private UserSelectAdapter userAdapter;// 用户分条目对象
    private BizConfigAdapter bizAdapter;//业务主页面
    /**
     * startVoiceAnimation restarts itself after each cycle while this is false; setting it true
     * lets the current cycle finish and stops the loop.
     */
    private boolean cancelVoiceAnimation;// 取消波动的动画
    /**
     * Mode 1 to 6 chosen in runActionByOperation and stored by viewOperation; showSearchResult
     * passes it to userAdapter.setMode and uses it to pick the summary text.
     */
    private int commandType;
    private LinearLayout ll_shortcut_extrance_close;
    private ImageView iv_shortcut_extrance_close, iv_shortcut_extrance_menu;
    private ColorGradientTextView cgtv_help_show;// 帮助文本
    private ColorGradientTextView cgtv_result_show;// 小结文本
    private RelativeLayout rl_bdvoice_command_content;// 顶部用户输入显示控制块
    private BDVoiceRelativeLayout bdrl_bdvoice_voice;// 根布局
    private TopEditLinearLayout topEditLl;
    private ListView lv_bdvoice_result;// 内容listView
    private ListView lv_bdvoice_biz_result;//业务跳转内容listview
    private RelativeLayout rl_bdvoice_tips_animation;// 提示声音动画控制块
    private LinearLayout ll_bdvoice_user_result_many_tips;// 多条内容显示提示控制块
    private ImageView iv_bdvoice_tips_animation;// 提示声音动画图片
    private AnimationHelper bdVoiceAnimationUtils;// 百度语音动画工具类
    /**
     * The hint loop in startHintShow and updateHintShow checks this after each show or hide step
     * and cancels instead of continuing once it is true.
     */
    private boolean isStopHint;// 停止提示内容
    private TipsShowLinearLayout tipsShowLl;
    private ErrorShowLinearLayout errorShowLl;// 显示错误控制块
    private int voiceBottomMargin;
    private VoicingRelativeLayout voicingRl;// 录音控制块
    private BottomContainerLinearlayout bottomContainerLl;// 容器控制块
    private List<UsersBean> entityUserList;// 用户集合
    private SpeechRecognizerHelper bdVoiceRecogManager;// 语音识别控制块
    private SpeechSynthesizerHelper bdVoiceSpeechManager;
    private String mStartBDCommandTime;// 开始点击百度语音按钮时间
    /**
     * True for an "openBiz" command and false for "addBiz"; performSelectBiz uses it to choose
     * between opening an item and showing the add dialog.
     */
    private boolean isOpenBiz;//当前是否在打开业务
    private AddBizDialog showAddBizDialog;
    private List<String> entityBizList = new ArrayList<>();
    private String key;
    /**
     * True while the bottom shortcut container is collapsed; the first result from a URL, business
     * or user command collapses it once, and the menu button toggles it.
     */
    private boolean hideShortcut;
    /**
     * True only after a server reply that is not null or "fail"; requestFoucesForShowEt then keeps
     * the result screen and skips stopping the recognizer, while errors and showNoExist clear it.
     */
    private boolean serverBackResult = false;
    /**
     * 处理语音识别与请求结果的消息
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Codes not listed, including the what-0 messages from the polling thread in
            // doOnCreate, fall through without any effect.
            switch (msg.what) {
                // Stops the wave animation and the hint loop; the "listening" prompt stays visible
                // only when no recognized text has been shown yet, otherwise the text is left on
                // screen.
                case 5:
                    cancelVoiceAnimation = true;
                    // 结束判断
                    isStopHint = true;
                    if (TextUtils.isEmpty(tv_voice_result.getText().toString())) {// 内容为空,UI显示提示信息
                        tv_bdvoice_search_recognize.setVisibility(View.VISIBLE);
                    } else {// 显示识别内容
                        tv_bdvoice_search_recognize.setVisibility(View.GONE);
                    }
                    tipsShowLl.setVisibility(View.GONE);
                    errorShowLl.setVisibility(View.GONE);
                    break;
                case 6:// 结束识别。
                    // Clearing isAlive ends the polling loop started in doOnCreate after its
                    // current 100 ms sleep.
                    isAlive = false;
                    isStopHint = true;
                    tv_bdvoice_search_recognize.setVisibility(View.GONE);
                    cancelVoiceAnimation = true;
                    topEditLl.setVisibility(View.VISIBLE);
                    // arg2 equal to 1 marks a successful recognition; the text in msg.obj is
                    // shown, kept in voiceRaw and sent with the flag "f", whereas typed commands
                    // in onEditorAction use "t".
                    if (msg.arg2 == 1) {// 识别成功，提交识别内容
                        tv_voice_result.setVisibility(View.VISIBLE);
                        tv_voice_result.setText(msg.obj.toString());
                        // Resets the content lists and the top edit view in the root layout before
                        // the request, the same step resetVoiceEdit performs.
                        bdrl_bdvoice_voice.setContentView(lv_bdvoice_result,lv_bdvoice_biz_result);
                        bdrl_bdvoice_voice.setChangeView(topEditLl);
                        voiceRaw = msg.obj.toString();
                        showLoadProgress();
                        presenter.requestCommand(msg.obj.toString(), "f");
                    }
                    break;
                // Shows the text in msg.obj as the current recognition result and hides the
                // prompt, tips and tips image, without ending the hint loop's cycle already
                // posted.
                case 7:
                    isStopHint = true;
                    tv_bdvoice_search_recognize.setVisibility(View.GONE);// “正在聆听中..”
                    tipsShowLl.setVisibility(View.GONE);// 提示
                    tv_voice_result.setVisibility(View.VISIBLE);// 结果文本
                    rl_bdvoice_tips_animation.setVisibility(View.GONE);
                    tv_voice_result.setText(msg.obj.toString());
                    break;
                case 8:// 错误
                    isStopHint = true;
                    // msg.obj is cast to String and handed to showError as its error code; it must
                    // not be null because showError calls equals on it.
                    showError((String) msg.obj);
                    topEditLl.setVisibility(View.VISIBLE);
                    tipsShowLl.setVisibility(View.GONE);
                    cancelVoiceAnimation = true;
                    break;
                case 2:
                case 3:
                    // Codes 2 and 3 only set isAlive; the polling thread reads it in its loop
                    // condition.
                    isAlive = true;
                    break;
                case 4:
                    tipsShowLl.setVisibility(View.GONE);// 提示
                    errorShowLl.setVisibility(View.GONE);// 错误
                    voicingRl.getVoiceRetry().setVisibility(View.GONE);// 再说一次
                    break;
                case -1:
                case -2:
                    // Both negative codes end the loading indicator and show the same no-match
                    // screen.
                    dismissLoadProgress();
                    showNoExist();
                    break;
                case 10028:// 服务端返回结果
                    dismissLoadProgress();
                    // A null reply or the literal "fail" is shown as error code "4" and leaves
                    // serverBackResult false; the early return has the same effect as the break.
                    if (msg.obj == null || "fail".equals(msg.obj)) {
                        showError("4");
                        serverBackResult = false;
                        return;
                    } else {
                        serverBackResult = true;
                        presenter.handleCommandResult(msg.obj.toString());
                    }
                    break;
            }
        }
    };
    /**
     * Field initializers run in textual order, so mHandler above is already assigned when it is
     * passed here; declaring this line before mHandler would hand the presenter null.
     */
    private VoiceCommandPresenter presenter = new VoiceCommandPresenter(this, mHandler);
    /**
     * onResume plays the entrance sequence only while this is true, and startAction reads it too;
     * openItem overwrites it with its argument and onVoicingRetry sets it false.
     */
    private boolean isFirstEnter = true;

    /**
     * Puts the screen into the error state: stops the voicing view, hides lists, tips and prompt,
     * resets the content views, then lets errorShowLl render the code. Codes used here are "1" for
     * no network, "4" for a failed request, and whatever code 8 carries.
     */
    private void showError(String result) {
        ll_bdvoice_user_result_many_tips.setVisibility(View.GONE);
        rl_bdvoice_tips_animation.setVisibility(View.GONE);
        voicingRl.finshVoicing();
        tipsShowLl.setVisibility(View.GONE);
        tv_bdvoice_search_recognize.setVisibility(View.GONE);
        allListViewGone();
        cgtv_help_show.setVisibility(View.VISIBLE);
        cgtv_result_show.setVisibility(View.GONE);
        resetVoiceEdit();
        cgtv_help_show.setText(getString(R.string.bdvoice_error_title_02));
        errorShowLl.setVisibility(View.VISIBLE);
        errorShowLl.showError(result);
        // For code "4" the help text is replaced and the recognized text hidden, with voiceRaw
        // shown in the edit bar so the user can retype; result must be non-null since equals is
        // called on it.
        if (result.equals("4")) {
            cgtv_help_show.setText(getString(R.string.bdvoice_result_data));
            tv_voice_result.setVisibility(View.GONE);
            topEditLl.setShowTvText(voiceRaw);
        }
    }

    /**
     * ListView 全部置为不可见
     */
    private void allListViewGone() {
        // Each list is disabled as well as hidden so it takes no clicks; the show paths re-enable
        // only the list they reveal.
        lv_bdvoice_result.setVisibility(View.GONE);
        lv_bdvoice_result.setEnabled(false);
        lv_bdvoice_biz_result.setVisibility(View.GONE);
        lv_bdvoice_biz_result.setEnabled(false);
    }

    /**
     * 设置layout
     */
    @Override
    protected void doOnCreate() {
        // Phones are locked to portrait, while tablets may rotate, which is why onResume picks a
        // different margin for tablet orientation.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shortcut_extrance);
        bdVoiceAnimationUtils = new AnimationHelper(this);
        topEditLl = (TopEditLinearLayout) findViewById(R.id.ll_bdvoice_edit);
        topEditLl.setOnTopEditListener(this);
        iv_shortcut_extrance_close = (ImageView) findViewById(R.id.iv_shortcut_extrance_close);
        ll_shortcut_extrance_close = (LinearLayout) findViewById(R.id.ll_shortcut_extrance_close);
        ll_shortcut_extrance_close.setOnClickListener(this);
        iv_shortcut_extrance_menu = (ImageView) findViewById(R.id.iv_shortcut_extrance_menu);
        iv_shortcut_extrance_menu.setEnabled(false);
        iv_shortcut_extrance_menu.setOnClickListener(this);
        voicingRl = (VoicingRelativeLayout) findViewById(R.id.rl_bdvoicing);
        voicingRl.setOnVoicingRetryListener(this);
        rl_bdvoice_tips_animation = (RelativeLayout) findViewById(R.id.rl_bdvoice_tips_animation);
        iv_bdvoice_tips_animation = (ImageView) findViewById(R.id.iv_bdvoice_tips_animation);
        tipsShowLl = (TipsShowLinearLayout) findViewById(R.id.ll_show);
        cgtv_help_show = (ColorGradientTextView) findViewById(R.id.cgtv_help_show);
        errorShowLl = (ErrorShowLinearLayout) findViewById(R.id.ll_bdvoice_error);
        errorShowLl.setVisibility(View.GONE);
        tv_voice_result = (TextView) findViewById(R.id.tv_voice_result);
        tv_bdvoice_search_recognize = (TextView) findViewById(R.id.tv_bdvoice_search_recognize);
        ll_bdvoice_search_unknow = (LinearLayout) findViewById(R.id.ll_bdvoice_search_unknow);
        ll_bdvoice_search_unknow.setVisibility(View.GONE);
        cgtv_result_show = (ColorGradientTextView) findViewById(R.id.cgtv_result_show);
        ll_bdvoice_user_result_many_tips = (LinearLayout) findViewById(R.id.ll_bdvoice_user_result_many_tips);
        lv_bdvoice_result = (ListView) findViewById(R.id.lv_bdvoice_result);
        lv_bdvoice_biz_result = (ListView) findViewById(R.id.lv_bdvoice_biz_result);
        lv_bdvoice_biz_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes presenter.configList, the rows shown: openUrl opens that row's
                // link, and performSelectBiz also indexes getSourceTypes() with it.
                if ("openUrl".equals(voiceOperation)) {
                    UrlRouter.open(4, ShortcutExtranceActivity.this, presenter.configList.get(position).getId());
                } else {
                    performSelectBiz(position);
                }
            }
        });
        // The field has no initializer, so on first creation this supplies an empty list before
        // any command fills it.
        if (entityUserList == null) {
            entityUserList = new ArrayList<>();
        }
        userAdapter = new UserSelectAdapter(this);
        userAdapter.setListener(this);
        lv_bdvoice_result.setAdapter(userAdapter);
        // Makes sure presenter.configList is a list before it is handed to BizConfigAdapter, so
        // the adapter and the click handler start from the same list object.
        if (presenter.configList == null) {
            presenter.configList = new ArrayList<>();
        }
        bizAdapter = new BizConfigAdapter(this, presenter.configList);
        lv_bdvoice_biz_result.setAdapter(bizAdapter);
        bdrl_bdvoice_voice = (BDVoiceRelativeLayout) findViewById(R.id.bdrl_bdvoice_voice);
        rl_bdvoice_command_content = (RelativeLayout) findViewById(R.id.rl_bdvoice_command_content);
        bottomContainerLl = (BottomContainerLinearlayout) findViewById(R.id.ll_shortcut_extrance_container);
        // Fills the bottom container from the application's quick configs and registers this
        // activity as its item listener, so taps there reach openItem.
        List<ConfigDataBean> configs = ApplicationData.getInstance().getQuickConfig(this);
        bottomContainerLl.initView(configs);
        bottomContainerLl.setOnOpenItemListener(this);
        // 麦克风录音授权
        reqXPermissionBaseAct("麦克风", PermissionHelper.extraPermissions[4]);
        // startVoice, first run from onResume, calls startRecognizer on this helper, and openItem
        // and requestFoucesForShowEt call stopEngine on it, so it has to be set here before those
        // run.
        bdVoiceRecogManager = presenter.createProgressDialog();
        // 语音合成控制块
        bdVoiceSpeechManager = new SpeechSynthesizerHelper(this, mHandler);
        presenter.start();
        // 存活期间每100毫秒向 mHandler 发送一次空消息
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isAlive) {
                    mHandler.sendEmptyMessage(0);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }).start();
    }

    /**
     * 添加百度语音合成初始化参数
     */
    protected Map<String, String> getTtsParams() {
        Map<String, String> map = new HashMap<String, String>();

        map.put(SpeechSynthesizer.PARAM_SPEAKER, "0");// 发音人
        map.put(SpeechSynthesizer.PARAM_VOLUME, "9");  // 音量
        map.put(SpeechSynthesizer.PARAM_SPEED, "5");// 语速
        map.put(SpeechSynthesizer.PARAM_PITCH, "5");// 语调
        return map;
    }

    /**
     * 改写dispatchTouchEvent方法、目的是隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN the keyboard is closed first when topEditLl judges the touch to be
        // outside the input, then normal dispatch runs; other actions go to the window and fall
        // back to onTouchEvent when it does not consume them.
        boolean ret = true;
        // 隐藏键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (topEditLl.isShouldHideInput(event)) {// 隐藏键盘
                closeCommandEt();
            }
            ret = super.dispatchTouchEvent(event);
        } else {
            if (getWindow().superDispatchTouchEvent(event)) {
                ret = true;
            } else {
                ret = onTouchEvent(event);
            }
        }
        return ret;

    }

    /**
     * 键盘输入提交后重置显示
     */
    private void resetViewByEdit() {
        // Clears the help text and hides the voice area, error and tips, so nothing from a
        // previous listening session stays on screen while a typed command is sent.
        ll_bdvoice_user_result_many_tips.setVisibility(View.GONE);
        cgtv_help_show.setText("");
        voicingRl.getVoiceViewArea().setVisibility(View.GONE);
        errorShowLl.setVisibility(View.GONE);
        tipsShowLl.setVisibility(View.GONE);
    }

    /**
     * 改变到编辑状态，由语音改为键盘
     */
    @Override
    public void requestFoucesForShowEt() {
        // Before a server result this stops the recognizer and animations and resets the screen to
        // the "not listening" state; after a result the current screen stays and only the typed
        // text is taken.
        if (!serverBackResult) {
            // 停止识别
            bdVoiceRecogManager.stopEngine();
            // 停止提示与语音动画
            isStopHint = true;
            cancelVoiceAnimation = true;
            errorShowLl.setVisibility(View.GONE);
            ll_bdvoice_user_result_many_tips.setVisibility(View.GONE);
            rl_bdvoice_tips_animation.setVisibility(View.GONE);
            voicingRl.finshVoicing();
            tv_bdvoice_search_recognize.setVisibility(View.GONE);
            allListViewGone();
            cgtv_help_show.setVisibility(View.VISIBLE);
            cgtv_help_show.setText(getString(R.string.bdvoice_voicing_no_listening));
            cgtv_result_show.setVisibility(View.GONE);
            resetVoiceEdit();
            tipsShowLl.setVisibility(View.GONE);
            String resultVoice = tv_voice_result.getText().toString().trim();
            String resultEdit = topEditLl.getShowEt().getText().toString().trim();
            // The recognized text wins over the edit field: with recognized text "open mail" and a
            // typed "mail", voiceRaw becomes "open mail"; when both are empty voiceRaw keeps its
            // earlier value.
            if (!TextUtils.isEmpty(resultVoice)) {
                voiceRaw = resultVoice;
            } else if (!TextUtils.isEmpty(resultEdit)) {
                voiceRaw = resultEdit;
            }
        } else {
            String resultEdit = topEditLl.getShowEt().getText().toString().trim();
            if (!TextUtils.isEmpty(resultEdit)) {
                voiceRaw = resultEdit;
            }
        }
        // The recognized text is cleared after it has been copied into voiceRaw, and the edit
        // field is then focused with that value.
        tv_voice_result.setText("");
        topEditLl.requestFocusForShowEt(serverBackResult, voiceRaw);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is requested for the edit field and then toggled with SHOW_FORCED so
        // it opens even when the field already had focus.
        imm.showSoftInput(topEditLl.getShowEt(), InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * 键盘输入完成后提交命令
     *
     * @param message 客户输入
     */
    @Override
    public void onEditorAction(String message) {
        bdVoiceSpeechManager.getStatus();

        // closeCommandEt reads voiceRaw 200 ms later, so the assignment of message to voiceRaw
        // below is what the closed edit bar shows when the command is sent.
        closeCommandEt();

        if (!TextUtils.isEmpty(message)) {
            resetViewByEdit();
            // The counter rises by one on each non-empty editor action; starting from 0, the first
            // action makes it 1 and submits, the second makes it 2 and is ignored, the third
            // submits again.
            topEditLl.setHandleTime(topEditLl.getHandleTime() + 1);
            // 仅在计数为奇数时提交
            if (topEditLl.getHandleTime() % 2 == 1) {
                showLoadProgress();
                voiceRaw = message;
                presenter.requestCommand(message, "t");
            }
        }
    }

    /**
     * 关闭edittext
     */
    private void closeCommandEt() {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(topEditLl.getShowEt().getWindowToken(), 0);
        }
        // Runs 200 ms later on the main thread and passes voiceRaw as it is at that moment, not at
        // the time of this call.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                topEditLl.closeShowEt(voiceRaw);
            }
        }, 200);
    }

    /**
     * 选择业务
     */
    private void performSelectBiz(final int i) {
        // i indexes presenter.configList and presenter.getSourceTypes() in parallel; isAdded
        // becomes true when the item's id equals any entry of the checked list.
        boolean isAdded = false;
        List<String> checkedSysData = presenter.getCheckedSysData();
        for (int j = 0, length = checkedSysData.size(); j < length; j++) {
            if (checkedSysData.get(j).equals(presenter.configList.get(i).getId())) {
                isAdded = true;
                break;
            }
        }
        // In open mode the item opens directly when it is already added or not in the session's
        // configs; otherwise showBizAddDialog gets isShow false and launches it with the
        // "bdvoiceIsOpenBiz" extra. In add mode isShow is true, so the add dialog always appears.
        if (isOpenBiz) {//如果是打开，如果配置在首页或者二级页面打开，否则弹窗
            if (isAdded || !SessionHelper.containsConfig(presenter.configList.get(i))) {
                openItem(presenter.configList.get(i), presenter.getSourceTypes().get(i), false);
            } else {
                showBizAddDialog(presenter.configList.get(i), presenter.getSourceTypes().get(i), isAdded, !isOpenBiz);
            }
        } else {
            showBizAddDialog(presenter.configList.get(i), presenter.getSourceTypes().get(i), isAdded, !isOpenBiz);
        }
    }

    /**
     * Shows a hint reply: the entity text becomes the help text, the unknown-command block appears
     * and the raw words go back into the edit bar, with all lists hidden.
     */
    private void viewHint(String result) {
        topEditLl.setShowTvText(voiceRaw);
        allListViewGone();
        cgtv_result_show.setVisibility(View.GONE);
        ll_bdvoice_search_unknow.setVisibility(View.VISIBLE);
        cgtv_help_show.setText(result);
        cgtv_help_show.setVisibility(View.VISIBLE);
        voicingRl.finshVoicing();
        tv_voice_result.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        // openEmail and sendEmail with no user set successSaveCommand, so returning to this screen
        // restores the user result list instead of the listening state.
        super.onStart();
        if (successSaveCommand) {
            saveCommandShow();
        }
    }

    /**
     * 计算动画位置，首次进入时开启入场动画与语音识别
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Margins in dp: 135 on phones, and on tablets 252 in portrait or 180 in landscape;
        // recomputing each resume lets a rotated tablet pick up the new value.
        if (!AppUtils.isTablet(this)) {
            targetTopMargin = DensityUtils.dp2px(this, 135f);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                targetTopMargin = DensityUtils.dp2px(this, 252f);
            } else {
                targetTopMargin = DensityUtils.dp2px(this, 180f);
            }
        }
        voiceBottomMargin = (int) getResources().getDimension(R.dimen.shortcut_extrance_height);
        // isFirstEnter is cleared only after startVoice, so startAction still sees true and plays
        // the tips image swap on the first entry only.
        if (isFirstEnter) {// 第一次进入才启动入场动画
            ll_bdvoice_user_result_many_tips.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bdrl_bdvoice_voice.getLayoutParams();
            params.bottomMargin = targetTopMargin;
            bdrl_bdvoice_voice.setLayoutParams(params);
            startEnterAnimation();
            startVoice();
            isFirstEnter = false;
        }
    }

    // 重置内容列表与顶部编辑区
    private void resetVoiceEdit() {
        // Hands both lists and the top edit view back to the root layout, which is done before
        // each listening session and before each request.
        bdrl_bdvoice_voice.setContentView(lv_bdvoice_result,lv_bdvoice_biz_result);
        bdrl_bdvoice_voice.setChangeView(topEditLl);
    }

    /**
     * 开启语音识别
     */
    private void startVoice() {
        // Order matters: isStopHint and cancelVoiceAnimation are cleared before startAction,
        // otherwise the hint loop and the wave animation it starts would stop after their first
        // cycle.
        resetVoiceEdit();
        ll_bdvoice_user_result_many_tips.setVisibility(View.GONE);
        cgtv_help_show.setText(getString(R.string.bdvoice_voicing));
        ll_bdvoice_search_unknow.setVisibility(View.GONE);
        voicingRl.doVoicing();
        errorShowLl.setVisibility(View.GONE);
        tv_bdvoice_search_recognize.setVisibility(View.GONE);
        allListViewGone();
        cgtv_help_show.setVisibility(View.VISIBLE);
        cgtv_result_show.setVisibility(View.GONE);
        topEditLl.setVisibility(View.VISIBLE);
        isStopHint = false;
        bdVoiceRecogManager.startRecognizer();
        tv_voice_result.setText("");
        cancelVoiceAnimation = false;
        tipsShowLl.setVisibility(View.GONE);
        startAction();
    }

    /**
     * Read by the polling thread started in doOnCreate; starts true so that loop runs from
     * creation.
     */
    private boolean isAlive = true;

    /**
     * 开启语音识别时，根据当前状态进行动画调整
     */
    private void startAction() {
        // 网络可用
        if (NetworkUtils2.checkNetworkAvailable(this)) {
            mStartBDCommandTime = DateUtil.formatServerTimeWithMillis(this);
            // 开启声音波纹动画
            startVoiceAnimation();
            // The tips image fades in and out before the hint text only on first entry; later
            // sessions go straight to the hint text.
            if (isFirstEnter){
                rl_bdvoice_tips_animation.setVisibility(View.VISIBLE);
                // 开启提示图片切换入场动画
                bdVoiceAnimationUtils.fadeSwap(iv_bdvoice_tips_animation, new AnimationHelper.AnimationFinishListener() {
                    @Override
                    public void onFinish() {
                        // 隐藏提示图片
                        rl_bdvoice_tips_animation.setVisibility(View.GONE);
                        // 开启提示文本动画
                        startHintShow();
                    }
                });
            }else{
                rl_bdvoice_tips_animation.setVisibility(View.GONE);
                // 开启提示文本动画
                startHintShow();
            }
        } else {// 网络不可用
            // Without a network no wave animation or hints start and error code "1" is shown.
            rl_bdvoice_tips_animation.setVisibility(View.GONE);
            showError("1");
        }
    }


    /**
     * 开启语音波纹变化动画
     */
    private void startVoiceAnimation() {
        // Animates every voice bar toward the current volumes; the finish callback calls this
        // method again, forming a loop that ends only when cancelVoiceAnimation is true.
        bdVoiceAnimationUtils.animateHeights(voicingRl.getVoiceViews(), voicingRl.getVolumes(), voicingRl.getVoiceViews().length, new AnimationHelper.AnimationFinishListener() {
            @Override
            public void onFinish() {
                if (!cancelVoiceAnimation) {
                    startVoiceAnimation();
                }
            }
        });
    }

    /**
     * 容器打开返回入场动画
     */
    private void startEnterAnimation() {
        // The close icon is disabled while it rotates and the container slides up, so a second tap
        // cannot start another animation.
        iv_shortcut_extrance_close.setEnabled(false);
        bdVoiceAnimationUtils.rotateButton(iv_shortcut_extrance_close, bottomContainerLl.getRls(), true);
        bdVoiceAnimationUtils.slideLayoutsUp(bottomContainerLl.getRls(), targetTopMargin);
    }

    /**
     * 容器关闭离场动画
     */
    private void startLeaveAnimation() {
        iv_shortcut_extrance_close.setEnabled(false);
        // finish() is called only in the slide-down callback, so the activity stays until the
        // animation ends, and the exit transition is replaced by a fade.
        bdVoiceAnimationUtils.rotateButton(iv_shortcut_extrance_close, bottomContainerLl.getRls(), false);
        // 关闭其他页面按钮
        startOtherViewDisappear();
        bdVoiceAnimationUtils.slideLayoutsDown(bottomContainerLl.getRls(), bottomContainerLl.getLls(),
            new AnimationHelper.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    finish();
                    overridePendingTransition(0,R.anim.alphaout);
                }
            });
    }

    /**
     * 关闭按钮时消失其他当前页
     */
    private void startOtherViewDisappear() {
        // Fades the screen's views with the animation progress; the menu icon is skipped when
        // already at 0 so a hidden icon does not reappear, and at the end every view is set to 0.
        bdVoiceAnimationUtils.animateProgress(new AnimationHelper.ProgressAnimationListener() {
            @Override
            public void onAnimationProgress(float alphaValue) {
                cgtv_help_show.setAlpha(alphaValue);
                cgtv_result_show.setAlpha(alphaValue);
                rl_bdvoice_command_content.setAlpha(alphaValue);
                iv_shortcut_extrance_close.setAlpha(alphaValue);
                if (iv_shortcut_extrance_menu.getAlpha() != 0.0f) {
                    iv_shortcut_extrance_menu.setAlpha(alphaValue);
                }
                topEditLl.setAlpha(alphaValue);
                bdrl_bdvoice_voice.setAlpha(alphaValue);
            }

            @Override
            public void onAnimationFinish() {
                cgtv_help_show.setAlpha(0);
                cgtv_result_show.setAlpha(0);
                iv_shortcut_extrance_close.setAlpha(0);
                rl_bdvoice_command_content.setAlpha(0);
                iv_shortcut_extrance_menu.setAlpha(0);
                topEditLl.setAlpha(0);
                bdrl_bdvoice_voice.setAlpha(0);
            }
        });
    }

    // 开启提示文本动画
    private void startHintShow() {
        // One hint cycle: reload and format the hint strings with the user name, show the panel,
        // and after 4000 ms either call updateHintShow to hide it and start again, or cancel when
        // isStopHint is set.
        tipsShowLl.setVisibility(View.VISIBLE);
        String[] hint = getResources().getStringArray(R.array.bdvoice_hint);
        String[] hints = presenter.formatWithUserName(hint);
        tipsShowLl.initTipsData(hints);
        bdVoiceAnimationUtils.showPanel(tipsShowLl.getShowTv(), tipsShowLl.getTipsTv(), tipsShowLl, new AnimationHelper.AnimationFinishListener() {
            @Override
            public void onFinish() {
                // removeMessages(0) drops only pending what-0 messages from the polling thread;
                // Runnables posted earlier on this handler are left in place.
                mHandler.removeMessages(0);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isStopHint) {
                            updateHintShow();
                        } else {
                            bdVoiceAnimationUtils.cancelShow();
                        }
                    }
                }, 4000);
            }
        });
    }

    /**
     * Second half of the hint cycle: hides the panel and, unless isStopHint is set, starts the
     * next show.
     */
    private void updateHintShow() {
        bdVoiceAnimationUtils.hidePanel(tipsShowLl.getShowTv(), tipsShowLl.getTipsTv(), tipsShowLl,
            new AnimationHelper.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    if (!isStopHint) {
                        startHintShow();
                    } else {
                        bdVoiceAnimationUtils.cancelHide();
                    }
                }
            });
    }

    /**
     * 点击返回的监听事件
     */
    @Override
    public void onBackPressed() {
        // super is not called; back always goes through the release and leave animation, and
        // finish() happens when it ends.
        backToContainer();
    }

    /**
     * 关闭当前界面
     */
    private void backToContainer() {
        // Each helper is released and set to null so onDestroy does not release it a second time.
        if (bdVoiceRecogManager != null) {
            bdVoiceRecogManager.releaseRecognizer();
            bdVoiceRecogManager = null;
        }
        if (bdVoiceSpeechManager != null) {
            bdVoiceSpeechManager.release();
            bdVoiceSpeechManager = null;
        }
        startLeaveAnimation();
    }


    @Override
    protected void onDestroy() {
        // Stops the polling thread loop and releases whichever helpers backToContainer has not
        // already released.
        isAlive = false;
        if (bdVoiceRecogManager != null) {
            bdVoiceRecogManager.releaseRecognizer();
            bdVoiceRecogManager = null;
        }
        if (bdVoiceSpeechManager != null) {
            bdVoiceSpeechManager.release();
            bdVoiceSpeechManager = null;
        }
        super.onDestroy();
    }

    /**
     * 展开快捷方式
     */
    private void showShortcutExtrance() {
        // Expands the bottom shortcut container using targetTopMargin and voiceBottomMargin from
        // onResume.
        bdVoiceAnimationUtils.expandFromBottom(bottomContainerLl, iv_shortcut_extrance_menu, voicingRl.getVoiceLine(),
            bdrl_bdvoice_voice, targetTopMargin, voiceBottomMargin, bottomContainerLl.getLls());
    }

    /**
     * 隐藏快捷方式
     */
    private void hideShortcutExtrance(boolean hide) {
        // Collapses the container; the boolean comes from the caller, true from result handlers
        // and false from the menu button.
        bdVoiceAnimationUtils.collapseToBottom(bottomContainerLl, iv_shortcut_extrance_menu, voicingRl.getVoiceLine(), bdrl_bdvoice_voice,
            targetTopMargin, voiceBottomMargin, bottomContainerLl.getLls(), hide);
    }

    @Override
    public void runActionByOperation(String voiceOp, String voiceEntity, String voiceWords) {
        // Stores the reply for later steps and clears key; the click handler reads voiceOperation
        // and the no-match and error views read voiceRaw.
        voiceOperation = voiceOp;
        voiceEntities = voiceEntity;
        voiceRaw = voiceWords;
        key = "";
        topEditLl.setShowEtText(voiceWords);
        ll_bdvoice_search_unknow.setVisibility(View.GONE);
        // A switch on a String throws NullPointerException when voiceOp is null. User commands map
        // to modes: sayHello 1, viewDetail 2, viewAddress 3, viewPhone 4, sendEmail 5, viewEmail
        // 6; "hint" and unknown operations speak and show the entity.
        switch (voiceOperation) {
            case "openUrl":
                handlerUrl(voiceEntity);
                break;
            case "openBiz":
                isOpenBiz = true;
                handlerBiz(voiceEntity);
                break;
            case "addBiz":
                isOpenBiz = false;
                handlerBiz(voiceEntity);
                break;
            case "sayHello":
                viewOperation(voiceEntity, 1);
                break;
            case "sendEmail":
                viewOperation(voiceEntity, 5);
                break;
            case "viewAddress":
                viewOperation(voiceEntity, 3);
                break;
            case "viewDetail":
                viewOperation(voiceEntity, 2);
                break;
            case "viewEmail":
                viewOperation(voiceEntity, 6);
                break;
            case "viewPhone":
                viewOperation(voiceEntity, 4);
                break;
            case "hint":
            default:
                // The synthesizer is null after backToContainer has run.
                bdVoiceSpeechManager.speak(voiceEntity);
                viewHint(voiceEntity);
                break;
        }
    }

    @Override
    public void showUserBeanView(String voiceOp, String voiceOperation, List<UsersBean> entityUserList, String[] nounWords, String voiceEntity, String voiceWords) {

    }

    @Override
    public void showRequestError() {
        // Same screen as a failed 10028 reply: error code "4" with serverBackResult cleared.
        showError("4");
        serverBackResult = false;
    }

    @Override
    public void showBizView(String voiceOp, String voiceOperation, List<String> entityBizList, String voiceEntity) {

    }

    @Override
    public void showOAConfigView(String voiceOp, String voiceOperation, MoAssistantOAResBean entitiy, String voiceWords) {

    }

    @Override
    public void showCommonQA(String voiceEntity){}

    @Override
    public String getLogViewId() {
        return null;
    }

    /**
     * 网址处理界面
     *
     * @param voice
     */
    private void handlerUrl(String voice) {
        // Splits the entity into names, shows no match when there are none, collapses the
        // shortcuts once, then filters URL configs; the visible list rows then open links because
        // voiceOperation is "openUrl".
        topEditLl.openTipsView();
        entityBizList = presenter.splitEntities(voice);
        if (entityBizList.size() == 0) {
            showNoExist();
        } else {
            if (!hideShortcut) {
                hideShortcut = true;
                hideShortcutExtrance(true);
            }
            List<ConfigDataBean> filterData = presenter.filterUrlConfigs(entityBizList);
            if (filterData.size() == 0) {
                showNoExist();
            } else {
                topEditLl.openShowTv(voiceRaw);
                if (bizAdapter != null) {
                    bizAdapter.setConfigs(filterData);
                    bizAdapter.notifyDataSetChanged();
                    lv_bdvoice_biz_result.setAdapter(bizAdapter);
                    lv_bdvoice_biz_result.setSelection(0);
                }
                // A single match opens its link at once, and the list is still filled behind it.
                if (filterData.size() == 1) {
                    UrlRouter.open(4, ShortcutExtranceActivity.this, filterData.get(0).getId());
                }
                // The summary shows the match count, e.g. 3 filtered configs format
                // bdvoice_result_all with 3.
                cgtv_result_show.setText(getString(R.string.bdvoice_result_all, filterData.size()));
                cgtv_help_show.setVisibility(View.INVISIBLE);
                tv_voice_result.setVisibility(View.GONE);
                voicingRl.finshVoicing();
                cgtv_result_show.setVisibility(View.VISIBLE);
                lv_bdvoice_result.setVisibility(View.GONE);
                lv_bdvoice_result.setEnabled(false);
                lv_bdvoice_biz_result.setVisibility(View.VISIBLE);
                lv_bdvoice_biz_result.setEnabled(true);
            }
        }
    }

    /**
     * 业务处理界面
     *
     * @param voice
     */
    private void handlerBiz(String voice) {
        // Same steps as handlerUrl but with business configs; rows go through performSelectBiz,
        // with isOpenBiz set by the caller beforehand.
        topEditLl.openTipsView();
        entityBizList = presenter.splitEntities(voice);
        if (entityBizList.size() == 0) {
            showNoExist();
        } else {
            if (!hideShortcut) {
                hideShortcut = true;
                hideShortcutExtrance(true);
            }
            List<ConfigDataBean> filterData = presenter.filterBizConfigs(entityBizList);
            if (filterData.size() == 0) {
                showNoExist();
            } else {
                topEditLl.openShowTv(voiceRaw);
                if (bizAdapter != null) {
                    bizAdapter.setConfigs(filterData);
                    bizAdapter.notifyDataSetChanged();
                    lv_bdvoice_biz_result.setAdapter(bizAdapter);
                    lv_bdvoice_biz_result.setSelection(0);
                }
                if (filterData.size() == 1) {
                    // A single match is handled at once while the list still fills behind it;
                    // performSelectBiz reads presenter.configList and getSourceTypes() at index 0.
                    performSelectBiz(0);
                }
                cgtv_result_show.setText(getString(R.string.bdvoice_result_all, filterData.size()));
                cgtv_help_show.setVisibility(View.INVISIBLE);
                tv_voice_result.setVisibility(View.GONE);
                voicingRl.finshVoicing();
                cgtv_result_show.setVisibility(View.VISIBLE);
                lv_bdvoice_result.setVisibility(View.GONE);
                lv_bdvoice_result.setEnabled(false);
                lv_bdvoice_biz_result.setVisibility(View.VISIBLE);
                lv_bdvoice_biz_result.setEnabled(true);
            }
        }
    }

    /**
     * 无匹配结果
     */
    private void showNoExist() {
        // Clearing serverBackResult makes the next tap on the edit bar take the full reset path in
        // requestFoucesForShowEt.
        serverBackResult = false;
        cgtv_help_show.setText(getString(R.string.bdvoice_result_data));
        ll_bdvoice_search_unknow.setVisibility(View.GONE);
        voicingRl.finshVoicing();
        errorShowLl.setVisibility(View.GONE);
        tv_bdvoice_search_recognize.setVisibility(View.GONE);
        allListViewGone();
        cgtv_help_show.setVisibility(View.VISIBLE);
        cgtv_result_show.setVisibility(View.GONE);
        tipsShowLl.setVisibility(View.GONE);
        tv_voice_result.setVisibility(View.VISIBLE);
        topEditLl.openShowTv(voiceRaw);
    }

    /**
     * 用户相关操作
     *
     * @param voice
     */
    private void viewOperation(String voice, int type) {
        // With users found, the result list is shown in the given mode. With none, mode 6 opens
        // the mailbox, mode 1 returns result code 2 and finishes, and any other mode shows no
        // match.
        entityUserList = presenter.parseUsers(voice);
        if (entityUserList.size() != 0) {
            if (!hideShortcut) {
                hideShortcut = true;
                hideShortcutExtrance(true);
            }
            commandType = type;
            showSearchResult();
        } else if (entityUserList.size() == 0) {
            if (type == 6) {
                openEmail();
            } else {
                if (type == 1) {
                    setResult(2, new Intent());
                    finish();
                } else {
                    showNoExist();
                }
            }
        }
    }

    /**
     * Set when a mail page opens without a chosen user; onStart consumes it once and clears it
     * through saveCommandShow.
     */
    private boolean successSaveCommand = false;

    /**
     * 打开邮件系统
     */
    private void openEmail() {
        // Builds the mailbox config in place, with id "0001", web type "2" and no nav or tool bar,
        // and opens it with no URL fragment.
        ConfigDataBean configDataBean = new ConfigDataBean();
        configDataBean.setId("0001");
        configDataBean.setName("邮件系统");
        configDataBean.setWebType("2");
        configDataBean.setWebUrl("https://mail.example/MobileMail/Web/MailList.html");
        configDataBean.setWebNavBar("N");
        configDataBean.setWebToolBar("N");
        turnToEmail(configDataBean);
        successSaveCommand = true;
    }

    /**
     * 从二级页面返回
     */
    private void saveCommandShow() {
        // Restores the user result list after returning from a page opened by openEmail or
        // sendEmail, and clears the flag so it runs once per return.
        successSaveCommand = false;
        ll_bdvoice_user_result_many_tips.setVisibility(View.GONE);
        topEditLl.openShowTv(voiceRaw);
        cgtv_help_show.setVisibility(View.INVISIBLE);
        tv_voice_result.setVisibility(View.VISIBLE);
        voicingRl.finshVoicing();
        cgtv_result_show.setVisibility(View.VISIBLE);
        lv_bdvoice_result.setVisibility(View.VISIBLE);
        lv_bdvoice_result.setEnabled(true);
        lv_bdvoice_biz_result.setVisibility(View.GONE);
        lv_bdvoice_biz_result.setEnabled(false);
    }

    /**
     * 按照命令分类显示结果
     */
    public void showSearchResult() {
        // Loads the users into the adapter in the current mode and scrolls to the top. For example
        // 7 users in mode 4 show the many-results tip and bdvoice_result_all with 7; modes 1 and 5
        // show a fixed selection prompt instead of the count.
        if (userAdapter != null) {
            userAdapter.setMode(commandType);
            userAdapter.setUsers(entityUserList);
            lv_bdvoice_result.setAdapter(userAdapter);
            lv_bdvoice_result.setSelection(0);
        }
        // viewOperation calls this only with users, but the method is public, so an empty list
        // still falls back to no match.
        if (entityUserList.size() == 0) {
            showNoExist();
        } else {
            // 结果较多时显示提示
            topEditLl.openShowTv(voiceRaw);
            if (entityUserList.size() >= 6) {
                ll_bdvoice_user_result_many_tips.setVisibility(View.VISIBLE);
            }
            String userNum = getString(R.string.bdvoice_result_all, entityUserList.size());
            switch (commandType) {
                case 1:// 发消息
                    userNum = getString(R.string.bdvoice_result_select_say_hello);
                    break;
                case 5:// 发邮件
                    userNum = getString(R.string.bdvoice_result_select_send_email);
                    break;
                case 4:// 通讯录
                    break;
                case 2:// 查看详情
                    break;
                case 3:// 查看地址
                    break;
                case 6:// 查看邮件
                    break;
            }
            cgtv_result_show.setText(userNum);
            cgtv_help_show.setVisibility(View.INVISIBLE);
            tv_voice_result.setVisibility(View.GONE);
            voicingRl.finshVoicing();
            cgtv_result_show.setVisibility(View.VISIBLE);
            lv_bdvoice_result.setVisibility(View.VISIBLE);
            lv_bdvoice_result.setEnabled(true);
            lv_bdvoice_biz_result.setVisibility(View.GONE);
            lv_bdvoice_biz_result.setEnabled(false);

            // One user in mode 6 goes straight to that sender's mail search, with the list still
            // shown behind it.
            if ((entityUserList.size() == 1) && (commandType == 6)) {
                checkEmail(entityUserList.get(0));
            }
        }
    }

    @Override
    public void callTel(String phoneNum, String name) {
        // ACTION_DIAL opens the dialer with the number filled in without placing the call; when no
        // app resolves the intent nothing happens and successSaveCommand is left unchanged.
        if (AppUtils.hasTelephony(this)) {
            if (!TextUtils.isEmpty(phoneNum)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                if ((intent.resolveActivity(getPackageManager())) != null) {
                    startActivity(intent);
                    successSaveCommand = false;
                }
            } else {
                ToastUtil.show(this, getString(R.string.call_empty_number));
            }
        } else {
            ToastUtil.show(this, getString(R.string.unsupport_call));
        }

    }

    @Override
    public void sendEmail(UsersBean userInfo) {
        // With a user, the URL fragment becomes "#name=A&email=B" plus "&sapid=C" when present,
        // values appended without encoding; a user without an email only shows a toast. A null
        // user gives an empty fragment and sets successSaveCommand.
        StringBuilder stringBuilder = new StringBuilder();
        if (userInfo != null) {
            String sapID = userInfo.getSapID();
            String userName = userInfo.getUserName();
            String emailID = userInfo.getEmailID();
            if (TextUtils.isEmpty(emailID)) {
                ToastUtil.show(this, getString(R.string.send_empty_email));
                return;
            } else {
                stringBuilder.append("#");
                stringBuilder.append("name=").append(userName);
                stringBuilder.append("&email=").append(emailID);
                if (!TextUtils.isEmpty(sapID)) {
                    stringBuilder.append("&sapid=").append(sapID);
                }
            }
        }
        // Uses the configured item with id "0003" when the repository has one, otherwise builds a
        // fallback new-mail config; the fragment is set on whichever object is used.
        ConfigDataBean configDataBean = ConfigRepository.findConfigOrSubItem("0003");
        if (configDataBean == null) {
            configDataBean = new ConfigDataBean();
            configDataBean.setId("0003");
            configDataBean.setName("新邮件");
            configDataBean.setWebType("2");
            configDataBean.setWebUrl("https://mail.example/MobileMail/Web/EditMail.html");
            configDataBean.setWebNavBar("N");
            configDataBean.setWebToolBar("N");
        }
        configDataBean.setWebUrlParam(stringBuilder.toString());
        turnToEmail(configDataBean);
        if (userInfo == null) {
            successSaveCommand = true;
        }
    }

    @Override
    public void checkEmail(UsersBean userInfo) {

        // Builds a sender search as JSON with action, searchType and the user's name, URL-encodes
        // it and passes it as "#jstr=..." to the mailbox page; userInfo must be non-null.
        StringBuilder stringBuilder = new StringBuilder();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "search");
            jsonObject.put("searchType", "sender");
            jsonObject.put("content", userInfo.getUserName());
        } catch (JSONException e) {
        }
        String jstr = jsonObject.toString();
        // The one-argument URLEncoder.encode uses the platform default charset, which is UTF-8 on
        // Android.
        stringBuilder.append("#jstr=").append(URLEncoder.encode(jstr));
        ConfigDataBean configDataBean = new ConfigDataBean();
        configDataBean.setId("0001");
        configDataBean.setName("邮件系统");
        configDataBean.setWebType("2");
        configDataBean.setWebUrl("https://mail.example/MobileMail/Web/MailList.html");
        configDataBean.setWebNavBar("N");
        configDataBean.setWebToolBar("N");
        configDataBean.setWebUrlParam(stringBuilder.toString());
        turnToEmail(configDataBean);

    }

    /**
     * Mail pages open through the safety check with false and request code -1, unlike business
     * items, which pass true and RESULT.
     */
    private void turnToEmail(ConfigDataBean configDataBean) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("ConfigDataBean", configDataBean);
        WebApiUtils.startWithSafeCheck(this, configDataBean.getSafeLevel(), configDataBean.getTimeOut(), intent,
            false, -1);
    }

    @Override
    public void turnToPersonDetail(UsersBean userInfo) {
        // 查看用户详情
        Intent intent = new Intent(this, PersonDetailActivity.class);
        // Opening the detail page clears successSaveCommand, so returning does not restore the
        // list through onStart.
        intent.putExtra("userdetail", userInfo);
        startActivity(intent);
        successSaveCommand = false;
    }

    @Override
    public void sayHello(UsersBean userInfo) {
        // The three greeting actions from the user list are passed to the presenter unchanged.
        presenter.sendHello(userInfo);
    }

    @Override
    public void sayHelloByVoice(UsersBean userInfo) {
        presenter.startVoiceChat(userInfo);
    }

    @Override
    public void sayHelloByVideo(UsersBean userInfo) {
        presenter.startVideoChat(userInfo);
    }

    /**
     * With isShow false the item launches at once by item type: "0" native, where only the id
     * "YstNote" is supported; "1" web page; "2" external app, which needs a package and scheme;
     * "3" web view through SDKApi. With isShow true the AddBizDialog lets the user add, open, or
     * add and open.
     */
    public void showBizAddDialog(final ConfigDataBean configData, final int from, final boolean isAdded, final boolean isShow) {
        if (!isShow) {
            if (configData != null) {
                if ("0".equals(configData.getItemType())) { // 原生模块
                    if ("YstNote".equals(configData.getId())) {
                        NoteListActivity.startActivity(this);
                    } else {
                        ToastUtil.show(this, getString(R.string.version_unsupport));
                    }
                } else if ("1".equals(configData.getItemType())) { // 无登陆web模块
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("ConfigDataBean", configData);
                    // Items not yet added carry the "bdvoiceIsOpenBiz" extra, and from equal to -1
                    // means no "openType" extra.
                    if (!isAdded)
                        intent.putExtra("bdvoiceIsOpenBiz", true);
                    if (from != -1) {
                        intent.putExtra("openType", from);
                    }
                    WebApiUtils.startWithSafeCheck(this, configData.getSafeLevel(), configData.getTimeOut(), intent, true, RESULT);

                } else if ("2".equals(configData.getItemType())) { // 外部模块跳转
                    final String packageID = configData.getPackageID();
                    final String scheme = configData.getScheme();
                    if (!TextUtils.isEmpty(packageID) && !TextUtils.isEmpty(scheme)) {
                        if (!AppUtils.isPackageInstalled(this, packageID)) {// 没有安装应用
                            // When the package is missing the download dialog is shown; an
                            // installed app whose scheme is not available only gets a toast.
                            showGotoDownload(configData, from, isAdded);
                        } else if (!AppUtils.isAppAvailable(this, packageID, scheme)) {// 安装版本不可用
                            ToastUtil.show(this, "该外部应用配置的scheme不可用");
                        } else {
                            Intent intent = new Intent(this, AuthorizeLoginActivity.class);
                            intent.putExtra("ConfigDataBean", configData);
                            if (!isAdded)
                                intent.putExtra("bdvoiceIsOpenBiz", true);
                            WebApiUtils.startWithSafeCheck(this, configData.getSafeLevel(), configData.getTimeOut(), intent, true, RESULT);
                        }
                    } else {
                        ToastUtil.show(this, "该外部应用没有配置PackageID或Scheme");
                    }
                } else if ("3".equals(configData.getItemType())) {// 通过 SDK 打开网页
                    if (!SDKApi.inst().isLogged()) {
                        ToastUtil.show(this, "请先登录招乎");
                    } else {
                        if (SDKApi.inst().openZHWebView(configData.getWebUrl(), configData.getName())) {
                            // Only when the SDK web view opened and the item is not added: after
                            // 3000 ms, on a new main-thread Handler, BDVoiceOpenBizAcitivty is
                            // started with the config through the application context.
                            if (!isAdded) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        Intent intent = new Intent(getApplicationContext(), BDVoiceOpenBizAcitivty.class);
                                        intent.putExtra("ConfigDataBean", configData);
                                        startActivity(intent);
                                    }
                                }, 3000);
                            }
                        }
                    }
                } else {
                    ToastUtil.show(this, getString(R.string.version_unsupport));
                }
            }
        } else {
            showAddBizDialog = new AddBizDialog(this, R.style.all_no_dialog, configData, isAdded);
            showAddBizDialog.setListener(new AddBizDialog.AddBizListener() {
                @Override
                public void onConfirm() {
                    // 知道了
                    ToastUtil.showSuccess(ShortcutExtranceActivity.this, getString(R.string.url_add_success));
                    // Confirm adds the item before the last entry and saves the checked list
                    // without opening it; add-and-open does the same around openItem.
                    presenter.addConfigBeforeLast(configData);
                    presenter.saveCheckedSysDatas();
                }

                @Override
                public void onOpen() {
                    // 立即打开
                    openItem(configData, from, false);
                }

                @Override
                public void onAddAndOpen() {
                    // 添加并打开
                    ToastUtil.showSuccess(ShortcutExtranceActivity.this, getString(R.string.url_add_success));
                    presenter.addConfigBeforeLast(configData);
                    openItem(configData, from, true);
                    presenter.saveCheckedSysDatas();
                }

            });
            // Returning true consumes every key; back with repeat count 0 dismisses, and other
            // keys do nothing.
            showAddBizDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        showAddBizDialog.dismiss();
                    }
                    return true;
                }
            });
            showAddBizDialog.show();
        }

    }

    /**
     * Confirming opens WebViewActivity with the same config directly, not through the safety
     * check, and clears successSaveCommand; cancel only dismisses.
     */
    private void showGotoDownload(final ConfigDataBean configData, final int from, final boolean isAdded) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.alert_tips);
        dialog.setMessage(R.string.download_app);
        dialog.setPositiveButton(R.string.record_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(ShortcutExtranceActivity.this, WebViewActivity.class);
                intent.putExtra("ConfigDataBean", configData);
                if (!isAdded)
                    intent.putExtra("bdvoiceIsOpenBiz", true);
                if (from != -1) {
                    intent.putExtra("openType", from);
                }
                startActivity(intent);
                successSaveCommand = false;
            }
        });
        dialog.setNegativeButton(R.string.record_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Always forwards isShow as true and isFirstEnter as false, whatever isShow is passed, so
     * opening through this form saves the checked list and disables the entrance sequence.
     */
    public void openItem(final ConfigDataBean configData, final int from, final boolean isShow) {
        openItem(configData, from,true,false);
    }

    @Override
    public void openItem(final ConfigDataBean configData, final int from, final boolean isShow, boolean isFirstEnter) {
        // Stores the flag for the next onResume, stops the wave loop and the recognizer, then
        // launches by item type as showBizAddDialog does, but without the "bdvoiceIsOpenBiz"
        // extra; bdVoiceRecogManager must be non-null here.
        this.isFirstEnter = isFirstEnter;
        cancelVoiceAnimation = true;
        bdVoiceRecogManager.stopEngine();
        if (configData != null) {
            if ("0".equals(configData.getItemType())) { // 原生模块
                if ("YstNote".equals(configData.getId())) {
                    NoteListActivity.startActivity(this);
                } else {
                    ToastUtil.show(this, getString(R.string.version_unsupport));
                }
            } else if ("1".equals(configData.getItemType())) { // 无登陆web模块
                // isShow decides whether the checked list is saved before launching; for type "3"
                // the save happens before the login check.
                if (isShow) {
                    presenter.saveCheckedSysDatas();
                }
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("ConfigDataBean", configData);
                if (from != -1) {
                    intent.putExtra("openType", from);
                }
                WebApiUtils.startWithSafeCheck(this, configData.getSafeLevel(), configData.getTimeOut(), intent, true, RESULT);
            } else if ("2".equals(configData.getItemType())) { // 外部模块跳转
                final String packageID = configData.getPackageID();
                final String scheme = configData.getScheme();
                if (!TextUtils.isEmpty(packageID) && !TextUtils.isEmpty(scheme)) {
                    if (!AppUtils.isPackageInstalled(this, packageID)) {// 没有安装应用
                        final MaterialDialog dialog = new MaterialDialog(this);
                        dialog.setTitle(R.string.alert_tips);
                        dialog.setMessage(R.string.download_app);
                        dialog.setPositiveButton(R.string.record_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (isShow) {
                                    presenter.saveCheckedSysDatas();
                                }
                                Intent intent = new Intent(ShortcutExtranceActivity.this, WebViewActivity.class);
                                intent.putExtra("ConfigDataBean", configData);
                                if (from != -1) {
                                    intent.putExtra("openType", from);
                                }
                                startActivity(intent);
                                successSaveCommand = false;
                            }
                        });
                        dialog.setNegativeButton(R.string.record_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else if (!AppUtils.isAppAvailable(this, packageID, scheme)) {// 安装版本不可用
                        ToastUtil.show(this, "该外部应用配置的scheme不可用");
                    } else {
                        if (isShow)
                            presenter.saveCheckedSysDatas();
                        Intent intent = new Intent(this, AuthorizeLoginActivity.class);
                        intent.putExtra("ConfigDataBean", configData);
                        WebApiUtils.startWithSafeCheck(this, configData.getSafeLevel(), configData.getTimeOut(), intent, true, RESULT);
                    }
                } else {
                    ToastUtil.show(this, "该外部应用没有配置PackageID或Scheme");
                }
            } else if ("3".equals(configData.getItemType())) {// 通过 SDK 打开网页
                if (isShow) {
                    presenter.saveCheckedSysDatas();
                }
                if (!SDKApi.inst().isLogged()) {
                    ToastUtil.show(this, "请先登录招乎");
                } else {
                    // The return value is not checked here, unlike the delayed follow-up page in
                    // showBizAddDialog.
                    SDKApi.inst().openZHWebView(configData.getWebUrl(), configData.getName());
                }

            } else {
                ToastUtil.show(this, getString(R.string.version_unsupport));
            }
        }
    }


    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            // hideShortcut true means the container is collapsed, so a tap expands it; otherwise
            // it collapses. The flag is flipped after each call.
            if (viewId == R.id.iv_shortcut_extrance_menu) {//关闭展开快捷方式
                if (hideShortcut) {
                    showShortcutExtrance();
                    hideShortcut = false;
                } else {
                    hideShortcutExtrance(false);
                    hideShortcut = true;
                }
            } else if (viewId == R.id.ll_shortcut_extrance_close) {//关闭悬浮菜单
                backToContainer();
            }
        }
    }

    /**
     * 再说一次的逻辑处理
     */
    @Override
    public void onVoicingRetry() {
        // Resets the root layout, skips the tips image by clearing isFirstEnter and clears
        // serverBackResult before a new listening session starts.
        bdVoiceSpeechManager.getStatus();
        if ((bdrl_bdvoice_voice != null)) {
            bdrl_bdvoice_voice.resetView();
        }
        isFirstEnter = false;
        serverBackResult = false;
        startVoice();
    }

}
