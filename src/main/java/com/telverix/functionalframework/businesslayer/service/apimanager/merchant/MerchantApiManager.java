/*
 * Declares no calls of its own and simply hands its context to the ApiManager base constructor.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager.merchant;

import android.content.Context;

import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;

public class MerchantApiManager extends ApiManager<MerchantApiManager> {

    public MerchantApiManager(final Context context) {
        super(context);
    }
}
