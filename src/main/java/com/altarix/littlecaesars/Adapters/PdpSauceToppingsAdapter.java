/*
 * Binds the sauce topping items of a bundle into rows with a title, an image, a default marker and
 * a price based on size, and lets the user add or remove each one. Callers set the click listener,
 * then call refresh with the items, size, group id and saved cart toppings, and binding reads
 * those fields. Adds, removals and restored cart entries go to the listener as "toppingClicked"
 * events with a placement code such as W, RH, LH or a lowercase w. Default items are drawn as
 * added, with their minus and side controls disabled. The add path enforces a topping limit using
 * the hosting BundleProductDetailsActivity and the Toppings config value.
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
import com.altarix.littlecaesars.Views.Activities.BundleProductDetailsActivity;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.model.BundleProductGroups;
import com.altarix.littlecaesars.model.EditCartData;
import com.altarix.littlecaesars.util.Util;

import java.util.ArrayList;

public class PdpSauceToppingsAdapter extends RecyclerView.Adapter<PdpSauceToppingsAdapter.MyViewHolder> {
    private Context context;
    private int quantityRight = 0, quantityLeft = 0;
    private ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems = new ArrayList<>();
    private OnSauceToppingClickListener onSauceToppingClickListener;
    private int bundleGroupId;
    /**
     * Saved cart entries. A row whose title matches an entry's description, ignoring case, is
     * drawn as added. The field may be null, and bind checks for that.
     */
    ArrayList<EditCartData> selectedToppings = new ArrayList<>();
    private String selectedSize, righttag, lefttag;


    /**
     * The context must be a BundleProductDetailsActivity for the add handler's cast to succeed.
     */
    public PdpSauceToppingsAdapter(Context ctx) {
        context = ctx;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pdp_toppings_final_design, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        BundleProductGroups.BundleProductItems model = bundleProductItems.get(position);

        // Writes the group id onto the shared item object so listeners receive it with the event.
        model.bundleGroupId = bundleGroupId;
        if (model.isDefault) {
            holder.default_top_txt.setVisibility(View.VISIBLE);
        } else {
            holder.default_top_txt.setVisibility(View.INVISIBLE);
        }
        if (selectedToppings != null) {
            for (int i = 0; i < selectedToppings.size(); i++) {
                // Each matching entry redraws the row as added and fires an add event, on every
                // bind of that row.
                if (selectedToppings.get(i).description.equalsIgnoreCase(model.title)) {
                    updateImagesUIEdit(holder, position, model);
                }

            }
        }


        holder.txt_topping.setText(model.title);

        String image_prod = Util.getProductImageUrl(context, model);
        Glide.with(context).load(image_prod).into(holder.imageView);
        // The integer price is shown with a fixed fraction, so a webPrice of 4 shows as 4.00.
        holder.price.setText(getVarientPrice(model) + ".00");
        // The label is reset to the full pizza text on every bind, so the add and minus handlers
        // below read that text and map it to W.
        holder.pizza_selected_txt.setText(context.getResources().getString(R.string.full_pizza));

        holder.add_btn.setOnClickListener(view -> {
            String pizzaType = holder.pizza_selected_txt.getText().toString();
            String number_of_topping = DataUtils.getConfigProperty(context, "Toppings");
            // The Toppings config value must be an integer string. For example, with a limit of 2
            // and 2 toppings already chosen, the add is refused with a toast.
            if (((BundleProductDetailsActivity) context).getSelctedToppingsSize() < Integer.parseInt(number_of_topping)) {

                // The fixed fullpizza argument matches neither side branch in updateImagesUIAdd,
                // so the code comes from the label alone.
                updateImagesUIAdd(pizzaType, holder, position, model, "fullpizza");
            } else {
                Toast.makeText(context, number_of_topping + " " + context.getResources().getString(R.string.topping_are_only), Toast.LENGTH_LONG).show();
            }


        });
        holder.minus.setOnClickListener(view -> {
            updateImagesMinus(holder, position, model);


        });
        // Runs after the cart restore and after the listeners are attached, so a default item
        // always ends up drawn as added. Disabling minus keeps the user from removing it in this
        // row.
        if (model.isDefault) {
            String text = context.getResources().getString(R.string.full_pizza);
            holder.pizza_selected_txt.setText(text);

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
     * Draws a saved sauce as added on both halves and reports it with a lowercase w, unlike the
     * uppercase W sent by a fresh add.
     */
    private void updateImagesUIEdit(MyViewHolder holder, int position, BundleProductGroups.BundleProductItems model) {


        holder.pizza_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        holder.pizz_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        holder.qty_layout.setVisibility(View.VISIBLE);
        holder.add_topping.setVisibility(View.GONE);
        holder.qty.setText("1");

        onSauceToppingClickListener.setSauceToppingClickListener("toppingClicked", position, model, true, "w");


    }

    private void updateImagesMinus(MyViewHolder holder, int position, BundleProductGroups.BundleProductItems model) {
        // Maps the label to W, RH or LH by comparing it with the localized strings, ignoring case.
        // An unknown label gives a lowercase w.
        String selected_item = holder.pizza_selected_txt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.full_pizza)) ? "W" : holder.pizza_selected_txt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.right_side_pizza)) ? "RH" : holder.pizza_selected_txt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.left_side_pizza)) ? "LH" : "w";
        holder.pizza_right_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizz_left_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_selected_txt.setText(context.getResources().getString(R.string.full_pizza));
        onSauceToppingClickListener.setSauceToppingClickListener("toppingClicked", position, model, false, selected_item);
        holder.qty_layout.setVisibility(View.GONE);
        holder.add_topping.setVisibility(View.VISIBLE);
    }

    /**
     * The label sets the base code: the full pizza label recolours both halves and gives W, and
     * any other label gives w. The selected_item argument then overrides this with RH for
     * rightside or LH for leftside, ignoring case.
     */
    private void updateImagesUIAdd(String pizzaType, MyViewHolder holder, int position, BundleProductGroups.BundleProductItems model, String selected_item) {

        String finalPizzaType;
        if (pizzaType.equalsIgnoreCase(context.getResources().getString(R.string.full_pizza))) {

            holder.pizza_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizz_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            finalPizzaType = "W";
        } else {
            finalPizzaType = "w";
        }
        if (selected_item.equalsIgnoreCase("rightside")) {
            finalPizzaType = "RH";
        } else if (selected_item.equalsIgnoreCase("leftside")) {
            finalPizzaType = "LH";
        }

        holder.qty_layout.setVisibility(View.VISIBLE);
        holder.add_topping.setVisibility(View.GONE);
        holder.qty.setText("1");
        onSauceToppingClickListener.setSauceToppingClickListener("toppingClicked", position, model, true, finalPizzaType);

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view, add, minus;
        public ImageView imageView;
        public RelativeLayout main_lyt;
        public TextView txt_topping, default_top_txt, qty, pizza_selected_txt,price;
        public LinearLayout qty_layout, bottom_lyt_right;
        public Button add_btn;
        public FrameLayout add_topping;
        public ImageView pizza_right_img, pizz_left_img;

        public MyViewHolder(View v) {

            super(v);
            view = v;
            main_lyt = (RelativeLayout) v.findViewById(R.id.main_lyt);
            add = (View) v.findViewById(R.id.add);
            minus = (View) v.findViewById(R.id.minus);
            bottom_lyt_right = (LinearLayout) v.findViewById(R.id.bottom_lyt_right);
            qty_layout = (LinearLayout) v.findViewById(R.id.qty_layout);

            imageView = (ImageView) v.findViewById(R.id.imageView);
            pizza_right_img = (ImageView) v.findViewById(R.id.pizza_right_img);
            pizz_left_img = (ImageView) v.findViewById(R.id.pizz_left_img);

            txt_topping = (TextView) v.findViewById(R.id.title);
            add_btn = (Button) v.findViewById(R.id.add_btn);
            default_top_txt = (TextView) v.findViewById(R.id.default_top_txt);
            pizza_selected_txt = (TextView) v.findViewById(R.id.pizza_selected_txt);
            qty = (TextView) v.findViewById(R.id.qty);
            add_topping = (FrameLayout) v.findViewById(R.id.add_topping);
            price = (TextView) v.findViewById(R.id.price);
        }
    }

    /**
     * Returns the webPrice of the first variant whose properties include selectedSize, ignoring
     * case. An item with no variants uses its own webPrice, and variants with no match give 0.
     */
    private int getVarientPrice(BundleProductGroups.BundleProductItems productItems) {
        if (productItems != null)
            for (int i = 0; i < productItems.bundleProductVariants.size(); i++) {
                for (int j = 0; j < productItems.bundleProductVariants.get(i).variantProperties.size(); j++) {
                    if (selectedSize.equalsIgnoreCase(productItems.bundleProductVariants.get(i).variantProperties.get(j).variantPropertyValue)) {
                        return productItems.bundleProductVariants.get(i).webPrice;

                    }
                }
            }
        if (productItems.bundleProductVariants.size() == 0) {
            return productItems.webPrice;
        }
        return 0;
    }


    @Override
    public int getItemCount() {
        return bundleProductItems.size();
    }

    /**
     * Replaces all bound state and redraws every row, keeping the passed references. The argument
     * order differs from the veg adapter's refresh: here the size comes before the group id.
     */
    public void refresh(ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems, String selectedSize, int bundleGroupId, ArrayList<EditCartData> selectedToppings) {
        this.bundleProductItems = bundleProductItems;
        this.selectedSize = selectedSize;
        this.bundleGroupId = bundleGroupId;
        this.selectedToppings = selectedToppings;
        notifyDataSetChanged();

    }

    /**
     * tag carries the placement code. On removal it is the code the row's label mapped to.
     */
    public interface OnSauceToppingClickListener {
        void setSauceToppingClickListener(String clickedFrom, int position, BundleProductGroups.BundleProductItems item, boolean isAddedAnIteam, String tag);
    }

    public void setOnSauceToppingClickListener(OnSauceToppingClickListener onSauceToppingClickListener) {
        this.onSauceToppingClickListener = onSauceToppingClickListener;

    }
}
