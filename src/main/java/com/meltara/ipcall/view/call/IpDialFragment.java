/*
 * Dial page fragment: it shows one list made of the ongoing conferences, followed by the grouped
 * call log, with a slide-in number pad that turns the list into search results. Typing searches
 * either the cached local contacts or the YstUserLoader user search, depending on isLocalMode.
 * While the page is visible, a self-reposting runnable on handler queries the conference list
 * every 3 seconds. Results flow back through updateDialList, which rebuilds the adapter items. The
 * public fields and the static accessors let listener and runnable objects that are built with
 * this fragment read and drive its state.
 */
package com.meltara.ipcall.view.call;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerFragment;
import com.meltara.ipcall.base.permission.GrantPermission;
import com.meltara.ipcall.data.model.IpCallLog;
import com.meltara.ipcall.widget.callKeyBoard.CallPhoneKeyboardView;
import com.meltara.ipcall.widget.editText.NullMenuEditText;
import com.meltara.ipcall.widget.recyclerView.SwipeRecyclerView;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.conference.entity.ConfStatus;
import com.jm.toolkit.manager.conference.entity.Conference;
import com.jm.toolkit.manager.conference.event.FinishConferenceEvent;

import permission.PermissionCallback;

import call.history.adapter.CallLogAdapter;

import app.dao.CallLogDao;
import app.inject.AppUtils;
import app.ipcall.AppLog;
import app.ipcall.DisplayUtil;
import app.ipcall.LocalContactCache;
import app.ipcall.ToastUtil;
import app.ipcall.YstUserLoader;
import app.ipcall.cache.IpAccountStore;

import ipcall.callui.CallLogReceiver;
import ipcall.callui.ClipPopupWindow;
import ipcall.callui.ConferenceListRefresher;
import ipcall.callui.FragmentHolderTwo;
import ipcall.callui.DialScrollListener;
import ipcall.callui.FragmentHolder;
import ipcall.callui.SearchTextWatcher;
import ipcall.callui.ShowSearchPanelRunnable;
import ipcall.callui.SlideAnimationListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The static accessors below take the fragment as an argument and expose its fields and refresh
 * methods to code outside this class. Views are only valid between initView and onDestroyView.
 */
public class IpDialFragment extends CustomerFragment
{

    public static final String TAG = "IpDialFragment";

    public LinearLayout switchLayout;
    public TextView switchText;
    public SwipeRecyclerView listView;
    public CallLogAdapter adapter;
    public RelativeLayout inputLayout;
    // 拨号键盘
    public CallPhoneKeyboardView keyboardView;
    // 拨号输入框
    public NullMenuEditText inputEdit;
    public LinearLayout emptyLayout;

    // 本地联系人、云视通 状态
    public boolean isLocalMode = true;

    /**
     * Created and registered for the "refresh_call_log" local broadcast in afterViewCreated, and
     * unregistered in onDestroyView.
     */
    public BroadcastReceiver callLogReceiver;

    /**
     * Stops showInputPanel from starting a second slide. It is cleared only when the hide
     * animation ends, so it stays true for the whole 400 ms slide-down.
     */
    public boolean inputShown = false;

    /**
     * Created in initArguments and pruned by FinishConferenceEvent; updateDialList shows only the
     * entries whose state is MEET_STARTED.
     */
    public List<Conference> conferences;

    /**
     * Created in initView on the thread that runs it, and it carries the 3-second polling
     * runnable. All its callbacks are cleared on hide, in onStop and at the start of each
     * onResume.
     */
    public Handler handler;

    /**
     * Set by the first onResume; both onResume branches start the same polling, so the flag only
     * records that a resume has happened.
     */
    public boolean mIsCreated;


    public static LinearLayout getEmptyLayout(IpDialFragment fragment) {
        return fragment.emptyLayout;
    }

    public static RelativeLayout getInputLayout(IpDialFragment fragment) {
        return fragment.inputLayout;
    }

    public static boolean inLocalMode(IpDialFragment fragment) {
        return fragment.isLocalMode;
    }

    public static CallLogAdapter getAdapter(IpDialFragment fragment) {
        return fragment.adapter;
    }

    public static void runConferenceQuery(IpDialFragment fragment) {
        fragment.queryConferenceList();
    }

