/*
 * Shows the toppings of one bundle group as rows, each with a pizza drawn as four quarter images
 * that are tinted to mark where the topping goes. The owner calls refresh with the items, the
 * chosen size, the group id and the toppings already in the cart. onBindViewHolder then fills each
 * row, prices it by size through getVarientPrice and re-marks matching cart toppings through
 * updateImagesUIEdit. Add taps go through updateUIAdd, which checks the topping count held by
 * GrandPizzaDetailsActivity against a limit read from config, and minus taps go through
 * updateUIMinus. All three report each change to the registered OnMeatToppingChangedListener with
 * a portion code such as W, TL, TR, BL or BR, so that listener must be set before rows are bound.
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
 * Selection is shown only through the row's view visibility and tint and then reported outward;
 * the running topping count it checks is read from the hosting activity, not kept here.
 */
public class GrandPizzaMeatToppingsAdapter extends RecyclerView.Adapter<GrandPizzaMeatToppingsAdapter.MyViewHolder> {

    private  int quantityFullpizza = 0;
    private  int quantityTopLeft = 0;
    private  int quantityTopRight = 0;
    private  int quantityBottomLeft = 0;
    private  int quantityBottomRight = 0;
    private String topLefttag,topRighttag,bottomLefttag,bottomRighttag;
    /**
     * Size label matched case-insensitively against variant property values in getVarientPrice; it
     * is set by refresh and must be non-null before any row with variants is bound.
     */
    private String selectedSize;
    /**
     * Group id copied onto each item as it is bound, so the item handed to the listener carries
     * its group.
     */
    private int bundleGroupId;
     /**
      * Holds a row's views, looked up once per inflated row: four quarter images, plus a
      * full-pizza add control and one add control per quarter, each paired with a quantity layout
      * and a minus button that take its place while that portion is selected.
      */
     public class MyViewHolder extends RecyclerView.ViewHolder{

        public View view;
        public FrameLayout add_topping_full_pizza;
        public FrameLayout add_topping_top_left;
        public FrameLayout add_topping_top_right;
        public FrameLayout add_topping_bottom_left;
        public FrameLayout add_topping_bottom_right;
        public View add_full_pizza;
        public TextView txt_topping,qty_full_pizza,qty_top_left,qty_top_right,qty_bottom_left,qty_bottom_right,default_top_txt,price;
        public ImageView pizza_top_left_img,pizza_top_right_img,pizza_bottom_left_img,pizza_bottom_right_img,imageView;
        public TextView pizza_full_selected_txt;
        public Button add_btn_full_pizza,add_btn_top_left,add_btn_top_right,add_btn_bottom_left,add_btn_bottom_right;
        public LinearLayout qty_layout_full_pizza,qty_layout_top_left,qty_layout_top_right,qty_layout_bottom_left,qty_layout_bottom_right;
        public View minus_full_pizza,  minus_top_left,minus_top_right,minus_bottom_left,minus_bottom_right;
        public LinearLayout bottom_lyt_full_pizza,bottom_lyt_top_left,bottom_lyt_top_rigt,bottom_lyt_bottom_left,bottom_lyt_bottom_right;
        public RelativeLayout main_lyt;

