package com.zebra.ASCII_SDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains data parsed from a tag report, together with the results of the
 * access operations performed on the tag.
 *
 */
public class TagDataResponse extends AbstractResponse {
	/** Electronic Product Code */
    public String epc; 
    /** Tag identifier code */
    public String tid; 
    /** Information stored in the user bank of the tag memory */
    public String userData;
    /** Information stored in the reserved bank of the tag memory */
    public String reserved;
    /** The password to access the specified tag*/
    public String password;
    /** The kill password to be set or verified*/
    public String killPassword;
    /** The access password to be set or verified*/
    public String accessPassword;
    /** The bank mask of the locked banks*/
    public String lockData;
    /** Block data reported for the tag*/
    public String blockData;
    /** The data being written in a block write operation */
    public String blockWriteData;
    /** The results of the tag memory access operations*/
    public AccessOperation[] operations;

	@Override
	public RESPONSE_TYPE getResponseType() {
		return RESPONSE_TYPE.TAGDATA;
	}
	/**
	 * metadata must be a TagDataFieldIndexes. The fixed fields are copied by index, then access
	 * operation results are collected from their status positions.
	 */
	public static TagDataResponse parse (String response, MetadataMessage metadata) {
		
		TagDataFieldIndexes tagDataFields = (TagDataFieldIndexes)metadata;
		TagDataResponse resp = new TagDataResponse ();

		// A limit of -1 is required here, because an empty status field means success. Without it,
		// a trailing empty status would be dropped and that operation skipped.
		String[] splitResponse = response.split(",",-1);
		
	
		if (-1 != tagDataFields.epc && tagDataFields.epc < splitResponse.length)
		{
			String value = splitResponse[tagDataFields.epc];
			if (null != value)
				resp.epc = value;
		}

		if (-1 != tagDataFields.tid && tagDataFields.tid < splitResponse.length)
		{
			String value = splitResponse[tagDataFields.tid];
			if (null != value)
				resp.tid = value;
		}

		if (-1 != tagDataFields.userData && tagDataFields.userData < splitResponse.length)
		{
			String value = splitResponse[tagDataFields.userData];
			if (null != value)
				resp.userData = value;
		}
		
		if (-1 != tagDataFields.reserved && tagDataFields.reserved < splitResponse.length)
		{
			String value = splitResponse[tagDataFields.reserved];
			if (null != value)
				resp.reserved = value;
		}
		
		if (-1 != tagDataFields.password && tagDataFields.password < splitResponse.length)
		{
			String value = splitResponse[tagDataFields.password];
			if (null != value)
				resp.password = value;
		}
		
		if (-1 != tagDataFields.killPassword && tagDataFields.killPassword < splitResponse.length)
		{
			String value = splitResponse[tagDataFields.killPassword];
			if (null != value)
				resp.killPassword = value;
		}
		
		if (-1 != tagDataFields.accessPassword && tagDataFields.accessPassword < splitResponse.length)
		{
			String value = splitResponse[tagDataFields.accessPassword];
			if (null != value)
				resp.accessPassword = value;
		}
		
		if (-1 != tagDataFields.lockData && tagDataFields.lockData < splitResponse.length)
		{
			String value = splitResponse[tagDataFields.lockData];
			if (null != value)
				resp.lockData = value;
		}
		
		if (-1 != tagDataFields.blockData && tagDataFields.blockData < splitResponse.length)
		{
			String value = splitResponse[tagDataFields.blockData];
			if (null != value)
				resp.blockData = value;
		}

		if (-1 != tagDataFields.blockWriteData && tagDataFields.blockWriteData < splitResponse.length)
		{
			String value = splitResponse[tagDataFields.blockWriteData];
			if (null != value)
				resp.blockWriteData = value;
		}
		
		
		List<AccessOperation> operations = new ArrayList<AccessOperation>();

		// An empty status field means the operation succeeded; the first failed operation ends the list.
		for (int i = 0; i < tagDataFields.operations.length && tagDataFields.operations[i] < splitResponse.length; i++) {
			AccessOperation operation = new AccessOperation();
			// A name such as "read:user" gives name "read" and bank "user". Without a colon, bank
			// stays null.
			String[] opNameBank = (tagDataFields.names[i]).split(":");
			if (opNameBank.length > 1) {
				operation.name = opNameBank[0];
				operation.bank = opNameBank[1];
			} else {
				operation.name = opNameBank[0];
			}

			String status = splitResponse[tagDataFields.operations[i]];
			if (status.length() == 0) {
				operation.status = "ok";
				if (operation.name.equals("read")) {
					// read, write and blockErase take the field after the status. That field must
					// exist, or the access throws ArrayIndexOutOfBoundsException.
					operation.data = splitResponse[tagDataFields.operations[i] + 1];
				} else if (operation.name.equals("blockErase") || operation.name.equals("write")) {
					operation.writeValue = (short)ResponseParser.parseValue(splitResponse[tagDataFields.operations[i] + 1], "short");
				} else if (operation.name.equals("blockPermaLock") && splitResponse.length > tagDataFields.operations[i] + 1) {
					operation.password = (String)ResponseParser.parseValue(splitResponse[tagDataFields.operations[i] + 1], "String");
				}
				operations.add(operation);
			} else {
				// A failed write or blockErase still takes its value from the next field.
				if (operation.name.equals("blockErase") || operation.name.equals("write")) {
					operation.writeValue = (short)ResponseParser.parseValue(splitResponse[tagDataFields.operations[i] + 1], "short");
				}
				operation.status = status;
				operations.add(operation);
				break;
			}
		}

		// When no operation was recorded, operations stays null rather than becoming an empty
		// array.
		if (operations.size() > 0)
		{
			resp.operations = new AccessOperation[operations.size()];
			resp.operations = operations.toArray(resp.operations);
		}
			
		
		return resp;
	}
	
	
}
