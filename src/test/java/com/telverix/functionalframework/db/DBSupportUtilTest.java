/*
 * Exercises the framework's reflective SQLite layer, which maps model classes to tables. It covers
 * insert, read by where clause, update, count, column sums, delete, bulk replace, distinct queries
 * and dropping a table. The first two tests use BaseDBUtil with its default table list. The third
 * supplies its own file name, version and table list, as an app subclass would. Each test assigns
 * db, and the @After method closes its writable database, so the next test opens its own.
 */
package com.telverix.functionalframework.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.altarix.littlecaesars.model.ConfigModel;
import com.altarix.littlecaesars.model.Converter;
import com.altarix.littlecaesars.model.FavModel;
import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.Customer;
import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.businesslayer.models.MobileBanner;
import com.telverix.functionalframework.businesslayer.models.Navigations;
import com.telverix.functionalframework.businesslayer.models.Store;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModelPDP;
import com.telverix.functionalframework.businesslayer.requestmodel.LoginWithThirdPartyRequestModel;
import com.telverix.functionalframework.db.core.TableDetails;
import com.telverix.functionalframework.db.util.ContentHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DBSupportUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DBSupportUtil db;

    @After
    public void closeDatabase() {
        db.writableDB.close();
    }

    @Test
    public void keepsRowsOfTheFrameworkTables() {
        db = new BaseDBUtil(context) {
        };
        db.insertOrUpdateTable(cart(7, 2, 12.5f, "L"), DBAction.INSERT, null);
        db.insertOrUpdateTable(cart(8, 3, 4f, "M"), DBAction.INSERT, null);

        // Returns the matching row rebuilt as a Cart.
        Cart read = db.getValuesFromTable("ProductId=7", Cart.class);
        assertEquals(12.5f, read.getWebPrice(), 0);
        // The nested variant list survives the round trip, so the layer stores it and rebuilds it
        // on read.
        assertEquals("L", read.VariantsInfo.get(0).Value);
        // The first row in a fresh table gets the auto-assigned _id 1.
        assertEquals(1, read._id);

        read.Quantity = 5;
        read.isSync = true;
        // The update returns the number of rows it changed, which is one here.
        assertEquals(1, db.insertOrUpdateTable(read, DBAction.UPDATE, "ProductId=7"));
        assertEquals(true, db.getValuesFromTable("ProductId=7", Cart.class).isSync);
        // Only product 8's row is still unsynced, so the count is 1.
        assertEquals(1, db.getCountFromTable(Cart.class, "isSync = 0"));
        // The sum of Quantity over rows with Quantity > 0 is 5 (product 7 after the update) plus 3
        // (product 8), giving 8.
        assertEquals(8f, db.getTotalOfColumnsFloat(Cart.class, "Quantity", "Quantity > 0"), 0);

        assertEquals(1, db.deleteRow(Cart.class, "ProductId=8"));
        // After the delete, only product 7 remains, and a null where clause returns every row.
        assertEquals(1, db.getAllValuesFromTable(null, Cart.class, "_id asc").size());

        db.insertOrUpdateTable(store(1, "Olaya"), DBAction.INSERT, null);
        // The existing Store rows are removed before the list is inserted, so store 1 is gone and
        // stores 2 and 3 remain.
        db.removeNbulkInsertion(Store.class, Arrays.asList(store(2, "Malaz"), store(3, "Nakheel")));
        ArrayList<Store> stores = db.getAllValuesFromTable(null, Store.class, "ID desc");
        assertEquals(2, stores.size());
        // Ordering by ID descending puts store 3, "Nakheel", first.
        assertEquals("Nakheel", stores.get(0).Name);
    }

    @Test
    public void distinctBuilderGivesOneRowPerGroupForTheNextQueryOnly() {
        db = new BaseDBUtil(context) {
        };
        // Four rows are inserted: group "10" with sequences 2 and 1, and two identical rows in
        // group "20".
        db.removeNbulkInsertion(Navigations.Navigation.class,
                Arrays.asList(navigation("10", 2), navigation("10", 1), navigation("20", 3), navigation("20", 3)));

        // Distinct on Level1, ordered by DisplaySequence ascending, reads 10/1, 10/2, 20/3, 20/3
        // and gives one row each for "10" and "20".
        ArrayList<Navigations.Navigation> levelOne = db.setDistrictBuilder(DBSupportUtil.QueryBuilders.getDistrictBuilder())
                .getAllValuesFromTable(null, Navigations.Navigation.class, "DisplaySequence asc", "Level1");

        assertEquals(2, levelOne.size());
        assertEquals("10", levelOne.get(0).Level1);
        assertEquals("20", levelOne.get(1).Level1);
        assertNull(levelOne.get(0).displayName); // NON_DB_FIELD: not stored
        // The distinct builder applies only to the query it was set for, so a plain query
        // afterwards returns all four rows.
        assertEquals(4, db.getAllValuesFromTable(null, Navigations.Navigation.class, null).size());
    }

    @Test
    public void createsAndUsesTheTablesOfAnAppStyleTableList() {
        db = new DBSupportUtil(context) {
            @Override
            protected String getDatabaseFileName() {
                return "app_style.db";
            }

            @Override
            public int getDatabaseVersion() {
                return 1;
            }

            @Override
            protected ArrayList<TableDetails> getAllTableDetails(ArrayList<TableDetails> tables) {
                // Each model class becomes one table, described by the TableDetails built from
                // that class.
                for (Class<?> table : Arrays.asList(ConfigModel.Config.class, Customer.class, LocationsRes.Locations.class,
                        Cart.class, CartRequestModelPDP.ChildItem.class, FavModel.class,
                        LoginWithThirdPartyRequestModel.LoginFormInfo.class, Converter.Currency.class, MobileBanner.class))
                    tables.add(TableDetails.getTableDetails(table));
                return tables;
            }
        };
        Converter.Currency currency = new Converter.Currency();
        currency.key = 1;
        currency.factor = 3.75f;
        db.insertOrUpdateTable(currency, DBAction.INSERT, null);
        assertEquals(3.75f, db.getValuesFromTable("key=1", Converter.Currency.class).factor, 0);

        CartRequestModelPDP.ChildItem topping = new CartRequestModelPDP.ChildItem();
        topping.setProductID("5");
        topping.setStatus("A");
        // The topping has one nested child item, which the read at the end of this block must
        // return.
        topping.setChildItem(Collections.singletonList(new CartRequestModelPDP.ChildItem()));
        db.insertOrUpdateTable(topping, DBAction.INSERT, null);
        // The status column of the rows with productID '5' is set to "D"; exactly one row is
        // expected to change.
        assertEquals(1, db.updateTable(CartRequestModelPDP.ChildItem.class, ContentHelper.init().add("status", "D"), "productID='5'"));
        assertEquals(1, db.getCountFromTable(CartRequestModelPDP.ChildItem.class, "status='D'"));
        assertEquals(1, db.getValuesFromTable(null, CartRequestModelPDP.ChildItem.class).getChildItem().size());

        // After the drop, the count is expected to be 0 and a new insert to succeed without a new
        // helper.
        db.dropTable("ChildItem");
        assertEquals(0, db.getCountFromTable(CartRequestModelPDP.ChildItem.class, null));
        db.insertOrUpdateTable(topping, DBAction.INSERT, null);
        assertEquals(1, db.getCountFromTable(CartRequestModelPDP.ChildItem.class, null));
    }

    /**
     * Builds a cart row whose VariantProductId is ten times the product id (7 gives 70) and which
     * holds one Size variant.
     */
    private static Cart cart(int productId, int quantity, float price, String size) {
        Cart cart = new Cart();
        cart.ProductId = productId;
        cart.VariantProductId = productId * 10;
        cart.Quantity = quantity;
        cart.setWebPrice(price);
        Cart.VariantsInfo variant = new Cart.VariantsInfo();
        variant.PropertyName = "Size";
        variant.Value = size;
        cart.VariantsInfo = new ArrayList<>(Collections.singletonList(variant));
        return cart;
    }

    private static Store store(int id, String name) {
        Store store = new Store();
        store.ID = id;
        store.Name = name;
        return store;
    }

    private static Navigations.Navigation navigation(String level1, int sequence) {
        Navigations.Navigation navigation = new Navigations.Navigation();
        navigation.Level1 = level1;
        navigation.DisplaySequence = sequence;
        // This value is set only so the distinct test can check that the field is not stored.
        navigation.displayName = "shown only";
        return navigation;
    }
}
