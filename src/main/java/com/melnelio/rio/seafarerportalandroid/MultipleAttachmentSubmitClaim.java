/*
 * Subclass of ExpenseClaimForm that overrides its getLayout, addAttachment and saveExpense hooks.
 * It reuses the form's fields for the claim, session, spinners, text inputs, dialog and submit
 * button. Rows in attachments are either local files with no id, or server copies fetched through
 * Volley for an edited claim. Removing a row drops it from the list and, for a server row, records
 * its id. Saving switches to Retrofit: new files become file parts and every other value a text
 * part. The reply then closes the form, sends an unauthorised user to login, or re-enables the
 * submit button.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.APIClient;
import helper.ApiInterface;
import helper.FileDownload;
import helper.SpinnerObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expense claim with any number of attachments, used while SF_EXPENSE_MULTIPART_ENABLE is on. An
 * edited claim's attachments come from Attachments/AttachmentsList; removing one of them adds its
 * id to DeletedIds. The claim and the new files go to Payment/InsertExpenseV2 as multipart.
 */
public class MultipleAttachmentSubmitClaim extends ExpenseClaimForm {
    /**
     * Rows given to the adapter. A null id marks a local file picked in this session; a non-null
     * id marks a server attachment fetched for an edited claim.
     */
    List<ExpenseAttachmentModel> attachments = new ArrayList<>();
    /**
     * Joined with commas into one text part on save.
     */
    List<Integer> deletedIds = new ArrayList<>();
    ExpenseAttachmentAdapter adapter;

