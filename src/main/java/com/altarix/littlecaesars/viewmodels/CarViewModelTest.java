/*
 * Runs cart operations through CartApiManager, each sending the language code stored in
 * preferences, and posts every returned CartModel to the inherited data holder. All four request
 * methods post into that one holder, so an observer cannot tell which call produced a value, and a
 * later reply replaces an earlier one.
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

public class CarViewModelTest extends BaseViewModel<CartModel> {
    public CarViewModelTest(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void init(GetPathMaker getPathMaker) {

    }

    public void setShippingAddress(String cartRefKey, UpdateAddressRequestModel addressRequestModel) {

    }
    
    /**
     * Sends the request model for the given id. The reply, including a null one, is posted with
     * postValue.
     */
    public void addToCart(String id, CartRequestModel cartRequestModel) {
        CartApiManager.get(getApplication()).setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel model) {
                data.postValue(model);
            }
        }).addCartItems(id, cartRequestModel, SharedPreferenceUtil.getString(getApplication().getBaseContext(), SharedPreferenceUtil.LANGUAGE_CODE));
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
     * Asks the server to remove all lines for the id and posts the returned cart.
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
     * Requests the cart for the reference key and posts the reply, so observers get the server's
     * current cart.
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
