/*
 * Shows a styled map centred on coordinates passed in the intent, asks the server which stores
 * serve that point, and offers them in a bottom sheet for pick-up. onPostOnCreate reads the
 * latitude and longitude extras and requests the map asynchronously. onMapReady then places a
 * fixed marker, builds a location API client, zooms to the passed point and calls getStores.
 * getStores sends the coordinates, a delivery mode and the saved language code, turns each
 * returned location into a Store and opens PickUpBottomSheet, or shows an out-of-area dialog when
 * nothing comes back. The API client's connection callbacks are empty, so its connection does not
 * change this flow.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.altarix.littlecaesars.Adapters.Store;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.dialog.PickUpBottomSheet;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.util.ArrayList;

public class GoogleMapActivity extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private GoogleMap mMap;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    LocationRequest mLocationRequest;
    View deliveryLayout;
    private TextView addressDetails, mainAddress;
    private View cnfmLocation;

    private int AUTOCOMPLETE_REQUEST_CODE = 9768;
    private int selectedId = 0;
    private int CREATE_UPDATE_ADDRESS_CODE = 21554;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback locationCallback;
    Toolbar toolbar;
    /**
     * Kept as strings from the intent and parsed only where used, so a missing extra stays null
     * until then.
     */
    String latitude;
    String longtitude;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_google_map;
    }

    @Override
    protected void onPostOnCreate() {
        // The coordinates are read first so they are already set when onMapReady, triggered by
        // initGUI, uses them.
        initParamValues();
        initGUI();
    }

    private void getStores() {

        ArrayList<Store> storeList = new ArrayList<>();
        // With either coordinate missing the method does nothing: no request is sent and no dialog
        // appears.
        if (latitude != null && longtitude != null) {
            // Zoom level 12 is the same as in onMapReady, so this repeats that camera move.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latitude),
                    Double.parseDouble(longtitude)), 12f));
            // Asynchronous GET to locations/geofence-stores with longitude, latitude,
            // delivery-mode H and the saved language code added as elements by GetPathMaker; the
            // lambda receives the parsed LocationsRes.
            RestClient.get(this).new NetworkTask<>(LocationsRes.class, Http.GET).setOnPostCallBack(locationsRes -> {
                // A null body, a null list or an empty list all fall to the else branch, which
                // reports that the area is not served.
                if (locationsRes != null && locationsRes.resource != null && locationsRes.resource.size() > 0) {
                    for (LocationsRes.Locations resource : locationsRes.resource
                    ) {
                        // Only the address, id, name and the city, state and country fields are
                        // copied into each Store.
                        Store store = new Store();
                        store.setAddress(resource.address);
                        store.setId(resource.id);
                        store.setAname(resource.name);
                        store.setCityId(resource.cityId);
                        store.setCityName(resource.cityName);
                        store.setStateName(resource.stateName);
                        store.setCountryName(resource.countryName);


                        storeList.add(store);
                    }
                    if (storeList != null && storeList.size() > 0) {
                        // The sheet is not cancelable, so it stays until handled there;
                        // IS_FROM_CHECKOUT is forwarded from this activity's intent and defaults
                        // to false.
                        PickUpBottomSheet pickUpBottomSheet = new PickUpBottomSheet(storeList);
                        pickUpBottomSheet.isFromCheckout = getIntent().getBooleanExtra(APPConstants.Events.IS_FROM_CHECKOUT, false);
                        pickUpBottomSheet.setCancelable(false);
                        pickUpBottomSheet.show(getSupportFragmentManager(), "");
                    }
                } else {
                    BaseLoadingFragment.newInstance("Unable to deliver here",
                            "Sorry, we do not serve in this area, \n" +
                                    " Please select another Area",
                            false, true).show(getSupportFragmentManager(), "TAG");
                }

            }).run(APIConstants.getV3FrontApi("locations/geofence-stores", GetPathMaker.init()
                    .addElement("longitude", longtitude).addElement("latitude", latitude).addElement
                            ("delivery-mode", "H").addElement
                            ("language-code", SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE))));
        }

    }

    private void initGUI() {

        setToolBarHeadingWithOutCart(getResources().getString(R.string.store_pickup));

        // The cast expects R.id.map to be a SupportMapFragment; getMapAsync calls onMapReady once
        // the map is ready.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }


    private void initParamValues() {
        Intent intent = getIntent();
        latitude = intent.getStringExtra("latitude");
        longtitude = intent.getStringExtra("longitude");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The map style is loaded from the raw resource style_json.
        googleMap.setMapStyle(MapStyleOptions
                .loadRawResourceStyle(this, R.raw.style_json));

        // The marker goes on this fixed point and the camera jumps there first; the animated zoom
        // to the passed coordinates then moves away from it.
        LatLng dubai = new LatLng(23.652662754009906, 46.012404134629705);
        mMap.addMarker(new MarkerOptions().position(dubai));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(dubai));
        // Both permission branches do the same work, so the permission result does not change the
        // flow; below API 23 nothing after the fixed marker runs.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                // The latitude and longitude extras must be present numeric strings here, because
                // parseDouble runs before getStores makes its own null check.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latitude),
                        Double.parseDouble(longtitude)), 12f));
                getStores();
            } else {
                buildGoogleApiClient();
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latitude),
                        Double.parseDouble(longtitude)), 12f));
                getStores();
            }
        }
    }

    /**
     * Builds a GoogleApiClient with the location services API, using this activity for both
     * callbacks, and connects it; each call replaces the previous client reference.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    /**
     * Left empty, so connecting, suspension and failure have no effect on this screen.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
