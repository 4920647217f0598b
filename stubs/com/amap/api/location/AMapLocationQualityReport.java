// Stand-in for the AMap location SDK (not served by any registry here): how a fix was obtained.
package com.amap.api.location;

public class AMapLocationQualityReport {

    private boolean wifiAble;
    private int gpsSatellites;
    private String networkType = "";
    private long netUseTime;

    public boolean isWifiAble() {
        return wifiAble;
    }

    public void setWifiAble(boolean wifiAble) {
        this.wifiAble = wifiAble;
    }

    public int getGPSSatellites() {
        return gpsSatellites;
    }

    public void setGpsSatellites(int count) {
        gpsSatellites = count;
    }

    public String getNetworkType() {
        return networkType;
    }

    public long getNetUseTime() {
        return netUseTime;
    }
}
