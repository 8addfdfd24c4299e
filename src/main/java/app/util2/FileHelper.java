/*
 * Static helpers for files and images: picking a cache directory, deleting trees, choosing list
 * icons and thumbnails for a FileInfoBean, opening files through an ACTION_VIEW intent, formatting
 * sizes and dates, sampling and compressing bitmaps, drawing a text watermark and saving a
 * captured image. The icon path (setFileIcon, setFileThumbnail) first tries the cached
 * thumbnail_path; if that fails, it builds a bitmap from the source file and writes it back with
 * saveBitmap, so later calls hit the cache. saveImage writes a JPEG, derives its thumbnail through
 * compressThumbnail (decodeThumbnail, calcSampleSize, compressToMaxKb) and records both in
 * FileInfoDbHelper. Stored beans use the convention file_path + file_id + "." + file_extension for
 * the source file.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.db2.FileInfoDbHelper;

import org.apache.log4j.Logger;

/**
 * 描述：文件帮助类
 */
public class FileHelper {
    /**
     * Used only by saveBitmap, which logs write failures here instead of throwing.
     */
    private static final Logger logger = Logger.getLogger(FileHelper.class);

    /**
     * 阻止实例化
     */
    private FileHelper() {
        // Throwing here means even a reflective call cannot produce an instance; every member is
        // static.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     *
     * @param context The context to use
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache dir
     */
    public static String getCachePath(final Context context, final String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        final String cachePath =
                !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        && Environment.isExternalStorageRemovable() ? context.getCacheDir().getPath()
                        : context.getExternalCacheDir() != null ? context.getExternalCacheDir().getPath()
                        : context.getCacheDir().getPath();

        // The internal cache dir is chosen only when external storage is not mounted and is
        // removable. Otherwise the external cache dir is preferred, falling back to internal when
        // getExternalCacheDir returns null. uniqueName is appended without a trailing separator,
        // and the directory is not created here.
        return cachePath + File.separator + uniqueName;
    }

    /**
     * Clear subdirectory and subfile.
     *
     * @param directory The directory to clear
     */
    public static void clearDirectory(File directory) {
        // A missing path, a plain file or an unlistable directory (listFiles returning null)
        // returns silently. The directory itself is kept and only its contents are removed.
        if (!directory.exists()) {
            return;
        }

        if (!directory.isDirectory()) {
            return;
        }

        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            deleteRecursively(files[i]);
        }
    }

