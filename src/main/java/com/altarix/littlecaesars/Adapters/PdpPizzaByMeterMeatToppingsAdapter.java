/*
 * Shows a RecyclerView list of meat toppings for a pizza-by-the-meter product. Each row shows the
 * topping's title, a default marker, its price for the chosen pizza size, and four pizza-segment
 * images tinted to show which portion the topping covers. The host calls refresh with the items,
 * group id, toppings already chosen and pizza size, and binding reads those fields. Add and minus
 * taps restyle the row and report a portion code (W, P1–P4, or empty on removal) to
 * OnMeatToppingChangedListener. The listener is called without a null check, so it must be set
 * before rows bind or are tapped.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.PizzaByMeterDetailsActivity;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.model.BundleProductGroups;
import com.altarix.littlecaesars.model.EditCartData;
import com.altarix.littlecaesars.util.Util;

import java.util.ArrayList;

public class PdpPizzaByMeterMeatToppingsAdapter extends RecyclerView.Adapter<PdpPizzaByMeterMeatToppingsAdapter.MyViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until refresh replaces this reference with the
     * caller's list.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems = new ArrayList<>();
    private Context context;
    private int bundleGroupId;
    /**
     * Toppings already chosen, matched to rows by comparing their description with the item title,
     * ignoring case. It may be null after refresh, which onBindViewHolder checks.
     */
    ArrayList<EditCartData> selectedToppings = new ArrayList<>();
    /**
     * Pizza size that getVarientPrice compares against variant property values. It is set only by
     * refresh, so prices are only looked up after refresh has run.
     */
    private String selectedSize;
    /**
     * Receives every add, remove and restored-selection event from the rows.
     */
    private OnMeatToppingChangedListener onMeatToppingChangedListener;

    public PdpPizzaByMeterMeatToppingsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PdpPizzaByMeterMeatToppingsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pdp_toppings_pizza_by_meter_design, parent, false);
        return new PdpPizzaByMeterMeatToppingsAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PdpPizzaByMeterMeatToppingsAdapter.MyViewHolder holder, int position) {
        BundleProductGroups.BundleProductItems productItems = bundleProductItems.get(position);
        // Stamps the current group id onto the item so the listener can tell which bundle group
        // the reported item belongs to.
        productItems.bundleGroupId = bundleGroupId;

        // INVISIBLE rather than GONE keeps the marker's space, so titles line up whether or not a
        // topping is a default.
        if (productItems.isDefault) {
            holder.default_top_txt.setVisibility(View.VISIBLE);
        } else {
            holder.default_top_txt.setVisibility(View.INVISIBLE);
        }

        // Restores the portion styling for toppings already chosen. The restore also calls the
        // listener with isSelected true, so each bind of a matching row, including rebinds after
        // scrolling, reports the selection again.
        if (selectedToppings != null) {
            for (int j = 0; j < selectedToppings.size(); j++) {
                if (selectedToppings.get(j).description.equalsIgnoreCase(productItems.title))
                    updateImagesUIEdit(holder, selectedToppings.get(j).Por, position, productItems);
            }
        }

        holder.txt_topping.setText(productItems.title);
        // Prices are whole numbers shown with a fixed suffix, e.g. a webPrice of 3 displays
        // "3.00". When no variant matches the size, 0 gives "0.00".
        int variantPrice = getVarientPrice(productItems);
        holder.price.setText(variantPrice + ".00");

        String imageUrl = Util.getProductImageUrl(context, productItems);
        Glide.with(context).load(imageUrl).into(holder.imageView);

        holder.add_btn_full_pizza.setOnClickListener(v->{
            // The limit is a config string parsed as an int, and Integer.parseInt throws
            // NumberFormatException if it is not numeric. Example: limit "5" with 4 chosen lets
            // the add through; with 5 chosen it shows a toast beginning "5 ".
            String familyToppings = DataUtils.getConfigProperty(context,"Family_Toppings");
            // The context is cast to PizzaByMeterDetailsActivity, so this adapter must be created
            // with that activity as its context, or the cast fails on tap.
            int actAllowedTopp = ((PizzaByMeterDetailsActivity)context).getSelctedToppingsSize();
            if(actAllowedTopp<Integer.parseInt(familyToppings)) {
                // The row's current portion label is passed as the size, so the label decides
                // which portion code is reported.
                updateUIAdd(holder, position, productItems, holder.pizza_selected_txt.getText().toString());
            }else{
                Toast.makeText(context,""+familyToppings+" "+context.getResources().getString(R.string.topping_are_only),Toast.LENGTH_LONG).show();
            }
        });

        // Removal needs no limit check. It resets the row and reports isSelected false.
        holder.minus_full_pizza.setOnClickListener(v ->
                updateUIMinus(holder, position, productItems));
    }

    /**
     * Turns a stored portion code into row styling. W tints all four segments; P1–P4 tint only the
     * matching segment and set the label to the matching number string. Any code outside these
     * five leaves the views as they are but still reaches the listener below.
     */
    private void updateImagesUIEdit(MyViewHolder holder, String pOR, int position, BundleProductGroups.BundleProductItems productItems) {
        if (pOR.equalsIgnoreCase("W")) {
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        } else if (pOR.equalsIgnoreCase("P1")) {
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_selected_txt.setText(context.getResources().getString(R.string.one_num));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        } else if (pOR.equalsIgnoreCase("P2")) {
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_selected_txt.setText(context.getResources().getString(R.string.two_num));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        } else if (pOR.equalsIgnoreCase("P3")) {
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_selected_txt.setText(context.getResources().getString(R.string.three_num));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        } else if (pOR.equalsIgnoreCase("P4")) {
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_selected_txt.setText(context.getResources().getString(R.string.four_num));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        }
        // Reports the code exactly as stored, with the fixed tag "toppingClicked" that every
        // callback in this adapter uses.
        onMeatToppingChangedListener.setOnMeatToppingChangedListener("toppingClicked", position, productItems, true, pOR);
    }

    /**
     * Clears all four segment tints and sets the label back to the full-pizza string. A later add
     * on this row therefore maps to W.
     */
    private void updateUIMinus(PdpPizzaByMeterMeatToppingsAdapter.MyViewHolder holder , int position, BundleProductGroups.BundleProductItems productItems) {
        holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_selected_txt.setText(context.getResources().getString(R.string.full_pizza));
        holder.qty_layout_full_pizza.setVisibility(View.GONE);
        holder.add_topping_full_pizza.setVisibility(View.VISIBLE);
        onMeatToppingChangedListener.setOnMeatToppingChangedListener("toppingClicked", position, productItems, false, "");
    }

    /**
     * The selectedSize parameter is the row's label text and hides the field of the same name.
     * Segments are tinted only when the label is the full-pizza string; for other labels the tint
     * already on the row is kept.
     */
    private void updateUIAdd(PdpPizzaByMeterMeatToppingsAdapter.MyViewHolder holder , int position, BundleProductGroups.BundleProductItems productItems, String selectedSize) {

        if (selectedSize.equalsIgnoreCase(context.getResources().getString(R.string.full_pizza))) {
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        }

        holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
        holder.add_topping_full_pizza.setVisibility(View.GONE);
        holder.qty_full_pizza.setText("1");

        // W,P1,P2,P3,P4
        String POR = "W";
        if (selectedSize.equalsIgnoreCase(context.getResources().getString(R.string.full_pizza))) {
            POR = "W";
        } else if (selectedSize.equalsIgnoreCase(context.getResources().getString(R.string.one_num))) {
            POR = "P1";
        } else if (selectedSize.equalsIgnoreCase(context.getResources().getString(R.string.two_num))) {
            POR = "P2";
        } else if (selectedSize.equalsIgnoreCase(context.getResources().getString(R.string.three_num))) {
            POR = "P3";
        } else if (selectedSize.equalsIgnoreCase(context.getResources().getString(R.string.four_num))) {
            POR = "P4";
        }
        onMeatToppingChangedListener.setOnMeatToppingChangedListener("toppingClicked", position, productItems, true, POR);
    }

    /**
     * Scans variants in order and returns the webPrice of the first variant that has any property
     * value equal to selectedSize, ignoring case. Example: variants [small: 2, large: 4] with size
     * "large" return 4. A null item or no match returns 0.
     */
    private int getVarientPrice(BundleProductGroups.BundleProductItems productItems) {
        if (productItems != null) {
            for (int j = 0; j < productItems.bundleProductVariants.size(); j++) {
                for (int k = 0; k < productItems.bundleProductVariants.get(j).variantProperties.size(); k++) {
                    if (selectedSize.equalsIgnoreCase(productItems.bundleProductVariants.get(j).variantProperties.get(k).variantPropertyValue)) {
                        int topping_price = productItems.bundleProductVariants.get(j).webPrice;
                        return topping_price;
                    }
                }
            }
        }
        return 0;
    }


    @Override
    public int getItemCount() {
        // Counts the list most recently passed to refresh.
        return bundleProductItems.size();
    }

    /**
     * Caches the row's child views once per inflated row so binding does not repeat findViewById.
     * RecyclerView reuses holders across positions, so bind code must reset any view it changes
     * conditionally.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout main_lyt;
        public View add_full_pizza, minus_full_pizza;
        public LinearLayout bottom_lyt_full_pizza, qty_layout_full_pizza;
        public ImageView pizz_one_img, pizza_two_img, pizza_three_img, pizza_four_img, imageView;
        public TextView pizza_selected_txt, txt_topping, default_top_txt, qty_full_pizza, price;
        public Button add_btn_full_pizza;
        public FrameLayout add_topping_full_pizza;
        public View view;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            main_lyt = itemView.findViewById(R.id.main_lyt);
            add_full_pizza = itemView.findViewById(R.id.add_full_pizza);
            minus_full_pizza = itemView.findViewById(R.id.minus_full_pizza);
            bottom_lyt_full_pizza = itemView.findViewById(R.id.bottom_lyt_full_pizza);
            qty_layout_full_pizza = itemView.findViewById(R.id.qty_layout_full_pizza);
            imageView = itemView.findViewById(R.id.imageView);
            pizza_two_img = itemView.findViewById(R.id.pizza_two_img);
            pizz_one_img = itemView.findViewById(R.id.pizz_one_img);
            pizza_selected_txt = itemView.findViewById(R.id.pizza_selected_txt);
            // The topping title view uses the layout id title, not an id named after the field.
            txt_topping = itemView.findViewById(R.id.title);
            add_btn_full_pizza = itemView.findViewById(R.id.add_btn_full_pizza);
            default_top_txt = itemView.findViewById(R.id.default_top_txt);
            qty_full_pizza = itemView.findViewById(R.id.qty_full_pizza);
            add_topping_full_pizza = itemView.findViewById(R.id.add_topping_full_pizza);
            pizza_three_img = itemView.findViewById(R.id.pizza_three_img);
            pizza_four_img = itemView.findViewById(R.id.pizza_four_img);
            price = itemView.findViewById(R.id.price);
        }
    }

    /**
     * Replaces all four inputs together and redraws every row, so prices and restored selections
     * always reflect the same size and selection list. The list reference is stored as given
     * rather than copied.
     */
    public void refresh(ArrayList<BundleProductGroups.BundleProductItems> productItems, int bundleGroupId, ArrayList<EditCartData> selectedToppings, String selectedPizzaSize) {
        this.bundleProductItems = productItems;
        this.bundleGroupId = bundleGroupId;
        this.selectedToppings = selectedToppings;
        this.selectedSize = selectedPizzaSize;
        this.notifyDataSetChanged();
    }

    /**
     * Must be called before the first bind that restores a selection, and before any add or minus
     * tap.
     */
    public void setOnMeatToppingChangedListener(OnMeatToppingChangedListener listener) {
        onMeatToppingChangedListener = listener;
    }

    /**
     * The arguments are a tag, the adapter position, the item with its bundleGroupId set, whether
     * the topping is now selected, and the portion code. The code is empty only when isSelected is
     * false.
     */
    public interface OnMeatToppingChangedListener {
        void setOnMeatToppingChangedListener(String string, int position, BundleProductGroups.BundleProductItems productItems, boolean isSelected, String selectedSize);
    }
}
