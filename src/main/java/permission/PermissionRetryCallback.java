package permission;

/**
 * Called from the permission settings dialog when the user turns down going to the settings.
 */
public interface PermissionRetryCallback {
    void onRetry();
}
