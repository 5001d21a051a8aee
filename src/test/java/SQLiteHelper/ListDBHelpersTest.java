/*
 * Tests the notification, expense, payslip and downloads list helpers by feeding them JSON replies
 * built with row() and reply(). Each test reads the table back with raw SQL and compares the
 * comma-joined first column. Helpers built from the same context share one database, so a page
 * stored by one is visible through another. Setting isDelete to false makes a helper add its reply
 * to the stored rows. Each test ends with a null reply to show what an empty list leaves behind.
 */
package SQLiteHelper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paging, placeholder rows and read state of the list helpers, read back as their screens query them. */
@RunWith(RobolectricTestRunner.class)
public class ListDBHelpersTest {

    /**
     * row() sets each of these space-separated keys to "", so every element carries all fields,
     * with only the pairs a test passes filled in.
     */
    private static final String NOTIFICATION = "Id MSG_TYPE MSG_HEADER MSG_CONTENT Alert_Created_On MSG_READ_STATUS MSG_PUSH_STATUS DURATION";
    private static final String EXPENSE = "Expense_Id EmpId VesselId VesselObjectId ExpenseDescription ApprovalRemark Amount Submitted_Amount"
            + " ApprovedAmount Currency Currency_ID Category_ID Category_Code Category_Name InsedentialDate ReimbursedOn Approved FileName";
    private static final String PAYSLIP = "ID Month Processed_On Total Code Year FileName Attachment_Modified_On Remarks Flag RefId"
            + " Is_Reviewed IsDirect DocCode Doctype Name";
    private final Context context = RuntimeEnvironment.getApplication();

    /** One element of a reply: every key of the list "", then the given key/value pairs. */
    static JSONObject row(String keys, String... pairs) throws Exception {
        JSONObject row = new JSONObject();
        // Keys are set before the pairs, so a pair overwrites its key's "". For example,
        // row(NOTIFICATION, "Id", "1") gives Id "1" and leaves the other seven keys "".
        for (String key : keys.split(" ")) row.put(key, "");
        // Pairs must alternate key and value, since an odd count throws on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) row.put(pairs[i], pairs[i + 1]);
        return row;
    }

    static JSONObject reply(String key, JSONObject... rows) throws Exception {
        // With no rows, the key maps to JSON null rather than an empty array, which is the empty
        // case each test checks.
        return new JSONObject().put(key, rows.length == 0 ? JSONObject.NULL : new JSONArray(java.util.Arrays.asList(rows)));
    }

