/*
 * Wraps a splash-configuration response: a return code and message, a config hash, and a list of
 * SplashDataBean entries. getTodayConfig picks the entry whose date range contains today's server
 * date, taken as a yyyyMMdd number.
 */
package com.meldenix.amofficebase.model.bean.splash;

import android.content.Context;

import com.meldenix.amofficebase.utils.DateUtil;

import java.io.Serializable;
import java.util.List;

public class SplashResponseBean implements Serializable
{
	private String configHash;
	private List<SplashDataBean> configData;
	private String retCode;
	private String retMsg;
	
	public String getRetCode()
	{
		return retCode;
	}
	public void setRetCode(String retCode)
	{
		this.retCode = retCode;
	}
	public String getRetMsg()
	{
		return retMsg;
	}
	public void setRetMsg(String retMsg)
	{
		this.retMsg = retMsg;
	}
	public String getHash()
	{
		return configHash;
	}
	public void setHash(String configHash)
	{
		this.configHash = configHash;
	}
	public List<SplashDataBean> getSplashConfigs()
	{
		return configData;
	}
	public void setSplashConfigs(List<SplashDataBean> configData)
	{
		this.configData = configData;
	}

	/**
	 * Scans in list order and returns the first entry with both dates parsed and start <= today <=
	 * end, with both bounds inclusive. Entries with -1 dates are skipped, and null comes back for
	 * a null or empty list or when no entry matches.
	 */
	public SplashDataBean getTodayConfig(Context context)
	{
		SplashDataBean splashBean = null;
		if (configData != null && !configData.isEmpty())
		{
			// Comparing yyyyMMdd values as longs keeps calendar order, because the year, month and
			// day digits run from most to least significant.
			long currentDate = Long.parseLong(DateUtil
					.formatServerTime(context, "yyyyMMdd", true));
			for (SplashDataBean bean : configData)
			{
				long startDate = bean.getStartDate();
				long endDate = bean.getEndDate();
				if (startDate != -1 && endDate != -1 && startDate <= currentDate
						&& endDate >= currentDate)
				{
					splashBean = bean;
					break;
				}
			}
		}
		return splashBean;
	}
}
