package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import helper.SessionManager;
import helper.ShareActivity;
import server.StandInServer;

/** The drawer: every row opens its screen, rows follow the feature flags, change password, logout, logs. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Whether a drawer row opens the screen: the activity it starts, the dialog it shows or the fragment it puts in place. */
    private static boolean opens(HomeActivity home, int position, String screen) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        AppHarness.openDrawer(home, position);
        Intent started = shadowOf(home).getNextStartedActivity();
        if (started != null) {
            return screen.equals(started.getComponent() == null ? started.getAction() : started.getComponent().getShortClassName());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        return screen.equals(home.getSupportFragmentManager().findFragmentById(R.id.item_detail_container).getClass().getSimpleName())
                || dialog != before && dialog.isShowing() && AppHarness.texts(home).contains(screen);
    }

    @Test
    public void everyRowOpensItsScreen() throws Exception {
        HomeActivity home = app.signIn();
        shadowOf(home).clearNextStartedActivities();
        String[] screens = {"ProfileFragment", "PlannedVoyageFragment", "TrainingFragment", "DownloadsFragment", "ExpenseFragment",
                "PayslipFragment", "AllotmentFragment", "BeneficiaryFragment", "AccruedWagesFragment", "DocumentsFragment",
                "ChatContactFragment", "NewsAndAnnouncementsFragment", "FeedbackFragment", ".AppSupportActivity", ".AppSupportActivity",
                "Change Password", Intent.ACTION_CHOOSER, "QDMSFragment", "PSFFragment", "Logout"};
        for (int position = 1; position <= 20; position++) {
            assertTrue("row " + position + " " + screens[position - 1], opens(home, position, screens[position - 1]));
        }
    }

    /** The rows of features the server turns off collapse; the others stay. */
    @Test
    public void rowsFollowFeatureFlags() throws Exception {
        StandInServer.setFeature("SF_INV_DIS", true);
        StandInServer.setFeature("SF_SPK_DIS", true);
        HomeActivity home = app.signIn();
        ListView list = (ListView) home.findViewById(R.id.list_slidermenu);
        for (int position = 13; position <= 16; position++) {
            int height = list.getAdapter().getView(position, null, list).findViewById(R.id.linRow).getLayoutParams().height;
            assertEquals("row " + position, position == 14 || position == 15, height == 0);
        }
    }

    /** Types a name into the change-password dialog (drawer 16) and sends it. */
    private static void changePassword(HomeActivity home, String username) throws Exception {
        AppHarness.openDrawer(home, 16);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.txtemail)).setText(username);
        dialog.findViewById(R.id.btnPositive).performClick();
        AppHarness.settle();
    }

    /** The server mails a reset link for the typed username and the app says so. */
    @Test
    public void changePasswordSendsResetLink() throws Exception {
        HomeActivity home = app.signIn();
        changePassword(home, AppHarness.USER);
        assertTrue(AppHarness.texts(home).contains("Password reset"));
    }

    /** An empty name is not sent; an unknown one shows the server's message and the wait ends. */
    @Test
    public void changePasswordRefusals() throws Exception {
        HomeActivity home = app.signIn();
        changePassword(home, " ");
        assertEquals("Please enter the email!", AppHarness.toast());
        changePassword(home, "nobody");
        assertEquals("No account is registered with this username", AppHarness.toast());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    /** Logout returns to the login screen and, on the server's reply, forgets the session. */
    @Test
    public void logout() throws Exception {
        HomeActivity home = app.signIn();
        AppHarness.openDrawer(home, 20);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertTrue(AppHarness.follow(home) instanceof LoginActivity);
        SessionManager session = new SessionManager(home);
        assertFalse(session.isLoggedIn());
        assertEquals(0, session.getEmpID());
    }

    /** The log files the mail attaches, checking it goes to the support address the server named. */
    private static ArrayList<Uri> mailedLogs(Intent chooser) {
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        return mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    /** Drawer 17 (off board) and the launcher shortcut both mail the log files to support. */
    @Test
    public void shareLogs() throws Exception {
        HomeActivity home = app.signIn();
        shadowOf(home).clearNextStartedActivities();
        AppHarness.openDrawer(home, 17);
        assertFalse(mailedLogs(shadowOf(home).getNextStartedActivity()).isEmpty());

        Intent shortcut = home.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0).getIntent();
        ShareActivity share = (ShareActivity) AppHarness.open(shortcut);
        AppHarness.click(share, R.id.btnSendReport);
        assertFalse(mailedLogs(shadowOf(share).getNextStartedActivity()).isEmpty());
    }

    /** An uncaught exception is appended to today's log once, also without the pictures permission and after a second home screen, and offered by mail with its stack trace. */
    @Test
    public void crashIsLoggedAndMailed() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
            }
        });
        HomeActivity first = app.signIn();
        HomeActivity home = (HomeActivity) AppHarness.open(new Intent(first, HomeActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_MEDIA_IMAGES");
        shadowOf(home).clearNextStartedActivities();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File log = new File(home.getFilesDir(), "SeafarerPortalXT/logs/" + new SimpleDateFormat("ddMMMyyyy").format(new Date()) + ".txt");
        String logged = new String(Files.readAllBytes(log.toPath()));
        assertEquals(1, logged.split("CRASH\\*", -1).length - 1);
        assertTrue(logged.contains("crashIsLoggedAndMailed"));
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("crashIsLoggedAndMailed"));
    }
}
