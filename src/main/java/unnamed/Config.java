/*
 * Builds one shared Config from the first non-null Context, opening the private preferences store
 * and recording whether the app requests a location permission. getInstance creates it lazily
 * through the synchronized createInstance, which also initializes AppInfo and Initializer on each
 * call it receives. The permission check runs only while LogConfig reports logging enabled, and
 * any exception inside it yields false.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import log2.Logger2;

/**
 * 配置项管理
 * 
 */
public class Config
{

	public static Config instance;

	// configs 基本参数配置文件
	private SharedPreferences prefs;

	private Context context;

	private boolean gpsPermitted;

	private long timestamp = 0;

	private Config(Context context)
	{
		this.context = context;
		// 系统信息配置
		prefs = context.getSharedPreferences("com.iflytek.msc",
				Context.MODE_PRIVATE);
		gpsPermitted = hasGpsPermission(context);
	}

	private static synchronized Config createInstance(Context context)
	{
		// Checked again under the lock so a second caller cannot replace an instance that already
		// exists.
		if (null == instance)
		{
			instance = new Config(context);
		}

		AppInfo.init(context);
		Initializer.init(context);

		return instance;
	}

	public static Config getInstance(Context context)
	{
		// Returns null when no instance exists yet and context is null.
		if (null == instance && null != context)
		{
			createInstance(context);
		}

		return instance;
	}

	public static boolean hasGpsPermission(Context _context)
	{
		boolean has = false;
		try 
		{
			if(LogConfig.getEnabled() && _context != null)
			{
				PackageInfo packageInfo = _context.getPackageManager()
						.getPackageInfo(_context.getPackageName(),
								PackageManager.GET_PERMISSIONS);
				// An app that requests no permissions gets null here, and the resulting exception
				// is caught, so the method returns false.
				String[] perms = packageInfo.requestedPermissions;
				
				// Stops at the first fine or coarse location entry, compared ignoring case.
				for (int i = 0; i < perms.length; i++) {
					if (Manifest.permission.ACCESS_FINE_LOCATION
							.equalsIgnoreCase(perms[i])
							|| Manifest.permission.ACCESS_COARSE_LOCATION
									.equalsIgnoreCase(perms[i])) {
						has = true;
						break;
					}
				}
			}   
		} 
		catch (Exception e) 
		{
			Logger2.logError("AIPSDK", "[" + Thread.currentThread().getName() + "][Config][hasGPSPermission] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e:" + e.getMessage());
		}

		return has;
	}
}
