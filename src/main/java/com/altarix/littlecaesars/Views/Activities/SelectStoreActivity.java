/*
 * Shows pickup stores sorted by distance from coordinates passed in the intent, lets the user
 * filter them by city prefix, and records the chosen store. onPostOnCreate reads the latitude and
 * longitude extras and calls initGUI, which starts GetAllStores. That task fetches the stores in
 * the background, computes each distance, sorts ascending and installs a StoreAdapter that calls
 * back onStoreSelected. The search watcher filters locationsList, which stays null until a fetch
 * succeeds.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.util.GetPathMaker;
import com.telverix.functionalframework.util.ParseUtils;
import com.altarix.littlecaesars.Adapters.Store;
import com.altarix.littlecaesars.Adapters.StoreAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;

public class SelectStoreActivity extends BaseActivity {
    double latitude;
    double longitude;
    /**
     * Null until GetAllStores finishes with a non-empty response; afterwards it is the same sorted
     * list the adapter was built from.
     */
    List<LocationsRes.Locations> locationsList;
    StoreAdapter storeAdapter;
    RecyclerView storeList;
    EditText search;


    @Override
    protected void onPostOnCreate() {
        //Get coordinates
        Bundle bundle = getIntent().getExtras();
        // Missing extras default to 0, so distances are then measured from (0, 0).
        latitude = bundle.getDouble("latitude", 0);
        longitude = bundle.getDouble("longitude", 0);
        initGUI();
    }

    private void initGUI() {
        storeList = findViewById(R.id.rcStoreList);
        storeList.setLayoutManager(new LinearLayoutManager(this));
        search = findViewById(R.id.search);

        // Placeholder adapter that is never attached to the RecyclerView; onPostExecute replaces
        // it with one that holds the stores.
        storeAdapter = new StoreAdapter(this, null, null);
        new SelectStoreActivity.GetAllStores(latitude, longitude).execute();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

                // Text typed before the stores load is ignored.
                if (locationsList == null) {
                    return;
                }
                List<LocationsRes.Locations> filteredList = new ArrayList<>();
                for (LocationsRes.Locations location : locationsList) {

                    // Case-insensitive prefix match on the city name; empty text keeps every
                    // store, and "ri" keeps a store in "Riyadh".
                    if (location.cityName.toLowerCase().startsWith(sequence.toString().toLowerCase())) {

                        filteredList.add(location);
                    }

                }
                storeAdapter.setFilter(filteredList);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_select_store;
    }

    /**
     * Orders stores by ascending distance; equal distances compare as 0, so the nearest store
     * comes first.
     */
    public static class StockComparator implements Comparator<LocationsRes.Locations> {
        @Override
        public int compare(LocationsRes.Locations stock1, LocationsRes.Locations stock2) {
            return stock1.distance == stock2.distance ? 0 : stock1.distance > stock2.distance ? 1 : -1;
        }
    }

    /**
     * Runs the store request off the main thread and also acts as the adapter's selection
     * callback. Its boxed latitude and longitude are copied from the activity fields when the task
     * is created.
     */
    class GetAllStores extends AsyncTask<Void, LocationsRes, LocationsRes> implements StoreAdapter.ItemSelection {
        private final Double latitude, longitude;

        GetAllStores(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected LocationsRes doInBackground(Void... params) {
            GetPathMaker getPathMaker = new GetPathMaker();
            getPathMaker.addElement("language-code", SharedPreferenceUtil.getString(SelectStoreActivity.this, SharedPreferenceUtil.LANGUAGE_CODE));
            // Asks for stores in delivery-mode "S", while the geofence lookup on the saved-address
            // screen uses "H".
            getPathMaker.addElement("delivery-mode", "S");
            // The client's disk cache is turned off for this request, so the list is fetched anew
            // on each start.
            String nearestStoreResString = RestClient.get(SelectStoreActivity.this).diskCacheEnable(false).doGet(APIConstants.getV3FrontApi("locations", getPathMaker));
            return ParseUtils.getParseObj(nearestStoreResString, LocationsRes.class);
        }

        @Override
        protected void onPostExecute(LocationsRes nearestStoreRes) {
            super.onPostExecute(nearestStoreRes);
            // A null or empty response leaves the placeholder adapter in place, so the list stays
            // empty and the search does nothing.
            if (nearestStoreRes != null && nearestStoreRes.resource != null && nearestStoreRes.resource.size() > 0) {
                locationsList=new ArrayList<>();
                for (LocationsRes.Locations ns : nearestStoreRes.resource) {
                    double distance = Util.getDistance(latitude, longitude, ns.latitude, ns.longitude);
                    // The distance from Util.getDistance is narrowed to a float and stored on each
                    // store for sorting and display.
                    ns.distance = new Double(distance).floatValue();

                }
                try {
                    // Sorts the response list in place; if a ConcurrentModificationException
                    // occurs it is swallowed and the stores keep their current order.
                    Collections.sort(nearestStoreRes.resource, new SelectStoreActivity.StockComparator());
                } catch (ConcurrentModificationException e) {
                }
               locationsList = nearestStoreRes.resource;
                storeList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                storeAdapter = new StoreAdapter(SelectStoreActivity.this, nearestStoreRes.resource, this);
                storeList.setAdapter(storeAdapter);
            }
        }

        /**
         * Stores a slim Store copy as JSON together with the location id and city, and switches
         * the app to pickup mode before deciding where to go.
         */
        @Override
        public void onStoreSelected(LocationsRes.Locations storeDetail) {
            Store store = new Store();
            store.setId(storeDetail.id);
            store.setAname(storeDetail.name);
            store.setCityName(storeDetail.cityName);
            store.setStateName(storeDetail.stateName);
            store.setCountryName(storeDetail.countryName);
            store.setAddress(storeDetail.address);
            DataManager.get().setDeliveryMode(SelectStoreActivity.this, DataManager.DeliveryMode.PICKUP);
            SharedPreferenceUtil.putInt(SelectStoreActivity.this, "LocationID", storeDetail.id);
            SharedPreferenceUtil.putString(SelectStoreActivity.this, "selected_store", ParseUtils.getGson().toJson(store));
            SharedPreferenceUtil.putString(SelectStoreActivity.this, "selected_city", storeDetail.cityName);
            APPConstants.Events.MODE_SWITCH = true;
            // From checkout the choice goes back to checkout, as the location screen's own store
            // list does.
            if (getIntent().getBooleanExtra(APPConstants.Events.IS_FROM_CHECKOUT, false)) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            // Otherwise the dashboard is started and this activity is not finished, so it stays on
            // the back stack.
            Intent intent = new Intent(SelectStoreActivity.this, DashBoardActivity.class);
            startActivity(intent);
        }

    }
}
