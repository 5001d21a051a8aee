/*
 * Activity that keeps three lists for its caller: stored attachments read from SQLite, files
 * picked on this device, and stored attachments the user removed. rows is the combined list the
 * adapter shows. The SELECTED_FILES and DELETED_FILES extras seed the lists so edits from an
 * earlier visit survive, and finish returns all three. A null file path marks a stored row, which
 * decides both how a row is opened and which list a removal updates. Picked content is copied
 * under files/Attachments, size-checked, and given a numeric prefix when its name clashes with a
 * file already selected.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.AttachmentDetailsDBHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import helper.CommonFunctions;
import helper.FileDownload;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * The attachments of one document: the stored ones cached in AttachmentDetailsEntity under docID
 * and the files newly picked for it. A tap opens the file. A document being added or edited that
 * is not on board is editable: files can be added, and a long press removes one. A removed stored
 * attachment goes to the delete list. On closing, the lists go back to the caller.
 */
public class MultipleDocumentViewer extends AppCompatActivity {
    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    private static final int SELECT_FILE = 1;
    ListView lstAttachments;
    FloatingActionButton btnAddFile;
    /**
     * What the list shows: stored attachments first, then new files. Every add or remove must
     * change rows together with attachments or selectedFiles.
     */
    ArrayList<AttachmentDetailsModel> rows = new ArrayList<>();
    ArrayList<AttachmentDetailsModel> attachments = new ArrayList<>();
    ArrayList<File> selectedFiles = new ArrayList<>();
    /**
     * Never null after onCreate, since a missing extra is replaced by an empty list.
     */
    ArrayList<AttachmentDetailsModel> deletedFiles;
    ArrayAdapter<AttachmentDetailsModel> adapter;
    CommonFunctions commonFunctions;
    FileDownload fileDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_document_viewer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lstAttachments = findViewById(R.id.lstAttachments);
        btnAddFile = findViewById(R.id.btnAddFile);
        lstAttachments.setEmptyView(findViewById(R.id.txtNoAttachments));
        commonFunctions = new CommonFunctions(MultipleDocumentViewer.this);
        fileDownload = new FileDownload(MultipleDocumentViewer.this);

        Intent intent = getIntent();
        // Falls back to "Attachments" when the caller gives no fileName extra.
        setTitle(intent.getStringExtra("fileName") != null ? intent.getStringExtra("fileName") : "Attachments");
        String operation = intent.getStringExtra("Operation");
        // FileDownload opens this screen without lists, for on-board documents and downloads,
        // which can only be viewed.
        boolean editable = !"Y".equals(intent.getStringExtra("isOnBoard"))
                && ("ADD".equals(operation) || "EDIT".equals(operation));
        // Holds files picked during earlier visits, so the screen reopens with them.
        List<File> files = (List<File>) intent.getSerializableExtra("SELECTED_FILES");
        if (files != null) {
            selectedFiles.addAll(files);
        }
        deletedFiles = intent.getParcelableArrayListExtra("DELETED_FILES");
        if (deletedFiles == null) {
            deletedFiles = new ArrayList<>();
        }
        // A new document has no id yet, so it has no stored attachments.
        if (intent.getStringExtra("docID") != null) {
            // Runs after deletedFiles is set because loadAttachments filters against it.
            loadAttachments(intent.getStringExtra("docID"));
        }
        rows.addAll(attachments);
        for (File file : selectedFiles) {
            // New-file rows use the constructor that sets a file path, which later tells them
            // apart from stored rows.
            rows.add(new AttachmentDetailsModel(file.getName(), file.getAbsolutePath(), String.valueOf(file.lastModified())));
        }
        // Given only a layout id, ArrayAdapter shows each model's toString in that row layout,
        // which must be a TextView.
        adapter = new ArrayAdapter<AttachmentDetailsModel>(this, R.layout.multiple_document_viewer_row, rows);
        lstAttachments.setAdapter(adapter);

