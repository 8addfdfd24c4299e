package com.meltara.zh.sdk.baselib.utils.lang;

import android.os.Build;

/**
 * Spells Chinese characters in pinyin (without tones or spaces), for sorting and searching names;
 * other characters are kept. Uses the platform's ICU transliterator where the system has one.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private Object transliterator;

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    private CharacterParser() {
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
            } catch (Throwable ignore) {
                transliterator = null;
            }
        }
    }

    /**
     * "张三" gives "zhangsan"; "" for null.
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        if (transliterator == null) {
            return chs;
        }
        StringBuilder out = new StringBuilder(chs.length() * 3);
        for (int i = 0; i < chs.length(); ) {
            int cp = chs.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                out.append(((android.icu.text.Transliterator) transliterator).transliterate(ch).replace(" ", ""));
            } else {
                out.append(ch);
            }
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
