/*
 * Shows the account screen: a set of buttons that each open another activity, the signed-in
 * customer's phone and e-mail, and two sign-out controls. onCreateView inflates the layout, binds
 * views and click handlers, reads the stored token and user id, and fetches the customer through
 * CustomerApiManager when the "user_check_in" flag is set. The reply arrives in a listener that
 * stores the customer and fills the fields through updateOnUI; a missing user id or customer hides
 * them instead. One progress dialog field is shared by the show and hide methods, and both post
 * their work to the UI thread. Both sign-out paths clear login data, end the activity stack and
 * open the login screen.
 */
package com.altarix.littlecaesars.Views.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telverix.functionalframework.businesslayer.models.Customer;
import com.telverix.functionalframework.businesslayer.models.CustomerDetails;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.HelpActivity;
import com.altarix.littlecaesars.Views.Activities.LoginActivity;
import com.altarix.littlecaesars.Views.Activities.LoyalityActivity;
import com.altarix.littlecaesars.Views.Activities.MyFavouriteActivity;
import com.altarix.littlecaesars.Views.Activities.MyOrdersActivity;
import com.altarix.littlecaesars.Views.Activities.NotificationActivity;
import com.altarix.littlecaesars.Views.Activities.PaymentsActivity;
import com.altarix.littlecaesars.Views.Activities.ProfileActivity;
import com.altarix.littlecaesars.Views.Activities.SavedAddressActivity;
import com.altarix.littlecaesars.Views.Activities.TrackOrderActivity;
import com.altarix.littlecaesars.util.ActivityUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Utilities;

public class MyAccountFragment extends BaseFragment implements View.OnClickListener {


    private Button myFavorites, myOrders, trackOrder, help, payments, notification, loyality, profile, savedAddresses, language;
    private TextView mobile, email,signout;
    private TextView editprofile_txt;
    private String userId;
    private String accessToken;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the customer from the last reply that had code "1004" and a non-null customer.
     */
    private Customer customer;
    private LinearLayout logoutLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        View view = inflater.inflate(R.layout.fragment_my_account, null);
        initView(view);
        setView();
        // Preference values are read after the views are set up; a signed-in user's phone and
        // e-mail then come from the customer record (a guest has none).
        spValues();
        // Must run after spValues because getCustomer branches on userId. When the flag is false
        // no request is made, and the phone and e-mail keep their layout defaults.
        if (SharedPreferenceUtil.getBoolean(getContext(), "user_check_in"))
            getCustomer();

