package au.dralatro.nicolas.pieces.cursor_winerp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountStore;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.LicenceAccess;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.LicenceClient;

/**
 * Shown instead of the home screen when the trial is over and no licence verifies. It explains
 * why, opens My account, retries the licence request, and returns home once access is allowed.
 */
public class LicenceBlockedActivity extends AppCompatActivity {

    public static Intent intent(Context context) {
        return new Intent(context, LicenceBlockedActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_licence_blocked);
        View root = findViewById(R.id.licenceBlockedRoot);
        // The bars are added to the layout's own padding, which keeps the content off the edges.
        int left = root.getPaddingLeft(), top = root.getPaddingTop();
        int right = root.getPaddingRight(), bottom = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            return insets;
        });

        findViewById(R.id.btnOpenAccount).setOnClickListener(v ->
                startActivity(MyAccountActivity.intent(this)));
        findViewById(R.id.btnRetryLicence).setOnClickListener(v ->
                LicenceClient.submit(this, AccountStore.load(this), (ok, message, result) -> {
                    // A refusal is shown as My account shows it: the server's message, or no
                    // response when there is none.
                    if (!ok) {
                        // A blank or whitespace-only message counts as no response.
                        String detail = message.trim();
                        Toast.makeText(this, detail.isEmpty() ? getString(R.string.account_licence_no_response)
                                : getString(R.string.account_licence_server_error, detail), Toast.LENGTH_LONG).show();
                    }
                    // Runs after success and failure alike, so a licence that now verifies goes
                    // straight home.
                    refresh();
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on each return, such as back from My account, so a change made there takes
        // effect here.
        refresh();
    }

    /**
     * Goes home when access is allowed; otherwise picks the text for the current state.
     */
    private void refresh() {
        LicenceAccess.Status status = LicenceAccess.evaluate(this);
        if (status.allowed) {
            startActivity(new Intent(this, MainActivity.class));
            // Finished so Back from the home screen does not land here again.
            finish();
            return;
        }
        int message;
        switch (status.state) {
            case EXPIRED:
                message = R.string.licence_blocked_expired;
                break;
            case MISSING:
                message = R.string.licence_blocked_missing;
                break;
            // Any state other than expired or missing gets the invalid-licence text.
            default:
                message = R.string.licence_blocked_invalid;
                break;
        }
        ((TextView) findViewById(R.id.licenceBlockedMessage)).setText(message);
    }
}
