/*
 * Reads the firmware and hardware version strings from the columns given by
 * VersionInfoFieldIndexes and copies them unchanged; either stays null when its index is -1 or
 * past the end of the line.
 */
package com.zebra.ASCII_SDK;

/**
 * Reports version information of the device.
 *
 */
public class VersionInfoResponse extends AbstractResponse {
	/**
	 * The version of the device firmware
	 */
	public String firmwareVersion;
	/**
	 * The version of the device hardware
	 */
	public String hardwareVersion;
	@Override
	public RESPONSE_TYPE getResponseType() {
		return RESPONSE_TYPE.VERSIONINFO;
	}	
	public static VersionInfoResponse parse (String response, MetadataMessage metadata) {
		
		VersionInfoFieldIndexes versionInfoFields = (VersionInfoFieldIndexes)metadata;
		VersionInfoResponse resp = new VersionInfoResponse ();
		// Limit -1 keeps trailing empty columns, so for the line "1.0," column 1 exists and holds
		// an empty string.
		String[] splitResponse = response.split(",",-1);
		
		
		if(-1 != versionInfoFields.firmwareVersion && versionInfoFields.firmwareVersion < splitResponse.length )
		{
			String value = splitResponse[versionInfoFields.firmwareVersion];
			if (null != value)
				resp.firmwareVersion = value;
		}
		

		if(-1 != versionInfoFields.hardwareVersion && versionInfoFields.hardwareVersion < splitResponse.length )
		{
			String value = splitResponse[versionInfoFields.hardwareVersion];
			if (null != value)
				resp.hardwareVersion = value;
		}
		
		
		return resp;
	}
}
