/*
 * Lets a logged-in user pick single-chat sessions to call, and hands all selection state and call
 * logic to a presenter wired in through setActor. The list view shows sessions, the horizontal
 * grid shows the chosen ones, and each edit in the search box re-filters the list. Select mode 0
 * means one tap places the call; mode 1 collects picks until the user confirms. The navigation bar
 * offers a multi-select toggle only for video calls. The static callId holds the user id while the
 * contact picker is open and is reset to 0 when the screen closes or is destroyed.
 */
package com.meltara.zh.yst.callcolumn.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.account.SystemInterface;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.view.SearchEdit;
import com.meltara.zh.yst.common.view.horizontalgridview.TwoWayAdapterView;
import com.meltara.zh.yst.common.view.horizontalgridview.TwoWayGridView;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.SelectedSessionAdapter;
import com.meltara.zh.yst.session.share.SessionListAdapter;
import com.meltara.zh.yst.session.share.model.SelectedModel;

import java.util.List;

public class SelectForCallActivity extends MVPBaseActivity implements AdapterView.OnItemClickListener, SelectForCallContract.View2,TwoWayAdapterView.OnItemClickListener {

    /**
     * Built with the activity, so the presenter constructor registers its session-cache and login
     * listeners right away; onDestroy releases them through release().
     */
    private SelectForCallContract.Presenter mPresenter = new SelectForCallPresenter();
    private ListView mListView;
    private TwoWayGridView mGridView;
    private SessionListAdapter mAdapter;
    private SelectedSessionAdapter mSelectedSessionAdapter;
    private boolean isVideoCall;
    private SearchEdit searchEdit;
    /**
     * Static, so it is shared by every instance: set to the logged-in user id when the contact
     * picker opens, and set back to 0 by the close buttons and onDestroy.
     */
    public static long callId = 0L;

    @Override
    protected void onInitPresenter() {
        // loadSessions reads the intent through this view and pushes results back to it, so the
        // actor must be set before initData calls loadSessions.
        mPresenter.setActor(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter starts in single-select mode 0; loadSessions may switch it right away
        // through setCurrentMode using the CALL_TYPE extra.
        mAdapter = new SessionListAdapter(this);
        mAdapter.setSelectMode(0);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // The grid lists the current selections and gets the presenter's selection list through
        // bindSelectSessionList2adapter.
        mSelectedSessionAdapter = new SelectedSessionAdapter(this);
        mGridView.setAdapter(mSelectedSessionAdapter);
        mGridView.setOnItemClickListener(this);
        mPresenter.loadSessions();
    }

    @Override
    protected boolean isNeedLogin() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_select;
    }

    @Override
    protected void findViewById() {
        // The contact-entry row opens the external contact picker through mClickListener.
        findViewById(R.id.rl_goContact).setOnClickListener(mClickListener);
        mListView = (ListView) findViewById(R.id.lv_users);
        mGridView = (TwoWayGridView)findViewById(R.id.select_for_share_gridview);
        searchEdit = (SearchEdit) findViewById(R.id.select_view);
        searchEdit.addSearchInputWatcher(mSearchWatch);
    }

    /**
     * Looks the search view up again and passes the flag and its negation; entering multi mode
     * gives (true, false) and leaving it gives (false, true).
     */
    private void setSearchViewChanged(boolean isChanged) {
        SearchEdit searchEdit = (SearchEdit) findViewById(R.id.select_view);
        searchEdit.setChanged(isChanged, !isChanged);
    }

