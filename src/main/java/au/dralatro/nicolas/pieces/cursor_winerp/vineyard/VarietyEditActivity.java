/*
 * Form for creating or editing one grape variety with a name and a colour. An id of 0 in the
 * intent means a new variety. Any other id loads the variety through the repository, fills the
 * form and shows the delete button. Save and delete both go through the repository and close the
 * screen when it calls back.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class VarietyEditActivity extends VineyardBaseActivity {

    public static final String EXTRA_ID = "extra_id";
    /**
     * Stored colour values, in the same order as the spinner labels. The order must match because
     * the spinner position indexes this array directly on load and save.
     */
    private static final String[] COLOUR_KEYS = {"red", "white", "rose"};

    private long varietyId;
    private TextInputEditText inputName;
    private Spinner spinnerColour;
    private MaterialButton btnDelete;
    /**
     * Starts as a blank entity and is replaced by the loaded one, so when editing, save passes the
     * loaded entity back to the repository.
     */
    private Variety variety = new Variety();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.formRoot), (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        varietyId = getIntent().getLongExtra(EXTRA_ID, 0);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(varietyId == 0 ? R.string.variety_new : R.string.variety_edit),
                null, false, null);

        ViewGroup container = findViewById(R.id.formContainer);
        LayoutInflater.from(this).inflate(R.layout.form_variety, container, true);

        inputName = findViewById(R.id.inputName);
        spinnerColour = findViewById(R.id.spinnerColour);
        btnDelete = findViewById(R.id.btnDelete);

        String[] labels = {
                getString(R.string.variety_red),
                getString(R.string.variety_white),
                getString(R.string.variety_rose)
        };
        spinnerColour.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, labels));

        findViewById(R.id.btnSave).setOnClickListener(view -> save());
        btnDelete.setOnClickListener(view -> repo().deleteVariety(variety, this::finish));

        if (varietyId != 0) {
            btnDelete.setVisibility(View.VISIBLE);
            // If no variety is found, the screen just closes. A stored colour that matches none of
            // the keys leaves the spinner on its first entry.
            repo().getVariety(varietyId, loaded -> {
                if (loaded == null) {
                    finish();
                    return;
                }
                variety = loaded;
                inputName.setText(loaded.name);
                for (int i = 0; i < COLOUR_KEYS.length; i++) {
                    if (COLOUR_KEYS[i].equals(loaded.colour)) {
                        spinnerColour.setSelection(i);
                        break;
                    }
                }
            });
        }
    }

    private void save() {
        // The name is trimmed before the empty check, so a name made only of spaces is rejected
        // with the required-field toast.
        String name = FormUtils.safe(inputName.getText() != null ? inputName.getText().toString().trim() : null);
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        variety.name = name;
        // The spinner position picks the stored key; for example, position 1 stores "white".
        variety.colour = COLOUR_KEYS[spinnerColour.getSelectedItemPosition()];
        repo().saveVariety(variety, this::finish);
    }
}
