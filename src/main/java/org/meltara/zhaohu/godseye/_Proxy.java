/*
 * Receives an action id together with its argument array.
 */
package org.meltara.zhaohu.godseye;

public interface _Proxy {
    void onAction(int action, Object[] args);
}
