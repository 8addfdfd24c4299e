/*
 * Searches contacts by keyword and lists the matches. Each non-empty edit of the search box, and
 * the keyboard's search action, trims the text into key and asks UserSearchPresenter to search.
 * The presenter answers through handler messages that hide the loading view and refill the adapter
 * from the presenter's users list, which handler, refreshLV and the text watcher all share.
 * Tapping a row goes through AppEventLogAspect's around advice, which wraps
 * viewContactDetail_proceed and logs the user ID it returns. When the screen stops, any typed text
 * is logged as a search keyword.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;
import com.meldenix.amoffice.presenter.adapter.UserSearchAdapter;
import com.meldenix.amoffice.ui.activity.PersonDetailActivity;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.ClearEditText;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.AppLogUtils;
import app.util2.LogInfo;
import app.contacts.presenter.UserSearchPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class SearchContactsActivity extends BaseActivity implements View.OnClickListener, LogInfo {

    private static final Logger logger = Logger.getLogger(SearchContactsActivity.class);
    /**
     * Last searched keyword, trimmed, which is passed to the adapter with the results; doOnCreate
     * replaces it with the "key" extra, which may be null when the extra is absent.
     */
    private String                key      = "";   //搜索的关键字
    private Context ctx;
    private ClearEditText mClearEditText;
    private TextView              emptyView;
    private ListView searResLV;
    private View ll_search_loading;
    private FrameLayout resultFL;
    private UserSearchAdapter adapter;
    private UserSearchPresenter searchContactsActivityP;
    /**
     * Receives presenter results on the main thread: 1 is success, -1 shows the search-criteria
     * hint and leaves the list as it is, -2 clears the results and shows msg.obj as the empty
     * text, and 190906 carries a string-keyed vacation info map that is merged into the adapter.
     */
    private Handler               handler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ll_search_loading.setVisibility(View.GONE);
                    // Rows are shown from the presenter's users before bindUsers is called on the
                    // presenter.
                    refreshLV();
                    searchContactsActivityP.bindUsers();
                    break;
                case -1:
                    ll_search_loading.setVisibility(View.GONE);
                    ToastUtil.showToast(SearchContactsActivity.this, getString(R.string.search_criteria_hint));
                    break;
                case -2:
                    ll_search_loading.setVisibility(View.GONE);
                    // Old results are dropped so that the list shows only the error text, through
                    // the empty view.
                    searchContactsActivityP.users.clear();
                    String error = (String) msg.obj;
                    emptyView.setText(error);
                    refreshLV();
                    break;
                case 190906:
                    HashMap<String, VacationInfoBean> updateVacationInfo = (HashMap<String, VacationInfoBean>) msg.obj;
                    // If this message arrives before initControls has built the adapter, the
                    // update is dropped.
                    if(adapter != null) {
                        adapter.putVacations(updateVacationInfo);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Field initializers run before the constructor body, so handler already exists when it is
     * given to the presenter.
     */
    public SearchContactsActivity() {
        searchContactsActivityP = new UserSearchPresenter(handler);
    }

    /**
     * 刷新列表
     */
    private void refreshLV() {
        // The null checks cover calls that arrive before initControls has built the adapter and
        // the list view.
        if(adapter != null) {
            adapter.setUsers(searchContactsActivityP.users, key);
        }
        // The empty view is attached only when there are no results, for example after a -2
        // message has cleared users, so that its text shows in place of rows.
        if (searchContactsActivityP.users.size() <= 0 && null != searResLV) {
            // 当结果为0时，提示用户
            searResLV.setEmptyView(emptyView);
        }
    }

    @Override
    protected void doOnCreate() {
        // ctx has to be set before initControls, which builds the adapter from it.
        this.ctx = this;

        initControls();
        // Putting a passed key into the box fires the text watcher that initControls installed,
        // and that starts the search; without the extra, the keyboard is opened instead.
        key = getIntent().getStringExtra("key");
        if(!TextUtils.isEmpty(key)) {
            mClearEditText.setText(key);
        } else {
            // A one-shot timer shows the soft keyboard after 200 ms, then cancels itself so that
            // its thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager)mClearEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mClearEditText, 0);
                    timer.cancel();
                }
            }, 200);
        }
    }

    /**
     * 编辑框事件
     * 
     */
    private void setEditListener() {
        mClearEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // This local key is the raw text; the field of the same name is written only in
                // the non-empty branch.
                String key = s.toString();
                if (TextUtils.isEmpty(key)) {
                    // Clearing the box cancels pending presenter calls, hides the loading and
                    // result views, and empties the list with a blank empty text.
                    searchContactsActivityP.cancelCalls();
                    ll_search_loading.setVisibility(View.GONE);
                    searchContactsActivityP.users.clear();
                    resultFL.setVisibility(View.GONE);
                    if(adapter != null) {
                        adapter.setUsers(searchContactsActivityP.users, SearchContactsActivity.this.key);
                    }
                    emptyView.setText("");
                    searResLV.setEmptyView(emptyView);
                } else {
                    resultFL.setVisibility(View.VISIBLE);
                    // Text made only of spaces passes the empty check above, so the presenter can
                    // receive an empty key here.
                    SearchContactsActivity.this.key = mClearEditText.getText().toString().trim();
                    ll_search_loading.setVisibility(View.VISIBLE);
                    searchContactsActivityP.search(SearchContactsActivity.this.key);
                }
            }
        });
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action repeats the search for the current trimmed text
                // even when the text has not changed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchContactsActivity.this.key = mClearEditText.getText().toString().trim();
                    ll_search_loading.setVisibility(View.VISIBLE);
                    searchContactsActivityP.search(SearchContactsActivity.this.key);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    private void initControls() {
        // Phones are locked to portrait; tablets keep the orientation they are in.
        if (!AppUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_search_contact);
        searResLV = (ListView) findViewById(R.id.search_result_lv);
        resultFL = (FrameLayout) findViewById(R.id.result_fl);
        emptyView = (TextView) findViewById(R.id.empty);
        // Results stay hidden until the user types.
        resultFL.setVisibility(View.GONE);
        ll_search_loading = findViewById(R.id.ll_search_loading);

        Button btnCancelSearch;
        btnCancelSearch = (Button) findViewById(R.id.search_cancel_btn);
        btnCancelSearch.setOnClickListener(this);

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        // The handler, refreshLV and the text watcher all call size or clear on users, so the list
        // must exist before any of them run.
        if (null == searchContactsActivityP.users) {
            searchContactsActivityP.users = new ArrayList<UsersBean>();
        }

        adapter = new UserSearchAdapter(ctx);
        searResLV.setAdapter(adapter);
        searResLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewContactDetail(position);
            }

        });
        setEditListener();
    }

    /**
     * Runs viewContactDetail_proceed through AppEventLogAspect's around advice. A join point is
     * built, along with a closure holding this, the boxed position and that join point. This
     * method's own AppEventLog annotation is read by reflection so the aspect gets the event name.
     * The map the aspect returns, which comes from the proceed body, becomes this method's result.
     */
    @AppEventLog(value = "ViewContactDetail")
    private Map<String, String> viewContactDetail(int position) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewContactDetail_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.SearchContactsViewContactDetailClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    SearchContactsActivity.class.getDeclaredMethod("viewContactDetail", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, including checked ones from getDeclaredMethod, is rethrown unchanged
            // without being declared.
            throw SearchContactsActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry point that the closure calls when the aspect proceeds; it forwards to the
     * instance body.
     */
    static final Map<String, String> viewContactDetail_aroundBody0(SearchContactsActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.viewContactDetail_proceed(position);
    }

    private Map<String, String> viewContactDetail_proceed(int position) {
        // Stays null when there is no adapter or no user at that row; in that case nothing is
        // opened and nothing is returned for logging.
        Map<String, String> res = null;
        if(adapter != null) {
            UsersBean bean = adapter.getUser(position);
            VacationInfoBean vacationBean = adapter.getVacationInfo(position);
            if(bean != null) {
                Intent intent = new Intent(ctx, PersonDetailActivity.class);
                // fromView is this screen's log ID, "ContactSearch".
                intent.putExtra("fromView", getLogViewId());
                intent.putExtra("userdetail", bean);
                // Vacation status is passed only when the adapter holds it for that row, for
                // example after a 190906 message.
                if(vacationBean != null) {
                    intent.putExtra("uservastatus", vacationBean);
                }
                startActivity(intent);

                res = new HashMap<String, String>();
                // The returned map is the extra info that the aspect logs, here the chosen user's
                // ID under otherYstId.
                res.put("otherYstId", bean.getUserID());
            }
        }
        return res;
    }

    /**
     * Static description of the execution of the private viewContactDetail(int), with modifier 2
     * being Modifier.PRIVATE; makeJP uses it on each call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewContactDetail_1 = new org.aspectj.runtime.reflect.Factory("SearchContactsActivity.java", SearchContactsActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SearchContactsActivity.java", SearchContactsActivity.class).makeMethodSig(2, "viewContactDetail", SearchContactsActivity.class,
            new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


    /**
     * 当切换横竖屏的时候
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
        super.onConfigurationChanged(newConfig);

    }

    /**
     * 记录搜索关键字
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The raw, untrimmed box text is logged each time the screen stops with a non-empty box,
        // so leaving and coming back logs it again.
        String keyword = mClearEditText.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            Map<String, String> ext = new HashMap<String, String>();
            ext.put("keywords", keyword);
            AppLogUtils.getInstance().logEvent(SearchContactsActivity.this, "SearchContact", getLogViewId(), ext);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the screen with the zoom-out exit animation and still passes the key
            // on to super.
            case KeyEvent.KEYCODE_BACK: {
                finish();
                overridePendingTransition(0, R.anim.zoomout);
                break;
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called; finish and the zoom-out animation take the place of the default
        // back handling.
        finish();
        overridePendingTransition(0, R.anim.zoomout);
        return;
    }

    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            // The cancel button finishes the screen without the zoom-out animation that back uses.
            if (viewId == R.id.search_cancel_btn) {
                finish();
            } else {
            }
        }
    }

    @Override
    public String getLogViewId() {
        // Serves both as the fromView extra for the detail screen and as this screen's ID in event
        // logs.
        return "ContactSearch";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }


    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
