/*
 * Account screen where the user edits their profile, sees the licence state and asks the server
 * for a licence. AccountFormBinder sets up the form and fills it from AccountStore.
 * refreshLicenceStatus turns LicenceAccess.evaluate into a status line and decides whether the
 * request button shows. requestLicence and save both validate and store the form, and may call
 * LicenceClient.submit. The saving and requestingLicence flags keep those two calls from
 * overlapping and are cleared in their callbacks, which then refresh the status.
 */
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

import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountFormBinder;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountProfile;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountStore;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.LicenceAccess;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.LicenceChecker;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.LicenceClient;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.ToolbarHelper;

import com.google.android.material.button.MaterialButton;

public class MyAccountActivity extends AppCompatActivity {

    private MaterialButton btnSave;
    private MaterialButton btnRequestLicence;
    private TextView licenceStatus;
    /**
     * Set while a save-triggered resync is running. Together with requestingLicence it stops
     * either action from starting while the other runs.
     */
    private boolean saving;
    private boolean requestingLicence;

    public static Intent intent(Context context) {
        return new Intent(context, MyAccountActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_my_account);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.myAccountRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.my_account_menu), null, false, null);

        AccountFormBinder.setup(this);
        AccountFormBinder.bind(this, AccountStore.load(this));

        licenceStatus = findViewById(R.id.licenceStatus);
        btnRequestLicence = findViewById(R.id.btnRequestLicence);
        btnRequestLicence.setOnClickListener(v -> requestLicence());
        refreshLicenceStatus();

        findViewById(R.id.linkCgv).setOnClickListener(v ->
                startActivity(CgvActivity.intent(this)));

        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(v -> save());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on each resume, so returning to this screen shows the current licence
        // state.
        refreshLicenceStatus();
    }

    /**
     * Maps the evaluated state to text. LICENSED hides the request button and every other state
     * shows it. The enabled state is set after the switch so it applies to all branches, and it
     * stays false while a request or save is running.
     */
    private void refreshLicenceStatus() {
        LicenceAccess.Status status = LicenceAccess.evaluate(this);
        switch (status.state) {
            case LICENSED: {
                // This branch reads status.check without a null test, so the LICENSED state relies
                // on check being set. A missing expiration date shows a dash.
                String expiry = status.check.expirationDate != null
                        ? status.check.expirationDate
                        : "—";
                licenceStatus.setText(getString(R.string.account_licence_valid_until, expiry));
                btnRequestLicence.setVisibility(View.GONE);
                break;
            }
            case TRIAL:
                licenceStatus.setText(getString(R.string.account_licence_trial, status.trialDaysLeft));
                btnRequestLicence.setVisibility(View.VISIBLE);
                break;
            case EXPIRED: {
                // Here check may be null, so both check and its date are tested before use.
                String expiry = status.check != null && status.check.expirationDate != null
                        ? status.check.expirationDate
                        : "—";
                licenceStatus.setText(getString(R.string.account_licence_expired, expiry));
                btnRequestLicence.setVisibility(View.VISIBLE);
                break;
            }
            case INVALID:
                licenceStatus.setText(reasonText(status.check));
                btnRequestLicence.setVisibility(View.VISIBLE);
                break;
            // Covers any other state; the pending flag chooses between the pending text and the
            // empty text.
            default:
                if (AccountStore.isLicencePending(this)) {
                    licenceStatus.setText(R.string.account_licence_pending);
                } else {
                    licenceStatus.setText(R.string.account_licence_empty);
                }
                btnRequestLicence.setVisibility(View.VISIBLE);
                break;
        }
        btnRequestLicence.setEnabled(!requestingLicence && !saving);
    }

    /**
     * Only device and email mismatches get their own message. A null check, bad signature, format
     * or payload, and any other reason all fall back to the generic invalid text.
     */
    private String reasonText(LicenceChecker.Result check) {
        if (check == null) {
            return getString(R.string.account_licence_invalid);
        }
        switch (check.reason) {
            case DEVICE_MISMATCH:
                return getString(R.string.account_licence_device_mismatch);
            case EMAIL_MISMATCH:
                return getString(R.string.account_licence_email_mismatch);
            case BAD_SIGNATURE:
            case BAD_FORMAT:
            case BAD_PAYLOAD:
                return getString(R.string.account_licence_invalid);
            default:
                return getString(R.string.account_licence_invalid);
        }
    }

    /**
     * Ignores a second tap or a tap during a save. An invalid form stops here after the binder
     * shows its error.
     */
    private void requestLicence() {
        if (requestingLicence || saving) return;
        AccountProfile profile = AccountFormBinder.read(this);
        if (AccountFormBinder.showValidationError(this, profile)) return;

        // The profile is stored before the network call, so edits are kept even if the request
        // fails.
        AccountStore.save(this, profile, true);

        requestingLicence = true;
        btnRequestLicence.setEnabled(false);
        btnSave.setEnabled(false);
        Toast.makeText(this, R.string.account_requesting_licence, Toast.LENGTH_SHORT).show();
        // Success with a valid status reloads the form from the store. Success without a valid
        // status and any failure both mark the licence pending. On failure, a null or
        // whitespace-only error shows the no-response message; otherwise the trimmed error text is
        // shown.
        LicenceClient.submit(this, profile, (success, error, status) -> {
            requestingLicence = false;
            btnSave.setEnabled(true);
            if (success && status != null && status.valid) {
                AccountFormBinder.bind(this, AccountStore.load(this));
                Toast.makeText(this, R.string.account_licence_received,
                        Toast.LENGTH_SHORT).show();
            } else if (success) {
                AccountStore.setLicencePending(this, true);
                Toast.makeText(this, R.string.account_licence_no_key,
                        Toast.LENGTH_LONG).show();
            } else {
                AccountStore.setLicencePending(this, true);
                String detail = error == null ? "" : error.trim();
                if (detail.isEmpty()) {
                    Toast.makeText(this, R.string.account_licence_no_response,
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this,
                            getString(R.string.account_licence_server_error, detail),
                            Toast.LENGTH_LONG).show();
                }
            }
            // Runs after requestingLicence is cleared, so this call is what re-enables the request
            // button; the callback never re-enables it directly.
            refreshLicenceStatus();
        });
    }

    /**
     * Contacts the server only when the email differs from the last synced one; otherwise it
     * stores the profile locally, confirms and refreshes the status.
     */
    private void save() {
        if (saving || requestingLicence) return;
        AccountProfile current = AccountFormBinder.read(this);
        if (AccountFormBinder.showValidationError(this, current)) return;

        String previousSyncedEmail = AccountStore.getLastSyncedEmail(this);
        boolean emailChanged = !current.email.equalsIgnoreCase(previousSyncedEmail);

        AccountStore.save(this, current, true);

        if (!emailChanged) {
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
            refreshLicenceStatus();
            return;
        }

        saving = true;
        btnSave.setEnabled(false);
        btnRequestLicence.setEnabled(false);
        Toast.makeText(this, R.string.account_resyncing, Toast.LENGTH_SHORT).show();
        // Unlike requestLicence, every outcome except success with a valid status marks the
        // licence pending and shows an error toast, including success with no key.
        LicenceClient.submit(this, current, (success, error, status) -> {
            saving = false;
            btnSave.setEnabled(true);
            if (success && status != null && status.valid) {
                AccountFormBinder.bind(this, AccountStore.load(this));
                Toast.makeText(this, R.string.account_resync_ok, Toast.LENGTH_SHORT).show();
            } else {
                AccountStore.setLicencePending(this, true);
                String detail = error == null ? "" : error.trim();
                if (detail.isEmpty()) {
                    Toast.makeText(this, R.string.account_licence_no_response,
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this,
                            getString(R.string.account_licence_server_error, detail),
                            Toast.LENGTH_LONG).show();
                }
            }
            // As in requestLicence, refreshing after saving is cleared is what re-enables the
            // request button.
            refreshLicenceStatus();
        });
    }
}