    /**
     * Check whether the external storage is mounted.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Recursive delete directory and subfiles.
     *
     * @param file The specified file or directory
     */
    public static void deleteRecursively(File file) {
        // Depth-first: children are deleted before their directory because File.delete fails on a
        // non-empty directory. Return values of delete are ignored, so a failure leaves part of
        // the tree with no signal. A path that is neither file nor directory is skipped.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * 文件图标转换
     */
    public static void setFileIcon(final ImageView iconImage, final ImageView videoBg,
                                   final FileInfoBean fileBean) {
        String fileType = fileBean.getFile_extension();
        int fileTypeId = fileBean.getFile_type();
        // Branches on file_type, labelled by the inline comments: 2 audio, 3 document, 6 archive,
        // 5 folder, 0 image, 1 video, 4 other. Only the video branch shows videoBg. Any other id
        // leaves both views as they were, which matters when list rows are reused.
        if (fileTypeId == 2) {
            // 音频
            iconImage.setImageResource(R.drawable.file_audio);
            videoBg.setVisibility(View.INVISIBLE);
        } else if (fileTypeId == 3) {
            // 文档
            int ext = FileUtils2.getDocumentTypeCode(fileType);
            // The code from FileUtils2.getDocumentTypeCode selects a specific icon; any unmatched
            // code gets the generic document icon.
            if (ext == 31) {
                iconImage.setImageResource(R.drawable.file_xls);
            } else if (ext == 33) {
                iconImage.setImageResource(R.drawable.file_pdf);
            } else if (ext == 32) {
                iconImage.setImageResource(R.drawable.file_ppt);
            } else if (ext == 34) {
                iconImage.setImageResource(R.drawable.file_txt);
            } else if (ext == 30) {
                iconImage.setImageResource(R.drawable.file_doc);
            } else {
                iconImage.setImageResource(R.drawable.file_document);
            }
            videoBg.setVisibility(View.INVISIBLE);
        } else if (fileTypeId == 6) {
            // 压缩包
            iconImage.setImageResource(R.drawable.file_zip);
            videoBg.setVisibility(View.INVISIBLE);
        } else if (fileTypeId == 5) {
            // 文件夹
            iconImage.setImageResource(R.drawable.file_folder);
            videoBg.setVisibility(View.INVISIBLE);
        } else if (fileTypeId == 0) {
            // 图片
            setFileThumbnail(iconImage, fileBean);
            videoBg.setVisibility(View.INVISIBLE);
        } else if (fileTypeId == 1) {
            // 视频
            Bitmap bitmap = decodeBitmap(fileBean.getThumbnail_path());
            // The cached thumbnail is tried first; the video is decoded only on a cache miss.
            if (bitmap != null) {
                iconImage.setImageBitmap(bitmap);
            } else {
                String type = fileBean.getSource_type();
                // Source type "0" rebuilds the local path from file_path + file_id + "." +
                // extension, so file_path must end with a separator, e.g. "/x/y/" + "123" +
                // ".mp4". Type "1" uses file_id itself as the path. Any other type leaves bitmap
                // null and falls through to the default video icon.
                if ("0".equals(type)) {
                    bitmap = ThumbnailUtils.createVideoThumbnail(
                            new StringBuilder(fileBean.getFile_path()).append(fileBean.getFile_id())
                                    .append(".").append(fileBean.getFile_extension()).toString(),
                            MediaStore.Video.Thumbnails.MICRO_KIND);

                } else if ("1".equals(type)) {
                    bitmap = ThumbnailUtils.createVideoThumbnail(fileBean.getFile_id(),
                            MediaStore.Video.Thumbnails.MICRO_KIND);
                }

                if (bitmap != null) {
                    // Writing the frame to thumbnail_path lets the next call succeed in
                    // decodeBitmap; saveBitmap skips a null path.
                    saveBitmap(fileBean.getThumbnail_path(), bitmap);
                    iconImage.setImageBitmap(bitmap);
                } else {
                    iconImage.setImageResource(R.drawable.file_video);
                }
            }
            videoBg.setVisibility(View.VISIBLE);
        } else if (fileTypeId == 4) {
            // 其他
            videoBg.setVisibility(View.INVISIBLE);
            iconImage.setImageResource(R.drawable.file_other);
        }
    }

    /**
     * Same cache-then-build flow as the video branch, but the source is reduced to a 96x96 crop by
     * decodeThumbnail and the fallback is the generic image icon. All decoding runs on the calling
     * thread.
     */
    public static void setFileThumbnail(final ImageView iconImage, final FileInfoBean fileBean) {
        Bitmap bitmap = decodeBitmap(fileBean.getThumbnail_path());
        if (bitmap != null) {
            iconImage.setImageBitmap(bitmap);
        } else {
            String type = fileBean.getSource_type();
            if ("0".equals(type)) {
                bitmap = decodeThumbnail(new StringBuilder(fileBean.getFile_path())
                        .append(fileBean.getFile_id()).append(".")
                        .append(fileBean.getFile_extension()).toString());
            } else if ("1".equals(type)) {
                bitmap = decodeThumbnail(fileBean.getFile_id());
            }

            if (bitmap != null) {
                saveBitmap(fileBean.getThumbnail_path(), bitmap);
                iconImage.setImageBitmap(bitmap);
            } else {
                iconImage.setImageResource(R.drawable.file_image);
            }
        }
    }

    /**
     * 打开原始文件
     *
     * @param context 上下文
     * @param file 文件
     */
    public static void openFile(Activity context, File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The MIME type comes from the lowercased extension; a null or empty type and any type
        // containing "rar" both end in the unsupported toast instead of an intent.
        String type = getMimeType(file);
        if (!TextUtils.isEmpty(type)) {
            if (type.contains("rar")) {
                ToastUtil.showLongToast(context, context.getString(R.string.unsupport_open));
            } else {
                intent.setDataAndType(FileUtils2.getFileUri(file), type);
                // setFlags replaces all flags, so the read/write URI grants and NEW_TASK are set
                // together in one call.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            ToastUtil.showLongToast(context, context.getString(R.string.unsupport_open));
        }
    }

    /**
     * 打开已缓存的云端文件
     *
     * @param context 上下文
     * @param fileBean 文件信息
     */
    public static void openCachedFile(Activity context, FileInfoBean fileBean) {
        // The extension is looked up as stored in the bean, without the lowercasing that
        // getMimeType applies.
        String type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileBean.getFile_extension());
        if (!TextUtils.isEmpty(type)) {
            if (type.contains("rar")) {
                ToastUtil.showLongToast(context, context.getString(R.string.unsupport_open));
                return;
            }

            // Source file follows the file_path + file_id + "." + extension convention written by
            // saveImage.
            String covertPath =
                    new StringBuilder(fileBean.getFile_path()).append(fileBean.getFile_id())
                            .append(".").append(fileBean.getFile_extension()).toString();
            File file = new File(covertPath);
            String fileYSTID = fileBean.getYst_id();
            String filePath = fileBean.getFile_path();
            String destPath;
            // yst_id must occur in file_path; the tail from that point is mirrored under the
            // external cache dir. For example, file_path "/data/files/U1/S1/" with yst_id "U1"
            // gives destPath "<externalCache>/U1/S1/".
            int startIndex = filePath.indexOf(fileYSTID);
            if (startIndex == -1) {
                ToastUtil.showLongToast(context,
                        context.getString(R.string.file_open_failed));
                return;
            }

            destPath = context.getExternalCacheDir().getAbsolutePath() + "/" + filePath
                    .substring(startIndex);
            // The mirrored directory must exist before the copy; on failure the user sees the
            // open-failed toast and nothing is written.
            boolean isCreateDirs = FileUtils2.createDirs(destPath);
            if (!isCreateDirs) {
                ToastUtil.showLongToast(context,
                        context.getString(R.string.file_open_failed));
                return;
            }

            File destFile =
                    new File(destPath + fileBean.getFile_id() + "." + fileBean.getFile_extension());

            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(file);
                out = new FileOutputStream(destFile);

                // Copies in 1 KB chunks. The streams are closed inside the try and again in
                // finally through closeQuietly, where a repeat close of a file stream does
                // nothing.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
                out.close();

                in.close();
            } catch (IOException e) {
                ToastUtil.showLongToast(context,
                        context.getString(R.string.file_open_failed));
                // This return still runs the finally block, so both streams are closed on the
                // error path.
                return;
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(FileUtils2.getFileUri(destFile), type);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(intent);
        } else {
            ToastUtil.showLongToast(context, context.getString(R.string.unsupport_open));
        }
    }

    /**
     * Accepts null and swallows close errors, so it can run after a stream was already closed or
     * never opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 根据文件扩展名获取mime type
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        // Takes the text after the last dot. With no dot, lastIndexOf gives -1 and the whole name
        // is used, e.g. "README" is looked up as "readme". An unknown extension yields null.
        String suffix = name.substring(name.lastIndexOf(".") + 1, name.length())
                .toLowerCase(Locale.getDefault());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
    }

    /**
     * 格式化文件大小显示
     *
     * @param fileS 文件大小
     * @return 格式化后文件大小
     */
    public static String formatFileSize(double fileS) {
        String fileSizeString;
        double fileSizeByte = fileS;
        // Steps by 1024. Below 1 KB the raw double is printed, e.g. 512 gives "512.0B". For 1536,
        // fileSizeKB is 1.5 and fileSizeMB is under 1, so the result is "1.50K". Units are K, M, G
        // and T, with no trailing B.
        double fileSizeKB = fileSizeByte / 1024;
        if (fileSizeKB < 1) {
            fileSizeString = fileSizeByte + "B";
        } else {
            double fileSizeMB = fileSizeKB / 1024;
            if (fileSizeMB < 1) {
                // Going through Double.toString makes the decimal value the printed one, so
                // HALF_UP rounding to two places acts on what a reader would expect.
                BigDecimal bigDecimal = new BigDecimal(Double.toString(fileSizeKB));
                fileSizeString = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "K";
            } else {
                double fileSizeGB = fileSizeMB / 1024;
                if (fileSizeGB < 1) {
                    BigDecimal bigDecimal = new BigDecimal(Double.toString(fileSizeMB));
                    fileSizeString = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "M";
                } else {
                    double fileSizeTB = fileSizeGB / 1024;
                    if (fileSizeTB < 1) {
                        BigDecimal bigDecimal = new BigDecimal(Double.toString(fileSizeGB));
                        fileSizeString = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                                .toPlainString() + "G";
                    } else {
                        // This branch builds the BigDecimal from the binary double directly,
                        // unlike the three branches above.
                        BigDecimal bigDecimal = new BigDecimal(fileSizeTB);
                        fileSizeString = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                                .toPlainString() + "T";
                    }
                }
            }
        }

        return fileSizeString;
    }

    /**
     * 格式化时间显示
     *
     * @param sec 毫秒时间戳
     * @return 格式化后的时间
     */
    public static String formatDate(long sec) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class. The input is
        // milliseconds since the epoch, formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(sec));
    }

