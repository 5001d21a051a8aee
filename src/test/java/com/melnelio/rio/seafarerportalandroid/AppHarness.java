package com.melnelio.rio.seafarerportalandroid;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * Runs the app as a user does, against the server stand-in on 127.0.0.1: opens the launcher
 * screen, follows the screens it starts, types, clicks and waits for the server's replies.
 */
public class AppHarness {
    public static final String USER = "ravi.nair";
    public static final String PASSWORD = "Voyage#2024";

    public StandInServer server;
    /** HomeActivity makes its crash reporter the handler of every thread; stop() puts this one back. */
    private final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Starts the server stand-in and points the app's base URLs at it. FileProvider keeps the
     * files folder of the first test in a static cache; each test is a fresh install, so it is emptied.
     */
    public AppHarness() throws Exception {
        java.lang.reflect.Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        server = StandInServer.start(0);
        System.setProperty("seafarer.shoreUrl", server.shoreUrl());
        System.setProperty("seafarer.vesselUrl", server.vesselUrl());
    }

    /** Drops the requests still in flight, so that no late reply reaches the next test's app. */
    public void stop() {
        AppController.getInstance().getRequestQueue().cancelAll(request -> true);
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /** Opens the launcher screen as the user opens the app, who allows the camera, pictures and accounts when asked. */
    public LoginActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the user and password on the login screen, signs in and opens the home screen. */
    public HomeActivity signIn(LoginActivity login, String user, String password) throws Exception {
        type(login, R.id.txtemail, user);
        type(login, R.id.txtpassword, password);
        click(login, R.id.btnLogin);
        return (HomeActivity) follow(login);
    }

    public HomeActivity signIn() throws Exception {
        return signIn(launch(), USER, PASSWORD);
    }

    /** Opens sign-up from the login screen, types the e-mail, password and confirmation, and registers. */
    public Activity register(String email, String password, String confirmation) throws Exception {
        LoginActivity login = launch();
        click(login, R.id.txtSignUp);
        Activity register = follow(login);
        type(register, R.id.txtemail, email);
        type(register, R.id.txtpassword, password);
        type(register, R.id.txtconfirmpassword, confirmation);
        click(register, R.id.btnRegister);
        settle();
        return register;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks drawer row position (1 = My Profile ... 20 = Logout) and waits for the screen's replies. */
    public static void openDrawer(HomeActivity home, int position) throws Exception {
        ListView list = (ListView) home.findViewById(R.id.list_slidermenu);
        list.performItemClick(null, position, position);
        idle();
        settle();
    }

    /** Waits until the activity starts another screen of the app, then opens that one as Android would. */
    public static Activity follow(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                // A system screen (the permission prompt the login screen raises) names no component: skip it.
                while (next[0] != null && next[0].getComponent() == null) {
                    next[0] = shadowOf(from).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        return open(next[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The next service the app started of this class (skipping others), or null. */
    public static Intent startedService(Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** The notification the app posted last (the last listed); a tap is open(shadowOf(it.contentIntent).getSavedIntent()). */
    public static Notification lastNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        return posted.get(posted.size() - 1);
    }

    /** Runs the main looper until the condition holds (the server's replies arrive on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** Lets the requests in flight come back and the delayed work run: one second of running the main looper. */
    public static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Runs what is due on the main looper, and the next frame so that views are laid out. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a user sees on the screen: its views, then the dialog on top, then the last toast. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The texts a user sees in one view (a list row, a dialog's content). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    /** The row of the list that displays text, scrolled into view; null if no row does. */
    public static View row(ListView list, String text) {
        for (int position = 0; position < list.getCount(); position++) {
            list.setSelection(position);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
