/*
 * Sends cart requests through CartApiManager with the language code read from preferences at call
 * time. Each reply is posted into the single inherited data holder. Because add, remove and fetch
 * all share that holder, observers see only the newest CartModel, whichever call produced it.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;

import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModelPDP;
import com.telverix.functionalframework.businesslayer.requestmodel.UpdateAddressRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

public class CartViewModel extends BaseViewModel<CartModel> {
    public CartViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void init(GetPathMaker getPathMaker) {

    }


    /**
     * Posts the server's cart after adding the request model's items under the given id. postValue
     * means the observer is notified on the main thread.
     */
    public void addToCart(String id, CartRequestModel cartRequestModel) {
        CartApiManager.get(getApplication()).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel model) {
                data.postValue(model);
            }
        }).addCartItems(id, cartRequestModel, SharedPreferenceUtil.getString(getApplication().getBaseContext(), SharedPreferenceUtil.LANGUAGE_CODE));
    }

    public void setShippingAddress(String cartRefKey, UpdateAddressRequestModel addressRequestModel) {

    }

    /**
     * Same flow as addToCart, using CartRequestModelPDP and addCartItemsPDP.
     */
    public void addToCartPDP(String id, CartRequestModelPDP cartRequestModelPDP) {
        CartApiManager.get(getApplication()).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel model) {
                data.postValue(model);
            }
        }).addCartItemsPDP(id, cartRequestModelPDP, SharedPreferenceUtil.getString(getApplication().getBaseContext(), SharedPreferenceUtil.LANGUAGE_CODE));
    }

    /**
     * Clears every line for the id on the server and posts the cart the server returns.
     */
    public void removeAllFromCart(String id) {
        CartApiManager.get(getApplication()).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel model) {
                data.postValue(model);
            }
        }).removeAllCarts(id, SharedPreferenceUtil.getString(getApplication().getBaseContext(), SharedPreferenceUtil.LANGUAGE_CODE));
    }

    /**
     * Fetches the cart for the reference key and posts it, replacing any earlier value in the
     * holder.
     */
    public void getCartDetails(String cartRefKey) {
        CartApiManager.get(getApplication()).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel model) {
                data.postValue(model);
            }
        }).getCarts(cartRefKey, SharedPreferenceUtil.getString(getApplication().getBaseContext(), SharedPreferenceUtil.LANGUAGE_CODE));
    }
}
