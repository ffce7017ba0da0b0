/*
 * Hosts the main screen: a drawer side menu, a toolbar with a cart shortcut, and a bottom
 * navigation bar that swaps fragments into the container. onPostOnCreate reads the guest flag,
 * then binds views, wires the side menu and configures the drawer, bottom bar and badge, in that
 * order, because setViews hides side-menu buttons that initSideMenu binds. A HomeActivityViewModel
 * supplies navigation categories that fill the drawer list, and tapping one opens a showcase
 * screen. Cart helpers turn cart rows into request models sent through CartViewModel and post
 * CartUpdateEvent, and onCartUpdated rereads the local cart count into the badge. Logout wipes
 * stored login data and restarts at the splash screen.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModelPDP;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.altarix.littlecaesars.Adapters.NavigationAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.BaseFragment;
import com.altarix.littlecaesars.Views.Fragments.HomeFragment;
import com.altarix.littlecaesars.Views.Fragments.MyAccountFragment;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.connection.APIHelper;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.event.CartUpdateEvent;
import com.altarix.littlecaesars.model.NavigationRes;
import com.altarix.littlecaesars.util.ActivityUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Utilities;
import com.altarix.littlecaesars.viewmodels.CartViewModel;
import com.altarix.littlecaesars.viewmodels.HomeActivityViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashBoardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private BottomNavigationView bottomNavigationView;
    private Toolbar toolbar;
    private TextView headerTitle;
    private TextView back;
    private ImageView cart;
    private Button myFavorites;
    private Button myOrders;
    private Button trackOrder;
    private Button help;
    private Button payments;
    private Button notification;
    private Button loyality;
    private Button profile;
    private Button btn_home;
    private Button savedAddresses;
    private LinearLayout logoutLayout;
    private Button language;
    private TextView login;
    private TextView register;
    /**
     * Drawer footer icons; each one opens a fixed profile URL through an ACTION_VIEW intent in
     * onClick.
     */
    private CircleImageView twitter_menu,fb_menu,insta_menu,yt_menu;

    /**
     * Badge view that setViews inflates and adds to the second bottom item; it stays null until
     * then, which onResume checks.
     */
    private View cart_badge;
    private BottomNavigationItemView itemView;

    HomeActivityViewModel homeActivityViewModel;

    private CartViewModel cartViewModel;


    /**
     * Set by getNavigationFragment to the last id it was given, including the cart id and ids it
     * does not handle.
     */
    int previousNavSelection = R.id.action_home;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_dash_board;
    }

    /**
     * Read once from the "guest_check_in" preference; it decides which snackbar shows and which
     * drawer entries setViews hides.
     */
    private boolean isGuest;

    @Override
    protected void onPostOnCreate() {

        // Must be read before setViews runs, since setViews uses it to hide account-only entries.
        isGuest = SharedPreferenceUtil.getBoolean(this, "guest_check_in");
        // initViews also loads the first fragment, so the toolbar and header must be bound before
        // anything else.
        initViews();
        initSideMenu();
        setViews();

        homeActivityViewModel = ViewModelProviders.of(this).get(HomeActivityViewModel.class);
        // Only the first resource's childNavigations reach the drawer; a null response or an empty
        // resource list leaves the list as it was.
        homeActivityViewModel.geData(APIHelper.getNavigationParams(this)).observe(this, res -> {
            if (res != null) {
                if (res.resource != null && !res.resource.isEmpty()) {
                    updateNavigationOnUI(res.resource.get(0).childNavigations);
                }
            }
        });


        // Both flags show the same "logged in as" snackbar to a signed-in user; the delivery flag
        // is checked first, so only one snackbar appears when both are set.
        if (getIntent().getExtras() != null) {
            boolean isComingFromDelivery = getIntent().getBooleanExtra("isComingFromDelivery", false);
            boolean isComingFromOTP = getIntent().getBooleanExtra("isComingFromOTP", false);

            if (isComingFromDelivery && !isGuest) {
                Utilities.showSuccessSnackbar(drawerLayout,
                        getString(R.string.logged_in_as) + SharedPreferenceUtil.getString(DashBoardActivity.this, "name"),
                        DashBoardActivity.this);
            } else if (isComingFromOTP) {
                Utilities.showSuccessSnackbar(drawerLayout,
                        getString(R.string.logged_in_as) + SharedPreferenceUtil.getString(DashBoardActivity.this, "name"),
                        DashBoardActivity.this);
            }

        }

        // login is bound in initSideMenu, so this listener can only be attached after that call.
        login.setOnClickListener(view -> {

            startActivity(new Intent(DashBoardActivity.this, LoginActivity.class));
        });


    }

    /**
     * Holds the most recent server cart rows that getCartDetails received.
     */
    List<Cart> onlintCartItems;

    /**
     * Does nothing unless isOnlineCart is true, and reads cartViewModel, so that field must
     * already be assigned. A messageCode of "1004" leads to clearing the cart, and any other code
     * shows the server Message in an alert dialog.
     */
    private void getCartDetails(boolean isOnlineCart) {

        if (isOnlineCart) {
            cartViewModel.geData(null).observe(this, cartModel -> {

                // Responses that lack Message or messageCode are dropped without any feedback to
                // the user.
                if (cartModel != null && cartModel.Message != null && cartModel.messageCode != null) {
                    if(cartModel.messageCode.equals("1004")) {
                        if (cartModel.Carts.CartItems != null) {
                            for (int i = 0; i < cartModel.Carts.CartItems.size(); i++) {
                                onlintCartItems = cartModel.Carts.CartItems;
                                if (onlintCartItems.size() > 0) {
                                    removeallCartItems(onlintCartItems);
                                }
                            }

                        }
                    }  else {
                        BaseLoadingFragment dFragment = BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), cartModel.Message, false, true);
                        dFragment.show(getSupportFragmentManager(), "DialogFragment");
                    }
                }
            });
        }
    }

    /**
     * Gets a CartViewModel, asks it for cart details, then fetches carts through CartApiManager
     * with the stored token and language code. When that response arrives, the listener asks the
     * view model to remove everything from the cart under the same token.
     */
    private void removeallCartItems(List<Cart> cart) {
        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        cartViewModel.getCartDetails(SharedPreferenceUtil.getString(this, "access_tokken"));
        String accessToken = SharedPreferenceUtil.getString(DashBoardActivity.this, "access_tokken");

        // The listener is set before getCarts so that this request's response reaches it.
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel response) {
                cartViewModel.removeAllFromCart(accessToken);

            }
        }).getCarts(accessToken, SharedPreferenceUtil.getString(DashBoardActivity.this, SharedPreferenceUtil.LANGUAGE_CODE));

    }

    /**
     * Rows with at least one bundle child go to the bundle request builder, and other rows go to
     * the plain one; BundleCartItems must be non-null on every row.
     */
    private void addcartItems(List<Cart> onlintCartItems) {

        for (int i = 0; i < onlintCartItems.size(); i++) {
            if (onlintCartItems.get(i).BundleCartItems.size() > 0) {
                addBundleItemsTocart(onlintCartItems);
            } else {
                addAllItemsToCart(onlintCartItems);
            }
        }

    }

    /**
     * Builds a CartRequestModelPDP with one Item per row, marked status "A" and priced from MRP,
     * with the row's bundle children nested. It adds the delivery mode and user id, sends the
     * request and posts CartUpdateEvent. Any exception is printed and swallowed, and in that case
     * no event is posted.
     */
    private void addBundleItemsTocart(List<Cart> onlintCartItems) {
        try {
            String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
            CartRequestModelPDP cartRequestModel= new CartRequestModelPDP();
            CartRequestModelPDP.Cart cart = new CartRequestModelPDP.Cart();
            List<CartRequestModelPDP.Item> items = new ArrayList<>();

            for (Cart item : onlintCartItems) {
                CartRequestModelPDP.Item item1 = new CartRequestModelPDP.Item();
                item1.setCartReferenceKey(item.CartReferenceKey);
                item1.setProductID("" + item.ProductId);
                item1.setProductID("" + item.ProductId);
                // The stored int location is turned into text by string concatenation, e.g. 12
                // becomes "12"; an absent value is whatever SharedPreferenceUtil.getInt returns.
                item1.setLocationID("" + SharedPreferenceUtil.getInt(this, "LocationID"));
                item1.setQuantity(item.Quantity);
                item1.setStatus("A");
                item1.setVariantProductID("" + item.VariantProductId);
                item1.setPortion(item.Por);
                item1.setPrice("" + item.MRP);

                // Each parent item carries its bundle entries as child items built from the same
                // row.
                item1.setChildItem(addChildItems(item));
                items.add(item1);
            }

            cart.setItem(items);
            cart.setDelveryMode(DataManager.get().getDeliveryMode(this));
            cart.setUserID(SharedPreferenceUtil.getString(this, "user_id"));
            cartRequestModel.setCart(cart);

            cartViewModel.addToCartPDP(accessToken, cartRequestModel);

            // Posted as soon as addToCartPDP returns, so listeners refresh from whatever the local
            // count is at that moment.
            EventBus.getDefault().post(new CartUpdateEvent());

        } catch (Exception ed) {
            ed.printStackTrace();
        }

    }

    /**
     * Makes one ChildItem per bundle entry with quantity fixed at "1", status "A" and group 0; a
     * row with an empty bundle yields an empty list.
     */
    private List<CartRequestModelPDP.ChildItem> addChildItems(Cart item) {
        List<CartRequestModelPDP.ChildItem> childItems=new ArrayList<>();
        for(int i=0;i<item.BundleCartItems.size();i++)
        {
            CartRequestModelPDP.ChildItem childItems1=new CartRequestModelPDP.ChildItem();
            childItems1.setProductID(String.valueOf(item.BundleCartItems.get(i).ProductId));
            childItems1.setVariantProductID(item.BundleCartItems.get(i).VariantProductId);
            childItems1.setLocationID("" + SharedPreferenceUtil.getInt(this, "LocationID"));
            childItems1.setQuantity("1");
            childItems1.setStatus("A");
            childItems1.setPortion(item.BundleCartItems.get(i).Por);
            childItems1.setPrice(item.BundleCartItems.get(i).MRP);
            childItems1.setGroupID(0);
            childItems.add(childItems1);
        }
        return  childItems;
    }

    /**
     * Works like the bundle builder but keeps each row's own status and leaves out rows whose
     * Quantity is zero or negative. For example, quantities 2, 0 and 1 send two items. If every
     * row is left out, no request is sent and no event is posted.
     */
    private void addAllItemsToCart(List<Cart> onlintCartItems) {
        try {
            String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
            CartRequestModel cartRequestModel = new CartRequestModel();
            CartRequestModel.Cart cart = new CartRequestModel.Cart();
            List<CartRequestModel.Item> items = new ArrayList<>();
            for (Cart item : onlintCartItems) {
                CartRequestModel.Item item1 = new CartRequestModel.Item();
                item1.setCartReferenceKey(item.CartReferenceKey);
                item1.setProductID("" + item.ProductId);
                item1.setLocationID("" + SharedPreferenceUtil.getInt(this, "LocationID"));
                item1.setQuantity(item.Quantity);
                item1.setStatus("" + item.status);
                item1.setVariantProductID("" + item.VariantProductId);
                if (item.Quantity > 0)
                    items.add(item1);
            }

            if (items.size() > 0) {
                cart.setItem(items);
                cart.setDelveryMode(DataManager.get().getDeliveryMode(this));
                cartRequestModel.setCart(cart);
                cartViewModel.addToCart(accessToken, cartRequestModel);

                EventBus.getDefault().post(new CartUpdateEvent());
            }

        } catch (Exception ed) {
            ed.printStackTrace();
        }

    }


    /**
     * Binds the drawer's buttons and social icons and routes all their clicks to onClick, which
     * dispatches on the view id.
     */
    private void initSideMenu() {
        myFavorites = findViewById(R.id.btn_myfavorites);
        myOrders = findViewById(R.id.btn_myorders);
        trackOrder = findViewById(R.id.btn_trackorder);
        help = findViewById(R.id.btn_help);
        payments = findViewById(R.id.btn_payments);
        notification = findViewById(R.id.btn_notification);
        loyality = findViewById(R.id.btn_loyality);
        profile = findViewById(R.id.btn_myprofile);
        btn_home = findViewById(R.id.btn_home);

        savedAddresses = findViewById(R.id.btn_myaddress);

        logoutLayout = findViewById(R.id.logout_lyt);

        language = findViewById(R.id.btn_language);

        login = findViewById(R.id.login);
        twitter_menu = findViewById(R.id.twitter_navmenu);
        fb_menu = findViewById(R.id.fb_navmenu);
        insta_menu = findViewById(R.id.insta_navmenu);
        yt_menu = findViewById(R.id.yt_navmenu);

        profile.setOnClickListener(this);
        btn_home.setOnClickListener(this);
        myFavorites.setOnClickListener(this);
        myOrders.setOnClickListener(this);
        trackOrder.setOnClickListener(this);
        help.setOnClickListener(this);
        payments.setOnClickListener(this);
        notification.setOnClickListener(this);
        loyality.setOnClickListener(this);
        savedAddresses.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        language.setOnClickListener(this);

        twitter_menu.setOnClickListener(this);
        fb_menu.setOnClickListener(this);
        insta_menu.setOnClickListener(this);
        yt_menu.setOnClickListener(this);

        // Falls back to "en" when no language is stored; "ar" is matched ignoring case and
        // switches the language button's text to right-to-left.
        String lang = SharedPreferenceUtil.getString(DashBoardActivity.this, SharedPreferenceUtil.LANGUAGE_CODE, "en");
        if(lang.equalsIgnoreCase("ar")){
            language.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through and do nothing. The home entry starts this activity
        // again through ActivityUtil rather than swapping fragments.
        switch (view.getId()) {

            case R.id.btn_home:
                ActivityUtil.callActivity(this, DashBoardActivity.class);
                break;
            case R.id.btn_trackorder:
                ActivityUtil.callActivity(this, TrackOrderActivity.class);
                break;
            case R.id.btn_myfavorites:
                ActivityUtil.callActivity(this, MyFavouriteActivity.class);
                break;
            case R.id.btn_myorders:
                ActivityUtil.callActivity(this, MyOrdersActivity.class);
                break;
            case R.id.btn_help:
                navigateToWhatsApp();
                break;
            case R.id.btn_payments:
                ActivityUtil.callActivity(this, PaymentsActivity.class);
                break;
            case R.id.btn_notification:
                ActivityUtil.callActivity(this, NotificationActivity.class);
                break;
            case R.id.btn_loyality:
                ActivityUtil.callActivity(this, LoyalityActivity.class);
                break;
            case R.id.btn_myprofile:
                ActivityUtil.callActivity(this, ProfileActivity.class);
                break;
            case R.id.btn_myaddress:
                ActivityUtil.callActivity(this, SavedAddressActivity.class);
                break;
            case R.id.logout_lyt:
                doLogout();
                break;
            case R.id.btn_language:
                ActivityUtil.callActivity(this, LanguageSelectionActivity.class);
                break;
            case R.id.twitter_navmenu:

                // Each social case lets the system choose a browser or app that can view the
                // profile URL.
                Intent mIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplebrand?lang=en"));
                startActivity(mIntent1);
                break;

            case R.id.fb_navmenu:
                Intent mIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplebrand/"));
                startActivity(mIntent2);
                break;
            case R.id.insta_navmenu:
                Intent mIntent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/examplebrand"));
                startActivity(mIntent3);
                break;
            case R.id.yt_navmenu:
                Intent mIntent4 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(mIntent4);
                break;
        }
    }

    /**
     * Reads the chat URL from the "whatsup" config property and pins the intent to the
     * com.whatsapp package. The activity starts only when resolveActivity finds a handler, so
     * nothing happens if that app is missing. Config or parse exceptions are printed and ignored.
     */
    private void navigateToWhatsApp(){
        PackageManager packageManager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            String url = DataUtils.getConfigProperty(this, "whatsup");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void doLogout() {
        // The third-party flag has to be captured here, because clearAll below wipes the
        // preferences it lives in.
        boolean isThirdPartyLogin = SharedPreferenceUtil.getBoolean(this, "is_thirdparty_login");
        Utilities.clearAllLogin(this);

        SharedPreferenceUtil.clearAll(this);


        // The Facebook SDK session is ended only when it holds a current access token.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        // Closes this task's activities so Back cannot return to the dashboard; the splash screen
        // then starts in a new task.
        finishAffinity();

        Intent intent = new Intent(this, SplashScreenActivity.class);
        // Uses the third-party login flag read before the preferences were cleared.
        intent.putExtra("signout", isThirdPartyLogin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Toast.makeText(this, getResources().getString(R.string.logout_successfully), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets a new adapter on every call. A tapped item opens ShowcaseActivity in category mode with
     * a null showcase id, passing the tapped category and the whole list. The cast requires the
     * list to be an ArrayList of Parcelable at runtime, otherwise the click throws
     * ClassCastException.
     */
    private void updateNavigationOnUI(List<NavigationRes.Navigations> navigations) {
        ListView navListView = findViewById(R.id.navigationListView);

        NavigationAdapter adapter = new NavigationAdapter(this, navigations);
        navListView.setAdapter(adapter);
        navListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NavigationRes.Navigations navigations1 = navigations.get(position);
                if(navigations1 != null){
                    Intent intent = new Intent(DashBoardActivity.this, ShowcaseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("showcase_key_type", APPConstants.ShowcaseUtil.CATEGORY);
                    bundle.putString("showcaseID", null);
                    bundle.putBoolean("cat_from_home", true);
                    bundle.putParcelable("Categories", navigations1);
                    bundle.putParcelableArrayList("CATList", (ArrayList<? extends android.os.Parcelable>) navigations);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void setViews() {
        navigationView.setNavigationItemSelectedListener(this);
        // syncState puts the toggle's icon in step with the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
        drawerLayout.addDrawerListener(toggle);

        // A null tint list keeps the menu icons in their own colours instead of tinting them.
        navigationView.setItemIconTintList(null);

        // Returning loadFragment's result means the cart tab, which yields no fragment, is not
        // marked as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            Fragment fragment = getNavigationFragment(item.getItemId());
            return loadFragment(fragment);

        });

        // Attach the cart count badge to the second bottom navigation item
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        // Depends on the material bottom bar's layout, where child 0 is the menu view and item
        // index 1 is the cart tab.
        itemView = (BottomNavigationItemView) menuView.getChildAt(1);
        cart_badge = LayoutInflater.from(this).inflate(R.layout.badge_layout, menuView, false);

        itemView.addView(cart_badge);

        // Guests lose the account-only entries and see guest_lyt, which holds the login entry,
        // instead.
        if (isGuest) {
            profile.setVisibility(View.GONE);
            btn_home.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
            savedAddresses.setVisibility(View.GONE);
            myOrders.setVisibility(View.GONE);
            loyality.setVisibility(View.GONE);
            findViewById(R.id.guest_lyt).setVisibility(View.VISIBLE);
            myFavorites.setVisibility(View.GONE);

        }
    }



    @Override
    protected void onResume() {
        super.onResume();


        // The badge shows the local database count as plain text, e.g. 3 shows "3" and an empty
        // cart shows "0". The null checks cover calls made before setViews has attached the badge.
        if (cart_badge != null && itemView != null) {

            DBUtil dbUtil = DBUtil.get(this);
            long count = dbUtil.getCartCount();
            TextView tv = cart_badge.findViewById(R.id.notificationsBadge);
            tv.setText(count + "");
        }

    }

    /**
     * Binds the toolbar views, hides back, and loads the fragment named by the "navgateTo" extra,
     * which defaults to home. If that extra is the cart id, CheckoutActivity starts and the
     * container stays empty.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        headerTitle = toolbar.findViewById(R.id.title);
        back = toolbar.findViewById(R.id.back);
        cart = toolbar.findViewById(R.id.cart);
        navigationView = findViewById(R.id.navigationView);
        drawerLayout = findViewById(R.id.drawer_layout);
        bottomNavigationView = findViewById(R.id.bottom_nav);
        back.setVisibility(View.GONE);

        int alertRes = getIntent().getIntExtra("navgateTo", R.id.action_home);
        loadFragment(getNavigationFragment(alertRes));

        cart.setOnClickListener(view -> startActivity(new Intent(DashBoardActivity.this, CheckoutActivity.class)));

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // Only the forgot-password item opens a screen; every selection closes the drawer and
        // returns true, so the item shows as selected.
        if (menuItem.getItemId() == R.id.nav_forgotpassword) {

            startActivity(new Intent(DashBoardActivity.this, ForgotPasswordActivity.class));

        }


        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Replaces the container's fragment without adding to the back stack; a null fragment leaves
     * the container as it is and returns false.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    /**
     * Returns null for the cart id, after starting CheckoutActivity, and for unknown ids,
     * so the caller must accept null. The home tab sets the toolbar heading, while the account tab
     * sets headerTitle.
     */
    private Fragment getNavigationFragment(int navigationID) {
        BaseFragment baseFragment = null;
        switch (navigationID) {
            case R.id.action_home:
                setToolBarHeading(getResources().getString(R.string.explore));
                baseFragment = new HomeFragment();
                break;
            case R.id.action_my_cart:
                startActivity(new Intent(DashBoardActivity.this, CheckoutActivity.class));
                break;
            case R.id.action_account:
                updateHeader(navigationID, "My Account");
                baseFragment = new MyAccountFragment();
                break;
        }
        // Recorded even when the returned fragment is null.
        previousNavSelection = navigationID;
        return baseFragment;
    }


    private void updateHeader(int navigationId, String title) {
        // Only the title text changes; navigationId does not affect the result.
        headerTitle.setText(title);
    }


    /**
     * Runs on the main thread because of ThreadMode.MAIN and reuses onResume's badge refresh so
     * the count matches the local cart.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartUpdated(CartUpdateEvent cartUpdateEvent) {
        onResume();
    }

}
