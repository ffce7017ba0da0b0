/*
 * Shows the Payments screen. After the layout is set, it reads the stored access token and user id
 * into fields and sets the toolbar title.
 */
package com.altarix.littlecaesars.Views.Activities;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

public class PaymentsActivity extends BaseActivity {


    private String userId;
    private String accessToken;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_payments;
    }

    @Override
    protected void onPostOnCreate() {
        // The stored values are read before the views are set up.
        spValues();
        intViews();
        setViews();
    }

    private void intViews() {
        setToolBarHeading("Payments");
    }


    private void spValues() {
        accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        userId = SharedPreferenceUtil.getString(this, "user_id");
    }



    private void setViews(){
    }

}
