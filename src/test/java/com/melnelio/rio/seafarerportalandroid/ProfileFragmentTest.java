package com.melnelio.rio.seafarerportalandroid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import SQLiteHelper.MyProfileDBHelper;

import helper.SessionManager;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /** Drawer row 1 shows the profile the login stored; its rows open family members and settings. */
    @Test
    public void drawerOneShowsTheStoredProfile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(context);
        session.setLogin(true);
        session.setEmpID(7);
        JSONObject row = new JSONObject();
        for (String key : ("Id Code Name Current_Rank_Name Email Permanent_Mobile Address City Country SEX Nationality_Id"
                + " NationalityCode Nationality permanent_state_name permanent_state_code Permanent_Mobile_code permanent_phone_1_code"
                + " permanent_phone_1 permanent_phone_2_code permanent_phone_2 Status MARITAL_STATUS_ID DOB Airport_Id DOM_Airport_Id"
                + " BIRTH_PLACE SUR_NAME MIDDLE_NAME FIRST_NAME IS_DIRECT").split(" ")) {
            row.put(key, "");
        }
        row.put("Name", "Ravi Kumar");
        new MyProfileDBHelper(context).setMyProfileSQLite(new JSONObject().put("ProfileEntity", new JSONArray().put(row))
                .put("DoAEntity", JSONObject.NULL), context);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.displayView(1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View view = home.getSupportFragmentManager().findFragmentByTag("MyProfileFragment").getView();
        assertEquals("Ravi Kumar", ((TextView) view.findViewById(R.id.txtName)).getText().toString());

        shadowOf(home).clearNextStartedActivities();
        view.findViewById(R.id.linFamilyMembers).performClick();
        assertEquals(FamilyMemberActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.linSettings).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.hasExtra(helper.AppConfig.SETTING_FROM_PROFILE));
    }
}
