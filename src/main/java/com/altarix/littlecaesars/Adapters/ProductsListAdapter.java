/*
 * Binds a growing list of products into RecyclerView rows and lets each row change its cart
 * quantity, toggle a favourite, pick a variant and open a detail screen. Each row reads the shared
 * cartList to decide between an add button and a quantity stepper. Cart changes are written
 * through DBUtil, reported to OnAddToCartListener and OnCartChangedListener, and announced with a
 * CartUpdateEvent on EventBus. Bundle products (productType "B" with catalogCode "D", "P" or "B")
 * are priced and routed by their tags. Paging calls loadMore when the last row binds, then waits
 * for addAll before asking again; refresh swaps in a new cart list and rebinds every row.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telverix.functionalframework.businesslayer.models.Cart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.BundleProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.ComboProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.GrandPizzaDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.LoginActivity;
import com.altarix.littlecaesars.Views.Activities.PizzaByMeterDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.ProductDetailActivity;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.dialog.PLPBottomSheetDialog;
import com.altarix.littlecaesars.event.CartUpdateEvent;
import com.altarix.littlecaesars.model.ConfigTagModel;
import com.altarix.littlecaesars.model.FavModel;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.util.DisplayMatricsUtils;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.util.Utilities;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the product rows, a cart snapshot and the paging flags shared by all bound rows. Every
 * listener is optional and is checked for null before it is called.
 */
public class ProductsListAdapter extends RecyclerView.Adapter<ProductsListAdapter.ProductViewHolder> {

    private String comingFrom;
    /**
     * Layout selector used by onCreateViewHolder: null or "V" in any case picks the vertical row
     * layout, and any other value picks the horizontal one.
     */
    private String displayType;

    Context mcontext;
    /**
     * Read once in the constructor from the guest_check_in preference, so later preference changes
     * do not reach an existing adapter. It decides whether the heart icon toggles a stored
     * favourite or opens the login screen.
     */
    private final Boolean isGuest;
    /**
     * Called with the row's adapter position and the Cart object after a row changes or prepares a
     * cart entry. ActionType tells updateUIForCart whether to add or subtract one bulk step.
     */
    public interface OnCartChangedListener {
        enum ActionType {
            INCREMENT, DECREMENT
        }
        void setCartClickListener(int pos, Cart item);

    }
    private OnCartChangedListener onCartChangedListener;
    /**
     * Receives cart writes after they reach the database: addToCart for a newly inserted entry,
     * and updateCart with "plus" or "minus" for a quantity change on an existing one.
     */
    public interface OnAddToCartListener {
        void addToCart(Cart item);
        void updateCart(Cart item,String btnType);

    }
    /**
     * Asked for more rows when the last row is bound; the argument is the incremented currentPage,
     * so the first call passes 1 and the second passes 2.
     */
    public interface OnScrollEndListener {
        void loadMore(int loaded_items);
    }
    private OnScrollEndListener onScrollEndListener;
    private OnAddToCartListener onAddToCartListener;
    /**
     * Cart entries matched to products by ProductId. The caller's list is kept by reference, so
     * clearCart empties the caller's list too, and entries changed in updateUIForCart are the
     * caller's objects.
     */
    List<Cart> cartList;

    /**
     * Without a listener the last-row trigger never fires and isLoadingMore stays false.
     */
    public void setOnScrollEndListener(OnScrollEndListener onScrollEndListener) {
        this.onScrollEndListener = onScrollEndListener;
    }

    /**
     * Product rows in display order. The constructor replaces this empty default with the caller's
     * list, and addAll then appends to that same list in place.
     */
    private ArrayList<ProductDetails> mdata = new ArrayList<>();
    DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * The guest flag is read here, so the context must already be able to read shared preferences
     * when the adapter is built.
     */
    public ProductsListAdapter(ArrayList<ProductDetails> mdata, Context context, List<Cart> cartList, OnAddToCartListener listener) {
        this.mdata = mdata;
        this.mcontext = context;
        this.isGuest = SharedPreferenceUtil.getBoolean(mcontext,"guest_check_in");
        this.onAddToCartListener = listener;
        this.cartList = cartList;
    }


    boolean isUpdated;

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // i is 1 for the vertical layout and 0 for the horizontal one.
        int i;
        if (displayType == null || displayType.equalsIgnoreCase("V")) {
            i = 1;
        } else {
            i = 0;
        }
        View rootView = LayoutInflater.from(parent.getContext()).inflate(i == 1
                ? R.layout.adapter_products_list
                : R.layout.adapter_products_list_h, parent, false);