    /**
     * 保存图片
     *
     * @param filePath 文件路径
     * @param bitmap 图片
     */
    public static void saveBitmap(String filePath, Bitmap bitmap) {
        // A null path skips the write. An existing file is overwritten; the false result of
        // createNewFile is ignored. PNG is lossless, so the quality value 100 has no effect.
        if (filePath != null) {
            File targetFile = new File(filePath);

            try {
                targetFile.createNewFile();
                FileOutputStream out = new FileOutputStream(targetFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                // Failures are only logged, so callers such as setFileIcon cannot tell that the
                // cache was not written.
                logger.error("保存图片到指定文件路径异常", e);
            }
        }
    }

    /** Some screens load a thumbnail under this name; it is decodeBitmap. */
    public static Bitmap loadBitmap(String filePath) {
        return decodeBitmap(filePath);
    }

    /**
     * 解码图片
     *
     * @param filePath 文件路径
     * @return bitmap
     */
    public static Bitmap decodeBitmap(String filePath) {
        Bitmap bitmap = null;

        // Returns null without touching BitmapFactory for a null or empty path. decodeFile also
        // yields null for a missing or undecodable file. The image is decoded at full resolution.
        if (!TextUtils.isEmpty(filePath)) {
            bitmap = BitmapFactory.decodeFile(filePath);
        }

        return bitmap;
    }

    /**
     * 根据最大宽高计算bitmap缩放倍数并解码为缩略图
     *
     * @param srcPath 原图片路径
     * @return 解码后的图片
     */
    public static Bitmap decodeThumbnail(String srcPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Two-pass decode: this pass only fills outWidth and outHeight. The second pass samples by
        // a power of two, then extractThumbnail center-crops to exactly 96x96. inPurgeable and
        // inInputShareable are ignored on newer Android releases.
        options.inJustDecodeBounds = true;
        options.inTempStorage = new byte[100 * 1024];
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        BitmapFactory.decodeFile(srcPath, options);

        options.inJustDecodeBounds = false;
        options.inSampleSize =
                calcSampleSize(options.outWidth, options.outHeight, 96, 96);
        Bitmap oldBitmap = BitmapFactory.decodeFile(srcPath, options);
        Bitmap newBitmap = ThumbnailUtils
                .extractThumbnail(oldBitmap, 96, 96);
        // The intermediate sampled bitmap is recycled only when extractThumbnail returned a
        // different object. If decoding failed, oldBitmap is null and the caller receives null.
        if (newBitmap != oldBitmap && oldBitmap != null && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }

        return newBitmap;
    }

    /**
     * 根据图片字节数组计算最大宽高缩放倍数并解码为缩略图
     *
     * @param imgBytes 原图片字节数组
     * @return 解码后的图片
     */
    public static Bitmap decodeThumbnail(final byte[] imgBytes) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inTempStorage = new byte[100 * 1024];
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Same two-pass flow as the path version; imgBytes must be non-null because its length is
        // read here.
        BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);

