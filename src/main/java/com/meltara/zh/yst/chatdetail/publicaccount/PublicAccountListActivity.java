/*
 * Shows public accounts in a searchable list that loads more on demand, backed by
 * PublicAccountAdapter, with a FollowedPublicListPresenterImpl doing the loading. initData builds
 * the adapter, reads the launching intent and asks for the first page with the current search
 * text. Reaching the end of the list asks for the next page with that same text, and each edit of
 * the search text goes to onSearchChanged. The presenter answers through updateListView and
 * loadFinish, and item taps reach it as positions.
 */
package com.meltara.zh.yst.chatdetail.publicaccount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.LoadMoreListView;
import com.meltara.zh.yst.common.view.SearchEdit;

import java.util.List;

import org.meltara.zh.Annotations.route;

@route(value = "publiclist")
public class PublicAccountListActivity extends MVPBaseActivity implements AdapterView.OnItemClickListener, PublicAccountContract.PublicAccountListView {
    private View list_empty_panel;
    private TextView list_empty_tip;
    protected PublicAccountAdapter mAdapter;
    protected LoadMoreListView mListView;
    private SearchEdit searchEdit;

    private PublicAccountContract.PublicAccountListPresenter mPresenter = new FollowedPublicListPresenterImpl();

    @Override
    public int getLayoutId() {
        return R.layout.activity_publicaccount_list;
    }

    @Override
    protected void findViewById() {
        list_empty_panel = findViewById(R.id.list_empty_panel);
        list_empty_tip = (TextView) findViewById(R.id.list_empty_tip);
        mListView = (LoadMoreListView) findViewById(R.id.publicaccount_list_listview);
        searchEdit = (SearchEdit) findViewById(R.id.select_view);

    }

    @SuppressLint({ "NewApi" })
    @Override
    public void initData(Bundle savedInstanceState) {
        mListView.setFocusableInTouchMode(true);
        mListView.requestFocus();
        // The adapter is attached before any load is requested, since updateListView writes into
        // mAdapter.
        mAdapter = new PublicAccountAdapter(this);
        // Turns sections on so PublicAccountAdapter draws section headers.
        mAdapter.setSectionsEnabled(true);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mPresenter.loadFromIntent(getIntent());
        mPresenter.loadList(searchEdit.getSearchInput());

        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // Each page request carries the current search text, so paging continues within
                // the active search.
                mPresenter.loadList(searchEdit.getSearchInput());
            }
        });

        searchEdit.addSearchInputWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and passes the whole search text, not just the changed
                // part.
                mPresenter.onSearchChanged(searchEdit.getSearchInput());
            }
        });

    }
    @Override
    public void loadFinish(boolean hasMore) {
        mListView.setLoadFinish(hasMore);
    }
    @Override
    protected void onDestroy() {
        if(mPresenter!=null){
            mPresenter.release();
        }
        super.onDestroy();
    }
    @Override
    public void initTitle(NavBarLayout baseBarLayout) {
        baseBarLayout.setHomeAsUp(this);
        baseBarLayout.setTitle(R.string.public_contacts);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is passed; the presenter works out which account it is.
        mPresenter.openItem(position);
    }
    @Override
    public void updateListView(List<IPublic> list) {
        // isGoingToSearch is true when the search text is empty. An empty result with text typed
        // (for example "ab" with 0 hits) shows the no-search-match tip. An empty result with no
        // text shows the no-accounts tip, and a non-empty result hides both panel and tip.
        boolean isGoingToSearch = TextUtils.isEmpty(searchEdit.getSearchInput());
        if(list.isEmpty() && !isGoingToSearch){
            list_empty_panel.setVisibility(View.VISIBLE);
            list_empty_tip.setText(R.string.no_public_list_search);
            list_empty_tip.setVisibility(View.VISIBLE);
        }else{
            list_empty_panel.setVisibility(View.GONE);
            list_empty_tip.setVisibility(View.GONE);
            if(list.isEmpty()){
                list_empty_panel.setVisibility(View.VISIBLE);
                list_empty_tip.setText(R.string.no_publicaccount);
                list_empty_tip.setVisibility(View.VISIBLE);
            }
        }
        // The adapter gets the list even when it is empty, so rows from an earlier result are not
        // left showing under the empty tip.
        mAdapter.setItems(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onInitPresenter() {
        // Gives the presenter this activity as its view, which it uses for its callbacks and for
        // getContext.
        mPresenter.setActor(this);
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
