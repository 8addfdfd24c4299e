package com.zebra.ASCII_SDK;

/**
 * A generic status response, holding a status code and a status message.
 *
 */
public class StatusResponse extends AbstractResponse {
	/**
	 * Contains the status code from the response to a command request.
	 */
	public String statusCode;
	/**
	 * Contains the status message from the response to the command request.
	 */
	public String statusMessage;
	@Override
	public RESPONSE_TYPE getResponseType() {
		return RESPONSE_TYPE.STATUS;
	}
	/**
	 * Parses a response of the form "key:code,key:message". Fields stay null if the
	 * response does not have that form.
	 */
	public static StatusResponse parse (String response) {
		StatusResponse resp = new StatusResponse();
		
	    if (response != null && response.contains(",")){
	    	
	        String [] splitResponse = response.split(",");
	        
	        if (splitResponse.length >1 && splitResponse[0].contains(":") && splitResponse[1].contains(":")
	        	&& splitResponse[0].split(":").length >1 && splitResponse[1].split(":").length>1)
	        {
	        	resp.statusCode = splitResponse[0].split(":")[1];
	        	resp.statusMessage = splitResponse[1].split(":")[1];
	        }
	    }
		
	    return resp; 
		
	}
}
