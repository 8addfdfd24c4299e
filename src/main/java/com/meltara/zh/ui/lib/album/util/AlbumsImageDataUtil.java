/*
 * Loads images and videos from the system media store into folder groups and keeps one shared
 * selection state for an album picker. getPictures or getPicturesAndVideos queries MediaStore
 * newest first, turns each row into a PictureInfo, groups the rows per bucket with newFolderInfo,
 * and getPictureFolderData orders the folders with the aggregate folder first; the result is
 * cached until clear empties it. Selection lives in one list that setChecked changes and
 * unSelectAll or clear resets, and getCountString formats it against the limit. Two lookups fetch
 * the newest image added within a time window.
 */
package com.meltara.zh.ui.lib.album.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meltara.zh.ui.lib.R;
import com.meltara.zh.ui.lib.album.model.PictureFolderInfo;
import com.meltara.zh.ui.lib.album.model.PictureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个工具类在使用时，在onActivityResult中务必调用 unSelectAll()清掉已经选中的mSelectedSArr缓存
 */
public class AlbumsImageDataUtil {

    private static AlbumsImageDataUtil instance;

    /**
     * Made-up bucket id that newFolderInfo gives the shared video folder; getPictureFolderData
     * uses it to place that folder.
     */
    public static final String videoFolderId = "-100010001";

    private AlbumsImageDataUtil() {
    }

    private static class SingleTonHolder {
        /**
         * Holder-class idiom: the JVM creates INSTANCE when SingleTonHolder is first initialised
         * on the first getInstance call, and it does so once, so every caller shares this object
         * with its selection and cache.
         */
        private static final AlbumsImageDataUtil INSTANCE = new AlbumsImageDataUtil();
    }

    public static AlbumsImageDataUtil getInstance() {
        return SingleTonHolder.INSTANCE;
    }
    /**
     * Display name of the aggregate folder, null until the first uncached query loads it from
     * resources; newFolderInfo copies it.
     */
    private String mAllPictures;
    /**选择数量的最大值*/
    private int mSelectTotalCount = 9;
    /**所有图片和视频的列表*/
    private List<PictureInfo> pictureInfoList = new ArrayList<>();
    /**选中的图片列表*/
    private List<PictureInfo> mSelectedSArr = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so a caller's changes alter the shared selection.
     */
    public List<PictureInfo> getSelectedSArr() {
        return mSelectedSArr;
    }

    /**
     * Adds and removes by reference, because PictureInfo does not override equals. Adding checks
     * neither for duplicates nor for the getSelectTotalCount limit.
     */
    public void setChecked(PictureInfo pic, boolean checked) {
        if (checked) {
            mSelectedSArr.add(pic);
        } else {
            mSelectedSArr.remove(pic);
            // Unchecking also drops the original-image flag, so the picture leaves the selection
            // with both flags false, the same as after unSelectAll.
            if (pic.isOrigin) {
                pic.isOrigin = false;
            }
        }
        pic.isSelected = checked;
    }

    /**
     * 格式化选中图片数和总数的格式。
     */
    public String getCountString(String sendStr) {
        // Example: with sendStr "Send", 3 selected and a limit of 9, this returns "Send(3/9)".
        return sendStr + "(" + getSelectedCount() + "/" + getInstance().getSelectTotalCount() + ")";
    }

    public List<PictureInfo> getPictureInfoList() {
        return pictureInfoList;
    }

    public void setPictureInfoList(List<PictureInfo> pictureInfoList) {
        // Replaces the reference, so getPicPosInList then searches the new list.
        this.pictureInfoList = pictureInfoList;
    }

    /**
     * 返回一共选择的张数.
     */
    public int getSelectedCount() {
        return mSelectedSArr.size();
    }

    /**
     * 返回最大的选择数量.
     */
    public int getSelectTotalCount(){
        return mSelectTotalCount;
    }

