/*
 * Create/edit form for a harvest. A missing or 0 EXTRA_ID means a new record; any other id loads
 * that record for editing. onCreate inflates the form into the shell and wires the live yield
 * preview and the buttons. It then loads blocks, then varieties inside that callback. Only when
 * both lists are present does it bind an existing harvest or prefill from the first block. Spinner
 * positions are indexes into those same lists: bindHarvest maps ids to positions, and save maps
 * positions back to ids. save copies the form into the harvest object, writes it through the
 * repository and closes the screen.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.harvest;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Harvest create/edit form. Auto-fills area from the block and variety from
 * the block's current planting; shows live t/ha yield.
 */
public class HarvestEditActivity extends HarvestBaseActivity {

    public static final String EXTRA_ID = "extra_id";

    private long harvestId;
    /**
     * Starts as a fresh record for the create case. In edit mode it is replaced by the loaded
     * record, so save overwrites that record's fields in place before writing.
     */
    private Harvest harvest = new Harvest();
    /**
     * Spinner position i shows blocks.get(i). The same index correspondence holds for varieties
     * and spinnerVariety.
     */
    private List<Block> blocks = new ArrayList<>();
    private List<Variety> varieties = new ArrayList<>();

    private Spinner spinnerBlock;
    private Spinner spinnerVariety;
    private Spinner spinnerMethod;
    private TextInputEditText inputDate;
    private TextInputEditText inputWeather;
    private TextInputEditText inputOperator;
    private TextInputEditText inputBrix;
    private TextInputEditText inputTa;
    private TextInputEditText inputPh;
    private TextInputEditText inputWeight;
    private TextInputEditText inputArea;
    private TextInputEditText inputTruck;
    private TextInputEditText inputBin;
    private TextInputEditText inputDestination;
    private TextInputEditText inputNotes;

