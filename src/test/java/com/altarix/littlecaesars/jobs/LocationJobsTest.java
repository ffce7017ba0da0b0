/*
 * Walks the location screens end to end under Robolectric. It covers choosing a delivery point by
 * place search or by current position, choosing a pickup store by city and area or by distance,
 * and adding, editing, deleting and selecting saved addresses, with results checked in
 * SharedPreferenceUtil. The nested DeviceGeocoder shadow answers Geocoder lookups from a static
 * list, which setUp refills with three places, so both place search and reverse lookup resolve
 * against those entries. setUp also grants location permission and resets MODE_SWITCH, so the
 * tests that expect it to become true start from false. Current position is supplied by setting
 * the last known GPS location, running FetchGPSActivity, and passing its result back to the screen
 * that started it.
 */
package com.altarix.littlecaesars.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altarix.littlecaesars.Adapters.Store;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.AddRUpdateAddressActivityCheckOut;
import com.altarix.littlecaesars.Views.Activities.AddressSearchActivity;
import com.altarix.littlecaesars.Views.Activities.DashBoardActivity;
import com.altarix.littlecaesars.Views.Activities.DeliveryAndCNCActivity;
import com.altarix.littlecaesars.Views.Activities.FetchGPSActivity;
import com.altarix.littlecaesars.Views.Activities.GoogleMapActivity;
import com.altarix.littlecaesars.Views.Activities.OnBoardActivity;
import com.altarix.littlecaesars.Views.Activities.OtpActivity;
import com.altarix.littlecaesars.Views.Activities.SavedAddressActivity;
import com.altarix.littlecaesars.Views.Activities.SelectStoreActivity;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.dialog.PickUpBottomSheet;
import com.altarix.littlecaesars.testutil.TestSupport;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The delivery location (place search or current position), the pickup store and
 * the saved addresses, walked through the screens against the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationJobsTest.DeviceGeocoder.class)
public class LocationJobsTest {

