// Stand-in for the AMap location SDK (com.amap.api.location): request options. The device's own fix
// is used as it is, so the options (set through obfuscated setters g/b/a/c/j/k/e/i) change nothing.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {Battery_Saving, Device_Sensors, Hight_Accuracy}

    public enum AMapLocationProtocol {HTTP, HTTPS}

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public AMapLocationClientOption a(long httpTimeOut) {
        return this;
    }

    public AMapLocationClientOption b(long interval) {
        return this;
    }

    public AMapLocationClientOption b(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption c(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption e(boolean wifiScan) {
        return this;
    }

    public AMapLocationClientOption g(boolean gpsFirst) {
        return this;
    }

    public AMapLocationClientOption i(boolean lazyInit) {
        return this;
    }

    public AMapLocationClientOption j(boolean onceLocationLatest) {
        return this;
    }

    public AMapLocationClientOption k(boolean sensorEnable) {
        return this;
    }
}
