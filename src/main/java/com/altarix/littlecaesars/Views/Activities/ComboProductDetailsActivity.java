/*
 * Shows one bundle (combo) product, lets the user pick items in each of its bundle groups, and
 * adds the bundle with the picks as child items to the cart, or changes the quantity of the line
 * already in the cart. onPostOnCreate reads the product id and cart position from the intent,
 * requests the cart and, through initViews, registers the cart observer, then initContent loads
 * the product and updateOnUI renders it as header and item rows in PdpComboProductsAdapter.
 * Adapter callbacks arrive in setOnProductSelectedListener, which fills the shared selection lists
 * and the per-group price map. The add button checks the picks against the product's groups, and
 * updatechildItem then builds the child list and sends the add through updateUIForCart. The
 * stepper buttons go through updateUIForCart and updateProduct, and every cart answer is fed back
 * through updateCartObj to switch between the add button and the quantity stepper.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.Adapters.PdpComboProductsAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseDialogFragment;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.dialog.PDPBottomSheetDialog;
import com.altarix.littlecaesars.event.CartUpdateEvent;
import com.altarix.littlecaesars.util.Utilities;
import com.altarix.littlecaesars.model.BundleProductGroups;
import com.altarix.littlecaesars.model.EditCartData;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.SortUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.viewmodels.CartViewModel;
import com.altarix.littlecaesars.viewmodels.PDPViewModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ComboProductDetailsActivity extends BaseActivity implements PdpComboProductsAdapter.OnProductSelectedListener {

    public static final String TAG = ComboProductDetailsActivity.class.getSimpleName();
    private static int FIRST_VARIANT_ID = 0;
    private View loader;
    private Toolbar toolbar;
    private ImageView productImage;
    private TextView productTitle;
    private TextView price;
    private TextView payment_value;
    private TextView shortdesctext;
    /**
     * The loaded product, set by updateOnUI from the first resource of the product response; add,
     * price and stepper code read it, and updateUIForCart returns early while it is still null.
     */
    private ProductDetails productDetails;
    /**
     * Child items sent with the bundle line; updatechildItem appends to it, and
     * addOrUpdateCartItemsToServer replaces it with a new list after attaching it to the request.
     */
    private List<CartRequestModelPDP.ChildItem> childItemslist=new ArrayList<>();
    /**
     * Entries for picks whose productType is "B", each carrying its own nested child items; a new
     * pick in a group removes that group's earlier entry before adding.
     */
    private List<CartRequestModelPDP.ChildItem> pizzachildItemslist=new ArrayList<>();
    /**
     * Reassigned on each getChildItem call, so it only ever holds the one child built by that
     * call.
     */
    private List<CartRequestModelPDP.ChildItem> primarychildItemslist=new ArrayList<>();
    private List<CartRequestModelPDP.ChildItem> defaulttoppingsChildlist=new ArrayList<>();
    /**
     * Price rows of the first product resource, loaded on demand by getVarientPrice.
     */
    private ArrayList<ShowcaseProductsRes.Price> prices;
    /**
     * Product shown, from the "productId" extra (int first, then String); matched against cart
     * lines by ProductId.
     */
    private int productId;
    private LinearLayout varient_lyt;
    private TextView qty;
    private RecyclerView recycler_view_combo_products;
    private EditText instructionsEdt;
    private FrameLayout btnAddToBag;
    private Boolean isGuest;
    private ImageView vegNonVeg;
    private View add_to_cart;
    private TextView title;
    private LinearLayout add_btn;
    /**
     * Index into the cart's item list that identifies which line of this product belongs to this
     * screen; -1 is used internally to mean any line.
     */
    private int position;
    private PdpComboProductsAdapter pdpComboProductsAdapter;
    private ArrayAdapter<String> adapter_crusts;
    private CartViewModel cartViewModel;
    private Cart cart;
    private LinearLayout qtyLayout;
    /**
     * Flat list of every item of every bundle group, rebuilt on each handleBundleToppings call.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> productItemsList;
    /**
     * Multi-select and non-"B" picks; on submit the radio picks are merged in before the groups
     * are compared, and the list is replaced after each add.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> productItemselected;
    /**
     * Radio-button picks held apart from the others; a new pick first removes earlier picks with
     * the same bundleGroupId.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> productItemselectedRadio;
    private ArrayList<BundleProductGroups.BundleProductItems> productItemselectedPizza;
    /**
     * Last product response received by initContent; getVarientPrice reads its prices.
     */
    private ShowcaseProductsRes showcaseProductsRes;
    private ProductDetails productDetails1 = new ProductDetails();
    /**
     * Extra price per bundle group id, kept as strings; updatePrice adds the sum of all values to
     * the base web price.
     */
    private HashMap<Integer, String> priceMap = new HashMap<>();
    /**
     * Variant id copied into the Cart built by updateUIForCart; that method sets it to 0 first.
     */
    private int selectedProductVariantId;
    /**
     * Price currently shown and sent as the bundle line's price: base web price plus the priceMap
     * extras.
     */
    private float pricetag;
    /**
     * Cart line handed in under "CARTOBJECT", used by handleBundleToppings to build preselection
     * data for the adapter; set to null when the user picks "customize".
     */
    private Cart selectedCartObj;
    private String primaryChildProductId;


    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_combo_product_details;
    }

    /**
     * Order matters here: cartViewModel must exist before initViews, because initViews calls
     * getCartItems, which observes that view model, and productId must be resolved before
     * initContent uses it as the request tag.
     */
    @Override
    protected void onPostOnCreate() {
        // getIntExtra gives 0 when the extra is missing or was put as a String, which is what
        // sends control to the String fallback below.
        productId = getIntent().getIntExtra("productId", 0);
        position = getIntent().getIntExtra("position", 0);


        if (productId == 0) {
            try {
                // Only the product id comes as a String (a home banner sends no position). If
                // parsing fails or yields 0, the "not available" dialog is shown, but this method
                // still goes on to build the screen.
                productId = Integer.parseInt(getIntent().getStringExtra("productId"));
            } catch (Exception e) {
                noProductAvailable();
            }
            if (productId == 0) {
                noProductAvailable();
            }
        }
        // Null when the screen is not opened from an existing cart line; handleBundleToppings then
        // passes an empty preselection list.
        selectedCartObj =(Cart) getIntent().getSerializableExtra("CARTOBJECT");

        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        // Only starts the request; the answer is handled by the observer that getCartItems
        // registers in initViews.
        cartViewModel.getCartDetails(SharedPreferenceUtil.getString(this, "access_tokken"));

        initViews();
        initContent();
    }


    /**
     * Binds every view, creates the combo adapter with this activity as its selection listener,
     * and hides the add-to-bag bar and instructions until a product is rendered.
     */
    private void initViews() {
        pizzachildItemslist=new ArrayList<>();
        loader = (View) findViewById(R.id.loader);
        productImage = findViewById(R.id.large_image);
        productTitle = findViewById(R.id.productTitle);
        price = findViewById(R.id.price);
        payment_value = findViewById(R.id.payment_value);
        shortdesctext = findViewById(R.id.shortdesctext);
        varient_lyt = (LinearLayout) findViewById(R.id.varient_lyt);
        qty = (TextView) findViewById(R.id.qty);
        recycler_view_combo_products = (RecyclerView) findViewById(R.id.recycler_view_combo_products);
        instructionsEdt = findViewById(R.id.instructionsEdt);
        btnAddToBag = findViewById(R.id.btnAddToBag);
        vegNonVeg = findViewById(R.id.vegNonVeg);
        add_to_cart = findViewById(R.id.addbtn);
        title = findViewById(R.id.title);
        add_btn = (LinearLayout) findViewById(R.id.add_btn);
        qtyLayout = (LinearLayout) findViewById(R.id.qty_layout);
         productItemselected = new ArrayList<>();
        productItemselectedRadio = new ArrayList<>();
         productItemselectedPizza = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_view_combo_products.setLayoutManager(layoutManager);
        pdpComboProductsAdapter = new PdpComboProductsAdapter(this);
        recycler_view_combo_products.setAdapter(pdpComboProductsAdapter);
        pdpComboProductsAdapter.setOnProductSelectedListener(this);
        btnAddToBag.setVisibility(View.GONE);
        instructionsEdt.setVisibility(View.GONE);
        // Registers the cart observer for the intent's product id and position, so the stepper
        // shows if this product is already in the cart.
        getCartItems(productId, position);
        title.setText(getString(R.string.customization));
    }

    /**
     * Wires the add, minus, plus and back buttons; called from updateOnUI, so a reload after
     * "customize" sets the listeners again on the same views.
     */
    private void setViews() {

        add_btn.setOnClickListener(v -> {
            // Radio choices are kept apart from multi-select choices until submit, because a new
            // radio pick must replace the old pick in the same group. They are merged here and the
            // radio list is reset, so a second press does not add them twice. If the selection is
            // incomplete, the merge is undone and the radio list is restored.
            ArrayList<BundleProductGroups.BundleProductItems> radioPicks = productItemselectedRadio;
            productItemselected.addAll(radioPicks);
            productItemselectedRadio = new ArrayList<>();
            // Maps bundle group id to minimumQuantity taken from the picks; several picks in one
            // group collapse to one entry, for example two picks in group 5 with minimum 2 give
            // {5=2}.
            HashMap<Integer, Integer> requiredGroup = new HashMap<>();
            for (BundleProductGroups.BundleProductItems productItem : productItemselected) {

                requiredGroup.put(productItem.bundleGroupId, productItem.minimumQuantity);
            }
            // Bundle-type picks enter with value 1, so their group only matches when that group's
            // minimumQuantity is 1.
            for (CartRequestModelPDP.ChildItem productItem : pizzachildItemslist) {
                requiredGroup.put(productItem.getGroupID(),1);

            }
            boolean added = false;
            // Both branches call checkGroupIdExists; with null categories added stays false and
            // the merge below is undone.
            if (productDetails.categories!=null) {
                if (productDetails.categories.get(0).categoryCode.equalsIgnoreCase("CU00222196")) {
                    added = checkGroupIdExists(requiredGroup);
                }
                else {
                    added = checkGroupIdExists(requiredGroup);
                }
            }
            if (!added) {
                // addAll appended the radio picks at the end, so clearing the last
                // radioPicks.size() entries removes exactly them.
                productItemselected.subList(productItemselected.size() - radioPicks.size(), productItemselected.size()).clear();
                productItemselectedRadio = radioPicks;
            }

        });

        // Both stepper buttons pass the cart line last stored by updateCartObj.
        findViewById(R.id.minus).setOnClickListener(v -> {
            updateUIForCart(productDetails, cart, "minus");
        });
        findViewById(R.id.add).setOnClickListener(v -> {
            updateUIForCart(productDetails, cart, "plus");
        });
        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
        });
    }
    /**
     * Counts the selected picks in one group, but only for products whose first category has that
     * code; any other category, missing categories or no selection list give 0. Example: picks in
     * groups 7, 7 and 9 with groupId 7 give 2.
     */
    public int getSelctedToppingsSize(int groupId){
        if (productDetails.categories!=null) {

            if (productDetails.categories.get(0).categoryCode.equalsIgnoreCase("CU00222196")) {

                if (productItemselected != null ) {

                    int count = 0;
                    for (int i = 0; i < productItemselected.size(); i++) {
                        if (productItemselected.get(i).bundleGroupId == groupId) {
                            count = count + 1;

                        }

                    }
                    return count;
                }
            }
        }
return 0;
    }
    // Adds to the cart only when the selected groups match the product's bundle groups
    public boolean checkGroupIdExists(HashMap<Integer, Integer> requiredGroup) {
        // Builds the product's own group id to minimumQuantity map; HashMap.equals needs the same
        // keys with the same values, so each group needs a pick and no extra group may appear.
        // Example: product {3=1, 4=2} against picks {3=1} fails and shows the toast.
        HashMap<Integer, Integer> productItemsMap = new HashMap<>();

        for (BundleProductGroups bundleProductGroups : productDetails.bundleProductGroups) {
            productItemsMap.put(bundleProductGroups.bundleGroupId, bundleProductGroups.minimumQuantity);
        }

        if (productItemsMap.equals(requiredGroup)) {

            // A match goes straight on to building child items, which in turn sends the add
            // request.
            updatechildItem(productItemselected);
            return true;
        }
        Toast.makeText(ComboProductDetailsActivity.this, getResources().getString(R.string.choose_option), Toast.LENGTH_SHORT).show();

        return false;
    }

    private void addSelectedPizzaDetails(ArrayList<BundleProductGroups.BundleProductItems> productItemselected) {
        showProgressDialog();
        ArrayList<String> productIdlist=new ArrayList<>();
        for (int i=0;i<productItemselected.size();i++){
            productIdlist.add(String.valueOf(productItemselected.get(i).productId));

        }
        String stringToString = productIdlist.toString().replaceAll("\\[|\\]", "");

        GetPathMaker pathMaker = GetPathMaker.init();
        pathMaker.addElement("include-post-details", "false");
        pathMaker.addElement("include-products", "true");
        pathMaker.addElement("language-code", SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));

        RestClient.get(this).new NetworkTask<Void, ShowcaseProductsRes>(ShowcaseProductsRes.class, Http.GET) {
            @Override
            protected void onPostExecute(ShowcaseProductsRes apiRes) {
                super.onPostExecute(apiRes);
                hideProgressDialog();

                if (apiRes != null && apiRes.resource!= null) {
                    apiRes.PDPformate(ComboProductDetailsActivity.this);

                    addToChildItemsList(apiRes.resources);


                }
            }
        }.run(APIConstants.getV3FrontApi("locations/" + SharedPreferenceUtil.getInt(this, "LocationID") + "/loc-products/" + stringToString + "?", pathMaker));
    }


    private void addToChildItemsList(ArrayList<ProductDetails> resources) {
        pizzachildItemslist = new ArrayList<>();

        if (resources != null) {

            for (int k = 0; k < resources.size(); k++) {
                if (resources.get(k).bundleProductGroups != null) {
                    for (int j = 0; j < resources.get(k).bundleProductGroups.size(); j++) {

                        if (resources.get(k).bundleProductGroups.get(j).isPrimaryGroup){

                            CartRequestModelPDP.ChildItem childItem = new CartRequestModelPDP.ChildItem();
                            childItem.setProductID(String.valueOf(resources.get(k).productId));
                            childItem.setVariantProductID(0);
                            childItem.setLocationID("" + DataManager.get().getLocationID(ComboProductDetailsActivity.this));
                            childItem.setQuantity("1");
                            childItem.setStatus("A");
                            childItem.setPortion("W");
                            childItem.setPrice(0);
                            childItem.setGroupID(0);
                            childItem.setChildItem(getChildItem(resources.get(k).bundleProductGroups.get(j).bundleProductItems.get(0)));
                            pizzachildItemslist.add(childItem);
                        }

                    }
                }

            }

        }
        updatechildItem(productItemselected);
    }

    private List<CartRequestModelPDP.ChildItem> getChildItem(BundleProductGroups.BundleProductItems bundleProductItems) {
        primarychildItemslist = new ArrayList<>();
        int variantProductId = getSelectedVarientID(bundleProductItems, "Large");
        CartRequestModelPDP.ChildItem childItem = new CartRequestModelPDP.ChildItem();
        childItem.setProductID(String.valueOf(bundleProductItems.productId));
        childItem.setVariantProductID(variantProductId);
        childItem.setLocationID("" + DataManager.get().getLocationID(ComboProductDetailsActivity.this));
        childItem.setQuantity("1");
        childItem.setStatus("A");
        childItem.setPortion("W");
        childItem.setPrice(0);
        childItem.setGroupID(bundleProductItems.bundleGroupId);
        primarychildItemslist.add(childItem);

        return primarychildItemslist;
    }

    private int getSelectedVarientID(BundleProductGroups.BundleProductItems bundleProductItems, String variantPropertyValue) {
        if (bundleProductItems != null) {
            for (int i = 0; i < bundleProductItems.bundleProductVariants.size(); i++) {
                for (int j = 0; j < bundleProductItems.bundleProductVariants.get(i).variantProperties.size(); j++) {
                    if (variantPropertyValue.equalsIgnoreCase(bundleProductItems.bundleProductVariants.get(i).variantProperties.get(j).variantPropertyValue)) {
                        return bundleProductItems.bundleProductVariants.get(i).variantproductid;
                    }

                }
            }
        }

        return 0;
    }


    /**
     * Builds a Cart from the loaded product, then dispatches on s: "add" posts a new line, "plus"
     * first asks the user to repeat or customize, and any other value (the minus button) goes
     * directly to updateProduct.
     */
    private void updateUIForCart(ProductDetails productDetails, Cart cart, String s) {

        selectedProductVariantId=0;
        if (productDetails == null)
            return;


        // The quantity added is the product's bulkQuantity, not 1; a bulkQuantity of 0 means
        // addOrUpdateCartItemsToServer sends no item.
        int quantity = productDetails.bulkQuantity;

        Cart cartObj = new Cart();
        cartObj.description = productDetails.title;
        cartObj.ProductId = productDetails.productId;
        cartObj.VariantProductId = selectedProductVariantId;
        cartObj.setWebPrice(Float.parseFloat(String.valueOf(productDetails.getWebPrice())));
        cartObj.MRP = Float.parseFloat(String.valueOf(productDetails.getMrp()));
        cartObj.ProductImage = Util.getProductDetailImageUrl(ComboProductDetailsActivity.this, productDetails);
        cartObj.Inventory = productDetails.stockAlertQuantity;
        cartObj.status = "A";
        cartObj.isSync = false;
        cartObj.CartReferenceKey = "00000000-0000-0000-0000-000000000000";
        cartObj.Quantity = quantity;
        cartObj.bulkQuantity = productDetails.bulkQuantity;

        if (s.equalsIgnoreCase("add"))
            addOrUpdateCartItemsToServer(cartObj);
        else if (s.equals("plus")) {
            // "repeat" increments the existing line; "customize" drops all selection state and
            // prices and reloads the product, so the user builds a new line from scratch instead.
            PDPBottomSheetDialog bottomSheetDialog = new PDPBottomSheetDialog(productDetails.title, productDetails.productId, (String key) -> {
                if (key.equalsIgnoreCase("repeat"))
                    updateProduct(cart, s);
                else if (key.equalsIgnoreCase("customize")) {

                    productItemselected = new ArrayList<>();
                    pizzachildItemslist = new ArrayList<>();
                    defaulttoppingsChildlist = new ArrayList<>();
                    childItemslist = new ArrayList<>();
                    pizzachildItemslist = new ArrayList<>();
                    primarychildItemslist = new ArrayList<>();

                    productItemselectedRadio=new ArrayList<>();
                    productItemselectedPizza=new ArrayList<>();
                    priceMap.clear();
                    selectedCartObj=new Cart();
                    selectedCartObj=null;
                    productItemselected.removeAll(productItemselected);
                    productItemselected=new ArrayList<>();


                    // Shows the add button again so the freshly customized bundle can be submitted
                    // as a separate line.
                    qtyLayout.setVisibility(View.GONE);
                    add_to_cart.setVisibility(View.VISIBLE);
                    // Re-fetches and re-renders the product; selectedCartObj is null at this
                    // point, so no preselection is passed to the adapter.
                    initContent();
                }

            });
            bottomSheetDialog.setCancelable(true);
            bottomSheetDialog.show(getSupportFragmentManager(), "");
        } else
            updateProduct(cart, s);
    }


    /**
     * Turns a stepper action into a cart operation on the given line and sends it; cart must
     * already be set by a cart answer. Example: Quantity 3 with "plus" gives 4 and Update, "minus"
     * gives 2 and Update, and "minus" on 1 gives 0 and Remove.
     */
    private void updateProduct(Cart cart, String s) {
        CartItemOp cartItemOp = new CartItemOp();
        cartItemOp.accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        cartItemOp.cartReferenceKey = cart.CartReferenceKey;
        if (s.equals("plus")) {
            cartItemOp.quantity = cart.Quantity + 1;
            // For "plus" the local line is raised before the server answers; the other paths wait
            // for the answer to update the line.
            cart.Quantity = cartItemOp.quantity;
            cartItemOp.operation = "Update";
        } else if (s.equals("minus") && cart.Quantity == 1) {
            cartItemOp.quantity = cart.Quantity -1;
            cartItemOp.operation = "Remove";
            s="Remove";
        } else if (s.equals("minus")) {
            cartItemOp.quantity = cart.Quantity - 1;
            cartItemOp.operation = "Update";
        } else {
            cartItemOp.quantity = cart.Quantity - 1;
            cartItemOp.operation = "Remove";
            s="Remove";
        }
        cartItemOp.productId = cart.ProductId;


        // The callback needs an effectively final copy, and s may have been rewritten to "Remove"
        // above.
        String finalS = s;
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel response) {
                if (response != null && response.messageCode != null) {
                    if (response.messageCode.equals("1004")) {
                        if (response.Carts != null && response.Carts.CartItems != null) {


                            // After a removal the selection lists are reset and the add button
                            // returns; otherwise every returned line of this product is passed to
                            // updateCartObj, and the last one processed sets the stepper.
                            if (finalS.equals("Remove")) {
                                Toast.makeText(ComboProductDetailsActivity.this, getString(R.string.item_removed), Toast.LENGTH_SHORT).show();
                                handleBundleToppings(productDetails,"");
                                productItemselected = new ArrayList<>();
                                pizzachildItemslist = new ArrayList<>();
                                defaulttoppingsChildlist = new ArrayList<>();
                                childItemslist = new ArrayList<>();
                                pizzachildItemslist = new ArrayList<>();
                                primarychildItemslist = new ArrayList<>();
                                qtyLayout.setVisibility(View.GONE);
                                add_to_cart.setVisibility(View.VISIBLE);
                            }
                            else {
                                for (int j = 0; j < response.Carts.CartItems.size(); j++) {
                                    if (response.Carts.CartItems.get(j).ProductId == productId) {
                                        updateCartObj(response.Carts.CartItems.get(j));
                                    }
                                }
                            }
                            // The answer is stored in the local cart and a CartUpdateEvent is
                            // posted on the default EventBus.
                            Utilities.updateLocalCartItems(ComboProductDetailsActivity.this, response);
                            EventBus.getDefault().post(new CartUpdateEvent());

                        } else {

                            // A success code with no cart lines is shown as a "quantity cannot be
                            // updated" alert.
                            BaseLoadingFragment baseLoadingFragment = BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getResources().getString(R.string.quantity_cannot_updated), false, true);
                            baseLoadingFragment.show(getSupportFragmentManager(), "DialogFragment");
                        }
                    } else {
                        // Any other message code shows the server's own message in an alert.
                        BaseLoadingFragment baseLoadingFragment = BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), response.Message, false, true);
                        baseLoadingFragment.show(getSupportFragmentManager(), "DialogFragment");
                    }
                }

            }
        }).cartItemOperation(cartItemOp,null);
    }

    /**
     * Builds a one-item add request with pricetag as the price and the current childItemslist as
     * children, resets the selection state, then sends it through the cart view model; the toast
     * at the end runs whether or not a request was sent.
     */
    private void addOrUpdateCartItemsToServer(Cart cart) {
        try {
            String accessTocken = SharedPreferenceUtil.getString(this, "access_tokken");
            CartRequestModelPDP cartRequestModel = new CartRequestModelPDP();
            CartRequestModelPDP.Cart cart1 = new CartRequestModelPDP.Cart();

            List<CartRequestModelPDP.Item> itemList = new ArrayList<>();
            CartRequestModelPDP.Item item = new CartRequestModelPDP.Item();

            item.setCartReferenceKey(cart.CartReferenceKey);
            item.setProductID(cart.ProductId + "");
            item.setLocationID(SharedPreferenceUtil.getInt(this, "LocationID") + "");
            item.setQuantity(cart.Quantity);
            item.setStatus("A");
            item.setPortion("W");
            item.setPrice(pricetag+"");
            item.setVariantProductID("0");
            // Only a positive quantity puts the item into the list; otherwise the send block below
            // is skipped.
            if (cart.Quantity > 0) {
                itemList.add(item);
            }
            // The field is reassigned to a new list a few lines down rather than cleared, so this
            // item keeps the children just built.
            item.setChildItem(childItemslist);
            priceMap.clear();
            // Re-feeds the adapter with fresh group rows; selectedCartObj is still consulted there
            // for preselection.
            handleBundleToppings(productDetails,"");
            productItemselected = new ArrayList<>();
            pizzachildItemslist = new ArrayList<>();
            defaulttoppingsChildlist = new ArrayList<>();
            childItemslist = new ArrayList<>();
            pizzachildItemslist = new ArrayList<>();
            primarychildItemslist = new ArrayList<>();


            if (itemList.size() > 0) {
                cart1.setItem(itemList);
                cart1.setDelveryMode(DataManager.get().getDeliveryMode(this));
                cart1.setShipCity("");
                cart1.setShipCountry(DataManager.get().getSelectedStore(this).countryName);
                cart1.setShipState(DataManager.get().getSelectedStore(this).stateName);
                cart1.setUserID(SharedPreferenceUtil.getString(this, "user_id"));
                cartRequestModel.setCart(cart1);
                // The answer arrives through the LiveData observed in getCartItems, which then
                // updates the stepper.
                cartViewModel.addToCartPDP(accessTocken, cartRequestModel);
                // Passing -1 as the position makes getCartItems take every returned line of this
                // deal. The last one it processes decides what the stepper shows.
                getCartItems(cart.ProductId, -1);
                EventBus.getDefault().post(new CartUpdateEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(ComboProductDetailsActivity.this, getResources().getString(R.string.products_added_to_cart), Toast.LENGTH_SHORT).show();

    }


    /**
     * With a position other than -1, only the line at that index with a matching product id is
     * used. With -1, updateCartObj runs for every line of this product in order. Each answer is
     * kept in the local cart before the cart event is posted.
     */
    private void getCartItems(int productId, int position) {
        // Each call adds an observer bound to this activity's lifecycle; a non-null answer with
        // both Message and messageCode set is either processed as cart lines or shown as an alert.
        cartViewModel.geData(null).observe(this, response -> {
            if (response != null && response.Message != null && response.messageCode != null) {
                if (response.messageCode.equals("1004")) {
                    // Carts and its item list are both checked before the lines are read.
                    if (response.Carts != null && response.Carts.CartItems != null) {
                        for (int j = 0; j < response.Carts.CartItems.size(); j++) {
                            if (position != -1) {
                                if (response.Carts.CartItems.get(j).ProductId == productId && position == j) {
                                    updateCartObj(response.Carts.CartItems.get(j));
                                }
                            } else if (response.Carts.CartItems.get(j).ProductId == productId) {
                                updateCartObj(response.Carts.CartItems.get(j));
                            }
                        }
                    }
                    // Stored locally and a CartUpdateEvent is posted whenever the code matches,
                    // even when the cart has no lines.
                    Utilities.updateLocalCartItems(ComboProductDetailsActivity.this, response);
                    EventBus.getDefault().post(new CartUpdateEvent());
                } else {

                    BaseLoadingFragment baseLoadingFragment = BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), response.Message, false, true);
                    baseLoadingFragment.show(getSupportFragmentManager(), "DialogFragment");


                }


            }
        });
    }

    /**
     * Keeps the line the stepper buttons act on and refreshes their visibility.
     */
    private void updateCartObj(Cart cartObj) {
        this.cart = cartObj;
        updateUI();
    }

    /**
     * A line with a positive quantity shows the stepper with that number; a null line or quantity
     * 0 shows the add button instead.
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
     * Both dialog buttons open DashBoardActivity and close this screen, so the user cannot stay on
     * a product that failed to load.
     */
    private void noProductAvailable() {

        BaseLoadingFragment.newInstance("Alert", "Product is not available!", false, true)
                .setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
            @Override
            public void onOkButtonClick() {
                startActivity(new Intent(ComboProductDetailsActivity.this, DashBoardActivity.class));
                finish();
            }

            @Override
            public void onCancelButtonClick() {
                startActivity(new Intent(ComboProductDetailsActivity.this, DashBoardActivity.class));
                finish();
            }
        }).show(getSupportFragmentManager(), "TAG");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a guest check-in change made elsewhere is picked up when
        // returning.
        isGuest = SharedPreferenceUtil.getBoolean(ComboProductDetailsActivity.this, "guest_check_in");
    }

    /**
     * Shows the loader and requests the product, with its id as the request tag and products
     * included; the loader is hidden only on the success path.
     */
    private void initContent() {
        loader.setVisibility(View.VISIBLE);
        ((AVLoadingIndicatorView) loader).show();
        PDPViewModel pdpViewModel = ViewModelProviders.of(this).get(PDPViewModel.class);

        GetPathMaker getPathMaker = GetPathMaker.init();
        getPathMaker.setTag(productId + "");
        getPathMaker.addElement("include-post-details", "false");
        getPathMaker.addElement("include-products", "true");

        pdpViewModel.geData(getPathMaker).observe(this,  showcaseProductsRes -> {
            if (showcaseProductsRes != null && showcaseProductsRes.resource!=null && !showcaseProductsRes.resource.isEmpty()) {
                ComboProductDetailsActivity.this.showcaseProductsRes=showcaseProductsRes;
                // resources is read only after PDPformate has run on the response; the emptiness
                // check is made on resource.
                showcaseProductsRes.PDPformate(ComboProductDetailsActivity.this);
                loader.setVisibility(View.GONE);
                ((AVLoadingIndicatorView) loader).hide();
                productDetails1=showcaseProductsRes.resources.get(0);
                updateOnUI(showcaseProductsRes.resources.get(0));
            } else {
                noProductAvailable();
            }
        });
    }

    /**
     * Installs the button listeners, shows the add-to-bag bar, stores the product, shows its base
     * price and description, loads its image with the pizza drawable as fallback, and builds the
     * group rows.
     */
    private void updateOnUI(ProductDetails response) {
        setViews();
        btnAddToBag.setVisibility(View.VISIBLE);
        vegNonVeg.setVisibility(View.VISIBLE);
        productDetails=response;

        if (productDetails!=null){
            // pricetag goes back to the base web price on every load, discarding earlier extras
            // from the display.
            pricetag=Float.parseFloat(productDetails.getWebPrice());
            price.setText(pricetag+" SR");
            payment_value.setText(""+pricetag);
            shortdesctext.setText(productDetails.longDescription);

        }
        String imageUrl = Util.getProductImageUrlDetail(ComboProductDetailsActivity.this, response);

        Glide.with(ComboProductDetailsActivity.this)
                .load(imageUrl)
                .fitCenter()
                .error(R.drawable.pizza)
                .into(productImage);
        productTitle.setText(response.title);
        handleBundleToppings(response,"");

    }

    /**
     * Builds one EditCartData per bundle item of the passed-in cart line; description and
     * ProductId are filled only when Por is not "w" and the line is not a primary product, and an
     * empty entry is still added, so positions match BundleCartItems. Then the groups are sorted,
     * flattened and handed to the adapter as rows.
     */
    private void handleBundleToppings(ProductDetails response, String headertitle) {
        ArrayList<EditCartData> selectedCartItemobj=new ArrayList<>();
        if (selectedCartObj!=null) {
            if (selectedCartObj.BundleCartItems!=null) {
                for (int i = 0; i < selectedCartObj.BundleCartItems.size(); i++) {
                    EditCartData editCartData = new EditCartData();
                    if (!selectedCartObj.BundleCartItems.get(i).Por.equals("w") && !selectedCartObj.IsPrimaryProduct) {
                        editCartData.description = selectedCartObj.BundleCartItems.get(i).description;
                        editCartData.ProductId = selectedCartObj.BundleCartItems.get(i).ProductId;

                    }
                    selectedCartItemobj.add(editCartData);
                }
            }
        }
        // When called from updateOnUI, response and productDetails are the same object, so this
        // stores the sorted groups on the product being shown.
        productDetails.bundleProductGroups = SorttheList(response);
        if (response.bundleProductGroups!=null) {
            productItemsList = new ArrayList<>();
            for (int i = 0; i < response.bundleProductGroups.size(); i++) {
                productItemsList.addAll(response.bundleProductGroups.get(i).bundleProductItems);
            }
            pdpComboProductsAdapter.refresh(updateItemswithHeader(productItemsList, response.bundleProductGroups, headertitle),selectedCartItemobj);
        }
    }

    /**
     * Sorts the product's bundle groups in place by their position field through SortUtil; for
     * example positions 3, 1, 2 come out as 1, 2, 3. A null group list is returned as null.
     */
    private List<BundleProductGroups> SorttheList(ProductDetails productDetails) {
        for (int i = 0; productDetails.bundleProductGroups != null && i < productDetails.bundleProductGroups.size(); i++) {
            try {
                Collections.sort(productDetails.bundleProductGroups, new SortUtil<BundleProductGroups>() {
                    @Override
                    protected float getLogic(BundleProductGroups e1, BundleProductGroups e2) {
                        return e1.position - e2.position;
                    }
                });
            } catch (ConcurrentModificationException js) {
            }
        }
        return productDetails.bundleProductGroups;
    }

    /**
     * For each group emits a header row followed by that group's items. Example: group A as
     * Dropdown with two items and group B with one other-type item give [headerA, a1, a2, headerB,
     * b1], where a1 and a2 are hidden and b1 is visible.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> updateItemswithHeader(ArrayList<BundleProductGroups.BundleProductItems> productItemsList, List<BundleProductGroups> bundleProductGroups, String header) {

        ArrayList<BundleProductGroups.BundleProductItems> bundleProductItems = new ArrayList<>();
        for (int k = 0; k < bundleProductGroups.size(); k++) {
            ArrayList<BundleProductGroups> bundleProductGroups1=new ArrayList<>();
            BundleProductGroups.BundleProductItems tempData = new BundleProductGroups.BundleProductItems();
            tempData.title = bundleProductGroups.get(k).title;
            tempData.isHeader = true;
            // Headers without an inputType keep only title and isHeader; Dropdown headers also
            // carry their own group so the adapter can show it as one control.
            if (bundleProductGroups.get(k).inputType!=null) {
                tempData.inputType = bundleProductGroups.get(k).inputType;
                tempData.bundleGroupId = bundleProductGroups.get(k).bundleGroupId;
                tempData.minimumQuantity = bundleProductGroups.get(k).minimumQuantity;

                if (bundleProductGroups.get(k).inputType.equalsIgnoreCase("Dropdown")) {

                    bundleProductGroups1.add(bundleProductGroups.get(k));


                }
            }


            tempData.bundleProductGroups=bundleProductGroups1;

            bundleProductItems.add(tempData);

            for (int i = 0; i < bundleProductGroups.get(k).bundleProductItems.size(); i++) {
                BundleProductGroups.BundleProductItems productITem=new BundleProductGroups.BundleProductItems();
              // The new object is replaced by the group's own item, so the fields set below change
              // the shared item objects inside productDetails.
              productITem = bundleProductGroups.get(k).bundleProductItems.get(i);
                if (bundleProductGroups.get(k).inputType!=null) {
                    if (bundleProductGroups.get(k).inputType.equalsIgnoreCase("Dropdown")) {
                        productITem.bundleGroupId = bundleProductGroups.get(k).bundleGroupId;
                        productITem.minimumQuantity = bundleProductGroups.get(k).minimumQuantity;
                        productITem.isVisible=false;
                        productITem.groupSize=bundleProductGroups.get(k).bundleProductItems.size();
                    }
                    else {
                        productITem.inputType = bundleProductGroups.get(k).inputType;
                        productITem.bundleGroupId = bundleProductGroups.get(k).bundleGroupId;
                        productITem.minimumQuantity = bundleProductGroups.get(k).minimumQuantity;
                        productITem.isVisible=true;
                        productITem.groupSize=bundleProductGroups.get(k).bundleProductItems.size();
                    }
                }


                bundleProductItems.add(productITem);
            }
        }
        return bundleProductItems;
    }

    private double getVarientPrice(int variantId) {
        if (showcaseProductsRes.resource!=null){
            prices=showcaseProductsRes.resource.get(0).prices;

        }
        if (prices != null) {
            for (int i = 0; i < prices.size(); i++) {
                if (variantId == prices.get(i).variantId) {
                    return Double.parseDouble(prices.get(i).webprice);
                }
            }
        }
        return 0;
    }


    private ProductDetails.ProductVariants getVariant(ProductDetails response, ShowcaseProductsRes.Price price) {

        if (response.productVariants != null && response.productVariants.size() > 0) {
            for (ProductDetails.ProductVariants item : response.productVariants) {
                if (price.variantId == item.variantproductid) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Stores this group's extra price (empty becomes "0") and recomputes pricetag as base plus all
     * extras. Example: base 30 with groups at "5" and "7.5" shows 42.5 SR; a non-numeric value
     * makes Float.parseFloat throw.
     */
    private void updatePrice(BundleProductGroups.BundleProductItems selectedProductItem, String price, boolean isDropDown) {
        float orignalprice=Float.parseFloat(productDetails.getWebPrice());
        if (price.equalsIgnoreCase("")) {
            priceMap.put(selectedProductItem.bundleGroupId, "0");
        } else {
            priceMap.put(selectedProductItem.bundleGroupId, price);
        }
        pricetag=orignalprice;
        for (String groupPrice : priceMap.values()) {
            pricetag += Float.parseFloat(groupPrice);
        }
        this.price.setText(String.format("%s SR", pricetag));
        payment_value.setText(String.format("%s SR", pricetag));
    }

    private void updatechildItem(ArrayList<BundleProductGroups.BundleProductItems> cartitem) {

        // Bundle-type entries come first, each carrying its nested children, followed by one entry
        // per selected pick.
        childItemslist.addAll(pizzachildItemslist);
        // Each pick becomes a child with quantity 1, price 0, variant 0 and its bundleGroupId.
        for (int i=0;i<cartitem.size();i++){

            CartRequestModelPDP.ChildItem childItem=new CartRequestModelPDP.ChildItem();
            childItem.setProductID(String.valueOf(cartitem.get(i).productId));
            childItem.setVariantProductID(0);
            childItem.setLocationID("" + DataManager.get().getLocationID(ComboProductDetailsActivity.this));
            childItem.setQuantity("1");
            childItem.setStatus("A");
            childItem.setPortion("W");
            childItem.setPrice(0);
            childItem.setGroupID(cartitem.get(i).bundleGroupId);
            childItemslist.add(childItem);
        }

        // Sends the add; the list is appended to here and is only reset inside
        // addOrUpdateCartItemsToServer.
        updateUIForCart(productDetails,cart,"add");
    }

    @Override
    public void setOnProductSelectedListener(String clickType,int position, BundleProductGroups.BundleProductItems bundleProductItems, boolean isDropDown,List<CartRequestModelPDP.ChildItem> childItems,List<CartRequestModelPDP.ChildItem> newChildItems) {
        if (childItems!=null&&childItems.size()>0){
            // Zeroed before updatePrice, which rebuilds it from the base price and priceMap.
            pricetag=0.0f;
            updatePrice(bundleProductItems,childItems.get(0).getVariantDescription(),true);
        }

        if (clickType.equalsIgnoreCase("toppingClicked")){


            if (isDropDown){

                // Radio picks go to their own list and replace any earlier pick in the same group;
                // all other input types are appended to productItemselected.
                if (bundleProductItems.inputType.equalsIgnoreCase("Radio button")){

                    if (productItemselectedRadio!=null) {

                        for (int i=0;i<productItemselectedRadio.size();i++){
                            if (bundleProductItems.bundleGroupId==productItemselectedRadio.get(i).bundleGroupId){
                                productItemselectedRadio.remove(i);
                            }
                        }
                        Log.e("POSITION", String.valueOf(bundleProductItems.bundleGroupId));


                        productItemselectedRadio.add(bundleProductItems);
                        Collections.sort(productItemselectedRadio,new BundleProductGroups.BundleProductItems.StockComparator());

                    }else {
                        productItemselectedRadio.add(bundleProductItems);
                        Collections.sort(productItemselectedRadio,new BundleProductGroups.BundleProductItems.StockComparator());

                    }


                }else {


                    productItemselected.add(bundleProductItems);
                    Collections.sort(productItemselectedRadio,new BundleProductGroups.BundleProductItems.StockComparator());

                }
            }

            else {
                // Removal: radio picks are matched by bundleGroupId, while other picks are matched
                // by bundleItemId, so only that single item leaves its group.
                if (bundleProductItems.inputType.equalsIgnoreCase("Radio button")){

                    if (productItemselectedRadio!=null) {

                        for (int i=0;i<productItemselectedRadio.size();i++){
                            if (bundleProductItems.bundleGroupId==productItemselectedRadio.get(i).bundleGroupId){
                                productItemselectedRadio.remove(i);
                            }
                        }
                    }
                }
                else {
                    if (productItemselected!=null) {

                        for (int i=0;i<productItemselected.size();i++){

                            if (bundleProductItems.bundleItemId ==productItemselected.get(i).bundleItemId){
                                productItemselected.remove(i);
                            }
                        }
                    }
                }
            }
        }
        else {

            // A "B" product becomes a child entry priced at its mrp, with its own nested children,
            // and replaces the group's earlier entry.
            if (bundleProductItems.productType.equalsIgnoreCase("B")){

                if (pizzachildItemslist!=null) {

                    for (int i=0;i<pizzachildItemslist.size();i++){

                        if (pizzachildItemslist.get(i).getGroupID()==bundleProductItems.bundleGroupId){


                            pizzachildItemslist.remove(i);
                        }
                    }
                    CartRequestModelPDP.ChildItem childItem1 = new CartRequestModelPDP.ChildItem();
                    childItem1.setProductID(String.valueOf(bundleProductItems.productId));
                    childItem1.setVariantProductID(0);
                    childItem1.setLocationID("" + DataManager.get().getLocationID(ComboProductDetailsActivity.this));
                    childItem1.setQuantity("1");
                    childItem1.setStatus("A");
                    childItem1.setPortion("W");
                    childItem1.setPrice(bundleProductItems.mrp);
                    childItem1.setGroupID(bundleProductItems.bundleGroupId);
                    pizzachildItemslist.add(childItem1);
                    // newChildItems are appended to the caller's childItems list itself, and that
                    // list then becomes the nested children.
                    childItems.addAll(newChildItems);
                    if (pizzachildItemslist!=null) {

                        // With one entry it always receives the children; with several, only the
                        // entry matching both this group and this product id does.
                        if (pizzachildItemslist.size()==1){

                            pizzachildItemslist.get(0).setChildItem(childItems);
                        }else {

                            for (int i=0;i<pizzachildItemslist.size();i++){
                                if (bundleProductItems.bundleGroupId==pizzachildItemslist.get(i).getGroupID()){
                                    if (bundleProductItems.productId==Integer.parseInt(pizzachildItemslist.get(i).getProductID())){
                                        pizzachildItemslist.get(i).setChildItem(childItems);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else {
                // Non-"B" products replace any earlier pick of the same group in
                // productItemselected.
                if (productItemselected!=null) {

                    for (int i=0;i<productItemselected.size();i++){
                        if (bundleProductItems.bundleGroupId==productItemselected.get(i).bundleGroupId){
                            productItemselected.remove(i);
                        }

                    }

                    productItemselected.add(bundleProductItems);
                    Collections.sort(productItemselectedRadio,new BundleProductGroups.BundleProductItems.StockComparator());

                }
            }
        }
    }
}
