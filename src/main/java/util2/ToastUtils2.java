/*
 * Shows a short toast unless the shared enabled flag, which is true by default, has been switched
 * off.
 */
package util2;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {

    public static boolean enabled = true;

    public static void showToast(Context context, CharSequence text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
