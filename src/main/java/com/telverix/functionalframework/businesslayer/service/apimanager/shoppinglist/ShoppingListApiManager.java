/*
 * Sends the shopping-list requests, each on its own RestClient run in parallel on
 * AsyncTask.THREAD_POOL_EXECUTOR, and hands every parsed result or connection error back through
 * the inherited apiResponseListener. Most calls are GETs whose URL is built from getDevApiUrl or
 * getFrontApiUrl, with the inherited merchant id and the model's ids as path segments. The two
 * create calls instead build a form body of MerchantId, InputData and InputFormat, where InputData
 * is XML or Gson JSON passed through formEncode. None of the methods returns the result, so
 * callers must set the listener on the same instance before the response arrives.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager.shoppinglist;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.models.ShoppingListDevItems;
import com.telverix.functionalframework.businesslayer.models.ShoppingListItemsDevModel;
import com.telverix.functionalframework.businesslayer.models.ShoppingLists;
import com.telverix.functionalframework.businesslayer.models.ShoppingListsDevModel;
import com.telverix.functionalframework.businesslayer.requestmodel.NewShoppingListRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.ShoppingListRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.ShoppingListsRequestModel;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.businesslayer.service.RestClient;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;
import com.telverix.functionalframework.businesslayer.service.event.NetworkConErrorListener;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;
import com.telverix.functionalframework.util.GetPathMaker;
import com.telverix.functionalframework.util.ParseUtils;

/**
 * Api Manager to execute API Calls under the shopping list module.
 */
public class ShoppingListApiManager extends ApiManager<ShoppingListApiManager> {

    public ShoppingListApiManager(final Context context) {
        super(context);
    }

    /**
     * Each call builds a new manager, so a listener set on one instance is not seen by requests
     * started from another.
     */
    public static ShoppingListApiManager get(final Context context) {
        return new ShoppingListApiManager(context);
    }

    //Developer API

    /**
     * This API will give the shopping lists for the user Id and shopping list Id
     * of the model from the Developer API.
     *
     * @param model The model used for getting shopping lists, holding the user id
     *              and the shopping list id
     */
    public void getShoppingListsDeveloperAPI (final ShoppingListsRequestModel model) {
        // With merchant M, user 5 and list 9, the path is Module.SHOPPING_LIST directly followed
        // by "M/5/9", so the user id comes before the list id here.
        new RestClient<ShoppingListsDevModel>(context, Http.GET) {
            @Override
            protected void onPostExecute(final ShoppingListsDevModel response) {
                // The listener is read when the callback runs, not when the request starts, so one
                // set after the call but before completion still receives the response; a null
                // listener drops it silently.
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        }
                .setNetworkConErrorListener(new NetworkConErrorListener() {
                    @Override
                    public void
                    onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                        // Connection failures take this separate route, and onApiResponseReceived
                        // is not called from here, so callers must handle both callbacks.
                        if (apiResponseListener != null) {
                            apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                        }
                    }
                })
                .setReturnType(ShoppingListsDevModel.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                   getDevApiUrl(Module.SHOPPING_LIST + preKeysetManager.getMerchantID() + "/" + model.userId + "/" + model.shoppinglistId,
                                                ApiManager.HTTP_METHOD_GET)
                                  );
    }

    /**
     * The path goes Method.ITEM, then merchant, list id, then user id (M/9/5 for list 9 and user
     * 5), which is the reverse of getShoppingListsDeveloperAPI; the result is parsed as
     * ShoppingListItemsDevModel.
     */
    public void getDetailShoppingList (final ShoppingListsRequestModel model) {
        new RestClient<ShoppingListItemsDevModel>(context, Http.GET) {
            @Override
            protected void onPostExecute(final ShoppingListItemsDevModel response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        }
                .setNetworkConErrorListener(new NetworkConErrorListener() {
                    @Override
                    public void
                    onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                        if (apiResponseListener != null) {
                            apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                        }
                    }
                })
                .setReturnType(ShoppingListItemsDevModel.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                   getDevApiUrl(Module.SHOPPING_LIST + ApiManager.Method.ITEM + "/" +
                                       preKeysetManager.getMerchantID() + "/" + model.shoppinglistId + "/" +
                                       model.userId, ApiManager.HTTP_METHOD_GET)
                                  );
    }
    /**
     * Developer API to delete a shopping list
     *
     * @param shoppingListId The id of the shopping list to delete
     */
    public void deleteShoppingList(int shoppingListId) {
        // The delete is sent as a GET whose path ends with Method.DELETE, the merchant and the
        // list id; only a DevAPIResponse comes back, so callers must look in it to see whether the
        // removal worked.
        new RestClient<DevAPIResponse>(context, Http.GET) {

            @Override
            protected void onPostExecute(final DevAPIResponse response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        }
                .setNetworkConErrorListener(new NetworkConErrorListener() {
                    @Override
                    public void
                    onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                        if (apiResponseListener != null) {
                            apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                        }
                    }
                })
                .setReturnType(DevAPIResponse.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                   getDevApiUrl(Module.SHOPPING_LIST + ApiManager.Method.DELETE + "/" +
                                       preKeysetManager.getMerchantID() + "/" + shoppingListId, ApiManager.HTTP_METHOD_GET));
    }

