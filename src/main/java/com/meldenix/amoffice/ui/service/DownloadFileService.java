/*
 * Runs as an Android service that accepts file-download requests from web pages, keeps one
 * DownloadTask per distinct file, and reports each task's state back to the requesting page and to
 * the download screens. onStartCommand either registers tasks or stops every task of one page,
 * selected by the "op" extra. A task starts only through pauseTask → resume, then may fetch an
 * encryption key and always fetches an SSO token before handing the transfer to DownloadManager.
 * Progress and results return through the handler, which finds the task in tasks by the message's
 * file id. The task map and list, the activity map and the optional floating progress window are
 * shared state that onDestroy clears and sets to null.
 */
package com.meldenix.amoffice.ui.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.BaseResponseDataBean;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.SSOLoginRepDataBeanV2;
import com.meldenix.amoffice.ui.activity.DownloadFileDialogActivity;
import com.meldenix.amoffice.ui.activity.DownloadFileListActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.customview.RoundProgressBar;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.Sm3Utils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import avatar.MoApi;

import app.db2.FileInfoDbHelper;
import app.download.DownloadManager;
import app.util2.ArchiveHelper;
import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.SessionHelper;
import app.api.AppInfoApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件下载服务
 */
public class DownloadFileService extends Service {
    private static final Logger logger = Logger.getLogger(DownloadFileService.class);
    /**
     * Replaced on each onStartCommand; every DownloadTask reads its YstID for the save directory
     * and the local DB keys, so tasks are only created after this is set.
     */
    public CacheDataBean.UserDataBean userData;

    private WindowManager windowManager;// 窗口管理器
    private View floatView;// 悬浮框View。
    private WindowManager.LayoutParams layoutParams;// 窗口布局参数
    private RoundProgressBar progressBar;
    /**
     * Read from a dimension resource in showFloatWindow and used only to place the floating
     * window's initial x position.
     */
    private int paddingTop;
    private DownloadManager downloader;// 下载器
    /**
     * Aggregate percent over all tasks, computed in updateProgress and reapplied when the floating
     * window is rebuilt.
     */
    private int progress;

    /**
     * Page keys in the order they first sent download requests; while the floating window is
     * visible, the last entry picks the activity that hosts confirmation dialogs.
     */
    private List<String> webKeys = new ArrayList<String>();
    /**
     * Keyed by buildTaskKey, which hashes the same three values as DownloadTask.fileId, so each
     * key equals its task's fileId and lookups by fileId from callbacks and handler messages find
     * the task.
     */
    private HashMap<String, DownloadTask> tasks = new HashMap<>();// 正在下载的任务及详情
    /**
     * Same tasks as the map, in insertion order; pickNextTask and the aggregate progress read this
     * order.
     */
    private List<DownloadTask> taskList = new ArrayList<DownloadTask>();// 任务列表
    /**
     * Compared with "listDisplayAct" and "singleDisplayAct" in refreshActivity, and used as an
     * activityMap key when the floating window is hidden.
     */
    private String displayAct;
    /**
     * Taken from the application on every onStartCommand; it is null until the first command
     * arrives, and notifyWebView and cancelWithConfirm use it without a null check.
     */
    private HashMap<String, Object> activityMap;
    /**
     * op and sysId keep the values from the most recent command and are passed on to the page in
     * finishWebKey.
     */
    private int op;
    private String sysId;
    /**
     * nextIndex and useIndex form a one-shot choice for pickNextTask: once an in-range index is
     * used, both are reset.
     */
    private int nextIndex;
    private boolean useIndex = false;
    /**
     * 下载任务
     */
    public class DownloadTask {
        /**
         * Each field below is filled from the request map in initFileInfo, updated by progress
         * messages, or loaded from the local file DB.
         */
        private String fileId;
        private String sysIdOfTask;
        private String fileName;
        private String fileExtension;
        private String fileHash;
        private String fileUrl;
        private int fileType;
        /**
         * Starts at 3; pause changes only 2 or 3 to 0, and buildResultJson reports 4 as 3.
         */
        private int status = 3;
        private long curLen;
        private long totalLen;
        /**
         * curLen, totalLen and deltaLen hold the latest values from the downloader's progress
         * bundle and are zeroed when a task starts, stops or is deleted.
         */
        private long deltaLen;
        private int percent;
        private long fileSize;
        private FileInfoBean fileInfo;
        private boolean downloaded;
        /**
         * Size reported to the page: first the request's fileSize, then the stored size when a
         * local copy exists, then totalLen while downloading.
         */
        private long displaySize;
        private String saveDir;
        private String webKey;
        private ServiceCallbacks listener;
        private String appToken;
        private String appData;
        private String token;
        private String data;
        private HashMap<String, String> params;

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public int getFileType() {
            return fileType;
        }

        public String getFileExtension() {
            return fileExtension;
        }

        public long getDisplaySize() {
            return displaySize;
        }

        public FileInfoBean getFileInfo() {
            return fileInfo;
        }

