/*
 * Lists pickup stores and switches the app to pickup at the store the user taps. A tap highlights
 * the store and saves pickup mode, its LocationID, the store as JSON and its city name in
 * preferences, then sets MODE_SWITCH. After that, either the whole task is replaced by a fresh
 * dashboard flagged isLocationChanged, or, when isFromCheckout is set, the host activity finishes
 * with RESULT_OK.
 */
package com.altarix.littlecaesars.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.util.ParseUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.altarix.littlecaesars.Adapters.SelectModeAddressAdapter;
import com.altarix.littlecaesars.Adapters.Store;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.DashBoardActivity;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.util.ArrayList;

public class PickUpBottomSheet extends BottomSheetDialogFragment {

    private RecyclerView storeList;
    private String selectedCity;
    /**
     * Given only through the constructor; null leaves the list empty.
     */
    private ArrayList<Store> storeArrayList;
    private Store selectedStore = null;
    private SelectModeAddressAdapter selectModeAddressAdapter;
    /**
     * Set by the map screen when it was opened from checkout: the choice then goes back there.
     */
    public boolean isFromCheckout = false;

    /**
     * Used by the framework when it re-creates the sheet; it then has no list to show.
     */
    public PickUpBottomSheet() {
    }

    /**
     * The list is used as given and shown once the view exists.
     */
    public PickUpBottomSheet(ArrayList<Store> astoreArrayList){
        storeArrayList=astoreArrayList;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are bound in onViewCreated, after this layout is attached.
        View v = inflater.inflate(R.layout.pickup_bottom_sheet, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storeList = view.findViewById(R.id.storeList);
        // A re-created sheet has no list, so no adapter is set and the list stays blank.
        if(storeArrayList != null) {
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false);
            selectModeAddressAdapter = new SelectModeAddressAdapter(getContext(), storeArrayList, new SelectModeAddressAdapter.ItemSelection() {
                @Override
                public void onCitySelected(Store city) {
                    // The tapped store becomes the highlighted row; the adapter's id and the saved
                    // LocationID are the same store id.
                    selectModeAddressAdapter.setSelectedLocationId(city.getId());
                    selectedStore = city;
                    if (selectedStore != null) {
                        // Delivery mode, LocationID, the store JSON and its city are saved before
                        // the restart so the new dashboard reads them.
                        DataManager.get().setDeliveryMode(getContext(), DataManager.DeliveryMode.PICKUP);
                        APPConstants.Events.MODE_SWITCH = true;
                        SharedPreferenceUtil.putInt(getContext(),
                                "LocationID",
                                selectedStore.getId());
                        SharedPreferenceUtil.putString(getContext(),
                                "selected_store",
                                ParseUtils.getGson().toJson(selectedStore));
                        SharedPreferenceUtil.putString(getContext(), "selected_city", selectedStore.getCityName());
                        if(!isFromCheckout){
                            Intent intent = new Intent(getContext(), DashBoardActivity.class);
                            intent.putExtra("isLocationChanged", true);
                            // finishAffinity() closes the host and the activities below it with
                            // the same affinity, so back does not return to the old screens.
                            getActivity().finishAffinity();
                            startActivity(intent);
                        }else{
                            // The store is already saved, so the result carries no data and only
                            // RESULT_OK is returned.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                         }
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.please_select_pickup_store), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onGetDirectionClicked(Store city, int pos) {

                }
            });

            // Pre-highlights the store whose id was last saved under LocationID.
            selectModeAddressAdapter.setSelectedLocationId(SharedPreferenceUtil.getInt(getContext(), "LocationID"));
            storeList.setAdapter(selectModeAddressAdapter);
            storeList.setLayoutManager(layoutManager1);

        }
    }
}
