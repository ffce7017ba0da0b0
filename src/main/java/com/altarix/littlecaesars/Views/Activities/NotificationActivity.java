/*
 * Shows a screen titled "Notification" with its own layout, after onPostOnCreate has copied the
 * saved access token and user id into fields.
 */
package com.altarix.littlecaesars.Views.Activities;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

public class NotificationActivity extends BaseActivity {

    private String accessToken;
    private String userId;

    @Override
    protected void onPostOnCreate() {
        spValues();
        intViews();
        setViews();
    }

    private void setViews() {
    }

    private void intViews() {
        setToolBarHeading("Notification");
    }

    /**
     * Reads the same "access_tokken" and "user_id" preference keys that MyOrdersActivity uses.
     */
    private void spValues() {
        accessToken = SharedPreferenceUtil.getString(this,"access_tokken");
        userId = SharedPreferenceUtil.getString(this,"user_id");
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_notification;
    }
}
