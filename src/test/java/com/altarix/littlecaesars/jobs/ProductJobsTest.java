package com.altarix.littlecaesars.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.BundleProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.CheckoutActivity;
import com.altarix.littlecaesars.Views.Activities.ComboProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.DashBoardActivity;
import com.altarix.littlecaesars.Views.Activities.GrandPizzaDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.OnBoardActivity;
import com.altarix.littlecaesars.Views.Activities.PizzaByMeterDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.ProductDetailActivity;
import com.altarix.littlecaesars.Views.Activities.ShowcaseActivity;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.dialog.PDPBottomSheetDialog;
import com.altarix.littlecaesars.dialog.PLPBottomSheetDialog;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.dialog.PizzaSelectionDialog;
import com.altarix.littlecaesars.testutil.TestSupport;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;


/**
 * The product pages as a guest at a pickup store: the plain product, the pizza with
 * toppings (reached from the listing), the grand pizza and the pizza by the meter, the deal; the
 * topping limit and a deal with an unfilled slot.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    private Context context;

    @Before
    public void setUp() {
        TestSupport.startStandIn();
        context = RuntimeEnvironment.getApplication();
        TestSupport.launch();
        OnBoardActivity onBoard = Robolectric.buildActivity(OnBoardActivity.class).setup().get();
        onBoard.findViewById(R.id.start_new_order).performClick();
        TestSupport.waitFor(() -> shadowOf(onBoard).getNextStartedActivity() != null);
        // The store the pickup choice stores (choosing it is another job).
        SharedPreferenceUtil.putInt(context, "LocationID", 1);
        SharedPreferenceUtil.putString(context, "selected_mode", "S");
    }

    /** Opens a page and waits until it has loaded its product and its first look at the cart. */
    private <T extends Activity> T open(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.loader).getVisibility() == View.GONE);
        TestSupport.settle();
        return activity;
    }

    private <T extends Activity> T open(Class<T> page, int productId) {
        return open(page, new Intent(context, page).putExtra("productId", productId));
    }

    /** Row pos of a list, laid out tall enough to hold every row. */
    private static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 6000);
        return list.getChildAt(pos);
    }

    private static View row(Activity a, int list, int pos) {
        return row((RecyclerView) a.findViewById(list), pos);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The page's own add button, then waits for the cart quantity it shows. */
    private static View addToBag(Activity page) {
        View bag = page.findViewById(R.id.btnAddToBag);
        bag.findViewById(R.id.add_btn).performClick();
        TestSupport.waitFor(() -> bag.findViewById(R.id.qty_layout).getVisibility() == View.VISIBLE);
        return bag;
    }

    /** The cart as the app reads it (D16). */
    private CartModel cart() {
        return TestSupport.await(l -> CartApiManager.get(context).setApiResponseListener(l).getCarts(SharedPreferenceUtil.getString(context, "access_tokken"), "en"));
    }

    private static Cart line(CartModel cart, int productId) {
        for (Cart line : cart.Carts.CartItems)
            if (line.ProductId == productId) return line;
        throw new AssertionError("no cart line for " + productId);
    }

    private static String children(Cart line) {
        StringBuilder sb = new StringBuilder();
        for (Cart child : line.BundleCartItems) sb.append(child.ProductId).append(':').append(child.Por).append(' ');
        return sb.toString();
    }

    @Test
    public void plainProductPageAddsTheChosenVariantAndStepsItsQuantity() {
        ProductDetailActivity page = open(ProductDetailActivity.class, 3001);
        assertEquals("Crazy Bread", text(page, R.id.productTitle));
        assertEquals("9.0 ", text(page, R.id.price));
        // The 4 pcs variant has no description; the 8 pcs one shows its own again.
        assertEquals(View.GONE, page.findViewById(R.id.shortdesctext).getVisibility());
        page.findViewById(R.id.addToBag).performClick();
        TestSupport.waitFor(() -> page.findViewById(R.id.qtyLayout).getVisibility() == View.VISIBLE);
        // The local cart, which the badge counts, follows the page's answers.
        TestSupport.settle();
        assertEquals(1, DBUtil.get(context).getCartCount());

        row(page, R.id.variants, 1).findViewById(R.id.variant_lyt).performClick();
        assertEquals("15.0 ", text(page, R.id.price));
        assertEquals(View.VISIBLE, page.findViewById(R.id.shortdesctext).getVisibility());
        page.findViewById(R.id.addToBag).performClick();
        TestSupport.waitFor(() -> page.findViewById(R.id.qtyLayout).getVisibility() == View.VISIBLE);
        assertEquals("1", text(page, R.id.qty));

        // Back on the 4 pcs, listed before the 8 pcs: the stepper follows the chosen variant's line.
        row(page, R.id.variants, 0).findViewById(R.id.variant_lyt).performClick();
        TestSupport.settle();
        page.findViewById(R.id.add).performClick();
        TestSupport.waitFor(() -> "2".equals(text(page, R.id.qty)));
        TestSupport.settle();
        assertEquals(3, DBUtil.get(context).getCartCount());
        page.findViewById(R.id.minus).performClick();
        TestSupport.waitFor(() -> "1".equals(text(page, R.id.qty)));
        // Removing its line brings the add button back, though the 8 pcs stay in the cart; the
        // badge counts only those.
        page.findViewById(R.id.minus).performClick();
        TestSupport.waitFor(() -> page.findViewById(R.id.addToBag).getVisibility() == View.VISIBLE);
        TestSupport.settle();
        assertEquals(1, DBUtil.get(context).getCartCount());

        CartModel cart = cart();
        Cart line = line(cart, 3001);
        assertEquals(300102, line.VariantProductId);
        assertEquals(1, line.Quantity);
        assertEquals("15.0", String.valueOf(cart.Carts.OrderTotal));
    }

    @Test
    public void pizzaFromTheListingTakesToppingsIntoTheCartAndRepeats() {
        DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        TestSupport.waitFor(() -> {
            RecyclerView grid = dash.findViewById(R.id.rv_categories);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        });
        row(dash, R.id.rv_categories, 0).findViewById(R.id.category_image).performClick();
        Intent pizzas = shadowOf(dash).getNextStartedActivity();
        ShowcaseActivity listing = Robolectric.buildActivity(ShowcaseActivity.class, pizzas).setup().get();
        TestSupport.waitFor(() -> {
            RecyclerView list = listing.findViewById(R.id.recycler_view);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        View pepperoni = row(listing, R.id.recycler_view, 0);
        assertEquals("Pepperoni Pizza", text(pepperoni, R.id.title));
        pepperoni.findViewById(R.id.main_lyt).performClick();
        Intent next = shadowOf(listing).getNextStartedActivity();
        assertEquals(BundleProductDetailsActivity.class.getName(), next.getComponent().getClassName());

        BundleProductDetailsActivity page = open(BundleProductDetailsActivity.class, next);
        assertEquals("45.0 SR", text(page, R.id.price));
        row(page, R.id.recycler_view_meattoppings, 1).findViewById(R.id.add_btn).performClick();
        page.findViewById(R.id.veggie_txt).performClick();
        row(page, R.id.recycler_view_vegtoppings, 0).findViewById(R.id.add_btn).performClick();
        assertEquals("54.0 SR", text(page, R.id.price));
        // Another crust keeps the ticked toppings in the price.
        ((Spinner) page.findViewById(R.id.spinner_crust)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("56.0 SR", text(page, R.id.price));
        View bag = addToBag(page);
        assertEquals("1", text(bag, R.id.qty));
        // The page keeps the local cart, so the dashboard's badge counts the pizza.
        TestSupport.waitFor(() -> "1".equals(text(dash.findViewById(R.id.bottom_nav), R.id.notificationsBadge)));

        bag.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof PDPBottomSheetDialog) f.getView().findViewById(R.id.repeat).performClick();
        TestSupport.waitFor(() -> "2".equals(text(bag, R.id.qty)));

        CartModel cart = cart();
        Cart line = line(cart, 2001);
        assertEquals(2, line.Quantity);
        // Large thin base, the default pepperoni and tomato sauce, beef and mushroom, whole.
        assertEquals("2101:W 2201:w 2401:w 2202:W 2301:W ", children(line));
        assertEquals(210142, line.BundleCartItems.get(0).VariantProductId);
        assertEquals("112.0", String.valueOf(cart.Carts.OrderTotal));

        // Another one, customized with chicken, is a line of its own: the badge counts both lines.
        TestSupport.settle();
        bag.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof PDPBottomSheetDialog) f.getView().findViewById(R.id.cust_add).performClick();
        TestSupport.waitFor(() -> page.findViewById(R.id.loader).getVisibility() == View.GONE && bag.findViewById(R.id.qty_layout).getVisibility() == View.GONE);
        TestSupport.settle();
        row(page, R.id.recycler_view_meattoppings, 2).findViewById(R.id.add_btn).performClick();
        bag.findViewById(R.id.add_btn).performClick();
        TestSupport.waitFor(() -> "3".equals(text(dash.findViewById(R.id.bottom_nav), R.id.notificationsBadge)));
        assertEquals(2, cart().Carts.CartItems.size());

        // Repeated from the listing past the stock: the shop's refusal comes after the sheet has gone.
        StandInServer.setStock(2001, 1);
        ShowcaseActivity again = Robolectric.buildActivity(ShowcaseActivity.class, pizzas).setup().get();
        TestSupport.waitFor(() -> row(again, R.id.recycler_view, 0).findViewById(R.id.qty_layout).getVisibility() == View.VISIBLE);
        row(again, R.id.recycler_view, 0).findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : again.getSupportFragmentManager().getFragments())
            if (f instanceof PLPBottomSheetDialog) f.getView().findViewById(R.id.repeat).performClick();
        TestSupport.waitFor(() -> again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getArguments() != null
                && "Only 1 left of Pepperoni Pizza".equals(f.getArguments().getString("message"))));
        // The phone turns while the listing's sheet is shown.
        row(again, R.id.recycler_view, 0).findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        again.recreate();
        TestSupport.settle();

        // The phone turns while the page's repeat-or-customize sheet is shown.
        bag.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.recreate();
        TestSupport.settle();
    }

    @Test
    public void pizzaToppingsStopAtTheConfiguredLimit() {
        BundleProductDetailsActivity page = open(BundleProductDetailsActivity.class, 2001);
        row(page, R.id.recycler_view_meattoppings, 1).findViewById(R.id.add_btn).performClick();
        row(page, R.id.recycler_view_meattoppings, 2).findViewById(R.id.add_btn).performClick();
        page.findViewById(R.id.veggie_txt).performClick();
        row(page, R.id.recycler_view_vegtoppings, 0).findViewById(R.id.add_btn).performClick();
        View fourth = row(page, R.id.recycler_view_vegtoppings, 1);
        fourth.findViewById(R.id.add_btn).performClick();

        assertEquals("3 toppings are allowed at most", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fourth.findViewById(R.id.qty_layout).getVisibility());
        assertEquals("59.0 SR", text(page, R.id.price));
        addToBag(page);
        assertEquals("2101:W 2201:w 2401:w 2202:W 2203:W 2301:W ", children(line(cart(), 2001)));
    }

    /** Picks the grand pizza's four flavours (the first one again for the last quarter) and its toppings, its default sauce among them. */
    private static void chooseGrand(GrandPizzaDetailsActivity page) {
        int[] quarters = {R.id.spinner_top_left, R.id.spinner_top_right, R.id.spinner_bottom_left, R.id.spinner_bottom_right};
        for (int q = 0; q < 4; q++) ((Spinner) page.findViewById(quarters[q])).setSelection(q % 3 + 1);
        row(page, R.id.recycler_view_meattoppings, 0).findViewById(R.id.add_btn_full_pizza).performClick();
        row(page, R.id.recycler_view_meattoppings, 1).findViewById(R.id.add_btn_top_left).performClick();
        page.findViewById(R.id.sauce_txt).performClick();
        row(page, R.id.recycler_view_saucetoppings, 0).findViewById(R.id.add_btn_full_pizza).performClick();
        page.findViewById(R.id.veggie_txt).performClick();
        row(page, R.id.recycler_view_vegtoppings, 0).findViewById(R.id.add_btn_full_pizza).performClick();
        row(page, R.id.recycler_view_vegtoppings, 1).findViewById(R.id.add_btn_full_pizza).performClick();
    }

    @Test
    public void grandPizzaSendsFlavoursAndToppingsPerPortion() {
        // Opened as a home banner opens it, with the product id as text.
        GrandPizzaDetailsActivity page = open(GrandPizzaDetailsActivity.class,
                new Intent(context, GrandPizzaDetailsActivity.class).putExtra("productId", "2501"));
        assertTrue(page.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f.getArguments() != null
                && "Product is not available!".equals(f.getArguments().getString("message"))));
        Spinner crusts = page.findViewById(R.id.spinner_crust);
        assertEquals("Classic", crusts.getItemAtPosition(0));
        assertEquals("Thin", crusts.getItemAtPosition(1));
        chooseGrand(page);
        assertEquals("4 toppings are allowed at most", ShadowToast.getTextOfLatestToast());
        assertEquals("83.0 SR", text(page, R.id.price));
        // A quarter of any kind is held to the same limit.
        row(page, R.id.recycler_view_vegtoppings, 1).findViewById(R.id.add_btn_top_left).performClick();
        page.findViewById(R.id.meat_txt).performClick();
        row(page, R.id.recycler_view_meattoppings, 1).findViewById(R.id.add_btn_top_right).performClick();
        page.findViewById(R.id.sauce_txt).performClick();
        row(page, R.id.recycler_view_saucetoppings, 0).findViewById(R.id.add_btn_bottom_left).performClick();
        assertEquals("83.0 SR", text(page, R.id.price));
        View bag = addToBag(page);
        assertEquals("59.0 SR", text(page, R.id.price));

        // The default sauce goes out free, and again as chosen; a flavour chosen for two quarters
        // goes out once for each, with each quarter's code. The cart charges what the page showed.
        CartModel cart = cart();
        assertEquals("2511:W 2551:WD 2531:W 2532:TL 2551:W 2541:W 2521:TLF 2522:TRF 2523:BLF 2521:BRF ", children(line(cart, 2501)));
        assertEquals("83.0", String.valueOf(cart.Carts.OrderTotal));

        // A drink goes in after it; the same pizza chosen again through "customize" joins its
        // line (no earlier flavours or defaults carried over), and the stepper shows that line.
        ProductDetailActivity drink = open(ProductDetailActivity.class, 3002);
        drink.findViewById(R.id.addToBag).performClick();
        TestSupport.waitFor(() -> drink.findViewById(R.id.qtyLayout).getVisibility() == View.VISIBLE);
        TestSupport.settle();
        bag.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof PDPBottomSheetDialog) f.getView().findViewById(R.id.cust_add).performClick();
        TestSupport.waitFor(() -> bag.findViewById(R.id.qty_layout).getVisibility() == View.GONE && ((Spinner) page.findViewById(R.id.spinner_bottom_right)).getCount() > 1);
        TestSupport.settle();
        chooseGrand(page);
        bag.findViewById(R.id.add_btn).performClick();
        TestSupport.waitFor(() -> "2".equals(text(bag, R.id.qty)));
        cart = cart();
        assertEquals(2, line(cart, 2501).Quantity);

        // The checkout rebuild sends each item again with its own portion, at the same price.
        rebuild(2);
        CartModel rebuilt = cart();
        assertEquals(chosen(line(cart, 2501)), chosen(line(rebuilt, 2501)));
        assertEquals(String.valueOf(cart.Carts.OrderTotal), String.valueOf(rebuilt.Carts.OrderTotal));
    }

    @Test
    public void pizzaByTheMeterTakesItsFlavoursAndToppingsIntoTheCart() {
        PizzaByMeterDetailsActivity page = open(PizzaByMeterDetailsActivity.class, 2601);
        int[] slots = {R.id.spinner_one, R.id.spinner_two, R.id.spinner_three, R.id.spinner_four};
        for (int s = 0; s < 4; s++) ((Spinner) page.findViewById(slots[s])).setSelection(s % 3 + 1);
        row(page, R.id.recycler_view_meattoppings, 0).findViewById(R.id.add_btn_full_pizza).performClick();
        page.findViewById(R.id.veggie_txt).performClick();
        row(page, R.id.recycler_view_vegtoppings, 0).findViewById(R.id.add_btn_full_pizza).performClick();
        assertEquals("105.0 SR", text(page, R.id.price));
        ((Spinner) page.findViewById(R.id.spinner_crust)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("105.0 SR", text(page, R.id.price));
        addToBag(page);
        // The add clears the picks, so the page shows the base price again.
        assertEquals("89.0 SR", text(page, R.id.price));

        CartModel cart = cart();
        // The first flavour, chosen again for the fourth slot, goes out with each slot's code;
        // the base is the chosen thin crust.
        Cart line = line(cart, 2601);
        String sent = children(line);
        assertTrue(sent, sent.startsWith("2611:W 2631:W 2641:W 2621:P1F 2622:P2F 2623:P3F 2621:P4F "));
        assertEquals(261102, line.BundleCartItems.get(0).VariantProductId);
        // The cart charges what the page showed.
        assertEquals("105.0", String.valueOf(cart.Carts.OrderTotal));
    }

    /** Opens the deal slot's PizzaSelectionDialog, checks its candidates and adds one in this size. */
    private static void choose(FragmentActivity deal, int slotRow, int candidate, int size) {
        row(deal, R.id.recycler_view_combo_products, slotRow).findViewById(R.id.dropdown_lyt).performClick();
        RecyclerView[] list = new RecyclerView[1];
        TestSupport.waitFor(() -> {
            for (Fragment f : deal.getSupportFragmentManager().getFragments())
                if (f instanceof PizzaSelectionDialog && f.getView() != null) list[0] = f.getView().findViewById(R.id.recycler_view);
            return list[0] != null && list[0].getAdapter() != null;
        });
        assertEquals("Pepperoni Pizza", text(row(list[0], 0), R.id.title));
        assertEquals("Cheese Pizza", text(row(list[0], 1), R.id.title));
        ((Spinner) row(list[0], candidate).findViewById(R.id.size_spinner)).setSelection(size);
        shadowOf(Looper.getMainLooper()).idle();
        row(list[0], candidate).findViewById(R.id.add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dealWithBothSlotsFilledIsAddedWithItsPizzas() {
        ComboProductDetailsActivity deal = open(ComboProductDetailsActivity.class, 4001);
        choose(deal, 0, 0, 0);
        choose(deal, 3, 1, 1);
        assertEquals("1", text(addToBag(deal), R.id.qty));

        CartModel cart = cart();
        Cart line = line(cart, 4001);
        assertEquals("2001:W 2002:W ", children(line));
        assertEquals(401, line.BundleCartItems.get(0).GroupId);
        assertEquals(402, line.BundleCartItems.get(1).GroupId);
        // Each pizza carries its own base and its own defaults, once, in the size picked for it:
        // a small pepperoni, a medium cheese.
        assertEquals("2101:w 2201:w 2401:w ", children(line.BundleCartItems.get(0)));
        assertEquals("2111:w 2403:w ", children(line.BundleCartItems.get(1)));
        assertEquals(210121, line.BundleCartItems.get(0).BundleCartItems.get(0).VariantProductId);
        assertEquals(211131, line.BundleCartItems.get(1).BundleCartItems.get(0).VariantProductId);
        assertEquals(240322, line.BundleCartItems.get(1).BundleCartItems.get(1).VariantProductId);
        assertEquals("59.0", String.valueOf(cart.Carts.OrderTotal));
        TestSupport.settle();
        assertEquals(1, DBUtil.get(context).getCartCount());

        // The checkout rebuild: the deal goes in again as it was chosen, its row naming both pizzas.
        CheckoutActivity checkout = rebuild(1);
        CartModel rebuilt = cart();
        assertEquals(chosen(line), chosen(line(rebuilt, 4001)));
        assertEquals("59.0", String.valueOf(rebuilt.Carts.OrderTotal));
        assertEquals("Pepperoni Pizza, Cheese Pizza", text(row(checkout, R.id.productrecyclerView, 0), R.id.toppings));
    }

    /** Opens checkout as it is first opened after the store choice, and waits until it has rebuilt the cart of these lines. */
    private static CheckoutActivity rebuild(int lines) {
        APPConstants.Events.MODE_SWITCH = true; // as the pickup choice leaves it
        APPConstants.LOCATION_ID_CHECKOUT = null; // as at the program's start
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        RecyclerView list = checkout.findViewById(R.id.productrecyclerView);
        TestSupport.waitFor(() -> !APPConstants.Events.MODE_SWITCH && list.getAdapter().getItemCount() == lines);
        return checkout;
    }

    /** A line's product, variant, group and portion, with each of its items in turn. */
    private static String chosen(Cart line) {
        StringBuilder sb = new StringBuilder(line.ProductId + "/" + line.VariantProductId + " g" + line.GroupId + " " + line.Por);
        if (line.BundleCartItems != null)
            for (Cart child : line.BundleCartItems) sb.append(" [").append(chosen(child)).append(']');
        return sb.toString();
    }

    @Test
    public void dealWithAnUnfilledSlotIsNotAdded() {
        ComboProductDetailsActivity deal = open(ComboProductDetailsActivity.class, 4001);
        choose(deal, 0, 0, 0);
        View bag = deal.findViewById(R.id.btnAddToBag);
        bag.findViewById(R.id.add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please choose an option", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bag.findViewById(R.id.qty_layout).getVisibility());
        assertTrue(cart().Carts.CartItems.isEmpty());

        // The phone turns while a slot's pizzas are shown.
        row(deal, R.id.recycler_view_combo_products, 3).findViewById(R.id.dropdown_lyt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        deal.recreate();
        TestSupport.settle();
    }
}
