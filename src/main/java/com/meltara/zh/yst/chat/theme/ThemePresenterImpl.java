/*
 * Backs the theme screen: it reads and stores session themes through YSTManager, builds the
 * built-in theme list, and turns a picked picture into a user theme. For a picture, buildUserTheme
 * resolves the Uri to a file path and writes a compressed copy under DIR_THEME named after the
 * user. It also starts a job that writes a thumbnail, after which applyTheme stores the theme and
 * calls onThemeSetted. Every result goes back through the ThemeView given to the constructor.
 */
package com.meltara.zh.yst.chat.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.SimpleTaskListener;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.ext_yst.SessionTheme;
import com.meltara.zh.sdk.im.api.ext_yst.YSTManager;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.commutil.BitmapUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThemePresenterImpl implements ThemeContract.ThemePresenter {

    private ThemeContract.ThemeView view;
    private Context context;
    /**
     * Built-in themes, built once by loadInternalThemes and then handed to the view by reference.
     */
    private List<SessionTheme> themes = new ArrayList<>();

    public ThemePresenterImpl(Context context, ThemeContract.ThemeView view) {
        this.view = view;
        this.context = context;
    }

    public void loadSessionTheme(long peerId) {
        // A failed lookup shows nothing, so the screen opens with no preview or tick.
        Result<SessionTheme> result = ZHOpenSDK.getManager(YSTManager.class).getSessionTheme(peerId);
        if (result.isSuc()) {
            view.showThemeSelected(result.result());
        }
    }

    // 设置生效
    @Override
    public void applyTheme(SessionTheme theme) {
        // 设置主题
        ZHOpenSDK.getManager(YSTManager.class).setSessionTheme(theme);
        // 通知界面
        view.onThemeSetted(theme);
    }

    @Override
    public void loadInternalThemes() {
        // The list is built once per presenter, and later calls push the same list again. One
        // theme is made per entry of ThemeResources.themeImages. Index 0 gets the token
        // "R.drawable.theme_default" and any other index i gets "R.drawable.theme_inner_" + i, so
        // i = 2 gives "R.drawable.theme_inner_2" with iconPath and themePath "2".
        if (themes.size() == 0) {// 缓存1份
            for (int i = 0; i < ThemeResources.themeImages.length; i++) {
                SessionTheme theme = new SessionTheme();
                // Built-in themes start with theme_id 0 and userId 0. The activity sets userId and
                // status only when it applies one.
                theme.theme_id = 0l;
                theme.userId = 0L;
                theme.isInnerResource = true;
                if (i == 0) {
                    theme.name = "R.drawable.theme_default";
                    theme.token = "R.drawable.theme_default";
                    // 内置资源索引
                    theme.iconPath = "" + i;
                    theme.themePath = "" + i;
                    theme.status = 0;
                } else {
                    theme.name = "R.drawable.theme_inner_" + i;
                    theme.token = "R.drawable.theme_inner_" + i;
                    // 内置资源索引
                    theme.iconPath = "" + i;
                    // 内置资源索引
                    theme.themePath = "" + i;
                    theme.status = 0;
                }
                themes.add(theme);
            }
        }
        // Sent even when the list was already built, so every call refreshes the grid.
        view.showInternalThemes(themes);
    }

    // 从图库加载
    public void setUserTheme(long userId, Uri pictureUri) {
        // A null result means no path was resolved or no copy was saved. In that case applyTheme
        // is skipped and the view gets no onThemeSetted.
        SessionTheme theme = buildUserTheme(userId, pictureUri);
        if (theme != null) {
            applyTheme(theme);
        }
    }

    // 生成图库生成设置
    @SuppressLint("NewApi")
    private SessionTheme buildUserTheme(long userId, Uri pictureUri) {

        // Thumbnail location, so userId 42 gives DIR_THEME + "42_thumb.png". It becomes iconPath
        // before the thumbnail job has written anything.
        String path = ContextUtil.DirectoryBuilder.DIR_THEME + userId + "_thumb.png";
        SessionTheme theme = new SessionTheme();
        theme.theme_id = -1l;
        theme.userId = userId;
        theme.name = "user_defined";
        // The current time in the token makes each picked picture a distinct theme. Its token
        // never starts with "R.drawable", so it never matches a built-in cell.
        theme.token = userId + "_defined_" + System.currentTimeMillis();
        theme.isInnerResource = false;
        theme.iconPath = path; //缺省图

        // DocumentsContract exists from API 19, so the document branch sits only on the SDK_INT >=
        // 19 side and the method carries @SuppressLint("NewApi").
        if (Build.VERSION.SDK_INT < 19) {
            // A content Uri is read as a MediaStore image: the text after the last '/' is taken as
            // its _id and the DATA column gives the file path, so ".../images/media/57" looks up
            // _id "57". Any other Uri is used as a plain path.
            if (pictureUri != null && pictureUri.toString() != null && pictureUri.toString().contains("content://")) {
                int length = pictureUri.toString().lastIndexOf("/");
                String id = pictureUri.toString().substring(length + 1);
                String idIndex = MediaStore.Images.Media.DATA;
                String[] innerColumns = {idIndex};
                String selection = "_id=?";
                String[] selectionArgs = {id};

                Cursor innerCursor = context.getContentResolver().query(MediaStore.Images.Media
                        .EXTERNAL_CONTENT_URI, innerColumns, selection, selectionArgs, null);
                int fileIndex = innerCursor.getColumnIndex(innerColumns[0]);

                // If no row matches, themePath stays null and the method returns null.
                if (innerCursor.moveToFirst()) {
                    theme.themePath = innerCursor.getString(fileIndex);
                }
                innerCursor.close();
            } else {
                theme.themePath = pictureUri.getPath();
            }
        } else {
            // Uris whose text contains "document" go to the DocumentsContract branch. All others
            // are resolved the same way as on older versions.
            if (pictureUri != null && pictureUri.toString() != null && !pictureUri.toString().contains("document")) {
                if (pictureUri != null && pictureUri.toString() != null && pictureUri.toString().contains
                        ("content://")) {
                    int length = pictureUri.toString().lastIndexOf("/");
                    String id = pictureUri.toString().substring(length + 1);
                    String idIndex = MediaStore.Images.Media.DATA;
                    String[] innerColumns = {idIndex};
                    String selection = "_id=?";
                    String[] selectionArgs = {id};

                    Cursor innerCursor = context.getContentResolver().query(MediaStore.Images.Media
                            .EXTERNAL_CONTENT_URI, innerColumns, selection, selectionArgs, null);
                    int fileIndex = innerCursor.getColumnIndex(innerColumns[0]);

                    if (innerCursor.moveToFirst()) {
                        theme.themePath = innerCursor.getString(fileIndex);
                    }
                    innerCursor.close();
                } else {
                    theme.themePath = pictureUri.getPath();
                }
            } else {
                // A document id such as "image:57" is split at ':' and the second part, "57", is
                // looked up as the MediaStore _id. An id without ':' leaves themePath null.
                String documentId = DocumentsContract.getDocumentId(pictureUri);
                if (!TextUtils.isEmpty(documentId) && documentId.contains(":")) {
                    String id = documentId.split(":")[1];
                    String idIndex = MediaStore.Images.Media.DATA;
                    String[] innerColumns = {idIndex};
                    String selection = "_id=?";
                    String[] selectionArgs = {id};

                    Cursor innerCursor = context.getContentResolver().query(MediaStore.Images.Media
                            .EXTERNAL_CONTENT_URI, innerColumns, selection, selectionArgs, null);
                    int fileIndex = innerCursor.getColumnIndex(innerColumns[0]);

                    if (innerCursor.moveToFirst()) {
                        theme.themePath = innerCursor.getString(fileIndex);
                    }
                    innerCursor.close();
                }
            }
        }


        // 获取到地址后生成背景图
        if (theme.themePath != null) {
            // 处理删减
            Bitmap bitmap = null;
            String fileName = "";
            boolean saved = false;
            try {
                // The source file is compressed and decoded, then written to DIR_THEME + userId +
                // ".png", so every picture picked for the same user goes to the same file name.
                byte[] srcData = BitmapUtils2.compressImageFile(context, theme.themePath, 0);
                bitmap = BitmapUtils2.decodeLimitedBytes(srcData);
                fileName = ContextUtil.DirectoryBuilder.DIR_THEME + userId + ".png";
                File bgFile = new File(fileName);
                if (bitmap != null) {
                    BitmapUtils2.saveBitmap(bgFile, bitmap);
                    saved = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block frees the bitmap and switches themePath from the source file
                // to the saved copy. If an IOException came before fileName was set, themePath
                // becomes the empty string, but saved stays false, so null is returned.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                theme.themePath = fileName;
            }
            // Only IOException is caught here; any other exception from the helpers propagates to
            // setUserTheme and the activity.
            if (!saved) {
                return null;
            }
            // User themes get status -1, built-in themes start at 0, and the activity sets 3 on a
            // built-in theme it applies.
            theme.status = -1;
            // 保存缩略图 异步操作
            saveThumbnail(pictureUri, path);
            // Returns without waiting for the thumbnail job, so applyTheme may run before the file
            // at iconPath exists.
            return theme;
        }
        return null;
    }

    // 生成缩略图
    private void saveThumbnail(Uri pictureUri, String path) {

        // 保存本地缩略图
        TaskMaker.create(new SaveThumbTask(context, pictureUri, path)).
                onUI().
                listen(new SimpleTaskListener<String>() {

                    @Override
                    public void onResult(String user) {
                        // The job's result is the thumbnail path, which showThumb passes on to
                        // view.showThemeThumb.
                        showThumb(user);
                    }

                    public void showThumb(String path) {
                        // Runs the base listener's onResult before notifying the view.
                        super.onResult(path);
                        // 显示
                        view.showThemeThumb(path);
                    }
                });

    }

    // 保存成缩略图
    private static class SaveThumbTask implements ITaskWorker<Void, String> {
        /**
         * The class is static, so the job holds only the context, Uri and path, not the presenter.
         */
        private Context context;
        private Uri uri;
        private String path;

        public SaveThumbTask(Context context, Uri uri, String path) {
            this.context = context;
            this.uri = uri;
            this.path = path;
        }

        @Override
        public String work(ITaskJob<Void> job) throws Throwable {
            // The picked Uri is compressed with the argument 2000, then decoded with low-memory
            // options and written to path.
            byte[] srcData = BitmapUtils2.compressImageUri(context, uri, 2000);

            try {
                FileUtils.saveByteToData(context, BitmapFactory.decodeByteArray(srcData, 0, srcData
                                .length, BitmapUtils2.createLowMemoryOptions()),
                        path);
            } catch (IOException e) {
                // A failed write is logged under SESSION_SUBTYPE_THEME_SETTING and swallowed.
                // Other throwables, such as one from compressImageUri, leave work through its
                // throws clause.
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SESSION_SUBTYPE_THEME_SETTING)
                        .content("生成缩略图失败").stack(e).level(ErrLevel.ERROR));
                e.printStackTrace();
            }
            // The path is returned whether or not the write succeeded, so the listener cannot tell
            // a failed thumbnail from a good one.
            return path;
        }
    }
}
