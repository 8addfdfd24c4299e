/*
 * Provides several location requests on top of a shared background location service, a reverse
 * geocoder and a GPS tracker: a JSON result for a bridge listener, a fix followed by a POI lookup,
 * a plain fix, and a POI picker dialog. Each request first resolves the service through
 * initService, then registers a new SDK listener, keeps it in locationListener and starts the
 * service. The listener writes each accepted fix into the shared latitude, longitude and
 * selectedPoi fields, which the dialog and the later callbacks read. Reverse geocoding uses a new
 * GeoCoder per call plus a 3000 ms Handler timeout, and a geocoder result cancels that timeout.
 * reset() destroys the stored geocoder, unregisters the stored listener, stops the service and
 * stops the GPS tracker.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.service.LocationService;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import app.data.ApplicationData;
import app.util2.PhoneUtil;
import location.GpsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds the state of one request at a time: each new request overwrites locationListener,
 * selectedPoi and the coordinates, and each reverse geocode overwrites geoCoder.
 */
public class LocationHelper implements LocationPicker {

    private static Logger LOG = Logger.getLogger(LocationHelper.class);

    /**
     * Read from MainApplication.backgroundService by initService, so it stays null until the first
     * request; reset() and notifyLocationResult check for null before using it.
     */
    private LocationService locationService;
    /**
     * reset() unregisters only the listener stored here, which is the one from the most recent
     * request.
     */
    private BDLocationListener locationListener;
    /**
     * Created by confirmLocation. Many methods check whether it is showing to decide between
     * updating the dialog and calling back directly.
     */
    private LocationDialog poiDialog;

    /**
     * Each reverse geocode creates a new instance and stores it here, so reset() destroys only the
     * latest one.
     */
    private GeoCoder geoCoder;
    /**
     * Only getNearbyPois reads or changes this list, and it returns null while the list is empty;
     * 11 is only the initial capacity, not a limit.
     */
    private List<PoiInfo> recentPois = new ArrayList<>(11);
    /**
     * Filled with the POIs of the last successful reverseGeocodeForResult and handed to the next
     * dialog by confirmLocation.
     */
    private List<PoiInfo> poiList = new ArrayList<>();
    /**
     * The POI reported with the coordinates. resetSelectedPoi replaces it with an "unknown"
     * placeholder on each fix, and reverseGeocodeForResult may replace it with a geocoded POI.
     */
    private PoiInfo selectedPoi;

    /**
     * Double.MIN_VALUE is the smallest positive double and serves as the "no fix" sentinel. Both
     * fields keep it until a fix or reverseGeocode sets them, and they are compared to it with
     * PhoneUtil.isNearlyEqual.
     */
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    /**
     * GPS coordinates as text, written only by the tracker callbacks in openPoiSearch and
     * showDialog; they stay empty until the tracker reports an update.
     */
    private String longitudeText = "";
    private String latitudeText = "";

    /**
     * Assigned by openPoiSearch and showDialog, then stopped and set to null by reset() and
     * release().
     */
    private GpsTracker gpsTracker;

