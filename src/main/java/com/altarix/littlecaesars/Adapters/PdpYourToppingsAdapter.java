/*
 * Lists the toppings of a bundle product, showing only those marked default, and reports changes
 * to a listener. Each visible row has an extra checkbox and a cancel image that toggles the
 * topping between removed and present. Both controls report through setOnYourToppingClickListener
 * with "toppingClicked" and an isAdded flag. The listener must be set before the user touches a
 * row, as both handlers call it without a check.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.model.BundleProductGroups.BundleProductItems;

import java.util.ArrayList;

public class PdpYourToppingsAdapter extends RecyclerView.Adapter<PdpYourToppingsAdapter.MyViewHolder> {

    private ArrayList<BundleProductItems> bundleProductItems = new ArrayList<>();
    private Context context;
    private OnYourToppingChangedListener onYourToppingChangedListener;
    public interface OnYourToppingChangedListener {
        void setOnYourToppingClickListener(String setOnYourToppingClickListener, int position, BundleProductItems selected, boolean isAdded);
    }

    public void setOnYourToppingChangedListener(OnYourToppingChangedListener onYourToppingChangedListener) {
        this.onYourToppingChangedListener = onYourToppingChangedListener;
    }
    public PdpYourToppingsAdapter(Context context) {
        this.context = context;
    }
    @Override
    public PdpYourToppingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pdpyourtoppings, parent, false);
        return new PdpYourToppingsAdapter.MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(PdpYourToppingsAdapter.MyViewHolder holder, final int position) {
        // Non-default items still take a position in the list and are bound; only their row is set
        // to GONE.
        BundleProductItems items = bundleProductItems.get(position);
        if (items.isDefault) {
            holder.txt_topping.setText(items.title);
            holder.main_lyt.setVisibility(View.VISIBLE);
        }else {
            // The row is hidden here and made visible again for a default item, so a recycled
            // hidden holder is shown when it is bound to a default item.
            holder.main_lyt.setVisibility(View.GONE);
        }
        // The listener is removed before the reset to unchecked, so clearing a recycled checkbox
        // does not report a false change for the new item.
        holder.chk_extra.setOnCheckedChangeListener(null);
        holder.chk_extra.setChecked(false);
        // The lambda captures this bind's position and item, and is replaced on every bind, so a
        // click reports the item the row currently shows.
        holder.chk_extra.setOnCheckedChangeListener((button, isChecked) -> {
            onYourToppingChangedListener.setOnYourToppingClickListener("toppingClicked", position, items, isChecked);
        });
        // The tag holds the row's state as text. "false" means the topping is present with its
        // checkbox shown, and "true" means it was cancelled. Every bind restarts at "false".
        holder.cancel_img.setTag("false");
        holder.chk_extra.setVisibility(View.VISIBLE);
        holder.cancel_img.setImageResource(R.drawable.com_facebook_close);
        holder.cancel_img.setOnClickListener(v -> {//pressing cancel button
            String tag = String.valueOf(holder.cancel_img.getTag());
            if (tag.equalsIgnoreCase("false")){
                holder.chk_extra.setVisibility(View.GONE);
                holder.cancel_img.setImageResource(R.drawable.ic_plus);
                holder.cancel_img.setTag("true");
            } else if (tag.equalsIgnoreCase("true")) {
                holder.chk_extra.setChecked(false);
                holder.chk_extra.setVisibility(View.VISIBLE);
                holder.cancel_img.setImageResource(R.drawable.com_facebook_close);
                holder.cancel_img.setTag("false");
            }
            // isAdded comes from the tag as it was before this click, so cancelling reports false
            // and restoring reports true. If the checkbox was checked when restored,
            // setChecked(false) above has already fired the checkbox listener with false before
            // this true report.
            boolean isAdded=Boolean.parseBoolean(tag);
            onYourToppingChangedListener.setOnYourToppingClickListener("toppingClicked", position, items, isAdded);
        });
    }

    @Override
    public int getItemCount() {
        return bundleProductItems.size();
    }

    /**
     * Row views are looked up once at inflation.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_topping;
        public View view;
        public ImageView  imageView,cancel_img;
        public CheckBox chk_extra;
        public RelativeLayout main_lyt;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            main_lyt = view.findViewById(R.id.main_lyt);
            imageView =  view.findViewById(R.id.imageView);
            cancel_img = view.findViewById(R.id.cancel_img);
            txt_topping =  view.findViewById(R.id.txt_topping);
            chk_extra =  view.findViewById(R.id.chk_extra);
        }
    }
    public void refresh(ArrayList<BundleProductItems> bundleProductItems) {
        this.bundleProductItems = bundleProductItems;
        notifyDataSetChanged();
    }
}
