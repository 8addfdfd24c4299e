/*
 * Turns images from content or file URIs, plain paths, files or byte arrays into downsampled,
 * rotated or re-encoded Bitmaps and JPEG or PNG byte arrays. Several readers first take only the
 * image size (decodeBitmapOptionsInfo, or an inline bounds decode), pick a sample size, and then
 * open the source a second time to decode the pixels. The String overloads of getCompressedImage
 * turn their argument into a Uri and pass it to the synchronized Uri overloads, which share the
 * class lock. readPictureDegree reads an EXIF angle for the rotating helpers. Many methods recycle
 * the bitmap they are given, so a caller must use only the returned object afterwards.
 */
package com.meltara.zh.sdk.baselib.utils.bitmap;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**图片工具类
 */
public class BitmapUtils {
    /**
     * Size in bytes of encoded data used by loadBitmap. For 1,000,000 bytes the long division
     * gives 4, the square root gives 2, and inSampleSize is 2. For 600,000 bytes the division
     * truncates to 2, the square root is 1.414, and the ceiling is again 2.
     */
    private static final long DEFAULT_MAX_BM_SIZE = 250000L;//最大图片大小为250kb;


    /**
     * 将图片压缩为质量100的JPEG字节数组，并回收原图
     *
     * @param bmp 待压缩的图片
     */
    public static byte[] getPortraitByteArray(Bitmap bmp) {
        InputStream is = null;
        try {
            ByteArrayOutputStream stream;
            stream = new ByteArrayOutputStream();
            // The input is recycled after encoding, so the caller must not draw it again. A null
            // or already recycled bmp makes compress throw, and the catch then returns null.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            if (null != bmp && !bmp.isRecycled()) {
                bmp.recycle();
            }
            return stream.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * PNG output that fits within 800x800. The quality of 100 is ignored because
     * getResizedImageData encodes as PNG.
     */
    public static byte[] getImageDataByUri(Uri uri, Context context) {
        return getResizedImageData(context, uri, 100, 800, 800);
    }

    /**
     * Get resized image data
     *
     * @param uri
     * @param quality
     * @param maxWidth
     * @param maxHeight
     */
    public static byte[] getResizedImageData(Context context, Uri uri, int quality, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        // Bounds-only probe. A null result, when the image cannot be located, sends the method
        // straight to return null.
        BitmapFactory.Options bitmapOptions = decodeBitmapOptionsInfo(context, uri);
        if (bitmapOptions != null) {
            int inSampleSize = 1;
            int wh = bitmapOptions.outWidth;
            int ht = bitmapOptions.outHeight;
            // Doubles the sample size until both sides fit. For 3000x2000 with limits of 800: at 1
            // the width is 3000, at 2 it is 1500, at 4 it is 750 and the height is 500, so the
            // image decodes at about 750x500. A probe that failed to decode reports -1 dimensions
            // and keeps the sample at 1.
            while (wh / (inSampleSize) > maxWidth || ht / (inSampleSize) > maxHeight) {
                inSampleSize *= 2;
            }
            // /compress
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the encoder ignores the quality hint.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return baos.toByteArray();
            } catch (Exception ex) {
                // Any exception from the resolver path lands here, including a null bitmap failing
                // at compress. The retry opens the URI's string form directly as a filesystem
                // path, so it works only when that string is a plain path.
                try {
                    // try again
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException closeEx) {
                        }
                        // Cleared so that the finally block closes the fallback stream rather than
                        // the first one a second time.
                        inputStream = null;
                    }
                    inputStream = new FileInputStream(new File(uri.toString()));
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    // An undecodable fallback falls through to the final return null.
                    if (bitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        return baos.toByteArray();
                    }

                } catch (Exception fileEx) {
                    fileEx.printStackTrace();
                }

            } finally {
                // Closes whichever stream is current, either the resolver stream or the fallback
                // file stream.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns options with only outWidth and outHeight filled and no pixels. It returns null when
     * neither the resolver nor the fallback path opens the image. Only FileNotFoundException
     * triggers the fallback; any other exception from openInputStream or decodeStream propagates
     * to the caller after the finally block runs.
     */
    public static BitmapFactory.Options decodeBitmapOptionsInfo(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream in = null;
        Cursor cursor = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // Decode image size
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            String row = null;
            try {
                // try query
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    // Takes the "_data" column of the first row as a file path.
                    int columnIndex = cursor.getColumnIndex("_data");
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        row = cursor.getString(columnIndex);
                    }
                } else {
                    String str = uri.toString();
                    row = str;
                    if (str.indexOf("file:///mnt") > -1) {
                        row = str.substring("file:///mnt".length());
                    } else if (str.indexOf("file://") > -1) {
                        row = str.substring("file://".length());
                    }

                }
                if (row != null) {
                    try {
                        in = new FileInputStream(new File(row));
                        // Decode image size
                        options.inJustDecodeBounds = true;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        BitmapFactory.decodeStream(in, null, options);
                    } catch (FileNotFoundException fe) {
                        // A null result tells callers that the file behind the resolved path does
                        // not exist.
                        return null;
                    }

                } else {
                    return null;
                }

            } finally {
                // Releases the fallback stream and the cursor on every exit from the fallback,
                // including the early null returns.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e1) {
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return options;
    }

