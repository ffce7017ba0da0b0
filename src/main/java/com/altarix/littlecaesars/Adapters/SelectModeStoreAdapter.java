/*
 * Shows one button per city name and, under each, a horizontal list of that city's stores built
 * from a JSON array of locations. Rows come from cityList, and setCityList rebinds them.
 * setLocationArray stores the JSON without rebinding, so it has to be called before the city list
 * is set, or before another rebind, for the store lists to be filled. On each bind, the whole
 * array is scanned for entries whose cityName equals the row's text, and each match becomes a
 * Store. A fresh SelectModeAddressAdapter is then attached to the row's inner RecyclerView, which
 * starts hidden and toggles when the city button is pressed.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.Locations;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.listeners.LocationAddressListener;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <h1>SelectModeStoreAdapter</h1>
 * SelectModeStoreAdapter shows the list of cities and store
 **/

public class SelectModeStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LocationAddressListener locationAddressListener;
    private List<Locations> locationsList;
    private Context context;
    private MyViewHolder holder;
    private int locationaddressid;
    /**
     * Row source: one row per entry, and each entry is matched exactly against cityName in
     * locationArray.
     */
    ArrayList<String> cityList = new ArrayList<>();
    JSONArray locationArray;
    private OnCartChangedListener onCartChangedListener;
    int index;
    public SelectModeStoreAdapter(Context context, LocationAddressListener locationAddressListener) {
        this.context = context;
        this.locationsList = new ArrayList<>();
        this.locationAddressListener = locationAddressListener;
        this.locationaddressid = SharedPreferenceUtil.getInt(context, SharedPreferenceUtil.KEY_ADDRESS_SELECTED);

    }

    public void setCityList(ArrayList<String> cityList) {
        this.cityList = cityList;
        notifyDataSetChanged();
    }

    public void setLocationArray(JSONArray locationArray) {
        // There is no notifyDataSetChanged here, so rows already on screen keep the stores found
        // at their last bind.
        this.locationArray = locationArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectmode_city_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {
        this.holder = (MyViewHolder) holders;
        // The row text doubles as the filter key, so it must equal the JSON cityName exactly,
        // including case.
        String text = cityList.get(position);
        this.holder.cityName.setText(text);
        this.holder.address_list.setLayoutManager(new LinearLayoutManager(context));
        ArrayList<Store> addressList = new ArrayList<>();
        // Without a location array, the inner list is left empty.
        if (locationArray != null) {
            for (int i = 0; i < locationArray.length(); i++) {
                try {
                    // A matching entry must have every key read below. getString, getInt and
                    // getDouble throw JSONException on a missing or unconvertible value, and
                    // because add comes last, the catch skips only that entry and the loop goes
                    // on.
                    if (locationArray.getJSONObject(i).getString("cityName").equals(text)) {
                        Store store = new Store();
                        store.setPhone(locationArray.getJSONObject(i).getString("mobile"));
                        store.setAddress(locationArray.getJSONObject(i).getString("address"));
                        store.setAname(locationArray.getJSONObject(i).getString("name"));
                        store.setId(locationArray.getJSONObject(i).getInt("id"));
                        store.setLatitude(locationArray.getJSONObject(i).getDouble("latitude"));
                        store.setLongitude(locationArray.getJSONObject(i).getDouble("longitude"));
                        store.setCityId(locationArray.getJSONObject(i).getString("cityId"));
                        store.setCityName(locationArray.getJSONObject(i).getString("cityName"));
                        store.setStateName(locationArray.getJSONObject(i).getString("stateName"));
                        store.setCountryName(locationArray.getJSONObject(i).getString("countryName"));
                        addressList.add(store);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The inner store list scrolls sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView address_list = this.holder.address_list;
        // A new inner adapter is built on each bind, so the stores shown reflect locationArray as
        // it was at that bind.
        SelectModeAddressAdapter selectModeAddressAdapter = new SelectModeAddressAdapter(context, addressList, new SelectModeAddressAdapter.ItemSelection() {
            @Override
            public void onCitySelected(Store item) {

            }

            @Override
            public void onGetDirectionClicked(Store item, int storeNumber) {

            }
        });
        address_list.setLayoutManager(layoutManager);
        address_list.setAdapter(selectModeAddressAdapter);
        selectModeAddressAdapter.notifyDataSetChanged();
        // Hidden on every bind, so a rebound or recycled row starts collapsed even if it was open
        // before.
        address_list.setVisibility(View.GONE);

        this.holder.cityName.setOnClickListener(v -> {
            // Switches between VISIBLE and GONE; INVISIBLE is treated as not visible and becomes
            // VISIBLE.
            address_list.setVisibility(address_list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });


    }

    @Override
    public int getItemCount() {
        // Row count follows cityList only, so refresh changes locationsList but not the number of
        // rows.
        return cityList.size();
    }

    /**
     * Stores the list by reference and rebinds all rows.
     */
    public void refresh(List<Locations> items) {
        this.locationsList = items;
        notifyDataSetChanged();
    }

    public void setOnCartChangedListener(OnCartChangedListener onCartChangedListener) {
        this.onCartChangedListener = onCartChangedListener;
    }

    /**
     * Holds the city button and the nested store list from selectmode_city_layout.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        Button cityName;
        RecyclerView address_list;

        public MyViewHolder(View view) {
            super(view);
            cityName = view.findViewById(R.id.city_name_btn);
            address_list = view.findViewById(R.id.address_list);
        }
    }

    public interface OnCartChangedListener {
        void setCartClickListener(String data, int id);
    }
}