        options.inJustDecodeBounds = false;
        options.inSampleSize =
                calcSampleSize(options.outWidth, options.outHeight, 96, 96);
        Bitmap oldBitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);
        Bitmap newBitmap = ThumbnailUtils
                .extractThumbnail(oldBitmap, 96, 96);
        if (newBitmap != oldBitmap && oldBitmap != null && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }

        return newBitmap;
    }

    /**
     * 生成最大宽高为96的缩略图，并压缩质量至9KB以内
     *
     * @param srcPath 原图片路径
     * @return 压缩后的图片字节数组
     */
    public static byte[] compressThumbnail(String srcPath) {
        // Null when the source cannot be decoded; otherwise JPEG bytes from compressToMaxKb with a
        // 9 KB target.
        Bitmap bitmap = decodeThumbnail(srcPath);

        return bitmap == null ? null :
                compressToMaxKb(9, bitmap);
    }

    /**
     * 生成最大宽高为96的缩略图，并压缩质量至9KB以内
     *
     * @param imgBytes 原图片字节数组
     * @return 压缩后的图片字节数组
     */
    public static byte[] compressThumbnail(byte[] imgBytes) {
        Bitmap bitmap = decodeThumbnail(imgBytes);

        return bitmap == null ? null :
                compressToMaxKb(9, bitmap);
    }

    /**
     * 计算解码采样倍数
     *
     * @param oldWidth 原始宽度
     * @param oldHeight 原始高度
     * @param maxWidth 缩放后尺寸
     * @param maxHeight 缩放后尺寸
     */
    public static int calcSampleSize(int oldWidth, int oldHeight, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        int changeWidth = oldWidth;
        int changeHeight = oldHeight;

        // An image already within both bounds returns 1. Otherwise both sides are halved first,
        // then sampleSize doubles while both halved sides divided by it still exceed the bounds.
        // For 1000x800 and 96x96: halves are 500x400; at 4 they are 125x100, both over 96, so the
        // value becomes 8; 62 is not over 96, so 8 is returned.
        if (changeHeight > maxHeight || changeWidth > maxWidth) {
            changeHeight = changeHeight / 2;
            changeWidth = changeWidth / 2;
            while (((changeHeight / sampleSize) > maxHeight)
                    && ((changeWidth / sampleSize) > maxWidth)) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * 计算缩放比例
     *
     * @param oldWidth 原始宽度
     * @param oldHeight 原始高度
     * @param maxWidth 缩放后尺寸
     * @param maxHeight 缩放后尺寸
     */
    public static int calcScale(int oldWidth, int oldHeight, int maxWidth, int maxHeight) {
        int scale = 1;
        // Integer ratio of the longer side to its bound, truncated: 1000x800 with a bound of 96
        // gives 10. Sides within bounds give 1.
        if (oldWidth >= oldHeight && oldWidth > maxWidth) {
            scale = oldWidth / maxWidth;
        } else if (oldWidth < oldHeight && oldHeight > maxHeight) {
            scale = oldHeight / maxHeight;
        }
        return scale;
    }

    /**
     * bitmap-> Y图像数据
     *
     * @param mBitmap bitmap
     * @return Y分量数据
     */
    public static byte[] toLumaBytes(Bitmap mBitmap) {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int pixels[] = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int r, g, b, y, u, v;

        // Sized for a 4:2:0 YUV frame (width*height*3/2), but only the first width*height bytes
        // receive luma; the chroma area keeps its zero fill.
        byte yuvData[] = new byte[width * height * 3 / 2];
        for (int j = 0; j < height; j++)
            for (int i = 0; i < width; i++) {
                // The mask drops alpha before each channel is extracted.
                r = ((pixels[j * width + i] & 0xffffff) >> 16) & 0xff;
                g = ((pixels[j * width + i] & 0xffffff) >> 8) & 0xff;
                b = (pixels[j * width + i] & 0xffffff) & 0xff;
                // Integer BT.601 studio-range luma clamped to 16..255. White (255,255,255) gives
                // ((220*255+128)>>8)+16 = 235.
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g + -18 * b + 128) >> 8) + 128;
                if (y < 16) {
                    y = 16;
                }
                if (y > 255) {
                    y = 255;
                }
                yuvData[(j * width + i)] = (byte) y;
            }
        return yuvData;
    }

    /**
     * 计算缩放比例
     */
    public static int computeSampleSize(int w, int h, int size) {

        // Works on the longer side. For 4000x3000 with size 1000: half is 2000; 2000/1 > 1000
        // makes it 2, and 2000/2 is not > 1000, so 2 is returned. Sides up to size give 1.
        int scale = w >= h ? w : h;
        int sampleSize = 1;

        if (scale > size) {
            int half = scale / 2;
            while (half / sampleSize > size) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    /**
     * 压缩图片至指定大小
     */
    public static byte[] compressToMaxKb(int maxKB, Bitmap oldBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int option = 100;
        // Starts at quality 100. Each retry recompresses the original bitmap, so loss does not
        // build up across passes.
        oldBitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);

        if (maxKB > 0) {
            // Sizes are floored to whole KB, so 9.9 KB counts as 9 and meets a 9 KB target. A
            // maxKB of zero or less keeps the single quality-100 pass.
            int dataSize = baos.toByteArray().length / 1024;
            while (dataSize > maxKB) {
                baos.reset();
                // Quality drops by 3 while the output is at least maxKB + 200 KB and by 2 when
                // closer. For a 9 KB target and 20 KB output, 20 < 209, so the next pass uses 98.
                if (dataSize < maxKB + 200) {
                    option -= 2;
                } else {
                    option -= 3;
                }
                baos = new ByteArrayOutputStream();
                oldBitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);
                dataSize = baos.toByteArray().length / 1024;
            }
        }

        return baos.toByteArray();
    }

    /**
     * 向Bitmap左上角写入文字（部门名称，员工号&时间戳）, 超出Bitmap宽度时另起一行显示
     *
     * @param bitmap 目标图片
     * @param watermark 水印大小
     * @param departmentName 部门名称
     * @param worknoWithDatetime 员工号&时间截
     */
    public static void drawWatermark(Bitmap bitmap, String watermark,
                                     String departmentName, String worknoWithDatetime) {
        // Draws directly onto the passed bitmap, which must be mutable for Canvas. Text size is
        // 20, or 30 for "M" and 40 for "L", times the scale; a 2400-pixel long side gives scale 2,
        // so "L" text is 80 pixels.
        float scale = getScaleFactor(bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);

        int waterSize = 20;
        if ("L".equals(watermark)) {
            waterSize = 40;
        } else if ("M".equals(watermark)) {
            waterSize = 30;
        }

        paint.setTextSize(waterSize * scale);
        paint.setAntiAlias(true);

        String departName = "";
        if (!TextUtils.isEmpty(departmentName)) {
            int measureWidth = (int) paint.measureText(departmentName);
            int textLength = departmentName.length();
            // Average character width comes from the measured string; textLength is non-zero here
            // because empty text is excluded above.
            int widthPerChar = measureWidth / textLength;
            int cut = textLength;
            // Characters are moved off the end until (cut + 2) average widths fit the bitmap
            // width; the removed tail becomes one extra line and is not wrapped again. With width
            // 600, 40 per char and 20 chars, the loop stops at cut 13: 13 chars on the first line,
            // 7 on the second.
            while ((cut + 2) * widthPerChar > bitmap.getWidth() && cut > 0) {
                cut--;
                departName = departmentName.substring(cut, textLength);
            }

            departmentName = departmentName.substring(0, cut);

        }

        String info = "";
        if (!TextUtils.isEmpty(worknoWithDatetime)) {
            int textLength = worknoWithDatetime.length();
            int widthPerChar = (int) paint.measureText(worknoWithDatetime) / textLength;
            int cut = textLength;
            while ((cut + 2) * widthPerChar > bitmap.getWidth() && cut > 0) {
                cut--;
                info = worknoWithDatetime.substring(cut, textLength);
            }

            worknoWithDatetime = worknoWithDatetime.substring(0, cut);
        }

        int rowNo = 1;
        // Rows sit at x = 0 with baselines at rowNo times the text size, so the first line's
        // baseline is one text height below the top. Department lines come first, then work number
        // and time.
        canvas.drawText(departmentName, 0, rowNo * (waterSize * scale), paint);
        rowNo++;
        if (!TextUtils.isEmpty(departName)) {
            canvas.drawText(departName, 0, rowNo * (waterSize * scale), paint);
            rowNo++;
        }

        canvas.drawText(worknoWithDatetime, 0, rowNo * (waterSize * scale), paint);
        rowNo++;
        if (!TextUtils.isEmpty(info)) {
            canvas.drawText(info, 0, rowNo * (waterSize * scale), paint);
        }
    }

    /**
     * 计算水印缩放比例：较长边 / 1200
     *
     * @param width 目标宽度
     * @param height 目标高度
     */
    public static float getScaleFactor(int width, int height) {
        // Picks the larger of width and height, so 4000x3000 gives 4000/1200, about 3.33, and a
        // 1200-pixel long side gives 1.
        int shortSide = width <= height ? height : width;

        return (1.0f * shortSide) / 1200;
    }

    /**
     * 保存图片
     */
    public static String saveImage(Context context, String sysID, Bitmap bitmap) {
        // Requires a logged-in user from SessionHelper. Files go under the internal files dir as
        // /<ystID>/<sysID>/<uuid>.jpg, plus <uuid>_thumb.jpg. A database row is then inserted with
        // upload_state 0 and isencrypt "N". Returns the new file ID, or null after showing a
        // toast.
        try {
            CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();
            if (currentUser == null) {
                ToastUtil.showToast(context, context.getString(R.string.save_image_failed,
                        context.getString(R.string.get_login_user_info_failed)));
                return null;
            }

            String savePath =
                    context.getFilesDir().getAbsolutePath() + "/" + currentUser.getYstID()
                            + "/" + sysID + "/";

            boolean isCreateDirs = FileUtils2.createDirs(savePath);
            if (!isCreateDirs) {
                ToastUtil.showToast(context, context.getString(R.string.save_image_failed,
                        context.getString(R.string.save_path_create_failed)));
                return null;
            }

            String fileID = SessionHelper.generateUuid();
            String filePath = savePath + fileID + ".jpg";

            File srcFile = new File(filePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            // The same bytes feed the saved file, the thumbnail and file_size, so the recorded
            // size equals the bytes written.
            byte[] JPG = baos.toByteArray();

            FileOutputStream fos = new FileOutputStream(srcFile);
            try {
                fos.write(JPG);
                fos.flush();
            } finally {
                fos.close();
            }

            // A null result, when the bytes cannot be decoded, makes the write below throw, and
            // the catch-all Exception branch reports it.
            byte[] thumbnail = FileHelper.compressThumbnail(JPG);

            String thumbnailFilePath = savePath + fileID + "_thumb" + ".jpg";
            FileOutputStream thumbnailFos = new FileOutputStream(new File(thumbnailFilePath));
            try {
                thumbnailFos.write(thumbnail);
                thumbnailFos.flush();
            } finally {
                thumbnailFos.close();
            }

            FileInfoBean infoBean = new FileInfoBean();
            infoBean.setYst_id(currentUser.getYstID());
            infoBean.setSys_id(sysID);
            infoBean.setFile_id(fileID);
            infoBean.setFile_name(DateUtil.getCompactTimestamp() + ".jpg");
            infoBean.setFile_extension("jpg");
            infoBean.setFile_type(0);
            // Stored with a trailing slash so file_path + file_id + "." + extension rebuilds the
            // source path in setFileThumbnail and openCachedFile.
            infoBean.setFile_path(savePath);
            infoBean.setThumbnail_path(thumbnailFilePath);
            infoBean.setFile_size(JPG.length);
            infoBean.setIsencrypt("N");
            infoBean.setUpload_state(0);
            FileInfoDbHelper.getInstance(context).insert(infoBean);

            return fileID;
        } catch (FileNotFoundException e) {
            // Each branch shows the same toast filled with the exception message; the method then
            // returns null.
            ToastUtil.showToast(context,
                    context.getString(R.string.save_image_failed, e.getMessage()));
        } catch (IOException e) {
            ToastUtil.showToast(context,
                    context.getString(R.string.save_image_failed, e.getMessage()));
        } catch (Exception e) {
            ToastUtil.showToast(context,
                    context.getString(R.string.save_image_failed, e.getMessage()));
        }

        return null;
    }
}
