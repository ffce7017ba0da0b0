/*
 * Lets the user choose a delivery point on a map and checks it against the stores that serve that
 * point. In locate-me mode it first launches FetchGPSActivity. The returned fix installs map
 * listeners, and each tap, my-location tap or camera stop then runs checkAvailability. That method
 * reverse-geocodes the point in a FetchAddress task and, in parallel, asks the
 * locations/geofence-stores endpoint for serving stores. Both callbacks write shared fields
 * (selectedId, city, state, pincode, address, selectedLatLang), and the confirm button reads them
 * to hand off to the address form or the dashboard. Separately, onMapReady queries stores for
 * coordinates passed in the intent and offers them in a pickup bottom sheet.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.businesslayer.models.ShippingAddress;
import com.telverix.functionalframework.businesslayer.requestmodel.AddAddressRequestModel;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.altarix.littlecaesars.Adapters.PlacesAdapter;
import com.altarix.littlecaesars.Adapters.Store;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseDialogFragment;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.dialog.PickUpBottomSheet;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own callback target for the map, the fused location listener and the GoogleApiClient
 * connection events, so all of them run on this activity's fields.
 */
public class AddressSearchActivity extends BaseActivity implements
        OnMapReadyCallback, LocationListener
        , GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    Toolbar toolbar;
    View mapView;
    private GoogleMap mMap;
    /**
     * Raw coordinate strings taken from the intent extras and read only by getStores(); either one
     * being null skips that store query.
     */
    String latitude, longtitude;
    /**
     * Reset to "" by checkAvailability before each lookup, then overwritten with the geocoder's
     * postal code, which may be null.
     */
    private String pincode ;
    private String selectedCity ;
    private String selectedState ;
    /**
     * The last checked point that returned at least one store; passed to the address form as the
     * selected_latlong extra.
     */
    private LatLng selectedLatLang ;

    /**
     * Comma-joined line built by getMainAddress from the reverse-geocoded address; passed on as
     * the address extra.
     */
    private String address ;
    private boolean isDelivery;

    private int AUTOCOMPLETE_REQUEST_CODE = 9768;
    private boolean isLocateMe;
    private TextView mainAddress;
    private TextView addressDetails;
    private TextView addressDetails1;
    /**
     * Id of the first serving store for the last checked point; 0 means none, and the confirm
     * button refuses to proceed while it is 0.
     */
    private int selectedId = 0;
    /**
     * Intent extra key for the locate-me mode; initParamValues treats a missing extra as true.
     */
    public static String KEY_IS_LOCATE_ME = "key_is_locate_me";
    private View cnfmLocation;
    View deliveryLayout;
    private Button clear;

    AutoCompleteTextView googlePlaces;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback locationCallback;
    private boolean isGuest;
    /**
     * Request code whose OK results onActivityResult passes to loadAddressData.
     */
    private int CREATE_UPDATE_ADDRESS_CODE = 21554;
    /**
     * Request code for FetchGPSActivity, reused when that activity asks to be restarted.
     */
    private static final int FETCH_LOCATION = 564;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_address_search;
    }

    @Override
    protected void onPostOnCreate() {
        // The guest flag and intent values must be read before initGUI, because initGUI chooses
        // layouts from isLocateMe and isDelivery.
        isGuest = SharedPreferenceUtil.getBoolean(this, "guest_check_in");
        initParamValues();
        initGUI();
        if (isLocateMe) {
            getCurrentGPS();
        }
    }

    /**
     * Queries the stores serving the coordinates given in the intent and shows them in a bottom
     * sheet. It needs mMap, so it is only called once onMapReady has assigned it. With either
     * coordinate null it does nothing at all.
     */
    private void getStores() {
        ArrayList<Store> list = new ArrayList<>();
        if (latitude != null && longtitude != null) {
            removeUpdates();
            // Both strings go through Double.parseDouble, so a non-numeric extra throws here
            // before any request is sent. The camera zooms to level 12 on that point.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latitude),
                    Double.parseDouble(longtitude)), 12));
            RestClient.get(this).new NetworkTask<Void, LocationsRes>(LocationsRes.class, Http.GET)
                    .setOnPostCallBack(resource ->
                    {
                        // A null body, a null list or an empty list all count as "no service" and
                        // fall to the dialog below.
                        if (resource != null && resource.resource != null && resource.resource.size() > 0) {
                            for (LocationsRes.Locations locations : resource.resource) {
                                Store store = new Store();
                                store.setAddress(locations.address);
                                store.setId(locations.id);
                                store.setAname(locations.name);
                                store.setCityId(locations.cityId);
                                store.setCityName(locations.cityName);
                                store.setStateName(locations.stateName);
                                store.setCountryName(locations.countryName);
                                list.add(store);
                            }
                            if(list!=null&&list.size()>0) {
                                // The sheet cannot be dismissed by back or an outside tap, so the
                                // user has to act on one of its choices.
                                PickUpBottomSheet bottomsheet = new PickUpBottomSheet(list);
                                bottomsheet.setCancelable(false);
                                bottomsheet.show(getSupportFragmentManager(), "");
                            }

                        } else {

                            BaseLoadingFragment loadingFragment = BaseLoadingFragment.newInstance("Unable to deliver here", "Sorry, we do not serve in this area, \n Please select another Area", false, true);
                            loadingFragment.setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
                                @Override
                                public void onOkButtonClick() {
                                    // Accepting the dialog only clears the search text; the map
                                    // and the selected fields stay as they are.
                                    googlePlaces.setText("");
                                }

                                @Override
                                public void onCancelButtonClick() {

                                }
                            });
                            loadingFragment.show(getSupportFragmentManager(),"DialogFragment");
                        }

                    }).run(APIConstants.getV3FrontApi("locations/geofence-stores"
                    , GetPathMaker.init().addElement("longitude", longtitude).addElement("latitude", latitude).addElement("delivery-mode", "H")
                            .addElement("language-code", SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE))));
        }
    }


    private void initGUI() {

        setToolBarHeadingWithOutCart("Locate Me");

        // The map loads asynchronously, so onMapReady runs later. mapView is captured here so
        // onMapReady can reposition the map's built-in controls.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapView = mapFragment.getView();
        mapFragment.getMapAsync(this);
        clear = findViewById(R.id.clear);
        googlePlaces = findViewById(R.id.googlePlaces);
        googlePlaces.setAdapter(new PlacesAdapter(this, R.layout.autocomplete_text_view));

        // Locate-me mode shows the map-pick layout; otherwise the fill-address layout is shown
        // instead.
        if (isLocateMe) {
            findViewById(R.id.locateMeLyt).setVisibility(View.VISIBLE);
            findViewById(R.id.fillAddressLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.locateMeLyt).setVisibility(View.GONE);
            findViewById(R.id.fillAddressLayout).setVisibility(View.VISIBLE);
        }

        mainAddress = findViewById(R.id.mainAddress);
        addressDetails = findViewById(R.id.addressDetails);
        addressDetails1 = findViewById(R.id.addressDetails1);
        cnfmLocation = findViewById(R.id.cnfmLocation);


        deliveryLayout=findViewById(R.id.delivery_layout);

        findViewById(R.id.changeBtn).setOnClickListener(v -> {
            getAutoCompleteActivity();
        });

        // Both branches first save the store id as LocationID and set delivery mode. A signed-in
        // user gets the address form with city, state, pincode, point and address as extras, and
        // this activity stays on the back stack. A guest gets city, state and pincode saved to
        // shared preferences instead, then goes to the dashboard. finishAffinity clears the whole
        // task.
        cnfmLocation.setOnClickListener(v -> {
            if (selectedId != 0) {
                if (!isGuest) {
                    SharedPreferenceUtil.putInt(AddressSearchActivity.this, "LocationID", selectedId);
                    DataManager.get().setDeliveryMode(this, DataManager.DeliveryMode.DELIVERY);
                    Intent intent = new Intent(AddressSearchActivity.this, AddRUpdateAddressActivityCheckOut.class);
                    intent.putExtra("selected_city",selectedCity);
                    intent.putExtra("selected_state",selectedState);
                    intent.putExtra("selected_pincode",pincode);
                    intent.putExtra("selected_latlong",selectedLatLang);
                    intent.putExtra("isComingFromDnC",true);
                    intent.putExtra("address",address);
                    startActivity(intent);
                } else {
                    SharedPreferenceUtil.putInt(AddressSearchActivity.this, "LocationID", selectedId);
                    DataManager.get().setDeliveryMode(this, DataManager.DeliveryMode.DELIVERY);


                    Intent intent = new Intent(AddressSearchActivity.this, DashBoardActivity.class);
                    SharedPreferenceUtil.putString(this, "selected_city",selectedCity);
                    SharedPreferenceUtil.putString(this, "selected_state",selectedState);
                    SharedPreferenceUtil.putString(this, "selected_pincode",pincode);
                    startActivity(intent);
                    finishAffinity();
                }

            } else {
                // Reached when the last check found no store, or when no check has run yet.
                Toast.makeText(this, getResources().getString(R.string.sorry_we_dont_serve), Toast.LENGTH_SHORT).show();
            }
        });

        // In pickup mode (isDelivery false) the delivery layout is hidden entirely.
        if (!isDelivery) {
            deliveryLayout.setVisibility(View.GONE);
        }

        // Forward-geocodes the text now in the field, taking at most one match, and centres the
        // map on it. Any exception is caught and ignored, leaving the map unchanged. That covers a
        // geocoder IOException and the index error from an empty result list. When onGPSUpdated
        // has installed its idle listener, this camera move ends in a checkAvailability for the
        // new centre.
        googlePlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Geocoder coder = new Geocoder(AddressSearchActivity.this);
                List<Address> address;
                try {
                    address = coder.getFromLocationName(googlePlaces.getText().toString(), 1);
                    if (address != null) {
                        Address location = address.get(0);
                        if (location != null) {
                            // Removes every marker, including the one onMapReady placed.
                            mMap.clear();
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12));
                        }
                    }
                } catch (Exception e) {

                }

            }

        });


        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googlePlaces.setText("");

            }
        });



    }

    private void initParamValues() {
        // Both flags default to true; the coordinate strings stay null when the extras are absent.
        isLocateMe = getIntent().getBooleanExtra(KEY_IS_LOCATE_ME, true);
        isDelivery = getIntent().getBooleanExtra("isDelivery", true);
        latitude = getIntent().getStringExtra("latitude");
        longtitude = getIntent().getStringExtra("longitude");
    }

    private void getCurrentGPS() {
        // The fix comes back through onActivityResult under FETCH_LOCATION and reaches
        // onGPSUpdated only in locate-me mode.
        startActivityForResult(new Intent(this, FetchGPSActivity.class), FETCH_LOCATION);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Assigned first, because getStores and every listener set later dereference mMap.
        mMap = googleMap;


        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));

        // The map opens centred on a fixed coordinate with a marker. Later camera moves replace
        // this view, and a search selection clears the marker.
        LatLng sydney = new LatLng(23.652662754009906, 46.012404134629705);
        MarkerOptions m = new MarkerOptions().position(sydney);
        mMap.addMarker(m);

        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));

        // Finds a child of the map view by id 1, then its sibling by id 2, and re-anchors that
        // sibling's layout from the top to the bottom with a 40-pixel right and bottom margin. If
        // the first child is absent, the default layout is kept.
        if (mapView != null &&
                mapView.findViewById(Integer.parseInt("1")) != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(
                            Integer.parseInt("2")).getLayoutParams();
            // move the map control to the bottom
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 0, 40, 40);
        }

        // Runs only after mMap is set, because getStores animates the camera.
        getStores();

        // From API 23 the location client is built only if fine location is already granted. Below
        // that, permissions are granted at install, so it is built unconditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                if (isLocateMe) {
                    mMap.setMyLocationEnabled(true);
                }
            }
        } else {
            buildGoogleApiClient();
            if (isLocateMe) {
                mMap.setMyLocationEnabled(true);
            }
        }

    }

    /*
     * Method to create an instance of Google API client
     * */
    protected synchronized void buildGoogleApiClient() {
        // connect() is asynchronous. Location updates are requested only later, in onConnected,
        // once the connection succeeds.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, or without RESULT_OK, are ignored.
        if (requestCode == CREATE_UPDATE_ADDRESS_CODE && resultCode == RESULT_OK) {
            loadAddressData(data);
        } else if (requestCode == FETCH_LOCATION && resultCode == RESULT_OK) {
            if (data != null) {
                // A true "restart" extra relaunches FetchGPSActivity with the same code. A false
                // one ends the flow without a toast.
                if (data.hasExtra("restart")) {
                    if (data.getBooleanExtra("restart", false)) {
                        startActivityForResult(new Intent(this, FetchGPSActivity.class), FETCH_LOCATION);
                    }
                } else if (data.hasExtra("latitude")) {
                    // A result carrying only latitude would give longitude 0.0 from the default.
                    double latitude = data.getDoubleExtra("latitude", 0.0);
                    double longitude = data.getDoubleExtra("longitude", 0.0);
                    if (isLocateMe) {
                        onGPSUpdated(latitude, longitude);
                    }
                } else {
                    // OK results with neither extra are reported as a failed location fetch.
                    Toast.makeText(this, getResources().getString(R.string.unable_to_fetch_location), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void onGPSUpdated(double latitude, double longitude) {
        // If the GPS result arrives before the map is ready, no listeners are installed and map
        // taps never trigger a check.
        if (mMap != null) {
            LatLng myLatLng = new LatLng(latitude, longitude);
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
                mMap.setOnMapClickListener(latLng -> {

                    // Tapping recentres the map on the tapped point. That move ends in a
                    // camera-idle event, so the idle listener below also checks this point.
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    checkAvailability(latLng);
                });

                mMap.setOnMyLocationClickListener(location -> checkAvailability(
                        new LatLng(location.getLatitude(), location.getLongitude())));

                // Panning the map checks whatever point ends up at the centre, so the centre acts
                // as the pick pointer.
                mMap.setOnCameraIdleListener(() -> checkAvailability(mMap.getCameraPosition().target));
            }
        }
    }

    /**
     * removes the update of location if it is not required
     */
    private void removeUpdates() {
        // A no-op while the fused client is null; otherwise it stops the updates registered with
        // locationCallback.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
            Log.e("BgGPSTrackerJobService", "****** Location updated stopped ********");
        }

    }

    /**
     * Active only in locate-me mode. It clears selectedId and pincode first, so the confirm button
     * cannot act on the previous point while the new lookups are pending. The reverse geocode and
     * the store query then run in parallel, each writing its own fields in whatever order they
     * finish. With no serving store, selectedId stays 0, and confirm shows the "sorry" toast.
     */
    private void checkAvailability(LatLng latLng) {
        if (isLocateMe) {
                selectedId = 0 ;
                pincode = "";
            new FetchAddress(latLng.latitude, latLng.longitude).execute();
            RestClient.get(this).new NetworkTask<Void, LocationsRes>(LocationsRes.class, Http.GET)
                    .setOnPostCallBack(resource ->
                    {
                        if (resource != null && resource.resource != null && resource.resource.size() > 0) {
                           // Sets a shared event flag whenever a point has at least one serving
                           // store.
                           APPConstants.Events.MODE_SWITCH=true;
                            fillAddressDetails(resource.resource,latLng);
                        } else {

                            BaseLoadingFragment loadingFragment = BaseLoadingFragment.newInstance("Unable to deliver here", "Sorry, we do not serve in this area, \n Please select another Area", false, true);
                            loadingFragment.setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
                                @Override
                                public void onOkButtonClick() {
                                    googlePlaces.setText("");
                                }

                                @Override
                                public void onCancelButtonClick() {

                                }
                            });

                            loadingFragment.show(getSupportFragmentManager(),"DialogFragment");
                        }
                    }).run(APIConstants.getV3FrontApi("locations/geofence-stores"
                    , GetPathMaker.init().addElement("longitude", latLng.longitude + "")
                            .addElement("latitude", latLng.latitude + "")
                            .addElement("delivery-mode", "H")
                            .addElement("language-code", SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE))));
        }

    }

    /**
     * Takes the first store in the response as the selection and copies its id, city and state
     * into the fields the confirm button reads.
     */
    private void fillAddressDetails(List<LocationsRes.Locations> list,LatLng latlang) {
        if (list != null && list.size() > 0) {
            selectedId = list.get(0).id;
            selectedCity=list.get(0).cityName;
            selectedState=list.get(0).stateName;
            // The pincode comes from FetchAddress, which looks up the same position off the UI
            // thread. If that lookup fails or finds nothing, the pincode stays as ""; an address
            // without a postal code gives null.
            selectedLatLang=latlang;

            // Writes the store's name and address into the detail views.
            getStores(list);
        }
    }

    /**
     * Builds Store objects for the whole response but shows only the first store's name and
     * address. mainAddress is also written by FetchAddress with the locality, so whichever
     * callback finishes last decides its text.
     */
    private void getStores(List<LocationsRes.Locations> list) {

        List<Store> lists = new ArrayList<>();
        for (LocationsRes.Locations locations : list) {
            Store store = new Store();
            store.setAddress(locations.address);
            store.setId(locations.id);
            store.setAname(locations.name);
            store.setCityId(locations.cityId);
            store.setCityName(locations.cityName);
            store.setStateName(locations.stateName);
            store.setCountryName(locations.countryName);
            lists.add(store);
        }
        if(lists.size()>0){
            addressDetails.setText(lists.get(0).getAname());
            mainAddress.setText(lists.get(0).getAddress());
        }
        else{
            // For an empty list, the texts are blanked and the confirm button is hidden.
            addressDetails.setText("");
            mainAddress.setText("");
            cnfmLocation.setVisibility(View.GONE);
        }

    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Asks for updates every 1000 ms at balanced power accuracy. onLocationChanged removes
        // them after the first fix, so in practice only one fix is handled.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Updates are requested only with fine location granted and only in locate-me mode.
            if(isLocateMe) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Stores the fix, then zooms to it at level 12 in locate-me mode. If the idle listener is
        // installed, the animation also triggers a checkAvailability for the new centre.
        mLastLocation = location;
        if (isLocateMe) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12));
        }

        // stop location updates
        if (mGoogleApiClient != null) {
            // Unregisters after the first fix so the camera does not keep following the device.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }

    }

    /**
     * Reverse-geocodes one point off the UI thread and applies the result on the UI thread in
     * onPostExecute. It returns null on failure or when nothing is found, and that leaves every
     * field unchanged.
     */
    class FetchAddress extends AsyncTask<Void, Address, Address> {

        /**
         * Boxed copies of the coordinates passed by checkAvailability, unboxed again for the
         * geocoder call.
         */
        private final Double latitude;
        private final Double longitude;

        FetchAddress(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected Address doInBackground(Void... locations) {
            Address address = null;
            List<Address> addressList;
            try {
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                addressList = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException | IllegalArgumentException e) {
                return null;
            }
            if (addressList == null || addressList.size() == 0) {
                return null;
            }
            if (addressList != null && addressList.size() > 0)
                address = addressList.get(0);
            return address;
        }

        @Override
        protected void onPostExecute(Address address) {
            super.onPostExecute(address);
            // On null, pincode stays "" from the reset in checkAvailability. On success it updates
            // the detail line, pincode and the address field, and mainAddress gets the locality
            // alone.
            if (address != null && addressDetails1 != null) {
                addressDetails1.setText(getMainAddress(address));
                pincode = address.getPostalCode();
                AddressSearchActivity.this.address = getMainAddress(address);
                mainAddress.setText(getCamaString(address.getLocality(), true));
            }
        }
    }

    /**
     * Joins feature name, street, sub-locality, locality and postal code, skipping null or empty
     * parts. For example, "12", "Main St", null, "Springfield", "11564" gives "12, Main St,
     * Springfield, 11564".
     */
    private String getMainAddress(Address address) {
        return getCamaString(address.getFeatureName(), false)
                + getCamaString(address.getThoroughfare(), false)
                + getCamaString(address.getSubLocality(), false)
                + getCamaString(address.getLocality(), false)
                + getCamaString(address.getPostalCode(), true);
    }

    /**
     * Returns "" for null or empty input; otherwise returns the value, followed by ", " unless
     * isLast. Because only the postal code is marked last, a missing postal code leaves a trailing
     * ", ", for example "12, Main St, Springfield, ".
     */
    private String getCamaString(String value, boolean isLast) {
        String s = "";
        if (value != null && !value.equals("")) {
            s += value + (!isLast ? ", " : "");
        }
        return s;
    }


    /**
     * Handles an OK result from the address form. It copies the serialized request model into a
     * ShippingAddress with id -1 and keeps it as the guest's selected address only when guest
     * check-in is set. In every case it then sets delivery mode, saves LocationID and restarts at
     * the dashboard with the task cleared.
     */
    private void loadAddressData(Intent data) {
        if (data != null && data.hasExtra("addressDetails")) {
            AddAddressRequestModel.Shippingaddress requestModel = (AddAddressRequestModel.Shippingaddress)
                    data.getSerializableExtra("addressDetails");
            ShippingAddress shippingAddress = new ShippingAddress();
            shippingAddress.shippingaddressid = -1;
            shippingAddress.address1 = requestModel.getAddress1();
            shippingAddress.address2 = requestModel.getAddress2();
            shippingAddress.AddressType = requestModel.getAddressType();
            shippingAddress.citycode = requestModel.getCitycode();
            shippingAddress.countrycode = requestModel.getCountrycode();
            shippingAddress.state = requestModel.getState();
            shippingAddress.othercity = requestModel.getOtherCity();
            shippingAddress.pin = requestModel.getPin();
            shippingAddress.email = requestModel.getEmail();
            shippingAddress.firstname = requestModel.getFirstname();
            shippingAddress.lastname = requestModel.getLastname();
            shippingAddress.mobileno = requestModel.getMobileno();

            if (SharedPreferenceUtil.getBoolean(this, "guest_check_in")) {
                DataManager.get().setGuestSelectedAddress(shippingAddress);
            }
        }

        DataManager.get().setDeliveryMode(this, DataManager.DeliveryMode.DELIVERY);
        // Without a selectedLocationId extra, the stored default location from DataManager is
        // used.
        SharedPreferenceUtil.putInt(AddressSearchActivity.this, "LocationID"
                , data.getIntExtra("selectedLocationId", DataManager.get().getDefaultLocation(this)));
        startActivity(new Intent(AddressSearchActivity.this, DashBoardActivity.class));
        finishAffinity();

    }

    private void getAutoCompleteActivity() {
    }

    private void initGoogleSearch() {
    }
}
