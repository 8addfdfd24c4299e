/*
 * Checks strings against fixed patterns (digits, file extensions, letters, URLs, vCard text,
 * Base64 image data) and builds coloured text for search results. Each check compiles its pattern
 * on every call and uses matches(), so the whole string must fit. highlightKeywordsWithColor
 * escapes the keyword with escapeRegex, splits it on whitespace and colours each literal hit.
 * highlightPath runs that on every path segment and uses hasHighlight to decide which segments to
 * show and which to shorten to "...".
 */
package com.meldenix.amofficebase.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提供一些实用的文本操作方法；
 */
public class TextHelper {

    /**
     * 判断一个字符串使用正则表达式的方法，判断这个字符串是否全部是数字(非负整数)；
     * @param str 判断其是否为非负整数的字符串；
     * @return 代表是否为非负整数的布尔值；
     */
    public static boolean isNumeric(String str) {
        String pattern = "^[0-9]+$";
        Pattern regex = Pattern.compile(pattern);
        Matcher numberLikeMatcher = regex.matcher(str);
        // The + needs at least one digit, so the empty string fails, and signs, spaces and decimal
        // points fail too.
        return numberLikeMatcher.matches();
    }

    /**
     * 判断一个字符串表达的文本是否可以被解析为一个非负整数值；
     * @param str 判断其是否为非负整数的字符串；
     * @return 代表是否为非负整数的布尔值；float 或者科学计数法都被过滤掉；
     */
    public static boolean isNonNegativeInteger(String str) {
        // Under matches() the anchors still cover the whole string, so this accepts 0 or a number
        // without a leading zero: 0 and 120 pass, 007 and -1 fail.
        String pattern = "^0|([1-9]{1}[0-9]*)$";
        Pattern regex = Pattern.compile(pattern);
        Matcher numberLikeMatcher = regex.matcher(str);
        return numberLikeMatcher.matches();
    }

    /**
     * 判断字符串是否为紧凑型日期（6位或8位数字）
     */
    public static boolean isCompactDate(String str){
        // Accepts exactly 6 or exactly 8 digits; 7 digits or any separator fails.
        String pattern = "^([0-9]{6})|([0-9]{8})$";
        Pattern regex = Pattern.compile(pattern);
        Matcher numberLikeMatcher = regex.matcher(str);
        return numberLikeMatcher.matches();
    }

    /**
     * 验证邮政编码
     */
    public static boolean isZipCode(String str){
        // Six digits whose first is not 0: 100000 passes, 010000 fails.
        String pattern = "^[1-9]{1}[0-9]{5}$";
        Pattern regex = Pattern.compile(pattern);
        Matcher numberLikeMatcher = regex.matcher(str);
        return numberLikeMatcher.matches();
    }




    /**
     * 判断一个字符串是否以合法的模式结束；
     * @param str 检查其是否用一个合法的形式结束的文本字符串；
     * @return 具有形如 .ext 这样结尾的字符串结果为真，否则均为假；
     */
    public static boolean hasValidExtension(String str) {
        boolean result = false;
        final int dotIndex = str.lastIndexOf(".");
        // The dot must exist and must not be the last character. Only the text after the last dot
        // is checked, so a.tar.gz tests gz, and a name whose only dot comes first, such as
        // .profile, passes.
        if (dotIndex >= 0 && dotIndex < (str.length() - 1)) {
            // The pattern consists of lowercase, uppercase letters and digits.
            final String extension = str.substring(dotIndex + 1);
            // One to ten ASCII letters or digits; a longer suffix or one with punctuation makes
            // the result false.
            final String pattern = "^[a-zA-Z0-9]{1,10}$";
            final Pattern regex = Pattern.compile(pattern);
            final Matcher matcher = regex.matcher(extension);
            result = matcher.matches();
        }
        return result;
    }

    /**
     * 判断一个字符串是否为全部都有英文字母组成；
     * @param str 检查其是否为字母字符串；
     */
    public static boolean isAlphabetic(String str) {
        String pattern = "^[a-zA-Z]+$";
        Pattern regex = Pattern.compile(pattern);
        Matcher numberLikeMatcher = regex.matcher(str);
        return numberLikeMatcher.matches();
    }
    /**
     * 判断一个字符串是否为字母,数字,下划线组成;
     * @param str 检查其是否为字母、数字、下划线组成的字符串；
     */
    public static boolean isAlphanumericUnderscore(String str) {
        String pattern = "^[a-zA-Z_0-9]+$";
        Pattern regex = Pattern.compile(pattern);
        Matcher numberLikeMatcher = regex.matcher(str);
        return numberLikeMatcher.matches();
    }

