/*
 * BaseMessage subclass with no members of its own.
 */
package com.jm.toolkit.manager.message.entity;

public class NewsMessage extends BaseMessage {
}
