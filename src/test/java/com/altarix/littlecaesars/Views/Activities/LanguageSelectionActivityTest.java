/*
 * Robolectric test that selects Arabic on the language screen as a checked-in guest. It checks the
 * stored language code and the next Activity. It then checks the navigation names that a new
 * HomeActivityViewModel returns and the right-to-left direction of the OTP layout.
 */
package com.altarix.littlecaesars.Views.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.connection.APIHelper;
import com.altarix.littlecaesars.model.NavigationRes;
import com.altarix.littlecaesars.testutil.TestSupport;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.viewmodels.HomeActivityViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing Arabic stores lang_code, opens the next screen, and the next front-API call asks for
 * Arabic (the stand-in then answers with the Arabic names).
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionActivityTest {

    @Before
    public void setUp() {
        TestSupport.startStandIn();
    }

    @Test
    public void arabicIsStoredAndSentOnTheNextFrontApiCall() {
        Context context = RuntimeEnvironment.getApplication();
        // The guest flag is stored before the Activity is built, so the screen's start-up code
        // already sees it.
        SharedPreferenceUtil.putBoolean(context, "guest_check_in", true);
        LanguageSelectionActivity screen = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();

        screen.findViewById(R.id.arabicRadio).performClick();

        assertEquals("ar", SharedPreferenceUtil.getString(context, SharedPreferenceUtil.LANGUAGE_CODE));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());

        LiveData<NavigationRes> navigation = new HomeActivityViewModel(RuntimeEnvironment.getApplication())
                .geData(APIHelper.getNavigationParams(context));
        // An empty observer makes the LiveData active, so a value that it produces only while
        // observed can arrive.
        navigation.observeForever(res -> { });
        // waitFor returns once the condition holds, so the assertion below runs only after a value
        // has been set.
        TestSupport.waitFor(() -> navigation.getValue() != null);
        // Only the first child of the first navigation entry is compared, and it must carry the
        // Arabic item name.
        assertEquals("بيتزا", navigation.getValue().resource.get(0).childNavigations.get(0).itemName);

        // In Arabic the OTP boxes run right to left.
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, otp.findViewById(R.id.otp_layout).getLayoutDirection());
    }
}
