/*
 * Classifies URLs by prefix. isVideoChat accepts any of three realtime link prefixes and
 * isVoteAction accepts one vote prefix. Both return false for null or empty input through
 * TextUtils.isEmpty.
 */
package com.meltara.zh.sdk.im.api.message.constant;

import android.text.TextUtils;

public class RealTimeUtil {

    public static String VIDEO_CHAT_URL_PREFIX="http://im-legacy.example/realtime?value=";
    public static String VIDEO_CHAT_URL_PREFIX_V2_HTTP="http://im.example/realtime?value=";
    public static String VIDEO_CHAT_URL_PREFIX_V2_HTTPS="https://im.example/realtime?value=";
    public static final String VOTE_URL_PREFIX="votePrefixvalue=";
    
    
    public static boolean isVideoChat(String url) {
        // startsWith is case-sensitive, so a URL whose scheme or host is uppercase does not match
        // any prefix.
        return !TextUtils.isEmpty(url) && (url.startsWith(VIDEO_CHAT_URL_PREFIX) 
        		|| url.startsWith(VIDEO_CHAT_URL_PREFIX_V2_HTTP) 
        		|| url.startsWith(VIDEO_CHAT_URL_PREFIX_V2_HTTPS));
    }

    public static boolean isVoteAction(String url) {
    	return !TextUtils.isEmpty(url) && url.startsWith(VOTE_URL_PREFIX);
    }
}
