/*
 * Opens a file for the activity in the way chosen by openType, after checking what an encrypted
 * file needs. open() runs three checks in order and stops at the first one that starts
 * asynchronous work; the Retrofit callback or the handler calls open() again when that work
 * succeeds. For archives, types 2, 4 and 5 either browse the extracted entries at once or extract
 * first through ArchiveHelper and continue from the handler on message 134.
 */
package app.util2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.jsapi.QueryFile;
import com.meldenix.amoffice.manager.FilePreviewBridge;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.ToastUtil;

import avatar.MoApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class FileOpenHandler {

    private BaseActivity activity;
    private FileInfoBean fileInfo;
    private int openType; // 打开方式
    private QueryFile.GetFileAsyncTask asyncTask;
    private FilePreviewBridge transferTask;

    public FileOpenHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public FileOpenHandler(BaseActivity activity, FileInfoBean fileInfo) {
        this.activity = activity;
        this.fileInfo = fileInfo;
    }

    public void setFileInfo(FileInfoBean fileInfo) {
        this.fileInfo = fileInfo;
    }

    /**
     * Values 1 to 5 select a branch in open(). Any other value, including the default 0, makes
     * open() do nothing once the key and decryption checks pass.
     */
    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setAsyncTask(QueryFile.GetFileAsyncTask asyncTask) {
        this.asyncTask = asyncTask;
    }

    public void setTransferTask(FilePreviewBridge transferTask) {
        this.transferTask = transferTask;
    }

    /**
     * fileInfo must be set first. Any step returning true ends this call, so no decryption starts
     * while keys are still being fetched.
     */
    public void open() {
        if (ensureKeys())
            return;

        if (decryptWithUserKey())
            return;

        if (decryptWithAppKey())
            return;

        if (openType == 1) { // 以其他应用打开
            // Taken before opening, so the logged event spans the open call.
            String start_time = DateUtil.formatServerTimeWithMillis(activity);
            FileHelper.openCachedFile(activity, fileInfo);
            String fromView = ((LogInfo)activity).getLogViewId();
            // 埋点:以其他应用打开文件
            Map<String,String> map = new HashMap<String,String>();
            map.put("fileId", fileInfo.getFile_id());
            map.put("fileType", String.valueOf(fileInfo.getFile_type()));
            AppLogUtils.getInstance().logEventWithStart(activity,
                    "OpenWithOtherApp", fromView, start_time, map);
        } else if (openType == 2) { // 本地浏览，禁止编辑
            // An archive that already has child rows is browsed at once. Otherwise it is extracted
            // first, and the handler opens it on message 134.
            if (ArchiveHelper.isInDatabase(activity, fileInfo))
                ArchiveHelper.startLocalSys(activity, fileInfo);
            else
                ArchiveHelper.unzipInBackground(activity, handler, fileInfo);
        } else if (openType == 4) { // 本地浏览，允许编辑
            if (ArchiveHelper.isInDatabase(activity, fileInfo))
                ArchiveHelper.startLocalSysWithEdit(activity, fileInfo, false);
            else
                ArchiveHelper.unzipInBackground(activity, handler, fileInfo);
        } else if (openType == 5) { // 选择压缩包内文件
            if (ArchiveHelper.isInDatabase(activity, fileInfo))
                ArchiveHelper.startZipSelect(activity, fileInfo);
            else
                ArchiveHelper.unzipInBackground(activity, handler, fileInfo);
        } else if (openType == 3) {
            // Needs setAsyncTask beforehand, because asyncTask has no default value.
            asyncTask.execute(transferTask);
        }
    }

    // 加密文件缺少对应的解密因子时，先向服务器获取，获取成功后重新打开
    // 白名单用户检查用户数据中的因子，非白名单用户检查应用中保存的因子
    private boolean ensureKeys() {
        boolean shouldWaiting = false;
        if (SessionHelper.isWhiteListUser() && "Y".equals(fileInfo.getIsencrypt())) {
            CacheDataBean.UserDataBean dataBean = SessionHelper.getCurrentUser();
            // For whitelisted users, version 1 needs the user's iv and key, and other versions
            // need ivSM and keySM.
            if(fileInfo.getEncrypt_version()==1) {
                if (TextUtils.isEmpty(dataBean.getIv()) || TextUtils.isEmpty(dataBean.getKey())) {
                    activity.showLoadProgress();
                    new MoApi().get3desIvKey(decryptCallback);
                    shouldWaiting = true;
                }
            } else {
                if (TextUtils.isEmpty(dataBean.getIvSM()) || TextUtils.isEmpty(dataBean.getKeySM())) {
                    activity.showLoadProgress();
                    new MoApi().get3desIvKey(decryptCallback);
                    shouldWaiting = true;
                }
            }
        }

        // The whitelist checks exclude each other, so at most one fetch is started. Here version 1
        // depends on the app's sysId and user name instead of a key pair.
        if (!SessionHelper.isWhiteListUser() && "Y".equals(fileInfo.getIsencrypt())) {
            MainApplication app = (MainApplication)activity.getApplication();
            String sysId = app.getSysId();
            String ystUserName = app.getYstUserName();
            String iv = app.getIvSM();
            String key = app.getKeySM();
            if(fileInfo.getEncrypt_version()==1) {
                if (TextUtils.isEmpty(sysId) || TextUtils.isEmpty(ystUserName)) {
                    activity.showLoadProgress();
                    new MoApi().get3desIvKey(decryptCallback);
                    shouldWaiting = true;
                }
            } else {
                if (TextUtils.isEmpty(iv) || TextUtils.isEmpty(key)) {
                    activity.showLoadProgress();
                    new MoApi().get3desIvKey(decryptCallback);
                    shouldWaiting = true;
                }
            }
        }
        return shouldWaiting;
    }

    /**
     * Every encrypted file of a whitelisted user goes to decryptFileAsync, which reports to
     * handler. Success on 9001 or 9002 re-enters open().
     */
    private boolean decryptWithUserKey() {
        boolean shouldWaiting = false;
        if (SessionHelper.isWhiteListUser() && "Y".equals(fileInfo.getIsencrypt())) {
            activity.showLoadProgress();
            FileUtils2.decryptFileAsync(activity, handler, fileInfo);
            shouldWaiting = true;
        }
        return shouldWaiting;
    }

    /**
     * Only version 1 files of users not on the whitelist reach encryptFileAsync. Version 2 files,
     * such as entries ArchiveHelper encrypted, fall through to the openType branch.
     */
    private boolean decryptWithAppKey() {
        boolean shouldWaiting = false;
        if (!SessionHelper.isWhiteListUser() && "Y".equals(fileInfo.getIsencrypt())
                && fileInfo.getEncrypt_version()==1) {
            activity.showLoadProgress();
            FileUtils2.encryptFileAsync(activity, handler, fileInfo);
            shouldWaiting = true;
        }
        return shouldWaiting;
    }

    /**
     * On failure only the progress is dismissed and the file is not opened. When the body is
     * non-empty and fetchEncryptIvKey accepts it, open() restarts from the key check.
     */
    private Callback<String> decryptCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            activity.dismissLoadProgress();;
            String responser = SessionHelper.getResponseBody(response);
            // 获取密钥因子
            if (!TextUtils.isEmpty(responser) && user.session.SessionHelper.fetchEncryptIvKey(activity, responser)) {
                open();
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            activity.dismissLoadProgress();
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the object must be created on a thread with a Looper, normally the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 134) { // 解压完成
                // obj must be a Boolean, because null would throw on unboxing. Types 2, 4 and 5
                // continue after extraction as open() does for an extracted archive. Other types
                // only see the toast.
                if((Boolean)msg.obj) {
                    ToastUtil.showToast(activity, activity.getString(R.string.unpackage_success));
                    if (openType == 4) {
                        ArchiveHelper.startLocalSysWithEdit(activity, fileInfo, false);
                    } else if (openType == 2) {
                        ArchiveHelper.startLocalSys(activity, fileInfo);
                    } else if (openType == 5) {
                        ArchiveHelper.startZipSelect(activity, fileInfo);
                    }
                } else {
                    ToastUtil.showToast(activity, activity.getString(R.string.unpackage_failed));
                }
                activity.dismissLoadProgress();
            } else if (msg.what == 9001 || msg.what == 9002) { // 文件处理完成
                activity.dismissLoadProgress();
                if ((Boolean)msg.obj) {
                    open();
                } else {
                    ToastUtil.showToast(activity, activity.getString(R.string.file_open_failed));
                }
            }
        }
    };
}
