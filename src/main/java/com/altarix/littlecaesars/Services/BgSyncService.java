/*
 * Keeps the local favourites table and the cart in step with the server on the IntentService
 * worker thread, which handles queued intents one at a time. The static start methods send an
 * intent, and onHandleIntent routes its action to a handler. The add and remove handlers read
 * unsynced FavModel rows and send them as one shopping-list update with status A or D; when the
 * reply arrives, the rows are marked synced or deleted. The get handler fetches the server list,
 * loads product details for items missing locally, stores them and broadcasts ACTION_FAV_UPDATED.
 * The cart handler refreshes the local cart items and broadcasts ACTION_CART_GET_ACTION.
 */
package com.altarix.littlecaesars.Services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.models.ShoppingListDevItem;
import com.telverix.functionalframework.businesslayer.models.ShoppingListDevItems;
import com.telverix.functionalframework.businesslayer.requestmodel.ShoppingListRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.ShoppingListsRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.telverix.functionalframework.businesslayer.service.apimanager.shoppinglist.ShoppingListApiManager;
import com.telverix.functionalframework.db.util.ContentHelper;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.connection.APIHelper;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.model.FavModel;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An {@link IntentService} that syncs favourites (shopping list) and cart
 * items with the server on a separate handler thread.
 */
public class BgSyncService extends IntentService {

    /**
     * Intent actions routed in onHandleIntent; ACTION_FAV_UPDATED and ACTION_CART_GET_ACTION are
     * only broadcast as results and fall to the default case if sent here.
     */
    public static final String ACTION_FAV_ADD = "com.spar.service.action.ADD";
    public static final String ACTION_FAV_REMOVE = "com.spar.service.action.REMOVE";
    public static final String ACTION_FAV_GET = "com.spar.service.action.GET";
    public static final String ACTION_FAV_UPDATED = "com.ajlan.service.action.Update";
    public static final String ACTION_CART_GET = "com.spar.service.action.CART_GET";
    /**
     * Sent with sendBroadcast after a cart refresh, so receivers must register on a Context rather
     * than with LocalBroadcastManager.
     */
    public static final String ACTION_CART_GET_ACTION = "com.spar.service.action.CART_GET_ACTION";

    /**
     * Query builder rebuilt by each updateOnDB call and used only there.
     */
    private GetPathMaker getPathMaker;

    public BgSyncService() {
        super("BgSyncService");
    }

    /**
     * Starts this service to sync locally added favourites. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionFavAdd(Context context) {
        Intent intent = new Intent(context, BgSyncService.class);
        intent.setAction(ACTION_FAV_ADD);
        context.startService(intent);
    }

    /**
     * Starts this service to sync locally removed favourites. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionFavRemove(Context context) {
        Intent intent = new Intent(context, BgSyncService.class);
        intent.setAction(ACTION_FAV_REMOVE);
        context.startService(intent);
    }

    /**
     * Starts a fetch of the server shopping list; items with no local favourites row are then
     * looked up and stored.
     */
    public static void startActionFavGetItems(Context context) {
        Intent intent = new Intent(context, BgSyncService.class);
        intent.setAction(ACTION_FAV_GET);
        context.startService(intent);
    }

