/*
 * Renders a list of vegetable toppings for a bundle pizza and reports add and remove actions to a
 * listener. refresh supplies four things: the items, the size used to pick a price, the bundle
 * group id and the toppings already in the cart. It then redraws every row. onBindViewHolder fills
 * each row, replays cart toppings as added and wires the add and minus controls. The three update
 * methods repaint the row and call the listener with a side code. The listener must be set before
 * any row is bound or clicked, because each update method calls it without a check.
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
import com.altarix.littlecaesars.Views.Activities.BundleProductDetailsActivity;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.model.BundleProductGroups.BundleProductItems;
import com.altarix.littlecaesars.model.EditCartData;
import com.altarix.littlecaesars.util.Util;

import java.util.ArrayList;

public class PdpVegToppingsAdapter extends RecyclerView.Adapter<PdpVegToppingsAdapter.MyViewHolder> {

    private ArrayList<BundleProductItems> bundleProductItems = new ArrayList<>();
    private String selectedSize;
    private Context context;
    private OnVegToppingChangedListener onVegToppingChangedListener;
    /**
     * Callbacks from this adapter always pass "toppingClicked" as the first argument. isAdded
     * tells an add from a remove, and pizzaSide carries one of the codes "W", "w", "RH" or "LH".
     */
    public interface OnVegToppingChangedListener {
        void setVegToppingChangedListener(String setVegToppingChangedListener, int position,
                                          BundleProductItems selected, boolean isAdded, String pizzaSide);
    }

    public void setOnVegToppingChangedListener(OnVegToppingChangedListener onVegToppingChangedListener) {
        this.onVegToppingChangedListener = onVegToppingChangedListener;
    }
    private int bundleGroupId;
    private String righttag,lefttag;
    private int quantityRight = 0;
    private int quantityLeft = 0;
    /**
     * Cart lines from an order being edited. A row whose title matches a line's description is
     * shown as already added. refresh may replace this with null, which onBindViewHolder
     * tolerates.
     */
    ArrayList<EditCartData> selectedToppings=new ArrayList<>();
    public PdpVegToppingsAdapter(Context context) {
        this.context = context;
    }
    @Override
    public PdpVegToppingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pdp_toppings_final_design, parent, false);
        return new PdpVegToppingsAdapter.MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(PdpVegToppingsAdapter.MyViewHolder holder, final int position) {
        BundleProductItems items = bundleProductItems.get(position);
        // Binding stamps the adapter's group id onto the model object, so the item handed to the
        // listener carries the group it came from.
        items.bundleGroupId = bundleGroupId;
        if (items.isDefault) {
            holder.default_top_txt.setVisibility(View.VISIBLE);
        }else{
            holder.default_top_txt.setVisibility(View.INVISIBLE);
        }


        //EditOrder Call
        if(selectedToppings!=null){
            // Each matching cart line triggers updateImagesUIEdit. A topping listed twice
            // therefore reports two adds, and the report repeats every time the row is bound
            // again.
            for(int k=0;k<selectedToppings.size();k++){
                if(selectedToppings.get(k).description.equalsIgnoreCase(items.title)){
                    //Edit Cases
                    updateImagesUIEdit(holder,position,items);
                }
            }
        }

        String imagePath = Util.getProductImageUrl(context, items);
        Glide.with(context)
                .load(imagePath)
                .into(holder.imageView);
        // getVarientPrice returns whole units, so a price of 7 shows as "7.00".
        holder.price.setText(getVarientPrice(items) + ".00");
        holder.txt_topping.setText(items.title);
        // The side label is reset to full pizza on every bind, before the default branch below, so
        // a recycled row does not keep another topping's side text.
        holder.pizza_selected_txt.setText(context.getResources().getString(R.string.full_pizza));
        holder.add_btn.setOnClickListener(view -> {
            // The side is read from the label at click time, and the topping limit comes from the
            // "Toppings" config value. context must be a BundleProductDetailsActivity for the cast
            // below, and the config value must parse as an integer; otherwise this click throws.
            String pizza_side = holder.pizza_selected_txt.getText().toString();
            String maxToppings = DataUtils.getConfigProperty(context, "Toppings");
            // Example: with a limit of 5 and 5 toppings already selected, the add is refused and
            // the toast reads "5" followed by the limit message.
            if(((BundleProductDetailsActivity) context).getSelctedToppingsSize()<Integer.parseInt(maxToppings)) {
                updateImagesUIAdd(pizza_side, holder, position, items, "fullpizza");
            }else{
                Toast.makeText(context,maxToppings+" "+context.getResources().getString(R.string.topping_are_only),Toast.LENGTH_LONG).show();
            }
        });
        holder.minus.setOnClickListener(view -> updateImagesMinus(holder,position,items));
        // Default toppings show as added on the whole pizza with quantity 1. The side images and
        // minus are disabled, so the topping cannot be removed from this row.
        if (items.isDefault) {
            holder.pizza_selected_txt.setText(context.getResources().getString(R.string.full_pizza));
            holder.pizza_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizz_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.qty_layout.setVisibility(View.VISIBLE);
            holder.add_topping.setVisibility(View.GONE);
            holder.qty.setText("1");
            holder.pizz_left_img.setEnabled(false);
            holder.pizza_right_img.setEnabled(false);
            holder.minus.setEnabled(false);
        }
    }

    /**
     * Marks the row as added without reading the side label, and reports the lower-case "w" code
     * with isAdded true.
     */
    private void updateImagesUIEdit(PdpVegToppingsAdapter.MyViewHolder holder, int position, BundleProductItems items) {
        holder.pizza_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        holder.pizz_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        holder.qty_layout.setVisibility(View.VISIBLE);
        holder.add_topping.setVisibility(View.GONE);
        holder.qty.setText("1");
        onVegToppingChangedListener.setVegToppingChangedListener("toppingClicked", position, items, true, "w");
    }

    /**
     * The side code must be worked out before the label is reset to full pizza below, or every
     * removal would report "W". Full pizza gives "W", right side gives "RH", left side gives "LH",
     * and any other label text keeps "w".
     */
    private void updateImagesMinus(PdpVegToppingsAdapter.MyViewHolder holder,int position,BundleProductItems items){
        String pizza_side="w";
        if(holder.pizza_selected_txt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.full_pizza))){
            pizza_side="W";
        }else if(holder.pizza_selected_txt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.right_side_pizza))){
            pizza_side="RH";
        }else if(holder.pizza_selected_txt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.left_side_pizza))){
            pizza_side="LH";
        }

        // Returns the row to its not-added look: both halves in the unselected colour and the
        // label back to full pizza. Quantity is hidden and the add button shown after the listener
        // has been told.
        holder.pizza_right_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizz_left_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_selected_txt.setText(context.getResources().getString(R.string.full_pizza));

        onVegToppingChangedListener.setVegToppingChangedListener("toppingClicked", position,items, false, pizza_side);
        holder.qty_layout.setVisibility(View.GONE);
        holder.add_topping.setVisibility(View.VISIBLE);
    }

    /**
     * pizza_side arrives as the label text and is turned into a code: the full-pizza text gives
     * "W" and tints both halves, and any other text gives "w". A side argument of "rightside" or
     * "leftside" then overrides it with "RH" or "LH"; the add button passes "fullpizza", which
     * overrides nothing.
     */
    private void updateImagesUIAdd(String pizza_side,PdpVegToppingsAdapter.MyViewHolder holder,int position,BundleProductItems items,String side){
        if(pizza_side.equalsIgnoreCase(context.getResources().getString(R.string.full_pizza))){
            holder.pizza_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizz_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            pizza_side="W";
        }else{
            pizza_side="w";
        }
        if(side.equalsIgnoreCase("rightside")){
            pizza_side="RH";
        }else if(side.equalsIgnoreCase("leftside")){
            pizza_side="LH";
        }

        holder.qty_layout.setVisibility(View.VISIBLE);
        holder.add_topping.setVisibility(View.GONE);
        holder.qty.setText("1");
        onVegToppingChangedListener.setVegToppingChangedListener("toppingClicked", position,items, true, pizza_side);


    }

    @Override
    public int getItemCount() {
        return bundleProductItems.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so binding does not search
     * the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_topping, qty,price,pizza_selected_txt,default_top_txt;
        public Button add_btn;
        public FrameLayout add_topping;
        public View view, add, minus;
        public ImageView  imageView,pizza_right_img,pizz_left_img;
        public RelativeLayout main_lyt;
        public LinearLayout bottom_lyt_right,qty_layout;
        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            main_lyt = view.findViewById(R.id.main_lyt);
            add = view.findViewById(R.id.add);
            minus = view.findViewById(R.id.minus);
            bottom_lyt_right = view.findViewById(R.id.bottom_lyt_right);
            qty_layout = view.findViewById(R.id.qty_layout);
            imageView =  view.findViewById(R.id.imageView);
            pizza_right_img=view.findViewById(R.id.pizza_right_img);
            pizz_left_img=view.findViewById(R.id.pizz_left_img);
            txt_topping =  view.findViewById(R.id.title);
            add_btn =  view.findViewById(R.id.add_btn);
            default_top_txt = (TextView)view.findViewById(R.id.default_top_txt);
            pizza_selected_txt = (TextView)view.findViewById(R.id.pizza_selected_txt);
            qty = (TextView)view.findViewById(R.id.qty);
            add_topping = view.findViewById(R.id.add_topping);
            price=view.findViewById(R.id.price);
        }
    }
    /**
     * Returns the webPrice of the first variant with any property equal to selectedSize, ignoring
     * case. If the item has no variants it returns the item's own webPrice, and otherwise 0.
     * Example: with selectedSize "L", variants "M" at 6 and "L" at 8 give 8, while a size no
     * variant has gives 0. selectedSize must be non-null whenever an item has variants.
     */
    private int getVarientPrice(BundleProductItems items){
        if (items != null) {
            for (int i = 0; i < items.bundleProductVariants.size(); i++) {
                for (int j = 0; j < items.bundleProductVariants.get(i).variantProperties.size(); j++) {
                    if (selectedSize.equalsIgnoreCase(items.bundleProductVariants.get(i).variantProperties.get(j).variantPropertyValue)) {
                        return items.bundleProductVariants.get(i).webPrice;
                    }
                }
            }
        }if(items.bundleProductVariants.size()==0){
            return items.webPrice;
        }

        return 0;
    }
    /**
     * Replaces the data wholesale and redraws every row. The list is kept by reference, so later
     * changes the caller makes to it show on the next bind.
     */
    public void refresh(ArrayList<BundleProductItems> bundleProductItems,String selectedSize,int bundleGroupId,ArrayList<EditCartData> selectedToppings) {
        this.bundleProductItems = bundleProductItems;
        this.selectedSize = selectedSize;
        this.bundleGroupId = bundleGroupId;
        this.selectedToppings = selectedToppings;
        notifyDataSetChanged();
    }
}
