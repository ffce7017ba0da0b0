/*
 * Defines no requests yet beyond the base class; its constructor only forwards the context to
 * ApiManager.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager.location;

import android.content.Context;

import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;

public class LocationApiManager extends ApiManager<LocationApiManager> {

    public LocationApiManager(final Context context) {
        super(context);
    }
}
