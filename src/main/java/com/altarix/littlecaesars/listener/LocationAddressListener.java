/*
 * Callback for when the user picks a Locations entry from a list.
 */
package com.altarix.littlecaesars.listener;

import com.telverix.functionalframework.businesslayer.models.Locations;

public interface LocationAddressListener {
    void onAddressSelected(Locations locations);
}
