/*
 * Manages the storage screen for the current user's files, grouped by system. showEmpty loads one
 * usage row per system into files. showError merges rows whose system has no config into a single
 * combined row. showProgress deletes the systems picked through showFiles, both their database
 * rows and their cache directories. getFileSizes sums, per row, the files untouched for over a
 * month. clearSelection purges stale files from the database and disk, and refreshFiles closes the
 * view while migration runs. showEmpty must run before the methods that read files or currentUser.
 */
package app.file;

import android.content.Context;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.activity.filemgr.FileLocalMgrActivity;
import com.meldenix.amoffice.ui.service.MigrateService;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.db2.FileInfoDbHelper;
import app.filebrowser.FileListContract;
import app.util2.ConfigRepository;
import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.SessionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

public class FileManagerPresenter implements FileListContract.FileListActions {
    public FileInfoDbHelper dbHelper;
    private FileListContract.FileListFinishListener view;
    /**
     * Set by showFiles and consumed by showProgress.
     */
    private List<FileInfoBean> selectedFiles;
    /**
     * Loaded by showEmpty. showError and showProgress change it in place.
     */
    private List<FileInfoBean> files;
    public CacheDataBean.UserDataBean currentUser;
    private MainApplication app = MainApplication.getInstance();

    /**定义log日志以便输出日志信息  安卓开发日志**/

    private final static Logger logger = Logger.getLogger(FileLocalMgrActivity.class);

    /**
     * The view is also cast to Context in clearSelection and refreshFiles, so it must be one.
     */
    public FileManagerPresenter(FileListContract.FileListFinishListener view) {
        this.dbHelper = FileInfoDbHelper.getInstance(app);
        this.view = view;
    }

    @Override
    public String getRootPath() {
        long totalSize = dbHelper.getTotalSize();
        return FileHelper.formatFileSize(totalSize);
    }

    @Override
    public String resolveFilePath(String sysId) {
        currentUser = SessionHelper.getCurrentUser();
        // Returns "" rather than a formatted zero when the system uses no space.
        long usedSize = FileInfoDbHelper.getInstance(app).getUserSystemSize(currentUser.getYstID(), sysId);
        String totalSize = "";
        if (usedSize > 0) {
            totalSize = FileHelper.formatFileSize(usedSize);
        }
        return totalSize;
    }

    @Override
    public void showEmpty() {
        currentUser = SessionHelper.getCurrentUser();
        files = dbHelper.listSystemUsage(currentUser.getYstID());
    }

    @Override
    public void showError() {
        StringBuffer sysId = new StringBuffer();
        long fileSize = 0;
        List<FileInfoBean> appLogout = new ArrayList<>();
        FileInfoBean fileInfoBean;
        for (int i = 0; i < files.size(); i++) {
            fileInfoBean = files.get(i);
            // Rows whose system has no config are merged into one row appended at the end. For
            // example, unknown systems a (10 bytes) and b (20 bytes) become a single row with
            // sys_id "a,b" and size 30.
            if (null == ConfigRepository.findAnyConfig(fileInfoBean.getSys_id())){
                fileSize =fileSize + fileInfoBean.getFile_size();
                sysId.append(fileInfoBean.getSys_id()).append(",");
                appLogout.add(fileInfoBean);
            }
        }
        if (appLogout.size() > 0){
            files.removeAll(appLogout);
            FileInfoBean info = new FileInfoBean();
            // Dropping the last character removes the trailing comma. The buffer is not empty
            // here, because each merged row appended one ID.
            info.setSys_id(sysId.substring(0,sysId.length()-1));
            info.setFile_size(fileSize);
            files.add(info);
        }
    }

