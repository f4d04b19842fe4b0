// Plain stand-in for the Baidu location SDK's listener (a device, not rebuilt).
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
