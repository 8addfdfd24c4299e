/*
 * Builds a CheatingInfo whose flags are the strings "1" or "0". Root comes from two
 * AnalyticsTracker checks, and a foreign caller class comes from CallerFinder along with its app
 * label. The last flag is a data-path depth check.
 */
package device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.talnolin.ipsa.punchtheclock.bean.CheatingInfo;

import java.util.List;

public class CheatingDetector {
	private CheatingInfo mInfo;

	/**
	 * If a step throws, the fields set so far are kept and the same object is still returned.
	 */
	public CheatingInfo detect(Context c) {
		try{
			mInfo = new CheatingInfo();
			mInfo.root = isRooted() ? "1" : "0";

			String caller = getVirtualCaller();
			mInfo.virtual = (caller != null) ? "1" : "0";
			mInfo.virtualPackage = caller;
			if (caller != null)
				mInfo.virtualName = getVirtualAppName(c, caller);

			boolean bChanged = isDataChanged(c);
			mInfo.changeData = bChanged ? "1" : "0";
		}catch (Exception e){
			e.printStackTrace();
		}
		return mInfo;
	}

	private boolean isRooted() {
		return AnalyticsTracker.detectRoot()||AnalyticsTracker.detectRootAlternative();
	}

	private String getVirtualCaller(){
		return CallerFinder.findCallerClass();
	}

	private String getVirtualAppName(Context c, String caller) {
		return findAppName(c, caller);
	}

	public static String findAppName(Context c, String pkgName) {
		final PackageManager pm = c.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (int i = 0; i < packages.size(); i++) {
			ApplicationInfo app = packages.get(i);
			// 跳过系统应用
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				String appName = app.loadLabel(pm).toString();
				// The caller is a class name, so an app matches when its package name is a
				// substring of it; system apps are skipped and null means no match.
				if (pkgName.contains(app.packageName))
					return appName;
			}
		}
		return null;
	}

	/**
	 * 检测数据是否被修改
	 * 
	 * @param c
	 * @return true表示数据被修改，否则相反
	 */
	private boolean isDataChanged(Context c) {
		return isDataPathSuspicious(c);
	}

	private boolean isDataPathSuspicious(Context c) {
		try {
			String path = DataPath.getFilesDirPath(c);
			String[] tmp = path.split("[/]");
			// Counts segments split on '/', including the leading empty one:
			// "/data/data/pkg/files" gives 5, so more than 7 means a much deeper files directory.
			if(tmp.length > 7)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
