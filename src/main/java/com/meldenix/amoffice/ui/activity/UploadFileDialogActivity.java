/*
 * Runs a dialog-style screen that uploads a queue of files one at a time over HTTP POST and shows
 * each file's progress in a list. The FileUploadBridge, built with this activity's mHandler, loads
 * the intent parameters, tracks the current index, and requests login and key checks; it reports
 * back through handler messages that resume upLoadFile. Each FileUploadBean's string state drives
 * both the list rows and the queue: "0" waiting, "1" uploading, "2" done, "-1" paused, "-2"
 * failed. Success or failure of one file moves on to the next pending file after the current
 * index. The results go into application shared data once every file is done or the user chooses
 * to quit.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.FileUploadBean;
import com.meldenix.amoffice.presenter.adapter.UploadFileAdapter;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.SecureCipher;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.InputStreamUploadEntity;

import app.presenter.FileUploadBridge;
import app.util2.FileUtils2;
import app.util2.LogInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.apache.log4j.Logger;

/**
 * @Title: 文件上传Dialog页面
 * <p>
 * 返回结果：
 * （1）RESULT_OK：携带上传结果返回（全部上传完毕自动返回，或用户中途退出）；
 * （2）RESULT_CANCELED：传入参数有误。
 */
public class UploadFileDialogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LogInfo {
    private static final Logger logger = Logger.getLogger(UploadFileDialogActivity.class);

    /**
     * Built on the first unfinished exit and reused on later ones, so its buttons are wired only
     * once.
     */
    private MaterialDialog unCompleteExitDialog;

    private ListView uploadFileDialogLV;
    private UploadFileAdapter adapter;

    /**
     * Created during field initialisation on the activity's thread, so messages from the bridge
     * and the encryption task are handled there. Each case first dismisses the progress shown
     * before the request it answers.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Retries the file at the current index, which upLoadFile reads again from the
                // start.
                case 1: {
                    dismissLoadProgress();
                    upLoadFile();
                    break;
                }
                case -1: {
                    dismissLoadProgress();
                    ToastUtil.showToast(UploadFileDialogActivity.this,
                            getString(R.string.get_token_error));
                    break;
                }
                // Resumes only when upLoadFile had deferred for missing keys. The flag is cleared
                // afterwards, so a message 2 that comes without a deferred upload starts nothing.
                case 2: {
                    dismissLoadProgress();
                    if (isStartUpload) {
                        upLoadFile();
                        isStartUpload = false;
                    }
                    break;
                }
                case -2: {
                    dismissLoadProgress();
                    ToastUtil.showToast(UploadFileDialogActivity.this,
                            getString(R.string.get_iv_key_error));
                    break;
                }
                // msg.obj must carry a Boolean; a null would fail when it is unboxed.
                case 9002: {
                    dismissLoadProgress();
                    boolean flag = (Boolean) msg.obj;
                    if (flag) {
                        upLoadFile();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.convert_encrypt_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Must stay below mHandler: field initialisers run in textual order, so moving it above would
     * hand the bridge a null handler.
     */
    private FileUploadBridge uploadFilePresenter = new FileUploadBridge(mHandler);
    /**
     * Set by upLoadFile when the key check defers it, and read by handler case 2.
     */
    private boolean isStartUpload = false;
    /**
     * Time of the last list click in milliseconds, used to debounce onItemClick.
     */
    private long firstTime = 0;

