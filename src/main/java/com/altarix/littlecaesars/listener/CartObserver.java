/*
 * Single-method callback for code that reacts when the cart count changes.
 */
package com.altarix.littlecaesars.listener;

public interface CartObserver {
    void onCartCountUpdated();
}
