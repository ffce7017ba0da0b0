/*
 * Requests the list of locations from CustomerApiManager and posts the reply into the inherited
 * LiveData. init is empty, so the request goes out only when getLocation is called.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import com.telverix.functionalframework.businesslayer.models.SearchLocations;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.telverix.functionalframework.util.GetPathMaker;

public class LocationViewModel extends BaseViewModel<SearchLocations> {
    public LocationViewModel(Application application) {
        super(application);
    }
    /**
     * Nothing is returned, so callers must observe the inherited data to receive the locations.
     */
    public void  getLocation() {
        CustomerApiManager.get(getApplication())
                .setApiResponseListener(new ApiResponseListener<SearchLocations>() {
                    @Override
                    public void onApiResponseReceived(SearchLocations response) {
                        // postValue hands the reply to observers on the main thread, even if the
                        // callback runs elsewhere.
                        data.postValue(response);
                    }
                }).getLocations();
    }

    @Override
    protected void init(GetPathMaker path) {

    }
}