    /**
     * 设置最大选择数量.
     */
    public void setSelectTotalCount(int pictureSelectCount){
        mSelectTotalCount = pictureSelectCount;
    }

    public int getPicPosInList(PictureInfo pictureInfo){
        // Index found by reference identity, or -1 when the object is absent.
        return pictureInfoList.contains(pictureInfo) ? pictureInfoList.indexOf(pictureInfo) : -1;
    }

    public int getPicPosInSelectList(PictureInfo pictureInfo){
        return mSelectedSArr.contains(pictureInfo) ? mSelectedSArr.indexOf(pictureInfo) : -1;
    }

    public String getAllPicturesName() {
        return mAllPictures;
    }

    /**
     * 从系统图库数据库中读取30秒以内生成的图片
     */
    public PictureInfo getThirtySecondPicture(Context context) {
        Cursor cursor = null;
        long current = System.currentTimeMillis();
        // Start of the window in milliseconds: 30 000 ms before now.
        long thirty = current - 30 * 1000;
        // DATE_ADDED holds seconds, so only the first 10 digits of the 13-digit millisecond count
        // are kept. For example, 1234567890123 ms becomes "1234567890".
        String timeStamp = String.valueOf(thirty).substring(0, 10);
        PictureInfo pictureInfo;
        try {
            String selectionArgs[] = {timeStamp};
            final String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE,MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED};
            // LIMIT 1 is attached to the sort clause, so the provider returns at most the single
            // newest row added after the window start.
            String order = MediaStore.Images.Media.DATE_ADDED + " desc"+"  LIMIT 1";
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.DATE_ADDED+" >? ", selectionArgs, order);
            if (cursor != null) {
                // Rows whose file is gone come back from createPictureInfo as null and are
                // skipped; the first existing one is returned.
                while (cursor.moveToNext()) {
                    pictureInfo = createPictureInfo(cursor, context);
                    if (pictureInfo != null) {
                        return pictureInfo;
                    }
                }
            }
        } catch (Exception e) {
                // Failures are only printed, and the method then returns null, the same as when
                // nothing matched.
                e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public List<PictureFolderInfo> getPicturesAndVideos(Context context, boolean getVideo) {
        // This cache is shared with getPictures: whichever of the two runs first fills it, so a
        // later call to either returns that same list, with or without the video folder. An empty
        // list does not count as cached and causes a fresh query.
        if (mPictureFolderInfos != null && mPictureFolderInfos.size() > 0) {
            return mPictureFolderInfos;
        }

        Cursor cursor = null;
        PictureFolderInfo allPictureFolderInfos = null;
        // Must be set before newFolderInfo builds the aggregate folder, because that folder copies
        // this name.
        mAllPictures = context.getResources().getString(R.string.album_all_pictures);
        // LinkedHashMap keeps insertion order; rows arrive newest first, so folders end up ordered
        // by their newest picture.
        Map<String, PictureFolderInfo> pictureInfoMap = new LinkedHashMap<>();
        PictureInfo pictureInfo;
        try {
            //获取所有图片
            final String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATE_MODIFIED};
            String order = MediaStore.Images.Media.DATE_MODIFIED + " desc";
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    pictureInfo = createPictureInfo(cursor, context);
                    if (pictureInfo != null) {
                        // The first existing picture, which is the newest, creates the aggregate
                        // folder and supplies its thumbnail.
                        if (allPictureFolderInfos == null) {
                            allPictureFolderInfos = newFolderInfo(pictureInfo, true);
                        }

                        // The bucket folder is created even for a zero-size picture, so a folder
                        // can end up with count 0.
                        if (!pictureInfoMap.containsKey(pictureInfo.bucket_id)) {
                            pictureInfoMap.put(pictureInfo.bucket_id, newFolderInfo(pictureInfo, false));
                        }
                        List<PictureInfo> pictureInfos = pictureInfoMap.get(pictureInfo.bucket_id).getPictureInfos();
                        // Zero-size entries are left out of both the bucket list and the aggregate
                        // list.
                        if (pictureInfo.size > 0) {
                            pictureInfos.add(pictureInfo);
                            allPictureFolderInfos.getPictureInfos().add(pictureInfo);
                        }
                    }
                }
            }

            if (getVideo) {
                //将视频相关信息放到pictureInfoMap中
                PictureFolderInfo videoFolderInfo = getVideos(context);
                // Videos are merged into the aggregate list only when at least one existing
                // picture was found; the merged list is then sorted again.
                if (allPictureFolderInfos != null && videoFolderInfo != null && videoFolderInfo.getPictureInfos() != null) {
                    allPictureFolderInfos.getPictureInfos().addAll(videoFolderInfo.getPictureInfos());
                    Collections.sort(allPictureFolderInfos.getPictureInfos(), new Comparator<PictureInfo>() {
                        @Override
                        public int compare(PictureInfo p1, PictureInfo p2) {
                            // Sorts newest first by the sign of the difference, so the long is
                            // never narrowed to int.
                            long diff = p2.date_modified - p1.date_modified;
                            return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
                        }
                    });
                }

                // Stored even when getVideos returned null; getPictureFolderData skips null
                // values.
                pictureInfoMap.put(videoFolderId, videoFolderInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also runs after an exception, using whatever was collected up to that point.
        mPictureFolderInfos = getPictureFolderData(pictureInfoMap,allPictureFolderInfos);
        return mPictureFolderInfos;
    }

    public PictureFolderInfo getVideos(Context context) {
        Cursor cursor = null;
        PictureFolderInfo pictureFolderInfo = null;
        PictureInfo pictureInfo;
        try {
            final String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DATE_MODIFIED};
            String order = MediaStore.Video.Media.DATE_MODIFIED + " desc";
            // Unlike image rows, video rows are not checked for an existing file.
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    pictureInfo = createPictureInfoForVideo(cursor, context);
                    // The folder comes from the newest video, so that video's path is its
                    // thumbnail. newFolderInfo gives it videoFolderId unless the bucket display
                    // name is empty.
                    if (pictureFolderInfo == null) {
                        pictureFolderInfo = newFolderInfo(pictureInfo, false);
                    }
                    // A zero-size video is dropped but may still have supplied the folder's
                    // thumbnail.
                    if (pictureInfo.size > 0) {
                        pictureFolderInfo.getPictureInfos().add(pictureInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when the query returned no rows or failed before the first row.
        return pictureFolderInfo;
    }

    /**
     * 将cursor中的视频数据转换为PictureInfo
     */
    private PictureInfo createPictureInfoForVideo(Cursor cursor, Context context) {
        PictureInfo pictureInfo;
        pictureInfo = new PictureInfo();
        // Reads every column by name and never returns null, so getVideos uses the result without
        // a check.
        pictureInfo.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
        pictureInfo.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        pictureInfo.name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
        pictureInfo.folder = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
        pictureInfo.bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
        pictureInfo.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
        // isBigPicture relies on duration to tell videos from images.
        pictureInfo.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        pictureInfo.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        pictureInfo.date_modified = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
        return pictureInfo;
    }

    /**
     * Folder list from the last completed query. clear empties it instead of nulling it, and an
     * empty list forces the next query.
     */
    private List<PictureFolderInfo> mPictureFolderInfos;

    /**
     * 得到所有图片的总文件夹和各自的图片文件夹的信息list，其中所有图片的总文件夹在最上面
     */
    public List<PictureFolderInfo> getPictures(Context context) {

        // Same shared cache check as in getPicturesAndVideos.
        if (mPictureFolderInfos != null && mPictureFolderInfos.size() > 0) {
            return mPictureFolderInfos;
        }

        Cursor cursor = null;
         PictureFolderInfo allPictureFolderInfos = null;
        mAllPictures = context.getResources().getString(R.string.album_all_pictures);
        Map<String, PictureFolderInfo> pictureInfoMap = new LinkedHashMap<>();
        PictureInfo pictureInfo;
        try {
            //获取所有图片
            final String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.DATE_MODIFIED};
            String order = MediaStore.Images.Media.DATE_MODIFIED + " desc";//按修改时间倒序查询
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    pictureInfo = createPictureInfo(cursor, context);
                    if (pictureInfo != null) {
                        if (allPictureFolderInfos == null) {
                            allPictureFolderInfos = newFolderInfo(pictureInfo, true);
                        }

                        if (!pictureInfoMap.containsKey(pictureInfo.bucket_id)) {
                            pictureInfoMap.put(pictureInfo.bucket_id, newFolderInfo(pictureInfo, false));
                        }
                        List<PictureInfo> pictureInfos = pictureInfoMap.get(pictureInfo.bucket_id).getPictureInfos();
                        if (pictureInfo.size > 0) {
                            pictureInfos.add(pictureInfo);
                            allPictureFolderInfos.getPictureInfos().add(pictureInfo);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // With no existing picture the aggregate folder stays null, and this yields an empty list.
        mPictureFolderInfos = getPictureFolderData(pictureInfoMap,allPictureFolderInfos);

        return mPictureFolderInfos;
    }


    /**
     * 获取指定毫秒数以内最新添加的一张图片
     */
    public PictureInfo getRecentPictureOfTime(Context context, long time) {
        Cursor cursor = null;
        long current = System.currentTimeMillis();
        // time is in milliseconds, and the start is cut to seconds the same way as in
        // getThirtySecondPicture.
        long thirty = current - time;
        String timeStamp = String.valueOf(thirty).substring(0, 10);
        PictureInfo pictureInfo;
        try {
            String selectionArgs[] = {timeStamp};
            final String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED};
            String order = MediaStore.Images.Media.DATE_ADDED + " desc"+"  LIMIT 1";
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.DATE_ADDED+" >? ", selectionArgs, order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    pictureInfo = createPictureInfo(cursor, context);
                    if (pictureInfo != null) {
                        return pictureInfo;
                    }
                }
            }
        } catch (Exception e) {
                e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 整理文件夹列表：所有图片的总文件夹在最前，视频文件夹紧随其后
     *
     * @param pictureInfoMap pictureInfoMap
     * @param allPictureFolderInfos allPictureFolderInfos
     * @return 文件夹信息列表
     */
    private List<PictureFolderInfo> getPictureFolderData(Map<String, PictureFolderInfo> pictureInfoMap, PictureFolderInfo allPictureFolderInfos) {
        List<PictureFolderInfo> pictureFolderInfos = new ArrayList<>();
        // Returns an empty list when there is no aggregate folder, dropping any bucket or video
        // folders that were collected.
        if (pictureInfoMap != null && allPictureFolderInfos != null) {
            // Counts are set here from list sizes, after every addition, merged videos included.
            allPictureFolderInfos.count = allPictureFolderInfos.getPictureInfos().size();
            pictureFolderInfos.add(allPictureFolderInfos);
            for (Map.Entry<String, PictureFolderInfo> entry : pictureInfoMap.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    PictureFolderInfo folderInfo = entry.getValue();
                    folderInfo.count = folderInfo.getPictureInfos().size();
                    // The video folder ends up at index 1, right after the aggregate folder. It is
                    // inserted there when other folders are already present; otherwise it is
                    // appended, which lands at the same index. A video folder whose bucket display
                    // name was empty keeps its own bucket id and is appended in map order.
                    if (folderInfo.bucket_id.equals(videoFolderId) && pictureFolderInfos.size() > 1) {
                        pictureFolderInfos.add(1, folderInfo);
                    } else {
                        pictureFolderInfos.add(folderInfo);
                    }
                }
            }
        }

        return pictureFolderInfos;
    }

    /**
     * 封装一份新的图片文件夹信息
     *
     * @param pictureInfo pictureInfo
     * @param isAllDir   isAllDir
     * @return 新封装的PictureFolderInfo
     */
    private PictureFolderInfo newFolderInfo(PictureInfo pictureInfo, boolean isAllDir) {
        // Thumbnail fields come from the given item, which callers pass as the first, newest one
        // in its group.
        PictureFolderInfo pictureFolderInfo = new PictureFolderInfo();
        pictureFolderInfo.thumbPath = pictureInfo.path;
        pictureFolderInfo.thumbnailsPath = pictureInfo.thumbnailsPath;
        // The aggregate folder starts out selected and keeps a null bucket_id.
        if (isAllDir) {
            pictureFolderInfo.isAllPictures = true;
            pictureFolderInfo.isSelected = true;
            pictureFolderInfo.folderName = mAllPictures;
        } else {
            // An empty bucket display name is checked before the video test, so such a video keeps
            // its real bucket id and gets an empty name.
            if (TextUtils.isEmpty(pictureInfo.folder)) {
                pictureFolderInfo.folderName = "";
                pictureFolderInfo.bucket_id = pictureInfo.bucket_id;
            } else if (pictureInfo.mimeType.startsWith("video/")) {
                pictureFolderInfo.folderName = "所有视频";
                pictureFolderInfo.bucket_id = videoFolderId;
            } else {
                pictureFolderInfo.folderName = pictureInfo.folder;
                pictureFolderInfo.bucket_id = pictureInfo.bucket_id;
            }
        }
        return pictureFolderInfo;
    }

    /**
     * 将cursor中的数据转换为PictureInfo
     *
     * @param cursor cursor
     * @return PictureInfo
     */
    private PictureInfo createPictureInfo(Cursor cursor, Context context) {
        PictureInfo pictureInfo = new PictureInfo();
        // SIZE is read as an int here but as a long for videos.
        pictureInfo.size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
        pictureInfo.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        File file = new File(pictureInfo.path);
        // A store row whose file is missing is rejected with null, and the calling loops skip it.
        if (!file.exists()) {
            return null;
        }
        pictureInfo.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
        pictureInfo.folder = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        pictureInfo.bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
        pictureInfo.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
        String degree = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
        // A null or empty ORIENTATION leaves degree at 0. A non-numeric value throws
        // NumberFormatException, which ends the caller's loop in its catch block.
        if (degree != null && !"".equals(degree)) {
            pictureInfo.degree = Integer.parseInt(degree);
        }
        pictureInfo.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        pictureInfo.date_modified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
        return pictureInfo;
    }

    /**
     * Empties the selection without resetting isSelected or isOrigin on its items, unlike
     * unSelectAll. It also empties the folder cache, so the next getPictures or
     * getPicturesAndVideos call queries again.
     */
    public void clear(){
        if (mSelectedSArr != null) {
            mSelectedSArr.clear();
        }
        if (pictureInfoList != null) {
            pictureInfoList.clear();
        }
        if (mPictureFolderInfos != null) {
            mPictureFolderInfos.clear();
        }
    }

    /**
     * 清除所有已选图片的选中和原图状态，并清空已选列表
     */
    public  void unSelectAll() {
        if (mSelectedSArr != null) {
            // The flags are reset before the list is cleared, while the items can still be
            // reached.
            for (PictureInfo info : mSelectedSArr) {
                info.isSelected = false;
                info.isOrigin = false;
            }
            mSelectedSArr.clear();
        }
    }

    public static boolean isBigPicture(PictureInfo pictureInfo) {
        // duration <= 0 marks a non-video, since createPictureInfo leaves it at 0. Size is
        // measured in MiB: for example, 10 485 760 bytes gives 10.0 and counts as big.
        return pictureInfo.duration <= 0 && pictureInfo.size / (1024f * 1024f) >= 10.0;
    }
}