        public boolean isDownloaded() {
            return downloaded;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public long getCurLen() {
            return curLen;
        }

        public long getTotalLen() {
            return totalLen;
        }

        public long getFileSize() {
            return deltaLen;
        }

        public void setListener(ServiceCallbacks listener) {
            this.listener = listener;
        }

        public String getSysId() {
            return sysIdOfTask;
        }

        public int getPercent() {
            return percent;
        }

        public String getWebKey() {
            return webKey;
        }

        public void setWebKey(String webKey) {
            this.webKey = webKey;
        }

        public void setAppToken(String appToken) {
            this.appToken = appToken;
        }

        public void setAppData(String appData) {
            this.appData = appData;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setData(String data) {
            this.data = data;
        }

        /**
         * Construction already queries the local DB and may delete a stale record, so it needs
         * userData set and a service context.
         */
        public DownloadTask(HashMap<String, String> map, String sysId) {
            this.params = map;
            this.sysIdOfTask = sysId;
            initFileInfo();
        }

        /**
         * 初始化文件信息
         */
        private void initFileInfo() {
            // fileName must be present; lastIndexOf would throw on a null value.
            fileName = SessionHelper.getMapValue(params, "fileName");
            // Takes the text after the last dot, so "Report.v2.PDF" gives the extension "pdf";
            // with no dot, fileExtension stays null.
            int index = fileName.lastIndexOf(".");
            if (index > -1) {
                fileExtension = fileName.substring(index + 1).toLowerCase(Locale.getDefault());
            }
            // The type code decides thumbnails (0 and 1), encryption (3 and 6), archive cleanup
            // (6) and the -2 state set in startTask (4).
            fileType = FileUtils2.getFileTypeCode(fileExtension);
            fileUrl = SessionHelper.getMapValue(params, "fileUrl");
            fileHash = SessionHelper.getMapValue(params, "fileHash");
            // An empty or non-numeric fileSize leaves fileSize and displaySize at 0.
            String fileSizeStr = SessionHelper.getMapValue(params, "fileSize");
            if (!TextUtils.isEmpty(fileSizeStr)) {
                try {
                    fileSize = Long.parseLong(fileSizeStr);
                    displaySize = fileSize;
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
            // 文件保存目录
            saveDir = new StringBuilder(getFilesDir().getAbsolutePath()).append("/").append(userData.getYstID()).append("/").append(sysIdOfTask).append("/").toString();
            /* 文件ID通过文件下载url、文件名、文件hash值共同hash得到 */
            fileId = Sm3Utils.hashString(fileUrl + fileName + fileHash);
            // 检查本地库中是否存在记录，如果存在，检查实际文件是否存在
            if (checkLocalFile(fileId)) {
                // The file id depends only on URL, name and hash, so the same request from another
                // page finds the same stored record.
                downloaded = true;
            }
            // checkLocalFile has already loaded fileInfo, so the stored size replaces the size
            // given in the request.
            if (downloaded) {
                displaySize = fileInfo.getFile_size();
            }
        }

        /**
         * 检查本地库中是否存在记录，如果存在，检查实际文件是否存在
         *
         * @param fileId
         */
        private boolean checkLocalFile(String fileId) {
            // A stored record counts only if the file exists at file_path + file_id + "." +
            // file_extension.
            boolean isExist = false;
            // fileInfo keeps this record even when the file is missing; downloaded stays false, so
            // onFinished later builds and inserts a new record.
            fileInfo = FileInfoDbHelper.getInstance(DownloadFileService.this).getFileById(userData.getYstID(), sysIdOfTask, fileId);
            if (fileInfo != null) {
                String filePath = new StringBuilder(fileInfo.getFile_path()).append(fileInfo.getFile_id()).append(".").append(fileInfo.getFile_extension()).toString();
                File f = new File(filePath);
                if (f.exists()) {
                    isExist = true;
                } else {// 删除记录
                    // The orphaned record is removed so the file is treated as never downloaded.
                    FileInfoDbHelper.getInstance(DownloadFileService.this).deleteFile(userData.getYstID(), sysIdOfTask, fileId);
                }
            }
            return isExist;
        }

        /**
         * 开始下载
         */
        private void startDownload() {
            // Status 2 is set first so counters reset and the page sees the downloading state
            // before any network call.
            updateStatus(2);
            // The app-wide token and data are copied into the task; types 3 and 6 continue only
            // when both are present, otherwise an IvKey is requested first.
            MainApplication app = (MainApplication) getApplication();
            appToken = app.getAppToken();
            appData = app.getAppData();
            // 类型3、6的文件需要加解密密钥，缺少时先请求IvKey
            if ((getFileType() == 3 || getFileType() == 6)
                    && (TextUtils.isEmpty(appToken) || TextUtils.isEmpty(appData))) {
                // Both outcomes look the task up again by fileId, so a task removed or a service
                // destroyed while the request was pending is skipped.
                Callback<String> callback = new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String ivKey = SessionHelper.getResponseBody(response);
                        if (!TextUtils.isEmpty(ivKey)) {
                            if (tasks != null && tasks.get(fileId) != null){
                                resumeTask(ivKey, tasks.get(fileId));
                            }
                        } else {
                            // 启动失败
                            if (tasks != null && tasks.get(fileId) != null){
                                tasks.get(fileId).markFailed();
                            }
                            ToastUtil.show(DownloadFileService.this, getString(R.string.get_iv_key_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call,
                                          Throwable t) {
                        // 启动失败
                        if (tasks != null && tasks.get(fileId) != null){
                            tasks.get(fileId).markFailed();
                        }
                        ToastUtil.show(DownloadFileService.this, getString(R.string.get_iv_key_error));
                    }
                };
                // On success the chain continues in resumeTask, which installs the key and then
                // calls fetchToken on the task.
                MoApi moApi = new MoApi();
                moApi.get3desIvKey(callback);
            } else {
                // All other types, and encrypted types whose keys are already present, go straight
                // to the SSO token request.
                fetchToken();
            }
        }

        /**
         * 重新开始下载或询问
         */
        private void resume() {
            // Only a file already stored locally goes through the re-download check; others go
            // straight to the network check.
            if (downloaded) {// 重新下载，覆盖
                confirmRedownload();
            } else {
                startDownloadOrAsk();
            }
        }

        /**
         * 确认是否重新下载
         */
        private void confirmRedownload() {
            Activity activity = null;
            // Equal create and modify times skip the confirmation dialog; different times ask
            // before overwriting the local copy.
            if (fileInfo.getCreate_time() == fileInfo.getModify_time()) {
                startDownloadOrAsk();
            } else {
                // The dialog host is the newest page when the floating window is shown, otherwise
                // the activity registered under displayAct; with no activity found, no dialog
                // appears and nothing starts.
                if (activityMap != null) {
                    if (floatView != null) {
                        activity = (Activity) activityMap.get(webKeys.get(webKeys.size() - 1));
                    } else {
                        activity = (Activity) activityMap.get(displayAct);
                    }
                }
                // Cancel keeps the existing file and, through cancel(), restores the completed
                // state.
                if (activity != null) {
                    final Activity dialogActivity = activity;
                    final MaterialDialog dialog = new MaterialDialog(dialogActivity);
                    dialog.setTitle(getString(R.string.alert_tips));
                    dialog.setMessage(getString(R.string.confirm_redownload));
                    dialog.setPositiveButton(getString(R.string.alert_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    startDownloadOrAsk();
                                }
                            }).setNegativeButton(getString(R.string.alert_cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            cancel();
                            refreshActivity(dialogActivity);
                        }
                    }).show();
                }
            }
        }

        /**
         * Chooses its dialog host the same way as confirmRedownload.
         */
        private void startDownloadOrAsk() {
            Activity activity = null;
            if (activityMap != null) {
                if (floatView != null) {
                    activity = (Activity) activityMap.get(webKeys.get(webKeys.size() - 1));
                } else {
                    activity = (Activity) activityMap.get(displayAct);
                }
            }
            // Any network type other than "A" starts at once; for "A" the user must confirm, and
            // with no host activity the download does not start.
            if (!"A".equals(NetworkUtils2.getNetworkType(DownloadFileService.this))) {
                startDownload();
                refreshActivity(activity);
            } else {
                if (activity != null) {
                    final Activity dialogActivity = activity;
                    final MaterialDialog dialog = new MaterialDialog(dialogActivity);
                    dialog.setTitle(getString(R.string.alert_tips));
                    dialog.setMessage(getString(R.string.alert_dl_msg));
                    dialog.setPositiveButton(getString(R.string.alert_dl_continue), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    startDownload();
                                    refreshActivity(dialogActivity);
                                }
                            }).setNegativeButton(getString(R.string.alert_dl_cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            cancel();
                            refreshActivity(dialogActivity);
                        }
                    }).show();
                }
            }
        }

