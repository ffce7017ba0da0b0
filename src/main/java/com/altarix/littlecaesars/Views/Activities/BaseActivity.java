package com.altarix.littlecaesars.Views.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.event.CartUpdateEvent;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.DecimalFormat;

/**
 * Base of the app's screens. onCreate runs onPreOnCreate, sets the layout from getRootLayoutId
 * (0 means the screen sets its content itself) and then runs onPostOnCreate.
 * <p>
 * The heading goes into the screen's own toolbar when its layout holds one (R.id.toolbar with
 * title, back, cart and cart_count; those screens use the AppTheme.NoTitle theme), otherwise into
 * the window's action bar (AppTheme) as a custom view with the same ids. The cart count is the
 * local cart's quantity sum, refreshed on resume and on every CartUpdateEvent.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** An e-mail address: name, "@", dotted domain ending in 2 to 7 letters. */
    protected final String emailPattern = "^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,7}$";
    /** Amounts with at most two decimals ("12.5"). */
    protected final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /** Amounts with exactly two decimals ("12.50"). */
    protected final DecimalFormat decimalFormat1 = new DecimalFormat("0.00");

    private ProgressDialog mProgressDialog;
    private View headingBar;
    private boolean headingWithCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so that a theme set here applies before the window is
        // built.
        onPreOnCreate();
        super.onCreate(savedInstanceState);
        int rootLayoutId = getRootLayoutId();
        if (rootLayoutId != 0) {
            setContentView(rootLayoutId);
        }
        onPostOnCreate();
    }

    /**
     * Runs before the activity is created, e.g. to set a theme.
     */
    protected void onPreOnCreate() {
    }

    /**
     * The screen's layout, or 0 when the screen sets its content view itself.
     */
    protected abstract int getRootLayoutId();

    /**
     * Runs at the end of onCreate, after the layout is set.
     */
    protected abstract void onPostOnCreate();

    @Override
    protected void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop. onResume refreshes the count for carts
        // changed while stopped. The start/stop pairing keeps this from registering twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCartCount();
    }

    /**
     * Delivered on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartUpdated(CartUpdateEvent cartUpdateEvent) {
        updateCartCount();
    }

    protected void setToolBarHeading(String heading) {
        showHeading(heading, true);
    }

    protected void setToolBarHeadingWithOutCart(String heading) {
        showHeading(heading, false);
    }

    /**
     * A toolbar in the layout wins over the action bar. With neither, nothing is shown and the
     * cart count is never refreshed.
     */
    private void showHeading(String heading, boolean withCart) {
        View bar = findViewById(R.id.toolbar);
        if (bar == null) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar == null) {
                return;
            }
            // The custom view is inflated once, and later headings reuse it.
            if (actionBar.getCustomView() == null) {
                actionBar.setCustomView(R.layout.toolbar_heading);
            }
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            bar = actionBar.getCustomView();
        }
        // Kept so updateCartCount can refresh this bar on resume and on cart events.
        headingBar = bar;
        headingWithCart = withCart;

        TextView title = bar.findViewById(R.id.title);
        if (title != null) {
            title.setText(heading);
        }
        View back = bar.findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        View cart = bar.findViewById(R.id.cart);
        if (cart != null) {
            cart.setVisibility(withCart ? View.VISIBLE : View.GONE);
            // The listener is set even when the cart is hidden, but a GONE view gets no taps.
            cart.setOnClickListener(v -> startActivity(new Intent(this, CheckoutActivity.class)));
        }
        updateCartCount();
    }

    /**
     * Does nothing until a heading has been shown. Each call reads the count from the local
     * database.
     */
    private void updateCartCount() {
        if (headingBar == null) {
            return;
        }
        TextView cartCount = headingBar.findViewById(R.id.cart_count);
        if (cartCount == null) {
            return;
        }
        if (headingWithCart) {
            cartCount.setVisibility(View.VISIBLE);
            cartCount.setText(String.valueOf(DBUtil.get(this).getCartCount()));
        } else {
            cartCount.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the screen's bottom navigation (R.id.bottom_nav), when its layout has one, to the
     * dashboard's tabs: home, cart and account.
     */
    protected void initBottomNav() {
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_nav);
        if (bottomNavigationView == null) {
            return;
        }
        // Returning false leaves the tapped item unselected. Home and account reopen the dashboard
        // with the tapped item's id under "navgateTo". CLEAR_TOP closes the screens above an
        // existing dashboard.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            Intent intent;
            if (item.getItemId() == R.id.action_my_cart) {
                intent = new Intent(this, CheckoutActivity.class);
            } else {
                intent = new Intent(this, DashBoardActivity.class);
                intent.putExtra("navgateTo", item.getItemId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
            return false;
        });
    }

    /**
     * A Saudi mobile number as the login screen takes it: 9 digits, or 10 with a leading 0.
     */
    public boolean isValidPhone(String phone) {
        // The text is trimmed and must be digits only. "512345678" and "0512345678" pass;
        // "+966512345678" and "966512345678" fail.
        if (phone == null || !phone.trim().matches("\\d+")) {
            return false;
        }
        String number = phone.trim();
        return number.length() == 9 || (number.length() == 10 && number.startsWith("0"));
    }

    protected void hideSoftKeyboard() {
        // With no focused view, nothing is hidden.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void hideKeyboard() {
        hideSoftKeyboard();
    }

    /**
     * Stores the device's newest last known position as "latitude,longitude" under "userlocation";
     * without the location permission or a known position the stored value stays.
     */
    protected void updateCurrentLocation() {
        // Either permission is enough to try.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are asked. The newest fix by time wins, whatever its
            // accuracy.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException ignored) {
        }
        if (best != null) {
            // Stored as double text, e.g. "24.7136,46.6753".
            SharedPreferenceUtil.putString(this, SharedPreferenceUtil.KEY_USER_CURRENT_LOC, best.getLatitude() + "," + best.getLongitude());
        }
    }

    public void showProgressDialog() {
        // Posted to the UI thread so it can be called from API callbacks.
        runOnUiThread(() -> {
            try {
                // The dialog is built anew after every hide, because hideProgressDialog drops it.
                if (mProgressDialog == null) {
                    initProgressDialog();
                }
                // Shows do not nest: two shows need only one hide to close the dialog.
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            } catch (Exception e) {
                // Showing after the activity has finished throws; the error is only printed.
                e.printStackTrace();
            }
        });
    }

    protected void initProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(getString(R.string.please_wait));
        // The dialog cannot be closed by the user while a request runs.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    public void hideProgressDialog() {
        runOnUiThread(() -> {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Dropped even when dismiss throws, so the next show starts fresh.
                mProgressDialog = null;
            }
        });
    }
}
