/*
 * Handles the reply to the token check that CartActivity makes when a re-login fails. A "1004"
 * session resets the local sync flag and starts the cart clear-and-readd cycle; any other reply,
 * null included, shows a session-expired alert.
 */
package com.altarix.littlecaesars.Views.Activities;

import com.telverix.functionalframework.businesslayer.models.UserSession;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.db.DBUtil;

class TokenValidationListener extends ApiResponseListener<UserSession> {
    final CartActivity cartActivity;

    TokenValidationListener(CartActivity cartActivity) {
        this.cartActivity = cartActivity;
    }

    @Override
    public void onApiResponseReceived(UserSession userSession) {
        // messageCode may be null on a non-null session.
        if (userSession != null && "1004".equals(userSession.messageCode)) {
            // Same steps as a successful login in doLogin.
            DBUtil.get(cartActivity).updateSyncStatus(false, "A");
            cartActivity.removeAllFromCart();
        } else {
            BaseLoadingFragment.newInstance(cartActivity.getResources().getString(R.string.alert), "Your login session got expired please re-login", false, true).show(cartActivity.getSupportFragmentManager(), "DialogFragment");

        }
    }
}
