package com.altarix.littlecaesars.Views.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telverix.functionalframework.businesslayer.models.AddressList;
import com.telverix.functionalframework.businesslayer.models.Customer;
import com.telverix.functionalframework.businesslayer.models.CustomerDetails;
import com.telverix.functionalframework.businesslayer.models.DCityList;
import com.telverix.functionalframework.businesslayer.models.DStateList;
import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.businesslayer.models.ShippingAddress;
import com.telverix.functionalframework.businesslayer.models.ShippingAddresses;
import com.telverix.functionalframework.businesslayer.requestmodel.AddAddressRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.telverix.functionalframework.businesslayer.service.apimanager.stores.StoresApiManager;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.customview.CustomProgressDialog;
import com.altarix.littlecaesars.util.ActivityUtil;
import com.altarix.littlecaesars.util.NetworkUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.util.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddRUpdateAddressActivityCheckOut extends BaseActivity {

    /**
     * Request code passed to the permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CODE_LOCATION = 12;
    /**
     * Request code for FetchGPSActivity; onActivityResult acts only on results carrying this code.
     */
    private static final int FETCH_LOCATION = 564;
    /**
     * Saved address decoded from the "SHIPPING_ADDRESS" extra; stays null when the activity starts
     * without extras, which leaves the form empty.
     */
    private ShippingAddress shippingAddres;
    private boolean isForEdit;
    /**
     * Although named as ids, selectedStateId and selectedCityId are matched against the display
     * names held by the adapters, and checkAvailability fills them with geocoder area names.
     * selectedPincode pre-fills and locks the pincode field.
     */
    private String selectedCityId, selectedStateId,selectedPincode;
    /**
     * State and city records resolved from the fetched lists. Their getCode() values are sent on
     * save, and an empty string is sent while they are null.
     */
    private AddressList selectedCity;
    private AddressList selectedState;
    /**
     * Coordinates from the "selected_latlong" extra; when present they are sent on save as
     * "latitude,longitude" in the otherCity field.
     */
    private LatLng latlong;
    /**
     * Text from the "address" extra, shown in the address-line field when the form is built.
     */
    private String address;
    public EditText user_address;
    public Spinner stateSpinner;
    public EditText etpinCode;
    public EditText ethouseNo;
    public EditText etarea;
    public EditText etlandMark;
    public EditText etMobileNo;
    RadioGroup addressType;
    Button saveAddress;
    ArrayAdapter<String> adapter_states;
    public AutoCompleteTextView citycompleteTextView;
    ArrayAdapter<String> adapter_cities;
    /**
     * Lists from the most recent state and city responses. Their order matches the adapters' name
     * lists, so a spinner position indexes straight into states.
     */
    private List<DStateList.DState> states;
    private List<DCityList.DCities> cities;
    private int scrollPosition;
    /**
     * When true, a preset state and city are locked, back simply finishes, and a successful save
     * opens the dashboard instead of returning a result.
     */
    private boolean isComingFromDnC;
    /**
     * accessToken authorises the state and city requests. guestUserId and userId are both read
     * from the "user_id" preference.
     */
    private String accessToken,guestUserId,userId;
    /**
     * Shared dialog shown while the save request runs and dismissed when its response arrives.
     */
    private CustomProgressDialog customProgressDialog;
    private TextView back;
    /**
     * Set only by the getCustomer response. A non-guest save reads its names and email, so it
     * needs that response to have arrived.
     */
    private Customer customer;

    /**
     * Permissions requested together for the location button; only grantResults[0], the
     * fine-location result, decides what happens next.
     */
    String[] perms = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_add_r_update_address_check_out;
    }

    /**
     * Extras must be read before initGUI, because initGUI uses address, shippingAddres, isForEdit
     * and selectedPincode. The view locks run after it, because they need the bound views.
     */
    @Override
    protected void onPostOnCreate() {
        // Without extras every field keeps its default, so isForEdit is false and the screen runs
        // in add mode.
        if(getIntent().getExtras()!=null) {
            String address = getIntent().getExtras().getString("SHIPPING_ADDRESS");
            scrollPosition = getIntent().getExtras().getInt("SCROLL_POSITION");
            shippingAddres = new Gson().fromJson(address, ShippingAddress.class);
            isForEdit = getIntent().getExtras().getBoolean("IS_EDIT_SHIPPING_ADDRESS");
            selectedCityId = getIntent().getExtras().getString("selected_city");
            selectedStateId = getIntent().getExtras().getString("selected_state");
            selectedPincode = getIntent().getExtras().getString("selected_pincode");
            latlong= (LatLng) getIntent().getExtras().getParcelable("selected_latlong");
            isComingFromDnC= getIntent().getExtras().getBoolean("isComingFromDnC");
            this.address= getIntent().getExtras().getString("address");
        }

        // Read before initGUI, because initGUI starts the state request that sends this token.
        accessToken= SharedPreferenceUtil.getString(this,"access_tokken");
        initGUI();

        String languageCode = SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE,"en");
        // For Arabic the mobile-number field is forced to right-to-left text direction.
        if(languageCode.equalsIgnoreCase("ar"))
            etMobileNo.setTextDirection(EditText.TEXT_DIRECTION_RTL);
        // Coming from the DnC flow with a preset city or state, that control is disabled so the
        // preset cannot be changed. getCityList re-enables the city field if the preset city
        // cannot be found in the list.
        if(isComingFromDnC && selectedCityId!=null && !TextUtils.isEmpty(selectedCityId)) {
            citycompleteTextView.setEnabled(false);
        }
        if(isComingFromDnC && selectedStateId!=null &&  !TextUtils.isEmpty(selectedStateId)) {
            stateSpinner.setEnabled(false);
            stateSpinner.setClickable(false);
        }

        userId= SharedPreferenceUtil.getString(this,"user_id");
        // Asynchronous: customer stays null, and the mobile field keeps any pre-filled value,
        // until the response arrives.
        getCustomer();

        back=findViewById(R.id.back);
        // In the DnC flow back just closes this screen; otherwise it opens SavedAddressActivity.
        back.setOnClickListener(v -> {
            if(isComingFromDnC){
                finish();
            }else {
                ActivityUtil.callActivity(AddRUpdateAddressActivityCheckOut.this, SavedAddressActivity.class);
            }
        });
    }

    /**
     * Binds the form views and wires the save and location buttons. It then applies edit-mode
     * pre-fill and titles and starts the state-list request.
     */
    private void initGUI() {
        // The same "user_id" preference as userId; it is sent as the request's user id on save.
        guestUserId=SharedPreferenceUtil.getString(this,"user_id");
        customProgressDialog=new CustomProgressDialog(this);
        user_address = findViewById(R.id.user_address);
        ethouseNo = findViewById(R.id.house_no);
        etarea = findViewById(R.id.area);
        etpinCode = findViewById(R.id.pincode);
        etlandMark = findViewById(R.id.landmark);
        etMobileNo = findViewById(R.id.mobileno);
        addressType = findViewById(R.id.address_type);
        saveAddress = findViewById(R.id.add_new);
        stateSpinner = findViewById(R.id.state_spinner);
        citycompleteTextView = findViewById(R.id.city_spinner);

        // The keyboard is hidden first so it does not cover the validation dialogs or toasts.
        saveAddress.setOnClickListener(v -> {hideKeyboard(); createOrUpdateAddress();});

        user_address.setText(address);
        // The landmark field is hidden and nothing here writes to it, so the value read from it on
        // save is whatever text it starts with.
        etlandMark.setVisibility(View.GONE);
        // Pre-fills only in edit mode with a decoded address. The title and button text then
        // switch between update and save wording.
        if(shippingAddres!=null && isForEdit) {updateData(shippingAddres);}
        if (isForEdit) {
            ((TextView) findViewById(R.id.title_txt)).setText(getString(R.string.change_address));
            saveAddress.setText(getString(R.string.update));
        } else saveAddress.setText(getString(R.string.save));

        setToolBarHeadingWithOutCart("");

        // Only the request is sent here; the spinner contents, the preselected state and the first
        // city list all follow from its response.
        getStateList("SA");
        // The condition checks selectedPincode for null and selectedStateId for emptiness; both
        // must hold before the preset pincode is shown and locked.
        if(selectedPincode !=null && !TextUtils.isEmpty(selectedStateId)) {
            etpinCode.setText(selectedPincode);
            etpinCode.setEnabled(false);
        }

        // Returning false lets the touch go on to the field's default handling.
        etMobileNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        etMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Opens the GPS activity directly when fine location is already granted; otherwise it asks
        // for the permissions, and a grant is handled in onRequestPermissionsResult.
        findViewById(R.id.fetchLocation).setOnClickListener(v -> {
            if (checkPermission())
                fetchLocation();
            else
                ActivityCompat.requestPermissions(AddRUpdateAddressActivityCheckOut.this, perms, PERMISSION_CODE_LOCATION);
        });
    }


    /**
     * The result comes back through onActivityResult under FETCH_LOCATION.
     */
    private void fetchLocation() {
        Intent fetchGPSActivity = new Intent(AddRUpdateAddressActivityCheckOut.this, FetchGPSActivity.class);
        startActivityForResult(fetchGPSActivity, FETCH_LOCATION);
    }

    /**
     * Only fine location is checked; coarse location alone does not count as granted.
     */
    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Requests the cities of one state and rebuilds the city autocomplete from the response. A
     * null stateCode sends nothing.
     */
    private void getCityList(String countryCode, String stateCode) {

        if (stateCode != null)
        StoresApiManager.get(this).setApiResponseListener(
                new ApiResponseListener<DCityList>() {
                    @Override
                    public void onApiResponseReceived(DCityList cityList) {
                        // A null or empty response leaves the previous cities list and adapter in
                        // place.
                        if (cityList != null) {
                            if (cityList.cities != null && !cityList.cities.isEmpty()) {
                                cities = cityList.cities;
                                List<String> areaNames = new ArrayList<>();
                                if (cities != null) {
                                    for (int i = 0; i < cities.size(); i++) {
                                        areaNames.add(cities.get(i).CityName);
                                    }
                                }
                                // areaNames runs in the same order as cities, so adapter positions
                                // and list positions match.
                                if (areaNames.size() > 0) {
                                    adapter_cities = new ArrayAdapter<>(AddRUpdateAddressActivityCheckOut.this, R.layout.spinner_item, areaNames);
                                    citycompleteTextView.setAdapter(adapter_cities);
                                }

                                // Preselects the city whose name equals selectedCityId. The false
                                // argument sets the text without triggering the dropdown filter.
                                // If the lookup throws ArrayIndexOutOfBoundsException, the field
                                // is cleared and re-enabled so a city can still be picked.
                                if (selectedCityId != null && !TextUtils.isEmpty(selectedCityId)) {
                                    try {
                                        citycompleteTextView.setText(
                                                citycompleteTextView.getAdapter().getItem(
                                                        adapter_cities.getPosition(selectedCityId)).toString(), false);
                                    }catch (ArrayIndexOutOfBoundsException e){
                                        citycompleteTextView.setText("");
                                        citycompleteTextView.setEnabled(true);
                                    }
                                }

                                // Each successful city response adds another watcher. All of them
                                // read the cities field, so they scan the latest list.
                                citycompleteTextView.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // Exact, case-sensitive match on the trimmed text; with
                                        // duplicate names the last match wins, and no match leaves
                                        // selectedCity unchanged.
                                        for (DCityList.DCities area : cities) {
                                            if (area.CityName.equals(s.toString().trim())) {
                                                selectedCity = area;
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
        ).getDeCities(countryCode,stateCode, accessToken, Util.getLanguageCode(this) );

    }


    /**
     * Requests the states of a country, fills the state spinner and preselects selectedStateId. A
     * null country code sends nothing.
     */
    private void getStateList(String countryCode) {
        if (countryCode != null)
            StoresApiManager.get(this).setApiResponseListener(
                    new ApiResponseListener<DStateList>() {
                        @Override
                        public void onApiResponseReceived(DStateList stateList) {
                            if (stateList != null) {
                                if (stateList.states != null && !stateList.states.isEmpty()) {
                                    states = stateList.states;
                                    List<String> areaNames = new ArrayList<>();
                                    if (states != null) {
                                        for (int i = 0; i < states.size(); i++) {
                                            areaNames.add(states.get(i).StateName);
                                        }
                                    }

                                    // getView inflates a fresh row each time instead of reusing
                                    // convertView; the closed spinner uses city_dropdown_item,
                                    // while open dropdown rows use spinner_text_black.
                                    adapter_states = new ArrayAdapter<String>(getApplicationContext(), R.layout.city_dropdown_item, areaNames) {
                                        @Override
                                        public View getView(int position, View convertView, ViewGroup parent) {

                                            LayoutInflater inflater = (LayoutInflater) AddRUpdateAddressActivityCheckOut.this
                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                            View view = inflater.inflate(R.layout.city_dropdown_item, parent, false);

                                            TextView type_txt = (TextView) view.findViewById(R.id.spinerText);
                                            type_txt.setText(getItem(position));
                                            return view;
                                        }
                                    };

                                    adapter_states.setDropDownViewResource(R.layout.spinner_text_black);
                                    stateSpinner.setAdapter(adapter_states);
                                    // Preselects the state whose name equals selectedStateId,
                                    // which after a GPS lookup is the geocoded admin area.
                                    stateSpinner.setSelection(adapter_states.getPosition(selectedStateId));
                                    // Spinners also report the selection made when the adapter is
                                    // attached, so this listener loads the first city list as well
                                    // as later choices.
                                    stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // The state record is held as an AddressList so its
                                            // getCode() can be sent on save.
                                            selectedState = (AddressList) states.get(position);
                                            if (selectedState != null) {
                                                getCityList("SA",states.get(position).StateCode);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });
                                }
                            }
                        }
                    }
            ).getDeStates(countryCode, accessToken, Util.getLanguageCode(this));

    }

    /**
     * Reads the form, validates it, builds the shipping-address request and hands it to
     * updateAddress. Any exception thrown along the way is caught and shown as a generic error
     * toast.
     */
    private void createOrUpdateAddress() {
        try {
            // Offline, nothing is read or sent; only a connectivity toast is shown.
            if (NetworkUtil.getConnectivityStatusBoolean(this)) {
                String houseNo;
                String strareaName;
                String landMark;
                String strareaCode;

                String mobileNo;

                houseNo = ethouseNo.getText().toString();
                strareaName = user_address.getText().toString();
                // landMark holds the pincode field's text and is later sent as the pin, while
                // strareaCode holds the hidden landmark field.
                landMark = etpinCode.getText().toString();
                strareaCode = etlandMark.getText().toString();
                String strcityCode = citycompleteTextView.getText().toString();
                // Strips leading zeros but keeps a final character: "0501234567" becomes
                // "501234567", and "000" becomes "0".
                mobileNo = etMobileNo.getText().toString().replaceFirst("^0+(?!$)", "");

                // Argument order maps houseNo to houseName, the city text to cityName, landMark
                // (the pin text) to pincode, strareaCode to landMark, and the address line to
                // strareaName.
                if (validateFields(houseNo.trim(),strcityCode.trim().trim(), landMark.trim(),strareaCode.trim(),
                        mobileNo.trim(),strareaName.trim())) {
                    boolean isGuest = SharedPreferenceUtil.getBoolean(this,"guest_check_in");
                    AddAddressRequestModel.Shippingaddress shippingaddress = new AddAddressRequestModel.Shippingaddress();
                    // Edit mode with a saved address sends its existing id; every other case sends
                    // "0".
                    if(isForEdit){
                        if(shippingAddres!=null) shippingaddress.setShippingaddressid(""+shippingAddres.shippingaddressid);
                        else shippingaddress.setShippingaddressid("0");
                    }else shippingaddress.setShippingaddressid("0");
                    // This assumes a radio button is checked. With none checked the id is -1, the
                    // view lookup yields null, and the outer catch handles the resulting
                    // exception, so nothing is sent and an error message is shown.
                    shippingaddress.setAddressType(((RadioButton) findViewById(addressType.getCheckedRadioButtonId())).getText().toString());
                    shippingaddress.setPin("" + landMark);
                    // For signed-in users this reads customer, which is only set once
                    // getCustomer's response has arrived. Before that, the call throws and the
                    // outer catch ends the save with an error message. Guests send empty first and last names
                    // instead.
                    shippingaddress.setFirstname(isGuest ? "" : "" + Utilities.convertSpecialCharactersFromString(customer.FirstName));
                    shippingaddress.setLastname(isGuest ? "" : "" + Utilities.convertSpecialCharactersFromString(customer.LastName));
                    // The typed address lines are passed through the special-character conversion
                    // first.
                    shippingaddress.setAddress1(Utilities.convertSpecialCharactersFromString(houseNo));
                    // For example, a latitude of 24.7 and a longitude of 46.6 give "24.7,46.6";
                    // without coordinates otherCity is not set.
                    if (latlong != null) shippingaddress.setOtherCity(latlong.latitude + "," + latlong.longitude);

                    // phoneno is always sent empty; the number goes in mobileno.
                    shippingaddress.setPhoneno("");
                    shippingaddress.setAddress2(Utilities.convertSpecialCharactersFromString(strareaName));

                    shippingaddress.setState(selectedState!=null?selectedState.getCode():"");
                    // Re-resolves the city from the current text in case no watcher caught it. If
                    // no city list has arrived yet, cities is null, the loop throws, and the save
                    // ends with the error toast.
                    if (citycompleteTextView.getText().toString() != null && !citycompleteTextView.getText().toString().equals("")) {
                        for (DCityList.DCities area : cities) {
                            if (area.CityName.equals(citycompleteTextView.getText().toString().trim())) {
                                selectedCity = area;
                            }
                        }
                    }
                    shippingaddress.setCitycode(selectedCity!=null?selectedCity.getCode():"");
                    shippingaddress.setUserId(guestUserId);
                    shippingaddress.setCountrycode("SA");
                    shippingaddress.setMobileno(mobileNo);
                    shippingaddress.setEmail(isGuest ? "" : customer.AlternateEmail);
                    // The store id is read from the "LocationID" preference; updateAddress writes
                    // it back and passes it on after a successful save.
                    updateAddress(shippingaddress, isGuest,SharedPreferenceUtil.getInt(this,"LocationID"));
                }
            } else
                Toast.makeText(AddRUpdateAddressActivityCheckOut.this,getResources().getString(R.string.please_check_ur_internet),Toast.LENGTH_SHORT).show();
        }catch (Exception x){
            x.printStackTrace();
            Toast.makeText(AddRUpdateAddressActivityCheckOut.this,getString(R.string.error_msg),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the address and handles the reply. The progress dialog is dismissed first, so it
     * closes on every outcome that reaches the callback.
     */
    private void updateAddress(AddAddressRequestModel.Shippingaddress shippingaddress, boolean isGuest,int storeId){
        customProgressDialog.show();
        AddAddressRequestModel addAddressRequestModel=new AddAddressRequestModel();
        addAddressRequestModel.setShippingaddress(shippingaddress);
        CustomerApiManager.get(this).setApiResponseListener(new ApiResponseListener<ShippingAddresses>() {
            @Override
            public void onApiResponseReceived(ShippingAddresses shippingAddresses) {
                customProgressDialog.dismiss();
                if(shippingAddresses!=null) {
                    // Success needs both the "1004" message code and at least one returned
                    // address; every other reply shows the failure toast and keeps the screen
                    // open.
                    if (shippingAddresses.messageCode != null && shippingAddresses.messageCode.equals("1004")) {
                        if(shippingAddresses.ShippingAddresses!=null && shippingAddresses.ShippingAddresses.size()>0){
                            // The first returned address becomes the selected address for later
                            // screens.
                            SharedPreferenceUtil.putInt(AddRUpdateAddressActivityCheckOut.this,SharedPreferenceUtil.KEY_ADDRESS_SELECTED,shippingAddresses.ShippingAddresses.get(0).shippingaddressid);
                            SharedPreferenceUtil.putInt(AddRUpdateAddressActivityCheckOut.this,"LocationID",storeId);
                            // Outside the DnC flow the caller receives RESULT_OK with the store id
                            // and this screen closes. In the DnC flow the dashboard is started
                            // with location-changed flags and this screen is not finished.
                            if(!isComingFromDnC) {
                                Intent iREsult = new Intent();
                                iREsult.putExtra("selectedLocationId", storeId);
                                setResult(RESULT_OK, iREsult);
                                finish();
                            }
                            else {
                                Intent intentDashBoard=new Intent(AddRUpdateAddressActivityCheckOut.this, DashBoardActivity.class);
                                intentDashBoard.putExtra("isComingFromDelivery",true);
                                intentDashBoard.putExtra("isLocationChanged",true);
                                intentDashBoard.putExtra("selectedLocationId", storeId);
                                startActivity(intentDashBoard);
                            }
                            // Shown in both success branches.
                            Toast.makeText(AddRUpdateAddressActivityCheckOut.this, "Address successfully added", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(AddRUpdateAddressActivityCheckOut.this,"Oops!Something went wrong.Please try again!",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddRUpdateAddressActivityCheckOut.this,"Oops!Something went wrong.Please try again!",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    String errorMessage= AddRUpdateAddressActivityCheckOut.this.getString(R.string.error_msg);
                    Toast.makeText(AddRUpdateAddressActivityCheckOut.this,errorMessage,Toast.LENGTH_SHORT).show();
                }

            }
        }).addNewAddress(addAddressRequestModel, Util.getLanguageCode(this));
    }

    /**
     * Runs the checks in order and stops at the first failure, so at most one alert dialog
     * appears. The landMark parameter is not checked.
     */
    private boolean validateFields(String houseName, String cityName, String pincode,String landMark, String mobileNo,String strareaName) {
        boolean result = true;

        if(TextUtils.isEmpty( houseName.trim())) {
            BaseLoadingFragment dialog = BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString( R.string.select_add_flat), false, true );
            dialog.show(getSupportFragmentManager(), "DialogFragment");
            result=  false;
        }else if (houseName.length() <4){
            BaseLoadingFragment dialog = BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString( R.string.select_add_flat), false, true );
            dialog.show(getSupportFragmentManager(), "DialogFragment");
            result=false;
        } else if(TextUtils.isEmpty( strareaName.trim()) ){
            BaseLoadingFragment dialog = BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString( R.string.enter_address ), false, true );
            dialog.show(getSupportFragmentManager(), "DialogFragment");
            result=  false;
        }
        else if(TextUtils.isEmpty( cityName.trim())) {
            BaseLoadingFragment dialog = BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString( R.string.please_select_city), false, true );
            dialog.show(getSupportFragmentManager(), "DialogFragment");
            result=  false;
        }
        // the mobile number is only checked when the pincode has five digits
        else if(pincode.trim().length() == 5 && (TextUtils.isEmpty( mobileNo.trim()) || mobileNo.trim().length() < 9)) {
            BaseLoadingFragment dialog = BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), "Please enter valid Mobile No", false, true );
            dialog.show(getSupportFragmentManager(), "DialogFragment");
            result=  false;
        }
        return result;
    }



    /**
     * Copies a saved address into the form. Only non-empty fields overwrite what is there, and
     * offline nothing is filled. address2 goes to both the area field and the address-line field.
     */
    private void updateData(ShippingAddress shippingAddress) {
        if (NetworkUtil.getConnectivityStatusBoolean(this)) {
            // A local dialog, separate from the field, shown and dismissed within this same call.
            CustomProgressDialog customProgressDialog = new CustomProgressDialog(this);
            customProgressDialog.show();
            if (shippingAddress != null && isForEdit) {
                if (!TextUtils.isEmpty(shippingAddress.address1)) {ethouseNo.setText(shippingAddress.address1);}
                if (!TextUtils.isEmpty(shippingAddress.address2)) {etarea.setText(shippingAddress.address2);}
                 if (!TextUtils.isEmpty(shippingAddress.address2)) {user_address.setText(shippingAddress.address2);}
                if(!TextUtils.isEmpty(shippingAddress.pin)){etpinCode.setText(shippingAddress.pin);}
                if (!TextUtils.isEmpty(shippingAddress.mobileno)) {
                    etMobileNo.setText(shippingAddress.mobileno);
                }
                // Compared with the localized home and office strings; any other type selects
                // others, and a null type leaves the radio buttons untouched.
                if(shippingAddress.AddressType!=null){
                    if(shippingAddress.AddressType.equals(getString(R.string.home))) {
                        RadioButton home= findViewById(R.id.home);
                        home.setChecked(true);
                    }
                    else if(shippingAddress.AddressType.equals(getString(R.string.office))) {
                        RadioButton office= findViewById(R.id.office);
                        office.setChecked(true);
                    }
                    else {
                        RadioButton others= findViewById(R.id.others);
                        others.setChecked(true);
                    }
                }
                customProgressDialog.dismiss();

            }

        }
    }


    /**
     * Forward-geocodes the combined address, then asks the geofence-stores endpoint for stores
     * delivering there. It reports the first store's id through the listener, or false with 0 on
     * failure.
     */
    private void updateStoreDetails(AddAddressRequestModel.Shippingaddress shippingaddress, IsAddressValidListener listener) {
        LatLng latLong = null;
        latLong = getLocationFromAddress(getCombinedAddress(shippingaddress), shippingaddress.getPin());
        Log.e("UPDATE_ADDRESS", String.valueOf(latLong));

        // getLocationFromAddress returns (0,0) when it finds nothing, so a zero in either
        // coordinate is treated as an address that could not be placed.
        if (latLong.latitude == 0 || latLong.longitude == 0) {
            listener.isAddressValid(false, 0);
            BaseLoadingFragment dialog = BaseLoadingFragment.newInstance("Alert", getString(R.string.please_select_proper_address), false, true);
            dialog.show(getSupportFragmentManager(), "asd");
        } else {
            showProgressDialog();

            LatLng finalLatLong = latLong;
            // On a non-empty store list the first store's id is reported. An empty or null result
            // reports false and shows the no-service dialog.
            RestClient.get(this).new NetworkTask<>(LocationsRes.class, Http.GET).setOnPostCallBack(res -> {
                hideProgressDialog();
                if (res != null && res.resource != null && res.resource.size() > 0) {
                    listener.isAddressValid(true, res.resource.get(0).id);
                } else {
                    listener.isAddressValid(false, 0);
                    BaseLoadingFragment dialog1 = BaseLoadingFragment.newInstance("Unable to deliver here", "Sorry, we do not serve in this area, \n Please select another Area", false, true );
                    dialog1.show(getSupportFragmentManager(), "TAG");
                }

            }).run(APIConstants.getV3FrontApi("locations/geofence-stores", GetPathMaker.init().addElement("longitude", "" + finalLatLong.longitude)
                    .addElement("latitude", "" + latLong.latitude).addElement("delivery-mode", "H").addElement("language-code",
                            SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE))));
        }
    }

    /**
     * Joins the parts with commas, skipping null parts; address2 is also skipped when it is empty
     * or the text "null", and "SA" is always included. For example, address1 "12 King St", no
     * address2, otherCity "24.7,46.6", state "RIY" and pin "12345" give "12 King
     * St,24.7,46.6,RIY,SA,12345".
     */
    private String getCombinedAddress(AddAddressRequestModel.Shippingaddress shippingaddress) {

        String fullAddress = (shippingaddress.getAddress1() != null ? shippingaddress.getAddress1() + "," : "") +
                (shippingaddress.getAddress2() != null && !shippingaddress.getAddress2().equalsIgnoreCase("null") &&
                        !shippingaddress.getAddress2().equalsIgnoreCase("") ? shippingaddress.getAddress2() + "," : "") +
                (shippingaddress.getOtherCity() != null ? shippingaddress.getOtherCity() + "," : "") +
                (shippingaddress.getState() != null ? shippingaddress.getState() + "," : "") +
                "SA,"+
                (shippingaddress.getPin() != null ? shippingaddress.getPin() : "");
        return fullAddress;
    }

    /**
     * Asks the geocoder for up to five matches. A single match is used directly. With several, the
     * first whose postal code equals postalCode (ignoring case) wins, and failing that the first
     * with any postal code. No usable match, or an IOException, gives (0,0).
     */
    public LatLng getLocationFromAddress(String strAddress, String postalCode) {

        LatLng p1 = new LatLng(0, 0);

        Geocoder coder = new Geocoder(this);
        List<Address> address;

        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return p1;
            }

            if (address.size() > 0 && address.size() == 1) {
                android.location.Address location = address.get(0);
                p1 = new LatLng(location.getLatitude(), location.getLongitude());
            } else if (address.size() > 1) {
                for (int i = 0; i < address.size(); i++) {
                    android.location.Address location = address.get(i);
                    String pinCode = location.getPostalCode();
                    if (location.getPostalCode() != null && postalCode.equalsIgnoreCase(pinCode)) {
                        p1 = new LatLng(location.getLatitude(), location.getLongitude());
                        return p1;
                    }
                }
                for (int i = 0; i < address.size(); i++) {
                    android.location.Address location = address.get(i);
                    if (location.getPostalCode() != null) {
                        p1 = new LatLng(location.getLatitude(), location.getLongitude());
                        return p1;
                    }
                }
            }

        } catch (IOException ex) {

            ex.printStackTrace();
        }

        return p1;
    }

    /**
     * Callback for updateStoreDetails: whether the address is deliverable, and the matched store
     * id, or 0 when not.
     */
    interface IsAddressValidListener{
        void isAddressValid(boolean isValid, int id);
    }

    /**
     * Loads the profile for userId with a progress dialog. Only a reply with a message and code
     * "1004" sets customer, fills the mobile field and stores the first name under
     * "usernameprofile"; any other reply leaves customer null.
     */
    private void getCustomer() {
        showProgressDialog();
        CustomerApiManager.get( this )
                .setApiResponseListener( new ApiResponseListener<CustomerDetails>() {
                    @Override
                    public void onApiResponseReceived(CustomerDetails customerDetails) {
                        hideProgressDialog();
                        if(customerDetails!=null && customerDetails.message!=null && "1004".equals(customerDetails.messageCode)){
                            if(customerDetails.customer!=null) {
                                customer = customerDetails.customer;
                                etMobileNo.setText(getProperPhone(customer.MobileNo));
                                String userName = customerDetails.customer.FirstName;
                                SharedPreferenceUtil.putString(AddRUpdateAddressActivityCheckOut.this, "usernameprofile", userName);
                            }
                        }
                    }
                } ).getCustomer( userId);
    }

    /**
     * Keeps the part after the first hyphen: "966-501234567" gives "501234567" and "966-50-123"
     * gives "50". Text without a hyphen, or "-" alone (which splits to an empty array), is
     * returned unchanged.
     */
    private String getProperPhone(String mobileNo) {
        if(mobileNo!=null && mobileNo.contains("-")){
            String[] split = mobileNo.split("-");
            if (split.length > 1) mobileNo = split[1];
        }
        return mobileNo;
    }

    /**
     * Callback type that carries a built shipping-address request.
     */
    interface OnCodesUpdated
    {
        void onAddressUpdated(AddAddressRequestModel.Shippingaddress shippingAddress);
    }

    /**
     * Only the first result is checked. A grant opens the GPS activity. A denial where Android
     * still offers a rationale shows a dialog whose OK asks again. Otherwise nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CODE_LOCATION && grantResults.length > 0) {
            boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (locationAccepted) {
                fetchLocation();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    new AlertDialog.Builder(AddRUpdateAddressActivityCheckOut.this)
                            .setMessage("This permission is mandatory to get your location. You need to allow it.")
                            .setPositiveButton("OK", (dialog, which) -> {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(perms, PERMISSION_CODE_LOCATION);
                                }
                            })
                            .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                            .create()
                            .show();
                }
            }
        }
    }

    /**
     * A "restart" extra set to true relaunches the GPS activity, and "restart" set to false does
     * nothing. A "latitude" extra starts reverse geocoding, with a missing longitude read as 0.
     * Any other OK result shows a failure toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FETCH_LOCATION && resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("restart")) {
                if (data.getBooleanExtra("restart", false)) {
                    Intent fetchGPSActivity = new Intent(AddRUpdateAddressActivityCheckOut.this, FetchGPSActivity.class);
                    startActivityForResult(fetchGPSActivity, FETCH_LOCATION);
                }
            } else if (data.hasExtra("latitude")) {
                fetchAddress(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
            } else {
                Toast.makeText(this, "Unable to fetch location", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reverse-geocodes one point off the main thread in the app's language, keeping the first
     * result. Geocoder errors yield null, and onPostExecute ignores null, so a failed lookup
     * changes nothing on screen.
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
            List<android.location.Address> addresses = null;
            try {
                Locale myLocale = new Locale(Util.getLanguageCode(AddRUpdateAddressActivityCheckOut.this));
                Geocoder geocoder = new Geocoder(getApplicationContext(), myLocale);
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException | IllegalArgumentException ignored) {

            }
            if (addresses != null && addresses.size() != 0 && addresses != null && addresses.size() > 0) {
                address = addresses.get(0);
            }
            return address;
        }

        @Override
        protected void onPostExecute(Address address) {
            super.onPostExecute(address);
            if (address != null) {
                // Uses the geocoded address's own coordinates, not the raw GPS values, for the
                // store check.
                LatLng latLong = new LatLng(address.getLatitude(), address.getLongitude());
                checkAvailability(latLong, address.getPostalCode(), address);
            }
        }
    }

    private void fetchAddress(double latitude, double longitude) {
        FetchAddress fetchAddress = new FetchAddress(latitude, longitude);
        fetchAddress.execute();
    }

    /**
     * Asks the geofence-stores endpoint for home-delivery stores at the point. If any exist, it
     * fills the pincode, sets the state and city names from the geocoder's admin and sub-admin
     * areas, and reloads the states. Otherwise it shows the no-service dialog and the form is left
     * as it was.
     */
    private void checkAvailability(LatLng latlong, String postalCode, Address address) {
        RestClient.get(this).new NetworkTask<>(LocationsRes.class, Http.GET).setOnPostCallBack(res -> {
            if (res != null && res.resource != null && res.resource.size() > 0) {
                etpinCode.setText(address.getPostalCode());
                selectedStateId=address.getAdminArea();
                selectedCityId=address.getSubAdminArea();
                // Reloading rebuilds the spinner and selects the geocoded state by name. That
                // selection requests its cities, and their response preselects selectedCityId.
                getStateList("SA");
            } else {
                BaseLoadingFragment dialog = BaseLoadingFragment.newInstance("Unable to deliver here", "Sorry, we do not serve in this area, \n Please select another Area", false, true );
                dialog.show(getSupportFragmentManager(), "TAG");
            }
        }).run(APIConstants.getV3FrontApi("locations/geofence-stores", GetPathMaker.init().addElement("longitude", "" + latlong.longitude)
                .addElement("latitude", "" + latlong.latitude).addElement("delivery-mode", "H").addElement("language-code",
                        SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE))));
    }
}
