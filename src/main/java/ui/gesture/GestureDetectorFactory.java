/*
 * Chooses the richest detector the running platform supports: the base one below ECLAIR, the
 * multi-pointer one below FROYO, and the pinch-capable one otherwise. It attaches the listener
 * before returning.
 */
package ui.gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {
	public static GestureDetector2 create(Context context, GestureListener listener) {
		GestureDetector2 gd;
		int sdkVersion = Build.VERSION.SDK_INT;

		if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
			gd = new BaseGestureDetector(context);
		} else if (sdkVersion < Build.VERSION_CODES.FROYO) {
			gd = new MultiPointerGestureDetector(context);
		} else {
			gd = new ScaleGestureDetector2(context);
		}

		// 设置listener并返回
		gd.setListener(listener);
		return gd;
	}
}
