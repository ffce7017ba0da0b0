/*
 * Shows one pizza-by-the-meter product and lets the user pick a crust, four flavours (one per
 * slot) and extra toppings, then sends the result to the cart or changes the quantity of the cart
 * line already there. onPostOnCreate reads the product id, an optional list position and an
 * optional cart line to edit. initViews then binds the views and starts observing the cart, and
 * initContent loads the product, whose answer flows through updateOnUI into handleBundleVarients.
 * That method groups the crust variants, builds the crust spinner, the four flavour spinners and
 * the topping lists, and seeds childItemslist with the chosen crust and defaulttoppingslist with
 * the default toppings. Topping callbacks keep productItemselected and the running price pricetag
 * in step; the add button checks the four flavour slots, updatechildItem turns every selection
 * into request child items, and addOrUpdateCartItemsToServer posts them and resets that state for
 * the next order.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import com.altarix.littlecaesars.Adapters.PdpPizzaByMeterMeatToppingsAdapter;
import com.altarix.littlecaesars.Adapters.PdpPizzaByMeterSauceToppingsAdapter;
import com.altarix.littlecaesars.Adapters.PdpPizzaByMeterVegToppingsAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseDialogFragment;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.db.DataManager;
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
 * Implements the three topping adapter callbacks, so checking or unchecking a meat, vegetable or
 * sauce topping updates productItemselected and pricetag in this activity.
 */
public class PizzaByMeterDetailsActivity extends BaseActivity implements PdpPizzaByMeterVegToppingsAdapter.OnVegToppingChangedListener, PdpPizzaByMeterMeatToppingsAdapter.OnMeatToppingChangedListener, PdpPizzaByMeterSauceToppingsAdapter.OnSaucecToppingChangedListener {
    public static final String TAG = PizzaByMeterDetailsActivity.class.getSimpleName();
    /**
     * Shared by the crust spinner (setToSpinner) and all four flavour spinners (setToSpinners);
     * getFlavours runs after getCrust, so this field ends up holding the flavour adapter.
     */
    ArrayAdapter<String> adapter_crusts;
    /**
     * Product whose details are loaded and whose cart lines are matched; 0 means no usable id was
     * passed.
     */
    private int productId;
    private CartViewModel cartViewModel;
    private ImageView productImage;
    private Toolbar toolbar;
    private TextView productTitle, price, shortdesctext,payment_value;
    /**
     * The view that updateUI swaps with the quantity controls; it shows while this product has no
     * cart line with a quantity above 0.
     */
    private View add_to_cart;
    private TextView qty;
    /**
     * Cart line matched by getCartItems or by the update response; it drives the quantity view and
     * is the line that plus and minus change.
     */
    private Cart cart;
    /**
     * Guest flag, read again from preferences on every onResume.
     */
    private Boolean isGuest;
    /**
     * Index of the cart line to show, taken from the intent; in getCartItems a value of -1 means
     * any line of this product.
     */
    private int position;
    private View loader;
    private FrameLayout btnAddToBag;
    private ShowcaseProductsRes showcaseProductsRes;
    private ImageView vegNonVeg;
    /**
     * Running total shown in both price views: the product web price plus the variant prices of
     * checked toppings. It is reset to the web price after each add.
     */
    private double pricetag;
    private LinearLayout qtyLayout;
    /**
     * Shown in place of a list when the chosen topping tab has no items.
     */
    private TextView no_toppingsTxt;
    private TextView meat_txt,veggie_txt,sauce_txt;

    private RecyclerView recycler_view_meattoppings,recycler_view_vegtoppings,recycler_view_saucetoppings;

