// Plain stand-in for the Baidu location SDK's location fix (a device, not rebuilt).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeNetWorkLocation;
    private double latitude;
    private double longitude;
    private String addrStr;
    private List<Poi> poiList;

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        locType = other.locType;
        latitude = other.latitude;
        longitude = other.longitude;
        addrStr = other.addrStr;
        poiList = other.poiList == null ? null : new ArrayList<>(other.poiList);
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Null unless the client's option asks for the address. */
    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    /** Null unless the client's option asks for the POI list. */
    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }
}
