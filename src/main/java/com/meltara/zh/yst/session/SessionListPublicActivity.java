/*
 * Shows a searchable, swipeable list of public-account sessions, with a search box as the list's
 * header row. A presenter does the filtering and pushes results back through refreshListData,
 * which feeds the adapter and toggles the empty panel. Taps open a session, swipes toggle an
 * item's open state in the adapter, and a long press opens a PopupMenu to pin/unpin or delete that
 * session. Every edit of the search text runs the filter again.
 */
package com.meltara.zh.yst.session;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.adapter.SessionListAdapter;
import com.meltara.zh.yst.common.view.SearchEdit;
import com.meltara.zh.yst.common.viewsupport.BaseSwipeListViewListener;
import com.meltara.zh.yst.common.viewsupport.SwipeListView;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.List;

/**
 * description：公众号联系人列表
 */

public class SessionListPublicActivity extends MVPBaseActivity implements SessionListContract.View2 {

    private SearchEdit searchEdit;
    private View list_empty_panel;
    private SwipeListView mSessionListView;
    private SessionListAdapter mAdapter;
    /**
     * The presenter is created with the activity; onInitPresenter links it back to this view, and
     * onDestroy detaches it.
     */
    private SessionListContract.Presenter mPresenter = new SessionListPresenter2();
    private PopupMenu popupMenu = null;
    private BaseSwipeListViewListener mBaseSwipeListViewListener = new BaseSwipeListViewListener() {
        /**
         * Called when user clicks on a front view
         *
         * @param position item view position
         */
        @Override
        public void onClickFrontView(int position) {
            // Position 0 is the search header, so subtracting 1 turns the list position into the
            // presenter's session index.
            mPresenter.openSession(position - 1);
        }

        @Override
        public int onChangeSwipeMode(int position) {
            return 0;
        }

        @Override
        public void onOpened(int position, boolean toRight) {
            mAdapter.setEditMode(true);
            mAdapter.setOpenedItem(position - 1, true);
        }

        @Override
        public void onClosed(int position, boolean fromRight) {
            mAdapter.setEditMode(true);
            mAdapter.setOpenedItem(position - 1, false);
        }

        @Override
        public void onLongClickFrontView(int position, int x, int y) {
            // Here the header offset comes from getHeaderViewsCount rather than a fixed 1; with
            // the single search header, both give the same index.
            final UISession session = mPresenter.getSessions().get(position - mSessionListView.getHeaderViewsCount());
            if (session != null) {
                // showAt has to come first in the chain, because it creates the dialog that
                // setCancelable and the other setters act on.
                popupMenu = new PopupMenu(getContext()).showAt(x,y)
                        .setCancelable(true)  // 是否可取消
                        .setCancelVisible(false)
                        .setCloseOnTouchOutside(true); // 是否触摸外围可取消
                // The first entry's label reflects the current pin state, and tapping it sets the
                // opposite state.
                popupMenu.addItem(session.isTop() ? getContext().getString(R.string.home_session_item_cancel_top) : getContext().getString(R.string.home_session_item_top),
                        PopupMenu.SheetItemColor.Gray_555, index -> session.setTop(!session.isTop(), true));
                popupMenu.addItem(getContext().getString(R.string.home_session_item_delete),
                        PopupMenu.SheetItemColor.Gray_555, index -> mPresenter.confirmDelete(session));
                // Two items were just added, so this check always passes here.
                if (popupMenu.getItemCount() > 0){
                    popupMenu.showTextMenu();
                }
            }

        }

        @Override
        public void onListChanged() {
            mAdapter.setEditMode(false);
        }
    };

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
        return R.layout.activity_session_list_public;
    }

    @Override
    protected void findViewById() {
        list_empty_panel = findViewById(R.id.list_empty_panel);
        mSessionListView = findViewById(R.id.session_list);

        // The search box is built in code and added as the list's only header row, which is why
        // list positions are offset by one.
        searchEdit = new SearchEdit(this.getApplicationContext());
        searchEdit.setHint(getResources().getString(R.string.search_public));
        mSessionListView.addHeaderView(searchEdit, null, true);

        mSessionListView.setDividerHeight(0);
        mSessionListView.setSwipeListViewListener(mBaseSwipeListViewListener);
    }

    @Override
    protected boolean isSupportPadModel() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detach();
        // Dismisses any long-press menu still open, so its dialog window is not left attached to
        // the destroyed activity.
        if (popupMenu != null){
            popupMenu.dismiss();
        }
    }

    @Override
    protected void initTitle(NavBarLayout navigation) {
        navigation.setHomeAsUp(this);
        navigation.setTitle(R.string.public_contact);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mAdapter = new SessionListAdapter(this, mSessionListView,false);
        mSessionListView.setAdapter(mAdapter);
        init();
    }

    @Override
    public String getSearchKeyWord() {
        return null == searchEdit ? "" : searchEdit.getSearchInput();
    }


    private void init() {
        // Runs an initial filter with the current search text so the list fills before any typing.
        mPresenter.filterSessions(getSearchKeyWord());
        mSessionListView.setFocusableInTouchMode(true);
        mSessionListView.requestFocus();

        //searchEdit监听事件
        TextWatcher tWatcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) { /* Do Nothing. */

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {/* Do Nothing. */
            }

            // Filtering runs only after the text has settled, once per edit.
            public void afterTextChanged(Editable s) {
                mPresenter.filterSessions(getSearchKeyWord());
            }

        };
        searchEdit.addSearchInputWatcher(tWatcher);

    }

    @Override
    public void refreshListData(List<UISession> datas) {

        if(mAdapter != null){
            mAdapter.setSessions(datas);
            // The empty panel appears only when a non-empty search returns nothing. An empty list
            // with no search text keeps the panel hidden.
            if (datas.isEmpty() && !TextUtils.isEmpty(getSearchKeyWord())) {
                list_empty_panel.setVisibility(View.VISIBLE);
            } else {
                list_empty_panel.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, records 12L as the current index in the shared SessionCache.
        SessionCache.inst().setCurrentIndex(12L);
    }
}
