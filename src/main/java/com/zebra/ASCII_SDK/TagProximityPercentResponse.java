/*
 * Takes the proximity percentage as raw text from the single column named by
 * TagProximityFieldIndexes; it stays null when that index is -1 or beyond the line.
 */
package com.zebra.ASCII_SDK;

/**
 * Reports the proximity of a tag as a percentage.
 * 
 */
public class TagProximityPercentResponse extends AbstractResponse {
	/**
	 * The tag proximity as a percentage.
	 */
	public String proximityPercent;

	@Override
	public RESPONSE_TYPE getResponseType() {
		return RESPONSE_TYPE.TAGPROXIMITYPERCENT;
	}

	public static TagProximityPercentResponse parse (String response, MetadataMessage metadata) {
		
		// Passing any other MetadataMessage type makes this cast throw ClassCastException.
		TagProximityFieldIndexes tagProximityPercentFields = (TagProximityFieldIndexes)metadata;
		TagProximityPercentResponse resp = new TagProximityPercentResponse ();
		String[] splitResponse = response.split(",",-1);
		
		
		if(-1 != tagProximityPercentFields.proximityPercent && tagProximityPercentFields.proximityPercent < splitResponse.length )
		{
			String value = splitResponse[tagProximityPercentFields.proximityPercent];
			if (null != value)
				resp.proximityPercent = value;
		}
		
		
		return resp;
	}
}
