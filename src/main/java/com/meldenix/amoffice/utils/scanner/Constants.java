/*
 * Holds the debug-type enum that separates debug output from error messages.
 */
package com.meldenix.amoffice.utils.scanner;

public class Constants {
	/**
	 * 调试类型
	 * 
	 */
	public enum DEBUG_TYPE {
		/**
		 * 调试模式
		 */
		TYPE_DEBUG,
		/**
		 * 错误信息
		 */
		TYPE_ERROR
	}

}
