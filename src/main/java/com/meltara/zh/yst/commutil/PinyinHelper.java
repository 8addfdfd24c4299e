/*
 * Lazily created singleton that turns text into pinyin through CharacterParser, for search
 * matching.
 */
package com.meltara.zh.yst.commutil;

import com.meltara.zh.sdk.baselib.utils.lang.CharacterParser;

/**
 * 把名称转成拼音，供按拼音搜索会话、群和联系人。
 */
public class PinyinHelper {

    private static volatile PinyinHelper instance;

    private PinyinHelper() {
    }

    public static PinyinHelper getInstance() {
        // Double-checked locking; volatile lets other threads see only a fully built instance.
        if (instance == null) {
            synchronized (PinyinHelper.class) {
                if (instance == null) {
                    instance = new PinyinHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 汉字转为拼音（小写、不带声调），其余字符原样保留；null 得空串。
     */
    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        return CharacterParser.getInstance().getSelling(text).toLowerCase();
    }
}
