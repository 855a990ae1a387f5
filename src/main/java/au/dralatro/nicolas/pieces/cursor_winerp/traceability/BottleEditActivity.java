/*
 * Edits or creates one bottle record, tying it to a bottle run and, optionally, a shipment.
 * onCreate reads the id extra (0 means a new bottle) and inflates the bottle form into the shared
 * form shell. It then loads runs, then shipments, and only after both spinners are filled loads
 * the bottle itself, so bind() can turn its run and shipment ids into spinner positions. save()
 * reads the fields back into the same Bottle object, turns spinner positions back into ids and
 * hands the bottle to the repository, which closes the screen when it completes.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.traceability;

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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Bottle;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BottleRun;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Shipment;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class BottleEditActivity extends TraceBaseActivity {

    /**
     * Intent extra key for the bottle id; if it is absent or 0, the form opens for a new bottle.
     */
    public static final String EXTRA_ID = "extra_id";

    private long bottleId;
    /**
     * Starts as an empty Bottle so save() has an object to fill in create mode; it is replaced by
     * the loaded record when editing.
     */
    private Bottle bottle = new Bottle();
    /**
     * These keep the order used to build the spinner labels, so a spinner position indexes
     * straight into them.
     */
    private List<BottleRun> runs = new ArrayList<>();
    private List<Shipment> shipments = new ArrayList<>();

    private Spinner spinnerRun;
    private Spinner spinnerShipment;
    private TextInputEditText inputCode;
    private TextInputEditText inputCase;
    private TextInputEditText inputNotes;
    private MaterialButton btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);
        // Pads the form root by the system bar insets so the content stays clear of the bars once
        // edge-to-edge drawing is on.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.formRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        // 0 is both the default and the create-mode signal; it picks the toolbar title and skips
        // loading a record.
        bottleId = getIntent().getLongExtra(EXTRA_ID, 0L);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(bottleId == 0 ? R.string.bottle_new : R.string.bottle_edit), null, false, null);
        LayoutInflater.from(this).inflate(R.layout.form_bottle, findViewById(R.id.formContainer), true);
        spinnerRun = findViewById(R.id.spinnerRun);
        spinnerShipment = findViewById(R.id.spinnerShipment);
        inputCode = findViewById(R.id.inputCode);
        inputCase = findViewById(R.id.inputCase);
        inputNotes = findViewById(R.id.inputNotes);
        btnDelete = findViewById(R.id.btnDelete);
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // Deletes whichever bottle is held when the button is clicked, then closes the screen once
        // the repository calls back.
        btnDelete.setOnClickListener(v -> repo().deleteBottle(bottle, this::finish));

        // The loads are nested so the run list and then the shipment list are in place before the
        // bottle is bound; binding earlier would find no spinner entries to select.
        repo().getBottleRuns(r -> {
            runs = r;
            List<String> labels = new ArrayList<>();
            for (BottleRun run : runs) {
                labels.add(FormUtils.safe(run.date) + " · " + FormUtils.safe(run.label));
            }
            spinnerRun.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
            repo().getShipments(s -> {
                shipments = s;
                List<String> shipLabels = new ArrayList<>();
                // The shipment spinner gets a leading "none" entry, so shipment i sits at position
                // i + 1; with two shipments, the second is at position 2.
                shipLabels.add(getString(R.string.none_option));
                for (Shipment sh : shipments) {
                    shipLabels.add(FormUtils.safe(sh.reference));
                }
                spinnerShipment.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, shipLabels));
                if (bottleId != 0) {
                    btnDelete.setVisibility(View.VISIBLE);
                    repo().getBottle(bottleId, b -> {
                        // If no bottle exists for the id, the editor closes instead of showing a
                        // blank form.
                        if (b == null) { finish(); return; }
                        bottle = b;
                        bind();
                    });
                }
            });
        });
    }

    private void bind() {
        inputCode.setText(bottle.code);
        inputCase.setText(bottle.caseCode);
        inputNotes.setText(bottle.notes);
        // Selects the first run whose id matches; if none matches, the spinner keeps its current
        // position.
        for (int i = 0; i < runs.size(); i++) {
            if (runs.get(i).id == bottle.bottleRunId) {
                spinnerRun.setSelection(i);
                break;
            }
        }
        if (bottle.shipmentId != null) {
            // Position 0 of the shipment spinner is the "none" entry
            for (int i = 0; i < shipments.size(); i++) {
                if (shipments.get(i).id == bottle.shipmentId) {
                    spinnerShipment.setSelection(i + 1);
                    break;
                }
            }
        } else {
            spinnerShipment.setSelection(0);
        }
    }

    private void save() {
        // With no runs the bottle has nothing to link to, and runs.get below would have no element
        // to return, so saving is refused.
        if (runs.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        String code = text(inputCode);
        if (code.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        bottle.code = code;
        // The spinner position maps directly into runs because the adapter labels were built in
        // the same order.
        bottle.bottleRunId = runs.get(spinnerRun.getSelectedItemPosition()).id;
        int spin = spinnerShipment.getSelectedItemPosition();
        // Position 0 (none) and -1 (no selection) both store a null shipment; otherwise one is
        // subtracted for the none entry, so position 3 stores shipments.get(2).id.
        bottle.shipmentId = spin <= 0 ? null : shipments.get(spin - 1).id;
        bottle.caseCode = text(inputCase);
        bottle.notes = text(inputNotes);
        repo().saveBottle(bottle, this::finish);
    }

    /**
     * Trims the field text; a null Editable passes null to FormUtils.safe.
     */
    private String text(TextInputEditText e) {
        return FormUtils.safe(e.getText() != null ? e.getText().toString().trim() : null);
    }
}
