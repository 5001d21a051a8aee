/*
 * Screen for creating a new document record or editing an existing one; it sends the record to the
 * server as a single multipart request. Three cascading spinners drive the form. Picking a
 * category fetches its types from the server, picking a type fetches its documents, and the chosen
 * document decides whether an expiry date is required. Categories and countries come from local
 * databases. Attachments are chosen in a separate viewer activity, and its result replaces the
 * lists of new files, kept attachments and deletions held here. In edit mode the form is prefilled
 * from the passed model, and submit posts only when something differs from it; otherwise it just
 * closes.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.AttachmentDetailsDBHelper;
import SQLiteHelper.CountryStateDBHelper;
import SQLiteHelper.MasterDBHelper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import fr.ganfra.materialspinner.MaterialSpinner;

import helper.APIClient;
import helper.CommonFunctions;
import helper.DatePickerFragment;
import helper.FileDownload;
import helper.SaveDocumentApiInterface;
import helper.SessionManager;
import helper.SpinnerObject;
import helper.Validation;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity that also serves as the click listener for the two date fields, so onClick opens the
 * date picker for whichever field was tapped.
 */
public class AddDocument extends AppCompatActivity implements View.OnClickListener {
    MaterialSpinner spnDocumentCategory, spnDocumentType, spnDocument, spnIssuingCountry;
    EditText edtDocumentNo, edtRemarks, edtPlaceOfIssue, edtIssueDate, edtExpiryDate;
    Button btnSubmit;
    CheckBox chkIsNational;
    FloatingActionButton btnAddAttachments;
    /**
     * Backing lists for the spinners. When a selection is set from code it is the list index plus
     * one, because validateFields treats position 0 as no choice.
     */
    List<SpinnerObject> documentCategoryList, countryList, documentList, documentTypeList;
    ArrayAdapter<String> documentTypeAdapter;
    ArrayAdapter<String> documentAdapter;
    String documentCategory, entityName;
    /**
     * nationalDoc holds Y or N from the checkbox, or an empty string for categories other than
     * TRAVEL and LICENCE. isRenewalReq is Y or N from the chosen document and decides in
     * validateFields whether the expiry date is required.
     */
    String documentCategoryCode, nationalDoc = "N", isRenewalReq;
    /**
     * Output fields that getMimeType fills and saveAttachment reads right after calling it.
     */
    String type = null;
    String base64 = null;
    String filePath = null;
    String operationType;
    String documentId;
    ProgressDialog pDialog;
    SessionManager sessionManager;
    EncodeDecode64 objEncode;
    CommonFunctions commonFunctions;
    private static final int SELECT_FILE = 1;
    String selectedImageUri, fileName;
    MasterDBHelper masterDbHelper;
    TextInputLayout input_expiry_date;
    DocumentsModel documentsModel;
    /**
     * subOperationType and option are derived in getParameterValues just before a save. The other
     * four mirror the current spinner choices, with 0 or an empty string meaning none.
     */
    String subOperationType = "", document, documentCategoryId, documentTypeId,documentType;
    String option = "";
    /**
     * Files newly picked in the attachment viewer and not yet uploaded. onActivityResult replaces
     * this list as a whole, and it becomes the file parts of the save request.
     */
    List<File> attachments = new ArrayList<>();
    /**
     * Previously saved attachments that were still kept after the last viewer visit.
     * getAttachmentChanges compares their ModifiedOn values against objList.
     */
    ArrayList<AttachmentDetailsModel> currentAttachments = new ArrayList<>();
    /**
     * Saved attachments the user removed in the viewer. Their attachment ids are joined into the
     * DeletedIds form field on save.
     */
    ArrayList<AttachmentDetailsModel> deleteList;
    String attachmentFlag = "";
    /**
     * Reused buffer for the comma-separated deleted ids. It is cleared at the start of each save.
     */
    StringBuilder deletedIds = new StringBuilder();
    List<File> selectedFiles = new ArrayList<>();
    AttachmentDetailsDBHelper attachmentDetailsDBHelper;
    /**
     * Attachment rows stored locally for the edited document, loaded once by getAttachmentDetails.
     * They are the baseline for detecting attachment changes.
     */
    ArrayList<AttachmentDetailsModel> objList;
    /**
     * Attachment count used by the mandatory-attachment check. After loading it is the saved row
     * count; after each viewer result it is kept plus new files.
     */
    int attachmentSize;
    private String expiryDate;
    /**
     * INS for a new record or UPD for an edit, set by getParameterValues. It must be set before
     * the Id and OperationType parts are built.
     */
    String oprType;
    /**
     * Request code that ties the attachment viewer's result back to onActivityResult.
     */
    private static final int GET_RESULT = 100;
    private SaveDocumentApiInterface saveDocumentApiInterface;

