/*
 * Builds and reads QR code strings made of a base URL followed by the Base64 form of a serialized
 * CinMessage. The message's method byte is the QR type, and its numbered headers carry ids, a
 * channel and a name. Builders append the encoding to the caller's URL. Readers take the segment
 * after the last '/', decode and parse it in getMsgFromCode, then pull one header. getQRType
 * recognises fixed URL prefixes before falling back to that parse, and code-string readers catch
 * every exception and return -1 or null instead.
 */
package com.meltara.zh.sdk.baselib.utils.lang;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBase64;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;

import java.util.Locale;

public class QRCodeUtil {
    public static final String QRAUTH_PREFIX = "https://service.example/qroauth";
    public final static String QRIMAGETEXT_PREFIX = "https://gw.service.example/apigateway/recommend-service";
    public final static String QRIMAGETEXT_PREFIX_FDS = "^https://(fds|fdsst|fdsuat)\\.service\\.example.*";
    public final static byte QR_TYPE_UNKNOWN = 0;
    public final static byte QR_TYPE_REG = 1;
    public final static byte QR_TYPE_USER = 0x10;
    public final static byte QR_TYPE_GROUP = 0x11;
    public final static byte QR_TYPE_WEBIM = 0x20;

    /**
     * 公众号二维码
     */
    public final static byte QR_TYPE_PUBLIC = 0x12;
    public final static byte QR_TYPE_QRAUTH = 0x21;
    public final static byte QR_TYPE_QRIMAGETEXT = 0x22;
    /**
     * Header keys shared by the builders and readers below: key 1 carries the user or group id,
     * and key 2 the channel id.
     */
    private final static byte HEADER_DEVICE_ID = 1;
    private final static byte HEADER_KEY = 2;




    public static CinMessage getAuthQRCode(String url) {
        return getMsgFromCode(url);
    }

    /**
     * The encoded message must be exactly the text after the last '/' in the result for
     * getMsgFromCode to read it back, since parsing keeps only that segment.
     */
    public static String getUserQRCode(String appUrl, long userId) {
        StringBuilder b = new StringBuilder();
        CinMessage msg = new CinMessage(QR_TYPE_USER);
        msg.addHeader(new CinHeader(HEADER_DEVICE_ID, userId));
        b.append(appUrl).append(CinBase64.encode(msg.toBytes()));
        return b.toString();
    }

    /**
     * Writes the group id under key 1, the channel id under key 2 and the name under key 3.
     */
    public static String getGroupQRCode(String appUrl, long groupId, long channelId, String name) {
        StringBuilder b = new StringBuilder();
        CinMessage msg = new CinMessage(QR_TYPE_GROUP);
        msg.addHeader(new CinHeader(HEADER_DEVICE_ID, groupId));
        msg.addHeader(new CinHeader(HEADER_KEY, channelId));
        msg.addHeader(new CinHeader((byte) 3, name));
        b.append(appUrl).append(CinBase64.encode(msg.toBytes()));
        return b.toString();
    }

    /**
     * 获得二维码的类型
     *
     * @param codeString 二维码地址
     * @return 二维码类型
     */
    public static byte getQRType(String codeString) {
        byte type = QR_TYPE_UNKNOWN;
        if (!TextUtils.isEmpty(codeString)) {
            // Lowercasing with the default locale makes the prefix tests case-insensitive against
            // the lowercase constants; the image-text regex must match the whole lowercased
            // string.
            if (codeString.toLowerCase(Locale.getDefault()).startsWith(QRAUTH_PREFIX)) {
                type = QR_TYPE_QRAUTH;
            } else if (codeString.toLowerCase(Locale.getDefault()).startsWith(QRIMAGETEXT_PREFIX) || codeString.toLowerCase(Locale.getDefault()).matches(QRIMAGETEXT_PREFIX_FDS)) {
                type = QR_TYPE_QRIMAGETEXT;
            } else {
                // Anything else is parsed as a message and its method byte returned as-is, which
                // may be any byte rather than one of the constants; null, empty or unparseable
                // input gives QR_TYPE_UNKNOWN.
                CinMessage msg = getMsgFromCode(codeString);
                if (msg != null) {
                    type = msg.getMethod();
                }
            }
        }
        return type;
    }

    public static long getIdFromCode(String codeString) {
        long id = -1;
        try {
            // A null message or missing header throws inside the try, so any failure yields -1.
            id = getMsgFromCode(codeString).getHeader(HEADER_DEVICE_ID).getInt64();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static String getChannelIdFromCode(String codeString) {
        String channelId = null;
        try {
            CinMessage msg = getMsgFromCode(codeString);
            CinHeader header = msg.getHeader(HEADER_KEY);
            // A missing channel header or a parse failure leaves the result null.
            if (header != null) {
                channelId = header.getString();
            }
        } catch (Exception ignore) {
        }
        return channelId;
    }

    public static long getSourceIdFromCode(String codeString) {
        long sourceId = -1;
        try {
            sourceId = getMsgFromCode(codeString).getHeader(HEADER_DEVICE_ID).getInt64();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceId;
    }

    public static String getUserNameFromCode(String codeString) {
        String userName = null;
        try {
            userName = getMsgFromCode(codeString).getHeader((byte) 3).getString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userName;
    }

    public static CinMessage getMsgFromCode(String codeString) {
        CinMessage msg = null;
        try {
            // Only the last '/'-separated segment is decoded, so a code parses the same with or
            // without a URL prefix; a null input or bad encoding is caught and returns null.
            String[] arGid = codeString.split("/");
            String gidCode = arGid[arGid.length - 1];
            msg = CinMessageReader.parse(CinBase64.decode(gidCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * These two catch nothing: a null message, or a null from getHeader for a missing key, throws
     * to the caller.
     */
    public static String getKeyFromQRMsg(CinMessage msg) {
        return msg.getHeader(HEADER_KEY).getString();
    }

    public static String getDeviceIdFromQRMsg(CinMessage msg) {
        return msg.getHeader(HEADER_DEVICE_ID).getString();
    }

    public static String getChannel(String codeString) {
        String channel = null;
        try {
            channel = getMsgFromCode(codeString).getHeader(HEADER_KEY).getString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String getQRIdFromCode(String codeString) {
        String qrId = null;
        try {
            // Same pattern as the other readers: reads header key 0x20 as a string and returns
            // null on any failure.
            qrId = getMsgFromCode(codeString).getHeader((byte) 0x20).getString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qrId;
    }
}
