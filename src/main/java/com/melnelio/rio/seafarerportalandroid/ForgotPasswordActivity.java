/*
 * Lets the user request a password reset by email. A button click runs forgotPassword, which
 * checks that the field is not blank, shows a non-cancelable progress dialog and posts the text as
 * the "Username" field of a JSON body to AppConfig.URL_FORGOT_PASSWORD on the app-wide Volley
 * queue. On a response the server's message is toasted and the screen closes. On any Volley error
 * the dialog is hidden, AppConfig.NO_INTERNET is toasted and the screen stays open for another
 * try.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class ForgotPasswordActivity extends AppCompatActivity {

    private Button btnSend;
    private EditText inputEmail;
    /**
     * One dialog, built in onCreate and reused by showDialog and hideDialog for every send.
     */
    private ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);

        pDialog = new ProgressDialog(this);
        // The back button cannot dismiss it, so only hideDialog in the response or error callback
        // closes it.
        pDialog.setCancelable(false);

        btnSend = (Button) findViewById(R.id.btnSend);
        inputEmail = (EditText) findViewById(R.id.txtemail);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               forgotPassword();

            }
        });


    }

    private void forgotPassword() {

        String email = inputEmail.getText().toString();
        // Whitespace-only input such as "   " counts as empty and only shows a toast; any other
        // input is sent untrimmed.
        if (email.trim().length() > 0) {
            pDialog.setMessage("Sending ...");
            showDialog();

                JSONObject params = new JSONObject();
            try {
                params.put("Username",email);

            } catch (JSONException e) {
                e.printStackTrace();
            }
                RequestQueue queue = AppController.getInstance().getRequestQueue();
                JsonObjectRequest reqLogout = new JsonObjectRequest(
                        Request.Method.POST, AppConfig.URL_FORGOT_PASSWORD, params,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    String strMessage = CommonFunctions.getCommonEntityMessage(response);
                                    if(strMessage!=""){
                                        Toast.makeText(getApplicationContext(),strMessage, Toast.LENGTH_LONG).show();
                                    }

                                    // The dialog is hidden before finish so it closes along with
                                    // the screen.
                                    hideDialog();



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
                        Toast.makeText(getApplicationContext(),
                                AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                    }
                });

                // Volley policy of a 250000 ms socket timeout and one retry, with a backoff
                // multiplier of 1.0 so the retry keeps the same timeout.
                reqLogout.setRetryPolicy(new DefaultRetryPolicy(250000,
                        1,
                        1.0f));
                queue.add(reqLogout);

        } else {
            Toast.makeText(getApplicationContext(), "Please enter the email!", Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void showDialog() {
        // These guards mean repeated calls never re-show a visible dialog or re-dismiss a hidden
        // one.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
