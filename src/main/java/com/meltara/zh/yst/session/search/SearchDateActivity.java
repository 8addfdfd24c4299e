/*
 * Shows search results in a seven-column grid, with a row of weekday headers built in code above
 * it. The presenter is created in the constructor and bound to this view in onInitPresenter.
 * initData attaches the layout manager and adapter, then asks the presenter to load. The presenter
 * hands rows back through setDataAndNotify. Item clicks are forwarded to the presenter, and some
 * results from screens started from here close this activity.
 */
package com.meltara.zh.yst.session.search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.EmptyRecyclerView;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.session.search.model.SearchQuery;
import com.meltara.zh.yst.videochat.widget.GridLayoutManagerWrapper;

import java.util.List;

@TargetApi(value = Build.VERSION_CODES.HONEYCOMB_MR1)
public class SearchDateActivity extends MVPBaseActivity implements SearchResultAdapter2.OnMessageClickListener, MessageListContract.View2 {

    private GridLayoutManager mManager;

    private EmptyRecyclerView mRecylerView;

    private View emptyView;

    private SearchResultAdapter2 mRecylerAdapter;

    private MessageListContract.Presenter mPresenter;

    /**
     * One header label per grid column, starting with Sunday; findViewById reads exactly seven
     * entries, so the array length must stay 7.
     */
    private String[] titleArray = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    public SearchDateActivity() {
        mPresenter = new MessageListPresenter();
    }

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
        return R.layout.act_session_search_group_date;
    }

    @Override
    protected void initTitle(final NavBarLayout navBarLayout) {
        if (getIntent() == null) {
            finish();
        } else {
            navBarLayout.setTitle(R.string.chat_search_date);
            navBarLayout.setHomeAsUp(this);
        }
    }

    @Override
    protected void findViewById() {
        mRecylerView = (EmptyRecyclerView) findViewById(R.id.search_group_date_rv);
        emptyView = findViewById(R.id.empty_view);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.titlelayout);
        // Each header cell gets weight 1.0f, so the seven cells split the row evenly and line up
        // with the seven grid spans.
        for (int i = 0; i < 7; i++) {
            TextView textView = new TextView(SearchDateActivity.this);
            textView.setText(titleArray[i]);
            textView.setTextColor(getResources().getColor(R.color.common_gary_b2b2b2));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            textView.setLayoutParams(layoutParams);
            linearLayout.addView(textView);
        }
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        if (getIntent() == null) {
            finish();
        } else {
            // The span count of 7 must match the number of header cells and the full-row span
            // returned below.
            mManager = new GridLayoutManagerWrapper(SearchDateActivity.this, 7, LinearLayout.VERTICAL, false);
            mRecylerView.setLayoutManager(mManager);
            // The lookup indexes into the presenter's item list, not the adapter's, so both lists
            // must hold the same rows in the same order or spans will belong to the wrong rows.
            mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // type 0 items span the whole row
                    return mPresenter.getItems().get(position).getType() == 0 ? 7 : 1;
                }
            });
            mRecylerAdapter = new SearchResultAdapter2();
            mRecylerAdapter.setListener(this);
            mRecylerView.setAdapter(mRecylerAdapter);
            mRecylerView.setEmptyView(emptyView);

            // Loading starts only after the adapter is attached, because setDataAndNotify writes
            // straight into mRecylerAdapter.
            mPresenter.loadSearchData();
        }
    }

    @Override
    public void setDataAndNotify(List<SearchQuery> messageItems) {
        // addItems appends, so each callback adds to the rows already shown instead of replacing
        // them.
        mRecylerAdapter.addItems(messageItems);
        mRecylerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(IMessage msg) {
        mPresenter.jumpToMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 closes this screen for any result code. Request code 7 closes it only
        // with result code 6, after a toast.
        if (requestCode == 5) {
            finish();
        } else if (requestCode == 7) {
            if (resultCode == 6) {
                //群已经不存在
                ToastUtils.showLongToast(SearchDateActivity.this, "该群已经不存在，请重新搜索");
                finish();
            }
        }
    }
}
