/*
 * Static helpers for notes: random ids, a checksum over note fields, and pulling file ids out of
 * HTML-like note content. The image helpers form a pipeline. extractImgTags finds img tags in the
 * content, extractSrcUrls takes each tag's quoted src value, and extractFileIds keeps the distinct
 * fileId query parameters of those URLs. stripEmoji removes characters in fixed Unicode ranges.
 */
package app.note.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meldenix.amofficebase.utils.Sm3Utils;
import com.meldenix.ystnote.model.bean.NoteInfoBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 笔记相关工具类
 *
 */
public class NoteUtils {

    /**
     * 生成笔记Id
     */
    public static String randomUuid() {
        // A random UUID in upper case: 36 characters, hex digits with four dashes.
        return UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
    }

    /**
     * 计算笔记校验码
     *
     * @param note
     *            笔记
     * @return 校验码
     */
    public static String computeNoteChecksum(NoteInfoBean note) {
        // Fields are joined with no separator in a fixed order, and empty text fields add nothing.
        // Changing the order or the empty-field handling changes every checksum. By Java string
        // concatenation, a null id starts the text with "null".
        String text = note.getNoteId();
        text += TextUtils.isEmpty(note.getNoteTitle()) ? "" : note.getNoteTitle();
        text += TextUtils.isEmpty(note.getNoteSummary()) ? "" : note.getNoteSummary();
        text += TextUtils.isEmpty(note.getNoteContent()) ? "" : note.getNoteContent();
        text += TextUtils.isEmpty(note.getNoteType()) ? "" : note.getNoteType();
        text += TextUtils.isEmpty(note.getNoteGroupId()) ? "" : note.getNoteGroupId();
        text += note.getCreateTime();
        text += note.getModifyTime();
        text += TextUtils.isEmpty(note.getIsTodo()) ? "" : note.getIsTodo();
        text += TextUtils.isEmpty(note.getIsAddStar()) ? "" : note.getIsAddStar();
        text += TextUtils.isEmpty(note.getIsDeleted()) ? "" : note.getIsDeleted();

        return Sm3Utils.hashString(text);
    }

    /**
     * 提取<img>标签.
     * <p>
     *     类似格式: {@code <img src="xxxxxxxxxxxxxxxxxxx" /> }<br>
     *     输出: {@code <img src="xxxxxxxxxxxxxxxxxxx" /> }
     * </p>
     */
    public static List<String> extractImgTags(String noteContent) {
        List<String> tagList = new ArrayList<>();
        // Reluctant quantifiers make each match stop at the first closing >, so two img tags give
        // two entries. Only lowercase "<img" with a double-quoted src matches.
        String imgRegex = "<img.*?src=\\\"(.*?)\\\".*?>";
        Pattern pattern = Pattern.compile(imgRegex);
        Matcher matcher = pattern.matcher(noteContent);
        while (matcher.find()) {
            // Keeps the whole matched tag, not just the URL; extractSrcUrls pulls the URL out
            // later.
            String tag = noteContent.substring(matcher.start(), matcher.end());
            tagList.add(tag);
        }
        return tagList;
    }

    /**
     * 提取URL.
     * <p>
     *     类似格式: {@code src="xxxxxxxxxxxxxxxxxxx" /> }<br>
     *     输出: {@code xxxxxxxxxxxxxxxxxxx}
     * </p>
     */
    public static List<String> extractSrcUrls(List<String> tagList) {
        List<String> urlList = new ArrayList<>();
        // Accepts single or double quotes and lowercase or uppercase src. Group 3 is the value
        // between the quotes, and only the first src in a tag is taken.
        Pattern pattern = Pattern.compile("(src|SRC)=(\"|\')(.*?)(\"|\')");
        for (String tag : tagList) {
            Matcher matcher = pattern.matcher(tag);
            if (matcher.find()) {
                urlList.add(matcher.group(3));

            }
        }
        return urlList;
    }

    /**
     * 提取文件Id.
     * <p>
     *     类似格式: {@code http://files.example/file/image/?encryptKey=xxxxxxxxxxxxxxxxxxx&fileId=yyyyyyyyyyyyyyyyyyy}<br>
     *     输出: {@code yyyyyyyyyyyyyyyyyyy}
     * </p>
     */
    public static Set<String> extractFileIds(List<String> uriStringList) {
        Set<String> fileIds = new HashSet<>();
        for (String uriString : uriStringList) {
            Uri uri = Uri.parse(uriString);
            // getQueryParameter throws on opaque URIs such as mailto: ones, so only hierarchical
            // URIs are queried.
            if(uri.isHierarchical()) {
                String fileId = uri.getQueryParameter("fileId");
                // URLs without a fileId are skipped, and the set keeps one entry when the same
                // file appears twice.
                if(!TextUtils.isEmpty(fileId)){
                    fileIds.add(fileId);
                }
            }
        }
        return fileIds;
    }

    /**
     * 剔除emoji表情
     */
    public static String stripEmoji(String source){
        if(source != null){
            // The pattern is compiled on each call. Two ranges are written as surrogate pairs, and
            // a null source is returned unchanged.
            Pattern pattern =
                Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(source);
            if(matcher.find()){
                source = matcher.replaceAll("");
            }
        }
        return source;
    }
}
