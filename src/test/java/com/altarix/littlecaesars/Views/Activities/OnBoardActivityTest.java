/*
 * Robolectric test that taps start-new-order on the onboarding screen. It checks the next Activity
 * and three stored preferences: the guest flag, a non-empty token and a non-empty user id.
 */
package com.altarix.littlecaesars.Views.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.testutil.TestSupport;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.telverix.functionalframework.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starting as a guest: the stand-in issues a guest token (D01), which is stored, and the location
 * choice opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardActivityTest {

    @Before
    public void setUp() {
        TestSupport.startStandIn();
    }

    @Test
    public void guestStartStoresTheTokenAndOpensTheLocationChoice() {
        Context context = RuntimeEnvironment.getApplication();
        OnBoardActivity onBoard = Robolectric.buildActivity(OnBoardActivity.class).setup().get();

        onBoard.findViewById(R.id.start_new_order).performClick();
        // The started Intent is taken before the preference checks, so those run after the screen
        // has moved on.
        Intent next = TestSupport.next(onBoard);

        assertEquals(DeliveryAndCNCActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPreferenceUtil.getBoolean(context, "guest_check_in"));
        // Util.isEmptyText also treats whitespace-only text as empty, so a blank token or user id
        // fails these checks.
        assertFalse(Util.isEmptyText(SharedPreferenceUtil.getString(context, "access_tokken")));
        assertFalse(Util.isEmptyText(SharedPreferenceUtil.getString(context, "user_id")));
    }
}
