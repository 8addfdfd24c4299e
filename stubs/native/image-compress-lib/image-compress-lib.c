/* Stand-in for libimage-compress-lib (the native side of
 * com.meltara.zh.sdk.baselib.utils.bitmap.BitmapCompressUtils): compress(bitmap, newPath, quality) writes
 * the bitmap as a baseline JPEG at that quality (0-100) with optimised Huffman tables, through Debian's
 * libjpeg. The pixels are read through Bitmap.getPixels (ARGB), so it runs wherever the Bitmap class does;
 * alpha is dropped. A null bitmap or path, or a file that cannot be opened, writes nothing. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <jpeglib.h>

JNIEXPORT void JNICALL Java_com_meltara_zh_sdk_baselib_utils_bitmap_BitmapCompressUtils_compress(JNIEnv *env, jclass clazz, jobject bitmap, jstring newPath, jint quality) {
    if (!bitmap || !newPath) return;
    jclass bc = (*env)->GetObjectClass(env, bitmap);
    jmethodID getWidth = (*env)->GetMethodID(env, bc, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, bc, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, bc, "getPixels", "([IIIIIII)V");
    if (!getWidth || !getHeight || !getPixels) return;
    jint w = (*env)->CallIntMethod(env, bitmap, getWidth);
    jint h = (*env)->CallIntMethod(env, bitmap, getHeight);
    if (w <= 0 || h <= 0) return;
    jintArray pixels = (*env)->NewIntArray(env, w * h);
    if (!pixels) return;
    (*env)->CallVoidMethod(env, bitmap, getPixels, pixels, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env)) return;

    const char *path = (*env)->GetStringUTFChars(env, newPath, NULL);
    FILE *out = fopen(path, "wb");
    (*env)->ReleaseStringUTFChars(env, newPath, path);
    if (!out) return;

    jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
    unsigned char *row = malloc((size_t) w * 3);
    struct jpeg_compress_struct cinfo;
    struct jpeg_error_mgr jerr;
    cinfo.err = jpeg_std_error(&jerr);
    jpeg_create_compress(&cinfo);
    jpeg_stdio_dest(&cinfo, out);
    cinfo.image_width = (JDIMENSION) w;
    cinfo.image_height = (JDIMENSION) h;
    cinfo.input_components = 3;
    cinfo.in_color_space = JCS_RGB;
    jpeg_set_defaults(&cinfo);
    jpeg_set_quality(&cinfo, quality < 0 ? 0 : quality > 100 ? 100 : quality, TRUE);
    cinfo.optimize_coding = TRUE;
    jpeg_start_compress(&cinfo, TRUE);
    while (cinfo.next_scanline < cinfo.image_height) {
        const jint *src = argb + (size_t) cinfo.next_scanline * (size_t) w;
        for (int x = 0; x < w; x++) {
            unsigned int p = (unsigned int) src[x];
            row[x * 3] = (unsigned char) (p >> 16);
            row[x * 3 + 1] = (unsigned char) (p >> 8);
            row[x * 3 + 2] = (unsigned char) p;
        }
        JSAMPROW rows[1] = {row};
        jpeg_write_scanlines(&cinfo, rows, 1);
    }
    jpeg_finish_compress(&cinfo);
    jpeg_destroy_compress(&cinfo);
    fclose(out);
    free(row);
    (*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);
    (*env)->DeleteLocalRef(env, pixels);
}
