/*
 * Lets the user add or edit a bank beneficiary. The form is pre-filled from a BeneficiaryModel
 * passed in the intent, and a parcel round-trip keeps an untouched copy so that later edits can be
 * compared against it. Country and currency lists come from local SQLite helpers, account types
 * and relations from server POSTs, and the country, account holder, currency and account type are
 * picked in ListManagingActivity and returned through onActivityResult. Bank details either come
 * from a SWIFT lookup that fills the bank fields and marks the model as verified, or are typed by
 * hand once the SWIFT checkbox is ticked. Text watchers copy each edit into the shared model,
 * validateFields gates the submit button, and a valid form is handed to
 * BSMBankConfirmationFragment on the back stack.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.CountryStateDBHelper;
import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.SpinnerDBHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.CommonFunctions;
import helper.SessionManager;
import helper.SpinnerObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the beneficiary form; every watcher, checkbox listener and network callback
 * writes into the single beneficiaryModel field.
 */
public class BSMAddBeneficiary extends AppCompatActivity {


    /**
     * Local country lookup, read once in callCountryList and again at the start of onCreate.
     */
    CountryStateDBHelper mCountryStateDBHelper;
    FragmentManager fragmentManager;
    MasterDBHelper masterDBHelper;
    /**
     * Raw country rows from the local database, later split into the three parallel lists below.
     */
    List<SpinnerObject> labels = new ArrayList<>();
    /**
     * countryId, countryCode and countryName are parallel lists, so one index gives the id, the
     * code and the display name of the same country; the SWIFT lookup goes from code to index to
     * id and name.
     */
    ArrayList<String> countryId = new ArrayList<>();
    ArrayList<String> countryCode = new ArrayList<>();
    ArrayList<String> countryName = new ArrayList<>();
    /**
     * Parallel id and name lists filled by loadAccountType's response; the ids are stored as
     * strings so that indexOf can match String.valueOf of the model's int id.
     */
    ArrayList<String> accountTypeId = new ArrayList<>();
    ArrayList<String> accountTypeName = new ArrayList<>();
    /**
     * Parallel currency id and name lists filled by loadCurrency from the local spinner table.
     */
    ArrayList<String> currencyId = new ArrayList<>();
    ArrayList<String> currencyName = new ArrayList<>();
    /**
     * Parallel relation id and name lists filled by loadRelation's response.
     */
    ArrayList<String> relationId = new ArrayList<>();
    ArrayList<String> relationName = new ArrayList<>();
    List<SpinnerObject> currencyList;
    /**
     * Scratch values from the last SWIFT response entry; each entry overwrites them, so after a
     * multi-entry response they hold the last one.
     */
    String zipCode, bankCode, bankName, branchCity, bankAddress;
    /**
     * Progress dialog shared by the network calls; each call replaces the field with a new dialog
     * and its callbacks dismiss whatever the field holds at that time.
     */
    ProgressDialog pd;
    CommonFunctions commonFunctions;
    String swiftCode;
    /**
     * Set only by checkValidBankDetails' callbacks: true when every bank field on screen matches
     * the server's entry.
     */
    boolean isValidSwiftCode;
    SessionManager sessionManager;
    Button btnSubmit, btnValidate;
    CheckBox cb_IsFamily, cb_makePrimary, cb_swiftCode;
    TextInputEditText tie_swiftCode, tie_bankName, tie_bankCountry, tie_zipCode, tie_branchCity, tie_bankAddress;
    TextInputEditText tie_accountHolder, tie_relation, tie_accountNo, tie_currencyOfTheAccount, tie_accountType;
    TextInputEditText tie_ifsc, tie_sortNo, tie_abaNo, tie_cardNo, tie_beneficiary;
    TextInputLayout til_swiftCode, til_bankName, til_bankCountry, til_zipCode, til_branchCity, til_bankAddress;
    TextInputLayout til_accountHolder, til_relation, til_accountNo, til_currencyOfTheAccount, til_accountType;
    TextInputLayout til_ifsc, til_sortNo, til_abaNo, til_cardNo, til_beneficiary;
    LinearLayout linBankName, linBankCountry, linBranchCity, linBankAddress, linZipCode,linSwiftCode;
    /**
     * Ids currently chosen for country, currency, account type, account holder and relation, as
     * strings; seeded from the model in onCreate and replaced by picker results.
     */
    String selectedCountryId, selectedCurrency, selectedAccountType, selectedAccountHolderId, selectedRelationType;
    /**
     * Request codes sent to ListManagingActivity as the REQUEST_CODE extra and as the
     * startActivityForResult code, which picks the list shown.
     */
    final int COUNTRY_REQUEST_CODE = 4001;
    final int ACCOUNT_HOLDER_REQUEST_CODE = 4002;
    final int CURRENCY_REQUEST_CODE = 4003;
    final int ACCOUNT_TYPE_REQUEST_CODE = 4004;
    /**
     * Working model that every edit writes into and that goes to the confirmation fragment.
     */
    BeneficiaryModel beneficiaryModel;
    /**
     * Independent snapshot of the incoming model, used by getChangesMade to detect edits.
     */
    BeneficiaryModel oldBeneficiaryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the form, loads the lookup lists, wires the listeners and then restores the
        // incoming model into the fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bsm_add_beneficiary);

