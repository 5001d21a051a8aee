/*
 * Binds a list of planned voyages to rows that show a vessel image, a split vessel name, type,
 * rank, expected join date and port, and accept/decline controls. getView starts a server image
 * fetch the first time a vessel id appears in this adapter. Later rows for that id decode the
 * Base64 string that PlannedVoyageDBHelper stored, and the image view's tag carries the vessel id
 * so a late reply paints only a row still showing that vessel. One remarks dialog is built in the
 * constructor and rewired by each button before it is shown. Saving calls acceptOrDeclinePlan,
 * which posts the answer and, on an authenticated reply, has the fragment reload its plans.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.ImageDBHelper;
import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.PlannedVoyageDBHelper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.CommonFunctions;
import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlannedVoyageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PlannedVoyageModel> plannedVoyageModel;
    /**
     * The constructor replaces this fresh instance with the fragment passed in, and that fragment
     * receives fetchMyPlanData after a plan is answered.
     */
    PlannedVoyageFragment plannedVoyageFragment =new PlannedVoyageFragment();

    Dialog dialog;
    EditText edtRemarks;
    Button btnSave, btnCancel;
    CommonFunctions commonFunctions;

    ImageDBHelper imageDBHelper;
    String imgUrl;
    MasterDBHelper masterDBHelper;
    CommonFunctions objCommon;
    /**
     * Overwritten on every getView call, so the vessel-info click listener copies it into a local
     * to keep each row's own id.
     */
    int vslObjId;

    PlannedVoyageDBHelper plannedVoyageDBHelper;
    /**
     * Ids whose image fetch has already been started. The list is never cleared, so each vessel
     * triggers at most one fetch for the lifetime of this adapter.
     */
    ArrayList<Integer> vslObjIds = new ArrayList<>();

    private ProgressDialog pDialog;
    private SessionManager session;
    ViewHolder viewHolder;

    public PlannedVoyageAdapter(Context context, ArrayList<PlannedVoyageModel> plannedVoyageModel,PlannedVoyageFragment plannedVoyageFragment) {
        this.context = context;
        this.plannedVoyageModel = plannedVoyageModel;
        this.plannedVoyageFragment=plannedVoyageFragment;
        imageDBHelper = new ImageDBHelper(context);
        masterDBHelper =new MasterDBHelper(context);
        objCommon = new CommonFunctions(context);
        plannedVoyageDBHelper =new PlannedVoyageDBHelper(context);
        commonFunctions =new CommonFunctions(context);

        // A single dialog serves every row. Each click handler resets its title, text, remarks
        // field and Save listener before showing it, so none of these carry over between rows.
        dialog = new Dialog(context,R.style.MyAlertDialogStyle);
        dialog.setContentView(R.layout.add_remarks);

        edtRemarks = (EditText) dialog.findViewById(R.id.edtRemarks);
        btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnSave = (Button) dialog.findViewById(R.id.btnSave);
    }


    @Override
    public int getCount() {
        return plannedVoyageModel.size();
    }

    @Override
    public Object getItem(int position) {
        return plannedVoyageModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The session is assigned here and read by acceptOrDeclinePlan and fetchImage, so those
        // requests depend on getView having run first.
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        session = new SessionManager(context);
        // This fresh holder is used only when a new row is inflated. A recycled row replaces it
        // with the holder kept in its tag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.planned_voyage_row, null);

            viewHolder.imgVessel = (ImageView) convertView.findViewById(R.id.imgVsl);
            viewHolder.txtVslName1 = (TextView) convertView.findViewById(R.id.txtVslName1);
            viewHolder.txtVslName2 = (TextView) convertView.findViewById(R.id.txtVslName2);
            viewHolder.btnAccept = (Button) convertView.findViewById(R.id.btnAccept);
            viewHolder.btnDecline = (Button) convertView.findViewById(R.id.btnDecline);
            viewHolder.txtVslType = (TextView) convertView.findViewById(R.id.txtVslType);
            viewHolder.txtRankValue = (TextView) convertView.findViewById(R.id.txtRankValue);
            viewHolder.txtJoinDateValue = (TextView) convertView.findViewById(R.id.txtJoinDateValue);
            viewHolder.txtJoinPortValue = (TextView) convertView.findViewById(R.id.txtJoinPortValue);
            // Called only right after inflation, so the tag keeps the layout's original colour and
            // size before setNotAvailableText can change them. setValueText depends on this tag
            // being present.
            keepDefaultStyle(viewHolder.txtRankValue);
            keepDefaultStyle(viewHolder.txtJoinDateValue);
            keepDefaultStyle(viewHolder.txtJoinPortValue);
            viewHolder.txtDeclined = (TextView) convertView.findViewById(R.id.txtDeclined);
            viewHolder.linAcceptDecline = (LinearLayout) convertView.findViewById(R.id.linAcceptDecline);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The id arrives as text and is parsed here, so a non-numeric value throws
        // NumberFormatException.
        vslObjId = Integer.parseInt(plannedVoyageModel.get(position).getVslObjId());
        // Read before the branch but used only for a vessel already seen, whose image string may
        // have been stored by an earlier fetch.
        String vslImg = plannedVoyageDBHelper.fetchImageUrl(vslObjId);

        // The first time a vessel is seen its image is fetched from the server, afterwards the cached one is used
        viewHolder.imgVessel.setTag(vslObjId);
        // For example, the first row for vessel 12 adds 12, clears the image and starts a fetch. A
        // later row for 12 decodes the stored string, or shows the no_vessel picture if nothing
        // has been stored yet.
        if (!vslObjIds.contains(vslObjId)) {
            vslObjIds.add(vslObjId);
            viewHolder.imgVessel.setImageDrawable(null);
            fetchImage(vslObjId, viewHolder.imgVessel);
        } else {
            if (vslImg != null && !vslImg.equals(null)) {
                byte[] decodedString1 = Base64.decode(vslImg, Base64.DEFAULT);
                Bitmap decodedByte1 = BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(decodedByte1);
                viewHolder.imgVessel.setImageDrawable(bitmapDrawable);
            } else {
                viewHolder.imgVessel.setImageResource(R.drawable.no_vessel);
            }
        }

        String vessel = plannedVoyageModel.get(position).getVesselName();
        // Splits at the first space: "MV Ocean Star" gives "MV" and "Ocean Star". With no space,
        // or a space at index 0, the first line is hidden and the whole name goes on the second.
        int spaceIndex = vessel.indexOf(' ');
        if (spaceIndex > 0) {
            viewHolder.txtVslName1.setVisibility(View.VISIBLE);
            viewHolder.txtVslName1.setText(vessel.substring(0, spaceIndex));
            viewHolder.txtVslName2.setText(vessel.substring(spaceIndex + 1));
        } else {
            viewHolder.txtVslName1.setVisibility(View.GONE);
            viewHolder.txtVslName2.setText(vessel);
        }

        viewHolder.txtVslType.setText(plannedVoyageModel.get(position).getVesselType());

        // A blank rank shows "Not Available" in small muted text. Otherwise setValueText restores
        // the saved style, which a recycled row may have lost.
        if (!plannedVoyageModel.get(position).getRank().equals("") && !plannedVoyageModel.get(position).getRank().equals(null))
            setValueText(viewHolder.txtRankValue, plannedVoyageModel.get(position).getRank());
        else
            setNotAvailableText(viewHolder.txtRankValue);

        if (!plannedVoyageModel.get(position).getExpJoinDate().equals("") && !plannedVoyageModel.get(position).getExpJoinDate().equals(null))
            setValueText(viewHolder.txtJoinDateValue, plannedVoyageModel.get(position).getExpJoinDate());
        else
            setNotAvailableText(viewHolder.txtJoinDateValue);

        if (!plannedVoyageModel.get(position).getExpJoinPort().equals("") && !plannedVoyageModel.get(position).getExpJoinPort().equals(null))
            setValueText(viewHolder.txtJoinPortValue, plannedVoyageModel.get(position).getExpJoinPort());
        else
            setNotAvailableText(viewHolder.txtJoinPortValue);

        // When the SF_PLAN_ACC_DIS feature is on, the accept/decline buttons are hidden for every
        // row.
        if (masterDBHelper.fetchFeature("SF_PLAN_ACC_DIS")) {
            viewHolder.linAcceptDecline.setVisibility(View.GONE);
        } else {
            // "N" shows a red Declined label and "Y" a green Accepted label. Any other value hides
            // the label and shows the buttons.
            if (plannedVoyageModel.get(position).getAcceptance().equals("N")) {
                viewHolder.txtDeclined.setText("Declined");
                viewHolder.txtDeclined.setTextColor(context.getResources().getColor(R.color.theme_red));
                viewHolder.txtDeclined.setVisibility(View.VISIBLE);
                viewHolder.linAcceptDecline.setVisibility(View.GONE);
            } else if (plannedVoyageModel.get(position).getAcceptance().equals("Y")) {
                viewHolder.txtDeclined.setText("Accepted");
                viewHolder.txtDeclined.setTextColor(context.getResources().getColor(R.color.accept_btn));
                viewHolder.txtDeclined.setVisibility(View.VISIBLE);
                viewHolder.linAcceptDecline.setVisibility(View.GONE);
            } else {
                viewHolder.linAcceptDecline.setVisibility(View.VISIBLE);
                viewHolder.txtDeclined.setVisibility(View.GONE);
            }
        }

        // A tap on the vessel picture opens the vessel's details, which VesselInfoActivity reads
        // from the same plan rows by vessel object id.
        final int rowVslObjId = vslObjId;
        viewHolder.imgVessel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent vesselInfo = new Intent(context, VesselInfoActivity.class);
                vesselInfo.putExtra("VSL_OBJ_ID", rowVslObjId);
                context.startActivity(vesselInfo);
            }
        });

        viewHolder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting sends whatever remarks were typed, including none.
                btnSave.setText("ACCEPT PLAN");
                btnCancel.setVisibility(View.VISIBLE);
                dialog.setTitle("Add Remarks");
                edtRemarks.setText("");
                edtRemarks.setEnabled(true);

                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's position is captured as final, so the plan id is read from the
                        // list when Save is pressed.
                        acceptOrDeclinePlan(plannedVoyageModel.get(position).getPlanId(), "Y", edtRemarks.getText().toString());
                        dialog.dismiss();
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

        viewHolder.btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSave.setText("DECLINE PLAN");
                btnCancel.setVisibility(View.VISIBLE);
                dialog.setTitle("Add Remarks");
                edtRemarks.setText("");
                edtRemarks.setEnabled(true);

                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining needs non-empty remarks. An empty field only shows a toast and
                        // leaves the dialog open.
                        if (edtRemarks.getText().toString().equals(""))
                            Toast.makeText(context, "Please enter the remarks", Toast.LENGTH_LONG).show();
                        else {
                            acceptOrDeclinePlan(plannedVoyageModel.get(position).getPlanId(), "N", edtRemarks.getText().toString());
                            dialog.dismiss();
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

        // Tapping the Accepted/Declined label reuses the dialog to show the stored remarks
        // read-only, with Cancel hidden and Save acting as OK.
        viewHolder.txtDeclined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setTitle("Remarks");
                btnCancel.setVisibility(View.INVISIBLE);
                edtRemarks.setText(plannedVoyageModel.get(position).getAcceptanceRemarks());
                edtRemarks.setEnabled(false);
                btnSave.setText("OK");
                btnSave.setOnClickListener(new View.OnClickListener() {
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

    private void setNotAvailableText(TextView textView) {
        textView.setText("Not Available");
        textView.setTextColor(context.getResources().getColor(R.color.low_focus_text));
        textView.setTextSize(12f);
    }

    private void keepDefaultStyle(TextView textView) {
        // The tag stores the text colours as a ColorStateList and the text size as a Float in
        // pixels.
        textView.setTag(new Object[]{textView.getTextColors(), textView.getTextSize()});
    }

    private void setValueText(TextView textView, String text) {
        Object[] style = (Object[]) textView.getTag();
        textView.setText(text);
        textView.setTextColor((ColorStateList) style[0]);
        // The pixel unit is needed because getTextSize returned pixels. setNotAvailableText's 12f
        // uses the default scaled-pixel unit instead.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) style[1]);
    }

    /*AcceptDeclinePlanAPI*/
    private void acceptOrDeclinePlan(String plandId, final String isAccept, String remarks) {
        JSONObject jObjFav = new JSONObject();

        try {
            // A JSONException while building the body is only printed, and the request is still
            // sent with whatever keys were put.
            jObjFav.put("EmpId", String.valueOf(session.getEmpID()));
            jObjFav.put("DeviceId", String.valueOf(session.getDeviceID()));
            jObjFav.put("PlanId", plandId);
            jObjFav.put("Acceptance", isAccept);
            jObjFav.put("Remark", remarks);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", jObjFav.toString());
        Log.d("url", AppConfig.URL_SERVER + "Plan/AcceptPlan");
        RequestQueue mRequestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "Plan/AcceptPlan", jObjFav,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only an authenticated response reloads the fragment's plans and
                            // shows the accept or decline message chosen by isAccept.
                            if(commonFunctions.isAutenticate(response)) {
                                plannedVoyageFragment.fetchMyPlanData();
                                if (isAccept.equals("Y"))
                                    Toast.makeText(context, R.string.accept_plan, Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(context, R.string.decline_plan, Toast.LENGTH_LONG).show();



                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs for every response, after the branch above has already made the
                        // same check through commonFunctions.
                        objCommon.isAutenticate(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // Every Volley error, whether a timeout, an HTTP error status or an unparseable
                // body, shows the same no-internet message.
                Toast.makeText(context, AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });


        /*Setting Request Policy for delayed volley calls*/
        int socketTimeout = 250 * 1000;//250 seconds
        // Allows 250 000 ms per attempt and keeps Volley's default retry count and backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // Adding request to request queue
        mRequestQueue.add(jsonObjReq);

    }

    static class ViewHolder {
        ImageView  imgVessel;
        TextView txtVslName1,txtVslName2,txtVslType, txtRankValue, txtJoinDateValue, txtJoinPortValue,txtValue, txtDeclined;
        Button  btnAccept, btnDecline;
        LinearLayout linAcceptDecline;

    }
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog(boolean flag) {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Requests the image of vessel docId as DocType "VESSEL" and both stores and paints the
     * result.
     */
    private void fetchImage(final int docId, final ImageView imgView) {
        JSONObject joImg = new JSONObject();

        try {
            joImg.put("EmpId", String.valueOf(session.getEmpID()));
            joImg.put("DeviceId", String.valueOf(session.getDeviceID()));
            joImg.put("DocId", String.valueOf(docId));
            joImg.put("DocType", "VESSEL");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", joImg.toString());
        Log.d("url", AppConfig.URL_SERVER + "Home/FetchImage");

        RequestQueue mRequestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "Home/FetchImage", joImg,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // org.json represents a JSON null as JSONObject.NULL, which equals
                            // null, so this branch runs only when the reply carries an image
                            // entity. A missing key throws and is caught below.
                            if (!response.get("ImageListEntity").equals(null)) {
                                imgUrl = imageDBHelper.setImageSQLite(response);
                                // Storing the string on the plan rows lets later getView calls
                                // decode it for this vessel without another request.
                                plannedVoyageDBHelper.updatePlanWithImageUrl(docId,imgUrl);
                                // If the row was recycled meanwhile, for example if the fetch for
                                // 12 finishes after the row has been rebound to vessel 30, the
                                // cache is still updated but the image is not painted.
                                if (!Integer.valueOf(docId).equals(imgView.getTag())) {
                                    // The row view now shows another vessel.
                                } else if (imgUrl != null) {
                                    byte[] decodedString = Base64.decode(imgUrl, Base64.DEFAULT);
                                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    BitmapDrawable bitmapDrawable2 = new BitmapDrawable(decodedByte);
                                    imgView.setImageDrawable(bitmapDrawable2);
                                } else
                                    imgView.setImageResource(R.drawable.no_vessel);


                            } else if (Integer.valueOf(docId).equals(imgView.getTag())) {
                                imgView.setImageResource(R.drawable.no_vessel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        objCommon.isAutenticate(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(context, AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });


        /*Setting Request Policy for delayed volley calls*/
        int socketTimeout = 250 * 1000;//250 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // Adding request to request queue
        mRequestQueue.add(jsonObjReq);
    }

}
