/*
 * Static limits and formatting for picking album media: a byte-size cap that applies only to paths
 * ending in .gif, a duration cap for videos, and text for a millisecond duration shown as a clock.
 */
package com.meltara.zh.ui.lib.album.util;

import java.util.Locale;

/**
 * 相册选图的限制和时长显示：GIF 不超过 10MB，视频不超过 5 分钟。
 */
public class FileSizeUtil {

    /**
     * GIF 图片的大小上限（字节）
     */
    public static final int MAX_GIF_SIZE = 10 * 1024 * 1024;
    /**
     * 视频的时长上限（毫秒）
     */
    public static final long MAX_VIDEO_DURATION = 5 * 60 * 1000L;

    public static boolean isGifOverMaxSize(String path, int size) {
        // A null path or any other extension never counts as over, and a GIF of exactly 10485760
        // bytes is still allowed.
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".gif") && size > MAX_GIF_SIZE;
    }

    /**
     * @param duration 视频时长（毫秒），图片为 0
     */
    public static boolean isLongVideo(String path, long duration) {
        return duration > MAX_VIDEO_DURATION;
    }

    /**
     * 毫秒时长显示为 分:秒（如 03:05）；showHour 为 true 且满一小时时显示 时:分:秒
     */
    public static String formatLongToTimeStr(long duration, boolean showHour) {
        long totalSeconds = Math.max(0, duration) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (showHour && hours > 0) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        // Without the hour form, hours fold into minutes: 3725000 ms is 3725 s, which gives 62:05,
        // or 01:02:05 when showHour is true; negative durations print 00:00.
        return String.format(Locale.ROOT, "%02d:%02d", hours * 60 + minutes, seconds);
    }
}
