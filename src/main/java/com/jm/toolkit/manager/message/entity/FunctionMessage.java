/*
 * Subclass of BaseMessage that adds no fields or methods of its own.
 */
package com.jm.toolkit.manager.message.entity;

public class FunctionMessage extends BaseMessage {
}
