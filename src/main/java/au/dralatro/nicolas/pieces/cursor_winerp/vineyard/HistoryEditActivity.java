/*
 * Edits or creates one record that ties a vineyard block to a grape variety over a planting
 * period, inside a shared form shell. onCreate reads an entry id and a block id from the intent
 * and loads the variety list into a spinner. Only then, when the id is non-zero, it loads the
 * stored entry and fills the fields through bindHistory. save copies the fields back into the same
 * history object and hands it to the repository, which closes the screen on completion. Zero ids
 * mean a new entry.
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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlockVarietyHistory;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class HistoryEditActivity extends VineyardBaseActivity {

    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_BLOCK_ID = "extra_block_id";

    private long historyId;
    private long blockId;
    private BlockVarietyHistory history = new BlockVarietyHistory();
    private List<Variety> varieties = new ArrayList<>();

    private Spinner spinnerVariety;
    private TextInputEditText inputPlanting, inputRemoval, inputDensity, inputClone, inputRootstock, inputSpacing, inputNotes;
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
        // Zero for either extra means absent; a zero entry id selects the new-entry path below.
        historyId = getIntent().getLongExtra(EXTRA_ID, 0);
        blockId = getIntent().getLongExtra(EXTRA_BLOCK_ID, 0);

        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.history_add), null, false, null);

        ViewGroup container = findViewById(R.id.formContainer);
        // The history form is inflated into the shell's container before the findViewById calls
        // below, which could not find its fields otherwise.
        LayoutInflater.from(this).inflate(R.layout.form_history, container, true);

        spinnerVariety = findViewById(R.id.spinnerVariety);
        inputPlanting = findViewById(R.id.inputPlanting);
        inputRemoval = findViewById(R.id.inputRemoval);
        inputDensity = findViewById(R.id.inputDensity);
        inputClone = findViewById(R.id.inputClone);
        inputRootstock = findViewById(R.id.inputRootstock);
        inputSpacing = findViewById(R.id.inputSpacing);
        inputNotes = findViewById(R.id.inputNotes);
        btnDelete = findViewById(R.id.btnDelete);

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // Deletes the stored entry; the button shows only once the lookup has returned it.
        btnDelete.setOnClickListener(v -> repo().deleteHistory(history, this::finish));

        // The entry lookup is nested inside the varieties callback so that bindHistory runs only
        // after both the varieties list and the spinner adapter exist, since it matches the stored
        // variety id against that list by position.
        repo().getVarieties(list -> {
            varieties = list;
            List<String> names = new ArrayList<>();
            for (Variety variety : varieties) {
                names.add(variety.name);
            }
            spinnerVariety.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, names));

            if (historyId != 0) {
                repo().getHistory(historyId, h -> {
                    // A lookup that returns null closes the screen instead of leaving a form with
                    // no stored entry behind it.
                    if (h == null) {
                        finish();
                        return;
                    }
                    history = h;
                    btnDelete.setVisibility(View.VISIBLE);
                    // The stored block id replaces the one from the intent, so editing works even
                    // when the caller passed no block id.
                    blockId = h.blockId;
                    bindHistory();
                });
            } else {
                // For a new entry the block comes only from the intent, and save rejects it while
                // it is zero.
                history.blockId = blockId;
            }
        });
    }

    private void bindHistory() {
        inputPlanting.setText(history.plantingDate);
        inputRemoval.setText(history.removalDate);
        // A null density leaves the field as inflated instead of filling it with the text "null".
        if (history.density != null) {
            inputDensity.setText(String.valueOf(history.density));
        }
        inputClone.setText(history.clone);
        inputRootstock.setText(history.rootstock);
        inputSpacing.setText(history.spacing);
        inputNotes.setText(history.notes);
        // Linear search by id: with varieties of ids 5 and 9 and a stored variety id of 9,
        // position 1 is selected; if no id matches, the spinner keeps its current selection.
        for (int i = 0; i < varieties.size(); i++) {
            if (varieties.get(i).id == history.varietyId) {
                spinnerVariety.setSelection(i);
                break;
            }
        }
    }

    private void save() {
        // An empty variety list also covers a save pressed before the varieties callback has run,
        // and it guards the position lookup below, which would have no element to read.
        if (varieties.isEmpty() || blockId == 0) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        String plantingDate = text(inputPlanting);
        if (plantingDate.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }

        history.blockId = blockId;
        // The spinner adapter was built from varieties in the same order, so the selected position
        // indexes straight into that list.
        history.varietyId = varieties.get(spinnerVariety.getSelectedItemPosition()).id;
        history.plantingDate = plantingDate;
        String removal = text(inputRemoval);
        // A blank removal date is stored as null, while the other optional text fields keep
        // whatever text returns.
        history.removalDate = removal.isEmpty() ? null : removal;
        history.density = FormUtils.parseDouble(inputDensity.getText());
        history.clone = text(inputClone);
        history.rootstock = text(inputRootstock);
        history.spacing = text(inputSpacing);
        history.notes = text(inputNotes);

        repo().saveHistory(history, this::finish);
    }

    /**
     * Trims the field's text; a null Editable is handed to FormUtils.safe as null.
     */
    private String text(TextInputEditText input) {
        return FormUtils.safe(input.getText() != null ? input.getText().toString().trim() : null);
    }
}
