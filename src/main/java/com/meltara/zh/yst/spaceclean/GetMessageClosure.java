/*
 * Frees local storage taken by chat attachments and logs, and reports both what it found and how
 * much it freed. runClean first asks getSessionFiles to walk every cached session;
 * collectMessageFiles and accumulateMessageFileSize resolve each media message's attachments
 * through addAttachmentFile. That walk fills the shared validPaths map with every attachment file
 * still referenced, and yields per-session size beans sent to the job's radio. The attachment
 * directories are then swept by cleanDirectory, which skips referenced and emotion files, while
 * the two log directories lose only files past expireMillis. validPaths must be filled before any
 * sweep, so the call order inside runClean matters.
 */
package com.meltara.zh.yst.spaceclean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskRadio;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IShortVideoPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GetMessageClosure implements ITaskWorker {
    private static String TAG = GetMessageClosure.class.getSimpleName();
    private static final String EMOTION_PATH_SUFFIX = File.separator + "emotion";

    /**
     * Age limit for log files: 86400 s × 3 × 1000 = 259,200,000 ms, i.e. three days.
     */
    private long expireMillis = 86400L * 3 * 1000;
    /**
     * Exact path strings of attachment files still referenced by a message; filled by
     * getSessionFiles and read by both sweep filters. It is never cleared, so paths recorded by an
     * earlier run on the same instance still protect their files.
     */
    private HashMap<String, Boolean> validPaths = new HashMap<>();

    @Override
    public Object work(ITaskJob job) throws Throwable {
        // Hands the job on unchanged, so the result is always null and all output goes through the
        // job's radio.
        return runClean(job);
    }

    public Void runClean(ITaskJob<Integer> job) {
        ITaskRadio radio = job.radio();
        List<ViewBean> data = new ArrayList<>();
        boolean collected = false;
        try {
            // If this throws partway, only the sessions scanned so far have their paths in
            // validPaths, so the attachment directories are not swept.
            data = getSessionFiles();
            collected = true;
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_INTERNAL_INTERFACE).content("空间清理时统计存储空间异常").stack(e).level(ErrLevel.ERROR));
        } finally {
            // Sent in finally so listeners always get the first update; if collection threw, data
            // is still the empty list created above, not a partial one.
            radio.update(17, data);
        }
        String[] paths = new String[]{
                ContextUtil.DirectoryBuilder.DIR_IMAGE,
                ContextUtil.DirectoryBuilder.DIR_VOICE,
                ContextUtil.DirectoryBuilder.DIR_FILE,
                ContextUtil.DirectoryBuilder.DIR_DATA_IMAGE,
                ContextUtil.DirectoryBuilder.DIR_DATA_VOICE,
                ContextUtil.DirectoryBuilder.DIR_DATA_FILE
        };
        // Keeps a file that any message still references, and any file whose path contains a
        // separator followed by "emotion", e.g. ".../image/emotion/a.png".
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return !validPaths.containsKey(pathname.getPath()) && !pathname.getPath().contains(EMOTION_PATH_SUFFIX);
            }
        };
        long totalCleanSize = 0L;
        for (String path : paths) {
            File dir = new File(path);
            // Attachment directories are swept only after a complete collection pass; the log
            // directories below are cleaned either way.
            if (collected && dir.exists()) {
                // A listed directory that is itself named "favorite" is skipped whole; favorite
                // folders found deeper are handled by cleanUnreferencedFiles instead.
                if("favorite".equals(dir.getName())){
                    continue;
                }
                totalCleanSize += cleanDirectory(dir, filter);
            }
        }
        // The second update carries bytes actually deleted: attachment sweep plus getZeroSize,
        // which adds 0, plus the two log cleanups.
        radio.update(18, totalCleanSize + getZeroSize() + cleanLogDir() + cleanDataLogDir());
        return null;
    }

    private List<ViewBean> getSessionFiles() {
        // Copies the session list so the loop iterates a snapshot of the sessions cached when it
        // starts.
        CopyOnWriteArrayList<UISession> sessions = new CopyOnWriteArrayList<>(SessionCache.inst().getAllSessions());
        List<ViewBean> dataMap = new ArrayList<>();
        for (UISession session : sessions) {
            // The raw map from collectMessageFiles is read by string key with casts, so the keys
            // and value types here must match what that method puts.
            Map map = collectMessageFiles(session.getSession().getTargetId());
            long sizeSum = (Long) map.get("fileSizeSum");
            List<String> pathList = (List<String>) map.get("pathList");
            int contentSize = (Integer) map.get("contentSize");
            List<String> validList = (List<String>) map.get("validList");
            for (String validPath : validList) {   // 有效文件列表
                validPaths.put(validPath, true);
            }
            // Sessions with no matching messages, or whose counted files total zero bytes, still
            // protect their files via validPaths but get no bean.
            if (contentSize > 0 && sizeSum > 0) {
                ViewBean bean = new ViewBean();
                bean.setSize(sizeSum);
                bean.setSessionId(session.getSession().getTargetId());
                bean.setPathList(pathList);
                dataMap.add(bean);
            }
        }
        // Order follows ViewBean's natural ordering, which ViewBean itself must define.
        Collections.sort(dataMap);
        return dataMap;
    }

    /**
     * Recursively deletes files the filter accepts and returns their summed byte size. A directory
     * is always asked to delete itself after its children; File.delete succeeds on a directory
     * only once it is empty, so folders still holding kept files remain.
     */
    private long cleanDirectory(@NonNull File dir, FileFilter filter) {
        long totalFileSize = 0L;
        {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (null != files && files.length > 0) {
                    for (File file : files) {
                        // A child named "favorite" is not recursed into with the caller's filter
                        // but handed to cleanUnreferencedFiles, which checks only its direct
                        // entries.
                        if("favorite".equals(file.getName())){
                            totalFileSize += cleanUnreferencedFiles(file);
                        }else{
                            totalFileSize += cleanDirectory(file, filter);
                        }
                    }
                }
                dir.delete();
            } else {
                if (filter.accept(dir)) {
                    ZLog.I(TAG, dir.getPath() + "/" + FileUtils.getFileSize(dir.length()));
                    // Length is read before deleting, because a deleted file reports 0; the size
                    // is added only if delete returns true.
                    long fileSize = dir.length();
                    try {
                        if (dir.delete()) {
                            totalFileSize += fileSize;
                        }
                    } catch (Exception e) {
                        ZLog.E(TAG, e.getMessage());
                    }
                }
            }
        }
        return totalFileSize;
    }

    /*只删除无效文件*/
    private long cleanUnreferencedFiles(File dir) {
        long totalFileSize = 0L;
        FileFilter filter = new FileFilter(){
            @Override
            public boolean accept(File pathname) {
                return !validPaths.containsKey(pathname.getPath());
            }
        };
        File[] files = dir.listFiles();
        if (null != files && files.length > 0) {
            for (File file : files) {
                ZLog.I(TAG, file.getPath() + "/" + FileUtils.getFileSize(file.length()));
                long fileSize = file.length();
                try {
                    if (filter.accept(file) && isFavoriteFile(file)) {
                        if (file.delete()) {
                            totalFileSize += fileSize;
                        }
                    }
                } catch (Exception e) {
                    ZLog.E(TAG, e.getMessage());
                }
            }
        }
        return totalFileSize;
    }

    /**
     * Returns true only when a favorite message names this file and its attachment is marked
     * transferred. The favorite list is fetched again on every call, so a folder of n files makes
     * n fetches; a failed or null result means nothing matches.
     */
    private boolean isFavoriteFile(File file){
        boolean isFavorite = false;
        FavoriteManager manager = ZHOpenSDK.getManager(FavoriteManager.class);
        Result<List<IFavoriteMsg>> result = manager.getFavoriteList();
        List<IFavoriteMsg> favorites = new ArrayList<>();
        if(result.isSuc() && result.result() != null){
            favorites = result.result();
        }
        favorites:
        for (IFavoriteMsg msg : favorites) {
            IMessage message = msg.getMsg();
            IMsgPayload payload = message.getPayload();
            if (payload == null) {
                continue;
            }
            // A voice file matches by voiceId plus .amr. For any other image payload, thumbId or
            // fileId plus .jpg is compared; other payloads are skipped.
            switch (payload.getType()) {
                case 258:
                    String voiceId = ((IVoicePayload) payload).getVoiceId();
                    if(!TextUtils.isEmpty(voiceId) && file.getName().equals(voiceId+".amr")){
                        // The labelled break ends the search at the first name match, so the
                        // answer is that attachment's transfer state even when it is false.
                        isFavorite = isAttachmentTransferred(voiceId);break favorites;
                    }
                    break;
                default:
                    // Payload type 258 never reaches this branch, and a payload of any type that
                    // is not an IImagePayload is skipped.
                    if (!(payload instanceof IImagePayload)) {
                        break;
                    }
                    String thumbId = ((IImagePayload) payload).getThumbId();
                    if(!TextUtils.isEmpty(thumbId) && file.getName().equals(thumbId+".jpg")){
                        isFavorite = isAttachmentTransferred(thumbId);break favorites;
                    }
                    String fileId = ((IImagePayload) payload).getFileId();
                    if(!TextUtils.isEmpty(fileId) && file.getName().equals(fileId+".jpg")){
                        isFavorite = isAttachmentTransferred(fileId);break favorites;
                    }
                    break;
            }
        }
        return isFavorite;
    }

    /**
     * True only when the lookup succeeds and the attachment status equals TRANSFERRED; any failed
     * lookup counts as not transferred.
     */
    private boolean isAttachmentTransferred(String attachmentId){
        boolean isTransferred = false;
        AttachmentManager attachmentManager = ZHOpenSDK.getManager(AttachmentManager.class);
        Result<IAttachment> result = attachmentManager.getAttachment(attachmentId);
        if(result.isSuc()){
            if(result.result().getStatus() == AttachmentStatus.TRANSFERRED){
                isTransferred = true;
            }
        }
        return isTransferred;
    }

    /**
     * Always returns 0, so it adds nothing to the reported total.
     */
    private long getZeroSize() {
        long fileSize = 0L;
        return fileSize;
    }

    /**
     * Deletes log files older than expireMillis and returns their bytes. An empty or missing
     * directory path yields 0 without touching the disk.
     */
    private long cleanLogDir() {
        String dirPath = ContextUtil.DirectoryBuilder.DIR_LOG;
        long totalFileSize = 0L;
        if (!TextUtils.isEmpty(dirPath)) {
            File dir = new File(dirPath);
            if (dir.exists()) {
                totalFileSize = cleanDirectory(dir, new FileFilter() {
                    // Captured once when the filter is built, so every file is aged against the
                    // same instant. Example: a file last modified four days earlier gives
                    // 345,600,000 ms, which exceeds 259,200,000, so it is deleted.
                    private final long startMillis = System.currentTimeMillis();

                    @Override
                    public boolean accept(File pathname) {
                        return startMillis - pathname.lastModified() > expireMillis;
                    }
                });
            }
        }
        return totalFileSize;
    }

    /**
     * Same rule as cleanLogDir, applied to the data log directory; neither log filter consults
     * validPaths or the emotion rule.
     */
    private long cleanDataLogDir() {
        String dirPath = ContextUtil.DirectoryBuilder.DIR_DATA_LOG;
        long totalFileSize = 0L;
        if (!TextUtils.isEmpty(dirPath)) {
            File dir = new File(dirPath);
            if (dir.exists()) {
                totalFileSize = cleanDirectory(dir, new FileFilter() {
                    private final long startMillis = System.currentTimeMillis();

                    @Override
                    public boolean accept(File pathname) {
                        return startMillis - pathname.lastModified() > expireMillis;
                    }
                });
            }
        }
        return totalFileSize;
    }

    /**
     * Gathers one session's messages of types 257, 258, 259, 268, 271 and 277 and returns a raw
     * map. "fileSizeSum" holds the counted bytes and "pathList" the counted paths. "validList"
     * holds every referenced path, and "contentSize" the message count, not a byte count.
     */
    public Map collectMessageFiles(long sessionId) {
        Map map = new HashMap();
        List<String> pathList = new ArrayList<>();
        List<String> validList = new ArrayList<>();
        long fileSizeSum = 0L;
        // 统计某个session下所有文件
        List<Integer> list = new ArrayList<>();
        list.add(257);
        list.add(258);
        list.add(259);
        list.add(268);
        list.add(271);
        list.add(277);
        List<IMessage> messages = MsgCache.inst().getMessages(sessionId, null, false, -1, list);
        for (IMessage message : messages) {
            // Top-level messages pass calculate = true, so an unread message's files are kept but
            // not counted.
            fileSizeSum = accumulateMessageFileSize(fileSizeSum, pathList, validList, message, true);
        }
        map.put("fileSizeSum", fileSizeSum);
        map.put("pathList", pathList);
        map.put("validList", validList);
        map.put("contentSize", messages.size());
        return map;
    }

    /**
     * Adds the sizes of one message's attachment files to fileSizeSum and returns the new sum.
     * Every existing attachment path is recorded as valid whether or not its size counts. Because
     * && binds tighter than ||, UNREAD blocks counting only when calculate is true, while FAILED,
     * DRAFT and SENDING always block it.
     */
    private long accumulateMessageFileSize(long fileSizeSum, List<String> pathList, List<String> validList, IMessage message, boolean calculate) {
        int type = message.getPayload().getType();
        MsgStatus status = message.getStatus();
        boolean countSize = true;
        if (status == MsgStatus.UNREAD && calculate
                || status == MsgStatus.FAILED
                || status == MsgStatus.DRAFT
                || status == MsgStatus.SENDING) {
            countSize = false;
        }
        if (type == 257) {
            IImagePayload imagePayload = (IImagePayload) message.getPayload();
            if (!TextUtils.isEmpty(imagePayload.getFileId())) {    // 原图
                fileSizeSum = addAttachmentFile(imagePayload.getFileId(), pathList, validList, countSize, fileSizeSum);
            }
            if (!TextUtils.isEmpty(imagePayload.getThumbId())) {  // 缩略图
                // Thumbnails, forwarded images and video covers are always passed false: kept from
                // deletion but never counted or listed. Example: a read image with a 200 KB
                // original and 10 KB thumbnail adds 200 KB, one listed path and two valid paths.
                fileSizeSum = addAttachmentFile(imagePayload.getThumbId(), pathList, validList, false, fileSizeSum);
            }
            // The copy image is considered only for received messages.
            if (message.getDirection() == MsgDirection.RECEIVE && !TextUtils.isEmpty(imagePayload.getOriginId())) {  // 副本图
                fileSizeSum = addAttachmentFile(imagePayload.getOriginId(), pathList, validList, countSize, fileSizeSum);
            }
        } else if (type == 268) {
            IPublicForwardPayload forwardPayload = (IPublicForwardPayload) message.getPayload();   // 原图
            if (!TextUtils.isEmpty(forwardPayload.getImageId())) {
                fileSizeSum = addAttachmentFile(forwardPayload.getImageId(), pathList, validList, false, fileSizeSum);
            }
        } else if (type == 259) {
            IImageTextPayload imageTextPayload = (IImageTextPayload) message.getPayload(); // 图片文本消息
            for (IImageTextEntity entity : imageTextPayload.getList()) {
                if (!TextUtils.isEmpty(entity.getImageId())) {
                    fileSizeSum = addAttachmentFile(entity.getImageId(), pathList, validList, countSize, fileSizeSum);
                }
            }
        } else if (type == 271) {
            IMergePayload mergePayload = (IMergePayload) message.getPayload();
            for (IMergePayload.MergedMessage mergedMessage : mergePayload.getMergedMsgList()) {
                IMessage childMessage = mergedMessage.message;
                // Each merged child is handled like a top-level message but with calculate =
                // false, so an unread child still counts; a child that is itself a merge recurses
                // again.
                fileSizeSum = accumulateMessageFileSize(fileSizeSum, pathList, validList, childMessage, false);
            }
        } else if (type == 258) {
            IVoicePayload voicePayload = (IVoicePayload) message.getPayload();
            if (!TextUtils.isEmpty(voicePayload.getVoiceId())) {
                fileSizeSum = addAttachmentFile(voicePayload.getVoiceId(), pathList, validList, countSize, fileSizeSum);
            }
        } else if (type == 277) {
            IShortVideoPayload shortVideoPayload = (IShortVideoPayload) message.getPayload();
            if (!TextUtils.isEmpty(shortVideoPayload.getFileId())) {    // 视频封面
                fileSizeSum = addAttachmentFile(shortVideoPayload.getFileId(), pathList, validList, false, fileSizeSum);
            }
            if (!TextUtils.isEmpty(shortVideoPayload.getVideoId())) {   // 视频
                fileSizeSum = addAttachmentFile(shortVideoPayload.getVideoId(), pathList, validList, countSize, fileSizeSum);
            }
        }
        return fileSizeSum;
    }

    /**
     * Records the attachment's stored path as valid only when the cache has it and the path names
     * an existing regular file. The file's length is added, and its path listed, only when
     * accumulate is true. Otherwise the sum comes back unchanged.
     */
    private long addAttachmentFile(String attachmentId, List<String> pathList, List<String> validList, boolean accumulate, long fileSizeSum) {
        IAttachment attachment = AttachmentCache.getInstance().getAttachment2(attachmentId);
        if (attachment != null && !TextUtils.isEmpty(attachment.getPath())) {
            File file = new File(attachment.getPath());
            if (file.isFile()) {
                // The path string is stored exactly as the attachment gives it, and the sweep
                // filters compare it to File.getPath, so the two forms must match for the file to
                // be kept.
                validList.add(attachment.getPath());
                boolean isExist = file.exists();
                if (accumulate && isExist) {
                    pathList.add(attachment.getPath());
                    fileSizeSum += file.length();
                }
            }
        }
        return fileSizeSum;
    }
}
