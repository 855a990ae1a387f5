/*
 * Creates or edits one grower in a form inflated into a shared shell layout. An id extra of 0, or
 * none at all, means a new grower; otherwise the record is loaded into the fields and the delete
 * button is shown. Save copies the trimmed fields into the held Grower and closes the screen when
 * the repository calls back. Delete does the same through deleteGrower.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Grower;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class GrowerEditActivity extends VineyardBaseActivity {

    public static final String EXTRA_ID = "extra_id";

    /**
     * Starts as a blank Grower so save works for a new record; in edit mode it is replaced by the
     * loaded object, so save sends that object back rather than a new one.
     */
    private Grower grower = new Grower();
    private long growerId;

    private TextInputEditText inputName;
    private TextInputEditText inputAbn;
    private TextInputEditText inputContact;
    private TextInputEditText inputPhone;
    private TextInputEditText inputAddress;
    private MaterialButton btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.formRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // getLongExtra falls back to 0 when no id is passed, and 0 is the new-grower marker
        // checked below and for the title.
        growerId = getIntent().getLongExtra(EXTRA_ID, 0L);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(growerId == 0 ? R.string.grower_new : R.string.grower_edit),
                null, false, null);

        ViewGroup container = findViewById(R.id.formContainer);
        LayoutInflater.from(this).inflate(R.layout.form_grower, container, true);

        inputName = findViewById(R.id.inputName);
        inputAbn = findViewById(R.id.inputAbn);
        inputContact = findViewById(R.id.inputContact);
        inputPhone = findViewById(R.id.inputPhone);
        inputAddress = findViewById(R.id.inputAddress);
        btnDelete = findViewById(R.id.btnDelete);

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        btnDelete.setOnClickListener(v -> delete());

        if (growerId != 0) {
            btnDelete.setVisibility(View.VISIBLE);
            repo().getGrower(growerId, loaded -> {
                // A record the repository cannot find closes the form instead of leaving an empty
                // edit screen.
                if (loaded == null) {
                    finish();
                    return;
                }
                grower = loaded;
                inputName.setText(grower.name);
                inputAbn.setText(grower.abn);
                inputContact.setText(grower.contact);
                inputPhone.setText(grower.phone);
                inputAddress.setText(grower.address);
            });
        }
    }

    private void save() {
        // Name is the only required field: an empty or whitespace-only name shows a toast and
        // nothing is saved.
        String name = FormUtils.safe(inputName.getText() == null ? null : inputName.getText().toString()).trim();
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        grower.name = name;
        // Optional fields go through text(), so blank inputs are stored as empty strings, never
        // null.
        grower.abn = text(inputAbn);
        grower.contact = text(inputContact);
        grower.phone = text(inputPhone);
        grower.address = text(inputAddress);
        // finish is the completion callback, so the screen closes only once the repository reports
        // the save done.
        repo().saveGrower(grower, this::finish);
    }

    private void delete() {
        repo().deleteGrower(grower, this::finish);
    }

    /**
     * Trims the field's text and maps a null Editable to ""; e.g. "  0400 " becomes "0400".
     */
    private String text(TextInputEditText edit) {
        return FormUtils.safe(edit.getText() == null ? null : edit.getText().toString().trim());
    }
}
