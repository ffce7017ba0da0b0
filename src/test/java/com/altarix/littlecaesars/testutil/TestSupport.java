package com.altarix.littlecaesars.testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.AddRUpdateAddressActivityCheckOut;
import com.altarix.littlecaesars.Views.Activities.SplashScreenActivity;
import com.altarix.littlecaesars.db.BannerDataManager;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataManager;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.StandInServer;

/**
 * Shared test helper: starts the stand-in back end, waits for background answers on the main
 * looper, and forgets the app's singletons between tests.
 */
public final class TestSupport {
    private static final long TIMEOUT_MS = 30000;

    private TestSupport() {
    }

    /**
     * Starts the stand-in back end on the settings' port (once per JVM) and clears its state; the
     * app's singletons are forgotten, so they are built again for this test's application.
     */
    public static void startStandIn() {
        // The server is started before it is reset. The singletons are cleared before any test
        // code calls their get().
        StandInServer.start();
        StandInServer.reset();
        clearInstances(DBUtil.class, DataManager.class, BannerDataManager.class);
        forgetViewModelFactory();
        forgetSnackbars();
    }

    /**
     * Material's snackbar queue is a process-wide singleton. A snackbar an earlier test left
     * showing keeps its place (its time-out went with that test's looper), and this test's
     * snackbars would wait behind it.
     */
    private static void forgetSnackbars() {
        try {
            // These are the class and field names of a private static field. If the library
            // renames either one, this throws AssertionError and every test that calls
            // startStandIn fails.
            Field field = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the launcher as a user does and returns the screen it opens once it has synced and
     * its delay is over.
     */
    public static Intent launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // This is a one-element array so the lambda can hand the intent out.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each round moves the main looper's clock on by 500 ms. The splash delay then runs
            // out in looper time, well inside the 30 s wall-clock limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // getNextStartedActivity removes the intent it returns, so it is kept here on the
            // round that finds it.
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /**
     * The view-model factory keeps the first Application it was given; each test has a new one,
     * whose preferences and database the screens' view models must use.
     */
    private static void forgetViewModelFactory() {
        try {
            // This is a private static field read by name. If it is renamed, this throws
            // AssertionError.
            Field field = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs an app call and waits for its answer on the main looper. */
    public static <T> T await(Consumer<ApiResponseListener<T>> call) {
        // The answer stays null until the listener fires. A listener called with null never ends
        // the wait, so await then fails after 30 s.
        AtomicReference<T> answer = new AtomicReference<>();
        call.accept(new ApiResponseListener<T>() {
            @Override
            public void onApiResponseReceived(T result) {
                answer.set(result);
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Runs the main looper (where AsyncTask results arrive) until the condition holds; fails
     * after 30 s. A condition that meets a null (a list whose adapter an answer still on its way
     * sets) does not hold yet.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // idle() runs only the tasks due now and does not move the clock, so delayed posts
            // keep waiting.
            shadowOf(Looper.getMainLooper()).idle();
            if (holds(condition))
                return;
            // The deadline is checked after the condition, so a condition that holds on the last
            // round still passes.
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("condition not met within " + TIMEOUT_MS + " ms");
            try {
                // The sleep gives the pool threads time to finish work that will post to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (NullPointerException notYet) {
            return false;
        }
    }

    /**
     * Waits for the next screen the activity starts and returns its intent.
     */
    public static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Returns the intent of the screen the activity has just started for a result, and takes it
     * off the app-wide list of started screens too, so a later next() does not return it.
     */
    public static Intent nextForResult(Activity from) {
        // Nothing waits here. The screen must already have been started for a result, or reading
        // .intent throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // The same Intent object must be at the head of the plain list. Any other intent, or null,
        // fails.
        if (shadowOf(from).getNextStartedActivity() != intent)
            throw new AssertionError("another screen was started after " + intent);
        return intent;
    }

    /**
     * Waits until the app's background calls are done and their answers handled, so the next tap
     * meets the screen as it settles and not a state an answer still on its way will overwrite.
     */
    public static void settle() {
        // AsyncTask.THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, so this cast holds.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = new int[1];
        // This needs three rounds in a row, about 60 ms of sleeps, with no active or queued task.
        // Any busy round resets the count to 0, because an answer handled on the looper can start
        // a new task.
        waitFor(() -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet[0] + 1 : 0) >= 3);
    }

    /** Fills the address form (Riyadh Province, Riyadh) with this house number and saves it. */
    public static void saveAddressForm(AddRUpdateAddressActivityCheckOut form, String houseNo) {
        saveAddressForm(form, houseNo, "Riyadh");
    }

    /** Fills the address form (Riyadh Province) with this house number and city as typed, and saves it. */
    public static void saveAddressForm(AddRUpdateAddressActivityCheckOut form, String houseNo, String cityTyped) {
        Spinner state = form.findViewById(R.id.state_spinner);
        AutoCompleteTextView city = form.findViewById(R.id.city_spinner);
        EditText mobile = form.findViewById(R.id.mobileno);
        // Both fields are filled in from background answers. Typing before they arrive would be
        // overwritten.
        waitFor(() -> city.getAdapter() != null && mobile.length() > 0);
        // Fails fast if the state spinner did not preselect the province the typed city belongs
        // to.
        assertEquals("Riyadh Province", state.getSelectedItem());
        city.setText(cityTyped);
        ((EditText) form.findViewById(R.id.house_no)).setText(houseNo);
        ((EditText) form.findViewById(R.id.user_address)).setText("Al Olaya");
        ((EditText) form.findViewById(R.id.pincode)).setText("12211");
        form.findViewById(R.id.add_new).performClick();
        // The form finishes itself once the save has gone through; only then is its result code
        // set.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /**
     * On the location screen's pickup tab, types the area once the city's areas are in (the
     * area field's watcher is added on the areas task's thread) and returns the store list.
     */
    public static RecyclerView storesOfArea(Activity locationScreen, String area) {
        locationScreen.findViewById(R.id.pickup_img_layout).performClick();
        AutoCompleteTextView field = locationScreen.findViewById(R.id.areas_spinner);
        RecyclerView stores = locationScreen.findViewById(R.id.storeList);
        waitFor(() -> {
            // The area is typed again on every round while the list is still empty. Typing that
            // came before the watcher was added is retried this way. A store list with no adapter
            // yet throws NullPointerException, which counts as "not yet".
            if (field.getAdapter() != null && stores.getAdapter().getItemCount() == 0) field.setText(area);
            return stores.getAdapter().getItemCount() > 0;
        });
        return stores;
    }

    /** Whether a text view under this view shows the text (a snackbar's or a dialog's message). */
    public static boolean shows(View view, String text) {
        // contentEquals compares against any CharSequence, such as a Spanned, where equals would
        // fail.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Clears the static "instance" field of each singleton class, so the next get() builds it
     * again for this test's application (an earlier test's database is closed).
     */
    public static void clearInstances(Class<?>... singletons) {
        for (Class<?> type : singletons) {
            try {
                // Every class passed must declare a static field named exactly "instance", or this
                // throws AssertionError.
                Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }
}
