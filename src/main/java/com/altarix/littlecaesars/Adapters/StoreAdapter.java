/*
 * Binds a list of store locations into RecyclerView rows showing name, address, rounded distance,
 * city and phone, and hides stores that offer neither pick-up nor take-away. The whole list can be
 * swapped through setFilter or setData, and each swap redraws every row. Tapping a row's select
 * button keeps that store in selectedStore, raises a shared mode-switch flag, and passes the store
 * to the ItemSelection callback.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Utils.CommonButton;
import com.altarix.littlecaesars.constants.APPConstants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

    private List<LocationsRes.Locations> storeList;
    private Context context;
    /**
     * Last store chosen through a row's button; it stays null until the first tap.
     */
    public LocationsRes.Locations selectedStore;
    /**
     * Callback for taps; when it is null, the select button does nothing at all and selectedStore
     * is not recorded either.
     */
    private final ItemSelection itemSelection;
    private int selectedLocationId = -1;

    public StoreAdapter(Context context, List<LocationsRes.Locations> storeList, ItemSelection itemSelection) {
        this.context = context;
        this.storeList = storeList;
        this.itemSelection = itemSelection;
    }

    @Override
    public StoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.store_adapter, parent, false);
        return new StoreAdapter.ViewHolder(v);
    }

    public void setSelectedLocationId(int locationId) {
        selectedLocationId = locationId;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final LocationsRes.Locations store = storeList.get(position);
        // The #.# pattern keeps at most one decimal and drops a trailing zero, so a distance of
        // 2.46 shows as 2.5Km and 3.0 shows as 3Km.
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        // Stores offering neither pick-up nor take-away are hidden
        if (store.pickUpEnabled || store.takeAwayEnabled) {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden store takes no space, though it still counts
            // in getItemCount.
            holder.mainLayout.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
        }
        holder.tvName.setText(store.name);
        // The timings view receives the address, and the address view receives the distance on the
        // next line.
        holder.tvTimings.setText(store.address);
        holder.tvAddress.setText(decimalFormat.format(store.distance)+"Km");
        holder.city.setText(store.cityName);
        holder.mobileNo.setText(store.mobile);

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelection != null) {
                    selectedStore = storeList.get(position);
                    // The flag is raised before the callback runs, so code reached from
                    // onStoreSelected already reads it as true.
                    APPConstants.Events.MODE_SWITCH = true;
                    itemSelection.onStoreSelected(selectedStore);
                }
            }
        });

    }

    private String getDisplyStoreName(Store store) {
        return store.getAddress().replace("Littlecaesars<br>", "");
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void setFilter(List<LocationsRes.Locations> StoreList) {
        this.storeList = StoreList;
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return storeList != null ? storeList.size() : 0;
    }

    public void setData(ArrayList<LocationsRes.Locations> data) {
        storeList = data;
        notifyDataSetChanged();
    }

    public interface ItemSelection {
        void onStoreSelected(LocationsRes.Locations store);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvAddress,tvTimings,city,mobileNo,aname,tvHeader,tvPhone;

        CheckBox chkAddress;
        View view;
        View mainLayout;
        CommonButton button;


        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.storeName);
            tvAddress = view.findViewById(R.id.storeAddress);
            button = view.findViewById(R.id.selectStoreBtn);
            tvTimings =view.findViewById(R.id.storeTimings);
            mainLayout = view.findViewById(R.id.main_lyt);
            this.view = view.findViewById(R.id.view);
            city = view.findViewById(R.id.storecity);
            mobileNo = view.findViewById(R.id.storeMobileNo);
        }
    }
}
