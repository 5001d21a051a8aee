/*
 * Shows a form for adding or amending a payment beneficiary, prefilled from a BeneficiaryModel
 * passed in the intent extras. Currencies come from a local database, while the family member list
 * and the per-country bank rules are fetched from the server with Volley. Banks are picked through
 * BankSearch, whose result replaces the model and refills the bank fields. On submit,
 * validateFields checks for changes and field rules, then the screen state is copied into the
 * model and handed in a bundle to BahriBankConfirmationFragment on the back stack. Back navigation
 * is chosen by the depth of that fragment back stack.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * Holds the form state in two places: the widgets and a set of String fields for the picked bank
 * and intermediary bank. Submit merges both into beneficiaryModel.
 */
public class BahriAddBeneficiary extends AppCompatActivity {

    Button btnSubmit;
    EditText edtBeneficiaryName, edtSearchBank, edtSwiftCode, edtIfscCode,edtSortCode, edtIntermediaryBank, edtIntermediaryAccNo, edtIntermediarySwiftCode, edtIntermediaryBankCountry,
            edtBankCountry, edtCardName, edtCardNo, edtRemarks, edtNumber, edtConfirmNumber;
    /**
     * The bank, branch and country fields start from the intent's model and are overwritten by
     * each bank search result. Submit writes them back into the model. Only approved has an
     * initializer here, so every other String in this declaration starts as null.
     */
    String bankName, bankId, branchId, branchName, countryId, countryName, currency, currencyId, familyMemberName, intermediaryBankId, intermediaryBankName,
            intermediaryBranchId, intermediaryBranchName, intermediaryCountryId, intermediaryCountryName,approved = "";
    /**
     * Id of the family member chosen in the spinner. It becomes the beneficiary id on submit when
     * the family box is checked, and stays 0 until a member is selected.
     */
    int beneficiaryId;
    /**
     * The Y/N primary flag the screen opened with. getChangesMade compares the checkbox against
     * it. Unlike the model's flag, the primary checkbox listener never changes it.
     */
    String initialPrimary;
    CheckBox chkIsFamily, chkIsPrimary;
    MasterDBHelper masterDBHelper;
    SessionManager sessionManager;
    TextInputLayout input_beneficiary_name, input_search_bank, input_number, tilNumber, tilConfirmNumber, tilSwiftCode, tilIfscCode,
            tilIntermediaryBank, tilIntermediaryAccNo, tilIntermediarySwiftCode, tilCardName, tilCardNo;
    /**
     * Filled from the intent. It is mutated by the primary checkbox listener and by submit, and
     * replaced wholesale by the model that BankSearch returns.
     */
    BeneficiaryModel beneficiaryModel;
    LinearLayout linRemarks;
    MaterialSpinner spnCurrency, spnFamilyMembers;
    RadioButton rbIbanNo, rbAccountNo;
    /**
     * Back the two MaterialSpinners. Code elsewhere selects list index i with setSelection(i + 1)
     * and treats spinner position 0 as nothing selected. The item listeners use pos directly as a
     * list index and skip pos == -1.
     */
    List<SpinnerObject> currencyList,familyMemberslist;
    /**
     * Set by checkAllFields to true when any of the name, number, bank or currency fields holds
     * input. backToActivity uses it to decide whether leaving needs confirmation.
     */
    boolean isMsgDisplayed = false;
    /**
     * adminStructureChecking only ever sets this to true, so once a bank in an IFSC country has
     * been picked it stays true for the life of the activity. validateFields then requires an IFSC
     * code.
     */
    Boolean mustIFSC=false;
    /**
     * Filled by fetchAdminStructureList by RECORD_TYPE. Each entry's code is compared with a
     * picked bank's country id, and all of them stay null until that request succeeds.
     */
    ArrayList<AdminStructure> adminStructuresList, cardStructuresList,ibanStructuresList,sorcStructuresList,ifscStructuresList;

