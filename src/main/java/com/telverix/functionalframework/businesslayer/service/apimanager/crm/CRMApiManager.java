/*
 * Adds no requests of its own; it only passes its context to the ApiManager base constructor.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager.crm;

import android.content.Context;

import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;

public class CRMApiManager extends ApiManager<CRMApiManager> {

    public CRMApiManager(final Context context) {
        super(context);
    }
}