    /**
     * Low-memory decode settings. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888
     * and drops alpha. The purgeable and shareable flags are deprecated hints that newer Android
     * releases ignore.
     */
    public static BitmapFactory.Options getBitmapOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }

    /**
     * Get file name
     *
     * @param context
     * @param uri     file path, or uri starting with "file:" or "content:"
     * @return file name
     */
    public static String getFileName(Context context, String uri) {
        File file;
        Cursor cursor = null;
        try {
            // A content URI is resolved through its "_data" column. getColumnIndexOrThrow throws
            // when that column is absent, and no catch here absorbs provider errors.
            if ("content".equals(Uri.parse(uri).getScheme())) {
                cursor = context.getContentResolver().query(Uri.parse(uri), new String[]{"_data"}, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                file = new File(cursor.getString(columnIndex));
            } else if ("file".equals(Uri.parse(uri).getScheme())) {
                file = new File(Uri.parse(uri).getPath());
            } else {
                file = new File(uri);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return file.getName();
    }

    public static Bitmap loadBitmap(final byte[] data) {
        // Empty or null input returns null before any decode.
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        long imageSize = data.length;
        Bitmap bitmap = null;
        if (imageSize > DEFAULT_MAX_BM_SIZE) {
            // The division is done on longs before the square root, so the result depends on whole
            // multiples of the limit.
            int inSampleSize = (int) Math.ceil(Math.sqrt(imageSize / DEFAULT_MAX_BM_SIZE));
            options.inSampleSize = inSampleSize;
            // Only the downsampled branch swallows exceptions. An undecodable array makes
            // decodeByteArray return null in either branch.
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (Exception e) {
                // ignore...
            }
        } else {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return bitmap;
    }

    /**
     * 根据设置的显示区域来显示相册高清图或者原图
     *
     * @param selectedImage 要显示图片的路径
     * @param widHeig       设置显示的图片的宽高
     * @return 最后返回的是相对应压缩后的图片
     */
    public static Bitmap getImage(String selectedImage, float widHeig, float widHeigH) {
        // Reads the bounds first, then decodes once with a sample size taken from the longer side.
        // Landscape images use widHeig and portrait images use widHeigH. A square image keeps a
        // sample size of 1 whatever its size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 只读取图片宽高
        BitmapFactory.decodeFile(selectedImage, options);

        Bitmap bitmap = null;

        int be = 1;
        options.inJustDecodeBounds = false;
        if (options.outWidth > options.outHeight && options.outWidth > widHeig) {
            // 4000x3000 with widHeig 1000 gives be = 4. 1500x1000 gives 1.5, which truncates to 1,
            // so no downsampling. The decoder rounds a value such as 3 down to the power of two 2.
            be = (int) ((float) options.outWidth / widHeig);
        } else if (options.outWidth < options.outHeight && options.outHeight > widHeigH) {
            be = (int) ((float) options.outHeight / widHeigH);
        }

        // Keeps the sample size at least 1 if the ratio comes out non-positive, for example with a
        // negative limit.
        options.inSampleSize = be > 0 ? be : 1;

        // Returns null if the path cannot be decoded.
        bitmap = BitmapFactory.decodeFile(selectedImage, options);//压缩后的图片
        return bitmap;//bm是压缩后的图片(若比较大的原图，压缩后也是比较大的图片)。
    }


    public static Bitmap rotateImage(int angle, Bitmap bitmap) {
        // 图片旋转矩阵
        Matrix matrix = new Matrix();
        // Rotates about the centre. createBitmap sizes the result to the rotated bounds, so 90 or
        // 270 degrees swaps width and height.
        matrix.setRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);

        Bitmap rotaingBitmap = bitmap;

        // Unlike rotateImageSafe and rotaingImageView, this method never recycles the input. On
        // OutOfMemoryError it returns the original, unrotated bitmap.
        try {
            // 旋转图片 动作
            rotaingBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                    .getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        return rotaingBitmap;
    }

    public static byte[] getCompressedImage(Context context, String uri, int maxSize) {
        Uri imageUri ;
        if ("content".equals(Uri.parse(uri).getScheme())) {
            imageUri  = Uri.parse(uri) ;
        } else if ("file".equals(Uri.parse(uri).getScheme())) {
            imageUri  = Uri.parse(uri) ;
        }else{
            imageUri =  Uri.fromFile(new File(uri)) ;
        }
        return getCompressedImage(context,imageUri,maxSize) ;
    }

    public static byte[] getRotateImage(String uri,int beltAngle){
        // Decodes the file at full resolution.
        Bitmap bm = BitmapFactory.decodeFile(uri);
        if (bm == null) {
            return null;
        }
        // Rotates (recycling the decoded bitmap when the angle is non-zero), then encodes the
        // result as JPEG at quality 100, which recycles the rotated bitmap.
        Bitmap dst = rotateImageSafe(bm,beltAngle);
        return getPortraitByteArray(dst) ;
    }


    public static byte[] getCompressedImage(Context context, String uri, int maxSize, int beltAngle) {
        Uri imageUri ;
        // Same normalisation as the three-argument String overload, with the angle passed on.
        if ("content".equals(Uri.parse(uri).getScheme())) {
            imageUri  = Uri.parse(uri) ;
        } else if ("file".equals(Uri.parse(uri).getScheme())) {
            imageUri  = Uri.parse(uri) ;
        }else{
            imageUri =  Uri.fromFile(new File(uri)) ;
        }
        return getCompressedImage(context,imageUri,maxSize,beltAngle) ;
    }

    /**
     * Get compressed image as a jpeg quality 70
     *
     * @param uri     the image uri, begins with file://..... or content://....
     * @param maxSize max pixel count of the image, 800000 if 0
     * @return byte array of image content
     */
    public static synchronized byte[] getCompressedImage(Context ctx, Uri uri, int maxSize) {
        byte[] imageBytes = null;

        if (maxSize == 0) {
            // maxSize is a pixel count, not a byte size.
            maxSize = 800000;
        }

        ByteArrayOutputStream os = null;
        InputStream is = null;
        try {
            String str = uri.toString();
            // A string without a scheme separator, or one that starts with it, is taken as a plain
            // file path.
            if (str.indexOf("://") <= 0) {
                uri = Uri.fromFile(new File(str));
            }
            // estimate
            is = ctx.getContentResolver().openInputStream(uri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // The bounds decode consumes the stream, so it is closed here and the source is opened
            // again for the real decode.
            BitmapFactory.decodeStream(is, null, o);
            is.close();

            int sampleSize = 1;
            double compactLevel = 1;
            double size = (double) o.outWidth * (double) o.outHeight;
            // Raises sampleSize by 1 until width×height/sampleSize² fits. For 4000x3000
            // (12,000,000 pixels) and 800,000: 2 gives 3,000,000, 3 gives 1,333,333, and 4 gives
            // 750,000, so sampleSize is 4.
            while (compactLevel * size > maxSize) {
                sampleSize++;
                compactLevel = 1 / Math.pow(sampleSize, 2);
            }

            // compress
            is = ctx.getContentResolver().openInputStream(uri);
            if (sampleSize > 1) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding one step coarser than needed leaves a bitmap at least as large as the
                // target. From the example, 3 rounds down to 2, giving 2000x1500.
                options.inSampleSize = sampleSize - 1;

                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                int h = bitmap.getHeight();
                int w = bitmap.getWidth();
                // Solves w×h = maxSize with the same aspect ratio. 800,000/(2000/1500) = 600,000,
                // whose square root is 774.6 for the height, and 774.6/1500×2000 = 1032.8 for the
                // width, so the output is 1032x774.
                double h2 = maxSize / ((double) w / h);
                h2 = Math.sqrt(h2);
                double w2 = h2 / h * w;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) w2, (int) h2, true);
                os = new ByteArrayOutputStream();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
                scaledBitmap.recycle();
                imageBytes = os.toByteArray();
                System.gc();
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                Bitmap fullBitmap = BitmapFactory.decodeStream(is, null, options);
                os = new ByteArrayOutputStream();
                fullBitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
                fullBitmap.recycle();
                imageBytes = os.toByteArray();
                System.gc();
            }
            is.close();
        } catch (IOException e) {
            imageBytes = null;
        } catch (Exception e) {
            imageBytes = null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return imageBytes;
    }

    private static Bitmap rotateImageSafe(Bitmap bitmap, int beltAngle) {
        // A zero angle returns the input unchanged. Otherwise the input is recycled and replaced
        // by the rotated copy. On OutOfMemoryError the input comes back unrotated and not
        // recycled, so the caller always holds exactly the returned bitmap.
        if (beltAngle!= 0) {
            // 图片旋转矩阵
            Matrix matrix = new Matrix();
            matrix.setRotate(beltAngle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            try {
                // 旋转图片 动作
                Bitmap rotaingBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                        .getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = rotaingBitmap;
            } catch (OutOfMemoryError e) {
            }
        }
        return bitmap;
    }

    /**
     * Get compressed image as a jpeg quality 70
     *
     * @param uri       the image uri, begins with file://..... or content://....
     * @param maxSize   max pixel count of the image, 800000 if 0
     * @param beltAngle rotation angle applied before compressing
     * @return byte array of image content
     */
    public static synchronized byte[] getCompressedImage(Context ctx, Uri uri, int maxSize, int beltAngle) {
        byte[] imageBytes = null;

        if (maxSize == 0) {
            maxSize = 800000;
        }

        ByteArrayOutputStream os = null;
        InputStream is = null;
        try {
            String str = uri.toString();
            // Same path handling and two-pass bounds and decode as the three-argument Uri
            // overload.
            if (str.indexOf("://") <= 0) {
                uri = Uri.fromFile(new File(str));
            }
            // estimate
            is = ctx.getContentResolver().openInputStream(uri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, o);
            is.close();

            int sampleSize = 1;
            double compactLevel = 1;
            double size = (double) o.outWidth * (double) o.outHeight;
            // Same sample search: the smallest integer sampleSize with width×height/sampleSize² ≤
            // maxSize.
            while (compactLevel * size > maxSize) {
                sampleSize++;
                compactLevel = 1 / Math.pow(sampleSize, 2);
            }

            // compress
            is = ctx.getContentResolver().openInputStream(uri);
            if (sampleSize > 1) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize - 1;

                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                int h = bitmap.getHeight();
                int w = bitmap.getWidth();
                double h2 = maxSize / ((double) w / h);
                h2 = Math.sqrt(h2);
                double w2 = h2 / h * w;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) w2, (int) h2, true);
                // Rotation runs after scaling, so it works on the smaller bitmap. rotateImageSafe
                // recycles the scaled input when it rotates, so reassigning keeps only the live
                // bitmap.
                scaledBitmap = rotateImageSafe(scaledBitmap,beltAngle);
                os = new ByteArrayOutputStream();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
                scaledBitmap.recycle();
                imageBytes = os.toByteArray();
                System.gc();
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                Bitmap fullBitmap = BitmapFactory.decodeStream(is, null, options);
                // Rotation by 90 or 270 swaps the output's width and height.
                fullBitmap = rotateImageSafe(fullBitmap, beltAngle);
                os = new ByteArrayOutputStream();
                fullBitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
                fullBitmap.recycle();
                imageBytes = os.toByteArray();
                System.gc();
            }
            is.close();

        } catch (IOException e) {
            imageBytes = null;

        } catch (Exception e) {
            imageBytes = null;

        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return imageBytes;
    }


    public static Bitmap getAlbumResizedImageData(Context context, Uri uri, int origWidth, int maxWidth, int maxHeight) {
        // Get image info
        Bitmap bitmap = null;
        // The probe's dimensions drive the sample size; a null probe means the image cannot be
        // located.
        BitmapFactory.Options bitmapOptions = decodeBitmapOptionsInfo(context, uri);
        if (bitmapOptions == null) {
            return null;
        }
        int inSampleSize = 1;
        int wh = bitmapOptions.outWidth;
        int ht = bitmapOptions.outHeight;
        // Takes the sample size from the shorter side, minus one. For 4000x3000 with maxHeight
        // 800: 3000/800 = 3, giving 2. The decoder treats any value of 1 or below as 1.
        if (wh > ht) {
            inSampleSize = ht / maxHeight - 1;
        } else {
            inSampleSize = wh / maxWidth - 1;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        // Read and decode image
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception ex) {
            try {
                // try again
                in = new FileInputStream(new File(uri.toString()));
                bitmap = BitmapFactory.decodeStream(in, null, options);
                if (bitmap == null) {
                    return null;
                }
            } catch (Exception fileEx) {
                fileEx.printStackTrace();
                // last try failed
                return null;
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    public static Bitmap getResizedBitmap(Context context, Uri uri, int origWidth, int maxWidth, int maxHeight) {
        // Get image info
        Bitmap bitmap = null;
        BitmapFactory.Options bitmapOptions = decodeBitmapOptionsInfo(context, uri);
        if (bitmapOptions == null) {
            return null;
        }
        int inSampleSize = 1;
        int wh = bitmapOptions.outWidth;
        int ht = bitmapOptions.outHeight;
        // The same power-of-two search as getResizedImageData.
        while (wh / (inSampleSize) > maxWidth || ht / (inSampleSize) > maxHeight) {
            inSampleSize *= 2;
        }
        // Reuses the probe's options, which still carry ARGB_8888, and switches them from
        // bounds-only to a real decode.
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inSampleSize = inSampleSize;
        // Read and decode image
        try {
            // Reads the URI's string form as a filesystem path. A string that names no readable
            // file gives null.
            bitmap = BitmapFactory.decodeFile(uri.toString(), bitmapOptions);
            if (bitmap == null) {
                return null;
            }
            return bitmap;
        } catch (Exception ex) {
            // last try failed
            return null;
        }
    }


    /**
     * Select and Decode Bitmap
     *
     * @param context   Context
     * @param uri       path of the image
     * @param lengthX   target of maximum width
     * @param lengthY   target of maximum height
     * @param bMemory   unused
     * @param origWidth passed on to getResizedBitmap
     * @param beltAngle rotation angle
     * @return selected Bitmap
     */
    public static Bitmap getOrientationImageForShow(Context context, String uri, int lengthX, int lengthY, boolean bMemory, int origWidth, int beltAngle) {
        Bitmap bm = null;
        try{
            // Resizes first so that the rotation works on the smaller bitmap.
            bm = getResizedBitmap(context, Uri.parse(uri), origWidth, lengthX, lengthY);
            // rotaingImageView recycles bm itself. A null bm from resizing makes bm.recycle throw,
            // and the catch then returns null.
            Bitmap dst = rotaingImageView(beltAngle, bm);
            bm.recycle();
            return dst;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static int readPictureDegree(String path) {
        int degree  = 0 ;
        try {
            // Throws IOException when the file cannot be read, and that case returns 0.
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Maps only the three pure rotations. Mirrored or transposed orientations, and a
            // missing tag, leave 0, a value suited to the beltAngle parameters.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
        }
        return degree ;
    }


    /**
     * 旋转图片
     *
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            // Rotates about the origin. createBitmap offsets and sizes the output to the
            // transformed bounds, so no pivot is needed.
            matrix.postRotate(angle);
            Bitmap resizedBitmap = null;
            try {
                // A thrown Exception leaves the result null. OutOfMemoryError is an Error, so it
                // is not caught here and propagates.
                resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (Exception ex) {
                // ignore
            }

            // The input is recycled whether or not rotation succeeded, so a null return also means
            // the source is gone.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            return resizedBitmap;
        }
        return null;
    }
}
