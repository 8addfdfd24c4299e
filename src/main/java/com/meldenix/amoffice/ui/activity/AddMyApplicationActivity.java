/*
 * Lets the user browse sectioned app lists, search them, open an app's detail and add or remove
 * apps from their own set. The main list switches between two data sets: the in-scope subset and
 * everything loaded. The current mode is read back from the text of tv_right rather than kept in a
 * field. Typing switches to a separate search list built from the presenter's results. Scores are
 * requested on every resume and pushed into whichever adapters exist, and updateContainer sends a
 * package-local update_home_item_action broadcast.
 */
package com.meldenix.amoffice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.presenter.adapter.SectionGridAdapter;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.ClearEditText;

import app.data.ApplicationData;
import app.presenter.AddAppPresenter;
import app.util2.AppLogUtils;
import app.util2.LogInfo;
import app.util2.WebApiUtils;

import callback.ScoreContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AddMyApplicationActivity extends BaseActivity implements View.OnClickListener, SectionGridAdapter.ItemActionListener, ScoreContract.View2,LogInfo{

    Logger logger=Logger.getLogger(AddMyApplicationActivity.class);

    private ClearEditText filter_edit;
    private ListView lv;
    private ListView lv_search;
    private TextView no_data_search;
    private TextView currentBlockName;
    private SectionGridAdapter adapter;
    private SectionGridAdapter searchAdapter;
    private ImageView iv_sub_nb_right;
    private TextView tv_sub_nb_center;
    private TextView tv_left;
    private TextView tv_right;
    /**
     * Map from section key to app list, as returned by loadSubItems; shown when tv_right starts
     * with the hint2_end text.
     */
    private SparseArray<List<ConfigDataBean>> dataAll;
    /**
     * Subset of dataAll kept by filterInScope; shown in the first mode, which is the initial one.
     */
    private SparseArray<List<ConfigDataBean>> data;
    private String clickSysId;


    /**
     * Row index last handled by onScroll; starting at -1 makes the first scroll callback always
     * run.
     */
    private int currentBlockIndex = -1;
    private TextView clickItem;
    private AddAppPresenter addMyApplicationActivityP=new AddAppPresenter(this);

    /**
     * Latest score map, passed into every new adapter so rebuilt lists keep their scores;
     * updateViewWithScore replaces it wholesale.
     */
    private HashMap<String, Double> webSysScore = new HashMap<>();

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.activity_addmyapplication);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only once an item has been clicked. The stored button gets remove styling if its id
        // is now in the user's checked list, and add styling otherwise. Missing user data or list
        // leaves the button unchanged.
        if (clickItem != null) {
            CacheDataBean.UserDataBean userData = addMyApplicationActivityP.getUserData();
            if(userData != null){
                List<String> chkSysDatas = userData.getChkSysDatas();
                if(chkSysDatas!=null) {
                    if (chkSysDatas.contains(clickSysId)) {
                        clickItem.setText(getString(R.string.remove));
                        clickItem.setTextColor(Color.parseColor("#ff8222"));
                        clickItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_ff8222));
                    } else {
                        clickItem.setText(getString(R.string.add_myapplication));
                        clickItem.setTextColor(Color.parseColor("#508cee"));
                        clickItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_508cee));
                    }
                }
            }
        }

        // Scores are requested on every resume, not only at creation.
        addMyApplicationActivityP.loadScores();
    }

    private void initView(){
        findViewById(R.id.navigation_line).setVisibility(View.GONE);
        iv_sub_nb_right = findViewById(R.id.iv_sub_nb_right);
        tv_sub_nb_center = findViewById(R.id.tv_sub_nb_center);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        filter_edit = findViewById(R.id.filter_edit);
        lv = findViewById(R.id.lv);
        lv_search = findViewById(R.id.lv_search);
        currentBlockName = findViewById(R.id.currentBlockName);
        currentBlockName.setVisibility(View.GONE);
        no_data_search= findViewById(R.id.no_data_search);

        tv_sub_nb_center.setText(getString(R.string.add_my_fav));
        iv_sub_nb_right.setImageResource(R.drawable.clos3);
        iv_sub_nb_right.setVisibility(View.VISIBLE);
        tv_sub_nb_center.setVisibility(View.VISIBLE);
        iv_sub_nb_right.setOnClickListener(this);

        tv_right.setOnClickListener(this);


        filter_edit.addTextChangedListener(new SearchTextWatcher());
        // dataAll must be loaded first because filterInScope derives the initial in-scope list
        // from it.
        dataAll = addMyApplicationActivityP.loadSubItems();
        data = addMyApplicationActivityP.filterInScope(dataAll);
        showData(data);

        tv_left.setText(getResources().getString(R.string.addApp_hint_start));
        // These labels start the screen in the first mode; showAllOrNot later detects the mode by
        // testing whether tv_right starts with addApp_hint_end.
        tv_right.setText(getResources().getString(R.string.addApp_hint_end) + getString(R.string.application_number, ""+ addMyApplicationActivityP.getTotalSubItems()));


        /**
         * 监听滚动
         */
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Acts only when the first visible row changes. The adapter's item id for that
                // row, if above zero, indexes the common config list. For example, a first row
                // with item id 2 shows configs.get(2)'s name as the floating header. A bad index
                // or missing list is caught and logged, and the header stays as it was.
                if (currentBlockIndex != firstVisibleItem) {
                    currentBlockIndex = firstVisibleItem;
                    if(null != adapter){
                        int id = (int) adapter.getItemId(firstVisibleItem);
                        if(id > 0){
                            try{
                                List<ConfigDataBean> configs = ApplicationData.getInstance().getCommonConfig(AddMyApplicationActivity.this);
                                String currName = configs.get(id).getName();
                                if(!TextUtils.isEmpty(currName)){
                                    currentBlockName.setText(currName);
                                    currentBlockName.setVisibility(View.VISIBLE);
                                }
                            }catch (Exception e){
                                logger.error(e.getMessage(),e);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 添加和删除对应的AppItem
     * @param isAdd true 代表 add false 代表 remove
     * @param itemData 当前的数据实体
     */
    @Override
    public void dealAddOrDelItem(boolean isAdd, ConfigDataBean itemData){
        addMyApplicationActivityP.addOrRemoveItem(isAdd,itemData);
    }

    /**
     * 点击Item时所作的处理
     * @param view 当前item view 只有一个相应的TextView
     * @param itemData  对应的数据实体
     */
    @Override
    public void dealItemClick(View view, ConfigDataBean itemData) {
        // The clicked add/remove button and the item id are saved before opening the detail, so
        // onResume can restyle that one button afterwards.
        clickItem = (TextView) view.findViewById(R.id.add_or_remove);// 点击的一个Item
        clickSysId = itemData.getId();

        // 使用WebApiUtils进行处理
        WebApiUtils.openAppDetail(AddMyApplicationActivity.this,clickSysId);
    }

    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            // The close icon finishes with RESULT_OK; tv_right switches between the two list
            // modes.
            if (viewId == R.id.iv_sub_nb_right) {
                this.finishActivity();
            } else if (viewId == R.id.tv_right) {
                showAllOrNot(true);
            }
        }
    }

    /**
     * 文本select两种状态的文字是否有显示进行判断
     */
    private  void showAllOrNot(boolean isChangeState){

        // The mode exists only as tv_right's text, so it is matched by prefix. If that text or
        // either hint string is empty, nothing changes.
        String right = tv_right.getText().toString();
        String hintEnd = getResources().getString(R.string.addApp_hint_end);
        String hint2End = getResources().getString(R.string.addApp_hint2_end);

        if (TextUtils.isEmpty(right) || TextUtils.isEmpty(hintEnd) || TextUtils.isEmpty(hint2End)) {
            return;
        }

        // When true, the mode flips and both labels and the count are rewritten. First mode goes
        // to dataAll with getTotalInScope; second mode goes back to data with getTotalSubItems.
        // When false, as after a search is cleared, the current mode's list is only rebuilt.
        if (isChangeState) {
            if (right.startsWith(hintEnd)) {
                // 二级选择
                tv_left.setText(getResources().getString(R.string.addApp_hint2_start));
                tv_right.setText(getResources().getString(R.string.addApp_hint2_end) + getResources().getString(R.string.application_number, "" + addMyApplicationActivityP.getTotalInScope()));
                // 改变一级列表数据
                showData(dataAll);
            } else if (right.startsWith(hint2End)) {

                // 一级选择
                tv_left.setText(getResources().getString(R.string.addApp_hint_start));
                tv_right.setText(getResources().getString(R.string.addApp_hint_end) + getString(R.string.application_number, ""+ addMyApplicationActivityP.getTotalSubItems()));
                //　改变一级列表数据
                showData(data);
            }
        } else {
            // 输入框改变的时候
            if (right.startsWith(hintEnd)) {
                // 一级选择
                // 改变一级列表数据
                showData(data);
            } else if (right.startsWith(hint2End)) {
                // 二级选择
                // 改变一级列表数据
                showData(dataAll);
            }
        }
    }

    @Override
    public void onBackPressed() {
        this.finishActivity();
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The text is trimmed, so input of only spaces counts as empty and brings back the
            // main list.
            AddMyApplicationActivity.this.changedShow(editable.toString().trim());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Logs the untrimmed keyword as a SearchApp event each time the screen stops with text in
        // the box.
        String keyword = filter_edit.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            Map<String, String> extInfo = new HashMap<>();
            extInfo.put("keywords", keyword);
            AppLogUtils.getInstance().logEvent(
                    AddMyApplicationActivity.this, "SearchApp", getLogViewId(), extInfo);
        }
    }

    /**
     * 关闭当前Activity
     */
    private void finishActivity(){
        // RESULT_OK is set on every close, by close icon or back key, before finishing with the
        // slide-down animation.
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.out_no_animator, R.anim.bottom_out);
    }

    /**
     * 显示普通视图
     * @param parmData data
     */
    private void showData(SparseArray<List<ConfigDataBean>> parmData) {
        // Each call replaces the adapter. The field therefore always points at the main list's
        // current adapter, which onScroll and updateViewWithScore use.
        adapter = new SectionGridAdapter(this, parmData, webSysScore);
        adapter.setItemListener(this);
        lv.setAdapter(adapter);
    }

    /**
     * 显示搜索视图
     * @param searchResults searchResults
     */
    private void showDataSearch(SparseArray<List<ConfigDataBean>> searchResults) {
        // Search results get their own adapter on lv_search; searchAdapter stays null until the
        // first search with matches.
        searchAdapter = new SectionGridAdapter(this, searchResults, webSysScore);
        searchAdapter.setItemListener(this);
        lv_search.setAdapter(searchAdapter);
    }

    @Override
    public void updateContainer(){
        Intent intent = new Intent("update_home_item_action");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void updateViewWithScore(HashMap<String, Double> webSysScore) {
        // The map is stored for adapters built later and pushed into the existing ones. adapter is
        // expected to be set already, since initView creates it, while searchAdapter exists only
        // after a search.
        this.webSysScore = webSysScore;

        adapter.setAmountMap(webSysScore);
        if (searchAdapter != null) {
            searchAdapter.setAmountMap(webSysScore);
        }
    }

    @Override
    public String getLogViewId() {
        return "AppStack";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }

    /**
     * 搜索发生改变时
     * @param searchData 搜索框文本文字
     */
    private void changedShow(String searchData){
        // Empty text returns to the main list and rebuilds it for the current mode.
        if(TextUtils.isEmpty(searchData)){
            no_data_search.setVisibility(View.GONE);
            lv_search.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            currentBlockName.setVisibility(View.VISIBLE);
            showAllOrNot(false);
        }else{
            lv.setVisibility(View.GONE);
            List<ConfigDataBean> result = addMyApplicationActivityP.searchItems(searchData);

            // Matches are wrapped as a single section under key -1, so the same sectioned adapter
            // can show a flat list. With no matches, the empty-search text is shown instead.
            if (null != result && result.size() > 0) {
                no_data_search.setVisibility(View.GONE);
                lv_search.setVisibility(View.VISIBLE);
                currentBlockName.setVisibility(View.GONE);
                SparseArray<List<ConfigDataBean>> fake = new SparseArray<>();
                fake.put(-1, result);
                showDataSearch(fake);
            } else {
                no_data_search.setVisibility(View.VISIBLE);
                lv_search.setVisibility(View.GONE);
                currentBlockName.setVisibility(View.GONE);
            }
        }
    }

}