        /**
         * Each lookup assumes the id exists in adapter_grandpizza_toppings_final_design; a missing
         * id leaves the field null and the first use of it throws.
         */
        public MyViewHolder(@NonNull View view) {
            super(view);

            this.view=view;
            this.main_lyt=view.findViewById(R.id.main_lyt);
            this.add_full_pizza=view.findViewById(R.id.add_full_pizza);
            this.minus_full_pizza=view.findViewById(R.id.minus_full_pizza);

            this.bottom_lyt_full_pizza=view.findViewById(R.id.bottom_lyt_full_pizza);
            this.qty_layout_full_pizza=view.findViewById(R.id.qty_layout_full_pizza);

            this.imageView=view.findViewById(R.id.imageView);
            this.pizza_top_right_img=view.findViewById(R.id.pizza_top_right_img);
            this.pizza_top_left_img=view.findViewById(R.id.pizza_top_left_img);
            this.pizza_bottom_left_img=view.findViewById(R.id.pizza_bottom_left_img);
            this.pizza_bottom_right_img=view.findViewById(R.id.pizza_bottom_right_img);
            this.txt_topping=view.findViewById(R.id.title);
            this.add_btn_full_pizza=view.findViewById(R.id.add_btn_full_pizza);
            this.default_top_txt=view.findViewById(R.id.default_top_txt);
            this.qty_full_pizza=view.findViewById(R.id.qty_full_pizza);
            this.add_topping_full_pizza=view.findViewById(R.id.add_topping_full_pizza);
            this.pizza_full_selected_txt=view.findViewById(R.id.pizza_full_selected_txt);
            this.price=view.findViewById(R.id.price);

            this.bottom_lyt_top_left=view.findViewById(R.id.bottom_lyt_top_left);
            this.add_topping_top_left=view.findViewById(R.id.add_topping_top_left);
            this.add_btn_top_left=view.findViewById(R.id.add_btn_top_left);
            this.qty_layout_top_left=view.findViewById(R.id.qty_layout_top_left);
            this.minus_top_left=view.findViewById(R.id.minus_top_left);
            this.qty_top_left=view.findViewById(R.id.qty_top_left);


            this.bottom_lyt_top_rigt=view.findViewById(R.id.bottom_lyt_top_rigt);
            this.add_topping_top_right=view.findViewById(R.id.add_topping_top_right);
            this.add_btn_top_right=view.findViewById(R.id.add_btn_top_right);
            this.qty_layout_top_right=view.findViewById(R.id.qty_layout_top_right);
            this.minus_top_right=view.findViewById(R.id.minus_top_right);
            this.qty_top_right=view.findViewById(R.id.qty_top_right);

            this.bottom_lyt_bottom_left=view.findViewById(R.id.bottom_lyt_bottom_left);
            this.add_topping_bottom_left=view.findViewById(R.id.add_topping_bottom_left);
            this.add_btn_bottom_left=view.findViewById(R.id.add_btn_bottom_left);
            this.qty_layout_bottom_left=view.findViewById(R.id.qty_layout_bottom_left);
            this.minus_bottom_left=view.findViewById(R.id.minus_bottom_left);

            this.bottom_lyt_bottom_right=view.findViewById(R.id.bottom_lyt_bottom_right);
            this.add_topping_bottom_right=view.findViewById(R.id.add_topping_bottom_right);
            this.add_btn_bottom_right=view.findViewById(R.id.add_btn_bottom_right);
            this.qty_layout_bottom_right=view.findViewById(R.id.qty_layout_bottom_right);
            this.minus_bottom_right=view.findViewById(R.id.minus_bottom_right);
            this.qty_bottom_right=view.findViewById(R.id.qty_bottom_right);
            this.qty_bottom_left=view.findViewById(R.id.qty_bottom_left);

        }
    }

    /**
     * Toppings already chosen, used only to re-mark rows on bind by matching each entry's
     * description to an item title; refresh may replace it with null, which onBindViewHolder
     * tolerates.
     */
    ArrayList<EditCartData> selectedToppings = new ArrayList<>();

    /**
     * Rows shown, in order; refresh keeps the caller's list reference as is.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems = new ArrayList<>();

    /**
     * Used for resources, config, Glide and toasts, and cast to GrandPizzaDetailsActivity for the
     * topping count, so it must be that activity.
     */
    private Context context;

    public GrandPizzaMeatToppingsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // attachToRoot is false so that the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_grandpizza_toppings_final_design, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Writes the current group id into the shared model object, so the item in the list itself
        // is changed.
        BundleProductGroups.BundleProductItems item = bundleProductItems.get(position);
        item.bundleGroupId = bundleGroupId;
        // INVISIBLE rather than GONE keeps the label's space reserved whether or not the topping
        // is a default.
        if (item.isDefault)
            holder.default_top_txt.setVisibility(View.VISIBLE);
        else
            holder.default_top_txt.setVisibility(View.INVISIBLE);


        // Each cart entry whose description equals this item's title, ignoring case, re-marks one
        // portion. Two entries for the same topping, say TL and BR, mark both quarters and fire
        // the listener twice. This runs on every bind, so the listener is told again each time the
        // row is rebound.
        if (selectedToppings!=null){
            for (int t=0; t<selectedToppings.size(); t++){
                if (selectedToppings.get(t).description.equalsIgnoreCase(item.title))
                    updateImagesUIEdit(holder, selectedToppings.get(t).Por, position, item);
            }
        }