    public static Handler getHandler(IpDialFragment fragment) {
        return fragment.handler;
    }

    public static List getConferences(IpDialFragment fragment) {
        return fragment.conferences;
    }

    public static NullMenuEditText getInputEdit(IpDialFragment fragment) {
        return fragment.inputEdit;
    }

    public static LinearLayout getSwitchLayout(IpDialFragment fragment) {
        return fragment.switchLayout;
    }

    public static void runUpdateDialList(IpDialFragment fragment) {
        fragment.updateDialList();
    }

    public static void runUpdateSwitchLabel(IpDialFragment fragment) {
        fragment.updateSwitchLabel();
    }

    public static void runSearch(IpDialFragment fragment, String number) {
        fragment.searchPhoneNumber(number);
    }

    /**
     * Returns the value it stored, so a caller can set the flag and test it in one expression.
     */
    public static boolean setInputShown(IpDialFragment fragment, boolean shown) {
        fragment.inputShown = shown;
        return shown;
    }

    public static int echoValue(IpDialFragment fragment, int value) {
        return value;
    }

    public static int echoSecondValue(IpDialFragment fragment, int value) {
        return value;
    }


    /**
     * Keeps the number field focusable without popping up the system keyboard. API 10 and below
     * drop the input type; newer versions hide the keyboard through the window and call
     * setShowSoftInputOnFocus(false) by reflection. If reflection fails, the trace is printed and
     * only the window flag remains.
     */
    public void disableSoftInput() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            inputEdit.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(inputEdit, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Only switchLayout is handled. Without READ_CONTACTS it asks for the permission instead of
     * switching, and the label is refreshed whatever the answer.
     */
    @Override
    public void onClick(View v) {
        if (v == switchLayout) {
            if (!hasPermission(Manifest.permission.READ_CONTACTS))
            {
                askPermissions(new PermissionCallback()
                {
                    @Override
                    public void onResult(int index, @NonNull List<GrantPermission> result)
                    {
                        updateSwitchLabel();
                        // A single result whose getGranted() is 0 counts as granted here; any
                        // other result shows the permission toast.
                        if (result.size() == 1 && result.get(0).getGranted() == 0)
                        {
                            return;
                        }
                        else
                        {
                            // 权限被拒绝以后
                            ToastUtil.showToastRes(R.string.need_read_contact_permission);
                        }
                    }
                }, Manifest.permission.READ_CONTACTS);
            }
            else
            {
                // The label always gets the string of the mode that is not active. A non-empty
                // field is searched again so the list matches the new mode.
                if (isLocalMode) {
                    isLocalMode = false;
                    switchText.setText(R.string.callphone_switch_local);
                    if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                        searchPhoneNumber(inputEdit.getText().toString());
                    }
                } else {
                    isLocalMode = true;
                    switchText.setText(R.string.callphone_switch_yst);
                    if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                        searchPhoneNumber(inputEdit.getText().toString());
                    }
                }
            }


        }
    }

    @Override
    public void initArguments()
    {
        conferences = new ArrayList<>();
    }

    /**
     * The back press is consumed only while the input panel is visible, and it hides the panel
     * instead.
     */
    @Override
    public boolean shouldInterceptBack() {
        boolean result = false;
        if (inputLayout.getVisibility() == View.VISIBLE) {
            hideInputPanel();
            result = true;
        }

        return result;
    }


    /**
     * Asynchronous query of the conference list. Errors are only logged. On success the list is
     * handed to ConferenceListRefresher on the main looper 200 ms later, and only when
     * IpAccountStore.hasIpAccount(); otherwise the result is dropped.
     */
    public final void queryConferenceList(){


        JMToolkit.instance().getConfManager().queryConfList(new ConferenceCallback(this)
        {

            @Override
            public void onError(Object object)
            {
                JMResult jmResult = (JMResult) object;
                // 打印结果
                AppLog.error(TAG, "------error:" + jmResult.toJSONString());

            }

            @Override
            public void onSuccess(Object object)
            {
                List confList = (List) object;
                AppLog.error(TAG, "----conferences size:" + confList.size());
                if(IpAccountStore.hasIpAccount()) {
                    // Here this is the anonymous callback, not the fragment; the refresher reaches
                    // the page through the callback's fragment field.
                    new Handler(Looper.getMainLooper()).postDelayed(new ConferenceListRefresher(this, confList), 200);
                }
            }
        });
    }


    /**
     * Hiding stops polling by clearing every handler callback. Showing starts a runnable that
     * queries and then reposts itself 3000 ms later, so it repeats until the callbacks are removed
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (hidden)
        {
            if (handler != null)
            {
                handler.removeCallbacksAndMessages(null);
            }
        } else
        {
            if (handler != null)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        queryConferenceList();
                        handler.postDelayed(this,3000);
                    }
                });
            }

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppLog.debug(TAG, "onresume-----------");

        updateSwitchLabel();

        // Cleared first so that a resume does not stack a second polling chain on one already
        // started, for example by onHiddenChanged, which would double the query rate.
        handler.removeCallbacksAndMessages(null);
        if (mIsCreated)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    queryConferenceList();
                    handler.postDelayed(this,3000);
                }
            });
        }
        else
        {
            mIsCreated = true;
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    queryConferenceList();
                    handler.postDelayed(this,3000);
                }
            });
        }

    }


    @Override
    public void onStop()
    {
        super.onStop();
        // Ends the 3-second polling while the page is not visible; onResume restarts it.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Drops every stored conference whose serial number equals the event's, calling equals on the
     * stored serial, so entries need a non-null serial. The list is rebuilt only when the field is
     * empty, so search results on screen are not replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConferenceEvent event)
    {
        AppLog.error(TAG, "FinishConferenceEvent:" + event.getState());
        for (int i = 0; i < conferences.size(); i++)
        {
            if (conferences.get(i).getSerialNumber().equals(event.getSerialNumber()))
            {
                conferences.remove(i);
                // Steps back so the element that shifted into index i after the removal is also
                // checked.
                i--;
            }
        }
        if (TextUtils.isEmpty(inputEdit.getText().toString()))
        {
            updateDialList();
        }
    }

    public final void updateSwitchLabel() {
        if (!hasPermission(Manifest.permission.READ_CONTACTS))
        {
            isLocalMode = false;
            AppUtils.highlightTextWithColor(switchText, getString(R.string.callphone_switch_local_no_permission), getString(R.string.callphone_switch_local_no_permission_highlight), R.color.tab_title_color_press);
        } else {
            if (isLocalMode) {
                switchText.setText(R.string.callphone_switch_yst);
            } else {
                switchText.setText(R.string.callphone_switch_local);
            }
        }
    }

    /**
     * Puts started conferences first, then the grouped call log. When at least one conference has
     * started, it clears the field, hides the panel and removes log rows whose meeting serial
     * matches any held conference. Example: conferences A (started) and B (ended), with logs for
     * A, B and one with no meeting, gives [A, the no-meeting log]. If none have started, all logs
     * stay.
     */
    public final void updateDialList() {
        // 更新拨号列表
        List<IpCallLog> dialList = CallLogDao.getInstance().queryAllGrouped();

        List<Object> retList = new ArrayList<>();



        for(int i =0;i<conferences.size();i++)
        {
            AppLog.error(TAG, "----pppp:" + conferences.get(i).getState().getValue());
            if (ConfStatus.MEET_STARTED == conferences.get(i).getState())
            {
                retList.add(conferences.get(i));
            }
        }
        if (retList.size() > 0)
        {
            if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                inputEdit.setText("");
                if (inputLayout.getVisibility() == View.VISIBLE) {
                    hideInputPanel();
                }
            }
            // Used as a set: keys are the serial numbers of every held conference, not just
            // started ones.
            Map serialNumbers = new HashMap<>();
            for (int i = 0; i < conferences.size(); i++)
            {
                serialNumbers.put(conferences.get(i).getSerialNumber(), conferences.get(i).getSerialNumber());
            }
            for (int i = 0; i < dialList.size(); i++)
            {
                if (serialNumbers.get(dialList.get(i).getMeetingSeriNo()) != null)
                {
                    dialList.remove(i);
                    // Keeps index i on the row that moved into its place after removal.
                    i--;
                }
            }
        }

        retList.addAll(dialList);
        adapter.setItems(retList);
        // Checks the adapter's items after setItems, so the empty view reflects what the adapter
        // actually holds.
        if (adapter.items.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

    }



    /**
     * After a 100 ms delay the panel is set GONE and a slide from 0 to its full own height starts
     * over 400 ms. When the field is empty, the switch bar is also hidden and the list returns to
     * conferences plus call log.
     */
    public void hideInputPanel() {

        final TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        animation.setDuration(400);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                inputShown = false;
            }
        });

        inputLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputLayout.setVisibility(View.GONE);
                inputLayout.startAnimation(animation);

                if (TextUtils.isEmpty(inputEdit.getText().toString()))
                {
                    switchLayout.setVisibility(View.GONE);
                    updateDialList();
                }
            }
        }, 100);
    }

    /**
     * Acts as a toggle. A visible, shown panel is hidden. A hidden panel that is not marked shown
     * slides up from its own height to 0 over 400 ms, started 100 ms later by
     * ShowSearchPanelRunnable. During a hide slide the panel is already GONE but inputShown is
     * still true, so a call then does nothing.
     */
    public void showInputPanel() {
        if (inputLayout.getVisibility() == View.VISIBLE) {
            if (inputShown) {
                hideInputPanel();
            }
        } else {
            if (!inputShown) {

                TranslateAnimation animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0);
                animation.setDuration(400);
                animation.setAnimationListener(new SlideAnimationListener(this));
                inputLayout.postDelayed(new ShowSearchPanelRunnable(this, animation), 100);
            }
        }
    }

    /**
     * Runs on a new thread and strips spaces first, so "138 1234" is searched as "1381234". In
     * remote mode the query string travels with the SearchCallback, and a failure toasts only
     * while the fragment is still added.
     */
    public final void searchPhoneNumber(final String number) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                final String phoneNumber = number.replaceAll(" ", "");
                if (isLocalMode) {

                    // 查找本地联系人
                    final List<Object> mList = new ArrayList<>();
                    mList.addAll(AppUtils.searchContacts(phoneNumber, LocalContactCache.getInstance().getContacts()));
                    // Results are posted to the main thread only if the mode is still local and
                    // the field, without spaces, still equals this query. Results for a superseded
                    // keystroke are discarded.
                    if (isLocalMode && phoneNumber.equals(inputEdit.getText().toString().replaceAll(" ", ""))) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.keyword = phoneNumber;
                                adapter.setItems(mList);
                            }
                        });
                    }
                } else {
                    // 查找云视通
                    YstUserLoader.searchUser(phoneNumber, new SearchWatcher.SearchCallback(new SearchWatcher(IpDialFragment.this), phoneNumber) {
                        @Override
                        public void onSearchFailed(int code) {

                            if (isAdded()) {
                                ToastUtil.showToastText(getString(R.string.search_yst_failure));
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Inflated with a null parent, so the root's layout attributes from the XML are not resolved
     * against a container.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_call_phone, null);
    }

    /**
     * The handler must be created here, before onResume posts to it. The adapter exists before its
     * listener is assigned. registerListener is paired with unregisterListener in onDestroyView.
     */
    @Override
    public void initView(Bundle savedInstanceState)
    {

        handler = new Handler();
        switchLayout = (LinearLayout) getView().findViewById(R.id.ll_switch);
        switchText = (TextView) getView().findViewById(R.id.tv_switch);
        listView = (SwipeRecyclerView) getView().findViewById(R.id.list_view);
        inputLayout = (RelativeLayout) getView().findViewById(R.id.re_input);
        inputEdit = (NullMenuEditText) getView().findViewById(R.id.ed_content);
        keyboardView = (CallPhoneKeyboardView) getView().findViewById(R.id.keyboard_view);
        emptyLayout = (LinearLayout) getView().findViewById(R.id.ll_empty_call_log);


        switchLayout.setOnClickListener(this);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        disableSoftInput();
        adapter = new CallLogAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.listener = new FragmentHolder(this);
        listView.addOnScrollListener(new DialScrollListener(this));
        inputEdit.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        keyboardView.setOnKeyboardListener(new FragmentHolderTwo(this));
        inputEdit.setEditTextChangeListener(new SearchTextWatcher(this));
        setupLongClickMenu(inputEdit);

        JMToolkit.instance().registerListener(this);
    }


    /**
     * A long press opens ClipPopupWindow instead of the system text menu. The drop-down is shifted
     * up by 125 dp from the field and aligned right. Returning true consumes the press so no
     * default selection starts.
     */
    public void setupLongClickMenu(EditText editText) {
        try {
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipPopupWindow popupWindow = new ClipPopupWindow(getActivity(), new ClipMenuActions(IpDialFragment.this));
                    popupWindow.popup.showAsDropDown(inputEdit, 0, -DisplayUtil.dpToPx(125), Gravity.RIGHT);
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pastes only the first clip item. An empty clip, a null item or a clip without text leaves
     * the field unchanged.
     */
    public static void pasteFromClipboard(IpDialFragment fragment) {
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null) {
                return;
            }
            CharSequence clipText = item.getText();
            // non-text clips (URIs, intents) carry no text
            if (clipText == null) {
                return;
            }
            String copyContent = clipText.toString();

            // Keeps only digits, * and #, so "Tel: 138-1234-5678" becomes "13812345678".
            Matcher m = Pattern.compile("[^0-9*#]").matcher(copyContent);
            copyContent = m.replaceAll("").trim();

            // Length caps: a value starting with 1 keeps its first 11 characters, so
            // "138123456789" becomes "13812345678". A value of more than 12 characters starting
            // with a single 0 keeps 12, so "0101234567890" becomes "010123456789". Values starting
            // with "00" are never shortened.
            if (copyContent.startsWith("1") && copyContent.length() > 11) {
                copyContent = copyContent.substring(0, 11);
            } else if (copyContent.length() > 12 && copyContent.startsWith("0") && !copyContent.startsWith("00")) {
                copyContent = copyContent.substring(0, 12);
            }

            // The old text is replaced rather than appended to, and the cursor goes to the end of
            // the inserted number.
            if (!AppUtils.isBlank(copyContent)) {
                fragment.inputEdit.setText("");
                fragment.inputEdit.insertText(copyContent);
                fragment.inputEdit.setSelection(fragment.inputEdit.getText().toString().length());
                fragment.inputEdit.requestFocus();
            }
        }
    }

    /**
     * Fills the list before any search happens. The number pad slides in 300 ms later unless the
     * fragment has been detached by then.
     */
    @Override
    public void afterViewCreated()
    {
        updateDialList();

        callLogReceiver = new CallLogReceiver(this);
        IntentFilter filter = new IntentFilter(
                "refresh_call_log");
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(callLogReceiver, filter);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDetached()) {
                    showInputPanel();
                }
            }
        }, 300);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The null check covers a view destroyed before afterViewCreated registered the receiver.
        // The JMToolkit listener is released in the same teardown as the receiver.
        if (callLogReceiver != null)
        {
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(callLogReceiver);
        }
        JMToolkit.instance().unregisterListener(this);
    }

    /**
     * Listener of the paste/copy menu of the number field: ClipPopupWindow reaches the page
     * through it.
     */
    public static class ClipMenuActions implements ClipPopupWindow.ClipMenuListener {
        /**
         * Page whose number field the paste and copy actions work on, as pasteFromClipboard does.
         */
        public final IpDialFragment fragment;

        public ClipMenuActions(IpDialFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Result of the ongoing-conference query; ConferenceListRefresher reaches the page through it.
     */
    public abstract static class ConferenceCallback implements IJMCallback {
        /**
         * The fragment that started the query; the success and error handling comes from the
         * anonymous subclass in queryConferenceList.
         */
        public final IpDialFragment fragment;

        public ConferenceCallback(IpDialFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * One search of the enterprise directory started from the number field.
     */
    public static class SearchWatcher {
        /**
         * Page whose mode, field and adapter the search results belong to.
         */
        public final IpDialFragment fragment;

        public SearchWatcher(IpDialFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Receives the users found for query (through SearchResultRunnable) or the failure.
         */
        public abstract static class SearchCallback implements YstUserLoader.UserSearchListener {
            public final SearchWatcher parent;
            /**
             * Space-stripped text this search was started with, kept with the callback so results
             * can be tied to the query that produced them.
             */
            public final String query;

            public SearchCallback(SearchWatcher parent, String query) {
                this.parent = parent;
                this.query = query;
            }

            /**
             * The anonymous subclass in searchPhoneNumber ignores the code and only shows a
             * failure toast while the fragment is added.
             */
            public abstract void onSearchFailed(int code);
        }
    }
}
