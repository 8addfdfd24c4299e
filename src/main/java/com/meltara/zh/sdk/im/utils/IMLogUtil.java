/*
 * Measures login attempts and writes one LOGIN business event for each tracked attempt.
 * startTracking records the start time and whether the login was manual, and it ignores calls
 * while a measurement is open. logLoginResult closes the measurement, classifies the login type
 * and logs "account|code|elapsedMs". Results that arrive outside a tracking window are dropped.
 * Helper methods map server result codes to short buckets and turn a request into a hex label.
 */
package com.meltara.zh.sdk.im.utils;

import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.logic.black.service.system.AppStateWatcher;

import java.util.HashMap;
import java.util.Map;

public class IMLogUtil {

    /**
     * Zero whenever no measurement is open.
     */
    private static long startTimeMillis = 0;

    private static boolean manualConnect = false;
    private static boolean tracking = false;
    /**
     * Counts logged results for the whole process; nothing in this class resets it.
     */
    private static int attemptCount = 0;
    private static Map<Integer, Long> sessionTimes = new HashMap<>(3);


    public static void startTracking(boolean connect) {
        // Repeated calls keep the first start time and the first manual flag.
        if (!tracking) {
            startTimeMillis = System.currentTimeMillis();
            IMLogUtil.manualConnect = connect;
            tracking = true;
        }
    }

    public static void logLoginResult(String account, int resultCode) {
        // Without a prior startTracking, the result is not logged.
        if (tracking) {
            ++attemptCount;
            LOGIN_TYPE loginType;
            if (manualConnect) {
                loginType = LOGIN_TYPE.MANUAL_CONNECT;
            } else {
                // Only the first logged result can be an app-start or auto-start login; every
                // later non-manual result is classed as a bad-network login.
                if (attemptCount == 1) {
                    loginType = AppStateWatcher.isAppFront()?
                            LOGIN_TYPE.APP_START_CONNECT :
                            LOGIN_TYPE.AUTO_START_CONNECT;
                } else {
                    loginType = LOGIN_TYPE.BAD_NET_CONNECT;
                }
            }
            String sResultCode =  account + "|" + toResultCode(resultCode);
            long waste = System.currentTimeMillis() - startTimeMillis;
            // Example: tracking starts at 1000 ms and result 206005 for account u arrives at 1350
            // ms, giving "u|1|350".
            String result = sResultCode + "|" + waste;
            // Closing the window here lets the next startTracking take a fresh start time.
            tracking = false;
            startTimeMillis = 0;

            // The login type is passed as its enum name, not its numeric value.
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.LOGIN).subType("01").param(loginType + "").result(result));
        }

    }

    /**
     * Groups the listed codes into buckets "0" to "4"; any other code, such as 500, maps to an
     * empty string.
     */
    public static String toResultCode(int code){
        String rCode = "";
        switch (code) {
            case 200:
                rCode = "0"; break;
            case 206004:
            case 206005:
                rCode = "1"; break;
            case 206006:
            case 206011:
            case 206012:
            case 206013:
                rCode = "2"; break;
            case 206007:
                rCode = "3"; break;
            case 206010:
            case 206009:
            case 206008:
                rCode = "4"; break;
            default:
        }
        return rCode;
    }

    public static String describeRequest(CinRequest request){
        String s = "";
        try {
            // The method code is padded to two hex digits: method 5 gives "05", and method 0x1a
            // stays "1a".
            String tcode = Integer.toHexString(request.getMethod());
            String eventHex = request.Event == null ? "" : request.Event.getHexString();
            StringBuilder builder = new StringBuilder("0x");
            if (tcode.length() == 1) {
                builder.append("0").append(tcode);
            } else {
                builder.append(tcode);
            }
            builder.append("_0x");
            // A missing or empty event becomes "00", so method 5 with no event yields "0x05_0x00".
            if (eventHex.length() == 0) {
                builder.append("00");
            } else {
                builder.append(eventHex);
            }
            s=builder.toString();
        } catch (Exception e) {
        }
        // Any exception, such as one from a null request, leaves the empty string.
        return s;
    }

    /**
     * Login classification; value() gives the numeric code, but logLoginResult logs the name.
     */
    public enum LOGIN_TYPE {
        MANUAL_CONNECT(1), //手动登录
        APP_START_CONNECT(2),// APP从后台切换到前台登录
        BAD_NET_CONNECT(3), // 弱网登录
        AUTO_START_CONNECT(4); // APP启动自动登录

        private int value;

        LOGIN_TYPE(int value) {
            this.value = value;
        }

        public int value(){
            return value;
        }
    }

    /**
     * 拉取离线消息时的消息类型
     */
    public enum GetOfflineType {

        CHAT_MSG(1), // 普通聊天消息
        PUBLIC_MSG(2), // 公共服务消息
        PUBLIC_NOTIFY(3) // 公共服务通知
        ;

        GetOfflineType(int value) {
            this.value = value;
        }

        private int value;

        public int value() {
            return value;
        }
    }
}
