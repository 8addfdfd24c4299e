/*
 * Orders contacts by name for sorting. Only the text before the first "/" is compared, character
 * by character, and where two characters differ their lowercased spellings from CharacterParser
 * decide the order.
 */
package com.meltara.zh.yst.common.util;

import com.meltara.zh.sdk.baselib.utils.lang.CharacterParser;
import com.meltara.zh.sdk.im.api.user.model.IUser;

import java.util.Comparator;

/**
 * 用于联系人排序的一个比较
 */
public class UserCompare implements Comparator<IUser> {

    private CharacterParser characterParser;

    public UserCompare() {
        characterParser = CharacterParser.getInstance();
    }

    /**
     * Raw char difference, so only its sign matters.
     */
    private int getResult(char lhs, char rhs) {
        return lhs - rhs;
    }

    /**
     * Null names sort before non-null ones, and two null names compare equal.
     */
    @Override
    public int compare(IUser lhs_, IUser rhs_) {


        int result = 0;
        if ((lhs_.getName() == null) && (rhs_.getName() == null)) {
            return 0;
        } else if (lhs_.getName() == null) {
            return -1;
        } else if (rhs_.getName() == null) {
            return 1;
        }

        // "Li/Dev" and "Li/Ops" compare as equal because only "Li" is used.
        String lhs = lhs_.getName().split("/")[0];
        String rhs = rhs_.getName().split("/")[0];
        if (lhs.equals(rhs))
            return 0;
        int length = lhs.length() > rhs.length() ? rhs.length() : lhs.length();
        for (int i = 0; i < length; i++) {
            String f = lhs.substring(i, i + 1);
            String s = rhs.substring(i, i + 1);
            if (!f.equals(s)) {
                // The first differing letter of the spellings decides. If one spelling is a prefix
                // of the other, the shorter sorts first, and identical spellings move on to the
                // next character.
                f = characterParser.getSelling(f).toLowerCase();
                s = characterParser.getSelling(s).toLowerCase();
                int l = f.length() > s.length() ? s.length() : f.length();
                for (int j = 0; j < l; j++) {
                    result = getResult(f.charAt(j), s.charAt(j));
                    if (result == 0)
                        continue;
                    else
                        return result;
                }
                if (f.length() == s.length()) {
                    continue;
                } else {
                    return f.length() > s.length() ? 1 : -1;
                }
            }
        }
        // When every shared position ties, equal lengths fall back to compareTo and otherwise the
        // shorter name sorts first, e.g. "Li" before "Lin".
        if (lhs.length() == rhs.length())
            return lhs.compareTo(rhs);
        return lhs.length() > rhs.length() ? 1 : -1;
    }
}
