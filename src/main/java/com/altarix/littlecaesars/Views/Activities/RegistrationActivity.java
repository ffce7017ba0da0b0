package com.altarix.littlecaesars.Views.Activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

/**
 * Sign-up form: full name, email, mobile number and password. A complete form goes on to
 * RegistrationOtpActivity, which verifies the number, creates the account and logs in; when it
 * returns RESULT_OK the user goes on like after a login. A mobile number passed in "MobileNo" (a
 * login with an unknown number) is filled in.
 */
public class RegistrationActivity extends BaseActivity {

    /**
     * Matched in onActivityResult; any other code or result is ignored.
     */
    private static final int REGISTRATION_OTP = 101;

    private EditText fullNameEdt, emailEdt, mobileEdt, passwordEdt;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_registration;
    }

    @Override
    protected void onPostOnCreate() {
        setToolBarHeadingWithOutCart("");
        fullNameEdt = findViewById(R.id.fullNameEdt);
        emailEdt = findViewById(R.id.emailEdt);
        mobileEdt = findViewById(R.id.mobileEdt);
        passwordEdt = findViewById(R.id.passwordEdt);
        Button registerBtn = findViewById(R.id.registerBtn);

        String mobileNo = getIntent().getStringExtra("MobileNo");
        if (mobileNo != null) {
            mobileEdt.setText(mobileNo);
        }

        registerBtn.setOnClickListener(v -> {
            String fullName = fullNameEdt.getText().toString().trim();
            String email = emailEdt.getText().toString().trim();
            String mobile = mobileEdt.getText().toString().trim();
            // The password is not trimmed, so its spaces are kept; validate still rejects one made
            // only of spaces.
            String password = passwordEdt.getText().toString();
            // Fields are checked for emptiness only, not for format.
            if (validate(fullName, email, mobile, password)) {
                Intent intent = new Intent(this, RegistrationOtpActivity.class);
                intent.putExtra("MobileNo", mobile);
                intent.putExtra("fullName", fullName);
                intent.putExtra("email", email);
                intent.putExtra("password", password);
                startActivityForResult(intent, REGISTRATION_OTP);
            }
        });
    }

    /**
     * Only the first empty field is reported.
     */
    private boolean validate(String fullName, String email, String mobile, String password) {
        // 0 means no error; resource ids are never 0.
        int message = 0;
        if (TextUtils.isEmpty(fullName)) {
            message = R.string.please_enter_name;
        } else if (TextUtils.isEmpty(email)) {
            message = R.string.please_enter_email_address;
        } else if (TextUtils.isEmpty(mobile)) {
            message = R.string.please_enter_mobileno;
        } else if (TextUtils.isEmpty(password.trim())) {
            message = R.string.please_enter_valid_pass;
        }
        if (message != 0) {
            BaseLoadingFragment.newInstance(getString(R.string.alert), getString(message), false, true)
                    .show(getSupportFragmentManager(), "DialogFragment");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REGISTRATION_OTP && resultCode == RESULT_OK) {
            // Signed in now: on to choosing a location when none is stored yet, else the dashboard.
            if (SharedPreferenceUtil.getInt(this, "LocationID") == 0) {
                Intent intent = new Intent(this, DeliveryAndCNCActivity.class);
                // Opened without a back button, and as the first screen after sign-up.
                intent.putExtra("hideBackbutton", true);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, DashBoardActivity.class));
            }
            // Finished so back does not return to the filled form.
            finish();
        }
    }
}
