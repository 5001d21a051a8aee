/*
 * Shows the PSF fund statement and drives the withdraw button. On each resume and after each date
 * pick, two POST requests go out on a shared Volley queue: one for fund details within the from/to
 * dates in the two text fields, and one for withdrawal details. Authenticated responses are stored
 * through PSFDBHelper and read back as models. Those models fill the balance fields and list
 * adapter and set the button's visibility, label and target screen. A swipe refresh repeats only
 * the fund request, and it shows the swipe spinner instead of the progress dialog.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.PSFDBHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import helper.DatePickerFragment;
import helper.MethodCallBack;
import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PSFFragment extends Fragment implements View.OnClickListener,MethodCallBack {

    /**
     * Set in onAttach, and used in onClick to get the fragment manager that shows the date picker.
     */
    private FragmentActivity myContext;
    PSFDBHelper psfdbHelper;
    TextView txtCurrentBalance,txtOpeningBalance,txtClosingBalance,txtDate,txtStatus,txtCurrencyCode,txtOpeningBalanceCurrencyCode,txtClosingBalanceCurrencyCode;
    ListView lstCurrentFundTransfer;
    EditText edtFromDate, edtToDate;
    Button btnWithdraw;
    /**
     * Starts empty and is replaced by each authenticated withdrawal response. Only element 0 is
     * read, both for the button label and for the click target.
     */
    ArrayList<WithdrawalModel>withdrawalDetails;
    /**
     * Both stay null until the first authenticated PSF response. The withdraw click handler
     * returns early while they are null.
     */
    PSFModel psfModel,psfAvailableModel;
    SessionManager sessionManager;
    /**
     * Negative month offset. It is applied to the to-date to produce the default from-date.
     */
    private static int NumberOfMonths=-3;
    CommonFunctions commonFunctions;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeContainer;
    View balanceLayout;
    /**
     * Taken from the latest balance model and passed to the adapter and both withdrawal screens.
     * It is null before the first response.
     */
    String currencyCode;
    RelativeLayout relHeader,relFooter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.current_fund_transfer_fragment, container, false);
        balanceLayout=rootView.findViewById(R.id.balanceLayout);
        txtCurrentBalance = (TextView) balanceLayout.findViewById(R.id.txtCurrentBalance);
        txtDate = (TextView) balanceLayout.findViewById(R.id.txtDate);
        txtCurrencyCode=(TextView) balanceLayout.findViewById(R.id.txtCurrencyCode);
        lstCurrentFundTransfer = (ListView) rootView.findViewById(R.id.lstCurrentFundTransfer);
        edtFromDate = (EditText) rootView.findViewById(R.id.edtFromDate);
        edtToDate = (EditText) rootView.findViewById(R.id.edtToDate);
        btnWithdraw=(Button) rootView.findViewById(R.id.btnWithdraw);
        txtOpeningBalance=(TextView) rootView.findViewById(R.id.txtOpeningBalance);
        txtClosingBalance=(TextView) rootView.findViewById(R.id.txtClosingBalance);
        relHeader=(RelativeLayout) rootView.findViewById(R.id.relHeader);
        relFooter=(RelativeLayout) rootView.findViewById(R.id.relFooter);
        txtStatus=(TextView) rootView.findViewById(R.id.txtStatus);
        txtOpeningBalanceCurrencyCode=(TextView) rootView.findViewById(R.id.txtOpeningBalanceCurrencyCode);
        txtClosingBalanceCurrencyCode=(TextView) rootView.findViewById(R.id.txtClosingBalanceCurrencyCode);
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);

        // A swipe passes true, so no progress dialog appears and hideDialog stops the spinner.
        // Withdrawal details are not refetched on a swipe.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                fetchPSFFundDetails(true);
            }
        });

        withdrawalDetails=new ArrayList<>();

        sessionManager=new SessionManager(getActivity());
        commonFunctions=new CommonFunctions(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        psfdbHelper=new PSFDBHelper(getActivity());
        setImageDrawableBounds();
        // The default range ends today and starts NumberOfMonths months earlier, in dd-MMM-yyyy
        // format. These exact strings are later sent as ToDate and FromDate.
        edtToDate.setText(commonFunctions.getCurrentDateInString("dd-MMM-yyyy"));
        edtFromDate.setText((commonFunctions.getThreeMonthsBeforeCurrentDate(edtToDate.getText().toString(), "dd-MMM-yyyy", NumberOfMonths)));
        // Both date fields open the same date picker through onClick below.
        edtFromDate.setOnClickListener(this);
        edtToDate.setOnClickListener(this);

        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first withdrawal is treated as the latest. If any exist, only PND and ORV
                // open the pending screen and other statuses do nothing; with none, a new
                // withdrawal starts once the PSF details have loaded.
                if(withdrawalDetails!=null&&withdrawalDetails.size()>0){
                    if(withdrawalDetails.get(0).getStatus().equals("PND")||withdrawalDetails.get(0).getStatus().equals("ORV")){
                        // psfModel is set only by an authenticated PSF response; until then the
                        // tap does nothing.
                        if (psfModel == null)
                            return;
                        Intent intent = new Intent(getActivity(), PendingWithdrawalActivity.class);
                        // The extra keys are the contract with the receiving activity and must
                        // match what it reads. withdrawalDetails.get(0) can only be passed this
                        // way if WithdrawalModel is Serializable or Parcelable.
                        intent.putExtra("CurrentBalance",psfModel.getCurrentBalance());
                        // Sends the date shown on screen, which the PSF response sets from
                        // getCurrentBalDate.
                        intent.putExtra("CurrentBalanceDate", txtDate.getText().toString());
                        intent.putExtra("WithdrawalModel",withdrawalDetails.get(0));
                        intent.putExtra("CurrencyCode",currencyCode);
                        startActivity(intent);
                    }
                }
                else {
                    if (psfModel == null || psfAvailableModel == null)
                        return;
                    Intent intent = new Intent(getActivity(), WithdrawalActivity.class);
                    intent.putExtra("CurrentBalance",psfModel.getCurrentBalance());
                    intent.putExtra("CurrentBalanceDate", txtDate.getText().toString());
                    intent.putExtra("IsFirstWithdrawal", psfModel.getIsFirstWithdrawal());
                    intent.putExtra("AvailableBalance", psfAvailableModel.getAvailableBalance());
                    intent.putExtra("AvailableAsOnDate", psfAvailableModel.getAvailableAsOnDate());
                    intent.putExtra("CurrencyCode",currencyCode);
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }

    //Used to add the calendar icon at right end of the date text field
    private void setImageDrawableBounds() {
        // setCompoundDrawables draws a drawable at its current bounds, so without this 30×30
        // setBounds the icon would not appear. The same drawable instance is shared by both
        // fields.
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.calendar);
        drawable.setBounds(0, 0, 30, 30);
        edtFromDate.setCompoundDrawables(null, null, drawable, null);
        edtToDate.setCompoundDrawables(null, null, drawable, null);
    }

    //Used to fetch the withdrawal details
    private void fetchWithdrawalDetails(){
        // If a put throws JSONException, the error is only printed and the request is still sent
        // without that key.
        JSONObject deviceParams = new JSONObject();
        try {
            deviceParams.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            deviceParams.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            deviceParams.put("OPR_TYPE","WDL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("params", deviceParams.toString());
        Log.e("url", AppConfig.URL_SERVER + PSFContract.FETCH_WITHDRAWAL_DETAILS);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        // Volley delivers both listeners on the main thread, so they can touch views directly.
        JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + PSFContract.FETCH_WITHDRAWAL_DETAILS, deviceParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only an authenticated response replaces withdrawalDetails and
                            // relabels the button. Otherwise, and when an exception is caught, the
                            // previous list and label remain.
                            if(commonFunctions.isAutenticate(response)){
                                withdrawalDetails=psfdbHelper.insertAndFetchWithdrawalDetails(response);
                                setButtonText();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        boolean isAuthenticate=commonFunctions.isAutenticate(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // The response can arrive after the fragment has detached, when getActivity()
                // returns null.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET,
                            Toast.LENGTH_LONG).show();
            }
        });
        // Each attempt may wait up to 250000 ms, which is 250 seconds, with Volley's default retry
        // count and backoff multiplier.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(loginRequest);
    }

    //to set the button text based on the withdrawal status
    public void setButtonText(){
        // PND and ORV each set their own label, and ORV also shows the status name. Any other
        // status leaves the label and status unchanged. With no withdrawals, the header and footer
        // are shown and the label becomes "Withdrawal". Nothing in this method hides them again.
        if(withdrawalDetails!=null&&withdrawalDetails.size()>0) {
            if (withdrawalDetails.get(0).getStatus().equals("PND")) {
                btnWithdraw.setText("Pending Withdrawal");
            } else if (withdrawalDetails.get(0).getStatus().equals("ORV")) {
                btnWithdraw.setText("Withdrawal on review");
                txtStatus.setText(withdrawalDetails.get(0).getStatusName());
            }
        }
        else {
            relHeader.setVisibility(View.VISIBLE);
            relFooter.setVisibility(View.VISIBLE);
            btnWithdraw.setText("Withdrawal");
        }
    }

    //Used to fetch the PSF details
    private void fetchPSFFundDetails(final boolean isSwipe) {
        // A non-swipe fetch blocks the screen with a non-cancelable dialog until hideDialog runs.
        if(!isSwipe) {
            progressDialog.setMessage("Loading..");
            progressDialog.setCancelable(false);
            showDialog();
        }
        JSONObject deviceParams = new JSONObject();
        try {
            deviceParams.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            // OPR_TYPE "FETCH" plus the date range exactly as typed in the two fields.
            deviceParams.put("OPR_TYPE", "FETCH");
            deviceParams.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            deviceParams.put("FromDate",edtFromDate.getText().toString());
            deviceParams.put("ToDate", edtToDate.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("params", deviceParams.toString());
        Log.e("url", AppConfig.URL_SERVER + PSFContract.FETCH_PSF);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + PSFContract.FETCH_PSF, deviceParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Fund rows are inserted before fetchPsfDetails reads them back. The
                            // balance model must be loaded before the adapter is built, because
                            // the adapter needs its currency code.
                            if(commonFunctions.isAutenticate(response)){
                                psfdbHelper=new PSFDBHelper(getActivity());
                                psfdbHelper.insertPSFFundDetails(response);
                                ArrayList<PSFModel>psfFundList=psfdbHelper.fetchPsfDetails();
                                psfModel=psfdbHelper.insertAndFetchPSFFundBalance(response);
                                psfAvailableModel=psfdbHelper.insertAndFetchAvailableBalance(response);
                                currencyCode=psfModel.getCurrencyCode();
                                PSFAdapter adapter =new PSFAdapter(getActivity(),psfFundList,currencyCode);
                                lstCurrentFundTransfer.setAdapter(adapter);
                                txtCurrencyCode.setText(currencyCode);
                                txtCurrentBalance.setText(psfModel.getCurrentBalance());
                                txtOpeningBalanceCurrencyCode.setText(currencyCode);
                                txtClosingBalanceCurrencyCode.setText(currencyCode);
                                txtOpeningBalance.setText(psfModel.getOpeningBalance());
                                txtClosingBalance.setText(psfModel.getClosingBalance());
                                txtDate.setText(psfModel.getCurrentBalDate());
                                // Balances below 1 hide the button: for example, "0.50" hides it
                                // and "1" shows it. A value that is not numeric throws
                                // NumberFormatException, which the catch below absorbs, leaving
                                // the button's visibility as it was.
                                if(Float.parseFloat(psfModel.getCurrentBalance())<1)
                                    btnWithdraw.setVisibility(View.GONE);
                                else
                                    btnWithdraw.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after success, after a failed authentication and after a caught
                        // exception, so the dialog or spinner always clears.
                        hideDialog(isSwipe);
                        boolean isAuthenticate=commonFunctions.isAutenticate(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path clears the dialog or spinner too, before the toast.
                hideDialog(isSwipe);
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                if (getActivity() != null)
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET,
                            Toast.LENGTH_LONG).show();
            }
        });
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(loginRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be HomeActivity. The title is entry 18 of
        // nav_drawer_items.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.setTitle(getResources().getStringArray(
                R.array.nav_drawer_items)[18]);
        // The two requests share one queue and may complete in either order; the withdraw
        // button's text depends only on the withdrawal response.
        fetchPSFFundDetails(false);
        fetchWithdrawalDetails();
    }

    @Override
    public void onAttach(Context activity) {
        // Assumes the host is a FragmentActivity, and fails with ClassCastException otherwise.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // The picker receives the clicked view and both date fields, and calls callbackCall on
        // this fragment once a date is chosen.
        DatePickerFragment fragment = new DatePickerFragment(getActivity(),v,edtFromDate,edtToDate,true,"PSF");
        fragment.registerCallback(PSFFragment.this);
        fragment.show(myContext.getFragmentManager(),"Date Picker");
    }

    @Override
    public void callbackCall() {
        // After a date change, both datasets are reloaded for the new range, with the progress
        // dialog, and the calendar icons are set again.
        fetchPSFFundDetails(false);
        fetchWithdrawalDetails();
        setImageDrawableBounds();
    }

    @Override
    public void acknowledgementCallback(int ackId) {

    }

    private void showDialog() {
        // The guard keeps a second non-swipe fetch, started before the first finishes, from
        // calling show again.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog(boolean isSwipe) {
        // The spinner is stopped only for a swipe. The dialog is dismissed whenever it is showing,
        // because an earlier non-swipe fetch may have opened it.
        if(isSwipe){
            swipeContainer.setRefreshing(false);
        }
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
