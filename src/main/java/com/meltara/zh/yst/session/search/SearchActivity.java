/*
 * Runs a keyword search screen in several modes chosen from the launch intent: a category guidance
 * grid, a read-only list of cached results, a search whose filter offset comes from the
 * presenter's peer id, a search within one result type, or the main search. Typing is debounced
 * for 300 ms before doSearch hands the keyword and the SearchHitTracker filter to the presenter.
 * The presenter reports back through the View2 callbacks, which fill SearchResultAdapter and show
 * or hide the empty view. Drilling into a result or a category starts another instance of this
 * activity with extras, and a cancel in a category child returns RESULT_OK so the parent closes
 * too.
 */
package com.meltara.zh.yst.session.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.magi.tracker.Tracker;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.common.view.SearchEdit;
import com.meltara.zh.yst.session.search.model.SearchHitTracker;
import com.meltara.zh.yst.session.search.model.SearchModel;

import java.util.List;

public class SearchActivity extends MVPBaseActivity implements TextWatcher, View.OnAttachStateChangeListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener, SearchContract.View2 {

    /**
     * Intent extra keys: intoMore and searchByClass set EXTRA_SPECIFIC_TYPE, toShowSub sets
     * EXTRA_ONLY_SHOW with EXTRA_SEARCH_KEY, searchByClass sets EXTRA_CANCEL_SHOWED, and initData
     * reads them back.
     */
    public static final String EXTRA_SPECIFIC_TYPE = "SpecificType";
    public static final String EXTRA_GROUPTYPE = "groupType";
    private static final String EXTRA_SEARCH_KEY = "KeyWord";
    private static final String EXTRA_ONLY_SHOW = "JustShow";
    public static final String EXTRA_SEARCH_USER_ID = "SearchUserId";
    private static final String EXTRA_CANCEL_SHOWED = "showCancel";
    public static final String SEARCH_CATEGORY_TYPE = "searchCategory";

    /**
     * Positive codes name a specific category and select the grid contents in
     * initSearchGuidanceView; EXTRA_SPECIFIC_TYPE defaults to SEARCH_TYPE_MAIN, so the
     * specific-type branches are skipped when the extra is absent.
     */
    public static final int SEARCH_TYPE_MAIN     = -1;           //标签主页
    public static final int SEARCH_TYPE_SINGLE   = 1;       //单聊
    public static final int SEARCH_TYPE_GROUP    = 2;       //群聊
    public static final int SEARCH_TYPE_GROUP_SAFE = 3;    //安全群
    public static final int SEARCH_TYPE_SINGLE_SAFE =4;      //安全单聊标签
    public static final int SEARCH_TYPE_NONE = -2;   //无分类搜索主页

    /**
     * Debounce delay in milliseconds between the last text change and doSearch.
     */
    private static final int DELAY_SEARCH_TIME = 300;
    /**
     * Non-null only while a delayed search is posted; it is cleared by the runnable itself or by
     * cancelDelaySearch.
     */
    private Runnable delaySearchAction;

    private SearchEdit mSearchEdt;
    protected SearchResultAdapter mAdapter;
    private View mBackBtn;
    private View mCancelBtn;
    private View emptyView;
    private ViewStub categoryFrame;

    private SearchContract.Presenter mPresenter = new SearchPresenter();

    /**
     * Search types and ranges collected by addSearchType during initData and sent with every
     * doSearch.
     */
    private SearchHitTracker mSearchFilter = new SearchHitTracker();

    //是否显示取消按钮，按分类搜索进入时为true
    private boolean showCancelBtn = false;

