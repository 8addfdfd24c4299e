/*
 * Builds and parses attachment file names of the form uuid_value#time#type, where value selects an
 * AttachExt. generateName writes that form. The parsers cut a name at its first '#' and read the
 * AttachExt value between the first '_' and that '#'. From that they rebuild a local name from the
 * id part, ext.type() and, for paths, ext.directory(). The time and trailing type parts are
 * written but never read back. getActorType and describeRequest are standalone helpers that share
 * no state with the rest.
 */
package com.meltara.zh.sdk.im.utils;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.utils.date.CurTime;
import com.meltara.zh.sdk.baselib.utils.file.AttachExt;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import transaction.Transaction;

import java.io.File;

/**
 * {@link com.meltara.zh.sdk.baselib.utils.file.AttachExt}的辅助类，主要用于解析文件名称
 *
 */

public class AttachNames {

    /**
     * Separates the uuid from the AttachExt value; parsers use the first '_', so the uuid part
     * must not contain one.
     */
    private static final String CONCATENATION = "_";
    /**
     * Ends the value part and the time part; every parser cuts at the first occurrence.
     */
    private static final String TIME_STAMP = "#";

    /**
     * <h3>生成附件的文件名称：{uuid}_{value}#{time}#{type}</h3>
     * <pre>
     *     uuid：随机生成的十六进制UUID
     *     value：附件扩展类型的值
     *     time：生成时的时间戳
     *     type：附件的文件扩展名
     * </pre>
     */
    public static String generateName(AttachExt ext) {
        // A result such as "ab_2#123#jpg" has exactly two '#', and its id part is "ab_2".
        StringBuilder builder = new StringBuilder();
        builder.append(CinHelper.getHexUUID()).append(CONCATENATION);
        builder.append(ext.value()).append(TIME_STAMP);
        builder.append(CurTime.time()).append(TIME_STAMP);
        builder.append(ext.type());
        return builder.toString();
    }

    /**
     * 得到FileName中包含的id信息
     *
     * @param fileName 文件名
     * @return id
     */
    public static String getIdPart(String fileName) {
        // A null or empty name, or one with no '#', yields "" instead of throwing; "ab_2#123#jpg"
        // yields "ab_2".
        if (!TextUtils.isEmpty(fileName)) {
            int startIndex;
            if ((startIndex = fileName.indexOf(TIME_STAMP)) >= 0) {
                return fileName.substring(0, startIndex);
            }
        }
        return "";
    }

    /** 得到文件的文件名称 */
    public static String getFileName(String fileName) {
        // The extension comes from the AttachExt looked up by the value, not from the trailing
        // part: "ab_2#123#jpg" gives "ab_2." plus the type of value "2". With no '_', indexOf
        // returns -1, so the value spans from index 0 to the '#'. A '_' after the first '#' makes
        // substring throw.
        if (!TextUtils.isEmpty(fileName)) {
            int startIndex;
            if ((startIndex = fileName.indexOf(TIME_STAMP)) >= 0) {
                String typeStr = fileName.substring(fileName.indexOf(CONCATENATION) + 1, startIndex);
                AttachExt ext = AttachExt.typeOfVal(typeStr);
                return fileName.substring(0, startIndex) + "." + ext.type();
            }
        }
        return "";
    }

    /** 根据附件文件名称，得到附件文件的存放位置 */
    public static String getFilePath(String fileName) {
        // Same parsing as getFileName, prefixed with the extension's directory.
        if (!TextUtils.isEmpty(fileName)) {
            int startIndex;
            if ((startIndex = fileName.indexOf(TIME_STAMP)) >= 0) {
                String typeStr = fileName.substring(fileName.indexOf(CONCATENATION) + 1, startIndex);
                AttachExt ext = AttachExt.typeOfVal(typeStr);
                return ext.directory() + fileName.substring(0, startIndex) + "." + ext.type();
            }
        }
        return "";
    }

