/*
 * Declares the callbacks of a file list screen: display states for empty, loading, loaded and
 * error, access to the selected files, all files and their sizes, path resolution under a root,
 * refreshing, and the cached user data. It also declares a one-method finish listener.
 */
package app.filebrowser;

import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import java.util.ArrayList;
import java.util.List;

public class FileListContract {
    public interface FileListActions{
        public void showEmpty();
        public void showProgress();
        public void showFiles(ArrayList<FileInfoBean> fileList);
        public void showError();
        public List<FileInfoBean> getSelectedFiles();
        public List<Long> getFileSizes();
        public void clearSelection();
        public String getRootPath();
        public String resolveFilePath(String path);
        public void refreshFiles();
        public List<FileInfoBean> getAllFiles();
        public CacheDataBean.UserDataBean getUserData();
    }

    public interface FileListFinishListener{
        public void finish();
    }
}
