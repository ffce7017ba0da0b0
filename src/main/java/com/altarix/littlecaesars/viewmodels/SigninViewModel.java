/*
 * Signs a user in by one of four routes: password, OTP, third-party data or guest check-in. Each
 * route sets a listener on CustomerApiManager that posts the LoginResponse into the inherited
 * data, then starts its request. loginChooser picks the route from flags stored in preferences.
 * init is empty, so nothing runs until one of these methods is called.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import com.telverix.functionalframework.businesslayer.models.LoginResponse;
import com.telverix.functionalframework.businesslayer.requestmodel.LoginWithThirdPartyRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.telverix.functionalframework.util.GetPathMaker;
import com.telverix.functionalframework.util.ParseUtils;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

public class SigninViewModel extends BaseViewModel<LoginResponse> {
    public SigninViewModel(Application application) {
        super(application);
    }

    /**
     * Before the password login starts, the listener is set on the same manager instance that then
     * issues the request.
     */
    public void doSignIn(String email, String password) {
        CustomerApiManager customerApiManager = CustomerApiManager.get(getApplication());
        customerApiManager.setApiResponseListener(new ApiResponseListener<LoginResponse>() {
            @Override
            public void onApiResponseReceived(LoginResponse response) {
                data.postValue(response);
            }
        });
        // The language code is read from preferences when the call is made, through the base
        // context, and is sent with the credentials.
        customerApiManager.loginNonPersistent(email, password, SharedPreferenceUtil.getString(getApplication().getBaseContext(), SharedPreferenceUtil.LANGUAGE_CODE));
    }


    /**
     * The four values are passed straight through to loginWithOTP; unlike the other routes, no
     * language code is sent.
     */
    public void doSignInWithOTP(String Phonenumber,String otp,String stateName,String userName) {
        CustomerApiManager customerApiManager = CustomerApiManager.get(getApplication());
        customerApiManager.setApiResponseListener(new ApiResponseListener<LoginResponse>() {
            @Override
            public void onApiResponseReceived(LoginResponse response) {
                data.postValue(response);
            }
        });
        customerApiManager.loginWithOTP(Phonenumber, otp, stateName, userName);
    }



    @Override
    protected void init(GetPathMaker path) {

    }

    /**
     * One login goes out: the third-party one when its flag is set, else the guest check-in or the
     * password sign-in.
     */
    public void loginChooser(String email, String password) {
        // The third-party flag is checked first, so it wins when both flags are set. For example,
        // with both is_thirdparty_login and guest_check_in true, the third-party login runs and
        // email and password are ignored.
        if (SharedPreferenceUtil.getBoolean(getApplication(), "is_thirdparty_login")) {
            String data1 = SharedPreferenceUtil.getString(getApplication(), "thirdparty_login_data");
            // The stored JSON is turned into the request model with the shared Gson instance from
            // ParseUtils.
            LoginWithThirdPartyRequestModel thirdPartyRequestModel = ParseUtils.getGson().fromJson(data1, LoginWithThirdPartyRequestModel.class);
            CustomerApiManager customerApiManager = CustomerApiManager.get(getApplication());
            customerApiManager.setApiResponseListener(new ApiResponseListener<LoginResponse>() {
                @Override
                public void onApiResponseReceived(LoginResponse response) {
                    data.postValue(response);
                }
            });
            // This request carries the stored language code, like the password route.
            customerApiManager.loginWithThirdParty(thirdPartyRequestModel, SharedPreferenceUtil.getString(getApplication(), SharedPreferenceUtil.LANGUAGE_CODE));

        }
        else if (SharedPreferenceUtil.getBoolean(getApplication(), "guest_check_in"))
            doGuestCheckIn();
        else
        {
            // This branch is reached only when neither flag is set, and it is the only one that
            // uses email and password.
            doSignIn(email, password);

        }
    }

    /**
     * Guest check-in sends no credentials and only asks for an access token. Its reply is still
     * posted into data as a LoginResponse, so observers handle it like a sign-in.
     */
    public void doGuestCheckIn() {
            CustomerApiManager customerApiManager = CustomerApiManager.get(getApplication());
            customerApiManager.setApiResponseListener(new ApiResponseListener<LoginResponse>() {
                @Override
                public void onApiResponseReceived(LoginResponse response) {
                    data.postValue(response);
                }
            });
            customerApiManager.getAccessToken();



    }
}
