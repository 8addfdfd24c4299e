package app.presenter;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.service.DownloadFileService;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表页的任务数据：列表与下载服务共用同一个任务列表（服务连接后由页面赋值）。
 * 任务状态：3 新建/空闲，2 下载中，1 已完成，0 已停止，-1 失败，4 文件已删除（页面视为 3）。
 */
public class DownloadListManager {

    /** The service's own task list once the service is connected; empty before that. */
    public List<DownloadFileService.DownloadTask> downloadTasks = new ArrayList<>();

    /** The last task whose stored file state was re-read on resume; null when there is none. */
    public DownloadFileService.DownloadTask currentTask;

    /**
     * Re-reads the stored file state of every task when the page comes back to the front (a
     * downloaded file may have been opened or removed elsewhere meanwhile), as the single-file
     * page does for its task. currentTask is left on the last task, so the page refreshes only
     * when it has tasks.
     */
    public void stopCurrentTask() {
        currentTask = null;
        if (downloadTasks == null) {
            return;
        }
        for (DownloadFileService.DownloadTask task : downloadTasks) {
            task.reloadFileInfo();
            currentTask = task;
        }
    }

    /**
     * True while more than one task still waits to be started (its row shows the download
     * button), so the batch button has something to start.
     */
    public boolean hasMultipleIncomplete() {
        return countPending() > 1;
    }

    /**
     * Starts every task whose row shows the download button, the same way that button does:
     * each counts as started by the user, so closing the list does not cancel it.
     */
    public void restartPendingTasks(DownloadFileService service) {
        if (service == null || downloadTasks == null) {
            return;
        }
        // Copied first: starting a task may change the service's list.
        List<DownloadFileService.DownloadTask> pending = new ArrayList<>();
        for (DownloadFileService.DownloadTask task : downloadTasks) {
            if (isPending(task)) {
                pending.add(task);
            }
        }
        for (DownloadFileService.DownloadTask task : pending) {
            MainApplication.getInstance().getSharedData().put("SP_KEY_HAS_OPERATED" + task.getFileId(), true);
            service.pauseTask(task.getFileId());
        }
    }

    public void release() {
        currentTask = null;
        downloadTasks = null;
    }

    private int countPending() {
        int count = 0;
        if (downloadTasks != null) {
            for (DownloadFileService.DownloadTask task : downloadTasks) {
                if (isPending(task)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The statuses whose row shows the download button: stopped, new or idle, file deleted. */
    private static boolean isPending(DownloadFileService.DownloadTask task) {
        int status = task.getStatus();
        return status == 0 || status == 3 || status == 4;
    }
}