    /**
     * Binds the views, loads currencies and starts the rules request, then applies the amend
     * feature flag and fills the form from the intent's model. Listeners are attached only after
     * the prefill, so the setChecked calls during prefill don't trigger them. That is why the
     * prefill calls loadFamilyMembers itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bahri_add_beneficiary);
        // The form opens with the soft keyboard hidden, even if a text field takes focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        sessionManager = new SessionManager(this);
        ActionBar actionBar = getSupportActionBar();
        // The action bar colour follows the session's on-board flag.
        if (sessionManager.getIsOnBoard()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_onboard)));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary)));
        }
        edtBeneficiaryName = (EditText) findViewById(R.id.edtBeneficiaryName);
        input_beneficiary_name = (TextInputLayout) findViewById(R.id.input_beneficiary_name);
        input_search_bank = (TextInputLayout) findViewById(R.id.input_search_bank);
        input_number = (TextInputLayout) findViewById(R.id.input_number);
        rbIbanNo = (RadioButton) findViewById(R.id.rbIbanNo);
        rbAccountNo = (RadioButton) findViewById(R.id.rbAccountNo);
        // Bound to the same view id as input_number, so both fields refer to one layout.
        tilNumber = (TextInputLayout) findViewById(R.id.input_number);
        edtNumber = (EditText) findViewById(R.id.edtNumber);
        tilConfirmNumber = (TextInputLayout) findViewById(R.id.input_confirm_number);
        edtConfirmNumber = (EditText) findViewById(R.id.edtConfirmNumber);
        spnCurrency = (MaterialSpinner) findViewById(R.id.spnCurrency);
        edtSearchBank = (EditText) findViewById(R.id.edtSearchBank);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        chkIsFamily = (CheckBox) findViewById(R.id.chkIsFamily);
        tilSwiftCode = (TextInputLayout) findViewById(R.id.input_swift_code);
        edtSwiftCode = (EditText) findViewById(R.id.edtSwiftCode);
        tilIfscCode = (TextInputLayout) findViewById(R.id.input_ifsc_code);
        edtIfscCode = (EditText) findViewById(R.id.edtIfscCode);
        edtSortCode = (EditText) findViewById(R.id.edtSortCode);
        tilIntermediaryBank = (TextInputLayout) findViewById(R.id.tilIntermediaryBank);
        edtIntermediaryBank = (EditText) findViewById(R.id.edtIntermediaryBank);
        tilIntermediaryAccNo = (TextInputLayout) findViewById(R.id.tilIntermediaryAccNo);
        edtIntermediaryAccNo = (EditText) findViewById(R.id.edtIntermediaryAccNo);
        tilIntermediarySwiftCode = (TextInputLayout) findViewById(R.id.tilIntermediarySwiftCode);
        edtIntermediarySwiftCode = (EditText) findViewById(R.id.edtIntermediarySwiftCode);
        edtIntermediaryBankCountry = (EditText) findViewById(R.id.edtIntermediaryBankCountry);
        edtBankCountry = (EditText) findViewById(R.id.edtBankCountry);
        tilCardName = (TextInputLayout) findViewById(R.id.tilCardName);
        edtCardName = (EditText) findViewById(R.id.edtCardName);
        tilCardNo = (TextInputLayout) findViewById(R.id.tilCardNo);
        edtCardNo = (EditText) findViewById(R.id.edtCardNo);
        linRemarks = (LinearLayout) findViewById(R.id.linRemarks);
        edtRemarks = (EditText) findViewById(R.id.edtRemarks);
        chkIsPrimary = (CheckBox) findViewById(R.id.chkIsPrimary);
        spnFamilyMembers = (MaterialSpinner) findViewById(R.id.spnFamilyMembers);
        masterDBHelper = new MasterDBHelper(this);

        // Must run before the prefill below, because the currency prefill loops over currencyList.
        loadCurrency();
        // Asynchronous. The rule lists it fills are null until the response arrives, and
        // adminStructureChecking treats null lists as having no matches.
        fetchAdminStructureList();
        // The swift code is not typed here. onActivityResult fills it from the bank search result.
        edtSwiftCode.setEnabled(false);
        // When the feature flag is on, the family spinner and primary checkbox are disabled and
        // the submit button is hidden. disableAllFields, called later for approved records, runs
        // after this and re-enables the primary checkbox.
        if (masterDBHelper.fetchFeature("SF_BENIF_AMND_DIS")) {
            disableFields();
        } else {
            enableFields();
        }
        Bundle bundle = getIntent().getExtras();
        // The whole prefill is in one try block. Missing extras or a missing model throw at the
        // first getter and land in the catch, which only shows the typed-name field. Listener
        // setup still runs afterwards.
        try {
            beneficiaryModel = bundle.getParcelable("BeneficiaryModel");
            bankName = beneficiaryModel.getBankName();
            bankId = beneficiaryModel.getBankId();
            branchId = beneficiaryModel.getBranchId();
            branchName = beneficiaryModel.getBranchName();
            countryId = beneficiaryModel.getCountryId();
            countryName = beneficiaryModel.getCountryName();
            intermediaryBankId = beneficiaryModel.getIntermediaryBankId();
            intermediaryBankName = beneficiaryModel.getIntermediaryBankName();
            intermediaryCountryId = beneficiaryModel.getIntermediaryBankCountryId();
            intermediaryCountryName = beneficiaryModel.getIntermediaryBankCountryName();
            intermediaryBranchId = beneficiaryModel.getIntermediaryBranchId();
            intermediaryBranchName = beneficiaryModel.getIntermediaryBranchName();
            approved=beneficiaryModel.getApproved();
            initialPrimary = beneficiaryModel.getIsPrimary();
            if (beneficiaryModel != null) {
                if (beneficiaryModel.getBenificiaryId() != null) {
                    // An id of "-1", "0" or empty means a typed-name beneficiary. Any other id
                    // marks a family member, whose name appears once loadFamilyMembers selects the
                    // matching id. A null id runs neither branch, leaving the checkbox and
                    // visibility as the layout defines them.
                    if (beneficiaryModel.getBenificiaryId().equals("-1") || beneficiaryModel.getBenificiaryId().equals("0")
                            || beneficiaryModel.getBenificiaryId().equals("")) {
                        chkIsFamily.setChecked(false);
                        spnFamilyMembers.setVisibility(View.GONE);
                        input_beneficiary_name.setVisibility(View.VISIBLE);
                        edtBeneficiaryName.setText(beneficiaryModel.getBenificiaryName());
                    } else {
                        chkIsFamily.setChecked(true);
                        spnFamilyMembers.setVisibility(View.VISIBLE);
                        input_beneficiary_name.setVisibility(View.GONE);
                        loadFamilyMembers();
                    }
                }
            }
            if (beneficiaryModel != null) {
                // The account number wins: the IBAN is shown only when the account number is null
                // or empty. The radio listeners are not attached yet, so checking a radio here
                // does not change the field hints.
                if (beneficiaryModel.getAccountNo() != null && !beneficiaryModel.getAccountNo().equals("")) {
                    rbAccountNo.setChecked(true);
                    edtNumber.setText(beneficiaryModel.getAccountNo());
                    edtConfirmNumber.setText(beneficiaryModel.getAccountNo());
                } else if (beneficiaryModel != null) {
                    if (beneficiaryModel.getIban() != null && !beneficiaryModel.getIban().equals("")) {
                        rbIbanNo.setChecked(true);
                        edtNumber.setText(beneficiaryModel.getIban());
                        edtConfirmNumber.setText(beneficiaryModel.getIban());
                    }
                }
            }
            if (beneficiaryModel != null) {
                // A stored currency id is matched against the list ids. Without one, the session's
                // default currency is matched against the list values. For example, a match at
                // list index 2 selects spinner position 3. With no match the selection stays at
                // the hint.
                if (beneficiaryModel.getCurrencyId() != null && !beneficiaryModel.getCurrencyId().equals("")) {
                    for (int i = 0; i < currencyList.size(); i++) {
                        if (String.valueOf(currencyList.get(i).getId()).equals(beneficiaryModel.getCurrencyId())) {
                            spnCurrency.setSelection(i + 1);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < currencyList.size(); i++) {
                        if (String.valueOf(currencyList.get(i).getValue()).equals(sessionManager.getDefCurrency())) {
                            spnCurrency.setSelection(i + 1);
                            break;
                        }
                    }
                }
            }
            if (beneficiaryModel != null) {
                // getIsPrimary must not be null here. A null throws into the catch, skipping every
                // prefill step after this one.
                if (beneficiaryModel.getIsPrimary().equals("Y")) {
                    chkIsPrimary.setChecked(true);
                } else {
                    chkIsPrimary.setChecked(false);
                }

            }
            // TextView.setText(null) shows empty text, so a null model value becomes "".
            // getChangesMade then compares that "" with the model's null.
            edtSearchBank.setText(beneficiaryModel.getBankName());
            edtSwiftCode.setText(beneficiaryModel.getSwiftCode());
            edtIfscCode.setText(beneficiaryModel.getIfscCode());
            edtSortCode.setText(beneficiaryModel.getSortCode());
            edtIntermediaryBank.setText(beneficiaryModel.getIntermediaryBankName());
            edtIntermediaryAccNo.setText(beneficiaryModel.getIntermediaryAccNo());
            edtIntermediarySwiftCode.setText(beneficiaryModel.getIntermediarySwiftCode());
            edtIntermediaryBankCountry.setText(beneficiaryModel.getIntermediaryBankCountryName());
            edtCardName.setText(beneficiaryModel.getCardName());
            edtCardNo.setText(beneficiaryModel.getCardNumber());
            edtRemarks.setText(beneficiaryModel.getRemarks());
            edtBankCountry.setText(beneficiaryModel.getCountryName());
            // Runs after disableFields or enableFields, so for an approved record its settings
            // win. That includes re-enabling the primary checkbox even when the feature flag
            // disabled it.
            if(beneficiaryModel.getApproved().equals("APPROVED")){
                disableAllFields();
            }
        } catch (Exception e) {
            // The fallback for a missing or unreadable model: the beneficiary name is typed rather
            // than picked from the family list.
            chkIsFamily.setChecked(false);
            spnFamilyMembers.setVisibility(View.GONE);
            input_beneficiary_name.setVisibility(View.VISIBLE);
        }
        // Each check shows the family spinner and fetches the list again. Unchecking only swaps
        // visibility and keeps the last fetched list and selection.
        chkIsFamily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spnFamilyMembers.setVisibility(View.VISIBLE);
                    input_beneficiary_name.setVisibility(View.GONE);
                    loadFamilyMembers();
                } else {
                    spnFamilyMembers.setVisibility(View.GONE);
                    input_beneficiary_name.setVisibility(View.VISIBLE);
                }
            }
        });
        // Writes straight into the current model, which after a bank search is the model returned
        // by BankSearch. initialPrimary is left as it was, so the change check still compares with
        // the opening value.
        chkIsPrimary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    beneficiaryModel.setIsPrimary("Y");
                } else {
                    beneficiaryModel.setIsPrimary("N");
                }
            }
        });
        // Only the checked radio updates the hints. An unchecked event does nothing, and the other
        // radio's listener sets the hints for its own choice.
        rbIbanNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tilNumber.setHint("IBAN Number");
                    tilConfirmNumber.setHint("Confirm IBAN Number");
                }
            }
        });
        rbAccountNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tilNumber.setHint("Account Number");
                    tilConfirmNumber.setHint("Confirm Account Number");
                }
            }
        });
        // Opens the bank search with the model's operation and id. The picked bank comes back
        // through onActivityResult.
        edtSearchBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BahriAddBeneficiary.this, BankSearch.class);
                i.putExtra("OPERATION", beneficiaryModel.getOperation());
                i.putExtra("Id", beneficiaryModel.getId());
                i.putExtra("navigateFrom", "bank");
                // Both bank pickers use the same request code. The "navigateFrom" extra ("bank" or
                // "intermediary") tells onActivityResult which fields to fill.
                startActivityForResult(i, BankSearch.SET_SEARCH_RESULT);
            }
        });
        // Same request as the main bank picker, with "intermediary" as navigateFrom, so
        // onActivityResult fills the intermediary fields instead.
        edtIntermediaryBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BahriAddBeneficiary.this, BankSearch.class);
                i.putExtra("OPERATION", beneficiaryModel.getOperation());
                i.putExtra("Id", beneficiaryModel.getId());
                i.putExtra("navigateFrom", "intermediary");
                startActivityForResult(i, BankSearch.SET_SEARCH_RESULT);
            }
        });
        // Keeps the label and id of the chosen currency for submit and for getChangesMade. The
        // sort code field is editable only for the currency whose id is "886".
        spnCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                if (pos != -1) {
                    currency = currencyList.get(pos).toString();
                    currencyId = String.valueOf(currencyList.get(pos).getId());
                    if(currencyId.equals("886")){
                        edtSortCode.setEnabled(true);
                    } else {
                        edtSortCode.setEnabled(false);
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Also copies the member's name into edtBeneficiaryName, which is hidden while the family
        // box is checked. This lets getChangesMade's name comparison see the chosen member.
        spnFamilyMembers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                if (pos != -1) {
                    familyMemberName = familyMemberslist.get(pos).toString();
                    beneficiaryId = familyMemberslist.get(pos).getId();
                    edtBeneficiaryName.setText(familyMemberName);
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Acts only on the Next action with non-empty text. A mismatch with edtNumber leaves an
        // error on the confirm field. A match hides the keyboard and moves focus to the currency
        // spinner. Returning true consumes Next in every case, so the default focus move never
        // happens.
        edtConfirmNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT && !edtConfirmNumber.getText().toString().equals("")) {
                    if (rbAccountNo.isChecked()
                            && !edtNumber.getText().toString().equals(edtConfirmNumber.getText().toString())) {
                        edtConfirmNumber.setError("Account number doesn't match");
                    } else if (rbIbanNo.isChecked()
                            && !edtNumber.getText().toString().equals(edtConfirmNumber.getText().toString())) {
                        edtConfirmNumber.setError("IBAN number doesn't match");
                    } else {
                        InputMethodManager inputManager =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        edtConfirmNumber.clearFocus();
                        spnCurrency.requestFocus();
                    }
                }
                return true;
            }
        });
        // Builds the model from the screen only after validateFields passes, then shows the
        // confirmation fragment with the model and the source page name.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateFields()) {
                    BahriBankConfirmationFragment bahriBankConfirmationFragment = new BahriBankConfirmationFragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    // Restores the approval status read at open time, because a bank search
                    // replaces beneficiaryModel with the model BankSearch returns.
                    beneficiaryModel.setApproved(approved);
                    // Only one of account number and IBAN is kept; the other is stored as "". The
                    // value comes from the confirm field, which validation has already required to
                    // equal edtNumber.
                    if (rbAccountNo.isChecked()) {
                        beneficiaryModel.setAccountNo(edtConfirmNumber.getText().toString());
                        beneficiaryModel.setIban("");
                    } else {
                        beneficiaryModel.setIban(edtConfirmNumber.getText().toString());
                        beneficiaryModel.setAccountNo("");
                    }
                    // A typed-name beneficiary gets id "0", which onCreate reads back as
                    // non-family. A family beneficiary gets the selected member's id.
                    if (!chkIsFamily.isChecked()) {
                        beneficiaryModel.setBenificiaryName(edtBeneficiaryName.getText().toString());
                        beneficiaryModel.setBenificiaryId("0");
                    } else {
                        beneficiaryModel.setBenificiaryName(familyMemberName);
                        beneficiaryModel.setBenificiaryId(String.valueOf(beneficiaryId));
                    }
                    if (chkIsPrimary.isChecked()) {
                        beneficiaryModel.setIsPrimary("Y");
                    } else {
                        beneficiaryModel.setIsPrimary("N");
                    }
                    if (chkIsFamily.isChecked()) {
                        beneficiaryModel.setBenificiaryId(String.valueOf(beneficiaryId));
                    }
                    beneficiaryModel.setCurrency(currency);
                    beneficiaryModel.setCurrencyId(currencyId);

                    // Main bank values come from the activity's fields, which hold the intent's
                    // bank or the last main-bank search result. An intermediary search does not
                    // touch them, so they overwrite the main bank values in a model returned by
                    // that search.
                    beneficiaryModel.setCountryId(countryId);
                    beneficiaryModel.setCountryName(countryName);
                    beneficiaryModel.setBankId(bankId);
                    beneficiaryModel.setBankName(bankName);
                    beneficiaryModel.setBranchName(branchName);
                    beneficiaryModel.setBranchId(branchId);

                    beneficiaryModel.setIntermediaryBankId(intermediaryBankId);
                    beneficiaryModel.setIntermediaryBranchId(intermediaryBranchId);
                    beneficiaryModel.setSwiftCode(edtSwiftCode.getText().toString());
                    beneficiaryModel.setIfscCode(edtIfscCode.getText().toString());
                    beneficiaryModel.setSortCode(edtSortCode.getText().toString());
                    beneficiaryModel.setIntermediaryBankName(intermediaryBankName);
                    beneficiaryModel.setIntermediaryBankCountryName(intermediaryCountryName);
                    beneficiaryModel.setIntermediaryAccNo(edtIntermediaryAccNo.getText().toString());
                    beneficiaryModel.setIntermediarySwiftCode(edtIntermediarySwiftCode.getText().toString());
                    beneficiaryModel.setCardName(edtCardName.getText().toString());
                    beneficiaryModel.setCardNumber(edtCardNo.getText().toString());
                    beneficiaryModel.setRemarks(edtRemarks.getText().toString());
                    // The fragment replaces the form container and is added to the back stack.
                    // backToActivity reads that stack depth to choose what back does.
                    bundle.putParcelable("BeneficiaryModel", beneficiaryModel);
                    bundle.putString("FromPage", "BahriAddBeneficiary");
                    bahriBankConfirmationFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.containerBenificiary, bahriBankConfirmationFragment).addToBackStack(null).commit();
                }
            }
        });
    }
    /**
     * Used when the amend feature flag is set. The submit button is hidden, not just disabled.
     */
    private void disableFields() {
        spnFamilyMembers.setEnabled(false);
        chkIsPrimary.setEnabled(false);
        btnSubmit.setVisibility(View.GONE);
    }
    /**
     * Restores the controls that disableFields turns off.
     */
    private void enableFields() {
        spnFamilyMembers.setEnabled(true);
        chkIsPrimary.setEnabled(true);
        btnSubmit.setVisibility(View.VISIBLE);
    }
    /**
     * Joins SUR_NAME, FIRST_NAME and MIDDLE_NAME with spaces, then turns commas into spaces. For
     * example, {"SUR_NAME":"DOE","FIRST_NAME":"JANE","MIDDLE_NAME":null} gives "DOE JANE", since
     * getString returns the text "null" for a JSON null and join drops it. A missing key throws,
     * and the method returns "".
     */
    private String getFamilyMemberName(JSONObject json) {
        String name = "";
        try {
            name = join(new String[]{json.getString("SUR_NAME"), json.getString("FIRST_NAME"), json.getString("MIDDLE_NAME")});
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (name != null)
            name = name.replace(",", " ");
        return name;
    }

    /**
     * The first element is kept as is. Each later element is added with a leading space unless it
     * is empty or the text "null". For example, {"", "A", "B"} gives " A B", and {"A", "", "C"}
     * gives "A C".
     */
    private String join(String[] variables) {
        String separator = " ", output = "";
        if (variables == null)
            return "";
        if (variables.length > 0) {
            output = variables[0];
        }
        for (int i = 1; i < variables.length; i++) {
            output += (variables[i].equals("null") || variables[i] == null || variables[i].isEmpty()) ? "" : (separator + variables[i]);
        }
        return output;
    }

    /**
     * Uses the app's request queue. Each time the family box is checked, the list
     * is fetched again and the adapter replaced.
     */
    private void loadFamilyMembers() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JSONObject params = new JSONObject();
        try {
            // The server selects the family list by employee and device id, with OPR_TYPE "SEL".
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            params.put("OPR_TYPE", "SEL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_SERVER + "Beneficiary/FetchBeneficiary");
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "Beneficiary/FetchBeneficiary", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("FetchBeneficiary " + response);
                            familyMemberslist = new ArrayList<>();
                            SpinnerObject spinnerObject = null;
                            // JSONObject.NULL.equals(null) is true, so a JSON null under
                            // "Beneficiary" skips building the list. A missing key throws into the
                            // catch, and in both cases familyMemberslist is left empty.
                            if (!response.get("Beneficiary").equals(null)) {
                                JSONArray familyArray = response.getJSONArray("Beneficiary");
                                for (int i = 0; i < familyArray.length(); i++) {
                                    JSONObject leavesObj = familyArray.getJSONObject(i);
                                    String familyMemberName = getFamilyMemberName(leavesObj);
                                    // Each spinner item pairs the record's numeric ID with the
                                    // joined name. The ID is what submit stores as the beneficiary
                                    // id.
                                    spinnerObject = new SpinnerObject(leavesObj.getInt("ID"), familyMemberName);
                                    familyMemberslist.add(spinnerObject);
                                }
                                ArrayAdapter<SpinnerObject> spinnerArrayAdapter = new ArrayAdapter<SpinnerObject>(getApplicationContext(), R.layout.spinner_item, familyMemberslist);
                                spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                                spnFamilyMembers.setAdapter(spinnerArrayAdapter);
                                // Reselects the member whose id matches the model's beneficiary
                                // id, using the spinner's one-position offset. The selection fires
                                // the spinner listener, which fills familyMemberName and
                                // beneficiaryId.
                                for (int i = 0; i < familyMemberslist.size(); i++) {
                                    if (String.valueOf(familyMemberslist.get(i).getId()).equals(beneficiaryModel.getBenificiaryId())) {
                                        spnFamilyMembers.setSelection(i + 1);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // Any failure, not only a lost connection, shows the app's no-internet message.
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        // Volley's DefaultRetryPolicy with a 250000 ms initial timeout, one retry and a backoff
        // multiplier of 1.0.
        req.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        queue.add(req);
    }
    /**
     * The action bar's home button goes through backToActivity, the same path as the hardware back
     * key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        backToActivity();
        return true;
    }
    /**
     * The action depends on the fragment back stack depth. With 1 the confirmation fragment is
     * popped back to the form. With 2 the user confirms before all entries are popped. With 3 the
     * activity finishes. Any other depth, including an empty stack, finishes, but asks first when
     * the form has input.
     */
    private void backToActivity() {
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 1) {
            fm.popBackStack();
        } else if (fm.getBackStackEntryCount() == 2) {
            showConfirmationDialogAndClearFields(fm);
        } else if (fm.getBackStackEntryCount() == 3) {
            finish();
        } else {
            checkAllFields();
            if (isMsgDisplayed) {
                showConfirmationDialog();
            } else {
                finish();
            }
        }
    }
    /**
     * "Yes" pops back stack entries and "No" only closes the dialog. No field is cleared here.
     */
    private void showConfirmationDialogAndClearFields(final FragmentManager fm) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        adb.setMessage("Are you sure to proceed?");
        adb.setIcon(android.R.drawable.ic_dialog_alert);
        adb.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // popBackStack is asynchronous, so the count does not drop inside the loop. One
                // pop is queued per entry that existed when "Yes" was tapped.
                for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                    fm.popBackStack();

                }
            }
        });
        adb.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        adb.show();
    }

    private void clearAllFields() {
        edtBeneficiaryName.setText("");
        edtNumber.setText("");
        edtConfirmNumber.setText("");
        spnCurrency.setSelection(0);
        edtSearchBank.setText("");
        edtSwiftCode.setText("");
        edtIfscCode.setText("");
        edtSortCode.setText("");
        edtIntermediaryBank.setText("");
        edtIntermediaryAccNo.setText("");
        edtIntermediarySwiftCode.setText("");
        edtCardName.setText("");
        edtCardNo.setText("");
        edtRemarks.setText("");
        rbAccountNo.setChecked(true);
        isMsgDisplayed = false;
    }

    /**
     * Asks before finishing only when the model reports itself dirty. Otherwise it finishes at
     * once.
     */
    private void showConfirmationDialog() {

        if (beneficiaryModel.isDirty()) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            adb.setMessage("Are you sure to cancel?");
            adb.setIcon(android.R.drawable.ic_dialog_alert);
            adb.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    finish();

                }
            });

            adb.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            adb.show();

        } else {
            finish();
        }
    }

    private void checkAllFields() {

        // Currency position 0 is the spinner hint, so a chosen currency alone counts as input.
        if (edtBeneficiaryName.getText().toString().equals("") && edtNumber.getText().toString().equals("")
                && spnCurrency.getSelectedItemPosition() == 0 && edtSearchBank.getText().toString().equals("")) {
            isMsgDisplayed = false;
        } else {
            isMsgDisplayed = true;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows one error and scrolls to its
     * view. Nothing is checked, and a toast is shown instead, when getChangesMade finds no
     * difference from the model.
     */
    private boolean validateFields() {
        if (getChangesMade()) {
            // This is the same layout as input_beneficiary_name.
            TextInputLayout nameLabel = (TextInputLayout) findViewById(R.id.input_beneficiary_name);
            if (edtBeneficiaryName.getText().toString().equals("") && !chkIsFamily.isChecked()) {
                nameLabel.setError(getString(R.string.beneficiary_validation));
                requestFocus(edtBeneficiaryName);
                return false;
            } else {
                nameLabel.setErrorEnabled(false);
            }

            if (edtSearchBank.getText().toString().equals("")) {
                input_search_bank.setError("Please select a bank");
                requestFocus(edtSearchBank);
                return false;
            } else {
                input_search_bank.setErrorEnabled(false);
            }
            // Position 0 is the spinner hint, so no member has been chosen.
            if (spnFamilyMembers.getSelectedItemPosition() == 0 && chkIsFamily.isChecked()) {
                spnFamilyMembers.setError("Please select a family member");
                requestFocus(spnFamilyMembers);
                return false;

            }
            if (edtNumber.getText().toString().equals("")) {
                tilNumber.setError("Please enter the Account/IBAN number");
                requestFocus(edtNumber);
                return false;
            } else {
                tilNumber.setErrorEnabled(false);
            }
            if (edtConfirmNumber.getText().toString().equals("")) {
                tilConfirmNumber.setError("Please confirm the Account/IBAN number");
                requestFocus(edtConfirmNumber);
                return false;
            } else {
                tilConfirmNumber.setErrorEnabled(false);
            }
            // Repeats the match check from the confirm field's Next handler, for when the user
            // never pressed Next.
            if (rbAccountNo.isChecked()) {
                if (!edtNumber.getText().toString().equals(edtConfirmNumber.getText().toString())) {
                    requestFocus(edtConfirmNumber);
                    edtConfirmNumber.setError("Account number doesn't match");
                    return false;
                }
            }
            if (rbIbanNo.isChecked()) {
                if (!edtNumber.getText().toString().equals(edtConfirmNumber.getText().toString())) {
                    requestFocus(edtConfirmNumber);
                    edtConfirmNumber.setError("IBAN number doesn't match");
                    return false;
                }
            }

            if (spnCurrency.getSelectedItemPosition() == 0) {
                spnCurrency.setError(getString(R.string.currency_validation));
                requestFocus(spnCurrency);
                return false;
            }
            if (!edtBeneficiaryName.getText().toString().equals("") && !chkIsFamily.isChecked()) {
                // Only letters, digits and spaces are accepted. For example, "A-B" fails because
                // of the hyphen.
                if (!edtBeneficiaryName.getText().toString().matches("[a-zA-Z0-9 ]+")) {
                    input_beneficiary_name.setError(getString(R.string.family_member_character_validation));
                    requestFocus(edtBeneficiaryName);
                    return false;
                }
            }
            if (chkIsFamily.isChecked()) {
                // Checks the spinner item's text, which is the joined family member name. Commas
                // were already turned into spaces by getFamilyMemberName.
                if (!spnFamilyMembers.getSelectedItem().toString().matches("[a-zA-Z0-9 ]+")) {
                    spnFamilyMembers.setError(getString(R.string.family_member_character_validation));
                    requestFocus(spnFamilyMembers);
                    return false;
                }
            }

            if (!edtSwiftCode.getText().toString().equals("")) {
                // Swift code must be either 8 or 11 characters long
                boolean isSwiftCodeValid = Validation.charectorRestriction(edtSwiftCode, tilSwiftCode, "Characters must be 8 or 11 in length", 8);
                // A filled code passes when either the 8-length check or the 11-length check
                // returns true. The 11-length check runs only after the 8-length check fails.
                if (!isSwiftCodeValid && !Validation.charectorRestriction(edtSwiftCode, tilSwiftCode, "Characters must be 8 or 11  in length", 11)) {
                    isSwiftCodeValid = false;
                } else if (!isSwiftCodeValid && Validation.charectorRestriction(edtSwiftCode, tilSwiftCode, "Characters must be 8 or 11  in length", 11)) {
                    isSwiftCodeValid = true;
                }
                if (!isSwiftCodeValid) {
                    return false;
                }
            } else if (edtSwiftCode.getText().toString().equals("") && masterDBHelper.fetchFeature("SF_BENF_SWIFTVAL_ENB")) {
                boolean conditionLength = Validation.charectorRestriction(edtSwiftCode, tilSwiftCode, "Can't submit without Swift code ", 11);
                if (!conditionLength) {
                    return false;
                }
            }
            // A filled IFSC code must pass the 11-length check. An empty one is refused only when
            // mustIFSC was set by a bank search.
            if (!edtIfscCode.getText().toString().equals("")) {
                boolean isIfscCodeValid = Validation.charectorRestriction(edtIfscCode, tilIfscCode, "Characters must be  11 in length", 11);
                if (!isIfscCodeValid) {
                    return false;
                }
            } else if (mustIFSC) {
                boolean conditionLength = Validation.charectorRestriction(edtIfscCode, tilIfscCode, "Can't submit without IFSC code ", 11);
                if (!conditionLength) {
                    return false;
                }
            }
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "We couldn't find any changes to proceed to next step", Toast.LENGTH_SHORT).show();
        }
        return false;

    }

    /**
     * "Ok" pops every back stack entry queued at that moment. The dialog has no other button.
     */
    public void showAlert(final FragmentManager fm, String msg) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        adb.setMessage(msg);
        adb.setIcon(android.R.drawable.ic_dialog_alert);
        adb.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                    fm.popBackStack();

                }
            }
        });

        adb.show();
    }

    /**
     * Returns true when any field differs from the model it was filled from. Only the account
     * number is compared, not the IBAN. The last clause is true only when the checkbox and the
     * Y/N primary flag the screen opened with disagree, e.g. checked with "N" or unchecked with "Y".
     */
    private boolean getChangesMade() {
        // Comparisons use the current model, which after a bank search is the model BankSearch
        // returned. A null model value never equals the field's text, so any such field counts as
        // changed. A null currencyId also counts as a change.
        return !edtBeneficiaryName.getText().toString().equals(beneficiaryModel.getBenificiaryName()) ||
                !edtNumber.getText().toString().equals(beneficiaryModel.getAccountNo()) || currencyId == null || !currencyId.equals(beneficiaryModel.getCurrencyId()) ||
                !edtSearchBank.getText().toString().equals(beneficiaryModel.getBankName()) || !edtSwiftCode.getText().toString().equals(beneficiaryModel.getSwiftCode()) ||
                !edtIfscCode.getText().toString().equals(beneficiaryModel.getIfscCode()) || !edtSortCode.getText().toString().equals(beneficiaryModel.getSortCode()) ||
                !edtIntermediaryBank.getText().toString().equals(beneficiaryModel.getIntermediaryBankName()) ||
                !edtIntermediaryAccNo.getText().toString().equals(beneficiaryModel.getIntermediaryAccNo()) ||
                !edtIntermediarySwiftCode.getText().toString().equals(beneficiaryModel.getIntermediarySwiftCode()) ||
                !edtCardName.getText().toString().equals(beneficiaryModel.getCardName()) ||
                !edtCardNo.getText().toString().equals(beneficiaryModel.getCardNumber()) ||
                !edtRemarks.getText().toString().equals(beneficiaryModel.getRemarks()) ||
                (!chkIsPrimary.isChecked() || !"Y".equals(initialPrimary)) &&
                        (chkIsPrimary.isChecked() || !"N".equals(initialPrimary));
    }

    /**
     * Picks the target by navigateFrom: "bank" fills the main bank, and any other value fills the
     * intermediary bank. In both cases the returned model becomes beneficiaryModel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled search leaves every field as it was.
        if (resultCode == RESULT_CANCELED)
            return;
        if (requestCode == BankSearch.SET_SEARCH_RESULT) {
            Bundle bundle = data.getExtras();
            String navigateFrom = bundle.getString("navigateFrom");
            beneficiaryModel = bundle.getParcelable("BeneficiaryModel");
            // Card number is disabled first. adminStructureChecking re-enables it only when the
            // bank's country is in the card rules.
            if (navigateFrom.equals("bank")) {
                bankId = beneficiaryModel.getBankId();
                bankName = beneficiaryModel.getBankName();
                branchId = beneficiaryModel.getBranchId();
                branchName = beneficiaryModel.getBranchName();
                countryId = beneficiaryModel.getCountryId();
                countryName = beneficiaryModel.getCountryName();
                System.out.println("bankId " + bankId);
                System.out.println("bankName " + bankName);
                System.out.println("branchId " + branchId);
                System.out.println("branchName " + branchName);
                System.out.println("countryId " + countryId);
                System.out.println("countryName " + countryName);
                edtCardNo.setEnabled(false);
                // Country rules run only for a non-empty country id. Otherwise the defaults set
                // above stay, and the IBAN radio keeps whatever clickability it had.
                if (!beneficiaryModel.getCountryId().equals("") && !beneficiaryModel.getCountryId().equals(null)) {
                    adminStructureChecking(beneficiaryModel.getCountryId());
                }
                edtSearchBank.setText(beneficiaryModel.getBankName());
                edtSwiftCode.setText(beneficiaryModel.getSwiftCode());
                edtIfscCode.setText(beneficiaryModel.getIfscCode());
                edtSortCode.setText(beneficiaryModel.getSortCode());
                edtBankCountry.setText(beneficiaryModel.getCountryName());
            } else {
                beneficiaryModel.setIntermediaryBankId(beneficiaryModel.getBankId());
                beneficiaryModel.setIntermediaryBankName(beneficiaryModel.getBankName());
                beneficiaryModel.setIntermediaryBankCountryName(beneficiaryModel.getCountryName());
                beneficiaryModel.setIntermediaryBranchId(beneficiaryModel.getBranchId());
                beneficiaryModel.setIntermediaryBranchName(beneficiaryModel.getBranchName());
                beneficiaryModel.setIntermediaryBankCountryId(beneficiaryModel.getCountryId());
                edtIntermediaryBank.setText(beneficiaryModel.getBankName());
                edtIntermediaryBankCountry.setText(beneficiaryModel.getCountryName());
                edtIntermediarySwiftCode.setText(beneficiaryModel.getSwiftCode());
                intermediaryBankId = beneficiaryModel.getBankId();
                intermediaryBankName = beneficiaryModel.getBankName();
                intermediaryBranchId = beneficiaryModel.getBranchId();
                intermediaryBranchName = beneficiaryModel.getBranchName();
                intermediaryCountryId = beneficiaryModel.getCountryId();
                intermediaryCountryName = beneficiaryModel.getCountryName();
                System.out.println("IntermediarybankId " + beneficiaryModel.getBankId());
                System.out.println("IntermediarybankName " + beneficiaryModel.getBankName());
                System.out.println("IntermediarybranchId " + beneficiaryModel.getBranchId());
                System.out.println("IntermediarybranchName " + beneficiaryModel.getBranchName());
                System.out.println("IntermediarycountryId " + beneficiaryModel.getCountryId());
                System.out.println("IntermediarycountryName " + beneficiaryModel.getCountryName());
            }
        }
    }

    /**
     * Reads the labels of type "CUR" from the local database. The spinner shows them after its
     * hint, which is position 0.
     */
    private void loadCurrency() {
        SpinnerDBHelper spinnerDBHelper = new SpinnerDBHelper(getApplicationContext());
        currencyList = spinnerDBHelper.getAllLabels("CUR");
        ArrayAdapter<SpinnerObject> spinnerArrayAdapter = new ArrayAdapter<SpinnerObject>(getApplicationContext(), R.layout.spinner_item, currencyList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCurrency.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Focuses the view, then posts the scroll so it runs after the current layout pass. The scroll
     * target is the view's top offset within its own parent.
     */
    private void requestFocus(final View view) {
        view.requestFocus();
        final ScrollView scrollView = (ScrollView) findViewById(R.id.benificiaryScrollView);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, view.getTop());
            }
        });
    }

    /**
     * Only the first press of back goes to backToActivity. Repeats from a held key fall through to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                backToActivity();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows or hides the IBAN radio. adminStructureChecking controls whether it can be clicked,
     * not whether it is visible.
     */
    public void iBanEnabled(boolean isEnable) {
        if (isEnable) {
            rbIbanNo.setVisibility(View.VISIBLE);
        } else {
            rbIbanNo.setVisibility(View.GONE);
        }
    }
    /**
     * Requests the bank detail rules with OPR_TYPE "BANK_DET". The response's "AdminStructure"
     * array is split by RECORD_TYPE into the card, IFSC, sort code and IBAN lists.
     */
    private void fetchAdminStructureList() {
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", sessionManager.getDeviceID());
            params.put("OPR_TYPE", "BANK_DET");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String URL = AppConfig.URL_SERVER + "Master/FetchAdminStructureList";
        Log.d("params", params.toString());
        Log.d("url", URL);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, URL, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Runs once per top-level key in the response, each time recreating
                            // the lists and refilling them from "AdminStructure", so the result
                            // matches a single pass. A missing "AdminStructure" throws after the
                            // lists are recreated, leaving them empty.
                            for (int m = 0; m < response.length(); m++) {
                                adminStructuresList = new ArrayList<>();
                                cardStructuresList = new ArrayList<>();
                                ibanStructuresList = new ArrayList<>();
                                sorcStructuresList = new ArrayList<>();
                                ifscStructuresList = new ArrayList<>();
                                JSONArray detailsArray = response.getJSONArray("AdminStructure");
                                for (int j = 0; j < detailsArray.length(); j++) {
                                    JSONObject adminStructureObj = detailsArray.getJSONObject(j);
                                    AdminStructure adminStructure = new AdminStructure();
                                    adminStructure.setId(adminStructureObj.getString("ID"));
                                    adminStructure.setCode(adminStructureObj.getString("CODE"));
                                    adminStructure.setValue(adminStructureObj.getString("VALUE"));
                                    adminStructure.setRecordType(adminStructureObj.getString("RECORD_TYPE"));
                                    // Records with any other RECORD_TYPE are dropped.
                                    if(adminStructure.getRecordType().equals("CARD")){
                                        cardStructuresList.add(adminStructure);
                                    } else if(adminStructure.getRecordType().equals("IFSC")){
                                        ifscStructuresList.add(adminStructure);
                                    } else if(adminStructure.getRecordType().equals("SORC")){
                                        sorcStructuresList.add(adminStructure);
                                    } else if(adminStructure.getRecordType().equals("IBAN")){
                                        ibanStructuresList.add(adminStructure);
                                    }
                                }
                            }
                            Log.d("json", response.toString());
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
        req.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        queue.add(req);
    }
    /**
     * Resets the bank-dependent controls to their defaults, then loosens them per rule list. Card
     * number is enabled when the country id is in the card list, the IBAN radio becomes clickable
     * when it is in the IBAN list, and mustIFSC is set when it is in the IFSC list. For example, a
     * country found only in the IBAN list leaves card number disabled.
     */
    private void adminStructureChecking(String countryCode){
        edtCardNo.setText("");
        edtCardNo.setEnabled(false);
        rbIbanNo.setClickable(false);
        // Disables sort code regardless of the current currency. It becomes editable again only
        // when a currency selection fires the spinner listener.
        edtSortCode.setEnabled(false);
        // The rbAccountNo listener is attached by now, so this also resets the number hints to
        // account number.
        rbAccountNo.setChecked(true);
        rbIbanNo.setChecked(false);
        Boolean isIbanEnable=false;
        if(cardStructuresList != null && cardStructuresList.size()>0){
            for (int m = 0; m < cardStructuresList.size(); m++) {
                if(cardStructuresList.get(m).getCode().equals(countryCode)){
                    edtCardNo.setEnabled(true);
                }
            }
        }
        if(ibanStructuresList != null && ibanStructuresList.size()>0){
            for (int m = 0; m < ibanStructuresList.size(); m++) {
                if(ibanStructuresList.get(m).getCode().equals(countryCode)){
                    isIbanEnable=true;
                }
            }
            // Reached only when the IBAN list is non-empty. Otherwise the IBAN radio keeps the
            // unclickable state set above.
            if(isIbanEnable){
                rbIbanNo.setClickable(true);
            } else{
                rbIbanNo.setClickable(false);
            }
        }
        if(sorcStructuresList != null && sorcStructuresList.size()>0){
            for (int m = 0; m < sorcStructuresList.size(); m++) {
                sorcStructuresList.get(m).getCode().equals(countryCode);
            }
        }
        if(ifscStructuresList != null && ifscStructuresList.size()>0){
            for (int m = 0; m < ifscStructuresList.size(); m++) {
                if(ifscStructuresList.get(m).getCode().equals(countryCode)){
                    mustIFSC=true;
                }
            }
        }
    }
    /**
     * Locks every input of an approved beneficiary. The primary checkbox is explicitly enabled, so
     * it is the only control left that can change.
     */
    private void disableAllFields(){
        chkIsFamily.setEnabled(false);
        spnFamilyMembers.setEnabled(false);
        edtBeneficiaryName.setEnabled(false);
        edtSearchBank.setEnabled(false);
        rbAccountNo.setEnabled(false);
        rbIbanNo.setEnabled(false);
        edtNumber.setEnabled(false);
        edtConfirmNumber.setEnabled(false);
        spnCurrency.setEnabled(false);
        edtSwiftCode.setEnabled(false);
        edtIfscCode.setEnabled(false);
        edtSortCode.setEnabled(false);
        edtIntermediaryBank.setEnabled(false);
        edtIntermediaryAccNo.setEnabled(false);
        edtIntermediarySwiftCode.setEnabled(false);
        edtIntermediaryBankCountry.setEnabled(false);
        edtCardName.setEnabled(false);
        edtCardNo.setEnabled(false);
        edtRemarks.setEnabled(false);
        chkIsPrimary.setEnabled(true);
    }
}
