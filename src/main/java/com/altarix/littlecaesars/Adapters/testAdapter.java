/*
 * Binds a list of bundle topping items into rows. In each row a topping can go on the whole pizza
 * or on any of four quarters, and each of these placements has its own count. refresh supplies the
 * items and the chosen size. Binding then shows the title, the default marker, the image and a
 * price taken from the variant that matches that size, and it resets the row so that no quarter is
 * selected and every count is zero. Tapping a quarter image toggles a "true"/"false" tag and that
 * quarter's panel, and the full-pizza panel stays hidden until no quarter is selected. Add, plus
 * and minus taps change the count shown in the row's views and report the item and its position
 * through the listener.
 */
package com.altarix.littlecaesars.Adapters;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.model.BundleProductGroups;
import com.altarix.littlecaesars.util.Util;

import java.util.ArrayList;

/**
 * Row counts live only in each row's views. The qty text holds the number, and the qty layout's
 * visibility decides whether that number counts, so a rebound row starts again from zero.
 */
public class testAdapter extends RecyclerView.Adapter<testAdapter.MyViewHolder> {
    private Context context;
    /**
     * refresh stores the caller's list itself. The list starts empty, so getItemCount is 0 and no
     * row binds until refresh has also set selectedSize.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems = new ArrayList<>();
    /**
     * These five counters live on the adapter, but each update first reloads the counter from the
     * tapped row's shown quantity, so a tap in one row does not change the count in another row.
     */
    private int quantityFullpizza = 0;
    private int quantityTopLeft = 0;
    private int quantityTopRight = 0;
    private int quantityBottomLeft = 0;
    private int quantityBottomRight = 0;
    /**
     * Receives every add, plus and minus tap. It has no default, so
     * setOnMeatToppingChangedListener must run before the first tap.
     */
    private OnMeatToppingChangedListener onMeatToppingChangedListener;
    /**
     * Matched, ignoring case, against variant property values in getVarientPrice. Only refresh
     * sets it, and it must be non-null whenever a row binds.
     */
    private String selectedSize;
    /**
     * Holds the last quarter tag read by its click handler. Each handler fills it from the image's
     * own tag on every tap, so no earlier value is reused.
     */
    private String topLefttag;
    private String topRighttag;
    private String bottomLefttag;
    private String bottomRighttag;



    /**
     * Only stores the context, which is used for colours and for Glide. The items, the size and
     * the listener arrive later through refresh and setOnMeatToppingChangedListener.
     */
    public testAdapter(Context context) {
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Inflated against parent to get its layout params but not attached, because RecyclerView
        // attaches the row itself.
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_layout, parent, false);

