/*
 * Implements the attachment API: lookup by id (returned directly or through a callback), download,
 * upload, voice recorder and player access, and update observation. Each public method marked
 * @LoginAuth builds an AspectJ JoinPoint, packs {this, arguments, JoinPoint} into a closure and
 * hands it with the cached annotation to LoginAuthAspect.aroundInvoke. The two methods also marked
 * @ReqMerge have a static helper that hands a closure of the same values to
 * ReqMergeAspect.aroundRequest. Static helpers taking self as their first parameter call the
 * private $original methods, which do the real work against AttachmentService from ImAppClient.
 * Lookup and download outcomes are written with BusinessLog under BusinessEvent.ATTACHMENT,
 * subtype 01 for lookups and 02 for downloads, result 1 on success and 0 on failure.
 */
package com.meltara.zh.sdk.im.logic.white;

import java.lang.annotation.Annotation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.aop.ReqMergeAspect;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoicePlayer;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoiceRecorder;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoiceRecorderListener;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.utils.AttachNames;

import app.voice.VoicePlayerImpl;
import app.voice.VoiceRecorderImpl;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

/**
 * Each construction passes through ZHAspect.aroundInitManager, because the constructor wraps its
 * own body in that advice.
 */
@ZHManager
public class AttachmentManagerImpl implements AttachmentManager {


    /**
     * Constructor-execution descriptor, set by the static block below during class initialization,
     * before any constructor can run.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart ctorPart_w;


    static {

        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("AttachmentManagerImpl.java", AttachmentManagerImpl.class);

        ctorPart_w = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.white.AttachmentManagerImpl", "", "", ""), 60);

    }


    public AttachmentManagerImpl() {

        // makeJP binds this as both the executing object and the target; any Throwable thrown by
        // the advice, checked or not, leaves the constructor unchanged through sneakyThrow_w.
        try {

            org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ctorPart_w, this, this);

            com.meltara.zh.sdk.frame.aop.ZHAspect.aspectOf().aroundInitManager(new LogicAspectInvokeClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));

        } catch (Throwable thrown) {

            throw AttachmentManagerImpl.<RuntimeException>sneakyThrow_w(thrown);

        }

    }


    /**

     * Original constructor body, run by ZHAspect's init advice.

     */

    static final void initManager(AttachmentManagerImpl self, org.aspectj.lang.JoinPoint point) {

        }

    /**
     * 获取附件
     */
    private Result<IAttachment> getAttachment$original(String attachmentId) {

        // One BusinessLog per call; each branch sets event ATTACHMENT, subtype 01 and a result
        // flag, then writes exactly once.
        BusinessLog businessLog = new BusinessLog();
        // A null or empty id is rejected with 208001 before any service lookup, and that log entry
        // carries no target.
        if(TextUtils.isEmpty(attachmentId)) {
            businessLog.eventId(BusinessEvent.ATTACHMENT).subType("01").result("0")
                       .err("获取附件参数错误").write();
            return new ZHResult<>(208001, "获取附件参数错误");
        }

        AttachmentService service = ImAppClient.findService(AttachmentService.class);
        // The service result is cast to ZHResult without a check, so the service must return a
        // ZHResult or a ClassCastException is thrown here.
        ZHResult<IAttachment> result = (ZHResult) service.queryAttachmentById(attachmentId);
        if(result.isSuc()) {
            businessLog.eventId(BusinessEvent.ATTACHMENT).subType("01").target(attachmentId).result("1").write();
            // On success the payload is rewrapped in a new ZHResult rather than returning the
            // service's own result object.
            return new ZHResult<>(result.result());
        } else {
            // Service code 208006 becomes 208003; every other failure code collapses to 208002,
            // e.g. a service code of 500 reaches the caller as 208002, so the original code is not
            // exposed.
            if(result.code() == 208006) {
                businessLog.eventId(BusinessEvent.ATTACHMENT).subType("01").target(attachmentId).result("0")
                        .err("查询附件无结果").write();
                return new ZHResult<>(208003, "查询附件无结果");
            }
            businessLog.eventId(BusinessEvent.ATTACHMENT).subType("01").target(attachmentId).result("0")
                    .err("查询附件失败").write();
            return new ZHResult<>(208002, "查询附件失败");
        }
    }

