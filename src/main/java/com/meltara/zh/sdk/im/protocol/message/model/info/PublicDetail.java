package com.meltara.zh.sdk.im.protocol.message.model.info;

/**
 * The public account a public message or notify came from.
 */
public class PublicDetail extends EntityDetail {
}
