/*
 * Shows the topping rows of the pizza-by-meter detail screen in a RecyclerView and reports each
 * row's selection through a listener. The screen feeds data in through refresh, which sets the
 * item list, group id, previously chosen toppings and size, then redraws every row. Binding a row
 * stamps the group id on its item and prices it from the variant matching the size. It also
 * restores any earlier choice whose description matches the row title, and that restore reports to
 * the listener as if the row had been tapped. Add and minus taps recolor the four pizza images and
 * report a portion code of W, P1 to P4, or an empty string.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.PizzaByMeterDetailsActivity;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.model.BundleProductGroups;
import com.altarix.littlecaesars.model.EditCartData;
import com.altarix.littlecaesars.util.Util;

import java.util.ArrayList;

public class PdpPizzaByMeterSauceToppingsAdapter extends RecyclerView.Adapter<PdpPizzaByMeterSauceToppingsAdapter.MyViewHolder> {
    /**
     * Starts empty, so the list shows no rows until refresh is called; refresh replaces the
     * reference as a whole.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems = new ArrayList<>();
    /**
     * Called directly by restore, add and minus without a null check, so it must be set before the
     * first bind that matches a selection and before any tap.
     */
    private OnSaucecToppingChangedListener onSaucecToppingChangedListener;
    /**
     * Written onto every bound item so the listener gets the group id together with the item.
     */
    private int  bundleGroupId;
    /**
     * Choices from the cart entry being edited, matched to rows by description against title; may
     * be null, and then binding skips the restore step.
     */
    ArrayList<EditCartData> selectedToppings = new ArrayList<>();
    private Context context;
    /**
     * Compared without regard to case against variant property values to pick the price; stays
     * null until refresh sets it.
     */
    private String selectedSize;

    /**
     * The context must be a PizzaByMeterDetailsActivity, because the add handler casts it to read
     * how many toppings are already chosen.
     */
    public PdpPizzaByMeterSauceToppingsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Caches the row views; pizza_selected_txt holds the portion label (full_pizza or one_num to
     * four_num), which the add handler reads back to choose the portion code.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public   View view;
        public RelativeLayout main_lyt;
        public View add_full_pizza,minus_full_pizza;
        public LinearLayout bottom_lyt_full_pizza,qty_layout_full_pizza;
        public ImageView imageView,pizza_two_img,pizz_one_img,pizza_three_img,pizza_four_img;
        public TextView txt_topping,qty_full_pizza,price,pizza_selected_txt,default_top_txt;
        public Button add_btn_full_pizza;
        public FrameLayout add_topping_full_pizza;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            main_lyt=view.findViewById(R.id.main_lyt);
            add_full_pizza=view.findViewById(R.id.add_full_pizza);
            minus_full_pizza=view.findViewById(R.id.minus_full_pizza);
            bottom_lyt_full_pizza=view.findViewById(R.id.bottom_lyt_full_pizza);
            qty_layout_full_pizza=view.findViewById(R.id.qty_layout_full_pizza);
             imageView=view.findViewById(R.id.imageView);
             pizza_two_img=view.findViewById(R.id.pizza_two_img);
             pizz_one_img=view.findViewById(R.id.pizz_one_img);
             pizza_selected_txt=view.findViewById(R.id.pizza_selected_txt);
             txt_topping=view.findViewById(R.id.title);
             add_btn_full_pizza=view.findViewById(R.id.add_btn_full_pizza);
             default_top_txt=view.findViewById(R.id.default_top_txt);
             qty_full_pizza=view.findViewById(R.id.qty_full_pizza);
             add_topping_full_pizza=view.findViewById(R.id.add_topping_full_pizza);
            pizza_three_img=view.findViewById(R.id.pizza_three_img);
            pizza_four_img=view.findViewById(R.id.pizza_four_img);
            price=view.findViewById(R.id.price);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pdp_toppings_pizza_by_meter_design, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final BundleProductGroups.BundleProductItems bundleProductItem=bundleProductItems.get(position);
        // This changes the shared item object itself, not a copy held by the row.
        bundleProductItem.bundleGroupId=bundleGroupId;
        if(bundleProductItem.isDefault) {
            holder.default_top_txt.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the marker's space, so row layouts line up whether
            // or not the item is a default.
            holder.default_top_txt.setVisibility(View.INVISIBLE);
        }
        if(selectedToppings!=null) {
            // Each matching entry is applied in list order, so two matches for one title recolor
            // the row twice and notify the listener twice; the last one decides what is shown.
            for (int i = 0; i < selectedToppings.size(); i++) {
                if (selectedToppings.get(i).description.equalsIgnoreCase(bundleProductItem.title)) {
                    updateImagesUIEdit(holder,selectedToppings.get(i).Por,position,bundleProductItem);
                }
            }
        }

        holder.txt_topping.setText(bundleProductItem.title);
        // The price is the integer webPrice with ".00" appended, so a webPrice of 12 shows as
        // "12.00". It shows "0.00" when no variant matches the selected size.
        holder.price.setText(getVarientPrice(bundleProductItem)+".00");
        String url = Util.getProductImageUrl(context,bundleProductItem);
        Glide.with(context).load(url).into(holder.imageView);
        holder.add_btn_full_pizza.setOnClickListener(view -> {
            // The limit is read from configuration on every tap and must parse as an integer,
            // otherwise parseInt throws.
            String toppingsCount = DataUtils.getConfigProperty(context, "Family_Toppings");
            // Adds only while the count kept by the activity is below the limit. With a limit of 4
            // and 4 already chosen, the toast shows instead and nothing changes.
            if(((PizzaByMeterDetailsActivity)context).getSelctedToppingsSize()<Integer.parseInt(toppingsCount)) {
                // Passes the current label so the portion shown on the row, or the full pizza,
                // decides the portion code.
                updateUIAdd(holder, position, bundleProductItem, holder.pizza_selected_txt.getText().toString());
            }
            else {
                Toast.makeText(context, toppingsCount+" "+context.getResources().getString(R.string.topping_are_only), Toast.LENGTH_LONG).show();
            }
        });
        holder.minus_full_pizza.setOnClickListener(view -> {
            // Removal has no limit check and always reports a deselection, even for a row that was
            // not selected.
            updateUIMinus(holder, position, bundleProductItem);
        });
    }

    /**
     * Maps a stored portion code back onto the row. W highlights all four images and leaves the
     * label unchanged; P1 to P4 highlight one image and set its label. Any other code changes no
     * views but is still reported as selected.
     */
    private void updateImagesUIEdit(MyViewHolder holder, String por, int position, BundleProductGroups.BundleProductItems bundleProductItem) {
            if(por.equalsIgnoreCase("W")){
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        }else if(por.equalsIgnoreCase("P1")){
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_selected_txt.setText(context.getResources().getString(R.string.one_num));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        }else if(por.equalsIgnoreCase("P2")){
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_selected_txt.setText(context.getResources().getString(R.string.two_num));

            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        }else if(por.equalsIgnoreCase("P3")){
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_selected_txt.setText(context.getResources().getString(R.string.three_num));

            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        }else if(por.equalsIgnoreCase("P4")){
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_selected_txt.setText(context.getResources().getString(R.string.four_num));

            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        }
            // Reporting here lets the activity rebuild its selection state each time a row is
            // rebound.
            onSaucecToppingChangedListener.setOnSaucecToppingChangedListener("toppingClicked", position, bundleProductItem, true, por);

    }

    /**
     * Returns the row to its unselected look: all images grey, label back to full pizza, quantity
     * hidden and the add control shown. It then reports false with an empty portion code.
     */
    private void updateUIMinus(MyViewHolder holder, int position, BundleProductGroups.BundleProductItems bundleProductItem) {
        holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_selected_txt.setText(context.getResources().getString(R.string.full_pizza));
        holder.qty_layout_full_pizza.setVisibility(View.GONE);
        holder.add_topping_full_pizza.setVisibility(View.VISIBLE);
        onSaucecToppingChangedListener.setOnSaucecToppingChangedListener("toppingClicked", position, bundleProductItem, false, "");
    }
    /**
     * Turns the label text into a portion code. The full-pizza label highlights all images and
     * gives W; a one_num to four_num label gives P1 to P4 without recoloring, so the images keep
     * whatever the restore step set.
     */
    private void updateUIAdd(MyViewHolder holder, int position, BundleProductGroups.BundleProductItems bundleProductItem,String type) {
        if(type.equalsIgnoreCase(context.getResources().getString(R.string.full_pizza))) {
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        }
        holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
        holder.add_topping_full_pizza.setVisibility(View.GONE);
        holder.qty_full_pizza.setText("1");
        // A label that matches none of the strings below falls through and reports W.
        String por = "W";
        if (!type.equalsIgnoreCase(context.getResources().getString(R.string.full_pizza))) {
            if (type.equalsIgnoreCase(context.getResources().getString(R.string.one_num))) {
                por = "P1";
            } else if (type.equalsIgnoreCase(context.getResources().getString(R.string.two_num))) {
                por = "P2";
            } else if (type.equalsIgnoreCase(context.getResources().getString(R.string.three_num))) {
                por = "P3";
            } else if (type.equalsIgnoreCase(context.getResources().getString(R.string.four_num))) {
                por = "P4";
            }
        }

        onSaucecToppingChangedListener.setOnSaucecToppingChangedListener("toppingClicked", position,
                bundleProductItem, true, por);
    }


    /**
     * Scans variants in order and, within each, their properties. It returns the webPrice of the
     * first variant that has any property equal to selectedSize, ignoring case. For example, with
     * size "L" and variants [M: 10, L: 14] it returns 14. A null item or no match gives 0.
     */
    private int getVarientPrice(BundleProductGroups.BundleProductItems bundleProductItem) {
        if (bundleProductItem != null) {
            for (int i = 0; i < bundleProductItem.bundleProductVariants.size(); i++) {
                for (int j = 0; j < bundleProductItem.bundleProductVariants.get(i).variantProperties.size(); j++) {
                    // selectedSize is dereferenced here as soon as an item has a variant with
                    // properties, so refresh must have supplied a size before rows bind.
                    if (selectedSize.equalsIgnoreCase(bundleProductItem.bundleProductVariants.get(i)
                            .variantProperties.get(j).variantPropertyValue)){
                        return bundleProductItem.bundleProductVariants.get(i).webPrice;
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        return bundleProductItems.size();
    }
    /**
     * Keeps the passed lists by reference and rebinds every row. That rebinding runs the restore
     * step again, so the listener hears again about every matched choice.
     */
    public void refresh(final  ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems, int bundleGroupId
            ,ArrayList<EditCartData> selectedToppings,String selectedSize) {
        this.bundleProductItems = bundleProductItems;
        this.bundleGroupId=bundleGroupId;
        this.selectedToppings =selectedToppings;
        this.selectedSize =selectedSize;
        notifyDataSetChanged();
    }
    /**
     * Receives "toppingClicked" as the action from every call in this adapter. currentState is
     * true for add and restore and false for removal, and Por carries the portion code.
     */
    public interface OnSaucecToppingChangedListener {
        void setOnSaucecToppingChangedListener(String action, int pos, BundleProductGroups.BundleProductItems bundleProductItem, boolean currentState,String Por);
    }

    public void setOnSaucecToppingChangedListener(OnSaucecToppingChangedListener onSaucecToppingChangedListener) {
        this.onSaucecToppingChangedListener = onSaucecToppingChangedListener;
    }
}