        return view;
    }

    /**
     * Both keys are read as stored. accessToken is kept in a field, and userId decides in
     * getCustomer whether a request is sent.
     */
    private void spValues() {
        accessToken = SharedPreferenceUtil.getString(getContext(), "access_tokken");
        userId = SharedPreferenceUtil.getString(getContext(), "user_id");
    }

    /**
     * Binds every view before any listener is set, so setView and getCustomer can use signout,
     * email, mobile and editprofile_txt. All listeners set here go to this fragment's onClick;
     * sign_out gets its own handler in setView.
     */
    private void initView(View view) {
        myFavorites = view.findViewById(R.id.btn_myfavorites);
        myOrders = view.findViewById(R.id.btn_myorders);
        trackOrder = view.findViewById(R.id.btn_trackorder);
        help = view.findViewById(R.id.btn_help);
        payments = view.findViewById(R.id.btn_payments);
        notification = view.findViewById(R.id.btn_notification);
        loyality = view.findViewById(R.id.btn_loyality);
        editprofile_txt = view.findViewById(R.id.editprofile_txt);
        mobile = view.findViewById(R.id.mobile_number);
        email = view.findViewById(R.id.email);
        signout = view.findViewById(R.id.sign_out);
        profile = view.findViewById(R.id.btn_myprofile);
        savedAddresses = view.findViewById(R.id.btn_myaddress);
        logoutLayout = view.findViewById(R.id.logout_lyt);
        language = view.findViewById(R.id.btn_language);

        profile.setOnClickListener(this);
        myFavorites.setOnClickListener(this);
        myOrders.setOnClickListener(this);
        trackOrder.setOnClickListener(this);
        help.setOnClickListener(this);
        payments.setOnClickListener(this);
        notification.setOnClickListener(this);
        loyality.setOnClickListener(this);
        editprofile_txt.setOnClickListener(this);
        savedAddresses.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);

    }

    /**
     * Sends one customer request for userId with a progress dialog shown. The result comes back
     * only in the listener, which hides the dialog and, for code "1004", hands the customer to
     * updateOnUI. A null userId skips the request and hides the four account views at once.
     */
    private void getCustomer() {
        if (userId != null) {
            showProgressDialog();
            // The listener is set on the manager returned by get before getCustomer is called on
            // that same object, so the reply reaches this callback.
            CustomerApiManager.get(getContext()).setApiResponseListener(new ApiResponseListener<CustomerDetails>() {
                @Override
                public void onApiResponseReceived(CustomerDetails customerDetails) {
                    // A reply for a fragment that has left its activity changes nothing.
                    if (getActivity() == null) return;
                    hideProgressDialog();
                    if (customerDetails != null && customerDetails.message != null) {

                        // Only message code "1004" updates the screen. Any other code, or a null
                        // message, only hides the progress dialog.
                        if ("1004".equals(customerDetails.messageCode)) {

                            if (customerDetails.customer != null) {
                                customer = customerDetails.customer;
                                String userName = customerDetails.customer.FirstName;
                                SharedPreferenceUtil.putString(getContext(), "usernameprofile", userName);
                                updateOnUI(customerDetails.customer);


                            } else {
                                // Here the customer is null, so this path hides the account fields.
                                updateOnUI(customerDetails.customer);
                            }
                        }
                    }
                }
            }).getCustomer(userId);

        } else {
            // INVISIBLE rather than GONE, so the hidden views still keep their space in the
            // layout.
            email.setVisibility(View.INVISIBLE);
            mobile.setVisibility(View.INVISIBLE);
            signout.setVisibility(View.INVISIBLE);
            editprofile_txt.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Posts to the UI thread, so it can be called from any thread; getActivity() must be non-null
     * when it runs. Calling it twice in a row shows the dialog once, because isShowing is checked
     * first.
     */
    public void showProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mProgressDialog == null) {
                        initProgressDialog();
                    }
                    if (!mProgressDialog.isShowing())
                        mProgressDialog.show();
                } catch (Exception e) {
                    // Any failure while building or showing the dialog is printed and dropped, and
                    // the screen carries on without it.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gives the dialog a fixed message and blocks dismissal by back press or outside touch, so
     * only hideProgressDialog closes it.
     */
    protected void initProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        }
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Also posted to the UI thread. It dismisses the dialog only if it is showing, and the finally
     * block clears the field even if dismiss throws, so the next showProgressDialog builds a fresh
     * dialog.
     */
    public void hideProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    mProgressDialog = null;
                }
            }
        });
    }

    /**
     * A non-null customer makes phone, e-mail and sign-out visible, fills the phone from MobileNo
     * through getProperPhone and the e-mail from AlternateEmail. A null customer hides those
     * three. The edit-profile text is left as it is either way.
     */
    private void updateOnUI(Customer customer) {
        if (customer != null) {
            mobile.setVisibility(View.VISIBLE);
            email.setVisibility(View.VISIBLE);
            signout.setVisibility(View.VISIBLE);

            hideProgressDialog();

            mobile.setText(getProperPhone(customer.MobileNo));
            email.setText(customer.AlternateEmail);
        } else {
            hideProgressDialog();
            mobile.setVisibility(View.INVISIBLE);
            email.setVisibility(View.INVISIBLE);
            signout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * this method return phone number in proper format.
     * actually phone number in api object  return
     * with country code reference ex:92-1234567
     */
    private String getProperPhone(String phone) {
        // Returns the text after the first dash and before any second one. Example: "92-1234567"
        // splits into ["92", "1234567"] and gives "1234567"; "92-123-456" gives "123". "92-"
        // splits into ["92"] because split drops trailing empty strings, so the length check
        // returns the input unchanged. Null or dash-free input is returned as is.
        String formatPhone = phone;
        if (phone != null && phone.contains("-")) {
            String[] splitPhone = phone.split("-");
            if (splitPhone.length > 1) {
                formatPhone = splitPhone[1];
            }
        }
        return formatPhone;
    }


    /**
     * Gives sign_out its own handler; the logout_lyt row reaches the same steps through onClick
     * and doLogout.
     */
    private void setView() {

        signout.setOnClickListener(view -> {

            // The Facebook logout runs only when a Facebook token exists. The preferences are
            // cleared after the login screen is started, so that screen must not depend on
            // anything read from them later. As in doLogout, the back stack is cleared first.
            Utilities.clearAllLogin(getActivity());
            if (AccessToken.getCurrentAccessToken() != null)
                LoginManager.getInstance().logOut();
            getActivity().finishAffinity();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // The third-party flag is read here, before clearAll below wipes it, so the login
            // screen receives the value from before sign-out.
            intent.putExtra("signout", SharedPreferenceUtil.getBoolean(getActivity(), "is_thirdparty_login"));
            ActivityUtil.callActivity(getActivity(), intent);

            SharedPreferenceUtil.clearAll(getActivity());

            Toast.makeText(getActivity(), getResources().getString(R.string.logout_successfully), Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The edit-profile text and the profile button both open
        // ProfileActivity, and ids with no case are ignored.
        switch (v.getId()) {
            case R.id.btn_myfavorites:
                ActivityUtil.callActivity(getActivity(), MyFavouriteActivity.class);
                break;
            case R.id.btn_myorders:
                ActivityUtil.callActivity(getActivity(), MyOrdersActivity.class);
                break;
            case R.id.btn_trackorder:
                ActivityUtil.callActivity(getActivity(), TrackOrderActivity.class);
                break;
            case R.id.btn_help:
                ActivityUtil.callActivity(getActivity(), HelpActivity.class);
                break;
            case R.id.btn_payments:
                ActivityUtil.callActivity(getActivity(), PaymentsActivity.class);
                break;
            case R.id.btn_notification:
                ActivityUtil.callActivity(getActivity(), NotificationActivity.class);
                break;
            case R.id.btn_loyality:
                ActivityUtil.callActivity(getActivity(), LoyalityActivity.class);
                break;
            case R.id.editprofile_txt:
                ActivityUtil.callActivity(getActivity(), ProfileActivity.class);
                break;
            case R.id.btn_myprofile:
                ActivityUtil.callActivity(getActivity(), ProfileActivity.class);
                break;
            case R.id.btn_myaddress:
                ActivityUtil.callActivity(getActivity(), SavedAddressActivity.class);
                break;
            case R.id.logout_lyt:
                doLogout();
                break;
        }
    }

    /**
     * Repeats the sign_out handler step for step: clear login data, log out of Facebook when a
     * token exists, finish every activity in this task, start LoginActivity with the "signout"
     * extra, then clear all preferences and show a toast.
     */
    private void doLogout() {
        Utilities.clearAllLogin(getActivity());
        if (AccessToken.getCurrentAccessToken() != null)
            LoginManager.getInstance().logOut();
        getActivity().finishAffinity();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("signout", SharedPreferenceUtil.getBoolean(getActivity(), "is_thirdparty_login"));
        ActivityUtil.callActivity(getActivity(), intent);
        // Must stay after the putExtra above; clearing first would lose the stored third-party
        // flag before it is passed on.
        SharedPreferenceUtil.clearAll(getActivity());
        Toast.makeText(getActivity(), getResources().getString(R.string.logout_successfully), Toast.LENGTH_SHORT).show();
    }





}
