/*
 * Lists the stores of one city in a RecyclerView, each row showing a name, a comma-joined address
 * and a select button. The list passed to the constructor or to setData is used as given, and
 * setData rebinds all rows. Pressing a row's button records that store in the public selectedStore
 * field and hands it to the ItemSelection callback's onCitySelected. Nothing happens on press when
 * no callback was given.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Utils.CommonButton;

import java.util.ArrayList;

public class SelectModeAddressAdapter extends RecyclerView.Adapter<SelectModeAddressAdapter.ViewHolder> {

    private final ItemSelection itemSelection;

    private Context context;

    private ArrayList<Store> storeList;
    private int selectedLocationId = -1;
    public Store selectedStore;

    public SelectModeAddressAdapter(Context context, ArrayList<Store> storeList, ItemSelection itemSelection) {
        this.context = context;
        this.storeList = storeList;
        this.itemSelection = itemSelection;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.selectmode_store_adapter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the id and rebinds every row; the field starts at -1 until this is called.
     */
    public void setSelectedLocationId(int selectedLocationId) {
        this.selectedLocationId = selectedLocationId;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Store store = storeList.get(position);
        holder.tvName.setText(store.getAname());
        // With a non-empty address, the text is address, state, city and a fixed country string,
        // joined by commas with no spaces. Otherwise the address part is left out and the text
        // starts at the state.
        if (store.getAddress() != null && !store.getAddress().isEmpty()) {
            holder.tvAddress.setText(store.getAddress() + "," + store.getStateName() + "," + store.getCityName() + "," + context.getResources().getString(R.string.saudi));
        } else {
            holder.tvAddress.setText(store.getStateName() + "," + store.getCityName() + "," + context.getResources().getString(R.string.saudi));
        }
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelection != null) {
                    // The store is read again from storeList at the bind-time position, so a click
                    // after setData reads whatever list is current at that index.
                    selectedStore = storeList.get(position);
                    itemSelection.onCitySelected(selectedStore);
                }
            }
        });

    }

    private String getDisplyStoreName(Store store) {
        String address = store.getAddress().replace("Littlecaesars<br>", "");
        return address;
    }


    private void navigateToMap(Store store, int position) {
        if (itemSelection != null) {
            itemSelection.onGetDirectionClicked(store, position);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return storeList != null ? storeList.size() : 0;
    }

    public void setData(ArrayList<Store> storeList) {
        this.storeList = storeList;
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvAddress, tvTimings, tvHeader, tvPhone, aname;
        CheckBox chkAddress;
        CommonButton button;
        View mainLayout;


        public ViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.storeName);
            tvAddress = (TextView) itemView.findViewById(R.id.storeAddress);
            button = (CommonButton) itemView.findViewById(R.id.selectStoreBtn);
            tvTimings = (TextView) itemView.findViewById(R.id.storeTimings);
            mainLayout = itemView.findViewById(R.id.main_lyt);
        }
    }

    /**
     * Row callbacks; navigateToMap passes the row position as storeNumber.
     */
    public interface ItemSelection {
        void onCitySelected(Store item);

        void onGetDirectionClicked(Store item, int storeNumber);
    }
}
