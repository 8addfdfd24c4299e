/*
 * Connects requests from a web page, passed in as a string parameter map, to files cached on the
 * device. It looks up a cached file record by id in the local database, or treats the id as a
 * path. It can then return file details with base64 image or thumbnail data, delete the file, open
 * one or many files in a gallery, video, document or external viewer, or hand back an image byte
 * stream. Replies are maps holding retCode, retMsg and data; sendResult turns them into JSON and
 * passes them to the web view together with the request's asyncData. The first constructor
 * resolves fileInfo once from the params, and the single-file methods rely on that lookup, while
 * the second constructor creates the empty lists that previewFiles fills. The static cacheFile and
 * writeFileToCache copy an incoming stream under the app files directory, encrypting types 3 and 6
 * for non-whitelisted users, save thumbnails for types 0 and 1, and insert a database record.
 */
package com.meldenix.amoffice.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.activity.GalleryActivity;
import com.meldenix.amoffice.ui.activity.OnlyPreviewActivity;
import com.meldenix.amoffice.ui.activity.VideoPlayActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SecureCipher;
import com.meldenix.amofficebase.utils.TextHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.db2.FileInfoDbHelper;

import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.SessionHelper;
import app.util2.WpsLauncher;

import avatar.MoApi;



import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilePreviewBridge {

    /**
     * Shared by all instances and by the static cache methods; error paths log here before or
     * instead of replying to the page.
     */
    private static Logger logger = Logger.getLogger(FilePreviewBridge.class);

    /**
     * Request parameters from the page: id, source, returnType, schema, data, curIndex and
     * asyncData are read from it, and the same map is passed back to setResultToWebView so the
     * reply is tied to its request.
     */
    private HashMap<String, String> params;

    /**
     * Host activity, used as Context for string resources, database access and starting viewer
     * activities, and as the receiver of every result sent by sendResult.
     */
    private WebViewActivity webView;

    /**
     * System id that scopes database lookups and deletions, and that is passed to the gallery as
     * the sysID extra.
     */
    private String sysId;

    /**
     * User whose YstID keys the record lookups and deletions; the first constructor takes it from
     * the caller, the second from SessionHelper.
     */
    private CacheDataBean.UserDataBean userData;

    /** 预览单个文件时，保存文件对象 */
    private FileInfoBean fileInfo;

    /** 预览多个文件时，保存文件对象List */
    private ArrayList<FileInfoBean> fileInfoList;

    /** 预览多个文件时，保存重命名List */
    private ArrayList<String> renameList;

    public FileInfoBean getFileInfo() {
        return fileInfo;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * source 为空或0-按id从本地数据库查询文件，1-id即为文件路径
     */
    private String source;

    //对应<param , value>
    public FilePreviewBridge(HashMap<String, String> params, WebViewActivity webView,
                             CacheDataBean.UserDataBean currentUser, String sysId) {
        // Used by the single-file operations. The source parameter is read before the lookup
        // because it decides whether id names a database record (empty or 0) or a file path (1).
        this.params = params;
        this.sysId = sysId;
        this.webView = webView;
        this.userData = currentUser;
        source = SessionHelper.getMapValue(params, "source");
        if (TextUtils.isEmpty(source) || "0".equals(source)) {
            // Queries the record for this user and system; fileInfo stays null when nothing
            // matches, and the public methods report that as a missing file.
            fileInfo = FileInfoDbHelper.getInstance(webView).queryFileById(userData.getYstID(), sysId,
                    SessionHelper.getMapValue(params, "id"), true);
        } else if ("1".equals(source)) {
            // With source 1 there is no record, so getFileDetail uses the id itself as the path.
            fileInfo = null;
        }
    }

    public boolean isDocumentFile() {
        // True only when a record was found and its extension maps to type code 3, the code that
        // previewFile and previewFiles hand to the document launcher.
        return fileInfo != null && FileUtils2.getFileTypeCode(fileInfo.getFile_extension()) == 3;
    }

    //对应<param , List<value>>
    public FilePreviewBridge(HashMap<String, String> params, WebViewActivity webView,
                             String sysId, String source) {
        // Used by previewFiles. The user comes from the session, and both lists start empty so
        // that each previewFiles call appends one FileInfoBean and one rename per accepted entry,
        // keeping the two lists index-aligned.
        this.params = params;
        this.sysId = sysId;
        this.webView = webView;
        this.userData = SessionHelper.getCurrentUser();
        this.fileInfoList = new ArrayList<>();
        this.renameList = new ArrayList<>();
    }

    /**
     * 根据文件id获取文件信息和图片
     *
     * @return
     */
    public HashMap<String, Object> getFileDetail() {
        // Builds the reply and returns it instead of sending it. data always holds the requested
        // id; on success it also gets image, thumbnail and file metadata depending on returnType
        // and the file type.
        String fileId = SessionHelper.getMapValue(params, "id");
        // For image and video files returnType 1 adds only a thumbnail, 2 only the full image and
        // 3 both; for other types 2 and 3 add the image and no thumbnail is produced.
        String returnType = SessionHelper.getMapValue(params, "returnType");
        HashMap<String, Object> result = new HashMap<>();
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", fileId);
        result.put("data", data);
        Bitmap bitmap = null;
        try {
            String fileName = null;
            String fileExtension = null;
            if (TextUtils.isEmpty(source) || "0".equals(source)) {
                if (fileInfo == null) {
                    String errMsg = webView.getString(R.string.special_id_file_not_exist, fileId);
                    putErrorResult(fileId, errMsg, result);
                    return result;
                }
                // Record path is file_path/file_id.file_extension; for example path /x/y, id abc
                // and extension jpg give /x/y/abc.jpg.
                String absFileName = new StringBuffer()
                        .append(fileInfo.getFile_path()).append("/")
                        .append(fileInfo.getFile_id()).append(".")
                        .append(fileInfo.getFile_extension()).toString();
                fileName = absFileName;
                fileExtension = fileInfo.getFile_extension();
            } else if ("1".equals(source)) {
                fileName = fileId;
                fileExtension = FileUtils2.getFileExtension(fileName);
                // The path is normalized before the prefix check, so .. segments are resolved
                // first; a path that climbs out of external storage is answered with the same
                // not-exist error as a missing file.
                if (!new File(fileName).toPath().normalize().startsWith(Environment.getExternalStorageDirectory().toPath())) {
                    putErrorResult(fileId, webView.getString(R.string.special_id_file_not_exist, fileId), result);
                    return result;
                }
            }
            File file = new File(fileName);
            if (!file.exists()) {
                String errMsg = webView.getString(R.string.special_id_file_not_exist, fileId);
                putErrorResult(fileId, errMsg, result);
                return result;
            } else if (file.length() > 10485760L) {
                String errMsg = webView.getString(R.string.special_id_file_over_10M, fileId);
                putErrorResult(fileId, errMsg, result);
                return result;
            }
            // Codes 0 and 1 are the image and video groups; 3 and 6 are the types writeFileToCache
            // stores encrypted for users who are not whitelisted.
            int fileType = FileUtils2.getFileTypeCode(fileExtension);
            if (0 == fileType || 1 == fileType) {  // 图片或者视频
                if ("2".equals(returnType) || "3".equals(returnType)) {
                    String base64Str;
                    if (1 == fileType) {
                        // For video the full image is a MINI_KIND frame passed through
                        // compressToMaxKb with 9; when no frame can be taken, image is put as
                        // null.
                        Bitmap videoBitmap = ThumbnailUtils.createVideoThumbnail(fileName,
                                MediaStore.Images.Thumbnails.MINI_KIND);
                        if (videoBitmap != null) {
                            byte[] picBytes = FileHelper.compressToMaxKb(9, videoBitmap);
                            base64Str = BitmapUtil.encodeBase64(picBytes);
                        }else{
                            base64Str = null;
                        }
                    } else {
                        base64Str = BitmapUtil.fileToBase64(fileName);
                    }
                    data.put("image", base64Str);
                }
                if ("1".equals(returnType) || "3".equals(returnType)) {
                    // A null bitmap is passed, so the thumbnail comes either from the saved
                    // thumbnail file or is generated again from fileName.
                    putThumbnail(data, null, fileName, fileType);
                }
            } else if (3 == fileType || 6 == fileType) {  // 加密存储的文件类型
                if ("2".equals(returnType) || "3".equals(returnType)) {
                    if (TextUtils.isEmpty(source) || "0".equals(source)) {
                        // Whitelisted users' files were cached unencrypted, so their bytes are
                        // encoded as stored; everyone else's are decrypted with the application
                        // key and IV before encoding.
                        if (SessionHelper.isWhiteListUser()) {
                            data.put("image", BitmapUtil.fileToBase64(fileName));
                        } else {
                            MainApplication app = (MainApplication) webView.getApplication();
                            byte[] fileBytes = SecureCipher
                                    .decryptFileToBytes(fileName, app.getEncryptKey(),
                                            app.getEncryptIv());
                            data.put("image", BitmapUtil.encodeBase64(fileBytes));
                        }
                    } else if ("1".equals(source)) {
                        // Source-1 files are read from their path as they are, with no decryption
                        // step.
                        data.put("image", BitmapUtil.fileToBase64(fileName));
                    }
                }
            } else if ("2".equals(returnType) || "3".equals(returnType)) {
                data.put("image", BitmapUtil.fileToBase64(fileName));
            }
            // retCode 0 is set only after every content step above has succeeded; an exception in
            // any of them goes to the catch and yields -1 instead.
            result.put("retCode", "0");
            if (TextUtils.isEmpty(source) || "0".equals(source)) {
                // Record files take size, date and name from the database bean; source-1 files get
                // size, modification time in yyyy-MM-dd HH:mm:ss and name from the file system.
                FileUtils2.putFileInfo(data, fileInfo);
            } else {
                data.put("fileSize", String.valueOf(file.length()));
                Long fileModifyTime = file.lastModified();
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                calendar.setTimeInMillis(fileModifyTime);
                data.put("fileDate", fmt.format(calendar.getTime()));
                data.put("fileName", file.getName());
            }
        } catch (Exception e1) {
            // Any failure, including decryption or encoding errors, becomes retCode -1 with the
            // exception message placed into retMsg.
            String errMsg = webView.getString(R.string.get_file_exception, e1.getMessage());
            errMsg = new StringBuilder(errMsg).toString();
            logger.error(errMsg, e1);
            result.put("retCode", "-1");
            result.put("retMsg", errMsg);
            return result;
        } finally {
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return result;
    }

    /**
     * Logs the raw message, then reports it to the page inside the param_error template with
     * retCode -1; callers return the result map right after this call.
     */
    private void putErrorResult(String fileId, String errMsg, HashMap<String, Object> result){
        logger.error(errMsg);
        result.put("retCode", "-1");
        result.put("retMsg", webView.getString(R.string.param_error, errMsg));
    }

    /**
     * 生成缩略图
     *
     * @param data
     * @param bitmap
     * @param fileName
     * @throws Exception
     */
    private void putThumbnail(HashMap<String, Object> data, Bitmap bitmap, String fileName, int fileType) throws Exception {
        // A bitmap passed in is turned into PNG bytes first, but for image and video types those
        // bytes are replaced by a freshly generated thumbnail.
        byte[] thumbBytes = null;
        if (bitmap != null) {
            thumbBytes = BitmapUtil.bitmapToPngBytes(bitmap);
        }
        // Record files reuse the saved thumbnail when thumbnail_path is set and exists, otherwise
        // generate one and also save it; source-1 thumbnails are only returned, never written.
        if (TextUtils.isEmpty(source) || "0".equals(source)) {
            // 判断当前数据库的fileInfo中是否存在缩略图，如果存在，则直接引用，否则重新压缩一次
            boolean hasThumb = !TextUtils.isEmpty(fileInfo.getThumbnail_path()) && new File(fileInfo.getThumbnail_path()).exists();
            if (hasThumb) {
                data.put("thumbnail", BitmapUtil.fileToBase64(fileInfo.getThumbnail_path()));
            } else {
                if (fileType == 0) {
                    // Images use compressThumbnail; video uses a MICRO_KIND frame through
                    // compressToMaxKb with 9, a smaller frame than the MINI_KIND one used for the
                    // full image.
                    thumbBytes = FileHelper.compressThumbnail(fileName);
                } else if (1 == fileType) {
                    Bitmap tempBitmap = ThumbnailUtils.createVideoThumbnail(fileName,
                            MediaStore.Images.Thumbnails.MICRO_KIND);
                    if (tempBitmap != null) {
                        thumbBytes = FileHelper.compressToMaxKb(9, tempBitmap);
                    }
                }
                if (thumbBytes != null) {
                    data.put("thumbnail", BitmapUtil.encodeBase64(thumbBytes));

                    // 创建缩略图
                    String thumbnailFilePath = new StringBuilder(fileInfo.getFile_path())
                            .append(fileInfo.getFile_id()).append("_thumb").append(".jpg").toString();
                    // Saved as file_path + file_id + _thumb.jpg with no separator added, which
                    // works because cached paths end in a slash and matches what writeFileToCache
                    // records; the database record is not changed here.
                    FileOutputStream fos = new FileOutputStream(new File(thumbnailFilePath));
                    fos.write(thumbBytes);
                    fos.flush();
                    fos.close();
                }
            }
        } else {
            if (fileType == 0) {
                thumbBytes = FileHelper.compressThumbnail(fileName);
            } else if (1 == fileType) {
                Bitmap tempBitmap = ThumbnailUtils.createVideoThumbnail(fileName,
                        MediaStore.Images.Thumbnails.MICRO_KIND);
                if (tempBitmap != null) {
                    thumbBytes = FileHelper.compressToMaxKb(9, tempBitmap);
                }
            }
            // When nothing could be generated, no thumbnail key is added and no file is written.
            if (thumbBytes != null) {
                data.put("thumbnail", BitmapUtil.encodeBase64(thumbBytes));
            }
        }
    }

    /**
     * 删除文件
     */
    public void deleteFile() {
        // Replies through sendResult instead of returning a value; each early failure sends its
        // own -1 result and returns, while success and caught exceptions share the final
        // sendResult.
        String fileId = SessionHelper.getMapValue(params, "id");
        HashMap<String, Object> result = new HashMap<>();
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", fileId);
        result.put("data", data);
        try {
            if (fileInfo == null) {
                String errMsg = new StringBuilder(webView.getString(R.string.file_not_exist)).toString();
                logger.error(errMsg);
                result.put("retCode", "-1");
                result.put("retMsg", errMsg);
                sendResult(result);
                return;
            }
            String absFileName = new StringBuffer()
                    .append(fileInfo.getFile_path()).append("/")
                    .append(fileInfo.getFile_id()).append(".")
                    .append(fileInfo.getFile_extension()).toString();
            File file = new File(absFileName);
            if (!file.exists()) {
                String errMsg = new StringBuilder(webView.getString(R.string.file_not_exist)).toString();
                logger.error(errMsg);
                result.put("retCode", "-1");
                result.put("retMsg", errMsg);
                sendResult(result);
                return;
            }
            // The thumbnail and database record are removed only after the main file is deleted,
            // so a failed delete leaves both in place and reports delete_file_exception.
            if (file.delete()) {
                String thumbnailFilePath = fileInfo.getThumbnail_path();
                if (!TextUtils.isEmpty(thumbnailFilePath)) {
                    File thumbnailFile = new File(thumbnailFilePath);
                    if (thumbnailFile.exists()) {
                        thumbnailFile.delete();
                    }
                }
                // Removes the record by the requested id within the current user and system.
                FileInfoDbHelper.getInstance(webView).deleteFileRecord(userData.getYstID(), sysId, fileId, true);
                result.put("retCode", "0");
            } else {
                String errMsg = new StringBuilder(webView.getString(R.string.delete_file_exception)).toString();
                logger.error(errMsg);
                result.put("retCode", "-1");
                result.put("retMsg", errMsg);
                sendResult(result);
                return;
            }
        } catch (Exception e1) {
            String errMsg = webView.getString(R.string.delete_file_exception_info, e1.getMessage());
            errMsg = new StringBuilder(errMsg).toString();
            logger.error(errMsg, e1);
            result.put("retCode", "-1");
            result.put("retMsg", errMsg);
        }
        sendResult(result);
    }

    /**
     * 多文件预览
     */
    public void previewFiles(WpsLauncher wpsLauncher, String url) {
        // data is a JSON array of objects with id, source, policy and rename keys, echoed back as
        // the reply's data.
        String data = SessionHelper.getMapValue(params, "data");
        int imageIndex = 0;
        try {
            // curIndex chooses the first item shown in the gallery; a missing or non-numeric value
            // leaves it at 0.
            imageIndex = Integer.valueOf(SessionHelper.getMapValue(params, "curIndex"));
        } catch (Exception e) {
        }
        HashMap<String, Object> result = new HashMap<>();
        List<HashMap<String, String>> idList = new Gson().fromJson(data,
                new TypeToken<List<HashMap<String, String>>>() {
                }.getType());
        result.put("data", idList);
        // An empty array is rejected before any entry is checked or any viewer starts.
        if (idList.size() == 0) {
            data = webView.getString(R.string.no_preview_file);
            StringBuilder paramErr = new StringBuilder();
            paramErr.append(data);
            logger.error(paramErr);
            result.put("retCode", "-1");
            result.put("retMsg", webView.getString(R.string.param_error, paramErr.toString()));
            sendResult(result);
            return;
        }
        String curId, rename;
        Integer policy;
        String policyStr,src;
        // Each entry is checked and turned into a FileInfoBean; the first failing entry sends -1
        // and returns, and entries accepted before it stay in fileInfoList and renameList.
        for (int i = 0; i < idList.size(); i++) {
            HashMap<String, String> idRenameMap = idList.get(i);
            curId = idRenameMap.get("id");
            src = idRenameMap.get("source");
            policyStr = idRenameMap.get("policy");
            rename = idRenameMap.get("rename");
            // Policy becomes -1 when missing or not an integer, and is stored on the bean for the
            // viewer.
            policy = -1;
            try{
                policy = Integer.parseInt(policyStr);
            }catch (NumberFormatException nt){
                logger.error("policy 参数不对");
            }
            // Source 0: the id is a database record id for this user and system.
            if ("0".equals(src)) {
                FileInfoBean fileInfo = FileInfoDbHelper.getInstance(webView).queryFileById(userData.getYstID(), sysId,
                        curId, true);
                StringBuilder paramErr = new StringBuilder();
                if (fileInfo == null) {
                    paramErr.append("id=").append(curId)
                            .append(webView.getString(R.string.file_not_exist));
                    logger.error(paramErr);
                    result.put("retCode", "-1");
                    result.put("retMsg", webView.getString(R.string.param_error, paramErr.toString()));
                    sendResult(result);
                    return;
                }
                // Record path built as file_path + file_id.extension; cached file paths end in a
                // slash, so this names the same file as the form with an extra slash.
                String absFileName = new StringBuilder(fileInfo.getFile_path())
                        .append(fileInfo.getFile_id()).append(".")
                        .append(fileInfo.getFile_extension()).toString();
                File file = new File(absFileName);
                if (!file.exists()) {
                    paramErr.append("id=").append(curId)
                            .append(webView.getString(R.string.file_not_exist));
                    logger.error(paramErr);
                    result.put("retCode", "-1");
                    result.put("retMsg", webView.getString(R.string.param_error, paramErr.toString()));
                    sendResult(result);
                    return;
                }
                // With more than one entry only types 0 and 1 are accepted, since a group always
                // opens in the gallery; a single entry of any type passes this check.
                if (idList.size() > 1 && fileInfo.getFile_type() != 1 && fileInfo.getFile_type() != 0) {
                    paramErr.append("id=").append(curId)
                            .append(webView.getString(R.string.file_cannot_preview));
                    logger.error(paramErr);
                    result.put("retCode", "-1");
                    result.put("retMsg", webView.getString(R.string.param_error, paramErr.toString()));
                    sendResult(result);
                    return;
                }
                fileInfo.setPolicy(policy);
                fileInfoList.add(fileInfo);
                renameList.add(rename);
            } else if (!"2".equals(src)) {
                File file = new File(curId);
                StringBuilder paramErr = new StringBuilder();
                if (!file.exists()) {
                    paramErr.append("id=").append(curId)
                            .append(webView.getString(R.string.file_not_exist));
                    logger.error(paramErr);
                    result.put("retCode", "-1");
                    result.put("retMsg", webView.getString(R.string.param_error, paramErr.toString()));
                    sendResult(result);
                    return;
                }
                int fileTypeCode = FileUtils2.getFileTypeCode(FileUtils2.getFileExtension(curId));
                if (idList.size() > 1 && fileTypeCode != 1 && fileTypeCode != 0) {
                    paramErr.append("id=").append(curId)
                            .append(webView.getString(R.string.file_cannot_preview));
                    logger.error(paramErr);
                    result.put("retCode", "-1");
                    result.put("retMsg", webView.getString(R.string.param_error, paramErr.toString()));
                    sendResult(result);
                    return;
                }
                // Beans built from a path have no file_id; file_path holds the full path, which
                // the single-entry branch below uses as it is.
                FileInfoBean fileInfo = new FileInfoBean();
                fileInfo.setFile_path(curId);
                fileInfo.setFile_extension(FileUtils2.getFileExtension(curId));
                fileInfo.setFile_type(fileTypeCode);
                fileInfo.setSource_type(src);
                fileInfo.setPolicy(policy);
                fileInfoList.add(fileInfo);
                renameList.add(rename);
            }else {
                StringBuilder paramErr = new StringBuilder();
                boolean paramErrOnce = false;
                if (!TextUtils.isEmpty(curId)) {
                    try {
                        Uri uri = Uri.parse(curId);
                        if (uri != null) {
                            String scheme = uri.getScheme();
                            // http and https URLs, and ids that TextHelper recognises as base64
                            // image data, are kept as given.
                            if("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)){

                            }else{
                                boolean base64Image = TextHelper.isBase64Image(curId);
                                if(base64Image){

                                }else{
                                    // Anything else is taken as relative to the page URL with its
                                    // query removed; for example url base?x=1 and id a.png give
                                    // base/a.png, and an empty url leaves the id as it was.
                                    logger.error("多文件预览 图片url是一个相对路径");
                                    if (!TextUtils.isEmpty(url)) {
                                        int idx = url.indexOf("?");
                                        if (idx > 0) {
                                            url = url.substring(0, idx);
                                        }
                                        curId = url + "/" + curId;
                                    }
                                }
                            }
                        }else{
                            paramErrOnce = true;
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(),e);
                        paramErrOnce = true;
                    }
                } else {
                    paramErrOnce = true;
                }
                if (paramErrOnce) {
                    paramErr.append("id=").append(curId).append(" source=").append(src);
                    logger.error(paramErr);
                    result.put("retCode", "-1");
                    result.put("retMsg", webView.getString(R.string.param_error, paramErr.toString()));
                    sendResult(result);
                    return;
                }
                // Type code 4 from a remote entry is changed to 0 so a single such entry takes the
                // gallery branch instead of the external opener.
                int fileTypeCode = FileUtils2.getFileTypeCode(FileUtils2.getFileExtension(curId));
                if(fileTypeCode == 4){
                    fileTypeCode = 0;
                }
                FileInfoBean fileInfo = new FileInfoBean();
                fileInfo.setFile_path(curId);
                fileInfo.setFile_extension(FileUtils2.getFileExtension(curId));
                fileInfo.setFile_type(fileTypeCode);
                fileInfo.setSource_type(src);
                fileInfo.setPolicy(policy);
                fileInfoList.add(fileInfo);
                renameList.add(rename);
            }
        }
        // A single entry opens by type: 3 in the document launcher, 2 and 4 in an external opener,
        // 0 and 1 in the gallery; any other type starts no viewer.
        if (fileInfoList.size() == 1) { // 若只有一个文件预览
            FileInfoBean fileInfo = fileInfoList.get(0);
            int fileType = fileInfo.getFile_type();
            String absFileName = "";
            // Only source-0 beans need their path assembled; the others already hold the full path
            // or URL.
            if ("0".equals(fileInfo.getSource_type())) {
                absFileName = new StringBuilder(fileInfo.getFile_path())
                        .append(fileInfo.getFile_id()).append(".")
                        .append(fileInfo.getFile_extension()).toString();
            } else {
                absFileName = fileInfo.getFile_path();
            }

            if (fileType == 3) {
                // Source-1 documents set the application's in-background flag to true, all others
                // set it to false before the launcher opens the document.
                if ("1".equals(fileInfo.getSource_type())) {
                    ((MainApplication) webView.getApplication()).setInBackground(true);
                } else {
                    ((MainApplication) webView.getApplication()).setInBackground(false);
                }
                wpsLauncher.setFileInfo(fileInfo);
                wpsLauncher.openDocument();
            } else if (fileType == 2 || fileType == 4) {
                if ("1".equals(fileInfo.getSource_type())) {
                    // Source-1 files open straight from their path; other sources go through
                    // openCachedFile with the bean.
                    FileHelper.openFile(webView, new File(absFileName));
                } else {
                    FileHelper.openCachedFile(webView, fileInfo);
                }
            } else if (fileType == 0 || fileType == 1) {
                // 先将一些标志信息存到全局变量
                // 启动图片全屏查看
                ((MainApplication) webView.getApplication()).setFileInfoList(fileInfoList);
                // The bean list travels through MainApplication rather than the intent; renameList
                // and a false-filled standbyList of the same length go as extras.
                Intent intent = new Intent(webView, GalleryActivity.class);
                intent.putExtra("fromView", webView.getLogViewId());
                intent.putExtra("sysID", sysId);
                intent.putExtra("mutiFilePreview", true);
                // An index past the end falls back to 0; for example curIndex 5 with 3 files opens
                // the first one.
                if(fileInfoList.size() <= imageIndex){
                    imageIndex = 0;
                }
                intent.putExtra("imageIndex",imageIndex);
                intent.putExtra("renameList", renameList);
                intent.putExtra("standbyList", new boolean[fileInfoList.size()]);
                webView.startActivity(intent);

            }
        } else {
            ((MainApplication) webView.getApplication()).setFileInfoList(fileInfoList);
            // Several entries always open the gallery, with the same extras and index fallback as
            // the single-entry case.
            Intent intent = new Intent(webView, GalleryActivity.class);
            intent.putExtra("fromView", webView.getLogViewId());
            intent.putExtra("mutiFilePreview", true);
            intent.putExtra("sysID", sysId);
            intent.putExtra("renameList", renameList);
            intent.putExtra("standbyList", new boolean[fileInfoList.size()]);
            if(fileInfoList.size() <= imageIndex){
                imageIndex = 0;
            }
            intent.putExtra("imageIndex",imageIndex);
            webView.startActivity(intent);
        }
        // retCode 0 is sent once the viewer has been started; the viewer itself sends nothing back
        // to the page.
        result.put("retCode", "0");
        sendResult(result);
    }

    /**
     * 文件详情预览
     */
    public void previewFile(WpsLauncher wpsLauncher) {
        // Opens the record from the first constructor, choosing the viewer from the stored
        // file_type rather than from the extension.
        String fileId = SessionHelper.getMapValue(params, "id");
        HashMap<String, Object> result = new HashMap<>();
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", fileId);
        result.put("data", data);
        if (fileInfo == null) {
            String errMsg = webView.getString(R.string.special_id_file_not_exist, fileId);
            logger.error(errMsg);
            result.put("retCode", "-1");
            result.put("retMsg", webView.getString(R.string.param_error, errMsg.toString()));
            sendResult(result);
            return;
        }
        // Same path form as in previewFiles: file_path + file_id.extension with no slash added.
        String absFileName = new StringBuilder(fileInfo.getFile_path())
                .append(fileInfo.getFile_id()).append(".").append(fileInfo.getFile_extension())
                .toString();
        File file = new File(absFileName);
        if (!file.exists()) {
            String errMsg = webView.getString(R.string.special_id_file_not_exist, fileId);
            logger.error(errMsg);
            result.put("retCode", "-1");
            result.put("retMsg", webView.getString(R.string.param_error, errMsg));
            sendResult(result);
            return;
        }

        int fileType = fileInfo.getFile_type();
        switch (fileType) {
            case 0:
                // Images open in OnlyPreviewActivity and videos in VideoPlayActivity, both given
                // the full path and the calling view's log id.
                Intent intent = new Intent(webView, OnlyPreviewActivity.class);
                intent.putExtra("imagePath", absFileName);
                intent.putExtra("fromView", webView.getLogViewId());
                webView.startActivity(intent);
                result.put("retCode", "0");
                break;

            case 1:
                intent = new Intent(webView, VideoPlayActivity.class);
                intent.putExtra("videoPath", absFileName);
                intent.putExtra("fromView", webView.getLogViewId());
                webView.startActivity(intent);
                result.put("retCode", "0");
                break;

            case 2:
            case 4:
                FileHelper.openCachedFile(webView, fileInfo);
                result.put("retCode", "0");
                break;

            case 3:
                wpsLauncher.setFileInfo(fileInfo);
                wpsLauncher.openDocument();
                result.put("retCode", "0");
                break;

            default:
                // Unknown type codes send -1 wrapped in the param_error template, and no viewer
                // starts.
                String errMsg = "id=" + fileId + webView.getString(R.string.file_cannot_preview);
                logger.error(errMsg);
                result.put("retCode", "-1");
                result.put("retMsg", webView.getString(R.string.param_error, errMsg));
                break;
        }
        sendResult(result);
    }

    /**
     * 按schema返回图片原图、缩略图的文件流，或删除图片
     *
     * @return
     */
    public InputStream openImageStream() {
        // Returns null on every failure and for ImageDelete or an unknown schema, so callers must
        // handle null; a returned stream belongs to the caller, who must close it.
        InputStream is = null;
        try {
            String schema = SessionHelper.getMapValue(params, "schema");
            if (fileInfo == null) {
                String errMsg = "本地数据库不存在该文件信息";
                logger.error(errMsg);
                return is;
            }
            int fileTypeCode = FileUtils2.getFileTypeCode(fileInfo.getFile_extension());
            // The type is taken from the extension, not from the stored file_type, and only code 0
            // is served.
            if (fileTypeCode != 0) {
                String errMsg = "获取文件非图片";
                logger.error(errMsg);
                return is;
            }
            String absFileName = new StringBuffer()
                    .append(fileInfo.getFile_path()).append("/")
                    .append(fileInfo.getFile_id()).append(".")
                    .append(fileInfo.getFile_extension()).toString();
            File file = new File(absFileName);
            if (!file.exists()) {
                String errMsg = "文件不存在";
                logger.error(errMsg);
                return is;
            }
            if ("ImageOriginal".equals(schema)) {
                is = new FileInputStream(file);
            } else if ("ImageThumbnail".equals(schema)) {
                is = getThumbnailStream(absFileName);
            } else if ("ImageDelete".equals(schema)) {
                // ImageDelete removes the file, its thumbnail and the record, and sends no result
                // to the page.
                file.delete();
                String thumbnailFilePath = fileInfo.getThumbnail_path();
                if (!TextUtils.isEmpty(thumbnailFilePath)) {
                    File thumbnailFile = new File(thumbnailFilePath);
                    if (thumbnailFile.exists()) {
                        thumbnailFile.delete();
                    }
                }
                FileInfoDbHelper.getInstance(webView).deleteFileRecord(userData.getYstID(),
                        sysId, fileInfo.getFile_id(), true);
            }
        } catch (Exception e1) {
            String errMsg = webView.getString(R.string.file_get_error,
                    e1.getMessage());
            logger.error(errMsg, e1);
        }
        return is;
    }

    /**
     * 生成缩略图
     *
     * @param fileName
     * @return
     * @throws Exception
     */
    private InputStream getThumbnailStream(String fileName) throws Exception {
        // Serves the saved thumbnail file when it exists; otherwise compresses the original, saves
        // the bytes beside it as file_id_thumb.jpg and returns them from memory, or null when
        // compression yields nothing.
        InputStream is = null;
        boolean hasThumb = false;
        File thumbFile = null;
        if (!TextUtils.isEmpty(fileInfo.getThumbnail_path())) {
            thumbFile = new File(fileInfo.getThumbnail_path());
            hasThumb = thumbFile.exists();
        }
        if (hasThumb) {
            is = new FileInputStream(thumbFile);
        } else {
            byte[] thumbBytes = FileHelper.compressThumbnail(fileName);
            if (thumbBytes != null) {
                // 创建缩略图
                String thumbnailFilePath = new StringBuilder(fileInfo.getFile_path())
                        .append(fileInfo.getFile_id()).append("_thumb").append(".jpg").toString();
                FileOutputStream fos = new FileOutputStream(new File(thumbnailFilePath));
                fos.write(thumbBytes);
                fos.flush();
                fos.close();
                is = new ByteArrayInputStream(thumbBytes);
            }
        }
        return is;
    }

    /**
     * Every reply passes through here: asyncData from the request is copied into the result, the
     * map is serialized with Gson, and the loading indicator is dismissed after delivery.
     */
    private void sendResult(HashMap<String, Object> result) {
        result.put("asyncData", SessionHelper.getMapValue(params, "asyncData"));
        Gson gson = new Gson();
        String resultStr = gson.toJson(result);
        webView.setResultToWebView(params, resultStr.toString());
        webView.dismissLoadProgress();
    }

    /**
     * Lists the records listFilesBySys returns for this system together with their metadata,
     * without checking that the files exist, and sets no retCode.
     */
    public void listFiles() {
        FileInfoDbHelper db = FileInfoDbHelper.getInstance(webView);
        List<FileInfoBean> list = db.listFilesBySys(sysId);
        HashMap<String, Object> result = new HashMap<>();
        List<HashMap<String, Object>> data = new ArrayList<>();
        for (FileInfoBean fi : list) {
            HashMap<String, Object> fMap = new HashMap<>();
            fMap.put("id", fi.getFile_id());
            FileUtils2.putFileInfo(fMap, fi);
            data.add(fMap);
        }
        result.put("data", data);
        sendResult(result);
    }

    /**
     * 缓存文件调用接口
     */
    public static void cacheFile(Context context, InputStream inputStream,
                                 String sysID, String fileID, String fileExt, String meta,
                                 final ResultCallback2 callback) {
        // Fails at once when no user is logged in. Types 3 and 6 need the key and IV, so when
        // either is empty they are fetched first and the write runs in the response callback;
        // otherwise the write runs before this method returns.
        if (SessionHelper.getCurrentUser() == null) {
            callback.onFailure();
            return;
        }
        MainApplication mainApplication = MainApplication.getInstance();
        final String encryptKey = mainApplication.getEncryptKey();
        final String encryptIv = mainApplication.getEncryptIv();
        int fileType = FileUtils2.getFileTypeCode(fileExt);
        if (3 == fileType || 6 == fileType) {
            if (TextUtils.isEmpty(encryptKey) || TextUtils.isEmpty(encryptIv)) {
                Callback<String> responseCallback = new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String result = SessionHelper.getResponseBody(response);
                        if (TextUtils.isEmpty(result)) {
                            callback.onFailure();
                        } else {
                            // The write happens only if fetchEncryptIvKey accepts the response;
                            // the input stream is read later in this callback, so the caller must
                            // keep it open until onSuccess or onFailure.
                            if (user.session.SessionHelper.fetchEncryptIvKey(context, result)) {
                                boolean ret = writeFileToCache(context, inputStream, fileID,
                                        fileExt,
                                        sysID, meta);
                                if (ret) {
                                    callback.onSuccess();
                                } else {
                                    callback.onFailure();
                                }
                            } else {
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        callback.onFailure();
                    }
                };
                // Starts the key request; an empty body, a rejected response or a network failure
                // each end in onFailure.
                MoApi api = new MoApi();
                api.get3desIvKey(responseCallback);
            } else if (writeFileToCache(context, inputStream, fileID, fileExt, sysID, meta)) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        } else if (writeFileToCache(context, inputStream, fileID, fileExt, sysID, meta)) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    /**
     * 缓存文件
     */
    private static boolean writeFileToCache(Context context, InputStream inputStream,
                                            String fileID, String fileExt, String sysID, String meta) {
        // Writes to filesDir/YstID/sysID/fileID.fileExt; for example YstID u1, sysID s2, fileID f3
        // and extension ext give files/u1/s2/f3.ext.
        final CacheDataBean.UserDataBean userBean = SessionHelper.getCurrentUser();
        if (userBean == null) {
            return false;
        }
        String absFilePath = new StringBuilder(context.getFilesDir().getAbsolutePath())
                .append("/").append(userBean.getYstID()).append("/").append(sysID).append("/")
                .toString();
        String absFileName = absFilePath + fileID + "." + fileExt;
        int file_type = FileUtils2.getFileTypeCode(fileExt);

        InputStream is = inputStream;
        // 判断用户是否在白名单列表中
        if ((3 == file_type || 6 == file_type) && (!SessionHelper.isWhiteListUser())) {
            // For types 3 and 6 and non-whitelisted users the source is wrapped in an encrypting
            // CipherInputStream, so encryption happens during the copy; a null cipher returns
            // false before any file is created.
            MainApplication app = MainApplication.getInstance();
            Cipher cipher = SecureCipher.createCipher(app.getEncryptKey(), app.getEncryptIv(),
                    Cipher.ENCRYPT_MODE);
            if (cipher == null) {
                return false;
            }
            CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
            is = cipherInputStream;
        }

        // size adds up the bytes read from the stream that may be encrypted, so for encrypted
        // files it is the stored size, not the plaintext size.
        int size = 0;
        int bytesin = 0;
        File absFile = new File(absFilePath);

        // Creates the user and system directories on first use; if they cannot be made, opening
        // the output file throws and the method returns false.
        if (!absFile.exists()) {
            absFile.mkdirs();
        }
        // 写文件
        try (FileOutputStream os = new FileOutputStream(new File(absFileName));
        ) {
            byte[] buffer = new byte[1024];
            while ((bytesin = is.read(buffer)) != -1) {
                size += bytesin;
                os.write(buffer, 0, bytesin);
            }
            os.flush();
            // When the copy throws an IOException, false is returned and no database record is
            // written.
            is.close();
        } catch (IOException e1) {
            logger.error(MainApplication.getInstance().getString(R.string.create_folder_failed), e1);
            return false;
        }
        // 写数据库记录
        FileInfoDbHelper db = FileInfoDbHelper.getInstance(context);
        // The record keeps the directory as file_path and the id and extension separately, which
        // is why readers rebuild the full name as file_path + file_id.extension.
        FileInfoBean fi = new FileInfoBean();
        fi.setSys_id(sysID);
        fi.setYst_id(userBean.getYstID());
        fi.setFile_id(fileID);
        // The stored file name is a compact timestamp with the extension.
        fi.setFile_name(DateUtil.getCompactTimestamp() + "." + fileExt);
        fi.setFile_extension(fileExt);
        fi.setFile_type(file_type);
        fi.setFile_size(size);
        fi.setFile_path(absFilePath);
        fi.setIs_Download(0);
        fi.setMeta(meta);
        // isencrypt follows the choice made above: Y with encrypt_version 2 only for types 3 and 6
        // of non-whitelisted users, N for all others.
        if (SessionHelper.isWhiteListUser()) {
            fi.setIsencrypt("N");
        } else {
            if (file_type == 3 || file_type == 6) {
                fi.setIsencrypt("Y");
                fi.setEncrypt_version(2);
            } else {
                fi.setIsencrypt("N");
            }
        }
        // 生成缩略图图片和视频
        if (file_type == 0 || file_type == 1) {
            // thumbnail_path is recorded even when saveThumbnail could not write a file, which is
            // why the readers check that the path exists before using it.
            saveThumbnail(fileID, file_type, absFilePath,
                    new StringBuilder(absFilePath).append(fileID).append(".").append(fileExt)
                            .toString());
            fi.setThumbnail_path(
                    new StringBuilder(absFilePath).append(fileID).append("_thumb").append(".jpg")
                            .toString());
        }
        // The record is inserted only after the file has been fully written.
        db.insert(fi);
        return true;
    }

    /**
     * 生成缩略图图片和视频
     *
     * @param file_type
     * @param sourceFileName
     */
    private static void saveThumbnail(String fileID, int file_type, String absFilePath,
                                      String sourceFileName) {
        // Any failure here is logged and swallowed, so a missing thumbnail never fails the cache
        // write.
        byte[] thumbBytes = null;
        try {
            Bitmap tempBitmap = null;
            if (file_type == 0) {
                thumbBytes = FileHelper.compressThumbnail(sourceFileName);
            } else if (file_type == 1) {
                tempBitmap = ThumbnailUtils.createVideoThumbnail(sourceFileName,
                        MediaStore.Images.Thumbnails.MICRO_KIND);
                if (tempBitmap != null) {
                    thumbBytes = FileHelper.compressToMaxKb(9, tempBitmap);
                }
            }
            if (thumbBytes != null) {
                // 创建缩略图
                String thumbnailFileName = new StringBuilder(absFilePath)
                        .append(fileID).append("_thumb").append(".jpg").toString();
                try (FileOutputStream fos = new FileOutputStream(new File(thumbnailFileName));
                ) {
                    fos.write(thumbBytes);
                    fos.flush();
                } catch (Exception e2) {
                    logger.error(MainApplication.getInstance().getString(R.string.create_thumb_failed), e2);
                }
            }
        } catch (Exception e1) {
            logger.error(MainApplication.getInstance().getString(R.string.create_thumb_failed), e1);
        }
    }

    /**
     * Receives cacheFile's outcome, either before cacheFile returns or later from the key
     * request's response callback.
     */
    public interface ResultCallback2 {
        void onSuccess();

        void onFailure();
    }
}