    /**
     * Binds views and helpers, restores the form from the intent extras, then wires the cascading
     * spinner listeners. An exception while reading the extras is swallowed, which leaves the form
     * unselected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_document);
        setTitle("Add Document");
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        spnDocumentCategory = findViewById(R.id.spnDocumentCategory);
        spnDocumentType = findViewById(R.id.spnDocumentType);
        spnDocument = findViewById(R.id.spnDocument);
        spnIssuingCountry = findViewById(R.id.spnIssuingCountry);
        edtDocumentNo = findViewById(R.id.edtDocumentNo);
        edtRemarks = findViewById(R.id.edtRemarks);
        edtPlaceOfIssue = findViewById(R.id.edtPlaceOfIssue);
        edtIssueDate = findViewById(R.id.edtIssueDate);
        input_expiry_date = findViewById(R.id.input_expiry_date);
        edtExpiryDate = findViewById(R.id.edtExpiryDate);
        btnAddAttachments = findViewById(R.id.btnAddAttachments);
        btnSubmit = findViewById(R.id.btnSubmit);
        chkIsNational = findViewById(R.id.chkIsNational);
        spnDocumentType.requestFocus();
        // Both date fields share this activity's onClick, so they open the same picker.
        edtIssueDate.setOnClickListener(this);
        edtExpiryDate.setOnClickListener(this);
        // One progress dialog is shared by the type and document fetches and by the save.
        pDialog = new ProgressDialog(this);
        attachmentDetailsDBHelper = new AttachmentDetailsDBHelper(getApplicationContext());
        objList = new ArrayList<>();
        attachments = new ArrayList<>();
        deleteList = new ArrayList<AttachmentDetailsModel>();
        masterDbHelper = new MasterDBHelper(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        commonFunctions = new CommonFunctions(AddDocument.this);
        objEncode = new EncodeDecode64(getApplicationContext());

        // Create the Retrofit API interface
        saveDocumentApiInterface=APIClient.getClient().create(SaveDocumentApiInterface.class);

        //documenttype loading
        String docTypeArr[] = {"Document Type"};
        // Placeholder adapters with a single hint entry, so the dependent spinners show something
        // until a category or type is chosen and the server lists arrive.
        documentTypeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,docTypeArr);
        documentTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnDocumentType.setAdapter(documentTypeAdapter);

        //docmuent loading
        String docArr[] = {"Document"};
        documentAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, docArr);
        documentAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnDocument.setAdapter(documentAdapter);

        //date image add
        Drawable img = getApplicationContext().getResources().getDrawable(R.drawable.date);
        // Explicit 60 by 60 bounds are needed because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws nothing for a drawable with empty bounds.
        img.setBounds(0, 0, 60, 60);
        edtIssueDate.setCompoundDrawables(null, null, img, null);
        edtExpiryDate.setCompoundDrawables(null, null, img, null);

        // Both local lists must be loaded before the extras are processed below, because the
        // preselection loops index into them.
        loadDocumentCategory();
        loadIssuingCountry();

        Bundle bundle = getIntent().getExtras();
        try {
            documentsModel = (DocumentsModel) bundle.getParcelable("DocumentsModel");
            documentCategory = bundle.getString("DocumentCategory");
            // For a new record, preselect the category whose value matches the DocumentCategory
            // extra. The plus one skips position 0.
            if (!documentsModel.getOperation().equals("EDIT")) {
                for (int i = 0; i < documentCategoryList.size(); i++) {
                    if (documentCategory.equals(documentCategoryList.get(i).getValue())) {
                        spnDocumentCategory.setSelection(i+1);
                        break;
                    }
                }
            } else {
                // Edit mode fetches the stored files and copies the model into the form. The local
                // attachment rows are read at the end of onCreate.
                setTitle("Edit Document");
                downloadAttachments();
                loadEditDetails();
            }
        }catch (Exception e){

        }
        spnDocumentCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the category list directly here, and -1 means no selection.
                // Choosing a category starts the type fetch, which leads to the document fetch
                // once a type is selected.
                if(position!=-1) {
                    try {
                        documentCategoryId = String.valueOf(documentCategoryList.get(position).getId());
                        documentCategoryCode = String.valueOf(documentCategoryList.get(position).getDatabaseCode());
                        fetchDocumentTypes(documentCategoryCode);
                        // Only TRAVEL and LICENCE documents can be flagged national. Any other
                        // category clears nationalDoc to an empty string and hides the checkbox.
                        if (documentCategoryCode.equals("TRAVEL")|| documentCategoryCode.equals("LICENCE")) {
                            chkIsNational.setVisibility(View.VISIBLE);
                        }else {
                            nationalDoc = "";
                            chkIsNational.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        // A failed lookup falls back to id 0 and an empty code, the same values
                        // used for no selection.
                        documentCategoryId = "0";
                        documentCategoryCode = "";
                    }
                }else{
                    documentCategoryId = "0";
                    documentCategoryCode = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnDocumentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position!=-1) {
                    try {
                        // Selecting a type records its name and id, then fetches the documents of
                        // that type within the current category.
                        documentType = documentTypeList.get(position).toString();
                        documentTypeId = String.valueOf(documentTypeList.get(position).getId());
                        fetchDocument();
                    } catch (Exception e) {
                        documentType = "";
                        documentTypeId = "0";
                    }
                }else{
                    documentType = "";
                    documentTypeId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position!=-1) {
                    try {
                        document = documentList.get(position).toString();
                        documentId = String.valueOf(documentList.get(position).getId());
                        // Any non-null value other than N is treated as renewal required, which
                        // makes the expiry date mandatory.
                        if(documentList.get(position).getIsRenewalRequired().equals("N")){
                            isRenewalReq = "N";
                        }else{
                            isRenewalReq = "Y";
                        }
                    } catch (Exception e) {
                        document = "";
                        documentId = "0";
                    }
                }else{
                    document = "";
                    documentId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Switches only between Y and N. The empty value set for other categories is overwritten
        // once the box is toggled.
        chkIsNational.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nationalDoc = "Y";
                } else {
                    nationalDoc = "N";
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New records always post. Edits post only when a form value, the attachment set
                // or the deletion list differs from the loaded model; otherwise the screen closes
                // without a request.
                if(documentsModel.getOperation().equals("ADD")){
                    saveDocumentInMultiPart();
                }else{
                    if(getChangesMade() || getAttachmentChanges() || deleteList.size() > 0){
                        saveDocumentInMultiPart();
                    }else{
                        finish();
                    }
                }
            }
        });

        btnAddAttachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the attachment viewer with the pending files and deletions, so they
                // survive repeated visits. In edit mode it also passes the document id, name and
                // on-board flag. Both lists come back replaced in onActivityResult.
                Intent intent = new Intent(AddDocument.this, MultipleDocumentViewer.class);
                if(documentsModel.getOperation().equals("EDIT")) {
                    intent.putExtra("docID", documentsModel.getId());
                    intent.putExtra("fileName", documentsModel.getDocumentName());
                    intent.putExtra("isOnBoard", documentsModel.getIsOnBoard());
                }
                intent.putExtra("Operation", documentsModel.getOperation());
                intent.putExtra("SELECTED_FILES", (Serializable) attachments);
                intent.putParcelableArrayListExtra("DELETED_FILES", deleteList);
                startActivityForResult(intent, GET_RESULT);
            }
        });

        // Loads the locally stored attachment rows of the edited record, which become the baseline
        // for the change checks.
        if (documentsModel != null) {
            if (documentsModel.getOperation().equals("EDIT")) {
                getAttachmentDetails();
            }
        }
    }

    /**
     * Reports attachment changes only when new files are pending. A pending count that differs
     * from the saved count is a change. With equal counts, any saved entry whose ModifiedOn
     * differs from any kept entry's also counts. For example, 2 saved rows and 1 new file differ
     * in count, so the result is true. With no new files the result is false whatever was kept.
     */
    private boolean getAttachmentChanges() {
        if (attachments.size() > 0) {
            if (objList.size() == attachments.size()) {
                for (int i = 0; i < objList.size(); i++) {
                    for (int j = 0; j < currentAttachments.size(); j++) {
                        if (!objList.get(i).getModifiedOn().equals(currentAttachments.get(j).getModifiedOn())) {
                            return true;
                        }
                    }
                }
            }else{
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Compares each editable value against the loaded model with equals, so any textual difference
     * counts as a change, including whitespace. The country is read as the id of the adapter item
     * at the spinner's selected position.
     */
    private boolean getChangesMade() {
        if(!documentsModel.getDocType().equals(documentCategoryCode) ||
                !documentsModel.getDocID().equals(documentId) ||
                !documentsModel.getCountryId().equals(String.valueOf(((SpinnerObject)spnIssuingCountry.getAdapter().getItem(spnIssuingCountry.getSelectedItemPosition())).getId())) ||
                !documentsModel.getDocumentNo().equals(edtDocumentNo.getText().toString()) ||
                !documentsModel.getIssueDate().equals(edtIssueDate.getText().toString()) ||
                !documentsModel.getExpiryDate().equals(edtExpiryDate.getText().toString()) ||
                !documentsModel.getIssuePlace().equals(edtPlaceOfIssue.getText().toString()) ||
                !documentsModel.getRemarks().equals(edtRemarks.getText().toString()) ||
                !documentsModel.getNationalDoc().equals(nationalDoc)){
            return true;
        }
        return false;
    }

    /**
     * Asks FileDownload for the stored files of the edited document, passing the module name,
     * category code, id, modification stamp, on-board flag and operation.
     */
    private void downloadAttachments() {
        FileDownload fileDownload = new FileDownload(AddDocument.this, documentsModel.getDocumentName());
        fileDownload.ToFileDownload("DOCUMENTS", documentsModel.getDocType(), documentsModel.getId(),
                documentsModel.getModifiedOn(), documentsModel.getIsOnBoard(), documentsModel.getOperation());
    }

    /**
     * Reads every local attachment row whose ID equals the edited document's id into objList and
     * stores their count in attachmentSize. With no rows, both stay unchanged.
     */
    private void getAttachmentDetails() {
        SQLiteDatabase attachment = new AttachmentDetailsDBHelper(getApplicationContext()).getReadableDatabase();
        String[] projection1 = {"ID", "ATTACHMENT_ID", "Doctype", "FileName", "HiddenFileName", "ModifiedOn"};
        Cursor cursor = attachment.query("AttachmentDetailsEntity", projection1, "ID = ?",
                new String[]{documentsModel.getId()}, null, null, null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            // Only the first row's file name is logged.
            commonFunctions.appendLog("saved attachments " + cursor.getString(cursor.getColumnIndexOrThrow("FileName")));
            do {
                objList.add(new AttachmentDetailsModel(cursor.getString(cursor.getColumnIndexOrThrow("ID")),
                        cursor.getString(cursor.getColumnIndexOrThrow("ATTACHMENT_ID")),
                        cursor.getString(cursor.getColumnIndexOrThrow("FileName")),
                        cursor.getString(cursor.getColumnIndexOrThrow("HiddenFileName")),
                        cursor.getString(cursor.getColumnIndexOrThrow("ModifiedOn")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Doctype"))));
            } while (cursor.moveToNext());
            attachmentSize = objList.size();
        }
    }

    /**
     * The toolbar home button goes through the same unsaved-changes check as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                backToActivity();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press and ignores key repeats, routing it through
        // backToActivity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            backToActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes at once when the model is not dirty and no files are pending or marked for deletion.
     * Otherwise it asks for confirmation, and only the positive button closes the screen.
     */
    private void backToActivity() {
        if (!documentsModel.isDirty() && attachments.size() <= 0 && deleteList.size() <=0) {
            finish();
        } else {
            CommonFunctions.showConfimationDialog(AddDocument.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
    /**
     * Copies the edited model into the form. Category and country are matched by database code and
     * id and selected with the plus one offset. Selecting the category later fires its listener,
     * which chains into the type and document fetches that preselect the model's type and
     * document. The category spinner is then locked.
     */
    private void loadEditDetails() {
        for(int i = 0; i < documentCategoryList.size(); i++){
            if(documentsModel.getDocType().equals(documentCategoryList.get(i).getDatabaseCode())){
                spnDocumentCategory.setSelection(i + 1);
                break;
            }
        }
        for(int i = 0; i < countryList.size(); i++){
            if(documentsModel.getCountryId().equals(String.valueOf(countryList.get(i).getId()))){
                spnIssuingCountry.setSelection(i + 1);
                break;
            }
        }
        edtDocumentNo.setText(documentsModel.getDocumentNo());
        edtIssueDate.setText(documentsModel.getIssueDate());
        edtIssueDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        edtExpiryDate.setText(documentsModel.getExpiryDate());
        edtExpiryDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        edtPlaceOfIssue.setText(documentsModel.getIssuePlace());
        edtRemarks.setText(documentsModel.getRemarks());
        // nationalDoc is set directly as well as through the checkbox because its listener is
        // attached later in onCreate, so setChecked here does not update the field.
        if(documentsModel.getNationalDoc().equals("Y")){
            nationalDoc = "Y";
            chkIsNational.setChecked(true);
        }else {
            nationalDoc = "N";
            chkIsNational.setChecked(false);
        }
        spnDocumentCategory.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes the viewer's result as the new state: pending files, kept saved attachments and
        // deletions are all replaced. attachmentSize becomes kept plus new, so 2 kept and 1 new
        // gives 3. Any other request code or a cancelled result leaves the lists as they were.
        if(requestCode == GET_RESULT && resultCode == RESULT_OK){
            attachments = (List<File>) data.getSerializableExtra("SELECTED_FILES");
            currentAttachments = (ArrayList<AttachmentDetailsModel>) data.getSerializableExtra("ATTACHMENTS");
            deleteList = data.getParcelableArrayListExtra("DELETED_FILES");
            attachmentSize = currentAttachments.size() + attachments.size();
            commonFunctions.appendLog("attachmentSize " + attachments.size());
        }
    }

    /**
     * Sets the type field from the extension of the path and the base64 field from the file
     * content. Images are decoded to a bitmap and encoded through EncodeDecode64. HTML and PDF
     * files are read as raw bytes and encoded with Base64.DEFAULT, which inserts line breaks. A
     * read failure is only printed, leaving base64 as it was.
     */
    public void getMimeType(String filePath) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (!type.equals("text/html") && !type.equals("application/pdf")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
            Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
            base64 = objEncode.encodeFileToBase64BitmapforDocument(bmp);
        } else {
            try {
                File newFile = new File(filePath);
                byte[] bytes = FileUtils.readFileToByteArray(newFile);
                base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Submit path for both add and edit. The button is hidden first so a second tap cannot start
     * another save, and each exit that does not finish the screen shows it again. The
     * mandatory-attachment check and validation come first, then deleted ids are joined, and
     * getParameterValues runs before oprType is read.
     */
    private void saveDocumentInMultiPart() {
        btnSubmit.setVisibility(View.GONE);
        // When this feature flag is on, attachmentSize must be positive. It counts kept plus new
        // files after a viewer visit, or the saved rows in edit mode.
        if(masterDbHelper.fetchFeature("SF_DOCUMENT_ATTACHMENT_MANDATORY_ENABLE") && attachmentSize <= 0){
            Toast.makeText(getApplicationContext(), "Attachment is mandatory to proceed", Toast.LENGTH_LONG).show();
            btnSubmit.setVisibility(View.VISIBLE);
            return;
        }
        if (validateFields()) {
            pDialog.setMessage("Saving..");
            pDialog.setCancelable(false);
            showDialog();
            // Rebuild the list so a retried submit does not repeat earlier ids
            deletedIds.setLength(0);
            // Joins attachment ids with commas and no trailing comma, so ids 5 and 8 give 5,8. An
            // empty deletion list sends an empty string.
            if (deleteList.size() > 0) {
                for (int i = 0; i < deleteList.size(); i++) {
                    if (i < deleteList.size() - 1) {
                        deletedIds.append(deleteList.get(i).getAttachmentId() + ",");
                    } else {
                        deletedIds.append(deleteList.get(i).getAttachmentId());
                    }
                }
            }
            getParameterValues();
            // create RequestBody instance from file
            MultipartBody.Part[] attachmentFile = new MultipartBody.Part[attachments.size()];
            for(int i=0; i < attachments.size(); i++) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), attachments.get(i));
                // MultipartBody.Part is used to send also the actual file name
                attachmentFile[i] = MultipartBody.Part.createFormData("", attachments.get(i).getName(), requestFile);
            }
            RequestBody empId = RequestBody.create(MediaType.parse("text/plain"),
                    String.valueOf(sessionManager.getEmpID()));
            RequestBody deviceId = RequestBody.create(MediaType.parse("text/plain"), sessionManager.getDeviceID());
            RequestBody Id;
            // A new record is sent with id 0, while an edit sends the model's id.
            if(oprType.equals("INS")){
                Id = RequestBody.create(MediaType.parse("text/plain"), "0");
            }else {
                Id = RequestBody.create(MediaType.parse("text/plain"), documentsModel.getId());
            }
            // The attachment and active flags are always sent as Y.
            RequestBody attachmentFlag = RequestBody.create(MediaType.parse("text/plain"), "Y");
            RequestBody OperationType = RequestBody.create(MediaType.parse("text/plain"), oprType);
            RequestBody SubOperationType = RequestBody.create(MediaType.parse("text/plain"), subOperationType);
            RequestBody DocType = RequestBody.create(MediaType.parse("text/plain"), documentCategoryCode);
            RequestBody CountryId = RequestBody.create(MediaType.parse("text/plain"),
                    String.valueOf(((SpinnerObject) spnIssuingCountry.getAdapter().getItem(spnIssuingCountry.getSelectedItemPosition())).getId()));
            RequestBody DocumentId = RequestBody.create(MediaType.parse("text/plain"), documentId);
            RequestBody DocumentNo = RequestBody.create(MediaType.parse("text/plain"), edtDocumentNo.getText().toString());
            RequestBody NationalDoc = RequestBody.create(MediaType.parse("text/plain"), nationalDoc);
            RequestBody ExpiryDate = RequestBody.create(MediaType.parse("text/plain"), edtExpiryDate.getText().toString());
            RequestBody IssueDate = RequestBody.create(MediaType.parse("text/plain"), edtIssueDate.getText().toString());
            RequestBody IssuePlace = RequestBody.create(MediaType.parse("text/plain"), edtPlaceOfIssue.getText().toString());
            RequestBody Remarks = RequestBody.create(MediaType.parse("text/plain"), edtRemarks.getText().toString());
            RequestBody activeFlag = RequestBody.create(MediaType.parse("text/plain"), "Y");
            RequestBody Option = RequestBody.create(MediaType.parse("text/plain"), option);
            RequestBody DeletedIds = RequestBody.create(MediaType.parse("text/plain"), deletedIds.toString());
            // Writes each form value to the app log. The try swallows failures, so logging cannot
            // stop the save.
            try {
                commonFunctions.appendLog("*********SAVE DOCUMENT*********");
                commonFunctions.appendLog("EmpId" + String.valueOf(sessionManager.getEmpID()));
                commonFunctions.appendLog("DeviceId" + sessionManager.getDeviceID());
                commonFunctions.appendLog("Id0");
                commonFunctions.appendLog("OperationType" + oprType);
                commonFunctions.appendLog("SubOperationType" + subOperationType);
                commonFunctions.appendLog("DocType" + documentCategoryCode);
                commonFunctions.appendLog("CountryId" + String.valueOf(((SpinnerObject) spnIssuingCountry.getAdapter().getItem(spnIssuingCountry.getSelectedItemPosition())).getId()));
                commonFunctions.appendLog("DocumentId" + documentId);
                commonFunctions.appendLog("DocumentNo" + edtDocumentNo.getText().toString());
                commonFunctions.appendLog("NationalDoc" + nationalDoc);
                commonFunctions.appendLog("ExpiryDate" + edtExpiryDate.getText().toString());
                commonFunctions.appendLog("IssueDate" + edtIssueDate.getText().toString());
                commonFunctions.appendLog("IssuePlace" + edtPlaceOfIssue.getText().toString());
                commonFunctions.appendLog("Remarks" + edtRemarks.getText().toString());
                commonFunctions.appendLog("AttachmentY");
                commonFunctions.appendLog("Option" + option);
                commonFunctions.appendLog("ActiveY");
                commonFunctions.appendLog("DeletedIds" + deletedIds.toString());
                for (int i = 0; i < attachments.size(); i++) {
                    commonFunctions.appendLog("attachments " + String.valueOf(attachments.get(i)));
                }
            } catch (Exception e) {

            }
            retrofit2.Call<SaveDocumentResponseObj> SaveDocumentResponseObjCall = saveDocumentApiInterface.saveDocument(attachmentFile,
                    empId,
                    deviceId,
                    Id,
                    OperationType,
                    SubOperationType,
                    DocType,
                    CountryId,
                    DocumentId,
                    DocumentNo,
                    NationalDoc,
                    ExpiryDate,
                    IssueDate,
                    IssuePlace,
                    attachmentFlag,
                    Remarks,
                    activeFlag,
                    Option,
                    DeletedIds);

            // Retrofit on Android delivers these callbacks on the main thread, so views and toasts
            // can be touched directly.
            SaveDocumentResponseObjCall.enqueue(new retrofit2.Callback<SaveDocumentResponseObj>() {
                @Override
                public void onResponse(retrofit2.Call<SaveDocumentResponseObj> call, Response<SaveDocumentResponseObj> response) {
                    SaveDocumentResponseObj saveDocumentResponseObj = response.body();
                    hideDialog();

                    // An unauthorised reply clears the login flag and sends the user to the login
                    // screen instead of showing a result.
                    if (saveDocumentResponseObj.getCommonEntity().getIsauthourized().equals("N")) {
                        Intent intent = new Intent(AddDocument.this, LoginActivity.class);
                        startActivity(intent);
                        sessionManager.setLogin(false);
                        finish();
                    }
                    else {

                        hideDialog();
                        // Y means saved, and the screen closes. Otherwise the server's message is
                        // shown and the button is restored so the user can correct the form and
                        // retry.
                        if(saveDocumentResponseObj.getCommonEntity().getTransactionstatus().equals("Y")) {

                            Toast.makeText(AddDocument.this, "Document saved successfully", Toast.LENGTH_LONG).show();
                            finish();
                        }
                        else{
                            Toast.makeText(AddDocument.this, saveDocumentResponseObj.getCommonEntity().getMessage(), Toast.LENGTH_LONG).show();
                            btnSubmit.setVisibility(View.VISIBLE);
                        }
                    }

                }

                @Override
                public void onFailure(Call<SaveDocumentResponseObj> call, Throwable t) {
                    // A network or conversion failure only restores the button and hides the
                    // progress dialog, without any message.
                    btnSubmit.setVisibility(View.VISIBLE);
                    hideDialog();
                }
            });
        } else {
            btnSubmit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a delete request for one stored attachment. Once the reply passes the authentication
     * check, it removes that attachment's row from the local table. A failed request shows the
     * no-internet toast and leaves the local row in place.
     */
    private void deleteAttachments(final AttachmentDetailsModel attachmentDetailsModel) {
        JSONObject attachmentPayload = new JSONObject();
        try {
            attachmentPayload.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            attachmentPayload.put("DeviceId", sessionManager.getDeviceID());
            attachmentPayload.put("DocId", attachmentDetailsModel.getFileID());
            attachmentPayload.put("AtchId", attachmentDetailsModel.getAttachmentId());
            attachmentPayload.put("Doc_Type", attachmentDetailsModel.getAttType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", attachmentPayload.toString());
        Log.d("url", AppConfig.URL_SERVER + "FileManager/DeleteAttachment");
        RequestQueue attachmentRequest = AppController.getInstance().getRequestQueue();
        // Making json object request
        JsonObjectRequest attachmentJSON = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "FileManager/DeleteAttachment",
                attachmentPayload, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (commonFunctions.isAutenticate(response)) {
                        attachmentDetailsDBHelper.deleteAttachments(attachmentDetailsModel.getAttachmentId());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        // 250000 ms timeout, one retry and a backoff multiplier of 1.0. With Volley's formula, the
        // retry's timeout grows by that multiplier to 500000 ms.
        attachmentJSON.setRetryPolicy(new DefaultRetryPolicy(250000,
                1, 1.0f));
        // Adding request to request queue
        attachmentRequest.add(attachmentJSON);
    }

    /**
     * Checks fields top to bottom and stops at the first failure, focusing that field. The four
     * spinners must be off position 0, then document number, issue date and place of issue must
     * have text, and the expiry date is checked last.
     */
    private boolean validateFields() {
        if (spnDocumentCategory.getSelectedItemPosition() == 0) {
            spnDocumentCategory.setError(R.string.validate_doc_category);
            spnDocumentCategory.requestFocus();
            return false;
        }
        if(spnDocumentType.getSelectedItemPosition() == 0){
            spnDocumentType.setError(R.string.validate_doc_type);
            spnDocumentType.requestFocus();
            return false;
        }
        if (spnDocument.getSelectedItemPosition() == 0) {
            spnDocument.setError(R.string.validate_doc);
            spnDocument.requestFocus();
            return false;
        }
        if (spnIssuingCountry.getSelectedItemPosition() == 0) {
            spnIssuingCountry.setError(R.string.validate_country);
            spnIssuingCountry.requestFocus();
            return false;
        }
        if (!Validation.hasText(edtDocumentNo, "Please enter the document number")) {
            return false;
        }
        if (!Validation.hasText(edtIssueDate, "Please enter the issued date")) {
            return false;
        }
        if (!Validation.hasText(edtPlaceOfIssue, "Please enter the place of issue")) {
            return false;
        }
        // isRenewalReq comes from the document spinner listener, and an expiry date is demanded
        // only when it is Y.
        if (isRenewalReq.equals("Y") && !Validation.hasText(edtExpiryDate, "Please enter the expiry date")) {
            return false;
        }
        return true;
    }

    /**
     * Uploads one file as JSON. getMimeType runs first because it fills the type and base64 fields
     * placed in the body. The body pairs a control entry carrying the user and an INS operation
     * with an attachment entry that links the file to refRowId under the current category code. An
     * authenticated reply closes the screen with a success toast.
     */
    private void saveAttachment(String refRowId, File file) {
        getMimeType(file.getAbsolutePath());
        JSONObject entityObj = new JSONObject();
        JSONArray entityArr = new JSONArray();
        JSONObject entityObj2 = new JSONObject();
        try {
            entityObj2.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            entityObj2.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            entityObj2.put("OPR_TYPE", "INS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entityArr.put(entityObj2);
        JSONArray attEntity = new JSONArray();
        JSONObject attEntityObj = new JSONObject();
        try {
            attEntityObj.put("RefRowId", refRowId);
            attEntityObj.put("DocumentType", documentCategoryCode);
            attEntityObj.put("ContentType", type);
            attEntityObj.put("FileName", file.getName());
            attEntityObj.put("FileDescription", "");
            attEntityObj.put("FilePath", file.getAbsolutePath());
            attEntityObj.put("FileSize", "");
            attEntityObj.put("ID", "");
            attEntityObj.put("FileBlob", base64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        attEntity.put(attEntityObj);
        try {
            entityObj.put("AttachmentControlEntity", entityArr);
            entityObj.put("AttachmentEntity", attEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", entityObj.toString());
        Log.d("url", AppConfig.URL_SERVER + "FileManager/UploadAttachment");
        RequestQueue attachmentRequest = AppController.getInstance().getRequestQueue();
        // Making json object request
        JsonObjectRequest attachmentJSON = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "FileManager/UploadAttachment",
                entityObj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (commonFunctions.isAutenticate(response)) {
                        Toast.makeText(AddDocument.this, "Document saved successfully", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    // The progress dialog is hidden on every reply path, including the error
                    // listener below.
                    hideDialog();
                } catch (Exception ex) {
                    hideDialog();
                    ex.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
            }
        });
        attachmentJSON.setRetryPolicy(new DefaultRetryPolicy(250000,
                1, 1.0f));
        // Adding request to request queue
        attachmentRequest.add(attachmentJSON);
    }

    /**
     * Fetches the documents for the chosen category code and type id, then rebuilds the document
     * spinner. The list is replaced before the request is sent. loadDocument runs even when
     * parsing fails partway, so the entries read so far are shown. The loading dialog appears only
     * in add mode, and a request error empties the spinner.
     */
    private void fetchDocument(){
        if(documentsModel.getOperation().equals("ADD")) {
            pDialog.setMessage("Loading..");
            showDialog();
        }
        JSONObject doc = new JSONObject();
        try {
            doc.put("EmpId", sessionManager.getEmpID());
            doc.put("DeviceId", sessionManager.getDeviceID());
            doc.put("OPR_TYPE", documentCategoryCode);
            doc.put("CATEGORY_ID", documentTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", doc.toString());
        Log.d("url", AppConfig.URL_SERVER + "FileManager/GetDocByCategory");
        documentList = new ArrayList<>();
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest activityListReq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "FileManager/GetDocByCategory",
                doc, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getJSONArray("MasterList") != null) {
                        JSONArray jsonArray = response.getJSONArray("MasterList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);
                            // IsRenewReq is carried into each entry and later decides in the
                            // document listener whether the expiry date is required.
                            documentList.add(new SpinnerObject(data.getInt("Id"), data.getString("Name"), data.getString("Code"), data.getString("IsRenewReq")));
                        }
                    }
                    loadDocument();
                } catch (Exception e) {
                    loadDocument();
                    e.printStackTrace();
                }
                if(documentsModel.getOperation().equals("ADD")) {
                    hideDialog();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                spnDocument.setAdapter(null);
                if(documentsModel.getOperation().equals("ADD")) {
                    hideDialog();
                }
            }
        });
        activityListReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                1, 1.0f));
        // Adding request to request queue
        queue.add(activityListReq);
    }

    /**
     * Binds the current document list and, when the model has a document id, selects it with the
     * plus one offset. A failing lookup is ignored and leaves the spinner unselected.
     */
    private void loadDocument() {
        ArrayAdapter<SpinnerObject> adapter = new ArrayAdapter<SpinnerObject>(getApplicationContext(), R.layout.spinner_item, documentList);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spnDocument.setAdapter(adapter);
        try{
        for (int i = 0; i < documentList.size(); i++) {
                if (documentsModel.getDocID().equals(String.valueOf(documentList.get(i).getId()))) {
                    spnDocument.setSelection(i + 1);
                    break;
                }
            }
        }catch (Exception e){}
    }

    /**
     * Categories labelled DOC come from the local master table, so they are available
     * synchronously before the extras are read.
     */
    private void loadDocumentCategory() {
        documentCategoryList = masterDbHelper.getAllLabels("DOC");
        ArrayAdapter<SpinnerObject> adapter = new ArrayAdapter<SpinnerObject>(getApplicationContext(), R.layout.spinner_item, documentCategoryList);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spnDocumentCategory.setAdapter(adapter);
    }

    /**
     * Fetches the types of a category by sending its code as OPR_TYPE, then rebuilds the type
     * spinner from the MasterList entries. A reply without that array throws inside getJSONArray
     * and lands in the catch, leaving the spinner as it was. The loading dialog is used only for
     * new records, so in edit mode these fetches run silently while the form is restored.
     */
    private void fetchDocumentTypes(String oprCode){
        if(documentsModel.getOperation().equals("ADD")) {
            pDialog.setMessage("Loading..");
            showDialog();
        }
        JSONObject doc = new JSONObject();
        try {
            doc.put("OPR_TYPE", oprCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", doc.toString());
        Log.d("url", AppConfig.URL_SERVER + "Master/FetchMaster");
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest activityListReq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "Master/FetchMaster",
                doc, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A fresh list per reply, so switching categories never mixes the types of two
                    // categories.
                    documentTypeList = new ArrayList<>();
                    if (response.getJSONArray("MasterList") != null) {
                        JSONArray jsonArray = response.getJSONArray("MasterList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);
                            documentTypeList.add(new SpinnerObject(data.getInt("Id"), data.getString("Name"), data.getString("Code")));
                        }
                        loadDocumentTypes();
                    } else {
                        spnDocumentType.setAdapter(null);
                    }
                } catch (Exception e) {
                    if(documentsModel.getOperation().equals("ADD")) {
                        hideDialog();
                    }
                    e.printStackTrace();
                }
                if(documentsModel.getOperation().equals("ADD")) {
                    hideDialog();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                if(documentsModel.getOperation().equals("ADD")) {
                    hideDialog();
                }
            }
        });
        activityListReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                1, 1.0f));
        // Adding request to request queue
        queue.add(activityListReq);
    }

    /**
     * Binds the type list and, when editing, selects the model's type by id with the plus one
     * offset. That selection fires the type listener, which fetches the documents.
     */
    private void loadDocumentTypes() {
        ArrayAdapter<SpinnerObject> adapter = new ArrayAdapter<SpinnerObject>(getApplicationContext(), R.layout.spinner_item, documentTypeList);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spnDocumentType.setAdapter(adapter);
        try {
            for (int i = 0; i < documentTypeList.size(); i++) {
                if (documentsModel.getDocTypeId().equals(String.valueOf(documentTypeList.get(i).getId()))) {
                    spnDocumentType.setSelection(i + 1);
                    break;
                }
            }
        }catch (Exception e){}
    }

    /**
     * Countries are read synchronously from the local country and state database.
     */
    private void loadIssuingCountry() {
        countryList = new CountryStateDBHelper(AddDocument.this).getAllLabels(null, "Country");
        ArrayAdapter<SpinnerObject> adapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, countryList);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spnIssuingCountry.setAdapter(adapter);
    }

    /**
     * Shared handler for both date fields. The picker receives the tapped view, both date fields
     * and the DOCUMENT mode.
     */
    @Override
    public void onClick(View v) {
        DatePickerFragment datePickerFragment = new DatePickerFragment(getApplicationContext(), v, edtIssueDate, edtExpiryDate, true, "DOCUMENT");
        datePickerFragment.show(getFragmentManager(), "Date Picker");
    }

    /**
     * Dialog visibility
     **/
    private void showDialog() {
        // Guarded so that overlapping fetches and the save do not show the dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // Guarded so that repeated hide calls on one reply path do nothing after the first.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Derives the operation values from the screen mode and category. oprType is INS for add and
     * UPD otherwise. option is set only for LICENCE, to INS or UPD, and keeps its previous value
     * for other categories. subOperationType is empty for COURSE and LICENCE and Normal for the
     * rest. For example, editing a LICENCE gives UPD, UPD and an empty sub type, while adding a
     * TRAVEL document gives INS, an unchanged option and Normal.
     */
    private void getParameterValues() {
        if (documentsModel.getOperation().equals("ADD")) {
            oprType = "INS";
        } else {
            oprType = "UPD";
        }
        if (documentCategoryCode.equals("LICENCE") && documentsModel.getOperation().equals("ADD")) {
            option = "INS";
        } else if (documentCategoryCode.equals("LICENCE") && documentsModel.getOperation().equals("EDIT")) {
            option = "UPD";
        }

        if(documentCategoryCode.equals("COURSE") || documentCategoryCode.equals("LICENCE") ) {
            subOperationType = "";
        }else {
            subOperationType = "Normal";
        }
    }

}
