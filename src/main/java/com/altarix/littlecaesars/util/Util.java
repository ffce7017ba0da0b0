/*
 * Static helpers for product screens. Image URLs are built by joining the image base URL from
 * DataManager, the product's optional resize path and an image file name; when no image exists,
 * the joined prefix alone is returned. Favorites are written to the local FavModel table with sync
 * flags, and then BgSyncService is started to push the change. Other helpers read the language and
 * currency settings from SharedPreferenceUtil's named file, convert dimension resources, and
 * compute a great-circle distance in kilometres and a discount percentage.
 */
package com.altarix.littlecaesars.util;

import android.content.Context;
import android.util.TypedValue;

import com.telverix.functionalframework.db.DBAction;
import com.telverix.functionalframework.db.util.ContentHelper;
import com.altarix.littlecaesars.Services.BgSyncService;
import com.altarix.littlecaesars.Utils.ParseUtils;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.model.BundleProductGroups;
import com.altarix.littlecaesars.model.FavModel;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.model.SimalarProducts;

import java.util.ArrayList;

public class Util {

    /**
     * Returns the URL of the first large image that belongs to the requested variant. For example,
     * base "B/", resize path "r/" and file "a.jpg" give "B/r/a.jpg".
     */
    public static String getProductImageUrl(Context context, ProductDetails product, int preferredVariantValueId) {
        String imageBaseUrl = DataManager.get().getImageBaseUrl(context);

        if (product.imagePaths != null) {
            imageBaseUrl = imageBaseUrl + product.imagePaths.resizeImagePath;
        }

        if (product.images == null || product.images.largeimage == null || product.images.largeimage.isEmpty()) {
            return imageBaseUrl;
        } else {
            for (ProductDetails.Largeimage li : product.images.largeimage) {
                // With preferredVariantValueId 0, only images without a variant match. Otherwise
                // the first image whose variantValueId equals the id wins.
                if (preferredVariantValueId == 0 && li.variantValueId == 0) {
                    // The computed URL is also stored on the image object, so the product passed
                    // in is modified.
                    li.url = imageBaseUrl + li.fileName;
                    return li.url;
                } else if (li.variantValueId == preferredVariantValueId) {
                    li.url = imageBaseUrl + li.fileName;
                    return li.url;
                }
            }

            // No image matched the variant, so only the prefix is returned, for example "B/r/"
            // with no file name.
            return imageBaseUrl;
        }
    }

    /**
     * Always uses the first large image, whatever variant is selected.
     */
    public static String getProductDetailImageUrl(Context context, ProductDetails product) {
        String imageBaseUrl = DataManager.get().getImageBaseUrl(context);

        if (product.imagePaths != null) {
            imageBaseUrl = imageBaseUrl + product.imagePaths.resizeImagePath;
        }

        if (product.images == null || product.images.largeimage == null || product.images.largeimage.isEmpty()) {
            return imageBaseUrl;
        } else {
            return imageBaseUrl + product.images.largeimage.get(0).fileName;
        }
    }

    /**
     * Collects every image of the variant rather than only the first. Each element is the
     * product's own image object with url set, so the list shares objects with the product.
     */
    public static ArrayList<ProductDetails.Largeimage> getProductImageUrls(Context context, ProductDetails product, int preferredVariantValueId) {
        String imageBaseUrl = DataManager.get().getImageBaseUrl(context);
        if (product.imagePaths != null) {
            imageBaseUrl = imageBaseUrl + product.imagePaths.resizeImagePath;
        }

        ArrayList<ProductDetails.Largeimage> imagesList = new ArrayList<>();

        if (product.images == null || product.images.largeimage == null || product.images.largeimage.isEmpty()) {
            return imagesList; //return empty list
        } else {
            for (ProductDetails.Largeimage li : product.images.largeimage) {
                if (preferredVariantValueId == 0 && li.variantValueId == 0) {
                    li.url = imageBaseUrl + li.fileName;
                    imagesList.add(li);
                } else if (li.variantValueId == preferredVariantValueId) {
                    li.url = imageBaseUrl + li.fileName;
                    imagesList.add(li);
                }
            }
            // The list is also empty when images exist but none match the variant.
            return imagesList;
        }
    }

