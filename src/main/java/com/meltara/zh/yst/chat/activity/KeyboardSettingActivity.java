/*
 * Screen for reordering BoardMenuItem entries in a single-column list by long-press drag.
 * BoardMenuPresenter loads the items and returns them through setData into
 * KeyboardSettingTabAdapter. A drag reorders the adapter's own list by adjacent swaps done through
 * the presenter. Submit passes the current list and the adapter's deleted list to
 * presenter.saveItems, and cancel just finishes. A login-status observation closes the screen on
 * forced offline and is detached in onDestroy.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.fragment.BoardMenuItem;
import com.meltara.zh.yst.session.find.RecyclerItemClickListener;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

/**
 * 拖拽功能管理
 *
 */
public class KeyboardSettingActivity extends MVPBaseActivity implements BoardMenuContract.View2 {

    private KeyboardSettingTabAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private Observation<ILoginEvent> loginObservation;

    public static final String SESSIONTYPE="sessiontype";
    private ItemTouchHelper helper;
    private RecyclerItemClickListener listener;

    /**
     * Bound to this view via setActor in onInitPresenter; loadData answers through setData.
     */
    private BoardMenuContract.Presenter presenter=new BoardMenuPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_keyboard_setting;
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setVisibility(View.GONE);
    }

    @Override
    protected void findViewById() {
        // Must be resolved before initData attaches the adapter and layout manager to it.
        mRecyclerView = (RecyclerView) findViewById(R.id.columnsView);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on mAdapter, which initData creates; both the reordered list and the
                // deleted list go to the presenter in one call.
                presenter.saveItems(mAdapter.getTabs(),mAdapter.getDeletedTabs());
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        mAdapter = new KeyboardSettingTabAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // One span, orientation 1 (vertical), not reversed; with every span size 1 each item fills
        // a full row, so the grid behaves as a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, 1, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int swipeFlags = 0;
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    }

                    // drag up and down only
                    swipeFlags = 3;
                // The value is passed as makeMovementFlags' drag argument: 3 is ItemTouchHelper.UP
                // (1) | DOWN (2); swipe flags are 0, so no swipe gesture is enabled and onSwiped
                // stays empty.
                return makeMovementFlags(swipeFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Moves the item by successive adjacent swaps; e.g. dragging from 1 to 4 swaps
                // (1,2), (2,3), (3,4), so the dragged item lands at 4 and items 2 to 4 shift up
                // one.
                final int fromPosition = source.getAdapterPosition();
                final int toPosition = target.getAdapterPosition();
                // A target not yet bound reports NO_POSITION (-1); the move is refused.
                if (toPosition < 0) {
                    return false;
                }
                boolean actionDown = false;
                List<BoardMenuItem> tabs = mAdapter.getTabs();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        // Downward swaps are bounded by the list size; in this loop the flag ends
                        // up reflecting only the last iteration.
                        if (i + 1 < tabs.size()) {
                            presenter.swapItems(i, i + 1, tabs);
                            actionDown = true;
                        } else {
                            actionDown = false;
                        }
                    }
                } else {
                    // Upward swaps need no bound check because i - 1 never goes below toPosition,
                    // which is at least 0 here.
                    for (int i = fromPosition; i > toPosition; i--) {
                        presenter.swapItems(i, i - 1, tabs);
                        actionDown = true;
                    }
                }
                if (actionDown) {
                    // Tells the adapter about a single from-to move, which matches the chain of
                    // adjacent swaps already applied to its list.
                    mAdapter.notifyItemMoved(fromPosition, toPosition);
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            /**
             * 当touch事件执行返回true表示支持长按拖动,否则为false
             */
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        });
        // Attaching wires the callback above to long-press drags on this list.
        helper.attachToRecyclerView(mRecyclerView);

        // Called after the adapter exists, since results arrive in setData, which appends to
        // mAdapter.
        presenter.loadData();
    }

    @Override
    public void setData(List<BoardMenuItem> items) {
        mAdapter.addTabs(items);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onInitPresenter() {
        presenter.setActor(this);
        // Only OFFLINE_FORCE closes the screen; all other login statuses are ignored.
        loginObservation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
        loginObservation.setObserver(new EventObserver<ILoginEvent>() {

            @Override
            public void onEvent(ILoginEvent event) {
                handleLoginEvent(event);
            }

            public void handleLoginEvent(final ILoginEvent event) {
                if(event.getLoginStatus()== LoginStatus.OFFLINE_FORCE){
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the observer drops the anonymous callback, which holds a reference to this
        // activity.
        if(loginObservation!=null){
            loginObservation.setObserver(null);
            loginObservation=null;
        }
    }
}
