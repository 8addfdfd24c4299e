/*
 * Downloads files over HTTP on the AsyncTask thread pool, one DownloadTask per file id, and
 * reports back only through Handler messages. startDownload packs its nine arguments into an array
 * that doDownload unpacks in the same order for download, so the two must stay aligned. While
 * bytes stream to disk, a Runnable reposted on the handler every second publishes progress. On
 * success onPostExecute sends a completion message, while each failure path in download sends its
 * own error message carrying the file id. The tasks map keyed by id lets callers cancel a running
 * download.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.utils.SecureCipher;

import app.util2.FileUtils2;
import app.util2.SessionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.apache.log4j.Logger;

public class DownloadManager {

    private static final Logger LOG = Logger.getLogger(DownloadManager.class);

    private Handler handler;

    private Context context;

    /**
     * Keyed by file id; a second startDownload with the same id replaces the entry, so only the
     * newer task can then be cancelled by id.
     */
    private HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    public DownloadManager(Context context, Handler aHandler) {
        super();
        this.context = context;
        this.handler = aHandler;
    }


    /** 启动多线程下载 */
    public void startDownload(String url,
                                String toDir,
                                String id,
                                String ext,
                                String key,
                                String iv,
                                String data,
                                String token,
                                String isTmp) {
        // The array order here is the order doDownload reads params[0] to params[8]; reordering
        // either side silently swaps arguments.
        DownloadTask task = new DownloadTask(id);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{url, toDir, id, ext, key, iv, data, token, isTmp});
        tasks.put(id, task);
    }

    /** 取消任务 */
    public boolean cancelTask(String fileID) {
        // Starts true so an unknown id reports success; otherwise it holds AsyncTask.cancel(true),
        // which interrupts the worker and makes isCancelled() true for the read loop in download.
        boolean result = true;
        DownloadTask downloadTask = tasks.get(fileID);
        if (null != downloadTask) {
            result = downloadTask.cancel(true);
            tasks.remove(fileID);//移除任务
        }
        return result;
    }

    /** 取消所有任务 */
    public boolean cancelAll() {
        // Cancels each task with interruption but leaves it in the map; the return value is true
        // whatever cancel reports.
        for(DownloadTask task:tasks.values()){
            task.cancel(true);
        }
        return true;
    }

    /** DownloadTask */
    public  class DownloadTask extends AsyncTask<String, Long, Boolean> {
        /**
         * downloadedLen and deltaLen are written by the background loop and read by
         * progressRunnable on the handler's thread, so both sides lock on the task instance.
         */
        private String fileId;
        private long downloadedLen = 0L;    //已下载文件的长度
        private long totalLen = 0L;         //需要下载文件的总长度
        private long deltaLen = 0L;         //上次进度通知以来下载的长度

        /**
         * Publishing and resetting deltaLen happen inside one lock, so bytes the loop counts
         * between the two steps are not lost. The runnable reposts itself every 1000 ms only while
         * downloadedLen is below totalLen, and download's finally also removes it. Example:
         * totalLen 5000 and downloadedLen 3072 after the first second publish {3072, 5000, 3072},
         * then deltaLen drops to 0.
         */
        private Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (DownloadTask.this) {
                if (downloadedLen < totalLen) {
                    handler.postDelayed(progressRunnable, 1000L);
                    publishProgress(new Long[]{downloadedLen, totalLen, deltaLen});
                    deltaLen = 0L;
                }
                }
            }
        };

        public DownloadTask(String fileID) {
            this.fileId = fileID;
        }

        /** 真正执行下载的地方 */
        @Override
        protected Boolean doInBackground(String... params) {
            return doDownload(params);
        }

        /** 结果处理 */
        @Override
        protected void onPostExecute(Boolean result) {
            sendCompletion(result);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            sendProgress(values);
        }


        /**
         * params must hold at least nine entries in startDownload's order; fewer throws
         * ArrayIndexOutOfBoundsException here, outside download's own catch.
         */
        protected Boolean doDownload(String... params) {
            //传递参数
            return download(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8]) ;
        }

        /**
         * Runs on the UI thread through onProgressUpdate; values arrive as current, total and
         * delta lengths in that order from progressRunnable.
         */
        protected void sendProgress(Long... values) {
            super.onProgressUpdate(values);
            Message msg = Message.obtain(handler);
            msg.what = 99996;

            Bundle bundle = new Bundle();
            bundle.putLong("cur_len", values[0]);
            bundle.putLong("total_len", values[1]);
            bundle.putLong("delta_len", values[2]);
            bundle.putString("fileID", fileId);
            msg.setData(bundle);

            handler.sendMessage(msg);
        }

        /**
         * Only a true result sends a message, because every failure in download has already sent
         * its own error message, and a cancelled task gets onCancelled instead of onPostExecute.
         * cur_len is set to totalLen so a listener sees full progress even if the last tick was
         * skipped.
         */
        protected void sendCompletion(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                Message msg = Message.obtain(handler);
                msg.what = 99995;
                msg.obj = result;

                Bundle bundle = new Bundle();
                bundle.putLong("cur_len", totalLen);
                bundle.putLong("total_len", totalLen);
                bundle.putLong("delta_len", 0L);
                bundle.putString("fileID", fileId);
                msg.setData(bundle);

                handler.sendMessage(msg);
            }
        }

        /** 下载需要同步的文件 */
        private boolean download(String url, String toPath, String id, String ext, String key, String iv, String data, String token, String tmpFlag) {

            HttpURLConnection conn = null;

            File destFile = null;
            FileOutputStream outStream = null;
            try {

                // data and token are URL-encoded and appended after & when the URL already has a
                // query, or after ? otherwise. A null data or token throws inside the try and is
                // reported as a download error.
                StringBuilder sb = new StringBuilder(SessionHelper.encodeChineseChars(url));
                if(sb.toString().indexOf("?")>-1){
                	sb.append("&data=").append(URLEncoder.encode(data,"UTF-8"));
                	sb.append("&token=").append(URLEncoder.encode(token,"UTF-8"));                	
                }else{
                	sb.append("?data=").append(URLEncoder.encode(data,"UTF-8"));
                	sb.append("&token=").append(URLEncoder.encode(token,"UTF-8"));
                }
                
                URL downloadUrl = new URL(sb.toString());

                conn = (HttpURLConnection) downloadUrl.openConnection();
                conn.setReadTimeout(100000);
                conn.setConnectTimeout(100000);
                // Asking for identity encoding keeps the server from compressing, so
                // Content-Length matches the bytes read and the progress totals line up.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.setRequestProperty("connection", "Keep-Alive");

                // Blocks until headers arrive or the 100-second timeouts expire; the cancel check
                // after it returns false without sending any error message.
                int responseCode = conn.getResponseCode();

                // 如果已取消，则退出
                if (isCancelled()) return false;

                if(responseCode != HttpURLConnection.HTTP_OK) {

                    // 返回错误消息
                    String message = context.getString(R.string.download_file_exception, "responseCode="+responseCode);
                    LOG.error(message);

                    Message msg = Message.obtain(handler);
                    msg.what = 99999;
                    msg.obj = message;
                    Bundle bundle = new Bundle();
                    bundle.putString("fileID", id);
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                    return false;
                }

                // 获取文件的大小
                totalLen = conn.getContentLength();
                // getContentLength gives -1 when the length is unknown or exceeds
                // Integer.MAX_VALUE, and such downloads are refused with an error message.
                if(totalLen==-1L) {

                    String message = context.getString(R.string.download_file_exception, "content-length="+totalLen);
                    LOG.error(message);

                    Message msg = Message.obtain(handler);
                    msg.what = 99999;
                    msg.obj = message;
                    Bundle bundle = new Bundle();
                    bundle.putString("fileID", id);
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                    return false;
                }

                // 更新进度
                handler.post(progressRunnable);

                // 获取文件的流
                InputStream inStream = conn.getInputStream();

                // File type codes 3 and 6 are read through a CipherInputStream built from key and
                // iv unless isWhiteListUser is true; a null cipher aborts before any file is
                // created.
                int fileTypeCode = FileUtils2.getFileTypeCode(ext);
                if(((3==fileTypeCode) || (6==fileTypeCode))&&!SessionHelper.isWhiteListUser()) {
                	
                    Cipher cipher = SecureCipher.createSm4Cipher(key, iv, 1);
                    //加密初始化失败
                    if(cipher==null){
                    	String exceptionMessage = context.getString(R.string.init_encryption_failed);
                    	String message = context.getString(R.string.download_file_exception, exceptionMessage);
                    	LOG.error(message);
                    	
                    	Message msg = Message.obtain(handler);
                        msg.what = 99999;
                        msg.obj = message;
                        Bundle bundle = new Bundle();
                        bundle.putString("fileID", id);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        return false;
                    }
                    inStream = new CipherInputStream(inStream,cipher);
                }
                // toPath is used as a plain string prefix, so it must end with a separator.
                // Example: toPath /d/, id 42, ext pdf gives /d/tmp42.pdf when tmpFlag is Y and
                // /d/42.pdf otherwise.
                if("Y".equals(tmpFlag)){    //是否是临时文件
                	destFile = new File(new StringBuilder(toPath).append("tmp").append(id).append(".").append(ext).toString());
                }else{
                	destFile = new File(new StringBuilder(toPath).append(id).append(".").append(ext).toString());
                }
                // An existing file with that name is truncated and overwritten.
                outStream = new FileOutputStream(destFile);

                // 开始读取
                byte[] buff = new byte[1024];
                int len = 0;
                // Cancellation is checked once per read of up to 1024 bytes; on cancel the partial
                // file is deleted and false returned, and finally removes the progress runnable.
                while((len = inStream.read(buff)) != -1) {

                    // 如果已取消，则退出
                    if(isCancelled()) {
                        // 停止写数据
                        outStream.flush();

                        // 释放资源
                        outStream.close();
                        inStream.close();

                        //清除不完整的临时文件
                        if(null != destFile && destFile.exists()) {
                            destFile.delete();
                        }

                        return false;
                    }

                    outStream.write(buff, 0, len);
                    // Counts change only after the write succeeds, under the same lock
                    // progressRunnable takes, so each tick reads a consistent pair.
                    synchronized (this) {
                        downloadedLen = downloadedLen+len;

                        //本次下载
                        deltaLen = deltaLen+len;
                    }
                }

                // 停止写数据
                outStream.flush();

                // 释放资源
                outStream.close();
                inStream.close();

                // Returning true leads onPostExecute to send the completion message.
                return true;

            } catch (Exception e) {
                //下载 失败

                LOG.error("下载文件失败[" + e.getMessage() + "]", e);

                // Any exception, including an IO error mid-stream, ends here: the error message
                // carries e.getMessage(), the output stream is closed quietly and the partial file
                // deleted.
                String message = context.getString(R.string.download_file_exception, e.getMessage());
                Message msg = Message.obtain(handler);
                msg.what = 99999;
                msg.obj = message;
                Bundle bundle = new Bundle();
                bundle.putString("fileID", id);
                msg.setData(bundle);
                handler.sendMessage(msg);

                if(outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception ignored) {
                    }
                }

                if(null != destFile && destFile.exists()) {
                    destFile.delete();
                }
                return false;

            } finally {
                // Runs on every exit, whether success, error or cancel, so the connection is
                // released and no more progress ticks are posted.
                if(conn != null) {
                    conn.disconnect();
                }

                handler.removeCallbacks(progressRunnable);
            }
        }
    }

}
