/*
 * Shows a flattened list of combo items as four row kinds, chosen by getItemViewType: plain
 * header, drop-down header, radio row and checkbox row. refresh() supplies the items and the
 * previously saved cart selections, then redraws everything. Binding pre-ticks rows that match a
 * saved selection or are marked default. Each tick, untick or drop-down pick is reported to
 * OnProductSelectedListener with the key "toppingClicked" or "pizzaselected". Products of type "B"
 * are first fetched over the network and reported only after that, from updateOnUI. A row's tick
 * state is kept in its tickmark view's tag as the string "true" or "false".
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModelPDP;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.ComboProductDetailsActivity;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.dialog.PizzaDialogCallback;
import com.altarix.littlecaesars.dialog.PizzaSelectionDialog;
import com.altarix.littlecaesars.model.BundleProductGroups;
import com.altarix.littlecaesars.model.EditCartData;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class PdpComboProductsAdapter extends RecyclerView.Adapter<PdpComboProductsAdapter.ParentViewHolder> {

    private static int FIRST_VARIANT_ID;
    /**
     * Static, so every instance of this adapter shares it; only radio-row clicks write it.
     */
    private static int selectedPos = RecyclerView.NO_POSITION;
    private Context context;
    /**
     * updateOnUI rebuilds this for each fetched bundle product before handing it to the listener.
     */
    private List<CartRequestModelPDP.ChildItem> childItemslist = new ArrayList<>();
    private int lastProductid;
    /**
     * Saved selections supplied by refresh(). Rows whose primaryProductId equals an entry's
     * ProductId are drawn as selected when bound.
     */
    ArrayList<EditCartData> selectedToppings=new ArrayList<>();
    public ArrayList<Integer> BundleGroup = new ArrayList<>();
    public ArrayList<Integer> positionArray = new ArrayList<>();
    OnProductSelectedListener onProductSelectedListener;
    private ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems = new ArrayList<>();
    private int primaryChildGroupId;
    private String primaryChildProductId;
    ArrayAdapter<String> adapter_items, adapter_items_two;
    private int lastbundleGroupid;
    private RadioViewHolder lastModifiedHoled= null;
    /**
     * Maps a bundleGroupId to the radio holder last ticked in that group, so that a new pick in
     * the group can untick the earlier one.
     */
    HashMap<Integer, RadioViewHolder> groupIds = new HashMap<>();
    HashMap<Integer, Integer> LastModified = new HashMap<>();
    /**
     * The context is cast to ComboProductDetailsActivity when a checkbox is tapped and to
     * FragmentActivity when the drop-down dialog opens, so it must be both. Set the listener
     * before the first bind, because binding already reports pre-selected rows.
     */
    public PdpComboProductsAdapter(Context context) {
        this.context = context;

    }

    @NonNull
    @Override
    public ParentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ParentViewHolder holder;
        // View types: 0 is a header, 2 a drop-down header, 3 a radio row and anything else (1) a
        // checkbox row. Radio and checkbox rows inflate the same layout.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.combo_item_header, parent, false);
            holder = new HeaderHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.combo_item_drop_down, parent, false);
            holder = new HeaderDropDownHolder(itemView);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_combo_product_pdp, parent, false);
            holder = new RadioViewHolder(itemView);

        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_combo_product_pdp, parent, false);
            holder = new MyViewHolder(itemView);
        }



        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        BundleProductGroups.BundleProductItems bundleProductItem = bundleProductItems.get(position);
        // Headers are checked first, and a header's inputType must be non-null because
        // equalsIgnoreCase is called on it. A non-header with a null inputType becomes type 1.
        // Example: isHeader false with inputType "Radio button" gives 3.
        if (bundleProductItem.isHeader && bundleProductItem.inputType.equalsIgnoreCase("DropDown")) {
            return 2;
        } else if (bundleProductItem.isHeader) {
            return 0;
        } else if (bundleProductItem.inputType != null && bundleProductItem.inputType.equalsIgnoreCase("Radio button")) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(ParentViewHolder holder, int position) {

        BundleProductGroups.BundleProductItems bundleProductItem = bundleProductItems.get(position);
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.product_name.setText(bundleProductItem.title);
            // Holders are recycled, so each bind resets the row to unticked before any saved
            // selection is applied again.
            myHolder.delete.setVisibility(View.GONE);
            myHolder.tickmark.setImageResource(R.drawable.ic_noun_check_empty);
            myHolder.tickmark.setTag("false");
            // Each matching saved entry ticks the row again and reports it again. Any later rebind
            // of a pre-selected row (scrolling back, refresh) fires the listener again, and for
            // type "B" starts another fetch.
            if (selectedToppings!=null &&selectedToppings.size()>0){
                for (int i=0;i<selectedToppings.size();i++){
                    if (selectedToppings.get(i).ProductId==bundleProductItem.primaryProductId) {
                        updateImagesUIEdit(myHolder, bundleProductItem,position);

                    }

                }
            }

            myHolder.delete.setOnClickListener(v -> {
                myHolder.delete.setVisibility(View.GONE);
                myHolder.tickmark.setImageResource(R.drawable.ic_noun_check_empty);
                myHolder.tickmark.setTag("false");

                // The delete icon always unticks and reports a deselection (isselected false),
                // with no limit check.
                onProductSelectedListener.setOnProductSelectedListener("toppingClicked", position, bundleProductItem, false, null, null);

            });

            myHolder.tickmark.setOnClickListener(v -> {

                // The activity's count of selections for this group must be below minimumQuantity
                // before the tickmark does anything, even to untick. Example: with minimumQuantity
                // 2 and two already selected, a tap only shows the toast and the delete icon is
                // the way to remove one.
                if (((ComboProductDetailsActivity) context).getSelctedToppingsSize(bundleProductItem.bundleGroupId) < bundleProductItem.minimumQuantity) {
                    if (!myHolder.tickmark.getTag().toString().equalsIgnoreCase("true")) {
                        myHolder.delete.setVisibility(View.VISIBLE);
                        myHolder.tickmark.setImageResource(R.drawable.ic_noun_check_mark);
                        myHolder.tickmark.setTag("true");
                        // A "B" item is reported later, through getProductDetails and updateOnUI,
                        // as "pizzaselected" at position 0. Other items are reported right away as
                        // "toppingClicked".
                        if (bundleProductItem.productType.equalsIgnoreCase("B")) {
                            getProductDetails(bundleProductItem.productId);

                        } else {
                            int pr_id = bundleProductItem.bundleGroupId;
                               onProductSelectedListener.setOnProductSelectedListener("toppingClicked", position, bundleProductItem, true, null, null);
                        }
                    } else {
                        myHolder.delete.setVisibility(View.GONE);
                        myHolder.tickmark.setImageResource(R.drawable.ic_noun_check_empty);
                        myHolder.tickmark.setTag("false");
                        onProductSelectedListener.setOnProductSelectedListener("toppingClicked", position, bundleProductItem, false, null, null);

                    }
                } else {
                    Toast.makeText(context, "you can only select " + bundleProductItem.minimumQuantity + " toppings ", Toast.LENGTH_SHORT).show();
                }


            });
            // Hidden items keep their position in the list; only their layout is collapsed with
            // GONE.
            if (bundleProductItem.isVisible) {
                myHolder.main_lyt.setVisibility(View.VISIBLE);
            } else {
                myHolder.main_lyt.setVisibility(View.GONE);
            }
        } else if (holder instanceof RadioViewHolder) {
            RadioViewHolder radioviewHolder = (RadioViewHolder) holder;
            radioviewHolder.product_name.setText(bundleProductItem.title);
            radioviewHolder.delete.setVisibility(View.GONE);
            radioviewHolder.tickmark.setImageResource(R.drawable.ic_tick_grey);
            radioviewHolder.tickmark.setTag("false");

            if (selectedToppings!=null &&selectedToppings.size()>0){
                for (int i=0;i<selectedToppings.size();i++){
                    if (selectedToppings.get(i).ProductId==bundleProductItem.primaryProductId) {
                        // The holder of a matching or default row is stored for its group, so a
                        // later pick in that group can untick it.
                        groupIds.put(bundleProductItem.bundleGroupId,radioviewHolder);
                        updateImagesUIEditRadio(radioviewHolder, bundleProductItem,position);


                    }

                }
            }

            // Default items are ticked and reported every time they are bound, after any match
            // with a saved selection.
            if (bundleProductItem.isDefault){
                groupIds.put(bundleProductItem.bundleGroupId,radioviewHolder);
                updateImagesUIEditRadio(radioviewHolder, bundleProductItem,position);

            }

            radioviewHolder.delete.setOnClickListener(v -> {
                radioviewHolder.delete.setVisibility(View.GONE);
                radioviewHolder.tickmark.setImageResource(R.drawable.ic_tick_grey);
                radioviewHolder.tickmark.setTag("false");
                onProductSelectedListener.setOnProductSelectedListener("toppingClicked", position, bundleProductItem, false, null, null);

            });

            radioviewHolder.tickmark.setOnClickListener(v -> {
                // Records the clicked position in the shared static field.
                selectedPos = position;

                    // With more than one item in the group, the choice behaves as single-select.
                    // The remembered holder is unticked on screen while it still shows a row of
                    // this group; once recycled it may show another group's row, or none. No
                    // deselect event is sent: the listener replaces the group's earlier pick.
                    // The new holder is then ticked, stored and reported.
                    if (bundleProductItem.groupSize > 1) {
                        if (groupIds != null && groupIds.containsKey(bundleProductItem.bundleGroupId)) {
                            lastModifiedHoled = groupIds.get(bundleProductItem.bundleGroupId);
                            int oldPost = lastModifiedHoled.getAdapterPosition();
                            if (oldPost != RecyclerView.NO_POSITION && bundleProductItems.get(oldPost).bundleGroupId == bundleProductItem.bundleGroupId) {
                                lastModifiedHoled.delete.setVisibility(View.GONE);
                                lastModifiedHoled.tickmark.setImageResource(R.drawable.ic_tick_grey);
                                lastModifiedHoled.tickmark.setTag("false");
                            }
                        }

                        radioviewHolder.delete.setVisibility(View.VISIBLE);
                        radioviewHolder.tickmark.setImageResource(R.drawable.ic_tick_fill_green);
                        radioviewHolder.tickmark.setTag("true");
                        lastbundleGroupid = bundleProductItem.bundleGroupId;
                        lastProductid = bundleProductItem.productId;

                        lastModifiedHoled = radioviewHolder;

                        groupIds.put(bundleProductItem.bundleGroupId, radioviewHolder);
                        onProductSelectedListener.setOnProductSelectedListener("toppingClicked", position, bundleProductItem, true, null, null);
                    } else {
                        // In a one-item group, a tap only ticks an unticked row, and tapping a
                        // ticked row does nothing. Unticking goes through the delete icon.
                        if (!radioviewHolder.tickmark.getTag().toString().equalsIgnoreCase("true")) {

                            radioviewHolder.delete.setVisibility(View.VISIBLE);
                            radioviewHolder.tickmark.setImageResource(R.drawable.ic_tick_fill_green);
                            radioviewHolder.tickmark.setTag("true");
                            onProductSelectedListener.setOnProductSelectedListener("toppingClicked", position, bundleProductItem, true, null, null);
                        }
                    }


            });

            if (bundleProductItem.isVisible) {
                radioviewHolder.main_lyt.setVisibility(View.VISIBLE);
            } else {
                radioviewHolder.main_lyt.setVisibility(View.GONE);
            }
        } else if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // The header text is set only when the layout provided the headerNameCombo view.
            if (headerHolder.headerNameCombo != null) {
                headerHolder.headerNameCombo.setText(bundleProductItem.title);

            }
        } else if (holder instanceof HeaderDropDownHolder) {
            HeaderDropDownHolder dropDownHolder = (HeaderDropDownHolder) holder;

            // The label list starts with the first nested group's title, followed by that group's
            // item titles, and only element 0 is shown as the label. A drop-down header therefore
            // needs non-null bundleProductGroups with at least one group, since index 0 is read
            // without a check further down.
            List<String> list = new ArrayList<String>();
            if (bundleProductItem.inputType.equalsIgnoreCase("Dropdown")) {
                if (bundleProductItem.bundleProductGroups != null) {
                    list.add(bundleProductItem.bundleProductGroups.get(0).title);

                }

                for (int i = 0; i < bundleProductItem.bundleProductGroups.get(0).bundleProductItems.size(); i++) {
                    list.add(bundleProductItem.bundleProductGroups.get(0).bundleProductItems.get(i).title);
                }
            }
            dropDownHolder.spinner_one.setText(list.get(0).toString());
            // Saved selections can replace the label. A match on the header's own primaryProductId
            // shows the header title; a saved product found in any nested group shows that entry's
            // description. When several entries match, the last one wins.
            if (selectedToppings != null && selectedToppings.size() > 0) {
                for (int i = 0; i < selectedToppings.size(); i++) {
                    if (selectedToppings.get(i).ProductId == bundleProductItem.primaryProductId) {

                        Log.e("HEADER_", String.valueOf(position));

                        dropDownHolder.spinner_one.setText(bundleProductItem.title);


                    } else if (checkinBundleGroup(bundleProductItem, selectedToppings.get(i).ProductId)) {
                        dropDownHolder.spinner_one.setText(selectedToppings.get(i).description);
                        Log.e("HEADER_1", String.valueOf(selectedToppings.get(i).description));
                    }

                }
            }


            dropDownHolder.dropdown_lyt.setOnClickListener(view1 -> {
                // The dialog lists the first group's items. In the callback the chosen productId
                // is looked up by index: the last match wins, and with no match index 0 is used.
                // The dialog's child items and bundle are reported under "pizzaselected".
                new PizzaSelectionDialog("test", 1, bundleProductItem.bundleProductGroups.get(0).bundleProductItems, context, new PizzaDialogCallback() {
                    @Override
                    public void onPizzaCallback(String type, ProductDetails productDetails, List<CartRequestModelPDP.ChildItem> childItems, List<CartRequestModelPDP.ChildItem> bundle) {
                        dropDownHolder.spinner_one.setText(productDetails.title);

                        int pspisition = 0;

                        for (int i = 0; i < bundleProductItem.bundleProductGroups.get(0).bundleProductItems.size(); i++) {
                            if (productDetails.productId == bundleProductItem.bundleProductGroups.get(0).bundleProductItems.get(i).productId) {
                                pspisition = i;
                            }
                        }

                        onProductSelectedListener.setOnProductSelectedListener("pizzaselected", position, bundleProductItem.bundleProductGroups.get(0).bundleProductItems.get(pspisition), true, childItems, bundle);

                    }
                }).show(((FragmentActivity)context).getSupportFragmentManager(), "");

            });
        }
    }


    /**
     * Returns true when id equals the productId of any item in any nested group. Null groups and
     * null item lists are skipped, so an item without groups gives false.
     */
    private boolean checkinBundleGroup(BundleProductGroups.BundleProductItems modelClass2, int id) {
        if (modelClass2.bundleProductGroups != null) {

            for (int i = 0; i < modelClass2.bundleProductGroups.size(); i++) {
                if (modelClass2.bundleProductGroups.get(i).bundleProductItems != null) {
                    for (int j = 0; j < modelClass2.bundleProductGroups.get(i).bundleProductItems.size(); j++) {
                        if (id == modelClass2.bundleProductGroups.get(i).bundleProductItems.get(j).productId) {

                            return true;

                        }

                    }
                }
            }
        }

        return false;
    }

    /**
     * Requests the location's product with posts off, products on and the saved language code.
     * LocationID is read from shared preferences. The result arrives in onPostExecute, which
     * returns without doing anything when the response or its resource is null, and otherwise
     * formats the response and passes its first resource to updateOnUI.
     */
    private void getProductDetails(int productId) {

        GetPathMaker pathMaker = GetPathMaker.init();
        pathMaker.addElement("include-post-details", "false");
        pathMaker.addElement("include-products", "true");
        pathMaker.addElement("language-code", SharedPreferenceUtil.getString(context, SharedPreferenceUtil.LANGUAGE_CODE));

        Objects.requireNonNull(RestClient
                .get(context)).
                new NetworkTask<Void, ShowcaseProductsRes>(ShowcaseProductsRes.class, Http.GET) {

            @Override
            protected void onPostExecute(ShowcaseProductsRes showcaseProductsRes) {
                super.onPostExecute(showcaseProductsRes);
                if (showcaseProductsRes == null || showcaseProductsRes.resource == null) return;
                showcaseProductsRes.formate(context);
                updateOnUI(showcaseProductsRes.resources.get(0));

            }

        }.run(APIConstants.getV3FrontApi("locations/" + SharedPreferenceUtil.getInt(context, "LocationID") + "/loc-products/" + productId + "?", pathMaker));
    }

    /**
     * Builds one cart child from the first item of the first group and that item's first variant:
     * quantity "1", status "A", portion "W", price from mrp, plus that group's id. The first
     * group, item and variant must exist. Example: if the first variant's mrp is 5.0, the child's
     * price is 5.0.
     */
    private void updateOnUI(ProductDetails productDetails) {
        // A new list on each call, so a list already passed to the listener is not changed later.
        childItemslist = new ArrayList<>();
        CartRequestModelPDP.ChildItem childItem = new CartRequestModelPDP.ChildItem();
        childItem.setProductID(String.valueOf(productDetails.bundleProductGroups.get(0).bundleProductItems.get(0).productId));

        childItem.setVariantProductID(productDetails.bundleProductGroups.get(0).bundleProductItems.get(0).bundleProductVariants.get(0).variantproductid);
        childItem.setLocationID(DataManager.get().getLocationID(context) + "");
        childItem.setQuantity("1");
        childItem.setStatus("A");
        childItem.setPortion("W");
        childItem.setPrice(productDetails.bundleProductGroups.get(0).bundleProductItems.get(0).bundleProductVariants.get(0).mrp);
        childItem.setGroupID(productDetails.bundleProductGroups.get(0).bundleGroupId);
        childItemslist.add(childItem);
        if (productDetails.bundleProductGroups != null) {
            for (int io = 0; io < productDetails.bundleProductGroups.size(); io++) {


                List<BundleProductGroups.BundleProductItems> componentGroupId = productDetails.bundleProductGroups.get(io).bundleProductItems;
                for (int in = 0; in < productDetails.bundleProductGroups.get(io).bundleProductItems.size(); in++) {


                    // Copies each group's bundleGroupId onto its items, so every item carries its
                    // own group id when it is reported.
                    productDetails.bundleProductGroups.get(io).bundleProductItems.get(in).bundleGroupId = productDetails.bundleProductGroups.get(io).bundleGroupId;
                }
            }

        }

        // Reported with position 0 rather than the adapter position of the tapped row.
        onProductSelectedListener.setOnProductSelectedListener("pizzaselected", 0, productDetails.bundleProductGroups.get(0).bundleProductItems.get(0), true, childItemslist, null);

    }

    /**
     * Marks a checkbox row as selected with the green tick and tag "true", then reports it; a "B"
     * product goes through the network fetch first.
     */
    private void updateImagesUIEdit(MyViewHolder holder, BundleProductGroups.BundleProductItems bundleProductItem, int position) {
        holder.delete.setVisibility(View.VISIBLE);
        holder.tickmark.setImageResource(R.drawable.ic_tick_fill_green);
        holder.tickmark.setTag("true");

        if (bundleProductItem.productType.equalsIgnoreCase("B")) {
            getProductDetails(bundleProductItem.productId);

        } else {
            onProductSelectedListener.setOnProductSelectedListener("toppingClicked", position, bundleProductItem, true, null, null);

        }
    }

    /**
     * Shows the radio row as selected and reports it as "toppingClicked" at its adapter position.
     */
    private void updateImagesUIEditRadio(RadioViewHolder holder, BundleProductGroups.BundleProductItems bundleProductItem, int position) {
        holder.delete.setVisibility(View.VISIBLE);
        holder.tickmark.setImageResource(R.drawable.ic_tick_fill_green);
            onProductSelectedListener.setOnProductSelectedListener("toppingClicked", position, bundleProductItem, true, null, null);
    }

    @Override
    public int getItemCount() {
        return bundleProductItems.size();
    }

    /**
     * Keeps the given lists themselves as the new data and rebinds every row. The rebind reports
     * pre-selected and default rows to the listener again.
     */
    public void refresh(ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems, ArrayList<EditCartData> selectedToppings) {

        this.bundleProductItems = bundleProductItems;
        this.selectedToppings = selectedToppings;

        notifyDataSetChanged();

    }

    public void setOnProductSelectedListener(OnProductSelectedListener onProductSelectedListener) {
        this.onProductSelectedListener = onProductSelectedListener;

    }

    /**
     * The second argument receives the adapter position, or 0 when the report comes from
     * updateOnUI. childItems and bundle are null for "toppingClicked" reports.
     */
    public interface OnProductSelectedListener {
        void setOnProductSelectedListener(String key, int primaryProductId, BundleProductGroups.BundleProductItems component, boolean isselected, List<CartRequestModelPDP.ChildItem> childItems, List<CartRequestModelPDP.ChildItem> bundle);
    }


    static class HeaderHolder extends ParentViewHolder {
        public TextView headerNameCombo;

        public HeaderHolder(View view) {
            super(view);

            headerNameCombo = view.findViewById(R.id.headerNameCombo);

        }
    }


    static class HeaderDropDownHolder extends ParentViewHolder {
        public TextView spinner_one;
        public RelativeLayout dropdown_lyt;

        public HeaderDropDownHolder(View view) {
            super(view);
            dropdown_lyt = view.findViewById(R.id.dropdown_lyt);
            spinner_one = view.findViewById(R.id.spinner_one);

        }
    }

    /**
     * Same views as MyViewHolder; the separate type lets onBindViewHolder tell radio rows from
     * checkbox rows with instanceof.
     */
    public class RadioViewHolder extends ParentViewHolder {
        public View view;
        public TextView product_name;

        public RelativeLayout main_lyt;
        public ImageView delete, tickmark;

        public RadioViewHolder(View view) {
            super(view);
            this.view = view;
            main_lyt = (RelativeLayout) view.findViewById(R.id.main_lyt);
            product_name = (TextView) view.findViewById(R.id.product_name);
            delete = (ImageView) view.findViewById(R.id.delete);
            tickmark = (ImageView) view.findViewById(R.id.tickmark);
        }
    }


    public class MyViewHolder extends ParentViewHolder {
        public View view;
        public TextView product_name;

        public RelativeLayout main_lyt;
        public ImageView delete, tickmark;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            main_lyt = (RelativeLayout) view.findViewById(R.id.main_lyt);
            product_name = (TextView) view.findViewById(R.id.product_name);
            delete = (ImageView) view.findViewById(R.id.delete);
            tickmark = (ImageView) view.findViewById(R.id.tickmark);

        }
    }

    /**
     * Common base type, so onCreateViewHolder can return any of the four holder kinds.
     */
    static class ParentViewHolder extends RecyclerView.ViewHolder {


        public ParentViewHolder(View view) {
            super(view);

        }

    }


}
