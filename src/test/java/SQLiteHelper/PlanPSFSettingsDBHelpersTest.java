/*
 * Checks the plan, PSF and notification-settings helpers against the same shared database, reusing
 * row() and reply() from ListDBHelpersTest. Each test stores a reply, changes values through the
 * helper's setters and asserts what its getters return. The tests cover plan rows with their
 * vessel image, the fund balance and withdrawals, and one settings table read two ways.
 */
package SQLiteHelper;

import static SQLiteHelper.ListDBHelpersTest.reply;
import static SQLiteHelper.ListDBHelpersTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.melnelio.rio.seafarerportalandroid.NotificationModel;
import com.melnelio.rio.seafarerportalandroid.PSFModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlanPSFSettingsDBHelpersTest {

    private static final String PLAN = "PlanId VesselObjId VesselName VesselType Rank Flag JoinDate JoinPort VesselImageUrl"
            + " VesselImageName VesselId FromDate Todate Acceptance AcceptanceRemarks";
    private final Context context = RuntimeEnvironment.getApplication();

    /** The vessel image fetched by the plan list is stored on that vessel's plans only. */
    @Test
    public void vesselImageRoundTrip() throws Exception {
        PlannedVoyageDBHelper helper = new PlannedVoyageDBHelper(context);
        helper.setPlannedVoyageSQLite(reply("PlanEntity", row(PLAN, "PlanId", "1", "VesselObjId", "10"),
                row(PLAN, "PlanId", "2", "VesselObjId", "11")), context);
        // The reply's VesselImageUrl is "", yet the fetch gives null, so an empty stored image
        // reads back as null.
        assertNull(helper.fetchImageUrl(10));
        // The text is stored for vessel 10 only, and plan 2 on vessel 11 still reads null at 170.
        helper.updatePlanWithImageUrl(10, "iVBORw0KGgo=");
        assertEquals("iVBORw0KGgo=", helper.fetchImageUrl(10));
        assertNull(helper.fetchImageUrl(11));

        helper.updatePlanWithImageUrl(10, null);
        assertNull(helper.fetchImageUrl(10));
        // column() would print a SQL NULL as "null", so clearing with null stores "", which
        // fetchImageUrl again reports as null.
        assertEquals("", ListDBHelpersTest.column(helper, "SELECT VesselImageUrl FROM PlanEntity WHERE VesselObjId = ?", "10"));
    }

    @Test
    public void fundBalanceIsNeverNullAndWithdrawalsKeepServerOrder() throws Exception {
        PSFDBHelper helper = new PSFDBHelper(context);
        JSONObject balance = row("OpeningBalance ClosingBalance CurrentBalance CurrentBalDate IsFirstWithdrawal CurrencyCode Id",
                "CurrentBalance", "250.00", "CurrencyCode", "USD");
        PSFModel model = helper.insertAndFetchPSFFundBalance(new JSONObject().put("PSFFundBalance", balance));
        assertEquals("250.00 USD", model.getCurrentBalance() + " " + model.getCurrencyCode());
        // A JSON null balance still yields a model whose fields are "" rather than null, and 185
        // shows the same when the key is missing.
        assertEquals("", helper.insertAndFetchPSFFundBalance(new JSONObject().put("PSFFundBalance", JSONObject.NULL)).getCurrentBalance());
        assertEquals("", helper.insertAndFetchPSFFundBalance(new JSONObject()).getCurrencyCode());

        String withdrawal = "Id RequestedOn RequestedAmount RemarkToOfc OfficeRemarks Status StatusName";
        // The first element of the reply stays at index 0 of the returned list.
        assertEquals("ORV", helper.insertAndFetchWithdrawalDetails(reply("WithdrawalDetails", row(withdrawal, "Status", "ORV"),
                row(withdrawal, "Status", "APR"))).get(0).getStatus());
        // A null withdrawal list gives an empty list rather than null.
        assertEquals(0, helper.insertAndFetchWithdrawalDetails(reply("WithdrawalDetails")).size());
    }

    /** The settings screen sees unset user days as null; reminders get the default days instead. */
    @Test
    public void unsetUserDaysFallBackToDefaultDaysForReminders() throws Exception {
        NotificationDbHelper helper = new NotificationDbHelper(context);
        String keys = "Code IsUserConfigured IsConfigured DefaultDays UserDefinedDays MessageContent";
        helper.setNotification(reply("NotificationSettings", row(keys, "Code", "DOA", "DefaultDays", "3"),
                row(keys, "Code", "PLAN", "DefaultDays", "5")));
        // Setters find a setting by its Code: only PLAN gets user days, and only DOA gets the
        // configured flag.
        helper.setUserDefinedDays("PLAN", 7);
        helper.setIsUserConfigured("DOA", "Y");

        List<NotificationModel> screen = helper.getNotification();
        // DOA's user days were "" in the reply and never set, so the screen's getter gives null.
        // Indexes 0 and 1 follow the reply's order.
        assertNull(screen.get(0).getUserDefinedDays());
        assertEquals("Y 7", screen.get(0).getIsUserConfigured() + " " + screen.get(1).getUserDefinedDays());
        List<NotificationModel> reminders = helper.getNotificationList();
        // The reminder list gives DOA its DefaultDays of 3 in place of the unset value. PLAN keeps
        // its own 7, not its default of 5.
        assertEquals("3 7", reminders.get(0).getUserDefinedDays() + " " + reminders.get(1).getUserDefinedDays());
    }
}
