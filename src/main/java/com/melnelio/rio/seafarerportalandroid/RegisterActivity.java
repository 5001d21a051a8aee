/*
 * Shows a form for email, password and confirmation and, when the register button is tapped, sends
 * the email and password as a JSON POST to the registration URL. The click handler validates input
 * first and only then shows the progress dialog and queues the request; both the success and the
 * error listener hide that dialog again. A successful response shows the server's message, if any,
 * and closes the activity, while any network or server error leaves the form open with a
 * connection toast.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.CommonFunctions;

import org.json.JSONException;
import org.json.JSONObject;

// Register the user with username/email and password
public class RegisterActivity extends Activity {
    private Button btnRegister;
    private EditText inputEmail;
    private EditText inputPassword;
    private EditText inputConfirmPassword;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        // The user cannot cancel the dialog, so it stays up until hideDialog runs from one of the
        // two Volley listeners.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // Register Button
        btnRegister = (Button) findViewById(R.id.btnRegister);

        // Email Editext
        inputEmail = (EditText) findViewById(R.id.txtemail);

        // Password EditText
        inputPassword = (EditText) findViewById(R.id.txtpassword);

        // Confirm Password EditText
        inputConfirmPassword = (EditText) findViewById(R.id.txtconfirmpassword);

        // Listening to Register Button
        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String email = inputEmail.getText().toString();
                String password = inputPassword.getText().toString();
                String confirmPassword = inputConfirmPassword.getText().toString();

                // Trimming is used only for this emptiness check, so a field holding only spaces,
                // such as "   ", has trimmed length 0 and is rejected, while " a" passes.
                if (email.trim().length() > 0 && password.trim().length() > 0 && confirmPassword.trim().length() > 0) {
                    // The comparison is done on the values exactly as typed, which is also what
                    // the body carries.
                    if (password.equals(confirmPassword)) {
                        pDialog.setMessage("Registering in ...");
                        showDialog();

                        JSONObject jsonBodyObj = new JSONObject();
                        // If a put fails, the exception is only printed and the request still goes
                        // out with whatever keys were added.
                        try {
                            jsonBodyObj.put("Username", email);
                            jsonBodyObj.put("Password", password);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.e("url", AppConfig.URL_REGISTER);


                        // The request goes on the app's one RequestQueue, which holds the
                        // application context, not this activity.
                        RequestQueue requestQ = AppController.getInstance().getRequestQueue();

                        // making fresh volley request and getting json
                        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST,
                                AppConfig.URL_REGISTER, jsonBodyObj, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {

                                    // Hiding the dialog first means it is dismissed even when
                                    // reading the message below throws and the catch block skips
                                    // finish().
                                    hideDialog();

                                    String message = CommonFunctions.getCommonEntityMessage(response);

                                    if (!"".equals(message)) {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                    }
                                    // Runs for every response this listener receives, whatever the
                                    // message says, so the activity closes after any successful
                                    // HTTP reply.
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                                Log.d("PANDA", error.toString());
                                hideDialog();
                                // Every failure, including timeouts and error status codes from
                                // the server, shows the same no-internet text; the details go only
                                // to the log.
                                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                            }
                        }
                        );

                        // Each attempt may wait 250 * 1000 = 250,000 ms, that is 250 seconds,
                        // before timing out, with Volley's default retry count and backoff
                        // multiplier.
                        jsonReq.setRetryPolicy(new DefaultRetryPolicy(250 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQ.add(jsonReq);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "The passwords entered don't match. Try again?", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please enter the credentials!", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

    }

    /**
     * The isShowing guard makes a repeated call a no-op rather than showing the dialog twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only while showing, so a second call after the dialog is gone does nothing.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