    /**
     * Starts a cart refresh whose completion is announced by an ACTION_CART_GET_ACTION broadcast.
     */
    public static void startActionCartGetItems(Context context) {
        Intent intent = new Intent(context, BgSyncService.class);
        intent.setAction(ACTION_CART_GET);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            switch (action) {
                case ACTION_FAV_ADD:
                    handleActionAdd();
                    break;
                case ACTION_FAV_REMOVE:
                    handleActionRemove();
                    break;
                case ACTION_FAV_GET:
                    handleActionGet();
                    break;
                case ACTION_CART_GET:
                    handleActionCartGet();
                    break;
                default:
                    break;
            }
        }
    }

    private void handleActionCartGet() {
        // The access token and the language code both come from shared preferences and go with the
        // cart request.
        String token = SharedPreferenceUtil.getString(getApplicationContext(), "access_tokken");
        CartApiManager carApi = CartApiManager.get(getApplicationContext());
        // The listener is set before getCarts is called so the reply has a receiver; it writes the
        // cart locally before broadcasting, so receivers read fresh data.
        carApi.setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel response) {
                Utilities.updateLocalCartItems(getApplicationContext(), response);
                Intent intent = new Intent();
                intent.setAction(ACTION_CART_GET_ACTION);
                sendBroadcast(intent);
            }
        });

        carApi.getCarts(token, SharedPreferenceUtil.getString(getApplicationContext(), SharedPreferenceUtil.LANGUAGE_CODE));
    }

    private void handleActionGet() {
        ShoppingListsRequestModel model = new ShoppingListsRequestModel();
        model.userId = SharedPreferenceUtil.getString(getApplicationContext(), "user_id");
        // The same fixed shopping list id is used in updateItems.
        model.shoppinglistId = "1607593";
        ShoppingListApiManager shoppinglistApi = ShoppingListApiManager.get(getApplication());
        shoppinglistApi.setApiResponseListener(new ApiResponseListener<ShoppingListDevItems>() {
            @Override
            public void onApiResponseReceived(ShoppingListDevItems response) {
                // A null response or a null item list skips both broadcasts and the product fetch.
                if (response != null && response.ShoppingListItems != null) {
                    ArrayList<ShoppingListDevItem> nonDb = new ArrayList<>();
                    for (ShoppingListDevItem item : response.ShoppingListItems) {
                        // Keeps only items whose product has no FavModel row yet.
                        ShoppingListDevItem baseShoppingList = getNonDBModels(item);
                        if (baseShoppingList != null) {
                            nonDb.add(baseShoppingList);
                        }
                    }
                    // Broadcast before updateOnDB, so listeners are told once here and again after
                    // the product details have been stored.
                    updateActionCallBack();
                    updateOnDB(nonDb);
                }
            }
        });
        shoppinglistApi.getDevAPIDetailShoppingList(model);
    }

    /**
     * Fetches product details for the given items from locations/{LocationID}/loc-products/{ids},
     * using fixed query parameters plus APIHelper defaults. It then stores each product as a
     * favourite and broadcasts ACTION_FAV_UPDATED.
     */
    private void updateOnDB(ArrayList<ShoppingListDevItem> nonDb) {
        getPathMaker = GetPathMaker.init();
        getPathMaker.addElement("include-post-details", "false");
        getPathMaker.addElement("include-products", "true");
        getPathMaker.addElement("show-out-of-stock-products", "false");
        getPathMaker.addElement("aggregate-by-parent-locationid", "-1");
        getPathMaker.addElement("page-offset", "0");
        // The builder returned by getDefaultParam replaces the field and is the one the request
        // uses.
        getPathMaker = APIHelper.getDefaultParam(getApplicationContext(), getPathMaker);
        // This check also keeps getPids away from an empty list, where deleteCharAt(-1) would
        // throw.
        if (nonDb.size() > 0) {
            Objects.requireNonNull(RestClient.get(getApplicationContext())).new NetworkTask<Void, ShowcaseProductsRes>(ShowcaseProductsRes.class, Http.GET) {
                @Override
                protected void onPostExecute(ShowcaseProductsRes meta) {
                    super.onPostExecute(meta);

                    // A null reply or resource list stores nothing and sends no second broadcast.
                    if (meta != null && meta.resource != null) {
                        if (BgSyncService.this.getApplicationContext() != null) {
                            // formate runs before the products are read and is skipped when there
                            // is no application context.
                            meta.formate(BgSyncService.this.getApplicationContext());
                        }
                        for (ShowcaseProductsRes.ProductInfo info : meta.resource) {
                            Util.addFavOnDB(BgSyncService.this.getApplicationContext(), info.productDetails);
                        }
                        updateActionCallBack();
                    }
                }
            }.run(APIConstants.getV3FrontApi("locations/" + SharedPreferenceUtil.getInt(getApplicationContext(), "LocationID") + "/loc-products/" + getPids(nonDb)
                    , getPathMaker));
        }
    }

    private void updateActionCallBack() {
        Intent intent = new Intent();
        intent.setAction(ACTION_FAV_UPDATED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Joins product ids for the URL path; for ids 12 and 34 the builder holds 12,34, and removing
     * the trailing comma gives 12,34. The list must not be empty.
     */
    private String getPids(ArrayList<ShoppingListDevItem> nonDb) {
        StringBuilder sb = new StringBuilder();
        for (ShoppingListDevItem item : nonDb) {
            sb.append(item.ProductId).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Returns the item when the local table has no row with its ProductId and null when one
     * exists, so the caller keeps only new products.
     */
    private ShoppingListDevItem getNonDBModels(ShoppingListDevItem item) {
        DBUtil dbUtil = DBUtil.get(getApplicationContext());

        FavModel model = (FavModel) dbUtil.getValuesFromTable("productId=" + item.ProductId,
                FavModel.class, null);
        if (model == null) {
            return item;
        }
        return null;
    }

    /**
     * Collects rows marked deleted but not yet synced and sends them with status D; if there are
     * no such rows, no request is made.
     */
    private void handleActionRemove() {
        DBUtil dbUtil = DBUtil.get(getApplicationContext());
        ArrayList<FavModel> selection = dbUtil.getAllValuesFromTable("isDeleted = 1 AND isSynced = 0", FavModel.class, null);
        if (selection != null && selection.size() > 0) {
            final ArrayList<FavModel> data = selection;
            // Remove
            updateItems(data, "D");
        }
    }

    /**
     * Builds one shopping-list request with an item per unsynced favourite: quantity 1, not
     * selected, and the row's product and variant ids plus the given status. When a reply arrives,
     * the rows for the product ids in data are deleted for status D or set to isSynced = 1
     * otherwise; the reply object itself is not read.
     */
    private void updateItems(final ArrayList<FavModel> data, final String status) {
        ShoppingListRequestModel shoppingListRequestModel = new ShoppingListRequestModel();

        ShoppingListRequestModel.ShoppingListView view = new ShoppingListRequestModel.ShoppingListView();
        view.setUserId(SharedPreferenceUtil.getString(getApplicationContext(), "user_id"));
        view.setMerchantId(APIConstants.MERCHANT_ID);
        List<ShoppingListRequestModel.Item> list = new ArrayList<>();
        for (FavModel favModel : data) {
            if (!favModel.isSynced) {
                ShoppingListRequestModel.Item item = new ShoppingListRequestModel.Item();
                item.setIsSelected("false");
                item.setProductId(favModel.productId + "");
                item.setVarProductId(favModel.variantId + "");
                item.setShoppingListId("1607593");
                item.setQuantity("1");
                item.setStatus(status);


                list.add(item);
            }
        }
        view.setItem(list);


        shoppingListRequestModel.setShoppingListView(view);
        ShoppingListsRequestModel model = new ShoppingListsRequestModel();
        model.userId = SharedPreferenceUtil.getString(getApplication(), "user_id");
        model.shoppinglistId = "1607593";
        ShoppingListApiManager shoppinglistApi = ShoppingListApiManager.get(getApplication());
        shoppinglistApi.setApiResponseListener(new ApiResponseListener<DevAPIResponse>() {
            @Override
            public void onApiResponseReceived(DevAPIResponse response) {
                // The where clause covers every row in data, which matches the items sent, because
                // both callers queried with isSynced = 0.
                String whereQuery = getQuery(data);
                if (status.equals("D")) {
                    DBUtil.get(getApplicationContext()).deleteRow(FavModel.class, whereQuery);
                } else {
                    DBUtil.get(getApplicationContext()).updateTable(FavModel.class, ContentHelper.init().add("isSynced", "1"), whereQuery);
                }
            }
        });
        shoppinglistApi.addProductsToShoppingList(shoppingListRequestModel);
    }

    /**
     * Builds an SQL IN clause from product ids; ids 5 and 7 give productId IN (5,7). On an empty
     * list the comma removal would delete the opening parenthesis, but both callers only pass
     * non-empty lists.
     */
    private String getQuery(ArrayList<FavModel> data) {
        String whereCondition = "productId IN ";
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (FavModel item : data) {
            sb.append(item.productId + ",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        whereCondition += sb.toString();
        return whereCondition;
    }

    /**
     * Collects rows that are neither deleted nor synced and sends them with status A; on reply
     * they are marked synced.
     */
    private void handleActionAdd() {
        DBUtil dbUtil = DBUtil.get(getApplicationContext());
        ArrayList<FavModel> selection = dbUtil.getAllValuesFromTable("isDeleted = 0 AND isSynced = 0", FavModel.class, null);
        if (selection != null && selection.size() > 0) {
            final ArrayList<FavModel> data = selection;
            updateItems(data, "A");
        }

    }
}
