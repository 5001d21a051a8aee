/*
 * Runs the form for adding or editing an allotment: a beneficiary picked from a spinner, an
 * amount, and either a from/to range (regular, "R") or a single period (special, "S"). The Next
 * button packs these into a RemittancesModel and hands it to AllotmentConfirmationFragment.
 * onCreate decides which fields are editable from MasterDBHelper feature flags and the session,
 * loads the model passed in the intent, then posts two Volley requests. The beneficiary response
 * is stored in the local master database, read back as an approved list, bound to the spinner and
 * used to reselect the saved beneficiary; the currency response is only stored. Back handling
 * depends on how deep the fragment back stack is.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.AllotmentDBHelper;
import SQLiteHelper.MasterDBHelper;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import fr.ganfra.materialspinner.MaterialSpinner;

import helper.CommonFunctions;
import helper.DatePickerFragment;
import helper.SessionManager;
import helper.Validation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for both date fields; see onClick.
 */
public class AddAllotment extends AppCompatActivity implements View.OnClickListener {
    /**
     * Position 0 is a placeholder, so list index i appears at spinner position i + 1 when set
     * through setSelection.
     */
    private MaterialSpinner spnBenificiary;
    EditText edtAmount, edtFromDate, edtToDate;
    RadioGroup rbType;
    RadioButton rbRegular, rbSpecial;
    TextView txtFromDate;
    LinearLayout linToDate;
    Button btnNext, btnOk, btnClear;
    boolean isMsgDisplayed = false;
    /**
     * Taken from the IS_APPROVED extra; locks fields in loadEditDetails and is passed to
     * DatePickerFragment.
     */
    boolean isApproved = false;
    boolean isDateShown = false;
    TextInputLayout tilFromDate, input_TDate;
    /**
     * Read from the TO_MONTH extra and passed unchanged to DatePickerFragment.
     */
    String toMonth;
    /**
     * Kept in step with the radio buttons, written into the model on Next, and compared against
     * the saved type when an update is validated.
     */
    String allotmentType = "R";
    boolean isApprovedBeneficiary = false;
    /**
     * Name of the beneficiary currently selected; validateFields compares it with the saved one to
     * tell whether an update changed anything.
     */
    String beneficiaryName;
    /**
     * Endpoint chosen in fetchBeneficiaryList according to whichClass.
     */
    String fetchUrl;