        /**
         * Only when the floating window is hidden is a download screen expected in front, and the
         * activity is cast according to displayAct.
         */
        private void refreshActivity(Activity activity) {
            if (floatView == null) {
                if ("listDisplayAct".equals(displayAct)) {
                    ((DownloadFileListActivity) activity).updateUIView();
                } else if ("singleDisplayAct".equals(displayAct)) {
                    ((DownloadFileDialogActivity) activity).updateUIView();
                }
            }
        }

        /**
         * Sets the status, clears counters where the state restarts, and tells the listener and
         * the page as each case requires.
         */
        public void updateStatus(int status) {
            setStatus(status);
            switch (status) {
                // Used by startTask for type code 4 files not yet stored; it tells only the
                // listener, not the page.
                case -2:
                    curLen = 0;
                    totalLen = 0;
                    deltaLen = 0;
                    percent = 0;
                    if (listener != null) {
                        listener.onServiceStopped();
                    }
                    break;
                // Counters are kept so the page still gets the last known size.
                case -1:// 下载失败
                    if (listener != null) {
                        listener.onServiceError();
                    }
                    notifyWebView();
                    break;
                // Zeroed counters also lower the floating window's aggregate percent.
                case 0:// 已停止
                case 4:// 已删除
                    curLen = 0;
                    totalLen = 0;
                    deltaLen = 0;
                    percent = 0;
                    updateProgress();
                    notifyWebView();
                    break;
                // The listener gets onServiceStarted before onServiceFinished, so it refreshes
                // progress before it handles completion.
                case 1:// 下载完成
                    if (listener != null) {
                        listener.onServiceStarted();
                        listener.onServiceFinished();
                    }
                    notifyWebView();
                    break;
                // Counters restart at zero so progress from an earlier attempt does not carry
                // over.
                case 2:// 下载中
                    curLen = 0;
                    totalLen = 0;
                    deltaLen = 0;
                    percent = 0;
                    updateProgress();
                    notifyWebView();
                    break;
                default:
                    break;
            }
        }

        /**
         * 启动下载器
         */
        private void startDownloader() {
            // One DownloadManager, created on first use, serves every task and posts its messages
            // to the service handler.
            if (downloader == null) {
                downloader = new DownloadManager(DownloadFileService.this, handler);
            }
            // The last argument tells the downloader whether a local copy exists; onFinished and
            // deleteTempFile expect a re-download ("Y") at the "tmp"-prefixed path and a first
            // download ("N") at the final path.
            if (downloaded) {
                downloader.startDownload(fileUrl, saveDir, fileId, fileExtension, appToken, appData, token, data, "Y");
            } else {
                downloader.startDownload(fileUrl, saveDir, fileId, fileExtension, appToken, appData, token, data, "N");
            }
        }

        /**
         * 下载失败
         */
        private void markFailed() {
            updateStatus(-1);
        }

        /**
         * Reads the "cur_len", "total_len" and "delta_len" extras; for example 512 of 2048 bytes
         * gives 512*100/2048 = 25 percent.
         */
        private void onProgress(Message msg) {
            Bundle bundle = msg.getData();
            curLen = bundle.getLong("cur_len", 0);
            totalLen = bundle.getLong("total_len", 0);
            deltaLen = bundle.getLong("delta_len", 0);
            percent = 0;
            // With an unknown total (0), percent stays 0 and displaySize is unchanged, which
            // avoids dividing by zero.
            if (totalLen > 0) {
                percent = (int) ((curLen * 100) / totalLen);
                displaySize = totalLen;
            }
            updateProgress();
            if (listener != null) {
                listener.onServiceStarted();// 通知Activity更新page界面下载进度
            }
        }