    /**
     * Starts locating and reports the outcome once, as JSON, through notifyLocationResult, which
     * also unregisters this listener and stops the service. A null location, a server error or
     * sentinel coordinates lead to retryLocation, which reports retCode "0".
     */
    @Override
    public void requestLocation(final Context context, final BaseActivityBridge.AmofficeLocationListener listener) {
        initService(context);
        // Assigned before registration at the end of the method, so locationListener refers to
        // this request's listener from the start.
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // The listener is stored when it is registered, so that reset() unregisters the
                // one from the latest request, even before any fix arrives.
                locationListener = this;
                // Each fix starts from a placeholder POI, so selectedPoi never carries a POI left
                // over from an earlier request.
                resetSelectedPoi(context);
                if (bdLocation == null) {
                    retryLocation(context, this, listener);
                } else {
                    int locationtype = bdLocation.getLocType();
                    // Only a server error is rejected here. Other types, network errors included,
                    // go on to the sentinel check.
                    if (locationtype == BDLocation.TypeServerError) {
                        retryLocation(context, this, listener);
                    } else {
                        // The fix is stored in the fields that confirmLocation and
                        // fallbackToLastLocation read.
                        latitude = bdLocation.getLatitude();
                        longitude = bdLocation.getLongitude();
                        selectedPoi.location = new LatLng(latitude, longitude);
                        LOG.error("Locations类:" + latitude + ":" + longitude);
                        // A fix counts as failed only when both coordinates equal the sentinel.
                        // For example, latitude 31.2 with longitude 4.9E-324 is accepted.
                        if (PhoneUtil.isNearlyEqual(latitude, Double.MIN_VALUE) && PhoneUtil.isNearlyEqual(longitude, Double.MIN_VALUE)) {
                            retryLocation(context, this, listener);
                        } else {
                            // Publishes the fix app-wide as strings; a longitude of 121.47 is
                            // stored as "121.47".
                            ApplicationData.getInstance().setLongitude(String.valueOf(longitude));
                            ApplicationData.getInstance().setLatitude(String.valueOf(latitude));
                            HashMap<String, String> data = new HashMap<>();
                            data.put("latitude", latitude + "");
                            data.put("longitude", longitude + "");

                            data.put("country", bdLocation.getCountry());
                            data.put("province", bdLocation.getProvince());
                            data.put("city", bdLocation.getCity());
                            data.put("district", bdLocation.getDistrict());
                            data.put("street", bdLocation.getStreet());


                            List<Poi> pois = bdLocation.getPoiList();
                            // Only the first POI's name is added. Without a usable POI, the call
                            // below passes retry=true, so the listener gets retCode "0" and this
                            // data map is dropped, even though coordinates were found.
                            if (pois != null && pois.size() > 0) {
                                Poi poi = pois.get(0);
                                if (poi != null) {
                                    String name = poi.getName();
                                    data.put("name", name);
                                    notifyLocationResult(false, data, listener, this);
                                } else {
                                    notifyLocationResult(true, data, listener, this);
                                }
                            } else {
                                notifyLocationResult(true, data, listener, this);
                            }
                        }

                    }
                }
            }
        };
        // The listener is registered before the options are set and the service is started, so the
        // first fix cannot arrive without a listener.
        locationService.registerListener(locationListener);
        locationService.setOption(buildLocationOptions());
        locationService.start();
    }

    /**
     * Geocodes a given point instead of a fix. It first copies the point into the shared
     * coordinates, so the dialog's getCurrentLocation and confirmLocation use it. Either the
     * geocoder listener or the 3000 ms timeout reports the outcome to the callback.
     */
    @Override
    public void reverseGeocode(final Context context, final double latitude, final double longitude, final GeoResultCallback callback) {
        this.latitude = latitude;
        this.longitude = longitude;

        geoCoder = GeoCoder.newInstance();
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, and the timeout runs there too.
        final Handler handler = new Handler();
        // Reports a failure if the reverse geocoding does not answer in time
        final Runnable runnable = new Runnable() {
            public void run() {
                // On timeout, a showing dialog also gets the "not found" status as well as the
                // error callback.
                if (poiDialog != null && poiDialog.isShowing()) {
                    search(context.getResources().getString(R.string.notfindres));
                }
                String errMsg = context.getResources().getString(R.string.location_getLocationfailed);
                callback.onError(errMsg);
                if (geoCoder != null) {
                    geoCoder.destroy();
                }
            }
        };

        OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                LOG.info("onGetGeoCodeResult");
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (handler != null) {
                    // Cancelling the pending timeout keeps it from also reporting a failure after
                    // this result.
                    handler.removeCallbacks(runnable);
                }
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiInfo> pois = reverseGeoCodeResult.getPoiList();
                    // A null POI list is replaced by an empty one, so callbacks receive a list
                    // they can iterate without a null check.
                    if (pois == null) {
                        pois = new ArrayList<>();
                        reverseGeoCodeResult.setPoiList(pois);
                    }
                    callback.onGeocoded(reverseGeoCodeResult);
                    if (geoCoder != null) {
                        geoCoder.destroy();
                    }
                } else {
                    String errMsg = context.getResources().getString(R.string.location_getLocationfailed);
                    callback.onError(errMsg);
                    if (geoCoder != null) {
                        geoCoder.destroy();
                    }
                }
            }
        };

        geoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
        // The timeout starts only after the request has been sent.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Returns a copy of recentPois with lastSelectedPoi brought to the front, or null when the
     * list is empty. The dialog's locationAdded flag marks that slot 0 holds an inserted POI. For
     * example, recent [A,B] with the flag off and C selected gives [C,A,B] and turns the flag on.
     * Selecting D next replaces slot 0, giving [D,A,B]. Selecting B then removes D and turns the
     * flag off, giving [A,B].
     */
    @Override
    public List<PoiInfo> getNearbyPois(PoiInfo lastSelectedPoi) {

        if (!recentPois.isEmpty()) {
            boolean containedPoi = false;
            for (PoiInfo pi :recentPois) {
                if (pi != null && TextUtils.equals(pi.uid, lastSelectedPoi.uid)) {
                    containedPoi = true;
                    break;
                }
            }
            if (poiDialog != null && poiDialog.isLocationAdded() && containedPoi && !TextUtils.equals(recentPois.get(0).uid,
                    lastSelectedPoi.uid)) {
                poiDialog.setLocationAdded(false);
                recentPois.remove(0);
            }

            // A POI is inserted only when it has a non-empty uid and a location.
            if (lastSelectedPoi != null && !TextUtils.isEmpty(lastSelectedPoi.uid) && lastSelectedPoi.location !=
                    null) {
                if (!containedPoi) {
                    if (poiDialog != null && poiDialog.isLocationAdded()) {
                        recentPois.set(0, lastSelectedPoi);
                    } else {
                        recentPois.add(0, lastSelectedPoi);
                        poiDialog.setLocationAdded(true);
                    }
                }
            }
        } else {
            return null;
        }
        // A copy is returned, so callers that change it do not change recentPois.
        return new ArrayList<>(recentPois);
    }

    /**
     * Builds a new non-cancelable dialog on each call, styled for single-option mode or default,
     * and replaces poiDialog. Nothing happens when context is null.
     */
    @Override
    public void confirmLocation(Context context, final boolean isSingleOptionMode, final ConfirmCallback callback) {
        if (context != null) {
            if (isSingleOptionMode) {
                poiDialog = new LocationDialog(context, R.style.location_dialog);
            } else {
                poiDialog = new LocationDialog(context);
            }
            poiDialog.setCancelable(false);
            poiDialog.setCanceledOnTouchOutside(false);
            poiDialog.setSelectionListener(new LocationDialog.SelectionListener() {
                @Override
                public void onConfirm(PoiInfo lastSelectedPoi) {
                    // The coordinates and GPS texts are read when the user confirms, so they
                    // reflect the latest fix or reverseGeocode. reset() then tears the session
                    // down.
                    callback.onLocationConfirm(longitude, latitude, longitudeText, latitudeText, lastSelectedPoi);
                    reset();
                }

                @Override
                public void onPoiClicked(PoiInfo lastSelectedPoi) {
                    callback.onLocationItemClick(lastSelectedPoi);
                }

                @Override
                public PoiInfo getCurrentPoi() {
                    return callback.onGetCheckedPoiInfo();
                }

                @Override
                public LatLng getCurrentLocation() {
                    // Built from the shared fields on each call, so it holds the sentinel values
                    // if no fix has been accepted yet.
                    return new LatLng(latitude, longitude);
                }

            });

            // Gets the list from the last successful reverseGeocodeForResult; before any geocode
            // it is the empty list from the field initializer.
            poiDialog.setSavedPois(poiList);
            poiDialog.show();
        }
    }

    /**
     * Only shows the given text as the dialog's status, and only while the dialog is showing. It
     * does not start any search.
     */
    @Override
    public void search(String word) {
        if (poiDialog != null && poiDialog.isShowing()) {
            poiDialog.showStatus(word);
        }
    }

    /**
     * Passes the POIs to the dialog and returns true only when the dialog is showing; false means
     * nothing was shown.
     */
    @Override
    public boolean containsPoi(List<PoiInfo> pois) {
        boolean containPoi = false;
        if (poiDialog != null && poiDialog.isShowing()) {
            poiDialog.updateResults(pois);
            containPoi = true;
        }
        return containPoi;
    }

    /**
     * Like containsPoi, but the dialog also scrolls, and nothing is returned.
     */
    @Override
    public void showPois(List<PoiInfo> pois) {
        if (poiDialog != null && poiDialog.isShowing()) {
            poiDialog.showResultsAndScroll(pois);
        }
    }

    /**
     * Locates once, then reverse geocodes through reverseGeocodeForResult, which answers through
     * DataCallback. Any failed fix goes to fallbackToLastLocation. The GPS tracker also fills the
     * coordinate texts at the same time. The cast at the tracker call requires context to be an
     * Activity.
     */
    @Override
    public void openPoiSearch(final Context context, HashMap<String, String> paramsMap, final DataCallback callback) {
        initService(context);
        // Assigning inside the register call makes this the listener that reset() unregisters.
        locationService.registerListener(locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                locationListener = this;
                resetSelectedPoi(context);
                if (bdLocation == null) {
                    fallbackToLastLocation(context, callback);
                } else {
                    int locationtype = bdLocation.getLocType();
                    if (locationtype == BDLocation.TypeServerError) {
                        fallbackToLastLocation(context, callback);
                    } else {
                        latitude = bdLocation.getLatitude();
                        longitude = bdLocation.getLongitude();
                        selectedPoi.location = new LatLng(latitude, longitude);
                        LOG.error("Locations类:" + latitude + ":" + longitude);
                        if (PhoneUtil.isNearlyEqual(latitude, Double.MIN_VALUE) && PhoneUtil.isNearlyEqual(longitude, Double
                                .MIN_VALUE)) {
                            fallbackToLastLocation(context, callback);
                        } else {
                            ApplicationData.getInstance().setLongitude(String.valueOf(longitude));
                            ApplicationData.getInstance().setLatitude(String.valueOf(latitude));

                            // Stops locating after the first accepted fix, so this listener
                            // receives no further fixes while that fix is geocoded.
                            if (locationService != null) {
                                locationService.unregisterListener(this);
                                locationService.stop();
                            }
                            // Arguments are passed longitude first, which matches the helper's
                            // parameter order.
                            reverseGeocodeForResult(context, longitude, latitude, callback);
                        }
                    }
                }
            }
        });
        locationService.setOption(buildLocationOptions());
        locationService.start();

        gpsTracker = GpsTracker.getInstance((Activity) context);
        gpsTracker.register(new location.LocationCallback() {
            @Override
            public void onLocationUpdate(Location location) {
                // Only the text fields change here; the numeric coordinates still come from the
                // location service.
                longitudeText = Double.toString(location.getLongitude());
                latitudeText = Double.toString(location.getLatitude());
            }

            @Override
            public void onStatusUpdate(String provider, int status, final Bundle extras) {
                LOG.info("provider变化为："+provider);
            }

            @Override
            public void onProviderStateChanged(int status) {
                LOG.info("gps状态变化为：" + status);
            }
        });
    }

    /**
     * Like openPoiSearch, but reports through ReverseGeoCallback: onStart right after starting,
     * onLocationChanged for an accepted fix, then onGeocoded or onCancel from
     * reverseGeocodeForCallback, or onCancel from handleLocateFailure.
     */
    @Override
    public void geocodeAt(final Context context, final ReverseGeoCallback callback) {
        initService(context);
        locationService.registerListener(locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                locationListener = this;
                resetSelectedPoi(context);
                if (bdLocation == null) {
                    handleLocateFailure(context, callback);
                } else {
                    int locationtype = bdLocation.getLocType();
                    if (locationtype == BDLocation.TypeServerError) {
                        handleLocateFailure(context, callback);
                    } else {
                        latitude = bdLocation.getLatitude();
                        longitude = bdLocation.getLongitude();
                        selectedPoi.location = new LatLng(latitude, longitude);
                        LOG.error("Locations类:" + latitude + ":" + longitude);
                        if (PhoneUtil.isNearlyEqual(latitude, Double.MIN_VALUE) && PhoneUtil.isNearlyEqual(longitude, Double
                                .MIN_VALUE)) {
                            handleLocateFailure(context, callback);
                        } else {
                            ApplicationData.getInstance().setLongitude(String.valueOf(longitude));
                            ApplicationData.getInstance().setLatitude(String.valueOf(latitude));

                            if (locationService != null) {
                                locationService.unregisterListener(this);
                                locationService.stop();
                            }
                            // Coordinates are reported before geocoding, so the caller has them
                            // even if the geocoding fails or times out.
                            callback.onLocationChanged(longitude, latitude);
                            reverseGeocodeForCallback(context, longitude, latitude, callback);
                        }
                    }
                }
            }
        });
        locationService.setOption(buildLocationOptions());
        locationService.start();
        // onStart is called synchronously, before any fix can arrive.
        callback.onStart();
        if (context instanceof Activity) {
            // showDialog only registers the GPS tracker, here with no callback, so it only updates
            // the coordinate texts.
            showDialog((Activity) context, null);
        }
    }

    /**
     * Reports a raw fix or an error message, with no geocoding and no POI handling. This path
     * never unregisters the listener or stops the service, which is left to reset().
     */
    @Override
    public void startLocating(final Context context, final LocationPicker.LocationCallback callback) {

        initService(context);
        locationService.registerListener(locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                locationListener = this;

                if (bdLocation == null) {
                    callback.onError(context.getString(R.string.location_failed));
                } else {
                    int locationtype = bdLocation.getLocType();
                    // Any type other than the server, network and criteria errors is treated as a
                    // fix, and its coordinates are then checked against the sentinel.
                    if (locationtype != BDLocation.TypeServerError && locationtype != BDLocation.TypeNetWorkException
                            && locationtype != BDLocation.TypeCriteriaException) {
                        latitude = bdLocation.getLatitude();
                        longitude = bdLocation.getLongitude();
                        LOG.error("Locations类:" + latitude + ":" + longitude);
                        if (PhoneUtil.isNearlyEqual(latitude, Double.MIN_VALUE) && PhoneUtil.isNearlyEqual(longitude, Double
                                .MIN_VALUE)) {
                            callback.onError(context.getString(R.string.check_gps_or_network));
                        } else {
                            callback.onLocation(bdLocation);
                        }
                    } else if (locationtype == BDLocation.TypeServerError) {
                        callback.onError(context.getString(R.string.server_location_failed));
                    } else if (locationtype == BDLocation.TypeNetWorkException) {
                        callback.onError(context.getString(R.string.network_location_failed));
                    } else if (locationtype == BDLocation.TypeCriteriaException) {
                        callback.onError(context.getString(R.string.flymode_location_failed));
                    }

                }
            }
        });

        locationService.setOption(buildLocationOptions());
        locationService.start();
        callback.onStart();
    }

    /**
     * Shows no dialog itself. It registers the GPS tracker, stores each update as text and passes
     * it to the callback when one is given.
     */
    @Override
    public void showDialog(Activity context, final KeyValueCallback callback) {
        gpsTracker = GpsTracker.getInstance(context);
        gpsTracker.register(new location.LocationCallback() {
            @Override
            public void onLocationUpdate(Location location) {
                longitudeText = Double.toString(location.getLongitude());
                latitudeText = Double.toString(location.getLatitude());
                if (callback != null) {
                    callback.onResult(longitudeText, latitudeText);
                }
            }

            @Override
            public void onStatusUpdate(String provider, int status, final Bundle extras) {
                LOG.info("provider变化为："+provider);
            }

            @Override
            public void onProviderStateChanged(int status) {
                LOG.info("gps状态变化为：" + status);
            }
        });
    }

    /**
     * While the dialog is showing, a failed fix only shows the "not found" status and keeps the
     * session open. Otherwise it cancels the callback and resets. Nothing happens when context is
     * null.
     */
    private void handleLocateFailure(final Context context, ReverseGeoCallback callback) {

        if (poiDialog != null && poiDialog.isShowing()) {
            if (context != null) {
                search(context.getString(R.string.notfindres));
            }
        } else {
            if (context != null) {
                callback.onCancel();
                reset();
            }
        }
    }

    /**
     * The context must be the MainApplication itself or an Activity whose application context is
     * MainApplication; any other context fails the cast.
     */
    private void initService(Context context) {
        if (context instanceof Activity) {
            locationService = ((MainApplication) context.getApplicationContext()).backgroundService;
        } else {
            locationService = ((MainApplication) context).backgroundService;
        }
    }

    /**
     * Geocodes the fix into poiList and selectedPoi. While the dialog is showing, results and
     * status go to the dialog. Otherwise onDataback is called and the session is reset. On timeout
     * or error without a dialog, onDataback still receives the placeholder POI set by
     * resetSelectedPoi.
     */
    private void reverseGeocodeForResult(final Context context, final double longitude, final double latitude,
                                         final DataCallback callback) {

        final Handler handler = new Handler();
        // Delivers the current result if the reverse geocoding does not answer in time
        final Runnable runnable = new Runnable() {
            public void run() {
                if (poiDialog != null && poiDialog.isShowing()) {
                    search(context.getResources().getString(R.string.notfindres));
                } else {
                    callback.onDataback(longitude, latitude, longitudeText, latitudeText, selectedPoi);
                    reset();
                }
            }
        };

        if (poiDialog != null && poiDialog.isShowing()) {
            search("");
        }
        geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                LOG.info("onGetGeoCodeResult");
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiInfo> pois = reverseGeoCodeResult.getPoiList();
                    if (pois == null) {
                        pois = new ArrayList<>();
                        reverseGeoCodeResult.setPoiList(pois);
                    }
                    // poiList is kept, so the next confirmLocation can hand these POIs to its
                    // dialog.
                    poiList = reverseGeoCodeResult.getPoiList();
                    if (poiList != null && poiList.size() > 0) {
                        selectedPoi = poiList.get(0);
                    } else {
                        selectedPoi = new PoiInfo();
                        String address = reverseGeoCodeResult.getAddress();
                        if (TextUtils.isEmpty(address)) {
                            selectedPoi.name = context.getResources().getString(R.string.location_unknowName);
                            selectedPoi.address = context.getResources().getString(R.string.location_unknowAddress);
                        } else {
                            selectedPoi.name = context.getResources().getString(R.string.location_emptyName);
                            selectedPoi.address = address;
                        }
                    }


                    // The dialog, when showing, receives the list; the callback is called only
                    // when no dialog is showing.
                    if (poiDialog != null && poiDialog.isShowing()) {
                        if (poiList != null && poiList.size() > 0) {
                            containsPoi(poiList);
                        } else {
                            search(context.getResources().getString(R.string.notfindres));
                        }
                    } else {
                        callback.onDataback(longitude, latitude, longitudeText, latitudeText, selectedPoi);
                        reset();
                    }
                } else {
                    if (poiDialog != null && poiDialog.isShowing()) {
                        search(context.getResources().getString(R.string.notfindres));
                    } else {
                        callback.onDataback(longitude, latitude, longitudeText, latitudeText, selectedPoi);
                        reset();
                    }
                }
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Geocodes the fix for a ReverseGeoCallback. On success, the callback gets the result, and the
     * session is reset only when no dialog is showing. On error or timeout, a showing dialog gets
     * the "not found" status; otherwise onCancel is called and the session is reset.
     */
    private void reverseGeocodeForCallback(final Context context, final double longitude, final double latitude,
                                             final ReverseGeoCallback callback) {

        final Handler handler = new Handler();
        // Cancels if the reverse geocoding does not answer in time
        final Runnable runnable = new Runnable() {
            public void run() {
                if (poiDialog != null && poiDialog.isShowing()) {
                    search(context.getResources().getString(R.string.notfindres));
                } else {
                    callback.onCancel();
                    reset();
                }
            }
        };
        // Has an effect only while the dialog is showing, because search checks for that.
        search("");
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                LOG.info("onGetGeoCodeResult");
            }


            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiInfo> pois = reverseGeoCodeResult.getPoiList();
                    if (pois == null) {
                        pois = new ArrayList<>();
                        reverseGeoCodeResult.setPoiList(pois);
                    }
                    callback.onGeocoded(reverseGeoCodeResult);
                    if (poiDialog == null || !poiDialog.isShowing()) {
                        reset();
                    }
                } else {
                    if (poiDialog != null && poiDialog.isShowing()) {
                        search(context.getResources().getString(R.string.notfindres));
                    } else {
                        callback.onCancel();
                        reset();
                    }
                }
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Without a dialog, this delivers whatever coordinates are held, either the sentinel or an
     * earlier fix. A toast is shown only if either coordinate is still the sentinel. For example,
     * after an earlier fix at 31.2/121.4, a failed fix returns those values with no toast.
     */
    private void fallbackToLastLocation(final Context context, DataCallback callback) {

        if (poiDialog != null && poiDialog.isShowing()) {
            if (context != null) {
                search(context.getString(R.string.notfindres));
            }
        } else {
            if (context != null) {
                String errorMsg = context.getString(R.string.location_getLocationfailed);
                if (PhoneUtil.isNearlyEqual(longitude, Double.MIN_VALUE) || PhoneUtil.isNearlyEqual(latitude, Double
                        .MIN_VALUE)) {
                    ToastUtil.showLongToast(context, errorMsg);
                }
                callback.onDataback(longitude, latitude, longitudeText, latitudeText, selectedPoi);
                reset();
            }
        }
    }

    /**
     * When context is null, the placeholder keeps a null name and address.
     */
    private void resetSelectedPoi(Context context) {
        selectedPoi = new PoiInfo();
        if (context != null) {
            selectedPoi.name = context.getResources().getString(R.string.location_unknowName);
            selectedPoi.address = context.getResources().getString(R.string.location_unknowAddress);
        }
    }

    /**
     * Requests high accuracy, bd09ll coordinates, address fields and a POI list, which
     * requestLocation reads from each fix. The SDK request times out after 3000 ms.
     */
    private LocationClientOption buildLocationOptions() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(false);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        option.setOpenAutoNotifyMode(1000, 100, 1);
        option.setTimeOut(3000);
        return option;
    }

    /**
     * Does not locate again. It reports a retCode "0" result, and notifyLocationResult then stops
     * the service. When context is null, nothing is reported and the service keeps running.
     */
    private void retryLocation(Context context, BDLocationListener listener, BaseActivityBridge.AmofficeLocationListener locationListener) {
        if (context != null) {
            context.getString(R.string.location_getLocationfailed);
            notifyLocationResult(true, null, locationListener, listener);
        }
    }

    /**
     * retry=true gives retCode "0" with the "not found" message and drops data. retry=false gives
     * retCode "1", an empty message and data nested under "data", for example
     * {"retCode":"1","retMsg":"","data":{"latitude":"31.2",...}}; key order follows HashMap and is
     * not fixed. The given listener is then unregistered and the service stopped.
     */
    private void notifyLocationResult(boolean retry,  HashMap<String, String> data, BaseActivityBridge
            .AmofficeLocationListener listener, BDLocationListener bdLocationListener) {
        HashMap<String, Object> resultMap = new HashMap<>();
        if (retry) {
            resultMap.put("retCode", "0");
            resultMap.put("retMsg", MainApplication.getInstance().getString(R.string.notfindres));
        } else {
            resultMap.put("retCode", "1");
            resultMap.put("retMsg", "");
            resultMap.put("data", data);
        }
        if (listener != null) {
            listener.onLocated(new Gson().toJson(resultMap));
        }
        if (locationService != null) {
            locationService.unregisterListener(bdLocationListener);
            locationService.stop();
        }

    }

    /**
     * Ends the current session: destroys the last geocoder, unregisters the stored listener, stops
     * the service and stops and drops the GPS tracker. Dialog state and the coordinate fields are
     * left as they are.
     */
    @Override
    public void reset() {
        if (geoCoder != null) {
            geoCoder.destroy();
        }

        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }

        if (gpsTracker != null) {
            gpsTracker.stop();
            gpsTracker = null;
        }
    }

    /**
     * Stops only the GPS tracker; the location service, its listener and the geocoder are left as
     * they are.
     */
    @Override
    public void release() {
        if (gpsTracker != null) {
            gpsTracker.stop();
            gpsTracker = null;
        }
    }
}
