/*
 * Callback receiving the Locations entry the user selected.
 */
package com.altarix.littlecaesars.listeners;

import com.telverix.functionalframework.businesslayer.models.Locations;

public interface LocationAddressListener {
    void onAddressSelected(Locations locations);
}
