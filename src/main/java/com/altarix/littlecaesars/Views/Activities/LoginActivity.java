/*
 * Signs a customer in by one of four routes and, on success, records session data in shared
 * preferences and opens the next screen. Entering a mobile number starts a customer lookup
 * (checkUserExists), then a token request (GetAccessToken) that stores the token and user id and
 * opens the OTP screen, or opens registration when the server reports no record. The Facebook,
 * Twitter and Google buttons each fetch a profile from their SDK and turn it into the same kind of
 * third-party login request, built from provider, profile id, email and names. A SigninViewModel
 * observer handles password sign-in responses. Every server reply counts as success only when its
 * messageCode equals "1004", after which moveToNextActivity picks the dashboard or the
 * delivery-mode screen and finishes this activity.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.telverix.functionalframework.businesslayer.models.CustomerList;
import com.telverix.functionalframework.businesslayer.models.LoginResponse;
import com.telverix.functionalframework.businesslayer.requestmodel.CustomerSearchRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.LoginWithThirdPartyRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.telverix.functionalframework.util.EncryptedSharedUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.customview.CustomProgressDialog;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.util.Utilities;
import com.altarix.littlecaesars.viewmodels.SigninViewModel;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LoginActivity extends BaseActivity {

    private Context context;
    private String otp;
    private Toolbar toolbar;
    private CircleImageView facebook, gmail, twitter;
    private Button loginBtn;
    private LoginButton loginButton;
    private EditText emailEdt, passwordEdt;
    private TextView forgotPasswordText, createAccount;
    private ImageButton imageButton1, epassbtnvisible;
    private RelativeLayout rootLayout;
    /**
     * Facebook login settings: the permissions requested and the auth type, both applied to the
     * SDK LoginButton in intViews.
     */
    private static final String EMAIL = "email";
    private static final String PUBLIC_PROFILE = "public_profile";
    private static final String AUTH_TYPE = "rerequest";
    /**
     * Receives activity results that do not carry the Google request code, so the Facebook
     * LoginButton callback can fire.
     */
    private CallbackManager callbackManager;
    private AccessToken mAccessToken;
    private SigninViewModel signinViewModel;
    private TwitterAuthClient twitterAuthClient;
    private TwitterLoginButton twitterLoginButton;
    private GoogleSignInClient mGoogleSignInClient;

    //request code for Google sign-in
    private static final int RC_SIGN_IN = 9003;

    private TextView back;
    /**
     * Shown during the mobile-number flow; it is separate from the inherited
     * showProgressDialog/hideProgressDialog, so most response handlers dismiss both.
     */
    private CustomProgressDialog customProgressDialog;

    @Override
    protected void onPostOnCreate() {

        // intViews must run first, because setViews attaches listeners to the views that intViews
        // looks up.
        intViews();
        setViews();
    }

    private void intViews() {
        setToolBarHeadingWithOutCart("");
        // Application context, used for the toasts in the third-party and Google response
        // handlers.
        context = getApplicationContext();
        emailEdt = findViewById(R.id.emailEdt);
        passwordEdt = findViewById(R.id.passwordEdt);
        loginBtn = findViewById(R.id.loginBtn);
        forgotPasswordText = findViewById(R.id.forgotPasswordText);
        createAccount = findViewById(R.id.createAccount);
        facebook = findViewById(R.id.facebook);
        twitter = findViewById(R.id.twitter);
        loginButton = findViewById(R.id.login_button);
        epassbtnvisible = findViewById(R.id.epassbtnvisible);
        imageButton1 = findViewById(R.id.epassbtn);
        rootLayout = findViewById(R.id.rootLayout);
        gmail = findViewById(R.id.gmail);
        //intializing Social Apis sdk
        FacebookSdk.sdkInitialize(getApplicationContext());

        // The Twitter SDK is initialised before the TwitterAuthClient on the next line is built;
        // this runs again each time the screen is created.
        Twitter.initialize(this);
        twitterAuthClient = new TwitterAuthClient();

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // Built on the activity rather than the application context, because a dialog needs an
        // activity window to attach to.
        customProgressDialog = new CustomProgressDialog(LoginActivity.this);

        twitterLoginButton = findViewById(R.id.twitter_login_button);

        //view model delivers the sign-in response
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        // Handles password sign-in replies triggered by signinViewModel.doSignIn: both progress
        // indicators are hidden first, whatever the outcome.
        signinViewModel.geData(null).observe(this, resposne -> {
            hideProgressDialog();
            customProgressDialog.dismiss();
            // A missing reply, message or code shows a generic alert and leaves the user on this
            // screen.
            if (resposne == null || resposne.message == null || resposne.messageCode == null) {
                BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), getResources().getString(R.string.error_msg), false, true)
                        .show(getSupportFragmentManager(), "DialogFragment");
                return;
            }
            if (resposne.messageCode.equals("1004")) {
                // The credentials are read from the fields when the reply arrives, not when the
                // request was sent, and handed to doAfterLogin.
                String username = emailEdt.getText().toString();
                String password = passwordEdt.getText().toString();
                //displays message coming from server
                Toast.makeText(this, resposne.message, Toast.LENGTH_SHORT).show();

                // Earlier login data is cleared before the new login is recorded, so the guest
                // flag and the doAfterLogin writes are not wiped afterwards.
                Utilities.clearAllLogin(this);

                SharedPreferenceUtil.putBoolean(LoginActivity.this, "guest_check_in", false);
                Utilities.doAfterLogin(LoginActivity.this, resposne, username, password);
                moveToNextActivity();

            } else {
                // Any code other than "1004" shows the server's own message in a snackbar.
                Utilities.showErrorSnackbar(rootLayout, resposne.message, this);
            }

        });
        //set Permissions, auth types to facebook sdk
        loginButton.setAuthType(AUTH_TYPE);
        loginButton.setPermissions(Arrays.asList(EMAIL, PUBLIC_PROFILE));
        // The callback manager must exist before registerCallback below, and onActivityResult
        // forwards results to it.
        callbackManager = CallbackManager.Factory.create();

        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The progress indicator stays up until the third-party login reply hides it.
                showProgressDialog();
                setResult(RESULT_OK);
                //Fb API gets user information from access tocken
                mAccessToken = loginResult.getAccessToken();
                // The token goes straight into a Graph request; the profile it returns completes
                // the login.
                getUserProfile(mAccessToken);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                // The SDK's error text is appended to the localized failure message.
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.unable_to_login_with_fb) + exception.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });

        gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the Google flow; its result returns through onActivityResult.
                signIn();
            }
        });
    }

    /**
     * Chooses the screen after a successful login and closes this one.
     */
    private void moveToNextActivity() {
        // A stored LocationID of 0 sends the user to pick delivery or collection with the back
        // button hidden; any other value, e.g. 12, opens the dashboard.
        if (SharedPreferenceUtil.getInt(LoginActivity.this, "LocationID") == 0) {
            Intent intent = new Intent(LoginActivity.this, DeliveryAndCNCActivity.class);
            intent.putExtra("hideBackbutton", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(LoginActivity.this, DashBoardActivity.class);
            startActivity(intent);
        }
        // Finishing removes the login screen from the back stack.
        finish();
    }

    private void setViews() {

        // Mobile-number login: the field is checked for at least 9 characters, then normalised to
        // 9 digits before the customer lookup.
        loginBtn.setOnClickListener(view -> {
            String mobileno = emailEdt.getText().toString();
            if (validations(mobileno, "")) {
                customProgressDialog.show();
                // Example: "0501234567" is 10 characters starting with 0, so the regex strips the
                // leading zeros (keeping at least one character) to give "501234567".
                if (mobileno.startsWith("0") && mobileno.trim().length() == 10) {
                    String mobilenoWithoutZero = mobileno.replaceFirst("^0+(?!$)", "");
                    checkUserExists(mobilenoWithoutZero);
                } else if (mobileno.trim().length() == 9) {
                    checkUserExists(mobileno);
                } else {
                    // No request was sent on this path, so the dialog shown just above is
                    // dismissed here.
                    customProgressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, getString(R.string.please_enter_valied_mob_no), Toast.LENGTH_SHORT).show();
                }
            }
        });
        forgotPasswordText.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
            startActivity(intent);
        });
        createAccount.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
            startActivity(intent);
        });
        facebook.setOnClickListener(view -> {

            // Clicking the hidden SDK button runs the Facebook flow with the permissions and
            // callback configured in intViews.
            loginButton.performClick();
        });
        // Twitter tap opens the authorization screen; on success the session goes to loginMethod,
        // which fetches the user profile.
        twitter.setOnClickListener((View v) -> {
             /* Makes authorization request */

            twitterAuthClient.authorize(LoginActivity.this, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> twitterSessionResult) {
                    TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    TwitterAuthToken authToken = session.getAuthToken();
                    loginMethod(twitterSessionResult.data);

                }

                @Override
                public void failure(TwitterException e) {
                    // A Twitter failure is only logged; the user sees no message.
                    Log.d("LoginActivity", e.getMessage());
                }
            });
        });

        // The two image buttons swap places: this one reveals the password as plain text, the
        // other masks it again, and only one is visible at a time.
        imageButton1.setOnClickListener(view -> {
            imageButton1.setVisibility(View.GONE);
            passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            epassbtnvisible.setVisibility(View.VISIBLE);
        });
        epassbtnvisible.setOnClickListener(view -> {
            epassbtnvisible.setVisibility(View.GONE);
            passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageButton1.setVisibility(View.VISIBLE);
        });

        emailEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is highlighted from 9 characters on, the same minimum that
                // validations enforces.
                if (s.toString() != null && s.toString().length() >= 9) {
                    loginBtn.setTextColor(getResources().getColor(R.color.white_color));
                    loginBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    loginBtn.setTextColor(getResources().getColor(R.color.grey_text));
                    loginBtn.setBackgroundColor(getResources().getColor(R.color.grey));
                }

            }
        });
    }

    /**
     * Asks Twitter's account service for the signed-in user and sends name, email and id to the
     * third-party login.
     */
    public void loginMethod(TwitterSession twitterSession) {
        AccountService aService = TwitterCore.getInstance().getApiClient().getAccountService();
        // The three flags are, in order, include entities, skip status and include email.
        final Call<User> call = aService.verifyCredentials(true, true, false);
        call.enqueue(new Callback<User>() {
            @Override
            public void failure(TwitterException e) {

            }

            @Override
            public void success(Result<User> result) {
                String userEmail = result.data.email;

                // The Twitter display name fills both first and last name, and the numeric id is
                // turned into a string by concatenation.
                updateThirdPartyLoginUI(result.data.name, result.data.name, result.data.email, result.data.id + "", "twitter");
            }
        });

    }

    /**
     * Sends the typed number and password through the view model; the reply arrives in the
     * observer registered in intViews.
     */
    private void LoiginAPIPOST() {
        String emailOpMobile = emailEdt.getText().toString();
        String password = passwordEdt.getText().toString();
        if (validations(emailOpMobile, password)) {
            customProgressDialog.show();
            signinViewModel.doSignIn(emailOpMobile, password);
        }
    }

    /**
     * Only the number field is checked: blank or shorter than 9 characters after trimming sets an
     * error and focuses the field; the password argument is not checked.
     */
    private boolean validations(String emailOpMobile, String password) {
        if (TextUtils.isEmpty(emailOpMobile.trim()) || (emailOpMobile.trim().length() < 9)) {
            emailEdt.setError(getString(R.string.please_enter_valied_mob_no));
            emailEdt.requestFocusFromTouch();
            emailEdt.requestFocus();
            return false;
        }
        return true;
    }

    //getting data from facebook login
    private void getUserProfile(AccessToken currentAccessToken) {
        // Graph "me" request for the fields listed below; the callback builds the third-party
        // login from them.
        GraphRequest request = GraphRequest.newMeRequest(currentAccessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    Log.d("TAG4", object.toString());
                    Log.d("TAG5", response.toString());
                    String firstName = object.getString("first_name");
                    String lastName = object.getString("last_name");
                    // org.json's optString returns an empty string for a missing key, so a profile
                    // without an email uses its id as the email.
                    String email = (object.optString("email") != null && !object.optString("email").isEmpty()) ? object.optString("email") : object.optString("id");
                    String id = object.getString("id");
                    Log.e("RES", "First Name: " + firstName + "\n" + "Last Name: " + lastName);
                    updateThirdPartyLoginUI(firstName, lastName, email, id, "fb");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "first_name, last_name, email, id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * When true, a successful third-party or Google login clears earlier login data before storing
     * the new one.
     */
    protected boolean isDirectLogin = true;

    /**
     * Builds the third-party login request from the SDK profile, posts it, and on success stores
     * the request and login flags, then navigates.
     */
    private void updateThirdPartyLoginUI(String firstName, String lastName, String email, String id, String provider) {
        LoginWithThirdPartyRequestModel loginWithThirdPartyRequestModel = new LoginWithThirdPartyRequestModel();
        loginWithThirdPartyRequestModel.loginWithThirdParty = new LoginWithThirdPartyRequestModel.LoginFormInfo();
        loginWithThirdPartyRequestModel.loginWithThirdParty.setProvider(provider);
        loginWithThirdPartyRequestModel.loginWithThirdParty.setProfileId(id);
        loginWithThirdPartyRequestModel.loginWithThirdParty.setEmail(email);
        loginWithThirdPartyRequestModel.loginWithThirdParty.setFirstName(firstName);
        loginWithThirdPartyRequestModel.loginWithThirdParty.setLastName(lastName);
        showProgressDialog();
        // The listener is attached in the same chain just before loginWithThirdParty, so the reply
        // reaches this handler.
        CustomerApiManager.get(this).setApiResponseListener(new ApiResponseListener<LoginResponse>() {
            @Override
            public void onApiResponseReceived(LoginResponse response) {
                hideProgressDialog();
                if (response == null || response.messageCode == null) {
                    if (customProgressDialog != null) {
                        customProgressDialog.dismiss();
                    }
                    Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (response.messageCode.equals("1004")) {
                    if (isDirectLogin) {
                        Utilities.clearAllLogin(LoginActivity.this);
                    }
                    // The request model is saved as JSON under "thirdparty_login_data" together
                    // with the third-party flag.
                    String json = new Gson().toJson(loginWithThirdPartyRequestModel);
                    SharedPreferenceUtil.putString(LoginActivity.this, "thirdparty_login_data", json);
                    SharedPreferenceUtil.putBoolean(LoginActivity.this, "is_thirdparty_login", true);
                    // Set for every provider passing through this method (Facebook and Twitter);
                    // the Google path in updateUI does not set it.
                    SharedPreferenceUtil.putBoolean(LoginActivity.this, "is_fb_login", true);
                    SharedPreferenceUtil.putBoolean(LoginActivity.this, "guest_check_in", false);
                    // The post-login step runs after the flags are written, then
                    // moveToNextActivity finishes this screen.
                    Utilities.doAfterThirdPLogin(LoginActivity.this, response);
                    moveToNextActivity();
                } else {
                    if (customProgressDialog != null) {
                        customProgressDialog.dismiss();
                    }
                    Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                }
            }
        }).loginWithThirdParty(loginWithThirdPartyRequestModel, Util.getLanguageCode(this));
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Looks the number up as a customer user name; a match continues to the token request, "No
     * Record Found" opens registration.
     */
    private void checkUserExists(String mobileno) {
        CustomerSearchRequestModel customerSearchRequestModel = new CustomerSearchRequestModel();
        CustomerSearchRequestModel.CustomerSearch customerSearch = new CustomerSearchRequestModel.CustomerSearch();
        customerSearch.setUserName(mobileno);
        customerSearchRequestModel.setCustomerSearch(customerSearch);

        CustomerApiManager.get(this).setApiResponseListener(new ApiResponseListener<CustomerList>() {
            @Override
            public void onApiResponseReceived(CustomerList customerList) {
                customProgressDialog.dismiss();
                // A missing reply or code only dismisses the dialog; no message is shown.
                if (customerList == null || customerList.messageCode == null) {
                    return;
                }
                if (customerList.messageCode.equals("1004")) {
                    // The first customer in the result supplies the user id.
                    String custUserID = customerList.customers.get(0).UserId;
                    GetAccessToken(mobileno, custUserID);
                } else {
                    // Only this exact message opens registration with the number prefilled; other
                    // failure codes do nothing further.
                    if (customerList.message.equals("No Record Found")) {
                        Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                        intent.putExtra("MobileNo", mobileno);
                        startActivity(intent);
                    }
                }
            }
        }).searchCustomer(customerSearchRequestModel);
    }

    /**
     * Requests an access token; on success stores the token, its time, the number and the user id,
     * then opens the OTP screen.
     */
    private void GetAccessToken(final String mobileno, final String custUserID) {
        showProgressDialog();
        CustomerApiManager.get(this).setApiResponseListener(new ApiResponseListener<LoginResponse>() {
            @Override
            public void onApiResponseReceived(LoginResponse loginResponse) {
                hideProgressDialog();
                if (loginResponse != null && loginResponse.messageCode != null) {
                    if (loginResponse.messageCode.equals("1004")) {
                        SharedPreferenceUtil.putString(LoginActivity.this, "access_tokken", loginResponse.token.accessToken);
                        // Time of this token update in milliseconds from System.currentTimeMillis.
                        SharedPreferenceUtil.putLong(LoginActivity.this, "lastaccesstokenupdated", System.currentTimeMillis());
                        SharedPreferenceUtil.putString(LoginActivity.this, "mobile", mobileno);
                        SharedPreferenceUtil.putString(LoginActivity.this, "user_id", custUserID);
                        EncryptedSharedUtils.get(LoginActivity.this).putValue("xxthaggbsjkmm", "");
                        // The OTP screen opens without finishing this activity, so back returns to
                        // login.
                        Intent intent = new Intent(LoginActivity.this, OtpActivity.class);
                        intent.putExtra("MobileNo", mobileno);
                        startActivity(intent);
                    } else {
                        Toast.makeText(LoginActivity.this, "Something went wrong " + "Please try again!....", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Something went wrong " + "Please try again!....", Toast.LENGTH_SHORT).show();
                }
            }
        }).getAccessToken();
    }

    //Google login methods

    private void signIn() {
        Toast.makeText(context, getResources().getString(R.string.please_wait_fetching_account), Toast.LENGTH_SHORT).show();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result returns to onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google results are matched by request code; every other result is handed to the Facebook
        // callback manager.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in fails or is cancelled; updateUI(null)
            // then does nothing and shows no message.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateUI(account);
        } catch (ApiException e) {
            updateUI(null);
        }
    }

    /**
     * Same request and success handling as updateThirdPartyLoginUI, with provider "gmail" and the
     * names, id and email taken from the Google account.
     */
    private void updateUI(GoogleSignInAccount account) {
        if (account != null) {
            LoginWithThirdPartyRequestModel loginWithThirdPartyRequestModel = new LoginWithThirdPartyRequestModel();
            loginWithThirdPartyRequestModel.loginWithThirdParty = new LoginWithThirdPartyRequestModel.LoginFormInfo();
            loginWithThirdPartyRequestModel.loginWithThirdParty.setProvider("gmail");
            loginWithThirdPartyRequestModel.loginWithThirdParty.setProfileId(account.getId());
            loginWithThirdPartyRequestModel.loginWithThirdParty.setEmail(account.getEmail());
            loginWithThirdPartyRequestModel.loginWithThirdParty.setFirstName(account.getGivenName());
            loginWithThirdPartyRequestModel.loginWithThirdParty.setLastName(account.getFamilyName());
            showProgressDialog();
            CustomerApiManager.get(this).setApiResponseListener(new ApiResponseListener<LoginResponse>() {
                @Override
                public void onApiResponseReceived(LoginResponse response) {
                    hideProgressDialog();
                    if (response == null || response.messageCode == null) {
                        if (customProgressDialog != null) {
                            customProgressDialog.dismiss();

                        }
                        Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.messageCode.equals("1004")) {

                        if (isDirectLogin) {
                            Utilities.clearAllLogin(LoginActivity.this);
                        }
                        String json = new Gson().toJson(loginWithThirdPartyRequestModel);
                        SharedPreferenceUtil.putString(LoginActivity.this, "thirdparty_login_data", json);
                        SharedPreferenceUtil.putBoolean(LoginActivity.this, "is_thirdparty_login", true);
                        SharedPreferenceUtil.putBoolean(LoginActivity.this, "guest_check_in", false);
                        Utilities.doAfterThirdPLogin(LoginActivity.this, response);

                        moveToNextActivity();
                    } else {
                        if (customProgressDialog != null) {
                            customProgressDialog.dismiss();
                        }
                        Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                    }
                }
            }).loginWithThirdParty(loginWithThirdPartyRequestModel, Util.getLanguageCode(this));
        }
    }

}
