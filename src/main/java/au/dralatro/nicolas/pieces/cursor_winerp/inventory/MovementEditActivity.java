/*
 * Edits one stock movement through spinners and text fields, or creates one when started without
 * an id. onCreate loads items, then zones, each inside the previous callback, and fills the item
 * spinner and both zone spinners. Only then does it fetch the movement, so bind() can select
 * entries that already exist. bind() maps stored ids and type values to spinner positions, and
 * save() maps positions back. The zone spinners are offset by one for their leading none entry.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.inventory;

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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryItem;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryMovement;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryZone;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class MovementEditActivity extends InventoryBaseActivity {

    /**
     * Intent key for the movement id. When it is absent or 0, the screen creates a new movement.
     */
    public static final String EXTRA_ID = "extra_id";

    private long movementId;
    /**
     * Starts as a blank entity and is replaced by the loaded record when editing. save() writes
     * into whichever object is held.
     */
    private InventoryMovement movement = new InventoryMovement();
    /**
     * These lists follow the same order as the item and zone spinners, so a spinner position
     * indexes straight into them.
     */
    private List<InventoryItem> items = new ArrayList<>();
    private List<InventoryZone> zones = new ArrayList<>();

    private Spinner spinnerItem;
    private Spinner spinnerType;
    private Spinner spinnerFrom;
    private Spinner spinnerTo;
    private TextInputEditText inputDate;
    private TextInputEditText inputQuantity;
    private TextInputEditText inputNotes;
    private MaterialButton btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.formRoot), (v, insets) -> {
            Insets sb = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(sb.left, sb.top, sb.right, sb.bottom);
            return insets;
        });

        movementId = getIntent().getLongExtra(EXTRA_ID, 0L);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(movementId == 0 ? R.string.movement_new : R.string.movement_edit),
                null, false, null);

        LayoutInflater.from(this).inflate(R.layout.form_movement,
                findViewById(R.id.formContainer), true);
        spinnerItem = findViewById(R.id.spinnerItem);
        spinnerType = findViewById(R.id.spinnerType);
        spinnerFrom = findViewById(R.id.spinnerFrom);
        spinnerTo = findViewById(R.id.spinnerTo);
        inputDate = findViewById(R.id.inputDate);
        inputQuantity = findViewById(R.id.inputQuantity);
        inputNotes = findViewById(R.id.inputNotes);
        btnDelete = findViewById(R.id.btnDelete);

        // The labels appear in movementTypeLabels order, but bind() and save() translate positions
        // through movementTypes(). Both arrays must therefore list the types in the same order.
        spinnerType.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                InventoryLabels.movementTypeLabels(this)));

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        btnDelete.setOnClickListener(v -> {
            // Deletes the held movement and closes the screen once the repository calls back.
            repo().deleteMovement(movement, this::finish);
        });

        repo().getItems(list -> {
            items = list;
            List<String> labels = new ArrayList<>();
            for (InventoryItem i : items) labels.add(i.code);
            spinnerItem.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, labels));
            repo().getZones(zList -> {
                zones = zList;
                bindZoneSpinner(spinnerFrom);
                bindZoneSpinner(spinnerTo);
                // A new movement skips the fetch and keeps the blank entity and the hidden delete
                // button. A missing record closes the screen.
                if (movementId != 0) {
                    btnDelete.setVisibility(View.VISIBLE);
                    repo().getMovement(movementId, m -> {
                        if (m == null) { finish(); return; }
                        movement = m;
                        bind();
                    });
                }
            });
        });
    }

    /**
     * Builds the adapter from the current zones list with a none entry first, so label position p
     * stands for zone p - 1.
     */
    private void bindZoneSpinner(Spinner sp) {
        List<String> labels = new ArrayList<>();
        labels.add(getString(R.string.none_option));
        for (InventoryZone z : zones) labels.add(z.name);
        sp.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, labels));
    }

    /**
     * Copies stored fields into the form. An item id or type with no matching entry leaves that
     * spinner where it is, and a null quantity leaves the field empty.
     */
    private void bind() {
        inputDate.setText(movement.date);
        if (movement.quantity != null) inputQuantity.setText(String.valueOf(movement.quantity));
        inputNotes.setText(movement.notes);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == movement.itemId) { spinnerItem.setSelection(i); break; }
        }
        String[] typeVals = InventoryLabels.movementTypes();
        for (int i = 0; i < typeVals.length; i++) {
            if (typeVals[i].equals(movement.type)) { spinnerType.setSelection(i); break; }
        }
        selectZone(spinnerFrom, movement.fromZoneId);
        selectZone(spinnerTo, movement.toZoneId);
    }

    // Position 0 of a zone spinner is the "none" entry, so zone positions are shifted by one.
    private void selectZone(Spinner sp, Long zoneId) {
        // A null id or an id not found among zones selects the none entry. The third zone in the
        // list selects position 3.
        if (zoneId == null) {
            sp.setSelection(0);
            return;
        }
        for (int i = 0; i < zones.size(); i++) {
            if (zones.get(i).id == zoneId) {
                sp.setSelection(i + 1);
                return;
            }
        }
        sp.setSelection(0);
    }

    private Long zoneId(Spinner sp) {
        // Position 0 is the none entry and -1 means nothing is selected; both give null. Position
        // 3 returns the id of zones.get(2).
        int pos = sp.getSelectedItemPosition();
        if (pos <= 0) return null;
        return zones.get(pos - 1).id;
    }

    private void save() {
        // With no items there is nothing to attach the movement to, so saving is refused with the
        // required-field message.
        if (items.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        movement.itemId = items.get(spinnerItem.getSelectedItemPosition()).id;
        movement.type = InventoryLabels.movementTypes()[spinnerType.getSelectedItemPosition()];
        movement.fromZoneId = zoneId(spinnerFrom);
        movement.toZoneId = zoneId(spinnerTo);
        movement.date = text(inputDate);
        movement.quantity = FormUtils.parseDouble(inputQuantity.getText());
        movement.notes = text(inputNotes);
        repo().saveMovement(movement, this::finish);
    }

    private String text(TextInputEditText e) {
        return FormUtils.safe(e.getText() != null ? e.getText().toString().trim() : null);
    }
}
