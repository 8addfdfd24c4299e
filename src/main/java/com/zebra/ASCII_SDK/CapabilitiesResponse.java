package com.zebra.ASCII_SDK;

/**
 * Contains generic data from a device concerning its capabilities.
 *
 */
public class CapabilitiesResponse extends AbstractResponse {
	/**
	 * The first capability field in the response
	 */
	public String firstCapability;
	/**
	 * The second capability field in the response
	 */
	public String secondCapability;
	@Override
	public RESPONSE_TYPE getResponseType() {
		return RESPONSE_TYPE.CAPABILITIES;
	}	
	/**
	 * metadata must be a CapabilitiesFieldIndexes. Fields with index -1 or past the end of the
	 * response stay null.
	 */
	public static CapabilitiesResponse parse (String response, MetadataMessage metadata) {
		
		CapabilitiesFieldIndexes capabilitiesFields = (CapabilitiesFieldIndexes)metadata;
		CapabilitiesResponse resp = new CapabilitiesResponse ();
		// A limit of -1 keeps trailing empty fields, so an empty last capability is stored as ""
		// rather than left null.
		String[] splitResponse = response.split(",",-1);
		
		
		if(-1 != capabilitiesFields.firstCapability && capabilitiesFields.firstCapability < splitResponse.length )
		{
			String value = splitResponse[capabilitiesFields.firstCapability];
			if (null != value)
				resp.firstCapability = value;
		}
		

		if(-1 != capabilitiesFields.secondCapability && capabilitiesFields.secondCapability < splitResponse.length )
		{
			String value = splitResponse[capabilitiesFields.secondCapability];
			if (null != value)
				resp.secondCapability = value;
		}
		
		
		return resp;
	}
}
