/*
 * Collects e-mail, subject and message, checks them in that order and stops at the first empty one
 * with a toast. It then hands an ACTION_SENDTO mailto intent to a chooser. The body is filled from
 * a template with the message, the e-mail, and the app version and device id from AccountStore.
 * The recipient is the support_email_contact resource.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountStore;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Feedback form: e-mail, subject and message are all required; the message goes to the support
 * address through the user's e-mail app, with the app version and device id below it.
 */
public class FeedbackActivity extends AppCompatActivity {

    /**
     * The fields are set in onCreate and read only when the send button is clicked.
     */
    private TextInputEditText inputEmail;
    private TextInputEditText inputSubject;
    private TextInputEditText inputMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_feedback);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.feedbackRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.feedback_menu), null, false, null);

        inputEmail = findViewById(R.id.inputEmail);
        inputSubject = findViewById(R.id.inputSubject);
        inputMessage = findViewById(R.id.inputMessage);
        findViewById(R.id.btnSend).setOnClickListener(v -> send());
    }

    private void send() {
        String email = text(inputEmail);
        String subject = text(inputSubject);
        String message = text(inputMessage);
        // Only the first missing field is reported; the user fixes the fields one at a time.
        if (email.isEmpty()) {
            Toast.makeText(this, R.string.feedback_email_required, Toast.LENGTH_SHORT).show();
            return;
        }
        if (subject.isEmpty()) {
            Toast.makeText(this, R.string.feedback_subject_required, Toast.LENGTH_SHORT).show();
            return;
        }
        if (message.isEmpty()) {
            Toast.makeText(this, R.string.feedback_message_required, Toast.LENGTH_SHORT).show();
            return;
        }
        // The template arguments are filled in this order: message, e-mail, version, device id.
        String body = getString(R.string.feedback_body_template, message, email,
                AccountStore.applicationVersion(this), AccountStore.deviceId(this));
        // SENDTO with a bare mailto: limits the handlers to e-mail apps. The recipient goes in
        // EXTRA_EMAIL as a one-element array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_email_contact)});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            // When nothing can take the intent, ActivityNotFoundException is caught and shown as a
            // toast.
            startActivity(Intent.createChooser(intent, getString(R.string.feedback_send_chooser)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.feedback_no_email_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null text becomes "". Trimming makes text of only spaces count as empty in send().
     */
    private static String text(TextInputEditText field) {
        return field.getText() == null ? "" : field.getText().toString().trim();
    }
}
