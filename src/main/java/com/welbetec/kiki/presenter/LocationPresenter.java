/*
 * Runs an AMap location client for a LocationView and turns its callbacks into view calls.
 * startLocation destroys any earlier client, builds a new one from createLocationOption with the
 * caller's once-or-continuous choice, attaches locationListener and starts it. The listener sends
 * a fix with error code 0 to onLocationLoaded and a null or failed result to onLocationError,
 * provided the view is set. destroyLocationClient releases the client and is called before both
 * start overloads and from onDestroy. stopLocation expects a client from an earlier start.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.contract.LocationView;
import com.welbetec.kiki.util.LogUtils;

public class LocationPresenter extends BasePresenter {
    /**
     * Receives the listener's results; the listener checks it for null before any use.
     */
    private LocationView view;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    /**
     * Kept for startLocationClient, which builds the client from its application context.
     */
    private Context context;

    public LocationPresenter(Context context, LocationView view){
        this.view = view;
        this.context = context;
    }

    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Without a view the result is dropped before it is read.
            if(view == null){
                return;
            }
            // A null location counts as a failure and goes to onLocationError in the else branch
            // below.
            if (aMapLocation != null) {
                // The error code is logged for both outcomes, before the branch on it.
                LogUtils.debug("locationCode:" + aMapLocation.getErrorCode());
                // sb gathers a readable report of the fix or of the failure, followed by the
                // quality report appended after the branch.
                StringBuffer sb = new StringBuffer();
                // Error code 0 marks success; any other code takes the failure branch.
                if(aMapLocation.getErrorCode() == 0){
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + aMapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + aMapLocation.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + aMapLocation.getProvider() + "\n");

                    sb.append("速    度    : " + aMapLocation.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + aMapLocation.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + aMapLocation.getSatellites() + "\n");
                    sb.append("国    家    : " + aMapLocation.getCountry() + "\n");
                    sb.append("省            : " + aMapLocation.getProvince() + "\n");
                    sb.append("市            : " + aMapLocation.getCity() + "\n");
                    sb.append("城市编码 : " + aMapLocation.getCityCode() + "\n");
                    sb.append("区            : " + aMapLocation.getDistrict() + "\n");
                    sb.append("区域 码   : " + aMapLocation.getAdCode() + "\n");
                    sb.append("地    址    : " + aMapLocation.getAddress() + "\n");
                    sb.append("兴趣点    : " + aMapLocation.getPoiName() + "\n");

                    // The view receives the whole AMapLocation, after the report lines have been
                    // appended.
                    view.onLocationLoaded(aMapLocation);
                }else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                    // The view gets no error details; code, info and detail are read only into the
                    // report text above.
                    view.onLocationError();
                }
                // This quality section is appended after either branch, from
                // getLocationQualityReport().
                sb.append("***定位质量报告***").append("\n");
                // The Wi-Fi line is rendered as on or off text from isWifiAble().
                sb.append("* WIFI开关：").append(aMapLocation.getLocationQualityReport().isWifiAble() ? "开启":"关闭").append("\n");
                sb.append("* GPS星数：").append(aMapLocation.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("* 网络类型：" + aMapLocation.getLocationQualityReport().getNetworkType()).append("\n");
                sb.append("* 网络耗时：" + aMapLocation.getLocationQualityReport().getNetUseTime()).append("\n");
                sb.append("****************").append("\n");
            } else {
                view.onLocationError();
            }
        }
    };

    /**
     * 初始化定位客户端并设置定位参数
     */
    private void startLocationClient(Context context, boolean isOnceLocation) {
        //初始化client
        locationClient = new AMapLocationClient(context.getApplicationContext());
        // createLocationOption sets onceLocation to false; the setOnceLocation call that follows
        // overrides it with the caller's flag, so both start overloads share one option builder.
        locationOption = createLocationOption();
        // 设置是否只定位一次
        locationOption.setOnceLocation(isOnceLocation);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * A fresh option is built for every start, so settings from an earlier client's option never
     * carry over. setLocationProtocol is static, so the HTTP choice is set at class level rather
     * than on this option alone.
     */
    private AMapLocationClientOption createLocationOption(){
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否gps优先
        option.setGpsFirst(false);
        // 设置网络请求超时时间，30秒
        option.setHttpTimeOut(30000);
        // 设置发送定位请求的时间间隔，2000ms
        option.setInterval(2000);
        // 设置是否返回地址信息
        option.setNeedAddress(true);
        // 设置是否只定位一次
        option.setOnceLocation(false);
        // 设置单次定位是否等待最新Wifi结果
        option.setOnceLocationLatest(false);
        // 设置定位请求协议为http
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // 设置是否开启sensor
        option.setSensorEnable(false);
        // 设置是否开启Wifi主动扫描
        option.setWifiScan(true);
        // 设置定位是否使用缓存策略
        option.setLocationCacheEnable(true);
        // 设置地址语言
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    /**
     * 开始定位
     */
    public void startLocation(){
        // With no argument the client is built with onceLocation false, so it keeps locating
        // instead of stopping after one fix.
        destroyLocationClient();
        startLocationClient(context, false);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 开始定位
     */
    public void startLocation(boolean isOnceLocation){
        // Each call builds a new client and replaces the field; a client from an earlier start is
        // destroyed first.
        destroyLocationClient();
        startLocationClient(context, isOnceLocation);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation(){
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位客户端
     */
    public void destroyLocationClient(){
        // The null check lets this run before the first start and again after onDestroy without
        // failing.
        if (null != locationClient) {
            // The client is destroyed before both references are cleared, so the next start builds
            // a fresh client and option.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onDestroy() {
        // Teardown goes through the same null-safe path used before each start.
        destroyLocationClient();
    }
}
