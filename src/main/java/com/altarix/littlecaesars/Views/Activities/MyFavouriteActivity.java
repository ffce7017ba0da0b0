/*
 * Shows the favourites saved in the local database in a two-column grid and lets the user add
 * those products to the server cart or change them there. Start-up runs in a fixed order: start
 * the background favourite sync and listen for its update broadcast, request the server cart,
 * build the views and adapter, then load the favourites from the database. The sync broadcast and
 * every resume reload the list from the database. Adds go through CartViewModel and quantity
 * changes go through CartApiManager. Cart item lists from the server are handed to the adapter
 * through refresh, and updates post a CartUpdateEvent.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.CartItemOp;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.altarix.littlecaesars.Adapters.FavAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Services.BgSyncService;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.event.CartUpdateEvent;
import com.altarix.littlecaesars.model.FavModel;
import com.altarix.littlecaesars.util.ActivityUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.viewmodels.CartViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFavouriteActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private FavAdapter favAdaptor;
    private Button shopnow;
    private LinearLayout emptyView;
    ImageView ivAddAll;
    TextView tvAddAll;
    CartViewModel cartViewModel;
    /**
     * Latest cart items returned by the server, given to the adapter so it can match favourites
     * against cart contents.
     */
    List<Cart> onlintCartItems;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_my_favourite;
    }

    @Override
    protected void onPostOnCreate() {
        initFavSync();
        getCartDetails();
        initViews();
        updateFromDB();
    }


    /**
     * Creates the view model, requests the cart with the stored access token, and observes the
     * result; the callback uses favAdaptor, so initViews must have run before it fires.
     */
    private void getCartDetails() {
        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);

        cartViewModel.getCartDetails(SharedPreferenceUtil.getString(MyFavouriteActivity.this, "access_tokken"));

        cartViewModel.geData(null).observe(MyFavouriteActivity.this, cartResponseModel -> {

            // Message code "1004" counts as success, any other code shows the server's Message in
            // an alert, and a null response, message or code shows the generic error text.
            if (cartResponseModel != null && cartResponseModel.Message != null && cartResponseModel.messageCode != null) {
                if (cartResponseModel.messageCode.equals("1004")) {
                    // On success with no cart or no item list, nothing is refreshed and no alert
                    // is shown.
                    if (cartResponseModel.Carts != null && cartResponseModel.Carts.CartItems != null) {
                        onlintCartItems = cartResponseModel.Carts.CartItems;
                        favAdaptor.refresh(onlintCartItems);
                    }
                } else {
                    BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), cartResponseModel.Message,
                            false, true).show(getSupportFragmentManager(), "DialogFragment");
                }
            } else {
                BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getResources().getString(R.string.error_msg),
                        false, true).show(getSupportFragmentManager(), "DialogFragment");
            }
        });
    }

    /**
     * Rebuilds the adapter contents from the database and switches between the grid and the empty
     * view; it dereferences favAdaptor, mRecyclerView and emptyView, so it is only valid after
     * initViews.
     */
    private void updateFromDB() {
        // The where clause keeps only rows with isDeleted equal to 0, so favourites marked deleted
        // are never shown.
        ArrayList<FavModel> favs = (ArrayList<FavModel>) DBUtil.get(MyFavouriteActivity.this).getAllValuesFromTable("isDeleted = 0", FavModel.class, null);
        if (favs != null && !favs.isEmpty()) {
            // The adapter is cleared before addAll, so a reload replaces the list instead of
            // appending duplicates.
            favAdaptor.clear();
            favAdaptor.addAll(favs);
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            favAdaptor.clear();
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        favAdaptor.setOnCartChangedListener((position, cart) -> {
        });
    }

    private void initViews() {
        setToolBarHeading(getResources().getString(R.string.my_fav));
        // Two columns laid out vertically, so items fill left and right and scroll down.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        emptyView = findViewById(R.id.emptyView);
        shopnow = findViewById(R.id.shopnow);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with an empty favourite list; rows arrive from updateFromDB and cart
        // items from refresh.
        favAdaptor = new FavAdapter(MyFavouriteActivity.this, new ArrayList<>(), onlintCartItems, new FavAdapter.OnAddToCartListener() {
            @Override
            public void addToCart(Cart cart) {
                // Null carts from the adapter are ignored, so no request is built for them.
                if (cart != null) {
                    addCartItemsToServer(cart);
                }
            }

            @Override
            public void updateCart(Cart cart, String operationType) {
                if (cart != null) {
                    updateProduct(cart, operationType);
                }
            }
        });

        // After a favourite is removed, the whole list is reloaded from the database rather than
        // dropping a single row, so the grid follows the stored isDeleted flags.
        favAdaptor.setFavRemoveListener(pos -> {
            favAdaptor.clear();
            updateFromDB();
        });
        mRecyclerView.setAdapter(favAdaptor);
        shopnow.setOnClickListener(v -> ActivityUtil.callActivity(MyFavouriteActivity.this, DashBoardActivity.class));
    }

    /**
     * Character.toChars returns two chars for code points above 0xFFFF, e.g. 0x1F600 becomes a
     * surrogate pair, so the string can hold characters outside the basic plane.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Two-button dialog asking about adding to cart; only onNegativeClick calls
     * favAdaptor.addAllToCart, while onPositiveClick just dismisses.
     */
    private void showAlert() {
        BaseLoadingFragment dialogFragment = BaseLoadingFragment.newInstance(getString(R.string.alert), getString(R.string.do_you_want_add_cat), "CANCEL", "YES");
        dialogFragment.setTwoBtnClickListener(new BaseLoadingFragment.TwoBtnClickListener() {
            @Override
            public void onPositiveClick() {
                dialogFragment.dismiss();
            }

            @Override
            public void onNegativeClick() {
                favAdaptor.addAllToCart();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "DialogFragment");
    }

    /**
     * Registers for the same action string that onReceive checks, and the registration is undone
     * in onDestroy.
     */
    private void initFavSync() {
        BgSyncService.startActionFavGetItems(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("com.ajlan.service.action.Update"));
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops sync broadcasts from reaching an activity that is being torn
        // down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the reload if the views have not been built yet, since updateFromDB
        // needs them.
        if (mRecyclerView != null) updateFromDB();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("com.ajlan.service.action.Update")) {
                // A finished sync reloads favourites from the database; the action is checked
                // again before reloading.
                if (mRecyclerView != null) updateFromDB();
            }
        }
    };

    /**
     * Sends one cart item to the server; any exception while building or sending is printed and
     * dropped, so the caller gets no failure signal.
     */
    private void addCartItemsToServer(Cart cart) {
        try {
            String accessToken = SharedPreferenceUtil.getString(MyFavouriteActivity.this, "access_tokken");
            CartRequestModel cartRequestModel = new CartRequestModel();
            CartRequestModel.Cart cartModel = new CartRequestModel.Cart();
            List<CartRequestModel.Item> items = new ArrayList<>();

            CartRequestModel.Item item = new CartRequestModel.Item();
            item.setCartReferenceKey(cart.CartReferenceKey);
            // Numeric IDs and status are sent as strings by concatenating with an empty string;
            // the location comes from the stored LocationID preference.
            item.setProductID("" + cart.ProductId);
            item.setLocationID("" + SharedPreferenceUtil.getInt(MyFavouriteActivity.this, "LocationID"));
            item.setQuantity(cart.Quantity);
            item.setStatus("" + cart.status);
            item.setVariantProductID("" + cart.VariantProductId);

            // Only positive quantities are sent: with Quantity 0 the list stays empty and the
            // check below skips the request entirely.
            if (cart.Quantity > 0)
                items.add(item);

            if (items.size() > 0) {
                cartModel.setItem(items);
                cartModel.setDelveryMode(DataManager.get().getDeliveryMode(MyFavouriteActivity.this));
                cartRequestModel.setCart(cartModel);
                cartViewModel.addToCart(accessToken, cartRequestModel);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Maps the adapter's operation onto an API call: "plus" and "minus" with a quantity above 0
     * become Update, "minus" with quantity 0 and any other string become Remove. In every case the
     * quantity sent is cart.Quantity exactly as passed in.
     */
    private void updateProduct(Cart cart, String operationType) {
        CartItemOp cartItemOp = new CartItemOp();
        cartItemOp.accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        cartItemOp.cartReferenceKey = cart.CartReferenceKey;

        String formattedOperation = operationType;
        CartApiManager apiManager;
        if (operationType.equals("plus")) {
            cartItemOp.quantity = cart.Quantity;
            cart.Quantity = cartItemOp.quantity;
            cartItemOp.operation = "Update";
        } else if (operationType.equals("minus") && cart.Quantity == 0) {
            cartItemOp.quantity = cart.Quantity;
            cartItemOp.operation = "Remove";
            formattedOperation = "Remove";
        } else if (operationType.equals("minus")) {
            cartItemOp.quantity = cart.Quantity;
            cartItemOp.operation = "Update";
        } else {
            cartItemOp.quantity = cart.Quantity;
            cartItemOp.operation = "Remove";
            formattedOperation = "Remove";
        }
        cartItemOp.productId = cart.ProductId;

        // A final copy is needed so the anonymous listener below can read the chosen operation.
        final String finalOperation = formattedOperation;
        apiManager = CartApiManager.get(this);
        apiManager.setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel response) {
                // A null response or null message code leaves the screen unchanged without an
                // alert.
                if (response != null && response.messageCode != null) {
                    if (response.messageCode.equals("1004")) {
                        if (response.Carts != null && response.Carts.CartItems != null) {
                            // An empty item list only updates the screen for a Remove, which
                            // resets the cart items to a new empty list, shows a toast and
                            // notifies listeners; an empty list after an Update does nothing.
                            if (response.Carts.CartItems.size() == 0) {
                                if (finalOperation.equals("Remove")) {
                                    onlintCartItems = new ArrayList<Cart>();
                                    favAdaptor.refresh(onlintCartItems);
                                    Toast.makeText(MyFavouriteActivity.this, getString(R.string.item_removed), Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new CartUpdateEvent());
                                }
                            } else {
                                // A non-empty list replaces the adapter's cart items and tells
                                // other screens the cart changed.
                                favAdaptor.refresh(response.Carts.CartItems);
                                EventBus.getDefault().post(new CartUpdateEvent());
                            }
                        } else {
                                // Success code but no cart or item list is reported as a quantity
                                // that could not be updated.
                                BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getResources().getString(R.string.quantity_cannot_updated),
                                        false, true).show(getSupportFragmentManager(), "DialogFragment");
                        }
                    } else {
                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), response.Message,
                                false, true).show(getSupportFragmentManager(), "DialogFragment");
                    }
                }
            }
        }).cartItemOperation(cartItemOp, Util.getLanguageCode(this));
    }

}
