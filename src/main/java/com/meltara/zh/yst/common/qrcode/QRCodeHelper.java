/*
 * Static helpers that read fields out of scanned QR text by forwarding to QRCodeUtil. They also
 * decide whether the code's channel matches this app's GlobalConf.CHANNEL_ID. Each getter passes
 * content through unchanged and returns whatever QRCodeUtil returns.
 */
package com.meltara.zh.yst.common.qrcode;

import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.lang.QRCodeUtil;

public class QRCodeHelper {
    public static byte getQRType(String content) {
        return QRCodeUtil.getQRType(content);
    }

    public static long getIdFromCode(String content) {
        return QRCodeUtil.getIdFromCode(content);
    }

    public static String getQRIdFromCode(String content) {
        return QRCodeUtil.getQRIdFromCode(content);
    }

    public static long getSourceIdFromCode(String content) {
        return QRCodeUtil.getSourceIdFromCode(content);
    }

    public static String getUserNameFromCode(String content) {
        return QRCodeUtil.getUserNameFromCode(content);
    }

    public static boolean isChannelAvailable(String content) {

        final String sourceChannel = QRCodeUtil.getChannel(content);
        // A code that carries no channel is accepted.
        if (sourceChannel != null) {
            if (sourceChannel.contains(",")) {
                // Matches if any listed entry equals CHANNEL_ID or is empty. For "a,,b" the middle
                // empty entry gives true, but String.split drops trailing empties, so "a," yields
                // only "a".
                String[] sourceChannels = sourceChannel.split(",");
                for (int i = 0; i < sourceChannels.length; i++) {
                    if (sourceChannels[i].equals(GlobalConf.CHANNEL_ID) || sourceChannels[i].equals("")) {
                        return true;
                    }
                }
                return false;
            } else {
                // A single value must equal CHANNEL_ID exactly, or be empty, to be accepted.
                if (sourceChannel.equals(GlobalConf.CHANNEL_ID) || sourceChannel.equals("")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    public static String getChannelIdFromCode(String content) {
        return QRCodeUtil.getChannelIdFromCode(content);
    }
}
