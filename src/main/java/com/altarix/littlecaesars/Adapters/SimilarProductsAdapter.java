/*
 * Shows a list of ProductDetails as cards with title, web price, description and image, and turns
 * taps into either a detail screen launch or a cart change. Cart state is read from cartList,
 * which refresh replaces before rebinding every row. Cart changes are built here as Cart objects
 * and handed out through OnAddToCartListener and OnCartChangedListener. Paging is driven from
 * onBindViewHolder: binding the last row asks OnScrollEndListener for the next page once per item
 * count, addAll appends the new page, and setMoreProductsAvailable(false) stops further requests.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telverix.functionalframework.businesslayer.models.Cart;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.BundleProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.GrandPizzaDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.PizzaByMeterDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.ProductDetailActivity;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.dialog.PLPBottomSheetDialog;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.util.Utilities;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Which action a product gets depends on productType and catalogCode: productType "B" with
 * catalogCode "D", "P" or "B" takes the sku-routed detail screens or the bottom sheet, and every
 * other product takes the size check or a direct cart change.
 */
public class SimilarProductsAdapter extends RecyclerView.Adapter<SimilarProductsAdapter.ProductViewHolder> {
    private final Boolean isGuest;
    /**
     * Held by reference from the constructor, so clear and addAll change the caller's list as
     * well.
     */
    private ArrayList<ProductDetails> mdata = new ArrayList<ProductDetails>();
    Context mcontext;
    DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private OnCartChangedListener onCartChangedListener;
    private OnAddToCartListener onAddToCartListener;
    private String displayType, comingFrom;
    /**
     * Looked up by ProductId, and only entries with Quantity above zero count as being in the
     * cart.
     */
    List<Cart> cartList;
    /**
     * Starts at 0 and is increased before each request, so the first loadMore call receives page
     * 1.
     */
    private int currentPage = 0;
    /**
     * Item count at which the last page was requested, with -1 meaning none yet; it stops repeated
     * requests while the same last row is bound again.
     */
    private int loadMoreRequestedAtCount = -1;
    /**
     * Set to false by the owner once no further page exists, which turns off the load-more
     * trigger.
     */
    private boolean isMoreProductsAvailable = true;
    private OnScrollEndListener onScrollEndListener;

    /**
     * Takes neither cartList nor the add-to-cart listener; refresh and setOnAddToCartListener
     * supply them.
     */
    public SimilarProductsAdapter(Context context, ArrayList<ProductDetails> list, String displayType, String comingFrom) {

        this.mdata = list;
        this.mcontext = context;
        this.displayType = displayType;
        this.comingFrom = comingFrom;
        isGuest = SharedPreferenceUtil.getBoolean(context, "guest_check_in");

    }

    /**
     * Leaves displayType null, so onCreateViewHolder takes its else branch.
     */
    public SimilarProductsAdapter(ArrayList<ProductDetails> objects, Context context,   List<Cart> cartList,  OnAddToCartListener onAddToCartListener) {

        this.mdata = objects;
        this.mcontext = context;
        isGuest = SharedPreferenceUtil.getBoolean(context, "guest_check_in");
        this.onAddToCartListener = onAddToCartListener;

        this.cartList = cartList;

    }

    /**
     * Receives loadMore(pageNo) from onBindViewHolder when the last row is bound.
     */
    public void setOnScrollEndListener(OnScrollEndListener onScrollEndListener) {
        this.onScrollEndListener = onScrollEndListener;
    }

