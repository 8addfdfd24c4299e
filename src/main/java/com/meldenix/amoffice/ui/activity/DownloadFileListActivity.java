/*
 * Shows the download service's task list in a ListView and lets the user start, open, hide or
 * close downloads. The activity binds to DownloadFileService in doOnCreate, and the views are
 * built only once onServiceConnected hands over the service, because initViews and the adapter
 * need it. A DownloadListManager holds the service's task list for the adapter, the scroll
 * listener and the close paths. Several user actions go through AppEventLogAspect's around advice;
 * each has a private _proceed body with the real work. Per-file "operated" flags and a list-to-one
 * flag are kept in the application's shared data across screens.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.IBinder;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.presenter.adapter.DownloadFileListAdapter;
import com.meldenix.amoffice.ui.service.DownloadFileService;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.FileUtils2;
import app.util2.LogInfo;

import app.presenter.DownloadListManager;

import java.util.HashMap;
import java.util.Map;

public class DownloadFileListActivity extends BaseActivity implements View.OnClickListener, LogInfo {

    /**
     * Navigation bar views: left closes the list, center shows the title, right hides the list
     * into the floating window.
     */
    private TextView tv_sub_nb_left;
    private TextView tv_sub_nb_center;
    private TextView tv_sub_nb_right;
    private TextView downAll;
    private ListView lv_downloadfile;
    private DownloadFileListAdapter dlFileListAdapter;
    /**
     * Tracks whether conn is bound, so each unbind path calls unbindService at most once.
     */
    private boolean isBind = false;
    /**
     * Holds the task list (set from the service on connect) and the current task; the adapter,
     * scroll listener and close paths all read downloadTasks from here.
     */
    private DownloadListManager downloadFileListActivityP = new DownloadListManager();

    private DownloadFileService downloadFileService;

    /**
     * Source view passed by the caller as the "fromView" extra; it may be null and is sent as-is
     * in getLogExtInfo.
     */
    private String fromView;

    @Override
    protected void doOnCreate() {
        // BIND_AUTO_CREATE creates the service if it is not running; the rest of setup waits for
        // conn.onServiceConnected.
        boolean isSuccess = bindService(
                new Intent(this, DownloadFileService.class), conn, Context.BIND_AUTO_CREATE);
        // If binding fails, the screen cannot work, so it unbinds, shows a toast and closes right
        // away.
        if (!isSuccess) {
            isBind = false;
            unbindService(conn);
            ToastUtil.showLongToast(this, getString(R.string.bind_dl_server_failed));
            finish();
        }

        fromView = getIntent().getStringExtra("fromView");
    }

    @Override
    protected void onResume() {
        // Stops the manager's current task first; the list is refreshed only if a current task is
        // still set afterwards.
        downloadFileListActivityP.stopCurrentTask();
        if(downloadFileListActivityP.currentTask != null){
            updateUIView();
        }
        super.onResume();
    }

    /**
     * Called from serviceConnected after downloadFileService is assigned; it calls hideFloatWindow
     * on the service, so it must not run before the connection.
     */
    protected void initViews() {
        // 非平板使用固定竖屏模式
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_downloadfilelist);
        initNavigationBar();
        initControls();

        // The list is now on screen, so the service's floating progress window is hidden.
        downloadFileService.hideFloatWindow();
    }

    private void initNavigationBar() {
        // back
        tv_sub_nb_left = (TextView) findViewById(R.id.tv_sub_nb_left);
        tv_sub_nb_left.setVisibility(View.VISIBLE);
        tv_sub_nb_left.setText(R.string.close);
        tv_sub_nb_left.setOnClickListener(this);

        // title
        tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        tv_sub_nb_center.setText(getString(R.string.download_title));
        tv_sub_nb_center.setVisibility(View.VISIBLE);

        // 下拉按钮
        tv_sub_nb_right = (TextView) findViewById(R.id.tv_sub_nb_right);
        tv_sub_nb_right.setText(getString(R.string.btn_hidden));
        tv_sub_nb_right.setVisibility(View.VISIBLE);
        tv_sub_nb_right.setOnClickListener(this);
    }

    @AppEventLog("ViewDownloadDetail")
    private Map<String, String> viewDownloadDetail(int position){
        // Builds the join point for this call and runs the _proceed body through the aspect,
        // passing the method's AppEventLog annotation, read by reflection. Any Throwable,
        // including a failed method lookup, is rethrown unchanged through ajc$sneaky.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewDownloadDetail_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.DownloadFileListViewDetailClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileListActivity.class.getDeclaredMethod("viewDownloadDetail", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileListActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge that takes the activity as an explicit argument and forwards to
     * viewDownloadDetail_proceed.
     */
    static final Map<String, String> viewDownloadDetail_aroundBody0(DownloadFileListActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.viewDownloadDetail_proceed(position);
    }

    /**
     * Opens the single-file dialog for the clicked row. The returned map (fileId of that task, or
     * empty) is the extra info for the event log.
     */
    private Map<String, String> viewDownloadDetail_proceed(int position) {
        Intent intent = new Intent(this, DownloadFileDialogActivity.class);
        intent.putExtra("fromView", getLogViewId());
        // Tells the service which task the dialog should show by index, instead of its own choice.
        downloadFileService.setNextIndex(position);
        downloadFileService.setUseIndex(true);
        // Sets the list-to-one flag so that the next serviceConnected keeps each task's operated
        // flag instead of resetting it.
        MainApplication.getInstance().getSharedData().put("SP_KEY_LIST_TO_ONE", true);
        startActivity(intent);
        // The list closes itself; the service stays bound until onDestroy unbinds it.
        finish();
        Map<String, String> map = new HashMap<String, String>();
        // Only the first condition guards against a null list; get(position) must also have a task
        // at that index.
        if(downloadFileListActivityP.downloadTasks != null && downloadFileListActivityP.downloadTasks.get(position) != null){
            map.put("fileId", downloadFileListActivityP.downloadTasks.get(position).getFileId());
        }
        return map;
    }

    /**
     * Static signature data for viewDownloadDetail's join point: a private method (modifier 2)
     * taking int position and returning Map.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewDownloadDetail_1 = new org.aspectj.runtime.reflect.Factory("DownloadFileListActivity.java", DownloadFileListActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileListActivity.java", DownloadFileListActivity.class).makeMethodSig(2, "viewDownloadDetail", DownloadFileListActivity.class,
            new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


    /*
     * 【解释】：开始下载按钮
     */
    @AppEventLog("ClickStartDownload")
    private Map<String, String> startDownLoad(String fileId){
        // Same aspect routing as viewDownloadDetail, passing fileId as the join point argument.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_startDownLoad_1, this, this, fileId);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.DownloadFileListStartDownLoadClosure(new Object[]{this, fileId, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileListActivity.class.getDeclaredMethod("startDownLoad", String.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileListActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> startDownLoad_aroundBody2(DownloadFileListActivity _self, String fileId, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.startDownLoad_proceed(fileId);
    }

    /**
     * Handles a row's download button. It marks the file as operated by the user so that
     * closeDownloadFileList will not cancel it, then hands the id to the service's pauseTask.
     */
    private Map<String, String> startDownLoad_proceed(String fileId) {
        // 新增用户进行下载操作标志
        MainApplication.getInstance().getSharedData().put("SP_KEY_HAS_OPERATED" + fileId, true);
        downloadFileService.pauseTask(fileId);
        // The number of incomplete tasks may have changed, so the batch-download button's
        // visibility is checked again.
        dealDownAllState();
        Map<String, String> map = new HashMap<String, String>();
        map.put("fileId", fileId);
        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_startDownLoad_1 = new org.aspectj.runtime.reflect.Factory("DownloadFileListActivity.java", DownloadFileListActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileListActivity.java", DownloadFileListActivity.class).makeMethodSig(2, "startDownLoad", DownloadFileListActivity.class,
            new Class[]{String.class}, new String[]{"fileId"}, new Class[0], Map.class), 0);


    private void initControls() {
        lv_downloadfile = (ListView) findViewById(R.id.lv_downloadfile);
        // The adapter gets the manager's list itself, so notifyDataSetChanged in updateUIView
        // shows changes made to that list by the service.
        dlFileListAdapter = new DownloadFileListAdapter(this, downloadFileListActivityP.downloadTasks);
        lv_downloadfile.setAdapter(dlFileListAdapter);
        dlFileListAdapter.setListener(new DownloadFileListAdapter.OnDownloadClickListener() {

            @Override
            public void onDownloadButtonClick(String fileId) {
                startDownLoad(fileId);
            }
        });

        // 添加ListView点击不同item跳到不同页面
        lv_downloadfile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewDownloadDetail(position);

            }
        });
        // 滑动时清除不可见item的监听
        lv_downloadfile.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Removes the progress listeners of tasks outside the visible rows. Example: first=3,
            // visible=5, total=20 clears indices 0–2 and 8–19 and keeps 3–7.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (firstVisibleItem > 0) {
                    for (int i = 0; i < firstVisibleItem; i++) {
                        downloadFileListActivityP.downloadTasks.get(i).setListener(null);
                    }
                }
                // The lower bound skips the empty-list case; the upper bound skips the case where
                // the last visible row is the last item.
                if ((firstVisibleItem + visibleItemCount > 0)
                        && (firstVisibleItem + visibleItemCount < totalItemCount)) {
                    for (int i = firstVisibleItem + visibleItemCount; i < totalItemCount; i++) {
                        downloadFileListActivityP.downloadTasks.get(i).setListener(null);
                    }
                }
            }
        });

        downAll = (TextView) findViewById(R.id.downAll);
        downAll.setOnClickListener(this);

        // 处理批量下载选项的显示
        dealDownAllState();
    }

    /*
     * 【解释】：单击事件处理
     */
    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            if (viewId == R.id.tv_sub_nb_left) {
                checkOnBack();
            } else if (viewId == R.id.downAll) {
                // The button hides itself first, then the manager restarts the pending tasks
                // through the service.
                downAll.setVisibility(View.GONE);
                downloadFileListActivityP.restartPendingTasks(downloadFileService);
            } else if (viewId == R.id.tv_sub_nb_right) {
                hiddenView();
            } else {
            }
        }
    }

    /*
     * 【解释】：处理批量下载按钮的显示与隐藏
     */
    private void dealDownAllState() {
        // Shown only when the manager reports more than one incomplete task.
        if (downloadFileListActivityP.hasMultipleIncomplete()) {
            downAll.setVisibility(View.VISIBLE);
        } else {
            downAll.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the Close button and the system Back key. With active downloads it asks for
     * confirmation first; with no service it just finishes; otherwise it closes quietly.
     */
    private void checkOnBack() {
        if(downloadFileService != null && downloadFileService.hasDownloading()){
            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle(getString(R.string.alert_tips));
            int downloadingSize = downloadFileService.countDownloading();
            // Number of tasks that are not downloading. Example: 5 tasks, 2 downloading gives 3,
            // and since downloadingSize > 0 the msg2 text is used.
            final int number = downloadFileService.getTaskList().size() - downloadingSize;
            if(downloadingSize > 0){
                dialog.setMessage(getString(R.string.confirm_dl_list_cancel_msg2, number));
            }else{
                dialog.setMessage(getString(R.string.confirm_dl_list_cancel_msg, number));
            }
            // The button labelled record_no only dismisses the dialog; the one labelled record_yes
            // force-closes and cancels unfinished tasks.
            dialog.setPositiveButton(getString(R.string.record_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).setNegativeButton(getString(R.string.record_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    forceCloseDownloadFileList();
                }
            }).show();
        }else if(downloadFileService == null){
            finish();
        }else{
            closeDownloadFileList();
        }
    }

    /*
     * 【解释】：单击事件处理
     * 【要求】：取消未操作的任务，finishActivity
     */
    @AppEventLog("CloseDownloadList")
    private void closeDownloadFileList() {
        // Aspect routing as above, using aroundEventCall because this method returns nothing.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_closeDownloadFileList, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.DownloadFileListCloseClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileListActivity.class.getDeclaredMethod("closeDownloadFileList").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileListActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void closeDownloadFileList_aroundBody4(DownloadFileListActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.closeDownloadFileList_proceed();
    }

    /**
     * Cancels tasks the user never touched whose file type code is not 4; tasks marked operated by
     * startDownLoad are kept. It then clears the list-to-one flag and tears down the service in
     * finishActivity.
     */
    private void closeDownloadFileList_proceed() {
        for (DownloadFileService.DownloadTask task : downloadFileListActivityP.downloadTasks) {
            int fileTypeCode = FileUtils2.getFileTypeCode(task.getFileExtension());
            String fileId = task.getFileId();
            boolean hasOperatedThisTask = Boolean.TRUE.equals(MainApplication.getInstance().getSharedData().get(
                    "SP_KEY_HAS_OPERATED" + fileId));
            // A missing operated flag counts as not operated, because Boolean.TRUE.equals treats
            // null as false.
            if (4 != fileTypeCode && !hasOperatedThisTask) {
                task.cancel();
            }
        }
        // 清除从列表进入单个文件的标志
        MainApplication.getInstance().getSharedData().put("SP_KEY_LIST_TO_ONE", false);
        finishActivity();
    }

    /**
     * Static signature data for closeDownloadFileList: private, no parameters, void.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_closeDownloadFileList = new org.aspectj.runtime.reflect.Factory("DownloadFileListActivity.java", DownloadFileListActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileListActivity.java", DownloadFileListActivity.class).makeMethodSig(2, "closeDownloadFileList", DownloadFileListActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("CloseDownloadList")
    private void forceCloseDownloadFileList(){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_forceCloseDownloadFileList, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.DownloadFileListForceCloseClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileListActivity.class.getDeclaredMethod("forceCloseDownloadFileList").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileListActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void forceCloseDownloadFileList_aroundBody6(DownloadFileListActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.forceCloseDownloadFileList_proceed();
    }

    /**
     * Unlike the normal close, this cancels every task not yet downloaded, whether or not the user
     * operated it.
     */
    private void forceCloseDownloadFileList_proceed() {
        for (DownloadFileService.DownloadTask task : downloadFileListActivityP.downloadTasks) {
            if(!task.isDownloaded()){
                task.cancel();
            }
        }
        // finish() inside finishActivity does not stop this method, so the flag below is still
        // cleared.
        finishActivity();
        // 清除从列表进入单个文件的标志
        MainApplication.getInstance().getSharedData().put("SP_KEY_LIST_TO_ONE", false);
    }

    /**
     * Static signature data for forceCloseDownloadFileList: private, no parameters, void.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_forceCloseDownloadFileList = new org.aspectj.runtime.reflect.Factory("DownloadFileListActivity.java", DownloadFileListActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileListActivity.java", DownloadFileListActivity.class).makeMethodSig(2, "forceCloseDownloadFileList", DownloadFileListActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /*
     * 【解释】：单击事件处理
     */
    @AppEventLog("HideDownloadList")
    private void hiddenView() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_hiddenView, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.DownloadFileListHiddenViewClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileListActivity.class.getDeclaredMethod("hiddenView").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileListActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void hiddenView_aroundBody8(DownloadFileListActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.hiddenView_proceed();
    }

    /**
     * Leaves only if the service manages to show its floating window; otherwise the list stays
     * open. Downloads keep running, and only the binding is dropped.
     */
    private void hiddenView_proceed() {
        if (downloadFileService != null && downloadFileService.showFloatWindow()) {
            downloadFileService.updateProgress();
            if (isBind) {
                unbindService(conn);
                isBind = false;
            }
            finish();
        }
    }

    /**
     * Static signature data for hiddenView: private, no parameters, void.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_hiddenView = new org.aspectj.runtime.reflect.Factory("DownloadFileListActivity.java", DownloadFileListActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileListActivity.java", DownloadFileListActivity.class).makeMethodSig(2, "hiddenView", DownloadFileListActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Bridges the binding callback to serviceConnected; a disconnect does nothing, so isBind and
     * downloadFileService keep their values.
     */
    private ServiceConnection conn = new ServiceConnection() {

        /**
         * Service 与 Activity 连接成功
         */
        public void onServiceConnected(ComponentName className, IBinder binder) {
            serviceConnected(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Second half of setup. It takes the service and its task list, resets operated flags unless
     * the list-to-one flag is set, registers this activity as the service's display target, then
     * builds the views.
     */
    private void serviceConnected(IBinder binder) {
        isBind = true;
        downloadFileService = ((DownloadFileService.DownloadBinder) binder).getService();
        // The manager now points at the list returned by the service, so later reads here see the
        // service's task objects.
        downloadFileListActivityP.downloadTasks = downloadFileService.getTaskList();

        // 非从单个文件页返回时，重置各任务的操作标志
        Object listTypeObject = MainApplication.getInstance().getSharedData().get(
                "SP_KEY_LIST_TO_ONE");
        boolean listToOne;
        // A missing flag is treated as false; a stored non-Boolean value would fail the cast.
        if (listTypeObject == null) {
            listToOne = false;
        } else {
            listToOne = (Boolean) listTypeObject;
        }
        if (!listToOne) {
            for (DownloadFileService.DownloadTask mTask : downloadFileListActivityP.downloadTasks) {
                MainApplication.getInstance().getSharedData().put(
                        "SP_KEY_HAS_OPERATED" + mTask.getFileId(), false);
            }
        }
        // Names the key under which the service can find this activity in shared data; the put
        // below stores the instance under that same key.
        downloadFileService.setDisplayAct("listDisplayAct");
        ((MainApplication) getApplication()).getSharedData().put(
                "listDisplayAct", DownloadFileListActivity.this);
        initViews();
    }

    public void updateUIView() {
        if (dlFileListAdapter != null) {
            dlFileListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pauses each task and deletes its temp file, stops the service, then unbinds. The service
     * reference is cleared only after its last use here.
     */
    private void finishActivity() {
        // 暂停所有下载任务
        for (int i = 0; i < downloadFileListActivityP.downloadTasks.size(); ++i) {
            DownloadFileService.DownloadTask tmpTask = downloadFileListActivityP.downloadTasks.get(i);
            tmpTask.pause();
            tmpTask.deleteTempFile();
        }
        downloadFileService.stopSelf();
        if (isBind) {
            unbindService(conn);
            isBind = false;
            downloadFileService = null;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        checkOnBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBind) {
            unbindService(conn);
            isBind = false;
        }
        // Removes the shared entry only if it still points at this instance, so a newer list
        // activity that re-registered is not removed.
        if (((MainApplication) getApplication()).getSharedData().get("listDisplayAct") == this) {
            ((MainApplication) getApplication()).getSharedData().remove("listDisplayAct");
        }
        // Releases the manager last, after unbinding, once the views no longer need its list.
        downloadFileListActivityP.release();
    }

    @Override
    public String getLogViewId() {
        return "FileDownloadList";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("fromView", fromView);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
