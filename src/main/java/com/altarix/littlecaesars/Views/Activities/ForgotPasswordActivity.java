/*
 * Lets a user recover access from one input field: text that matches the e-mail pattern asks the
 * server to mail a reset link, and text that passes the phone check asks for an OTP instead. Both
 * requests go through the API managers returned by get(this), with a response listener set just
 * before each call, and each result is shown as a toast or a dialog. A successful OTP request
 * saves the token and the normalised number in shared preferences and then opens OtpActivity. A
 * successful reset request shows a dialog whose buttons close this screen.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.models.OTPResponse;
import com.telverix.functionalframework.businesslayer.requestmodel.SendOTPRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseDialogFragment;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.customview.CustomProgressDialog;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.util.regex.Pattern;

public class ForgotPasswordActivity extends BaseActivity {


    private Button btn_send;
    private EditText mobileno;
    private Toolbar toolbar;
    private LinearLayout send_otp_layout;
    private TextView resend_txt;
    /**
     * Token from the last successful OTP response; it is also written to shared preferences under
     * the key "otp".
     */
    private String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here rather than through getRootLayoutId, which returns 0.
        setContentView(R.layout.activity_forgot_password);
        btn_send = findViewById(R.id.btn_send);
        resend_txt = findViewById(R.id.resend_txt);
        send_otp_layout = findViewById(R.id.send_otp_layout);
        mobileno = findViewById(R.id.mobileno);

        // An empty string leaves the toolbar title blank.
        setToolBarHeadingWithOutCart("");

        // E-mail is tested first, so text matching both checks takes the reset-link path; text
        // matching neither check does nothing and shows no message.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // An e-mail gets a reset link, a phone number gets an OTP
                    if (isValidEmail(mobileno.getText().toString())) {
                        resetPassword();
                    } else if (isValidPhone(mobileno.getText().toString())) {
                        sendOTP();
                    }
            }
        });


    }

    private void sendOTP() {

            if (mobileno.getText().toString() != null) {
                // The number is taken as the login screen takes it: a leading 0 is dropped.
                String mobile = mobileno.getText().toString().trim().replaceFirst("^0+(?!$)", "");
                // The ^0+(?!$) pattern above strips the whole run of leading zeros but leaves one
                // zero when the input is only zeros, after trimming spaces: "00501" becomes "501"
                // and "000" becomes "0".
                SendOTPRequestModel sendOtpRequestModel = new SendOTPRequestModel();
                SendOTPRequestModel.OTPCustomer otpCustomer = new SendOTPRequestModel.OTPCustomer();
                otpCustomer.merchantId = APIConstants.MERCHANT_ID;
                otpCustomer.MobileNo = mobile;
                // The same normalised number fills both MobileNo and UserName.
                otpCustomer.UserName = mobile;

                sendOtpRequestModel.customer = otpCustomer;

                // The listener is set on the manager right before sendOTP is called, so this
                // listener handles the reply to this request.
                CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<OTPResponse>() {
                    @Override
                    public void onApiResponseReceived(OTPResponse response) {

                        // Success needs a non-null messageCode and a message equal to "Successful"
                        // in any letter case; the code itself is not compared.
                        if (response != null && response.messageCode!=null
                                && response.message != null
                                && response.message.equalsIgnoreCase("Successful")) {

                            //set OTP
                            otp = response.OTPToken;
                            SharedPreferenceUtil.putString(ForgotPasswordActivity.this, "otp", otp);
                            // The intent below carries no extras; the token and number are handed
                            // on only through these two preference keys.
                            SharedPreferenceUtil.putString(ForgotPasswordActivity.this, "mobile", mobile);

                            Toast.makeText(ForgotPasswordActivity.this, "OTP has been sent to the mobile number", Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(ForgotPasswordActivity.this, OtpActivity.class);
                            startActivity(i);


                        } else if (response != null && response.messageCode!=null
                                &&response.message!=null
                                && response.messageCode.equalsIgnoreCase("429")
                                && response.message.contains("limit exceeded")) {

                            // Reached only when messageCode is "429" and the message contains
                            // "limit exceeded" in lower case, since contains is case-sensitive.
                            Toast.makeText(ForgotPasswordActivity.this, "OTP sent limit exhausted. Please try after sometime", Toast.LENGTH_SHORT).show();
                        }else {
                            // Any other reply, including a null response or a missing code or
                            // message, ends here.
                            Toast.makeText(ForgotPasswordActivity.this, "OTP sent failed. Please try after sometime", Toast.LENGTH_SHORT).show();

                        }


                    }
                }).sendOTP(sendOtpRequestModel);
            }


    }

    @Override
    protected int getRootLayoutId() {
        // Returns 0 because this screen sets its own layout in onCreate.
        return 0;
    }

    @Override
    protected void onPostOnCreate() {

    }


    /**
     * Sends the raw field text, untrimmed unlike the OTP path, to the reset call and shows the
     * outcome in a dialog, with a progress dialog covering the wait.
     */
    private void resetPassword() {
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        String mobileNo = mobileno.getText().toString();
        progressDialog.show();
        CustomerApiManager.get(this).setApiResponseListener(new ApiResponseListener<DevAPIResponse>() {
            @Override
            public void onApiResponseReceived(DevAPIResponse response) {
                // Dismissed before any branch so the spinner closes on success, rejection and null
                // replies alike.
                progressDialog.dismiss();
                if (response!=null&&
                        response.messageCode!=null
                        &&response.message!=null){

                // "1004" is the only code treated as success here; any other code that comes with
                // a message shows the invalid-input text.
                if (response.messageCode.equals("1004")) {
                    BaseLoadingFragment fragment = BaseLoadingFragment.newInstance(getResources().getString(R.string.alert),"Successfully sent the password reset link to the registered email",false,true);
                    fragment.setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
                        @Override
                        public void onOkButtonClick() {
                            // Either button closes this screen once the reset link has been sent.
                            finish();
                        }

                        @Override
                        public void onCancelButtonClick() {
                            finish();
                        }
                    });
                    fragment.show(getSupportFragmentManager(),"DialogFragment");
                } else {
                    BaseLoadingFragment.newInstance(getResources().getString(R.string.alert),getResources().getString(R.string.please_enter_the_valid),false,true).show(getSupportFragmentManager(),"DialogFragment");

                }
                }else {
                    // Covers a null response or a missing code or message.
                    BaseLoadingFragment.newInstance(getResources().getString(R.string.alert),getResources().getString(R.string.error_msg),false,true).show(getSupportFragmentManager(),"DialogFragment");

                }

            }
        }).resetPassword(mobileNo);
    }

    public static boolean isValidEmail(String email) {
        String EMAIL_REGEX = "^[a-zA-Z0-9_+&*-]+(?:\\."+
                "[a-zA-Z0-9_+&*-]+)*@" +
                "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                "A-Z]{2,7}$";

        // The pattern is compiled on every call, before the null check.
        Pattern pat = Pattern.compile(EMAIL_REGEX);
        if (email == null)
            return false;
        return pat.matcher(email).matches();
    }

}
