/*
 * Lets the user pick chat sessions for a meeting reminder, with RemindPresenter holding the
 * selection and calling back into this screen through the View2 methods. Taps on the recent-chat
 * list toggle a session, taps on the horizontal grid of chosen sessions remove one, and the View2
 * callbacks then redraw the grid and the confirm button label. Confirm returns the presenter's
 * selected members under the CURRENT_REMINDER extra. currentUserId is a static set when contacts
 * are opened and reset on cancel and in onDestroy.
 */
package com.meltara.zh.yst.callcolumn.remind;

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

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.view.SearchEdit;
import com.meltara.zh.yst.common.view.horizontalgridview.TwoWayAdapterView;
import com.meltara.zh.yst.common.view.horizontalgridview.TwoWayGridView;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.model.SelectSession;
import app.account.SystemInterface;

import java.io.Serializable;
import java.util.List;

public class SelectForReminderActivity extends MVPBaseActivity implements AdapterView.OnItemClickListener, RemindContract.View2, TwoWayAdapterView.OnItemClickListener {

    private RemindContract.Presenter mPresenter = new RemindPresenter();
    public static final int MODE_MULTI = 1;
    /**
     * Static, so it outlives this activity instance; it holds the account id from opening contacts
     * until cancel or destroy, and is 0 otherwise.
     */
    public static long currentUserId = 0;

    private ListView mListView;
    private TwoWayGridView mGridView;

    private SearchEdit searchEdit;

    private SelectedSessionAdapter mSelectedSessionAdapter;
    private LastChatAdapter mAdapter;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_goContact) {
                // The account id is captured before the presenter opens the contact picker.
                currentUserId = ZhServiceLocator.getService(SystemInterface.class).getUserId();
                mPresenter.openContacts();
            }
        }
    };


    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mAdapter = new LastChatAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mSelectedSessionAdapter = new SelectedSessionAdapter(this);
        mGridView.setAdapter(mSelectedSessionAdapter);
        mGridView.setOnItemClickListener(this);
        mPresenter.loadInitialData();
        refreshNavBarLayout();
        setSearchViewChanged(true);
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
        findViewById(R.id.rl_goContact).setOnClickListener(mClickListener);
        mListView = (ListView) findViewById(R.id.lv_users);
        mGridView = (TwoWayGridView) findViewById(R.id.select_for_share_gridview);
        searchEdit = findViewById(R.id.select_view);
        searchEdit.addSearchInputWatcher(mSearchWatch);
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
            // Each edit sends the whole current input to the presenter, not just the changed
            // characters.
            mPresenter.onSearch(searchEdit.getSearchInput());
        }
    };

    private void setSearchViewChanged(boolean isChanged) {
        // Looks the view up again rather than using the field; the two flags passed are always
        // opposite.
        SearchEdit searchEdit = findViewById(R.id.select_view);
        searchEdit.setChanged(isChanged, !isChanged);
    }

    @Override
    protected void initTitle(NavBarLayout layout) {
        layout.setHomeIconVisible(false);
        layout.setTitle(getString(R.string.select_meeting_reminder_title));
        layout.setCloseIcon(R.string.common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentUserId = 0;
                finish();
            }
        });
        // Confirm uses result code MODE_MULTI, which is 1 and equals Activity.RESULT_FIRST_USER
        // rather than RESULT_OK, so the caller has to test for that code.
        layout.setRightBtnTitle(R.string.mode_multi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The cast needs the presenter's list to be Serializable at runtime, otherwise it
                // throws ClassCastException.
                intent.putExtra("CURRENT_REMINDER", (Serializable) mPresenter.getSelectedMembers());
                setResult(MODE_MULTI, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the presenter; cancelled picks are dropped.
        if (resultCode == Activity.RESULT_OK) {
            mPresenter.onActivityResult(requestCode, data);
        }
    }

    private void refreshNavBarLayout() {
        // With no selection the button reads just the OK text; with three selected it reads the OK
        // text followed by (3). The list adapter is notified as well so its rows reflect the
        // selection.
        if (mPresenter.getSelectedCount() == 0) {
            mNavBarLayout.changeRightBtnTitle(getResources().getString(R.string.common_ok));
            mNavBarLayout.setCloseText(R.string.common_cancel);
            mNavBarLayout.setRightBtnTextColor(false);
        } else {
            mNavBarLayout.changeRightBtnTitle(getResources().getString(R.string.common_ok) + "(" + mPresenter.getSelectedCount() + ")");
            mNavBarLayout.setCloseText(R.string.common_cancel);
            mNavBarLayout.setRightBtnTextColor(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFinish = false;
        // Back finishes directly and reports the key as not handled; currentUserId is still reset
        // because onDestroy follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            isFinish = super.onKeyDown(keyCode, event);
        }
        return isFinish;
    }

    @Override
    protected void onDestroy() {
        mPresenter.release();
        currentUserId = 0;
        super.onDestroy();
    }

    @Override
    public void refreshUISessionList(List<UISession> sessions) {
        // Does nothing until initData has created mAdapter, and in that case the progress dialog
        // is not dismissed.
        if (null != mAdapter) {
            mAdapter.setSessions(sessions);
            mAdapter.notifyDataSetChanged();
            dismissProgressDialog();
        }
    }

    @Override
    public void bindSelectSessionList2adapter(List<SelectSession> selectedSessions) {
        // Both adapters receive the same list instance, so they show one shared selection.
        mAdapter.setSelectedSessions(selectedSessions);
        mSelectedSessionAdapter.setSessions(selectedSessions);
    }

    @Override
    public void refreshSelectedSessions(boolean isSettingAdapter) {
        mGridView.setVisibility(isSettingAdapter ? View.VISIBLE : View.GONE);
        mSelectedSessionAdapter.notifyDataSetChanged();
        refreshNavBarLayout();
    }

    @Override
    public void scrollGridView(int newWidth, boolean need2scroll) {
        ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
        layoutParams.width = newWidth;
        mGridView.setLayoutParams(layoutParams);
        // The scroll is posted so it runs after the new width has been laid out, and it targets
        // the last selected item.
        if (need2scroll)
            new Handler().post(new Runnable() {
                public void run() {
                    mGridView.smoothScrollToPosition(mSelectedSessionAdapter.getCount() - 1);
                }
            });
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_users) {
            // Positions are shifted by the list's header count so the presenter gets an index into
            // its session data.
            if (id >= 0) {
                mPresenter.onSessionToggled(position - mListView.getHeaderViewsCount(), MODE_MULTI);
            }
        } else if (parent.getId() == R.id.select_for_share_gridview) {
            if (id >= 0) {
                mPresenter.onSelectedRemoved(position - mListView.getHeaderViewsCount(), MODE_MULTI);
            }
        }
    }

    @Override
    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
        // The grid's own click type delivers removals here with the position used as is.
        if (id >= 0) {
            mPresenter.onSelectedRemoved(position, MODE_MULTI);
        }
    }
}
