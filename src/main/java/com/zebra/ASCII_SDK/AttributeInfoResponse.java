/*
 * Builds an AttributeInfoResponse from one comma-separated response line, using the column
 * positions held in an AttributeInfoFieldIndexes. Each field is read from its own column. An index
 * of -1, or one past the end of the line, leaves that field at 0 or null. Numeric columns go
 * through ResponseParser.convertValue, and the name and value columns are copied as text.
 */
package com.zebra.ASCII_SDK;

/**
 * Contains information about a single attribute.
 *
 */
public class AttributeInfoResponse extends AbstractResponse {
	/**
	 * The attribute identifier of the queried attribute
	 */
	public int attributeId;
	/**
	 * The name of the attribute
	 */
	public String attributeName;
	/**
	 * The size of the attribute
	 */
	public int attributeLength;
	/**
	 * The offset of the attribute
	 */
	public int attributeOffset;
	/**
	 * The attribute flags for the attribute
	 */
	public int attributeFlags;
	/**
	 * The current value of the attribute
	 */
	public String attributeValue;
	@Override
	public RESPONSE_TYPE getResponseType() {
		return RESPONSE_TYPE.ATTRIBUTEINFO;
	}	
	public static AttributeInfoResponse parse (String response, MetadataMessage metadata) {
		
		// The metadata must be an AttributeInfoFieldIndexes; any other MetadataMessage makes this
		// cast throw ClassCastException.
		AttributeInfoFieldIndexes attributeInfoFields = (AttributeInfoFieldIndexes)metadata;
		AttributeInfoResponse resp = new AttributeInfoResponse ();
		// The limit of -1 keeps trailing empty columns, so "5,name,," splits into four elements
		// and index 3 yields an empty string instead of being out of range.
		String[] splitResponse = response.split(",",-1);
		
		
		// Every field below uses the same guard: -1 marks a column the metadata does not supply,
		// and the length check skips columns missing from a short line.
		if(-1 != attributeInfoFields.attributeId && attributeInfoFields.attributeId < splitResponse.length )
		{
			String value = splitResponse[attributeInfoFields.attributeId];
			if (null != value)
				resp.attributeId = (int)ResponseParser.convertValue(value, "int", "");
		}
		

		if(-1 != attributeInfoFields.attributeName && attributeInfoFields.attributeName < splitResponse.length )
		{
			String value = splitResponse[attributeInfoFields.attributeName];
			if (null != value)
				resp.attributeName = value;
		}
		

		// The (int) cast unboxes the Object from convertValue, so that call must return an Integer
		// for "int" or a ClassCastException follows.
		if(-1 != attributeInfoFields.attributeLength && attributeInfoFields.attributeLength < splitResponse.length )
		{
			String value = splitResponse[attributeInfoFields.attributeLength];
			if (null != value)
				resp.attributeLength = (int)ResponseParser.convertValue(value, "int", "");
		}
		

		if(-1 != attributeInfoFields.attributeOffset && attributeInfoFields.attributeOffset < splitResponse.length )
		{
			String value = splitResponse[attributeInfoFields.attributeOffset];
			if (null != value)
				resp.attributeOffset = (int)ResponseParser.convertValue(value, "int", "");
		}
		

		if(-1 != attributeInfoFields.attributeFlags && attributeInfoFields.attributeFlags < splitResponse.length )
		{
			String value = splitResponse[attributeInfoFields.attributeFlags];
			if (null != value)
				resp.attributeFlags = (int)ResponseParser.convertValue(value, "int", "");
		}
		

		if(-1 != attributeInfoFields.attributeValue && attributeInfoFields.attributeValue < splitResponse.length )
		{
			String value = splitResponse[attributeInfoFields.attributeValue];
			if (null != value)
				resp.attributeValue = value;
		}
		
		
		return resp;
	}
}
