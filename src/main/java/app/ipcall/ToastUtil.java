/*
 * Shows short toasts through one Toast object, created lazily with the first caller's context and
 * then reused, with its text updated on each call. The current gravity is applied on every show.
 * The String and resource overloads all pass the application context to showToast.
 */
package app.ipcall;

import android.content.Context;
import android.widget.Toast;

import application.AppContext;

public class ToastUtil {
    public static int gravity;
    public static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

    public static void showToastRes(int resId) {
        showToast(AppContext.application, AppContext.application.getResources().getString(resId));
    }
    public static void showToastText(String msg) {
        showToast(AppContext.application, msg);
    }

    public static void showToast(String msg) {
        showToastText(msg);
    }
}
