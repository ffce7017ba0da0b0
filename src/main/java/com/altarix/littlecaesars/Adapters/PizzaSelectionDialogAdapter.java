/*
 * Binds a list of bundle products into rows of a pizza picker and turns each row's spinner choices
 * into cart child items. On bind, handleBundleVarients groups the primary item's variant
 * properties into a size list and, for each size, the other properties listed beside it; these
 * fill the size spinner, and choosing a size rebuilds the crust spinner. Choosing a crust replaces
 * the row's base child item. Rows tagged GrandPizza or Meterbypizza also get four flavour spinners
 * fed from the "Select Flavor" groups, and all four must be chosen before Add reports. Per-row
 * pick state lives in ProductViewHolder, while the spinner adapter fields, the cached price list
 * and FIRST_VARIANT_ID are shared by all rows.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModelPDP;
import com.google.android.flexbox.FlexboxLayout;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.model.BundleProductGroups;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter for the pizza picker dialog. Each row shows size, crust and up to four
 * flavour spinners. The Add button reports the product plus the cart child items built from those
 * spinners through OnSelectedListener. Each row keeps its own pick (base, size, flavours) in its
 * view holder, so one pizza's choice never leaks into another's.
 */
public class PizzaSelectionDialogAdapter extends RecyclerView.Adapter<PizzaSelectionDialogAdapter.ProductViewHolder> {
    /**
     * Property id that getSizeVariants matches against. It is set only when some grouped property
     * list is non-empty, and it is static, so every adapter instance sees the last value written
     * and a bind with only empty lists reuses an earlier value (0 before any).
     */
    private static int FIRST_VARIANT_ID;
    /**
     * Receives each Add result; it must be set through setOnSelectedListener before any tap, as
     * the click paths call it without a null check.
     */
    private OnSelectedListener onSelectedListener;
    /**
     * Replaced by the caller's list in the constructor, so the adapter reads that same list and
     * getItemCount follows its size.
     */
    private ArrayList<ProductDetails> mdata = new ArrayList<>();
    private ShowcaseProductsRes showcaseProductsRes;
    private Context mContext;
    /**
     * Price table taken from the first showcase resource by getVarientPrice; when resource is
     * null, a later call reuses the list an earlier call stored here.
     */
    private ArrayList<ShowcaseProductsRes.Price> prices;
    /**
     * Each bind overwrites these with new adapters; a spinner keeps the adapter it was given, so
     * these fields only point at the most recently built one.
     */
    ArrayAdapter<String> adapter_crusts;
    ArrayAdapter<String> adapter_sizes;
    ArrayAdapter<String> adapter_flavous;

