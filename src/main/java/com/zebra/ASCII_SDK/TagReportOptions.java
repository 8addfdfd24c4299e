/*
 * Holds tag report options as typed fields plus a flags map that records which options have been
 * set. Setters and parseCommand both write a field and mark its flag. toCommandString then appends
 * a space-prefixed lowercase token for each flagged option: epcLen is followed by its number, and
 * each boolean option is written only when its value is also true. parseCommand reads the options
 * back from the first comma-separated field of a response.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Represents tag report options, builds the option string for a command and
 * parses the options back from a response string.
 *
 */
public class TagReportOptions {
	private int epcLen;
	private boolean assertu;
	private boolean showEpc;
	private boolean hideEpc;
	private boolean showTid;
	private boolean hideSomeTid;
	private boolean hideAllTid;
	private boolean showUser;
	private boolean hideUser;
	private boolean toggleRange;
	private boolean reduceRange;
	/**
	 * The constructor seeds every key; toCommandString unboxes each lookup, so a key left out
	 * there would make it throw NullPointerException.
	 */
	private Map<String, Boolean> flags;
	
	public TagReportOptions (){
		flags = new HashMap<String, Boolean>();
		flags.put("epcLen", false);
		flags.put("assertu", false);
		flags.put("showepc", false);
		flags.put("hideepc", false);
		flags.put("showtid", false);
		flags.put("hidesometid", false);
		flags.put("hidealltid", false);
		flags.put("showuser", false);
		flags.put("hideuser", false);
		flags.put("togglerange", false);
		flags.put("reducerange", false);
	}
	
	/**
	 * Any call marks epcLen as set, even with 0, so toCommandString will then emit the length.
	 */
	public void setEpcLen (int value)
	{
		flags.put("epcLen", true);
		epcLen =value;
	}
	
	public void setAssertu (boolean value)
	{
		flags.put("assertu", true);
		assertu =value;
	}
	
	/**
	 * Passing false still marks the option as set, but toCommandString writes nothing for it
	 * because it also checks the value; the other boolean setters behave the same way.
	 */
	public void setShowEpc (boolean value)
	{
		flags.put("showepc", true);
		showEpc =value;
	}
	
	public void setHideEpc (boolean value)
	{
		flags.put("hideepc", true);
		hideEpc =value;
	}
	
	public void setShowTid (boolean value)
	{
		flags.put("showtid", true);
		showTid =value;
	}
	
	public void setHideSomeTid (boolean value)
	{
		flags.put("hidesometid", true);
		hideSomeTid =value;
	}
	
	public void setHideAllTid (boolean value)
	{
		flags.put("hidealltid", true);
		hideAllTid =value;
	}
	
	public void setShowUser (boolean value)
	{
		flags.put("showuser", true);
		showUser =value;
	}
	
	public void setHideUser (boolean value)
	{
		flags.put("hideuser", true);
		hideUser =	value;
	}
	
	public void setToggleRange (boolean value)
	{
		flags.put("togglerange", true);
		toggleRange =value;
	}
	
