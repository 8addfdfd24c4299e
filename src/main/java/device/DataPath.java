/*
 * Returns the path of the app's internal files directory, logging it before returning.
 */
package device;

import android.content.Context;

import util.LogUtil;

public class DataPath {

	public static String getFilesDirPath(Context context){
		String path = context.getFilesDir().getPath();

		//取文件目录
		LogUtil.log("checkDataDataFile path=" + path);
		return path;
	}
}