    /**
     * 判断是否中文文本
     */
    public static boolean isChineseText(String chinese) {
        // Every character must lie in this range and at least one is needed, so a space, a digit
        // or a Latin letter makes the result false.
        String pattern = "^[\u4e00-\u9fa5]+$";
        Pattern regex = Pattern.compile(pattern);
        Matcher numberLikeMatcher = regex.matcher(chinese);
        return numberLikeMatcher.matches();

    }

    /**
     * 是否Http地址
     */
    public static boolean isHttpUrl(String url) {
        String regex = "(?:http://|https://){1,1}[\\S\\s]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    /**
     * 是否是vcard
     */
    public static boolean isVCard(String content) {

        // m lets ^ and $ match at line breaks and s lets . span lines. With matches() the text
        // must begin at the BEGIN line and end right at the END line, so a trailing line break
        // makes it false.
        String regex = "(?ms)^BEGIN:VCARD$.+?^END:VCARD$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        return matcher.matches();
    }

    /**
     * 判断url是否本应用协议<br/>
     * @return url是否以"CMBMobileOA"开头（忽略大小写）
     */
    public static boolean startsWithAppPrefix(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Both sides are lowercased before the comparison, so any letter case of the prefix is
        // accepted.
        url = url.toLowerCase();
        if (url.startsWith("CMBMobileOA".toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * 对正则表达式关键字进行转义操作
     *
     * @param str 输入的正则表达式
     * @return 返回已转义的正则表达式
     */
    public static String escapeRegex(String str) {
        String result = str;
        // Null or empty input skips every replacement and is returned as given.
        if (!TextUtils.isEmpty(str)) {
            // Backslashes are doubled first; if this step came later it would also double the
            // backslashes that the following replacements add.
            result = result.replace("\\", "\\\\");
            result = result.replace("*", "\\*");
            result = result.replace("+", "\\+");
            result = result.replace("|", "\\|");
            result = result.replace("{", "\\{");
            result = result.replace("}", "\\}");
            result = result.replace("(", "\\(");
            result = result.replace(")", "\\)");
            result = result.replace("^", "\\^");
            result = result.replace("$", "\\$");
            result = result.replace("[", "\\[");
            result = result.replace("]", "\\]");
            result = result.replace("?", "\\?");
            // Comma and ampersand are not special in Java regex, but a backslash before them still
            // matches the character itself.
            result = result.replace(",", "\\,");
            result = result.replace(".", "\\.");
            result = result.replace("&", "\\&");
        }

        return result;
    }

    /**
     * 将指定文本中输入关键字进行高亮显示
     *
     * @param keyword
     *            搜索时输入的关键字字串
     * @param text
     *            待搜索的文本数据，以高亮方式显示在控件中
     * @return 关键字高亮显示后的字串
     */
    public static SpannableStringBuilder highlightKeywords(String keyword,
                                                           String text) {
        // 0xFF0000FF is an ARGB colour with full alpha and full blue.
        int defaultColor = 0xFF0000FF;
        return highlightKeywordsWithColor(keyword, text, defaultColor);
    }

    /**
     * 将指定文本中输入关键字进行指定颜色显示
     *
     * @param keyword
     *            搜索时输入的关键字字串
     * @param text
     *            待搜索的文本数据，以高亮方式显示在控件中
     * @param color
     *            要高亮显示的指定颜色
     * @return 关键字高亮显示后的字串
     */
    public static SpannableStringBuilder highlightKeywordsWithColor(String keyword,
                                                                    String text, int color) {
        SpannableStringBuilder ssb = null;
        // Null or empty text returns null, not an empty builder.
        if (!TextUtils.isEmpty(text)) {
            ssb = new SpannableStringBuilder(text);
            // Escaping makes each word match literally and adds no whitespace, so the split below
            // still separates words: a.b c gives a\.b and c.
            keyword = escapeRegex(keyword).trim();
            String[] patterns = keyword.split("\\s+");
            for (int j = 0; j < patterns.length; j++) {
                // Skips the single empty piece that splitting a blank keyword produces.
                if (TextUtils.isEmpty(patterns[j])) {
                    continue;
                }
                String pattern = patterns[j];
                Matcher m = Pattern.compile(pattern).matcher(text);
                // Every occurrence of every word gets its own span; matching is case-sensitive,
                // and overlapping hits from different words are both coloured.
                while (m.find()) {
                    ssb.setSpan(new ForegroundColorSpan(color), m.start(),
                            m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ssb;
    }

    /**
     * 判断是否有高亮关键字加入
     * @param spannableStringBuilder
     * @return true or false
     */
    public static boolean hasHighlight(SpannableStringBuilder spannableStringBuilder) {
        // Any ForegroundColorSpan counts, whatever its colour or source.
        ForegroundColorSpan[] foregroundColorSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(),
                ForegroundColorSpan.class);
        boolean hasHighlight = false;
        if (foregroundColorSpans != null && foregroundColorSpans.length > 0) {
            hasHighlight = true;
        }
        return hasHighlight;
    }

    /**
     * 根据路径关键字高亮显示，如/a/b/c
     * @param keyword 关键字
     * @param text  文本名称，如 文档名称，文件夹名称
     * @param path  文件路径
     * @return 文本名称后拼接含高亮关键字的路径段，不含关键字的路径段以"..."省略
     */
    public static SpannableStringBuilder highlightPath(String keyword, String text, String path) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // With the leading slash removed, /a/b/c splits into a, b and c instead of starting with
        // an empty segment.
        String[] paths = path.trim().split("/");
        SpannableStringBuilder ssb = null;
        ssb = new SpannableStringBuilder(text);
        // preIndex holds the index of the last segment written, or -1 before any.
        int preIndex = -1;
        SpannableStringBuilder spannableStringBuilder;
        for (int i = 0; i < paths.length; i++) {
            spannableStringBuilder = TextHelper.highlightKeywords(keyword, paths[i]);
            // Segments without the keyword are not written; an empty segment gets null from
            // highlightKeywords and is skipped as well.
            if (spannableStringBuilder != null && TextHelper.hasHighlight(spannableStringBuilder)) {
                if (preIndex == -1) {
                    if (i == 0) {
                        ssb.append(spannableStringBuilder);
                    } else {
                        ssb.append(".../")
                                .append(spannableStringBuilder);
                    }
                    preIndex = i;
                } else {
                    // Incrementing and comparing tests whether this hit directly follows the last
                    // written segment: if so only a slash is added, otherwise /.../ stands for the
                    // skipped ones. preIndex is then set to i in both cases.
                    preIndex++;
                    if (preIndex == i) {
                        ssb.append("/").append(spannableStringBuilder);
                        preIndex = i;
                    } else {
                        ssb.append("/.../").append(
                                spannableStringBuilder);
                        preIndex = i;
                    }
                }
            }
        }
        // Trace: text Doc, path /a/bk/c/dk/e, keyword k. bk writes Doc.../bk, dk writes /.../dk,
        // and because e is left over /... is added, giving Doc.../bk/.../dk/... plus a space. With
        // no hits at all the result is the text followed by /... and the space.
        if (preIndex < paths.length - 1) {
            ssb.append("/...");
        }

        ssb.append(" ");
        return ssb;
    }

    /**
     * 拼接一组字符串，每个用逗号（英文半角）分隔<br/>
     *
     * @param strings
     * @return 拼接结果；集合为null或为空时返回null
     */
    public static String joinWithComma(Collection<String> strings) {
        String commaJoinedString = null;
        // Null elements are concatenated as the text null, and a single element is returned with
        // no comma.
        if (strings != null && strings.size() != 0) {
            commaJoinedString = "";
            int index = 0;
            for (String string : strings) {
                if (index == 0) {
                    commaJoinedString += string;
                } else {
                    commaJoinedString += ("," + string);
                }
                index++;
            }
        }
        return commaJoinedString;
    }

    /**
     * 判断一个字符串是否是合法格式的Base64编码模式<br/>
     * 任何以"data:image"开头，以";base64,"分隔，后面跟随Base64编码的图片文件，统一认为是Base64编码模式的图片<br/>
     *
     * @param base64string 指定字符串
     * @return 是否是Base64编码模式
     */
    public static boolean isBase64Image(String base64string) {
        // Both groups are greedy and . stops at line breaks, so Base64 data that contains newlines
        // fails; the prefix is case-sensitive, and an empty payload still matches.
        String regex = "data:image/(.*);base64,(.*)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(base64string);
        return matcher.matches();
    }
}
