/*
 * Screen showing a seafarer's accrued wages and accrued leave wages for a chosen date. On creation
 * it posts an 'SEL' request with an empty date. The reply fills the list and the two totals, and
 * fills the date field when the reply supplies a default date. Tapping the date or its arrow opens
 * a picker seeded from the date shown, and picking a day posts a 'DAT' request with that day in
 * dd-MMM-yyyy form. The date field's text serves as both the picker's input and the reply's
 * output, and a non-cancelable progress dialog covers the screen while a request is in flight.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import helper.SessionManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AccruedWagesFragment extends Fragment  {

    Activity activity;
    private SessionManager sessionManager;
    private ProgressDialog progressDialog;
    private TextView dateValueTV;
    private AppCompatImageView dateArrowIV;
    private RecyclerView accruedRV;
    Calendar cal ;
    DatePickerDialog picker;
    String mytime = "";
    /**
     * Shared two-decimal format for the totals, the same pattern the adapter uses for each row.
     */
    DecimalFormat dtime = new DecimalFormat("#0.00");
    private AccruedWagesAdapter accruedWagesAdapter;
    TextView accruedLeaveTV,accuredWagesTV,errorMessageTV;
    /**
     * Set once the first divider decoration is added. Later replies reuse that divider instead of
     * stacking another one on each reload.
     */
    private boolean dividerAdded;


    public AccruedWagesFragment() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.accrued_wages_fragment, container, false);

        // Views are bound before the dialog, session and activity fields are set. The request
        // below and its callbacks use all of them, so the call must come last.
        iniViews(view);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        sessionManager = new SessionManager(getActivity());
        activity = getActivity();
        // Initial load: 'SEL' with an empty date lets the server choose the date that is then
        // shown.
        accuredApi("","SEL");

        return view;
    }
    private void getCurrentDate(){
        Calendar c = Calendar.getInstance();
        Date d = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String formattedDate = df.format(d);
    }
    /**
     * Parses dd-MMM-yyyy text using the device locale's month names. If parsing fails, the error
     * is printed and the current date and time are returned. The result is also stored in the cal
     * field.
     */
    private Calendar getSelectedDate(String inputText) {
        String edittext = inputText;
        Date date = null;
        final String OLD_FORMAT = "dd-MMM-yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.getDefault());

        try {
            date = sdf.parse(edittext);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        cal = Calendar.getInstance();
        if (date != null)
            cal.setTime(date);
        return cal;
    }
    private void iniViews(View view) {

        dateValueTV = (TextView) view.findViewById(R.id.dateValueTV);
        dateArrowIV = (AppCompatImageView) view.findViewById(R.id.dateArrowIV);
        accruedRV = (RecyclerView) view.findViewById(R.id.accruedRV);
        dividerAdded = false;
        accruedLeaveTV = (TextView) view.findViewById(R.id.accruedLeaveTV);
        accuredWagesTV = (TextView) view.findViewById(R.id.accuredWagesTV);
        errorMessageTV = (TextView) view.findViewById(R.id.errorMessageTV);

        dateArrowIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateClicked();
            }
        });
         dateValueTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateClicked();
            }
        });

    }

    /**
     * An empty date field seeds the picker with today. Otherwise the shown date is parsed, and
     * text that does not parse also falls back to today.
     */
    public void onDateClicked()
    {
        Calendar mcurrentDate;
        if(dateValueTV.getText().equals(""))
            mcurrentDate = Calendar.getInstance();
        else
            mcurrentDate = getSelectedDate(dateValueTV.getText().toString());
        int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from 0, and DatePickerDialog expects the same, so March is passed
        // as 2 without adjustment.
        int mMonth=mcurrentDate.get(Calendar.MONTH);
        int mYear=mcurrentDate.get(Calendar.YEAR);
        picker = new DatePickerDialog(activity, R.style.DatePickerCustom, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                Calendar calendar = Calendar.getInstance();
                // set fills in the picked date and keeps the current time of day. Only the date
                // part reaches the formatted string.
                calendar.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

                String strDate = sdf.format(calendar.getTime());
                // The field is updated before the request is sent, so the picker next opens on
                // this day even if the request fails.
                dateValueTV.setText(strDate);
                accuredApi(strDate,"DAT");


            }
        }, mYear, mMonth, mDay);
        picker.show();
    }

    /**
     * Posts the operation type, employee, device and date, then fills the list and totals from the
     * reply. Every call goes on the app's one RequestQueue.
     */
    private void accuredApi(String strDate,String type) {
        progressDialog.setMessage("Please wait...");
        showDialog();
        JSONObject param = new JSONObject();
        try {
            param.put("OPR_TYPE", type);
            // EmpId is sent as a string, whatever type the session returns.
            param.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            param.put("DeviceId",sessionManager.getDeviceID());
            param.put("Date", strDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", param.toString());
        Log.d("url", AppConfig.URL_SERVER +"Allotment/AccruedWages");
        RequestQueue req = AppController.getInstance().getRequestQueue();
        // Volley delivers these callbacks on the main thread, so they can update views directly.
        JsonObjectRequest jreq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "Allotment/AccruedWages", param, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try{

                    System.out.println("Accrued------------"+response);
                    // The dialog is hidden first, so it closes even if the parsing or view updates
                    // below throw.
                    hideDialog();

                    Gson gson = new Gson();
                    // Gson maps the reply onto AccruedWagesRespObj, and any object field missing
                    // from the JSON stays null. The null checks below rely on this.
                    AccruedWagesRespObj accruedRespObj = gson.fromJson(response.toString(), AccruedWagesRespObj.class);

                    if(accruedRespObj !=null && accruedRespObj.getAccruedentity() != null)
                    {

                        errorMessageTV.setVisibility(View.INVISIBLE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        accruedRV.setLayoutManager(linearLayoutManager);

                        // When the reply has a list, the totals come from the reply. When it has
                        // none, the list is cleared, both totals reset to 0.00 and the server's
                        // message is shown.
                        if(accruedRespObj.getAccruedentity().getListitems()!= null)
                        {
                            accruedWagesAdapter = new AccruedWagesAdapter(getActivity(),accruedRespObj.getAccruedentity().getListitems());
                            if (!dividerAdded) {
                                accruedRV.addItemDecoration(new DividerItemDecoration(activity,
                                        linearLayoutManager.getOrientation()));
                                dividerAdded = true;
                            }
                            accruedRV.setAdapter(accruedWagesAdapter);
                            // Totals use the same two-decimal format as the rows, so 1500 shows as
                            // 1500.00.
                            accruedLeaveTV.setText(dtime.format(Double.valueOf(accruedRespObj.getAccruedentity().getTotalaccruedwageleave())));
                            accuredWagesTV.setText(dtime.format(Double.valueOf(accruedRespObj.getAccruedentity().getTotalaccruedwage())));
                        }
                        else
                        {
                            accruedRV.setAdapter(null);
                            errorMessageTV.setVisibility(View.VISIBLE);
                            errorMessageTV.setText(accruedRespObj.getCommonentity().getMessage());
                            accruedLeaveTV.setText("0.00");
                            accuredWagesTV.setText("0.00");
                        }


                       // A non-empty default date from the server replaces the field's text. This
                       // is how the first 'SEL' call fills the empty field.
                       if(!accruedRespObj.getAccruedentity().getDefaultDate().equals("")) {
                           dateValueTV.setText(accruedRespObj.getAccruedentity().getDefaultDate());
                       }

                    }

                    else
                    {
                        // No accrued entity: the list is cleared, and the server's message is
                        // shown if it has non-empty text, otherwise a generic one. The totals keep
                        // their previous values.
                        accruedRV.setAdapter(null);
                        if(accruedRespObj !=null && accruedRespObj.getCommonentity()!=null && accruedRespObj.getCommonentity().getMessage()!=null && !accruedRespObj.getCommonentity().getMessage().equals(""))
                        {
                            errorMessageTV.setVisibility(View.VISIBLE);
                            errorMessageTV.setText(accruedRespObj.getCommonentity().getMessage());
                        }
                        else
                        {
                            errorMessageTV.setVisibility(View.VISIBLE);
                            errorMessageTV.setText("No Data Found");
                        }

                        // Puts back the requested date, which is empty text after the initial
                        // 'SEL' call.
                        dateValueTV.setText(strDate);

                    }
                }
                catch (Exception ex)
                {
                    // Any exception while handling the reply is printed after the dialog closes.
                    // Views may be left partly updated.
                    hideDialog();
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // An error only closes the dialog and logs. The list, totals and date field keep
                // what they showed before.
                hideDialog();
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
            }
        });

        // Each attempt times out after 250000 ms, about four minutes, and Volley's default retry
        // count and backoff multiplier apply.
        jreq.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.add(jreq);
    }

    /**
     * The isShowing checks in both helpers mean repeated show or hide calls do nothing extra.
     */
    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }
    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