    static String column(SQLiteOpenHelper helper, String sql, String... args) {
        Cursor c = helper.getReadableDatabase().rawQuery(sql, args);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) out.append(c.getString(0)).append(c.isLast() ? "" : ",");
        c.close();
        return out.toString();
    }

    @Test
    public void notificationPagesAddUpAndTheReadMarkHitsOneRow() throws Exception {
        // Concatenating Id and MSG_READ_STATUS packs the read mark into one value such as "2Y",
        // and Id <> '' hides a row whose Id is empty.
        String list = "SELECT Id || MSG_READ_STATUS FROM NotificationEntity WHERE Id <> ?";
        MyNotificationsDBHelper first = new MyNotificationsDBHelper(context);
        first.setMyNotifications(reply("NotificationEntity", row(NOTIFICATION, "Id", "1", "MSG_READ_STATUS", "N"),
                row(NOTIFICATION, "Id", "2", "MSG_READ_STATUS", "N")), context);
        MyNotificationsDBHelper next = new MyNotificationsDBHelper(context);
        next.isDelete = false;
        // With isDelete false, row 3 joins rows 1 and 2, and reading through first at 88 shows
        // both helpers use one database.
        next.setMyNotifications(reply("NotificationEntity", row(NOTIFICATION, "Id", "3", "MSG_READ_STATUS", "N")), context);
        next.updateNotifications("2");
        assertEquals("1N,2Y,3N", column(first, list, ""));

        // Rows 1 to 3 go, but one row stays: the list query hides it, while COUNT(Timestamp)
        // counts it, so its Timestamp is set.
        first.setMyNotifications(reply("NotificationEntity"), context);
        assertEquals("", column(first, list, ""));
        assertEquals("1", column(first, "SELECT COUNT(Timestamp) FROM NotificationEntity"));
    }

    @Test
    public void expenseClearsOnlyWhenFieldAndArgumentAllowIt() throws Exception {
        String list = "SELECT Expense_Id FROM ExpenseEntity WHERE Expense_Id<>? AND (Approved = ? OR Approved=? OR Approved=?)";
        new ExpenseDBHelper(context).setExpenseQLite(reply("ExpenseEntity", row(EXPENSE, "Expense_Id", "5", "Approved", "N")), context, true);
        ExpenseDBHelper page = new ExpenseDBHelper(context);
        page.isDelete = false;
        page.setExpenseQLite(reply("ExpenseEntity", row(EXPENSE, "Expense_Id", "6", "Approved", "R")), context, true);
        // This fresh helper leaves isDelete unchanged but passes false, and rows 5 and 6 survive.
        // Clearing therefore needs both the field and the argument.
        new ExpenseDBHelper(context).setExpenseQLite(reply("ExpenseEntity", row(EXPENSE, "Expense_Id", "7", "Approved", "Y")), context, false);
        assertEquals("5,6,7", column(page, list, "", "Y", "N", "R"));

        ExpenseDBHelper refresh = new ExpenseDBHelper(context);
        // Both allow clearing here, so rows 5 to 7 go, and one unlisted row remains.
        refresh.setExpenseQLite(reply("ExpenseEntity"), context, true);
        assertEquals("", column(refresh, list, "", "Y", "N", "R"));
        assertEquals("1", column(refresh, "SELECT COUNT(*) FROM ExpenseEntity"));
    }

    @Test
    public void payslipPagesKeepServerOrderAndAnEmptyReplyLeavesNoRow() throws Exception {
        PayslipDBHelper helper = new PayslipDBHelper(context);
        helper.setPayslipSQLite(reply("DownloadEntity", row(PAYSLIP, "ID", "9", "Year", "2024"), row(PAYSLIP, "ID", "8", "Year", "2024")), context, true);
        PayslipDBHelper page = new PayslipDBHelper(context);
        page.isDelete = false;
        page.setPayslipSQLite(reply("DownloadEntity", row(PAYSLIP, "ID", "4", "Year", "2023")), context, true);
        // ORDER BY _id follows insertion, so 9 before 8 shows the reply's order is kept, with the
        // second page's 4 after them.
        assertEquals("9,8,4", column(helper, "SELECT ID FROM DownloadEntity ORDER BY _id"));

        helper.setPayslipSQLite(reply("DownloadEntity"), context, true);
        // Unlike the notification and expense helpers, this empty reply leaves no row at all.
        assertEquals("0", column(helper, "SELECT COUNT(*) FROM DownloadEntity"));
    }

    @Test
    public void emptyDownloadsLeaveOnePlaceholderWithAnEmptyNotNullId() throws Exception {
        DownloadsDBHelper helper = new DownloadsDBHelper(context);
        helper.setDownloadsSQLite(reply("DownloadEntity", row("ID Doctype Name FileName DocCode Flag From_Date IsExpired Attachment_Modified_On", "ID", "3")), context);
        helper.setDownloadsSQLite(reply("DownloadEntity"), context);
        // One row with ID "" and no rows both read as "", so the count at 130 is what shows a
        // placeholder exists with a non-NULL ID.
        assertEquals("", column(helper, "SELECT ID FROM DownloadEntity"));
        assertEquals("1", column(helper, "SELECT COUNT(*) FROM DownloadEntity WHERE ID IS NOT NULL"));
    }
}
