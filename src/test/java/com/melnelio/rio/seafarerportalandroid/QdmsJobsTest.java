package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QDMS folders, opening a document and acknowledging it, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class QdmsJobsTest {
    private AppHarness app;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        home = app.signIn();
        AppHarness.openDrawer(home, 18);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The root lists the top folders; opening folders adds them to the path and lists what they hold; a search's no-data row does nothing when tapped; a cleared search shows the open folder, or the root, again. */
    @Test
    public void foldersOpenIntoTheirDocuments() throws Exception {
        AppHarness.waitFor(() -> AppHarness.texts(list()).containsAll(Arrays.asList("Safety Management", "Circulars")));
        android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView) ((android.support.v7.widget.Toolbar) home.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("Nothing like this", false);
        AppHarness.idle();
        list().performItemClick(null, 0, 0);
        search.setQuery("", false);
        AppHarness.idle();
        assertTrue(AppHarness.texts(list()).containsAll(Arrays.asList("Safety Management", "Circulars")));
        tap("Safety Management");
        tap("Procedures");

        assertTrue(AppHarness.texts(list()).contains("Mooring operations.pdf"));
        assertTrue(AppHarness.texts(home.findViewById(R.id.scroll)).equals(Arrays.asList("Safety Management", "Procedures")));

        search.setQuery("Piracy", false);
        AppHarness.idle();
        assertTrue(AppHarness.texts(list()).contains("Piracy alert Gulf of Aden.txt"));
        search.setQuery("", false);
        AppHarness.idle();
        assertTrue(AppHarness.texts(list()).contains("Mooring operations.pdf"));
    }

    /** A refresh that comes due while a folder is open (the app back in front) keeps that folder on screen. */
    @Test
    public void aDueRefreshKeepsTheOpenFolder() throws Exception {
        tap("Safety Management");
        tap("Procedures");
        new SQLiteHelper.QdmsDbHelper(home).getWritableDatabase().execSQL("UPDATE FolderListEntity SET Timestamp = ?", new Object[]{0});
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppHarness.settle();
        assertTrue(AppHarness.texts(list()).contains("Mooring operations.pdf"));
        assertEquals(Arrays.asList("Safety Management", "Procedures"), AppHarness.texts(home.findViewById(R.id.scroll)));
    }

    /** A document opens in a viewer; once downloaded it is acknowledged, and comes back acknowledged. */
    @Test
    public void anOpenedDocumentIsAcknowledged() throws Exception {
        tap("Safety Management");
        tap("Procedures");
        shadowOf(home).clearNextStartedActivities();
        tap("Mooring operations.pdf");
        Intent[] viewer = new Intent[1];
        AppHarness.waitFor(() -> (viewer[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        File file = new File(home.getFilesDir(), "SeafarerPortalXT/" + viewer[0].getData().getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("%PDF"));

        // the path's "Procedures" shows the folder again, the document now downloaded
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.scroll)).getChildAt(1)).getChildAt(0).performClick();
        AppHarness.idle();
        assertEquals(R.drawable.pen_icon, status("Mooring operations.pdf"));
        AppHarness.row(list(), "Mooring operations.pdf").findViewById(R.id.imgDownload).performClick();
        AppHarness.waitFor(() -> String.valueOf(AppHarness.toast()).startsWith("Document"));
        assertEquals("Document acknowledged successfully", AppHarness.toast());
        assertEquals(R.drawable.tick, status("Mooring operations.pdf"));

        AppHarness.openDrawer(home, 18);
        tap("Safety Management");
        tap("Procedures");
        assertEquals(R.drawable.tick, status("Mooring operations.pdf"));
    }

    private ListView list() {
        return home.findViewById(R.id.lstQdms);
    }

    /** Taps the row that shows text, once the list shows it. */
    private void tap(String text) throws Exception {
        AppHarness.waitFor(() -> AppHarness.row(list(), text) != null);
        View row = AppHarness.row(list(), text);
        int position = list().getPositionForView(row);
        list().performItemClick(row, position, position);
        AppHarness.idle();
    }

    /** The drawable the row's status icon shows. */
    private int status(String text) {
        View icon = AppHarness.row(list(), text).findViewById(R.id.imgDownload);
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }
}
