/*
 * Fills the expense form's layout, keeps the one bill the user picks and sends the whole claim in
 * a single Volley POST. addAttachment only records and previews the file; saveExpense reads it at
 * send time, so the file must still be readable then. The submit button stays hidden while a save
 * is pending and comes back on every outcome except success, which closes the screen.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.CommonFunctions;
import helper.SpinnerObject;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expense claim with one attachment (the bill), used while SF_EXPENSE_MULTIPART_ENABLE is off. The
 * claim goes to Payment/InsertExpense as JSON, the bill base64-encoded in it; FileName and
 * FileBlob are empty when no new bill was picked (an edited claim keeping its bill).
 */
public class SubmitBillActivity extends ExpenseClaimForm {
    /**
     * The most recently picked bill; null until one is picked, and each new pick replaces the
     * previous one.
     */
    File attachment;

    @Override
    int getLayout() {
        return R.layout.submit_bill;
    }

    @Override
    void addAttachment(File file) {
        attachment = file;
        ImageView imgAttachment = findViewById(R.id.imgAttachment);
        // Only the ending of the name decides the preview, and the match is case-sensitive, so a
        // file named BILL.PDF goes to the bitmap branch.
        if (file.getName().endsWith(".pdf")) {
            imgAttachment.setImageResource(R.drawable.pdf);
        } else {
            // Any other file is decoded as an image and shrunk, with 500 passed as the size,
            // before it is shown.
            imgAttachment.setImageBitmap(commonFunctions.getResizedBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()), 500));
        }
    }

    @Override
    void saveExpense() {
        // Hiding the button keeps a second tap from sending the same claim again while this one is
        // pending.
        btnSubmit.setVisibility(View.GONE);
        pDialog.setMessage("Saving..");
        showDialog();

        SpinnerObject vessel = selected(spnVessel);
        JSONObject postData = new JSONObject();
        try {
            postData.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            postData.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            postData.put("OperationType", getOperationType());
            postData.put("ExpId", getExpenseId());
            postData.put("VesselId", String.valueOf(vessel.getId()));
            postData.put("VesselObjectId", vessel.getDatabaseCode());
            postData.put("ExpenseDate", edtDate.getText().toString());
            postData.put("CategoryCode", selected(spnCategory).getDatabaseCode());
            postData.put("Description", edtDescription.getText().toString());
            postData.put("Amount", edtAmount.getText().toString());
            postData.put("CurrencyId", String.valueOf(selected(spnCurrency).getId()));
            postData.put("Place", edtPlace.getText().toString());
            // The bill's name and content; both empty when no new bill was picked.
            postData.put("FileName", attachment == null ? "" : attachment.getName());
            // The whole file is read into memory here. Base64.DEFAULT breaks the encoded text into
            // lines, so the server gets wrapped base64. A failed read goes to the IOException
            // branch below before anything is sent.
            postData.put("FileBlob", attachment == null ? "" : Base64.encodeToString(FileUtils.readFileToByteArray(attachment), Base64.DEFAULT));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            hideDialog();
            btnSubmit.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "The bill file could not be read. Please pick it again.", Toast.LENGTH_LONG).show();
            // Returning here sends nothing and leaves the form filled, so the user can pick the
            // bill again and resubmit.
            return;
        }

        Log.d("url", AppConfig.URL_SERVER + ExpenseContract.Expense.EXPENSE_SAVE_METHOD);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + ExpenseContract.Expense.EXPENSE_SAVE_METHOD,
                postData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideDialog();
                // A refused claim shows the server's message (in isAutenticate) and stays open.
                if (commonFunctions.isAutenticate(response)) {
                    Toast.makeText(getApplicationContext(), CommonFunctions.getCommonEntityMessage(response), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    btnSubmit.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                hideDialog();
                btnSubmit.setVisibility(View.VISIBLE);
                // Every Volley failure, including a server error status or a timeout, shows the
                // same no-internet message.
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        // The timeout is 250000 ms with one retry. Before retrying, Volley adds timeout × 1.0 to
        // the timeout, so the retry may wait up to 500 s.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        queue.add(jsonObjReq);
    }
}
