/*
 * Drives the account screens end to end under Robolectric: each test builds an activity, taps its
 * views, reads the intent it started and follows it with open, then checks the outcome in
 * SharedPreferenceUtil, EncryptedSharedUtils and the Customer table. setUp starts the server
 * through TestSupport.startStandIn, captures the Facebook SDK's executor tasks in facebookTasks
 * and clears any Twitter session, so each test begins with no third-party session. assertSignedIn
 * and assertSignedOut define the two account states once for every test. signIn and
 * signedInDashboard build the signed-in start that the logout, My Account and profile tests need.
 * The Facebook path reaches the login screen's registered callback by reflection and answers the
 * held Graph request by hand.
 */
package com.altarix.littlecaesars.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.CheckoutActivity;
import com.altarix.littlecaesars.Views.Activities.DashBoardActivity;
import com.altarix.littlecaesars.Views.Activities.DeliveryAndCNCActivity;
import com.altarix.littlecaesars.Views.Activities.ForgotPasswordActivity;
import com.altarix.littlecaesars.Views.Activities.LoginActivity;
import com.altarix.littlecaesars.Views.Activities.OnBoardActivity;
import com.altarix.littlecaesars.Views.Activities.OtpActivity;
import com.altarix.littlecaesars.Views.Activities.ProfileActivity;
import com.altarix.littlecaesars.Views.Activities.RegistrationActivity;
import com.altarix.littlecaesars.Views.Activities.RegistrationOtpActivity;
import com.altarix.littlecaesars.Views.Activities.SplashScreenActivity;
import com.altarix.littlecaesars.Views.Fragments.MyAccountFragment;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.testutil.TestSupport;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.viewmodels.SigninViewModel;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.telverix.functionalframework.businesslayer.models.Customer;
import com.telverix.functionalframework.businesslayer.models.LoginResponse;
import com.telverix.functionalframework.util.EncryptedSharedUtils;
import com.telverix.functionalframework.util.Util;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * The account jobs through the screens against the stand-in back end: sign-in by OTP, by
 * password and by Facebook/Google/Twitter, registration, forgotten password, logout and profile.
 * Facebook and Google can't be reached here: the tests hand the login screen's own callbacks a
 * profile (Facebook's Graph calls are held on the SDK's executor and never run).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The known customer's number with no leading 0. j4 and j8 type it with a "0" in front, and
     * the stored "mobile" preference is expected in this bare form.
     */
    private static final String AHMED = "501234567";
    /** Tasks the Facebook SDK hands to its executor (its Graph calls); held, never run. */
    private final List<Runnable> facebookTasks = new ArrayList<>();
    /**
     * The application context shared by pref, assertSignedIn, assertSignedOut and the direct
     * SharedPreferenceUtil calls.
     */
    private Context app;

    @Before
    public void setUp() {
        // Runs before any activity is built, because screens such as the launcher call the server
        // while they are being set up.
        TestSupport.startStandIn();
        app = RuntimeEnvironment.getApplication();
        // Every task the SDK would run in the background is appended to the list and never
        // executed, so Graph requests stay pending. answerGraphMeRequest later finds the screen's
        // request in this list.
        FacebookSdk.setExecutor(facebookTasks::add);
        // Without this, a session from an earlier test would make the first Twitter tap in
        // j6TwitterReportsNoSessionThenSignsIn sign in at once instead of logging "not signed in".
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    @Test
    public void j4OtpSignInFromTheLauncher() {
        // The number is typed in the local form with its leading 0, which the login screen must
        // accept and still reach the OTP screen.
        OtpActivity otp = otpScreen(loginFromLauncher(), "0" + AHMED);
        // The code is read from StandInServer only after otpScreen has waited for the sent toast,
        // so the code for this sign-in already exists.
        String code = StandInServer.otpFor(AHMED);

        // The typed code is one more than the real code, wrapped to four digits and zero-padded.
        // For example, "0042" becomes 43 and then "0043", and "9999" becomes 0 and then "0000", so
        // the wrong code keeps the length of the real one.
        type(otp, R.id.et_otp, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        otp.findViewById(R.id.continue_btn).performClick();
        // The error is waited for in the OTP screen's own view tree, because the answer arrives
        // asynchronously.
        TestSupport.waitFor(() -> TestSupport.shows(otp.getWindow().getDecorView(), "Invalid OTP"));
        // A rejected code must leave the screen open so that the correct code can be typed next.
        assertFalse(otp.isFinishing());

        type(otp, R.id.et_otp, code);
        otp.findViewById(R.id.continue_btn).performClick();
        // The full name is the first and last name joined; assertSignedIn also waits for the
        // Customer row.
        assertSignedIn(otp, "Ahmed Saleh");
        // The server's user id for this number must be stored by the sign-in.
        assertEquals("100001", pref("user_id"));
        assertEquals(AHMED, pref("mobile"));
    }

    @Test
    public void j4EmptyNumberShowsTheScreensError() {
        // The screen is built directly, without the launcher, because only its own validation is
        // tested.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The tap happens with the number field still empty.
        login.findViewById(R.id.loginBtn).performClick();

        // The error must sit on the number field itself and not appear as a toast, and no screen
        // may be started.
        assertEquals(login.getString(R.string.please_enter_valied_mob_no), ((EditText) login.findViewById(R.id.emailEdt)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void j5PasswordSignInFromTheOtpScreen() {
        OtpActivity otp = otpScreen(loginFromLauncher(), AHMED);
        // Switches the OTP screen to its password form.
        otp.findViewById(R.id.loginwith_lyt).performClick();

        type(otp, R.id.password, "Wrong999");
        otp.findViewById(R.id.login_btn).performClick();
        // The server's message for a wrong password must be shown on the screen, and the screen
        // must stay open.
        TestSupport.waitFor(() -> TestSupport.shows(otp.getWindow().getDecorView(), "Invalid username or password"));
        assertFalse(otp.isFinishing());

        type(otp, R.id.password, "Secret123");
        otp.findViewById(R.id.login_btn).performClick();
        assertSignedIn(otp, "Ahmed Saleh");
        // The password that succeeded is kept encrypted under this key. j7 checks the same key
        // after registration.
        assertEquals("Secret123", EncryptedSharedUtils.get(app).getValue("xxthaggbsjkmm"));
    }

    @Test
    public void j6FacebookProfileSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The token carries the app's own Facebook application id and the user id "fb-77", which
        // is the same id the Graph profile answers with below.
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-77", null, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // Calls the callback the screen registered, as the SDK would after a successful login. The
        // screen then queues its Graph "me" request, which goes into facebookTasks.
        facebookCallback(login).onSuccess(new LoginResult(token, Collections.singleton("email"), Collections.emptySet()));
        // Completes the held request with this profile, so the screen goes on to the server
        // sign-in with these names and this email.
        answerGraphMeRequest(new JSONObject().put("id", "fb-77").put("first_name", "Omar").put("last_name", "Nasser")
                .put("email", "omar@example.com"));

        assertSignedIn(login, "Omar Nasser");
        // The stored third-party data must name the "fb" provider, and the Facebook flag must be
        // set.
        assertTrue(pref("thirdparty_login_data").contains("\"fb\""));
        assertTrue(SharedPreferenceUtil.getBoolean(app, "is_fb_login"));

        // The legacy cart's sign-in again sends the provider's sign-in alone, which succeeds.
        SigninViewModel again = new SigninViewModel(RuntimeEnvironment.getApplication());
        // Every value the LiveData posts is collected, so a second answer would show up as a
        // second entry.
        List<LoginResponse> answers = new ArrayList<>();
        // observeForever is needed because there is no lifecycle owner here.
        again.geData(null).observeForever(answers::add);
        // loginChooser is called with the mobile number stored by the Facebook sign-in above and a
        // null second argument.
        again.loginChooser(pref("mobile"), null);
        TestSupport.waitFor(() -> !answers.isEmpty());
        // Settling after the first answer gives a possible second answer time to arrive before the
        // size is checked.
        TestSupport.settle();
        // Exactly one answer is expected, with message code "1004".
        assertEquals(1, answers.size());
        assertEquals("1004", answers.get(0).messageCode);
    }

    @Test
    public void j6GoogleAccountSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The Google button starts an activity for a result, and nextForResult takes that request.
        login.findViewById(R.id.gmail).performClick();
        Intent request = TestSupport.nextForResult(login);

        // The account in the SDK's own JSON form (what it keeps for a signed-in user).
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "g-55").put("email", "layla@example.com")
                .put("displayName", "Layla Hassan").put("givenName", "Layla").put("familyName", "Hassan")
                .put("expirationTime", "4102444800").put("obfuscatedIdentifier", "g-55").put("grantedScopes", new JSONArray()).toString());
        // The result is handed back for that same request, carrying the account under the
        // "googleSignInAccount" extra. Robolectric delivers it to the screen's onActivityResult.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        // The given name is the first name and the family name the last.
        assertSignedIn(login, "Layla Hassan");
        // The stored third-party data must name the "gmail" provider.
        assertTrue(pref("thirdparty_login_data").contains("\"gmail\""));
    }

    @Test
    public void j6TwitterReportsNoSessionThenSignsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // With the session cleared in setUp, the tap must only log "not signed in" under the
        // LoginActivity tag and must start no screen.
        login.findViewById(R.id.twitter).performClick();
        assertTrue(ShadowLog.getLogsForTag("LoginActivity").stream().anyMatch(l -> "not signed in".equals(l.msg)));
        assertNull(shadowOf(login).getNextStartedActivity());

        // A session whose user name is "khalid" and whose user id is 4242.
        TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 4242L, "khalid"));
        login.findViewById(R.id.twitter).performClick();
        // The stored name is expected to be the Twitter user name, a space, and the same name
        // again.
        assertSignedIn(login, "khalid khalid");
        assertTrue(pref("thirdparty_login_data").contains("\"twitter\""));
    }

    @Test
    public void j7RegistrationFromAnUnknownNumber() {
        // A number unknown to the server is entered, so the login tap must open registration
        // instead of the OTP screen.
        LoginActivity login = loginFromLauncher();
        type(login, R.id.emailEdt, "509876543");
        login.findViewById(R.id.loginBtn).performClick();
        RegistrationActivity registration = open(login, RegistrationActivity.class);
        // The registration form is pre-filled with the number exactly as it was typed.
        assertEquals("509876543", text(registration, R.id.mobileEdt));

        // The number is retyped with a leading 0. The final check shows the account is still
        // stored under the bare form.
        type(registration, R.id.mobileEdt, "0509876543");
        type(registration, R.id.fullNameEdt, "Huda Karim");
        type(registration, R.id.emailEdt, "huda@example.com");
        type(registration, R.id.passwordEdt, "Pass1234");
        registration.findViewById(R.id.registerBtn).performClick();
        // The registration screen starts the OTP screen. The test builds that screen from the same
        // intent, so the extras the form passed are used.
        Intent otpIntent = TestSupport.next(registration);
        RegistrationOtpActivity otp = Robolectric.buildActivity(RegistrationOtpActivity.class, otpIntent).setup().get();
        // Waiting for this toast makes sure the first code went out before the resend countdown is
        // run down.
        waitForToast(otp.getString(R.string.otpsent_suceess));
        // After the wait a resend is offered; the resend starts the wait again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        // The resend shows the same toast text. Without the reset, the wait below would match the
        // earlier toast and pass before the resend answered.
        ShadowToast.reset();
        otp.findViewById(R.id.resend_otp).performClick();
        waitForToast(otp.getString(R.string.otpsent_suceess));
        // Right after a resend, the resend button is hidden and the timer is shown again.
        assertEquals(View.GONE, otp.findViewById(R.id.resend_otp).getVisibility());
        assertEquals(View.VISIBLE, otp.findViewById(R.id.resend_timer).getVisibility());

        // The code is looked up under the number as it was last typed on the form, with the
        // leading 0.
        type(otp, R.id.et_otp_new, StandInServer.otpFor("0509876543"));
        otp.findViewById(R.id.continue_btn).performClick();
        // A correct code makes the OTP screen finish with RESULT_OK instead of signing in itself.
        TestSupport.waitFor(otp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());

        // The OTP screen's result is passed back to registration by hand, for the request
        // registration started. Registration then completes the sign-in.
        shadowOf(registration).receiveResult(otpIntent, Activity.RESULT_OK, shadowOf(otp).getResultIntent());
        assertSignedIn(registration, "Huda Karim "); // the form has no last name
        assertEquals("509876543", pref("mobile")); // as the account was created
        // The registration password is stored under the same encrypted key that password sign-in
        // uses.
        assertEquals("Pass1234", EncryptedSharedUtils.get(app).getValue("xxthaggbsjkmm"));
    }

    @Test
    public void j7MobileAlreadyRegisteredGetsTheServersMessage() {
        // The OTP screen is built directly with registration extras for a number that is already
        // registered, skipping the form.
        Intent intent = new Intent(app, RegistrationOtpActivity.class).putExtra("MobileNo", AHMED).putExtra("fullName", "Ahmed")
                .putExtra("email", "other@example.com").putExtra("password", "Pass1234");
        RegistrationOtpActivity otp = Robolectric.buildActivity(RegistrationOtpActivity.class, intent).setup().get();
        waitForToast(otp.getString(R.string.otpsent_suceess));

        type(otp, R.id.et_otp_new, StandInServer.otpFor(AHMED));
        otp.findViewById(R.id.continue_btn).performClick();

        // The server's message is shown as a toast, and the screen stays open without signing in.
        waitForToast("User already exists with this Mobile Number");
        assertFalse(otp.isFinishing());
        // The signed-in flag must stay unset.
        assertFalse(SharedPreferenceUtil.getBoolean(app, "user_check_in"));
    }

    @Test
    public void j8ForgotPasswordByEmailThenByPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot-password link starts the reset screen.
        login.findViewById(R.id.forgotPasswordText).performClick();
        ForgotPasswordActivity forgot = open(login, ForgotPasswordActivity.class);

        // An email typed into the same field selects the email reset, which answers in a dialog
        // instead of opening the OTP screen.
        type(forgot, R.id.mobileno, "ahmed@example.com");
        forgot.findViewById(R.id.btn_send).performClick();
        // getLatestDialog is null until a dialog has been shown, so it is checked before its view
        // tree is searched for the message.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && TestSupport.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Successfully sent the password reset link to the registered email"));

        // The number as the login screen takes it, with its leading 0.
        type(forgot, R.id.mobileno, "0" + AHMED);
        // With a number in the field, the reset screen sends a code and opens the OTP screen.
        forgot.findViewById(R.id.btn_send).performClick();
        OtpActivity otp = open(forgot, OtpActivity.class);
        // The title is the prompt string, one space, then the number without its leading 0.
        assertEquals(otp.getString(R.string.please_enter_the_code) + " " + AHMED, text(otp, R.id.title));
        // The code was sent before the screen opened: its resend timer runs, then offers a resend.
        assertEquals(View.VISIBLE, otp.findViewById(R.id.resend_timer).getVisibility());
        // After 95 seconds of looper time, the countdown has given way to the resend button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        assertEquals(View.VISIBLE, otp.findViewById(R.id.resend_otp).getVisibility());
        // A resend, then the phone turned: the screen made again takes the newest code.
        ShadowToast.reset();
        otp.findViewById(R.id.resend_otp).performClick();
        waitForToast(otp.getString(R.string.otpsent_suceess));
        // A second OtpActivity built from the same intent stands for the recreated screen. It must
        // still sign in with the code from the resend.
        OtpActivity turned = Robolectric.buildActivity(OtpActivity.class, otp.getIntent()).setup().get();
        type(turned, R.id.et_otp, StandInServer.otpFor(AHMED));
        turned.findViewById(R.id.continue_btn).performClick();
        assertSignedIn(turned, "Ahmed Saleh");
    }

    @Test
    public void j9LogoutFromTheDrawerRestartsTheApp() {
        // Starts from the dashboard the launcher opens for a signed-in customer who has a
        // location.
        DashBoardActivity dashboard = signedInDashboard();

        // The logout entry in the drawer, which is part of the activity's own layout.
        dashboard.findViewById(R.id.logout_lyt).performClick();

        // Logging out from the drawer restarts the app at the splash screen, and every signed-in
        // trace must be gone.
        assertEquals(SplashScreenActivity.class.getName(), TestSupport.next(dashboard).getComponent().getClassName());
        assertSignedOut();
    }

    @Test
    public void homeShowsTheSelectedAddressAgainAfterTheAccountTabAndTheCartTabOpensCheckout() {
        // The location, mode "H" and selected address 7001 are stored before launch, so the
        // dashboard opens with that address selected.
        signIn("Secret123", "Ahmed Saleh");
        SharedPreferenceUtil.putInt(app, "LocationID", 1);
        SharedPreferenceUtil.putString(app, "selected_mode", "H");
        SharedPreferenceUtil.putInt(app, SharedPreferenceUtil.KEY_ADDRESS_SELECTED, 7001);
        DashBoardActivity dashboard = open(launch(), DashBoardActivity.class);
        // Switches account, home, account, home. Idling after each tap lets the fragment
        // transaction finish before the next tap, so home is shown again after the account tab has
        // replaced it.
        for (int tab : new int[]{R.id.action_account, R.id.action_home, R.id.action_account, R.id.action_home}) {
            dashboard.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // store_name is looked up inside the container, where it is null until the home fragment's
        // view exists. The wait ends once it shows the selected address again.
        TestSupport.waitFor(() -> dashboard.findViewById(R.id.container).findViewById(R.id.store_name) != null
                && ((TextView) dashboard.findViewById(R.id.container).findViewById(R.id.store_name)).getText().toString().startsWith("Building 12"));

        // With a location selected, the cart tab opens checkout directly.
        dashboard.findViewById(R.id.action_my_cart).performClick();
        assertEquals(CheckoutActivity.class.getName(), TestSupport.next(dashboard).getComponent().getClassName());
    }

    @Test
    public void j9LogoutFromMyAccountOpensLogin() {
        DashBoardActivity dashboard = signedInDashboard();
        // Idling lets the account fragment be attached before the fragment manager is searched.
        dashboard.findViewById(R.id.action_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // MyAccountFragment is picked by type from all attached fragments. get fails the test if
        // it is absent.
        Fragment account = dashboard.getSupportFragmentManager().getFragments().stream()
                .filter(MyAccountFragment.class::isInstance).findFirst().get();
        TextView mobile = account.getView().findViewById(R.id.mobile_number);
        // The mobile number fills in after the customer request answers, so it is waited for. The
        // email is then checked at once.
        TestSupport.waitFor(() -> AHMED.equals(mobile.getText().toString()));
        assertEquals("ahmed@example.com", ((TextView) account.getView().findViewById(R.id.email)).getText().toString());

        // This logout entry belongs to the fragment's view. It must open the login screen, not the
        // splash screen.
        account.getView().findViewById(R.id.logout_lyt).performClick();

        assertEquals(LoginActivity.class.getName(), TestSupport.next(dashboard).getComponent().getClassName());
        assertSignedOut();
    }

    @Test
    public void signOutOnMyAccountAlsoClosesTheSignedInScreens() {
        DashBoardActivity dashboard = signedInDashboard();
        dashboard.findViewById(R.id.action_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The container view holds the account fragment, so its views are searched inside it.
        View account = dashboard.findViewById(R.id.container);
        TestSupport.waitFor(() -> AHMED.equals(((TextView) account.findViewById(R.id.mobile_number)).getText().toString()));

        // The sign-out button must start login with a "signout" extra, finish the dashboard and
        // clear the account.
        account.findViewById(R.id.sign_out).performClick();

        Intent login = TestSupport.next(dashboard);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.hasExtra("signout"));
        assertTrue(dashboard.isFinishing());
        assertSignedOut();
    }

    @Test
    public void myAccountLetsGoOfItsProgressWhenTheCustomerIsNotFoundOrTheScreenTurns() {
        DashBoardActivity dashboard = signedInDashboard();
        // The shop no longer knows the stored customer: the progress goes.
        String userId = pref("user_id");
        // An id the server does not know makes the customer request fail.
        SharedPreferenceUtil.putString(app, "user_id", "999999");
        dashboard.findViewById(R.id.action_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The progress dialog is the latest dialog right after the tab opens.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // Settling lets the failed answer arrive. The dialog must then be dismissed and not left
        // showing.
        TestSupport.settle();
        assertFalse(progress.isShowing());

        // The phone turned while the customer is on its way: the answer finds no screen to fill.
        SharedPreferenceUtil.putString(app, "user_id", userId);
        // Going home and back to the account tab starts a new customer request.
        dashboard.findViewById(R.id.action_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.action_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is recreated before that request answers. This half has no assertion: it
        // passes if the late answer throws nothing once settled.
        dashboard.recreate();
        TestSupport.settle();
    }

    @Test
    public void j10ProfileShowsSavesAndChangesThePassword() {
        signIn("Secret123", "Ahmed Saleh");
        // Built directly after signIn; the profile screen loads the customer itself, so its fields
        // are waited for.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestSupport.waitFor(() -> "Ahmed".equals(text(profile, R.id.tvFullName)));
        assertEquals("ahmed@example.com", text(profile, R.id.tvemaiId));

        // The name edit opens a dialog, and the dialog's save sends the update.
        profile.findViewById(R.id.name_edit).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.tvProfileDialogEdit)).setText("Ahmed Ali");
        nameDialog.findViewById(R.id.btnSave).performClick();
        waitForToast(profile.getString(R.string.upadated_successfully));
        // A newly built profile screen must read back the saved name, which shows the change was
        // stored.
        ProfileActivity reopened = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestSupport.waitFor(() -> "Ahmed Ali".equals(text(reopened, R.id.tvFullName)));
        // A second save on the same screen sends one update and shows one toast.
        int toasts = ShadowToast.shownToastCount();
        profile.findViewById(R.id.name_edit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tvProfileDialogEdit)).setText("Ahmed Ali");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        // Waits for the first new toast, then settles so a duplicate toast would have time to show
        // before the count is compared.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        TestSupport.settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // The password dialog needs the same value in both fields.
        profile.findViewById(R.id.password_edit).performClick();
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        ((EditText) passwordDialog.findViewById(R.id.tvProfileDialogPwd)).setText("NewPass456");
        ((EditText) passwordDialog.findViewById(R.id.tvProfileDialogCnfPwd)).setText("NewPass456");
        passwordDialog.findViewById(R.id.btnSave).performClick();
        // The toast asks the customer to sign in again.
        waitForToast(profile.getString(R.string.you_pass_changed_login_again));

        // Signing in with the new password proves the change reached the server. The stored name
        // is now the edited full name followed by a space.
        signIn("NewPass456", "Ahmed Ali ");
    }

    // ---- walking the screens ----

    /** Launcher → on-boarding → "Login". */
    private LoginActivity loginFromLauncher() {
        // The launcher is expected to hand over to on-boarding, because no one is signed in.
        OnBoardActivity onBoard = open(launch(), OnBoardActivity.class);
        onBoard.findViewById(R.id.loginBtn).performClick();
        // open checks that the login screen is what on-boarding started.
        return open(onBoard, LoginActivity.class);
    }

    /** Enters a known number on the login screen and waits on the OTP screen until the OTP is sent. */
    private OtpActivity otpScreen(LoginActivity login, String number) {
        type(login, R.id.emailEdt, number);
        // A known number leads to the OTP screen, which open checks.
        login.findViewById(R.id.loginBtn).performClick();
        OtpActivity otp = open(login, OtpActivity.class);
        // Returns only after the sent toast, so callers can read the code from StandInServer.
        waitForToast(otp.getString(R.string.otpsent_suceess));
        return otp;
    }

    /** Ahmed signs in with this password through the login and OTP screens. */
    private void signIn(String password, String name) {
        // The login screen is built directly, without the launcher, so callers need no on-boarding
        // step.
        OtpActivity otp = otpScreen(Robolectric.buildActivity(LoginActivity.class).setup().get(), AHMED);
        // The OTP screen is switched to its password form.
        otp.findViewById(R.id.loginwith_lyt).performClick();
        type(otp, R.id.password, password);
        otp.findViewById(R.id.login_btn).performClick();
        // Fails the calling test if the sign-in does not reach the location choice or store this
        // name.
        assertSignedIn(otp, name);
    }

    /** Ahmed signed in, with a location chosen, starts the program again: the launcher opens the dashboard. */
    private DashBoardActivity signedInDashboard() {
        signIn("Secret123", "Ahmed Saleh");
        // Stored before launch; open's class check then proves the launcher chose the dashboard.
        SharedPreferenceUtil.putInt(app, "LocationID", 1);
        return open(launch(), DashBoardActivity.class);
    }

    /** Starts the launcher and waits until it has synced and started the next screen. */
    private static SplashScreenActivity launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Each poll advances the main looper by 500 ms of virtual time, so the splash screen's
        // delayed steps and sync callbacks run until it finishes.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return splash.isFinishing();
        });
        return splash;
    }

    /** The screen opened the location choice with the customer signed in and stored (D07). */
    private void assertSignedIn(Activity screen, String name) {
        // Only the class of the next started activity is checked, so any extras it carries are not
        // checked.
        assertEquals(DeliveryAndCNCActivity.class.getName(), TestSupport.next(screen).getComponent().getClassName());
        // Both flags are checked, so a guest session does not count as signed in.
        assertTrue(SharedPreferenceUtil.getBoolean(app, "user_check_in"));
        assertFalse(SharedPreferenceUtil.getBoolean(app, "guest_check_in"));
        // The token must be non-empty.
        assertFalse(Util.isEmptyText(pref("access_tokken")));
        // The Customer row and the name are written after the screen changes, so both are waited
        // for. There must be exactly one row.
        TestSupport.waitFor(() -> DBUtil.get(app).getCountFromTable(Customer.class, null) == 1 && name.equals(pref("name")));
    }

    private void assertSignedOut() {
        // Signed out means no sign-in flag, no token, no user id and an empty Customer table.
        assertFalse(SharedPreferenceUtil.getBoolean(app, "user_check_in"));
        assertTrue(Util.isEmptyText(pref("access_tokken")));
        assertTrue(Util.isEmptyText(pref("user_id")));
        assertEquals(0, DBUtil.get(app).getCountFromTable(Customer.class, null));
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the intent the screen started next and fails if it targets another activity. It
        // then builds that activity from the intent, so its extras are used.
        Intent intent = TestSupport.next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String pref(String key) {
        return SharedPreferenceUtil.getString(app, key);
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so an older toast with the same text can satisfy the
        // wait unless ShadowToast is reset first.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- the Facebook SDK's side, which can't reach Facebook here ----

    /** The FacebookCallback the login screen registered on its LoginButton. */
    @SuppressWarnings("unchecked")
    private static FacebookCallback<LoginResult> facebookCallback(LoginActivity login) throws Exception {
        // The path is: the screen's callbackManager, then that manager's callbacks map, then the
        // first value the map's iterator returns, then the callback held in that value's
        // val$callback field.
        Object callbackManager = field(login, "callbackManager");
        Object registered = ((Map<?, ?>) field(callbackManager, "callbacks")).values().iterator().next();
        return (FacebookCallback<LoginResult>) field(registered, "val$callback");
    }

    /** Answers the Graph "me" request the screen made (held by the SDK's executor) with this profile. */
    private void answerGraphMeRequest(JSONObject profile) throws Exception {
        // Each held task's declared fields are searched for a GraphRequestAsyncTask, which is the
        // task the SDK would have run.
        for (Runnable task : facebookTasks) {
            for (Field f : task.getClass().getDeclaredFields()) {
                if (f.trySetAccessible() && f.get(task) instanceof GraphRequestAsyncTask) {
                    // Only the first request of the task's batch is answered, with a response
                    // built from this profile's JSON.
                    GraphRequest request = ((GraphRequestBatch) field(f.get(task), "requests")).get(0);
                    request.getCallback().onCompleted(new GraphResponse(request, null, profile.toString(), profile));
                    // Stops after the first matching task, so only one Graph request is answered.
                    return;
                }
            }
        }
        // Reached only when no held task wraps a Graph request.
        fail("the screen made no Graph request");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the owner's own class and not its superclasses, so each
        // name must be declared on the runtime class itself.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