    /**
     * Passing true again lets the next bind of the last row request another page, but only if the
     * item count has changed.
     */
    public void setMoreProductsAvailable(boolean moreProductsAvailable) {
        isMoreProductsAvailable = moreProductsAvailable;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        if (displayType != null && displayType.equalsIgnoreCase("V")) {
            // attachToRoot is false because RecyclerView adds the returned view to the parent
            // itself.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_similiar_products, parent, false);
        } else {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_similiar_products, parent, false);
        }
        v.getLayoutParams();
        ProductViewHolder vh = new ProductViewHolder(v);
        return vh;
    }

    /**
     * Every view property is set on every path because the holder may be reused from another
     * product; click listeners are replaced on each bind for the same reason.
     */
    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {

        try {

            // Load more trigger
            if (position >= getItemCount() - 1 && isMoreProductsAvailable && onScrollEndListener != null && loadMoreRequestedAtCount != getItemCount()) {
                // Example: with 20 items, binding position 19 stores 20 and calls loadMore(1);
                // binding it again while the count is still 20 does nothing; after addAll grows
                // the list to 40, binding position 39 calls loadMore(2).
                loadMoreRequestedAtCount = getItemCount();
                currentPage++;
                onScrollEndListener.loadMore(currentPage);
            }

            // currentProduct is final so the click lambdas below use the product of this bind
            // rather than a later one.
            final ProductDetails currentProduct = mdata.get(position);
            final List<ProductDetails.ProductVariants> currentVarients = currentProduct.productVariants;
            String[] imgurl = {Util.getProductImageUrl(mcontext, mdata.get(position))};
            holder.title.setText(currentProduct.title);
            holder.price_lyt.setVisibility(View.VISIBLE);

            holder.card_handles.setVisibility(View.VISIBLE);
            holder.main_card_view.setVisibility(View.VISIBLE);
            // getPriceDisplayText formats the web price, and a leading space is added before it.
            holder.price.setText(" " + Utilities.getPriceDisplayText(currentProduct.getWebPrice()));
            // A null or empty description sets the text to empty, so a reused view does not show
            // the previous product's description.
            if (!TextUtils.isEmpty(currentProduct.longDescription)) {
                holder.product_desc.setText(currentProduct.longDescription);
            } else {
                holder.product_desc.setText("");
            }
            // Products in the "B" combinations, and any other product with at least one entry in
            // finalSizes, get the cust_add label; the rest get the plain add label.
            if (currentProduct.productType.equals("B") && currentProduct.catalogCode.equals("D") || currentProduct.productType.equals("B") && currentProduct.catalogCode.equals("P") || currentProduct.productType.equals("B") && currentProduct.catalogCode.equals("B")) {
                holder.add_btn.setText(mcontext.getString(R.string.cust_add));
            } else {
                if (currentProduct.finalSizes != null && currentProduct.finalSizes.size() > 0) {
                    holder.add_btn.setText(mcontext.getString(R.string.cust_add));
                } else {
                    holder.add_btn.setText(mcontext.getString(R.string.add));
                }
            }

            // Runs after main_card_view was made visible above, so with no matching cart entry the
            // card stays visible.
            updateUI(holder, cartList, currentProduct.productId);


            //For bundle product detail
            holder.add.setOnClickListener(v -> {
                // For the "B" combinations the quantity is chosen in PLPBottomSheetDialog, which
                // receives a Cart from getCartObject and the action "plus"; its callback rebinds
                // every row.
                if (currentProduct.productType.equals("B") && currentProduct.catalogCode.equals("D") || currentProduct.productType.equals("B") && currentProduct.catalogCode.equals("P") || currentProduct.productType.equals("B") && currentProduct.catalogCode.equals("B")) {

                    PLPBottomSheetDialog plpBottomSheetDialog = new PLPBottomSheetDialog(currentProduct.title, currentProduct.productId, getCartObject(holder, currentProduct, 0), "plus", response -> {
                        notifyDataSetChanged();
                    });
                    plpBottomSheetDialog.setCancelable(true);
                    // The cast requires mcontext to be a FragmentActivity.
                    plpBottomSheetDialog.show(((FragmentActivity) mcontext).getSupportFragmentManager(), "");
                } else {
                    // Every other product is increased by its bulkQuantity.
                    updateUIForCart(holder, currentProduct, 0, OnCartChangedListener.ActionType.INCREMENT);

                }

            });


            holder.minus.setOnClickListener(v -> {

                // Decrease by bulkQuantity; a product with Quantity equal to bulkQuantity drops to
                // 0 and is then no longer found by the Quantity > 0 lookups.
                updateUIForCart(holder, currentProduct, 0, OnCartChangedListener.ActionType.DECREMENT);

            });


            holder.add_btn.setOnClickListener(v -> {

                if (currentProduct.productType.equals("B") && currentProduct.catalogCode.equals("D") || currentProduct.productType.equals("B") && currentProduct.catalogCode.equals("P") || currentProduct.productType.equals("B") && currentProduct.catalogCode.equals("B"))
                {


                    // The sku picks the screen: "Dls-PzByMtr" and "Family-Grand-Pizza-new" each
                    // have their own activity, and any other sku opens the bundle details.
                    if (currentProduct.sku.equalsIgnoreCase("Dls-PzByMtr")) {
                        Intent intent = new Intent(mcontext, PizzaByMeterDetailsActivity.class);
                        intent.putExtra("productId", currentProduct.productId);
                        mcontext.startActivity(intent);
                    } else if (currentProduct.sku.equalsIgnoreCase("Family-Grand-Pizza-new")) {
                        Intent intent = new Intent(mcontext, GrandPizzaDetailsActivity.class);
                        intent.putExtra("productId", currentProduct.productId);
                        mcontext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mcontext, BundleProductDetailsActivity.class);
                        intent.putExtra("productId", currentProduct.productId);
                        mcontext.startActivity(intent);
                    }

                } else {
                    // Products with sizes must be configured on ProductDetailActivity first;
                    // products without sizes are added at once.
                    if (currentProduct.finalSizes != null && currentProduct.finalSizes.size() > 0) {
                        Intent intent = new Intent(mcontext, ProductDetailActivity.class);
                        intent.putExtra("productId", currentProduct.productId);
                        mcontext.startActivity(intent);
                    } else {
                        // A null action means a fresh add, so updateUIForCart sets the quantity to
                        // exactly bulkQuantity instead of adding to it.
                        updateUIForCart(holder, currentProduct, 0, null);
                    }
                }

            });


            // Shows the pizza drawable when the image fails to load.
            Glide.with(mcontext).load(imgurl[0]).error(R.drawable.pizza).skipMemoryCache(false).into(holder.imageView);
            // Uses the same sku routing as add_btn for the "B" combinations, but opens
            // ProductDetailActivity for every other product, with or without sizes.
            holder.main_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentProduct.productType.equals("B") && currentProduct.catalogCode.equals("D") || currentProduct.productType.equals("B") && currentProduct.catalogCode.equals("P") || currentProduct.productType.equals("B") && currentProduct.catalogCode.equals("B")) {

                        if (currentProduct.sku.equalsIgnoreCase("Dls-PzByMtr")) {
                            Intent intent = new Intent(mcontext, PizzaByMeterDetailsActivity.class);
                            intent.putExtra("productId", currentProduct.productId);
                            mcontext.startActivity(intent);
                        } else if (currentProduct.sku.equalsIgnoreCase("Family-Grand-Pizza-new")) {
                            Intent intent = new Intent(mcontext, GrandPizzaDetailsActivity.class);
                            intent.putExtra("productId", currentProduct.productId);
                            mcontext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mcontext, BundleProductDetailsActivity.class);
                            intent.putExtra("productId", currentProduct.productId);
                            mcontext.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(mcontext, ProductDetailActivity.class);
                        intent.putExtra("productId", currentProduct.productId);
                        mcontext.startActivity(intent);
                    }
                }
            });


            // Routes by sku alone, without checking productType or catalogCode.
            holder.customize_btn.setOnClickListener(v -> {
                if (currentProduct.sku.equalsIgnoreCase("Dls-PzByMtr")) {
                    Intent intent = new Intent(mcontext, PizzaByMeterDetailsActivity.class);
                    intent.putExtra("productId", currentProduct.productId);
                    mcontext.startActivity(intent);
                } else if (currentProduct.sku.equalsIgnoreCase("Family-Grand-Pizza-new")) {
                    Intent intent = new Intent(mcontext, GrandPizzaDetailsActivity.class);
                    intent.putExtra("productId", currentProduct.productId);
                    mcontext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mcontext, BundleProductDetailsActivity.class);
                    intent.putExtra("productId", currentProduct.productId);
                    mcontext.startActivity(intent);
                }
            });


        } catch (Exception e) {
        }
    }

    // For update or add product in cart
    private void updateUIForCart(final ProductViewHolder holder, final ProductDetails currentProduct, int variantProductId, OnCartChangedListener.ActionType actionType) {
        // Stays null when no cart entry for this product has a positive quantity.
        Cart cart = null;
        // The whole list is scanned, so if several entries match, the last one wins.
        for (Cart tempCart : cartList) {
            if (tempCart.ProductId == currentProduct.productId && tempCart.Quantity > 0) {
                cart = new Cart();
                cart = tempCart;
            }
        }
        // bulkQuantity is both the starting quantity and the step of each increment or decrement.
        int minQty = currentProduct.bulkQuantity;

        // A product not yet in the cart gets a new Cart filled from the product, with quantity
        // bulkQuantity and status "A".
        if (cart == null) {
            cart = new Cart();
            cart.description = currentProduct.title;
            cart.ProductId = currentProduct.productId;
            cart.VariantProductId = variantProductId;
            cart.setWebPrice(Float.parseFloat(String.valueOf(currentProduct.getWebPrice())));
            cart.MRP = Float.parseFloat(String.valueOf(currentProduct.getMrp()));
            cart.Quantity = minQty;
            cart.ProductImage = Util.getProductDetailImageUrl(mcontext, currentProduct);
            cart.Inventory = currentProduct.stockAlertQuantity;
            cart.status = "A";
            cart.CartReferenceKey = "00000000-0000-0000-0000-000000000000";
        }
        cart.isSync = false;
        // Example with bulkQuantity 2 on an existing entry of Quantity 4: INCREMENT gives 6,
        // DECREMENT gives 2, and status becomes "U" either way.
        if (actionType != null) {
            cart.status = "U";
            cart.Quantity += actionType == OnCartChangedListener.ActionType.INCREMENT ? minQty : -minQty;
        } else {
            // Reported as an increment, so a positive _id below is sent with "plus".
            actionType = OnCartChangedListener.ActionType.INCREMENT;
            cart.Quantity = minQty;
            cart.status = "A";
        }

        cart.bulkQuantity = currentProduct.bulkQuantity;

        cart.isSync = false;

        // A positive _id goes to updateSProductCart with "plus" or "minus"; any other value goes
        // to addSProductToCart.
        if (cart._id > 0) {
            if (onAddToCartListener != null) {
                onAddToCartListener.updateSProductCart(cart, actionType == OnCartChangedListener.ActionType.INCREMENT ? "plus" : "minus");
            }
        } else if (onAddToCartListener != null) {
            onAddToCartListener.addSProductToCart(cart);
        }

        // Reports the row position and the changed Cart, so the listener can react without
        // searching the list.
        if (onCartChangedListener != null)
            onCartChangedListener.setCartClickListener(holder.getAdapterPosition(), cart);
    }

    // Get cart object to update cart
    private Cart getCartObject(ProductViewHolder holder, ProductDetails currentProduct, int variantProductId) {
        // Same lookup as updateUIForCart, but the quantity is left unchanged for the bottom sheet
        // to adjust.
        Cart cart = null;
        for (Cart tempCart : cartList) {
            if (tempCart.ProductId == currentProduct.productId && tempCart.Quantity > 0) {
                cart = tempCart;
            }
        }
        int minQty = currentProduct.bulkQuantity;
        if (cart == null) {
            cart = new Cart();
            cart.description = currentProduct.title;
            cart.ProductId = currentProduct.productId;
            cart.VariantProductId = variantProductId;
            cart.setWebPrice(Float.parseFloat(String.valueOf(currentProduct.getWebPrice())));
            cart.MRP = Float.parseFloat(String.valueOf(currentProduct.getMrp()));
            cart.Quantity = minQty;
            cart.ProductImage = Util.getProductDetailImageUrl(mcontext, currentProduct);
            cart.Inventory = currentProduct.stockAlertQuantity;
            cart.status = "A";
            cart.CartReferenceKey = "00000000-0000-0000-0000-000000000000";
        }
        cart.isSync = false;
        // Status is "U" here even when the Cart was just created, which overwrites the "A" set
        // above.
        cart.status = "U";
        cart.bulkQuantity = currentProduct.bulkQuantity;

        cart.isSync = false;

        // The listener is told about the Cart as soon as the bottom sheet asks for it, before any
        // quantity change.
        if (onCartChangedListener != null) {
            onCartChangedListener.setCartClickListener(holder.getAdapterPosition(), cart);

        }
        // Returns the cart entry itself when one matched, so later changes to it are seen by
        // cartList too.
        return cart;
    }

    /**
     * Returns the stock of the variant whose variantproductid matches, or 0 when the product has
     * no variants or none matches.
     */
    private int getVariantStock(ProductDetails currentProduct, int variantProductId) {
        if (currentProduct.productVariants != null && currentProduct.productVariants.size() > 0) {
            for (ProductDetails.ProductVariants variant : currentProduct.productVariants) {
                if (variantProductId == variant.variantproductid) {
                    return variant.stock;
                }
            }
        }
        return 0;
    }

    private void showInventryMsg(int inventory) {
        // A dialog needs a FragmentManager, so any other context gets a Toast with the same text.
        if (mcontext instanceof FragmentActivity) {
            BaseLoadingFragment.newInstance(mcontext.getResources().getString(R.string.alert), mcontext.getResources().getString(R.string.you_cannot_add_more_qty), false, true).show(((FragmentActivity) mcontext).getSupportFragmentManager(), "TAG");
        } else {
            Toast.makeText(mcontext, mcontext.getResources().getString(R.string.you_cannot_add_more_qty), Toast.LENGTH_SHORT).show();
        }
    }

    private void showMaxOrderQuantityMessage(int maxOrderQuantity) {
        // The message is two string resources with the quantity placed between them, and the cast
        // requires a FragmentActivity.
        BaseLoadingFragment.newInstance(mcontext.getResources().getString(R.string.alert), mcontext.getResources().getString(R.string.we_are_sorry_only) + String.valueOf(maxOrderQuantity) + mcontext.getResources().getString(R.string.units_allowed_each_order), false, true).show(((FragmentActivity) mcontext).getSupportFragmentManager(), "TAG");
    }

    /**
     * Returns that variant's maximumorderquantity, or 0 when nothing matches.
     */
    private int getVariantMaxOrderQuantity(ProductDetails currentProduct, int variantProductId) {
        if (currentProduct.productVariants != null && currentProduct.productVariants.size() > 0) {
            for (ProductDetails.ProductVariants variant : currentProduct.productVariants) {
                if (variantProductId == variant.variantproductid) {
                    return variant.maximumorderquantity;
                }
            }
        }
        return 0;
    }

    /**
     * A matching entry with positive quantity hides main_card_view; every other entry hides
     * qtyLayout and shows addbtn, so the result does not depend on list order, and an empty list
     * changes nothing.
     */
    private void updateUI(ProductViewHolder holder, List<Cart> cartList, int productId) {
        for (Cart cart : cartList) {
            if (cart != null && cart.ProductId == productId && cart.Quantity > 0)
                holder.main_card_view.setVisibility(View.GONE);
            else {
                holder.qtyLayout.setVisibility(View.GONE);
                holder.addbtn.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds every row so the visibility
     * from updateUI follows the new cart.
     */
    public void refresh(List<Cart> cartList) {
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list in place, which is the same list the caller passed in.
        if (mdata != null)
            mdata.clear();
    }

    public void addAll(ArrayList<ProductDetails> productList) {
        // A null list is replaced with an empty one before the append.
        if (mdata == null) {
            mdata = new ArrayList<>();
        }

        // A null productList leaves the data unchanged and does not notify.
        if (productList != null) {
            mdata.addAll(productList);
            notifyDataSetChanged();
        }
    }

    public void setOnCartChangedListener(OnCartChangedListener onCartChangedListener) {
        this.onCartChangedListener = onCartChangedListener;
    }

    public void setOnAddToCartListener(OnAddToCartListener onAddToCartListener) {
        this.onAddToCartListener = onAddToCartListener;
    }

    /**
     * Called with the row position and the Cart built for that row after each cart action.
     */
    public interface OnCartChangedListener {
        void setCartClickListener(int position, Cart cart);

        /**
         * Chooses the sign of the bulkQuantity step in updateUIForCart.
         */
        enum ActionType {
            INCREMENT, DECREMENT
        }
    }

    public interface OnAddToCartListener {

        /**
         * action is "plus" or "minus", depending on the ActionType.
         */
        void updateSProductCart(Cart cart, String action); // get cart object to update quantity

        void addSProductToCart(Cart cart);       // get cart object to add in cart
    }

    /**
     * pageNo counts up from 1, one per load-more request.
     */
    public interface OnScrollEndListener {
        void loadMore(int pageNo);
    }

    /**
     * Looks up each child view once per inflated layout, so binding does not repeat findViewById.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {


        public TextView title;
        public TextView price;
        public TextView qty;
        public TextView product_desc;
        public TextView tvQuantity;
        public ImageView imageView;
        public LinearLayout price_lyt;
        /**
         * addbtn (a View) and add_btn (a Button) are different ids; updateUI toggles addbtn, while
         * the add label and click are set on add_btn.
         */
        public View addbtn;
        public Button add_btn;
        public Button customize_btn;
        FrameLayout card_handles;
        View rootLayout;
        View add;
        View minus;
        View qtyLayout;
        CardView main_card_view;
        View main_lyt;
        private final Spinner variantSpinner;
        private final Spinner variant_spinner_1;

        public ProductViewHolder(View view) {
            super(view);
            this.rootLayout = view;

            this.price = view.findViewById(R.id.productPrice);
            price_lyt = view.findViewById(R.id.price_lyt);
            this.addbtn = view.findViewById(R.id.addbtn);

            add_btn = view.findViewById(R.id.add_btn);
            this.title = view.findViewById(R.id.title);

            card_handles = view.findViewById(R.id.card_handles);
            this.imageView = view.findViewById(R.id.imageview);
            this.main_lyt = view.findViewById(R.id.main_lyt);
            this.main_card_view = view.findViewById(R.id.main_card_view);
            // qtyLayout holds the add and minus controls.
            this.qtyLayout = view.findViewById(R.id.qty_layout);
            this.add = view.findViewById(R.id.add);
            this.minus = view.findViewById(R.id.minus);
            this.qty = view.findViewById(R.id.qty);
            product_desc = view.findViewById(R.id.product_desc);
            customize_btn = view.findViewById(R.id.customize_btn);

            variantSpinner = view.findViewById(R.id.variant_spinner);
            variant_spinner_1 = view.findViewById(R.id.variant_spinner_1);


        }


    }
}
