/*
 * Describes one splash-screen entry with picture and redirect URLs plus start and end dates stored
 * as strings. setStartTime and setEndTime feed getStartDate and getEndDate, which parse the
 * strings on every call and return -1 for unusable text.
 */
package com.meldenix.amofficebase.model.bean.splash;

import java.io.Serializable;

public class SplashDataBean implements Serializable
{
	private String picUrl;
	private String dateStart;
	private String dateEnd;
	private String redirectUrl;
	public String getRedirectUrl()
	{
		return redirectUrl;
	}
	public void setRedirectUrl(String redirectUrl)
	{
		this.redirectUrl = redirectUrl;
	}
	/**
	 * Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so an
	 * unset dateStart also yields -1.
	 */
	public long getStartDate()
	{
		long date = -1;
		try
		{
			date = Long.parseLong(dateStart);
		}
		catch (NumberFormatException e)
		{
		}
		return date;
	}
	public void setStartTime(String dateStart)
	{
		this.dateStart = dateStart;
	}
	public long getEndDate()
	{
		long date = -1;
		try
		{
			date = Long.parseLong(dateEnd);
		}
		catch (NumberFormatException e)
		{
		}
		return date;
	}
	public void setEndTime(String dateEnd)
	{
		this.dateEnd = dateEnd;
	}
	public String getPicUrl()
	{
		return picUrl;
	}
	public void setPicUrl(String picUrl)
	{
		this.picUrl = picUrl;
	}
}