    @Override
    protected void initTitle(NavBarLayout navigationBar) {
        navigationBar.setHomeIconVisible(false);
        Intent intent = getContext().getIntent();
        if (intent != null) {
            // With no IS_VIDEO_CALL extra the screen is treated as a voice call.
            isVideoCall = intent.getBooleanExtra("IS_VIDEO_CALL", false);
        }

        if (isVideoCall) {
            navigationBar.setTitle(getString(R.string.send_video_call));
            navigationBar.setCloseIcon( R.string.common_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In single mode close leaves the screen and clears callId; in multi mode it
                    // acts as cancel: it goes back to single mode, which also clears the
                    // selection.
                    switch (mAdapter.getSelectMode()) {
                        case 0:
                            callId = 0l;
                            finish();
                            break;
                        case 1:
                            setCurrentMode(0);
                            setSearchViewChanged(false);
                            break;

                        default:
                            break;
                    }

                }
            });
            navigationBar.setRightBtnTitle(R.string.mode_multi, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In single mode this starts multi-select with an empty selection and a hidden
                    // grid; in multi mode it confirms, and the presenter does nothing if nothing
                    // is selected.
                    switch (mAdapter.getSelectMode()) {
                        case 0:
                            clearSelectedSessions();
                            setCurrentMode(1);
                            setSearchViewChanged(true);
                            break;
                        case 1:
                            mPresenter.confirmCall();
                            break;

                        default:
                            break;
                    }
                }
            });

        }else {
            navigationBar.setTitle(getString(R.string.send_voice_call));
            navigationBar.setCloseIcon(R.string.common_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callId = 0l;
                    finish();
                }
            });
            // Voice calls get no right button, so they stay in the mode that the CALL_TYPE extra
            // set at load.
            mNavBarLayout.setRightBtnVisibility(View.GONE);
        }

    }

    /**
     * Clears the presenter's list and hides the grid but notifies no adapter; the setCurrentMode
     * calls that follow refresh the list.
     */
    private void clearSelectedSessions() {
        mPresenter.clearSelection();
        if (mGridView != null) {
            mGridView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker result is ignored, so the current selection stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            mPresenter.handleActivityResult(requestCode, data);
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both views, so the parent's id decides between adding a pick and
        // removing one.
        if (parent.getId() == R.id.lv_users) {
            // Negative ids are skipped. Subtracting the header count turns the row position into
            // an index into the presenter's displayed list, which is the filtered list while a
            // search is active.
            if (id >= 0) {
                int pos = position - mListView.getHeaderViewsCount();
                mPresenter.selectItem(pos, mAdapter.getSelectMode());
            }
        } else if (parent.getId() == R.id.select_for_share_gridview) {
            if (id >= 0) {
                int pos = position - mListView.getHeaderViewsCount();
                mPresenter.deselectItem(pos, mAdapter.getSelectMode());
            }
        }
    }



    @Override
    public void setCurrentMode(int mode) {
        // For voice calls only the adapter mode changes; the navigation bar is left alone.
        if (!isVideoCall) {
            mAdapter.setSelectMode(mode);
            mAdapter.notifyDataSetChanged();

        }else {
            // Mode 0 restores the multi title and the close text and clears the selection. Mode 1
            // shows OK, with the count appended when it is not zero (3 selections give "OK(3)"),
            // and passes false to the text-color setter while the selection is empty.
            if (mode == 0) {
                mNavBarLayout.changeRightBtnTitle(getResources().getString(R.string.mode_multi));
                mNavBarLayout.setCloseText(R.string.common_close);
                clearSelectedSessions();
                mNavBarLayout.setRightBtnTextColor(true);
            } else {
                if (mPresenter.getSelectedCount() == 0) {
                    mNavBarLayout.changeRightBtnTitle(getResources().getString(R.string.common_ok));
                    mNavBarLayout.setCloseText(R.string.common_cancel);
                    mNavBarLayout.setRightBtnTextColor(false);
                } else {
                    mNavBarLayout.changeRightBtnTitle(getResources().getString(R.string.common_ok)+"("+mPresenter.getSelectedCount()+")");
                    mNavBarLayout.setCloseText(R.string.common_cancel);
                    mNavBarLayout.setRightBtnTextColor(true);

                }
            }
            mAdapter.setSelectMode(mode);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public int getCurrentMode() {
        return mAdapter.getSelectMode();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.rl_goContact) {
                // Records the logged-in user id before leaving for the picker; close and onDestroy
                // reset it to 0.
                callId = ZhServiceLocator.getService(SystemInterface.class).getUserId();
                mPresenter.gotoContacts(mAdapter.getSelectMode());
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // In multi mode back only drops to single mode and returns false instead of closing the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAdapter.getSelectMode() == 1) {
            setCurrentMode(0);
            setSearchViewChanged(false);
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the presenter's listeners before the activity goes away and clears the
        // shared static callId.
        mPresenter.release();
        callId = 0L;
        super.onDestroy();

    }

    @Override
    public void onLoadComplete(List<UISession> sessions) {
        // Session-cache callbacks can arrive at any time; if the adapter does not exist yet, the
        // result is dropped.
        if (mAdapter != null) {
            mAdapter.setSessions(sessions);
            mAdapter.notifyDataSetChanged();
            dismissProgressDialog();
        }
    }

    @Override
    public void bindSelectSessionList2adapter(List<SelectedModel> selectedModels) {
        // Both adapters get the presenter's selection list, which the presenter changes in place
        // on every add, remove and clear.
        mAdapter.setSelectedModels(selectedModels);
        mSelectedSessionAdapter.setSelectedModels(selectedModels);
    }

    private TextWatcher mSearchWatch = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs on every edit; an empty input makes the presenter show the full list again.
            mPresenter.search(searchEdit.getSearchInput());
        }
    };

    @Override
    public void refreshSelectedSessions(int newMode, boolean needUpdateView) {
        // The grid is visible only while at least one session is selected.
        if(needUpdateView){
            mGridView.setVisibility(View.VISIBLE);
        }else{
            mGridView.setVisibility(View.GONE);
        }
        mSelectedSessionAdapter.notifyDataSetChanged();
        // setCurrentMode also updates the navigation-bar count and notifies the list adapter.
        setCurrentMode(newMode);
    }

    @Override
    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
        // Here the position is passed straight on as an index into the selection list.
        if(id >= 0){
            mPresenter.deselectItem(position,mAdapter.getSelectMode());
        }
    }

    @Override
    public void setGridWidth(int width, boolean doScroll) {
        // The presenter computes the width and caps it to the screen, so the grid scrolls once it
        // is too wide to fit.
        ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
        layoutParams.width = width;
        mGridView.setLayoutParams(layoutParams);
        if(doScroll){
            // Posted so the scroll runs after the new width has been laid out; it scrolls to the
            // last, newest selection.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mGridView.smoothScrollToPosition(mSelectedSessionAdapter.getCount() - 1);
                }
            });
        }
    }
}
