/*
 * Refreshes locally stored configs, locations and banners from the front API at launch, then
 * either blocks on a minimum-version check or routes to the next screen. syncData runs three GET
 * requests on a background task and hands each parsed resource list to DBUtil only when both the
 * response and its list are non-null. onDone then calls checkForceUpdate, which reads
 * MinAndroidVersion from the stored config; only if it returns true does gotoNext pick the next
 * screen from saved preferences after two seconds.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.businesslayer.models.MobileBanner;
import com.telverix.functionalframework.businesslayer.models.MobileBanners;
import com.telverix.functionalframework.util.GetPathMaker;
import com.telverix.functionalframework.util.ParseUtils;
import com.telverix.functionalframework.util.Util;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.UpgradeDialog;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.model.ConfigModel;
import com.altarix.littlecaesars.util.AsyncUtils;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Utilities;

public class SplashScreenActivity extends BaseActivity {

    /**
     * Checked when the delayed navigation in gotoNext fires; the next screen starts only while
     * this is false.
     */
    private boolean isDestroyed = false;

    @Override
    protected int getRootLayoutId() {
        setTheme(R.style.AppTheme_Launcher);
        return  R.layout.activity_splash_screen;
    }

    @Override
    protected void onPostOnCreate() {
        syncData();

    }

    private void gotoNext() {
        new Handler().postDelayed(() -> {
            if(!isDestroyed){
                // A checked-in user with a LocationID above zero, for example 12, goes to
                // DashBoardActivity. A checked-in user with 0 or less goes to
                // DeliveryAndCNCActivity, and anyone not checked in goes to OnBoardActivity.
                Class<?> c = SharedPreferenceUtil.getBoolean(SplashScreenActivity.this, "user_check_in") ? SharedPreferenceUtil.getInt(SplashScreenActivity.this,"LocationID") > 0 ? DashBoardActivity.class : DeliveryAndCNCActivity.class : OnBoardActivity.class;
                startActivity(new Intent(SplashScreenActivity.this, c));
                // Finishing removes the splash screen, so Back from the next screen does not
                // return here.
                finish();
            }
        }, 2000);
    }

    private void syncData() {
        new AsyncUtils<>().setListener(new AsyncUtils.AsyncListener() {
            @Override
            public void doinBg() {
                Log.d("FrontApiUrl", APIConstants.getV3FrontApi("configs",null));

                // Each request turns disk caching off. The configs must be stored before onDone,
                // because checkForceUpdate reads MinAndroidVersion through DataUtils.
                ConfigModel configResponse =  ParseUtils.getParseObj(
                        RestClient.get(SplashScreenActivity.this).diskCacheEnable(false).doGet(APIConstants.getV3FrontApi("configs",null)), ConfigModel.class);

                if (configResponse != null && configResponse.resource != null){
                    DBUtil.get(SplashScreenActivity.this).removeNbulkInsertion(ConfigModel.Config.class,configResponse.resource);
                }

                // Locations are requested with the delivery-mode element set to S.
                LocationsRes locationsResponse = ParseUtils.getParseObj(
                        RestClient.get(SplashScreenActivity.this).diskCacheEnable(false).doGet(APIConstants.getV3FrontApi("locations",
                                GetPathMaker.init().addElement("delivery-mode","S"))), LocationsRes.class);

                // A null response or resource list skips the database call, so whatever was stored
                // earlier is kept.
                if (locationsResponse != null && locationsResponse.resource != null){
                    DBUtil.get(SplashScreenActivity.this).removeNbulkInsertion(LocationsRes.Locations.class,locationsResponse.resource);
                }

                // Banners are requested with show-inactive=true.
                MobileBanners bannersResponse = ParseUtils.getParseObj(
                        RestClient.get(SplashScreenActivity.this).diskCacheEnable(false).doGet(APIConstants.getV3FrontApi("banners",
                                GetPathMaker.init().addElement("show-inactive","true"))), MobileBanners.class);

                if (bannersResponse != null && bannersResponse.resource != null){
                    DBUtil.get(SplashScreenActivity.this).removeNbulkInsertion(MobileBanner.class,bannersResponse.resource);
                }

            }
            @Override
            public void onDone() {
                super.onDone();

                // When checkForceUpdate returns false, the upgrade dialog is already showing, and
                // its ignore button calls gotoNext later.
                if(checkForceUpdate())
                    gotoNext();
            }
        }).run();
    }

    /**
     * Clears stored login data and all preferences, and logs out of Facebook only if an access
     * token exists. It then closes every activity in the task and starts OnBoardActivity in a new
     * task.
     */
    private void doLogout(){
        Utilities.clearAllLogin(this);
        SharedPreferenceUtil.clearAll(this);

        if (AccessToken.getCurrentAccessToken() != null){
            LoginManager.getInstance().logOut();
        }
        finishAffinity();
        Intent dashboardIntent = new Intent(this, OnBoardActivity.class);
        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dashboardIntent);
    }


    /**
     * Returns true when MinAndroidVersion is empty or cannot be parsed, because the caught
     * exception falls through to the final return. With versionCode 40 and MinAndroidVersion "42",
     * it shows the dialog and returns false; with "40" it returns true.
     */
    private boolean checkForceUpdate(){
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int version = pInfo.versionCode;

        String latestCode = DataUtils.getConfigProperty(this, "MinAndroidVersion");

        if (!Util.isEmptyText(latestCode)) {
            try {
                int latestVersion = Integer.parseInt(latestCode);
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                version = packageInfo.versionCode;

                if (version >= latestVersion) {
                    return true;
                }else{
                    showUpgradeDialog();
                    return false;
                }
            } catch (Exception e) {
            }
        }
        return true;
    }

    private void showUpgradeDialog(){
        UpgradeDialog newDialog = new UpgradeDialog();
        // Ignore continues to the normal delayed navigation; Upgrade only finishes the activity.
        newDialog.setOnHandleClickListener(id -> {
            switch (id) {
                case R.id.ignoreBtn:
                        gotoNext();
                    break;
                case R.id.upgradeBtn:
                    finish();
                    break;
            }
        });
        try {
            // DialogFragment.show throws IllegalStateException once the activity's state has been
            // saved. In that case the splash screen restarts with CLEAR_TOP and this instance
            // finishes.
            newDialog.show(getSupportFragmentManager(), "Fragment");
        }catch (IllegalStateException ex){
            Intent intent = new Intent(this,SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }
}
