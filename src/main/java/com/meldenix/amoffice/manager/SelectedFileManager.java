/*
 * Holds the state of one file-selection session for FileSelectActivity in a singleton that
 * outlives the activity. init reads the sysID and param_map extras from the activity's intent,
 * derives the file type and the selection limit, and starts an empty selection map that is filled
 * through getSelectedFiles. confirm or cancel ends the session: confirm with at least one file
 * builds a JSON result for the calling screen. Both then finish the activity and clear every
 * field, so init must run again for the next session.
 */
package com.meldenix.amoffice.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.activity.filemgr.FileSelectActivity;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.google.gson.Gson;

import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.SessionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 记录选择于发送的文件
 */
public class SelectedFileManager {
    private static SelectedFileManager instance;
    private String sysId;  // 本次文件发送的sysId
    private FileSelectActivity activity;
    private HashMap<String, String> params;
    /**
     * -1 when no type parameter was given; otherwise the value from FileUtils2.getFileType.
     */
    private int fileType = -1;
    private int maxCount; // 选择文件的最大值,0表示不限制

    private HashMap<String, FileInfoBean> selectedFiles;
    private SelectedFileManager() {
    }

    public static SelectedFileManager getInstance() {
        if (instance == null) {
            instance = new SelectedFileManager();
        }
        return instance;
    }

    /**
     * 初始化操作，且SelectedFileManager单例在页面结束后并不删除,只能会重新初始化
     */
    public void init(FileSelectActivity activity) {
        this.activity = activity;
        // Both branches end with a fresh empty map, so selections from an earlier session never
        // carry over.
        if (selectedFiles == null || selectedFiles.size() == 0) {
            selectedFiles = new HashMap<>();
        } else {
            selectedFiles.clear();
            selectedFiles = new HashMap<>();
        }
        Bundle bundle = activity.getIntent().getExtras();
        // Without extras, sysId, params, fileType and maxCount keep their current values.
        if (null != bundle) {
            sysId = bundle.getString("sysID");
            params = (HashMap<String, String>) bundle.get("param_map");
            // 文件类型
            String type = SessionHelper.getValue(params, "type");
            if (!TextUtils.isEmpty(type)) {
                fileType = FileUtils2.getFileType(type);
            }
            // 限制最大选择文件个数
            String maxCountStr = SessionHelper.getValue(params, "maxCount");
            if (!TextUtils.isEmpty(maxCountStr)) {
                try {
                    maxCount = Integer.parseInt(maxCountStr);
                } catch (NumberFormatException e) {
                    // An unparsable value such as "abc" falls back to 0, which removes the limit.
                    maxCount = 0;
                }
            } else {
                maxCount = 0;
            }
        }
    }

    public void confirm() {
        finishWithResult(Activity.RESULT_OK);
    }

    public void cancel() {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    private void finishWithResult(int resultCode) {
        // With nothing selected, or on cancel, no result is set, so the caller gets Android's
        // default RESULT_CANCELED.
        if (Activity.RESULT_OK == resultCode && selectedFiles != null && selectedFiles.size() > 0) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("retCode", "0");
            result.put("retMsg", "");
            // asyncData is echoed back unchanged from the request parameters.
            result.put("asyncData", SessionHelper.getValue(params, "asyncData"));
            List<HashMap<String, Object>> dataDetail = new ArrayList<>();

            for (FileInfoBean fileInfoBean : selectedFiles.values()) {
                HashMap<String, Object> fileJson = new HashMap<>();
                fileJson.put("id", fileInfoBean.getFile_id());
                // The thumbnail is included as Base64 only when the bitmap at its path loads;
                // otherwise the entry has no thumbnail key.
                Bitmap bitmap = FileHelper.loadBitmap(fileInfoBean.getThumbnail_path());
                if (bitmap != null) {
                    fileJson.put("thumbnail", BitmapUtil.bitmapToBase64(bitmap));
                }
                fileJson.put("source", "0");
                FileUtils2.putFileInfo(fileJson, fileInfoBean);
                dataDetail.add(fileJson);
            }
            result.put("data", dataDetail);
            Gson gson = new Gson();
            String json = gson.toJson(result);
            Intent intent = new Intent();
            intent.putExtra("data", json);
            this.activity.setResult(Activity.RESULT_OK, intent);
        }
        // Runs for both outcomes and after setResult, so the result is already in place when reset
        // finishes the activity.
        reset();
    }

    public boolean isFull() {
        if (maxCount == 0) {
            return false;
        }
        // Example: maxCount 3 with 3 files selected is full, while maxCount 0 is never full.
        if (getSelectedFiles().size() >= maxCount) {
            return true;
        }
        return false;
    }

    public int getSelectedCount() {
        return getSelectedFiles().size();
    }

    private void reset() {
        // clear
        if (activity!= null) {
            activity.finish();
            activity = null;
        }
        if (selectedFiles != null) {
            selectedFiles.clear();
            // Set to null rather than only emptied; getSelectedFiles recreates it on demand.
            selectedFiles = null;
        }

        sysId = null;
        fileType = -1;
        maxCount = 0;
        params = null;
    }

    public HashMap<String, FileInfoBean> getSelectedFiles() {
        // Lazy creation lets isFull and getSelectedCount work even after reset or before init.
        if (selectedFiles == null) {
            selectedFiles = new HashMap<>();
        }
        return selectedFiles;
    }
    public String getSysId() {
        return sysId;
    }
    public int getFileType() {
        return fileType;
    }
}
