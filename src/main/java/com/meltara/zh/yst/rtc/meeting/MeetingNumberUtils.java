/*
 * Handles meeting numbers that carry a "ZHHU_" marker: it detects the marker, strips it, and
 * splits the remainder into space-separated groups of three for display.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.text.TextUtils;

public class MeetingNumberUtils {

    /**
     * 去掉会议号码头部的标记
     */
    public static String removeZhhuPrefix(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        // replace removes every occurrence of the marker, not only a leading one.
        return number.replace("ZHHU_", "");
    }

    /**
     * 每3个字符打印一组间隔，主要用于格式化显示会议号
     */
    public static String formatNumberGroups(String number){
        if (TextUtils.isEmpty(number)){
            return "";
        }
        number = removeZhhuPrefix(number);
        StringBuffer buffer = new StringBuffer();
        // For example, "ZHHU_1234567" becomes "1234567" and then "123 456 7". "123456" gives "123
        // 456" with no trailing space, because at i=3 the check 6>=6 appends the final group on
        // its own.
        for (int i=0;i<number.length();i+=3){
            if ((i+3)>=number.length()){
                buffer.append(number.substring(i,number.length()));
            }else{
                buffer.append(number.substring(i,i+3)).append(" ");
            }
        }
        return buffer.toString();
    }

    /**
     * 判断是否会议视频 会议号码
     */
    public static boolean hasZhhuPrefix(String number){
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return number.startsWith("ZHHU_");
    }

}
