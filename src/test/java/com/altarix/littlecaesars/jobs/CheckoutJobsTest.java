/*
 * Drives the app's screens under Robolectric through whole checkout journeys against the back end
 * that TestSupport.startStandIn starts. Each test first calls signIn or startAsGuest, which run
 * the launcher and store location and mode in preferences. It then calls addItems to fill the
 * local and server carts, and only then opens a cart screen, waiting for its rows. Screens are
 * built one at a time, and results of screens started for a result are handed back by hand with
 * receiveResult. TestSupport.waitFor polls for UI that follows server replies, while serverCart
 * and order read the server's state to check what the screens actually sent.
 */
package com.altarix.littlecaesars.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.AddRUpdateAddressActivityCheckOut;
import com.altarix.littlecaesars.Views.Activities.BundleProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.CartActivity;
import com.altarix.littlecaesars.Views.Activities.CheckoutActivity;
import com.altarix.littlecaesars.Views.Activities.DashBoardActivity;
import com.altarix.littlecaesars.Views.Activities.DeliveryAndCNCActivity;
import com.altarix.littlecaesars.Views.Activities.OnBoardActivity;
import com.altarix.littlecaesars.Views.Activities.OrderPlacedActivity;
import com.altarix.littlecaesars.Views.Activities.OtpActivity;
import com.altarix.littlecaesars.Views.Activities.PaymentSelectionActivity;
import com.altarix.littlecaesars.Views.Activities.SavedAddressActivity;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.testutil.TestSupport;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.models.CustomerList;
import com.telverix.functionalframework.businesslayer.models.Order;
import com.telverix.functionalframework.businesslayer.models.OrderInfoResponse;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CustomerSearchRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.telverix.functionalframework.businesslayer.service.apimanager.orders.OrderApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