    /**
     * position must be a valid index, or get throws IndexOutOfBoundsException. It applies the
     * first-image rule of getProductDetailImageUrl to that entry's productDetails.
     */
    public static String getSimilarProductImageUrl(Context context, ArrayList<SimalarProducts> product, int position) {
        String imageBaseUrl = DataManager.get().getImageBaseUrl(context);

        if (product.get(position).productDetails.imagePaths != null) {
            imageBaseUrl = imageBaseUrl + product.get(position).productDetails.imagePaths.resizeImagePath;
        }
        if (product.get(position).productDetails.images == null || product.get(position).productDetails.images.largeimage == null || product.get(position).productDetails.images.largeimage.isEmpty()) {
            return imageBaseUrl;
        } else {
            return imageBaseUrl + product.get(position).productDetails.images.largeimage.get(0).fileName;
        }
    }

    /**
     * Produces the same URL as getProductDetailImageUrl and the two-argument getProductImageUrl.
     */
    public static String getProductImageUrlDetail(Context context, ProductDetails product) {
        String imageBaseUrl = DataManager.get().getImageBaseUrl(context);
        if (product.imagePaths != null) {
            imageBaseUrl = imageBaseUrl + product.imagePaths.resizeImagePath;
        }

        if (product.images == null || product.images.largeimage == null || product.images.largeimage.isEmpty()) {
            return imageBaseUrl;
        } else {
            return imageBaseUrl + product.images.largeimage.get(0).fileName;
        }
    }


    /**
     * Bundle items use a fixed source URL and ignore the DataManager base URL and any resize path;
     * context is not used.
     */
    public static String getProductImageUrl(Context context, BundleProductGroups.BundleProductItems bundleProductItems) {
        if (bundleProductItems.images == null || bundleProductItems.images.largeimage == null || bundleProductItems.images.largeimage.isEmpty()) {
            return "https://images.example/resources/Images/ProductImages/Source/";
        } else {
            return "https://images.example/resources/Images/ProductImages/Source/" + bundleProductItems.images.largeimage.get(0).fileName;
        }
    }


    /**
     * The dimension resource is read in pixels, already scaled for the display density.
     */
    public static int getDimensionFromDp(Context context, int dimen) {
        // The cast truncates, so 10.5 px becomes 10.
        return (int) context.getResources().getDimension(dimen);
    }


    public static String getProductImageUrl(Context context, ProductDetails product) {
        String imageBaseUrl = DataManager.get().getImageBaseUrl(context);
        if (product.imagePaths != null) {
            imageBaseUrl = imageBaseUrl + product.imagePaths.resizeImagePath;
        }

        if (product.images == null || product.images.largeimage == null || product.images.largeimage.isEmpty()) {
            return imageBaseUrl;
        } else {
            return imageBaseUrl + product.images.largeimage.get(0).fileName;
        }
    }

    /**
     * Stores the product as a favorite in the db and starts the background sync
     *
     * @param context
     * @param product
     */
    public static void addFavOnDB(Context context, ProductDetails product) {
        FavModel favData = new FavModel();
        favData.productId = product.productId;
        favData.variantId = product.selectedVariantPId;
        favData.productTitle = product.title;
        favData.discount = product.discount;
        // && binds tighter than ||, so this is true for product type "B" with catalog code "D",
        // "P" or "B". A null productType throws NullPointerException, and so does a null
        // catalogCode when the type is "B".
        if (product.productType.equals("B") && product.catalogCode.equals("D") || product.productType.equals("B") && product.catalogCode.equals("P") || product.productType.equals("B") && product.catalogCode.equals("B")) {
            if (product.bundleProductGroups != null) {
                for (int i = 0; i < product.bundleProductGroups.size(); i++) {
                    if (product.bundleProductGroups.get(i).bundleProductItems != null) {
                        for (int j = 0; j < product.bundleProductGroups.get(i).bundleProductItems.size(); j++) {
                            // Every item of every primary group overwrites the prices, so the last
                            // item of the last primary group is the one kept. With no primary
                            // group, no price is set here.
                            if (product.bundleProductGroups.get(i).isPrimaryGroup) {
                                // A leading space is prepended, so an mrp of 199 is stored as "
                                // 199".
                                favData.setMrp(" " + product.bundleProductGroups.get(i).bundleProductItems.get(j).mrp);
                                favData.setPrice(" " + product.bundleProductGroups.get(i).bundleProductItems.get(j).webPrice);
                            }
                        }
                    }
                }
            }
        } else {
            // Non-bundle products format mrp through Utilities.getPriceDisplayText, while the
            // price is stored exactly as getWebPrice returns it, with no leading space.
            favData.setMrp(" " + Utilities.getPriceDisplayText(product.getMrp()));
            favData.setPrice(product.getWebPrice());
        }
        favData.imageURL = getProductDetailImageUrl(context, product);
        // The whole product is serialised to JSON with the app's Gson instance and stored on the
        // favorite row.
        favData.productJson = ParseUtils.getGson().toJson(product);
        addFavOnDB(context, favData);
    }

