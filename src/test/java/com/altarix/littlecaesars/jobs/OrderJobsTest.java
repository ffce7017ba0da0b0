/*
 * Tests paying, the order confirmation, order history, order details and tracking for a customer
 * signed in through the API. setUp runs the splash until the configs are synced, logs in, stores
 * the session with Utilities.doAfterLogin, selects store 1 for pickup and keeps the access token
 * for direct API calls. fillCart and placeOrder build cart and order state through CartApiManager.
 * choose() drives the payment selection screen and returns the Intent it starts. Each test builds
 * the next activity from such an Intent and waits, through TestSupport.waitFor or waitWithClock,
 * for asynchronous responses to show on screen. Cart effects are then checked by reading the cart
 * back from the API.
 */
package com.altarix.littlecaesars.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altarix.littlecaesars.Adapters.MyOrdersAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.CartActivity;
import com.altarix.littlecaesars.Views.Activities.CheckoutActivity;
import com.altarix.littlecaesars.Views.Activities.DashBoardActivity;
import com.altarix.littlecaesars.Views.Activities.MyOrdersActivity;
import com.altarix.littlecaesars.Views.Activities.OrderFullInformation;
import com.altarix.littlecaesars.Views.Activities.OrderPlacedActivity;
import com.altarix.littlecaesars.Views.Activities.PaymentSelectionActivity;
import com.altarix.littlecaesars.Views.Activities.PaymentWebViewActivity;
import com.altarix.littlecaesars.Views.Activities.SplashScreenActivity;
import com.altarix.littlecaesars.Views.Activities.TrackOrderActivity;
import com.altarix.littlecaesars.Views.Activities.TrackOrderInfoActivity;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.testutil.TestSupport;
import com.altarix.littlecaesars.util.JsHandler;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Utilities;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.models.LoginResponse;
import com.telverix.functionalframework.businesslayer.models.Order;
import com.telverix.functionalframework.businesslayer.models.PlaceOrder;
import com.telverix.functionalframework.businesslayer.models.UpdateCartPropertiesReqModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.PlaceOrderRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.UpdateAddressRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * Paying online, the order confirmation, the order history, an order's details and
 * tracking an order, for customer 100001 signed in through the app's password login.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Matched against the title text of the payment option rows in choose(), so they must equal
     * the shown titles exactly.
     */
    private static final String ONLINE = "Credit / Debit Card", PAY_AT_STORE = "Pay at Store";
    private Application app;
    /**
     * Read back from preferences after doAfterLogin, so every direct API call uses the session the
     * app stored.
     */
    private String token;

    @Before
    public void setUp() {
        TestSupport.startStandIn();
        app = RuntimeEnvironment.getApplication();
        // The program's start syncs the configs (OrderPushTime, tollfree, whatsup) ...
        FragmentActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A value for "whatsup" marks the end of the config sync; login and the later screens run
        // only after it.
        TestSupport.waitFor(() -> DataUtils.getConfigProperty(app, "whatsup") != null);
        // ... then the customer signs in and is stored as the login screens store him, at store 1 (pickup).
        LoginResponse login = TestSupport.await(l -> CustomerApiManager.get(app).setApiResponseListener(l).loginNonPersistent("501234567", "Secret123", "en"));
        // The splash serves as the activity doAfterLogin needs; it stores the session the way the
        // login screens do.
        Utilities.doAfterLogin(splash, login, "501234567", "Secret123");
        SharedPreferenceUtil.putInt(app, "LocationID", 1);
        // Mode "S" matches the delivery mode fillCart puts on the cart.
        SharedPreferenceUtil.putString(app, "selected_mode", "S");
        token = SharedPreferenceUtil.getString(app, "access_tokken");
    }

    @Test
    public void unpaidOnlinePaymentEndsOnTheFailedOrderScreen() throws Exception {
        Intent pay = choose(ONLINE);
        String orderId = pay.getStringExtra("OrderId");
        PaymentWebViewActivity web = Robolectric.buildActivity(PaymentWebViewActivity.class, pay).setup().get();
        WebView view = web.findViewById(R.id.webView);
        String page = shadowOf(view).getLastLoadedUrl();
        // Expected URL is the base-URL resource followed by "pay?orderId=" and the id; for
        // example, order 42 gives the base plus "pay?orderId=42".
        assertEquals(app.getString(R.string.setting_mpay_base_url) + "pay?orderId=" + orderId, page);

        // The customer taps Pay; no payment reaches the provider.
        shadowOf(view).getWebViewClient().onPageStarted(view, link(page, "pay"), null);
        // TestSupport.next returns the Intent the web screen started after that page load.
        OrderPlacedActivity placed = Robolectric.buildActivity(OrderPlacedActivity.class, TestSupport.next(web)).setup().get();
        TextView text = placed.findViewById(R.id.ordersuccesstext);
        // The result text appears only after a count-down, so the clock has to move on while
        // waiting.
        waitWithClock(() -> app.getString(R.string.order_not_placed).equals(text.getText().toString()));

        // On the failed screen, view order leads to the dashboard with navigateToCart set.
        placed.findViewById(R.id.btnvieworder).performClick();
        Intent retry = TestSupport.next(placed);
        assertEquals(DashBoardActivity.class.getName(), retry.getComponent().getClassName());
        assertTrue(retry.getBooleanExtra("navigateToCart", false));
        placed.findViewById(R.id.goback).performClick();
        assertEquals(CartActivity.class.getName(), TestSupport.next(placed).getComponent().getClassName());
        // The unpaid order left the cart as it was, for the cart screen to go back to.
        assertEquals(1, TestSupport.await((ApiResponseListener<CartModel> l) -> CartApiManager.get(app).setApiResponseListener(l).getCarts(token, "en")).Carts.CartItems.size());
    }

    @Test
    public void paidOnlinePaymentReportedByThePageIsConfirmedWithItsReference() {
        Intent pay = choose(ONLINE);
        String orderId = pay.getStringExtra("OrderId");
        PaymentWebViewActivity web = Robolectric.buildActivity(PaymentWebViewActivity.class, pay).setup().get();
        // The order is marked paid before the page's callback fires, so any lookup the app makes
        // afterwards finds it paid.
        StandInServer.markPaid(orderId);

        // Takes the object registered under "JsHandler" and calls it directly, as the page's
        // script would.
        JsHandler bridge = (JsHandler) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("JsHandler");
        bridge.callBackToAppWithOrderId(orderId, "O");
        Intent done = TestSupport.next(web);
        assertEquals("O", done.getStringExtra("STATUS"));
        // The pgrefid extra is passed on unchanged from the payment Intent to the result Intent.
        assertEquals(pay.getStringExtra("pgrefid"), done.getStringExtra("pgrefid"));

        OrderPlacedActivity placed = Robolectric.buildActivity(OrderPlacedActivity.class, done).setup().get();
        TextView ref = placed.findViewById(R.id.orderRefNo);
        // Expected text is the reference label, a space, "R" and the id; for order 42 it is the
        // label followed by " R42".
        waitWithClock(() -> (app.getString(R.string.order_ref_no) + " R" + orderId).equals(ref.getText().toString()));
        assertEquals(app.getString(R.string.order_success), ((TextView) placed.findViewById(R.id.bottomStatus)).getText().toString());
    }

    @Test
    public void payAtStoreOrderIsConfirmedAndViewOrderShowsIt() {
        Intent confirm = choose(PAY_AT_STORE);
        String orderId = confirm.getStringExtra("OrderId");
        OrderPlacedActivity placed = Robolectric.buildActivity(OrderPlacedActivity.class, confirm).setup().get();
        TextView ref = placed.findViewById(R.id.orderRefNo);
        waitWithClock(() -> (app.getString(R.string.order_ref_no) + " R" + orderId).equals(ref.getText().toString()));
        // After a pay-at-store order the server reports an empty cart, as the string "0".
        assertEquals("0", TestSupport.await((ApiResponseListener<CartModel> l) -> CartApiManager.get(app).setApiResponseListener(l).getCarts(token, "en")).Carts.CartCount);
        // The local cart follows, so the badge reads 0.
        TestSupport.waitFor(() -> DBUtil.get(app).getCartCount() == 0);

        placed.findViewById(R.id.btnvieworder).performClick();
        // View order starts its screen for a result, hence nextForResult.
        Intent view = TestSupport.nextForResult(placed);
        OrderFullInformation details = Robolectric.buildActivity(OrderFullInformation.class, view).setup().get();
        TextView number = details.findViewById(R.id.orderNo);
        TestSupport.waitFor(() -> number.getText().toString().endsWith("#" + orderId));
    }

    @Test
    public void historyPagesOnAndCancelChangesTheShownStatus() {
        // One online order (gateway 7, never paid) is placed first, then ten pay-at-store orders;
        // with 10 on the first page, the unpaid order only arrives with the second page.
        String unpaid = placeOrder("7"), newest = null;
        for (int i = 0; i < 10; i++) newest = placeOrder("2");
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rvMyOrders);
        MyOrdersAdapter adapter = (MyOrdersAdapter) list.getAdapter();
        TestSupport.waitFor(() -> adapter.getItemCount() == 10);

        // Scrolled to its end, the list comes to rest and asks for the next page.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        TestSupport.waitFor(() -> adapter.getItemCount() >= 11);
        // Ids are collected in a set, so a page added twice would show as fewer than 11 distinct
        // ids.
        HashSet<String> ids = new HashSet<>();
        for (Order order : adapter.getOrderList()) ids.add(order.OrderId);
        assertEquals(11, ids.size());
        assertEquals(11, adapter.getItemCount());
        // The last page is in: coming to rest at the end again asks for nothing more.
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        // Lets any request finish, so an extra page load would have shown in the count.
        TestSupport.settle();
        assertEquals(11, adapter.getItemCount());

        // A row that showed the unpaid order (no reference yet) shows the next order's reference.
        @SuppressWarnings({"rawtypes", "unchecked"}) RecyclerView.Adapter rows = adapter;
        // One holder is bound first to the unpaid order at position 10, then to position 9,
        // proving that binding sets the reference's visibility both ways.
        RecyclerView.ViewHolder reused = rows.onCreateViewHolder(list, adapter.getItemViewType(10));
        assertEquals(unpaid, adapter.getOrderList().get(10).OrderId);
        rows.onBindViewHolder(reused, 10);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.orderRefNo).getVisibility());
        rows.onBindViewHolder(reused, 9);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.orderRefNo).getVisibility());

        list.scrollToPosition(0);
        View row = row(list, 0);
        TextView status = row.findViewById(R.id.orderStatus);
        assertTrue(((TextView) row.findViewById(R.id.orderNo)).getText().toString().endsWith("#" + newest));
        assertEquals(app.getString(R.string.order_confirmed), status.getText().toString());
        // Opens the cancel dialog on the newest order, then confirms it with the dialog's
        // btn_cancel.
        row.findViewById(R.id.canOrderBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        TestSupport.waitFor(() -> app.getString(R.string.canceled).equals(((TextView) row(list, 0).findViewById(R.id.orderStatus)).getText().toString()));
        // Once cancelled, the row no longer offers cancelling.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.cancel_order_layout).getVisibility());
    }

    @Test
    public void reorderFromHistoryFillsTheCartAndOpensCheckout() {
        placeOrder("2");
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rvMyOrders);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);

        row(list, 0).findViewById(R.id.reOrderBtn).performClick();
        assertEquals(CheckoutActivity.class.getName(), TestSupport.next(orders).getComponent().getClassName());
        // The reorder refills the cart with the order's 3 items, so the server's count reads "3".
        assertEquals("3", TestSupport.await((ApiResponseListener<CartModel> l) -> CartApiManager.get(app).setApiResponseListener(l).getCarts(token, "en")).Carts.CartCount);
    }

    @Test
    public void orderDetailsShowLinesTotalsAndOpenCallWhatsAppAndReorder() {
        String orderId = placeOrder("2");
        OrderFullInformation details = Robolectric.buildActivity(OrderFullInformation.class,
                new Intent(app, OrderFullInformation.class).putExtra("OrderId", orderId)).setup().get();
        TextView number = details.findViewById(R.id.orderNo);
        TestSupport.waitFor(() -> number.getText().toString().endsWith("#" + orderId));
        // 3 x Crazy Bread at 9, VAT (15 %) included.
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.produtsInfo)).getAdapter().getItemCount());
        // 3 x 9 = 27 with VAT included; subtotal 27 / 1.15 = 23.478, shown as 23.48, and VAT is 27
        // - 23.48 = 3.52.
        assertEquals("27", text(details, R.id.total_value));
        assertEquals("3.52", text(details, R.id.vat_value));
        assertEquals("23.48", text(details, R.id.subtotal_value));
        assertEquals(app.getString(R.string.pay_at_store), text(details, R.id.paymentMode));

        // ACTION_CALL requires CALL_PHONE, so it is granted before the click.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // On this screen map_person places the call and cancelOrderBtn opens the WhatsApp link.
        details.findViewById(R.id.map_person).performClick();
        Intent call = TestSupport.next(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:8001240000", call.getDataString());
        details.findViewById(R.id.cancelOrderBtn).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=+966500000000", TestSupport.next(details).getDataString());

        details.findViewById(R.id.reOrderBtn).performClick();
        assertEquals(CheckoutActivity.class.getName(), TestSupport.next(details).getComponent().getClassName());
    }

    @Test
    public void trackingAnOrderShowsItsStatus() {
        String orderId = placeOrder("2");
        // Built without an Intent; the order id and e-mail are typed in.
        TrackOrderActivity track = Robolectric.buildActivity(TrackOrderActivity.class).setup().get();
        ((EditText) track.findViewById(R.id.orderIdEdt)).setText(orderId);
        ((EditText) track.findViewById(R.id.emailEdt)).setText("ahmed@example.com");
        track.findViewById(R.id.btn_track).performClick();

        Intent info = TestSupport.next(track);
        assertEquals(orderId, info.getStringExtra("OrderId"));
        TrackOrderInfoActivity status = Robolectric.buildActivity(TrackOrderInfoActivity.class, info).setup().get();
        int highlight = app.getColor(R.color.colorPrimary);
        // A freshly placed pay-at-store order is expected at the preparing stage, whose text takes
        // colorPrimary, while the received stage does not.
        TestSupport.waitFor(() -> ((TextView) status.findViewById(R.id.preparing_txt_lft)).getCurrentTextColor() == highlight);
        assertTrue(((TextView) status.findViewById(R.id.order_rec_txt)).getCurrentTextColor() != highlight);
    }

    @Test
    public void trackingNeedsBothFieldsAndAKnownOrder() {
        TrackOrderActivity track = Robolectric.buildActivity(TrackOrderActivity.class).setup().get();
        EditText id = track.findViewById(R.id.orderIdEdt), email = track.findViewById(R.id.emailEdt);
        View button = track.findViewById(R.id.btn_track);
        // The fields are checked in order: with both empty only the order id shows an error, and
        // the e-mail error comes once an id is entered.
        button.performClick();
        assertEquals(app.getString(R.string.enter_your_order_id), String.valueOf(id.getError()));
        id.setText("99999");
        button.performClick();
        assertEquals(app.getString(R.string.track_order_email_error), String.valueOf(email.getError()));

        email.setText("ahmed@example.com");
        button.performClick();
        // An unknown id opens a dialog fragment tagged "DialogFragment", whose "message" argument
        // says no order matches, and starts no screen.
        TestSupport.waitFor(() -> track.getSupportFragmentManager().findFragmentByTag("DialogFragment") != null);
        DialogFragment alert = (DialogFragment) track.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        assertEquals(app.getString(R.string.no_orders_with_entered_order_id), alert.requireArguments().getString("message"));
        assertNull(shadowOf(track).getNextStartedActivity());
    }

    // ---- helpers ----

    /** Waits while the clock moves on, for the screens' count-downs (config OrderPushTime). */
    private static void waitWithClock(BooleanSupplier condition) {
        // Each poll moves the main looper's clock on 250 ms before checking.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }

    private static View row(RecyclerView list, int position) {
        // A view holder exists only once its position is laid out, so the test waits for it before
        // returning the row.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The absolute URL of the link with this id on the payment page the stand-in serves. */
    private static String link(String page, String id) throws Exception {
        // Downloads the page and finds the anchor with the given id by regex; its href is resolved
        // against the page URL, so "done" on ".../pay?orderId=42" becomes ".../done".
        try (InputStream in = new URL(page).openStream()) {
            Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Fails the test when the page has no link with that id.
            assertTrue(m.find());
            return new URL(new URL(page), m.group(1)).toString();
        }
    }

    /** Puts 3 Crazy Bread into the cart (and the local cart) for pickup at store 1 with the billing e-mail and a slot, as checkout does (D17, D24, D25). */
    private CartModel fillCart() {
        CartRequestModel.Item item = new CartRequestModel.Item();
        item.setCartReferenceKey("00000000-0000-0000-0000-000000000000");
        // Product 3001 with variant 300101 is the line the order details test counts as Crazy
        // Bread at 9.
        item.setProductID("3001");
        item.setVariantProductID("300101");
        item.setLocationID("1");
        item.setQuantity(3);
        item.setStatus("A");
        CartRequestModel.Cart cart = new CartRequestModel.Cart();
        cart.setItem(Collections.singletonList(item));
        cart.setDelveryMode("S");
        CartRequestModel add = new CartRequestModel();
        add.setCart(cart);
        // The server's answer is copied into the local cart, so DBUtil's count reflects it.
        Utilities.updateLocalCartItems(app, TestSupport.await((ApiResponseListener<CartModel> l) -> CartApiManager.get(app).setApiResponseListener(l).addCartItems(token, add, "en")));
        UpdateAddressRequestModel.Cart address = new UpdateAddressRequestModel.Cart();
        address.setBillEmail("ahmed@example.com");
        UpdateAddressRequestModel addressRequest = new UpdateAddressRequestModel();
        addressRequest.setCart(address);
        TestSupport.await((ApiResponseListener<CartModel> l) -> CartApiManager.get(app).setApiResponseListener(l).updateAddress(token, addressRequest, "en"));
        UpdateCartPropertiesReqModel properties = new UpdateCartPropertiesReqModel();
        properties.setDeliverySlotID("21");
        properties.setLocationID(1);
        // Returns the cart from the last update, which choose() hands to the payment screen as the
        // "cartModel" extra.
        return TestSupport.await(l -> CartApiManager.get(app).setApiResponseListener(l).UpdateCartPropertiesReq(properties, token));
    }

    /** Places an order (pay at store: gateway 2; online: 7) as the payment selection does; returns its id. */
    private String placeOrder(String gateway) {
        // Every call fills the cart anew, so each order carries the same 3 items.
        fillCart();
        PlaceOrderRequestModel request = new PlaceOrderRequestModel();
        request.GatewayId = gateway;
        request.SkipDeliveryAreaValidation = true;
        PlaceOrder placed = TestSupport.await(l -> CartApiManager.get(app).setApiResponseListener(l).placeOrder(token, request));
        // Returns the id from the order-creation response; tests compare it with what the screens
        // show.
        return placed.OrderCreationResponse.OrderID;
    }

    /** Fills the cart, opens the payment selection as checkout does and taps the option; returns the screen it opens. */
    private Intent choose(String option) {
        PaymentSelectionActivity selection = Robolectric.buildActivity(PaymentSelectionActivity.class,
                new Intent(app, PaymentSelectionActivity.class).putExtra("cartModel", fillCart())).setup().get();
        RecyclerView options = selection.findViewById(R.id.paymentOptions);
        // Waits for both options and for the second row to be laid out, because the loop reads the
        // holders at positions 0 and 1.
        TestSupport.waitFor(() -> options.getAdapter().getItemCount() == 2 && options.findViewHolderForAdapterPosition(1) != null);
        for (int i = 0; i < 2; i++) {
            View row = options.findViewHolderForAdapterPosition(i).itemView;
            // Rows are matched by title text; when neither matches, nothing is clicked and no
            // screen is started.
            if (option.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.findViewById(R.id.payment_layout).performClick();
                // The tick goes on the tapped row.
                assertNotNull(row.findViewById(R.id.radio).getBackground());
            }
        }
        // Returns the Intent the tapped option started: the payment web screen for online, the
        // confirmation screen for pay at store.
        return TestSupport.next(selection);
    }
}
