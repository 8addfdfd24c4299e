package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.service.DownloadFileService;
import com.meldenix.amofficebase.ui.activity.BaseActivity;

import java.io.File;

import app.util2.FileHelper;
import app.util2.FileOpenHandler;

/**
 * Opens the file of the download dialog's task once it is downloaded: in the app (decrypting and
 * handing documents to WPS as FileOpenHandler does), or in another app the user picks.
 */
public class FileOpener {

    /** The download shown by the dialog; null when there is none. */
    public DownloadFileService.DownloadTask fileTask;

    private FileOpenHandler openHandler;

    public void openFile(BaseActivity activity) {
        if (fileTask == null || fileTask.getFileInfo() == null) {
            return;
        }
        openHandler = new FileOpenHandler(activity, fileTask.getFileInfo());
        openHandler.open();
    }

    public void openWithViewer(Activity activity) {
        if (fileTask == null) {
            return;
        }
        FileInfoBean info = fileTask.getFileInfo();
        if (info == null || TextUtils.isEmpty(info.getFile_path())) {
            return;
        }
        FileHelper.openFile(activity, new File(info.getFile_path()));
    }

    public void release() {
        openHandler = null;
        fileTask = null;
    }
}
