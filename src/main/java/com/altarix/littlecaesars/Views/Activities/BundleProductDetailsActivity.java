/*
 * Shows one bundle product, lets the user pick a size, crust, stuffed-crust flavour and toppings,
 * and sends the result to the cart. onPostOnCreate reads the product id from the intent. initViews
 * then binds the views and starts observing the cart, and initContent loads the product through
 * PDPViewModel. The loaded product drives handleBundleVarients, which builds the size buttons and
 * crust spinner from the primary group and then lets handleBundleToppings fill the topping lists
 * from the other groups; selections gather in productItemselected, childItemslist and
 * defaulttoppingslist while pricetag keeps the shown price. The add button turns them into a
 * CartRequestModelPDP sent through CartViewModel, plus and minus change the shown cart line
 * through CartApiManager, and cart answers with message code "1004" update the cart field,
 * quantity controls and local cart before a CartUpdateEvent is posted on EventBus.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.CartItemOp;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModelPDP;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.Adapters.PdpMeatToppingsAdapter;
import com.altarix.littlecaesars.Adapters.PdpSauceToppingsAdapter;
import com.altarix.littlecaesars.Adapters.PdpVegToppingsAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseDialogFragment;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.dialog.PDPBottomSheetDialog;
import com.altarix.littlecaesars.event.CartUpdateEvent;
import com.altarix.littlecaesars.util.Utilities;
import com.altarix.littlecaesars.model.BundleProductGroups;
import com.altarix.littlecaesars.model.EditCartData;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.viewmodels.CartViewModel;
import com.altarix.littlecaesars.viewmodels.PDPViewModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is itself the listener for the meat, sauce and veg topping adapters; all three
 * callbacks update productItemselected and pricetag in the same way.
 */
public class BundleProductDetailsActivity extends BaseActivity implements PdpMeatToppingsAdapter.OnToppingChangedListener, PdpSauceToppingsAdapter.OnSauceToppingClickListener, PdpVegToppingsAdapter.OnVegToppingChangedListener {

    public static final String TAG = BundleProductDetailsActivity.class.getSimpleName();
    /**
     * Index of the cart line to show, from the "position" extra (0 when absent); getCartItems
     * matches it against the line's index in the cart list.
     */
    private int position;
    /**
     * Product to load, taken from the int extra, or parsed from a string extra when the int is
     * missing or 0.
     */
    private int productId;
    private View add_to_cart;
    private CartViewModel cartViewModel;
    private TextView qty;
    ArrayAdapter<String> adapter_crusts, adapter_stuffed_crust;
    /**
     * Cart line shown in the quantity controls. updateCartObj replaces it from cart answers, and
     * the plus and minus buttons read its Quantity and CartReferenceKey.
     */
    private Cart cart = new Cart();
    /**
     * Cart line passed in the "CARTOBJECT" extra for editing. Its BundleCartItems preselect the
     * size, crust, stuffed crust and toppings; the "customize" choice sets it to null so a reload
     * starts with no preselection.
     */
    private Cart selectedCartObj;
    /**
     * productItemselected holds the toppings and stuffed-crust flavour the user picked;
     * updatechildItem turns it into child items and addOrUpdateCartItemsToServer empties it after
     * each add. crustflavours holds the stuffed-crust items whose group title equals the chosen
     * crust.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> toppingsmeat, toppingsvege, toppingssauce, defaultToppings, productItemselected, crustflavours;
    /**
     * Child items of the next add request. updateprimarychildItem replaces it with the single
     * crust item, updatechildItem then appends defaults and picks, and
     * addOrUpdateCartItemsToServer swaps in a new list after handing this one to the request.
     */
    private List<CartRequestModelPDP.ChildItem> childItemslist = new ArrayList<>();
    /**
     * Zero-priced default toppings; handleBundleToppings replaces the list on each redraw and
     * updatechildItem copies it into childItemslist.
     */
    private List<CartRequestModelPDP.ChildItem> defaulttoppingslist = new ArrayList<>();
    /**
     * Price list of the first resource in showcaseProductsRes, reloaded on each getVarientPrice
     * call.
     */
    private ArrayList<ShowcaseProductsRes.Price> prices;
    private PdpMeatToppingsAdapter pdpMeatToppingsAdapter;
    private PdpSauceToppingsAdapter pdpSauceToppingsAdapter;
    private PdpVegToppingsAdapter pdpVegToppingsAdapter;
    private LinearLayout varient_lyt, add_btn;
    private Spinner spinner_crust, spinner_stuffed_crust;

    private ImageView vegNonVeg, productImage;
    private LinearLayout pizzasizes_layout, toopings_header_lyt, topping_layout;
    private LinearLayout stuffed_crust_layout;
    private FrameLayout btnAddToBag;
    private TextView smallpizza_btn, mediumpizza_btn, largepizza_btn, meat_txt, veggie_txt, sauce_txt, payment_value, price, productTitle, shortdesctext, no_toppingsTxt;
    private RecyclerView recycler_view_meattoppings, recycler_view_vegtoppings, recycler_view_saucetoppings;
    /**
     * selectedSize is the size value as the product spells it, in English or Arabic;
     * getSelectedVarientID compares it, ignoring case, with variant properties, so topping ids and
     * prices depend on it. primaryChildProductId is the product id of the first item in the
     * primary group.
     */
    private String selectedSize, toppingsSize, primaryChildProductId;
    private Boolean isGuest;
    private LinearLayout qtyLayout;
    private ProductDetails productDetails;
    private View loader;
    /**
     * Static, so the value set by handleBundleVarients stays for later instances; it stays 0 until
     * some variant property group is non-empty.
     */
    private static int FIRST_VARIANT_ID = 0;
    /**
     * bundleGroupId of the primary group, written by handleBundleVarients and sent as the crust
     * child item's group.
     */
    private int primaryChildGroupId;
    /**
     * Running price shown in price and payment_value. It is set from the product web price, reset
     * to the crust price on each crust change, and raised or lowered as toppings are ticked.
     */
    private double pricetag;
    private Toolbar toolbar;
    private EditText instructionsEdt;
    /**
     * Product answer kept so getVarientPrice can look up prices after loading.
     */
    private ShowcaseProductsRes showcaseProductsRes;
    /**
     * Reset to 0 at the top of updateUIForCart, so the copied cart line carries variant id 0.
     */
    private int selectedProductVariantId;

