package com.melnelio.rio.seafarerportalandroid;

import static com.melnelio.rio.seafarerportalandroid.AppHarness.click;
import static com.melnelio.rio.seafarerportalandroid.AppHarness.follow;
import static com.melnelio.rio.seafarerportalandroid.AppHarness.settle;
import static com.melnelio.rio.seafarerportalandroid.AppHarness.toast;
import static com.melnelio.rio.seafarerportalandroid.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/** What starts on the login screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The form shows the on-board switch and social sign-in until the server's flags hide them. */
    @Test
    public void loginFormFollowsTheFeatureFlags() throws Exception {
        LoginActivity login = app.launch();
        settle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.linOnBoard).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnGoogle).getVisibility());

        StandInServer.setFeature("SF_ONB_DIS", true);
        StandInServer.setFeature("SF_OPEN_AUTH_DIS", true);
        login = app.launch();
        settle();
        assertEquals(View.GONE, login.findViewById(R.id.linOnBoard).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btnFaceBook).getVisibility());
    }

    /** The seeded user opens the home screen on planned voyages; the next start goes straight there. */
    @Test
    public void signInOpensHome() throws Exception {
        HomeActivity home = app.signIn();
        assertEquals("Planned Voyages", home.getSupportActionBar().getTitle().toString());
        assertTrue(AppHarness.texts(home).contains("Coral Star"));

        LoginActivity again = app.launch();
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** A wrong password shows the server's message; an empty field is refused before any request. */
    @Test
    public void wrongOrMissingCredentialsAreRefused() throws Exception {
        LoginActivity login = app.launch();
        type(login, R.id.txtemail, AppHarness.USER);
        type(login, R.id.txtpassword, "not-my-password");
        click(login, R.id.btnLogin);
        settle();
        assertEquals("Invalid username or password", toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.txtpassword, " ");
        click(login, R.id.btnLogin);
        assertEquals("Please enter the credentials!", toast());
    }

    /** With OTP login on, the password leads to the OTP screen; a wrong OTP is refused, the mailed one signs in. */
    @Test
    public void otpLogin() throws Exception {
        StandInServer.setFeature("SF_LOGIN_WITH_OTP_ENABLE", true);
        LoginActivity login = app.launch();
        settle();
        type(login, R.id.txtemail, AppHarness.USER);
        type(login, R.id.txtpassword, AppHarness.PASSWORD);
        click(login, R.id.btnLogin);
        Activity otp = follow(login);
        assertTrue(otp instanceof LoginOTPActivity);

        type(otp, R.id.txtOTP, "000000".equals(StandInServer.lastOtp(AppHarness.USER)) ? "111111" : "000000");
        click(otp, R.id.btnVerifyOTP);
        settle();
        assertNull(shadowOf(otp).getNextStartedActivity());

        type(otp, R.id.txtOTP, StandInServer.lastOtp(AppHarness.USER));
        click(otp, R.id.btnVerifyOTP);
        assertTrue(follow(otp) instanceof HomeActivity);
    }

    /** The account that Google or Facebook hands back signs in through the app's own login. */
    @Test
    public void googleAndFacebookSignIn() throws Exception {
        LoginActivity login = app.launch();
        click(login, R.id.btnGoogle);
        handBack(login, new Intent().putExtra(GoogleSignInApi.EXTRA_EMAIL, "ravi.nair@example.com"));
        assertTrue(follow(login) instanceof HomeActivity);

        login = app.launch();
        click(login, R.id.btnFaceBook);
        handBack(login, new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "token")
                .putExtra(LoginManager.EXTRA_EMAIL, "ravi.nair@example.com"));
        assertTrue(follow(login) instanceof HomeActivity);
    }

    private static void handBack(Activity activity, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        AppHarness.idle();
    }

    /** The on-board switch moves the app to the vessel server and hides what only the office offers. */
    @Test
    public void onBoardSwitchUsesTheVesselServer() throws Exception {
        LoginActivity login = app.launch();
        settle();
        ((SwitchCompat) login.findViewById(R.id.swtOnBoard)).setChecked(true);
        settle();
        assertEquals(app.server.vesselUrl(), AppConfig.URL_SERVER);
        assertEquals(View.GONE, login.findViewById(R.id.txtSignUp).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btnGoogle).getVisibility());
        assertTrue(app.signIn(login, AppHarness.USER, AppHarness.PASSWORD) != null);

        // Without an address given for it, the vessel server is reached over HTTPS.
        System.clearProperty("seafarer.vesselUrl");
        new AppConfig(login);
        assertTrue(AppConfig.URL_LOGIN.startsWith("https://"));
    }

    /** Registering with the profile e-mail makes an account that can then sign in; the password must match its confirmation exactly. */
    @Test
    public void register() throws Exception {
        Activity register = app.register("maria.santos@example.com", "Sea#2027 ", "Sea#2027");
        assertFalse(register.isFinishing());
        type(register, R.id.txtpassword, "Sea#2027");
        type(register, R.id.txtconfirmpassword, "Sea#2027");
        click(register, R.id.btnRegister);
        settle();
        assertTrue(register.isFinishing());
        assertTrue(toast().length() > 0);
        assertTrue(app.signIn(app.launch(), "maria.santos@example.com", "Sea#2027") != null);
    }

    /** The password reset request shows the server's answer and closes the screen. */
    @Test
    public void forgotPassword() throws Exception {
        LoginActivity login = app.launch();
        click(login, R.id.txtForgottenPassword);
        Activity forgot = follow(login);
        type(forgot, R.id.txtemail, AppHarness.USER);
        click(forgot, R.id.btnSend);
        settle();
        assertTrue(forgot.isFinishing());
        assertTrue(toast().length() > 0);
    }

    /** Off board support is a mail; on board the message goes to the vessel server and the form clears. */
    @Test
    public void contactSupport() throws Exception {
        LoginActivity login = app.launch();
        click(login, R.id.txtAppSupport);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(login).getNextStartedActivity().getAction());

        ((SwitchCompat) login.findViewById(R.id.swtOnBoard)).setChecked(true);
        settle();
        click(login, R.id.txtAppSupport);
        Activity support = follow(login);
        type(support, R.id.edtName, "Ravi Nair");
        type(support, R.id.edtCode, "SF1021");
        type(support, R.id.edtMessage, "The app does not show my payslip");
        click(support, R.id.btnSend);
        settle();
        assertEquals("Message sent successfully", toast());
        assertEquals("", ((android.widget.EditText) support.findViewById(R.id.edtMessage)).getText().toString());
    }
}
