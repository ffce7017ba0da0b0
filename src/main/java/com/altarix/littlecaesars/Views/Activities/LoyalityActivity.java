/*
 * Loyalty screen: it reads the stored access token and user id, saved by the login flow under
 * "access_tokken" and "user_id", before setting the toolbar heading.
 */
package com.altarix.littlecaesars.Views.Activities;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

public class LoyalityActivity extends BaseActivity {
    private String userId, accessToken;

    @Override
    protected void onPostOnCreate() {
        // The stored values are read first so they are set before the views are set up.
        spValues();
        intViews();
        setViews();
    }

    private void intViews() {
        setToolBarHeading("Loyality");

    }

    private void spValues() {
        accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        userId = SharedPreferenceUtil.getString(this, "user_id");
    }

    private void setViews() {


    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_loyality;
    }
}
