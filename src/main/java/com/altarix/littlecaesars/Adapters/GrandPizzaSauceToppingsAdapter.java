/*
 * Shows one row for each topping in a bundle group. Each row has a price for the chosen size, an
 * image, and add and remove controls for the whole pizza or any of four quarters. refresh supplies
 * the items, the size, the group id and any toppings already in the cart. Binding then restores
 * those saved portions and wires up the buttons. Every add, remove or restored portion tints the
 * matching quarter images, swaps the add control for a quantity of 1, and reports the item, a
 * selected flag and a portion code to the registered listener.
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
 * Expects its Context to be a GrandPizzaDetailsActivity, because the add path casts it to read the
 * current topping count. Expects a listener to be set before rows are bound or tapped, because
 * every event goes to it.
 */
public class GrandPizzaSauceToppingsAdapter extends RecyclerView.Adapter<GrandPizzaSauceToppingsAdapter.MyViewHolder> {

    /**
     * Toppings already saved for this pizza, matched to rows by description. refresh may set this
     * to null, and binding then skips the restore.
     */
    ArrayList<EditCartData> selectedToppings = new ArrayList<>();
    /**
     * Rows of the adapter. refresh replaces this with the caller's list itself, so later changes
     * to that list show up on the next bind.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems = new ArrayList<>();
    private Context context;
    /**
     * Size value compared, ignoring case, with each variant property to choose the price shown. It
     * is set only through refresh.
     */
    private String selectedSize;
    /**
     * Stamped onto every item as it is bound, so the item handed to the listener carries the group
     * it was shown under.
     */
    private int bundleGroupId;
    /**
     * Receives every add, remove and restore event from the rows.
     */
    private OnSauceToppingChangedListener onSauceToppingChangedListener;

    public GrandPizzaSauceToppingsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each row inflates the toppings layout without attaching it, and the holder looks up all of
     * its child views once.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_grandpizza_toppings_final_design, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Binding runs in a fixed order: stamp the group id, show the default label, restore saved
     * portions, set price, title and image, then attach the ten click handlers. Each handler
     * captures this holder, position and item.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final BundleProductGroups.BundleProductItems data = bundleProductItems.get(position);
        data.bundleGroupId = bundleGroupId;
        // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not the
        // topping is a default.
        if (data.isDefault) holder.default_top_txt.setVisibility(View.VISIBLE);
        else holder.default_top_txt.setVisibility(View.INVISIBLE);

        // A topping saved for several portions, such as TL and BR, matches more than once. Each
        // match restores its own quarter and reports it to the listener as selected.
        if(selectedToppings != null) {
            for (int i = 0; i < selectedToppings.size(); i++) {
                if (selectedToppings.get(i).description.equalsIgnoreCase(data.title)) {
                    updateImagesUIEdit(holder, selectedToppings.get(i).Por, position, data);
                }
            }

        }
        // The lookup yields an int, so a web price of 3 shows as "3.00", and a size with no
        // matching variant shows "0.00".
        holder.price.setText(getVarientPrice(data) + ".00");
        holder.txt_topping.setText(data.title);
        // Util builds the image address from the context and the item, and Glide loads it into the
        // row image asynchronously.
        String url = Util.getProductImageUrl(context, data);
        Glide.with(context).load(url).into(holder.imageView);

        // The label text is passed as the section. updateUIAdd treats it as the whole pizza when
        // it equals the full_pizza string, which updateUIMinus writes back on removal. If the text
        // matches no section, no view changes, but the listener still receives portion W.
        holder.add_btn_full_pizza.setOnClickListener(view -> {

            String Family_Toppings = DataUtils.getConfigProperty(context, "Family_Toppings");
            // The whole-pizza add is checked against the limit here; updateUIAdd checks it again
            // for the quarter buttons below.
            if(((GrandPizzaDetailsActivity) context).getSelctedToppingsSize() < Integer.parseInt(Family_Toppings)) {
                updateUIAdd(holder, position, data, holder.pizza_full_selected_txt.getText().toString());
            } else {
                Toast.makeText(context, Family_Toppings + " " + context.getResources().getString(R.string.topping_are_only), Toast.LENGTH_LONG).show();
            }

        });

