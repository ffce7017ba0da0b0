/*
 * Shows the signed-in customer's profile and lets the user change the name or the password through
 * dialogs. On creation it reads the token and user id from preferences, observes two view models,
 * then fetches the customer, caches it in the customer field and fills the text views. Saving a
 * name first signs in again with the stored mobile number and password. The sign-in observer then
 * builds a JSON customer body and sends the update, and the update observer reports the result and
 * refetches the customer. A password change goes straight to the customer API. The email and
 * mobile dialogs only switch between an entry view and a code view.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.telverix.functionalframework.businesslayer.models.Customer;
import com.telverix.functionalframework.businesslayer.models.CustomerDetails;
import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.requestmodel.UpdateCustomerRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.telverix.functionalframework.util.EncryptedSharedUtils;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.util.Utilities;
import com.altarix.littlecaesars.viewmodels.EditProfileViewModel;
import com.altarix.littlecaesars.viewmodels.SigninViewModel;

/**
 * Profile screen; it listens to clicks on the four edit controls, and the field number 1 to 4
 * passed to the dialogs picks which edit flow runs.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ProgressDialog mProgressDialog;
    private SigninViewModel signinViewModel;
    private EditProfileViewModel editProfileViewModel;

    private TextView tvName, tvMobileNumber, tvEmail, tvPassword;
    private TextView tvNameEdit, tvMobileNumberEdit, tvEmailEdit, tvPasswordEdit;
    /**
     * Loaded once in spValues; changePassword uses both and getCustomer uses userId.
     */
    private String accessToken, userId;


    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onPostOnCreate() {
        // Order matters: intViews sets context before spValues reads preferences with it, and
        // spValues sets userId before setViews calls getCustomer.
        intViews();
        spValues();
        setViews();
    }

    private void spValues() {
        // The preference keys are used exactly as spelled; other code reading the same values must
        // use the same strings.
        accessToken = SharedPreferenceUtil.getString(context, "access_tokken");
        userId = SharedPreferenceUtil.getString(context, "user_id");
    }

    private void intViews() {
        // Everything below that reads preferences through context depends on this assignment.
        context = this;

        tvName = findViewById(R.id.tvFullName);
        tvMobileNumber = findViewById(R.id.tvMobileNo);
        tvEmail = findViewById(R.id.tvemaiId);
        tvPassword = findViewById(R.id.tvpassWord);
        tvNameEdit = findViewById(R.id.name_edit);
        tvEmailEdit = findViewById(R.id.email_edit);
        tvMobileNumberEdit = findViewById(R.id.mobile_edit);
        tvPasswordEdit = findViewById(R.id.password_edit);

        tvNameEdit.setOnClickListener(this);
        tvEmailEdit.setOnClickListener(this);
        tvMobileNumberEdit.setOnClickListener(this);
        tvPasswordEdit.setOnClickListener(this);

        setToolBarHeading(getResources().getString(R.string.profile));
    }

    private void setViews() {
        // Both view models are scoped to this activity, so their data survives configuration
        // changes while it lives.
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        editProfileViewModel = ViewModelProviders.of(this).get(EditProfileViewModel.class);
        // Observers are registered before the first fetch so that no sign-in or update answer
        // arrives with nothing listening.
        observeSave();
        getCustomer();
    }

    // Escapes a value for embedding inside a JSON string literal
    private static String jsonEscape(String value) {
        // A null value stays null; String.format then writes the text null for it.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes are not doubled again;
        // a\b"c becomes a\\b\"c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void onSaveOnclick() {
        // The stored mobile number and password are reused to sign in again; the update request
        // itself is sent from the sign-in observer in observeSave.
        String mobilerNo = SharedPreferenceUtil.getString(ProfileActivity.this, "mobile");

        String password = EncryptedSharedUtils.get(ProfileActivity.this).getValue("xxthaggbsjkmm");

        // The sign-in answer arrives later on signinViewModel's data, and the observer there sends
        // the update, so the customer fields set below are what that observer serializes.
        signinViewModel.doSignIn(mobilerNo, password);
        UpdateCustomerRequestModel loginRequestModel = new UpdateCustomerRequestModel();

        // Writes into the cached customer from getCustomer; FirstName comes from tvName, which the
        // name dialog has just set.
        customer.FirstName= tvName.getText().toString();
        customer.LastName= "";
        // The mobile view holds the number after getProperPhone, so the part before a dash is not
        // sent back.
        customer.MobileNo= tvMobileNumber.getText().toString();
        customer.PhoneNo= tvMobileNumber.getText().toString();
        customer.merchantId = APIConstants.MERCHANT_ID;

        customer.BirthDate= "";
        customer.IsReceiveOffers="True";
        customer.Industry="IT";
        customer.City="";
        customer.Occupation="";

        loginRequestModel.setCustomer(customer);
    }

    /**
     * Observed once, from setViews: each save's sign-in answer sends the update, and the update's
     * answer is shown.
     */
    private void observeSave() {
        // Fires for each sign-in answer; only messageCode "1004" with a non-null message leads to
        // an update.
        signinViewModel.geData(null).observe(this, loginResponse -> {
            if (loginResponse != null) {
                if (loginResponse.message != null && loginResponse.messageCode != null && loginResponse.messageCode.equals("1004")) {
                    String mobilerNo = SharedPreferenceUtil.getString(ProfileActivity.this, "mobile");
                    String password = EncryptedSharedUtils.get(ProfileActivity.this).getValue("xxthaggbsjkmm");
                    // Runs the shared after-login handling with the same credentials used for the
                    // sign-in.
                    Utilities.doAfterLogin(ProfileActivity.this, loginResponse,mobilerNo,password);

                    // Values are written into the template in order, as literal strings; FirstName
                    // goes through jsonEscape, so a name like Jo"e is sent as Jo\"e and the body
                    // stays valid JSON.
                    String json= String.format("{\"customer\":{\"UserInfoId\":\"%s\",\"merchantId\":\"%s\",\"UserId\":\"%s\",\"UserName\":\"%s\",\"FirstName\":\"%s\",\"LastName\":\"%s\",\"MobileNo\":\"%s\",\"Gender\":\"%s\",\"PostalAddress\":\"%s\",\"AlternateEmail\":\"%s\",\"City\":\"%s\",\"Pin\":\"%s\",\"State\":\"%s\",\"Country\":\"%s\",\"CountryName\":\"%s\",\"PhoneNo\":\"%s\",\"Street\":\"%s\",\"Occupation\":\"%s\",\"OtherArea\":\"%s\",\"IsReceiveOffers\":\"false\",\"Industry\":\"IT\",\"BirthDate\":\"%s\"}}",
                            customer.UserInfoId,APIConstants.MERCHANT_ID,customer.UserId,customer.UserName,jsonEscape(customer.FirstName),customer.LastName,customer.MobileNo,customer.Gender,customer.PostalAddress,customer.AlternateEmail,customer.City,customer.Pin,customer.State,customer.Country,customer.CountryName,customer.PhoneNo,customer.Street,customer.Occupation,customer.OtherArea,customer.BirthDate);

                    // The token is read from preferences at this point, not taken from the
                    // accessToken field cached at creation.
                    String acessTokken= SharedPreferenceUtil.getString(context, "access_tokken");
                    editProfileViewModel.updateCustomer(json,acessTokken);
                }
            }
        });
        // Success ("1004", compared ignoring case) shows a toast and refetches the customer;
        // otherwise the server message is shown if present, else a generic failure text.
        editProfileViewModel.geData(null).observe(this, editCustomerResponse -> {
                    if(editCustomerResponse!=null && "1004".equalsIgnoreCase(editCustomerResponse.messageCode)){
                        Toast.makeText(ProfileActivity.this,getResources().getString(R.string.upadated_successfully),Toast.LENGTH_LONG).show();

                        // The refetch replaces the cached customer and refreshes every text view
                        // with the server's values.
                        getCustomer();
                        }else if(editCustomerResponse!=null && editCustomerResponse.message!=null ){
                            Toast.makeText(ProfileActivity.this, editCustomerResponse.message, Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(ProfileActivity.this,getResources().getString(R.string.unable_to_update),Toast.LENGTH_LONG).show();
                        }
        });
    }

    /**
     * Shows the progress dialog, asks the customer API for userId, and hides the dialog whatever
     * the answer.
     */
    private void getCustomer() {
        showProgressDialog();
        CustomerApiManager.get(this).setApiResponseListener(new ApiResponseListener<CustomerDetails>() {
            @Override
            public void onApiResponseReceived(CustomerDetails response) {
                hideProgressDialog();
                if (response != null) {
                    // Only a success answer with a customer replaces the cache; on anything else
                    // the views keep their previous values.
                    if (response.message != null && "1004".equals(response.messageCode) && response.customer!=null) {
                        customer= response.customer;
                        String userName = response.customer.FirstName;
                        // The first name is also stored under "usernameprofile" for other screens
                        // to read.
                        SharedPreferenceUtil.putString(ProfileActivity.this, "usernameprofile", userName);
                        updateOnUI(response.customer);
                    }
                }
            }
        }).getCustomer(userId);
    }

    /**
     * The last customer fetched from the server; onSaveOnclick edits it and the sign-in observer
     * serializes it.
     */
    private Customer customer;
    private void updateOnUI(Customer customer) {
        tvName.setText(customer.FirstName);
        // The number is shown without any prefix before a dash.
        tvMobileNumber.setText(getProperPhone(customer.MobileNo));
        tvEmail.setText(customer.AlternateEmail);
        // The password view shows the value from encrypted storage, the same value used to sign in
        // again.
        tvPassword.setText(EncryptedSharedUtils.get(this).getValue("xxthaggbsjkmm"));
        // Set after the text, so the 11-character limit applies to later text, not the number just
        // shown.
        tvMobileNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});


    }

    private String getProperPhone(String mobileNo) {
        // Returns the part after the first dash: "971-501234567" gives "501234567", and "1-2-3"
        // gives "2".
        if(mobileNo!=null && mobileNo.contains("-")){
            String[] mobiles=mobileNo.split("-");
            // Guards inputs where the split leaves one piece or none: "123-" gives ["123"], and
            // "-" gives an empty array, so both are returned unchanged.
            if(mobiles.length>1){
                mobileNo= mobiles[1];
            }
        }
        return mobileNo;
    }

    @Override
    protected void initProgressDialog() {
        // Reuses an existing dialog, and re-applies the message and both no-cancel settings each
        // time.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showProgressDialog() {
        // Posted to the UI thread because it can be called from API callbacks; exceptions from
        // show() are printed and dropped.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // hideProgressDialog sets the field to null, so each show after a hide builds
                    // a new dialog here.
                    if (mProgressDialog == null) {
                        initProgressDialog();
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void hideProgressDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Dismisses only a dialog that is showing; the finally block below clears the
                    // field in every case.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Clearing the reference forces a fresh dialog on the next show.
                    mProgressDialog = null;
                }
            }
        });
    }

    /**
     * Field 2 puts a mail icon on the entry, field 3 a phone icon, and any other value none.
     */
    public void showCustomDialogwithOTP(String dialogTitle, String value, String btnName, int field) {

        // Create a Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The activity's content view is passed as the parent so the layout's parameters resolve,
        // with attachToRoot false so the dialog owns the view.
        ViewGroup viewGroup = this.findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.profile_dialog_with_otp, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tvProfileDialogTitle)).setText(dialogTitle);

        ((EditText) dialogView.findViewById(R.id.tvProfileDialogEdit)).setText(value);

        if (field == 2) {
            ((EditText) dialogView.findViewById(R.id.tvProfileDialogEdit)).setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, R.drawable.ic_mail_icon, 0);
        } else if (field == 3) {
            ((EditText) dialogView.findViewById(R.id.tvProfileDialogEdit)).setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, R.drawable.ic_phone_icon, 0);
        }
        ((Button) dialogView.findViewById(R.id.btnOTP)).setText(btnName);


        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog
        final AlertDialog alertDialog = builder.create();

        ((Button) dialogView.findViewById(R.id.btnOTP)).setOnClickListener(new View.OnClickListener() {
            // Switches the dialog in place: hides the entry and the send button, and shows the
            // code layout, a prompt naming value, and the continue button.
            @Override
            public void onClick(View v) {

                ((EditText) dialogView.findViewById(R.id.tvProfileDialogEdit)).setVisibility(View.GONE);
                ((TextView) dialogView.findViewById(R.id.tvProfileDialogTitle2)).setVisibility(View.VISIBLE);
                // value is the text passed in when the dialog opened, not what the user typed into
                // the entry.
                String htmlString = "Please enter the code that was sent to " + value;
                ((TextView) dialogView.findViewById(R.id.tvProfileDialogTitle)).setText("ENTER CODE");
                ((TextView) dialogView.findViewById(R.id.tvProfileDialogTitle2)).setText(htmlString);
                ((LinearLayout) dialogView.findViewById(R.id.otp_dialog_layout)).setVisibility(View.VISIBLE);
                ((Button) dialogView.findViewById(R.id.btnOTP)).setVisibility(View.GONE);
                ((Button) dialogView.findViewById(R.id.btnContinue)).setVisibility(View.VISIBLE);
            }
        });

        ((Button) dialogView.findViewById(R.id.btnContinue)).setOnClickListener(new View.OnClickListener() {
            // Closes the dialog without reading the code layout.
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // A new dialog and view are built on every call, so no state carries between openings.
        alertDialog.show();

    }

    /**
     * field=1  NewName
     * field=4  ChangePassword
     */
    public void showCustomDialog(String dialogTitle, String value, String btnName, int fieldId) {

        // Create a Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The same parent rules as in showCustomDialogwithOTP apply here.
        ViewGroup viewGroup = this.findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.profile_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tvProfileDialogTitle)).setText(dialogTitle);

        ((EditText) dialogView.findViewById(R.id.tvProfileDialogEdit)).setText(value);

        // Password mode: the lock icon goes at the end, or at the start for language "ar", and the
        // single entry is cleared and hidden in favour of the new and confirm fields.
        if (fieldId == 4) {
            ((EditText) dialogView.findViewById(R.id.tvProfileDialogEdit)).setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, R.drawable.ic_lock_icon, 0);

            // Defaults to "en" when no language code has been stored, so the icon stays at the
            // end.
            String langCode = SharedPreferenceUtil.getString(this, SharedPreferenceUtil.LANGUAGE_CODE, "en");
            if (langCode.equalsIgnoreCase("ar")) {
                ((EditText) dialogView.findViewById(R.id.tvProfileDialogEdit)).setCompoundDrawablesWithIntrinsicBounds
                        (R.drawable.ic_lock_icon, 0, 0, 0);

            }
            ((EditText) dialogView.findViewById(R.id.tvProfileDialogEdit)).setText("");
            ((EditText) dialogView.findViewById(R.id.tvProfileDialogEdit)).setVisibility(View.GONE);
            ((EditText) dialogView.findViewById(R.id.tvProfileDialogPwd)).setVisibility(View.VISIBLE);
            ((EditText) dialogView.findViewById(R.id.tvProfileDialogCnfPwd)).setVisibility(View.VISIBLE);
        }

        ((Button) dialogView.findViewById(R.id.btnSave)).setText(btnName);


        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog
        final AlertDialog alertDialog = builder.create();

        ((Button) dialogView.findViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            // The dialog stays open when validation fails and closes only after a save or a
            // password change is started.
            @Override
            public void onClick(View v) {


                // A name made only of spaces is rejected; a valid name goes into tvName before
                // onSaveOnclick, which reads it from there.
                if (fieldId == 1) {
                    if (((EditText) dialogView.findViewById(R.id.tvProfileDialogEdit)).getText().toString() != null && !((EditText) dialogView.findViewById(R.id.tvProfileDialogEdit)).getText().toString().trim().equals("")) {

                        tvName.setText(((EditText) dialogView.findViewById(R.id.tvProfileDialogEdit)).getText().toString());
                        onSaveOnclick();
                        alertDialog.dismiss();
                    } else {
                        Toast.makeText(ProfileActivity.this, getString(R.string.please_enter_name), Toast.LENGTH_SHORT).show();
                    }
                } else if (fieldId == 4) {
                    // In password mode this entry was cleared and hidden, so this reads the empty
                    // text.
                    String oldPass = ((EditText) dialogView.findViewById(R.id.tvProfileDialogEdit)).getText().toString();
                    String newPass = ((EditText) dialogView.findViewById(R.id.tvProfileDialogPwd)).getText().toString();
                    String cnfPass = ((EditText) dialogView.findViewById(R.id.tvProfileDialogCnfPwd)).getText().toString();

                    String actualPass = EncryptedSharedUtils.get(ProfileActivity.this).getValue("xxthaggbsjkmm");

                    // Both fields must be non-empty and equal; a mismatch shows one alert and an
                    // empty field shows another.
                    if (newPass != null && cnfPass != null && !newPass.equals("") && !cnfPass.equals("")) {
                        if (newPass.equals(cnfPass)) {
                            // Called before the dialog closes; the result arrives later through
                            // the API listener.
                            changePassword(newPass);
                            alertDialog.dismiss();
                        } else {
                            // Shown through the fragment manager under the tag "DialogFragment",
                            // over the still-open profile dialog.
                            BaseLoadingFragment.newInstance(getString(R.string.alert),getString(R.string.new_pass_not_matched),false,true)
                                    .show(getSupportFragmentManager(), "DialogFragment");

                        }
                    } else {
                        BaseLoadingFragment.newInstance(getString(R.string.alert),getString(R.string.please_enter_valid_pass),false,true)
                                .show(getSupportFragmentManager(), "DialogFragment");
                    }
                }
            }
        });
        alertDialog.show();

    }


    @Override
    public void onClick(View v) {

        // Maps each edit control to its dialog and field number: name 1, email 2, mobile 3,
        // password 4.
        switch (v.getId()) {
            case R.id.name_edit:
                showCustomDialog(getString(R.string.change_full_name), tvName.getText().toString(), getString(R.string.save), 1);
                break;
            case R.id.email_edit:
                showCustomDialogwithOTP(getString(R.string.change_emailId), tvEmail.getText().toString(), getString(R.string.send_otp), 2);
                break;
            case R.id.mobile_edit:
                showCustomDialogwithOTP(getString(R.string.change_num), tvMobileNumber.getText().toString(), getString(R.string.send_otp), 3);
                break;
            case R.id.password_edit:
                // The current password text is passed, but password mode clears the entry anyway.
                showCustomDialog(getString(R.string.change_password), tvPassword.getText().toString(), getString(R.string.change_password), 4);
                break;
        }
    }


    private void changePassword(final String passwordText) {
        // Uses the accessToken and userId cached at creation together with the current language
        // code.
        CustomerApiManager.get(this).setApiResponseListener(new ApiResponseListener<DevAPIResponse>() {
            @Override
            public void onApiResponseReceived(DevAPIResponse response) {
                if (response != null && response.messageCode != null && response.message != null) {
                    // On "1004" the new password replaces the stored one, so later sign-ins from
                    // onSaveOnclick use it.
                    if (response.messageCode.equals("1004")) {
                        EncryptedSharedUtils.get(context).putValue("xxthaggbsjkmm", passwordText);
                        tvPassword.setText(passwordText);
                        Toast.makeText(context, getResources().getString(R.string.you_pass_changed_login_again), Toast.LENGTH_SHORT).show();
                    } else {
                        // A non-success code and a missing response both show the same alert text.
                        Toast.makeText(context, getResources().getString(R.string.alert), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.alert), Toast.LENGTH_SHORT).show();

                }
            }
        }).changePassword(passwordText, accessToken, userId, Util.getLanguageCode(context));
    }

}
