/*
 * Walks the app under Robolectric one screen at a time and reports each one. start runs the steps
 * in order through AppHarness: launch, optional sign-in, optional drawer row. show prints the
 * screen's title, visible texts and any toast, and writes a PNG of the window. Each early return
 * still passes through the finally block, so app.stop runs however the walk ends.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): starts the server stand-in, opens the launcher screen as a user opens
 * the app, and, when given -Dstart.user / -Dstart.password, signs in; with -Dstart.drawer=N it then
 * opens drawer row N. After each step it prints what the screen shows and writes target/screen-*.png.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHarness app = new AppHarness();
        try {
            LoginActivity login = app.launch();
            AppHarness.settle();
            show("login", login);
            String user = System.getProperty("start.user", "");
            // With no start.user, the run ends after the login screen has been printed.
            if (user.isEmpty()) {
                return;
            }
            AppHarness.type(login, R.id.txtemail, user);
            AppHarness.type(login, R.id.txtpassword, System.getProperty("start.password", ""));
            AppHarness.click(login, R.id.btnLogin);
            AppHarness.settle();
            // peek leaves the started intent queued for follow. Null means the login click started
            // nothing, so the login screen is printed again and the run ends.
            if (Shadows.shadowOf(login).peekNextStartedActivity() == null) {
                show("login", login);
                return;
            }
            Activity next = AppHarness.follow(login);
            show("home", next);
            String drawer = System.getProperty("start.drawer", "");
            // The drawer row is used only when the screen after login is HomeActivity. A
            // non-numeric value makes parseInt throw, and stop still runs.
            if (!drawer.isEmpty() && next instanceof HomeActivity) {
                AppHarness.openDrawer((HomeActivity) next, Integer.parseInt(drawer));
                Intent started = Shadows.shadowOf(next).getNextStartedActivity();
                Activity opened = next;
                // An intent with a component is opened as a screen of this app. One without a
                // component is an implicit action, which is only printed, and the home screen is
                // shown again.
                if (started != null && started.getComponent() != null) {
                    opened = AppHarness.open(started);
                } else if (started != null) {
                    System.out.println("=== another app is asked to " + started.getAction() + ": " + started.getExtras());
                }
                show("drawer-" + drawer, opened);
            }
        } finally {
            app.stop();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        // The title comes from the support action bar when there is one, and otherwise from the
        // activity's own title.
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("=== " + activity.getClass().getSimpleName() + " (" + title + ")");
        for (String text : AppHarness.texts(activity)) {
            System.out.println("  " + text);
        }
        if (AppHarness.toast() != null) {
            System.out.println("  [toast] " + AppHarness.toast());
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a width or height of 0, so a decor view that was never laid out
        // gives a 1x1 picture instead of an error.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must exist or FileOutputStream
        // throws. For example, -Dstart.drawer=3 writes screen-drawer-3.png. A second login show
        // overwrites screen-login.png.
        File file = new File("target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [picture] " + file.getPath());
    }
}