        sessionManager = new SessionManager(BSMAddBeneficiary.this);
        ActionBar actionBar = getSupportActionBar();
        // On-board sessions get their own action bar colour; any other session uses the primary
        // colour.
        if (sessionManager.getIsOnBoard()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_onboard)));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary)));
        }

        commonFunctions = new CommonFunctions(BSMAddBeneficiary.this);

        mCountryStateDBHelper = new CountryStateDBHelper(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getExtras returns null when the intent has no extras, so the bundle call throws a
        // NullPointerException, which is caught below and leaves both models null.
        Bundle bundle = getIntent().getExtras();
        try {
            beneficiaryModel = bundle.getParcelable("BeneficiaryModel");
            // Writing the model into a fresh Parcel and reading it back builds a second instance
            // through its Parcelable creator, so the text watchers that change beneficiaryModel
            // leave this snapshot as it was. It is taken before any setText below runs.
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(beneficiaryModel, 0);
            parcel.setDataPosition(0);
            oldBeneficiaryModel = parcel.readParcelable(BeneficiaryModel.class.getClassLoader());
            parcel.recycle();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnValidate = (Button) findViewById(R.id.btnValidate);

        linBankName = (LinearLayout) findViewById(R.id.linBankName);
        linBankCountry = (LinearLayout) findViewById(R.id.linBankCountry);
        linBranchCity = (LinearLayout) findViewById(R.id.linBranchCity);
        linBankAddress = (LinearLayout) findViewById(R.id.linBankAddress);
        linZipCode = (LinearLayout) findViewById(R.id.linZipCode);

        til_swiftCode = (TextInputLayout) findViewById(R.id.til_swiftCode);
        til_bankName = (TextInputLayout) findViewById(R.id.til_bankName);
        til_bankCountry = (TextInputLayout) findViewById(R.id.til_bankCountry);
        til_zipCode = (TextInputLayout) findViewById(R.id.til_zipCode);
        til_branchCity = (TextInputLayout) findViewById(R.id.til_branchCity);
        til_bankAddress = (TextInputLayout) findViewById(R.id.til_bankAddress);
        til_accountHolder = (TextInputLayout) findViewById(R.id.til_accountHolder);
        til_relation = (TextInputLayout) findViewById(R.id.til_relation);
        til_accountNo = (TextInputLayout) findViewById(R.id.til_accountNo);
        til_currencyOfTheAccount = (TextInputLayout) findViewById(R.id.til_currencyOfAccount);
        til_accountType = (TextInputLayout) findViewById(R.id.til_accountType);
        til_ifsc = (TextInputLayout) findViewById(R.id.til_ifsc);
        til_sortNo = (TextInputLayout) findViewById(R.id.til_sortNo);
        til_abaNo = (TextInputLayout) findViewById(R.id.til_abaNo);
        til_cardNo = (TextInputLayout) findViewById(R.id.til_cardNo);
        til_beneficiary = (TextInputLayout) findViewById(R.id.til_beneficiary);

        cb_IsFamily = (CheckBox) findViewById(R.id.chkIsFamily);
        cb_makePrimary = (CheckBox) findViewById(R.id.makePrimary);
        cb_swiftCode = (CheckBox) findViewById(R.id.cb_swiftCode);

        tie_swiftCode = (TextInputEditText) findViewById(R.id.tie_swiftCode);
        tie_bankName = (TextInputEditText) findViewById(R.id.tie_bankName);
        tie_bankCountry = (TextInputEditText) findViewById(R.id.tie_bankCountry);
        tie_zipCode = (TextInputEditText) findViewById(R.id.tie_zipCode);
        tie_branchCity = (TextInputEditText) findViewById(R.id.tie_branchCity);
        tie_bankAddress = (TextInputEditText) findViewById(R.id.tie_bankAddress);
        tie_accountHolder = (TextInputEditText) findViewById(R.id.tie_accountHolder);
        tie_relation = (TextInputEditText) findViewById(R.id.tie_relation);
        tie_accountNo = (TextInputEditText) findViewById(R.id.tie_accountNo);
        tie_currencyOfTheAccount = (TextInputEditText) findViewById(R.id.tie_currencyOfAccount);
        tie_accountType = (TextInputEditText) findViewById(R.id.tie_accountType);
        tie_ifsc = (TextInputEditText) findViewById(R.id.tie_ifsc);
        tie_sortNo = (TextInputEditText) findViewById(R.id.tie_sortNo);
        tie_abaNo = (TextInputEditText) findViewById(R.id.tie_abaNo);
        tie_cardNo = (TextInputEditText) findViewById(R.id.tie_cardNo);
        tie_beneficiary = (TextInputEditText) findViewById(R.id.tie_beneficiary);

        linSwiftCode = (LinearLayout)findViewById(R.id.linSwiftCode);

        // Long-click is turned off on the country and account-holder fields, so the user cannot
        // paste text into them.
        tie_bankCountry.setLongClickable(false);
        tie_accountHolder.setLongClickable(false);

        // Appends the asteriskred string to each required field's hint; the fields marked here are
        // the ones validateFields insists on, plus relation.
        til_beneficiary.setHint(til_beneficiary.getHint() + " " + getString(R.string.asteriskred));
        til_bankName.setHint(til_bankName.getHint() + " " + getString(R.string.asteriskred));
        til_branchCity.setHint(til_branchCity.getHint() + " " + getString(R.string.asteriskred));
        til_bankCountry.setHint(til_bankCountry.getHint() + " " + getString(R.string.asteriskred));
        til_accountHolder.setHint(til_accountHolder.getHint() + " " + getString(R.string.asteriskred));
        til_relation.setHint(til_relation.getHint() + " " + getString(R.string.asteriskred));
        til_accountNo.setHint(til_accountNo.getHint() + " " + getString(R.string.asteriskred));
        til_currencyOfTheAccount.setHint(til_currencyOfTheAccount.getHint() + " " + getString(R.string.asteriskred));
        til_accountType.setHint(til_accountType.getHint() + " " + getString(R.string.asteriskred));

        // Country and currency are read synchronously here, so their lists are full before the
        // restore lookups at the end of onCreate. Account type and relation are fetched
        // asynchronously and restore their own fields in their response callbacks.
        loadAccountType();
        callCountryList();

        loadCurrency();
        loadRelation();

        // The form opens in SWIFT-lookup mode, with the SWIFT field and Validate button enabled
        // and the bank name locked until a lookup fills it.
        enableFalse();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // validateFields stops at the first failing check and shows a toast for it; only a
                // fully valid form reaches the confirmation fragment.
                if (validateFields()) {
                    moveToConfirmation();
                }
            }

        });


        // Keeps the model's IsPrimary flag as "Y" or "N" in step with the checkbox, including the
        // programmatic setChecked in onCreate.
        cb_makePrimary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    beneficiaryModel.setIsPrimary("Y");

                } else {
                    beneficiaryModel.setIsPrimary("N");

                }
            }
        });

        // Ticked means manual bank entry: the SWIFT field is cleared and locked and all bank
        // fields are enabled. Unticked returns to lookup mode. Both branches first mark the model
        // unverified.
        cb_swiftCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    beneficiaryModel.setVerifiedByIban("N");
                    enableTrue();

                } else {
                    beneficiaryModel.setVerifiedByIban("Y");
                    enableFalse();
                }
            }
        });

        tie_swiftCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears the "Please enter valid swift code" error from onClickValidate as soon as
                // any text is typed.
                if (charSequence.length() > 0) {
                    til_swiftCode.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to the SWIFT text, including the setText in onCreate and the clearing
                // in enableTrue, marks the model unverified again, so validateFields demands a new
                // lookup. A successful lookup sets it back to "Y" without touching this field.
                beneficiaryModel.setVerifiedByIban("N");
                beneficiaryModel.setSwiftCode(editable.toString());
            }
        });

        tie_bankName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watchers from here on copy each field's final text into the matching model
                // property, so the model follows the screen without a separate collect step.
                beneficiaryModel.setBankName(editable.toString());
            }
        });

        tie_branchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                beneficiaryModel.setCity(editable.toString());
            }
        });

        tie_bankAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                beneficiaryModel.setAddress(editable.toString());
            }
        });

        tie_zipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                beneficiaryModel.setZipCode(editable.toString());
            }
        });

        tie_accountHolder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For a family member the holder id comes from selectedAccountHolderId, which
                // onActivityResult sets before it sets this field's text. For anyone else the id
                // is blanked, so the model never keeps a stale holder id.
                if (cb_IsFamily.isChecked()) {
                    beneficiaryModel.setBenificiaryName(editable.toString());
                    beneficiaryModel.setBenificiaryId(String.valueOf(selectedAccountHolderId));
                } else {
                    beneficiaryModel.setBenificiaryName(editable.toString());
                    beneficiaryModel.setBenificiaryId("");
                }
            }
        });

        tie_accountNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                beneficiaryModel.setAccountNo(editable.toString());
            }
        });

        tie_ifsc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                beneficiaryModel.setIfscCode(editable.toString());
            }
        });

        tie_sortNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                beneficiaryModel.setSortCode(editable.toString());
            }
        });

        tie_abaNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                beneficiaryModel.setAbaNo(editable.toString());
            }
        });

        tie_cardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                beneficiaryModel.setCardNumber(editable.toString());
            }
        });

        // Restore runs only when a model was passed in. Each setText below fires its watcher,
        // which writes the same value back into the model.
        if (beneficiaryModel != null) {
            tie_swiftCode.setText(beneficiaryModel.getSwiftCode());
            tie_bankName.setText(beneficiaryModel.getBankName());
            tie_bankCountry.setText(beneficiaryModel.getCountryName());

            tie_zipCode.setText(beneficiaryModel.getZipCode());
            tie_branchCity.setText(beneficiaryModel.getCity());
            tie_bankAddress.setText(beneficiaryModel.getAddress());
            tie_accountHolder.setText(beneficiaryModel.getBenificiaryName());

            tie_accountNo.setText(beneficiaryModel.getAccountNo());
            tie_ifsc.setText(beneficiaryModel.getIfscCode());
            tie_sortNo.setText(beneficiaryModel.getSortCode());
            tie_abaNo.setText(beneficiaryModel.getAbaNo());
            tie_cardNo.setText(beneficiaryModel.getCardNumber());
            tie_beneficiary.setText(beneficiaryModel.getBenificiaryName());


            // Seeds the selected ids from the model so the lookups at the end of onCreate can map
            // them to display names.
            selectedCountryId = beneficiaryModel.getCountryId();
            selectedCurrency = beneficiaryModel.getCurrencyId();


            // The operation depends only on whether a bank name is held at this point. The
            // bank-name watcher has already run once from the setText above, so a new one holds "".
            if (!beneficiaryModel.getBankName().isEmpty()) {
                beneficiaryModel.setOperation("UPDATE");
            } else {
                beneficiaryModel.setOperation("INSERT");
            }

            // A non-empty beneficiary id marks a family member: the family box is ticked and the
            // relation field shown. An empty id hides the relation field. A null id leaves both
            // alone.
            if (beneficiaryModel.getBenificiaryId() != null) {
                if (!beneficiaryModel.getBenificiaryId().equals("")) {
                    selectedAccountHolderId = beneficiaryModel.getBenificiaryId();

                    cb_IsFamily.setChecked(true);
                    til_relation.setVisibility(View.VISIBLE);
                } else {
                    selectedAccountHolderId = "";
                    til_relation.setVisibility(View.GONE);
                }
            }

            // Passes the family checkbox itself, so field visibility follows the box's current
            // state, including the setChecked just above.
            chkIsFamily(cb_IsFamily);

            // A verified model opens in manual-entry mode with all bank fields enabled. The
            // setChecked calls fire cb_swiftCode's listener, which runs enableTrue or enableFalse
            // as well.
            if (beneficiaryModel.getVerifiedByIban() != null) {
                if (beneficiaryModel.getVerifiedByIban().equals("Y")) {
                    cb_swiftCode.setChecked(true);
                    linSwiftCode.setBackgroundColor(getResources().getColor(R.color.white));

                    enableTrue();
                } else {
                    cb_swiftCode.setChecked(false);
                }
            }

            // Only a SELF_ACCOUNT of "Y" ticks make-primary, and the checkbox listener then sets
            // IsPrimary to "Y". Any other value leaves the box as the layout set it.
            if (beneficiaryModel.getSELF_ACCOUNT() != null) {
               if(beneficiaryModel.getSELF_ACCOUNT().equals("Y")){
                   cb_makePrimary.setChecked(true);
               }
            }

            // indexOf returns -1 for an id that is not in the local list, and get(-1) then throws.
            // The catch leaves the country name set earlier from the model on screen.
            try {
                tie_bankCountry.setText(countryName.get(countryId.indexOf(selectedCountryId)));
            } catch (IndexOutOfBoundsException e) {

            }
            // Same lookup for currency: a currency id missing from the local list leaves the
            // currency field empty.
            try {
                tie_currencyOfTheAccount.setText(currencyName.get(currencyId.indexOf(selectedCurrency)));
            } catch (IndexOutOfBoundsException e) {

            }
        }

    }

    /**
     * Writes the beneficiary name and id from whichever name field is active, then shows the
     * confirmation fragment over containerBenificiary.
     */
    private void moveToConfirmation() {
        BSMBankConfirmationFragment benificiarConfirmationFragment = new BSMBankConfirmationFragment();

        fragmentManager = getSupportFragmentManager();
        Bundle args = new Bundle();
        // A family member takes the name from the account-holder field and the picked id.
        // Otherwise the name comes from the free-text beneficiary field and the id is blanked.
        if (cb_IsFamily.isChecked()) {
            beneficiaryModel.setBenificiaryName(tie_accountHolder.getText().toString());
            beneficiaryModel.setBenificiaryId(String.valueOf(selectedAccountHolderId));
        } else {
            beneficiaryModel.setBenificiaryName(tie_beneficiary.getText().toString());
            beneficiaryModel.setBenificiaryId("");
        }
        // The fragment receives the model and the FromPage marker through its arguments bundle.
        args.putParcelable("BeneficiaryModel", beneficiaryModel);
        args.putString("FromPage", "BSMAddBeneficiary");
        benificiarConfirmationFragment.setArguments(args);
        // The fragment is added rather than replaced and is put on the back stack, so the back and
        // home handlers pop it and return to the form unchanged.
        fragmentManager.beginTransaction()
                .add(R.id.containerBenificiary, benificiarConfirmationFragment)
                .addToBackStack(null)
                .commit();

    }

    /**
     * Runs the checks in order, and the first failure shows a toast, usually moves focus to the
     * offending field, and returns false. SWIFT checks come first, then the required bank fields,
     * then name, account number, currency and type, then a SWIFT text consistency check, and last
     * the change check.
     */
    private boolean validateFields() {

        // In lookup mode (SWIFT box unticked) an empty code fails. A filled code fails until a
        // successful Validate has set VerifiedByIban to "Y". Example: the user types a code and
        // presses Submit without Validate, the watcher has set "N", and the second branch fires.
        if (!cb_swiftCode.isChecked() && tie_swiftCode.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Enter Swift code and validate", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!cb_swiftCode.isChecked() && !tie_swiftCode.getText().toString().isEmpty() && beneficiaryModel.getVerifiedByIban().equals("N")) {
            Toast.makeText(getApplicationContext(), "Please validate the swift code", Toast.LENGTH_SHORT).show();
            return false;
        } else if (tie_bankName.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter bank name", Toast.LENGTH_SHORT).show();
            tie_bankName.requestFocus();
            return false;
        } else if (tie_bankCountry.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Select bank country", Toast.LENGTH_SHORT).show();
            tie_bankCountry.requestFocus();
            return false;
        } else if (tie_branchCity.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter bank city", Toast.LENGTH_SHORT).show();
            tie_branchCity.requestFocus();
            return false;
        }
        else if (tie_accountHolder.getText().toString().equals("") && tie_beneficiary.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter beneficiary or select account holder", Toast.LENGTH_SHORT).show();
            (cb_IsFamily.isChecked() ? tie_accountHolder : tie_beneficiary).requestFocus();
            return false;
        }
        else if(tie_accountNo.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter account number", Toast.LENGTH_SHORT).show();
            tie_accountNo.requestFocus();
            return false;
        } else if(tie_currencyOfTheAccount.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Select currency type", Toast.LENGTH_SHORT).show();
            tie_currencyOfTheAccount.requestFocus();
            return false;
        } else if(tie_accountType.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Select account type", Toast.LENGTH_SHORT).show();
            tie_accountType.requestFocus();
            return false;
        }
       else if (beneficiaryModel.getSwiftCode() != null && !beneficiaryModel.getSwiftCode().equals(tie_swiftCode.getText().toString())) {
           Toast.makeText(getApplicationContext(), "Please validate", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!getChangesMade()) {
            Toast.makeText(getApplicationContext(), "We couldn't find any changes to proceed to next step", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }



    /**
     * The four picker handlers all open ListManagingActivity with their own code, both as the
     * REQUEST_CODE extra and as the request code, and onActivityResult handles the result.
     */
    public void OnClickBankCountry(View v) {
        Intent intent = new Intent(this, ListManagingActivity.class);
        intent.putExtra("REQUEST_CODE", COUNTRY_REQUEST_CODE);
        startActivityForResult(intent, COUNTRY_REQUEST_CODE);
    }

    public void OnClickAccountHolder(View v) {

        Intent intent = new Intent(this, ListManagingActivity.class);
        intent.putExtra("REQUEST_CODE", ACCOUNT_HOLDER_REQUEST_CODE);
        startActivityForResult(intent, ACCOUNT_HOLDER_REQUEST_CODE);
    }

    public void OnClickCurrency(View v) {
        Intent intent = new Intent(this, ListManagingActivity.class);
        intent.putExtra("REQUEST_CODE", CURRENCY_REQUEST_CODE);
        startActivityForResult(intent, CURRENCY_REQUEST_CODE);
    }

    public void OnClickAccountType(View v) {
        Intent intent = new Intent(this, ListManagingActivity.class);
        intent.putExtra("REQUEST_CODE", ACCOUNT_TYPE_REQUEST_CODE);
        startActivityForResult(intent, ACCOUNT_TYPE_REQUEST_CODE);
    }

    /**
     * Casts the given view to the family CheckBox and stores it in cb_IsFamily. A ticked box shows
     * the account-holder and relation fields and hides free-text beneficiary, and an unticked box
     * does the reverse.
     */
    public void chkIsFamily(View view) {
        // Is the view now checked?
        cb_IsFamily = (CheckBox) view;
        if (cb_IsFamily.isChecked()) {
            til_accountHolder.setVisibility(View.VISIBLE);
            til_relation.setVisibility(View.VISIBLE);
            til_beneficiary.setVisibility(View.GONE);
        }
        if (!cb_IsFamily.isChecked()) {
            til_accountHolder.setVisibility(View.GONE);
            til_relation.setVisibility(View.GONE);
            til_beneficiary.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets IsPrimary from the checkbox state, the same as cb_makePrimary's change listener.
     */
    public void chkIsPrimary(View view) {
        cb_makePrimary = (CheckBox) view;
        if (cb_makePrimary.isChecked()) {
            beneficiaryModel.setIsPrimary("Y");
        }
        if (!cb_makePrimary.isChecked()) {
            beneficiaryModel.setIsPrimary("N");
        }
    }

    //Validate swift code
    public void onClickValidate(View v) {
        // Clears any earlier error and hides the keyboard. An empty code gets an inline error with
        // no request, and any other code starts the server lookup.
        til_swiftCode.setError(null);
        swiftCode = tie_swiftCode.getText().toString();

        BSMAddBeneficiary.hideKeyboard(BSMAddBeneficiary.this);

        if (swiftCode.equals("")) {
            til_swiftCode.setError("Please enter valid swift code");
        } else {
            FetchSwiftCodeBank();
        }
    }

    /**
     * Locks the bank name with a grey background and enables the other bank fields.
     */
    public void setEnabled() {
        linBankName.setBackgroundColor(getResources().getColor(R.color.bkg_light_gray));
        tie_bankName.setEnabled(false);

        tie_bankCountry.setEnabled(true);
        tie_bankAddress.setEnabled(true);
        tie_branchCity.setEnabled(true);
        tie_zipCode.setEnabled(true);
    }

    /**
     * Lookup mode: the SWIFT row and bank name row are grey and the bank name cannot be typed.
     * Country, city, address and zip stay editable, and the SWIFT field and Validate stay enabled.
     */
    public void enableFalse() {

        linSwiftCode.setBackgroundColor(getResources().getColor(R.color.bkg_light_gray));
        linBankName.setBackgroundColor(getResources().getColor(R.color.bkg_light_gray));
        linBankCountry.setBackgroundColor(Color.WHITE);
        linBranchCity.setBackgroundColor(Color.WHITE);
        linBankAddress.setBackgroundColor(Color.WHITE);
        linZipCode.setBackgroundColor(Color.WHITE);

        tie_bankName.setEnabled(false);
        tie_bankCountry.setEnabled(true);
        tie_bankAddress.setEnabled(true);
        tie_branchCity.setEnabled(true);
        tie_zipCode.setEnabled(true);
        tie_swiftCode.setEnabled(true);

        btnValidate.setEnabled(true);
    }

    /**
     * Manual mode: every bank field is editable and white, while the SWIFT field is emptied and
     * locked and Validate is disabled. Emptying the field fires its watcher, which blanks the
     * model's SWIFT code and marks it unverified.
     */
    public void enableTrue() {

        linSwiftCode.setBackgroundColor(Color.WHITE);
        linBankName.setBackgroundColor(Color.WHITE);
        linBankCountry.setBackgroundColor(Color.WHITE);
        linBranchCity.setBackgroundColor(Color.WHITE);
        linBankAddress.setBackgroundColor(Color.WHITE);
        linZipCode.setBackgroundColor(Color.WHITE);

        tie_bankName.setEnabled(true);
        tie_bankCountry.setEnabled(true);
        tie_bankAddress.setEnabled(true);
        tie_branchCity.setEnabled(true);
        tie_zipCode.setEnabled(true);

        tie_swiftCode.setText("");
        tie_swiftCode.setEnabled(false);

        btnValidate.setEnabled(false);

    }
    /**
     * Empties the five bank detail fields. Each clear fires that field's watcher, so the model's
     * values are emptied too.
     */
    public void clearText() {
        tie_bankName.getText().clear();
        tie_bankCountry.getText().clear();
        tie_zipCode.getText().clear();
        tie_branchCity.getText().clear();
        tie_bankAddress.getText().clear();
    }

    /**
     * Appends each local country row's id, name and database code at the same index in the three
     * parallel lists. Nothing clears the lists first, so each call adds another full set of rows.
     */
    private void callCountryList() {
        mCountryStateDBHelper = new CountryStateDBHelper(this);
        labels = mCountryStateDBHelper.getAllLabels(null, "Country");

        if (labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                countryId.add(String.valueOf(labels.get(i).getId()));
                countryName.add(labels.get(i).getValue());
                countryCode.add(labels.get(i).getDatabaseCode());
            }
        }
    }

    /**
     * Posts the typed SWIFT code to BankAccount/IbanBeneficiary. On an authenticated response it
     * fills the bank fields and the model from each BankEntity entry, maps the country code to a
     * local country, marks the model verified and returns to lookup mode.
     */
    private void FetchSwiftCodeBank() {
        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("SwiftCode", tie_swiftCode.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.d("params", jsonBody.toString());
        Log.d("url", AppConfig.URL_SERVER + "BankAccount/IbanBeneficiary");

        final JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "BankAccount/IbanBeneficiary", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pd.dismiss();
                        if (commonFunctions.isAutenticate(response)) {

                            try {
                                // Under org.json a JSON null value equals null, so a response
                                // whose BankEntity is null skips filling and leaves the model
                                // unverified. A missing key throws and is caught below.
                                if (!response.get("BankEntity").equals(null)) {
                                    JSONArray array = response.getJSONArray("BankEntity");

                                    for (int i = 0; i < array.length(); i++) {

                                        JSONObject object = array.getJSONObject(i);

                                        bankName = object.getString("BankName");
                                        bankCode = object.getString("CountryCode");
                                        // The entry's BankCode value goes into the zip-code field
                                        // and model property, and CountryCode is used only for the
                                        // country lookup below.
                                        zipCode = object.getString("BankCode");
                                        branchCity = object.getString("BankCity");
                                        bankAddress = object.getString("BankAddress");


                                        tie_bankName.setText(bankName);
                                        tie_zipCode.setText(zipCode);
                                        tie_branchCity.setText(branchCity);
                                        tie_bankAddress.setText(bankAddress);

                                        beneficiaryModel.setBankName(bankName);
                                        beneficiaryModel.setZipCode(zipCode);
                                        beneficiaryModel.setCity(branchCity);
                                        beneficiaryModel.setAddress(bankAddress);
                                        try {
                                            // The bank country code is looked up in the local code
                                            // list to get the id and name at the same index. An
                                            // unknown code gives -1, get then throws, and the
                                            // catch keeps the country already on screen.
                                            int index = countryCode.indexOf(bankCode);
                                            selectedCountryId = countryId.get(index);
                                            beneficiaryModel.setCountryId(selectedCountryId);
                                            tie_bankCountry.setText(countryName.get(index));

                                        } catch (IndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                        }
                                        // The model's country name is taken from whatever the
                                        // country field now shows, either the looked-up name or
                                        // the earlier one.
                                        beneficiaryModel.setCountryName(tie_bankCountry.getText().toString());
                                    }
                                    // Reached after any non-null BankEntity, even an empty array.
                                    // Verification stays "Y" until the SWIFT text is edited,
                                    // because that field's watcher resets it.
                                    beneficiaryModel.setVerifiedByIban("Y");
                                    enableFalse();
                                }
                            } catch (Exception e) {
                                pd.dismiss();
                                e.printStackTrace();
                            }

                        } else {
                            pd.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                pd.dismiss();
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        // 250000 ms initial timeout with Volley's default retry count and backoff; the same policy
        // is used by every request in this activity.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }


    /**
     * True when any field differs from the snapshot. String.equals(null) is false, so a null old
     * value counts as a change whenever it is compared. The name counts as changed only if neither
     * name field matches the old name, and a null old IsPrimary always counts. Example: old
     * IsPrimary "Y" and the box unticked give "N", so the result is true.
     */
    private boolean getChangesMade() {

        return !tie_swiftCode.getText().toString().equals(oldBeneficiaryModel.getSwiftCode()) ||
                !tie_bankName.getText().toString().equals(oldBeneficiaryModel.getBankName()) ||
                !tie_bankCountry.getText().toString().equals(oldBeneficiaryModel.getCountryName()) ||
                !tie_branchCity.getText().toString().equals(oldBeneficiaryModel.getCity()) ||
                !tie_bankAddress.getText().toString().equals(oldBeneficiaryModel.getAddress()) ||
                !tie_zipCode.getText().toString().equals(oldBeneficiaryModel.getZipCode()) ||
                (!tie_beneficiary.getText().toString().equals(oldBeneficiaryModel.getBenificiaryName()) &&
                !tie_accountHolder.getText().toString().equals(oldBeneficiaryModel.getBenificiaryName())) ||
                !tie_relation.getText().toString().equals(oldBeneficiaryModel.getRelationName()) ||
                !tie_accountNo.getText().toString().equals(oldBeneficiaryModel.getAccountNo()) ||
                !tie_currencyOfTheAccount.getText().toString().equals(oldBeneficiaryModel.getCurrency()) ||
                !tie_accountType.getText().toString().equals(oldBeneficiaryModel.getAccountType()) ||
                !tie_ifsc.getText().toString().equals(oldBeneficiaryModel.getIfscCode()) ||
                !tie_sortNo.getText().toString().equals(oldBeneficiaryModel.getSortCode()) ||
                !tie_abaNo.getText().toString().equals(oldBeneficiaryModel.getAbaNo()) ||
                !tie_cardNo.getText().toString().equals(oldBeneficiaryModel.getCardNumber()) ||
                oldBeneficiaryModel.getIsPrimary() == null || !oldBeneficiaryModel.getIsPrimary().equals(cb_makePrimary.isChecked() ? "Y" : "N");
    }

    /**
     * Posts the SWIFT code to the same endpoint as FetchSwiftCodeBank, but instead of filling
     * fields it compares each returned entry with what is on screen. A full match sets
     * isValidSwiftCode and opens the confirmation, and a mismatch shows a toast and clears the
     * flag.
     */
    private boolean checkValidBankDetails() {

        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("SwiftCode", tie_swiftCode.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.d("params", jsonBody.toString());
        Log.d("url", AppConfig.URL_SERVER + "BankAccount/IbanBeneficiary");

        final JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "BankAccount/IbanBeneficiary", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pd.dismiss();
                        if (commonFunctions.isAutenticate(response)) {

                            try {
                                if (!response.get("BankEntity").equals(null)) {
                                    JSONArray array = response.getJSONArray("BankEntity");

                                    for (int i = 0; i < array.length(); i++) {

                                        JSONObject object = array.getJSONObject(i);

                                        bankName = object.getString("BankName");
                                        bankCode = object.getString("CountryCode");
                                        zipCode = object.getString("BankCode");
                                        branchCity = object.getString("BankCity");
                                        bankAddress = object.getString("BankAddress");

                                        // indexOf does not throw. An unknown country code gives
                                        // -1, countryName.get(-1) in the comparison below then
                                        // throws into the outer catch, and that catch clears the
                                        // flag.
                                        int index = 0;
                                        try {
                                            index = countryCode.indexOf(bankCode);
                                        } catch (IndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                        }

                                        // Every one of the five bank fields has to equal the
                                        // server's values exactly. Country is compared by its
                                        // local display name, and zip by the entry's BankCode.
                                        if (tie_bankName.getText().toString().equals(bankName) &&
                                                tie_bankCountry.getText().toString().equals(countryName.get(index)) &&
                                                tie_branchCity.getText().toString().equals(branchCity) &&
                                                tie_bankAddress.getText().toString().equals(bankAddress) &&
                                                tie_zipCode.getText().toString().equals(zipCode)) {
                                            isValidSwiftCode = true;
                                            moveToConfirmation();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please validate the swift code", Toast.LENGTH_LONG).show();
                                            isValidSwiftCode = false;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                isValidSwiftCode = false;
                                pd.dismiss();
                                e.printStackTrace();
                            }

                        } else {
                            isValidSwiftCode = false;
                            pd.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                isValidSwiftCode = false;
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                pd.dismiss();
                System.out.println("Code--->" + error.networkResponse.statusCode);
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        queue.add(stringRequest);


        return isValidSwiftCode;
    }

    /**
     * Builds a display name from SUR_NAME, FIRST_NAME and MIDDLE_NAME in that order, and returns
     * an empty string if any key is missing.
     */
    private String getFamilyMemberName(JSONObject jsonObject) {
        String familyMemberName = "";
        try {
            familyMemberName = join(new String[]{jsonObject.getString("SUR_NAME"), jsonObject.getString("FIRST_NAME"), jsonObject.getString("MIDDLE_NAME")});
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return familyMemberName;
    }

    /**
     * Keeps the first element as it is and adds each later one after a comma, unless it is empty
     * or the literal "null". org.json's getString gives that literal for a JSON null. Example:
     * {"X", "Y", "null"} gives "X,Y", and {"X", "", "Z"} gives "X,Z".
     */
    private String join(String[] array) {
        if (array == null) {
            return "";
        }
        if (array.length > 0) {
            String name = array[0];

            for (int i = 1; i < array.length; i++) {
                String value = array[i].toString();
                name += !array[i].equals("null") && value != null && !value.isEmpty() ? "," + array[i] : "";
            }

            return name;
        } else {
            return "";
        }
    }

    private void checkAllFields() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes back one step: it pops the confirmation fragment if one is on the back stack,
        // and otherwise closes the activity.
        switch (item.getItemId()) {

            case android.R.id.home:
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    super.onBackPressed();
                    finish();

                } else {
                    getSupportFragmentManager().popBackStack();
                }
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation before closing only when the model reports itself dirty; an unchanged
     * model closes at once.
     */
    private void showConfirmationDialog() {

        if (beneficiaryModel.isDirty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage("Are you sure to cancel?");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(R.string.YES, new DialogInterface
                    .OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by resultCode. Each matching case copies the returned id and
        // display value into the selected-id field, the text field and the model, and a null
        // intent leaves everything as it was.
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case COUNTRY_REQUEST_CODE:
                if (data != null) {
                    selectedCountryId = data.getExtras().getString("id");
                    beneficiaryModel.setCountryId(selectedCountryId);
                    tie_bankCountry.setText(data.getExtras().getString("value"));
                    beneficiaryModel.setCountryName(data.getExtras().getString("value"));
                }
                break;
            case ACCOUNT_HOLDER_REQUEST_CODE:
                if (data != null) {
                    // The id is stored before the text is set, because setting the text fires the
                    // account-holder watcher, which reads selectedAccountHolderId into the model.
                    selectedAccountHolderId = data.getExtras().getString("id");
                    tie_accountHolder.setText(data.getExtras().getString("value"));
                    // Relation id and name are copied only when a holder name came back; an empty
                    // or null name leaves the earlier relation in place.
                    if (!(data.getExtras().getString("value") == null || data.getExtras().getString("value").equals(""))) {

                        selectedRelationType = data.getExtras().getString("relationId");
                        tie_relation.setText(data.getExtras().getString("relation"));
                        beneficiaryModel.setRelationId(selectedRelationType);
                        beneficiaryModel.setRelationName(data.getExtras().getString("relation"));
                    }
                }
                break;
            case CURRENCY_REQUEST_CODE:
                if (data != null) {
                    selectedCurrency = data.getExtras().getString("id");
                    tie_currencyOfTheAccount.setText(data.getExtras().getString("value"));
                    beneficiaryModel.setCurrencyId(selectedCurrency);
                    beneficiaryModel.setCurrency(data.getExtras().getString("value"));

                }
                break;
            case ACCOUNT_TYPE_REQUEST_CODE:
                if (data != null) {
                    selectedAccountType = data.getExtras().getString("id");
                    tie_accountType.setText(data.getExtras().getString("value"));
                    // The account type id is parsed as an int for the model, so a non-numeric id
                    // throws NumberFormatException here.
                    beneficiaryModel.setAccountTypeId(Integer.parseInt(selectedAccountType));
                    beneficiaryModel.setAccountType(data.getExtras().getString("value"));

                }
                break;
            default:
                break;
        }

    }
    /**
     * Focuses the view, then posts the scroll so it runs after the pending layout pass, when
     * getTop has the view's laid-out position.
     */
    private void requestFocus(final View view) {

        view.requestFocus();

        final ScrollView scrollView = (ScrollView) findViewById(R.id.benificiaryScrollView);

        scrollView.post(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, view.getTop());
            }
        });
    }

    /**
     * With nothing focused, a throwaway View stands in so the call has a view to take a window
     * token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Same back-stack rule as the home button: pop the confirmation fragment if one is shown,
        // otherwise finish.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Fetches account types with the session's employee and device ids and fills the parallel
     * lists. It then shows the name for the model's type id, so this restore waits for the
     * response instead of running in onCreate.
     */
    private void loadAccountType() {

        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            jsonBody.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            jsonBody.put("OPR_TYPE", "ACC_TYP");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", jsonBody.toString());
        Log.d("url", AppConfig.URL_SERVER + "Master/FetchMaster");

        final JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "Master/FetchMaster", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pd.dismiss();
                        try {
                            System.out.println("Response--->" + response);
                            // A JSON null AccountTypeList skips the fill, and a missing key throws
                            // into the catch. Either way the restore below still runs.
                            if (!response.get("AccountTypeList").equals(null)) {
                                JSONArray array = response.getJSONArray("AccountTypeList");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    String typeName = object.getString("Name");
                                    // The int Id is turned into a string so it matches
                                    // String.valueOf of the model's id. Example: Id 3 is stored as
                                    // "3".
                                    String typeId = String.valueOf(object.getInt("Id"));
                                    accountTypeId.add(typeId);
                                    accountTypeName.add(typeName);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // If the model's type id is not in the list, indexOf gives -1, get throws,
                        // and the catch leaves the account type field empty.
                        if (beneficiaryModel != null) {
                            selectedAccountType = String.valueOf(beneficiaryModel.getAccountTypeId());
                            try {
                                tie_accountType.setText(accountTypeName.get(accountTypeId.indexOf(selectedAccountType)));
                            } catch (IndexOutOfBoundsException e) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Reads the CUR rows from the local spinner table into the parallel currency name and id
     * lists, at matching indexes.
     */
    private void loadCurrency() {
        SpinnerDBHelper spinnerDBHelper = new SpinnerDBHelper(getApplicationContext());
        currencyList = spinnerDBHelper.getAllLabels("CUR");
        if (currencyList.size() > 0) {
            for (int i = 0; i < currencyList.size(); i++) {
                currencyName.add(currencyList.get(i).getValue());
                currencyId.add(String.valueOf(currencyList.get(i).getId()));
            }
        }
    }

    /**
     * Fetches the relation master list without a progress dialog. Only an authenticated response
     * fills the relation lists and shows the name for the model's relation id.
     */
    private void loadRelation() {
        JSONObject params = new JSONObject();
        try {
            params.put("OPR_TYPE", "RTL");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_SERVER + "Master/FetchMaster");

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        final JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "Master/FetchMaster", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (commonFunctions.isAutenticate(response)) {
                            try {
                                if (!response.get("MasterList").equals(null)) {
                                    JSONArray array = response.getJSONArray("MasterList");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        String relationOd = object.getString("Id");
                                        String name = object.getString("Name");
                                        relationId.add(relationOd);
                                        relationName.add(name);
                                    }
                                }

                                if (beneficiaryModel != null) {
                                    // String.valueOf turns a null relation id into "null", which
                                    // is not in the list, so the lookup below throws and the field
                                    // is left as it was.
                                    selectedRelationType = String.valueOf(beneficiaryModel.getRelationId());
                                    try {
                                        tie_relation.setText(relationName.get(relationId.indexOf(selectedRelationType)));
                                    } catch (ArrayIndexOutOfBoundsException e) {

                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }
}