    /** 根据附件文件名称，得到临时的附件文件位置 */
    public static String getTempFilePath(String fileName) {
        // Differs from getFilePath only by ".tmp" before the extension, so the temp file sits
        // beside the final one, e.g. directory + "ab_2.tmp." + type.
        if (!TextUtils.isEmpty(fileName)) {
            int startIndex;
            if ((startIndex = fileName.indexOf(TIME_STAMP)) >= 0) {
                String typeStr = fileName.substring(fileName.indexOf(CONCATENATION) + 1, startIndex);
                AttachExt ext = AttachExt.typeOfVal(typeStr);
                return ext.directory() + fileName.substring(0, startIndex) + ".tmp" + "." + ext.type();
            }
        }
        return "";
    }

    /**
     * Checks only for a '#', so the string need not have '_' or the later parts.
     */
    public static boolean isAttachName(String attachmentName) {
        return !TextUtils.isEmpty(attachmentName) && attachmentName.contains(TIME_STAMP);
    }

    /** 获取附件信息，附件文件不存在时返回null */
    public static AttachmentInfo buildAttachmentInfo(String attachName) {
        // The path is built as getFilePath does. Info is produced only for a file already on disk,
        // so size and transferred size both equal its length and status is TRANSFERRED. The id
        // stored is the full name. A missing file or a '#'-less name gives null.
        if (!TextUtils.isEmpty(attachName)) {
            int index = attachName.indexOf(TIME_STAMP);
            if (index >= 0) {
                String typeStr = attachName.substring(attachName.indexOf(CONCATENATION) + 1, index);
                AttachExt ext = AttachExt.typeOfVal(typeStr);
                String filePath = ext.directory() + attachName.substring(0, index) + "." + ext.type();
                File attach = new File(filePath);
                if (attach.exists()) {
                    AttachmentInfo info = new AttachmentInfo();
                    info.setId(attachName);
                    info.createOld(ext);
                    info.setType(getTypeCode(ext));
                    info.setSize(attach.length());
                    info.setTransferredSize(attach.length());
                    info.setStatus(AttachmentStatus.TRANSFERRED);
                    info.setPath(filePath);
                    return info;
                }
            }
        }
        return null;
    }

    /** 根据附件扩展类型得到对应的类型码 */
    private static int getTypeCode(AttachExt ext) {
        // The three image kinds share code 1, GIF gets 4, sound 2, video 6, and anything else 0.
        switch (ext) {
            case IMG_THUMB:
            case IMG_SRC:
            case IMG_BIG:
                return 1;
            case SOUND:
                return 2;
            case VIDEO:
                return 6;
            case IMG_GIF:
                return 4;
            default:
                return 0;
        }
    }

    public static MsgActorType getActorType(long accountId) {
        // 10002 is tested first because it would otherwise fall in the SINGLE range. After that:
        // below 9999999999 is SINGLE, below 700000000000 is PUBLIC_PLATFORM, and 700000000000 or
        // more is GROUP.
        if (accountId == 10002) {
            return MsgActorType.SYSTEM;
        } else if (accountId < 9999999999L) {
            return MsgActorType.SINGLE;
        } else if (accountId < 700000000000L) {
            return MsgActorType.PUBLIC_PLATFORM;
        } else {
            return MsgActorType.GROUP;
        }
    }


    /**
     * 描述一个请求：主要描述key以及Request的Method、Event、From与To
     */
    public static String describeRequest(Transaction transaction) {
        // A null transaction gives "", and a null request gives only the key. Method 5 with event
        // hex "1A" gives 0x05_0x1A; an empty event drops the suffix.
        StringBuilder sb = new StringBuilder();
        if (transaction != null) {
            sb.append(":key=").append(transaction.getKey());
            final CinRequest request = transaction.getRequest();
            if (request != null) {
                String methodEvent;
                String evt = request.Event == null ? null : request.Event.getHexString();
                if (!TextUtils.isEmpty(evt)) {
                    methodEvent = String.format("0x%02x_0x%s", request.getMethod(), evt);
                } else {
                    methodEvent = String.format("0x%02x", request.getMethod());
                }
                sb.append(",method_event = ").append(methodEvent);
                if (request.From != null) {
                    sb.append(",from").append(request.From);
                }
                if (request.To != null) {
                    sb.append(",to").append(request.To);
                }
            }
        }
        return sb.toString();
    }
}
