/*
 * Shows the shopping cart, keeps the local cart database in step with the server cart, and handles
 * quantity changes, vouchers and the move to checkout. On start it signs in again with the stored
 * mobile number and password. After a successful login or token check it fetches the server cart,
 * optionally copies its items into the local database, asks the server to clear the cart, then
 * re-sends every local row with a positive quantity. The cart observer set up in initViewModels
 * routes the cart responses, and the isRemoveAll flag tells the clear step apart from the re-add
 * step. updateCostText fills the price summary and caches the model and totals that checkout
 * receives.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.CartItemOp;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.models.CostumerGroup;
import com.telverix.functionalframework.businesslayer.models.SearchCostumerGroups;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;
import com.telverix.functionalframework.util.EncryptedSharedUtils;
import com.altarix.littlecaesars.Adapters.CartAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseDialogFragment;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.customview.CustomProgressDialog;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.listener.CartUpdateListener;
import com.altarix.littlecaesars.util.NetworkUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.util.Utilities;
import com.altarix.littlecaesars.viewmodels.CartViewModel;
import com.altarix.littlecaesars.viewmodels.SigninViewModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends BaseActivity {

    /**
     * This String and the other String totals below are rupee-prefixed texts built in
     * updateCostText and put in the checkout Bundle; they stay null until a cart with items has
     * been shown.
     */
    private String shippingStr;
    /**
     * Order total as a float, copied from model.Carts.OrderTotal in updateCostText; it starts at
     * 0, so a checkout tap before any cart loads compares 0 with the minimum order value.
     */
    private float totalpayableStr;
    private String totalamountStr;
    private String gstStr;
    private String savingStr;
    private String savingStr_new;
    /**
     * Lets updateProduct keep only one quantity request in flight; it is set before the request
     * and cleared by both callbacks.
     */
    private boolean isLoading;
    /**
     * Request code matched in onActivityResult to read the selected_promo extra returned by
     * another activity.
     */
    private int PROMOTIONS_REQ = 30292;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_cart;
    }

    @Override
    protected void onPostOnCreate() {
        // Order matters: the view models must exist before doLogin, which uses signinViewModel
        // and, through removeAllFromCart, cartViewModel, and the views must be bound before any
        // request shows the loader.
        initViewModels();
        initViews();
        setToolBarHeadingWithOutCart("Cart");
        initClicks();
        doLogin();
        // Runs onCartDetailClick once, a second after creation, so the details panel toggles from
        // its layout state and the arrow animates; cartDetailsLayout is bound by initViews above.
        cartDetailsLayout.postDelayed(this::onCartDetailClick, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private SigninViewModel signinViewModel;

    private void initViewModels() {
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        // The loader is hidden first, whatever the outcome; a response without Message or
        // messageCode is then ignored, and any code other than "1004" only shows the server
        // message.
        cartViewModel.geData(null).observe(this, model -> {//Observe cart api response here.
            hideLoading();
            if (model != null && model.Message != null && model.messageCode != null) {
                if (model.messageCode.equals("1004")) {
                    if (isRemoveAll)//Server cart was cleared, re-add the local items
                        addProductsToCart();
                    else
                        handleCartResponse(model, true);
                } else {
                    // The alert carries the server's own Message text.
                    BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), model.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
                }
            }
        });
    }

    /**
     * Queries the local rows for this cart's product and returns the Inventory of the first row
     * whose ProductId matches. It returns 0 when the query gives null, an empty list or no match.
     * Example: a server item with ProductId 12 and a local row with ProductId 12 and Inventory 7
     * gives 7.
     */
    private long getLocalDBInventory(Cart cart) {
        ArrayList<Cart> localCarts = DBUtil.get(this).getCartItemsWithProductID(cart);
        if (localCarts != null && localCarts.size() > 0) {
            for (Cart cart1 : localCarts) {
                if (cart.ProductId == cart1.ProductId) {
                    return cart1.Inventory;
                }
            }
        }
        return 0;
    }

    /*API Response Handling*/
    private void handleCartResponse(CartModel model, boolean isProcess) {//Cart response handling.

        // Four outcomes: "1004" with items shows the list and saves each item locally; "1004"
        // without items shows the empty view; "1000" with isProcess shows the server message and
        // wipes the local cart on OK; anything else shows the empty view.
        if (model != null && model.messageCode != null && model.messageCode.equals("1004")) {//updating the cart items.
            if (model != null && model.Carts != null && model.Carts.CartItems != null && model.Carts.CartItems.size() > 0) {
                llCart.setVisibility(View.VISIBLE);
                llEmptyCart.setVisibility(View.GONE);
                bottomCartView.setVisibility(View.VISIBLE);
                // Each server item is marked synced and given the local stock value before it is
                // written back, so the local table mirrors the server list.
                for (Cart cart : model.Carts.CartItems) {
                    cart.Inventory = getLocalDBInventory(cart);
                    cart.isSync = true;
                    DBUtil.get(this).updateCartData(cart);
                }
                cartAdapter.refresh(model.Carts.CartItems);
                Integer cartItemsSize = model.Carts.CartItems.size();

                // The employee-group lookup runs at most once per activity, because getEmpgroups
                // sets isCouponApplied before its request and later refreshes skip this; it also
                // needs the user_check_in preference to be true.
                if (!isCouponApplied && SharedPreferenceUtil.getBoolean(CartActivity.this, "user_check_in") == true) {
                    getEmpgroups(SharedPreferenceUtil.getString(CartActivity.this, "user_id"));
                }
            } else {
                llCart.setVisibility(View.GONE);
                llEmptyCart.setVisibility(View.VISIBLE);
                bottomCartView.setVisibility(View.GONE);
            }
            updateCostText(model);

            // Drops local rows the server no longer lists; this reads model.Carts, and the
            // enclosing check already ensures model is non-null.
            checkDeleteLocalCartIfNotAvailable(model);
            updateCostText(model);
        } else if (model != null && model.messageCode != null && model.messageCode.equals("1000") && isProcess) {
            String msg = model != null && model.Message != null ? model.Message : getString(R.string.error_msg);
            BaseLoadingFragment baseLoadingFragment = BaseLoadingFragment.newInstance(getString(R.string.alert), msg, false, true);
            baseLoadingFragment.setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
                @Override
                public void onOkButtonClick() {
                    // The local cart is wiped only when the user presses OK; cancel leaves local
                    // data and the current views as they are.
                    DBUtil.get(CartActivity.this).deleteCart(CartActivity.this);
                    llCart.setVisibility(View.GONE);
                    llEmptyCart.setVisibility(View.VISIBLE);
                    bottomCartView.setVisibility(View.GONE);
                }

                @Override
                public void onCancelButtonClick() {

                }
            });
            baseLoadingFragment.show(getSupportFragmentManager(), "DialogFragment");
        } else {
            llCart.setVisibility(View.GONE);
            llEmptyCart.setVisibility(View.VISIBLE);
            bottomCartView.setVisibility(View.GONE);
        }
    }

    private void handleFailedItemsResponse(CartModel model) {//Handling failed items
        List<Cart> items = new ArrayList<>();
        List<Cart> carts = new ArrayList<>();
        Cart cart;
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                cart = items.get(i);
                if (!cart.isSync) {
                    DBUtil.get(this).deleteCartItem(cart);
                } else carts.add(cart);
            }
            BaseLoadingFragment.newInstance("Alert", "Some of the cart items are not available", false, true).show(getSupportFragmentManager(), "TAG");
        }
        checkDeleteLocalCartIfNotAvailable(model);
    }

    /**
     * Deletes from the local database each row whose ProductId is not among the server's items.
     * Only ProductId is compared, so a local row stays if any server item shares its product,
     * whatever the variant. Nothing is deleted when the server list is missing or empty. Example:
     * local products 5 and 8 against server products 5 and 9 delete the row for 8. The model must
     * be non-null.
     */
    private void checkDeleteLocalCartIfNotAvailable(CartModel model) {
        boolean referenceFound = false;
        List<Cart> dbCarts;
        updateCostText(model);
        if (model.Carts != null && model.Carts.CartItems != null && model.Carts.CartItems.size() > 0
        ) {
            dbCarts = DBUtil.get(this).getAllCarts();
            for (Cart dbCart : dbCarts) {

                // Reset for each local row; the inner loop sets it when any server item has the
                // same ProductId.
                referenceFound = false;
                for (Cart cart1 : model.Carts.CartItems) {
                    if (dbCart.ProductId == cart1.ProductId) {
                        referenceFound = true;
                    }
                }
                String imageUrl = dbCart.ProductImage;
                try {
                    String temp = "";
                    if (!imageUrl.contains("https:"))
                        imageUrl = "https:" + imageUrl;
                    if (imageUrl.contains("width=100,height=100")) {
                        imageUrl = imageUrl.replace("width=100,height=100", "width=200,height=200");
                    }
                    int index = imageUrl.indexOf(";");
                    if (index != -1)
                        temp = imageUrl.substring(0, index);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!referenceFound) {
                    DBUtil.get(this).deleteCartItem(dbCart);
                }
            }
        }
    }

    /**
     * Second half of the clear-and-readd cycle: isRemoveAll is cleared first so the next cart
     * response is rendered normally, then all local rows are sent. With no local rows the empty
     * view is shown only if the adapter holds no items.
     */
    private void addProductsToCart() {

        isRemoveAll = false;
        List<Cart> carts = DBUtil.get(this).getAllCarts();
        if (carts != null && carts.size() > 0) {
            addOrUpdateCartItemsToServer(carts);
        } else {
            if (cartAdapter != null && cartAdapter.getItemCount() == 0) {
                llCart.setVisibility(View.GONE);
                llEmptyCart.setVisibility(View.VISIBLE);
                bottomCartView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one request from the local rows with a positive quantity, each tagged with the stored
     * LocationID and with numeric ids turned into strings. Example: rows with quantities 2 and 0
     * send a single item. If no row remains, the empty view is shown and nothing is sent. Any
     * exception while building is printed and swallowed.
     */
    private void addOrUpdateCartItemsToServer(List<Cart> carts) {
        try {
            String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");


            CartRequestModel cartModel = new CartRequestModel();
            CartRequestModel.Cart cartItems = new CartRequestModel.Cart();
            List<CartRequestModel.Item> items = new ArrayList<>();
            for (Cart cart : carts) {
                CartRequestModel.Item item = new CartRequestModel.Item();
                item.setCartReferenceKey(cart.CartReferenceKey);
                item.setProductID(cart.ProductId + "");
                // LocationID is read from preferences as an int and sent as text.
                item.setLocationID(SharedPreferenceUtil.getInt(this, "LocationID") + "");
                item.setQuantity(cart.Quantity);
                item.setStatus(cart.status + "");
                item.setVariantProductID(cart.VariantProductId+"");
                if (cart.Quantity > 0)
                    items.add(item);
            }
            if (items.size() > 0) {
                cartItems.setItem(items);
                cartItems.setDelveryMode(DataManager.get().getDeliveryMode(CartActivity.this));
                cartModel.setCart(cartItems);
                showLoader();
                cartViewModel.addToCart(accessToken, cartModel);
            } else {
                llCart.setVisibility(View.GONE);
                llEmptyCart.setVisibility(View.VISIBLE);
                bottomCartView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to do Login
     */
    private void doLogin() {
        // Signs in again with the stored mobile number and the stored password. The login observer
        // is registered on each call; doLogin runs once, from onPostOnCreate.
        final String mobileNumber = SharedPreferenceUtil.getString(this, "mobile");
        String password = EncryptedSharedUtils.get(this).getValue("xxthaggbsjkmm");
        showLoader();
        signinViewModel.loginChooser(mobileNumber, password);
        signinViewModel.geData(null).observe(this, loginResponse -> {//Observe login api response here.
            hideLoading();
            if (loginResponse != null && loginResponse.message != null && loginResponse.messageCode != null) {

                if (loginResponse.messageCode.equals("1004")) {
                    // On "1004" the new session is stored, the local rows' sync flag is reset
                    // through updateSyncStatus, and the clear-and-readd cycle starts.
                    Utilities.updateAfterCartLogin(this, loginResponse, mobileNumber, password);
                    DBUtil.get(this).updateSyncStatus(false, "A");
                    removeAllFromCart();
                } else if (loginResponse.message != null) {
                    // Any other code with a message falls back to checking the stored access
                    // token; TokenValidationListener then starts the same cycle or asks the user
                    // to log in again.
                    CustomerApiManager.get(this).setApiResponseListener(new TokenValidationListener(this)).validateToken(SharedPreferenceUtil.getString(this, "access_tokken"));
                }
            }
        });

    }

    /**
     * Set just before the server clear request and cleared in addProductsToCart; while true, a
     * "1004" cart response re-adds the local rows instead of being rendered.
     */
    private boolean isRemoveAll;
    private CartViewModel cartViewModel;

    /**
     * Package-private and final so TokenValidationListener can start the cycle. It first fetches
     * the server cart; when isPersistentCartRequired is true its items are merged into the local
     * database, so they are re-sent after the clear. It then asks cartViewModel to clear the
     * server cart. The loader stays visible until the cart observer or the error callback hides
     * it.
     */
    final void removeAllFromCart() {
        showLoader();
        String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel model) {
                if (model != null && isPersistentCartRequired) {
                    Utilities.addToLocalCartServerItems(CartActivity.this, model);
                }
                // Must be set before the clear request so that its response is routed to
                // addProductsToCart.
                isRemoveAll = true;
                cartViewModel.removeAllFromCart(accessToken);
            }

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type callType, Exception e) {
                hideLoading();
                super.onNetworkConnectionErrorListener(callType, e);
            }
        }).getCarts(accessToken, SharedPreferenceUtil.getString(CartActivity.this, SharedPreferenceUtil.LANGUAGE_CODE));
    }

    private TextView totalitemtxt, totalamounttxt, shippingTxt, totalpayabletxt, cartTotal, cartSavings, couponValue;

    private CartAdapter cartAdapter;

    /**
     * Latest server cart, replaced on each updateCostText call and handed to CheckoutActivity.
     */
    private CartModel cartModel;
    private Button promoApply;

    private EditText promoCode;
    /**
     * Voucher now applied: set by applyCoupon or onActivityResult, emptied by removeCoupon, and
     * passed to checkout. While it is applied the code field is locked and the button reads
     * Remove.
     */
    private String selectedPromo;
    /**
     * Must be an AVLoadingIndicatorView, since showLoader and hideLoading cast it.
     */
    private View loader;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return on PROMOTIONS_REQ is handled. A non-empty promo fills and locks
        // the code field and turns the button into Remove; an empty one unlocks the field; a
        // missing extra leaves the field alone. The cart is reloaded in all three cases so the
        // totals follow the voucher.
        if (requestCode == PROMOTIONS_REQ && resultCode == RESULT_OK) {
            selectedPromo = data.getStringExtra("selected_promo");
            if (selectedPromo != null) {
                promoCode.setText(selectedPromo);
                if (selectedPromo.length() > 0) {
                    promoApply.setText("Remove");
                    promoCode.setEnabled(false);
                } else {
                    promoApply.setText(R.string.apply);
                    promoCode.setEnabled(true);
                }
            }
            refreshCart();
        }
    }

    /**
     * Reloads the server cart with the stored access token after a voucher change.
     */
    private void refreshCart() {

        showLoader();
        cartViewModel.getCartDetails(SharedPreferenceUtil.getString(this, "access_tokken"));
    }

    private View llEmptyCart;
    private View llCart;

    /**
     * Binds the view fields used by the later methods, so it must run before initClicks and before
     * any request shows the loader.
     */
    private void initViews() {
        llEmptyCart = findViewById(R.id.llEmptyCart);
        llCart = findViewById(R.id.llCart);
        findViewById(R.id.btnContinueShopping);
        loader = findViewById(R.id.loader);
        // The empty-cart view starts hidden until a response decides which view to show.
        llEmptyCart.setVisibility(View.GONE);

        cartDetailsLayout = findViewById(R.id.cartDetailsLayout);
        couponValue = findViewById(R.id.couponValue);
        browse = findViewById(R.id.browse);
        bottomCartView = findViewById(R.id.bottomCartView);
        totalitemtxt = findViewById(R.id.totalitemtxt);
        totalamounttxt = findViewById(R.id.totalamounttxt);
        gsttxt = findViewById(R.id.gsttxt);
        savingtxt = findViewById(R.id.savingtxt);
        shippingTxt = findViewById(R.id.shippingTxt);
        totalpayabletxt = findViewById(R.id.totalpayabletxt);
        cartTotal = findViewById(R.id.cart_total);
        cartSavings = findViewById(R.id.cart_savings);
        promoApply = findViewById(R.id.promoApply);
        promoCode = findViewById(R.id.promoCode);
        browseLyt = findViewById(R.id.browseLyt);
        savingtxt_new = findViewById(R.id.total_savings_new);
        // The browse row is shown only when this config value is "true", in any case; a missing
        // value keeps the layout's own visibility.
        String IsBrowserequired = DataUtils.getConfigProperty(getApplicationContext(), "IsBrowserequired");
        if (IsBrowserequired != null) {
            if (IsBrowserequired.equalsIgnoreCase("true")) {
                browseLyt.setVisibility(View.VISIBLE);
            } else {
                browseLyt.setVisibility(View.GONE);
            }
        }
        browse.setPaintFlags(browse.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        customProgressDialog = new CustomProgressDialog(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvCartList);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter starts empty and is filled from server responses. Quantity taps go to
        // updateProduct; opening a product starts the detail screen and finishes this one.
        cartAdapter = new CartAdapter(new ArrayList<Cart>(), this, new CartUpdateListener() {
            @Override
            public void updateCartProduct(Cart cart, String operation, int position) {
                updateProduct(cart, operation, position);

            }

            @Override
            public void navigateToProductDetail(Cart cart) {
                Intent intent = new Intent(CartActivity.this, BundleProductDetailsActivity.class);
                intent.putExtra("productId", cart.ProductId);
                startActivity(intent);
                CartActivity.this.finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cartAdapter);
        // Read once here; onCartDetailClick consults it.
        guestCheckIn = SharedPreferenceUtil.getBoolean(this, "guest_check_in");
    }

    /**
     * Set once getEmpgroups has run, so the employee lookup is not repeated; removing a voucher
     * does not clear it.
     */
    private boolean isCouponApplied;
    /**
     * When true, the default, removeAllFromCart copies the server cart into the local database
     * before clearing it.
     */
    protected boolean isPersistentCartRequired = true;

    /**
     * Fetches the user's customer groups. For each group named Employee, in any case, it puts the
     * configured employee discount code in the field and applies it, unless that code is null or
     * blank. Example: groups Retail and employee with a configured code apply that code once.
     */
    private void getEmpgroups(String mUserId) {
        isCouponApplied = true;
        CustomerApiManager.get(getApplication()).setApiResponseListener(new ApiResponseListener<SearchCostumerGroups>() {
            @Override
            public void onApiResponseReceived(SearchCostumerGroups searchCostumerGroups) {

                if (searchCostumerGroups != null && searchCostumerGroups.CostumerGroup != null) {
                    for (CostumerGroup costumerGroup : searchCostumerGroups.CostumerGroup) {
                        if (costumerGroup.UserGroupName.equalsIgnoreCase("Employee")) {
                            String empDiscountCode = DataManager.get().getEmpDiscountCode(CartActivity.this);
                            if (empDiscountCode != null) {
                                if (!empDiscountCode.trim().equalsIgnoreCase("")) {
                                    promoCode.setText(empDiscountCode);
                                    applyCoupon(empDiscountCode, true);
                                }
                            }
                        }

                    }
                }
            }
        }).getcustomerGroup(mUserId);
    }

    /**
     * Does nothing until initViews has bound loader.
     */
    public void showLoader() {
        if (loader != null) {
            loader.setVisibility(View.VISIBLE);
            ((AVLoadingIndicatorView) loader).show();
        }

    }

    public void hideLoading() {
        if (loader != null) {
            loader.setVisibility(View.GONE);
            ((AVLoadingIndicatorView) loader).hide();
        }
    }

    private boolean isfromcheckout;

    private void checkFailureItems(CartModel model) {
    }

    /**
     * Toggles the details panel and animates the arrow to match; for a user without guest check-in
     * it also clears isCartUpdated.
     */
    private void onCartDetailClick() {
        if (!guestCheckIn) {
            if (isCartUpdated) {
                isCartUpdated = false;
            }
        }
        boolean isDown = cartDetailsLayout.getVisibility() == View.VISIBLE;
        cartDetailsLayout.setVisibility(isDown ? View.GONE : View.VISIBLE);
        // Example: with the panel visible it is hidden and rotate(0, -180) runs, which animates
        // from -180 to 0 because rotate passes its arguments in reverse.
        rotate(isDown ? 0 : -180, isDown ? -180 : 0);
    }

    private void rotate(float from, float to) {
        // The arguments are passed as (to, from), so the animation runs from the second parameter
        // to the first, pivoting on the view's centre.
        RotateAnimation rotateAnimation = new RotateAnimation(
                to, from,
                RotateAnimation.RELATIVE_TO_SELF, .5f,
                RotateAnimation.RELATIVE_TO_SELF, .5f);

        rotateAnimation.setDuration(500);
        // Keeps the arrow at its final angle after the 500 ms run.
        rotateAnimation.setFillAfter(true);

        findViewById(R.id.cartDetailsArrow).startAnimation(rotateAnimation);
    }

    private boolean guestCheckIn;


    private void initClicks() {
        // The arrow and the bottom header both toggle the details panel.
        findViewById(R.id.cartDetailsArrow).setOnClickListener(view -> onCartDetailClick());
        findViewById(R.id.bottomHeader).setOnClickListener(view -> onCartDetailClick());
        findViewById(R.id.shopnow).setOnClickListener(view -> startActivity(new Intent(CartActivity.this, DashBoardActivity.class)));
        browse.setOnClickListener(view -> {
        });

        findViewById(R.id.checkoutBtn).setOnClickListener(view -> {
            // Below the minimum or above the maximum shows that limit's alert; any total between
            // them, the limits included, proceeds.
            if (totalpayableStr < DataManager.get().getMinOrderValue(CartActivity.this)) {

                BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), "Min Order value should be "
                        + getString(R.string.currency) + " " + DataManager.get().getMinOrderValue(CartActivity.this), false, true).show(getSupportFragmentManager(), "DialogFragment");
            } else if (totalpayableStr > DataManager.get().getMaxOrderValue(CartActivity.this)) {

                BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), "Order value should be less then "
                        + getString(R.string.currency) + " " + DataManager.get().getMaxOrderValue(CartActivity.this), false, true).show(getSupportFragmentManager(), "DialogFragment");
            } else {
                // The cached model, the voucher and the totals from updateCostText go to checkout;
                // this screen is finished first, so Back from checkout does not return to it.
                Intent intent = new Intent(CartActivity.this, CheckoutActivity.class);
                intent.putExtra("cartModel", cartModel);
                intent.putExtra("selectedPromo", selectedPromo);
                Bundle b = new Bundle();
                b.putString("totalamountStr", totalamountStr);
                b.putString("shippingStr", shippingStr);
                b.putString("savingStr", savingStr);
                b.putFloat("totalpayableStr", totalpayableStr);
                b.putString("gstStr", gstStr);
                b.putString("savingStr_new", savingStr_new);
                intent.putExtras(b);
                finish();
                startActivity(intent);
            }
        });
        // A button reading "Remove" removes the applied code; otherwise a non-empty field is
        // applied.
        promoApply.setOnClickListener(v -> {
            if (promoApply.getText().toString().equalsIgnoreCase("Remove")) {
                // With no voucher recorded, a Remove tap does nothing.
                if (selectedPromo != null) {
                    removeCoupon(selectedPromo, true);
                }
            } else if (!promoCode.getText().toString().isEmpty()) {
                applyCoupon(promoCode.getText().toString(), true);
            } else {
                Toast.makeText(CartActivity.this, getResources().getString(R.string.please_enter_coupon_code), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private CustomProgressDialog customProgressDialog;
    /**
     * Asks the server to drop the voucher. On "1004" it shows the server message, clears
     * selectedPromo, resets the field and button and reloads the cart; other replies show the
     * server message or an Invalid Voucher alert. Offline, only a toast is shown and nothing is
     * sent.
     */
    private void removeCoupon(String original, boolean showerror) {
        if (NetworkUtil.getConnectivityStatusBoolean(this)) {

            try {
                String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
                // A new local dialog shadows the field, so it is shown and dismissed apart from
                // the one used by updateProduct.
                CustomProgressDialog customProgressDialog = new CustomProgressDialog(this);
                customProgressDialog.show();
                CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
                    @Override
                    public void onApiResponseReceived(CartModel model) {
                        customProgressDialog.dismiss();
                        // messageCode may be null on this path, so the constant is compared first.
                        if (model != null && "1004".equals(model.messageCode)) {

                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), model.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
                            selectedPromo = "";
                            promoApply.setText(R.string.apply);
                            promoCode.setText("");
                            promoCode.setEnabled(true);
                            refreshCart();
                        } else if (model != null && model.Message != null) {

                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), model.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
                        } else {

                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), "Invalid Voucher", false, true).show(getSupportFragmentManager(), "DialogFragment");
                        }
                    }

                    @Override
                    public void onNetworkConnectionErrorListener(NetworkManagerException.Type callType, Exception e) {
                        super.onNetworkConnectionErrorListener(callType, e);
                        customProgressDialog.dismiss();
                    }
                }).removeVoucher(original, accessToken, SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_check_ur_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the voucher with the stored token. On "1004" the voucher becomes selectedPromo, the
     * field is locked, the button reads Remove and the cart is reloaded to show the discount;
     * other replies show the server message or an Invalid Voucher alert. Offline, only a toast
     * appears and nothing is sent.
     */
    private void applyCoupon(String voucher, boolean showerror) {

        if (NetworkUtil.getConnectivityStatusBoolean(this)) {

            try {
                String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
                showLoader();
                CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {
                    @Override
                    public void onApiResponseReceived(CartModel model) {
                        hideLoading();
                        // messageCode is compared from the constant side, so a null code falls to
                        // the alert branches.
                        if (model != null && "1004".equals(model.messageCode)) {
                            selectedPromo = voucher;
                            promoApply.setText("Remove");
                            promoCode.setEnabled(false);
                            refreshCart();
                        } else if (model != null && model.Message != null) {

                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), model.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
                        } else {

                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), "Invalid Voucher", false, true).show(getSupportFragmentManager(), "DialogFragment");
                        }
                    }

                    @Override
                    public void onNetworkConnectionErrorListener(NetworkManagerException.Type callType, Exception e) {
                        hideLoading();
                        super.onNetworkConnectionErrorListener(callType, e);
                    }
                }).applyVoucher(voucher, accessToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_check_ur_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set by updateCostText and cleared by onCartDetailClick for users without guest check-in.
     */
    private boolean isCartUpdated = false;

    private TextView browse;
    private View browseLyt;
    private TextView gsttxt;
    private View bottomCartView;
    private TextView savingtxt, savingtxt_new;
    /**
     * Turns an adapter tap into one server cart operation. "plus" raises the quantity by one and
     * writes it to cart at once; "minus" lowers it by one and becomes Remove at quantity 1; any
     * other operation is a Remove. Example: Quantity 3 with "plus" sends Update 4, while "minus"
     * sends Update 2 and leaves cart.Quantity at 3.
     */
    private void updateProduct(final Cart cart, final String operation, int position) {

        // Ignores taps while a quantity request is in flight. isLoading is reset when a
        // response or a network error is received.
        if (isLoading)
            return;
        CartItemOp cartItemOp = new CartItemOp();
        cartItemOp.accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        cartItemOp.cartReferenceKey = cart.CartReferenceKey;
        String newOp = operation;
        if (operation.equals("plus")) {
            cartItemOp.quantity = cart.Quantity + 1;
            cart.Quantity = cartItemOp.quantity;
            cartItemOp.operation = "Update";
        } else {
            if (operation.equals("minus")) {

                if (cart.Quantity == 1) {
                    cartItemOp.quantity = cart.Quantity - 1;
                    newOp = "Remove";
                    cartItemOp.operation = "Remove";
                } else {
                    cartItemOp.quantity = cart.Quantity - 1;
                    cartItemOp.operation = "Update";
                }
            } else {
                // Any other operation string removes the item.
                cartItemOp.quantity = cart.Quantity - 1;
                cartItemOp.operation = "Remove";
                newOp = "Remove";
            }
        }
        cartItemOp.productId = cart.ProductId;
        // Set only once the request is built; both callbacks clear it and dismiss the shared
        // progress dialog.
        isLoading = true;
        customProgressDialog.show();
        // Holds "Remove" for removals and the original operation otherwise, for use in the
        // callback.
        String finalOperation = newOp;
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<CartModel>() {

            @Override
            public void onApiResponseReceived(CartModel model) {
                isLoading = false;
                customProgressDialog.dismiss();
                if (model != null && model.messageCode != null) {
                    if (model != null && model.messageCode.equals("1004")) {
                        if (model.Carts != null && model.Carts.CartItems != null) {
                            // The server cart is now empty: a removal deletes the local row and
                            // clears the list, and in every case the empty view is shown.
                            if (model.Carts.CartItems.size() == 0) {
                                if (finalOperation.equals("Remove")) {
                                    DBUtil.get(CartActivity.this).deleteCartItem(cart);
                                    cartAdapter.clear();
                                    Toast.makeText(CartActivity.this, getString(R.string.item_removed), Toast.LENGTH_SHORT).show();

                                    cartAdapter.refresh(model.Carts.CartItems);
                                }
                                llCart.setVisibility(View.GONE);
                                llEmptyCart.setVisibility(View.VISIBLE);
                                bottomCartView.setVisibility(View.GONE);
                            } else {
                                for (Cart cart1 : model.Carts.CartItems) {
                                    // Detects a capped increase: cart.Quantity was already raised
                                    // locally, so a lower server quantity for the same product,
                                    // variant and description means the server kept fewer units.
                                    // Example: 5 raised to 6 but returned as 5 shows that only 5
                                    // units are allowed.
                                    if (finalOperation.equalsIgnoreCase("plus") && cart.Quantity > cart1.Quantity && cart.description.equalsIgnoreCase(cart1.description)
                                            && cart.ProductId == cart1.ProductId&& cart.VariantProductId == cart1.VariantProductId) {
                                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), "We are sorry! only " + String.valueOf(cart1.Quantity) + " units allowed in each order", false, true).show(getSupportFragmentManager(), "DialogFragment");
                                    }
                                    // Each returned item is marked synced and saved with its local
                                    // stock value.
                                    cart1.isSync = true;
                                    cart1.Inventory = getLocalDBInventory(cart1);
                                    DBUtil.get(CartActivity.this).updateCartData(cart1);
                                }
                                if (finalOperation.equals("Remove")) {
                                    Toast.makeText(CartActivity.this, getString(R.string.item_removed), Toast.LENGTH_SHORT).show();
                                    // The removed row is deleted after the returned rows are
                                    // saved.
                                    DBUtil.get(CartActivity.this).deleteCartItem(cart);
                                }
                                Integer cartItemsSize = model.Carts.CartItems.size();
                                // The list is rebuilt from the server's items and the totals are
                                // recalculated.
                                cartAdapter.clear();
                                cartAdapter.refresh(model.Carts.CartItems);
                                updateCostText(model);

                            }
                        } else {

                            // A "1004" reply without a cart body.
                            BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), "Quantity Cannot be Updated", false, true).show(getSupportFragmentManager(), "DialogFragment");
                        }

                    } else {

                        // Other codes show the server message; a null model or code only resets
                        // the flag and the dialog.
                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), model.Message, false, true).show(getSupportFragmentManager(), "DialogFragment");
                    }

                }
            }

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type callType, Exception e) {
                isLoading = false;
                customProgressDialog.dismiss();
                super.onNetworkConnectionErrorListener(callType, e);
            }
        }).cartItemOperation(cartItemOp, Util.getLanguageCode(this));
    }

    private View cartDetailsLayout;

    /**
     * Hides the list and bottom bar and shows the empty-cart view.
     */
    protected void showEmptyCartView() {
        llCart.setVisibility(View.GONE);
        llEmptyCart.setVisibility(View.VISIBLE);
        bottomCartView.setVisibility(View.GONE);
    }

    /**
     * Fills the price summary from the server cart and caches the model and totals for checkout.
     * The cached strings use a literal rupee sign, while the labels use the currency resource. A
     * missing or empty cart shows the empty view and leaves the cached totals as they were.
     */
    protected void updateCostText(CartModel model) {
        isCartUpdated = true;
        cartModel = model;
        if (model != null && model.Carts != null && model.Carts.CartItems != null && model.Carts.CartItems.size() > 0) {
            totalamountStr = "₹" + Utilities.getPriceDisplayText(model.Carts.ProductCost);
            shippingStr = "₹" + Utilities.getPriceDisplayText(model.Carts.ShippingCost);
            savingStr = "₹" + Utilities.getPriceDisplayText(model.Carts.PromotionDiscount);
            totalpayableStr = model.Carts.OrderTotal;
            gstStr = "₹" + Utilities.getPriceDisplayText(model.Carts.TaxAmount);
            // With no promotion discount the coupon value reads a plain "0".
            if (model.Carts.PromotionDiscount > 0) {
                couponValue.setText(getString(R.string.currency)+" "+Utilities.getPriceDisplayText(model.Carts.PromotionDiscount));
            } else {
                couponValue.setText("0");
            }

            totalitemtxt.setText("Total Items:" + model.Carts.CartItems.size());
            totalamounttxt.setText(getString(R.string.currency) + " " + Utilities.getPriceDisplayText(model.Carts.ProductCost));
            gsttxt.setText(getString(R.string.currency) + " " + Utilities.getPriceDisplayText(model.Carts.TaxAmount));
            // A zero shipping cost is shown as Free.
            if (model.Carts.ShippingCost == 0) {
                shippingTxt.setText("Free");
            } else {
                shippingTxt.setText(getString(R.string.currency) + " " + Utilities.getPriceDisplayText(model.Carts.ShippingCost));
            }

            // Product savings are the sum over items of (MRP minus web price) times quantity.
            // Example: MRP 200, web price 150 and quantity 2 give 100; with a promotion discount
            // of 50 the total savings are 150.
            float mrpTotal = 0, webPriceTotal = 0;
            for (Cart cartModel : model.Carts.CartItems) {
                webPriceTotal = webPriceTotal + (cartModel.getWebPrice() * cartModel.Quantity);
                mrpTotal = mrpTotal + (cartModel.MRP * cartModel.Quantity) ;
            }

            float productSavings = (mrpTotal - webPriceTotal);

            float totalsavings = productSavings + model.Carts.PromotionDiscount;
            savingStr_new = "₹" + Utilities.getPriceDisplayText(totalsavings);
            savingtxt.setText(getString(R.string.currency) + " " + Utilities.getPriceDisplayText(model.Carts.PromotionDiscount));
            savingtxt_new.setText(getString(R.string.currency)+" "+Utilities.getPriceDisplayText((productSavings+model.Carts.PromotionDiscount)));
            totalpayabletxt.setText(getString(R.string.currency) + " " + Utilities.getPriceDisplayText(model.Carts.OrderTotal));
            cartTotal.setText("Total " + getString(R.string.currency) + Utilities.getPriceDisplayText(model.Carts.OrderTotal));
            // The savings banner is shown only when the total savings are positive; its text is
            // set either way.
            if (totalsavings > 0) {
                cartSavings.setVisibility(View.VISIBLE);
            } else {
                cartSavings.setVisibility(View.GONE);
            }
            cartSavings.setText("Your Savings " + getString(R.string.currency) + " " + Utilities.getPriceDisplayText(totalsavings));
        } else {
            showEmptyCartView();
        }
    }
}
