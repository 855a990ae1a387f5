/*
 * Collects the account form and the consent to the terms. The form is filled from AccountStore,
 * and submit stores the profile only after both the form check and the terms box pass.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountFormBinder;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountProfile;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountStore;

/**
 * First screen of a fresh install: the account form and the terms box. Submitting registers the
 * account, which starts the trial, and goes on to the home screen.
 */
public class RegistrationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_registration);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.registrationRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        AccountFormBinder.setup(this);
        AccountFormBinder.bind(this, AccountStore.load(this));

        findViewById(R.id.cgvLabel).setOnClickListener(v -> startActivity(CgvActivity.intent(this)));
        findViewById(R.id.btnSubmit).setOnClickListener(v -> submit());
    }

    private void submit() {
        AccountProfile profile = AccountFormBinder.read(this);
        // showValidationError returns true once it has reported a problem, and nothing is saved in
        // that case.
        if (AccountFormBinder.showValidationError(this, profile)) return;
        CheckBox checkCgv = findViewById(R.id.checkCgv);
        if (!checkCgv.isChecked()) {
            Toast.makeText(this, R.string.registration_cgv_required, Toast.LENGTH_SHORT).show();
            return;
        }
        // The save only happens after both checks pass, so an unticked terms box leaves the store
        // unchanged.
        AccountStore.save(this, profile, true);
        Toast.makeText(this, R.string.registration_thank_you, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes registration off the back stack, so Back from the home screen does not
        // return to the form.
        finish();
    }
}
