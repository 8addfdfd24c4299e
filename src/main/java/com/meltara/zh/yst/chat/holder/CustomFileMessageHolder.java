/*
 * Shows a file message whose name, size and URL come from a JSON payload parsed into
 * CustomFileBean. On each bind messageStatus works out the file's suffix and asks FilePreviewUtil
 * whether it can be previewed. It then fills in the name, action label, type icon and size. A tap
 * on a previewable file logs the click, shows a progress dialog and opens the preview, dismissing
 * the dialog on either outcome and showing a toast on failure; for other files the tap is consumed
 * with no action.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.FilePreviewUtil;
import com.meltara.zh.yst.chat.holder.base.MessageContextMenu;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.model.CustomFileBean;
import com.meltara.zh.yst.view.AdjustTextView;

/**
 * 自定义文件消息
 */
public class CustomFileMessageHolder extends AnalyticsTracker {
    /**
     * 文件名控件
     */
    AdjustTextView fileNameView;
    /**
     * 文件icon
     */
    ImageView fileIconView;
    /**
     * 操作文本
     */
    TextView fileTypeText;

    /**
     * 文件大小
     */
    TextView fileSizeText;
    /**
     * Parsed payload of the current bind; singleMsgTap reads it.
     */
    CustomFileBean fileBean;
    /**
     * Text after the last dot of the file name, used to decide previewable.
     */
    String fileSuffix = "";
    /**
     * Set in messageStatus; decides both the action label and whether a tap opens a preview.
     */
    boolean previewable = false;

    /**
     * 构造方法
     */
    public CustomFileMessageHolder(Context context, IMessage message) {
        super(context, message);
        //撤回
        revokeTimeLimit = MessageContextMenu.ONE_DAY_MILLIS;
        setMsgOnLongClickFunction(521);
    }

    @Override
    public void setMessage(IMessage message) {

        // All binding work is done in messageStatus.
        messageStatus(message);
    }

    @Override
    protected View getChildMsgView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_custom_file, null);
        fileNameView = view.findViewById(R.id.tv_session_item_user_defined_file_name);
        fileIconView = view.findViewById(R.id.iv_session_item_user_defined_file_icon);
        fileTypeText = view.findViewById(R.id.tv_user_pc);
        fileSizeText = view.findViewById(R.id.tv_user_size);
        return view;
    }

    /**
     * 构造方法
     */
    private CustomFileMessageHolder() {
        this(null, null);
    }

    /**
     * 文件消息状态设置
     */
    protected void messageStatus(IMessage message) {
        fileBean = GSON.fromJson(((ICustomPayload) message.getPayload()).getContent(), CustomFileBean.class);
        // lastIndexOf finds the final dot, so "a.b.pdf" yields "pdf".
        int index = fileBean.getFileName().lastIndexOf(".");
        if (index != -1) {
            fileSuffix = fileBean.getFileName().substring(index + 1);
        }
        //后缀是否需要预览功能
        previewable = FilePreviewUtil.isPreviewable(fileSuffix);
        setNameText(fileBean, fileNameView);
        setActionLabel(fileTypeText);
        setFileIcon(fileBean, fileIconView);
        setSizeText(fileBean, fileSizeText);
        // Only messages for which isLeft() is false get the link-style background.
        if (!this.isLeft()){
            mContentLayout.setBackgroundResource(R.drawable.common_bg_outbox_link);

        }
    }

    /**
     * 操作文本
     */
    private void setActionLabel(TextView textView) {
        if (previewable) {
            textView.setText(R.string.custom_file_preview);
        } else {
            textView.setText(R.string.custom_file_pc);
        }
    }

    @Override
    protected boolean singleMsgTap(MotionEvent event) {
        //点击后根据文件类型，提供预览等操作
        if (fileBean != null) {
            //需要预览功能
            if (previewable) {
                // The log passes the file's URL along with the message parameters.
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId()).param(UILogUtil.getOutLinkMessageParams(message, fileBean.getFilePurl())));
                showProgressDialog();
                FilePreviewUtil.openFilePreview(fileBean, mContext, new ResultCallback() {

                    @Override
                    public void onFailed(int code, String msg) {
                        dismissDialog();
                        // Posted to the main handler so the toast is created on the main thread,
                        // whichever thread delivers the callback.
                        ZHOpenSDK.getMainHandler().post(loadFailedTask);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        dismissDialog();
                    }
                });

            }
        }
        // Returns true for every tap without calling the base handler, so the tap counts as
        // handled even when nothing opens.
        return true;
    }

    /**
     * Kept as a field so the same Runnable is posted on each failure.
     */
    private Runnable loadFailedTask = new Runnable() {

        @Override
        public void run() {
            Toast.makeText(mContext, R.string.group_qr_load_failed, Toast.LENGTH_SHORT).show();
        }
    };

    private void setSizeText(CustomFileBean customFileBean, TextView textView) {
        textView.setText(formatSize(customFileBean));
    }

    private void setNameText(CustomFileBean customFileBean, AdjustTextView textView) {
        textView.setAdjustEnabled(true);
        textView.setMaxLines(2);
        textView.setText(getDisplayName(customFileBean));
    }

    private String getDisplayName(CustomFileBean customFileBean) {
        // A null or empty name shows a fixed placeholder label; getFileKind uses this label too,
        // and since it has no dot it maps to the generic icon.
        return TextUtils.isEmpty(customFileBean.getFileName()) ? "未知文件" : customFileBean.getFileName();
    }

    private String formatSize(CustomFileBean customFileBean) {
        // Sizes of zero or less show as empty text instead of a formatted value.
        return customFileBean.getFileSize() > 0 ? FileUtils.getFileSize(customFileBean.getFileSize()) : "";
    }

    private int getFileKind(CustomFileBean customFileBean) {
        String displayName = getDisplayName(customFileBean);
        // The suffix comes from the display name and is matched case-insensitively: "Report.PDF"
        // gives 1, "notes.txt" gives -1, and setFileIcon turns that number into an icon.
        final int index = displayName.lastIndexOf(".");
        String subfix = "";
        if (index > -1) {
            subfix = displayName.substring(index + 1);
        }

        if ("doc".equalsIgnoreCase(subfix) || "docx".equalsIgnoreCase(subfix)) {
            return 0;
        } else if ("pdf".equalsIgnoreCase(subfix)) {
            return 1;
        } else if ("xls".equalsIgnoreCase(subfix) || "xlsx".equalsIgnoreCase(subfix)) {
            return 2;
        } else if ("ppt".equalsIgnoreCase(subfix) || "pptx".equalsIgnoreCase(subfix)) {
            return 3;
        } else {
            return -1;
        }
    }

    private void setFileIcon(CustomFileBean customFileBean, ImageView imageView) {
        switch (getFileKind(customFileBean)) {
            case 0:
                //word
                imageView.setImageResource(R.drawable.common_icon_doc);
                break;
            case 1:
                //pdf
                imageView.setImageResource(R.drawable.common_icon_pdf);
                break;
            case 2:
                //excel
                imageView.setImageResource(R.drawable.common_icon_xls);
                break;
            case 3:
                //ppt
                imageView.setImageResource(R.drawable.common_icon_ppt);
                break;
            default:
                //other
                imageView.setImageResource(R.drawable.common_icon_other);
        }
    }
}
