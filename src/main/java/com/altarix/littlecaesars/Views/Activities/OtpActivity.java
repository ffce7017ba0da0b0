/*
 * Runs the one-time-code sign-in screen, with a switch to password sign-in. When started with a
 * MobileNo extra it asks the server for a code for that number through CartApiManager; without
 * that extra the number comes from preferences and only the resend countdown starts. A successful
 * send stores the returned code token and number in fields and preferences, and verifyOtp or the
 * password button pass them to SigninViewModel. One LiveData observer, registered in initViews,
 * handles the result of both sign-in paths. On message code 1004 the stored login is replaced and
 * the user moves on to location selection or the dashboard.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.telverix.functionalframework.businesslayer.models.OTPResponse;
import com.telverix.functionalframework.businesslayer.requestmodel.SendOTPRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.customview.CustomProgressDialog;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Utilities;
import com.altarix.littlecaesars.viewmodels.SigninViewModel;

public class OtpActivity extends BaseActivity {

    private Toolbar toolbar;
    private CustomProgressDialog customProgressDialog;
    /**
     * Read from the "access_tokken" preference and passed unchanged to doSignInWithOTP.
     */
    private String accessToken;
    private Button continue_btn, login_btn;
    /**
     * Code token from the server: first read from preferences, then replaced after each successful
     * send, and passed with the typed code to doSignInWithOTP.
     */
    private String otp;
    /**
     * Number saved in preferences by an earlier successful send; mobileNo falls back to it in
     * spValues.
     */
    private String mobile;
    /**
     * Number this screen sends codes to, signs in with, and shows in the title.
     */
    private String mobileNo;
    private TextView title;
    private LinearLayout rootLayout;
    /**
     * Only et_otp is read by validateOTP and verifyOtp; et1 to et4 only pass focus among
     * themselves.
     */
    private EditText et1, et2, et3, et4, et_otp, password;
    private ImageButton pwdvisible, pwdhide;
    private TextView resendOTP,loginwithPwd,loginLabel;
    private TextView resend_timer;
    private LinearLayout loginwith_lyt;
    /**
     * Boxed flag taken from the "comingfrom" extra; when true, initViews hides the switch to
     * password sign-in.
     */
    private Boolean isComingFromReg;
    /**
     * Incremented on every tick of every countdown started by startResendTimer.
     */
    private int counter;
    private String signUpFrom;
    SigninViewModel signinViewModel;

    /**
     * The layout is set directly with setContentView in onCreate.
     */
    @Override
    protected int getRootLayoutId() {
        return 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // spValues must run before setViews, because the title built there shows mobileNo;
        // initViews must run before setViews, because the listeners attach to the views it looks
        // up.
        spValues();
        initViews();
        setViews();
        // Opened without MobileNo (forgotten password by phone), the OTP was sent before this
        // screen opened: the resend timer starts as after a send.
        if (getIntent().getStringExtra("MobileNo") == null)
            startResendTimer();
    }

    @Override
    protected void onPostOnCreate() {
        // Picks up the target number and the registration flag from the launching intent.
        if (getIntent() != null) {
            mobileNo = getIntent().getStringExtra("MobileNo");
            isComingFromReg=getIntent().getBooleanExtra("comingfrom",false);
        }
        // A code is requested here only when a number was passed in.
        if (mobileNo != null) {
            sendOTP();
        }
    }

    private void spValues() {
        // The first two values feed verifyOtp; the third is the fallback number.
        accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        otp = SharedPreferenceUtil.getString(this, "otp");
        mobile = SharedPreferenceUtil.getString(this, "mobile");
        // Opened without MobileNo (forgotten password by phone), the OTP went to the stored mobile.
        if (mobileNo == null)
            mobileNo = mobile;

    }

    private void initViews() {
        continue_btn = (Button) findViewById(R.id.continue_btn);
        login_btn = (Button) findViewById(R.id.login_btn);
        title = (TextView) findViewById(R.id.title);
        et_otp = (EditText) findViewById(R.id.et_otp);
        et1 = (EditText) findViewById(R.id.et1);
        et2 = (EditText) findViewById(R.id.et2);
        et3 = (EditText) findViewById(R.id.et3);
        et4 = (EditText) findViewById(R.id.et4);
        loginwithPwd=(TextView)findViewById(R.id.login_with_pwd);
        loginwith_lyt=(LinearLayout)findViewById(R.id.loginwith_lyt);
        password=(EditText)findViewById(R.id.password);
        loginLabel=(TextView)findViewById(R.id.login_with_label);
        resendOTP=(TextView)findViewById(R.id.resend_otp);
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        pwdvisible=(ImageButton)findViewById(R.id.epassbtnvisible);
        pwdhide=(ImageButton)findViewById(R.id.epassbtn);
        resend_timer =(TextView)findViewById(R.id.resend_timer);
        setToolBarHeadingWithOutCart("");
        // The resend link stays hidden until a countdown ends in startResendTimer.
        resendOTP.setVisibility(View.GONE);
        if(isComingFromReg){
            loginwith_lyt.setVisibility(View.GONE);
            loginLabel.setVisibility(View.GONE);
        }else{
            loginwith_lyt.setVisibility(View.VISIBLE);
            loginLabel.setVisibility(View.VISIBLE);

        }
        customProgressDialog=new CustomProgressDialog(this);
        // The observer is shared by OTP and password sign-in, so it dismisses the progress dialog
        // that either path showed before calling the view model.
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        signinViewModel.geData(null).observe(this, loginResponse -> {
            // update UI
            hideProgressDialog();
            customProgressDialog.dismiss();
            // Only a response carrying both a message and a message code is judged; code 1004
            // counts as a successful login, and any other code shows the server message in a
            // snackbar.
            if (loginResponse != null && loginResponse.message != null && loginResponse.messageCode != null) {
                if (loginResponse.messageCode.equals("1004")) {
                    // Whatever is in the password field is passed to doAfterLogin; on the OTP path
                    // this is the field's current text, often empty.
                    String encryptedPassword = password.getText().toString();
                    Toast.makeText(this, loginResponse.message, Toast.LENGTH_SHORT).show();
                    // Any stored login is cleared and the guest flag reset before doAfterLogin
                    // stores the new one.
                    Utilities.clearAllLogin(OtpActivity.this);
                    SharedPreferenceUtil.putBoolean(OtpActivity.this, "guest_check_in",false);
                    Utilities.doAfterLogin(OtpActivity.this, loginResponse, mobileNo, encryptedPassword);
                    moveToNextActivity();
                } else {
                    Utilities.showErrorSnackbar(rootLayout,loginResponse.message,OtpActivity.this);
                }
            } else {
                // A null response, or one missing its message or code, gets a generic alert dialog
                // instead.
                BaseLoadingFragment baseLoadingFragment=BaseLoadingFragment.newInstance(getResources().getString(R.string.alert),getResources().getString(R.string.error_msg),false,true);
                baseLoadingFragment.show(getSupportFragmentManager(),"DialogFragment");
            }
        });

        // With the stored language code "ar" (any case), the code area is laid out right to left.
        if(SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE)!=null
            &&  SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE).equalsIgnoreCase("ar")){
            findViewById(R.id.otp_layout).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

    }

    private void setViews() {
        title.setText(getString(R.string.please_enter_the_code) + " " + mobileNo);

        continue_btn.setOnClickListener(v -> {
            if (validateOTP()) {
                verifyOtp();
            }
        });

        // Resend empties the code box and asks for a new code; the countdown restarts only if that
        // send succeeds.
        resendOTP.setOnClickListener(v -> {
            if (mobileNo != null) {
                et_otp.setText("");
                et_otp.requestFocus();
                sendOTP();
            }
        });

        // Signs in with mobileNo and the trimmed password; the observer in initViews closes the
        // dialog.
        login_btn.setOnClickListener(view -> {
            customProgressDialog.show();
            if (password.getText().toString() != null) {
                signinViewModel.doSignIn(mobileNo, password.getText().toString().trim());
            }
        });

        // The two buttons swap places to show or hide the password; changing the transformation
        // method moves the cursor, so it is put back at the end of the text.
        pwdhide.setOnClickListener(view -> {
            pwdhide.setVisibility(View.GONE);
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            password.setSelection(password.getText().toString().length());
            pwdvisible.setVisibility(View.VISIBLE);
        });
        pwdvisible.setOnClickListener(view -> {
            pwdvisible.setVisibility(View.GONE);
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            password.setSelection(password.getText().toString().length());
            pwdhide.setVisibility(View.VISIBLE);
        });

        // Move focus between the single-digit boxes as they are filled or cleared
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed character moves focus to the next box.
                if (s.toString().length() > 0) {
                    et2.requestFocus();
                }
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
                // Filled moves on to et3; cleared keeps focus on et2.
                if (s.toString().length() > 0) {
                    et3.requestFocus();
                } else {
                    et2.requestFocus();
                }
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
                // Filled moves on to et4; cleared keeps focus on et3.
                if (s.toString().length() > 0) {
                    et4.requestFocus();
                } else {
                    et3.requestFocus();
                }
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
                // et4 is the last box, so it only steps back to et3 when cleared.
                if (s.toString().length() == 0) {
                    et3.requestFocus();
                }
            }
        });

        loginwith_lyt.setOnClickListener(view -> {
            // The current mode is held only in the label's text: "login using password" switches
            // to the password form, "login using OTP" switches back, and any other text changes
            // nothing.
            if (loginwithPwd.getText().toString().equals(getResources().getString(R.string.login_using_password)))
            {
                findViewById(R.id.otp_layout_new).setVisibility(View.GONE);
                findViewById(R.id.password_layout).setVisibility(View.VISIBLE);
                loginwithPwd.setText(getResources().getString(R.string.login_using_otp));
                findViewById(R.id.login_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.continue_btn).setVisibility(View.GONE);
                loginLabel.setText(getResources().getString(R.string.password_label));
            } else if (loginwithPwd.getText().toString().equals(getResources().getString(R.string.login_using_otp)))
            {
                findViewById(R.id.password_layout).setVisibility(View.GONE);
                findViewById(R.id.otp_layout_new).setVisibility(View.VISIBLE);
                loginwithPwd.setText(getResources().getString(R.string.login_using_password));
                findViewById(R.id.continue_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.login_btn).setVisibility(View.GONE);
                loginLabel.setText(getResources().getString(R.string.otp_label));

            }

        });
    }

    private void sendOTP() {
        if (mobileNo != null) {
            // The mobile number fills both the MobileNo and UserName fields, alongside the fixed
            // merchant id.
            SendOTPRequestModel sendOTPRequestModel = new SendOTPRequestModel();
            SendOTPRequestModel.OTPCustomer customer = new SendOTPRequestModel.OTPCustomer();

            customer.merchantId = APIConstants.MERCHANT_ID;
            customer.MobileNo = mobileNo;
            customer.UserName = mobileNo;
            sendOTPRequestModel.customer = customer;

            // The response arrives through this listener, which is set just before the request is
            // sent.
            CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<OTPResponse>() {
                @Override
                public void onApiResponseReceived(OTPResponse response) {
                    // Success requires the message "Successful" (any case) with a non-null code.
                    if (response != null && response.messageCode != null && response.message != null
                            && response.message.equalsIgnoreCase("Successful")) {
                       if(response.messageCode.equalsIgnoreCase("429") && response.message.contains("limit exceeded")){
                           Toast.makeText(OtpActivity.this, ""+getString(R.string.otp_limit_exceeded), Toast.LENGTH_SHORT).show();
                       }
                       else {
                           // The new token goes to the field for verifyOtp and to preferences,
                           // together with the number, for the next time the screen opens.
                           startResendTimer();
                           otp=response.OTPToken;
                           SharedPreferenceUtil.putString(OtpActivity.this, "otp", otp);
                           SharedPreferenceUtil.putString(OtpActivity.this, "mobile", mobileNo);
                           Toast.makeText(OtpActivity.this, "" + getString(R.string.otpsent_suceess), Toast.LENGTH_SHORT).show();
                       }
                    } else if (response != null && response.messageCode != null && response.message!=null &&
                            response.messageCode.equalsIgnoreCase("429") && response.message.contains("limit exceeded")) {
                        Toast.makeText(OtpActivity.this, "" + getString(R.string.otp_limit_exceeded), Toast.LENGTH_SHORT).show();

                    }
                    else {
                        // Anything else, including a null response, reports that the code was not
                        // sent.
                        Toast.makeText(OtpActivity.this, "" + getString(R.string.otpsent_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }).sendOTP(sendOTPRequestModel);
        }

    }

    private void startResendTimer() {
        resend_timer.setVisibility(View.VISIBLE);
        resendOTP.setVisibility(View.GONE);

        // Counts down 90 seconds in one-second ticks; each call starts its own timer.
        new CountDownTimer(90000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 75400 ms left gives 75 whole seconds, so second = 15 and minute = 1,
                // shown as "Resend in : 1:15".
                long second = (millisUntilFinished / 1000) % 60;
                long minute = (millisUntilFinished / (1000 * 60)) % 60;

                resend_timer.setText("Resend in : "+minute+":"+second);
                counter++;
            }

            @Override
            public void onFinish() {
                // When the countdown ends the timer text is hidden and the resend link is shown.
                resend_timer.setVisibility(View.GONE);
                resendOTP.setVisibility(View.VISIBLE);


            }
        }.start();
    }

    private void verifyOtp() {
        // Sends the typed code along with the stored access token and server token; the observer
        // in initViews handles the result and closes the dialog.
        String enteredOTP = et_otp.getText().toString();
        customProgressDialog.show();
        signinViewModel.doSignInWithOTP(mobileNo, enteredOTP, accessToken, otp);

    }

    private boolean validateOTP() {
        // The trimmed text must be exactly four characters, so empty input (length 0) and "12345"
        // both fail with a toast, and focus returns to the box.
        if (TextUtils.isEmpty(et_otp.getText().toString().trim()) || et_otp.getText().toString().trim().length() != 4) {
            Toast.makeText(this, getString(R.string.please_enter_valid_otp), Toast.LENGTH_SHORT).show();
            et_otp.requestFocusFromTouch();
            et_otp.requestFocus();
            return false;
        }

        return true;
    }

    private void moveToNextActivity() {

        // With stored LocationID 0 the user first chooses delivery or collection, with the back
        // button hidden; otherwise they go straight to the dashboard.
        if (SharedPreferenceUtil.getInt(this, "LocationID") == 0) {
            Intent intent = new Intent(OtpActivity.this, DeliveryAndCNCActivity.class);
            intent.putExtra("hideBackbutton", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(OtpActivity.this, DashBoardActivity.class);
            intent.putExtra("isComingFromOTP", true);
            startActivity(intent);
        }
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();

    }


}
