/*
 * Shows a form that creates a new blend or edits an existing one, depending on whether a non-zero
 * id arrives in the launching intent. In edit mode the stored blend is fetched through the
 * repository and copied into the fields by bind(). save() copies the trimmed fields back into the
 * same object, hands it to the repository and closes the screen once that finishes. Delete acts on
 * that same object and then closes.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.blending;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Blend;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** Create / edit a blend. */
public class BlendEditActivity extends BlendingBaseActivity {

    public static final String EXTRA_ID = "extra_id";

    /**
     * Starts as an empty entity so create mode has something to fill; in edit mode it is replaced
     * by the loaded blend, so save and delete act on that stored record.
     */
    private Blend blend = new Blend();
    private long blendId;

    private TextInputEditText inputName, inputDate, inputTarget, inputNotes;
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

        // A missing extra yields 0, which the rest of the class treats as create mode: it picks
        // the new-blend title and skips loading.
        blendId = getIntent().getLongExtra(EXTRA_ID, 0);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(blendId == 0 ? R.string.blend_new : R.string.blend_edit), null, false, null);

        // Attaching the form into the shell's container is what lets the findViewById calls below
        // find the input fields.
        LayoutInflater.from(this).inflate(R.layout.form_blend, findViewById(R.id.formContainer), true);
        inputName = findViewById(R.id.inputName);
        inputDate = findViewById(R.id.inputDate);
        inputTarget = findViewById(R.id.inputTarget);
        inputNotes = findViewById(R.id.inputNotes);
        btnDelete = findViewById(R.id.btnDelete);

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        btnDelete.setOnClickListener(v ->
                repo().deleteBlend(blend, this::finish));

        if (blendId != 0) {
            btnDelete.setVisibility(View.VISIBLE);
            repo().getBlend(blendId, b -> {
                // When no blend comes back for the id, the screen closes rather than showing an
                // empty form.
                if (b == null) { finish(); return; }
                blend = b;
                bind();
            });
        }
    }

    private void bind() {
        inputName.setText(blend.name);
        inputDate.setText(blend.date);
        // A null target leaves the field blank instead of the text "null"; a stored 250.0 shows as
        // "250.0".
        if (blend.targetVolumeL != null) {
            inputTarget.setText(String.valueOf(blend.targetVolumeL));
        }
        inputNotes.setText(blend.notes);
    }

    private void save() {
        String name = text(inputName);
        // Name is the only required field; an empty or whitespace-only entry shows a toast and
        // nothing is saved.
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        blend.name = name;
        blend.date = text(inputDate);
        blend.targetVolumeL = FormUtils.parseDouble(inputTarget.getText());
        blend.notes = text(inputNotes);
        repo().saveBlend(blend, this::finish);
    }

    private String text(TextInputEditText e) {
        return FormUtils.safe(e.getText() != null ? e.getText().toString().trim() : null);
    }
}
