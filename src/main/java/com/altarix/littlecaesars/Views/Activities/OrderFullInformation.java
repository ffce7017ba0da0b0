/*
 * Shows the details and progress of one order, identified by the OrderId intent extra, and lets
 * the user reorder it, call a toll-free number or open an external help link. initVariables binds
 * every view and reads the extras, then initData fetches the order through OrderApiManager. The
 * response fills the totals, the delivery and payment details, the product list and a step
 * timeline drawn by getStatus. Reordering fetches the order again and sends a reorder request;
 * when the returned cart has items, it posts a CartUpdateEvent and opens CheckoutActivity. The
 * IsReOrder flag links that flow to a cart LiveData observer registered in initData, which can
 * also open checkout once.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.models.Order;
import com.telverix.functionalframework.businesslayer.models.OrderInfoResponse;
import com.telverix.functionalframework.businesslayer.models.OrderLine;
import com.telverix.functionalframework.businesslayer.models.Reoder;
import com.telverix.functionalframework.businesslayer.models.ShipmentsRes;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModelPDP;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.orders.OrderApiManager;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.altarix.littlecaesars.Adapters.ProductInfoAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseDialogFragment;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.customview.CustomProgressDialog;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.event.CartUpdateEvent;
import com.altarix.littlecaesars.util.NetworkUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.viewmodels.CartViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen state lives in these fields: view references bound once in initVariables, the values read
 * from the intent extras, and the IsReOrder flag shared between the reorder callback and the cart
 * observer.
 */
public class OrderFullInformation extends BaseActivity {

    private TextView paymentMode;
    TextView orderNo, deliveryMode;
    private TextView expectedTime;
    private String countryName;
    private ImageView imgMap, imgdeliveryMode, imgdeliveryModeBottom;
    private TextView header_title;
    private boolean isOrderStatusChanged;
    private String status;
    private TextView tvSuccessMessage;
    private TextView tvStatusMessage;
    private TextView totalamounttxt;
    private TextView gstTxt;
    private TextView totalpayabletxt;
    private TextView savingtxt;
    private TextView shippingtxt;
    private RecyclerView recyclerView;
    private ProductInfoAdapter adapter;
    private View view1, view2, view3, view4, view5;
    private View view11, view22, view33, view44, view55;
    private RelativeLayout ll1, ll2, ll3, ll5;
    private CircleImageView roundcheckmarkimageview1, roundcheckmarkimageview2, roundcheckmarkimageview3, roundcheckmarkimageview4, roundcheckmarkimageview5;
    private CircleImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    private TextView order_rcvd, order_prepar, order_mode, order_out;
    private TextView shippingAddress, delivery_time, title7, title8;
    private TextView addressType;
    private Toolbar toolbar;
    private Button reOrder,cancelOrderBtn;
    /**
     * The order to display and reorder, read from the OrderId extra; initData shows an alert
     * instead of fetching when it is null or empty.
     */
    private String orderId;
    private CustomProgressDialog customProgressDialog;
    private TextView back;
    /**
     * Chooses the text of the alert in the 1016 response branch: the no-orders-with-entered-id
     * text when true, the generic unable-to-get-order-info text otherwise.
     */
    private boolean fromTrackOrder;
    View view;
    private boolean isFrom;
    /**
     * Used both to send add-to-cart requests and to expose the cart LiveData that initData
     * observes.
     */
    private CartViewModel cartViewModel;
    /**
     * Set to true after a reorder request is sent; the cart observer in initData opens
     * CheckoutActivity only while it is true and then clears it, so each reorder triggers at most
     * one launch from there.
     */
    private boolean IsReOrder = false;
    private TextView help;

