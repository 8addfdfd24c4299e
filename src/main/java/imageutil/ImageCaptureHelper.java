package imageutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * Crops a photo taken by the camera: buildCropIntent asks the system crop page for a square
 * 600x600 JPEG written to a fixed file of the external cache, which getCroppedUri and
 * getCroppedFile then name.
 */
public class ImageCaptureHelper {

    private static final String CROPPED_FILE_NAME = "crop_image.jpg";

    public static ImageCaptureHelper instance;

    private Uri croppedUri;
    private File croppedFile;

    private ImageCaptureHelper() {
    }

    public static synchronized ImageCaptureHelper getInstance() {
        if (instance == null) {
            instance = new ImageCaptureHelper();
        }
        return instance;
    }

    public Intent buildCropIntent(Uri source, Activity activity) {
        croppedFile = new File(activity.getExternalCacheDir(), CROPPED_FILE_NAME);
        if (croppedFile.exists()) {
            croppedFile.delete();
        }
        // The crop page writes through a file uri: it gets no grant on our provider for output.
        croppedUri = Uri.fromFile(croppedFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, croppedUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    public Uri getCroppedUri() {
        return croppedUri;
    }

    public File getCroppedFile(Context context) {
        if (croppedFile == null) {
            croppedFile = new File(context.getExternalCacheDir(), CROPPED_FILE_NAME);
        }
        return croppedFile;
    }
}
