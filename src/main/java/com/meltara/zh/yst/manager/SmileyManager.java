/*
 * Turns emoticon codes inside text into inline images. At construction it loads the full code list
 * from resources and the matching drawable ids from SDKApi. Everything from index 108 on is taken
 * as a subset, and one alternation pattern is compiled for each list. applySmileys scans text with
 * one of the two patterns and lays an ImageSpan over each code it finds. The index-based getters
 * expose only the subset, where code i is drawn with resource i.
 */
package com.meltara.zh.yst.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理类
 * 采用单例实现
 */

public class SmileyManager {

    private static SmileyManager instance;

    // 表情资源匹配代码
    private String subsetRegex;
    // 所有表情资源匹配代码
    private String fullRegex;

    /**
     * Application context from SDKApi, used only to load drawables.
     */
    private Context context;
    private int[] subsetResIds = null;  //表情资源
    private int[] allResIds = null;  //表情资源
    /**
     * subsetCodes[i] equals allCodes[i + 108] and pairs with subsetResIds[i], which equals
     * allResIds[i + 108].
     */
    private String[] subsetCodes;
    private String[] allCodes;

    private Pattern subsetPattern = null;
    private Pattern fullPattern = null;

    private SmileyManager() {
        ZLog.D("init smile");
        // 表情工具初始化所需的数据资源
        context = SDKApi.inst().getAppContext();
        allResIds = SDKApi.emotionResIds;
        allCodes = context.getResources().getStringArray(R.array.basic_smiley_code_array);

        // 子集为第108个之后的表情
        subsetResIds = Arrays.copyOfRange(allResIds, 108, allResIds.length);
        subsetCodes = Arrays.copyOfRange(allCodes, 108, allCodes.length);

        buildPatterns();
    }

    public static SmileyManager getInstance() {
        if (instance == null) {
            instance = new SmileyManager();
        }
        return instance;
    }

    /**
     * Builds both regexes in one pass over allCodes. Each ASCII letter becomes a two-letter class,
     * so "Ab" turns into "[Aa][bB]" and letter case is ignored when matching. Empty codes are
     * skipped but still advance p, so the subset test stays aligned with the array index.
     * Alternatives are tried in array order, so if one code is a prefix of a later code, text
     * holding the longer code matches the shorter one.
     */
    private void buildPatterns() {
        StringBuffer sub = new StringBuffer();
        StringBuffer full = new StringBuffer();
        for (int p = 0; p < allCodes.length; p++) {
            String tmp = allCodes[p];
            if (TextUtils.isEmpty(tmp)) {
                ZLog.D("initSmileyPattern empty");
                continue;
            }
            // '|' inside a code is escaped first, so that only the separators appended below act
            // as alternation.
            tmp = tmp.replace("|", "\\|");

            int len = tmp.length();
            for (int i = 0; i < len; i++) {
                int c = tmp.charAt(i);
                if ('a' <= c && c <= 'z') {
                    // Subtracting 'a' and adding 'A' gives the other case; for example, 'x' (120)
                    // becomes 'X' (88).
                    full.append('[').append((char) c).append((char) (c - 'a' + 'A')).append(']');
                } else if ('A' <= c && c <= 'Z') {
                    full.append('[').append((char) c).append((char) (c - 'A' + 'a')).append(']');
                } else {
                    full.append((char) c);
                }

                // p > 107 is the same cut as the copyOfRange start of 108, so the subset pattern
                // covers exactly subsetCodes.
                if (p > 107) {
                    if ('a' <= c && c <= 'z') {
                        sub.append('[').append((char) c).append((char) (c - 'a' + 'A')).append(']');
                    } else if ('A' <= c && c <= 'Z') {
                        sub.append('[').append((char) c).append((char) (c - 'A' + 'a')).append(']');
                    } else {
                        sub.append((char) c);
                    }
                }
            }

            if (p > 107) {
                sub.append('|');
            }
            full.append('|');
        }

        // Removes the trailing '|' left after the last code.
        if (sub.length() > 0) {
            sub.deleteCharAt(sub.length() - 1);
        }
        if (full.length() > 0) {
            full.deleteCharAt(full.length() - 1);
        }
        //processing regular characters(  (, ) )
        fullRegex = full.toString().replace(")", "\\)").replace("(", "\\(").replace("^", "\\^").replace("$", "\\$")
                .replace("*", "\\*").replace("?", "\\?").replace("{", "\\{").replace("}", "\\}").replace("+", "\\+");

        subsetRegex = sub.toString().replace(")", "\\)").replace("(", "\\(").replace("^", "\\^").replace("$", "\\$")
                .replace("*", "\\*").replace("?", "\\?").replace("{", "\\{").replace("}", "\\}").replace("+", "\\+");

        subsetPattern = Pattern.compile(subsetRegex);
        fullPattern = Pattern.compile(fullRegex);
    }

    /**
     * The matcher runs over the original text while spans are set on a copy. Spans never change
     * the length, so match offsets stay valid in the builder. size is the square side of each
     * image, in the units that Drawable.setBounds takes.
     */
    public final CharSequence applySmileys(CharSequence text, int size, boolean alignBottom, boolean useFullResources) {
        if (text == null) {
            return "";
        }

        int textLength = text.length();


        // The builder copies the text together with any spans it already carries.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = null;
        if (useFullResources) {
            matcher = fullPattern.matcher(text);
        } else {
            matcher = subsetPattern.matcher(text);
        }

        // Images sit on the text baseline unless alignBottom asks for the line bottom.
        int alignment = DynamicDrawableSpan.ALIGN_BASELINE;
        if (alignBottom) {
            alignment = DynamicDrawableSpan.ALIGN_BOTTOM;
        }

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String emotionCode = builder.subSequence(start, end).toString();

            // Any ClickableSpan overlapping the match is removed as a whole, including the part of
            // it that lies outside the code.
            ClickableSpan[] clickSpans = builder.getSpans(start,
                    end, ClickableSpan.class);
            if (clickSpans != null) {
                for (ClickableSpan clickSpan : clickSpans) {
                    builder.removeSpan(clickSpan);
                }
            }

            // The index is looked up in the same list whose pattern produced the match, so it
            // points into the matching resource array.
            int index = (useFullResources) ?
                    indexOfCode(emotionCode, allCodes) :
                    indexOfCode(emotionCode, subsetCodes);
            if (index != -1) {
                textLength = textLength - (end - start) + 1;
                Drawable drawable = (useFullResources) ?
                        context.getResources().getDrawable(allResIds[index]) :
                        context.getResources().getDrawable(subsetResIds[index]);
                drawable.setBounds(0, 0, size, size);
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the code out of the
                // image span.
                builder.setSpan(new ImageSpan(drawable, alignment), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return builder;
    }

    /**
     * A linear scan with case-sensitive equals that returns the first equal entry, or -1 when none
     * is equal.
     */
    private int indexOfCode(String code, String[] codes) {
        int index = 0;
        for (String codeStr : codes) {
            if (codeStr.equals(code)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Returns "" at or past the subset length; a negative index throws.
     */
    public final String getSmileyCode(int index) {
        return (index < subsetCodes.length) ? subsetCodes[index] : "";
    }

    /**
     * Has no bounds check; VoiceManager.getSmileyResId checks the range before calling.
     */
    public final int getSmileyResId(int index) {
        return subsetResIds[index];
    }

    public final int getSmileyCount() {
        return subsetResIds.length;
    }
}
