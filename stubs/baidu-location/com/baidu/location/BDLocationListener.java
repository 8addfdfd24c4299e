// Stand-in for com.baidu.location.BDLocationListener (Baidu Location SDK): the listener that LocationClient
// hands each fix to.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
