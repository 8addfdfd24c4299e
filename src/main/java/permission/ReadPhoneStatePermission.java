package permission;

/**
 * Phone state (the device id of a clock record): asked for alone.
 */
public class ReadPhoneStatePermission extends RuntimePermissionRequest {
    @Override
    protected String[] companions(String permission) {
        return new String[0];
    }
}