    /**
     * The context serves inflation, resources, toasts, Glide and DataManager lookups;
     * showcaseProductsRes supplies the variant prices.
     */
    public PizzaSelectionDialogAdapter(FragmentActivity context, ArrayList<ProductDetails> data, ShowcaseProductsRes showcaseProductsRes) {
        this.mdata = data;
        this.mContext = context;
        this.showcaseProductsRes = showcaseProductsRes;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pizza_list, parent, false);
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // The try covers binding only; the Add lambda below runs later, on tap, so its exceptions
        // are not caught here.
        try {
            ProductDetails details = mdata.get(position);

            // Only bundle products (type "B") with a tag list get their spinner visibility set
            // here; other rows keep whatever visibility their holder last had.
            if (details.productType.equalsIgnoreCase("B")) {
                if (details.tags != null) {
                    // Any listed pizza tag shows the size and crust spinners, and any flavour tag
                    // shows the flavour layout.
                    boolean pizzaTag = false;
                    boolean flavourTag = false;
                    // Tags are scanned in order, and a non-pizza tag hides the spinners only while
                    // no pizza tag has been seen. So ["Drink", "Pizza"] ends with the spinners
                    // visible, and ["Pizza", "Drink"] keeps them visible.
                    for (int i = 0; i < details.tags.size(); i++) {
                        if (details.tags.get(i).equalsIgnoreCase("Pizza") ||
                                details.tags.get(i).equalsIgnoreCase("Meterbypizza") ||
                                details.tags.get(i).equalsIgnoreCase("GrandPizza") ||
                                details.tags.get(i).equalsIgnoreCase("BestSeller")) {
                            pizzaTag = true;
                            holder.size_spinner.setVisibility(View.VISIBLE);
                            holder.crust_spinner.setVisibility(View.VISIBLE);
                        } else if (!pizzaTag) {
                            holder.size_spinner.setVisibility(View.GONE);
                            holder.crust_spinner.setVisibility(View.GONE);
                        }
                        // GrandPizza and Meterbypizza count as both pizza and flavour tags;
                        // getFlavours runs once per such tag, so a product carrying both rebuilds
                        // the flavour spinners twice.
                        if (details.tags.get(i).equalsIgnoreCase("GrandPizza") || details.tags.get(i).equalsIgnoreCase("Meterbypizza")) {
                            flavourTag = true;
                            holder.flavour_spinner_lyt.setVisibility(View.VISIBLE);
                            // Rebuilds this row's crustflavours and its four flavour adapters.
                            getFlavours(details, holder);

                        } else if (!flavourTag) {
                            holder.flavour_spinner_lyt.setVisibility(View.GONE);
                        }
                    }
                }

            }

            // Runs for every row, whatever its type. It returns early when there are no bundle
            // groups or the primary item has no variants, leaving the size and crust spinners as
            // the holder had them.
            handleBundleVarients(details, holder);

            // If this URL fails to load, Glide shows R.drawable.pizza; skipMemoryCache(false)
            // keeps the memory cache in use.
            String[] imgUrl = {Util.getProductImageUrl(mContext, mdata.get(position))};

            holder.title.setText(details.title);
            Glide.with(mContext).load(imgUrl[0]).skipMemoryCache(false).error(R.drawable.pizza).into(holder.imageView);

            // The handler reads the holder's state as it stands at tap time, so the base item sent
            // is the one built from the crust the spinner last reported.
            holder.add_btn.setOnClickListener(view -> {
                // The switch has only a default branch, so every view id takes the same path.
                switch (view.getId()) {
                    default:
                        // Every tap lists the default items of all non-primary groups afresh.
                        holder.defaulttoppingslist = new ArrayList<>();
                        if (details.bundleProductGroups != null) {
                            for (int bpg = 0; bpg < details.bundleProductGroups.size(); bpg++) {
                                for (int i = 0; i < details.bundleProductGroups.get(bpg).bundleProductItems.size(); i++) {
                                    // Primary-group items are skipped here because the base item
                                    // comes from the crust spinner through childItemslist.
                                    if (!details.bundleProductGroups.get(bpg).isPrimaryGroup) {
                                        if (details.bundleProductGroups.get(bpg).bundleProductItems.get(i).isDefault) {
                                            // Each default gets the variant for
                                            // holder.selectedSize, so the size chosen at tap time
                                            // decides its variant id.
                                            updateDefaultToppings(details.bundleProductGroups.get(bpg).bundleProductItems.get(i),
                                                    details.bundleProductGroups.get(bpg).bundleGroupId, holder);
                                        }
                                    }
                                }
                            }
                        }


                        // The listener is called at most once per tap, with its own copy of the
                        // row's pick, which the receiver may extend.
                        if (details.tags != null && details.tags.size() > 0) {
                            // The tag scan is repeated at tap time rather than remembered from
                            // binding.
                            boolean flavourTag = false;
                            for (int i = 0; i < details.tags.size(); i++) {
                                if (details.tags.get(i).equalsIgnoreCase("GrandPizza") || details.tags.get(i).equalsIgnoreCase("Meterbypizza")) {
                                    flavourTag = true;
                                }
                            }
                            if (flavourTag) {
                                // For flavour rows the listener is called from updatechildItem,
                                // and only when all four quadrants are filled.
                                getSelectedFlavours(holder, details);
                            } else {
                                // Non-flavour rows report at once with the base item alone:
                                // whatever the crust spinner last set, or an empty list if nothing
                                // has been set yet.
                                onSelectedListener.setOnSelectedListener("pizza", details, new ArrayList<>(holder.childItemslist), holder.defaulttoppingslist);
                            }
                        } else {
                            onSelectedListener.setOnSelectedListener("pizza", details, new ArrayList<>(holder.childItemslist), holder.defaulttoppingslist);
                        }
                }

            });
        } catch (Exception e) {
            // Clearing the listener keeps a recycled holder from reporting an earlier product when
            // this bind fails before the new listener is set.
            holder.add_btn.setOnClickListener(null);
            e.printStackTrace();
        }


    }

    // Position 0 of each flavour spinner is the "select" placeholder, hence the "- 1" offsets
    private void getSelectedFlavours(ProductViewHolder holder, ProductDetails details) {
        // Quadrants are checked top-left, top-right, bottom-left, bottom-right. The first one
        // still on the placeholder shows its own toast, empties the partial list and stops, so the
        // listener is not called. Example: TL and TR chosen, BL on select gives two items added,
        // then the BL toast clears them.
        if (!holder.flavour_spinner_top_left.getSelectedItem().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.select))) {
            // Each quadrant adds its own copy of the flavour, carrying that quadrant's code.
            holder.productItemselected.add(holder.crustflavours.get(holder.flavour_spinner_top_left.getSelectedItemPosition() - 1).withPortion("TLF"));

            if (!holder.flavour_spinner_top_right.getSelectedItem().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.select))) {
                // For example, position 3 in this spinner picks crustflavours.get(2).
                holder.productItemselected.add(holder.crustflavours.get(holder.flavour_spinner_top_right.getSelectedItemPosition() - 1).withPortion("TRF"));

                if (!holder.flavour_spinner_bottom_left.getSelectedItem().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.select))) {
                    holder.productItemselected.add(holder.crustflavours.get(holder.flavour_spinner_bottom_left.getSelectedItemPosition() - 1).withPortion("BLF"));

                    if (!holder.flavour_spinner_bottom_right.getSelectedItem().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.select))) {
                        holder.productItemselected.add(holder.crustflavours.get(holder.flavour_spinner_bottom_right.getSelectedItemPosition() - 1).withPortion("BRF"));
                        // Reached only with four items in productItemselected, one per quadrant in
                        // TL, TR, BL, BR order; updatechildItem empties the list after reporting.
                        updatechildItem(holder, details);

                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_select_fla_br), Toast.LENGTH_SHORT).show();
                        // Clearing discards the quadrants already added, so the next tap starts
                        // from an empty list.
                        if (holder.productItemselected != null && holder.productItemselected.size() > 0) {
                            holder.productItemselected.clear();
                        }

                    }

                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_select_fla_bl), Toast.LENGTH_SHORT).show();
                    if (holder.productItemselected != null && holder.productItemselected.size() > 0) {
                        holder.productItemselected.clear();
                    }

                }

            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.please_select_fla_tr), Toast.LENGTH_SHORT).show();
                if (holder.productItemselected != null && holder.productItemselected.size() > 0) {
                    holder.productItemselected.clear();
                }

            }

        } else {

            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_select_fla_lr), Toast.LENGTH_SHORT).show();
            if (holder.productItemselected != null && holder.productItemselected.size() > 0) {
                holder.productItemselected.clear();
            }

        }
    }

    /**
     * Appends one child item per chosen flavour to a copy of childItemslist, which already holds
     * the primary item from the crust spinner, and clears the chosen flavours. It then reports the
     * combined list. Each flavour item carries its quadrant code and its own variant price.
     */
    private void updatechildItem(ProductViewHolder holder, ProductDetails details) {
        // This is the holder's list itself, not a copy, so the clear below empties
        // holder.productItemselected.
        ArrayList<BundleProductGroups.BundleProductItems> productItemselected = holder.productItemselected;
        // Copying leaves holder.childItemslist holding the base item alone, so repeated taps don't
        // stack flavour items on it.
        List<CartRequestModelPDP.ChildItem> childItems = new ArrayList<>(holder.childItemslist);
        for (int i = 0; i < productItemselected.size(); i++) {
            // Variant chosen by holder.selectedSize; 0 if no variant of this flavour carries that
            // size value.
            int productVarientId = getSelectedVarientID(productItemselected.get(i), holder);
            CartRequestModelPDP.ChildItem childItem = new CartRequestModelPDP.ChildItem();
            childItem.setProductID(String.valueOf(productItemselected.get(i).productId));
            childItem.setVariantProductID(productVarientId);
            childItem.setLocationID(DataManager.get().getLocationID(mContext) + "");
            childItem.setQuantity("1");
            childItem.setStatus("A");
            childItem.setPortion(productItemselected.get(i).Portion);
            // Price comes from the showcase price table for that variant id, and is 0.0 when the
            // table has no entry.
            childItem.setPrice(getVarientPrice(productVarientId));
            childItem.setGroupID(productItemselected.get(i).bundleGroupId);
            childItems.add(childItem);
        }
        productItemselected.clear();
        onSelectedListener.setOnSelectedListener("pizza", details, childItems, holder.defaulttoppingslist);
    }

    /**
     * Group titles are matched case-insensitively against "Select Flavor", and the items of every
     * matching group are concatenated in group order, which fixes the spinner positions. With no
     * bundle groups nothing changes and crustflavours keeps any earlier value.
     */
    private void getFlavours(ProductDetails details, ProductViewHolder holder) {
        if (details.bundleProductGroups != null) {
            holder.crustflavours = new ArrayList<>();
            for (int i = 0; i < details.bundleProductGroups.size(); i++) {
                if (details.bundleProductGroups.get(i).title.equalsIgnoreCase("Select Flavor")) {
                    holder.crustflavours.addAll(details.bundleProductGroups.get(i).bundleProductItems);

                }
            }
            setToSpinners(holder.crustflavours, holder);
        }
    }

    /**
     * Builds one placeholder-first list of flavour titles and sets the same adapter on all four
     * quadrant spinners; a crustflavours list of n items gives n + 1 entries. The listeners do
     * nothing, since getSelectedFlavours reads the selections only when Add is tapped.
     */
    private void setToSpinners(ArrayList<BundleProductGroups.BundleProductItems> crustflavours, ProductViewHolder holder) {
        if (crustflavours != null) {
            // Creating adapter for spinner
            ArrayList<String> flavouslist = new ArrayList<>();

            flavouslist.add(0, mContext.getResources().getString(R.string.select));
            for (int i = 0; i < crustflavours.size(); i++) {
                flavouslist.add(crustflavours.get(i).title);
            }
            adapter_flavous = new ArrayAdapter<String>(mContext,
                    R.layout.crusts_spinner_item, flavouslist) {
                // Inflates a new row on every call rather than reusing convertView and shows the
                // item text in spinerText, as the size and crust adapters also do; drop-down rows
                // use crust_spinner_text.
                public View getView(int position, View convertView, ViewGroup parent) {

                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.crusts_spinner_item, parent, false);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinerText);
                    main_text.setText(getItem(position));
                    return mySpinner;
                }
            };
            adapter_flavous.setDropDownViewResource(R.layout.crust_spinner_text);

            holder.flavour_spinner_top_left.setAdapter(adapter_flavous);
            holder.flavour_spinner_top_left.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            holder.flavour_spinner_top_right.setAdapter(adapter_flavous);
            holder.flavour_spinner_top_right.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            holder.flavour_spinner_bottom_left.setAdapter(adapter_flavous);
            holder.flavour_spinner_bottom_left.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            holder.flavour_spinner_bottom_right.setAdapter(adapter_flavous);
            holder.flavour_spinner_bottom_right.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

        }

    }

    /**
     * Builds a default child item for a non-primary group item with whole portion "w", quantity 1
     * and status "A". Its price is forced to 0.0, whatever the price table holds.
     */
    private void updateDefaultToppings(BundleProductGroups.BundleProductItems product, int groupID, ProductViewHolder holder) {
        int productVarientId = getSelectedVarientID(product, holder);

        CartRequestModelPDP.ChildItem defaultOption = new CartRequestModelPDP.ChildItem();
        defaultOption.setProductID(String.valueOf(product.productId));
        defaultOption.setVariantProductID(productVarientId);
        defaultOption.setLocationID(DataManager.get().getLocationID(mContext) + "");
        defaultOption.setQuantity("1");
        defaultOption.setStatus("A");
        defaultOption.setPortion("w");
        defaultOption.setPrice(0.0);
        defaultOption.setGroupID(groupID);
        // Appends to the list that the Add handler created for this tap.
        holder.defaulttoppingslist.add(defaultOption);
    }

    /**
     * Walks the variants in order and returns the first variant id that carries a property value
     * equal to selectedSize, ignoring case. With no size recorded it returns the first variant
     * that has any property; with no match or a null product it returns 0. Example: size "Medium"
     * with variants {10: [Small]} and {11: [Medium]} gives 11.
     */
    private int getSelectedVarientID(BundleProductGroups.BundleProductItems product, ProductViewHolder holder) {
        String selectedSize = holder.selectedSize;
        int variantID = 0;
        if (product != null) {
            for (int i = 0; i < product.bundleProductVariants.size(); i++) {
                for (int j = 0; j < product.bundleProductVariants.get(i).variantProperties.size(); j++) {
                    if (selectedSize == null) {
                        variantID = product.bundleProductVariants.get(i).variantproductid;
                        return variantID;
                    } else if (selectedSize.equalsIgnoreCase(product.bundleProductVariants.get(i).variantProperties.get(j).variantPropertyValue)) {
                        variantID = product.bundleProductVariants.get(i).variantproductid;
                        return variantID;
                    }
                }
            }
        }
        return variantID;
    }

    /**
     * Finds the primary group, records its first item's product id and group id on the holder, and
     * builds the size list and per-size option lists that fill the size and crust spinners. With
     * several primary groups, the last one wins.
     */
    private void handleBundleVarients(ProductDetails details, ProductViewHolder holder) {

        List<BundleProductGroups.BundleProductItems.BundleProductVariants> primaryProductVariants = new ArrayList<>();
        if (details.bundleProductGroups != null) {
            for (int i = 0; i < details.bundleProductGroups.size(); i++) {
                if (details.bundleProductGroups.get(i).isPrimaryGroup) {
                    // read primary product Id
                    if (details.bundleProductGroups.get(i).bundleProductItems != null) {
                        // read groupId
                        String productId = String.valueOf(details.bundleProductGroups.get(i).bundleProductItems.get(0).productId);
                        // Only the first item of the primary group is used; an empty item list
                        // throws here and the bind falls to the catch.
                        holder.primaryChildProductId = productId;
                        holder.primaryChildGroupId = details.bundleProductGroups.get(i).bundleGroupId;
                        primaryProductVariants = details.bundleProductGroups.get(i).bundleProductItems.get(0).bundleProductVariants;
                    }
                }
            }
        } else {
            return;
        }
        // No variants means no size or crust spinner setup; the row keeps the spinners its holder
        // already had.
        if (primaryProductVariants == null || primaryProductVariants.size() <= 0) {
            return;
        }

        // Read all variants for all Color, Size
        LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>>
                colorsSizes = getAllVariantProperties(primaryProductVariants);

        // Read all Sizes
        for (Map.Entry<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> colorsAndSizes :
                colorsSizes.entrySet()) {
            // Any non-empty grouped list sets the size property id. getSizeVariants then returns
            // the first list whose first entry has that id, or null, in which case the loop below
            // throws and the bind falls to the catch.
            if (colorsAndSizes.getValue() != null && !colorsAndSizes.getValue().isEmpty()) {
                FIRST_VARIANT_ID = 2983;
                break;
            }
        }
        ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> sizes =
                getSizeVariants(FIRST_VARIANT_ID, colorsSizes);

        // Read all Colour
        LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>>
                colorListHashMap = new LinkedHashMap<>();
        // For each size, each primary variant's properties are walked in reverse. Once that size
        // value has been seen exactly once, every later property with a different value becomes an
        // option for the size. Example: [Thin, Small] reversed to [Small, Thin] adds Thin to
        // Small's list. Both the size and the option take that variant's id, prices and discount,
        // so the size ends with the last matching variant's values.
        for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties sizeItem : sizes) {
            ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> colorList = new ArrayList<>();
            for (BundleProductGroups.BundleProductItems.BundleProductVariants bundleProductVariants :
                    primaryProductVariants) {

                ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> reverse =
                        new ArrayList<>(bundleProductVariants.variantProperties);
                // Reversing a copy leaves the variant's own list order untouched, while the loop
                // still edits the shared property objects.
                Collections.reverse(reverse);
                int sizeCount = 0;
                for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties productVariant : reverse) {

                    if (sizeItem.variantPropertyValue.equalsIgnoreCase(productVariant.variantPropertyValue))
                    {
                        sizeCount++;
                    } else {
                        // A size value seen twice in one variant raises sizeCount to 2, so no
                        // further options are taken from that variant.
                        if (sizeCount == 1) { //for color

                            sizeItem.variantproductid = bundleProductVariants.variantproductid;
                            sizeItem.mrp = String.valueOf(bundleProductVariants.mrp);
                            sizeItem.webPrice = String.valueOf(bundleProductVariants.webPrice);
                            // The discount is parsed from a string; a null or non-numeric value
                            // throws and ends the bind in the catch.
                            sizeItem.discount = Float.parseFloat(bundleProductVariants.discount);

                            productVariant.variantproductid = bundleProductVariants.variantproductid;
                            productVariant.mrp = String.valueOf(bundleProductVariants.mrp);
                            productVariant.webPrice = String.valueOf(bundleProductVariants.webPrice);
                            productVariant.variantDescription = bundleProductVariants.variantDescription;
                            productVariant.discount = Float.parseFloat(bundleProductVariants.discount);
                            // Options whose variant description is "NO" still get the prices but
                            // are left out of the list.
                            if (!productVariant.variantDescription.equalsIgnoreCase("NO"))
                                colorList.add(productVariant);

                        }
                    }
                }

            }
            // Keyed by size value, so two sizes with the same value leave only the later list.
            colorListHashMap.put(sizeItem.variantPropertyValue, colorList);
        }
        // Stored on the first group, which need not be the primary one.
        details.bundleProductGroups.get(0).finalSizes = sizes;
        details.bundleProductGroups.get(0).finalColors = colorListHashMap;

        setSizesToSpinner(sizes, colorListHashMap, holder);
        // The crust spinner starts with the options of the size valued "Small"; if no size has
        // that value, only selectedSize changes and the crust spinner keeps its old adapter.
        getCrust(sizes, colorListHashMap, "Small", holder);


    }

    /**
     * crustsSizeList holds the size values in the same order as sizes, so a spinner position
     * indexes both lists.
     */
    private void setSizesToSpinner(ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> sizes, LinkedHashMap<String,
            ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> finalList, ProductViewHolder viewHolder) {
        ArrayList<String> crustsSizeList = new ArrayList<>();
        for (int i = 0; i < sizes.size(); i++) {
            crustsSizeList.add(sizes.get(i).variantPropertyValue);
        }
        // Creating adapter for spinner
        adapter_sizes = new ArrayAdapter<String>(mContext,
                R.layout.crusts_spinner_item, crustsSizeList) {
            public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View mySpinner = inflater.inflate(R.layout.crusts_spinner_item, parent, false);
                TextView main_text = (TextView) mySpinner.findViewById(R.id.spinerText);
                main_text.setText(getItem(position));
                return mySpinner;
            }
        };
        adapter_sizes.setDropDownViewResource(R.layout.crust_spinner_text);

        viewHolder.size_spinner.setAdapter(adapter_sizes);
        viewHolder.size_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 indexes crustsSizeList, whose order matches sizes.
                getCrust(sizes, finalList, crustsSizeList.get(arg2).toString(), viewHolder);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }


    /**
     * Records size for getSelectedVarientID and rebuilds the crust spinner with the crust list of
     * that size.
     */
    private void getCrust(ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> sizes, LinkedHashMap<String,
            ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> finalList, String size, ProductViewHolder viewHolder) {
        // Recorded before the lookup, so it changes even when no size matches.
        viewHolder.selectedSize = size;
        // Every size whose value equals size, ignoring case, rebuilds the crust spinner; with
        // duplicates, the last one's list stays.
        for (int i = 0; i < sizes.size(); i++) {

            ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> smallSize = finalList.get(sizes.get(i).variantPropertyValue);
            if (sizes.get(i).variantPropertyValue.equalsIgnoreCase(size))
                setToSpinner(smallSize, viewHolder);

        }
    }

    /**
     * Spinner positions follow smallSize order, so the selected position picks the matching
     * property for updateprimarychildItem; an empty list gives an empty spinner.
     */
    private void setToSpinner(ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> smallSize, ProductViewHolder holder) {
        // Creating adapter for spinner
        ArrayList<String> crustsSizeList = new ArrayList<>();

        for (int i = 0; i < smallSize.size(); i++) {
            crustsSizeList.add(smallSize.get(i).variantPropertyValue);
        }
        adapter_crusts = new ArrayAdapter<String>(mContext,
                R.layout.crusts_spinner_item, crustsSizeList) {
            public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View mySpinner = inflater.inflate(R.layout.crusts_spinner_item, parent, false);
                TextView main_text = (TextView) mySpinner.findViewById(R.id.spinerText);
                main_text.setText(getItem(position));
                return mySpinner;
            }
        };
        adapter_crusts.setDropDownViewResource(R.layout.crust_spinner_text);

        holder.crust_spinner.setAdapter(adapter_crusts);
        holder.crust_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                updateprimarychildItem(smallSize.get(arg2), holder);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


    }

    /**
     * Builds the single base item from the chosen option. It uses the holder's primary product id
     * and group id, the option's variant id and description, whole portion "w", quantity 1, status
     * "A", and the table price for that variant.
     */
    private void updateprimarychildItem(BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties variantProperties, ProductViewHolder holder) {
        // A new list replaces the row's old one, dropping any flavour items appended earlier. The
        // listener gets a copy of this list as it stands at that moment.
        List<CartRequestModelPDP.ChildItem> childItemslist = new ArrayList<>();
        holder.childItemslist = childItemslist;

        CartRequestModelPDP.ChildItem childItem = new CartRequestModelPDP.ChildItem();
        childItem.setProductID(holder.primaryChildProductId);
        childItem.setVariantProductID(variantProperties.variantproductid);
        childItem.setLocationID(DataManager.get().getLocationID(mContext) + "");
        childItem.setQuantity("1");
        childItem.setStatus("A");
        childItem.setPortion("w");
        childItem.setVariantDescription(variantProperties.variantDescription);
        childItem.setPrice(getVarientPrice(variantProperties.variantproductid));
        childItem.setGroupID(holder.primaryChildGroupId);
        childItemslist.add(childItem);
    }

    /**
     * Looks up a variant's web price in the first showcase resource's price list, comparing ids as
     * floats, and parses it as a double; with no match or no list it returns 0.0. An empty
     * resource list throws at get(0). Example: id 17 with an entry {variantId 17, webprice "9.5"}
     * returns 9.5.
     */
    private double getVarientPrice(float variantproductid) {
        ShowcaseProductsRes.ProductInfo prodInfoArray;
        if (showcaseProductsRes.resource != null) {
            prodInfoArray = showcaseProductsRes.resource.get(0);
            prices = prodInfoArray.prices;
        }

        if (prices != null) {
            for (int i = 0; i < prices.size(); i++) {
                if (variantproductid == prices.get(i).variantId) {
                    return Double.parseDouble(prices.get(i).webprice);
                }
            }
        }
        return 0.0;
    }


    /**
     * The type argument passed in this class is always "pizza". The child item list is a copy of
     * the row's pick; the defaults list is the row's own, made afresh on each tap.
     */
    public interface OnSelectedListener {
        void setOnSelectedListener(String type, ProductDetails productDetails, List<CartRequestModelPDP.ChildItem> childItemslist, List<CartRequestModelPDP.ChildItem> defaulttoppingslist);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }


    /**
     * Groups every property of every variant by property name, in first-seen name order. Within a
     * name, properties sharing a value id merge into the first, which collects each variant id in
     * variantproductids. Example: variant 1 [Size Small(5), Crust Thin(7)] and variant 2 [Size
     * Small(5), Crust Thick(8)] give Size: [Small ids 1, 2] and Crust: [Thin ids 1, Thick ids 2].
     */
    private LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> getAllVariantProperties(List<BundleProductGroups.BundleProductItems.BundleProductVariants> productVariants) {
        LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> allVariants = new LinkedHashMap<>();
        for (BundleProductGroups.BundleProductItems.BundleProductVariants productVariant : productVariants) {
            for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties property : productVariant.variantProperties) {
                // Stamped before grouping, so a merged duplicate's variant id can still be read
                // from it below.
                property.variantproductid = productVariant.variantproductid;
                if (allVariants.containsKey(property.variantPropertyName)) {
                    // key exist
                    ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> list = allVariants.get(property.variantPropertyName);

                    BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties containsVariantProID = containsVariantProID(list, property.variantPropertyValueId);
                    if (containsVariantProID == null) {
                        if (property.variantproductids == null) {
                            property.variantproductids = new ArrayList<>();
                        }
                        property.variantproductids.add(property.variantproductid);
                        list.add(property);
                    } else {
                        if (containsVariantProID.variantproductids == null) {
                            containsVariantProID.variantproductids = new ArrayList<>();
                        }
                        containsVariantProID.variantproductids.add(property.variantproductid);

                    }


                } else {
                    ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> newList = new ArrayList<>();
                    // The first property under a name always gets a new id list, even if it kept
                    // one from an earlier bind.
                    property.variantproductids = new ArrayList<>();
                    property.variantproductids.add(property.variantproductid);

                    newList.add(property);

                    allVariants.put(property.variantPropertyName, newList);
                }
            }
        }
        return allVariants;
    }

    /**
     * Linear search by value id; returns the first match, or null.
     */
    private BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties containsVariantProID(
            List<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> list, int variantPropertyValueId) {
        for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties childVariantProer : list) {
            if (childVariantProer.variantPropertyValueId == variantPropertyValueId)
                return childVariantProer;
        }
        return null;
    }

    /**
     * @param variantPropertyId        Id of variant property. (Id for Size)
     */
    private ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> getSizeVariants(int variantPropertyId,
                                                                                                                     LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> allVariantPropertiesList) {
        // Returns the map's own list, not a copy, so edits that handleBundleVarients makes to its
        // entries reach the grouped data; only each list's first entry is compared, and null means
        // no list matched.
        for (Map.Entry<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> allVariantProperties : allVariantPropertiesList.entrySet()) {
            if (allVariantProperties.getValue() != null && !allVariantProperties.getValue().isEmpty() &&
                    allVariantProperties.getValue().get(0).variantPropertyId == variantPropertyId) {
                return allVariantProperties.getValue();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list each time, so changes to it show after a notify call.
        return mdata.size();
    }

    /**
     * Inner class whose fields persist when RecyclerView rebinds the holder to another product, so
     * size, base item and flavours stay as the last bind or tap left them until the code above
     * replaces them.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView imageView;
        public Button add_btn;
        public Spinner size_spinner, crust_spinner;
        public Spinner flavour_spinner_top_left, flavour_spinner_top_right, flavour_spinner_bottom_left, flavour_spinner_bottom_right;
        public FlexboxLayout flavour_spinner_lyt;
        /** This row's own pick: its base (primary child) and flavours, defaults, size and base product. */
        List<CartRequestModelPDP.ChildItem> childItemslist = new ArrayList<>();
        List<CartRequestModelPDP.ChildItem> defaulttoppingslist = new ArrayList<>();
        /**
         * Scratch list for quadrant flavours: getSelectedFlavours fills it, and either
         * updatechildItem or a failed check empties it.
         */
        ArrayList<BundleProductGroups.BundleProductItems> productItemselected = new ArrayList<>();
        /**
         * Flavour items in spinner order: spinner position p maps to index p - 1.
         */
        ArrayList<BundleProductGroups.BundleProductItems> crustflavours;
        /**
         * Null until getCrust records a size; until then getSelectedVarientID falls back to the
         * first variant.
         */
        String selectedSize;
        /**
         * Set from the primary group by handleBundleVarients and copied into each base item.
         */
        String primaryChildProductId;
        int primaryChildGroupId;

        /**
         * Looks up every view once, so binding doesn't search the layout again.
         */
        public ProductViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            imageView = v.findViewById(R.id.imageview);
            add_btn = v.findViewById(R.id.add_btn);
            crust_spinner = v.findViewById(R.id.crust_spinner);
            size_spinner = v.findViewById(R.id.size_spinner);
            flavour_spinner_top_left = v.findViewById(R.id.flavour_spinner_top_left);
            flavour_spinner_top_right = v.findViewById(R.id.flavour_spinner_top_right);
            flavour_spinner_bottom_left = v.findViewById(R.id.flavour_spinner_bottom_left);
            flavour_spinner_bottom_right = v.findViewById(R.id.flavour_spinner_bottom_right);
            flavour_spinner_lyt = v.findViewById(R.id.flavour_spinner_lyt);
        }
    }
}
