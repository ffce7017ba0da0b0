/*
 * Lists the signed-in user's saved delivery addresses and turns a tapped address into a delivery
 * location. onCreate reads the stored user id and token, wires the add button and the RecyclerView
 * adapter, which calls back through DeliveryAddressListener, then loadData asks AddressViewModel
 * for the addresses and observes its LiveData to fill the list or show the empty text. Picking an
 * address resolves its coordinates, either from othercity or by geocoding, queries the
 * geofence-stores endpoint and, when a store is found, saves the location and address ids in
 * shared preferences and hands the address back with RESULT_OK. Deleting goes through a
 * confirmation dialog and DevAPIViewModel and then reloads the list, while adding or editing opens
 * a separate address screen.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.businesslayer.models.ShippingAddress;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.altarix.littlecaesars.Adapters.SavedAddressAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.listener.DeliveryAddressListener;
import com.altarix.littlecaesars.util.NetworkUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.viewmodels.AddressViewModel;
import com.altarix.littlecaesars.viewmodels.DevAPIViewModel;

import java.io.IOException;
import java.util.List;

public class SavedAddressActivity extends BaseActivity implements DeliveryAddressListener {

    private SavedAddressAdapter savedAddressAdapter;
    /**
     * Set by loadData when an address id equals the stored KEY_ADDRESS_SELECTED, replaced by
     * onAddressSelected, and cleared as soon as a delete is requested.
     */
    private ShippingAddress selectedShippingAddress;
    private boolean isFromCheckout;
    private AddressViewModel addressViewModel;
    private Button btnaddnewaddress;
    /**
     * Request code for the add or edit screen; onActivityResult reloads the list only for this
     * code together with RESULT_OK.
     */
    private static final int CREATE_UPDATE_ADDRESS_CODE = 100;
    private RecyclerView rcDeliveryAddresses;
    private ImageButton imageButtonback;
    /**
     * Read from the "guest_check_in" preference in onPostOnCreate; when true, loadData skips the
     * address request but still registers its observer.
     */
    private boolean isGuest;
    String userId, accessToken;
    private DevAPIViewModel devAPIViewModel;
    private TextView tvNoAddresses;

    public SavedAddressActivity() {
        // Required empty public constructor
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_saved_address);

        userId = SharedPreferenceUtil.getString(this, "user_id");
        accessToken = SharedPreferenceUtil.getString(this, "access_tokken");


        btnaddnewaddress = findViewById(R.id.add_new);
        addressViewModel = ViewModelProviders.of(this).get(AddressViewModel.class);
        devAPIViewModel = ViewModelProviders.of(this).get(DevAPIViewModel.class);
        rcDeliveryAddresses = findViewById(R.id.rcDeliveryAddresses);
        tvNoAddresses=findViewById(R.id.tvNoAddresses);

        findViewById(R.id.add_new).setOnClickListener(view -> {
            updateAddress(null, 0);
        });

        rcDeliveryAddresses.setLayoutManager(new LinearLayoutManager(this));
        savedAddressAdapter = new SavedAddressAdapter(this, this);
        rcDeliveryAddresses.setAdapter(savedAddressAdapter);

        setToolBarHeading(getResources().getString(R.string.saved_address));

        // Position 1 is the list index smoothly scrolled to once the addresses arrive.
        loadData(1);
    }

    @Override
    protected void onPostOnCreate() {
        Intent intent = getIntent();
        if (intent != null) {
            isFromCheckout = intent.getBooleanExtra(APPConstants.Events.IS_FROM_CHECKOUT, false);
        }

        isGuest = SharedPreferenceUtil.getBoolean(this, "guest_check_in");
    }

    @Override
    protected int getRootLayoutId() {
        return 0;
    }

    /**
     * Stays false while a delete confirmation is open, so another delete tap cannot stack a second
     * dialog; either dialog button sets it back to true.
     */
    private boolean isRemoveAddress = true;

    /**
     * position is the adapter index to scroll to after a non-empty result. When the device is
     * offline nothing is requested and no observer is added, so the list keeps whatever it showed.
     * Any exception is only printed.
     */
    private void loadData(int position) {
        try {
            if(NetworkUtil.getConnectivityStatusBoolean(getApplication())){
                if (!isGuest) {
                    addressViewModel.getShippingAddress(SharedPreferenceUtil.getString(this, "user_id"),
                            SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));
                }


                // A null response, a null list or an empty list hides the RecyclerView and shows
                // the empty-state text instead.
                addressViewModel.geData(null).observe(this, res -> {
                    if (res != null && res.ShippingAddresses != null && res.ShippingAddresses.size() > 0) {
                        rcDeliveryAddresses.setVisibility(View.VISIBLE);
                        tvNoAddresses.setVisibility(View.GONE);
                        savedAddressAdapter.refresh(res.ShippingAddresses);
                        savedAddressAdapter.notifyDataSetChanged();
                        rcDeliveryAddresses.scrollToPosition(5);

                        // Matches the stored selection against the new list, e.g. a stored 42
                        // picks the address whose shippingaddressid is 42; if nothing matches,
                        // selectedShippingAddress keeps its previous value.
                        int id = SharedPreferenceUtil.getInt(this, SharedPreferenceUtil.KEY_ADDRESS_SELECTED);
                        for (int i = 0; i < res.ShippingAddresses.size(); i++) {
                            ShippingAddress address = res.ShippingAddresses.get(i);
                            if (id == address.shippingaddressid) {
                                this.selectedShippingAddress = address;
                                break;
                            }
                        }

                        // Posting the scroll puts it in a later main-thread message, so it runs
                        // after the adapter refresh above has been handled rather than in the same
                        // pass.
                        new Handler().postDelayed(() -> rcDeliveryAddresses.smoothScrollToPosition(position), 1);
                    } else {
                        rcDeliveryAddresses.setVisibility(View.GONE);
                        tvNoAddresses.setVisibility(View.VISIBLE);

                    }
                });
            }

        } catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onAddressSelected(ShippingAddress shippingAddress) {
        // Delivery mode is switched before the null check, so a null selection still sets DELIVERY
        // but only shows the please-select toast.
        DataManager.get().setDeliveryMode(this, DataManager.DeliveryMode.DELIVERY);
        this.selectedShippingAddress = shippingAddress;
        if (shippingAddress != null) {

            DataManager.get().setDeliveryMode(this, DataManager.DeliveryMode.DELIVERY);
            this.updateStoreDetails(selectedShippingAddress);
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_select_address), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Geocodes the text with up to 5 candidates through Geocoder, a blocking call on the calling
     * thread. With one match it uses it. With several it prefers the first that has a postal code,
     * otherwise the first non-null one. A null list, no match or an IOException all return (0.0,
     * 0.0), which updateStoreDetails treats as failure.
     */
    public LatLng getLocationFromAddress(String strAddress) {
        Address selectedAddress;
        LatLng p = new LatLng(0.0, 0.0);
        Geocoder coder = new Geocoder(this);
        List<Address> address;
        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return p;
            }
            if (address.size() > 0) {

                if (address.size() == 1) {
                    selectedAddress = address.get(0);
                    p = new LatLng((selectedAddress.getLatitude()), (selectedAddress.getLongitude()));
                } else if (address.size() > 1) {
                    for (int i = 0; i < address.size(); i++) {
                        selectedAddress = address.get(i);

                       selectedAddress.getPostalCode();

                        if (selectedAddress.getPostalCode() != null) {
                            p = new LatLng((selectedAddress.getLatitude()), (selectedAddress.getLongitude()));
                            return p;
                        }
                    }
                    for (int i = 0; i < address.size(); i++) {
                        selectedAddress = address.get(i);

                        if (selectedAddress != null) {
                            p = new LatLng((selectedAddress.getLatitude()), (selectedAddress.getLongitude()));
                            return p;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return p;

    }

    /**
     * Joins city, state, a fixed country and the pin with commas, leaving out null parts; e.g.
     * city "Riyadh", null state and pin "12345" give "Riyadh,SaudiArabia,12345".
     */
    private String getCombinedAddress(ShippingAddress shippingAddress) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(shippingAddress.CityName != null ? shippingAddress.CityName + "," : "");
        stringBuilder.append(shippingAddress.StateName != null ? shippingAddress.StateName + "," : "");
        stringBuilder.append("SaudiArabia,");
        stringBuilder.append(shippingAddress.pin != null ? shippingAddress.pin : "");
        return stringBuilder.toString();
    }

    /**
     * Resolves the address to coordinates and asks the server for a store whose delivery area
     * covers them. Only a store match ends the screen; every other outcome shows a dialog and
     * leaves the list open.
     */
    private void updateStoreDetails(ShippingAddress shippingAddress) {

        LatLng newAddressLatLong;

        // othercity may hold "latitude,longitude"; otherwise geocode the address text
        if (shippingAddress.othercity != null && shippingAddress.othercity != "" && !shippingAddress.othercity.equalsIgnoreCase("") && !shippingAddress.othercity.equalsIgnoreCase("null") && shippingAddress.othercity.split(",") != null) {
            // Expects exactly "lat,lng", e.g. "24.7,46.6"; if it cannot be read as a coordinate
            // pair, the address text is geocoded instead.
            String other[] = shippingAddress.othercity.split(",");
            try {
                double one = Double.parseDouble(other[0]);
                double two = Double.parseDouble(other[1]);

                newAddressLatLong = new LatLng(one, two);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                // A value such as "abc" or "24.7" with no second part lands here and falls back to
                // geocoding the combined address text.
                newAddressLatLong = getLocationFromAddress(getCombinedAddress(shippingAddress));
            }

        } else {
            newAddressLatLong = getLocationFromAddress(getCombinedAddress(shippingAddress));
        }
        // Diagnostic log only, at error level under the LATLONG tag; it has no effect on the flow.
        Log.e("LATLONG", String.valueOf(shippingAddress.shippingaddressid+ " " + shippingAddress.address1 + " " +
                shippingAddress.address2+ " " + shippingAddress.CityName +
                " " + shippingAddress.StateName));

        // Both coordinates must be non-zero, so a point such as (0.0, 46.6) on the equator is
        // handled like a failed lookup and gets the alert below.
        if (newAddressLatLong.latitude != 0.0 && newAddressLatLong.longitude != 0.0) {
            showProgressDialog();
            // The request runs asynchronously; the progress dialog opened just before is closed
            // first thing in the callback, whatever the response.
            RestClient.get(this).new NetworkTask<>(LocationsRes.class, Http.GET).setOnPostCallBack(res -> {
                hideProgressDialog();
                if (res != null && res.resource != null && res.resource.size() > 0) {
                    // The first store in the response becomes the LocationID, so the server's
                    // ordering decides which store serves the address.
                    SharedPreferenceUtil.putInt(this, "LocationID", res.resource.get(0).id);
                    SharedPreferenceUtil.putInt(this, SharedPreferenceUtil.KEY_ADDRESS_SELECTED, shippingAddress.shippingaddressid);
                    // Sets the shared static flag before leaving, in the same way the
                    // store-picking screen does after a choice.
                    APPConstants.Events.MODE_SWITCH = true;

                    // This intent is only returned through setResult and never started; the caller
                    // receives the address fields as extras.
                    Intent intent = new Intent(SavedAddressActivity.this, DashBoardActivity.class);
                    intent.putExtra("Address1",shippingAddress.address1);
                    intent.putExtra("OtherCity",shippingAddress.othercity);
                    intent.putExtra("Address2",shippingAddress.address2);
                    intent.putExtra("Pin",shippingAddress.pin);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } else {
                    // Shown when the geofence query returns no store, including a null response;
                    // the activity stays open for another choice.
                    BaseLoadingFragment.newInstance("Unable to deliver here", "Sorry, we do not serve in this area, \n Please select another area", false, true).show(getSupportFragmentManager(), "TAG");
                }
            }).run(APIConstants.getV3FrontApi("locations/geofence-stores",
                    GetPathMaker.init().
                            addElement("longitude", "" + newAddressLatLong.longitude).
                            addElement("latitude", "" + newAddressLatLong.latitude).
                            addElement("delivery-mode", "H").
                            addElement("language-code", SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE))

            ));

        }
        else {
            // No request is sent when no usable coordinates were found.
            BaseLoadingFragment.newInstance("Alert",getString(R.string.please_select_proper_address), false, true).show(getSupportFragmentManager(), "asd");

        }

    }

    @Override
    public void removeAddress(String shippingAddressId) {

        if (isRemoveAddress) {
            // The in-memory selection is dropped even if the user later cancels the dialog.
            selectedShippingAddress = null;
            isRemoveAddress = false;

            BaseLoadingFragment deleteAddressFragment = BaseLoadingFragment.newInstance(getString(R.string.alert), getString(R.string.do_you_want_delete), getString(R.string.yes), getString(R.string.no));
            deleteAddressFragment.setTwoBtnClickListener(new BaseLoadingFragment.TwoBtnClickListener() {
                @Override
                public void onPositiveClick() {

                    // Cleared before the network call, so another delete can be requested while
                    // this one is still running.
                    isRemoveAddress = true;
                    try {
                        if (NetworkUtil.getConnectivityStatusBoolean(getApplicationContext())) {
                            devAPIViewModel.deleteAddress(SharedPreferenceUtil.getString(getApplicationContext(), "user_id"), shippingAddressId);
                            // A messageCode of "1004" counts as success; any other code, or a null
                            // response, shows the server message or a generic error.
                            devAPIViewModel.geData(null).observe(SavedAddressActivity.this, res -> {

                                if (res != null && res.messageCode != null && res.messageCode.equals("1004")) {
                                    Toast.makeText(SavedAddressActivity.this, "Address deleted sucessfully", Toast.LENGTH_SHORT).show();
                                    isRemoveAddress = true;
                                    // The selection is reset only when the selected address itself is gone.
                                    if (SharedPreferenceUtil.getInt(SavedAddressActivity.this, SharedPreferenceUtil.KEY_ADDRESS_SELECTED) == Integer.parseInt(shippingAddressId))
                                        SharedPreferenceUtil.putInt(SavedAddressActivity.this, SharedPreferenceUtil.KEY_ADDRESS_SELECTED, 0);
                                    // Reloads from the server and scrolls back to index 1 after a
                                    // successful delete.
                                    loadData(1);
                                } else {
                                    String errorMessage = (res != null && res.message != null) ? res.message : getString(R.string.error_msg);
                                    BaseLoadingFragment.newInstance(getString(R.string.alert), errorMessage, false, true).show(getSupportFragmentManager(), "DialogFragment");

                                }
                            });

                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNegativeClick() {
                    // Cancelling only restores the guard and closes the dialog; nothing is sent.
                    isRemoveAddress = true;
                    deleteAddressFragment.dismiss();
                }
            });
            deleteAddressFragment.show(getSupportFragmentManager(), "DialogFragment");

        }
    }

    /**
     * A null address means adding a new one. Editing sends the address as Gson JSON plus its city
     * and state names. In both cases position travels as SCROLL_POSITION so it can come back
     * through onActivityResult.
     */
    @Override
    public void updateAddress(ShippingAddress shippingAddress, int position) {
        Intent intent = new Intent(this, AddRUpdateAddressActivityCheckOut.class);
        if (shippingAddress == null) {
            intent.putExtra("IS_EDIT_SHIPPING_ADDRESS", false);
            intent.putExtra("SCROLL_POSITION", position);

        } else {
            intent.putExtra("IS_EDIT_SHIPPING_ADDRESS", true);
            intent.putExtra("SHIPPING_ADDRESS", new Gson().toJson(shippingAddress));
            intent.putExtra("SCROLL_POSITION", position);
            intent.putExtra("selected_city", shippingAddress.CityName);
            intent.putExtra("selected_state", shippingAddress.StateName);
            intent.putExtra("isComingFromDnC", false);



        }
        startActivityForResult(intent, CREATE_UPDATE_ADDRESS_CODE);
        finish();
    }


    /**
     * Reloads using the SCROLL_POSITION returned by the address screen, defaulting to 1; a result
     * without data, another code or a cancel leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CREATE_UPDATE_ADDRESS_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                loadData(data.getIntExtra("SCROLL_POSITION", 1));
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
