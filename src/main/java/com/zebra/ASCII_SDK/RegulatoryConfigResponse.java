/*
 * Turns one comma-separated regulatory-config line into a region, an enabled flag and a mode. Each
 * is read from the column given by RegulatoryConfigFieldIndexes, and absent columns are left at
 * null or false.
 */
package com.zebra.ASCII_SDK;

/**
 * Describes a device's configured regulatory setting.
 *
 */
public class RegulatoryConfigResponse extends AbstractResponse {
	/**
	 * The region which regulates the operating mode of the device
	 */
	public String regulatoryRegion;
	/**
	 * Whether the regulatory setting is enabled
	 */
	public boolean enabled;
	/**
	 * The regulatory mode of the device
	 */
	public String regulatoryMode;
	@Override
	public RESPONSE_TYPE getResponseType() {
		return RESPONSE_TYPE.REGULATORYCONFIG;
	}	
	public static RegulatoryConfigResponse parse (String response, MetadataMessage metadata) {
		
		RegulatoryConfigFieldIndexes regulatoryConfigFields = (RegulatoryConfigFieldIndexes)metadata;
		RegulatoryConfigResponse resp = new RegulatoryConfigResponse ();
		String[] splitResponse = response.split(",",-1);
		
		
		if(-1 != regulatoryConfigFields.regulatoryRegion && regulatoryConfigFields.regulatoryRegion < splitResponse.length )
		{
			String value = splitResponse[regulatoryConfigFields.regulatoryRegion];
			if (null != value)
				resp.regulatoryRegion = value;
		}
		

		// The (boolean) cast requires convertValue to return a Boolean for "boolean". If the
		// column is out of range, enabled stays false, which looks the same as a reported false.
		if(-1 != regulatoryConfigFields.enabled && regulatoryConfigFields.enabled < splitResponse.length )
		{
			String value = splitResponse[regulatoryConfigFields.enabled];
			if (null != value)
				resp.enabled = (boolean)ResponseParser.convertValue(value, "boolean", "");
		}
		

		if(-1 != regulatoryConfigFields.regulatoryMode && regulatoryConfigFields.regulatoryMode < splitResponse.length )
		{
			String value = splitResponse[regulatoryConfigFields.regulatoryMode];
			if (null != value)
				resp.regulatoryMode = value;
		}
		
		
		return resp;
	}
}
