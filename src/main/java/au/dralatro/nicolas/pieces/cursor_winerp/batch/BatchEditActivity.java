/*
 * Form for creating or editing one wine batch: an id of 0, the value when there is no extra, means
 * a new batch, and any other id loads that batch. onCreate inflates the batch form into a shell
 * layout, fills the status spinner, then loads the harvests. Only after the harvests arrive is an
 * existing batch loaded and bound, because bind() searches the harvest list to pick the spinner
 * position. save() checks the code, copies each field back into the same WineBatch object and
 * hands it to the repository, finishing when that callback runs.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.batch;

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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/** Add/edit a wine batch. */
public class BatchEditActivity extends BatchBaseActivity {

    public static final String EXTRA_ID = "extra_id";

    private long batchId;
    /**
     * Starts as an empty WineBatch, so a new batch is saved from this instance; for an existing id
     * it is replaced by the loaded record, which save() and delete then reuse.
     */
    private WineBatch batch = new WineBatch();
    /**
     * Held in spinner order shifted by one: spinner position p maps to harvests.get(p - 1), with
     * position 0 being the no-harvest entry.
     */
    private List<Harvest> harvests = new ArrayList<>();

    private Spinner spinnerHarvest;
    private Spinner spinnerStatus;
    private TextInputEditText inputCode, inputVolume, inputAlcohol, inputVintage;
    private TextInputEditText inputStyle, inputColour, inputOwner, inputClient, inputNotes;
    private MaterialSwitch switchOrganic;
    private MaterialSwitch switchBiodynamic;
    private MaterialButton btnDelete;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);

        View root = findViewById(R.id.formRoot);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        batchId = getIntent().getLongExtra(EXTRA_ID, 0);

        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(batchId == 0 ? R.string.batch_new : R.string.batch_edit),
                null, false, null);

        LayoutInflater.from(this).inflate(R.layout.form_batch,
                findViewById(R.id.formContainer), true);

        spinnerHarvest = findViewById(R.id.spinnerHarvest);
        spinnerStatus = findViewById(R.id.spinnerStatus);
        inputCode = findViewById(R.id.inputCode);
        inputVolume = findViewById(R.id.inputVolume);
        inputAlcohol = findViewById(R.id.inputAlcohol);
        inputVintage = findViewById(R.id.inputVintage);
        inputStyle = findViewById(R.id.inputStyle);
        inputColour = findViewById(R.id.inputColour);
        inputOwner = findViewById(R.id.inputOwner);
        inputClient = findViewById(R.id.inputClient);
        inputNotes = findViewById(R.id.inputNotes);
        switchOrganic = findViewById(R.id.switchOrganic);
        switchBiodynamic = findViewById(R.id.switchBiodynamic);
        btnDelete = findViewById(R.id.btnDelete);

        // Spinner positions line up with BatchLabels.statusKeys() because statusLabels is built
        // from that array in order; save() relies on this to turn the selected position back into
        // a key.
        spinnerStatus.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, BatchLabels.statusLabels(this)));

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // Deletes whatever batch is held; the button is made visible below only when an existing
        // id is being edited.
        btnDelete.setOnClickListener(v -> repo().deleteBatch(batch, this::finish));

        repo().getHarvests(list -> {
            harvests = list;
            List<String> labels = new ArrayList<>();
            // Label 0 is the no-harvest choice, and each harvest follows in list order as its date
            // and id, e.g. harvest 7 appears as its date followed by " (#7)".
            labels.add(getString(R.string.batch_none_harvest));
            for (Harvest h : harvests) labels.add(FormUtils.safe(h.date) + " (#" + h.id + ")");
            spinnerHarvest.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, labels));

            // The batch is fetched inside the harvest callback so that the list is in place before
            // bind() searches it; binding earlier would leave the harvest spinner at position 0.
            if (batchId != 0) {
                btnDelete.setVisibility(View.VISIBLE);
                repo().getBatch(batchId, b -> {
                    if (b == null) { finish(); return; }
                    batch = b;
                    bind();
                });
            }
        });
    }

    private void bind() {
        inputCode.setText(batch.code);
        setNum(inputVolume, batch.currentVolumeL);
        setNum(inputAlcohol, batch.currentAlcohol);
        // A null vintage leaves the field empty rather than showing "null".
        if (batch.vintage != null) inputVintage.setText(String.valueOf(batch.vintage));
        inputStyle.setText(batch.wineStyle);
        inputColour.setText(batch.colour);
        inputOwner.setText(batch.owner);
        inputClient.setText(batch.client);
        inputNotes.setText(batch.notes);
        switchOrganic.setChecked(batch.organic);
        switchBiodynamic.setChecked(batch.biodynamic);

        // Selects the status whose key equals batch.status; a null or unlisted status leaves the
        // spinner's current selection unchanged.
        String[] keys = BatchLabels.statusKeys();
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(batch.status)) { spinnerStatus.setSelection(i); break; }
        }
        if (batch.harvestId != null) {
            for (int i = 0; i < harvests.size(); i++) {
                // harvestId is unboxed for a primitive comparison; an id that is not in the list
                // leaves the harvest spinner unchanged.
                if (harvests.get(i).id == batch.harvestId.longValue()) {
                    // Position 0 is the "no harvest" entry.
                    spinnerHarvest.setSelection(i + 1);
                    break;
                }
            }
        }
    }

    private void save() {
        String code = text(inputCode);
        // Code is the only required field; if text() reduces it to empty, a toast is shown and
        // nothing is saved.
        if (code.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        batch.code = code;
        // The selected position indexes statusKeys() directly, so the spinner must keep the same
        // order as those keys.
        batch.status = BatchLabels.statusKeys()[spinnerStatus.getSelectedItemPosition()];
        batch.currentVolumeL = FormUtils.parseDouble(inputVolume.getText());
        batch.currentAlcohol = FormUtils.parseDouble(inputAlcohol.getText());
        Double vintage = FormUtils.parseDouble(inputVintage.getText());
        // Vintage is parsed as a double and truncated by intValue, e.g. "2021.7" becomes 2021; a
        // null parse result stores null.
        batch.vintage = vintage == null ? null : vintage.intValue();
        batch.wineStyle = text(inputStyle);
        batch.colour = text(inputColour);
        batch.owner = text(inputOwner);
        batch.client = text(inputClient);
        batch.notes = text(inputNotes);
        batch.organic = switchOrganic.isChecked();
        batch.biodynamic = switchBiodynamic.isChecked();

        int hPos = spinnerHarvest.getSelectedItemPosition();
        // Position 0, or -1 when nothing is selected, clears the harvest link; position p links
        // harvests.get(p - 1), e.g. position 2 links the second harvest.
        batch.harvestId = hPos <= 0 ? null : harvests.get(hPos - 1).id;

        // The same object is saved for new and existing batches, and the activity finishes in the
        // save callback.
        repo().saveBatch(batch, this::finish);
    }

    private String text(TextInputEditText edit) {
        // Trims the field text and passes null to FormUtils.safe when the Editable is null.
        return FormUtils.safe(edit.getText() == null ? null : edit.getText().toString().trim());
    }

    private void setNum(TextInputEditText edit, Double value) {
        // Null leaves the field empty; otherwise the Double's string form is shown, e.g. 750.0
        // appears as "750.0".
        if (value != null) edit.setText(String.valueOf(value));
    }
}