        // Horizontal rows are forced to half the display width. The cast binds before the
        // division, so the width is truncated to an int first: 1081 becomes 1081 / 2 = 540 pixels.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (i == 0) {
            layoutParams.width = (int) DisplayMatricsUtils.getInstance(mcontext).getWidth() / 2;
            rootView.setLayoutParams(layoutParams);
        }
        return new ProductViewHolder(rootView);
    }


    /**
     * One size for the whole list, set by addAll and passed as the selectedSize extra to the
     * bundle and pizza detail screens.
     */
    private String selectedsize;
    /**
     * Last page number requested; it starts at 0, so the first loadMore receives 1.
     */
    private int currentPage = 0;
    /**
     * While this is false, binding the last row requests nothing; setting it back to true lets the
     * next bind ask for currentPage + 1.
     */
    private boolean isMoreProductsAvailable = true;
    /**
     * Set when a page is requested and cleared by addAll, so at most one request is outstanding at
     * a time.
     */
    private boolean isLoadingMore = false;

    public void setMoreProductsAvailable(boolean isMoreProductsAvailable) {
        this.isMoreProductsAvailable = isMoreProductsAvailable;
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductViewHolder viewHolder, final int position) {
        // Any exception thrown while binding is swallowed, and the row is hidden so it does not
        // show the state the recycled holder had before.
        try {


            // Pagination trigger: binding the last row asks for the next page, and currentPage is
            // pre-incremented, so the first request passes 1. It fires once and then waits until
            // addAll is called again, or stops once setMoreProductsAvailable(false) is called.
            if (position >= getItemCount() - 1 && isMoreProductsAvailable && onScrollEndListener != null && !isLoadingMore) {
                // The flag is set before the callback. If loadMore calls addAll synchronously,
                // addAll's reset happens afterwards and is kept, so paging does not stall.
                isLoadingMore = true;
                onScrollEndListener.loadMore(++currentPage);
            }


            final ProductDetails productDetails = mdata.get(position);
            // wrap_content params used to collapse the outer frame when the card is hidden.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, 0, 0, 0);
            // Products that cannot be fulfilled in the current delivery mode ("H" with ship false,
            // or "S" with inStorePickup false) have their card hidden. The outer frame is shrunk
            // to wrap_content so the hidden row takes no space. A null mode or null flag leaves
            // the card visible.
            if ("H".equalsIgnoreCase(DataManager.get().getDeliveryMode(mcontext)) && "false".equalsIgnoreCase(productDetails.ship)){
                viewHolder.parent_lyt.setVisibility(View.GONE);
                viewHolder.main_parent_lyt.setLayoutParams(param);
            } else if ("S".equalsIgnoreCase(DataManager.get().getDeliveryMode(mcontext)) && "false".equalsIgnoreCase(productDetails.inStorePickup)){
                viewHolder.parent_lyt.setVisibility(View.GONE);
                viewHolder.main_parent_lyt.setLayoutParams(param);
            }else {
                viewHolder.parent_lyt.setVisibility(View.VISIBLE);
            }
            // One-element arrays let the spinner and click listeners created below read and update
            // the chosen variant id and image URL after this method returns, since lambdas and
            // inner classes can only capture effectively final locals. The default variant is the
            // first entry of productVariants.
            final int[] selectedvariantId = {0};
            final String[] imageUrl = new String[1];
            List<ProductDetails.ProductVariants> productVariants = productDetails.productVariants;
            // With variants, the size spinner shows finalSizes. Without them it becomes INVISIBLE,
            // which keeps its space in the layout, and the second spinner becomes GONE.
            if (productVariants != null && productVariants.size() > 0) {
                selectedvariantId[0] = productVariants.get(0).variantproductid;
                viewHolder.variantSpinner.setVisibility(View.VISIBLE);
                viewHolder.variant_spinner_1.setVisibility(View.GONE);
                // A new adapter and listener are attached on every bind, replacing the ones left
                // by the recycled row's previous product.
                final VariantSpinnerAdaptor spinnerAdapter = new VariantSpinnerAdaptor(mcontext, productDetails.finalSizes);
                spinnerAdapter.setDropDownViewResource(R.layout.variant_spinner_item);
                viewHolder.variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                        // The selected size's text is drawn in white. The chosen variant id then
                        // switches to that size, and its colour options are looked up in
                        // finalColors by the size's variantPropertyValue.
                        TextView spinerText = view.findViewById(R.id.spinerText);
                        spinerText.setTextColor(mcontext.getResources().getColor(R.color.white));
                        selectedvariantId[0] = productDetails.finalSizes.get(i).variantproductid;
                        ArrayList<ProductDetails.VariantProperties> loadcolors = productDetails.finalColors.get(productDetails.finalSizes.get(i).variantPropertyValue);
                        if (loadcolors != null && loadcolors.size() > 0) {
                            viewHolder.variant_spinner_1.setVisibility(View.GONE);
                            VariantSpinnerAdaptor spinnerAdapter = new VariantSpinnerAdaptor(mcontext, loadcolors);
                            spinnerAdapter.setDropDownViewResource(R.layout.variant_spinner_item);

                            viewHolder.variant_spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                                    // A colour choice replaces the size's variant id with the
                                    // colour's own, so later plus, minus and add clicks use the
                                    // most specific variant. The row is repriced and the image is
                                    // reloaded for that colour's variantPropertyValueId.
                                    selectedvariantId[0] = loadcolors.get(i).variantproductid;
                                    updateVarientValuesOnUI(viewHolder, productDetails, loadcolors.get(i));
                                    imageUrl[0] = Util.getProductImageUrl(mcontext, productDetails, loadcolors.get(i).variantPropertyValueId);
                                    Glide.with(mcontext).load(imageUrl[0]).error(R.drawable.pizza).into(viewHolder.imageView);

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                            viewHolder.variant_spinner_1.setAdapter(spinnerAdapter);
                        } else {
                            // Without colours, the size itself supplies the price and the stored
                            // image URL.
                            viewHolder.variant_spinner_1.setVisibility(View.GONE);
                            updateVarientValuesOnUI(viewHolder, productDetails, productDetails.finalSizes.get(i));
                            imageUrl[0] = Util.getProductImageUrl(mcontext, productDetails, productDetails.finalSizes.get(i).variantPropertyValueId);
                        }                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                viewHolder.variantSpinner.setAdapter(spinnerAdapter);
            } else {
                viewHolder.variantSpinner.setVisibility(View.INVISIBLE);
                viewHolder.variant_spinner_1.setVisibility(View.GONE);
            }

            // A signed-in user toggles a favourite locally. The icon's tag holds the current state
            // as a Boolean, so a click flips it without querying the database again.
            if(!isGuest){

                // A product counts as a favourite when at least one FavModel row with isDeleted =
                // 0 has its productId. The id is concatenated into the query text.
                if (DBUtil.get(mcontext).getCountFromTable(FavModel.class, "productId='" + productDetails.productId + "'" + " AND isDeleted = 0") > 0) {
                    viewHolder.favIcon.setImageResource(R.drawable.ic_favorite);
                    viewHolder.favIcon.setTag(true);
                } else {
                    viewHolder.favIcon.setImageResource(R.drawable.ic_favorite_border);
                    viewHolder.favIcon.setTag(false);
                }
                viewHolder.favIcon.setOnClickListener(view -> {
                    // The tag is set in both branches above before this listener exists, so the
                    // Boolean cast always finds a value.
                    if (!(boolean) viewHolder.favIcon.getTag()) {
                        viewHolder.favIcon.setImageResource(R.drawable.ic_favorite);
                        viewHolder.favIcon.setTag(true);
                        Util.addFavOnDB(mcontext, productDetails);
                        Toast.makeText(mcontext, mcontext.getResources().getString(R.string.item_added_to_fav), Toast.LENGTH_SHORT).show();
                    } else {
                        viewHolder.favIcon.setImageResource(R.drawable.ic_favorite_border);
                        viewHolder.favIcon.setTag(false);
                        Util.removeFavFromDB(mcontext, productDetails.productId + "");
                        Toast.makeText(mcontext, mcontext.getResources().getString(R.string.item_removed_from_fav), Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                // A guest is sent to the login screen instead, with the IsForWishList flag and
                // "Productslist" as the sign-up source.
                viewHolder.favIcon.setOnClickListener(view -> {
                    Intent intent = new Intent(mcontext, LoginActivity.class);
                    intent.putExtra("IsForWishList",true);
                    intent.putExtra("is_signup_from","Productslist");
                    mcontext.startActivity(intent);
                });
            }
            // Default image for the row. A later colour selection overwrites this value and
            // reloads the image through its own Glide call.
            imageUrl[0] = Util.getProductImageUrl(mcontext, mdata.get(position));
            viewHolder.title.setText(productDetails.title);
            // Bundles take their price from their tags, and a bundle with no tags shows the raw
            // web price. Other products show the web price passed through
            // Utilities.getPriceDisplayText.
            if ((productDetails.productType.equals("B") && productDetails.catalogCode.equals("D")) ||
                    (productDetails.productType.equals("B") && productDetails.catalogCode.equals("P")) ||
                    (productDetails.productType.equals("B") && productDetails.catalogCode.equals("B"))) {
                if (productDetails.tags != null) {
                    // Worked case: with tags ["Deals", "Pizza"], the first pass writes the web
                    // price and the second overwrites it with the crust price and stops.
                    for (int i = 0; i < productDetails.tags.size(); i++) {

                        // Any pizza-type tag shows the crust price and ends the loop; without
                        // one, the web price is shown.
                        if (productDetails.tags.get(i).equalsIgnoreCase("Pizza") || productDetails.tags.get(i).equalsIgnoreCase("GrandPizza") || productDetails.tags.get(i).equalsIgnoreCase("Meterbypizza") ||
                                productDetails.tags.get(i).equalsIgnoreCase("BestSeller")) {
                              setPricebyCrust(productDetails, viewHolder);
                              break;
                        } else {
                            viewHolder.price.setText(" " + productDetails.getWebPrice());
                        }
                    }
                }else {
                    viewHolder.price.setText(" " + productDetails.getWebPrice());
                }
            } else {
                viewHolder.price.setText(" " + Utilities.getPriceDisplayText(productDetails.getWebPrice()));
            }

            // TextUtils.isEmpty treats null and "" alike, so either one hides the description
            // line.
            if(!TextUtils.isEmpty(productDetails.shortDescription)) {
                viewHolder.product_desc.setVisibility(View.VISIBLE);
                viewHolder.product_desc.setText(productDetails.shortDescription);
            }else {
                viewHolder.product_desc.setVisibility(View.GONE);
            }

            // The label follows what add_btn does on click. Bundles and products with sizes open a
            // detail screen and get the customise label; a simple product is added to the cart
            // directly and gets the plain add label.
            if ((productDetails.productType.equals("B") && productDetails.catalogCode.equals("D")) ||
                    (productDetails.productType.equals("B") && productDetails.catalogCode.equals("P")) ||
                    (productDetails.productType.equals("B") && productDetails.catalogCode.equals("B"))) {
                viewHolder.add_btn.setText(mcontext.getString(R.string.cust_add));
            } else {
                if (productDetails.finalSizes != null && productDetails.finalSizes.size() > 0) {
                    viewHolder.add_btn.setText(mcontext.getString(R.string.cust_add));
                } else {
                    viewHolder.add_btn.setText(mcontext.getString(R.string.add));
                }
            }
            // getProductExistsInCart returns null when the product has no entry, and updateUI
            // treats null like an empty Cart: the add button shows and the stepper is hidden.
            if (cartList != null && cartList.size() > 0) {
                updateUI(viewHolder, getProductExistsInCart(productDetails.productId));
            } else {
                updateUI(viewHolder, new Cart());
            }

            // For bundles, plus opens a bottom sheet with a Cart built by getCartObject, and the
            // sheet's callback rebinds every row. This needs the context to be a FragmentActivity,
            // or the cast throws. For other products, plus adds one bulk step at once.
            viewHolder.add.setOnClickListener(v -> {
                if ((productDetails.productType.equals("B") && productDetails.catalogCode.equals("D")) ||
                        (productDetails.productType.equals("B") && productDetails.catalogCode.equals("P")) ||
                        (productDetails.productType.equals("B") && productDetails.catalogCode.equals("B"))) {
                    PLPBottomSheetDialog bottomSheetDialog = new PLPBottomSheetDialog(productDetails.title, productDetails.productId, getCartObject(viewHolder, productDetails, 0), "plus", s -> notifyDataSetChanged());
                    bottomSheetDialog.setCancelable(true);
                    bottomSheetDialog.show(((FragmentActivity) (mcontext)).getSupportFragmentManager(), "");
                } else {
                    // selectedvariantId[0] is read when the click happens, so it reflects the
                    // latest spinner choice and not the value at bind time.
                    updateUIForCart(viewHolder, productDetails, selectedvariantId[0], OnCartChangedListener.ActionType.INCREMENT);
                }
            });
            // Minus subtracts one bulkQuantity step from the product's entry; see updateUIForCart
            // for what happens when no entry with a positive quantity exists.
            viewHolder.minus.setOnClickListener(v -> {
                updateUIForCart(viewHolder, productDetails, selectedvariantId[0], OnCartChangedListener.ActionType.DECREMENT);
            });
            // The main button routes bundles by tag, or to the bundle screen when they have no
            // tags, and sends sized products to the product detail screen. Only a product with no
            // sizes is added here, and the null action means a fresh entry of one bulk step.
            viewHolder.add_btn.setOnClickListener(view -> {
                if ((productDetails.productType.equals("B") && productDetails.catalogCode.equals("D")) ||
                        (productDetails.productType.equals("B") && productDetails.catalogCode.equals("P")) ||
                        (productDetails.productType.equals("B") && productDetails.catalogCode.equals("B"))) {
                    if (productDetails.tags != null) {
                        navigationPDP(viewHolder, productDetails);
                    } else {
                        Intent intent = new Intent(mcontext, BundleProductDetailsActivity.class);
                        intent.putExtra("productId", productDetails.productId);
                        intent.putExtra("selectedSize", selectedsize);
                        mcontext.startActivity(intent);
                    }
                } else {
                    if (productDetails.finalSizes != null && productDetails.finalSizes.size() > 0) {
                        Intent intent = new Intent(mcontext, ProductDetailActivity.class);
                        intent.putExtra("productId", productDetails.productId);
                        mcontext.startActivity(intent);
                    } else {
                        updateUIForCart(viewHolder, productDetails, selectedvariantId[0], null);
                    }
                }
            });
            // skipMemoryCache(false) keeps Glide's memory cache in use; if the load fails, the
            // pizza drawable is shown.
            Glide.with(mcontext).load(imageUrl[0]).skipMemoryCache(false).error(R.drawable.pizza).into(viewHolder.imageView);

            // Tapping the card routes bundles like the main button does. Every other product opens
            // the product detail screen, even when it has no sizes.
            viewHolder.main_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ((productDetails.productType.equals("B") && productDetails.catalogCode.equals("D")) ||
                            (productDetails.productType.equals("B") && productDetails.catalogCode.equals("P")) ||
                            (productDetails.productType.equals("B") && productDetails.catalogCode.equals("B"))) {
                        if (productDetails.tags != null) {
                            navigationPDP(viewHolder, productDetails);
                        } else {
                            Intent intent = new Intent(mcontext, BundleProductDetailsActivity.class);
                            intent.putExtra("productId", productDetails.productId);
                            intent.putExtra("selectedSize", selectedsize);
                            mcontext.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(mcontext, ProductDetailActivity.class);
                        intent.putExtra("productId", productDetails.productId);
                        mcontext.startActivity(intent);
                    }

                }
            });

            // The customise button routes by tag for every product type and falls back to the
            // bundle screen when tags is null.
            viewHolder.customize_btn.setOnClickListener(view -> {
                if (productDetails.tags != null) {
                    navigationPDP(viewHolder, productDetails);
                } else {
                    Intent intent = new Intent(mcontext, BundleProductDetailsActivity.class);
                    intent.putExtra("productId", productDetails.productId);
                    intent.putExtra("selectedSize", selectedsize);
                    mcontext.startActivity(intent);
                }
            });
        }catch (Exception e){
            viewHolder.parent_lyt.setVisibility(View.GONE);
            viewHolder.main_parent_lyt.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Writes the web price of the first variant of each item in the primary group. The loops do
     * not stop at the first hit, so the last such item decides the text: primary items whose first
     * variants cost 5 and 7 leave 7 on screen. Items with no variants are passed over.
     */
    private void setPricebyCrust(ProductDetails productDetails, ProductViewHolder holder) {
        if (productDetails.bundleProductGroups != null) {
            for (int g = 0; g < productDetails.bundleProductGroups.size(); g++) {
                if (productDetails.bundleProductGroups.get(g).isPrimaryGroup) {
                    if (productDetails.bundleProductGroups.get(g).bundleProductItems != null) {
                        for (int i = 0; i < productDetails.bundleProductGroups.get(g).bundleProductItems.size(); i++) {
                            if (productDetails.bundleProductGroups.get(g).bundleProductItems.get(i).bundleProductVariants != null && productDetails.bundleProductGroups.get(g).bundleProductItems.get(i).bundleProductVariants.size() >= 1) {
                                holder.price.setText(" " + productDetails.bundleProductGroups.get(g).bundleProductItems.get(i).bundleProductVariants.get(0).webPrice);

                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Opens a detail screen for each recognised tag, compared case-insensitively. "Pizza" opens
     * the bundle screen with the list's selected size, "Deals" the combo screen, "Meterbypizza"
     * the by-meter screen and "GrandPizza" the grand pizza screen. Each matching tag starts its
     * activity, and other tags open nothing.
     */
    private void navigationPDP(ProductViewHolder viewHolder, ProductDetails productDetails) {
        if (productDetails.tags != null) {
            for (int i = 0; i < productDetails.tags.size(); i++) {

                if (productDetails.tags.get(i).equalsIgnoreCase("Pizza")) {
                    Intent intent = new Intent(mcontext, BundleProductDetailsActivity.class);
                    intent.putExtra("productId", productDetails.productId);
                    intent.putExtra("selectedSize", selectedsize);
                    mcontext.startActivity(intent);
                }else if (productDetails.tags.get(i).equalsIgnoreCase("Deals")) {
                    Intent intent = new Intent(mcontext, ComboProductDetailsActivity.class);
                    intent.putExtra("productId", productDetails.productId);
                    mcontext.startActivity(intent);
                } else if (productDetails.tags.get(i).equalsIgnoreCase("Meterbypizza")) {
                    Intent intent = new Intent(mcontext, PizzaByMeterDetailsActivity.class);
                    intent.putExtra("productId", productDetails.productId);
                    mcontext.startActivity(intent);
                } else if (productDetails.tags.get(i).equalsIgnoreCase("GrandPizza")) {
                    Intent intent = new Intent(mcontext, GrandPizzaDetailsActivity.class);
                    intent.putExtra("productId", productDetails.productId);
                    mcontext.startActivity(intent);
                }
            }
        }
    }


    private int getGravity(ConfigTagModel tagModel) {
        switch (tagModel.alignment) {
            case "TR":
                return Gravity.END | Gravity.TOP;
            case "TL":
                return Gravity.START | Gravity.TOP;
            case "BL":
                return Gravity.START | Gravity.BOTTOM;
            case "BR":
                return Gravity.END | Gravity.BOTTOM;
        }
        return Gravity.NO_GRAVITY;
    }

    private ConfigTagModel containsInList(List<String> productTags) {
        String data = DataUtils.getConfigProperty(mcontext, "OfferStickers");
        if (data != null && !TextUtils.isEmpty(data)) {
            Type listType = new TypeToken<List<ConfigTagModel>>() {
            }.getType();
            try {
                List<ConfigTagModel> datamodal = new Gson().fromJson(data, listType);
                if (datamodal != null && datamodal.size() > 0) {
                    for (ConfigTagModel item : datamodal) {
                        if (productTags.contains(item.Id)) {
                            return item;
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
        return null;
    }

    private ProductDetails.ProductAttributes getAttribute(List<ProductDetails.ProductAttributes> list, String key) {
        for (ProductDetails.ProductAttributes attr : list) {
            if (attr.attributeId.equals(key)) return attr;
        }
        return null;
    }

    /**
     * Reprices a row after a variant choice. Other products show the formatted price of the chosen
     * variant. Bundles ignore the variant and write a price for every item of every group, so the
     * last item of the last group decides: its own web price if its group is primary, otherwise
     * the product's web price. For example, groups [primary: 4, 6] then [non-primary: one item]
     * end on the product web price.
     */
    private void updateVarientValuesOnUI(ProductViewHolder viewholder, ProductDetails productDetails, ProductDetails.VariantProperties variantProperties) {
        if ((productDetails.productType.equals("B") && productDetails.catalogCode.equals("D")) ||
                (productDetails.productType.equals("B") && productDetails.catalogCode.equals("P")) ||
                (productDetails.productType.equals("B") && productDetails.catalogCode.equals("B")))  {
            if (productDetails.bundleProductGroups != null) {
                for (int g = 0; g < productDetails.bundleProductGroups.size(); g++) {
                    if (productDetails.bundleProductGroups.get(g).bundleProductItems != null) {
                        for (int i = 0; i < productDetails.bundleProductGroups.get(g).bundleProductItems.size(); i++) {
                            if (productDetails.bundleProductGroups.get(g).isPrimaryGroup) {
                                viewholder.price.setText(" " + productDetails.bundleProductGroups.get(g).bundleProductItems.get(i).webPrice);

                            }else {
                                viewholder.price.setText(" " + productDetails.getWebPrice());

                            }
                        }
                    }
                }
            }
        }else {
            viewholder.price.setText(" " + Utilities.getPriceDisplayText(variantProperties.webPrice));

        }


        // Sets the button text to the literal "ADD" instead of a string resource.
        viewholder.add_btn.setText("ADD");

    }




    /**
     * Finds the product's cart entry with a positive quantity, taking the last match if there are
     * several, or builds a new one priced from the product at one bulk step. A non-null action
     * makes it an update: INCREMENT adds bulkQuantity and DECREMENT subtracts it. A null action
     * resets the quantity to one step and stores it as a new entry.
     */
    private void updateUIForCart(ProductViewHolder holder, ProductDetails productDetails, int variantID, OnCartChangedListener.ActionType actionType) {
         Cart cart = null;
        // Entries at quantity 0 are skipped, so a product whose entry sits at 0 gets a freshly
        // built Cart instead.
        for (Cart item : cartList) {
            if (item.ProductId == productDetails.productId && item.Quantity > 0) {
                cart = new Cart();
                // The match is the list's own object, so the quantity change below is what
                // updateUI shows on the next bind.
                cart = item;
            }
        }
        int quantity = 0;
        // Every step is the product's bulkQuantity, not 1. Worked case with bulkQuantity 2: an
        // entry at 4 becomes 6 on plus and 2 on minus, and minus with no entry builds one at 2,
        // then updates it to 0.
        quantity = productDetails.bulkQuantity;
        if (cart == null) {
            cart = new Cart();
            cart.description = productDetails.title;
            cart.ProductId = productDetails.productId;
            cart.VariantProductId = variantID;
            // Prices pass through String.valueOf and Float.parseFloat, so whatever numeric type
            // the getters return is stored as a float; text that does not parse throws
            // NumberFormatException, which onBindViewHolder's catch does not cover because this
            // runs from a click.
            cart.setWebPrice(Float.parseFloat(String.valueOf(productDetails.getWebPrice())));
            cart.MRP = Float.parseFloat(String.valueOf(productDetails.getMrp()));
            cart.Quantity = quantity;
            cart.ProductImage = Util.getProductDetailImageUrl(mcontext, productDetails);
            cart.Inventory = productDetails.stockAlertQuantity;
            cart.status = "A";
            cart.CartReferenceKey = "00000000-0000-0000-0000-000000000000";
        }
        cart.isSync = false;
        if (actionType != null) {
            cart.status = "U";
            cart.Quantity = (actionType == OnCartChangedListener.ActionType.INCREMENT) ? cart.Quantity + quantity : cart.Quantity - quantity;
        } else {
            actionType = OnCartChangedListener.ActionType.INCREMENT;
            cart.Quantity = quantity;
            cart.status = "A";
        }
        cart.bulkQuantity = productDetails.bulkQuantity;
        cart.isSync = false;
        // Status "U" goes to updateCartData and then updateCart with "plus" or "minus"; status "A"
        // goes to addCartItem and then addToCart. The database write always comes before the
        // listener, the event and the row callback.
        if (cart.status.equalsIgnoreCase("U")) {
            DBUtil.get(mcontext).updateCartData(cart);

            if (onAddToCartListener != null)
            {onAddToCartListener.updateCart(cart,actionType == OnCartChangedListener.ActionType.INCREMENT? "plus":"minus");}

        } else {
            DBUtil.get(mcontext).addCartItem(cart);
            if (onAddToCartListener != null)
                onAddToCartListener.addToCart(cart);
        }


        // Posted after every add or update, for any subscriber on the default EventBus.
        EventBus.getDefault().post(new CartUpdateEvent());
        if (onCartChangedListener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) once the holder is no
            // longer tied to a data position, so the listener can receive -1.
            onCartChangedListener.setCartClickListener(holder.getAdapterPosition(), cart);
        }
    }

    /**
     * Builds the same cart entry as updateUIForCart but writes nothing to the database and leaves
     * the quantity alone; a new entry starts at one bulk step. It marks status "U" for the bundle
     * bottom sheet. A found entry is the list's own object, so its status and isSync change in the
     * list too.
     */
    private Cart getCartObject(ProductViewHolder holder, ProductDetails productDetails, int variantID) {
        Cart cart = null;
        for (Cart item : cartList) {
            if (item.ProductId == productDetails.productId && item.Quantity > 0) {
                cart = item;
            }
        }
        int quantity = 0;
        quantity = productDetails.bulkQuantity;
        if (cart == null) {
            cart = new Cart();
            cart.description = productDetails.title;
            cart.ProductId = productDetails.productId;
            cart.VariantProductId = variantID;
            cart.setWebPrice(Float.parseFloat(String.valueOf(productDetails.getWebPrice())));
            cart.MRP = Float.parseFloat(String.valueOf(productDetails.getMrp()));
            cart.Quantity = quantity;
            cart.ProductImage = Util.getProductDetailImageUrl(mcontext, productDetails);
            cart.Inventory = productDetails.stockAlertQuantity;
            cart.status = "A";
            cart.CartReferenceKey = "00000000-0000-0000-0000-000000000000";
        }
        cart.isSync = false;
        cart.status = "U";
        cart.bulkQuantity = productDetails.bulkQuantity;
        cart.isSync = false;
        if (onCartChangedListener != null) {
            onCartChangedListener.setCartClickListener(holder.getAdapterPosition(), cart);
        }
        return cart;
    }

    //function to access variant stock of product
    private int getVariantStock(ProductDetails p, int variantID) {
        int stockcount = 0;
        if (p.productVariants != null && p.productVariants.size() > 0) {
            for (ProductDetails.ProductVariants variant : p.productVariants) {
                if (variantID == variant.variantproductid) {
                    stockcount = variant.stock;
                    break;
                }
            }
        }
        return stockcount;
    }

    private void showInventryMsg(int qty) {
        if (mcontext instanceof FragmentActivity) {
            BaseLoadingFragment mfm = BaseLoadingFragment.newInstance(mcontext.getResources().getString(R.string.alert),
                    mcontext.getResources().getString(R.string.you_cannot_add_more_qty), false, true);
            mfm.show(((FragmentActivity) mcontext).getSupportFragmentManager(), "TAG");
        } else
            Toast.makeText(mcontext, mcontext.getResources().getString(R.string.you_cannot_add_more_qty), Toast.LENGTH_SHORT).show();
    }

    private void showMaxOrderQuantityMessage(int BulkQuantity) {
        BaseLoadingFragment mfm = BaseLoadingFragment.newInstance(mcontext.getResources().getString(R.string.alert),
                mcontext.getResources().getString(R.string.we_are_sorry_only) + String.valueOf(BulkQuantity )+ mcontext.getResources().getString(R.string.units_allowed_each_order), false, true);
        mfm.show(((FragmentActivity) mcontext).getSupportFragmentManager(), "TAG");
    }

    //function to get maximum order quantity for a particular variant
    private int getVariantMaxOrderQuantity(ProductDetails p, int variantID) {
        int bulkquantity = 0;

        if (p.productVariants != null && p.productVariants.size() > 0) {
            for (ProductDetails.ProductVariants variant : p.productVariants) {
                if (variantID == variant.variantproductid) {
                    bulkquantity = variant.maximumorderquantity;
                    break;
                }
            }
        }
        return bulkquantity;
    }

    /**
     * Returns the first entry with this ProductId whatever its quantity, or null. Unlike the
     * lookups in updateUIForCart and getCartObject, it neither skips zero quantities nor takes the
     * last match.
     */
    private Cart getProductExistsInCart(int productId) {
        for (Cart cart : cartList) {
            if (cart.ProductId == productId) {
                return cart;
            }
        }
        return null;
    }

    /**
     * A positive quantity shows the stepper with that number; null or zero shows the add button.
     * qty is written only when the stepper is shown.
     */
    private void updateUI(ProductViewHolder viewHolder, Cart item) {
        if (item != null && item.Quantity > 0) {
            viewHolder.qtyLayout.setVisibility(View.VISIBLE);
            viewHolder.addbtn.setVisibility(View.GONE);
            viewHolder.qty.setText("" + item.Quantity);
        } else {
            viewHolder.qtyLayout.setVisibility(View.GONE);
            viewHolder.addbtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The pagination check in onBindViewHolder also uses this count, so the trigger row is
        // index mdata.size() - 1.
        return mdata.size();
    }

    /**
     * Replaces the cart snapshot and rebinds every row so buttons and quantities match it; the
     * product rows and paging state are unchanged.
     */
    public void refresh(List<Cart> cartList) {
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout. findViewById returns null for an id
     * missing from the layout, and a null view used while binding falls into the catch that hides
     * the row.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price, tvQuantity, qty, product_desc;
        View rootLayout, addbtn, add, minus,  qtyLayout, main_lyt;
        public Button add_btn, customize_btn;
        public ImageView imageView, favIcon;
        public CardView parent_lyt;
        private final Spinner variantSpinner, variant_spinner_1;
        public FrameLayout main_parent_lyt;


        public ProductViewHolder(View view) {
            super(view);
            rootLayout = view;
            price = view.findViewById(R.id.productPrice);
            addbtn = view.findViewById(R.id.addbtn);
            add_btn = view.findViewById(R.id.add_btn);
            title = view.findViewById(R.id.title);
            imageView = view.findViewById(R.id.imageview);
            main_lyt = view.findViewById(R.id.main_lyt);
            parent_lyt = view.findViewById(R.id.parent_lyt);
            main_parent_lyt = view.findViewById(R.id.main_parent_lyt);
            qtyLayout = view.findViewById(R.id.qty_layout);
            add = view.findViewById(R.id.add);
            minus = view.findViewById(R.id.minus);
            qty = view.findViewById(R.id.qty);
            variantSpinner = view.findViewById(R.id.variant_spinner);
            variant_spinner_1 = view.findViewById(R.id.variant_spinner_1);
            favIcon = view.findViewById(R.id.favIcon);
            product_desc  = view.findViewById(R.id.product_desc);
            customize_btn  = view.findViewById(R.id.customize_btn);
        }
    }

    /**
     * Empties the product list in place, which is also the caller's list, without notifying
     * RecyclerView. currentPage and the paging flags are left as they are, so the next loadMore
     * continues from currentPage + 1.
     */
    public void clear() {
        if (mdata != null) {
            mdata.clear();
        }
    }
    /**
     * Empties the shared cart list in place; rows reflect this only when they are next bound.
     */
    public void clearCart() {
        if (cartList != null) {
            cartList.clear();
        }
    }

    /**
     * Appends a page, records the size used by the detail screens, and clears isLoadingMore so
     * binding the new last row can request the next page. For example, a second page of 10 after
     * 10 rows moves the trigger to index 19, which calls loadMore(2). A null page still clears the
     * flag but notifies nothing.
     */
    public void addAll(ArrayList<ProductDetails> products,String selectedsize) {
        this.selectedsize =selectedsize;
        isLoadingMore = false;
        if (mdata == null)
            mdata = new ArrayList<>();
        if (products != null) {
            this.mdata.addAll(products);
            notifyDataSetChanged();
        }
    }

    //for cart listener
    public void setOnCartChangedListener(OnCartChangedListener listener) {
        this.onCartChangedListener = listener;
    }

    /**
     * Replaces the listener given to the constructor. Passing null stops the addToCart and
     * updateCart callbacks, but cart changes are still written to the database.
     */
    public void setOnAddToCartListener(OnAddToCartListener cartListener) {
        this.onAddToCartListener = cartListener;
    }

}
