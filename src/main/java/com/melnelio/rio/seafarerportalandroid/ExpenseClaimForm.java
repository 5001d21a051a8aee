/*
 * Runs the add and edit screen for an expense claim. onCreate fills the three spinners from cached
 * lists, preloads the fields when a claim is being edited, and wires the submit, attachment and
 * date controls. Submit runs validateFields and calls the subclass's saveExpense only when it
 * passes. An attachment comes back through onActivityResult, which copies or compresses it, checks
 * its size and hands it to addAttachment. cameraFilePath carries the photo's path from openCamera
 * to that result and survives recreation through the saved state.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.SpinnerDBHelper;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fr.ganfra.materialspinner.MaterialSpinner;

import helper.CommonFunctions;
import helper.DatePickerFragment;
import helper.SessionManager;
import helper.SpinnerObject;
import helper.Validation;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * The form the two expense claim screens share: vessel, category, date, description, amount,
 * currency and place, filled from the ExpenseModel extra "EXPENSE_MODEL" when a claim is edited,
 * and one file at a time taken with the camera or picked from the gallery. The screens differ in
 * how they hold the attachments and send the claim.
 */
public abstract class ExpenseClaimForm extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes; CAMERA_REQUEST also serves as the permission request code that
     * onRequestPermissionsResult checks.
     */
    private static final int SELECT_FILE = 1;
    private static final int CAMERA_REQUEST = 2;
    MaterialSpinner spnVessel, spnCategory, spnCurrency;
    EditText edtDate, edtDescription, edtAmount, edtPlace;
    Button btnSubmit;
    FloatingActionButton btnAddAttachment;
    List<SpinnerObject> vesselList, categoryList, currencyList;
    ExpenseModel expenseModel;
    ProgressDialog pDialog;
    SessionManager sessionManager;
    CommonFunctions commonFunctions;
    /**
     * The file the camera app writes to; it is set before the capture starts and read when the
     * result arrives.
     */
    String cameraFilePath;

    abstract int getLayout();

    /** Takes a file the user picked; it is already compressed (images) and within the size limit. */
    abstract void addAttachment(File file);

    /** Sends the claim; the form is valid. */
    abstract void saveExpense();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored because the activity can be recreated while the camera app is in front;
            // without it the returned photo's path would be lost.
            cameraFilePath = savedInstanceState.getString("cameraFilePath");
        }
        setContentView(getLayout());
        // Keeps the keyboard closed when the form opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        spnVessel = findViewById(R.id.spnVessel);
        spnCategory = findViewById(R.id.spnCategory);
        spnCurrency = findViewById(R.id.spnCurrency);
        edtDate = findViewById(R.id.edtDate);
        edtDescription = findViewById(R.id.edtDescription);
        edtAmount = findViewById(R.id.edtAmount);
        edtPlace = findViewById(R.id.edtPlace);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnAddAttachment = findViewById(R.id.btnAddAttachment);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        sessionManager = new SessionManager(getApplicationContext());
        commonFunctions = new CommonFunctions(this);

        // The note the office gives for expense claims (AdminStructure code "ER" of the home reply).
        TextView txtExpenseTag = findViewById(R.id.txtExpenseTag);
        if (!sessionManager.getExpenseTag().isEmpty()) {
            txtExpenseTag.setText(sessionManager.getExpenseTag());
            txtExpenseTag.setVisibility(View.VISIBLE);
        }

        // Vessels and categories keep their Code column (vessel object id, category code); the
        // currencies need only their id.
        SpinnerDBHelper spinnerDBHelper = new SpinnerDBHelper(getApplicationContext());
        vesselList = spinnerDBHelper.getVesselList("VSL");
        categoryList = spinnerDBHelper.getVesselList("CAT");
        currencyList = spinnerDBHelper.getAllLabels("CUR");
        setList(spnVessel, vesselList);
        setList(spnCategory, categoryList);
        setList(spnCurrency, currencyList);

        Drawable img = getApplicationContext().getResources().getDrawable(R.drawable.date);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set first to a 60
        // by 60 pixel box; with unset bounds nothing would be drawn.
        img.setBounds(0, 0, 60, 60);
        edtDate.setCompoundDrawables(null, null, img, null);
        edtDate.setOnClickListener(this);

        // A null extra means a new claim; getOperationType and getExpenseId decide from this same
        // field.
        expenseModel = getIntent().getParcelableExtra("EXPENSE_MODEL");
        if (expenseModel == null) {
            setTitle("Add Expense");
        } else {
            setTitle("Edit Expense");
            loadEditDetails();
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateFields()) {
                    saveExpense();
                }
            }
        });
        btnAddAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ExpenseClaimForm.this, R.style.MyAlertDialogStyle)
                        .setTitle("Add attachment")
                        .setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // When the permission is already granted the camera opens at
                                    // once; otherwise the flow continues in
                                    // onRequestPermissionsResult once the user answers.
                                    if (ContextCompat.checkSelfPermission(ExpenseClaimForm.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                        openCamera();
                                    } else {
                                        CommonFunctions.checkAndRequestPermissions(ExpenseClaimForm.this, Manifest.permission.CAMERA, CAMERA_REQUEST);
                                    }
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("*/*");
                                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
                                    startActivityForResult(Intent.createChooser(intent, "Select file"), SELECT_FILE);
                                }
                            }
                        }).show();
            }
        });
    }

    private void setList(MaterialSpinner spinner, List<SpinnerObject> list) {
        ArrayAdapter<SpinnerObject> adapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, list);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Fills the form from the claim. Spinner position 0 is the hint, so list entry i is shown at
     * i + 1. A claim that is no longer pending can only be looked at.
     */
    private void loadEditDetails() {
        for (int i = 0; i < vesselList.size(); i++) {
            // Vessels match on id, categories on their database code and currencies on id, all
            // compared as strings. With no match the spinner stays on the hint, and validateFields
            // then asks for a choice.
            if (String.valueOf(vesselList.get(i).getId()).equals(expenseModel.getVesselId())) {
                spnVessel.setSelection(i + 1);
                break;
            }
        }
        for (int i = 0; i < categoryList.size(); i++) {
            if (categoryList.get(i).getDatabaseCode().equals(expenseModel.getCategory_Code())) {
                spnCategory.setSelection(i + 1);
                break;
            }
        }
        for (int i = 0; i < currencyList.size(); i++) {
            if (String.valueOf(currencyList.get(i).getId()).equals(expenseModel.getCurrency_ID())) {
                spnCurrency.setSelection(i + 1);
                break;
            }
        }
        edtDate.setText(expenseModel.getDate());
        edtDescription.setText(expenseModel.getDescription());
        edtAmount.setText(expenseModel.getAmount());
        edtPlace.setText(expenseModel.getPlace());
        if (!ExpenseContract.Expense.STATUS_PENDING.equals(expenseModel.getApproved())) {
            btnSubmit.setVisibility(View.GONE);
            btnAddAttachment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The activity registers itself as listener on edtDate in onCreate, and the picker is
        // handed edtDate to show the chosen date.
        DatePickerFragment datePickerFragment = new DatePickerFragment(getApplicationContext(), v, edtDate, true);
        datePickerFragment.show(getFragmentManager(), "Date Picker");
    }

    /** Checks run in form order and stop at the first failure, which gets the error. */
    boolean validateFields() {
        // Position 0 is the hint, so 0 means nothing was chosen. Description and place may be left
        // empty.
        if (spnVessel.getSelectedItemPosition() == 0) {
            spnVessel.setError("Please select the vessel");
            spnVessel.requestFocus();
            return false;
        }
        if (spnCategory.getSelectedItemPosition() == 0) {
            spnCategory.setError("Please select the category");
            spnCategory.requestFocus();
            return false;
        }
        if (!Validation.hasText(edtDate, "Please enter the date")) {
            return false;
        }
        if (!Validation.hasText(edtAmount, "Please enter the amount")) {
            return false;
        }
        if (spnCurrency.getSelectedItemPosition() == 0) {
            spnCurrency.setError(R.string.currency_validation);
            spnCurrency.requestFocus();
            return false;
        }
        return true;
    }

    SpinnerObject selected(MaterialSpinner spinner) {
        return (SpinnerObject) spinner.getAdapter().getItem(spinner.getSelectedItemPosition());
    }

    /** "INS" for a new claim, "UPD" for an edited one (ExpenseFragment deletes with "DEL"). */
    String getOperationType() {
        return expenseModel == null ? "INS" : "UPD";
    }

    String getExpenseId() {
        // A new claim sends the id "0"; an edited one sends its stored id.
        return expenseModel == null ? "0" : expenseModel.getExpense_Id();
    }

    private void openCamera() {
        // The photo is written into the app's folder, which the FileProvider shares.
        cameraFilePath = commonFunctions.getFilename();
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), "com.mariapps.seafarerportal.xtholdings.provider", new File(cameraFilePath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Lets the camera app write into the shared file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore at the top of onCreate.
        outState.putString("cameraFilePath", cameraFilePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the permission instead of reading grantResults; a refusal leaves the screen as
        // it was.
        if (requestCode == CAMERA_REQUEST && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * A photo is compressed where the camera wrote it. A picked file is copied into the app's
     * folder first (a content Uri has no path); a picked image is then compressed as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick adds nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == CAMERA_REQUEST) {
            path = commonFunctions.compressImage(cameraFilePath);
        } else if (requestCode == SELECT_FILE && data != null && data.getData() != null) {
            // The content type decides the file kind; anything other than application/pdf is
            // handled as an image.
            boolean isPdf = "application/pdf".equals(getContentResolver().getType(data.getData()));
            path = commonFunctions.getFilename();
            if (isPdf) {
                // Example: a generated name ending in .jpg becomes one ending in .pdf, so the
                // copied PDF keeps a matching extension.
                path = path.replace(".jpg", ".pdf");
            }
            try {
                // A failed copy ends the handling here without adding anything.
                FileUtils.copyInputStreamToFile(getContentResolver().openInputStream(data.getData()), new File(path));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            if (!isPdf) {
                path = commonFunctions.compressImage(path);
            }
        }
        // Still null for an unknown request code or a pick without a Uri; handling also stops here
        // if compressImage yields null.
        if (path == null) {
            return;
        }
        File file = new File(path);
        // A file over the limit is refused with a message that gives the session's limit in MB.
        if (commonFunctions.checkFileSize(this, file)) {
            addAttachment(file);
        } else {
            Toast.makeText(this, "The file must not be larger than " + sessionManager.getMaxAttachmentSize() + " MB", Toast.LENGTH_LONG).show();
        }
    }

    void showDialog() {
        // Both guards make repeated show or hide calls harmless.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
