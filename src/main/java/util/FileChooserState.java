package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;

import java.io.File;

/**
 * The file chooser of a web page's upload field. showChooser lets the user take a photo (request
 * code 272), pick a picture (273) or record a video (274); the activity's onActivityResult hands
 * the result to the pending callback and clears it. The callbacks and the photo's path are kept
 * here between the page's request and the result.
 */
public class FileChooserState {

    public static final int REQUEST_TAKE_PHOTO = 272;
    public static final int REQUEST_PICK_PHOTO = 273;
    public static final int REQUEST_RECORD_VIDEO = 274;

    /** Callback of the page's file request on Android 5 and later. */
    public static ValueCallback<Uri[]> filePathCallback;
    /** Callback of the page's file request before Android 5. */
    public static ValueCallback<Uri> legacyFilePathCallback;
    /** Path of the photo being taken, or of the file last picked. */
    public static String filePath;

    private final Activity activity;

    public FileChooserState(Activity activity) {
        this.activity = activity;
    }

    public void showChooser() {
        String[] items = {"拍照", "从相册选择", "录制视频"};
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else if (which == 1) {
                            pickPhoto();
                        } else {
                            recordVideo();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel();
                    }
                })
                .show();
    }

    private void takePhoto() {
        File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        filePath = file.getAbsolutePath();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    private void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        activity.startActivityForResult(intent, REQUEST_RECORD_VIDEO);
    }

    /**
     * The page waits for an answer to each request: a closed chooser answers with no file.
     */
    private static void cancel() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (legacyFilePathCallback != null) {
            legacyFilePathCallback.onReceiveValue(null);
            legacyFilePathCallback = null;
        }
    }
}
