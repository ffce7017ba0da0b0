/*
 * Drives the app's screens under Robolectric, each opened from the screen that calls it, and
 * checks the Intents that clicks start. No back-end answer is asserted on. setUp calls
 * TestSupport.startStandIn and keeps the application context. dashboard() walks from the splash to
 * the dashboard by building each next activity from the Intent the previous one started. next()
 * pumps the main looper until such an Intent appears. Tests then read started Intents through
 * shadowOf(activity).getNextStartedActivity(), which hands them out one at a time, so each click
 * is checked against its own Intent. scale() reads the zoom image's matrix so zoom gestures can be
 * measured.
 */
package com.altarix.littlecaesars.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.DashBoardActivity;
import com.altarix.littlecaesars.Views.Activities.HelpActivity;
import com.altarix.littlecaesars.Views.Activities.LoyalityActivity;
import com.altarix.littlecaesars.Views.Activities.MyAccount;
import com.altarix.littlecaesars.Views.Activities.NotificationActivity;
import com.altarix.littlecaesars.Views.Activities.OnBoardActivity;
import com.altarix.littlecaesars.Views.Activities.PaymentsActivity;
import com.altarix.littlecaesars.Views.Activities.SplashScreenActivity;
import com.altarix.littlecaesars.Views.Activities.ZoomImageActivity;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.firebase.FetchAddressIntentService;
import com.altarix.littlecaesars.firebase.FirebaseIDService;
import com.altarix.littlecaesars.firebase.MyFirebaseMessagingService;
import com.altarix.littlecaesars.testutil.TestSupport;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Help and contact, push notification, and the screens without a back-end call, each
 * opened from its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndScreensJobsTest {
    /**
     * Application context, fetched again in every setUp; used for preferences, the package
     * manager, the cache directory and system services.
     */
    private Context context;

    @Before
    public void setUp() {
        // Runs before any activity or service is built, so everything the tests create afterwards
        // starts with it already in place.
        TestSupport.startStandIn();
        context = RuntimeEnvironment.getApplication();
    }

    /** Waits for the next screen the activity starts. */
    private static Intent next(Activity activity) {
        // One-element array because the lambda may only capture effectively final locals; each
        // poll writes the Intent it found into slot 0.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> {
            // Each poll moves the main looper's clock on 500 ms, so delayed messages (such as a
            // screen's timer) run; without it a delayed start would never happen and the wait
            // would time out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // getNextStartedActivity removes the Intent it returns, so a later call on the same
            // activity sees only Intents started afterwards.
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /**
     * From the launcher to the dashboard: a guest starts a new order on the on-boarding screen
     * (D01), a signed-in user goes straight on; the store choice is stored as the app stores it.
     */
    private DashBoardActivity dashboard(boolean guest) {
        // Written before the splash is built, because the splash's next screen depends on it: for
        // a guest that Intent is fed to OnBoardActivity, otherwise straight to DashBoardActivity.
        SharedPreferenceUtil.putBoolean(context, "user_check_in", !guest);
        SharedPreferenceUtil.putInt(context, "LocationID", 1);
        Intent intent = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        if (guest) {
            OnBoardActivity onBoard = Robolectric.buildActivity(OnBoardActivity.class, intent).setup().get();
            onBoard.findViewById(R.id.start_new_order).performClick();
            next(onBoard);
            // next(onBoard) only confirms that the click started something; the dashboard is then
            // built from a fresh Intent without extras.
            intent = new Intent(context, DashBoardActivity.class);
        }
        // setup() runs create, start and resume and makes the window visible, so clicks and
        // findViewById work on the returned activity.
        return Robolectric.buildActivity(DashBoardActivity.class, intent).setup().get();
    }

    @Test
    public void helpOpensWhatsAppTheSocialPagesAndTheAnswers() {
        DashBoardActivity dashBoard = dashboard(true);

        // Without WhatsApp the Help entry opens nothing.
        dashBoard.findViewById(R.id.btn_help).performClick();
        // No activity handles the WhatsApp link yet, so the click starts nothing.
        assertNull(shadowOf(dashBoard).getNextStartedActivity());

        // Declares an activity in the com.whatsapp package that accepts VIEW on https links, so
        // resolving the chat Intent now finds a handler.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        dashBoard.findViewById(R.id.btn_help).performClick();
        Intent chat = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        // The chat Intent carries the configured "whatsup" link unchanged as its data.
        assertEquals(DataUtils.getConfigProperty(context, "whatsup"), chat.getDataString());

        int[] socials = {R.id.twitter_navmenu, R.id.fb_navmenu, R.id.insta_navmenu, R.id.yt_navmenu};
        String[] hosts = {"twitter.com", "www.facebook.com", "instagram.com", "www.youtube.com"};
        for (int i = 0; i < socials.length; i++) {
            dashBoard.findViewById(socials[i]).performClick();
            // Read right after each click, so every entry is checked against its own Intent.
            Intent page = shadowOf(dashBoard).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(hosts[i], page.getData().getHost());
        }

        // The account tab's Help opens the questions; a tapped question shows its answer only.
        dashBoard.findViewById(R.id.action_account).performClick();
        // Runs the pending fragment transaction so the account tab's views exist before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Searching inside R.id.container picks the account tab's btn_help rather than the
        // dashboard's own btn_help used above, which shares the id.
        dashBoard.findViewById(R.id.container).findViewById(R.id.btn_help).performClick();
        Intent helpIntent = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), helpIntent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, helpIntent).setup().get();
        TextView question = help.findViewById(R.id.cancel_my_order);
        question.performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.cancel_my_order_des).getVisibility());
        // Index 2 of getCompoundDrawables is the right-hand drawable, which must be set on the
        // tapped question.
        assertNotNull(question.getCompoundDrawables()[2]);
        // An untapped question's answer stays hidden, so a tap opens only its own answer.
        assertEquals(View.GONE, help.findViewById(R.id.whr_is_my_order_des).getVisibility());
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheDashboard() throws Exception {
        // Resolving the messaging action within the app's own package proves the manifest routes
        // it to MyFirebaseMessagingService.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                context.getPackageManager().resolveService(push, 0).serviceInfo.name);
        // Firebase Messaging reads the gcm.notification.title and gcm.notification.body extras as
        // the notification's title and body.
        push.putExtra("gcm.notification.title", "Order on its way");
        push.putExtra("gcm.notification.body", "Your pizza left the store");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is expected to post its notification under id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        // The notification uses a custom RemoteViews layout; apply() inflates it so its title and
        // message TextViews can be read.
        View content = notification.contentView.apply(context, null);
        assertEquals("Order on its way", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals("Your pizza left the store", ((TextView) content.findViewById(R.id.message)).getText().toString());

        // Sending the content PendingIntent records the started activity on the application's
        // shadow, which is where it is read back.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), opened.getComponent().getClassName());

        // The token and address services are registered and start.
        Intent token = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
        assertEquals(FirebaseIDService.class.getName(),
                context.getPackageManager().resolveService(token, 0).serviceInfo.name);
        // After handling the token event the service must have called stopSelf.
        FirebaseIDService idService = Robolectric.buildService(FirebaseIDService.class, token).create().startCommand(0, 1).get();
        assertTrue(shadowOf(idService).isStoppedBySelf());
        // getServiceInfo throws when the service is not declared, so the call itself is the check.
        context.getPackageManager().getServiceInfo(new ComponentName(context, FetchAddressIntentService.class), 0);
        // Runs the address service through create, start and destroy with an Intent without
        // extras; the test only needs this not to throw.
        Robolectric.buildService(FetchAddressIntentService.class, new Intent(context, FetchAddressIntentService.class))
                .create().startCommand(0, 1).destroy();
    }

    @Test
    public void drawerOpensPaymentsNotificationsAndLoyalty() {
        // Signed-in path, so the drawer entries below are expected to be visible.
        DashBoardActivity dashBoard = dashboard(false);

        assertEquals("Payments", heading(fromDrawer(dashBoard, R.id.btn_payments, PaymentsActivity.class)));
        assertEquals("Notification", heading(fromDrawer(dashBoard, R.id.btn_notification, NotificationActivity.class)));
        assertEquals("Loyality", heading(fromDrawer(dashBoard, R.id.btn_loyality, LoyalityActivity.class)));
    }

    /**
     * Checks that the entry is visible, clicks it, checks the target class and builds that screen
     * from the same Intent, so any extras the dashboard put on it reach the screen.
     */
    private static <T extends Activity> T fromDrawer(DashBoardActivity dashBoard, int entry, Class<T> screen) {
        View button = dashBoard.findViewById(entry);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent intent = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String heading(Activity screen) {
        // The screens show their heading in a custom action-bar view; the cast requires each
        // screen to be an AppCompatActivity.
        View bar = ((AppCompatActivity) screen).getSupportActionBar().getCustomView();
        return ((TextView) bar.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void screensNothingStartsOpenWithTheirExtras() throws Exception {
        // Built without an Intent, so the screen must start without extras.
        MyAccount account = Robolectric.buildActivity(MyAccount.class).setup().get();
        assertTrue(account.findViewById(R.id.btn_loyality).isShown());

        // The zoom screen shows the image it is given and zooms on a double tap and on a pinch.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        File image = new File(context.getCacheDir(), "zoom.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ZoomImageActivity zoom = Robolectric.buildActivity(ZoomImageActivity.class,
                new Intent(context, ZoomImageActivity.class).putExtra("imageUrl", image.getAbsolutePath())).setup().get();
        ImageView zoomImage = zoom.findViewById(R.id.zoomImage);
        // The image is set asynchronously, so the test waits until a BitmapDrawable is in place
        // before measuring.
        TestSupport.waitFor(() -> zoomImage.getDrawable() instanceof BitmapDrawable);
        // Horizontal scale after the image is fitted to the view; both zoom checks are measured
        // against it.
        float fitted = scale(zoomImage);
        long t = SystemClock.uptimeMillis();
        // Two taps at the same point 100 ms apart, each lasting 50 ms, fall within the double-tap
        // window; the double tap is expected to double the fitted scale.
        for (long at : new long[]{t, t + 100}) {
            zoomImage.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
            zoomImage.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        assertEquals(2 * fitted, scale(zoomImage), 0.01f);

        // Two pointers with ids 0 and 1; the ids must differ for the events to describe two
        // fingers.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // Starts the pinch a second later, so its first down is not read as another tap.
        t += 1000;
        // The second finger's down and up carry pointer index 1 in the bits above
        // ACTION_POINTER_INDEX_SHIFT.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        // Each finger sits spreads[i] to either side of x = 160, so the gap grows 120, 180, 240,
        // 300: the span ends 2.5 times wider than it began.
        float[] spreads = {60, 60, 90, 120, 150, 150};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 160 - spreads[i];
            at[1].x = 160 + spreads[i];
            at[0].y = at[1].y = 150;
            // The first event has one pointer and every later one has two; events are 20 ms apart
            // from the same down time t.
            zoomImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], i == 0 ? 1 : 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The pinch must push the scale more than 0.5 beyond the doubled scale from the double
        // tap.
        assertTrue(scale(zoomImage) > 2 * fitted + 0.5f);
    }

    private static float scale(ImageView imageView) {
        // Matrix.getValues fills all nine entries; MSCALE_X is the horizontal scale factor.
        float[] values = new float[9];
        imageView.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
