/*
 * Feeds an ExpandableListView with payslips grouped by year, and lets the user view or edit a
 * remark on each downloaded payslip. Each element of the list passed in is a map, and only its
 * first entry is read: the key is the group header and the value is that group's rows. One Dialog,
 * with an EditText and two buttons, is built in the constructor and reused for every row; its
 * listeners are reset each time it opens. Saving posts the remark through Volley. On an accepted
 * reply it asks the owning PayslipFragment to reload, which builds a new adapter.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import helper.FileDownload;
import helper.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayslipAdapter extends BaseExpandableListAdapter {

    Context mContext;
    ArrayList<HashMap<String, ArrayList<PayslipModel>>> paySlipList;
    /**
     * Rows of whichever group was looked up most recently. getChildrenCount, getChildView,
     * setChildList and the click handlers all overwrite it, so it must be pointed at the right
     * group before it is indexed.
     */
    ArrayList<PayslipModel> childList;
    /**
     * Widgets of the one shared remarks dialog; every row's click handler reconfigures these same
     * instances.
     */
    Button btnCancel, btnSave;
    EditText edtRemarks;
    Dialog dialog;
    /**
     * Owning fragment, asked to refetch the list after a save or a download.
     */
    PayslipFragment _fragment;
    SessionManager sessionManager;
    CommonFunctions commonFunctions;


    /**
     * Reads the activity from the fragment, so the fragment must be attached when this runs. The
     * dialog layout is inflated here once, and its views are looked up for reuse.
     */
    public PayslipAdapter(PayslipFragment fragment,
                          ArrayList<HashMap<String, ArrayList<PayslipModel>>> listDataHeader ) {
        this.mContext = fragment.getActivity();
        _fragment = fragment;
        this.paySlipList = listDataHeader;
        // Dialog Box
        dialog =  new Dialog(mContext, R.style.MyAlertDialogStyle);
        sessionManager = new SessionManager(mContext);
        commonFunctions = new CommonFunctions(mContext);
        dialog.setContentView(R.layout.add_remarks);
        edtRemarks = (EditText) dialog.findViewById(R.id.edtRemarks);
        btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnSave = (Button) dialog.findViewById(R.id.btnSave);

    }

    @Override
    public int getGroupCount() {
        return this.paySlipList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only the first entry of the group's map is read; the fragment builds each group map with
        // a single year key.
        childList = paySlipList.get(groupPosition).entrySet().iterator().next().getValue();
        return childList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.paySlipList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole cached row list from the most recent group lookup; both positions are
        // ignored.
        return childList;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Points childList at the given group's rows. Click handlers call it before indexing, because
     * by then other getChildView calls may have moved childList to another group.
     */
    public void setChildList(int position){
        childList = paySlipList.get(position).entrySet().iterator().next().getValue();
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Reuses a recycled header view when one is given; otherwise inflates payslip_header with
        // no parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.payslip_header, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.txtHeader);

        // The header text is the group's map key, which the fragment sets to the year.
        String headertitle = paySlipList.get(groupPosition)
                .entrySet().iterator().next().getKey();

        lblListHeader.setText(headertitle);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A fresh holder is filled on every call, so all four views are looked up again even for
        // recycled rows.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.payslip_row, null);
        }

        holder.txtMonth = (TextView) convertView.findViewById(R.id.txtMonth);
        holder.txtDateTime = (TextView) convertView.findViewById(R.id.txtDateTime);
        holder.imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
        holder.imgAddRemarks = (ImageView) convertView.findViewById(R.id.imgAddRemarks);

        // Refreshed on every call, because rows from different years are drawn in turn and
        // childList may point at another group.
        childList = paySlipList.get(groupPosition).entrySet().iterator().next().getValue();

        holder.txtMonth.setText(childList.get(childPosition).getMonth());
        holder.txtDateTime.setText(childList.get(childPosition).getModifiedOn());
        // Visibility and tint are reset first, because a recycled view may come from a row that
        // hid the icon or tinted it.
        holder.imgStatus.setVisibility(View.VISIBLE);
        holder.imgStatus.setBackgroundTintList(null);

        // A downloaded payslip (value 1) shows its review state and the remarks icon. Any other
        // value shows the download icon and hides remarks.
        if(childList.get(childPosition).getIsDownloaded() == 1) {

            // An empty review value hides the status icon. 'N' shows the pending icon and 'Y'
            // shows the tinted approved icon. Any other non-empty value keeps the icon visible
            // without setting a new background.
            if(childList.get(childPosition).getIsReviewed().isEmpty())
                holder.imgStatus.setVisibility(View.GONE);
            else
                holder.imgStatus.setVisibility(View.VISIBLE);

            holder.imgAddRemarks.setVisibility(View.VISIBLE);
            if(childList.get(childPosition).getIsReviewed().equals("N"))
                holder.imgStatus.setBackgroundResource(R.drawable.pending);
            else if(childList.get(childPosition).getIsReviewed().equals("Y")) {
                holder.imgStatus.setBackgroundResource(R.drawable.approved);
                holder.imgStatus.setBackgroundTintList(ContextCompat.getColorStateList(mContext, R.color.color_tertiary));
            }
        }
        else {
            holder.imgStatus.setBackgroundResource(R.drawable.ashdownload);
            holder.imgAddRemarks.setVisibility(View.GONE);
        }

        // Captures this binding's final group and child positions, and reconfigures the shared
        // dialog for that row each time it opens.
        holder.imgAddRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChildList(groupPosition);
                dialog.setTitle("Add Remarks");
                edtRemarks.setText(childList.get(childPosition).getRemarks());

                // A payslip marked 'N' opens read-only: the text is locked, Cancel is hidden and
                // Save is relabelled OK. Any other value makes the remark editable.
                if(childList.get(childPosition).getIsReviewed().equals("N")) {
                    edtRemarks.setEnabled(false);
                    btnCancel.setVisibility(View.INVISIBLE);
                    btnSave.setText("OK");
                }
                else {
                    edtRemarks.setEnabled(true);
                    btnCancel.setVisibility(View.VISIBLE);
                    btnSave.setText("SAVE");
                }

                // Replaced on every open, so Save acts on the row that most recently opened the
                // dialog.
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setChildList(groupPosition);
                        // Closes without a request when the text is empty, the button reads OK, or
                        // the text equals the stored remark. For example, stored 'late' and typed
                        // 'late' just closes, while typed 'late pay' posts.
                        if (edtRemarks.getText().toString().equals("") || !btnSave.getText().equals("SAVE") || edtRemarks.getText().toString().equals(childList.get(childPosition).getRemarks()))
                            dialog.dismiss();
                        else {
                            setChildList(groupPosition);
                            // The dialog stays open here; the success handler in saveRemarks
                            // dismisses it.
                            saveRemarks(childList.get(childPosition).getID());
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Called by the fragment on a child click. It hands that row's ID and modified time to
     * FileDownload under PAYSLIP, then asks the fragment to refetch and rebuild the list.
     */
    public void getPayslipAttachment(int groupPosition, int childPosition){
        setChildList(groupPosition);

        new FileDownload(mContext).ToFileDownload("PAYSLIP","PAYSLIP",childList.get(childPosition).getID(),childList.get(childPosition).getModifiedOn(),"","");
        _fragment.getPayslips();
    }

    /**
     * Holds one row's looked-up views for the length of a getChildView call.
     */
    public static class ViewHolder {
        public TextView txtHeader;
        public TextView txtMonth;
        public TextView txtDateTime;
        public ImageView imgStatus, imgAddRemarks;

    }

    /**
     * Posts the remark typed in the shared dialog for the payslip with this ID, along with the
     * session's employee and device IDs, to the remarks update path under AppConfig.URL_SERVER.
     */
    private void saveRemarks(final String id){
        JSONObject jsonParams = new JSONObject();

        try {
            // EmpId is sent as a string, as in the fragment's fetch request.
            jsonParams.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            jsonParams.put("DeviceId",sessionManager.getDeviceID());
            jsonParams.put("Id",id);
            jsonParams.put("Remarks", edtRemarks.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params",jsonParams.toString());

        Log.d("url",AppConfig.URL_SERVER + PayslipContract.Payslip.UPDATE_PAYSLIP_REMARKS);

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(
                Request.Method.POST
                , AppConfig.URL_SERVER + PayslipContract.Payslip.UPDATE_PAYSLIP_REMARKS
                , jsonParams
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The list is reloaded, the dialog closed and the saved message shown only
                    // when isAutenticate accepts the reply and the button still reads SAVE.
                    // Otherwise the dialog stays open.
                    if (commonFunctions.isAutenticate(response)) {
                        if (btnSave.getText().equals("SAVE")) {
                            _fragment.getPayslips();
                            dialog.dismiss();
                            Toast.makeText(mContext, R.string.save_payslip_remarks, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // Every Volley failure, timeouts and server errors included, shows the no-internet
                // message; the dialog stays open so the remark can be sent again.
                Toast.makeText(mContext, AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        // Each attempt may take 2500*100 = 250000 ms (250 s), with Volley's default retry count
        // and backoff multiplier.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(
                2500*100,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectReq);
    }

}
