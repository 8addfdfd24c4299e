/*
 * A proxy whose onAction ignores every call and whose getAndClearActions returns null.
 */
package org.meltara.zhaohu.godseye;

class WatchedProxy implements _Proxy{

    @Override
    public void onAction(int action, Object[] args) {

    }

    ActionNode getAndClearActions(){
        return null;
    }
}
