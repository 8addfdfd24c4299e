// Stand-in for com.baidu.location.BDAbstractLocationListener (Baidu Location SDK): the abstract listener
// form that LocationClient accepts beside BDLocationListener.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
