/*
 * Shows the note list screen and routes user actions to a shared presenter that owns the note
 * data, the selected note and the sync/loading state. Each presenter callback (sync or load-more
 * success or failure) reports its result to whichever view is showing, either the empty view when
 * there are no notes or the list, and then re-runs initData to rebuild the adapter. Manual sync,
 * pull-to-sync and the first resume after creation all go through network and mobile-data checks
 * before the chosen view starts syncing. Long-pressing a note hands it to the presenter, and the
 * delete and share actions later act on the presenter's selected note. EventBus registration in
 * doOnCreate is paired with unregistration in onDestroy.
 */
package com.meldenix.ystnote.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amofficebase.utils.DialogUtils;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.R;
import com.meldenix.ystnote.base.ActionCallback;
import com.meldenix.ystnote.base.BaseNoteActivity;
import com.meldenix.ystnote.base.ResultCallback2;
import com.meldenix.ystnote.model.bean.NoteInfoBean;
import com.meldenix.ystnote.ui.customview.NoteListEmptyView;
import com.meldenix.ystnote.ui.customview.PullToSyncListView;

import app.voice.mark.NoteListAdapter;

import app.voice.presenter.NoteListContract;

import app.voicenote.NoteSyncPresenter;

import app.note.util.FileUtils2;
import app.note.util.ShareNoteHelper;
import app.note.util.StatisticLogger;

import holder.TextHolder;

import session2.SessionManager2;

import dialog2.WidthRatioDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 笔记列表界面
 */
public class NoteListActivity extends BaseNoteActivity implements PopupMenu.OnMenuItemClickListener, View.OnClickListener, NoteListContract.NoteListView {

    /**
     * Pull-to-sync list; it reports pull decisions and load-more requests back to this activity.
     */
    private PullToSyncListView lv_note;

    private NoteListAdapter noteListAdapter;
    private Dialog operateMenuDialog;

    private NoteListEmptyView ll_note_list_empty_view;
    private ImageView iv_nav_bar_right;
    /**
     * Set true in doOnCreate and cleared in the first onResume, so the automatic sync runs once
     * per creation.
     */
    private boolean isFirst;

    private PopupMenu mPopupMenu;

    /**
     * Single presenter for this screen; it holds the note list that the adapter, the empty-view
     * checks and the delete and share actions all read.
     */
    private NoteListContract.NoteListPresenter noteListPresenter = new NoteSyncPresenter(NoteListActivity.this);

    /**
     * Builds the list intent and launches it through the auth flow, passing "1" when the stored
     * is_need_auth flag is true and "0" otherwise (false when unset).
     */
    public static void startActivity(final Activity activity){
        Intent intent = new Intent(activity,NoteListActivity.class);
        Boolean isNeedAuth = (Boolean) SharedPrefUtils.getSharedPreference(activity, "is_need_auth", false);
        LocaleUtils.getConfigBean().startActivityForAuth(activity, isNeedAuth?"1":"0", "0", intent, false, -1);
    }

