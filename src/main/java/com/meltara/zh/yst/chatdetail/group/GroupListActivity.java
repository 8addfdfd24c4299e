/*
 * Shows a searchable, paged list of groups and lets the user pick several of them, with a
 * GroupListContract presenter doing the loading and filtering. onInitPresenter builds the adapter
 * and hands it to the presenter. findViewById connects load-more, search text changes and item
 * clicks to presenter calls, and initData then asks for group info and the first page. The
 * presenter answers through updateListView, setCurrentMode, setRightTitleCount and loadComplete,
 * which refresh the adapter and the nav bar. onDestroy detaches the list before releasing the
 * presenter.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.LoadMoreListView;
import com.meltara.zh.yst.common.view.SearchEdit;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.List;

import org.meltara.zh.Annotations.route;

/**
 * 群组列表
 */
@route("grouplist")
public class GroupListActivity extends MVPBaseActivity implements GroupListContract.GroupListView {

    private LoadMoreListView mGroupListView;
    private GroupSelectAdapter mAdapter;
    private NavBarLayout mNavBarLayout;
    private GroupListContract.GroupListPresenter presenter;
    private SearchEdit searchEdit;
    private View list_empty_panel;
    private View list_empty_tip;
    /**
     * Mode value compared with presenter.getMode() and the mode passed to setCurrentMode. As a
     * final int with a constant value, it can serve as a switch case label.
     */
    private final int MODE_MULTI = 1;

    @Override
    protected void onInitPresenter() {
        mAdapter = new GroupSelectAdapter(this);
        presenter = new GroupListPresenterImpl(mAdapter);
        presenter.setActor(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    protected void findViewById() {
        list_empty_panel = findViewById(R.id.list_empty_panel);
        list_empty_tip = findViewById(R.id.list_empty_tip);
        mGroupListView = (LoadMoreListView) findViewById(R.id.group_list_listview);
        mGroupListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // Each load-more request carries the current search text.
                presenter.loadMoreGroups(searchEdit.getSearchInput());
            }
        });
        // The load-more listener above reads searchEdit only when it fires, which is after this
        // assignment.
        searchEdit = (SearchEdit) findViewById(R.id.select_view);
        searchEdit.addSearchInputWatcher(mSearchWatch);
        mGroupListView.setOnItemClickListener(itemClickListener);
        mGroupListView.setAdapter(mAdapter);
    }

    @Override
    protected void initTitle(final NavBarLayout navBarLayout) {
        mNavBarLayout = navBarLayout;
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(R.string.contact_gro);
        mNavBarLayout.setRightBtnTitle(R.string.common_ok,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only MODE_MULTI does anything here. setCurrentMode hides this button in
                    // every other mode.
                    switch (presenter.getMode()) {
                        case MODE_MULTI:
                            presenter.confirmSelection();
                            break;
                    }
                }
            });
    }

    @Override
    public void setRightTitleCount(int checkCount) {
        // With checkCount 3 the button reads as the common_ok string followed by "(3)".
        mNavBarLayout.changeRightBtnTitle(getResources().getString(R.string.common_ok) + "(" + checkCount + ")");
    }

    @Override
    public void setListTitle(String title) {
        mNavBarLayout.setTitle(title);

    }

    @Override
    public void loadComplete(boolean status) {
        // releaseViews() sets mGroupListView to null, so a load result arriving after onDestroy is
        // skipped here.
        if (mGroupListView != null)
            mGroupListView.setLoadFinish(status);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter.loadGroupInfo();
        // Reads searchEdit, so this relies on findViewById having assigned it already.
        presenter.loadGroups(searchEdit.getSearchInput());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseViews();
        if (presenter != null)
            presenter.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setCurrentMode(int mode, int checkCount) {
        switch (mode) {
            case MODE_MULTI:
                mNavBarLayout.setRightBtnVisibility(View.VISIBLE);
                mNavBarLayout.changeRightBtnTitle(getResources()
                        .getString(R.string.common_ok) + "(" + checkCount + ")");
                break;
            default:
                mNavBarLayout.setRightBtnVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void updateListView(List<IGroup> groups) {
        boolean empty = TextUtils.isEmpty(searchEdit.getSearchInput());
        // The "no result" tip shows only for an empty result while search text is entered. An
        // empty list with no search text keeps the tip hidden.
        if (groups.isEmpty() && !empty) {
            list_empty_panel.setVisibility(View.VISIBLE);
            list_empty_tip.setVisibility(View.VISIBLE);
        }else {
            list_empty_tip.setVisibility(View.GONE);
        }
        // Replaces the adapter's data and then notifies it, so the list redraws with the new
        // groups.
        mAdapter.setGroups(groups);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    private TextWatcher mSearchWatch = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit re-filters with the whole current search text, not just the changed part.
            presenter.filterGroups(searchEdit.getSearchInput());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            presenter.onItemClick(position);
        }
    };

    // Not named destroy(): android-all's Context has a hidden public destroy() this would override.
    private void releaseViews() {
        if (mGroupListView != null) {
            // Clearing the adapter and the click listener drops the list's references to them.
            // Nulling the field is what makes loadComplete skip late results.
            mGroupListView.setAdapter(null);
            mGroupListView.setOnItemClickListener(null);
            mGroupListView=null;
        }
    }

    @Override
    public void showMultipleChoiceDialog(DialogFactory.WarningDialogListener warningDialogListener){
        DialogFactory.createWarningDialog(this, "", getString(R.string.mutiforward_tips),getString(R.string.iknowed),"",null,0,warningDialogListener);
    }
}
