/*
 * Stores training replies through TrainingDBHelper and counts the rows the list query returns. The
 * test shows that a null TrainingEntity empties the list and a later reply fills it again.
 */
package SQLiteHelper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnelio.rio.seafarerportalandroid.TrainingContract;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrainingDBHelperTest {

    /** The training reply is stored and read back the way TrainingFragment queries it. */
    @Test
    public void storesTheReplyAndReplacesTheLastOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TrainingDBHelper helper = new TrainingDBHelper(context);
        helper.setTrainingSQLite(new JSONObject("{\"TrainingEntity\":[{\"TrainingId\":\"7\",\"FromDate\":\"01-Jan-2027\","
                + "\"ToDate\":\"05-Jan-2027\",\"Course\":\"Fire fighting\",\"Venue\":\"Mumbai\",\"Status\":\"C\",\"Code\":\"FF\",\"Name\":\"Basic\"}]}"), context);
        // A null list after one stored course leaves nothing the query at 238 counts.
        helper.setTrainingSQLite(new JSONObject("{\"TrainingEntity\":null}"), context);
        assertEquals(0, courses(helper));

        // Empty FromDate and ToDate strings don't stop the course from being stored and counted.
        helper.setTrainingSQLite(new JSONObject("{\"TrainingEntity\":[{\"TrainingId\":\"8\",\"FromDate\":\"\",\"ToDate\":\"\","
                + "\"Course\":\"First aid\",\"Venue\":\"Manila\",\"Status\":\"P\",\"Code\":\"FA\",\"Name\":\"Aid\"}]}"), context);
        assertEquals(1, courses(helper));
    }

    private int courses(TrainingDBHelper helper) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only rows whose TrainingId differs from the contract's COLUMN_NAME_NULLABLE value count,
        // so a row holding that value as its id is left out. getCount then gives the number of
        // courses.
        Cursor c = db.query(TrainingContract.Training.TABLE_NAME, new String[]{TrainingContract.Training.COLUMN_NAME_COURSE},
                TrainingContract.Training.COLUMN_NAME_TRANING_ID + " <> ? ", new String[]{TrainingContract.Training.COLUMN_NAME_NULLABLE}, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
