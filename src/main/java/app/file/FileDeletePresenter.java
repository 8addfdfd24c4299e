/*
 * Backs a file list screen that shows one system or folder from the file-info database. It lists
 * the children sorted by modify time, deletes chosen files from both the database and disk, and
 * opens files through a reused FileOpenHandler. select must run first, since loadRelatedFiles and
 * deleteFiles read the currentFile and batchMode it sets. deleteFiles also needs the files list
 * and the currentUser set by loadRelatedFiles.
 */
package app.file;

import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;

import app.db2.FileInfoDbHelper;
import app.sort.FileModifyTimeComparator;
import app.util2.ArchiveHelper;
import app.util2.FileOpenHandler;
import app.util2.FileUtils2;
import app.util2.SessionHelper;
import app.util2.WpsLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileDeletePresenter {
    public FileInfoBean selectedFile;

    public CacheDataBean.UserDataBean currentUser;

    public List<FileInfoBean> files;

    public FileOpenHandler dialog;

    public WpsLauncher deleteTask;

    /**
     * Not assigned in this class, so it must be set before loadRelatedFiles or deleteFiles is
     * called.
     */
    public FileInfoDbHelper dbHelper;
    public FileInfoBean currentFile;
    public boolean batchMode = false;
    public boolean pending;
    public List<FileInfoBean> history = new ArrayList<>();
    public List<FileInfoBean> pendingItems = new ArrayList<>();
    private MainApplication app = MainApplication.getInstance();

    /**
     * The file is added to pendingItems on every call, duplicates included.
     */
    public void select(FileInfoBean file, boolean batchMode){
        this.currentFile = file;
        this.batchMode = batchMode;
        pendingItems.add(file);
    }

    public void loadRelatedFiles(FileInfoBean file){
        currentUser = SessionHelper.getCurrentUser();
        // Outside batch mode, an entry with no file ID stands for a whole system and lists all its
        // files for the current user. In batch mode, and for entries that have an ID, the list is
        // whatever listChildFiles returns.
        if (!batchMode) {
            if (TextUtils.isEmpty(file.getFile_id())) {
                files = dbHelper.listFilesInSystem(currentUser.getYstID(), file.getSys_id());
            } else {
                files = dbHelper.listChildFiles(file.getYst_id(), file.getSys_id(), file.getFile_id());
            }
        }else {
            files = dbHelper.listChildFiles(file.getYst_id(), file.getSys_id(), file.getFile_id());
        }
        if (files != null && files.size() > 0) {
            Collections.sort(files, new FileModifyTimeComparator());
        }
    }

    /**
     * Returns true only for a null or empty selection, and false once deletion has run. Database
     * rows are removed before the files on disk.
     */
    public boolean deleteFiles(List<FileInfoBean> selectedFiles){
        if (selectedFiles == null || selectedFiles.size() == 0){
            return true;
        }
        dbHelper.deleteFiles(selectedFiles);
        FileUtils2.deleteFiles(selectedFiles);
        for (int i = 0; i<selectedFiles.size(); i++){
            FileInfoBean file = selectedFiles.get(i);
            files.remove(file);
            // Types 5 and 6 are also passed to ArchiveHelper.deleteFile, in addition to the plain
            // removal above.
            if (5 == file.getFile_type() || 6 == file.getFile_type()) {
                ArchiveHelper.deleteFile(app, file);
            }
        }
        // When the last file of a system-level view (no file ID) is gone, that system's cache
        // directories for the current user are cleared too.
        if (files.size() == 0 && TextUtils.isEmpty(currentFile.getFile_id())){
            FileUtils2.clearCacheDirs(currentUser.getYstID(), currentFile.getSys_id());
        }
        return false;
    }

    public void cancelTask() {
        if (deleteTask != null) {
            deleteTask.unbindWpsService();
            deleteTask = null;
        }
        if (dialog != null) {
            dialog = null;
        }
    }

    public void showOptions(int position, BaseActivity activity, boolean isBatch){
        FileInfoBean file = files.get(position);
        if (isBatch) {
            ArchiveHelper.deleteFile(app, file);
            selectedFile = file;
        }
        // One FileOpenHandler is created lazily and reused. Its file and open type are set again
        // before each open: 4 for batch, 1 otherwise.
        if (dialog == null) {
            dialog = new FileOpenHandler(activity);
        }
        dialog.setFileInfo(file);
        if (isBatch) {
            dialog.setOpenType(4);
        } else {
            dialog.setOpenType(1);
        }
        dialog.open();
    }

    public boolean canManage() {
        return SessionHelper.isWhiteListUser();
    }
}