    /**
     * Inserts only when no non-deleted row has this productId. A second add of the same product,
     * even with another variantId, does nothing and starts no sync.
     */
    public static void addFavOnDB(Context context, FavModel product) {

        DBUtil dbUtil = DBUtil.get(context);
        int productIds = product.productId;
        long count = dbUtil.getCountFromTable(FavModel.class, "productId='" + productIds + "' AND isDeleted = 0");
        if (count <= 0) {
            // Flags are set before the insert so the new row counts as live and unsynced, which is
            // the state the isDeleted filter above looks for.
            product.isSynced = false;
            product.isDeleted = false;
            DBUtil.get(context).insertOrUpdateTable(product, DBAction.INSERT, null);
            BgSyncService.startActionFavAdd(context);
        }
    }

    public static void removeFavFromDB(Context context, String productId) {
        DBUtil dbUtil = DBUtil.get(context);
        // Soft delete: rows are kept but flagged deleted and unsynced. Every row with this
        // productId is updated, including rows already deleted.
        ContentHelper contentHelper = ContentHelper.init()
                .add("isDeleted", "1")
                .add("isSynced", "0");
        // escape quotes so the id cannot break out of the SQL literal
        String safeProductId = String.valueOf(productId).replace("'", "''");
        // String.valueOf turns a null id into the text "null", so the filter then matches
        // productId='null'.
        dbUtil.updateTable(FavModel.class, contentHelper, "productId='" + safeProductId + "'");
        BgSyncService.startActionFavRemove(context);
    }

    public static String getLanguageCode(Context context) {
        String languageCode = SharedPreferenceUtil.getString(context, SharedPreferenceUtil.LANGUAGE_CODE);
        if (languageCode == null) {
            // Stores the default on first call, so later reads find "en" already saved.
            SharedPreferenceUtil.putString(context, SharedPreferenceUtil.LANGUAGE_CODE, "en");
            languageCode = "en";
        }
        return languageCode;
    }

    public static int getSelectedCurrecyId(Context context) {
        // Returns 0 when no currency has been selected.
        return SharedPreferenceUtil.getInt(context, SharedPreferenceUtil.SELECTED_CURRECY_ID);
    }



    /**
     * Converts degrees to radians, for example 180 becomes π.
     */
    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

    /**
     * Uses the spherical law of cosines to get the central angle between the two points. For
     * example, (0, 0) to (0, 1) gives 1 degree, 69.09 miles and about 111.19 km.
     */
    public static double getDistance(final double lat1, final double lon1, final double lat2, final double lon2) {
        final double theta = lon1 - lon2;
        double dist = Math.sin(Util.deg2rad(lat1)) * Math.sin(Util.deg2rad(lat2)) + Math.cos(Util.deg2rad(lat1)) * Math.cos(Util.deg2rad(lat2)) * Math.cos(Util.deg2rad(theta));
        dist = Math.acos(dist);
        dist = Util.rad2deg(dist);
        // Degrees of arc times 60 give nautical miles, and 1.1515 converts them to statute miles.
        dist = dist * 60 * 1.1515;
        // Converts statute miles to kilometres, so the returned distance is in kilometres.
        dist = dist * 1.609344;
        return (dist);
    }

    /**
     * Returns value as a percentage of total, for example 25 of 200 gives 12.5. A zero or negative
     * value returns 0 without dividing.
     */
    public static float calculateDiscount(float value, float total) {
        if (value > 0) {
            return (value / total) * 100;
        } else {
            return 0;
        }
    }
}