        return new MyViewHolder(v);
    }

    @SuppressLint({"RecyclerView", "SetTextI18n"})
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Every bind rebuilds the row from scratch: quarter tags go back to "false", the
        // full-pizza panel shows, and all five counts return to zero, so nothing carries over from
        // the row's previous item.
        BundleProductGroups.BundleProductItems productItems = bundleProductItems.get(position);


        // Only items flagged isDefault show the default label. INVISIBLE, unlike GONE, keeps the
        // label's space in the layout.
        if (productItems.isDefault) {
            holder.default_top_txt.setVisibility(View.VISIBLE);
        } else {
            holder.default_top_txt.setVisibility(View.INVISIBLE);
        }
        // Shows a whole-unit price with a fixed suffix. A matching webPrice of 5 shows as "5.00",
        // and a size with no match shows "0.00".
        holder.price.setText((getVarientPrice(productItems)) + ".00");
        holder.txt_topping.setText(productItems.title);


        // The row starts on the full-pizza panel, and resetQuarter below hides each quarter panel.
        holder.bottom_lyt_full_pizza.setVisibility(View.VISIBLE);
        // The tag must be "false" before the listener can fire. A tag read as anything other than
        // "true" or "false" matches neither branch, and the tap would only hide the full-pizza
        // panel.
        resetQuarter(holder.pizza_top_left_img, holder.bottom_lyt_top_left);
        holder.pizza_top_left_img.setOnClickListener(view -> {
            // Hidden on every quarter tap, whether the tap selects or deselects; the deselect
            // branch may bring the panel back.
            holder.bottom_lyt_full_pizza.setVisibility(View.GONE);
            topLefttag = String.valueOf(holder.pizza_top_left_img.getTag());
            // "true" means the quarter is selected: it is tinted colorPrimary and its panel is
            // shown. "false" means it carries the unselected tint and its panel is hidden.
            if (topLefttag.equalsIgnoreCase("true")) {
                holder.pizza_top_left_img.setTag("false");
                holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
                holder.bottom_lyt_top_left.setVisibility(View.GONE);
                // Deselecting the last selected quarter restores the full-pizza panel.
                showFullPizzaIfNoQuarter(holder);

            } else if (topLefttag.equalsIgnoreCase("false")) {
                holder.pizza_top_left_img.setTag("true");
                holder.pizza_top_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                holder.bottom_lyt_top_left.setVisibility(View.VISIBLE);
            }
        });
        // Same toggle as the top-left quarter, for the bottom-left image and panel.
        resetQuarter(holder.pizza_bottom_left_img, holder.bottom_lyt_bottom_left);
        holder.pizza_bottom_left_img.setOnClickListener(view -> {
            holder.bottom_lyt_full_pizza.setVisibility(View.GONE);
            bottomLefttag = String.valueOf(holder.pizza_bottom_left_img.getTag());
            if (bottomLefttag.equalsIgnoreCase("true")) {
                holder.pizza_bottom_left_img.setTag("false");
                holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
                holder.bottom_lyt_bottom_left.setVisibility(View.GONE);
                // Runs after this quarter's tag is set to "false", so the check sees the new
                // state.
                showFullPizzaIfNoQuarter(holder);
            } else if (bottomLefttag.equalsIgnoreCase("false")) {
                holder.pizza_bottom_left_img.setTag("true");
                holder.pizza_bottom_left_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                holder.bottom_lyt_bottom_left.setVisibility(View.VISIBLE);
            }
        });
        // Same toggle again, for the bottom-right image and panel.
        resetQuarter(holder.pizza_bottom_right_img, holder.bottom_lyt_bottom_right);
        holder.pizza_bottom_right_img.setOnClickListener(view -> {
            holder.bottom_lyt_full_pizza.setVisibility(View.GONE);
            bottomRighttag = String.valueOf(holder.pizza_bottom_right_img.getTag());
            if (bottomRighttag.equalsIgnoreCase("true")) {
                holder.pizza_bottom_right_img.setTag("false");
                holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
                holder.bottom_lyt_bottom_right.setVisibility(View.GONE);
                showFullPizzaIfNoQuarter(holder);
            } else if (bottomRighttag.equalsIgnoreCase("false")) {
                holder.pizza_bottom_right_img.setTag("true");
                holder.pizza_bottom_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                holder.bottom_lyt_bottom_right.setVisibility(View.VISIBLE);
            }
        });
        // Same toggle again, for the top-right image and panel.
        resetQuarter(holder.pizza_top_right_img, holder.bottom_lyt_top_right);
        holder.pizza_top_right_img.setOnClickListener(view -> {
            holder.bottom_lyt_full_pizza.setVisibility(View.GONE);
            topRighttag = String.valueOf(holder.pizza_top_right_img.getTag());
            if (topRighttag.equalsIgnoreCase("true")) {
                holder.pizza_top_right_img.setTag("false");
                holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
                holder.bottom_lyt_top_right.setVisibility(View.GONE);
                showFullPizzaIfNoQuarter(holder);
            } else if (topRighttag.equalsIgnoreCase("false")) {
                holder.pizza_top_right_img.setTag("true");
                holder.pizza_top_right_img.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                holder.bottom_lyt_top_right.setVisibility(View.VISIBLE);
            }
        });


        // Util builds the image URL from the context and the item, and Glide loads it into the row
        // image.
        String productImageUrl = Util.getProductImageUrl(context, productItems);
        Glide.with(context).load(productImageUrl).into(holder.imageView);
        // Zero hides every count layout and shows each add frame. The qty texts keep their old
        // values, but shownQuantity ignores hidden layouts, so those values read as 0.
        updateUIFullPizza(holder, 0);
        updateUITopLeft(holder, 0);
        updateUITopRight(holder, 0);
        updateUIBottomLeft(holder, 0);
        updateUIBottomRight(holder, 0);


        // ADD always sets the count to 1, whatever was shown. The listener hears about it after
        // the view has changed, with isClicked true.
        holder.add_btn_full_pizza.setOnClickListener(v -> {
            quantityFullpizza = 0;  // Reset to zero
            updateQuantityFullPizza(holder, "ADD");
            // The position passed is the one this row had when it was bound.
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, true);

        });

        // Plus reports first and then adds one, so the listener runs before the new count appears.
        holder.add_full_pizza.setOnClickListener(view -> {
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, true);
            updateQuantityFullPizza(holder, "INCREMENT");
        });


        // Minus reports isClicked false. A count of 1 drops to 0, which hides the count layout and
        // shows the add frame again.
        holder.minus_full_pizza.setOnClickListener(view -> {

            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, false);
            updateQuantityFullPizza(holder, "DECREMENT");
        });


        /// top left


        holder.add_btn_top_left.setOnClickListener(v -> {
            // The quarter add, plus and minus views follow the full-pizza pattern, and each reads
            // and writes only its own quarter's count views.
            quantityTopLeft = 0;  // Reset to zero
            updateQuantityTopLeft(holder, "ADD");
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, true);

        });

        holder.add_top_left.setOnClickListener(view -> {
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, true);
            updateQuantityTopLeft(holder, "INCREMENT");
        });
        holder.minus_top_left.setOnClickListener(view -> {
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, false);
            updateQuantityTopLeft(holder, "DECREMENT");
        });

        /// top right


        holder.add_btn_top_right.setOnClickListener(v -> {
            quantityTopRight = 0;  // Reset to zero
            updateQuantityTopRight(holder, "ADD");
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, true);

        });

        holder.add_top_right.setOnClickListener(view -> {
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, true);
            updateQuantityTopRight(holder, "INCREMENT");
        });
        holder.minus_top_right.setOnClickListener(view -> {
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, false);
            updateQuantityTopRight(holder, "DECREMENT");
        });


        /// bottom left

        holder.add_btn_bottom_left.setOnClickListener(v -> {
            quantityBottomLeft = 0;  // Reset to zero
            updateQuantityBottomLeft(holder, "ADD");
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, true);

        });

        holder.add_bottom_left.setOnClickListener(view -> {
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, true);
            updateQuantityBottomLeft(holder, "INCREMENT");
        });
        holder.minus_bottom_left.setOnClickListener(view -> {
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, false);
            updateQuantityBottomLeft(holder, "DECREMENT");
        });

        /// bottom right


        holder.add_btn_bottom_right.setOnClickListener(v -> {
            quantityBottomRight = 0;  // Reset to zero
            updateQuantityBottomRight(holder, "ADD");
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, true);

        });
        holder.add_bottom_right.setOnClickListener(view -> {
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, true);
            updateQuantityBottomRight(holder, "INCREMENT");
        });
        holder.minus_bottom_right.setOnClickListener(view -> {
            onMeatToppingChangedListener.setMeatToppingChangedListener("toppingClicked", position, productItems, false);
            updateQuantityBottomRight(holder, "DECREMENT");
        });


    }


    /**
     * Reloads the count from the row, applies the action and redraws. With "3 " shown, INCREMENT
     * gives 4 and writes "4 ". With the layout hidden, DECREMENT reads 0 and gives -1, which
     * updateUIFullPizza treats like zero.
     */
    private void updateQuantityFullPizza(MyViewHolder holder, String action) {
        quantityFullpizza = shownQuantity(holder.qty_layout_full_pizza, holder.qty_full_pizza);
        // An action other than these three leaves the reloaded count as it is and just redraws it.
        if (action.equalsIgnoreCase("ADD")) {
            quantityFullpizza = 1;
        } else if (action.equalsIgnoreCase("INCREMENT")) {

            quantityFullpizza += 1;
        } else if (action.equalsIgnoreCase("DECREMENT")) {

            quantityFullpizza -= 1;
        }
        updateUIFullPizza(holder, quantityFullpizza);
    }

    /**
     * Same reload, apply and redraw as updateQuantityFullPizza, applied to the top-left quarter's
     * views.
     */
    private void updateQuantityTopLeft(MyViewHolder holder, String action) {
        quantityTopLeft = shownQuantity(holder.qty_layout_top_left, holder.qty_top_left);
        if (action.equalsIgnoreCase("ADD")) {
            quantityTopLeft = 1;
        } else if (action.equalsIgnoreCase("INCREMENT")) {

            quantityTopLeft += 1;
        } else if (action.equalsIgnoreCase("DECREMENT")) {

            quantityTopLeft -= 1;
        }
        updateUITopLeft(holder, quantityTopLeft);
    }

    /**
     * Top-right version of the same reload, apply and redraw.
     */
    private void updateQuantityTopRight(MyViewHolder holder, String action) {
        quantityTopRight = shownQuantity(holder.qty_layout_top_right, holder.qty_top_right);
        if (action.equalsIgnoreCase("ADD")) {
            quantityTopRight = 1;
        } else if (action.equalsIgnoreCase("INCREMENT")) {

            quantityTopRight += 1;
        } else if (action.equalsIgnoreCase("DECREMENT")) {

            quantityTopRight -= 1;
        }
        updateUITopRight(holder, quantityTopRight);
    }

    /**
     * Bottom-left version of the same reload, apply and redraw.
     */
    private void updateQuantityBottomLeft(MyViewHolder holder, String action) {
        quantityBottomLeft = shownQuantity(holder.qty_layout_bottom_left, holder.qty_bottom_left);
        if (action.equalsIgnoreCase("ADD")) {
            quantityBottomLeft = 1;
        } else if (action.equalsIgnoreCase("INCREMENT")) {

            quantityBottomLeft += 1;
        } else if (action.equalsIgnoreCase("DECREMENT")) {

            quantityBottomLeft -= 1;
        }
        updateUIBottomLeft(holder, quantityBottomLeft);
    }

    /**
     * Bottom-right version of the same reload, apply and redraw.
     */
    private void updateQuantityBottomRight(MyViewHolder holder, String action) {
        quantityBottomRight = shownQuantity(holder.qty_layout_bottom_right, holder.qty_bottom_right);
        if (action.equalsIgnoreCase("ADD")) {
            quantityBottomRight = 1;
        } else if (action.equalsIgnoreCase("INCREMENT")) {

            quantityBottomRight += 1;
        } else if (action.equalsIgnoreCase("DECREMENT")) {

            quantityBottomRight -= 1;
        }
        updateUIBottomRight(holder, quantityBottomRight);
    }

    /**
     * The parameter shadows the field of the same name, and only the argument is used. Any count
     * above zero shows the count layout with a trailing space, so 2 becomes "2 ". Zero or below
     * shows the add frame instead and leaves the old text in place.
     */
    private void updateUIFullPizza(MyViewHolder holder, int quantityFullpizza) {
        if (quantityFullpizza > 0) {
            holder.qty_layout_full_pizza.setVisibility(View.VISIBLE);
            holder.add_topping_full_pizza.setVisibility(View.GONE);
            holder.qty_full_pizza.setText((quantityFullpizza) + " ");
        } else {
            holder.qty_layout_full_pizza.setVisibility(View.GONE);
            holder.add_topping_full_pizza.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the number in qty when qtyLayout is VISIBLE, and 0 otherwise. The trim removes the
     * trailing space that the updateUI methods add. Integer.parseInt throws NumberFormatException
     * if the visible text is not a whole number.
     */
    private int shownQuantity(LinearLayout qtyLayout, TextView qty) {
        return qtyLayout.getVisibility() == View.VISIBLE ? Integer.parseInt(qty.getText().toString().trim()) : 0;
    }

    /**
     * Restores the full-pizza panel only when none of the four quarter tags reads "true". One
     * selected quarter is enough to return early and leave the panel hidden.
     */
    private void showFullPizzaIfNoQuarter(MyViewHolder holder) {
        for (ImageView img : new ImageView[]{holder.pizza_top_left_img, holder.pizza_top_right_img, holder.pizza_bottom_left_img, holder.pizza_bottom_right_img})
            if ("true".equals(String.valueOf(img.getTag())))
                return;
        holder.bottom_lyt_full_pizza.setVisibility(View.VISIBLE);
    }

    /**
     * Puts a quarter into its unselected state. Binding calls this before attaching the click
     * listener, so the toggle always finds a known tag.
     */
    private void resetQuarter(ImageView img, LinearLayout panel) {
        img.setTag("false");
        img.setColorFilter(context.getResources().getColor(R.color.pizza_un_selected_color));
        panel.setVisibility(View.GONE);
    }

    /**
     * Top-left version of updateUIFullPizza: it switches between the count layout and the add
     * frame.
     */
    private void updateUITopLeft(MyViewHolder holder, int quantityTopLeft) {
        if (quantityTopLeft > 0) {
            holder.qty_layout_top_left.setVisibility(View.VISIBLE);
            holder.add_topping_top_left.setVisibility(View.GONE);
            holder.qty_top_left.setText((quantityTopLeft) + " ");
        } else {
            holder.qty_layout_top_left.setVisibility(View.GONE);
            holder.add_topping_top_left.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Top-right version of the same count-or-add switch.
     */
    private void updateUITopRight(MyViewHolder holder, int quantityTopRight) {
        if (quantityTopRight > 0) {
            holder.qty_layout_top_right.setVisibility(View.VISIBLE);
            holder.add_topping_top_right.setVisibility(View.GONE);
            holder.qty_top_right.setText((quantityTopRight) + " ");
        } else {
            holder.qty_layout_top_right.setVisibility(View.GONE);
            holder.add_topping_top_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bottom-left version of the same count-or-add switch.
     */
    private void updateUIBottomLeft(MyViewHolder holder, int quantityBottomLeft) {
        if (quantityBottomLeft > 0) {
            holder.qty_layout_bottom_left.setVisibility(View.VISIBLE);
            holder.add_topping_bottom_left.setVisibility(View.GONE);
            holder.qty_bottom_left.setText((quantityBottomLeft) + " ");
        } else {
            holder.qty_layout_bottom_left.setVisibility(View.GONE);
            holder.add_topping_bottom_left.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bottom-right version of the same count-or-add switch.
     */
    private void updateUIBottomRight(MyViewHolder holder, int quantityBottomRight) {
        if (quantityBottomRight > 0) {
            holder.qty_layout_bottom_right.setVisibility(View.VISIBLE);
            holder.add_topping_bottom_right.setVisibility(View.GONE);
            holder.qty_bottom_right.setText((quantityBottomRight) + " ");
        } else {
            holder.qty_layout_bottom_right.setVisibility(View.GONE);
            holder.add_topping_bottom_right.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Walks the variants in list order and, inside each, its properties. It returns the webPrice
     * of the first variant that has any property value equal to selectedSize, ignoring case: for
     * size "Large", the first variant with a property of "large" wins. A null item or no match
     * gives 0.
     */
    private int getVarientPrice(BundleProductGroups.BundleProductItems productItems) {
        int price = 0;
        if (productItems != null) {
            for (int i = 0; i < productItems.bundleProductVariants.size(); i++) {

                for (int j = 0; j < productItems.bundleProductVariants.get(i).variantProperties.size(); j++) {

                    // selectedSize is the receiver here, so it must be non-null. A null property
                    // value simply fails to match.
                    if (selectedSize.equalsIgnoreCase(productItems.bundleProductVariants.get(i).variantProperties.get(j).variantPropertyValue)) {
                        return productItems.bundleProductVariants.get(i).webPrice;
                    }
                }
            }
        }
        return price;
    }

    @Override
    public int getItemCount() {
        // Counts the list last passed to refresh, which is 0 before the first refresh.
        return bundleProductItems.size();
    }

    /**
     * Sets the list and the size together before redrawing, so each row's price comes from the
     * same refresh as its item.
     */
    public void refresh(ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems, String selectedSize) {
        this.bundleProductItems = bundleProductItems;
        this.selectedSize = selectedSize;
        // A full redraw rebinds every visible row, which resets all quarter tags to "false" and
        // returns every placement to its add button.
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier callback, since only one listener is held.
     */
    public void setOnMeatToppingChangedListener(OnMeatToppingChangedListener callback) {
        this.onMeatToppingChangedListener = callback;
    }

    /**
     * Callback for count taps. Every call site here passes selectedType as "toppingClicked".
     * isClicked is true for add and plus and false for minus.
     */
    public interface OnMeatToppingChangedListener {
        void setMeatToppingChangedListener(String selectedType, int position, BundleProductGroups.BundleProductItems items, boolean isClicked);
    }

    /**
     * Looks up each view of test_layout once per created row, so binding reuses these references
     * instead of searching the view tree.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout main_lyt;
        public View view;
        public LinearLayout bottom_lyt_top_left;
        public LinearLayout bottom_lyt_top_right;
        public LinearLayout bottom_lyt_bottom_right;
        public LinearLayout bottom_lyt_bottom_left;
        public LinearLayout bottom_lyt_full_pizza;
        public ImageView imageView;
        /**
         * Plus controls for the full pizza and each quarter, paired with the minus views below.
         */
        public View add_full_pizza;
        public View add_top_left;
        public View add_top_right;
        public View add_bottom_right;
        public View add_bottom_left;
        public View minus_full_pizza;
        public View minus_top_left;
        public View minus_top_right;
        public View minus_bottom_right;
        public View minus_bottom_left;
        /**
         * Quarter images; the tag on each, "true" or "false", records whether that quarter is
         * selected.
         */
        public ImageView pizza_top_right_img;
        public ImageView pizza_top_left_img;
        public ImageView pizza_bottom_left_img;
        public ImageView pizza_bottom_right_img;
        public TextView txt_topping;
        public Button add_btn_full_pizza;
        public Button add_btn_top_left;
        public Button add_btn_top_right;
        public Button add_btn_bottom_right;
        public Button add_btn_bottom_left;
        /**
         * Count containers. Their visibility, not their text, decides whether a placement's count
         * is read as nonzero.
         */
        public LinearLayout qty_layout_full_pizza;
        public LinearLayout qty_layout_top_left;
        public LinearLayout qty_layout_top_right;
        public LinearLayout qty_layout_bottom_right;
        public LinearLayout qty_layout_bottom_left;
        public TextView default_top_txt;
        public TextView qty_full_pizza;
        public TextView qty_top_left;
        public TextView qty_top_right;
        public TextView qty_bottom_right;
        public TextView qty_bottom_left;
        /**
         * Frames holding each placement's add button. Each is shown whenever its count is zero or
         * below.
         */
        public FrameLayout add_topping_full_pizza;
        public FrameLayout add_topping_top_left;
        public FrameLayout add_topping_top_right;
        public FrameLayout add_topping_bottom_right;
        public FrameLayout add_topping_bottom_left;
        public TextView price;

        public MyViewHolder(View v) {
            super(v);
            view = v;
            main_lyt = v.findViewById(R.id.main_lyt);
            add_full_pizza = v.findViewById(R.id.add_full_pizza);
            add_top_left = v.findViewById(R.id.add_top_left);
            add_top_right = v.findViewById(R.id.add_top_right);
            add_bottom_right = v.findViewById(R.id.add_bottom_right);
            add_bottom_left = v.findViewById(R.id.add_bottom_left);
            minus_full_pizza = v.findViewById(R.id.minus_full_pizza);
            minus_top_left = v.findViewById(R.id.minus_top_left);
            minus_top_right = v.findViewById(R.id.minus_top_right);
            minus_bottom_right = v.findViewById(R.id.minus_bottom_right);
            minus_bottom_left = v.findViewById(R.id.minus_bottom_left);
            bottom_lyt_top_left = v.findViewById(R.id.bottom_lyt_top_left);
            bottom_lyt_top_right = v.findViewById(R.id.bottom_lyt_top_right);
            bottom_lyt_bottom_right = v.findViewById(R.id.bottom_lyt_bottom_right);
            bottom_lyt_bottom_left = v.findViewById(R.id.bottom_lyt_bottom_left);
            bottom_lyt_full_pizza = v.findViewById(R.id.bottom_lyt_full_pizza);
            qty_layout_full_pizza = v.findViewById(R.id.qty_layout_full_pizza);
            qty_layout_top_left = v.findViewById(R.id.qty_layout_top_left);
            qty_layout_top_right = v.findViewById(R.id.qty_layout_top_right);
            qty_layout_bottom_right = v.findViewById(R.id.qty_layout_bottom_right);
            qty_layout_bottom_left = v.findViewById(R.id.qty_layout_bottom_left);
            imageView = v.findViewById(R.id.imageView);
            pizza_top_right_img = v.findViewById(R.id.pizza_top_right_img);
            pizza_top_left_img = v.findViewById(R.id.pizza_top_left_img);
            pizza_bottom_left_img = v.findViewById(R.id.pizza_bottom_left_img);
            pizza_bottom_right_img = v.findViewById(R.id.pizza_bottom_right_img);
            // The topping title is found under the layout id title.
            txt_topping = v.findViewById(R.id.title);
            add_btn_full_pizza = v.findViewById(R.id.add_btn_full_pizza);
            add_btn_top_left = v.findViewById(R.id.add_btn_top_left);
            add_btn_top_right = v.findViewById(R.id.add_btn_top_right);
            add_btn_bottom_right = v.findViewById(R.id.add_btn_bottom_right);
            add_btn_bottom_left = v.findViewById(R.id.add_btn_bottom_left);
            default_top_txt = v.findViewById(R.id.default_top_txt);
            qty_full_pizza = v.findViewById(R.id.qty_full_pizza);
            qty_top_left = v.findViewById(R.id.qty_top_left);
            qty_top_right = v.findViewById(R.id.qty_top_right);
            qty_bottom_right = v.findViewById(R.id.qty_bottom_right);
            qty_bottom_left = v.findViewById(R.id.qty_bottom_left);
            add_topping_full_pizza = v.findViewById(R.id.add_topping_full_pizza);
            add_topping_top_left = v.findViewById(R.id.add_topping_top_left);
            add_topping_top_right = v.findViewById(R.id.add_topping_top_right);
            add_topping_bottom_right = v.findViewById(R.id.add_topping_bottom_right);
            add_topping_bottom_left = v.findViewById(R.id.add_topping_bottom_left);
            price = v.findViewById(R.id.price);

        }


    }

}
