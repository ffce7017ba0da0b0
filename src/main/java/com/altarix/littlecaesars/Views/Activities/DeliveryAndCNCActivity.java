/*
 * Lets the user choose between home delivery and store pickup and turns that choice into a
 * location id saved in shared preferences. For delivery, a typed place, a GPS fix or a saved
 * address is turned into coordinates and checked against the geofence-stores endpoint. A hit
 * stores the first location's id and opens either the address form or the dashboard. For pickup,
 * AsyncCities fills the city spinner, then AsyncAreas loads the chosen city's areas, and typing an
 * exact area name lists its stores; tapping a store saves it and returns to the dashboard or to
 * checkout. The static selectedCityId must be set before AsyncAreas runs, and onCreate calls
 * spValues before setViews because later callbacks read isGuest.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.Locations;
import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.businesslayer.models.ShippingAddress;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.telverix.functionalframework.util.Logger;
import com.telverix.functionalframework.util.ParseUtils;
import com.google.android.gms.maps.model.LatLng;
import com.altarix.littlecaesars.Adapters.DeliveryAddressAdapter;
import com.altarix.littlecaesars.Adapters.PlacesAdapter;
import com.altarix.littlecaesars.Adapters.SelectModeAddressAdapter;
import com.altarix.littlecaesars.Adapters.SelectModeStoreAdapter;
import com.altarix.littlecaesars.Adapters.Store;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseDialogFragment;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.customview.CustomProgressDialog;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.listener.DeliveryAddressListener;
import com.altarix.littlecaesars.listeners.LocationAddressListener;
import com.altarix.littlecaesars.model.DeliverySlots;
import com.altarix.littlecaesars.util.NetworkUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.viewmodels.AddressViewModel;
import com.altarix.littlecaesars.viewmodels.DeliverySlotsViewModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAndCNCActivity extends BaseActivity implements LocationAddressListener, DeliveryAddressListener {
    /**
     * Request codes for startActivityForResult and for permission requests; onActivityResult and
     * onRequestPermissionsResult branch on them, so values of the same kind must stay distinct.
     */
    private static final int FETCH_LOCATION_PICKUP = 565;
    private static final int FETCH_LOCATION = 564;
    private static final int PERMISSION_CODE_LOCATION = 12;
    private static final int PERMISSION_FETCH_LOCATION = 13;
    private static final int CREATE_UPDATE_ADDRESS_CODE = 100;
    private static final int PERMISSION_FETCH_LOCATION_FOR_PICKUP = 14;
    /**
     * First address line of the last typed delivery place, sent as the "address" extra by
     * fillAddressDetails. Only the typed-place listener sets it; the GPS path through FetchAddress
     * leaves whatever value it already held.
     */
    String Intentaddress;
    private LinearLayout delivery_img_layout, pickup_img_layout, delivery_layout, pickup_layout, select_on_map, fetchLocation, find_store;
    private Button loc_clear, loc_clear1;
    private ImageView delivery_image, pickup_image;
    private Spinner cities_spinner, deliverySlots;
    private AutoCompleteTextView areas_spinner;
    ArrayAdapter<String> adapter_cities, adapter_areas;
    AutoCompleteTextView googlePlaces;
    private AutoCompleteTextView pickUpPlaces;
    private TextView deliveryTitle, pickupTitle, back;
    private RecyclerView rvstoreList, rcDeliveryAddresses;
    /**
     * Static so that the static AsyncAreas can build its URL from it; the city listener must set
     * it before each AsyncAreas is executed.
     */
    private static String selectedCityId;
    /**
     * Name last picked in the city spinner; saved as "selected_city" when a pickup store is
     * chosen, and still null if no city was ever selected.
     */
    String selectedCity;
    private DeliveryAddressAdapter deliveryAddressAdapter;
    private AddressViewModel addressViewModel;
    private ShippingAddress selectedShippingAddress;
    private boolean isFromCheckout;
    private Toolbar toolbar;
    private Context context;
    private SelectModeStoreAdapter storeAdapter;
    /**
     * Copy of the slot list from the last DeliverySlotsViewModel emission; updateOnSpinner
     * replaces it on each emission.
     */
    private ArrayList<DeliverySlots> allDeliverySlots;
    private ArrayAdapter adapterDeliveySlots;
    /**
     * Slot currently shown in the delivery time spinner, updated by its selection listener.
     */
    private DeliverySlots selectedTimeSlot;
    private boolean isfrom;
    SelectModeAddressAdapter selectModeAddressAdapter;
    ArrayList<Store> stores;
    /** The area field's one watcher: the one for the areas of the city chosen last. */
    private TextWatcher areaWatcher;
    /**
     * Stores of the area whose name was last typed; rebuilt from scratch on every change of the
     * area text.
     */
    private ArrayList<Store> storeList;
    private TextView title;
    /**
     * Requested before the map search screen opens; onRequestPermissionsResult checks the
     * rationale only for the first entry.
     */
    String[] perms = {"android.permission.ACCESS_FINE_LOCATION", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private String userId = "";
    private boolean isRemoveAddress = true;
    private Store selectedStore = null;
    /**
     * Set to false when a pickup search starts; the PERMISSION_CODE_LOCATION result reads it to
     * pick how AddressSearchActivity is started.
     */
    private boolean isDelivery = true;
    private boolean ishideBack = false;
    private Store directionStore;
    /**
     * Id of the first location from the last geofence check; reset to 0 before each check, and 0
     * is treated as no location.
     */
    private int selectedId = 0;
    /**
     * Boxed flag loaded by spValues; fillAddressDetails and the loadData observer unbox it, so
     * spValues has to run before either can fire.
     */
    Boolean isGuest;
    private String mode;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_and_c_n_c);
        context = getApplicationContext();
        // initViews has to run before setViews, which wires listeners onto the fields it finds.
        // spValues has to come before setViews, which starts loadData, and that observer reads
        // isGuest.
        initViews();
        spValues();
        setViews();
        initTimeSlots();
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with hideBackbutton, back closes this activity together with
        // the ones below it in the task, instead of returning to the previous screen.
        if (ishideBack) {
            this.finishAffinity();
        } else {

            finish();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setViews() {
        rcDeliveryAddresses.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        deliveryAddressAdapter = new DeliveryAddressAdapter(getApplicationContext(), this);
        rcDeliveryAddresses.setAdapter(deliveryAddressAdapter);
        // Must be obtained here before loadData(1) at the end of this method, which calls into it.
        addressViewModel = ViewModelProviders.of(this).get(AddressViewModel.class);
        // Choosing a delivery suggestion geocodes the text to at most one match on the UI thread
        // and passes its coordinates and postal code to checkAvailability.
        googlePlaces.setOnItemClickListener((parent, view, position, id) -> {
            Geocoder geoCoder = new Geocoder(DeliveryAndCNCActivity.this);
            try {

                List<Address> addressList = geoCoder.getFromLocationName(googlePlaces.getText().toString(), 1);
                if (addressList != null) {

                    // An empty match list makes get(0) throw; the empty catch swallows it, so the
                    // tap then has no effect.
                    Address location = addressList.get(0);
                    if (location != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        checkAvailability(latLng, location.getPostalCode());
                        Intentaddress = location.getAddressLine(0);
                        Log.e("LOCRES", String.valueOf(location.getAddressLine(0)));
                    }
                }
            } catch (Exception e) {
            }
        });
        // Choosing a pickup suggestion geocodes it the same way, marks the flow as pickup and
        // opens the map screen centred on the match, with coordinates sent as strings.
        pickUpPlaces.setOnItemClickListener((parent, view, position, id) -> {
            Geocoder geoCoder = new Geocoder(DeliveryAndCNCActivity.this);
            try {
                List<Address> addressList = geoCoder.getFromLocationName(pickUpPlaces.getText().toString(), 1);
                if (addressList != null) {
                    Address location = addressList.get(0);
                    if (location != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        isDelivery = false;
                        Intent intent = new Intent(getApplicationContext(), GoogleMapActivity.class);
                        // A coordinate of exactly 0.0 on either axis is taken as no fix, and no
                        // screen is opened.
                        if (latLng.longitude != 0.0 && latLng.latitude != 0.0) {
                            intent.putExtra("latitude", "" + latLng.latitude);
                            intent.putExtra("longitude", "" + latLng.longitude);
                            startStoreChoice(intent);
                        }
                    }
                }
            } catch (Exception e) {
            }
        });
        googlePlaces.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL arrives for the enter key or an action with no IME action set; the
                // keyboard is hidden and false lets the default handling go on.
                if (actionId == EditorInfo.IME_NULL) {
                    hideSoftKeyboard();
                }
                return false;
            }
        });
        pickUpPlaces.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL) {
                    hideSoftKeyboard();
                }
                return false;
            }
        });

        // Tapping the cross drawable clears the field; it sits on the left for Arabic and on the right otherwise
        if (SharedPreferenceUtil.getString(this,SharedPreferenceUtil.LANGUAGE_CODE) != null && SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE).equalsIgnoreCase("ar")) {
            googlePlaces.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cross_mark, 0, 0, 0);
            googlePlaces.setGravity(Gravity.RIGHT);

            pickUpPlaces.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cross_mark, 0, 0, 0);
            pickUpPlaces.setGravity(Gravity.RIGHT);
            googlePlaces.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // getRawX is measured from the screen's left edge, so with the cross on
                        // the left any lifted touch within the first 100 pixels clears the field.
                        if (event.getRawX() <= 100) {
                            googlePlaces.setText("");
                            return true;
                        }
                    }
                    return false;
                }
            });


            pickUpPlaces.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getRawX() <= 100) {
                            pickUpPlaces.setText("");
                            return true;
                        }
                    }
                    return false;
                }
            });

        } else {
            googlePlaces.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Index 2 is the right-hand drawable. With getRight at 1000 and a drawable
                        // 48 wide, a lifted touch at raw X 952 or more clears the text; returning
                        // true consumes the event.
                        if (event.getRawX() >= (googlePlaces.getRight() - googlePlaces.getCompoundDrawables()[2].getBounds().width())) {
                            googlePlaces.setText("");
                            return true;
                        }
                    }
                    return false;
                }
            });


            pickUpPlaces.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getRawX() >= (pickUpPlaces.getRight() - pickUpPlaces.getCompoundDrawables()[2].getBounds().width())) {
                            pickUpPlaces.setText("");
                            return true;
                        }
                    }
                    return false;
                }
            });
        }


        // AsyncCities calls passData from its background thread, so all view work is posted to the
        // UI thread with runOnUiThread.
        Callback cityCallback=new Callback() {
            @Override
            public void passData(ArrayList<String> arrayList,JSONArray array) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The closed spinner inflates a fresh variant_dropdown_item row for every
                        // call, while the open list uses spinner_text_black set below.
                        adapter_cities = new ArrayAdapter<String>(getApplicationContext(), R.layout.variant_dropdown_item, arrayList) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                LayoutInflater inflater = (LayoutInflater)
                                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View view = inflater.inflate(R.layout.variant_dropdown_item, parent, false);
                                String title = getItem(position);
                                TextView txtSpinnerText = view.findViewById(R.id.spinerText);
                                txtSpinnerText.setText(title);
                                return view;
                            }
                        };

                        // With no cities the spinner gets no adapter, but the listener below is
                        // still attached.
                        if (arrayList != null && arrayList.size() > 0) {
                            adapter_cities.setDropDownViewResource(R.layout.spinner_text_black);
                            cities_spinner.setAdapter(adapter_cities);

                            // Restores the city saved earlier, matching names without regard to
                            // case; if nothing matches, index 0 is selected. With a saved "north"
                            // and names [South, North], index 1 is chosen.
                            String selectedCity = SharedPreferenceUtil.getString(DeliveryAndCNCActivity.this, "selected_city", "");
                            int cityIndex = 0;
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (selectedCity.equalsIgnoreCase(arrayList.get(i))) {
                                    cityIndex = i;
                                    break;
                                }
                            }

                            cities_spinner.setSelection(cityIndex);
                        }

                        cities_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                                // Names come from the deduplicated list, while the raw array may
                                // hold several entries with the same name. The loop visits every
                                // matching entry, so each match starts its own AsyncAreas and the
                                // last match's id ends in selectedCityId.
                                selectedCity = arrayList.get(position);
                                storeList = new ArrayList<>();

                                if (array != null && !selectedCity.equals("")) {

                                    for (int i = 0; i < array.length(); i++) {

                                        try {
                                            if (array.getJSONObject(i).getString("name").equals(selectedCity)) {
                                                // Kept as a string because it is placed straight
                                                // into the delivery-areas URL path.
                                                selectedCityId = "" + array.getJSONObject(i).getInt("id");

                                                // Clearing the area text fires the watcher of the
                                                // earlier city, which finds no area for it.
                                                areas_spinner.setText("");

                                                // areaData is called on the AsyncAreas background
                                                // thread; only the adapter change is posted to the
                                                // UI thread.
                                                AreaCallback areaCallback = new AreaCallback() {
                                                    @Override
                                                    public void areaData(ArrayList<String> areaList, JSONArray areaJsonArray) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // An empty area list leaves the earlier adapter on
                                                                // the field.
                                                                if (areaList != null && areaList.size() > 0) {
                                                                    adapter_areas = new ArrayAdapter<String>(DeliveryAndCNCActivity.this, R.layout.autocomplete_text_view, areaList);
                                                                    areas_spinner.setAdapter(adapter_areas);
                                                                }
                                                            }
                                                        });

                                                        // Collect the stores of the area whose name was entered
                                                        areas_spinner.removeTextChangedListener(areaWatcher);
                                                        // The match is exact and case sensitive against the
                                                        // area names. Typing "Nor" on the way to "North"
                                                        // yields an empty list until the full name is in
                                                        // place.
                                                        areaWatcher = new TextWatcher() {
                                                            @Override
                                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                            }

                                                            @Override
                                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                            }

                                                            @Override
                                                            public void afterTextChanged(Editable s) {
                                                                storeList = new ArrayList<>();
                                                                for (int i = 0; i < areaJsonArray.length(); i++) {
                                                                    try {
                                                                        if (areaJsonArray.getJSONObject(i).getString("name").equals(s.toString())) {
                                                                            // Every key read below must be present. A missing
                                                                            // key throws, the catch for that area logs it, and
                                                                            // the stores added before the failure remain in the
                                                                            // list.
                                                                            JSONArray storeArray = areaJsonArray.getJSONObject(i).getJSONArray("stores");
                                                                            if (storeArray.length() > 0) {
                                                                                for (int j = 0; j < storeArray.length(); j++) {
                                                                                    Store store = new Store();
                                                                                    store.setPhone(storeArray.getJSONObject(j).getString("mobile"));
                                                                                    store.setAddress(storeArray.getJSONObject(j).getString("address"));
                                                                                    store.setAname(storeArray.getJSONObject(j).getString("name"));
                                                                                    store.setId(storeArray.getJSONObject(j).getInt("id"));
                                                                                    store.setLatitude(storeArray.getJSONObject(j).getDouble("latitude"));
                                                                                    store.setLongitude(storeArray.getJSONObject(j).getDouble("longitude"));
                                                                                    store.setCityId(storeArray.getJSONObject(j).getString("cityId"));
                                                                                    store.setCityName(storeArray.getJSONObject(j).getString("cityName"));
                                                                                    store.setStateName(storeArray.getJSONObject(j).getString("stateName"));
                                                                                    store.setCountryName(storeArray.getJSONObject(j).getString("countryName"));
                                                                                    storeList.add(store);
                                                                                }
                                                                            }
                                                                        }

                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                                // The list is pushed even when empty, so text that
                                                                // matches no area clears the store list.
                                                                selectModeAddressAdapter.setData(storeList);
                                                            }
                                                        };
                                                        areas_spinner.addTextChangedListener(areaWatcher);
                                                    }
                                                };

                                                // AsyncAreas reads selectedCityId when it runs,
                                                // which is why the id is assigned above before this
                                                // call.
                                                new AsyncAreas(areaCallback).execute();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                    }
                });
            }
        };
        // The city request runs off the UI thread; its callback builds the spinner and chains the
        // area request.
        new AsyncCities(cityCallback).execute();
        // Loads the saved delivery addresses; 1 is the position to scroll to once they arrive.
        loadData(1);
    }

    /**
     * Asks geofence-stores which locations serve the point, with delivery-mode H and the saved
     * language code. A non-empty answer raises the mode-switch event and goes to
     * fillAddressDetails; an empty or null one shows a dialog whose OK clears the typed delivery
     * place.
     */
    private void checkAvailability(LatLng latLng, String pincode) {
        selectedId = 0;
        RestClient.get(this).new NetworkTask<>(LocationsRes.class, Http.GET).setOnPostCallBack((res) -> {
            if (res != null && res.resource != null && res.resource.size() > 0) {
                APPConstants.Events.MODE_SWITCH = true;
                fillAddressDetails(res.resource, latLng, pincode);
            } else {
                BaseLoadingFragment alertDialogFragment = BaseLoadingFragment.newInstance("Unable to deliver here", "Sorry, we do not serve in this area, \n Please select another Area", false, true);
                alertDialogFragment.setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
                    @Override
                    public void onOkButtonClick() {
                        googlePlaces.setText("");
                    }

                    @Override
                    public void onCancelButtonClick() {

                    }
                });
                alertDialogFragment.show(getSupportFragmentManager(), "DialogFragment");
            }
        }).run(APIConstants.getV3FrontApi("locations/geofence-stores", GetPathMaker.init().addElement("longitude", "" + latLng.longitude).addElement("latitude", "" + latLng.latitude).addElement("delivery-mode", "H").addElement("language-code",SharedPreferenceUtil.getString(context, SharedPreferenceUtil.LANGUAGE_CODE))));
    }

    /**
     * Uses only the first location returned. Signed-in users get the address form, filled with the
     * location's city and state plus the postal code, point and address line, and this screen
     * stays below it. Guests get the values written to preferences and are sent to the dashboard
     * with this task cleared.
     */
    private void fillAddressDetails(List<LocationsRes.Locations> data, LatLng latLng, String postalCode) {
        if (data != null && !data.isEmpty()) {
            selectedId = data.get(0).id;
            if (selectedId != 0) {
                // Unboxes isGuest, so spValues must already have loaded it.
                if (!isGuest) {
                    SharedPreferenceUtil.putInt(this, "LocationID", selectedId);
                    DataManager.get().setDeliveryMode(this, DataManager.DeliveryMode.DELIVERY);
                    Intent intent = new Intent(this, AddRUpdateAddressActivityCheckOut.class);
                    intent.putExtra("selected_city", data.get(0).cityName);
                    intent.putExtra("selected_state", data.get(0).stateName);
                    intent.putExtra("selected_pincode", postalCode);
                    intent.putExtra("selected_latlong", latLng);
                    intent.putExtra("isComingFromDnC", true);
                    intent.putExtra("address", Intentaddress);
                    startActivity(intent);
                } else {
                    SharedPreferenceUtil.putInt(this, "LocationID", selectedId);
                    DataManager.get().setDeliveryMode(this, DataManager.DeliveryMode.DELIVERY);
                    Intent intent = new Intent(this, DashBoardActivity.class);
                    SharedPreferenceUtil.putString(this, "selected_city", data.get(0).cityName);
                    SharedPreferenceUtil.putString(this, "selected_state", data.get(0).stateName);
                    SharedPreferenceUtil.putString(this, "selected_pincode", postalCode);
                    startActivity(intent);
                    finishAffinity();
                }
            }
        }
    }

    /**
     * Called by DeliveryAddressAdapter when a saved address is tapped. The address id is stored
     * under both the delivery_add_id key and KEY_ADDRESS_SELECTED before the location check; a
     * null address only shows a toast.
     */
    @Override
    public void onAddressSelected(ShippingAddress address) {
        DataManager.get().setDeliveryMode(context, DataManager.DeliveryMode.DELIVERY);
        selectedShippingAddress = address;
        if (selectedShippingAddress != null) {
            DataManager.get().setDeliveryMode(context, DataManager.DeliveryMode.DELIVERY);
            SharedPreferenceUtil.putInt(context, "delivery_add_id", selectedShippingAddress.shippingaddressid);
            SharedPreferenceUtil.putInt(context, SharedPreferenceUtil.KEY_ADDRESS_SELECTED, selectedShippingAddress.shippingaddressid);
            updateStoreDetails(selectedShippingAddress);
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_select_address), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Finds coordinates for a saved address, from othercity when it parses and from geocoding its
     * city, state and pin otherwise, then checks them against geofence-stores. Success saves the
     * first location id and restarts at the dashboard.
     */
    private void updateStoreDetails(ShippingAddress item) {
        LatLng latlong;
        // othercity holds "latitude,longitude" when the address was picked on the map
        if (item.othercity != null && item.othercity != "" && !item.othercity.equalsIgnoreCase("") && !item.othercity.equalsIgnoreCase("null") && item.othercity.split(",") != null) {
            String[] coordinates = item.othercity.split(",");
            try {
                // "24.7,46.6" gives LatLng(24.7, 46.6); "abc" throws NumberFormatException and
                // "24.7" alone throws ArrayIndexOutOfBoundsException, and both fall back to
                // geocoding.
                double latitude = Double.parseDouble(coordinates[0]);
                double longitude = Double.parseDouble(coordinates[1]);
                latlong = new LatLng(latitude, longitude);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                latlong = getLocationFromAddress(getCombinedAddress(item));
            }
        } else {
            latlong = getLocationFromAddress(getCombinedAddress(item));
        }
        // getLocationFromAddress returns (0, 0) when it finds nothing, so a zero on either axis
        // counts as no location and shows the alert instead.
        if (latlong.latitude != 0 && latlong.longitude != 0) {
            showProgressDialog();
            RestClient.get(this).new NetworkTask<>(LocationsRes.class, Http.GET).setOnPostCallBack(res -> {
                hideProgressDialog();
                if (res != null && res.resource != null && res.resource.size() > 0) {
                    SharedPreferenceUtil.putInt(context, "LocationID", res.resource.get(0).id);
                    // finishAffinity comes before startActivity; the dashboard still starts and
                    // this task's earlier screens are closed.
                    finishAffinity();
                    Intent intent = new Intent(DeliveryAndCNCActivity.this, DashBoardActivity.class);
                    intent.putExtra("isComingFromDelivery", true);
                    intent.putExtra("isLocationChanged", true);
                    APPConstants.Events.MODE_SWITCH = true;
                    startActivity(intent);
                } else {
                    BaseLoadingFragment.newInstance("Unable to deliver here", "Sorry, we do not serve in this area, \n Please select another area", false, true).show(getSupportFragmentManager(), "TAG");
                    // The failure path also clears the pickup search field.
                    pickUpPlaces.setText("");
                }
            }).run(APIConstants.getV3FrontApi("locations/geofence-stores", GetPathMaker.init().addElement("longitude", "" + latlong.longitude).addElement("latitude", "" + latlong.latitude).addElement("delivery-mode", "H").addElement("language-code", SharedPreferenceUtil.getString(context, SharedPreferenceUtil.LANGUAGE_CODE))));
        } else {
            BaseLoadingFragment.newInstance("Alert", getString(R.string.please_select_proper_address), false, true).show(getSupportFragmentManager(), "asd");

        }
    }

    /**
     * Builds the geocoder query by joining the non-null parts with commas and a fixed country
     * token. City "A", state "B", pin "123" gives "A,B,SA,123"; all three null gives "SA,".
     */
    private String getCombinedAddress(ShippingAddress item) {
        String address = "";
        address += item.CityName != null ? item.CityName + "," : "";
        address += item.StateName != null ? item.StateName + "," : "";
        address += "SA,";
        address += item.pin != null ? item.pin : "";
        return address;
    }

    /**
     * Asks the geocoder for up to five matches and returns (0, 0) when there are none, when the
     * geocoder returns null, or on an IOException.
     */
    public LatLng getLocationFromAddress(String strAddress) {
        Geocoder coder = new Geocoder(this);
        List<Address> address;
        LatLng p1 = new LatLng(0., 0.);

        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return p1;
            }
            if (address.size() > 0) {
                // A single match is used as it is, with no postal code check.
                if (address.size() == 1) {
                    Address location = address.get(0);
                    p1 = new LatLng(location.getLatitude(), location.getLongitude());
                    return p1;
                } else if (address.size() > 1) {
                    // Prefer a result that carries a postal code
                    for (int cur = 0; cur < address.size(); cur++) {
                        Address location = address.get(cur);
                        location.getPostalCode();
                        if (location.getPostalCode() != null) {
                            p1 = new LatLng(location.getLatitude(), location.getLongitude());
                            return p1;
                        }
                    }
                    // With no postal code on any match, the first match is taken.
                    for (int cur = 0; cur < address.size(); cur++) {
                        Address location = address.get(cur);
                        if (location != null) {
                            p1 = new LatLng(location.getLatitude(), location.getLongitude());
                            return p1;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // (0, 0) acts as the not-found value; updateStoreDetails checks for it.
        return p1;
    }


    /**
     * Reads the checkout and hide-back flags from the launching intent.
     */
    @Override
    protected void onPostOnCreate() {
        Intent intent = getIntent();
        if (intent != null) {
            isFromCheckout = intent.getBooleanExtra(APPConstants.Events.IS_FROM_CHECKOUT, false);
            ishideBack = intent.getBooleanExtra("hideBackbutton", false);
        }
    }

    /**
     * onCreate sets the layout itself with setContentView.
     */
    @Override
    protected int getRootLayoutId() {
        return 0;
    }


    private void initViews() {
        back = findViewById(R.id.back);
        // ishideBack is read here, so it only takes effect if onPostOnCreate has already set it by
        // this point.
        if (ishideBack) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
        googlePlaces = findViewById(R.id.googlePlaces);
        setToolBarHeadingWithOutCart(getResources().getString(R.string.order_now));
        pickUpPlaces = findViewById(R.id.pickupgooglePlaces);
        googlePlaces.setAdapter(new PlacesAdapter(this, R.layout.autocomplete_text_view));
        pickUpPlaces.setAdapter(new PlacesAdapter(this, R.layout.autocomplete_text_view));
        delivery_img_layout = findViewById(R.id.delivery_img_layout);
        pickup_img_layout = findViewById(R.id.pickup_img_layout);
        delivery_layout = findViewById(R.id.delivery_layout);
        pickup_layout = findViewById(R.id.pickup_layout);
        delivery_image = findViewById(R.id.delivery_img);
        pickup_image = findViewById(R.id.pickup_img);
        select_on_map = findViewById(R.id.deliveryBtn);
        fetchLocation = findViewById(R.id.fetchLocBtn);
        find_store = findViewById(R.id.findStoreBtn);
        cities_spinner = findViewById(R.id.cities_spinner);
        areas_spinner = findViewById(R.id.areas_spinner);

        deliveryTitle = findViewById(R.id.deliveryTitle);
        pickupTitle = findViewById(R.id.pickupTitle);
        rvstoreList = findViewById(R.id.storeList);
        rcDeliveryAddresses = findViewById(R.id.rcDeliveryAddresses);
        deliverySlots = findViewById(R.id.delivery_time);
        loc_clear = findViewById(R.id.loc_clear);
        loc_clear1 = findViewById(R.id.loc_clear1);

        // Switches to the delivery panel; only visibility and icons change, no data is reloaded.
        delivery_img_layout.setOnClickListener(view -> {
            deliveryTitle.setVisibility(View.VISIBLE);
            pickupTitle.setVisibility(View.GONE);
            delivery_layout.setVisibility(View.VISIBLE);
            pickup_layout.setVisibility(View.GONE);
            pickup_image.setImageDrawable(getResources().getDrawable((R.drawable.ic_pickup_icon_unselect)));
            delivery_image.setImageDrawable((getResources().getDrawable(R.drawable.ic_delivery_icon)));

        });

        // Switches to the pickup panel the same way.
        pickup_img_layout.setOnClickListener(view -> {
            pickupTitle.setVisibility(View.VISIBLE);
            deliveryTitle.setVisibility(View.GONE);
            delivery_layout.setVisibility(View.GONE);
            pickup_layout.setVisibility(View.VISIBLE);
            delivery_image.setImageDrawable(getResources().getDrawable((R.drawable.ic_delivery_icon_unselect)));
            pickup_image.setImageDrawable((getResources().getDrawable(R.drawable.take_way_selected)));
        });

        // The map search needs both fine location and camera granted; otherwise the perms are
        // requested and the flow continues in onRequestPermissionsResult under
        // PERMISSION_CODE_LOCATION.
        select_on_map.setOnClickListener((v) -> {

            if (checkPermission()) {
                startActivityForResult(new Intent(getApplicationContext(), AddressSearchActivity.class), CREATE_UPDATE_ADDRESS_CODE);
            } else {
                ActivityCompat.requestPermissions(this, perms, PERMISSION_CODE_LOCATION);
            }
        });
        // GPS delivery needs only fine location; the fix comes back through onActivityResult under
        // FETCH_LOCATION.
        fetchLocation.setOnClickListener((v) -> {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                fetchLocation();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        "android.permission.ACCESS_FINE_LOCATION"
                }, PERMISSION_FETCH_LOCATION);
            }
        });
        // GPS pickup marks the flow as pickup; the fix returns under FETCH_LOCATION_PICKUP and
        // leads to the store list screen.
        find_store.setOnClickListener((v) -> {
            if (checkPermissionforPickUP()) {
                isDelivery = false;
                startActivityForResult(new Intent(this, FetchGPSActivity.class), FETCH_LOCATION_PICKUP);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, PERMISSION_FETCH_LOCATION_FOR_PICKUP);
            }

        });
        back.setOnClickListener(view -> onBackPressed());

        loc_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googlePlaces.setText("");
            }
        });
        loc_clear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickUpPlaces.setText("");
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Tapping a store saves pickup mode, its id as LocationID, the store as JSON and the city
        // name. From checkout this screen just reports RESULT_OK and closes; otherwise the
        // dashboard restarts with the location-changed extras.
        selectModeAddressAdapter = new SelectModeAddressAdapter(context, new ArrayList<>(), new SelectModeAddressAdapter.ItemSelection() {
            @Override
            public void onCitySelected(Store store) {
                selectModeAddressAdapter.setSelectedLocationId(store.getId());
                selectedStore = store;
                if (selectedStore != null) {
                    DataManager.get().setDeliveryMode(DeliveryAndCNCActivity.this, DataManager.DeliveryMode.PICKUP);
                    APPConstants.Events.MODE_SWITCH = true;
                    SharedPreferenceUtil.putInt(DeliveryAndCNCActivity.this, "LocationID", selectedStore.getId());
                    SharedPreferenceUtil.putString(DeliveryAndCNCActivity.this, "selected_store", ParseUtils.getGson().toJson(selectedStore));
                    // selectedCity is whatever the city spinner last set, not necessarily the
                    // store's own city name.
                    SharedPreferenceUtil.putString(DeliveryAndCNCActivity.this, "selected_city", selectedCity);
                    if (!isFromCheckout) {
                        Intent intent = new Intent(DeliveryAndCNCActivity.this, DashBoardActivity.class);
                        intent.putExtra("isComingFromDelivery", true);
                        intent.putExtra("isLocationChanged", true);
                        finishAffinity();
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        setResult(RESULT_OK);
                        finish();
                    }

                } else {
                    Toast.makeText(DeliveryAndCNCActivity.this, getResources().getString(R.string.please_select_pickup_store), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onGetDirectionClicked(Store store, int position) {

            }
        });
        // Highlights the store matching the LocationID saved earlier.
        selectModeAddressAdapter.setSelectedLocationId(SharedPreferenceUtil.getInt(context, "LocationID"));

        rvstoreList.setAdapter(selectModeAddressAdapter);
        rvstoreList.setLayoutManager(layoutManager);
        storeAdapter = new SelectModeStoreAdapter(context, this);

    }

    /**
     * True only when both fine location and camera are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void spValues() {
        // Loads the guest flag, user id and saved mode; isfrom comes from the launching intent and
        // defaults to false.
        isGuest = SharedPreferenceUtil.getBoolean(this, "guest_check_in");
        userId = SharedPreferenceUtil.getString(this, "user_id");
        mode = SharedPreferenceUtil.getString(context, "selected_mode");
        if (getIntent() != null) {
            isfrom = getIntent().getBooleanExtra("isfrom", false);
        }
    }


    /**
     * Calendar numbers days from Sunday = 1 to Saturday = 7; subtracting one gives 0 to 6, so
     * Monday gives 1.
     */
    private int getWeekDay() {
        int day_of_week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // For converting 0 based index
        return day_of_week;
    }

    /**
     * Reformats 24-hour "HH:mm" text as 12-hour text, so "14:30" becomes "02:30 PM" with the
     * default locale's markers. Text that fails to parse is returned unchanged.
     */
    private String convert24To12Hrs(String time) {
        String x = time;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date = sdf.parse(time);
            sdf = new SimpleDateFormat("hh:mm a");
            x = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return x;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both GPS request codes read the same extras: "restart" takes priority over a position,
        // and a missing position shows a toast.
        if (requestCode == FETCH_LOCATION && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("restart")) {
                    // A true restart launches FetchGPSActivity again under the same code, so the
                    // retry lands back here; a false restart does nothing.
                    if (data.getBooleanExtra("restart", false)) {
                        Intent i = new Intent(this, FetchGPSActivity.class);
                        startActivityForResult(i, FETCH_LOCATION);
                    }
                } else if (data.hasExtra("latitude")) {
                    // A missing extra defaults to 0.0.
                    double lat = data.getDoubleExtra("latitude", 0.0);
                    double longi = data.getDoubleExtra("longitude", 0.0);
                    // Reverse geocoding runs on a background thread, and its result goes to
                    // checkAvailability.
                    fetchAddress(lat, longi);
                } else {
                    Toast.makeText(this, "Unable to fetch location", Toast.LENGTH_SHORT).show();
                }
            }

        }
        if (requestCode == CREATE_UPDATE_ADDRESS_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // The address screen may return a position to scroll to; it defaults to 1, and the
                // list is reloaded before scrolling.
                loadData(data.getIntExtra("SCROLL_POSITION", 1));
            }
        }

        if (requestCode == FETCH_LOCATION_PICKUP && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("restart")) {
                    if (data.getBooleanExtra("restart", false)) {
                        Intent i = new Intent(this, FetchGPSActivity.class);
                        startActivityForResult(i, FETCH_LOCATION_PICKUP);
                    }
                } else if (data.hasExtra("latitude")) {
                    double lat = data.getDoubleExtra("latitude", 0.0);
                    double longi = data.getDoubleExtra("longitude", 0.0);
                    // Coordinates go to the store list as doubles, unlike the string extras the
                    // map screen receives.
                    Intent i = new Intent(this, SelectStoreActivity.class);
                    i.putExtra("latitude", lat);
                    i.putExtra("longitude", longi);
                    startStoreChoice(i);

                } else {
                    Toast.makeText(this, "Unable to fetch location", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Opens a screen where a store is chosen. From checkout the choice answers checkout itself:
     * this screen hands its result on and closes.
     */
    private void startStoreChoice(Intent intent) {
        intent.putExtra(APPConstants.Events.IS_FROM_CHECKOUT, isFromCheckout);
        // FLAG_ACTIVITY_FORWARD_RESULT is only valid with a plain startActivity; combined with
        // startActivityForResult the platform rejects it.
        if (isFromCheckout)
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        if (isFromCheckout)
            finish();
    }

    /**
     * Opens a map directions link from the given point to the store through ACTION_VIEW; any
     * failure to start it is ignored.
     */
    private void navigateDirection(Store store, double latitude, double longitude) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?saddr=" + latitude + "," + longitude + "&daddr=" + store.getLatitude() + "," + store.getLongitude())));
        } catch (Exception e) {
        }
    }


    /**
     * Does nothing without connectivity. Otherwise it shows a progress dialog, asks the view model
     * for the user's shipping addresses in the saved language and observes the result, dismissing
     * the dialog on the first emission.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void loadData(int scrollTo) {
        try {
            if (NetworkUtil.getConnectivityStatusBoolean(getApplicationContext())) {
                CustomProgressDialog progressDialog = new CustomProgressDialog(this);
                progressDialog.show();
                addressViewModel.getShippingAddress(userId, SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));
                addressViewModel.geData(null).observe(this, addressResource -> {
                    progressDialog.dismiss();
                    if (addressResource != null && addressResource.ShippingAddresses != null && addressResource.ShippingAddresses.size() > 0) {
                        // Only signed-in users get the list filled and the saved selection
                        // restored; guests just see the list made visible.
                        if (!isGuest) {
                            rcDeliveryAddresses.setVisibility(View.VISIBLE);
                            deliveryAddressAdapter.refresh(addressResource.ShippingAddresses);
                            deliveryAddressAdapter.notifyDataSetChanged();
                            // Jumps to position 5 at once, then smooth-scrolls to scrollTo after a
                            // 1 ms post so that the refreshed items are laid out first.
                            rcDeliveryAddresses.scrollToPosition(5);
                            // Restores selectedShippingAddress from the id saved by
                            // onAddressSelected; with no match the field keeps its old value.
                            int selectedAddress = SharedPreferenceUtil.getInt(getApplicationContext(), SharedPreferenceUtil.KEY_ADDRESS_SELECTED);
                            for (int i = 0; i < addressResource.ShippingAddresses.size(); i++) {
                                ShippingAddress addressItem = addressResource.ShippingAddresses.get(i);
                                if (selectedAddress == addressItem.shippingaddressid) {
                                    selectedShippingAddress = addressItem;
                                    break;
                                }
                            }
                            Handler handler = new Handler();
                            handler.postDelayed(() -> rcDeliveryAddresses.smoothScrollToPosition(scrollTo), 1);
                        } else {
                            if (!isfrom) {
                                rcDeliveryAddresses.setVisibility(View.VISIBLE);
                            } else {
                                rcDeliveryAddresses.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        rcDeliveryAddresses.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by DeliveryAddressListener; nothing is done here.
     */
    @Override
    public void removeAddress(String addressId) {

    }

    /**
     * Required by DeliveryAddressListener; nothing is done here.
     */
    @Override
    public void updateAddress(ShippingAddress address, int position) {

    }


    /**
     * Required by LocationAddressListener; the ShippingAddress overload above does the work.
     */
    @Override
    public void onAddressSelected(Locations address) {

    }

    /**
     * Only the first grant result is checked for each request. When it is denied, the rationale
     * dialog appears only if the platform says to show one, which is not the case after the user
     * chose not to be asked again; its OK asks once more under the same code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CODE_LOCATION:
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (locationAccepted) {
                        // Delivery opens the search for a result so the address list can reload;
                        // pickup starts it plainly with isDelivery set to false.
                        if (isDelivery) {
                            startActivityForResult(new Intent(getApplicationContext(), AddressSearchActivity.class), CREATE_UPDATE_ADDRESS_CODE);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), AddressSearchActivity.class);
                            intent.putExtra("isDelivery", isDelivery);
                            startActivity(intent);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(perms[0])) {
                                new AlertDialog.Builder(this)
                                        .setMessage("This permission is mandatory to get your location. You need to allow it.")
                                        .setPositiveButton("OK", (dialog, which) -> {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                this.requestPermissions(perms, PERMISSION_CODE_LOCATION);
                                            }
                                        }).setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).create().show();
                            }
                        }
                    }
                }
                break;
            case PERMISSION_FETCH_LOCATION:
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (locationAccepted) {
                        fetchLocation();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(perms[0])) {
                                new AlertDialog.Builder(this)
                                        .setMessage("This permission is mandatory to get your location. You need to allow it.")
                                        .setPositiveButton("OK", (dialog, which) -> {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                this.requestPermissions(perms, PERMISSION_FETCH_LOCATION);
                                            }
                                        }).setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).create().show();
                            }
                        }
                    }
                }
                break;
            // Pickup asks only for fine location, so its rationale check and re-request use that
            // one permission instead of perms.
            case PERMISSION_FETCH_LOCATION_FOR_PICKUP:
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (locationAccepted) {
                        fetchLocationforPICKUP();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                                new AlertDialog.Builder(this)
                                        .setMessage("This permission is mandatory to get your location. You need to allow it.")
                                        .setPositiveButton("OK", (dialog, which) -> {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                this.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, PERMISSION_FETCH_LOCATION_FOR_PICKUP);
                                            }
                                        }).setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).create().show();
                            }
                        }
                    }
                }
        }
    }

    /**
     * The adapter starts empty and is filled by updateOnSpinner. The closed spinner shows the
     * slot's toString, while open rows show the day and the time range, so a start of "10:00" and
     * an end of "12:00" read "10:00-12:00".
     */
    private void initTimeSlots() {
        Spinner dateTimeSpin = (Spinner) findViewById(R.id.delivery_time);
        adapterDeliveySlots = new ArrayAdapter<DeliverySlots>
                (getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, new ArrayList<>()) {

            @SuppressLint("ViewHolder")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.slots_main_dropdown_item, parent, false);
                DeliverySlots item = getItem(position);
                TextView txtSpinnerText = view.findViewById(R.id.spinerText);
                txtSpinnerText.setText(item.toString());
                return view;
            }

            @SuppressLint("ViewHolder")
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.slot_dropdown_item, parent, false);
                DeliverySlots item = getItem(position);
                TextView dayText = view.findViewById(R.id.dayText);
                TextView timeInfo = view.findViewById(R.id.timeInfo);
                dayText.setText(item.day);
                timeInfo.setText(item.startTime + "-" + item.endTime);
                return view;
            }
        };

        dateTimeSpin.setAdapter(adapterDeliveySlots);
        dateTimeSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Keeps the slot shown in the spinner; this is the only place it is set.
                selectedTimeSlot = (DeliverySlots) dateTimeSpin.getSelectedItem();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        updateOnSpinner();
    }

    /**
     * Observes slots for delivery-mode H. Each non-null emission replaces both allDeliverySlots
     * and the adapter contents, and a null emission leaves the current slots shown.
     */
    private void updateOnSpinner() {
        DeliverySlotsViewModel deliverySlotsViewModel = ViewModelProviders.of(this).get(DeliverySlotsViewModel.class);
        GetPathMaker pathMaker = GetPathMaker.init();
        pathMaker.addElement("delivery-mode", "H");
        deliverySlotsViewModel.geData(pathMaker).observe(this, deleiverySlotsRes -> {
            if (deleiverySlotsRes != null) {
                allDeliverySlots = new ArrayList<>();
                allDeliverySlots.addAll(deleiverySlotsRes.resource);
                adapterDeliveySlots.clear();
                adapterDeliveySlots.addAll(deleiverySlotsRes.resource);
                adapterDeliveySlots.notifyDataSetChanged();
            }
        });
    }

    /**
     * Starts GPS for delivery; the result comes back under FETCH_LOCATION.
     */
    private void fetchLocation() {
        Intent i = new Intent(this, FetchGPSActivity.class);
        startActivityForResult(i, FETCH_LOCATION);

    }

    /**
     * Reverse-geocodes the fix on a background thread; the rest happens in
     * FetchAddress.onPostExecute.
     */
    private void fetchAddress(double latitude, double longitude) {
        new FetchAddress(latitude, longitude).execute();
    }

    /**
     * Pickup needs only fine location, unlike checkPermission.
     */
    private boolean checkPermissionforPickUP() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION");
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts GPS for pickup; the result comes back under FETCH_LOCATION_PICKUP.
     */
    private void fetchLocationforPICKUP() {
        Intent i = new Intent(this, FetchGPSActivity.class);
        startActivityForResult(i, FETCH_LOCATION_PICKUP);
    }

    /**
     * Inner task that reverse-geocodes one point with the default locale. It returns null when
     * there is no match or on IOException or IllegalArgumentException, which the geocoder raises
     * for out-of-range coordinates; a null result silently ends the flow.
     */
    class FetchAddress extends AsyncTask<Void, Address, Address> {

        private final Double latitude, longitude;

        FetchAddress(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected Address doInBackground(Void... voids) {
            Address address = null;
            try {
                Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
                if (addresses == null || addresses.size() == 0) {
                    return null;
                } else {
                    if (addresses != null && addresses.size() > 0) {
                        address = addresses.get(0);
                    }
                    return address;
                }
            } catch (IOException | IllegalArgumentException ignored) {
            }
            return address;
        }

        @Override
        protected void onPostExecute(Address address) {
            super.onPostExecute(address);
            if (address != null) {
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                // Uses the geocoded address's own coordinates, not the raw fix, along with its
                // postal code.
                checkAvailability(latLng, address.getPostalCode());
            }
        }
    }

    /**
     * Static task that fetches cities with delivery-mode S, without delivery areas and in English.
     * It reads the whole body, collects the names in order without duplicates, and passes them
     * with the raw array to the callback on the background thread. Any exception is printed and
     * the callback is never called, so the spinner stays unset.
     */
    public static class AsyncCities extends AsyncTask<String, Void, Void> {

        String data = "";
        Callback callback;

        AsyncCities(Callback callback) {
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                URL url = new URL(APIConstants.getV3FrontApi("cities", GetPathMaker.init().addElement("delivery-mode", "S").addElement("include-delivery-areas","false").addElement("language-code", "en")));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String firstLine = "";
                // Reads line by line until readLine returns null, joining the lines without
                // separators.
                while (firstLine != null) {
                    firstLine = bufferedReader.readLine();
                    data = data + firstLine;
                }

                Logger.d("##", data);

                JSONObject jsonObject = new JSONObject(data);
                ArrayList<String> arrListCities = new ArrayList<>();
                JSONArray jsonArray = (JSONArray) jsonObject.get("resource");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                    // Keeps the first appearance of each name: entries named A, B, A give [A, B],
                    // while the raw array passed on still holds all three.
                    if (!arrListCities.contains(jsonObject1.get("name").toString())) {
                        arrListCities.add(jsonObject1.get("name").toString());
                    }
                }

                callback.passData(arrListCities, jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Static task that fetches the delivery areas of the city in selectedCityId with delivery-mode
     * H, in English. It builds the same kind of deduplicated name list and calls the callback on
     * the background thread; on any exception the callback is not called.
     */
    public static class AsyncAreas extends AsyncTask<String, Void, Void> {

        String data = "";
        AreaCallback areacallback;

        AsyncAreas(AreaCallback areacallback) {
            this.areacallback = areacallback;
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // selectedCityId is read when the task runs, not when it is created.
                URL url = new URL(APIConstants.getV3FrontApi("cities/" + selectedCityId + "/delivery-areas", GetPathMaker.init().addElement("delivery-mode", "H").addElement("language-code", "en")));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String firstLine = "";
                while (firstLine != null) {
                    firstLine = bufferedReader.readLine();
                    data = data + firstLine;
                }

                Logger.d("##", data);
                JSONObject jsonObject = new JSONObject(data);
                ArrayList<String> arrListAreas = new ArrayList<>();
                JSONArray jsonArray = (JSONArray) jsonObject.get("resource");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                    if (!arrListAreas.contains(jsonObject1.get("name").toString())) {
                        arrListAreas.add(jsonObject1.get("name").toString());
                    }
                }
                areacallback.areaData(arrListAreas, jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

    }


    /**
     * Called from the AsyncCities background thread with the names and the raw city array; view
     * work must be posted to the UI thread.
     */
    interface Callback {
        void passData(ArrayList<String> cities, JSONArray jsonArray);
    }
    /**
     * Called from the AsyncAreas background thread with the area names and the raw area array,
     * whose entries hold the "stores" the area watcher reads.
     */
    interface AreaCallback {
        void areaData(ArrayList<String> areas, JSONArray jsonArray);

    }

}
