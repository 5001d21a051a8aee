package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatNewsFeedbackTest {
    private AppHarness app;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        home = app.signIn();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens drawer row position and taps the first row of the list listId there. */
    private Activity openFirst(int position, int listId) throws Exception {
        AppHarness.openDrawer(home, position);
        ListView list = (ListView) home.findViewById(listId);
        list.performItemClick(null, 0, 0);
        return AppHarness.follow(home);
    }

    /** The contacts show; a message sent to one is in the next fetch of that conversation. */
    @Test
    public void sentChatMessageIsInTheNextConversationFetch() throws Exception {
        Activity chat = openFirst(11, R.id.lstContacts);
        assertTrue(AppHarness.texts(home).containsAll(java.util.Arrays.asList("Anita Desai", "Tom Berg")));
        assertTrue(AppHarness.texts(chat).contains("Please upload your renewed passport"));
        AppHarness.type(chat, R.id.txtMessage, "Uploaded it just now");
        AppHarness.click(chat, R.id.txtSend);
        AppHarness.settle();

        ((ListView) home.findViewById(R.id.lstContacts)).performItemClick(null, 0, 0);
        assertTrue(AppHarness.texts(AppHarness.follow(home)).contains("Uploaded it just now"));
    }

    /** A message of blanks is not sent and stays in the box. */
    @Test
    public void blankChatMessageIsNotSent() throws Exception {
        Activity chat = openFirst(11, R.id.lstContacts);
        AppHarness.type(chat, R.id.txtMessage, "   ");
        AppHarness.click(chat, R.id.txtSend);
        AppHarness.settle();
        assertEquals("   ", ((EditText) chat.findViewById(R.id.txtMessage)).getText().toString());
        assertEquals(1, ((ListView) chat.findViewById(R.id.list_view_messages)).getCount());
    }

    /** The news list shows; an item shows its HTML and its image file opens. */
    @Test
    public void newsItemShowsItsContentAndFile() throws Exception {
        Activity item = openFirst(12, R.id.lstNews);
        assertTrue(AppHarness.texts(home).contains("Revised drug and alcohol policy"));
        assertTrue(shadowOf((WebView) item.findViewById(R.id.txtDesc)).getLastLoadDataWithBaseURL().data.contains("welfare portal is open"));
        item.findViewById(R.id.imgView).performClick();
        Intent view = shadowOf(item).getNextStartedActivity();
        assertEquals("image/png", view.getType());
    }

    /** A rated form is saved and comes back read-only. */
    @Test
    public void submittedFeedbackComesBackReadOnly() throws Exception {
        Activity form = openFirst(13, R.id.lstContractList);
        assertTrue(AppHarness.texts(form).contains("How do you rate the living conditions on board?"));
        form.findViewById(R.id.imgStarFour).performClick();
        AppHarness.click(form, R.id.btnSubmit);
        AppHarness.settle();
        assertEquals("Feedback saved successfully", AppHarness.toast());
        assertTrue(form.isFinishing());

        ((ListView) home.findViewById(R.id.lstContractList)).performItemClick(null, 0, 0);
        assertEquals(View.GONE, AppHarness.follow(home).findViewById(R.id.btnSubmit).getVisibility());
    }

    /** A form whose rating is unanswered is refused with the message and not sent. */
    @Test
    public void unansweredRatingIsRefused() throws Exception {
        Activity form = openFirst(13, R.id.lstContractList);
        AppHarness.click(form, R.id.btnSubmit);
        assertEquals(form.getString(R.string.feedback_save_msg), AppHarness.toast());
        assertFalse(form.isFinishing());
    }
}
