/*
 * Creates or edits one crushing record linked to a harvest, showing its conversion rate and
 * wastage live while the user types. onCreate reads the intent extras and wires the form, then
 * loads blocks, varieties and harvests in nested callbacks to build the harvest spinner. Only
 * after that does it load an existing record, preselect a requested harvest, or select the first
 * one. applyForm copies the views onto a Crushing and recalculates its derived values: recompute
 * runs it on a throwaway draft to fill the read-only fields, and save runs it on the held record
 * before passing it to the repository.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.crushing;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Crushing;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Edit (or create) a crushing. In batch mode ({@code EXTRA_HARVEST_ID})
 * the harvest is pre-selected, and the date and grape weight are
 * pre-filled from the harvest (t -> kg). Conversion rate and wastage
 * are computed live.
 */
public class CrushingEditActivity extends CrushingBaseActivity {

    /**
     * Id of the crushing to edit; a missing extra reads as 0, which the screen treats as a new
     * crushing (title, default date, hidden delete button).
     */
    public static final String EXTRA_ID = "extra_id";
    /**
     * Harvest to preselect for a new crushing; only consulted when EXTRA_ID is 0, because the
     * existing-record branch is checked first.
     */
    public static final String EXTRA_HARVEST_ID = "extra_harvest_id";

    /**
     * Starts as an empty entity so applyForm can copy harvestId, stemsKg, leesKg and id from it
     * even before any load finishes; replaced by the loaded record when editing.
     */
    private Crushing crushing = new Crushing();
    /**
     * Once loaded and non-empty, index i matches spinner position i, which is how applyForm and
     * selectHarvest map between positions and harvest ids.
     */
    private List<Harvest> harvests = new ArrayList<>();
    private long crushingId;
    private long preferredHarvestId;

    private Spinner spinnerHarvest;
    private TextInputEditText inputDate, inputGrapes, inputJuice, inputConversionRate,
            inputJuiceWeight, inputPomace, inputWastage, inputWastagePct, inputNotes,
            inputCrusher, inputPress, inputDestemmer, inputOperator,
            inputFreeRun, inputPressFraction;
    private MaterialButton btnDelete;
    /**
     * Set in the harvest callback; save refuses to run before this, since the spinner position
     * cannot yet be mapped to a harvest.
     */
    private boolean harvestsLoaded;
    /**
     * True while recompute writes the computed fields, so a nested recompute call returns at once
     * instead of writing them again.
     */
    private boolean updatingComputed;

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

