/*
 * Turns the JSON file list passed in an Intent into upload entries, runs the sign-on and key
 * requests those uploads need, and builds the upload URL and the result JSON. loadParams must run
 * first: it sets sysId, paramMap and files, which every later call reads. requestSsoLogin and
 * requestVerify run asynchronously and report back only through the Handler: 1 or -1 for sign-on,
 * 2 or -2 for the key request. After sign-on succeeds, ssoData and ssoToken hold the values that
 * buildUploadUrl appends for the entry at currentIndex. buildSuccessJson and buildErrorJson
 * produce the reply, echoing the caller's asyncData back unchanged.
 */
package app.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.BaseResponseDataBean;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.FileUploadBean;
import com.meldenix.amoffice.model.bean.SSOLoginRepDataBeanV2;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.api.AppInfoApi;
import app.db2.FileInfoDbHelper;
import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.SessionHelper;
import avatar.MoApi;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileUploadBridge {

    /**
     * Shared application object, used here to look up string resources and as the context for the
     * file-info database helper.
     */
    private MainApplication application = MainApplication.getInstance();

    private Logger logger = Logger.getLogger(FileUploadBridge.class);

    /**
     * Stays null until loadParams parses a non-empty list; each entry's upload state is a string
     * code, "0" on creation and "2" when counted as done.
     */
    private ArrayList<FileUploadBean> files;

    /**
     * -1 means no entry is selected; getFileAt returns null for it, so callers must set an index
     * before buildUploadUrl.
     */
    private int currentIndex = -1;

    /**
     * Filled by the sign-on callback; buildUploadUrl URL-encodes both into the query string.
     */
    private String ssoData, ssoToken;

    /**
     * Read from the intent's "sysID" extra by loadParams, and used both for the sign-on request
     * and for the attachment database lookup.
     */
    private String sysId;

    private Handler handler;


    private MoApi requestClient = new MoApi();

    /**
     * The intent's "param_map"; its "data" entry holds the file list JSON and its "asyncData"
     * entry is echoed in both reply builders.
     */
    private HashMap<String, String> paramMap;

    /**
     * Every result of the asynchronous requests reaches the caller only as an empty message with a
     * numeric what code on this handler.
     */
    public FileUploadBridge(Handler handler) {
        this.handler = handler;
    }

    public ArrayList<FileUploadBean> getFiles() {
        return files;
    }

    /**
     * Returns 0 both before loadParams has run and after it has failed early.
     */
    public int getFileCount() {
        return this.files == null ? 0 : this.files.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public String getSsoData() {
        return ssoData;
    }

    /**
     * Uses the sysId set by loadParams. The response is cast to SSOLoginRepDataBeanV2, so this
     * callback expects that concrete type from loginSso.
     */
    public void requestSsoLogin() {
        AppInfoApi.loginSso(sysId, new AppInfoApi.AppInfoCallback() {
            @Override
            public void onSuccess(BaseResponseDataBean response) {
                handleLoginResponse((SSOLoginRepDataBeanV2) response);

            }

            public void handleLoginResponse(SSOLoginRepDataBeanV2 rspData) {
                // The token and data are stored before message 1 is posted, so the handler can
                // read them through the getters as soon as it receives the message.
                ssoToken = rspData.getToken();
                ssoData = rspData.getData();

                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String retCode, String errorMsg) {
                handler.sendEmptyMessage(-1);
            }
        });
    }

    /**
     * Fetches an IV key as a plain string body. Message 2 is posted only when the body is
     * non-empty and fetchEncryptIvKey accepts it; an empty body, a rejection and a network failure
     * all post -2.
     */
    public void requestVerify() {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String ivKey = SessionHelper.getResponseBody(response);
                if (! TextUtils.isEmpty(ivKey) && user.session.SessionHelper.fetchEncryptIvKey(application, ivKey)) {
                    handler.sendEmptyMessage(2);
                } else {
                    //秘钥适配异常
                    handler.sendEmptyMessage(-2);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                //秘钥适配异常
                handler.sendEmptyMessage(-2);
            }
        };

        requestClient.get3desIvKey(callback);
    }

    /**
     * Returns a localized error message on the first problem, or null on success. With a null
     * intent it also returns null while files stays as it was.
     */
    public String loadParams(Intent intent) {
        // Fetched before the loop because only source "0" entries need the current user's id for
        // the database lookup.
        CacheDataBean.UserDataBean userData = SessionHelper.getCurrentUser();

        if(intent != null) {
            paramMap = (HashMap<String, String>) intent.getSerializableExtra("param_map");

            String fileJson = SessionHelper.getMapValue(paramMap, "data");

            sysId = intent.getStringExtra("sysID");

            List<HashMap<String, String>> fileListData = null;

            // A JSON parse error is logged and then treated exactly like an empty list.
            try {
                fileListData = new Gson().fromJson(fileJson, new TypeToken<List<HashMap<String, String>>>() {}.getType());
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            // A missing, malformed or empty "data" entry all produce the same param_error message
            // naming "data".
            if (fileListData == null || fileListData.size() == 0) {
                return application.getString(R.string.param_error, "data");
            }

            // The list is replaced before validation, so when a later entry fails, files keeps the
            // entries already added before the error is returned.
            files = new ArrayList<>();

            for (int i = 0; i < fileListData.size(); i++) {

                HashMap<String, String> fileData = fileListData.get(i);

                FileUploadBean fileBean = new FileUploadBean();

                fileBean.setUploadstate("0");

                fileBean.setContentType(fileData.get("contentType"));

                String source = fileData.get("source");

                // An entry without a source is treated as source "0", the attachment-library case.
                // A source other than "0" or "1" adds nothing to files and reports no error.
                if (TextUtils.isEmpty(source)) {
                    //兼容source为空的情况
                    fileBean.setSource("0");
                }else {
                    fileBean.setSource(source);
                }

                //使用附件库文件
                if ("0".equals(fileBean.getSource())) {

                    // Looks the record up by the current user's id, the sysId and the entry's id;
                    // a missing record ends loading with special_id_file_not_exist.
                    FileInfoBean fileInfoBean = FileInfoDbHelper.getInstance(application).queryFileById(userData.getYstID(),
                            sysId, fileData.get("id"), true);

                    if (fileInfoBean == null) {
                        return application.getString(R.string.special_id_file_not_exist, fileData.get("id"));
                    }
                    // No separator is inserted, so the stored file_path must end with one: path
                    // "/a/b/", id "42" and extension "pdf" give "/a/b/42.pdf".
                    String file_path = fileInfoBean.getFile_path() + fileInfoBean.getFile_id() + "." + fileInfoBean.getFile_extension();

                    File file = new File(file_path);

                    if(file.exists()){
                        fileBean.setFile_id(fileData.get("id"));//附件编号

                        fileBean.setUploadParam(fileData.get("uploadParam"));//业务数据

                        fileBean.setUrl(fileData.get("uploadUrl"));//上传

                        fileBean.setFile_path(file_path);//文件路径

                        fileBean.setImageUrl(fileInfoBean.getThumbnail_path());//图片缩略图路径

                        fileBean.setSize(fileInfoBean.getFile_size());//文件大小

                        fileBean.setThumbnail(fileInfoBean.getThumbnail_path());//缩略图临时文件路径

                        fileBean.setFileName(fileInfoBean.getFile_name());//文件名

                        fileBean.setFileDate(fileInfoBean.getCreate_time());//文件创建时间

                        fileBean.setFile_extension(fileInfoBean.getFile_extension());//文件扩展名

                        fileBean.setIsencrypt(fileInfoBean.getIsencrypt());//是否加密

                        fileBean.setFileInfoBean(fileInfoBean);

                        files.add(fileBean);
                    }else{
                        return application.getString(R.string.special_id_file_not_exist, fileData.get("id"));
                    }
                }
                //使用被第三方的文件
                else if ("1".equals(fileBean.getSource())) {

                    // For source "1" the id is itself a file-system path, and it is reused below
                    // as the path, the image URL and the file id.
                    String file_id = fileData.get("id");

                    File file = new File(file_id);

                    // normalize() collapses ".." segments before the prefix check, so a path like
                    // <external root>/../x resolves outside the root and is rejected along with
                    // paths that do not exist.
                    if(file.exists() && file.toPath().normalize().startsWith(Environment.getExternalStorageDirectory().toPath())){
                        fileBean.setFile_id(file_id);//附件编号

                        fileBean.setUploadParam(fileData.get("uploadParam"));//业务数据

                        fileBean.setUrl(fileData.get("uploadUrl"));//上传

                        fileBean.setFile_path(file_id);//文件路径

                        fileBean.setImageUrl(file_id);//图片缩略图路径

                        fileBean.setSize(file.length());//文件大小

                        // Takes the text after the last "/", so "/sdcard/Docs/report.pdf" gives
                        // "report.pdf" and extension "pdf". For a name with no dot, lastIndexOf
                        // returns -1 and the whole name, such as "README", becomes the extension.
                        String fileName = file_id.substring(file_id.lastIndexOf("/") + 1);

                        // Source "1" entries carry no thumbnail or FileInfoBean; buildSuccessJson
                        // generates their thumbnail from the path in file_id.
                        fileBean.setThumbnail(null);//缩略图临时文件路径

                        fileBean.setFileName(fileName);//文件名

                        fileBean.setFile_extension(fileName.substring(fileName.lastIndexOf(".") + 1));//文件扩展名

                        fileBean.setFileDate(file.lastModified());//文件修改时间

                        files.add(fileBean);
                    }else{
                        return application.getString(R.string.special_id_file_not_exist, fileData.get("id"));
                    }

                }


            }
        }

        // Null signals success to the caller.
        return null;
    }

    /**
     * Only an isencrypt value of exactly "Y" counts. loadParams copies isencrypt only for source
     * "0", from the database record.
     */
    public boolean hasEncryptedFiles() {
        if (this.files != null && this.files.size() > 0) {
            for (FileUploadBean fileUploadBean : files) {
                if ("Y".equals(fileUploadBean.getIsencrypt())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns true for a null or empty list, because the loop then never finds an entry whose
     * state is not "2".
     */
    public boolean allUploadsDone() {
        if (this.files != null && files.size() > 0) {
            for (FileUploadBean fileBean : files) {
                if (! "2".equals(fileBean.getUploadstate())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Bounds-checked, so an index of -1 or one past the end yields null instead of throwing.
     */
    public FileUploadBean getFileAt(int i) {
        if (files == null || files.size() == 0 || i < 0 || i >= files.size()) {
            return null;
        }

        return files.get(i);
    }

    /**
     * retCode "-1" with the message, plus the caller's asyncData, or whatever getMapValue returns
     * when paramMap is null or lacks the key.
     */
    public String buildErrorJson(String errMsg) {
        HashMap<String, String> jsonData = new HashMap<>();

        jsonData.put("retCode", "-1");
        jsonData.put("retMsg", errMsg);

        jsonData.put("asyncData", SessionHelper.getMapValue(paramMap, "asyncData"));

        return new Gson().toJson(jsonData);
    }

    /**
     * The top-level retCode is "0" whatever the per-file outcomes are; each file's own status is
     * reported in the data list.
     */
    public String buildSuccessJson() {
        HashMap<String, Object> returnMap = new HashMap<>();
        returnMap.put("retCode", "0");
        returnMap.put("retMsg", "");

        returnMap.put("asyncData", SessionHelper.getMapValue(paramMap, "asyncData"));

        List<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            FileUploadBean file = files.get(i);
            HashMap<String, Object> m = new HashMap<>();

            m.put("source", file.getSource());
            m.put("id", file.getFile_id());

            String state = file.getUploadstate();
            // States "0", "1" and "-1" map to status "0", "2" maps to "1", and "-2" maps to "-1".
            // Any other state leaves status out of the map.
            if ("0".equals(state) || "1".equals(state)|| "-1".equals(state)) {
                m.put("status", "0");
            } else if ("2".equals(state)) {
                m.put("status", "1");
            } else if ("-2".equals(state)) {
                m.put("status", "-1");
            }

            m.put("response", file.getResponse());

            // Per the branch comments below, type code 0 is an image and 1 is a video; other types
            // get no thumbnail.
            int fileType = FileUtils2.getFileTypeCode(file.getFile_extension());

            byte[] tn_bytes = null;

            String source = file.getSource();

            // For library files, a stored thumbnail is preferred when its file still exists: it is
            // decoded at 96x96 and compressed to about 9 KB. Otherwise the thumbnail is generated
            // from the file itself. Any exception is logged and the entry is still added, possibly
            // without a thumbnail or file info.
            if ("0".equals(source)) {
                try {
                    String thumbnail = file.getThumbnail();

                    if (TextUtils.isEmpty(thumbnail)) {
                        if (fileType == 0) {
                            // 图片
                            tn_bytes = FileHelper.compressThumbnail(file.getFile_path());
                        } else if (fileType == 1) {
                            // 视频
                            Bitmap tn = ThumbnailUtils.createVideoThumbnail(file.getFile_path(), MediaStore.Images.Thumbnails.MICRO_KIND);

                            if(tn != null){
                                tn_bytes = FileHelper.compressToMaxKb(9, tn);
                            }
                        }
                    } else {
                        // A thumbnail path can be recorded while the file behind it has been
                        // deleted, so existence decides the branch, not just a non-empty path.
                        File thumbnailFile = new File(thumbnail);
                        if (thumbnailFile.exists()) {
                            Bitmap tn = BitmapUtil.decodeScaledBitmap(file.getThumbnail(), 96, 96);

                            if(tn != null){
                                tn_bytes = FileHelper.compressToMaxKb(9, tn);
                            }
                        } else {
                            if (fileType == 0) {
                                // 图片
                                tn_bytes = FileHelper.compressThumbnail(file.getFile_path());
                            } else if (fileType == 1) {
                                // 视频
                                Bitmap tn = ThumbnailUtils.createVideoThumbnail(file.getFile_path(), MediaStore.Images.Thumbnails.MICRO_KIND);

                                if(tn != null){
                                    tn_bytes = FileHelper.compressToMaxKb(9, tn);
                                }
                            }
                        }
                    }

                    // Adds the library record's metadata to the entry. Source "1" entries instead
                    // get fileName, fileDate and fileSize written directly below.
                    FileUtils2.putFileInfo(m, file.getFileInfoBean());

                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            } else if ("1".equals(source)) {
                // Source "1" has no stored thumbnail, so one is always generated from the path
                // kept in file_id.
                if (fileType == 0) {
                    // 图片
                    tn_bytes = FileHelper.compressThumbnail(file.getFile_id());
                } else if (fileType == 1) {
                    // 视频
                    Bitmap tn = ThumbnailUtils.createVideoThumbnail(file.getFile_id(), MediaStore.Images.Thumbnails.MICRO_KIND);

                    if(tn != null){
                        tn_bytes = FileHelper.compressToMaxKb(9, tn);
                    }
                }

                m.put("fileName", file.getFileName());//文件名

                // The date stored for source "1" is the file's last-modified time from loadParams,
                // formatted here.
                m.put("fileDate", DateUtil.formatDateTime(file.getFileDate()));//文件修改日期

                m.put("fileSize", String.valueOf(file.getSize()));//文件大小
            }

            // The "thumbnail" key is present only when bytes were produced, so readers must allow
            // for it being absent.
            if (tn_bytes != null) {
                m.put("thumbnail", BitmapUtil.encodeBase64(tn_bytes));
            }


            list.add(m);
        }

        returnMap.put("data", list);

        return new Gson().toJson(returnMap);
    }

    /**
     * Needs currentIndex pointing at a loaded entry and a completed sign-on. A base URL "/up"
     * becomes "/up?data=…&token=…"; "/up?a=1" becomes "/up?a=1&data=…&token=…".
     */
    public String buildUploadUrl() {
        FileUploadBean file = getFileAt(getCurrentIndex());

        String baseUrl = file.getUrl();

        StringBuilder sb = new StringBuilder(baseUrl);

        try {
            if (baseUrl.contains("?")) {
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // expected to run. If it did, the partly built URL would still be returned.
                sb.append("&data=").append(URLEncoder.encode(getSsoData(), "UTF-8"));
                sb.append("&token=").append(URLEncoder.encode(getSsoToken(), "UTF-8"));
            } else {
                sb.append("?data=").append(URLEncoder.encode(getSsoData(), "UTF-8"));
                sb.append("&token=").append(URLEncoder.encode(getSsoToken(), "UTF-8"));
            }
        }
        catch (UnsupportedEncodingException e) {
            logger.error(e.getMessage(), e);
        }

        return sb.toString();
    }
}
