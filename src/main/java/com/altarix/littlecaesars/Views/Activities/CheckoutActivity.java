package com.altarix.littlecaesars.Views.Activities;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.AddressList;
import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.CartItemOp;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.models.Customer;
import com.telverix.functionalframework.businesslayer.models.CustomerDetails;
import com.telverix.functionalframework.businesslayer.models.DCityList;
import com.telverix.functionalframework.businesslayer.models.DStateList;
import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.models.FailedCartItems;
import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.businesslayer.models.OTPResponse;
import com.telverix.functionalframework.businesslayer.models.ShippingAddress;
import com.telverix.functionalframework.businesslayer.models.TargetBlocks;
import com.telverix.functionalframework.businesslayer.models.UpdateCartPropertiesReqModel;
import com.telverix.functionalframework.businesslayer.requestmodel.AddAddressRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModelPDP;
import com.telverix.functionalframework.businesslayer.requestmodel.NewCustomerRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.SendOTPRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.UpdateAddressRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.telverix.functionalframework.businesslayer.service.apimanager.stores.StoresApiManager;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.Adapters.BundleCartAdapter;
import com.altarix.littlecaesars.Adapters.CartAdapter;
import com.altarix.littlecaesars.Adapters.SimilarProductsAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Utils.CommonUtil;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseDialogFragment;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.customview.CustomProgressDialog;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.event.CartUpdateEvent;
import com.altarix.littlecaesars.listener.CartUpdateListener;
import com.altarix.littlecaesars.model.DeliverySlots;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.model.ProductDetails.VariantProperties;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.util.NetworkUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.util.Utilities;
import com.altarix.littlecaesars.viewmodels.AddressViewModel;
import com.altarix.littlecaesars.viewmodels.CarViewModelTest;
import com.altarix.littlecaesars.viewmodels.CartViewModel;
import com.altarix.littlecaesars.viewmodels.DeliverySlotsViewModel;
import com.altarix.littlecaesars.viewmodels.SigninViewModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Two overrides below connect this screen to BaseActivity: getRootLayoutId supplies the layout and
 * onPostOnCreate does the setup. Most state is kept in fields, because many values arrive later in
 * network callbacks and are read by other methods.
 */
public class CheckoutActivity extends BaseActivity {

    private Context context;
    private RecyclerView productRecyclerView;
    private CartAdapter checkOutProductAdapter;
    private RecyclerView similarRecyclerView;
    private SimilarProductsAdapter similarProductsAdapter;
    private BundleCartAdapter bundleProductAdapter;
    private TextView txt_view;
    private CarViewModelTest carViewModelTest;
    /**
     * The last model passed to initCartTotal, whether or not it had items. validateAll returns
     * false while it is null. The payment click reads its OrderTotal for the minimum and maximum
     * order checks.
     */
    private CartModel finalcartModel;
    private Button btnCheckOut;
    private Button shopNow;
    private TextView txtSubTotal, txtTaxAmt, txtDeliveryFee, txtDiscount, txtRewardPoints, txtTotal, txtPayment;
    private CartViewModel cartViewModel;
    /**
     * Created empty in initTimeSlots and refilled by the observer in updateOnSpinner; the spinner
     * in R.id.delivery_time shows its entries.
     */
    private ArrayAdapter<DeliverySlots> adapterDeliveySlots;
    /**
     * A copy of the latest slot list that setDeliverySlot scans to pick the current slot.
     */
    private ArrayList<DeliverySlots> allDeliverySlots;
    /**
     * The delivery address that updateOnServer reads when isDel is true. It is set from the
     * saved-address list in initDeliveryAddress, from an added address in loadAddressData, or
     * built from the guest dialogs.
     */
    private ShippingAddress selectedAddress;
    /**
     * Null until slots arrive or one is picked. updateOnServer reads its deliverySlotId and day,
     * so payment needs it set. locationUpdated clears it so setDeliverySlot chooses again.
     */
    private DeliverySlots selectedTimeSlot;
    private TextView changeAddress;
    private TextView switchDeliveryMode;
    /**
     * For signed-in users this is filled by initUserInfo. For guests it is built from the dialog
     * fields on submit. updateOnServer reads its names, mobile number, email and area fields.
     */
    private Customer customer;
    private LinearLayout guestLayout, paymentLayout;
    private TextView txtshippingAddress;
    private RadioButton guestBtn;
    private SigninViewModel signinViewModel;
    private TextView applycoupon, changeDeliveryTime;
    private AddressViewModel addressViewModel;
    private View proceed_lyt;
    /**
     * The pickup store id, copied from the "LocationID" preference whenever the mode is not "H".
     * For signed-in pickup, validateAll requires it to be above zero, and updateOnServer looks up
     * the store row with it.
     */
    private int finalSelectedLocation;
    private View loader;
    private EditText guestName, guestmobileEdt, guestuserEmailEdit, guestAddress1, guestAddress2, guestPincode, delivery_inst;

