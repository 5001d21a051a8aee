/*
 * Shows a form for adding or editing one family member and posts it to the server as JSON.
 * Nationality and relation choices come from the local master database, and gender choices are
 * fixed in code. The launching intent's OPR_TYPE selects the mode, and "UPD" also supplies a
 * FamilyMemberModel that pre-fills the form. On submit, validateFields gates saveFamilyMember, and
 * for an update it closes the screen without sending anything if no field differs from the model.
 * The activity finishes once the server answers, and stays open on a network error.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.SpinnerDBHelper;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import helper.SpinnerObject;
import helper.Validation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFamilyMemberActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Each of these spinners treats position 0 as "nothing chosen", which is why validateFields
     * rejects 0 and getIndex adds one.
     */
    private MaterialSpinner spnRelation,spnGender,spnNationality;
    private EditText edtSurName,edtFirstName,edtMiddleName;
    Button btnSubmit;
    EditText edtDateOfBirth,edtPlaceOfBirth;
    ArrayList<String> genderList;
    /**
     * Placeholder listener that loadSpinnerData attaches to all three spinners; onCreate later
     * replaces the gender one.
     */
    AdapterView.OnItemSelectedListener myListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    ProgressDialog progressDialog;
    /**
     * Set only when the intent carries it; update mode reads it for pre-filling, change detection
     * and the record ID.
     */
    FamilyMemberModel familyMemberModel;
    /**
     * operationType is "UPD" for an edit; gender holds the one-letter code "M" or "F" that is sent
     * to the server and compared with the model.
     */
    String operationType,gender;


    SessionManager sessionManager;
    CommonFunctions commonFunctions;
    MasterDBHelper masterDBHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_family_member);
        // Keeps the keyboard closed on entry, since the date field opens a picker rather than
        // taking typed input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        edtSurName=(EditText)findViewById(R.id.edtSurName);
        edtFirstName=(EditText)findViewById(R.id.edtFirstName);
        edtMiddleName=(EditText)findViewById(R.id.edtMiddleName);
        spnNationality=(MaterialSpinner)findViewById(R.id.spnNationality);
        spnRelation=(MaterialSpinner)findViewById(R.id.spnRelation);
        spnGender=(MaterialSpinner)findViewById(R.id.spnGender);
        edtDateOfBirth=(EditText)findViewById(R.id.edtDateOfBirth);
        edtPlaceOfBirth=(EditText)findViewById(R.id.edtPlaceOfBirth);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);

        edtDateOfBirth.setOnClickListener(this);

        sessionManager =new SessionManager(AddFamilyMemberActivity.this);
        commonFunctions=new CommonFunctions(AddFamilyMemberActivity.this);
        progressDialog=new ProgressDialog(this);

        masterDBHelper=new MasterDBHelper(this);

        // Fills the nationality and relation adapters before any pre-filling, because getIndex
        // searches their items.
        loadSpinnerData();


        // The try swallows failures, so missing extras leave operationType null, and the equals
        // check below would then throw; callers must pass OPR_TYPE.
        Bundle bundle=getIntent().getExtras();
        try
        {
            familyMemberModel=(FamilyMemberModel)bundle.getParcelable("FamilyMemberModel");
            operationType=bundle.getString("OPR_TYPE");
        }catch (Exception e){

        }

        genderList=new ArrayList<>();
        genderList.add("Male");
        genderList.add("Female");


        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_list_item,genderList);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        spnGender.setAdapter(adapter);

        // Runs only after every adapter is attached, because pre-filling selects positions inside
        // them.
        if(operationType.equals("UPD")){
            loadFamilyMemberDetails();
        }



        final Drawable datePickerDraw =  getApplicationContext().getResources().getDrawable(R.drawable.date);
        // setCompoundDrawables uses the drawable's own bounds, so without this 60x60 box the icon
        // would not be drawn.
        datePickerDraw.setBounds(0,0,60,60);
        edtDateOfBirth.setCompoundDrawables(null, null, datePickerDraw, null);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFamilyMember();
            }
        });


        // Replaces the placeholder listener set in loadSpinnerData. gender stays null until this
        // fires, and both getChangesMade and the request read it.
        spnGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    gender="M";
                }
                else{
                    gender="F";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Pre-fills the form from the model in update mode. RelationId must be numeric text, because
     * it is parsed without the empty check that guards NationalityId.
     */
    private void loadFamilyMemberDetails(){
        edtSurName.setText(familyMemberModel.getSurName());
        edtFirstName.setText(familyMemberModel.getFirstName());
        edtMiddleName.setText(familyMemberModel.getMiddleName());
        edtDateOfBirth.setText(familyMemberModel.getDateOfBirth());
        edtPlaceOfBirth.setText(familyMemberModel.getPlaceOfBirth());
        spnRelation.setSelection(getIndex(spnRelation,Integer.parseInt(familyMemberModel.getRelationId())));

        if(!familyMemberModel.getNationalityId().isEmpty()) {
            spnNationality.setSelection(getIndex(spnNationality, Integer.parseInt(familyMemberModel.getNationalityId())));
        }
        // Gender is placed at positions 1 and 2, leaving 0 as the unselected slot.
        if(familyMemberModel.getGender().equals("M")){
            spnGender.setSelection(1);
        }
        else{
            spnGender.setSelection(2);
        }
    }


    /**
     * Scans the spinner for the SpinnerObject with the given ID and returns its index plus one, to
     * match selection positions where 0 means none. For example, ID 7 at adapter index 2 gives 3.
     * If no item matches, it returns 0, which validateFields then rejects.
     */
    private int getIndex(Spinner spinner, int ID){
        int index = 0;

        for (int i=0;i<spinner.getCount();i++){
            if (((SpinnerObject)spinner.getItemAtPosition(i)).getId()==ID)
            {
                index = i;
                index=index+1;
                break;
            }
        }

        return index;
    }
    /**
     * Checks fields top to bottom and stops at the first failure, so only that field shows an
     * error and takes focus. It returns false, and finishes the activity, when an update has
     * nothing changed.
     */
    private boolean validateFields(){

        if(!Validation.hasText(edtSurName, "Please enter the sur name")) return false;

        if(!Validation.hasText(edtFirstName, "Please enter the first name")) return false;

        if(spnNationality.getSelectedItemPosition()==0){
            spnNationality.setError("Please select the nationality");
            spnNationality.requestFocus();
            return false;
        }
        if(spnRelation.getSelectedItemPosition()==0){
            spnRelation.setError("Please select the relation");
            spnRelation.requestFocus();
            return false;
        }
        if(spnGender.getSelectedItemPosition()==0){
            spnGender.setError("Please select the gender");
            spnGender.requestFocus();
            return false;
        }

        if(!Validation.hasText(edtDateOfBirth, "Please enter the date of birth")) return false;

        if(operationType.equals("UPD")){
            boolean changesMade=getChangesMade();
            if(!changesMade){
                // An unchanged update closes the screen, and returning false keeps
                // saveFamilyMember from sending a request.
                finish();
                return false;
            }
        }



        return true;


    }


    /**
     * Compares every form value with the loaded model as text, converting spinner IDs with
     * String.valueOf to match the model's string IDs. Any single difference counts as a change.
     * gender must already be set.
     */
    private boolean getChangesMade(){
        if ((!edtSurName.getText().toString().equals(familyMemberModel.getSurName()))||

                (!edtFirstName.getText().toString().equals(familyMemberModel.getFirstName()))||

                (!edtMiddleName.getText().toString().equals(familyMemberModel.getMiddleName()))||

                (!String.valueOf(((SpinnerObject)spnNationality.getAdapter().getItem(spnNationality.getSelectedItemPosition())).getId()).equals(familyMemberModel.getNationalityId()))||

                (!String.valueOf(((SpinnerObject)spnRelation.getAdapter().getItem(spnRelation.getSelectedItemPosition())).getId()).equals(familyMemberModel.getRelationId())) ||
                (!gender.equals(familyMemberModel.getGender()))||
                (!edtDateOfBirth.getText().toString().equals(familyMemberModel.getDateOfBirth()))||
                (!edtPlaceOfBirth.getText().toString().equals(familyMemberModel.getPlaceOfBirth()))){
            return true;
        }else{
            return false;
        }
    }

    private void saveFamilyMember(){

        // Validation may finish the activity, so nothing is shown or sent unless it passes.
        if(!validateFields()) return;

        progressDialog.setMessage("Saving...");
        showDialog();

        JSONObject jsonObj=new JSONObject();
        try {
            jsonObj.put("OPR_TYPE",operationType);
            // ParentId and EmpId both come from the logged-in employee ID in the session.
            jsonObj.put("ParentId",String.valueOf(sessionManager.getEmpID()));
            jsonObj.put("EmpId",String.valueOf(sessionManager.getEmpID()));
            jsonObj.put("DeviceId",String.valueOf(sessionManager.getDeviceID()));
            jsonObj.put("SurName",edtSurName.getText().toString());
            jsonObj.put("MiddleName",edtMiddleName.getText().toString());
            jsonObj.put("FirstName",edtFirstName.getText().toString());
            jsonObj.put("DOB",edtDateOfBirth.getText().toString());
            jsonObj.put("Gender",gender);
            jsonObj.put("BirthPlace",edtPlaceOfBirth.getText().toString());
            jsonObj.put("RelationId",String.valueOf(((SpinnerObject)spnRelation.getAdapter().getItem(spnRelation.getSelectedItemPosition())).getId()));
            jsonObj.put("NationalityId",String.valueOf(((SpinnerObject)spnNationality.getAdapter().getItem(spnNationality.getSelectedItemPosition())).getId()));
            // NOK is always sent as "N" from this screen.
            jsonObj.put("NOK","N");

            // Only updates carry the record ID. Without it the server receives a new-record
            // payload.
            if(operationType.equals("UPD")) {
                jsonObj.put("ID", String.valueOf(familyMemberModel.getId()));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", jsonObj.toString());
        Log.d("url",AppConfig.URL_SERVER + "Beneficiary/FetchBeneficiary");

        RequestQueue requestQueue=AppController.getInstance().getRequestQueue();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "Beneficiary/FetchBeneficiary", jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if(commonFunctions.isAutenticate(jsonObject)){
                                Toast.makeText(getApplicationContext(),"Family member details saved successfully",Toast.LENGTH_LONG).show();

                            }

                            // Closes the screen whether or not the response passes isAutenticate;
                            // the toast appears only when it passes.
                            finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        hideDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // On failure the dialog is dismissed but the activity stays open, so the user can
                // submit again.
                hideDialog();
            }
        });

        // Sets a 250000 ms timeout per attempt, keeping Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Loads nationality rows with key "NAT" and relation rows with key "RTL" from MasterDBHelper
     * into separate adapters. The SpinnerDBHelper created here is not used afterwards.
     */
    private void loadSpinnerData(){

        spnNationality.setOnItemSelectedListener(myListener);
        spnRelation.setOnItemSelectedListener(myListener);
        spnGender.setOnItemSelectedListener(myListener);

        // Spinner Drop down elements
        List labels=null;

        SpinnerDBHelper spinnerDBHelper=new SpinnerDBHelper(getApplicationContext());

        labels=masterDBHelper.getAllLabels("NAT");

        // Creating adapter for spinner
        ArrayAdapter spinnerAdapter = new ArrayAdapter<>(this,R.layout.spinner_list_item,labels);

        // Drop down layout style - list view with radio button
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spnNationality.setAdapter(spinnerAdapter);

        labels=masterDBHelper.getAllLabels("RTL");


        // Creating adapter for spinner
        ArrayAdapter spinnerRankAdapter = new ArrayAdapter<>(this,R.layout.spinner_list_item,labels);

        // Drop down layout style - list view with radio button
        spinnerRankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spnRelation.setAdapter(spinnerRankAdapter);
    }

    /**
     * Only the date-of-birth field is registered with this listener, so v is always that field.
     */
    @Override
    public void onClick(View v) {
        // Initiate DatePicker dialog

        DatePickerFragment datePickerFragment = new DatePickerFragment(getApplicationContext(),v,edtDateOfBirth,true);

        datePickerFragment.show(getFragmentManager(), "Date Picker");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up/home button closes the form without saving.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The isShowing check keeps repeated calls from showing the dialog twice.
     */
    private void showDialog() {

        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * The isShowing check makes this safe to call from both the success and error callbacks.
     */
    private void hideDialog() {

        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
