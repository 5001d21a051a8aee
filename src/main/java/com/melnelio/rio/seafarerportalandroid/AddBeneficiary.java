/*
 * Runs the form screen for adding or editing a beneficiary. The person is either typed in as a
 * name or picked from a family-member list fetched from the server. The form also takes an account
 * or IBAN number (entered twice), a currency from the local master list, a bank chosen on the
 * BankSearch screen, and optional SWIFT, IFSC and sort codes. One BeneficiaryModel holds all of
 * this. It comes from the launching intent, BankSearch's result replaces it, and it is filled in
 * on submit before it goes to BankConfirmationFragment. The Back key and the Home button act
 * differently depending on how many fragments are on the back stack.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.SpinnerDBHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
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

import helper.SessionManager;
import helper.SpinnerObject;
import helper.Validation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBeneficiary extends AppCompatActivity {

    EditText edtBeneficiaryName, edtNumber,edtConfirmNumber,edtSearchBank,edtSwiftCode,edtIfscCode,edtSortCode;
    MaterialSpinner spnCurrency,spnFamilyMembers;
    RadioButton rbIbanNo,rbAccountNo;
    Button btnSubmit;
    CheckBox chkIsFamily,chkIsPrimary;
    /**
     * currency and currencyId are set only by the currency spinner's listener and copied into the
     * model on submit. getChangesMade compares currencyId with the model's id, so they stay null
     * until the user picks an entry.
     */
    String currency,currencyId,bankId,familyMemberName;
    /**
     * Stays 0 until a family member is chosen. On submit it is written into the model as text, and
     * only when the family box is checked.
     */
    int beneficiaryId = 0;
    /**
     * Each list is in the same order as its spinner adapter, so a spinner position from a listener
     * is used directly as a list index.
     */
    List<SpinnerObject> currencyList,familyMemberslist;
    SessionManager sessionManager;
    /**
     * Shared by every handler here. It is read from the intent in onCreate, swapped for the copy
     * returned by BankSearch, changed by the primary checkbox, and filled in on submit.
     */
    BeneficiaryModel beneficiaryModel;
    MasterDBHelper masterDBHelper;
    TextInputLayout input_beneficiary_name,input_search_bank,input_swift_code,input_ifsc_Code;
    /**
     * Set by checkAllFields and cleared by clearAllFields. When the back stack is empty,
     * backToActivity uses it to decide whether to ask before closing.
     */
    boolean isMsgDisplayed = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_beneficiary);
        sessionManager = new SessionManager(this);
        final ActionBar abar = getSupportActionBar();
        // The action bar colour depends on the session's on-board flag.
        if(sessionManager.getIsOnBoard())
            abar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_onboard)));
        else
            abar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary)));
        edtBeneficiaryName = (EditText) findViewById(R.id.edtBeneficiaryName);
        input_beneficiary_name = (TextInputLayout) findViewById(R.id.input_beneficiary_name);
        input_search_bank = (TextInputLayout) findViewById(R.id.input_search_bank);
        input_swift_code = (TextInputLayout) findViewById(R.id.input_swift_code);
        input_ifsc_Code = (TextInputLayout) findViewById(R.id.input_ifsc_code);
        rbIbanNo = (RadioButton) findViewById(R.id.rbIbanNo);
        rbAccountNo = (RadioButton) findViewById(R.id.rbAccountNo);
        edtNumber = (EditText) findViewById(R.id.edtNumber);
        edtConfirmNumber = (EditText) findViewById(R.id.edtConfirmNumber);
        spnCurrency = (MaterialSpinner) findViewById(R.id.spnCurrency);
        edtSearchBank = (EditText) findViewById(R.id.edtSearchBank);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        chkIsFamily = (CheckBox) findViewById(R.id.chkIsFamily);
        edtSwiftCode = (EditText) findViewById(R.id.edtSwiftCode);
        edtIfscCode = (EditText) findViewById(R.id.edtIfscCode);
        edtSortCode = (EditText) findViewById(R.id.edtSortCode);
        chkIsPrimary = (CheckBox) findViewById(R.id.chkIsPrimary);
        spnFamilyMembers = (MaterialSpinner) findViewById(R.id.spnFamilyMembers);
        sessionManager = new SessionManager(this);
        masterDBHelper = new MasterDBHelper(this);
        // This must run before the currency lookup further down, which walks currencyList to
        // preselect the model's currency.
        loadCurrency();
        //disabling editing when the beneficiary amendment feature flag is set
        if(masterDBHelper.fetchFeature("SF_BENIF_AMND_DIS"))
            disableFields();
        else
            enableFields();
        Bundle addbundle = this.getIntent().getExtras();
        // Any failure while reading the passed model (no extras, no parcel, or a null field
        // getter) lands in the catch below, which leaves a blank non-family form.
        try{
            beneficiaryModel = addbundle.getParcelable("BeneficiaryModel");
            // A beneficiary id of "-1", "0" or empty means a free-typed name. Any other id means a
            // family member, so the name field is hidden and the member list is fetched.
            if(!beneficiaryModel.getBenificiaryId().equals("-1") &&
                    !beneficiaryModel.getBenificiaryId().equals("0") &&
                    !beneficiaryModel.getBenificiaryId().equals("")){
                chkIsFamily.setChecked(true);
                spnFamilyMembers.setVisibility(View.VISIBLE);
                input_beneficiary_name.setVisibility(View.GONE);
                // The member list arrives later. Its response handler preselects the member whose
                // id matches this model.
                loadFamilyMembers();
            }
            else{
                chkIsFamily.setChecked(false);
                spnFamilyMembers.setVisibility(View.GONE);
                input_beneficiary_name.setVisibility(View.VISIBLE);
                edtBeneficiaryName.setText(beneficiaryModel.getBenificiaryName());
            }
            // When the model has both an account number and an IBAN, the account number wins and
            // the IBAN radio stays as laid out.
            if(!beneficiaryModel.getAccountNo().equals("") && !beneficiaryModel.getAccountNo().equals(null)){
                rbAccountNo.setChecked(true);
                edtNumber.setText(beneficiaryModel.getAccountNo());
                edtConfirmNumber.setText(beneficiaryModel.getAccountNo());
            }else if(!beneficiaryModel.getIban().equals("") && !beneficiaryModel.getIban().equals(null)) {
                rbIbanNo.setChecked(true);
                edtNumber.setText(beneficiaryModel.getIban());
                edtConfirmNumber.setText(beneficiaryModel.getIban());

            }
            //to find the index of currency
            for(int i=0;i<currencyList.size();i++){
                // validateFields treats spinner position 0 as "nothing chosen", so list index i is
                // selected as position i+1. For example, the third currency (index 2) becomes
                // position 3.
                if(String.valueOf(currencyList.get(i).getId()).equals(beneficiaryModel.getCurrencyId())){
                    spnCurrency.setSelection(i+1);
                    break;
                }
            }

            if(beneficiaryModel.getIsPrimary().equals("Y")){
                chkIsPrimary.setChecked(true);
            }else
                chkIsPrimary.setChecked(false);

            edtSearchBank.setText(beneficiaryModel.getBankName());
            edtSwiftCode.setText(beneficiaryModel.getSwiftCode());
            edtIfscCode.setText(beneficiaryModel.getIfscCode());
            edtSortCode.setText(beneficiaryModel.getSortCode());
        }catch (Exception e){
            // The fallback shows the free-text name field and hides the member spinner.
            chkIsFamily.setChecked(false);
            spnFamilyMembers.setVisibility(View.GONE);
            input_beneficiary_name.setVisibility(View.VISIBLE);
        }

        // Checking the box fetches the member list again each time. Unchecking it clears the typed
        // name so no stale member name stays in the field.
        chkIsFamily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    spnFamilyMembers.setVisibility(View.VISIBLE);
                    input_beneficiary_name.setVisibility(View.GONE);
                    loadFamilyMembers();
                }else{
                    spnFamilyMembers.setVisibility(View.GONE);
                    input_beneficiary_name.setVisibility(View.VISIBLE);
                    edtBeneficiaryName.setText("");
                }
            }
        });

        // The model's flag follows the box as soon as it is toggled, not only on submit.
        chkIsPrimary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                   beneficiaryModel.setIsPrimary("Y");
                else
                    beneficiaryModel.setIsPrimary("N");
            }
        });

        // The two radio listeners only change the hints. Which number field is used is decided
        // again on submit from the radio state.
        rbIbanNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    edtNumber.setHint("IBAN Number");
                    edtConfirmNumber.setHint("Confirm IBAN Number");
                }

            }
        });

        rbAccountNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    edtNumber.setHint("Account Number");
                    edtConfirmNumber.setHint("Confirm Account Number");
                }

            }
        });

        edtSearchBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(AddBeneficiary.this, BankSearch.class);
                // BankSearch receives this model's operation and id, and its result is read back
                // under "BeneficiaryModel".
                i.putExtra("OPERATION",beneficiaryModel.getOperation());
                i.putExtra("Id",beneficiaryModel.getId());
                i.putExtra("navigateFrom","bank");
                // The chosen bank comes back through onActivityResult with this same request code.
                startActivityForResult(i, BankSearch.SET_SEARCH_RESULT);
            }
        });

        spnCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // The listener skips position -1. Otherwise the position indexes currencyList
                // directly, and toString() of the SpinnerObject gives the stored label.
                if(position != -1) {
                    currency = currencyList.get(position).toString();
                    currencyId = String.valueOf(currencyList.get(position).getId());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spnFamilyMembers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if(pos != -1) {
                    familyMemberName = familyMemberslist.get(pos).toString();
                    // The member's server ID becomes the beneficiary id. Its joined name is also
                    // copied into the hidden name field, which getChangesMade compares with the
                    // model.
                    beneficiaryId = familyMemberslist.get(pos).getId();
                    edtBeneficiaryName.setText(familyMemberName);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        edtConfirmNumber.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event)
            {
                // 5 is the value of EditorInfo.IME_ACTION_NEXT. Nothing happens until the confirm
                // field has text, and then the two numbers are compared for whichever radio is
                // checked.
                if(id == 5)
                {
                    if(!edtConfirmNumber.getText().toString().equals("")) {
                        if(rbAccountNo.isChecked() && !edtNumber.getText().toString().equals(edtConfirmNumber.getText().toString())){
                            edtConfirmNumber.setError("Account number doesn't match");
                        }else if(rbIbanNo.isChecked() && !edtNumber.getText().toString().equals(edtConfirmNumber.getText().toString())){
                            edtConfirmNumber.setError("IBAN number doesn't match");
                        }else{
                            //hide soft keyboard and move focus to the currency spinner
                            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            edtConfirmNumber.clearFocus();
                            spnCurrency.requestFocus();
                        }
                    }
                }
                // Returning true consumes every editor action from this field, so the keyboard
                // never moves focus on by itself.
                return true;
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written to the model unless every check in validateFields passes.
                if(validateFields()){
                    BankConfirmationFragment fragment = new BankConfirmationFragment();
                    FragmentManager fm = getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    // Only the number for the selected type is kept and the other is blanked. The
                    // confirm field is the source, and validation has already shown it equals the
                    // first field.
                    if(rbAccountNo.isChecked()){
                        beneficiaryModel.setAccountNo(edtConfirmNumber.getText().toString());
                        beneficiaryModel.setIban("");
                    }else{
                        beneficiaryModel.setIban(edtConfirmNumber.getText().toString());
                        beneficiaryModel.setAccountNo("");
                    }


                    // For a typed name the id is reset to "0", which onCreate reads as non-family
                    // when the model comes back. For a family member, the selected member's name
                    // and id are stored.
                    if(!chkIsFamily.isChecked()){
                        beneficiaryModel.setBenificiaryName(edtBeneficiaryName.getText().toString());
                        beneficiaryModel.setBenificiaryId("0");
                    }else{
                        beneficiaryModel.setBenificiaryName(familyMemberName);
                        beneficiaryModel.setBenificiaryId(String.valueOf(beneficiaryId));
                    }
                    if(chkIsPrimary.isChecked()){
                        beneficiaryModel.setIsPrimary("Y");
                    }else
                        beneficiaryModel.setIsPrimary("N");

                    // The bank name and bank id are not set here. They already sit in the model
                    // returned by BankSearch.
                    beneficiaryModel.setCurrency(currency);
                    beneficiaryModel.setCurrencyId(currencyId);
                    beneficiaryModel.setSwiftCode(edtSwiftCode.getText().toString());
                    beneficiaryModel.setIfscCode(edtIfscCode.getText().toString());
                    beneficiaryModel.setSortCode(edtSortCode.getText().toString());
                    bundle.putParcelable("BeneficiaryModel",beneficiaryModel);
                    bundle.putString("FromPage","AddBeneficiary");
                    fragment.setArguments(bundle);
                    // The confirmation fragment goes on the back stack, and backToActivity counts
                    // these entries to decide what Back does.
                    fm.beginTransaction().replace(R.id.containerBenificiary, fragment).addToBackStack(null).commit();
                }

            }
        });
    }

    /*
    * Disabling fields if the beneficiary amendment disable feature is set in master data
    * */
    private void disableFields(){
        // With the amendment flag set, every input is disabled and submit is hidden, so the screen
        // can only be viewed.
        edtBeneficiaryName.setEnabled(false);
        spnFamilyMembers.setEnabled(false);
        rbIbanNo.setEnabled(false);
        rbAccountNo.setEnabled(false);
        edtNumber.setEnabled(false);
        edtConfirmNumber.setEnabled(false);
        spnCurrency.setEnabled(false);
        edtSearchBank.setEnabled(false);
        chkIsFamily.setEnabled(false);
        edtSwiftCode.setEnabled(false);
        edtIfscCode.setEnabled(false);
        edtSortCode.setEnabled(false);
        chkIsPrimary.setEnabled(false);
        btnSubmit.setVisibility(View.GONE);

    }


    /*
    * Enabling fields if the beneficiary amendment disable feature is not set in master data
    * */
    private void enableFields(){
        edtBeneficiaryName.setEnabled(true);
        spnFamilyMembers.setEnabled(true);
        rbIbanNo.setEnabled(true);
        rbAccountNo.setEnabled(true);
        edtNumber.setEnabled(true);
        edtConfirmNumber.setEnabled(true);
        spnCurrency.setEnabled(true);
        edtSearchBank.setEnabled(true);
        chkIsFamily.setEnabled(true);
        edtSwiftCode.setEnabled(true);
        edtIfscCode.setEnabled(true);
        edtSortCode.setEnabled(true);
        chkIsPrimary.setEnabled(true);
        btnSubmit.setVisibility(View.VISIBLE);
    }

    /*
    * To get Family Members Name
    * */
    private String getFamilyMemberName(JSONObject jsonObject) {
        String familyMemberName = "";
        try {
            // The name is built as surname, first name, middle name. On a missing key the
            // exception is logged and an empty name is returned.
            familyMemberName = join(new String[]{jsonObject.getString("SUR_NAME"), jsonObject.getString("FIRST_NAME"), jsonObject.getString("MIDDLE_NAME")});
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return familyMemberName;

    }

    private String join(String[] FamilyMember)
    {
        if (FamilyMember == null) {
            return "";
        }

        // The first element is kept as it is. Each later element is added after a space unless it
        // is empty or the text "null". For example, {"Rao","Anil","null"} gives "Rao Anil".
        if (FamilyMember.length > 0)
        {
            String s = FamilyMember[0];
            for (int i = 1; i < FamilyMember.length; i++)
            {
                s = s + (FamilyMember[i].equals("null") || FamilyMember[i] == null || FamilyMember[i].isEmpty() ? "" : " " + FamilyMember[i]);
            }
            return s;
        }

        return "";
    }

    /*
    *  To load the family members from server
    * */
    private void loadFamilyMembers(){
        // The app's request queue is used. This runs each time the family box is checked,
        // so the list is fetched again every time.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JSONObject params = new JSONObject();
        try {
            // The request is scoped to the session's employee and device ids, and "SEL" selects
            // the list operation.
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            params.put("OPR_TYPE","SEL");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", params.toString());
        Log.d("url",AppConfig.URL_SERVER+"Beneficiary/FetchBeneficiary");

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER+"Beneficiary/FetchBeneficiary", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            familyMemberslist = new ArrayList<SpinnerObject>();
                            // JSONObject.NULL.equals(null) is true, so a JSON null "Beneficiary"
                            // field is skipped and the spinner keeps its previous adapter. The
                            // list field itself has already been replaced with an empty list.
                            if (!response.get("Beneficiary").equals(null)) {
                                JSONArray json_list = response.getJSONArray("Beneficiary");
                                for (int z = 0; z < json_list.length(); z++) {
                                    JSONObject json_planner = json_list.getJSONObject(z);
                                    // Each row's numeric ID and joined name become one spinner
                                    // entry, in server order.
                                    String familymemberName = getFamilyMemberName(json_planner);
                                    familyMemberslist.add(new SpinnerObject(json_planner.getInt("ID"), familymemberName));
                                }
                                ArrayAdapter<SpinnerObject> adapter = new ArrayAdapter<SpinnerObject>(getApplicationContext(), R.layout.spinner_item, familyMemberslist);
                                adapter.setDropDownViewResource( R.layout.spinner_item);
                                spnFamilyMembers.setAdapter(adapter);

                                // The same +1 offset as the currency spinner. When no id matches,
                                // for example for a new beneficiary, nothing is preselected.
                                for(int i=0;i<familyMemberslist.size();i++){
                                    if(String.valueOf(familyMemberslist.get(i).getId()).equals(beneficiaryModel.getBenificiaryId())){
                                        spnFamilyMembers.setSelection(i+1);
                                        break;
                                    }
                                }
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // Every network error shows the same no-connection message, whatever its cause.
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        // The timeout is 250000 ms per attempt, with Volley's default retry count and backoff.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest);
    }

    /*
    * Handling Back and Home
    * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home button shares backToActivity with the hardware back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                backToActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
    * Handling the device back key
    * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled. Held-key repeats go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)  && (event.getRepeatCount() == 0) == true)
        {
            backToActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
    * Common Method to handle back button
    * */
    private void backToActivity(){
        FragmentManager fm = getSupportFragmentManager();
        // One entry means the confirmation fragment is open, so one pop returns to the form.
        if(fm.getBackStackEntryCount()==1){//No Need to show the confirmation dialog
            fm.popBackStack();
        }else if(fm.getBackStackEntryCount()==2){//popup for back to previous fragment
            showConfirmationDialogAndClearFields(fm);
        }else if(fm.getBackStackEntryCount()==3){
            this.finish();
        }else{
            checkAllFields();
            if(isMsgDisplayed){
                showConfirmationDialog();
            }else{
                this.finish();
            }
        }
    }

    /*
   * Confirmation Dialog and clear the data from fields And Go to previous fragment
   * (which used to display while back button is pressed from second fragment to first fragment)
   * */
    private void showConfirmationDialogAndClearFields(final FragmentManager fm){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        builder.setMessage("This action will clear all data. Are you sure to proceed?");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                // popBackStack only queues the pop, so the count in the loop condition does not
                // shrink during the loop and one pop is queued per entry.
                for(int i=0;i<fm.getBackStackEntryCount();i++){
                    fm.popBackStack();
                }
                 // The form is emptied after the pops are queued. The model is left as it is.
                 clearAllFields();
            }
        });
        builder.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /*
    * Clear all fields - To use after clicking back button
    * */
    private void clearAllFields(){
        edtBeneficiaryName.setText("");
        edtNumber.setText("");
        edtConfirmNumber.setText("");
        // Position 0 is the state validateFields treats as no currency chosen.
        spnCurrency.setSelection(0);
        edtSearchBank.setText("");
        edtSwiftCode.setText("");
        edtIfscCode.setText("");
        edtSortCode.setText("");
        // Checking the account radio also resets both number hints through its listener.
        rbAccountNo.setChecked(true);
        isMsgDisplayed = false;
    }

    /*
   * Confirmation Dialog - To use before exit from the page
   * */
    private void showConfirmationDialog(){
        // The dialog appears only when the model reports itself dirty. Otherwise the screen closes
        // without asking.
        if (beneficiaryModel.isDirty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
            builder.setMessage("Are you sure to cancel?");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            });
            builder.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else
            finish();
    }

    /*
    * check all fields are cleard
    * used for check dirty before open a confirmation dialog
    * */
    private void checkAllFields() {
        // Only the name, number, currency and bank are checked. Text in the confirm, SWIFT, IFSC
        // or sort code fields alone does not count as entered data.
        if(edtBeneficiaryName.getText().toString().equals("") && edtNumber.getText().toString().equals("") && spnCurrency.getSelectedItemPosition() == 0 && edtSearchBank.getText().toString().equals("")){
            isMsgDisplayed = false;
        }else {
            isMsgDisplayed = true;
        }
    }

    /*
    * Validate all the fields are entered
    * */
    private boolean validateFields(){
        // An unchanged form is rejected first, before any field-level error is shown.
        if(!getChangesMade()){
            Toast.makeText(getApplicationContext(), "We couldn't find any changes to proceed to next step", Toast.LENGTH_SHORT).show();
            return false;
        }
        TextInputLayout beneficiaryEditText = (TextInputLayout) findViewById(R.id.input_beneficiary_name);
        // The name is required only when no family member is being used.
        if (edtBeneficiaryName.getText().toString().equals("") && !chkIsFamily.isChecked()) {
            beneficiaryEditText.setError(getString(R.string.beneficiary_validation));
            requestFocus(edtBeneficiaryName);
            return false;
        }else {
            beneficiaryEditText.setErrorEnabled(false);
        }

        // Position 0 here means no member has been picked.
        if(spnFamilyMembers.getSelectedItemPosition() == 0 && chkIsFamily.isChecked()) {
            spnFamilyMembers.setError("Please select a family member");
            requestFocus(spnFamilyMembers);
            return false;
        }

        // The checks run in screen order and stop at the first failure, so only one error is shown
        // at a time.
        if (!Validation.hasText(edtNumber,"Please enter the Account/IBAN number"))return false;
        if (!Validation.hasText(edtConfirmNumber,"Please confirm the Account/IBAN number"))return false;
        if (spnCurrency.getSelectedItemPosition() == 0) {
            spnCurrency.setError(getString(R.string.currency_validation));
            requestFocus(spnCurrency);
            return false;
        }
        if (!Validation.hasText(edtSearchBank,"Please select a bank"))return false;

        // The mismatch is checked after both fields are known to be non-empty, and the message
        // follows the selected number type.
        if (rbAccountNo.isChecked() && !edtNumber.getText().toString().equals(edtConfirmNumber.getText().toString())) {
                requestFocus(edtConfirmNumber);
                edtConfirmNumber.setError("Account number doesn't match");
                return false;
        }else if (rbIbanNo.isChecked() && !edtNumber.getText().toString().equals(edtConfirmNumber.getText().toString())){
            requestFocus(edtConfirmNumber);
            edtConfirmNumber.setError("IBAN number doesn't match");
            return false;
        }

        // SWIFT is optional. When filled, it is checked for length 8 and then, if that fails, for
        // length 11, and passes if either helper call returns true. For example, an 11-character
        // code fails the 8 check, passes the 11 check, and rst becomes true.
        if(!edtSwiftCode.getText().toString().equals("")) {
            boolean rst = Validation.charectorRestriction(edtSwiftCode, input_swift_code, "Characters must be 8 or 11 in length", 8);

            if (rst == false && Validation.charectorRestriction(edtSwiftCode, input_swift_code, "Characters must be 8 or 11  in length", 11) == false)
                rst = false;
            else if (rst == false && Validation.charectorRestriction(edtSwiftCode, input_swift_code, "Characters must be 8 or 11  in length", 11) == true)
                rst = true;

            if (rst == false)
                return rst;
        }

        // IFSC is optional, but when filled it must pass the 11-character check.
        if(!edtIfscCode.getText().toString().equals("")) {
            boolean rst = Validation.charectorRestriction(edtIfscCode, input_ifsc_Code, "Characters must be  11 in length", 11);
            if (rst == false)
                return rst;
        }

        return true;
    }

    /**
     * Shows an error message, and OK pops every back stack entry using the same queued-pop loop as
     * the clear dialog.
     */
    public void showAlert(final FragmentManager fm, String mesg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        builder.setTitle("Error");
        builder.setMessage(mesg);
        builder.setPositiveButton(R.string.Ok,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                for(int i=0;i<fm.getBackStackEntryCount();i++){
                    fm.popBackStack();
                }
            }
        });

        builder.show();
    }

    /*
    * Make the focus on the field which contains the error
    * */
    private void requestFocus(final View view)
    {
        view.requestFocus();
        final ScrollView scrollView = (ScrollView) findViewById(R.id.benificiaryScrollView);
        // The scroll is posted to the view's message queue rather than run straight away, so it
        // runs after the focus change above.
        scrollView.post(new Runnable()
        {
            public void run()
            {
                scrollView.scrollTo(0, view.getTop());
            }
        });
    }

    /*
    * Check the fields are replaced with any new values
    * */
    private boolean getChangesMade(){
        // Returns true at the first field that differs from the model. The name is compared as
        // typed, including a family member's joined name.
        if(!edtBeneficiaryName.getText().toString().equals(beneficiaryModel.getBenificiaryName()))
            return true;
        else if((!rbIbanNo.isChecked() || !edtNumber.getText().toString().equals(beneficiaryModel.getIban()))
                && (!rbAccountNo.isChecked() || !edtNumber.getText().toString().equals(beneficiaryModel.getAccountNo())))
            return true;
        else if(!TextUtils.equals(currencyId, beneficiaryModel.getCurrencyId()))
            return true;
        else if(!edtSearchBank.getText().toString().equals(beneficiaryModel.getBankName()))
            return true;
        else if(!edtSwiftCode.getText().toString().equals(beneficiaryModel.getSwiftCode()))
            return true;
        else if(!edtIfscCode.getText().toString().equals(beneficiaryModel.getIfscCode()))
            return true;
        else if(!edtSortCode.getText().toString().equals(beneficiaryModel.getSortCode()))
            return true;
        else if((chkIsPrimary.isChecked() && beneficiaryModel.getIsPrimary().equals("Y")))
            return false;
        else if((!chkIsPrimary.isChecked() && beneficiaryModel.getIsPrimary().equals("N")))
            return false;
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled bank search leaves the form untouched.
        if(resultCode != RESULT_CANCELED)
        {
            // The returned model replaces the current one completely, so any earlier primary
            // toggle is carried only if BankSearch returned it.
            if(requestCode == BankSearch.SET_SEARCH_RESULT)
            {
                Bundle onBoardBundle = data.getExtras();
                beneficiaryModel = onBoardBundle.getParcelable("BeneficiaryModel");
                // Only the bank fields are refreshed from the returned model. The name, number and
                // currency fields keep what the user typed.
                bankId = beneficiaryModel.getBankId();
                edtSearchBank.setText(beneficiaryModel.getBankName());
                edtSwiftCode.setText(beneficiaryModel.getSwiftCode());
                edtIfscCode.setText(beneficiaryModel.getIfscCode());
                edtSortCode.setText(beneficiaryModel.getSortCode());
            }
        }
    }

    /*
    * To load the currency spinner from master
    * */
    private void loadCurrency(){
        // Currency entries are read from the local master database under the "CUR" key, so the
        // list is available without a network call.
        currencyList = new SpinnerDBHelper(getApplicationContext()).getAllLabels("CUR");
        ArrayAdapter<SpinnerObject> adapterCurrency = new ArrayAdapter<SpinnerObject>(getApplicationContext(), R.layout.spinner_item, currencyList);
        adapterCurrency.setDropDownViewResource( R.layout.spinner_item);
        spnCurrency.setAdapter(adapterCurrency);
    }
}
