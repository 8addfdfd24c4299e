package permission;

/**
 * Answer to a runtime permission request of RuntimePermissionRequest: granted or denied, with the
 * request code the request was made with.
 */
public interface GrantCallback {
    void onGranted(int requestCode);

    void onDenied(int requestCode);
}
