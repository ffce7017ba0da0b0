/*
 * Robolectric tests drive the app's screens from launch through store or address choice to the
 * home dashboard. From there they open the category listing, product screens, cart quantities and
 * favourites, and check views, started intents and the local database. Each test walks the same
 * path through the helpers: launch, on-boarding, guest start or sign-in, then store or address
 * choice, then home. Asynchronous loads are awaited with TestSupport.waitFor polling. Lists are
 * forced through layout by rows before any row is read. Every shadowOf(...).getNextStartedActivity
 * call consumes one queued intent, so taps and reads must alternate in order.
 */
package com.altarix.littlecaesars.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Services.BgSyncService;
import com.altarix.littlecaesars.Views.Activities.BundleProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.ComboProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.DashBoardActivity;
import com.altarix.littlecaesars.Views.Activities.DeliveryAndCNCActivity;
import com.altarix.littlecaesars.Views.Activities.GrandPizzaDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.LanguageSelectionActivity;
import com.altarix.littlecaesars.Views.Activities.LoginActivity;
import com.altarix.littlecaesars.Views.Activities.MyFavouriteActivity;
import com.altarix.littlecaesars.Views.Activities.MyOrdersActivity;
import com.altarix.littlecaesars.Views.Activities.NotificationActivity;
import com.altarix.littlecaesars.Views.Activities.OnBoardActivity;
import com.altarix.littlecaesars.Views.Activities.OtpActivity;
import com.altarix.littlecaesars.Views.Activities.PaymentsActivity;
import com.altarix.littlecaesars.Views.Activities.PizzaByMeterDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.ProductDetailActivity;
import com.altarix.littlecaesars.Views.Activities.ProfileActivity;
import com.altarix.littlecaesars.Views.Activities.SavedAddressActivity;
import com.altarix.littlecaesars.Views.Activities.SelectStoreActivity;
import com.altarix.littlecaesars.Views.Activities.ShowcaseActivity;
import com.altarix.littlecaesars.Views.Activities.TrackOrderActivity;
import com.altarix.littlecaesars.Views.Activities.LoyalityActivity;
import com.altarix.littlecaesars.Views.Fragments.ShowcaseListFragment;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.model.FavModel;
import com.altarix.littlecaesars.testutil.TestSupport;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer;

