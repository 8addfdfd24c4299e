/*
 * Keeps the user's media picks in two lists, local items and system items, and turns them into
 * shared state and a JSON reply. commitSelection merges both into allItems and gives that list to
 * the application. buildResultJson serializes each pick with an id, an optional Base64 thumbnail
 * and a source flag, "0" for local and "1" for system. restoreSelection rebuilds the two lists
 * from the ids stored under "standbyList" in shared data by looking them up in allItems. initLists
 * must run first, and restoreSelection can only find items that are in allItems.
 */
package app.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.fragment.LocalImgFragment;
import com.meldenix.amoffice.ui.fragment.SystemImgFragment;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.google.gson.Gson;

import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.SessionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaSelection {

    public List<FileInfoBean> localItems;
    public List<FileInfoBean> systemItems;
    public List<FileInfoBean> allItems;
    public int selectedCount = 0;

    private MainApplication app;

    public MediaSelection() {
        app = MainApplication.getInstance();
    }

    public void initLists() {
        localItems = new ArrayList<FileInfoBean>();
        systemItems = new ArrayList<FileInfoBean>();
        allItems = new ArrayList<FileInfoBean>();
    }

    public int getTotalCount() {
        // Reads both pick lists rather than allItems, so it includes picks not yet committed.
        return localItems.size() + systemItems.size();
    }

    public void commitSelection() {
        // allItems is rebuilt with local items first, then system ones; an empty selection skips
        // setFileInfoList, so the application keeps the list it was last given.
        allItems.clear();
        allItems.addAll(localItems);
        allItems.addAll(systemItems);
        if (allItems.size() > 0) {
            app.setFileInfoList(allItems);
        }
    }

    @SuppressWarnings("unchecked")
    public String buildResultJson(HashMap<String, String> params) {
        HashMap<String, Object> retMap = new HashMap<String, Object>();
        // retCode is always "0" and retMsg empty; a failed thumbnail only drops the thumbnail key
        // from that entry.
        String retCode = "0";
        retMap.put("retCode", retCode);
        retMap.put("retMsg", "");
        retMap.put("asyncData", SessionHelper.getMapValue(params, "asyncData"));
        List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
        if (localItems.size() > 0) {
            for (FileInfoBean item : localItems) {
                HashMap<String, Object> item_map = new HashMap<String, Object>();
                // Local items are identified by file_id and use their stored thumbnail path, while
                // system items are identified by their file path.
                item_map.put("id", item.getFile_id());
                Bitmap bitmap = FileHelper.decodeBitmap(item.getThumbnail_path());
                if (bitmap != null) {
                    item_map.put("thumbnail", BitmapUtil.bitmapToBase64(bitmap));
                }
                item_map.put("source", "0");
                FileUtils2.putFileInfo(item_map, item);
                dataList.add(item_map);
            }
        }
        if (systemItems.size() > 0) {
            for (FileInfoBean systemFile : systemItems) {
                HashMap<String, Object> item_map = new HashMap<String, Object>();
                item_map.put("id", systemFile.getFile_path());
                byte[] thumbnailData = null;
                // Type 0 gets a compressed image thumbnail, type 1 a video frame cut to 96 by 96
                // and passed to compressToMaxKb with 9, and any other type gets no thumbnail.
                if (systemFile.getFile_type() == 0) {
                    thumbnailData = FileHelper.compressThumbnail(systemFile.getFile_path());
                } else if (systemFile.getFile_type() == 1) {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(systemFile.getFile_path(),
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96);
                    if (bitmap != null) {
                        thumbnailData = FileHelper.compressToMaxKb(9, bitmap);
                    }
                }
                if (thumbnailData != null) {
                    item_map.put("thumbnail", BitmapUtil.encodeBase64(thumbnailData));
                }
                item_map.put("source", "1");
                FileUtils2.putFileInfo(item_map, systemFile);
                dataList.add(item_map);
            }
        }
        retMap.put("data", dataList);
        Gson gson = new Gson();
        return gson.toJson(retMap);
    }

    @SuppressWarnings("unchecked")
    public void restoreSelection(Intent data, LocalImgFragment localImgFragment, SystemImgFragment systemImgFragment, TextView tvPreview) {
        // Ids are matched in standbyList order, so the restored order follows it; ids absent from
        // allItems are dropped, and a repeated id adds its item again.
        List<String> standbyList = (List<String>) app.getSharedData().get("standbyList");
        localItems.clear();
        systemItems.clear();
        for (String file_id : standbyList) {
            for (FileInfoBean file : allItems) {
                if (file.getFile_id().equals(file_id)) {
                    // Only source type "0" counts as local; every other value, null included, goes
                    // to the system list.
                    if ("0".equals(file.getSource_type())) {
                        localItems.add(file);
                    } else {
                        systemItems.add(file);
                    }
                }
            }
        }
        // Either fragment may be null and is then skipped, but tvPreview must be given.
        if (localImgFragment != null) {
            localImgFragment.updateGridView(localItems);
        }
        if (systemImgFragment != null) {
            systemImgFragment.updateGridView(systemItems);
        }
        int localSize = localItems.size();
        int systemSize = systemItems.size();
        int totalCount = localSize + systemSize;
        // For example, two local picks and one system pick show the hint with 3.
        tvPreview.setText(app.getString(R.string.preview_hint, totalCount));
    }
}
