/*
 * Shows a bundled pizza product and turns the user's choices into a server cart line.
 * onPostOnCreate reads the product id, asks for the cart and loads product details; updateOnUI
 * then calls handleBundleVarients, which fills the crust spinner, the four quadrant flavour
 * spinners and the meat, vegetable and sauce topping lists. Spinner and adapter callbacks feed
 * shared state: childItemslist starts with the crust child, productItemselected collects toppings
 * and pricetag keeps the running price. The add button runs getSelectedFlavours, updatechildItem
 * and addOrUpdateCartItemsToServer, which posts the line and rebuilds the selection, while plus
 * and minus change the quantity through updateProduct.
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
import com.altarix.littlecaesars.Adapters.GrandPizzaMeatToppingsAdapter;
import com.altarix.littlecaesars.Adapters.GrandPizzaSauceToppingsAdapter;
import com.altarix.littlecaesars.Adapters.GrandPizzaVegToppingsAdapter;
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
 * Implements the three topping adapter callbacks, so checking or unchecking a topping in any list
 * lands in productItemselected and moves pricetag.
 */
public class GrandPizzaDetailsActivity extends BaseActivity implements GrandPizzaMeatToppingsAdapter.OnMeatToppingChangedListener,
        GrandPizzaSauceToppingsAdapter.OnSauceToppingChangedListener,
        GrandPizzaVegToppingsAdapter.OnVegToppingChangedListener {

    /**
     * Product shown on screen, set by updateOnUI once details load; until then it is null and
     * updateUIForCart returns without acting.
     */
    private ProductDetails productDetails;
    /**
     * Latest server cart line for this product, replaced by updateCartObj; its Quantity and
     * CartReferenceKey drive plus and minus.
     */
    private Cart cart;
    /**
     * Cart line passed in under CARTOBJECT when an existing line is edited; its bundle lines
     * preselect the crust and quadrant spinners and mark toppings. Choosing customize sets it to
     * null.
     */
    private Cart selectedCartObj;
    /**
     * Index into the server cart's item list, read from the intent and used only by the first
     * getCartItems call.
     */
    private int position;
    /**
     * Size label picked in handleBundleVarients; getSelectedVarientID matches topping variants
     * against it, so it must be set before toppings are built or priced.
     */
    private String selectedSize;

    private int productId;

    /**
     * Running price: the base web price plus the price of each checked topping for the selected
     * size. It is sent as the item price and reset to the base price after each add.
     */
    private double pricetag;
    private int qtyTxt;
    private int  selectedProductVariantId;

    private EditText instructionsEdt;
    private CartViewModel cartViewModel;
    /**
     * Refreshed from preferences on every onResume.
     */
    private Boolean isGuest;

    /**
     * Static, so once set it is shared by every instance of this screen; handleBundleVarients sets
     * it to a fixed property id before getSizeVariants uses it.
     */
    private static int FIRST_VARIANT_ID;
    /**
     * Product id of the first item in the Crust group, and that group's id; updateprimarychildItem
     * stamps both on the crust child line.
     */
    private String primaryChildProductId;
    private int primaryChildGroupId;

    private View loader;
    private FrameLayout btnAddToBag;
    private ImageView vegNonVeg;
    private TextView meat_txt,veggie_txt,sauce_txt,productTitle,price,payment_value,shortdesctext,qty;
    private LinearLayout add_btn,qtyLayout,varient_lyt,toopings_header_lyt,top_left_layout,top_right_layout,bottom_right_layout,bottom_left_layout;
    private ImageView productImage;
    private View add_to_cart;
    private RecyclerView recycler_view_meattoppings,recycler_view_vegtoppings,recycler_view_saucetoppings;
    private TextView no_toppingsTxt,select_top_left_txt,select_top_right_txt,select_bottom_left_txt,select_bottom_right_txt;
    private ShowcaseProductsRes showcaseProductsRes;
    /**
     * Filled by getFlavours; it stays null until a product with bundle groups has loaded.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> crustflavours;


    private Spinner spinner_crust,spinner_top_left,spinner_top_right,spinner_bottom_left,spinner_bottom_right;
    /**
     * Shared by the four quadrant spinners and later replaced by the crust spinner's adapter; each
     * spinner keeps the adapter it was given.
     */
    ArrayAdapter<String> adapter_crusts;
    private  ArrayList<ShowcaseProductsRes.Price> prices;
    private  ArrayList<BundleProductGroups.BundleProductItems> toppingsmeat;
    private  ArrayList<BundleProductGroups.BundleProductItems> toppingsvege;
    private  ArrayList<BundleProductGroups.BundleProductItems> toppingssauce;
    private   GrandPizzaMeatToppingsAdapter grandPizzaMeatToppingsAdapter;
    private   GrandPizzaSauceToppingsAdapter grandPizzaSauceToppingsAdapter;
    private   GrandPizzaVegToppingsAdapter grandPizzaVegToppingsAdapter;
    /**
     * Toppings checked in the adapters and, at add time, the four quadrant flavours; each entry is
     * a copy carrying its portion code. It is emptied after each add, on remove and on customize.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> productItemselected=new ArrayList<>();
    /**
     * Scratch list for one add attempt: quadrant flavours gathered in order top left, top right,
     * bottom left, bottom right, cleared whether or not all four were chosen.
     */
    private ArrayList<BundleProductGroups.BundleProductItems> productItemselectedflav=new ArrayList<>();
    /**
     * Child lines for the default items of non-primary groups, rebuilt by handleBundleToppings and
     * appended to the request by updatechildItem.
     */
    private List<CartRequestModelPDP.ChildItem> defaulttoppingslist=new ArrayList<>();
    /**
     * Child lines of the next add request. updateprimarychildItem replaces it with the single
     * crust line, and updatechildItem appends defaults and selections after it.
     */
    private List<CartRequestModelPDP.ChildItem> childItemslist=new ArrayList<>();
    private ImageView img_top_left,img_top_right,img_bottom_left,img_bottom_right;
    private LinearLayout topping_layout;

    private Toolbar toolbar;
    public static final String TAG = GrandPizzaDetailsActivity.class.getSimpleName();

    /**
     * Reads the product id and the edited line from the intent, starts the cart request and then
     * builds the screen.
     */
    @Override
    protected void onPostOnCreate() {

        // The id may arrive as an int extra or as a string extra; 0 means neither gave a usable
        // value.
        productId = getIntent().getIntExtra("productId", 0);
        position = getIntent().getIntExtra("position", 0);
        if (productId == 0) {
            // A missing or non-numeric string makes parseInt throw, which shows the not-available
            // dialog; a parsed 0 shows it too.
            try {
                productId = Integer.parseInt(getIntent().getStringExtra("productId"));
            } catch (Exception e) {
                noProductAvailable();
            }
            if (productId == 0) {
                noProductAvailable();
            }
        }
        // Null when the screen is opened for a new item rather than for an edited cart line.
        selectedCartObj = (Cart) getIntent().getSerializableExtra("CARTOBJECT");
        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        // Requests the server cart so the observer registered by getCartItems in initViews can
        // show this product's quantity.
        cartViewModel.getCartDetails(SharedPreferenceUtil.getString(this, "access_tokken"));
        // initViews must run before initContent, which shows the loader view that initViews looks
        // up.
        initViews();
        initContent();


    }

    /**
     * Number of pending topping and flavour selections, or 0 when the list is null.
     */
    public int getSelctedToppingsSize(){
        if (productItemselected!=null)
            return productItemselected.size();
        else
            return 0;
    }

    private void initViews() {
        loader = findViewById(R.id.loader);
        productImage = findViewById(R.id.large_image);
        productTitle = findViewById(R.id.productTitle);
        price = findViewById(R.id.price);
        payment_value = findViewById(R.id.payment_value);
        shortdesctext = findViewById(R.id.shortdesctext);
        varient_lyt= findViewById(R.id.varient_lyt);
        meat_txt= findViewById(R.id.meat_txt);
        veggie_txt= findViewById(R.id.veggie_txt);
        no_toppingsTxt = findViewById(R.id.no_toppingsTxt);
        sauce_txt =findViewById(R.id.sauce_txt);
        qty= findViewById(R.id.qty);
        recycler_view_meattoppings= findViewById(R.id.recycler_view_meattoppings);
        recycler_view_vegtoppings=findViewById(R.id.recycler_view_vegtoppings);
        recycler_view_saucetoppings=findViewById(R.id.recycler_view_saucetoppings);
        spinner_crust=findViewById(R.id.spinner_crust);
        spinner_top_left=findViewById(R.id.spinner_top_left);
        spinner_top_right=findViewById(R.id.spinner_top_right);
        spinner_bottom_left=findViewById(R.id.spinner_bottom_left);
        spinner_bottom_right=findViewById(R.id.spinner_bottom_right);
        topping_layout =findViewById(R.id.topping_layout);
        toopings_header_lyt =findViewById(R.id.toopings_header_lyt);
        instructionsEdt = findViewById(R.id.instructionsEdt);
        btnAddToBag = findViewById(R.id.btnAddToBag);
        vegNonVeg = findViewById(R.id.vegNonVeg);
        add_to_cart = findViewById(R.id.addbtn);
        add_btn = findViewById(R.id.add_btn);
        top_left_layout = findViewById(R.id.top_left_layout);
        top_right_layout = findViewById(R.id.top_right_layout);

        bottom_left_layout = findViewById(R.id.bottom_left_layout);
        bottom_right_layout = findViewById(R.id.bottom_right_layout);

        img_top_left = findViewById(R.id.img_top_left);
        img_top_right = findViewById(R.id.img_top_right);
        img_bottom_left = findViewById(R.id.img_bottom_left);
        img_bottom_right = findViewById(R.id.img_bottom_right);


        select_top_left_txt=findViewById(R.id.select_top_left_txt);
        select_top_right_txt=findViewById(R.id.select_top_right_txt);
        select_bottom_left_txt=findViewById(R.id.select_bottom_left_txt);
        select_bottom_right_txt=findViewById(R.id.select_bottom_right_txt);

        // Each quadrant prompt joins the shared select-flavour text in grey with its quadrant name
        // in white through Html.fromHtml.
        select_top_left_txt.setText(Html.fromHtml("<font color = #666666>"
                + getResources().getString(R.string.select_flavour_for) + "</font>"
                + " <font color = #FFFFFF>" + getResources().getString(R.string.top_left_side) + "</font>"));

        select_top_right_txt.setText(Html.fromHtml("<font color = #666666>"
                + getResources().getString(R.string.select_flavour_for) + "</font>"
                + " <font color = #FFFFFF>" + getResources().getString(R.string.top_right_side) + "</font>"));

        select_bottom_left_txt.setText(Html.fromHtml("<font color = #666666>"
                + getResources().getString(R.string.select_flavour_for) + "</font>"
                + " <font color = #FFFFFF>" + getResources().getString(R.string.bottom_left_side) + "</font>"));

        select_bottom_right_txt.setText(Html.fromHtml("<font color = #666666>"
                + getResources().getString(R.string.select_flavour_for) + "</font>"
                + " <font color = #FFFFFF>" + getResources().getString(R.string.bottom_right_side) + "</font>"));

        qtyLayout=findViewById(R.id.qty_layout);
        // Starts the selection empty before any adapter callback can add to it.
        this.productItemselected=new ArrayList<>();

        // The add-to-bag bar and the instructions stay hidden until product details arrive;
        // updateOnUI shows the bar.
        btnAddToBag.setVisibility(View.GONE);
        instructionsEdt.setVisibility(View.GONE);
        // Uses the position from the intent, so only the cart line at that index counts, and only
        // if it belongs to this product.
        getCartItems(productId, position);


    }

    /**
     * Wires the add, plus, minus and back buttons and resets the tabs to Meat highlighted;
     * updateOnUI calls it on every content load, so the listeners are set again each time.
     */
    private void setViews() {

        // Add first validates the four quadrant flavours; only a full set of four reaches the
        // cart.
        add_btn.setOnClickListener(v -> {
            getSelectedFlavours();
        });

        meat_txt.setTextColor(this.getResources().getColor(R.color.white));
        meat_txt.setBackground(this.getResources().getDrawable(R.color.btn_inner_color));
        veggie_txt.setTextColor(this.getResources().getColor(R.color.grey));
        veggie_txt.setBackground(this.getResources().getDrawable(R.color.screen_background));
        sauce_txt.setTextColor(this.getResources().getColor(R.color.grey));
        sauce_txt.setBackground(this.getResources().getDrawable(R.color.screen_background));
      // Plus and minus pass the current cart line, so they act on whatever updateCartObj last
      // stored.
      findViewById(R.id.minus).setOnClickListener(v -> {
            updateUIForCart(productDetails,cart,"minus");
        });

      findViewById(R.id.add).setOnClickListener(v -> {
            updateUIForCart(productDetails,cart,"plus");
        });

      findViewById(R.id.back).setOnClickListener(v -> {
          finish();
        });
    }

    /**
     * Checks the quadrants in order top left, top right, bottom left, bottom right and stops at
     * the first one still on the prompt, showing that quadrant's message.
     */
    private void getSelectedFlavours() {
        if(!spinner_top_left.getSelectedItem().toString().equalsIgnoreCase((getResources().getString(R.string.select)))){
            // Spinner position 0 is the "select" prompt, so position minus one indexes
            // crustflavours. Each quadrant adds its own copy of the flavour with its code.
            productItemselectedflav.add(crustflavours.get(spinner_top_left.getSelectedItemPosition() - 1).withPortion("TLF"));
            if(!spinner_top_right.getSelectedItem().toString().equalsIgnoreCase((getResources().getString(R.string.select)))){
                productItemselectedflav.add(crustflavours.get(spinner_top_right.getSelectedItemPosition() - 1).withPortion("TRF"));
                if(!spinner_bottom_left.getSelectedItem().toString().equalsIgnoreCase((getResources().getString(R.string.select)))){
                    productItemselectedflav.add(crustflavours.get(spinner_bottom_left.getSelectedItemPosition() - 1).withPortion("BLF"));
                    if(!spinner_bottom_right.getSelectedItem().toString().equalsIgnoreCase((getResources().getString(R.string.select)))){
                        productItemselectedflav.add(crustflavours.get(spinner_bottom_right.getSelectedItemPosition() - 1).withPortion("BRF"));
                        // This is reached only when all four quadrants are chosen. The chosen
                        // flavours are cleared once they are in the cart line.
                        updatechildItem(productItemselectedflav);
                        productItemselectedflav.clear();
                    }else {
                        Toast.makeText(this,getResources().getString(R.string.please_select_fla_br),Toast.LENGTH_SHORT).show();
                        // Failure at any quadrant clears the flavours gathered so far, so the next
                        // tap starts from an empty list.
                        if (productItemselectedflav!=null && productItemselectedflav.size()>0){
                            productItemselectedflav.clear();
                        }
                    }
                }else {
                    Toast.makeText(this,getResources().getString(R.string.please_select_fla_bl),Toast.LENGTH_SHORT).show();
                    if (productItemselectedflav!=null && productItemselectedflav.size()>0){
                        productItemselectedflav.clear();
                    }
                }
            }else {
                Toast.makeText(this,getResources().getString(R.string.please_select_fla_tr),Toast.LENGTH_SHORT).show();
                if (productItemselectedflav!=null && productItemselectedflav.size()>0){
                    productItemselectedflav.clear();
                }
            }
        }else {
            Toast.makeText(this,getResources().getString(R.string.please_select_fla_lr),Toast.LENGTH_SHORT).show();
            if (productItemselectedflav!=null && productItemselectedflav.size()>0){
                productItemselectedflav.clear();
            }
        }
    }

    /**
     * Routes a cart action by flag: "add" sends the built line, "plus" asks whether to repeat or
     * customize, and any other flag, such as "minus", goes to updateProduct with the existing
     * line.
     */
    private void updateUIForCart(ProductDetails productsDataXX, Cart cartData, String flag) {
        selectedProductVariantId=0;
        if (productsDataXX ==null) return;

        // The new line's quantity is the product's bulkQuantity; this built Cart is used only on
        // the "add" path.
        int quantity =  productsDataXX.bulkQuantity;

        Cart cart = new Cart();
        cart.description = productsDataXX.title;
        cart.ProductId = productsDataXX.productId;
        cart.VariantProductId = selectedProductVariantId;
        // Web price and MRP pass through String.valueOf and Float.parseFloat into the float
        // fields.
        cart.setWebPrice(Float.parseFloat(String.valueOf(productsDataXX.getWebPrice())));
       cart.MRP = Float.parseFloat(String.valueOf(productsDataXX.getMrp()));
        cart.ProductImage = (Util.getProductDetailImageUrl(this,  productsDataXX));
        cart.Inventory =  productsDataXX.stockAlertQuantity;
        cart.status = "A";
        cart.isSync=false;
        cart.CartReferenceKey = "00000000-0000-0000-0000-000000000000";
        cart.Quantity = quantity;
        cart.bulkQuantity= productsDataXX.bulkQuantity;

        if (flag.equalsIgnoreCase("add"))
            addOrUpdateCartItemsToServer(cart);
        else if (flag.equals("plus")) {
            // Repeat raises the quantity of the existing line; customize clears the toppings, the
            // edited line, the selection and the size, shows the add button and reloads product
            // details so a new line can be built.
            PDPBottomSheetDialog dialogFragment = new PDPBottomSheetDialog(productDetails.title, productDetails.productId,productType -> {
                if (productType.equalsIgnoreCase("repeat")) {
                    updateProduct(cartData, flag);
                } else if (productType.equalsIgnoreCase("customize")) {
                    toppingsmeat=new ArrayList<>();
                    toppingsvege=new ArrayList<>();
                    toppingssauce=new ArrayList<>();

                    selectedCartObj=new Cart();
                    selectedCartObj=null;

                     productItemselected.removeAll(productItemselected);
                     productItemselected=new ArrayList<>();

                    selectedSize="";

                    qtyLayout.setVisibility(View.GONE);
                    add_to_cart.setVisibility(View.VISIBLE);
                    // initContent reloads details, and updateOnUI then rebuilds spinners, adapters
                    // and the crust child from scratch.
                    initContent();

                }

            });
            dialogFragment.setCancelable(true);
            dialogFragment.show(getSupportFragmentManager(), "");
        } else {
            updateProduct(cartData, flag);
        }
    }

    /**
     * Builds a quantity change for an existing line keyed by its CartReferenceKey. Example:
     * Quantity 3 with "minus" sends 2 as Update, Quantity 1 sends 0 as Remove, and "plus" on 3
     * sends 4 as Update.
     */
    private void updateProduct(Cart cartItem, String operationType) {
        CartItemOp cartItemOp = new CartItemOp();
        cartItemOp.accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        cartItemOp.cartReferenceKey = cartItem.CartReferenceKey;
        if(operationType.equals("plus")){
            cartItemOp.quantity = cartItem.Quantity + 1;   //for increase primary qty
            // The local line is raised before the server answers, so a later plus starts from the
            // new count.
            cartItem.Quantity = cartItemOp.quantity;
            cartItemOp.operation = "Update";
        }else{

            // A line at 1 is removed rather than set to 0, whatever the flag.
            if(cartItem.Quantity==1 ) {
                cartItemOp.quantity = cartItem.Quantity -1;
                cartItemOp.operation = "Remove";
                operationType = "Remove";
            }else if(operationType.equals("minus")){

                cartItemOp.quantity = cartItem.Quantity - 1;
                cartItemOp.operation = "Update";
            }
            else{
                // Any flag other than plus or minus sends Quantity minus one as a Remove.
                cartItemOp.quantity = cartItem.Quantity - 1;
                cartItemOp.operation = "Remove";
                operationType = "Remove";
            }
        }

        cartItemOp.productId = cartItem.ProductId;
        // Copied into a final local so the callback can read the operation as it was rewritten
        // above.
        final String finalOperationType = operationType;
        CartApiManager.get(GrandPizzaDetailsActivity.this).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel cartModel) {
                if (cartModel != null && cartModel.messageCode != null) {
                    // Only message code 1004 is handled as success; any other code shows the
                    // server's message in an alert.
                    if (cartModel.messageCode.equals("1004")) {
                        if (cartModel.Carts != null && cartModel.Carts.CartItems != null) {
                            // After a remove the selection is emptied and the add button returns;
                            // otherwise this product's lines in the answer refresh cart, the last
                            // match winning.
                            if (finalOperationType.equals("Remove")) {
                                productItemselected=new ArrayList<>();
                                qtyLayout.setVisibility(View.GONE);
                                Toast.makeText(GrandPizzaDetailsActivity.this, getString(R.string.item_removed), Toast.LENGTH_SHORT).show();
                                add_to_cart.setVisibility(View.VISIBLE);
                            } else {
                                for (int i = 0; i < cartModel.Carts.CartItems.size(); i++) {
                                    if (cartModel.Carts.CartItems.get(i).ProductId == productId) {
                                        updateCartObj(cartModel.Carts.CartItems.get(i));
                                    }
                                }
                            }
                            // Both outcomes save the answer to the local cart and post
                            // CartUpdateEvent for other screens.
                            Utilities.updateLocalCartItems(GrandPizzaDetailsActivity.this, cartModel);
                            EventBus.getDefault().post(new CartUpdateEvent());
                        } else {
                            // A success code without cart items is shown as a quantity that could
                            // not be updated.
                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getResources().getString(R.string.quantity_cannot_updated),false,true)
                                    .show(getSupportFragmentManager() , "DialogFragment");
                        }
                    } else {
                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), cartModel.Message,false,true)
                                .show(getSupportFragmentManager() , "DialogFragment");
                    }
                }
            }
        }).cartItemOperation(cartItemOp, null);
    }

    /**
     * Sends one whole-pizza line with its child lines, then resets the screen for the next pizza.
     * It needs childItemslist to already hold the crust child and any selections.
     */
    private void addOrUpdateCartItemsToServer(Cart cartData) {
        try {
            String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
            CartRequestModelPDP requestModel = new CartRequestModelPDP();
            CartRequestModelPDP.Cart cart = new CartRequestModelPDP.Cart();
            List<CartRequestModelPDP.Item> items = new ArrayList<>();
            CartRequestModelPDP.Item item = new CartRequestModelPDP.Item();
            item.setCartReferenceKey(cartData.CartReferenceKey);
            // IDs go as strings; the parent's location comes from preferences, while child lines
            // use DataManager's location.
            item.setProductID("" + cartData.ProductId);
            item.setLocationID("" + SharedPreferenceUtil.getInt(this, "LocationID"));
            item.setQuantity(cartData.Quantity);
            item.setStatus("A");
            // The parent is sent as portion W, the same code the crust child uses.
            item.setPortion("W");
            // The price sent is pricetag, the base price plus checked toppings.
            item.setPrice(""+pricetag);
            // The parent line always carries variant 0; the crust variant travels in its child
            // line.
            item.setVariantProductID("0");
            // A quantity of 0 or less leaves the list empty, so nothing is sent.
            if(cartData.Quantity >0)
                items.add(item);
            // The child list is attached before childItemslist is replaced by a new empty list for
            // the next pizza.
            item.setChildItem(childItemslist);
            productItemselected=new ArrayList<>();
            childItemslist=new ArrayList<>();

            // Rebuilding the variants reseeds childItemslist with the crust child and resets
            // spinners, flavours and topping adapters; pricetag then falls back to the base web
            // price.
            handleBundleVarients(productDetails);
            pricetag=Float.parseFloat(productDetails.getWebPrice());
            price.setText(  pricetag+ " SR");
            payment_value.setText(  pricetag+ " ");

            if(items.size()>0){
                cart.setItem(items);
                // Delivery mode and ship city, country and state come from the selected store.
                cart.setDelveryMode(DataManager.get().getDeliveryMode(GrandPizzaDetailsActivity.this));
                cart.setShipCity(DataManager.get().getSelectedStore(GrandPizzaDetailsActivity.this).cityName);
                cart.setShipCountry(DataManager.get().getSelectedStore(GrandPizzaDetailsActivity.this).countryName);
                cart.setShipState(DataManager.get().getSelectedStore(GrandPizzaDetailsActivity.this).stateName);
                cart.setUserID(SharedPreferenceUtil.getString(this, "user_id"));
                requestModel.setCart(cart);
                cartViewModel.addToCartPDP(accessToken, requestModel);
                // Position -1 makes getCartItems apply every line of this product in turn, so its
                // last line in the server's cart ends up as this.cart.
                getCartItems(cartData.ProductId, -1);
                EventBus.getDefault().post(new CartUpdateEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toast.makeText(this, getResources().getString(R.string.products_added_to_cart),Toast.LENGTH_SHORT).show();
    }


    /**
     * With positionX -1, every cart item of this product passes through updateCartObj and the last
     * one wins. Otherwise only the item at that index is used, and only when its ProductId
     * matches. Each answer is kept in the local cart before the cart event is posted.
     */
    private void getCartItems(int productId, int positionX) {
        cartViewModel.geData(null).observe(this, checkoutModel -> {
            // A null answer, message or code is ignored without any dialog.
            if (checkoutModel != null && checkoutModel.Message != null && checkoutModel.messageCode != null) {
                // Code 1004 marks success; other codes show the server's message in an alert.
                if (checkoutModel.messageCode.equals("1004")) {
                    // Carts and its item list are both checked before the lines are read.
                    if (checkoutModel.Carts != null && checkoutModel.Carts.CartItems != null) {
                        for (int i = 0; i < checkoutModel.Carts.CartItems.size(); i++) {
                            if (positionX != -1) {
                                if (checkoutModel.Carts.CartItems.get(i).ProductId == productId && positionX == i) {
                                    updateCartObj(checkoutModel.Carts.CartItems.get(i));
                                }
                            } else if (checkoutModel.Carts.CartItems.get(i).ProductId == productId) {
                                updateCartObj(checkoutModel.Carts.CartItems.get(i));
                            }
                        }
                    }
                    Utilities.updateLocalCartItems(GrandPizzaDetailsActivity.this, checkoutModel);
                    EventBus.getDefault().post(new CartUpdateEvent());
                } else {
                    BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), checkoutModel.Message,false,true)
                            .show(getSupportFragmentManager() , "DialogFragment");
                }
            }
        });
    }

    /**
     * Stores the line and refreshes the quantity controls in one step, so the field and the
     * controls stay in step.
     */
    private void updateCartObj(Cart cartItem) {
        this.cart = cartItem;
        updateUI();
    }


    /**
     * Shows the quantity stepper when the stored line has a positive quantity, otherwise the add
     * button; a null line counts as none.
     */
    private void updateUI() {
        if (cart != null && cart.Quantity>0) {
            qtyLayout.setVisibility(View.VISIBLE);
            add_to_cart.setVisibility(View.GONE);
            qty.setText(""+ cart.Quantity);
        } else {
            qtyLayout.setVisibility(View.GONE);
            add_to_cart.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows an alert whose OK and cancel both open the dashboard and close this screen.
     */
    private void noProductAvailable() {
        BaseLoadingFragment.newInstance("Alert","Product is not available!",
                false,true)
                .setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
                    @Override
                    public void onOkButtonClick() {
                        startActivity(new Intent(GrandPizzaDetailsActivity.this,DashBoardActivity.class));
                        finish();
                    }

                    @Override
                    public void onCancelButtonClick() {
                        startActivity(new Intent(GrandPizzaDetailsActivity.this,DashBoardActivity.class));
                        finish();
                    }
                }).show(this.getSupportFragmentManager() ,"TAG");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so changes made while this screen was paused are picked up.
        isGuest = SharedPreferenceUtil.getBoolean(this, "guest_check_in");
    }

    // fetch PDP item
    private void initContent() {
        // The loader is shown here and hidden only on a successful answer.
        loader.setVisibility(View.VISIBLE);
        ((AVLoadingIndicatorView)loader).show();
        PDPViewModel model = ViewModelProviders.of(this).get(PDPViewModel.class);
        // The request path is the product id, asking for products and not for post details.
        GetPathMaker pathHolder = GetPathMaker.init();
        pathHolder.setTag(""+ productId);
        pathHolder.addElement("include-post-details","false");
        pathHolder.addElement("include-products","true");
        model.geData(pathHolder)
                .observe(this, showcaseProductsRes -> {
                    // An answer counts only with a non-empty resource list; anything else shows
                    // the not-available dialog.
                    if(showcaseProductsRes!=null
                            && showcaseProductsRes.resource!=null
                            && !showcaseProductsRes.resource.isEmpty()){
                        this.showcaseProductsRes = showcaseProductsRes;
                        // PDPformate runs before the first entry of resources is read.
                        this.showcaseProductsRes.PDPformate(this);
                        loader.setVisibility(View.GONE);
                        ((AVLoadingIndicatorView)loader).hide();
                        // Only the first product in resources is shown.
                        updateOnUI(showcaseProductsRes.resources.get(0));
                    }else{
                        noProductAvailable();
                    }
                });

    }

    /**
     * Wires the buttons, stores the product, sets the base price and description, loads the image
     * and then builds variants, flavours and toppings.
     */
    private void updateOnUI(ProductDetails productsData) {
        setViews();
        btnAddToBag.setVisibility(View.VISIBLE);
        vegNonVeg.setVisibility(View.VISIBLE);

        this.productDetails = productsData;
        if (productsData !=null){
            // Example: a web price of "30" gives pricetag 30.0, shown as "30.0 SR".
            pricetag=Float.parseFloat(productsData.getWebPrice());
            price.setText(  pricetag+ " SR");
            payment_value.setText(  pricetag+ " ");
            // An empty short description hides the text view.
            if( productsData.shortDescription.isEmpty() || productsData.shortDescription.equalsIgnoreCase("")){
                shortdesctext.setVisibility(View.GONE);
            }else{
                shortdesctext.setText(  productsData.shortDescription);
            }
        }
        String imageUrl = Util.getProductImageUrlDetail(this, productsData);
        // Glide loads the detail image fitted to center and falls back to the pizza drawable on
        // error.
        Glide.with(this)
                .load(imageUrl)
                .fitCenter()
                .error(R.drawable.pizza)
                .into(productImage);

        productTitle.setText(productsData.title);

        handleBundleVarients(productsData);

    }

    /**
     * Rebuilds the three topping lists and their adapters from the product's groups by title
     * (Meat, Vege, Sauce, any case) and collects default items of non-primary groups as WD child
     * lines. Each adapter is given selectedSize, the group id and the edited line's bundle items,
     * so selectedSize must be set first.
     */
    private void handleBundleToppings(ProductDetails productsData){
        defaulttoppingslist=new ArrayList<>();
        ArrayList<EditCartData> selctedBundleItems=new ArrayList<>();
        // One EditCartData per bundle line of the edited cart, filled only when its Por is not
        // exactly "w" and the edited line is not primary, and left empty otherwise, so the list
        // stays as long as BundleCartItems.
        if (selectedCartObj!=null && selectedCartObj.BundleCartItems!=null){
            for (int i = 0; i <selectedCartObj.BundleCartItems.size(); i++) {
                EditCartData cartData=new EditCartData();
                if (!selectedCartObj.BundleCartItems.get(i).Por.equals("w") && !selectedCartObj.IsPrimaryProduct) {
                    cartData.description = selectedCartObj.BundleCartItems.get(i).description;
                    cartData.Por = selectedCartObj.BundleCartItems.get(i).Por;
                }
                selctedBundleItems.add(cartData);
            }
        }
        if (productsData.bundleProductGroups!=null){
            this.toppingsmeat =new ArrayList<>();
            this.toppingsvege =new ArrayList<>();
            this.toppingssauce =new ArrayList<>();
            for (int j = 0; j <productsData.bundleProductGroups.size(); j++) {
                if (productsData.bundleProductGroups.get(j).title.equalsIgnoreCase("Meat")){
                    toppingsmeat.addAll(productsData.bundleProductGroups.get(j).bundleProductItems);
                    no_toppingsTxt.setVisibility(View.GONE);
                    LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    recycler_view_meattoppings.setLayoutManager(categoryLayoutManager);
                    // A fresh adapter is made on each rebuild, with this activity as its change
                    // listener.
                    grandPizzaMeatToppingsAdapter = new GrandPizzaMeatToppingsAdapter(this);
                    recycler_view_meattoppings.setAdapter(grandPizzaMeatToppingsAdapter);
                    grandPizzaMeatToppingsAdapter.setOnMeatToppingChangedListener(this);

                    grandPizzaMeatToppingsAdapter.refresh(toppingsmeat,selectedSize,productsData.bundleProductGroups.get(j).bundleGroupId,selctedBundleItems);
                }else{
                    if (toppingsmeat.size()==0 || toppingsmeat.isEmpty()){
                        recycler_view_meattoppings.setVisibility(View.GONE);
                        instructionsEdt.setVisibility(View.GONE);
                        no_toppingsTxt.setVisibility(View.VISIBLE);
                        recycler_view_vegtoppings.setVisibility(View.GONE);
                        recycler_view_saucetoppings.setVisibility(View.GONE);
                    }
                }

                if (productsData.bundleProductGroups.get(j).title.equalsIgnoreCase("Vege")){
                    toppingsvege.addAll( productsData.bundleProductGroups.get(j).bundleProductItems);

                    LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    recycler_view_vegtoppings.setLayoutManager(categoryLayoutManager);
                    grandPizzaVegToppingsAdapter = new GrandPizzaVegToppingsAdapter(this);
                    recycler_view_vegtoppings.setAdapter(grandPizzaVegToppingsAdapter);
                    grandPizzaVegToppingsAdapter.setOnVegToppingChangedListener(this);
                    grandPizzaVegToppingsAdapter.refresh(toppingsvege,selectedSize,productsData.bundleProductGroups.get(j).bundleGroupId,selctedBundleItems);
                }

                if (productsData.bundleProductGroups.get(j).title.equalsIgnoreCase("Sauce")){
                    toppingssauce.addAll(productsData.bundleProductGroups.get(j).bundleProductItems);
                    LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    recycler_view_saucetoppings.setLayoutManager(categoryLayoutManager);
                    grandPizzaSauceToppingsAdapter = new GrandPizzaSauceToppingsAdapter(this);
                    recycler_view_saucetoppings.setAdapter(grandPizzaSauceToppingsAdapter);
                    grandPizzaSauceToppingsAdapter.setOnSauceToppingChangedListener(this);
                    grandPizzaSauceToppingsAdapter.refresh(toppingssauce,selectedSize,productsData.bundleProductGroups.get(j).bundleGroupId,selctedBundleItems);

                }


                // Default items in groups that are not the primary group become WD child lines
                // through updateDefaultToppings.
                for (int i = 0; i <productsData.bundleProductGroups.get(j).bundleProductItems.size(); i++) {
                    if (!productsData.bundleProductGroups.get(j).isPrimaryGroup && productsData.bundleProductGroups.get(j).bundleProductItems.get(i).isDefault) {
                        updateDefaultToppings(productsData.bundleProductGroups.get(j).bundleProductItems.get(i),productsData.bundleProductGroups.get(j).bundleGroupId);
                    }
                }
            }
        }
    }

    /**
     * This appends to defaulttoppingslist, which handleBundleToppings empties before it adds the
     * defaults again.
     */
    private void updateDefaultToppings(BundleProductGroups.BundleProductItems items,int bundleGroupId) {

        // Variant id for the current size, 0 when none of the item's variants has that size.
        int seelctedId=getSelectedVarientID(items);
        CartRequestModelPDP.ChildItem childItem=new CartRequestModelPDP.ChildItem();
        childItem.setProductID(""+items.productId);
        childItem.setVariantProductID(seelctedId);
        childItem.setLocationID("" + DataManager.get().getLocationID(GrandPizzaDetailsActivity.this));
        childItem.setQuantity("1");
        childItem.setStatus("A");
        // Default toppings go with portion WD and price 0, so they add nothing to pricetag.
        childItem.setPortion("WD");
        childItem.setPrice(0.0);
        childItem.setGroupID(bundleGroupId);

        defaulttoppingslist.add(childItem);

    }




    /**
     * Turns the Crust group's variants into a size list and a size-to-crust map, fills the crust
     * spinner for the chosen size, and then builds flavours, toppings and tab handlers. If no size
     * group matches the fixed id, it returns before any of those.
     */
    private void handleBundleVarients(ProductDetails productsData){
        List<BundleProductGroups.BundleProductItems.BundleProductVariants> bundleProductVariants = new ArrayList<>();

            if (productsData.bundleProductGroups!=null){
                for (int i = 0; i <productsData.bundleProductGroups.size(); i++) {
                    if (productsData.bundleProductGroups.get(i).title.equalsIgnoreCase("Crust")
                            && productsData.bundleProductGroups.get(i).bundleProductItems!=null){
                        // Primary ids come from the first item of the Crust group; a later Crust
                        // group would overwrite them.
                        primaryChildProductId=String.valueOf(productsData.bundleProductGroups.get(i).bundleProductItems.get(0).productId);
                        primaryChildGroupId=productsData.bundleProductGroups.get(i).bundleGroupId;

                        // Only the last item decides: its variants if it is default, otherwise
                        // item 0's. Example: [A default, B] gives A's variants through the else
                        // branch, and [A, B default] gives B's.
                        for (int j = 0; j <productsData.bundleProductGroups.get(i).bundleProductItems.size(); j++) {
                            if (productsData.bundleProductGroups.get(i).bundleProductItems.get(j).isDefault){
                                bundleProductVariants = productsData.bundleProductGroups.get(i).bundleProductItems.get(j).bundleProductVariants;
                            }else{
                                bundleProductVariants = productsData.bundleProductGroups.get(i).bundleProductItems.get(0).bundleProductVariants;
                            }
                        }
                    }
                }

                // Every property of a default variant is marked default, which setToSpinner uses
                // to seed the crust child.
                if (bundleProductVariants!=null && bundleProductVariants.size()>0){
                        for (int k = 0; k < bundleProductVariants.size(); k++) {
                            if (bundleProductVariants.get(k).isDefault && bundleProductVariants.get(k).variantProperties!=null) {
                                for (int l = 0; l < bundleProductVariants.get(k).variantProperties.size(); l++) {
                                    bundleProductVariants.get(k).variantProperties.get(l).isDefault=true;
                                }
                            }
                        }

                    LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> data = getAllVariantProperties(bundleProductVariants);
                    for (Map.Entry<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> entry : data.entrySet()) {
                        if (entry.getValue()!=null && !entry.getValue().isEmpty()){
                            // The fixed id is set as soon as any group has properties;
                            // getSizeVariants then needs a group whose first property carries that
                            // id.
                            FIRST_VARIANT_ID = 2983;
                            break;
                        }
                    }
                    ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> properties = getSizeVariants(FIRST_VARIANT_ID, data);
                    if (properties == null) {
                        // No matching group stops here, leaving spinners, flavours, toppings and
                        // tabs as they were.
                        return;
                    }
                    // For each size property, collects the other properties of every variant that
                    // holds that size, copying the variant's id and prices onto both. Each
                    // variant's properties are walked in reverse; flag counts size matches, and a
                    // property is taken only when exactly one match came before it. Example: a
                    // variant listing [Thin, Grand] is walked as [Grand, Thin]; Grand raises flag
                    // to 1, then Thin is taken for Grand. Listed as [Grand, Thin], the walk meets
                    // Thin first with flag 0 and takes nothing.
                    LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> color = new LinkedHashMap<>();

                    /** Color */
                    for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties property : properties) {
                        ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> cl = new ArrayList<>();
                        for (BundleProductGroups.BundleProductItems.BundleProductVariants bundleProductVarianty : bundleProductVariants) {
                            ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> clrInfo = new ArrayList<>(bundleProductVarianty.variantProperties);
                            Collections.reverse(clrInfo);
                            int flag = 0;
                            for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties variantProperty : clrInfo) {
                                if (property.variantPropertyValue.equalsIgnoreCase(variantProperty.variantPropertyValue)) {
                                    flag++;
                                } else {
                                    if(flag == 1) {
                                        property.variantproductid = bundleProductVarianty.variantproductid;
                                        property.mrp=""+bundleProductVarianty.mrp;
                                        property.webPrice=""+bundleProductVarianty.webPrice;
                                        property.discount =Float.parseFloat(bundleProductVarianty.discount);

                                        variantProperty.variantproductid = bundleProductVarianty.variantproductid;
                                        variantProperty.mrp=""+bundleProductVarianty.mrp;
                                        variantProperty.webPrice=""+bundleProductVarianty.webPrice;
                                        variantProperty.discount =Float.parseFloat(bundleProductVarianty.discount);

                                        cl.add(variantProperty);

                                    }
                                }
                            }

                        }

                        color.put(property.variantPropertyValue, cl);
                    }

                    ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> finalSizes = properties;
                    LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> finalColors = color;
                    // Results are stored on the first bundle group, whatever its title.
                    productsData.bundleProductGroups.get(0).finalSizes=finalSizes;
                    productsData.bundleProductGroups.get(0).finalColors=finalColors;

                    // The first size's value is compared with a fixed label written as Unicode
                    // escapes; a match uses that label as the size, and anything else, including a
                    // null value, uses "Grand".
                    if (finalSizes.get(0).variantPropertyValue!=null){
                        if (finalSizes.get(0).variantPropertyValue.equalsIgnoreCase("\u0627\u0644\u062d\u062c\u0645 \u0627\u0644\u0643\u0628\u064a\u0631")){
                            getCrust(finalSizes,finalColors,"\u0627\u0644\u062d\u062c\u0645 \u0627\u0644\u0643\u0628\u064a\u0631");
                            selectedSize="\u0627\u0644\u062d\u062c\u0645 \u0627\u0644\u0643\u0628\u064a\u0631";
                        }else{
                            getCrust(finalSizes,finalColors,"Grand");
                            selectedSize="Grand";
                        }
                    }else{
                        getCrust(finalSizes,finalColors,"Grand");
                        selectedSize="Grand";
                    }

                    // Flavours and toppings are built after selectedSize is set, since topping
                    // variant ids and prices depend on it.
                    getFlavours(productsData);
                    handleBundleToppings(productsData);
                    // The meat list is shown because Meat is the tab highlighted by setViews.
                    recycler_view_meattoppings.setVisibility(View.VISIBLE);

                    // Each tab highlights itself, greys the other two and shows its own list, or
                    // the no-toppings text when that list is empty. These handlers are set only on
                    // this path.
                    meat_txt.setOnClickListener(v -> {
                        meat_txt.setTextColor(this.getResources().getColor(R.color.white));
                        meat_txt.setBackground(this.getResources().getDrawable(R.color.btn_inner_color));
                        veggie_txt.setTextColor(this.getResources().getColor(R.color.grey));
                        veggie_txt.setBackground(this.getResources().getDrawable(R.color.screen_background));
                        sauce_txt.setTextColor(this.getResources().getColor(R.color.grey));
                        sauce_txt.setBackground(this.getResources().getDrawable(R.color.screen_background));
                        if (toppingsmeat.size()==0 || toppingsmeat.isEmpty()){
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
                        veggie_txt.setTextColor(this.getResources().getColor(R.color.white));
                        veggie_txt.setBackground(this.getResources().getDrawable(R.color.btn_inner_color));
                        meat_txt.setTextColor(this.getResources().getColor(R.color.grey));
                        meat_txt.setBackground(this.getResources().getDrawable(R.color.screen_background));
                        sauce_txt.setTextColor(this.getResources().getColor(R.color.grey));
                        sauce_txt.setBackground(this.getResources().getDrawable(R.color.screen_background));
                        if (toppingsvege.size()==0 || toppingsvege.isEmpty()){
                            recycler_view_vegtoppings.setVisibility(View.GONE);
                            recycler_view_meattoppings.setVisibility(View.GONE);
                            recycler_view_saucetoppings.setVisibility(View.GONE);
                            instructionsEdt.setVisibility(View.GONE);

                            no_toppingsTxt.setVisibility(View.VISIBLE);
                        }else{
                            recycler_view_vegtoppings.setVisibility(View.VISIBLE);
                            recycler_view_meattoppings.setVisibility(View.GONE);
                            recycler_view_saucetoppings.setVisibility(View.GONE);

                            no_toppingsTxt.setVisibility(View.GONE);
                        }
                    });
                    sauce_txt.setOnClickListener(v -> {
                        sauce_txt.setTextColor(this.getResources().getColor(R.color.white));
                        sauce_txt.setBackground(this.getResources().getDrawable(R.color.btn_inner_color));
                        meat_txt.setTextColor(this.getResources().getColor(R.color.grey));
                        meat_txt.setBackground(this.getResources().getDrawable(R.color.screen_background));
                        veggie_txt.setTextColor(this.getResources().getColor(R.color.grey));
                        veggie_txt.setBackground(this.getResources().getDrawable(R.color.screen_background));
                        if (toppingssauce.size()==0 || toppingssauce.isEmpty()){
                            recycler_view_saucetoppings.setVisibility(View.GONE);
                            recycler_view_meattoppings.setVisibility(View.GONE);
                            recycler_view_vegtoppings.setVisibility(View.GONE);
                            instructionsEdt.setVisibility(View.GONE);
                            no_toppingsTxt.setVisibility(View.VISIBLE);
                        }else{
                            recycler_view_saucetoppings.setVisibility(View.VISIBLE);
                            recycler_view_meattoppings.setVisibility(View.GONE);
                            recycler_view_vegtoppings.setVisibility(View.GONE);
                            no_toppingsTxt.setVisibility(View.GONE);
                        }
                    });

                }
            }
    }

    /**
     * Gathers the items of every group titled Select Flavor (any case) into crustflavours and
     * fills the quadrant spinners; without bundle groups it leaves both untouched.
     */
    private  void getFlavours(ProductDetails productsDataXX){
        if (productsDataXX.bundleProductGroups!=null){
            crustflavours =new ArrayList<>();
            for (int i = 0; i <productsDataXX.bundleProductGroups.size(); i++) {
                if (productsDataXX.bundleProductGroups.get(i).title.equalsIgnoreCase("Select Flavor")){
                    crustflavours.addAll(productsDataXX.bundleProductGroups.get(i).bundleProductItems);
                }
            }
            setToSpinners(crustflavours);
        }
    }

    /**
     * Fills the four quadrant spinners from the flavour titles and chains their visibility; a null
     * list leaves them as they were.
     */
    private void setToSpinners(ArrayList<BundleProductGroups.BundleProductItems> crustflavours) {
       if(crustflavours!=null){
           // Position 0 holds the localized select prompt and each flavour title follows, so the
           // adapter has one more entry than crustflavours.
           ArrayList<String> crustsflavoursList=new ArrayList<>();
           String str = this.getResources().getString(R.string.select);
           crustsflavoursList.add(0,str);
           for (int i=0;i<crustflavours.size();i++)
               crustsflavoursList.add(crustflavours.get(i).title);

           // getView inflates a fresh row each time and sets its text from the list.
           adapter_crusts = new ArrayAdapter<String>(getApplicationContext(), R.layout.crusts_spinner_item, crustsflavoursList)
           {
               @Override
               public View getView(int position, View convertView, ViewGroup parent) {
                   LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                   View view = inflater.inflate(R.layout.crusts_spinner_item, parent, false);
                   TextView textView =  view.findViewById(R.id.spinerText);
                   textView.setText(getItem(position));
                   return view;
               }
           };
           adapter_crusts.setDropDownViewResource(R.layout.crust_spinner_text);
           // One adapter serves all four spinners. Each starts on the edited line's flavour for
           // its quadrant, or on the prompt.
           spinner_top_left.setAdapter(adapter_crusts);
           spinner_top_left.setSelection(getFlavourIndexTLF(crustsflavoursList));
           // Choosing a flavour tints the quadrant image and reveals the next quadrant's layout;
           // going back to the prompt greys the image and hides that layout. The chain runs top
           // left, top right, bottom left, bottom right.
           spinner_top_left.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
           {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                   if (crustsflavoursList!=null) {
                       if (crustsflavoursList.get(position).toString().equalsIgnoreCase(getResources().getString(R.string.select))) {
                           img_top_left.setColorFilter(getResources().getColor(R.color.pizza_un_selected_color));
                           top_right_layout.setVisibility(View.GONE);
                       } else{
                           img_top_left.setColorFilter(getResources().getColor(R.color.colorPrimary));
                           top_right_layout.setVisibility(View.VISIBLE);
                       }
                   }
               }
               @Override
               public void onNothingSelected(AdapterView<?> parent)
               {
               }
           });


           spinner_top_right.setAdapter(adapter_crusts);
           spinner_top_right.setSelection(getFlavourIndexTRF(crustsflavoursList));
           spinner_top_right.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
           {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                   if (crustsflavoursList!=null) {
                       if (crustsflavoursList.get(position).toString().equalsIgnoreCase(getResources().getString(R.string.select))) {
                           img_top_right.setColorFilter(getResources().getColor(R.color.pizza_un_selected_color));
                           bottom_left_layout.setVisibility(View.GONE);
                       } else{
                           img_top_right.setColorFilter(getResources().getColor(R.color.colorPrimary));
                           bottom_left_layout.setVisibility(View.VISIBLE);
                       }
                   }
               }
               @Override
               public void onNothingSelected(AdapterView<?> parent)
               {
               }
           });

           spinner_bottom_left.setAdapter(adapter_crusts);
           spinner_bottom_left.setSelection(getFlavourIndexBLF(crustsflavoursList));
           spinner_bottom_left.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
           {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                   if (crustsflavoursList!=null) {
                       if (crustsflavoursList.get(position).toString().equalsIgnoreCase(getResources().getString(R.string.select))) {
                           img_bottom_left.setColorFilter(getResources().getColor(R.color.pizza_un_selected_color));
                           bottom_right_layout.setVisibility(View.GONE);
                       } else{
                           img_bottom_left.setColorFilter(getResources().getColor(R.color.colorPrimary));
                           bottom_right_layout.setVisibility(View.VISIBLE);
                       }
                   }
               }
               @Override
               public void onNothingSelected(AdapterView<?> parent)
               {
               }
           });

           spinner_bottom_right.setAdapter(adapter_crusts);
           spinner_bottom_right.setSelection(getFlavourIndexBRF(crustsflavoursList));
           // The last quadrant only tints its image, as no layout follows it.
           spinner_bottom_right.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
           {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                   if (crustsflavoursList!=null) {
                       if (crustsflavoursList.get(position).toString().equalsIgnoreCase(getResources().getString(R.string.select))) {
                           img_bottom_right.setColorFilter(getResources().getColor(R.color.pizza_un_selected_color));
                       } else{
                           img_bottom_right.setColorFilter(getResources().getColor(R.color.colorPrimary));
                       }
                   }
               }
               @Override
               public void onNothingSelected(AdapterView<?> parent)
               {
               }
           });

       }
    }

    /**
     * Fills the crust spinner with the crust properties of each size whose value equals s,
     * ignoring case; with several matches the last wins, and with none the spinner and the crust
     * child are left as they were.
     */
    private void getCrust(List<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> finalSizes,
                          LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> finalColors, String s) {
        for (int i = 0; i < finalSizes.size(); i++) {
            if (finalSizes.get(i).variantPropertyValue.equalsIgnoreCase(s)){
                setToSpinner(finalColors.get(finalSizes.get(i).variantPropertyValue));
            }
        }
    }

    /**
     * One spinner entry is built per property, with its own text. The list length always equals
     * smallSize, so spinner positions index smallSize directly.
     */
    private  void setToSpinner(ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> smallSize){
        ArrayList<String> smallSizeList=new ArrayList<>();
        // updateprimarychildItem replaces the child list on each call, so only the last call
        // stands: the last property if it is default, else property 0. Example: [Thin, Thick
        // default] leaves Thick, and [Thin default, Thick] leaves Thin.
        for (int i = 0; i <smallSize.size(); i++) {
            if(smallSize.get(i).isDefault){
                updateprimarychildItem(smallSize.get(i));
                smallSizeList.add(smallSize.get(i).variantPropertyValue);
            }else{
                updateprimarychildItem(smallSize.get(0));
                smallSizeList.add(smallSize.get(i).variantPropertyValue);
            }
        }
        adapter_crusts = new ArrayAdapter<String>(getApplicationContext(), R.layout.crusts_spinner_item, smallSizeList)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.crusts_spinner_item, parent, false);
                TextView textView =  view.findViewById(R.id.spinerText);
                textView.setText(getItem(position));
                return view;
            }
        };
        adapter_crusts.setDropDownViewResource(R.layout.crust_spinner_text);
        spinner_crust.setAdapter(adapter_crusts);
        // Starts on the edited line's primary variant, or on position 0.
        spinner_crust.setSelection(getIndex(smallSizeList));
        spinner_crust.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Picking a crust replaces childItemslist with that crust's child line and its
                // price.
                updateprimarychildItem(smallSize.get(position));

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

    }

    /**
     * Finds the primary line of the edited cart and maps its variant info to a crust position; 0
     * without an edited line or a primary line.
     */
    private  int getIndex(ArrayList<String> productVariants)
    {
        if (selectedCartObj!=null && selectedCartObj.BundleCartItems!=null){
            for (int i = 0; i <selectedCartObj.BundleCartItems.size(); i++) {
                if (selectedCartObj.BundleCartItems.get(i).IsPrimaryProduct){
                    return getVariantIndex(productVariants,selectedCartObj.BundleCartItems.get(i));
                }
            }
        }

        return 0;
    }

    /**
     * Looks up the edited line's bundle line with portion TLF (any case), shows a spinner and
     * returns the position of its description; otherwise 0, which is the prompt.
     */
    private  int getFlavourIndexTLF(ArrayList<String> productVariants)
    {
        if (selectedCartObj!=null && selectedCartObj.BundleCartItems!=null){
            for (int i = 0; i <selectedCartObj.BundleCartItems.size(); i++) {
                if (selectedCartObj.BundleCartItems.get(i).Por.equalsIgnoreCase("TLF")){
                    spinner_bottom_left.setVisibility(View.VISIBLE);
                    return getFlavourListIndex(productVariants,selectedCartObj.BundleCartItems.get(i));
                }
            }
        }
        return 0;
    }

    /**
     * Same lookup for portion TRF.
     */
    private  int getFlavourIndexTRF(ArrayList<String> productVariants)
    {
        if (selectedCartObj!=null && selectedCartObj.BundleCartItems!=null){
            for (int i = 0; i <selectedCartObj.BundleCartItems.size(); i++) {
                if (selectedCartObj.BundleCartItems.get(i).Por.equalsIgnoreCase("TRF")){
                    spinner_top_right.setVisibility(View.VISIBLE);
                    return getFlavourListIndex(productVariants,selectedCartObj.BundleCartItems.get(i));
                }
            }
        }

        return 0;
    }

    /**
     * Same lookup for portion BLF.
     */
    private  int getFlavourIndexBLF(ArrayList<String> productVariants)
    {
        if (selectedCartObj!=null && selectedCartObj.BundleCartItems!=null){
            for (int i = 0; i <selectedCartObj.BundleCartItems.size(); i++) {
                if (selectedCartObj.BundleCartItems.get(i).Por.equalsIgnoreCase("BLF")){
                    spinner_bottom_left.setVisibility(View.VISIBLE);
                    return getFlavourListIndex(productVariants,selectedCartObj.BundleCartItems.get(i));
                }
            }
        }

        return 0;
    }

    /**
     * Same lookup for portion BRF.
     */
    private  int getFlavourIndexBRF(ArrayList<String> productVariants)
    {
        if (selectedCartObj!=null && selectedCartObj.BundleCartItems!=null){
            for (int i = 0; i <selectedCartObj.BundleCartItems.size(); i++) {
                if (selectedCartObj.BundleCartItems.get(i).Por.equalsIgnoreCase("BRF")){
                    spinner_bottom_right.setVisibility(View.VISIBLE);
                    return getFlavourListIndex(productVariants,selectedCartObj.BundleCartItems.get(i));
                }
            }
        }

        return 0;
    }


    /**
     * Returns the first position whose text equals the description, ignoring case. With no match
     * the loop ends on the last position: for [prompt, A, B] and description C it returns 2, and
     * an empty list gives 0.
     */
    private int getFlavourListIndex(ArrayList<String> items,Cart selectedCart){
        int index=0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toString().equalsIgnoreCase(selectedCart.description)){
                index = i;
                break;
            }else{
                index = i;
            }
        }
        return index;
    }


    /**
     * Returns the first position whose text equals any of the line's VariantsInfo values, ignoring
     * case. Without a match, or with no VariantsInfo, it ends on the last position.
     */
    private int getVariantIndex(ArrayList<String> size,Cart selectedCart) {
        int index=0;
        for (int i = 0; i < size.size(); i++) {
            if(selectedCart.VariantsInfo!=null){
                for (int j = 0; j <selectedCart.VariantsInfo.size(); j++) {
                    if (selectedCart.VariantsInfo.get(j).Value.equalsIgnoreCase(size.get(i).toString())){
                        index = i;
                        return index;
                    }
                }
            }

            index = i;
        }
        return index;
    }

    /**
     * Groups properties by name in first-seen order, one entry per value id, and stamps each
     * property with its variant's id. The first property kept for a value collects the ids of all
     * variants sharing it. Example: variant 11 with Size Grand and Crust Thin, and variant 12 with
     * Size Grand and Crust Thick, give Size [Grand: 11, 12] and Crust [Thin: 11, Thick: 12].
     */
    private LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> getAllVariantProperties(List<BundleProductGroups.BundleProductItems.BundleProductVariants> bundleProductVariants) {
        LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> properties = new LinkedHashMap<>();
        for (BundleProductGroups.BundleProductItems.BundleProductVariants bundleProductVariant : bundleProductVariants) {
            for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties varianProperty : bundleProductVariant.variantProperties) {
                 // Objects are changed in place, so these ids stay on the product's own variant
                 // data.
                 varianProperty.variantproductid = bundleProductVariant.variantproductid;
                if (properties.containsKey(varianProperty.variantPropertyName)) {
                    ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> variantProperties = properties.get(varianProperty.variantPropertyName);
                    BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties order = containsVariantProID(variantProperties, varianProperty.variantPropertyValueId);
                    if (order == null) {
                        if (varianProperty.variantproductids == null)
                            varianProperty.variantproductids = new ArrayList<>();
                        varianProperty.variantproductids.add(varianProperty.variantproductid);
                        variantProperties.add(varianProperty);
                    } else {
                        if (order.variantproductids == null)
                            order.variantproductids = new ArrayList<>();
                        order.variantproductids.add(varianProperty.variantproductid);
                    }
                } else {
                    ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> variantProperties = new ArrayList<>();
                    varianProperty.variantproductids = new ArrayList<>();
                    varianProperty.variantproductids.add(varianProperty.variantproductid);
                    variantProperties.add(varianProperty);
                    properties.put(varianProperty.variantPropertyName, variantProperties);
                }
            }
        }
        return properties;
    }

    /**
     * Linear search by value id; null when absent, which tells the caller to add a new entry.
     */
    private BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties containsVariantProID(List<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> orderElements, int id) {
        for (BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties orderElement : orderElements) {
            if (orderElement.variantPropertyValueId == id) return orderElement;
        }
        return null;
    }

    /**
     * Returns the first group, in insertion order, whose first property has the given property id,
     * or null; empty groups are skipped.
     */
    private ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> getSizeVariants
            (final int firstVariantId, LinkedHashMap<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> properties) {
        for (Map.Entry<String, ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties>> entry : properties.entrySet()) {
            if (entry.getValue()!=null && !entry.getValue().isEmpty()){
                if (entry.getValue().get(0).variantPropertyId == firstVariantId) return entry.getValue();
            }
        }
        return null;
    }


    /**
     * Replaces childItemslist with one whole-portion line for the chosen crust variant, priced
     * from the product's price list. Anything already in the list is dropped, so this must run
     * before defaults and selections are appended.
     */
    private void updateprimarychildItem(BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties variantProperties) {
        childItemslist=new ArrayList<>();
        CartRequestModelPDP.ChildItem items=new CartRequestModelPDP.ChildItem();
        items.setProductID(primaryChildProductId);
        items.setVariantProductID(variantProperties.variantproductid);
        items.setLocationID("" + DataManager.get().getLocationID(GrandPizzaDetailsActivity.this));
        items.setQuantity("1");
        items.setStatus("A");
        items.setPortion("W");
        items.setPrice(getVarientPrice(variantProperties.variantproductid));
        items.setGroupID(primaryChildGroupId);

        childItemslist.add(items);

    }

    /**
     * Returns the id of the first variant with a property whose value equals selectedSize,
     * ignoring case, or 0 for a null item or no match. selectedSize must not be null here.
     */
    private int getSelectedVarientID(BundleProductGroups.BundleProductItems items) {

        if (items!=null){
            for (int i = 0; i < items.bundleProductVariants.size(); i++) {
                for (int j = 0; j <items.bundleProductVariants.get(i).variantProperties.size(); j++) {
                    if(selectedSize.equalsIgnoreCase(items.bundleProductVariants.get(i).variantProperties.get(j).variantPropertyValue)){
                        return items.bundleProductVariants.get(i).variantproductid;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Reloads prices from the first resource on each call and returns the web price of the entry
     * whose variantId equals the id, or 0. The int variantId is widened to float for the
     * comparison.
     */
    private double getVarientPrice(float varient_id) {
        if(showcaseProductsRes.resource!=null)
          prices=showcaseProductsRes.resource.get(0).prices;


        if(prices !=null){
            for (int i = 0; i < prices.size(); i++) {
                if(varient_id ==prices.get(i).variantId)
                {
                    // webprice is text and is parsed to double.
                    return Double.parseDouble(prices.get(i).webprice);
                }
            }
        }

        return 0;
    }
    /**
     * Returns the product variant whose id equals the price's variantId, or null when there is
     * none or the list is empty.
     */
    private ProductDetails.ProductVariants getVariant(ProductDetails productsData, ShowcaseProductsRes.Price price)
    {
        if(productsData.productVariants!=null && productsData.productVariants.size()>0) {
            for (ProductDetails.ProductVariants productVariants : productsData.productVariants) {
                if (price.variantId == productVariants.variantproductid) {
                    return productVariants;
                }
            }
        }
        return null;
    }

    /**
     * Adds or subtracts one topping's price for the selected size. Example: pricetag 30.0 and a
     * topping priced 4.5 give 34.5 when checked and 30.0 again when unchecked. A topping with no
     * priced variant moves nothing.
     */
    private void updatePrice(BundleProductGroups.BundleProductItems items, boolean checked) {
        double price=getVarientPrice(getSelectedVarientID(items));
        if(checked) {
            pricetag += price;
        }else{
            pricetag -= price;

        }
        // %s of a double prints its decimal form, such as "34.5 SR".
        this.price.setText(String.format("%s SR", pricetag));
        this.payment_value.setText(String.format("%s", pricetag));
    }


    /**
     * Merges the four flavours into the pending selections, appends the default child lines after
     * the crust line, then one line per selection with its own portion and price, and sends with
     * "add". The resulting order is crust, defaults, toppings, flavours.
     */
    private void updatechildItem(ArrayList<BundleProductGroups.BundleProductItems> productItemselected) {
        this.productItemselected.addAll(productItemselected);
        childItemslist.addAll(defaulttoppingslist);

        for (int i = 0; i <this.productItemselected.size(); i++) {
            int seelctedId=getSelectedVarientID(this.productItemselected.get(i));
            CartRequestModelPDP.ChildItem items=new CartRequestModelPDP.ChildItem();
            items.setProductID(""+this.productItemselected.get(i).productId);
            // The variant id follows selectedSize, so a topping without that size is sent with
            // variant 0 and priced at 0.
            items.setVariantProductID(seelctedId);
            items.setLocationID("" + DataManager.get().getLocationID(GrandPizzaDetailsActivity.this));
            items.setQuantity("1");
            items.setStatus("A");
            items.setPortion(this.productItemselected.get(i).Portion);
            items.setPrice(getVarientPrice(seelctedId));
            items.setGroupID(this.productItemselected.get(i).bundleGroupId);

             //update child array
            childItemslist.add(items);
        }

        updateUIForCart(productDetails, cart,"add");
    }

    /**
     * A check adds a copy of the item carrying the portion from the adapter, so the same product
     * can appear with different portions. An uncheck removes entries with that bundleItemId.
     * Either way pricetag moves by the item's price.
     */
    @Override
    public void setMeatToppingChangedListener(String por, int bundleGroupId, BundleProductGroups.BundleProductItems items, boolean checked, String portion) {

        if(checked){
            BundleProductGroups.BundleProductItems item=new BundleProductGroups.BundleProductItems();
            item.bundleProductVariants=items.bundleProductVariants;
            item.productId=items.productId;
            item.bundleItemId=items.bundleItemId;
            item.Portion=portion;
            item.bundleGroupId=items.bundleGroupId;
            productItemselected.add(item);
            updatePrice(items,checked);
        }else{
            if (productItemselected!=null){
                for (int i = 0; i < productItemselected.size(); i++) {
                    if(items.bundleItemId==productItemselected.get(i).bundleItemId){
                        productItemselected.remove(i);
                    }
                }
                updatePrice(items,checked);
            }
        }


    }

    /**
     * Same handling as the meat callback, for sauce.
     */
    @Override
    public void setOnSauceToppingChangedListener(String por, int bundleGroupId, BundleProductGroups.BundleProductItems items, boolean checked, String portion) {
        if(checked){
            BundleProductGroups.BundleProductItems item=new BundleProductGroups.BundleProductItems();
            item.bundleProductVariants=items.bundleProductVariants;
            item.productId=items.productId;
            item.bundleItemId=items.bundleItemId;
            item.Portion=portion;
            item.bundleGroupId=items.bundleGroupId;
            productItemselected.add(item);
            updatePrice(items,checked);
        }else{
            if (productItemselected!=null){
                for (int i = 0; i < productItemselected.size(); i++) {
                    if(items.bundleItemId==productItemselected.get(i).bundleItemId){
                        productItemselected.remove(i);
                    }
                }
                updatePrice(items,checked);
            }

        }

    }

    /**
     * Same handling as the meat callback, for vegetables.
     */
    @Override
    public void setVegToppingChangedListener(String por, int bundleGroupId, BundleProductGroups.BundleProductItems items, boolean checked, String portion) {

        if(checked){
            BundleProductGroups.BundleProductItems item=new BundleProductGroups.BundleProductItems();
            item.bundleProductVariants=items.bundleProductVariants;
            item.productId=items.productId;
            item.bundleItemId=items.bundleItemId;
            item.Portion=portion;
            item.bundleGroupId=items.bundleGroupId;
            productItemselected.add(item);
            updatePrice(items,checked);
        }else{
            if (productItemselected!=null){
                for (int i = 0; i < productItemselected.size(); i++) {
                    if(items.bundleItemId==productItemselected.get(i).bundleItemId){
                        productItemselected.remove(i);
                    }
                }
                updatePrice(items,checked);
            }

        }

    }


    /**
     * Layout resource for this screen.
     */
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_grand_pizza_details;
    }

}
