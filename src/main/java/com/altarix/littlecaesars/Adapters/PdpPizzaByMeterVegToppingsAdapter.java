/*
 * Binds a list of bundle topping items into rows for a pizza-by-meter product page. Each row shows
 * a title, an image, a default marker and a price that depends on the size, and has a plus button
 * and a minus control to add or remove the topping. The owner first calls
 * setOnVegToppingChangedListener, then refresh with the items, group id, saved cart toppings and
 * selected size, and binding reads those fields. Each add, removal or restored cart entry goes to
 * the listener as a "toppingClicked" event with the row position, the item and a placement code of
 * W or P1 to P4. Before adding, the code checks the count held by the hosting
 * PizzaByMeterDetailsActivity against a configured maximum.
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

public class PdpPizzaByMeterVegToppingsAdapter extends RecyclerView.Adapter<PdpPizzaByMeterVegToppingsAdapter.MyViewHolder> {
    private Context context;
    /**
     * Items shown as rows. refresh replaces this list wholesale, so the adapter keeps whatever
     * list reference the caller passes.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems= new ArrayList<>();
    private OnVegToppingChangedListener onVegToppingChangedListener;
    /**
     * Group id copied onto each item as it is bound, so listener receivers can tell which bundle
     * group the item belongs to.
     */
    private int bundleGroupId;
    /**
     * Cart entries of a saved order. A row whose title matches an entry's description, ignoring
     * case, is drawn as already added. It may be null after refresh, and bind checks for that.
     */
    ArrayList<EditCartData> selectedToppings = new ArrayList<>();
    /**
     * Size label compared with variant property values to choose the shown price. refresh must set
     * it before the first bind.
     */
    private String selectedSize;

    /**
     * The context is used for resources, for Glide and for the activity cast in the add handler,
     * so it must be a PizzaByMeterDetailsActivity for the add button to work.
     */
    public PdpPizzaByMeterVegToppingsAdapter(Context ctx) {
        context = ctx;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pdp_toppings_pizza_by_meter_design, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BundleProductGroups.BundleProductItems model = bundleProductItems.get(position);

        // Sets the field on the item object itself, so the value stays on the shared model outside
        // this row.
        model.bundleGroupId = bundleGroupId;

        if (model.isDefault) {
            holder.default_top_txt.setVisibility(View.VISIBLE);
        } else {
            holder.default_top_txt.setVisibility(View.INVISIBLE);
        }
        // Each matching cart entry redraws the row with its placement code and fires an add event
        // to the listener. This happens on every bind of that row, not only the first.
        if (selectedToppings != null) {
            for (int i = 0; i < selectedToppings.size(); i++) {
                if (selectedToppings.get(i).description.equalsIgnoreCase(model.title)) {
                    updateImagesUIEdit(holder, selectedToppings.get(i).Por, position, model);
                }
            }
        }


        holder.txt_topping.setText(model.title);

        // The price is an integer shown with a fixed fraction, so a webPrice of 12 displays as
        // 12.00. It shows 0 when no variant matches the size.
        holder.price.setText(getVarientPrice(model) + ".00");

        String image_prod = Util.getProductImageUrl(context, model);
        Glide.with(context).load(image_prod).into(holder.imageView);

        holder.add_btn_full_pizza.setOnClickListener(view -> {
            // The Family_Toppings config value must parse as an integer, and the number already
            // chosen comes from the host activity. For example, with a limit of 3 and 3 toppings
            // chosen, the add is refused with a toast.
            String number_of_topping = DataUtils.getConfigProperty(context, "Family_Toppings");
            if (((PizzaByMeterDetailsActivity) context).getSelctedToppingsSize() < Integer.parseInt(number_of_topping)) {
                // The row's current placement label decides which placement code is reported.
                updateUIAdd(holder, position, model, holder.pizza_selected_txt.getText().toString());

            } else {
                Toast.makeText(context, number_of_topping + " " + context.getResources().getString(R.string.topping_are_only), Toast.LENGTH_LONG).show();
            }

        });
        holder.minus_full_pizza.setOnClickListener(view -> {
            updateUIMinus(holder, position, model);
        });

    }


    /**
     * Redraws a row from a saved placement code. W highlights all four images, and P1 to P4
     * highlight only the image of that number and set the matching label. Any other code leaves
     * the images and quantity controls unchanged, but the listener is still told the topping is
     * added with that code.
     */
    private void updateImagesUIEdit(MyViewHolder holder, String pizzaType, int position, BundleProductGroups.BundleProductItems model) {
        if (pizzaType.equalsIgnoreCase("W")) {
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        } else if (pizzaType.equalsIgnoreCase("P1")) {

            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_selected_txt.setText(context.getResources().getString(R.string.one_num));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");

        } else if (pizzaType.equalsIgnoreCase("P2")) {

            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_selected_txt.setText(context.getResources().getString(R.string.two_num));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        } else if (pizzaType.equalsIgnoreCase("P3")) {

            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_selected_txt.setText(context.getResources().getString(R.string.three_num));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        } else if (pizzaType.equalsIgnoreCase("P4")) {

            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
            holder.pizza_selected_txt.setText(context.getResources().getString(R.string.four_num));
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText("1");
        }
        // The listener is called without a null check, so it must be set before any row that
        // matches a saved topping is bound.
        onVegToppingChangedListener.setVegToppingChangedListener("toppingClicked", position, model, true, pizzaType);

    }

    /**
     * Greys out all four images, resets the label to the full pizza text and swaps back to the add
     * control. It then reports the removal with an empty placement code.
     */
    private void updateUIMinus(MyViewHolder holder, int position, BundleProductGroups.BundleProductItems model) {


        holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizza_selected_txt.setText(context.getResources().getString(R.string.full_pizza));
        holder.qty_layout_full_pizza.setVisibility(View.GONE);
        holder.add_topping_full_pizza.setVisibility(View.VISIBLE);
        onVegToppingChangedListener.setVegToppingChangedListener("toppingClicked", position, model, false, "");
    }

    /**
     * Turns the row's visible label into a placement code by comparing it with the localized label
     * strings, ignoring case. For example, a label equal to the four_num string yields P4. Only
     * the full pizza label recolours the images here; other labels leave the image colours as they
     * are.
     */
    private void updateUIAdd(MyViewHolder holder, int position, BundleProductGroups.BundleProductItems model, String pizzaType) {

        if (pizzaType.equalsIgnoreCase(context.getResources().getString(R.string.full_pizza))) {

            holder.pizz_one_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_two_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_three_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizza_four_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        }
        // Unrecognised selections fall back to whole pizza
        String finalPizzaType = pizzaType.equalsIgnoreCase(context.getResources().getString(R.string.full_pizza)) ? "W" : pizzaType.equalsIgnoreCase(context.getResources().getString(R.string.one_num)) ? "P1" : pizzaType.equalsIgnoreCase(context.getResources().getString(R.string.two_num)) ? "P2" : pizzaType.equalsIgnoreCase(context.getResources().getString(R.string.three_num)) ? "P3" : pizzaType.equalsIgnoreCase(context.getResources().getString(R.string.four_num)) ? "P4" : "W";
        // Shows quantity 1 in place of the add control, so a topping is either absent or added
        // once.
        holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
        holder.add_topping_full_pizza.setVisibility(View.GONE);
        holder.qty_full_pizza.setText("1");

        onVegToppingChangedListener.setVegToppingChangedListener("toppingClicked", position, model, true, finalPizzaType);

    }

    /**
     * Holds the row views, looked up once per inflated layout. The fields are public and the
     * adapter methods read them directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view, add_full_pizza, minus_full_pizza;
        public ImageView imageView,pizza_two_img,pizz_one_img,pizza_three_img,pizza_four_img;
        public RelativeLayout main_lyt;
        public TextView txt_topping, default_top_txt,qty_full_pizza,pizza_selected_txt,price;
        public LinearLayout qty_layout_full_pizza, bottom_lyt_full_pizza;
        public Button add_btn_full_pizza;
        public FrameLayout add_topping_full_pizza;

        public MyViewHolder(View v) {
            super(v);
            view = v;
            main_lyt = (RelativeLayout) v.findViewById(R.id.main_lyt);
            add_full_pizza = (View) v.findViewById(R.id.add_full_pizza);
            minus_full_pizza = (View) v.findViewById(R.id.minus_full_pizza);
            bottom_lyt_full_pizza = (LinearLayout) v.findViewById(R.id.bottom_lyt_full_pizza);
            qty_layout_full_pizza = (LinearLayout) v.findViewById(R.id.qty_layout_full_pizza);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            pizza_two_img = (ImageView) v.findViewById(R.id.pizza_two_img);
            pizz_one_img = (ImageView) v.findViewById(R.id.pizz_one_img);
            pizza_selected_txt = (TextView) v.findViewById(R.id.pizza_selected_txt);
            txt_topping = (TextView) v.findViewById(R.id.title);
            add_btn_full_pizza = (Button) v.findViewById(R.id.add_btn_full_pizza);
            default_top_txt = (TextView) v.findViewById(R.id.default_top_txt);
            qty_full_pizza = (TextView) v.findViewById(R.id.qty_full_pizza);
            add_topping_full_pizza = (FrameLayout) v.findViewById(R.id.add_topping_full_pizza);
            pizza_three_img = (ImageView) v.findViewById(R.id.pizza_three_img);
            pizza_four_img = (ImageView) v.findViewById(R.id.pizza_four_img);
            price = (TextView) v.findViewById(R.id.price);
        }
    }


    /**
     * Scans each variant's properties in order and returns the webPrice of the first variant that
     * has a property value equal to selectedSize, ignoring case. For example, if the second and
     * third variants both match, the second one's price is used. A null item or no match gives 0.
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
        return 0;
    }


    @Override
    public int getItemCount() {
        return bundleProductItems.size();
    }

    /**
     * Replaces all bound state in one call and redraws every row. The list, the selected toppings
     * and the size are kept by reference.
     */
    public void refresh(ArrayList<BundleProductGroups.BundleProductItems> list, int bundleGroupId, ArrayList<EditCartData> selectedToppings, String selectedSize) {
        this.bundleProductItems = list;
        this.bundleGroupId = bundleGroupId;
        this.selectedToppings = selectedToppings;
        this.selectedSize = selectedSize;
        notifyDataSetChanged();
    }

    /**
     * Callback for add and remove events. isAddedAnIteam is true for adds and restores, and tag
     * carries the placement code, which is empty on removal.
     */
    public interface OnVegToppingChangedListener {
        void setVegToppingChangedListener(String clickedFrom, int position, BundleProductGroups.BundleProductItems item, boolean isAddedAnIteam, String tag);
    }

    public void setOnVegToppingChangedListener(OnVegToppingChangedListener onVegToppingChangedListener) {
        this.onVegToppingChangedListener = onVegToppingChangedListener;

    }


}
