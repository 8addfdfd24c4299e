/*
 * Downloads the file at the page's fileUrl into a cache folder for that URL and opens the system
 * share chooser for it, then answers the page with a result code. checkParams requires fileUrl and
 * a fileName that has an extension. handleJsapi shares a copy already on disk at once; otherwise
 * it shows a progress sheet and starts a DownloadTask on a shared single-thread executor. The task
 * reports progress through onProgress and ends in onSuccess, which launches the chooser and
 * answers 0. A failed download answers -2 and a cancelled one -3. The cache root is wiped when an
 * instance is built and again in releaseRes.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.Sm3Utils;
import com.meldenix.amofficebase.utils.TextHelper;

import app.util2.OpenFixedItemClosure;
import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ShareFile extends BaseJsapi {
    /**
     * Root of the download cache; each URL gets its own subfolder under it, named by a hash of the
     * URL.
     */
    private static final String PARENT_SAVE_PATH =
            OpenFixedItemClosure.rootDir + "download" + File.separator + "ShareFile" + File.separator;
    /**
     * Shared by every ShareFile instance, so downloads run one at a time and later ones wait in
     * the queue.
     */
    private static final Executor SINGLE_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Codes sent back to the page: -2 when the download fails and -3 when the user cancels;
     * success uses 0 and bad parameters -1.
     */
    private static final String RESULT_CODE_FAILURE = "-2";
    private static final String RESULT_CODE_CANCEL = "-3";
    /**
     * The dialog and its two views are created only by showDialog; they stay null when a cached
     * file is shared directly, which is why each use checks for null.
     */
    private BottomSheetDialog mDownloadDialog;
    private ProgressBar mProgressBar;
    private TextView mTvProgress;
    private DownloadTask mCurrentDownloadTask;
    /**
     * Set in handleJsapi and read later by the task callbacks and the dialog, so none of those may
     * run before handleJsapi.
     */
    private WebViewActivity mActivity;

    public ShareFile(HashMap<String, String> paramsMap) {
        super(paramsMap);
        // Deletes files left by earlier shares, so a new instance starts with an empty cache and
        // downloads again.
        FileUtils2.deleteRecursively(PARENT_SAVE_PATH);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        if (!WebApiUtils.checkNotEmpty(activity, activity.getWebview(),
                paramsMap, "fileUrl")
                || !WebApiUtils.checkNotEmpty(activity, activity.getWebview(),
                paramsMap, "fileName")) {
            return false;
        }
        String fileName = SessionHelper.getMapValue(paramsMap, "fileName");
        // The extension is required because onSuccess derives the MIME type from it; without one
        // the page gets -1.
        if (!TextHelper.hasValidExtension(fileName)) {
            WebApiUtils.respond(activity, activity.getWebview(),
                    paramsMap, "-1",
                    activity.getString(R.string.param_error, "fileName值必须包含文件后缀名"));
            return false;
        }
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... objs) {
        mActivity = activity;
        String fileUrl = SessionHelper.getMapValue(paramsMap, "fileUrl");
        // Hashing the URL gives a fixed folder name per URL, so a repeat call with the same URL
        // and fileName finds the cached copy, while different URLs that share a fileName do not
        // collide.
        String urlMd5 = Sm3Utils.hashString(fileUrl);
        File descParent = new File(PARENT_SAVE_PATH + urlMd5 + File.separator);
        if (!descParent.exists()) {
            descParent.mkdirs();
        }
        String fileName = SessionHelper.getMapValue(paramsMap, "fileName");
        File descFile = new File(descParent, fileName);
        // Rejects a fileName such as ../../x.pdf that resolves outside the URL's folder, answering
        // -1 before anything is written.
        if (!isInsideDir(descParent, descFile)) {
            WebApiUtils.respond(activity, activity.getWebview(),
                    paramsMap, "-1",
                    activity.getString(R.string.param_error, "fileName值不合法"));
            return;
        }
        if (descFile.exists()) {
            onSuccess(descFile);
        } else {
            // The dialog is built before the task starts, so the progress views exist when the
            // first update arrives.
            showDialog();
            mCurrentDownloadTask = new DownloadTask();
            mCurrentDownloadTask.executeOnExecutor(
                    SINGLE_EXECUTOR, fileUrl, descFile.getPath());
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments. The separator is appended so that a
     * sibling such as /a/bc is not taken to be inside /a/b. An IOException while resolving counts
     * as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int clientId, int resultCode, Intent data) {
    }

    /**
     * Receives the URL and the target path as its two arguments and returns whether the whole body
     * was written; progress goes through onProgress rather than publishProgress.
     */
    private class DownloadTask extends AsyncTask<String, String, Boolean> {
        private File mDescFile;

        @Override
        protected Boolean doInBackground(String... params) {
            String fileUrl = params[0];
            String filePath = params[1];
            // Assigned before the stream opens, so the catch block always has a file to delete,
            // even when opening fails.
            mDescFile = new File(filePath);
            // 创建文件输出流
            try (FileOutputStream outputStream = new FileOutputStream(mDescFile)) {
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                try {
                    connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                    // 20-second limits apply both to connecting and to each read; a timeout raises
                    // an exception and ends in the failure path.
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    connection.setRequestMethod("GET");
                    connection.connect();
                    // 检查HTTP响应码
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // getContentLength gives -1 when the server sends no length; the text then
                        // shows only the bytes read so far and the percent stays 0.
                        long contentLength = connection.getContentLength();
                        long currentLength = 0;
                        // 读取文件内容
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        inputStream = connection.getInputStream();
                        // With a known length the total is formatted once into the pattern, and
                        // only the current size changes with each chunk.
                        String format = contentLength > 0
                                ? "%s/" + FileHelper.formatFileSize((double) contentLength) : "%s";
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            // Checked once per 1 KB chunk. Throwing sends control to the catch
                            // block, which deletes the partial file; because the task is
                            // cancelled, AsyncTask then calls onCancelled instead of
                            // onPostExecute.
                            if (isCancelled()) {
                                throw new RuntimeException("下载已取消");
                            }
                            currentLength += bytesRead;
                            outputStream.write(buffer, 0, bytesRead);
                            // 更新下载进度
                            int percent = contentLength > 0 ? (int) (currentLength * 100 / contentLength) : 0;
                            // The percent uses integer maths: with 2048 bytes in total and 1024
                            // read, 1024*100/2048 = 50.
                            onProgress(percent, String.format(Locale.CHINA, format, FileHelper.formatFileSize((double) currentLength)));
                        }
                        return true;
                    } else {
                        // Any status other than 200 counts as failure; the catch block then
                        // deletes the empty file.
                        throw new RuntimeException("下载失败，状态码错误");
                    }
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log.e("关闭IO流失败", e.getMessage(), e);
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (Exception e) {
                // Network errors, bad status and cancellation all end here, so no partial file is
                // left that a later call could take for a cached copy.
                mDescFile.delete();// 发生异常，删除文件
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // On failure the dialog is closed here; on success onSuccess closes it.
            if (!isSuccess) {
                if (mDownloadDialog != null) {
                    mDownloadDialog.dismiss();
                }
                mActivity.setResultToWebView(paramsMap, getCallbackJsonStr(paramsMap, RESULT_CODE_FAILURE, "", null));
            } else {
                onSuccess(mDescFile);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // No result is sent once the activity is finishing, for example when releaseRes
            // cancels the task during teardown.
            if (mActivity.isFinishing()) {
                return;
            }
            mActivity.setResultToWebView(paramsMap, getCallbackJsonStr(paramsMap, RESULT_CODE_CANCEL, "", null));
        }
    }

    @Override
    public void releaseRes() {
        if (mCurrentDownloadTask != null) {
            // cancel(true) interrupts the worker thread, and the read loop also polls isCancelled.
            mCurrentDownloadTask.cancel(true);
        }
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
        }
        // Removes every cached download, not just this instance's file.
        FileUtils2.deleteRecursively(PARENT_SAVE_PATH);
    }

    private void showDialog() {
        mDownloadDialog = new BottomSheetDialog(mActivity, R.style.BottomSheetDialogStyle);
        mDownloadDialog.setContentView(R.layout.dialog_bottom_sheet_download);
        // Back presses and outside taps cannot close the sheet, so the cancel button is the only
        // way out while a download runs.
        mDownloadDialog.setCancelable(false);
        mProgressBar = mDownloadDialog.findViewById(R.id.progressbar);
        mProgressBar.setMax(100);
        mTvProgress = mDownloadDialog.findViewById(R.id.txt_download_progress);
        // If no task is live, -3 is reported here directly; otherwise the task is cancelled and
        // onCancelled reports -3.
        mDownloadDialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            mDownloadDialog.dismiss();
            // 取消下载任务
            if (mCurrentDownloadTask == null || mCurrentDownloadTask.isCancelled()) {
                mActivity.setResultToWebView(paramsMap, getCallbackJsonStr(paramsMap, RESULT_CODE_CANCEL, "", null));
                return;
            }
            mCurrentDownloadTask.cancel(true);
        });
        mDownloadDialog.show();
    }

    private void onProgress(int percent, String txt) {
        // Called from the download thread, so the view updates are posted to the UI thread.
        mActivity.runOnUiThread(() -> {
            if (mProgressBar != null) {
                mProgressBar.setProgress(percent);
            }
            if (mTvProgress != null) {
                mTvProgress.setText(txt);
            }
        });
    }

    private void onSuccess(File descFile) {
        Uri fileUri = FileUtils2.getFileUri(descFile);
        String ext = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
        String type = TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.setType(TextUtils.isEmpty(type) ? "*/*" : type);
        mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getString(R.string.share_file)));
        // Success is reported as soon as the chooser is launched, before the user has picked a
        // target.
        mActivity.setResultToWebView(paramsMap, getCallbackJsonStr(paramsMap, "0", "", null));
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
        }
    }
}
