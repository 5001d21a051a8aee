package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Vessel details from a planned voyage and the update prompt the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class VesselAndUpdateTest {
    private AppHarness app;

    @After
    public void tearDown() {
        app.stop();
        System.clearProperty("seafarer.seed");
    }

    /** A tap on a planned voyage's vessel picture shows that vessel's name, type and flag. */
    @Test
    public void vesselInfoFromPlannedVoyage() throws Exception {
        app = new AppHarness();
        HomeActivity home = app.signIn();
        shadowOf(home).clearNextStartedActivities();
        ListView plans = (ListView) home.findViewById(R.id.planListView);
        plans.getChildAt(0).findViewById(R.id.imgVsl).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(7001, started.getIntExtra("VSL_OBJ_ID", 0));
        VesselInfoActivity vessel = (VesselInfoActivity) AppHarness.open(started);
        assertTrue(AppHarness.texts(vessel).containsAll(java.util.Arrays.asList("MV Coral Star", "Bulk Carrier", "Panama")));
    }

    /** Signs in against a server whose latest release and minimum version are these. */
    private HomeActivity signInWithRelease(String version, String minimum) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("appRelease").addProperty("Version", version);
        seed.getAsJsonObject("appRelease").addProperty("MinimumVersion", minimum);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("seafarer.seed", file.getPath());
        app = new AppHarness();
        HomeActivity home = app.signIn();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** The alert on screen (loading dialogs come and go around it). */
    private static Dialog prompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** A newer release is offered on the home screen; Update opens the store and closes the screen. */
    @Test
    public void recommendedUpdate() throws Exception {
        HomeActivity home = signInWithRelease("1.0.11", "1.0.5");
        Dialog prompt = prompt();
        assertEquals("Seafarer portal", ((android.widget.TextView) prompt.findViewById(R.id.tvUpdate)).getText().toString());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.btnUpdateCancel).getVisibility());
        prompt.findViewById(R.id.btnUpdate).performClick();
        assertEquals("https://play.example/store/apps/seafarerportal", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());
    }

    /** Below the minimum version the prompt cannot be put off. */
    @Test
    public void forcedUpdate() throws Exception {
        HomeActivity home = signInWithRelease("1.0.12", "1.0.11");
        assertEquals(View.GONE, prompt().findViewById(R.id.btnUpdateCancel).getVisibility());
        assertEquals(View.VISIBLE, prompt().findViewById(R.id.btnUpdate).getVisibility());
    }
}
