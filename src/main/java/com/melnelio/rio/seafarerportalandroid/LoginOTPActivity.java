/*
 * Screen that completes an OTP login: it reads the username from the launching Intent and posts
 * JSON to one of two endpoints, both carrying that username with the employee and device ids kept
 * in SessionManager. On a verified OTP, the reply is written into local SQLite tables for planned
 * voyages, DoA and the profile. The profile's id, code and name then go into the session, the
 * login flag is set and HomeActivity replaces this screen. The resend request only shows the
 * server's message. Both requests share one error listener and one non-cancelable progress dialog,
 * shown before queuing and hidden on every outcome.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MyProfileDBHelper;
import SQLiteHelper.PlannedVoyageDBHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of the OTP login: LoginActivity has posted the credentials (Home/LoginOTPGeneration)
 * and stored DeviceID, VersionNo and EmpID. The user types the OTP; a good one logs in as
 * LoginActivity.checkLogin does, "Resend OTP" asks the server for a new one.
 */
public class LoginOTPActivity extends Activity {

    /**
     * One dialog is shared by both requests; only its message changes between them.
     */
    private ProgressDialog pDialog;
    private EditText inputOTP;
    private SessionManager session;
    private CommonFunctions objCommon;
    /**
     * Taken from the launching Intent's username extra, then shown on screen and sent with both
     * requests.
     */
    private String username;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_otp);
        session = new SessionManager(getApplicationContext());
        objCommon = new CommonFunctions(getApplicationContext());
        new AppConfig(getApplicationContext());
        username = getIntent().getStringExtra("username");

        pDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it with Back; it closes only through
        // hideDialog.
        pDialog.setCancelable(false);
        inputOTP = (EditText) findViewById(R.id.txtOTP);
        ((TextView) findViewById(R.id.txtUsername)).setText(username);

        ((Button) findViewById(R.id.btnVerifyOTP)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so that input of only spaces counts as empty and gets the toast instead
                // of a request.
                String otp = inputOTP.getText().toString().trim();
                if (otp.length() > 0) {
                    loginWithOTP(otp);
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter the OTP!", Toast.LENGTH_LONG).show();
                }
            }
        });
        ((TextView) findViewById(R.id.txtResendOTP)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regenerateOTP();
            }
        });
    }

    private void loginWithOTP(String otp) {
        pDialog.setMessage("Logging in ...");
        showDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("Username", username);
            params.put("OTP", otp);
            // The session keeps the id as an int; the server gets it as text.
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", session.getDeviceID());
            params.put("Token_Id", session.getRegistrationId());
            params.put("Device_Type", "ANDROID");
            params.put("Version", "1.0.10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("url", AppConfig.URL_SERVER + MasterContract.NSB_LOGIN_WITH_OTP);
        RequestQueue req = AppController.getInstance().getRequestQueue();
        // Volley posts params as the JSON body and runs both listeners on the main thread, so they
        // can touch the dialog and start activities directly.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + MasterContract.NSB_LOGIN_WITH_OTP, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Both CommonFunctions checks must pass; otherwise this listener only closes
                    // the dialog.
                    if (objCommon.isAutenticateUser(jsonObject) && objCommon.isAutenticate(jsonObject)) {
                        // The local tables are filled before the session changes.
                        // setMyProfileSQLite hands back the profile that supplies the session
                        // values below.
                        PlannedVoyageDBHelper pd = new PlannedVoyageDBHelper(getApplicationContext());
                        pd.setPlannedVoyageSQLite(jsonObject, getApplicationContext());

                        MyProfileDBHelper myProfileDBHelper = new MyProfileDBHelper(getApplicationContext());
                        myProfileDBHelper.setDoASQLite(jsonObject);
                        MyProfileModel itemObj = myProfileDBHelper.setMyProfileSQLite(jsonObject, getApplicationContext());

                        // Any exception in this block, for example a non-numeric profile id in
                        // parseInt, jumps to the catch before setLogin(true). The session is then
                        // not marked logged in, although the tables written above stay written.
                        session.setEmpID(Integer.parseInt(itemObj.getId()));
                        session.setEmpCode(itemObj.getCode());
                        session.setEmpName(itemObj.getName());
                        session.setLogin(true);
                        hideDialog();
                        startActivity(new Intent(LoginOTPActivity.this, HomeActivity.class));
                        // Finishing removes this screen from the back stack, so Back from
                        // HomeActivity does not return to the OTP prompt.
                        finish();
                    } else {
                        hideDialog();
                    }
                } catch (Exception exception) {
                    hideDialog();
                    exception.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.server_busy, Toast.LENGTH_LONG).show();
                }
            }
        }, errorListener());
        // Volley's DefaultRetryPolicy: a 250 s timeout and one retry. The backoff multiplier of
        // 1.0 adds the current timeout again, so the retry waits up to 500 s.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        req.add(jsObjRequest);
    }

    private void regenerateOTP() {
        pDialog.setMessage("Sending ...");
        showDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("Username", username);
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", session.getDeviceID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("url", AppConfig.URL_SERVER + MasterContract.NSB_REGENRATE_LOGIN_OTP);
        RequestQueue req = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + MasterContract.NSB_REGENRATE_LOGIN_OTP, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Closed first because any reply ends the wait, whether or not it passes the
                // checks below.
                hideDialog();
                if (objCommon.isAutenticateUser(jsonObject) && objCommon.isAutenticate(jsonObject)) {
                    String strMessage = CommonFunctions.getCommonEntityMessage(jsonObject);
                    // An empty message shows no toast.
                    if (!strMessage.equals("")) {
                        Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, errorListener());
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        req.add(jsObjRequest);
    }

    /**
     * Shared by both requests. A network check at error time picks the message: server busy when a
     * connection exists, the no-internet text otherwise.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
                if (CommonFunctions.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.server_busy, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Both helpers are guarded, so repeated show or hide calls do nothing.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
