/*
 * Backs a file picker screen. init reads the launch parameters, resets the list and prepares
 * SelectedFileManager. loadFiles then queries the database for the selected system and file type,
 * sorts the result by modify time, and can hide files already downloaded. showDialog opens a file
 * through a reused FileOpenHandler, and showDeleteDialog opens one through a reused WpsLauncher.
 * init must run before loadFiles, which needs currentUser and params.
 */
package app.file;

import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.manager.SelectedFileManager;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.activity.filemgr.FileSelectActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;

import app.db2.FileInfoDbHelper;
import app.sort.FileModifyTimeComparator;
import app.util2.FileOpenHandler;
import app.util2.SessionHelper;
import app.util2.WpsLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FileSelectPresenter {

    public FileOpenHandler dialog;

    public FileInfoBean selectedFile;

    public HashMap<String, String> params;

    public CacheDataBean.UserDataBean currentUser;

    public List<FileInfoBean> files;
    public WpsLauncher deleteTask;
    private MainApplication app = MainApplication.getInstance();
    public void init(FileSelectActivity activity){

        currentUser = SessionHelper.getCurrentUser();
        // The launching intent must carry extras holding a serializable "param_map". loadFiles
        // reads showDownloadFile from it.
        params = (HashMap<String, String>) activity.getIntent().getExtras().getSerializable("param_map");
        // Starts empty, so files is not null before loadFiles runs.
        files = new ArrayList<>();
        SelectedFileManager.getInstance().init(activity);
    }

    /**
     * Uses open type 5 while choosing, and also keeps the chosen file in selectedFile. Otherwise
     * it uses type 1. The handler is created once and reused.
     */
    public void showDialog(FileInfoBean fileBean, BaseActivity activity, boolean isChoosing){
        if (isChoosing) {
            selectedFile = fileBean;
        }
        if (dialog == null) {
            dialog = new FileOpenHandler(activity);
        }
        dialog.setFileInfo(fileBean);
        if (isChoosing) {
            dialog.setOpenType(5);
        } else {
            dialog.setOpenType(1);
        }
        dialog.open();
    }

    public void showDeleteDialog(FileInfoBean selectedFile, BaseActivity activity) {
        if (deleteTask == null) {
            deleteTask = new WpsLauncher(activity);
        }
        deleteTask.setFileInfo(selectedFile);
        // The WpsLauncher is created once and reused, and only its file changes between calls.
        deleteTask.openDocument();
    }

    public void loadFiles(){
        // A file type of -1 lists the selected system's files through listSystemFiles. Any other
        // value queries by that type.
        if (SelectedFileManager.getInstance().getFileType() == -1) {
            files = FileInfoDbHelper.getInstance(app).listSystemFiles(currentUser.getYstID(), SelectedFileManager.getInstance().getSysId(), true);
        } else {
            files = FileInfoDbHelper.getInstance(app).listFilesByType(currentUser.getYstID(), SelectedFileManager.getInstance().getSysId(), SelectedFileManager.getInstance().getFileType(), true);
        }
        if (files != null && files.size() > 0) {
            Collections.sort(files, new FileModifyTimeComparator());
        }
        String showDownloadFile = SessionHelper.getMapValue(params, "showDownloadFile");
        boolean showAll = true;
        // A missing or empty showDownloadFile shows all files. Otherwise Boolean.parseBoolean
        // decides, so only "true" in any letter case keeps all files, and a value such as "yes" or
        // "1" hides downloaded ones.
        if (!TextUtils.isEmpty(showDownloadFile)) {
            showAll = Boolean.parseBoolean(showDownloadFile);
        }
        if (!showAll) {
            List<FileInfoBean> filesCopy = new ArrayList<>();
            if (files != null && files.size() > 0) {
                for (int i = 0; i < files.size(); i++) {
                    FileInfoBean file = files.get(i);
                    // Keeps only files whose is_Download is 0, in the sorted order from above.
                    if (file.getIs_Download() == 0) {
                        filesCopy.add(file);
                    }
                }
            }
            files = filesCopy;
        }
    }

    public boolean canManage() {
        return SessionHelper.isWhiteListUser();
    }
}