    private String currency, countryCode;
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_order_full_information;
    }

    /**
     * initVariables must run before initData, because initData reads orderId and cartViewModel,
     * which are only set during binding.
     */
    @Override
    protected void onPostOnCreate() {

        initVariables();
        initData();
    }

    /**
     * Binds views, reads the intent extras and wires the click handlers; no network request starts
     * here.
     */
    protected void initVariables() {
        countryName = "";
        // The currency is fixed to "SAR" whatever the country.
        currency = "SAR";
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's cart and help icons are hidden on this screen, and its title is replaced
        // with the tracking text.
        view = toolbar.findViewById(R.id.cart_icon);
        view.setVisibility(View.GONE);
        help = toolbar.findViewById(R.id.help);
        help.setVisibility(View.INVISIBLE);
        header_title = toolbar.findViewById(R.id.title);
        header_title.setText(getString(R.string.tracking));
        reOrder = findViewById(R.id.reOrderBtn);
        cancelOrderBtn = findViewById(R.id.cancelOrderBtn);
        back = findViewById(R.id.back);
        orderNo = findViewById(R.id.orderNo);
        deliveryMode = findViewById(R.id.delivery_mode);
        expectedTime = findViewById(R.id.expectedTime);
        paymentMode = findViewById(R.id.paymentMode);
        shippingAddress = findViewById(R.id.deliveryAddress);
        imgdeliveryMode = findViewById(R.id.img_del_mode);
        imgdeliveryModeBottom = findViewById(R.id.img_del_mode_bottom);
        recyclerView = findViewById(R.id.produtsInfo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        delivery_time = findViewById(R.id.delivery_time);
        imgMap = findViewById(R.id.map_person);
        order_rcvd = findViewById(R.id.title1);
        order_mode = findViewById(R.id.title5);
        order_out = findViewById(R.id.title9);
        order_prepar = findViewById(R.id.title3);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view5 = findViewById(R.id.view5);
        view11 = findViewById(R.id.view11);
        view22 = findViewById(R.id.view22);
        view33 = findViewById(R.id.view33);
        view55 = findViewById(R.id.view55);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        ll5 = findViewById(R.id.ll5);
        roundcheckmarkimageview1 = findViewById(R.id.image11);
        roundcheckmarkimageview2 = findViewById(R.id.image22);
        roundcheckmarkimageview3 = findViewById(R.id.image33);
        roundcheckmarkimageview5 = findViewById(R.id.image55);
        imageView1 = findViewById(R.id.image1);
        imageView2 = findViewById(R.id.image2);
        imageView3 = findViewById(R.id.image3);
        imageView5 = findViewById(R.id.image5);
        tvSuccessMessage = findViewById(R.id.tvSuccessMessage);
        tvStatusMessage = findViewById(R.id.tvStatusMessage);

        // OrderId is needed for every request on this screen; FromTrackOrder and isFromOrderplaced
        // default to false when absent, and STATUS may be null.
        orderId = getIntent().getStringExtra("OrderId");
        fromTrackOrder = getIntent().getBooleanExtra("FromTrackOrder", false);
        isFrom = getIntent().getBooleanExtra("isFromOrderplaced", false);
        status = getIntent().getStringExtra("STATUS");
        // One progress dialog instance is shared by the order fetch and the reorder flow, so each
        // path dismisses the same dialog.
        customProgressDialog = new CustomProgressDialog(this);
        totalamounttxt=findViewById(R.id.subtotal_value);
        gstTxt=findViewById(R.id.vat_value);
        totalpayabletxt=findViewById(R.id.total_value);
        savingtxt=findViewById(R.id.disc_value);
        shippingtxt=findViewById(R.id.delivery_fee);
        // ViewModelProviders.of(this) scopes the CartViewModel to this activity, so the same
        // instance survives configuration changes.
        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        // The toolbar back arrow goes through onBackPressed, so it also sets the RESULT_OK result.
        back.setOnClickListener(v -> onBackPressed());
        addressType = findViewById(R.id.addressType);

        // The dialog shown here is dismissed inside doreOrder, both when offline and when the
        // order-info response arrives.
        reOrder.setOnClickListener(v -> {
            customProgressDialog.show();
            doreOrder();
        });
        // This button does not call a cancel API: it opens the URL returned by
        // DataManager.getWhatsAppAPIValue with ACTION_VIEW and lets the system pick the app that
        // handles it.
        cancelOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String apiUrl=DataManager.get().getWhatsAppAPIValue(OrderFullInformation.this);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(apiUrl));
                startActivity(intent);

            }
        });
        // All four timeline rows start visible; getStatus later decides which checkmarks and
        // connectors show inside them.
        ll1.setVisibility(View.VISIBLE);
        ll2.setVisibility(View.VISIBLE);
        ll3.setVisibility(View.VISIBLE);
        ll5.setVisibility(View.VISIBLE);

        // Tapping the map image starts the toll-free call flow; getOrderInfo later swaps this
        // image to a phone icon.
        imgMap.setOnClickListener(v -> {
            actionCall();
        });


    }

    /**
     * Dials the number held in the "tollfree" config property with ACTION_CALL, which requires
     * CALL_PHONE. Without the permission it asks for it; the grant callback calls actionCall
     * again, which then passes the check and starts the call. A denial ends the flow without a
     * call.
     */
    private void actionCall(){
        String tollfree = DataUtils.getConfigProperty(OrderFullInformation.this, "tollfree");
        // The intent is built before the permission check but is only used when the permission is
        // already granted.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + tollfree));

        if(ActivityCompat.checkSelfPermission(OrderFullInformation.this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            requestPermission();
        }else {
            startActivity(callIntent);
        }
    }

    /**
     * Asks for CALL_PHONE through Dexter; onSameThread delivers the listener callbacks on the
     * thread that called check.
     */
    private void requestPermission(){
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CALL_PHONE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Re-entering actionCall repeats the permission check, which now succeeds
                        // and places the call.
                        actionCall();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // continuePermissionRequest lets the system permission dialog appear
                        // without showing a rationale first.
                        token.continuePermissionRequest();

                    }
                }).onSameThread().check();
    }

    /**
     * Fetches the order again before reordering, so reOrderApi works from the OrderId and UserId
     * in a fresh response. Offline, it only dismisses the progress dialog and shows no message.
     * When a response arrives the dialog is dismissed first; only messageCode "1004" with a
     * non-null Orders list goes on, and every other outcome ends without a message.
     */
    private void doreOrder() {
        if (NetworkUtil.getConnectivityStatusBoolean(this)) {
            // The listener is attached before getOrderInfo is called, so the response to this
            // request reaches this callback.
            OrderApiManager.get(this).setApiResponseListener(new ApiResponseListener<OrderInfoResponse>() {
                @Override
                public void onApiResponseReceived(OrderInfoResponse response) {
                    customProgressDialog.dismiss();
                    if (response != null && response.messageCode != null) {
                        if (response.messageCode.equals("1004")) {
                            List<Order> orderList = response.Orders;
                            if (orderList != null) {
                                reOrderApi(orderList, response);
                                customProgressDialog.dismiss();
                                // The flag is set after reOrderApi has issued its request, so the
                                // cart observer in initData may open checkout once cart data with
                                // items arrives.
                                IsReOrder = true;
                            }
                        }
                    }
                }
            }).getOrderInfo(orderId);
        } else {
            customProgressDialog.dismiss();
        }
    }

    /**
     * Sends a reorder built from the first order's OrderId and UserId, with order item id 0,
     * authenticated with the "access_tokken" preference. Orders must hold at least one element,
     * since get(0) is read. With "1004" and cart items it opens checkout; with "1004" and no items
     * it shows the quantity_cannot_updated alert; with any other code it shows the server Message;
     * a null response or code shows nothing.
     */
    private void reOrderApi(List<Order> orderList, OrderInfoResponse orderInfoResponse) {

        if (orderInfoResponse.Orders != null) {
            Reoder reOrderRequest = new Reoder();
            reOrderRequest.setOrderId(orderInfoResponse.Orders.get(0).OrderId);
            reOrderRequest.setOrderItemId(0);
            reOrderRequest.setUserId(orderInfoResponse.Orders.get(0).UserId);
            OrderApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
                @Override
                public void onApiResponseReceived(CartModel response) {
                    if (response != null) {
                        if (response.messageCode != null) {
                            if (response.messageCode.equals("1004")) {
                                if(response.Carts!=null && response.Carts.CartItems!=null){
                                    // Posting CartUpdateEvent before leaving lets any EventBus
                                    // subscriber to that event react to the new cart contents.
                                    EventBus.getDefault().post(new CartUpdateEvent());
                                    Intent intent =new Intent(OrderFullInformation.this,CheckoutActivity.class);
                                    startActivity(intent);
                                    // Finishing removes this screen from the back stack, so going
                                    // back from checkout does not return here.
                                    finish();
                                }else {
                                    // A success code with no cart items is shown as an alert; the
                                    // screen stays open so the user can retry.
                                    BaseLoadingFragment dialogFragment =
                                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert),getResources().getString(R.string.quantity_cannot_updated),
                                                    false, true);
                                    dialogFragment.show(getSupportFragmentManager(), "DialogFragment");
                                }
                            } else {
                                BaseLoadingFragment dialogFragment =
                                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), response.Message,
                                                false, true);
                                dialogFragment.show(getSupportFragmentManager(), "DialogFragment");
                            }
                        }
                    }
                }
            }).reOrder(reOrderRequest, SharedPreferenceUtil.getString(this, "access_tokken"));
        }
    }

    /**
     * Adds order lines with one request per line instead of one batch: each line becomes a
     * single-item cart using the saved LocationID preference and DataManager's delivery mode, sent
     * through cartViewModel.addToCart. Lines with Quantity 0 or less are skipped, so quantities 2,
     * 0 and 1 send two requests. Exceptions are caught per line, so one failing line does not stop
     * the rest.
     */
    private void addNormalProductsToCart(List<OrderLine> orderLineList) {
        for (int i = 0; i < orderLineList.size(); i++) {
            try {
                String access_token = SharedPreferenceUtil.getString(OrderFullInformation.this, "access_tokken");
                CartRequestModel cartRequestModel = new CartRequestModel();
                CartRequestModel.Cart cart = new CartRequestModel.Cart();
                List<CartRequestModel.Item> itemList = new ArrayList<>();
                CartRequestModel.Item item = new CartRequestModel.Item();
                item.setCartReferenceKey("00000000-0000-0000-0000-000000000000");
                item.setProductID(orderLineList.get(i).ProductId + "");
                // The location comes from the saved LocationID preference, not from the order
                // line.
                item.setLocationID(SharedPreferenceUtil.getInt(this, "LocationID") + "");
                item.setQuantity(orderLineList.get(i).Quantity);
                item.setStatus("A");
                item.setVariantProductID(orderLineList.get(i).VariantProductId+"");
                if (orderLineList.get(i).Quantity > 0) {
                    itemList.add(item);
                }
                // itemList holds at most this one line, so this check skips the request exactly
                // when the quantity check above rejected the line.
                if (itemList.size() > 0) {
                    cart.setItem(itemList);
                    cart.setDelveryMode(DataManager.get().getDeliveryMode(OrderFullInformation.this));
                    cartRequestModel.setCart(cart);
                    cartViewModel.addToCart(access_token, cartRequestModel);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void addBundleProductstoCart(List<OrderLine> orderLineList, OrderInfoResponse orderInfoResponse) {

        String groupId = "";

        List<CartRequestModelPDP.Item> currentList = new ArrayList<>();

        List<CartRequestModelPDP.Item> finalList = new ArrayList<>();
        for (int i = 0; i < orderLineList.size(); i++) {
            CartRequestModelPDP.Item globalObject = new CartRequestModelPDP.Item();

            // groupId starts as the literal "" and is compared by reference to that same literal,
            // which matches on the first pass, so the first line's BundleProductId seeds the first
            // group.
            if (groupId == "") {
                groupId = orderLineList.get(i).BundleProductId;
            }

            if (groupId.equalsIgnoreCase(orderLineList.get(i).BundleProductId)) {

                // currentList is empty only for the first line of a run, so only that line becomes
                // a parent; parents always get Portion "W" and the line's own LocationId.
                if (currentList.size() == 0) {
                    globalObject.setCartReferenceKey("00000000-0000-0000-0000-000000000000");
                    globalObject.setProductID(String.valueOf(orderLineList.get(i).ProductId));
                    globalObject.setLocationID(orderLineList.get(i).LocationId + "");
                    globalObject.setQuantity(orderLineList.get(i).Quantity);
                    globalObject.setStatus("A");
                    globalObject.setPortion("W");
                    globalObject.setPrice(orderLineList.get(i).ProductPrice + "");
                    globalObject.setVariantProductID(String.valueOf(orderLineList.get(i).VariantProductId));
                    globalObject.ProductTitle = orderLineList.get(i).ProductTitle;

                    currentList.add(globalObject);
                    finalList.addAll(currentList);
                }
            } else {
                // A new BundleProductId starts a run: currentList is reset and groupId takes the
                // new value, so the equality test below holds and this line becomes the next
                // parent.
                currentList = new ArrayList<>();

                groupId = orderLineList.get(i).BundleProductId;

                if (groupId.equalsIgnoreCase(orderLineList.get(i).BundleProductId)) {

                    if (currentList.size() == 0) {
                        globalObject.setCartReferenceKey("00000000-0000-0000-0000-000000000000");
                        globalObject.setProductID(String.valueOf(orderLineList.get(i).ProductId));
                        globalObject.setLocationID(orderLineList.get(i).LocationId + "");
                        globalObject.setQuantity(orderLineList.get(i).Quantity);
                        globalObject.setStatus("A");
                        globalObject.setPortion("W");
                        globalObject.setPrice(orderLineList.get(i).ProductPrice + "");
                        globalObject.setVariantProductID(String.valueOf(orderLineList.get(i).VariantProductId));
                        globalObject.ProductTitle = orderLineList.get(i).ProductTitle;

                        currentList.add(globalObject);
                        finalList.addAll(currentList);

                    }
                }
            }
        }

        // Children are attached only after all parents are chosen, since getChildItems scans the
        // whole order-line list again for each parent.
        for (int i = 0; i < finalList.size(); i++) {
            finalList.get(i).setChildItem((getChildItems(finalList.get(i).getProductID(),finalList.get(i).ProductTitle, orderLineList)));
        }
        // Each parent, with its children, goes out in a separate addToCartPDP request.
        for(int i = 0;i<finalList.size();i++){
            addproductToCart(finalList.get(i),orderInfoResponse);
        }
    }
    /**
     * Wraps one bundle item in a cart request and sends it through cartViewModel.addToCartPDP with
     * the "access_tokken" preference. Ship city, country, state and user id come from the first
     * order, so Orders must be non-empty and its DeliveryOption non-null.
     */
    private void addproductToCart(CartRequestModelPDP.Item item,OrderInfoResponse orderInfoResponse){
        String access_token = SharedPreferenceUtil.getString(OrderFullInformation.this, "access_tokken");
        CartRequestModelPDP cartRequestModelPDP = new CartRequestModelPDP();
        CartRequestModelPDP.Cart cart = new CartRequestModelPDP.Cart();
        List<CartRequestModelPDP.Item> itemList = new ArrayList<>();
        itemList.add(item);
        cart.setItem(itemList);
        // DeliveryOption "pickup" in any case maps to mode "S"; every other value, "ship"
        // included, maps to "H".
        if(orderInfoResponse.Orders.get(0).DeliveryOption.equalsIgnoreCase("pickup")){
        cart.setDelveryMode("S");}else {
            cart.setDelveryMode("H");
        }
        cart.setShipCity(orderInfoResponse.Orders.get(0).ShipCity);
        cart.setShipCountry(orderInfoResponse.Orders.get(0).ShipCountry);
        cart.setShipState(orderInfoResponse.Orders.get(0).ShipState);
        cart.setUserID(orderInfoResponse.Orders.get(0).UserId);
        cartRequestModelPDP.setCart(cart);
        cartViewModel.addToCartPDP(access_token, cartRequestModelPDP);
    }
    /**
     * Collects as children the lines whose BundleProductId equals the parent's ProductID, ignoring
     * case, and whose title differs from the parent's title, so a line carrying the parent's own
     * title is excluded. Quantity is sent as text and GroupID as 0; when nothing matches, an empty
     * list is returned.
     */
    private List<CartRequestModelPDP.ChildItem> getChildItems(String parentProductId,String parentProductTitle, List<OrderLine> orderLineList) {
        List<CartRequestModelPDP.ChildItem> localList = new ArrayList<>();
        for (int i = 0; i < orderLineList.size(); i++) {

            // String.valueOf turns a null child title into "null" instead of throwing, so only the
            // parent title must be non-null here.
            if (parentProductId.equalsIgnoreCase(orderLineList.get(i).BundleProductId) && !parentProductTitle.equalsIgnoreCase(String.valueOf(orderLineList.get(i).ProductTitle))) {
                CartRequestModelPDP.ChildItem childItem  = new CartRequestModelPDP.ChildItem();
                childItem.setProductID(String.valueOf(orderLineList.get(i).ProductId));
                childItem.setVariantProductID(orderLineList.get(i).VariantProductId);
                childItem.setLocationID(orderLineList.get(i).LocationId+"");
                childItem.setQuantity(orderLineList.get(i).Quantity + "");
                childItem.setStatus("A");
                childItem.setPortion(orderLineList.get(i).Portion);
                childItem.setPrice(orderLineList.get(i).ProductPrice);
                childItem.setGroupID(0);
                localList.add(childItem);
            }
        }
        return localList;
    }
    /**
     * Formats the current moment as MM-dd-yyyy with Android's DateFormat in the device's default
     * time zone.
     */
    private String getDate() {
        return android.text.format.DateFormat.format("MM-dd-yyyy", new Date()).toString();
    }


    /**
     * Fetches the order only when orderId is non-empty; otherwise it shows the
     * unable_to_get_orderinfo alert and leaves the screen open. The cart observer is registered in
     * both cases and is bound to this activity's lifecycle.
     */
    protected void initData() {
        if (orderId != null && !orderId.isEmpty()) {
            getOrderInfo();
        } else {
            BaseLoadingFragment dialogFragment =
                    BaseLoadingFragment.newInstance(getString(R.string.alert),getString(R.string.unable_to_get_orderinfo),
                            false, true);
            dialogFragment.show(getSupportFragmentManager(), "DialogFragment");
        }

        // Opens CheckoutActivity only when the emission has a non-null Message, code "1004", at
        // least one cart item, and IsReOrder is true; clearing IsReOrder keeps later emissions
        // from launching it again.
        cartViewModel.geData(null).observe(this, cartItemsList -> {
            if (cartItemsList != null) {
                if (cartItemsList.Message != null) {
                    if (cartItemsList.messageCode != null) {
                        if (cartItemsList.messageCode.equals("1004")) {
                            if (cartItemsList.Carts != null && cartItemsList.Carts.CartItems != null && cartItemsList.Carts.CartItems.size() > 0) {
                                if (IsReOrder) {
                                    startActivity(new Intent(OrderFullInformation.this, CheckoutActivity.class));
                                    IsReOrder = false;
                                }

                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Returns a two-element array holding date text and time text in the device's time zone. With
     * language code "ar" the patterns drop the inner spaces (ddMMMyyyy and hh:mm:ssa); otherwise
     * they are dd MMM yyyy and hh:mm:ss a, both ending in a space. Any failure, such as a null
     * input or a suffix other than +0530, is caught and leaves both entries null.
     */
    public String[] getOrderDate(String orderDate) {
        String[] date_time = new String[2];
        try {
            // Strip the "/Date(...)" wrapper to get the epoch milliseconds
            String date_val = orderDate.replace("/Date(", "").replace("+0530)/", "");
            // The offset in the wrapper is discarded; both formatters use the device's current
            // default zone taken from Calendar.
            TimeZone tz = Calendar.getInstance().getTimeZone();
            SimpleDateFormat ft;
            SimpleDateFormat ft1;
            // A null language preference falls through to the spaced patterns.
            if (SharedPreferenceUtil.getString(OrderFullInformation.this, SharedPreferenceUtil.LANGUAGE_CODE) != null && SharedPreferenceUtil.getString(OrderFullInformation.this, SharedPreferenceUtil.LANGUAGE_CODE).equalsIgnoreCase("ar")) {
                 ft1 = new SimpleDateFormat("hh:mm:ssa ");
                 ft = new SimpleDateFormat("ddMMMyyyy ");
            }else {
                ft1 = new SimpleDateFormat("hh:mm:ss a ");
                 ft = new SimpleDateFormat("dd MMM yyyy ");
            }
            ft.setTimeZone(tz);
            ft1.setTimeZone(tz);
            // For input "/Date(N+0530)/" the stripped text "N" is parsed as epoch milliseconds,
            // and both formatters receive new Date(N).
            String dates = ft.format(new Date(Long.parseLong(date_val)));
            String time = ft1.format(new Date(Long.parseLong(date_val)));
            date_time[0] = dates;
            date_time[1] = time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date_time;
    }


    /**
     * Loads the order and fills the screen from the first Order in the response. Offline, nothing
     * is requested and no message is shown. "1004" with orders fills the views, and "1004" with an
     * empty list shows a no-orders alert. "1016" shows an alert that closes the activity from
     * either button. Any other code shows the server Message or error_msg, and a null response
     * shows error_msg.
     */
    private void getOrderInfo() {
        if (NetworkUtil.getConnectivityStatusBoolean(this)) {
            customProgressDialog.show();
            OrderApiManager.get(this).setApiResponseListener(new ApiResponseListener<OrderInfoResponse>() {
                @Override
                public void onApiResponseReceived(OrderInfoResponse response) {

                    if (response != null) {
                        if (response.messageCode != null && response.messageCode.equals("1004")) {
                            List<Order> orderList = response.Orders;

                            if (orderList != null && orderList.size() > 0) {
                                Order order = orderList.get(0);
                                // The header shows the order_no text, then " #", then the OrderId.
                                orderNo.setText(getResources().getString(R.string.order_no) + " #" + order.OrderId);
                                totalpayabletxt.setText(decimalFormat.format(order.AmountPayable));
                                // The subtotal excludes tax and delivery: TotalAmount 115 with
                                // TAXTotal 10 and ActualShippingCost 5 shows 100.
                                totalamounttxt.setText(decimalFormat.format(order.TotalAmount-(order.TAXTotal+order.ActualShippingCost)));
                                gstTxt.setText(decimalFormat.format(order.TAXTotal));
                                // Only one saving is shown, the first non-zero value of
                                // VoucherDiscount, PromotionDiscount and ShippingVoucherDiscount,
                                // else 0; with 0, 12 and 3 it shows 12.
                                if (order.VoucherDiscount != 0)
                                    savingtxt.setText(decimalFormat.format(order.VoucherDiscount));
                                else if (order.PromotionDiscount != 0)
                                    savingtxt.setText(decimalFormat.format(order.PromotionDiscount));
                                else if (order.ShippingVoucherDiscount != 0)
                                    savingtxt.setText(decimalFormat.format(order.ShippingVoucherDiscount));
                                else
                                    savingtxt.setText(decimalFormat.format(0));

                                // Only DeliveryOption "ship", in any case, gets the delivery
                                // layout with the full address and a delivery fee; every other
                                // value takes the pickup branch. DeliveryOption must be non-null.
                                if (order.DeliveryOption.equalsIgnoreCase("ship")) {
                                    deliveryMode.setText(getResources().getString(R.string.mode_delivery));
                                    imgdeliveryMode.setImageDrawable(getResources().getDrawable(R.drawable.ic_truck_icon));
                                    imgdeliveryModeBottom.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                                    imgMap.setImageDrawable(getResources().getDrawable(R.drawable.ic_phone_icon));
                                    findViewById(R.id.phone_icon).setVisibility(View.INVISIBLE);
                                    shippingAddress.setText(order.ShipAddress1 + "," + order.ShipAddress2 + "," + order.ShipCity + "," + order.ShipState + "," + order.ShipMobile);
                                    // A zero shipping cost shows the literal "Free"; a non-zero
                                    // cost is formatted with decimalFormat1 instead of
                                    // decimalFormat.
                                    if (order.ActualShippingCost == 0){
                                        shippingtxt.setText("Free");
                                    }
                                    else {
                                        shippingtxt.setText(decimalFormat1.format(order.ActualShippingCost));
                                    }

                                    // OrderDate + "" turns a null date into the text "null", which
                                    // getOrderDate cannot parse, so both returned entries stay
                                    // null.
                                    String[] dates = getOrderDate(order.OrderDate + "");
                                    if (dates != null) {
                                        delivery_time.setText(getString(R.string.order_timing) + " " + dates[0] + " " + dates[1]);
                                    }


                                } else {

                                    // The pickup branch hides delivery_layout and shows only city
                                    // and country, with ShipAddress1 used as the address type
                                    // label.
                                    deliveryMode.setText(getResources().getString(R.string.mode_pickup));
                                    imgdeliveryMode.setImageDrawable(getResources().getDrawable(R.drawable.ic_store_icon));
                                    imgdeliveryModeBottom.setImageDrawable(getResources().getDrawable(R.drawable.ic_store_icon));

                                    imgMap.setImageDrawable(getResources().getDrawable(R.drawable.ic_phone_icon));
                                    findViewById(R.id.delivery_layout).setVisibility(View.GONE);
                                    shippingAddress.setText(order.ShipCity + "," + order.ShipCountry);
                                    addressType.setText(order.ShipAddress1);
                                    findViewById(R.id.phone_icon).setVisibility(View.INVISIBLE);
                                    String[] dates = getOrderDate(order.OrderDate + "");
                                    if (dates != null) {
                                        delivery_time.setText(getString(R.string.order_timing) + " " + dates[0] + " " + dates[1]);
                                    }
                                }
                                // Payment text comes from the first PaymentDetails entry only, so
                                // PaymentDetails must be non-empty; COD, PAYON, SWIPE and SPAN
                                // match case-sensitively, and any other type is shown as online
                                // payment.
                                if (order.PaymentDetails.get(0).PaymentType.equals("COD")) {
                                    paymentMode.setText(getResources().getString(R.string.cash_on_del));
                                } else if (order.PaymentDetails.get(0).PaymentType.equals("PAYON")) {
                                    paymentMode.setText(getResources().getString(R.string.pay_at_store));
                                } else if (order.PaymentDetails.get(0).PaymentType.equals("SWIPE")) {
                                    paymentMode.setText(getResources().getString(R.string.swipe));
                                } else if (order.PaymentDetails.get(0).PaymentType.equals("SPAN")) {
                                    paymentMode.setText(getResources().getString(R.string.Span));
                                } else {
                                    paymentMode.setText(getResources().getString(R.string.online_payment));
                                }

                                // The cancelOrderBtn help link is hidden when the sub-status is RJ
                                // or DV, ignoring case.
                                if("RJ".equalsIgnoreCase(order.SubStatus) || "DV".equalsIgnoreCase(order.SubStatus)){
                                    cancelOrderBtn.setVisibility(View.GONE);
                                }
                                // Arguments go in as SubStatus, DeliveryOption, Status: getStatus
                                // draws the timeline from SubStatus, relabels the last steps when
                                // DeliveryOption is "pickup", and only logs Status.
                                getStatus(order.SubStatus, order.DeliveryOption, order.Status);

                                // The adapter is set only for a non-empty OrderLineId list, so an
                                // order without lines leaves the RecyclerView without an adapter.
                                if (order.OrderLineId != null && order.OrderLineId.size() > 0) {
                                    adapter = new ProductInfoAdapter(order.OrderLineId, OrderFullInformation.this);
                                    recyclerView.setAdapter(adapter);  //setting adapter to recycler view.
                                }
                                customProgressDialog.dismiss();

                                // Shipment details are requested only when the main Status is "D",
                                // ignoring case.
                                if (order.Status.equalsIgnoreCase("D")) {
                                    getShipmentDetails();
                                }
                            } else {
                                customProgressDialog.dismiss();
                                // An empty Orders list with a success code is reported with fixed
                                // English text instead of a string resource.
                                BaseLoadingFragment dialogFragment =
                                        BaseLoadingFragment.newInstance(getString(R.string.alert),"No Orders available.",
                                                false, true);
                                dialogFragment.show(getSupportFragmentManager(), "DialogFragment");
                            }
                        } else if (response.messageCode != null && response.messageCode.equalsIgnoreCase("1016")) {
                            String msg = fromTrackOrder ? getString(R.string.no_orders_with_entered_order_id) : getString(R.string.unable_to_get_orderinfo);
                            BaseLoadingFragment dialogFragment =
                                    BaseLoadingFragment.newInstance(getString(R.string.alert),msg,
                                            false, true);
                            // Both dialog buttons finish the activity, since the screen has no
                            // order to show.
                            dialogFragment.setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
                                @Override
                                public void onOkButtonClick() {
                                    finish();
                                }

                                @Override
                                public void onCancelButtonClick() {
                                    finish();
                                }
                            });
                            dialogFragment.show(getSupportFragmentManager(), "DialogFragment");

                        } else {
                            // The server's Message is preferred, with the generic error_msg used
                            // when it is null.
                            customProgressDialog.dismiss();
                            String msg = response.Message != null ?
                                    response.Message : getString(R.string.error_msg);
                            BaseLoadingFragment dialogFragment =
                                    BaseLoadingFragment.newInstance(getString(R.string.alert),msg,
                                            false, true);
                            dialogFragment.show(getSupportFragmentManager(), "DialogFragment");
                        }
                    } else {
                        customProgressDialog.dismiss();
                        BaseLoadingFragment dialogFragment =
                                BaseLoadingFragment.newInstance(getString(R.string.alert),getResources().getString(R.string.error_msg),
                                        false, true);
                        dialogFragment.show(getSupportFragmentManager(), "DialogFragment");
                    }
                }
            }).getOrderInfo(orderId);
        }
    }

    /**
     * Requests the shipments of the current orderId through OrderApiManager, attaching the
     * listener before the call as the other requests do.
     */
    private void getShipmentDetails() {

        OrderApiManager.get(this).setApiResponseListener(new ApiResponseListener<ShipmentsRes>() {
            @Override
            public void onApiResponseReceived(ShipmentsRes response) {
                if (response != null && response.Shipments != null) {
                    response.Shipments.isEmpty();
                }
            }
        }).getShipmentDetails(orderId);

    }

    /**
     * Copies ShipmentId and ShippingDate from each shipment onto every order line whose
     * OrderLineId equals one of that shipment's item OrderLineIds, changing the passed lines in
     * place. Shipments with a null or empty item list are skipped; both lists must be non-null.
     * The work grows with shipments times items times lines.
     */
    private void updateShipmentDetails(ArrayList<ShipmentsRes.Shipments> shipmentsList, List<OrderLine> orderInfos) {
        for (ShipmentsRes.Shipments shipments : shipmentsList) {
            if (shipments.ShipmentItems != null && !shipments.ShipmentItems.isEmpty()) {
                for (ShipmentsRes.ShipmentItems shipmentItems : shipments.ShipmentItems) {
                    for (int i = 0; i < orderInfos.size(); i++) {
                        if (shipmentItems.OrderLineId == orderInfos.get(i).OrderLineId) {
                            orderInfos.get(i).shipmentId = shipments.ShipmentId;
                            orderInfos.get(i).shipmentDate = shipments.ShippingDate;
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a status code, ignoring case, to a message, a colour and the success icon. SE, CF, RD
     * and DV show green with the success mark, and PR uses the indicator colour with the success
     * mark. EX, RJ and FE show red with a cross, and any other code shows pending with a cross.
     * The status must be non-null.
     */
    private void updateStatus(String status) {
        if (status.equalsIgnoreCase("EX")) {
            tvStatusMessage.setText(getString(R.string.order_expired));
            tvStatusMessage.setTextColor(getResources().getColor(R.color.red_color));
            ((ImageView) findViewById(R.id.ivSuccess)).setImageResource(R.drawable.ic_cross_mark);

        } else if (status.equalsIgnoreCase("SE")) {
            tvStatusMessage.setText(getString(R.string.successful_to));
            tvStatusMessage.setTextColor(getResources().getColor(R.color.greeen));
            ((ImageView) findViewById(R.id.ivSuccess)).setImageResource(R.drawable.order_success);
        } else if (status.equalsIgnoreCase("CF")) {
            tvStatusMessage.setText(getString(R.string.order_confirmed));
            tvStatusMessage.setTextColor(getResources().getColor(R.color.greeen));
            ((ImageView) findViewById(R.id.ivSuccess)).setImageResource(R.drawable.order_success);
        } else if (status.equalsIgnoreCase("PR")) {
            tvStatusMessage.setText(getString(R.string.preparing));
            tvStatusMessage.setTextColor(getResources().getColor(R.color.default_indicator_selected_color));
            ((ImageView) findViewById(R.id.ivSuccess)).setImageResource(R.drawable.order_success);
        } else if (status.equalsIgnoreCase("RD")) {
            tvStatusMessage.setText(getString(R.string.ready_for_dispatch));
            tvStatusMessage.setTextColor(getResources().getColor(R.color.greeen));
            ((ImageView) findViewById(R.id.ivSuccess)).setImageResource(R.drawable.order_success);
        } else if (status.equalsIgnoreCase("DV")) {
            tvStatusMessage.setText(getString(R.string.delivered));
            tvStatusMessage.setTextColor(getResources().getColor(R.color.greeen));
            ((ImageView) findViewById(R.id.ivSuccess)).setImageResource(R.drawable.order_success);
        } else if (status.equalsIgnoreCase("RJ")) {
            tvStatusMessage.setText(getString(R.string.order_rejected));
            tvStatusMessage.setTextColor(getResources().getColor(R.color.red_color));
            ((ImageView) findViewById(R.id.ivSuccess)).setImageResource(R.drawable.ic_cross_mark);
        } else if (status.equalsIgnoreCase("FE")) {
            tvStatusMessage.setText(getString(R.string.failed_erp));
            tvStatusMessage.setTextColor(getResources().getColor(R.color.red_color));
            ((ImageView) findViewById(R.id.ivSuccess)).setImageResource(R.drawable.ic_cross_mark);
        } else {
            tvStatusMessage.setText(getString(R.string.pending));
            tvStatusMessage.setTextColor(getResources().getColor(R.color.default_indicator_selected_color));
            ((ImageView) findViewById(R.id.ivSuccess)).setImageResource(R.drawable.ic_cross_mark);
        }
    }

    /**
     * Converts a date with a full month name, pattern dd-MMMM-yyyy, to numeric dd-MM-yyyy, so day
     * 05 of March becomes 05-03 followed by the year. Null, empty or unparseable input yields an
     * empty string. Parsing uses the default locale, so month names must be in that locale's
     * language.
     */
    private String getFormattedDate(String orderDate) {
        if (orderDate != null && orderDate.length() > 0) {
            DateFormat inputformat = new SimpleDateFormat("dd-MMMM-yyyy");
            SimpleDateFormat outputformat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                return outputformat.format(inputformat.parse(orderDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Updates the four-step timeline and returns a status text. The status parameter selects the
     * stage: each finished step shows its round checkmark and swaps its connector pair
     * viewN/viewNN, while labels of steps not yet reached turn dark gray. CF or SE marks step one,
     * PR steps one and two, RD steps one to three, and DV all four. RJ marks none and grays every
     * label, and any other non-null value is handled like CF. A null status leaves the views as
     * they are and returns the pending text.
     */
    public String getStatus(String status, String subStatus, String mainStatus) {
        // Logs the main status and the timeline status at error level under the tag MAINSTATUS.
        Log.e("MAINSTATUS", mainStatus + " " + status);
        String orderStatus = getString(R.string.pending);
        if (subStatus != null) {
            // When subStatus is "pickup", ignoring case, the last two step labels switch to the
            // ready-for-pickup and picked-up texts.
            if (subStatus.equalsIgnoreCase("pickup")) {
                order_mode.setText(getResources().getString(R.string.Order_Ready_pick_up));
                order_out.setText(getResources().getString(R.string.Order_picked_up));
            }
        }
        if (status != null) {
            // CF, SE, PR, RD and DV are compared case-sensitively, while RJ below ignores case.
            if (status.equals("CF") || status.equals("SE")) {
                order_prepar.setTextColor(getResources().getColor(R.color.dark_gray_color));
                order_mode.setTextColor(getResources().getColor(R.color.dark_gray_color));
                order_out.setTextColor(getResources().getColor(R.color.dark_gray_color));
                roundcheckmarkimageview1.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                view11.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view22.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                view33.setVisibility(View.VISIBLE);
                imageView5.setVisibility(View.VISIBLE);
                view5.setVisibility(View.GONE);
                view55.setVisibility(View.GONE);
                orderStatus = getString(R.string.order_recieved);
            } else if (status.equals("PR")) {
                order_mode.setTextColor(getResources().getColor(R.color.dark_gray_color));
                order_out.setTextColor(getResources().getColor(R.color.dark_gray_color));
                roundcheckmarkimageview1.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                view11.setVisibility(View.GONE);
                roundcheckmarkimageview2.setVisibility(View.VISIBLE);
                view22.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                view33.setVisibility(View.VISIBLE);
                imageView5.setVisibility(View.VISIBLE);
                view5.setVisibility(View.GONE);
                view55.setVisibility(View.GONE);
                orderStatus = getString(R.string.preparing_order);
            } else if (status.equals("RD")) {
                order_out.setTextColor(getResources().getColor(R.color.dark_gray_color));
                roundcheckmarkimageview1.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                view11.setVisibility(View.GONE);
                roundcheckmarkimageview2.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                view22.setVisibility(View.GONE);
                roundcheckmarkimageview3.setVisibility(View.VISIBLE);
                view33.setVisibility(View.VISIBLE);
                imageView5.setVisibility(View.VISIBLE);
                view5.setVisibility(View.GONE);
                view55.setVisibility(View.GONE);
                orderStatus = getString(R.string.out_for_del);
            } else if (status.equals("DV")) {
                roundcheckmarkimageview1.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                view11.setVisibility(View.GONE);
                roundcheckmarkimageview2.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                view22.setVisibility(View.GONE);
                roundcheckmarkimageview3.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
                view33.setVisibility(View.GONE);
                roundcheckmarkimageview5.setVisibility(View.VISIBLE);
                view5.setVisibility(View.GONE);
                view55.setVisibility(View.GONE);
                orderStatus = getString(R.string.order_del);
            } else if (status.equalsIgnoreCase("RJ")) {
                order_rcvd.setTextColor(getResources().getColor(R.color.dark_gray_color));
                order_prepar.setTextColor(getResources().getColor(R.color.dark_gray_color));
                order_mode.setTextColor(getResources().getColor(R.color.dark_gray_color));
                order_out.setTextColor(getResources().getColor(R.color.dark_gray_color));
                roundcheckmarkimageview1.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                view11.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view22.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                view33.setVisibility(View.VISIBLE);
                imageView5.setVisibility(View.VISIBLE);
                view5.setVisibility(View.GONE);
                view55.setVisibility(View.GONE);
                orderStatus = getString(R.string.order_rejected);
            } else {
                order_prepar.setTextColor(getResources().getColor(R.color.dark_gray_color));
                order_mode.setTextColor(getResources().getColor(R.color.dark_gray_color));
                order_out.setTextColor(getResources().getColor(R.color.dark_gray_color));
                roundcheckmarkimageview1.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                view11.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view22.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                view33.setVisibility(View.VISIBLE);
                imageView5.setVisibility(View.VISIBLE);
                view5.setVisibility(View.GONE);
                view55.setVisibility(View.GONE);
                orderStatus = getString(R.string.order_recieved);
            }
        }
        return orderStatus;
    }

    /**
     * Sets RESULT_OK with an empty intent before finishing, so a caller that started this screen
     * for a result sees OK after either the system back or the toolbar back arrow.
     */
    @Override
    public void onBackPressed() {

        Intent returnIntent = new Intent();
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    /**
     * Returns whole minutes from the from time to the to time, both parsed with pattern HH:mm a,
     * and the integer division truncates toward zero. For "10:00 AM" to "11:30 AM" the difference
     * is 5400000 ms, so the result is 90. A to time earlier than from gives a negative result.
     */
    public long timeDifference(String from, String to) {

        long minutes = 0;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm a");
        Date arrivedTime = null;
        Date leftTime = null;

        try {
            arrivedTime = simpleDateFormat.parse(from);
            leftTime = simpleDateFormat.parse(to);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //in milli seconds
        long diff = leftTime.getTime() - arrivedTime.getTime();
        // Dividing by 60 * 1000 turns milliseconds into minutes; 5400000 / 60000 is 90, and
        // 5430000 also yields 90.
        long diffSeconds = diff / 1000;
        minutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);

        return minutes;
    }
}
