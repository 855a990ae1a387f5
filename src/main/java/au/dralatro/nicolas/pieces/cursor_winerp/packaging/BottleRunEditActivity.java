/*
 * Form screen that creates a new bottling run or edits an existing one. An id of 0 in the intent
 * means a new run. Batches load first and fill the spinner. Only then is an existing run fetched
 * and copied into the fields, so bind() can match the run's batch to a spinner position. Edits to
 * bottle size or volume refresh a bottle-count preview. Save copies the fields back into the same
 * run object and hands it to the repository, and delete removes it; both finish the screen when
 * the repository calls back.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.packaging;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BottleRun;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class BottleRunEditActivity extends PackagingBaseActivity {

    /**
     * Key for the run id that callers put in the intent; when it is absent, getLongExtra returns
     * 0, which starts a new run.
     */
    public static final String EXTRA_ID = "extra_id";
    private long runId;
    /**
     * Starts as a blank entity so saving a new run has an object to fill; when editing, it is
     * replaced by the loaded run and save writes into that object.
     */
    private BottleRun run = new BottleRun();
    /**
     * Kept in the same order as the spinner entries, so a spinner position is also an index into
     * this list; empty until the repository callback runs.
     */
    private List<WineBatch> batches = new ArrayList<>();

    private Spinner spinnerBatch;
    private TextInputEditText inputDate;
    private TextInputEditText inputSize;
    private TextInputEditText inputVolume;
    private TextView bottlesPreview;
    private TextInputEditText inputClosure;
    private TextInputEditText inputCapsule;
    private TextInputEditText inputLabel;
    private TextInputEditText inputBackLabel;
    private TextInputEditText inputCarton;
    private TextInputEditText inputPallet;
    private TextInputEditText inputNotes;
    private MaterialButton btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);
        // Edge-to-edge lets content draw behind the system bars, so the root is padded by the bar
        // insets to keep the form visible.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.formRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        runId = getIntent().getLongExtra(EXTRA_ID, 0);

        // The title depends only on whether an id was passed, before any data has loaded.
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(runId == 0 ? R.string.bottle_run_new : R.string.bottle_run_edit), null, false, null);
        LayoutInflater.from(this)
                .inflate(R.layout.form_bottle_run, findViewById(R.id.formContainer), true);

        spinnerBatch = findViewById(R.id.spinnerBatch);
        inputDate = findViewById(R.id.inputDate);
        inputSize = findViewById(R.id.inputSize);
        inputVolume = findViewById(R.id.inputVolume);
        bottlesPreview = findViewById(R.id.bottlesPreview);
        inputClosure = findViewById(R.id.inputClosure);
        inputCapsule = findViewById(R.id.inputCapsule);
        inputLabel = findViewById(R.id.inputLabel);
        inputBackLabel = findViewById(R.id.inputBackLabel);
        inputCarton = findViewById(R.id.inputCarton);
        inputPallet = findViewById(R.id.inputPallet);
        inputNotes = findViewById(R.id.inputNotes);
        btnDelete = findViewById(R.id.btnDelete);

        // Only afterTextChanged does work, so the preview is recomputed once per edit of size or
        // volume.
        TextWatcher preview = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { updatePreview(); }
        };
        inputSize.addTextChangedListener(preview);
        inputVolume.addTextChangedListener(preview);

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // The delete button stays hidden unless an id was passed, since only the edit branch below
        // makes it visible.
        btnDelete.setOnClickListener(v -> repo().deleteBottleRun(run, this::finish));

        // The run is fetched inside this callback so that bind() runs only after batches and the
        // spinner adapter are set up.
        repo().getBatches(list -> {
            batches = list;
            List<String> labels = new ArrayList<>();
            for (WineBatch b : batches) labels.add(b.code);
            spinnerBatch.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
            if (runId != 0) {
                btnDelete.setVisibility(View.VISIBLE);
                repo().getBottleRun(runId, loaded -> {
                    // If no run exists for the id, the screen closes instead of showing an empty
                    // form.
                    if (loaded == null) { finish(); return; }
                    run = loaded;
                    bind();
                });
            } else {
                updatePreview();
            }
        });
    }

    /**
     * Copies the loaded run into the inputs; the spinner is set to the first batch whose id equals
     * run.batchId and stays at its default position when none matches.
     */
    private void bind() {
        inputDate.setText(run.date);
        setNum(inputSize, run.bottleSizeMl);
        setNum(inputVolume, run.volumeL);
        inputClosure.setText(run.closure);
        inputCapsule.setText(run.capsule);
        inputLabel.setText(run.label);
        inputBackLabel.setText(run.backLabel);
        inputCarton.setText(run.carton);
        inputPallet.setText(run.pallet);
        inputNotes.setText(run.notes);
        for (int i = 0; i < batches.size(); i++) {
            if (batches.get(i).id == run.batchId) { spinnerBatch.setSelection(i); break; }
        }
        updatePreview();
    }

    /**
     * Bottle count is floor(volume in litres × 1000 / size in ml); for example, 225 L at 750 ml
     * gives 225000 / 750 = 300, and 100 L at 750 ml gives 133.33, shown as 133.
     */
    private void updatePreview() {
        Double size = FormUtils.parseDouble(inputSize.getText());
        Double volume = FormUtils.parseDouble(inputVolume.getText());
        // Clears the preview when either value is missing or the size is not positive; the negated
        // test also rejects NaN, and it keeps the division below from seeing zero.
        if (size == null || volume == null || !(size > 0)) {
            bottlesPreview.setText("");
            return;
        }
        int bottles = (int) Math.floor((volume * 1000.0) / size);
        bottlesPreview.setText(getString(R.string.bottle_run_preview, bottles));
    }

    /**
     * Refuses to save with a toast when there are no batches, because a run needs a batch id taken
     * from the spinner selection.
     */
    private void save() {
        if (batches.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        // Works because the adapter was built from this same list in the same order.
        run.batchId = batches.get(spinnerBatch.getSelectedItemPosition()).id;
        run.date = text(inputDate);
        // Numeric fields are stored as the parsed Double, which may be null when the input is
        // empty or unparsable.
        run.bottleSizeMl = FormUtils.parseDouble(inputSize.getText());
        run.volumeL = FormUtils.parseDouble(inputVolume.getText());
        run.closure = text(inputClosure);
        run.capsule = text(inputCapsule);
        run.label = text(inputLabel);
        run.backLabel = text(inputBackLabel);
        run.carton = text(inputCarton);
        run.pallet = text(inputPallet);
        run.notes = text(inputNotes);
        repo().saveBottleRun(run, this::finish);
    }

    /**
     * Trims the field text and passes it through FormUtils.safe; a null Editable is passed on as
     * null.
     */
    private String text(TextInputEditText field) {
        return FormUtils.safe(field.getText() != null ? field.getText().toString().trim() : null);
    }

    /**
     * Leaves the field untouched for null; otherwise Double's string form is used, so 750 shows as
     * "750.0".
     */
    private void setNum(TextInputEditText field, Double value) {
        if (value != null) field.setText(String.valueOf(value));
    }
}