    /**
     * This API will give the shopping list details by using shopping list id and user
     * id
     *
     * @param model The input {@link ShoppingListsRequestModel} object has been used to make
     *              call for getting shopping list from server
     */
    public void getDevAPIDetailShoppingList(final ShoppingListsRequestModel model) {
        // This matches getDetailShoppingList in id order but uses Method.ITEMS and parses into
        // ShoppingListDevItems, so the two are not interchangeable.
        new RestClient<ShoppingListDevItems>(context, Http.GET) {
            @Override
            protected void onPostExecute(final ShoppingListDevItems response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        }
                .setNetworkConErrorListener(new NetworkConErrorListener() {
                    @Override
                    public void
                    onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                        if (apiResponseListener != null) {
                            apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                        }
                    }
                })
                .setReturnType(ShoppingListDevItems.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        getDevApiUrl(Module.SHOPPING_LIST + ApiManager.Method.ITEMS + "/"  +
                                        preKeysetManager.getMerchantID()  + "/" + model.shoppinglistId + "/" + model.userId,
                                ApiManager.HTTP_METHOD_GET));
    }
    /**
     * This API will create the Shopping List on the server
     *
     * @param model The model which is used to create shopping list
     */
    public void createNewShoppingList(final NewShoppingListRequestModel model) {
        // The XML is joined from field values, with the name and RefCode escaped. A null RefCode
        // becomes an empty element, while a null UserId, ShoppingListName or PrivacyLevel is
        // written as the text "null".
        final String inputData =
            "<ShoppingList><UserId>" + model.UserId + "</UserId><ShoppingListName>" + TextUtils.htmlEncode(String.valueOf(model.ShoppingListName)) +
                "</ShoppingListName><RefCode>" + (model.RefCode == null ? "" : TextUtils.htmlEncode(String.valueOf(model.RefCode))) + "</RefCode><PrivacyLevel>" +
                model.PrivacyLevel + "</PrivacyLevel></ShoppingList>";

        // Only the XML is form-encoded; the merchant id goes in raw. For merchant M the body reads
        // "MerchantId=M&InputData=%3CShoppingList%3E...&InputFormat=application/xml".
        final String dataStr = "MerchantId=" + preKeysetManager.getMerchantID() + "&InputData=" + formEncode(inputData) +
            "&InputFormat=application/xml";

        // FORM_POST sends dataStr as the request body, which is passed as the second argument to
        // executeOnExecutor after the URL.
        new RestClient<DevAPIResponse>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(final DevAPIResponse response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        }
                .setNetworkConErrorListener(new NetworkConErrorListener() {
                    @Override
                    public void
                    onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                        if (apiResponseListener != null) {
                            apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                        }
                    }
                })
                .setReturnType(DevAPIResponse.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                   getDevApiUrl(ApiManager.Module.SHOPPING_LIST + ApiManager.Method.ADD + "/" + preKeysetManager.getMerchantID(),
                                                HTTP_METHOD_POST),
                                   dataStr
                                  );
    }

    public void addProductsToShoppingList(final ShoppingListRequestModel model) {
        // The whole request model is serialised by Gson and then form-encoded, so its field names
        // become the JSON keys the server reads; InputFormat tells the server to expect JSON
        // rather than the XML used when creating a list.
        final String dataStr = "MerchantId=" + preKeysetManager.getMerchantID() + "&InputData=" +
            formEncode(ParseUtils.getGson()
                .toJson(model)) + "&InputFormat=application/json";

        new RestClient<DevAPIResponse>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(final DevAPIResponse response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        }
                .setNetworkConErrorListener(new NetworkConErrorListener() {
                    @Override
                    public void
                    onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                        if (apiResponseListener != null) {
                            apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                        }
                    }
                })
                .setReturnType(DevAPIResponse.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                   getDevApiUrl(Module.SHOPPING_LIST + ApiManager.Method.ITEM + "/" + ApiManager.Method.ADD +
                                       "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST), dataStr
                                  );
    }

    //Frontend API

    /**
     * This API will give the shopping list
     *
     * @param model The model {@link ShoppingListsRequestModel}
     */
    public void getShoppingLists(final ShoppingListsRequestModel model) {
        // This is the only call here on the frontend API. GetPathMaker turns the model into a
        // parameter string that is appended to the base URL, so no merchant id is added by this
        // method.
        new RestClient<ShoppingLists>(context, Http.GET) {
            @Override
            protected void onPostExecute(final ShoppingLists response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        }
                .setNetworkConErrorListener(new NetworkConErrorListener() {
                    @Override
                    public void
                    onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                        if (apiResponseListener != null) {
                            apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                        }
                    }
                })
                .setReturnType(ShoppingLists.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                   getFrontApiUrl(Module.SHOPPING_LIST) + GetPathMaker.init()
                                       .getParams(model)
                                  );
    }

    /**
     * URLEncoder gives form encoding, so a space becomes "+" and "<a>" becomes "%3Ca%3E", which
     * keeps "&" and "=" inside the payload from splitting the body fields.
     */
    private static String formEncode(final String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this checked exception is not
            // expected here; it is wrapped unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
