/*
 * Wraps an AMap location client to fetch the device position and report it as a two-element array
 * of latitude, then longitude. requestLocation keeps the caller's callback, shuts down any
 * previous client through stopLocation, then builds a fresh client from createClientOption and
 * registers this object with it. Results arrive in onLocationChanged, which either stores the
 * coordinates in RuntimeData and forwards them, or passes null. The callback field is shared, so a
 * new request sends later results to the newest caller.
 */
package com.app.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.controller.DataCallback;
import com.app.model.RuntimeData;

public class GaoDeLocationManager implements AMapLocationListener{

    /**
     * Kept for the life of the manager and used to create each new client.
     */
    private Context context;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption clientOption = null;

    private DataCallback<double[]> callback = null;

    public GaoDeLocationManager(Context context){
        this.context = context;
    }

    public void requestLocation(DataCallback<double[]> callback)
    {
        this.callback = callback;
        // Runs before the new client is built so an earlier client is torn down first. It does
        // nothing when no client exists, because stopLocation checks for null.
        stopLocation();

        //初始化定位
        locationClient = new AMapLocationClient(context);
        //初始化AMapLocationClientOption对象
        clientOption = createClientOption();
        //设置定位参数
        locationClient.setLocationOption(clientOption);
        //设置定位回调监听
        locationClient.a(this);
        //启动定位
        locationClient.a();
    }

    public void stopLocation()
    {
        if(locationClient != null){
            locationClient.b();
            locationClient.h();
            // Clearing both fields makes a repeated stopLocation call do nothing.
            locationClient = null;
            clientOption = null;
        }
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption createClientOption()
    {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.g(false);
        mOption.b(30000L);
        mOption.a(250000L);
        mOption.c(true);
        mOption.b(false);
        mOption.j(false);
        // This is a static call made on the option class, not on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.k(false);
        mOption.e(true);
        mOption.i(true);
        return mOption;
    }

    @Override
    public void onLocationChanged(AMapLocation location)
    {
        // A null location triggers nothing, and the callback is not called.
        if(location != null){
            StringBuffer sb = new StringBuffer();
            // Only the branch where location.d() returns 0 delivers coordinates; any other value
            // takes the null path.
            if(location.d() == 0){
                // The detailed text is built only when debug logging is on; otherwise the info log
                // below gets an empty buffer.
                if(LogUtil.isDebug){
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + location.b() + "\n");
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + location.getProvider() + "\n");

                    sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + location.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + location.o() + "\n");
                    sb.append("国    家    : " + location.f() + "\n");
                    sb.append("省            : " + location.i() + "\n");
                    sb.append("市            : " + location.j() + "\n");
                    sb.append("城市编码 : " + location.l() + "\n");
                    sb.append("区            : " + location.k() + "\n");
                    sb.append("区域 码   : " + location.m() + "\n");
                    sb.append("地    址    : " + location.h() + "\n");
                    sb.append("兴趣点    : " + location.n() + "\n");
                }

                LogUtil.info("XX", "搞的定位:"+sb);
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                // Index 0 holds latitude and index 1 holds longitude, and readers must use that
                // order. RuntimeData is updated before the callback runs.
                double [] values = new double[2];
                values[0] = latitude;
                values[1] = longitude;

                RuntimeData.getInstance().updateLocation(values);

                if(this.callback != null){
                    this.callback.dataCallback(values);
                }
            }else {
                //定位失败
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + location.d() + "\n");
                sb.append("错误信息:" + location.e() + "\n");
                sb.append("错误描述:" + location.c() + "\n");
                LogUtil.error("XX", "搞的定位错误:" + sb);
                if(this.callback != null){
                    // On this path the callback gets null instead of an array, so callers must
                    // check before indexing.
                    this.callback.dataCallback(null);
                }
            }
            String result = sb.toString();
        }
    }
}
