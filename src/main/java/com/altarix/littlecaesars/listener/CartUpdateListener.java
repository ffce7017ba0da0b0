/*
 * Callback for cart rows: open a product's detail, or update its quantity along with an action
 * string.
 */
package com.altarix.littlecaesars.listener;

import com.telverix.functionalframework.businesslayer.models.Cart;

public interface CartUpdateListener {
    void navigateToProductDetail(Cart selectedProduct);
    void updateCartProduct(Cart selectedProduct, String add, int quantity);
}
