/*
 * Keeps a process-wide singleton that caches app data and settings in fields. These include
 * navigation and category lists fetched from the front API, banner models parsed from config rows,
 * the selected store, the max cart value and category names looked up by code. Config-backed
 * getters read through DataUtils.getConfigProperty and fall back to constants or fixed literals
 * when the row is missing or does not parse. Delivery mode lives in shared preferences under
 * selected_mode as H or S. Network loads report through DataHandleListener callbacks instead of
 * return values.
 */
package com.altarix.littlecaesars.db;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.businesslayer.models.ShippingAddress;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.ParseUtils;
import com.altarix.littlecaesars.connection.APIHelper;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.model.BannerTypeModel;
import com.altarix.littlecaesars.model.CategoriesModel;
import com.altarix.littlecaesars.model.NavigationRes;
import com.altarix.littlecaesars.model.V3CatRes;
import com.altarix.littlecaesars.util.AsyncUtils;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataManager {

    /**
     * Parsed from the MinMax Cart Value config property; this class reads only MaxAmt.
     */
    class MinMaxObj{
        int MaxAmt;
        int MinAmt;
    }
    private static DataManager instance = null;
    /**
     * Cached store row; getSelectedStore re-reads it whenever its id no longer matches the stored
     * location ID.
     */
    private LocationsRes.Locations selectedStore;
    private String imageBaseUrl = null;
    /**
     * Level-2 categories built by getCategories. Only null triggers a reload, so an empty list (no
     * level-2 entries) is cached as well.
     */
    private ArrayList<CategoriesModel.Categories> catTopListData = null;
    /**
     * Category code to name, filled from CatAsync results; entries are never removed.
     */
    private HashMap<String,String> catNames = new HashMap<>();
    /**
     * Each banner field is set on the first non-null parse. A null parse leaves it null, so the
     * config is read again on the next call.
     */
    private BannerTypeModel categoryBanners,homeBanners,imageCategoryBanners,hotSeasonalShoppingBanners,bankOffersBanners,offerZoneBanners,mealsCuratedBanners;
    MinMaxObj minMaxObj;
    private List<NavigationRes.Navigations> navigations;
    private ShippingAddress shippingAddress;


    /**
     * Get DataManager instance
     */
    public static DataManager get() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * The constructor does no work, so every cache starts empty and fills on first use.
     */
    private DataManager() {

    }

    /**
     * The context is not used; the fixed base URL is stored on the first call.
     */
    public String getImageBaseUrl(Context context) {
        if (imageBaseUrl == null) {
            imageBaseUrl = "https://images.example/resources/store";
        }
        return imageBaseUrl;
    }

    /**
     * The cached list is served only when it is non-empty and a listener was given. Otherwise a
     * GET is issued on every call, even with no listener.
     */
    public void getNavigations(Context context, final DataManager.DataHandleListener<List<NavigationRes.Navigations>> listDataHandleListener) {
        if (navigations != null && listDataHandleListener != null && navigations.size() > 0) {
            listDataHandleListener.onDataUpdated(navigations);
        } else {
            RestClient.get(context).new NetworkTask<Void, NavigationRes>(NavigationRes.class, Http.GET) {
                @Override
                protected void onPostExecute(NavigationRes response) {
                    super.onPostExecute(response);
                    if (listDataHandleListener != null && response != null) {
                        if(response.resource != null && response.resource.size() > 0) {
                            // Only the first resource entry's child navigations are kept. An empty
                            // or missing resource list leaves the cache as it was and never calls
                            // the listener.
                            navigations = response.resource.get(0).childNavigations;
                            listDataHandleListener.onDataUpdated(response.resource.get(0).childNavigations);
                        }
                    }
                }
            }.run(APIConstants.getV3FrontApi("navigations", APIHelper.getNavigationParams(context)));
        }
    }

    public void getCategories(final Context context, final DataHandleListener listDataHandleListener) {

        // Once loaded, categories are cached for the life of the process. A failed or empty
        // response delivers null and is retried on the next call.
        if (catTopListData != null && listDataHandleListener != null) {
            listDataHandleListener.onDataUpdated(catTopListData);
        } else {
            // The fetch and parsing run in doinBg. onDone then hands catTopListData to the
            // listener, so the listener is never called from doinBg.
            new AsyncUtils<>().setListener(new AsyncUtils.AsyncListener() {

                CategoriesModel categoriesModel;

                @Override
                public void doinBg() {
                    // Disk caching is turned off so the category list comes from the network.
                    String response = RestClient.get(context).diskCacheEnable(false).doGet(APIConstants.getV3FrontApi("categories", null));

                    categoriesModel = ParseUtils.getParseObj(response, CategoriesModel.class);
                    // On an unparsable or empty response, catTopListData keeps its previous value,
                    // which is null on a first load.
                    if (categoriesModel == null || categoriesModel.resource == null || categoriesModel.resource.isEmpty())
                        return;
                    List<CategoriesModel.Categories> childCategoriesModels = new ArrayList<CategoriesModel.Categories>();
                    childCategoriesModels.addAll(categoriesModel.resource);
                    List<CategoriesModel.Categories.ChildCategories> categories = new ArrayList<CategoriesModel.Categories.ChildCategories>();
                    categories.addAll(categoriesModel.resource.get(0).childCategories);
                    for (int i = 0; i < childCategoriesModels.size(); i++) {
                        categories.addAll(childCategoriesModels.get(i).childCategories);
                    }
                    // Each successful load replaces the cache with a new list rather than
                    // appending to the old one.
                    catTopListData = new ArrayList<CategoriesModel.Categories>();
                    List<CategoriesModel.Categories.ChildCategories> categories1 = new ArrayList<CategoriesModel.Categories.ChildCategories>();

                    for (int i = 0; i < childCategoriesModels.size(); i++) {
                        // Only level-2 entries are kept, copied as name, code and child list. For
                        // example, resources at levels 1, 2, 2 give two entries.
                        if (childCategoriesModels.get(i).level == 2) {
                            String name = childCategoriesModels.get(i).categoryName;
                            // resource.get(i) matches childCategoriesModels.get(i) because addAll
                            // copied the resources in the same order.
                            catTopListData.add(new CategoriesModel.Categories(categoriesModel.resource.get(i).categoryName, categoriesModel.resource.get(i).categoryCode, categoriesModel.resource.get(i).childCategories));
                            for (int j = 0; j < categoriesModel.resource.get(i).childCategories.size(); j++)
                                categories1.add(new CategoriesModel.Categories.ChildCategories(categoriesModel.resource.get(i).childCategories.get(j).categoryName, categoriesModel.resource.get(i).childCategories.get(j).categoryCode));
                        }
                    }
                }

                @Override
                public void onDone() {
                    super.onDone();
                    if (listDataHandleListener != null)
                        listDataHandleListener.onDataUpdated(catTopListData);
                }
            }).run();
        }
    }

    /**
     * Each banner getter parses its config property on first call and caches it. The key strings
     * must match propertyName values exactly, spaces and ampersand included.
     */
    public BannerTypeModel getHomeBanners(Context context){
        if (homeBanners == null ){
            homeBanners = getBannerData(context,"Home");
        }
        return homeBanners;
    }

    public BannerTypeModel getCategoryBanners(Context context){
        if (categoryBanners == null ){
            categoryBanners = getBannerData(context,"Categories");
        }
        return categoryBanners;
    }

    public BannerTypeModel getImageCategoryBanners(Context context){
        if (imageCategoryBanners == null ){
            imageCategoryBanners = getBannerData(context,"ImageURL_Categories");
        }
        return imageCategoryBanners;
    }

    public BannerTypeModel getHotSeasonalShoppingBanners(Context context){
        if (hotSeasonalShoppingBanners == null ){
            hotSeasonalShoppingBanners = getBannerData(context,"Hot Seasonal Shopping");
        }
        return hotSeasonalShoppingBanners;
    }

    public BannerTypeModel getBankOffersBanners(Context context){
        if (bankOffersBanners == null ){
            bankOffersBanners = getBannerData(context,"Bank Offers & Promo Codes");
        }
        return bankOffersBanners;
    }

    public BannerTypeModel geOfferZoneBanners(Context context){
        if (offerZoneBanners == null ){
            offerZoneBanners = getBannerData(context,"Offer Zone");
        }
        return offerZoneBanners;
    }

    public BannerTypeModel geMealsCuratedBanners(Context context){
        if (mealsCuratedBanners == null ){
            mealsCuratedBanners = getBannerData(context,"Meals Curated for the Week");
        }
        return mealsCuratedBanners;
    }

    /**
     * The config value is read from the local database on each call and parsed into a
     * BannerTypeModel through ParseUtils.
     */
    private BannerTypeModel getBannerData(Context context,String propertyName){
        String str = DataUtils.getConfigProperty(context,propertyName);
        return ParseUtils.getParseObj(str,BannerTypeModel.class);
    }


    /**
     * Get the  categories images Folder path
     */
    public String getCategoryImagePath(Context context) {
        // The folder ends in a slash so an image file name can be appended directly.
        return getImageBaseUrl(context) + "/Images/userimages/Cat/";
    }

    public Integer getLocationID(Context context) {
        Integer locationID = SharedPreferenceUtil.getInt(context, "LocationID");
        // A stored 0 is treated as no selection and replaced by APPConstants.DEFAULT_LOCATION_ID.
        if(locationID.intValue() ==0 )
            return APPConstants.DEFAULT_LOCATION_ID;
        return locationID;
    }

    public LocationsRes.Locations getSelectedStore(Context context) {
        // The cached store is re-queried when the stored location changes, and each query copies
        // its name into the selected_store_name preference.
        if (selectedStore != null) {
            if (selectedStore.id != getLocationID(context)) {
                selectedStore = DBUtil.get(context).getValuesFromTable("ID=" + getLocationID(context), LocationsRes.Locations.class);
                SharedPreferenceUtil.putString(context, "selected_store_name", selectedStore.name);
            }
        } else {
            selectedStore = DBUtil.get(context).getValuesFromTable("ID=" + getLocationID(context), LocationsRes.Locations.class);
            SharedPreferenceUtil.putString(context, "selected_store_name", selectedStore.name);
        }
        return selectedStore;
    }

    public String getDisplayMode(Context context) {
        String selectedMode = SharedPreferenceUtil.getString(context, "selected_mode");
        // Any value other than S, including null or H, is shown as home delivery.
        if(selectedMode != null && selectedMode.equals("S"))
            return "Collect From Store";
        return "Home Delivery";
    }

    public String getDeliveryMode(Context context) {
        String selectedMode = SharedPreferenceUtil.getString(context, "selected_mode");
        // Only H yields delivery; an unset or unknown value returns S.
        if(selectedMode != null && selectedMode.equals("S"))
            return "S";
        else if(selectedMode != null && selectedMode.equals("H"))
            return "H";
        return "S";
    }

    public void setDeliveryMode(Context context,DataManager.DeliveryMode deliveryMode) {
        // Any mode other than DELIVERY, including null, is stored as S.
        SharedPreferenceUtil.putString(context, "selected_mode",(deliveryMode == DataManager.DeliveryMode.DELIVERY)? "H" : "S" );
    }

    public Integer getDefaultLocation(Context context) {
        Integer defID = null;
        String strDefID = DataUtils.getConfigProperty(context, "DefaultLocation");
        // Falls back to DEFAULT_LOCATION_ID when the property is missing or not an integer, for
        // example 12a.
        if (strDefID != null) {
            try {
                defID = Integer.parseInt(strDefID);
            } catch (Exception e) {
                defID = APPConstants.DEFAULT_LOCATION_ID;
            }
        }
        else
            defID = APPConstants.DEFAULT_LOCATION_ID;
        return defID;
    }

    public float getMinOrderValue(Context context){
        // Parsed from config on every call. MIN_ORDER_VALUE is kept when the property is missing
        // or not a float.
        String minOrderVal = DataUtils.getConfigProperty(context,"MinOrdervalue");
        float minOrderValue = APPConstants.MIN_ORDER_VALUE;
        if (minOrderVal != null) {
            try {
                minOrderValue = Float.valueOf(minOrderVal);
            } catch (Exception e) { }
        }
        return minOrderValue;
    }

    public float getMaxOrderValue(Context context){
        float maxOrderValue = APPConstants.MAX_ORDER_VALUE;
        // Once a MinMax Cart Value parse succeeds, MaxAmt is served from minMaxObj and config is
        // not read again. Until then, MAX_ORDER_VALUE is returned.
        if(minMaxObj != null){
            maxOrderValue = minMaxObj.MaxAmt;
        }else {
            String strMaxOrderVal = DataUtils.getConfigProperty(context,"MinMax Cart Value");
            if (strMaxOrderVal != null) {
                try {
                    // The local shadows the field, so the this qualifier is what stores it in the
                    // cache.
                    MinMaxObj minMaxObj = ParseUtils.getParseObj(strMaxOrderVal, MinMaxObj.class);
                    if(minMaxObj != null){
                        this.minMaxObj = minMaxObj;
                        maxOrderValue = minMaxObj.MaxAmt;
                    }
                } catch (Exception e) {
                }
            }
        }
        return maxOrderValue;
    }


    /**
     * The label is set at once if the code is already in catNames. Otherwise CatAsync fetches the
     * name and sets it later.
     */
    public void getCatName(Context context,String categoryCode, TextView tvLabel) {
        if (catNames.containsKey(categoryCode)) {
            String category_name = catNames.get(categoryCode);
            tvLabel.setText(category_name);
        } else {
            new CatAsync(context, tvLabel).execute(categoryCode);
        }
    }

    /**
     * Holds the TextView weakly so a destroyed view can be collected, and a result arriving after
     * that is dropped.
     */
    class CatAsync extends AsyncTask<String, V3CatRes, V3CatRes> {
        private WeakReference<TextView> field;
        private Context context;

        public CatAsync(Context context, TextView _field) {
            this.field = new WeakReference<>(_field);
            this.context = context;
        }

        @Override
        protected V3CatRes doInBackground(String... strings) {
            // Only the first argument is used as the category code; disk caching is off for this
            // request.
            String res = RestClient.get(context).diskCacheEnable(false).doGet(APIConstants.getV3FrontApi("categories/" + strings[0], null));
            V3CatRes catRes = ParseUtils.getParseObj(res, V3CatRes.class);
            return catRes;
        }

        @Override
        protected void onPostExecute(V3CatRes catRes) {
            super.onPostExecute(catRes);

            TextView tvCatName = field.get();
            // The name is cached only when the view still exists. It is keyed by the returned
            // categoryCode rather than the requested one.
            if (catRes != null && catRes.resource != null && catRes.resource.size() > 0 && tvCatName != null) {
                V3CatRes.Category cat = catRes.resource.get(0);
                catNames.put(cat.categoryCode, cat.categoryName);
                tvCatName.setText(cat.categoryName);
            }
        }
    }

    public interface DataHandleListener<T> {

        void onDataUpdated(T data);
    }

    public boolean isDeliveryMode(Context context) {
        // True only for H, so an unset mode counts as pickup.
        return getDeliveryMode(context).equals("H");
    }

    public void setGuestSelectedAddress(ShippingAddress shippingAddress) {
        // The guest address is kept in memory only and is gone after a process restart.
        this.shippingAddress = shippingAddress;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public enum DeliveryMode {
        /**
         * The codes match the values written to selected_mode by setDeliveryMode.
         */
        DELIVERY("H"), PICKUP("S");
        private String value;

        DeliveryMode(String value) {
            this.value = value;
        }
        public String getValue(){
            return value;
        }
    }

    public double getLMRFactor(Context context){
        String strFactor = DataUtils.getConfigProperty(context,"LMR Conversion");
        try{
            // Double.parseDouble throws on null as well as on bad text, so a missing property also
            // gives 1.
            return Double.parseDouble(strFactor);
        }catch (Exception e){
            return 1d;
        }
    }

    public String getEmpDiscountCode(Context context) {
        // The key is looked up exactly as spelled; the result is null when the row is absent.
        return DataUtils.getConfigProperty(context,"EmployeeDiscoiuntCode");
    }

    public String getShareBaseUrl(Context context) {
        String strUrl =  DataUtils.getConfigProperty(context,"shareBaseUrl");
        // The fixed fallback is used only when the property row is missing.
        if(strUrl == null)
            strUrl = "https://shop.example/products/";
        return strUrl;
    }

    public String getBaseValue(Context context,String key) {
        return DataUtils.getConfigProperty(context,key);
    }

    public int getDeliverySlotDays(Context context){
        String str =  getBaseValue(context,"Slots_Noofdays");
        // Defaults to 4 days when the property is missing or not an integer.
        if(str != null){
            try{
                return  Integer.parseInt(str);
            }catch (Exception e){
                return 4;
            }
        }else{
            return 4;
        }
    }

    public String  getWhatsAppAPIValue(Context context){
        String whatsAppAPi= DataUtils.getConfigProperty(context,"whatsup");
        // A present property is returned as stored; otherwise the fixed default link is returned.
        if(whatsAppAPi != null){
            try{
                return String.valueOf(whatsAppAPi);
            }catch (Exception e){ }
        }
        return "https://api.whatsapp.com/send?phone=+10000000000";
    }


    public String  EnableGuest(Context context){
        String guestBoolean = DataUtils.getConfigProperty(context,"EnableGuest");
        // Returns the flag as text, with true when the property is absent.
        if(guestBoolean != null){
            try{
                return String.valueOf(guestBoolean);
            }catch (Exception e){ }
        }
        return "true";
    }

    public String  EnableDeliverySlot(Context context){
        String deliveryBoolean = DataUtils.getConfigProperty(context,"DeliverySlot");
        // Returns the flag as text, with true when the property is absent.
        if(deliveryBoolean != null){
            try{
                return String.valueOf(deliveryBoolean);
            }catch (Exception e){ }
        }
        return "true";
    }

}
