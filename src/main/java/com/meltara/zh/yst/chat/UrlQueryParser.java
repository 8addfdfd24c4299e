/*
 * Splits the text after the first '?' on '&', splits each pair at its first '=', and URL-decodes
 * both parts as UTF-8. Anything after '#' is dropped.
 */
package com.meltara.zh.yst.chat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 取出链接“?”之后的参数（已 URL 解码）。同名参数取最后一个；没有参数时为空表。
 */
public class UrlQueryParser {

    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        int q = url.indexOf('?');
        if (q < 0 || q == url.length() - 1) {
            return params;
        }
        String query = url.substring(q + 1);
        // Example: "a?x=1#top" leaves the query "x=1".
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            // A bare "flag" maps to "". For "a=b=c" the key is "a" and the value is "b=c".
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
