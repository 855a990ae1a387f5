/*
 * Form for creating or editing one component of a blend: the batch it draws from, its percentage
 * and its volume. The intent supplies the blend id and, when editing, a component id; zero means a
 * new component. The blend and the batch list load through separate repository callbacks, and the
 * component itself is fetched only after the batches arrive so its batch can be selected in the
 * spinner. Typing a percentage recomputes a volume hint from the blend's target volume, and save
 * writes the component through the repository and closes the screen.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.blending;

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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Blend;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlendComponent;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Composition d'un assemblage : lot, % et volume dérivé.
 */
public class BlendComponentEditActivity extends BlendingBaseActivity {
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_BLEND_ID = "extra_blend_id";

    private Spinner spinnerBatch;
    private TextInputEditText inputPercentage;
    private TextInputEditText inputVolume;
    private TextView volumeHint;
    private MaterialButton btnDelete;

    private long componentId;
    private long blendId;
    private Blend blend;
    private List<WineBatch> batches = new ArrayList<>();
    private BlendComponent comp = new BlendComponent();

    @Override protected void onCreate(Bundle s) {
        super.onCreate(s);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.formRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        // A missing extra reads as 0, which the rest of the class treats as a new component: the
        // new title, a hidden delete button and no component load.
        componentId = getIntent().getLongExtra(EXTRA_ID, 0);
        blendId = getIntent().getLongExtra(EXTRA_BLEND_ID, 0);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(componentId == 0 ? R.string.blend_component_new : R.string.blend_component_edit),
                null, false, null);
        LayoutInflater.from(this).inflate(R.layout.form_blend_component,
                findViewById(R.id.formContainer), true);

        spinnerBatch = findViewById(R.id.spinnerBatch);
        inputPercentage = findViewById(R.id.inputPercentage);
        inputVolume = findViewById(R.id.inputVolume);
        volumeHint = findViewById(R.id.volumeHint);
        btnDelete = findViewById(R.id.btnDelete);

        inputPercentage.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { updateHint(); }
        });

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // The delete button is made visible only in edit mode; it deletes whatever comp holds and
        // closes the screen when the repository calls back.
        btnDelete.setOnClickListener(v ->
                repo().deleteBlendComponent(comp, this::finish));

        // The blend may arrive before or after a percentage is entered, so the hint is recomputed
        // here; earlier calls clear it while blend is still null.
        repo().getBlend(blendId, b -> { blend = b; updateHint(); });
        repo().getBatches(b -> {
            batches = b;
            List<String> codes = new ArrayList<>();
            for (WineBatch batch : batches) codes.add(batch.code);
            spinnerBatch.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, codes));
            // Loading the component inside the batch callback guarantees batches is filled when
            // bind() searches it for the spinner position.
            if (componentId != 0) {
                btnDelete.setVisibility(View.VISIBLE);
                repo().getBlendComponent(componentId, c -> {
                    if (c == null) { finish(); return; }
                    comp = c;
                    bind();
                });
            } else {
                comp.blendId = blendId;
            }
        });
    }

    private void bind() {
        if (comp.percentage != null) inputPercentage.setText(String.valueOf(comp.percentage));
        if (comp.volumeL != null) inputVolume.setText(String.valueOf(comp.volumeL));
        // A batch's index in batches is also its spinner index, because the adapter was built from
        // that list in order. If no batch matches, the spinner keeps its default selection.
        for (int i = 0; i < batches.size(); i++) {
            if (batches.get(i).id == comp.batchId) { spinnerBatch.setSelection(i); break; }
        }
        updateHint();
    }

    /** Indique le volume dérivé du % saisi et le pré-remplit si vide. */
    private void updateHint() {
        Double pct = FormUtils.parseDouble(inputPercentage.getText());
        // Without a blend, a target volume or a parsable percentage there is nothing to derive, so
        // the hint is emptied.
        if (blend == null || blend.targetVolumeL == null || pct == null) {
            volumeHint.setText("");
            return;
        }
        // A 1000 L target and 35 % give 350.0 L, written into the empty volume field as "350.0".
        // Once the field holds a value, later percentage changes only update the hint.
        double derived = blend.targetVolumeL * pct / 100.0;
        volumeHint.setText(getString(R.string.blend_auto_volume_hint, derived, blend.targetVolumeL));
        Editable manual = inputVolume.getText();
        if (manual == null || manual.toString().trim().isEmpty()) {
            inputVolume.setText(String.format("%.1f", derived));
        }
    }

    private void save() {
        // batches stays empty until the repository callback runs, and without this check the get()
        // on the spinner position below would fail.
        if (batches.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        Double pct = FormUtils.parseDouble(inputPercentage.getText());
        if (pct == null) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        comp.blendId = blendId;
        comp.batchId = batches.get(spinnerBatch.getSelectedItemPosition()).id;
        comp.percentage = pct;
        // A blank volume field leaves comp.volumeL unchanged. The target volume, which may be
        // null, is handed to the repository with the component.
        Double manual = FormUtils.parseDouble(inputVolume.getText());
        Double target = blend != null ? blend.targetVolumeL : null;
        if (manual != null) comp.volumeL = manual;
        repo().saveBlendComponent(comp, target, this::finish);
    }
}
