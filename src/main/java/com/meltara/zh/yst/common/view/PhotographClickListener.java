/*
 * Callbacks from PhotographButton: tap, completed hold, release after hold.
 */
package com.meltara.zh.yst.common.view;

public interface PhotographClickListener {
    void onClick();

    void onPress();

    void onPressed();
}
