/*
 * Confirms a mobile number with a one-time code during registration, then creates the account and
 * signs it in. Registration details arrive as intent extras in onPostOnCreate, which requests a
 * code when a mobile number is present. A successful send starts a 90-second countdown that keeps
 * the resend link hidden until it ends. The continue button checks that a four-character code was
 * typed and verifies it against the token from the send response. It then posts the new customer
 * and, on success, logs in with the same mobile number and password before returning RESULT_OK.
 * Each server call registers its callback on an API manager first and then issues the request in
 * the same chain.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.telverix.functionalframework.businesslayer.models.CustomerDetails;
import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.models.LoginResponse;
import com.telverix.functionalframework.businesslayer.models.OTPResponse;
import com.telverix.functionalframework.businesslayer.requestmodel.NewCustomerRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.SendOTPRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.customview.CustomProgressDialog;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Utilities;
import com.altarix.littlecaesars.viewmodels.SigninViewModel;

public class RegistrationOtpActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private TextView resendOTP;
    private EditText et1, et2, et3, et4;
    /**
     * otp starts from the stored preference and is replaced by the OTPToken of each successful
     * send; verifyOtp passes it to the server alongside the typed code.
     */
    private String otp, accessToken, mobile;
    /**
     * Registration data read from the launching intent; mobileNo drives the code request, while
     * the others feed the sign-up and login requests.
     */
    private String mobileNo, fullname, email, IntentPassword;
    private TextView resend_timer;
    private Toolbar toolbar;
    private TextView title;
    private Button continue_btn;
    private TextView loginwithPwd;
    private CustomProgressDialog customProgressDialog;
    /**
     * Incremented once per countdown tick.
     */
    private int counter;
    private String signUpFrom;
    private EditText password;
    private EditText et_otp_new;
    /**
     * Set only after the post-signup login succeeds, just before the activity finishes.
     */
    LoginResponse mloginResponse;
    SigninViewModel signinViewModel;

    @Override
    protected int getRootLayoutId() {
        // The layout is set directly in onCreate with setContentView rather than through this id.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_otp);
        spValues();
        initViews();
        setViews();


    }

    @Override
    protected void onPostOnCreate() {

        if (getIntent() != null) {
            mobileNo = getIntent().getStringExtra("MobileNo");
            fullname = getIntent().getStringExtra("fullName");
            email = getIntent().getStringExtra("email");
            IntentPassword = getIntent().getStringExtra("password");
        }


        // Without a mobile number no code is requested, so the countdown never starts and the
        // resend link stays hidden.
        if (mobileNo != null) {
            sendOTP();
        }


    }

    private void spValues() {
        accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        otp = SharedPreferenceUtil.getString(this, "otp");
        mobile = SharedPreferenceUtil.getString(this, "mobile");
    }

    private void initViews() {
        continue_btn = (Button) findViewById(R.id.continue_btn);
        title = (TextView) findViewById(R.id.title);
        et_otp_new = (EditText) findViewById(R.id.et_otp_new);
        et1 = (EditText) findViewById(R.id.et1);
        et2 = (EditText) findViewById(R.id.et2);
        et3 = (EditText) findViewById(R.id.et3);
        et4 = (EditText) findViewById(R.id.et4);
        loginwithPwd = (TextView) findViewById(R.id.login_with_pwd);
        password = (EditText) findViewById(R.id.password);
        resendOTP = (TextView) findViewById(R.id.resend_otp);
        rootLayout = findViewById(R.id.rootLayout);
        resend_timer = (TextView) findViewById(R.id.resend_timer);

        setToolBarHeadingWithOutCart("");

        // The resend link first appears only when a countdown started by a successful send
        // finishes.
        resendOTP.setVisibility(View.GONE);

        customProgressDialog = new CustomProgressDialog(this);

        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);

        // The language code is read twice and checked for null first, so a missing preference
        // skips the switch instead of calling equalsIgnoreCase on null.
        if (SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE) != null && SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE).equalsIgnoreCase("ar")) {
            View otp_layout = findViewById(R.id.otp_layout);
            // Only the code-entry container is flipped for Arabic, so the four boxes run right to
            // left while the rest of the screen keeps its direction.
            otp_layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    private void setViews() {
        title.setText(getString(R.string.please_enter_the_code) + " " + mobileNo);

        continue_btn.setOnClickListener(view -> {
            // The continue button runs the server verification only after the local four-character
            // check passes; otherwise validateOTP shows its own toast.
            if (validateOTP()) {
                verifyOtp();

            }
        });
        resendOTP.setOnClickListener(v -> {
            if (mobileNo != null) {
                // The old code is cleared and focus returned to the entry field before the new
                // request is sent.
                et_otp_new.setText("");
                et_otp_new.requestFocus();
                sendOTP();
            }
        });

        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The four single-character boxes advance focus as each is filled: typing in et1
                // moves to et2, and so on, until et4.
                if (s.toString().length() > 0)
                    et2.requestFocus();
            }
        });
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When et2 is emptied, focus is requested on et2 itself, so the cursor stays there
                // rather than stepping back to et1.
                if (s.toString().length() > 0)
                    et3.requestFocus();
                else
                    et2.requestFocus();
            }
        });
        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0)
                    et4.requestFocus();
                else
                    et3.requestFocus();
            }
        });
        et4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing et4 moves focus back to et3; filling it keeps focus in the last
                // box.
                if (s.toString().length() == 0)
                    et3.requestFocus();
            }
        });

    }

    private void sendOTP() {

        if (mobileNo != null) {
            SendOTPRequestModel sendOTPRequestModel = new SendOTPRequestModel();
            SendOTPRequestModel.OTPCustomer otpCustomer = new SendOTPRequestModel.OTPCustomer();
            otpCustomer.merchantId = APIConstants.MERCHANT_ID;
            // The mobile number is sent as both the phone number and the user name, without the
            // leading-zero stripping used at sign-up.
            otpCustomer.MobileNo = mobileNo;
            otpCustomer.UserName = mobileNo;
            sendOTPRequestModel.customer = otpCustomer;

            CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<OTPResponse>() {
                @Override
                public void onApiResponseReceived(OTPResponse response) {
                    // Success requires a non-null messageCode and a message equal to "Successful"
                    // ignoring case; the countdown starts only on this branch.
                    if (response != null && response.messageCode != null && response.message != null &&
                            response.message.equalsIgnoreCase("Successful")) {

                        startResendTimer();
                        SharedPreferenceUtil.putString(RegistrationOtpActivity.this, "otp", otp);
                        SharedPreferenceUtil.putString(RegistrationOtpActivity.this, "mobile", mobileNo);
                        otp = response.OTPToken;

                        Toast.makeText(RegistrationOtpActivity.this, "" + getString(R.string.otpsent_suceess), Toast.LENGTH_SHORT).show();
                    } else if (response != null && response.messageCode != null && response.message != null && response.messageCode.equalsIgnoreCase("429") && response.message.contains("limit exceeded")) {
                        Toast.makeText(RegistrationOtpActivity.this, "" + getString(R.string.otp_limit_exceeded), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegistrationOtpActivity.this, "" + getString(R.string.otpsent_failed), Toast.LENGTH_SHORT).show();
                    }
                }

            }).sendOTP(sendOTPRequestModel);


        }

    }

    private void startResendTimer() {
        resend_timer.setVisibility(View.VISIBLE);
        resendOTP.setVisibility(View.GONE);

        // Counts down 90000 ms with a tick every 1000 ms; resend stays hidden for the whole run
        // and is shown only in onFinish.
        CountDownTimer countDownTimer = new CountDownTimer(90000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Splits the remaining milliseconds into minutes and seconds, e.g. 75000 gives 75
                // % 60 = 15 seconds and 1 minute, shown after the resend text as "1:15".
                long sec = (millisUntilFinished / 1000) % 60;
                long min = (millisUntilFinished / (1000 * 60)) % 60;

                resend_timer.setText(getString(R.string.resendin) + min + ":" + sec);
                counter++;

            }

            @Override
            public void onFinish() {
                resend_timer.setVisibility(View.GONE);
                resendOTP.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    private void verifyOtp() {

        // The typed code is sent untrimmed, although validateOTP counted four characters after
        // trimming.
        String otpEntered = et_otp_new.getText().toString();
        CartApiManager.get(RegistrationOtpActivity.this).setApiResponseListener(new ApiResponseListener<DevAPIResponse>() {
            @Override
            public void onApiResponseReceived(DevAPIResponse response) {

                // Only messageCode "1004" counts as verified; that success moves straight on to
                // creating the account.
                if (response != null && response.messageCode != null && response.messageCode.equals("1004")) {

                    Toast.makeText(RegistrationOtpActivity.this, getResources().getString(R.string.otp_verified_successfully), Toast.LENGTH_SHORT).show();


                    SignupAPIPost();
                } else {
                    // Falls back to the generic error text only when the response itself is null;
                    // a non-null response shows its own message.
                    Utilities.showErrorSnackbar(rootLayout, response != null ? response.message : getString(R.string.oops_something_went_wrong), RegistrationOtpActivity.this);
                }

            }


        }).validateOTP(otpEntered, otp);
    }

    private void SignupAPIPost() {
        final NewCustomerRequestModel.Customer customer = new NewCustomerRequestModel.Customer();
        // The regex removes leading zeros but keeps at least one character: "0501234567" becomes
        // "501234567", and "000" becomes "0" because the lookahead stops the match before the last
        // zero.
        customer.setUserName(mobileNo.replaceFirst("^0+(?!$)", ""));
        customer.setFirstName(fullname);
        customer.setLastName("");
        customer.setPostalAddress("");
        customer.setAlternateEmail(email);
        customer.setCity("");
        customer.setPin("");
        customer.setBirthDate("");
        customer.setState("");
        // Fields not collected on the registration screen are sent as empty strings, with country
        // fixed to "SA", language "en" and the app's merchant id.
        customer.setCountry("SA");
        customer.setStreet("");
        customer.setMobileNo(mobileNo.replaceFirst("^0+(?!$)", ""));
        customer.setGender("");
        customer.setOccupation("");
        customer.setIndustry("");
        customer.setOtherArea("");
        customer.setCountryName("SA");
        customer.setStateName("");
        customer.setCityName("");
        customer.setAreaName("");
        customer.setOtherCity("");
        customer.setMerchantId(APIConstants.MERCHANT_ID);
        customer.setPassword(IntentPassword);
        customer.setPreferredLanguage("en");

        final NewCustomerRequestModel newCustomerRequestModel = new NewCustomerRequestModel();
        newCustomerRequestModel.setCustomer(customer);

        // The progress dialog stays up across the sign-up request and is dismissed in every branch
        // of its callback.
        showProgressDialog();
        CustomerApiManager.get(RegistrationOtpActivity.this).setApiResponseListener(new ApiResponseListener<CustomerDetails>() {
            @Override
            public void onApiResponseReceived(final CustomerDetails devAPIResponse) {
                hideProgressDialog();
                if (devAPIResponse != null && devAPIResponse.messageCode != null && devAPIResponse.message != null) {

                    // Sign-up success is messageCode "1004"; the returned UserId is saved under
                    // "user_id" before logging in.
                    if (devAPIResponse.messageCode.equals("1004")) {

                        String userId = devAPIResponse.customer.UserId;
                        SharedPreferenceUtil.putString(RegistrationOtpActivity.this, "user_id", devAPIResponse.customer.UserId);

                        // The login uses the same zero-stripped mobile number and password as the
                        // sign-up, plus the stored language code.
                        CustomerApiManager.get(RegistrationOtpActivity.this).setApiResponseListener(new ApiResponseListener<LoginResponse>() {
                            @Override
                            public void onApiResponseReceived(LoginResponse mloginResponse) {

                                if (customProgressDialog != null)
                                    customProgressDialog.dismiss();
                                if (mloginResponse != null && mloginResponse.message != null && mloginResponse.messageCode != null) {
                                    if (mloginResponse.messageCode.equals("1004")) {
                                        
                                        Toast.makeText(RegistrationOtpActivity.this, getResources().getString(R.string.otp_verified_successfully), Toast.LENGTH_SHORT).show();
                            // Previous login data is cleared and guest mode turned off before
                            // doAfterLogin stores the new session.
                            Utilities.clearAllLogin(RegistrationOtpActivity.this);
                            SharedPreferenceUtil.putBoolean(RegistrationOtpActivity.this, "guest_check_in", false);
                            Utilities.doAfterLogin(RegistrationOtpActivity.this, mloginResponse, mobileNo.replaceFirst("^0+(?!$)", ""), IntentPassword);
                            RegistrationOtpActivity.this.mloginResponse = mloginResponse;


                                        Intent intent = new Intent();
                                        // Returns RESULT_OK to the caller instead of opening the
                                        // next screen from here.
                                        setResult(RESULT_OK, intent);
                                        finish();

                                    } else {
                                        // The text shown when login fails comes from the sign-up
                                        // response captured by the outer callback; a "User Exist"
                                        // message is replaced with an email-exists text.
                                        String msg = devAPIResponse.message;
                                        if (msg.contains("User Exist")) {
                                            msg = "Email already exists.";
                                        }
                                        Toast.makeText(RegistrationOtpActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(RegistrationOtpActivity.this, getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).loginNonPersistent(mobileNo.replaceFirst("^0+(?!$)", ""), IntentPassword, SharedPreferenceUtil.getString(RegistrationOtpActivity.this, SharedPreferenceUtil.LANGUAGE_CODE));
                    } else {
                        if (customProgressDialog != null)
                            customProgressDialog.dismiss();
                        // A failed sign-up whose message contains "User Exist" is reported as the
                        // mobile number already being registered.
                        if (devAPIResponse.message.contains("User Exist")) {
                            devAPIResponse.message = "User already exists with this Mobile Number";
                        }
                        Toast.makeText(RegistrationOtpActivity.this, devAPIResponse.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (customProgressDialog != null)
                        customProgressDialog.dismiss();
                    Toast.makeText(RegistrationOtpActivity.this, getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }).newCustomer(newCustomerRequestModel);
    }

    private boolean validateOTP() {
        // Accepts exactly four characters after trimming, e.g. " 1234 " passes and "123" fails.
        if (!TextUtils.isEmpty(et_otp_new.getText().toString().trim()) && et_otp_new.getText().toString().trim().length() == 4) {
            // code validated success
            return true;
        } else {
            Toast.makeText(this, getString(R.string.please_enter_valid_otp), Toast.LENGTH_SHORT).show();
            // On failure focus goes to the first of the four single-character boxes.
            et1.requestFocusFromTouch();
            et1.requestFocus();
            return false;
        }

    }

    private void moveToNextActivity() {

        // A stored LocationID of 0 sends the user to choose delivery or carry-out with the back
        // button hidden; any other value opens the dashboard flagged as coming from OTP.
        if (SharedPreferenceUtil.getInt(this, "LocationID") == 0) {
            Intent intent = new Intent(RegistrationOtpActivity.this, DeliveryAndCNCActivity.class);
            intent.putExtra("hideBackbutton", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(RegistrationOtpActivity.this, DashBoardActivity.class);
            intent.putExtra("isComingFromOTP", true);
            startActivity(intent);
        }
        // Finishing after startActivity removes this screen from the back stack in both branches.
        finish();

    }

}
