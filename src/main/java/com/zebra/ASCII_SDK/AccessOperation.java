package com.zebra.ASCII_SDK;

/**
 * Describes an operation performed on a tag's memory and its result.
 *
 */
public class AccessOperation {
	/** The type of access operation */
	public String name;
	/** The success or failure of the access operation */
	public String status;
	/** The memory bank affected by the operation */
	public String bank;
	/** Data read from the tag */
	public String data;
	/** The value reported for a write or block erase operation*/
	public short writeValue;
	/** The value reported for a block permalock operation */
	public String password;
}
