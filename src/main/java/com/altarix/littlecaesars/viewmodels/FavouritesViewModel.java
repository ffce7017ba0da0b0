/*
 * Loads the details of a single shopping list for the stored user and publishes the reply through
 * the inherited LiveData. getShoppingListes builds the request, registers a listener on the API
 * manager and starts the fetch, then returns the LiveData at once, before any reply has arrived.
 * init is empty, so nothing loads until getShoppingListes is called.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.telverix.functionalframework.businesslayer.models.ShoppingListItemsDevModel;
import com.telverix.functionalframework.businesslayer.requestmodel.ShoppingListsRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.shoppinglist.ShoppingListApiManager;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

public class FavouritesViewModel extends BaseViewModel<ShoppingListItemsDevModel> {
    public FavouritesViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<ShoppingListItemsDevModel> getShoppingListes() {
        ShoppingListsRequestModel shoppingListsRequestModel = new ShoppingListsRequestModel();
        // The user id is read at call time, so each call uses whatever id is stored at that
        // moment.
        shoppingListsRequestModel.userId = SharedPreferenceUtil.getString(getApplication(), "user_id");
        // The list id is the fixed favourites list that BgSyncService reads and writes; the user id
        // is read from preferences and may be absent if no user is stored.
        shoppingListsRequestModel.shoppinglistId = "1607593";
        ShoppingListApiManager.get(getApplication())
                .setApiResponseListener(new ApiResponseListener<ShoppingListItemsDevModel>() {
                    @Override
                    public void onApiResponseReceived(ShoppingListItemsDevModel response) {
                        // postValue is used because the callback may run off the main thread;
                        // observers get the reply later, on the main thread.
                        data.postValue(response);
                    }
                }).getDetailShoppingList(shoppingListsRequestModel);
        // This is the same inherited LiveData on every call, so repeated calls update one stream
        // rather than creating new ones.
        return data;
    }

    @Override
    protected void init(GetPathMaker path) {

    }
}