    /**
     * Description and portion of the edited line's non-default bundle items, passed to the topping
     * adapters so they can show them as already chosen.
     */
    ArrayList<EditCartData> selectedToppings = new ArrayList<>();

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_bundle_product_details;
    }

    @Override
    protected void onPostOnCreate() {
        // getIntExtra returns 0 when the extra is missing or was stored as a string, which sends
        // control to the fallback below.
        productId = getIntent().getIntExtra("productId", 0);
        position = getIntent().getIntExtra("position", 0);

        // The id may come as a string extra; a parse failure and a parsed value of 0 both show the
        // not-available dialog.
        if (productId == 0) {
            try {
                productId = Integer.parseInt(getIntent().getStringExtra("productId"));
            } catch (Exception e) {
                noProductAvailable();
            }
            if (productId == 0) {
                noProductAvailable();
            }
        }

        // May be null when the caller passed no size; handleBundleVarients keeps it only if the
        // product has a size with that value.
        selectedSize = getIntent().getStringExtra("selectedSize");
        // Null when the screen is not opened to edit a cart line.
        selectedCartObj = (Cart) getIntent().getSerializableExtra("CARTOBJECT");
        // The view model must exist before initViews, which calls getCartItems and observes it.
        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        // Requests the cart with the access token stored under "access_tokken".
        cartViewModel.getCartDetails(SharedPreferenceUtil.getString(BundleProductDetailsActivity.this, "access_tokken"));

        toppingsSize = DataUtils.getConfigProperty(BundleProductDetailsActivity.this, "Toppings");

        // Views are bound before initContent, because the product observer writes into them.
        initViews();
        initContent();
    }


    /**
     * Count of picked toppings and stuffed-crust items; 0 while the list is null.
     */
    public int getSelctedToppingsSize() {
        return (productItemselected != null) ? productItemselected.size() : 0;
    }

    /**
     * Binds the views and hides the stuffed-crust row, add-to-bag bar and instructions until the
     * product has loaded. It also creates productItemselected and starts observing the cart for
     * the line at position.
     */
    private void initViews() {
        loader = findViewById(R.id.loader);
        productImage = findViewById(R.id.large_image);
        productTitle = findViewById(R.id.productTitle);
        price = findViewById(R.id.price);
        payment_value = findViewById(R.id.payment_value);
        shortdesctext = findViewById(R.id.shortdesctext);
        varient_lyt = findViewById(R.id.varient_lyt);
        smallpizza_btn = findViewById(R.id.smallpizza_btn);
        mediumpizza_btn = findViewById(R.id.mediumpizza_btn);
        meat_txt = findViewById(R.id.meat_txt);
        veggie_txt = findViewById(R.id.veggie_txt);
        sauce_txt = findViewById(R.id.sauce_txt);
        largepizza_btn = findViewById(R.id.largepizza_btn);
        qty = findViewById(R.id.qty);
        recycler_view_meattoppings = findViewById(R.id.recycler_view_meattoppings);
        recycler_view_vegtoppings = findViewById(R.id.recycler_view_vegtoppings);
        recycler_view_saucetoppings = findViewById(R.id.recycler_view_saucetoppings);
        spinner_crust = findViewById(R.id.spinner_crust);
        spinner_stuffed_crust = findViewById(R.id.spinner_stuffed_crust);
        topping_layout = findViewById(R.id.topping_layout);
        pizzasizes_layout = findViewById(R.id.pizzasizes_layout);
        toopings_header_lyt = findViewById(R.id.toopings_header_lyt);
        instructionsEdt = findViewById(R.id.instructionsEdt);
        btnAddToBag = findViewById(R.id.btnAddToBag);
        vegNonVeg = findViewById(R.id.vegNonVeg);
        add_to_cart = findViewById(R.id.addbtn);
        add_btn = findViewById(R.id.add_btn);
        qtyLayout = findViewById(R.id.qty_layout);
        stuffed_crust_layout = findViewById(R.id.stuffed_crust_layout);
        no_toppingsTxt = findViewById(R.id.no_toppingsTxt);
        stuffed_crust_layout.setVisibility(View.GONE);
        productItemselected = new ArrayList<>();
        btnAddToBag.setVisibility(View.GONE);
        instructionsEdt.setVisibility(View.GONE);
        getCartItems(productId, position);
    }

    /**
     * Resets the screen to its first state on each product render: the small size button marked
     * selected, the Meat tab highlighted, and the add, plus, minus and back buttons wired.
     */
    private void setViews() {
        smallpizza_btn.setBackground(getResources().getDrawable(R.drawable.btn_pizza_selected));
        mediumpizza_btn.setBackground(getResources().getDrawable(R.drawable.btn_pizza_unselected));
        largepizza_btn.setBackground(getResources().getDrawable(R.drawable.btn_pizza_unselected));
        // Add builds the child items from the current picks, then sends the new line.
        add_btn.setOnClickListener((View v) -> {
            addStuffedCrustDetails();
        });
        meat_txt.setTextColor(getResources().getColor(R.color.white));
        meat_txt.setBackground(getResources().getDrawable(R.color.btn_inner_color));
        veggie_txt.setTextColor(getResources().getColor(R.color.grey));
        veggie_txt.setBackground(getResources().getDrawable(R.color.screen_background));
        sauce_txt.setTextColor(getResources().getColor(R.color.grey));
        sauce_txt.setBackground(getResources().getDrawable(R.color.screen_background));
        // Minus and plus act on the cart line held in cart, not on the current picks.
        findViewById(R.id.minus).setOnClickListener((View v) -> {
            updateUIForCart(productDetails, cart, "minus");
        });
        findViewById(R.id.add).setOnClickListener((View v) -> {
            updateUIForCart(productDetails, cart, "plus");
        });
        findViewById(R.id.back).setOnClickListener((View v) -> {
            finish();
        });
    }

    /**
     * The stuffed-crust spinner puts a "select" entry at position 0, so position minus one indexes
     * crustflavours; for example position 2 picks crustflavours.get(1). With the placeholder
     * chosen no flavour is added.
     */
    private void addStuffedCrustDetails() {
        if (!spinner_stuffed_crust.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select))) {
            productItemselected.add(crustflavours.get(spinner_stuffed_crust.getSelectedItemPosition() - 1));
        }
        // Child items must be built before the "add" action copies them into the request.
        updatechildItem(productItemselected);
        updateUIForCart(productDetails, cart, "add");
    }

    /**
     * Default items go in at zero price with portion "w". They are appended to
     * defaulttoppingslist, which handleBundleToppings empties before it rebuilds the toppings.
     */
    private void updateDefaultToppings(BundleProductGroups.BundleProductItems bundleProductItem, int bundleGroupId) {

        // The variant depends on selectedSize at call time, so defaults match the size chosen in
        // handleBundleVarients; 0 when no variant property matches.
        int varientProductId = getSelectedVarientID(bundleProductItem);

        CartRequestModelPDP.ChildItem childItem = new CartRequestModelPDP.ChildItem();
        childItem.setProductID(String.valueOf(bundleProductItem.productId));
        childItem.setVariantProductID(varientProductId);
        childItem.setLocationID("" + DataManager.get().getLocationID(BundleProductDetailsActivity.this));
        childItem.setQuantity("1");
        childItem.setStatus("A");
        childItem.setPortion("w");
        childItem.setPrice(0.0);
        // Group id of the group the default came from, as passed by handleBundleToppings.
        childItem.setGroupID(bundleGroupId);
        defaulttoppingslist.add(childItem);
    }


    /**
     * Builds a cart line from the product and dispatches on action: "add" sends a new line, "plus"
     * asks through a bottom sheet whether to repeat the shown line or customize a new one, and any
     * other action goes to updateProduct. A null product does nothing.
     */
    private void updateUIForCart(ProductDetails pp, Cart c, String action) {
        selectedProductVariantId = 0;
        if (pp == null) return;

        int max = pp.bulkQuantity;
        Cart copied = new Cart();
        copied.description = pp.title;
        copied.ProductId = pp.productId;
        copied.VariantProductId = selectedProductVariantId;
        // Web price and MRP pass through String to Float; a non-numeric value throws
        // NumberFormatException.
        copied.setWebPrice(Float.parseFloat(String.valueOf(pp.getWebPrice())));
        copied.MRP = Float.parseFloat(String.valueOf(pp.getMrp()));
        copied.ProductImage = Util.getProductDetailImageUrl(BundleProductDetailsActivity.this, pp);
        copied.Inventory = pp.stockAlertQuantity;
        copied.status = "A";
        copied.isSync = false;
        copied.CartReferenceKey = "00000000-0000-0000-0000-000000000000";
        // The requested quantity of a new line is the product's bulkQuantity; a value of 0 or less
        // keeps addOrUpdateCartItemsToServer from adding the item.
        copied.Quantity = max;
        copied.bulkQuantity = pp.bulkQuantity;

        if (action.equalsIgnoreCase("add")) {
            addOrUpdateCartItemsToServer(copied);
        } else if (action.equals("plus")) {
            PDPBottomSheetDialog pdpBottomSheetDialog = new PDPBottomSheetDialog(productDetails.title, productDetails.productId,
                    choice -> {
                        if (choice.equalsIgnoreCase("repeat")) {
                            updateProduct(c, action);
                        } else if (choice.equalsIgnoreCase("customize")) {
                            Log.e("QUANTITY-----", String.valueOf(c.Quantity));
                            toppingsmeat = new ArrayList<>();
                            toppingsvege = new ArrayList<>();
                            toppingssauce = new ArrayList<>();
                            defaultToppings = new ArrayList<>();
                            selectedCartObj = new Cart();
                            // With selectedCartObj null, handleBundleToppings, getIndex and
                            // getSelectedCrust no longer preselect from the edited line.
                            selectedCartObj = null;
                            productItemselected.removeAll(productItemselected);
                            productItemselected = new ArrayList<>();
                            selectedToppings = new ArrayList<>();
                            selectedSize = "";
                            // Until a new line comes back from the cart, the add button replaces
                            // the quantity controls.
                            qtyLayout.setVisibility(View.GONE);
                            add_to_cart.setVisibility(View.VISIBLE);
                            initContent();
                        }
                    });
            pdpBottomSheetDialog.setCancelable(true);
            pdpBottomSheetDialog.show(getSupportFragmentManager(), "");
        } else {
            updateProduct(c, action);
        }
    }

    /**
     * Works out the new quantity and operation and sends them. For example, Quantity 3 with "plus"
     * sends 4 as "Update" and writes 4 into c at once; "minus" at 3 sends 2 as "Update"; "minus"
     * at 1 sends 0 as "Remove"; any other action sends Quantity minus one as "Remove".
     */
    private void updateProduct(Cart c, String action) {
        CartItemOp op = new CartItemOp();
        op.accessToken = SharedPreferenceUtil.getString(BundleProductDetailsActivity.this, "access_tokken");
        op.cartReferenceKey = c.CartReferenceKey;
        if (action.equals("plus")) {
            op.quantity = c.Quantity + 1;
            c.Quantity = op.quantity;
            op.operation = "Update";
        } else {
            if (action.equals("minus") && c.Quantity == 1) {
                op.quantity = c.Quantity - 1;
                op.operation = "Remove";
                // action is renamed "Remove" so the response handler takes the removal path.
                action = "Remove";
            } else if (action.equals("minus")) {
                op.quantity = c.Quantity - 1;
                op.operation = "Update";
            } else {
                op.quantity = c.Quantity - 1;
                op.operation = "Remove";
                action = "Remove";
            }
        }
        op.productId = c.ProductId;
        // The listener below needs an effectively final copy because action is reassigned above.
        String finalOperation = action;
        CartApiManager.get(BundleProductDetailsActivity.this).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel response) {
                // A null answer or a null message code is ignored.
                if (response != null && response.messageCode != null) {
                    // Only message code "1004" is handled as success; any other code shows the
                    // server Message in an alert.
                    if (response.messageCode.equals("1004")) {
                        if (response.Carts != null && response.Carts.CartItems != null) {
                            // After a removal the sizes, crusts and toppings are redrawn and the
                            // add button returns.
                            if (finalOperation.equals("Remove")) {
                                handleBundleVarients(productDetails);
                                Toast.makeText(BundleProductDetailsActivity.this, getString(R.string.item_removed), Toast.LENGTH_SHORT).show();
                                qtyLayout.setVisibility(View.GONE);
                                add_to_cart.setVisibility(View.VISIBLE);
                            } else {
                                // Otherwise every line with this productId becomes the shown cart
                                // in turn, so the last match is left in cart.
                                for (int i = 0; i < response.Carts.CartItems.size(); i++) {
                                    if (response.Carts.CartItems.get(i).ProductId == productId) {
                                        // This log reads BundleCartItems and VariantsInfo at 0
                                        // only when both are present and non-empty.
                                        if (response.Carts.CartItems.get(i).BundleCartItems != null && !response.Carts.CartItems.get(i).BundleCartItems.isEmpty()
                                                && response.Carts.CartItems.get(i).BundleCartItems.get(0).VariantsInfo != null && !response.Carts.CartItems.get(i).BundleCartItems.get(0).VariantsInfo.isEmpty()) {
                                            Log.e("PRODUCT------------", String.valueOf(response.Carts.CartItems.get(i).BundleCartItems.get(0).VariantsInfo.get(0).Value));
                                        }
                                        updateCartObj(response.Carts.CartItems.get(i));
                                    }
                                }
                            }
                            // The local cart copy is updated before CartUpdateEvent is posted.
                            Utilities.updateLocalCartItems(BundleProductDetailsActivity.this, response);
                            EventBus.getDefault().post(new CartUpdateEvent());
                        } else {
                            // A success code with no cart items shows the
                            // quantity-cannot-be-updated alert.
                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert),
                                    getResources().getString(R.string.quantity_cannot_updated), false, true).show(getSupportFragmentManager(), "DialogFragment");
                        }
                    } else {
                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert),
                                response.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
                    }
                }
            }
        }).cartItemOperation(op, null);
    }

    /**
     * Sends one parent item for the product with the current pricetag as price, portion "W",
     * variant "0" and childItemslist as its children, then resets the picks and redraws for the
     * next add. Any exception while building or sending is printed and swallowed.
     */
    private void addOrUpdateCartItemsToServer(Cart copied) {
        CartItemOp op = new CartItemOp();
        try {
            String access_tokken = SharedPreferenceUtil.getString(this, "access_tokken");
            CartRequestModelPDP cartRequestModelPDP = new CartRequestModelPDP();

            CartRequestModelPDP.Cart carts = new CartRequestModelPDP.Cart();
            List<CartRequestModelPDP.Item> itemsLists = new ArrayList<>();


            CartRequestModelPDP.Item item = new CartRequestModelPDP.Item();
            item.setCartReferenceKey(copied.CartReferenceKey);
            item.setProductID("" + copied.ProductId);
            item.setLocationID("" + SharedPreferenceUtil.getInt(BundleProductDetailsActivity.this, "LocationID"));
            item.setQuantity(copied.Quantity);
            Log.e("CART-QUANTITY", String.valueOf(copied.Quantity));
            item.setStatus("A");
            item.setPortion("W");
            // The price sent is the running total shown on screen, crust plus ticked toppings.
            item.setPrice("" + pricetag);
            item.setVariantProductID("0");

            // A quantity of 0 or less leaves itemsLists empty, so no request is sent below.
            if (copied.Quantity > 0) {
                itemsLists.add(item);
            }

            // The item keeps a reference to this list; the field is pointed at a new list two
            // lines down, so later changes to childItemslist do not reach this request.
            item.setChildItem(childItemslist);

            productItemselected = new ArrayList();
            childItemslist = new ArrayList<>();
            // The redraw rebuilds sizes, crusts and default toppings for the next add.
            handleBundleVarients(productDetails);

            if (itemsLists.size() > 0) {
                carts.setItem(itemsLists);

                // Delivery mode and ship city, country and state come from the selected store; a
                // failure here is caught below and skips the send.
                carts.setDelveryMode(DataManager.get().getDeliveryMode(BundleProductDetailsActivity.this));
                carts.setShipCity(DataManager.get().getSelectedStore(BundleProductDetailsActivity.this).cityName);
                carts.setShipCountry(DataManager.get().getSelectedStore(BundleProductDetailsActivity.this).countryName);
                carts.setShipState(DataManager.get().getSelectedStore(BundleProductDetailsActivity.this).stateName);
                carts.setUserID(SharedPreferenceUtil.getString(this, "user_id"));


                cartRequestModelPDP.setCart(carts);

                cartViewModel.addToCartPDP(access_tokken, cartRequestModelPDP);
                // Observes the cart again with position -1, so the latest line of this product is
                // shown.
                getCartItems(copied.ProductId, -1);
                Log.e("OBJ_PRODUCT", String.valueOf(copied.ProductId));
                EventBus.getDefault().post(new CartUpdateEvent());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        Toast.makeText(this, getResources().getString(R.string.products_added_to_cart), Toast.LENGTH_SHORT).show();
    }

    /**
     * position -1 applies every line of this product in turn, so the last one seen wins.
     * Otherwise, only the line at that index with a matching product id is used. Each answer is
     * kept in the local cart before the cart event is posted.
     */
    private void getCartItems(int productId, int position) {
        // The observer is tied to this activity's lifecycle through observe(this, ...).
        cartViewModel.geData(null).observe(this, cartModel -> {
            // Answers with a null Message or message code are ignored.
            if (cartModel != null && cartModel.Message != null && cartModel.messageCode != null) {
                if (cartModel.messageCode.equals("1004")) {
                    // Carts itself is null-checked before reading CartItems.
                    if (cartModel.Carts != null && cartModel.Carts.CartItems != null) {
                        for (int i = 0; i < cartModel.Carts.CartItems.size(); i++) {
                            if (position != -1) {
                                if (cartModel.Carts.CartItems.get(i).ProductId == productId && position == i) {
                                    updateCartObj(cartModel.Carts.CartItems.get(i));
                                }
                            } else if (cartModel.Carts.CartItems.get(i).ProductId == productId) {
                                updateCartObj(cartModel.Carts.CartItems.get(i));
                            }
                        }
                    }
                    Utilities.updateLocalCartItems(BundleProductDetailsActivity.this, cartModel);
                    EventBus.getDefault().post(new CartUpdateEvent());
                } else {
                    // Any code other than "1004" shows the server Message in an alert.
                    BaseLoadingFragment.newInstance(getResources().getString(R.string.alert),
                            cartModel.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
                }
            }
        });
    }

    /**
     * Replaces the shown line and refreshes the quantity controls.
     */
    private void updateCartObj(final Cart c) {
        cart = c;
        updateUI();
    }

    /**
     * A line with Quantity above 0 shows the quantity controls with the count; a null line or
     * quantity 0 shows the add button.
     */
    private void updateUI() {
        if (cart != null && cart.Quantity > 0) {
            qtyLayout.setVisibility(View.VISIBLE);
            add_to_cart.setVisibility(View.GONE);
            qty.setText("" + cart.Quantity);
        } else {
            qtyLayout.setVisibility(View.GONE);
            add_to_cart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both dialog buttons open the dashboard and finish this screen.
     */
    private void noProductAvailable() {
        BaseLoadingFragment.newInstance("Alert", "Product is not available!",
                false, true).setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
            @Override
            public void onOkButtonClick() {
                startActivity(new Intent(BundleProductDetailsActivity.this, DashBoardActivity.class));
                finish();
            }

            @Override
            public void onCancelButtonClick() {
                startActivity(new Intent(BundleProductDetailsActivity.this, DashBoardActivity.class));
                finish();
            }
        }).show(getSupportFragmentManager(), "TAG");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume from "guest_check_in", so a change made on another screen is picked
        // up.
        isGuest = SharedPreferenceUtil.getBoolean(BundleProductDetailsActivity.this, "guest_check_in");
    }

    /**
     * Shows the loader and asks PDPViewModel for the product by id, with post details off and
     * products on. A non-empty resource list renders the first entry of resources; a null or empty
     * answer shows the not-available dialog.
     */
    private void initContent() {
        loader.setVisibility(View.VISIBLE);
        ((AVLoadingIndicatorView) loader).show();
        PDPViewModel viewModel = ViewModelProviders.of(this).get(PDPViewModel.class);
        GetPathMaker pdpPathMaker = GetPathMaker.init();
        pdpPathMaker.setTag("" + productId);
        pdpPathMaker.addElement("include-post-details", "false");
        pdpPathMaker.addElement("include-products", "true");
        viewModel.geData(pdpPathMaker).observe(this, responseBundle -> {
            if (responseBundle != null && responseBundle.resource != null && !responseBundle.resource.isEmpty()) {
                // Stored before rendering, since price lookups read it later.
                showcaseProductsRes = responseBundle;
                // PDPformate runs on the answer before resources.get(0) is read.
                responseBundle.PDPformate(BundleProductDetailsActivity.this);
                loader.setVisibility(View.GONE);
                ((AVLoadingIndicatorView) loader).hide();
                updateOnUI(responseBundle.resources.get(0));
            } else {
                noProductAvailable();
            }
        });
    }

    /**
     * Renders the product header and price, then hands off to handleBundleVarients for sizes,
     * crusts and toppings.
     */
    private void updateOnUI(ProductDetails mProductDetails) {
        setViews();
        pizzasizes_layout.setVisibility(View.VISIBLE);
        btnAddToBag.setVisibility(View.VISIBLE);
        vegNonVeg.setVisibility(View.VISIBLE);

        productDetails = mProductDetails;

        if (mProductDetails != null) {
            // For example a web price of "25" gives pricetag 25.0, shown as "25.0 SR" and "25.0 ".
            pricetag = Float.parseFloat(productDetails.getWebPrice());
            price.setText(pricetag + " SR");
            payment_value.setText(pricetag + " ");
            if (mProductDetails.longDescription != null) {
                // An empty long description hides the text; a null one leaves the view as the
                // layout has it.
                if (mProductDetails.longDescription.isEmpty() && mProductDetails.longDescription.equalsIgnoreCase("")) {
                    shortdesctext.setVisibility(View.GONE);
                } else {
                    shortdesctext.setText(mProductDetails.longDescription);
                }
            }

        }
        String url = Util.getProductImageUrlDetail(BundleProductDetailsActivity.this, mProductDetails);
        // Glide falls back to the pizza drawable when loading fails.
        Glide.with(BundleProductDetailsActivity.this).load(url).fitCenter().error(R.drawable.pizza).into(productImage);
        productTitle.setText(mProductDetails.title);

        // Runs last, so setViews has already reset the size buttons and tabs that it changes.
        handleBundleVarients(mProductDetails);

    }

    /**
     * Rebuilds defaulttoppingslist and selectedToppings, then fills the topping lists from the
     * non-primary groups. When editing, the size comes from the first bundle item's VariantsInfo
     * and the chosen toppings from the edited line's bundle items.
     */
    private void handleBundleToppings(ProductDetails mProductDetails) {
        defaulttoppingslist = new ArrayList<>();
        topping_layout.setVisibility(View.VISIBLE);
        selectedToppings = new ArrayList<>();
        if (selectedCartObj != null) {
            if (selectedCartObj.BundleCartItems != null && selectedCartObj.BundleCartItems != null) {
                if (selectedCartObj.BundleCartItems.get(0).VariantsInfo != null && selectedCartObj.BundleCartItems.get(0).VariantsInfo.size() > 1) {
                    // The size is read from VariantsInfo index 1, so the guard requires at least
                    // two entries.
                    selectedSize = selectedCartObj.BundleCartItems.get(0).VariantsInfo.get(1).Value;
                }
                for (int i = 0; i < selectedCartObj.BundleCartItems.size(); i++) {
                    EditCartData editCartData = new EditCartData();
                    // Portion "w" is the default-topping portion written by updateDefaultToppings,
                    // so such items are not treated as picks; the comparison is case-sensitive.
                    if (!selectedCartObj.BundleCartItems.get(i).Por.equals("w")) {
                        // Picks are collected only when the edited line is not marked primary.
                        if (!selectedCartObj.IsPrimaryProduct) {
                            editCartData.description = selectedCartObj.BundleCartItems.get(i).description;
                            editCartData.Por = selectedCartObj.BundleCartItems.get(i).Por;
                            selectedToppings.add(editCartData);
                        }
                    }
                }
            }
        }
        if (mProductDetails.categories != null) {
            // When the first category has code "CU00222910", all non-primary groups go into the
            // meat list and the tab header is hidden.
            if (mProductDetails.categories.get(0).categoryCode.equalsIgnoreCase("CU00222910")) {
                toopings_header_lyt.setVisibility(View.GONE);
                if (mProductDetails.bundleProductGroups != null) {
                    toppingsmeat = new ArrayList<>();
                    for (int i = 0; i < mProductDetails.bundleProductGroups.size(); i++) {
                        if (!mProductDetails.bundleProductGroups.get(i).isPrimaryGroup) {
                            // toppingsmeat keeps growing across groups; each non-primary group
                            // makes a fresh adapter and refreshes it with all items so far, tagged
                            // with that group's bundleGroupId.
                            toppingsmeat.addAll(mProductDetails.bundleProductGroups.get(i).bundleProductItems);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                            recycler_view_meattoppings.setLayoutManager(layoutManager);
                            pdpMeatToppingsAdapter = new PdpMeatToppingsAdapter(this);
                            recycler_view_meattoppings.setAdapter(pdpMeatToppingsAdapter);
                            pdpMeatToppingsAdapter.setOnToppingChangedListener(BundleProductDetailsActivity.this);
                            pdpMeatToppingsAdapter.refresh(toppingsmeat, selectedSize, mProductDetails.bundleProductGroups.get(i).bundleGroupId, selectedToppings);
                        }

                        // Items flagged isDefault in a non-primary group are added to
                        // defaulttoppingslist at zero price.
                        for (int j = 0; j < mProductDetails.bundleProductGroups.get(i).bundleProductItems.size(); j++) {
                            if (!mProductDetails.bundleProductGroups.get(i).isPrimaryGroup) {
                                if (mProductDetails.bundleProductGroups.get(i).bundleProductItems.get(j).isDefault) {
                                    updateDefaultToppings(mProductDetails.bundleProductGroups.get(i).bundleProductItems.get(j), mProductDetails.bundleProductGroups.get(i).bundleGroupId);
                                }
                            }
                        }
                    }
                }

            } else {
                if (mProductDetails.bundleProductGroups != null) {
                    // Otherwise groups are sorted by title into meat, veg and sauce lists,
                    // accepting the English or Arabic title.
                    toppingsmeat = new ArrayList<>();
                    toppingsvege = new ArrayList<>();
                    toppingssauce = new ArrayList<>();
                    defaultToppings = new ArrayList<>();


                    for (int i = 0; i < mProductDetails.bundleProductGroups.size(); i++) {
                        if (mProductDetails.bundleProductGroups.get(i).title != null) {
                            if ((!mProductDetails.bundleProductGroups.get(i).isPrimaryGroup && mProductDetails.bundleProductGroups.get(i).title.equalsIgnoreCase("Meats")) || mProductDetails.bundleProductGroups.get(i).title.equalsIgnoreCase("لحمة")) {
                                toppingsmeat.addAll(mProductDetails.bundleProductGroups.get(i).bundleProductItems);
                                no_toppingsTxt.setVisibility(View.GONE);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                                recycler_view_meattoppings.setLayoutManager(layoutManager);
                                pdpMeatToppingsAdapter = new PdpMeatToppingsAdapter(this);
                                recycler_view_meattoppings.setAdapter(pdpMeatToppingsAdapter);
                                pdpMeatToppingsAdapter.setOnToppingChangedListener(BundleProductDetailsActivity.this);
                                pdpMeatToppingsAdapter.refresh(toppingsmeat, selectedSize, mProductDetails.bundleProductGroups.get(i).bundleGroupId, selectedToppings);
                            } else {
                                // A titled group that is not meat, seen while no meat has been
                                // found, hides all lists and shows the no-toppings text; a later
                                // meat group hides the text again.
                                if (toppingsmeat.size() == 0 || toppingsmeat.isEmpty()) {
                                    recycler_view_meattoppings.setVisibility(View.GONE);
                                    instructionsEdt.setVisibility(View.GONE);
                                    no_toppingsTxt.setVisibility(View.VISIBLE);
                                    recycler_view_vegtoppings.setVisibility(View.GONE);
                                    recycler_view_saucetoppings.setVisibility(View.GONE);
                                }
                            }
                        }
                        if (mProductDetails.bundleProductGroups.get(i).title != null) {
                            // Vege groups feed the veg adapter, rebuilt the same way as the meat
                            // one.
                            if ((!mProductDetails.bundleProductGroups.get(i).isPrimaryGroup && mProductDetails.bundleProductGroups.get(i).title.equalsIgnoreCase("Vege")) || mProductDetails.bundleProductGroups.get(i).title.equalsIgnoreCase("خضار")) {
                                toppingsvege.addAll(mProductDetails.bundleProductGroups.get(i).bundleProductItems);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                                recycler_view_vegtoppings.setLayoutManager(layoutManager);
                                pdpVegToppingsAdapter = new PdpVegToppingsAdapter(this);
                                recycler_view_vegtoppings.setAdapter(pdpVegToppingsAdapter);
                                pdpVegToppingsAdapter.setOnVegToppingChangedListener(BundleProductDetailsActivity.this);
                                pdpVegToppingsAdapter.refresh(toppingsvege, selectedSize, mProductDetails.bundleProductGroups.get(i).bundleGroupId, selectedToppings);

                            }
                        }
                        if (mProductDetails.bundleProductGroups.get(i).title != null) {
                            // Sauce groups feed the sauce adapter, rebuilt the same way.
                            if ((!mProductDetails.bundleProductGroups.get(i).isPrimaryGroup && mProductDetails.bundleProductGroups.get(i).title.equalsIgnoreCase("Sauce")) || mProductDetails.bundleProductGroups.get(i).title.equalsIgnoreCase("صلصة")) {
                                toppingssauce.addAll(mProductDetails.bundleProductGroups.get(i).bundleProductItems);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                                recycler_view_saucetoppings.setLayoutManager(layoutManager);
                                pdpSauceToppingsAdapter = new PdpSauceToppingsAdapter(this);
                                recycler_view_saucetoppings.setAdapter(pdpSauceToppingsAdapter);
                                pdpSauceToppingsAdapter.setOnSauceToppingClickListener(BundleProductDetailsActivity.this);
                                pdpSauceToppingsAdapter.refresh(toppingssauce, selectedSize, mProductDetails.bundleProductGroups.get(i).bundleGroupId, selectedToppings);
                            }
                        }

                        // Defaults are collected from every non-primary group, whatever its title.
                        for (int j = 0; j < mProductDetails.bundleProductGroups.get(i).bundleProductItems.size(); j++) {
                            if (!mProductDetails.bundleProductGroups.get(i).isPrimaryGroup) {
                                if (mProductDetails.bundleProductGroups.get(i).bundleProductItems.get(j).isDefault) {
                                    updateDefaultToppings(mProductDetails.bundleProductGroups.get(i).bundleProductItems.get(j), mProductDetails.bundleProductGroups.get(i).bundleGroupId);
                                }
                            }
                        }


                    }
                }
            }
        }
    }

    /**
     * Builds sizes and crusts from the variants of the first item in the primary group, chooses a
     * size, fills the crust spinner, then redraws toppings and wires the Meat, Veggie and Sauce
     * tabs. With no primary variants none of this runs, toppings included.
     */
    private void handleBundleVarients(ProductDetails mProductDetails) {
        List<BundleProductGroups.BundleProductItems.BundleProductVariants> variants = new ArrayList<>();
        if (mProductDetails.bundleProductGroups != null) {
            // If more than one group is primary and has items, the last one sets the group id,
            // product id and variants.
            for (int i = 0; i < mProductDetails.bundleProductGroups.size(); i++) {
                if (mProductDetails.bundleProductGroups.get(i).isPrimaryGroup) {
                    if (mProductDetails.bundleProductGroups.get(i).bundleProductItems != null) {
                        primaryChildGroupId = mProductDetails.bundleProductGroups.get(i).bundleGroupId;
                        if (mProductDetails.bundleProductGroups.get(i).bundleProductItems != null && mProductDetails.bundleProductGroups.get(i).bundleProductItems.size() != 0) {
                            primaryChildProductId = String.valueOf(mProductDetails.bundleProductGroups.get(i).bundleProductItems.get(0).productId);
                            variants = mProductDetails.bundleProductGroups.get(i).bundleProductItems.get(0).bundleProductVariants;
                        }
                    }
                }
            }
            if (variants != null && variants.size() > 0) {
                // Groups all variant properties by property name; see getAllVariantProperties.
                LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> temp = getAllVariantProperties(variants);
                for (Map.Entry<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> attr : temp.entrySet()) {
                    if (attr.getValue() != null && !attr.getValue().isEmpty()) {
                        // Any non-empty property group sets the fixed id 2983, which
                        // getSizeVariants then looks for as the size property id.
                        FIRST_VARIANT_ID = 2983;
                        break;
                    }
                }
                // getSizeVariants returns null when no group's first property has
                // variantPropertyId equal to FIRST_VARIANT_ID. The loop just below is then
                // skipped.
                ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> firstVariant = getSizeVariants(FIRST_VARIANT_ID, temp);

                LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> finalColors = new LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>>();

                if (firstVariant != null)
                for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties size : firstVariant) {
                    final ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> alternateVariants = new ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>();
                    // For one size, scans every variant's properties in reverse order. After the
                    // size value has been seen once, each following non-matching property is a
                    // crust that goes with this size, and both objects get that variant's id, MRP,
                    // web price and discount.
                    for (BundleProductGroups.BundleProductItems.BundleProductVariants pro : variants) {
                        // Copied before reversing, so the product's own property order is left
                        // unchanged.
                        ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> list = new ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>(pro.variantProperties);
                        Collections.reverse(list);
                        int cpt = 0;
                        for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties clr : list) {
                            // Example: properties [Thin, Large] reverse to [Large, Thin]; for size
                            // Large, Large sets cpt to 1 and Thin is paired with it. Properties
                            // [Large, Thin] reverse to [Thin, Large] and pair nothing, since Thin
                            // is seen while cpt is 0.
                            if (size.variantPropertyValue.equalsIgnoreCase(clr.variantPropertyValue)) {
                                cpt++;
                            } else {
                                if (cpt == 1) {
                                    // The size object ends with the id and prices of the last
                                    // variant paired with it.
                                    size.variantproductid = pro.variantproductid;
                                    size.mrp = String.valueOf(pro.mrp);
                                    size.webPrice = String.valueOf(pro.webPrice);
                                    // parseFloat throws on a null or non-numeric discount.
                                    size.discount = Float.parseFloat(pro.discount);

                                    clr.variantproductid = pro.variantproductid;
                                    clr.mrp = String.valueOf(pro.mrp);
                                    clr.webPrice = String.valueOf(pro.webPrice);
                                    clr.discount = Float.parseFloat(pro.discount);

                                    alternateVariants.add(clr);
                                }
                            }
                        }
                    }
                    // Maps the size value to its crusts; an equal value overwrites the earlier
                    // key.
                    finalColors.put(size.variantPropertyValue, alternateVariants);

                }
                // Results are stored on the first group of the list, whichever group is primary.
                mProductDetails.bundleProductGroups.get(0).finalSizes = firstVariant;
                mProductDetails.bundleProductGroups.get(0).finalColors = finalColors;
                // The incoming size is kept, since the loop below overwrites selectedSize.
                String sizeCameIn = selectedSize;
                if (firstVariant != null) {
                    // Each recognized size overwrites selectedSize, so after the loop it holds the
                    // last small, medium or large value in list order, and each such button is
                    // shown. A lone size is marked selected and fills the crust spinner; the
                    // Arabic small and large values do so whatever the count, while medium needs a
                    // single size in either language.
                    for (int i = 0; i < firstVariant.size(); i++) {
                        if (firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("small") || firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("صغير")) {
                            selectedSize = "small";
                            if (firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("صغير")) {
                                selectedSize = "صغير";
                            }
                            if ((firstVariant.size() == 1 && firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("small")) || firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("صغير")) {
                                smallpizza_btn.setVisibility(View.VISIBLE);
                                smallpizza_btn.setBackground(getResources().getDrawable(R.drawable.btn_pizza_selected));
                                mediumpizza_btn.setBackground(getResources().getDrawable(R.drawable.btn_pizza_unselected));
                                largepizza_btn.setBackground(getResources().getDrawable(R.drawable.btn_pizza_unselected));
                                getCrust(firstVariant, finalColors, selectedSize);
                            } else {
                                smallpizza_btn.setVisibility(View.VISIBLE);
                            }
                        }
                        if (firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("medium") || firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("وسط")) {
                            selectedSize = "medium";
                            if (firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("وسط")) {
                                selectedSize = "وسط";
                            }
                            if ((firstVariant.size() == 1 && firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("medium")) || (firstVariant.size() == 1 && firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("وسط"))) {
                                mediumpizza_btn.setVisibility(View.VISIBLE);
                                mediumpizza_btn.setBackground(getResources().getDrawable(R.drawable.btn_pizza_selected));
                                smallpizza_btn.setBackground(getResources().getDrawable(R.drawable.btn_pizza_unselected));
                                largepizza_btn.setBackground(getResources().getDrawable(R.drawable.btn_pizza_unselected));
                                getCrust(firstVariant, finalColors, selectedSize);
                            } else {
                                mediumpizza_btn.setVisibility(View.VISIBLE);
                            }
                        }
                        if (firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("large") || firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("كبير")) {
                            selectedSize = "large";
                            if (firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("كبير")) {
                                selectedSize = "كبير";
                            }
                            if ((firstVariant.size() == 1 && firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("large")) || firstVariant.get(i).variantPropertyValue.equalsIgnoreCase("كبير")) {
                                largepizza_btn.setVisibility(View.VISIBLE);
                                largepizza_btn.setBackground(getResources().getDrawable(R.drawable.btn_pizza_selected));
                                smallpizza_btn.setBackground(getResources().getDrawable(R.drawable.btn_pizza_unselected));
                                mediumpizza_btn.setBackground(getResources().getDrawable(R.drawable.btn_pizza_unselected));
                                getCrust(firstVariant, finalColors, selectedSize);
                            } else {
                                largepizza_btn.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                } else {
                    getCrust(firstVariant, finalColors, selectedSize);
                }
                // The size that came in (the listing's tab) stays chosen when the product has it.
                if (firstVariant != null && sizeCameIn != null) {
                    for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties size : firstVariant) {
                        if (size.variantPropertyValue.equalsIgnoreCase(sizeCameIn))
                            selectedSize = size.variantPropertyValue;
                    }
                }
                // With three or more sizes, none of the single-size branches fill the crust
                // spinner; this call fills it for the chosen size.
                if (firstVariant != null && firstVariant.size() >= 3) {
                    getCrust(firstVariant, finalColors, selectedSize);
                }
                // Runs after selectedSize is final, because the adapters and default toppings
                // match variants against it.
                handleBundleToppings(mProductDetails);
                // The meat list is shown first, matching the Meat tab highlighted in setViews.
                recycler_view_meattoppings.setVisibility(View.VISIBLE);
                // Each tab click highlights that tab and shows its list, or the no-toppings text
                // when its list is empty.
                meat_txt.setOnClickListener((View v) -> {
                    meat_txt.setTextColor(getResources().getColor(R.color.white));
                    meat_txt.setBackground(getResources().getDrawable(R.color.btn_inner_color));
                    veggie_txt.setTextColor(getResources().getColor(R.color.grey));
                    veggie_txt.setBackground(getResources().getDrawable(R.color.screen_background));
                    sauce_txt.setTextColor(getResources().getColor(R.color.grey));
                    sauce_txt.setBackground(getResources().getDrawable(R.color.screen_background));
                    if (toppingsmeat.size() == 0 || toppingsmeat.isEmpty()) {
                        recycler_view_meattoppings.setVisibility(View.GONE);
                        instructionsEdt.setVisibility(View.GONE);
                        no_toppingsTxt.setVisibility(View.VISIBLE);
                        recycler_view_vegtoppings.setVisibility(View.GONE);
                        recycler_view_saucetoppings.setVisibility(View.GONE);
                    } else {

                        recycler_view_meattoppings.setVisibility(View.VISIBLE);
                        recycler_view_vegtoppings.setVisibility(View.GONE);
                        recycler_view_saucetoppings.setVisibility(View.GONE);
                        no_toppingsTxt.setVisibility(View.GONE);
                    }
                });
                veggie_txt.setOnClickListener((View v) -> {
                    veggie_txt.setTextColor(getResources().getColor(R.color.white));
                    veggie_txt.setBackground(getResources().getDrawable(R.color.btn_inner_color));
                    meat_txt.setTextColor(getResources().getColor(R.color.grey));
                    meat_txt.setBackground(getResources().getDrawable(R.color.screen_background));
                    sauce_txt.setTextColor(getResources().getColor(R.color.grey));
                    sauce_txt.setBackground(getResources().getDrawable(R.color.screen_background));
                    if (toppingsvege.size() == 0 || toppingsvege.isEmpty()) {
                        recycler_view_vegtoppings.setVisibility(View.GONE);
                        recycler_view_meattoppings.setVisibility(View.GONE);
                        recycler_view_saucetoppings.setVisibility(View.GONE);
                        instructionsEdt.setVisibility(View.GONE);
                        no_toppingsTxt.setVisibility(View.VISIBLE);
                    } else {

                        recycler_view_meattoppings.setVisibility(View.GONE);
                        recycler_view_vegtoppings.setVisibility(View.VISIBLE);
                        recycler_view_saucetoppings.setVisibility(View.GONE);
                        no_toppingsTxt.setVisibility(View.GONE);
                    }
                });
                sauce_txt.setOnClickListener((View v) -> {
                    sauce_txt.setTextColor(getResources().getColor(R.color.white));
                    sauce_txt.setBackground(getResources().getDrawable(R.color.btn_inner_color));
                    meat_txt.setTextColor(getResources().getColor(R.color.grey));
                    meat_txt.setBackground(getResources().getDrawable(R.color.screen_background));
                    veggie_txt.setTextColor(getResources().getColor(R.color.grey));
                    veggie_txt.setBackground(getResources().getDrawable(R.color.screen_background));
                    if (toppingssauce.size() == 0 || toppingssauce.isEmpty()) {
                        recycler_view_saucetoppings.setVisibility(View.GONE);
                        recycler_view_meattoppings.setVisibility(View.GONE);
                        recycler_view_vegtoppings.setVisibility(View.GONE);
                        instructionsEdt.setVisibility(View.GONE);
                        no_toppingsTxt.setVisibility(View.VISIBLE);
                    } else {

                        recycler_view_meattoppings.setVisibility(View.GONE);
                        recycler_view_vegtoppings.setVisibility(View.GONE);
                        recycler_view_saucetoppings.setVisibility(View.VISIBLE);
                        no_toppingsTxt.setVisibility(View.GONE);
                    }
                });

            }
        }
    }

    /**
     * Fills the crust spinner with the crusts of the size equal, ignoring case, to size; with no
     * match the spinner is left as it was.
     */
    private void getCrust(ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> firstVariant, LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> finalColors, String size) {

        for (int i = 0; i < firstVariant.size(); i++) {
            if (firstVariant.get(i).variantPropertyValue.equalsIgnoreCase(size)) {
                setToSpinner(finalColors.get(firstVariant.get(i).variantPropertyValue));
            }
        }
    }

    /**
     * Shows crust names in the order found. Android reports the first selection to onItemSelected
     * too, so the crust child item and price are set without a tap, and each later choice rebuilds
     * them.
     */
    private void setToSpinner(ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> smallSize) {
        ArrayList<String> crusts = new ArrayList<>();
        for (int i = 0; i < smallSize.size(); i++) {
            crusts.add(smallSize.get(i).variantPropertyValue);
        }
        // getView is overridden so the closed spinner shows the name in spinerText; each row is
        // inflated anew.
        adapter_crusts = new ArrayAdapter<String>(getApplicationContext(), R.layout.crusts_spinner_item, crusts) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowview = inflater.inflate(R.layout.crusts_spinner_item, parent, false);
                TextView spinerText = rowview.findViewById(R.id.spinerText);
                spinerText.setText(getItem(position));
                return (rowview);
            }

        };

        // The open list uses its own row layout.
        adapter_crusts.setDropDownViewResource(R.layout.crust_spinner_text);

        spinner_crust.setAdapter(adapter_crusts);
        // Preselects the edited line's crust, or index 0.
        spinner_crust.setSelection(getIndex(crusts));
        spinner_crust.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // smallSize and the spinner share order, so the position indexes the same crust.
                updateprimarychildItem(smallSize.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    /**
     * When editing, matches the crust of the first primary bundle item; otherwise index 0.
     */
    private int getIndex(ArrayList crusts) {
        if (selectedCartObj != null) {
            if (selectedCartObj.BundleCartItems != null) {
                for (int i = 0; i < selectedCartObj.BundleCartItems.size(); i++) {
                    if (selectedCartObj.BundleCartItems.get(i).IsPrimaryProduct) {
                        return getVariantIndex(crusts, selectedCartObj.BundleCartItems.get(i));
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the first crust name equal, ignoring case, to any VariantsInfo value. With no match
     * it returns the last index, for example 1 for [Thin, Classic], and 0 for an empty list.
     */
    private int getVariantIndex(ArrayList crusts, Cart cartObj) {
        int defaultIndex = 0;
        for (int i = 0; i < crusts.size(); i++) {
            if (cartObj.VariantsInfo != null) {
                for (int j = 0; j < cartObj.VariantsInfo.size(); j++) {
                    if (cartObj.VariantsInfo.get(j).Value.equalsIgnoreCase(crusts.get(i).toString())) {
                        return i;
                    }
                }
            }
            defaultIndex = i;
        }
        return defaultIndex;
    }


    /**
     * Groups properties by variantPropertyName in first-seen order. Properties with the same value
     * id collapse into the first one, which collects every variant product id carrying it.
     * Example: variant 101 {Size Small, Crust Thin} and 102 {Size Small, Crust Classic} give Size
     * [Small with ids 101, 102] and Crust [Thin with 101, Classic with 102].
     */
    private LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> getAllVariantProperties(List<BundleProductGroups.BundleProductItems.BundleProductVariants> variants) {
        LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> clrs = new LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>>();
        for (BundleProductGroups.BundleProductItems.BundleProductVariants pro : variants) {
            for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties attr : pro.variantProperties) {
                // Writes into the product's own property objects, so the ids stay on them after
                // this call.
                attr.variantproductid = pro.variantproductid;
                if (clrs.containsKey(attr.variantPropertyName)) {
                    ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> old = clrs.get(attr.variantPropertyName);
                    BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties v = containsVariantProID(old, attr.variantPropertyValueId);
                    if (v == null) {
                        if (attr.variantproductids == null) {
                            attr.variantproductids = new ArrayList<Integer>();
                        }
                        attr.variantproductids.add(attr.variantproductid);
                        old.add(attr);
                    } else {
                        if (v.variantproductids == null) {
                            v.variantproductids = new ArrayList<Integer>();
                        }
                        v.variantproductids.add(attr.variantproductid);

                    }
                } else {
                    ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> tmp = new ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>();
                    attr.variantproductids = new ArrayList<Integer>();
                    attr.variantproductids.add(attr.variantproductid);
                    tmp.add(attr);
                    clrs.put(attr.variantPropertyName, tmp);

                }
            }
        }
        return clrs;
    }

    /**
     * Linear search by variantPropertyValueId; the parameter holds an id, and null is returned
     * when none matches.
     */
    private BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties containsVariantProID(List<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> list, int name) {
        for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties variant : list) {
            if (variant.variantPropertyValueId == name) {
                return variant;
            }
        }
        return null;
    }

    /**
     * Returns the first group, in map order, whose first property has variantPropertyId equal to
     * attributeName.
     */
    private ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> getSizeVariants(int attributeName, LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> attributes) {
        for (Map.Entry<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> attr : attributes.entrySet()) {
            if (attr.getValue() != null && !attr.getValue().isEmpty()) {
                if (attr.getValue().get(0).variantPropertyId == attributeName) {
                    return attr.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Replaces childItemslist with a single crust child item priced from the price list, so
     * earlier child items are dropped; it then recomputes the price and refreshes the
     * stuffed-crust row for this crust.
     */
    private void updateprimarychildItem(BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties variantProperties) {
        childItemslist = new ArrayList<>();
        CartRequestModelPDP.ChildItem childItem = new CartRequestModelPDP.ChildItem();
        childItem.setProductID(primaryChildProductId);
        childItem.setVariantProductID(variantProperties.variantproductid);
        childItem.setLocationID("" + DataManager.get().getLocationID(BundleProductDetailsActivity.this));
        childItem.setQuantity("1");
        childItem.setStatus("A");
        childItem.setPortion("W");
        childItem.setPrice(getVarientPrice(variantProperties.variantproductid));
        childItem.setGroupID(primaryChildGroupId);
        childItemslist.add(childItem);

        // The displayed total restarts at the crust's webPrice, plus the toppings already ticked.
        pricetag = Double.parseDouble(variantProperties.webPrice);
        // Example: crust webPrice "20.0" and two ticked toppings priced 3.0 for the current size
        // give 26.0, shown as "26.0 SR".
        for (BundleProductGroups.BundleProductItems topping : productItemselected)
            pricetag += getVarientPrice(getSelectedVarientID(topping));

        price.setText(String.format("%s SR", pricetag));
        payment_value.setText(String.format("%s", pricetag));
        showStuffedCrust(variantProperties.variantPropertyValue);
    }

    /**
     * Shows the stuffed-crust row only if a group's title equals the crust value. Once a titled
     * group has matched, later titled groups no longer hide the row.
     */
    private void showStuffedCrust(String variantPropertyValue) {
        if (productDetails.bundleProductGroups != null) {
            crustflavours = new ArrayList<>();
            for (int i = 0; i < productDetails.bundleProductGroups.size(); i++) {
                if (productDetails.bundleProductGroups.get(i).title != null) {
                    if (productDetails.bundleProductGroups.get(i).title.equalsIgnoreCase(variantPropertyValue)) {
                        crustflavours.addAll(productDetails.bundleProductGroups.get(i).bundleProductItems);
                        stuffed_crust_layout.setVisibility(View.VISIBLE);
                    } else if (crustflavours.isEmpty()) {
                        stuffed_crust_layout.setVisibility(View.GONE);
                    }
                }
            }
            // The spinner is rebuilt even when no group matched, then holding only the
            // placeholder.
            setToCrustSpinner(crustflavours, variantPropertyValue);
        }
    }

    /**
     * Puts the "select" placeholder at index 0 before the flavour titles, which is why
     * addStuffedCrustDetails subtracts one.
     */
    private void setToCrustSpinner(ArrayList<BundleProductGroups.BundleProductItems> crustflavours, String name) {
        if (crustflavours != null) {
            ArrayList<String> crustsflavoursList = new ArrayList<>();
            String selected = getResources().getString(R.string.select);
            crustsflavoursList.add(0, selected);
            for (int i = 0; i < crustflavours.size(); i++) {
                crustsflavoursList.add(crustflavours.get(i).title);
            }
            // Same row override as the crust spinner, for the flavour names.
            adapter_stuffed_crust = new ArrayAdapter<String>(getApplicationContext(), R.layout.crusts_spinner_item, crustsflavoursList) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View rowview = inflater.inflate(R.layout.crusts_spinner_item, parent, false);
                    TextView spinerText = rowview.findViewById(R.id.spinerText);
                    spinerText.setText(getItem(position));
                    return (rowview);
                }

            };

            adapter_stuffed_crust.setDropDownViewResource(R.layout.crust_spinner_text);

            spinner_stuffed_crust.setAdapter(adapter_stuffed_crust);
            // The selection comes from the edited line, or stays on the placeholder.
            spinner_stuffed_crust.setSelection(getSelectedCrust(crustsflavoursList, name));
            spinner_stuffed_crust.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (crustsflavoursList != null) {
                        String size = crustsflavoursList.get(position).toString();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
        }
    }

    /**
     * Looks for an edited-line bundle item described by name and passes it on; with no edited line
     * or no such item the placeholder at 0 is kept.
     */
    private int getSelectedCrust(ArrayList crustsflavoursList, String name) {
        if (selectedCartObj != null) {
            if (selectedCartObj.BundleCartItems != null) {
                for (int i = 0; i < selectedCartObj.BundleCartItems.size(); i++) {
                    if (selectedCartObj.BundleCartItems.get(i).description.equalsIgnoreCase(name)) {
                        return getFlavourListIndex(crustsflavoursList, selectedCartObj.BundleCartItems.get(i));
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the first entry equal, ignoring case, to the item's description; with no match the
     * last index, and 0 for an empty list.
     */
    private int getFlavourListIndex(ArrayList crustsflavoursList, Cart cartObj) {
        int defaultIndex = 0;
        for (int i = 0; i < crustsflavoursList.size(); i++) {
            if (crustsflavoursList.get(i).toString().equalsIgnoreCase(cartObj.description)) {
                return i;
            }
            defaultIndex = i;
        }
        return defaultIndex;
    }

    /**
     * Returns the id of the first variant with any property value equal, ignoring case, to
     * selectedSize; a null item or no match gives 0, which then finds no price.
     */
    private int getSelectedVarientID(BundleProductGroups.BundleProductItems bundleProductItem) {
        if (bundleProductItem != null) {
            for (int i = 0; i < bundleProductItem.bundleProductVariants.size(); i++) {
                for (int j = 0; j < bundleProductItem.bundleProductVariants.get(i).variantProperties.size(); j++) {
                    if (selectedSize.equalsIgnoreCase(bundleProductItem.bundleProductVariants.get(i).variantProperties.get(j).variantPropertyValue)) {
                        return bundleProductItem.bundleProductVariants.get(i).variantproductid;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Looks up a web price by variant id; the int ids are widened to float for the compare. No
     * match or no price list gives 0.
     */
    private double getVarientPrice(float variantproductid) {
        if (showcaseProductsRes.resource != null) {
            prices = showcaseProductsRes.resource.get(0).prices;
        }
        if (prices != null) {
            for (int i = 0; i < prices.size(); i++) {
                if (variantproductid == prices.get(i).variantId) {
                    return Double.parseDouble(prices.get(i).webprice);
                }
            }
        }
        return 0;
    }

    /**
     * Returns the product variant whose id equals the price's variantId, or null.
     */
    private ProductDetails.ProductVariants getVariant(ProductDetails pd, ShowcaseProductsRes.Price pp) {
        if (pd.productVariants != null && pd.productVariants.size() > 0) {
            for (ProductDetails.ProductVariants variants : pd.productVariants) {
                if (pp.variantId == variants.variantproductid) {
                    return variants;
                }
            }
        }
        return null;
    }

    /**
     * Adds or subtracts the topping's price for the current size. For example 25.0 with a 4.0
     * topping becomes 29.0 when ticked and 25.0 again when unticked.
     */
    private void updatePrice(BundleProductGroups.BundleProductItems bundleProduct, boolean isChecked) {
        double pricetag2 = getVarientPrice(getSelectedVarientID(bundleProduct));
        if (isChecked) {
            pricetag = pricetag + pricetag2;
        } else {
            pricetag = pricetag - pricetag2;
        }
        price.setText(String.format("%s SR", pricetag));
        payment_value.setText(String.format("%s", pricetag));

    }


    /**
     * Appends the defaults, then one child item per pick with the variant for the current size,
     * its price and the pick's group id. Picks are sent with portion "W", while defaults keep "w".
     */
    private void updatechildItem(ArrayList<BundleProductGroups.BundleProductItems> productItemselected) {
        childItemslist.addAll(defaulttoppingslist);

        for (int i = 0; i < productItemselected.size(); i++) {

            int selectedVarientID = getSelectedVarientID(productItemselected.get(i));

            CartRequestModelPDP.ChildItem childItem = new CartRequestModelPDP.ChildItem();
            childItem.setProductID(String.valueOf(productItemselected.get(i).productId));
            childItem.setVariantProductID(selectedVarientID);
            childItem.setLocationID("" + DataManager.get().getLocationID(BundleProductDetailsActivity.this));
            childItem.setQuantity("1");
            childItem.setStatus("A");
            childItem.setPortion("W");
            childItem.setPrice(getVarientPrice(selectedVarientID));
            childItem.setGroupID(productItemselected.get(i).bundleGroupId);
            childItemslist.add(childItem);
        }
    }

    @Override
    public void setToppingClickListener(String title, int id, BundleProductGroups.BundleProductItems toppingsPrice, boolean isChecked, String itemPortion) {
        // A tick stores a small copy holding the variants, ids, portion and group, then raises the
        // price.
        if (isChecked) {
            BundleProductGroups.BundleProductItems bundleProductItems = new BundleProductGroups.BundleProductItems();
            bundleProductItems.bundleProductVariants = toppingsPrice.bundleProductVariants;
            bundleProductItems.productId = toppingsPrice.productId;
            bundleProductItems.bundleItemId = toppingsPrice.bundleItemId;
            bundleProductItems.Portion = itemPortion;
            bundleProductItems.bundleGroupId = toppingsPrice.bundleGroupId;
            productItemselected.add(bundleProductItems);
            updatePrice(toppingsPrice, isChecked);
        } else {
            // An untick removes entries with the same bundleItemId and lowers the price by the
            // topping's current-size price.
            if (productItemselected != null) {
                for (int i = 0; i < productItemselected.size(); i++) {
                    if (toppingsPrice.bundleItemId == productItemselected.get(i).bundleItemId) {
                        productItemselected.remove(i);
                    }
                }
                updatePrice(toppingsPrice, isChecked);
            }
        }
    }

    @Override
    public void setSauceToppingClickListener(String title, int id, BundleProductGroups.BundleProductItems toppingsPrice, boolean isChecked, String itemPortion) {
        // Same handling as the meat callback, for the sauce list.
        if (isChecked) {
            BundleProductGroups.BundleProductItems bundleProductItems = new BundleProductGroups.BundleProductItems();
            bundleProductItems.bundleProductVariants = toppingsPrice.bundleProductVariants;
            bundleProductItems.productId = toppingsPrice.productId;
            bundleProductItems.bundleItemId = toppingsPrice.bundleItemId;
            bundleProductItems.Portion = itemPortion;
            bundleProductItems.bundleGroupId = toppingsPrice.bundleGroupId;
            productItemselected.add(bundleProductItems);
            updatePrice(toppingsPrice, isChecked);
        } else {
            if (productItemselected != null) {
                for (int i = 0; i < productItemselected.size(); i++) {
                    if (toppingsPrice.bundleItemId == productItemselected.get(i).bundleItemId) {
                        productItemselected.remove(i);
                    }
                }
                updatePrice(toppingsPrice, isChecked);

            }
        }
    }

    @Override
    public void setVegToppingChangedListener(String title, int id, BundleProductGroups.BundleProductItems toppingsPrice, boolean isChecked, String itemPortion) {
        // Same handling again, for the veg list.
        if (isChecked) {
            BundleProductGroups.BundleProductItems bundleProductItems = new BundleProductGroups.BundleProductItems();
            bundleProductItems.bundleProductVariants = toppingsPrice.bundleProductVariants;
            bundleProductItems.productId = toppingsPrice.productId;
            bundleProductItems.bundleItemId = toppingsPrice.bundleItemId;
            bundleProductItems.Portion = itemPortion;
            bundleProductItems.bundleGroupId = toppingsPrice.bundleGroupId;
            productItemselected.add(bundleProductItems);
            updatePrice(toppingsPrice, isChecked);
        } else {
            if (productItemselected != null) {
                for (int i = 0; i < productItemselected.size(); i++) {
                    if (toppingsPrice.bundleItemId == productItemselected.get(i).bundleItemId) {
                        productItemselected.remove(i);
                    }
                }
                updatePrice(toppingsPrice, isChecked);
            }
        }
    }
}
