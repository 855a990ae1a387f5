/*
 * Drives the support, feedback and donations screens with TestSupport's launch, type and click
 * helpers, and checks the intents they start and the toasts they show. Email actions go through a
 * chooser, which chosen unwraps after checking its title, while donation buttons start view
 * intents directly. The last test turns on activity checking, so a start with no matching app
 * fails and the screens' fallback toasts can be checked.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Support, Feedback and Donations, the screens of the Contact us submenu. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    /** The intent inside the chooser the last action started, after checking the chooser's title. */
    private static Intent chosen(Activity a, int titleRes) {
        Intent chooser = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The title extra is a CharSequence, so it is turned into a String before comparing.
        assertEquals(a.getString(titleRes), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void tappingASupportAddressWritesToIt() {
        SupportActivity a = TestSupport.launch(SupportActivity.class);
        TestSupport.click(a, R.id.emailContact);
        Intent email = chosen(a, R.string.support_email_chooser);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + a.getString(R.string.support_email_contact), email.getDataString());
        // Both addresses use the same chooser title; only the mailto data differs.
        TestSupport.click(a, R.id.emailNicolas);
        assertEquals("mailto:" + a.getString(R.string.support_email_nicolas),
                chosen(a, R.string.support_email_chooser).getDataString());
    }

    @Test
    public void feedbackWithAnEmptyFieldIsRefused() {
        FeedbackActivity a = TestSupport.launch(FeedbackActivity.class);
        // Fields are filled one per send, so each attempt is refused by the next missing field:
        // the email first, then the subject, then the message.
        TestSupport.type(a, R.id.inputMessage, "The list is slow");
        TestSupport.click(a, R.id.btnSend);
        assertEquals(a.getString(R.string.feedback_email_required), ShadowToast.getTextOfLatestToast());
        TestSupport.type(a, R.id.inputEmail, "grower@example.com");
        // A subject of only spaces is refused like an empty one.
        TestSupport.type(a, R.id.inputSubject, "  ");
        TestSupport.click(a, R.id.btnSend);
        assertEquals(a.getString(R.string.feedback_subject_required), ShadowToast.getTextOfLatestToast());
        TestSupport.type(a, R.id.inputSubject, "Speed");
        // Clearing the message leaves email and subject valid, so only the message check can
        // refuse this send.
        TestSupport.type(a, R.id.inputMessage, "");
        TestSupport.click(a, R.id.btnSend);
        assertEquals(a.getString(R.string.feedback_message_required), ShadowToast.getTextOfLatestToast());
        // No refused send starts any intent.
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void feedbackIsSentToSupportWithTheMessageAndSender() {
        FeedbackActivity a = TestSupport.launch(FeedbackActivity.class);
        TestSupport.type(a, R.id.inputEmail, "grower@example.com");
        TestSupport.type(a, R.id.inputSubject, "Speed");
        TestSupport.type(a, R.id.inputMessage, "The list is slow");
        TestSupport.click(a, R.id.btnSend);
        Intent email = chosen(a, R.string.feedback_send_chooser);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The recipient travels in EXTRA_EMAIL, which leaves the mailto URI bare.
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{a.getString(R.string.support_email_contact)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Speed", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body must start with the message and mention the sender's address; the rest of its
        // layout is not checked.
        assertTrue(body.startsWith("The list is slow"));
        assertTrue(body.contains("grower@example.com"));
    }

    @Test
    public void donationButtonsOpenTheirLinks() {
        // DonationsActivity is launched with the intent its own factory builds, not a bare one.
        DonationsActivity a = TestSupport.launch(DonationsActivity.class,
                DonationsActivity.intent(RuntimeEnvironment.getApplication()));
        TestSupport.click(a, R.id.btnPaypal);
        // Donation links start ACTION_VIEW without a chooser.
        Intent paypal = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, paypal.getAction());
        assertEquals(a.getString(R.string.donations_paypal_url), paypal.getDataString());
        TestSupport.click(a, R.id.btnLinkedIn);
        assertEquals(a.getString(R.string.donations_linkedin_url), TestSupport.nextStarted().getDataString());
    }

    @Test
    public void withNoAppToTakeThemFeedbackAndLinksSaySo() {
        // With activity checking on, Robolectric throws ActivityNotFoundException from
        // startActivity when nothing resolves the intent, so each screen must handle that and show
        // a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        DonationsActivity d = TestSupport.launch(DonationsActivity.class,
                DonationsActivity.intent(RuntimeEnvironment.getApplication()));
        TestSupport.click(d, R.id.btnPaypal);
        assertEquals(d.getString(R.string.donations_open_failed), ShadowToast.getTextOfLatestToast());
        FeedbackActivity f = TestSupport.launch(FeedbackActivity.class);
        TestSupport.type(f, R.id.inputEmail, "grower@example.com");
        TestSupport.type(f, R.id.inputSubject, "Speed");
        TestSupport.type(f, R.id.inputMessage, "The list is slow");
        TestSupport.click(f, R.id.btnSend);
        assertEquals(f.getString(R.string.feedback_no_email_app), ShadowToast.getTextOfLatestToast());
    }
}
