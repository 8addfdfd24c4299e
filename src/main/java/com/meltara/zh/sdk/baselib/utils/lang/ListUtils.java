/*
 * Reports a list as empty when it is null or has size zero; otherwise false.
 */
package com.meltara.zh.sdk.baselib.utils.lang;

import java.util.List;

public class ListUtils {

    /**
     * 统一处理判空逻辑
     */
    public static <T> boolean isNullorEmpty(List<T> lists) {
        if (lists == null) {
            return true;
        }
        if (lists.size() == 0) {
            return true;
        }
        return false;
    }

}
