/*
 * Fills in the fields every stored message shares: sequence numbers, time, direction, sender,
 * target and status, read from the row after the parent's own readRecord. Subclasses call this
 * readRecord first and then attach their own payload. compatFileStatus maps the old byte codes for
 * file state to AttachmentStatus values.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.logic.black.service.message.MessageBox;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;

/**
 * 将数据库里的一条消息记录转成SDK内部模型ZHMessage
 */
public class BaseMsgCompat extends MessageBox.MsgCompat {

    /**
     * 服务器不存在
     */
    final static byte FILE_STATUS_SERVER_NOT_EXIST = 0x04;
    /**
     * 下载失败
     */
    final static byte FILE_STATUS_DOWNLOAD_FAILED = 0x01;
    /**
     * 正在下载
     */
    final static byte FILE_STATUS_DOWNLOADING = 0x02;
    /**
     * 未知的状态
     */
    final static byte FILE_STATUS_UNKNOWN = 0x00;
    /**
     * 下载完成
     */
    final static byte FILE_STATUS_DOWNLOAD_OK = 0x03;

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage compatMsg = super.readRecord(cursor);
        compatMsg.setSequence(cursor.getLong(columnIndex("msg_sequence")));
        compatMsg.setLocalSequence(cursor.getLong(columnIndex("msg_local_sequence")));
        compatMsg.setTime(cursor.getLong(columnIndex("msg_datatime")));

        // Only a stored direction of 1 means received. Every other value, including 0, is read as
        // sent.
        compatMsg.setDirection(1 == cursor.getInt(columnIndex("msg_direction")) ? MsgDirection.RECEIVE : MsgDirection.SEND);

        long from = cursor.getLong(columnIndex("msg_from"));
        long to = cursor.getLong(columnIndex("msg_to"));

        // msg_from becomes the sender id only when msg_senderUserId is zero or negative. A
        // positive value leaves the sender id untouched here.
        long originalFrom = cursor.getLong(columnIndex("msg_senderUserId"));
        //用户间会话，from和senderId不一样, 以为将senderId视为from
        if (originalFrom > 0)
            ;
        else {
            compatMsg.setSenderId(from);
        }

        // A received message sent to a public or group id keeps that id as its target. A direct
        // message takes the peer's id instead: a message from user 5 to the local user gets target
        // 5. Sent messages always target msg_to.
        if (compatMsg.getDirection() == MsgDirection.RECEIVE) {
            if (ZHUtils.isPublicId(to) || ZHUtils.isGroupId(to)) {
                compatMsg.setTargetId(to);
            } else {
                compatMsg.setTargetId(from);
            }
        } else {
            compatMsg.setTargetId(to);
        }

        int delete = cursor.getInt(columnIndex("msg_delete"));
        // A non-zero delete flag outranks msg_status, so a deleted row reads as DELETE whatever
        // its stored status is.
        if (delete != 0) {
            compatMsg.setStatus(MsgStatus.DELETE);
        } else {
            int status = cursor.getInt(columnIndex("msg_status"));
            switch (status) {
                case 1:
                    compatMsg.setStatus(MsgStatus.SUCCESS);
                    break;

                case 3:
                    compatMsg.setStatus(MsgStatus.FAILED);
                    break;

                case 5:
                    compatMsg.setStatus(MsgStatus.SENDING);
                    break;

                case 6:
                    compatMsg.setStatus(MsgStatus.REVOKED);
                    break;

                //接收的消息按已读标记区分已读/未读
                default:
                    // Any status other than 1, 3, 5 or 6 falls through to here. A received message
                    // is READ or UNREAD by its msg_read flag, and a sent one is NEW. For example,
                    // status 2 with msg_read 1 on a received message gives READ.
                    if (compatMsg.getDirection() == MsgDirection.RECEIVE) {
                        int read = cursor.getInt(columnIndex("msg_read"));
                        compatMsg.setStatus(read != 0 ? MsgStatus.READ : MsgStatus.UNREAD);
                    } else
                        compatMsg.setStatus(MsgStatus.NEW);
                    break;
            }
        }

        return compatMsg;
    }

    /**
     * Maps codes 2 to TRANSFERRING, 3 to TRANSFERRED, and both 1 and 4 to FAILED. 0 and any
     * unlisted code give NEW, so the result is never null.
     */
    static AttachmentStatus compatFileStatus(int oldFileStatus) {
        AttachmentStatus newFileStatus = null;
        switch (oldFileStatus) {
            case FILE_STATUS_DOWNLOADING:
                newFileStatus = AttachmentStatus.TRANSFERRING;
                break;
            case FILE_STATUS_DOWNLOAD_OK:
                newFileStatus = AttachmentStatus.TRANSFERRED;
                break;
            case FILE_STATUS_DOWNLOAD_FAILED:
            case FILE_STATUS_SERVER_NOT_EXIST:
                newFileStatus = AttachmentStatus.FAILED;
                break;
            case FILE_STATUS_UNKNOWN:
            default:
                newFileStatus = AttachmentStatus.NEW;
                break;
        }
        return newFileStatus;
    }

}
