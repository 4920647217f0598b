/*
 * Builds a "longitude,latitude" string, sends it with the URL read from Prefs to
 * ApiService.geocodeLngLat, and hands the formatted address to a StringView on the main thread.
 * Both public methods feed the private geocode. The view is either the one given at construction
 * or a target passed with each call. Each observer is handed to addDisposable, and onDestroy
 * clears them and drops the context, so a call made after onDestroy runs with a null context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.AddressInfoFromLngLat;
import com.welbetec.kiki.contract.StringView;
import com.welbetec.kiki.util.Prefs;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Turns a longitude and latitude into an address through the map service's reverse geocoding.
 */
public class AddressPresenter extends BasePresenter {
    /**
     * The setting that points reverse geocoding at its service; without it, the map service itself.
     */
    public static final String GEOCODE_URL_KEY = "releaseGEOCODE_URL";

    /**
     * Null after the one-argument constructor; then only requestAddress, which takes its own
     * target, has a view to answer.
     */
    private StringView view;
    private Context context;

    public AddressPresenter(Context context, StringView view) {
        this.context = context;
        this.view = view;
    }

    public AddressPresenter(Context context) {
        this(context, null);
    }

    /**
     * The address goes to the view given at construction.
     */
    public void reverseGeocode(String longitude, String latitude) {
        // The strings are joined as given, e.g. "116.4" and "39.9" give "116.4,39.9".
        geocode(longitude + "," + latitude, view);
    }

    public void requestAddress(double longitude, double latitude, StringView target) {
        // Java string concatenation turns the doubles into text, e.g. 116.4 and 39.9 give
        // "116.4,39.9"; values below 0.001 come out in exponent form, such as "1.0E-4".
        geocode(longitude + "," + latitude, target);
    }

    private void geocode(String location, final StringView target) {
        HashMap<String, String> params = new HashMap<>();
        params.put("location", location);
        String url = (String) Prefs.getValue(context, GEOCODE_URL_KEY, ApiUrls.GEOCODE_REGEO_URL);
        Observable<AddressInfoFromLngLat> observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .geocodeLngLat(url, params);
        LoadingObserver<AddressInfoFromLngLat> observer = new LoadingObserver<AddressInfoFromLngLat>(context, false) {
            @Override
            public void onNext(AddressInfoFromLngLat info) {
                super.onNext(info);
                // A place the service cannot name leaves the address as it is.
                if (info.regeocode != null && info.regeocode.formatted_address != null) {
                    target.onStringResult(info.regeocode.formatted_address);
                }
            }
        };
        // The request runs on the io scheduler and onNext runs on the main thread, so the target
        // can update views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        // The observer is kept through addDisposable, which onDestroy clears.
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        // The context is dropped only after the disposables are cleared.
        context = null;
    }
}
