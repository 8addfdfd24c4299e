/*
 * Empty class that declares no fields or methods of its own.
 */
package com.meltara.zh.sdk.baselib.log.store;

public class LogEvent {
}
