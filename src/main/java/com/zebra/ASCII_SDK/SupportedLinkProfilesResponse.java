/*
 * Parses one supported-link-profile line into a SupportedLinkProfilesResponse, with each field's
 * column taken from SupportedLinkProfilesFieldIndexes. Numbers pass through
 * ResponseParser.convertValue. The divide ratio, modulation, forward link modulation and spectral
 * mask indicator are looked up with their enum's getEnum. A column index of -1 or past the end of
 * the line leaves the field at its default, so callers see 0, false or null for anything the line
 * did not carry.
 */
package com.zebra.ASCII_SDK;

/**
 * Describes a link profile supported by a device.
 *
 */
public class SupportedLinkProfilesResponse extends AbstractResponse {
	/**
	 * The link profile identifier
	 */
	public byte profileId;
	/**
	 * The divide ratio of the profile
	 */
	public ENUM_DEVIDE_RATIO deviceRatio;
	/**
	 * Defines the tag backscatter data rate for this profile
	 */
	public int dataRate;
	/**
	 * The modulation scheme of the profile
	 */
	public ENUM_MODULATION modulation;
	/**
	 * The forward link modulation scheme of the profile
	 */
	public ENUM_FORWARD_LINK_MODULATION forwardLinkModulation;
	/**
	 * The minimum Tari value of the profile
	 */
	public int minTari;
	/**
	 * The maximum Tari value of the profile
	 */
	public int maxTari;
	/**
	 * The minimum backscatter link frequency of the profile
	 */
	public int minBlf;
	/**
	 * The maximum backscatter link frequency of the profile
	 */
	public int maxBlf;
	/**
	 * The spectral mask indicator of the profile
	 */
	public ENUM_SPECTRAL_MASK_INDICATOR spectralMaskIndicator;
	/**
	 * Whether a PIE value is supported
	 */
	public boolean pieValueSupported;
	@Override
	public RESPONSE_TYPE getResponseType() {
		return RESPONSE_TYPE.SUPPORTEDLINKPROFILES;
	}	
	public static SupportedLinkProfilesResponse parse (String response, MetadataMessage metadata) {
		
		// Any MetadataMessage other than SupportedLinkProfilesFieldIndexes makes this cast throw
		// ClassCastException.
		SupportedLinkProfilesFieldIndexes supportedLinkProfilesFields = (SupportedLinkProfilesFieldIndexes)metadata;
		SupportedLinkProfilesResponse resp = new SupportedLinkProfilesResponse ();
		// Limit -1 keeps trailing empty columns: "1,2,," gives four elements, so a blank last
		// column is still an empty string at its index.
		String[] splitResponse = response.split(",",-1);
		
		
		// profileId is a byte; the (byte) cast unboxes the result and needs convertValue to return
		// a Byte for "byte".
		if(-1 != supportedLinkProfilesFields.profileId && supportedLinkProfilesFields.profileId < splitResponse.length )
		{
			String value = splitResponse[supportedLinkProfilesFields.profileId];
			if (null != value)
				resp.profileId = (byte)ResponseParser.convertValue(value, "byte", "");
		}
		

		// getEnum receives the raw column text unchanged, including an empty string when the
		// column is blank.
		if(-1 != supportedLinkProfilesFields.deviceRatio && supportedLinkProfilesFields.deviceRatio < splitResponse.length )
		{
			String value = splitResponse[supportedLinkProfilesFields.deviceRatio];
			if (null != value)
				resp.deviceRatio = ENUM_DEVIDE_RATIO.getEnum(value);
		}
		

		// The (int) casts here and for the Tari and BLF columns require an Integer back from
		// convertValue.
		if(-1 != supportedLinkProfilesFields.dataRate && supportedLinkProfilesFields.dataRate < splitResponse.length )
		{
			String value = splitResponse[supportedLinkProfilesFields.dataRate];
			if (null != value)
				resp.dataRate = (int)ResponseParser.convertValue(value, "int", "");
		}
		

		if(-1 != supportedLinkProfilesFields.modulation && supportedLinkProfilesFields.modulation < splitResponse.length )
		{
			String value = splitResponse[supportedLinkProfilesFields.modulation];
			if (null != value)
				resp.modulation = ENUM_MODULATION.getEnum(value);
		}
		

		if(-1 != supportedLinkProfilesFields.forwardLinkModulation && supportedLinkProfilesFields.forwardLinkModulation < splitResponse.length )
		{
			String value = splitResponse[supportedLinkProfilesFields.forwardLinkModulation];
			if (null != value)
				resp.forwardLinkModulation = ENUM_FORWARD_LINK_MODULATION.getEnum(value);
		}
		

		// Minimum and maximum Tari and BLF are each read on their own; nothing here checks that a
		// minimum is not above its maximum.
		if(-1 != supportedLinkProfilesFields.minTari && supportedLinkProfilesFields.minTari < splitResponse.length )
		{
			String value = splitResponse[supportedLinkProfilesFields.minTari];
			if (null != value)
				resp.minTari = (int)ResponseParser.convertValue(value, "int", "");
		}
		

		if(-1 != supportedLinkProfilesFields.maxTari && supportedLinkProfilesFields.maxTari < splitResponse.length )
		{
			String value = splitResponse[supportedLinkProfilesFields.maxTari];
			if (null != value)
				resp.maxTari = (int)ResponseParser.convertValue(value, "int", "");
		}
		

		if(-1 != supportedLinkProfilesFields.minBlf && supportedLinkProfilesFields.minBlf < splitResponse.length )
		{
			String value = splitResponse[supportedLinkProfilesFields.minBlf];
			if (null != value)
				resp.minBlf = (int)ResponseParser.convertValue(value, "int", "");
		}
		

		if(-1 != supportedLinkProfilesFields.maxBlf && supportedLinkProfilesFields.maxBlf < splitResponse.length )
		{
			String value = splitResponse[supportedLinkProfilesFields.maxBlf];
			if (null != value)
				resp.maxBlf = (int)ResponseParser.convertValue(value, "int", "");
		}
		

		// Like the other enum columns, this field stays null when the index is -1 or past the end
		// of the line.
		if(-1 != supportedLinkProfilesFields.spectralMaskIndicator && supportedLinkProfilesFields.spectralMaskIndicator < splitResponse.length )
		{
			String value = splitResponse[supportedLinkProfilesFields.spectralMaskIndicator];
			if (null != value)
				resp.spectralMaskIndicator = ENUM_SPECTRAL_MASK_INDICATOR.getEnum(value);
		}
		

		// The (boolean) cast requires a Boolean from convertValue; a missing column leaves
		// pieValueSupported false.
		if(-1 != supportedLinkProfilesFields.pieValueSupported && supportedLinkProfilesFields.pieValueSupported < splitResponse.length )
		{
			String value = splitResponse[supportedLinkProfilesFields.pieValueSupported];
			if (null != value)
				resp.pieValueSupported = (boolean)ResponseParser.convertValue(value, "boolean", "");
		}
		
		
		return resp;
	}
}
