/*
 * Holds the state of a file screen: the file read from the Intent, its child versions from the
 * local file database, and the file last opened as a version. Opening goes through a
 * FileOpenHandler and the document dialog through a WpsLauncher. Each helper is created on first
 * use and then reused, so it keeps the activity it was first given until dismissDialog clears the
 * launcher.
 */
package app.file;

import android.content.Intent;
import android.os.Handler;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;

import app.db2.FileInfoDbHelper;
import app.util2.FileOpenHandler;
import app.util2.SessionHelper;
import app.util2.WpsLauncher;

import java.util.ArrayList;
import java.util.List;

public class FilePresenter {
    private MainApplication app;
    private Handler handler;

    public List<FileInfoBean> recentFiles = new ArrayList<>();
    public FileInfoBean currentFile;
    public List<FileInfoBean> versions;

    //打开文档对话框
    public WpsLauncher fileDialog;

    public FileOpenHandler fileViewer;

    public FileInfoBean selectedFile;

    public FilePresenter(Handler handler) {
        app = MainApplication.getInstance();
        this.handler = handler;
    }

    public void loadFromIntent(Intent intent) {
        // The bean is read from the "file_info_bean" extra and becomes the current file.
        currentFile = (FileInfoBean) intent.getSerializableExtra("file_info_bean");

        // 添加到最近文件列表
        recentFiles.add(currentFile);
    }

    public void loadVersions(FileInfoBean fib) {
        currentFile = fib;
        // Versions are looked up by the file's three IDs, and the given file replaces currentFile.
        versions = FileInfoDbHelper.getInstance(app).listChildFiles(currentFile.getYst_id(),currentFile.getSys_id(),currentFile.getFile_id());
    }

    public void dismissDialog() {
        if(fileDialog != null){
            // The service is unbound before the reference is dropped, so the next showFileDialog
            // builds a new launcher.
            fileDialog.unbindWpsService();
            fileDialog = null;
        }
    }

    public void openFile(FileInfoBean fib, BaseActivity activity, boolean isVersion) {
        if (isVersion) {
            // Only version opens are remembered in selectedFile.
            selectedFile = fib;
        }
        if (fileViewer == null) {
            fileViewer = new FileOpenHandler(activity);
        }
        fileViewer.setFileInfo(fib);
        if (isVersion) {
            // Version opens use open type 5 and other opens use type 1; FileOpenHandler interprets
            // these values.
            fileViewer.setOpenType(5);
        } else {
            fileViewer.setOpenType(1);
        }
        fileViewer.open();
    }

    public void showFileDialog(FileInfoBean fib, BaseActivity activity) {
        if(fileDialog == null){
            fileDialog = new WpsLauncher(activity);
        }
        fileDialog.setFileInfo(fib);
        fileDialog.openDocument();
    }

    public boolean isLoggedIn() {
        return SessionHelper.isWhiteListUser();
    }
}
