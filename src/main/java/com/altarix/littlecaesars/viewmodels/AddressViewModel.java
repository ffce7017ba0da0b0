/*
 * Loads a customer's shipping addresses and publishes them through the inherited data holder. init
 * is empty, so geData returns the holder without loading anything.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;

import com.telverix.functionalframework.businesslayer.models.ShippingAddresses;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.telverix.functionalframework.util.GetPathMaker;

public class AddressViewModel extends BaseViewModel<ShippingAddresses> {

    public AddressViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void init(GetPathMaker getPathMaker) {
        return;
    }

    /**
     * The reply is posted with postValue, so it may arrive from a background thread and observers
     * receive only the latest value. A null model is posted as it is.
     */
    public void getShippingAddress(String customerId, String languge) {
        CustomerApiManager.get(getApplication())
                .setApiResponseListener(new ApiResponseListener<ShippingAddresses>() {
                    @Override
                    public void onApiResponseReceived(ShippingAddresses model) {
                        data.postValue(model);
                    }
                }).getShippingAddresses(customerId, languge);
    }

}
