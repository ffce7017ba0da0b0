/*
 * Shows the user's saved shipping addresses as cards in a RecyclerView. It highlights the card
 * whose id matches the selection stored in shared preferences and reports taps back through a
 * DeliveryAddressListener. Data arrives through refresh, which swaps in the list and rebinds every
 * row; getItemCount follows that list. Tapping a card moves the highlight by changing the
 * in-memory selected id and rebinding all rows, then tells the listener. The edit and delete icons
 * forward the bound address or its id instead. The address text is built by joining its non-empty
 * parts with commas.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.ShippingAddress;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.listener.DeliveryAddressListener;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>SavedAddressAdapter</h1>
 * SavedAddressAdapter shows the list of Address
 **/

public class SavedAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; every callback below checks it before calling, so a null listener only makes
     * taps do nothing beyond the highlight change.
     */
    private DeliveryAddressListener deliveryAddressListener;
    private List<ShippingAddress> shippingAddressList;
    private Context context;
    private MyViewHolder holder;
    /**
     * Id of the highlighted address. It starts from the preference stored under
     * KEY_ADDRESS_SELECTED and is then changed in memory by card taps; this class does not write
     * it back.
     */
    private int shippingaddressid;

    public SavedAddressAdapter(Context context, DeliveryAddressListener deliveryAddressListener) {
        this.context = context;
        this.shippingAddressList = new ArrayList<>();
        this.deliveryAddressListener = deliveryAddressListener;
        this.shippingaddressid = SharedPreferenceUtil.getInt(context, SharedPreferenceUtil.KEY_ADDRESS_SELECTED);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Every row uses the same card layout, so every holder created here is a MyViewHolder
        // whatever the view type.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_address_item_cell2, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {
        // A MyAddViewHolder row calls updateAddress with a null address and the list size as
        // position, which is one past the last index.
        if (holders instanceof MyAddViewHolder) {

            ((MyAddViewHolder) holders).view.setOnClickListener(v -> {
                if (deliveryAddressListener != null) {
                    deliveryAddressListener.updateAddress(null, shippingAddressList.size());
                }
            });

        } else {
            // The last bound holder is kept in a field, but the click lambdas below capture the
            // local address and position, not this field.
            this.holder = (MyViewHolder) holders;
            final ShippingAddress shippingAddress = shippingAddressList.get(position);
            // A null or empty AddressType leaves label and icon untouched. Any other value besides
            // Home, Office and Other falls back to the Home label and icon.
            if (shippingAddress.AddressType != null && shippingAddress.AddressType.length() > 0) {
                if (shippingAddress.AddressType.equals("Home")) {
                    this.holder.tvAddressType.setText(context.getString(R.string.home));
                    this.holder.addressTypeImage.setBackgroundResource(R.drawable.home_icon);
                } else if (shippingAddress.AddressType.equals("Office")) {
                    this.holder.tvAddressType.setText(context.getString(R.string.work));
                    this.holder.addressTypeImage.setBackgroundResource(R.drawable.ic_work_icon);
                } else if (shippingAddress.AddressType.equals("Other")) {
                    this.holder.tvAddressType.setText(context.getString(R.string.other));
                    this.holder.addressTypeImage.setBackgroundResource(R.drawable.ic_saved_addresses_icon);
                } else {
                    this.holder.tvAddressType.setText(context.getString(R.string.home));
                    this.holder.addressTypeImage.setBackgroundResource(R.drawable.home_icon);
                }
            }
            this.holder.tvAddress.setText(shippingAddress.address1 + "\n " + shippingAddress.address2 + "\n" + shippingAddress.CityName + " " + shippingAddress.pin);


            // Compared by id rather than by object, so the highlight still matches after refresh
            // supplies new ShippingAddress instances.
            if (shippingaddressid == shippingAddress.shippingaddressid) {
                this.holder.llDeliveryItem.setBackground(ContextCompat.getDrawable(context, R.drawable.green_rexctangle));
            } else {
                this.holder.llDeliveryItem.setBackground(ContextCompat.getDrawable(context, R.drawable.transparent));
            }

            // Without a city name, fall back to the free-text city
            if (TextUtils.isEmpty(shippingAddress.CityName.trim())) {
                // address2 counts as absent when it is null, empty or the text "null" in any case.
                // It then becomes "", which getCamaValues drops. When CityName is blank, othercity
                // takes its place in the list.
                this.holder.tvAddress.setText(getCamaValues(shippingAddress.address1, shippingAddress.address2 == null || shippingAddress.address2.equalsIgnoreCase("null")
                        || shippingAddress.address2.equalsIgnoreCase("") ? "" : shippingAddress.address2, shippingAddress.othercity, shippingAddress.StateName, shippingAddress.CountryName, shippingAddress.pin));
            } else {
                this.holder.tvAddress.setText(getCamaValues(shippingAddress.address1, shippingAddress.address2 == null || shippingAddress.address2.equalsIgnoreCase("null")
                        || shippingAddress.address2.equalsIgnoreCase("") ? "" : shippingAddress.address2, shippingAddress.CityName, shippingAddress.StateName, shippingAddress.CountryName, shippingAddress.pin));
            }
            // Assigning the id and then calling notifyDataSetChanged rebinds every row. That moves
            // the green background from the old card to this one before the listener hears of the
            // choice.
            this.holder.view.setOnClickListener(v -> {
                shippingaddressid = shippingAddress.shippingaddressid;
                notifyDataSetChanged();
                if (deliveryAddressListener != null) {
                    deliveryAddressListener.onAddressSelected(shippingAddress);
                }
            });
            this.holder.editAddress.setOnClickListener(v -> {
                if (deliveryAddressListener != null) {
                    // position is the adapter position captured when this row was bound.
                    deliveryAddressListener.updateAddress(shippingAddress, position);
                }
            });
            this.holder.delAddress.setOnClickListener(v -> {
                if (deliveryAddressListener != null) {
                    // The numeric id is passed as a decimal string, built by concatenating it with
                    // an empty string.
                    deliveryAddressListener.removeAddress(shippingAddress.shippingaddressid + "");
                }
            });
        }
    }

    /**
     * Joins the parts in order, skipping null or empty ones and putting ", " after each kept part
     * unless it is the final argument. For example, ("A", "", "C", "D") keeps A and appends ", ",
     * skips "", keeps C and appends ", ", then keeps D with no separator, giving "A, C, D".
     */
    private String getCamaValues(String... ele) {
        StringBuilder values = new StringBuilder();
        for (int count = 0; count < ele.length; count++) {
            if (ele[count] != null && !TextUtils.isEmpty(ele[count])) {
                values.append(ele[count]);
                if (!(count == (ele.length - 1))) {
                    values.append(", ");
                }
            }
        }
        return values.toString();
    }

    @Override
    public int getItemCount() {
        return shippingAddressList.size();
    }

    /**
     * The given list is stored by reference, not copied, and all rows are rebound.
     */
    public void refresh(List<ShippingAddress> items) {
        this.shippingAddressList = items;
        notifyDataSetChanged();
    }


    /**
     * Holds the card's views, looked up once per inflated view from the ids in
     * delivery_address_item_cell2.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvAddress, tvAddressType, editAddress;
        public ImageView delAddress, addressTypeImage;
        public CardView cvDeliveryItem;
        public View view;
        private LinearLayout llDeliveryItem;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            cvDeliveryItem = view.findViewById(R.id.cvDeliveryItem);
            tvAddress = view.findViewById(R.id.address);
            delAddress = view.findViewById(R.id.delete_address);
            editAddress = view.findViewById(R.id.edit_address);
            tvAddressType = view.findViewById(R.id.tvAddressType);
            addressTypeImage = view.findViewById(R.id.addressTypeImage);
            llDeliveryItem = view.findViewById(R.id.llDeliveryItem);
        }
    }

    /**
     * Wraps a plain view with no child lookups; binding only attaches a click listener to it.
     */
    public class MyAddViewHolder extends RecyclerView.ViewHolder {
        private View view;

        public MyAddViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

}
