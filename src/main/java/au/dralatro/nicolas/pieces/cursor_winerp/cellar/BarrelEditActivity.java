/*
 * Shows a form that creates or edits a barrel, including which wine batch it currently holds. All
 * batches are loaded first and put into a spinner behind a leading "none" entry. Only after that,
 * in edit mode, is the barrel fetched and bound, so the spinner position for its batch already
 * exists. save() reads the fields back, maps the spinner position to a batch id and passes the
 * same barrel object to the repository, closing the screen when done.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.cellar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Barrel;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/** Create / edit a barrel. */
public class BarrelEditActivity extends CellarBaseActivity {

    public static final String EXTRA_ID = "extra_id";

    private Barrel barrel = new Barrel();
    private long barrelId;
    /**
     * Kept in the spinner's order without the leading "none" entry, so batch index i sits at
     * spinner position i + 1; both bind() and save() depend on that offset.
     */
    private List<WineBatch> batches = new ArrayList<>();

    private TextInputEditText inputCode, inputVolume, inputOak, inputToast, inputCooper,
            inputAge, inputLocation, inputFill, inputNotes;
    private Spinner spinnerBatch;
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

        // 0 means create mode: the new-barrel title is used and no barrel is loaded.
        barrelId = getIntent().getLongExtra(EXTRA_ID, 0);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(barrelId == 0 ? R.string.barrel_new : R.string.barrel_edit), null, false, null);

        LayoutInflater.from(this).inflate(R.layout.form_barrel, findViewById(R.id.formContainer), true);
        spinnerBatch = findViewById(R.id.spinnerBatch);
        inputCode = findViewById(R.id.inputCode);
        inputVolume = findViewById(R.id.inputVolume);
        inputOak = findViewById(R.id.inputOak);
        inputToast = findViewById(R.id.inputToast);
        inputCooper = findViewById(R.id.inputCooper);
        inputAge = findViewById(R.id.inputAge);
        inputLocation = findViewById(R.id.inputLocation);
        inputFill = findViewById(R.id.inputFill);
        inputNotes = findViewById(R.id.inputNotes);
        btnDelete = findViewById(R.id.btnDelete);

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // Delete acts on whatever barrel is currently held; the button is only made visible when
        // an id was passed.
        btnDelete.setOnClickListener(v -> repo().deleteBarrel(barrel, this::finish));

        repo().getBatches(list -> {
            batches = list;
            List<String> labels = new ArrayList<>();
            labels.add(getString(R.string.none_option));
            for (WineBatch b : batches) labels.add(b.code);
            spinnerBatch.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, labels));

            // Loading the barrel inside the batches callback makes sure batches and the spinner
            // adapter are set before bind() looks up the selected batch.
            if (barrelId != 0) {
                btnDelete.setVisibility(View.VISIBLE);
                repo().getBarrel(barrelId, b -> {
                    // When no barrel comes back for the id, the screen closes.
                    if (b == null) { finish(); return; }
                    barrel = b;
                    bind();
                });
            }
        });
    }

    private void bind() {
        inputCode.setText(barrel.code);
        setNum(inputVolume, barrel.volumeL);
        inputOak.setText(barrel.oak);
        inputToast.setText(barrel.toast);
        inputCooper.setText(barrel.cooper);
        if (barrel.ageYears != null) inputAge.setText(String.valueOf(barrel.ageYears));
        inputLocation.setText(barrel.location);
        setNum(inputFill, barrel.fillPct);
        inputNotes.setText(barrel.notes);
        if (barrel.currentBatchId != null) {
            // Linear search by id; with batches [A, B] and a barrel holding B's id, the match is
            // at index 1 and the spinner moves to position 2. No match leaves the selection
            // unchanged.
            for (int i = 0; i < batches.size(); i++) {
                if (batches.get(i).id == barrel.currentBatchId) {
                    // Position 0 is the "none" entry.
                    spinnerBatch.setSelection(i + 1);
                    break;
                }
            }
        }
    }

    private void save() {
        String code = text(inputCode);
        if (code.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        barrel.code = code;
        barrel.volumeL = FormUtils.parseDouble(inputVolume.getText());
        barrel.oak = text(inputOak);
        barrel.toast = text(inputToast);
        barrel.cooper = text(inputCooper);
        // Age is parsed as a decimal and truncated to whole years, so "3.7" is stored as 3; a null
        // parse result stores null.
        Double age = FormUtils.parseDouble(inputAge.getText());
        barrel.ageYears = age == null ? null : age.intValue();
        barrel.location = text(inputLocation);
        barrel.fillPct = FormUtils.parseDouble(inputFill.getText());
        barrel.notes = text(inputNotes);
        int sel = spinnerBatch.getSelectedItemPosition();
        // Position 0 ("none") and -1 (nothing selected) both clear the batch; position 2 maps to
        // batches.get(1).
        barrel.currentBatchId = sel <= 0 ? null : batches.get(sel - 1).id;
        repo().saveBarrel(barrel, this::finish);
    }

    private String text(TextInputEditText e) {
        return FormUtils.safe(e.getText() != null ? e.getText().toString().trim() : null);
    }

    /**
     * A null value leaves the field empty rather than showing "null".
     */
    private void setNum(TextInputEditText e, Double v) {
        if (v != null) e.setText(String.valueOf(v));
    }
}