    AllotmentDBHelper allotmentDBHelper;
    MasterDBHelper masterDBHelper;
    ProgressDialog progressDialog;
    /**
     * Starts empty and is filled field by field by the spinner listener; Next reads its name and
     * id from here.
     */
    BeneficiaryModel beneficiaryModel;
    ArrayList<BeneficiaryModel> benificiariesList;
    BeneficiaryAdapter beneficiaryAdapter;
    /**
     * Comes from the RemittanceModel intent extra and is both the source of the saved values and
     * the object sent on to the confirmation fragment.
     */
    RemittancesModel remittancesModel;
    /**
     * A second MasterDBHelper, built on the application context; used for storing currency data
     * and for the lookup in loadEditDetails.
     */
    MasterDBHelper masterDbHelper;
    /**
     * Set in onCreate from the SF_SWIFTCODE_ENABLE feature; decides the beneficiary endpoint and
     * is handed to insertBankAccountsList with the response.
     */
    Class whichClass;
    SimpleDateFormat dateFormat;
    DatePicker datePicker;
    Dialog dialog;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_allotment);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        sessionManager = new SessionManager(AddAllotment.this);
        ActionBar actionBar = getSupportActionBar();
        if (sessionManager.getIsOnBoard())
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_onboard)));
        else
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary)));
        spnBenificiary = (MaterialSpinner) findViewById(R.id.spnBenificiary);
        edtAmount = (EditText) findViewById(R.id.edtAmount);
        input_TDate = (TextInputLayout) findViewById(R.id.input_TDate);
        edtFromDate = (EditText) findViewById(R.id.edtFromDate);
        edtToDate = (EditText) findViewById(R.id.edtToDate);
        rbType = (RadioGroup) findViewById(R.id.rbType);
        rbRegular = (RadioButton) findViewById(R.id.rbRegular);
        rbSpecial = (RadioButton) findViewById(R.id.rbSpecial);
        txtFromDate = (TextView) findViewById(R.id.txtFromDate);
        linToDate = (LinearLayout) findViewById(R.id.linToDate);
        btnNext = (Button) findViewById(R.id.btnNext);
        tilFromDate = (TextInputLayout) findViewById(R.id.input_FDate);
        // Regular is the default type, so the first field starts as From; the nationality block
        // below and loadEditDetails switch it to Period when needed.
        tilFromDate.setHint("From");
        // Both date fields open a picker through onClick instead of taking typed input.
        edtFromDate.setOnClickListener(this);
        edtToDate.setOnClickListener(this);
        allotmentDBHelper = new AllotmentDBHelper(AddAllotment.this);
        masterDBHelper = new MasterDBHelper(AddAllotment.this);
        progressDialog = new ProgressDialog(this);
        beneficiaryModel = new BeneficiaryModel();
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        masterDbHelper = new MasterDBHelper(getApplicationContext());
        // The same flag later decides which beneficiary endpoint fetchBeneficiaryList calls.
        if (masterDBHelper.fetchFeature("SF_SWIFTCODE_ENABLE"))
            whichClass = BSMAddBeneficiary.class;
        else
            whichClass = AddBeneficiary.class;
        // When SF_ALLOT_AMND_DIS is on, the form is read-only regardless of profile status.
        if (masterDBHelper.fetchFeature("SF_ALLOT_AMND_DIS")) {
            disableFields();
        } else {
            if (sessionManager.getProfileStatus().equals("ON")) //fields are editable only while the profile status is ON
                enableFields();
            else
                disableFields();
        }
        // Must run before fetchBeneficiaryList: its response handler reads remittancesModel's bank
        // account id and saved beneficiary name, and the spinner listener writes into
        // remittancesModel.
        loadEditDetails();
        // The beneficiary and currency requests run in parallel; nothing orders their responses.
        fetchBeneficiaryList();
        fetchCurrency();
        //If Filipino only special allotment will be available
        if (sessionManager.getNationalityCode().equals("FIL")) {
            rbType.setVisibility(View.GONE);
            tilFromDate.setHint("Period");
            input_TDate.setVisibility(View.GONE);
            edtToDate.setVisibility(View.GONE);
            allotmentType = "S";
            // Checked before the listeners below are attached, so neither fires here; the hint and
            // visibility are set directly above instead.
            rbSpecial.setChecked(true);
        }
        //On change of allotment type, set the appropriate date fields
        rbSpecial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the newly checked button acts; the one being unchecked receives false and
                // does nothing.
                if (b) {
                    allotmentType = "S";
                    tilFromDate.setHint("Period");
                    // Only the layout is hidden; edtToDate keeps any text it had, which Next
                    // ignores while special is checked.
                    input_TDate.setVisibility(View.GONE);
                }
            }
        });
        rbRegular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    allotmentType = "R";
                    tilFromDate.setHint("From");
                    input_TDate.setVisibility(View.VISIBLE);
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is written to remittancesModel unless every check in validateFields
                // passes.
                if (validateFields()) {
                    AllotmentConfirmationFragment allotmentConfirmationFragment = new AllotmentConfirmationFragment();
                    FragmentManager fm = getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    remittancesModel.setBeneficiary(beneficiaryModel.getBenificiaryName());
                    // The beneficiary id is held as text and parsed to an int for the model here.
                    remittancesModel.setBankAccountId(Integer.parseInt(beneficiaryModel.getId()));
                    remittancesModel.setAmount(edtAmount.getText().toString());
                    remittancesModel.setFromDate(edtFromDate.getText().toString());
                    remittancesModel.setAllotmentType(allotmentType);
                    // A special allotment covers one period, so its to date is set to the same
                    // value as its from date.
                    if (rbRegular.isChecked())
                        remittancesModel.setToDate(edtToDate.getText().toString());
                    else
                        remittancesModel.setToDate(edtFromDate.getText().toString());
                    bundle.putParcelable("RemittanceModel", remittancesModel);
                    bundle.putString("FromPage", "AddAllotment");
                    allotmentConfirmationFragment.setArguments(bundle);
                    // Replaces the container and adds one back-stack entry, so a count of one
                    // means the confirmation fragment is showing; backToActivity relies on this
                    // count.
                    fm.beginTransaction().replace(R.id.container, allotmentConfirmationFragment).addToBackStack(null).commit();
                }
            }
        });
        spnBenificiary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is used directly as a list index, with -1 taken as the placeholder,
                // while setSelection elsewhere uses index + 1.
                if (i != -1) {
                    beneficiaryName = benificiariesList.get(i).getBenificiaryName();
                    beneficiaryModel.setBenificiaryId(benificiariesList.get(i).getBenificiaryId());
                    beneficiaryModel.setBenificiaryName(benificiariesList.get(i).getBenificiaryName());
                    beneficiaryModel.setId(benificiariesList.get(i).getId());
                    beneficiaryModel.setSendersBankAccountId(benificiariesList.get(i).getSendersBankAccountId());
                    // The currency code is looked up in the local master data that fetchCurrency
                    // writes.
                    remittancesModel.setCurrency(masterDBHelper.getCurrencyCode(benificiariesList.get(i).getCurrencyId()));
                    remittancesModel.setCurrencyId(benificiariesList.get(i).getCurrencyId());
                    remittancesModel.setSendersBankAccountId(benificiariesList.get(i).getSendersBankAccountId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A long press on the beneficiary opens the list of approved beneficiaries to pick from.
        spnBenificiary.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Passes the model's operation along; the chosen beneficiary comes back through
                // onActivityResult.
                Intent intent = new Intent(AddAllotment.this, BeneficiaryList.class);
                intent.putExtra("OPERATION", remittancesModel.getOperation());
                startActivityForResult(intent, BeneficiaryList.SET_SEARCH_RESULT);
                return true;
            }
        });
    }

    /**
     * The beneficiary picked in BeneficiaryList is selected in the spinner, whose listener then
     * fills the allotment's beneficiary and currency.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches by id rather than by name; the loop does not stop at the first match, so the
        // last matching entry is the one selected.
        if (requestCode == BeneficiaryList.SET_SEARCH_RESULT && resultCode == RESULT_OK) {
            BeneficiaryModel picked = data.getParcelableExtra("BeneficiaryModel");
            for (int i = 0; i < benificiariesList.size(); i++) {
                if (benificiariesList.get(i).getId().equals(picked.getId())) {
                    spnBenificiary.setSelection(i + 1);
                }
            }
        }
    }

    private void loadEditDetails() {
        //On edit, load the page with the existing allotment details
        Bundle bundle = getIntent().getExtras();
        try {
            // Every read below depends on this extra; if the extras or the model are absent, the
            // exception goes to the empty catch and the form keeps what onCreate set.
            remittancesModel = bundle.getParcelable("RemittanceModel");
            isApproved = bundle.getBoolean("IS_APPROVED");
            toMonth = bundle.getString("TO_MONTH");
            edtAmount.setText(remittancesModel.getAmount());
            Drawable calImg = getApplicationContext().getResources().getDrawable(R.drawable.date);
            calImg.setBounds(0, 0, 60, 60);
            edtFromDate.setCompoundDrawables(null, null, calImg, null);
            edtToDate.setCompoundDrawables(null, null, calImg, null);
            // Any type other than R is loaded as special.
            if (remittancesModel.getAllotmentType().equals("R")) {
                rbRegular.setChecked(true);
                tilFromDate.setHint("From");
                edtFromDate.setText(remittancesModel.getFromDate());
                edtToDate.setText(remittancesModel.getToDate());
                edtFromDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                edtToDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                allotmentType = "R";
                // An approved regular allotment locks beneficiary, amount and from date but leaves
                // the to date as it was.
                if (isApproved) {
                    spnBenificiary.setEnabled(false);
                    edtAmount.setEnabled(false);
                    edtFromDate.setEnabled(false);
                }
            } else { // Special Allotment
                rbSpecial.setChecked(true);
                tilFromDate.setHint("Period");
                input_TDate.setVisibility(View.GONE);
                edtFromDate.setText(remittancesModel.getFromDate());
                edtFromDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                edtToDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                allotmentType = "S";
                // An approved special allotment locks every field and hides Next.
                if (isApproved) {
                    disableFields();
                }
            }
            // After loading, the type radio buttons stay disabled, and enableFields is only called
            // earlier in onCreate, so the type cannot be switched here.
            rbRegular.setEnabled(false);
            rbSpecial.setEnabled(false);
            // The model's own flag has the last say: N locks everything even if the profile and
            // feature checks enabled the form; Y shows Next only for regular allotments, leaving
            // special ones with whatever visibility earlier steps set.
            if (remittancesModel.getIsEditable().equals("N")) {
                disableFields();
            } else if (remittancesModel.getIsEditable().equals("Y")) {
                if (remittancesModel.getAllotmentType().equals("R"))
                    btnNext.setVisibility(View.VISIBLE);
            }
            // With no currency id on the model, the currency code is looked up from
            // beneficiaryModel's currency id, and the amount hint shows beneficiaryModel's
            // currency.
            if (remittancesModel.getCurrencyId().isEmpty()) {
                remittancesModel.setCurrency(masterDbHelper.getCurrencyCode(beneficiaryModel.getCurrencyId()));
                edtAmount.setHint(beneficiaryModel.getCurrency());
            }
        } catch (Exception e) {

        }


    }

    private void setBeneficiary() {
        //To get the spinner position depending on beneficiary name
        for (int i = 0; i < benificiariesList.size(); i++) {
            // Takes the first entry whose name matches, unlike onActivityResult, which matches by
            // id.
            if (benificiariesList.get(i).getBenificiaryName().equals(remittancesModel.getBeneficiary())) {
                spnBenificiary.setSelection(i + 1); // Offset the Placeholder and setting the value
                beneficiaryName = benificiariesList.get(i).getBenificiaryName();
                break;
            }
        }
        // Cleared whether or not any name matched.
        remittancesModel.setDirty(false);
    }

    /**
     * Hiding Next is what blocks submission, since validation and the confirmation fragment are
     * only reached through it.
     */
    private void disableFields() {
        rbRegular.setEnabled(false);
        rbSpecial.setEnabled(false);
        spnBenificiary.setEnabled(false);
        edtAmount.setEnabled(false);
        edtFromDate.setEnabled(false);
        edtToDate.setEnabled(false);
        btnNext.setVisibility(View.GONE);
    }

    /**
     * Only called from onCreate, before loadEditDetails can lock parts of the form again.
     */
    private void enableFields() {
        rbRegular.setEnabled(true);
        rbSpecial.setEnabled(true);
        spnBenificiary.setEnabled(true);
        edtAmount.setEnabled(true);
        edtFromDate.setEnabled(true);
        edtToDate.setEnabled(true);
        btnNext.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress dialog, posts the request, and on success fills the spinner from the
     * local database rather than from the response directly. The dialog is hidden on success, on
     * an exception while handling, and on a network error, so each path that started it closes it.
     */
    private void fetchBeneficiaryList() {
        progressDialog.setMessage("Loading..");
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // The list that reaches the spinner is filtered locally by
            // getBeneficiaryListForAllotment after the response is stored.
            jsonObject.put("OPR_TYPE", "SEL");
            jsonObject.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            jsonObject.put("DeviceId", sessionManager.getDeviceID());
            jsonObject.put("SUB_OPR_TYPE", "All");
            jsonObject.put("Approved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (whichClass == BSMAddBeneficiary.class) {
            Log.d("params", jsonObject.toString());
            Log.d("url", AppConfig.URL_SERVER + "Master/FetchBankAccountDetails");
            fetchUrl = AppConfig.URL_SERVER + "Master/FetchBankAccountDetails";
        } else {
            Log.d("params", jsonObject.toString());
            Log.d("url", AppConfig.URL_SERVER + "Master/FetchMaster");
            fetchUrl = AppConfig.URL_SERVER + "Master/FetchMaster";
        }
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        //To handling response from web
        Log.d("params", jsonObject.toString());
        Log.d("url", fetchUrl);
        JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.POST, fetchUrl, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            MasterDBHelper masterDBHelper = new MasterDBHelper(getApplicationContext());
                            // Stores the response first, passing whichClass so it matches the
                            // endpoint that produced it, then reads the rows back.
                            masterDBHelper.insertBankAccountsList(response, whichClass);
                            // The allotment's bank account id is passed as text, e.g. 42 becomes
                            // "42", together with APPROVED.
                            benificiariesList = masterDBHelper.getBeneficiaryListForAllotment("APPROVED", String.valueOf(remittancesModel.getBankAccountId()));
                            beneficiaryAdapter = new BeneficiaryAdapter(getApplicationContext(), benificiariesList, "FromAllotment");
                            spnBenificiary.setAdapter(beneficiaryAdapter);
                            // Runs only after the adapter is set, because it selects by list
                            // index.
                            setBeneficiary();
                            hideDialog();

                        } catch (Exception e) {
                            hideDialog();
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // Any Volley error, whatever its cause, shows the NO_INTERNET message.
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        // long timeout with the default retry count
        postReq.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // adding request to request queue
        queue.add(postReq);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow takes the same path as the hardware back key in onKeyDown.
            case android.R.id.home:
                backToActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Chooses by back-stack depth: one entry (the confirmation fragment added by Next) is popped
     * back to the form; two asks for confirmation before popping and clearing the form; three,
     * more, or none finishes the activity.
     */
    private void backToActivity() {
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 1) {
            fm.popBackStack();
        } else if (fm.getBackStackEntryCount() == 2) {
            CommonFunctions.showConfimationDialog(AddAllotment.this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                            switch (id) {
                                // -1 is DialogInterface.BUTTON_POSITIVE; any other button only
                                // dismisses the dialog.
                                case -1:
                                    for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                                        fm.popBackStack();
                                    }
                                    clearAllFields();
                                    break;
                                default:
                                    dialogInterface.dismiss();
                            }
                        }
                    });
        } else if (fm.getBackStackEntryCount() == 3) {
            finish();
        } else {
            finish();
        }
    }

    private void clearAllFields() {
        // Position 0 is the placeholder that validateFields rejects. Only the inputs and the
        // message flag are reset; remittancesModel and beneficiaryModel keep their values.
        spnBenificiary.setSelection(0);
        edtAmount.setText("");
        edtFromDate.setText("");
        edtToDate.setText("");
        isMsgDisplayed = false;
    }

    /**
     * Posts without a progress dialog; the response is only written to the master database under
     * CUR, where the spinner listener and loadEditDetails later look up currency codes.
     */
    private void fetchCurrency() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OPR_TYPE", "CUR");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "Master/FetchMaster", jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            masterDbHelper.insertMasterData(response, "CUR");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        // long timeout with the default retry count
        postReq.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // adding request to request queue
        queue.add(postReq);
    }

    @Override
    public void onClick(View view) {
        // The to-date picker opens only once a from date has text, since the picker is given both
        // fields.
        if (view == edtToDate) {
            if (!edtFromDate.getText().toString().equals("")) {
                DialogFragment newFragment = new DatePickerFragment(getApplicationContext(), view,
                        isApproved, toMonth, edtFromDate, edtToDate, isDateShown);
                newFragment.show(getFragmentManager(), "Date Picker");
            } else {
                Toast.makeText(getApplicationContext(), "Please select From date", Toast.LENGTH_LONG).show();
            }
        } else {
            // The only other view using this listener is edtFromDate, which opens the picker
            // directly.
            DialogFragment newFragment = new DatePickerFragment(getApplicationContext(), view,
                    isApproved, toMonth, edtFromDate, edtToDate, isDateShown);
            newFragment.show(getFragmentManager(), "Date Picker");
        }
    }

    /**
     * Checks run in order and stop at the first failure: beneficiary chosen, amount present,
     * amount non-zero, then dates by type. For an update it also refuses to go on when nothing has
     * changed.
     */
    private boolean validateFields() {
        if (spnBenificiary.getSelectedItemPosition() == 0) {
            spnBenificiary.setError(getString(R.string.beneficiary_validation));
            return false;
        } else if (!Validation.hasText(edtAmount, "Please enter the amount")) {
            return false;
        } else if (Float.parseFloat(edtAmount.getText().toString()) == 0) {
            edtAmount.setError("Please enter a non-zero amount");
            return false;
        } else if (rbRegular.isChecked()) {
            if (!Validation.hasText(edtFromDate, "Please enter the date")) {
                return false;
            } else if (!Validation.hasText(edtToDate, "Please enter the date")) {
                return false;
            }
        } else if (rbSpecial.isChecked()) {
            if (!Validation.hasText(edtFromDate, "Please enter the date")) {
                return false;
            }
        }
        // The unchanged check uses the saved type: for R the beneficiary, amount, both dates and
        // type must all match; for S the to date is left out. Values compare as strings, so a
        // saved amount "500" against a typed "500.00" counts as a change.
        if(remittancesModel.getOperation().equals("UPDATE") && remittancesModel.getAllotmentType().equals("R")){
            if(remittancesModel.getBeneficiary().equals(beneficiaryName) && remittancesModel.getAmount().equals(edtAmount.getText().toString()) && remittancesModel.getFromDate().equals(edtFromDate.getText().toString()) &&
                    remittancesModel.getToDate().equals(edtToDate.getText().toString()) && remittancesModel.getAllotmentType().equals(allotmentType)){
                Toast.makeText(getApplicationContext(),R.string.edit_validation_message, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        else if(remittancesModel.getOperation().equals("UPDATE") && remittancesModel.getAllotmentType().equals("S")){
            if(remittancesModel.getBeneficiary().equals(beneficiaryName) && remittancesModel.getAmount().equals(edtAmount.getText().toString()) && remittancesModel.getFromDate().equals(edtFromDate.getText().toString()) &&
                    remittancesModel.getAllotmentType().equals(allotmentType)){
                Toast.makeText(getApplicationContext(),R.string.edit_validation_message, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first event of a held key acts, so holding back does
        // not step through several back-stack levels.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            backToActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The isShowing checks let the request code show and hide the dialog without tracking its
     * state.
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
