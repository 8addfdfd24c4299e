package com.meltara.zh.sdk.im.protocol.message.model.info;

/**
 * The sender of a user message.
 */
public class UserDetail extends EntityDetail {
}