	public void setReduceRange (boolean value)
	{
		flags.put("reducerange", true);
		reduceRange =value;
	}
	/**
	 * Example: after setEpcLen(4) and setShowEpc(true) the result is " .epclen 4 .showepc", and
	 * with nothing set it is an empty string. Token order follows this method, not the order of
	 * setter calls.
	 */
	public String toCommandString() {
		StringBuilder strB = new StringBuilder();
		
		if(flags.get("epcLen"))
		{
			// Lowercasing with Locale.ENGLISH turns ".epcLen" into ".epclen" whatever the default
			// locale is.
			strB.append(" "+ ".epcLen".toLowerCase(Locale.ENGLISH)+ " ");
			strB.append(epcLen);
		}
		
		if(flags.get("assertu") && assertu)
		{
			strB.append(" "+ ".assertu".toLowerCase(Locale.ENGLISH));
		}
		if(flags.get("showepc") && showEpc)
		{
			strB.append(" "+ ".showepc".toLowerCase(Locale.ENGLISH));
		}
		if(flags.get("hideepc") && hideEpc)
		{
			strB.append(" "+ ".hideepc".toLowerCase(Locale.ENGLISH));
		}
		if(flags.get("showtid") && showTid)
		{
			strB.append(" "+ ".showtid".toLowerCase(Locale.ENGLISH));
		}
		if(flags.get("hidesometid") && hideSomeTid)
		{
			strB.append(" "+ ".hidesometid".toLowerCase(Locale.ENGLISH));
		}
		if(flags.get("hidealltid") && hideAllTid)
		{
			strB.append(" "+ ".hidealltid".toLowerCase(Locale.ENGLISH));
		}
		if(flags.get("showuser") && showUser)
		{
			strB.append(" "+ ".showuser".toLowerCase(Locale.ENGLISH));
		}
		if(flags.get("hideuser") && hideUser)
		{
			strB.append(" "+ ".hideuser".toLowerCase(Locale.ENGLISH));
		}
		if(flags.get("togglerange") && toggleRange)
		{
			strB.append(" "+ ".togglerange".toLowerCase(Locale.ENGLISH));
		}
		if(flags.get("reducerange") && reduceRange)
		{
			strB.append(" "+ ".reducerange".toLowerCase(Locale.ENGLISH));
		}
		
		return strB.toString();
	}
	
	/**
	 * Reads the options from the first comma-separated field of a response,
	 * whose options are separated by dots.
	 */
	public void parseCommand (String value){
		// Only text before the first comma is examined, split on literal dots, so
		// "x.showepc.assertu,rest" yields ["x","showepc","assertu"].
		String[] params = value.split(",")[0].split("\\.");
		String result;
		
		result = ResponseParser.findValue(params, "epcLen");	
		// A blank or absent epcLen leaves both the stored length and its flag unchanged.
		if(!ResponseParser.isBlank(result))
		{
			epcLen = (Integer) ResponseParser.convertValue(result, "int", "");
			flags.put("epcLen", true);
		}
		// For each boolean option, a found key sets both the flag and the field. A missing key
		// clears only the field, so a flag set earlier stays true; toCommandString still omits the
		// option because the field is false.
		if(ResponseParser.hasKey(params, "assertu"))
		{
			flags.put("assertu", true);
			assertu = true;
		}
		else
			assertu = false;
		
		if(ResponseParser.hasKey(params, "showepc"))
		{
			flags.put("showepc", true);
			showEpc = true;
		}
		else
			showEpc = false;
		
		if(ResponseParser.hasKey(params, "hideepc"))
		{
			flags.put("hideepc", true);
			hideEpc = true;
		}
		else
			hideEpc = false;
		
		if(ResponseParser.hasKey(params, "showtid"))
		{
			flags.put("showtid", true);
			showTid = true;
		}
		else
			showTid = false;
		
		if(ResponseParser.hasKey(params, "hidesometid"))
		{
			flags.put("hidesometid", true);
			hideSomeTid = true;
		}
		else
			hideSomeTid = false;
		
		if(ResponseParser.hasKey(params, "hidealltid"))
		{
			flags.put("hidealltid", true);
			hideAllTid = true;
		}
		else
			hideAllTid = false;
		
		if(ResponseParser.hasKey(params, "showuser"))
		{
			flags.put("showuser", true);
			showUser = true;
		}
		else
			showUser = false;
		
		if(ResponseParser.hasKey(params, "hideuser"))
		{
			flags.put("hideuser", true);
			hideUser = true;
		}
		else 
			hideUser = false;
		
		if(ResponseParser.hasKey(params, "togglerange"))
		{
			flags.put("togglerange", true);
			toggleRange = true;
		}
		else
			toggleRange = false;
		
		if(ResponseParser.hasKey(params, "reducerange"))
		{
			flags.put("reducerange", true);
			reduceRange = true;
		}
		else
			reduceRange = false;
	}

}