        private void onFinished(Message msg) {
            // Records the final lengths and refreshes progress before the record is saved.
            onProgress(msg);
            displaySize = totalLen;
            // 保存信息到本地库
            if (downloaded) {
                // A re-download arrives in the tmp file; the old target, and for type 6 its
                // archive data, is removed before the tmp file is renamed over it.
                File f = new File(new StringBuilder(saveDir).append("tmp").append(fileId).append(".").append(fileExtension).toString());
                File targetFile = new File(new StringBuilder(saveDir).append(fileId).append(".").append(fileExtension).toString());
                if (targetFile.exists()) {
                    targetFile.delete();
                    if (6 == fileType){
                        ArchiveHelper.deleteFile(DownloadFileService.this, fileInfo);
                    }
                }
                f.renameTo(targetFile);
                createThumbnail(targetFile.getAbsolutePath());
                // The existing record is updated with the new size; the encryption flag changes
                // only for whitelist users.
                fileInfo.setFile_size(totalLen);
                if (SessionHelper.isWhiteListUser()) {
                    fileInfo.setIsencrypt("N");
                }
                FileInfoDbHelper.getInstance(DownloadFileService.this).updateFileInfo(fileInfo, true);
            } else {
                // A first download gets a new record whose file_path is saveDir, matching the path
                // used by checkLocalFile and deleteFile.
                fileInfo = new FileInfoBean();
                fileInfo.setYst_id(userData.getYstID());
                fileInfo.setSys_id(sysIdOfTask);
                fileInfo.setFile_id(fileId);
                fileInfo.setFile_name(fileName);
                fileInfo.setFile_extension(fileExtension);
                fileInfo.setFile_type(fileType);
                fileInfo.setFile_size(totalLen);
                fileInfo.setFile_path(saveDir);
                fileInfo.setIs_Download(1);
                // Types 3 and 6 are marked encrypted with version 2 unless the user is on the
                // whitelist; every other type is marked unencrypted.
                if (SessionHelper.isWhiteListUser()) {
                    fileInfo.setIsencrypt("N");
                } else {
                    if (fileType == 3 || fileType == 6) {
                        fileInfo.setIsencrypt("Y");
                        fileInfo.setEncrypt_version(2);
                    } else {
                        fileInfo.setIsencrypt("N");
                    }
                }
                // Only images (0) and videos (1) get a thumbnail, stored at saveDir + fileId +
                // "_thumb.jpg".
                if (fileType == 0 || fileType == 1) {
                    createThumbnail(new StringBuilder(saveDir).append(fileId).append(".").append(fileExtension).toString());
                    String thumbPath = new StringBuilder(saveDir).append(fileId).append("_thumb").append(".jpg").toString();
                    fileInfo.setThumbnail_path(thumbPath);
                }
                FileInfoDbHelper.getInstance(DownloadFileService.this).insert(fileInfo);
                downloaded = true;
            }
            // Re-reads the record so fileInfo and displaySize match what the DB stored.
            FileInfoBean newFileInfo = FileInfoDbHelper.getInstance(DownloadFileService.this).getFileById(userData.getYstID(), sysIdOfTask, fileId);
            if (newFileInfo != null) {
                fileInfo = newFileInfo;
                displaySize = fileInfo.getFile_size();
            }
            // Completion is sent only after the record is saved, so listeners and the page that
            // react to it find the stored file.
            updateStatus(1);
        }

        /**
         * 下载完成
         */
        public void onComplete(boolean notifyUI) {
            // Shows a stored file as complete from its DB size without touching the network; with
            // notifyUI false the page is not told.
            setStatus(1);
            // Needs fileInfo set, so it is only called while downloaded is true.
            totalLen = getFileInfo().getFile_size();
            curLen = totalLen;
            deltaLen = 0;
            percent = 100;
            displaySize = totalLen;
            updateProgress();
            if (notifyUI) {
                notifyWebView();
            }
        }

        /**
         * 删除文件
         */
        public void deleteFile() {
            // The page is told first (status 4, reported as 3) while fileInfo still names the file
            // to delete.
            updateStatus(4);
            File file = new File(new StringBuilder(fileInfo.getFile_path()).append(fileInfo.getFile_id()).append(".").append(fileInfo.getFile_extension()).toString());
            if (file.exists()) {
                file.delete();
            }
            // The thumbnail, DB row and, for type 6, archive data are removed too, so a later
            // checkLocalFile finds nothing.
            if (!TextUtils.isEmpty(fileInfo.getThumbnail_path())) {
                File thumFile = new File(fileInfo.getThumbnail_path());
                if (thumFile.exists()) {
                    thumFile.delete();
                }
            }
            FileInfoDbHelper.getInstance(DownloadFileService.this).deleteFile(fileInfo.getYst_id(), fileInfo.getSys_id(), fileInfo.getFile_id());
            if (6 == fileType){
                ArchiveHelper.deleteFile(DownloadFileService.this, fileInfo);
            }
            // After this, displaySize goes back to the size from the request, and the next start
            // is a first download.
            fileInfo = null;
            downloaded = false;
            displaySize = fileSize;
        }

        /**
         * 暂停
         */
        public void pause() {
            // Stops the transfer without telling the page; callers such as finishWebKey send
            // notifyWebView themselves.
            cancelInDownloader();
            // Completed (1), failed (-1) and other states keep their status.
            if (2 == status || 3 == status) {
                setStatus(0);
            }
        }

        /**
         * 取消
         */
        public void cancel() {
            // If a stored copy exists it is shown as complete again, otherwise the task becomes
            // stopped (0); either way the page is told.
            cancelInDownloader();
            if (isDownloaded()) {
                onComplete(true);
            } else {
                updateStatus(0);
            }
        }

        /**
         * 取消下载器中的任务
         */
        private boolean cancelInDownloader() {
            // Returns false when no downloader exists yet; otherwise returns what cancelTask
            // reports for this file id.
            boolean result = false;
            if (downloader != null) {
                result = downloader.cancelTask(fileId);
            }
            return result;
        }

