/*
 * Sends a profile update through CustomerApiManager and publishes the reply through the inherited
 * data holder. init is empty.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.util.Util;

public class EditProfileViewModel extends BaseViewModel<DevAPIResponse> {

    public EditProfileViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Passes the request string unchanged, with the language code from Util.getLanguageCode rather
     * than the preference key the cart view models read. Returns the shared holder so the caller
     * can observe it directly; every call returns the same instance.
     */
    public MutableLiveData<DevAPIResponse> updateCustomer(String CustomerId, String request) {
        CustomerApiManager.get(getApplication()).setApiResponseListener(new ApiResponseListener<DevAPIResponse>() {
            @Override
            public void onApiResponseReceived(DevAPIResponse response) {
                data.postValue(response);
            }
        }).updateCustomer(CustomerId, Util.getLanguageCode(getApplication().getBaseContext()), request);
        return data;
    }

    @Override
    protected void init(GetPathMaker getPathMaker) {

    }
}
