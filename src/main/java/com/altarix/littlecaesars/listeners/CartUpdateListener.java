/*
 * Callback for cart items: open a product's detail, or change its quantity with an action string.
 */
package com.altarix.littlecaesars.listeners;

import com.telverix.functionalframework.businesslayer.models.Cart;

public interface CartUpdateListener {
    void navigateToProductDetail(Cart selectedProduct);

    void updateCartProduct(Cart selectedProduct, String add, int quantity);


}
