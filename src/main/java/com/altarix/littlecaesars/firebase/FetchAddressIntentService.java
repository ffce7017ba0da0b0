/*
 * An IntentService whose worker thread takes the name passed to the superclass constructor;
 * onHandleIntent and deliverResultToReceiver both have empty bodies.
 */
package com.altarix.littlecaesars.firebase;

import android.app.IntentService;
import android.content.Intent;

public class FetchAddressIntentService extends IntentService {
    private String TAG = "FetchAddressIntentService";

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    private void deliverResultToReceiver(int resultCode, String message) {

    }

}