    private PdpPizzaByMeterMeatToppingsAdapter pdpPizzaByMeterMeatToppingsAdapter;
    private PdpPizzaByMeterVegToppingsAdapter pdpPizzaByMeterVegToppingsAdapter;
    private PdpPizzaByMeterSauceToppingsAdapter pdpPizzaByMeterSauceToppingsAdapter;
    /**
     * Size text that getSelectedVarientID matches against variant properties; handleBundleVarients
     * sets it before the toppings are built, and the customize path empties it until the reload
     * sets it again.
     */
    private String selectedSize;
    private EditText instructionsEdt;
    private LinearLayout varient_lyt;
    private LinearLayout spinner_one_layout, spinner_two_layout, spinner_three_layout, spinner_four_layout;
    private TextView select_spinner_one_txt, select_spinner_two_txt, select_spinner_three_txt, selectspinner_four_txt;
    /**
     * Items of the Select Flavor groups; spinner position p maps to index p - 1 here because
     * position 0 is the select prompt.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> crustflavours;
    /**
     * Flavour items gathered by getSelectedFlavours for one add attempt; the list is cleared
     * whatever the outcome.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> productItemselectedflav = new ArrayList<>();
    /**
     * Product id and group id of the first Crust item; every primary child entry built by
     * updateprimarychildItem uses them.
     */
    private String primaryChildProductId;
    private int primaryChildGroupId;
    /**
     * Price list reloaded from the first resource on each getVarientPrice call.
     */
    private ArrayList<ShowcaseProductsRes.Price> prices;
    private Spinner spinner_crust, spinner_one, spinner_two, spinner_three, spinner_four;
    private ImageView img_one, img_two, img_three, img_four;
    private TextView img_one_txt, img_two_txt, img_three_txt, img_four_txt;
    /**
     * Cart line passed under CARTOBJECT when an existing line is edited; its bundle items
     * preselect the crust, the flavours and the toppings. It is null for a fresh product and after
     * customize.
     */
    private Cart selectedCartObj;
    private LinearLayout toopings_header_lyt;
    private ArrayList<BundleProductGroups.BundleProductItems> toppingsmeat;
    private ArrayList<BundleProductGroups.BundleProductItems> toppingsvege;
    private ArrayList<BundleProductGroups.BundleProductItems> toppingssauce;
    private LinearLayout topping_layout;
    private ProductDetails productDetails;
    private int selectedProductVariantId;
    /**
     * Checked toppings, each a copy that carries its portion and group; updatechildItem appends
     * the flavours before it builds the request.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> productItemselected = new ArrayList<>();
    /**
     * Child items of the next cart request: first the primary crust entry, then the default
     * toppings and the selections that updatechildItem adds.
     */
    private List<CartRequestModelPDP.ChildItem> childItemslist = new ArrayList<>();
    /**
     * Default toppings of non-primary groups, rebuilt by handleBundleToppings on each load.
     */
    private List<CartRequestModelPDP.ChildItem> defaulttoppingslist = new ArrayList<>();
    /**
     * Static, so every instance shares it; it is 0 until handleBundleVarients sets it, and it is
     * compared with variantPropertyId to find the size property group.
     */
    private static int FIRST_VARIANT_ID = 0;
    /**
     * Starts the add flow through getSelectedFlavours; it is a different view from add_to_cart.
     */
    private LinearLayout add_btn;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_pizza_by_meter_details;
    }

    @Override
    protected void onPostOnCreate() {
        // The product id may arrive as an int extra or as a string (a home banner sends no
        // position). The string form is parsed only when the int extra is missing or 0.
        productId = getIntent().getIntExtra("productId", 0);
        position = getIntent().getIntExtra("position", 0);

        // Integer.parseInt throws on a null or non-numeric extra, and the catch then shows the
        // not-available dialog.
        if (productId == 0) {
            try {
                productId = Integer.parseInt(getIntent().getStringExtra("productId"));
            } catch (Exception ex) {
                noProductAvailable();
            }
            if (productId == 0) {
                noProductAvailable();
            }
        }
        // Null unless an existing cart line is being edited; the spinner and topping setup reads
        // it when the product answer arrives.
        selectedCartObj = (Cart) getIntent().getSerializableExtra("CARTOBJECT");

        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        // Asks for the cart with the stored access token; the answer reaches the observer that
        // getCartItems registers from initViews.
        cartViewModel.getCartDetails(SharedPreferenceUtil.getString(this, "access_tokken"));
        productItemselected = new ArrayList<>();
        // initViews must run before initContent, because the product response writes into the
        // views it binds.
        initViews();
        initContent();


    }

    /**
     * Returns how many items productItemselected holds, or 0 when it is null; flavour entries
     * count too once updatechildItem has appended them.
     */
    public int getSelctedToppingsSize() {
        int size = 0;
        if (productItemselected != null)
            size = productItemselected.size();
        return size;
    }

    /**
     * Binds every view, hides the add-to-bag bar and the instructions until the product is shown,
     * and starts observing the cart for this product and position.
     */
    private void initViews() {
        loader = findViewById(R.id.loader);
        productImage = findViewById(R.id.large_image);
        productTitle = findViewById(R.id.productTitle);
        price = findViewById(R.id.price);
        payment_value = findViewById(R.id.payment_value);

        shortdesctext = findViewById(R.id.shortdesctext);

        varient_lyt = findViewById(R.id.varient_lyt);
        meat_txt = findViewById(R.id.meat_txt);
        veggie_txt = findViewById(R.id.veggie_txt);
        no_toppingsTxt = findViewById(R.id.no_toppingsTxt);
        sauce_txt = findViewById(R.id.sauce_txt);
        qty = findViewById(R.id.qty);
        recycler_view_meattoppings =  findViewById(R.id.recycler_view_meattoppings);
        recycler_view_vegtoppings =  findViewById(R.id.recycler_view_vegtoppings);
        recycler_view_saucetoppings =  findViewById(R.id.recycler_view_saucetoppings);

        spinner_crust = findViewById(R.id.spinner_crust);

        spinner_one = findViewById(R.id.spinner_one);
        spinner_two = findViewById(R.id.spinner_two);
        spinner_three = findViewById(R.id.spinner_three);
        spinner_four = findViewById(R.id.spinner_four);

        topping_layout = findViewById(R.id.topping_layout);
        toopings_header_lyt = findViewById(R.id.toopings_header_lyt);
        instructionsEdt = findViewById(R.id.instructionsEdt);
        btnAddToBag = findViewById(R.id.btnAddToBag);
        vegNonVeg = findViewById(R.id.vegNonVeg);
        add_to_cart = findViewById(R.id.addbtn);
        add_btn = findViewById(R.id.add_btn);

        spinner_one_layout = findViewById(R.id.spinner_one_layout);
        spinner_two_layout = findViewById(R.id.spinner_two_layout);
        spinner_three_layout = findViewById(R.id.spinner_three_layout);
        spinner_four_layout = findViewById(R.id.spinner_four_layout);

        select_spinner_one_txt = findViewById(R.id.select_spinner_one_txt);
        select_spinner_two_txt = findViewById(R.id.select_spinner_two_txt);
        select_spinner_three_txt = findViewById(R.id.select_spinner_three_txt);
        selectspinner_four_txt = findViewById(R.id.selectspinner_four_txt);


        // Each flavour prompt is HTML in two colours: the shared select text in grey and the slot
        // number in white.
        select_spinner_one_txt.setText(Html.fromHtml("<font color = #666666>" + getResources().getString(R.string.select_flavour_for) + "</font> <font color = #FFFFFF>" + getResources().getString(R.string.one_num) + "</font>"));
        select_spinner_two_txt.setText(Html.fromHtml("<font color = #666666>" + getResources().getString(R.string.select_flavour_for) + "</font> <font color = #FFFFFF>" + getResources().getString(R.string.two_num) + "</font>"));
        select_spinner_three_txt.setText(Html.fromHtml("<font color = #666666>" + getResources().getString(R.string.select_flavour_for) + "</font> <font color = #FFFFFF>" + getResources().getString(R.string.three_num) + "</font>"));
        selectspinner_four_txt.setText(Html.fromHtml("<font color = #666666>" + getResources().getString(R.string.select_flavour_for) + "</font> <font color = #FFFFFF>" + getResources().getString(R.string.four_num) + "</font>"));

        img_one_txt = findViewById(R.id.img_one_txt);
        img_two_txt = findViewById(R.id.img_two_txt);
        img_three_txt = findViewById(R.id.img_three_txt);
        img_four_txt = findViewById(R.id.img_four_txt);

        img_one = findViewById(R.id.img_one);
        img_two = findViewById(R.id.img_two);
        img_three = findViewById(R.id.img_three);
        img_four = findViewById(R.id.img_four);
        qtyLayout = findViewById(R.id.qty_layout);

        // updateOnUI shows the bar again once the product details arrive.
        btnAddToBag.setVisibility(View.GONE);
        instructionsEdt.setVisibility(View.GONE);

        // The ar language code switches the four flavour prompts to right-to-left; any other code,
        // including the en default, leaves them as they are.
        String languageCode = SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE, "en");
        if (languageCode.equalsIgnoreCase("ar")) {
            select_spinner_one_txt.setTextDirection(View.TEXT_DIRECTION_RTL);
            select_spinner_two_txt.setTextDirection(View.TEXT_DIRECTION_RTL);
            select_spinner_three_txt.setTextDirection(View.TEXT_DIRECTION_RTL);
            selectspinner_four_txt.setTextDirection(View.TEXT_DIRECTION_RTL);

        }
        // Registers the cart observer; the quantity of the matching line then decides whether the
        // quantity controls or the add view show.
        getCartItems(productId, position);
    }

    /**
     * Runs on each product load; setOnClickListener replaces any earlier listener, so repeated
     * loads do not stack handlers.
     */
    private void setViews() {

        // Tapping add first checks the four flavour slots; only a complete selection reaches the
        // cart request.
        add_btn.setOnClickListener(v -> {
            getSelectedFlavours();
        });
        // Meat is the highlighted tab on load, matching the meat list that handleBundleVarients
        // makes visible.
        meat_txt.setTextColor(getResources().getColor(R.color.white));
        meat_txt.setBackground(getResources().getDrawable(R.color.btn_inner_color));
        veggie_txt.setTextColor(getResources().getColor(R.color.grey));
        veggie_txt.setBackground(getResources().getDrawable(R.color.screen_background));
        sauce_txt.setTextColor(getResources().getColor(R.color.grey));
        sauce_txt.setBackground(getResources().getDrawable(R.color.screen_background));
        // Minus and plus pass the current product and cart line; the action string picks the
        // branch in updateUIForCart.
        findViewById(R.id.minus).setOnClickListener(view -> updateUIForCart(productDetails, cart, "minus"));

        findViewById(R.id.add).setOnClickListener(view -> updateUIForCart(productDetails, cart, "plus"));
        findViewById(R.id.back).setOnClickListener(view -> finish());
    }

    /**
     * Checks the slots in order and stops at the first one still on the prompt, showing the toast
     * for that slot, so a filled later slot never counts without the earlier ones. Example: with
     * slots one and two chosen and slot three on the prompt, two items are collected, the
     * slot-three toast shows and the list is cleared.
     */
    private void getSelectedFlavours() {
        if (!spinner_one.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select))) {
            // The spinner list has the prompt at position 0, so position 3 picks crustflavours
            // index 2.
            productItemselectedflav.add(crustflavours.get(spinner_one.getSelectedItemPosition() - 1).withPortion("P1F"));
            if (!spinner_two.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select))) {
                productItemselectedflav.add(crustflavours.get(spinner_two.getSelectedItemPosition() - 1).withPortion("P2F"));
                if (!spinner_three.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select))) {
                    productItemselectedflav.add(crustflavours.get(spinner_three.getSelectedItemPosition() - 1).withPortion("P3F"));
                    if (!spinner_four.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select))) {
                        productItemselectedflav.add(crustflavours.get(spinner_four.getSelectedItemPosition() - 1).withPortion("P4F"));

                        // The cart request is built only when all four slots are filled. Each
                        // chosen item is a copy tagged with its slot code ("P1F" to "P4F"); they
                        // are handed to updatechildItem and then cleared.
                        updatechildItem(productItemselectedflav);
                        productItemselectedflav.clear();
                    } else {
                        Toast.makeText(PizzaByMeterDetailsActivity.this, getResources().getString(R.string.please_select_fla_pizza_four), Toast.LENGTH_SHORT).show();
                        if (productItemselectedflav != null && productItemselectedflav.size() > 0)
                            productItemselectedflav.clear();
                    }
                } else {
                    Toast.makeText(PizzaByMeterDetailsActivity.this, getResources().getString(R.string.please_select_fla_pizza_three), Toast.LENGTH_SHORT).show();
                    if (productItemselectedflav != null && productItemselectedflav.size() > 0)
                        productItemselectedflav.clear();
                }
            } else {
                Toast.makeText(PizzaByMeterDetailsActivity.this, getResources().getString(R.string.please_select_fla_pizza_two), Toast.LENGTH_SHORT).show();
                if (productItemselectedflav != null && productItemselectedflav.size() > 0)
                    productItemselectedflav.clear();
            }
        } else {
            Toast.makeText(PizzaByMeterDetailsActivity.this, getResources().getString(R.string.please_select_fla_pizza_one), Toast.LENGTH_SHORT).show();
            if (productItemselectedflav != null && productItemselectedflav.size() > 0)
                productItemselectedflav.clear();
        }
    }

    /**
     * Builds a fresh Cart from the product details, with its quantity set to the bulk quantity,
     * then routes the action: add posts a new line, plus asks whether to repeat or customize, and
     * any other action, such as minus, changes the existing line. It returns without posting an
     * event when no product details are loaded.
     */
    private void updateUIForCart(ProductDetails productDetails, final Cart cart, final String addOrRemove) {
        selectedProductVariantId = 0;
        if (productDetails == null)
            return;
        // Example: a bulkQuantity of 1 gives a line of quantity 1; a bulkQuantity of 0 or less
        // makes addOrUpdateCartItemsToServer send no item.
        int quantity = productDetails.bulkQuantity;
        Cart cartObj = new Cart();
        cartObj.description = productDetails.title;
        cartObj.ProductId = productDetails.productId;
        // This is 0 on every call, because selectedProductVariantId is reset at the start of this
        // method.
        cartObj.VariantProductId = selectedProductVariantId;
        cartObj.setWebPrice(Float.parseFloat(String.valueOf(productDetails.getWebPrice())));
        cartObj.MRP = Float.parseFloat(String.valueOf(productDetails.getMrp()));
        String imgUrl = Util.getProductDetailImageUrl(this,productDetails);
        cartObj.ProductImage = imgUrl;
        cartObj.Inventory = productDetails.stockAlertQuantity;
        cartObj.status = "A";
        cartObj.isSync = false;
        cartObj.CartReferenceKey = "00000000-0000-0000-0000-000000000000";
        cartObj.Quantity = quantity;
        cartObj.bulkQuantity = productDetails.bulkQuantity;
        // add is matched ignoring case, while plus below must match exactly.
        if (addOrRemove.equalsIgnoreCase("add")) {
            addOrUpdateCartItemsToServer(cartObj);
        } else if (addOrRemove.equals("plus")) {
            // Repeat adds one to the current line; customize drops every selection, clears the
            // edited line and reloads the product so that a new combination can be built.
            PDPBottomSheetDialog bottomSheetDialog = new PDPBottomSheetDialog(productDetails.title, productDetails.productId, (action) -> {
                if (action.equalsIgnoreCase("repeat")) {
                    updateProduct(cart, addOrRemove);
                } else if (action.equalsIgnoreCase("customize")) {
                    toppingsmeat = new ArrayList<>();
                    toppingsvege = new ArrayList<>();
                    toppingssauce = new ArrayList<>();
                    productItemselectedflav.clear();
                    productItemselectedflav = new ArrayList<>();

                    selectedCartObj = new Cart();
                    selectedCartObj = null;
                    // The selection lists and the size are emptied; initContent sets selectedSize
                    // again when the product reloads.
                    productItemselected.removeAll(productItemselected);
                    productItemselected = new ArrayList<>();
                    selectedSize = "";
                    // The add view shows instead of the quantity controls until a new line is
                    // added.
                    qtyLayout.setVisibility(View.GONE);
                    add_to_cart.setVisibility(View.VISIBLE);
                    initContent();
                }
            });
            bottomSheetDialog.setCancelable(true);
            bottomSheetDialog.show(getSupportFragmentManager(), "");
        } else {
            updateProduct(cart, addOrRemove);
        }
        // Posted straight after the action starts and before any server answer; the answer
        // handlers post again later.
        EventBus.getDefault().post(new CartUpdateEvent());
    }

    /**
     * Turns a plus or a minus into one cart item operation on the line's reference key and applies
     * the server answer to this screen. Examples: quantity 3 with plus sends Update 4, quantity 3
     * with minus sends Update 2, and quantity 1 with minus sends Remove 0.
     */
    private void updateProduct(final Cart cart, String addOrRemove) {
        CartItemOp cartItemOp = new CartItemOp();
        String accessTocken = SharedPreferenceUtil.getString(this, "access_tokken");

        cartItemOp.accessToken = accessTocken;
        cartItemOp.cartReferenceKey = cart.CartReferenceKey;
        if (addOrRemove.equals("plus")) {
            cartItemOp.quantity = cart.Quantity + 1;
            // The local line's quantity rises before the server answers; the minus branches leave
            // it unchanged.
            cart.Quantity = cartItemOp.quantity;
            cartItemOp.operation = "Update";
        } else if (addOrRemove.equals("minus") && cart.Quantity == 1) {
            cartItemOp.quantity = cart.Quantity - 1;
            cartItemOp.operation = "Remove";
            addOrRemove = "Remove";
        } else if (addOrRemove.equals("minus")) {
            cartItemOp.quantity = cart.Quantity - 1;
            cartItemOp.operation = "Update";
        } else {
            cartItemOp.quantity = cart.Quantity - 1;
            cartItemOp.operation = "Remove";
            addOrRemove = "Remove";
        }
        cartItemOp.productId = cart.ProductId;
        // The listener can capture only a final value; this one holds Remove when a branch above
        // chose removal.
        final String finalOperation = addOrRemove;
        // The listener is set on the manager before the call is made, so the answer to this
        // operation reaches it.
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel response) {
                // An answer without a message code is dropped and no message is shown.
                if (response == null || response.messageCode == null)
                    return;
                if (response.messageCode.equals("1004")) {
                    // Message code 1004 without cart items shows the cannot-update alert and skips
                    // the local cart update and the event.
                    if (response.Carts == null || response.Carts.CartItems == null) {
                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getResources().getString(R.string.quantity_cannot_updated), false, true).show(getSupportFragmentManager(), "DialogFragment");
                        return;
                    }
                    // After a removal the selections are dropped and the add view replaces the
                    // quantity controls.
                    if (finalOperation.equals("Remove")) {
                        productItemselected = new ArrayList<>();
                        qtyLayout.setVisibility(View.GONE);
                        Toast.makeText(PizzaByMeterDetailsActivity.this, getString(R.string.item_removed), Toast.LENGTH_SHORT).show();
                        add_to_cart.setVisibility(View.VISIBLE);
                    } else {
                        // Every cart line of this product goes through updateCartObj, so the last
                        // such line is the one shown.
                        for (int i = 0; i < response.Carts.CartItems.size(); i++) {
                            if (response.Carts.CartItems.get(i).ProductId == productId) {
                                updateCartObj(response.Carts.CartItems.get(i));
                            }
                        }
                    }
                    // Answers with code 1004 and cart items, removals included, refresh the local
                    // cart and then notify listeners.
                    Utilities.updateLocalCartItems(PizzaByMeterDetailsActivity.this, response);
                    EventBus.getDefault().post(new CartUpdateEvent());
                } else {
                    // Any other message code shows the server's message in an alert.
                    BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), response.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
                }
            }
        }).cartItemOperation(cartItemOp, null);
    }


    /**
     * Sends one cart line with the current pricetag and childItemslist, then resets the selection
     * state and rebuilds the choices for the next order. The toast at the end runs after the try
     * block, so it shows whether or not an item was sent.
     */
    private void addOrUpdateCartItemsToServer(Cart cart) {

        CartRequestModelPDP requestPDP;
        try {
            String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
            requestPDP = new CartRequestModelPDP();
            CartRequestModelPDP.Cart addCart = new CartRequestModelPDP.Cart();
            List<CartRequestModelPDP.Item> items = new ArrayList<>();
            CartRequestModelPDP.Item item = new CartRequestModelPDP.Item();
            item.setCartReferenceKey(cart.CartReferenceKey);
            item.setProductID("" + cart.ProductId);
            item.setLocationID("" + SharedPreferenceUtil.getInt(this, "LocationID"));
            item.setQuantity(cart.Quantity);
            item.setStatus("A");
            // The parent line is a whole portion with no variant; the crust, the flavours and the
            // toppings travel as child items.
            item.setPortion("W");
            // The price is read before pricetag is reset further down, so it includes every
            // checked topping.
            item.setPrice("" + pricetag);
            item.setVariantProductID("0");

            // A quantity of 0 or less adds no item, and that also skips the request below.
            if (cart.Quantity > 0) {
                items.add(item);
            }
            // The request keeps this list object; the reassignment two lines down gives the field
            // a new list and leaves the attached one unchanged.
            item.setChildItem(childItemslist);
            productItemselected = new ArrayList<>();
            childItemslist = new ArrayList<>();
            // When the product has crust sizes, this rerun calls updateprimarychildItem and
            // handleBundleToppings again, so childItemslist starts with the crust entry and
            // defaulttoppingslist is refilled before the next add.
            handleBundleVarients(productDetails);
            pricetag = Float.parseFloat(productDetails.getWebPrice());
            price.setText(pricetag + " SR");
            payment_value.setText(pricetag + " ");
            if (items.size() > 0) {
                addCart.setItem(items);
                // The delivery mode and the ship location come from DataManager's selected store.
                addCart.setDelveryMode(DataManager.get().getDeliveryMode(this));
                addCart.setShipCity(DataManager.get().getSelectedStore(this).cityName);
                addCart.setShipCountry(DataManager.get().getSelectedStore(this).countryName);
                addCart.setShipState(DataManager.get().getSelectedStore(this).stateName);
                addCart.setUserID(SharedPreferenceUtil.getString(this, "user_id"));
                requestPDP.setCart(addCart);
                cartViewModel.addToCartPDP(accessToken, requestPDP);
                // A position of -1 tells getCartItems to take every line of this product, so the
                // quantity view reflects its last line in the returned cart.
                getCartItems(cart.ProductId, -1);
                EventBus.getDefault().post(new CartUpdateEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(PizzaByMeterDetailsActivity.this, getResources().getString(R.string.products_added_to_cart), Toast.LENGTH_SHORT).show();
    }

    /**
     * Observes the cart view model's data with this activity as lifecycle owner; each call adds
     * another observer, and each observer keeps its own productId and position. A line updates the
     * screen only when its ProductId matches and, unless position is -1, its index equals
     * position.
     */
    private void getCartItems(final int productId, final int position) {
        cartViewModel.geData(null).observe(PizzaByMeterDetailsActivity.this, cartModel -> {
            // An answer that lacks a message, a message code or the model itself is ignored.
            if (cartModel == null || cartModel.Message == null || cartModel.messageCode == null)
                return;
            if (cartModel.messageCode.equals("1004")) {
                if (cartModel.Carts != null && cartModel.Carts.CartItems != null) {
                    for (int i = 0; i < cartModel.Carts.CartItems.size(); i++) {
                        // Example: with lines for products 7, 9 and 7, productId 7 and position 2
                        // match only index 2.
                        if (position != -1) {
                            if (cartModel.Carts.CartItems.get(i).ProductId == productId && position == i) {
                                updateCartObj(cartModel.Carts.CartItems.get(i));
                            }
                        } else if (cartModel.Carts.CartItems.get(i).ProductId == productId) {
                            updateCartObj(cartModel.Carts.CartItems.get(i));
                        }
                    }
                }
                // The answer is kept in the local cart before the cart event is posted.
                Utilities.updateLocalCartItems(PizzaByMeterDetailsActivity.this, cartModel);
                EventBus.getDefault().post(new CartUpdateEvent());
            } else {
                // Any other message code shows the server message in an alert.
                BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), cartModel.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
            }
        });
    }

    /**
     * Stores the line as the one plus and minus act on, then refreshes the quantity view.
     */
    private void updateCartObj(Cart cartItem) {
        cart = cartItem;
        updateUI();
    }

    /**
     * Shows the quantity controls and the count when the line has a quantity above 0; otherwise, a
     * null line included, it shows the add view.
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
     * Both dialog buttons open the dashboard and close this screen, so the user does not stay on a
     * product that has no data.
     */
    private void noProductAvailable() {
        BaseLoadingFragment.newInstance("Alert", "Product is not available!", false, true).setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
            @Override
            public void onOkButtonClick() {
                startActivity(new Intent(PizzaByMeterDetailsActivity.this, DashBoardActivity.class));
                finish();
            }

            @Override
            public void onCancelButtonClick() {
                startActivity(new Intent(PizzaByMeterDetailsActivity.this, DashBoardActivity.class));
                finish();
            }
        }).show(getSupportFragmentManager(), "TAG");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume, so the field follows changes made while this screen was paused.
        isGuest = SharedPreferenceUtil.getBoolean(this, "guest_check_in");
    }

    /**
     * Loads the details for productId, with products included and post details left out; the
     * loader spins until the answer comes. It runs on create and again from the customize path.
     */
    private void initContent() {
        loader.setVisibility(View.VISIBLE);
        ((AVLoadingIndicatorView) loader).show();
        PDPViewModel pdpViewModel = ViewModelProviders.of(PizzaByMeterDetailsActivity.this).get(PDPViewModel.class);
        GetPathMaker getPathMaker = GetPathMaker.init();
        getPathMaker.setTag(productId + "");
        getPathMaker.addElement("include-post-details", "false");
        getPathMaker.addElement("include-products", "true");

        // An answer with a null or empty resource list shows the not-available dialog, and the
        // loader keeps showing behind it.
        pdpViewModel.geData(getPathMaker).observe(PizzaByMeterDetailsActivity.this, showcaseProductsRes -> {
            if (showcaseProductsRes == null || showcaseProductsRes.resource == null || showcaseProductsRes.resource.isEmpty()) {
                noProductAvailable();
            } else {
                this.showcaseProductsRes = showcaseProductsRes;
                // The first entry of resources, read after PDPformate, is the product shown.
                this.showcaseProductsRes.PDPformate(PizzaByMeterDetailsActivity.this);
                loader.setVisibility(View.GONE);
                ((AVLoadingIndicatorView) loader).hide();
                updateOnUI(showcaseProductsRes.resources.get(0));
            }
        });

    }


    /**
     * Shows the product's price, description, image and title, then builds every choice through
     * handleBundleVarients.
     */
    private void updateOnUI(final ProductDetails productDetails) {
        setViews();
        btnAddToBag.setVisibility(View.VISIBLE);
        vegNonVeg.setVisibility(View.VISIBLE);
        this.productDetails = productDetails;

        if (productDetails != null) {
            // Parses the web price text; a value of 45 shows as 45.0 SR, because pricetag is a
            // double.
            pricetag = Float.parseFloat(productDetails.getWebPrice());
            price.setText(pricetag + " SR");
            payment_value.setText(pricetag + " ");

            // The description view is hidden only when shortDescription is empty; any other text,
            // blanks included, is shown.
            if (productDetails.shortDescription.isEmpty() && productDetails.shortDescription.equalsIgnoreCase("")) {
                shortdesctext.setVisibility(View.GONE);
            } else {
                shortdesctext.setText(productDetails.shortDescription);
            }
        }


        String imgUrl = Util.getProductImageUrlDetail(this, productDetails);
        // Glide loads the image scaled to fit and shows the pizza drawable when loading fails.
        Glide.with(this).load(imgUrl).fitCenter().error(R.drawable.pizza).into(productImage);

        productTitle.setText(productDetails.title);
        handleBundleVarients(productDetails);
    }

    /**
     * Builds the meat, vegetable and sauce lists from the groups titled Meat, Vege and Sauce (case
     * ignored), gives each list to its adapter with the edited line's choices and selectedSize,
     * and collects the default items of non-primary groups. handleBundleVarients calls it after
     * setting selectedSize, which getSelectedVarientID needs.
     */
    private void handleBundleToppings(ProductDetails productDetails) {
        defaulttoppingslist = new ArrayList<>();
        ArrayList<EditCartData> toppingssList = new ArrayList<>();
        // For an edited line there is one entry per bundle item; an entry holds description and
        // portion only when the portion is not exactly w and the line itself is not primary, and
        // it stays empty otherwise.
        if (selectedCartObj != null) {
            if (selectedCartObj.BundleCartItems != null) {
                for (int i = 0; i < selectedCartObj.BundleCartItems.size(); i++) {
                    EditCartData editCartData = new EditCartData();
                    if (!selectedCartObj.BundleCartItems.get(i).Por.equals("w") && !selectedCartObj.IsPrimaryProduct) {
                        editCartData.description = selectedCartObj.BundleCartItems.get(i).description;
                        editCartData.Por = selectedCartObj.BundleCartItems.get(i).Por;
                    }
                    toppingssList.add(editCartData);
                }
            }
        }

        if (productDetails.bundleProductGroups != null) {
            // The lists are replaced on each load, so a reload forgets the earlier groups.
            toppingsmeat = new ArrayList<>();
            toppingsvege = new ArrayList<>();
            toppingssauce = new ArrayList<>();
            for (int i = 0; i < productDetails.bundleProductGroups.size(); i++) {


                if (productDetails.bundleProductGroups.get(i).title != null) {
                    if (productDetails.bundleProductGroups.get(i).title.equalsIgnoreCase("Meat")) {
                        toppingsmeat.addAll(productDetails.bundleProductGroups.get(i).bundleProductItems);
                        no_toppingsTxt.setVisibility(View.GONE);
                        // Each Meat group gets a new vertical layout manager and a new adapter,
                        // with this activity as its callback.
                        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                        recycler_view_meattoppings.setLayoutManager(llm);
                        pdpPizzaByMeterMeatToppingsAdapter = new PdpPizzaByMeterMeatToppingsAdapter(PizzaByMeterDetailsActivity.this);
                        recycler_view_meattoppings.setAdapter(pdpPizzaByMeterMeatToppingsAdapter);
                        pdpPizzaByMeterMeatToppingsAdapter.setOnMeatToppingChangedListener(this);
                        // refresh receives all meat items collected so far, the group id, the
                        // edited line's choices and selectedSize.
                        pdpPizzaByMeterMeatToppingsAdapter.refresh(toppingsmeat, productDetails.bundleProductGroups.get(i).bundleGroupId, toppingssList, selectedSize);
                    } else if (toppingsmeat.size() == 0 || toppingsmeat.isEmpty()) {
                        recycler_view_meattoppings.setVisibility(View.GONE);
                        instructionsEdt.setVisibility(View.GONE);
                        no_toppingsTxt.setVisibility(View.VISIBLE);
                        recycler_view_vegtoppings.setVisibility(View.GONE);
                        recycler_view_saucetoppings.setVisibility(View.GONE);

                    }
                }
                // Several groups with the same title add to one list, and the adapter made for the
                // last of them is kept; Meat groups work the same way.
                if (productDetails.bundleProductGroups.get(i).title != null && productDetails.bundleProductGroups.get(i).title.equalsIgnoreCase("Vege")) {
                    toppingsvege.addAll(productDetails.bundleProductGroups.get(i).bundleProductItems);
                    LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    recycler_view_vegtoppings.setLayoutManager(llm);
                    pdpPizzaByMeterVegToppingsAdapter = new PdpPizzaByMeterVegToppingsAdapter(PizzaByMeterDetailsActivity.this);
                    recycler_view_vegtoppings.setAdapter(pdpPizzaByMeterVegToppingsAdapter);
                    pdpPizzaByMeterVegToppingsAdapter.setOnVegToppingChangedListener(this);
                    pdpPizzaByMeterVegToppingsAdapter.refresh(toppingsvege, productDetails.bundleProductGroups.get(i).bundleGroupId, toppingssList, selectedSize);
                }
                if (productDetails.bundleProductGroups.get(i).title != null && productDetails.bundleProductGroups.get(i).title.equalsIgnoreCase("Sauce")) {
                    toppingssauce.addAll(productDetails.bundleProductGroups.get(i).bundleProductItems);
                    LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    recycler_view_saucetoppings.setLayoutManager(llm);
                    pdpPizzaByMeterSauceToppingsAdapter = new PdpPizzaByMeterSauceToppingsAdapter(PizzaByMeterDetailsActivity.this);
                    recycler_view_saucetoppings.setAdapter(pdpPizzaByMeterSauceToppingsAdapter);
                    pdpPizzaByMeterSauceToppingsAdapter.setOnSaucecToppingChangedListener(this);
                    pdpPizzaByMeterSauceToppingsAdapter.refresh(toppingssauce, productDetails.bundleProductGroups.get(i).bundleGroupId, toppingssList, selectedSize);
                }


                // Default items of non-primary groups become WD child items at price 0 in
                // defaulttoppingslist; defaults in the primary group are left out.
                for (int j = 0; j < productDetails.bundleProductGroups.get(i).bundleProductItems.size(); j++) {
                    if (!productDetails.bundleProductGroups.get(i).isPrimaryGroup) {
                        if (productDetails.bundleProductGroups.get(i).bundleProductItems.get(j).isDefault) {
                            updateDefaultToppings(productDetails.bundleProductGroups.get(i).bundleProductItems.get(j), productDetails.bundleProductGroups.get(i).bundleGroupId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one child item for a default topping from the variant that matches selectedSize, with
     * quantity 1, status A and the group id from the caller.
     */
    private void updateDefaultToppings(BundleProductGroups.BundleProductItems bundleProductItems, int bundleGroupId) {
        int varientID = getSelectedVarientID(bundleProductItems);
        CartRequestModelPDP.ChildItem itemChild = new CartRequestModelPDP.ChildItem();
        itemChild.setProductID(String.valueOf(bundleProductItems.productId));
        itemChild.setVariantProductID(varientID);
        itemChild.setLocationID("" + DataManager.get().getLocationID(this));
        itemChild.setQuantity("1");
        itemChild.setStatus("A");
        itemChild.setPortion("WD");
        itemChild.setPrice(0.0);
        itemChild.setGroupID(bundleGroupId);
        // handleBundleToppings empties this list before each reload; updatechildItem then copies
        // the whole list into the request.
        defaulttoppingslist.add(itemChild);
    }

    /**
     * Takes the variants of the first Crust item, groups their properties, and derives the size
     * list and, for each size, the crusts sold in it. It then builds the crust spinner, the
     * flavour spinners and the topping lists in that order and wires the topping tabs. With no
     * Crust variants or no size group it returns before any of that, leaving those views as they
     * were.
     */
    private void handleBundleVarients(ProductDetails productDetails) {
        List<BundleProductGroups.BundleProductItems.BundleProductVariants> variants = new ArrayList<>();
        if (productDetails.bundleProductGroups != null) {

            for (int i = 0; i < productDetails.bundleProductGroups.size(); i++) {
                // Each Crust group overwrites the primary ids and variants, so the last one found
                // is used, and only its first item is read.
                if (productDetails.bundleProductGroups.get(i).title != null && productDetails.bundleProductGroups.get(i).title.equalsIgnoreCase("Crust")) {
                    if (productDetails.bundleProductGroups.get(i).bundleProductItems != null) {
                        primaryChildProductId = String.valueOf(productDetails.bundleProductGroups.get(i).bundleProductItems.get(0).productId);
                        primaryChildGroupId = productDetails.bundleProductGroups.get(i).bundleGroupId;
                        variants = productDetails.bundleProductGroups.get(i).bundleProductItems.get(0).bundleProductVariants;

                    }

                }
            }
            if (variants != null && variants.size() > 0) {
                // Example: variants 11 and 12, each with a size property Meter and a crust
                // property Thin or Thick, give one group holding Meter with ids 11 and 12 and
                // another group holding Thin and Thick.
                LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> all = getAllVariantProperties(variants);
                for (Map.Entry<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> item : all.entrySet()) {
                    if (item.getValue() != null && !item.getValue().isEmpty()) {
                        // Once any property group is non-empty, the size property is fixed to this
                        // id. getSizeVariants returns null when no group starts with that property
                        // id, and the rest of the setup is then skipped.
                        FIRST_VARIANT_ID = 2983;
                        break;
                    }
                }
                ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> Sizes = getSizeVariants(FIRST_VARIANT_ID, all);
                if (Sizes == null) {
                    return;
                }
                LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> Colors = new LinkedHashMap<>();
                // For each size, every variant's properties are walked in reverse; once one value
                // has matched the size, each non-matching value met later in that walk counts as a
                // crust of this size and gets the variant's id, prices and discount.
                for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties size : Sizes) {
                    ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> color = new ArrayList<>();
                    for (BundleProductGroups.BundleProductItems.BundleProductVariants variant : variants) {

                        ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> variantProperties2 = new ArrayList<>(variant.variantProperties);
                        // The reversed copy leaves the variant's own list order untouched.
                        Collections.reverse(variantProperties2);

                        int matchCount = 0;
                        for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties colour : variantProperties2) {
                            // Example: properties [Thin, Meter] reversed give [Meter, Thin]; Meter
                            // raises matchCount to 1, so Thin is added under Meter with that
                            // variant's id.
                            if (size.variantPropertyValue.equalsIgnoreCase(colour.variantPropertyValue)) {
                                matchCount = matchCount + 1;
                            } else {
                                if (matchCount == 1) {
                                    //size
                                    size.variantproductid = variant.variantproductid;
                                    // These writes land on shared property objects, so a size
                                    // keeps the id and prices of the last variant that matched it.
                                    size.mrp = String.valueOf(variant.mrp);
                                    size.webPrice = String.valueOf(variant.webPrice);
                                    // The discount is text parsed with Float.parseFloat, which
                                    // throws on text that is not a number.
                                    size.discount = Float.parseFloat(variant.discount);
                                    //color
                                    colour.variantproductid = variant.variantproductid;
                                    colour.mrp = String.valueOf(variant.mrp);
                                    colour.webPrice = String.valueOf(variant.webPrice);
                                    colour.discount = Float.parseFloat(variant.discount);
                                    color.add(colour);
                                }
                            }
                        }
                    }
                    // A size with no matching variants maps to an empty crust list.
                    Colors.put(size.variantPropertyValue, color);
                }
                // The derived lists are stored on the first bundle group, whatever its title.
                productDetails.bundleProductGroups.get(0).finalSizes = Sizes;
                productDetails.bundleProductGroups.get(0).finalColors = Colors;

                // The chosen size is the escaped value when the first size equals it, and Meter
                // otherwise; that text becomes selectedSize, which the toppings and flavours use
                // to pick variant ids.
                if (Sizes.get(0).variantPropertyValue != null) {
                    if (Sizes.get(0).variantPropertyValue.equalsIgnoreCase("\u0645\u062a\u0631")) {
                        getCrust(Sizes, Colors, "\u0645\u062a\u0631");
                        selectedSize = "\u0645\u062a\u0631";
                    } else {
                        getCrust(Sizes, Colors, "Meter");
                        selectedSize = "Meter";
                    }

                } else {
                    getCrust(Sizes, Colors, "Meter");
                    selectedSize = "Meter";
                }

                // Flavours and toppings come after getCrust, so the flavour spinners take over
                // adapter_crusts and selectedSize is set before the default toppings are built.
                getFlavours(productDetails);

                handleBundleToppings(productDetails);
                // The meat list is made visible to match the highlighted meat tab, even if
                // handleBundleToppings hid it.
                recycler_view_meattoppings.setVisibility(View.VISIBLE);
                // Each tab highlights itself, greys the other two and shows only its own list, or
                // the no-toppings text when its list is empty; the lists are read at tap time, so
                // the lists from a reload apply.
                meat_txt.setOnClickListener(v -> {
                    meat_txt.setTextColor(getResources().getColor(R.color.white));
                    meat_txt.setBackground(getResources().getDrawable(R.color.btn_inner_color));
                    veggie_txt.setTextColor(getResources().getColor(R.color.grey));
                    veggie_txt.setBackground(getResources().getDrawable(R.color.screen_background));
                    sauce_txt.setTextColor(getResources().getColor(R.color.grey));
                    sauce_txt.setBackground(getResources().getDrawable(R.color.screen_background));

                    if(toppingsmeat.size()==0 ||toppingsmeat.isEmpty()){
                        recycler_view_meattoppings.setVisibility(View.GONE);
                        instructionsEdt.setVisibility(View.GONE);
                        no_toppingsTxt.setVisibility(View.VISIBLE);
                        recycler_view_vegtoppings.setVisibility(View.GONE);
                        recycler_view_saucetoppings.setVisibility(View.GONE);
                    }else{
                        recycler_view_meattoppings.setVisibility(View.VISIBLE);
                        recycler_view_vegtoppings.setVisibility(View.GONE);
                        recycler_view_saucetoppings.setVisibility(View.GONE);
                        no_toppingsTxt.setVisibility(View.GONE);
                    }


                });

                veggie_txt.setOnClickListener(v -> {
                    veggie_txt.setTextColor(getResources().getColor(R.color.white));
                    veggie_txt.setBackground(getResources().getDrawable(R.color.btn_inner_color));
                    meat_txt.setTextColor(getResources().getColor(R.color.grey));
                    meat_txt.setBackground(getResources().getDrawable(R.color.screen_background));
                    sauce_txt.setTextColor(getResources().getColor(R.color.grey));
                    sauce_txt.setBackground(getResources().getDrawable(R.color.screen_background));

                    if(toppingsvege.size()==0 ||toppingsvege.isEmpty()){
                        recycler_view_vegtoppings.setVisibility(View.GONE);
                        recycler_view_meattoppings.setVisibility(View.GONE);
                        recycler_view_saucetoppings.setVisibility(View.GONE);
                        instructionsEdt.setVisibility(View.GONE);
                        no_toppingsTxt.setVisibility(View.VISIBLE);
                    }else{
                        recycler_view_meattoppings.setVisibility(View.GONE);
                        recycler_view_vegtoppings.setVisibility(View.VISIBLE);
                        recycler_view_saucetoppings.setVisibility(View.GONE);
                        no_toppingsTxt.setVisibility(View.GONE);
                    }


                });

                sauce_txt.setOnClickListener(v -> {
                    sauce_txt.setTextColor(getResources().getColor(R.color.white));
                    sauce_txt.setBackground(getResources().getDrawable(R.color.btn_inner_color));
                    meat_txt.setTextColor(getResources().getColor(R.color.grey));
                    meat_txt.setBackground(getResources().getDrawable(R.color.screen_background));
                    veggie_txt.setTextColor(getResources().getColor(R.color.grey));
                    veggie_txt.setBackground(getResources().getDrawable(R.color.screen_background));

                    if(toppingssauce.size()==0 ||toppingssauce.isEmpty()){

                        recycler_view_saucetoppings.setVisibility(View.GONE);
                        recycler_view_meattoppings.setVisibility(View.GONE);
                        recycler_view_vegtoppings.setVisibility(View.GONE);
                        instructionsEdt.setVisibility(View.GONE);
                        no_toppingsTxt.setVisibility(View.VISIBLE);
                    }else{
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
     * Collects the items of every group titled Select Flavor (case ignored) into crustflavours and
     * fills the four flavour spinners; without bundle groups, crustflavours keeps its old value
     * and the spinners are not rebuilt.
     */
    private void getFlavours(ProductDetails productDetails) {
        if (productDetails.bundleProductGroups != null) {
            crustflavours = new ArrayList<>();
            for (int i = 0; i < productDetails.bundleProductGroups.size(); i++) {
                if (productDetails.bundleProductGroups.get(i).title != null && productDetails.bundleProductGroups.get(i).title.equalsIgnoreCase("Select Flavor")) {
                    this.crustflavours.addAll(productDetails.bundleProductGroups.get(i).bundleProductItems);
                }
            }
            setToSpinners(crustflavours);
        }
    }

    /**
     * Builds one list, the select prompt followed by each flavour title, and puts the same adapter
     * on all four spinners, each preselected from the edited line's slot. Choosing a flavour in a
     * slot colours its pizza image and reveals the next slot; going back to the prompt greys the
     * image and hides the next slot.
     */
    private void setToSpinners(ArrayList<BundleProductGroups.BundleProductItems> crustflavours) {
        ArrayList<String> crustsflavoursList = null;
        if (crustflavours != null) {
            crustsflavoursList = new ArrayList<>();
            String select = getResources().getString(R.string.select);
            // Position 0 is the prompt, which the listeners and getSelectedFlavours recognise by
            // its text.
            crustsflavoursList.add(0, select);
            for (int i = 0; i < crustflavours.size(); i++) {
                crustsflavoursList.add(crustflavours.get(i).title);
            }
            final ArrayList<String> finalCrustsflavoursList = crustsflavoursList;

            // getView inflates a new row each time rather than reusing convertView, and puts the
            // item text in spinerText.
            adapter_crusts = new ArrayAdapter<String>(getApplicationContext(), R.layout.crusts_spinner_item, crustsflavoursList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = inflater.inflate(R.layout.crusts_spinner_item, parent, false);

                    TextView spinerText = (TextView) v.findViewById(R.id.spinerText);
                    spinerText.setText(getItem(position));
                    return v;
                }
            };
            adapter_crusts.setDropDownViewResource(R.layout.crust_spinner_text);
            spinner_one.setAdapter(adapter_crusts);
            // Preselects the edited line's P1F flavour, or the prompt for a new product.
            spinner_one.setSelection(getFlavourIndexP1F(crustsflavoursList));
            spinner_one.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (finalCrustsflavoursList != null) {
                        if (finalCrustsflavoursList.get(position).toString().equalsIgnoreCase(getResources().getString(R.string.select))) {

                            img_one.setColorFilter(getResources().getColor(R.color.pizza_un_selected_color));
                            img_one_txt.setTextColor(getResources().getColor(R.color.pizza_un_selected_color));
                            spinner_two_layout.setVisibility(View.GONE);

                        } else {
                            img_one.setColorFilter(getResources().getColor(R.color.colorPrimary));
                            img_one_txt.setTextColor(getResources().getColor(R.color.colorPrimary));
                            spinner_two_layout.setVisibility(View.VISIBLE);

                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spinner_two.setAdapter(adapter_crusts);
            spinner_two.setSelection(getFlavourIndexP2F(crustsflavoursList));
            spinner_two.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (finalCrustsflavoursList != null) {
                        if (finalCrustsflavoursList.get(position).toString().equalsIgnoreCase(getResources().getString(R.string.select))) {
                            img_two.setColorFilter(getResources().getColor(R.color.pizza_un_selected_color));
                            img_two_txt.setTextColor(getResources().getColor(R.color.pizza_un_selected_color));
                            spinner_three_layout.setVisibility(View.GONE);

                        } else {
                            img_two.setColorFilter(getResources().getColor(R.color.colorPrimary));
                            img_two_txt.setTextColor(getResources().getColor(R.color.colorPrimary));
                            spinner_three_layout.setVisibility(View.VISIBLE);

                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spinner_three.setAdapter(adapter_crusts);
            spinner_three.setSelection(getFlavourIndexP3F(crustsflavoursList));
            spinner_three.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (finalCrustsflavoursList != null) {
                        if (finalCrustsflavoursList.get(position).toString().equalsIgnoreCase(getResources().getString(R.string.select))) {

                            img_three.setColorFilter(getResources().getColor(R.color.pizza_un_selected_color));
                            img_three_txt.setTextColor(getResources().getColor(R.color.pizza_un_selected_color));
                            spinner_four_layout.setVisibility(View.GONE);

                        } else {
                            img_three.setColorFilter(getResources().getColor(R.color.colorPrimary));
                            img_three_txt.setTextColor(getResources().getColor(R.color.colorPrimary));
                            spinner_four_layout.setVisibility(View.VISIBLE);

                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The fourth slot has no next slot, so its listener only changes colours.
            spinner_four.setAdapter(adapter_crusts);
            spinner_four.setSelection(getFlavourIndexP4F(crustsflavoursList));
            spinner_four.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (finalCrustsflavoursList != null) {
                        if (finalCrustsflavoursList.get(position).toString().equalsIgnoreCase(getResources().getString(R.string.select))) {

                            img_four.setColorFilter(getResources().getColor(R.color.pizza_un_selected_color));
                            img_four_txt.setTextColor(getResources().getColor(R.color.pizza_un_selected_color));

                        } else {
                            img_four.setColorFilter(getResources().getColor(R.color.colorPrimary));
                            img_four_txt.setTextColor(getResources().getColor(R.color.colorPrimary));

                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
    }

    /**
     * Finds the edited line's first bundle item with portion P1F, makes slot one's spinner visible
     * and returns that flavour's position; it returns 0, the prompt, when there is no edited line
     * or no such item.
     */
    private int getFlavourIndexP1F(ArrayList<String> crustsflavoursList) {
        if (selectedCartObj != null) {

            if (selectedCartObj.BundleCartItems != null) {
                for (int i = 0; i < selectedCartObj.BundleCartItems.size(); i++) {
                    if (selectedCartObj.BundleCartItems.get(i).Por.equalsIgnoreCase("P1F")) {
                        spinner_one.setVisibility(View.VISIBLE);
                        return getFlavourListIndex(crustsflavoursList, selectedCartObj.BundleCartItems.get(i));
                    }
                }
            }
        }

        return 0;
    }

    /**
     * The same search as for slot one, with portion P2F and slot two's spinner.
     */
    private int getFlavourIndexP2F(ArrayList<String> crustsflavoursList) {
        if (selectedCartObj != null) {

            if (selectedCartObj.BundleCartItems != null) {
                for (int i = 0; i < selectedCartObj.BundleCartItems.size(); i++) {
                    if (selectedCartObj.BundleCartItems.get(i).Por.equalsIgnoreCase("P2F")) {
                        spinner_two.setVisibility(View.VISIBLE);
                        return getFlavourListIndex(crustsflavoursList, selectedCartObj.BundleCartItems.get(i));
                    }
                }
            }
        }

        return 0;
    }

    /**
     * The same search as for slot one, with portion P3F and slot three's spinner.
     */
    private int getFlavourIndexP3F(ArrayList<String> crustsflavoursList) {
        if (selectedCartObj != null) {

            if (selectedCartObj.BundleCartItems != null) {
                for (int i = 0; i < selectedCartObj.BundleCartItems.size(); i++) {
                    if (selectedCartObj.BundleCartItems.get(i).Por.equalsIgnoreCase("P3F")) {
                        spinner_three.setVisibility(View.VISIBLE);
                        return getFlavourListIndex(crustsflavoursList, selectedCartObj.BundleCartItems.get(i));
                    }
                }
            }
        }

        return 0;
    }

    /**
     * The same search as for slot one, with portion P4F and slot four's spinner.
     */
    private int getFlavourIndexP4F(ArrayList<String> crustsflavoursList) {
        if (selectedCartObj != null) {

            if (selectedCartObj.BundleCartItems != null) {
                for (int i = 0; i < selectedCartObj.BundleCartItems.size(); i++) {
                    if (selectedCartObj.BundleCartItems.get(i).Por.equalsIgnoreCase("P4F")) {
                        spinner_four.setVisibility(View.VISIBLE);
                        return getFlavourListIndex(crustsflavoursList, selectedCartObj.BundleCartItems.get(i));
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Returns the first position whose text equals the item's description, ignoring case; with no
     * match it returns the last position. Example: the prompt plus three flavours and no match
     * give 3.
     */
    private int getFlavourListIndex(ArrayList<String> crustsflavoursList, Cart cart) {
        int index = 0;
        for (int j = 0; j < crustsflavoursList.size(); j++) {
            if (cart.description.equalsIgnoreCase(crustsflavoursList.get(j).toString())) {
                return j;
            }
            index = j;

        }
        return index;
    }

    /**
     * Fills the crust spinner from the crust list of each size equal to measure (case ignored);
     * when several sizes match the last one wins, and when none matches the spinner is not set.
     */
    private void getCrust(ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> sizes, LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> colors, String measure) {
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).variantPropertyValue.equalsIgnoreCase(measure)) {

                setToSpinner(colors.get(sizes.get(i).variantPropertyValue));

            }
        }
    }

    private void setToSpinner(ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> vp) {
        // The first crust value becomes the primary child entry until the crust spinner's
        // selection listener below replaces it with the chosen crust.
        updateprimarychildItem(vp.get(0));
        ArrayList<String> crusts = new ArrayList<>();

        // Crust names keep the order of vp, so spinner position i maps to vp.get(i).
        for (int i = 0; i < vp.size(); i++) {
            crusts.add(vp.get(i).variantPropertyValue);
        }
        adapter_crusts = new ArrayAdapter<String>(getApplicationContext(), R.layout.crusts_spinner_item, crusts) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.crusts_spinner_item, parent, false);

                TextView spinerText = (TextView) v.findViewById(R.id.spinerText);
                spinerText.setText(getItem(position));
                return v;
            }


        };
        adapter_crusts.setDropDownViewResource(R.layout.crust_spinner_text);
        spinner_crust.setAdapter(adapter_crusts);
        spinner_crust.setSelection(getIndex(crusts));
        spinner_crust.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection starts a new childItemslist that holds only this crust, so a
                // crust change made after toppings are picked is still sent; updatechildItem adds
                // the defaults and the selections later.
                updateprimarychildItem(vp.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Uses the edited line's first primary bundle item; it returns 0 when there is no edited line
     * or no primary item.
     */
    private int getIndex(ArrayList<String> crusts) {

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
     * Returns the first crust position equal to any of the line's variant values; with no match or
     * no variant info it returns the last position. Example: crusts [Thin, Thick] and a variant
     * value Thick give 1.
     */
    private int getVariantIndex(ArrayList<String> crusts, Cart cart) {
        int index = 0;
        for (int j = 0; j < crusts.size(); j++) {
            if (cart.VariantsInfo != null) {
                for (int k = 0; k < cart.VariantsInfo.size(); k++) {
                    if (cart.VariantsInfo.get(k).Value.equalsIgnoreCase(crusts.get(j).toString())) {
                        return j;
                    }
                }
            }
            index = j;
        }
        return index;
    }

    /**
     * Groups every variant's properties by property name in first-seen order and keeps one
     * property per value id; a later variant with the same value adds its id to the kept
     * property's variantproductids. Each property's variantproductid is also set to the id of its
     * own variant.
     */
    private LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> getAllVariantProperties(List<BundleProductGroups.BundleProductItems.BundleProductVariants> variants) {
        LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> properties = new LinkedHashMap<>();
        for (BundleProductGroups.BundleProductItems.BundleProductVariants variant : variants) {
            for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties property : variant.variantProperties) {
                property.variantproductid = variant.variantproductid;
                if (properties.containsKey(property.variantPropertyName)) {
                    ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> baseVariantProperties = properties.get(property.variantPropertyName);
                    BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties baseProperty = containsVariantProID(baseVariantProperties, property.variantPropertyValueId);
                    if (baseProperty == null) {
                        // A new value in a known group gets its own id list holding its variant's
                        // id.
                        if (property.variantproductids == null)
                            property.variantproductids = new ArrayList<>();
                        property.variantproductids.add(property.variantproductid);
                        baseVariantProperties.add(property);
                    } else {
                        if (baseProperty.variantproductids == null)
                            baseProperty.variantproductids = new ArrayList<>();
                        baseProperty.variantproductids.add(property.variantproductid);
                    }

                } else {
                    // A new property name starts its group with this property and an id list
                    // holding its variant's id.
                    ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> variantProperties = new ArrayList<>();
                    property.variantproductids = new ArrayList<>();
                    property.variantproductids.add(property.variantproductid);
                    variantProperties.add(property);
                    properties.put(property.variantPropertyName, variantProperties);
                }

            }
        }
        return properties;
    }

    /**
     * Linear search by value id; it returns null when the group has no such value.
     */
    private BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties containsVariantProID(List<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> variantProperties, int variantPropertyValueId) {
        for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties property : variantProperties) {
            if (property.variantPropertyValueId == variantPropertyValueId)
                return property;
        }
        return null;
    }

    /**
     * Returns the first non-empty group whose first property has the given property id, or null;
     * only the first entry of each group is checked.
     */
    private ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> getSizeVariants(int FIRST_VARIANT_ID, LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> properties) {
        for (Map.Entry<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> item : properties.entrySet()) {
            if (item.getValue() != null && !item.getValue().isEmpty())
                if (item.getValue().get(0).variantPropertyId == FIRST_VARIANT_ID)
                    return item.getValue();
        }
        return null;
    }


    /**
     * Replaces childItemslist with one whole-portion child item for the crust: the primary child
     * product, the crust's variant id, its price from the price list and the primary group id. Any
     * entries already in the list are dropped, so it must run before updatechildItem appends.
     */
    private void updateprimarychildItem(BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties variantProperties) {
        childItemslist = new ArrayList<>();
        CartRequestModelPDP.ChildItem itemChild = new CartRequestModelPDP.ChildItem();
        itemChild.setProductID(primaryChildProductId);
        itemChild.setVariantProductID(variantProperties.variantproductid);
        itemChild.setLocationID("" + DataManager.get().getLocationID(this));
        itemChild.setQuantity("1");
        itemChild.setStatus("A");
        itemChild.setPortion("W");
        // A variant id missing from the price list gives a price of 0.
        double amount = getVarientPrice(variantProperties.variantproductid);
        itemChild.setPrice(amount);
        itemChild.setGroupID(primaryChildGroupId);
        childItemslist.add(itemChild);
    }

    /**
     * Returns the id of the first variant that has a property whose value equals selectedSize
     * (case ignored), or 0 when none does or items is null. Example: variants 21 (Meter) and 22
     * (Half) with selectedSize Meter give 21.
     */
    private int getSelectedVarientID(BundleProductGroups.BundleProductItems items) {
        if (items != null) {
            for (int i = 0; i < items.bundleProductVariants.size(); i++) {
                for (int j = 0; j < items.bundleProductVariants.get(i).variantProperties.size(); j++) {

                    if (selectedSize.equalsIgnoreCase(items.bundleProductVariants.get(i).variantProperties.get(j).variantPropertyValue))
                        return items.bundleProductVariants.get(i).variantproductid;
                }
            }
        }
        return 0;
    }

    private double getVarientPrice(float varientId) {
        if (showcaseProductsRes.resource != null) {
            // When resource is null, the prices from an earlier call are used.
            prices = showcaseProductsRes.resource.get(0).prices;
        }

        if (prices != null) {
            for (int i = 0; i < prices.size(); i++) {
                if (varientId == prices.get(i).variantId) {
                    // webprice is text parsed here, so a value of 5.50 returns 5.5.
                    return Double.parseDouble(prices.get(i).webprice);

                }
            }
        }
        return 0;
    }

    /**
     * Returns the product variant whose id equals the price's variantId, or null when none matches
     * or the product has no variants.
     */
    private ProductDetails.ProductVariants getVariant(ProductDetails bundleProductGroups, ShowcaseProductsRes.Price finalPrice) {
        if (bundleProductGroups.productVariants != null && bundleProductGroups.productVariants.size() > 0) {
            for (ProductDetails.ProductVariants productVariant : bundleProductGroups.productVariants) {
                if (finalPrice.variantId == productVariant.variantproductid) {
                    return productVariant;
                }
            }
        }
        return null;
    }

    /**
     * Adds or subtracts the topping's price for the selected size and shows the new total.
     * Example: with pricetag 45.0 and a topping variant priced 5, a check gives 50.0 SR and an
     * uncheck brings it back to 45.0 SR.
     */
    private void updatePrice(BundleProductGroups.BundleProductItems items, boolean isChecked) {
        double amount = 0;
        amount = getVarientPrice(getSelectedVarientID(items));
        if (isChecked) {
            pricetag = (pricetag + amount);
        } else {
            pricetag = (pricetag - amount);
        }
        price.setText(String.format("%s SR", pricetag));
        payment_value.setText(String.format("%s", pricetag));
    }


    /**
     * Completes the list of request child items: the flavours join productItemselected, the
     * default toppings follow the crust entry, and each selected item adds a child item with its
     * size variant, price, portion and group, before updateUIForCart sends the line with add.
     * Example: a crust, two default toppings, four flavours and one topping give eight child
     * items.
     */
    private void updatechildItem(ArrayList<BundleProductGroups.BundleProductItems> itemsflav) {
        productItemselected.addAll(itemsflav);

        // childItemslist must already hold the crust entry from updateprimarychildItem; the
        // defaults go in after it.
        childItemslist.addAll(defaulttoppingslist);

        for (int i = 0; i < productItemselected.size(); i++) {
            double amount = 0;

            int varientID = getSelectedVarientID(productItemselected.get(i));

            CartRequestModelPDP.ChildItem itemChild = new CartRequestModelPDP.ChildItem();
            itemChild.setProductID(String.valueOf(productItemselected.get(i).productId));
            itemChild.setVariantProductID(varientID);
            itemChild.setLocationID("" + DataManager.get().getLocationID(this));
            itemChild.setQuantity("1");
            itemChild.setStatus("A");
            // Flavours carry their slot code as portion; toppings carry the str_price value that
            // their callback stored.
            itemChild.setPortion(productItemselected.get(i).Portion);
            amount = getVarientPrice(varientID);

            itemChild.setPrice(amount);
            itemChild.setGroupID(productItemselected.get(i).bundleGroupId);

            childItemslist.add(itemChild);
        }

        // The add branch builds the line from productDetails; the cart argument is not used there.
        updateUIForCart(productDetails, cart, "add");
    }

    @Override
    public void setVegToppingChangedListener(String topping_name, int bundleGroupId, BundleProductGroups.BundleProductItems toppings, boolean isChecked, String str_price) {
        if (isChecked) {
            BundleProductGroups.BundleProductItems bundleProductItem = new BundleProductGroups.BundleProductItems();
            bundleProductItem.bundleProductVariants = toppings.bundleProductVariants;
            bundleProductItem.productId = toppings.productId;
            bundleProductItem.bundleItemId = toppings.bundleItemId;
            bundleProductItem.bundleItemId = toppings.bundleItemId;
            bundleProductItem.Portion = str_price;
            bundleProductItem.bundleGroupId = toppings.bundleGroupId;
            productItemselected.add(bundleProductItem);
            updatePrice(toppings, isChecked);
        } else {
            if (productItemselected != null) {
                for (int j = 0; j < productItemselected.size(); j++) {
                    if (toppings.bundleItemId == productItemselected.get(j).bundleItemId) {
                        productItemselected.remove(j);
                        updatePrice(toppings, isChecked);
                    }
                }
            }
        }
    }

    @Override
    public void setOnMeatToppingChangedListener(String topping_name, int bundleGroupId, BundleProductGroups.BundleProductItems toppings, boolean isChecked, String str_price) {
        if (isChecked) {
            BundleProductGroups.BundleProductItems bundleProductItem = new BundleProductGroups.BundleProductItems();
            bundleProductItem.bundleProductVariants = toppings.bundleProductVariants;
            bundleProductItem.productId = toppings.productId;
            bundleProductItem.bundleItemId = toppings.bundleItemId;
            bundleProductItem.Portion = str_price;
            bundleProductItem.bundleGroupId = toppings.bundleGroupId;
            productItemselected.add(bundleProductItem);
            updatePrice(toppings, isChecked);
        } else {
            if (productItemselected != null) {
                for (int j = 0; j < productItemselected.size(); j++) {
                    if (toppings.bundleItemId == productItemselected.get(j).bundleItemId) {
                        productItemselected.remove(j);
                        updatePrice(toppings, isChecked);

                    }
                }
            }
        }
    }

    @Override
    public void setOnSaucecToppingChangedListener(String topping_name, int bundleGroupId, BundleProductGroups.BundleProductItems toppings, boolean isChecked, String str_price) {
        if (isChecked) {
            BundleProductGroups.BundleProductItems bundleProductItem = new BundleProductGroups.BundleProductItems();
            bundleProductItem.bundleProductVariants = toppings.bundleProductVariants;
            bundleProductItem.productId = toppings.productId;
            bundleProductItem.bundleItemId = toppings.bundleItemId;
            // Removal below compares the stored bundleItemId.
            bundleProductItem.Portion = str_price;
            bundleProductItem.bundleGroupId = toppings.bundleGroupId;
            productItemselected.add(bundleProductItem);
            updatePrice(toppings, isChecked);
        } else {
            if (productItemselected != null) {
                for (int j = 0; j < productItemselected.size(); j++) {
                    if (toppings.bundleItemId == productItemselected.get(j).bundleItemId) {
                        productItemselected.remove(j);
                        updatePrice(toppings, isChecked);

                    }
                }
            }
        }
    }

}
