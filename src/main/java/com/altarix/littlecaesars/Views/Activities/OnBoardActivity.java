/*
 * Runs the app's opening screen. A two-stage intro animation ends by revealing the logo, the
 * bottom buttons and the language button, and taps on those controls lead to login, registration,
 * language selection or guest ordering. Guest ordering requests an access token through the
 * customer API manager, writes the token details to shared preferences, and then opens the
 * delivery/collect screen or the dashboard depending on the stored location id. A progress dialog
 * covers the token request and is always shown and hidden on the UI thread. A background sync
 * routine refreshes the local config, location and banner tables, then schedules a delayed check
 * of the saved check-in state.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.businesslayer.models.LoginResponse;
import com.telverix.functionalframework.businesslayer.models.MobileBanner;
import com.telverix.functionalframework.businesslayer.models.MobileBanners;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.telverix.functionalframework.util.GetPathMaker;
import com.telverix.functionalframework.util.ParseUtils;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.model.ConfigModel;
import com.altarix.littlecaesars.util.ActivityUtil;
import com.altarix.littlecaesars.util.AsyncUtils;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Utilities;

public class OnBoardActivity extends Activity {
    private TextView start_new_order,register,languageBtn;
    private ImageView animImage,sideanimImage;
    Animation animation,slideupAnimation;

    /**
     * Filled from the guest login response, then written to shared preferences under the keys the
     * rest of the app reads.
     */
    private String guestAccessToken ,guestUserId,guestissued_at;
    private ProgressDialog mProgressDialog;
    private LinearLayout bottomLayout;
    private Button login;
    private ImageView lcLogo;
    /**
     * Read by the delayed callback in gotoNext, which does nothing when this is true.
     */
    private boolean isDestroyed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board);
        // initViews must run before setViews, because setViews attaches click listeners to the
        // views that initViews looks up.
        initViews();
        setViews();
    }
    private void  initViews(){
        start_new_order=(TextView)findViewById(R.id.start_new_order);
        login=(Button)findViewById(R.id.loginBtn);
        register=(TextView)findViewById(R.id.registerbtn);
        lcLogo=(ImageView)findViewById(R.id.lc_logo);
        languageBtn=(TextView)findViewById(R.id.languageBtn);
        animImage=(ImageView) findViewById(R.id.animImage);
        sideanimImage=(ImageView)findViewById(R.id.sideanimImage);
        bottomLayout=(LinearLayout)findViewById(R.id.bottomLayout);
       animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
        // The first stage spins the side image half a turn backwards, from 360 to 180 degrees
        // around its centre. At the same time it slides the image horizontally from 0.1 to -0.7 of
        // the parent width, so it travels 0.8 widths left over 1500 ms, after a 50 ms offset.
        AnimationSet as = new AnimationSet(true);
        RotateAnimation an = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        an.setStartOffset(50);
        an.setDuration(1500);
        as.addAnimation(an);
        TranslateAnimation taDown = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.1f, Animation.RELATIVE_TO_PARENT, -.7f,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        taDown.setDuration(1500);
        as.addAnimation(taDown);
        sideanimImage.startAnimation(as);
        // Declared final so the first stage's listener can capture it; it stays empty until that
        // stage ends.
        final AnimationSet ss = new AnimationSet(true);


        // The listener is attached after startAnimation, but the animation only advances on later
        // frames, so the end callback still reaches it.
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Swaps the spinning side image for the main image. The main image then rises from
                // 0.4 of the parent height below its place to its layout position over 800 ms.
                sideanimImage.setVisibility(View.GONE);
                animImage.setVisibility(View.VISIBLE);
                TranslateAnimation taDown = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 0.4f, Animation.RELATIVE_TO_PARENT, 0);
                taDown.setDuration(800);
                ss.addAnimation(taDown);
                animImage.startAnimation(ss);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ss.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The logo, the bottom buttons and the language button are made visible only here,
                // after both stages have finished.
                animImage.setVisibility(View.VISIBLE);
                lcLogo.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                languageBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
    private void setViews(){
        login.setOnClickListener(v -> ActivityUtil.callActivity(OnBoardActivity.this,LoginActivity.class));
        register.setOnClickListener(view -> ActivityUtil.callActivity(OnBoardActivity.this,RegistrationActivity.class));
        start_new_order.setOnClickListener(v -> {

            // The guest flag comes back as a string and is compared case-insensitively with
            // "true". The button is hidden so it can't be tapped again while the token request
            // runs, and any earlier login is cleared before a new one starts.
            if (DataManager.get().EnableGuest(OnBoardActivity.this).equalsIgnoreCase("true")) {
                start_new_order.setVisibility(View.GONE);
                Utilities.clearAllLogin(OnBoardActivity.this);
                GetAccessToken();
            }else{
                // When guest ordering is off, the tap sends the user to login instead.
                ActivityUtil.callActivity(OnBoardActivity.this,LoginActivity.class);
            }
        });
        languageBtn.setOnClickListener(view -> {
            // The flag tells the language screen it was opened from here. Calling finish removes
            // this screen, so pressing back there does not return to it.
            Intent intent=new Intent(OnBoardActivity.this,LanguageSelectionActivity.class);
            intent.putExtra("isComingFromOnBoard",true);
            startActivity(intent);
            finish();
        });
    }
    private void GetAccessToken() {
        showProgressDialog();
        // The response listener is registered on the manager before getAccessToken is called, so
        // it receives the result of this request.
        CustomerApiManager.get(OnBoardActivity.this).setApiResponseListener(new ApiResponseListener<LoginResponse>() {
            @Override
            public void onApiResponseReceived(LoginResponse object) {
                // The progress dialog is hidden before a null response or missing message code
                // returns here.
                hideProgressDialog();
                // A null response or a missing message code shows the start button again, so the
                // user can retry.
                if (object==null||object.messageCode==null){
                    start_new_order.setVisibility(View.VISIBLE);
                    return;
                }

                // Only the message code "1004" leads to storing the token. Any other code shows a
                // generic error toast and shows the start button again.
                if (object.messageCode.equals("1004")) {
                    Utilities.clearAllLogin(OnBoardActivity.this);
                    guestAccessToken = object.token.accessToken;
                    guestUserId = object.token.userId;
                    guestissued_at = object.token.issuedAt;
                    // Marks the session as a guest check-in and resets the store-selected flag.
                    // The new user should then choose a store on the next screen.
                    SharedPreferenceUtil.putBoolean(OnBoardActivity.this, "guest_check_in", true);
                    SharedPreferenceUtil.putBoolean(OnBoardActivity.this, SharedPreferenceUtil.KEY_STORE_SELECTED_BOOLEAN, false);
                    SharedPreferenceUtil.putString(OnBoardActivity.this, "user_id", guestUserId);
                    SharedPreferenceUtil.putString(OnBoardActivity.this, "issuedat", guestissued_at);
                    SharedPreferenceUtil.putString(OnBoardActivity.this, "user_id", guestUserId);
                    SharedPreferenceUtil.putString(OnBoardActivity.this, "access_tokken", guestAccessToken);
                    // This screen is not finished here, so it stays on the back stack below the
                    // next one.
                    moveToNextActivity();

                } else {
                    Toast.makeText(OnBoardActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    start_new_order.setVisibility(View.VISIBLE);
                }

            }
        }).getAccessToken();
    }
    public void showProgressDialog() {
        // Posting to the UI thread lets network callbacks call this from any thread. The dialog is
        // created lazily and shown only if it is not already showing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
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
    public void hideProgressDialog() {
        // The field is set to null in the finally block even if dismiss throws. The next
        // showProgressDialog then builds a new dialog rather than reusing the old one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mProgressDialog = null;
                }
            }
        });
    }
    /**
     * The dialog can't be cancelled, either by back or by a tap outside, so the user waits until
     * hideProgressDialog runs.
     */
    protected void initProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(OnBoardActivity.this);
        }
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }
    protected void moveToNextActivity() {
        // A stored LocationID of 0 opens the delivery/collect chooser. Any other value, for
        // example 12, goes straight to the dashboard.
        if(SharedPreferenceUtil.getInt(OnBoardActivity.this, "LocationID") == 0){
            startActivity(new Intent(OnBoardActivity.this, DeliveryAndCNCActivity.class));
        }else {
            startActivity(new Intent(OnBoardActivity.this, DashBoardActivity.class));
        }

    }
    private void syncData() {
        // The three requests run one after another inside doinBg, each with the disk cache turned
        // off.
        AsyncUtils asyncUtils = new AsyncUtils<>();
        asyncUtils.setListener(new AsyncUtils.AsyncListener() {
            @Override
            public void doinBg() {
                String response = RestClient.get(OnBoardActivity.this).diskCacheEnable(false).doGet(APIConstants.getV3FrontApi("configs", null));
                ConfigModel configModel = ParseUtils.getParseObj(response, ConfigModel.class);
                // Each table is replaced only when the response parses and has a non-null resource
                // list. A failed fetch keeps the existing rows, and the next request still runs.
                if (configModel != null && configModel.resource != null) {
                    DBUtil.get(OnBoardActivity.this).removeNbulkInsertion(ConfigModel.Config.class, configModel.resource);
                }
                response = RestClient.get(OnBoardActivity.this).diskCacheEnable(false).doGet(APIConstants.getV3FrontApi("locations", null));
                LocationsRes locsModel = ParseUtils.getParseObj(response, LocationsRes.class);
                if (locsModel != null && locsModel.resource != null) {
                    DBUtil.get(OnBoardActivity.this).removeNbulkInsertion(LocationsRes.Locations.class, locsModel.resource);
                }
                // The banner request adds show-inactive=true to the path, so the stored banner
                // list includes inactive entries as well.
                response = RestClient.get(OnBoardActivity.this).diskCacheEnable(false).doGet(APIConstants.getV3FrontApi("banners", GetPathMaker.init().addElement("show-inactive","true")));
                MobileBanners mobileModel = ParseUtils.getParseObj(response, MobileBanners.class);
                if (mobileModel != null && mobileModel.resource != null) {
                    DBUtil.get(OnBoardActivity.this).removeNbulkInsertion(MobileBanner.class, mobileModel.resource);
                }
            }

            @Override
            public void onDone() {
                // The super call keeps the base completion handling, and gotoNext then starts the
                // delayed check once all three fetches have finished.
                super.onDone();
                gotoNext();
            }
        });
        asyncUtils.run();
    }
    private void gotoNext() {
        // Waits 2000 ms on the current thread's looper. It stops early if isDestroyed is set, and
        // otherwise checks for a user check-in together with a positive stored location id.
        new Handler().postDelayed(() -> {
            if (isDestroyed){
                return;
            }
            if (SharedPreferenceUtil.getBoolean(OnBoardActivity.this, "user_check_in")) {
                if (SharedPreferenceUtil.getInt(OnBoardActivity.this, "LocationID") > 0) {
                }
            }
        }, 2000);
    }
}
