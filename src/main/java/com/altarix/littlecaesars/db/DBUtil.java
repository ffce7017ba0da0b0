package com.altarix.littlecaesars.db;

import android.content.Context;
import android.database.SQLException;

import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.Customer;
import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.businesslayer.models.MobileBanner;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModelPDP;
import com.telverix.functionalframework.businesslayer.requestmodel.LoginWithThirdPartyRequestModel;
import com.telverix.functionalframework.db.util.ContentHelper;
import com.telverix.functionalframework.db.DBAction;
import com.telverix.functionalframework.db.DBSupportUtil;
import com.telverix.functionalframework.db.core.TableDetails;
import com.altarix.littlecaesars.model.ConfigModel;
import com.altarix.littlecaesars.model.Converter;
import com.altarix.littlecaesars.model.FavModel;

import java.util.ArrayList;

/**
 * SQLite helper singleton that registers every table it creates. Cart rows are identified by the
 * ProductId and VariantProductId pair.
 */
public class DBUtil extends DBSupportUtil {
    /**
     * Raise this when the table set or a table's columns change, so the base class sees a new
     * schema version.
     */
    private static final int DB_VERSION_NUMBER = 1;
    public static final String DB_NAME = "db_file.writableDB";
    /**
     * The instance.
     */
    private static DBUtil instance = null;

    /**
     * Instantiates a new db util.
     *
     * @param context the context
     */
    private DBUtil(Context context) {
        super(context);
    }

    /**
     * Gets the singleton instance.
     *
     * @param context the context
     * @return the db util
     */
    public static synchronized DBUtil get(Context context) {
        if (instance == null) {
            instance = new DBUtil(context);
        }
        return instance;
    }

    @Override
    protected ArrayList<TableDetails> getAllTableDetails(ArrayList<TableDetails> classes) {
        classes.add(TableDetails.getTableDetails(ConfigModel.Config.class));
        classes.add(TableDetails.getTableDetails(Customer.class));
        classes.add(TableDetails.getTableDetails(LocationsRes.Locations.class));
        classes.add(TableDetails.getTableDetails(Cart.class));
        classes.add(TableDetails.getTableDetails(CartRequestModelPDP.ChildItem.class));
        classes.add(TableDetails.getTableDetails(FavModel.class));
        classes.add(TableDetails.getTableDetails(LoginWithThirdPartyRequestModel.LoginFormInfo.class));
        classes.add(TableDetails.getTableDetails(Converter.Currency.class));
        classes.add(TableDetails.getTableDetails(MobileBanner.class));


        return classes;
    }

    /**
     * Gets the cart item.
     *
     * @param cart the cart
     * @return the cart item
     */
    public Cart getCartItem(Cart cart) {
        // The ids are joined into the WHERE clause unquoted, so they must be numeric. The first
        // matching row is returned.
        return getValuesFromTable("ProductId=" + cart.ProductId + " AND VariantProductId=" + cart.VariantProductId, Cart.class);
    }

    /**
     * Gets the cart item.
     * get from db using two comparison operands
     *
     * @param ProductId        the product id
     * @param VariantProductId the variant product id
     * @return the cart item
     */
    public Cart getCartItem(String ProductId, String VariantProductId) {
        return getValuesFromTable("ProductId=" + ProductId + " AND VariantProductId=" + VariantProductId, Cart.class);
    }

    /**
     * Adds the cart item.
     *
     * @param cart the cart
     */
    public void addCartItem(Cart cart) {
        try {
            // Each local insert or update marks the row unsynced, which is what getNonSyncItems
            // counts.
            cart.isSync = false;
            insertOrUpdateTable(cart, DBAction.INSERT, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update cart data.
     *
     * @param cart the cart
     */
    public void updateCartData(Cart cart) {
        try {
            cart.isSync = false;
            // The update targets the row with this ProductId and VariantProductId pair; if no row
            // matches, nothing changes.
            insertOrUpdateTable(cart, DBAction.UPDATE, "ProductId=" + cart.ProductId + " AND VariantProductId=" + cart.VariantProductId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the cart item by product.
     *
     * @param productId   the product id
     * @param variationId the variation id
     * @return the cart item by product
     */
    public Cart getCartItemByProduct(int productId, int variationId) {
        try {
            // Returns null when nothing matches, not an empty row.
            ArrayList<Cart> cartList = getAllValuesFromTable("ProductId=" + productId + " AND VariantProductId=" + variationId, Cart.class, null);
            if (cartList != null && cartList.size() > 0)
                return cartList.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gets the all carts.
     *
     * @return the all carts
     */
    public ArrayList<Cart> getAllCarts() {
        ArrayList<Cart> allCarts = null;
        try {
            // Ordered by _id, which gives insertion order. Returns null if the query throws.
            allCarts = getAllValuesFromTable(null, Cart.class, "_id asc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allCarts;
    }

    /**
     * Gets the cart count.
     *
     * @return the cart count
     */
    public int getCartCount() {
        // This is the total of all quantities, not the number of rows. For example, quantities 2
        // and 3 give 5. The float sum is truncated to int.
        return (int) getTotalOfColumnsFloat(Cart.class, "Quantity", "Quantity > 0");
    }

    /**
     * Gets the non sync items.
     *
     * @return the non sync items
     */
    public int getNonSyncItems() {
        // Counts the rows still marked unsynced after a local add or update.
        return getAllValuesFromTable("isSync = 0", Cart.class, null).size();
    }

    /**
     * Delete cart item.
     *
     * @param cart the cart
     */
    public void deleteCartItem(Cart cart) {
        try {
            int productId = cart.ProductId;
            int variantProductId = cart.VariantProductId;
            deleteRow(Cart.class, "ProductId='" + productId + "'  AND VariantProductId='" + variantProductId + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete cart table
     *
     * @param context the context
     */
    public void deleteCart(Context context) {
        try {
            // The whole Cart table is dropped, not just emptied.
            dropTable("Cart");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*Get cart item with Product id*/
    public ArrayList<Cart> getCartItemsWithProductID(Cart cart) {
        try {
            // Matches every variant of the product. An empty result is returned as null.
            ArrayList<Cart> cartList = getAllValuesFromTable("ProductId=" + cart.ProductId, Cart.class, null);
            if (cartList != null && cartList.size() > 0)
                return cartList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Applies to every Cart row, since the WHERE clause is null. It sets the sync flag, resets
     * CartReferenceKey to the all-zero GUID, and writes the reference into the status column.
     */
    public void updateSyncStatus(boolean isSyncStatus, String reference) {
        try {
            ContentHelper helper = ContentHelper.init();
            int status = isSyncStatus ? 1 : 0;
            updateTable(
                    Cart.class,
                    helper.add("isSync", String.valueOf(status)).add("CartReferenceKey", "00000000-0000-0000-0000-000000000000")
                            .add("status", reference),
                    null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes straight to writableDB using the class's simple name as the table name. Failures are
     * swallowed and reported as 0 rows changed.
     */
    private int updateTable(Class<Cart> classes, ContentHelper contentValues,
                            String whereClause, String... whereArgs) {
        try {
            return writableDB.update(classes.getSimpleName(), contentValues.get(), whereClause, whereArgs);
        } catch (Exception e) {
        }
        return 0;
    }


    /**
     * @see DBSupportUtil#getDatabaseFileName()
     */
    @Override
    protected String getDatabaseFileName() {
        return DB_NAME;
    }


    /**
     * @see DBSupportUtil#getDatabaseVersion()
     */
    @Override
    public int getDatabaseVersion() {
        return DB_VERSION_NUMBER;
    }

}
