/*
 * Picks a gesture detector by Android version: single-touch before ECLAIR, pointer tracking from
 * ECLAIR, and added pinch scaling from FROYO. The listener is attached before the detector is
 * returned, so touch events can be forwarded straight away.
 */
package gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory
{
	
	public static GestureDetectorApi create(Context context, OnGestureListener listener)
	{
		GestureDetectorApi gestureDetectorApi ;
		int sdkVersion = Build.VERSION.SDK_INT;
		
		if (sdkVersion < Build.VERSION_CODES.ECLAIR)
		{
			gestureDetectorApi = new BaseGestureDetector(context);
		}
		else if (sdkVersion < Build.VERSION_CODES.FROYO)
		{
			gestureDetectorApi = new MultiTouchGestureDetector(context);
		}
		else
		{
			gestureDetectorApi = new ScaleTouchGestureDetector(context);
		}

		gestureDetectorApi.setListener(listener);

		return gestureDetectorApi;
	}
}
