/*
 * Attachment operations come in two shapes. Local lookups and writes return a ZHResult directly.
 * Transfers return nothing and hand their outcome to a ResultCallback. Lookups take file id
 * strings, a file id with an AttachmentStatus, or a whole message.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;

import java.util.List;

/**
 * 附件相关
 */
public interface AttachmentService {

    ZHResult<List<AttachmentInfo>> queryAttachListById(List<String> fileIds);
    
    ZHResult<List<AttachmentInfo>> queryAllAttachList();

    ZHResult<AttachmentInfo> queryAttachmentById(String fileId);

    ZHResult<List<String>> queryAttachPath(String fileId);

    /**
     * This narrows the path lookup of queryAttachPath by also matching an AttachmentStatus.
     */
    ZHResult<List<String>> queryPathByFileIdAndStatus(String fileId, AttachmentStatus attachmentStatus);
    
    ZHResult<List<AttachmentInfo>> queryMessageAttachments(ZHMessage zhMessage);

    void uploadAttachment(AttachmentInfo attachment, ResultCallback<Void> result);

    void downloadAttachment(AttachmentInfo attachment, ResultCallback<Void> result);

    /**
     * The callback carries a String, unlike the Void results of the two attachment transfers
     * above.
     */
    void uploadFile(String filePath, ResultCallback<String> result);

    /**
     * The avatar comes back as raw bytes through the callback, and the token is passed alongside
     * the path.
     */
    void downloadAvatar(String avaPath, String token, ResultCallback<byte[]> result);

    ZHResult<Void> checkLocalAttach(Attachment attachment);

    ZHResult<Void> insertOrReplaceAttachment(AttachmentInfo attachmentInfo);

    ZHResult<Void> insertBatchAttachment(List<AttachmentInfo> attachmentInfo);

    ZHResult<Void> deleteAttachment(AttachmentInfo attachmentInfo);

    ZHResult<Void> updateAttachment(AttachmentInfo attachmentInfo);

    /**
     * This is the list form of deleteAttachment and takes several AttachmentInfo objects in one
     * call.
     */
    ZHResult<Void> deleteAttachments(List<AttachmentInfo> attachmentInfos);

    ZHResult<Void>updateAttachmentStatus(AttachmentInfo attachmentInfo);
}
