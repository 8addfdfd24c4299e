/*
 * Marker type for the owner a NavMenuItem keeps; it declares no methods.
 */
package com.meltara.zh.yst.base.navigation;

public interface MenuOwner {
}
