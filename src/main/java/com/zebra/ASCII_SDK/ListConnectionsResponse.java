/*
 * Fills a ListConnectionsResponse with the connection count and the connection limit, taken from
 * the columns named by ListConnectionsFieldIndexes; a column marked -1 or beyond the split line
 * leaves its value at 0.
 */
package com.zebra.ASCII_SDK;

/**
 * Reports on connection information.
 *
 */
public class ListConnectionsResponse extends AbstractResponse {
	/**
	 * Number of currently connected connections
	 */
	public int connectionCount;
	/**
	 * The maximum number of connections supported by the device
	 */
	public int connectionLimit;
	@Override
	public RESPONSE_TYPE getResponseType() {
		return RESPONSE_TYPE.LISTCONNECTIONSRESPONSE;
	}	
	public static ListConnectionsResponse parse (String response, MetadataMessage metadata) {
		
		ListConnectionsFieldIndexes listConnectionsFields = (ListConnectionsFieldIndexes)metadata;
		ListConnectionsResponse resp = new ListConnectionsResponse ();
		// Splitting with limit -1 keeps trailing empty columns, so the metadata positions still
		// line up when a line ends in commas.
		String[] splitResponse = response.split(",",-1);
		
		
		if(-1 != listConnectionsFields.connectionCount && listConnectionsFields.connectionCount < splitResponse.length )
		{
			String value = splitResponse[listConnectionsFields.connectionCount];
			if (null != value)
				resp.connectionCount = (int)ResponseParser.convertValue(value, "int", "");
		}
		

		if(-1 != listConnectionsFields.connectionLimit && listConnectionsFields.connectionLimit < splitResponse.length )
		{
			String value = splitResponse[listConnectionsFields.connectionLimit];
			if (null != value)
				resp.connectionLimit = (int)ResponseParser.convertValue(value, "int", "");
		}
		
		
		return resp;
	}
}
