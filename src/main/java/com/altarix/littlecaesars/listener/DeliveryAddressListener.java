/*
 * Callback for address lists: select an address, update the one at a list position, or remove one
 * by id.
 */
package com.altarix.littlecaesars.listener;

import com.telverix.functionalframework.businesslayer.models.ShippingAddress;

public interface DeliveryAddressListener {
    void onAddressSelected(ShippingAddress shippingAddress);
    void updateAddress(ShippingAddress shippingAddress, int position);
    void removeAddress(String addressId);
}