    @Override
    public void showProgress() {
        if (selectedFiles == null || selectedFiles.size() == 0) {
            return;
        }
        FileInfoBean file;
        List<String> sysIds = new ArrayList<>();
        for (int i = 0; i < selectedFiles.size(); i++) {
            file = selectedFiles.get(i);
            String infoId = file.getSys_id();
            // A merged row carries IDs such as "a,b", which are split back so that each system is
            // deleted separately.
            if (infoId.indexOf(",")> -1){
                sysIds.addAll(Arrays.asList(infoId.split("\\,")));
            }else {
                sysIds.add(file.getSys_id());
            }
        }
        // The database rows for all IDs go in one call, and then each system's cache directories
        // for the current user are cleared.
        dbHelper.deleteBySystems(currentUser.getYstID(), sysIds);
        for (String sysId : sysIds){
            FileUtils2.clearCacheDirs(currentUser.getYstID(), sysId);
        }
        for (int i = 0; i < selectedFiles.size(); i++) {
            file = selectedFiles.get(i);
            files.remove(file);
        }
    }

    @Override
    public void showFiles(ArrayList<FileInfoBean> files) {
        this.selectedFiles = files;
    }

    @Override
    public List<Long> getFileSizes() {
        // A row whose query returns null adds no entry, so indexes line up with files only when
        // every query returns a list.
        List<Long> fileSizes = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            FileInfoBean file = files.get(i);
            long fileSize = 0;
            List<FileInfoBean> fileList;
            if (TextUtils.isEmpty(file.getFile_id())) {
                fileList = dbHelper.listFilesInSystem(currentUser.getYstID(), file.getSys_id());
            } else {
                fileList = dbHelper.listChildFiles(file.getYst_id(), file.getSys_id(), file.getFile_id());
            }
            if (fileList != null) {
                for (int j = 0; j < fileList.size(); j++) {
                    FileInfoBean child = fileList.get(j);
                    long updateTime = child.getModify_time();
                    // The cutoff is one month before now and is recomputed for each child.
                    // modify_time is compared against it as epoch milliseconds.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MONTH, -1);
                    if (calendar.getTimeInMillis() > updateTime) {
                        fileSize = fileSize + child.getFile_size();
                    }
                }
                fileSizes.add(fileSize);
            }
        }
        return fileSizes;
    }

    @Override
    public void clearSelection() {
        // Each stale row is deleted from the database before its file or folder is removed from
        // disk.
        List<FileInfoBean> listFile = FileInfoDbHelper.getInstance((Context) view).listStaleFiles();
        if (listFile != null && listFile.size() > 0){
            for (int i = 0; i < listFile.size(); i++) {
                FileInfoBean fileInfo = listFile.get(i);
                FileInfoDbHelper.getInstance((Context) view).deleteFile(fileInfo.getYst_id(),fileInfo.getSys_id(),fileInfo.getFile_id());
                // Type 5 rows are folders, removed whole. Other files sit at file_path + file_id +
                // "." + extension, so file_path must end with a separator, as in "/d/" + "f1" +
                // ".pdf".
                if (5 == fileInfo.getFile_type()){
                    //文件夹
                    FileUtils2.deleteRecursively(fileInfo.getFile_path());
                    // Logged at error level under the FileLocalMgrActivity logger name.
                    logger.error("成功删除一个过期文件夹[" + fileInfo.getFile_name() + "]");
                }else {
                    String filePath = fileInfo.getFile_path() + fileInfo.getFile_id() + "." + fileInfo.getFile_extension();
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    logger.error("成功删除一个过期文件[" + fileInfo.getFile_name() + "]");
                }
            }
        }
        logger.error("删除过期文件完成");
    }

    @Override
    public CacheDataBean.UserDataBean getUserData() {
        return SessionHelper.getCurrentUser();
    }

    @Override
    public void refreshFiles() {
        // While MigrateService is running, shows the migration toast and finishes the view.
        if (AppUtils.isServiceRunning((Context) view, MigrateService.class.getName())) {
            ToastUtil.showToast((Context) view, ((Context) view).getString(R.string.migration));
            view.finish();
        }
    }

    @Override
    public List<FileInfoBean> getSelectedFiles() {
        return selectedFiles;
    }

    @Override
    public List<FileInfoBean> getAllFiles() {
        return files;
    }
}
