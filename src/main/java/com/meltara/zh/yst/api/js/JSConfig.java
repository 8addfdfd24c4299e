/*
 * Holds a table of error codes to message texts, filled once when the class loads, and an
 * enumeration that maps channel names to constants.
 */
package com.meltara.zh.yst.api.js;

import java.util.HashMap;
import java.util.Map;

public class JSConfig {
    /**
     * The map is public and mutable, so any code can add or replace entries after static
     * initialization.
     */
    public static Map<String, String> messages = new HashMap<>();

    static {
        messages.put("100", "客户端未实现或未开放该接口");
        messages.put("101", "必传参数丢失");
        messages.put("102", "参数类型错误");
        messages.put("999", "未知错误");

        messages.put("3001", "channel");
        messages.put("3002", "页面跳转params必要参数丢失");
        messages.put("3003", "当前客户端未实现对应channel");
    }


    public enum Channel {
        BROWSER("browser"),
        PUBLIC_LIST("publicList"),
        PUBLIC_INFO("publicInfo"),
        GROUP_LIST("groupList"),
        MY_FAVORITES("myFavorites"),
        CLEAR_STORAGE("clearStorage"),
        PHOTO_BROWSER("photoBrowser"),
        FORWARD("forward");

        private String channel;

        Channel(String channel) {
            this.channel = channel;
        }

        public String getChannel() {
            return channel;
        }

        /**
         * A linear search by exact, case-sensitive name. An unknown or null value returns null, so
         * callers must check the result before using it.
         */
        public static Channel getByValue(String value) {
            for (Channel channel : values()) {
                if (channel.getChannel().equals(value)) {
                    return channel;
                }
            }
            return null;
        }
    }
}
