/*
 * Activity whose one button opens an email chooser. The recipient, subject and body come from
 * CommonFunctions.getMessageBody("HOME"), and every file in the app's logs folder is attached as a
 * FileProvider content URI.
 */
package helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.mariapps.seafarerportal.xtholdings.R;

import java.io.File;
import java.util.ArrayList;

public class ShareActivity extends AppCompatActivity {
    Button btnSendReport;
    CommonFunctions commonFunctions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        btnSendReport=(Button) findViewById(R.id.btnSendReport);
        commonFunctions=new CommonFunctions(this);
        btnSendReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> subjectBody= commonFunctions.getMessageBody("HOME");

                Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
                email.setType("text/plain");
                // The list must have at least three entries: index 2 is the recipient, 0 the
                // subject and 1 the body.
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{subjectBody.get(2)});
                email.putExtra(Intent.EXTRA_SUBJECT, subjectBody.get(0));
                email.putExtra(Intent.EXTRA_TEXT, subjectBody.get(1));

                String path = getApplicationContext().getFilesDir().getAbsolutePath()
                        .toString() + "/SeafarerPortalXT/logs";

                File dir = new File(path);
                // listFiles returns null if the folder is missing; the loop then throws, the empty
                // catch swallows it, and the email is sent with no attachments.
                File[] files = dir.listFiles();
                ArrayList<Uri> uris = new ArrayList<Uri>();
                try {
                    // If one file fails to get a URI, the catch ends the loop, so files after it
                    // are left out while earlier ones stay attached.
                    for (int i = 0; i < files.length; i++) {
                        // The authority string must match a FileProvider declared in the manifest,
                        // or getUriForFile throws.
                        Uri attachment = FileProvider.getUriForFile(getApplicationContext(), "com.mariapps.seafarerportal.xtholdings.provider", files[i]);
                        uris.add(attachment);
                    }
                } catch (Exception ex) {

                }


                // ACTION_SEND_MULTIPLE reads its attachments from EXTRA_STREAM as an ArrayList of
                // Uri.
                email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                startActivity(Intent.createChooser(email, "Send Email"));
            }
        });
    }
}
