// Stand-in for the AMap location client (a device service, not served by any registry here): reports the last location Android's LocationManager holds.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * A start looks for a fix at once; without one it waits the option's HTTP timeout, looks again and
 * reports a failure if there is still none. Continuous mode repeats every interval until stopped.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable attempt = new Runnable() {
        @Override
        public void run() {
            locate(false);
        }
    };

    private final Runnable lastAttempt = new Runnable() {
        @Override
        public void run() {
            locate(true);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacksAndMessages(null);
        started = true;
        handler.post(attempt);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate(boolean timedOut) {
        if (!started) {
            return;
        }
        AMapLocation result;
        try {
            Location last = lastKnown();
            if (last == null && !timedOut) {
                // The option's HTTP timeout is used here as the wait before the single retry; in
                // the SDK it bounds the network request.
                handler.postDelayed(lastAttempt, option.getHttpTimeOut());
                return;
            }
            if (last != null) {
                result = new AMapLocation(last);
                result.setLocationType(AMapLocation.LOCATION_TYPE_LAST_LOCATION_CACHE);
                result.getLocationQualityReport().setGpsSatellites(result.getSatellites());
            } else {
                result = failure(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "no location fix available");
            }
        } catch (SecurityException e) {
            result = failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "location permission missing");
        }
        if (option.isOnceLocation()) {
            started = false;
        } else {
            handler.postDelayed(attempt, option.getInterval());
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        location.setLocationDetail(info);
        return location;
    }

    /** The newest fix over all providers; with GPS first, a GPS fix wins. */
    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            if (option.isGpsFirst() && LocationManager.GPS_PROVIDER.equals(provider)) {
                return location;
            }
            if (best == null || location.getTime() > best.getTime()) {
                best = location;
            }
        }
        return best;
    }
}
