/*
 * Clears WebView data (cookies, the app's webview directory, cache, form data, history and stored
 * HTTP auth) and deletes local files that the file-info database no longer lists for the current
 * user. The constructor collects the deletable files up front. cleanOtherCache deletes that list
 * and collects it again, and isNothingToClean and getCacheSize report on the current list. Both
 * clean methods report completion through the owning activity's callbacks.
 */
package app.file;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.CleanCacheActivity;

import app.db2.FileInfoDbHelper;
import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.SessionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CacheCleaner {
    private CleanCacheActivity activity;
    private MainApplication app = MainApplication.getInstance();
    /**
     * Rebuilt after each cleanOtherCache. isNothingToClean and getCacheSize read it as it stands.
     */
    private List<File> files;

    public CacheCleaner(CleanCacheActivity activity){
        this.activity = activity;
        files = collectFiles();
    }

    public void clearWebCache(){
        // CookieSyncManager.getInstance requires createInstance to have run first. sync pushes the
        // cookie removal to storage.
        CookieSyncManager.createInstance(app);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // getDir returns the app-private "app_webview" directory, creating it if it is missing,
        // and its contents are deleted.
        FileUtils2.deleteRecursively(app.getDir("webview", 0).getAbsolutePath());

        // clearCache, clearFormData and clearHistory are WebView instance methods, so a temporary
        // view is created on the activity and destroyed right after.
        WebView mWebView = new WebView(activity);
        mWebView.clearCache(true);
        mWebView.clearFormData();
        mWebView.clearHistory();
        mWebView.destroy();
        WebViewDatabase.getInstance(app).clearFormData();
        WebViewDatabase.getInstance(app).clearHttpAuthUsernamePassword();
        activity.onCleanWebCacheSuccess();
    }

    public void cleanOtherCache(){
        for (File file : files){
            if (file.isDirectory()){
                FileUtils2.deleteRecursively(file.getAbsolutePath());
            } else {
                file.delete();
            }
        }
        // Collected again so that size and emptiness reflect what is left on disk after deletion.
        files = collectFiles();
        activity.onCleanOtherCacheSuccess();
    }

    public boolean isNothingToClean(){
        return files == null || files.isEmpty();
    }

    public String getCacheSize(){
        return FileHelper.formatFileSize(FileUtils2.getTotalSize(files));
    }


    private List<File> collectFiles(){
        List<File> files = new ArrayList<>();
        // Maps each system ID to the file IDs the database holds for the current user. Local files
        // are looked for under filesDir/<ystID>/<systemId>.
        Map<String, Set<String>> dbFiles = FileInfoDbHelper.getInstance(app).getFileIdsBySys(SessionHelper.getCurrentUser().getYstID());
        File userDir = new File(app.getFilesDir(), SessionHelper.getCurrentUser().getYstID());
        if (userDir.exists() && userDir.listFiles() != null && userDir.listFiles().length != 0) {
            File[] filesBySys = userDir.listFiles();
            for (int i = 0; i < filesBySys.length; i++) {
                File sysFile = filesBySys[i];
                if (sysFile.isDirectory()) {
                    Set<String> dbFileIds = dbFiles.get(sysFile.getName());
                    // System folders with no database entry are skipped entirely, so nothing
                    // inside them is ever collected.
                    if (dbFileIds != null) {
                        collectUnusedFiles(sysFile, dbFileIds, files);
                    }
                }
            }
        }
        return files;
    }

    /**
     * A directory is searched deeper only when its name is a known file ID; otherwise the whole
     * directory is collected. A plain file is matched by its name without extension. Example with
     * IDs {f1}: f1.pdf stays, f2.doc is collected, folder f1 is searched, and folder tmp is
     * collected whole.
     */
    private void collectUnusedFiles(File sysFile, Set<String> dbFileIds, List<File> files){
        File[] localFiles = sysFile.listFiles();
        for (File file : localFiles){
            if (file.isDirectory()){
                if (dbFileIds.contains(file.getName())){
                    collectUnusedFiles(file, dbFileIds, files);
                } else {
                    files.add(file);
                }
            } else {
                if (!dbFileIds.contains(FileUtils2.getFileNameWithoutExtension(file))){
                    files.add(file);
                }
            }
        }
    }
}
