package app.ipcall;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import com.meltara.ipcall.data.model.LocalContact;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Pinyin spelling of contact names and the A–Z (and #) index built from it.
 */
public class AlphabetUtil {
    private static Transliterator transliterator;

    /**
     * Spells Chinese characters in pinyin without tones ("张三" gives "zhang san"); other text
     * passes through as ASCII.
     */
    public static synchronized String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }

    /**
     * The sort form of a spelling: upper case without blanks ("zhang san" gives "ZHANGSAN").
     */
    public static String formatPinyin(String pinyin) {
        if (pinyin == null) {
            return "";
        }
        return pinyin.replaceAll("\\s+", "").toUpperCase(Locale.ENGLISH);
    }

    /**
     * Index letter of a spelling: its first letter A–Z in upper case, else "#".
     */
    public static String getInitial(String engName) {
        if (!TextUtils.isEmpty(engName)) {
            char c = Character.toUpperCase(engName.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    /**
     * Section title of a contact list row; the same letter as the index.
     */
    public static String getFirstLetter(String engName) {
        return getInitial(engName);
    }

    /**
     * Position of the first contact of each index letter in the (sorted) list.
     */
    public static Map<String, Integer> buildSortKeys(List<LocalContact> contacts) {
        Map<String, Integer> keys = new HashMap<>();
        for (int i = 0; i < contacts.size(); i++) {
            String letter = getInitial(contacts.get(i).getEngName());
            if (!keys.containsKey(letter)) {
                keys.put(letter, i);
            }
        }
        return keys;
    }
}
