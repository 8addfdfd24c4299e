/*
 * Shows one download task taken from DownloadFileService and lets the user start, cancel,
 * re-download, delete, open or hide it. doOnCreate binds the service; once it connects,
 * serviceConnected picks the task into fileOpener, builds the views and registers dlListener,
 * whose callbacks refresh the progress area as the service reports changes. Every state change
 * ends in updateUIView, which picks the visible buttons from the task status and its downloaded
 * flag. Start, cancel and delete set a per-file "SP_KEY_HAS_OPERATED" flag in the application's
 * shared data, and serviceConnected resets it to false. closeFileDownload reads that flag to
 * decide whether to cancel before finishActivity pauses the task, deletes its temp file, removes
 * it from the service and unbinds.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.service.DownloadFileService;
import com.meldenix.amoffice.ui.service.ServiceCallbacks;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.presenter.FileOpener;

import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadFileDialogActivity extends BaseActivity implements View.OnClickListener, LogInfo {
    /**
     * fileOpener.fileTask stays null until serviceConnected fills it and is nulled again in
     * finishActivity. Most methods below dereference it without a check, so they may only run
     * while the service is connected and a task was picked.
     */
    private FileOpener fileOpener = new FileOpener();
    private TextView tv_sub_nb_left;
    private TextView tv_sub_nb_right;
    private TextView tv_sub_nb_center;
    private TextView tv_fileName;
    private TextView tv_fileSize;
    private TextView tv_downloadfile;
    private TextView tv_openfile;
    private TextView tv_open_with_other_app;
    private TextView tv_redownload;
    private TextView download_hintmsg;
    private ProgressBar download_progress;
    private TextView download_speed;
    private TextView download_size;
    private ImageView cancel_download;
    private TextView dl_del_file;
    private View ll_progress;
    private ImageView file_icon;

    /**
     * Set in serviceConnected and cleared by whichever of hiddenView_proceed and finishActivity
     * unbinds first, so unbindService runs at most once per binding.
     */
    private boolean isBind = false;
    private DownloadFileService downloadFileService;
    /**
     * Read from the launching intent's "fromView" extra and reported through getLogExtInfo; it is
     * null when the extra is absent.
     */
    private String fromView;

    private ServiceConnection conn = new ServiceConnection() {
        // Nothing is reset on disconnect, so downloadFileService and isBind keep their last
        // values.
        @Override
        public void onServiceDisconnected(ComponentName name){
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder){
            DownloadFileDialogActivity.this.serviceConnected(binder);
        }
    };

    /**
     * The steps run in this order because initViews needs the task and the service, and the
     * listener is attached only after initViews. As a result, service callbacks, which write to
     * the progress widgets, cannot arrive before those widgets exist.
     */
    private void serviceConnected(IBinder binder) {
        isBind = true;
        downloadFileService = ((DownloadFileService.DownloadBinder)binder).getService();
        // A null result means the service had no task to show, so the activity closes at once
        // without building its layout.
        this.fileOpener.fileTask = downloadFileService.pickNextTask();
        if(null == fileOpener.fileTask){
            finishActivity();
        }else{
            // Resets the per-file "operated" flag so a fresh dialog starts as untouched;
            // closeFileDownload later unboxes this value, so it must be stored before any close
            // path can run.
            MainApplication.getInstance().getSharedData().put("SP_KEY_HAS_OPERATED" + fileOpener.fileTask.getFileId(), false);
            // The service is told the display key "singleDisplayAct", and this same key maps to
            // this activity in the application's shared data.
            downloadFileService.setDisplayAct("singleDisplayAct");
            ( (MainApplication) getApplication() ).getSharedData().put("singleDisplayAct", this);
            initViews();
            this.fileOpener.fileTask.setListener(dlListener);
        }
    }

    @Override
    protected void doOnCreate() {
        // If binding fails, a long toast is shown and the activity finishes; no task is ever
        // picked in that case.
        if (!bindService(new Intent(this, DownloadFileService.class), conn, Context.BIND_AUTO_CREATE)) {
            isBind = false;
            unbindService(conn);
            ToastUtil.showLongToast(this, getString(R.string.bind_dl_server_failed));
            finish();
        }
        // This runs even after a failed bind, because finish() does not stop the method.
        fromView = getIntent().getStringExtra("fromView");
    }

    @Override
    protected void onResume() {
        // onResume can run before the service connects, when fileTask is still null; the guard
        // skips the refresh then. On a later resume the file info is reloaded so the size line
        // reflects any change made while away.
        if (fileOpener.fileTask != null) {
            fileOpener.fileTask.reloadFileInfo();
            updateFileSize();
        }
        super.onResume();
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        // Phones are locked to portrait; on tablets the orientation request is left unchanged.
        if (!AppUtils.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // setContentView must come first, because both init methods look up widgets in this
        // layout. updateUIView comes last because it needs the progress and button widgets that
        // initControls finds.
        setContentView(R.layout.activity_downloadfile);
        initNavigationBar();
        initControls();
        updateUIView();

        // The floating window is hidden while this full view is on screen; hiddenView_proceed
        // shows it again when leaving.
        downloadFileService.hideFloatWindow();
    }

    /**
     * Each button and nav text routes its clicks to onClick in this activity. The hint, progress,
     * speed and size views are display-only.
     */
    private void initControls(){
        tv_fileName = (TextView)findViewById(R.id.file_name);
        tv_fileName.setText(fileOpener.fileTask.getFileName());

        file_icon = (ImageView)findViewById(R.id.file_icon);
        initFileIcon();

        tv_fileSize = (TextView)findViewById(R.id.file_size);
        updateFileSize();

        tv_redownload = (TextView)findViewById(R.id.tv_redownload);
        tv_redownload.setOnClickListener(this);

        tv_downloadfile = (TextView)findViewById(R.id.tv_downloadfile);
        tv_downloadfile.setOnClickListener(this);

        tv_openfile = (TextView)findViewById(R.id.tv_openfile);
        tv_openfile.setOnClickListener(this);
        tv_open_with_other_app= (TextView) findViewById(R.id.tv_open_with_other_app);
        tv_open_with_other_app.setOnClickListener(this);
        ll_progress = findViewById(R.id.ll_progress);

        download_hintmsg = (TextView)findViewById(R.id.download_hintmsg);
        download_progress = (ProgressBar)findViewById(R.id.download_progress);
        download_speed = (TextView)findViewById(R.id.download_speed);
        download_size = (TextView)findViewById(R.id.download_size);

        cancel_download = (ImageView)findViewById(R.id.cancel_download);
        cancel_download.setOnClickListener(this);

        dl_del_file = (TextView)findViewById(R.id.dl_del_file);
        dl_del_file.setOnClickListener(this);
    }

    private void initNavigationBar() {
        tv_sub_nb_left = (TextView) findViewById(R.id.tv_sub_nb_left);
        tv_sub_nb_left.setVisibility(View.VISIBLE);
        // With exactly one task the left button reads "close". Any other count, including zero,
        // shows "download list"; doBack makes the matching choice when it is tapped.
        if(downloadFileService.getTaskList().size() == 1){
            tv_sub_nb_left.setText(R.string.close);
        }
        else{
            tv_sub_nb_left.setText(R.string.download_list);
        }
        tv_sub_nb_left.setOnClickListener(this);

        tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        tv_sub_nb_center.setText(getString(R.string.download_title));
        tv_sub_nb_center.setVisibility(View.VISIBLE);

        tv_sub_nb_right = (TextView) findViewById(R.id.tv_sub_nb_right);
        tv_sub_nb_right.setText(getString(R.string.btn_hidden));
        tv_sub_nb_right.setVisibility(View.VISIBLE);
        tv_sub_nb_right.setOnClickListener(this);

        controlHideButton();
    }

    /**
     * With more than one task the hide button is always enabled. With a single task, it is greyed
     * and made unclickable when the file is not downloaded and the status is 3 or 4. Example: one
     * task, status 3, not downloaded, gives a grey button; the same task once downloaded gives
     * blue and clickable.
     */
    private void controlHideButton() {
        if(downloadFileService.getTaskList().size() > 1){
            tv_sub_nb_right.setClickable(true);
            tv_sub_nb_right.setTextColor(getResources().getColor(R.color.blue_text_color));
            return;
        }

        int status = this.fileOpener.fileTask.getStatus();
        // setOnClickListener in initNavigationBar made the view clickable, so setClickable(false)
        // is what actually blocks taps here, not just the grey colour.
        if (!fileOpener.fileTask.isDownloaded() && (3 == status || 4 == status)) {
            tv_sub_nb_right.setClickable(false);
            tv_sub_nb_right.setTextColor(getResources().getColor(R.color.gray));
        }
        else {
            tv_sub_nb_right.setClickable(true);
            tv_sub_nb_right.setTextColor(getResources().getColor(R.color.blue_text_color));
        }
    }

    private void initFileIcon() {
        // Type codes without a case, such as 4, leave the icon from the layout unchanged.
        switch (this.fileOpener.fileTask.getFileType()){
            case 0:
                file_icon.setImageResource(R.drawable.file_image);
                break;
            case 1:
                file_icon.setImageResource(R.drawable.file_video);
                break;
            case 2:
                file_icon.setImageResource(R.drawable.file_audio);
                break;
            case 3:
                initDocIcon();
                break;
            case 6:
                file_icon.setImageResource(R.drawable.file_zip);
                break;
            default:
                break;
        }
    }

    private void initDocIcon() {
        // Code 3 types are refined by extension: codes 30 to 34 get specific icons, and any other
        // code falls back to the generic document icon.
        switch(FileUtils2.getDocumentTypeCode(this.fileOpener.fileTask.getFileExtension())){
            case 30:
                file_icon.setImageResource(R.drawable.file_doc);
                break;
            case 31:
                file_icon.setImageResource(R.drawable.file_xls);
                break;
            case 32:
                file_icon.setImageResource(R.drawable.file_ppt);
                break;
            case 33:
                file_icon.setImageResource(R.drawable.file_pdf);
                break;
            case 34:
                file_icon.setImageResource(R.drawable.file_txt);
                break;
            default:
                file_icon.setImageResource(R.drawable.file_document);
                break;
        }
    }

    /**
     * 根据下载状态更新UI视图
     */
    public void updateUIView() {
        // The progress widgets are reset first, so values from an earlier state never linger.
        // Statuses without a case get only this reset and keep their current button visibility.
        resetDownloadProgress();
        switch (this.fileOpener.fileTask.getStatus()) {
            case -2:
            case 0:
            case 1:
            case 3:
            case 4:
                ll_progress.setVisibility(View.GONE);
                // For the statuses listed above, the downloaded flag decides the buttons. A
                // downloaded file offers open, re-download and delete, plus "open with other app"
                // for white-list users only. A file that is not downloaded offers only the
                // download button.
                if(this.fileOpener.fileTask.isDownloaded()){
                    tv_downloadfile.setVisibility(View.GONE);
                    tv_openfile.setVisibility(View.VISIBLE);
                    tv_redownload.setVisibility(View.VISIBLE);
                    dl_del_file.setVisibility(View.VISIBLE);
                    if(SessionHelper.isWhiteListUser()){
                        tv_open_with_other_app.setVisibility(View.VISIBLE);
                    }else{
                        tv_open_with_other_app.setVisibility(View.GONE);
                    }
                    setOpenTxt();
                }else {
                    tv_downloadfile.setVisibility(View.VISIBLE);
                    tv_openfile.setVisibility(View.GONE);
                    tv_redownload.setVisibility(View.GONE);
                    dl_del_file.setVisibility(View.GONE);
                    tv_open_with_other_app.setVisibility(View.GONE);
                }
                break;
            case -1:
            case 2:
                // For statuses -1 and 2 the progress area is shown with every action button
                // hidden, so cancel_download inside it is the only action offered.
                ll_progress.setVisibility(View.VISIBLE);
                tv_downloadfile.setVisibility(View.GONE);

                tv_openfile.setVisibility(View.GONE);
                tv_redownload.setVisibility(View.GONE);
                dl_del_file.setVisibility(View.GONE);
                tv_open_with_other_app.setVisibility(View.GONE);
                updateProgress();
                break;
        }
    }
    /**
     * 根据下载状态更新下载提示信息
     */
    private void updateHintMsg(){
        // Only statuses 2 and -1 change the hint. Any other status leaves whatever text is already
        // shown, for example the "0%" written by resetDownloadProgress.
        switch (this.fileOpener.fileTask.getStatus()) {
            case 2:
                download_hintmsg.setTextColor(getResources().getColor(R.color.black));
                // The hint shows the integer percent followed by "%", for example 42 becomes
                // "42%"; the colour is set back to black in case a failure had turned it red.
                download_hintmsg.setText(this.fileOpener.fileTask.getPercent() + "%");
                break;
            case -1:
                download_hintmsg.setTextColor(getResources().getColor(R.color.red));
                download_hintmsg.setText(getString(R.string.dl_failed_msg));
                break;
        }
    }

    /**
     * 更新任务执行进度及进度相关信息
     */
    private void updateProgress(){
        updateHintMsg();

        download_progress.setProgress(this.fileOpener.fileTask.getPercent());

        // The speed line is built from getFileSize formatted by FileHelper with "/S" appended.
        download_speed.setText(FileHelper.formatFileSize((double)(this.fileOpener.fileTask.getFileSize())) + "/S");

        // The size line is shown only when the total length is positive. Example: cur 512 and
        // total 1024 gives "formatted(512)/formatted(1024)". A total of 0 or less falls back to
        // the literal "0/0B".
        if(this.fileOpener.fileTask.getTotalLen() > 0){
            download_size.setText(FileHelper.formatFileSize((double)(this.fileOpener.fileTask.getCurLen()))+ "/" + FileHelper.formatFileSize((double)(this.fileOpener.fileTask.getTotalLen())));
        }else{
            download_size.setText("0/0B");
        }
    }

    /**
     * tv_fileSize is null until initControls runs, which can be after onResume because binding is
     * asynchronous. A display size of 0 or less hides the line instead of showing an empty size.
     */
    private void updateFileSize(){
        if(null != tv_fileSize){
            if(this.fileOpener.fileTask.getDisplaySize() > 0){
                tv_fileSize.setVisibility(View.VISIBLE);
                tv_fileSize.setText(FileHelper.formatFileSize((double)(this.fileOpener.fileTask.getDisplaySize())));
            }else{
                tv_fileSize.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 重置下载相关进度信息
     */
    private void resetDownloadProgress() {
        // These are the same placeholder values updateProgress uses when the total length is
        // unknown, so a reset view and a not-started download look alike.
        download_hintmsg.setTextColor(getResources().getColor(R.color.black));
        download_hintmsg.setText("0%");
        download_progress.setProgress(0);
        download_speed.setText("0B/S");
        download_size.setText("0/0B");
    }

    /**
     * 设置【打开】按钮文字
     */
    private void setOpenTxt(){
        // Types 0, 1, 2 and 6 get "preview", 3 gets the document-app label and 4 gets "open
        // other". Other types keep the text already on the button.
        switch(this.fileOpener.fileTask.getFileType()){
            case 0:
            case 1:
            case 2:
            case 6:
                tv_openfile.setText(getString(R.string.btn_preview));
                break;
            case 3:
                tv_openfile.setText(getString(R.string.btn_open_wps));
                break;
            case 4:
                tv_openfile.setText(getString(R.string.btn_open_other));
                break;
        }
    }

    /**
     * 视图事件监听调用
     * @param v 事件响应对象
     */
    @Override
    public void onClick(View v) {
        {
            // Dispatches by view id. Ids not listed fall through and are ignored. The left nav
            // button shares doBack with the hardware back key.
            final int viewId = v.getId();
            if (viewId == R.id.tv_open_with_other_app) {
                fileOpener.openWithViewer(this);
            } else if (viewId == R.id.cancel_download) {
                cancelDownload();
            } else if (viewId == R.id.dl_del_file) {
                confirmDeleteFile();
            } else if (viewId == R.id.tv_downloadfile) {
                clickStartDownload();
            } else if (viewId == R.id.tv_openfile) {
                openDownloadFile();
            } else if (viewId == R.id.tv_redownload) {
                clickStartDownloadAgain();
            } else if (viewId == R.id.tv_sub_nb_left) {
                doBack();
            } else if (viewId == R.id.tv_sub_nb_right) {
                hiddenView();
            }
        }
    }

    /**
     * 开始下载
     */
    @AppEventLog(value = "StartDownload")
    private Map<String, String>  clickStartDownload() {
        // The call is routed through AppEventLogAspect with a closure holding this activity and a
        // join point built from the static part below. The StartDownload annotation is read
        // reflectively and passed along, and the returned map is the event's extra info. Any
        // Throwable, including the NoSuchMethodException that getDeclaredMethod can throw, is
        // rethrown unchecked through ajc$sneaky.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickStartDownload, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.DownloadFileDialogClickStartDownloadClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileDialogActivity.class.getDeclaredMethod("clickStartDownload").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileDialogActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry that runs the real body on the given instance; the join point argument is not
     * used here.
     */
    static final Map<String, String> clickStartDownload_aroundBody0(DownloadFileDialogActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickStartDownload_proceed();
    }

    private Map<String, String> clickStartDownload_proceed() {
        // The download is started before the map is built; the map carries only the file id as the
        // logged extra info.
        startDownload();
        // The double-brace idiom creates an anonymous HashMap subclass whose initializer reads
        // fileOpener from this activity.
        return new HashMap<String, String>(){{ put("fileId", fileOpener.fileTask.getFileId()); }};
    }

    /**
     * Describes clickStartDownload as a private method (modifier 2 is Modifier.PRIVATE) with no
     * parameters and a Map return type; the class name and declaring class are passed to the
     * factory.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickStartDownload = new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class).makeMethodSig(2, "clickStartDownload", DownloadFileDialogActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    private void startDownload(){
        // The flag is set to true first, so a later closeFileDownload will not cancel this task.
        // This holds even when the type turns out to be unsupported.
        MainApplication.getInstance().getSharedData().put("SP_KEY_HAS_OPERATED" + fileOpener.fileTask.getFileId(), true);
        // Type code 4 from the extension is refused: a toast is shown, the task is told to notify
        // its web view, and no request goes to the service.
        if(4 == FileUtils2.getFileTypeCode(fileOpener.fileTask.getFileExtension())){
            ToastUtil.showToast(this, getString(R.string.unsupport_type));
            this.fileOpener.fileTask.notifyWebView();
        }
        else{
            // Re-enables the hide button that controlHideButton may have greyed for a single task,
            // then passes the file id to the service's pauseTask.
            tv_sub_nb_right.setClickable(true);
            tv_sub_nb_right.setTextColor(getResources().getColor(R.color.blue_text_color));
            downloadFileService.pauseTask(fileOpener.fileTask.getFileId());
        }
    }

    /**
     * 开始重新下载
     */
    @AppEventLog(value = "StartDownloadAgain")
    private Map<String, String> clickStartDownloadAgain() {
        // Same wrapping as clickStartDownload but logged as StartDownloadAgain.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickStartDownloadAgain, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.DownloadFileDialogStartAgainClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileDialogActivity.class.getDeclaredMethod("clickStartDownloadAgain").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileDialogActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> clickStartDownloadAgain_aroundBody2(DownloadFileDialogActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickStartDownloadAgain_proceed();
    }

    private Map<String, String> clickStartDownloadAgain_proceed() {
        // Re-download runs the same startDownload as the first download; only the logged event
        // name differs.
        startDownload();
        return new HashMap<String, String>(){{ put("fileId", fileOpener.fileTask.getFileId()); }};
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickStartDownloadAgain = new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class).makeMethodSig(2, "clickStartDownloadAgain", DownloadFileDialogActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * 删除下载文件
     */
    @AppEventLog(value = "DeleteDownloadFile")
    private Map<String, String>  deleteDownloadFile() {
        // Logged as DeleteDownloadFile; it is reached only from the confirm button in
        // confirmDeleteFile.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_deleteDownloadFile, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.DownloadFileDialogDeleteFileClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileDialogActivity.class.getDeclaredMethod("deleteDownloadFile").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileDialogActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> deleteDownloadFile_aroundBody4(DownloadFileDialogActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.deleteDownloadFile_proceed();
    }

    private Map<String, String> deleteDownloadFile_proceed() {
        // The file is deleted and the UI refreshed before the flag is set. This still marks the
        // task as operated, so closing afterwards does not cancel it.
        deleteFile();
        MainApplication.getInstance().getSharedData().put("SP_KEY_HAS_OPERATED" + fileOpener.fileTask.getFileId(), true);
        return new HashMap<String, String>(){{ put("fileId", fileOpener.fileTask.getFileId()); }};
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_deleteDownloadFile = new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class).makeMethodSig(2, "deleteDownloadFile", DownloadFileDialogActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * 打开文件
     */
    @AppEventLog(value = "OpenDownloadFile")
    private Map<String, String>  openDownloadFile() {
        // Logged as OpenDownloadFile; opening is handed to fileOpener with this activity as its
        // context.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openDownloadFile, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.DownloadFileDialogOpenFileClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileDialogActivity.class.getDeclaredMethod("openDownloadFile").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileDialogActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> openDownloadFile_aroundBody6(DownloadFileDialogActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openDownloadFile_proceed();
    }

    private Map<String, String> openDownloadFile_proceed() {
        fileOpener.openFile(this);
        return new HashMap<String, String>() {{
            put("fileId", fileOpener.fileTask.getFileId());
            // The numeric file type is stored as text, because the extra-info map holds only
            // strings.
            put("fileType", String.valueOf(fileOpener.fileTask.getFileType()));
        }};
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openDownloadFile = new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class).makeMethodSig(2, "openDownloadFile", DownloadFileDialogActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * 返回下载列表
     */
    @AppEventLog(value = "BackToList")
    private void backDownloadList(){
        // A void method, so it goes through aroundEventCall, which takes no extra-info map.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_backDownloadList, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.DownloadFileDialogBackListClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileDialogActivity.class.getDeclaredMethod("backDownloadList").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileDialogActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void backDownloadList_aroundBody8(DownloadFileDialogActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.backDownloadList_proceed();
    }

    private void backDownloadList_proceed() {
        // Starts the list screen in a new task and tags it with this screen's log id
        // ("FileDownload") as fromView. It then plays the finish transition and finishes without
        // unbinding or removing the task.
        Intent intent = new Intent(this, DownloadFileListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromView", getLogViewId());
        startActivity(intent);
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
        finish();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_backDownloadList = new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class).makeMethodSig(2, "backDownloadList", DownloadFileDialogActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    private void confirmDeleteFile(){
        // The dialog cannot be dismissed by back or an outside tap, so the user must choose a
        // button. Confirming dismisses the dialog before the delete runs.
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(getString(R.string.sure_delete));
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.sure_delete_file));
        dialog.setPositiveButton(getResources().getString(R.string.alert_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteDownloadFile();
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.alert_cancle), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // This runs right after the dialog is shown, not after the user confirms, so it reflects
        // the state before any delete.
        controlHideButton();
    }

    private void checkOnBack(){
        // Only status 2 asks for confirmation; every other status closes straight away through
        // closeFileDownload.
        if(2 == fileOpener.fileTask.getStatus()){

            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle(getString(R.string.alert_tips));
            dialog.setMessage(fileOpener.fileTask.getFileName() + getString(R.string.confirm_dl_cancel_msg));
            // The positive button uses the "record_no" text and only dismisses. The negative
            // "record_yes" button force-closes, which cancels the task whatever the operated flag
            // says.
            dialog.setPositiveButton(getString(R.string.record_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).setNegativeButton(getString(R.string.record_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forceCloseFileDownload();
                    dialog.dismiss();
                }
            }).show();
        }else{
            closeFileDownload();
        }
    }

    /**
     * 强制关闭下载文件
     */
    @AppEventLog(value = "CloseFileDownload")
    private void forceCloseFileDownload(){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_forceCloseFileDownload, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.DownloadFileDialogForceCloseClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileDialogActivity.class.getDeclaredMethod("forceCloseFileDownload").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileDialogActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void forceCloseFileDownload_aroundBody10(DownloadFileDialogActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.forceCloseFileDownload_proceed();
    }

    private void forceCloseFileDownload_proceed() {
        // Unlike closeFileDownload, this cancels the task without checking the operated flag or
        // the file type, then tears down as usual.
        this.fileOpener.fileTask.cancel();
        finishActivity();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_forceCloseFileDownload = new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class).makeMethodSig(2, "forceCloseFileDownload", DownloadFileDialogActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 关闭或返回
     */
    @AppEventLog(value = "CloseFileDownload")
    private void closeFileDownload(){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_closeFileDownload, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.DownloadFileDialogCloseClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileDialogActivity.class.getDeclaredMethod("closeFileDownload").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileDialogActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void closeFileDownload_aroundBody12(DownloadFileDialogActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.closeFileDownload_proceed();
    }

    private void closeFileDownload_proceed() {
        int fileTypeCode = FileUtils2.getFileTypeCode(fileOpener.fileTask.getFileExtension());
        // The flag is unboxed straight from shared data. serviceConnected stores it before the
        // views exist, so it is present on every path that reaches this point.
        boolean isOperated = (Boolean)(MainApplication.getInstance().getSharedData().get("SP_KEY_HAS_OPERATED" + fileOpener.fileTask.getFileId()));

        // The task is cancelled only if the user never started, cancelled or deleted it and the
        // type code is not 4. Example: open the dialog and press close at once, the flag is still
        // false, so the task is cancelled. After a start, the flag is true and the activity just
        // finishes.
        if(4 != fileTypeCode && !isOperated){
            fileOpener.fileTask.cancel();
        }
        finishActivity();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_closeFileDownload = new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class).makeMethodSig(2, "closeFileDownload", DownloadFileDialogActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 隐藏视图
     */
    @AppEventLog(value = "HideFileDownload")
    private void hiddenView() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_hiddenView, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.DownloadFileDialogHiddenViewClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileDialogActivity.class.getDeclaredMethod("hiddenView").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileDialogActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void hiddenView_aroundBody14(DownloadFileDialogActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.hiddenView_proceed();
    }

    private void hiddenView_proceed() {
        // Does nothing when the service is gone or refuses to show its floating window, so the
        // user stays on this screen.
        if(null == downloadFileService){
            return;
        }

        if(!downloadFileService.showFloatWindow()){
            return;
        }

        // Unlike finishActivity, this path neither pauses nor removes the task; it only asks the
        // service to update its progress, unbinds and finishes.
        downloadFileService.updateProgress();
        if(isBind){
            unbindService(conn);
            isBind = false;
        }
        finish();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_hiddenView = new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class).makeMethodSig(2, "hiddenView", DownloadFileDialogActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 删除文件
     */
    private void deleteFile(){
        // The UI refresh after the delete lets the downloaded flag switch the buttons back to
        // "download", and the size line is recomputed.
        this.fileOpener.fileTask.deleteFile();
        updateUIView();
        updateFileSize();
    }

    /**
     * 完成下载
     */
    private void finishDownLoad(){
        // Shared by both the finished and the error callbacks; updateUIView picks the layout for
        // whichever status the task now has.
        updateUIView();
        updateFileSize();
    }

    /**
     * 取消当前下载
     */
    @AppEventLog(value = "CancelDownload")
    private Map<String, String> cancelDownload() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cancelDownload, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.DownloadFileDialogCancelDownloadClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    DownloadFileDialogActivity.class.getDeclaredMethod("cancelDownload").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw DownloadFileDialogActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> cancelDownload_aroundBody16(DownloadFileDialogActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.cancelDownload_proceed();
    }

    private Map<String, String> cancelDownload_proceed() {
        // The flag is set before cancel, so closing the dialog afterwards does not cancel the task
        // a second time; the view is then rebuilt for the new status.
        MainApplication.getInstance().getSharedData().put("SP_KEY_HAS_OPERATED"  + fileOpener.fileTask.getFileId(), true);
        this.fileOpener.fileTask.cancel();
        updateUIView();
        return new HashMap<String, String>(){{
            put("fileId", fileOpener.fileTask.getFileId());
        }};
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cancelDownload = new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("DownloadFileDialogActivity.java", DownloadFileDialogActivity.class).makeMethodSig(2, "cancelDownload", DownloadFileDialogActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * 完成Activity
     */
    private void finishActivity(){
        // Teardown order: pause the task, delete its temp file, then remove it from the service by
        // file id. The service step is skipped if the service is already null.
        if(null != this.fileOpener.fileTask){
            this.fileOpener.fileTask.pause();
            this.fileOpener.fileTask.deleteTempFile();

            if(downloadFileService != null) {
                downloadFileService.removeTask(this.fileOpener.fileTask.getFileId());
            }
        }

        // fileTask and the service reference are nulled only when a binding is released. If the
        // activity was never bound, the task stays set on fileOpener until onDestroy releases it.
        if(isBind) {
            unbindService(conn);
            isBind = false;
            downloadFileService = null;
            this.fileOpener.fileTask = null;
        }
        finish();
    }

    //UI相关监听类
    private ServiceCallbacks dlListener = new ServiceCallbacks() {

        @Override
        public void onServiceFinished() {
            finishDownLoad();
        }

        @Override
        public void onServiceStarted() {
            updateProgress();
        }

        @Override
        public void onServiceError() {
            // The service reports a failed download (status -1) here, a completed one through onServiceFinished.
            finishDownLoad();
        }

        @Override
        public void onServiceStopped() {
            updateHintMsg();
        }
    };

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * Back handling depends on the task list. A missing service or a null or empty list closes at
     * once. One task goes through checkOnBack, which may confirm first. Several tasks open the
     * list screen instead of closing.
     */
    private void doBack(){
        if(null == downloadFileService){
            finishActivity();
            return;
        }
        List<DownloadFileService.DownloadTask> downloadTaskList = downloadFileService.getTaskList();
        if(null == downloadTaskList){
            finishActivity();
        }else if(downloadTaskList.size() == 1){
            checkOnBack();
        }else if (downloadTaskList.size() > 1){
            backDownloadList();
        }else{
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // fileOpener is released after the superclass teardown, on every exit path, including the
        // hide and list paths that do not call finishActivity.
        super.onDestroy();
        fileOpener.release();
    }

    @Override
    public String getLogViewId() {
        // Also passed as the "fromView" extra when opening the download list.
        return "FileDownload";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // fromView can be null, and the map then stores a null value under "fromView".
        return new HashMap<String, String>(){{
            put("fromView", fromView);
        }};
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
