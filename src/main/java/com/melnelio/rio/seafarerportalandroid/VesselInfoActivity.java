/*
 * Shows the details of one vessel, looked up in the local SQLite table PlanEntity by the integer
 * extra "VSL_OBJ_ID". onCreate queries the rows whose VesselObjId matches, writes the name, type
 * and flag into their text views, and sets the background of linVessel either from an image file
 * produced by EncodeDecode64 or from the no_vessel drawable. The cursor and the database are both
 * closed before onCreate returns. The options menu inflates menu_vessel_info, and its settings
 * item is consumed without any action.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.PlannedVoyageDBHelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class VesselInfoActivity extends AppCompatActivity {
    /**
     * Assigned inside the row loop, once for each row that has an image value.
     */
    EncodeDecode64 objEncode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vessel_info);
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, and that 0 then becomes the query
        // argument "0".
        int vsslId = extras.getInt("VSL_OBJ_ID");

        TextView flag,vesset,vesname;
        vesname = (TextView)findViewById(R.id.txtVesselNameValue);
        vesset = (TextView)findViewById(R.id.txtVesselTypeValue);
        flag  =(TextView)findViewById(R.id.txtFlagValue);



        // _id is fetched along with the others, but only the four named columns are read below.
        String[] projection = {
                "_id",
                "VesselName",
                "VesselType",
                "Flag",
                "VesselImageUrl"
        };

        // The id is bound through the ? placeholder from selectionArgs, not spliced into the SQL
        // text.
        String selection = "VesselObjId = ? ";
        String[] selectionArgs = { String.valueOf(vsslId) };


        PlannedVoyageDBHelper helper = new PlannedVoyageDBHelper(this.getApplicationContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cur =  db.query( "PlanEntity", projection,
                selection, selectionArgs, null, null, null);

        cur.moveToFirst();
        // moveToFirst returns false for an empty result, so when no row matches, the views keep
        // their layout text and the background is left unchanged.
        if (cur.moveToFirst()) {
            // Every matching row writes to the same views, so with several rows the last one read
            // is what stays on screen.
            do {
                LinearLayout layout = (LinearLayout)findViewById(R.id.linVessel);
                String imageUrl = cur.getString(cur.getColumnIndexOrThrow("VesselImageUrl"));
                // An image is used only when the stored value is neither the empty string nor the
                // literal text "null"; otherwise the placeholder drawable is shown.
                if (!imageUrl.matches("") && !imageUrl.equals("null")) {
                    objEncode = new EncodeDecode64(this.getApplicationContext(), Long.toHexString(System.currentTimeMillis()));
                    // decodeFile receives the stored column value and returns a file path, which
                    // BitmapFactory then reads.
                    String imagePath = objEncode.decodeFile(cur.getString(cur.getColumnIndexOrThrow("VesselImageUrl")));
                    File cacheFile = new File(imagePath, "");
                    // Default options, so the bitmap is decoded at the file's full size.
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    final Bitmap bitmap_image = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), o);

                    Drawable mDrawable = new BitmapDrawable(bitmap_image);
                    layout.setBackground(mDrawable);
                } else {
                    // Placeholder background for rows without an image value.
                    layout.setBackgroundResource(R.drawable.no_vessel);
                    }
                vesname.setText(cur.getString(cur.getColumnIndexOrThrow("VesselName")));
                vesset = (TextView)findViewById(R.id.txtVesselTypeValue);
                vesset.setText(cur.getString(cur.getColumnIndexOrThrow("VesselType")));

                flag  =(TextView)findViewById(R.id.txtFlagValue);
                flag.setText(cur.getString(cur.getColumnIndexOrThrow("Flag")));

            } while (cur.moveToNext());


            }
        // The cursor is closed before the database it reads from.
        cur.close();
        db.close();






    }

        @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vessel_info, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as handled but does nothing.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
