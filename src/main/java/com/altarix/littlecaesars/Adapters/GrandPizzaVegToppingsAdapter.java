/*
 * Lists toppings in a RecyclerView, one row per item, and lets the user place each topping on the
 * whole pizza or on any of its four quarters. refresh supplies the items, the chosen size, a group
 * id and the toppings already in the cart, then rebinds every row. Binding stamps the group id on
 * each item, shows the price for the chosen size and replays matching cart toppings onto the row.
 * Add and minus buttons recolour the quarter images, swap the add control for a quantity of 1 or
 * back again, and report each change to the registered listener with a short position code. Adds
 * are capped by a configured count, checked against the hosting activity's running total.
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
import com.altarix.littlecaesars.Views.Activities.GrandPizzaDetailsActivity;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.model.BundleProductGroups;
import com.altarix.littlecaesars.model.EditCartData;
import com.altarix.littlecaesars.util.Util;

import java.util.ArrayList;

/**
 * Keeps no count of selected toppings itself; each limit check reads the current count from the
 * hosting activity when a button is pressed.
 */
public class GrandPizzaVegToppingsAdapter extends RecyclerView.Adapter<GrandPizzaVegToppingsAdapter.MyViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 and no row binds until refresh supplies data; refresh
     * stores the caller's list reference in place of this one.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems = new ArrayList<>();
    private Context mContext;
    /**
     * Size name compared with variant property values in getVarientPrice; only refresh sets it,
     * and the list is empty before then, so no price lookup runs while it is unset.
     */
    private String selectedSize;
    /**
     * Written onto each item as its row binds, so the item handed to the listener carries the
     * group it was shown under.
     */
    private int bundleGroupId;

    /**
     * Toppings already in the cart; each entry whose description equals a row's title, ignoring
     * case, is re-applied when that row binds. refresh may replace it with null, which the bind
     * loop checks for.
     */
    ArrayList<EditCartData> selectedToppings = new ArrayList<>();

    /**
     * Caches the row's views: four quarter images and, for the whole pizza and for each quarter,
     * an add control with its button plus a quantity layout with a minus view and a count text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout main_lyt;
        public View add_full_pizza;
        public View minus_full_pizza;
        public LinearLayout bottom_lyt_full_pizza;
        public LinearLayout qty_layout_full_pizza;
        public ImageView imageView;
        public ImageView pizza_top_right_img;
        public ImageView pizza_top_left_img;
        public ImageView pizza_bottom_left_img;
        public ImageView pizza_bottom_right_img;
        public TextView txt_topping;
        public TextView default_top_txt;
        public TextView pizza_full_selected_txt;
        public Button add_btn_full_pizza;
        public FrameLayout add_topping_full_pizza;
        public TextView qty_full_pizza;
        public TextView price;
        public LinearLayout bottom_lyt_top_left;
        public FrameLayout add_topping_top_left;
        public Button add_btn_top_left;
        public LinearLayout qty_layout_top_left;
        public View minus_top_left;
        public TextView qty_top_left;
        public LinearLayout bottom_lyt_top_rigt;
        public FrameLayout add_topping_top_right;
        public Button add_btn_top_right;
        public LinearLayout qty_layout_top_right;
        public View minus_top_right;
        public TextView qty_top_right;
        public LinearLayout bottom_lyt_bottom_left;
        public FrameLayout add_topping_bottom_left;
        public Button add_btn_bottom_left;
        public LinearLayout qty_layout_bottom_left;
        public View minus_bottom_left;
        public LinearLayout bottom_lyt_bottom_right;
        public FrameLayout add_topping_bottom_right;
        public Button add_btn_bottom_right;
        public LinearLayout qty_layout_bottom_right;
        public View minus_bottom_right;
        public TextView qty_bottom_right;
        public TextView qty_bottom_left;
        public View view;


        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            main_lyt = view.findViewById(R.id.main_lyt);
            add_full_pizza = view.findViewById(R.id.add_full_pizza);
            minus_full_pizza = view.findViewById(R.id.minus_full_pizza);
            bottom_lyt_full_pizza = view.findViewById(R.id.bottom_lyt_full_pizza);
            qty_layout_full_pizza = view.findViewById(R.id.qty_layout_full_pizza);
            imageView = view.findViewById(R.id.imageView);
            pizza_top_right_img = view.findViewById(R.id.pizza_top_right_img);
            pizza_top_left_img = view.findViewById(R.id.pizza_top_left_img);
            pizza_bottom_left_img = view.findViewById(R.id.pizza_bottom_left_img);
            pizza_bottom_right_img = view.findViewById(R.id.pizza_bottom_right_img);
            txt_topping = view.findViewById(R.id.title);
            add_btn_full_pizza = view.findViewById(R.id.add_btn_full_pizza);
            default_top_txt = view.findViewById(R.id.default_top_txt);
            qty_full_pizza = view.findViewById(R.id.qty_full_pizza);
            add_topping_full_pizza = view.findViewById(R.id.add_topping_full_pizza);
            pizza_full_selected_txt = view.findViewById(R.id.pizza_full_selected_txt);
            price = view.findViewById(R.id.price);
            bottom_lyt_top_left = view.findViewById(R.id.bottom_lyt_top_left);
            add_topping_top_left = view.findViewById(R.id.add_topping_top_left);
            add_btn_top_left = view.findViewById(R.id.add_btn_top_left);
            qty_layout_top_left = view.findViewById(R.id.qty_layout_top_left);
            minus_top_left = view.findViewById(R.id.minus_top_left);
            qty_top_left = view.findViewById(R.id.qty_top_left);
            bottom_lyt_top_rigt = view.findViewById(R.id.bottom_lyt_top_rigt);
            add_topping_top_right = view.findViewById(R.id.add_topping_top_right);
            add_btn_top_right = view.findViewById(R.id.add_btn_top_right);
            qty_layout_top_right = view.findViewById(R.id.qty_layout_top_right);
            minus_top_right = view.findViewById(R.id.minus_top_right);
            qty_top_right = view.findViewById(R.id.qty_top_right);
            bottom_lyt_bottom_left = view.findViewById(R.id.bottom_lyt_bottom_left);
            add_topping_bottom_left = view.findViewById(R.id.add_topping_bottom_left);
            add_btn_bottom_left = view.findViewById(R.id.add_btn_bottom_left);
            qty_layout_bottom_left = view.findViewById(R.id.qty_layout_bottom_left);
            minus_bottom_left = view.findViewById(R.id.minus_bottom_left);
            bottom_lyt_bottom_right = view.findViewById(R.id.bottom_lyt_bottom_right);
            add_topping_bottom_right = view.findViewById(R.id.add_topping_bottom_right);
            add_btn_bottom_right = view.findViewById(R.id.add_btn_bottom_right);
            qty_layout_bottom_right = view.findViewById(R.id.qty_layout_bottom_right);
            minus_bottom_right = view.findViewById(R.id.minus_bottom_right);
            qty_bottom_right = view.findViewById(R.id.qty_bottom_right);
            qty_bottom_left = view.findViewById(R.id.qty_bottom_left);
        }
    }

    /**
     * Receives every add, every removal and every replayed cart placement; it is called directly,
     * so it has to be set before any row binds a matching cart topping or any button is pressed.
     */
    private OnVegToppingChangedListener onVegToppingChangedListener;

    /**
     * The context is cast to GrandPizzaDetailsActivity in the limit checks, so passing any other
     * context fails with a ClassCastException on the first add; it also supplies resources, config
     * and the Glide request.
     */
    public GrandPizzaVegToppingsAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public GrandPizzaVegToppingsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because the RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_grandpizza_toppings_final_design, parent, false);

        return new GrandPizzaVegToppingsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final GrandPizzaVegToppingsAdapter.MyViewHolder holder, final int position) {
        final BundleProductGroups.BundleProductItems model = bundleProductItems.get(position);
        // Mutates the shared item object rather than a copy, so the value persists on the item
        // after binding.
        model.bundleGroupId = bundleGroupId;

        // INVISIBLE rather than GONE keeps the label's space in the row layout when the item is
        // not a default topping.
        if (model.isDefault == true) {
            holder.default_top_txt.setVisibility(View.VISIBLE);
        } else {
            holder.default_top_txt.setVisibility(View.INVISIBLE);
        }
        // Every matching cart entry is applied, so a topping stored once for TL and once for BR
        // lights both quarters; each match also notifies the listener through updateImagesUIEdit.
        if (selectedToppings != null) {
            for (int i = 0; i < selectedToppings.size(); i++) {
                if (selectedToppings.get(i).description.equalsIgnoreCase(model.title)) {
                    updateImagesUIEdit(holder, selectedToppings.get(i).Por, position, model);
                }
            }
        }
        // Shows the variant price for the selected size with .00 appended; for example a webPrice
        // of 12 shows 12.00, and an item with no matching variant shows 0.00.
        holder.price.setText(getVarientPrice(model) + ".00");
        holder.txt_topping.setText(model.title);
        String url = Util.getProductImageUrl(mContext, model);
        // The image URL is built from the item by Util and loaded asynchronously into the row's
        // main image.
        Glide.with(mContext).load(url).into(holder.imageView);

        // Reads the limit from config on every press and parses it as an int, so a non-numeric
        // value throws NumberFormatException. The full-pizza label's current text is passed as the
        // position; updateUIAdd treats it as the whole pizza only when it equals the full_pizza
        // string, which updateUIMinus restores on removal.
        holder.add_btn_full_pizza.setOnClickListener(v -> {
            int allowedToppings;
            String Family_Toppings = DataUtils.getConfigProperty(mContext, "Family_Toppings");
            allowedToppings = Integer.parseInt(Family_Toppings);
            // The full-pizza button checks the configured limit against the activity's running
            // count of selected toppings; updateUIAdd checks it again for the quarter buttons. The
            // cast assumes this adapter was built with a GrandPizzaDetailsActivity as its context.
            if (((GrandPizzaDetailsActivity)mContext).getSelctedToppingsSize() < allowedToppings) {
                updateUIAdd(holder, position, model, holder.pizza_full_selected_txt.getText().toString());
            }else{
                Toast.makeText(mContext, Family_Toppings+ " " + mContext.getResources().getString(R.string.topping_are_only), Toast.LENGTH_LONG).show();
            }
        });


        // Quarter buttons go straight to updateUIAdd, which makes the limit check itself; these
        // literals must match the strings compared there.
        holder.add_btn_top_left.setOnClickListener(v -> {
            updateUIAdd(holder,position,model,"topleft");
        });

        holder.add_btn_top_right.setOnClickListener(v -> {
            updateUIAdd(holder,position,model,"topright");
        });

        holder.add_btn_bottom_left.setOnClickListener(v -> {
            updateUIAdd(holder,position,model,"bottomleft");
        });

        holder.add_btn_bottom_right.setOnClickListener(v -> {
            updateUIAdd(holder,position,model,"bottomright");
        });

        // Removal has no limit check. The full-pizza minus passes the literal fullpizza, unlike
        // the add button, which passes the label text.
        holder.minus_full_pizza.setOnClickListener(v -> {
            updateUIMinus(holder, position,model,"fullpizza");
        });

        holder.minus_top_left.setOnClickListener(v -> {
            updateUIMinus(holder, position,model,"topleft");
        });

        holder.minus_top_right.setOnClickListener(v -> {
            updateUIMinus(holder, position,model,"topright");
        });

        holder.minus_bottom_left.setOnClickListener(v -> {
            updateUIMinus(holder, position,model,"bottomleft");
        });

        holder.minus_bottom_right.setOnClickListener(v -> {
            updateUIMinus(holder, position,model,"bottomright");
        });


    }

    /**
     * Shows a stored cart placement: W colours all four quarters and sets the whole-pizza count to
     * 1, while TL, TR, BL or BR colour one quarter and set its count to 1, all matched ignoring
     * case. Any other code changes no view. In every case the listener gets an add carrying the
     * code exactly as stored, so a stored tr is passed on as tr, not TR.
     */
    private void updateImagesUIEdit(MyViewHolder holder, String pos, int position, BundleProductGroups.BundleProductItems model) {
        if(pos.equalsIgnoreCase("W")){
            holder.pizza_top_left_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.pizza_top_right_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.pizza_bottom_left_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.pizza_bottom_right_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        }else if(pos.equalsIgnoreCase("TL")){
            holder.pizza_top_left_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_top_left.setVisibility(View.VISIBLE);
            holder.add_topping_top_left.setVisibility(View.GONE);
            holder.qty_top_left.setText("1");
        }else if(pos.equalsIgnoreCase("TR")){
            holder.pizza_top_right_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_top_right.setVisibility(View.VISIBLE);
            holder.add_topping_top_right.setVisibility(View.GONE);
            holder.qty_top_right.setText("1");
        }else if(pos.equalsIgnoreCase("BL")){
            holder.pizza_bottom_left_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_bottom_left.setVisibility(View.VISIBLE);
            holder.add_topping_bottom_left.setVisibility(View.GONE);
            holder.qty_bottom_left.setText("1");
        }else if(pos.equalsIgnoreCase("BR")){
            holder.pizza_bottom_right_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_bottom_right.setVisibility(View.VISIBLE);
            holder.add_topping_bottom_right.setVisibility(View.GONE);
            holder.qty_bottom_right.setText("1");
        }
        // Fires on every bind of a row with a matching cart entry, not only on user action.
        onVegToppingChangedListener.setVegToppingChangedListener("toppingClicked", position, model,true,pos);
    }

    /**
     * Reverses an add: greys the affected quarter images with pizza_un_selected_color, hides the
     * quantity layout, shows the add control again, then reports isAdd false with the matching
     * code. Removing the whole pizza greys all four quarters.
     */
    private void updateUIMinus(MyViewHolder holder, int position, BundleProductGroups.BundleProductItems model, String pos) {
        // Unrecognised positions are reported as the whole pizza
        String posValue="W";
        if (pos.equalsIgnoreCase("fullpizza")) {
            posValue="W";
            holder.pizza_top_left_img.setColorFilter(mContext.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_top_right_img.setColorFilter(mContext.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_bottom_left_img.setColorFilter(mContext.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_bottom_right_img.setColorFilter(mContext.getResources().getColor(R.color.pizza_un_selected_color));
            // Putting the full_pizza string back on the label keeps the next full-pizza add on the
            // whole-pizza branch of updateUIAdd.
            holder.pizza_full_selected_txt.setText(mContext.getResources().getString(R.string.full_pizza));
            holder.qty_layout_full_pizza.setVisibility(View.GONE);
            holder.add_topping_full_pizza.setVisibility(View.VISIBLE);
        } else if(pos.equalsIgnoreCase("topleft")){
            posValue="TL";
            holder.pizza_top_left_img.setColorFilter(mContext.getResources().getColor(R.color.pizza_un_selected_color));
            holder.qty_layout_top_left.setVisibility(View.GONE);
            holder.add_topping_top_left.setVisibility(View.VISIBLE);
        }else if(pos.equalsIgnoreCase("topright")){
            posValue="TR";
            holder.pizza_top_right_img.setColorFilter(mContext.getResources().getColor(R.color.pizza_un_selected_color));
            holder.qty_layout_top_right.setVisibility(View.GONE);
            holder.add_topping_top_right.setVisibility(View.VISIBLE);
        }else if(pos.equalsIgnoreCase("bottomleft")){
            posValue="BL";
            holder.pizza_bottom_left_img.setColorFilter(mContext.getResources().getColor(R.color.pizza_un_selected_color));
            holder.qty_layout_bottom_left.setVisibility(View.GONE);
            holder.add_topping_bottom_left.setVisibility(View.VISIBLE);
        }else if(pos.equalsIgnoreCase("bottomright")){
            posValue="BR";
            holder.pizza_bottom_right_img.setColorFilter(mContext.getResources().getColor(R.color.pizza_un_selected_color));
            holder.qty_layout_bottom_right.setVisibility(View.GONE);
            holder.add_topping_bottom_right.setVisibility(View.VISIBLE);
        }
        onVegToppingChangedListener.setVegToppingChangedListener("toppingClicked", position, model,false,posValue);
    }

    /**
     * Refuses the add with a toast once the activity's count reaches the configured limit; with a
     * limit of 3, a count of 3 is refused and a count of 2 passes. Otherwise colours the chosen
     * area with colorPrimary, swaps the add control for a quantity of 1 and reports isAdd true
     * with W, TL, TR, BL or BR.
     */
    private void updateUIAdd(MyViewHolder holder, int position, BundleProductGroups.BundleProductItems model, String pos) {
        String Family_Toppings = DataUtils.getConfigProperty(mContext, "Family_Toppings");
        // Same check the full-pizza button makes before calling here; for that button it runs
        // twice, reading the config and parsing it each time.
        if (((GrandPizzaDetailsActivity) mContext).getSelctedToppingsSize() >= Integer.parseInt(Family_Toppings)) {
            Toast.makeText(mContext, Family_Toppings + " " + mContext.getResources().getString(R.string.topping_are_only), Toast.LENGTH_LONG).show();
            return;
        }
        // Unrecognised positions are reported as the whole pizza
        String posValue="W";
        // Compared with the localised full_pizza string rather than a fixed literal, because the
        // full-pizza button passes its label text as the position.
        if (pos.equalsIgnoreCase(mContext.getResources().getString(R.string.full_pizza))) {
            posValue="W";
            holder.pizza_top_left_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.pizza_top_right_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.pizza_bottom_left_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.pizza_bottom_right_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        } else if(pos.equalsIgnoreCase("topleft")){
            posValue="TL";
            holder.pizza_top_left_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_top_left.setVisibility(View.VISIBLE);
            holder.add_topping_top_left.setVisibility(View.GONE);
            holder.qty_top_left.setText("1");
        }else if(pos.equalsIgnoreCase("topright")){
            posValue="TR";
            holder.pizza_top_right_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_top_right.setVisibility(View.VISIBLE);
            holder.add_topping_top_right.setVisibility(View.GONE);
            holder.qty_top_right.setText("1");
        }else if(pos.equalsIgnoreCase("bottomleft")){
            posValue="BL";
            holder.pizza_bottom_left_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_bottom_left.setVisibility(View.VISIBLE);
            holder.add_topping_bottom_left.setVisibility(View.GONE);
            holder.qty_bottom_left.setText("1");
        }else if(pos.equalsIgnoreCase("bottomright")){
            posValue="BR";
            holder.pizza_bottom_right_img.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_bottom_right.setVisibility(View.VISIBLE);
            holder.add_topping_bottom_right.setVisibility(View.GONE);
            holder.qty_bottom_right.setText("1");
        }
        // Reported only after the views change, so the listener sees the add even though the
        // activity's count has not been read again here.
        onVegToppingChangedListener.setVegToppingChangedListener("toppingClicked", position, model,true, posValue);
    }

    /**
     * Scans variants in order and returns the webPrice of the first one whose properties include a
     * value equal to selectedSize, ignoring case. For example, size Large against variants Small
     * at 10 and Large at 15 returns 15. Returns 0 when the model is null or nothing matches.
     */
    private int getVarientPrice(BundleProductGroups.BundleProductItems model) {
        if (model != null) {
            for (int i = 0; i < model.bundleProductVariants.size(); i++) {
                for (int j = 0; j < model.bundleProductVariants.get(i).variantProperties.size(); j++) {
                    if (selectedSize.equalsIgnoreCase(model.bundleProductVariants.get(i).variantProperties.get(j).variantPropertyValue)) {
                        return model.bundleProductVariants.get(i).webPrice;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Zero until refresh supplies a list, which is why no row binds before selectedSize is
        // set.
        return bundleProductItems.size();
    }


    /**
     * Replaces all row data and rebinds every row: vegToppings becomes the shown list, s becomes
     * the size used for prices, bundleGroupId is stamped on items as they bind, and
     * selectedToppings, which may be null, is replayed on each bind. Each rebind, this one
     * included, notifies the listener again for matching cart toppings.
     */
    public void refresh(ArrayList<BundleProductGroups.BundleProductItems> vegToppings, String s, int bundleGroupId, ArrayList<EditCartData> selectedToppings) {
        this.bundleProductItems = vegToppings;
        this.selectedSize = s;
        this.bundleGroupId = bundleGroupId;
        this.selectedToppings = selectedToppings;
        notifyDataSetChanged();
    }

    public void setOnVegToppingChangedListener(OnVegToppingChangedListener onVegToppingChangedListener) {
        this.onVegToppingChangedListener = onVegToppingChangedListener;

    }

    /**
     * Callback for placement changes. messageType is toppingClicked in every call made here,
     * itemPosition is the adapter position, isAdd separates adds from removals, and pos is the
     * placement code.
     */
    public interface OnVegToppingChangedListener {
        void setVegToppingChangedListener(String messageType, int itemPosition, BundleProductGroups.BundleProductItems model, boolean isAdd, String pos);
    }

}
