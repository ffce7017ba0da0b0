package com.altarix.littlecaesars.Views.Activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.altarix.littlecaesars.R;

/**
 * Finds the device's position and returns it to the caller (RESULT_OK) in the doubles "latitude"
 * and "longitude". Asks for the location permission first; without it the result has no position.
 * With location turned off it opens the location settings; when the user turns it on there, it
 * returns "restart" true, so the caller starts this screen again.
 */
public class FetchGPSActivity extends BaseActivity implements LocationListener {

    /**
     * These request codes must stay distinct; each result handler checks its own.
     */
    private static final int PERMISSION_LOCATION = 1;
    private static final int LOCATION_SETTINGS = 2;

    private LocationManager locationManager;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_fetch_gps;
    }

    @Override
    protected void onPostOnCreate() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Coarse alone is enough for the network provider.
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            fetchLocation();
        } else {
            // The user may grant only coarse; any granted permission goes on to fetch.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_LOCATION);
        }
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_LOCATION) {
            return;
        }
        // An empty result, such as an interrupted request, falls through to a result with no
        // position.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                fetchLocation();
                return;
            }
        }
        finishWith(new Intent());
    }

    /**
     * Returns the newest last known position of the enabled providers at once, or else waits for
     * one update (GPS when it is on, else the network).
     */
    private void fetchLocation() {
        String provider = null;
        Location best = null;
        try {
            // Network is checked before GPS, so provider ends as GPS whenever GPS is on.
            for (String p : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (!locationManager.isProviderEnabled(p)) {
                    continue;
                }
                provider = p;
                Location last = locationManager.getLastKnownLocation(p);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            // No enabled provider at all: the settings screen opens, and onActivityResult decides
            // the result.
            if (provider == null) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_SETTINGS);
            } else if (best != null) {
                onLocationChanged(best);
            } else {
                // There is no timeout: the screen waits until a fix arrives or the user leaves.
                locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException | ActivityNotFoundException e) {
            // Only coarse location granted for the GPS provider, or no settings screen.
            finishWith(new Intent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_SETTINGS) {
            // Turned on: the caller starts this screen again; still off: no position.
            boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            finishWith(enabled ? new Intent().putExtra("restart", true) : new Intent());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Callers tell success by the presence of "latitude", because the result code is always
        // RESULT_OK.
        finishWith(new Intent().putExtra("latitude", location.getLatitude()).putExtra("longitude", location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void finishWith(Intent result) {
        // Removed before finishing, so a pending single update cannot finish the screen a second
        // time.
        locationManager.removeUpdates(this);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers leaving with back while waiting. That result is RESULT_CANCELED with no extras.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }
}