    @Override
    int getLayout() {
        return R.layout.multiple_attachment_submit_claim;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no expenseModel the claim is new and the adapter gets STATUS_PENDING; an edited
        // claim passes its own approval value.
        adapter = new ExpenseAttachmentAdapter(this, attachments,
                expenseModel == null ? ExpenseContract.Expense.STATUS_PENDING : expenseModel.getApproved());
        adapter.setRowClickListener(new ExpenseAttachmentAdapter.OnClickListener() {
            @Override
            public void onItemClicked(Integer Id, int position) {
                // Only attachments the server holds have an id; a new file is simply dropped.
                if (Id != null) {
                    deletedIds.add(Id);
                }
                attachments.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onImageViewClicked(ExpenseAttachmentModel model) {
                // getDocType never returns null, so equals cannot throw. Only IMG opens in
                // ImageViewActivity; anything else, including the empty type, goes to
                // FileDownload.
                if (model.getDoctype().equals("IMG")) {
                    Intent intent = new Intent(MultipleAttachmentSubmitClaim.this, ImageViewActivity.class);
                    intent.putExtra("IMAGE_URL", model.getFileUrl());
                    startActivity(intent);
                } else {
                    new FileDownload(MultipleAttachmentSubmitClaim.this, model.getFileName()).FileOpen(model.getFileUrl());
                }
            }
        });
        ((ListView) findViewById(R.id.lstAttachments)).setAdapter(adapter);
        // A new claim has nothing on the server, so its list starts empty.
        if (expenseModel != null) {
            fetchAttachments();
        }
    }

    /** The adapter's type code, from the file name's extension. */
    static String getDocType(String fileName) {
        // Takes everything after the last dot, lowercased; with no dot, lastIndexOf gives -1 and
        // the whole name is used. For example, "Scan.JPEG" gives "jpeg", which matches the image
        // pattern, and "sheet.xlsx" starts with xls and gives "EXL".
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        if (extension.equals("pdf")) {
            return "PDF";
        } else if (extension.startsWith("doc")) {
            return "DOC";
        } else if (extension.startsWith("xls")) {
            return "EXL";
        } else if (extension.matches("jpg|jpeg|png|gif|bmp")) {
            return "IMG";
        }
        // Unknown extensions such as txt fall through to an empty type.
        return "";
    }

    @Override
    void addAttachment(File file) {
        // A new file has no id; its FileUrl is its local path.
        attachments.add(new ExpenseAttachmentModel(null, file.getName(), file.getAbsolutePath(), getDocType(file.getName())));
        // A refresh follows every change to attachments so the list shows it.
        adapter.notifyDataSetChanged();
    }

    /**
     * Each attachment arrives as base64 content and is written to the app's folder, since the
     * adapter and the viewers open attachments by local path.
     */
    private void fetchAttachments() {
        JSONObject postData = new JSONObject();
        try {
            postData.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            postData.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            // The claim's own id selects whose attachments come back.
            postData.put("ExpId", expenseModel.getExpense_Id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("url", AppConfig.URL_SERVER + ExpenseContract.Expense.EXPENSE_ATTACHMENTS_FETCH);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + ExpenseContract.Expense.EXPENSE_ATTACHMENTS_FETCH,
                postData, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // In org.json, JSONObject.NULL equals null, so this skips a JSON null array. A
                    // missing key makes get throw, which the catch below absorbs.
                    if (commonFunctions.isAutenticate(response) && !response.get(ExpenseContract.DownloadFilesEntity.TABLE_NAME).equals(null)) {
                        JSONArray files = response.getJSONArray(ExpenseContract.DownloadFilesEntity.TABLE_NAME);
                        for (int i = 0; i < files.length(); i++) {
                            JSONObject file = files.getJSONObject(i);
                            String fileName = file.getString(ExpenseContract.DownloadFilesEntity.COLUMN_NAME_FILE_NAME);
                            String path = new EncodeDecode64(getApplicationContext(), fileName).decodeFile(file.getString(ExpenseContract.DownloadFilesEntity.COLUMN_NAME_FILE_URL));
                            // The server id is kept so that removing this row later records it in
                            // deletedIds.
                            attachments.add(new ExpenseAttachmentModel(file.getInt(ExpenseContract.DownloadFilesEntity.COLUMN_NAME_ID), fileName, path, getDocType(fileName)));
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                // Every Volley error here is shown as the no-internet message, without a network
                // check.
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        // Same Volley policy as LoginOTPActivity: a 250 s timeout and one retry with the timeout
        // doubled.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        queue.add(jsonObjReq);
    }

    /**
     * Wraps a plain value as a text/plain multipart body.
     */
    private RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    void saveExpense() {
        // The button stays hidden while the request runs, so one tap sends one request. It comes
        // back on failure or on a rejected save.
        btnSubmit.setVisibility(View.GONE);
        pDialog.setMessage("Saving..");
        showDialog();

        // The new files (no id yet) go as file parts, named like AddDocument's.
        List<MultipartBody.Part> files = new ArrayList<>();
        for (ExpenseAttachmentModel attachment : attachments) {
            // Only rows with no id are uploaded; server attachments stay where they are unless
            // listed in DeletedIds.
            if (attachment.getId() == null) {
                File file = new File(attachment.getFileUrl());
                files.add(MultipartBody.Part.createFormData("", file.getName(), RequestBody.create(MediaType.parse("*/*"), file)));
            }
        }
        // Comma-separated ids, e.g. "12,15".
        StringBuilder deleted = new StringBuilder();
        for (Integer id : deletedIds) {
            // The separator goes in only once the builder has text, so an empty list yields an
            // empty string and a single id has no comma.
            deleted.append(deleted.length() > 0 ? "," : "").append(id);
        }
        SpinnerObject vessel = selected(spnVessel);
        // Arguments are positional: each value must stay in the slot ApiInterface.saveExpense
        // declares for it.
        Call<MultipleAttachmentSubmitClaimResponseObj> call = APIClient.getClient().create(ApiInterface.class).saveExpense(
                files.toArray(new MultipartBody.Part[files.size()]),
                text(String.valueOf(vessel.getId())),
                text(vessel.getDatabaseCode()),
                text(String.valueOf(sessionManager.getEmpID())),
                text(getExpenseId()),
                text(getOperationType()),
                text(edtDate.getText().toString()),
                text(selected(spnCategory).getDatabaseCode()),
                text(edtDescription.getText().toString()),
                text(edtAmount.getText().toString()),
                text(String.valueOf(selected(spnCurrency).getId())),
                text(edtPlace.getText().toString()),
                text(sessionManager.getDeviceID()),
                text(deleted.toString()));
        // Retrofit runs these callbacks on the main thread on Android, so they can update views
        // directly.
        call.enqueue(new Callback<MultipleAttachmentSubmitClaimResponseObj>() {
            @Override
            public void onResponse(Call<MultipleAttachmentSubmitClaimResponseObj> call, Response<MultipleAttachmentSubmitClaimResponseObj> response) {
                hideDialog();
                MultipleAttachmentSubmitClaimResponseObj responseObj = response.body();
                if (responseObj == null) {
                    // A null body means an unsuccessful HTTP reply. Routing it through onFailure
                    // restores the button and shows the same message as a network error.
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                MultipleAttachmentSubmitClaimResponseObj.CommonEntity commonEntity = responseObj.getCommonEntity();
                if ("N".equals(commonEntity.getIsauthourized())) {
                    // An expired login goes back to the login screen.
                    startActivity(new Intent(MultipleAttachmentSubmitClaim.this, LoginActivity.class));
                    sessionManager.setLogin(false);
                    finish();
                    return;
                }
                // The server's message is shown for both outcomes below.
                Toast.makeText(getApplicationContext(), commonEntity.getMessage(), Toast.LENGTH_LONG).show();
                // Only "Y" closes the form; anything else keeps it open with the button back for
                // another try.
                if ("Y".equals(commonEntity.getTransactionstatus())) {
                    finish();
                } else {
                    btnSubmit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<MultipleAttachmentSubmitClaimResponseObj> call, Throwable t) {
                hideDialog();
                btnSubmit.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
    }
}
