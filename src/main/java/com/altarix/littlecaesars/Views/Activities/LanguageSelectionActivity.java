/*
 * Lets the user switch the app between English and Arabic. onCreate reads the guest and logged-in
 * flags from shared preferences, binds the two choices, sets up the toolbar, marks the current
 * language and then wires the clicks. A choice saves its language code and restarts the app in a
 * cleared task: the dashboard for a guest or logged-in user, otherwise the splash screen.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;

public class LanguageSelectionActivity extends BaseActivity {

    ImageView english, arabic;
    /**
     * True when the isComingFromOnBoard extra is set; defaults to false.
     */
    boolean comingFrom;
    private Toolbar toolbar;
    private TextView back;
    private ImageView cartImg;
    private Boolean isLogin, isGuest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        // Read once here, so a sign-in change while this screen is open is not seen by the click
        // handlers.
        isGuest = SharedPreferenceUtil.getBoolean(LanguageSelectionActivity.this, "guest_check_in");
        isLogin = SharedPreferenceUtil.getBoolean(LanguageSelectionActivity.this, "user_check_in");

        initViews();
        setViews();
        clickEvents();
    }

    private void initViews() {
        english = findViewById(R.id.englishRadio);
        arabic = findViewById(R.id.arabicRadio);
        comingFrom = getIntent().getBooleanExtra("isComingFromOnBoard", false);
    }

    private void setViews() {
        // When opened from onboarding, the activity sets its own toolbar as the action bar, hides
        // the cart icon and count, and makes back return to OnBoardActivity.
        if (comingFrom) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            TextView title = (TextView) toolbar.findViewById(R.id.title);
            // The title is written in both languages and is not taken from localised resources.
            title.setText("Language • لغة");
            back = (TextView) toolbar.findViewById(R.id.back);
            cartImg = (ImageView) toolbar.findViewById(R.id.cart);
            TextView cartCount = (TextView) toolbar.findViewById(R.id.cart_count);
            cartCount.setVisibility(View.INVISIBLE);
            cartImg.setVisibility(View.INVISIBLE);

            back.setOnClickListener(view -> {
                startActivity(new Intent(LanguageSelectionActivity.this, OnBoardActivity.class));
                // finish removes this screen, so going back from onboarding does not land here
                // again.
                finish();
            });
        } else {
            setToolBarHeading("Language • لغة");
        }

        // Any code other than "en" marks Arabic as the current language.
        if (Util.getLanguageCode(this).equals("en")) {
            english.setImageDrawable(getResources().getDrawable(R.drawable.tick));
        } else {
            arabic.setImageDrawable(getResources().getDrawable(R.drawable.tick));
        }
    }

    @Override
    protected void onPreOnCreate() {
        super.onPreOnCreate();
        // setTheme only applies to views inflated after the call.
        setTheme(R.style.AppTheme_NoTitle);
    }

    @Override
    protected int getRootLayoutId() {
        // Returns 0 because onCreate sets its own layout.
        return 0;
    }

    @Override
    protected void onPostOnCreate() {

    }

    private void clickEvents() {

        // Both handlers do the same work with the codes swapped: update the ticks, save "en" or
        // "ar" under LANGUAGE_CODE, then restart.
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                english.setImageDrawable(getResources().getDrawable(R.drawable.tick));
                arabic.setImageDrawable(getResources().getDrawable(R.drawable.circle));
                SharedPreferenceUtil.putString(LanguageSelectionActivity.this, SharedPreferenceUtil.LANGUAGE_CODE, "en");
                if (isGuest||isLogin){
                    // finishAffinity closes this task's activities and the new intent uses
                    // CLEAR_TOP and NEW_TASK, so no screen from before the switch stays in the
                    // back stack. Guests and logged-in users go to DashBoardActivity; anyone else
                    // goes to SplashScreenActivity.
                    finishAffinity();
                    Intent intent = new Intent(LanguageSelectionActivity.this, DashBoardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    finishAffinity();
                    Intent intent = new Intent(LanguageSelectionActivity.this, SplashScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                english.setImageDrawable(getResources().getDrawable(R.drawable.circle));
                arabic.setImageDrawable(getResources().getDrawable(R.drawable.tick));
                SharedPreferenceUtil.putString(LanguageSelectionActivity.this, SharedPreferenceUtil.LANGUAGE_CODE, "ar");
                // Same routing as the English handler.
                if (isGuest||isLogin){
                    finishAffinity();
                    Intent intent = new Intent(LanguageSelectionActivity.this, DashBoardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    finishAffinity();
                    Intent intent = new Intent(LanguageSelectionActivity.this, SplashScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }
}
