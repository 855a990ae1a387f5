/*
 * Creates or edits one lab analysis of a wine batch: a date, a batch picked from a spinner,
 * several numeric measurements, colour and comments. An id of 0 means a new analysis, which can be
 * opened with a batch already selected through EXTRA_BATCH_ID. Batches load first and the stored
 * analysis or preferred batch is applied inside that same callback, so selection works against a
 * filled spinner. save requires a date and at least one batch, writes the form into the held
 * analysis and hands it to the repository with finish as the callback.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.lab;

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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.LabAnalysis;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class AnalysisEditActivity extends LabBaseActivity {

    public static final String EXTRA_ID = "extra_id";
    /** Optional: pre-select this batch on create. */
    public static final String EXTRA_BATCH_ID = "extra_batch_id";

    private long analysisId;
    /**
     * Zero when the caller gave none; only used for new analyses, since an edited analysis selects
     * its own stored batch.
     */
    private long preferredBatchId;
    /**
     * Blank until an existing analysis loads, so save has an object to fill.
     */
    private LabAnalysis analysis = new LabAnalysis();
    /**
     * Same order as the spinner labels (batch codes), so a spinner position indexes directly into
     * this list.
     */
    private List<WineBatch> batches = new ArrayList<>();

    private Spinner spinnerBatch;
    private TextInputEditText inputDate, inputAlcohol, inputSugar, inputPh, inputTa,
            inputVa, inputSo2, inputColour, inputTurbidity, inputComments;
    private MaterialButton btnDelete;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);
        View root = findViewById(R.id.formRoot);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets s = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(s.left, s.top, s.right, s.bottom);
            return insets;
        });

        analysisId = getIntent().getLongExtra(EXTRA_ID, 0);
        preferredBatchId = getIntent().getLongExtra(EXTRA_BATCH_ID, 0);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(analysisId == 0 ? R.string.analysis_new : R.string.analysis_edit),
                null, false, null);
        LayoutInflater.from(this).inflate(R.layout.form_analysis, findViewById(R.id.formContainer), true);

        spinnerBatch = findViewById(R.id.spinnerBatch);
        inputDate = findViewById(R.id.inputDate);
        inputAlcohol = findViewById(R.id.inputAlcohol);
        inputSugar = findViewById(R.id.inputSugar);
        inputPh = findViewById(R.id.inputPh);
        inputTa = findViewById(R.id.inputTa);
        inputVa = findViewById(R.id.inputVa);
        inputSo2 = findViewById(R.id.inputSo2);
        inputColour = findViewById(R.id.inputColour);
        inputTurbidity = findViewById(R.id.inputTurbidity);
        inputComments = findViewById(R.id.inputComments);
        btnDelete = findViewById(R.id.btnDelete);

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // Deletes the held analysis; the button is made visible only when an existing id was
        // given.
        btnDelete.setOnClickListener(v -> repo().deleteAnalysis(analysis, this::finish));

        repo().getBatches(list -> {
            batches = list;
            List<String> labels = new ArrayList<>();
            for (WineBatch batch : batches)
                labels.add(batch.code);
            spinnerBatch.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, labels));
            if (analysisId != 0) {
                btnDelete.setVisibility(View.VISIBLE);
                // A missing analysis closes the screen rather than leaving an empty form.
                repo().getAnalysis(analysisId, a -> {
                    if (a == null) {
                        finish();
                        return;
                    }
                    analysis = a;
                    bind();
                });
            } else if (preferredBatchId != 0) {
                // Reached only for a new analysis; when editing, bind selects the analysis's own
                // batch instead.
                selectBatch(preferredBatchId);
            }
        });
    }

    private void bind() {
        inputDate.setText(analysis.date);
        setNum(inputAlcohol, analysis.alcohol);
        setNum(inputSugar, analysis.sugar);
        setNum(inputPh, analysis.ph);
        setNum(inputTa, analysis.ta);
        setNum(inputVa, analysis.va);
        setNum(inputSo2, analysis.so2);
        inputColour.setText(analysis.colour);
        setNum(inputTurbidity, analysis.turbidity);
        inputComments.setText(analysis.comments);
        // Selection comes last and needs the batches already loaded, which the nested callback in
        // onCreate ensures.
        selectBatch(analysis.batchId);
    }

    private void selectBatch(long id) {
        // Finds the matching batch id by a linear scan, e.g. batches with ids 3 and 7 and id 7
        // select position 1; no match leaves the current selection.
        for (int i = 0; i < batches.size(); i++)
            if (batches.get(i).id == id) {
                spinnerBatch.setSelection(i);
                break;
            }
    }

    private void save() {
        String date = text(inputDate);
        // The batches check keeps the get call below from indexing an empty list.
        if (date.isEmpty() || batches.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        analysis.date = date;
        analysis.batchId = batches.get(spinnerBatch.getSelectedItemPosition()).id;
        // Numeric fields store whatever FormUtils.parseDouble returns; text fields go through the
        // trimming text helper.
        analysis.alcohol = FormUtils.parseDouble(inputAlcohol.getText());
        analysis.sugar = FormUtils.parseDouble(inputSugar.getText());
        analysis.ph = FormUtils.parseDouble(inputPh.getText());
        analysis.ta = FormUtils.parseDouble(inputTa.getText());
        analysis.va = FormUtils.parseDouble(inputVa.getText());
        analysis.so2 = FormUtils.parseDouble(inputSo2.getText());
        analysis.colour = text(inputColour);
        analysis.turbidity = FormUtils.parseDouble(inputTurbidity.getText());
        analysis.comments = text(inputComments);
        repo().saveAnalysis(analysis, this::finish);
    }

    private String text(TextInputEditText e) {
        return FormUtils.safe(e.getText() != null ? e.getText().toString().trim() : null);
    }

    /**
     * A null measurement leaves the field empty rather than showing "null"; a value such as 12.0
     * is shown as "12.0".
     */
    private void setNum(TextInputEditText e, Double v) {
        if (v != null)
            e.setText(String.valueOf(v));
    }
}
