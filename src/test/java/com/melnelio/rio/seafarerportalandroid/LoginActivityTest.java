package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** E2: the seeded user signs in and the home screen opens on planned voyages. */
    @Test
    public void signInOpensHome() throws Exception {
        HomeActivity home = app.signIn();
        
        assertEquals("Planned Voyages", home.getSupportActionBar().getTitle().toString());
        assertTrue(AppHarness.texts(home).contains("Coral Star"));
    }
}