    private TextView yieldPreview;
    private MaterialButton btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);

        View root = findViewById(R.id.formRoot);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        harvestId = getIntent().getLongExtra(EXTRA_ID, 0L);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(harvestId == 0 ? R.string.harvest_new : R.string.harvest_edit),
                null, false, null);

        ViewGroup container = findViewById(R.id.formContainer);
        // With attachToRoot set to true the form is added to the container. The findViewById calls
        // below can only find its fields because of that.
        LayoutInflater.from(this).inflate(R.layout.form_harvest, container, true);

        spinnerBlock = findViewById(R.id.spinnerBlock);
        spinnerVariety = findViewById(R.id.spinnerVariety);
        spinnerMethod = findViewById(R.id.spinnerMethod);
        inputDate = findViewById(R.id.inputDate);
        inputWeather = findViewById(R.id.inputWeather);
        inputOperator = findViewById(R.id.inputOperator);
        inputBrix = findViewById(R.id.inputBrix);
        inputTa = findViewById(R.id.inputTa);
        inputPh = findViewById(R.id.inputPh);
        inputWeight = findViewById(R.id.inputWeight);
        inputArea = findViewById(R.id.inputArea);
        inputTruck = findViewById(R.id.inputTruck);
        inputBin = findViewById(R.id.inputBin);
        inputDestination = findViewById(R.id.inputDestination);
        inputNotes = findViewById(R.id.inputNotes);
        yieldPreview = findViewById(R.id.yieldPreview);
        btnDelete = findViewById(R.id.btnDelete);

        // Position 0 is machine and position 1 is hand. bindHarvest and save both depend on this
        // order.
        spinnerMethod.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{getString(R.string.harvest_method_machine),
                        getString(R.string.harvest_method_hand)}));

        // One watcher serves both fields. It also fires on programmatic setText, so prefill and
        // bindHarvest refresh the preview too.
        TextWatcher yieldWatcher = new SimpleWatcher(this::updateYieldPreview);
        inputWeight.addTextChangedListener(yieldWatcher);
        inputArea.addTextChangedListener(yieldWatcher);

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // The button is made visible only in edit mode. It deletes the loaded record and then
        // finishes.
        btnDelete.setOnClickListener(v -> repo().deleteHarvest(harvest, this::finish));

        // Blocks load first and varieties load inside this callback. The harvest or the prefill is
        // bound only after both lists exist, because position lookups need them.
        repo().getBlocks(b -> {
            blocks = b;
            List<String> names = new ArrayList<>();
            for (Block block : blocks) {
                // Each label is the block name, followed by its formatted area in parentheses when
                // an area is known.
                names.add(block.name
                        + (block.areaHa != null ? " (" + FormUtils.formatHa(block.areaHa) + ")" : ""));
            }
            spinnerBlock.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, names));
            spinnerBlock.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    // Auto-fill area (when empty) and variety from the selected block,
                    // for new harvests only.
                    if (harvestId != 0 || position < 0 || position >= blocks.size()) return;
                    Block block = blocks.get(position);
                    // Area is filled only when the field is blank, so a value the user typed is
                    // kept. The variety, by contrast, is always switched to the block's current
                    // one.
                    if (block.areaHa != null && (inputArea.getText() == null
                            || inputArea.getText().toString().trim().isEmpty())) {
                        inputArea.setText(String.valueOf(block.areaHa));
                    }
                    // The lookup is asynchronous, and the id is matched against the varieties
                    // list. If that list has not loaded yet, no position matches and the selection
                    // is left as it is.
                    repo().getCurrentVarietyId(block.id, varietyId -> {
                        if (varietyId != null) selectVariety(varietyId);
                    });
                    updateYieldPreview();
                }

                @Override
                public void onNothingSelected(android.widget.AdapterView<?> parent) { }
            });

            repo().getVarieties(v -> {
                varieties = v;
                List<String> varietyNames = new ArrayList<>();
                for (Variety variety : varieties) varietyNames.add(variety.name);
                spinnerVariety.setAdapter(new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_dropdown_item, varietyNames));

                // Edit mode: show delete and load the record. In onItemSelected, harvestId is
                // non-zero, so setting the block spinner during binding does not overwrite the
                // stored area or variety.
                if (harvestId != 0) {
                    btnDelete.setVisibility(View.VISIBLE);
                    repo().getHarvest(harvestId, h -> {
                        if (h == null) {
                            finish();
                            return;
                        }
                        harvest = h;
                        bindHarvest();
                    });
                } else if (!blocks.isEmpty()) {
                    Block first = blocks.get(0);
                    if (first.areaHa != null) inputArea.setText(String.valueOf(first.areaHa));
                    repo().getCurrentVarietyId(first.id, varietyId -> {
                        if (varietyId != null) selectVariety(varietyId);
                    });
                }
                updateYieldPreview();
            });
        });
    }

    /**
     * Copies the loaded record into the inputs. Null numbers leave their field untouched, through
     * setNum.
     */
    private void bindHarvest() {
        inputDate.setText(harvest.date);
        inputWeather.setText(harvest.weather);
        inputOperator.setText(harvest.operator);
        setNum(inputBrix, harvest.sugarBrix);
        setNum(inputTa, harvest.ta);
        setNum(inputPh, harvest.ph);
        setNum(inputWeight, harvest.weightTonnes);
        setNum(inputArea, harvest.areaHa);
        inputTruck.setText(harvest.truck);
        inputBin.setText(harvest.bin);
        inputDestination.setText(harvest.destinationWinery);
        inputNotes.setText(harvest.notes);

        // "HAND" selects position 1. Any other value, including null, selects machine at position
        // 0.
        spinnerMethod.setSelection("HAND".equals(harvest.method) ? 1 : 0);

        // If the stored block id is not in the list, the spinner keeps its current selection.
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.get(i).id == harvest.blockId) {
                spinnerBlock.setSelection(i);
                break;
            }
        }
        selectVariety(harvest.varietyId);
        updateYieldPreview();
    }

    /**
     * Linear search by id. With no match the spinner selection is left unchanged.
     */
    private void selectVariety(long varietyId) {
        for (int i = 0; i < varieties.size(); i++) {
            if (varieties.get(i).id == varietyId) {
                spinnerVariety.setSelection(i);
                break;
            }
        }
    }

    private void updateYieldPreview() {
        Double weight = FormUtils.parseDouble(inputWeight.getText());
        Double area = FormUtils.parseDouble(inputArea.getText());
        // !(area > 0) rejects zero, negative values and NaN. For example, 12 t over 2.5 ha gives
        // 4.8, while an area of 0 shows the "not available" text.
        if (weight == null || area == null || !(area > 0)) {
            yieldPreview.setText(R.string.harvest_yield_na);
        } else {
            yieldPreview.setText(getString(R.string.harvest_yield_format, weight / area));
        }
    }

    private void save() {
        String date = text(inputDate);
        // A date is required. Both lists must be non-empty because the spinner positions below
        // index into them.
        if (date.isEmpty() || blocks.isEmpty() || varieties.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        harvest.date = date;
        harvest.blockId = blocks.get(spinnerBlock.getSelectedItemPosition()).id;
        harvest.varietyId = varieties.get(spinnerVariety.getSelectedItemPosition()).id;
        // The inverse of the mapping in bindHarvest: position 1 stores "HAND" and anything else
        // stores "MACHINE".
        harvest.method = spinnerMethod.getSelectedItemPosition() == 1 ? "HAND" : "MACHINE";
        harvest.weather = text(inputWeather);
        harvest.operator = text(inputOperator);
        harvest.sugarBrix = FormUtils.parseDouble(inputBrix.getText());
        harvest.ta = FormUtils.parseDouble(inputTa.getText());
        harvest.ph = FormUtils.parseDouble(inputPh.getText());
        harvest.weightTonnes = FormUtils.parseDouble(inputWeight.getText());
        harvest.areaHa = FormUtils.parseDouble(inputArea.getText());
        harvest.truck = text(inputTruck);
        harvest.bin = text(inputBin);
        harvest.destinationWinery = text(inputDestination);
        harvest.notes = text(inputNotes);
        // Saves the same object that was loaded or created. The activity finishes only when the
        // save callback runs.
        repo().saveHarvest(harvest, this::finish);
    }

    private String text(TextInputEditText edit) {
        // The text is trimmed before it is passed to FormUtils.safe. A null Editable is passed on
        // as null.
        return FormUtils.safe(edit.getText() == null ? null : edit.getText().toString().trim());
    }

    /**
     * A null value writes nothing, so the field keeps its existing text.
     */
    private void setNum(TextInputEditText edit, Double value) {
        if (value != null) edit.setText(String.valueOf(value));
    }

    /** Simple TextWatcher helper that only reacts to text changes. */
    private static class SimpleWatcher implements TextWatcher {
        private final Runnable onChange;

        SimpleWatcher(Runnable onChange) {
            this.onChange = onChange;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            onChange.run();
        }
    }
}