    private void getAttachment$original(String attachId, ResultCallback<IAttachment> callback) {
        BusinessLog businessLog = new BusinessLog();
        // With a null callback nothing runs, not even the log, since there is nowhere to deliver a
        // result.
        if(callback != null) {
            if(TextUtils.isEmpty(attachId)) {
                businessLog.eventId(BusinessEvent.ATTACHMENT).subType("01").result("0")
                        .err("获取附件参数错误").write();
                // The callback message differs from the logged error text, though both cases use
                // code 208001.
                callback.onFailed(208001, "参数为空无法查询");
            } else {
                // Ids that AttachNames recognizes are resolved locally: a non-null info from
                // buildAttachmentInfo is delivered with no service call and no log entry, while a
                // null info falls through to the normal service query.
                if(AttachNames.isAttachName(attachId)) {
                    AttachmentInfo info = AttachNames.buildAttachmentInfo(attachId);
                    if(info != null) {
                        callback.onSuccess(info);
                        return;
                    }
                }

                AttachmentService service = ImAppClient.findService(AttachmentService.class);
                ZHResult<IAttachment> attachResult = (ZHResult) service.queryAttachmentById(attachId);
                // Same mapping as the synchronous overload: the payload goes to onSuccess, 208006
                // becomes 208003, and anything else becomes 208002.
                if(attachResult.isSuc()) {
                    businessLog.eventId(BusinessEvent.ATTACHMENT).subType("01").target(attachId).result("1").write();
                    callback.onSuccess(attachResult.result());
                } else {
                    if(attachResult.code() == 208006) {
                        businessLog.eventId(BusinessEvent.ATTACHMENT).subType("01").target(attachId).result("0")
                                .err("查询附件无结果").write();
                        callback.onFailed(208003, "查询附件无结果");
                    } else {
                        businessLog.eventId(BusinessEvent.ATTACHMENT).subType("01").target(attachId).result("0")
                                .err("查询附件失败").write();
                        callback.onFailed(208002, "查询附件失败");
                    }
                }

            }
        }
    }

    /**
     * Not routed through LoginAuth, so it works in any login state. An empty cacheDir yields
     * 208009; otherwise the instance from getInstance is given the listener and a new output path,
     * then returned.
     */
    @Override
    public Result<IVoiceRecorder> getVoiceRecord(String cacheDir,IVoiceRecorderListener listener) {
        if (TextUtils.isEmpty(cacheDir)) {
            return new ZHResult<>(208009, "获取录音器失败");
        }
        VoiceRecorderImpl impl = VoiceRecorderImpl.getInstance();
        impl.setListener(listener);
        // The output file is cacheDir, a slash, the current millis and .amr; e.g. cacheDir "/c" at
        // millis 1000 gives "/c/1000.amr", and a cacheDir ending in a slash gives a double slash.
        impl.configure(4, true, cacheDir + "/" + System.currentTimeMillis() + ".amr");
        return new ZHResult<>(impl);
    }


    /**
     * Also outside LoginAuth; a null instance from getInstance is reported as 208011 rather than
     * returned as a null payload.
     */
    @Override
    public Result<IVoicePlayer> getVoicePlayer() {

        VoicePlayerImpl player = VoicePlayerImpl.getInstance();
        return player == null ? new ZHResult<>(208011, "获取语音播放器失败")
                : new ZHResult<>(player);
    }

