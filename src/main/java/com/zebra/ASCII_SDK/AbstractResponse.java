package com.zebra.ASCII_SDK;

/**
 * Abstract base class for all response messages.
 *
 */
public abstract class AbstractResponse implements TypedMessage {

	/**
	 * Every response reports RESPONSE_MSG; subclasses are told apart by getResponseType.
	 */
	@Override
	public MSG_TYPE getMsgType() {
		return MSG_TYPE.RESPONSE_MSG;
	}

	/**
	 * @return A <code>RESPONSE_TYPE</code> enumeration value that defines which response class is represented
	 * by the type
	 */
	public abstract RESPONSE_TYPE getResponseType();
}
