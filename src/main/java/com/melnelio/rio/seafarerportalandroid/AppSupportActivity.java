/*
 * Shows one of three message forms (app support, an Innov8 idea, or a Speak Up report), chosen
 * from the FromPage and FromActivity intent extras, and posts the entry as JSON to the server's
 * MobileEmailNotification endpoint. onCreate picks the visible panel and reads the rank and email
 * from the local profile database. The Send button runs validateFields, then
 * makeSubjectAndMessage, which fills the shared subject, message, notifyType, flag and empcode
 * fields that sendMessage puts into the request body. A reply of Success clears the form through
 * clearFields, and a progress dialog covers the time the request is in flight.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MyProfileDBHelper;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.CommonFunctions;
import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSupportActivity extends AppCompatActivity {

    /**
     * subject, message and notifyType stay null until makeSubjectAndMessage runs. flag and empcode
     * keep the empty string unless a Speak Up send with the MARPOL box checked or the Login path
     * sets them, and the request sends whatever they hold.
     */
    String fromPage, fromActivity, subject, message, notifyType, speakUpMessageForIdentity = "", flag = "", rank = "", emailId = "", empcode = "";
    EditText edtCode, edtName;
    Button btnSend;
    /**
     * Filled from getRankAndEmail, which is read as index 0 for the rank and index 1 for the
     * email.
     */
    ArrayList<String> profileData;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    CommonFunctions commonFunctions;
    MyProfileDBHelper myProfileDBHelper;
    LinearLayout linAppSupport, linNameAndCode, linInnovate, linSpeakUp, linIdentityRevealed;
    TextInputEditText edtSubject, edtMessage, edtInno8Message,
            edtSpkUpMessage, edtSpeakUpSubject;
    CheckBox chkIsMarPol;
    Switch swtIdentityRevealed;
    AppCompatTextView txtSubject;


    /**
     * This is the default Oncreate method
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_support_activity);


        sessionManager = new SessionManager(AppSupportActivity.this);
        commonFunctions = new CommonFunctions(AppSupportActivity.this);
        myProfileDBHelper = new MyProfileDBHelper(getApplicationContext());
        // One dialog is reused for every send, and showDialog and hideDialog guard it with
        // isShowing.
        progressDialog = new ProgressDialog(AppSupportActivity.this);


        ActionBar actionBar = getSupportActionBar();
        // Onboard sessions get the onboard theme colour on the action bar; every other session
        // gets the primary colour.
        if (sessionManager.getIsOnBoard()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_onboard)));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary)));
        }

        edtMessage = (TextInputEditText) findViewById(R.id.edtMessage);
        edtName = (EditText) findViewById(R.id.edtName);
        edtCode = (EditText) findViewById(R.id.edtCode);
        edtSubject = (TextInputEditText) findViewById(R.id.edtSubject);
        txtSubject = (AppCompatTextView) findViewById(R.id.txtSubject);
        edtInno8Message = (TextInputEditText) findViewById(R.id.edtInno8Message);
        edtSpkUpMessage = (TextInputEditText) findViewById(R.id.edtSpkUpMessage);
        edtSpeakUpSubject = (TextInputEditText) findViewById(R.id.edtSpeakUpSubject);
        chkIsMarPol = (CheckBox) findViewById(R.id.chkIsMarPol);
        swtIdentityRevealed = (Switch) findViewById(R.id.swtIdentityRevealed);
        btnSend = (Button) findViewById(R.id.btnSend);
        linAppSupport = (LinearLayout) findViewById(R.id.linAppSupport);
        linNameAndCode = (LinearLayout) findViewById(R.id.linNameAndCode);
        linInnovate = (LinearLayout) findViewById(R.id.linInnovate);
        linSpeakUp = (LinearLayout) findViewById(R.id.linSpeakUp);
        linIdentityRevealed = (LinearLayout) findViewById(R.id.linIdentityRevealed);


        // If the profile read throws, returns null or returns fewer than two entries, the
        // exception is swallowed and rank and emailId stay empty. The identity block then shows a
        // blank rank and the Innov8 body a blank email.
        try {
            profileData = myProfileDBHelper.getRankAndEmail();
            rank = profileData.get(0);
            emailId = profileData.get(1);
        } catch (Exception ex) {

        }


        // The launching intent must carry extras with FromPage, or the checks below throw a
        // NullPointerException. FromActivity is dereferenced only when FromPage is AppSupport,
        // because each check tests fromPage first and && stops there.
        Bundle bundle = getIntent().getExtras(); //data being received
        fromPage = bundle.getString("FromPage");
        fromActivity = bundle.getString("FromActivity");


        // Sets the starting state of MARPOL off, identity row hidden and identity switch on before
        // the listener is attached, so no callback fires for it.
        chkIsMarPol.setChecked(false);
        linIdentityRevealed.setVisibility(View.GONE);
        swtIdentityRevealed.setChecked(true);

        // AppSupport from Home shows the support form with the session employee code in the
        // subject label, and from Login it also shows the name and code inputs. Innovate shows the
        // idea form, and any other combination falls through to the Speak Up form; validateFields
        // follows the same chain.
        if (fromPage.equals("AppSupport") && fromActivity.equals("Home")) {
            txtSubject.setText("Seafarer Portal Android Support [Code: " + sessionManager.getEmpCode() + "]");
            linAppSupport.setVisibility(View.VISIBLE);
            linInnovate.setVisibility(View.GONE);
            linSpeakUp.setVisibility(View.GONE);
            linNameAndCode.setVisibility(View.GONE);
        } else if (fromPage.equals("AppSupport") && fromActivity.equals("Login")) {
            txtSubject.setText("Android app support");
            linAppSupport.setVisibility(View.VISIBLE);
            linInnovate.setVisibility(View.GONE);
            linSpeakUp.setVisibility(View.GONE);
            linNameAndCode.setVisibility(View.VISIBLE);
        } else if (fromPage.equals("Innovate")) {
            setTitle("Innov8");
            linAppSupport.setVisibility(View.GONE);
            linInnovate.setVisibility(View.VISIBLE);
            linSpeakUp.setVisibility(View.GONE);
        } else {
            setTitle("Speak Up");
            linAppSupport.setVisibility(View.GONE);
            linInnovate.setVisibility(View.GONE);
            linSpeakUp.setVisibility(View.VISIBLE);
        }


        // Built once here, after rank is loaded, from the session name and code.
        // makeSubjectAndMessage appends it to Speak Up messages while the switch is on.
        speakUpMessageForIdentity = " Name : " + sessionManager.getEmpName() + "\n Rank : " + rank + "\n Code : " +
                sessionManager.getEmpCode() + "\n";


        // Checking MARPOL reveals the identity switch and turns it back on. Unchecking only hides
        // the row and leaves the switch as it was, and makeSubjectAndMessage still reads it, so
        // with the box never checked the switch stays on and the identity is appended.
        chkIsMarPol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    linIdentityRevealed.setVisibility(View.VISIBLE);
                    swtIdentityRevealed.setChecked(true);
                } else {
                    linIdentityRevealed.setVisibility(View.GONE);
                }
            }
        });



        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting is also gated by the validateFields call inside sendMessage.
                if (validateFields()) {
                    makeSubjectAndMessage(fromPage);
                }

            }
        });

    }


    /**
     * This methos is to validate the input fields
     * @return boolean value
     */
    private boolean validateFields() {

        // Only the visible panel's inputs are checked, in top-to-bottom order; the first empty one
        // raises a toast and returns false. isEmpty is used without trimming, so a lone space
        // counts as filled.
        if (fromPage.equals("AppSupport") && fromActivity.equals("Home")) {
            if (edtMessage.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter a messaege", Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (fromPage.equals("AppSupport") && fromActivity.equals("Login")) {
            if (edtName.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter the name", Toast.LENGTH_LONG).show();
                return false;
            } else if (edtCode.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter the code", Toast.LENGTH_LONG).show();
                return false;
            } else if (edtMessage.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter a messaege", Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (fromPage.equals("Innovate")) {

            if (edtSubject.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter a subject", Toast.LENGTH_LONG).show();
                return false;
            } else if (edtInno8Message.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter a message", Toast.LENGTH_LONG).show();
                return false;
            }

        } else {
            if (edtSpeakUpSubject.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter a subject", Toast.LENGTH_LONG).show();
                return false;
            } else if (edtSpkUpMessage.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter a message", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }


    /**
     * This method formatts the subject and message
     * @param fromPage
     */
    private void makeSubjectAndMessage(String fromPage) {

        // identity is only appended while the switch is on
        String identity = swtIdentityRevealed.isChecked() ? speakUpMessageForIdentity : "";

        // Each branch sets subject, message and notifyType (APS, INV or SPK). For example, on the
        // Login path with message Hi, name X and code 42, message becomes Hi followed by a Name :
        // X line and a Code : 42 line, and empcode becomes 42.
        if (fromPage.equals("AppSupport")) {

            if (fromActivity.equals("Login")) {
                subject = "Seafarer Portal Android Support";
                // This is the only place empcode is filled, so on every other path EmpCode is sent
                // as the empty string.
                empcode = edtCode.getText().toString();
            } else {
                subject = "Seafarer Portal Android Support [Code: " + sessionManager.getEmpCode() + "]";
            }

            if (fromActivity.equals("Login")) {
                message = edtMessage.getText().toString() + "\n Name : " + edtName.getText().toString() +
                        "\n Code : " + edtCode.getText().toString();
            } else {
                message = edtMessage.getText().toString();
            }

            notifyType = "APS";
        } else if (fromPage.equals("Innovate")) {
            // The Innov8 body packs the session name and code and the emailId read in onCreate,
            // then the summary typed in edtSubject and the benefit text from edtInno8Message.
            subject = "Innovate from " + sessionManager.getEmpName() + ", " + sessionManager.getEmpCode();
            message = " Personal data : " + sessionManager.getEmpName() + "[Code: " + sessionManager.getEmpCode() + "], " +
                    "Email : " + emailId + "\n Idea summary : \n "
                    + edtSubject.getText().toString() + "\n How will this benefit BSM?  : \n" +
                    edtInno8Message.getText().toString();
            notifyType = "INV";
        } else {
            // flag is reassigned on every Speak Up send, so an earlier MAR value does not carry
            // into a later unchecked send.
            if (chkIsMarPol.isChecked()) {
                flag = "MAR";
            } else {
                flag = "";
            }
            subject = edtSpeakUpSubject.getText().toString();
            // When the switch is off, identity is the empty string and the body is just the typed
            // text followed by a newline and a space.
            message = edtSpkUpMessage.getText().toString() + "\n " + identity;
            notifyType = "SPK";
        }

        // sendMessage reads the fields set above, so it has to run after them.
        sendMessage();
    }


    /**
     * This method is used to send the message to server
     */
    private void sendMessage() {

        // A false result returns without sending and without touching the dialog, which has not
        // been shown yet.
        if (validateFields()) {
            progressDialog.setMessage("Sending...");
            showDialog();

            // If a put throws, the trace is printed and the object is still sent with whatever
            // keys were already added.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("EmpId", String.valueOf(sessionManager.getEmpID()));
                jsonObject.put("EmpCode", empcode);
                jsonObject.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
                jsonObject.put("NotifyType", notifyType);
                jsonObject.put("Subject", subject);
                jsonObject.put("MessageBody", message);
                // Version is a fixed string here and is not read from the installed package.
                jsonObject.put("Version", "1.0.10");
                jsonObject.put("Flag", flag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("par", jsonObject.toString());
            Log.e("url", AppConfig.URL_SERVER + "Notification/MobileEmailNotification");
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "Notification/MobileEmailNotification", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        hideDialog();
                        // When isAutenticate returns false, nothing is shown here. Only a common
                        // entity message equal to Success counts as sent and clears the form; any
                        // other message keeps the inputs so the user can press Send again.
                        if (commonFunctions.isAutenticate(response)) {
                            if (CommonFunctions.getCommonEntityMessage(response).equals("Success")) {
                                Toast.makeText(getApplicationContext(), "Message sent successfully", Toast.LENGTH_LONG).show();
                                hideDialog();
                                clearFields();
                            } else {
                                Toast.makeText(getApplicationContext(), "Message could not be sent", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception while reading the reply still dismisses the dialog, so the
                        // spinner is not left on screen.
                        hideDialog();
                        ex.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors are only logged and the dialog dismissed; the user
                    // gets no toast.
                    VolleyLog.d("PANDA", "Error: " + error.getMessage());
                    Log.d("PANDA", error.toString());
                    hideDialog();
                }
            });

            // Sets an initial timeout of 250000 ms (about four minutes), with Volley's default
            // retry count and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The queue from AppController runs the request off the main thread and delivers both
            // listeners back on the main thread.
            requestQueue.add(jsonObjectRequest);

        }

    }


    /**
     * This method clears the fields and resets the checkboxes
     */
    private void clearFields() {
        // Restores the onCreate defaults. If chkIsMarPol was checked, setting it false fires its
        // listener, which hides the identity row, and the switch is then set back on.
        edtMessage.setText("");
        edtCode.setText("");
        edtName.setText("");
        edtSubject.setText("");
        edtInno8Message.setText("");
        edtSpkUpMessage.setText("");
        edtSpeakUpSubject.setText("");
        chkIsMarPol.setChecked(false);
        swtIdentityRevealed.setChecked(true);
    }


    /**
     * This method is to show the progress dialog
     */
    private void showDialog() {
        // Does nothing if the dialog is already showing, so a repeated call does not show it
        // again.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }



    /**
     * This method is to hide the progress dialog
     */
    private void hideDialog() {
        // Dismisses only while showing, which makes the repeated calls in the response handler
        // no-ops.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
