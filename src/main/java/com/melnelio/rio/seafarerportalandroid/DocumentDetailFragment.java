/*
 * Shows one category of seafarer documents as a list drawn from a local SQLite table, and lets the
 * user edit, download or delete an entry. onCreate reads the category from the arguments that
 * newInstance sets, and onCreateView wires up the list and swipe-to-refresh and then draws the
 * cached rows through getDocumentDetails. A refresh posts EmpId and DeviceId to the server with
 * Volley, stores the JSON reply in SQLite through DocumentsDBHelper, and then redraws from the
 * database. A delete sends a multipart request through Retrofit, using operation codes picked by
 * getParameterValues, and a successful reply starts another fetch. Helpers, dialogs and the
 * adapter are all built from the static mContext that newInstance assigns.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.AttachmentDetailsDBHelper;
import SQLiteHelper.DocumentsDBHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.APIClient;
import helper.CommonFunctions;
import helper.FileDownload;
import helper.SaveDocumentApiInterface;
import helper.SessionManager;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocumentDetailFragment extends Fragment {

    private DocumentDetailsAdapter documentDetailsAdapter;
    private ListView lstDocuments;
    private Drawable listDivider;
    private int listDividerHeight;
    /**
     * The row that was last tapped or long-pressed. The delete dialog's Yes button reads it later
     * through deleteDocument and getParameterValues.
     */
    DocumentsModel documentsModel;
    LinearLayout actionBar;
    private View noDataFound;
    /**
     * Rebuilt from SQLite on every getDocumentDetails call. The click handlers check its size
     * because, when it is empty, the list holds only the no-data header row.
     */
    ArrayList<DocumentsModel> documentsList;
    private static ArrayList<MasterModel> documentTypes;
    /**
     * Static, so it is shared by every instance, and each newInstance call overwrites it.
     */
    private static Context mContext;
    private SessionManager sessionManager;
    private ProgressDialog pDialog;
    CommonFunctions commonFunctions;
    private SwipeRefreshLayout swipeContainer;
    public static final String DOC_TYPE = "DOC_TYPE";
    /**
     * Category filter passed to fetchDetails. It is read from the fragment arguments in onCreate.
     */
    private String docType;
    private SaveDocumentApiInterface saveDocumentApiInterface;
    /**
     * Filled by getParameterValues just before each delete request is built.
     */
    String operationType, subOperationType, oprType, option;
    /**
     * Its text is sent as the delIds part of each delete request.
     */
    StringBuilder deletedIds = new StringBuilder();
    private static FragmentManager mFragman;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.document_details, container, false);
        lstDocuments = (ListView) rootView.findViewById(R.id.lstDocuments);
        // The original divider is kept because getDocumentDetails removes it for the empty state
        // and restores it with these two values.
        listDivider = lstDocuments.getDivider();
        listDividerHeight = lstDocuments.getDividerHeight();
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);

        saveDocumentApiInterface = APIClient.getClient().create(SaveDocumentApiInterface.class);
        sessionManager = new SessionManager(mContext);

        commonFunctions = new CommonFunctions(mContext);
        pDialog = new ProgressDialog(mContext);
        //loading no data view feature
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // Inflated once and then reused as the list header. getDocumentDetails adds and removes
        // this same view instead of inflating a new one.
        noDataFound = inflater1.inflate(R.layout.no_data, null, false);
        actionBar = (LinearLayout) noDataFound.findViewById(R.id.actionBar);
        // The action bar inside the no-data layout is hidden because this screen uses only its
        // message.
        actionBar.setVisibility(View.GONE);
        saveDocumentApiInterface = APIClient.getClient().create(SaveDocumentApiInterface.class);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // true means the swipe spinner already shows progress, so no modal dialog opens,
                // and hideDialog(true) stops the spinner when the fetch ends.
                fetchDocumentsData(true);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        lstDocuments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With an empty list the only row is the no-data header, so this guard keeps that
                // row from being read as a DocumentsModel.
                if (documentsList.size() > 0) {
                    documentsModel = (DocumentsModel) parent.getAdapter().getItem(position);
                    // The row is marked for editing before it is handed to AddDocument.
                    documentsModel.setOperation("EDIT");
                    // Entries whose on-board flag is "N" open in AddDocument for editing. Any
                    // other value only offers a download of the attachment.
                    if (documentsModel.getIsOnBoard().equals("N")) {
                        Intent intent = new Intent(getActivity(),
                                AddDocument.class);
                        intent.putExtra("DocumentCategory", "");
                        intent.putExtra("DocumentsModel", documentsModel);
                        // Request code 123 is matched in onActivityResult, which refetches the
                        // list whatever the result code is.
                        startActivityForResult(intent, 123);
                    } else {
                        // matches() tests the whole trimmed string, so " Y " or a blank value
                        // starts a download, while "N" or any other text does nothing.
                        if (documentsModel.getIsAttach().trim().matches("Y") || documentsModel.getIsAttach().trim().matches("")) {
                            new FileDownload(mContext, (documentsModel.getDocumentName())).ToFileDownload("DOCUMENTS", documentsModel.getDocType(),
                                    documentsModel.getId(), documentsModel.getModifiedOn(), documentsModel.getIsOnBoard(), documentsModel.getOperation());

                        }
                    }
                }
            }
        });

        lstDocuments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,

                                           long id) {
                if (documentsList.size() > 0) {
                    // Stored in the field so that the dialog's Yes callback, which runs later, can
                    // reach the chosen row through deleteDocument.
                    documentsModel = (DocumentsModel) parent.getAdapter().getItem(position);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle);
                    builder.setTitle("Delete Document");
                    builder.setMessage("Are you sure to delete?");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDocument();
                        }
                    });

                    builder.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });


                    builder.show();
                }
                // Returning true consumes the long press, so the tap handler does not also open or
                // download the same row.
                return true;
            }
        });

        // Draws whatever is already cached, without a network call. The server is contacted only
        // on swipe, after a delete, or on return from AddDocument.
        getDocumentDetails();
        return rootView;
    }

    /**
     * Builds the same delete request as deleteDocument. Its callbacks close the dialog through
     * hideDialog(false) and show no message on failure.
     */
    private void deleteDocumentInMultipart() {
        pDialog.setMessage("Deleting document..");
        pDialog.setCancelable(false);
        showDialog();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject attachment = new JSONObject();
        // Must run before the bodies below are built, because oprType, subOperationType and option
        // are read from the fields it sets.
        getParameterValues();
        // An empty file array satisfies the multipart signature, since a delete uploads no file.
        MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[0];
        RequestBody refreshVal = RequestBody.create(MediaType.parse("text/plain"),
                "Y");
        RequestBody empID = RequestBody.create(MediaType.parse("text/plain"),
                String.valueOf(sessionManager.getEmpID()));
        RequestBody deviceID = RequestBody.create(MediaType.parse("text/plain"),
                sessionManager.getDeviceID());
        RequestBody id = RequestBody.create(MediaType.parse("text/plain"),
                documentsModel.getId());
        RequestBody operation_type = RequestBody.create(MediaType.parse("text/plain"),
                oprType);
        RequestBody sub_operation_type = RequestBody.create(MediaType.parse("text/plain"),
                subOperationType);
        RequestBody doctype = RequestBody.create(MediaType.parse("text/plain"),
                documentsModel.getDocType());
        // Delete requests leave the descriptive fields blank. Only the ids, type, national flag
        // and Active "N" identify what to remove.
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"),
                "");
        RequestBody docID = RequestBody.create(MediaType.parse("text/plain"),
                documentsModel.getDocID());
        RequestBody issueDate = RequestBody.create(MediaType.parse("text/plain"),
                "");
        RequestBody nationalDoc = RequestBody.create(MediaType.parse("text/plain"),
                documentsModel.getNationalDoc());
        RequestBody country = RequestBody.create(MediaType.parse("text/plain"),
                "");
        RequestBody documentName = RequestBody.create(MediaType.parse("text/plain"),
                "");
        RequestBody documentNo = RequestBody.create(MediaType.parse("text/plain"),
                "");
        RequestBody expiryDate = RequestBody.create(MediaType.parse("text/plain"),
                "");
        RequestBody active = RequestBody.create(MediaType.parse("text/plain"),
                "N");
        RequestBody optionVal = RequestBody.create(MediaType.parse("text/plain"),
                option);
        RequestBody delIds = RequestBody.create(MediaType.parse("text/plain"),
                deletedIds.toString());

        Call<SaveDocumentResponseObj> call = null;
        call = saveDocumentApiInterface.saveDocument(surveyImagesParts, empID,
                deviceID,
                id, operation_type,
                sub_operation_type,
                doctype, type, docID, issueDate,
                nationalDoc, country,
                documentName, documentNo, refreshVal,
                expiryDate,
                active,
                optionVal, delIds);
        call.enqueue(new Callback<SaveDocumentResponseObj>() {
            @Override
            public void onResponse(Call<SaveDocumentResponseObj> call, Response<SaveDocumentResponseObj> response) {
                SaveDocumentResponseObj surveyResponse = response.body();
                hideDialog(false);
                if (surveyResponse.getCommonEntity().getIsauthourized().equals("N")) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                    sessionManager.setLogin(false);
                    Toast.makeText(getActivity(), R.string.loggedOut, Toast.LENGTH_LONG).show();
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), surveyResponse.getCommonEntity().getMessage().toString(), Toast.LENGTH_LONG).show();
                    if (surveyResponse.getCommonEntity().getTransactionstatus().equals("Y")) {
                        fetchDocumentsData(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<SaveDocumentResponseObj> call, Throwable t) {
                hideDialog(false);
            }
        });
    }

    /**
     * Asks the server, on the save endpoint with Active "N", to delete or archive the selected
     * document. On success it refetches the list.
     */
    private void deleteDocument() {
        pDialog.setMessage("Deleting document..");
        pDialog.setCancelable(false);
        // The dialog is not cancelable, so the user cannot touch the list until the callback
        // closes it.
        showDialog();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject attachment = new JSONObject();
        // Example: for a COURSE row this sets oprType "ARC", subOperationType "" and option "",
        // and those values go into the bodies below.
        getParameterValues();
        MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[0];
        RequestBody refreshVal = RequestBody.create(MediaType.parse("text/plain"),
                "Y");
        RequestBody empID = RequestBody.create(MediaType.parse("text/plain"),
                String.valueOf(sessionManager.getEmpID()));
        RequestBody deviceID = RequestBody.create(MediaType.parse("text/plain"),
                sessionManager.getDeviceID());
        RequestBody id = RequestBody.create(MediaType.parse("text/plain"),
                documentsModel.getId());
        RequestBody operation_type = RequestBody.create(MediaType.parse("text/plain"),
                oprType);
        RequestBody sub_operation_type = RequestBody.create(MediaType.parse("text/plain"),
                subOperationType);
        RequestBody doctype = RequestBody.create(MediaType.parse("text/plain"),
                documentsModel.getDocType());
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"),
                "");
        RequestBody docID = RequestBody.create(MediaType.parse("text/plain"),
                documentsModel.getDocID());
        RequestBody issueDate = RequestBody.create(MediaType.parse("text/plain"),
                "");
        RequestBody nationalDoc = RequestBody.create(MediaType.parse("text/plain"),
                documentsModel.getNationalDoc());
        RequestBody country = RequestBody.create(MediaType.parse("text/plain"),
                "");
        RequestBody documentName = RequestBody.create(MediaType.parse("text/plain"),
                "");
        RequestBody documentNo = RequestBody.create(MediaType.parse("text/plain"),
                "");
        RequestBody expiryDate = RequestBody.create(MediaType.parse("text/plain"),
                "");
        RequestBody active = RequestBody.create(MediaType.parse("text/plain"),
                "N");
        RequestBody optionVal = RequestBody.create(MediaType.parse("text/plain"),
                option);
        RequestBody delIds = RequestBody.create(MediaType.parse("text/plain"),
                deletedIds.toString());

        Call<SaveDocumentResponseObj> call = null;
        // The argument order must follow the interface's parameters. Note that refreshVal sits
        // between documentNo and expiryDate.
        call = saveDocumentApiInterface.saveDocument(surveyImagesParts, empID,
                deviceID,
                id, operation_type,
                sub_operation_type,
                doctype, type, docID, issueDate,
                nationalDoc, country,
                documentName, documentNo, refreshVal,
                expiryDate,
                active,
                optionVal, delIds);
        call.enqueue(new Callback<SaveDocumentResponseObj>() {
            @Override
            public void onResponse(Call<SaveDocumentResponseObj> call, Response<SaveDocumentResponseObj> response) {
                SaveDocumentResponseObj surveyResponse = response.body();
                // The dialog is closed before any check, so it never stays up after an early
                // return.
                hideDialog();
                // Retrofit leaves body() null for unsuccessful HTTP replies. The fragment may also
                // have detached while the call ran, and everything below needs both.
                if (surveyResponse == null || getActivity() == null) {
                    return;
                }
                // "N" means the server rejected the session. The user is sent to login, the stored
                // login flag is cleared and the host activity closes.
                if (surveyResponse.getCommonEntity().getIsauthourized().equals("N")) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                    sessionManager.setLogin(false);
                    Toast.makeText(getActivity(), R.string.loggedOut, Toast.LENGTH_LONG).show();
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), surveyResponse.getCommonEntity().getMessage().toString(), Toast.LENGTH_LONG).show();
                    // The server's message is always shown, but only a transaction status of "Y"
                    // reloads the list.
                    if (surveyResponse.getCommonEntity().getTransactionstatus().equals("Y")) {
                        fetchDocumentsData(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<SaveDocumentResponseObj> call, Throwable t) {
                hideDialog();
                if (getActivity() != null) {
                    // Every transport failure is reported with the same no-internet message.
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Closes only the progress dialog and leaves the swipe spinner as it is.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Maps the selected row's type to delete codes. TRAVEL gives UPD/UPD and "Archive". LICENCE
     * gives UPD/UPD with option "ARC". MEDICAL and OTHERS give UPD/DEL and "Archive". COURSE gives
     * ARC/ARC. Any other type gives UPD/DEL with both extras blank.
     */
    private void getParameterValues() {
        if (documentsModel.getDocType().equals("TRAVEL") ||
                documentsModel.getDocType().equals("LICENCE")) {
            oprType = "UPD";
            operationType = "UPD";
        } else if (documentsModel.getDocType().equals("COURSE")) {
            oprType = "ARC";
            operationType = "ARC";
        } else {
            oprType = "UPD";
            operationType = "DEL";
        }

        if (documentsModel.getDocType().equals("TRAVEL") ||
                documentsModel.getDocType().equals("MEDICAL") ||
                documentsModel.getDocType().equals("OTHERS")) {
            subOperationType = "Archive";
        } else {
            subOperationType = "";
        }
        if (documentsModel.getDocType().equals("LICENCE")) {
            option = "ARC";
        } else {
            option = "";
        }
    }

    /**
     * The category goes into the arguments Bundle, so it survives when the system recreates the
     * fragment. The context is kept only in the static field.
     */
    public static DocumentDetailFragment newInstance(String docType, Context context) {
        Bundle args = new Bundle();
        mContext = context;
        args.putString(DOC_TYPE, docType);
        DocumentDetailFragment fragment = new DocumentDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance.
        docType = getArguments().getString(DOC_TYPE);
    }

    /**
     * Pass isSwipe as true when the swipe spinner is already showing; false opens a "Loading..."
     * dialog instead.
     */
    private void fetchDocumentsData(final boolean isSwipe) {
        if (isSwipe == false) {
            pDialog.setMessage("Loading...");
            showDialog();
        }
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            jsonObject.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", jsonObject.toString());
        Log.d("url", AppConfig.URL_SERVER + "FileManager/FetchMyDocumentsByTypePortal");
        // Created before the request so that the response listener can use it once the reply
        // arrives.
        final DocumentsDBHelper mDocumentsDbHelper = new DocumentsDBHelper(mContext);
        // Each fetch goes on the app's one request queue.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                AppConfig.URL_SERVER + "FileManager/FetchMyDocumentsByTypePortal", jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The reply is written to SQLite first and the list is then reread
                            // from it. Any exception in either step is only logged, and the dialog
                            // still closes below.
                            mDocumentsDbHelper.setDocumentsSQLite(response, mContext);
                            getDocumentDetails();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideDialog(isSwipe);
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog(isSwipe);
                // Every Volley error, whatever its cause, is shown as the no-internet message.
                Toast.makeText(mContext, AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        // Initial timeout of 250000 ms, that is 250 seconds, with Volley's default retry count and
        // backoff multiplier.
        int socketTimeout = 250000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Reads the "Documents" rows for this fragment's category and builds a new adapter and list on
     * each call. It is called both at view creation and after each fetch.
     */
    public void getDocumentDetails() {
        AttachmentDetailsDBHelper attachmentDbHelper = new AttachmentDetailsDBHelper(mContext);
        documentsList = new ArrayList<DocumentsModel>();
        Cursor mCursor = attachmentDbHelper.fetchDetails("Documents", docType);
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                do {
                    // The argument order must match the DocumentsModel constructor. The eighth
                    // argument is always the fixed text "Download".
                    documentsList.add(new DocumentsModel(mCursor.getString(mCursor.getColumnIndexOrThrow("ID")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("DocId")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("Doctype")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("Name")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("DocumentNo")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("IssueDate")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("ExpiryDate")),
                            "Download",
                            mCursor.getString(mCursor.getColumnIndexOrThrow("IsExpired")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("Flag")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("Attachment_Modified_On")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("Country")),
                            mCursor.getInt(mCursor.getColumnIndexOrThrow("IS_DOWNLOADED")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("FileUrl")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("Verified_By")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("Verified_By_Date")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("National_Doc")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("Remarks")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("Attachment")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("IssuePlace")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("DocTypeId")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("CountryId")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("IsDirect")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("Is_OnBoard"))
                    ));
                }
                while (mCursor.moveToNext());
            }
            mCursor.close();
        }

        documentDetailsAdapter = new DocumentDetailsAdapter(mContext, documentsList);

        // Any existing header is removed first, so repeated calls never stack two no-data headers.
        if (lstDocuments.getHeaderViewsCount() > 0) {
            lstDocuments.removeHeaderView(noDataFound);
        }
        if (documentsList != null && documentsList.size() == 0) {
            // The header is added before setAdapter below, which older Android versions require
            // for header views.
            lstDocuments.addHeaderView(noDataFound);
            // With only the header row showing, no divider is drawn.
            lstDocuments.setDivider(null);
        } else {
            lstDocuments.setDivider(listDivider);
            lstDocuments.setDividerHeight(listDividerHeight);
        }
        lstDocuments.setAdapter(documentDetailsAdapter);

        // Ends the swipe animation on every redraw, including the first one from onCreateView.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * true also stops the swipe spinner. The progress dialog is closed in either case.
     */
    private void hideDialog(boolean isSwipe) {
        if (isSwipe)
            swipeContainer.setRefreshing(false);
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onActivityResult(
            final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 123) {
            // true suppresses the modal dialog, so the reload from AddDocument runs in the
            // background.
            fetchDocumentsData(true); //get new records
        }
    }

}
