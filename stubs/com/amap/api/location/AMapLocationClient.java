// Stand-in for the AMap location SDK (com.amap.api.location): a plain device stand-in. Starting it
// hands the listener the device's last known location (from android.location.LocationManager), or a
// failure result when there is none or no permission. Obfuscated names the code uses: a(listener)
// setLocationListener, a() startLocation, b() stopLocation, h() onDestroy.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void a(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void a() {
        if (listener == null) {
            return;
        }
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        listener.onLocationChanged(best != null ? new AMapLocation(best)
                : new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location"));
    }

    public void b() {
    }

    public void h() {
        listener = null;
    }
}