        crushingId = getIntent().getLongExtra(EXTRA_ID, 0);
        preferredHarvestId = getIntent().getLongExtra(EXTRA_HARVEST_ID, 0);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(crushingId == 0 ? R.string.crushing_new : R.string.crushing_edit), null, false, null);

        ViewGroup container = findViewById(R.id.formContainer);
        LayoutInflater.from(this).inflate(R.layout.form_crushing, container, true);

        spinnerHarvest = findViewById(R.id.spinnerHarvest);
        inputDate = findViewById(R.id.inputDate);
        inputGrapes = findViewById(R.id.inputGrapes);
        inputJuice = findViewById(R.id.inputJuice);
        inputConversionRate = findViewById(R.id.inputConversionRate);
        inputJuiceWeight = findViewById(R.id.inputJuiceWeight);
        inputPomace = findViewById(R.id.inputPomace);
        inputWastage = findViewById(R.id.inputWastage);
        inputWastagePct = findViewById(R.id.inputWastagePct);
        inputNotes = findViewById(R.id.inputNotes);
        inputCrusher = findViewById(R.id.inputCrusher);
        inputPress = findViewById(R.id.inputPress);
        inputDestemmer = findViewById(R.id.inputDestemmer);
        inputOperator = findViewById(R.id.inputOperator);
        inputFreeRun = findViewById(R.id.inputFreeRun);
        inputPressFraction = findViewById(R.id.inputPressFraction);
        btnDelete = findViewById(R.id.btnDelete);

        // Because a new form already holds today's date, the spinner listener only copies a
        // harvest date if the user has cleared the field; the batch path further down overwrites
        // the date directly.
        if (crushingId == 0) inputDate.setText(today());

        // Recompute the read-only computed fields live as the inputs change.
        TextWatcher live = new SimpleWatcher(this::recompute);
        inputGrapes.addTextChangedListener(live);
        inputJuice.addTextChangedListener(live);
        inputJuiceWeight.addTextChangedListener(live);
        inputPomace.addTextChangedListener(live);

        // Batch mode: when a harvest is picked/preselected, pre-fill the date
        // and grape weight for a NEW crushing of it (never overwriting what the user
        // has typed or an existing crushing).
        spinnerHarvest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View v, int pos, long idSel) {
                // When there are no harvests the spinner still shows one placeholder label at
                // position 0, and this bound check keeps that position from indexing the empty
                // list.
                if (crushingId == 0 && pos >= 0 && pos < harvests.size()) {
                    Harvest h = harvests.get(pos);
                    if (text(inputDate).isEmpty() && h.date != null && !h.date.isEmpty()) {
                        inputDate.setText(h.date);
                    }
                    if (text(inputGrapes).isEmpty() && h.weightTonnes != null) {
                        // Harvest weight is in tonnes and the form takes kilograms, e.g. 2.35 t
                        // becomes "2350"; Locale.US keeps ASCII digits.
                        inputGrapes.setText(String.format(Locale.US, "%.0f", h.weightTonnes * 1000));
                        recompute();
                    }
                }
            }
            @Override public void onNothingSelected(AdapterView<?> parent) { }
        });

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // Deletes the held record, which is the loaded one because the button is only made visible
        // on the edit path.
        btnDelete.setOnClickListener(v -> repo().deleteCrushing(crushing, this::finish));

        // Build the harvest dropdown with readable labels, then load the record.
        repo().getBlocks(blocks -> {
            Map<Long, String> blockNames = new HashMap<>();
            for (Block b : blocks) blockNames.put(b.id, b.name);
            repo().getVarieties(varieties -> {
                Map<Long, String> varietyNames = new HashMap<>();
                for (Variety v : varieties) varietyNames.put(v.id, v.name);
                repo().getHarvests(list -> {
                    // A null list is treated as empty, so later checks can use isEmpty without a
                    // null test.
                    harvests = list != null ? list : new ArrayList<>();
                    harvestsLoaded = true;
                    List<String> labels = new ArrayList<>();
                    if (harvests.isEmpty()) {
                        labels.add(getString(R.string.crushing_no_harvest));
                    } else {
                        for (Harvest h : harvests) {
                            labels.add(FormUtils.safe(h.date) + " · "
                                    + blockNames.getOrDefault(h.blockId, "?") + " · "
                                    + varietyNames.getOrDefault(h.varietyId, "?"));
                        }
                    }
                    spinnerHarvest.setAdapter(new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_dropdown_item, labels));

                    // Precedence: an existing record wins, then a requested harvest, then the
                    // first harvest; a missing record closes the screen.
                    if (crushingId != 0) {
                        btnDelete.setVisibility(View.VISIBLE);
                        repo().getCrushing(crushingId, loaded -> {
                            if (loaded == null) { finish(); return; }
                            crushing = loaded;
                            bindCrushing();
                        });
                    } else if (preferredHarvestId != 0) {
                        selectHarvest(preferredHarvestId);
                        // In batch mode the harvest date replaces today's default, while grapes
                        // are only filled if still empty, so typed weights survive.
                        repo().getHarvest(preferredHarvestId, harvest -> {
                            if (harvest == null) return;
                            if (harvest.date != null && !harvest.date.isEmpty()) inputDate.setText(harvest.date);
                            if (harvest.weightTonnes != null && text(inputGrapes).isEmpty()) {
                                inputGrapes.setText(String.format(Locale.US, "%.0f", harvest.weightTonnes * 1000));
                            }
                            recompute();
                        });
                    } else if (!harvests.isEmpty()) {
                        spinnerHarvest.setSelection(0);
                    }
                });
            });
        });
    }

    private void bindCrushing() {
        inputDate.setText(crushing.date);
        // The grape figure comes from grapesForBalanceKg rather than a single stored field, and is
        // only written when non-null.
        Double grapes = crushing.grapesForBalanceKg();
        if (grapes != null) inputGrapes.setText(String.valueOf(grapes));
        setNum(inputJuice, crushing.juiceLitres);
        setNum(inputJuiceWeight, crushing.juiceWeightKg);
        setNum(inputPomace, crushing.pomaceKg);
        inputNotes.setText(crushing.notes);
        inputCrusher.setText(crushing.crusher);
        inputPress.setText(crushing.press);
        inputDestemmer.setText(crushing.destemmer);
        inputOperator.setText(crushing.operator);
        setNum(inputFreeRun, crushing.freeRunLitres);
        setNum(inputPressFraction, crushing.pressFractionLitres);
        // Selecting after the other fields are set is harmless, because the spinner listener only
        // pre-fills when crushingId is 0.
        selectHarvest(crushing.harvestId);
        recompute();
    }

    /**
     * An id with no matching harvest leaves the current selection unchanged.
     */
    private void selectHarvest(long harvestId) {
        for (int i = 0; i < harvests.size(); i++) {
            if (harvests.get(i).id == harvestId) {
                spinnerHarvest.setSelection(i);
                return;
            }
        }
    }

    /** Derive the read-only fields and write them to their views. */
    private void recompute() {
        if (updatingComputed) return;
        // A fresh entity is used so live previews never alter the held record; the draft still
        // borrows id, stems and lees from it.
        Crushing draft = applyForm(new Crushing());
        draft.recalculateDerived();
        updatingComputed = true;
        setComputed(inputConversionRate, draft.conversionRatePct);
        setComputed(inputWastage, draft.wastageKg);
        setComputed(inputWastagePct, draft.wastagePct);
        updatingComputed = false;
    }

    /** Apply the inputs onto {@code c} and recalculate its derived fields. */
    private Crushing applyForm(Crushing c) {
        // With no harvests the spinner holds only the placeholder, so the held harvestId is kept,
        // which is 0 for a new crushing.
        if (!harvests.isEmpty()) {
            int pos = spinnerHarvest.getSelectedItemPosition();
            if (pos >= 0 && pos < harvests.size()) c.harvestId = harvests.get(pos).id;
        } else {
            c.harvestId = crushing.harvestId;
        }
        c.date = text(inputDate);
        // One grapes input feeds both gross and net weight.
        c.grossWeightKg = c.netGrapesKg = FormUtils.parseDouble(inputGrapes.getText());
        c.juiceLitres = FormUtils.parseDouble(inputJuice.getText());
        c.juiceWeightKg = FormUtils.parseDouble(inputJuiceWeight.getText());
        c.pomaceKg = FormUtils.parseDouble(inputPomace.getText());
        c.notes = text(inputNotes);
        c.crusher = text(inputCrusher);
        c.press = text(inputPress);
        c.destemmer = text(inputDestemmer);
        c.operator = text(inputOperator);
        c.freeRunLitres = FormUtils.parseDouble(inputFreeRun.getText());
        c.pressFractionLitres = FormUtils.parseDouble(inputPressFraction.getText());
        c.stemsKg = crushing.stemsKg;  // balance fields round-trip unchanged
        c.leesKg = crushing.leesKg;
        c.id = crushing.id;
        // Recalculating here means the returned entity, whether draft or saved record, always
        // carries derived values consistent with its inputs.
        c.recalculateDerived();
        return c;
    }

    private void save() {
        // Checks run in order: harvests loaded, at least one harvest, a date, then a harvest
        // resolved from the spinner.
        if (!harvestsLoaded) {
            Toast.makeText(this, R.string.crushing_loading, Toast.LENGTH_SHORT).show();
            return;
        }
        if (harvests.isEmpty()) {
            Toast.makeText(this, R.string.crushing_need_harvest, Toast.LENGTH_LONG).show();
            return;
        }
        // A blank date is replaced with today instead of blocking the save.
        if (text(inputDate).isEmpty()) inputDate.setText(today());
        if (text(inputDate).isEmpty()) {
            Toast.makeText(this, R.string.crushing_need_date, Toast.LENGTH_SHORT).show();
            inputDate.requestFocus();
            return;
        }
        crushing = applyForm(crushing);
        // A harvestId of 0 means no valid spinner position was mapped, so the save is refused.
        if (crushing.harvestId == 0) {
            Toast.makeText(this, R.string.crushing_need_harvest, Toast.LENGTH_LONG).show();
            return;
        }
        repo().saveCrushing(crushing, this::finish);
    }

    private static String today() {
        // ISO-style date with Locale.US, so digits stay ASCII whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private String text(TextInputEditText e) {
        // Trims the text and passes null through FormUtils.safe, so callers compare the result
        // with isEmpty.
        return FormUtils.safe(e.getText() != null ? e.getText().toString().trim() : null);
    }

    private void setNum(TextInputEditText field, Double value) {
        // A null value leaves the field as it is, so unset numbers show as blank rather than
        // "null".
        if (value != null) field.setText(String.valueOf(value));
    }

    private void setComputed(TextInputEditText field, Double value) {
        // Two decimals, e.g. 62.456 becomes "62.46"; null clears the field.
        field.setText(value == null ? "" : String.format(Locale.US, "%.2f", value));
    }

    /**
     * Minimal {@link TextWatcher} that only acts after a change (most of
     * these callbacks are no-ops for our purposes).
     */
    private static class SimpleWatcher implements TextWatcher {
        private final Runnable onChange;

        SimpleWatcher(Runnable onChange) {
            this.onChange = onChange;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
        /**
         * Runs after every edit, including setText calls made by this screen, which is why
         * pre-fills trigger recompute themselves.
         */
        @Override public void afterTextChanged(Editable s) {
            onChange.run();
        }
    }
}
