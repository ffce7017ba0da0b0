/*
 * Shows the topping items of one bundle group as rows, each with a title, image, price and
 * add/minus controls. Calling refresh supplies the items, the selected crust or size (used to
 * choose each row's price), the group id, and toppings already in the cart being edited. Binding
 * marks default items and pre-applies toppings found in the edit list. The add and minus buttons
 * update the row and report to the listener whether the topping is applied and on which side: "W"
 * (whole), "RH" or "LH". The hosting Context must be a BundleProductDetailsActivity, because the
 * add button casts it.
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
import com.altarix.littlecaesars.model.BundleProductGroups;
import com.altarix.littlecaesars.model.EditCartData;
import com.altarix.littlecaesars.util.Util;

import java.util.ArrayList;

public class PdpMeatToppingsAdapter extends
        RecyclerView.Adapter<PdpMeatToppingsAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems = new ArrayList<>();
    private String selectedSize;
    /**
     * Copied onto every item as it is bound, so items passed to the listener carry the group they
     * were shown under.
     */
    private int bundleGroupId;
    /**
     * Cart entries whose description is matched against item titles; refresh may replace it with
     * null, which binding allows for.
     */
    ArrayList<EditCartData> selectedToppings = new ArrayList<>();
    private OnToppingChangedListener onToppingChangedListener;

    public PdpMeatToppingsAdapter(Context context) {
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_topping, default_top_txt, pizza_selected_txt, qty, price;
        public ImageView imageView, pizza_right_img, pizz_left_img;
        public FrameLayout add_topping;
        public View view, add, minus;
        public RelativeLayout main_lyt;
        public LinearLayout qty_layout, bottom_lyt_right;
        public Button add_btn;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            main_lyt = (RelativeLayout) view.findViewById(R.id.main_lyt);
            add = view.findViewById(R.id.add);
            minus = view.findViewById(R.id.minus);
            bottom_lyt_right = (LinearLayout) view.findViewById(R.id.bottom_lyt_right);
            qty_layout = (LinearLayout) view.findViewById(R.id.qty_layout);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            pizza_right_img = (ImageView) view.findViewById(R.id.pizza_right_img);
            pizz_left_img = (ImageView) view.findViewById(R.id.pizz_left_img);
            txt_topping = (TextView) view.findViewById(R.id.title);
            add_btn = (Button) view.findViewById(R.id.add_btn);
            default_top_txt = (TextView) view.findViewById(R.id.default_top_txt);
            pizza_selected_txt = (TextView) view.findViewById(R.id.pizza_selected_txt);
            qty = (TextView) view.findViewById(R.id.qty);
            add_topping = (FrameLayout) view.findViewById(R.id.add_topping);
            price = (TextView) view.findViewById(R.id.price);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pdp_toppings_final_design, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final BundleProductGroups.BundleProductItems bundleProductItem = bundleProductItems.get(position);
        // Writes into the shared model object, not a copy, so the group id stays on the item after
        // the adapter is done with it.
        bundleProductItem.bundleGroupId = bundleGroupId;

        if (bundleProductItem.isDefault)
            holder.default_top_txt.setVisibility(View.VISIBLE);
        else
            holder.default_top_txt.setVisibility(View.INVISIBLE);


        // Each entry whose description equals the title, ignoring case, calls updateImagesUIEdit.
        // That reports the topping as applied (side "w") on every bind, so scrolling a row back
        // into view reports it again, and two matching entries report it twice.
        if (selectedToppings != null)
            for (int i = 0; i < selectedToppings.size(); i++) {
                if (selectedToppings.get(i).description.equalsIgnoreCase(bundleProductItem.title)) {
                    updateImagesUIEdit(holder, position, bundleProductItem);
                }
            }


        holder.txt_topping.setText(bundleProductItem.title);

        String productImage = Util.getProductImageUrl(context, bundleProductItem);

        // The integer price gets a literal ".00", so a variant priced 9 shows "9.00".
        holder.price.setText(getVarientPrice(bundleProductItem) + ".00");

        Glide.with(context).load(productImage).into(holder.imageView);

        // Each bind resets the side label to full pizza, so the add button below always sends "W"
        // unless something changes this text before the click.
        holder.pizza_selected_txt.setText(context.getResources().getString(R.string.full_pizza));

        holder.add_btn.setOnClickListener(v -> {
            String selectedButtonText = holder.pizza_selected_txt.getText().toString();
            // The "Toppings" config property must parse as an integer, or the click throws. With a
            // value of 3 and 3 toppings already selected in the activity, the add is refused and
            // the limit is shown in a toast.
            String toppings_count = DataUtils.getConfigProperty(context, "Toppings");

            if (((BundleProductDetailsActivity) context).getSelctedToppingsSize() < Integer.parseInt(toppings_count))
                updateImagesUIAdd(selectedButtonText, holder, position, bundleProductItem, "fullpizza");
            else
                Toast.makeText(context, toppings_count + " " + context.getResources().getString(R.string.topping_are_only), Toast.LENGTH_LONG).show();
        });

        holder.minus.setOnClickListener(v -> {
            updateImagesMinus(holder, position, bundleProductItem);
        });

        // Default toppings are shown as already added: quantity 1, both halves coloured, and minus
        // and the half images disabled, so they cannot be removed from this row.
        if (bundleProductItem.isDefault) {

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
     * Restores the added look for a topping found in the edit list and tells the listener it is
     * applied with the lowercase side "w".
     */
    private void updateImagesUIEdit(MyViewHolder holder, int position, BundleProductGroups.BundleProductItems bundleProductItem) {

        holder.pizza_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        holder.pizz_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

        holder.qty_layout.setVisibility(View.VISIBLE);
        holder.add_topping.setVisibility(View.GONE);
        holder.qty.setText("1");

        onToppingChangedListener.setToppingClickListener("toppingClicked", position, bundleProductItem, true, "w");
    }

    private void updateImagesMinus(MyViewHolder holder, int position, BundleProductGroups.BundleProductItems bundleProductItem) {

        // Reads the side from the label text before it is reset below; if the text matches none of
        // the three strings, the lowercase "w" default is sent.
        String pizzaSide = "w";

        if (holder.pizza_selected_txt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.full_pizza)))
            pizzaSide = "W";
        else if (holder.pizza_selected_txt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.right_side_pizza)))
            pizzaSide = "RH";
        else if (holder.pizza_selected_txt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.left_side_pizza)))
            pizzaSide = "LH";

        holder.pizza_right_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        holder.pizz_left_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        // Colours and label go back to full pizza before the listener is told, so the next add
        // starts from the whole-pizza state.
        holder.pizza_selected_txt.setText(context.getResources().getString(R.string.full_pizza));

        onToppingChangedListener.setToppingClickListener("toppingClicked", position, bundleProductItem, false, pizzaSide);

        holder.qty_layout.setVisibility(View.GONE);
        holder.add_topping.setVisibility(View.VISIBLE);

    }

    private void updateImagesUIAdd(String selectedButtonText, MyViewHolder holder, int position, BundleProductGroups.BundleProductItems bundleProductItem, String side) {

        // The label decides "W" first, and the side argument can then override it. For example,
        // the add button passes label "full pizza" and side "fullpizza": the label sets "W", and
        // "fullpizza" matches neither override, so "W" is sent.
        String pizzaSide = "w";

        if (selectedButtonText.equalsIgnoreCase(context.getResources().getString(R.string.full_pizza))) {
            holder.pizza_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.pizz_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

            pizzaSide = "W";
        }

        if (side.equalsIgnoreCase("rightside")) {
            pizzaSide = "RH";
        } else if (side.equalsIgnoreCase("leftside")) {
            pizzaSide = "LH";
        }

        holder.qty_layout.setVisibility(View.VISIBLE);
        holder.add_topping.setVisibility(View.GONE);
        holder.qty.setText("1");

        // Quantity is always set to 1 here; the listener receives apply true with the side worked
        // out above.
        onToppingChangedListener.setToppingClickListener("toppingClicked", position, bundleProductItem, true, pizzaSide);

    }

    @Override
    public int getItemCount() {
        return bundleProductItems.size();
    }

    /**
     * Returns the webPrice of the first variant that has any property whose value equals
     * selectedSize, ignoring case. With selectedSize "Large" and variants Medium at 7 and Large at
     * 9, it returns 9. selectedSize must be non-null whenever an item has variants with
     * properties.
     */
    private int getVarientPrice(BundleProductGroups.BundleProductItems bundleProductItems) {
        if (bundleProductItems != null) {
            for (int i = 0; i < bundleProductItems.bundleProductVariants.size(); i++) {
                for (int j = 0; j < bundleProductItems.bundleProductVariants.get(i).variantProperties.size(); j++) {
                    if (selectedSize.equalsIgnoreCase(bundleProductItems.bundleProductVariants.get(i).variantProperties.get(j).variantPropertyValue)) {
                        return bundleProductItems.bundleProductVariants.get(i).webPrice;
                    }
                }
            }
        }

        // If nothing matched, an item with no variants falls back to its own webPrice, while an
        // item whose variants all missed yields 0.
        if (bundleProductItems.bundleProductVariants.size() == 0)
            return bundleProductItems.webPrice;
        else
            return 0;
    }

    /**
     * crustTitle is stored as the size used for price matching, and all four values replace the
     * previous ones before every row is redrawn.
     */
    public void refresh(ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems, String crustTitle, int bundleGroupId, ArrayList<EditCartData> selectedToppings) {
        this.bundleProductItems = bundleProductItems;
        this.selectedSize = crustTitle;
        this.bundleGroupId = bundleGroupId;
        this.selectedToppings = selectedToppings;
        notifyDataSetChanged();
    }

    public void setOnToppingChangedListener(OnToppingChangedListener onToppingChangedListener) {
        this.onToppingChangedListener = onToppingChangedListener;
    }

    public interface OnToppingChangedListener {
        /**
         * apply is true for add and edit and false for minus; groupId receives the row position.
         */
        void setToppingClickListener(String panelStatus, int groupId, BundleProductGroups.BundleProductItems bundleProductItem, boolean apply, String side);
    }

}
