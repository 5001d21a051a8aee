package com.melnelio.rio.seafarerportalandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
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

    /** Starts the server stand-in and points the app's base URLs at it. */
    public AppHarness() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("seafarer.shoreUrl", server.shoreUrl());
        System.setProperty("seafarer.vesselUrl", server.vesselUrl());
    }

    public void stop() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /** Opens the launcher screen as the user opens the app. */
    public LoginActivity launch() {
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

    /** Waits until the activity starts another one, then opens that one as Android would. */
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