        // Price of the variant matching selectedSize, or 0 when none matches; it is shown with a
        // fixed suffix, so 12 displays as 12.00.
        int varientPrice = getVarientPrice(item);

        holder.price.setText(varientPrice + ".00");
        holder.txt_topping.setText(item.title);
        // Glide loads the image asynchronously into the row's image view.
        String url = Util.getProductImageUrl(context,item);
        Glide.with(context).load(url).into(holder.imageView);
        // Listeners are set again on every bind so that they capture this row's item and bind-time
        // position; a recycled holder drops the listeners of its previous row.
        holder.add_btn_full_pizza.setOnClickListener(v -> {
            String familyToppings = DataUtils.getConfigProperty(context,"Family_Toppings");
            // The context must be a GrandPizzaDetailsActivity or this cast throws. The
            // Family_Toppings config value must parse as an integer; updateUIAdd checks the same
            // limit for the quarter buttons below.
            if(( (GrandPizzaDetailsActivity) context).getSelctedToppingsSize()<Integer.parseInt(familyToppings))
            {
                // Passes the full-pizza label text as the portion. updateUIAdd treats it as full
                // pizza only when it equals the full_pizza string, and because updateUIAdd repeats
                // the limit check, this path checks the limit twice.
                updateUIAdd(holder, position, item, holder.pizza_full_selected_txt.getText().toString());
            }else{
                // With a limit of 5, the toast reads 5 followed by the topping_are_only string.
                Toast.makeText(context,familyToppings+" "+context.getResources().getString(R.string.topping_are_only),Toast.LENGTH_LONG).show();

            }


        });

        // The quarter add buttons have no click-side check and rely on the one inside updateUIAdd.
        holder.add_btn_top_left.setOnClickListener(v -> {
            updateUIAdd(holder, position, item, "topleft");
        });

        holder.add_btn_top_right.setOnClickListener(v -> {
            updateUIAdd(holder, position, item, "topright");
        });

        holder.add_btn_bottom_left.setOnClickListener(v -> {
            updateUIAdd(holder, position, item, "bottomleft");
        });

        holder.add_btn_bottom_right.setOnClickListener(v -> {
            updateUIAdd(holder, position, item, "bottomright");
        });

        // The minus controls never consult the limit; removing a portion is handled by
        // updateUIMinus and the listener alone.
        holder.minus_full_pizza.setOnClickListener(v -> {
            updateUIMinus(holder, position, item, "fullpizza");

        });

        holder.minus_top_left.setOnClickListener(v -> {
            updateUIMinus(holder, position, item, "topleft");
        });

        holder.minus_top_right.setOnClickListener(v -> {
            updateUIMinus(holder, position, item, "topright");
        });

        holder.minus_bottom_left.setOnClickListener(v -> {
            updateUIMinus(holder, position, item, "bottomleft");
        });