        /**
         * 图片压缩以及视频切割生成缩略图
         *
         * @param filePath
         */
        private void createThumbnail(String filePath) {
            // Any error is logged and the download still completes, only without a thumbnail.
            try {
                byte[] thumbData = null;
                if (fileType == 0) {
                    thumbData = FileHelper.compressThumbnail(filePath);
                } else if (fileType == 1) {
                    // A video thumbnail is taken at MICRO_KIND size and passed to compressToMaxKb
                    // with 9; a null bitmap means no thumbnail.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
                    if (bitmap != null) {
                        thumbData = FileHelper.compressToMaxKb(9, bitmap);
                    }
                }
                if (thumbData != null) {
                    String thumbPath = new StringBuilder(saveDir).append(fileId).append("_thumb").append(".jpg").toString();
                    // The thumbnail path uses the same pattern as the thumbnail_path stored in
                    // onFinished.
                    FileOutputStream fos = new FileOutputStream(new File(thumbPath));
                    fos.write(thumbData);
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                logger.error(getString(R.string.create_thumb_failed), e);
            }
        }

        /**
         * 删除临时文件
         */
        public void deleteTempFile() {
            // Deletes the partial file at the path that matches the current mode, so a stopped
            // re-download leaves the stored copy in place.
            if (downloaded) {
                File f = new File(new StringBuilder(saveDir).append("tmp").append(fileId).append(".").append(fileExtension).toString());
                if (f.exists()) {
                    f.delete();
                }
            } else {
                File f = new File(new StringBuilder(saveDir).append(fileId).append(".").append(fileExtension).toString());
                if (f.exists()) {
                    f.delete();
                }
            }
        }

        public void reloadFileInfo() {
            // Only stored files have a record to reload; others keep their current fileInfo.
            if (downloaded) {
                FileInfoBean newFileInfo = FileInfoDbHelper.getInstance(DownloadFileService.this).getFileById(userData.getYstID(), sysIdOfTask, fileId);
                if (newFileInfo != null) {
                    fileInfo = newFileInfo;
                    displaySize = fileInfo.getFile_size();
                }
            }
        }
        /**
         * 通知WebView加载JS回调，更新任务状态
         */
        public void notifyWebView() {
            // Looks up the page that sent the request; a page that no longer exists is skipped.
            WebViewActivity webViewActivity = (WebViewActivity) activityMap.get(webKey);
            if (webViewActivity != null) {
                String result = buildResultJson();
                // The original request params go back with the result, so the page can route it by
                // its callback and asyncData.
                webViewActivity.setResultToWebView(params, result);
            }
        }

        /**
         * 生成返回结果Json字符串
         */
        private String buildResultJson() {
            // Example output:
            // {"retCode":"0","retMsg":"","asyncData":"…","data":{"id":"…","status":"2","fileName":"a.pdf","fileUrl":"…","fileSize":"2048","fileHash":"…"}}.
            Map<String, Object> p = new HashMap<String, Object>();
            p.put("retCode", "0");
            p.put("retMsg", "");
            p.put("asyncData", SessionHelper.getMapValue(params, "asyncData"));
            Map<String, String> data = new HashMap<String, String>();
            data.put("id", fileId);
            // Deleted (4) is reported as 3, the value a task has before it first starts.
            if (4 == status) {
                data.put("status", String.valueOf(3));
            } else {
                data.put("status", String.valueOf(status));
            }
            data.put("fileName", fileName);
            data.put("fileUrl", fileUrl);
            // displaySize rather than fileSize, so the page sees the live or stored size.
            data.put("fileSize", String.valueOf(displaySize));
            data.put("fileHash", fileHash);
            p.put("data", data);
            return new Gson().toJson(p);
        }

        /**
         * 重新获取Token,开始下载
         */
        private void fetchToken() {
            // Needs the task's sysId; after a successful login the downloader starts on whichever
            // task is registered under this fileId.
            AppInfoApi.loginSso(getSysId(), new AppInfoApi.AppInfoCallback() {
                @Override
                public void onSuccess(BaseResponseDataBean baseResponseDataBean) {
                    SSOLoginRepDataBeanV2 responseData =
                            (SSOLoginRepDataBeanV2) baseResponseDataBean;
                    applySsoLogin(responseData);
                }

                public void applySsoLogin(SSOLoginRepDataBeanV2 bean) {
                    // A task removed while the login was pending is skipped.
                    if (tasks != null && tasks.get(fileId) != null){
                        tasks.get(fileId).setData(bean.getToken());
                        tasks.get(fileId).setToken(bean.getData());
                        tasks.get(fileId).startDownloader();
                    }
                }

                @Override
                public void onFailed(String retCode, String retMsg) {
                    // 启动失败
                    if (tasks != null && tasks.get(fileId) != null){
                        // A failed login marks the task failed (-1), so the listener and the page
                        // are told.
                        tasks.get(fileId).markFailed();
                    }
                    ToastUtil.show(DownloadFileService.this, getString(R.string.get_token_error));
                }
            });
        }
    }

    public class DownloadBinder extends Binder {
        /**
         * Bound screens use this to call the service's public methods directly.
         */
        public DownloadFileService getService() {
            return DownloadFileService.this;
        }
    }

