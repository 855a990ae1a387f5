/*
 * Form to create or edit one cellar operation. An id extra of 0, or no id extra, means a new
 * operation; a nonzero id loads that row, and an optional batch extra preselects a batch for new
 * operations. Batches, tanks and barrels are loaded in nested callbacks, and the operation is
 * bound only after all three spinners have adapters. Save checks the required fields, maps spinner
 * positions back to entity ids and stores the shared op object; delete removes that same object.
 * Both then finish the screen.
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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.CellarOperation;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Tank;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class CellarOpEditActivity extends CellarBaseActivity {
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_BATCH_ID = "extra_batch_id";
    /**
     * op starts as a fresh object, so saving in create mode inserts it; in edit mode it is
     * replaced by the loaded row before bind.
     */
    private long opId; private long preferredBatchId; private CellarOperation op = new CellarOperation();
    private List<WineBatch> batches = new ArrayList<>(); private List<Tank> tanks = new ArrayList<>(); private List<Barrel> barrels = new ArrayList<>();
    private Spinner spinnerType, spinnerBatch, spinnerTank, spinnerBarrel;
    private TextInputEditText inputDate, inputTitle, inputVolume, inputNotes; private MaterialButton btnDelete;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); EdgeToEdge.enable(this); setContentView(R.layout.activity_form_shell);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.formRoot), (v, insets) -> { Insets s = insets.getInsets(WindowInsetsCompat.Type.systemBars()); v.setPadding(s.left, s.top, s.right, s.bottom); return insets; });
        // getLongExtra returns 0 when an extra is absent, so 0 serves as "no id" for both values.
        opId = getIntent().getLongExtra(EXTRA_ID, 0); preferredBatchId = getIntent().getLongExtra(EXTRA_BATCH_ID, 0);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(opId == 0 ? R.string.cellar_op_new : R.string.cellar_op_edit), null, false, null);
        LayoutInflater.from(this).inflate(R.layout.form_cellar_op, findViewById(R.id.formContainer), true);
        spinnerType = findViewById(R.id.spinnerType); spinnerBatch = findViewById(R.id.spinnerBatch); spinnerTank = findViewById(R.id.spinnerTank); spinnerBarrel = findViewById(R.id.spinnerBarrel);
        inputDate = findViewById(R.id.inputDate); inputTitle = findViewById(R.id.inputTitle); inputVolume = findViewById(R.id.inputVolume); inputNotes = findViewById(R.id.inputNotes); btnDelete = findViewById(R.id.btnDelete);
        spinnerType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, CellarOpLabels.labels(this)));
        // Delete acts on whatever op currently holds; the button is made visible only in edit
        // mode, after the row is requested.
        findViewById(R.id.btnSave).setOnClickListener(v -> save()); btnDelete.setOnClickListener(v -> repo().deleteCellarOperation(op, this::finish));
        // The batch spinner has no "none" entry, so its positions equal indices into batches; the
        // tank and barrel loads are nested inside so every list is ready before binding.
        repo().getBatches(batchList -> { batches = batchList; List<String> batchCodes = new ArrayList<>(); for (WineBatch b : batches) batchCodes.add(b.code); spinnerBatch.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, batchCodes));
            // Position 0 is the "none" option, so spinner position i+1 corresponds to
            // tanks.get(i).
            repo().getTanks(tankList -> { tanks = tankList; List<String> tankNames = new ArrayList<>(); tankNames.add(getString(R.string.none_option)); for (Tank t : tanks) tankNames.add(t.name); spinnerTank.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, tankNames));
                repo().getBarrels(barrelList -> { barrels = barrelList; List<String> barrelCodes = new ArrayList<>(); barrelCodes.add(getString(R.string.none_option)); for (Barrel barrel : barrels) barrelCodes.add(barrel.code); spinnerBarrel.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, barrelCodes));
                    // A null row means the id no longer exists, and the screen closes instead of
                    // showing an empty form.
                    if (opId != 0) { btnDelete.setVisibility(View.VISIBLE); repo().getCellarOperation(opId, row -> { if (row == null) { finish(); return; } op = row; bind(); }); } else if (preferredBatchId != 0) selectBatch(preferredBatchId);
                });
            });
        });
    }
    // Tank and barrel spinners start with a "none" entry, so their indices are shifted by one.
    private void bind(){ inputDate.setText(op.date); inputTitle.setText(op.title); setNum(inputVolume, op.volumeL); inputNotes.setText(op.notes); String[] types=CellarOpLabels.types(); for(int i=0;i<types.length;i++) if(types[i].equals(op.type)){spinnerType.setSelection(i);break;} selectBatch(op.batchId); if(op.tankId!=null) for(int i=0;i<tanks.size();i++) if(tanks.get(i).id==op.tankId){spinnerTank.setSelection(i+1);break;} if(op.barrelId!=null) for(int i=0;i<barrels.size();i++) if(barrels.get(i).id==op.barrelId){spinnerBarrel.setSelection(i+1);break;} }
    /**
     * This is a linear search by id; if no batch matches, the spinner keeps its current selection.
     */
    private void selectBatch(long id){ for(int i=0;i<batches.size();i++) if(batches.get(i).id==id){spinnerBatch.setSelection(i);break;} }
    /**
     * Required fields are title, date and at least one existing batch; the batch check keeps
     * batches.get from failing on an empty list. The type position indexes types() directly
     * because the type spinner was filled from labels() in the same order. For tanks and barrels,
     * position 0, or -1 when nothing is selected, gives null; position 3 gives tanks.get(2).
     */
    private void save(){ String title=text(inputTitle), date=text(inputDate); if(title.isEmpty()||date.isEmpty()||batches.isEmpty()){Toast.makeText(this,R.string.required_field,Toast.LENGTH_SHORT).show();return;} op.title=title; op.date=date; op.type=CellarOpLabels.types()[spinnerType.getSelectedItemPosition()]; op.batchId=batches.get(spinnerBatch.getSelectedItemPosition()).id; int ti=spinnerTank.getSelectedItemPosition(); op.tankId=ti<=0?null:tanks.get(ti-1).id; int bi=spinnerBarrel.getSelectedItemPosition(); op.barrelId=bi<=0?null:barrels.get(bi-1).id; op.volumeL=FormUtils.parseDouble(inputVolume.getText()); op.notes=text(inputNotes); repo().saveCellarOperation(op,this::finish); }
    /**
     * text trims the input before passing it to FormUtils.safe. setNum leaves the field untouched
     * for a null value, so an unset volume stays empty; otherwise 225.0 is shown as "225.0".
     */
    private String text(TextInputEditText e){return FormUtils.safe(e.getText()!=null?e.getText().toString().trim():null);} private void setNum(TextInputEditText e,Double v){if(v!=null)e.setText(String.valueOf(v));}
}
