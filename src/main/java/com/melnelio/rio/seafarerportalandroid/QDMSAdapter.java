/*
 * Binds a list of QDMSModel entries to rows that show either a folder or a document, and lets the
 * user acknowledge a downloaded document from its row. A model with an empty folder id is drawn as
 * a folder with an arrow. Any other model is a document: its extension picks the icon, and its
 * download and acknowledgement flags pick the background and status icon. Tapping the status icon
 * of a downloaded, unacknowledged document posts an acknowledgement. An accepted reply is passed
 * back by position through the MethodCallBack set with registerCallback.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import helper.MethodCallBack;
import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QDMSAdapter extends BaseAdapter {
    /**
     * Every count, item and row reads this list. It is the caller's list object itself, so changes
     * the caller makes to it show up in rows drawn later.
     */
    private ArrayList<QDMSModel> searchResult;
    private Context mContext;
    /**
     * Only registerCallback sets this. The success path of acknowledgeDocument calls it directly,
     * so if it was never set the call throws inside the try: the reply is only logged, and the
     * dialog is still hidden.
     */
    private MethodCallBack methodCallBack;
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    CommonFunctions commonFunctions;
    private ArrayList<QDMSModel> mDisplayedValues;
    private ArrayList<QDMSModel> mOriginalValues;

    public QDMSAdapter(Context context,
                       ArrayList<QDMSModel> arraylist) {
        mContext = context;
        searchResult = arraylist;
        sessionManager = new SessionManager(mContext);
        progressDialog = new ProgressDialog(mContext);
        commonFunctions = new CommonFunctions(mContext);
        mOriginalValues = arraylist;
    }

    public void registerCallback(MethodCallBack cb) {
        methodCallBack = cb;
    }


    @Override
    public int getCount() {
        return searchResult.size();
    }

    @Override
    public Object getItem(int i) {
        return searchResult.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id only matches its entry while the list is
        // unchanged.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and the passed-in view is not reused. Each row
        // therefore starts from the layout defaults, and no icon or visibility carries over from
        // another item.
        view = inflater.inflate(R.layout.qdms_list_row, null);
        final QDMSAdapter.ViewHolder holder = new QDMSAdapter.ViewHolder();
        holder.linQdms = (LinearLayout) view.findViewById((R.id.linQdms));
        holder.imgAttachment = (ImageView) view.findViewById(R.id.imgAttachment);
        holder.txtName = (TextView) view.findViewById(R.id.txtName);
        holder.txtDateTime = (TextView) view.findViewById(R.id.txtDateTime);
        holder.imgDownload = (ImageView) view.findViewById(R.id.imgDownload);
        final QDMSModel qdmsModel = searchResult.get(position);

        // An empty folder id marks a folder entry; anything else is treated as a document.
        if (!qdmsModel.getFolderId().equals("")) {
            // The shown name joins base name and extension, e.g. "Manual" and ".pdf" give
            // "Manual.pdf".
            holder.txtName.setText(qdmsModel.getDocName() + qdmsModel.getDocType());
            holder.txtDateTime.setText(qdmsModel.getPublishedDate());
            // Extensions are matched exactly and with case, so ".PDF", ".pptx" or ".jpeg" fall
            // through to other_document.
            if (qdmsModel.getDocType().equals(".txt")) {
                holder.imgAttachment.setBackgroundResource(R.drawable.text_document);
            } else if (qdmsModel.getDocType().equals(".doc") || qdmsModel.getDocType().equals(".docx")) {
                holder.imgAttachment.setBackgroundResource(R.drawable.word_document);
            } else if (qdmsModel.getDocType().equals(".pdf")) {
                holder.imgAttachment.setBackgroundResource(R.drawable.pdf_document);
            } else if (qdmsModel.getDocType().equals(".xlsx") || qdmsModel.getDocType().equals(".xls")) {
                holder.imgAttachment.setBackgroundResource(R.drawable.excel_document);
            } else if (qdmsModel.getDocType().equals(".ppt")) {
                holder.imgAttachment.setBackgroundResource(R.drawable.powerpoint_document);
            } else if (qdmsModel.getDocType().equals(".png") || qdmsModel.getDocType().equals(".jpg")) {
                holder.imgAttachment.setBackgroundResource(R.drawable.image_document);
            } else {
                holder.imgAttachment.setBackgroundResource(R.drawable.other_document);
            }
            // Any positive download flag counts as downloaded. A flag of 0 or below keeps the
            // tinted background and the layout's default status icon.
            if (qdmsModel.getIsDownloaded() > 0) {
                holder.linQdms.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                // A flag that is neither "N" nor "Y" leaves the status icon at its layout default.
                if (qdmsModel.getIsAcknowledged().equals("N")) {
                    holder.imgDownload.setBackgroundResource(R.drawable.pen_icon);

                } else if (qdmsModel.getIsAcknowledged().equals("Y")) {
                    holder.imgDownload.setBackgroundResource(R.drawable.tick);
                }
            } else {
                holder.linQdms.setBackgroundColor(mContext.getResources().getColor(R.color.qdms_list_bg));
            }
        } else {
            holder.txtName.setText(qdmsModel.getFolderName());
            holder.txtDateTime.setVisibility(View.GONE);
            holder.imgAttachment.setBackgroundResource(R.drawable.folder);
            holder.imgDownload.setBackgroundResource(R.drawable.arrow);
        }
        // Folder rows get this listener too. Only a downloaded document whose flag is "N" sends
        // anything, and every other tap is ignored.
        holder.imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qdmsModel.getIsDownloaded() > 0) {
                    if (qdmsModel.getIsAcknowledged().equals("N")) {
                        acknowledgeDocument(qdmsModel.getRevNo(), qdmsModel.getDocId(), position);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Shows a progress dialog and posts the acknowledgement for one document revision. Position is
     * only carried through to the callback, so the owner can update the same list entry. A JSON
     * failure while building the body is logged, and the request still goes out with the fields
     * added so far.
     */
    public void acknowledgeDocument(String revNo, String id, final int position) {
        progressDialog.setMessage("Acknowledging...");
        progressDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            params.put("OPR_TYPE", "INS");
            params.put("RevNo", revNo);
            params.put("DocId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("params", params.toString());
        Log.e("url", AppConfig.URL_SERVER + "FileManager/AcknowledgeQDMSDocumentByID");
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "FileManager/AcknowledgeQDMSDocumentByID", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a reply that isAutenticate accepts shows the toast and fires
                            // the callback; a refused reply just closes the dialog.
                            if (commonFunctions.isAutenticate(response)) {
                                Toast.makeText(mContext, "Document acknowledged successfully", Toast.LENGTH_LONG).show();
                                methodCallBack.acknowledgementCallback(position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The hide sits after the try, so the dialog closes whether the callback
                        // succeeds or throws.
                        progressDialog.hide();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                progressDialog.hide();
                // Every transport or server error is reported with the same no-connection message.
                Toast.makeText(mContext, AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        // The request uses a 250-second initial timeout, at most one retry and a backoff
        // multiplier of 1.0.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                250000,
                1,
                (float) 1.0));
        requestQueue.add(getRequest);
    }

    static class ViewHolder {
        LinearLayout linQdms;
        TextView txtName;
        TextView txtDateTime;
        ImageView imgAttachment;
        ImageView imgDownload;
    }
}
