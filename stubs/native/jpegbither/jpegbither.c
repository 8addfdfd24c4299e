/* Stand-in for libjpegbither (the JPEG library that com.meltara.zh.sdk.baselib.utils.bitmap.BitmapCompressUtils
 * loads before image-compress-lib): Debian's libjpeg, linked in. It declares no JNI function of its own;
 * jpegbither_version tells which libjpeg it carries. */
#include <stdio.h>
#include <jpeglib.h>

int jpegbither_version(void) {
    struct jpeg_error_mgr err;
    jpeg_std_error(&err);
    return JPEG_LIB_VERSION;
}
