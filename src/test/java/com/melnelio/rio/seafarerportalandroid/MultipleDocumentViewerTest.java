/*
 * Runs one round trip under Robolectric: a stored attachment for document 5 is seeded in the local
 * attachment database, AddDocument starts in EDIT mode, and its add-attachments button launches
 * MultipleDocumentViewer for a result. The viewer's only row is long-pressed and the confirmation
 * accepted, then the viewer's result intent is handed back to AddDocument. The assertions read
 * AddDocument's deleteList and attachmentSize fields directly, so the test depends on those fields
 * staying visible to the package.
 */
package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import SQLiteHelper.AttachmentDetailsDBHelper;
import helper.SessionManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MultipleDocumentViewerTest {

    /** Editing a document: the stored attachment removed in the viewer comes back to AddDocument for deletion. */
    @Test
    public void removedStoredAttachmentReturnsToAddDocument() {
        // Session values are written before AddDocument is built, so anything the activities read
        // from the session at creation already holds a signed-in employee 7.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLogin(true);
        session.setEmpID(7);
        new AppConfig(RuntimeEnvironment.getApplication());
        ArrayList<AttachmentDetailsModel> stored = new ArrayList<>();
        // Document id "5" matches the DocumentsModel id set below, and attachment id "71" is the
        // id the final assertion expects to find in deleteList.
        stored.add(new AttachmentDetailsModel("5", "71", "passport.pdf", "/x/passport.pdf", "01-Jan-2027", "TRAVEL"));
        new AttachmentDetailsDBHelper(RuntimeEnvironment.getApplication()).setAttachmentDetSQLite("5", stored);

        DocumentsModel document = new DocumentsModel();
        document.setId("5");
        document.setDocumentName("Passport");
        document.setIsOnBoard("N");
        document.setOperation("EDIT");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddDocument.class).putExtra("DocumentsModel", document);
        AddDocument addDocument = Robolectric.buildActivity(AddDocument.class, start).setup().get();
        addDocument.findViewById(R.id.btnAddAttachments).performClick();
        // The captured request's intent is used twice: to build the viewer and as the request when
        // the result is delivered back.
        ShadowActivity.IntentForResult opened = shadowOf(addDocument).getNextStartedActivityForResult();
        assertEquals(MultipleDocumentViewer.class.getName(), opened.intent.getComponent().getClassName());

        MultipleDocumentViewer viewer = Robolectric.buildActivity(MultipleDocumentViewer.class, opened.intent).setup().get();
        ListView list = viewer.findViewById(R.id.lstAttachments);
        // Exactly one row shows that the viewer received the single seeded attachment.
        assertEquals(1, list.getAdapter().getCount());
        // The listener is called directly for position 0, the only row, so a null view is enough.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button was pressed above; draining the main looper runs whatever that click
        // posted before the viewer finishes.
        shadowOf(Looper.getMainLooper()).idle();
        viewer.finish();

        // After a RESULT_OK delivery, attachment 71 sits in deleteList and the attachment count
        // has dropped to 0.
        shadowOf(addDocument).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertEquals(1, addDocument.deleteList.size());
        assertEquals("71", addDocument.deleteList.get(0).getAttachmentId());
        assertEquals(0, addDocument.attachmentSize);
    }
}
