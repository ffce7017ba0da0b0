/*
 * Shows one product's detail screen and lets the user add it to the cart or change its quantity
 * there. onPostOnCreate reads the product id and requests the cart. initContent then asks
 * PDPViewModel for the product and hands the first resource to updateOnUI, which fills the price,
 * description, image and variant grid for the variant held in selectedVaraint. setViews wires the
 * add, minus and plus buttons to updateCart, which either posts a new item through CartViewModel
 * or sends an Update or Remove operation through CartApiManager. Each cart response item that
 * matches the product and the selected variant passes through updateCartObj, which stores it in
 * the cart field and switches between the add button and the quantity controls.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.CartItemOp;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.Adapters.ProductVariantAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseDialogFragment;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.event.CartUpdateEvent;
import com.altarix.littlecaesars.util.Utilities;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.viewmodels.CartViewModel;
import com.altarix.littlecaesars.viewmodels.PDPViewModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductDetailActivity extends BaseActivity implements ProductVariantAdapter.VariantClickListener {
    public static final String TAG = ProductDetailActivity.class.getSimpleName();
    private View loader;
    private ImageView productImage;

    /**
     * Holds the last cart item list taken from getCartItems. It starts empty, so the matching loop
     * in updateOnUI does nothing until a cart response has arrived.
     */
    List<Cart> cartArrayList;

    private ImageView vegNonVeg;
    private TextView productTitle, price,shortdesctext;
    private RecyclerView variantRecyclerView;
    private ProductVariantAdapter productVariantAdapter;
    private Toolbar toolbar;
    /**
     * selectedVaraint holds a variantproductid, not a list index. 0 means no variant has been
     * chosen yet, and updateOnUI replaces it with the first variant's id.
     */
    private int selectedVaraint, productId, selectedProductVariantId;
    private Cart selectedCartObj;
    private ProductDetails productDetails;
    private FrameLayout btnAddToBag;
    private View addToBag, qtyLayout;
    private TextView bagValue, qty;
    /**
     * The cart item shown for the selected variant. It is set only through updateCartObj and stays
     * null until a matching item arrives.
     */
    private Cart cart;
    private CartViewModel cartViewModel;
    private Boolean isGuest;
    /**
     * The parsed web price of the selected variant, or of the product when it has no variants; it
     * is written to both the price and the bag value views.
     */
    private float pricetag;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void onPostOnCreate() {
        // The id may arrive as an int extra or as a string extra. A 0 from getIntExtra means the
        // int is absent, so the string is parsed instead; a parse failure or a parsed 0 leads to
        // the not-available dialog.
        productId = getIntent().getIntExtra("productId", 0);
        if (productId == 0) {
            try {
                productId = Integer.parseInt(getIntent().getStringExtra("productId"));
            } catch (Exception e) {
                noProductAvailable();
            }
            if (productId == 0) noProductAvailable();
        }
        selectedCartObj = (Cart) getIntent().getSerializableExtra("CARTOBJECT");
        cartArrayList = new ArrayList<>();
        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        // Requests the cart details with the access token stored under "access_tokken", the same
        // key that the add and update calls read.
        cartViewModel.getCartDetails(SharedPreferenceUtil.getString(this, "access_tokken"));
        initViews();
        // initViews has to run first, because the product observer and updateOnUI write to the
        // view fields it assigns.
        initContent();
    }

    private void initContent() {
        setToolBarHeading(getString(R.string.customization));
        // The loader stays visible until product data arrives; only the success branch of the
        // observer hides it.
        loader.setVisibility(View.VISIBLE);
        ((AVLoadingIndicatorView) loader).show();

        PDPViewModel viewModel = ViewModelProviders.of(this).get(PDPViewModel.class);
        // The path carries the product id as its tag, plus two elements that ask for products and
        // not for post details.
        GetPathMaker getPathMaker = GetPathMaker.init();
        getPathMaker.setTag(productId + "");
        getPathMaker.addElement("include-post-details", "false");
        getPathMaker.addElement("include-products", "true");

        // A non-empty resource is formatted, and then the first entry of resources is rendered. A
        // null response or an empty resource goes to the not-available dialog instead.
        viewModel.geData(getPathMaker).observe(this, rawInputForPDP -> {
            if (rawInputForPDP != null && rawInputForPDP.resource != null && !rawInputForPDP.resource.isEmpty()) {
                rawInputForPDP.formate(ProductDetailActivity.this);
                loader.setVisibility(View.GONE);
                ((AVLoadingIndicatorView) loader).hide();
                updateOnUI(rawInputForPDP.resources.get(0));
            } else {
                noProductAvailable();
            }
        });
    }

    /**
     * Both dialog buttons open DashBoardActivity and finish this activity, so the user never stays
     * on an empty detail screen.
     */
    private void noProductAvailable() {
        BaseLoadingFragment.newInstance("Alert",
                "Product is not available!", false, true)
                .setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
                    @Override
                    public void onOkButtonClick() {
                        startActivity(new Intent(ProductDetailActivity.this, DashBoardActivity.class));
                        finish();
                    }

                    @Override
                    public void onCancelButtonClick() {
                        startActivity(new Intent(ProductDetailActivity.this, DashBoardActivity.class));
                        finish();
                    }
                }).show(getSupportFragmentManager(), "TAG");
    }

    /**
     * Runs on the first load and again on every variant click. With variants, it picks the variant
     * matching selectedVaraint and shows its price and description. Without variants, it uses the
     * product's web price and longDescription. It then sets the image and title, rebuilds the
     * variant grid, calls setViews and checks the cached cart list.
     */
    private void updateOnUI(ProductDetails productDetails) {
        this.productDetails = productDetails;
        if (productDetails != null) {

            if (productDetails.productVariants.size() > 0) {
                // Example: with variants 11 and 12, the first load selects 11. After the user
                // clicks 12, the value is already non-zero, so 12 is kept when the screen is drawn
                // again.
                if (selectedVaraint == 0)
                    this.selectedVaraint = productDetails.productVariants.get(0).variantproductid;

                for (ProductDetails.ProductVariants variants : productDetails.productVariants) {
                    if (variants.variantproductid == selectedVaraint) {

                        // webPrice is a string, and Float.parseFloat throws on null or non-numeric
                        // text. A price of "249" is shown as "249.0 ", because the float is turned
                        // into text.
                        pricetag = Float.parseFloat(variants.webPrice);
                        price.setText(pricetag + " ");

                        // The description view is hidden when the text is empty, and shown again for
                        // a variant that has one.
                        if (variants.description.isEmpty() && variants.description.equalsIgnoreCase("")) {
                            shortdesctext.setVisibility(View.GONE);
                        } else {
                            shortdesctext.setText(variants.description);
                            shortdesctext.setVisibility(View.VISIBLE);
                        }

                        bagValue.setText("" + pricetag);
                    }
                }
            } else {

                pricetag = Float.parseFloat(productDetails.getWebPrice());
                price.setText(pricetag+"");

                // A null longDescription leaves the view untouched. Non-empty text is set without
                // changing the view's visibility.
                if (productDetails.longDescription != null) {
                    if (productDetails.longDescription.isEmpty() && productDetails.longDescription.equalsIgnoreCase("")) {
                        shortdesctext.setVisibility(View.GONE);
                    } else {
                        shortdesctext.setText(productDetails.longDescription);
                    }
                }

                bagValue.setText("" + pricetag);
            }
            Glide.with(this)
                    .load(Util.getProductImageUrlDetail(this, productDetails))
                    .fitCenter()
                    .error(R.drawable.pizza)
                    .into(productImage);
            productTitle.setText(productDetails.title);
            // The adapter is recreated on each call so that it receives the current
            // selectedVaraint. With no variants, variant_lyt is made INVISIBLE, so it keeps its
            // space in the layout.
            if (productDetails.productVariants != null && productDetails.productVariants.size() > 0) {
                productVariantAdapter = new ProductVariantAdapter(this, productDetails.productVariants, selectedVaraint, this);
                variantRecyclerView.setAdapter(productVariantAdapter);
            } else {
                findViewById(R.id.variant_lyt).setVisibility(View.INVISIBLE);
            }
            // Each call to setViews registers the click listeners again and starts another
            // getCartItems observation.
            setViews();
        }
        // Scans the cached cart list for the product and the selected variant. The first match
        // shows its quantity and ends the loop. Each non-matching entry checked before a match
        // shows the add button, so with no match at all the add button stays visible.
        if (cartArrayList != null && cartArrayList.size() > 0) {
            for (Cart cart : cartArrayList) {
                if (cart.ProductId == productDetails.productId && cart.VariantProductId == selectedVaraint) {
                    updateCartObj(cart);
                    break;
                } else {
                    qtyLayout.setVisibility(View.GONE);
                    addToBag.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The click lambdas read selectedVaraint and cart when they are clicked, not when they are
     * registered. They therefore follow later variant choices and cart updates.
     */
    private void setViews() {
        getCartItems(productDetails.productId);
        addToBag.setOnClickListener(v -> updateCart(productDetails, selectedVaraint, cart, "add"));
        findViewById(R.id.minus).setOnClickListener(v -> updateCart(productDetails, selectedVaraint, cart, "minus"));
        findViewById(R.id.add).setOnClickListener(v -> updateCart(productDetails, selectedVaraint, cart, "plus"));
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    /**
     * Example: a cart with Quantity 2 and VariantProductId 11 shows the quantity controls with "2"
     * while variant 11 is selected. With variant 12 selected, the add button shows instead.
     */
    private void updateUI() {
        if (cart != null
                && cart.Quantity > 0
                && cart.VariantProductId == selectedVaraint) {
            qtyLayout.setVisibility(View.VISIBLE);
            addToBag.setVisibility(View.GONE);
            qty.setText(cart.Quantity + "");
        } else {
            qtyLayout.setVisibility(View.GONE);
            addToBag.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        loader = findViewById(R.id.loader);
        productImage = findViewById(R.id.large_image);
        productTitle = findViewById(R.id.productTitle);

        price = findViewById(R.id.price);
        shortdesctext = findViewById(R.id.shortdesctext);

        vegNonVeg = findViewById(R.id.vegNonVeg);
        variantRecyclerView = findViewById(R.id.variants);
        // The variant chips are laid out in a grid of three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        variantRecyclerView.setLayoutManager(gridLayoutManager);

        addToBag = findViewById(R.id.addToBag);
        bagValue = findViewById(R.id.payment_value);
        qtyLayout = findViewById(R.id.qtyLayout);
        qty = findViewById(R.id.qty);
    }

    @Override
    public void onVarItemClick(int varriantProductId) {
        this.selectedVaraint = varriantProductId;
        updateOnUI(productDetails);
    }

    /**
     * The passed cart is reused only when it has the same product, the same variant and a positive
     * quantity; otherwise a new Cart is built from the product. Only the "add" step uses cartObj.
     * Other steps hand selectedProductCart itself to updateProduct, so the isSync and bulkQuantity
     * changes reach it only when it was the reused object.
     */
    private void updateCart(ProductDetails prodList, int varriantProductId, Cart selectedProductCart, String step) {
        Cart cartObj = null;
        if (selectedProductCart != null && selectedProductCart.ProductId == prodList.productId && selectedProductCart.Quantity > 0 && selectedProductCart.VariantProductId == varriantProductId) {
            cartObj = selectedProductCart;
        }
        // A new item starts at bulkQuantity. For example, a bulkQuantity of 1 adds one unit, while
        // 0 makes addCartItemsToServer send nothing.
        int quantity = prodList.bulkQuantity;
        if (cartObj == null) {
            cartObj = new Cart();
            cartObj.description = prodList.title;
            cartObj.ProductId = prodList.productId;
            cartObj.VariantProductId = varriantProductId;
            // The price and MRP come from the product-level getters, not from the selected
            // variant's webPrice.
            cartObj.setWebPrice(Float.parseFloat(String.valueOf(prodList.getWebPrice())));
            cartObj.MRP = Float.parseFloat(String.valueOf(prodList.getMrp()));
            cartObj.Quantity = quantity;
            cartObj.CartReferenceKey = "00000000-0000-0000-0000-000000000000";
            cartObj.ProductImage = Util.getProductDetailImageUrl(ProductDetailActivity.this, prodList);
            cartObj.Inventory = prodList.stockAlertQuantity;
            cartObj.status = "A";
        }
        cartObj.isSync = false;
        cartObj.bulkQuantity = prodList.bulkQuantity;
        if (step.equalsIgnoreCase("add")) {
            addCartItemsToServer(cartObj);
        } else {
            updateProduct(selectedProductCart, step);
        }
    }

    /**
     * Builds a request holding one item, with the location id taken from the stored preferences
     * and the delivery mode from DataManager. After addToCart, it observes the cart again and
     * posts CartUpdateEvent. Any exception along the way is printed and not rethrown.
     */
    private void addCartItemsToServer(Cart cartObj) {

        try {

            String tokken = SharedPreferenceUtil.getString(ProductDetailActivity.this,
                    "access_tokken");
            CartRequestModel requestModel = new CartRequestModel();
            CartRequestModel.Cart mcartObj = new CartRequestModel.Cart();
            List<CartRequestModel.Item> items = new ArrayList<>();
            CartRequestModel.Item item = new CartRequestModel.Item();
            item.setCartReferenceKey(cartObj.CartReferenceKey);
            item.setProductID(cartObj.ProductId + "");
            item.setLocationID(SharedPreferenceUtil.getInt(ProductDetailActivity.this,
                    "LocationID") + "");
            item.setQuantity(cartObj.Quantity);
            item.setStatus(cartObj.status + "");
            item.setVariantProductID(cartObj.VariantProductId + "");
            // With a Quantity of 0 or less, items stays empty and the whole send block below is
            // skipped.
            if (cartObj.Quantity > 0) items.add(item);
            if (items.size() > 0) {
                mcartObj.setItem(items);
                mcartObj.setDelveryMode(DataManager.get().getDeliveryMode(this));
                requestModel.setCart(mcartObj);
                cartViewModel.addToCart(tokken, requestModel);
                // Observing the cart again lets the newly added item become cart, which swaps the
                // add button for the quantity controls.
                getCartItems(cartObj.ProductId);
                EventBus.getDefault().post(new CartUpdateEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this, getResources().getString(R.string.products_added_to_cart), Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns the step into a cart operation. Example: from Quantity 3, "plus" sends 4 as Update,
     * and "minus" sends 2 as Update. From Quantity 1, "minus" sends 0 as Remove. Any other step
     * sends Remove. Only "plus" writes the new quantity back to the local cart before the response
     * arrives.
     */
    private void updateProduct(Cart selectedCartObj, String increase) {
        CartItemOp itemOp = new CartItemOp();
        itemOp.accessToken = SharedPreferenceUtil.getString(ProductDetailActivity.this,
                "access_tokken");
        itemOp.cartReferenceKey = selectedCartObj.CartReferenceKey;
        if(increase.equals("plus")){
            itemOp.quantity = selectedCartObj.Quantity + 1;
            selectedCartObj.Quantity =  itemOp.quantity;
            itemOp.operation = "Update";
        } else if (increase.equals("minus") && selectedCartObj.Quantity == 1){
            itemOp.quantity = selectedCartObj.Quantity - 1;
            increase = "Remove";
            itemOp.operation = increase;
        } else if (increase.equals("minus")){
            itemOp.quantity = selectedCartObj.Quantity -1;
            itemOp.operation = "Update";
        } else{
            itemOp.quantity = selectedCartObj.Quantity - 1;
            increase = "Remove";
            itemOp.operation = increase;
        }
        itemOp.productId = selectedCartObj.ProductId;
        // The anonymous listener can only capture effectively final locals, and increase may have
        // been reassigned above, so a final copy is taken.
        String finalIncrease = increase;
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel response) {
                // Responses without a messageCode are ignored. "1004" goes to the success branch,
                // and any other code shows the server's Message in a dialog. A "1004" response
                // without CartItems shows the quantity-cannot-be-updated dialog.
                if (response != null && response.messageCode != null) {
                    if (response.messageCode.equals("1004")) {
                        if (response.Carts != null && response.Carts.CartItems != null) {
                            // After a successful Remove the screen goes back to the add button,
                            // whatever else the cart holds. The method returns early, so the
                            // matching loop below never runs on an empty list.
                            if (response.Carts.CartItems.size() == 0 || finalIncrease.equals("Remove")) {
                                // When the list is empty and the operation was Update, the method
                                // returns without touching the views or the local cart.
                                if (finalIncrease.equals("Remove")) {
                                    qtyLayout.setVisibility(View.GONE);
                                    addToBag.setVisibility(View.VISIBLE);
                                    updateCartObj(new Cart());
                                    Toast.makeText(ProductDetailActivity.this, getString(R.string.item_removed), Toast.LENGTH_SHORT).show();
                                    Utilities.updateLocalCartItems(ProductDetailActivity.this, response);
                                    EventBus.getDefault().post(new CartUpdateEvent());
                                }
                                return;
                            }
                            for (int i = 0; i < response.Carts.CartItems.size(); i++) {
                                // Items are matched on the product and the selected variant, as in
                                // getCartItems.
                                if (response.Carts.CartItems.get(i).ProductId == productId
                                        && response.Carts.CartItems.get(i).VariantProductId == selectedVaraint) {
                                    updateCartObj(response.Carts.CartItems.get(i));
                                }
                            }
                            // The local cart copy is refreshed and listeners are notified only
                            // after the matching loop, so the screen updates before any event
                            // handlers run.
                            Utilities.updateLocalCartItems(ProductDetailActivity.this, response);
                            EventBus.getDefault().post(new CartUpdateEvent());
                        } else {
                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert),
                                    getResources().getString(R.string.quantity_cannot_updated),
                                    false, true)
                                    .show(getSupportFragmentManager(), "DialogFragment");
                        }
                    } else {
                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert),
                                response.Message, false, true)
                                .show(getSupportFragmentManager(), "DialogFragment");
                    }
                }
            }
        }).cartItemOperation(itemOp, null);
    }

    /**
     * Registers an observer on the cart LiveData, tied to this activity's lifecycle. On "1004", it
     * caches every item in cartArrayList and passes the item matching mProductId and the selected
     * variant to updateCartObj. The local cart and CartUpdateEvent are updated even when Carts is
     * missing. If no item matches, cart keeps its old value.
     */
    private void getCartItems(int mProductId) {
        cartViewModel.geData(null).observe(this, getCartDetailsRes -> {
            if (getCartDetailsRes != null && getCartDetailsRes.Message != null && getCartDetailsRes.messageCode != null) {
                if (getCartDetailsRes.messageCode.equals("1004")) {
                    if (getCartDetailsRes.Carts != null && getCartDetailsRes.Carts.CartItems != null) {
                        cartArrayList = getCartDetailsRes.Carts.CartItems;
                        for (int i = 0; i < getCartDetailsRes.Carts.CartItems.size(); i++) {
                            if (getCartDetailsRes.Carts.CartItems.get(i).ProductId == mProductId &&
                                    getCartDetailsRes.Carts.CartItems.get(i).VariantProductId == selectedVaraint) {
                                updateCartObj(getCartDetailsRes.Carts.CartItems.get(i));
                            }
                        }
                    }
                    Utilities.updateLocalCartItems(ProductDetailActivity.this, getCartDetailsRes);
                    EventBus.getDefault().post(new CartUpdateEvent());
                } else {
                    BaseLoadingFragment.newInstance(getResources().getString(R.string.alert),
                            getCartDetailsRes.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
                }
            }
        });
    }

    /**
     * This is the single place where cart changes, and it refreshes the buttons right away.
     * Callers pass the item for the selected variant; any other item makes updateUI fall back to
     * the add button.
     */
    private void updateCartObj(Cart cart){
        this.cart = cart;
        updateUI();
    }

}
