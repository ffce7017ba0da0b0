/*
 * Shows the user's order history as a paged list and lets the user cancel an order or reorder one
 * into the cart. onPostOnCreate runs spValues, then intViews, which builds the adapter, progress
 * dialog and scroll listener, and then setViews, which creates the cart view model and loads the
 * first page. Each page from loadData is appended to mainList, the same list handed to the
 * adapter, and cancelOrder changes order statuses in that list in place. Reordering is a server
 * call that opens checkout when the server answers with code "1004". The add-to-cart helpers turn
 * order lines into cart requests and set IsReOrder so that the cart observer opens checkout.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.CancelRequest;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.models.Order;
import com.telverix.functionalframework.businesslayer.models.OrderHistory;
import com.telverix.functionalframework.businesslayer.models.OrderInfoResponse;
import com.telverix.functionalframework.businesslayer.models.OrderLine;
import com.telverix.functionalframework.businesslayer.models.Reoder;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModelPDP;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.orders.OrderApiManager;
import com.telverix.functionalframework.util.ParseUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.altarix.littlecaesars.Adapters.MyOrdersAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.customview.CustomProgressDialog;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.event.CartUpdateEvent;
import com.altarix.littlecaesars.util.DateUtil;
import com.altarix.littlecaesars.util.NetworkUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.viewmodels.CartViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyOrdersActivity extends BaseActivity implements MyOrdersAdapter.OrderNavigation {

    /**
     * Request code that onActivityResult matches; a matching OK result whose "updated" extra is
     * true rebuilds the list.
     */
    private static final int ORDER_UPDATE = 111;
    private String accessToken;
    private AutoCompleteTextView searchBar;
    private CustomProgressDialog customProgressDialog;

    private RecyclerView rvMyOrders;
    private TextView tvNoOrders;
    private View loader;
    private MyOrdersAdapter myOrdersAdapter;

    private String userId;

    private Integer[] values = new Integer[]{
            R.string.pending,
            R.string.delivered,
            R.string.shipped_status,
            R.string.failed,
            R.string.canceled,
            R.string.Ready_for_Shipping

    };
    private int selectedType;
    CartViewModel cartViewModel;
    private int listPosition = -1;
    String[] perms = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Backs the adapter: loadData passes it to refresh, and cancelOrder edits its items and then
     * calls notifyDataSetChanged. It is created in intViews and replaced in onActivityResult.
     */
    private List<Order> mainList;
    /**
     * Set by addProductsToCart once the cart requests are queued; the cart observer in setViews
     * reads it and clears it.
     */
    private boolean IsReOrder = false;
    /**
     * Stops the scroll listener from asking for more pages. loadData sets it to false when a page
     * adds orders and to true when a page has fewer than 10 orders; the second check runs last, so
     * a short page always ends with it true.
     */
    private boolean scrollEnd = false;
    /**
     * The paging window sent to getOrderHistory. It starts at 0..9 and moves forward by 10 after a
     * response that holds a full page of 10 orders.
     */
    int recordFrom = 0;
    int recordTo = 9;

    /**
     * The order matters: loadData, reached from setViews, uses mainList, rvMyOrders, the adapter
     * and customProgressDialog, and intViews is what creates them.
     */
    @Override
    protected void onPostOnCreate() {
        spValues();
        intViews();
        setViews();
    }

    private void setViews() {

        // Scoped to this activity, so every call to addToCart and addToCartPDP here goes through
        // the same view model that setViews observes.
        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        loadData();
        setToolBarHeading(getResources().getString(R.string.my_orders));
        // Opens checkout only when a cart update comes back with code "1004", the cart is not
        // empty, and IsReOrder is set. IsReOrder is cleared afterwards so later cart updates stay
        // on this screen. A "1004" reply that carries no cart is ignored.
        cartViewModel.geData(null).observe(this, (CartModel data) -> {
            // Message must also be non-null for a reply to count, even though only messageCode is
            // compared.
            if (data != null && data.Message != null && data.messageCode != null && data.messageCode.equals("1004")) {
                if (data.Carts != null && data.Carts.CartItems != null && data.Carts.CartItems.size() > 0 && IsReOrder == true) {
                    Intent intent = new Intent(MyOrdersActivity.this, CheckoutActivity.class);
                    startActivity(intent);
                    IsReOrder = false;
                }
            }
        });
    }


    /**
     * Fetches one page of order history and appends it to mainList. Callers that want a fresh list
     * must replace mainList first, as onActivityResult does; otherwise the same orders are added
     * again. With no connection, a toast is shown, the list is unfrozen and the paging window
     * stays where it is.
     */
    private void loadData() {
        try {
            if (NetworkUtil.getConnectivityStatusBoolean(this)) {
                customProgressDialog.show();
                // The listener is attached first and getOrderHistory is then called on the
                // returned manager, using the user id read fresh from preferences and the current
                // recordFrom/recordTo window.
                OrderApiManager.get(this).setApiResponseListener(new ApiResponseListener<OrderHistory>() {
                    @Override
                    public void onApiResponseReceived(OrderHistory offer) {
                        customProgressDialog.dismiss();
                        if (offer != null && offer.orders != null && offer.orders.size() > 0) {
                            customProgressDialog.dismiss();
                            for (Order order : offer.orders) {
                                // Orders with status "F", in any case, are never shown. A page of
                                // 10 can therefore add fewer than 10 rows, while the window still
                                // advances by the 10 the server returned.
                                if (!order.Status.equalsIgnoreCase("F")) {
                                    mainList.add(order);
                                }
                            }
                            // Checks the whole accumulated list, not this page alone. For example,
                            // a first page of 10 orders that all have status "F" shows the
                            // no-orders text, yet the window still moves to 10..19.
                            if (mainList.size() > 0) {
                                rvMyOrders.setVisibility(View.VISIBLE);
                                tvNoOrders.setVisibility(View.GONE);
                                // Unfreezes the list that the scroll listener froze before asking
                                // for the next page. A page that brings no orders is the last one,
                                // handled below.
                                rvMyOrders.setLayoutFrozen(false);
                                scrollEnd = false;
                            } else {
                                rvMyOrders.setVisibility(View.GONE);
                                tvNoOrders.setVisibility(View.VISIBLE);
                            }
                            customProgressDialog.dismiss();
                            // The whole accumulated list is passed each time, so the adapter
                            // always holds every page loaded so far.
                            myOrdersAdapter.refresh(mainList);
                        } else if (mainList.isEmpty()) {
                            rvMyOrders.setVisibility(View.GONE);
                            tvNoOrders.setVisibility(View.VISIBLE);
                            customProgressDialog.dismiss();
                        }

                        // The window only moves forward after a full page of 10 orders; a shorter page
                        // is the last, so no further page is asked for and the list scrolls again.
                        if (offer != null && offer.orders != null && offer.orders.size() >= 10) {
                            recordFrom = recordFrom + 10;
                            recordTo = recordTo + 10;
                        } else {
                            scrollEnd = true;
                            rvMyOrders.setLayoutFrozen(false);
                        }
                    }

                }).getOrderHistory(SharedPreferenceUtil.getString(this, "user_id"), Util.getLanguageCode(this), recordFrom, recordTo);
            } else {
                Toast.makeText(this, getResources().getString(R.string.please_check_ur_internet), Toast.LENGTH_SHORT).show();
                rvMyOrders.setLayoutFrozen(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ORDER_UPDATE) {
                if (data.getBooleanExtra("updated", false)) {
                    // A fresh list makes loadData rebuild the rows instead of appending them to
                    // the old ones.
                    mainList = new ArrayList<>();
                    loadData();
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called by the adapter with an intent it has already built; the intent is started without a
     * request code.
     */
    @Override
    public void navigateToDetailsPage(Intent intent) {
        startActivity(intent);
    }

    private void intViews() {
        mainList = new ArrayList<>();

        rvMyOrders = findViewById(R.id.rvMyOrders);
        tvNoOrders = findViewById(R.id.tvNoOrders);
        loader = findViewById(R.id.loader);
        rvMyOrders.setLayoutManager(new LinearLayoutManager(this));

        // The adapter reports reorder and cancel taps back through this listener; doReOrder passes
        // its arguments straight to reOrder.
        myOrdersAdapter = new MyOrdersAdapter(this, this, new MyOrdersAdapter.OnReOrderListener() {
            @Override
            public void doReOrder(List<Order> lineIdList, OrderInfoResponse ordersInfo) {
                reOrder(lineIdList, ordersInfo);
            }

            @Override
            public void onCancelOrder(String orderId) {
                // Asks for confirmation in a bottom sheet. Only the cancel button sends the
                // request, with an empty reason and comment; either button closes the sheet.
                final BottomSheetDialog dialog = new BottomSheetDialog(MyOrdersActivity.this);
                final View view = getLayoutInflater().inflate(R.layout.ordercancel_bottom_sheet, null);
                dialog.setContentView(view);
                Button btnCancel = view.findViewById(R.id.btn_cancel);
                Button btnNo = view.findViewById(R.id.btn_no);
                dialog.show();
                btnCancel.setOnClickListener(dialogView -> {
                    cancelOrder(orderId, "", "");
                    dialog.dismiss();

                });
                btnNo.setOnClickListener(dialogView -> dialog.dismiss());
            }
        });
        rvMyOrders.setAdapter(myOrdersAdapter);
        // Must exist before setViews runs, because loadData shows and dismisses it.
        customProgressDialog = new CustomProgressDialog(this);

        rvMyOrders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Checks if scrollview is scrolling to last position
                if (!recyclerView.canScrollVertically(1) && (newState == RecyclerView.SCROLL_STATE_IDLE) && mainList.size() > 9 && !scrollEnd) {
                    // Freezing blocks further scrolling while the request is in flight; loadData
                    // unfreezes the list when a page arrives or there is no connection.
                    rvMyOrders.setLayoutFrozen(true);
                    // Blocks the main thread for 200 ms before the request starts.
                    SystemClock.sleep(200);
                    loadData();

                }
            }
        });
    }

    /**
     * Only the first entry of ordersInfo.Orders is read, for the order id and user id; when Orders
     * is null nothing is sent.
     */
    private void reOrder(List<Order> mainList, OrderInfoResponse ordersInfo) {
        if (ordersInfo.Orders != null) {
            Reoder reoderListener = new Reoder();
            reoderListener.setOrderId(Integer.valueOf(ordersInfo.Orders.get(0).OrderId));
            reoderListener.setOrderItemId(0);
            reoderListener.setUserId(ordersInfo.Orders.get(0).UserId);
            OrderApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
                @Override
                public void onApiResponseReceived(CartModel model) {
                    // A null reply or a null messageCode is ignored. "1004" with a cart posts
                    // CartUpdateEvent, opens checkout and closes this screen. "1004" without a
                    // cart shows the quantity alert. Any other code shows the server's Message in
                    // an alert.
                    if (model != null && model.messageCode != null) {
                        if (model.messageCode.equals("1004")) {
                            if (model.Carts != null && model.Carts.CartItems != null) {
                                EventBus.getDefault().post(new CartUpdateEvent());
                                Intent intent = new Intent(MyOrdersActivity.this, CheckoutActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                BaseLoadingFragment base = BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getResources().getString(R.string.quantity_cannot_updated), false, true);
                                base.show(getSupportFragmentManager(), "DialogFragment");
                            }
                        } else {
                            BaseLoadingFragment base = BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), model.Message, false, true);
                            base.show(getSupportFragmentManager(), "DialogFragment");
                        }
                    }
                }
            }).reOrder(reoderListener, SharedPreferenceUtil.getString(this, "access_tokken"));
        }
    }

    /**
     * Builds a CancelRequest, serialises it to JSON with Gson and sends it inside a parameter
     * string of the form MerchantID=<id>&InputFormat=application/json&InputData=<json>.
     */
    private void cancelOrder(String orderId, String cancelReason, String comment) {
        String userId = SharedPreferenceUtil.getString(this, "user_id");
        String accessTokken = SharedPreferenceUtil.getString(this, "access_tokken");
        CancelRequest cancelRequest = new CancelRequest();
        cancelRequest.setCancelReason(cancelReason);
        // Uses a 12-hour clock with an AM/PM marker, for example 03/07/2024 02:05:09 PM.
        cancelRequest.setDate(DateUtil.getCurrDate("MM/dd/yyyy hh:mm:ss a"));
        cancelRequest.setComment(comment);
        cancelRequest.setDisplayCommentToUser("false");
        cancelRequest.setMerchantId(APIConstants.MERCHANT_ID);
        // The signed-in user is recorded as the operator who cancels the order.
        cancelRequest.setOperatorID(userId);
        cancelRequest.setPGResponse("");
        cancelRequest.setOrderId(orderId);

        String requestParams = "MerchantID=" + APIConstants.MERCHANT_ID;
        String jsonData = ParseUtils.getGson().toJson(cancelRequest);

        OrderApiManager.get(this).setApiResponseListener(new ApiResponseListener<DevAPIResponse>() {
            @Override
            public void onApiResponseReceived(DevAPIResponse model) {
                // "1002", in any case, counts as success; any other reply shows the server's
                // message if it is non-empty, and otherwise a generic error.
                if (model != null && model.messageCode != null && model.messageCode.equalsIgnoreCase("1002")) {
                    Toast.makeText(MyOrdersActivity.this, getResources().getString(R.string.order_cancel_successfully), Toast.LENGTH_SHORT).show();
                    // Every row with this id is marked "C", including duplicates that repeated
                    // appends may have left in the list.
                    for (Order order : mainList) {
                        if (order.OrderId.equals(orderId)) {
                            order.Status = "C";
                        }
                    }
                    myOrdersAdapter.notifyDataSetChanged();
                } else {
                    String message = getResources().getString(R.string.oops_something_went_wrong);
                    if (model != null && model.message != null && model.message.length() > 0) {
                        message = model.message;
                    }
                    Toast.makeText(MyOrdersActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        }).cancelOrderRequest(accessTokken, requestParams + "&InputFormat=application/json&InputData=" + jsonData);
    }

    /**
     * Reads the lines of the first order only. Lines whose BundleProductId is non-null and not "0"
     * go to the bundle path, the rest go to the normal path, and bundle requests are queued first.
     * IsReOrder is set afterwards so the cart observer can open checkout when a reply arrives.
     */
    private void addProductsToCart(List<Order> mainlist, OrderInfoResponse infoResponse) {
        if (mainlist != null) {
            List<OrderLine> bundleProducts = new ArrayList<>();
            List<OrderLine> normalProducts = new ArrayList<>();
            for (int i = 0; i < mainlist.get(0).OrderLineId.size(); i++) {
                if (mainlist.get(0).OrderLineId.get(i).BundleProductId != null && !mainlist.get(0).OrderLineId.get(i).BundleProductId.equalsIgnoreCase("0")) {
                    bundleProducts.add(mainlist.get(0).OrderLineId.get(i));
                } else {
                    normalProducts.add(mainlist.get(0).OrderLineId.get(i));
                }
            }
            addBundleProductstoCart(bundleProducts, infoResponse);
            addNormalProductsToCart(normalProducts);
            customProgressDialog.dismiss();
            IsReOrder = true;
        }

    }

    /**
     * Sends one addToCart request per line, each carrying a single item. The location comes from
     * the "LocationID" preference and the delivery mode from DataManager. A line with quantity 0
     * or less leaves itemList empty, so nothing is sent for it.
     */
    private void addNormalProductsToCart(List<OrderLine> normalProducts) {
        for (int i = 0; i < normalProducts.size(); i++) {
            try {
                String accessTokken = SharedPreferenceUtil.getString(this, "access_tokken");
                CartRequestModel cartRequestModel = new CartRequestModel();
                CartRequestModel.Cart cart = new CartRequestModel.Cart();
                List<CartRequestModel.Item> itemList = new ArrayList<>();
                CartRequestModel.Item item = new CartRequestModel.Item();
                item.setCartReferenceKey("00000000-0000-0000-0000-000000000000");
                item.setProductID(normalProducts.get(i).ProductId + "");
                item.setLocationID(SharedPreferenceUtil.getInt(this, "LocationID") + "");
                item.setQuantity(normalProducts.get(i).Quantity);
                item.setStatus("A");
                item.setVariantProductID(normalProducts.get(i).VariantProductId + "");

                if (normalProducts.get(i).Quantity > 0) {
                    itemList.add(item);
                }
                if (itemList.size() > 0) {

                    cart.setItem(itemList);
                    cart.setDelveryMode(DataManager.get().getDeliveryMode(this));
                    cartRequestModel.setCart(cart);

                    cartViewModel.addToCart(accessTokken, cartRequestModel);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addBundleProductstoCart(List<OrderLine> bundleProducts, OrderInfoResponse infoResponse) {
        List<CartRequestModelPDP.Item> items = new ArrayList<>();
        List<CartRequestModelPDP.Item> finalItem = new ArrayList<>();
        String bundle_id = "";
        for (int i = 0; i < bundleProducts.size(); i++) {
            CartRequestModelPDP.Item pdpItem = new CartRequestModelPDP.Item();
            // Compares references: on the first pass bundle_id is still the "" literal it was set
            // to, so the first line's id is taken.
            if (bundle_id == "") {
                bundle_id = bundleProducts.get(i).BundleProductId;
            }
            if (bundle_id.equalsIgnoreCase(bundleProducts.get(i).BundleProductId)) {
                if (items.size() == 0) {
                    pdpItem.setCartReferenceKey("00000000-0000-0000-0000-000000000000");
                    pdpItem.setProductID(String.valueOf(bundleProducts.get(i).ProductId));
                    pdpItem.setLocationID(bundleProducts.get(i).LocationId + "");
                    pdpItem.setQuantity(bundleProducts.get(i).Quantity);
                    pdpItem.setStatus("A");
                    pdpItem.setPortion("W");
                    pdpItem.setPrice(bundleProducts.get(i).ProductPrice + "");
                    pdpItem.setVariantProductID(String.valueOf(bundleProducts.get(i).VariantProductId));
                    pdpItem.ProductTitle = bundleProducts.get(i).ProductTitle;
                    items.add(pdpItem);
                    finalItem.addAll(items);
                }
            } else {
                items = new ArrayList<>();
                bundle_id = bundleProducts.get(i).BundleProductId;
                if (bundle_id.equalsIgnoreCase(bundleProducts.get(i).BundleProductId)) {
                    if (items.size() == 0) {
                        pdpItem.setCartReferenceKey("00000000-0000-0000-0000-000000000000");
                        pdpItem.setProductID(String.valueOf(bundleProducts.get(i).ProductId));
                        pdpItem.setLocationID(bundleProducts.get(i).LocationId + "");
                        pdpItem.setQuantity(bundleProducts.get(i).Quantity);
                        pdpItem.setStatus("A");
                        pdpItem.setPortion("W");
                        pdpItem.setPrice(bundleProducts.get(i).ProductPrice + "");
                        pdpItem.setVariantProductID(String.valueOf(bundleProducts.get(i).VariantProductId));
                        pdpItem.ProductTitle = bundleProducts.get(i).ProductTitle;
                        items.add(pdpItem);
                        finalItem.addAll(items);
                    }
                }
            }
        }
        // Children are looked up by the parent's ProductID and ProductTitle across all bundle
        // lines, not only across the parent's run.
        for (int i = 0; i < finalItem.size(); i++) {
            finalItem.get(i).setChildItem(getChildItems(finalItem.get(i).getProductID(), finalItem.get(i).ProductTitle, bundleProducts));
        }
        for (int i = 0; i < finalItem.size(); i++) {
            addproductToCart(finalItem.get(i), infoResponse);
        }

    }


    private void addproductToCart(CartRequestModelPDP.Item item, OrderInfoResponse infoResponse) {

        String accessTokken = SharedPreferenceUtil.getString(this, "access_tokken");
        CartRequestModelPDP cartRequestModel = new CartRequestModelPDP();
        CartRequestModelPDP.Cart cart = new CartRequestModelPDP.Cart();
        List<CartRequestModelPDP.Item> itemList = new ArrayList<>();
        itemList.add(item);
        cart.setItem(itemList);
        // "pickup", in any case, maps to delivery mode "S" and anything else to "H". The shipping
        // city, country, state and user come from the first order.
        if (infoResponse.Orders.get(0).DeliveryOption.equalsIgnoreCase("pickup")) {
            cart.setDelveryMode("S");
        } else {
            cart.setDelveryMode("H");
        }
        cart.setShipCity(infoResponse.Orders.get(0).ShipCity);
        cart.setShipCountry(infoResponse.Orders.get(0).ShipCountry);
        cart.setShipState(infoResponse.Orders.get(0).ShipState);
        cart.setUserID(infoResponse.Orders.get(0).UserId);
        cartRequestModel.setCart(cart);
        cartViewModel.addToCartPDP(accessTokken, cartRequestModel);
    }

    /**
     * Returns as children every line whose BundleProductId equals id, ignoring case, and whose
     * ProductTitle differs from pid. For example, with id "12" and pid "Combo", a line with bundle
     * id "12" and title "Drink" is returned, and the "Combo" line itself is not. Each child gets
     * group id 0, status "A" and its quantity as a string.
     */
    private List<CartRequestModelPDP.ChildItem> getChildItems(String id, String pid, List<OrderLine> bundleProducts) {
        List<CartRequestModelPDP.ChildItem> childItemList = new ArrayList<>();
        for (int i = 0; i < bundleProducts.size(); i++) {

            if (id.equalsIgnoreCase(bundleProducts.get(i).BundleProductId) && !pid.equalsIgnoreCase(String.valueOf(bundleProducts.get(i).ProductTitle))) {
                CartRequestModelPDP.ChildItem childItem = new CartRequestModelPDP.ChildItem();
                childItem.setProductID(String.valueOf(bundleProducts.get(i).ProductId));
                childItem.setVariantProductID(bundleProducts.get(i).VariantProductId);
                childItem.setLocationID(bundleProducts.get(i).LocationId + "");
                childItem.setQuantity(bundleProducts.get(i).Quantity + "");
                childItem.setStatus("A");
                childItem.setPortion(bundleProducts.get(i).Portion);
                childItem.setPrice(bundleProducts.get(i).ProductPrice);
                childItem.setGroupID(0);
                childItemList.add(childItem);
            }
        }
        return childItemList;
    }

    /**
     * Reads the access token and user id from the same preference keys that the request methods
     * read again on each call.
     */
    private void spValues() {
        accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        userId = SharedPreferenceUtil.getString(this, "user_id");
    }


    /**
     * Gives BaseActivity the layout for this screen.
     */
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_my_orders;
    }
}
