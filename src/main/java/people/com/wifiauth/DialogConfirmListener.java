/*
 * Opens the camera through TokePhtoActivity.openCamera when the PhotoPickDialog confirm action
 * fires.
 */
package people.com.wifiauth;

import people.com.wifiauth.dialog.PhotoPickDialog;

class DialogConfirmListener implements PhotoPickDialog.OnConfirmListener {
    final TokePhtoActivity activity;

    DialogConfirmListener(TokePhtoActivity tokePhtoActivity) {
        activity = tokePhtoActivity;
    }

    @Override
    public void onConfirm() {
        activity.openCamera();
    }
}