/**
 * The checkout jobs from the program's start: the launcher syncs, a customer signs in (or a
 * guest starts), items go into the cart as the menu screens put them there, and the cart screen
 * takes it from there against the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
    /**
     * Product and variant ids used by the tests. 3002, the drink, is added with variant 0; 3001,
     * the bread, with variant 300101. The totals below imply 4.00 per drink and 9.00 per bread.
     */
    private static final int PEPSI = 3002, BREAD = 3001, BREAD_SMALL = 300101;
    private Context context;

    @Before
    public void setUp() {
        TestSupport.startStandIn();
        context = RuntimeEnvironment.getApplication();
        // These are static fields that the screens set. Resetting them keeps a mode switch or
        // checkout location left by one test from steering the next.
        APPConstants.Events.MODE_SWITCH = false;
        APPConstants.LOCATION_ID_CHECKOUT = null;
        APPConstants.MODE_CHECKOUT = null;
    }

    /** The launcher syncs configs and stores and hands over to the on-boarding screen. */
    private void launch() {
        TestSupport.launch();
    }

    /** Signs in with mobile and password, then keeps the location and mode as the location screens store them. */
    private void signIn(String mobile, String password, int locationId, String mode) {
        launch();
        // The OTP screen is built directly with the number in its MobileNo extra, after the
        // launcher has run.
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class,
                new Intent(context, OtpActivity.class).putExtra("MobileNo", mobile)).setup().get();
        // loginwith_lyt is clicked before the password is typed and login_btn pressed.
        otp.findViewById(R.id.loginwith_lyt).performClick();
        ((EditText) otp.findViewById(R.id.password)).setText(password);
        otp.findViewById(R.id.login_btn).performClick();
        // Sign-in must hand over to DeliveryAndCNCActivity. That screen is not driven here; choose
        // stores what it would store.
        assertEquals(DeliveryAndCNCActivity.class.getName(), TestSupport.next(otp).getComponent().getClassName());
        choose(locationId, mode);
        // Only mode H stores a selected address, here saved address 7001, since pickup needs none.
        if (mode.equals("H"))
            SharedPreferenceUtil.putInt(context, SharedPreferenceUtil.KEY_ADDRESS_SELECTED, 7001);
    }

    /** Starts as a guest with a delivery point, kept as the delivery screen keeps a guest's. */
    private void startAsGuest() {
        launch();
        OnBoardActivity onBoard = Robolectric.buildActivity(OnBoardActivity.class).setup().get();
        onBoard.findViewById(R.id.start_new_order).performClick();
        // The next screen may start after the click returns, so the wait polls for a started
        // activity before the guest's choices are stored.
        TestSupport.waitFor(() -> shadowOf(onBoard).getNextStartedActivity() != null);
        // A guest always gets store 1 and delivery.
        choose(1, "H");
        // City, state and postcode are kept under the keys the guest details dialog later reads to
        // fill its address fields.
        SharedPreferenceUtil.putString(context, "selected_city", "Riyadh");
        SharedPreferenceUtil.putString(context, "selected_state", "Riyadh Province");
        SharedPreferenceUtil.putString(context, "selected_pincode", "12211");
    }

    private void choose(int locationId, String mode) {
        SharedPreferenceUtil.putInt(context, "LocationID", locationId);
        // Only "H" maps to DELIVERY; any other mode, such as "S", is stored as PICKUP.
        DataManager.get().setDeliveryMode(context, mode.equals("H") ? DataManager.DeliveryMode.DELIVERY : DataManager.DeliveryMode.PICKUP);
    }

    /**
     * Puts items (product, variant, quantity, ...) in the cart as the listing does: a local cart
     * row, then D17 with the app's token, location and mode.
     */
    private void addItems(int... productVariantQty) {
        CartRequestModel request = new CartRequestModel();
        CartRequestModel.Cart cart = new CartRequestModel.Cart();
        List<CartRequestModel.Item> items = new ArrayList<>();
        // Arguments come in triples of product, variant and quantity, so the length must be a
        // multiple of three, or index i + 1 or i + 2 runs past the end. For example, (3002, 0, 2,
        // 3001, 300101, 1) makes two rows.
        for (int i = 0; i < productVariantQty.length; i += 3) {
            Cart row = new Cart();
            row.ProductId = productVariantQty[i];
            row.VariantProductId = productVariantQty[i + 1];
            row.Quantity = productVariantQty[i + 2];
            row.CartReferenceKey = "00000000-0000-0000-0000-000000000000";
            row.status = "A";
            // Each triple is first stored in the local cart, which getCartCount reads. It is then
            // copied into a request item with the same key and status.
            DBUtil.get(context).addCartItem(row);
            CartRequestModel.Item item = new CartRequestModel.Item();
            item.setCartReferenceKey(row.CartReferenceKey);
            item.setProductID("" + row.ProductId);
            item.setVariantProductID("" + row.VariantProductId);
            item.setQuantity(row.Quantity);
            // choose must have stored LocationID first, since each item carries it as a string,
            // such as "1".
            item.setLocationID("" + SharedPreferenceUtil.getInt(context, "LocationID"));
            item.setStatus(row.status);
            items.add(item);
        }
        cart.setItem(items);
        cart.setDelveryMode(DataManager.get().getDeliveryMode(context));
        request.setCart(cart);
        // A single request carries every item with the stored delivery mode, sent under the token
        // sign-in saved as access_tokken. await returns what the listener receives.
        CartModel answer = TestSupport.await(l -> CartApiManager.get(context).setApiResponseListener(l).addCartItems(SharedPreferenceUtil.getString(context, "access_tokken"), request, "en"));
        // Every add must be answered with message code 1004 for the test to go on.
        assertEquals("1004", answer.messageCode);
    }

    /** Adds a large Pepperoni Pizza with beef (50.00) on the pizza page, as a customer does. */
    private void addPizzaWithBeef() {
        BundleProductDetailsActivity page = Robolectric.buildActivity(BundleProductDetailsActivity.class,
                new Intent(context, BundleProductDetailsActivity.class).putExtra("productId", 2001)).setup().get();
        // The page loads its product before the loader hides. settle then lets the topping lists
        // lay out before a row is clicked.
        TestSupport.waitFor(() -> page.findViewById(R.id.loader).getVisibility() == View.GONE);
        TestSupport.settle();
        // Row 1 of the meat toppings list is the topping taken.
        row(page.findViewById(R.id.recycler_view_meattoppings), 1).findViewById(R.id.add_btn).performClick();
        View bag = page.findViewById(R.id.btnAddToBag);
        // The bag button holds its own add_btn. Its qty_layout turning visible is what the wait
        // takes as the add having gone through.
        bag.findViewById(R.id.add_btn).performClick();
        TestSupport.waitFor(() -> bag.findViewById(R.id.qty_layout).getVisibility() == View.VISIBLE);
        TestSupport.settle();
    }

    /** Opens the cart as the toolbar's cart does and waits for its lines. */
    private CheckoutActivity openCheckout(int lines) {
        // setup runs the screen to resumed, but its rows arrive later from the server. The wait
        // therefore compares the adapter's count with the expected number of lines.
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        TestSupport.waitFor(() -> rows(checkout) == lines);
        return checkout;
    }

    private static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.productrecyclerView);
        // getAdapter returns null until an adapter is set, so this is only called where one is
        // expected.
        return list.getAdapter().getItemCount();
    }

    /** A row of a list, laid out so its views can be clicked. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout. Without this measure and layout,
        // at 1080 wide and up to 4000 high, findViewHolderForAdapterPosition returns null and the
        // row cannot be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The crust and toppings a pizza row lists. */
    private static String toppings(Activity activity, int position) {
        return ((TextView) row(activity.findViewById(R.id.productrecyclerView), position).findViewById(R.id.toppings)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Trimmed, so padded labels compare equal to plain strings such as "9.00".
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private static List<String> alerts(FragmentActivity activity) {
        List<String> messages = new ArrayList<>();
        // Any fragment whose arguments hold a "message" string counts as an alert. Fragments
        // without arguments are skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getString("message") != null)
                messages.add(f.getArguments().getString("message"));
        }
        return messages;
    }

    private static void waitForAlert(FragmentActivity activity, String message) {
        // Polls until an alert with exactly this text is present, so the text must match character
        // for character.
        TestSupport.waitFor(() -> alerts(activity).contains(message));
    }

    /** The order as the details screen reads it (O01). */
    private Order order(String orderId) {
        // The typed lambda parameter fixes await's result type as OrderInfoResponse. Only the
        // first order in the reply is returned.
        return TestSupport.await((ApiResponseListener<OrderInfoResponse> l) -> OrderApiManager.get(context).setApiResponseListener(l).getOrderInfo(orderId)).Orders.get(0);
    }

    private CartModel serverCart() {
        // Reads the cart back from the server under the same token, so tests can check what the
        // screens sent and not only what they show.
        return TestSupport.await(l -> CartApiManager.get(context).setApiResponseListener(l).getCarts(SharedPreferenceUtil.getString(context, "access_tokken"), "en"));
    }

    @Test
    public void cartChangesQuantitiesTakesCrossSellAndClears() {
        // Pickup at store 1 has no delivery fee, so one bread at 9.00 totals 9.00.
        signIn("501234567", "Secret123", 1, "S");
        addItems(BREAD, BREAD_SMALL, 1);
        CheckoutActivity checkout = openCheckout(1);
        TestSupport.waitFor(() -> text(checkout, R.id.total_value).equals("9.00"));

        RecyclerView lines = checkout.findViewById(R.id.productrecyclerView);
        TestSupport.settle();
        // Plus raises the bread to two: 2 × 9.00 = 18.00.
        row(lines, 0).findViewById(R.id.fPlus).performClick();
        TestSupport.waitFor(() -> text(checkout, R.id.total_value).equals("18.00"));

        // Cross-sell (D26 -> V06) offers what is not in the cart yet: the drink.
        RecyclerView similar = checkout.findViewById(R.id.similiarProducts);
        // The button is clicked only once the list has its one row and that button has a listener.
        // Otherwise the click could land on a row that is still binding.
        TestSupport.waitFor(() -> similar.getAdapter() != null && similar.getAdapter().getItemCount() == 1
                && row(similar, 0).findViewById(R.id.add_btn).hasOnClickListeners());
        TestSupport.settle();
        row(similar, 0).findViewById(R.id.add_btn).performClick();
        // The drink adds 4.00: 18.00 + 4.00 = 22.00 over two rows.
        TestSupport.waitFor(() -> rows(checkout) == 2 && text(checkout, R.id.total_value).equals("22.00"));

        // The bread goes (two taps on -); the drink, now in the bread's row, keeps none of its subtitle.
        assertEquals("4 pcs", ((TextView) row(lines, 0).findViewById(R.id.description)).getText().toString());
        TestSupport.settle();
        row(lines, 0).findViewById(R.id.fMinus).performClick();
        // The first minus leaves one bread: 9.00 + 4.00 = 13.00. The second removes the bread,
        // leaving a single row at 4.00.
        TestSupport.waitFor(() -> text(checkout, R.id.total_value).equals("13.00"));
        TestSupport.settle();
        row(lines, 0).findViewById(R.id.fMinus).performClick();
        TestSupport.waitFor(() -> rows(checkout) == 1 && text(checkout, R.id.total_value).equals("4.00"));
        assertEquals("", ((TextView) row(lines, 0).findViewById(R.id.description)).getText().toString());
        // The local cart the badge counts follows: one drink.
        assertEquals(1, DBUtil.get(context).getCartCount());

        TestSupport.settle();
        // Clearing moves on to DashBoardActivity and empties both carts. The empty view shows, the
        // server cart has no items, and the local count is 0.
        checkout.findViewById(R.id.clearcart_view).performClick();
        assertEquals(DashBoardActivity.class.getName(), TestSupport.next(checkout).getComponent().getClassName());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.llEmptyCart).getVisibility());
        assertTrue(serverCart().Carts.CartItems.isEmpty());
        assertEquals(0, DBUtil.get(context).getCartCount());
    }

    @Test
    public void modeSwitchEmptiesTheCartAndAddsItsItemsAgain() {
        // Pickup at store 2: two drinks and a bread are 2 × 4.00 + 9.00 = 17.00. The 50.00 pizza
        // brings this to 67.00 over three lines.
        signIn("501234567", "Secret123", 2, "S");
        addItems(PEPSI, 0, 2, BREAD, BREAD_SMALL, 1);
        addPizzaWithBeef();
        CheckoutActivity checkout = openCheckout(3);
        TestSupport.waitFor(() -> text(checkout, R.id.total_value).equals("67.00"));

        // Delivery to the saved address: its store (1) replaces the pickup store (2).
        TestSupport.settle();
        checkout.findViewById(R.id.switch_delivery_mode).performClick();
        // The checkout starts the mode screen for a result, and the IS_FROM_CHECKOUT extra tells
        // that screen where it came from.
        Intent modeScreen = TestSupport.nextForResult(checkout);
        assertEquals(DeliveryAndCNCActivity.class.getName(), modeScreen.getComponent().getClassName());
        assertTrue(modeScreen.getBooleanExtra(APPConstants.Events.IS_FROM_CHECKOUT, false));
        DeliveryAndCNCActivity mode = Robolectric.buildActivity(DeliveryAndCNCActivity.class, modeScreen).setup().get();
        RecyclerView addresses = mode.findViewById(R.id.rcDeliveryAddresses);
        TestSupport.waitFor(() -> addresses.getAdapter().getItemCount() == 1);
        TestSupport.settle();
        // Ticking the saved address sends the app to DashBoardActivity and sets MODE_SWITCH. The
        // next checkout opened acts on that flag and clears it.
        row(addresses, 0).findViewById(R.id.select_chk_box).performClick();
        assertEquals(DashBoardActivity.class.getName(), TestSupport.next(mode).getComponent().getClassName());
        assertTrue(APPConstants.Events.MODE_SWITCH);

        // The cart opened again is emptied (D19) and each item added again once (D17) for
        // delivery, the pizza with its crust and toppings.
        CheckoutActivity again = openCheckout(3);
        // Delivery adds a 10.00 fee: 67.00 + 10.00 = 77.00.
        TestSupport.waitFor(() -> text(again, R.id.delivery_fee).equals("10.00") && text(again, R.id.total_value).equals("77.00"));
        assertFalse(APPConstants.Events.MODE_SWITCH);
        // The pizza row keeps its crust.
        assertEquals("Classic, Pepperoni, Tomato Sauce, Beef", toppings(again, 2));
        CartModel rebuilt = serverCart();
        // The server holds three items again. The third is the pizza at 50, with product 2202
        // among its bundle children.
        assertEquals(3, rebuilt.Carts.CartItems.size());
        Cart pizza = rebuilt.Carts.CartItems.get(2);
        assertEquals(2001, pizza.ProductId);
        assertEquals(50f, pizza.MRP, 0);
        assertTrue(pizza.BundleCartItems.stream().anyMatch(child -> child.ProductId == 2202));
    }

    @Test
    public void failedOrderGoesBackToTheLegacyCartWithTheSameCart() {
        // An employee: the legacy cart applies the staff code of the configs (STAFF20) by itself.
        signIn("502345678", "Staff123", 1, "S");
        // Two drinks and a bread are 17.00; less 20% gives 13.60, which the legacy cart shows as
        // SR 13.60.
        addItems(PEPSI, 0, 2, BREAD, BREAD_SMALL, 1);
        OrderPlacedActivity failed = Robolectric.buildActivity(OrderPlacedActivity.class,
                new Intent(context, OrderPlacedActivity.class).putExtra("OrderId", "404").putExtra("STATUS", "F")).setup().get();
        TestSupport.waitFor(() -> failed.findViewById(R.id.goback).getVisibility() == View.VISIBLE);
        TestSupport.settle();
        failed.findViewById(R.id.goback).performClick();
        Intent cartScreen = TestSupport.next(failed);
        assertEquals(CartActivity.class.getName(), cartScreen.getComponent().getClassName());

        CartActivity cart = Robolectric.buildActivity(CartActivity.class, cartScreen).setup().get();
        RecyclerView lines = cart.findViewById(R.id.rvCartList);
        TestSupport.waitFor(() -> lines.getAdapter().getItemCount() == 2 && text(cart, R.id.totalpayabletxt).equals("SR 13.60"));
        // The label already reads Remove, so a code is applied without the customer entering one.
        assertEquals("Remove", text(cart, R.id.promoApply));

        // Below the minimum (20) the checkout button shows the minimum's alert and goes nowhere.
        TestSupport.settle();
        cart.findViewById(R.id.checkoutBtn).performClick();
        // 13.60 is below the minimum of 20. In this screen's alert the currency comes before the
        // amount, the reverse of the checkout screen's alert.
        waitForAlert(cart, "Min Order value should be " + cart.getString(R.string.currency) + " 20.0");
        // No screen was started, so the cart did not proceed.
        assertNull(shadowOf(cart).getNextStartedActivity());

        // "Remove" only removes the code.
        cart.findViewById(R.id.promoApply).performClick();
        TestSupport.waitFor(() -> text(cart, R.id.promoApply).equals(cart.getString(R.string.apply)));
        TestSupport.settle();
        assertEquals(cart.getString(R.string.apply), text(cart, R.id.promoApply));
        // After removal the label returns to the apply string and the server cart's voucher
        // discount is 0.
        assertEquals(0, serverCart().Carts.VoucherDiscount, 0);
    }

    @Test
    public void promoCodeAppliesShowsTheDiscountAndIsRemoved() {
        signIn("501234567", "Secret123", 1, "S");
        addItems(PEPSI, 0, 2, BREAD, BREAD_SMALL, 1);
        CheckoutActivity checkout = openCheckout(2);
        // Pickup with two drinks and a bread: 2 × 4.00 + 9.00 = 17.00.
        TestSupport.waitFor(() -> text(checkout, R.id.total_value).equals("17.00"));
        EditText code = checkout.findViewById(R.id.coupon_code);
        View apply = checkout.findViewById(R.id.apply_coupon);

        TestSupport.settle();
        apply.performClick();
        // An empty code field gives the please-enter alert.
        waitForAlert(checkout, checkout.getString(R.string.please_enter_coupon_code));
        code.setText("NOSUCHCODE");
        TestSupport.settle();
        apply.performClick();
        // An unknown code gives the server's invalid-voucher text.
        waitForAlert(checkout, "Invalid voucher code");

        code.setText("SAVE10");
        TestSupport.settle();
        apply.performClick();
        // SAVE10 takes 10% of 17.00, so 1.70 comes off and the total is 15.30. The button then
        // reads REMOVE, upper case, unlike the legacy cart's Remove.
        TestSupport.waitFor(() -> text(checkout, R.id.disc_value).equals("1.70") && text(checkout, R.id.total_value).equals("15.30"));
        assertEquals("REMOVE", text(checkout, R.id.apply_coupon));
        assertTrue(alerts(checkout).contains(checkout.getString(R.string.coupon_applied)));

        TestSupport.settle();
        // The same button now removes the code: the discount returns to 0.00, the total to 17.00,
        // and is_vocher_applied reads false.
        apply.performClick();
        TestSupport.waitFor(() -> text(checkout, R.id.disc_value).equals("0.00") && text(checkout, R.id.total_value).equals("17.00"));
        assertEquals("Apply", text(checkout, R.id.apply_coupon));
        assertFalse(SharedPreferenceUtil.getBoolean(context, "is_vocher_applied"));
    }

    /** The label the delivery slot holding the current time shows (slots are given in GMT). */
    private static String slotOfNow() {
        // HOUR_OF_DAY runs from 0 to 23, so dividing by 6 gives an index from 0 to 3 into the four
        // labels. For example, 14:00 GMT gives 14 / 6 = 2, the noon slot.
        int slot = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT")).get(java.util.Calendar.HOUR_OF_DAY) / 6;
        String[] labels = {"12:00 AM - 06:00 AM", "06:00 AM - 12:00 PM", "12:00 PM - 06:00 PM", "06:00 PM - 11:59 PM"};
        return labels[slot];
    }

    @Test
    public void slotTimesAreReadOnADeviceInArabic() {
        Locale device = Locale.getDefault();
        // The default locale is JVM-wide. It is set before sign-in so every screen is built under
        // Arabic, and finally restores it so later tests keep the device's locale.
        Locale.setDefault(new Locale("ar"));
        try {
            signIn("502345678", "Staff123", 1, "H");
            addItems(PEPSI, 0, 2);
            CheckoutActivity checkout = openCheckout(1);
            TestSupport.waitFor(() -> !text(checkout, R.id.delivery).isEmpty());
            Spinner slots = checkout.findViewById(R.id.delivery_time);
            // The row text comes from the adapter's getView, the same text the spinner shows.
            // Passing it as the message puts the text in any failure.
            String noon = ((TextView) slots.getAdapter().getView(2, null, slots).findViewById(R.id.spinerText)).getText().toString();
            assertFalse(noon, noon.contains("GMT") || noon.contains("-20"));
            assertFalse(text(checkout, R.id.delivery).contains("GMT"));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    @Config(shadows = LocationJobsTest.DeviceGeocoder.class)
    public void addressAndSlotAtCheckoutComeFromTheirScreens() {
        // The device finds the new addresses' area near store 1.
        Address olaya = new Address(Locale.ENGLISH);
        olaya.setAddressLine(0, "Riyadh,Riyadh Province,SaudiArabia,12211");
        olaya.setLatitude(24.69);
        olaya.setLongitude(46.68);
        // known is a static list, so it is cleared before the one address is added, leaving the
        // geocoder with just that address.
        LocationJobsTest.DeviceGeocoder.known.clear();
        LocationJobsTest.DeviceGeocoder.known.add(olaya);
        // Sara has no saved address yet.
        signIn("502345678", "Staff123", 1, "H");
        // Overwrites the 7001 that signIn stores for mode H, so the checkout starts with no
        // selected address.
        SharedPreferenceUtil.putInt(context, SharedPreferenceUtil.KEY_ADDRESS_SELECTED, 0);
        addItems(PEPSI, 0, 2, BREAD, BREAD_SMALL, 1);
        // The slot is read before and after the screen opens because the hour may change in
        // between; either label passes.
        String before = slotOfNow();
        CheckoutActivity checkout = openCheckout(2);
        // Slots (V10, mode H) are shown because config DeliverySlot is "true"; the one holding
        // the current time is picked, and the noon slot reads as noon.
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.delivery_layout).getVisibility());
        TestSupport.waitFor(() -> !text(checkout, R.id.delivery).isEmpty());
        Spinner slots = checkout.findViewById(R.id.delivery_time);
        // Four slots, in the same order as slotOfNow's labels, so index 2 is the noon slot.
        assertEquals(4, slots.getAdapter().getCount());
        String noon = ((TextView) slots.getAdapter().getView(2, null, slots).findViewById(R.id.spinerText)).getText().toString();
        assertTrue(noon, noon.endsWith(" 12:00 PM-06:00 PM"));
        assertTrue(text(checkout, R.id.delivery), text(checkout, R.id.delivery).equals(before) || text(checkout, R.id.delivery).equals(slotOfNow()));

        // Without a saved address the address block waits for one added here.
        TestSupport.waitFor(() -> checkout.findViewById(R.id.btnAddAddress).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, checkout.findViewById(R.id.delivery_address).getVisibility());
        TestSupport.settle();
        checkout.findViewById(R.id.btnAddAddress).performClick();
        // The form is started for a result. It is built from that intent and saved, and its result
        // code and intent are then handed to the checkout with receiveResult.
        Intent formScreen = TestSupport.nextForResult(checkout);
        AddRUpdateAddressActivityCheckOut form = Robolectric.buildActivity(AddRUpdateAddressActivityCheckOut.class, formScreen).setup().get();
        TestSupport.saveAddressForm(form, "Villa 5, Tahlia Street");
        shadowOf(checkout).receiveResult(formScreen, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        TestSupport.waitFor(() -> checkout.findViewById(R.id.delivery_address).getVisibility() == View.VISIBLE
                && text(checkout, R.id.selectedAddress).startsWith("Villa 5, Tahlia Street,Al Olaya,"));

        // Another saved address, picked from the list, becomes the checkout's address.
        TestSupport.settle();
        checkout.findViewById(R.id.changeLocation).performClick();
        Intent addressScreen = TestSupport.nextForResult(checkout);
        assertEquals(SavedAddressActivity.class.getName(), addressScreen.getComponent().getClassName());
        SavedAddressActivity saved = Robolectric.buildActivity(SavedAddressActivity.class, addressScreen).setup().get();
        // The second address is added from the saved list's own add button, through the same form.
        saved.findViewById(R.id.add_new).performClick();
        AddRUpdateAddressActivityCheckOut second = Robolectric.buildActivity(AddRUpdateAddressActivityCheckOut.class, TestSupport.next(saved)).setup().get();
        TestSupport.saveAddressForm(second, "Villa 9, Tahlia Street");
        // A new SavedAddressActivity built from the same intent loads the list again, now holding
        // both addresses.
        saved = Robolectric.buildActivity(SavedAddressActivity.class, addressScreen).setup().get();
        RecyclerView addresses = saved.findViewById(R.id.rcDeliveryAddresses);
        TestSupport.waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() == 2);
        TestSupport.settle();
        // Row 1 is the address added second, Villa 9.
        row(addresses, 1).performClick();
        // saved is reassigned above, so it is not effectively final. This copy lets the lambda
        // refer to it.
        SavedAddressActivity picker = saved;
        TestSupport.waitFor(picker::isFinishing);
        shadowOf(checkout).receiveResult(addressScreen, shadowOf(saved).getResultCode(), shadowOf(saved).getResultIntent());
        TestSupport.waitFor(() -> text(checkout, R.id.selectedAddress).equals("Villa 9, Tahlia Street,Al Olaya,Riyadh,Riyadh Province,12211,502345678"));
        TestSupport.settle();
        // Going on to payment sends the selected address to the server cart, as Ship_Address1 then
        // shows.
        checkout.findViewById(R.id.payment_layout).performClick();
        assertEquals(PaymentSelectionActivity.class.getName(), TestSupport.next(checkout).getComponent().getClassName());
        assertEquals("Villa 9, Tahlia Street", serverCart().Carts.Ship_Address1);
        // The address added here carries the customer's e-mail, which tracking asks for.
        assertEquals("sara@example.com", serverCart().Carts.Bill_Email);
    }

    @Test
    public void switchToAPickupStoreReturnsToCheckoutInPickupMode() {
        signIn("501234567", "Secret123", 1, "H");
        addItems(PEPSI, 0, 2);
        CheckoutActivity checkout = openCheckout(1);
        TestSupport.settle();
        checkout.findViewById(R.id.switch_delivery_mode).performClick();
        Intent modeScreen = TestSupport.nextForResult(checkout);
        DeliveryAndCNCActivity mode = Robolectric.buildActivity(DeliveryAndCNCActivity.class, modeScreen).setup().get();
        // storesOfArea gives the store list for Olaya. Selecting its first store finishes the mode
        // screen straight away, and its result is passed to the checkout by hand.
        row(TestSupport.storesOfArea(mode, "Olaya"), 0).findViewById(R.id.selectStoreBtn).performClick();
        assertTrue(mode.isFinishing());
        shadowOf(checkout).receiveResult(modeScreen, shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
        assertEquals(checkout.getString(R.string.mode_pickup), text(checkout, R.id.delivery_mode));
        // Olaya Street is the delivery's store (1): the cart is rebuilt for pickup all the same,
        // and the screen shows it with the store.
        TestSupport.waitFor(() -> text(checkout, R.id.delivery_fee).equals("0.00") && text(checkout, R.id.total_value).equals("8.00"));
        assertEquals("Olaya Street", text(checkout, R.id.storeName));
        assertEquals("King Fahd Road, Olaya", text(checkout, R.id.storeAddress));
    }

    @Test
    public void guestDetailsVerifyTheMobileAndCreateTheAccount() {
        startAsGuest();
        addItems(PEPSI, 0, 2, BREAD, BREAD_SMALL, 1);
        CheckoutActivity checkout = openCheckout(2);
        TestSupport.waitFor(() -> !text(checkout, R.id.delivery).isEmpty());
        TestSupport.settle();
        checkout.findViewById(R.id.payment_layout).performClick();
        Dialog details = ShadowDialog.getLatestDialog();

        TestSupport.settle();
        // Submitting the empty form gives the please-enter-name alert before anything else.
        details.findViewById(R.id.btnSubmit).performClick();
        waitForAlert(checkout, checkout.getString(R.string.please_enter_name));

        String mobile = "598765432";
        ((EditText) details.findViewById(R.id.guestname)).setText("Omar");
        ((EditText) details.findViewById(R.id.guestemail)).setText("omar@example.com");
        ((EditText) details.findViewById(R.id.guestmobile)).setText(mobile);
        ((EditText) details.findViewById(R.id.house_no)).setText("Villa 3");
        ((EditText) details.findViewById(R.id.landmark)).setText("Near the park");
        TestSupport.settle();
        details.findViewById(R.id.btnVerifyPhone).performClick();
        // The wait polls otpFor until it returns a code for this mobile; that code is then typed
        // and verified.
        TestSupport.waitFor(() -> StandInServer.otpFor(mobile) != null);
        ((EditText) details.findViewById(R.id.addOTPEdt)).setText(StandInServer.otpFor(mobile));
        TestSupport.settle();
        details.findViewById(R.id.oTPVerify).performClick();
        TestSupport.waitFor(() -> details.findViewById(R.id.verified_txt).getVisibility() == View.VISIBLE);
        // States (D27) and the stored state's cities (D28) fill the address fields.
        TextView city = details.findViewById(R.id.city_spinner);
        // Riyadh and 12211 are the city and postcode that startAsGuest stored.
        TestSupport.waitFor(() -> city.getText().toString().equals("Riyadh"));
        assertEquals("12211", ((TextView) details.findViewById(R.id.pincode)).getText().toString());

        TestSupport.settle();
        details.findViewById(R.id.btnSubmit).performClick();
        // Submitting a verified, filled form moves on to PaymentSelectionActivity and sets
        // guest_details_available.
        assertEquals(PaymentSelectionActivity.class.getName(), TestSupport.next(checkout).getComponent().getClassName());
        assertTrue(SharedPreferenceUtil.getBoolean(context, "guest_details_available"));
        // The cart's address (D24) carries the chosen city.
        assertEquals("1", serverCart().Carts.Ship_City);

        // The guest's account was created (D06) under the mobile number.
        CustomerSearchRequestModel search = new CustomerSearchRequestModel();
        CustomerSearchRequestModel.CustomerSearch byMobile = new CustomerSearchRequestModel.CustomerSearch();
        byMobile.setUserName(mobile);
        search.setCustomerSearch(byMobile);
        // The search is by user name, which for the guest is the mobile number.
        CustomerList found = TestSupport.await(l -> CustomerApiManager.get(context).setApiResponseListener(l).searchCustomer(search));
        assertEquals("Omar", found.customers.get(0).FirstName);
    }

    @Test
    public void proceedNeedsTheMinimumThenPlacesACashOnDeliveryOrder() {
        signIn("501234567", "Secret123", 1, "H");
        addItems(PEPSI, 0, 1);
        CheckoutActivity checkout = openCheckout(1);
        // Delivery from store 1: one drink at 4.00 plus the 10.00 fee is 14.00, below the 20
        // minimum. The address comes from the saved address 7001 that signIn selected.
        TestSupport.waitFor(() -> text(checkout, R.id.total_value).equals("14.00")
                && text(checkout, R.id.selectedAddress).startsWith("Building 12"));

        TestSupport.settle();
        checkout.findViewById(R.id.payment_layout).performClick();
        // In the checkout screen's alert the amount comes before the currency.
        waitForAlert(checkout, "Min Order value should be 20.0 " + checkout.getString(R.string.currency));

        RecyclerView lines = checkout.findViewById(R.id.productrecyclerView);
        TestSupport.settle();
        // Two more drinks give 8.00 + 10.00 = 18.00, then 12.00 + 10.00 = 22.00, which passes the
        // minimum.
        row(lines, 0).findViewById(R.id.fPlus).performClick();
        TestSupport.waitFor(() -> text(checkout, R.id.total_value).equals("18.00"));
        TestSupport.settle();
        row(lines, 0).findViewById(R.id.fPlus).performClick();
        TestSupport.waitFor(() -> text(checkout, R.id.total_value).equals("22.00"));
        TestSupport.settle();
        checkout.findViewById(R.id.payment_layout).performClick();
        Intent payment = TestSupport.next(checkout);
        assertEquals(PaymentSelectionActivity.class.getName(), payment.getComponent().getClassName());
        // The checkout stores its total as the string "22.00" under totalamount for the payment
        // screens.
        assertEquals("22.00", SharedPreferenceUtil.getString(context, "totalamount"));

        PaymentSelectionActivity selection = Robolectric.buildActivity(PaymentSelectionActivity.class, payment).setup().get();
        RecyclerView options = selection.findViewById(R.id.paymentOptions);
        // Two options are listed, and for delivery the first is Cash on Delivery.
        TestSupport.waitFor(() -> options.getAdapter().getItemCount() == 2);
        View cash = row(options, 0);
        assertEquals("Cash on Delivery", ((TextView) cash.findViewById(R.id.title)).getText().toString());
        TestSupport.settle();
        cash.findViewById(R.id.payment_layout).performClick();
        Intent placed = TestSupport.next(selection);
        assertEquals(OrderPlacedActivity.class.getName(), placed.getComponent().getClassName());
        // Placing the order yields a non-empty order id and empties the server cart.
        assertFalse(placed.getStringExtra("OrderId").isEmpty());
        assertTrue(serverCart().Carts.CartItems.isEmpty());

        // The order goes to the saved address, both of its lines, and without instructions is no gift.
        Order order = order(placed.getStringExtra("OrderId"));
        assertEquals("Building 12, King Fahd Road", order.ShipAddress1);
        assertEquals("Olaya", order.ShipAddress2);
        assertEquals("Olaya", order.BillAddress2);
        assertFalse(order.IsGift);
    }

    @Test
    public void totalsAtTheLimitsAndAPickupOrderCarryTheCustomersDetails() {
        signIn("501234567", "Secret123", 1, "S");
        // Exactly the minimum (20.00) proceeds; the pickup order bills the customer's e-mail.
        addItems(PEPSI, 0, 5);
        CheckoutActivity checkout = openCheckout(1);
        TestSupport.waitFor(() -> text(checkout, R.id.total_value).equals("20.00") && !text(checkout, R.id.delivery).isEmpty());
        TestSupport.settle();
        checkout.findViewById(R.id.payment_layout).performClick();
        Intent payment = TestSupport.next(checkout);
        assertEquals(PaymentSelectionActivity.class.getName(), payment.getComponent().getClassName());
        PaymentSelectionActivity selection = Robolectric.buildActivity(PaymentSelectionActivity.class, payment).setup().get();
        RecyclerView options = selection.findViewById(R.id.paymentOptions);
        TestSupport.waitFor(() -> options.getAdapter().getItemCount() == 2);
        View atStore = row(options, 0);
        // For pickup the first payment option is Pay at Store, and the order it places bills the
        // signed-in customer's e-mail.
        assertEquals("Pay at Store", ((TextView) atStore.findViewById(R.id.title)).getText().toString());
        TestSupport.settle();
        atStore.findViewById(R.id.payment_layout).performClick();
        assertEquals("ahmed@example.com", order(TestSupport.next(selection).getStringExtra("OrderId")).BillEmail);

        // Above the maximum (1000) shows its alert.
        StandInServer.setStock(PEPSI, 1000);
        addItems(PEPSI, 0, 251);
        CheckoutActivity again = openCheckout(1);
        TestSupport.waitFor(() -> text(again, R.id.total_value).equals("1004.00"));
        TestSupport.settle();
        again.findViewById(R.id.payment_layout).performClick();
        // The wait needs the alert's exact text, with the currency before 1000.0.
        waitForAlert(again, "Order value should be less then " + again.getString(R.string.currency) + " 1000.0");
    }
}