    @Override
    protected void doOnCreate() {
        // 初始化控制层
        setContentView(R.layout.act_note_list);

        // 初始化控件
        initViews();
        // 初始化导航条
        initNavBar();

        // Both session tokens are reset to empty strings before the login statistic is logged.
        SessionManager2.getInstance().setAccessToken("");
        SessionManager2.getInstance().setRefreshToken("");
        StatisticLogger.getInstance().logNormal("loginNote");
        isFirst = true;

        // 注册EventBus订阅者
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 笔记列表无数据界面
        ll_note_list_empty_view = (NoteListEmptyView) findViewById(R.id.ll_note_list_empty_view);
        // The empty view has its own sync trigger; passing true as the second argument makes
        // confirmPullSyncNote report back to the empty view rather than the list.
        ll_note_list_empty_view.setOnSyncingListener(new ResultCallback2() {
            @Override
            public void onResult(boolean isContinue, boolean isEmpty) {
                confirmPullSyncNote(isContinue, isEmpty);
            }
        });

        // 初始化笔记列表
        lv_note = (PullToSyncListView) findViewById(R.id.lv_note);
        // 下拉同步
        lv_note.setOnSyncingListener(new ResultCallback2() {
            @Override
            public void onResult(boolean isContinue, boolean isEmpty) {
                confirmPullSyncNote(isContinue, isEmpty);
            }
        });
        // 上拉加载更多回调
        lv_note.setOnLoadingMoreListener(new ActionCallback() {
            @Override
            public void onAction() {
                // Load-more is not started while a sync runs; instead the list is rebuilt one
                // second later as a load-more result, which ends the list's loading state.
                if (noteListPresenter.isSyncing()) {
                    // 同步中则延时1秒后刷新列表
                    lv_note.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData(true, true);
                        }
                    }, 1000);
                    return;
                }
                // 执行加载更多
                noteListPresenter.setLoading(true);
            }
        });
        //进入笔记详情页面
        lv_note.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is not a note, so row n maps to note n-1; for example, row 3 opens
                // getNote(2), and rows past getCount() are ignored.
                if (position <= 0 || position > noteListAdapter.getCount()) {
                    return;
                }
                NoteInfoBean bean = noteListAdapter.getNote(position - 1);
                if (bean == null) {
                    return;
                }
                // Type "2" opens the voice editor; type "1" or an empty type opens the text editor
                // in update mode; any other type only shows a toast.
                if ("2".equals(bean.getNoteType())) {
                    Intent intent = new Intent(getApplicationContext(), VoiceNoteEditActivity.class);
                    intent.putExtra("noteId", bean.getNoteId());
                    startActivity(intent);
                } else if ("1".equals(bean.getNoteType())) {
                    Intent intent = new Intent(getApplicationContext(), NoteEditActivity.class);
                    intent.putExtra("note_edit_type", "update");
                    intent.putExtra("noteId", bean.getNoteId());
                    startActivity(intent);
                }else if (TextUtils.isEmpty(bean.getNoteType())) {
                    Intent intent = new Intent(getApplicationContext(), NoteEditActivity.class);
                    intent.putExtra("note_edit_type", "update");
                    intent.putExtra("noteId", bean.getNoteId());
                    startActivity(intent);
                }else{
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.not_support_note_type));
                }
            }
        });
        //长按显示操作菜单
        lv_note.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean itemLongClick = false;
                // The same row-to-note offset as the click handler; returning true only for a real
                // note marks the long press as consumed.
                if (noteListAdapter != null && position > 0 && position <= noteListAdapter.getCount()) {
                    NoteInfoBean noteInfoBean = noteListAdapter.getNote(position - 1);
                    // The pressed note is passed to the presenter through addNote, and the share
                    // action later reads it back through getSelectedNote.
                    noteListPresenter.addNote(noteInfoBean);
                    itemLongClick = true;
                    showOperateMenuDialog();
                }

                return itemLongClick;
            }
        });
        //添加笔记
        ImageView iv_add_note = (ImageView) findViewById(R.id.iv_add_note);
        iv_add_note.setOnClickListener(this);
        // 搜索笔记
        RelativeLayout rl_search_note = (RelativeLayout)findViewById(R.id.rl_search_note);
        rl_search_note.setOnClickListener(this);
    }

    /**
     * 初始化导航条
     */
    private void initNavBar() {
        // 导航栏返回键
        ImageView iv_nav_bar_left = (ImageView) findViewById(R.id.iv_nav_bar_left);
        iv_nav_bar_left.setImageResource(R.drawable.note_nav_bar_back_icon);
        iv_nav_bar_left.setOnClickListener(this);

        // 导航栏标题
        TextView tv_nav_bar_center = (TextView) findViewById(R.id.tv_nav_bar_center);
        tv_nav_bar_center.setText(R.string.note_list);

        // 右侧菜单栏
        iv_nav_bar_right = (ImageView) findViewById(R.id.iv_nav_bar_right);
        iv_nav_bar_right.setVisibility(View.VISIBLE);
        iv_nav_bar_right.setImageResource(R.drawable.note_nav_bar_more);
        iv_nav_bar_right.setOnClickListener(this);
    }

    /**
     * Rebuilds the list from presenter data; isSuccess and isLoadMore describe the result just
     * received.
     */
    @Override
    public void initData(boolean isSuccess, boolean isLoadMore) {
        // 是否还有更多笔记
        boolean hasMore = noteListPresenter.canLoadMore(isSuccess, isLoadMore);

        // 初始化列表数据
        noteListPresenter.refresh();

        // 初始化适配器
        if (null == noteListAdapter){
            // The adapter is created on the first call and only handed new notes afterwards, so
            // the list keeps one adapter.
            noteListAdapter = new NoteListAdapter(NoteListActivity.this, noteListPresenter.getNotes());
            lv_note.setAdapter(noteListAdapter);
        }else{
            noteListAdapter.setNotes(noteListPresenter.getNotes());
        }

        // With no notes the empty view is shown; otherwise a load-more result ends the footer
        // loading with hasMore, and any other result just sets whether more notes exist.
        if (null == noteListPresenter.getNotes() || noteListPresenter.getNotes().isEmpty()) {
            lv_note.setEmptyView(ll_note_list_empty_view);
        } else if (isLoadMore) {
            lv_note.onLoadingMoreComplete(hasMore);
        }else{
            lv_note.setHasMoreNotes(hasMore);
        }
    }

    @Override
    public void syncSuccess() {
        // The sync result goes to whichever view started it: the empty view when there are no
        // notes, the list otherwise. The code 1 means success, -1 failure and 0 declined, as used
        // in confirmPullSyncNote.
        if (null == noteListPresenter.getNotes() || noteListPresenter.getNotes().isEmpty()) {
            if (null != ll_note_list_empty_view) {
                ll_note_list_empty_view.onSyncComplete(1);
            }
        }else{
            if (null != lv_note) {
                lv_note.onSyncComplete(1);
            }
        }

        // 初始化列表数据
        initData(true, false);
    }

    @Override
    public void syncFailed() {
        if (null == noteListPresenter.getNotes() || noteListPresenter.getNotes().isEmpty()) {
            if (null != ll_note_list_empty_view) {
                ll_note_list_empty_view.onSyncComplete(-1);
            }
        }else{
            if (null != lv_note) {
                lv_note.onSyncComplete(-1);
            }
        }

        // 初始化列表数据
        initData(false, false);
    }

    @Override
    public void loadMoreSuccess() {
        if (null != lv_note) {
            // 加载新数据
            initData(true, true);
        }
    }

    @Override
    public void loadMoreFailed() {
        if (null != lv_note) {
            // The message is shown before the rebuild, and initData(false, true) ends the list's
            // loading-more state.
            showMsg("加载失败，请稍候重试");
            // 初始化列表数据
            initData(false, true);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_add_note) {// 添加笔记
            Intent shortcutIntent = new Intent(getApplicationContext(), NoteShortcutActivity.class);
            // Request code 320 is matched in onActivityResult, which opens the editor for the note
            // type chosen in the shortcut screen.
            startActivityForResult(shortcutIntent, 320);
            overridePendingTransition(R.anim.alphaint, R.anim.alphaout);
        } else if (id == R.id.rl_search_note) {// 搜索笔记
            startActivity(new Intent(getApplicationContext(), NoteSearchActivity.class));
        } else if (id == R.id.iv_nav_bar_left) {// 返回
            finish();
        } else if (id == R.id.iv_nav_bar_right) {
            // The popup menu is built once with a theme that removes its animation, and reused on
            // later taps.
            if (mPopupMenu == null) {
                //NoPopupAnimation无弹出动画
                ContextThemeWrapper wrapper = new ContextThemeWrapper(NoteListActivity.this, R.style.NoPopupAnimation);
                mPopupMenu = new PopupMenu(wrapper, iv_nav_bar_right, Gravity.BOTTOM);
                mPopupMenu.inflate(R.menu.menu_note_list);
                mPopupMenu.setOnMenuItemClickListener(NoteListActivity.this);
            }
            mPopupMenu.show();
        } else if (id == R.id.tv_nav_bar_right) {// 同步笔记
            confirmSyncNote();
        } else if (id == R.id.rl_delete_note) {// 删除笔记
            // The operation dialog is closed first so the delete confirmation or share screen is
            // not shown over it.
            dismissOperateMenuDialog();
            confirmDeleteNote();
        } else if (id == R.id.rl_share_note) {// 分享笔记
            dismissOperateMenuDialog();
            ShareNoteHelper.shareNote(NoteListActivity.this, noteListPresenter.getSelectedNote());
        }
    }

    /**
     * 下拉确认是否同步笔记
     */
    private void confirmPullSyncNote(final boolean isContinue, final boolean fromEmptyView) {
        // Without a sync request, loading is set to false and the sync statistic is logged, but
        // neither view is told to continue.
        if (!isContinue) {
            noteListPresenter.setLoading(false);
            StatisticLogger.getInstance().logNormal("syncNote");
            return;
        }

        // 当前无网络连接
        if (!NetworkUtils2.isNetworkConnected(getApplicationContext())) {
            // Without network the originating view is ended at once with -1 (failure).
            if (fromEmptyView) {
                ll_note_list_empty_view.onSyncComplete(-1);
            }else{
                lv_note.onSyncComplete(-1);
            }
            return;
        }

        // When downloads are blocked on the current network, the user chooses: accept stores
        // use_mobile_net true and continues the sync, decline stores false and ends the view with
        // 0.
        if (FileUtils2.shouldBlockDownload(getApplicationContext())) {
            // 确认是否使用移动网络同步笔记
            DialogUtils.showConfirmDialog(
                    NoteListActivity.this,
                    getString(R.string.alert_tips),
                    getString(R.string.use_mobile_net_sync_note),
                    new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveCallBack() {
                            // 同步笔记
                            SharedPrefUtils.putSharedPreference(getApplicationContext(), "use_mobile_net", true);
                            noteListPresenter.setLoading(false);
                            StatisticLogger.getInstance().logNormal("syncNote");
                            if (fromEmptyView) {
                                ll_note_list_empty_view.onSyncContinue();
                            }else{
                                lv_note.onSyncContinue();
                            }
                        }

                        @Override
                        public void onNegativeCallBack() {
                            // 不同步笔记
                            SharedPrefUtils.putSharedPreference(getApplicationContext(), "use_mobile_net", false);
                            if (fromEmptyView) {
                                ll_note_list_empty_view.onSyncComplete(0);
                            }else{
                                lv_note.onSyncComplete(0);
                            }
                        }
                    });
            return;
        }

        // 同步笔记
        noteListPresenter.setLoading(false);
        StatisticLogger.getInstance().logNormal("syncNote");
        if (fromEmptyView) {
            ll_note_list_empty_view.onSyncContinue();
        }else{
            lv_note.onSyncContinue();
        }
    }

    /**
     * 确认是否同步笔记
     */
    private void confirmSyncNote() {
        // 当前无网络连接
        if (!NetworkUtils2.isNetworkConnected(getApplicationContext())) {
            showMsg("同步失败");
            return;
        }

        if (FileUtils2.shouldBlockDownload(getApplicationContext())) {
            // 确认是否使用移动网络同步笔记
            DialogUtils.showConfirmDialog(
                    NoteListActivity.this,
                    getString(R.string.alert_tips),
                    getString(R.string.use_mobile_net_sync_note),
                    new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveCallBack() {
                            // 同步笔记
                            SharedPrefUtils.putSharedPreference(getApplicationContext(), "use_mobile_net", true);
                            startSync();
                            StatisticLogger.getInstance().logNormal("syncNote");
                        }

                        @Override
                        public void onNegativeCallBack() {
                            // 不同步笔记
                            SharedPrefUtils.putSharedPreference(getApplicationContext(), "use_mobile_net", false);
                        }
                    });
            return;
        }

        // 同步笔记
        startSync();
        StatisticLogger.getInstance().logNormal("syncNote");
    }

    /**
     * 开始同步笔记
     */
    private void startSync() {
        if (null == noteListPresenter.getNotes() || noteListPresenter.getNotes().isEmpty()) {
            if (null != ll_note_list_empty_view) {
                ll_note_list_empty_view.startSync();
            }
        }else{
            if (null != lv_note) {
                lv_note.startSync();
            }
        }
    }

    /**
     * 确认是否删除笔记
     */
    private void confirmDeleteNote() {
        DialogUtils.showConfirmDialog(
                NoteListActivity.this,
                getString(R.string.alert_tips),
                getString(R.string.sure_to_delete_note),
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveCallBack() {
                        // 删除笔记
                        noteListPresenter.clearNotes();
                    }

                    @Override
                    public void onNegativeCallBack() {
                        // 无操作
                    }
                });
    }

    /**
     * 显示笔记操作菜单
     */
    private void showOperateMenuDialog() {
        // A new dialog is built on each long press; its delete and share rows send their clicks to
        // onClick, which is matched by their ids.
        operateMenuDialog = new WidthRatioDialog(this, R.layout.menu_note_list_dialog);
        operateMenuDialog.show();

        // 删除笔记
        operateMenuDialog.findViewById(R.id.rl_delete_note).setOnClickListener(this);
        // 分享笔记
        operateMenuDialog.findViewById(R.id.rl_share_note).setOnClickListener(this);
    }

    /**
     * 关闭笔记操作菜单
     */
    private void dismissOperateMenuDialog() {
        if (null != operateMenuDialog) {
            operateMenuDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 初始化列表数据
        initData(true, false);

        if (isFirst) {
            isFirst = false;
            // 是否仅在WIFI下同步笔记
            boolean isSync = (boolean) SharedPrefUtils.getSharedPreference(getApplicationContext(), "sync_only_wifi", true);
            if (NetworkUtils2.isWifiConnected(getApplicationContext()) || !isSync) {
                startSync();
            }
        }
    }

    /**
     * 刷新同步状态
     */
    @Subscribe
    public void refreshSyncState(final TextHolder textHolder) {
        // Any TextHolder event posted on the default EventBus rebuilds the list as a successful,
        // non-load-more result.
        initData(true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除标记：是否使用移动网络同步
        SharedPrefUtils.removeSharedPreference(NoteListActivity.this, "use_mobile_net");
        // 取消注册EventBus订阅者
        EventBus.getDefault().unregister(NoteListActivity.this);
    }

    @Override
    public void onBackPressed() {
         finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (320 == requestCode) {
            if (RESULT_OK == resultCode) {
                // Only the shortcut result is handled here: "1" opens the text editor in add mode,
                // "2" opens the voice recorder, and any other value is ignored.
                String addNoteType = data.getStringExtra("add_note_type");

                if ("1".equals(addNoteType)) {
                    // 添加图文笔记
                    Intent intent = new Intent(getApplicationContext(), NoteEditActivity.class);
                    intent.putExtra("note_edit_type", "add");
                    startActivity(intent);
                } else if ("2".equals(addNoteType)) {
                    // 添加录音笔记
                    Intent intent = new Intent(getApplicationContext(), VoiceNoteRecordActivity.class);
                    startActivity(intent);
                }
            }
        }else if (901 == requestCode) {
            if (RESULT_OK == resultCode) {
                // A 901 result carries an e-mail address in resultOfAddress, which is used to send
                // the presenter's selected note.
                String EmailAddress = data.getStringExtra("resultOfAddress");
                ShareNoteHelper.sendNoteByEmail(NoteListActivity.this, EmailAddress, noteListPresenter.getSelectedNote());
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_item_sync) {
            // 同步笔记
            confirmSyncNote();
        } else if (itemId == R.id.menu_item_settings) {
            // 打开设置页面
            Intent intentChart = new Intent(this,SettingActivity.class);
            startActivity(intentChart);
        }
        // Returns true for every item, including ids not matched above.
        return true;
    }
}
