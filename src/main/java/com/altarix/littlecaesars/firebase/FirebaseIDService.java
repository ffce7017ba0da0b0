/*
 * Overrides the token refresh callback only to pass it straight on to the superclass
 * implementation.
 */
package com.altarix.littlecaesars.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        super.onTokenRefresh();

    }

}
