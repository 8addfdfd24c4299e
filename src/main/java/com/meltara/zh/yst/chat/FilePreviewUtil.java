/*
 * Picks icons for file messages and opens their online preview. Icons can be chosen from an
 * integer type code 0–3 or from an extension. setFileIconByExt maps extension groups onto those
 * same codes, so both paths share drawables, and only txt and rar/zip bypass the codes.
 * getFileName parses the payload's JSON into a CustomFileBean. openFilePreview starts
 * CommonWebViewActivity with the bean's preview URL and file name, and reports the outcome through
 * an optional ResultCallback.
 */
package com.meltara.zh.yst.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.model.CustomFileBean;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 文件消息的图标和在线预览：可预览的文档（Word、PDF、Excel、PPT、文本）在内置网页中打开其预览地址。
 */
public class FilePreviewUtil {

    /**
     * Entries are lowercase and have no dot, so callers must pass "pdf", not ".pdf"; the case is
     * handled by isPreviewable.
     */
    private static final List<String> PREVIEWABLE = Arrays.asList(
            "doc", "docx", "pdf", "xls", "xlsx", "ppt", "pptx", "txt");

    /**
     * @param ext 扩展名，不带点，不区分大小写
     */
    public static boolean isPreviewable(String ext) {
        // A null extension gives false. "PDF" gives true after lowercasing, but ".pdf" gives
        // false.
        return ext != null && PREVIEWABLE.contains(ext.toLowerCase());
    }

    public static void setFileIcon(String ext, ImageView iconView) {
        setFileIconByExt(ext, iconView);
    }

    /**
     * @param type 文件链接消息的文件类型：0 Word、1 PDF、2 Excel、3 PPT，其余为其他
     */
    public static void setFileIcon(int type, ImageView iconView) {
        setFileIconByType(type, iconView);
    }

    public static void setFileIconByType(int type, ImageView iconView) {
        // Example: type 2 shows the xlsx drawable, while -1, 4 or any other value shows the
        // default icon.
        switch (type) {
            case 0:
                iconView.setImageResource(R.drawable.chat_file_doc);
                break;
            case 1:
                iconView.setImageResource(R.drawable.chat_file_pdf);
                break;
            case 2:
                iconView.setImageResource(R.drawable.chat_file_xlsx);
                break;
            case 3:
                iconView.setImageResource(R.drawable.chat_file_ppt);
                break;
            default:
                iconView.setImageResource(R.drawable.chat_file_default);
                break;
        }
    }

    public static void setFileIconByExt(String ext, ImageView iconView) {
        // A null extension becomes "" and falls through to the default icon. The comparison is
        // case-insensitive, so "DOCX" maps to type 0 and the doc drawable.
        String e = ext == null ? "" : ext.toLowerCase();
        if (e.equals("doc") || e.equals("docx")) {
            setFileIconByType(0, iconView);
        } else if (e.equals("pdf")) {
            setFileIconByType(1, iconView);
        } else if (e.equals("xls") || e.equals("xlsx")) {
            setFileIconByType(2, iconView);
        } else if (e.equals("ppt") || e.equals("pptx")) {
            setFileIconByType(3, iconView);
        } else if (e.equals("txt")) {
            // txt and rar/zip have no type code, so their icons are set directly instead of
            // through setFileIconByType.
            iconView.setImageResource(R.drawable.file_icon_txt);
        } else if (e.equals("rar") || e.equals("zip")) {
            iconView.setImageResource(R.drawable.file_icon_rar);
        } else {
            setFileIconByType(-1, iconView);
        }
    }

    /**
     * 自定义文件消息（内容为 CustomFileBean 的 JSON）的文件名，解析失败时为空串
     */
    public static String getFileName(ICustomPayload payload) {
        try {
            // Any exception in this block gives "". That includes a null payload, whose
            // getContent() call throws inside the try, and a parse failure.
            CustomFileBean bean = GSON.fromJson(payload.getContent(), CustomFileBean.class);
            return bean == null || bean.getFileName() == null ? "" : bean.getFileName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 在内置网页中打开文件的预览地址；没有预览地址时回调失败
     */
    public static void openFilePreview(CustomFileBean bean, Context context, ResultCallback callback) {
        // A missing bean, an empty preview URL or a null context all report failure with code -1.
        // The callback is optional, so a null callback means the failure is silent.
        if (bean == null || TextUtils.isEmpty(bean.getFilePurl()) || context == null) {
            if (callback != null) {
                callback.onFailed(-1, "no preview url");
            }
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("URL", bean.getFilePurl());
        // The title comes from the file name and may be null if the bean has none.
        intent.putExtra("TITLE", bean.getFileName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Success is reported as soon as startActivity returns, with a null result. It means the
        // preview screen was requested, not that the page loaded.
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
