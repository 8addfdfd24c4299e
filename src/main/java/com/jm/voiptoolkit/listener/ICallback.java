/*
 * One-method contract that reports a class name; the preprocessing and video callback interfaces
 * extend it.
 */
package com.jm.voiptoolkit.listener;

/**
 * Desc: 类名称
 */

public interface ICallback {

    String getClassName();
}