    /**
     * The device geocoder: answers the addresses a test registers (by their first address line, or
     * by their position for a reverse lookup). Robolectric's own shadow keeps results per Geocoder
     * instance and does not cover the blocking name lookup the app uses.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so one list serves every Geocoder instance the app creates. setUp clears it
         * before each test.
         */
        static final List<Address> known = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : known) if (a.getAddressLine(0).equals(name)) found.add(a);
            return found;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : known) if (a.getLatitude() == latitude && a.getLongitude() == longitude) found.add(a);
            return found;
        }
    }

    /**
     * Each full line serves both as the geocoder key and as the place suggestion the search must
     * offer.
     */
    private static final String KINGDOM_CENTRE = "Kingdom Centre, Olaya Street, Riyadh, Saudi Arabia";
    private static final String MALAZ_PARK = "Al Malaz Park, Al Malaz, Riyadh, Saudi Arabia";
    private static final String RIYADH_PARK = "Riyadh Park Mall, Northern Ring Road, Riyadh, Saudi Arabia";

    private Context context;

    @Before
    public void setUp() {
        TestSupport.startStandIn();
        context = RuntimeEnvironment.getApplication();
        // MODE_SWITCH is static, so a value left by an earlier test would otherwise carry into
        // this one.
        APPConstants.Events.MODE_SWITCH = false;
        // Cleared before the places are added, so entries do not pile up across tests.
        DeviceGeocoder.known.clear();
        place(KINGDOM_CENTRE, 24.7113, 46.6744, "12214");
        place(MALAZ_PARK, 24.667, 46.73, "12629");
        place(RIYADH_PARK, 24.7568, 46.63, "13511");
        // Granted so that the fetch buttons go straight to the GPS screen. The denial test revokes
        // fine location itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void place(String line, double latitude, double longitude, String postalCode) {
        // The first line, position and postal code are what the two shadow lookups and the tests'
        // pincode checks read.
        Address a = new Address(Locale.ENGLISH);
        a.setAddressLine(0, line);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        a.setPostalCode(postalCode);
        DeviceGeocoder.known.add(a);
    }

    // ---- delivery location ----

    @Test
    public void signedInUserSearchesAPlaceAndSavesItsAddress() {
        // The signed-in path matters here, because only a signed-in customer is taken to the
        // address form after picking a place.
        DeliveryAndCNCActivity dnc = signIn();
        AutoCompleteTextView search = dnc.findViewById(R.id.googlePlaces);

        // Types a partial name and taps the single full suggestion.
        pickPlace(search, "Kingdom Centre", KINGDOM_CENTRE);

        AddRUpdateAddressActivityCheckOut form = follow(dnc, AddRUpdateAddressActivityCheckOut.class);
        // Picking this place stores location 1 before the form opens.
        assertEquals(1, (int) SharedPreferenceUtil.getInt(context, "LocationID"));
        EditText mobile = form.findViewById(R.id.mobileno);
        AutoCompleteTextView city = form.findViewById(R.id.city_spinner);
        // The mobile number and city fill in asynchronously, so both are waited for before the
        // other fields are read.
        TestSupport.waitFor(() -> mobile.length() > 0 && "Riyadh".equals(city.getText().toString()));
        assertEquals(KINGDOM_CENTRE, ((EditText) form.findViewById(R.id.user_address)).getText().toString());
        assertEquals("12214", ((EditText) form.findViewById(R.id.pincode)).getText().toString());
        ((EditText) form.findViewById(R.id.house_no)).setText("Tower 3, floor 9");
        form.findViewById(R.id.add_new).performClick();

        // Saving goes to the dashboard and carries the chosen location id as an extra.
        Intent dashboard = TestSupport.next(form);
        assertEquals(DashBoardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(1, dashboard.getIntExtra("selectedLocationId", 0));
        // The list now holds the customer's existing address plus the new one at position 1. The
        // row text joins the house number, the place line, the city and the province.
        RecyclerView list = addresses(open(SavedAddressActivity.class, null), 2);
        assertTrue(rowText(list, 1, R.id.address).startsWith("Tower 3, floor 9, " + KINGDOM_CENTRE + ", Riyadh, Riyadh Province"));
    }

    @Test
    public void guestUsesTheCurrentPositionAndLandsOnTheDashboard() {
        DeliveryAndCNCActivity dnc = startAsGuest();

        // The current position is the MALAZ_PARK point, which the reverse lookup resolves to
        // postal code 12629.
        dnc.findViewById(R.id.fetchLocBtn).performClick();
        currentPosition(dnc, 24.667, 46.73);

        Intent dashboard = TestSupport.next(dnc);
        assertEquals(DashBoardActivity.class.getName(), dashboard.getComponent().getClassName());
        // A guest goes straight to the dashboard, and the location screen finishes. The stored
        // location, city and pincode come from that point.
        assertTrue(dnc.isFinishing());
        assertEquals(2, (int) SharedPreferenceUtil.getInt(context, "LocationID"));
        assertEquals("Riyadh", SharedPreferenceUtil.getString(context, "selected_city"));
        assertEquals("12629", SharedPreferenceUtil.getString(context, "selected_pincode"));
    }

    @Test
    public void placeNoStoreServesShowsTheMessageAndClearsTheSearch() {
        DeliveryAndCNCActivity dnc = startAsGuest();
        AutoCompleteTextView search = dnc.findViewById(R.id.googlePlaces);

        // A place no store serves must bring up the app's alert dialog instead of a next screen.
        pickPlace(search, "Riyadh Park", RIYADH_PARK);

        AlertDialog dialog = dialog(dnc);
        assertEquals("Sorry, we do not serve in this area, \n Please select another Area",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the alert clears the search text, leaves LocationID at 0 and starts nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", search.getText().toString());
        assertEquals(0, (int) SharedPreferenceUtil.getInt(context, "LocationID"));
        assertEquals(null, shadowOf(dnc).getNextStartedActivity());
    }

    // ---- pickup store ----

    @Test
    public void pickupStoreByCityAndAreaReturnsToCheckout() {
        // The IS_FROM_CHECKOUT extra makes choosing a store finish with a result instead of
        // starting another screen.
        DeliveryAndCNCActivity dnc = open(DeliveryAndCNCActivity.class, new Intent(context, DeliveryAndCNCActivity.class)
                .putExtra(APPConstants.Events.IS_FROM_CHECKOUT, true));
        // storesOfArea picks the area and returns its store list. The city spinner must then read
        // "Riyadh".
        RecyclerView stores = TestSupport.storesOfArea(dnc, "Al Malaz");
        assertEquals("Riyadh", ((Spinner) dnc.findViewById(R.id.cities_spinner)).getSelectedItem());
        assertEquals(1, stores.getAdapter().getItemCount());
        assertEquals("Al Malaz", rowText(stores, 0, R.id.storeName));
        // Selecting the store returns RESULT_OK and stores its id, its city and its JSON with the
        // "aname" field.
        row(stores, 0).findViewById(R.id.selectStoreBtn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(dnc).getResultCode());
        assertTrue(dnc.isFinishing());
        assertEquals(2, (int) SharedPreferenceUtil.getInt(context, "LocationID"));
        assertEquals("Riyadh", SharedPreferenceUtil.getString(context, "selected_city"));
        assertTrue(SharedPreferenceUtil.getString(context, "selected_store").contains("\"aname\":\"Al Malaz\""));
    }

    @Test
    public void guestOnDeliveryPicksAStoreByCityAndAreaAndGoesHomeForPickup() {
        DeliveryAndCNCActivity dnc = startAsGuest();
        // Delivery mode is set first, so the "S" mode and MODE_SWITCH checked after the pick are
        // caused by choosing a pickup store.
        DataManager.get().setDeliveryMode(context, DataManager.DeliveryMode.DELIVERY);
        RecyclerView stores = TestSupport.storesOfArea(dnc, "Olaya");
        assertEquals("Olaya Street", rowText(stores, 0, R.id.storeName));
        // Another area shows its own stores only.
        ((AutoCompleteTextView) dnc.findViewById(R.id.areas_spinner)).setText("Al Malaz");
        assertEquals(1, stores.getAdapter().getItemCount());
        assertEquals("Al Malaz", rowText(stores, 0, R.id.storeName));
        row(stores, 0).findViewById(R.id.selectStoreBtn).performClick();
        assertEquals("S", DataManager.get().getDeliveryMode(context));
        assertTrue(APPConstants.Events.MODE_SWITCH);

        // The dashboard greets signed-in users only.
        DashBoardActivity home = follow(dnc, DashBoardActivity.class);
        idle();
        // The greeting text must be absent, because a guest has no stored name to greet.
        assertFalse(TestSupport.shows(home.getWindow().getDecorView(),
                home.getString(R.string.logged_in_as) + SharedPreferenceUtil.getString(context, "name")));
    }

    @Test
    public void nearbyStoresAreSortedByDistanceFilteredByCityAndChosen() {
        DeliveryAndCNCActivity dnc = startAsGuest();
        // Finding a store by position goes through the GPS screen, then opens the store list.
        dnc.findViewById(R.id.findStoreBtn).performClick();
        currentPosition(dnc, 21.561, 39.153);

        SelectStoreActivity select = follow(dnc, SelectStoreActivity.class);
        RecyclerView stores = select.findViewById(R.id.rcStoreList);
        // All three stores are listed once loaded, with "Al Rawdah" first and "Olaya Street"
        // second.
        TestSupport.waitFor(() -> stores.getAdapter().getItemCount() == 3);
        assertEquals("Al Rawdah", rowText(stores, 0, R.id.storeName));
        assertEquals("Olaya Street", rowText(stores, 1, R.id.storeName));
        ((EditText) select.findViewById(R.id.search)).setText("riy");
        assertEquals(2, stores.getAdapter().getItemCount());
        assertEquals("Olaya Street", rowText(stores, 0, R.id.storeName));
        row(stores, 0).findViewById(R.id.selectStoreBtn).performClick();

        // Choosing the store opens the dashboard and stores location 1, pickup mode "S" and its
        // city.
        assertEquals(DashBoardActivity.class.getName(), TestSupport.next(select).getComponent().getClassName());
        assertEquals(1, (int) SharedPreferenceUtil.getInt(context, "LocationID"));
        assertEquals("S", SharedPreferenceUtil.getString(context, "selected_mode"));
        assertEquals("Riyadh", SharedPreferenceUtil.getString(context, "selected_city"));
        assertTrue(APPConstants.Events.MODE_SWITCH);
    }

    @Test
    public void findStoreFromCheckoutWithLocationOffGoesBackToCheckout() {
        DeliveryAndCNCActivity dnc = open(DeliveryAndCNCActivity.class, new Intent(context, DeliveryAndCNCActivity.class)
                .putExtra(APPConstants.Events.IS_FROM_CHECKOUT, true));
        // The first start of the GPS screen is answered with the "restart" extra instead of a
        // position, which makes the location screen start it again.
        dnc.findViewById(R.id.findStoreBtn).performClick();
        // Location was off: the GPS screen asks to be started again, still for a store.
        Intent request = TestSupport.next(dnc);
        shadowOf(dnc).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("restart", true));
        // This second start is run for real with a position.
        currentPosition(dnc, 21.561, 39.153);

        Intent storeChoice = TestSupport.next(dnc);
        assertEquals(SelectStoreActivity.class.getName(), storeChoice.getComponent().getClassName());
        // The store list is started with FLAG_ACTIVITY_FORWARD_RESULT, and the location screen
        // finishes. The store list's result therefore goes to whoever opened the location screen
        // from checkout.
        assertTrue((storeChoice.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(dnc.isFinishing());
        SelectStoreActivity select = open(SelectStoreActivity.class, storeChoice);
        RecyclerView stores = select.findViewById(R.id.rcStoreList);
        TestSupport.waitFor(() -> stores.getAdapter().getItemCount() == 3);
        // The first row is chosen, which is a Jeddah store from this position, so the stored city
        // becomes "Jeddah".
        row(stores, 0).findViewById(R.id.selectStoreBtn).performClick();

        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("Jeddah", SharedPreferenceUtil.getString(context, "selected_city"));
    }

    @Test
    public void useMyLocationAfterADenialAsksAgainForTheCurrentPosition() {
        // Fine location is denied before the screen opens, so the first tap must ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DeliveryAndCNCActivity dnc = startAsGuest();
        dnc.findViewById(R.id.fetchLocBtn).performClick();
        // The request code is reused so the result goes to the screen's own request.
        int asked = shadowOf(dnc).getLastRequestedPermission().requestCode;
        // With a rationale due, the denial makes the screen show its explanation dialog. Its
        // positive button asks again.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // -1 is PackageManager.PERMISSION_DENIED.
        dnc.onRequestPermissionsResult(asked, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Reads the second request, which the dialog's positive button caused.
        ShadowActivity.PermissionsRequest again = shadowOf(dnc).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every requested
        // permission. The screen must then open the GPS screen.
        dnc.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[again.requestedPermissions.length]);
        assertEquals(FetchGPSActivity.class.getName(), TestSupport.next(dnc).getComponent().getClassName());
    }

    /** The map screens up to their map, which does not render here (its callback never comes). */
    @Test
    public void mapScreensOpenForThePickedPlaceAndRefuseToConfirmUnservedPoints() {
        // Camera permission is granted so that the map screens do not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeliveryAndCNCActivity dnc = startAsGuest();
        // Switches the screen to its pickup place search before picking.
        dnc.findViewById(R.id.pickup_img_layout).performClick();

        pickPlace(dnc.findViewById(R.id.pickupgooglePlaces), "Kingdom Centre", KINGDOM_CENTRE);
        GoogleMapActivity map = follow(dnc, GoogleMapActivity.class);
        // The picked place's position reaches the map as string extras taken from the geocoder
        // entry.
        assertEquals("24.7113", map.getIntent().getStringExtra("latitude"));
        assertEquals("46.6744", map.getIntent().getStringExtra("longitude"));

        dnc.findViewById(R.id.deliveryBtn).performClick();
        // The delivery button opens address search, which at once starts the GPS screen. That
        // screen is not run.
        AddressSearchActivity search = follow(dnc, AddressSearchActivity.class);
        assertEquals(FetchGPSActivity.class.getName(), TestSupport.next(search).getComponent().getClassName());
        // With no point served, confirming shows the "sorry" toast and leaves LocationID at 0.
        search.findViewById(R.id.cnfmLocation).performClick();
        assertEquals(search.getString(R.string.sorry_we_dont_serve), ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) SharedPreferenceUtil.getInt(context, "LocationID"));
    }

    /** The map's store sheet (shown once the map is ready, which it never is here) keeps the picked store and its city. */
    @Test
    public void storePickedOnTheMapSheetKeepsItsCity() {
        // "Jeddah" is stored first, so reading "Riyadh" later proves the sheet replaced the city
        // with the picked store's city.
        SharedPreferenceUtil.putString(context, "selected_city", "Jeddah");
        GoogleMapActivity map = open(GoogleMapActivity.class, new Intent(context, GoogleMapActivity.class)
                .putExtra("latitude", "24.667").putExtra("longitude", "46.73"));
        Store malaz = new Store();
        malaz.setId(2);
        malaz.setAname("Al Malaz");
        malaz.setAddress("Salah Al Din Road, Al Malaz");
        malaz.setCityName("Riyadh");
        // The sheet is given a mutable list holding just the one store.
        PickUpBottomSheet sheet = new PickUpBottomSheet(new ArrayList<>(Collections.singletonList(malaz)));
        sheet.show(map.getSupportFragmentManager(), "");
        idle();
        // requireView fails if the sheet's view was not created, and the idle above lets it be
        // created.
        row(sheet.requireView().findViewById(R.id.storeList), 0).findViewById(R.id.selectStoreBtn).performClick();
        assertEquals(2, (int) SharedPreferenceUtil.getInt(context, "LocationID"));
        assertEquals("Riyadh", SharedPreferenceUtil.getString(context, "selected_city"));

        // The phone turns while a store sheet is shown.
        new PickUpBottomSheet(new ArrayList<>(Collections.singletonList(malaz))).show(map.getSupportFragmentManager(), "");
        idle();
        map.recreate();
        idle();
    }

    // ---- saved addresses ----

    @Test
    public void savedAddressesAreAddedEditedDeletedAndSelected() {
        signIn();
        SavedAddressActivity saved = open(SavedAddressActivity.class, null);
        // The signed-in customer starts with one saved address.
        RecyclerView list = addresses(saved, 1);

        saved.findViewById(R.id.add_new).performClick();
        // saveAddressForm fills and saves the form, so the list is reopened to read the new row.
        TestSupport.saveAddressForm(follow(saved, AddRUpdateAddressActivityCheckOut.class), "Villa 5, Tahlia Street");
        saved = open(SavedAddressActivity.class, null);
        list = addresses(saved, 2);
        assertTrue(rowText(list, 1, R.id.address).startsWith("Villa 5, Tahlia Street, Al Olaya, Riyadh, Riyadh Province"));

        // Editing row 1 changes that address in place, so the count stays at 2.
        row(list, 1).findViewById(R.id.edit_address).performClick();
        TestSupport.saveAddressForm(follow(saved, AddRUpdateAddressActivityCheckOut.class), "Villa 7, Tahlia Street");
        saved = open(SavedAddressActivity.class, null);
        list = addresses(saved, 2);
        assertTrue(rowText(list, 1, R.id.address).startsWith("Villa 7, Tahlia Street"));
        // A city typed as no city's name is saved without a city code and listed all the same.
        saved.findViewById(R.id.add_new).performClick();
        // The extra argument is the typed city name.
        TestSupport.saveAddressForm(follow(saved, AddRUpdateAddressActivityCheckOut.class), "Villa 9, Tahlia Street", "Jedah");
        // Address 7001 is marked selected before the deletes, so the checks below show that
        // deleting other rows keeps it.
        SharedPreferenceUtil.putInt(context, SharedPreferenceUtil.KEY_ADDRESS_SELECTED, 7001);
        saved = open(SavedAddressActivity.class, null);
        list = addresses(saved, 3);
        assertTrue(rowText(list, 2, R.id.address).startsWith("Villa 9, Tahlia Street, Al Olaya"));

        // Answering No deletes nothing; two deletes in one visit delete both. The selected
        // address (7001) stays selected throughout.
        row(list, 1).findViewById(R.id.delete_address).performClick();
        // Answering No must delete nothing and leave the selection unchanged.
        dialog(saved).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(7001, (int) SharedPreferenceUtil.getInt(context, SharedPreferenceUtil.KEY_ADDRESS_SELECTED));
        // Each pass deletes the row at position 1 and waits for the count to drop. It goes from 3
        // rows to 2, then from 2 to 1, on the same screen and the same list.
        for (int left = 2; left >= 1; left--) {
            row(list, 1).findViewById(R.id.delete_address).performClick();
            dialog(saved).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            addresses(saved, left);
        }
        // Only the first address remains, and it is still the selected one.
        assertTrue(rowText(list, 0, R.id.address).startsWith("Building 12, King Fahd Road"));
        assertEquals(7001, (int) SharedPreferenceUtil.getInt(context, SharedPreferenceUtil.KEY_ADDRESS_SELECTED));

        // Tapping a row selects it. The screen finishes with RESULT_OK, stores location 1 and sets
        // MODE_SWITCH.
        row(list, 0).performClick();
        TestSupport.waitFor(saved::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
        assertEquals(1, (int) SharedPreferenceUtil.getInt(context, "LocationID"));
        assertEquals(7001, (int) SharedPreferenceUtil.getInt(context, SharedPreferenceUtil.KEY_ADDRESS_SELECTED));
        assertTrue(APPConstants.Events.MODE_SWITCH);
    }

    @Test
    public void addressFormWithAnEmptyFieldShowsTheCodesAlert() {
        AddRUpdateAddressActivityCheckOut form = open(AddRUpdateAddressActivityCheckOut.class, null);

        // Saving an empty form must show the app's alert with the house and flat message and keep
        // the form open.
        form.findViewById(R.id.add_new).performClick();

        assertEquals(form.getString(R.string.select_add_flat),
                ((TextView) dialog(form).findViewById(android.R.id.message)).getText().toString());
        assertFalse(form.isFinishing());
    }

    // ---- helpers ----

    private static void idle() {
        // Runs only the tasks that are due now; it does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent is allowed; Robolectric then builds the activity with a default intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // Fails if the next started screen is not of the expected class, then builds it from that
        // intent.
        Intent intent = TestSupport.next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * Runs the GPS screen the activity started, with the device's last known position set, and
     * hands its result back to the activity.
     */
    private void currentPosition(Activity from, double latitude, double longitude) {
        // The position must be set before the GPS screen is built, because that screen finishes
        // during setup, as the assertion below checks.
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled as well as given a location.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
        // The screen must have started the GPS screen already, or this check fails.
        Intent request = TestSupport.next(from);
        assertEquals(FetchGPSActivity.class.getName(), request.getComponent().getClassName());
        FetchGPSActivity gps = open(FetchGPSActivity.class, request);
        assertTrue(gps.isFinishing());
        // Passes the GPS screen's result code and data back for the same request, as Robolectric
        // would when that screen finishes.
        shadowOf(from).receiveResult(request, shadowOf(gps).getResultCode(), shadowOf(gps).getResultIntent());
    }

    /** Types into a place search, waits for its one suggestion and taps it. */
    private void pickPlace(AutoCompleteTextView field, String typed, String suggestion) {
        field.setText(typed);
        // The adapter may not exist until the suggestions arrive, so a NullPointerException while
        // reading it counts as "not yet".
        TestSupport.waitFor(() -> {
            try {
                return field.getAdapter().getCount() > 0;
            } catch (NullPointerException noAnswerYet) {
                return false;
            }
        });
        // Exactly one suggestion is expected, and it must be the full address line.
        assertEquals(1, field.getAdapter().getCount());
        assertEquals(suggestion, field.getAdapter().getItem(0));
        // The drop-down is shown and laid out before a row is selected. performCompletion then
        // acts on that selected row as if it were tapped.
        field.showDropDown();
        idle();
        field.setListSelection(0);
        idle();
        field.performCompletion();
    }

    private AlertDialog dialog(FragmentActivity activity) {
        // A one-element array, because the lambda cannot assign a local variable.
        DialogFragment[] shown = new DialogFragment[1];
        TestSupport.waitFor(() -> {
            // Pending transactions are run first, so a dialog fragment that was just committed
            // appears in the list.
            activity.getSupportFragmentManager().executePendingTransactions();
            // When more than one DialogFragment is attached, the last one listed is kept.
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof DialogFragment) shown[0] = (DialogFragment) f;
            return shown[0] != null;
        });
        // The dialog is cast to the androidx AlertDialog type, so only dialogs built with that
        // class pass.
        return (AlertDialog) shown[0].getDialog();
    }

    /** A row of a list, laid out. */
    private static View row(RecyclerView list, int position) {
        // The list gets a fixed 1080 by 4000 measure and layout, so its rows are bound.
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and the
        // caller would then get a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int viewId) {
        return ((TextView) row(list, position).findViewById(viewId)).getText().toString();
    }

    /** The saved-address list once it holds this many addresses. */
    private static RecyclerView addresses(Activity saved, int count) {
        RecyclerView list = saved.findViewById(R.id.rcDeliveryAddresses);
        // The list loads asynchronously, so the wait ends only at this exact count.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Signs in Ahmed with his password on the OTP screen; the app then opens the location choice. */
    private DeliveryAndCNCActivity signIn() {
        // The OTP screen is opened directly for the known number and switched to its password
        // form, skipping the login screen and the code.
        OtpActivity otp = open(OtpActivity.class, new Intent(context, OtpActivity.class).putExtra("MobileNo", "501234567"));
        otp.findViewById(R.id.login_with_pwd).performClick();
        ((EditText) otp.findViewById(R.id.password)).setText("Secret123");
        otp.findViewById(R.id.login_btn).performClick();
        // follow checks that the sign-in opened the location choice.
        return follow(otp, DeliveryAndCNCActivity.class);
    }

    /** Starts a new order as a guest on the on-boarding screen; the app then opens the location choice. */
    private DeliveryAndCNCActivity startAsGuest() {
        OnBoardActivity onBoard = open(OnBoardActivity.class, null);
        // Starting a new order without signing in is the guest path to the location choice.
        onBoard.findViewById(R.id.start_new_order).performClick();
        return follow(onBoard, DeliveryAndCNCActivity.class);
    }
}