    final int SEARCH_LIMIT_COUNT = 3;

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_session_search_session;
    }

    @Override
    protected void initTitle(final NavBarLayout navBarLayout) {
        // The bar starts hidden; initData shows it only in the category, show-only and hasMore
        // modes.
        navBarLayout.setVisibility(View.GONE);
        navBarLayout.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager iMManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                iMManager.hideSoftInputFromWindow(mNavBarLayout.getWindowToken(), 0);
                SearchActivity.this.finish();
            }
        });
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        int specificType = intent.getIntExtra(EXTRA_SPECIFIC_TYPE, SEARCH_TYPE_MAIN);
        // Title choice: for example, a child started by intoMore with type 7 gets the presenter's
        // title for 7 followed by the searchResult text.
        if (mPresenter.hasMore()) {
            navBarLayout.setTitle(R.string.select_person_group);
        } else if (specificType > 0) {
            navBarLayout.setTitle(mPresenter.getTitleAt(specificType) + getString(R.string.searchResult));
        } else {
            navBarLayout.setTitle(R.string.session_search_title);
        }
    }

    @Override
    protected void findViewById() {
        mSearchEdt = (SearchEdit) findViewById(R.id.search_view);
        emptyView = findViewById(R.id.txt_no_result);
        mBackBtn = findViewById(R.id.back_iv);
        mCancelBtn = findViewById(R.id.btn_cancel);
        mBackBtn.setOnClickListener(clickListener);
        mCancelBtn.setOnClickListener(clickListener);
    }

    /**
     * Inflates the category stub and fills a three-column grid with labels chosen by searchType;
     * SEARCH_TYPE_NONE or an unmatched type leaves the array empty, so the grid has no cells.
     */
    private void initSearchGuidanceView(int searchType) {
        String[] searchCategory = new String[0];
        categoryFrame = (ViewStub) findViewById(R.id.search_category);
        // Making a ViewStub visible inflates it, which is why the tips text and the grid are
        // looked up only after this call.
        categoryFrame.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        TextView categoryTips = (TextView) findViewById(R.id.category_search_tips);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.search_content_category);
        if (searchType == SEARCH_TYPE_GROUP) {
            searchCategory = getResources().getStringArray(R.array.group_search_category);
        } else if (searchType == SEARCH_TYPE_SINGLE) {
            searchCategory = getResources().getStringArray(R.array.single_search_category);
        } else if (searchType == SEARCH_TYPE_MAIN) {
            categoryTips.setText(R.string.category_search_tips);
            searchCategory = getResources().getStringArray(R.array.search_category);
        } else if (searchType == SEARCH_TYPE_NONE) {
            categoryTips.setText(R.string.category_search_tips);
        } else if (searchType == SEARCH_TYPE_GROUP_SAFE) {
            searchCategory = getResources().getStringArray(R.array.group_search_category_safe);
        } else if (searchType == SEARCH_TYPE_SINGLE_SAFE) {
            searchCategory = getResources().getStringArray(R.array.single_search_category_safe);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        SearchGuidanceAdapter guidanceAdapter = new SearchGuidanceAdapter(searchCategory, this);
        // Final copy so the anonymous listener can index the array chosen above.
        final String[] finalSearchCategory = searchCategory;
        guidanceAdapter.setListener(new SearchGuidanceAdapter.OnItemClickListener() {
            @Override
            public void onCategoryClick(View view, int position) {
                // Labels are compared as literal text; the first three start a filtered child
                // search with the same type codes that setSearchViewHint recognizes, and the
                // remaining labels call presenter methods on this screen.
                switch (finalSearchCategory[position]) {
                    case "消息":
                        searchByClass(3);
                        break;
                    case "群组":
                        searchByClass(7);
                        break;
                    case "联系人":
                        searchByClass(8);
                        break;
                    case "群成员":
                        mPresenter.clearSearch();
                        break;
                    case "云消息":
                        mPresenter.startSearch(mSearchEdt.getSearchInput());
                        break;
                    case "文件":
                        mPresenter.resetResults();
                        break;
                    case "图片":
                        mPresenter.onSearchEnd();
                        break;
                    case "链接":
                        mPresenter.refreshDates();
                        break;
                    case "日期":
                        mPresenter.onSearchStart();

                        break;
                }
            }
        });
        recyclerView.setAdapter(guidanceAdapter);
    }


    /**
     * Check order matters: a positive SEARCH_CATEGORY_TYPE wins over EXTRA_ONLY_SHOW, which wins
     * over the presenter's hasMore, and only after those is EXTRA_SPECIFIC_TYPE read.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent data = getIntent();
        if (data == null) {
            finish();
            return;
        }
        // The adapter is created before any branch below, since updateListData and doSearch write
        // to it.
        initListView();
        int searchCategory = data.getIntExtra(SEARCH_CATEGORY_TYPE, 0);
        if (searchCategory > 0) {
            // 主页搜索,显示搜索分类
            mNavBarLayout.setVisibility(View.VISIBLE);
            initSearchGuidanceView(searchCategory);
            // Category mode always searches type 3 with SEARCH_TYPE_NONE as the range, whichever
            // grid is shown.
            addSearchType(3, SEARCH_TYPE_NONE);
            initSearchView();
        } else if (data.getBooleanExtra(EXTRA_ONLY_SHOW, false)) {
            mNavBarLayout.setVisibility(View.VISIBLE);
            ((ViewGroup) mSearchEdt.getParent()).removeView(mSearchEdt);
            emptyView.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Show-only mode has no input box: the items that toShowSub stored are rebuilt as type
            // 3 results and shown with the passed keyword.
            List<SearchModel> msgSearchResults = mPresenter.buildResults(SearchWebLauncher.getCachedResults(), 3);
            updateListData(msgSearchResults
                    , data.getStringExtra(EXTRA_SEARCH_KEY));
        } else if (mPresenter.hasMore()) {
            mNavBarLayout.setVisibility(View.VISIBLE);
            ((ViewGroup) mSearchEdt.getParent()).removeView(mSearchEdt);
            emptyView.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Searches at once with type 6, since the input box was removed and no typing can
            // trigger it.
            addSearchType(6, SEARCH_TYPE_NONE);
            mSearchFilter.setOffset(mPresenter.getPeerId());
            doSearch();
        } else {
            int specificType = data.getIntExtra(EXTRA_SPECIFIC_TYPE, SEARCH_TYPE_MAIN);
            if (specificType > 0) {
                // searchByClass launches set this flag, so such a child hides the empty hint and
                // gets a hint for its type; intoMore launches leave it false and prefill the
                // keyword instead.
                showCancelBtn = data.getBooleanExtra(EXTRA_CANCEL_SHOWED, false);
                mBackBtn.setVisibility(View.VISIBLE);
                mCancelBtn.setVisibility(showCancelBtn ? View.VISIBLE : View.GONE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                addSearchType(specificType, SEARCH_TYPE_NONE);
                // initSearchView runs before setSearchKeyword, so the watchers are in place by the
                // time the keyword is set.
                initSearchView();
                if (showCancelBtn) {
                    emptyView.setVisibility(View.GONE);
                    setSearchViewHint(specificType);
                }
                setSearchKeyword(data.getStringExtra(EXTRA_SEARCH_KEY));
            } else {
                mBackBtn.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.VISIBLE);
                // A negative result count adds types 5, 1, 9 and 4 and shows the main category
                // grid; otherwise only the tips layout is shown. Types 2 and 3 are added in both
                // cases, each with range 3.
                if (mPresenter.getResultCount() < 0) {
                    initSearchGuidanceView(SEARCH_TYPE_MAIN);
                    addSearchType(5, 3);
                    addSearchType(1, 3);
                    addSearchType(9, 3);
                    addSearchType(4, 3);
                } else {
                    initSearchGuidanceView(SEARCH_TYPE_NONE);
                }
                addSearchType(2, 3);
                addSearchType(3, 3);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                initSearchView();
                mSearchEdt.initInputState();
            }
        }
    }

    @Override
    public void intoMore(int type, String keywords) {
        // A positive type sends the child into the specific-type branch of initData, with the
        // keyword prefilled.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra(SearchActivity.EXTRA_SPECIFIC_TYPE, type);
        intent.putExtra(SearchActivity.EXTRA_SEARCH_KEY, keywords);
        intent.putExtra(SearchActivity.EXTRA_GROUPTYPE, mPresenter.getResultCount());
        startActivity(intent);
    }


    /**
     * 根据分类搜索内容
     *
     * @param type
     */
    private void searchByClass(int type) {
        // Request code 1 is matched in onActivityResult: when the child closes through its cancel
        // button with RESULT_OK, this activity finishes as well.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra(EXTRA_SPECIFIC_TYPE, type);
        intent.putExtra(EXTRA_CANCEL_SHOWED, true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void toShowSub(String keyword, SearchModel model) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_KEY, keyword);
        intent.putExtra(EXTRA_ONLY_SHOW, true);
        // The model's items travel through the static cache in SearchWebLauncher rather than the
        // intent; the child reads them back in its show-only branch.
        SearchWebLauncher.setCachedResults(model.getMsgSearchItems());
        startActivity(intent);
    }

    /**
     * Each call removes the pending post and reposts it, so typing "a", "ab", "abc" within 300 ms
     * gives a single search for "abc", 300 ms after the last change.
     */
    private void scheduleDelaySearch() {
        if (delaySearchAction == null) {
            delaySearchAction = () -> {
                // Cleared before searching so that cancelDelaySearch and the next schedule see no
                // pending post.
                delaySearchAction = null;
                doSearch();
            };
        } else
            mSearchEdt.removeCallbacks(delaySearchAction);

        mSearchEdt.postDelayed(delaySearchAction, DELAY_SEARCH_TIME);
    }

    private void cancelDelaySearch() {
        if (delaySearchAction != null) {
            mSearchEdt.removeCallbacks(delaySearchAction);
            delaySearchAction = null;
        }
    }

    private void doSearch() {
        String keyword = mSearchEdt.getSearchInput();
        // The keyword is kept on the adapter, where onSearchComplete and onItemClick read it
        // later.
        mAdapter.keyword = keyword;

        mPresenter.openMoreSearch(keyword, mSearchFilter);
    }

    void setSearchKeyword(String keyword) {
        mSearchEdt.setSearchInput(keyword);
        mSearchEdt.initInputState();
    }

    /**
     * True while the input box is empty; set in afterTextChanged.
     */
    private boolean isClear = false;

    /**
     * 当搜索框内容有改变时更新页面 <br/>
     * emptyView为对应页面onSearchComplete搜索完成时显示空页面到文本框内容为空，这时候显示emptyView的提示语
     *
     * @param listData
     */
    @Override
    public void updateWhenSearchView(List<SearchModel> listData) {
        // Results that arrive after the box was emptied are dropped and the empty hint is shown
        // instead, so a late search cannot refill a cleared list.
        if (!isClear) {
            mAdapter.setResults(listData);
            mAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void updateListData(List<SearchModel> listData, String keyword) {
        mAdapter.keyword = keyword;
        mAdapter.clear();
        // Only a list whose first entry has type 3 is displayed; otherwise the adapter stays
        // cleared and an empty list is drawn.
        if (listData.get(0).getType() == 3) {
            mAdapter.setResults(listData);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchComplete() {
        String s = mAdapter.keyword;

        // For example, keyword "ab" with zero hits shows the no-result text, while the null
        // keyword set when the box is emptied hides the view.
        if (s != null && s.length() > 0 && mAdapter.getCount() == 0) {
            ((TextView) emptyView).setText(R.string.no_public_list_search);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    void initSearchView() {
        mSearchEdt.addSearchInputWatcher(this);
        mSearchEdt.addAttachStateChangeListener(this);
        mSearchEdt.addEditorActionListener(this);
    }

    /**
     * 根据搜索分类设置输入框提示语
     *
     * @param typeBySelectIndex 搜索分类
     */
    void setSearchViewHint(int typeBySelectIndex) {
        // Only types 3, 7 and 8, the ones searchByClass starts from the grid, get a hint; any
        // other type keeps the hint from the layout.
        switch (typeBySelectIndex) {
            case 3:
                mSearchEdt.setHint("搜索消息");
                break;
            case 7:
                mSearchEdt.setHint("搜索群组");
                break;
            case 8:
                mSearchEdt.setHint("搜索联系人");
                break;
            default:
                break;
        }
    }

    private void initListView() {
        mAdapter = new SearchResultAdapter(getResources());
        mAdapter.setListener(mPresenter);

        ListView listView = (ListView) findViewById(R.id.list_search_results);
        listView.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);
        // Only when the presenter reports hasMore: coming to rest with the last row visible runs
        // doSearch again; for example, with 20 rows and row 19 visible, a search runs.
        if (mPresenter.hasMore()) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            doSearch();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }
    }

    void addSearchType(int type, int range) {
        // Stores the pair in the tracker sent with each doSearch; at the calls above the range is
        // either 3 or SEARCH_TYPE_NONE.
        mSearchFilter.addRange(type, range);
    }

    @Override
    public void clearResults(boolean immediately) {
        mAdapter.clear();
        // With immediately false, the list redraws only at the next notifyDataSetChanged, for
        // example when new results arrive.
        if (immediately)
            mAdapter.notifyDataSetChanged();

        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        // categoryFrame stays null when no guidance view was built, hence the check.
        if (categoryFrame != null) {
            categoryFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartSearching() {
        Tracker.e("start searching...");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchModel model = mAdapter.getItem(position);
        // Rows of type 100 do not open a sub search.
        if(model.getType() != 100){
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mNavBarLayout.getWindowToken(), 0);
            mPresenter.openSubSearch(mAdapter.keyword, model);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text hides the empty hint and the category grid and restarts the debounce
        // timer; emptied text cancels the timer and clears the list at once.
        if (s.length() > 0) {
            isClear = false;
            scheduleDelaySearch();
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            if (categoryFrame != null) {
                categoryFrame.setVisibility(View.GONE);
            }
        } else {
            isClear = true;
            cancelDelaySearch();
            mAdapter.keyword = null;
            clearResults(true);
            mPresenter.loadMore();
            // The no_seach hint appears only if the view was hidden and there is no cancel button;
            // a category grid, when present, takes its place and hides the hint again.
            if (emptyView.getVisibility() == View.GONE && !showCancelBtn) {//显示取消按钮时不显示此提示
                ((TextView) emptyView).setText(R.string.no_seach);
                emptyView.setVisibility(View.VISIBLE);
            }
            if (categoryFrame != null) {
                categoryFrame.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME send or any Enter key searches at once, cancelling the delayed search so the keyword
        // is searched only once.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A hardware Enter sends both down and up events; only the down runs the search, and
            // the others are consumed.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            Tracker.e("on search action!!!!");
            cancelDelaySearch();
            doSearch();
            return true;
        }

        return false;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Removes the pending post so no search runs after the box leaves the window.
        mPresenter.loadMore();
        cancelDelaySearch();
    }

    private ZHClickListener clickListener = new ZHClickListener() {
        @Override
        public void singleTap(View v) {
            int id = v.getId();
            InputMethodManager iMManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Both buttons hide the soft keyboard before closing.
            iMManager.hideSoftInputFromWindow(mNavBarLayout.getWindowToken(), 0);
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.btn_cancel) {
                // RESULT_OK tells a parent that used searchByClass to finish as well.
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 always closes this screen; request 7 closes it with a toast when the
        // child returns result code 6; request 1 closes it on RESULT_OK.
        if (requestCode == 5) {
            finish();
        } else if (requestCode == 7 && resultCode == 6) {
            ToastUtils.showLongToast(this, "该群已经不存在，请重新搜索");
            finish();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();

        }
    }
}
