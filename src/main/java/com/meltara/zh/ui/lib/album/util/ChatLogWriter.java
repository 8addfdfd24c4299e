package com.meltara.zh.ui.lib.album.util;

/**
 * 相册界面的操作日志：宿主通过 ZHAlbumActivity / PreviewPictureActivity 的 setChatLogWriter 注入，
 * 每个操作以一个事件码（如 "ZFP001001"）写入。
 */
public interface ChatLogWriter {
    void toWriteLog(String eventCode);
}
