/*
 * Groups two bill elements as a left and a right item.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

public interface IBillEntityPair {
    IBillEntity getLeft();
    IBillEntity getRight();
}