    /**
     * 处理下载线程消息
     */
    private Handler handler = new Handler() {
        // Created when the service is constructed, so it runs on that thread's looper and changes
        // task state on that thread.
        @Override
        public void handleMessage(android.os.Message msg) {
            // Every downloader message carries the "fileID" extra; it matches the task map key,
            // and ids that are no longer registered are ignored.
            String fileId = msg.getData().getString("fileID");
            switch (msg.what) {
                case 99995:// 下载完成
                    if (tasks != null && tasks.get(fileId) != null){
                        tasks.get(fileId).onFinished(msg);
                    }
                    break;
                case 99996:// 下载进度
                    if (tasks != null && tasks.get(fileId) != null){
                        tasks.get(fileId).onProgress(msg);
                    }
                    break;
                case 99999:// 下载出错
                    if (tasks != null && tasks.get(fileId) != null){
                        tasks.get(fileId).markFailed();
                        ToastUtil.show(DownloadFileService.this, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 根据op添加下载任务，或停止对应页面的下载任务
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called before the null check, so every start request first gets the foreground treatment
        // applied by AppUtils.
        AppUtils.startForegroundIfNeeded(8000, this, intent);
        // A null intent carries no request, so the service stops itself.
        if (intent == null){
            stopSelf();
        } else {
            // The activity map and current user are refreshed on every command because tasks and
            // callbacks read them later.
            activityMap = ((MainApplication) getApplication()).getActivityMap();
            userData = SessionHelper.getCurrentUser();
            // 100, 102, 104 and 105 stop one page's tasks after confirmation when needed, 101
            // stops them at once, and any other value adds download requests.
            op = intent.getIntExtra("op", 0);
            sysId = intent.getStringExtra("sysID");
            if (op == 100 || op == 102
                    || op == 104 || op == 105){
                String key = intent.getStringExtra("randWebKey");
                cancelWithConfirm(key);
            } else if (op == 101){
                String key = intent.getStringExtra("randWebKey");
                finishWebKey(key);
            } else {
                // 解析JSON字符串，获取下载信息(可能多个下载项)
                String version = intent.getStringExtra("version");
                String sysID = intent.getStringExtra("sysID");
                String randWebKey = intent.getStringExtra("randWebKey");
                // Each page key is recorded once; its position decides the dialog host while the
                // floating window is shown.
                if (!webKeys.contains(randWebKey)){
                    webKeys.add(randWebKey);
                }
                @SuppressWarnings("unchecked")
                HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra("param_map");
                // Version "2" carries a JSON array in "data"; each entry becomes its own task and
                // gets the outer callback and asyncData so its results reach the same page
                // handler.
                if ("2".equals(version)) {
                    String dataStr = SessionHelper.getMapValue(map, "data");
                    List<HashMap<String, String>> listMap = new Gson().fromJson(dataStr, new TypeToken<List<HashMap<String, String>>>() {
                    }.getType());
                    if (listMap != null && listMap.size() > 0){
                        for (int i = 0; i < listMap.size(); i++){
                            listMap.get(i).put("callback", map.get("callback"));
                            listMap.get(i).put("asyncData", map.get("asyncData"));
                            startTask(sysID, randWebKey, listMap.get(i));
                        }
                    }
                } else {
                    startTask(sysID, randWebKey, map);
                }
            }
        }
        // Returns the default value of Service.onStartCommand.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startTask(String sysID, String randWebKey, HashMap<String, String> map){
        // Identical URL, name and hash produce the same key, so a repeated request adds nothing
        // and the existing task keeps its first page key.
        String taskId = buildTaskKey(sysID, map);
        if (!tasks.containsKey(taskId)) {// 可以多次点击下载，参数一样的情况下避免重复下载
            DownloadTask newTask = new DownloadTask(map, sysID);
            tasks.put(taskId, newTask);
            taskList.add(newTask);
            newTask.setWebKey(randWebKey);
            // Nothing here starts a transfer; within this class a download begins only through
            // pauseTask → resume.
            if (!newTask.isDownloaded()) {
                // A type code 4 file not yet stored goes to -2 at once; other new files keep
                // status 3.
                if (4 == FileUtils2.getFileTypeCode(newTask.getFileExtension())) {
                    newTask.updateStatus(-2);
                }
            } else {
                // A stored file is shown as 100 percent at once, without a page callback.
                newTask.onComplete(false);
            }
        }
    }

    /**
     * 是否有下载中任务
     */
    public boolean hasDownloading() {
        // True once any task is at status 2.
        for (DownloadTask task : tasks.values()) {
            if (task.getStatus() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * 已完成任务数量
     */
    public int countDownloading() {
        // Counts tasks at status 1.
        int count = 0;
        for (DownloadTask task : tasks.values()) {
            if (task.getStatus() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * 根据请求参数构造唯一任务Key
     *
     * @param sysId
     * @param map
     */
    public String buildTaskKey(String sysId, HashMap<String, String> map) {
        // Uses the same formula as DownloadTask.fileId, which makes map keys and file ids
        // interchangeable.
        String fileName = SessionHelper.getMapValue(map, "fileName");
        String fileUrl = SessionHelper.getMapValue(map, "fileUrl");
        // Missing values are concatenated however getMapValue returns them, so two requests
        // missing the same fields share a key.
        String taskId = Sm3Utils.hashString(fileUrl+fileName+SessionHelper.getMapValue(map, "fileHash"));
        return taskId;
    }

    /**
     * 重新开始下载任务，已下载过的先确认是否重新下载
     */
    public void pauseTask(String fileId) {
        // Calls resume: a stored file goes through the re-download check, any other file through
        // the network check, and then starts.
        if (tasks.get(fileId) != null) {
            tasks.get(fileId).resume();
        }
    }

    /**
     * 结束任务、并返回对应状态描述
     *
     * @param fileId
     */
    public void removeTask(String fileId) {
        // Removes the task from both collections but does not cancel a running transfer in the
        // downloader.
        if (tasks != null && tasks.get(fileId) != null){
            String webKey = tasks.get(fileId).getWebKey();
            taskList.remove(tasks.get(fileId));
            tasks.remove(fileId);
            // With no task left the service stops; otherwise the page is released only when none
            // of its tasks remain.
            if (taskList.size() == 0) {
                stopSelf();
                //通知WebView,TV消失（隐藏）
                notifyActivity(webKey);
            } else {
                if (!hasTaskWithWebKey(webKey)){
                    //通知WebView,TV消失（隐藏）
                    notifyActivity(webKey);
                }
            }
        }
    }

    private void notifyActivity(String webKey){
        // Releases this service from the page's service bridge so the page drops it.
        if (activityMap != null) {
            WebViewActivity webActivity = (WebViewActivity) activityMap.get(webKey);
            if (webActivity != null && webActivity.getBridgeToServices() != null) {
                webActivity.getBridgeToServices().removeService(DownloadFileService.class.getName());
            }
        }
    }

    /**
     * 是否还有与webKey匹配的任务
     * @param webKey
     */
    private boolean hasTaskWithWebKey(String webKey){
        // Compares webKey.equals(task key), so webKey must not be null.
        for (DownloadTask task : taskList){
            if (webKey.equals(task.getWebKey())){
                return true;
            }
        }
        return false;
    }

    /**
     * 更新进度条
     */
    public void updateProgress() {
        // Only runs while the floating window is shown; otherwise the aggregate stays as last
        // computed.
        if (progressBar != null && windowManager != null && floatView != null) {
            progress = 0;
            // Byte-weighted over all tasks: A at 500/1000 and B at 1500/3000 give 2000*100/4000 =
            // 50; tasks with a total of 0 add nothing.
            if (taskList.size() > 0) {
                long totals = 0, curs = 0;
                for (int i = 0; i < taskList.size(); i++) {
                    totals += taskList.get(i).getTotalLen();
                    curs += taskList.get(i).getCurLen();
                }
                if (totals > 0) {
                    progress = (int) (curs * 100 / totals);
                }
            }
            progressBar.setProgress(progress);
            // The text below the ring is always set empty here, so only the percent shows.
            progressBar.setTextBelowProgress("");
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    /**
     * 显示悬浮框
     */
    public boolean showFloatWindow() {
        boolean isSuccess = true;
        // Below API 23 no runtime overlay permission exists; from 23 the app must have been
        // granted "draw over other apps".
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this.getApplicationContext())) {
            if (floatView == null) {
                // An existing view is reused; the progress bar settings and listeners are applied
                // again each time.
                floatView = View.inflate(getApplicationContext(), R.layout.downloadfilesmall, null);
            }
            progressBar = (RoundProgressBar) floatView.findViewById(R.id.pb);
            progressBar.setMax(100);
            progressBar.setTextColor(Color.parseColor("#0074DE"));
            progressBar.setTextSize(getResources().getDimension(R.dimen.ts13));
            progressBar.setRoundColor(Color.parseColor("#D1D1D1"));
            progressBar.setRoundProgressColor(Color.parseColor("#5FEC46"));
            progressBar.setProgress(progress);
            progressBar.setTextBelowProgress("");
            // A tap hides the window and opens the single-file screen for one task, or the list
            // screen for any other count.
            floatView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (windowManager != null) {
                        hideFloatWindow();
                        if (taskList.size() == 1) {
                            Intent intent = new Intent(DownloadFileService.this, DownloadFileDialogActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(DownloadFileService.this, DownloadFileListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }
            });

            // totalTranX and totalTranY add up movement and start moving the window only past 5
            // pixels, so a small jitter still counts as a tap.
            floatView.setOnTouchListener(new View.OnTouchListener() {
                //统计拖动距离，用于与点击事件防冲突控制
                float x, y, nowX, nowY, tranX, tranY;
                int totalTranX, totalTranY;
                int x0, y0;
                boolean rl = false;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            x = event.getRawX();
                            y = event.getRawY();
                            // The position at touch-down is the base; the running totals are added
                            // to it during a drag.
                            x0 = layoutParams.x;
                            y0 = layoutParams.y;
                            rl = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            nowX = event.getRawX();
                            nowY = event.getRawY();
                            tranX = nowX - x;
                            tranY = nowY - y;
                            // Each move adds only the step since the previous event, because x and
                            // y are updated after each move.
                            totalTranX += (int) tranX;
                            totalTranY += (int) tranY;
                            //统计超过5移动距离表示移动
                            if (Math.abs(totalTranX) > 5 || Math.abs(totalTranY) > 5) {
                                // Example: start x0 = 960, steps +3 then +4 give a total of 7,
                                // over 5, so the window moves to 967.
                                layoutParams.x = x0 + totalTranX;
                                layoutParams.y = y0 + totalTranY;
                                windowManager.updateViewLayout(v, layoutParams);

                                rl = true;
                            }
                            // Stored after every move so the next step is measured from here.
                            x = event.getRawX();
                            y = event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Totals reset only after a real drag; movement below the threshold
                            // carries over into the next gesture.
                            if (rl) {
                                totalTranX = 0;
                                totalTranY = 0;
                            }
                            break;
                    }
                    // Returning true after a drag consumes the event so the click listener does
                    // not fire.
                    return rl;
                }
            });

            // The window manager is kept after hiding, because hideFloatWindow uses it to remove
            // the view.
            if (windowManager == null) {
                windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
            }
            layoutParams = new WindowManager.LayoutParams();
            // API 26 and later need TYPE_APPLICATION_OVERLAY for app overlay windows; earlier
            // versions use TYPE_TOAST.
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            if (Build.VERSION.SDK_INT >= 26) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            // Without focus and outside the touch modal, the small window leaves keyboard input
            // and touches elsewhere to the apps below it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;// 设置的是LayoutParams
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            paddingTop = getResources().getDimensionPixelSize(R.dimen.mhome_refreshing_paddingtop);
            // Measured from the left edge: for a 1080 px screen and paddingTop 40, x = 1080 - 120
            // = 960.
            layoutParams.x = getResources().getDisplayMetrics().widthPixels - paddingTop * 3;// 设置窗口的位置 (相对gravity的哪条边)
            layoutParams.y = 0;
            // addView can still fail, for example when the permission is not in effect; the user
            // is asked to enable it and false is returned.
            try {
                windowManager.addView(floatView, layoutParams);
            } catch (Exception e) {
                ToastUtil.showLong(this, getString(R.string.open_overlay_permission));
                isSuccess = false;
            }
        } else {
            // Without permission, the system overlay settings screen for this package is opened,
            // and the caller gets false.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            isSuccess = false;
            ToastUtil.showLong(DownloadFileService.this, getString(R.string.open_overlay_permission));
        }
        return isSuccess;
    }

    /**
     * 隐藏悬浮框
     */
    public void hideFloatWindow() {
        // Setting floatView to null stops updateProgress and makes dialogs and screen refreshes
        // use displayAct.
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
            progressBar = null;
        }
    }

    /**
     * 取消下载器中的全部任务
     */
    private boolean isDownloaderBusy() {
        // Cancels every downloader task and returns the downloader's result, or false if none was
        // created.
        boolean result = false;
        if (downloader != null) {
            result = downloader.cancelAll();
        }
        return result;
    }

    public void setDisplayAct(String activity) {
        this.displayAct = activity;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public void setUseIndex(boolean useIndex) {
        this.useIndex = useIndex;
    }

    /**
     * Returns the live list, so callers see tasks added or removed later.
     */
    public List<DownloadTask> getTaskList() {
        return taskList;
    }

    /**
     * 获取待显示的下载任务
     */
    public DownloadTask pickNextTask() {
        // Returns null when there are no tasks, or when useIndex is set but nextIndex is out of
        // range.
        DownloadTask task = null;
        int len = taskList.size();
        if (len != 0) {
            // Example: with three tasks, useIndex true and nextIndex 1, the call returns the
            // second task and resets both; the next call returns the last task.
            if (useIndex) {
                if (nextIndex < len) {
                    task = taskList.get(nextIndex);
                    useIndex = false;
                    nextIndex = 0;
                }
            } else {
                // By default the newest task is shown.
                task = taskList.get(taskList.size() - 1);
            }
        }
        return task;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, and each binder gives access to this service instance.
        return new DownloadBinder();
    }

    @Override
    public void onDestroy() {
        // Removes the window only if it is still attached, because removing a view that is not
        // attached throws.
        if (windowManager != null && floatView != null && floatView.isAttachedToWindow()) {
            windowManager.removeView(floatView);
            floatView = null;
            windowManager = null;
        }
        // Stops every transfer before the collections are cleared.
        isDownloaderBusy();
        //通知WebView,TV消失（隐藏）
        if (taskList.size() > 0){
            for (DownloadTask task : taskList){
                notifyActivity(task.getWebKey());
            }
        }
        // Nulling the collections makes pending callbacks, which check tasks != null first, do
        // nothing.
        taskList.clear();
        taskList = null;
        tasks.clear();
        tasks = null;
        webKeys.clear();
        webKeys = null;
        super.onDestroy();
    }

    /**
     * 停止页面对应的下载并通知页面消失
     */
    private void finishWebKey(String webKey){
        // Matches are collected and removed after the loop, because removing from tasks while
        // iterating its values would throw ConcurrentModificationException.
        List<DownloadTask> removeList = new ArrayList<DownloadTask>();
        for (DownloadTask task : tasks.values()) {
            if (webKey.equals(task.getWebKey())) {
                removeList.add(task);
                // Each task is stopped, its partial file deleted, and the page told its new status
                // before it is removed.
                task.pause();
                task.deleteTempFile();
                task.notifyWebView();
            }
        }
        // tasks.remove uses getFileId because map keys equal file ids.
        if (removeList.size() > 0){
            for (DownloadTask removeTask : removeList){
                tasks.remove(removeTask.getFileId());
            }
            taskList.removeAll(removeList);
        }
        // Afterwards the page is released from the service, then gets the op and sysId of the
        // latest command when its bridge's stopServicesWithOp returns false.
        notifyActivity(webKey);
        WebViewActivity activity = (WebViewActivity) activityMap.get(webKey);
        if (activity != null){
            if (activity.getBridgeToServices().stopServicesWithOp(op) == false){
                activity.doOperation(op, sysId);
            }
        }
        // With no tasks left the service stops; otherwise the aggregate progress is recomputed
        // without the removed tasks.
        webKeys.remove(webKey);
        if (taskList.size() == 0){
            stopSelf();
        } else {
            updateProgress();
        }
    }

    /**
     * 当前页是否还有下载中任务
     */
    private boolean hasActiveTaskFor(String webKey){
        // Only status 2 counts; queued, stopped or finished tasks are stopped without a prompt.
        for (DownloadTask task : taskList){
            if (webKey.equals(task.getWebKey()) && 2 == task.getStatus()){
                return true;
            }
        }
        return false;
    }

    /**
     * 停止页面对应的下载，有下载中任务时先确认
     * @param key
     */
    private void cancelWithConfirm(final String key){
        // The dialog is built on the page's own activity, so the page must still be in
        // activityMap.
        final WebViewActivity activity = (WebViewActivity) activityMap.get(key);
        if (hasActiveTaskFor(key)){
            // The floating window cannot be tapped while the prompt is open; both buttons restore
            // its click handling.
            if (floatView != null){
                floatView.setClickable(false);
            }
            final MaterialDialog dialog = new MaterialDialog(activity);
            dialog.setTitle(getString(R.string.alert_tips));
            dialog.setMessage(getString(R.string.confirm_dl_cancel_msg));
            dialog.setPositiveButton(getString(R.string.alert_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finishWebKey(key);
                            if (floatView != null){
                                floatView.setClickable(true);
                            }
                        }
                    }).setNegativeButton(getString(R.string.alert_cancle), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (floatView != null){
                        floatView.setClickable(true);
                    }
                }
            }).show();
        } else {
            // With nothing downloading, the page's tasks are stopped at once.
            finishWebKey(key);
        }
    }

    /**
     * 重新获取Token、密钥后，开始下载
     * @param ivKey
     * @param task
     */
    private void resumeTask(String ivKey, DownloadTask task) {
        //初始化文件加解密IvKey
        if (user.session.SessionHelper.fetchEncryptIvKey(this, ivKey)) {
            // Runs only if the IvKey was installed; the task then takes the app-wide token and
            // data and requests its SSO token.
            MainApplication app = (MainApplication) getApplicationContext();
            task.setAppToken(app.getAppToken());
            task.setAppData(app.getAppData());
            task.fetchToken();
        }
    }
}