    @Override
    protected void doOnCreate() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_uploadfile);
        initView();
    }

    /**
     * 检查密钥，只有加密才检查
     *
     * @return 无需检查或密钥齐全时返回 true
     */
    private boolean checkIvKey() {
        if (uploadFilePresenter.hasEncryptedFiles()) {
            MainApplication application = ((MainApplication) getApplication());
            String sysId = application.getSysId();
            String userName = application.getYstUserName();
            String accessToken = application.getToken();
            String userId = application.getYstUserId();
            // Any one of the four empty values starts a verification request and returns false.
            // initView ignores the result, while upLoadFile marks the upload to resume on message
            // 2.
            if (TextUtils.isEmpty(sysId) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId)) {
                showLoadProgress();
                uploadFilePresenter.requestVerify();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The labelled block only handles the finish button; other views fall through and do
        // nothing.
        viewSwitch: {
            final int viewId = v.getId();
            if (viewId == R.id.uploadfile_finish) { {
                // With no files, the screen finishes without setResult, so the caller gets the
                // Activity default of RESULT_CANCELED and no data.
                if (uploadFilePresenter.getFileCount() == 0) {
                    this.finish();
                } else if (uploadFilePresenter.allUploadsDone()) {
                    returnData();
                } else {
                    showUnCompleteExitDialog();//未完成上传，提示是否取消
                }
                break viewSwitch;
            }
            }
        }
    }

    private void initView() {
        // A non-empty message aborts before any view is set up, and the screen returns the error
        // JSON.
        String errorMessage = uploadFilePresenter.loadParams(this.getIntent());
        if (!TextUtils.isEmpty(errorMessage)) {
            returnErrData(errorMessage);
            return;
        }
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        //计算高宽
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        int childHeight = this.getResources().getDimensionPixelSize(R.dimen.dp30);
        // Sizes the panel from the shorter screen side. For 1080x1920: 1080/4*3 = 810 wide and 810
        // + dp30 high. The division comes first, so for 1081 the result is still 810.
        width = width > height ? height : width;
        ll_bg.setLayoutParams(new LinearLayout.LayoutParams(
                width / 4 * 3, width / 4 * 3 + childHeight));
        ImageView uploadfile_finish = (ImageView) findViewById(R.id.uploadfile_finish);
        uploadfile_finish.setOnClickListener(this);

        uploadFileDialogLV = (ListView) findViewById(R.id.uploadFileDialogLV);
        adapter = new UploadFileAdapter(UploadFileDialogActivity.this, uploadFilePresenter.getFiles());
        uploadFileDialogLV.setAdapter(adapter);
        View emptyView = findViewById(R.id.empty_view);
        if (uploadFilePresenter.getFileCount() == 0) {
            uploadFileDialogLV.setEmptyView(emptyView);
        } else {
            // Nothing is uploaded directly here. upLoadFile only runs from handler messages, item
            // clicks or the advance after another file ends.
            uploadFilePresenter.setCurrentIndex(0);
            uploadFilePresenter.requestSsoLogin();
            checkIvKey();
        }
        uploadFileDialogLV.setOnItemClickListener(this);
    }

    private void showUnCompleteExitDialog() {
        if (unCompleteExitDialog == null) {
            unCompleteExitDialog = new MaterialDialog(this);
            unCompleteExitDialog.setTitle(getString(R.string.hint));
            unCompleteExitDialog.setMessage(getString(R.string.file_unupload_sure_quit));
            unCompleteExitDialog.setPositiveButton(getString(R.string.alert_confirm), v -> exitWithNotFinish());
            unCompleteExitDialog.setNegativeButton(getString(R.string.alert_cancle), v -> unCompleteExitDialog.dismiss());
        }
        unCompleteExitDialog.show();
    }

    private void refreshAdapter() {
        if (adapter != null) {
            // Rebinds only the row for the current index, and only if it is on screen. getChildAt
            // takes a position relative to the first visible row: with current index 7 and first
            // visible 5 it reads child 2. An off-screen row yields null and is skipped.
            int firstpos = uploadFileDialogLV.getFirstVisiblePosition();
            if (uploadFilePresenter.getCurrentIndex() - firstpos >= 0) {
                View view = uploadFileDialogLV.getChildAt(uploadFilePresenter.getCurrentIndex() - firstpos);
                if (view != null) {
                    UploadFileAdapter.ViewHolder2 holder = (UploadFileAdapter.ViewHolder2) view.getTag();
                    adapter.bindView(uploadFilePresenter.getCurrentIndex(), holder);
                }
            }
        }
    }

    private void returnErrData(String errorMessage) {
        Intent data = new Intent();
        // The error text is wrapped into JSON by the bridge and sent back in the "data" extra.
        data.putExtra("data", uploadFilePresenter.buildErrorJson(errorMessage));
        setResult(RESULT_CANCELED, data);
        finish();
    }

    private void returnData() {
        Intent data = new Intent();
        MainApplication application = ((MainApplication) getApplication());
        // Results are passed through application shared data under "UFDA_data", not in the intent,
        // so the caller must read them from there; the intent itself stays empty.
        application.getSharedData().put("UFDA_data", uploadFilePresenter.buildSuccessJson());
        setResult(RESULT_OK, data);
        finish();
    }

    private void pauseUpload() {
        List<FileUploadBean> list = uploadFilePresenter.getFiles();
        // Every item in state "1" that holds a request handle is cancelled and reset to paused
        // with zero progress. Items without a handle keep their state.
        if (list != null && list.size() > 0) {
            for (FileUploadBean item : list) {
                if ("1".equals(item.getUploadstate())) {
                    HttpHandler<String> handler = item.getHttpHandler();
                    if (handler != null) {
                        handler.cancel();
                        item.setUploadstate("-1");
                        item.setProgress(0);
                    }
                }
            }
        }
        refreshAdapter();
    }

    private void uploadNextFile() {
        int currentIndex = uploadFilePresenter.getCurrentIndex();
        // Returns without a change when the index is negative or larger than the file count.
        if (currentIndex < 0 || currentIndex > uploadFilePresenter.getFileCount()) {
            return;
        }
        FileUploadBean nextBean;
        // Looks forward only. For example, with current index 2 of five, file 3 done and file 4
        // waiting, it picks 4; files before the current index are never revisited here.
        for (int i = currentIndex + 1; i < uploadFilePresenter.getFileCount(); i++) {
            nextBean = uploadFilePresenter.getFileAt(i);
            if ("-1".equals(nextBean.getUploadstate()) || "-2".equals(nextBean.getUploadstate()) || "0".equals(nextBean.getUploadstate())) {
                uploadFilePresenter.setCurrentIndex(i);
                // The state is set before upLoadFile so the row shows as uploading even if the
                // upload then defers for login, keys or encryption.
                nextBean.setUploadstate("1");
                nextBean.setProgress(0);
                upLoadFile();
                refreshAdapter();
                break;
            }
        }
    }

    private void upLoadFile() {
        int index = uploadFilePresenter.getCurrentIndex();
        if (index < 0 || index > uploadFilePresenter.getFileCount()) {
            //断点不对
            return;
        }
        final FileUploadBean bean = uploadFilePresenter.getFileAt(index);
        String uploadfile_path = bean.getFile_path();
        // An empty path returns without marking the item or advancing, so the queue waits here.
        if (TextUtils.isEmpty(uploadfile_path)) {
            return;
        }
        File uploadFile = new File(uploadfile_path);
        // A missing local file counts as a failure, which also moves the queue to the next pending
        // file.
        if (!uploadFile.exists()) {
            uploadFailed(bean);
            return;
        }
        // Without SSO data and a token, a login is requested and this upload stops; it only runs
        // again when upLoadFile is called again, for example by handler message 1.
        if (TextUtils.isEmpty(uploadFilePresenter.getSsoData()) || TextUtils.isEmpty(uploadFilePresenter.getSsoToken())) {
            showLoadProgress();
            uploadFilePresenter.requestSsoLogin();
            return;
        }
        // isStartUpload lets handler message 2 restart this same file once verification completes.
        if (!checkIvKey()) {
            isStartUpload = true;
            return;
        }

        //加密文件
        if ("Y".equals(bean.getIsencrypt())) {
            FileInfoBean fileInfoBean = bean.getFileInfoBean();
            // Version 1 encrypted files are first converted asynchronously. The result arrives as
            // message 9002, which calls upLoadFile again when it succeeds.
            if (fileInfoBean.getEncrypt_version() == 1) {
                showLoadProgress();
                FileUtils2.encryptFileAsync(this, mHandler, fileInfoBean);
                return;
            }
        }
        if ("Y".equals(bean.getIsencrypt())) {
            MainApplication application = ((MainApplication) getApplication());
            // The cipher is in DECRYPT_MODE, so the local file is decrypted on the fly as the
            // request body is read, and the server receives the decrypted bytes. A null cipher
            // marks the file failed.
            Cipher cipher = SecureCipher.createSm4Cipher(application.getToken(), application.getYstUserId(), Cipher.DECRYPT_MODE);
            if (cipher == null) {
                //加密文件失败
                uploadFailed(bean);
            } else {
                try {
                    // Any exception while opening the stream, such as a missing file, marks the
                    // item failed.
                    sendUploadRequest(new CipherInputStream(new FileInputStream(uploadFile), cipher), bean);
                } catch (Exception e) {
                    //加密文件失败
                    uploadFailed(bean);
                }
            }
        } else {
            try {
                sendUploadRequest(new FileInputStream(uploadFile), bean);
            } catch (Exception e) {
                uploadFailed(bean);
            }
        }
    }

    private void sendUploadRequest(InputStream is, final FileUploadBean bean) {
        // A content type of exactly "multipart/form-data" sends the stream as the "file" form part
        // with a MIME type from the extension. Anything else, including null, sends it as a raw
        // body whose length comes from bean.getSize().
        String contentType = bean.getContentType();
        RequestParams params = new RequestParams();
        if ("multipart/form-data".equals(contentType)) {
            params.addHeader("ContentType", "multipart/form-data");
            params.addBodyParameter("file", is, bean.getSize(), bean.getFileName(), FileUtils2.getMimeType(bean.getFile_extension()));
        } else {
            params.addHeader("ContentType", "application/octet-stream");
            InputStreamUploadEntity isEntity = new InputStreamUploadEntity(is, bean.getSize());
            params.setBodyEntity(isEntity);
        }
        // The upload parameter travels as a header on both body shapes.
        params.addHeader("uploadParam", bean.getUploadParam());
        String url = uploadFilePresenter.buildUploadUrl();
        // Uses a 60000 ms timeout.
        HttpUtils httpUtils = new HttpUtils(60000);
        // The request runs asynchronously; this method returns right after it is queued.
        HttpHandler<String> handler = httpUtils.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // Keeps the HTTP code and message as the item's response, so the result
                        // JSON carries the failure reason.
                        bean.setResponse(e.getExceptionCode() + " " + msg);
                        uploadFailed(bean);
                        logger.error(e.getMessage(), e);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        // A finished file ends the screen once every file is done; otherwise the
                        // next pending file after the current index starts.
                        bean.setProgress(100);
                        bean.setUploadstate("2");
                        bean.setResponse(resp.result);
                        refreshAdapter();
                        if (uploadFilePresenter.allUploadsDone()) {
                            returnData();
                        } else {
                            uploadNextFile();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Progress is a whole percentage, for example 512 of 2048 bytes gives 25.
                        // A lower value than the one stored is ignored, so the bar never moves
                        // backwards. Reaching 100 marks the file done here, but the queue only
                        // advances in onSuccess.
                        if (current > 0 && total > 0) {
                            bean.setUploadstate("1");
                            int progress = (int) (current * 100 / total);
                            if (progress < bean.getProgress()) {
                                return;
                            }
                            bean.setProgress(progress);
                            if (100 == progress) {
                                bean.setProgress(100);
                                bean.setUploadstate("2");
                            }
                        }
                        refreshAdapter();
                    }
                });
        // The handle is kept on the bean so pauseUpload can cancel this request later.
        bean.setHttpHandler(handler);
    }

    private void uploadFailed(FileUploadBean bean) {
        // Resets progress so a later retry starts the bar from zero, then continues with the
        // queue.
        bean.setUploadstate("-2");
        bean.setProgress(0);
        refreshAdapter();
        uploadNextFile();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click within 1000 ms of the previous one is ignored, and the timer restarts, so a run
        // of rapid clicks stays ignored until a full second passes.
        if (System.currentTimeMillis() - firstTime < 1000) {
            firstTime = System.currentTimeMillis();
            return;
        }
        firstTime = System.currentTimeMillis();
        FileUploadBean bean = uploadFilePresenter.getFileAt(position);
        if (bean == null) {
            return;
        }
        // Waiting, paused or failed items start uploading; an active one is cancelled; finished
        // ones ignore clicks.
        switch (bean.getUploadstate()) {
            case "0":
            case "-1":
            case "-2":
                clickToStartUpLoad(bean, position);
                break;
            case "1":
                clickToCancelUpLoad(bean);
                break;
            case "2":
            default:
                break;
        }
        refreshAdapter();
    }

    @Override
    public String getLogViewId() {
        return "FileUpload";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // This view adds no extra log fields.
        return null;
    }

    @AppEventLog(value = "ExitWithNotFinish")
    private void exitWithNotFinish() {
        // Describes this call for the event-logging aspect, which receives the instance and the
        // join point in a closure.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_exitWithNotFinish, this, this);
        try {
            // The aspect's around call is what ends up running exitWithNotFinish_proceed.
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.UploadFileDialogExitClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    UploadFileDialogActivity.class.getDeclaredMethod("exitWithNotFinish").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Rethrows any Throwable, checked or not, without declaring it.
            throw UploadFileDialogActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void exitWithNotFinish_aroundBody0(UploadFileDialogActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.exitWithNotFinish_proceed();
    }

    private void exitWithNotFinish_proceed() {
        // Cancels active requests and then returns whatever results exist so far with RESULT_OK.
        unCompleteExitDialog.dismiss();
        pauseUpload();
        returnData();
    }

    /**
     * Static description of the private exitWithNotFinish method, with no parameters and a void
     * return, handed to the logging aspect.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_exitWithNotFinish = new org.aspectj.runtime.reflect.Factory("UploadFileDialogActivity.java", UploadFileDialogActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("UploadFileDialogActivity.java", UploadFileDialogActivity.class).makeMethodSig(2, "exitWithNotFinish", UploadFileDialogActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog(value = "ClickToStartUpload")
    private Map<String, String> clickToStartUpLoad(FileUploadBean item, int position) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickToStartUpLoad_2, this, this, item, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.UploadFileDialogStartUpLoadClosure(new Object[]{this, item, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    UploadFileDialogActivity.class.getDeclaredMethod("clickToStartUpLoad", FileUploadBean.class, int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw UploadFileDialogActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> clickToStartUpLoad_aroundBody2(UploadFileDialogActivity _self, FileUploadBean item, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickToStartUpLoad_proceed(item, position);
    }

    private Map<String, String> clickToStartUpLoad_proceed(FileUploadBean item, int position) {
        Map<String, String> map = new HashMap<>();
        // The label is taken before the state changes to "1"; anything other than "0" or "-1" is
        // logged as "failed".
        map.put("fileId", item.getFile_id());
        map.put("uploadState", item.getUploadstate().equals("0") ? "wait" :
                item.getUploadstate().equals("-1") ? "pause" : "failed");
        // Stops any other active upload first, so only one request runs, then makes this item the
        // current index.
        pauseUpload();
        uploadFilePresenter.setCurrentIndex(position);
        item.setUploadstate("1");
        item.setProgress(0);
        upLoadFile();
        // The returned map reaches the logging aspect as extra event fields.
        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickToStartUpLoad_2 = new org.aspectj.runtime.reflect.Factory("UploadFileDialogActivity.java", UploadFileDialogActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("UploadFileDialogActivity.java", UploadFileDialogActivity.class).makeMethodSig(2, "clickToStartUpLoad", UploadFileDialogActivity.class,
            new Class[]{FileUploadBean.class, int.class}, new String[]{"item", "position"}, new Class[0], Map.class), 0);


    @AppEventLog(value = "ClickToCancelUpload")
    private Map<String, String> clickToCancelUpLoad(FileUploadBean item) {
        // Same aspect routing as exitWithNotFinish, with the item added to the join point.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickToCancelUpLoad_1, this, this, item);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.UploadFileDialogCancelUpLoadClosure(new Object[]{this, item, ajc$jp}).linkClosureAndJoinPoint(69648),
                    UploadFileDialogActivity.class.getDeclaredMethod("clickToCancelUpLoad", FileUploadBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw UploadFileDialogActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> clickToCancelUpLoad_aroundBody4(UploadFileDialogActivity _self, FileUploadBean item, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickToCancelUpLoad_proceed(item);
    }

    private Map<String, String> clickToCancelUpLoad_proceed(FileUploadBean item) {
        // Cancels every active upload, this one included, then starts the next pending file after
        // the current index.
        pauseUpload();
        uploadNextFile();
        Map<String, String> map = new HashMap<>();
        map.put("fileId", item.getFile_id());
        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickToCancelUpLoad_1 = new org.aspectj.runtime.reflect.Factory("UploadFileDialogActivity.java", UploadFileDialogActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("UploadFileDialogActivity.java", UploadFileDialogActivity.class).makeMethodSig(2, "clickToCancelUpLoad", UploadFileDialogActivity.class,
            new Class[]{FileUploadBean.class}, new String[]{"item"}, new Class[0], Map.class), 0);



    /**
     * The unchecked cast to T lets a checked exception be thrown from a method that declares none;
     * the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
