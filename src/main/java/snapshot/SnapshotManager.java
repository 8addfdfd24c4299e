/*
 * Manages snapshot files for the current user on two sides: local files recorded through
 * FileInfoDbHelper, and copies held by a remote file service that it lists, deletes, downloads to
 * and uploads to. Every remote method first needs the data and token pair in authParams. When that
 * map is empty, the method fetches the pair through an SSO login and then reruns itself with the
 * same arguments. Upload state links the two sides: 0 marks a local file as pending and 1 as
 * stored remotely. A remote delete resets the state to 0, so autoUploadSnapshots sends the file
 * again. Results come back asynchronously through Callback2, once for each file that is actually
 * sent or fetched.
 */
package snapshot;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.BaseResponseDataBean;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.SSOLoginRepDataBeanV2;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotFileInfoBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotListResponseBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotResponseBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.DateUtil;
import com.google.gson.Gson;

import app.api.AppInfoApi;
import app.db2.FileInfoDbHelper;
import app.util2.FileHelper;
import app.util2.SessionHelper;
import http.GenericHttpApi;
import network.RetrofitProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SnapshotManager {
    private static final Logger logger = Logger.getLogger(SnapshotManager.class);
    private final MainApplication app;
    /**
     * Retrofit service shared by all remote calls; each call also passes authParams and a full
     * endpoint URL.
     */
    private GenericHttpApi fileApi;
    /**
     * True while an automatic upload batch is running. It is set in autoUploadSnapshots and
     * cleared by the batch's last callback or by a failed credential fetch.
     */
    private boolean autoUploading;
    /**
     * Callbacks still expected from the current automatic batch; it counts down from the number of
     * files sent.
     */
    private int autoUploadRemaining;
    /**
     * Credentials sent with every remote request: the URL-encoded "data" and "token" values from
     * the SSO login. The map is empty until the first successful fetch, and this class never
     * clears it, so later calls reuse the same values.
     */
    private Map<String, String> authParams;
    /**
     * Orders files newest first by server_time.
     */
    private Comparator<FileInfoBean> timeComparator;

    /**
     * Private so that the only instance is the one built by InstanceHolder.
     */
    private SnapshotManager() {
        app = MainApplication.getInstance();
        fileApi = RetrofitProvider.get("https://file-gateway.example/backend/file-server/external/")
                .create(GenericHttpApi.class);
        authParams = new HashMap<>(2);
        timeComparator = new Comparator<FileInfoBean>() {
            @Override
            public int compare(FileInfoBean o1, FileInfoBean o2) {
                return compareByServerTime(o1, o2);
            }

            // Compares the values instead of subtracting them, so a large gap between two longs
            // cannot overflow an int result. For server times 100 and 200 it returns 1, which puts
            // the file with time 200 first.
            public int compareByServerTime(FileInfoBean f1, FileInfoBean f2) {
                long time1 = f1.getServer_time();
                long time2 = f2.getServer_time();
                if (time1 > time2) {
                    return -1;
                } else if (time1 < time2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        };
    }

    /**
     * Returns the shared instance, created on first use by InstanceHolder.
     */
    public static SnapshotManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取本地已有快拍
     */
    public List<FileInfoBean> getLocalFiles() {
        // Keeps only database rows whose file still exists as file_id.file_extension inside
        // file_path, so stale records are hidden. The result is an empty list, never null, when
        // nothing qualifies. A logged-in user is required, since getYstID is called on the current
        // user directly.
        List<FileInfoBean> fileInfoList = new ArrayList<>();
        CacheDataBean.UserDataBean curUser = SessionHelper.getCurrentUser();
        List<FileInfoBean> fileList = FileInfoDbHelper.getInstance(app).listFilesInSystem(curUser.getYstID(), "9999");
        if (fileList != null && !fileList.isEmpty()) {
            for (FileInfoBean bean : fileList) {
                if (bean == null) {
                    continue;
                }
                File file = new File(bean.getFile_path(), bean.getFile_id() + "." + bean.getFile_extension());
                if (file.exists()) {
                    fileInfoList.add(bean);
                }
            }
            // Sorting happens after filtering, so the first element is the newest file that is
            // still on disk.
            Collections.sort(fileInfoList, timeComparator);
        }
        return fileInfoList;
    }

    /**
     * 获取未上传的快拍
     */
    private List<FileInfoBean> getPendingUploads() {
        // Keeps rows with upload_state 0. Unlike getLocalFiles it does not look at the disk, so
        // the caller has to drop files that are missing.
        List<FileInfoBean> pendingFiles = new ArrayList<>();
        CacheDataBean.UserDataBean curUser = SessionHelper.getCurrentUser();
        List<FileInfoBean> fileInfoList = FileInfoDbHelper.getInstance(app).listFilesInSystem(curUser.getYstID(), "9999");
        if (fileInfoList != null && !fileInfoList.isEmpty()) {
            for (FileInfoBean fileInfo : fileInfoList) {
                if (fileInfo.getUpload_state() == 0) {
                    pendingFiles.add(fileInfo);
                }
            }
        }
        return pendingFiles;
    }

    /**
     * 获取最近一个快拍
     */
    public FileInfoBean getLatestFile() {
        // Picks the newest record by server_time straight from the database, without checking that
        // its file exists. Returns null when the user has no records.
        CacheDataBean.UserDataBean curUser = SessionHelper.getCurrentUser();
        List<FileInfoBean> fileInfoList = FileInfoDbHelper.getInstance(app).listFilesInSystem(curUser.getYstID(), "9999");
        if (fileInfoList != null && !fileInfoList.isEmpty()) {
            Collections.sort(fileInfoList, timeComparator);
            return fileInfoList.get(0);
        }
        return null;
    }

    public void querySnapshotList(final Callback2<SnapshotListResponseBean> callback) {
        // With no credentials held yet, fetches them and then reruns this same call with the same
        // callback; the rerun happens only once the credentials are stored.
        if (authParams.isEmpty()) {
            fetchAuthParams(new Runnable() {
                @Override
                public void run() {
                    querySnapshotList(callback);
                }
            });
        } else {
            String url = "https://file-gateway.example/backend/file-server/external/cloudFiles/selfList";
            fileApi.postRaw(authParams, url).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // An empty body and a body that parses to null both report the same query
                    // error text through onFailure.
                    if (response == null || response.body() == null) {
                        onFailure(call, new Throwable(app.getString(R.string.snapshot_query_error)));
                    } else {
                        SnapshotListResponseBean data = new Gson().fromJson(response.body(), SnapshotListResponseBean.class);
                        if (data == null) {
                            onFailure(call, new Throwable(app.getString(R.string.snapshot_query_error)));
                        } else {
                            // 查询已下载的
                            List<SnapshotFileInfoBean> fileInfoList = data.getFileList();
                            // Marks each remote entry as downloaded when the local database
                            // already has a record with the same ystId, sysId and id; other
                            // entries keep their parsed state.
                            for (SnapshotFileInfoBean fileInfo : fileInfoList) {
                                FileInfoBean fileInfoBean = FileInfoDbHelper.getInstance(app)
                                        .getFileById(fileInfo.getYstId(), fileInfo.getSysId(), fileInfo.getId());
                                if (null != fileInfoBean) {
                                    fileInfo.setDownloadState(SnapshotFileInfoBean.STATE_DOWNLOADED);
                                }
                            }
                            callback.onSuccess(data);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    callback.onFailed(throwable.getMessage());
                }
            });
        }
    }

    /**
     * Deletes each file's thumbnail, then its original at file_path plus file_name, then its
     * database row. File.delete returns false for a missing file and the loop carries on, so the
     * row is still removed. A null or empty array does nothing.
     */
    public void deleteLocalFiles(FileInfoBean... files) {
        if (files != null && files.length > 0) {
            CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();
            for (FileInfoBean file : files) {
                if (file != null) {
                    File thumb = new File(file.getThumbnail_path());
                    thumb.delete();
                    File orig = new File(file.getFile_path() + file.getFile_name());
                    orig.delete();
                    FileInfoDbHelper.getInstance(app).deleteFile(currentUser.getYstID(), "9999", file.getFile_id());
                }
            }
        }
    }

    public void deleteSnapshots(final Callback2<SnapshotResponseBean> callback, final SnapshotFileInfoBean[] snapshotFiles) {
        if (authParams.isEmpty()) {
            fetchAuthParams(new Runnable() {
                @Override
                public void run() {
                    deleteSnapshots(callback, snapshotFiles);
                }
            });
        } else {
            // Builds the JSON by hand and drops the trailing comma, if there is one; for
            // example, ids a and b give {"ids":["a","b"]}.
            StringBuilder builder = new StringBuilder("{\"ids\":[");
            for (SnapshotFileInfoBean fileInfo : snapshotFiles) {
                if (null != fileInfo) {
                    builder.append("\"").append(fileInfo.getId()).append("\",");
                }
            }
            // When there are no non-null entries, the builder ends in '[' and nothing is trimmed,
            // so the body becomes {"ids":[]}.
            CharSequence json = (builder.charAt(builder.length() - 1) == ',' ? builder.subSequence(0, builder.length() - 1) : builder) + "]}";
            String url = "https://file-gateway.example/backend/file-server/external/cloudFiles/delete";
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());

            fileApi.postBody(authParams, url, requestBody).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response == null || response.body() == null) {
                        onFailure(call, new Throwable(app.getString(R.string.delete_error)));
                    } else {
                        SnapshotResponseBean data = new Gson()
                                .fromJson(response.body(), SnapshotResponseBean.class);
                        // Only retCode "0" counts as success; any other code is reported with the
                        // delete error text, as an empty body is.
                        if (data == null || !data.getRetCode().equals("0")) {
                            onFailure(call, new Throwable(app.getString(R.string.delete_error)));
                        } else {
                            // The caller is told of success before the local rows are updated.
                            callback.onSuccess(data);
                            for (SnapshotFileInfoBean snapshotFileInfo : snapshotFiles) {
                                if (null == snapshotFileInfo) {
                                    continue;
                                }
                                FileInfoBean fileInfoInDB = FileInfoDbHelper.getInstance(MainApplication.getInstance()).getFileById(snapshotFileInfo.getYstId(), snapshotFileInfo.getSysId(), snapshotFileInfo.getId());
                                if (null != fileInfoInDB) {
                                    // Setting upload_state back to 0 marks the local copy as
                                    // pending again, so the next autoUploadSnapshots run sends it
                                    // back up.
                                    fileInfoInDB.setUpload_state(0);
                                    FileInfoDbHelper.getInstance(MainApplication.getInstance()).updateUploadState(fileInfoInDB);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    callback.onFailed(throwable.getMessage());
                }
            });
        }
    }

    /**
     * 检测未上传的快拍并自动上传
     */
    public void autoUploadSnapshots() {
        // The flag keeps a second call from starting another batch while one is in progress.
        // The last callback of the batch clears it.
        if (!autoUploading) {
            List<FileInfoBean> pendingFiles = getPendingUploads();
            // Files missing on disk get no callback from uploadFiles, so they are left out.
            for (int i = pendingFiles.size() - 1; i >= 0; i--) {
                FileInfoBean pending = pendingFiles.get(i);
                if (!new File(pending.getFile_path() + pending.getFile_id() + "." + pending.getFile_extension()).exists()) {
                    pendingFiles.remove(i);
                }
            }
            if (pendingFiles != null && !pendingFiles.isEmpty()) {
                // Each callback from uploadFiles lowers the count. With three files, the flag
                // clears on the third callback, whether that callback reports success or failure.
                autoUploading = true;
                autoUploadRemaining = pendingFiles.size();
                FileInfoBean[] files = new FileInfoBean[pendingFiles.size()];
                uploadFiles(new Callback2<SnapshotResponseBean>() {
                    @Override
                    public void onSuccess(SnapshotResponseBean data) {
                        if (--autoUploadRemaining <= 0) {
                            autoUploading = false;
                        }
                        logger.error("AutoUploadSnapshotSuccess:" + data.getRetSuccessFileid().toString());
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (--autoUploadRemaining <= 0) {
                            autoUploading = false;
                        }
                        logger.error("AutoUploadSnapshotFailed:" + msg);
                    }
                }, pendingFiles.toArray(files));
            }
        }
    }

    /**
     * Starts one separate request for each non-null snapshot, each with its own
     * SnapshotDownloadCallback. The callback therefore runs once per file, in whatever order the
     * responses arrive. Null entries are skipped without a callback.
     */
    public void downloadSnapshots(final Callback2<SnapshotFileInfoBean> callback, final SnapshotFileInfoBean... snapshotFiles) {
        if (authParams.isEmpty()) {
            fetchAuthParams(new Runnable() {
                @Override
                public void run() {
                    downloadSnapshots(callback, snapshotFiles);
                }
            });
        } else {
            for (SnapshotFileInfoBean snapshot : snapshotFiles) {
                if (snapshot != null) {
                    fileApi.getRaw(authParams, snapshot.getUrl()).enqueue(new SnapshotDownloadCallback(callback, snapshot));
                }
            }
        }
    }

    /**
     * Sends each non-null file that exists on disk as its own multipart request. Nulls and missing
     * files produce no request and no callback. Here callback may be null.
     */
    public void uploadFiles(final Callback2<SnapshotResponseBean> callback, final FileInfoBean... files) {
        if (authParams.isEmpty()) {
            fetchAuthParams(new Runnable() {
                @Override
                public void run() {
                    uploadFiles(callback, files);
                }
            });
        } else {
            for (FileInfoBean fileInfo : files) {
                if (fileInfo != null) {
                    File file = new File(fileInfo.getFile_path() + fileInfo.getFile_id() + "." + fileInfo.getFile_extension());
                    if (file.exists()) {
                        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), reqFile);
                        Map<String, String> params = new HashMap<>();
                        params.put("id", fileInfo.getFile_id());
                        params.put("sysId", fileInfo.getSys_id());
                        params.put("fileExtension", fileInfo.getFile_extension());
                        params.put("isEncrypt", fileInfo.getIsencrypt());
                        // The three timestamps are sent as yyyy-MM-dd HH:mm:ss text, the same
                        // pattern saveFileInfo parses when it stores a download.
                        params.put("createTime", DateUtil.formatMillis(fileInfo.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
                        params.put("modifyTime", DateUtil.formatMillis(fileInfo.getModify_time(), "yyyy-MM-dd HH:mm:ss"));
                        params.put("serverTime", DateUtil.formatMillis(fileInfo.getServer_time(), "yyyy-MM-dd HH:mm:ss"));
                        params.put("userInfo", fileInfo.getUserInfo());
                        params.put("longitude", fileInfo.getLongitude());
                        params.put("latitude", fileInfo.getLatitude());
                        // A null or empty address is sent as fixed text meaning an unknown
                        // address.
                        params.put("address", TextUtils.isEmpty(fileInfo.getAddress()) ? "未知地址" : fileInfo.getAddress());
                        String url = "https://file-gateway.example/backend/file-server/external/file/uploadFile";
                        fileApi.postMultipart(authParams, url, body, params).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                if (response == null || response.body() == null) {
                                    onFailure(call, new Throwable(app.getString(R.string.upload_error)));
                                } else {
                                    SnapshotResponseBean data = new Gson().fromJson(response.body(), SnapshotResponseBean.class);
                                    if (data == null) {
                                        onFailure(call, new Throwable(app.getString(R.string.upload_error)));
                                    } else {
                                        // RetCode "0" marks the row as uploaded and reports
                                        // success.
                                        if ("0".equals(data.getRetCode())) {
                                            fileInfo.setUpload_state(1);
                                            FileInfoDbHelper.getInstance(MainApplication.getInstance()).updateUploadState(fileInfo);
                                            if (callback != null) {
                                                callback.onSuccess(data);
                                            }
                                        } else if ("-1".equals(data.getRetCode())) {
                                            fileInfo.setUpload_state(1);
                                            FileInfoDbHelper.getInstance(MainApplication.getInstance()).updateUploadState(fileInfo);
                                            onFailure(call, new Throwable(data.getRetMsg()));
                                        } else {
                                            onFailure(call, new Throwable(app.getString(R.string.upload_error)));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable throwable) {
                                if (null != callback) {
                                    callback.onFailed(throwable.getMessage());
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Logs in through AppInfoApi, stores the returned data and token URL-encoded in authParams,
     * and then runs onComplete, which the remote methods use to retry themselves. The cast throws
     * if the login result is of any other type.
     */
    private void fetchAuthParams(@Nullable final Runnable onComplete) {
        AppInfoApi.loginSso("9999", new AppInfoApi.AppInfoCallback() {
            @Override
            public void onSuccess(BaseResponseDataBean baseResponseDataBean) {
                storeAuthParams((SSOLoginRepDataBeanV2) baseResponseDataBean);
            }

            public void storeAuthParams(SSOLoginRepDataBeanV2 data) {
                if (data != null) {
                    try {
                        // Both values are stored before onComplete runs, because the retried call
                        // only checks that the map is not empty.
                        authParams.put("data", URLEncoder.encode(data.getData(), "UTF-8"));
                        authParams.put("token", URLEncoder.encode(data.getToken(), "UTF-8"));
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    } catch (UnsupportedEncodingException e) {
                        // An encoding failure and a null login result both take the same path as a
                        // failed login.
                        onFailed("", "");
                    }
                } else {
                    onFailed("", "");
                }
            }

            @Override
            public void onFailed(String resultCode, String resultMsg) {
                // Clears the auto-upload flag, so a batch whose credential fetch failed does not
                // keep every later autoUploadSnapshots call from starting.
                autoUploading = false;
                logger.error("快拍获取Data&Token失败");
            }
        });
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect every later request.
     */
    public Map<String, String> getAuthParams() {
        return authParams;
    }

    /**
     * Results arrive through one of these two methods. The msg argument carries either a resource
     * error text or the message of the underlying exception.
     */
    public interface Callback2<T> {
        void onSuccess(T data);

        void onFailed(String msg);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this class, with
     * no explicit locking.
     */
    private static class InstanceHolder {
        private static final SnapshotManager INSTANCE = new SnapshotManager();
    }

    /**
     * Writes one downloaded snapshot and its thumbnail under the app's files directory, then
     * records the file in the database as already uploaded.
     */
    private static class SnapshotDownloadCallback implements Callback<ResponseBody> {
        private Callback2<SnapshotFileInfoBean> callback;
        private SnapshotFileInfoBean fileInfo;
        private String dir;
        private String filePath;
        private String thumbPath;

        SnapshotDownloadCallback(Callback2<SnapshotFileInfoBean> callback, SnapshotFileInfoBean fileInfo) {
            this.callback = callback;
            this.fileInfo = fileInfo;
            // Example: ystId u1, sysId s2 and id f7 with extension jpg give
            // <filesDir>/u1/s2/f7.jpg and <filesDir>/u1/s2/f7_thumb.jpg.
            dir = MainApplication.getInstance().getFilesDir() + File.separator + fileInfo.getYstId() + File.separator + fileInfo.getSysId() + File.separator;
            filePath = dir + fileInfo.getId() + "." + fileInfo.getFileExtension();
            thumbPath = dir + fileInfo.getId() + "_thumb.jpg";
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Rejects paths that resolve outside the files directory, such as ids containing ..
            // segments. The response body is closed and nothing is written.
            if (!isInsideFilesDir(filePath) || !isInsideFilesDir(thumbPath)) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    responseBody.close();
                }
                callback.onFailed("文件路径无效");
                return;
            }
            File file = new File(filePath);
            InputStream is = null;
            // Opening the streams creates or truncates both files before the response code is
            // checked, so a failed download also relies on the cleanup in the catch.
            try (FileOutputStream fos = new FileOutputStream(file);
                 FileOutputStream fosThumb = new FileOutputStream(new File(thumbPath))
            ) {
                int responseCode = response.code();
                // Any status other than 200 becomes an exception, so the catch below handles it
                // like any other failure.
                if (responseCode != 200) {
                    throw new Exception("服务器返回异常responseCode=" + responseCode);
                }
                is = response.body().byteStream();
                if (is != null) {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
                fos.flush();
                // The thumbnail is built by reading back the file just written to filePath.
                byte[] pngByte = FileHelper.compressThumbnail(filePath);
                BitmapUtil.encodeBase64(pngByte);
                fosThumb.write(pngByte);
                fosThumb.flush();
                // The database row is added only after both files are written, and success is
                // reported last.
                saveFileInfo();
                callback.onSuccess(fileInfo);
            } catch (Exception e) {
                // Removes both files and any database row for this id, so a partial download is
                // neither left on disk nor listed.
                new File(filePath).delete();
                new File(thumbPath).delete();
                FileInfoDbHelper.getInstance(MainApplication.getInstance()).deleteFile(fileInfo.getYstId(), "9999", fileInfo.getId());
                callback.onFailed(e.getMessage());
            } finally {
                // the response stream is closed after both output files
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e(SnapshotManager.class.getSimpleName(), e.getMessage(), e);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            // Network failures go straight to onFailed; no output file has been opened at this
            // point, so there is nothing to remove.
            callback.onFailed(throwable.getMessage());
        }

        /**
         * Compares canonical paths, which resolve .. segments and symbolic links. The trailing
         * separator keeps a sibling directory such as files2 from passing as a prefix match of
         * files. Any I/O error rejects the path.
         */
        private static boolean isInsideFilesDir(String path) {
            try {
                String base = MainApplication.getInstance().getFilesDir().getCanonicalPath() + File.separator;
                return new File(path).getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Maps the remote entry onto a local row with upload_state 1, since the copy already
         * exists on the server. A non-numeric fileSize makes parseLong throw, which sends
         * onResponse into its cleanup.
         */
        private void saveFileInfo() {
            FileInfoBean fileInfoBean = new FileInfoBean();
            fileInfoBean.setYst_id(fileInfo.getYstId());
            fileInfoBean.setSys_id("9999");
            fileInfoBean.setFile_id(fileInfo.getId());
            fileInfoBean.setFile_name(fileInfo.getId() + "." + fileInfo.getFileExtension());
            fileInfoBean.setFile_extension(fileInfo.getFileExtension());
            fileInfoBean.setFile_type(0);
            // file_path keeps the directory with its trailing separator, which uploadFiles and
            // autoUploadSnapshots expect when they append file_id and extension.
            fileInfoBean.setFile_path(dir);
            fileInfoBean.setThumbnail_path(thumbPath);
            fileInfoBean.setFile_size(Long.parseLong(fileInfo.getFileSize()));
            fileInfoBean.setIsencrypt("N");
            fileInfoBean.setUserInfo(fileInfo.getUserInfo());
            fileInfoBean.setCreate_time(DateUtil.parseTimeMillis(fileInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            fileInfoBean.setModify_time(DateUtil.parseTimeMillis(fileInfo.getModifyTime(), "yyyy-MM-dd HH:mm:ss"));
            fileInfoBean.setServer_time(DateUtil.parseTimeMillis(fileInfo.getServerTime(), "yyyy-MM-dd HH:mm:ss"));
            fileInfoBean.setLatitude(fileInfo.getLatitude());
            fileInfoBean.setLongitude(fileInfo.getLongitude());
            fileInfoBean.setAddress(fileInfo.getAddress());
            fileInfoBean.setUpload_state(1);
            FileInfoDbHelper.getInstance(MainApplication.getInstance()).insert(fileInfoBean);
        }
    }
}