    private TextView back;
    private int locationId;
    private ImageView imgDelMode;
    private String userCurrentLoc;
    private TextView selectedMode;
    /**
     * True when the delivery mode is "H". It decides whether updateOnServer takes the address from
     * selectedAddress or from the pickup store row, and which guest dialog opens.
     */
    private Boolean isDel = false;
    private boolean isFromSignUp;
    private String userId;
    private String selectedPromo;
    /**
     * Boxed and set in initViews from the "guest_check_in" preference. The click handlers and
     * initDeliveryAddress unbox it, so they depend on initViews having run.
     */
    private Boolean isGuest;
    private String guestissued_at, guestUserId;
    private CustomProgressDialog customProgressDialog;
    boolean isGuestCheckIn = true;
    /**
     * Set before a quantity change is sent and cleared on its answer or network error. While it is
     * true, updateProduct returns at once, so overlapping taps are dropped.
     */
    boolean isLoading;
    private View llEmptyCart;
    private View llCart;
    private static final int REFRESH_CART_REQ = 1110;
    /**
     * Set only when the OTP check in the pickup dialog succeeds; it is required before the pickup
     * form can be submitted.
     */
    boolean isOtpVerifiedPickup = false;
    /**
     * Reset each time the delivery dialog opens and set when its OTP check succeeds; it is
     * required before the delivery form can be submitted.
     */
    boolean isOtpVerifiedDelivery = false;
    Spinner guestState;
    AutoCompleteTextView guestCity;
    /**
     * The latest lists from getCityList and getStateList. The spinner and text watchers index or
     * search them, so they must match the adapter contents.
     */
    private List<DCityList.DCities> cities;
    private List<DStateList.DState> states;
    /**
     * The DState and DCities entries are stored here, so they are AddressList values; the getCode
     * and getName calls used later come from that type.
     */
    private AddressList selectedCity;
    private AddressList selectedState;
    /**
     * Read from preferences in onPostOnCreate. When not null, it is put into the guest pin field,
     * and that field is locked.
     */
    private String selectedPincode;
    /**
     * Passed to adapter_states.getPosition, so it is matched against state names, not codes.
     */
    private String selectedStateId;
    /**
     * Matched against the city names in adapter_cities to preselect the guest city.
     */
    private String selectedCityId;
    private TextView clearcart_view;
    /**
     * Request code for DeliveryAndCNCActivity; onActivityResult switches the mode views and
     * refetches the cart when the result is RESULT_OK.
     */
    private static final int UPDATE_DELIVERY_MODE = 111;
    /**
     * The token from the last successful sendOtp answer. Both OTP verify buttons refuse to call
     * validateOTP while it is null.
     */
    private String reqOTP;
    private String totalamountStr;
    private ImageView storeEdit;
    private String giftMessage;
    private String gstStr;
    private String shippingStr;
    private String savingStr;
    /**
     * Request code for AddRUpdateAddressActivityCheckOut; its RESULT_OK data goes to
     * loadAddressData. The saved-address picker uses the literal code 222 instead.
     */
    private static final int CREATE_UPDATE_ADDRESS_CODE = 564;
    private EditText promoCode;
    /**
     * When true, removeAllFromCart copies the fetched server cart into local storage before asking
     * the view model to clear the server cart.
     */
    protected boolean isPersistentCartRequired = true;
    private float totalpayableStr;
    /**
     * The item list from the latest successful cart answer in the observer. SimilarProductsAdapter
     * receives it, and its being non-empty allows target blocks to be fetched again.
     */
    List<Cart> onlintCartItems;
    List<Integer> targetProductIds;
    /**
     * Set to true when a mode-switch rebuild starts. refreshCart re-applies the stored voucher
     * only while it is true.
     */
    private boolean add_coupon;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_checkout;
    }

    @Override
    protected void onPostOnCreate() {

        // The application context is kept for code that runs later, such as getTargetBlocks and
        // the mode checks in onActivityResult and the guest dialogs.
        context = getApplicationContext();
        setToolBarHeadingWithOutCart(getResources().getString(R.string.you_bag));
        back = findViewById(R.id.back);
        loader = findViewById(R.id.loader);
        selectedPromo = getIntent().getStringExtra("selectedPromo");
        isFromSignUp = getIntent().getBooleanExtra("isFromSignUp", false);
        SharedPreferenceUtil.getString(this, "access_tokken");
        targetBlockProducts = new ArrayList<>();
        // When the screen is opened from sign-up, initViews is skipped. No views, adapters, view
        // models or click handlers are set up, and the cart is not fetched.
        if (!isFromSignUp) {
            initViews();
        }
        // These three preferences are read after initViews. Only the guest delivery dialog and its
        // state and city lookups use them, and those run on later clicks.
        selectedCityId = SharedPreferenceUtil.getString(this, "selected_city");
        selectedStateId = SharedPreferenceUtil.getString(this, "selected_state");
        selectedPincode = SharedPreferenceUtil.getString(this, "selected_pincode");


    }


    ArrayList<ProductDetails> targetBlockProducts;

    /**
     * Loads full details for the target-block product ids at the current location and shows them
     * in the horizontal similar-products list. Its add and quantity callbacks go back to
     * addCartItemsToServer and updateSimiliarProduct.
     */
    private void getProductDetails(List<Integer> productIds) {

        similarRecyclerView = findViewById(R.id.similiarProducts);
        txt_view = findViewById(R.id.txt_view);
        String language_code;
        List<String> productIdsList = new ArrayList<>();
        for (Integer item : productIds) {
            productIdsList.add(String.valueOf(item));
        }
        // List.toString gives "[12, 34]" for the ids 12 and 34; removing the brackets leaves "12,
        // 34", and the space after each comma stays in the path.
        String ids_toString = productIdsList.toString().replaceAll("\\[|\\]", "");
        // Query parameters: post details off, products on, and the stored language code.
        GetPathMaker getPathMaker = GetPathMaker.init();
        getPathMaker.addElement("include-post-details", "false");
        getPathMaker.addElement("include-products", "true");
        language_code = SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE);
        getPathMaker.addElement("language-code", language_code);

        // A GET task typed to ShowcaseProductsRes; onPostExecute receives the parsed answer, or
        // null.
        Objects.requireNonNull(RestClient.get(this)).new NetworkTask<Void, ShowcaseProductsRes>(ShowcaseProductsRes.class, Http.GET) {
            @Override
            protected void onPostExecute(ShowcaseProductsRes responseModel) {
                super.onPostExecute(responseModel);
                // Nothing is shown unless both the answer and its resource field are present; the
                // list and heading then stay as they were.
                if (responseModel != null && responseModel.resource != null) {
                    responseModel.formate(CheckoutActivity.this);
                    // Variant groups are worked out before the adapter receives the list, so each
                    // product already carries finalSizes and finalColors.
                    handleVariants(responseModel.resources);
                    txt_view.setVisibility(View.VISIBLE);
                    similarRecyclerView.setVisibility(View.VISIBLE);
                    similarRecyclerView.setLayoutManager(new LinearLayoutManager(CheckoutActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    // The adapter receives the current server cart items and two callbacks. Adding
                    // an item sends it through the view model, whose observer refreshes the cart;
                    // a quantity change goes to updateSimiliarProduct.
                    similarProductsAdapter = new SimilarProductsAdapter(responseModel.resources, CheckoutActivity.this, onlintCartItems, new SimilarProductsAdapter.OnAddToCartListener() {
                        @Override
                        public void addSProductToCart(Cart item) {
                            if (item != null) {
                                addCartItemsToServer(item);
                            }
                        }

                        @Override
                        public void updateSProductCart(Cart item, String quantity) {
                            if (item != null) {
                                updateSimiliarProduct(item, quantity);
                            }
                        }
                    });
                    similarRecyclerView.setAdapter(similarProductsAdapter);
                }
            }
        }.run(APIConstants.getV3FrontApi("locations/" + SharedPreferenceUtil.getInt(this, "LocationID") + "/loc-products/" + ids_toString + "?", getPathMaker));

    }

    /**
     * For each product with variants, this groups the variant properties by name and takes one
     * group as sizes. With exactly two groups, it maps each size value to the other-group
     * properties of the variants that contain it. Example: variants (S,Red), (S,Blue) and (M,Red)
     * give S→[Red,Blue] and M→[Red], with prices copied from the matching variants. With any other
     * group count, only the prices are copied onto the size entries, and finalColors stays an
     * empty map.
     */
    private void handleVariants(ArrayList<ProductDetails> resources) {
        if (resources != null && resources.size() > 0) {
            for (ProductDetails productDetails : resources) {
                if (productDetails.productVariants != null && productDetails.productVariants.size() > 0) {
                    LinkedHashMap<String, ArrayList<VariantProperties>> properties = getAllVariantProperties(productDetails.productVariants);
                    // Stays 0 when every group is empty; getSizeVariants then finds nothing and
                    // returns null.
                    int sizeVariantID = 0;

                    for (Map.Entry<String, ArrayList<ProductDetails.VariantProperties>> entry : properties.entrySet()) {
                        if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                            // the first non-empty property group decides which property id is used for sizes
                            sizeVariantID = entry.getValue().get(0).variantPropertyId;
                            break;
                        }
                    }

                    // The size group is the one whose first entry has sizeVariantID; with the loop
                    // above, that is the first non-empty group in first-seen order.
                    ArrayList<VariantProperties> sizeVariants = getSizeVariants(sizeVariantID, properties);
                    // A missing size group becomes an empty list, so the loops below do nothing
                    // and finalSizes is never null.
                    if (sizeVariants == null)
                        sizeVariants = new ArrayList<>();
                    LinkedHashMap<String, ArrayList<VariantProperties>> indexProperties = new LinkedHashMap<>();

                    // Exactly two groups means size plus one other property, for example a colour;
                    // only this case builds the per-size map.
                    if (properties.size() == 2) {
                        for (VariantProperties vp : sizeVariants) {
                            ArrayList<VariantProperties> variantProperties = new ArrayList<>();
                            for (ProductDetails.ProductVariants fv : productDetails.productVariants) {
                                // The counter restarts for each variant, so a match in one variant
                                // never carries into the next.
                                int matchCounter = 0;

                                VariantProperties colorProp = null;

                                // The match is a case-insensitive comparison of value text. Only
                                // the properties after the matching size in a variant's own list
                                // are collected, so the size must come first in that list for the
                                // other property to be taken.
                                for (VariantProperties productVariantsVariantProperty : fv.variantProperties) {
                                    if (vp.variantPropertyValue.equalsIgnoreCase(productVariantsVariantProperty.variantPropertyValue)) {
                                        matchCounter++;
                                        continue;
                                    }
                                    // After the size match, the following property of the same
                                    // variant is taken. Both it and the size entry get that
                                    // variant's id, mrp, webPrice and discount. The size entry is
                                    // overwritten by each matching variant, so the last matching
                                    // variant's prices stay.
                                    if (matchCounter == 1) {
                                        colorProp = productVariantsVariantProperty;
                                        vp.variantproductid = fv.variantproductid;
                                        vp.mrp = fv.mrp;
                                        vp.webPrice = fv.webPrice;
                                        vp.discount = fv.discount;
                                        colorProp.variantproductid = fv.variantproductid;
                                        colorProp.mrp = fv.mrp;
                                        colorProp.webPrice = fv.webPrice;
                                        colorProp.discount = fv.discount;
                                        variantProperties.add(colorProp);
                                    }
                                }
                            }
                            // The key is the size's value text; two size entries with the same
                            // text would leave only the later list.
                            indexProperties.put(vp.variantPropertyValue, variantProperties);
                        }
                    } else {
                        // With one group, or three or more, this branch runs. Each size entry
                        // takes the prices of the last variant that has a property with the same
                        // value text.
                        for (VariantProperties vp : sizeVariants) {
                            for (ProductDetails.ProductVariants fv : productDetails.productVariants) {
                                for (VariantProperties productVariantsVariantProperty : fv.variantProperties) {
                                    if (vp.variantPropertyValue.equalsIgnoreCase(productVariantsVariantProperty.variantPropertyValue)) {
                                        vp.variantproductid = fv.variantproductid;
                                        vp.mrp = fv.mrp;
                                        vp.webPrice = fv.webPrice;
                                        vp.discount = fv.discount;
                                    }
                                }
                            }
                        }
                    }

                    // Both results are stored on the product, replacing any earlier values;
                    // finalColors is the empty map unless the two-group branch filled it.
                    productDetails.finalColors = indexProperties;
                    productDetails.finalSizes = sizeVariants;
                }
            }

        }
    }

    /**
     * Groups every variant property by its name, keeping the order in which names first appear.
     * Within a group, values are de-duplicated by variantPropertyValueId: the first object seen
     * stays, and each variant id that carries that value is added to its variantproductids.
     * Example: (S,Red) id 1 and (S,Blue) id 2 give Size:[S with ids 1,2] and Colour:[Red with 1,
     * Blue with 2].
     */
    private LinkedHashMap<String, ArrayList<ProductDetails.VariantProperties>> getAllVariantProperties(List<ProductDetails.ProductVariants> fullVariants) {
        LinkedHashMap<String, ArrayList<ProductDetails.VariantProperties>> properties = new LinkedHashMap<>();
        for (ProductDetails.ProductVariants fv : fullVariants) {

            for (ProductDetails.VariantProperties vp : fv.variantProperties) {
                // Every property object, including ones dropped as duplicates, gets the id of the
                // variant it belongs to.
                vp.variantproductid = fv.variantproductid;

                if (properties.containsKey(vp.variantPropertyName)) {
                    ArrayList<ProductDetails.VariantProperties> colorProp = properties.get(vp.variantPropertyName);
                    // A value already in the group collects this variant's id; a new value is
                    // added with a list that starts with its own variant id.
                    ProductDetails.VariantProperties prop = containsVariantProID(colorProp, vp.variantPropertyValueId);
                    if (prop != null) {
                        if (prop.variantproductids == null)
                            prop.variantproductids = new ArrayList<>();
                        prop.variantproductids.add(vp.variantproductid);
                    } else {
                        if (vp.variantproductids == null)
                            vp.variantproductids = new ArrayList<>();
                        vp.variantproductids.add(vp.variantproductid);
                        colorProp.add(vp);
                    }
                } else {
                    // The first property seen under a name starts the group, and its id list is
                    // replaced by a new list with only its own variant id.
                    ArrayList<ProductDetails.VariantProperties> colorProp = new ArrayList<>();
                    vp.variantproductids = new ArrayList<>();
                    vp.variantproductids.add(vp.variantproductid);
                    colorProp.add(vp);
                    properties.put(vp.variantPropertyName, colorProp);
                }
            }
        }
        return properties;
    }

    /**
     * Linear search that returns the first property with this value id, or null when none has it.
     */
    private ProductDetails.VariantProperties containsVariantProID(List<ProductDetails.VariantProperties> list, int id) {
        for (ProductDetails.VariantProperties vp : list) {
            if (vp.variantPropertyValueId == id) {
                return vp;
            }
        }
        return null;
    }

    /**
     * Returns the first group whose first entry has the given property id, or null. The caller
     * passes a LinkedHashMap, so the groups are checked in first-seen order.
     */
    private ArrayList<VariantProperties> getSizeVariants(int variantPropertyId, HashMap<String, ArrayList<VariantProperties>> allVariantProperties) {
        for (Map.Entry<String, ArrayList<ProductDetails.VariantProperties>> entry : allVariantProperties.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty() && variantPropertyId == entry.getValue().get(0).variantPropertyId) {
                return entry.getValue();
            }
        }
        return null;
    }


    /**
     * Sends a quantity change for an item in the similar-products list. "plus" sends quantity+1 as
     * Update; "minus" at quantity 1 sends 0 as Remove; "minus" otherwise sends quantity-1 as
     * Update; any other text sends quantity-1 as Remove. Example: Quantity 3 with "minus" sends
     * Update with 2.
     */
    private void updateSimiliarProduct(Cart productInfo, String operation) {
        CartItemOp cartItemOp = new CartItemOp();
        cartItemOp.accessToken = SharedPreferenceUtil.getString(CheckoutActivity.this, "access_tokken");
        cartItemOp.cartReferenceKey = productInfo.CartReferenceKey;
        if (operation.equals("plus")) {
            cartItemOp.quantity = productInfo.Quantity + 1;
            // Only "plus" writes the new count back to the item; for the other operations the item
            // keeps its old quantity until the list is reloaded.
            productInfo.Quantity = cartItemOp.quantity;
            cartItemOp.operation = "Update";
        } else if (operation.equals("minus") && productInfo.Quantity == 1) {

            cartItemOp.quantity = productInfo.Quantity - 1;
            operation = "Remove";
            cartItemOp.operation = "Remove";
        } else if (operation.equals("minus")) {
            cartItemOp.quantity = productInfo.Quantity - 1;
            cartItemOp.operation = "Update";

        } else {
            cartItemOp.quantity = productInfo.Quantity - 1;
            operation = "Remove";
            cartItemOp.operation = "Remove";

        }
        cartItemOp.productId = productInfo.ProductId;
        // The possibly changed operation is copied into a final variable so the anonymous listener
        // can read it.
        String finalOperation = operation;
        // The listener is set on the manager before the call it answers, as every CartApiManager
        // call here does.
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(final CartModel responseModel) {
                // The local cart copy is updated before any check, so it receives the answer
                // whatever its message code.
                Utilities.updateLocalCartItems(CheckoutActivity.this, responseModel);
                if (responseModel != null && responseModel.messageCode != null) {
                    if (responseModel.messageCode.equals("1004")) {
                        if (responseModel.Carts != null && responseModel.Carts.CartItems != null) {
                            if (responseModel.Carts.CartItems.size() == 0) {
                                if (finalOperation.equals("Remove")) {
                                }
                            } else {
                                for (int i = 0; i < responseModel.Carts.CartItems.size(); i++) {

                                }
                            }

                        } else {
                            // Code "1004" but no cart or item list: the quantity-not-updated alert
                            // is shown.
                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getResources().getString(R.string.quantity_cannot_updated), false, true).show(getSupportFragmentManager(), "DialogFragment");
                        }
                    } else {
                        // Any other non-null code shows the server's own message in an alert.
                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), responseModel.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
                    }
                }
            }
        }).cartItemOperation(cartItemOp, Util.getLanguageCode(this));
    }


    /**
     * Sends one item from the similar-products list as an add at the stored location and current
     * delivery mode. Items with a quantity of 0 or less are not sent. Any exception is printed and
     * the add is dropped.
     */
    private void addCartItemsToServer(Cart cartdata) {
        try {
            String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");

            CartRequestModel cartRequestModel = new CartRequestModel();
            CartRequestModel.Cart objCart = new CartRequestModel.Cart();
            List<CartRequestModel.Item> objItemList = new ArrayList<>();

            CartRequestModel.Item objItem = new CartRequestModel.Item();

            // The ids and status are sent as strings, so numbers are joined to "".
            objItem.setCartReferenceKey(cartdata.CartReferenceKey);
            objItem.setProductID("" + cartdata.ProductId);
            objItem.setLocationID("" + SharedPreferenceUtil.getInt(CheckoutActivity.this, "LocationID"));
            objItem.setQuantity(cartdata.Quantity);
            objItem.setStatus("" + cartdata.status);
            objItem.setVariantProductID("" + cartdata.VariantProductId);

            if (cartdata.Quantity > 0) {
                objItemList.add(objItem);
            }


            // The request is sent only when the single item passed the quantity check.
            if (objItemList.size() > 0) {
                objCart.setItem(objItemList);
                objCart.setDelveryMode(DataManager.get().getDeliveryMode(this));
                cartRequestModel.setCart(objCart);

                // The add's answer carries the whole cart and comes back through the observer set
                // up in initViewModels.
                cartViewModel.addToCart(accessToken, cartRequestModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    private void initViewModels() {
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        // All cart responses go through this one observer: fetches, adds and re-adds after a mode
        // switch. The dialog is shown first and dismissed once the response has been handled.
        cartViewModel.geData(null).observe(this, responseModel -> {
            customProgressDialog.show();
            // Success needs a non-null Message and message code "1004"; on success the local cart
            // copy, the visible cart and the totals are all updated from this answer.
            if (responseModel != null && responseModel.Message != null && responseModel.messageCode != null && responseModel.messageCode.equals("1004")) {
                onlintCartItems = responseModel.Carts.CartItems;
                Utilities.updateLocalCartItems(this, responseModel);
                handleCartResponse(responseModel);
                // Hides the loader that refreshCart and the add calls show.
                hideLoading();

                customProgressDialog.dismiss();
                // Target blocks are fetched again only after the similar-products adapter exists,
                // that is after the first product-details answer. The suggestions are then rebuilt
                // with the latest cart items.
                if (onlintCartItems != null && onlintCartItems.size() > 0 && similarProductsAdapter != null) {
                    getTargetBlocks();
                }
            } else {
                // On any other answer only the dialog is dismissed; the list, totals and loader
                // stay as they were.
                customProgressDialog.dismiss();
            }
        });

    }

    /**
     * After a delivery mode switch to a different location or mode than the ones recorded at
     * switch time, the server cart is cleared and refilled at the new location and mode instead of
     * being shown.
     */
    private void handleCartResponse(CartModel resModel) {
        // The current location and mode are read fresh from DataManager and compared with the
        // values that the switch click stored in APPConstants.
        Integer locationID = DataManager.get().getLocationID(this);
        Integer locationHeader = APPConstants.LOCATION_ID_CHECKOUT;
        String mode = DataManager.get().getDeliveryMode(this);
        // MODE_SWITCH is a static flag in APPConstants.Events. The code here clears it only in
        // addAndremoveAllFromCart's callback, so until then every cart answer goes through this
        // comparison.
        if (APPConstants.Events.MODE_SWITCH) {
            // Example: recorded location 5 and mode "S", now 7 and "S": the location differs, so
            // the cart is rebuilt. Now 5 and "S": the answer is shown as usual.
            if (!locationID.equals(locationHeader) || !mode.equals(APPConstants.MODE_CHECKOUT)) {
                add_coupon = true;
                // Recording the new location and mode here means the next response for the same
                // location and mode is displayed normally.
                APPConstants.LOCATION_ID_CHECKOUT = locationID;
                APPConstants.MODE_CHECKOUT = mode;
                // The items of this answer, which is the cart as it stood before the switch, are
                // the ones re-added after the server cart is emptied.
                addAndremoveAllFromCart(resModel);
            } else {
                // Same location and mode: the answer is shown as usual even though the flag is
                // still set.
                if (resModel != null && resModel.messageCode != null && resModel.messageCode.equals("1004")) {
                    if (resModel.Carts != null && resModel.Carts.CartItems != null && resModel.Carts.CartItems.size() > 0) {
                        llCart.setVisibility(View.VISIBLE);
                        llEmptyCart.setVisibility(View.GONE);
                        proceed_lyt.setVisibility(View.VISIBLE);
                        checkOutProductAdapter.refresh(resModel.Carts.CartItems);
                    } else {
                        llCart.setVisibility(View.GONE);
                        proceed_lyt.setVisibility(View.GONE);
                        llEmptyCart.setVisibility(View.VISIBLE);
                    }

                }
                // Totals are passed on for any answer; initCartTotal only writes them when the
                // cart has items.
                initCartTotal(resModel);
            }
        } else {

            // Without a pending switch, a "1004" answer with items shows the list, and one without
            // items shows the empty view; other codes leave the views alone.
            if (resModel != null && resModel.messageCode != null && resModel.messageCode.equals("1004")) {
                if (resModel.Carts != null && resModel.Carts.CartItems != null && resModel.Carts.CartItems.size() > 0) {
                    llCart.setVisibility(View.VISIBLE);
                    llEmptyCart.setVisibility(View.GONE);
                    proceed_lyt.setVisibility(View.VISIBLE);
                    checkOutProductAdapter.refresh(resModel.Carts.CartItems);
                } else {
                    llCart.setVisibility(View.GONE);
                    proceed_lyt.setVisibility(View.GONE);
                    llEmptyCart.setVisibility(View.VISIBLE);
                }

            }
            initCartTotal(resModel);
        }
    }

    /**
     * Empties the server cart and only then re-adds the items of the given earlier answer.
     * Re-adding before the removal finished could see the new items removed.
     */
    private void addAndremoveAllFromCart(CartModel resModellocal) {
        showProgressDialog();
        String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        // Whatever the removal answers, including a failure, the re-add goes ahead with the
        // snapshot.
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
                                                            @Override
                                                            public void onApiResponseReceived(final CartModel responseModel) {
                                                                // The flag is cleared before re-adding, so the cart
                                                                // answers that follow are shown rather than starting
                                                                // another rebuild.
                                                                APPConstants.Events.MODE_SWITCH = false;
                                                                addAllProductsToCart(resModellocal);

                                                            }
                                                        }
        ).removeAllCarts(accessToken, SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));
    }

    /**
     * Each item is re-added once in its own form: the plain items in one request and, once it has
     * answered, the bundle items with their child items.
     */
    private void addAllProductsToCart(CartModel resModel) {
        // Reads the snapshot's item list; the caller only passes answers that reached the success
        // path.
        List<Cart> cartsOffline = resModel.Carts.CartItems;
        List<Cart> plainItems = new ArrayList<>();
        List<Cart> bundleItems = new ArrayList<>();
        if (cartsOffline != null && cartsOffline.size() > 0) {
            for (int i = 0; i < cartsOffline.size(); i++) {
                // An item with at least one bundle child needs the bundle request form; every
                // other item goes into the plain request.
                if (cartsOffline.get(i).BundleCartItems != null && cartsOffline.get(i).BundleCartItems.size() > 0) {
                    bundleItems.add(cartsOffline.get(i));
                } else {
                    plainItems.add(cartsOffline.get(i));
                }
            }
        }
        addAllItemsToCart(plainItems, bundleItems);
    }

    /**
     * Adds all plain items in one request, then the bundle items. These calls go to CartApiManager
     * directly, not the view model, so their answers skip the cart observer; the screen updates
     * from refreshCart at the end of addInTurn.
     */
    private void addAllItemsToCart(List<Cart> cartsOffline, List<Cart> bundleItems) {
        try {

            String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");

            CartRequestModel cartRequestModel = new CartRequestModel();
            CartRequestModel.Cart objCart = new CartRequestModel.Cart();
            List<CartRequestModel.Item> objItemList = new ArrayList<>();
            for (Cart cartItem : cartsOffline) {
                CartRequestModel.Item objItem = new CartRequestModel.Item();

                objItem.setCartReferenceKey(cartItem.CartReferenceKey);
                objItem.setProductID("" + cartItem.ProductId);
                objItem.setLocationID("" + SharedPreferenceUtil.getInt(CheckoutActivity.this, "LocationID"));
                objItem.setQuantity(cartItem.Quantity);
                // The status is always "A" here, unlike addOrUpdateCartItemsToServer, which sends
                // each item's own status.
                objItem.setStatus("A");
                objItem.setVariantProductID("" + cartItem.VariantProductId);

                // Items with a quantity of 0 or less are left out. If none remain, the plain
                // request is skipped entirely.
                if (cartItem.Quantity > 0) {
                    objItemList.add(objItem);
                }
            }

            if (objItemList.size() > 0) {
                objCart.setItem(objItemList);
                objCart.setDelveryMode(DataManager.get().getDeliveryMode(this));
                cartRequestModel.setCart(objCart);
                // Shows the loader, which stays until a cart answer reaches the observer and
                // hideLoading runs.
                showLoader();
                // The bundle items follow once the add has answered.
                CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
                    @Override
                    public void onApiResponseReceived(CartModel model) {
                        addBundleItemsTocart(bundleItems);
                    }
                }).addCartItems(accessToken, cartRequestModel, SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));
                // Runs as soon as the add is sent, not when it answers, so the progress dialog
                // from addAndremoveAllFromCart closes while the requests continue.
                hideProgressDialog();
            } else {
                // With no plain items, the bundle step starts at once.
                addBundleItemsTocart(bundleItems);
            }
        } catch (Exception ex) {
            // An exception here stops the chain, so no bundle request is sent and refreshCart is
            // not reached from this path.
            ex.printStackTrace();
        }
    }

    /**
     * Sends one bundle request per item, each once the one before has answered. The reference key
     * is the all-zero GUID and the variant id is "0", so the item is identified by product id and
     * its child items.
     */
    private void addBundleItemsTocart(List<Cart> cartsOffline) {
        try {

            String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
            // All requests are built first and sent later one at a time by addInTurn, so the
            // requests are never in flight together.
            List<CartRequestModelPDP> requests = new ArrayList<>();
            for (int i = 0; i < cartsOffline.size(); i++) {

                CartRequestModelPDP cartRequestModel = new CartRequestModelPDP();
                CartRequestModelPDP.Cart objCart = new CartRequestModelPDP.Cart();
                List<CartRequestModelPDP.Item> objItemList = new ArrayList<>();
                CartRequestModelPDP.Item objItem = new CartRequestModelPDP.Item();

                String guid = "00000000-0000-0000-0000-000000000000";
                objItem.setCartReferenceKey(guid);
                objItem.setProductID("" + cartsOffline.get(i).ProductId);
                objItem.setLocationID("" + SharedPreferenceUtil.getInt(CheckoutActivity.this, "LocationID"));
                // Quantity and price are read before the child builders below set this item's
                // Quantity to 0, so the request keeps the original count.
                objItem.setQuantity(cartsOffline.get(i).Quantity);
                objItem.setStatus("A");
                objItem.setVariantProductID("0");
                objItem.setPortion("W");
                // The top-level price is the unit MRP times the quantity as a string; for example,
                // MRP 25.5 and quantity 2 give "51.0".
                objItem.setPrice(String.valueOf(cartsOffline.get(i).MRP * cartsOffline.get(i).Quantity));

                // Items in this category are built as offer bundles, with portions and group ids
                // on each child. All others are built as children with their own portions and items.
                if (cartsOffline.get(i).CategoryId.equalsIgnoreCase("CU00222194")) {
                    objItem.setChildItem(addOfferChildItems(cartsOffline.get(i)));
                } else {
                    objItem.setChildItem(addChildItems(cartsOffline.get(i), objItem));
                }

                // Each request holds exactly one item, with the same delivery mode and user id as
                // the others.
                objItemList.add(objItem);

                objCart.setItem(objItemList);
                objCart.setDelveryMode(DataManager.get().getDeliveryMode(this));
                // The bundle request also carries the stored user id, which the plain request does
                // not.
                objCart.setUserID(SharedPreferenceUtil.getString(this, "user_id"));
                cartRequestModel.setCart(objCart);


                requests.add(cartRequestModel);
            }

            // Sends the built requests in order and fetches the cart once the last one has
            // answered; an empty list goes straight to refreshCart.
            addInTurn(accessToken, requests);
            // Like the plain add, the progress dialog is hidden as soon as sending starts.
            hideProgressDialog();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the requests one after another and fetches the cart once the last has answered, so the
     * cart shown is the cart after all of them.
     */
    private void addInTurn(String accessToken, List<CartRequestModelPDP> requests) {
        // With nothing left to send, the cart is fetched through the view model so the observer
        // shows the final state.
        if (requests.isEmpty()) {
            refreshCart();
            return;
        }
        // Only a normal answer moves the chain on; the result inside it is not checked, so a
        // failed add still leads to the next request.
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel model) {
                // Example with three requests: r0 is sent, its answer sends [r1,r2], then [r2],
                // then the empty list triggers refreshCart. subList is a view on the same list,
                // and the list is not changed while the chain runs.
                addInTurn(accessToken, requests.subList(1, requests.size()));
            }
        }).addCartItemsPDP(accessToken, requests.get(0), SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));
    }

    /**
     * Shared between addOfferChildItems and addChildofChildItem: it collects the non-"W" children
     * under the most recent "W" child. The field keeps its contents between calls until a "W"
     * child replaces it.
     */
    List<CartRequestModelPDP.ChildItem> childofChildItemslists = new ArrayList<>();

    /**
     * Builds the child list for a non-offer bundle, recursing into each child's own children, so
     * nesting of any depth is copied. Group ids are always 0 here, and each price is a number, not
     * a string.
     */
    private List<CartRequestModelPDP.ChildItem> addChildItems(Cart cart, CartRequestModelPDP.Item objItem) {

        List<CartRequestModelPDP.ChildItem> childItems = new ArrayList<>();
        for (int i = 0; i < cart.BundleCartItems.size(); i++) {

            CartRequestModelPDP.ChildItem childItem = new CartRequestModelPDP.ChildItem();

            // Product id, quantity and location are sent as strings, while the variant id and
            // price keep their own types.
            childItem.setProductID(String.valueOf(cart.BundleCartItems.get(i).ProductId));
            childItem.setVariantProductID(cart.BundleCartItems.get(i).VariantProductId);
            childItem.setLocationID("" + SharedPreferenceUtil.getInt(CheckoutActivity.this, "LocationID"));
            childItem.setQuantity(String.valueOf(cart.BundleCartItems.get(i).Quantity));
            childItem.setStatus("A");
            childItem.setPortion(cart.BundleCartItems.get(i).Por);
            // Price is the child's MRP times its quantity; for example, MRP 4 and quantity 3 give
            // 12.
            childItem.setPrice(cart.BundleCartItems.get(i).MRP * cart.BundleCartItems.get(i).Quantity);
            childItem.setGroupID(0);
            // A deal's pizza goes out with its own items (its crust, sauce and toppings).
            if (cart.BundleCartItems.get(i).BundleCartItems != null)
                childItem.setChildItem(addChildItems(cart.BundleCartItems.get(i), objItem));
            childItems.add(childItem);
        }
        // The source item's Quantity is set to 0 once its children are built. Each level reads its
        // quantity before recursing, so the request keeps the counts, but the Cart objects of the
        // earlier answer are left at 0.
        cart.Quantity = 0;


        return childItems;
    }

    /**
     * Builds a flat list for an offer bundle. "W" children become top-level entries, and every
     * other child is attached to the top-level entries that have no child list yet. Trace: A(W),
     * b, c, D(W), e gives A:[b,c] and D:[e], because A and D each take the shared list that is
     * current when their first non-"W" child arrives.
     */
    private List<CartRequestModelPDP.ChildItem> addOfferChildItems(Cart cart) {


        List<CartRequestModelPDP.ChildItem> childItems = new ArrayList<>();
        for (int i = 0; i < cart.BundleCartItems.size(); i++) {

            // The portion is compared with "W" below, so a child's Por must not be null.
            String Por = cart.BundleCartItems.get(i).Por;

            CartRequestModelPDP.ChildItem childItem = new CartRequestModelPDP.ChildItem();

            childItem.setProductID(String.valueOf(cart.BundleCartItems.get(i).ProductId));
            childItem.setVariantProductID(cart.BundleCartItems.get(i).VariantProductId);
            childItem.setLocationID("" + SharedPreferenceUtil.getInt(CheckoutActivity.this, "LocationID"));
            childItem.setQuantity(String.valueOf(cart.BundleCartItems.get(i).Quantity));
            childItem.setStatus("A");
            childItem.setPortion(Por);
            childItem.setPrice(cart.BundleCartItems.get(i).MRP * cart.BundleCartItems.get(i).Quantity);
            // Offer children carry their own group id, unlike the 0 used in addChildItems.
            childItem.setGroupID(cart.BundleCartItems.get(i).GroupId);
            Log.e("GROUPID", String.valueOf(cart.BundleCartItems.get(i).GroupId));
            if (Por.equals("W")) {
                // A new "W" entry starts a new shared list, so the children after it go under it
                // and not under earlier entries.
                childofChildItemslists = new ArrayList<>();
                childItems.add(childItem);
            } else {

                // A non-"W" child that comes before any "W" child goes into the field's current
                // list but is attached to nothing, since childItems is still empty.
                addChildofChildItem(childItems, childItem);

            }
        }
        // As in addChildItems, the source item's quantity is zeroed after its children are read.
        cart.Quantity = 0;

        return childItems;
    }


    /**
     * Appends the child to the shared list and gives that list object to every top-level entry
     * without children. Entries that already got the list see later additions, because they hold
     * the same object.
     */
    private List<CartRequestModelPDP.ChildItem> addChildofChildItem(List<CartRequestModelPDP.ChildItem> childItems, CartRequestModelPDP.ChildItem childofChildItemslist) {
        if (childItems != null) {
            childofChildItemslists.add(childofChildItemslist);
            for (int i = 0; i < childItems.size(); i++) {
                // Entries that already have a list keep it, so a list is attached only to the
                // newest "W" entry once the others are set.
                if (childItems.get(i).getChildItem() == null)
                    childItems.get(i).setChildItem(this.childofChildItemslists);
            }
        }
        return childItems;
    }

    /**
     * Shows a cart answer and keeps the local database in step. A "1004" answer with items whose
     * shipping cost does not fit the mode starts a rebuild: mode "H" with cost 0, or mode "S" with
     * cost above 0. "1000" with isAlert offers to clear the local cart. Anything else shows the
     * empty view and an alert.
     */
    private void handleCartResponse(CartModel responseModel, boolean isAlert) {

        if (responseModel != null && responseModel.messageCode != null && responseModel.messageCode.equals("1004")) {
            if (responseModel.Carts != null && responseModel.Carts.CartItems != null && responseModel.Carts.CartItems.size() > 0) {
                // Example: mode "H" with ShippingCost 0 rebuilds; mode "H" with 12.5 is shown;
                // mode "S" with 12.5 rebuilds.
                if (DataManager.get().getDeliveryMode(this).equalsIgnoreCase("H") && responseModel.Carts.ShippingCost == 0f) {
                    add_coupon = true;
                    addAndremoveAllFromCart(responseModel);
                } else if (DataManager.get().getDeliveryMode(this).equalsIgnoreCase("S") && responseModel.Carts.ShippingCost > 0f) {
                    add_coupon = true;
                    addAndremoveAllFromCart(responseModel);
                } else {

                    llCart.setVisibility(View.VISIBLE);
                    llEmptyCart.setVisibility(View.GONE);
                    proceed_lyt.setVisibility(View.VISIBLE);
                    // Each shown item is marked as synced and written to the local cart table, so
                    // handleFailedItemsResponse later keeps these rows.
                    for (Cart cart : responseModel.Carts.CartItems) {
                        cart.isSync = true;
                        DBUtil.get(this).updateCartData(cart);
                    }

                    checkOutProductAdapter.refresh(responseModel.Carts.CartItems);

                    int cartCount = responseModel.Carts.CartItems.size();
                }
            } else {
                llCart.setVisibility(View.GONE);
                proceed_lyt.setVisibility(View.GONE);
                llEmptyCart.setVisibility(View.VISIBLE);

            }
            // Failed items are handled first; that path also ends in the local-cart check, so both
            // branches reach it.
            if (responseModel.FailedItems != null && responseModel.FailedItems.size() > 0) {
                handleFailedItemsResponse(responseModel);
            } else {
                checkDeleteLocalCartIfNotAvailable(responseModel);
            }
            initCartTotal(responseModel);
        } else if (responseModel != null && responseModel.messageCode != null && responseModel.messageCode.equals("1000") && isAlert) {
            String infoMessage = (responseModel != null && responseModel.Message != null) ? responseModel.Message : getString(R.string.error_msg);
            BaseLoadingFragment loadingFragment = BaseLoadingFragment.newInstance(getString(R.string.alert), infoMessage, false, true);
            loadingFragment.setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
                @Override
                public void onOkButtonClick() {
                    DBUtil.get(CheckoutActivity.this).deleteCart(CheckoutActivity.this);
                    llCart.setVisibility(View.GONE);
                    proceed_lyt.setVisibility(View.GONE);
                    llEmptyCart.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelButtonClick() {

                }
            });
            loadingFragment.show(getSupportFragmentManager(), "DialogFragment");

        } else {
            llCart.setVisibility(View.GONE);
            proceed_lyt.setVisibility(View.GONE);
            llEmptyCart.setVisibility(View.VISIBLE);

            String infoMessage = (responseModel != null && responseModel.Message != null) ? responseModel.Message : getString(R.string.error_msg);

            BaseLoadingFragment.newInstance(getString(R.string.alert), infoMessage, false, true).show(getSupportFragmentManager(), "DialogFragment");
        }


    }

    /**
     * Pushes the local database cart to the server. With no local rows, the empty view is shown
     * only if the adapter holds no items either.
     */
    private void addProductsToCart() {
        List<Cart> cartsOffline = DBUtil.get(this).getAllCarts();
        if (cartsOffline != null && cartsOffline.size() > 0) {
            addOrUpdateCartItemsToServer(cartsOffline);
        } else {
            if (checkOutProductAdapter != null && checkOutProductAdapter.getItemCount() == 0) {
                llCart.setVisibility(View.GONE);
                proceed_lyt.setVisibility(View.GONE);
                llEmptyCart.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends every local item with quantity above 0 in one add through the view model, so the
     * answer reaches the cart observer. The cart views are made visible before the answer arrives.
     */
    private void addOrUpdateCartItemsToServer(List<Cart> cartsOffline) {
        try {

            String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");

            CartRequestModel cartRequestModel = new CartRequestModel();
            CartRequestModel.Cart objCart = new CartRequestModel.Cart();
            List<CartRequestModel.Item> objItemList = new ArrayList<>();
            for (Cart cartItem : cartsOffline) {
                CartRequestModel.Item objItem = new CartRequestModel.Item();

                objItem.setCartReferenceKey(cartItem.CartReferenceKey);
                objItem.setProductID("" + cartItem.ProductId);
                objItem.setLocationID("" + SharedPreferenceUtil.getInt(CheckoutActivity.this, "LocationID"));
                objItem.setQuantity(cartItem.Quantity);
                // Unlike the rebuild path, each item's own status is sent.
                objItem.setStatus("" + cartItem.status);
                objItem.setVariantProductID("" + cartItem.VariantProductId);

                if (cartItem.Quantity > 0) {
                    objItemList.add(objItem);
                }
            }

            if (objItemList.size() > 0) {
                objCart.setItem(objItemList);
                objCart.setDelveryMode(DataManager.get().getDeliveryMode(this));
                cartRequestModel.setCart(objCart);
                showLoader();

                // The view model carries the answer to the observer set up in initViewModels,
                // which then updates the list and totals.
                cartViewModel.addToCart(accessToken, cartRequestModel);
                llCart.setVisibility(View.VISIBLE);
                proceed_lyt.setVisibility(View.VISIBLE);
            } else {
                llCart.setVisibility(View.GONE);
                proceed_lyt.setVisibility(View.GONE);
                llEmptyCart.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up the screen in an order that later steps depend on. Views and the adapter come first,
     * then the stored user and location values, then the view models. The first cart fetch runs
     * after initViewModels, because refreshCart uses cartViewModel and its observer. The slot
     * spinner adapter exists before updateOnSpinner fills it.
     */
    private void initViews() {
        // This dialog is shown and dismissed around setup; the observer shows it again for each
        // cart answer.
        customProgressDialog = new CustomProgressDialog(CheckoutActivity.this);
        customProgressDialog.show();
        llEmptyCart = findViewById(R.id.llEmptyCart);
        proceed_lyt = findViewById(R.id.proceed_lyt);
        llCart = findViewById(R.id.checkout_layout);
        imgDelMode = findViewById(R.id.img_del_mode);
        storeEdit = findViewById(R.id.storeEdit);
        productRecyclerView = findViewById(R.id.productrecyclerView);
        btnCheckOut = findViewById(R.id.btnCheckout);
        txtSubTotal = findViewById(R.id.subtotal_value);
        txtTaxAmt = findViewById(R.id.vat_value);
        txtDiscount = findViewById(R.id.disc_value);
        txtRewardPoints = findViewById(R.id.points_value);
        txtDeliveryFee = findViewById(R.id.delivery_fee);
        txtTotal = findViewById(R.id.total_value);
        changeAddress = findViewById(R.id.changeLocation);
        switchDeliveryMode = findViewById(R.id.switch_delivery_mode);
        selectedMode = findViewById(R.id.delivery_mode);
        txtshippingAddress = findViewById(R.id.selectedAddress);
        txtPayment = findViewById(R.id.payment_value);
        guestBtn = findViewById(R.id.guestRadio);
        guestLayout = findViewById(R.id.guest_layout);
        paymentLayout = findViewById(R.id.payment_layout);
        applycoupon = findViewById(R.id.apply_coupon);
        promoCode = findViewById(R.id.coupon_code);
        clearcart_view = findViewById(R.id.clearcart_view);
        changeDeliveryTime = findViewById(R.id.change_delivery_time);
        shopNow = findViewById(R.id.shopnow);
        delivery_inst = findViewById(R.id.delivery_inst);
        // Quantity taps in the cart list go to updateProduct; the product-detail callback does
        // nothing.
        checkOutProductAdapter = new CartAdapter(new ArrayList<Cart>(), this, new CartUpdateListener() {
            @Override
            public void updateCartProduct(Cart updatedProduct, String operation, int position) {
                updateProduct(updatedProduct, operation, position);
            }

            @Override
            public void navigateToProductDetail(Cart position) {

            }
        });
        productRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        productRecyclerView.setNestedScrollingEnabled(false);
        productRecyclerView.setAdapter(checkOutProductAdapter);
        userId = SharedPreferenceUtil.getString(this, "user_id");
        // Read here because initClicks and initDeliveryAddress unbox it right after.
        isGuest = SharedPreferenceUtil.getBoolean(this, "guest_check_in");
        guestUserId = SharedPreferenceUtil.getString(this, "user_id");
        guestissued_at = SharedPreferenceUtil.getString(this, "user_id");
        // The location is also kept in a field, while most code below reads the "LocationID"
        // preference directly.
        locationId = SharedPreferenceUtil.getInt(this, "LocationID");
        userCurrentLoc = SharedPreferenceUtil.getString(this, "userlocation");
        // Target blocks are requested before the view models exist; their answer only fills the
        // suggestions list, so it needs no cart data.
        getTargetBlocks();
        updateCurrentLocation();
        initUserInfo();
        initViewModels();
        // Fetches the server cart; the observer set just above receives the answer.
        refreshCart();

        // Click handlers and the mode-dependent views are set up after the stored values are read,
        // because they read isGuest and the mode.
        initClicks();
        initTimeSlots();
        initDeliveryAddress();
        // Slots are requested for the current delivery mode after initTimeSlots has set up the
        // adapter that the answer fills.
        updateOnSpinner();
        customProgressDialog.dismiss();

    }

    /**
     * Fetches the product ids for the suggestions block and passes them to getProductDetails. A
     * null answer leaves the list as it is.
     */
    private void getTargetBlocks() {
        CartApiManager.get(context).setApiResponseListener(new ApiResponseListener<TargetBlocks>() {
                                                               @Override
                                                               public void onApiResponseReceived(final TargetBlocks responseModel) {
                                                                   if (responseModel != null) {
                                                                       targetProductIds = responseModel.getProductIds();
                                                                       getProductDetails(targetProductIds);
                                                                   }
                                                               }
                                                           }
        ).getTargetBlocks(SharedPreferenceUtil.getString(this, "access_tokken"));
    }

    /**
     * Sends a quantity change from the cart list, with the same operation rules as
     * updateSimiliarProduct, except that "minus" above 1 also writes the new count to the item.
     * Example: Quantity 1 with "minus" sends Remove with 0; Quantity 4 with "minus" sends Update
     * with 3 and sets the item to 3.
     */
    private void updateProduct(final Cart product, String operator, int position) {
        if (isLoading) return;
        CartItemOp cartItemOp = new CartItemOp();
        cartItemOp.accessToken = SharedPreferenceUtil.getString(CheckoutActivity.this, "access_tokken");
        cartItemOp.cartReferenceKey = product.CartReferenceKey;
        if (operator.equals("plus")) {
            cartItemOp.quantity = product.Quantity + 1;
            Log.e("QUANTITY", String.valueOf(product.getWebPrice()));
            product.Quantity = cartItemOp.quantity;
            cartItemOp.operation = "Update";
        } else if (operator.equals("minus") && product.Quantity == 1) {

            // At quantity 1 the item's own count is left unchanged, because the row goes away with
            // the removal.
            cartItemOp.quantity = product.Quantity - 1;
            operator = "Remove";
            cartItemOp.operation = "Remove";
        } else if (operator.equals("minus")) {
            cartItemOp.quantity = product.Quantity - 1;
            product.Quantity = cartItemOp.quantity;
            cartItemOp.operation = "Update";

        } else {
            cartItemOp.quantity = product.Quantity - 1;
            operator = "Remove";
            cartItemOp.operation = "Remove";

        }
        // The flag and dialog are set only once the request is complete, just before it is sent.
        cartItemOp.productId = product.ProductId;
        isLoading = true;
        customProgressDialog.show();
        // A final copy of the possibly changed operation for the listener below.
        String finalOperator = operator;
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(final CartModel responseModel) {
                // isLoading is reset on a response and on a network error, so later quantity
                // taps are accepted again.
                isLoading = false;
                customProgressDialog.dismiss();
                Utilities.updateLocalCartItems(CheckoutActivity.this, responseModel);
                if (responseModel != null && responseModel.messageCode != null) {
                    if (responseModel.messageCode.equals("1004")) {
                        if (responseModel.Carts != null && responseModel.Carts.CartItems != null) {
                            // An empty cart after a removal clears the list, posts a
                            // CartUpdateEvent on the default event bus, shows a toast and opens
                            // the dashboard. An empty cart after any other operation changes
                            // nothing here.
                            if (responseModel.Carts.CartItems.size() == 0) {
                                if (finalOperator.equals("Remove")) {
                                    checkOutProductAdapter.clear();
                                    checkOutProductAdapter.refresh(responseModel.Carts.CartItems);
                                    EventBus.getDefault().post(new CartUpdateEvent());
                                    Toast.makeText(CheckoutActivity.this, getString(R.string.item_removed), Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(CheckoutActivity.this, DashBoardActivity.class));
                                }
                            } else {
                                // A cart that still has items is shown and its totals updated; the
                                // observer is not involved in this path.
                                checkOutProductAdapter.refresh(responseModel.Carts.CartItems);
                                Log.e("SHIPPING4", String.valueOf(responseModel.Carts.ShippingCost));
                                initCartTotal(responseModel);
                            }

                        } else {
                            // "1004" without a cart body shows a fixed English message here, where
                            // updateSimiliarProduct uses a string resource.
                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), "Quantity Cannot be Updated", false, true).show(getSupportFragmentManager(), "DialogFragment");
                        }
                    } else {
                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), responseModel.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
                    }
                }
            }

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type exceptionType, Exception e) {
                super.onNetworkConnectionErrorListener(exceptionType, e);
                isLoading = false;
                customProgressDialog.dismiss();
            }
        }).cartItemOperation(cartItemOp, Util.getLanguageCode(this));
    }


    @Override
    public void onBackPressed() {
        // Opens the dashboard without calling the base behaviour, so back does not finish this
        // screen itself.
        startActivity(new Intent(this, DashBoardActivity.class));
    }

    /**
     * Wires every click handler and sets the mode-dependent views from the stored delivery mode.
     * It reads isGuest and so must run after initViews has set it.
     */
    private void initClicks() {
        shopNow.setOnClickListener(view -> startActivity(new Intent(this, DashBoardActivity.class)));
        back.setOnClickListener(view -> onBackPressed());
        // The store edit opens the same mode screen as the switch below, but without recording the
        // current location and mode first.
        storeEdit.setOnClickListener(view1 -> {
            Intent intent = new Intent(this, DeliveryAndCNCActivity.class);
            intent.putExtra(APPConstants.Events.IS_FROM_CHECKOUT, true);
            startActivityForResult(intent, UPDATE_DELIVERY_MODE);
        });
        clearcart_view.setOnClickListener(view1 -> {
            removeAllItemsFromCart();
        });
        // The saved-address picker returns under code 222, which onActivityResult answers by
        // reloading saved addresses.
        changeAddress.setOnClickListener(view1 -> {
            Intent intent = new Intent(this, SavedAddressActivity.class);
            intent.putExtra(APPConstants.Events.IS_FROM_CHECKOUT, true);
            startActivityForResult(intent, 222);
        });
        // Mode "H" shows the delivery label and truck icon, and the delivery address block only
        // for signed-in users. Any other mode is treated as pickup: the store is shown and
        // finalSelectedLocation is taken from the stored location.
        if (DataManager.get().getDeliveryMode(this).equals("H")) {
            isDel = true;
            selectedMode.setText(getResources().getString(R.string.mode_delivery));
            if (!isGuest) {
                findViewById(R.id.delivery_address).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.delivery_address).setVisibility(View.GONE);
            }
            imgDelMode.setImageDrawable(getResources().getDrawable(R.drawable.ic_truck_icon));
        } else {
            isDel = false;
            selectedMode.setText(getResources().getString(R.string.mode_pickup));
            findViewById(R.id.btnAddAddress).setVisibility(View.GONE);
            finalSelectedLocation = SharedPreferenceUtil.getInt(this, "LocationID");
            findViewById(R.id.delivery_address).setVisibility(View.GONE);
            findViewById(R.id.pickUp).setVisibility(View.VISIBLE);
            imgDelMode.setImageDrawable(getResources().getDrawable(R.drawable.ic_store_icon));
            // Fills the pickup block with the stored location's name and address from the local
            // table.
            showPickupStore();

        }

        // The change-time link toggles the slot spinner between shown and gone.
        changeDeliveryTime.setOnClickListener(view1 -> {
            if (findViewById(R.id.delivery_time).getVisibility() == View.GONE)
                findViewById(R.id.delivery_time).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.delivery_time).setVisibility(View.GONE);
        });

        // The slot section is shown only when the stored setting equals "true", ignoring case; any
        // other value, including an empty one, hides it.
        if (DataManager.get().EnableDeliverySlot(this).equalsIgnoreCase("true")) {
            findViewById(R.id.delivery_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.delivery_layout).setVisibility(View.GONE);
        }
        switchDeliveryMode.setOnClickListener(v -> {
            // The location and mode are recorded before the mode screen opens, so that
            // handleCartResponse can tell whether the switch changed them.
            APPConstants.LOCATION_ID_CHECKOUT = DataManager.get().getLocationID(this);
            APPConstants.MODE_CHECKOUT = DataManager.get().getDeliveryMode(this);
            Intent intent = new Intent(this, DeliveryAndCNCActivity.class);
            intent.putExtra(APPConstants.Events.IS_FROM_CHECKOUT, true);
            startActivityForResult(intent, UPDATE_DELIVERY_MODE);

        });

        // Adding an address returns under CREATE_UPDATE_ADDRESS_CODE, which loadAddressData
        // handles.
        findViewById(R.id.btnAddAddress).setOnClickListener(v -> {
            startActivityForResult(new Intent(this, AddRUpdateAddressActivityCheckOut.class), CREATE_UPDATE_ADDRESS_CODE);
        });

        // A voucher stored from an earlier visit is shown as applied: its code fills the field,
        // which is locked, and selectedPromo holds it for removal.
        if (SharedPreferenceUtil.getBoolean(this, "is_vocher_applied") && !SharedPreferenceUtil.getString(this, "voucher_code").equals("")) {
            promoCode.setText(SharedPreferenceUtil.getString(this, "voucher_code"));
            selectedPromo = SharedPreferenceUtil.getString(this, "voucher_code");
            // The label's language follows the current button text: the Arabic apply label gives
            // the Arabic remove label, and anything else gives "REMOVE".
            if(applycoupon.getText().toString().equalsIgnoreCase("تطبيق"))
                        applycoupon.setText("إزالة");
                        else
                        applycoupon.setText("REMOVE");
            promoCode.setEnabled(false);
        }

        // The button's text decides whether it applies or removes. Both checks read the label at
        // click time, and applyCoupon changes it only when its answer arrives, so one click runs
        // one branch.
        applycoupon.setOnClickListener(v -> {


            // Applying needs a non-empty code; the current label is passed so the answer can set
            // the remove label in the same language.
            if (applycoupon.getText().toString().equalsIgnoreCase("Apply") || applycoupon.getText().toString().equalsIgnoreCase("تطبيق")) {
                if (!promoCode.getText().toString().isEmpty()) {
                    applyCoupon(promoCode.getText().toString(), true, applycoupon.getText().toString());
                } else {
                    BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getResources().getString(R.string.please_enter_coupon_code), false, true).show(getSupportFragmentManager(), "DialogFragment");
                }
            }
            // Removal uses selectedPromo, not the field text; when selectedPromo is null, nothing
            // happens.
            if (applycoupon.getText().toString().equalsIgnoreCase("Remove") || applycoupon.getText().toString().equalsIgnoreCase("إزالة")) {
                if (selectedPromo != null)
                    removeCoupon(selectedPromo, true, applycoupon.getText().toString());
            }
        });

        // Guests get a dialog that matches the mode and go through updateOnServer from there;
        // signed-in users go through the checks below.
        paymentLayout.setOnClickListener(view -> {
            if (isGuest) {
                if (isDel)
                    showGuestLayout();
                else
                    showGuestLayoutForPickUP();

            } else {
                // Signed-in checkout: below the minimum or above the maximum shows that limit's
                // alert; any total between them, the limits included, continues.
                if (validateAll()) {
                    // Example: with a minimum of 20 and a maximum of 500, a total of 19.99 shows
                    // the minimum alert, 500.01 shows the maximum alert, and 20 or 500 continue.
                    if (finalcartModel.Carts.OrderTotal < DataManager.get().getMinOrderValue(this)) {
                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), "Min Order value should be " + DataManager.get().getMinOrderValue(this) + " " + getString(R.string.currency), false, true).show(getSupportFragmentManager(), "DialogFragment");
                    } else if (finalcartModel.Carts.OrderTotal > DataManager.get().getMaxOrderValue(this)) {
                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), "Order value should be less then " + getString(R.string.currency) + " " + DataManager.get().getMaxOrderValue(this), false, true).show(getSupportFragmentManager(), "DialogFragment");
                    } else {
                        // Even after the limits pass, a stored location of 0 stops checkout with
                        // an address alert.
                        if (SharedPreferenceUtil.getInt(CheckoutActivity.this,"LocationID") == 0) {
                            BaseLoadingFragment.newInstance("Alert", "Please select address", false, true).show(getSupportFragmentManager(), "TAG");
                        } else {
                            updateOnServer();
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up the stored location id in the local locations table; when no row matches, the store
     * name and address keep their previous text.
     */
    private void showPickupStore() {
        LocationsRes.Locations address = DBUtil.get(CheckoutActivity.this).getValuesFromTable("ID=" + SharedPreferenceUtil.getInt(CheckoutActivity.this, "LocationID"), LocationsRes.Locations.class);
        if (address != null) {
            ((TextView) findViewById(R.id.storeName)).setText(address.name);
            ((TextView) findViewById(R.id.storeAddress)).setText(address.address);
        }
    }

    /**
     * Clears the server cart and then opens the dashboard. The dashboard opens after any answer,
     * including a failure; before that, the views and totals are updated from whatever the answer
     * holds.
     */
    private void removeAllItemsFromCart() {
        showProgressDialog();
        String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
                                                            @Override
                                                            public void onApiResponseReceived(final CartModel responseModel) {
                                                                hideProgressDialog();
                                                                Utilities.updateLocalCartItems(CheckoutActivity.this, responseModel);
                                                                // After a full clear, a "1004" answer normally has
                                                                // no items, so the empty view is shown; any
                                                                // remaining items are listed.
                                                                if (responseModel != null && responseModel.messageCode != null && responseModel.messageCode.equals("1004")) {
                                                                    if (responseModel.Carts != null && responseModel.Carts.CartItems != null && responseModel.Carts.CartItems.size() > 0) {
                                                                        llCart.setVisibility(View.VISIBLE);
                                                                        llEmptyCart.setVisibility(View.GONE);
                                                                        proceed_lyt.setVisibility(View.VISIBLE);
                                                                        checkOutProductAdapter.refresh(responseModel.Carts.CartItems);
                                                                    } else {
                                                                        llCart.setVisibility(View.GONE);
                                                                        proceed_lyt.setVisibility(View.GONE);
                                                                        llEmptyCart.setVisibility(View.VISIBLE);
                                                                    }

                                                                }
                                                                // initCartTotal stores the answer as finalcartModel
                                                                // even when it has no items, but leaves the total
                                                                // texts unchanged in that case.
                                                                initCartTotal(responseModel);
                                                                Intent intent = new Intent(CheckoutActivity.this, DashBoardActivity.class);
                                                                startActivity(intent);
                                                            }
                                                        }
        ).removeAllCarts(accessToken, SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));
    }

    /**
     * Fetches the server cart through the view model. When a voucher is stored and a rebuild has
     * started, the voucher is applied again first. The voucher call and the cart fetch run at the
     * same time and answer separately.
     */
    private void refreshCart() {
        if (SharedPreferenceUtil.getBoolean(this, "is_vocher_applied")&& !SharedPreferenceUtil.getString(this, "voucher_code").equals("") && add_coupon)
            applyCoupon(selectedPromo, true, applycoupon.getText().toString());
        // The loader shown here is hidden by the observer on a successful answer.
        showLoader();
        cartViewModel.getCartDetails(SharedPreferenceUtil.getString(this, "access_tokken"));
    }

    /**
     * The loader found in onPostOnCreate is an indicator view; both its visibility and the
     * indicator's own animation are switched. Nothing happens if the view was not found.
     */
    public void showLoader() {
        if (loader != null) {
            loader.setVisibility(View.VISIBLE);
            AVLoadingIndicatorView loadingIndicatorView = (AVLoadingIndicatorView) loader;
            loadingIndicatorView.show();
        }
    }

    public void hideLoading() {
        if (loader != null) {
            loader.setVisibility(View.GONE);
            AVLoadingIndicatorView loadingIndicatorView = (AVLoadingIndicatorView) loader;
            loadingIndicatorView.hide();
        }
    }

    /**
     * Validates a voucher on the server, but only when the device is online; offline, it shows a
     * toast and sends nothing. On code "1004" it stores the voucher in preferences, switches the
     * button to remove, locks the field and updates the totals. Otherwise it shows the first
     * validator message, or a generic invalid-voucher alert.
     */
    private void applyCoupon(final String coupon_code, boolean applied, String isApplied) {
        if (NetworkUtil.getConnectivityStatusBoolean(this)) {
            try {

                String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");

                CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
                                                                    @Override
                                                                    public void onApiResponseReceived(final CartModel responseModel) {

                                                                        // The answer's message code is compared directly, so
                                                                        // any non-null answer is expected to carry one.
                                                                        if (responseModel != null && responseModel.messageCode.equals("1004")) {
                                                                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getResources().getString(R.string.coupon_applied), false, true).show(getSupportFragmentManager(), "DialogFragment");
                                                                            // selectedPromo and the two preferences are set only
                                                                            // on success, and refreshCart reads those
                                                                            // preferences later.
                                                                            selectedPromo = coupon_code;
                                                                            SharedPreferenceUtil.putBoolean(CheckoutActivity.this, "is_vocher_applied", true);
                                                                            SharedPreferenceUtil.putString(CheckoutActivity.this, "voucher_code", selectedPromo);
                                                                            // isApplied is the button text at click time; the
                                                                            // Arabic apply label gives the Arabic remove label,
                                                                            // and anything else gives "REMOVE".
                                                                            if(isApplied.equalsIgnoreCase("تطبيق"))
                                                                            applycoupon.setText("إزالة");
                                                                            else
                                                                                applycoupon.setText("REMOVE");
                                                                            promoCode.setEnabled(false);
                                                                            initCartTotal(responseModel);
                                                                        } else if (responseModel != null && responseModel.voucherValidatorResponses != null) {
                                                                            // Only the first validator entry is read; its
                                                                            // message is shown, with a trimmed form for code
                                                                            // 3002.
                                                                            String msg = responseModel.voucherValidatorResponses.VoucherValidatorResponses.get(0).ResponseMessage;
                                                                            if (responseModel.voucherValidatorResponses.VoucherValidatorResponses.get(0).ResponseCode == 3002) {
                                                                                // For code 3002 the last five characters are cut; a
                                                                                // 20-character message shows its first 15.
                                                                                BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), responseModel.voucherValidatorResponses.VoucherValidatorResponses.get(0).ResponseMessage.substring(0, msg.length() - 5), false, true).show(getSupportFragmentManager(), "DialogFragment");
                                                                            } else {
                                                                                BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), responseModel.voucherValidatorResponses.VoucherValidatorResponses.get(0).ResponseMessage, false, true).show(getSupportFragmentManager(), "DialogFragment");
                                                                            }
                                                                        } else {
                                                                            // An answer with neither code "1004" nor validator
                                                                            // details falls back to the generic invalid-voucher
                                                                            // message.
                                                                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getResources().getString(R.string.alert_invalid_voucher), false, true).show(getSupportFragmentManager(), "DialogFragment");
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onNetworkConnectionErrorListener(NetworkManagerException.Type exceptionType, Exception e) {
                                                                        // A network error shows the generic error alert and
                                                                        // leaves the button and field as they were.
                                                                        super.onNetworkConnectionErrorListener(exceptionType, e);
                                                                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.error_msg), false, true).show(getSupportFragmentManager(), "DialogFragment");

                                                                    }
                                                                }
                ).applyVoucher(coupon_code, accessToken);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_check_ur_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the voucher on the server when online. On code "1004" it clears selectedPromo and
     * both voucher preferences, restores the apply label in the same language, and empties and
     * unlocks the field.
     */
    private void removeCoupon(final String coupon_code, boolean applied, String isApplied) {
        if (NetworkUtil.getConnectivityStatusBoolean(this)) {
            try {

                String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
                // This dialog belongs to this call and is separate from the field of the same
                // name; both callbacks dismiss it.
                CustomProgressDialog customProgressDialog = new CustomProgressDialog(this);
                customProgressDialog.show();
                CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
                                                                    @Override
                                                                    public void onApiResponseReceived(final CartModel responseModel) {
                                                                        customProgressDialog.dismiss();
                                                                        if (responseModel != null && responseModel.messageCode.equals("1004")) {
                                                                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), responseModel.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
                                                                            // Clearing these values also stops refreshCart from
                                                                            // re-applying the voucher.
                                                                            selectedPromo = "";

                                                                            SharedPreferenceUtil.putBoolean(CheckoutActivity.this, "is_vocher_applied", false);
                                                                            SharedPreferenceUtil.putString(CheckoutActivity.this, "voucher_code", "");
                                                                            // The Arabic remove label goes back to the Arabic
                                                                            // apply label; any other label becomes the apply
                                                                            // string resource.
                                                                            if(isApplied.equalsIgnoreCase("إزالة"))
                                                                            applycoupon.setText("تطبيق");
                                                                            else
                                                                                applycoupon.setText(R.string.apply);
                                                                            promoCode.setText("");
                                                                            promoCode.setEnabled(true);
                                                                            Log.e("SHIPPING8", String.valueOf(responseModel.Carts.ShippingCost));

                                                                            initCartTotal(responseModel);
                                                                        } else if (responseModel != null && responseModel.Message != null) {
                                                                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), responseModel.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
                                                                        } else {
                                                                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getResources().getString(R.string.alert_invalid_voucher), false, true).show(getSupportFragmentManager(), "DialogFragment");
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onNetworkConnectionErrorListener(NetworkManagerException.Type exceptionType, Exception e) {
                                                                        super.onNetworkConnectionErrorListener(exceptionType, e);
                                                                        customProgressDialog.dismiss();
                                                                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.error_msg), false, true).show(getSupportFragmentManager(), "DialogFragment");

                                                                    }
                                                                }
                ).removeVoucher(coupon_code, accessToken, SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_check_ur_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads saved addresses for signed-in users when online and selects one. The same observer
     * also handles later reloads, such as the one after the picker returns with code 222. Guests
     * register the observer but request nothing here.
     */
    private void initDeliveryAddress() {
        addressViewModel = ViewModelProviders.of(this).get(AddressViewModel.class);
        try {
            if (NetworkUtil.getConnectivityStatusBoolean(getApplication())) {
                if (!isGuest)
                    addressViewModel.getShippingAddress(SharedPreferenceUtil.getString(this, "user_id"), SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));
                // The observer runs for every answer of this view model's data. An empty or
                // missing list hides the address block and shows the add button only in mode "H".
                addressViewModel.geData(null).observe(this, responseModel -> {
                    if (responseModel != null && responseModel.ShippingAddresses != null && responseModel.ShippingAddresses.size() > 0) {
                        // The stored selection decides which address is used. Example: stored id
                        // 42 with ids [7, 42] picks the second; a stored 0 picks the first; an id
                        // not in the list leaves selectedAddress and its text as they were.
                        int selectedAddressID = SharedPreferenceUtil.getInt(this, SharedPreferenceUtil.KEY_ADDRESS_SELECTED);
                        for (int i = 0; i < responseModel.ShippingAddresses.size(); i++) {
                            ShippingAddress address = responseModel.ShippingAddresses.get(i);
                            if (selectedAddressID == address.shippingaddressid) {
                                selectedAddress = address;
                                txtshippingAddress.setText(address.address1 + "," + address.address2 + "," + address.CityName + "," + address.StateName + "," + address.pin + "," + address.mobileno);
                                break;
                            }
                            // A stored id of 0 means nothing was picked yet, so the first address
                            // in the list is taken.
                            if (selectedAddressID == 0) {
                                selectedAddress = address;
                                txtshippingAddress.setText(address.address1 + "," + address.address2 + "," + address.CityName + "," + address.StateName + "," + address.pin + "," + address.mobileno);
                                break;
                            }
                        }
                    } else {
                        findViewById(R.id.delivery_address).setVisibility(View.GONE);
                        if (DataManager.get().getDeliveryMode(this).equals("H")) {
                            findViewById(R.id.btnAddAddress).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.btnAddAddress).setVisibility(View.GONE);
                        }
                    }

                });
            }
        } catch (Exception proc) {
            proc.printStackTrace();
        }

    }

    /**
     * Saves the model for the payment checks, then writes the totals only when the cart has items.
     * Example: ProductCost 115 with TaxAmount 15 shows a subtotal of 100; PromotionDiscount 5 plus
     * VoucherDiscount 10 shows a discount of 15.
     */
    private void initCartTotal(CartModel cartModel) {
        // The model is stored before any check, so a null or empty answer still replaces the
        // previous one and validateAll then returns false or sees the empty cart.
        finalcartModel = cartModel;
        TextView subtotal = findViewById(R.id.subtotal_value);
        TextView vat = findViewById(R.id.vat_value);
        TextView discount_value = findViewById(R.id.disc_value);
        TextView delivery_fee = findViewById(R.id.delivery_fee);

        TextView total_value = findViewById(R.id.total_value);
        // With no items, every total keeps its previous text.
        if (cartModel != null && cartModel.Carts != null && cartModel.Carts.CartItems != null && cartModel.Carts.CartItems.size() > 0) {
            // ProductCost includes tax here, so the tax is subtracted for the subtotal.
            subtotal.setText(" " + Utilities.getPriceDisplayText(cartModel.Carts.ProductCost - cartModel.Carts.TaxAmount));
            vat.setText(" " + Utilities.getPriceDisplayText(cartModel.Carts.TaxAmount));
            delivery_fee.setText(" " + Utilities.getPriceDisplayText(cartModel.Carts.ShippingCost));
            discount_value.setText(" " + Utilities.getPriceDisplayText(cartModel.Carts.PromotionDiscount + cartModel.Carts.VoucherDiscount));
            // Both branches show OrderTotal in the total and payment fields, whatever the tax
            // amount.
            if (cartModel.Carts.TaxAmount > 0) {
                total_value.setText(" " + Utilities.getPriceDisplayText(cartModel.Carts.OrderTotal));
                txtPayment.setText(" " + Utilities.getPriceDisplayText(cartModel.Carts.OrderTotal));
            } else {
                total_value.setText(" " + Utilities.getPriceDisplayText(cartModel.Carts.OrderTotal));
                txtPayment.setText(" " + Utilities.getPriceDisplayText(cartModel.Carts.OrderTotal));
            }
        }
    }

    /**
     * Sets up the slot spinner with an empty adapter that updateOnSpinner fills. The closed
     * spinner shows "day start-end" in one text view; each dropdown row shows the day and the
     * times in separate views.
     */
    private void initTimeSlots() {
        Spinner dateTimeSpin = findViewById(R.id.delivery_time);

        adapterDeliveySlots = new ArrayAdapter<DeliverySlots>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new row is inflated for each call; convertView is not reused.
                View dropdown = inflater1.inflate(R.layout.slots_main_dropdown_item, parent, false);
                DeliverySlots deliverySlots = getItem(position);
                ((TextView) dropdown.findViewById(R.id.spinerText)).setText(CommonUtil.dateFormat(deliverySlots.day) + " " + CommonUtil.formatTime(deliverySlots.startTime) + "-" + CommonUtil.formatTime(deliverySlots.endTime));
                return dropdown;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dropdown = inflater.inflate(R.layout.slot_dropdown_item, parent, false);
                DeliverySlots deliverySlots = getItem(position);
                TextView day = dropdown.findViewById(R.id.dayText);
                TextView timing = dropdown.findViewById(R.id.timeInfo);
                day.setText(CommonUtil.dateFormat(deliverySlots.day));
                timing.setText(CommonUtil.formatTime(deliverySlots.startTime) + "-" + CommonUtil.formatTime(deliverySlots.endTime));
                return dropdown;
            }


        };
        dateTimeSpin.setAdapter(adapterDeliveySlots);

        // Picking a slot makes it the one updateOnServer sends and updates the delivery time
        // label.
        dateTimeSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTimeSlot = (DeliverySlots) dateTimeSpin.getSelectedItem();
                ((TextView) findViewById(R.id.delivery)).setText(CommonUtil.formatTime(selectedTimeSlot.startTime) + " - " + CommonUtil.formatTime(selectedTimeSlot.endTime));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Requests slots for the current delivery mode. Each answer replaces the adapter contents and
     * picks the current slot; a null answer leaves both as they were.
     */
    private void updateOnSpinner() {
        DeliverySlotsViewModel viewModel = ViewModelProviders.of(this).get(DeliverySlotsViewModel.class);
        GetPathMaker getPathMaker = GetPathMaker.init();
        // The mode goes in as the delivery-mode query parameter, so "H" and "S" give separate
        // lists.
        getPathMaker.addElement("delivery-mode", DataManager.get().getDeliveryMode(this));
        viewModel.geData(getPathMaker).observe(this, deleiverySlotsRes -> {
            if (deleiverySlotsRes != null) {
                allDeliverySlots = new ArrayList<>();
                allDeliverySlots.addAll(deleiverySlotsRes.resource);
                adapterDeliveySlots.clear();
                adapterDeliveySlots.addAll(deleiverySlotsRes.resource);
                adapterDeliveySlots.notifyDataSetChanged();
                // Runs after the adapter is filled, so the picked slot is one of the listed ones.
                setDeliverySlot();
            }
        });
    }

    /**
     * Returns false while no cart model exists. Signed-in delivery needs a selected address, and
     * signed-in pickup needs a store id above zero; each failure shows an alert. Guests pass.
     */
    private boolean validateAll() {
        if (finalcartModel == null) return false;
        if (isDel && !isGuest) {
            if (selectedAddress == null) {
                BaseLoadingFragment.newInstance(getString(R.string.alert), "Please select valid address", false, true).show(getSupportFragmentManager(), "TAG");
                return false;
            }
        } else if (!isDel && !isGuest) {
            if (finalSelectedLocation <= 0) {
                BaseLoadingFragment.newInstance(getString(R.string.alert), "Please select valid address", false, true).show(getSupportFragmentManager(), "TAG");
                return false;
            }
        }
        return true;
    }

    /**
     * Sends checkout details in two steps: first the address update, then, once it answers, the
     * cart properties. Success opens PaymentSelectionActivity with the returned cart. Before
     * calling, selectedTimeSlot and customer must be set, and so must selectedAddress for delivery
     * or a local store row for finalSelectedLocation for pickup.
     */
    private void updateOnServer() {

        // Read again from preferences into a local that hides the field of the same name.
        boolean isGuest = SharedPreferenceUtil.getBoolean(this, "guest_check_in");
        // The pickup store row supplies the address, state, city, pin and coordinates when isDel
        // is false.
        LocationsRes.Locations address = DBUtil.get(CheckoutActivity.this).getValuesFromTable("ID=" + finalSelectedLocation, LocationsRes.Locations.class);

        LocationsRes.Locations storedLocation = DBUtil.get(CheckoutActivity.this).getValuesFromTable("ID=" + SharedPreferenceUtil.getInt(CheckoutActivity.this, "LocationID"), LocationsRes.Locations.class);


        UpdateCartPropertiesReqModel cartPropertiesReqModel = new UpdateCartPropertiesReqModel();

        List<UpdateCartPropertiesReqModel.OrderAttribute> attributes = new ArrayList<>();
        UpdateCartPropertiesReqModel.OrderAttribute attribute = new UpdateCartPropertiesReqModel.OrderAttribute();
        // The one order attribute is field 251 named "FCMToken", holding the stored "fcmtoken"
        // preference.
        attribute.setEntityFieldID(251);
        attribute.setEntityFieldName("FCMToken");
        // The delivery instructions text is sent as the gift message.
        giftMessage = delivery_inst.getText().toString();
        if (giftMessage == null)
            giftMessage = "";
        cartPropertiesReqModel.setGiftMessage(giftMessage);
        // The gift flag is "true" when there is a message and "" when there is none.
        if (giftMessage.isEmpty())
            cartPropertiesReqModel.setIsgift("");
        else
            cartPropertiesReqModel.setIsgift("true");
        attribute.setSelectedValue(SharedPreferenceUtil.getString(CheckoutActivity.this, "fcmtoken"));
        attributes.add(attribute);
        cartPropertiesReqModel.setOrderAttributes(attributes);

        // The slot id and its day are sent as the demanded delivery slot and date.
        cartPropertiesReqModel.setDeliverySlotID("" + selectedTimeSlot.deliverySlotId);
        cartPropertiesReqModel.setDemandedDeliveryDate(selectedTimeSlot.day);
        cartPropertiesReqModel.setShippingModeId(0);
        cartPropertiesReqModel.setLocationID(SharedPreferenceUtil.getInt(CheckoutActivity.this, "LocationID"));
        cartPropertiesReqModel.setMerchantID(APIConstants.MERCHANT_ID);
        cartPropertiesReqModel.setIsShippingAddressDifferent("false");
        cartPropertiesReqModel.setSkipDeliveryAreaValidation(true);
        cartPropertiesReqModel.setSkipShippingModeValidation(true);

        UpdateCartPropertiesReqModel.BillingAddress billingAddress = new UpdateCartPropertiesReqModel.BillingAddress();
        UpdateCartPropertiesReqModel.ShippingAddress shippingAddressL = new UpdateCartPropertiesReqModel.ShippingAddress();

        // Billing and shipping are built the same way: delivery uses the selected address, and
        // pickup uses the store row for street, state, city and pin.
        billingAddress.setFirstName(customer.FirstName);
        billingAddress.setLastName(customer.LastName);
        // For pickup, both street lines are the store's single address text.
        billingAddress.setStreet(isDel ? selectedAddress.address1 : address.address);
        billingAddress.setStreet1(isDel ? selectedAddress.address2 : address.address);
        billingAddress.setCountry("SA");
        billingAddress.setState(isDel ? selectedAddress.state : address.stateCode);
        billingAddress.setCity(isDel ? selectedAddress.citycode : address.cityId);
        billingAddress.setCityName(isDel ? selectedAddress.CityName : address.cityName);
        billingAddress.setOtherCityName("");
        // For pickup, the customer's mobile number is used with its dashes removed. If that number
        // is missing, the exception is logged and phone and mobile stay unset.
        try {
            billingAddress.setPhone(isDel ? selectedAddress.mobileno : customer.MobileNo.replace("-", ""));
            billingAddress.setMobile(isDel ? selectedAddress.mobileno : customer.MobileNo.replace("-", ""));
        } catch (Exception ex) {
            Log.e("exception", ex.getMessage(), ex);
        }
        billingAddress.setPIN(isDel ? selectedAddress.pin : address.pin);
        billingAddress.setEmailID(isDel ? selectedAddress.email : customer.AlternateEmail);
        // Delivery sends 0.0 coordinates; pickup sends the store's coordinates.
        billingAddress.setLatitude(isDel ? 0.0 : address.latitude);
        billingAddress.setLongitude(isDel ? 0.0 : address.longitude);
        // For pickup with a third-party login, the billing mobile is replaced by the store row's
        // mobile; shipping keeps the customer number.
        if (!isDel && SharedPreferenceUtil.getBoolean(this, "is_thirdparty_login")) {
            billingAddress.setMobile(address.mobile);
        }
        cartPropertiesReqModel.setBillingAddress(billingAddress);

        shippingAddressL.setFirstName(customer.FirstName);
        shippingAddressL.setLastName(customer.LastName);
        shippingAddressL.setStreet(isDel ? selectedAddress.address1 : address.address);
        shippingAddressL.setStreet1(isDel ? selectedAddress.address2 : address.address);
        shippingAddressL.setCountry("SA");
        shippingAddressL.setState(isDel ? selectedAddress.state : address.stateCode);
        shippingAddressL.setCity(isDel ? selectedAddress.citycode : address.cityId);
        shippingAddressL.setCityName(isDel ? selectedAddress.CityName : address.cityName);
        shippingAddressL.setOtherCityName("");
        try {
            shippingAddressL.setPhone(isDel ? selectedAddress.mobileno : customer.MobileNo.replace("-", ""));
            shippingAddressL.setMobile(isDel ? selectedAddress.mobileno : customer.MobileNo.replace("-", ""));
        } catch (Exception ex) {
            Log.e("exception", ex.getMessage(), ex);
        }
        shippingAddressL.setPIN(isDel ? selectedAddress.pin : address.pin);
        shippingAddressL.setEmailID(isDel ? selectedAddress.email : customer.AlternateEmail);
        shippingAddressL.setLatitude(isDel ? 0.0 : address.latitude);
        shippingAddressL.setLongitude(isDel ? 0.0 : address.longitude);
        cartPropertiesReqModel.setShippingAddress(shippingAddressL);

        String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        showProgressDialog();

        // The address request mostly copies values from the billing and shipping objects built
        // above, so it must be built after them.
        UpdateAddressRequestModel requestModel = new UpdateAddressRequestModel();
        UpdateAddressRequestModel.Cart cart = new UpdateAddressRequestModel.Cart();

        cart.setDeliverySlotID(selectedTimeSlot.deliverySlotId);
        cart.setDemandedDeliveryDate(selectedTimeSlot.day);
        cart.setBillFirstName(billingAddress.getFirstName());
        cart.setBillMobile(billingAddress.getMobile());
        cart.setBillCountry("SA");
        cart.setBillZip(billingAddress.getPIN());
        cart.setBillCity(billingAddress.getCity());
        cart.setBillCountryCode("SA");
        cart.setBillOtherCity("");
        cart.setBillLastName(billingAddress.getLastName());
        cart.setBillState(billingAddress.getState());
        cart.setBillAddress(billingAddress.getStreet());
        cart.setBillAddress1(billingAddress.getStreet1());
        cart.setBillTelephone(billingAddress.getMobile());
        cart.setBillEmail(billingAddress.getEmailID());
        cart.setShipLastName(customer.LastName);
        cart.setShipTelephone(shippingAddressL.getMobile());
        cart.setShipState(shippingAddressL.getState());
        cart.setShipMobile(shippingAddressL.getMobile());
        cart.setShipCountryCode("SA");
        // For pickup, the shipping lines and zip here come from the customer's area, city name and
        // pin, not from the store row.
        cart.setShipAddress2(isDel ? selectedAddress.address2 : customer.AreaName);
        cart.setShipAddress1(isDel ? selectedAddress.address1 : customer.CityName);
        cart.setShipCity(shippingAddressL.getCity());
        cart.setShipZip(isDel ? selectedAddress.pin : customer.Pin);
        cart.setShipCountry("SA");
        cart.setShipFirstName(shippingAddressL.getFirstName());
        cart.setSkipDeliveryAreaValidation("true");
        cart.setSkipShippingModeValidation("false");
        requestModel.setCart(cart);
        // The address answer is not checked; the properties request is sent whatever it returns.
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(final CartModel responseModel) {
                CartApiManager.get(CheckoutActivity.this).setApiResponseListener(new ApiResponseListener<CartModel>() {
                    @Override
                    public void onApiResponseReceived(final CartModel cartResponse) {
                        hideProgressDialog();
                        // Success here is a Message equal to "Successful", not the "1004" code
                        // used elsewhere. A null Message counts as a failure.
                        if (cartResponse != null && "Successful".equalsIgnoreCase(cartResponse.Message) && cartResponse.Carts != null) {

                            // "totalamount" holds the bare display amount, while
                            // "totalamountpayable" adds the currency string and a space in front.
                            SharedPreferenceUtil.putString(CheckoutActivity.this, "totalamount", Utilities.getPriceDisplayText(cartResponse.Carts.OrderTotal));
                            String totalAmountPayable = getString(R.string.currency) + " " + Utilities.getPriceDisplayText(cartResponse.Carts.OrderTotal);
                            SharedPreferenceUtil.putString(CheckoutActivity.this, "totalamountpayable", totalAmountPayable);
                            SharedPreferenceUtil.putString(CheckoutActivity.this, "orderdate", selectedTimeSlot.day);
                            // For guests, leading zeros are removed from the stored mobile; "0012"
                            // becomes "12", and "000" becomes "0", because the pattern keeps the
                            // last digit.
                            if (isGuest) {
                                SharedPreferenceUtil.putString(CheckoutActivity.this, "guest_mobile_no", guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", ""));
                            }
                            Intent intent = new Intent(CheckoutActivity.this, PaymentSelectionActivity.class);
                            intent.putExtra("cartModel", cartResponse);
                            startActivity(intent);
                        } else if (cartResponse != null && cartResponse.Message != null) {
                            Toast.makeText(CheckoutActivity.this, cartResponse.Message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CheckoutActivity.this, "Something went wrong please try again", Toast.LENGTH_LONG).show();
                        }

                    }

                }).UpdateCartPropertiesReq(cartPropertiesReqModel, accessToken);
            }
        }).updateAddress(accessToken, requestModel, SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));
    }


    /**
     * Loads the customer only when the "user_check_in" preference is true. On code "1004" with a
     * message and a customer, it keeps the customer and stores the full name as
     * "usernameCheckout". Guests keep a null customer until a dialog builds one.
     */
    private void initUserInfo() {
        if (SharedPreferenceUtil.getBoolean(this, "user_check_in")) {
            CustomerApiManager.get(this).setApiResponseListener(new ApiResponseListener<CustomerDetails>() {
                                                                    @Override
                                                                    public void onApiResponseReceived(final CustomerDetails customerDetails) {
                                                                        if (customerDetails != null && customerDetails.message != null && customerDetails.messageCode.equals("1004")) {
                                                                            if (customerDetails.customer != null) {
                                                                                customer = customerDetails.customer;
                                                                                SharedPreferenceUtil.putString(CheckoutActivity.this, "usernameCheckout", customerDetails.customer.FirstName + " " + customerDetails.customer.LastName);
                                                                            }
                                                                        }
                                                                    }
                                                                }
            ).getCustomer(SharedPreferenceUtil.getString(this, "user_id"));
        }
    }

    /**
     * Requests an OTP for the mobile number, with a user name derived from the number and the
     * merchant id. A "Successful" answer stores the token and shows a toast. A code "429" whose
     * message contains "limit exceeded" shows the limit toast. Any other answer shows nothing.
     */
    private void sendOtp(String mobileno, String email) {
        SendOTPRequestModel sendOTPRequestModel = new SendOTPRequestModel();
        SendOTPRequestModel.OTPCustomer customer = new SendOTPRequestModel.OTPCustomer();
        customer.merchantId = APIConstants.MERCHANT_ID;
        customer.MobileNo = mobileno;
        customer.UserName = mobileno + "@gmail.com";
        sendOTPRequestModel.customer = customer;
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<OTPResponse>() {
                                                            @Override
                                                            public void onApiResponseReceived(OTPResponse response) {
                                                                if (response != null && response.messageCode != null && response.message.equalsIgnoreCase("Successful")) {
                                                                    reqOTP = response.OTPToken;
                                                                    Toast.makeText(CheckoutActivity.this, "OTP has been sent to the mobile number", Toast.LENGTH_SHORT).show();
                                                                } else if (response != null && response.messageCode != null && response.message != null && response.messageCode.equalsIgnoreCase("429") && response.message.contains("limit exceeded")) {
                                                                    Toast.makeText(CheckoutActivity.this, "OTP sent limit exhausted. Please try after sometime", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        }
        ).sendOTP(sendOTPRequestModel);
    }


    /**
     * Each result first updates the current location, then the request code picks the handling:
     * the address-add code, the mode-switch code, or 222 for the saved-address picker. Results
     * other than RESULT_OK do nothing further.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        updateCurrentLocation();
        if (requestCode == CREATE_UPDATE_ADDRESS_CODE) {
            if (resultCode == RESULT_OK) {
                loadAddressData(data);
            }
        }

        // After a mode switch, "H" shows the delivery views and "S" shows the pickup store; any
        // other mode leaves the views as they were. In every case the cart is fetched again.
        if (requestCode == UPDATE_DELIVERY_MODE) {
            if (resultCode == RESULT_OK) {

                String mode = DataManager.get().getDeliveryMode(context);
                // The mode labels are the string resources initClicks uses.
                if (DataManager.get().getDeliveryMode(context).equals("H")) {
                    selectedMode.setText(getResources().getString(R.string.mode_delivery));
                    isDel = true;
                    findViewById(R.id.delivery_address).setVisibility(View.VISIBLE);
                    findViewById(R.id.pickUp).setVisibility(View.GONE);
                } else if (DataManager.get().getDeliveryMode(context).equals("S")) {
                    selectedMode.setText(getResources().getString(R.string.mode_pickup));
                    isDel = false;
                    // Pickup takes the store from the location stored by the mode screen.
                    finalSelectedLocation = SharedPreferenceUtil.getInt(this, "LocationID");
                    findViewById(R.id.delivery_address).setVisibility(View.GONE);
                    findViewById(R.id.pickUp).setVisibility(View.VISIBLE);
                    showPickupStore();
                }
                // The cart is fetched again, so a switch that needs it rebuilds it now.
                refreshCart();
            }
        }
        if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                // The picker stored the picked address as the selected one; the saved addresses
                // are read again, and their observer selects it and shows its text.
                addressViewModel.getShippingAddress(SharedPreferenceUtil.getString(this, "user_id"), SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));
            }
        }
    }


    /**
     * Handles the add-address result. With "addressDetails", it builds the address locally and
     * selects it. Without it, a signed-in user's saved addresses are loaded again, and the address
     * block is shown once any exist.
     */
    private void loadAddressData(Intent data) {
        if (data != null && data.hasExtra("addressDetails")) {
            AddAddressRequestModel.Shippingaddress selectedAddressObj = (AddAddressRequestModel.Shippingaddress) data.getSerializableExtra("addressDetails");

            // A local variable of the same name hides the field; the field is set through
            // updateLocalAddressForGuest and this.selectedAddress.
            com.telverix.functionalframework.businesslayer.models.ShippingAddress selectedAddress = new ShippingAddress();
            // The id is set to -1 because the object is built from the result rather than taken
            // from the saved list.
            selectedAddress.shippingaddressid = -1;
            selectedAddress.address1 = selectedAddressObj.getAddress1();
            selectedAddress.address2 = selectedAddressObj.getAddress2();
            selectedAddress.AddressType = selectedAddressObj.getAddressType();
            selectedAddress.citycode = selectedAddressObj.getCitycode();
            selectedAddress.countrycode = selectedAddressObj.getCountrycode();
            selectedAddress.state = selectedAddressObj.getState();
            selectedAddress.othercity = selectedAddressObj.getOtherCity();
            selectedAddress.pin = selectedAddressObj.getPin();
            selectedAddress.email = selectedAddressObj.getEmail();
            selectedAddress.firstname = selectedAddressObj.getFirstname();
            selectedAddress.lastname = selectedAddressObj.getLastname();
            selectedAddress.mobileno = selectedAddressObj.getMobileno();

            updateLocalAddressForGuest(selectedAddress);

            // A returned location id is stored as "LocationID", falling back to
            // finalSelectedLocation, and the slots are reloaded for it.
            if (data != null && data.hasExtra("selectedLocationId")) {
                SharedPreferenceUtil.putInt(CheckoutActivity.this, "LocationID", data.getIntExtra("selectedLocationId", finalSelectedLocation));
                locationUpdated();
            } else {
                // Without "selectedLocationId", the address just selected is cleared again, so
                // checkout then asks for an address.
                this.selectedAddress = null;
            }
        } else if (!SharedPreferenceUtil.getBoolean(this, "guest_check_in")) {
            try {
                if (NetworkUtil.getConnectivityStatusBoolean(this)) {
                    // The provider returns this activity's existing AddressViewModel, the same one
                    // that initDeliveryAddress uses.
                    AddressViewModel viewModel = ViewModelProviders.of(this).get(AddressViewModel.class);
                    viewModel.getShippingAddress(SharedPreferenceUtil.getString(this, "user_id"), SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));
                    viewModel.geData(null).observe(this, responseModel -> {
                        if (responseModel != null && responseModel.ShippingAddresses != null && responseModel.ShippingAddresses.size() > 0) {
                            // The address block, hidden while there was none, shows the new one.
                            findViewById(R.id.delivery_address).setVisibility(View.VISIBLE);
                            findViewById(R.id.btnAddAddress).setVisibility(View.GONE);
                            // The same location handling as above, applied only once the reload
                            // returns at least one address.
                            if (data != null && data.hasExtra("selectedLocationId")) {
                                SharedPreferenceUtil.putInt(CheckoutActivity.this, "LocationID", data.getIntExtra("selectedLocationId", finalSelectedLocation));

                            } else {
                                this.selectedAddress = null;
                            }
                        }
                    });
                }
            } catch (Exception proc) {
                proc.printStackTrace();
            }
        }
    }

    /**
     * Clears the slot first, so the next slot answer picks again instead of keeping a slot from
     * the old location.
     */
    private void locationUpdated() {
        selectedTimeSlot = null;
        updateOnSpinner();
    }

    /**
     * Makes the given address the selected one and hides the add-address button; the list built
     * here is not passed anywhere.
     */
    private void updateLocalAddressForGuest(ShippingAddress selectedAddress) {
        List<ShippingAddress> shippingAddressList = new ArrayList<>();
        shippingAddressList.add(selectedAddress);
        this.selectedAddress = selectedAddress;
        findViewById(R.id.btnAddAddress).setVisibility(View.GONE);
    }


    /**
     * Picks a slot from allDeliverySlots that brackets the current time. The last bracketing slot
     * wins. When none matches and nothing is selected yet, the first slot is used. An earlier
     * selection is kept when no slot matches, which is why locationUpdated clears it first.
     */
    private void setDeliverySlot() {
        if (allDeliverySlots != null && allDeliverySlots.size() > 0) {
            for (DeliverySlots slot : allDeliverySlots) {
                try {
                    // Slot times are parsed as "dd-MMM-yyyy HH:mm:ss z" with English month names.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z", Locale.ENGLISH);
                    sdf.setTimeZone(TimeZone.getTimeZone("Saudi_Arabia"));

                    Calendar startCal = Calendar.getInstance();
                    startCal.setTime(sdf.parse(slot.startTime));
                    // The start, the end and the current time are each moved forward one day, so
                    // the comparison uses the same shift on both sides.
                    startCal.add(Calendar.DATE, 1);
                    Calendar endCal = Calendar.getInstance();
                    endCal.setTime(sdf.parse(slot.endTime));
                    endCal.add(Calendar.DATE, 1);
                    Calendar nowCal = Calendar.getInstance();
                    SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm:ss");
                    sdfs.setTimeZone(TimeZone.getTimeZone("Saudi_Arabia"));
                    // The current time is cut to its time of day by formatting and parsing it with
                    // a pattern that has no date fields.
                    nowCal.setTime(sdfs.parse(sdfs.format(nowCal.getTime())));
                    nowCal.add(Calendar.DATE, 1);
                    Date today = nowCal.getTime();
                    // Both bounds are exclusive: a current time equal to the start or the end does
                    // not select the slot.
                    if (today.after(startCal.getTime()) && today.before(endCal.getTime())) {
                        selectedTimeSlot = slot;
                    }
                } catch (ParseException e) {
                    // A slot whose times cannot be parsed is skipped, and the loop goes on to the
                    // next.
                    e.printStackTrace();
                }

            }
            // The fallback applies only when no slot has been picked, by this scan or earlier.
            if (selectedTimeSlot == null) {
                selectedTimeSlot = allDeliverySlots.get(0);
            }
        }

        if (selectedTimeSlot != null) {
            ((TextView) findViewById(R.id.delivery)).setText(CommonUtil.formatTime(selectedTimeSlot.startTime) + " - " + CommonUtil.formatTime(selectedTimeSlot.endTime));
        }

    }

    /**
     * Looks up each failed item in the local cart by product and variant id. Rows never synced are
     * deleted, an alert is shown if any row matched, and the local-cart check then runs.
     */
    private void handleFailedItemsResponse(CartModel cartResponse) {
        List<Cart> productsNotAvailable = new ArrayList<>();
        ArrayList<String> arrPackageName = new ArrayList<>();
        String nameNotAvailable = "";
        for (FailedCartItems failedCartItems : cartResponse.FailedItems) {
            Cart cart = DBUtil.get(this).getCartItemByProduct(failedCartItems.ProductId, failedCartItems.VariantProductId);
            if (cart != null) {
                // Names are joined with a comma after each one; the trailing comma is cut below,
                // so "A,B," becomes "A,B".
                nameNotAvailable = nameNotAvailable + cart.description + ",";
                arrPackageName.add(cart.description);
                productsNotAvailable.add(cart);
            }
        }
        if (nameNotAvailable.lastIndexOf(",") != -1) {
            nameNotAvailable = nameNotAvailable.substring(0, nameNotAvailable.lastIndexOf(","));
        }

        if (productsNotAvailable.size() > 0) {
            for (Cart cart : productsNotAvailable) {
                // Rows marked as synced, such as those written by the two-argument
                // handleCartResponse, are kept.
                if (!cart.isSync)
                    DBUtil.get(CheckoutActivity.this).deleteCartItem(cart);
            }
            BaseLoadingFragment.newInstance("Alert", "Some of the cart items are not available", false, true).show(getSupportFragmentManager(), "TAG");

        }

        checkDeleteLocalCartIfNotAvailable(cartResponse);
    }

    /**
     * Updates the totals, then goes through every local cart row, provided the answer has items,
     * and normalises each row's image URL into a local value.
     */
    private void checkDeleteLocalCartIfNotAvailable(CartModel cartResponse) {
        initCartTotal(cartResponse);
        if (cartResponse.Carts != null && cartResponse.Carts.CartItems != null && cartResponse.Carts.CartItems.size() > 0) {
            List<Cart> cartList = DBUtil.get(this).getAllCarts();
            for (Cart dbCartItem : cartList) {
                for (Cart cartItem : cartResponse.Carts.CartItems) {
                }
                String productImage = dbCartItem.ProductImage;
                try {
                    if (!productImage.contains("https:")) {
                        productImage = "https:" + productImage;
                    }
                    // A 100×100 image size in the URL is changed to 200×200.
                    if (productImage.contains("width=100,height=100")) {
                        productImage = productImage.replace("width=100,height=100", "width=200,height=200");
                    }
                    // A missing ProductImage makes contains throw; the catch below logs it and
                    // moves on to the next row.
                    int index = productImage.indexOf(";");
                    if (index != -1)
                        productImage = productImage.substring(0, index);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


        }

    }

    /**
     * Fetches the server cart, copies it to local storage when isPersistentCartRequired is set,
     * and only then asks the view model to clear the server cart. Clearing first would leave
     * nothing to copy. A null cart is not copied, but the clear still runs.
     */
    private void removeAllFromCart() {
        showLoader();
        String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
                                                            @Override
                                                            public void onApiResponseReceived(final CartModel cartModel) {
                                                                if (cartModel != null) {
                                                                    if (isPersistentCartRequired) {
                                                                        Utilities.addToLocalCartServerItems(CheckoutActivity.this, cartModel);
                                                                    }
                                                                }
                                                                cartViewModel.removeAllFromCart(accessToken);
                                                            }
                                                        }
        ).getCarts(accessToken, SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));
    }

    /**
     * The state and city adapters are rebuilt on each state or city answer and set on the spinners
     * of the open guest dialog.
     */
    ArrayAdapter<String> adapter_states;
    ArrayAdapter<String> adapter_cities;

    /**
     * Loads states for the country into the guest dialog's state spinner. Choosing a state loads
     * its cities; an empty or failed answer leaves the spinner as it was.
     */
    private void getStateList(final String countryCode) {
        if (countryCode != null) {
            StoresApiManager.get(CheckoutActivity.this).setApiResponseListener(new ApiResponseListener<DStateList>() {
                @Override
                public void onApiResponseReceived(final DStateList responseModel) {
                    if (responseModel != null && responseModel.states != null && !responseModel.states.isEmpty()) {
                        states = responseModel.states;
                        List<String> statesArr = new ArrayList<>();
                        for (int i = 0; i < states.size(); i++) {
                            statesArr.add(states.get(i).StateName);
                        }

                        // The closed spinner inflates the city row layout for each state name;
                        // dropdown rows use the plain black text layout set below.
                        adapter_states = new ArrayAdapter<String>(getApplicationContext(), R.layout.city_dropdown_item, statesArr) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dropdown = inflater.inflate(R.layout.city_dropdown_item, parent, false);

                                ((TextView) dropdown.findViewById(R.id.spinerText)).setText(getItem(position));
                                return dropdown;
                            }
                        };

                        adapter_states.setDropDownViewResource(R.layout.spinner_text_black);
                        guestState.setAdapter(adapter_states);
                        // The stored state is looked up by name among the state names, not by
                        // code.
                        guestState.setSelection(adapter_states.getPosition(selectedStateId));
                        guestState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // The spinner position indexes states directly, because the
                                // adapter was built from states in the same order.
                                selectedState = states.get(i);
                                if (selectedState != null) {
                                    getCityList("SA", states.get(i).StateCode);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {


                            }
                        });


                    }
                }
            }).getDeStates(countryCode, SharedPreferenceUtil.getString(this, "access_tokken"), Util.getLanguageCode(this));
        }
    }

    /**
     * Loads the cities of a state into the guest city field, preselects the stored city by name if
     * it is listed, and adds a watcher that keeps selectedCity in step with typed text.
     */
    private void getCityList(String countryCode, final String stateCode) {
        if (stateCode != null) {
            StoresApiManager.get(CheckoutActivity.this).setApiResponseListener(new ApiResponseListener<DCityList>() {
                @Override
                public void onApiResponseReceived(final DCityList responseModel) {
                    if (responseModel != null && responseModel.cities != null && !responseModel.cities.isEmpty()) {
                        cities = responseModel.cities;
                        List<String> citiesArr = new ArrayList<>();
                        for (int i = 0; i < cities.size(); i++) {
                            citiesArr.add(cities.get(i).CityName);
                        }

                        if (citiesArr.size() > 0) {
                            adapter_cities = new ArrayAdapter<String>(CheckoutActivity.this, R.layout.spinner_item, citiesArr) {
                            };
                            guestCity.setAdapter(adapter_cities);

                        }
                        if (selectedCityId != null && !TextUtils.isEmpty(selectedCityId)) {
                            try {
                                // The second argument false sets the text without filtering the
                                // dropdown, so no suggestion list opens.
                                guestCity.setText(guestCity.getAdapter().getItem(adapter_cities.getPosition(selectedCityId)).toString(), false);
                            } catch (ArrayIndexOutOfBoundsException aaise) {
                                // When the stored city is not among the names, the lookup fails
                                // with this exception, and the field is cleared and left editable.
                                guestCity.setText("");
                                guestCity.setEnabled(true);
                            }

                        }

                        // Each city answer adds one more watcher; all of them read the current
                        // cities field.
                        guestCity.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                // Only an exact, case-sensitive match of the trimmed text selects
                                // a city; text with no match keeps the previous selectedCity.
                                for (DCityList.DCities obj : cities) {
                                    if (obj.CityName.equals(s.toString().trim())) {
                                        selectedCity = obj;
                                    }
                                }
                            }
                        });

                    }
                }
            }).getDeCities(countryCode, stateCode, SharedPreferenceUtil.getString(this, "access_tokken"), Util.getLanguageCode(this));
        }
    }

    /**
     * Opens the guest delivery form with OTP verification. Submitting needs valid fields and a
     * verified OTP. It then builds the customer and address, stores the details, registers the
     * guest and starts updateOnServer. The state spinner is filled by getStateList after the
     * dialog opens.
     */
    public void showGuestLayout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutActivity.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.checkout_guest_layout, viewGroup, false);
        // Verification is reset on every opening, so each delivery checkout needs a new OTP.
        isOtpVerifiedDelivery = false;
        guestName = dialogView.findViewById(R.id.guestname);
        guestmobileEdt = dialogView.findViewById(R.id.guestmobile);
        guestuserEmailEdit = dialogView.findViewById(R.id.guestemail);
        guestAddress1 = dialogView.findViewById(R.id.house_no);
        guestAddress2 = dialogView.findViewById(R.id.landmark);
        guestPincode = dialogView.findViewById(R.id.pincode);
        guestState = dialogView.findViewById(R.id.state_spinner);
        guestCity = dialogView.findViewById(R.id.city_spinner);
        EditText addOTPEdt = dialogView.findViewById(R.id.addOTPEdt);
        // The stored pin is filled in and locked; stored guest details below can still overwrite
        // its text.
        if (selectedPincode != null) {
            guestPincode.setText(selectedPincode);
            guestPincode.setEnabled(false);

        }
        boolean isGuestGuest = SharedPreferenceUtil.getBoolean(this, "guest_details_available");
        if (isGuestGuest) {
            guestName.setText((SharedPreferenceUtil.getString(context, "guest_full_name")));
            guestmobileEdt.setText((SharedPreferenceUtil.getString(context, "guest_mobile")));
            guestuserEmailEdit.setText((SharedPreferenceUtil.getString(context, "guest_email")));
            guestAddress1.setText((SharedPreferenceUtil.getString(context, "guest_address1")));
            guestAddress2.setText((SharedPreferenceUtil.getString(context, "guest_address2")));
            // Saved guest details replace the fields, including the pin set above.
            guestPincode.setText((SharedPreferenceUtil.getString(context, "guest_pin")));
            guestCity.setText((SharedPreferenceUtil.getString(context, "guest_city")));

        }

        View btnVerify = dialogView.findViewById(R.id.btnVerifyPhone);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        btnVerify.setOnClickListener(v -> {
            // The text is never null, so the check comes down to a length of at least 9; for
            // example, "0123456789" passes and is sent as "123456789".
            if (guestmobileEdt.getText().toString() != null && !guestmobileEdt.getText().toString().isEmpty() && guestmobileEdt.getText().toString().length() >= 9) {
                dialogView.findViewById(R.id.addOTPEdt).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.btnVerifyPhone).setVisibility(View.GONE);
                dialogView.findViewById(R.id.oTPVerify).setVisibility(View.VISIBLE);
                guestmobileEdt.setEnabled(false);
                // Leading zeros are removed before sending; a number without them is sent as
                // typed.
                if (guestmobileEdt.getText().toString().startsWith("0")) {
                    sendOtp(guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", ""), guestuserEmailEdit.getText().toString());
                } else {
                    sendOtp(guestmobileEdt.getText().toString(), guestuserEmailEdit.getText().toString());
                }
            } else {
                BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_enter_mobileno), false, true).show(getSupportFragmentManager(), "DialogFragment");
            }
        });

        // Any edit in the OTP field shows the verify button again, even after a failed attempt hid
        // nothing.
        addOTPEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                dialogView.findViewById(R.id.oTPVerify).setVisibility(View.VISIBLE);
            }
        });

        dialogView.findViewById(R.id.oTPVerify).setOnClickListener(v -> {
            // The OTP must be at least four characters, and a token from sendOtp must exist.
            if (addOTPEdt.getText().toString().length() > 3 && reqOTP != null) {
                CartApiManager.get(CheckoutActivity.this).setApiResponseListener(new ApiResponseListener<DevAPIResponse>() {
                                                                                     @Override
                                                                                     public void onApiResponseReceived(final DevAPIResponse responseModel) {
                                                                                         // Only a "Successful" message counts as verified;
                                                                                         // verification locks the OTP field and shows the
                                                                                         // verified label.
                                                                                         if (responseModel != null && responseModel.message != null && responseModel.message.equalsIgnoreCase("Successful")) {
                                                                                             addOTPEdt.setEnabled(false);
                                                                                             dialogView.findViewById(R.id.btnVerifyPhone).setVisibility(View.GONE);
                                                                                             dialogView.findViewById(R.id.oTPVerify).setVisibility(View.GONE);
                                                                                             dialogView.findViewById(R.id.verified_txt).setVisibility(View.VISIBLE);
                                                                                             isOtpVerifiedDelivery = true;
                                                                                         } else {
                                                                                             Toast.makeText(CheckoutActivity.this, getResources().getString(R.string.please_enter_valid_otp), Toast.LENGTH_SHORT).show();

                                                                                         }
                                                                                     }
                                                                                 }
                ).validateOTP(addOTPEdt.getText().toString(), reqOTP);
            } else {
                Toast.makeText(CheckoutActivity.this, getResources().getString(R.string.please_enter_valid_otp), Toast.LENGTH_SHORT).show();
            }
        });
        // Resend repeats the verify button's checks and request, so it also locks the mobile
        // field.
        dialogView.findViewById(R.id.btnResend).setOnClickListener(v -> {
            if (guestmobileEdt.getText().toString() != null && !guestmobileEdt.getText().toString().isEmpty() && guestmobileEdt.getText().toString().length() >= 9) {
                dialogView.findViewById(R.id.addOTPEdt).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.btnVerifyPhone).setVisibility(View.GONE);
                dialogView.findViewById(R.id.oTPVerify).setVisibility(View.VISIBLE);
                guestmobileEdt.setEnabled(false);
                if (guestmobileEdt.getText().toString().startsWith("0")) {
                    sendOtp(guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", ""), guestuserEmailEdit.getText().toString());
                } else {
                    sendOtp(guestmobileEdt.getText().toString(), guestuserEmailEdit.getText().toString());
                }
            } else {
                BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_enter_mobileno), false, true).show(getSupportFragmentManager(), "DialogFragment");
            }
        });
        // Submit checks the fields, then the OTP flag, in that order, so an invalid form shows its
        // field alert before the OTP toast.
        dialogView.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            // State and city are checked against what is chosen in the dialog.
            if (validateGuestData(guestName.getText().toString(), guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", ""), guestuserEmailEdit.getText().toString(), guestAddress1.getText().toString(), guestAddress2.getText().toString(), selectedState != null ? selectedState.getCode() : "", guestCity.getText().toString(), guestPincode.getText().toString())) {
                if (isOtpVerifiedDelivery) {
                    selectedAddress = new ShippingAddress();
                    customer = new Customer();
                    customer.FirstName = guestName.getText().toString();
                    customer.AlternateEmail = guestuserEmailEdit.getText().toString();
                    customer.MobileNo = guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", "");
                    customer.UserName = guestuserEmailEdit.getText().toString();
                    selectedAddress.firstname = guestName.getText().toString();
                    selectedAddress.email = guestuserEmailEdit.getText().toString();

                    selectedAddress.address1 = guestAddress1.getText().toString();
                    selectedAddress.address2 = guestAddress2.getText().toString();
                    selectedAddress.pin = guestPincode.getText().toString();
                    // selectedState is set only by choosing a state in the spinner, and the
                    // validation above requires it.
                    selectedAddress.state = selectedState.getCode();
                    selectedAddress.mobileno = guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", "");
                    // The city is matched again from the typed text; with no match, selectedCity
                    // keeps any earlier value and the address may carry that city's code.
                    if (guestCity.getText().toString() != null && !guestCity.getText().toString().equals("")) {
                        for (DCityList.DCities obj : cities) {
                            if (obj.CityName.equals(guestCity.getText().toString().trim())) {
                                selectedCity = obj;
                            }
                        }
                    }
                    if (selectedCity != null)
                        selectedAddress.citycode = selectedCity.getCode();

                    // The details are stored before the requests below, so the next opening of
                    // this dialog shows them.
                    storeToSp(guestName.getText().toString(), guestuserEmailEdit.getText().toString(), selectedAddress.address1, selectedAddress.address2, selectedAddress.pin, selectedAddress.state, guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", "").replaceFirst("^0+(?!$)", ""), selectedCity);
                    // Registration and the checkout update are started back to back;
                    // updateOnServer does not wait for the registration answer.
                    SignupAPIPost(guestName.getText().toString(), guestuserEmailEdit.getText().toString(), guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", ""));
                    updateOnServer();
                    dialog.dismiss();
                } else {
                    Toast.makeText(CheckoutActivity.this, getResources().getString(R.string.please_enter_valid_otp), Toast.LENGTH_SHORT).show();
                }
            }
        });
        getStateList("SA");
    }

    /**
     * The state code is stored under "guest_area", and the city name under "guest_city", which the
     * dialog later shows in the city field.
     */
    private void storeToSp(String name, String emailId, String add1, String add2, String pin, String state, String mobile, AddressList AddressList) {
        // The guest details are saved under plain keys, separate from the "_pickup" keys that the
        // pickup dialog uses.
        SharedPreferenceUtil.putString(this, "guest_full_name", name);
        SharedPreferenceUtil.putString(this, "guest_email", emailId);
        SharedPreferenceUtil.putString(this, "guest_address1", add1);
        SharedPreferenceUtil.putString(this, "guest_address2", add2);
        SharedPreferenceUtil.putString(this, "guest_pin", pin);
        SharedPreferenceUtil.putString(this, "guest_area", state);
        SharedPreferenceUtil.putString(this, "guest_mobile", mobile);
        if (AddressList != null)
            SharedPreferenceUtil.putString(this, "guest_city", AddressList.getName());
        // This flag tells showGuestLayout to fill its fields from these values.
        SharedPreferenceUtil.putBoolean(this, "guest_details_available", true);

    }

    /**
     * Opens the guest pickup form, which asks only for name, mobile and email. It uses the same
     * OTP flow as the delivery form and builds a customer and an address holding only those fields
     * before starting updateOnServer.
     */
    public void showGuestLayoutForPickUP() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutActivity.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.checkout_guest_layout_pickup, viewGroup, false);
        guestName = dialogView.findViewById(R.id.guestname);
        guestmobileEdt = dialogView.findViewById(R.id.guestmobile);
        guestuserEmailEdit = dialogView.findViewById(R.id.guestemail);
        EditText addOTPEdt = dialogView.findViewById(R.id.addOTPEdt);
        View btnVerify = dialogView.findViewById(R.id.btnVerifyPhone);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();


        // Pickup details are saved under their own keys with a "_pickup" suffix.
        boolean isGuestGuest = SharedPreferenceUtil.getBoolean(this, "guest_details_available_pickup");
        if (isGuestGuest) {
            guestName.setText((SharedPreferenceUtil.getString(context, "guest_full_name_pickup")));
            guestmobileEdt.setText((SharedPreferenceUtil.getString(context, "guest_mobile_pickup")));
            guestuserEmailEdit.setText((SharedPreferenceUtil.getString(context, "guest_email_pickup")));


        }

        // A mobile number of at least 9 characters starts verification; shorter input shows an
        // alert.
        btnVerify.setOnClickListener(v -> {
            if (guestmobileEdt.getText().toString() != null && !guestmobileEdt.getText().toString().isEmpty() && !guestmobileEdt.getText().toString().equalsIgnoreCase("") && guestmobileEdt.getText().toString().length() >= 9) {
                dialogView.findViewById(R.id.addOTPEdt).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.btnVerifyPhone).setVisibility(View.GONE);
                dialogView.findViewById(R.id.oTPVerify).setVisibility(View.VISIBLE);
                guestmobileEdt.setEnabled(false);
                if (guestmobileEdt.getText().toString().startsWith("0")) {
                    sendOtp(guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", ""), guestuserEmailEdit.getText().toString());
                } else {
                    sendOtp(guestmobileEdt.getText().toString(), guestuserEmailEdit.getText().toString());
                }
            } else {
                BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), "Please enter Mobile Number", false, true).show(getSupportFragmentManager(), "DialogFragment");
            }
        });

        addOTPEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                dialogView.findViewById(R.id.oTPVerify).setVisibility(View.VISIBLE);
            }
        });

        // The same OTP rules as the delivery form, but success sets isOtpVerifiedPickup, which
        // this dialog does not reset when it opens.
        dialogView.findViewById(R.id.oTPVerify).setOnClickListener(v -> {
            if (addOTPEdt.getText().toString().length() > 3 && reqOTP != null) {
                CartApiManager.get(CheckoutActivity.this).setApiResponseListener(new ApiResponseListener<DevAPIResponse>() {
                                                                                     @Override
                                                                                     public void onApiResponseReceived(final DevAPIResponse responseModel) {
                                                                                         if (responseModel != null && responseModel.message != null && responseModel.message.equalsIgnoreCase("Successful")) {
                                                                                             dialogView.findViewById(R.id.addOTPEdt).setEnabled(false);
                                                                                             dialogView.findViewById(R.id.btnVerifyPhone).setVisibility(View.GONE);
                                                                                             dialogView.findViewById(R.id.oTPVerify).setVisibility(View.GONE);
                                                                                             dialogView.findViewById(R.id.verified_txt).setVisibility(View.VISIBLE);
                                                                                             isOtpVerifiedPickup = true;
                                                                                         } else {
                                                                                             Toast.makeText(CheckoutActivity.this, getResources().getString(R.string.please_enter_valid_otp), Toast.LENGTH_SHORT).show();

                                                                                         }
                                                                                     }
                                                                                 }
                ).validateOTP(addOTPEdt.getText().toString(), reqOTP);
            } else {
                Toast.makeText(CheckoutActivity.this, getResources().getString(R.string.please_enter_valid_otp), Toast.LENGTH_SHORT).show();
            }
        });

        dialogView.findViewById(R.id.btnResend).setOnClickListener(v -> {
            if (guestmobileEdt.getText().toString() != null && !guestmobileEdt.getText().toString().isEmpty() && !guestmobileEdt.getText().toString().equalsIgnoreCase("") && guestmobileEdt.getText().toString().length() >= 9) {
                dialogView.findViewById(R.id.addOTPEdt).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.btnVerifyPhone).setVisibility(View.GONE);
                dialogView.findViewById(R.id.oTPVerify).setVisibility(View.VISIBLE);
                guestmobileEdt.setEnabled(false);
                if (guestmobileEdt.getText().toString().startsWith("0")) {
                    sendOtp(guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", ""), guestuserEmailEdit.getText().toString());
                } else {
                    sendOtp(guestmobileEdt.getText().toString(), guestuserEmailEdit.getText().toString());
                }
            } else {
                BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), "Please enter Mobile Number", false, true).show(getSupportFragmentManager(), "DialogFragment");
            }
        });
        // The submit needs valid fields and a verified pickup OTP. updateOnServer then takes the
        // pickup store row for the address.
        dialogView.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            if (validateGuestDataPickUP(guestName.getText().toString(), guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", ""), guestuserEmailEdit.getText().toString())) {
                if (isOtpVerifiedPickup) {
                    selectedAddress = new ShippingAddress();
                    customer = new Customer();
                    customer.FirstName = guestName.getText().toString();
                    customer.AlternateEmail = guestuserEmailEdit.getText().toString();
                    customer.MobileNo = guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", "");
                    customer.UserName = guestuserEmailEdit.getText().toString();
                    selectedAddress.firstname = guestName.getText().toString();
                    selectedAddress.email = guestuserEmailEdit.getText().toString();
                    selectedAddress.mobileno = guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", "");

                    SignupAPIPost(guestName.getText().toString(), guestuserEmailEdit.getText().toString(), guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", ""));
                    storeToSpPickup(guestName.getText().toString(), guestuserEmailEdit.getText().toString(), guestmobileEdt.getText().toString().replaceFirst("^0+(?!$)", ""));
                    updateOnServer();
                    dialog.dismiss();
                } else {
                    Toast.makeText(CheckoutActivity.this, getResources().getString(R.string.please_enter_valid_otp), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Checks fields in order and shows an alert for the first one that fails: name, empty email,
     * email pattern, then mobile. The mobile must be at least 8 characters, so "12345678" passes,
     * while the verify button needs 9.
     */
    private boolean validateGuestDataPickUP(String name, String mobile, String email) {
        boolean isValid = true;
        if (TextUtils.isEmpty(name.trim())) {
            isValid = false;
            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_enter_name), false, true).show(getSupportFragmentManager(), "DialogFragment");

        } else if (TextUtils.isEmpty(email.trim())) {
            isValid = false;
            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_enter_email_address), false, true).show(getSupportFragmentManager(), "DialogFragment");

        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            isValid = false;
            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_enter_valied_email), false, true).show(getSupportFragmentManager(), "DialogFragment");

        } else if (TextUtils.isEmpty(mobile.trim()) || mobile.trim().length() < 8) {
            isValid = false;
            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_enter_mobileno), false, true).show(getSupportFragmentManager(), "DialogFragment");

        }
        return isValid;

    }

    /**
     * Saved under the "_pickup" keys that showGuestLayoutForPickUP reads back.
     */
    private void storeToSpPickup(String name, String emailId, String mobile) {
        SharedPreferenceUtil.putString(this, "guest_full_name_pickup", name);
        SharedPreferenceUtil.putString(this, "guest_email_pickup", emailId);
        SharedPreferenceUtil.putString(this, "guest_mobile_pickup", mobile);
        SharedPreferenceUtil.putBoolean(this, "guest_details_available_pickup", true);

    }

    /**
     * Checks fields in order and shows an alert only for the first failure: name, email, email
     * pattern, mobile of at least 9 characters, both address lines, state, city, then a pin of
     * exactly 5 characters. Example: " 12345 " passes after trimming; "1234" fails.
     */
    private boolean validateGuestData(String name, String mobile, String email, String addressLine1, String addressLine2, String state, String city, String pin) {
        boolean isValid = true;
        if (TextUtils.isEmpty(name.trim())) {
            isValid = false;
            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_enter_name), false, true).show(getSupportFragmentManager(), "DialogFragment");

        } else if (TextUtils.isEmpty(email.trim())) {
            isValid = false;
            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_enter_email_address), false, true).show(getSupportFragmentManager(), "DialogFragment");

        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            isValid = false;
            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_enter_valied_email), false, true).show(getSupportFragmentManager(), "DialogFragment");

        } else if (TextUtils.isEmpty(mobile.trim()) || mobile.trim().length() < 9) {
            isValid = false;
            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_enter_mobileno), false, true).show(getSupportFragmentManager(), "DialogFragment");

        } else if (TextUtils.isEmpty(addressLine1.trim())) {
            isValid = false;
            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_house_no), false, true).show(getSupportFragmentManager(), "DialogFragment");

        } else if (TextUtils.isEmpty(addressLine2.trim())) {
            isValid = false;
            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_enterlandmark), false, true).show(getSupportFragmentManager(), "DialogFragment");

        } else if (TextUtils.isEmpty(state.trim())) {
            isValid = false;
            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_select_state), false, true).show(getSupportFragmentManager(), "DialogFragment");

        } else if (TextUtils.isEmpty(city.trim())) {
            isValid = false;
            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_select_city), false, true).show(getSupportFragmentManager(), "DialogFragment");

        } else if (pin.trim().length() != 5) {
            isValid = false;
            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getString(R.string.please_enter_pincode), false, true).show(getSupportFragmentManager(), "DialogFragment");

        }
        return isValid;

    }

    /**
     * Registers the guest as a customer. The mobile number serves as the user name, the country is
     * "SA", the language is "en", and the password is a random one. The answer only closes the
     * progress dialog; its result is not checked.
     */
    private void SignupAPIPost(String name, String email, String mobile) {
        NewCustomerRequestModel userRegister = new NewCustomerRequestModel();
        NewCustomerRequestModel.Customer customer = new NewCustomerRequestModel.Customer();

        customer.setUserName(mobile);
        customer.setFirstName(name);
        customer.setLastName("");
        customer.setPostalAddress("");
        customer.setAlternateEmail(email);
        customer.setCity("");
        customer.setPin("");
        customer.setBirthDate("");
        customer.setState("");
        customer.setCountry("SA");
        customer.setStreet("");
        customer.setMobileNo(mobile);
        customer.setGender("");
        customer.setOccupation("");
        customer.setIndustry("");
        customer.setOtherArea("");
        customer.setCountryName("SA");
        customer.setStateName("");
        customer.setCityName("");
        customer.setAreaName("");
        customer.setOtherCity("");
        customer.setMerchantId(APIConstants.MERCHANT_ID);
        // Each registration gets a new password from newGuestPassword.
        customer.setPassword(newGuestPassword());
        customer.setPreferredLanguage("en");

        userRegister.setCustomer(customer);
        showProgressDialog();

        CustomerApiManager.get(this).setApiResponseListener(new ApiResponseListener<CustomerDetails>() {
            @Override
            public void onApiResponseReceived(final CustomerDetails responseModel) {
                hideProgressDialog();
            }
        }).newCustomer(userRegister);
    }

    /**
     * Builds a 12-character password from 62 letters and digits with SecureRandom, so there are
     * 62^12, about 3.2×10^21, possible values.
     */
    private static String newGuestPassword() {
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        // Each character is drawn independently, so characters may repeat.
        for (int i = 0; i < 12; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        return password.toString();
    }


}
