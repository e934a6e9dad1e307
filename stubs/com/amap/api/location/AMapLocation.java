// Stand-in for the AMap location SDK (com.amap.api.location): a location result. The code reads it
// through obfuscated getters: d() error code (0 = success), e() error info, c() detail, b() location
// type, o() satellites, f() country, i() province, j() city, l() city code, k() district, m() area
// code, h() address, n() point of interest. The stand-in knows no addresses: those are empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode;
    private String errorInfo = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int d() {
        return errorCode;
    }

    public String e() {
        return errorInfo;
    }

    public String c() {
        return errorInfo;
    }

    public int b() {
        return errorCode == LOCATION_SUCCESS ? 1 : 0;
    }

    public int o() {
        return 0;
    }

    public String f() {
        return "";
    }

    public String i() {
        return "";
    }

    public String j() {
        return "";
    }

    public String l() {
        return "";
    }

    public String k() {
        return "";
    }

    public String m() {
        return "";
    }

    public String h() {
        return "";
    }

    public String n() {
        return "";
    }
}
