/*
 * Three Robolectric tests launch the splash screen and check which Activity it opens for the user
 * flags stored in preferences. With no flags it opens onboarding. A checked-in user without
 * LocationID gets the location choice, and the dashboard once LocationID is set. The first test
 * also checks the config property, locations and banners saved during launch.
 */
package com.altarix.littlecaesars.Views.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.testutil.TestSupport;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.businesslayer.models.MobileBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The launcher: syncs configs, locations and banners from the stand-in, then after its delay opens
 * the screen for the kind of user.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private Context context;

    @Before
    public void setUp() {
        TestSupport.startStandIn();
        context = RuntimeEnvironment.getApplication();
    }

    /** Launches the splash screen and returns the screen it opens once its delay is over. */
    private Intent launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper by 500 ms so the splash screen's delayed start
            // can run. The one-element array lets the lambda pass the found Intent out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next[0] = shadowOf(splash).getNextStartedActivity();
            return next[0] != null;
        });
        // isFinishing confirms that the splash screen closed itself after opening the next screen.
        assertTrue(splash.isFinishing());
        return next[0];
    }

    @Test
    public void newUserGetsTheSyncedDataAndOnboarding() {
        Intent next = launch();

        assertEquals(OnBoardActivity.class.getName(), next.getComponent().getClassName());
        // The synced config must have stored OrderPushTime as the string "2".
        assertEquals("2", DataUtils.getConfigProperty(context, "OrderPushTime"));
        // Counts above zero show that at least one location row and one banner row were saved
        // during launch.
        assertTrue(DBUtil.get(context).getCountFromTable(LocationsRes.Locations.class, null) > 0);
        assertTrue(DBUtil.get(context).getCountFromTable(MobileBanner.class, null) > 0);
    }

    @Test
    public void signedInUserWithoutLocationChoosesOne() {
        SharedPreferenceUtil.putBoolean(context, "user_check_in", true);

        assertEquals(DeliveryAndCNCActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void signedInUserWithLocationGoesToTheDashboard() {
        SharedPreferenceUtil.putBoolean(context, "user_check_in", true);
        // Only LocationID differs from the previous test, so the different target screen comes
        // from it.
        SharedPreferenceUtil.putInt(context, "LocationID", 1);

        assertEquals(DashBoardActivity.class.getName(), launch().getComponent().getClassName());
    }
}