        lstAttachments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only new files have a path; stored ones were decoded to their hidden file name.
                AttachmentDetailsModel row = rows.get(position);
                fileDownload.FileOpen(row.getFilePath() != null ? row.getFilePath() : row.getHiddenFileName());
            }
        });
        // When not editable, no long-press listener is set and the add button is hidden, so rows
        // can only be opened.
        if (editable) {
            lstAttachments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    confirmRemove(rows.get(position));
                    // Returning true consumes the long press, so the tap listener does not also
                    // open the file.
                    return true;
                }
            });
            btnAddFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                    pick.setType("*/*");
                    pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf", "text/html"});
                    pick.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(pick, "Select File"), SELECT_FILE);
                }
            });
        } else {
            btnAddFile.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored attachments as AddDocument does, leaving out those already marked for
     * deletion.
     */
    private void loadAttachments(String docID) {
        AttachmentDetailsDBHelper dbHelper = new AttachmentDetailsDBHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] projection = {"ID", "ATTACHMENT_ID", "Doctype", "FileName", "HiddenFileName", "ModifiedOn"};
        // Each matching row is one attachment of the document with that ID.
        Cursor cursor = db.query("AttachmentDetailsEntity", projection, "ID = ?", new String[]{docID}, null, null, null);
        while (cursor.moveToNext()) {
            AttachmentDetailsModel model = new AttachmentDetailsModel(cursor.getString(cursor.getColumnIndexOrThrow("ID")),
                    cursor.getString(cursor.getColumnIndexOrThrow("ATTACHMENT_ID")),
                    cursor.getString(cursor.getColumnIndexOrThrow("FileName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("HiddenFileName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("ModifiedOn")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Doctype")));
            boolean deleted = false;
            for (AttachmentDetailsModel d : deletedFiles) {
                // TextUtils.equals compares by value and accepts nulls. A stored attachment
                // already in deletedFiles is skipped, so reopening the screen does not bring it
                // back.
                deleted = deleted || TextUtils.equals(model.getAttachmentId(), d.getAttachmentId());
            }
            if (!deleted) {
                attachments.add(model);
            }
        }
        cursor.close();
        dbHelper.close();
    }

    private void confirmRemove(final AttachmentDetailsModel row) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MultipleDocumentViewer.this, R.style.MyAlertDialogStyle);
        builder.setTitle("Remove Attachment");
        builder.setMessage("Are you sure to remove " + row.getFileName() + "?");
        builder.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored attachments are deleted on the server when the document is saved.
                if (row.getFilePath() == null) {
                    // row is the same object that loadAttachments put in attachments, so this
                    // remove finds it.
                    attachments.remove(row);
                    deletedFiles.add(row);
                } else {
                    // File.equals compares path names, so this matches the picked File whose
                    // absolute path the row carries.
                    selectedFiles.remove(new File(row.getFilePath()));
                }
                rows.remove(row);
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Copies the picked content into the app's files, where FileOpen can share it and the save
     * can upload it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File dir = new File(getFilesDir(), "Attachments");
            String name = commonFunctions.replaceSpecialCharacters(getFileName(data.getData()));
            File file = new File(dir, name);
            // Makes the name unique among selected files, each try prefixing the original name.
            // Picking "a.pdf" three times gives a.pdf, then 1_a.pdf, then 2_a.pdf.
            for (int i = 1; selectedFiles.contains(file); i++) {
                file = new File(dir, i + "_" + name);
            }
            try {
                // openInputStream can throw FileNotFoundException, which is an IOException, so a
                // provider that refuses the URI also ends here.
                FileUtils.copyInputStreamToFile(getContentResolver().openInputStream(data.getData()), file);
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "Unable to attach the file", Toast.LENGTH_LONG).show();
                return;
            }
            // The size check needs the copied file, so an oversized copy is deleted again before
            // returning.
            if (!commonFunctions.checkFileSize(getApplicationContext(), file)) {
                file.delete();
                Toast.makeText(getApplicationContext(), "File size exceeds the allowed limit", Toast.LENGTH_LONG).show();
                return;
            }
            selectedFiles.add(file);
            rows.add(new AttachmentDetailsModel(file.getName(), file.getAbsolutePath(), String.valueOf(file.lastModified())));
            adapter.notifyDataSetChanged();
        }
    }

    private String getFileName(Uri uri) {
        // The URI's last path segment is the fallback when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes through finish so the result is set exactly as it is for Back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back and Up both close through here, so the caller always gets the current lists.
     */
    @Override
    public void finish() {
        // The result is always RESULT_OK with all three lists, even if nothing changed. It is set
        // before super.finish so the caller receives it.
        Intent data = new Intent();
        data.putExtra("SELECTED_FILES", (Serializable) selectedFiles);
        data.putExtra("ATTACHMENTS", (Serializable) attachments);
        data.putParcelableArrayListExtra("DELETED_FILES", deletedFiles);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
