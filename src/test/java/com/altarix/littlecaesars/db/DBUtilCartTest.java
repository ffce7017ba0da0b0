/*
 * Checks DBUtil's local cart table through its public calls only: each test adds rows made by the
 * cart helper, then reads them back by product and variant, by product alone, by sync state or as
 * a count. The rows are looked up by their key fields, and the quantities are checked as totals.
 */
package com.altarix.littlecaesars.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.altarix.littlecaesars.testutil.TestSupport;
import com.telverix.functionalframework.businesslayer.models.Cart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local cart rules of DBUtil: rows are keyed by product and variant, local changes are
 * unsynced until marked, the count is the sum of quantities.
 */
@RunWith(RobolectricTestRunner.class)
public class DBUtilCartTest {
    private DBUtil db;

    @Before
    public void setUp() {
        // Must run before DBUtil.get. Each test then works on the DBUtil that get returns after
        // DBUtil's held instances have been cleared.
        TestSupport.clearInstances(DBUtil.class);
        db = DBUtil.get(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the key fields and the quantity are set. Every other field of the row is left as a new
     * Cart has it.
     */
    private static Cart cart(int productId, int variantId, int quantity) {
        Cart cart = new Cart();
        cart.ProductId = productId;
        cart.VariantProductId = variantId;
        cart.Quantity = quantity;
        return cart;
    }

    @Test
    public void addedItemIsFoundByProductAndVariantOnly() {
        db.addCartItem(cart(2001, 11, 2));
        db.addCartItem(cart(2001, 12, 3));

        // getCartItem takes product and variant as strings, and getCartItemByProduct takes them as
        // ints. Both match on the variant, and a newly added row reads isSync false. Variant 13
        // was never added, so that lookup gives null. getCartItemsWithProductID is given variant 0
        // yet returns both rows of product 2001.
        Cart found = db.getCartItem("2001", "12");
        assertEquals(3, found.Quantity);
        assertFalse(found.isSync);
        assertEquals(2, db.getCartItemByProduct(2001, 11).Quantity);
        assertNull(db.getCartItemByProduct(2001, 13));
        assertEquals(2, db.getCartItemsWithProductID(cart(2001, 0, 0)).size());
    }

    @Test
    public void updateChangesOnlyTheRowOfThatVariant() {
        db.addCartItem(cart(2001, 11, 2));
        db.addCartItem(cart(2001, 12, 3));

        // The update names product 2001 with variant 11, so only that row goes from 2 to 5. The
        // variant-12 row keeps 3, and no third row appears.
        db.updateCartData(cart(2001, 11, 5));

        assertEquals(5, db.getCartItem("2001", "11").Quantity);
        assertEquals(3, db.getCartItem("2001", "12").Quantity);
        assertEquals(2, db.getAllCarts().size());
    }

    @Test
    public void localChangesStayUnsyncedUntilMarkedSynced() {
        db.addCartItem(cart(2001, 11, 2));
        db.addCartItem(cart(3001, 21, 1));
        // Both newly added rows count as unsynced. updateSyncStatus(true, ...) brings the count to
        // zero and sets isSync on the rows.
        assertEquals(2, db.getNonSyncItems());

        db.updateSyncStatus(true, "synced");

        assertEquals(0, db.getNonSyncItems());
        Cart row = db.getCartItem("3001", "21");
        assertTrue(row.isSync);
        assertEquals("00000000-0000-0000-0000-000000000000", row.CartReferenceKey);
    }

    @Test
    public void cartCountIsTheSumOfPositiveQuantities() {
        db.addCartItem(cart(2001, 11, 2));
        db.addCartItem(cart(3001, 21, 3));
        db.addCartItem(cart(4001, 31, 0));

        // Worked sum: 2 + 3 + 0 = 5. The zero-quantity row adds nothing to the count.
        assertEquals(5, db.getCartCount());
    }

    @Test
    public void deleteCartEmptiesTheCartAndItTakesItemsAgain() {
        db.addCartItem(cart(2001, 11, 2));
        // The row is found and removed even though the argument's quantity is 0, so product and
        // variant are enough here.
        db.deleteCartItem(cart(2001, 11, 0));
        assertNull(db.getCartItemByProduct(2001, 11));

        db.addCartItem(cart(3001, 21, 3));
        db.deleteCart(RuntimeEnvironment.getApplication());

        assertEquals(0, db.getAllCarts().size());
        assertEquals(0, db.getCartCount());
        // After deleteCart the table still takes new rows: one item of quantity 1 brings the count
        // from 0 back to 1.
        db.addCartItem(cart(3001, 21, 1));
        assertEquals(1, db.getCartCount());
    }
}