        // Quarter adds rely on updateUIAdd alone for the topping limit.
        holder.add_btn_top_left.setOnClickListener(view -> {
            updateUIAdd(holder, position, data, "topleft");
        });
        holder.add_btn_top_right.setOnClickListener(view -> {
            updateUIAdd(holder, position, data, "topright");
        });
        holder.add_btn_bottom_left.setOnClickListener(view -> {
            updateUIAdd(holder, position, data, "bottomleft");
        });
        holder.add_btn_bottom_right.setOnClickListener(view -> {
            updateUIAdd(holder, position, data, "bottomright");
        });

        // Removing needs no limit check. Each handler passes a section name that getPOR turns into
        // the code sent to the listener.
        holder.minus_full_pizza.setOnClickListener(view -> {
            updateUIMinus(holder, position, data, "fullpizza");
        });
        holder.minus_top_left.setOnClickListener(view -> {
            updateUIMinus(holder, position, data, "topleft");
        });

        holder.minus_top_right.setOnClickListener(view -> {
            updateUIMinus(holder, position, data, "topright");
        });

        holder.minus_bottom_left.setOnClickListener(view -> {
            updateUIMinus(holder, position, data, "bottomleft");
        });

        holder.minus_bottom_right.setOnClickListener(view -> {
            updateUIMinus(holder, position, data, "bottomright");
        });

    }

    /**
     * Replays a saved portion code (W, TL, TR, BL or BR, ignoring case) onto a freshly bound row.
     * W tints all four quarters and shows the whole-pizza quantity, while each quarter code tints
     * just its own image and shows its own quantity. No limit is checked here, and the quantity is
     * always shown as 1.
     */
    private void updateImagesUIEdit(MyViewHolder holder, String por, int position, BundleProductGroups.BundleProductItems data) {

        if(por.equalsIgnoreCase("W")) {

            holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");

        }else if(por.equalsIgnoreCase("TL")) {
            holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

            holder.qty_layout_top_left.setVisibility(View.VISIBLE);
            holder.add_topping_top_left.setVisibility(View.GONE);
            holder.qty_top_left.setText("1");

        }else if(por.equalsIgnoreCase("TR")) {
            holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

            holder.qty_layout_top_right.setVisibility(View.VISIBLE);
            holder.add_topping_top_right.setVisibility(View.GONE);
            holder.qty_top_right.setText("1");

        }else if(por.equalsIgnoreCase("BL")) {
            holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

            holder.qty_layout_bottom_left.setVisibility(View.VISIBLE);
            holder.add_topping_bottom_left.setVisibility(View.GONE);
            holder.qty_bottom_left.setText("1");

        }else if(por.equalsIgnoreCase("BR")) {
            holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

            holder.qty_layout_bottom_right.setVisibility(View.VISIBLE);
            holder.add_topping_bottom_right.setVisibility(View.GONE);
            holder.qty_bottom_right.setText("1");

        }

        // Fires even when the code matched no branch, passing that code on unchanged with
        // isSelected true. As a result, the listener hears about each saved portion every time its
        // row is bound.
        onSauceToppingChangedListener.setOnSauceToppingChangedListener("toppingClicked", position, data, true, por);


    }

    /**
     * Undoes an add for one section: the image goes back to the unselected colour, the quantity
     * row hides and the add control returns. The listener then gets isSelected false and the
     * section's portion code.
     */
    private void updateUIMinus(MyViewHolder holder, int position, BundleProductGroups.BundleProductItems data, String s) {

        // Clearing the whole pizza untints all four quarters, including any that were added one by
        // one. It also resets the label so that updateUIAdd recognises the next whole-pizza add.
        if(s.equalsIgnoreCase("fullpizza")) {

            holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));

            holder.pizza_full_selected_txt.setText(context.getResources().getString(R.string.full_pizza));


            holder.qty_layout_full_pizza.setVisibility(View.GONE);
            holder.add_topping_full_pizza.setVisibility(View.VISIBLE);

        }else if(s.equalsIgnoreCase("topleft")) {
            holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));

            holder.qty_layout_top_left.setVisibility(View.GONE);
            holder.add_topping_top_left.setVisibility(View.VISIBLE);

        }else if(s.equalsIgnoreCase("topright")) {
            holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));

            holder.qty_layout_top_right.setVisibility(View.GONE);
            holder.add_topping_top_right.setVisibility(View.VISIBLE);

        }else if(s.equalsIgnoreCase("bottomleft")) {
            holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));

            holder.qty_layout_bottom_left.setVisibility(View.GONE);
            holder.add_topping_bottom_left.setVisibility(View.VISIBLE);

        }else if(s.equalsIgnoreCase("bottomright")) {
            holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));

            holder.qty_layout_bottom_right.setVisibility(View.GONE);
            holder.add_topping_bottom_right.setVisibility(View.VISIBLE);

        }

        // For example, "bottomleft" becomes "BL" and "fullpizza" becomes "W".
        String por = getPOR(s);
        onSauceToppingChangedListener.setOnSauceToppingChangedListener("toppingClicked", position, data, false, por);

    }

    /**
     * Marks one section as chosen and reports it to the listener with isSelected true. The section
     * is either the full_pizza label text or one of the four quarter names.
     */
    private void updateUIAdd(MyViewHolder holder, int position, BundleProductGroups.BundleProductItems data, String s) {
        String Family_Toppings = DataUtils.getConfigProperty(context, "Family_Toppings");
        // The configured Family_Toppings value must parse as an integer. With a limit of 5 and 5
        // toppings selected, 5 >= 5, so the toast reads "5 " plus the topping_are_only text and
        // nothing changes. With 4 selected, the add goes ahead.
        if (((GrandPizzaDetailsActivity) context).getSelctedToppingsSize() >= Integer.parseInt(Family_Toppings)) {
            Toast.makeText(context, Family_Toppings + " " + context.getResources().getString(R.string.topping_are_only), Toast.LENGTH_LONG).show();
            return;
        }

        // Compared with the localised full_pizza string rather than "fullpizza", because the
        // whole-pizza button passes its label text.
        if(s.equalsIgnoreCase(context.getResources().getString(R.string.full_pizza))) {

            holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");

        }else if(s.equalsIgnoreCase("topleft")) {
            holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

            holder.qty_layout_top_left.setVisibility(View.VISIBLE);
            holder.add_topping_top_left.setVisibility(View.GONE);
            holder.qty_top_left.setText("1");

        }else if(s.equalsIgnoreCase("topright")) {
            holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

            holder.qty_layout_top_right.setVisibility(View.VISIBLE);
            holder.add_topping_top_right.setVisibility(View.GONE);
            holder.qty_top_right.setText("1");

        }else if(s.equalsIgnoreCase("bottomleft")) {
            holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

            holder.qty_layout_bottom_left.setVisibility(View.VISIBLE);
            holder.add_topping_bottom_left.setVisibility(View.GONE);
            holder.qty_bottom_left.setText("1");

        }else if(s.equalsIgnoreCase("bottomright")) {
            holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

            holder.qty_layout_bottom_right.setVisibility(View.VISIBLE);
            holder.add_topping_bottom_right.setVisibility(View.GONE);
            holder.qty_bottom_right.setText("1");

        }

        // For the full_pizza label, getPOR returns W either directly or through its fallback, so
        // whole-pizza adds are reported as W.
        String por = getPOR(s);
        onSauceToppingChangedListener.setOnSauceToppingChangedListener("toppingClicked", position, data, true, por);
    }

    // Maps a pizza section name to its portion code; anything else counts as the whole pizza.
    private String getPOR(String s) {

        if(s.equalsIgnoreCase("fullpizza")) return "W";
        else if(s.equalsIgnoreCase("topleft")) return "TL";
        else if(s.equalsIgnoreCase("topright")) return "TR";
        else if(s.equalsIgnoreCase("bottomleft")) return "BL";
        else if(s.equalsIgnoreCase("bottomright")) return "BR";
        else return "W";

    }

    /**
     * Walks each variant's properties in order and returns the web price of the first variant with
     * a property value equal to selectedSize, ignoring case. A null item or no match gives 0. For
     * example, with selectedSize "Large" and variants holding "Small" at 2 and "large" at 3, the
     * result is 3.
     */
    private int getVarientPrice(BundleProductGroups.BundleProductItems data) {

        if (data != null) {
            for (int i = 0; i < data.bundleProductVariants.size(); i++) {
                for (int j = 0; j < data.bundleProductVariants.get(i).variantProperties.size(); j++) {
                    if (selectedSize.equalsIgnoreCase(data.bundleProductVariants.get(i).variantProperties.get(j).variantPropertyValue))
                        return data.bundleProductVariants.get(i).webPrice;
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
     * Replaces all row data at once and rebinds every row through notifyDataSetChanged. Prices,
     * group ids and restored selections then all follow the new size and saved toppings.
     */
    public void refresh(ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems, String selectedSize, int bundleGroupId, ArrayList<EditCartData> selectedToppings) {
        this.bundleProductItems = bundleProductItems;
        this.selectedSize = selectedSize;
        this.bundleGroupId = bundleGroupId;
        this.selectedToppings = selectedToppings;
        notifyDataSetChanged();
    }

    /**
     * Holds every child view of a row, found once by id, so binding and the click handlers can
     * change them without repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView imageView;
        public ImageView pizza_bottom_right_img, pizza_bottom_left_img, pizza_top_right_img, pizza_top_left_img;
        public TextView txt_topping, pizza_full_selected_txt, default_top_txt;
        public Button add_btn_full_pizza, add_btn_top_left, add_btn_top_right;
        public Button add_btn_bottom_left, add_btn_bottom_right;
        public FrameLayout add_topping_full_pizza, add_topping_top_left, add_topping_top_right;
        public FrameLayout add_topping_bottom_left, add_topping_bottom_right;
        public LinearLayout qty_layout_full_pizza, bottom_lyt_full_pizza, qty_layout_top_left;
        public LinearLayout qty_layout_top_right, bottom_lyt_top_left, bottom_lyt_top_rigt;
        public LinearLayout qty_layout_bottom_left, qty_layout_bottom_right, bottom_lyt_bottom_left, bottom_lyt_bottom_right;
        public TextView qty_full_pizza, qty_top_left, qty_top_right, qty_bottom_left, qty_bottom_right;
        public TextView price;
        public View add_full_pizza, minus_full_pizza, minus_top_left, minus_top_right, minus_bottom_left, minus_bottom_right;
        public RelativeLayout main_lyt;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;
            main_lyt=itemView.findViewById(R.id.main_lyt);
            add_full_pizza=itemView.findViewById(R.id.add_full_pizza);
            minus_full_pizza=itemView.findViewById(R.id.minus_full_pizza);

            bottom_lyt_full_pizza = view.findViewById(R.id.bottom_lyt_full_pizza);
            qty_layout_full_pizza = view.findViewById(R.id.qty_layout_full_pizza);
            imageView = itemView.findViewById(R.id.imageView);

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
            price = itemView.findViewById(R.id.price);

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
     * Replaces any earlier listener, since only one is kept.
     */
    public void setOnSauceToppingChangedListener(OnSauceToppingChangedListener onSauceToppingChangedListener) {
        this.onSauceToppingChangedListener = onSauceToppingChangedListener;
    }

    public interface OnSauceToppingChangedListener {
        /**
         * Called with the tag "toppingClicked" for every event from this adapter. isSelected is
         * true for adds and restored portions and false for removals. por is one of W, TL, TR, BL
         * or BR, or a saved code passed through as it is.
         */
        void setOnSauceToppingChangedListener(String tag, int position, BundleProductGroups.BundleProductItems data, boolean isSelected, String por);
    }

}
