/*
 * Reads a region code and a region name from the columns given by SupportedRegionsFieldIndexes and
 * copies both as text; an index of -1 or past the line's end leaves that field null.
 */
package com.zebra.ASCII_SDK;

/**
 * Reports a supported regulatory region.
 *
 */
public class SupportedRegionsResponse extends AbstractResponse {
	/**
	 * Code for the supported regulatory region
	 */
	public String regionCode;
	/**
	 * Name for the supported regulatory region
	 */
	public String regionName;
	@Override
	public RESPONSE_TYPE getResponseType() {
		return RESPONSE_TYPE.SUPPORTEDREGIONS;
	}	
	public static SupportedRegionsResponse parse (String response, MetadataMessage metadata) {
		
		SupportedRegionsFieldIndexes supportedRegionsFields = (SupportedRegionsFieldIndexes)metadata;
		SupportedRegionsResponse resp = new SupportedRegionsResponse ();
		// With limit -1 a line such as "US," yields two elements, so a blank name comes back as an
		// empty string rather than null.
		String[] splitResponse = response.split(",",-1);
		
		
		if(-1 != supportedRegionsFields.regionCode && supportedRegionsFields.regionCode < splitResponse.length )
		{
			String value = splitResponse[supportedRegionsFields.regionCode];
			if (null != value)
				resp.regionCode = value;
		}
		

		if(-1 != supportedRegionsFields.regionName && supportedRegionsFields.regionName < splitResponse.length )
		{
			String value = splitResponse[supportedRegionsFields.regionName];
			if (null != value)
				resp.regionName = value;
		}
		
		
		return resp;
	}
}