        holder.minus_bottom_right.setOnClickListener(v -> {
            updateUIMinus(holder, position, item, "bottomright");
        });
    }

    /**
     * Restores a cart entry's portion while a row is bound: W tints all four quarters, a quarter
     * code tints only that quarter, and the matching quantity shows 1. Unlike updateUIAdd it
     * applies no limit check. It reports the portion code exactly as received, even one that
     * matches no branch, in which case no views change.
     */
    private void updateImagesUIEdit(@NonNull MyViewHolder holder, String por, int adapterPosition, BundleProductGroups.BundleProductItems item) {
        if (por.equalsIgnoreCase("W")) {
//        Full pizza____________________________________________________________________
            holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
       }else if (por.equalsIgnoreCase("TL")) {
//        Top Left________________________________________________________________________
           holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
           holder.qty_layout_top_left.setVisibility(View.VISIBLE);
           holder.add_topping_top_left.setVisibility(View.GONE);
           holder.qty_top_left.setText("1");

       } else if (por.equalsIgnoreCase("TR")) {

//        Top Right________________________________________________________________________

           holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
           holder.qty_layout_top_right.setVisibility(View.VISIBLE);
           holder.add_topping_top_right.setVisibility(View.GONE);
           holder.qty_top_right.setText("1");
       } else if (por.equalsIgnoreCase("BL")) {
//        Bottom left________________________________________________________________________
           holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
           holder.qty_layout_bottom_left.setVisibility(View.VISIBLE);
           holder.add_topping_bottom_left.setVisibility(View.GONE);
           holder.qty_bottom_left.setText("1");

       } else if (por.equalsIgnoreCase("BR")) {

//        Bottom Right________________________________________________________________________

           holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
           holder.qty_layout_bottom_right.setVisibility(View.VISIBLE);
           holder.add_topping_bottom_right.setVisibility(View.GONE);
           holder.qty_bottom_right.setText("1");

        }
        // Uses the same event name and isChecked true as a fresh add, so the listener's arguments
        // do not tell a restored topping from a tap.
        onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", adapterPosition, item, true, por);


    }

    /**
     * Undoes one portion: the quarter images return to the unselected tint, the quantity layout
     * hides and the add control reappears. Portion names here are fixed keys (fullpizza, topleft
     * and so on), while updateUIAdd matches full pizza by its localized label.
     */
    private void updateUIMinus(@NonNull MyViewHolder holder, int position, BundleProductGroups.BundleProductItems item,String selectedPoxition) {
        // Defaults to W, so an unknown portion name changes no views yet still reports W as
        // removed.
        String selctedPosi="W";
        if (selectedPoxition.equalsIgnoreCase("fullpizza")) {
//        Full pizza____________________________________________________________________
            holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            // Resets the label that the full-pizza add button passes into updateUIAdd, so the next
            // add there matches the full_pizza branch.
            holder.pizza_full_selected_txt.setText(context.getResources().getString(R.string.full_pizza));
            holder.qty_layout_full_pizza.setVisibility(View.GONE);
            holder.add_topping_full_pizza.setVisibility(View.VISIBLE);
            selctedPosi="W";

        }else if (selectedPoxition.equalsIgnoreCase("topleft")) {
//        Top Left________________________________________________________________________
            holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.qty_layout_top_left.setVisibility(View.GONE);
            holder.add_topping_top_left.setVisibility(View.VISIBLE);
            selctedPosi="TL";

        } else if (selectedPoxition.equalsIgnoreCase("topright")) {

//        Top Right________________________________________________________________________

            holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.qty_layout_top_right.setVisibility(View.GONE);
            holder.add_topping_top_right.setVisibility(View.VISIBLE);
            selctedPosi="TR";
        } else if (selectedPoxition.equalsIgnoreCase("bottomleft")) {
//        Bottom left________________________________________________________________________
            holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.qty_layout_bottom_left.setVisibility(View.GONE);
            holder.add_topping_bottom_left.setVisibility(View.VISIBLE);
            selctedPosi="BL";

        } else if (selectedPoxition.equalsIgnoreCase("bottomright")) {

//        Bottom Right________________________________________________________________________

            holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.qty_layout_bottom_right.setVisibility(View.GONE);
            holder.add_topping_bottom_right.setVisibility(View.VISIBLE);
            selctedPosi="BR";

        }
        // isChecked false marks a removal of the portion code chosen above.
        onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, item, false, selctedPosi);

    }

    /**
     * Marks one portion as added and reports it, after checking the activity's current topping
     * count against the Family_Toppings limit. Example: with limit 4 and 4 already selected, it
     * shows the toast and returns before any view or listener call; with 3 selected, the add goes
     * ahead.
     */
    private void updateUIAdd(@NonNull MyViewHolder holder, int position, BundleProductGroups.BundleProductItems item, String selectedPoxition) {
        String familyToppings = DataUtils.getConfigProperty(context,"Family_Toppings");
        if (((GrandPizzaDetailsActivity) context).getSelctedToppingsSize() >= Integer.parseInt(familyToppings)) {
            Toast.makeText(context,familyToppings+" "+context.getResources().getString(R.string.topping_are_only),Toast.LENGTH_LONG).show();
            return;
        }

        // As in updateUIMinus, a name that matches no branch leaves the views untouched but still
        // reports W.
        String selctedPosi="W";
        // Full pizza is recognised by the localized full_pizza string, which is what the
        // full-pizza button passes while its label holds that text.
        if (selectedPoxition.equalsIgnoreCase(context.getResources().getString(R.string.full_pizza))) {
//        Full pizza____________________________________________________________________
            holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            // The quantity text is only ever set to 1; no path in this adapter raises it.
            holder.qty_full_pizza.setText("1");
            selctedPosi="W";

        }else if (selectedPoxition.equalsIgnoreCase("topleft")) {
//        Top Left________________________________________________________________________
            holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_top_left.setVisibility(View.VISIBLE);
            holder.add_topping_top_left.setVisibility(View.GONE);
            holder.qty_top_left.setText("1");
            selctedPosi="TL";

        } else if (selectedPoxition.equalsIgnoreCase("topright")) {

//        Top Right________________________________________________________________________

            holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_top_right.setVisibility(View.VISIBLE);
            holder.add_topping_top_right.setVisibility(View.GONE);
            holder.qty_top_right.setText("1");
            selctedPosi="TR";
        } else if (selectedPoxition.equalsIgnoreCase("bottomleft")) {
//        Bottom left________________________________________________________________________
            holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_bottom_left.setVisibility(View.VISIBLE);
            holder.add_topping_bottom_left.setVisibility(View.GONE);
            holder.qty_bottom_left.setText("1");
            selctedPosi="BL";

        } else if (selectedPoxition.equalsIgnoreCase("bottomright")) {

//        Bottom Right________________________________________________________________________

            holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout_bottom_right.setVisibility(View.VISIBLE);
            holder.add_topping_bottom_right.setVisibility(View.GONE);
            holder.qty_bottom_right.setText("1");
            selctedPosi="BR";
        }
        // Nothing in this adapter increments the count read from the activity, so the limit check
        // sees a new total only once that count changes elsewhere.
        onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, item, true, selctedPosi);

    }

    /**
     * Scans variants in order and returns the webPrice of the first one that has any property
     * whose value equals selectedSize, ignoring case; a null item or no match gives 0. Example:
     * with selectedSize large and variants small then large, the second variant's price is
     * returned.
     */
    private int getVarientPrice(BundleProductGroups.BundleProductItems selectedItem){
        if (selectedItem!=null){
            for (int j=0; j<selectedItem.bundleProductVariants.size(); j++){
                for (int k=0; k<selectedItem.bundleProductVariants.get(j).variantProperties.size(); k++){
                    if (selectedSize.equalsIgnoreCase(selectedItem.bundleProductVariants.get(j).variantProperties.get(k).variantPropertyValue))
                        return selectedItem.bundleProductVariants.get(j).webPrice;
                }
            }
        }
        // 0 doubles as the not-found value, so a variant priced at 0 shows the same as no match.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Follows the list given to refresh; refresh must not be given a null item list, as this
        // size call would throw.
        return bundleProductItems.size();
    }

    /**
     * Replaces all data at once and redraws every row; selectedToppings may be null, but
     * bundleProductItems must not be. Each rebind then re-applies the cart toppings and notifies
     * the listener of them again.
     */
    public void refresh(ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems,String selectedSize,int bundleGroupId,ArrayList<EditCartData> selectedToppings) {
        this.bundleProductItems = bundleProductItems;
        this.selectedSize = selectedSize;
        this.bundleGroupId = bundleGroupId;
        this.selectedToppings = selectedToppings;
        notifyDataSetChanged();
    }

    /**
     * Receives every add, remove and restore; it is called without a null check, so it must be set
     * before rows are bound or tapped.
     */
    private OnMeatToppingChangedListener onMeatToppingChangedListener;

    /**
     * Replaces any listener set earlier; only one is held.
     */
    public void setOnMeatToppingChangedListener(OnMeatToppingChangedListener onMeatToppingChangedListener) {
        this.onMeatToppingChangedListener = onMeatToppingChangedListener;
    }

    /**
     * Callback through which the adapter reports topping changes to its owner.
     */
    public interface OnMeatToppingChangedListener{
        /**
         * From this adapter, string is always toppingClicked, and isChecked is true for an add or
         * restore and false for a removal. selectedPoxition is a portion code such as W or TL,
         * passed through unchanged on restore.
         */
        void setMeatToppingChangedListener(String string, int position, BundleProductGroups.BundleProductItems item, boolean isChecked, String selectedPoxition);
    }
}