/**
 * The home, menu listing and favourites jobs, walked through the screens from the
 * launcher against the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    /**
     * The application context, set fresh in setUp for each test; it is used to build intents and
     * to get DBUtil.
     */
    private Context context;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts the server through TestSupport before
        // anything reads the context or launches a screen.
        TestSupport.startStandIn();
        context = RuntimeEnvironment.getApplication();
    }

    // ---- home ----

    @Test
    public void homeShowsMenuBannersStoreAndDrawerEntries() {
        startAsGuest();
        DashBoardActivity home = chooseStoreAndOpenHome();

        ListView drawer = home.findViewById(R.id.navigationListView);
        // Four drawer entries, matching the four category tiles that openHome waits for and the
        // four listing tabs checked below.
        assertEquals(4, drawer.getAdapter().getCount());
        // Banners stored at start for location 1 and today: not the expired one, not store 2's.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.offerspager)).getAdapter().getCount());
        // Only the start of the header is fixed, so the rest of the store's address text may vary.
        assertTrue(text(home, R.id.store_name).startsWith("Olaya Street,"));

        // LinkedHashMap keeps insertion order, so the buttons are tapped in the listed order and
        // each tap is paired with its own expected screen.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.btn_home, DashBoardActivity.class);
        entries.put(R.id.btn_trackorder, TrackOrderActivity.class);
        entries.put(R.id.btn_myfavorites, MyFavouriteActivity.class);
        entries.put(R.id.btn_myorders, MyOrdersActivity.class);
        entries.put(R.id.btn_payments, PaymentsActivity.class);
        entries.put(R.id.btn_notification, NotificationActivity.class);
        entries.put(R.id.btn_loyality, LoyalityActivity.class);
        entries.put(R.id.btn_myprofile, ProfileActivity.class);
        entries.put(R.id.btn_myaddress, SavedAddressActivity.class);
        entries.put(R.id.btn_language, LanguageSelectionActivity.class);
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            home.findViewById(entry.getKey()).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the intent from its own tap; btn_home is expected to start DashBoardActivity again.
            assertEquals(entry.getValue().getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // A drawer category opens the listing on its own tab, with the other categories beside it.
        drawer.performItemClick(null, 2, 0);
        // The drawer item at position 2 was clicked with no view and id 0; the listing it starts
        // must show all four category tabs with tab 2 selected.
        TabLayout tabs = open(ShowcaseActivity.class, shadowOf(home).getNextStartedActivity()).findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    // ---- listing ----

    @Test
    public void listingShowsSizesAddsChangesQuantityAndOpensEachProductScreen() {
        startAsGuest();
        DashBoardActivity home = chooseStoreAndOpenHome();
        ShowcaseActivity listing = openCategory(home, 0);

        // Waits until tab 0 has loaded products before its page view is read, so the size bar is
        // present.
        products(listing, 0);
        View pizzas = page(listing, 0).getView();
        assertEquals(View.VISIBLE, pizzas.findViewById(R.id.pizzasizes_layout).getVisibility());
        pizzas.findViewById(R.id.smallpizza_btn).performClick();
        // The small pizzas' list replaces the large one when its answer is in.
        Intent[] opened = new Intent[1];
        // The tap is repeated until the opened intent carries "Small", because the small list
        // replaces the large one asynchronously. A one-element array carries the intent out of the
        // lambda, since a lambda can capture only effectively final locals.
        TestSupport.waitFor(() -> "Small".equals((opened[0] = openProduct(listing, 0, 0)).getStringExtra("selectedSize")));
        Intent pizza = opened[0];
        assertEquals(BundleProductDetailsActivity.class.getName(), pizza.getComponent().getClassName());
        assertEquals("Small", pizza.getStringExtra("selectedSize"));
        // The pizza's page keeps the tab's size: the small classic pizza's price.
        BundleProductDetailsActivity small = open(BundleProductDetailsActivity.class, pizza);
        // The price is filled in asynchronously, so the test polls for the formatted "25.0 SR"
        // rather than asserting at once.
        TestSupport.waitFor(() -> "25.0 SR".equals(text(small, R.id.price)));
        // Each openProduct call waits for its own tab to load, taps a row and consumes the intent
        // it starts, so these four checks stay independent.
        assertEquals(GrandPizzaDetailsActivity.class.getName(), openProduct(listing, 1, 0).getComponent().getClassName());
        assertEquals(PizzaByMeterDetailsActivity.class.getName(), openProduct(listing, 1, 1).getComponent().getClassName());
        assertEquals(ComboProductDetailsActivity.class.getName(), openProduct(listing, 2, 0).getComponent().getClassName());
        assertEquals(ProductDetailActivity.class.getName(), openProduct(listing, 3, 0).getComponent().getClassName());

        // Pepsi has no variants: added straight from the list (D17), then + and - (D18).
        RecyclerView sides = products(listing, 3);
        // Lets pending work finish so the row state is current before the list is laid out and
        // tapped.
        TestSupport.settle();
        rows(sides).getChildAt(1).findViewById(R.id.add_btn).performClick();
        TestSupport.waitFor(() -> "1".equals(text(rows(sides).getChildAt(1), R.id.qty)));
        rows(sides).getChildAt(1).findViewById(R.id.add).performClick();
        TestSupport.waitFor(() -> "2".equals(text(rows(sides).getChildAt(1), R.id.qty)));
        // Both badges follow the cart: the home bottom bar and the listing's cart count each show
        // 2 after add then plus.
        assertEquals("2", text(home.findViewById(R.id.bottom_nav), R.id.notificationsBadge));
        assertEquals("2", text(listing, R.id.cart_count));
        rows(sides).getChildAt(1).findViewById(R.id.minus).performClick();
        TestSupport.waitFor(() -> "1".equals(text(rows(sides).getChildAt(1), R.id.qty)));
        // After minus, the quantity goes from 2 to 1 and the home badge follows.
        assertEquals("1", text(home.findViewById(R.id.bottom_nav), R.id.notificationsBadge));
    }

    @Test
    public void listingFollowsTheCartOnReturnAndAnExpiredSessionAsksOncePerPage() {
        startAsGuest();
        DashBoardActivity home = chooseStoreAndOpenHome();
        // The category tile is tapped directly instead of through openCategory, so the test can
        // keep the ActivityController it needs for the later pause and resume calls.
        rows((RecyclerView) home.findViewById(R.id.rv_categories)).getChildAt(3).findViewById(R.id.category_image).performClick();
        ActivityController<ShowcaseActivity> visits = Robolectric.buildActivity(ShowcaseActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ShowcaseActivity listing = visits.get();
        RecyclerView sides = products(listing, 3);
        TestSupport.settle();
        rows(sides).getChildAt(1).findViewById(R.id.add_btn).performClick();
        TestSupport.waitFor(() -> "1".equals(text(rows(sides).getChildAt(1), R.id.qty)));

        // The drink is removed on its own page; back on the listing its row offers "add" again.
        ProductDetailActivity drink = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(context, ProductDetailActivity.class).putExtra("productId", 3002)).setup().get();
        // A visible quantity layout means the detail page sees the drink already in the cart with
        // quantity 1.
        TestSupport.waitFor(() -> drink.findViewById(R.id.qtyLayout).getVisibility() == View.VISIBLE);
        // Minus from quantity 1 removes the drink, so the page switches back to its add-to-bag
        // button.
        drink.findViewById(R.id.minus).performClick();
        TestSupport.waitFor(() -> drink.findViewById(R.id.addToBag).getVisibility() == View.VISIBLE);
        // Pausing and resuming the listing makes it return to the foreground, where it must
        // re-read the cart.
        visits.pause().resume();
        TestSupport.waitFor(() -> rows(sides).getChildAt(1).findViewById(R.id.addbtn).getVisibility() == View.VISIBLE);

        // After another visit the session ends on the server: each listing page shows the alert once.
        visits.pause().resume();
        // Lets the extra visit's requests finish before the server is reset, so no earlier answer
        // arrives after the reset.
        TestSupport.settle();
        // The reset is what ends the session here; the next resume then meets the expired answer.
        StandInServer.reset();
        visits.pause().resume();
        String expired = listing.getString(R.string.Session_expired);
        // Waits for the first alert, then settles so every page has answered before the alerts are
        // counted.
        TestSupport.waitFor(() -> alerts(listing, expired) > 0);
        TestSupport.settle();
        long pages = listing.getSupportFragmentManager().getFragments().stream().filter(ShowcaseListFragment.class::isInstance).count();
        // One alert per attached ShowcaseListFragment. A page that showed the alert twice, or not
        // at all, would make the counts differ.
        assertEquals(pages, alerts(listing, expired));
    }

    @Test
    public void aTabWithNothingInStockShowsTheEmptyMessage() {
        startAsGuest();
        // The stock of 4001 is set to zero before the listing opens, so the deals tab on tab 2
        // loads with nothing to show.
        StandInServer.setStock(4001, 0);
        ShowcaseActivity listing = openCategory(chooseStoreAndOpenHome(), 2);
        View deals = page(listing, 2).getView();
        // The loader turning GONE marks the end of loading; only then are the empty view and the
        // zero count meaningful.
        TestSupport.waitFor(() -> deals.findViewById(R.id.loader).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, deals.findViewById(R.id.emptyView).getVisibility());
        // count also returns 0 when no adapter is set, so this passes both for an empty adapter
        // and for a missing one.
        assertEquals(0, count(deals.findViewById(R.id.recycler_view)));
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPageAndStopsAtTheEmptyLastOne() throws Exception {
        startAsGuest();
        ShowcaseActivity listing = openCategory(chooseStoreAndOpenHome(), 3);
        RecyclerView sides = products(listing, 3);
        // Lays the list out at full height so its last row is bound, as a scroll to the end would
        // be.
        rows(sides);
        // getDeclaredField searches only the adapter's own class. If the field were declared in a
        // superclass, this line would throw NoSuchFieldException.
        java.lang.reflect.Field more = sides.getAdapter().getClass().getDeclaredField("isMoreProductsAvailable");
        more.setAccessible(true);
        TestSupport.waitFor(() -> {
            try {
                return !more.getBoolean(sides.getAdapter());
            } catch (IllegalAccessException e) {
                // The checked exception is wrapped because the waitFor lambda cannot throw it.
                throw new AssertionError(e);
            }
        });
        // Paging stopped with two items in total, so the empty last page added nothing.
        assertEquals(2, count(sides));
    }

    // ---- favourites ----

    @Test
    public void guestHeartOpensLogin() {
        startAsGuest();
        ShowcaseActivity listing = openCategory(chooseStoreAndOpenHome(), 3);
        rows(products(listing, 3)).getChildAt(0).findViewById(R.id.favIcon).performClick();
        Intent login = shadowOf(listing).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default false means a missing extra fails the check, just as a false one would.
        assertTrue(login.getBooleanExtra("IsForWishList", false));
    }

    @Test
    public void signedInHeartsSyncAndTheFavouritesListComesFromTheServer() {
        // The intent that signIn returns is opened as DeliveryAndCNCActivity inside
        // chooseAddressAndOpenHome.
        DashBoardActivity home = chooseAddressAndOpenHome(signIn());
        // The home header shows the selected saved address (D13).
        TestSupport.waitFor(() -> text(home, R.id.store_name).startsWith("Building 12, King Fahd Road,Olaya,"));
        ShowcaseActivity listing = openCategory(home, 3);
        RecyclerView sides = products(listing, 3);
        // Heart Crazy Bread and Pepsi (D30 "A"), then un-heart Crazy Bread (D30 "D"); each answer
        // marks the rows synced or drops them.
        DBUtil db = DBUtil.get(context);
        heart(listing, sides, 0);
        // Each heart tap is followed by a sync run; the synced-row count goes to 1, then 2.
        TestSupport.waitFor(() -> db.getCountFromTable(FavModel.class, "isSynced = 1") == 1);
        heart(listing, sides, 1);
        TestSupport.waitFor(() -> db.getCountFromTable(FavModel.class, "isSynced = 1") == 2);
        heart(listing, sides, 0);
        // The null where clause counts every FavModel row, so un-hearting row 0 must delete that
        // row and not just clear its flag.
        TestSupport.waitFor(() -> db.getCountFromTable(FavModel.class, null) == 1);

        // The local list is lost; the favourites screen fetches it again (D29, V06).
        db.deleteRow(FavModel.class, null);
        home.findViewById(R.id.btn_myfavorites).performClick();
        MyFavouriteActivity favourites = open(MyFavouriteActivity.class, shadowOf(home).getNextStartedActivity());
        // The favourites screen's refetch only happens once its queued sync service is run by
        // hand.
        runSync(favourites);
        RecyclerView list = favourites.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> count(list) == 1);
        // Only the item still hearted on the server comes back.
        assertEquals("Pepsi 330 ml", text(rows(list).getChildAt(0), R.id.title));
    }

    // ---- helpers ----

    /** How many alerts with this message the screen has shown. */
    private static long alerts(FragmentActivity screen, String message) {
        // Counts fragments whose arguments hold this message; fragments without arguments are
        // skipped, and only fragments still in the manager are counted.
        return screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments() != null && message.equals(f.getArguments().getString("message"))).count();
    }

    private static void heart(Activity listing, RecyclerView products, int row) {
        rows(products).getChildAt(row).findViewById(R.id.favIcon).performClick();
        // Robolectric records started services but does not run them, so the sync must be run by
        // hand after each tap.
        runSync(listing);
    }

    /** Runs the sync service with the intent the screen last started it with. */
    private static void runSync(Activity from) {
        Intent intent = shadowOf(from).getNextStartedService();
        // Each getNextStartedService call consumes one intent; intents with no component are
        // skipped until the app's own service intent is reached.
        while (intent.getComponent() == null) // the Facebook SDK's ad-id lookup, not the app's
            intent = shadowOf(from).getNextStartedService();
        assertEquals(BgSyncService.class.getName(), intent.getComponent().getClassName());
        // create then startCommand(0, 1) runs the service's start handling synchronously on this
        // thread.
        Robolectric.buildService(BgSyncService.class, intent).create().startCommand(0, 1);
    }

    /** Taps a category tile of the home grid. */
    private ShowcaseActivity openCategory(DashBoardActivity home, int position) {
        // The tile index is also used as the tab index, so each test's tile and tab numbers
        // coincide.
        rows((RecyclerView) home.findViewById(R.id.rv_categories)).getChildAt(position).findViewById(R.id.category_image).performClick();
        ShowcaseActivity listing = open(ShowcaseActivity.class, shadowOf(home).getNextStartedActivity());
        ((TabLayout) listing.findViewById(R.id.tabs)).getTabAt(position).select();
        return listing;
    }

    /** The listing page of a tab, once it is shown. */
    private static Fragment page(FragmentActivity listing, int tab) {
        ((TabLayout) listing.findViewById(R.id.tabs)).getTabAt(tab).select();
        Fragment[] page = new Fragment[1];
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". The wait
        // lasts until that page exists and its view has been created.
        TestSupport.waitFor(() -> (page[0] = listing.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab)) != null && page[0].getView() != null);
        return page[0];
    }

    /** The products of a tab, once they are loaded. */
    private static RecyclerView products(FragmentActivity listing, int tab) {
        View page = page(listing, tab).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Requires at least one item, so a tab with nothing to show would never finish this wait;
        // the empty-stock test uses page directly for that reason.
        TestSupport.waitFor(() -> page.findViewById(R.id.loader).getVisibility() == View.GONE && count(list) > 0);
        return list;
    }

    /** Taps a product of a tab and returns the screen it opens. */
    private static Intent openProduct(FragmentActivity listing, int tab, int row) {
        // main_lyt is the row body, so this opens the product's own screen rather than pressing an
        // add button.
        rows(products(listing, tab)).getChildAt(row).findViewById(R.id.main_lyt).performClick();
        return shadowOf(listing).getNextStartedActivity();
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static String text(Activity in, int id) {
        // Searches the whole window's view tree, which includes views outside the content layout.
        return text(in.getWindow().getDecorView(), id);
    }

    // ---- walking to the home screen ----

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early with a clear class mismatch before the wrong screen is built; setup runs
        // create, start and resume.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher syncs configs, stores and banners, then opens the on-boarding screen. */
    private OnBoardActivity launch() {
        return open(OnBoardActivity.class, TestSupport.launch());
    }

    /** "Start new order" as a guest (D01). */
    private void startAsGuest() {
        OnBoardActivity onBoard = launch();
        onBoard.findViewById(R.id.start_new_order).performClick();
        // The intent the on-boarding screen starts is discarded; the tests then open the store
        // choice directly.
        TestSupport.next(onBoard);
    }

    /** Customer 501234567 signs in with the password (D02, D01, D04). */
    private Intent signIn() {
        OnBoardActivity onBoard = launch();
        onBoard.findViewById(R.id.loginBtn).performClick();
        LoginActivity login = open(LoginActivity.class, TestSupport.next(onBoard));
        ((TextView) login.findViewById(R.id.emailEdt)).setText("501234567");
        login.findViewById(R.id.loginBtn).performClick();
        OtpActivity otp = open(OtpActivity.class, TestSupport.next(login));
        otp.findViewById(R.id.loginwith_lyt).performClick();
        ((TextView) otp.findViewById(R.id.password)).setText("Secret123");
        otp.findViewById(R.id.login_btn).performClick();
        // Returns the intent the OTP screen starts after the password login, for the caller to
        // open.
        return TestSupport.next(otp);
    }

    /** Picks the nearest pickup store (Olaya Street, location 1) and opens the dashboard. */
    private DashBoardActivity chooseStoreAndOpenHome() {
        // The store list is opened directly with fixed coordinates, and the first row is taken as
        // the store to pick.
        Intent pick = new Intent(context, SelectStoreActivity.class).putExtra("latitude", 24.6938).putExtra("longitude", 46.6853);
        SelectStoreActivity select = Robolectric.buildActivity(SelectStoreActivity.class, pick).setup().get();
        RecyclerView stores = select.findViewById(R.id.rcStoreList);
        // Both conditions are needed: the adapter may be attached before its items arrive.
        TestSupport.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() > 0);
        rows(stores).getChildAt(0).findViewById(R.id.selectStoreBtn).performClick();
        return openHome(TestSupport.next(select));
    }

    /** Picks the saved address (7001, served by location 1) and opens the dashboard. */
    private DashBoardActivity chooseAddressAndOpenHome(Intent locationChoice) {
        DeliveryAndCNCActivity choose = open(DeliveryAndCNCActivity.class, locationChoice);
        RecyclerView saved = choose.findViewById(R.id.rcDeliveryAddresses);
        // Exactly one saved address is expected, so row 0 is the address to select.
        TestSupport.waitFor(() -> count(saved) == 1);
        rows(saved).getChildAt(0).findViewById(R.id.select_chk_box).performClick();
        return openHome(TestSupport.next(choose));
    }

    private DashBoardActivity openHome(Intent intent) {
        DashBoardActivity home = open(DashBoardActivity.class, intent);
        // Four category tiles must be loaded before any test indexes tiles 0 to 3.
        TestSupport.waitFor(() -> count(home.findViewById(R.id.rv_categories)) == 4);
        return home;
    }

    private static int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        // A null adapter counts as zero, so waits can poll before the adapter is attached.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lays the list out so that its rows are bound. */
    private static <V extends ViewGroup> V rows(V list) {
        // Robolectric does not lay views out on its own. Measuring at exactly 1080 by 8000 pixels
        // and laying out creates row children, and getChildAt returns null for any row not bound
        // within that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }
}
