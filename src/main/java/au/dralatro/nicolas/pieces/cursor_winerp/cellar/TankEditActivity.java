/*
 * Edits one Tank through a form inflated into a shared shell. Batches are loaded into the spinner
 * first; for an existing id the tank is then loaded and bind() copies it into the fields. save()
 * copies the fields back and passes the tank to the repository. Spinner position p above 0 stands
 * for batches.get(p - 1), which both bind() and save() rely on. Saving or deleting closes the
 * screen through the repository callback.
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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Tank;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/** Create / edit a tank. */
public class TankEditActivity extends CellarBaseActivity {

    /**
     * Intent key for the tank id; absent or 0 means a new tank.
     */
    public static final String EXTRA_ID = "extra_id";

    /**
     * Starts as a fresh Tank, which save() fills in for a new tank. For an existing id it is
     * replaced by the loaded tank, so saving carries that tank's own fields, id included.
     */
    private Tank tank = new Tank();
    /**
     * 0 when creating a new tank.
     */
    private long tankId;
    /**
     * Empty until getBatches answers; its order sets the spinner's order after the none entry.
     */
    private List<WineBatch> batches = new ArrayList<>();

    private TextInputEditText inputName, inputCapacity, inputVolume, inputShape, inputMaterial,
            inputCleaning, inputNotes;
    private MaterialSwitch switchTemp;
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

        tankId = getIntent().getLongExtra(EXTRA_ID, 0);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(tankId == 0 ? R.string.tank_new : R.string.tank_edit), null, false, null);

        LayoutInflater.from(this).inflate(R.layout.form_tank, findViewById(R.id.formContainer), true);
        inputName = findViewById(R.id.inputName);
        inputCapacity = findViewById(R.id.inputCapacity);
        inputVolume = findViewById(R.id.inputVolume);
        inputShape = findViewById(R.id.inputShape);
        inputMaterial = findViewById(R.id.inputMaterial);
        inputCleaning = findViewById(R.id.inputCleaning);
        switchTemp = findViewById(R.id.switchTemp);
        spinnerBatch = findViewById(R.id.spinnerBatch);
        inputNotes = findViewById(R.id.inputNotes);
        btnDelete = findViewById(R.id.btnDelete);

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // Deletes whatever the tank field holds; the button is only made visible for an existing
        // id.
        btnDelete.setOnClickListener(v -> repo().deleteTank(tank, this::finish));

        // Batches load first so the spinner is filled before bind() selects the tank's batch.
        repo().getBatches(list -> {
            batches = list;
            List<String> labels = new ArrayList<>();
            labels.add(getString(R.string.none_option));
            for (WineBatch b : batches) labels.add(b.code);
            spinnerBatch.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, labels));

            // For a new tank the form stays empty and the delete button keeps its layout
            // visibility.
            if (tankId != 0) {
                btnDelete.setVisibility(View.VISIBLE);
                repo().getTank(tankId, t -> {
                    // A tank id that no longer exists closes the screen rather than saving a new
                    // tank.
                    if (t == null) { finish(); return; }
                    tank = t;
                    bind();
                });
            }
        });
    }

    private void bind() {
        inputName.setText(tank.name);
        setNum(inputCapacity, tank.capacityL);
        setNum(inputVolume, tank.currentVolumeL);
        inputShape.setText(tank.shape);
        inputMaterial.setText(tank.material);
        inputCleaning.setText(tank.cleaningStatus);
        switchTemp.setChecked(tank.temperatureControl);
        inputNotes.setText(tank.notes);
        // A null batch leaves the spinner on position 0, and so does a batch id that is not in the
        // loaded list.
        if (tank.currentBatchId != null) {
            for (int i = 0; i < batches.size(); i++) {
                // Example: batches B1 (id 7) and B2 (id 9) give the labels none, B1, B2; a tank on
                // batch 9 matches at i = 1 and selects position 2.
                if (batches.get(i).id == tank.currentBatchId) {
                    // Position 0 is the "none" entry.
                    spinnerBatch.setSelection(i + 1);
                    break;
                }
            }
        }
    }

    private void save() {
        String name = text(inputName);
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        tank.name = name;
        tank.capacityL = FormUtils.parseDouble(inputCapacity.getText());
        tank.currentVolumeL = FormUtils.parseDouble(inputVolume.getText());
        tank.shape = text(inputShape);
        tank.material = text(inputMaterial);
        tank.cleaningStatus = text(inputCleaning);
        tank.temperatureControl = switchTemp.isChecked();
        tank.notes = text(inputNotes);
        int sel = spinnerBatch.getSelectedItemPosition();
        // Position 0, or -1 with no selection, means no batch.
        tank.currentBatchId = sel <= 0 ? null : batches.get(sel - 1).id;
        // finish is passed as the repository callback, as it is for delete.
        repo().saveTank(tank, this::finish);
    }

    private String text(TextInputEditText e) {
        // Trims the input; a null Editable passes null on to FormUtils.safe.
        return FormUtils.safe(e.getText() != null ? e.getText().toString().trim() : null);
    }

    private void setNum(TextInputEditText e, Double v) {
        // A null value leaves the field empty; otherwise the field shows the double as Java prints
        // it, so 1500 litres shows as 1500.0.
        if (v != null) e.setText(String.valueOf(v));
    }
}
