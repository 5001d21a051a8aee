/*
 * Opens the files attached to a record, reusing attachment paths already saved in the local
 * attachment table when it can and otherwise downloading them from the server. ToFileDownload and
 * QdmsDocumentDownload first ask AttachmentDetailsDBHelper.getAttachmentCount for saved paths,
 * then either open one file with FileOpen, launch MultipleDocumentViewer through dialogData, or
 * post a download request. The two download methods show a blocking progress dialog, send a Volley
 * POST on the app's shared queue, decode each returned file through EncodeDecode64, store the
 * attachment details against the document id and then open the result. The session and pDialog
 * fields are replaced on every download, and showDialog and hideDialog both act on whichever
 * dialog is current.
 */
package helper;

import SQLiteHelper.AttachmentDetailsDBHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnelio.rio.seafarerportalandroid.AppConfig;
import com.melnelio.rio.seafarerportalandroid.AttachmentDetailsModel;
import com.melnelio.rio.seafarerportalandroid.EncodeDecode64;
import com.melnelio.rio.seafarerportalandroid.MultipleDocumentViewer;
import com.melnelio.rio.seafarerportalandroid.AppController;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileDownload {
    /**
     * Used for dialogs, toasts, intents and database access; dialogData casts it to Activity, so a
     * caller that can reach the multi-attachment viewer must pass an Activity.
     */
    private Context context;
    private CommonFunctions objCommon;
    AttachmentDetailsDBHelper mattachmentDbHelper;
    /**
     * Set only by the two-argument constructor and passed to MultipleDocumentViewer as the
     * "fileName" extra; with the one-argument constructor it stays null.
     */
    private String FileName;
    /**
     * Request code for startActivityForResult, so the calling Activity sees 100 in
     * onActivityResult when the viewer returns.
     */
    private static final int GET_RESULT = 100;
    private SessionManager session;
    /**
     * Created fresh by each download method; showDialog and hideDialog read this field, so a
     * second download replaces the dialog that the first will later dismiss.
     */
    private ProgressDialog pDialog;
    private AlertDialog alertDialog;

    public FileDownload(Context context) {
        this.context = context;
        objCommon = new CommonFunctions(context);
        mattachmentDbHelper = new AttachmentDetailsDBHelper(context);

    }

    public FileDownload(Context context, String FileName) {
        this.context = context;
        this.FileName = FileName;
        objCommon = new CommonFunctions(context);
        mattachmentDbHelper = new AttachmentDetailsDBHelper(context);

    }

    //method to download documents
    public void ToFileDownload(String pageName, String docType, String docId, String modified, String IsOnboard, String Operation) {
        ArrayList<String> attachlistdata = new ArrayList<>();
        // Looks up saved paths for this document id, type and modified value; the size of the
        // returned list chooses the route below.
        attachlistdata = mattachmentDbHelper.getAttachmentCount(docId, docType, modified);
        // Pages other than "DOCUMENTS" use the saved list: one path opens at once and two or more
        // go to the viewer. The "DOCUMENTS" page, or an empty list, always downloads. Example:
        // page "CERTS" with 2 saved paths opens the viewer; page "DOCUMENTS" with 1 saved path
        // downloads again.
        if (!pageName.equals("DOCUMENTS") && attachlistdata.size() != 0) {
            if (attachlistdata.size() == 1 && !pageName.equals("DOCUMENTS")) {
                FileOpen(attachlistdata.get(0));
            } else {
                dialogData(docId, FileName, IsOnboard, Operation);
            }
        } else {
            downloadDocuments(pageName, docType, docId, modified, IsOnboard, Operation);
        }
    }

    public void QdmsDocumentDownload(String docType, String docId, String reviewNo, String modified) {
        ArrayList<String> attachlistdata = new ArrayList<>();
        // The saved-path lookup always uses the fixed type "QDMS" rather than the docType
        // argument.
        attachlistdata = mattachmentDbHelper.getAttachmentCount(docId, "QDMS", modified);
        // Exactly one saved path opens directly; zero or several start a new download.
        if (attachlistdata.size() == 1) {
            FileOpen(attachlistdata.get(0));
        } else {
            downloadQdmsDocument(docId, reviewNo, modified);
        }
    }

    private void downloadQdmsDocument(final String docId, String reviewNo, final String modified) {
        session = new SessionManager(context);
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading..");
        showDialog();
        JSONObject PostParam = new JSONObject();
        try {
            // Identifies the employee and device from the session, and sends the revision number
            // and document id of the document to fetch.
            PostParam.put("EmpId", String.valueOf(session.getEmpID()));
            PostParam.put("DeviceId", String.valueOf(session.getDeviceID()));
            PostParam.put("OPR_TYPE", "IMAGE");
            PostParam.put("RevNo", reviewNo);
            PostParam.put("DocId", docId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", PostParam.toString());
        Log.d("url", AppConfig.URL_SERVER + "FileManager/DownloadQDMSDocumentByID");
        // Each call goes on the app's one request queue.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "FileManager/DownloadQDMSDocumentByID", PostParam,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "DownloadFilesEntity" key throws and is caught below. A
                            // JSON null compares equal to null, so in that case nothing is stored
                            // or opened.
                            if (!(response.get("DownloadFilesEntity").equals(null))) {
                                ArrayList<AttachmentDetailsModel> attachlistdata = new ArrayList<>();
                                JSONArray attach_list = response.getJSONArray("DownloadFilesEntity");
                                EncodeDecode64 objEncodeDecode = new EncodeDecode64(context);
                                JSONObject json = new JSONObject();
                                // Only the first entry of the returned array is decoded and stored
                                // here.
                                json = attach_list.getJSONObject(0);
                                EncodeDecode64 mEncodeDecode64 = new EncodeDecode64(context, json.getString("FileName").toString());
                                // decodeFile works on the FileUrl content and returns the string
                                // that is saved as this attachment's file name.
                                String FileName = mEncodeDecode64.decodeFile(json.getString("FileUrl").toString());
                                attachlistdata.add(new AttachmentDetailsModel(docId, json.getString("ID").toString(), json.getString("Name").toString(),
                                        FileName, modified, json.getString("Doctype").toString()));
                                mattachmentDbHelper.setAttachmentDetSQLite(docId, attachlistdata);
                                // The file opens only when the server returned exactly one entry;
                                // with more, only the first is stored and nothing is opened.
                                if (attach_list.length() == 1) {
                                    FileOpen(attachlistdata.get(0).getHiddenFileName());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after success or a caught exception, so the dialog closes either
                        // way; isAutenticate then receives the raw response.
                        hideDialog();
                        objCommon.isAutenticate(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
                // Every Volley failure, including timeouts and server errors, produces the same
                // no-internet message.
                Toast.makeText(context, AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        // The timeout is 250000 ms with one retry. Because Volley adds timeout × multiplier before
        // retrying, a multiplier of 1.0 gives the retry 500000 ms, so a request can take up to
        // about 750000 ms.
        int socketTimeout = 250000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjReq.setRetryPolicy(policy);
        queue.add(jsonObjReq);
    }

    private void downloadDocuments(final String pageName, String docType, final String docId, final String modified, final String isOnBoard, final String operation) {
        session = new SessionManager(context);
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading..");
        showDialog();
        JSONObject PostParam = new JSONObject();
        try {
            PostParam.put("EmpId", String.valueOf(session.getEmpID()));
            PostParam.put("DocumentId", docId);
            PostParam.put("Doc_Type", docType);
            // The page name is sent with the request and also decides below whether the result is
            // opened.
            PostParam.put("PageName", pageName);
            PostParam.put("DeviceId", String.valueOf(session.getDeviceID()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", PostParam.toString());
        Log.d("url", AppConfig.URL_SERVER + "FileManager/DownloadDocuments");
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "FileManager/DownloadDocuments", PostParam,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (!(response.get("DownloadFilesEntity").equals(null))) {
                                ArrayList<AttachmentDetailsModel> attachlistdata = new ArrayList<>();
                                JSONArray attach_list = response.getJSONArray("DownloadFilesEntity");
                                EncodeDecode64 objEncodeDecode = new EncodeDecode64(context);
                                JSONObject json = new JSONObject();
                                // Every entry is decoded. Its file name first passes through
                                // replaceSpecialCharacters, unlike the single-entry QDMS path.
                                for (int m = 0; m < attach_list.length(); m++) {
                                    json = attach_list.getJSONObject(m);
                                    EncodeDecode64 mEncodeDecode64 = new EncodeDecode64(context, objCommon.replaceSpecialCharacters(json.getString("FileName").toString()));
                                    String FileName = mEncodeDecode64.decodeFile(json.getString("FileUrl").toString());
                                    attachlistdata.add(new AttachmentDetailsModel(docId, json.getString("ID").toString(), json.getString("Name").toString(),
                                            FileName, modified, json.getString("Doctype").toString()));
                                }
                                // Saves all decoded entries for docId in one call after the loop.
                                mattachmentDbHelper.setAttachmentDetSQLite(docId, attachlistdata);
                                // After a download, one file on any page except "DOCUMENTS" opens.
                                // Otherwise the viewer opens only when isOnBoard is "Y" on the
                                // "DOCUMENTS" page. Example: page "DOCUMENTS", isOnBoard "N", 3
                                // files means the files are stored but nothing is shown.
                                if (attach_list.length() == 1 && !pageName.equals("DOCUMENTS")) {
                                    FileOpen(attachlistdata.get(0).getHiddenFileName());
                                } else {
                                    if (isOnBoard.equals("Y") && pageName.equals("DOCUMENTS"))
                                        dialogData(docId, FileName, isOnBoard, operation);
                                }
                            } else {
                                // When the server reports no files, the saved attachments for this
                                // record are removed, so later lookups return an empty list and go
                                // back to downloading.
                                mattachmentDbHelper.deleteAllAttachments(docId);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideDialog();
                        objCommon.isAutenticate(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
                Toast.makeText(context, AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        int socketTimeout = 250000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjReq.setRetryPolicy(policy);
        queue.add(jsonObjReq);
    }

    /**
     * Passes the document id, file name, onboard flag and operation to MultipleDocumentViewer as
     * extras and waits for its result under GET_RESULT.
     */
    private void dialogData(String docId, String fileName, String isOnBoard, String Operation) {
        Intent i = new Intent(context, MultipleDocumentViewer.class);
        i.putExtra("docID", docId);
        i.putExtra("fileName", fileName);
        i.putExtra("isOnBoard", isOnBoard);
        i.putExtra("Operation", Operation);
        ((Activity) context).startActivityForResult(i, GET_RESULT);
    }

    public void FileOpen(String FilePath) {
        // An empty path does nothing and shows no message.
        if (!FilePath.equals("")) {
            try {
                // Wraps the file in a FileProvider content URI so the viewing app can read it; the
                // authority string must match a provider the app declares.
                Uri fileUri = FileProvider.getUriForFile(context, "com.mariapps.seafarerportal.xtholdings.provider", new File(FilePath));
                // Takes the text from the last dot onward, for example ".PDF". A path with no dot
                // makes substring(-1) throw, and the outer catch shows the toast.
                String ext = FilePath.substring(FilePath.lastIndexOf('.'));
                // Example: ".PDF" becomes "PDF", which is lowercased to "pdf" before the MIME
                // lookup gives "application/pdf". An unknown extension gives a null type.
                String extension = MimeTypeMap.getFileExtensionFromUrl(ext);
                String mimetype = "";
                if (extension != null) {
                    mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                } else {
                    mimetype = ext;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, mimetype);
                // NEW_TASK lets the start work from a context that is not an Activity;
                // READ_URI_PERMISSION grants the receiving app access to the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showDialog() {
        // The isShowing checks make repeated show or dismiss calls harmless.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