    private void downloadAttachment$original(IAttachment attachment, final ResultCallback<Void> callback) {
        // Declared final so the anonymous callback below can write the outcome with the same
        // builder once the asynchronous download finishes.
        final BusinessLog businessLog = new BusinessLog();
        // A null attachment, or an empty id or path, fails with 201014 before the service is
        // touched; the callback is optional on every path.
        if (attachment == null || TextUtils.isEmpty(attachment.getId()) || TextUtils.isEmpty(attachment.getPath())) {
            businessLog.eventId(BusinessEvent.ATTACHMENT).subType("02").result("0")
                    .err("下载附件失败：参数错误").write();
            if (callback != null) {
                callback.onFailed(201014, "下载附件参数错误");
            }
            return;
        }
        // A transfer already in progress also yields 201014, told apart only by its message, so a
        // download is not started on top of a running one.
        if (attachment.getStatus() == AttachmentStatus.TRANSFERRING) {
            businessLog.eventId(BusinessEvent.ATTACHMENT).subType("02").target(attachment.getId()).result("0")
                    .err("下载附件失败：已在下载中").write();
            if (callback != null) {
                callback.onFailed(201014, "附件已在下载中");
            }
            return;
        }

        AttachmentService service = ImAppClient.findService(AttachmentService.class);
        // The cast requires the IAttachment to be an AttachmentInfo, or a ClassCastException is
        // thrown here. The service's outcome comes back through this wrapper, which logs it and
        // then forwards it.
        service.downloadAttachment((AttachmentInfo) attachment, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                businessLog.eventId(BusinessEvent.ATTACHMENT).subType("02").target(attachment.getId()).result("1").write();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Service code 208005 maps to 208010; any other error maps to 208009, and the
                // service's original code and message are not passed on.
                if(errorCode == 208005) {
                    businessLog.eventId(BusinessEvent.ATTACHMENT).subType("02").target(attachment.getId()).result("0")
                            .err("文件已过期，无法下载").write();
                    if (callback != null) {
                        callback.onFailed(208010, "文件已过期，无法下载");
                    }
                } else {
                    businessLog.eventId(BusinessEvent.ATTACHMENT).subType("02").target(attachment.getId()).result("0")
                            .err("下载附件失败").write();
                    if (callback != null) {
                        callback.onFailed(208009, "下载附件失败");
                    }
                }

            }
        });
    }


    private void uploadFile$original(String path, ResultCallback<String> callback) {
        // Unlike download, no BusinessLog is written here and the caller's callback goes straight
        // to the service, so this code does not change the codes the service reports; only an
        // empty path is caught locally, with 208012.
        if (TextUtils.isEmpty(path)) {
            if(callback != null) {
                callback.onFailed(208012, "path为空");
            }
            return;
        }
        AttachmentService service = ImAppClient.findService(AttachmentService.class);
        service.uploadFile(path, callback);
    }


    /**
     * Not login-guarded. A null attachment watches the AttachmentInfo class as a whole; otherwise
     * a new AttachmentInfo holding only the argument's id is the focus, so the argument's other
     * fields play no part.
     */
    @Override
    public Observation<IAttachment> observeAttachmentUpdate(IAttachment attachment) {
        GodsEye godsEye = GodsEye.global();
        IWatching watching = null;
        if(attachment == null) {
            watching =  godsEye.watch(GodsEye.focusOn(AttachmentInfo.class)).assignTo(null);
        } else {
            AttachmentInfo info = new AttachmentInfo();
            info.setId(attachment.getId());
            watching =  godsEye.watch(GodsEye.focusOn(info)).assignTo(null);
        }
        return new AttachmentObservation(watching);
    }
    /**
     * Receives AttachmentInfo updates in onAttachmentUpdate, logs the transfer progress and
     * forwards each update to subscribers with notify.
     */
    @Observer("AttachUpdateObv")
    static class AttachmentObservation extends BaseObservation<IAttachment> {
        AttachmentObservation(IWatching watching) {
            super(watching);
        }

        @ActionToken(action = "*")
        void onAttachmentUpdate(AttachmentInfo attachment) {
            // Progress is computed in float: 512 transferred of 2048 logs 0.25, and a size of 0
            // logs Infinity or NaN rather than throwing.
            ZLog.D("onAttachmentUpdate:path=" + attachment.getPath() + ",percent:" +
                       attachment.getTransferredSize() * 1.0f/attachment.getSize());
            notify(attachment);
        }

    }

    // Join point descriptors of the woven methods below.
    private static JoinPoint.StaticPart getAttachmentPart_0;
    /**
     * Annotation fields stay null until first use; each public method or merge helper then
     * reflects on its method once and stores the result here.
     */
    private static Annotation getAttachmentLoginAuthAnn_0;
    private static JoinPoint.StaticPart getAttachmentPart_1;
    private static Annotation getAttachmentLoginAuthAnn_1;
    private static Annotation getAttachmentReqMergeAnn_1;
    private static JoinPoint.StaticPart downloadAttachmentPart_2;
    private static Annotation downloadAttachmentLoginAuthAnn_2;
    private static Annotation downloadAttachmentReqMergeAnn_2;
    private static JoinPoint.StaticPart uploadFilePart_3;
    private static Annotation uploadFileLoginAuthAnn_3;

    static {
        // Runs at class initialization after the earlier static block, so every StaticPart exists
        // before any public method builds a join point from it.
        Factory factory = new Factory("AttachmentManagerImpl.java", AttachmentManagerImpl.class);
        getAttachmentPart_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAttachment", "com.meltara.zh.sdk.im.logic.white.AttachmentManagerImpl", "String", "attachmentId", "", "com.meltara.zh.sdk.baselib.api.Result"), 100);
        getAttachmentPart_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAttachment", "com.meltara.zh.sdk.im.logic.white.AttachmentManagerImpl", "String:ResultCallback", "attachId:callback", "", "void"), 101);
        downloadAttachmentPart_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "downloadAttachment", "com.meltara.zh.sdk.im.logic.white.AttachmentManagerImpl", "IAttachment:ResultCallback", "attachment:callback", "", "void"), 102);
        uploadFilePart_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "uploadFile", "com.meltara.zh.sdk.im.logic.white.AttachmentManagerImpl", "String:ResultCallback", "path:callback", "", "void"), 103);
    }

    /**
     * Wrapped only by LoginAuthAspect with needUser = true; the Object the advice returns is cast
     * back to Result<IAttachment>.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<IAttachment> getAttachment(String attachmentId) {
        try {
            // The join point records this instance and the argument so the advice can inspect them
            // before proceeding.
            JoinPoint point = Factory.makeJP(getAttachmentPart_0, this, this, new Object[]{attachmentId});
            Object[] state = {this, attachmentId, point};
            ProceedingJoinPoint pjp = new StringQueryAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getAttachmentLoginAuthAnn_0;
            // The parameter types in getDeclaredMethod must match the declaration exactly, or
            // NoSuchMethodException is thrown and passed on unchanged by the catch below.
            if (annotation == null) {
                annotation = AttachmentManagerImpl.class.getDeclaredMethod("getAttachment", String.class).getAnnotation(LoginAuth.class);
                getAttachmentLoginAuthAnn_0 = annotation;
            }
            return (Result<IAttachment>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw AttachmentManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static entry that takes the instance explicitly and runs the synchronous lookup body.
     */
    static final Result<IAttachment> queryAttachment(AttachmentManagerImpl self, String attachmentId, JoinPoint point) {
        return self.getAttachment$original(attachmentId);
    }

    /**
     * This entry applies only the LoginAuth advice; the ReqMerge annotation on it is read and
     * applied in mergeQueryAttachment.
     */
    @ReqMerge(isAsync = true)
    @LoginAuth(needUser = true)
    @Override
    public void getAttachment(String attachId, ResultCallback<IAttachment> callback) {
        try {
            JoinPoint point = Factory.makeJP(getAttachmentPart_1, this, this, new Object[]{attachId, callback});
            Object[] state = {this, attachId, callback, point};
            ProceedingJoinPoint pjp = new AttachmentStringCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getAttachmentLoginAuthAnn_1;
            if (annotation == null) {
                // Both parameter types are named so that reflection picks this overload and not
                // getAttachment(String).
                annotation = AttachmentManagerImpl.class.getDeclaredMethod("getAttachment", String.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                getAttachmentLoginAuthAnn_1 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw AttachmentManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Hands ReqMergeAspect.aroundRequest a closure over the same four values; the ReqMerge
     * annotation is read from getAttachment(String, ResultCallback) because this helper has none
     * of its own.
     */
    static final void mergeQueryAttachment(AttachmentManagerImpl self, String attachId, ResultCallback<IAttachment> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new LegacyScanQRAuthClosure(new Object[]{self, attachId, callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = getAttachmentReqMergeAnn_1;
            if (annotation == null) {
                annotation = AttachmentManagerImpl.class.getDeclaredMethod("getAttachment", String.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                getAttachmentReqMergeAnn_1 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw AttachmentManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs the callback overload of getAttachment$original for the given instance.
     */
    static final void queryAttachmentAsync(AttachmentManagerImpl self, String attachId, ResultCallback<IAttachment> callback, JoinPoint point) {
        self.getAttachment$original(attachId, callback);
    }

    /**
     * Requires login status CONNECT_SUCCESS rather than a signed-in user; as with the async
     * lookup, the ReqMerge part is applied in mergeDownloadAttachment.
     */
    @ReqMerge(isAsync = true)
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void downloadAttachment(IAttachment attachment, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(downloadAttachmentPart_2, this, this, new Object[]{attachment, callback});
            Object[] state = {this, attachment, callback, point};
            ProceedingJoinPoint pjp = new LogicAspectBAttachmentCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = downloadAttachmentLoginAuthAnn_2;
            if (annotation == null) {
                annotation = AttachmentManagerImpl.class.getDeclaredMethod("downloadAttachment", IAttachment.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                downloadAttachmentLoginAuthAnn_2 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw AttachmentManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Hands ReqMergeAspect.aroundRequest a closure over the download's four values, using the
     * ReqMerge annotation read from downloadAttachment.
     */
    static final void mergeDownloadAttachment(AttachmentManagerImpl self, IAttachment attachment, ResultCallback<Void> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new AttachmentCallbackClosure(new Object[]{self, attachment, callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = downloadAttachmentReqMergeAnn_2;
            if (annotation == null) {
                annotation = AttachmentManagerImpl.class.getDeclaredMethod("downloadAttachment", IAttachment.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                downloadAttachmentReqMergeAnn_2 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw AttachmentManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs downloadAttachment$original for the given instance, with the same validation and code
     * mapping.
     */
    static final void downloadAttachmentImpl(AttachmentManagerImpl self, IAttachment attachment, ResultCallback<Void> callback, JoinPoint point) {
        self.downloadAttachment$original(attachment, callback);
    }

    /**
     * LoginAuth with statusEq CONNECT_SUCCESS is the only advice applied; this method has no
     * ReqMerge step.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void uploadFile(String path, ResultCallback<String> callback) {
        try {
            JoinPoint point = Factory.makeJP(uploadFilePart_3, this, this, new Object[]{path, callback});
            Object[] state = {this, path, callback, point};
            ProceedingJoinPoint pjp = new ClosureSessionVoid(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = uploadFileLoginAuthAnn_3;
            if (annotation == null) {
                annotation = AttachmentManagerImpl.class.getDeclaredMethod("uploadFile", String.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                uploadFileLoginAuthAnn_3 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw AttachmentManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs uploadFile$original for the given instance, so only the empty-path check happens in
     * this class.
     */
    static final void uploadFileImpl(AttachmentManagerImpl self, String path, ResultCallback<String> callback, JoinPoint point) {
        self.uploadFile$original(path, callback);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow_w(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions such as
        // NoSuchMethodException pass through without a throws clause; the RuntimeException return
        // type lets callers write throw so the compiler treats the catch branch as ending.
        throw (T) thrown;
    }
}
