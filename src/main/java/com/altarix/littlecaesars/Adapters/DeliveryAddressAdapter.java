/*
 * Shows the saved shipping addresses as a list in which a checkbox marks the chosen one, and
 * forwards select, edit and delete actions to a DeliveryAddressListener. The selected address id
 * starts from shared preferences and is then kept in memory. Checking any row makes it the
 * selection and redraws all rows so the others uncheck. Address type labels switch to Arabic text
 * when the stored language code is "ar", and each address line is built from its non-empty parts.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.ShippingAddress;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.listener.DeliveryAddressListener;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ShippingAddress> shippingAddressList;
    private Context context;
    private MyViewHolder holder;
    /**
     * Id of the checked address; the constructor overwrites the -1 start value, and binding treats
     * 0 as no selection.
     */
    private int selectedLocationId =-1 ;

    private DeliveryAddressListener deliveryAddressListener;


    public DeliveryAddressAdapter(Context context, DeliveryAddressListener listener) {
        this.context = context;
        this.shippingAddressList = new ArrayList<>();
        deliveryAddressListener = listener;
        selectedLocationId=SharedPreferenceUtil.getInt(context, SharedPreferenceUtil.KEY_ADDRESS_SELECTED);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.delivery_address_item_cell, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rHolder, int position) {
        holder = (MyViewHolder) rHolder;
        ShippingAddress shippingAddress = shippingAddressList.get(position);
        holder.tvName.setText(shippingAddress.firstname + " " + shippingAddress.lastname);
        holder.tvMobileNumber.setText("" + shippingAddress.mobileno);
        // With language code "ar" (default "en"), the four known types map to fixed Arabic labels,
        // Work and Office sharing one. Any other type, and every type in other languages, is shown
        // as stored.
        if(SharedPreferenceUtil.getString(context,SharedPreferenceUtil.LANGUAGE_CODE,"en").equalsIgnoreCase("ar")){
            if(shippingAddress.AddressType.equalsIgnoreCase("Home")){
                holder.tvAddressType.setText("المنزل");
            } else  if(shippingAddress.AddressType.equalsIgnoreCase("Work")){
                holder.tvAddressType.setText("الشغل");
            } else if(shippingAddress.AddressType.equalsIgnoreCase("Office")){
                holder.tvAddressType.setText("الشغل");
            } else if(shippingAddress.AddressType.equalsIgnoreCase("Other")){
                holder.tvAddressType.setText("آخر");
            }
            else{
                holder.tvAddressType.setText(shippingAddressList.get(position).AddressType);
            }
            }
        else{
            holder.tvAddressType.setText(shippingAddressList.get(position).AddressType);
        }

        String addressName = "";
        // When CityName is blank after trimming, othercity takes its place; address2 counts as
        // empty when it is null, the text "null" or empty.
        if (TextUtils.isEmpty(shippingAddress.CityName.trim())) {
            addressName = getCamaValues(shippingAddress.address1,
                    (shippingAddress.address2 == null || shippingAddress.address2.equalsIgnoreCase("null") || shippingAddress.address2.equalsIgnoreCase("")) ? "" : shippingAddress.address2,
                    shippingAddress.othercity,
                    shippingAddress.StateName, shippingAddress.CountryName, shippingAddress.pin);
        } else {
            addressName = getCamaValues(shippingAddress.address1,
                    (shippingAddress.address2 == null || shippingAddress.address2.equalsIgnoreCase("null") || shippingAddress.address2.equalsIgnoreCase("")) ? "" : shippingAddress.address2,
                    shippingAddress.CityName,
                    shippingAddress.StateName, shippingAddress.CountryName, shippingAddress.pin);
        }
        holder.tvAddress.setText(addressName);

        // Removes the old listener before setChecked, so restoring a recycled row's check state
        // does not fire a selection for it.
        holder.select_chk_box.setOnCheckedChangeListener(null);
        // Only a row whose id matches exactly is checked; a stored id of 0 unchecks every row.
        if(selectedLocationId!=0){
            if (selectedLocationId == shippingAddress.shippingaddressid) {
                holder.select_chk_box.setChecked(true);

            }else{holder.select_chk_box.setChecked(false);}
        }else {
            holder.select_chk_box.setChecked(false);
        }


        // Fires on both check and uncheck, and updates the selection only in memory. Unchecking
        // the selected row sets the same id again, and the redraw checks it back, so tapping the
        // checked row leaves it checked.
        holder.select_chk_box.setOnCheckedChangeListener((CompoundButton compoundButton, boolean b) -> {

            selectedLocationId = shippingAddress.shippingaddressid;
            notifyDataSetChanged();

            if (deliveryAddressListener != null)
                deliveryAddressListener.onAddressSelected(shippingAddress);

        });
        // Passes the bind-time position with the address so the listener knows which row it is
        // editing.
        holder.ivEditDeliveryAddress.setOnClickListener(view -> {
            if (deliveryAddressListener != null)
                deliveryAddressListener.updateAddress(shippingAddress, position);
        });

        holder.llDeleteAddress.setOnClickListener(view -> {
            if (deliveryAddressListener != null)
                deliveryAddressListener.removeAddress(shippingAddress.shippingaddressid+"");
        });

    }

    /**
     * Joins the non-empty arguments with ", ", so missing parts leave no doubled commas. For
     * example ("12 Main St", "", "Springfield", null, "US", "12345") gives "12 Main St,
     * Springfield, US, 12345".
     */
    private String getCamaValues(String... values) {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < values.length; index++) {
            if (values[index] != null && !TextUtils.isEmpty(values[index])) {
                // separator only between non-empty parts
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(values[index]);
            }
        }
        return builder.toString();
    }
    @Override
    public int getItemCount() {
        // Reads the size without a null check, so refresh must be given a non-null list.
        return shippingAddressList.size();
    }

    /**
     * Replaces the list reference and redraws all rows. The selected id is kept, so a row with
     * that id is checked again after the swap.
     */
    public void refresh(List<ShippingAddress> list) {
        this.shippingAddressList = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCheck;
        public View view;
        public ImageView ivEditDeliveryAddress;
        public ImageView ivDeleteDeliveryAddress;
        public TextView tvName;
        public TextView tvMobileNumber;
        public TextView tvAddress;
        private LinearLayout llEdit;
        private LinearLayout llDeleteAddress;
        CheckBox select_chk_box;
        public TextView tvAddressType;
        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            ivEditDeliveryAddress = (ImageView) itemView.findViewById(R.id.ivEditDeliveryAddress);
            ivDeleteDeliveryAddress = (ImageView) itemView.findViewById(R.id.ivDeleteDeliveryAddress);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvMobileNumber = (TextView) itemView.findViewById(R.id.tvMobileNumber);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            llEdit = (LinearLayout) itemView.findViewById(R.id.llEdit);
            llDeleteAddress = (LinearLayout) itemView.findViewById(R.id.llDeleteAddress);
            select_chk_box = itemView.findViewById(R.id.select_chk_box);
            tvAddressType  = (TextView) itemView.findViewById(R.id.tvAddressType);
        }
    }

    public class MyAddViewHolder extends RecyclerView.ViewHolder {
        private View view;

        public MyAddViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }
}
