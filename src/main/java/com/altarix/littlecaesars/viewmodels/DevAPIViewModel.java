/*
 * Deletes a shipping address through CustomerApiManager and publishes the server's reply through
 * the inherited data holder. init is empty.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;

import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.telverix.functionalframework.util.GetPathMaker;

public class DevAPIViewModel extends BaseViewModel<DevAPIResponse> {
    public DevAPIViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void init(GetPathMaker getPathMaker) {

    }

    /**
     * Posts the DevAPIResponse with postValue, so observers see the reply to the latest delete.
     * The address list itself is not refreshed here.
     */
    public void deleteAddress(String customerId, String addressId) {
        CustomerApiManager.get(getApplication()).setApiResponseListener(new ApiResponseListener<DevAPIResponse>() {
            @Override
            public void onApiResponseReceived(DevAPIResponse devAPIResponse) {
                data.postValue(devAPIResponse);
            }
        }).deleteShippingAddresses(customerId, addressId);
    }
}
